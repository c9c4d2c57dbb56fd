/*
 * Static helpers for working with files and directories on the local file system: comparing file
 * contents byte by byte, splitting names into root and extension, locating files and a directory
 * named "files" near the working directory, listing files in a tree, and deleting or creating
 * directories. The getFiles, findFiles and findFilesInLastModifiedDateOrder overloads fill in
 * default values and end in one private recursive walk, scanDirectory, which appends matches to a
 * list the caller creates. cleanDirectory returns a two-element count array indexed by
 * FILES_DELETED and DIRECTORIES_DELETED, and removeFiles and createOrCleanDirectory reuse it.
 * Failures are reported by throwing a plain Exception with a message.
 */
package mj;

import java.io.File;
import java.util.ArrayList;

	public class FileUtilities
	{
		/**
		 * Index of the file count in the array returned by cleanDirectory; DIRECTORIES_DELETED is
		 * the index of the directory count.
		 */
		public static int	FILES_DELETED = 0;
		public static int	DIRECTORIES_DELETED = 1;

		/**
		 * Default patterns accept any name of at least one character; they go to String.matches,
		 * so they must match the whole name.
		 */
		public static final String	DEFAULT_FILE_NAME_PATTERN = "^.+$";
		public static final String	DEFAULT_DIRECTORY_PATTERN = "^.+$";
		public static final boolean	DEFAULT_INCLUDE_HIDDEN = false;
		public static final boolean	DEFAULT_RECURSIVE = true;

		/**
		 * Both arguments must be existing regular files; each is read fully into memory and
		 * compared by the byte-array overload, so two empty files raise an exception rather than
		 * compare equal.
		 */
		public static boolean areEqual (File file1,File file2) throws Exception
		{
			if ((file1 == null) || !file1.exists () || !file1.isFile () || (file2 == null) || !file2.exists () || !file2.isFile ()) throw new Exception ("*** Uninitialised argument(s)");
			byte[] bytes1 = Utilities.readBinaryFile (file1.getPath ());
			byte[] bytes2 = Utilities.readBinaryFile (file2.getPath ());
			return (areEqual (bytes1,bytes2));
		}

		/**
		 * Mixed forms: the file side is checked for existence and read, the array side is only
		 * checked for null.
		 */
		public static boolean areEqual (byte[] bytes1,File file2) throws Exception
		{
			if ((bytes1 == null) || (file2 == null) || !file2.exists () || !file2.isFile ()) throw new Exception ("*** Uninitialised argument(s)");
			byte[] bytes2 = Utilities.readBinaryFile (file2.getPath ());
			return (areEqual (bytes1,bytes2));
		}

		public static boolean areEqual (File file1,byte[] bytes2) throws Exception
		{
			if ((file1 == null) || !file1.exists () || !file1.isFile () || (bytes2 == null)) throw new Exception ("*** Uninitialised argument(s)");
			byte[] bytes1 = Utilities.readBinaryFile (file1.getPath ());
			return (areEqual (bytes1,bytes2));
		}

		public static boolean areEqual (byte[] bytes1,byte[] bytes2) throws Exception
		{
			if ((bytes1 == null) || (bytes2 == null)) throw new Exception ("*** Uninitialised argument(s)");
			// An empty array on either side is rejected outright, so a zero-length file is never
			// reported equal to anything, not even another empty file.
			if ((bytes1.length == 0) || (bytes2.length == 0)) throw new Exception ("*** Cannot compare files - at least one is empty");
			// Different lengths give false before any byte is compared; otherwise the first
			// differing position gives false.
			if (bytes1.length != bytes2.length) return (false);
			for (int i = 0;i < bytes1.length;i++)
			{
				if (bytes1[i] != bytes2[i]) return (false);
			}
			return (true);
		}

		public static boolean isExistingFile (String filename) throws Exception
		{
			if ((filename == null) || (filename.length () == 0)) throw new Exception ("*** Uninitialised argument");

			File entry = new File (filename);
			// A path that exists but is a directory gives false here, just as isExistingDirectory
			// gives false for a regular file.
			return (entry.exists () && entry.isFile ());
		}

		public static boolean isExistingDirectory (String filename) throws Exception
		{
			if ((filename == null) || (filename.length () == 0)) throw new Exception ("*** Uninitialised argument");

			File entry = new File (filename);
			return (entry.exists () && entry.isDirectory ());
		}

		public static String getParentDirectoryAsString (String filename) throws Exception
		{
			if (filename == null) throw new Exception ("*** Uninitialised argument");
			return (getParentDirectory (new File (filename)).getPath ());
		}

		public static String getParentDirectoryAsString (File file) throws Exception
		{
			if (file == null) throw new Exception ("*** Uninitialised argument");
			return (getParentDirectory (file).getPath ());
		}

		/**
		 * Works on the canonical path, so relative names, "." and ".." are resolved before the
		 * last component is blanked and the parts are rejoined with "/" to form the parent path.
		 */
		public static File getParentDirectory (File file) throws Exception
		{
			if (file == null) throw new Exception ("*** Uninitialised argument");

			String path = file.getCanonicalPath ();
			// Backslashes become forward slashes so one split on "/" serves paths written with
			// either separator.
			path = path.replace ("\\","/");
			// Only the Unix-style root is caught here; the parent that is built must also exist
			// and be a directory, or an exception is thrown.
			if (path.equals ("/")) throw new Exception ("*** Cannot find the parent of the root directory");
			String[] parts = path.split ("\\/");
			parts[parts.length - 1] = "";
			String parentPath = Utilities.join (parts,"/");
			File parentDirectory = new File (parentPath);
			if (!parentDirectory.exists ()) throw new Exception ("*** Cannot locate parent directory (" + parentPath + ")");
			if (!parentDirectory.isDirectory ()) throw new Exception ("*** Cannot parent 'directory' (" + parentPath + ") is not a directory");
			return (parentDirectory);
		}

		public static String getFilenameRoot (String filename) throws Exception
		{
			if (filename == null) throw new Exception ("*** Uninitialised argument");
			return (getFilenameRoot (new File (filename)));
		}

		/**
		 * Strips the extension and its dot from the last name component: "report.pdf" has
		 * extension "pdf" (3 characters), so the root is the first 10 - 3 - 1 = 6 characters,
		 * "report"; ".bashrc" counts "bashrc" as its extension and so gives an empty root.
		 */
		public static String getFilenameRoot (File file) throws Exception
		{
			if (file == null) throw new Exception ("*** Uninitialised argument");

			String extension = getExtension (file);
			if (extension.length () == 0) return (file.getName ());
			return (file.getName ().substring (0,file.getName ().length () - extension.length () - 1));
		}

		public static String getExtension (String filename) throws Exception
		{
			if (filename == null) throw new Exception ("*** Uninitialised argument");
			return (getExtension (new File (filename)));
		}

		public static String getExtension (File file) throws Exception
		{
			return (getExtension (file,false));
		}

		/**
		 * Takes the text after the last dot of the name only, so "a.b.txt" gives "txt" and dots in
		 * parent directories are ignored; a name with no dot or ending in a dot, such as "name.",
		 * gives "" unless required is true, when it throws. Case is kept as written.
		 */
		public static String getExtension (File file,boolean required) throws Exception
		{
			if (file == null) throw new Exception ("*** Uninitialised argument");

			int position = file.getName ().lastIndexOf (".");
			if ((position >= 0) && (position < file.getName ().length () - 1)) return (file.getName ().substring (position + 1));
			if (required) throw new Exception ("*** No extension found for file (" + file.getPath () + ")");
			return ("");
		}

		public static ArrayList<File> getFiles (File directory) throws Exception
		{
			// Defaults: any file or directory name, hidden entries skipped, subdirectories
			// searched.
			return (getFiles (directory,DEFAULT_FILE_NAME_PATTERN,DEFAULT_DIRECTORY_PATTERN,DEFAULT_INCLUDE_HIDDEN,DEFAULT_RECURSIVE));
		}

		public static ArrayList<File> getFiles (File directory,String filenamePattern) throws Exception
		{
			return (getFiles (directory,filenamePattern,DEFAULT_DIRECTORY_PATTERN,DEFAULT_INCLUDE_HIDDEN,DEFAULT_RECURSIVE));
		}

		public static ArrayList<File> getFiles (File directory,String filenamePattern,String directoryPattern) throws Exception
		{
			return (getFiles (directory,filenamePattern,directoryPattern,DEFAULT_INCLUDE_HIDDEN,DEFAULT_RECURSIVE));
		}

		public static ArrayList<File> getFiles (File directory,boolean includeHidden,boolean recursive) throws Exception
		{
			return (getFiles (directory,DEFAULT_FILE_NAME_PATTERN,DEFAULT_DIRECTORY_PATTERN,includeHidden,recursive));
		}

		public static ArrayList<File> getFiles (File directory,String filenamePattern,boolean includeHidden,boolean recursive) throws Exception
		{
			return (getFiles (directory,filenamePattern,DEFAULT_DIRECTORY_PATTERN,includeHidden,recursive));
		}

		public static ArrayList<File> getFiles (File directory,String filenamePattern,String directoryPattern,boolean includeHidden) throws Exception
		{
			return (getFiles (directory,filenamePattern,directoryPattern,includeHidden,DEFAULT_RECURSIVE));
		}

	//	Checking for Uninitialised arguments

		public static ArrayList<File> getFiles (File directory,String filenamePattern,String directoryPattern,boolean includeHidden,boolean recursive) throws Exception
		{
			// Patterns must be non-empty; an empty string is rejected rather than treated as
			// match-all.
			if ((directory == null) || !directory.exists () || !directory.isDirectory () || (filenamePattern == null) || (filenamePattern.length () == 0) || (directoryPattern == null) || (directoryPattern.length () == 0)) throw new Exception ("*** Uninitialised argument(s)");

			ArrayList<File> files = new ArrayList<File> ();
			// Argument order differs here: scanDirectory takes the directory pattern before the
			// file-name pattern.
			scanDirectory (directory,directoryPattern,filenamePattern,files,includeHidden,recursive);
			return (files);
		}

	//	Looks for the file as given, then in the "files" directory

		public static File findFile (String filename) throws Exception
		{
			if ((filename == null) || (filename.trim ().length () == 0)) throw new Exception ("*** Uninitialised argument");

			filename = filename.trim ();
			// Anything from the first "?" onwards is dropped, so "data.txt?x=1" is looked up as
			// "data.txt"; a "?" as first or last character is rejected.
			int position = filename.indexOf ("?");
			if (position >= 0)
			{
				if ((position == 0) || (position == filename.length () - 1)) throw new Exception ("*** Ill-formed file name (" + filename + ")");
				filename = filename.substring (0,position).trim ();
			}

			ArrayList<File> files = new ArrayList<File> ();
			files.add (new File (filename));
			// With no files directory in "." or "..", only the path as given is tried.
			File filesDirectory = findFilesDirectory (new File ("."));
			if (filesDirectory == null) filesDirectory = findFilesDirectory (new File (".."));
			if (filesDirectory != null)
			{
				// Two more candidates inside the files directory: the bare name, then the whole
				// given path beneath it; for "in/data.txt" these are files/data.txt and
				// files/in/data.txt.
				files.add (new File (filesDirectory.getPath () + "/" + files.get (0).getName ()));
				files.add (new File (filesDirectory.getPath () + "/" + files.get (0).getPath ()));
			}

			// Candidates are tried in order, so a file at the given path wins over one in the
			// files directory.
			for (File file:files)
			{
				if (file.exists () && file.isFile ()) return (file);
			}

			// If no candidate exists, the trimmed name without its "?" suffix is still returned;
			// callers must check existence themselves.
			return (new File (filename));
		}

		public static File[] findFilesInLastModifiedDateOrder (File directory) throws Exception
		{
			// The pattern ".+" matches any non-empty name; hidden files are excluded by default.
			return (findFilesInLastModifiedDateOrder (directory,".+",false));
		}

		public static File[] findFilesInLastModifiedDateOrder (File directory,String pattern) throws Exception
		{
			return (findFilesInLastModifiedDateOrder (directory,pattern,false));
		}

		public static File[] findFilesInLastModifiedDateOrder (File directory,boolean includeHidden) throws Exception
		{
			return (findFilesInLastModifiedDateOrder (directory,".+",includeHidden));
		}

		public static File[] findFilesInLastModifiedDateOrder (File directory,String pattern,boolean includeHidden) throws Exception
		{
			// Collected recursively through findFiles, so files from all subdirectories are
			// ordered together in one array.
			ArrayList<File> fileList = findFiles (directory,pattern,includeHidden);
			if ((fileList == null) || (fileList.size () == 0)) return (new File[0]);

			File[] files = new File[fileList.size ()];
			files = fileList.toArray (files);

			File t;
			// Bubble sort ascending by lastModified, oldest first; swapped stops the passes once a
			// full pass makes no exchange. For times 30, 10, 20 the first pass gives 10, 20, 30
			// and the second, finding nothing to swap, ends the sort. Equal times keep their
			// listing order because only strictly greater times are swapped.
			boolean swapped = true;
			for (int i = 0;swapped && i < files.length - 1;i++)
			{
				swapped = false;
				for (int j = 0;j < files.length - i - 1;j++)
				{
					if (files[j].lastModified () > files[j + 1].lastModified ())
					{
						t = files[j];
						files[j] = files[j + 1];
						files[j + 1] = t;
						swapped = true;
					}
				}
			}

			return (files);
		}

		public static ArrayList<File> findFiles (File directory) throws Exception
		{
			return (findFiles (directory,".+",false));
		}

		public static ArrayList<File> findFiles (File directory,String pattern) throws Exception
		{
			return (findFiles (directory,pattern,false));
		}

		public static ArrayList<File> findFiles (File directory,boolean includeHidden) throws Exception
		{
			return (findFiles (directory,".+",includeHidden));
		}

		public static ArrayList<File> findFiles (File directory,boolean includeHidden,boolean recursive) throws Exception
		{
			return (findFiles (directory,".+",includeHidden,recursive));
		}

		public static ArrayList<File> findFiles (File directory,String pattern,boolean includeHidden) throws Exception
		{
			return (findFiles (directory,pattern,includeHidden,true));
		}

		public static ArrayList<File> findFiles (File directory,String pattern,boolean includeHidden,boolean recursive) throws Exception
		{
			if ((directory == null) || (!directory.exists ()) || (!directory.isDirectory ()) || (pattern == null) || (pattern.length () == 0)) throw new Exception ("*** Uninitialised argument(s)");
			ArrayList<File> files = new ArrayList<File> ();
			// Passing "^.+$" as the directory pattern lets every subdirectory be entered, subject
			// to the hidden rule, when recursive is true.
			scanDirectory (directory,"^.+$",pattern,files,includeHidden,recursive);
			return (files);
		}

		/**
		 * Searches the working directory first, then its parent; unlike the one-argument form it
		 * throws when neither holds a files directory.
		 */
		public static File findFilesDirectory () throws Exception
		{
			File filesDirectory = findFilesDirectory (new File ("."));
			if (filesDirectory != null) return (filesDirectory);
			filesDirectory = findFilesDirectory (new File (".."));
			if (filesDirectory == null) throw new Exception ("*** Cannot locate files directory");
			return (filesDirectory);
		}

		/**
		 * Looks only at direct children for a subdirectory named exactly "files"; listFiles gives
		 * null when the argument is not a readable directory, and that also yields null here.
		 */
		public static File findFilesDirectory (File directory) throws Exception
		{
			if (directory == null) throw new Exception ("*** Uninitialised directory argument");

			File[] entries = directory.listFiles ();
			if ((entries == null) || (entries.length == 0)) return (null);

			for (File entry:entries)
			{
				if (entry.isDirectory () && entry.getName ().equals ("files")) return (entry);
			}

			return (null);
		}

	//	The next clean method assumes a recursive delete (and zaps all
	//	directories and files in the directory tree). Returns the numbers
	//	of files and directories deleted.

		public static int[] cleanDirectory (File directory) throws Exception
		{
			return (cleanDirectory (directory,true,true));
		}

		public static int[] cleanDirectory (File directory,boolean recursive) throws Exception
		{
			return (cleanDirectory (directory,recursive,true));
		}

		/**
		 * Deletes every regular file below the directory, and each subdirectory too when
		 * removeDirectories is true, but never the directory itself. Counts from nested calls are
		 * added into this call's totals, so the result covers the whole tree.
		 */
		public static int[] cleanDirectory (File directory,boolean recursive,boolean removeDirectories) throws Exception
		{
			if (directory == null) throw new Exception ("Null value supplied to mj.FileUtilities.cleanDirectory");
			if (!directory.isDirectory ()) throw new Exception ("Cannot clean (" + directory.getPath () + ") - is not a directory");

			int[] deleted = new int[] {0,0};

			File[] entries = directory.listFiles ();
			if ((entries == null) || (entries.length == 0)) return (deleted);

			int results[];
			for (File entry:entries)
			{
				if (entry.isDirectory ())
				{
					if (recursive)
					{
						// Nested calls always recurse; only the top call can be non-recursive.
						results = cleanDirectory (entry,true,removeDirectories);
						deleted[FILES_DELETED] += results[FILES_DELETED];
						deleted[DIRECTORIES_DELETED] += results[DIRECTORIES_DELETED];
					}
					if (removeDirectories)
					{
						// A subdirectory is deleted after its contents because File.delete does
						// not remove a non-empty directory; with recursive false and
						// removeDirectories true, a non-empty subdirectory fails the exists check
						// and throws.
						entry.delete ();
						if (entry.exists ()) throw new Exception ("Failed to delete file (" + entry.getPath () + ")");
						deleted[DIRECTORIES_DELETED]++;
					}
				}
				else
				{
					entry.delete ();
					if (entry.exists ()) throw new Exception ("Failed to delete (" + entry.getPath () + ")");
					deleted[FILES_DELETED]++;
				}
			}

			return (deleted);
		}

		public static int removeFiles (File directory) throws Exception
		{
			return (removeFiles (directory,true));
		}

		public static int removeFiles (File directory,boolean recursive) throws Exception
		{
			// removeDirectories is false, so the directory tree is kept and only the file count is
			// returned.
			int[] results = cleanDirectory (directory,recursive,false);
			return (results[FILES_DELETED]);
		}

		/**
		 * Text files have extension txt or bat, or are accepted by isSourceFile or isMarkupFile;
		 * each check re-runs checkFile, so a missing file or a name without an extension throws
		 * rather than returning false.
		 */
		public static boolean isTextFile (String methodName,File file) throws Exception
		{
			String extension = checkFile (methodName,file);
			return ((extension.matches ("^(txt|bat)$")) || (isSourceFile (methodName,file)) || (isMarkupFile (methodName,file)));
		}

		public static boolean isSourceFile (String methodName,File file) throws Exception
		{
			String extension = checkFile (methodName,file);
			// checkFile lower-cases the extension, so "Main.JAVA" matches.
			return (extension.matches ("^(java|cs|php|py|c|cc|h|cpp)$"));
		}

		public static boolean isMarkupFile (String methodName,File file) throws Exception
		{
			String extension = checkFile (methodName,file);
			return (extension.matches ("^(java|cs|php|py|c|cc|h|cpp)$"));
		}

		public static File deleteIfExists (String filename) throws Exception
		{
			if (filename == null) throw new Exception ("*** Uninitialised argument");

			File file = new File (filename);
			deleteIfExists (file);

			return (file);
		}

		/**
		 * A missing file is not an error; an existing directory is refused rather than deleted.
		 * The same File is returned in every non-failing case.
		 */
		public static File deleteIfExists (File file) throws Exception
		{
			if (file == null) throw new Exception ("*** Uninitialised argument");

			if (file.exists ())
			{
				if (file.isDirectory ()) throw new Exception ("*** Cannot delete (" + file.getPath () + ") - it is a directory");
				file.delete ();
				if (file.exists ()) throw new Exception ("*** Failed to delete (" + file.getPath () + ")");
			}

			return (file);
		}

		public static File checkDirectoryExists (String directoryName) throws Exception
		{
			if ((directoryName == null) || (directoryName.length () == 0)) throw new Exception ("*** Uninitialised argument");

			File directory = new File (directoryName);
			if (!directory.exists ()) throw new Exception ("*** Cannot locate (" + directory.getPath () + ")");
			if (!directory.isDirectory ()) throw new Exception ("*** (" + directory.getPath () + ") is not a directory");

			return (directory);
		}

		public static File createIfNotExists (String directoryName) throws Exception
		{
			return (createOrCleanDirectory (directoryName,false));
		}

		public static File createOrCleanDirectory (String directoryName) throws Exception
		{
			return (createOrCleanDirectory (directoryName,true));
		}

		/**
		 * A missing directory is created along with all missing parents; when cleanDirectory is
		 * true it is then emptied recursively of files and subdirectories, so createIfNotExists
		 * leaves contents alone while createOrCleanDirectory empties them.
		 */
		public static File createOrCleanDirectory (String directoryName,boolean cleanDirectory) throws Exception
		{
			if ((directoryName == null) || (directoryName.length () == 0)) throw new Exception ("*** Uninitialised argument");

			File directory = new File (directoryName);
			if (!directory.exists ())
			{
				directory.mkdirs ();
				if (!directory.exists ()) throw new Exception ("*** Failed to create (" + directory.getPath () + ")");
			}

			if (!directory.isDirectory ()) throw new Exception ("*** (" + directory.getPath () + ") is not a directory");

			if (cleanDirectory) cleanDirectory (directory);

			return (directory);
		}

		public static File checkFileExists (String filename) throws Exception
		{
			if ((filename == null) || (filename.length () == 0)) throw new Exception ("*** Uninitialised argument");

			// Text after a "?" is ignored as in findFile; "?x" leaves an empty name and is
			// rejected.
			String[] parts = filename.split ("\\?");
			if (parts[0].trim ().length () == 0) throw new Exception ("*** Ill-formed file name (" + filename + ")");
			File file = new File (parts[0].trim ());
			if (!file.exists ())
			{

			//	Absolute paths are not looked up in the files directory

				if (filename.startsWith ("/")) throw new Exception ("*** Cannot locate (" + file.getPath () + ")");

				// A relative name not found as given is tried under the files directory;
				// findFilesDirectory throws if neither "." nor ".." holds one.
				File filesDirectory = findFilesDirectory ();
				file = new File (filesDirectory.getPath () + "/" + parts[0].trim ());
				if (!file.exists ()) throw new Exception ("*** Cannot locate (" + file.getPath () + ")");
			}
			if (!file.isFile ()) throw new Exception ("*** (" + file.getPath () + ") is not a file");

			return (file);
		}

	//	Checks that the file exists and has an extension, and returns
	//	the extension in lower case

		private static String checkFile (String methodName,File file) throws Exception
		{
			if (file == null) throw new Exception ("*** Argument supplied to " + methodName + " is null ***");
			if (!file.exists ()) throw new Exception ("*** Cannot locate file (" + file.getPath () + ") supplied to " + methodName + " ***");
			if (!file.isFile ()) throw new Exception ("*** Argument supplied  to " + methodName + " (" + file.getPath () + ") is not a file ***");
			// Splits on literal dots; String.split drops trailing empty parts, so "name." gives
			// one part and is refused, while ".bashrc" gives an empty part and "bashrc" and is
			// accepted. "archive.TAR" returns "tar".
			String[] parts = file.getName ().split ("\\.");
			if (parts.length == 1) throw new Exception ("*** Argument supplied to " + methodName + " (" + file.getPath () + ") has no extension ***");
			return (parts[parts.length - 1].toLowerCase ());
		}

		/**
		 * Appends matches to the shared list in each directory's listing order, recursing
		 * depth-first into each accepted subdirectory as it is met.
		 */
		private static void scanDirectory (File directory,String directoryPattern,String filenamePattern,ArrayList<File> files,boolean includeHidden,boolean recursive) throws Exception
		{
			if ((directory == null) || !directory.exists () || !directory.isDirectory () || (directoryPattern == null) || (directoryPattern.length () == 0) || (filenamePattern == null) || (filenamePattern.length () == 0) || (files == null)) throw new Exception ("*** Uninitialised argument(s)");

			File[] entries = directory.listFiles ();
			if (entries == null || entries.length == 0) return;
			for (File entry:entries)
			{
				if (entry.isDirectory ())
				{
					if (recursive)
					{
						// The directory pattern is tested case-sensitively against the
						// subdirectory name alone; a rejected subdirectory is skipped together
						// with everything below it.
						if (entry.getName ().matches (directoryPattern) && (includeHidden || !entry.getName ().startsWith (".")))
						{
							scanDirectory (entry,directoryPattern,filenamePattern,files,includeHidden,recursive);
						}
					}
				}

				else
				{							    							//	Not a directory
					// File names are lower-cased before matching, so a pattern containing a
					// literal upper-case letter never matches; names starting with "._" or "~" are
					// skipped even when includeHidden is true.
					if (!entry.getName ().startsWith ("._") && 							//	Ignore Mac files
						(!entry.getName ().startsWith ("~")) && 							//	Ignore temp files
						(entry.getName ().toLowerCase ().matches (filenamePattern)) && 	//	Only matching files
						(includeHidden || (!entry.getName ().startsWith (".")))) 	//	Ignore hidden files
					{
						files.add (entry);
					}
				}
			}
		}
	}
