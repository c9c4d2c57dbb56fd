package mj;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Holds four string fields. Tab-separated output and file input both use the order programme,
 * level, unit, unitString.
 */
public class UnitDetails
{
	private String	programme				= "";
	private String	level					= "";
	private String	unit					= "";
	private String	unitString				= "";

	private Scanner keyboard				= null;							// Used for keyboard input

	/**
	 *	Constructor (default).
	 */
	public UnitDetails()
	{
	}

	/**
	 *	Constructor (all attributes).
	 */
	public UnitDetails(String programme, String level, String unit, String unitString)
	{
		this.programme = programme;
		this.level = level;
		this.unit = unit;
		this.unitString = unitString;
	}

	/**
	 *	Set an attribute.
	 *
	 *	@param					attribute		Attribute name.
	 *	@param					value			Value to set it to.
	 *	@exc					Exception				If error.
	 */
	public void set(String attribute, String value) throws Exception
	{
		// Attribute names are matched exactly and case-sensitively. Any other name throws.
		if (attribute.equals("programme"))								// A String, but may be empty
		{
			setProgramme(value);
			return;
		}

		if (attribute.equals("level"))									// A String, but may be empty
		{
			setLevel(value);
			return;
		}

		if (attribute.equals("unit"))									// A String, but may be empty
		{
			setUnit(value);
			return;
		}

		if (attribute.equals("unitString"))								// A String, but may be empty
		{
			setUnitString(value);
			return;
		}

		throw new Exception("Unknown attribute: " + attribute);
	}

	/**
	 *	Get an attribute as a string.
	 *
	 *	@param					attribute		Attribute name.
	 *	@exc					Exception				If error.
	 */
	public String getAsString(String attribute) throws Exception
	{
		// Uses the same names as set. The "" + turns a null field into the text "null".
		if (attribute.equals("programme"))								// A String, but may be empty
		{
			return "" + programme;
		}

		if (attribute.equals("level"))									// A String, but may be empty
		{
			return "" + level;
		}

		if (attribute.equals("unit"))									// A String, but may be empty
		{
			return "" + unit;
		}

		if (attribute.equals("unitString"))								// A String, but may be empty
		{
			return "" + unitString;
		}

		throw new Exception("Unknown attribute: " + attribute);
	}


	// mutators

	/**
	 *	Set the value of programme.
	 *	@param					programme				to be set.
	 */
	public void setProgramme(String programme)
	{
		this.programme = programme;
	}

	/**
	 *	Set the value of level.
	 *	@param					level					to be set.
	 */
	public void setLevel(String level)
	{
		this.level = level;
	}

	/**
	 *	Set the value of unit.
	 *	@param					unit					to be set.
	 */
	public void setUnit(String unit)
	{
		this.unit = unit;
	}

	/**
	 *	Set the value of unitString.
	 *	@param					unitString				to be set.
	 */
	public void setUnitString(String unitString)
	{
		this.unitString = unitString;
	}

	// Accessors

	/**
	 *	Get the value of programme.
	 *
	 *@return					String					value.
	 */
	public String getProgramme()
	{
		return this.programme;
	}

	/**
	 *	Get the value of level.
	 *
	 *@return					String					value.
	 */
	public String getLevel()
	{
		return this.level;
	}

	/**
	 *	Get the value of unit.
	 *
	 *@return					String					value.
	 */
	public String getUnit()
	{
		return this.unit;
	}

	/**
	 *	Get the value of unitString.
	 *
	 *@return					String					value.
	 */
	public String getUnitString()
	{
		return this.unitString;
	}


	//	Methods to display the object either on System.out or in a string
	//	for use in the toString() method and for writing the contents to
	//	file.
	//
	//	toString
	//	---------
	//	This method may be used to obtain the object's attributes
	//	in String format. Each attribute is labelled, and the attributes
	//	are separated by a comma and a space.
	//
	//	print
	//	------
	//	This method displays the object on System.out by invoking
	//	the toString() method.
	//
	//	println
	//	--------
	//	Same as print, but adds a new line.
	//
	//	printf
	//	------
	//	Output formatted string.
	//
	//	display
	//	-------
	//	This method displays the object's contents on the output
	//	indented as given and labelled.
	//
	//	write
	//	-----
	//	Objects may be written to file by providing a file name (it will overwrite any existing).
	//	The fields are each tab separated and records are separated by newline characters.
	//	One header line is written out followed by one line per record.

	/**
	 *	Print the object on System.out.
	 */
	public void print()
	{
		System.out.print(toString());
	}

	/**
	 *	Print the object on System.out and add a newline.
	 */
	public void println()
	{
		System.out.println(toString());
	}

	/**
	 *	Format the output with precision, width, etc.
	 */
	public void printf(String formatString)
	{
		// The format string receives the four fields in declaration order.
		System.out.printf(formatString, this.programme, this.level, this.unit, this.unitString);
	}

	/**
	 *	Read the objects from the keyboard.
	 */
	public void readFromKeyboard() throws Exception
	{
		// The Scanner is created once and reused, so later calls share its buffered input.
		if (keyboard == null)
		{
			keyboard = new Scanner(System.in);
		}

		readFromKeyboard(keyboard);
	}

	/**
	 *	Read the objects from the keyboard.
	 */
	@SuppressWarnings("resource")
	public void readFromKeyboard(Scanner keyboard) throws Exception
	{
		System.out.print("Enter UnitDetails Programme (a String) > ");
		this.programme = keyboard.nextLine();
		System.out.print("Enter UnitDetails Level (a String) > ");
		this.level = keyboard.nextLine();
		System.out.print("Enter UnitDetails Unit (a String) > ");
		this.unit = keyboard.nextLine();
		System.out.print("Enter UnitDetails Unit string (a String) > ");
		this.unitString = keyboard.nextLine();
	}

	/**
	 *	Read the object from an open file.
	 */
	public void readFromFile(Scanner in) throws Exception
	{
		// A negative limit keeps trailing empty fields, so a line whose last field is empty still
		// yields 4 parts. Parts beyond the fourth are ignored.
		String[] parts = in.nextLine().split("\t", -1);

		if (parts.length < 4)
		{
			throw new Exception("Line should have 4 parts, but has only " + parts.length + " parts");
		}

		this.programme = parts[0];
		this.level = parts[1];
		this.unit = parts[2];
		this.unitString = parts[3];
	}

	/**
	 *	Display the contents of the object on System.out, indenting by 1 tab.
	 *	Calls display(System.out, "", "\t").
	 */
	public void display() throws Exception
	{
		display(System.out, "", "\t");
	}

	/**
	 *	Display the contents of the object on System.out, indenting by the string indent specified.
	 *	Calls display(System.out, indent, indent + "\t").
	 *
	 *	@param				firstLineIndent				Indent for 1st line.
	 */
	public void display(String firstLineIndent) throws Exception
	{
		display(System.out, firstLineIndent, firstLineIndent + "\t");
	}

	/**
	 *	Display the contents of the object on System.out, indenting by the string firstLineIndent
	 *	on the first line and followingLinesIndent on subsequent lines.
	 *	Calls display(System.out, firstLineIndent, followingLinesIndent).
	 *
	 *	@param				firstLineIndent				Indent for 1st line.
	 *	@param				followingLinesIndent		Indent for subsequent lines.
	 */
	public void display(String firstLineIndent, String followingLinesIndent) throws Exception
	{
		display(System.out, firstLineIndent, followingLinesIndent);
	}

	/**
	 *	Display the contents of the object on the output stream specified, indenting by 1 tab.
	 *	Calls display(out, "", "\t").
	 *
	 *	@param				out							Print stream to write to.
	 */
	public void display(PrintStream out) throws Exception
	{
		display(out, "", "\t");
	}

	/**
	 *	Display the contents of the object on the output stream specified, indenting the output
	 *	by the string indent specified.
	 *	Calls display(out, indent, indent + "\t").
	 *
	 *	@param				out							Print stream to write to.
	 *	@param				firstLineIndent				Indent for 1st line.
	 */
	public void display(PrintStream out, String firstLineIndent) throws Exception
	{
		display(out, firstLineIndent, firstLineIndent + "\t");
	}

	/**
	 *	Display the contents of the object on the output stream specified, indenting the first
	 *	line of output by the firstLineIndent string given and subsequent lines by followingLinesIndent.
	 *
	 *	@param				out							Print stream to write to.
	 *	@param				firstLineIndent				Indent for 1st line.
	 *	@param				followingLinesIndent		Indent for subsequent lines.
	 */
	public void display(PrintStream out, String firstLineIndent, String followingLinesIndent)
	throws Exception
	{
		out.println(firstLineIndent + "Object is an instance of the " + getClass().getName() + " class");
		out.println(firstLineIndent + "public attributes:");
		out.println(followingLinesIndent + "Programme: " + programme);
		out.println(followingLinesIndent + "Level: " + level);
		out.println(followingLinesIndent + "Unit: " + unit);
		out.println(followingLinesIndent + "Unit string: " + unitString);
	}

	/**
	 *	Return string describing object.
	 *
	 *	@return				String						Object as string.
	 */
	@Override
	public String toString()
	{
		// Labelled, comma-separated form, e.g. "programme:A, level:4, unit:U1, unitString:X".
		return	"programme:" + programme + ", " +
				"level:" + level + ", " +
				"unit:" + unit + ", " +
				"unitString:" + unitString;
	}

	/**
	 *	toString with specified delimiter.
	 *
	 *	@param				delimiter					Delimiter.
	 *	@return				String						This record as string.
	 */
	public String toString(String delimiter)
	{
		// The field order matches the header line written by write. A field containing the
		// delimiter will shift the columns.
		return	programme + delimiter +
				level + delimiter +
				unit + delimiter +
				unitString;
	}

	//	Methods to read from file.
	//
	//	readAsArray
	//	-----------
	//	Returns the contents of the file as an array.
	//
	//	readAsArrayList
	//	---------------
	//	Returns the contents of the file as a list.
	//
	//	write
	//	-----
	//	Objects may be written to file by providing a file name (it will overwrite any existing).
	//	The fields are each tab separated and records are separated by newline characters.
	//	One header line is written out followed by one line per record.

	/**
	 *	Read the file named.
	 *
	 *	@param						filename					Filename and, optionally, path to file.
	 *	@return						UnitDetails[]				Objects.
	 *	@exception					Exception					In case of non-parseable values in the line.
	 */
	public static UnitDetails[] readAsArray(String filename) throws Exception
	{
		ArrayList<UnitDetails> itemsList = readAsArrayList(filename);
		UnitDetails[] items = new UnitDetails[itemsList.size()];

		items = itemsList.toArray(items);

		return items;
	}

	/**
	 *	Read the file named.
	 *
	 *	@param						filename					Filename and, optionally, path to file.
	 *	@param						sheetName					Name of sheet, for .xls and .xlsx files only.
	 *	@return						UnitDetails[]				Objects.
	 *	@exception					Exception					In case of non-parseable values in the line.
	 */
	public static UnitDetails[] readAsArray(String filename, String sheetName) throws Exception
	{
		ArrayList<UnitDetails> itemsList = readAsArrayList(filename, sheetName);
		UnitDetails[] items = new UnitDetails[itemsList.size()];

		items = itemsList.toArray(items);

		return items;
	}

	/**
	 *	Read from a database query.
	 *
	 *	@param						connection					Existing JDBC connection object.
	 *	@param						query						SQL query to populate array.
	 *	@return						UnitDetails[]				Objects.
	 *	@exception					Exception					In case of non-parseable values in the line.
	 */
	public static UnitDetails[] readAsArray(Connection connection, String query) throws Exception
	{
		ArrayList<UnitDetails> itemsList = readAsArrayList(connection, query);
		UnitDetails[] items = new UnitDetails[itemsList.size()];

		items = itemsList.toArray(items);

		return items;
	}

	/**
	 *	Read the file named.
	 *
	 *	@param						filename					Filename and, optionally, path to file.
	 *	@return						ArrayList<UnitDetails>		Objects.
	 *	@exception					Exception					In case of non-parseable values in the line.
	 */
	public static ArrayList<UnitDetails> readAsArrayList(String filename) throws Exception
	{
		// Populator builds the objects from the class name given, and each one is cast back to
		// UnitDetails.
		ArrayList<Object> objects = Populator.populateArrayList("mj.UnitDetails", filename);

		ArrayList<UnitDetails> items = new ArrayList<UnitDetails>();

		for (int index = 0; index < objects.size(); index++)
		{
			items.add((UnitDetails) objects.get(index));
		}

		return items;
	}

	/**
	 *	Read the file named.
	 *
	 *	@param						filename					Filename and, optionally, path to file.
	 *	@param						sheetName					Name of sheet, for .xls and .xlsx files only.
	 */
	public static ArrayList<UnitDetails> readAsArrayList(String filename, String sheetName) throws Exception
	{
		ArrayList<Object> objects = Populator.populateArrayList("mj.UnitDetails", filename, sheetName);

		ArrayList<UnitDetails> items = new ArrayList<UnitDetails>();

		for (int index = 0; index < objects.size(); index++)
		{
			items.add((UnitDetails) objects.get(index));
		}

		return items;
	}

	/**
	 *	Read from a database query.
	 *
	 *	@param						connection					Existing JDBC connection object.
	 *	@param						query						SQL query to populate array.
	 *	@return						ArrayList<UnitDetails>		Objects.
	 *	@exception					Exception					In case of non-parseable values in the line.
	 */
	public static ArrayList<UnitDetails> readAsArrayList(Connection connection, String query) throws Exception
	{
		ArrayList<Object> objects = Populator.populateArrayList(connection, "mj.UnitDetails", query);

		ArrayList<UnitDetails> items = new ArrayList<UnitDetails>();

		for (int index = 0; index < objects.size(); index++)
		{
			items.add((UnitDetails) objects.get(index));
		}

		return items;
	}

	/**
	 *	Write array of objects out to the console.
	 *
	 *	@param			items				Array of objects to write out.
	 *	@exc			Exception				In case of error.
	 */
	public static void write(UnitDetails[] items) throws Exception
	{
		write(System.out, items);
	}

	/**
	 *	Write array List of objects out to the console.
	 *
	 *	@param			items				Array List of objects to write out.
	 *	@exc			Exception				In case of error.
	 */
	public static void write(ArrayList<UnitDetails> items) throws Exception
	{
		write(System.out, items);
	}

	/**
	 *	Write array of objects out to a named file.
	 *
	 *	@param			filename			Name of file to write (over-written if it exists).
	 *	@param			items				Array of objects to write out.
	 *	@exc			Exception				In case of error.
	 */
	public static void write(String filename, UnitDetails[] items) throws Exception
	{
		// Constructing a PrintStream from a file name truncates any existing file.
		write(new PrintStream(filename), items);
	}

	/**
	 *	Write array list of user objects out to a named file.
	 *
	 *	@param			filename			Name of file to write (over-written if it exists).
	 *	@param			items				Array List of objects to write out.
	 *	@exc			Exception				In case of error.
	 */
	public static void write(String filename, ArrayList<UnitDetails> items) throws Exception
	{
		write(new PrintStream(filename), items);
	}

	/**
	 *	Write array of objects out to an open PrintStream.
	 *
	 *	@param			out					Open PrintStream to write to.
	 *	@param			items				Array of objects to write out.
	 *	@exc			Exception				In case of error.
	 */
	public static void write(PrintStream out, UnitDetails[] items) throws Exception
	{
		// Writes the header first, then one tab-separated line per item.
		out.println("programme\tlevel\tunit\tunitString");

		for (UnitDetails item : items)
		{
			out.println(item.toString("\t"));
		}

		// Closes any stream other than System.out, including one the caller supplied, so it cannot
		// be written to afterwards.
		if (out != System.out)
		{
			out.close();
		}
	}

	/**
	 *	Write array list of objects out to an open PrintStream.
	 *
	 *	@param			out					Open PrintStream to write to.
	 *	@param			items				Array list of objects to write out.
	 *	@exc			Exception				In case of error.
	 */
	public static void write(PrintStream out, ArrayList<UnitDetails> items) throws Exception
	{
		// Same format as the array version: a header, then one tab-separated line per item.
		out.println("programme\tlevel\tunit\tunitString");

		for (UnitDetails item : items)
		{
			out.println(item.toString("\t"));
		}

		// Closes any stream other than System.out, including one the caller supplied.
		if (out != System.out)
		{
			out.close();
		}
	}
	
	//	Test this class
	@SuppressWarnings("resource")
	public static void main(String[] argStrings) throws Exception
	{
		//	Test default constructor and print method

		UnitDetails unitDetails = new UnitDetails();

		System.out.println("Initial values:\n\t" + unitDetails.toString());

		//	Read values from keyboard and display the object.

		Scanner keyboard = new Scanner(System.in);

		unitDetails.readFromKeyboard(keyboard);

		System.out.println("Final values:\n\t" + unitDetails.toString());

		//	Using the display method

		System.out.println("Using the display method");
		unitDetails.display("\t");
	}
}
