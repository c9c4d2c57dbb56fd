/*
 * Holds a string value paired with an int frequency and moves that pair in and out of several
 * formats. Keyboard prompts and single tab-separated lines are read through the string-keyed set
 * method, while the static readers obtain whole lists from Populator by file, sheet or database
 * query. Output goes through display lines, toString variants, a URL-encoded query string, HTML
 * table rows, or the static write methods, whose tab-separated layout matches what readFromFile
 * splits. One static Scanner on System.in is shared by every instance for the no-argument keyboard
 * read.
 */
package mj;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Scanner;

public class VF implements IScalarTypesAccessorMethods {
	/**
	 * DEFAULT_VALUE is a per-instance field, and value starts from it, so a VF built with the
	 * no-argument constructor shows an empty value and frequency 0.
	 */
	private String DEFAULT_VALUE = "";
	private String value = DEFAULT_VALUE;
	private int frequency = 0;
	/**
	 * Shared by all instances; readFromKeyboard() recreates it only if it has become null.
	 */
	private static Scanner keyboard = new Scanner(System.in);

	public VF() {}

	public VF(String value, int frequency) throws Exception {
		setValue(value);
		setFrequency(frequency);
	}

	public String[] getPropertyNames() throws Exception {
		String[] names = { "value", "frequency" };
		// The length guard is always true for these fixed arrays, so checkProperties is called
		// with this class and the names on every call.
		if (names.length > 0)
			Utilities.checkProperties(getClass(), names);
		return names;
	}

	public String[] getMandatoryPropertyNames() throws Exception {
		// frequency is the only mandatory name and value the only optional one; together they make
		// up the list from getPropertyNames.
		String[] names = { "frequency" };
		if (names.length > 0)
			Utilities.checkProperties(getClass(), names);
		return names;
	}

	public String[] getOptionalPropertyNames() throws Exception {
		String[] names = { "value" };
		if (names.length > 0)
			Utilities.checkProperties(getClass(), names);
		return names;
	}

	/**
	 * Names must match exactly, so "Frequency" or " value" reaches the unknown-attribute
	 * exception.
	 */
	public String getAsString(String attribute) throws Exception {
		if (attribute == null)
			throw new Exception("*** Uninitialised argument");
		if (attribute.equals("value"))
			return "" + value;
		if (attribute.equals("frequency"))
			return "" + frequency;
		throw new Exception("Unknown attribute: " + attribute);
	}

	/**
	 * The string-keyed entry point used by both readers; frequency text is parsed, so "12" sets
	 * 12, while "abc" or "" throws from Integer.parseInt.
	 */
	public void set(String attribute, String value) throws Exception {
		if ((attribute == null) || (value == null))
			throw new Exception("*** Uninitialised argument(s)");
		if (attribute.equals("value")) {
			setValue(value);
			return;
		}
		if (attribute.equals("frequency")) {
			setFrequency(value);
			return;
		}
		throw new Exception("Unknown attribute: " + attribute);
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) throws Exception {
		if (value == null)
			throw new Exception("*** Uninitialised argument");
		this.value = value;
	}

	public int getFrequency() {
		return frequency;
	}

	/**
	 * Integer.parseInt rejects surrounding spaces and anything outside the int range, so " 7"
	 * fails.
	 */
	public void setFrequency(String frequencyString) throws Exception {
		if (frequencyString == null)
			throw new Exception("*** Uninitialised argument");
		frequency = Integer.parseInt(frequencyString);
	}

	/**
	 * No range check is made, so negative or zero frequencies are stored as given.
	 */
	public void setFrequency(int frequency) throws Exception {
		this.frequency = frequency;
	}

	public void readFromKeyboard() throws Exception {
		if (keyboard == null)
			keyboard = new Scanner(System.in);
		readFromKeyboard(keyboard);
	}

	/**
	 * Whole lines are read, so the value may contain spaces; if the frequency line fails to parse,
	 * value has already been replaced.
	 */
	public void readFromKeyboard(Scanner keyboard) throws Exception {
		System.out.print("Enter VF Value (a String) > ");
		set("value", keyboard.nextLine());
		System.out.print("Enter VF Frequency (an int) > ");
		set("frequency", keyboard.nextLine());
	}

	public void readFromFile(Scanner in) throws Exception {
		// split drops trailing empty strings, so "abc\t" yields one part and throws, while "\t5"
		// gives value "" and frequency 5; parts after the second are ignored.
		String[] parts = in.nextLine().split("\t");
		if (parts.length < 2)
			throw new Exception("Line should have 2 parts, but has only " + parts.length + " parts");
		set("value", parts[0]);
		set("frequency", parts[1]);
	}

	public void display() throws Exception {
		display(System.out, "", "\t");
	}

	public void display(String firstLineIndent) throws Exception {
		display(System.out, firstLineIndent, firstLineIndent + "\t");
	}

	public void display(String firstLineIndent, String followingLinesIndent) throws Exception {
		display(System.out, firstLineIndent, followingLinesIndent);
	}

	public void display(PrintStream out) throws Exception {
		display(out, "", "\t");
	}

	public void display(PrintStream out, String firstLineIndent) throws Exception {
		display(out, firstLineIndent, firstLineIndent + "\t");
	}

	public void display(PrintStream out, String firstLineIndent, String followingLinesIndent) throws Exception {
		for (String line : getDisplayLines(firstLineIndent, followingLinesIndent))
			out.println(line);
	}

	public ArrayList<String> getDisplayLines() throws Exception {
		return getDisplayLines("", "\t");
	}

	public ArrayList<String> getDisplayLines(String firstLineIndent) throws Exception {
		return getDisplayLines(firstLineIndent, firstLineIndent + "\t");
	}

	/**
	 * Builds four lines, with the header lines using firstLineIndent and the field lines using
	 * followingLinesIndent; with "\t" passed to the one-argument form, the fields get "\t\t".
	 */
	public ArrayList<String> getDisplayLines(String firstLineIndent, String followingLinesIndent) throws Exception {
		ArrayList<String> lines = new ArrayList<String>();
		lines.add(firstLineIndent + "Object is an instance of the " + getClass().getName() + " class");
		lines.add(firstLineIndent + "public attributes:");
		lines.add(followingLinesIndent + "Value: " + value);
		lines.add(followingLinesIndent + "Frequency: " + frequency);
		return lines;
	}

	public String toString() {
		String line = "value:" + value;
		line += ", frequency:" + frequency;
		return line;
	}

    /**
     * Frequency is turned into a string before encoding, giving for example
     * "value=a+b&frequency=3" if urlEncode follows form encoding.
     */
    public String toHttpString() throws Exception {
        String line = "value=" + Utilities.urlEncode(""+value);
	line += "&frequency=" + Utilities.urlEncode(""+frequency);
	return line;
    }

	/**
	 * Fields are joined without escaping, so a tab inside value adds a field when the line is
	 * later split on tabs.
	 */
	public String toString(String delimiter) {
		String line = "" + value;
		line += delimiter + frequency;
		return line;
	}

	/**
	 * Uses every property name that ClassUtilities reports, joined with commas, and emits a row
	 * with no class attribute.
	 */
	public String[] toHTMLTableRow() throws Exception {
		String[] propertyNames = ClassUtilities.getPropertyNames(getClass());
		if ((propertyNames == null) || (propertyNames.length == 0))
			throw new Exception("*** No properties found ***");
		return toHTMLTableRow(Utilities.join(propertyNames, ","), "");
	}

	public String[] toHTMLTableRow(String propertyNamesList) throws Exception {
		return toHTMLTableRow(propertyNamesList, "");
	}

	public String[] toHTMLTableRow(String propertyNamesList, String rowClassName) throws Exception {
		if (!ClassUtilities.areValidProperties(getClass(), propertyNamesList))
			throw new Exception("*** Invalid list of property names ***");
		String rowClassNameString = ">";
		// Only a non-null, non-empty name adds an attribute, so "odd" yields <tr class='odd'>.
		if ((rowClassName != null) && (rowClassName.length() > 0))
			rowClassNameString = " class='" + rowClassName + "'>";
		ArrayList<String> rowList = new ArrayList<String>();
		rowList.add("<tr" + rowClassNameString);
		// The names are split on commas and trimmed before lookup, so "value, frequency" works.
		// The untrimmed name still goes into the td class attribute, and the value is HTML-escaped
		// before it is inserted.
		for (String propertyName : propertyNamesList.split(","))
			rowList.add(" <td class='" + propertyName + "'>" + XMLUtilities.xmlSanitise(getAsString(propertyName.trim())) + "</td>");
		rowList.add("</tr>");
		return Utilities.toArray(rowList);
	}

	public static VF[] readAsArray(String filename) throws Exception {
		return readAsArray(filename, false);
	}

	/**
	 * Delegates to the list reader and copies into an array of exactly that size.
	 */
	public static VF[] readAsArray(String filename, boolean headingsFirstLineRequired) throws Exception {
		ArrayList<VF> itemsList = readAsArrayList(filename, headingsFirstLineRequired);
		VF[] items = new VF[itemsList.size()];
		items = itemsList.toArray(items);
		return items;
	}

	public static VF[] readAsArray(String filename, String sheetName) throws Exception {
		return readAsArray(filename, sheetName, false);
	}

	public static VF[] readAsArray(String filename, String sheetName, boolean headingsFirstLineRequired) throws Exception {
		ArrayList<VF> itemsList = readAsArrayList(filename, sheetName, headingsFirstLineRequired);
		VF[] items = new VF[itemsList.size()];
		items = itemsList.toArray(items);
		return items;
	}

	public static VF[] readAsArray(Connection connection, String query) throws Exception {
		ArrayList<VF> itemsList = readAsArrayList(connection, query);
		VF[] items = new VF[itemsList.size()];
		items = itemsList.toArray(items);
		return items;
	}

	public static ArrayList<VF> readAsArrayList(String filename) throws Exception {
		return readAsArrayList(filename, false);
	}

	public static ArrayList<VF> readAsArrayList(String filename, boolean headingsFirstLineRequired) throws Exception {
		// Populator is given the class name as a string, and each returned object is cast, so an
		// object of another type would raise ClassCastException here.
		ArrayList<Object> objects = Populator.populateArrayList("mj.VF", filename, headingsFirstLineRequired);
		ArrayList<VF> items = new ArrayList<VF>();
		for (int index = 0; index < objects.size(); index++)
			items.add((VF) objects.get(index));
		return items;
	}

	public static ArrayList<VF> readAsArrayList(String filename, String sheetName) throws Exception {
		return readAsArrayList(filename, sheetName, false);
	}

	public static ArrayList<VF> readAsArrayList(String filename, String sheetName, boolean headingsFirstLineRequired) throws Exception {
		ArrayList<Object> objects = Populator.populateArrayList("mj.VF", filename, sheetName, headingsFirstLineRequired);
		ArrayList<VF> items = new ArrayList<VF>();
		for (int index = 0; index < objects.size(); index++)
			items.add((VF) objects.get(index));
		return items;
	}

	public static ArrayList<VF> readAsArrayList(Connection connection, String query) throws Exception {
		// Rows come from running the query on the given connection; the connection itself is not
		// closed here.
		ArrayList<Object> objects = Populator.populateArrayList(connection, "mj.VF", query);
		ArrayList<VF> items = new ArrayList<VF>();
		for (int index = 0; index < objects.size(); index++)
			items.add((VF) objects.get(index));
		return items;
	}

	public static void write(VF[] items) throws Exception {
		write(System.out, items);
	}

	public static void write(ArrayList<VF> items) throws Exception {
		write(System.out, items);
	}

	/**
	 * Opening a PrintStream on the name creates or empties the file, and write closes it after the
	 * last item.
	 */
	public static void write(String filename, VF[] items) throws Exception {
		write(new PrintStream(filename), items);
	}

	public static void write(String filename, ArrayList<VF> items) throws Exception {
		write(new PrintStream(filename), items);
	}

	/**
	 * Writes a "value\tfrequency" heading and then one tab-separated line per item, which matches
	 * the layout readFromFile splits on. The stream is closed afterwards unless it is
	 * System.out.
	 */
	public static void write(PrintStream out, VF[] items) throws Exception {
		out.println("value\tfrequency");
		for (VF item : items)
			out.println(item.toString("\t"));
		if (out != System.out)
			out.close();
	}

	/**
	 * Produces the same output as the array overload.
	 */
	public static void write(PrintStream out, ArrayList<VF> items) throws Exception {
		out.println("value\tfrequency");
		for (VF item : items)
			out.println(item.toString("\t"));
		if (out != System.out)
			out.close();
	}

	/**
	 * Prints the defaults, reads both fields from its own Scanner, then prints toString and
	 * display output with a tab first-line indent.
	 */
	public static void main(String[] argStrings) throws Exception {
		VF vF = new VF();
		System.out.println("Initial values:\n\t" + vF.toString());
		Scanner keyboard = new Scanner(System.in);
		vF.readFromKeyboard(keyboard);
		System.out.println("Final values:\n\t" + vF.toString());
		System.out.println("Using the display method");
		vF.display("\t");
	}
}
