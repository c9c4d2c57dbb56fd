package mj;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Check last submission of files under directory specified
 */
public class VerifySubmissionApp {

    /**
     * Displays name and date of most recently modified file in the directory tree supplied
     * @param argStrings	Command line arguments; the first is the directory name
     * @throws Exception	If failure occurs during method execution
     */
    public static void main(String[] argStrings)
	    throws Exception {
	try {
	    String[] requiredArguments = { "directory" };
	    String[] optionalArguments = { };
	    if (argStrings.length < 1) {
		throw new Exception("Name of directory must be supplied");
	    }
	    String directoryName = argStrings[0];
	    File directory = new File(directoryName);
	    if (! directory.exists()) {
		throw new Exception("Directory (" + directory.getPath() + ") not found");
	    }
	    if (! directory.isDirectory()) {
		throw new Exception("'directory' (" + directory.getPath() + ") is not a directory");
	    }
	    ArrayList<String> contents = new ArrayList<String>();
	    // Adding one skips the root path and its separator, so the stored paths are relative to
	    // the directory.
	    processDirectory(directory, directory.getPath().length() + 1, contents);
	    if (contents.size() == 0) {
		throw new Exception("No entries found in " + directory.getName());
	    }
	    String[] fileLines = new String[contents.size()];
	    fileLines = contents.toArray(fileLines);
	    // The timestamps are zero-filled to equal width, so sorting the strings as text orders
	    // them by time and the last line is the newest file.
	    Arrays.sort(fileLines);
	    // Only the first "; " separates the time from the path. A path that contains ';' would be
	    // cut short in parts[1].
	    String[] parts = fileLines[fileLines.length - 1].split(";");
	    System.out.println("The last modified file in the " + directory.getName() + " directory tree");
	    System.out.println("\tFile: " +  parts[1].trim());
	    long milliseconds = Long.parseLong(parts[0].trim());
	    System.out.println("\tDate and time of last modification: " + Utilities.formatDate(milliseconds));
	} catch (Exception exception) {
	    // Every failure, including missing arguments, is printed as a stack trace rather than
	    // making main throw.
	    exception.printStackTrace();
	}
    }

    private static void processDirectory(File studentSubmissionDirectory, int rootDirectoryLength,
	    ArrayList<String> contents) throws Exception {
	if (studentSubmissionDirectory == null) {
	    throw new Exception("Submission directory is null");
	}
	File[] entries = studentSubmissionDirectory.listFiles();
	// listFiles returns null for unreadable directories, and those are skipped as if they were
	// empty.
	if (entries == null || entries.length == 0) {
	    return;
	}
	String string = "";
	for (File entry : entries) {		// we have an entry
	    if (entry.isDirectory()) {		// unravel directories
		processDirectory(entry, rootDirectoryLength, contents);
	    } else {
		// Only files are recorded, so a tree containing only empty directories counts as having no
		// entries.
		contents.add(Utilities.zeroFill(entry.lastModified(), 20) + "; " + entry.getPath().substring(rootDirectoryLength));
	    }
	}
    }
}
