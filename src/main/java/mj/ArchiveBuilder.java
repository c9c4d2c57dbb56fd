package mj;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Constructs a zip or jar archive file from an existing directory.
 * Can be invoked from the command line or embedded into a program. Handles
 * writing of a single directory and its subdirectories or an array
 * of directories.
 *
 * Example usage: ArchiveBuilder.main(new String[] {"Contract1.zip",
 * "Contract1"});
 */
public class ArchiveBuilder {

    /**
     * Shared by processDirectory and writeOneEntryToZipFile; each constructor opens it and closes
     * it once the whole tree has been written.
     */
    private ZipOutputStream zipOut = null;

    // Command line processor 
    // arg1 is the name of the target zip/jar file. If missing or does not end with .zip or .jar display an error
    // arg2 is the name of the directory to be archived. If missing or the directory does not exist display an error
    public static void main(String[] argStrings) throws Exception {
        try {
            // Check arguments
            if (argStrings.length < 2) {
                throw new Exception("You need to supply the target archive (zip or jar) file name and the "
                        + "directory to be archived");
            }

            // Assign variable data
            String zipFilename = argStrings[0];
            String directoryName = argStrings[1];

            // Validate arguments
            if (!zipFilename.endsWith(".zip") && !zipFilename.endsWith(".jar")) {
                throw new Exception("Archive file name (" + zipFilename + ") must have the extension zip or jar");
            }

            File zipFile = new File(zipFilename);

            // If the archive already exists, delete it
            if (zipFile.exists()) {
                // The result of delete is ignored; the existence check that follows is what
                // detects a failed removal.
                zipFile.delete();
            }

            if (zipFile.exists()) {
                throw new Exception("Cannot remove existing archive (" + zipFilename + ")");
            }

            // Validate directory name
            File directory = new File(directoryName);
            if (!directory.exists()) {
                throw new Exception("Directory to archive (" + directoryName + ") not found");
            }

            if (!directory.isDirectory()) {
                if (!directory.isFile()) {
                    throw new Exception("Archive 'directory' (" + directoryName + ") is neither a directory "
                            + "nor a file");
                } else {
                    throw new Exception("Archive 'directory' (" + directoryName + ") is a file");
                }
            }

            // Build the archive
            ArrayList<String> contents = new ArrayList<>();
            new ArchiveBuilder(directoryName, zipFilename, contents);
            for (String line : contents)
                System.out.println(line);
        } catch (Exception exception) {
            // Without a message, report the exception itself
            if (exception.getMessage() == null || exception.getMessage().length() == 0) {
                System.out.println("Error: " + exception.toString());
            } else {
                System.out.println(exception.getMessage());
            }
        }
    }

    // Constructors
    public ArchiveBuilder(String directoryName, String outZipFilename, ArrayList<String> contents) throws Exception {
        // An empty rootDirectory keeps the directory's own name as the top-level entry.
        this(directoryName, outZipFilename, "", contents);
    }

    // A non-empty rootDirectory replaces the top-level directory name in the archive entries
    public ArchiveBuilder(String directoryName, String outZipFilename, String rootDirectory, ArrayList<String> contents) throws Exception {
        try {
            // Initialise
            directoryName = directoryName.replace("\\", "/");
            outZipFilename = outZipFilename.replace("\\", "/");

            // Check directory validity
            File directory = new File(directoryName);

            if (!directory.exists()) {
                throw new Exception("Directory to zip: " + directoryName + " does not exist");
            }

            // Isolate the local name for the directory and create the zip file
            String localFilename = directory.getName();

            // The archive is created before the tree is walked. If an exception occurs later, this
            // stream is left open and a partial file remains.
            zipOut = new ZipOutputStream(new FileOutputStream(outZipFilename));

            // Process the entire user's directory tree
            // (the base comes from the File's path, which drops a trailing "/": "Contract1/" gives "Contract1/...")
            String base = directory.getPath().substring(0, directory.getPath().length() - localFilename.length());

            // The count includes every directory entry, including the top-level one, plus each
            // non-hidden file.
            int entriesWritten = processDirectory(directory, base, rootDirectory);

            // Complete and close the zip output stream
            zipOut.close();

            // Validate the output file
            File zipFile = new File(outZipFilename);

            if (!zipFile.exists()) {
                throw new Exception("Unable to create archive file (" + zipFile.getName() + ")");
            }

            contents.add("\t" + entriesWritten + " files and directories written to " + outZipFilename);
            contents.add("\tTo view the contents of the archive file, type: jar tf " + outZipFilename);
        } catch (Exception e) {
            throw e;
        }
    }

    public ArchiveBuilder(String[] directoryNames, String outZipFilename, ArrayList<String> contents) throws Exception {
        try {
            // Create the archive file
            zipOut = new ZipOutputStream(new FileOutputStream(outZipFilename));

            // Process each directory in the array
            int entriesWritten = 0;

            // Every directory uses an empty root, so each keeps its own name as the top level. Two
            // directories with the same name would produce duplicate entry names, which
            // ZipOutputStream rejects.
            for (String directoryName : directoryNames) {
                // Check directory validity
                directoryName = directoryName.replace("\\", "/");
                File directory = new File(directoryName);

                if (!directory.exists()) {
                    throw new Exception("Directory to zip: " + directoryName + " does not exist");
                }

                // Isolate the local name for the directory
                String localFilename = directory.getName();

                // Process the entire user's directory tree
                // (the base comes from the File's path, which drops a trailing "/")
                String base = directory.getPath().substring(0, directory.getPath().length() - localFilename.length());
                entriesWritten += processDirectory(directory, base, "");
            }

            // Close the zip output stream
            zipOut.close();

            // Validate the output file
            File zipFile = new File(outZipFilename);

            if (!zipFile.exists()) {
                throw new Exception("Unable to create archive file (" + zipFile.getName() + ")");
            }

            contents.add("Archive status\u00a8" + entriesWritten + " files and directories written");
        } catch (Exception e) {
            throw e;
        }
    }

    private int processDirectory(File directory, String base, String rootDirectory) throws Exception {
        // Starts at 1 to count this directory's own entry.
        int entriesWritten = 1;

        try {
            // Write the directory entry plus any sub-directory entires
            String name = directory.getPath().replace("\\", "/");
            // A trailing "/" marks the entry as a directory in the zip format.
            name = name.substring(base.length()) + "/";

            if (rootDirectory.length() > 0) {
                // Only the first path segment is replaced. With root "X", "Contract1/sub/" becomes
                // "X/sub/".
                String[] nameParts = name.split("/");
                nameParts[0] = rootDirectory;
                name = nameParts[0];
                for (int index = 1; index < nameParts.length; index++) {
                    name += "/" + nameParts[index];
                }
                name += "/";
            }

            zipOut.putNextEntry(new ZipEntry(name));
            zipOut.closeEntry();

            // listFiles returns null for an unreadable directory, which makes the loop throw.
            File[] fileList = directory.listFiles();

            for (File entry : fileList) {
                if (entry.isDirectory()) {
                    // Subdirectory
                    entriesWritten += processDirectory(entry, base, rootDirectory);
                } else {
                    // File in current directory (hidden files are skipped)
                    if (!entry.getName().startsWith(".")) {
                        writeOneEntryToZipFile(name, entry);
                        entriesWritten++;
                    }
                }
            }

            return entriesWritten;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * The input stream is only closed on success; an exception during the copy leaves it open.
     */
    private void writeOneEntryToZipFile(String base, File file) throws Exception {
        byte[] buf = new byte[1024];

        try {
            // Create input stream for this file entry
            FileInputStream in = new FileInputStream(file);
            zipOut.putNextEntry(new ZipEntry(base + file.getName()));

            // Write the file entry
            int len = 0;

            // A read returns -1 at end of file, which ends the loop. A 1024-byte buffer copies
            // larger files in chunks.
            while ((len = in.read(buf)) > 0) {
                zipOut.write(buf, 0, len);
            }

            // Complete the entry
            zipOut.closeEntry();
            in.close();
        } catch (Exception e) {
            throw e;
        }
    }

    // Replaces spaces in the last path component with underscores
    private String cleanseFilename(String filename) {
        // For "a b/c d.zip" only the last part changes, giving "a b/c_d.zip".
        if (filename.indexOf("/") < 0) {
            filename = filename.replace(" ", "_");
            return filename;
        }

        String lastPart = filename.substring(filename.lastIndexOf("/") + 1).replace(" ", "_");
        filename = filename.substring(0, filename.lastIndexOf("/") + 1) + lastPart;
        return filename;
    }
}
