/*
 * Holds a text attribute and an integer frequency, which can be read and written by property name,
 * read from the keyboard or from a tab-separated line, and rendered as display lines, plain
 * strings or an HTML table row. The static readers pass the class name "mj.AF" to Populator and
 * cast each object it returns. The static writers print the header "attribute\tfrequency" and then
 * each item through toString("\t"), which is the same layout that readFromFile parses. One static
 * Scanner on System.in is shared by every instance that calls the no-argument readFromKeyboard.
 */
package mj;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Scanner;

public class AF implements IScalarTypesAccessorMethods {

	/**
	 * The defaults make toString on a new instance give "attribute:, frequency:0".
	 */
	private String attribute = "";
	private int frequency = 0;
	/**
	 * Created when the class loads and shared by all instances.
	 */
	private static Scanner keyboard = new Scanner(System.in);
	

	public AF() { }

	/**
		Constructor for objects of class AF
		@param attribute must be supplied
		@param frequency must be supplied
		@exception Exception is thrown if any of the actual arguments are null
	*/
	public AF(String attribute, int frequency) throws Exception {
		// Goes through the setters so that a null attribute is rejected here as well.
		setAttribute(attribute);
		setFrequency(frequency);
	}

	public String[] getPropertyNames() throws Exception {
		// Purpose: To return the names of the public attributes of the AF
		//          class using an array
		//          Note that the order in which the names are returned is
		//          not important
		String[] names = {"attribute", "frequency"};
		// The check runs only when names are present, so the empty optional list skips it.
		if (names.length > 0) { Utilities.checkProperties(this.getClass(), names); }
		return names;
	}

	public String[] getMandatoryPropertyNames() throws Exception {
		String[] names = {"attribute", "frequency"};
		if (names.length > 0) { Utilities.checkProperties(this.getClass(), names); }
		return names;
	}

	public String[] getOptionalPropertyNames() throws Exception {
		String[] names = {};
		if (names.length > 0) { Utilities.checkProperties(this.getClass(), names); }
		return names;
	}

	/**
	 * The parameter shadows the field, which is why the field is reached through this.attribute.
	 */
	public String getAsString(String attribute) throws Exception {
		if (attribute == null) { throw new Exception("*** Uninitialised argument"); }
		if (attribute.equals("attribute")) {
			return "" + this.attribute;
		} else if (attribute.equals("frequency")) {
			return frequency + "";
		} else {
			throw new Exception("Unknown attribute: " + attribute);
		}
	}

	/**
	 * Each value arrives as text; for "frequency" it is parsed, so non-numeric text throws
	 * NumberFormatException.
	 */
	public void set(String attribute, String value) throws Exception {
		if ((attribute == null) || (value == null)) { throw new Exception("*** Uninitialised argument(s)"); }
		if (attribute.equals("attribute")) {
			setAttribute(value);
		} else if (attribute.equals("frequency")) {
			setFrequency(value);
		} else {
			throw new Exception("Unknown attribute: " + attribute);
		}
	}

	
	// Get and Set methods for the attribute private attribute
	public String getAttribute() {
		return attribute;
	}
	public void setAttribute(String attribute) throws Exception {
		if (attribute == null) { throw new Exception("*** Uninitialised argument"); }
		this.attribute = attribute;
	}
	// End of Get and Set methods for the attribute private attribute
	
	// Get and Set methods for the frequency private attribute
	public int getFrequency() {
		return frequency;
	}
	/**
	 * parseInt does not trim, so " 5", "" and "2.5" all throw NumberFormatException.
	 */
	public void setFrequency(String frequencyString) throws Exception {
		if (frequencyString == null) { throw new Exception("*** Uninitialised argument"); }
		this.frequency = Integer.parseInt(frequencyString);
	}
	/**
	 * Accepts any int, including negative values.
	 */
	public void setFrequency(int frequency) throws Exception {
		this.frequency = frequency;
	}
	// End of Get and Set methods for the frequency private attribute

	public void readFromKeyboard() throws Exception {
		if (keyboard == null) { keyboard = new Scanner(System.in); }
		this.readFromKeyboard(keyboard);
	}

	public void readFromKeyboard(Scanner keyboard) throws Exception {
		// Read the attribute
		System.out.print("Enter AF Attribute (a String) > ");
		// Assigns the field directly rather than through setAttribute; nextLine never returns null
		// and throws at end of input.
		attribute = keyboard.nextLine();
		// Read frequency
		System.out.print("Enter AF Frequency (an int) > ");
		String frequencyString = keyboard.nextLine();
		// If parsing fails here, the attribute has already been replaced but the frequency keeps
		// its old value.
		int frequency = Integer.parseInt(frequencyString);
		setFrequency(frequency);
	}

	public void readFromFile(Scanner in) throws Exception {
		String line = in.nextLine();
		// split drops trailing empty strings, so "name\t" yields one part and fails the check;
		// columns after the second are ignored.
		String[] parts = line.split("\t");
		if (parts.length < 2) { throw new Exception("Line should have " + 2 + " parts, but has only " + parts.length + " parts"); }
		set("attribute", parts[0]);
		set("frequency", parts[1]);
	}

	public void display() throws Exception { display(System.out, "", "\t"); }
	/**
	 * By default, following lines are indented one tab deeper than the first line.
	 */
	public void display(String firstLineIndent) throws Exception { display(System.out, firstLineIndent, firstLineIndent + "\t"); }
	public void display(String firstLineIndent, String followingLinesIndent) throws Exception { display(System.out, firstLineIndent, followingLinesIndent); }
	public void display(PrintStream out) throws Exception { display(out, "", "\t"); }
	public void display(PrintStream out, String firstLineIndent) throws Exception { display(out, firstLineIndent, firstLineIndent + "\t"); }
	public void display(PrintStream out, String firstLineIndent, String followingLinesIndent) throws Exception {
		for (String line : getDisplayLines(firstLineIndent, followingLinesIndent)) { out.println(line); }
	}
	public ArrayList<String> getDisplayLines() throws Exception { return getDisplayLines("", "\t"); }
	public ArrayList<String> getDisplayLines(String firstLineIndent) throws Exception { return getDisplayLines(firstLineIndent, firstLineIndent + "\t"); }
	public ArrayList<String> getDisplayLines(String firstLineIndent, String followingLinesIndent) throws Exception {
		ArrayList<String> lines = new ArrayList<String>();
		// Uses the runtime class, so a subclass reports its own name.
		lines.add(firstLineIndent + "Object is an instance of the " + this.getClass().getName() + " class");
		lines.add(firstLineIndent + "public attributes:");
		lines.add(followingLinesIndent + "Attribute: " + attribute);
		lines.add(followingLinesIndent + "Frequency: " + frequency);
		return lines;
	}

	public String toString() {
		String line = "";
		line += "attribute:" + attribute;
		line += ", frequency:" + frequency;
		return line;
	}

	/**
	 * Leaves out the labels that toString adds, giving for example "size\t3"; write uses this
	 * form.
	 */
	public String toString(String delimiter) {
		String line = "";
		line += attribute;
		line += delimiter + frequency;
		return line;
	}

	
	public String[] toHTMLTableRow() throws Exception {
		String[] propertyNames = ClassUtilities.getPropertyNames(this.getClass());
		if ((propertyNames == null) || (propertyNames.length == 0)) { throw new Exception("*** No properties found ***"); }
		// Joins all property names with commas, so every property becomes a cell.
		return this.toHTMLTableRow(Utilities.join(propertyNames, ","), "");
	}
	public String[] toHTMLTableRow(String propertyNamesList) throws Exception { return this.toHTMLTableRow(propertyNamesList, ""); }
	public String[] toHTMLTableRow(String propertyNamesList, String rowClassName) throws Exception {
		if (! ClassUtilities.areValidProperties(this.getClass(), propertyNamesList)) { throw new Exception("*** Invalid list of property names ***"); }
		String rowClassNameString = ">";
		// A null or empty class name gives a bare "<tr>".
		if ((rowClassName != null) && (rowClassName.length() > 0)) { rowClassNameString = " class='" + rowClassName + "'>"; }
		ArrayList<String> rowList = new ArrayList<String>();
		rowList.add("<tr" + rowClassNameString);
		// Names are trimmed only for the lookup: with "attribute, frequency" the second cell gets
		// class=' frequency'.
		for (String propertyName : propertyNamesList.split(",")) {
			// The value is passed through xmlSanitise before it goes into the cell.
			rowList.add(" <td class='" + propertyName + "'>" + XMLUtilities.xmlSanitise(this.getAsString(propertyName.trim())) + "</td>");
		}
		rowList.add("</tr>");
		return Utilities.toArray(rowList);
	}

	public static AF[] readAsArray(String filename) throws Exception { return readAsArray(filename, false); }
	public static AF[] readAsArray(String filename, boolean headingsFirstLineRequired) throws Exception {
		ArrayList<AF> itemsList = readAsArrayList(filename, headingsFirstLineRequired);
		AF[] items = new AF[itemsList.size()];
		// Because the array has exactly the list's size, toArray fills it and returns that same
		// array.
		items = itemsList.toArray(items);
		return items;
	}

	public static AF[] readAsArray(String filename, String sheetName) throws Exception { return readAsArray(filename, sheetName, false); }
	public static AF[] readAsArray(String filename, String sheetName, boolean headingsFirstLineRequired) throws Exception {
		ArrayList<AF> itemsList = readAsArrayList(filename, sheetName, headingsFirstLineRequired);
		AF[] items = new AF[itemsList.size()];
		items = itemsList.toArray(items);
		return items;
	}

	public static AF[] readAsArray(Connection connection, String query) throws Exception {
		ArrayList<AF> itemsList = readAsArrayList(connection, query);
		AF[] items = new AF[itemsList.size()];
		items = itemsList.toArray(items);
		return items;
	}
	
	public static ArrayList<AF> readAsArrayList(String filename) throws Exception { return readAsArrayList(filename, false); }
	public static ArrayList<AF> readAsArrayList(String filename, boolean headingsFirstLineRequired) throws Exception {
		// Populator builds objects from the class name; a non-AF object would make the cast throw
		// ClassCastException.
		ArrayList<Object> objects = Populator.populateArrayList("mj.AF", filename, headingsFirstLineRequired);
		ArrayList<AF> items = new ArrayList<AF>();
		for (int index = 0; index < objects.size(); index++) {
			items.add((AF) objects.get(index));
		}
		return items;
	}

	public static ArrayList<AF> readAsArrayList(String filename, String sheetName) throws Exception { return readAsArrayList(filename, sheetName, false); }
	public static ArrayList<AF> readAsArrayList(String filename, String sheetName, boolean headingsFirstLineRequired) throws Exception {
		ArrayList<Object> objects = Populator.populateArrayList("mj.AF", filename, sheetName, headingsFirstLineRequired);
		ArrayList<AF> items = new ArrayList<AF>();
		for (int index = 0; index < objects.size(); index++) {
			items.add((AF) objects.get(index));
		}
		return items;
	}

	public static ArrayList<AF> readAsArrayList(Connection connection, String query) throws Exception {
		ArrayList<Object> objects = Populator.populateArrayList(connection, "mj.AF", query);
		ArrayList<AF> items = new ArrayList<AF>();
		for (int index = 0; index < objects.size(); index++) {
			items.add((AF) objects.get(index));
		}
		return items;
	}

	public static void write(AF[] items) throws Exception { write(System.out, items); }
	public static void write(ArrayList<AF> items) throws Exception { write(System.out, items); }
	/**
	 * Opening a PrintStream by file name creates the file or empties an existing one.
	 */
	public static void write(String filename, AF[] items) throws Exception { write(new PrintStream(filename), items); }
	public static void write(String filename, ArrayList<AF> items) throws Exception { write(new PrintStream(filename), items); }
	public static void write(PrintStream out, AF[] items) throws Exception {
		out.println("attribute" + "\t" + "frequency");
		for (AF item : items) {
			out.println(item.toString("\t"));
		}
		// Closes every stream except System.out, including streams the caller passed in;
		// System.out is only flushed so the console stays usable.
		if (out != System.out) { out.close(); } else { out.flush(); }
	}
	public static void write(PrintStream out, ArrayList<AF> items) throws Exception {
		out.println("attribute" + "\t" + "frequency");
		for (AF item : items) {
			out.println(item.toString("\t"));
		}
		if (out != System.out) { out.close(); } else { out.flush(); }
	}

	
	/**
	 * Demonstrates the class: prints the defaults, reads values from the keyboard, then prints
	 * them with toString and display.
	 */
	public static void main(String argStrings[]) throws Exception {
		AF aF = new AF();
		System.out.println("Initial values:\n\t" + aF.toString());
		// Uses its own Scanner rather than the shared static one.
		Scanner keyboard = new Scanner(System.in);
		aF.readFromKeyboard(keyboard);
		System.out.println("Final values:\n\t" + aF.toString());
		System.out.println("Using the display method");
		aF.display("\t");
	}

}
