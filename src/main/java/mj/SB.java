/*
 * Holds one text value and one boolean and moves them between the console, tab-delimited text and
 * generic readers. An instance is filled field by field from the keyboard, from one tab-separated
 * line, or by attribute name through set. It is shown through toString, printf or the indented
 * display overloads. The static readAsArray and readAsArrayList methods get objects from Populator
 * by the class name mj.SB, for text files, workbooks or SQL queries, and cast them. The write
 * methods emit a heading line and then one tab-delimited line per object, in the column order
 * readFromFile expects.
 */
package mj;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Scanner;

public class SB {
    private String string;
    private boolean bool;

    /**
     * Created only on the first no-argument readFromKeyboard call and reused afterwards, so
     * repeated reads share one Scanner on System.in.
     */
    private Scanner keyboard = null;

    public SB() {
        this.string = "";
        this.bool = false;
    }

    public SB(String string, boolean bool) {
        this.string = string;
        this.bool = bool;
    }

    /**
     * Attribute names are matched exactly and case-sensitively; for bool, any text other than true
     * in any letter case, such as yes or 1, stores false.
     */
    public void set(String attribute, String value) throws Exception {
        if (attribute.equals("string")) {
            setString(value);
            return;
        }
        if (attribute.equals("bool")) {
            setBool(Boolean.parseBoolean(value));
            return;
        }
        throw new Exception("Unknown attribute: " + attribute);
    }

    /**
     * Both values come back as text, so a null string field gives the four-letter word null rather
     * than a null reference.
     */
    public String getAsString(String attribute) throws Exception {
        if (attribute.equals("string")) {
                return "" + this.string;
        }
        if (attribute.equals("bool")) {
                return "" + this.bool;
        }
        throw new Exception("Unknown attribute: " + attribute);
    }

    public String getString() {
        return this.string;
    }

    public void setString(String string) {
        this.string = string;
    }

    public boolean getBool() {
        return this.bool;
    }

    public boolean isBool() {
        return this.bool;
    }

    public void setBool(boolean bool) {
        this.bool = bool;
    }

    public void print() {
        System.out.print(toString());
    }

    public void println() {
        System.out.println(toString());
    }

    /**
     * The format receives the string and then the boolean as arguments, so a format such as %s=%b
     * prints abc=true.
     */
    public void printf(String formatString) {
        System.out.printf(formatString, this.string, this.bool);
    }

    public void readFromKeyboard() throws Exception {
        if (keyboard == null) {
            keyboard = new Scanner(System.in);
        }
        readFromKeyboard(keyboard);
    }

    /**
     * Reads two whole lines, the text first and then the boolean; a blank or unrecognised second
     * line leaves bool false.
     */
    public void readFromKeyboard(Scanner keyboard) throws Exception {
        // String
        System.out.print("Enter SB String (a String) > ");
        this.string = keyboard.nextLine();
        // bool
        System.out.print("Enter SB Bool (a boolean) > ");
        String boolString = keyboard.nextLine();
        boolean bool = Boolean.parseBoolean(boolString);
        setBool(bool);
    }

    /**
     * Consumes exactly one line. String.split drops trailing empty fields, so a line holding abc
     * followed by a tab yields one part and is rejected, while any parts after the second are
     * ignored.
     */
    public void readFromFile(Scanner in) throws Exception {
        String line = in.nextLine();
        String[] parts = line.split("\t");
        if (parts.length < 2) {
            throw new Exception("Line should have 2 parts, but has only " + parts.length + " parts");
        }
        int index = 0;
        this.string = parts[index++];
        String boolString = parts[index++];
        boolean bool = Boolean.parseBoolean(boolString);
        setBool(bool);
    }

    /**
     * Overloads without a stream print to System.out. Without a second indent, following lines get
     * the first indent plus one tab, so display with a tab indents the attributes by two tabs.
     */
    public void display() throws Exception {
        display(System.out, "", "\t");
    }

    public void display(String firstLineIndent) throws Exception {
        display(System.out, firstLineIndent, firstLineIndent + "\t");
    }

    public void display(
                        String firstLineIndent,
                        String followingLinesIndent) throws Exception {
        display(System.out, firstLineIndent, followingLinesIndent);
    }

    public void display(PrintStream out) throws Exception {
        display(out, "", "\t");
    }

    public void display(PrintStream out,
                        String firstLineIndent) throws Exception {
        display(out, firstLineIndent, firstLineIndent + "\t");
    }

    public void display(PrintStream out,
                        String firstLineIndent,
                        String followingLinesIndent) throws Exception {
        out.println(firstLineIndent + "Object is an instance of the " + getClass().getName() + " class");
        out.println(firstLineIndent + "public attributes:");
            out.println(followingLinesIndent + "String: " + this.string);
            out.println(followingLinesIndent + "Bool: " + this.bool);
    }

    @Override
    public String toString() {
        return "string:" + string + ", bool:" + bool;
    }

    /**
     * Unlike toString, this adds no labels and gives the column layout used by write; with a tab
     * delimiter, abc and true become abc, a tab, then true.
     */
    public String toString(String delimiter) {
        return this.string + delimiter + this.bool;
    }

    /* ==============================================================
    Array read methods
    */

    /**
     * Method to read SB objects from a tab-delimited text file and populate an array of SB objects
     */
    public static SB[] readAsArray(String filename) throws Exception {
        // The array is sized exactly, so toArray fills and returns it rather than allocating
        // another.
        ArrayList<SB> itemsList = readAsArrayList(filename);
        SB[] items = new SB[itemsList.size()];
        items = itemsList.toArray(items);
        return items;
    }

    /**
     * Method to read SB objects from an Excel workbook and populate an array of SB objects
     */
    public static SB[] readAsArray(String filename, String sheetName) throws Exception {
        ArrayList<SB> itemsList = readAsArrayList(filename, sheetName);
        SB[] items = new SB[itemsList.size()];
        items = itemsList.toArray(items);
        return items;
    }

    /**
     * Method to read SB objects from an SQL database and populate an array of SB objects
     */
    public static SB[] readAsArray(Connection connection, String query) throws Exception {
        ArrayList<SB> itemsList = readAsArrayList(connection, query);
        SB[] items = new SB[itemsList.size()];
        items = itemsList.toArray(items);
        return items;
    }


    /* ==============================================================
    ArrayList read methods
    */

    /**
     * Method to read SB objects from a tab-delimited text file and populate an ArrayList of SB objects
     */
    public static ArrayList<SB> readAsArrayList(String filename) throws Exception {
        // Each element is cast, so an object from Populator that is not an SB raises
        // ClassCastException.
        ArrayList<Object> objects = Populator.populateArrayList("mj.SB", filename);
        ArrayList<SB> items = new ArrayList<SB>();
        for (int index = 0; index < objects.size(); index++) {
            items.add((SB)objects.get(index));
        }
        return items;
    }

    /**
     * Method to read SB objects from an Excel workbook and populate an ArrayList of SB objects
     */
    public static ArrayList<SB> readAsArrayList(String filename, String sheetName) throws Exception {
        ArrayList<Object> objects = Populator.populateArrayList("mj.SB", filename, sheetName);
        ArrayList<SB> items = new ArrayList<SB>();
        for (int index = 0; index < objects.size(); index++) {
            items.add((SB)objects.get(index));
        }
        return items;
    }

    /**
     * Method to read SB objects from an SQL database and populate an ArrayList of SB objects
     */
    public static ArrayList<SB> readAsArrayList(Connection connection, String query) throws Exception {
        ArrayList<Object> objects = Populator.populateArrayList(connection, "mj.SB", query);
        ArrayList<SB> items = new ArrayList<SB>();
        for (int index = 0; index < objects.size(); index++) {
            items.add((SB)objects.get(index));
        }
        return items;
    }



    /* ==============================================================
    Array write methods
    */

    public static void write(SB[] items) throws Exception {
        write(System.out, items);
    }

    public static void write(ArrayList<SB> items) throws Exception {
        write(System.out, items);
    }

    /**
     * A PrintStream opened on a file name creates the file, or truncates an existing one, before
     * writing.
     */
    public static void write(String filename, SB[] items) throws Exception {
        write(new PrintStream(filename), items);
    }

    public static void write(String filename, ArrayList<SB> items) throws Exception {
        write(new PrintStream(filename), items);
    }

    /**
     * Closes the stream after writing, unless it is System.out, which the overloads without a
     * file name default to; that is only flushed. The ArrayList version below behaves the same way.
     */
    public static void write(PrintStream out, SB[] items) throws Exception {
        // The heading names the columns in toString(delimiter) order: string first, then bool.
        out.println("string\tbool");
        for (SB item : items) {
            out.println(item.toString("\t"));
        }
        if (out != System.out) out.close(); else out.flush();
    }

    public static void write(PrintStream out, ArrayList<SB> items) throws Exception {
        out.println("string\tbool");
        for (SB item : items) {
            out.println(item.toString("\t"));
        }
        if (out != System.out) out.close(); else out.flush();
    }


    /**
     * Console check of the class: prints the default values, reads both fields from the keyboard,
     * then prints them with toString and with display.
     */
    public static void main(String[] argStrings) throws Exception {
        SB sb = new SB();
        System.out.println("Initial values:\n\t" + sb.toString());
        Scanner keyboard = new Scanner(System.in);
        sb.readFromKeyboard(keyboard);
        System.out.println("Final values:\n\t" + sb.toString());
        System.out.println("Using the display method");
        sb.display("\t");
    }
}
