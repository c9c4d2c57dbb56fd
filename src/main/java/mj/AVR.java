/*
 * Holds one record of three strings (attribute, value and regex) and moves such records between
 * the console, tab-separated text lines, the Populator-loaded sources and print streams. The value
 * is checked against the regex only through the constructor, set and setValue. Keyboard and file
 * reading assign all three fields directly. The generic set and getAsString pick a field by its
 * name as a string and throw for any other name. The static readers turn Populator's untyped list
 * into typed lists or arrays, and the writers emit a heading line followed by one tab-joined line
 * per record.
 */
package mj;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Scanner;

// mj.AVR

public class AVR
{
    
  // Data attributes #################################################
  private String attribute = "";
  private String value = "";
  /**
   * With the default empty regex, setValue accepts only the empty string, so a regex must be in
   * place before a non-empty value is set.
   */
  private String regex = "";
  
  /**
   * Created lazily by the no-argument readFromKeyboard and reused by later calls on this object,
   * so each object wraps System.in at most once.
   */
  private Scanner keyboard = null;
  
  // Default constructor #############################################
  public AVR ()
  {
  }
  
  // Constructor #####################################################
  public AVR (String attribute, String value, String regex) throws Exception
  {
    this.attribute = attribute;
    // The regex is assigned before setValue so the incoming value is tested against it rather than
    // the default empty one; a mismatch throws and no object is produced.
    this.regex = regex;
    setValue (value);
  }
  
  // Generic methods #################################################
  public void set (String attribute, String value) throws Exception
  {
    // Names are matched exactly and case-sensitively; only "value" passes through the regex check,
    // while attribute and regex are stored as given.
    if (attribute.equals ("attribute")) { setAttribute(value); return; }
    if (attribute.equals ("value")) { setValue(value); return; }
    if (attribute.equals ("regex")) { setRegex(value); return; }
    throw new Exception ("Unknown attribute: " + attribute);
  }
  
  public String getAsString (String attribute) throws Exception
  {
    // Concatenating with the empty string returns the text "null" for a null field instead of a
    // null reference.
    if (attribute.equals ("attribute")) { return "" + this.attribute; }
    if (attribute.equals ("value")) { return "" + value; }
    if (attribute.equals ("regex")) { return "" + regex; }
    throw new Exception ("Unknown attribute: " + attribute);
  }
  
  // Getters and setters #############################################
  public String getAttribute () { return attribute; }
  public void setAttribute (String attribute) { this.attribute = attribute; }
  public String getValue () { return value; }
  public void setValue (String value) throws Exception 
  { 
    // String.matches requires the whole value to match: "42" passes regex "\\d+" but "42a" fails.
    // On failure the old value is kept, and the message shows both strings.
    if (! value.matches (regex))
      throw new Exception ("*** Value (" + value + ") does not match " +
        "regex (" + regex + ")");
    this.value = value; 
  }
  public String getRegex () { return regex; }
  public void setRegex (String regex) { this.regex = regex; }
  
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
    // The format string receives attribute, value and regex as its first, second and third
    // arguments, in that order.
    System.out.printf (formatString, attribute, value, regex);
  }

  // readFromKeyboard methods ########################################
  public void readFromKeyboard () throws Exception
  {
    if (keyboard == null) keyboard = new Scanner (System.in);
    readFromKeyboard (keyboard);
  }

  public void readFromKeyboard (Scanner keyboard) throws Exception
  {
    System.out.print ("Enter AVR Attribute (a String) > ");
    attribute = keyboard.nextLine();
    System.out.print ("Enter AVR Value (a String) > ");
    // Each prompt consumes one whole line, and the value is stored before the new regex is read,
    // so no match is checked here.
    value = keyboard.nextLine();
    System.out.print ("Enter AVR Regex (a String) > ");
    regex = keyboard.nextLine();
  }
  
  // readFromFile methods ############################################
  public void readFromFile (Scanner in) throws Exception
  {
    // Consumes exactly one line per call, so a caller invokes this once per record; nextLine
    // throws if no line remains.
    String line = in.nextLine();
    // A negative limit keeps trailing empty strings, so a line ending in an empty regex field
    // still counts as three parts.
    String parts[] = line.split ("\t", -1);
    // Only too few parts fail; any tab-separated fields after the third are ignored.
    if (parts.length < 3)
      throw new Exception ("Line should have 3 parts, " + 
        "but has only " + parts.length + " parts");
    attribute = parts[0];
    value = parts[1];
    regex = parts[2];
  }
  
  // display methods #################################################
  public void display () throws Exception 
  {
    display (System.out, "", "\t");
  }
  
  public void display (String firstLineIndent) throws Exception 
  {
    // Field lines are indented one tab deeper than the first line, e.g. first indent "\t" gives
    // "\t\t".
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
    // getClass reports the runtime class, so a subclass prints its own name; the two header lines
    // use the first indent and the field lines use the following indent.
    out.println (firstLineIndent + "Object is an instance of the " +
      this.getClass().getName() + " class");

    out.println (firstLineIndent + "public attributes:");
    
    out.println (followingLinesIndent + "Attribute: " + 
      attribute);
    out.println (followingLinesIndent + "Value: " + 
      value);
    out.println (followingLinesIndent + "Regex: " + 
      regex);  
  }
  
  // toString methods ################################################
  @Override
  public String toString ()
  {
    return 
      "attribute:" + attribute + ", "
      + "value:" + value + ", "
      + "regex:" + regex;
  }
  
  /**
   * Joins the fields in the same order that readFromFile splits them, so a tab delimiter produces
   * a line that file reading accepts.
   */
  public String toString (String delimiter)
  {
    return 
      attribute + delimiter
      + value + delimiter
      + regex;
  }
  
  // Static methods ##################################################

  public static AVR[] readAsArray (String filename) throws Exception
  {
    ArrayList<AVR> itemsList = readAsArrayList (filename);
    // The array is sized to the list, so toArray fills it in place and returns the same array.
    AVR[] items = new AVR [itemsList.size()];
    items = itemsList.toArray (items);
    return items;
  }
  
  public static AVR[] readAsArray (String filename, String sheetName) 
    throws Exception
  {
    ArrayList<AVR> itemsList = readAsArrayList (filename, sheetName);
    AVR[] items = new AVR [itemsList.size()];
    items = itemsList.toArray (items);
    return items;
  }
  
  public static AVR[] readAsArray (Connection connection, String query) 
    throws Exception
  {
    ArrayList<AVR> itemsList = readAsArrayList (connection, query);
    AVR[] items = new AVR [itemsList.size()];
    items = itemsList.toArray (items);
    return items;
  }
  
  public static ArrayList<AVR> readAsArrayList (String filename) 
    throws Exception
  {
    // Populator is given the package-qualified class name, and each returned object is cast to
    // AVR, so a wrong element type fails here with a ClassCastException.
    ArrayList<Object> objects =
      Populator.populateArrayList ("mj.AVR", filename);
    ArrayList<AVR> items = new ArrayList<AVR>();
    for (int index = 0; index < objects.size(); index++)
      items.add ((AVR) objects.get (index));
    return items;
  }

  public static ArrayList<AVR> readAsArrayList (
    String filename, String sheetName) throws Exception
  {
    // Same as the file reader, with the sheet name passed through to Populator.
    ArrayList<Object> objects =
      Populator.populateArrayList ("mj.AVR", filename, sheetName);
    ArrayList<AVR> items = new ArrayList<AVR>();
    for (int index = 0; index < objects.size(); index++)
      items.add ((AVR) objects.get (index));
    return items;
  }

  public static ArrayList<AVR> readAsArrayList (
    Connection connection, String query)
    throws Exception
  {
    // Here the records come from the given connection and query rather than from a file.
    ArrayList<Object> objects =
      Populator.populateArrayList (connection, "mj.AVR", query);
    ArrayList<AVR> items = new ArrayList<AVR>();
    for (int index = 0; index < objects.size(); index++)
      items.add ((AVR) objects.get (index));
    return items;
  }
  public static void write (AVR[] items) throws Exception
  {
    write (System.out, items);
  }

  public static void write (ArrayList<AVR> items) 
    throws Exception
  {
    write (System.out, items);
  }

  public static void write (String filename, AVR[] items) 
    throws Exception
  {
    // The new PrintStream creates or truncates the named file, and the stream-taking write closes
    // it afterwards.
    write (new PrintStream (filename), items);
  }
  
  public static void write (String filename, ArrayList<AVR> items) 
    throws Exception
  {
    write (new PrintStream (filename), items);
  }
  
  public static void write (PrintStream out, AVR[] items) 
    throws Exception
  {
    // The heading names the columns in the order that toString(String) writes them.
    out.println ("attribute\tvalue\tregex");
    for (AVR item : items) out.println (item.toString ("\t"));
    // Closes the stream it is given, except System.out, which is only flushed so later console
    // output still appears.
    if (out == System.out) out.flush(); else out.close();
  }
  
  public static void write (PrintStream out, ArrayList<AVR> items) 
    throws Exception
  {
    out.println ("attribute\tvalue\tregex");
    for (AVR item : items) out.println (item.toString ("\t"));
    // Same as the array version: the caller's stream is closed after writing, but System.out is
    // only flushed.
    if (out == System.out) out.flush(); else out.close();
  }

  // Main method #####################################################
  public static void main (String[] argStrings) throws Exception
  {
    AVR aVR = new AVR();
    System.out.println ("Initial values:\n\t" + aVR.toString());
    // Demonstrates the class: prints the empty defaults, reads all three fields from the console,
    // then shows the result in both text forms.
    Scanner keyboard = new Scanner (System.in);
    aVR.readFromKeyboard (keyboard);
    System.out.println ("Final values:\n\t" + aVR.toString());
    System.out.println ("Using the display method");
    aVR.display ("\t");
  }
  
}
