/*
 * Checks that a project directory, taken from the first argument or else the current working
 * directory, is a Java project, then writes an Ant build.xml into it. main requires the
 * directory's last path component to start with an uppercase letter, a src subdirectory, and a
 * build.bat, run.bat or run.sh file; it also looks for src/<name>App.java. getJarDestinationName
 * then checks that same first argument as a jar destination before createBuildFile writes the
 * script. Failures are thrown as plain Exceptions, which main prints as "Problem:" messages.
 */
package mj;

import java.io.File;
import java.io.PrintStream;

public class AntBuilder
{
    public static void main(String[] argStrings)
    {
        try
        {
            // Determine target directory
            File projectDirectory = null;

            // When an argument is given, the directory must already exist; without one, the
            // working directory is used unchecked.
            if (argStrings != null && argStrings.length > 0)
            {
                projectDirectory = new File(argStrings[0]);
                if (!projectDirectory.exists()) throw new Exception("*** Cannot create build.xml file - cannot locate (" + argStrings[0] + ") directory ***");
                if (!projectDirectory.isDirectory()) throw new Exception("*** Cannot create build.xml file - (" + argStrings[0] + ") is not a directory ***");
            }
            else
            {
                String cwdName = Environment.getCWD();
                projectDirectory = new File(cwdName);
            }

            // Check the project directory name is valid (must start with an upper-case letter)
            String[] parts = projectDirectory.getAbsolutePath().split("[/\\\\]");
            String projectDirectoryName = parts[parts.length - 1];
            if (!projectDirectoryName.matches("^[A-Z].*$")) throw new Exception("*** Cannot create build.xml file - the directory name (" + projectDirectoryName + ") must start with an uppercase letter ***");

            // Check this is a Java Project directory (contains a src directory and at least one of: build.bat, run.bat, run.sh files)
            String errorString = "*** Cannot create build.xml file in the directory (" + projectDirectoryName + ") as is not a Java project directory. ";
            boolean buildOrRunFound = false;
            boolean srcFound = false;

            // Both flags must be set before any build file is written; a matching file name found
            // as a directory does not count.
            for (File entry : projectDirectory.listFiles())
            {
                if (entry.isFile() && entry.getName().matches("^(build\\.bat|run\\.bat|run\\.sh)$")) buildOrRunFound = true;
                if (entry.isDirectory() && entry.getName().equals("src")) srcFound = true;
            }

            if (!buildOrRunFound) throw new Exception(errorString + "No build.bat, run.bat or run.sh file found");
            if (!srcFound) throw new Exception(errorString + "src directory not found");

            // Determine if an application *App.java exists
            boolean appFound = false;

            for (File entry : new File(projectDirectory.getPath() + "/src").listFiles())
            {
                // The name must match exactly: a directory "Calc" needs src/CalcApp.java. Only
                // then is a run target added.
                if (entry.isFile() && entry.getName().equals(projectDirectoryName + "App.java")) appFound = true;
            }

            // Valid project directory so build build.xml file
            createBuildFile(projectDirectory, projectDirectoryName, appFound, getJarDestinationName(argStrings));
        }
        catch (Exception exception)
        {
            // Plain Exception objects carry a user-facing message; anything else is reported in full
            if (exception.getClass().getName().equals("java.lang.Exception"))
                System.out.println("Problem: " + exception.getMessage());
            else
                System.out.println(exception.toString());
        }
    }

    /**
     * Backslashes become slashes and trailing slashes are stripped. A name without a .jar or .zip
     * extension gets ".jar" appended, and the whole argument must be an existing directory, so
     * "Calc" yields "Calc.jar". With an extension, all path components except the last must form
     * an existing directory: "out/Calc.zip" checks "out".
     */
    private static String getJarDestinationName(String[] argStrings) throws Exception
    {
        // If an argument is supplied, check it is valid
        if (argStrings == null || argStrings.length == 0) return null;

        // An argument has been supplied - check it is a name and that the directory exists
        String jarDestinationName = argStrings[0].replace("\\", "/").replaceAll("/+$", "");
        String jarDestinationNameRoot = jarDestinationName;

        if (!jarDestinationName.endsWith(".jar") && !jarDestinationName.endsWith(".zip"))
            jarDestinationName += ".jar";
        else
        {
            if (jarDestinationNameRoot.endsWith("/")) jarDestinationNameRoot = jarDestinationNameRoot.substring(0, jarDestinationNameRoot.length() - 1);
            String[] parts = jarDestinationNameRoot.split("/");
            jarDestinationNameRoot = parts[0];
            for (int index = 1; index < parts.length - 1; index++) jarDestinationNameRoot += "/" + parts[index];
        }

        File jarDestination = new File(jarDestinationNameRoot);
        if (!jarDestination.exists()) throw new Exception("Jar destination directory (" + jarDestination.getPath() + ") not found");
        if (!jarDestination.isDirectory()) throw new Exception("Jar destination 'directory' (" + jarDestination.getPath() + ") is a file");
        return jarDestinationName;
    }

    /**
     * Writes into the project directory, replacing any existing build.xml. With no destination,
     * the jar is named after the project.
     */
    private static void createBuildFile(File directory, String projectName, boolean appFound, String jarDestinationName) throws Exception
    {
        // Create build.xml file
        PrintStream out = new PrintStream(directory.getPath() + "/build.xml");

        // Determine jar filename
        String jarName = projectName + ".jar";
        if (jarDestinationName != null && jarDestinationName.length() > 0)
        {
            jarName = jarDestinationName.replace("\\", "/");
            // A ".zip" destination still gets ".jar" appended: "out/Calc.zip" becomes
            // "out/Calc.zip.jar".
            if (!jarName.endsWith(".jar"))
                jarName += ".jar";
        }

        // Write data to file
        out.println("<?xml version=\"1.0\"?>");
        // Running ant with no target builds the jar, which first compiles.
        out.println("<project name=\"" + projectName + "\" default=\"jar\" basedir=\".\">");
        out.println();
        out.println("\t<property name=\"src\" value=\"src\"/>");
        out.println("\t<property name=\"classes\" value=\"classes\"/>");
        out.println("\t<property name=\"projectname\" value=\"" + projectName + "\"/>");
        out.println("\t<property name=\"jarname\" value=\"" + jarName + "\"/>");
        out.println();
        out.println("\t<target name=\"compile\">");
        // Compiles everything under src into classes, with line, variable and source debug data.
        out.println("\t\t<javac srcdir=\"${src}\" destdir=\"${classes}\" debug=\"true\" debuglevel=\"lines,vars,source\"/>");
        out.println("\t</target>");

        String runString = "";

        if (appFound)
        {
            out.println();
            out.println("\t<target name=\"run\" depends=\"compile\">");
            // The class name is built from the project name plus "App", the same file main looked
            // for in src. This only matches a class in the default package.
            out.println("\t\t<java fork=\"true\" dir=\"${classes}\" classname=\"${projectname}App\"/>");
            out.println("\t</target>");
            runString = ", run";
        }

        out.println();
        out.println("\t<target name=\"jar\" depends=\"compile\">");
        out.println("\t\t<jar destfile=\"${jarname}\" basedir=\"${classes}\"/>");
        out.println("\t</target>");
        out.println("</project>");

        // Close file and inform the user
        out.close();
        // The reported target list follows what was written: compile and jar always, and run only
        // when the App file was found.
        System.out.println("ant script (" + projectName + "/build.xml) created with the following targets: compile, jar (default)" + runString);
    }
}
