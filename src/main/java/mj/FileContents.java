/*
 * Describes one text file by its path relative to a base directory, its full path, its
 * modification time and size, and its lines, which are loaded lazily. Lines come from the File
 * constructor, from the array constructor or setLines, or from read(). On first need, read() loads
 * them either from the zip file given by Validator.getZipFile() or from the full path on disk. The
 * line accessors and isBeyondEndOfFile all call read() first. Ranges of lines are returned
 * numbered, with tabs expanded and HTML-sensitive characters escaped for display.
 */
package mj;

import java.io.File;
import java.util.ArrayList;

public class FileContents {
  // instance variables
  private String filename = null;
  private String fullFilename = null;
  private long lastModified = 0;
  private long length = 0;
  private String[] lines = null;
  private boolean hasBeenRead = false;
  private File zipFile = null;

  public FileContents() {
  }

  /**
   * The relative name drops the first basicPathLength characters, e.g. length 4 turns
   * "src/a/B.java" into "a/B.java"; a length longer than the path makes substring throw. The lines
   * are read at once.
   */
  public FileContents(File file, int basicPathLength) throws Exception {
    if (file == null || basicPathLength < 0) throw new Exception("*** argument(s) not initialised");
    if (!file.exists()) throw new Exception("*** Cannot locate file (" + file.getPath() + ")");
    this.filename = file.getPath().substring(basicPathLength);
    this.fullFilename = file.getPath();
    this.lastModified = file.lastModified();
    this.length = file.length();
    this.lines = TextFile.readLines(file.getPath());
  }

  /**
   * No lines are kept here, so the first line access triggers read().
   */
  public FileContents(String filename, String fullFilename, long lastModified, long length) {
    this.filename = filename;
    this.fullFilename = fullFilename;
    this.lastModified = lastModified;
    this.length = length;
  }

  public FileContents(String filename, String fullFilename, long lastModified, String[] lines) {
    this.filename = filename;
    this.fullFilename = fullFilename;
    this.lastModified = lastModified;
    // Length is taken from the lines joined with CRLF, e.g. {"ab", "c"} gives "ab\r\nc", which is
    // 5.
    this.length = Utilities.join(lines, "\r\n").length();
    this.lines = lines;
    this.hasBeenRead = (lines != null);
  }

  public String getFilename() {
    return filename;
  }

  public void setFilename(String filename) {
    this.filename = filename;
  }

  public String getName() {
    return this.filename;
  }

  public String getFullFilename() {
    return fullFilename;
  }

  public void setFullFilename(String fullFilename) {
    this.fullFilename = fullFilename;
  }

  public long getLastModified() {
    return lastModified;
  }

  public boolean isDirectory() {
    // The decision rests only on a trailing '/' in the relative name, not on the file system.
    return this.filename.endsWith("/");
  }

  public boolean isEmpty() {
    // Uses the length field, whereas getLength() reports a line count.
    return this.length == 0;
  }

  public String[] getLines() throws Exception {
    if (this.lines == null) this.read();
    return this.lines;
  }

  public ArrayList<String> getAllLines() throws Exception {
    if (this.lines == null) this.read();
    return getLines(1, this.lines.length);
  }

  public ArrayList<String> getLines(int startLineNumber, int endLineNumber) throws Exception {
    if (this.lines == null) this.read();
    // The range is 1-based and inclusive, and both ends must lie within the loaded lines with
    // start no greater than end.
    if (startLineNumber > endLineNumber || startLineNumber < 1 || startLineNumber > this.lines.length || endLineNumber < 1 || endLineNumber > this.lines.length) throw new Exception("*** Cannot retrieve lines " + startLineNumber + "-" + endLineNumber + " from " + this.filename + " ***");
    ArrayList<String> partialLines = new ArrayList<String>();
    // Tabs become three spaces before escaping, and the number is formatted by Utilities.spaceFill
    // with width 3, then ". ".
    for (int i = startLineNumber; i <= endLineNumber; i++) partialLines.add(Utilities.spaceFill(i, 3) + ". " + sanitise(this.lines[i - 1].replace("\t", "   ")));
    return partialLines;
  }

  public long getLength() {
    // Returns 0 until lines are loaded and does not call read().
    return this.lines == null ? 0 : this.lines.length;
  }

  public void setLines(String[] lines) {
    this.lines = lines;
    this.hasBeenRead = (lines != null);
  }

  public void setZipFile(File zipFile) {
    this.zipFile = zipFile;
  }

  public boolean isBeyondEndOfFile(int endLineNumber) throws Exception {
    // Loads the lines if needed and then reports whether the end line is past the last one.
    if (this.filename == null) throw new Exception("*** filename not initialised");
    if (this.lines == null) this.read();
    return endLineNumber > this.lines.length;
  }

  public void read() throws Exception {
    if (this.lines != null) return; // already read
    // The zip location is fetched on every read and replaces any value given to setZipFile.
    this.zipFile = Validator.getZipFile();
    if (this.zipFile != null) {
      // The entry is looked up by the relative filename, while the disk branch uses the full path.
      this.lines = ZipUtilities.getLines(this.zipFile, this.filename);
    } else {
      File file = new File(this.fullFilename);
      if (!file.exists()) throw new Exception("*** Cannot locate file (" + this.fullFilename + ") ***");
      if (file.isDirectory()) throw new Exception("*** Cannot read (" + this.fullFilename + ") - it is a directory ***");
      this.lines = TextFile.readLines(this.fullFilename);
    }
  }

  public String toString() {
    // Reports the line count only if lines are already loaded; it never triggers a read.
    String length = this.lines == null ? "unknown size" : this.lines.length + " lines";
    return "filename:" + filename.toString() + " (" + length + "), last modified: " + this.lastModified + " (" + Utilities.getW3CDate(this.lastModified) + (")");
  }

  /**
   * Escapes backslashes first, for the JavaScript string that the line is written into, then <, >
   * and double quotes. Ampersands and single quotes pass through unchanged.
   */
  private String sanitise(String string) {
    string = string.replace("\\", "\\\\");
    string = string.replace("<", "&lt;");
    string = string.replace(">", "&gt;");
    string = string.replace("\"", "&quot;");
    return string;
  }

}
