/*
 * Lists .ppt and .pptx files under a fixed home directory in order of last modification time. A
 * recursive scan groups matching files in a table keyed by modification time in milliseconds; main
 * then sorts the keys and prints each group with the time formatted by Utilities.getW3CTime.
 */
package mj;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;

	public class FilesLister
	{
		public static void main (String[] argStrings) throws Exception
		{
			try
			{
				File root = FileUtilities.checkDirectoryExists ("/Users/sampleuser");
				Hashtable<Long,ArrayList<File>> table = new Hashtable<Long,ArrayList<File>> ();
				scanDirectory (root,table,"^.+\\.pptx?$");
				if ((table == null) || (table.size () == 0)) throw new Exception ("*** No files found");
				// Hashtable enumeration has no defined order, so the keys are copied into an array
				// and sorted ascending, oldest first.
				long[] keys = new long[table.size ()];
				int index = 0;
				Enumeration e = table.keys ();
				while (e.hasMoreElements ())
				{
					Long key = (Long) e.nextElement ();
					keys[index++] = key;
				}
				Arrays.sort (keys);
				for (long key:keys)
				{
					String time = Utilities.getW3CTime (key);
					for (File file:table.get (key)) System.out.println (time + ": " + file.getCanonicalPath ());
				}
			}

			catch (Exception exception)
			{
				Utilities.reportException (exception);
			}
		}

		private static void scanDirectory (File directory,Hashtable<Long,ArrayList<File>> table,String pattern) throws Exception
		{
			if ((directory == null) || !directory.exists () || !directory.isDirectory () || (table == null)) throw new Exception ("*** Uninitialised argument(s)");
			File[] entries = directory.listFiles ();
			if (entries == null || (entries.length == 0)) return;
			for (File entry:entries)
			{
				if (entry.isDirectory ()) scanDirectory (entry,table,pattern);
				else
				{
					// Matching is case-sensitive against the name only, so "deck.PPTX" is not
					// listed.
					if (entry.getName ().matches (pattern))
					{
						long modified = entry.lastModified ();
						// Files sharing an exact modification time share one list and are printed
						// together under that time.
						if (!table.containsKey (modified)) table.put (modified,new ArrayList<File> ());
						table.get (modified).add (entry);
					}
				}
			}
		}
	}
