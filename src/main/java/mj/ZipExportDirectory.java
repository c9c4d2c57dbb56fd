package mj;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipExportDirectory {

   // Zip output stream. This is made global to save having to pass round the entire amount of possible
   // output each time it is to be added to...
   static private ZipOutputStream zipOut = null;

   public static void main(String[] argStrings) throws Exception {
      // Subdirectories left out of the zip file
      String[] omittedSubdirectories = { "src", "classes" };

      try {
         // Process the arguments
         String[] requiredArguments = { "directory" };
         String[] optionalArguments = {};
         ArgumentsManager.initialise(argStrings, requiredArguments, optionalArguments);
         String directoryName = ArgumentsManager.get(requiredArguments[0]);

         // Check the directory exists
         File directory = FileUtilities.checkDirectoryExists(directoryName);

         // Name the zip file after the directory name
         String[] parts = directory.getCanonicalPath().split("/");
         // This value is computed but not read afterwards.
         String name = parts[parts.length - 1];
         parts[parts.length - 1] += ".zip";
         String zipFilename = Utilities.join(parts, "/");
         // The old zip is deleted first because createZipFile refuses to overwrite an existing
         // output file.
         FileUtilities.deleteIfExists(zipFilename);

         // Create the zip file
         ZipExportDirectory.createZipFile(directory.getPath(), zipFilename, omittedSubdirectories);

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

   // Creates a zip file and stores a single directory in it, omitting the specified subdirectories
   public static void createZipFile(String directoryName, String outZipFilename, String[] omittedSubdirectories)
         throws Exception {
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
      zipOut = new ZipOutputStream(new FileOutputStream(outZipFilename));
      // base is the parent path, so the zip entries are rooted at the directory's own name.
      String base = directoryName.substring(0, directoryName.length() - localFilename.length());

      // Process the directory zip entries
      ZipExportDirectory.processDirectory(directory, base, omittedSubdirectories);
      zipOut.close();
   }

   // Processes a single directory for a zip file
   private static void processDirectory(File directory, String base, String[] omittedSubdirectories)
         throws Exception {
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
            // Omission matches the simple directory name at any depth. For example, both "src" and
            // "a/src" are skipped.
            if (Utilities.contains(omittedSubdirectories, entry.getName()) == false) {
               processDirectory(entry, base, omittedSubdirectories);
            }
         } else {
            // Files are never filtered; only subdirectories can be omitted.
            writeOneEntryToZipFile(name, entry);
         }
      }
   }

   // Writes a single file to the output zip file
   private static void writeOneEntryToZipFile(String base, File file) throws Exception {
      // Obtain an input stream for the corresponding file
      byte[] buf = new byte[1024];
      // The input stream is not closed if putNextEntry or a write throws.
      FileInputStream in = new FileInputStream(file);
      zipOut.putNextEntry(new ZipEntry(base + file.getName()));

      // Transfer bytes from the file to the ZIP file
      int len = 0;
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
      // Calendar.MONTH starts at 0, so January becomes "01".
      string += "-" + ZipExportDirectory.zeroFill(now.get(Calendar.MONTH) + 1);
      string += "-" + ZipExportDirectory.zeroFill(now.get(Calendar.DAY_OF_MONTH));
      string += "-" + ZipExportDirectory.zeroFill(now.get(Calendar.HOUR_OF_DAY));
      string += "-" + ZipExportDirectory.zeroFill(now.get(Calendar.MINUTE));
      string += "-" + ZipExportDirectory.zeroFill(now.get(Calendar.SECOND));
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
         // Four characters are stripped to remove ".zip" in any letter case.
         filename = filename.substring(0, filename.length() - 4);
      }

      // Spaces should be replaced with underscores (in the filename - if present - only)
      if (filename.indexOf("/") < 0) {
         filename = filename.replace(" ", "_");
      } else {
         String lastPart = filename.substring(filename.lastIndexOf("/") + 1).replace(" ", "_");
         filename = filename.substring(0, filename.lastIndexOf("/") + 1) + lastPart;
      }
      return filename + ZipExportDirectory.getDateTimeString() + ".zip";
   }

}
