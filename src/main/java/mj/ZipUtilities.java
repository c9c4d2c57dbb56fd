package mj;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipUtilities {

  public static void main(String args[]) throws Exception { 
    try {
      if (args.length < 2)
        throw new Exception("Zip filename and operation need to be supplied"); ;  
   
      File zipFile = new File(args[0]);
      if (!zipFile.exists())
        throw new Exception("Cannot locate zip file (" + args[0] + ")");         
      if (!zipFile.isFile())
        throw new Exception("Zip 'file' (" + args[0] + ") is not a file");  
        
      String operation = args[1].trim().toLowerCase();
      // Operation is compared after trimming and lower-casing, so "LIST " is accepted.
      if (!operation.matches("^(list|longlist)$"))
        throw new Exception("Unknown zip file operation (" + operation + ")");         

      if (operation.equals("list"))
        listZipFile(zipFile,false);
        
      if (operation.equals("longlist"))
        listZipFile(zipFile,true);
    }
    catch (Exception exception) {
      // Errors are reported on standard output with an "Error~" prefix instead of propagating.
      System.out.println("Error~" + exception.toString());
    }
  }    
  
  public static void writeZipFile(File zipFile, ArrayList<File> componentFilesList) throws Exception {
    //
    // Wrapper for writeZipFile(<File>,<File[]>)
    //
    if (componentFilesList == null || componentFilesList.size() == 0)
      throw new Exception("*** Uninitialised argument");
    // Converts to an array so both overloads share one write path; the empty-list check above runs
    // before this conversion.
    File[] componentFiles = new File[componentFilesList.size()];
    componentFiles = componentFilesList.toArray(componentFiles);
    writeZipFile(zipFile,componentFiles);
  }
  
  public static void writeZipFile(File zipFile, File[] componentFiles) throws Exception {
  	if (zipFile == null || componentFiles == null || componentFiles.length == 0)
  	  throw new Exception("*** Uninitialised argument(s)");
  	// An existing zip file is never overwritten; the caller must remove it first.
  	if (zipFile.exists())
  	  throw new Exception("*** Cannot create (" + zipFile.getPath() + ") - file already exists");
    ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
    int componentIndex = 0;
    String componentNumberString;
    // Width of the entry number is the digit count of the total, e.g. 120 files give width 3 and
    // names Entry_001 to Entry_120, so names sort in write order.
    int numberOfDigits = ("" + componentFiles.length).length();
    for (File componentFile : componentFiles) {
      // Entry numbers start at 1 while componentIndex starts at 0.
      componentNumberString = Utilities.zeroFill(componentIndex + 1,numberOfDigits);
      writeOneEntryToZipFile(out,"Entry_" + componentNumberString,componentFile);
      componentIndex++;
    }
   	out.close();
   	if (!zipFile.exists() || !zipFile.isFile())
  	  throw new Exception("*** Failed to write zip file (" + zipFile.getPath() + ")");
    // Entries are read back in archive order, so index i here is the entry written for
    // componentFiles[i]; the size check relies on that order matching the write loop above.
    ZipEntry[] zipEntries = getEntries(zipFile.getPath());
    for (componentIndex = 0; componentIndex < componentFiles.length; componentIndex++) {
      // getSize() returns the uncompressed length, so it compares directly against the source file
      // length; a file that changed between read and check also throws here.
      if (componentFiles[componentIndex].length() != zipEntries[componentIndex].getSize())
        throw new Exception("*** Mismatch in zip entry (" + componentFiles[componentIndex].getPath() + ") - size: " + componentFiles[componentIndex].length() + ", entry size: " + zipEntries[componentIndex].getSize());
    }
  }
  
  private static void writeOneEntryToZipFile(ZipOutputStream out, String entryName, File file) throws Exception {
    // The whole file is read into memory before the entry is written, so entry size is bounded by
    // what fits in a byte array.
    byte[] bytes = Utilities.readBinaryFile(file.getPath());
    out.putNextEntry(new ZipEntry(entryName));
    out.write(bytes,0,bytes.length);
    out.closeEntry();
  }

  public static void listZipFile(File zipFile, boolean longList) throws Exception {
    ZipFile zip = new ZipFile(zipFile.getPath());
    Enumeration<? extends ZipEntry> e = zip.entries();
    if (longList)
      System.out.println("Entry Name\tType\tExtension\tSize\tLast Modified");
    while (e.hasMoreElements()) {
      ZipEntry entry = e.nextElement();
      if (longList) {
        // In zip format a trailing "/" marks a directory entry.
        boolean isDir = entry.getName().endsWith("/");
        long size = isDir ? 0 : entry.getSize();
        String extension = "";
        if (!isDir) {
          // A dot at position 0 (hidden-style names) or as the last character gives no extension.
          int stopPosition = entry.getName().lastIndexOf(".");
          if (stopPosition > 0 && stopPosition < entry.getName().length() - 1)
            extension = entry.getName().substring(stopPosition + 1).toLowerCase();
        }
        String lastModified = Utilities.getW3CTime(entry.getTime());
        System.out.printf("%s\t%s\t%s\t%8d\t%s\n",entry.getName(),isDir ? "directory" : "file",extension,size,lastModified);
      }
      else {
        System.out.println(entry.getName());
      }
    }
  }
  
  public static ArrayList<String> getZipFileEntryNames(File zipFile) throws Exception {
    ArrayList<String> entryNames = new ArrayList<String>();
    ZipFile zip = new ZipFile(zipFile.getPath());
    Enumeration<? extends ZipEntry> e = zip.entries();
    while (e.hasMoreElements()) {
      ZipEntry entry = e.nextElement();
      entryNames.add(entry.getName());
    }
    return entryNames;
  }

  public static ZipEntry[] getEntries(File zipFile) throws Exception {
    return getEntries(zipFile.getPath());
  }

  public static ZipEntry[] getEntries(String zipFilename) throws Exception {
    ZipEntry[] entries = null;
    ZipFile zip = new ZipFile(zipFilename);
    Enumeration<? extends ZipEntry> e = zip.entries();
    ArrayList<ZipEntry> zipEntryList = new ArrayList<ZipEntry>();
    while (e.hasMoreElements()) {
      zipEntryList.add(e.nextElement());
    }
    entries = new ZipEntry[zipEntryList.size()];
    entries = zipEntryList.toArray(entries);
    return entries;
  }
  
  public static boolean hasEntry(String zipFilename, String filename) throws Exception {
    //
    // Returns true if zip file has an entry whose name ends with filename
    //
    ZipFile zip = new ZipFile(zipFilename);
    Enumeration<? extends ZipEntry> e = zip.entries();
    while (e.hasMoreElements()) {
      ZipEntry entry = e.nextElement();
      // Suffix match, so "A.java" also matches "dir/BA.java".
      if (entry.getName().endsWith(filename))
        return true;
    }
    return false;
  }

  public static boolean hasEntryWhichMatches(File zipFile, String pattern) throws Exception {
    //
    // Returns true if zip file has an entry whose name matches pattern
    //
    ZipFile zip = new ZipFile(zipFile);
    Enumeration<? extends ZipEntry> e = zip.entries();
    while (e.hasMoreElements()) {
      ZipEntry entry = e.nextElement();
      // String.matches needs the pattern to match the whole entry name, not just part of it.
      if (entry.getName().matches(pattern))
        return true;
    }
    return false;
  }

  public static String sourceFilesInDirectory(String zipFilename, String filename) throws Exception {
  	//
  	// Returns comma separated list of file names in the src directory containing filename
  	// - this routine is brittle as it depends on the existence of a src directory in the
  	// file structure.
  	//
    String sourceFilenames = "";
    String separator = "";
    int srcPosition = filename.indexOf("/src/");
    if (srcPosition < 0)
      throw new Exception("No src directory in " + filename + " - cannot identify source files in that directory");
    // The directory kept is everything up to and including the first "/src/", e.g.
    // "a/b/src/x/Y.java" gives "a/b/src/".
    String directoryPath = filename.substring(0,srcPosition) + "/src/";
    ZipFile zip = new ZipFile(zipFilename);
    Enumeration<? extends ZipEntry> e = zip.entries();
    while (e.hasMoreElements()) {
      ZipEntry entry = e.nextElement();
      // indexOf must be at least 0, so the src path may appear anywhere in the entry name,
      // including at its start. Names ending in "/" are directory entries and are skipped.
      if (entry.getName().indexOf(directoryPath) >= 0 && !entry.getName().endsWith("/")) {
        // Only the part after the last "/" is kept, so files from nested directories under src
        // appear by bare name and may repeat.
        sourceFilenames = sourceFilenames + separator + entry.getName().substring(entry.getName().lastIndexOf("/")+1);
        separator = ", ";
      }
    }
    return sourceFilenames;
  }
  
  public static void listZipEntry(File zipFile, String entryName) throws Exception {
    //
    // Lists the source of the entry in the zip file - the entry name
    // just needs to end with entryName but it shouldn't be the case 
    // that there is more than one
    //
    ZipUtilities.listZipEntry(zipFile,entryName,"Line");
  }

  public static void listZipEntry(String zipFilename, String entryName) throws Exception {
    //
    // Lists the source of the entry in the zip file - the entry name
    // just needs to end with entryName but it shouldn't be the case 
    // that there is more than one
    //
    ZipUtilities.listZipEntry(zipFilename,entryName,"Line");
  }

  public static void listZipEntry(File zipFile, String entryName, String heading) throws Exception {
    //
    // Lists the source of the entry in the zip file - the entry name
    // just needs to end with entryName but it shouldn't be the case 
    // that there is more than one
    //
    ZipUtilities.listZipEntry(zipFile.getPath(),entryName,heading);
  }

  public static void listZipEntry(String zipFilename, String entryName, String heading) throws Exception {
    //
    // Lists the source of the entry in the zip file - the entry name
    // just needs to end with entryName but it shouldn't be the case 
    // that there is more than one
    //
    System.out.println("Listing of " + entryName + " in " + zipFilename);
    for (String line : getLines(zipFilename,entryName))
    	System.out.println("\t" + heading + ": " + line);
  }
  
  public static String[] getLines(File zipFile, String entryName) throws Exception {
    //
    // Returns array of lines of the entry in the zip file - the entry name
    // just needs to end with entryName but it shouldn't be the case that
    // there is more than one
    //
    return getLines(zipFile.getPath(),entryName);
  }
  
  public static String[] getLines(String zipFilename, String entryName) throws Exception {
    //
    // Returns array of lines of the entry in the zip file - the entry name
    // just needs to end with entryName but it shouldn't be the case that
    // there is more than one
    //
    String contents = "";
    ZipFile zip = new ZipFile(zipFilename);
    Enumeration<? extends ZipEntry> e = zip.entries();
    while (e.hasMoreElements()) {
      ZipEntry entry = e.nextElement();
      // Matching is by name suffix, so every matching entry is read, and later matches overwrite
      // contents; only the last match in archive order is returned.
      if (entry.getName().endsWith(entryName)) {
        // An empty entry yields a zero-length array rather than the one empty string that split
        // would give.
        if (entry.getSize() == 0L)
          return new String[0];
        InputStream in = zip.getInputStream(entry);
        int bufferSize = 16 * 1024;
        byte[] buffer = new byte[bufferSize];
        int bytesRead = 0;
        while ((bytesRead = in.read(buffer)) > 0) {
          // Bytes are decoded per chunk with the platform default charset, so a multi-byte
          // character split across a 16 KB chunk boundary may decode incorrectly.
          contents = contents + new String(buffer,0,bytesRead);
        }
        in.close();
        // Carriage returns are stripped so CRLF and LF text split into the same lines.
        contents = contents.replace("\r","");
      }
    }
    // When no entry matches, contents is still empty and split returns a single empty string.
    return contents.split("\n");
  }

}
