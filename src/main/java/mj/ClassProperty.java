/*
 * Holds three text values (a property's name, type and validation) and moves them between memory
 * and text. Values enter through the constructors, the attribute-keyed set method, prompts read
 * from a Scanner, or one tab-separated line per readFromFile call. They leave through toString,
 * printf, the display overloads and the static write overloads, which print a header row and then
 * one tab-delimited row per item. The static readAsArray and readAsArrayList overloads pass the
 * class name "mj.ClassProperty", with a file, a sheet or a database query, to
 * Populator.populateArrayList and cast each returned element to ClassProperty. No value is checked
 * or converted anywhere in this class.
 */
package mj;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Scanner;

/**
 ** <P>The <CODE>ClassProperty</CODE> class provides data holding services for another class.</P>
 ** 
 ** <!--
 ** @method    ClassProperty()
 ** @method    ClassProperty(String name, String type, String validation)
 ** @method    set(String attribute, String value)
 ** @method    getAsString(String attribute)
 ** @method    getName() : String
 ** @method    setName(String name)
 ** @method    getType() : String
 ** @method    setType(String type)
 ** @method    getValidation() : String
 ** @method    setValidation(String validation)
 ** @method    print()
 ** @method    println()
 ** @method    readFromKeyboard()
 ** @method    toString() : String
 ** @field     name: String
 ** @field     type: String
 ** @field     validation: String
 ** -->
 **
 **/

public class ClassProperty {
    
    /** 
     ** <P>Name of the property held in this <CODE>ClassProperty</CODE> object</P>
     **/
    
    private String name = "";
    
    /** 
     ** <P>Type of the property held in this <CODE>ClassProperty</CODE> object</P>
     **/
    
    private String type = "";
    
    /** 
     ** <P>Validation of the property held in this <CODE>ClassProperty</CODE> object</P>
     **/
    
    private String validation = "";
    
    /**
     ** Scanner used for reading from standard input (ie keyboard) - must only be created once
     **/
    
    private Scanner keyboard = null;
    
    /**
     ** <P>This method provides a 'default' <CODE>ClassProperty</CODE> object.</P>
     ** <P>Set up with all 'empty' values; no checks take place.</P>
     **/
      
    public ClassProperty() {}
    
    /**
     ** <P>This method provides a <CODE>ClassProperty</CODE> object with the given values.</P>
     **/
      
    public ClassProperty(String name, String type, String validation) {
        
        // Values are stored as given, null included, with no checks.
        this.name = name;
        this.type = type;
        this.validation = validation;
    }
    
    /**
     * Dispatches on the exact, case-sensitive attribute name to the matching setter. A null
     * attribute throws NullPointerException from equals, and an unknown name such as "Name"
     * reaches the generic exception below.
     */
    public void set(String attribute, String value)
        throws Exception
    {
        if (attribute.equals("name")) {
            setName(value);
            return;
        }
        if (attribute.equals("type")) {
            setType(value);
            return;
        }
        if (attribute.equals("validation")) {
            setValidation(value);
            return;
        }
        
        throw new Exception("Unknown attribute: " + attribute);
    }
    
    /**
     * Uses the same three attribute names as set. Concatenating with "" turns a null field into
     * the text "null" instead of returning null, so after new ClassProperty(null, "int", "") a
     * call to getAsString("name") gives "null".
     */
    public String getAsString(String attribute)
        throws Exception
    {
        if (attribute.equals("name")) {
            return ("" + name);
        }
        if (attribute.equals("type")) {
            return ("" + type);
        }
        if (attribute.equals("validation")) {
            return ("" + validation);
        }
        
        throw new Exception("Unknown attribute: " + attribute);
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public String getType() {
        return type;
    }
    
    public void setType(String type) {
        this.type = type;
    }
    
    public String getValidation() {
        return validation;
    }
    
    public void setValidation(String validation) {
        this.validation = validation;
    }
    
    public void print() {
        System.out.print(toString());
    }
    
    public void println() {
        System.out.println(toString());
    }
    
    /**
     * The format string receives name, type and validation as its first, second and third
     * arguments, so "%s: %s%n" prints the name and type and leaves out the validation.
     */
    public void printf(String formatString) {
        System.out.printf(formatString, name , type , validation );
    }
    
    /**
     * One Scanner over System.in is created on the first call and reused by every later call on
     * this object.
     */
    public void readFromKeyboard()
        throws Exception
    {
        if (keyboard == null) {
            keyboard = new Scanner(System.in);
        }
        
        readFromKeyboard(keyboard);
    }
    
    /**
     * Reads one whole line per field, in the fixed order name, type, validation. If input ends
     * partway, nextLine throws and the fields read so far stay overwritten.
     */
    public void readFromKeyboard(Scanner keyboard)
        throws Exception
    {
        System.out.print("Enter ClassProperty Name (a String) > ");
        name = keyboard.nextLine();
        System.out.print("Enter ClassProperty Type (a String) > ");
        type = keyboard.nextLine();
        System.out.print("Enter ClassProperty Validation (a String) > ");
        validation = keyboard.nextLine();
    }
    
    public void readFromFile(Scanner in)
        throws Exception
    {
        // Fewer than three tab-separated fields is an error and extras are ignored; trailing empty
        // fields are kept, so an empty validation column is read as an empty string.
        String[] parts = in.nextLine().split("\t", -1);
        
        if (parts.length < 3) {
            throw new Exception("Line should have 3 parts, but has only " + parts.length + " parts");
        }
        
        name = parts[0];
        type = parts[1];
        validation = parts[2];
    }
    
    public void display()
        throws Exception
    {
        display(System.out, "" , "\t");
    }
    
    /**
     * The following lines are indented one tab deeper than the first line, so "\t" gives "\t"
     * before the header lines and "\t\t" before each attribute line.
     */
    public void display(String firstLineIndent)
        throws Exception
    {
        display(System.out, firstLineIndent, firstLineIndent + "\t");
    }
    
    public void display(String firstLineIndent, String followingLinesIndent)
        throws Exception
    {
        display(System.out, firstLineIndent, followingLinesIndent);
    }
    
    public void display(PrintStream out)
        throws Exception
    {
        display(out, "" , "\t");
    }
    
    public void display(PrintStream out, String firstLineIndent)
        throws Exception
    {
        display(out, firstLineIndent, firstLineIndent + "\t");
    }
    
    public void display(PrintStream out, String firstLineIndent, String followingLinesIndent)
        throws Exception
    {
        // getClass() reports the runtime class, so an instance of a subclass prints the subclass's
        // name here.
        out.println(firstLineIndent + "Object is an instance of the " + getClass().getName() + " class");
        out.println(firstLineIndent + "public attributes:");
        out.println(followingLinesIndent + "Name: " + name );
        out.println(followingLinesIndent + "Type: " + type );
        out.println(followingLinesIndent + "Validation: " + validation );
    }
    
    public String toString() {
        return (
        "name" + ":" + name
        + ", " +
        "type" + ":" + type
        + ", " +
        "validation" + ":" + validation
        );
    }
    
    /**
     * With a tab delimiter this gives the row layout that readFromFile splits. For example, name
     * "age", type "int" and validation "" give "age\tint\t", which readFromFile reads back as
     * three fields.
     */
    public String toString(String delimiter) {
        return (
        name + delimiter
        + type + delimiter
        + validation
        );
    }
    
    /**
     * Builds the list first, then copies it into an array of exactly its size, so an empty source
     * gives a zero-length array.
     */
    public static ClassProperty [] readAsArray(String filename)
        throws Exception
    {
        ArrayList<ClassProperty> itemsList = readAsArrayList(filename);
        ClassProperty[] items = new ClassProperty[itemsList.size()];
        items = itemsList.toArray(items);
        
        return items;
    }
    
    public static ClassProperty [] readAsArray(String filename, String sheetName)
        throws Exception
    {
        ArrayList<ClassProperty> itemsList = readAsArrayList(filename, sheetName);
        ClassProperty[] items = new ClassProperty[itemsList.size()];
        items = itemsList.toArray(items);
        
        return items;
    }
    
    public static ClassProperty [] readAsArray(Connection connection, String query)
        throws Exception
    {
        ArrayList<ClassProperty> itemsList = readAsArrayList(connection, query);
        ClassProperty[] items = new ClassProperty[itemsList.size()];
        items = itemsList.toArray(items);
        
        return items;
    }
    
    public static ArrayList<ClassProperty> readAsArrayList(String filename)
        throws Exception
    {
        // Each element is cast, so an element of any other class would throw ClassCastException in
        // this loop.
        ArrayList<Object> objects = Populator.populateArrayList("mj.ClassProperty", filename);
        ArrayList<ClassProperty> items = new ArrayList<ClassProperty>();
        
        for (int index = 0; index < objects.size(); index++) {
            items.add((ClassProperty) objects.get(index));
        }
        
        return items;
    }
    
    public static ArrayList<ClassProperty> readAsArrayList(String filename, String sheetName)
        throws Exception
    {
        ArrayList<Object> objects = Populator.populateArrayList("mj.ClassProperty", filename, sheetName);
        ArrayList<ClassProperty> items = new ArrayList<ClassProperty>();
        
        for (int index = 0; index < objects.size(); index++) {
            items.add((ClassProperty) objects.get(index));
        }
        
        return items;
    }
    
    public static ArrayList<ClassProperty> readAsArrayList(Connection connection, String query)
        throws Exception
    {
        ArrayList<Object> objects = Populator.populateArrayList(connection, "mj.ClassProperty", query);
        ArrayList<ClassProperty> items = new ArrayList<ClassProperty>();
        
        for (int index = 0; index < objects.size(); index++) {
            items.add((ClassProperty) objects.get(index));
        }
        
        return items;
    }
    
    /**
     * Writes to standard output, which the delegate leaves open so later console output still
     * appears.
     */
    public static void write(ClassProperty[] items)
        throws Exception
    {
        write(System.out, items);
    }
    
    public static void write(ArrayList<ClassProperty> items)
        throws Exception
    {
        write(System.out, items);
    }
    
    /**
     * new PrintStream(filename) creates or truncates the file and throws FileNotFoundException if
     * the file cannot be opened. The delegate closes the stream after writing.
     */
    public static void write(String filename, ClassProperty[] items)
        throws Exception
    {
        write(new PrintStream(filename), items);
    }
    
    public static void write(String filename, ArrayList<ClassProperty> items)
        throws Exception
    {
        write(new PrintStream(filename), items);
    }
    
    public static void write(PrintStream out, ClassProperty[] items)
        throws Exception
    {
        // The header names the columns in the same order that toString(delimiter) writes each
        // item's values.
        out.println("name" + "\t" + "type" + "\t" + "validation" );
        
        for (ClassProperty item : items) {
            out.println(item.toString("\t"));
        }
        
        // The stream is closed unless it is System.out, which the overloads without a file name
        // use.
        if (out != System.out) {
            out.close();
        }
    }
    
    /**
     * Gives the same output as the array overload, with items written in list order.
     */
    public static void write(PrintStream out, ArrayList<ClassProperty> items)
        throws Exception
    {
        out.println("name" + "\t" + "type" + "\t" + "validation" );
        
        for (ClassProperty item : items) {
            out.println(item.toString("\t"));
        }
        
        if (out != System.out) {
            out.close();
        }
    }
    
    /**
     * Prints the empty defaults, reads the three fields from the console, then shows them with
     * toString and with display.
     */
    public static void main(String[] argStrings)
        throws Exception
    {
        ClassProperty classProperty = new ClassProperty();
        
        System.out.println("Initial values:\n\t" + classProperty.toString());
        
        // A local Scanner is passed in, so this object's own lazily created keyboard field is
        // never used here.
        Scanner keyboard = new Scanner(System.in);
        
        classProperty.readFromKeyboard(keyboard);
        
        System.out.println("Final values:\n\t" + classProperty.toString());
        
        System.out.println("Using the display method");
        classProperty.display("\t");
    }
}
