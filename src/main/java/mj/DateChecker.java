/*
 * Walks a directory tree and reports the most recently modified source file and the most recently
 * modified non-source file. checkDirectory recurses through every subdirectory and returns a
 * two-slot array, which main unpacks with the index constants and prints with W3C-formatted times.
 * A file counts as source when its extension is php, java, cs, inc or js.
 */
package mj;

import java.io.File;

public class DateChecker
{
	/**
	 * Slot positions in the two-element array that checkDirectory returns and fills.
	 */
	private final static int SOURCE_FILE_INDEX = 0;
	private final static int NONSOURCE_FILE_INDEX = 1;

	public static void main(String[] argStrings)
	{
		try
		{
			String[] requiredArguments = {"directory"};
			String[] optionalArguments = {};
			ArgumentsManager.initialise(argStrings, requiredArguments, optionalArguments, true);
			String directoryName = ArgumentsManager.get(requiredArguments[0]);
			File directory = new File(directoryName);
			if (!directory.exists()) throw new Exception("*** Cannot locate (" + directoryName + ") ***");
			if (!directory.isDirectory()) throw new Exception("*** (" + directoryName + ") is not a directory ***");
			
			// Either slot may come back null when no file of that kind exists, and main then
			// prints nothing for it.
			File[] files = checkDirectory(directory);
			File sourceFile = files[DateChecker.SOURCE_FILE_INDEX];
			File nonSourceFile = files[DateChecker.NONSOURCE_FILE_INDEX];
			if (sourceFile != null) 
			{
				System.out.println();
				System.out.println("Latest source file modified: " + sourceFile.getPath());
				System.out.println("\t" + Utilities.getW3CTime(sourceFile.lastModified()));
			}
			if (nonSourceFile != null)
			{
				System.out.println();
				System.out.println("Latest non-source file modified: " + nonSourceFile.getPath());
				System.out.println("\t" + Utilities.getW3CTime(nonSourceFile.lastModified()));
			}
		}
		catch (Exception e)
		{ Utilities.reportException(e); }
	}

	/**
	 * Returns the newest source file and the newest non-source file found anywhere below the
	 * directory, each slot left null if no such file exists.
	 */
	private static File[] checkDirectory(File directory) throws Exception
	{
		if (directory == null || !directory.exists() || !directory.isDirectory())
			throw new Exception("*** Uninitialised argument");
		File[] files = new File[] {null, null};
		File[] entries = directory.listFiles();
		// listFiles returns null when the directory cannot be read, so unreadable and empty
		// directories both give two null slots.
		if (entries == null || entries.length == 0) return files;
		for (File entry : entries)
		{
			if (entry.isDirectory())
			{
				File[] nestedFiles = checkDirectory(entry);
				// Merges a subdirectory's result slot by slot; the strict less-than keeps the file
				// already held when the two modification times are equal.
				for (int i = 0; i < files.length; i++)
				{
					if (nestedFiles[i] == null) continue;
					if (files[i] == null || files[i].lastModified() < nestedFiles[i].lastModified())
						files[i] = nestedFiles[i];
				}
			}
			else if (entry.isFile())
			{
				if (isSourceFile(entry))
				{
					if (files[DateChecker.SOURCE_FILE_INDEX] == null || files[DateChecker.SOURCE_FILE_INDEX].lastModified() < entry.lastModified())
						files[DateChecker.SOURCE_FILE_INDEX] = entry;
				}
				else
				{
					if (files[DateChecker.NONSOURCE_FILE_INDEX] == null || files[DateChecker.NONSOURCE_FILE_INDEX].lastModified() < entry.lastModified())
						files[DateChecker.NONSOURCE_FILE_INDEX] = entry;
				}
			}
		}
		return files;
	}

	private static boolean isSourceFile(File file) throws Exception
	{
		// An entry removed between listing and this check makes the walk throw.
		if (file == null || !file.exists() || !file.isFile()) throw new Exception("*** Uninitialised argument");
		// Lower-casing first makes the match case-insensitive, so "Main.JAVA" counts as source;
		// ".+" needs at least one character before the dot, so a file named ".js" does not.
		return file.getName().toLowerCase().matches("^.+\\.(php|java|cs|inc|js)$");
	}

}
