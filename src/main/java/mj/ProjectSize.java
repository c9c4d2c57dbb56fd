package mj;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * This class prints some project-related statistics.
 */
public class ProjectSize
{
    private static final String SOURCE_DIRETORY_NAME = "src";
    private static final String CLASSES_DIRETORY_NAME = "classes";

    public static void main(String[] argStrings)
    throws Exception
    {
        try
        {
            // Check argument
            if (argStrings == null || argStrings.length < 1)
                throw new Exception("*** Project location not supplied ***");

            // Establish the project's location
            File projectLocation = FileUtilities.checkDirectoryExists(argStrings[0]);

            // Establish the project's src folder
            File srcDirectory = FileUtilities.checkDirectoryExists(projectLocation.getPath() + "/" + SOURCE_DIRETORY_NAME);

            // Establish the project's classes directory
            File binDirectory = FileUtilities.checkDirectoryExists(projectLocation.getPath() + "/" + CLASSES_DIRETORY_NAME);

            // Scan the src directory for its stats
            long[] srcTotals = scanSrcDirectory(srcDirectory);
            System.out.println("Project             :  " + projectLocation.getName());
            System.out.println("Location            : " + projectLocation.getCanonicalPath());

            // Width of the largest total, used to align the output
            int srcLength = ("" + srcTotals[2]).length();

            // Scan the classes directory for its stats
            ArrayList<String> fileList = new ArrayList<String>();
            long[] binTotals = scanBinDirectory(binDirectory, "", fileList);
            int binLength = ("" + binTotals[2]).length();
            // Both sections use the wider of the two widths so that their columns line up.
            int length = (binLength > srcLength ? binLength : srcLength);

            // Output stats
            System.out.println("Source");
            System.out.println("\tNumber of files     : " + Utilities.spaceFill(srcTotals[0], length));
            System.out.println("\tNumber of lines     : " + Utilities.spaceFill(srcTotals[1], length));
            System.out.println("\tNumber of characters: " + Utilities.spaceFill(srcTotals[2], length));
            System.out.println("Classes");
            System.out.println("\tNumber of classes   : " + Utilities.spaceFill(binTotals[0], length));
            System.out.println("\tNumber of methods   : " + Utilities.spaceFill(binTotals[1], length));
            System.out.println("\tNumber of bytes     : " + Utilities.spaceFill(binTotals[2], length));
        }
        catch(Exception exception)
        {
            Utilities.reportException(exception);
        }
    }

    /**
     * This method counts the files, lines and characters of the .java source files within the specified directory.
     */
    private static long[] scanSrcDirectory(File directory)
    throws Exception
    {
        if (directory == null || !directory.exists() || !directory.isDirectory())
            throw new Exception("*** Uninitialised argument");

        long[] totals = new long[] {0L, 0L, 0L};    // {files, lines, characters}
        File[] entries = directory.listFiles();
        if (entries == null || entries.length == 0)
            return totals;

        for (File entry : entries)
        {
            // A directory entry is recursed into and then also tested by name below; a directory
            // name ending in .java would reach scanSrcFile and throw.
            if (entry.isDirectory())
            {
                // Recursive call to establish totals for this directory
                long[] subtotals = scanSrcDirectory(entry);
                for (int i = 0; i < subtotals.length; ++i)
                    totals[i] += subtotals[i];
            }

            // Hidden entries, whose names start with a dot, are skipped.
            if (!entry.getName().startsWith("."))
                if (entry.getName().toLowerCase().endsWith(".java"))
                {
                    long[] subtotals = scanSrcFile(entry);
                    for (int i = 0; i < subtotals.length; ++i)
                        totals[i] += subtotals[i];
                }
        }

        return totals;
    }

    /**
     * This method counts non-blank lines and characters in the specified file.  
     * Non-source files and hidden files are rejected.
     */
    private static long[] scanSrcFile(File file)
    throws Exception
    {
        if (file == null || !file.exists() || !file.isFile() || file.getName().startsWith(".") || !file.getName().endsWith(".java"))
            throw new Exception("*** Uninitialised argument");

        long[] totals = new long[3];
        totals[0] = 1L;
        totals[1] = 0L;
        // The character count is the file length in bytes, so multi-byte characters count more
        // than once.
        totals[2] = file.length();
        String[] sourceLines = TextFile.readStrings(file.getPath());
        for (String line : sourceLines)
            if (line.trim().length() > 0)
                totals[1] += 1L;
        return totals;
    }

    /**
     * This method counts the classes, methods and bytes of the .class files within the specified directory.
     */
    private static long[] scanBinDirectory(File directory, String path, ArrayList<String> fileList)
    throws Exception
    {
        if (directory == null || !directory.exists() || !directory.isDirectory() || path == null || fileList == null)
            throw new Exception("*** Uninitialised argument(s)");

        long[] totals = new long[] {0L, 0L, 0L};    // {classes, methods, bytes}
        File[] entries = directory.listFiles();
        if (entries == null || entries.length == 0)
            return totals;

        for (File entry : entries)
        {
            if (entry.isDirectory())
            {
                // Recursive call to establish totals for this directory
                long[] subtotals = scanBinDirectory(entry, path + (path.length()>0?".":"") + entry.getName(), fileList);
                for (int i = 0; i < subtotals.length; ++i)
                    totals[i] += subtotals[i];
            }

            if (!entry.getName().startsWith("."))
                if (entry.getName().toLowerCase().endsWith(".class"))
                {
                    // Class file names are tracked with their package path, so the same simple name
                    // in two packages is counted separately.
                    String qualifiedName = path + (path.length()>0?".":"") + entry.getName();
                    if (fileList.contains(qualifiedName))
                        throw new Exception("*** Duplicate name (" + qualifiedName + ")");
                    fileList.add(qualifiedName);
                    long[] subtotals = scanBinFile(entry, path);
                    for (int i = 0; i < subtotals.length; ++i)
                        totals[i] += subtotals[i];
                }
        }

        return totals;
    }

    /**
     * This method counts methods and bytes in the specified file.  
     * Non-class files and hidden files are rejected.
     */
    private static long[] scanBinFile(File file, String path)
    throws Exception
    {
        if (file == null || !file.exists() || !file.isFile() || file.getName().startsWith(".") || !file.getName().endsWith(".class") || path == null)
            throw new Exception("*** Uninitialised argument(s)");

        long[] totals = new long[3];
        totals[0] = 1L;
        totals[1] = 0L;
        totals[2] = file.length();
        String className = "";
        // Count the number of public methods declared by the class itself
        try
        {
            className = path + (path.length()>0?".":"") + FileUtilities.getFilenameRoot(file);
            // The class is loaded by name, so the classes directory must be on the running
            // program's classpath.
            Class c = Class.forName(className);
            // getMethods returns public methods including inherited ones; only those declared by
            // this class itself are counted.
            for (Method method : c.getMethods())
                if (method.getDeclaringClass().getName().equals(className))
                    totals[1] += 1L;
        }
        catch(ClassNotFoundException cnfException)
        {
            throw new Exception("*** Failed to locate the (" + className + ") class");
        }
        return totals;
    }
}
