package mj;

import java.io.File;
import java.io.PrintStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * An attribute-value pair. The attribute is never null or blank once it has passed setAttribute;
 * the value is never null but may be empty.
 */
public class AV implements IScalarTypesAccessorMethods {
/*  AV Class
 ** Class to represent objects with attributes and values
 */

  private static final String EQUALS = "=";

  /**
   * These defaults are only seen through the no-argument constructor and readFromKeyboard; every
   * other constructor replaces them through the checking setters.
   */
  private String attribute = "";
  private String value = "";

  private Scanner keyboard = null;

  public static AV[] merge (AV[] array1, AV[] array2) throws Exception {
  /* public static AV[] merge (AV[] array1, AV[] array2)
   ** Merge two arrays into one
   **
   ** Sample call:
   **  AV[] a1 = new AV[3];
   **  AV[] a2 = new AV[2];
   **  AV[] a3 = merge (a1, a2);
   */
    if (array1 == null || array2 == null)
      throw new Exception ("*** Uninitialised argument");

    // Elements of array1 come first, then array2, in their original order; the AV objects
    // themselves are shared, not copied. Merging lengths 3 and 2 gives length 5, where index 3
    // maps to array2[0].
    AV[] array3 = new AV[array1.length + array2.length];
    for (int i = 0; i < array3.length; i++) {
      if (i < array1.length)
        array3[i] = array1[i];
      else
        array3[i] = array2[i - array1.length];
    }
    return array3;
  }

  public AV()
  /* public AV()
   ** Default constructor
   **
   ** Sample call:
   **  AV av = new AV();
   */
  {
  }

  public AV (String avString) throws Exception
  /* public AV (String avString)
   ** Constructor from AV string
   **
   ** Sample call:
   **  AV av = new AV("a=b");
   */
  {
    // This delegates to the colon-or-equals constructor, not to the single-separator one, so "a:b"
    // splits on the colon here.
    this (avString, false); // => separator not required
  }

  public AV (String avString
            ,char   separator) throws Exception
  /* public AV (String avString
   **           ,char   separator)
   ** Constructor from AV string and arbitrary separator char
   **
   ** Sample call:
   **  AV av = new AV("a=b", '=');
   */
  {
    this (avString, separator,true); // => separator required
  }

  public AV (String  avString
            ,char    separator
            ,boolean separatorRequired) throws Exception
  /* public AV (String  avString
   **           ,char    separator
   **           ,boolean separatorRequired)
   ** Constructor from AV string, arbitrary separator char and whether separator required
   **
   ** Sample call:
   **  AV av = new AV("a=", '=', true);
   */
  {
    if (avString == null)
      throw new Exception ("*** Uninitialised argument");

    // Only the first occurrence of the separator splits the string, so "a=b=c" yields attribute
    // "a" and value "b=c".
    int separatorPosition = avString.indexOf(separator + "");
    // With no separator and separatorRequired false, the whole string becomes the attribute and
    // the value is empty.
    if (separatorPosition < 0) { // No accepted delimiters found =>
      if (separatorRequired)
        throw new Exception ("*** No (" + separator + ") in (" + avString + ")");
      else
        separatorPosition = avString.length();
    }

    // A separator in the first position would leave an empty attribute, which setAttribute also
    // rejects; failing here gives a message that names the whole input.
    if (separatorPosition == 0)
      throw new Exception ("*** No attribute in (" + avString + ")");
    setAttribute (avString.substring(0,separatorPosition).trim());

    // This also covers the no-separator case, where separatorPosition equals the length, so
    // substring is never called past the end. For "a=" the position is 1 and the length is 2,
    // giving an empty value.
    if (separatorPosition >= avString.length() - 1) // No string after the separator
      setValue ("");
    else
      setValue (avString.substring(separatorPosition + 1).trim());
  }

  public AV (String  avString
            ,boolean separatorRequired) throws Exception
  /* public AV (String  avString
   **           ,boolean separatorRequired)
   ** Constructor from AV string and boolean identifying whether separator required
   **
   ** Sample call:
   **  AV av = new AV("a=b", false);
   */
  {
    if (avString == null)
      throw new Exception ("*** Uninitialised argument");

    // Both ':' and '=' count as separators, and whichever comes first wins. "a:b=c" gives
    // attribute "a" and value "b=c"; "a=b:c" gives attribute "a" and value "b:c".
    int colonPosition  = avString.indexOf (":");
    int equalsPosition = avString.indexOf (EQUALS);
    int delimiterPosition = -1;
    if (colonPosition < 0) // No colon found => other delimiter (or none) may be used
      delimiterPosition = equalsPosition;
    else if (equalsPosition < 0) // Colon exists, but no equals => colon used only
      delimiterPosition = colonPosition;
    else // 2 (or more) delimiters found => lowest-numbered delimiter formally determines rest of line
      delimiterPosition = (colonPosition > equalsPosition? equalsPosition: colonPosition);

    // A string with neither delimiter is accepted only when no separator is required; the whole
    // trimmed string then becomes the attribute.
    if (delimiterPosition < 0) { // No accepted delimiters found =>
      if (separatorRequired)
        throw new Exception ("*** Ill-formed attribute-value string (" + avString + ") - no separator");
      else {
        setAttribute(avString.trim());
        setValue("");
      }
    }
    else {
      // A delimiter at position 0 leaves an empty attribute, which setAttribute rejects.
      setAttribute (avString.substring(0,delimiterPosition).trim());
      setValue (delimiterPosition < avString.length() - 1? avString.substring(delimiterPosition + 1).trim(): "");
    }
  }

  public AV (String attribute
            ,String value) throws Exception
  /* public AV (String attribute
   **           ,String value)
   ** Constructor from 2 Strings
   **
   ** Sample call:
   **  AV av = new AV("a","b");
   */
  {
    setAttribute (attribute);
    setValue (value);
  }

  public AV (String attribute
            ,File file) throws Exception
  /* public AV (String attribute
   **           ,File file)
   ** Constructor from String and File
   **
   ** Sample call:
   **  AV av = new AV("file",new File(getAttribute("filespec")));
   */
  {
    setAttribute (attribute);
    // A null file throws a NullPointerException here rather than the usual uninitialised-argument
    // message. getCanonicalPath may throw IOException for an unresolvable path.
    setValue (file.getCanonicalPath());
  }

  public ArrayList<String> getAsXMLLines (String elementName) throws Exception
  /* public ArrayList<String> getAsXMLLines (String elementName)
   ** Return XML representation of AV object as array of separate lines
   **
   ** Sample call:
   **  ArrayList<String> xmlLines = av.getAsXMLLines("elementName");
   */
  {
    if (elementName == null || elementName.length() == 0)
      throw new Exception ("*** Uninitialised argument");

    ArrayList<String> lines = new ArrayList<String>();
    lines.add("<" + elementName + ">");
    // Both fields are passed through xmlSanitise so that markup characters in user text cannot
    // break the element structure. The element name itself is used as given.
    lines.add("  <attribute>" + Utilities.xmlSanitise(attribute) + "</attribute>");
    lines.add("  <value>"     + Utilities.xmlSanitise(value)     + "</value>");
    lines.add("</" + elementName + ">");
    return lines;
  }

  @Override
  public String[] getPropertyNames() throws Exception
  /* public String[] getPropertyNames()
   ** Return the property names
   */
  {
    String[] names = {"attribute", "value"};
    return names;
  }

  @Override
  public String[] getMandatoryPropertyNames() throws Exception
  /* public String[] getMandatoryPropertyNames()
   ** Return the property names of object mandatory attributes
   */
  {
    String[] names = {"attribute"};
    return names;
  }

  @Override
  public String[] getOptionalPropertyNames() throws Exception
  /* public String[] getOptionalPropertyNames()
   ** Return the property names of object optional attributes
   */
  {
    String[] names = {"value"};
    return names;
  }

  @Override
  public void set (String property, String value) throws Exception
  /* public void set (String property, String value)
   ** Set the (single-line, text) value of the named property as a String
   */
  {
    if      (property.equals("attribute")) setAttribute (value);
    else if (property.equals("value"))     setValue     (value);
    else throw new Exception ("Unknown attribute: " + property);
  }

  /**
   * The empty-string concatenation turns a null field into the text "null" instead of failing.
   */
  @Override
  public String getAsString (String property) throws Exception {
  /* public String getAsString (String property)
   ** Return any (single-line, text) property of the object as a String
   */
    if      (property.equals("attribute")) return "" + attribute;
    else if (property.equals("value"))     return "" + value;
    else throw new Exception ("Unknown attribute: " + property);
  }

  public boolean getAsBoolean() throws Exception
  /* public boolean getAsBoolean()
   ** Return value attribute of the AV object as a boolean
   **
   ** Sample call:
   **  boolean priority = getAsBoolean();
   */
  {
    // The check is case-insensitive and ignores surrounding spaces. Any text outside the eight
    // accepted words throws, rather than being read as false.
    if (!(value.trim().toLowerCase().matches ("^(t|true|y|yes|f|false|n|no)$")))
      throw new Exception ("*** " + attribute + " should be boolean, but is (" + value.trim() + ")");
    return  (value.trim().toLowerCase().matches ("^(t|true|y|yes)$"));
  }

  public int getAsInteger() throws Exception
  /* public int getAsInteger()
   ** Return value attribute of the AV object as an int
   **
   ** Sample call:
   **  int level = getAsInteger();
   */
  {
    return getAsInt();
  }

  public int getAsInt() throws Exception
  /* public int getAsInt()
   ** Return value attribute of the AV object as an int
   **
   ** Sample call:
   **  int level = getAsInt();
   */
  {
    // The pattern allows an optional leading sign. Digit strings outside the int range still pass
    // this check, so parseInt can throw NumberFormatException, for example on "2147483648".
    if (!(value.trim().matches ("^[\\+\\-]?[0-9]+$")))
      throw new Exception ("*** " + attribute + " should be an integer, but is (" + value.trim() + ")");
    return  Integer.parseInt (value.trim());
  }

  public int getAsNonNegativeInteger() throws Exception
  /* public int getAsNonNegativeInteger()
   ** Return value attribute of the AV object as a non-negative int
   **
   ** Sample call:
   **  int level = getAsNonNegativeInteger();
   */
  {
    if (!(value.trim().matches ("^[0-9]+$")))
      throw new Exception ("*** " + attribute + " should be a non-negative integer, but is (" + value.trim() + ")");
    return  Integer.parseInt (value.trim());
  }

  public int getAsPositiveInteger() throws Exception
  /* public int getAsPositiveInteger()
   ** Return value attribute of the AV object as a positive int
   **
   ** Sample call:
   **  int level = getAsPositiveInteger();
   */
  {
    // A leading zero is rejected, so "0" and "07" both fail here, although "07" would pass
    // getAsNonNegativeInteger.
    if (!(value.trim().matches ("^[1-9][0-9]*$")))
      throw new Exception ("*** " + attribute + " should be a positive integer, but is (" + value.trim() + ")");
    return  Integer.parseInt (value.trim());
  }

  public String getAttribute()
  /* public String getAttribute()
   ** Return attribute
   */
  {
    return attribute;
  }

  public void setAttribute (String attribute) throws Exception
  /* public void setAttribute (String attribute)
   ** Set attribute
   */
  {
    if (attribute == null)
      throw new Exception ("*** Uninitialised argument");
    // Trimming happens before the emptiness check, so an attribute of only spaces is rejected.
    attribute = attribute.trim();
    if (attribute.length() == 0)
      throw new Exception ("*** Empty attribute");
    // The stored attribute is the desanitised text, so encoded input is decoded exactly once on
    // the way in.
    this.attribute = Utilities.httpDesanitise(attribute);
  }

  public String getValue()
  /* public String getValue()
   ** Return value
   */
  {
    return value;
  }

  public void setValue (String value) throws Exception
  /* public void setValue (String value)
   ** Set value
   */
  {
    if (value == null)
      throw new Exception ("*** Uninitialised argument");
    
    // The value is not trimmed here, unlike the attribute; only the parsing constructors trim it.
    this.value = Utilities.desanitise(value);
  }

  public void print()
  /* public void print()
   ** Print self to System.out without newline
   **
   ** Sample call:
   **  AV av = new AV("a=b");
   **  av.print();
   */
  {
    System.out.print (this.toString());
  }

  public void println()
  /* public void println()
   ** Print self to System.out with newline
   **
   ** Sample call:
   **  AV av = new AV("a=b");
   **  av.println();
   */
  {
    System.out.println (this.toString());
  }

  public void printf (String formatString)
  /* public void printf (String formatString)
   ** Print self to System.out with format string
   **
   ** Sample call:
   **  AV av = new AV("a=b");
   **  av.printf("%15s %15s\n");
   */
  {
    System.out.printf (formatString,attribute,value);
  }

  public void readFromKeyboard() throws Exception 
  {
    // A single Scanner is created lazily and reused, because wrapping System.in in several
    // Scanners could lose buffered input.
    if (keyboard == null) keyboard = new Scanner (System.in);
    readFromKeyboard (keyboard);
  }

  public void readFromKeyboard (Scanner keyboard) throws Exception {
  /* public void readFromKeyboard (Scanner keyboard)
   ** Read object values from keyboard
   */
    System.out.print ("Enter AV Attribute (a String) > ");
    // This assigns the fields directly, bypassing setAttribute and setValue, so an empty attribute
    // and undecoded text are accepted here.
    attribute = keyboard.nextLine();

    System.out.print ("Enter AV Value (a String) > ");
    value  = keyboard.nextLine();
  }

  public void readFromFile (Scanner stream) throws Exception {
  /* public void readFromFile (Scanner stream)
   ** Read object values from file
   **
   ** Sample call:
   **  av.readFromFile(stream);
   */
    String[] parts = stream.nextLine().split("\t", -1);
    if (parts.length < 2)
      throw new Exception ("Line should have 2 parts, but has only " + parts.length + " parts");

    attribute = parts[0];
    value     = parts[1];
  }

  public void display() throws Exception
  /* public void display()
   ** Display the object and its properties to System.out
   */
  { display (System.out,"","\t"); }

  public void display (String firstLineIndent) throws Exception
  /* public void display (String firstLineIndent)
   ** Display the object and its properties to System.out
   ** First line has input String to indent; others +"\t"
   */
  { display (System.out, firstLineIndent, firstLineIndent + "\t"); }

  public void display (String firstLineIndent, String followingLinesIndent) throws Exception
  /* public void display (String firstLineIndent, String followingLinesIndent)
   ** Display the object and its properties to System.out
   ** First line has first input String to indent; others have second String
   */
  { display (System.out, firstLineIndent, followingLinesIndent); }

  public void display (PrintStream out) throws Exception
  /* public void display (PrintStream out)
   ** Display the object and its properties to the input PrintStream
   ** Tab each line, except the first
   */
  { display (out, "", "\t"); }

  public void display (PrintStream out, String firstLineIndent) throws Exception
  /* public void display (PrintStream out, String firstLineIndent)
   ** Display the object and its properties to the input PrintStream
   ** First line has input String to indent; others +"\t"
   */
  { display (out, firstLineIndent, firstLineIndent + "\t"); }

  public void display (PrintStream out
                      ,String firstLineIndent
                      ,String followingLinesIndent) throws Exception
  /* public void display (PrintStream out
   **                     ,String firstLineIndent
   **                     ,String followingLinesIndent)
   ** Display the object and its properties to the input PrintStream
   ** First line has first input String to indent; others have second String
   */
  {
    out.println (firstLineIndent    + "Object is an instance of the " + this.getClass().getName() + " class");
    out.println (firstLineIndent    + "public attributes:");

    out.println (followingLinesIndent + "Attribute: " + attribute);
    out.println (followingLinesIndent + "Value: "     + value);
  }

  @Override
  public String toString()
  /* public String toString()
   ** Return any variable as a String
   **
   ** Sample call:
   **  AV av   = new AV("a","b");
   **  String s= av.toString() + " is an AV";
   */
  {
    return "attribute:" + attribute + ", value:" + value;
  }

  public String toString (String delimiter)
  /* public String toString (String delimiter)
   ** Return attribute and value as a String, separated by the delimiter
   **
   ** Sample call:
   **  AV av   = new AV("a","b");
   **  String s= av.toString (":") + " is an AV";
   */
  {
    return attribute + delimiter + value;
  }

  public String toExportedString () throws Exception
  /* public String toExportedString ()
   ** Return object as a String with object replacements for newlines, etc
   **
   ** Sample call:
   **  String s = av.toExportedString ();
   */
  { return Utilities.toExportedString(this); }

  public String toHttpString() throws Exception
  /* public String toHttpString()
   ** Return object as http string
   **
   ** Sample call:
   **  String s = av.toHttpString ();
   */
  { return toHttpSanitisedString(EQUALS); }

  public String toHttpSanitisedString() throws Exception
  /* public String toHttpSanitisedString()
   ** Return object as http string
   **
   ** Sample call:
   **  String s = av.toHttpSanitisedString ();
   */
  { return toHttpSanitisedString(EQUALS); }

  /**
   * The delimiter is not sanitised, so it stays literal and can be split on. toHttpString and
   * toHttpSanitisedString() both use "=".
   */
  public String toHttpSanitisedString (String delimiter) throws Exception
  /* public String toHttpSanitisedString (String delimiter)
   ** Return object as http string
   **
   ** Sample call:
   **  String s = av.toHttpSanitisedString (":");
   */
  { return Utilities.httpSanitise(attribute) + delimiter + Utilities.httpSanitise(value); }

  public static AV[] readAsArray (String[] lines) throws Exception
  /* public static AV[] readAsArray (String[] lines)
   ** Populate AV array from input string array
   ** Does not assume a first line of attribute names
   **
   ** Sample call:
   **  av = AV.readAsArray(lines);
   */
  { return readAsArray(lines, false); }

  public static AV[] readAsArray (ArrayList<String> lineList) throws Exception
  /* public static AV[] readAsArray (ArrayList<String> lineList)
   ** Populate AV array from input ArrayList object
   ** Does not assume a first line of attribute names
   **
   ** Sample call:
   **  av = AV.readAsArray(lines);
   */
  { return readAsArray(lineList, false); }

  public static AV[] readAsArray (ArrayList<String> lineList
                                 ,boolean headingsFirstLineRequired) throws Exception
  /* public static AV[] readAsArray (ArrayList<String> lineList
   **                                ,boolean headingsFirstLineRequired)
   ** Populate AV array from input ArrayList object with optional heading line
   **
   ** Sample call:
   **  av = AV.readAsArray(lines);
   */
  {
    String[] lines = new String[lineList.size()];
    lines = lineList.toArray(lines);
    return readAsArray(lines,headingsFirstLineRequired);
  }

  public static AV[] readAsArray (String[] lines
                                 ,boolean headingsFirstLineRequired) throws Exception
  /* public static AV[] readAsArray (String[] lines
   **                                ,boolean headingsFirstLineRequired)
   ** Populate AV array from input string array with optional heading line
   **
   ** Sample call:
   **  av = AV.readAsArray (lines, true);
   */
  {
    // Population goes through the class name, so the string "mj.AV" must match this class's
    // package and name.
    Object[] objects = Populator.populateArray ("mj.AV", lines, headingsFirstLineRequired);
    AV[] avArray = new AV[objects.length];
    for (int i = 0; i < objects.length; i++) avArray[i] = (AV) objects[i];
    return avArray;
  }

  public static AV[] readAsArray (String filename) throws Exception {
  /* public static AV[] readAsArray (String filename)
   ** Populate AV array from input file
   ** Does not assume a first line of attribute names
   **
   ** Sample call:
   **  av = AV.readAsArray(filename);
   */
    return readAsArray (filename,false);
  }

  public static AV[] readAsArray (String  filename
                                 ,boolean headingsFirstLineRequired) throws Exception 
  /* public static AV[] readAsArray (String  filename
   **                                ,boolean headingsFirstLineRequired)
   ** Populate AV array from input file with optional heading line
   **
   ** Sample call:
   **  av = AV.readAsArray (filename, true);
   */
  {
    ArrayList<AV> itemsList = readAsArrayList (filename, headingsFirstLineRequired);
    AV[] items = new AV[itemsList.size()];
    items = itemsList.toArray(items);
    return items;
  }

  public static AV[] readAsArray (String filename, String sheetName) throws Exception {
  /* public static AV[] readAsArray (String filename, String sheetName)
   ** Populate AV array from worksheet 'sheetName' of Excel file 'filename'
   **
   ** Sample call:
   **  av = AV.readAsArray (file, sheetName);
   */
    return readAsArray (filename, sheetName, false);
  }

  public static AV[] readAsArray (String  filename
                                 ,String  sheetName
                                 ,boolean headingsFirstLineRequired) throws Exception
  /* public static AV[] readAsArray (String  filename
   **                                ,String  sheetName
   **                                ,boolean headingsFirstLineRequired)
   ** Populate AV array from worksheet 'sheetName' of Excel file 'filename'
   ** Optional heading line
   **
   ** Sample call:
   **  av = AV.readAsArray (filename, sheetName, true);
   */
  {
    ArrayList<AV> itemsList = readAsArrayList (filename, sheetName, headingsFirstLineRequired);
    AV[] items = new AV[itemsList.size()];
    items = itemsList.toArray(items);
    return items;
  }

  public static AV[] readAsArray (Connection connection
                                 ,String query) throws Exception
  /* public static AV[] readAsArray (Connection connection
   **                                ,String query)
   ** Populate AV array from database query
   */
  {
    ArrayList<AV> itemsList = readAsArrayList (connection, query);
    AV[] items = new AV[itemsList.size()];
    items = itemsList.toArray(items);
    return items;
  }

  public static ArrayList<AV> readAsArrayList (String filename) throws Exception {
  /* public static ArrayList<AV> readAsArrayList (String filename)
   ** Populate AV list from input file
   ** Does not assume a first line of attribute names
   **
   ** Sample call:
   **  av = AV.readAsArrayList (file);
   */
    return readAsArrayList (filename,false); 
  }

  public static ArrayList<AV> readAsArrayList (String  filename
                                              ,boolean headingsFirstLineRequired) throws Exception 
  /* public static ArrayList<AV> readAsArrayList (String  filename
   **                                             ,boolean headingsFirstLineRequired)
   ** Populate AV list from input file with optional heading line
   **
   ** Sample call:
   **  av = AV.readAsArrayList (filename, true);
   */
  {
    ArrayList<Object> objects = Populator.populateArrayList ("mj.AV", filename, headingsFirstLineRequired);
    ArrayList<AV>     items = new ArrayList<AV>();
    for (int index = 0; index < objects.size(); index++) items.add((AV) objects.get(index));

    return items;
  }

  public static ArrayList<AV> readAsArrayList (String filename, String sheetName) throws Exception {
  /* public static ArrayList<AV> readAsArrayList (String filename, String sheetName)
   ** Populate AV list from worksheet 'sheetName' of Excel file 'filename'
   **
   ** Sample call:
   **  av = AV.readAsArrayList (file, sheetName);
   */
    return readAsArrayList (filename, sheetName, false);
  }

  public static ArrayList<AV> readAsArrayList (String  filename
                                              ,String  sheetName
                                              ,boolean headingsFirstLineRequired) throws Exception
  /* public static ArrayList<AV> readAsArrayList (String  filename
   **                                             ,String  sheetName
   **                                             ,boolean headingsFirstLineRequired)
   ** Populate AV list from worksheet 'sheetName' of Excel file 'filename'
   ** Optional heading line
   **
   ** Sample call:
   **  av = AV.readAsArrayList (filename, sheetName, true);
   */
  {
    ArrayList<Object> objects = Populator.populateArrayList ("mj.AV", filename, sheetName, headingsFirstLineRequired);
    ArrayList<AV>     items = new ArrayList<AV>();
    for (int index = 0; index < objects.size(); index++) items.add ((AV) objects.get(index));
    return items;
  }

  public static ArrayList<AV> readAsArrayList (Connection connection
                                              ,String query) throws Exception
  /* public static ArrayList<AV> readAsArrayList (Connection connection
   **                                             ,String query)
   ** Populate AV list from database query
   */
  {
    ArrayList<Object> objects = Populator.populateArrayList (connection, "mj.AV", query);
    ArrayList<AV>     items = new ArrayList<AV>();
    for (int index = 0; index < objects.size(); index++) items.add ((AV) objects.get(index));
    return items;
  }

  public static void write (AV[] items) throws Exception
  /* public static void write (AV[] items)
   ** Write AV array to System.out
   **
   ** Sample call:
   **  av = AV.readAsArray (file, true);
   **  AV.write (av);
   */
  { write (System.out, items); }

  public static void write (ArrayList<AV> items) throws Exception
  /* public static void write (ArrayList<AV> items)
   ** Write AV list to System.out
   **
   ** Sample call:
   **  av = AV.readAsArrayList (file, true);
   **  AV.write (av);
   */
  { write (System.out, items); }

  public static void write (String  filename
                           ,AV[] items) throws Exception
  /* public static void write (String  filename
   **                          ,AV[] items)
   ** Write AV array to named file
   **
   ** Sample call:
   **  av = AV.readAsArray (file, true);
   **  AV.write (file, av);
   */
  { write (new PrintStream(filename), items); }

  public static void write (String  filename
                           ,ArrayList<AV> items) throws Exception
  /* public static void write (String  filename
   **                          ,ArrayList<AV> items)
   ** Write AV list to named file
   **
   ** Sample call:
   **  av = AV.readAsArrayList (file, true);
   **  AV.write (file, av);
   */
  { write (new PrintStream(filename), items); }

  public static void write (PrintStream out
                           ,AV[] items) throws Exception
  /* public static void write (PrintStream out
   **                          ,AV[] items)
   ** Write AV array (header row and values) to print stream, then close it unless it is System.out
   **
   ** Sample call:
   **  av = AV.readAsArray (file, true);
   **  AV.write (out, av);
   */
  {
    // The header row names the two properties in the same tab-separated layout as the data lines.
    out.println ("attribute" + "\t" + "value");
    for (AV item: items)
      out.println (item.toString("\t"));
    // This closes the caller's stream too, except System.out, which is only flushed so later
    // console output still appears.
    if (out == System.out) out.flush(); else out.close();
  }

  public static void write (PrintStream out
                           ,ArrayList<AV> items) throws Exception
  /* public static void write (PrintStream out
   **                          ,ArrayList<AV> items) throws Exception
   ** Write AV list (header row and values) to print stream, then close it unless it is System.out
   **
   ** Sample call:
   **  av = AV.readAsArrayList (file, true);
   **  AV.write (out, av);
   */
  {
    out.println ("attribute" + "\t" + "value");
    for (AV item: items)
      out.println (item.toString("\t"));
    if (out == System.out) out.flush(); else out.close();
  }

  public static void main (String[] argStrings) throws Exception {
  /* public static void main (String[] argStrings)
   ** Entry point for testing
   **
   ** Sample call:
   **  java mj.AV
   */
    AV av = new AV();
    System.out.println ("Initial values:" + "\n\t" + av.toString());

    Scanner keyboard = new Scanner (System.in);
    av.readFromKeyboard (keyboard);

    System.out.println ("Final values:" + "\n\t" + av.toString());

    System.out.println ("Using the display method");
    av.display ("\t");
  }
}
