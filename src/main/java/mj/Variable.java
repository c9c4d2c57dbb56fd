package mj;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Defines a variable in terms of it's name and value
 */
public class Variable implements IScalarTypesAccessorMethods
{
	// Pattern that each component of a variable name (and each attribute name) must match
	private static final String VARIABLE_NAME_COMPONENT = "^[A-Za-z]([A-Za-z0-9_]*[A-Za-z0-9])?$";
	
	/**
	 * Replacements applied to each part of a name before it is split into words
	 */
	private static final String[][] ALIASES = { { "/", " Or " }, { "-", "" }, { "?", "" }, { "'", "" } };
	
	private String name = "";
	private String value = "";
	
	private Scanner keyboard = null;
	
	/**
	 * Constructor
	 */
	public Variable()
	{
	}
	
	public Variable(String name, String value) throws Exception
	{
		setName(name);
		setValue(value);
	}
	
	public static boolean hasClass(String name) throws Exception
	{
		if (name == null || name.length() == 0)
			throw new Exception("*** Uninitialised argument");
		
		int stopPosition = name.indexOf(".");
		int questionPosition = name.indexOf("?");
		
		// A class is present only if a dot occurs before any attribute part, so dots inside the
		// query after "?" do not count.
		return stopPosition >= 0 && (questionPosition < 0 || questionPosition > stopPosition);
	}
	
	public static boolean hasAttributes(String name) throws Exception
	{
		return hasAttribute(name);
	}
	
	public static boolean hasAttribute(String name) throws Exception
	{
		if (name == null || name.length() == 0)
			throw new Exception("*** Uninitialised argument");
		
		return name.indexOf("?") >= 0;
	}
	
	public static ArrayList<AV> getAttributes(String name) throws Exception
	{
		if (name == null || name.length() == 0)
			throw new Exception("*** Uninitialised argument");
		
		int questionPosition = name.indexOf("?");
		
		if (questionPosition < 0)
			return new ArrayList<AV>();
		
		// A trailing "?" with nothing after it is rejected rather than treated as no attributes.
		if (questionPosition >= name.length() - 1) // ends with question mark
			throw new Exception("*** Illegal variable name (" + name + ") - canot end with ?");
		
		return Utilities.parseHttpGetString(name.substring(questionPosition + 1));
	}
	
	@Override
	public String[] getPropertyNames() throws Exception
	{
		final String[] names = { "name", "value" };
		
		// The property names are checked against the class on every call, so a missing accessor
		// surfaces as an exception here.
		if (names.length > 0)
			Utilities.checkProperties(getClass(), names);
		
		return names;
	}
	
	@Override
	public String[] getMandatoryPropertyNames() throws Exception
	{
		final String[] names = { "name" };
		
		if (names.length > 0)
			Utilities.checkProperties(getClass(), names);
		
		return names;
	}
	
	@Override
	public String[] getOptionalPropertyNames() throws Exception
	{
		final String[] names = { "value" };
		
		if (names.length > 0)
			Utilities.checkProperties(getClass(), names);
		
		return names;
	}
	
	@Override
	public void set(String attribute, String value) throws Exception
	{
		if (attribute.equals("name"))
		{
			setName(value);
			
			return;
		}
		
		if (attribute.equals("value"))
		{
			setValue(value);
			
			return;
		}
		
		throw new Exception("Unknown attribute: " + attribute);
	}
	
	/**
	 * Accessor method
	 */
	@Override
	public String getAsString(String attribute) throws Exception
	{
		// Concatenating with "" turns a null field into the text "null" instead of returning null.
		if (attribute.equals("name"))
			return "" + name;
		
		if (attribute.equals("value"))
			return "" + value;
		
		throw new Exception("Unknown attribute: " + attribute);
	}
	
	/**
	 * Get method for name property
	 */
	public String getName()
	{
		return name;
	}
	
	/**
	 * Set method for name property
	 */
	public void setName(String name)
	{
		this.name = name;
	}
	
	/**
	 * Get method for value property
	 */
	public String getValue()
	{
		return value;
	}
	
	/**
	 * Set method for valueproperty
	 */
	public void setValue(String value)
	{
		this.value = value;
	}
	
	/**
	 * Prints to standard output
	 */
	public void print()
	{
		System.out.print(this.toString());
	}
	
	/**
	 * Prints to standard output with line terminator
	 */
	public void println()
	{
		System.out.println(this.toString());
	}
	
	/**
	 * Prints using formatted output to standard output
	 */
	public void printf(String formatString)
	{
		System.out.printf(formatString, name, value);
	}
	
	/**
	 * Reads values from the keyboard, prompting as they are read
	 */
	public void readFromKeyboard() throws Exception
	{
		// The keyboard scanner is created once and reused so repeated reads share one buffer on
		// System.in.
		if (keyboard == null)
			keyboard = new Scanner(System.in);
		
		readFromKeyboard(keyboard);
	}
	
	/**
	 * Reads values from the keyboard, prompting as they are read
	 */
	public void readFromKeyboard(Scanner keyboard) throws Exception
	{
		System.out.print("Enter Variable Name (a String) > ");
		
		name = keyboard.nextLine();
		
		System.out.print("Enter Variable Value (a String) > ");
		
		value = keyboard.nextLine();
	}
	
	/**
	 * Reads data from a scanner. Assumes that data is tab delimited as follows <name, value>
	 */
	public void readFromFile(Scanner in) throws Exception
	{
		// Extra parts after the second are ignored; fewer than two raises an exception. A negative
		// limit keeps a trailing empty value, as written by write for an empty value.
		String[] parts = in.nextLine().split("\t", -1);
		
		// Expecting 2 parts: name and value
		if (parts.length < 2)
			throw new Exception("Line should have 2 parts, but has only " + parts.length + " parts");
		
		name = parts[0];
		value = parts[1];
	}
	
	/**
	 * Displays all of this object's variable's on the standard output (in the Object Notation Format)
	 */
	public void display() throws Exception
	{
		display(System.out, "", "\t");
	}
	
	/**
	 * Displays all of this object's variable's on the standard output (in the Object Notation Format)
	 */
	public void display(String firstLineIndent) throws Exception
	{
		display(System.out, firstLineIndent, firstLineIndent + "\t");
	}
	
	/**
	 * Displays all of this object's variable's on the standard output (in the Object Notation Format)
	 */
	public void display(String firstLineIndent, String followingLinesIndent) throws Exception
	{
		display(System.out, firstLineIndent, followingLinesIndent);
	}
	
	/**
	 * Displays all of this object's variable's on a Print Stream (in the Object Notation Format)
	 */
	public void display(PrintStream out) throws Exception
	{
		display(out, "", "\t");
	}
	
	/**
	 * Displays all of this object's variable's on a Print Stream (in the Object Notation Format)
	 */
	public void display(PrintStream out, String firstLineIndent) throws Exception
	{
		display(out, firstLineIndent, firstLineIndent + "\t");
	}
	
	/**
	 * Displays all of this object's variable's on a Print Stream (in the Object Notation Format)
	 */
	public void display(PrintStream out, String firstLineIndent, String followingLinesIndent) throws Exception
	{
		out.println(firstLineIndent + "Object is an instance of the " + this.getClass().getName() + " class");
		out.println(firstLineIndent + "public attributes:");
		out.println(followingLinesIndent + "Name: " + name);
		out.println(followingLinesIndent + "Value: " + value);
	}
	
	/**
	 * Returns a String representation of an instance of the class (Overrides default toString method that is inherited from the super class)
	 */
	@Override
	public String toString()
	{
		return "name:" + name + ", value:" + value;
	}
	
	/**
	 * Returns a String representation of an instance of the class using a given delimiter
	 */
	public String toString(String delimiter)
	{
		return name + delimiter + value;
	}

	/**
	 * Reads variables from a file and returns them as an array
	 */
	public static Variable[] readAsArray(String filename) throws Exception
	{
		ArrayList<Variable> itemsList = readAsArrayList(filename);
		Variable[] items = new Variable[itemsList.size()];
		
		items = itemsList.toArray(items);
		
		return items;
	}
	
	/**
	 * Reads variables from a sheet of a file and returns them as an array
	 */
	public static Variable[] readAsArray(String filename, String sheetName) throws Exception
	{
		ArrayList<Variable> itemsList = readAsArrayList(filename, sheetName);
		Variable[] items = new Variable[itemsList.size()];
		
		items = itemsList.toArray(items);
		
		return items;
	}
	
	/**
	 * Reads variables from a database query and returns them as an array
	 */
	public static Variable[] readAsArray(Connection connection, String query) throws Exception
	{
		ArrayList<Variable> itemsList = readAsArrayList(connection, query);
		Variable[] items = new Variable[itemsList.size()];
		
		items = itemsList.toArray(items);
		
		return items;
	}

	/**
	 * Reads variables from a file and returns them as an arrayList
	 */
	public static ArrayList<Variable> readAsArrayList(String filename) throws Exception
	{
		ArrayList<Object> objects = Populator.populateArrayList("mj.Variable", filename);
		ArrayList<Variable> items = new ArrayList<Variable>();
		
		for (int index = 0; index < objects.size(); index++)
			items.add((Variable) objects.get(index));
		
		return items;
	}
	
	/**
	 * Reads variables from a sheet of a file and returns them as an arrayList
	 */
	public static ArrayList<Variable> readAsArrayList(String filename, String sheetName) throws Exception
	{
		ArrayList<Object> objects = Populator.populateArrayList("mj.Variable", filename, sheetName);
		ArrayList<Variable> items = new ArrayList<Variable>();
		
		for (int index = 0; index < objects.size(); index++)
			items.add((Variable) objects.get(index));
		
		return items;
	}
	
	/**
	 * Reads variables from a database query and returns them as an arrayList
	 */
	public static ArrayList<Variable> readAsArrayList(Connection connection, String query) throws Exception
	{
		ArrayList<Object> objects = Populator.populateArrayList(connection, "mj.Variable", query);
		ArrayList<Variable> items = new ArrayList<Variable>();
		
		for (int index = 0; index < objects.size(); index++)
			items.add((Variable) objects.get(index));
		
		return items;
	}

	/**
	 * Writes the members to standard output
	 */
	public static void write(Variable[] items) throws Exception
	{
		write(System.out, items);
	}
	
	/**
	 * Writes the members to standard output
	 */
	public static void write(ArrayList<Variable> items) throws Exception
	{
		write(System.out, items);
	}
	
	/**
	 * Writes the members to file
	 */
	public static void write(String filename, Variable[] items) throws Exception
	{
		write(new PrintStream(filename), items);
	}
	
	/**
	 * Writes the members to file
	 */
	public static void write(String filename, ArrayList<Variable> items) throws Exception
	{
		write(new PrintStream(filename), items);
	}
	
	/**
	 * Writes the members to print stream
	 */
	public static void write(PrintStream out, Variable[] items) throws Exception
	{
		// A heading line is written first, and the stream is closed at the end (System.out is only
		// flushed), so any other stream passed in cannot be used afterwards.
		out.println("name\tvalue");
		
		for (Variable item : items)
			out.println(item.toString("\t"));
		
		if (out == System.out)
			out.flush();
		else
			out.close();
	}
	
	/**
	 * Writes the members to print stream
	 */
	public static void write(PrintStream out, ArrayList<Variable> items) throws Exception
	{
		out.println("name\tvalue");
		
		for (Variable item : items)
			out.println(item.toString("\t"));
		
		if (out == System.out)
			out.flush();
		else
			out.close();
	}
	
	/**
	 * Main method for testing
	 */
	public static void main(String[] argStrings) throws Exception
	{
		Variable variable = new Variable();
		
		System.out.println("Initial values:\n\t" + variable.toString());
		
		Scanner keyboard = new Scanner(System.in);
		
		variable.readFromKeyboard(keyboard);
		
		System.out.println("Final values:\n\t" + variable.toString());
		
		System.out.println("Using the display method");
		
		variable.display("\t");
	}
	
	/**
	 * Formats a name so it can be used as a label for printing, including for page headings
	 */
	public static String formatForPrinting(String string) throws Exception
	{
		return formatNameForPrinting(string);
	}
	
	/**
	 * Formats a name so it can be used as a label for printing, including for page headings
	 */
	public static String formatNameForPrinting(String string) throws Exception
	{
		if (string == null)
			throw new Exception("*** Uninitialised argument");
		
		if (string.length() == 0)
			return "";
		
		String name = "" + string.substring(0, 1).toUpperCase();
		
		for (int i = 1; i < string.length(); i++)
		{
			// A space is inserted only before an upper case letter that follows a lower case
			// letter or digit, e.g. "pageHeading2Title" gives "Page Heading2 Title".
			if (i > 1)
				if (string.charAt(i) >= 'A' && string.charAt(i) <= 'Z')
					if (string.substring(i - 1, i).matches("[a-z0-9]"))
						name += ' ';
			
			name += string.charAt(i);
		}
		
		return name;
	}
	
	/**
	 * A name is valid exactly when formatName accepts it; the formatted result is discarded.
	 */
	public static boolean isValidName(String name) throws Exception
	{
		boolean returnValue = false;
		
		try
		{
			name = formatName(name);
			
			returnValue = true;
		}
		catch (Exception exception)
		{
			// Do nothing
		}
		
		return returnValue;
	}
	
	public static String formatName(String prefix, String name) throws Exception
	{
		if (prefix == null)
			throw new Exception("*** Uninitialised argument");
		
		// An empty prefix means no package part; a prefix made only of whitespace is rejected
		// rather than producing a name like " .x".
		if (prefix.length() > 0 && prefix.trim().length() == 0)
			throw new Exception("*** Whitespace prefix not allowed in defintiion of (" + name + ")");
		
		return formatName((prefix.length() > 0 ? prefix + "." : "") + name);
	}
	
	public static String formatNameNoException(String name)
	{
		// On failure the returned text is an error message rather than a name, so callers must not
		// treat the result as always valid.
		String formattedName = "*** Ill-formed name (" + name + ")";
		
		try
		{
			formattedName = formatName(name);
		}
		catch (Exception exception)
		{
			// Do nothing
		}
		
		return formattedName;
	}
	
	/**
	 * Formats variable names into preferred format - e.g. <package name>(in this case the same thing as the class name).<method or attribute name>, following Java naming convention of capitalising the start of subsequent words
	 */
	public static String formatName(String name) throws Exception
	{
		if (name == null)
			throw new Exception("*** Uninitialised argument");
		
		if (name.trim().length() == 0)
			throw new Exception("*** Empty variable name supplied");
		
		ArrayList<String> formattedParts = new ArrayList<String>();
		ArrayList<String> attributeStrings = new ArrayList<String>();
		
		int questionPosition = name.indexOf("?");
		
		// A "?" at the very end is left in the name and is then removed by the "?" alias, so
		// "done?" formats as "done".
		if (questionPosition >= 0 && questionPosition < name.length() - 1)
		{
			
			// Attributes need a name before them, so a name starting with "?" is rejected.
			if (questionPosition == 0)
				throw new Exception("*** Ill-formed variable name (" + name + ")");
			
			name.substring(questionPosition + 1);
			
			ArrayList<AV> attributes = Utilities.parseHttpGetString(name.substring(questionPosition + 1));
			
			for (AV av : attributes)
			{
				if (!av.getAttribute().matches(VARIABLE_NAME_COMPONENT))
					throw new Exception("*** Ill-formed attribute (" + av.getAttribute() + ") in variable (" + name + ")");
				
				attributeStrings.add(av.toString("="));
			}
			
			name = name.substring(0, questionPosition);
		}
		
		// Each dot-separated part is formatted separately; only the final part is treated as the
		// member name.
		String[] parts = name.split("\\.");
		int index = -1;
		
		for (String part : parts)
		{
			index++;
			
			for (String[] alias : ALIASES)
				if (part.contains(alias[0]))
					part = part.replace(alias[0], alias[1]);
			
			boolean last = index == parts.length - 1;
			boolean first = true;
			String partName = "";
			
			for (String bit : part.split("[ _]"))
			{
				// Empty pieces from repeated or leading separators are skipped, so "first__name"
				// formats like "first name".
				if (bit.length() == 0)
					continue;
				
				// Only the first word of each part is checked against the component pattern; later
				// words are capitalised without checking.
				if (first && !bit.matches(VARIABLE_NAME_COMPONENT))
					throw new Exception("*** Illegal variable name (" + name + ") - must follow java package name convention");
				
				// Only the first word of the last part starts in lower case; all other words are capitalised
				if (last)
				{
					if (first)
						bit = bit.substring(0, 1).toLowerCase() + (bit.length() > 1 ? bit.substring(1) : "");
					else
						bit = bit.substring(0, 1).toUpperCase() + (bit.length() > 1 ? bit.substring(1) : "");
				}
				else
					bit = bit.substring(0, 1).toUpperCase() + (bit.length() > 1 ? bit.substring(1) : "");
				
				first = false;
				partName += bit;
			}
			
			formattedParts.add(partName);
		}
		
		// Attributes are rebuilt as "a=b" pairs joined with "&", e.g. "Pkg.itemName?x=1&y=2".
		return Utilities.join(formattedParts, ".") + (attributeStrings.size() == 0 ? "" : "?" + Utilities.join(attributeStrings, "&"));
	}
	
	/**
	 * Inverse in spirit of formatName: splits camel case into capitalised words, e.g. "firstName"
	 * gives "First Name".
	 */
	public static String unformatName(String name) throws Exception
	{
		if (name == null)
			throw new Exception("*** Uninitialised argument");
		
		name = name.trim();
		
		if (name.length() == 0)
			return "";
		
		String string = "" + name.charAt(0);
		char ch;
		char nextToLastCh;
		char previousCh = name.charAt(0);
		
		for (int i = 1; i < name.length(); i++)
		{
			ch = name.charAt(i);
			
			if (ch >= 'A' && ch <= 'Z' && previousCh >= 'a' && previousCh <= 'z')
				string += " ";
			
			if (string.length() > 2)
			{
				nextToLastCh = string.charAt(string.length() - 2);
				
				// At the end of a run of capitals followed by a lower case letter, a space is
				// moved before the last capital, so "HTMLPage" gives "HTML Page".
				if (ch >= 'a' && ch <= 'z' && previousCh >= 'A' && previousCh <= 'Z' && nextToLastCh >= 'A' && nextToLastCh <= 'Z')
				{
					String start = string.substring(0, string.length() - 1);
					String end = " " + string.charAt(string.length() - 1);
					
					string = start + end;
				}
			}
			
			string += ch;
			
			previousCh = ch;
		}
		
		return Utilities.ucfirst(string);
	}
	
	public static String getPackageName(String name) throws Exception
	{
		if (name == null)
			throw new Exception("*** Uninitialised argument");
		
		// Everything before the last dot is the package; a name with no dot gives an empty
		// package.
		int position = name.lastIndexOf(".");
		String packageName = "";
		
		if (position >= 0)
			packageName = name.substring(0, position);
		
		return packageName;
	}
}
