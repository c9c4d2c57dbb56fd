package mj;

import com.drew.imaging.jpeg.JpegMetadataReader;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.Tag;

import java.io.File;
import java.io.PrintStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Scanner;

/**
* A (simple) representation of a JPEG attribute
*
*/
public class JpegAttribute {

  //-----------------------------------------------------------------------------------
  // members
  //-----------------------------------------------------------------------------------

  private String className = "";   // one of the "families"
  private String attribute = "";   // the tag
  private String value     = "";   // the value

  /**
   * The Scanner is created on first use and then kept, so repeated readFromKeyboard calls share
   * one reader of System.in. A fresh Scanner on each call could buffer input that the next call
   * would never see.
   */
  private Scanner keyboard = null;


  //-----------------------------------------------------------------------------------
  // constructors
  //-----------------------------------------------------------------------------------

  /**
  * Constructor
  */
  public JpegAttribute() {
    // Deliberately blank
  }

  /**
  * Constructor
  * @param className String
  * @param attribute String
  * @param value     String
  */
  public JpegAttribute(String className, String attribute, String value) {
    // Values are stored as given, with no null check. A null field prints as the text "null" in
    // toString and in display.
    this.className = className;
    this.attribute = attribute;
    this.value     = value;
  }

  //-----------------------------------------------------------------------------------
  // methods
  //-----------------------------------------------------------------------------------

  /**
  * Set values
  * @param  attribute        The attribute
  * @param  value            The value
  * @throws Exception        If the attribute is unknown
  */
  public void set(String attribute, String value) throws Exception {
    // The names are case-sensitive and match the field names. getAsString accepts the same three
    // names, so a name accepted here is accepted there and in toHTMLTableRow. A null attribute
    // throws NullPointerException before any field is touched.
    if (attribute.equals("className"))
      setClassName(value);
    else if (attribute.equals("attribute"))
      setAttribute(value);
    else if (attribute.equals("value"))
      setValue(value);
    else
      throw new Exception("Unknown attribute: " + attribute);
  }

  /**
  * Get value as a string
  * @param  attribute        The attribute
  * @return value            The value as a String
  * @throws Exception        If the attribute is unknown
  */
  public String getAsString(String attribute) throws Exception {
    // Concatenating with "" turns a null field into the text "null", so this method never returns
    // null.
    if (attribute.equals("className"))
      return "" + className;
    if (attribute.equals("attribute"))
      return "" + this.attribute;
    if (attribute.equals("value"))
      return "" + value;
    throw new Exception("Unknown attribute: " + attribute);
  }

  /**
  * Get className
  *
  * @return String
  */
  public String getClassName() {
    return className;
  }

  /**
  * Set className
  *
  * @param className  String
  */
  public void setClassName(String className) {
    this.className = className;
  }



  /**
  * Get attribute
  *
  * @return String
  */
  public String getAttribute() {
    return attribute;
  }

  /**
  * Set attribute
  *
  * @param attribute  String
  */
  public void setAttribute(String attribute) {
    this.attribute = attribute;
  }



  /**
  * Get value
  *
  * @return String
  */
  public String getValue() {
    return value;
  }

  /**
  * Set value
  *
  * @param value  String
  */
  public void setValue(String value) {
    this.value = value;
  }

  /**
  * Print the values of this object
  */
  public void print() {
    System.out.print(toString());
  }

  /**
  * Print the values of this object, followed by a new line
  */
  public void println() {
    System.out.println(toString());
  }

  /**
  * Print the values of this object, using the supplied format string
  * @param  formatString format string
  */
  public void printf(String formatString) {
    // The format string receives three arguments, always in the order className, attribute, value.
    // For example, "%s|%s|%s%n" prints "Exif|Width|640".
    System.out.printf(formatString, className, attribute, value);
  }


  /**
  * Read into our params from the keyboard
  * @throws Exception
  */
  public void readFromKeyboard() throws Exception {
    if (keyboard == null)
      keyboard = new Scanner(System.in);
    // This delegates to the overload that takes a Scanner, so callers with their own Scanner, such
    // as main, can share one.
    readFromKeyboard(keyboard);
  }

  /**
  * Read into our params from the keyboard
  * @param  keyboard Scanner
  * @throws Exception
  */
  public void readFromKeyboard(Scanner keyboard) throws Exception {
    // Each field takes the whole line. Pressing Enter alone gives an empty string, and any spaces
    // inside the line are kept.
    System.out.print("Enter " + "JpegAttribute" + " Class name (a String) > ");
    className = keyboard.nextLine();

    System.out.print("Enter " + "JpegAttribute" + " Attribute (a String) > ");
    attribute = keyboard.nextLine();

    System.out.print("Enter " + "JpegAttribute" + " Value (a String) > ");
    value = keyboard.nextLine();
  }

  /**
  * Read from a tab-delimited line in a file
  * @param  in Scanner
  * @throws Exception if the line has fewer than 3 parts
  */
  public void readFromFile(Scanner in) throws Exception {
    // The negative split limit keeps trailing empty strings, so "a\tb\t" yields 3 parts with an
    // empty value. Parts after the third are ignored. At end of input, nextLine throws
    // NoSuchElementException.
    String[] parts = in.nextLine().split("\t", -1);
    if (parts.length < 3)
      throw new Exception("Line should have 3 parts, but has only " + parts.length + " parts");
    className = parts[0];
    attribute = parts[1];
    value = parts[2];
  }

  /**
  * Display the values in this object on System.out
  * @throws Exception
  */
  public void display() throws Exception {
    display(System.out, "", "\t");
  }

  /**
  * Display the values in this object on System.out, indented by the supplied string
  * @param  firstLineIndent String
  * @throws Exception
  */
  public void display(String firstLineIndent) throws Exception {
    // Following lines are indented one tab deeper than the first line.
    display(System.out, firstLineIndent, firstLineIndent + "\t");
  }

  /**
  * Display the values in this object on System.out indented by the supplied strings
  * @param  firstLineIndent   String
  * @param  followingLinesIndent   String
  * @throws Exception
  */
  public void display(String firstLineIndent, String followingLinesIndent) throws Exception {
    display(System.out, firstLineIndent, followingLinesIndent);
  }

  /**
  * Display the values in this object
  */
  public void display(PrintStream out) throws Exception {
    display(out, "", "\t");
  }

  /**
  * Display the values in this object, indented by the supplied string
  * @param  firstLineIndent String
  */
  public void display(PrintStream out, String firstLineIndent) throws Exception {
    // As with the System.out overload, following lines get one extra tab.
    display(out, firstLineIndent, firstLineIndent + "\t");
  }

  /**
  * Display the values in this object indented by the supplied strings
  * @param  firstLineIndent   String
  * @param  followingLinesIndent   String
  * @throws Exception
  */
  public void display(PrintStream out, String firstLineIndent, String followingLinesIndent) throws Exception {
    // getClass() returns the runtime class, so a subclass reports its own name.
    out.println(firstLineIndent + "Object is an instance of the " + getClass().getName() + " class");
    out.println(firstLineIndent + "public attributes:");
    out.println(followingLinesIndent + "Class name: " + className);
    out.println(followingLinesIndent + "Attribute: " + attribute);
    out.println(followingLinesIndent + "Value: " + value);
  }


  /**
  * Present our values as a comma delimited string of name:value pairs
  * @return A string containing our fields separated by delimiters but no leading or trailing delimiters
  */
  public String toString() {
    return "className:" + className
                + ", attribute:" + attribute
                + ", value:" + value;
  }



  /**
  * Present our values as a string containing our (public) fields separated by the supplied delimiter, but no leading or trailing delimiters
  * @param delimiter The delimiter
  * @return          A string containing our fields, separated by delimiters, but no leading or trailing delimiters
  */
  public String toString(String delimiter) {
    // Fields are not escaped. A delimiter inside a field adds an extra column, for example when
    // the line is read back by readFromFile with tab as the delimiter.
    return className
          + delimiter + attribute
          + delimiter + value;
  }

  /**
  * Present our properties (those with getters) as an HTML table row (<tr>...</tr>), all properties included.
  * @return           An array of strings: the opening <tr> tag, one <td>..</td> element per property, and the closing </tr> tag
  * @throws Exception if there are no properties (no getters) to report on
  */
  public String[] toHTMLTableRow() throws Exception {
    // Property names come from the class's getters and are joined with commas. That is the list
    // format the two-argument overload expects.
    String[] propertyNames = ClassUtilities.getPropertyNames(getClass());
    if ((propertyNames == null) || (propertyNames.length == 0))
      throw new Exception("*** No properties found ***");
    return toHTMLTableRow(Utilities.join(propertyNames, ","), "");
  }

  /**
  * Present the listed properties (those with getters) as an HTML table row (<tr>...</tr>)
  * @param  propertyNamesList     a list of property names, separated by commas, used to choose which properties should be included in this table and in which order. This param is case-sensitive.
  * @return           An array of strings: the opening <tr> tag, one <td>..</td> element per property, and the closing </tr> tag
  * @throws Exception If there are invalid properties in the list
  */
  public String[] toHTMLTableRow(String propertyNamesList) throws Exception {
    return toHTMLTableRow(propertyNamesList, "");
  }

  /**
  * Present the listed properties (those with getters) as an HTML table row (<tr>...</tr>)
  * @param  propertyNamesList = a list of property names, separated by commas, used to choose which properties should be included in this table and in which order. This param is case-sensitive.
  * @param  rowClassName  = a class name to be applied to the row, if not empty.
  * @return               An array of strings: the opening <tr> tag, one <td>..</td> element per property, and the closing </tr> tag
  * @throws Exception If there are invalid properties in the list
  */
  public String[] toHTMLTableRow(String propertyNamesList, String rowClassName) throws Exception {
    if (!ClassUtilities.areValidProperties(getClass(), propertyNamesList))
        throw new Exception("*** Invalid list of property names ***");

    // The default only closes the tag. With rowClassName "odd", the opening tag becomes "<tr
    // class='odd'>".
    String rowClassNameString = ">";
    if ((rowClassName != null) && (rowClassName.length() > 0))
      rowClassNameString = " class='" + rowClassName + "'>";

    ArrayList<String> rowList = new ArrayList<String>();
    rowList.add("<tr" + rowClassNameString);

    // Names are trimmed only for the value lookup. The cell's class attribute keeps the untrimmed
    // name, so "a, value" gives class=' value'. Values are HTML-escaped before insertion.
    for (String propertyName : propertyNamesList.split(",")) {
      rowList.add(" <td class='" + propertyName + "'>" + XMLUtilities.xmlSanitise(getAsString(propertyName.trim())) + "</td>");
    }
    rowList.add("</tr>");

    // The array holds the opening tag, then one cell per listed property in list order, then
    // "</tr>".
    return Utilities.toArray(rowList);
  }

  //-----------------------------------------------------------------------------------
  // static methods
  //-----------------------------------------------------------------------------------

  /**
  * Read a collection of JpegAttribute objects as a static array from the supplied source.
  * If the file is an image file (ending with jpg or jpeg, with no regard for case), then the jpeg metadata is read.
  * Otherwise, this is effectively a gateway to the Populator class.
  * @param  filename Either an image filename or a data filename
  * @return          Static array of JpegAttribute objects
  * @throws Exception
  */
  public static JpegAttribute[] readAsArray(String filename) throws Exception {
    // The extension test ignores case: "a.JPEG" and "b.jpg" are read as images, while "c.jpgx" and
    // "d.jpg.txt" go to Populator.
    if (filename.toLowerCase().matches("^.*\\.jpe?g$")) // image file
      return readAsArrayFromImageFile(filename);
    ArrayList<JpegAttribute> itemsList = readAsArrayList(filename);
    // The array is sized to the list, so toArray fills and returns this same array.
    JpegAttribute[] items = new JpegAttribute[itemsList.size()];
    items = itemsList.toArray(items);
    return items;
  }

  /**
  * Read a collection of JpegAttribute objects as a static array from the supplied image (jpeg) file source.
  * @param  filename jpg or jpeg filename
  * @return          Static array of JpegAttribute objects, one element per tag
  * @throws Exception
  */
  public static JpegAttribute[] readAsArrayFromImageFile(String filename) throws Exception {
    // This repeats the check made in readAsArray because this method is also public and can be
    // called directly.
    if (!filename.toLowerCase().matches("^.*\\.jpe?g$")) // must be jpeg
      throw new Exception("*** File (" + filename + ") must have a jpg extension");
    ArrayList<JpegAttribute> itemsList = readAsArrayListFromImageFile(filename);
    JpegAttribute[] items = new JpegAttribute[itemsList.size()];
    items = itemsList.toArray(items);
    return items;
  }

  /**
  * Read a collection of JpegAttribute objects as a static array from the supplied source.
  * Note: this is effectively a gateway to the Populator class
  * @param  filename   The source filename
  * @param  sheetName  if reading from Excel, which sheet to read from, if not the first one
  * @return          Static array of JpegAttribute objects
  * @throws Exception
  */
  public static JpegAttribute[] readAsArray(String filename, String sheetName) throws Exception {
    ArrayList<JpegAttribute> itemsList = readAsArrayList(filename, sheetName);
    JpegAttribute[] items = new JpegAttribute[itemsList.size()];
    items = itemsList.toArray(items);
    return items;
  }

  /**
  * Read a collection of JpegAttribute objects as a static array from the supplied source
  * Note: this is effectively a gateway to the Populator class
  * @param  connection  SQL connection
  * @param  query    SQL query
  * @return          Static array of JpegAttribute objects
  * @throws Exception
  */
  public static JpegAttribute[] readAsArray(Connection connection, String query) throws Exception {
    ArrayList<JpegAttribute> itemsList = readAsArrayList(connection, query);
    JpegAttribute[] items = new JpegAttribute[itemsList.size()];
    items = itemsList.toArray(items);
    return items;
  }

  /**
  * Read a collection of JpegAttribute objects as an ArrayList from the supplied source.
  * Note: this is effectively a gateway to the Populator class
  * @param  filename The source filename
  * @return          ArrayList of JpegAttribute objects
  * @throws Exception
  */
  public static ArrayList<JpegAttribute> readAsArrayList(String filename) throws Exception {
    // Populator returns plain Objects. The cast below throws ClassCastException if any element is
    // not a JpegAttribute.
    ArrayList<Object> objects = Populator.populateArrayList("mj.JpegAttribute", filename);
    ArrayList<JpegAttribute> items = new ArrayList<JpegAttribute>();
    for (int index = 0; index < objects.size(); index++) {
      items.add((JpegAttribute)objects.get(index));
    }
    return items;
  }

  /**
  * Read a collection of JpegAttribute objects as an ArrayList from the supplied image (jpg) file source.
  * @param  filename jpg or jpeg filename
  * @return          ArrayList of JpegAttribute objects, one element per tag
  * @throws Exception
  */
  public static ArrayList<JpegAttribute> readAsArrayListFromImageFile(String filename) throws Exception {
    if (!filename.toLowerCase().matches("^.*\\.jpe?g$")) // must be jpeg
      throw new Exception("*** File (" + filename + ") must have a jpg extension");
    // Existence is tested before isFile, so a missing path and a directory produce different
    // messages.
    File jpegFile = new File(filename);
    if (!jpegFile.exists())
      throw new Exception("*** Cannot locate " + filename + " ***");
    if (!jpegFile.isFile())
      throw new Exception("*** " + filename + " is not a file ***");
    // One JpegAttribute is produced per tag, in directory order and then tag order. A file with no
    // tags yields an empty list.
    Metadata metadata = com.drew.imaging.ImageMetadataReader.readMetadata(jpegFile);

    // iterate through metadata directories
    Iterator directories = metadata.getDirectoryIterator();
    ArrayList<JpegAttribute> jpegAttributes = new ArrayList<JpegAttribute>();
    while (directories.hasNext()) {
      Directory directory = (Directory)directories.next();
      // iterate through tags, each of the form "[className] attribute - value"
      Iterator tags = directory.getTagIterator();
      while (tags.hasNext()) {
        Tag tag = (Tag)tags.next();
        // Tag text is expected to look like "[Directory] Tag name - value". Any tag that does not
        // fit aborts the whole read; it is not skipped.
        String tagString = tag.toString();
        // Validity checks
        if (!tagString.matches("^\\[.+\\].+ \\- .*$"))
          throw new Exception("*** Ill-formed (" + tagString + ") ***");
        // indexOf returns the first occurrence. A "]" or " -" inside the directory or tag name
        // therefore moves the split point, and the order checks below reject positions that come
        // out of sequence.
        int openSquareBracketPosition = tagString.indexOf("[");
        int closeSquareBracketPosition = tagString.indexOf("]");
        int hyphenPosition = tagString.indexOf(" -");
        if ((openSquareBracketPosition < 0) || (closeSquareBracketPosition < 0) || (hyphenPosition < 0)
            || (openSquareBracketPosition >= closeSquareBracketPosition)
            || (closeSquareBracketPosition >= hyphenPosition))
            throw new Exception("*** (" + tagString + ") is ill-formed ***");
        // Extract data
        String className = tagString.substring(openSquareBracketPosition+1,closeSquareBracketPosition).trim();
        // Worked example: "[Exif] Width - 640 pixels" has "]" at index 5 and " -" at index 12.
        // That gives className "Exif", attribute "Width", and value "640 pixels" taken from index
        // 14 and trimmed.
        String attribute = tagString.substring(closeSquareBracketPosition+1,hyphenPosition).trim();
        String value = "";
        // This guard leaves the value empty when the text ends at the hyphen, and so avoids
        // reading past the end of the string.
        if (hyphenPosition < tagString.length()-1)
          value = tagString.substring(hyphenPosition+2).trim();
        // Trimming can leave a name of only blanks empty, which the regex alone would allow.
        if ((className.length() == 0) || (attribute.length() == 0))
          throw new Exception("*** (" + tagString + ") is ill-formed ***");
        jpegAttributes.add(new JpegAttribute(className, attribute, value));
      }
    }
    return jpegAttributes;
  }


  /**
  * Read a collection of JpegAttribute objects as an ArrayList from the supplied source.
  * Note: this is effectively a gateway to the Populator class
  * @param  filename   The source filename
  * @param  sheetName  if reading from Excel, which sheet to read from, if not the first one
  * @return          ArrayList of JpegAttribute objects
  * @throws Exception
  */
  public static ArrayList<JpegAttribute> readAsArrayList(String filename, String sheetName) throws Exception {
    ArrayList<Object> objects = Populator.populateArrayList("mj.JpegAttribute", filename, sheetName);
    ArrayList<JpegAttribute> items = new ArrayList<JpegAttribute>();
    for (int index = 0; index < objects.size(); index++) {
      items.add((JpegAttribute)objects.get(index));
    }
    return items;
  }

  /**
  * Read a collection of JpegAttribute objects as an ArrayList from the supplied source
  * Note: this is effectively a gateway to the Populator class
  * @param  connection  SQL connection
  * @param  query    SQL query
  * @return          ArrayList of JpegAttribute objects
  * @throws Exception
  */
  public static ArrayList<JpegAttribute> readAsArrayList(Connection connection, String query) throws Exception {
    ArrayList<Object> objects = Populator.populateArrayList(connection, "mj.JpegAttribute", query);
    ArrayList<JpegAttribute> items = new ArrayList<JpegAttribute>();
    for (int index = 0; index < objects.size(); index++) {
      items.add((JpegAttribute)objects.get(index));
    }
    return items;
  }

  /**
  * Write out a static array of JpegAttribute objects, tab-delimited, to System.out
  * @param  items         to dump
  * @throws Exception
  */
  public static void write(JpegAttribute[] items) throws Exception {
    write(System.out, items);
  }

  /**
  * Write out a collection of JpegAttribute objects, tab-delimited, to System.out
  * @param  items         to dump
  * @throws Exception
  */
  public static void write(ArrayList<JpegAttribute> items) throws Exception {
    write(System.out, items);
  }

  /**
  * Write out a static array of JpegAttribute objects to a tab-delimited text file
  * @param  filename      Text filename
  * @param  items         to dump
  * @throws Exception
  */
  public static void write(String filename, JpegAttribute[] items) throws Exception {
    // new PrintStream(filename) creates the file or truncates an existing one.
    write(new PrintStream(filename), items);
  }

  /**
  * Write out a collection of JpegAttribute objects to a tab-delimited text file
  * @param  filename      Text filename
  * @param  items JpegAttribute (a list of)
  * @throws Exception
  */
  public static void write(String filename, ArrayList<JpegAttribute> items) throws Exception {
    write(new PrintStream(filename), items);
  }

  /**
  * Write out a static array of JpegAttribute objects, tab-delimited, then close the stream unless it is System.out
  * @param  out           the print stream to write to
  * @param  items JpegAttribute (an array of)
  * @throws Exception
  */
  public static void write(PrintStream out, JpegAttribute[] items) throws Exception {
    // header line
    out.println("className" + "\t" + "attribute" + "\t" + "value");
    // data lines
    for (JpegAttribute item : items) {
      // The stream is closed after writing, except System.out, which is only flushed.
      out.println(item.toString("\t"));
    }
    if (out != System.out)
      out.close();
    else
      out.flush();
  }

  /**
  * Write out a collection of JpegAttribute objects, tab-delimited, then close the stream unless it is System.out
  * @param  out           the print stream to write to
  * @param  items JpegAttribute (a list of)
  * @throws Exception
  */
  public static void write(PrintStream out, ArrayList<JpegAttribute> items) throws Exception {
    // header line
    out.println("className" + "\t" + "attribute" + "\t" + "value");
    // data lines
    for (JpegAttribute item : items) {
      // The header line and the field order match readFromFile: className, attribute, value.
      out.println(item.toString("\t"));
    }
    if (out != System.out)
      out.close();
    else
      out.flush();
  }

  /**
  * Main method for test purposes only
  * Does the following:
  * 1) Instantiates a JpegAttribute object with default values and displays them on System.out.
  * 2) Prompts the user for new values and displays them.
  * 3) Displays the object using the display method.
  * @param  argStrings not used
  * @throws  Exception
  */
  public static void main(String[] argStrings) throws Exception {

    // The no-argument constructor leaves all three fields as empty strings.
    JpegAttribute jpegAttribute = new JpegAttribute();
    System.out.println("Initial values:\n\t" + jpegAttribute.toString());
    Scanner keyboard = new Scanner(System.in);
    jpegAttribute.readFromKeyboard(keyboard);
    System.out.println("Final values:\n\t" + jpegAttribute.toString());
    System.out.println("Using the display method");
    jpegAttribute.display("\t");

  } // end of main

} // end of class
