/*
 * Searches text-like files below a directory, at any depth, for lines that match the words given
 * on the command line. main joins every argument after the directory with single spaces and wraps
 * the result as "^.*text.*$". scanDirectory then recurses through the tree and reads each file
 * whose extension is allowed. The first time a file matches, its path relative to the base
 * directory is printed once, and then each matching line is printed with its line number.
 */
package mj;

import java.io.File;

public class Find {
	public static void main(String[] args) throws Exception {
		try {
			if (args.length < 1) throw new Exception("*** Required: directory and some text");
			File baseDirectory = FileUtilities.checkDirectoryExists(args[0]);
			String text = "";
			String space = "";
			for (int i = 1; i < args.length; i++) {
				text += space + args[i];
				space = " ";
			}
			// The text goes into the regex unescaped, so "a.b" also matches "axb".
			text = text.replace("  ", " ").trim();
			if (text.length() == 0) throw new Exception("*** Required: some text to search for");
			text = "^.*" + text + ".*$";
			System.out.println("Directory: " + baseDirectory.getPath());
			System.out.println("Text: (" + text + ")");
			System.out.println();
			// The extra 1 drops the separator after the base path, so printed paths are relative,
			// such as "src/A.java".
			scanDirectory(baseDirectory, text, baseDirectory.getAbsolutePath().length() + 1);
		}
		catch (Exception e) {
			Utilities.reportException(e);
		}
	}
	
	private static void scanDirectory(File directory, String regStringText, int baseAbsolutePathLength) throws Exception {		
		if ((directory == null) ||
			(directory.exists() == false) ||
			(directory.isDirectory() == false) ||
			(regStringText == null) ||
			(regStringText.length() == 0) ||
			(baseAbsolutePathLength < 0)) throw new Exception("*** Uninitialised argument(s)");
		
		File[] files = directory.listFiles();
		if ((files == null) ||
			(files.length == 0)) return;
		
		for (File file : files) {
			// Recursion happens before the file check, and directories are then skipped, so
			// directories are never read as text.
			if (file.isDirectory()) {
				scanDirectory(file, regStringText, baseAbsolutePathLength);
				continue;
			}
			
			boolean reportedFilename = false;
			// The extension is lowercased before the check, so "A.JAVA" is searched too.
			if (file.isFile() && file.getName().toLowerCase().matches("^.+\\.(java|php|txt|py|cs|js|htm|html|xml)$")) {
				int lineNumber = 0;
				for (String line : TextFile.readStrings(file.getPath())) {
					lineNumber++;
					if (line.matches(regStringText)) {
						if (reportedFilename == false) {
							reportedFilename = true;
							System.out.println(file.getAbsolutePath().substring(baseAbsolutePathLength));
						}
						// Line numbers count from 1.
						System.out.println("\tLine " + Utilities.spaceFill(lineNumber, 4) + ": " + line);
					}
				}
			}
		}
	}
}
