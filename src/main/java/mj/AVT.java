/*
 * Holds one record made of a string attribute, an int value and a string type, and moves such
 * records between the console, tab-separated text lines, Populator-loaded sources and print
 * streams. Text input for the value, whether through set, keyboard or file reading, goes through
 * Integer.parseInt, and no other check is applied. The generic set and getAsString choose a field
 * by its name as a string and throw for any other name. The static readers take an optional flag
 * for a heading first line, defaulting to false, pass it to Populator and cast the results to AVT.
 * The writers print a heading line and one tab-joined line per record.
 */
package mj;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Scanner;

// mj.AVT

public class AVT
{
    
  // Data attributes #################################################
  private String attribute = "";
  /**
   * Because the value is an int, parsing throws NumberFormatException for text such as "12.5" or
   * "3000000000", which is beyond the int range.
   */
  private int value = 0;
  private String type = "";
  
  /**
   * Created lazily by the no-argument readFromKeyboard and kept for later calls on this object.
   */
  private Scanner keyboard = null;
  
  // Default constructor #############################################
  public AVT ()
  {
  }
  
  // Constructor #####################################################
  public AVT (String attribute, int value, String type)
  {
    // Unlike the setters reached through text, this constructor performs no parsing and cannot
    // fail.
    this.attribute = attribute;
    this.value = value;
    this.type = type;
  }
  
  // Generic methods #################################################
  public void set (String attribute, String value) throws Exception
  {
    if (attribute.equals ("attribute")) { setAttribute(value); return; }
    // A parse failure propagates out of set, leaving the old value in place.
    if (attribute.equals ("value"))
      { setValue( Integer.parseInt (value) ); return; }
    if (attribute.equals ("type")) { setType(value); return; }
    throw new Exception ("Unknown attribute: " + attribute);
  }
  
  public String getAsString (String attribute) throws Exception
  {
    if (attribute.equals ("attribute")) { return "" + this.attribute; }
    // The int is converted to its decimal text, e.g. 7 becomes "7".
    if (attribute.equals ("value")) { return "" + value; }
    if (attribute.equals ("type")) { return "" + type; }
    throw new Exception ("Unknown attribute: " + attribute);
  }
  
  // Getters and setters #############################################
  public String getAttribute () { return attribute; }
  public void setAttribute (String attribute) { this.attribute = attribute; }
  public int getValue () { return value; }
  public void setValue (int value) { this.value = value; }
  public String getType () { return type; }
  public void setType (String type) { this.type = type; }
  
  // Print methods ###################################################
  public void print ()
  {
    System.out.print (this.toString());
  }

  public void println ()
  {
    System.out.println (this.toString());
  }
  
  public void printf (String formatString)
  {
    // The value is passed boxed as an Integer, so a format such as "%s %d %s" fits attribute,
    // value and type in that order.
    System.out.printf (formatString, attribute, value, type);
  }

  // readFromKeyboard methods ########################################
  public void readFromKeyboard () throws Exception
  {
    if (keyboard == null) keyboard = new Scanner (System.in);
    readFromKeyboard (keyboard);
  }

  public void readFromKeyboard (Scanner keyboard) throws Exception
  {
    System.out.print ("Enter AVT Attribute (a String) > ");
    attribute = keyboard.nextLine();
    System.out.print ("Enter AVT Value (an int) > ");
    // The value line is parsed before it is stored; if parsing throws, attribute already holds the
    // new line while value and type keep their old contents, and the type prompt never appears.
    String valueString = keyboard.nextLine();
    int value = Integer.parseInt (valueString);
    setValue (value);
    System.out.print ("Enter AVT Type (a String) > ");
    type = keyboard.nextLine();
  }
  
  // readFromFile methods ############################################
  public void readFromFile (Scanner in) throws Exception
  {
    String line = in.nextLine();
    // Trailing empty parts are kept by split, so a line with an empty type still counts as three
    // parts.
    String parts[] = line.split ("\t", -1);
    // Only too few parts fail; any fields after the third are ignored.
    if (parts.length < 3)
      throw new Exception ("Line should have 3 parts, " + 
        "but has only " + parts.length + " parts");
    attribute = parts[0];
    String valueString = parts[1];
    // A bad number throws after attribute has been replaced and before type is read, so a failed
    // line can leave the record half updated.
    int value = Integer.parseInt (valueString);
    setValue (value);
    type = parts[2];
  }
  
  // display methods #################################################
  public void display () throws Exception 
  {
    display (System.out, "", "\t");
  }
  
  public void display (String firstLineIndent) throws Exception 
  {
    // Field lines are indented one tab deeper than the first line, e.g. first indent "  " gives "
    // \t".
    display (
      System.out, 
      firstLineIndent, 
      firstLineIndent + "\t");
  }
  
  public void display (
    String firstLineIndent, 
    String followingLinesIndent) throws Exception
  {
    display (System.out, firstLineIndent, followingLinesIndent);
  }
  
  public void display (PrintStream out) throws Exception  
  {
    display (out, "", "\t");
  }
  
  public void display (PrintStream out, String firstLineIndent) 
    throws Exception 
  {
    display (
      out, 
      firstLineIndent, 
      firstLineIndent + "\t");
  }
  
  public void display (PrintStream out, String firstLineIndent, 
    String followingLinesIndent) throws Exception 
  {
    // getClass gives the runtime class name; the field lines use the following indent.
    out.println (firstLineIndent + "Object is an instance of the " +
      this.getClass().getName() + " class");

    out.println (firstLineIndent + "public attributes:");
    
    out.println (followingLinesIndent + "Attribute: " + 
      attribute);
    out.println (followingLinesIndent + "Value: " + 
      value);
    out.println (followingLinesIndent + "Type: " + 
      type);  
  }
  
  // toString methods ################################################
  @Override
  public String toString ()
  {
    return 
      "attribute:" + attribute + ", "
      + "value:" + value + ", "
      + "type:" + type;
  }
  
  public String toString (String delimiter)
  {
    // Writes the fields in the column order that readFromFile splits them, with the int written as
    // decimal text so it parses back.
    return 
      attribute + delimiter
      + value + delimiter
      + type;
  }
  
  // Static methods ##################################################

  public static AVT[] readAsArray (String filename) throws Exception
  {
    // Defaults the heading flag to false; Populator decides what the flag changes.
    return readAsArray (filename, false);
  }
  
  public static AVT[] readAsArray (String filename,
    boolean headingsFirstLineRequired) throws Exception
  {
    ArrayList<AVT> itemsList = 
      readAsArrayList (filename, headingsFirstLineRequired);
    AVT[] items = new AVT [itemsList.size()];
    // toArray fills the list-sized array in place and returns it.
    items = itemsList.toArray (items);
    return items;
  }
  
  public static AVT[] readAsArray (String filename, String sheetName) 
    throws Exception
  {
    // Same default of false for the sheet-based reader.
    return readAsArray (filename, sheetName, false);
  }
  
  public static AVT[] readAsArray (String filename, String sheetName, 
    boolean headingsFirstLineRequired) throws Exception
  {
    ArrayList<AVT> itemsList = 
      readAsArrayList (filename, sheetName, headingsFirstLineRequired);
    AVT[] items = new AVT [itemsList.size()];
    items = itemsList.toArray (items);
    return items;
  }
  
  public static AVT[] readAsArray (Connection connection, String query) 
    throws Exception
  {
    ArrayList<AVT> itemsList = readAsArrayList (connection, query);
    AVT[] items = new AVT [itemsList.size()];
    items = itemsList.toArray (items);
    return items;
  }
  
  public static ArrayList<AVT> readAsArrayList (String filename) 
    throws Exception
  {
    // List form of the same default: no heading first line required.
    return readAsArrayList (filename, false);
  }
    
  public static ArrayList<AVT> readAsArrayList (String filename,
    boolean headingsFirstLineRequired) throws Exception
  {
    // The class name is given with its package, as Class.forName needs; each element is cast back to AVT.
    ArrayList<Object> objects =
      Populator.populateArrayList ("mj.AVT", filename, 
        headingsFirstLineRequired);
    ArrayList<AVT> items = new ArrayList<AVT>();
    for (int index = 0; index < objects.size(); index++)
      items.add ((AVT) objects.get (index));
    return items;
  }

  public static ArrayList<AVT> readAsArrayList (
    String filename, String sheetName) throws Exception
  {
    return readAsArrayList (filename, sheetName, false);
  }
    
  public static ArrayList<AVT> readAsArrayList (
    String filename, String sheetName, 
      boolean headingsFirstLineRequired) throws Exception
  {
    // Same qualified class name; the sheet name selects which sheet of the file is read.
    ArrayList<Object> objects =
      Populator.populateArrayList ("mj.AVT", filename, sheetName, 
        headingsFirstLineRequired);
    // Copies Populator's untyped result into a typed list, preserving its order.
    ArrayList<AVT> items = new ArrayList<AVT>();
    for (int index = 0; index < objects.size(); index++)
      items.add ((AVT) objects.get (index));
    return items;
  }

  public static ArrayList<AVT> readAsArrayList (
    Connection connection, String query)
    throws Exception
  {
    ArrayList<Object> objects =
      Populator.populateArrayList (connection, "mj.AVT", query);
    ArrayList<AVT> items = new ArrayList<AVT>();
    for (int index = 0; index < objects.size(); index++)
      items.add ((AVT) objects.get (index));
    return items;
  }
  public static void write (AVT[] items) throws Exception
  {
    write (System.out, items);
  }

  public static void write (ArrayList<AVT> items) 
    throws Exception
  {
    write (System.out, items);
  }

  public static void write (String filename, AVT[] items) 
    throws Exception
  {
    // The new PrintStream creates or truncates the named file; the stream-taking write closes it.
    write (new PrintStream (filename), items);
  }
  
  public static void write (String filename, ArrayList<AVT> items) 
    throws Exception
  {
    write (new PrintStream (filename), items);
  }
  
  public static void write (PrintStream out, AVT[] items) 
    throws Exception
  {
    // The heading lists the columns in the order that toString(String) writes them.
    out.println ("attribute\tvalue\ttype");
    for (AVT item : items) out.println (item.toString ("\t"));
    // Closes the stream it is given, except System.out, which is only flushed.
    if (out != System.out) out.close(); else out.flush();
  }
  
  public static void write (PrintStream out, ArrayList<AVT> items) 
    throws Exception
  {
    out.println ("attribute\tvalue\ttype");
    for (AVT item : items) out.println (item.toString ("\t"));
    // As above, the caller's stream is closed after writing, unless it is System.out.
    if (out != System.out) out.close(); else out.flush();
  }

  // Main method #####################################################
  public static void main (String[] argStrings) throws Exception
  {
    AVT aVT = new AVT();
    System.out.println ("Initial values:\n\t" + aVT.toString());
    // Demonstrates the class: prints the defaults, reads the three fields from the console, then
    // prints both text forms.
    Scanner keyboard = new Scanner (System.in);
    aVT.readFromKeyboard (keyboard);
    System.out.println ("Final values:\n\t" + aVT.toString());
    System.out.println ("Using the display method");
    aVT.display ("\t");
  }
  
}
