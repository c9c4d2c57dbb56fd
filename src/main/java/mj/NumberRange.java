package mj;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * This class stores a range of integers, given as a single number or as two numbers separated by a hyphen.
 */
public class NumberRange
	{
	
	
	 ///INSTANCE ATTRIBUTES: 
	private String range; 
	
	/**
	 * Holds {minimum, maximum} once setRange succeeds. It stays null after the default constructor
	 * until setRange succeeds, which keyboard and file reads also call.
	 */
	private int[] values = null;

	//    Tool for reading data
	private Scanner keyboard = null;

	/** Default Constructor */
	public NumberRange()
		{
		// values stays null here, so every getter throws until setRange succeeds.
		this.range = "";
		} // Default Constructor

	/** Explicit Constructor */
	public NumberRange(String range) throws Exception 
		{
		setRange(range);
		} // Explicit Constructor

	/** Sets the specified attribute to the String representation of the specified value */
	public void set(String attribute, String value) throws Exception 
		{
		if (attribute.equals("range"))
			// attribute is range
			{
			setRange(value);
			}
		else
			{
			throw new Exception("Unknown attribute: " + attribute);
			} // if
		} // set()

	/** Returns the specified attribute's String value */
	public String getAsString(String attribute) throws Exception 
		{
		if (attribute.equals("range"))
			// attribute is range
			{
			// This goes through getRange, so it throws while values is null, even if range has
			// text in it.
			return "" + getRange();
		} 
		else
			{
			throw new Exception("Unknown attribute: " + attribute);
			} // if
		} // getAsString()

	/** Return the minimum in the range */
	public int getMinimum() throws Exception 
		{
		if (values == null)
			// values not initialised
			{
			throw new Exception("*** Values not initialised");
			} // if

		// Index 0 is always the lower bound. setRange makes sure it is not above values[1].
		return values[0];
		} // getMinimum()

	/** Return the maximum in the range */
	public int getMaximum() throws Exception 
		{
		if (values == null)
			// values not initialised
			{
			throw new Exception("*** Values not initialised");
			} // if

		// For a single number this is the same as the minimum. For example, "7" gives a maximum of
		// 7.
		return values[1];
		} // getMaximum()

	/** Return values in the range */
	public int[] getNumbers() throws Exception
		{
		if (values == null)
			// values not initialised
			{
			throw new Exception("*** Values not initialised");
			} // if

		// The internal array itself is returned, so changes made by the caller alter this range's
		// bounds. It holds two elements, the bounds, and not every number between them.
		return values;

		} // getNumbers()

	/** Return the values in the range */
	public int[] getValues() throws Exception 
		{
		if (values == null)
			// values not initialised
			{
			throw new Exception("*** Values not initialised");
			} // if

		return values;
		} // getValues()

	/** Return the range */
	public String getRange() throws Exception 
		{
		if (values == null)
			// values not initialised
			{
			throw new Exception("*** Range not initialised");
			} // if

		// range keeps the text with spaces removed. For example, " 3 - 9 " is stored as "3-9".
		return range;
		} // getRange()

	/** Range setter */
	public void setRange(String range) throws Exception 
		{
		// Strip out any spaces, and then trim
		this.range = range.replace(" ", "").trim();
		
		//The regular expression determines the format in which the range is given : at most 2 integers sperated by an hyphen. 
		if (!this.range.matches("^[0-9]+(\\-[0-9]+)?$"))
			// the range is illegal
			{
			// Only digits and an optional single hyphen are allowed, so negative numbers are
			// rejected. Note that range has already been overwritten at this point even though the
			// setter throws.
			throw new Exception("*** Illegal number range (" + this.range + ")");
			} // if

		// Now split the range into one or two parts
		String[] parts = this.range.split("\\-");

		// A new array replaces the old bounds only after the format check has passed.
		values = new int[2];
		// Parsing can still throw NumberFormatException when the digits go past Integer.MAX_VALUE,
		// for example "99999999999".
		values[0] = Integer.parseInt(parts[0]);

		// Make 2nd value same as first incase there was only one part
		values[1] = values[0];

		// "3-9" splits into two parts and gives {3, 9}. "5" splits into one part and gives {5, 5}.
		if (parts.length > 1)
			// there was a 2nd part
			{
			values[1] = Integer.parseInt(parts[1]);
			} // if

		// Make sure that 2nd is not smaller than first
		if (values[1] < values[0])
			// The 2nd value is smaller than the 1st
			{
			// A reversed range such as "9-3" is rejected, but values has already been replaced
			// with {9, 3}.
			throw new Exception("*** Illegal number range (" + this.range + ")");
			} // if
		} // setRange()

	/** Prints a String representation of the object */
	public void print()
		{
		System.out.print(toString());
	} // print()

	/** Prints a String representation of the object on a new line */
	public void println()
		{
		System.out.println(toString());
		} // println()

	/** Prints the range using the specified format String */
	public void printf(String formatString)
		{
		// The format string must consume exactly one String argument.
		System.out.printf(formatString, range);
		} // printf()

	/** Use the keyboard to enter a range */
	public void readFromKeyboard() throws Exception 
		{
		if (keyboard == null)
			// keyboard not initialised
			{
			keyboard = new Scanner(System.in);
			} 

		readFromKeyboard(keyboard);
		} // readFromKeyboard()

	/** Use the keyboard that is passed in, to enter input */
	public void readFromKeyboard(Scanner keyboard) throws Exception 
		{
		System.out.print("Enter NumberRange Range (a String) > ");
		// The line is passed to setRange, so it is validated and values is updated.
		setRange(keyboard.nextLine());
		} // readFromKeyboard()

	/** Read line from the specified file */
	public void readFromFile(Scanner in) throws Exception 
		{
		String line = in.nextLine();
		// Only the first tab-separated field is used. Any later fields are ignored.
		String[] parts = line.split("\t");
		int numberRequired = 1;

		// String.split always returns at least one element, so this check never throws while
		// numberRequired is 1.
		if (parts.length < numberRequired)
			{
			throw new Exception("Line should have " + numberRequired + " parts"
					+ ", but has only " + parts.length + " parts");
			} // if

		// As with keyboard input, the text is validated by setRange and values is updated.
		setRange(parts[0]);
		} // readFromFile()

	/** Displays contents onto the standard output
	 */
	public void display() throws Exception
		{
		display(System.out, "", "\t");
			} // display()

	/**
	 * Displays contents onto the standard output
	 * @param firstLineIndent Tab(s) to indent first line
	 */
	public void display(String firstLineIndent) throws Exception
		{
		display(System.out, firstLineIndent, firstLineIndent + "\t");
		} // display()

	/**
	 * Displays contents onto the standard output
	 * @param firstLineIndent Tab(s) to indent first line
	 * @param followingLinesIndent Tab(s) to indent following lines
	 */
	public void display(String firstLineIndent, String followingLinesIndent) throws Exception
		{
		display(System.out, firstLineIndent, followingLinesIndent);
		} // display()

	/**
	 * Displays contents onto the specified PrintStream
	 * @param out PrintStream to write data to
	 */
	public void display(PrintStream out) throws Exception
		{
		display(out, "", "\t");
		} // display()

	/**
	 * Displays contents onto the specified PrintStream
	 * @param out PrintStream to write data to
	 * @param firstLineIndent Tab(s) to indent first line
	 */
	public void display(PrintStream out, String firstLineIndent) throws Exception
		{
		display(out, firstLineIndent, firstLineIndent + "\t");
		} // display()

	/**
	 * Displays contents onto the specified PrintStream
	 * @param out PrintStream to write data to
	 * @param firstLineIndent Tab(s) to indent first line
	 * @param followingLinesIndent Tab(s) to indent following lines
	 */
	public void display(PrintStream out, String firstLineIndent, String followingLinesIndent)
		throws Exception
		{
		out.println(firstLineIndent + "Object is an instance of the " + getClass().getName()
			+ " class");
		out.println(firstLineIndent + "public attributes:");

		out.println(followingLinesIndent + "Range: " + range);

		} //display

	/** Returns a String representation of the object */
	@Override
	public String toString()
		{
		return "range:" + range;
		} // toString()

	/** Returns a String representation based on the delimiter String that is passed in */
	public String toString(String delimiter)
		{
		// The delimiter is unused, because the object has only one field to write.
		return range;
		} // toString()

	public static NumberRange[] readAsArray(String filename) throws Exception
		{
		return readAsArray(filename, false);
		}

	public static NumberRange[] readAsArray(String filename, boolean headingsFirstLineRequired) throws Exception
		{
		ArrayList<NumberRange> itemsList = readAsArrayList(filename, headingsFirstLineRequired);
		NumberRange[] items = new NumberRange[itemsList.size()];
		items = itemsList.toArray(items);
		return items;
		}

	public static NumberRange[] readAsArray(String filename, String sheetName) throws Exception
		{
		return readAsArray(filename, sheetName, false);
		}

	public static NumberRange[] readAsArray(String filename, String sheetName, boolean headingsFirstLineRequired)
			throws Exception
		{
		ArrayList<NumberRange> itemsList = readAsArrayList(filename, sheetName, headingsFirstLineRequired);
		NumberRange[] items = new NumberRange[itemsList.size()];
		items = itemsList.toArray(items);
		return items;
		}

	public static NumberRange[] readAsArray(Connection connection, String query) throws Exception
		{
		ArrayList<NumberRange> itemsList = readAsArrayList(connection, query);
		NumberRange[] items = new NumberRange[itemsList.size()];
		items = itemsList.toArray(items);
		return items;
		}

	/**
	 * Returns an ArrayList of NumberRange populated from the specified text
	 * file.
	 * @param filename Filename of file containing tab-delimited data
	 * @return ArrayList<NumberRange> An ArrayList of NumberRange created from the data in the
	 * file
	 * @throws Exception
	 */
	public static ArrayList<NumberRange> readAsArrayList(String filename) throws Exception
		{
		return readAsArrayList(filename, false);
		}

	/**
	 * Returns an ArrayList of NumberRange populated from the specified text
	 * file.
	 * @param filename Filename of file to be read containing tab-delimited data
	 * @param headingsFirstLineRequired Are headings required on the first line in the input stream
	 * @return ArrayList<NumberRange> An ArrayList of NumberRange created from the data in the
	 * file
	 * @throws Exception
	 */
	public static ArrayList<NumberRange> readAsArrayList(String filename, boolean headingsFirstLineRequired)
			throws Exception
		{
		// The class is named by a string, so this text must change if the class is renamed or
		// moved to another package.
		ArrayList<Object> objects =
				Populator.populateArrayList("mj.NumberRange", filename, headingsFirstLineRequired);
		ArrayList<NumberRange> items = new ArrayList<NumberRange>();
		// Typecast each Object to NumberRange, and copy to the items
		// ArrayList
		for (int index = 0; index < objects.size(); index++)
			{
			items.add((NumberRange) objects.get(index));
			} // for

		return items;
		}

	/**
	 * Returns an ArrayList of NumberRange populated from the specified Sheet in
	 * specified Excel file.
	 * @param filename Filename of an Excel file
	 * @param sheetName Name of the Sheet in the Excel file to be used to populate
	 * the bean
	 * @return ArrayList<NumberRange> An ArrayList of NumberRange created from the data in the
	 * Excel file
	 * @throws Exception
	 */
	public static ArrayList<NumberRange> readAsArrayList(String filename, String sheetName) throws Exception
		{
		return readAsArrayList(filename, sheetName, false);
		}

	/**
	 * Returns an ArrayList of NumberRange populated from the specified Sheet in
	 * specified Excel file.
	 * @param filename Filename of an Excel file
	 * @param sheetName Name of the Sheet in the Excel file to be used to populate
	 * the bean
	 * @param headingsFirstLineRequired Are headings required on the first line in the input stream
	 * @return ArrayList<NumberRange> An ArrayList of NumberRange created from the data in the
	 * Excel file
	 * @throws Exception
	 */
	public static ArrayList<NumberRange> readAsArrayList(String filename, String sheetName,
			boolean headingsFirstLineRequired) throws Exception
		{
		ArrayList<Object> objects =
				Populator.populateArrayList("mj.NumberRange", filename, sheetName,
						headingsFirstLineRequired);
		ArrayList<NumberRange> items = new ArrayList<NumberRange>();
		// Typecast each Object to NumberRange, and copy to the items
		// ArrayList
		for (int index = 0; index < objects.size(); index++)
			{
			items.add((NumberRange) objects.get(index));
			} // for

		return items;
		}

	/**
	 * Returns an ArrayList of NumberRange populated from table in specified
	 * database using the specified query.
	 * @param connection Connection to an open database
	 * @param query A non-null, non-blank query String
	 * @return ArrayList<NumberRange> An ArrayList of NumberRange created from data found by 
	 * the specified query 
	 * @throws Exception
	 */
	public static ArrayList<NumberRange> readAsArrayList(Connection connection, String query) throws Exception
		{
		ArrayList<Object> objects = Populator.populateArrayList(connection, "mj.NumberRange", query);
		ArrayList<NumberRange> items = new ArrayList<NumberRange>();
		// Typecast each Object to NumberRange, and copy to the items
		// ArrayList
		for (int index = 0; index < objects.size(); index++)
			{
			items.add((NumberRange) objects.get(index));
			} // for

		return items;
		}

	/**
	 * Write to standard output a tab separated list of records. The first line
	 * consists of field headers, and then each record is written on one line
	 * @param items Array of NumberRange
	 */

	public static void write(NumberRange[] items) throws Exception
		{
		write(System.out, items);
		} 

	/**
	 * Write to standard output a tab separated list of records. The first line
	 * consists of field headers, and then each record is written on one line
	 * @param items ArrayList of NumberRange
	 */
	public static void write(ArrayList<NumberRange> items) throws Exception
		{
		write(System.out, items);
		} // write()

	/**
	 * Write to the named file a tab separated list of records. The first line
	 * consists of field headers, and then each record is written on one line
	 * @param filename Filename to be written to 
	 * @param items Array of NumberRange
	 */
	public static void write(String filename, NumberRange[] items) throws Exception
		{
		// The file is created or truncated, and it is closed by the write it delegates to.
		write(new PrintStream(filename), items);
		} // write()

	/**
	 * Write to the named file a tab separated list of records. The first line
	 * consists of field headers, and then each record is written on one line
	 * @param filename Filename to be written to
	 * @param items ArrayList of NumberRange
	 */
	public static void write(String filename, ArrayList<NumberRange> items) throws Exception
		{
		write(new PrintStream(filename), items);
		} // write()

	/**
	 * Write to the PrintStream a tab separated list of records. The first line
	 * consists of field headers, and then each record is written on one line
	 * @param out PrintStream to be written to (closed afterwards unless it is System.out)
	 * @param items Array of NumberRange
	 */
	public static void write(PrintStream out, NumberRange[] items) throws Exception
		{
	
		// The header line "range" matches the single field that each record writes.
		out.println("range");
	
		// Write each record
		for (NumberRange item : items)
			{
		
			out.println(item.toString("\t"));
		
			} // for
		
		// The stream is closed unless it is System.out, so standard output stays usable afterwards.
		if (out != System.out)
			out.close();
	
		} // write()

	/**
	 * Write to the PrintStream a tab separated list of records. The first line
	 * consists of field headers, and then each record is written on one line
	 * @param out PrintStream to be written to (closed afterwards unless it is System.out)
	 * @param items ArrayList of NumberRange
	 */
	public static void write(PrintStream out, ArrayList<NumberRange> items) throws Exception
		{

		out.println("range");

		// Write each record
		for (NumberRange item : items)
			{

			out.println(item.toString("\t"));

			} 
		// Closes the stream unless it is System.out, just as the array version does.
		if (out != System.out)
			out.close();

		} // write()

	/** Checks out the methods  */
	public static void main(String[] argStrings) throws Exception
		{
		NumberRange numberRange = new NumberRange();
		System.out.println("Initial values:\n\t" + numberRange.toString());

		Scanner keyboard = new Scanner(System.in);
		numberRange.readFromKeyboard(keyboard);

		System.out.println("Final values:\n\t" + numberRange.toString());

		System.out.println("Using the display method");
		numberRange.display("\t");

		} // main()
	
	}
