/*
 * Builds an in-memory, filename-sorted list of FileContents records from either a directory tree
 * or a single zip/jar file, and answers later queries against that list. initialise must run
 * first, because it refills the shared static lists files and subdirectoriesFound and the source
 * label that every query and listing method reads. During a scan, each entry passes through
 * addFile, which inserts it in order, and through checkSubdirectories, which records the second
 * path segment of nested files. Queries pick records by anchored regex (getFiles) or by filename
 * suffix (getLines, findSourceFile), and checkForCompilations uses the recorded subdirectories to
 * report those with no javac-errors.txt. The removeComments group strips Java comments from text
 * lines and does not touch the stored records.
 */
package mj;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;

public class FilesManager {
	/**
	 * Kept in ascending filename order by addFile; null until initialise runs, which the query
	 * methods check before use.
	 */
	private static ArrayList<FileContents> files                  = null;
	/**
	 * Distinct second-level folder names in the order they were first seen; they are only sorted
	 * when shown or reported.
	 */
	private static ArrayList<String>       subdirectoriesFound    = null;
	/**
	 * Label such as "directory: <path>" or "zip file: <path>", used in the listing messages.
	 */
	private static String                  source                 = "";
	
	/**
	 * Throws unless both arguments are set, the pattern list is non-empty and the path exists;
	 * each call replaces the lists, so results from an earlier source are discarded.
	 */
	public static void initialise(File zipFileOrBaseDirectory, ArrayList<String>  namesMatchingPatternsToStore) throws Exception {
		if ((zipFileOrBaseDirectory 				  == null) ||
			(namesMatchingPatternsToStore == null) ||
			( namesMatchingPatternsToStore.size()         == 0   )) throw new Exception("*** argument(s) not initialised");
		
		if (zipFileOrBaseDirectory.exists() == false) throw new Exception("*** Cannot locate (" + zipFileOrBaseDirectory.getPath() + ")");
		
		files                = new ArrayList<FileContents>();
		subdirectoriesFound  = new ArrayList<String>();
		if (zipFileOrBaseDirectory.isDirectory()) {
			source = "directory: " + zipFileOrBaseDirectory.getPath();
			// The prefix cut from each path is everything before the base folder's own name, so
			// stored names start with that folder: for "/data/Assign" it is 12 - 6 = 6, turning
			// "/data/Assign/src/A.java" into "Assign/src/A.java".
			scanDirectory(zipFileOrBaseDirectory, zipFileOrBaseDirectory.getPath().length() - zipFileOrBaseDirectory.getName().length(), namesMatchingPatternsToStore);
		}
		else {
			source = "zip file: " + zipFileOrBaseDirectory.getPath();
			scanZipFile(zipFileOrBaseDirectory, namesMatchingPatternsToStore);
		}		
	}
	
	/**
	 * Exactly one stored name must end with endText; zero or several matches throw, so a suffix
	 * like "A.java" also collides with "BA.java". The line range itself is handled by
	 * FileContents.getLines.
	 */
	public static ArrayList<String> getLines(String endText, int startLine, int endLine) throws Exception {
		FileContents foundFileContents = null;
		for (FileContents fileContents : files) {
			if (fileContents.getFilename().endsWith(endText)) {
				if (foundFileContents == null) foundFileContents = fileContents;
				else throw new Exception("** More than one file name ends with " + endText + " ***");
			}
		}
		if (foundFileContents == null) throw new Exception("*** Cannot locate file (" + endText + ") ***");
		return foundFileContents.getLines(startLine, endLine);
	}
	
	/**
	 * A subdirectory counts as uncompiled when no stored name equals "<base>/<subdir>/javac-errors.txt".
	 * The subdirectory name is spliced into a regex unescaped, so dots in it match any character.
	 */
	public static void checkForCompilations() throws Exception {
		// Throws both before initialise and when the scan found no file deep enough to record a
		// subdirectory.
		if ((subdirectoriesFound == null) ||
			(subdirectoriesFound.size() == 0)) throw new Exception("*** subdirectories not initialised");
		ArrayList<String> missingCompilationFeedbackFilesList = new ArrayList<String>();
		for (String thisSubdirectory : subdirectoriesFound) {
			ArrayList<FileContents> foundFiles = getFiles("[^/]+/" + thisSubdirectory + "/javac-errors.txt");
			if (foundFiles.size() == 0) missingCompilationFeedbackFilesList.add(thisSubdirectory);
		}
		
		// Nothing is logged when every subdirectory has its feedback file; otherwise the names are
		// sorted, joined with commas and logged as one error, worded in the singular when exactly
		// one is missing.
		if (missingCompilationFeedbackFilesList.size() == 0) return;		
		String[] missingCompilationFeedbackFiles = new String[missingCompilationFeedbackFilesList.size()];
		missingCompilationFeedbackFiles = missingCompilationFeedbackFilesList.toArray(missingCompilationFeedbackFiles);
		Arrays.sort(missingCompilationFeedbackFiles);
		String missing = Utilities.join(missingCompilationFeedbackFiles, ", ");
		String text = missingCompilationFeedbackFiles.length == 1 ? "application needs" : "applications need";
		Log.addError("*** The following " + text + " to be recompiled: " + missing + " ***");
	}
	
	public static int getNumberOfSubdirectories() throws Exception {
		// Throws only before initialise; an empty scan returns 0.
		if (subdirectoriesFound == null) throw new Exception("*** subdirectories not initialised");
		return subdirectoriesFound.size();
	}
	
	/**
	 * Logs at debug level; sorting works on an array copy, so the stored discovery order is left
	 * as it was.
	 */
	public static void showSubdirectories() throws Exception {
		if (subdirectoriesFound == null) throw new Exception("*** subdirectories not initialised");
		if (subdirectoriesFound.size() == 0) {
			Log.addDebug("No subdirectories found");
		}
		else {
			Log.addDebug("Subdirectories");
			String[] subdirectories = new String[subdirectoriesFound.size()];
			subdirectories = subdirectoriesFound.toArray(subdirectories);
			Arrays.sort(subdirectories);
			for (String subdirectory : subdirectories) Log.addDebug("\t" + subdirectory);
		}
	}
	
	/**
	 * Returns every stored record in filename order, the same result as getFiles().
	 */
	public static ArrayList<FileContents> getAllFiles() throws Exception {
		if (files == null) throw new Exception("*** files not initialised");
		return getFiles(".*");
	}
	
	public static ArrayList<FileContents> getFiles() throws Exception {
		if (files == null) throw new Exception("*** files not initialised");
		return getFiles(".*");
	}
	
	/**
	 * The pattern is anchored at both ends, so it must match the whole stored name, including the
	 * trailing "/" on folder entries. The result is a new list in ascending name order, empty when
	 * nothing matches.
	 */
	public static ArrayList<FileContents> getFiles(String patternFilename) throws Exception {
		if (files == null) throw new Exception("*** files not initialised");
		if ((patternFilename == null) ||
			(patternFilename.length() == 0)) throw new Exception("*** argument not initialised");
		
		ArrayList<FileContents> filteredFileContents = new ArrayList<FileContents>();
		if (files.size() == 0) return filteredFileContents;
		
		ArrayList<String> filenames = new ArrayList<String>();
		for (FileContents fileContents : files) {
			// The pattern is spliced in raw, so its regex metacharacters take effect:
			// "Assign/.*\.java" matches "Assign/src/A.java" but not the folder entry
			// "Assign/src/".
			if (fileContents.getFilename().matches("^" + patternFilename + "$")) {
				filenames.add(fileContents.getFilename());
			}
		}
		if (filenames.size() == 0) return filteredFileContents;
		
		String[] sortedFilenames = new String[filenames.size()];
		sortedFilenames = filenames.toArray(sortedFilenames);
		Arrays.sort(sortedFilenames);
		// Matching names are sorted, then each is mapped back to the first record that has that
		// exact name.
		for (String filename : sortedFilenames) {
			boolean found = false;
			for (FileContents fileContents : files) {
				if (filename.equals(fileContents.getFilename())) {
					found = true;
					filteredFileContents.add(fileContents);
					break;
				}
			}
			if (found == false) throw new Exception("*** Problem with filename (" + filename + ")");
		}			
		return filteredFileContents;
	}
	
	/**
	 * Requires an existing regular file; its lines are read through TextFile and passed to the
	 * array version.
	 */
	public static ArrayList<String> removeComments(File file) throws Exception {
		if ((file == null) ||
			(file.exists() == false) ||
			(file.isFile() == false)) throw new Exception("*** Uninitialised argument");
		String[] lines = TextFile.readStrings(file.getPath());
		return removeComments(lines);
	}
	
	/**
	 * An empty list throws rather than giving an empty result.
	 */
	public static ArrayList<String> removeComments(ArrayList<String> linesList) throws Exception {
		if ((linesList == null) ||
			(linesList.size() == 0)) throw new Exception("*** Uninitialised argument");
		String[] lines = new String[linesList.size()];
		lines = linesList.toArray(lines);
		return removeComments(lines);
	}
	
	public static ArrayList<String> removeComments(String[] lines) throws Exception {
		if ((lines == null) ||
			(lines.length == 0)) throw new Exception("*** Uninitialised argument");
		
		ArrayList<String> uncommentedCode = new ArrayList<String>();
		int numberOfJavaDocCommentsSinceLastFlush = 0;
		boolean inMultiLineComment = false;
		boolean inQuotes = false;
		int     lengthOfMultiLineComment = 0;
		boolean inJavaDocComment = false;
		boolean classLineDetected = false;
		int blockCounter = 0;
		int maxBlockCounter = 0;
		int    lineNumber = 0;
		for (String thisLine : lines) {
			lineNumber++;
			char   previousChar = ' ';
			String newLine = "";
			// An unclosed quote does not carry over into the next line.
			inQuotes = false;
			for (int i = 0; i < thisLine.length(); i++) {
				char thisChar = thisLine.charAt(i);
				// Inside a string, comment markers are copied as plain text; a quote after a
				// backslash does not close it.
				if (inQuotes == true) {
					if ((thisChar == '"') &&
						(previousChar != '\\')) {
						inQuotes = false;
					}
					previousChar = thisChar;
					newLine += thisChar;
				}
				else if (inMultiLineComment == true) {
					if ((thisChar == '/') &&
						(previousChar == '*')) {
						lengthOfMultiLineComment = 0;
						inMultiLineComment = false;
						previousChar = ' ';
					}
					else {
						previousChar = thisChar;
						lengthOfMultiLineComment++;
					}
				}
				else {
					// A quote directly after ' or \ belongs to a character literal, not a string
					if ((thisChar == '"') &&
						(previousChar != '\'') && (previousChar != '\\')) {
						inQuotes = true;
						previousChar = thisChar;
						newLine += thisChar;
					}
					else if ((thisChar == '/') &&
							 (previousChar == '/')) {
						// Remove last character from newLine which was the previousChar '/'
						if (newLine.length() > 0) newLine = newLine.substring(0, newLine.length() - 1);
						break;
					}
					else if ((thisChar == '*') &&
							 (previousChar == '/')) {
						if ((i < thisLine.length() - 1) &&
							(thisLine.charAt(i + 1)   == '*')) {
							inJavaDocComment = true;
							numberOfJavaDocCommentsSinceLastFlush++;
							switch (blockCounter) {
							default:
								
								break;
							}
						}
						else {
							inJavaDocComment = false;
						}
						lengthOfMultiLineComment = thisLine.length() - i;
						inMultiLineComment = true;
						newLine = newLine.substring(0, newLine.length() - 1);
						previousChar = ' ';
					}
					else {
						// Brace depth is counted only outside strings and comments;
						// maxBlockCounter keeps the deepest nesting reached.
						if (thisChar == '{') {
							blockCounter++;
							if (blockCounter > maxBlockCounter) maxBlockCounter = blockCounter;
						}
						if (thisChar == '}') blockCounter--;
						newLine += thisChar;
						previousChar = thisChar;
					}
				}
			}
			if ((newLine.length() > 0) && (isBlankLine(newLine) == false)) {
				uncommentedCode.add(newLine);
			}
		}
		return uncommentedCode;
	}
	
	/**
	 * Blank means only spaces, or a numbered-listing line whose text after the first dot is empty
	 * or starts with "/". For example "  12. // note" is blank, while "3. int x;" is kept
	 * unchanged.
	 */
	private static boolean isBlankLine(String s) throws Exception {
		if ((s == null) ||
			(s.length() == 0)) return true;
		if (s.matches("^[ ]*[0-9]+\\..*$")) {
			int pos = s.indexOf(".");
			if (pos == (s.length() - 1)) return true;
			s = s.substring(pos + 1).trim();
			if (s.startsWith("/")) s = "";
		}
		return (s.trim().length() == 0);
	}
	
	/**
	 * Unescapes \" first, then splits on quotes and keeps the even-indexed tokens, which are the
	 * text outside quote pairs, joined by spaces. 'a "b" c' gives "a   c". The space added after a
	 * final quote stops split from dropping the trailing empty token.
	 */
	public static String stripQuotes(String s) {
		if (s.indexOf("\"") < 0) return s;
		s = s.replace("\\\"", "\"");
		if (s.endsWith("\"")) s += " ";
		String[] tokens = s.split("\"");
		String result = tokens[0];
		for (int i = 2; i < tokens.length; i += 2) {
			result += " " + tokens[i];
		}
		return result;		
	}
	
	/**
	 * Throws for an empty name, for a name Utilities.isSourceFile rejects, or before initialise.
	 * It returns the first record in sorted order whose name ends with the given name, or null.
	 * Unlike getLines, several matches do not throw.
	 */
	public static FileContents findSourceFile(String sourceFilename) throws Exception {
		// Using a filename, such as OddEven.java, find a FileContents where getFilename() ends
		//   with this name
		if ((sourceFilename == null) ||
			(sourceFilename.length() == 0)) throw new Exception("*** argument not initialised");
		if (files == null) throw new Exception("*** files not initialised");
		if (Utilities.isSourceFile(sourceFilename) == false) throw new Exception("*** Filename (" + sourceFilename + ") is not a source file");
		
		if (files.size() == 0) return null;
		
		for (FileContents fileContents : files) {
			if (fileContents.getFilename().endsWith(sourceFilename)) return fileContents;
		}
		return null;
	}
	
	/**
	 * Returns false when no stored file ends with the name; otherwise FileContents decides.
	 */
	public static boolean isBeyondEndOfFile(String sourceFilename, int endLineNumber) throws Exception {
		if ((sourceFilename == null) ||
			(sourceFilename.length() == 0) ||
			(endLineNumber < 0)) throw new Exception("*** argument(s) not initialised");
		
		FileContents fileContents = findSourceFile(sourceFilename);
		if (fileContents == null) return false;
		return fileContents.isBeyondEndOfFile(endLineNumber);
	}
	
	/**
	 * Recurses depth-first. Each record's name is the path after basicPathLength, with backslashes
	 * turned into "/". A null directory, or one whose listing comes back null or empty, returns
	 * quietly.
	 */
	private static void scanDirectory(File directory, int basicPathLength, ArrayList<String> namesMatchingPatternsToStore) throws Exception {
		if (directory == null) return;
		if ((namesMatchingPatternsToStore == null) ||
			(namesMatchingPatternsToStore.size() == 0)) throw new Exception("*** argument(s) not initialised");
		File[] files = directory.listFiles();
		if ((files == null) || (files.length == 0)) return;
		for (File file : files) {
			String filename = file.getPath().substring(basicPathLength).replace("\\", "/");
			FileContents fileContents = new FileContents(filename, file.getPath(), file.lastModified(), file.length());
			if (file.isDirectory()) {
				scanDirectory(file, basicPathLength, namesMatchingPatternsToStore);
				// The trailing "/" is added after the folder's children are scanned, so folder
				// records end in "/" just as zip folder entries do.
				fileContents.setFilename(fileContents.getFilename().replace("\\", "/") + "/"); // add on ending slash
			}
			else {
				// This is where selected file contents could be added below by scanning them for particular notations
				checkSubdirectories(filename);
				if (toBeRead(filename)) {
				}
			}
			addFile(fileContents);
		}
	}
	
	/**
	 * Every entry outside META-INF must sit under one top-level folder named
	 * Programming_Assignment_ followed by a single digit from 1 to 8. The first such entry fixes
	 * the folder, and each later one must share it.
	 */
	private static void scanZipFile(File zipFile, ArrayList<String> namesMatchingPatternsToStore) throws Exception {
		if ((zipFile                      == null) ||
			(zipFile.exists()             == false) ||
			(namesMatchingPatternsToStore == null) ||
			(namesMatchingPatternsToStore.size() == 0)) throw new Exception("*** argument(s) not initialised");
		ZipEntry[] entries = ZipUtilities.getEntries(zipFile);
		if ((entries == null) || (entries.length == 0)) throw new Exception("*** No entries in zip/jar file ***");
		int basicPathLength = -1;
		String assignmentDirectoryString = "";
		for (ZipEntry entry : entries) {
			// META-INF entries are skipped whatever their case.
			if (entry.getName().toLowerCase().replace("\\", "/").startsWith("meta-inf/")) continue; // ignore subdirectory
			String[] dirs = entry.getName().replace("\\", "/").split("/");
			if (basicPathLength < 0) {
				if (dirs[0].matches("^Programming_Assignment_[1-8]$") == false) throw new Exception("*** Ill-formed zip/jar file entry (" + entry.getName() + ") - must start with 'Programming_Assignment_' ***");
				assignmentDirectoryString = dirs[0];
				// The folder name plus its slash, so for "Programming_Assignment_3" it is 25. The
				// derived filename is only used for the read check.
				basicPathLength = assignmentDirectoryString.length() + 1;
			}
			else {
				if (assignmentDirectoryString.equals(dirs[0]) == false) throw new Exception("*** Ill-formed zip/jar file entry (" + entry.getName() + ") - must start with " + assignmentDirectoryString + " ***");
				// An entry shorter than the folder name plus "/" would make the substring below
				// fail, so it is rejected.
				if (entry.getName().length() < basicPathLength) throw new Exception("*** Ill-formed zip/jar file entry (" + entry.getName() + ") - cannot just be " + assignmentDirectoryString + " ***");
			}
			String filename = entry.getName().replace("\\", "/").substring(basicPathLength);
			// Records keep the full entry name, folder included, so names take the same form as in
			// a directory scan; folder entries keep their trailing "/".
			FileContents fileContents = new FileContents(entry.getName(), entry.getName(), entry.getTime(), entry.getSize());
			if (entry.getName().endsWith("/") == false) { // not directory
				// This is where selected file contents could be added below by scanning them for particular notations
				checkSubdirectories(entry.getName()); // with the Programming_Assignment_N/ prefix, as in a directory scan
				if (toBeRead(filename)) {
				}
			}
			addFile(fileContents);
		}
	}
	
	/**
	 * Needs at least three segments: "Assign/App1/src/A.java" records "App1", while
	 * "Assign/readme.txt" records nothing. A name already present is not added again.
	 */
	private static void checkSubdirectories(String filename) {
		String[] dirs = filename.replace("\\", "/").split("/");
		if (dirs.length < 3) return;
		String possibleSubdirectory = dirs[1];
		if (subdirectoriesFound == null) subdirectoriesFound = new ArrayList<String>();
		boolean found = false;
		for (String thisSubdirectory : subdirectoriesFound) {
			if (thisSubdirectory.equals(possibleSubdirectory)) {
				found = true;
				break;
			}
		}
		if (found == false) subdirectoriesFound.add(possibleSubdirectory);
	}
	
	/**
	 * True only for names ending in .txt, .bat, .java, .cs or .xml, with the case matching
	 * exactly, so "A.JAVA" gives false.
	 */
	private static boolean toBeRead(String filename) throws Exception {
		if ((filename == null) ||
			(filename.length() == 0)) throw new Exception("*** argument(s) not initialised");
		
		String[] extensions = {"txt", "bat", "java", "cs", "xml"};
		String regexString = "^.*\\.(" + Utilities.join(extensions, "|") + ")$";
		if (filename.matches(regexString)) return true;
		return false;
	}
	
	/**
	 * Inserts before the first stored name that compareTo ranks higher, which keeps the list
	 * ascending with uppercase before lowercase. An equal name goes after the existing one. Each
	 * insert is a linear scan.
	 */
	private static void addFile(FileContents newFileContents) {
		// Insert newFileContents in filename order
		boolean added = false;
		int i = -1;
		for (FileContents fileContents : files) {
			i++;
			if (fileContents.getFilename().compareTo(newFileContents.getFilename()) > 0) {
				files.add(i, newFileContents);
				added = true;
				break;
			}
		}
		if (added == false) files.add(newFileContents);
	}
	
	/**
	 * Same as listAllFiles: logs every stored record.
	 */
	public static void listAll() throws Exception {
		listFiles(".*");
	}
	
	public static void listAllFiles() throws Exception {
		listFiles(".*");
	}
	
	/**
	 * Logs at debug level and names the pattern in the heading only when it is not ".*".
	 */
	public static void listFiles(String pattern) throws Exception {
		ArrayList<FileContents> results = getFiles(pattern);
		String matchingString = pattern.equals(".*") ? "" : " matching (" + pattern + ")";
		if (results.size() == 0) {
			Log.addDebug("No files found" + matchingString + " in " + source);
		}
		else {
			Log.addDebug("Files" + matchingString + " in " + source);
			for (FileContents fileContents : results) Log.addDebug("\t" + fileContents.toString());
		}
	}
	
	public static void displayAll() throws Exception {
		display(".*");
	}
	
	/**
	 * Same layout as listFiles but printed to standard output instead of the log.
	 */
	public static void display(String pattern) throws Exception {
		ArrayList<FileContents> results = getFiles(pattern);
		String matchingString = pattern.equals(".*") ? "" : " matching (" + pattern + ")";
		if (results.size() == 0) {
			System.out.println("No files found" + matchingString + " in " + source);
		}
		else {
			System.out.println("Files" + matchingString + " in " + source);
			for (FileContents fileContents : results) System.out.println("\t" + fileContents.toString());
		}
	}
	
	/**
	 * Lists every file, then lists each pattern's matches separately.
	 */
	public static void main(String[] args) {
		try {
			// Arguments:
			//   1. Zip file or Directory containing project contents
			//   2+ One or more patterns of filenames to scan and read into memory
			if (args.length < 2) throw new Exception("directory or zip file required, plus patterns of files to store");
			File directoryOrZipFile = new File(args[0]);
			if (directoryOrZipFile.exists() == false) throw new Exception("Cannot locate " + args[0]);
			ArrayList<String> namesMatchingPatternsToStore = new ArrayList<String>();
			for (int i = 1; i < args.length; i++) {
				namesMatchingPatternsToStore.add(args[i]);
			}
			FilesManager.initialise(directoryOrZipFile, namesMatchingPatternsToStore);
			FilesManager.listAllFiles();
			for (String patternFilename : namesMatchingPatternsToStore) {
				FilesManager.listFiles(patternFilename);
			}
		}
		catch (Exception e) {
			// Falls back to toString when the message is empty.
			String message = e.getMessage().length() == 0 ? e.toString() : e.getMessage();
			System.out.println(message);
		}
	}
}
