package mj;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Scanner;

/**
 ** <P>The <CODE>ClassDetails</CODE> class provides data holding services for another class.</P>
 ** 
 ** <!--
 ** @method    ClassDetails()
 ** @method    set(String attribute, String value)
 ** @method    getAsString(String attribute)
 ** @method    getName() : String
 ** @method    setName(String name)
 ** @method    getParent() : String
 ** @method    setParent(String parent)
 ** @method    getPackageName() : String
 ** @method    setPackageName(String packageName)
 ** @method    print()
 ** @method    println()
 ** @method    readFromKeyboard()
 ** @method    toString() : String
 ** @constructor ClassDetails()
 ** @field     name: String
 ** @field     parent: String
 ** @field     packageName: String
 ** -->
 **
 **/

public class ClassDetails {
    
    private static final String[] standardPackages = { "java.lang", "java.util", "java.io", "java.net" };
    
    /** 
     ** <P>Name of the class described by this <CODE>ClassDetails</CODE> object</P>
     **/
    
    private String name = "";
    
    /** 
     ** <P>Name of the parent class of the described class</P>
     **/
    
    private String parent = "Object";
    
    /** 
     ** <P>Name of the package of the described class</P>
     **/
    
    private String packageName = "";
    
    /**
     ** Scanner used for reading from standard input (ie keyboard) - must only be created once
     **/
    
    private Scanner keyboard = null;
    
    /**
     ** <P>This method provides a 'default' <CODE>ClassDetails</CODE> object.</P>
     ** <P>Set up with all 'empty' values; no checks take place.</P>
     **/
      
    public ClassDetails() {}
    
    /**
     ** A constructor that creates a class
     **
     ** @param string The text string representation of the class
     **
     ** @throws Exception If anything goes wrong with checking the string
     **/
    
    public ClassDetails(String string)
        throws Exception
    {
        // The parsing constructor accepts "Name" or "Name : Parent", where either name may carry a
        // package prefix; any failure is thrown as a plain Exception carrying the offending text,
        // and the object is then never returned.
        if (string == null) throw new Exception("*** Uninitialised argument");
        
        string = string.trim();
        
        // Only the first colon splits the string, so in "A:B:C" the parent becomes "B:C", which
        // then fails the parent lookup.
        int colonPosition = string.indexOf(":");
        
        if (colonPosition >= 0) {
        
            if (colonPosition == 0) throw new Exception("*** Ill-formed class string (" + string +
                    ") - should not start with a colon");
            // After trimming, a colon at the last index means nothing follows it, e.g. "Foo:" has
            // length 4 and colon at 3.
            if (colonPosition >= (string.length() - 1)) throw new Exception("*** Ill-formed class string ("
                    + string + ") - should not end with a colon");
            
            parent = string.substring(colonPosition + 1).trim();
            
            // The string is trimmed and the colon is not its last character, so the tail always
            // holds a non-blank character; this check is only a safeguard and never fails.
            if (parent.length() == 0) throw new Exception("*** Ill-formed class string (" +
                    string + ") - no text after colon");
                    
            name = string.substring(0, colonPosition).trim();
            
        } else {
        
            name = string.trim();
            
            /**
             ** Process name, to determine whether the class exists or not.
             **
             ** If the class does not already exist, try to find the parent class as given
             ** or within 'standard' packages.
             **
             ** If none, or more than one, exist, then the class is rejected.
             **/
            
        }
        try {
            // Loads without initialising (second argument false), so the lookup runs no static
            // initialiser of the named class; only its absence lets construction continue.
            Class.forName(name , false, this.getClass().getClassLoader() );
            /**
             ** If we get this far, the class already exists!
             **/
            throw new Exception("*** Class (" + name + ") already exists");
            
        } catch (ClassNotFoundException noClass) {
            
            /**
             ** This is good!  Processing can now continue.
             **/
            
        } catch (Exception unknown) {
            /**
             ** The Exception could be anything!  Throw it back up the chain.
             **/
            
            throw unknown;
        }
        
        /**
         ** Process the parent.  Look for it as given first; if it has no package,
         ** also look for it in each of the standard packages.
         **/
        
        ArrayList<String> parentClassesFound = new ArrayList<String>();
        
        // A parent already holding a period is taken as fully qualified and only tried as given; a
        // bare name is also tried under each of the four standard packages.
        int finalValue = ((parent.indexOf(".") >= 0) ? 0 : standardPackages.length);
        
        // Index -1 means "as given, with no prefix"; indices 0 to length-1 add a standard package
        // prefix, e.g. "Thread" becomes "java.lang.Thread" at index 0.
        for (int i = -1; i < finalValue; i++) {
            
            String parentFullName = ((i >= 0) ? standardPackages[i] + "." : "") + parent;
            
            try {
                Class.forName(parentFullName, false, this.getClass().getClassLoader());
                /**
                 ** If we get this far, the parent class exists!
                 **/
                parentClassesFound.add(parentFullName);
                
                // A hit on the name as given stops the search, so an exact name is never reported
                // as ambiguous with a standard-package match.
                if (i < 0) break;
                
            } catch (ClassNotFoundException noClass) {
                /**
                 ** This is OK!
                 **/
                
            } catch (Exception unknown) {
                /**
                 ** The Exception could be anything!  Throw it back up the chain.
                 **/
                
                throw unknown;
            }
        }
        
        // Zero matches and more than one match are both rejected; exactly one must remain, e.g.
        // "List" matches only "java.util.List" here, while a name present in two standard packages
        // fails.
        if (parentClassesFound.size() == 0) {
            
            throw new Exception("*** Parent class (" + parent + ") not found");
            
        } else if (parentClassesFound.size() > 1) {
            
            throw new Exception("*** More than one potential parent class (" + parent
                    + ") found: " + Utilities.join(parentClassesFound, ", "));
        }
        
        // The package split is done after the existence checks, so those checks use the full
        // dotted name; the last period separates package from simple name.
        int periodPosition = name.lastIndexOf(".");
        
        if (periodPosition >= 0) {
            
            if (periodPosition == 0) throw new Exception("*** Illegal class name (" + name +
                    ") - cannot start with a full stop");
            if (periodPosition >= (name.length() - 1)) throw new Exception("*** Illegal class name ("
                    + name + ") - cannot end with a full stop");
            
            packageName = name.substring(0, periodPosition).trim();
            
            if (packageName.length() == 0) throw new Exception("*** No package name supplied in (" +
                    name + ") but full stop included");
            
            // Each package segment must start with a letter and hold only letters and digits;
            // underscores and empty segments such as "a..b" are refused.
            if (!packageName.matches("^[a-zA-Z][a-zA-Z0-9]*(\\.[a-zA-Z][a-zA-Z0-9]*)*$")) {
                throw new Exception("*** Illegal package name supplied (" + packageName + ")");
            }
            
            name = name.substring(periodPosition + 1).trim();
        }
        
        if (name.length() == 0) throw new Exception("*** No class name supplied in (" + string + ")");
        
        // The simple class name must start with an uppercase letter and contain only letters and
        // digits.
        if (!name.matches("^[A-Z][a-zA-Z0-9]*$")) {
            throw new Exception("*** Illegal class name supplied (" + name + ") - must start with an uppercase letter");
        }
        
        // The found parent's qualified form is not stored; the parent field keeps the text as
        // given.
        return;
    }
    
    /**
     ** <P>This method provides a <CODE>ClassDetails</CODE> object with the given values.</P>
     **/
      
    public ClassDetails(String name, String parent, String packageName) {
        
        // This constructor and all setters store values unchecked, so none of the parsing
        // constructor's rules hold for objects built this way.
        this.name = name;
        this.parent = parent;
        this.packageName = packageName;
    }
    
    /**
     * Attribute names are case sensitive and must match the field names exactly; a null attribute
     * raises a NullPointerException rather than the "Unknown attribute" error.
     */
    public void set(String attribute, String value)
        throws Exception
    {
        if (attribute.equals("name")) {
            setName(value);
            return;
        }
        if (attribute.equals("parent")) {
            setParent(value);
            return;
        }
        if (attribute.equals("packageName")) {
            setPackageName(value);
            return;
        }
        
        throw new Exception("Unknown attribute: " + attribute);
    }
    
    public String getAsString(String attribute)
        throws Exception
    {
        if (attribute.equals("name")) {
            // Concatenating with "" turns a null field into the text "null" instead of returning
            // null.
            return ("" + name);
        }
        if (attribute.equals("parent")) {
            return ("" + parent);
        }
        if (attribute.equals("packageName")) {
            return ("" + packageName);
        }
        
        throw new Exception("Unknown attribute: " + attribute);
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public String getParent() {
        return parent;
    }
    
    public void setParent(String parent) {
        this.parent = parent;
    }
    
    public String getPackageName() {
        return packageName;
    }
    
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
    
    public void print() {
        System.out.print(toString());
    }
    
    public void println() {
        System.out.println(toString());
    }
    
    public void printf(String formatString) {
        // The format string receives the three fields as arguments in the order name, parent,
        // package name.
        System.out.printf(formatString, name , parent , packageName );
    }
    
    public void readFromKeyboard()
        throws Exception
    {
        // The Scanner is created lazily once per object and reused, because each new Scanner on
        // System.in may buffer input the next one cannot see.
        if (keyboard == null) {
            keyboard = new Scanner(System.in);
        }
        
        readFromKeyboard(keyboard);
    }
    
    public void readFromKeyboard(Scanner keyboard)
        throws Exception
    {
        System.out.print("Enter ClassDetails Name (a String) > ");
        name = keyboard.nextLine();
        System.out.print("Enter ClassDetails Parent (a String) > ");
        parent = keyboard.nextLine();
        System.out.print("Enter ClassDetails PackageName (a String) > ");
        packageName = keyboard.nextLine();
    }
    
    public void readFromFile(Scanner in)
        throws Exception
    {
        // A line with fewer than three tab-separated fields is rejected; extra fields beyond the
        // third are ignored. Trailing empty fields are kept, so "a\tb\t" counts as three parts.
        String[] parts = in.nextLine().split("\t", -1);
        
        if (parts.length < 3) {
            throw new Exception("Line should have 3 parts, but has only " + parts.length + " parts");
        }
        
        name = parts[0];
        parent = parts[1];
        packageName = parts[2];
    }
    
    public void display()
        throws Exception
    {
        display(System.out, "" , "\t");
    }
    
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
        // The class name is taken at run time, so a subclass reports its own name.
        out.println(firstLineIndent + "Object is an instance of the " + getClass().getName() + " class");
        out.println(firstLineIndent + "public attributes:");
        out.println(followingLinesIndent + "Name: " + name );
        out.println(followingLinesIndent + "Parent: " + parent );
        out.println(followingLinesIndent + "PackageName: " + packageName );
    }
    
    public String toString() {
        return (
        "name" + ":" + name
        + ", " +
        "parent" + ":" + parent
        + ", " +
        "packageName" + ":" + packageName
        );
    }
    
    /**
     * Produces one row in the same column order as the header written by write, so a written file
     * can be read back by readFromFile.
     */
    public String toString(String delimiter) {
        return (
        name + delimiter
        + parent + delimiter
        + packageName
        );
    }
    
    /**
     * The typed list is copied into a correctly sized array; an empty source gives an empty array.
     */
    public static ClassDetails [] readAsArray(String filename)
        throws Exception
    {
        ArrayList<ClassDetails> itemsList = readAsArrayList(filename);
        ClassDetails[] items = new ClassDetails[itemsList.size()];
        items = itemsList.toArray(items);
        
        return items;
    }
    
    public static ClassDetails [] readAsArray(String filename, String sheetName)
        throws Exception
    {
        ArrayList<ClassDetails> itemsList = readAsArrayList(filename, sheetName);
        ClassDetails[] items = new ClassDetails[itemsList.size()];
        items = itemsList.toArray(items);
        
        return items;
    }
    
    public static ClassDetails [] readAsArray(Connection connection, String query)
        throws Exception
    {
        ArrayList<ClassDetails> itemsList = readAsArrayList(connection, query);
        ClassDetails[] items = new ClassDetails[itemsList.size()];
        items = itemsList.toArray(items);
        
        return items;
    }
    
    public static ArrayList<ClassDetails> readAsArrayList(String filename)
        throws Exception
    {
        // Each returned object is cast, so anything other than a ClassDetails in the list raises a
        // ClassCastException.
        ArrayList<Object> objects = Populator.populateArrayList("mj.ClassDetails", filename);
        ArrayList<ClassDetails> items = new ArrayList<ClassDetails>();
        
        for (int index = 0; index < objects.size(); index++) {
            items.add((ClassDetails) objects.get(index));
        }
        
        return items;
    }
    
    public static ArrayList<ClassDetails> readAsArrayList(String filename, String sheetName)
        throws Exception
    {
        ArrayList<Object> objects = Populator.populateArrayList("mj.ClassDetails", filename, sheetName);
        ArrayList<ClassDetails> items = new ArrayList<ClassDetails>();
        
        for (int index = 0; index < objects.size(); index++) {
            items.add((ClassDetails) objects.get(index));
        }
        
        return items;
    }
    
    public static ArrayList<ClassDetails> readAsArrayList(Connection connection, String query)
        throws Exception
    {
        ArrayList<Object> objects = Populator.populateArrayList(connection, "mj.ClassDetails", query);
        ArrayList<ClassDetails> items = new ArrayList<ClassDetails>();
        
        for (int index = 0; index < objects.size(); index++) {
            items.add((ClassDetails) objects.get(index));
        }
        
        return items;
    }
    
    public static void write(ClassDetails[] items)
        throws Exception
    {
        write(System.out, items);
    }
    
    public static void write(ArrayList<ClassDetails> items)
        throws Exception
    {
        write(System.out, items);
    }
    
    /**
     * A file of that name is created or truncated before writing.
     */
    public static void write(String filename, ClassDetails[] items)
        throws Exception
    {
        write(new PrintStream(filename), items);
    }
    
    public static void write(String filename, ArrayList<ClassDetails> items)
        throws Exception
    {
        write(new PrintStream(filename), items);
    }
    
    public static void write(PrintStream out, ClassDetails[] items)
        throws Exception
    {
        // A header row is written first; a reader of this output must skip it.
        out.println("name" + "\t" + "parent" + "\t" + "packageName" );
        
        for (ClassDetails item : items) {
            out.println(item.toString("\t"));
        }
        
        // The stream is closed, except System.out (used by the overloads without a file name),
        // which is only flushed so later console output still appears.
        if (out == System.out) out.flush(); else out.close();
    }
    
    public static void write(PrintStream out, ArrayList<ClassDetails> items)
        throws Exception
    {
        out.println("name" + "\t" + "parent" + "\t" + "packageName" );
        
        for (ClassDetails item : items) {
            out.println(item.toString("\t"));
        }
        
        if (out == System.out) out.flush(); else out.close();
    }
    
    /**
     * Demonstration entry point: shows default values, reads new ones from the keyboard and prints
     * them back two ways.
     */
    public static void main(String[] argStrings)
        throws Exception
    {
        ClassDetails classDetails = new ClassDetails();
        
        System.out.println("Initial values:\n\t" + classDetails.toString());
        
        Scanner keyboard = new Scanner(System.in);
        
        classDetails.readFromKeyboard(keyboard);
        
        System.out.println("Final values:\n\t" + classDetails.toString());
        
        System.out.println("Using the display method");
        classDetails.display("\t");
    }
}
