/*
 * Removes every file or directory whose name starts with "._" anywhere below the given directory,
 * then prints how many were removed and how many could not be. The recursive cleaner records each
 * outcome in two static lists, which main reads for the counts.
 */
package mj;

import java.io.File;
import java.util.ArrayList;

public class DirectoryCleanerApp 
{
	/**
	 * Static lists that gather results across every recursive call and are never cleared, so
	 * repeated calls keep adding to them.
	 */
	private static ArrayList<File> deleted = new ArrayList<File>();
	private static ArrayList<File> failures = new ArrayList<File>();
	
	public static void main(String[] argStrings)
	{
		try
		{
			if (argStrings.length == 0) throw new Exception("Directory needs to be supplied");
			File directory = new File(argStrings[0]);
			if (!directory.exists()) throw new Exception("Directory (" + directory.getPath() + ") not found");
			if (!directory.isDirectory()) throw new Exception("'Directory' (" + directory.getPath() + ") is a file");
			cleanDirectory(directory);
			System.out.println("Files and directories deleted: " + deleted.size());
			System.out.println("Failures: " + failures.size());
		}
		catch (Exception exception) 
		{
			exception.printStackTrace();
		}
	}

	public static void cleanDirectory(File directory) throws Exception
	{
		if (directory == null) return;
		File[] entries = directory.listFiles();
		if (entries == null || entries.length == 0) return;
		for (File entry : entries)
		{
			// Recursing before the name test clears a "._" directory's own "._" contents first;
			// any other entries left inside keep it from being deleted, and it is then counted as
			// a failure.
			if (entry.isDirectory()) cleanDirectory(entry);
			// Only "._" resource-fork files are removed
			if (!entry.getName().startsWith("._")) continue;
			entry.delete();
			// Success is judged by whether the entry still exists, not by the result of delete.
			if (entry.exists())
				failures.add(entry);
			else
				deleted.add(entry);
		}
	}
}
