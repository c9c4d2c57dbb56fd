/*
 * Command-line tool that prints the path of each file anywhere under a directory whose name
 * matches a regular expression. main reads the directory and pattern as required arguments through
 * ArgumentsManager, checks the directory and starts a recursive scan; any exception goes to
 * Utilities.reportException.
 */
package mj;

import java.io.File;

	public class FilesFinder
	{
		public static void main (String[] argStrings)
		{
			try
			{
				String[] requiredArguments = {"directory","pattern"};
				String[] optionalArguments = {};

				ArgumentsManager.initialise (argStrings,requiredArguments,optionalArguments,true);

				String directoryName = ArgumentsManager.get (requiredArguments[0]);
				String pattern = ArgumentsManager.get (requiredArguments[1]);

				File directory = new File (directoryName);
				if (!directory.exists ()) throw new Exception ("*** Directory (" + directoryName + ") not found ***");
				if (!directory.isDirectory ()) throw new Exception ("*** (" + directoryName + ") is not a directory ***");

				scanDirectory (directory,pattern);
			}

			catch (Exception exception)
			{
				Utilities.reportException (exception,false);
			}
		}

		private static void scanDirectory (File directory,String pattern) throws Exception
		{
			if ((directory == null) || (pattern == null) || (pattern.length () == 0)) throw new Exception ("*** Uninitialised arguments in FilesFinder.scanDirectory ***");

			File[] entries = directory.listFiles ();
			if (entries == null || (entries.length == 0)) return;

			for (File entry:entries)
			{
				if (entry.isDirectory ()) scanDirectory (entry,pattern);
				else
				{
					// The pattern is anchored at both ends and matched case-sensitively against
					// the name alone; hidden files and directories are not skipped.
					if (entry.getName ().matches ("^" + pattern + "$")) System.out.println (entry.getPath ());
				}
			}
		}
	}
