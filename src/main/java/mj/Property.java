/*
 * Holds one field definition for class generation: name, type specification, scope, null-allowed
 * flag, default value and primary key index. setType splits the type text into a base type and an
 * optional "(regex)" part, and decides whether the field is scalar. getPropertyLine turns this
 * state into a Java field declaration. The set and getAsString methods address attributes by name;
 * readFromFile uses set to load one tab-separated row. The static readers turn Populator results
 * into Property lists, and write emits a header plus rows in the column order readFromFile reads.
 */
package mj;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Scanner;

public class Property implements IScalarTypesAccessorMethods
{
	//	Constants
	public static final String PUBLIC = "public";
	public static final String PRIVATE = "private";
	public static final String PROTECTED = "protected";
	/**
	 * Checked by setScope after the value has been trimmed and lowercased.
	 */
	public static final String SCOPE_PATTERN = "^(public|private|protected)$";
	public static final String DEFAULT_SCOPE = PUBLIC;
	private static final boolean DEFAULT_SCALAR = true;
	private static final boolean DEFAULT_NULL_ALLOWED = false;
	private static final String DEFAULT_VALUE = "";
	/**
	 * -1 marks a field outside the primary key; isPartOfPrimaryKey tests for >= 0, and
	 * toDefinitionString leaves this value blank.
	 */
	private static final int DEFAULT_PRIMARY_KEY_INDEX = -1;
	//	Attributes
	private String name = "";		// Mandatory
	private String type = "";		// Mandatory
	private String typeString = "";
	/**
	 * Set by setType: the type text without its "(regex)" suffix, e.g. "String" for
	 * "String([A-Z]+)".
	 */
	private String basicType = "";	// Computed
	private String scope = DEFAULT_SCOPE;
	private boolean scalar = DEFAULT_SCALAR;
	private boolean nullAllowed = DEFAULT_NULL_ALLOWED;
	private String defaultValue = "";
	private int primaryKeyIndex = DEFAULT_PRIMARY_KEY_INDEX;
	//	Implementation-specific attributes
	private String regex = "";
	
	/**
	 * Created on the first call to readFromKeyboard() and reused by later calls.
	 */
	private Scanner keyboard = null;

	//	Constructors
	public Property() {}
	public Property(String name) throws Exception
	{
		setName(name);
	}
	/**
	 * setType runs here, so basicType and scalar are ready before getPropertyLine or
	 * translateDefaultValue read them.
	 */
	public Property(String name, String type, String scope, boolean nullAllowed, String defaultValue, int primaryKeyIndex) throws Exception 
	{
		setName(name);
		setType(type);	// Translate type
		setScope(scope);
		setNullAllowed(nullAllowed);
		setDefaultValue(defaultValue);
		setPrimaryKeyIndex(primaryKeyIndex);
	}

	public String getPropertyDeclaration(String scope) throws Exception { return getPropertyLine(scope);}
	/**
	 * Returns "" for a property of another scope, so a caller can run every property through one
	 * scope and keep only the matching declarations.
	 */
	public String getPropertyLine(String scope) throws Exception 
	{
		if (scope == null)
		{
			throw new Exception("*** Uninitialised argument");
		}
		if (!scope.equals(this.scope))
		{
			return "";
		}
		return getPropertyLine();
	}
	public String getPropertyDeclaration() throws Exception { return getPropertyLine();}
	public String getPropertyLine() throws Exception 
	{
		// A public property is declared as a private field; private and protected keep their own
		// keyword.
		String scope = this.scope.equals("public") ? "private" : this.scope;
		if (this.nullAllowed)
		{
			// Nullable fields point at a constant named from getUpperCaseName, e.g. name
			// "maxCount" with basicType "int" gives "private int maxCount = DEFAULT_MAX_COUNT;".
			return scope + " " + this.basicType + " " + this.name + " = " + "DEFAULT_" + getUpperCaseName() + ";";
		}
		// The initializer text is appended right after the name, e.g. type "String[]" is not
		// scalar, so this gives "private String[] tags = null;".
		return scope + " " + this.basicType + " " + this.name + translateDefaultValue() + ";";
	}

	public boolean isPublic()
	{
		return this.scope.equals(PUBLIC);
	}
	
	//	Attribute getter/setter methods
	public String[] getPropertyNames() throws Exception
	{
		// Each NT takes its name from the matching index of names, so both lists must keep the
		// same order.
		String[] names = {"name", "type", "scope", "nullAllowed", "defaultValue", "primaryKeyIndex"};
		NT[] properties = new NT[]
		{
			new NT(names[0], "java.lang.String"),
			new NT(names[1], "java.lang.String"),
			new NT(names[2], "java.lang.String"),
			new NT(names[3], "boolean"),
			new NT(names[4], "java.lang.String"),
			new NT(names[5], "int")
		};
		if (properties.length > 0)
		{
			Utilities.checkProperties(getClass(), properties);
		}
		return names;
	}
	public String[] getMandatoryPropertyNames() throws Exception
	{
		String[] names = {"name", "type"};
		NT[] mandatoryProperties = new NT[]
		{
			new NT(names[0], "java.lang.String"),
			new NT(names[1], "java.lang.String")
		};
		if (mandatoryProperties.length > 0)
		{
			Utilities.checkProperties(getClass(), mandatoryProperties);
		}
		return names;
	}
	public String[] getOptionalPropertyNames() throws Exception
	{
		String[] names = {"scope", "nullAllowed", "defaultValue", "primaryKeyIndex"};
		NT[] optionalProperties = new NT[]
		{
			new NT(names[0], "java.lang.String"),
			new NT(names[1], "boolean"),
			new NT(names[2], "java.lang.String"),
			new NT(names[3], "int")
		};
		if (optionalProperties.length > 0)
		{
			Utilities.checkProperties(getClass(), optionalProperties);
		}
		return names;
	}
	/**
	 * nullAllowed becomes true only for "true" in any case, because Boolean.parseBoolean gives
	 * false for all other text; primaryKeyIndex throws NumberFormatException for non-numeric text.
	 */
	public void set(String attribute, String value) throws Exception
	{
		if (attribute.equals("name"))
		{
			setName(value);
		}
		else if (attribute.equals("type"))
		{
			setType(value);
		}
		else if (attribute.equals("scope"))
		{
			setScope(value);
		}
		else if (attribute.equals("nullAllowed"))
		{
			setNullAllowed(Boolean.parseBoolean(value));
		}
		else if (attribute.equals("defaultValue"))
		{
			setDefaultValue(value);
		}
		else if (attribute.equals("primaryKeyIndex"))
		{
			setPrimaryKeyIndex(Integer.parseInt(value));
		}
		else
		{
			throw new Exception("Unknown attribute: " + attribute);
		}
	}
	/**
	 * Also reports typeString and scalar, which set does not accept.
	 */
	public String getAsString(String attribute) throws Exception
	{
		if (attribute.equals("name"))
		{
			return "" + this.name;
		}
		else if (attribute.equals("type"))
		{
			return "" + this.type;
		}
		else if (attribute.equals("typeString"))
		{
			return "" + this.typeString;
		}
		else if (attribute.equals("scalar"))
		{
			return "" + this.scalar;
		}
		else if (attribute.equals("scope"))
		{
			return "" + this.scope;
		}
		else if (attribute.equals("nullAllowed"))
		{
			return "" + this.nullAllowed;
		}
		else if (attribute.equals("defaultValue"))
		{
			return "" + this.defaultValue;
		}
		else if (attribute.equals("primaryKeyIndex"))
		{
			return "" + this.primaryKeyIndex;
		}
		else
		{
			throw new Exception("Unknown attribute: " + attribute);
		}
	}

	public String getName() { return this.name;}
	/**
	 * Inserts "_" before each ASCII capital, then uppercases everything: "maxCount" gives
	 * "max_Count" and then "MAX_COUNT"; a leading capital gives a leading underscore, so "Id"
	 * gives "_ID".
	 */
	public String getUpperCaseName()
	{
		String ucname = "";
		for (int i = 0; i < this.name.length(); i++)
		{
			char ch = this.name.charAt(i);
			if ((ch >= 65) && (ch <= 90))
			{
				ucname += "_" + ch;
			}
			else
			{
				ucname += ch;
			}
		}
		return ucname.toUpperCase();
	}
	public void setName(String name) throws Exception
	{
		if ((name == null) || (name.trim().length() == 0))
		{
			throw new Exception("*** Uninitialised argument");
		}
		this.name = Variable.formatName(name.trim());
	}

	public String getType() { return this.type;}
	public String getBaseType() { return this.basicType; }
	public String getBasicType() { return this.basicType; }
	/**
	 * Example: "String([A-Z]+)" gives basicType "String" and regex "^[A-Z]+$"; "List<String>"
	 * gives basicType "List<String>" and scalar false.
	 */
	public void setType(String type) throws Exception
	{
		if (type == null)
		{
			throw new Exception("*** Uninitialised argument");
		}
		type = type.trim();
		int position = type.indexOf("(");
		if (position >= 0)
		{
			// "(" must have a base type before it and text after it.
			if (position == 0 || position >= type.length()-1)
			{
				throw new Exception("*** Ill-formed type specification (" + type + ")");
			}
			this.basicType = type.substring(0, position).trim();
			int closePosition = type.indexOf(")");
			// ")" must come after "(" and be the last character, so any text after it is rejected.
			if (closePosition < 0 || closePosition < position || closePosition < type.length()-1)
			{
				throw new Exception("*** Ill-formed type specification (" + type + ")");
			}
			this.regex = type.substring(position + 1, closePosition);
			if (!this.regex.startsWith("^"))
			{
				this.regex = "^" + this.regex;
			}
			if (!this.regex.endsWith("$"))
			{
				this.regex += "$";
			}
		}
		else
		{
			this.basicType = type;
		}
		// scalar is reset on each call, then cleared by array brackets or by "<", and finally only
		// known types stay scalar.
		this.scalar = true;
		this.type = type;
		// Only empty bracket pairs after a name pass: "int[][]" gives rest "[][]" and is accepted,
		// while "int[3]" and "int[" throw.
		position = this.basicType.indexOf("[");
		if (position >= 0)
		{
			if (position == 0 || position >= this.basicType.length()-1)
			{
				throw new Exception("*** Ill-formed type specification (" + type + ")");
			}
			String rest = this.basicType.substring(position).replace(" ", "");
			if (!rest.matches("^(\\[\\])+$"))
			{
				throw new Exception("*** Ill-formed type specification (" + type + ") (" + rest + ")");
			}
			this.scalar = false;
		}
		if (this.basicType.indexOf("<") >= 0)  // List or Map, not scalar
		{
			this.scalar = false;
		}
		if (this.scalar)
		{
			this.scalar = ClassBuilder.isKnownType(this.basicType);
		}
	}

	public String getScope() { return this.scope;}
	public void setScope(String scope) throws Exception
	{
		if ((scope == null) || (scope.trim().length() == 0))
		{
			throw new Exception("*** Uninitialised argument");
		}
		// Lowercasing lets "Public" pass and be stored as "public".
		scope = scope.trim().toLowerCase();
		if (!scope.matches(SCOPE_PATTERN))
		{
			throw new Exception("*** Illegal value for scope (" + scope + ")");
		}
		this.scope = scope;
	}

	public boolean getScalar() { return this.scalar;}
	public boolean isScalar() { return this.scalar;}

	public boolean getNullAllowed() { return this.nullAllowed;}
	public boolean isNullAllowed() { return this.nullAllowed;}
	public void setNullAllowed(boolean nullAllowed) throws Exception
	{
		this.nullAllowed = nullAllowed;
	}

	public String getDefaultValue() { return this.defaultValue;}
	/**
	 * Strips the leading "=" from the translated initializer: " = null" trims to "= null", then
	 * becomes "null"; empty text, or "=" alone, throws.
	 */
	public String getDefaultValueAsInitialisationString() throws Exception
	{
		String translatedDefaultValue = translateDefaultValue().trim();
		if (translatedDefaultValue.length() == 0)
		{
			throw new Exception("*** Cannot find initialisation value");
		}
		if (translatedDefaultValue.startsWith("="))
		{
			translatedDefaultValue = (translatedDefaultValue.length() == 1) ? "" : translatedDefaultValue.substring(1).trim();
		}
		if (translatedDefaultValue.length() == 0)
		{
			throw new Exception("*** Cannot find initialisation value");
		}
		return translatedDefaultValue;
	}
	public void setDefaultValue(String defaultValue) throws Exception
	{
		this.defaultValue = defaultValue;
	}

	public int getPrimaryKeyIndex() { return this.primaryKeyIndex;}
	public boolean isPartOfPrimaryKey() { return this.primaryKeyIndex >= 0; }
	public void setPrimaryKeyIndex(int primaryKeyIndex) throws Exception { this.primaryKeyIndex = primaryKeyIndex;}

	//	Generic input/output methods
	public void readFromKeyboard() throws Exception
	{
		if (this.keyboard == null)
		{
			this.keyboard = new Scanner(System.in);
		}
		readFromKeyboard(this.keyboard);
	}
	/**
	 * name and defaultValue are assigned directly, so they skip the trimming and formatting the
	 * setters do; type goes through setType, which derives basicType and scalar.
	 */
	public void readFromKeyboard(Scanner keyboard) throws Exception
	{
		System.out.print("Enter Property Name (a String) > ");
		// The raw line is stored, so a blank name is accepted here although setName would reject
		// it.
		this.name = keyboard.nextLine();
		System.out.print("Enter Property Type (a String) > ");
		setType(keyboard.nextLine());
		System.out.print("Enter Property Scope (a String) > ");
		setScope(keyboard.nextLine());
		System.out.print("Enter Property Null allowed (a boolean) > ");
		String nullAllowedString = keyboard.nextLine();
		boolean nullAllowed = Boolean.parseBoolean(nullAllowedString);
		setNullAllowed(nullAllowed);
		System.out.print("Enter Property Default value (a String) > ");
		this.defaultValue = keyboard.nextLine();
		System.out.print("Enter Property Primary key index (an integer) > ");
		String primaryKeyIndexString = keyboard.nextLine();
		// Integer.parseInt throws on non-numeric input; the attributes read before it keep their
		// new values.
		this.primaryKeyIndex = Integer.parseInt(primaryKeyIndexString);
	}
	/**
	 * Reads one tab-separated line in the column order name, type, scope, nullAllowed,
	 * defaultValue, primaryKeyIndex (as write writes them). Only the first two columns are required.
	 */
	public void readFromFile( Scanner in) throws Exception
	{
		// String.split drops trailing empty strings, so a row ending in empty columns has fewer
		// parts, and those attributes keep their defaults.
		String[] parts = in.nextLine().split("\t");
		if (parts.length < 2)
		{
			throw new Exception("Line should have a minimum of 2 parts, but has only " + parts.length + " parts");
		}
		set("name", parts[0]);
		set("type", parts[1]);
		if (parts.length > 2)
		{
			set("scope", parts[2]);
		}
		if (parts.length > 3)
		{
			set("nullAllowed", parts[3]);
		}
		if (parts.length > 4)
		{
			set("defaultValue", parts[4]);
		}
		if (parts.length > 5)
		{
			set("primaryKeyIndex", parts[5]);
		}
	}
	public void display() throws Exception
	{
		display(System.out, "", "\t");
	}
	public void display(String firstLineIndent) throws Exception
	{
		display(System.out, firstLineIndent, firstLineIndent + "\t");
	}
	public void display(String firstLineIndent, String followingLinesIndent) throws Exception
	{
		display(System.out, firstLineIndent, followingLinesIndent);
	}
	public void display(PrintStream out) throws Exception
	{
		display(out, "", "\t");
	}
	public void display(PrintStream out, String firstLineIndent) throws Exception
	{
		display(out, firstLineIndent, firstLineIndent + "\t");
	}
	public void display(PrintStream out, String firstLineIndent, String followingLinesIndent)	throws Exception
	{
		for (String line : getDisplayLines(firstLineIndent, followingLinesIndent))
		{
			out.println(line);
		}
		return;
	}
	public ArrayList<String> getDisplayLines() throws Exception
	{
		return getDisplayLines("", "\t");
	}
	public ArrayList<String> getDisplayLines(String firstLineIndent) throws Exception
	{
		return getDisplayLines(firstLineIndent, firstLineIndent + "\t");
	}
	/**
	 * The two header lines use firstLineIndent and the attribute lines use followingLinesIndent;
	 * the shorter overloads default the latter to firstLineIndent plus a tab.
	 */
	public ArrayList<String> getDisplayLines(String firstLineIndent, String followingLinesIndent) throws Exception
	{
		ArrayList<String> lines = new ArrayList<String>();
		lines.add(firstLineIndent + "Object is an instance of the " + this.getClass().getName() + " class");
		lines.add(firstLineIndent + "public attributes:");
		lines.add(followingLinesIndent + "Name: " + this.name);
		lines.add(followingLinesIndent + "Type: " + this.type);
		lines.add(followingLinesIndent + "Scope: " + this.scope);
		lines.add(followingLinesIndent + "Scalar: " + this.scalar);
		lines.add(followingLinesIndent + "Null allowed: " + this.nullAllowed);
		lines.add(followingLinesIndent + "Default value: " + this.defaultValue);
		lines.add(followingLinesIndent + "Primary key index: " + this.primaryKeyIndex);
		return lines;
	}
	/**
	 * Omits scope, unlike toString(String), whose row layout matches the header that write prints.
	 */
	public String toString() 
	{
		return "name:" + this.name + ", type:" + this.type + ", scalar:" + this.scalar + ", nullAllowed:" + this.nullAllowed + ", defaultValue:" + this.defaultValue + ", primaryKeyIndex:" + this.primaryKeyIndex;
	}
	public String toString(String delimiter) 
	{
		return this.name + delimiter + this.type + delimiter + this.scope + delimiter + this.nullAllowed + delimiter + this.defaultValue + delimiter + this.primaryKeyIndex;
	}
	/**
	 * Columns are name, type, nullAllowed, defaultValue and primaryKeyIndex, with default values
	 * left blank and trailing spaces and tabs cut; with "\t", name "id", type "int" and all
	 * defaults give "id\tint\t\t\t", which becomes "id\tint".
	 */
	public String toDefinitionString(String delimiter)
	{
		String S = "";
		S += this.name;
		S += delimiter + this.type;
		S += delimiter + (this.nullAllowed == false ? "" : this.nullAllowed);
		S += delimiter + (this.defaultValue.equals("") ? "" : this.defaultValue);
		S += delimiter + (this.primaryKeyIndex == DEFAULT_PRIMARY_KEY_INDEX ? "" : this.primaryKeyIndex);
				
		int lastIndex = S.length();
		while (lastIndex > 0 && (S.charAt(lastIndex-1) == ' ' || S.charAt(lastIndex-1) == '\t'))
		{
			lastIndex--;
		}
		return S.substring(0, lastIndex);
	}
	
	//	Static methods
	public static Property[] readAsArray(String filename) throws Exception
	{
		return readAsArray(filename, false);
	}
	public static Property[] readAsArray(String filename, boolean headingsFirstLineRequired) throws Exception
	{
		ArrayList<Property> itemsList = readAsArrayList(filename, headingsFirstLineRequired);
		// A presized array lets toArray fill it in place and return that same array.
		Property[] items = new Property[itemsList.size()];
		items = itemsList.toArray(items);
		return items;
	}
	public static Property[] readAsArray(String filename, String sheetName) throws Exception
	{
		return readAsArray(filename, sheetName, false);
	}
	public static Property[] readAsArray(String filename, String sheetName, boolean headingsFirstLineRequired) throws Exception
	{
		ArrayList<Property> itemsList = readAsArrayList(filename, sheetName, headingsFirstLineRequired);
		Property[] items = new Property[itemsList.size()];
		items = itemsList.toArray(items);
		return items;
	}
	public static Property[] readAsArray(Connection connection, String query) throws Exception
	{
		ArrayList<Property> itemsList = readAsArrayList(connection, query);
		Property[] items = new Property[itemsList.size()];
		items = itemsList.toArray(items);
		return items;
	}

	public static ArrayList<Property> readAsArrayList(String filename) throws Exception
	{
		return readAsArrayList(filename, false);
	}
	public static ArrayList<Property> readAsArrayList(String filename, boolean headingsFirstLineRequired) throws Exception
	{
		// Populator creates the objects from the class name "mj.Property"; each element is cast,
		// so an element of any other class raises ClassCastException.
		ArrayList<Object> objects = Populator.populateArrayList("mj.Property", filename, headingsFirstLineRequired);
		ArrayList<Property> items = new ArrayList<Property>();
		for (int index = 0; index < objects.size(); index++)
		{
			items.add((Property) (objects.get(index)));
		}
		return items;	
	}
	public static ArrayList<Property> readAsArrayList(String filename, String sheetName) throws Exception
	{
		return readAsArrayList(filename, sheetName, false);
	}
	public static ArrayList<Property> readAsArrayList(String filename, String sheetName, boolean headingsFirstLineRequired) throws Exception
	{
		ArrayList<Object> objects = Populator.populateArrayList("mj.Property", filename, sheetName, headingsFirstLineRequired);
		ArrayList<Property> items = new ArrayList<Property>();
		for (int index = 0; index < objects.size(); index++)
		{
			items.add((Property) (objects.get(index)));
		}
		return items;	
	}
	public static ArrayList<Property> readAsArrayList(Connection connection, String query) throws Exception
	{
		ArrayList<Object> objects = Populator.populateArrayList(connection, "mj.Property", query);
		ArrayList<Property> items = new ArrayList<Property>();
		for (int index = 0; index < objects.size(); index++)
		{
			items.add((Property) (objects.get(index)));
		}
		return items;	
	}
	public static void write(Property[] items) throws Exception
	{
		write(System.out, items);
	}
	public static void write(ArrayList<Property> items) throws Exception
	{
		write(System.out, items);
	}
	/**
	 * The new PrintStream replaces any existing file contents, and the write it calls closes the
	 * stream.
	 */
	public static void write(String filename, Property[] items) throws Exception
	{
		write(new PrintStream(filename), items);
	}
	public static void write(String filename, ArrayList<Property> items) throws Exception
	{
		write(new PrintStream(filename), items);
	}
	/**
	 * Closes the stream when done, unless it is System.out, which the overloads default to.
	 */
	public static void write(PrintStream out, Property[] items) throws Exception
	{
		out.println("name" + "\t" + "type" + "\t" + "scope" + "\t" + "nullAllowed" + "\t" + "defaultValue" + "\t" + "primaryKeyIndex");
		for (Property item : items)
		{
			out.println(item.toString("\t"));
		}
		// System.out is only flushed, so console output still works after this call.
		if (out != System.out) out.close(); else out.flush();
	}
	public static void write(PrintStream out, ArrayList<Property> items) throws Exception
	{
		out.println("name" + "\t" + "type" + "\t" + "scope" + "\t" + "nullAllowed" + "\t" + "defaultValue" + "\t" + "primaryKeyIndex");
		for (Property item : items)
		{
			out.println(item.toString("\t"));
		}
		if (out != System.out) out.close(); else out.flush();
	}
	/**
	 * Interactive check: prints the defaults, reads every attribute from the keyboard, then prints
	 * the result in two formats.
	 */
	public static void main(String[] argStrings) throws Exception
	{
		Property field = new Property();
		System.out.println("Initial values:" + "\n\t" + field.toString());

		// Input the values to the object's properties
		Scanner keyboard = new Scanner(System.in);
		field.readFromKeyboard(keyboard);
		System.out.println("Final values:" + "\n\t" + field.toString());
	
		System.out.println("Using the display method");
		field.display("\t");
	}
	/**
	 * Known scalar types get their initializer text from ClassBuilder, built from basicType and
	 * defaultValue; all other types give " = null", which getPropertyLine appends right after the
	 * field name.
	 */
	private String translateDefaultValue() throws Exception
	{
		if (this.scalar && ClassBuilder.isKnownType(this.basicType))	
		{
			return ClassBuilder.getInitialisationString(this.basicType, this.defaultValue);
		}
		return " = null";
	}

	//*************************************************** End class *******************************************************
}
