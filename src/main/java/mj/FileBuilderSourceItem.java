/*
 * Holds four text-backed properties (item, source, row, parameters) and converts them between
 * keyboard input, tab-separated lines, database or spreadsheet rows, and several output forms.
 * Text input from the keyboard and from file lines goes through set(name, value), which checks for
 * null and routes to the typed setters; row is the only property parsed, as an int. The static
 * readers hand the fully qualified class name to Populator and cast what it returns. The static
 * writers print a header and then one tab-joined line per object, in the same column order that
 * readFromFile expects.
 */
package mj;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Scanner;

public class FileBuilderSourceItem implements IScalarTypesAccessorMethods {

  private static final String DEFAULT_ITEM = "";
  private static final int DEFAULT_ROW = 0;
  private static final String DEFAULT_PARAMETERS = "";

  // instance variables
  private String item             = DEFAULT_ITEM;
  /**
   * Both item and source start from DEFAULT_ITEM, so a new object has empty strings for every text
   * property and 0 for row.
   */
  private String source           = DEFAULT_ITEM;
  private int row                 = DEFAULT_ROW;
  private String parameters       = DEFAULT_PARAMETERS;

  /**
   * One Scanner on System.in is shared by every instance, so keyboard reads from different objects
   * draw on the same input buffer.
   */
  private static Scanner keyboard = new Scanner(System.in);

  public FileBuilderSourceItem() {
  }

  /**
   * The String setters throw on null, so any null text argument aborts construction; the int row
   * is stored without checks.
   */
  public FileBuilderSourceItem(String item, String source, int row, String parameters) throws Exception {
    setItem(item);
    setSource(source);
    setRow(row);
    setParameters(parameters);
  }

  // Methods
  // property list manipulation methods
  public String[] getPropertyNames() throws Exception {
    // The length test always passes for this literal array, so the names always go through
    // Utilities.checkProperties against this class before they are returned.
    String[] names = { "item" , "source" , "row" , "parameters" };
    if (names.length > 0) Utilities.checkProperties(getClass(), names);
    return names;
  }

  public String[] getMandatoryPropertyNames() throws Exception {
    // Source is the only mandatory name, and the optional list holds the other three, so together
    // the two lists cover all four names.
    String[] names = { "source" };
    if (names.length > 0) Utilities.checkProperties(getClass(), names);
    return names;
  }

  public String[] getOptionalPropertyNames() throws Exception {
    String[] names = { "item" , "row" , "parameters" };
    if (names.length > 0) Utilities.checkProperties(getClass(), names);
    return names;
  }
  // end of property list manipulation methods

  public String getAsString(String parameterName) throws Exception {
    // Names must match exactly and case matters, so "Row" throws Unknown attribute; prefixing ""
    // turns the int row into decimal text, e.g. 7 becomes "7".
    if (parameterName  == null) throw new Exception("*** Uninitialised argument");
    if (parameterName.equals("item")) return "" + item;
    if (parameterName.equals("source")) return "" + source;
    if (parameterName.equals("row")) return "" + row;
    if (parameterName.equals("parameters")) return "" + parameters;
    else throw new Exception("Unknown attribute: " + parameterName);
  }

  public void set(String parameterName, String value) throws Exception {
    // Both arguments are checked before dispatch; for "row", setRow(String) parses the value, so
    // text such as "abc" throws from Integer.parseInt instead of being stored.
    if (parameterName  == null || value == null) throw new Exception("*** Uninitialised argument(s)");
    if (parameterName.equals("item")) {
      setItem(value);
      return;
    }
    if (parameterName.equals("source")) {
      setSource(value);
      return;
    }
    if (parameterName.equals("row")) {
      setRow(value);
      return;
    }
    if (parameterName.equals("parameters")) {
      setParameters(value);
      return;
    }
    throw new Exception("Unknown attribute: " + parameterName);
  }

  public String getItem() {
    return item;
  }

  public void setItem(String value) throws Exception {
    if (value  == null) throw new Exception("*** Uninitialised argument");
    item = value;
  }

  public String getSource() {
    return source;
  }

  public void setSource(String value) throws Exception {
    if (value  == null) throw new Exception("*** Uninitialised argument");
    source = value;
  }

  public int getRow() {
    return row;
  }

  public void setRow(String value) throws Exception {
    if (value  == null) throw new Exception("*** Uninitialised argument");
    // Integer.parseInt accepts an optional sign but no surrounding whitespace, so " 3" throws and
    // row is left unchanged.
    row = Integer.parseInt(value);
  }

  /**
   * Any int is accepted, negatives included.
   */
  public void setRow(int value) throws Exception {
    row = value;
  }

  public String getParameters() {
    return parameters;
  }

  public void setParameters(String value) throws Exception {
    if (value  == null) throw new Exception("*** Uninitialised argument");
    parameters = value;
  }

  public void readFromKeyboard() throws Exception {
    // A new Scanner is created only when the shared one is null; the work is then done by the
    // Scanner overload.
    if (keyboard == null) keyboard = new Scanner(System.in);
    readFromKeyboard(keyboard);
  }

  public void readFromKeyboard(Scanner keyboard) throws Exception {
    // Each prompt takes a whole line, in the order item, source, row, parameters; if the row line
    // does not parse, the exception stops the sequence with item and source already updated.
    System.out.print("Enter FileBuilderSourceItem Item (a String) > ");
    set("item", keyboard.nextLine());
    System.out.print("Enter FileBuilderSourceItem Source (a String) > ");
    set("source", keyboard.nextLine());
    System.out.print("Enter FileBuilderSourceItem Row (an int) > ");
    set("row", keyboard.nextLine());
    System.out.print("Enter FileBuilderSourceItem Parameters (a String) > ");
    set("parameters", keyboard.nextLine());
  }

  public void readFromFile(Scanner in) throws Exception {
    // Columns are positional in the same order as the header written by write(). A trailing empty
    // parameters column is kept by the negative split limit, so "a\tb\t3\t" gives 4 parts.
    String[] parts = in.nextLine().split("\t", -1);
    // Columns past the fourth are ignored, and a line with fewer than four columns throws before
    // any property changes.
    if (parts.length < 4) throw new Exception("Line should have 4 parts, but has only " + parts.length + " parts");
    set("item", parts[0]);
    set("source", parts[1]);
    set("row", parts[2]);
    set("parameters", parts[3]);
  }

  public void display() throws Exception {
    // The defaults are no indent on the two header lines and one tab on the attribute lines.
    this.display(System.out, "", "\t");
  }

  public void display(String firstLineIndent) throws Exception {
    // The following-lines indent is the first indent plus one tab, so "\t" gives "\t\t".
    this.display(System.out, firstLineIndent, firstLineIndent + "\t");
  }

  public void display(String firstLineIndent, String followingLinesIndent) throws Exception {
    this.display(System.out, firstLineIndent, followingLinesIndent);
  }

  public void display(PrintStream out) throws Exception {
    this.display(out, "", "\t");
  }

  public void display(PrintStream out, String firstLineIndent) throws Exception {
    this.display(out, firstLineIndent, firstLineIndent + "\t");
  }

  public void display(PrintStream out, String firstLineIndent, String followingLinesIndent) throws Exception {
    for (String line : getDisplayLines(firstLineIndent, followingLinesIndent)) out.println(line);
  }

  public ArrayList<String> getDisplayLines() throws Exception {
    return getDisplayLines("", "\t");
  }

  public ArrayList<String> getDisplayLines(String firstLineIndent) throws Exception {
    return getDisplayLines(firstLineIndent, firstLineIndent + "\t");
  }

  public ArrayList<String> getDisplayLines(String firstLineIndent, String followingLinesIndent) throws Exception {
    ArrayList<String> lines = new ArrayList<String>();
    // The two heading lines use the first indent and the four attribute lines use the following
    // indent, in property order.
    lines.add(firstLineIndent + "Object is an instance of the " + this.getClass().getName() + " class");
    lines.add(firstLineIndent + "public attributes:");
    lines.add(followingLinesIndent + "Item: " + item);
    lines.add(followingLinesIndent + "Source: " + source);
    lines.add(followingLinesIndent + "Row: " + row);
    lines.add(followingLinesIndent + "Parameters: " + parameters);
    return lines;
  }

  public String toString() {
    // Produces labelled pairs, e.g. "item:a, source:b, row:3, parameters:x".
    String line = "item:" + item;
    line = line + ", source:" + source;
    line = line + ", row:" + row;
    line = line + ", parameters:" + parameters;
    return line;
  }

  public String toHttpString() throws Exception {
    // Each value goes through Utilities.urlEncode, while the names and the & separators are
    // written as they are.
    String line = "item=" + Utilities.urlEncode("" + item);
    line = line + "&source=" + Utilities.urlEncode("" + source);
    line = line + "&row=" + Utilities.urlEncode("" + row);
    line = line + "&parameters=" + Utilities.urlEncode("" + parameters);
    return line;
  }

  public String toString(String delimiter) {
    // Values are joined as they are, in the order item, source, row, parameters; write() uses this
    // with a tab to match its header.
    String line = "" + item;
    line = line + delimiter + source;
    line = line + delimiter + row;
    line = line + delimiter + parameters;
    return line;
  }

  public String[] toHTMLTableRow() throws Exception {
    // The names from ClassUtilities are joined with commas to form the list for the full overload,
    // with no row class; an empty or null result throws first.
    String[] propertyNames = ClassUtilities.getPropertyNames(this.getClass());
    if (propertyNames == null || propertyNames.length == 0) throw new Exception("*** No properties found ***");
    return toHTMLTableRow(Utilities.join(propertyNames, ","), "");
  }

  public String[] toHTMLTableRow(String propertyNamesList) throws Exception {
    return toHTMLTableRow(propertyNamesList, "");
  }

  public String[] toHTMLTableRow(String propertyNamesList, String rowClassName) throws Exception {
    // The whole list is checked with ClassUtilities before any markup is built.
    if (!ClassUtilities.areValidProperties(this.getClass(), propertyNamesList)) throw new Exception("*** Invalid list of property names ***");
    String rowClassNameString = ">";
    // A class attribute is added only for a non-empty name, e.g. "odd" gives "<tr class='odd'>";
    // otherwise the tag is plain "<tr>".
    if (rowClassName != null && rowClassName.length() > 0) rowClassNameString = " class='" + rowClassName + "'>";
    ArrayList<String> rowList = new ArrayList<String>();
    rowList.add("<tr" + rowClassNameString);
    // The name is trimmed only for the value lookup, so "item, row" looks up "row" but writes
    // class=' row'. Values are HTML-escaped before insertion.
    for (String propertyName: propertyNamesList.split(",")) rowList.add(" <td class='" + propertyName + "'>" + XMLUtilities.xmlSanitise(getAsString(propertyName.trim())) + "</td>");
    rowList.add("</tr>");
    // The result is the opening tr line, one td line per listed name in list order, and the
    // closing tr line.
    return Utilities.toArray(rowList);
  }

  public static FileBuilderSourceItem[] readAsArray(String filename) throws Exception {
    return readAsArray(filename, false);
  }

  public static FileBuilderSourceItem[] readAsArray(String filename, boolean headingsFirstLineRequired) throws Exception {
    ArrayList<FileBuilderSourceItem> itemsList = readAsArrayList(filename, headingsFirstLineRequired);
    // The array is sized from the list so toArray fills it instead of allocating another.
    FileBuilderSourceItem[] items = new FileBuilderSourceItem[itemsList.size()];
    items = itemsList.toArray(items);
    return items;
  }

  public static FileBuilderSourceItem[] readAsArray(String filename, String sheetName) throws Exception {
    return readAsArray(filename, sheetName, false);
  }

  public static FileBuilderSourceItem[] readAsArray(String filename, String sheetName, boolean headingsFirstLineRequired) throws Exception {
    ArrayList<FileBuilderSourceItem> itemsList = readAsArrayList(filename, sheetName, headingsFirstLineRequired);
    FileBuilderSourceItem[] items = new FileBuilderSourceItem[itemsList.size()];
    items = itemsList.toArray(items);
    return items;
  }

  /**
   * Rows come from the query run on the given connection, through the list-returning overload.
   */
  public static FileBuilderSourceItem[] readAsArray(Connection connection, String query) throws Exception {
    ArrayList<FileBuilderSourceItem> itemsList = readAsArrayList(connection, query);
    FileBuilderSourceItem[] items = new FileBuilderSourceItem[itemsList.size()];
    items = itemsList.toArray(items);
    return items;
  }

  public static ArrayList<FileBuilderSourceItem> readAsArrayList(String filename) throws Exception {
    return readAsArrayList(filename, false);
  }

  public static ArrayList<FileBuilderSourceItem> readAsArrayList(String filename, boolean headingsFirstLineRequired) throws Exception {
    // Populator receives the fully qualified class name; each returned object is cast, so an
    // object of another type would throw ClassCastException.
    ArrayList<Object> objects = Populator.populateArrayList("mj.FileBuilderSourceItem", filename, headingsFirstLineRequired);
    ArrayList<FileBuilderSourceItem> items = new ArrayList<FileBuilderSourceItem>();
    for (int index = 0; index < objects.size(); index++) items.add((FileBuilderSourceItem) objects.get(index));
    return items;
  }

  public static ArrayList<FileBuilderSourceItem> readAsArrayList(String filename, String sheetName) throws Exception {
    return readAsArrayList(filename, sheetName, false);
  }

  public static ArrayList<FileBuilderSourceItem> readAsArrayList(String filename, String sheetName, boolean headingsFirstLineRequired) throws Exception {
    ArrayList<Object> objects = Populator.populateArrayList("mj.FileBuilderSourceItem", filename, sheetName, headingsFirstLineRequired);
    ArrayList<FileBuilderSourceItem> items = new ArrayList<FileBuilderSourceItem>();
    for (int index = 0; index < objects.size(); index++) items.add((FileBuilderSourceItem) objects.get(index));
    return items;
  }

  public static ArrayList<FileBuilderSourceItem> readAsArrayList(Connection connection, String query) throws Exception {
    // The connection comes first here, unlike the file overloads, where the filename comes after
    // the class name.
    ArrayList<Object> objects = Populator.populateArrayList(connection, "mj.FileBuilderSourceItem", query);
    ArrayList<FileBuilderSourceItem> items = new ArrayList<FileBuilderSourceItem>();
    for (int index = 0; index < objects.size(); index++) items.add((FileBuilderSourceItem) objects.get(index));
    return items;
  }

  public static void write(FileBuilderSourceItem[] items) throws Exception {
    write(System.out, items);
  }

  public static void write(ArrayList<FileBuilderSourceItem> items) throws Exception {
    write(System.out, items);
  }

  public static void write(String filename, FileBuilderSourceItem[] items) throws Exception {
    // new PrintStream(filename) creates or truncates the file, and the write call closes it
    // afterwards.
    write(new PrintStream(filename), items);
  }

  public static void write(String filename, ArrayList<FileBuilderSourceItem> items) throws Exception {
    write(new PrintStream(filename), items);
  }

  public static void write(PrintStream out, FileBuilderSourceItem[] items) throws Exception {
    // The header lists the columns in the order toString("\t") writes them and readFromFile reads
    // them.
    out.println("item\tsource\trow\tparameters");
    for (FileBuilderSourceItem item : items) out.println(item.toString("\t"));
    // This closes the given stream unless it is System.out, which is only flushed.
    if (out != System.out) out.close(); else out.flush();
  }

  /**
   * Same output and same close-or-flush handling as the array overload.
   */
  public static void write(PrintStream out, ArrayList<FileBuilderSourceItem> items) throws Exception {
    out.println("item\tsource\trow\tparameters");
    for (FileBuilderSourceItem item : items) out.println(item.toString("\t"));
    if (out != System.out) out.close(); else out.flush();
  }

  public static void main(String[] argStrings) throws Exception {
    // Runs an interactive demo: it prints the default values, reads all four properties from a new
    // Scanner, prints them again, and then displays them with a tab indent.
    FileBuilderSourceItem fileBuilderSourceItem = new FileBuilderSourceItem();
    System.out.println("Initial values:\n\t" + fileBuilderSourceItem.toString());
    Scanner keyboard = new Scanner(System.in);
    fileBuilderSourceItem.readFromKeyboard(keyboard);
    System.out.println("Final values:\n\t" + fileBuilderSourceItem.toString());
    System.out.println("Using the display method");
    fileBuilderSourceItem.display("\t");
  }

}
