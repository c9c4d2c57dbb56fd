package mj;

import java.io.File;
import java.io.PrintStream;

/**
 * This class creates the project directory.
 */
public class ProjectBuilder
{
    private static String projectName = "";
    private static String rootDirectoryName = "";
    
    public static void main(String[] argStrings)
    {
        try
        {
            // Trim the argument 
            projectName = argStrings[0].trim();

            // Check the name before it is used for the new directory
            validateProjectName();
			
            // Create directory that will house the Java project and set the rootDirectoryName
            makeDirectory(projectName);
            // Every later path is built from this prefix, so it must be set before the
            // subdirectories and files are written.
            rootDirectoryName = projectName + "/";
			
            // Create the project directory's subdirectories
            createDirectories();
			
            // Create a project-level App.java source file 
            writeAppSourceFile();
			
            // Create Windows batch files or a shell script
            String[] arguments = new String[1];
            arguments[0] = projectName;
            // The choice rests on the os.name system property containing "windows" in any case.
            if ( System.getProperty("os.name").toLowerCase().contains("windows") )
            {
                writeBuildBatchFile();
                writeRunBatchFile(true);
            }
            else
            {
                writeRunBatchFile(false);
                // On other systems the build step is delegated to AntBuilder with the project name
                // as its only argument.
                AntBuilder.main(arguments);
            }
        }
        catch(Exception e)
        {
            // Only exceptions thrown directly as java.lang.Exception by this class carry a
            // user-facing message; subclasses such as IOException get the extra heading.
            if ( e.getClass().getName().equals("java.lang.Exception") )
                System.out.println(e.getMessage());
            else
            {
                System.out.println("Problem in ProjectBuilder.main");
                System.out.println("\tMessage: " + e.toString());
            }
                
        }
    }
	
    /**
     * This method retrieves the project name from the current directory's pathname.
     * Note that the pathname may end with a dot-dot.
     */
    private static void getProjectName() throws Exception
    {
        File currentDirectory = new File(".");
        String pathName = currentDirectory.getAbsolutePath().replace("\\", "/");
        String[] pathElements = pathName.split("/");
        // A path ending in "." or ".." leaves that as the last element, so the element before it
        // is taken instead.
        projectName = pathElements[pathElements.length-1];
        if (projectName.matches("\\.+"))
            projectName = pathElements[pathElements.length-2];
    }
	
    /**
     * This method validates the project name.  It must begin with an uppercase letter 
     *  and be followed by zero or more letters, digits or underscores.
     */
    private static void validateProjectName() throws Exception
    {
        // The name becomes a directory, a class name prefix and a jar name, so it must start with
        // an uppercase letter and use only letters, digits and underscores.
        if (!projectName.matches("[A-Z][A-Za-z0-9_]*"))
        {
            String errorMessage = "Illegal project name: " + projectName + "\n";
            errorMessage += "It must start with an uppercase letter, and be followed by a sequence of characters";
            errorMessage += " including letters and/or digits and/or underlines";
            throw new Exception(errorMessage);
        }
    }
        
    /**
     * This method checks the existence of and then creates the project directory.
     */
    private static void makeDirectory(String directoryName) throws Exception
    {
        File directory = new File(directoryName);
        // An existing directory is rejected so that another project's files are never overwritten.
        if (directory.exists())
            throw new Exception("Project directory (" + directoryName + ") already exists");

        directory.mkdir();
        // The return value of mkdir is ignored; existence afterwards is what decides success.
        if (!directory.exists())
            throw new Exception("Could not create project directory (" + directoryName + ")");

        System.out.println(directoryName + " project directory created");
    }

    /**
     * This method makes sure that the project subdirectories do not already exist and then creates them.
     */
    private static void createDirectories() throws Exception
    {
        // List of the to-be-created subdirectory names 
        String[] directories = new String[] {"src", "classes", "files"};

        // Check that none of the directories exists and then create it
        for (String directoryName : directories) 
        {
            File directory = new File(rootDirectoryName + directoryName);
            if (directory.exists())
            {
                // An existing directory here means the project root already held a project layout.
                if (directory.isDirectory())
                    throw new Exception(rootDirectoryName + directoryName + " directory exists - you cannot create a nested project directory");
                else
                    throw new Exception(rootDirectoryName + directoryName + " exists, but it is not a directory");
            }

            directory.mkdir();
            if (!directory.exists())
                throw new Exception("Unable to create " + rootDirectoryName + directoryName + " directory");

            System.out.println("\t" + directoryName + " subdirectory created");
        }
    }

    /**
     * This method writes an App.java source file in the src directory.
     */
    private static void writeAppSourceFile() throws Exception
    {
        // The file is named after the project, so a project "Demo" gets src/DemoApp.java.
        PrintStream out = new PrintStream(rootDirectoryName + "src/" + projectName + "App.java");

        out.println("import java.lang.*;");
        out.println("import java.util.*;");
        out.println("import java.io.*;");
        out.println("import java.net.*;");
        out.println("");
        out.println("public class " + projectName + "App extends Object");
        out.println("{");
        out.println("\tpublic static void main(String[] argStrings) throws Exception");
        out.println("\t{");
        out.println("\t}");
        out.println("}");

        out.close();
        System.out.println("\tApplication source file (src/" + projectName + "App.java) created");
    }

    /**
     * This method writes the build.bat batch file for Windows users.
     */
    private static void writeBuildBatchFile() throws Exception
    {
        PrintStream out = new PrintStream(rootDirectoryName + "build.bat");

        out.println("@echo off");
        // Paths are relative, so the batch file expects to be run from the project directory.
        out.println("javac -d classes src/*.java");

        out.close();
        System.out.println("\tbuild batch file (build.bat) created");
    }

    /**
     * This method creates a run file.
     * On Windows, it is a batch file that runs java from the classes directory
     * with the arguments passed to it.<br>
     *
     * On non-Windows, it is a shell script that runs the project's App class
     * from the project's jar file, which is added to the CLASSPATH.
     */
    private static void writeRunBatchFile(boolean isWindows)
    throws Exception
    {
        // Establish & set the file name extension 
        String extension = (isWindows ? "bat" : "sh");
        PrintStream out = null;
        if ( isWindows )
        {
            out = new PrintStream(rootDirectoryName + "run." + extension);
            out.println("@echo off");
            out.println("cd classes");
            // Passes up to eight arguments; the first is the class to run, since the batch file
            // changes into the classes directory first.
            out.println("java %1 %2 %3 %4 %5 %6 %7 %8");
            out.println("cd ..");
            out.close();
        }
        else    // non-Windows
        {
            out = new PrintStream(rootDirectoryName + "run." + extension);
            // The jar name and main class both come from the project name, e.g. Demo.jar and
            // DemoApp.
            out.println("java -cp $CLASSPATH:" + projectName + ".jar " + projectName + "App $1 $2 $3 $4 $5 $6 $7 $8");
            out.close();

            // Make the shell script executable
            String command = "chmod +x " + rootDirectoryName + "run." + extension;
            // exec starts chmod without waiting for it, so the script may not be executable yet
            // when the method returns.
            Runtime.getRuntime().exec(command);
        }
        
        System.out.println("\trun batch file (run." + extension + ") created");
    }
}
