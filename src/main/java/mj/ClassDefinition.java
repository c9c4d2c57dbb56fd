/*
 * Parses a textual class definition into a package, class name, table name, parent class,
 * implemented interfaces and a list of Property objects. The definition is a class name,
 * optionally followed by attributes after '?', and then a bracketed, comma-separated list of field
 * definitions. setNonPropertyFields handles the header, getPropertyStrings and
 * getSectionsInBrackets split the field list at top-level commas, and each piece goes through
 * parsePropertyString (with getType and getDefaultValue), or through handlePrimaryKey for a
 * "primary" clause. A primary key clause looks up fields already in properties, so it must come
 * after the fields it names. main runs a file of definition strings as pass/fail tests.
 */
package mj;

import java.io.File;
import java.util.ArrayList;
import java.util.Scanner;

public class ClassDefinition
{
/**
 * Every constructor starts these as empty strings; only header parsing sets parentClassName to
 * "Object" and derives a default tableName.
 */
private String packageName, className, tableName, parentClassName, 
	interfacesImplemented;
/**
 * Null after the no-argument constructor, and after the list constructor when given an empty list,
 * until setProperties or parsing fills it.
 */
private ArrayList<Property> properties;
/**
 * propertyNames holds lower-cased names of parsed fields so that duplicates are rejected
 * regardless of case; importedPackages is only created here and returned by the two getters.
 */
private ArrayList<String> propertyNames, importedPackages;
private Scanner keyboard;

public ClassDefinition()
	{
	packageName = className = tableName = parentClassName =
		interfacesImplemented = "";
	properties = null;
	propertyNames = new ArrayList<String>();
	importedPackages = new ArrayList<String>();
	keyboard = null;
	}

/**
 * Parses a complete definition; allowing a remainder lets the bracketed field list follow the
 * class name.
 */
public ClassDefinition(String classDefinitionString)
	throws Exception
	{
	packageName = className = tableName = parentClassName =
		interfacesImplemented = "";
	properties = null;
	propertyNames = new ArrayList<String>();
	importedPackages = new ArrayList<String>();
	keyboard = null;
	//
	setNonPropertyFields(classDefinitionString,true);
	}

public ClassDefinition
	(
	String packageName,
	String className,
	String tableName,
	String parentClassName,
	String interfacesImplemented,
	ArrayList<Property> properties
	) throws Exception
	{
	this.packageName = this.className = this.tableName =
		this.parentClassName = this.interfacesImplemented = "";
	this.properties = null;
	propertyNames = new ArrayList<String>();
	importedPackages = new ArrayList<String>();
	keyboard = null;
	//
	setPackageName(packageName);
	setClassName(className);
	setTableName(tableName);
	setParentClassName(parentClassName);
	setInterfacesImplemented(interfacesImplemented);
	setProperties(properties);
	}

/**
 * Takes a header-only definition, with any field text after the name rejected, plus ready-made
 * properties.
 */
public ClassDefinition(String classDefinitionString,ArrayList<Object> items)
	throws Exception
	{
	packageName = className = tableName = parentClassName =
		interfacesImplemented = "";
	properties = null;
	propertyNames = new ArrayList<String>();
	importedPackages = new ArrayList<String>();
	keyboard = null;
	//
	if (classDefinitionString == null ||
		classDefinitionString.trim().length() == 0 || items == null)
		throw new Exception("*** Uninitialised argument(s)");
	//
	if (items.size() == 0) return;
	// Only the first item's runtime class name is checked; the loop below casts every item to
	// Property.
	if (!items.get(0).getClass().getName().equals("mj.Property"))
		throw new Exception
			("*** Only a list of mj.Property items is supported");
	ArrayList<Property> propertiesList = new ArrayList<Property>();
	for (Object item : items)
		propertiesList.add((Property)item);
	//
	setNonPropertyFields(classDefinitionString,false);
	setProperties(propertiesList);
	}

/**
 * Returns false when there are no properties, so an empty class never counts as all-scalar.
 */
public boolean areAllPropertiesScalar()
	throws Exception
	{
	if (properties == null || properties.size() == 0) return false;
	for (Property property : properties)
		if (!isScalarType(property.getType())) return false;
	return true;
	}

/**
 * Row 0 is a tab-joined heading row taken from the first property, and each following row is one
 * property's tab-separated definition string. With no properties the result is an empty array with
 * no heading row.
 */
public String[] getPropertyLines()
	throws Exception
	{
	if (properties.size() == 0) return new String[0];
	String[] propertyLines = new String[properties.size() + 1];
	int index = 1;
	//
	int largestNumberOfParts = 0;
	boolean first = true;
	String[] headings = null;
	for (Property property : properties)
		{
		if (first) { first = false; headings = property.getPropertyNames(); }
		//
		String line = property.toDefinitionString("\t");
		String[] bits = line.split("\t");
		if (bits.length > largestNumberOfParts)
			largestNumberOfParts = bits.length;
		propertyLines[index++] = line;
		}
	//
	if (headings == null) throw new Exception
		("*** No headings found for properties");
	// Blanks headings beyond the widest row so the trim below drops their tabs; e.g. six headings
	// but at most four parts per row yields "a\tb\tc\td".
	if (largestNumberOfParts < headings.length)
		for (int i = largestNumberOfParts; i < headings.length; i++)
			headings[i] = "";
	propertyLines[0] = Utilities.join(headings,"\t").trim();
	//
	return propertyLines;
	}

public ArrayList<String> getPublicPropertyNames()
	throws Exception
	{
	ArrayList<String> names = new ArrayList<String>();
	for (Property property : properties)
		{
		if (property.isPublic()) names.add(property.getName());
		}
	return names;
	}

/**
 * Mandatory means public and not nullable; getOptionalPublicPropertyNames below takes the public,
 * nullable remainder.
 */
public ArrayList<String> getMandatoryPublicPropertyNames()
	throws Exception
	{
	ArrayList<String> names = new ArrayList<String>();
	for (Property property : properties)
		{
		if (property.isPublic() && !property.isNullAllowed())
			names.add(property.getName());
		}
	return names;
	}

public ArrayList<String> getOptionalPublicPropertyNames()
	throws Exception
	{
	ArrayList<String> names = new ArrayList<String>();
	for (Property property : properties)
		{
		if (property.isPublic() && property.isNullAllowed())
			names.add(property.getName());
		}
	return names;
	}

/**
 * Yields "shop.Item" for package "shop", or just "Item" when the package is empty.
 */
public String getFullName()
	{ return (packageName.length() > 0 ? packageName + "." : "") + className; }

public String getPackageName() { return packageName; }

public void setPackageName(String packageName)
	throws Exception
	{
	this.packageName = packageName;
	}

public String getClassName() { return className; }

public void setClassName(String className)
	throws Exception { this.className = className; }

public String getTableName() { return tableName; }

public void setTableName(String tableName)
	throws Exception { this.tableName = tableName; }

public String getParentClassName() { return parentClassName; }

public void setParentClassName(String parentClassName)
	throws Exception { this.parentClassName = parentClassName; }

public ArrayList<String> getImportPackages() { return importedPackages; }

public ArrayList<String> getImportedPackages() { return importedPackages; }

public String getInterfacesImplemented() { return interfacesImplemented; }

public String getImplementedInterfaces() { return interfacesImplemented; }

public void setInterfacesImplemented(String interfacesImplemented)
	throws Exception
	{ this.interfacesImplemented = interfacesImplemented; }

/**
 * Appends the parsed property without the duplicate-name check that the Property overload
 * performs.
 */
public Property addProperty(String definitionString)
	throws Exception
	{
	Property property = parsePropertyString(definitionString);
	properties.add(property);
	return property;
	}

/**
 * Names are compared ignoring case; propertyNames is not updated here.
 */
public void addProperty(Property property)
	throws Exception
	{
	if (property == null) throw new Exception("*** Uninitialised argument");
	//
	for (Property p : properties)
		if (p.getName().equalsIgnoreCase(property.getName()))
			throw new Exception
				("*** Repetition of (" + property.getName() + ") property");
	properties.add(property);
	}

public ArrayList<Property> getProperties() { return properties; }

public ArrayList<Property> getMandatoryProperties()
	{
	ArrayList<Property> mandatoryProperties = new ArrayList<Property>();
	for (Property property : properties)
		if (!property.isNullAllowed()) mandatoryProperties.add(property);
	return mandatoryProperties;
	}

public ArrayList<Property> getOptionalProperties()
	{
	ArrayList<Property> optionalProperties = new ArrayList<Property>();
	for (Property property : properties)
		if (property.isNullAllowed()) optionalProperties.add(property);
	return optionalProperties;
	}

/**
 * Stores the caller's list itself, so later changes to that list show through; the array overload
 * copies into a new list.
 */
public void setProperties(ArrayList<Property> properties)
	throws Exception { this.properties = properties; }

public void setProperties(Property[] properties)
	throws Exception
	{
	this.properties = new ArrayList<Property>();
	for (Property property : properties) this.properties.add(property);
	}

@Override
public String toString()
	{
	return
		"packageName:" + packageName + ", className:" + className +
		", tableName:" + tableName +
		", parentClassName:" + parentClassName +
		", interfacesImplemented:" + interfacesImplemented +
		", properties:" + properties.toString();
	}

public String toString(String delimiter)
	{
	return packageName + delimiter + className + delimiter + tableName + delimiter +
		parentClassName + delimiter + interfacesImplemented + delimiter + properties.toString();
	}

/**
 * Keeps only the non-empty results of each property's getPropertyLine for the given line.
 */
public ArrayList<String> getPropertyLines(String line)
	throws Exception
	{
	ArrayList<String> strings = new ArrayList<String>();
	if (properties.size() == 0) return strings;
	for (Property property : properties)
		{
		String string = property.getPropertyLine(line);
		if (string.length() > 0) strings.add(string);
		}
	return strings;
	}

/**
 * Parses "name type[(args)] [public|private|protected] [not null | default value]". For example,
 * "age int private" gives type int with private scope, and "x int" gives public, nullable, with an
 * empty default.
 */
public Property parsePropertyString(String string)
	throws Exception
	{
	if (string == null || string.length() == 0)
		throw new Exception("*** Uninitialised argument");
	//
	String[] bits = string.split("[ ]+");
	if (bits.length < 2) throw new Exception
		("*** Illegal field definition (" + string + ")");
	String fieldName = bits[0];
	// The message prefix "*** primary" is what setNonPropertyFields tests to route the clause to
	// handlePrimaryKey, so changing this text breaks primary key handling.
	if (fieldName.equalsIgnoreCase("primary"))
		throw new Exception("*** primary clause");
	//
	Property property = new Property();
	AV av = getType(bits);
	String type = av.getAttribute();
	boolean scalar = isScalarType(type);
	String remainder = av.getValue().trim();
	// Only scalar types may carry a scope, "not null" or default after them.
	if (!scalar && remainder.length() > 0)
		throw new Exception
			("*** Illegal field definition (" + string + ")");
	//
	String scope = "public";
	boolean isNullAllowed = true;
	String defaultValue = "";
	String[] words = remainder.split("[ ]+");
	int index = 0;
	// The scope word is optional and must come first; the scope defaults to public.
	if (words[index].toLowerCase().matches("^(public|private|protected)$"))
		scope = words[index++].toLowerCase();
	if (index < words.length && words[index].equalsIgnoreCase("not"))
		{
		// "not null" is accepted only as the whole remainder, so "private not null" (three words)
		// is rejected.
		if (words.length != 2 ||
			!words[1].equalsIgnoreCase("null"))
			throw new Exception("*** Illegal field definition (" + string + ")");
		isNullAllowed = false;
		}
	// "default" is also checked at words[index]; the default value is taken from the remainder
	// after the "default" word, whether or not a scope word precedes it.
	if (index < words.length && words[index].equalsIgnoreCase("default"))
		{
		if (words.length < 2)
			throw new Exception
				("*** Illegal field definition (" + string + ")");
		//
		defaultValue = getDefaultValue(
			remainder.substring(remainder.toLowerCase().indexOf("default") +
				"default".length()).trim());
		}
	//
	try
		{
		property.setName(fieldName);
		property.setType(type);
		property.setScope(scope);
		property.setNullAllowed(isNullAllowed);
		property.setDefaultValue(defaultValue);
		}
	catch (Exception e)
		{
		// Any setter failure is reported with this generic message and the setter's own message is
		// dropped.
		throw new Exception
			("*** Illegal field definition (" + string + ")");
		}
	//
	return property;
	}

/**
 * Accepts "primary key (a,b)" or "primary (a,b)" and gives each named property its position in the
 * list as primaryKeyIndex, e.g. "primary key (id, code)" sets id to 0 and code to 1.
 */
public void handlePrimaryKey(String string)
	throws Exception
	{
	if (string == null || !string.toLowerCase().startsWith("primary"))
		throw new Exception("*** Uninitialised argument(s)");
	String[] bits = string.split("[ ]+");
	if (!bits[0].equalsIgnoreCase("primary")) throw new Exception
		("*** Ill-formed primary key string (" + string + ")");
	//
	int i = bits[1].equalsIgnoreCase("key") ? 2 : 1;
	if (bits.length <= i)
		throw new Exception
			("*** Ill-formed primary key string (" + string + ")");
	// Rejoins the words after the keyword so that spaces inside the brackets do not break the
	// bracket scan.
	String fieldsString = bits[i];
	String separator = fieldsString.length() > 0 ? " " : "";
	for (int j = i + 1; j < bits.length; j++)
		{
		fieldsString += separator + bits[j];
		separator = fieldsString.length() > 0 ? " " : "";
		}
	fieldsString = fieldsString.trim();
	//
	ParseResult parseResult = getSectionsInBrackets(fieldsString,false);
	ArrayList<String> keyNameList = parseResult.getSections();
	// An empty list such as "primary key ()" changes nothing.
	if (keyNameList.size() == 0) return;
	ArrayList<String> list = new ArrayList<String>();
	int index = 0;
	for (String s : keyNameList)
		{
		if (list.contains(s))
			throw new Exception
				("*** Repetition in primary key list (" + string + ")");
		list.add(s);
		//
		boolean found = false;
		for (Property p : properties)
			{
			// Names are matched exactly, with case significant, unlike the duplicate checks
			// elsewhere; since a missing name throws, index always equals the name's position in
			// the list.
			if (p.getName().equals(s))
				{
				p.setPrimaryKeyIndex(index++);
				found = true;
				break;
				}
			}
		if (!found)
			throw new Exception
				("*** Unknown field (" + s + ") in primary key list");
		}
	}

/**
 * Scans from a leading '(' with a stack of expected closing characters, splits at commas at depth
 * 1, and stops at the bracket that closes the first one. For example, "(a int, b decimal(10,2)) x"
 * yields ["a int", "b decimal(10,2)"] with remainder "x". Empty sections are dropped, so "(a,,b)"
 * gives [a, b].
 */
private ParseResult getSectionsInBrackets
	(String string, boolean enableRemainder)
	throws Exception
	{
	if (string == null)
		throw new Exception("*** Uninitialised argument");
	string = string.trim();
	if (!string.startsWith("("))
		throw new Exception
			("*** Illegal definition - no brackets");
	//
	ArrayList<String> propertyStringList = new ArrayList<String>();
	int brackets = 0, startChar = 1;
	ArrayList<Character> expectedRightBrackets = new ArrayList<Character>();
	char previousChar = ' ';
	boolean inDoubleQuotes = false;
	boolean inSingleQuotes = false;
	boolean finished = false;
	//
	int j = 0;
	for (; j < string.length(); j++)
		{
		char c = string.charAt(j);
		//
		if (previousChar != '\\')
			{
			boolean recognised = false;
			switch (c)
				{
				case '"' : // open or close double quotes
					if (inDoubleQuotes)
						{
						inDoubleQuotes = false;
						//
						recognised = true;
						}
					else if (!inSingleQuotes)
						{
						inDoubleQuotes = true;
						recognised = true;
						}
					break;
				case '\'' : // open or close single quotes
					if (inSingleQuotes)
						{
						inSingleQuotes = false;
						recognised = true;
						}
					else if (!inDoubleQuotes)
						{
						inSingleQuotes = true;
						recognised = true;
						}
					break;
				default : break;
				}
			// Quote characters, and any character inside an open string, are consumed here and
			// skip bracket handling; a quote of the other kind inside an open string is ignored by
			// the quote switch and treated as an ordinary character.
			if (recognised || inDoubleQuotes || inSingleQuotes)
				{
				previousChar = c;
				continue;
				}
			//
			switch (c)
				{
				case '(' : // open round bracket
					{ brackets++; expectedRightBrackets.add(')'); break; }
				case '[' : // open square bracket
					{ brackets++; expectedRightBrackets.add(']'); break; }
				case '{' : // open curly bracket
					{ brackets++; expectedRightBrackets.add('}'); break; }
				case ')' : // close round bracket
				case '}' : // close curly bracket
				case ']' : // close square bracket
					{
					// The stack is never empty here, since the first '(' pushes and scanning stops
					// as soon as it is closed.
					if (expectedRightBrackets.get
						(expectedRightBrackets.size() - 1) != c)
						throw new Exception
							("*** Ill-formed field definition string: " +
								string);
					//
					brackets--;
					expectedRightBrackets.remove
						(expectedRightBrackets.size() - 1);
					if (brackets == 0) // bracket matching initial open bracket
						{
						String s = string.substring(startChar,j).trim();
						if (s.length() > 0) propertyStringList.add(s);
						// Moves past the closing bracket so the remainder starts after it.
						j++; // go to next character for common handling
						finished = true;
						}
					break;
					}
				case ',' : // comma
					{
					if (brackets == 1) // separating fields
						{
						String s = string.substring(startChar,j).trim();
						if (s.length() > 0) propertyStringList.add(s);
						startChar = j + 1;
						}
					break;
					}
				default : break;
				}
			}
		if (finished) break;
		previousChar = c;
		}
	//
	if (!finished || brackets != 0)
		throw new Exception("*** Ill-formed field definition string: " + string);
	String remainder = j >= string.length() ? "" :
		string.substring(j).trim();
	if (remainder.length() > 0 && !enableRemainder)
		throw new Exception("*** Text after matching bracket");
	//
	return new ParseResult(propertyStringList,remainder);
	}

/**
 * Rebuilds the text after the field name and takes its first space-delimited token as the type.
 * For example, "decimal(10, 2) not null" gives type "decimal(10,2)" with remainder "not null".
 * Bracket contents are re-joined with commas and no spaces.
 */
private AV getType(String[] bits)
	throws Exception
	{
	if (bits == null || bits.length == 0)
		throw new Exception("*** Uninitialised argument");
	if (bits.length < 2) throw new Exception
		("*** Illegal field definition");
	//
	String remainder = bits[1].trim();	
	for (int j = 2; j < bits.length; j++) remainder += " " + bits[j].trim();
	String type = "";
	int j = 0;
	for (; j < remainder.length(); j++)
		{
		char c = remainder.charAt(j);
		if (c == ' ') break;
		type += c;
		}
	if (type.length() == 0) throw new Exception("*** No type specified");
	int i = type.indexOf("(");
	// Without '(' the type is the whole token and everything after it is the remainder.
	if (i < 0)	return new AV(type,remainder.substring(j).trim());
	if (i == 0) throw new Exception("*** No type specified");
	type = type.substring(0,i).trim();
	// The type token is a prefix of remainder, so i also indexes the '(' within remainder.
	remainder = i >= remainder.length() ? "" : remainder.substring(i).trim();
	//
	if (remainder.length() == 1)
		throw new Exception("*** Illegal field definition");
	ParseResult parseResult = getSectionsInBrackets(remainder,true);
	//
	type += "(" + Utilities.join(parseResult.getSections(),",") + ")";
	remainder = parseResult.getRemainder();
	//
	return new AV(type,remainder);
	}

/**
 * Reads either one unquoted word up to the first space, or a double-quoted string whose quotes are
 * dropped. Backslashes are kept in the value.
 */
private String getDefaultValue(String string)
	throws Exception
	{
	if (string == null)
		throw new Exception("*** Uninitialised argument");
	//
	string = string.trim();
	if (string.length() == 0)
		throw new Exception("*** Nothing following 'default'");
	//
	String defaultValue = "";
	boolean inQuotes = false;
	char previousChar = ' ';
	//
	int i = 0;
	for (; i < string.length(); i++)
		{
		char c = string.charAt(i);
		if (inQuotes)
			{
			if (c == '"' && previousChar != '\\') break; // end of string
			}
		else
			{
			if (c == '"' && previousChar != '\\')
				{ inQuotes = true; continue; }
			if (c == ' ') break; // end of default value
			}
		//
		defaultValue += c;
		previousChar = c;
		}
	//
	if (i < string.length() - 1)
		throw new Exception("*** Text after default value");
	//
	return defaultValue;
	}

/**
 * Ignores a bracketed suffix, so "String(20)" is scalar, and accepts primitives or String and
 * wrapper names with an optional java.lang prefix. "Date" is not scalar.
 */
private boolean isScalarType(String type)
	throws Exception
	{
	if (type == null || type.length() == 0)
		throw new Exception("*** Uninitialised argument");
	//
	int i = type.indexOf("(");
	if (i >= 0)
		{
		// Rejects a type that starts with '(' or ends right after it.
		if (i == 0 || i >= type.length() - 1)
			throw new Exception("*** Ill-formed type (" + type + ")");
		type = type.substring(0,i);
		}
	type = type.trim();
	//
	return type.matches("^(int|long|double|float|char|boolean|(java\\.lang\\.)?(String|Integer|Long|Double|Float|Boolean|Character))$");
	}

/**
 * Each attribute/value pair in the file is an expected boolean and a definition string. A test
 * passes when construction succeeds and true was expected, or when it throws and false was
 * expected.
 */
public static void main(String[] args)
	throws Exception
	{
	try
		{
		String[] requiredArguments = { "file_name" };
		String[] optionalArguments = { "display" };
		ArgumentsManager.initialise
			(args,requiredArguments,optionalArguments);
		//
		String fileName = ArgumentsManager.get(requiredArguments[0]);
		// A name not found as given is retried by file name alone in
		// FileUtilities.findFilesDirectory().
		File file = new File(fileName);
		if (!file.exists())
			{
			file = new File
				(FileUtilities.findFilesDirectory().getPath() + "/" +
					file.getName());
			if (!file.exists())
				throw new Exception
					("*** Cannot locate (" + fileName + ")");
			}
		if (!file.isFile())
			throw new Exception
				("*** (" + file.getPath() + ") is not a file");
		//
		String displayString = ArgumentsManager.get(optionalArguments[0],"false");
		boolean display = StringsParser.parseBoolean(displayString);
		//
		AV[] avPairs = AV.readAsArray(file.getPath());
		int lineNumber = 1;
		// Every expected value is validated before any test runs, so one bad entry stops the whole
		// run.
		for (AV av : avPairs)
			{
			lineNumber++;
			if (!StringsParser.isBoolean(av.getAttribute()))
				throw new Exception("*** Line: " + lineNumber + " - result is not a valid boolean value");
			}
		//
		int passed = 0, failed = 0, testNumber = 0;
		for (AV av : avPairs)
			{
			testNumber++;
			boolean expected = StringsParser.parseBoolean(av.getAttribute());
			String string = av.getValue();
			//
			try
				{
				ClassDefinition classDefinition = new ClassDefinition(string);
				boolean real = true;
				if (expected == real)
					{
					System.out.println("Test " + testNumber + " +++ passed");
					passed++;
					}
				else
					{
					System.out.println("Test " + testNumber + " *** failed - definition is considered to be valid");		
					failed++;
					}
				if (display)
					{
					System.out.println
						("Package name : " + classDefinition.getPackageName());
					System.out.println
						("  Class name : " + classDefinition.getClassName());
					System.out.println
						("  Table name : " + classDefinition.getTableName());
					System.out.println
						("     Extends : " + classDefinition.getParentClassName());
					System.out.println
						("  Implements : " + classDefinition.getInterfacesImplemented());
					//
					ArrayList<Property> propertyList =
						classDefinition.getProperties();
					System.out.println("  Number of properties : " + propertyList.size());
					for (Property property : propertyList)
						{
						property.display("\t");
						}
					}
				}
			catch (Exception testException)
				{
				boolean real = false;
				if (expected == real)
					{
					System.out.println("Test " + testNumber + " +++ passed");
					passed++;
					}
				else
					{
					System.out.println("Test " + testNumber + " *** failed - " + testException.getMessage());
					failed++;
					}
				if (display) Utilities.reportException(testException);
				}
			}
		//
		System.out.println();
		System.out.println("Overall: " + avPairs.length + " test" + (avPairs.length == 1 ? "" : "s"));
		System.out.println
			("\tPassed: " + Utilities.spaceFill(passed,5));
		System.out.println
			("\tFailed: " + Utilities.spaceFill(failed,5));
		}
	catch (Exception e)
		{
		Utilities.reportException(e);
		}
	}

/**
 * The first space-delimited token is the class specification, optionally carrying attributes after
 * '?'. The rest must be the bracketed field list, and it is accepted only when allowRemainder is
 * true. For example, "shop.Item (id int)" gives package shop, class Item, parent Object and table
 * Items.
 */
private void setNonPropertyFields
	(String string, boolean allowRemainder)
	throws Exception
	{
	if (string == null || string.trim().length() == 0)
			throw new Exception("*** Uninitialised argument");
	//
	String[] bits = string.trim().split("[ ]+");
	className = bits[0];
	tableName = "";
	parentClassName = "Object";
	interfacesImplemented = "";
	//
	// class attributes given after '?' in HTTP GET form
	//
	int index = className.indexOf("?");
	if (index >= 0)
		{
		if (index >= string.length() - 1)
			throw new Exception
				("*** Ill-formed class string (" + string + ") - illegal class name (" + className + ")");
		//
		for (AV av : Utilities.parseHttpGetString(className.substring(index+1)))
			{
			boolean OK = false;
			//
			if (av.getAttribute().toLowerCase().matches("^(extends|super)$"))
				{ // Extends
				OK = true;
				parentClassName = av.getValue();
				// The last dotted part must start with an upper-case letter, and the class must
				// also be known to ClassUtilities.isKnownClass.
				if (!parentClassName.matches("^([a-zA-Z][a-zA-Z0-9_]*\\.)*[A-Z][A-Za-z0-9_]*$"))
					throw new Exception("*** Ill-formed class string (" + string + ") - illegal inherited class name (" + parentClassName + ")");
				if (!ClassUtilities.isKnownClass(parentClassName))
					throw new Exception("*** Ill-formed class string (" + string + ") - unknown inherited class name (" + parentClassName + ")");
				}
			//
			if (av.getAttribute().toLowerCase().matches("^(table)$"))
				{ // Table name
				OK = true;
				tableName = av.getValue();
				if (!tableName.matches("^[A-Za-z][A-Za-z0-9_]*$"))
					throw new Exception("*** Ill-formed class string (" + string + ") - illegal table name (" + tableName + ")");
				}
			//
			if (av.getAttribute().toLowerCase().matches("^(implements)$"))
				{ // Implements
				OK = true;
				interfacesImplemented = av.getValue();
				// Comma-separated interface names are checked one by one with the same pattern and
				// lookup as the parent class.
				for (String interface_ : interfacesImplemented.split(","))
					{
					if (!interface_.matches("^([a-zA-Z][a-zA-Z0-9_]*\\.)*[A-Z][A-Za-z0-9_]*$"))
						throw new Exception("*** Ill-formed class string (" + string + ") - illegal implemented interface name (" + interface_ + ")");
					if (!ClassUtilities.isKnownClass(interface_))
						throw new Exception("*** Ill-formed class string (" + string + ") - unknown implemented interface name (" + interface_ + ")");
					}
				}
			//
			if (!OK)
				throw new Exception("*** Unknown attribute (" + av.getAttribute() + ")");
			}
		//
		className = className.substring(0,index);
		}
	//
	if (!className.matches("^([a-zA-Z][a-zA-Z0-9_]*\\.)*[A-Z][A-Za-z0-9_]*$"))	
		throw new Exception("*** Ill-formed class string (" + string + ") - illegal class name (" + className + ")");
	//
	index = className.lastIndexOf(".");
	// The package is everything before the last dot; a leading or trailing dot is rejected.
	if (index >= 0)
		{
		if (index == 0 || index >= className.length() - 1)
			throw new Exception("*** Ill-formed class string (" + string + ") - illegal class name (" + className + ")");
		packageName = className.substring(0,index);
		className = className.substring(index + 1);
		}
	//
	if (tableName.length() == 0)
		tableName = className.replace(".","_") + "s";
	//
	propertyNames = new ArrayList<String>();
	properties = new ArrayList<Property>();
	String remainder = bits[0].length() == string.length() ? "" :
		string.substring(bits[0].length()).trim();
	if (remainder.length() > 0 && !allowRemainder)
		throw new Exception
			("*** Ill-formed class string (" + string + ") - extra text (" + remainder + ")");
	//
	if (remainder.length() > 0)
		{
		ArrayList<String> strings = getPropertyStrings(remainder);
		for (String string2 : strings)
			{
			Property property = null;
			try { property = parsePropertyString(string2); }
			catch (Exception e)
				{
				// Only the "primary clause" failure from parsePropertyString is caught; every
				// other parse error propagates.
				if (e.getMessage() != null && (e.getMessage()).startsWith("*** primary"))
					{
					handlePrimaryKey(string2);
					continue;
					}
				throw e;
				}
			//
			if (propertyNames.contains(property.getName().toLowerCase()))
				throw new Exception
					("*** Duplicate field name (" + property.getName() + ") in (" + string + ")");
			propertyNames.add(property.getName().toLowerCase());
			properties.add(property);
			}
		}
	}

/**
 * Rejoins the words from fromIndex with single spaces and hands them to the string overload; an
 * all-blank result yields an empty list.
 */
private ArrayList<String> getPropertyStrings(String[] bits,int fromIndex)
	throws Exception
	{
	if (bits == null || fromIndex < 0)
		throw new Exception("*** Uninitialised argument(s)");
	//
	ArrayList<String> propertyStringList = new ArrayList<String>();
	String string = "";
	String separator = "";
	for (int i = fromIndex; i < bits.length; i++)
		{
		string += separator + bits[i]; separator = " ";
		}
	if (string.trim().length() == 0)
		return propertyStringList; // empty list
	//
	return getPropertyStrings(string);
	}

/**
 * Requires the text to begin with '(' and to end at the matching bracket; a blank string yields an
 * empty list.
 */
private ArrayList<String> getPropertyStrings(String string)
	throws Exception
	{
	if (string == null)
		throw new Exception("*** Uninitialised argument");
	if (string.trim().length() == 0) return new ArrayList<String>();
	//
	if (!string.startsWith("("))
		throw new Exception
			("*** Ill-formed field definition string: " + string);
	ParseResult parseResult = getSectionsInBrackets(string.trim(),false);
	if (parseResult.getRemainder().length() > 0)
		throw new Exception
			("*** Ill-formed field definition string: " + string);
	//
	return parseResult.getSections();
	}
}
