package mj;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipDirectory {

   // Zip output stream. This is made global to save having to pass round the entire amount of possible
   // output each time it is to be added to...
   static private ZipOutputStream zipOut = null;

   public static void main(String[] argStrings) throws Exception {
      try {
         // Process the arguments
         String[] requiredArguments = { "directory", "zip_file_name" };
         String[] optionalArguments = {};
         ArgumentsManager.initialise(argStrings, requiredArguments, optionalArguments);
         String directoryName = ArgumentsManager.get(requiredArguments[0]);
         String zipFilename = ArgumentsManager.get(requiredArguments[1]);

         // Create the zip file
         ZipDirectory.createZipFile(directoryName, zipFilename);

         // Check the file was created
         File zipFile = new File(zipFilename);
         if (zipFile.exists() == false) {
            throw new Exception("*** Failed to create (" + zipFilename + ") ***");
         }
         if (zipFile.isFile() == false) {
            throw new Exception("*** Problem creating (" + zipFilename + ") - it is not a file ***");
         }
         System.out.println(zipFilename + " created");
      } catch (Exception exception) {
         Utilities.reportException(exception);
      }
   }

   // Creates a zip file and stores a single directory in it
   public static void createZipFile(String directoryName, String outZipFilename) throws Exception {
      // Input arguments must be initialised
      if (directoryName == null || directoryName.length() == 0 || outZipFilename == null ||
          outZipFilename.length() == 0) {
         throw new Exception("*** Uninitialised argument(s)");
      }

      // Directory (excluding its content) must exist
      File directory = new File(directoryName);
      if (directory.exists() == false) {
         throw new Exception("*** Cannot locate directory to zip (" + directoryName + ")");
      }

      // Directory must be a directory
      if (directory.isDirectory() == false) {
         throw new Exception("*** 'Directory' to zip (" + directoryName + ") is not a directory");
      }

      // Output file must not already exist
      File zipFile = new File(outZipFilename);
      if (zipFile.exists()) {
         throw new Exception("*** (" + outZipFilename + ") already exists ***");
      }

      // Start the zip file
      String localFilename = directory.getName();
      // The stream is held in a static field, so concurrent calls would interfere. If processing
      // throws, the stream is left open.
      zipOut = new ZipOutputStream(new FileOutputStream(outZipFilename));
      // base is the parent path including its trailing separator. For example, "/a/b/dir" gives
      // base "/a/b/", so entries start with "dir/".
      // The File's path drops a trailing "/", so "dir/" gives the same base.
      String base = directory.getPath().substring(0, directory.getPath().length() - localFilename.length());

      // Process the directory zip entries
      ZipDirectory.processDirectory(directory, base);
      zipOut.close();
   }

   // Creates a zip file and stores the files from the specified directories
   public static void createZipFile(String[] directoryNames, String outZipFilename) throws Exception {
      // The filename can be messy (slashes, spaces, etc.)
      outZipFilename = ZipDirectory.cleanseFilename(outZipFilename);
      zipOut = new ZipOutputStream(new FileOutputStream(outZipFilename));

      // Process each directory
      for (String directoryName : directoryNames) {
         // Standard file path names
         directoryName = directoryName.replace("\\", "/");

         // Check the directory (to zip) exists
         File directory = new File(directoryName);
         if (directory.exists() == false) {
            throw new Exception("Directory to zip: " + directoryName + " does not exist");
         }

         // Determine the part of the path name that should be retained (the local filename). This excludes
         // the initial part of the path name.
         String localFilename = directory.getName();
         // The File's path drops any trailing "/", so the base is taken from it; getName() is
         // separator-independent, so the length arithmetic still holds.
         String base = directory.getPath().replace("\\", "/").substring(0, directory.getPath().length() - localFilename.length());

         // Process the directory
         ZipDirectory.processDirectory(directory, base);
      }
      zipOut.close();
   }

   // Creates a zip file and stores the specified directories in it
   public static void createZipFile(File outZipFile, File[] directories) {
      try {
         // The name is messy sometimes (slashes, spaces, etc.)
         zipOut = new ZipOutputStream(new FileOutputStream(ZipDirectory.cleanseFilename(outZipFile.getPath())));
         for (File directory : directories) {
            String directoryName = directory.getPath();
            String localFilename = directory.getName();
            // If the path ends with a separator, getName() may not be a suffix of it, and the base
            // would be cut in the wrong place.
            String base = directoryName.substring(0, directoryName.length() - localFilename.length());
            processDirectory(directory, base);
         }
         zipOut.close();
      } catch (Exception e) {
         System.out.println("Zip Directory Error: " + e.toString());
         System.exit(1);
      }
   }

   private static void processDirectory(File directory, String base) throws Exception {
      // Directory may have slashes different to those expected in the zip file (particularly in Windows)
      // so standardise the directory name
      String name = directory.getPath().replace("\\", "/");

      // Strip off the initial part of the path, leaving the local name only
      name = name.substring(base.length()) + "/";

      // Store the directory name
      zipOut.putNextEntry(new ZipEntry(name));
      zipOut.closeEntry();

      // Process each entry in the directory (file or an inner directory)
      for (File entry : directory.listFiles()) {
         if (entry.isDirectory()) {
            processDirectory(entry, base);
         } else {
            // The directory's zip name already ends with "/", so files are stored as
            // "dir/sub/file".
            writeOneEntryToZipFile(name, entry);
         }
      }
   }

   private static void writeOneEntryToZipFile(String base, File file) throws Exception {
      // Obtain an input stream for the corresponding file
      byte[] buf = new byte[1024];
      // The input is opened before putNextEntry. If writing fails, the input stream is not closed.
      FileInputStream in = new FileInputStream(file);
      zipOut.putNextEntry(new ZipEntry(base + file.getName()));

      // Transfer bytes from the file to the ZIP file
      int len = 0;
      // read returns -1 at end of stream. The loop also stops on 0, which is not returned while
      // the buffer is non-empty.
      while ((len = in.read(buf)) > 0) {
         zipOut.write(buf, 0, len);
      }

      // Complete the entry
      zipOut.closeEntry();
      in.close();
   }

   // Returns a string representation of the current date and time
   private static String getDateTimeString() {
      // Current date and time
      Calendar now = Calendar.getInstance();
      String string = "_" + now.get(Calendar.YEAR);
      // Calendar.MONTH is zero-based, hence the +1.
      string += "-" + ZipDirectory.zeroFill(now.get(Calendar.MONTH) + 1);
      string += "-" + ZipDirectory.zeroFill(now.get(Calendar.DAY_OF_MONTH));
      string += "-" + ZipDirectory.zeroFill(now.get(Calendar.HOUR_OF_DAY));
      string += "-" + ZipDirectory.zeroFill(now.get(Calendar.MINUTE));
      string += "-" + ZipDirectory.zeroFill(now.get(Calendar.SECOND));
      return string;
   }

   // Zero-fills a 0-99 two-digit number
   private static String zeroFill(int number) {
      if (number < 10) {
         return "0" + number;
      }
      return "" + number;
   }

   // Cleanses the filename and appends a standard extension and date and time string
   private static String cleanseFilename(String filename) {
      // Standard directory separator expected (/ forward slash)
      filename = filename.replace("\\", "/");

      // Discard any ".zip" extension
      if (filename.toLowerCase().endsWith(".zip")) {
         // Four characters, the length of ".zip", are removed whatever the original case.
         filename = filename.substring(0, filename.length() - 4);
      }

      // Spaces should be replaced with underscores (in the filename - if present - only)
      if (filename.indexOf("/") < 0) {
         filename = filename.replace(" ", "_");
      } else {
         String lastPart = filename.substring(filename.lastIndexOf("/") + 1).replace(" ", "_");
         filename = filename.substring(0, filename.lastIndexOf("/") + 1) + lastPart;
      }
      return filename + ZipDirectory.getDateTimeString() + ".zip";
   }

}
