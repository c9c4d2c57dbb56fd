package mj;

import java.io.File;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.ZipEntry;

/**
 * Checks whether the files in a zip file / jar file are different from those in a directory tree. The time
 * stamps are checked for consistency (equal dates and times in the file system and the zip file)
 */
public class ZipChecker {
   // Zip timestamps are stored at coarser resolution than file-system times: two seconds, in
   // milliseconds, in the basic zip format
   private static final long ZIP_TIME_RESOLUTION = 2000;

   public static void main(String[] argStrings) throws Exception {
      try {
         // Process the arguments
         String[] requiredArguments = { "zip_filename", "base_directory" };
         String[] optionalArguments = {};
         // The final true makes initialise prompt at the keyboard for any argument not supplied.
         ArgumentsManager.initialise(argStrings, requiredArguments, optionalArguments, true);
         String zipFilename = ArgumentsManager.get(requiredArguments[0]);
         String baseDirectoryName = ArgumentsManager.get(requiredArguments[1]);

         // Check the base directory
         File baseDirectory = new File(baseDirectoryName);
         if (baseDirectory.exists() == false) {
            throw new Exception("*** Cannot locate (" + baseDirectoryName + ") ***");
         }
         if (baseDirectory.isDirectory() == false) {
            throw new Exception("*** (" + baseDirectoryName + ") is not a file ***");
         }

         // Check the zip file
         File zipFile = new File(zipFilename);
         if (zipFile.exists() == false) {
            throw new Exception("*** Cannot locate (" + zipFilename + ") ***");
         }
         if (zipFile.isFile() == false) {
            throw new Exception("*** (" + zipFilename + ") is not a file ***");
         }
         // The extension check is case-insensitive, and at least one character must come before
         // ".zip" or ".jar".
         if (zipFilename.toLowerCase().matches("^.+\\.(zip|jar)$") == false) {
            throw new Exception("*** Extension of (" + zipFilename + ") ust be zip or jar ***");
         }

         // Get the zip file entries and hash the actual file system entries (keyed on the entry name)
         ZipEntry[] zipEntries = ZipUtilities.getEntries(zipFile);
         // getEntries throws if any zip entry cannot be matched on disk, so the containsKey check
         // below is a second guard.
         Hashtable<String, File> entries = getEntries(baseDirectory, zipEntries);

         // Check the actual file system entries against the zip file entries
         Hashtable<String, Long> lastModified = new Hashtable<String, Long>();
         boolean allTimesOK = true;
         for (ZipEntry zipEntry : zipEntries) {
            // Check that the entry can be located
            if (entries.containsKey(zipEntry.getName().replace("\\", "/")) == false) {
               throw new Exception("*** Problem with (" + zipEntry.getName() + ") - cannot locate actual entry");
            }
            File actualEntry = entries.get(zipEntry.getName().replace("\\", "/"));

            // Check the timestamps. Times closer than the zip resolution count as equal.
            long difference = actualEntry.lastModified() - zipEntry.getTime();
            if (difference >= ZIP_TIME_RESOLUTION) {
               allTimesOK = false;
               System.out.println("*** " + zipEntry.getName() + " has changed since the zip file was created ***");
            }
            if (Math.abs(difference) >= ZIP_TIME_RESOLUTION) {
               allTimesOK = false;
               System.out.println("*** " + zipEntry.getName() +
                                  " has possibly changed since the zip file was created ***");
            }

            // Track the most recent modification times by file extension
            String extension = getExtension(actualEntry);
            // Directories and files with no extension are left out of the per-extension summary.
            if (extension.length() > 0) {
               if (lastModified.containsKey(extension) == false) {
                  lastModified.put(extension, actualEntry.lastModified());
               } else if (lastModified.get(extension) < actualEntry.lastModified()) {
                  lastModified.put(extension, actualEntry.lastModified());
               }
            }

         }

         // The zip file should have some entries...
         if (lastModified.size() == 0) {
            throw new Exception("*** No files found");
         }

         // Sort the entries by file type
         String[] extensions = new String[lastModified.size()];
         int index = 0;
         Enumeration<String> e = lastModified.keys();
         while (e.hasMoreElements()) {
            // Hashtable key order is unspecified, so the keys are copied and sorted to give stable
            // output.
            extensions[index++] = e.nextElement();
         }
         Arrays.sort(extensions);

         // Display results
         System.out.println();
         System.out.println();
         if (allTimesOK) {
            System.out.println("All zip file entries dates and times match");
         }
         System.out.println();
         System.out.println("Last Modified Times:");
         for (String ext : extensions) {
            System.out.println("\t" + ext + ": " + Utilities.getW3CTime(lastModified.get(ext)));
         }
      } catch (Exception exception) {
         Utilities.reportException(exception);
      }
   }

   // Returns a file's extension (an empty string given no extension and the content of the extension
   // (following the final period) where present). The extension is returned as lowercase.
   private static String getExtension(File entry) throws Exception {
      // The entry must exist
      if (entry == null || entry.exists() == false) {
         throw new Exception("*** Uninitialised argument");
      }

      // Entry must be a file
      if (entry.isFile() == false) {
         return "";
      }

      // Get the position of the final period
      int lastStopPosition = entry.getName().lastIndexOf(".");
      if (lastStopPosition < 0) {
         return "";
      }
      // A trailing period counts as no extension. For example, "name." returns "".
      if (lastStopPosition >= entry.getName().length() - 1) {
         return "";
      }
      return entry.getName().substring(lastStopPosition + 1).toLowerCase();
   }

   // Get a hashtable of entries (keyed on the entry name)
   private static Hashtable<String, File> getEntries(File baseDirectory, ZipEntry[] zipEntries) throws Exception {
      // Directory and zipEntries arrays must be initialised
      if (baseDirectory == null || baseDirectory.exists() == false || baseDirectory.isDirectory() == false ||
          zipEntries == null || zipEntries.length == 0) {
         throw new Exception("*** Uninitialised argument(s)");
      }

      // Initialise to store the hashed entries
      Hashtable<String, File> entries = new Hashtable<String, File>();

      // Check the content of the zip file...
      for (ZipEntry zipEntry : zipEntries) {
         // Obtain a standard form of the path name (forward slashes)
         String name = zipEntry.getName().replace("\\", "/");

         // The default is relative paths
         boolean isRelative = true;
         // The base directory is joined with "/" whatever the platform separator is; java.io.File
         // accepts "/" on Windows.
         String entryName = baseDirectory.getPath() + "/" + name;

         // Windows referenced drives (e.g. D: or C: followed by some directory and/or a file name)
         if (name.matches("^[A-Za-z]+:.+$")) {
            entryName = name;
            isRelative = false;
         }

         // Unix root name
         if (name.startsWith("/")) {
            entryName = name;
            isRelative = false;
         }

         // Check whether this is a directory
         boolean isDirectory = name.endsWith("/");

         // Check an absolute path (one that starts with "drive:" or "/")...
         File entry = null;
         if (isRelative == false) {
            entry = new File(entryName);
            if (entry.exists() == false) {
               throw new Exception("*** Cannot locate (" + entryName + ") ***");
            }
            if (isDirectory && entry.isDirectory() == false) {
               throw new Exception("*** (" + entryName + ") is not a directory ***");
            }
            if (isDirectory == false && entry.isFile() == false) {
               throw new Exception("*** (" + entryName + ") is not a file ***");
            }
         } else {
            // Try to find this in the directory tree
            entry = getActualEntry(baseDirectory, name);
            if (entry == null) {
               throw new Exception("*** Failed to locate (" + name + ") in directory tree starting at (" +
                                   baseDirectory.getPath() + ") ***");
            }
         }

         // Check for duplicate entries in the zip file
         if (entries.containsKey(name)) {
            throw new Exception("*** Duplicate entry (" + name + ") in zip file ***");
         }

         // Hash the entry
         entries.put(name, entry);
      }

      return entries;
   }

   // Get the actual entry associated with a zip file entry. Note: this is very inefficient - revise if used
   // to process large directory structures
   private static File getActualEntry(File directory, String name) throws Exception {
      // The file and name must be initialised
      if (directory == null || name == null || name.length() == 0) {
         throw new Exception("*** Uninitialised argument(s)");
      }

      // The file must exist and be a directory
      if (directory.exists() == false || directory.isDirectory() == false) {
         throw new Exception("*** Problem with directory (" + directory + ")");
      }

      // Obtain a form of the path name that matches file system conventions
      name = name.replace("\\", "/");
      boolean isDirectory = name.endsWith("/");

      // Check for a simple match
      File file = new File(directory.getPath() + "/" + name);
      // An existing path of the wrong kind (a file where a directory was expected, or the reverse)
      // is not accepted and falls through to the search.
      if (file.exists()) {
         if (file.isFile() && isDirectory == false) {
            return file;
         } else if (file.isDirectory() && isDirectory) {
            return file;
         }
      }

      // Look for the file (or directory)...
      // Criterion: Match the file or directory name, recursing down into directories (and checking
      // directory paths). Unique match required (otherwise flag an error)
      File[] entries = directory.listFiles();
      // listFiles returns null for an I/O error or a directory that cannot be read; both are
      // treated as not found.
      if (entries == null || entries.length == 0) {
         return null;
      }
      File actualFile = null;
      for (File entry : entries) {
         if (entry.isDirectory()) {
            // Each subdirectory is searched recursively with the full relative name, so the same
            // path may match at different depths; two matches throw.
            File locatedFile = getActualEntry(entry, name);
            if (locatedFile != null) {
               if (actualFile != null) {
                  throw new Exception("*** Noew than one (" + name + ") located");
               }
               actualFile = locatedFile;
            }
         }
      }
      return actualFile;
   }

}
