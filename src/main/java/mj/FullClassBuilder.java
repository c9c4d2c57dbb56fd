/*
 * Generates the source of a Java class from field declarations of the form "<scope> <name> :
 * <type>". The declarations come either from a .txt file named after the class or from lines typed
 * at the keyboard. validateLine checks each declaration and files it into per-scope name and
 * declaration lists; for a public field it also emits a getter, a setter and a set(attribute,
 * value) branch. The build methods then turn the public-field list into constructors, input/output
 * methods, toString and a main method, each held as text lines in static lists. writeClassFile
 * prints those lists in a fixed order to src/<ClassName>.java. All state is static and filled in
 * one pass, so parsing must finish before any build step runs.
 */
package mj;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Scanner;

public class FullClassBuilder
{
/**
 * Stays true only while every public field is a String or one of the six primitives, and
 * validateLine clears it otherwise. When it is false, writeClassFile drops the implements clause
 * and the set/getAsStrings methods.
 */
private static boolean allSingletonPublicAttributes = true; // if true, add implements mj.AttributesHandler
/**
 * Set in main from isLibraryDirectory before any name is checked. When it is false,
 * validateFullClassName rejects a class name without a package.
 */
private static boolean isProject = true;								
/**
 * Cleared by validateLine when a field in any scope has a type other than String or a primitive.
 * writeClassFile then leaves out the input/output methods and the generated main.
 */
private static boolean writeMainAndIOMethods = true;				

private final static boolean collectionsIncluded = true;
/**
 * Root folder for output; getOutputFilename puts the class file directly inside it, with no
 * package subfolders.
 */
private static String directory = "src";	
/**
 * Set by validateClassName. It is empty when the class name has no package, and writeClassFile
 * then skips the package line.
 */
private static String packageName = "";
/**
 * Stays null until validateClassName accepts a name; every build method and getOutputFilename
 * concatenate it.
 */
private static String className = null;
/**
 * Reset to Object on each validateClassName call, so a rejected keyboard attempt that had a '+'
 * does not leave a stale parent behind.
 */
private static String parentClassName 	= "Object";
/**
 * Each raw declaration line that passed validateLine, in input order.
 */
private static ArrayList<String> lines = new ArrayList<String>();		// field declarations
/**
 * One "type name" string per public field, in declaration order. Constructors, printf,
 * readFromFile, toString, display, classAttributesList and getAsStrings all walk this list, so
 * their field orders agree.
 */
private static ArrayList<String> publicFields 			= new ArrayList<String>(); // definitions only
/**
 * Together the three name lists form the duplicate check in validateLine, so a name used in any
 * scope blocks the same name in the others.
 */
private static ArrayList<String> publicFieldsNames 		= new ArrayList<String>();
/**
 * Public fields are declared private here; outside code reaches them through the generated getters
 * and setters.
 */
private static ArrayList<String> publicFieldsLines 		= new ArrayList<String>();
private static ArrayList<String> privateFieldsNames		= new ArrayList<String>();
private static ArrayList<String> privateFieldsLines		= new ArrayList<String>();
private static ArrayList<String> protectedFieldsNames	= new ArrayList<String>();
private static ArrayList<String> protectedFieldsLines	= new ArrayList<String>();
private static ArrayList<String> staticMethodsLines		= new ArrayList<String>();
/**
 * Each generated-section list holds method lines without their leading tab; outputCollection adds
 * the tab when printing.
 */
private static ArrayList<String> constructorMethodsLines= new ArrayList<String>();
private static ArrayList<String> accessorMethodsLines	= new ArrayList<String>(); // getters, setters etc
/**
 * Holds only the branches of set(attribute, value) until writeClassFile wraps them with the method
 * header, the final throw and getAsStrings.
 */
private static ArrayList<String> accessorSetMethodLines	= new ArrayList<String>(); // set(attribute, value) and getAsStrings
private static ArrayList<String> ioMethodsLines			= new ArrayList<String>(); // input/output methods
private static ArrayList<String> utilityMethodsLines	= new ArrayList<String>(); // toString etc
private static ArrayList<String> mainMethodLines		= new ArrayList<String>(); // main method

private static Hashtable<String, String> validationFilenames = new Hashtable<String, String>(); 
private static Hashtable<String, ExtendedType> extendedTypes = new Hashtable<String, ExtendedType>(); 
private static PropertiesManager propertiesManager = new PropertiesManager();

public static void main(String[] argStrings) 
{
	try
		{			
		// A plain Exception thrown here reaches the catch below, which prints only its message,
		// with no call trace.
		if (inProjectDirectory() == false)
			{
			throw new Exception("You can only execute this command when you are 'in' a Java project directory.");
			}
		// A run.bat in the current directory marks a project; without it the directory counts as a
		// library, whose classes need a package.
		isProject = (isLibraryDirectory() == false);
		// Seeding keyboard before any declaration is read makes it a taken name, so a user field
		// called keyboard is rejected as a duplicate. The generated no-argument readFromKeyboard
		// stores its Scanner in this field.
		privateFieldsNames.add("keyboard");
		privateFieldsLines.add("private Scanner keyboard = null;");
		// Returns the static classAttributesList that writeClassFile prints. Because this accessor
		// comes first, every later public accessor is preceded by a blank line.
		accessorMethodsLines.add("public String[] getAttributesList()");
		accessorMethodsLines.add("{");
		accessorMethodsLines.add("\treturn classAttributesList;");
		accessorMethodsLines.add("}");
		
		// A first argument is taken as the declarations file; with no argument, the class name and
		// fields are read interactively.
		if (argStrings.length > 0)
			{
			buildClassFromFile(argStrings[0]);
			}
		else
			{
			buildClassFromKeyboard();
			}
		// These builders read publicFields and className, so they run only after parsing.
		// writeClassFile comes last because it prints the lists they fill.
		buildConstructorMethods();
		buildIOMethods();
		buildUtilityMethods();
		buildMainMethod();
		writeClassFile();
		}
	catch (Exception e)
		{
		// Only an exception of exactly class java.lang.Exception is treated as a user message. Any
		// subclass, such as one raised when opening a missing file, also gets its call chain
		// printed.
		if (e.getClass().getName().equals("java.lang.Exception") == true)
			{
			System.out.println(e.getMessage());
			}
		else
			{
			System.out.println("ClassBuilder.main: Problem(s)");
			System.out.println(e.getMessage());
			String message = "Error occurred in";
			// The first frame is labelled "Error occurred in" and each deeper caller "Called
			// from".
			for (StackTraceElement stackTraceElement : e.getStackTrace())
				{
				System.out.print(message + " " + stackTraceElement.getClassName());
				System.out.print("." + stackTraceElement.getMethodName());
				System.out.println(": Line " + stackTraceElement.getLineNumber());
				message = "Called from";
				}
			// Whether a file already exists at the output path tells the user if an older copy was
			// left in place or nothing was produced.
			File file = new File(getOutputFilename());
			if (file.exists() == true)
				{
				System.out.println("\nJava file not overwritten");
				}
			else
				{
				System.out.println("\nNo java file created");
				}
			}
		} // catch
		
} // main

/*******------- INPUT METHODS ------********************/

	private static boolean inProjectDirectory() throws Exception
{
// Requires a src folder under the current directory. If src is missing or is not a folder, this
// prints why and returns false, and main then throws its own message.
File srcDirectory = new File("./src");
if (srcDirectory.exists() == false)
	{
	System.out.println("Current directory is not a Project directory");
	return false;
	}
else if (srcDirectory.isDirectory() == false)
	{
	System.out.println("src 'directory' is not a directory");
	return false;
	}
return true;
}

/**
 * Reads declarations from a file whose name, minus the .txt extension, is the class name. Every
 * line is validated even after a failure, so all problems are listed together before the single
 * abort exception.
 */
private static void buildClassFromFile(String filename) throws Exception
{
Scanner in = null;

// The extension check ignores case, so .TXT is also accepted.
if (filename.toLowerCase().endsWith(".txt") == false)
	{
	throw new Exception("Filename must have a txt extension");
	}
// Drops the four characters of the extension: "shop.Item+Base.txt" gives "shop.Item+Base", read as
// class Item in package shop extending Base.
String packageAndClassName = filename.substring(0, filename.length() - 4);
String message = validateClassName(packageAndClassName);
if (message.length() > 0)
	{
	throw new Exception(message);
	}
in = new Scanner(new File(filename));
String line = null;
int lineNumber = 0;
boolean hasErrors = false;
while (in.hasNextLine() == true)
	{
	line = in.nextLine();
	lineNumber++;
	try
		{
		// Line numbers in messages start at 1. A valid line has already been filed into the field
		// lists by validateLine before it is kept here.
		validateLine(line, "Line " + lineNumber + ": ");
		}
	catch (Exception e)
		{
		System.out.println("Problem(s) with line: " + line);
		System.out.println(e.getMessage());
		hasErrors = true;
		// The failed line is not added, but reading goes on so that later errors are reported too.
		continue;
		}
	lines.add(line);
	} // while has next
in.close();
// Throwing here means main never reaches the build steps, so nothing is written.
if (hasErrors == true)
	{
	throw new Exception("Errors found - aborting");
	}
}

/**
 * Prompts for the class name until validateClassName accepts it, then for one declaration at a
 * time until a blank line. validateClassName stores the accepted name in the static fields; the
 * local className here only holds the typed text.
 */
private static void buildClassFromKeyboard() throws Exception
{
Scanner keyboard = new Scanner(System.in);

String className = "";
String line = "";
String message = "";

while (true)
	{
	className = getStringInput(keyboard, "class name (including package name)");
	className = className.trim();
	message = validateClassName(className);
	if (message.length() == 0)
		{
		break;
		}
	System.out.println(message);
	}

while (true)
	{	
	// Typing "h" prints the declaration format, and a rejected line is reported; in both cases the
	// prompt repeats and input goes on.
	line = getStringInput(keyboard, "field declaration (blank line to end and generate file, or h for help)");
	if (line.trim().length() == 0)
		{
		// Returning hands control back to main, which then builds and writes the class from what
		// has been collected.
		return;
		}
	if (line.trim().equalsIgnoreCase("h") == true)
		{
		System.out.println("Declaration format: <scope> <name> : <type>"); 
		System.out.println("\tScope: one of + (public), - (private), # (protected)");
		System.out.println("\tName: must begin with lowercase letter");
		System.out.println("\tType: a class, or one of: int, float, double, char, boolean\n");
		continue;
		}
	
	try
		{
		validateLine(line, "");
		}
	catch (Exception e)
		{
		System.out.println("Problem(s) with line: " + line);
		System.out.println(e.getMessage());
		continue;
		}
	lines.add(line);
	} // while

} // buildClassFromKeyboard

/**
 * Prompts and returns the next line exactly as typed, untrimmed. Typing q, in either case and with
 * surrounding spaces, ends the program at once with status 0. An exception while reading is
 * reported and the prompt is shown again.
 */
private static String getStringInput(Scanner in, String prompt)
{
String line = "";
while (true)
	{
	try
		{
		System.out.println("Input required: " + prompt);
		System.out.print("\tEnter response (or q to quit) > ");
		line = in.nextLine();
		if (line.trim().equalsIgnoreCase("q") == true)
			{
			System.exit(0);
			}
		return line;
		}
	catch (Exception e)
		{
		System.out.println("Problem with line: " + line + "\n\tMessage: " + e.toString());
		} 
	} // while
} // getStringInput


/**
 * Splits an optional parent name off after a '+', checks both names and, on success, stores
 * packageName, className and parentClassName and prints them. It returns an empty string when
 * valid, otherwise the collected error text. For example, "shop.Item + lib.Base" yields package
 * shop, class Item and parent lib.Base; "Item" alone leaves the parent as Object.
 */
private static String validateClassName(String name) throws Exception
{
String[] bits = name.split("\\+");
String errors = "";
// More than one '+' is reported on its own, without checking the names.
if (bits.length > 2)
	{
	errors += "Only one '+' allowed in class name\n";
	return errors;
	}
parentClassName = "Object";
if (bits.length > 1)
	{
	parentClassName	= bits[1].trim();
	// Both sides of a '+' are trimmed; a name without '+' is passed on as given.
	name = bits[0].trim();
	}
String result = validateFullClassName(name, "");
if (result.startsWith("errors:") == true)
	{
	// substring(7) removes the "errors:" marker.
	errors += result.substring(7);
	}
else
	{
	// A successful result is the package and class joined by '¨', so a name without a package
	// gives an empty first part.
	String[] parts = result.split("¨");
	packageName = parts[0];
	className = parts[1];
	}

if (bits.length > 1)
	{
	result = validateFullClassName(parentClassName, "parent class name");
	if (result.startsWith("errors:") == true)
		{
		errors += result.substring(7);
		}
	else
		{
		// A parent without a package comes back as "¨Base" and just loses the marker; one with a
		// package, "lib¨Base", becomes "lib.Base".
		parentClassName = (result.startsWith("¨") == true ? result.substring(1) : result.replace("¨", "."));
		}
	}

if (errors.length() > 0)
	{
	return errors;
	}

if (packageName.length() == 0)
	{
	System.out.println("\t\tNo package name");
	}
else
	{
	System.out.println("\t\tPackage: " + packageName);
	}
System.out.println("\t\tClass: " + className);
System.out.println("\t\tParent class: " + parentClassName);
return "";
} // validateClassName

/**
 * Checks a possibly package-qualified name and returns either "errors:" followed by the messages,
 * or the package and class joined by '¨'. Each package component must start with a lowercase
 * letter and hold only lowercase letters and digits, and the class part must start with an
 * uppercase letter. Outside a project a package is required. The qualifier, such as "parent class
 * name", is worked into every message, and packageName and className here are locals that leave
 * the static fields untouched.
 */
private static String validateFullClassName(String fullClassName, String qualifier)
{
String message = "";
if (qualifier.length() > 0)
	{
	qualifier = " in " + qualifier;
	}
// A trailing full stop would leave an empty class part, so it is rejected before splitting.
if (fullClassName.endsWith(".") == true)
	{
	return "errors:Class name (" + fullClassName + ") " + qualifier + " ends with a full stop\n";
	}
String errors = "";
String packageName = "";
String className = fullClassName;
int lastFullStop = fullClassName.lastIndexOf(".");
if (lastFullStop >= 0)
	{
	packageName = fullClassName.substring(0, lastFullStop);
	className = fullClassName.substring(lastFullStop + 1);
	// Components are trimmed and rejoined with '.', so "shop . items" becomes "shop.items".
	String[] parts = packageName.split("\\.");
	packageName = "";
	String separator = "";
	for (int index = 0; index < parts.length; index++)
		{
		parts[index] = parts[index].trim();
		packageName += separator + parts[index];
		separator = ".";
		message = validateName(parts[index], "package name component" + qualifier, "lower-all");
		if (message.length() > 0)
			{
			errors += message + "\n";
			}
		} // for
	}

message = validateName(className, "class name" + qualifier, "upper-first");
if (message.length() > 0)
	{
	errors += message + "\n";
	}

if (isProject == false)
	{
	if (packageName.length() == 0)
		{
		errors += "Package name must be specified for library classes\n";
		}
	}

if (errors.length() > 0)
	{
	return "errors:" + errors;
	}
return packageName + "¨" + className;
} // validateFullClassName

private static void validateLines() throws Exception
{
String errors = "";
int lineNumber = 0;
for (String line : lines) 
	{
    lineNumber++;
    try
    	{
    	validateLine(line, "Line " + lineNumber + ": ");
    	}
    catch (Exception e)
    	{
    	errors += "\n" + e.getMessage();
    	} // catch
    } // for
if (errors.length() > 0)
	{
	throw new Exception(errors);
	}
} // validateLines

/**
 * Parses one declaration "<scope> <name> : <type>" and records the field only if every check
 * passes. It adds the name and declaration to the lists of its scope; for a public field it also
 * adds a getter, an is-getter for booleans, a setter and a set(attribute, value) branch. All
 * problems on the line are gathered into one exception message. A blank line is accepted and
 * records nothing.
 */
private static void validateLine(String line, String lineIdentifierString) throws Exception 
{
if (line.trim().length() == 0)
	{
	return;
	}

// Always "rw", so every public field gets both a getter and a setter.
String access = "rw";
// The appended space keeps split from dropping a trailing colon. "+ name :" then gives two parts,
// and the empty type is reported instead of a colon-count error.
String[] lineParts = (line + " ").split(":");
if (lineParts.length != 2)
	{
	throw new Exception(lineIdentifierString + "Line must contain one colon to separate the name and the type");
	}

String errorMessage = "";
lineParts[0] = lineParts[0].trim();
lineParts[1] = lineParts[1].trim();
if (lineParts[0].length() == 0)
	{
	errorMessage += lineIdentifierString + "No declaration (before the colon)\n";
	}
if (lineParts[1].length() == 0)
	{
	errorMessage += lineIdentifierString + "No type (after the colon)\n";
	}
if (errorMessage.length() > 0)
	{
	throw new Exception(errorMessage);
	}

String message = "";
char scope = lineParts[0].charAt(0);
String fieldName = lineParts[0].substring(1).trim();
String typeName = lineParts[1].trim();

	// A declaration that starts with a letter has no scope sign and is taken as public: "count :
	// int" gives scope '+' and name count. Any other first character is an error.
	if (scope != '+' &&  scope != '-' &&  scope != '#') 
	{
	if ((scope + "").matches("[A-Za-z]") == true)
		{
		scope = '+';
		fieldName = lineParts[0].trim();
		}
	else
		{
		errorMessage += lineIdentifierString + "Scope (" + scope + ") " +  "should be one of +, -, or #\n";
		}
	} 

message = validateName(fieldName, "field", "lower-first");
if (message.length() > 0)
	{
	errorMessage += lineIdentifierString + "Name (" + fieldName + ") " +  "is invalid" + "\n\tReason: " + message;
	}

// The base type is cut at the first '[' or '<', and symbol and rest keep the bracket kind and what
// follows it. For example, "int[5][7]" gives base int, symbol '[' and rest "5][7]".
String[] parts = typeName.split("[\\[<]");
char symbol = 'a';
String rest = "";
if (parts.length > 1)
	{
	symbol = typeName.charAt(parts[0].length());
	parts[0] = parts[0].trim();
	rest = typeName.substring(parts[0].length() + 1);
	}
message = validateName(parts[0], "type", "default");
if (message.length() > 0)
	{
	errorMessage += lineIdentifierString + "Type (" + parts[0] + ") " +  "is invalid" + "\n\tReason: " + message;
	}
// A base type that starts with a lowercase letter must be one of the six primitives.
if (parts[0].substring(0, 1).matches("[a-z]") == true)
	{
	if (isValidType(parts[0]) == false)
		{
		String reasonString = "The only valid type names which start with a lowercase letter are: int, long, float, double, char, boolean";
		errorMessage += lineIdentifierString + "Type (" + typeName + ") " +  "is invalid" + "\n\tReason: " + reasonString + "\n";
		}
	}
if (parts.length > 1)
	{
	message = validateCollection(parts[0], symbol, rest); 
	if (message.length() > 0)
		{
		errorMessage += lineIdentifierString + "Type (" + typeName + ") is invalid" + "\n\tReason: " + message;
		}
	}
if (errorMessage.length() > 0)
	{
	throw new Exception(errorMessage);
	}

// Duplicates are checked across all three scopes, and only after the line is otherwise valid.
if	(		 (inCollection(fieldName, publicFieldsNames) == true)
	||	(inCollection(fieldName, privateFieldsNames) == true)
	||	(inCollection(fieldName, protectedFieldsNames) == true)
	)
	{
	throw new Exception(lineIdentifierString + "Field (" + fieldName + ") already defined"); 
	}

// Any field whose type is not String or a primitive, arrays and collections included, turns off
// the I/O methods and main for the whole class.
if (isInputType(typeName) == false)
	{
	writeMainAndIOMethods = false;
	}

switch (scope)
	{
	case '#':
		protectedFieldsNames.add(fieldName);
		protectedFieldsLines.add("protected " + typeName + " " + fieldName + getInitialisationString(typeName) + ";" );
		break;
	case '+':
		publicFields.add(typeName + " " + fieldName); 
		publicFieldsNames.add(fieldName);
		// A public field is declared private and exposed through accessors.
		publicFieldsLines.add("private " + typeName + " " + fieldName + getInitialisationString(typeName) + ";" );

		// isKnownType tests the whole type text, so an array such as int[5] also clears the flag.
		if (isKnownType(typeName) == false)
			{
			allSingletonPublicAttributes = false;
			}
		
		String ucfirstName = fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
		// A blank line separates each new accessor from the previous one; the list already holds
		// getAttributesList, which main adds before any declaration is read.
		if (accessorMethodsLines.size() > 0)
			{
			accessorMethodsLines.add("");
			}
		if (access.indexOf("r") >= 0)
			{
			accessorMethodsLines.add("public " + typeName + " get" + ucfirstName + "()");
			accessorMethodsLines.add("{");
			accessorMethodsLines.add("\treturn this." + fieldName + ";");
			accessorMethodsLines.add("}");
			}
		// equalsIgnoreCase means a Boolean field also gets an isX method as well as getX.
		if (access.indexOf("r") >= 0 && typeName.equalsIgnoreCase("boolean") == true)
			{
			if (accessorMethodsLines.size() > 0)
				{
				accessorMethodsLines.add("");
				}
			accessorMethodsLines.add("public " + typeName + " is" + ucfirstName + "()");
			accessorMethodsLines.add("{");
			accessorMethodsLines.add("\treturn this." + fieldName + ";");
			accessorMethodsLines.add("}");
			}
		if (access.indexOf("w") >= 0)
			{
			if (accessorMethodsLines.size() > 0)
				{
				accessorMethodsLines.add("");
				}
			accessorMethodsLines.add("public void set" + ucfirstName + "(" + typeName + " " + fieldName + ")");
			accessorMethodsLines.add("{");
			accessorMethodsLines.add("\tthis." + fieldName + " = " + fieldName + ";");
			accessorMethodsLines.add("}");
			// Only String and primitive fields get a branch in set(attribute, value), since only
			// they can be built from the text value.
			if (isKnownType(typeName) == true)
				{
				String prefix = getConversionMethodOfPrimitiveType(typeName);
				String suffix = "";
				// For a String the value goes straight to the setter with no parse call; for a
				// primitive it is wrapped, for example an int gives "Integer.parseInt(value)" and a
				// char "(value.charAt(0))".
				if (typeName.equals("String") == false)
					{
					prefix += "(";
					suffix = (typeName.equals("char") == true ? ".charAt(0)" : "") + ")";
					}
				if (accessorSetMethodLines.size() > 0)
					{
					accessorSetMethodLines.add("");
					}
 				accessorSetMethodLines.add("\tif (attribute.equals(\"" + fieldName + "\"))");
 				accessorSetMethodLines.add("\t{");
 				accessorSetMethodLines.add("\t\tthis.set" + ucfirstName + "(" + prefix + "value" + suffix + ");");
 				accessorSetMethodLines.add("\t\treturn;");
				accessorSetMethodLines.add("\t}");
				}
			}
		break;
	case '-':
		privateFieldsNames.add(fieldName);
		privateFieldsLines.add("private " + typeName + " " + fieldName + getInitialisationString(typeName) + ";" );
		break;
	default:
		break;
	} // switch

} // validateLine

/**
 * Emits a no-argument constructor and, when there are public fields, a second constructor taking
 * them all in declaration order. For a class Item with String name and int age, the second is
 * Item(String name, int age), assigning this.name and this.age.
 */
private static void buildConstructorMethods()
{
constructorMethodsLines.add("public " + className + "()");
constructorMethodsLines.add("{");
constructorMethodsLines.add("}");

if (publicFields.size() == 0) // nothing to construct
	{
	return;
	}
constructorMethodsLines.add("");
String line = "public " + className + "(";
String separator = "";
for (String field : publicFields)
	{
	line += separator + field;
	separator = ", ";
	} // for fields
line += ")";
constructorMethodsLines.add(line);
constructorMethodsLines.add("{");
for (String fieldname : publicFieldsNames)
	{
	constructorMethodsLines.add("\tthis." + fieldname + " = " + fieldname + ";");
	} // for fields
constructorMethodsLines.add("}");

} // buildConstructorMethods

/**
 * Generates print, println, printf, two readFromKeyboard forms, readFromFile and six display
 * overloads over the public fields. For a field that is not a String or primitive, the work is
 * passed to that field's own readFromKeyboard or display. Primitives are read as text, parsed
 * through getTypeConversionString and stored through the setter.
 */
private static void buildIOMethods()
{
ioMethodsLines.add("public void print()");
ioMethodsLines.add("{");
ioMethodsLines.add("\tSystem.out.print(toString());");
ioMethodsLines.add("}");

ioMethodsLines.add("");
ioMethodsLines.add("public void println()");
ioMethodsLines.add("{");
ioMethodsLines.add("\tSystem.out.println(toString());");
ioMethodsLines.add("}");

ioMethodsLines.add("");
ioMethodsLines.add("public void printf(String formatString)");
ioMethodsLines.add("{");
// printf passes each public field after the format string, in declaration order, with .toString()
// appended for types other than primitives and String.
String line = "\tSystem.out.printf(formatString";
for (String field : publicFields)
	{
	String typeName = getType(field);
	String fieldname = getName(field);
	line += ", this." + fieldname + getToString(typeName);
	} // for
ioMethodsLines.add(line + ");");
ioMethodsLines.add("}");

ioMethodsLines.add("");
ioMethodsLines.add("public void readFromKeyboard() throws Exception");
ioMethodsLines.add("{");
// The no-argument form creates the keyboard Scanner on first use and keeps it in the private
// keyboard field that main adds, so later calls reuse it.
ioMethodsLines.add("\tif (keyboard == null)");
ioMethodsLines.add("\t{");
ioMethodsLines.add("\t\tkeyboard = new Scanner(System.in);");
ioMethodsLines.add("\t}");
ioMethodsLines.add("");
ioMethodsLines.add("\treadFromKeyboard(keyboard);");
ioMethodsLines.add("}");

ioMethodsLines.add("");
ioMethodsLines.add("public void readFromKeyboard(Scanner keyboard) throws Exception");
ioMethodsLines.add("{");
for (String field : publicFields)
	{
	String[] parts = field.split(" ");
	String typeName = parts[0];
	String fieldname = parts[1];
	String attributeString = getAttributeName(fieldname);
	String attributeName = fieldname.substring(0, 1).toUpperCase() + fieldname.substring(1);
	if (isKnownType(typeName) == false)
		{
		ioMethodsLines.add("\tthis." + fieldname + ".readFromKeyboard(keyboard);");
		continue;
		}
	
	// Gives "an int" but "a double"; only types starting with i take "an".
	String article = (typeName.startsWith("i") ? "n" : "");
	ioMethodsLines.add("\tSystem.out.print(\"Enter " + className + " " + attributeString + " (a" + article + " " + typeName + ") > \");");
	if (typeName.equals("String") == false)
		{
		ioMethodsLines.add("\tString " + fieldname + "String = keyboard.nextLine();");
		ioMethodsLines.add("\t" + getTypeConversionString(typeName, fieldname));
		ioMethodsLines.add("\tthis.set" + attributeName + "(" + fieldname + ");");
		}
	else
		{
		// A String field is assigned straight from the line, without going through the setter.
		ioMethodsLines.add("\tthis." + fieldname + " = keyboard.nextLine();");
		}
	} // for fields
ioMethodsLines.add("}");

ioMethodsLines.add("");
ioMethodsLines.add("public void readFromFile(Scanner in) throws Exception");
ioMethodsLines.add("{");
// The generated readFromFile expects one line holding the public fields separated by tabs, in
// declaration order. Extra parts are ignored, and too few raise an exception.
ioMethodsLines.add("\tString[] parts = in.nextLine().split(\"\\t\");");
ioMethodsLines.add("");
ioMethodsLines.add("\tif (parts.length < " + publicFields.size() + ")");
ioMethodsLines.add("\t{");
ioMethodsLines.add("\t\tthrow new Exception(\"Line should have " + publicFields.size() + " parts, but has only \" + parts.length + \" parts\");");
ioMethodsLines.add("\t}");
ioMethodsLines.add("");
int index = -1;
for (String field : publicFields)
	{
	index++;
	// Writes "parts~0\n" rather than "parts[0]", so that outputCollection, which splits lines on
	// '[', does not treat the index as an array size. modify then turns it back into parts[0].
	String partsString = "parts~" + index + "\n";

	String[] parts = field.split(" ");
	String typeName = parts[0];
	String fieldname = parts[1];
	String attributeString = getAttributeName(fieldname);
	String attributeName = fieldname.substring(0, 1).toUpperCase() + fieldname.substring(1);
	if (typeName.equals("String") == false)
		{
		ioMethodsLines.add("\tString " + fieldname + "String = " + partsString + ";");
		ioMethodsLines.add("\t" + getTypeConversionString(typeName, fieldname));
		ioMethodsLines.add("\tthis.set" + attributeName + "(" + fieldname + ");");
		}
	else
		{
		ioMethodsLines.add("\tthis." + fieldname + " = "  + partsString + ";");
		}
	} // for fields
ioMethodsLines.add("}");

ioMethodsLines.add("");
ioMethodsLines.add("public void display() throws Exception");
ioMethodsLines.add("{");
// Each shorter display overload fills in defaults. One form uses an empty first-line indent with
// one tab for the following lines; the other takes the following indent as the first indent plus a
// tab.
ioMethodsLines.add("\tdisplay(System.out, \"\", \"\\t\");");
ioMethodsLines.add("}");

ioMethodsLines.add("");
ioMethodsLines.add("public void display(String firstLineIndent) throws Exception");
ioMethodsLines.add("{");
ioMethodsLines.add("\tdisplay(System.out, firstLineIndent, firstLineIndent + \"\\t\");");
ioMethodsLines.add("}");

ioMethodsLines.add("");
ioMethodsLines.add("public void display(String firstLineIndent, String followingLinesIndent) throws Exception");
ioMethodsLines.add("{");
ioMethodsLines.add("\tdisplay(System.out, firstLineIndent, followingLinesIndent);");
ioMethodsLines.add("}");

ioMethodsLines.add("");
ioMethodsLines.add("public void display(PrintStream out) throws Exception");
ioMethodsLines.add("{");
ioMethodsLines.add("\tdisplay(out, \"\", \"\\t\");");
ioMethodsLines.add("}");

ioMethodsLines.add("");
ioMethodsLines.add("public void display(PrintStream out, String firstLineIndent) throws Exception");
ioMethodsLines.add("{");
ioMethodsLines.add("\tdisplay(out, firstLineIndent, firstLineIndent + \"\\t\");");
ioMethodsLines.add("}");

ioMethodsLines.add("");
ioMethodsLines.add("public void display(PrintStream out, String firstLineIndent, String followingLinesIndent) throws Exception");
ioMethodsLines.add("{");
// The header lines use firstLineIndent and every field line uses followingLinesIndent; nested
// objects are displayed with one more tab on both.
String indent = "firstLineIndent";
ioMethodsLines.add("\tout.println(" + indent + " + \"Object is an instance of the \" + this.getClass().getName() + \" class\");");
ioMethodsLines.add("\tout.println(" + indent + " + \"public attributes:\");");
indent = "followingLinesIndent"; // from now.
for (String field : publicFields)
	{
	String[] parts = field.split(" ");
	String typeName = parts[0];
	String fieldname = parts[1];
	String attributeString = getAttributeName(fieldname);
	String attributeName = fieldname.substring(0, 1).toUpperCase() + fieldname.substring(1);
	if (isKnownType(typeName) == false)
		{
		ioMethodsLines.add("\tthis." + fieldname + ".display(out, firstLineIndent + \"\\t\", followingLinesIndent + \"\\t\");");
		}
	else
		{
		ioMethodsLines.add("\tout.println(" + indent + " + \"" + attributeString + ": \" + this." + fieldname + ");");
		}
	indent = "followingLinesIndent"; // from now.
	} // for fields
ioMethodsLines.add("}");
} // buildIOMethods

/**
 * Builds toString as a chain of "name:value" pairs separated by ", ". For String name and int age
 * it emits return "name:" + this.name + ", age:" + this.age; with no public fields it returns an
 * empty string literal.
 */
private static void buildUtilityMethods()
{
utilityMethodsLines.add("public String toString()");
utilityMethodsLines.add("{");
String line = "";
String separator = "\"";
for (String field : publicFields)
	{
	String typeName = getType(field);
	String fieldname = getName(field);
	line += separator + fieldname + ":\" + this." + fieldname + getToString(typeName);
	separator = " + \", ";
	}
if (line.length() == 0)
	{
	line = "\"\"";
	}
utilityMethodsLines.add("\treturn " + line + ";");
utilityMethodsLines.add("}");
} // buildUtilityMethods

/**
 * The generated main creates an instance named after the class with a lowercase first letter (Item
 * gives item). It prints the instance, reads it from the keyboard, prints it again and shows it
 * through display with one tab of indent.
 */
private static void buildMainMethod()
{
String objectName = className.substring(0, 1).toLowerCase() + className.substring(1);
mainMethodLines.add("public static void main(String[] argStrings) throws Exception");
mainMethodLines.add("{");
mainMethodLines.add("\t" + className + " " + objectName + " = new " + className + "();");
mainMethodLines.add("\tSystem.out.println(\"Initial values:\\n\\t\" + " + objectName + ".toString());");
mainMethodLines.add("\tScanner keyboard = new Scanner(System.in);");
mainMethodLines.add("\t" + objectName + ".readFromKeyboard(keyboard);");
mainMethodLines.add("\tSystem.out.println(\"Final values:\\n\\t\" + " + objectName + ".toString());");
mainMethodLines.add("\tSystem.out.println(\"Using the display method\");");
mainMethodLines.add("\t" + objectName + ".display(\"\\t\");");
mainMethodLines.add("}");

} // buildMainMethod

/**
 * Prints the class to its output file in a fixed order: package, imports, header,
 * classAttributesList, fields, static table methods, constructors, set/getAsStrings, accessors,
 * I/O, utility and main. Wrapping set and getAsStrings changes accessorSetMethodLines, so this
 * must run only once. Any failure prints the file name and the exception and exits with status 1.
 */
private static void writeClassFile()
{
String filename = getOutputFilename();
try
	{	
	// mkdir creates only a single directory level, so the existence check is repeated afterwards.
	File dir = new File(directory);
	if (dir.exists() == false)
		{
		System.out.println("Creating directory: " + dir.getName());
		dir.mkdir();
		}

	if (dir.exists() == false)
		{
		throw new Exception("Unable to create " + directory + " directory");
		}
	
	// PrintStream creates the file or truncates an existing one.
	PrintStream out	= new PrintStream(filename);
		    
	if (packageName.length() > 0)
		{
		out.println("package " + packageName + ";");
		out.println();
		}
	// The interface is named only when every public field is a String or primitive, the same
	// condition under which set and getAsStrings are added below.
	String implementsString = (allSingletonPublicAttributes == true ? " implements mj.AttributesHandler" : "");
		
	out.println("import java.lang.*;");
	out.println("import java.io.*;");
	out.println("import java.util.*;");
	out.println("import java.net.*;");
	out.println("");
	out.println("public class " + className + " extends " + parentClassName + implementsString);
	out.println("{");
	
	// Lists the public field names in declaration order, taking each as the last space-separated
	// word of its entry; getAttributesList, getAsStrings and the generated table methods rely on
	// this order.
	out.print("\tprivate static String[] classAttributesList = {");
	String separator = "";
	for (String publicField : publicFields)
		{
		String[] publicFieldParts = publicField.split(" ");
		out.print(separator + "\"" + publicFieldParts[publicFieldParts.length - 1] + "\"");
		separator = ", ";
		}
	out.println("};");
	out.println();

	outputCollection("public fields", publicFieldsLines, out, false);
	// blankLineBefore becomes true once any earlier section has printed lines, so each later
	// section is separated by exactly one blank line.
	boolean blankLineBefore = (publicFieldsLines.size() > 0);
				
	outputCollection("private fields", privateFieldsLines, out, blankLineBefore);
	blankLineBefore |= (privateFieldsLines.size() > 0);
				
	outputCollection("protected fields", protectedFieldsLines, out, blankLineBefore);
	blankLineBefore |= (protectedFieldsLines.size() > 0);
				
	// outputStaticMethods returns true if it printed its methods, or the flag unchanged if it
	// skipped them.
	blankLineBefore = outputStaticMethods(out, blankLineBefore);

	outputCollection("constructor methods", constructorMethodsLines, out, blankLineBefore);
	if (allSingletonPublicAttributes == true)
		{
		// Inserting "{" at index 0 and then the header at index 0 leaves the header first and the
		// brace second, ahead of the per-field branches.
		accessorSetMethodLines.add(0, "{");
		accessorSetMethodLines.add(0, "public void set(String attribute, String value) throws Exception");
		accessorSetMethodLines.add("");
		accessorSetMethodLines.add("\tthrow new Exception(\"Unknown attribute: \" + attribute);");
		accessorSetMethodLines.add("}");
		accessorSetMethodLines.add("");
		accessorSetMethodLines.add("public String[] getAsStrings()");
		accessorSetMethodLines.add("{");
		accessorSetMethodLines.add("\tString[] strings = new String[classAttributesList.length];");
		accessorSetMethodLines.add("");
		int index = 0;
		for (String publicField : publicFields)
			{
			String[] parts = publicField.split(" ");
			String field = parts[parts.length - 1];
			String ucfieldName = field.substring(0, 1).toUpperCase();
			ucfieldName += (field.length() > 1 ? field.substring(1) : "");
			// All six primitives, boolean and char included, are turned into text with a leading
			// "" +, while String getters are used as they are.
			String quotes = (isNumericType(parts[0]) == true ? "\"\" + " : "");
			String line = "\tstrings[" + index + "] = " + quotes + "get" + ucfieldName + "();";
			accessorSetMethodLines.add(line);
			index++;
			}
		accessorSetMethodLines.add("");
		accessorSetMethodLines.add("\treturn strings;");
		accessorSetMethodLines.add("}");
		if (blankLineBefore == true)
				{
				out.println();
				}
		for (String accessorSetMethodLine : accessorSetMethodLines)
			{
			out.println("\t" + accessorSetMethodLine);
			}
		}
	// Always preceded by a blank line, since the constructors always print and the accessor list
	// always holds at least getAttributesList.
	outputCollection("accessor methods", accessorMethodsLines, out, true);
	if (writeMainAndIOMethods == true)
		{
		outputCollection("input/output methods", ioMethodsLines, out, true);
		}

	outputCollection("utility methods", utilityMethodsLines, out, true);
	if (writeMainAndIOMethods == true)
		{
		outputCollection("main method", mainMethodLines, out, true);
		}

	out.println("}");
	out.close();
	
	System.out.println("Filename: " + filename + " written");
	}
catch (Exception e)
	{
	System.out.println("ClassBuilder.writeClassFile: Problem with writing " + filename);
	System.out.println("\tMessage: " + e.toString());
	System.exit(1);
	}
} // writeClassFile

/**
 * main also calls this after a failure, to report whether a file exists at this path.
 */
private static String getOutputFilename()
{
	// The result is "src/ClassName.java", with no package subdirectory.
	return directory + "/" + className + ".java";
} // getOutputFilename

/**
 * Prints one generated section, one tab before each line. It does nothing for an empty list, so no
 * stray blank line appears.
 */
private static void outputCollection(String comment, ArrayList<String> lines, PrintStream out, boolean blankLineBefore)
throws Exception
{
if (lines.size() == 0)
	{
	return;
	}
if (blankLineBefore == true)
	{
	out.println();
	}

// Each line is split on '['; the first part passes through modify, and once a part whose text after
// its ']' holds the "= new " initialiser is met, the rest of the line is printed as it stands with
// its '[' restored, so array sizes are dropped from types but kept in the initialiser.
for (String line : lines)
	{
	// For example, "private int[5] scores = new int[5];" splits into "private int", "5] scores =
	// new int" and "5];", and prints as "private int[] scores = new int[5];". The getter "public
	// int[5] getScores()" prints as "public int[] getScores()".
	String[] parts = line.split("\\[");
	String sep = "\t";
	boolean first = true;
	for (String part : parts)
		{
		if (first == false)
			{
			out.print(sep + part);
			}
		else
			{
			int position = part.indexOf(']');
			if (position < 0)
				{
				out.print(sep + modify(part));
				}
			else
				{
				out.print(sep + modify(part.substring(position)));
				if (part.substring(position + 1).contains("= new ") == true)
					{
					first = false;
					}
				}
			sep = "[";
			}
		} // for parts
	out.println();
	} // for lines
} // outputCollection

/**
 * Writes static readFromFile, writeToFile and readFromWorkSheet helpers built on mj.Table, plus
 * tableToArray, but only when every public field is a String or primitive. tableToArray fills each
 * object through set(attribute, value), which is generated under that same condition. Returns the
 * blank-line flag unchanged when it writes nothing, and true otherwise.
 */
private static boolean outputStaticMethods(PrintStream out, boolean blankLineBefore)
{
boolean anyUnknownTypes = false;
for (String publicField : publicFields)
	{
	String[] parts = publicField.split(" ");
	if (isKnownType(parts[0]) == false)
		{
		anyUnknownTypes = true;
		break;
		}
	}
if (anyUnknownTypes == true)
	{
	return blankLineBefore;
	}
	
if (blankLineBefore == true)
	{
	out.println();
	}

out.println("\tpublic static " + className + "[] readFromFile(String filename) throws Exception");
out.println("\t{");
out.println("\t\treturn readFromFile(filename, true);");
out.println("\t}");
out.println("");
out.println("\tpublic static " + className + "[] readFromFile(String filename, boolean hasHeadings) throws Exception");
out.println("\t{");
out.println("\t\tmj.Table table = new mj.Table(filename, hasHeadings);");
out.println();
out.println("\t\treturn tableToArray(table);");
out.println("\t}");
out.println("");

out.println("\tpublic static void writeToFile(String filename, " + className + "[] objects) throws Exception");
out.println("\t{");
out.println("\t\twriteToFile(filename, objects, true);");
out.println("\t}");
out.println("");
out.println("\tpublic static void writeToFile(String filename, " + className + "[] objects, boolean includeHeadings) throws Exception");
out.println("\t{");
out.println("\t\tmj.Table table = new mj.Table(classAttributesList, objects);");
out.println();
out.println("\t\ttable.display(filename, includeHeadings);");
out.println("\t}");
out.println("");

out.println("\tpublic static " + className + "[] readFromWorkSheet(String xlsFilename, String sheetName) throws Exception");
out.println("\t{");
out.println("\t\treturn readFromWorkSheet(xlsFilename, sheetName, true);");	
out.println("\t}");
out.println("");
out.println("\tpublic static " + className + "[] readFromWorkSheet(String xlsFilename, String sheetName, boolean hasHeadings) throws Exception");
out.println("\t{");
out.println("\t\tmj.Table table = new mj.Table(xlsFilename, sheetName, hasHeadings);");
out.println("\t\treturn tableToArray(table);");
out.println("\t}");

out.println("");
out.println("\tprivate static " + className + "[] tableToArray(mj.Table table) throws Exception");
out.println("\t{");
// The generated tableToArray checks the table's headings against classAttributesList, builds one
// object per row and sets each public field from the row value stored under its name.
out.println("\t\ttable.checkHeadings(classAttributesList, null, false);");
out.println();
out.println("\t\t" + className + "[] objects = new " + className + "[table.getNumberOfRows()];");
out.println();
out.println("\t\tfor (int index = 0; index < objects.length; index++)");
out.println("\t\t{");
out.println("\t\t\tHashtable<String, String> values = table.getRowAsHashtable(index);");
out.println();
out.println("\t\t\tobjects[index] = new " + className + "();");
out.println();
for (String publicField : publicFields)
	{
	String[] parts = publicField.split(" ");
	String field = parts[parts.length - 1];
	out.println("\t\t\tobjects[index].set(\"" + field + "\", values.get(\"" + field + "\"));");
	}
out.println("\t\t}");
out.println();

out.println("\t\treturn objects;");
out.println("\t}");

return true;
} // outputStaticMethods

/**
 * Turns the '~' and newline placeholders that buildIOMethods uses for array indexing back into '['
 * and ']'. outputCollection applies it only to text it does not pass through unchanged.
 */
private static String modify(String string)
{
return string.replace("~", "[").replace("\n", "]");
} // modify

/**
 * Checks each character of name, using one pattern for the first character and another for the
 * rest, chosen by patternString: upper-all, upper-first, lower-all, lower-first or default.
 * Returns "" when valid, otherwise the type and name followed by one entry per bad character with
 * its 1-based position. For example, "MyField" as a lower-first field fails at position 1 only. An
 * empty type, name or pattern string, or an unknown pattern, gives a single message instead.
 */
private static String validateName(String name, String type, String patternString)
{
if (type.length() == 0)
	{
	return "No type supplied";
	}
if (name.length() == 0)
	{
	return type + " is empty";
	}
if (patternString.length() == 0)
	{
	return "No pattern string supplied";
	}

String firstErrorString = "";
String firstMatchString = "";

String restErrorString = "";
String restMatchString = "";

String defaultMatchString = "[A-Za-z0-9_]";
String defaultErrorString =  "This character in a " + type + " can only be an uppercase letter, a lowercase letter, a digit, or an underline"; 

if (patternString.equalsIgnoreCase("upper-all") == true)
	{
	firstMatchString = "[A-Z]";
	firstErrorString =  "A " + type + " can only contain uppercase letters"; 

	restMatchString = "[A-Z]";
	restErrorString =  "A " + type + " can only contain uppercase letters"; 
	}
if (patternString.equalsIgnoreCase("upper-first") == true)
	{
	firstMatchString = "[A-Z]";
	firstErrorString =  "A " + type + " must start with an uppercase letter"; 

	restMatchString = defaultMatchString;
	restErrorString = defaultErrorString; 
	}

if (patternString.equalsIgnoreCase("lower-all") == true)
	{
	firstMatchString = "[a-z]";
	firstErrorString =  "A " + type + " must start with a lowercase letter"; 

	restMatchString = "[a-z0-9]";
	restErrorString =  "A " + type + " can only contain lowercase letters and digits"; 
	}

if (patternString.equalsIgnoreCase("lower-first") == true)
	{
	firstMatchString = "[a-z]";
	firstErrorString =  "A " + type + " must start with a lowercase letter"; 

	restMatchString = defaultMatchString;
	restErrorString = defaultErrorString; 
	}

if (patternString.equalsIgnoreCase("default") == true)
	{
	firstMatchString = defaultMatchString;
	firstErrorString = defaultErrorString; 

	restMatchString = defaultMatchString;
	restErrorString = defaultErrorString; 
	}

if (firstMatchString.length() == 0)
	{
	return "Unknown pattern string (" + patternString + ")";
	}

// After the first character, the match and message switch to the rest rules, so any later failure
// uses those messages.
String matchString = firstMatchString;
String errorString = firstErrorString;
String errors = "";
for (int index = 0; index < name.length(); index++)
	{
	String character = name.substring(index, index + 1);
	if (character.matches(matchString) == false)
		{
		String prefix = "Position " + (index + 1) + ": character (" + character + ")";
		errors += "\t" + prefix + "\n\t\tProblem: " + errorString + "\n";
		}
	matchString = restMatchString;
	errorString = restErrorString;
	} //for each character
if (errors.length() > 0)
	{
	errors = type + ": " + name + "\n" + errors;
	}
return errors;
} // validateName

/**
 * Accepts arrays with one to three fixed numeric sizes, plus four collection forms: ArrayList or
 * Vector of one class name, and Hashtable or Map of two. rest is what follows the opening bracket
 * with spaces removed, so "Map<String, Double>" is checked as "Map<String,Double>". Returns ""
 * when valid, otherwise a message with examples.
 */
private static String validateCollection(String baseType, char symbol, String rest)
{
// examples: String[10], int[5][7], double[2][10][12]
//			ArrayList<String>, Vector<Integer>, Map<String, Double>

rest = rest.trim();
rest = rest.replace(" ", ""); // remove spaces

char endSymbol = (symbol == '[' ? ']' : '>');
// Nothing after the bracket, as in "int[", means there is no closing bracket.
if (rest.length() == 0)
	{
	return "No matching " + endSymbol + " found in collection declaration";
	}

String message = "";
String typeName = "";
String[] parts = null;

switch (symbol)
	{
	case '[':
		if (rest.matches("^[0-9]+\\]$") == true) // match one dimension
			{
			return "";
			}
		if (rest.matches("^[0-9]+\\]\\[[0-9]+\\]$") == true) // match 2 dimensions
			{
			return "";
			}
		if (rest.matches("^[0-9]+\\]\\[[0-9]+\\]\\[[0-9]+\\]$") == true) // match 3 dimensions
			{
			return "";
			}
		message = "Illegal declaration of an array (fixed-size collection)";
		message += "\n\tExamples: String[10], int[5][7], double[2][10][12]";
		return message;
	case '<':
		typeName = baseType + symbol + rest;
		// Inside the angle brackets only capitalised names made of letters are allowed, so Integer
		// passes, but int, names with digits and nested generics do not.
		if (typeName.matches("^ArrayList<[A-Z][A-Za-z]*>$") == true)
			{
			return "";
			}
		if (typeName.matches("^Vector<[A-Z][A-Za-z]*>$") == true)
			{
			return "";
			}
		if (typeName.matches("^Hashtable<[A-Z][A-Za-z]*,[A-Z][A-Za-z]*>$") == true)
			{
			return "";
			}
		if (typeName.matches("^Map<[A-Z][A-Za-z]*,[A-Z][A-Za-z]*>$") == true)
			{
			return "";
			}
		message = "Declaration of a variable-size collection is illegal or not supported";
		message += "\n\tExamples: ArrayList<Integer>, Hashtable<String, String>";
		return message;
	default:
		return "";
	}

} // validateCollection
    		
/**
 * The six primitive names that validateLine accepts as types starting with a lowercase letter.
 */
private static boolean isValidType(String type)
{
if (type.equals("int") == true)
	{
	return true;
	}
if (type.equals("long") == true)
	{
	return true;
	}
if (type.equals("double") == true)
	{
	return true;
	}
if (type.equals("float") == true)
	{
	return true;
	}
if (type.equals("boolean") == true)
	{
	return true;
	}
if (type.equals("char") == true)
	{
	return true;
	}
return false;
} // isValidType

/**
 * True for the same six primitives, boolean and char included; writeClassFile uses it to decide
 * which getters need a leading "" + to become a String.
 */
private static boolean isNumericType(String type)
{
if (type.equals("int") == true)
	{
	return true;
	}
if (type.equals("long") == true)
	{
	return true;
	}
if (type.equals("double") == true)
	{
	return true;
	}
if (type.equals("float") == true)
	{
	return true;
	}
if (type.equals("boolean") == true)
	{
	return true;
	}
if (type.equals("char") == true)
	{
	return true;
	}
return false;
} // isNumericType

/**
 * The primitives plus String: the only field types for which the I/O methods and main are
 * generated.
 */
private static boolean isInputType(String type)
{
if (type.equals("int") == true)
	{
	return true;
	}
if (type.equals("long") == true)
	{
	return true;
	}
if (type.equals("double") == true)
	{
	return true;
	}
if (type.equals("float") == true)
	{
	return true;
	}
if (type.equals("boolean") == true)
	{
	return true;
	}
if (type.equals("char") == true)
	{
	return true;
	}
if (type.equals("String") == true)
	{
	return true;
	}
return false;
} // isInputType

/**
 * Returns the initialiser text appended to a field declaration, starting with " = ". Primitives
 * and String get literals, and an array type gets new of the same type so that its sizes stay in
 * the initialiser. Any other class gets a no-argument constructor call.
 */
private static String getInitialisationString(String type)  
{
if (type.equals("String") == true)
	{
	return " = \"\"";
	}
if (type.equals("int") == true)
	{
	return " = 0";
	}
if (type.equals("long") == true)
	{
	return " = 0L";
	}
if (type.equals("float") == true)
	{
	return " = 0.0f";
	}
if (type.equals("double") == true)
	{
	return " = 0.0";
	}
if (type.equals("boolean") == true)
	{
	return " = false";
	}
if (type.equals("char") == true)
	{
	// A space, since Java has no empty character literal.
	return " = ' '";
	}
if (type.indexOf('[') >= 0) // it's an array
	{
	return " = new " + type;
	}
// A wrapper class has no no-argument constructor, so it starts from its primitive's initial value.
if (type.matches("^(Integer|Long|Float|Double|Boolean|Character|Short|Byte)$") == true)
	{
	// Integer, Short and Byte map to int and Character to char, and the rest are lowercased:
	// Double gives " = 0.0" and Long gives " = 0L".
	return getInitialisationString(type.replaceFirst("^(Integer|Short|Byte)$", "int").replace("Character", "char").toLowerCase());
	}
if (type.matches("^Map\\s*<.*") == true)
	{
	// A Map field is created as a Hashtable with the same type arguments: "Map<String,Double>"
	// gives " = new Hashtable<String,Double>()".
	return " = new Hashtable" + type.substring(type.indexOf('<')) + "()";
	}
return " = new " + type + "()";
} // getInitialisationString

/**
 * Emits a local declaration that converts the String held in fieldname + "String" to the field's
 * type; for int age it is int age = Integer.parseInt(ageString);. Wrapper names map to their
 * primitive, char takes the first character, and any other type is copied as a String.
 */
private static String getTypeConversionString(String typeName, String fieldname)
{
if		(  (typeName.equals("int") == true)
		||	(typeName.equals("Integer") == true)
		)
	{
	return "int " + fieldname + " = Integer.parseInt(" + fieldname + "String);"; 
	}
	
if 	(  (typeName.equals("long") == true)
		||	(typeName.equals("Long") == true)
		)
	{
	return "long " + fieldname + " = Long.parseLong(" + fieldname + "String);"; 
	}

if 	(  (typeName.equals("float") == true)
		||	(typeName.equals("Float") == true)
		)
	{
	return "float " + fieldname + " = Float.parseFloat(" + fieldname + "String);"; 
	}

if 	(  (typeName.equals("double") == true)
		||	(typeName.equals("Double") == true)
		)
	{
	return "double " + fieldname + " = Double.parseDouble(" + fieldname + "String);"; 
	}

if 	(  (typeName.equals("boolean") == true)
		||	(typeName.equals("Boolean") == true)
		)
	{
	return "boolean " + fieldname + " = Boolean.parseBoolean(" + fieldname + "String);"; 
	}

if 	(  (typeName.equals("char") == true)
		||	(typeName.equals("Character") == true)
		)
	{
	return "char " + fieldname + " = " + fieldname + "String.charAt(0);"; 
	}
return "String " + fieldname + " = " + fieldname + "String;"; 
} // getTypeConversionString

/**
 * Suffix used when a field is passed to printf or concatenated in toString: nothing for primitives
 * and String, and ".toString()" for any other type.
 */
private static String getToString(String typeName)
{
if (typeName.equals("int") == true)
	{
	return "";
	}

if (typeName.equals("long") == true)
	{
	return "";
	}

if (typeName.equals("float") == true)
	{
	return "";
	}

if (typeName.equals("double") == true)
	{
	return "";
	}

if (typeName.equals("boolean") == true)
	{
	return "";
	}

if (typeName.equals("char") == true)
	{
	return "";
	}

if (typeName.equals("String") == true)
	{
	return "";
	}

return ".toString()";
} // getToString

/**
 * String or one of the six primitives; fields of these types are read, parsed and set directly
 * rather than handed to the field's own methods.
 */
private static boolean isKnownType(String typeName)
{
if (typeName.equals("String") == true)
	{
	return true;
	}
return isPrimitiveType(typeName);
} // isKnownType

/**
 * Covers only int, long, float, double, boolean and char; byte and short are not included.
 */
private static boolean isPrimitiveType(String typeName)
{
if (typeName.equals("int") == true)
	{
	return true;
	}
if (typeName.equals("long") == true)
	{
	return true;
	}

if (typeName.equals("float") == true)
	{
	return true;
	}

if (typeName.equals("double") == true)
	{
	return true;
	}

if (typeName.equals("boolean") == true)
	{
	return true;
	}

if (typeName.equals("char") == true)
	{
	return true;
	}
return false;
} // isPrimitiveType

/**
 * Gives the name of the parse method for a primitive, used as the prefix of a set(attribute,
 * value) branch; String and any other type give "".
 */
private static String getConversionMethodOfPrimitiveType(String typeName)
{
if (typeName.equals("int") == true)
	{
	return "Integer.parseInt";
	}

if (typeName.equals("long") == true)
	{
	return "Long.parseLong";
	}

if (typeName.equals("float") == true)
	{
	return "Float.parseFloat";
	}

if (typeName.equals("double") == true)
	{
	return "Double.parseDouble";
	}

if (typeName.equals("boolean") == true)
	{
	return "Boolean.parseBoolean";
	}

if (typeName.equals("char") == true)
	{
	// No parse method: the setter gets the first character, value.charAt(0), added in validateLine.
	return "";
	}
return "";
} // getConversionMethodOfPrimitiveType

/**
 * Linear search by equals, used for the duplicate field-name check.
 */
private static boolean inCollection(String needle, ArrayList<String> collection)
{
for (String item : collection)
	{
	if (item.equals(needle) == true)
		{
		return true;
		}
	}
return false;
} // inCollection

private static String getAttributeName(String fieldName)
{
String attributeName = fieldName.substring(0, 1).toUpperCase();
for (int index = 1; index < fieldName.length(); index++)
	{
	if (fieldName.charAt(index) >= 'A' && fieldName.charAt(index) <= 'Z')
		{
		attributeName += " " + fieldName.substring(index, index + 1).toLowerCase();
		}
	else
		{
		attributeName += fieldName.substring(index, index + 1);
		}
	
	}
String[] parts = attributeName.split(" ");
attributeName = "";
String separator = "";
for (String part : parts)
	{
	if (part.equals("i") == true)
		{
		attributeName += separator + "I";
		separator = " ";
		}
	else
		{
		attributeName += separator + part;
		separator = " ";
		}
	}
return attributeName;
} // getAttributeName

private static void checkIfValidationType(String typeName) throws Exception
{
int separatorPosition = typeName.indexOf(".");
if (separatorPosition < 0)
	{
	return;
	}
String suffix = " in extended type name (" + typeName + ")";
if (separatorPosition == typeName.length() - 1)
	{
	 throw new Exception("No field name" + suffix);
	}
String fileNameRoot = typeName.substring(0, separatorPosition).trim();
String validationTypeName = typeName.substring(separatorPosition + 1);
if (fileNameRoot.length() == 0)
	{
	throw new Exception("No filename specified" + suffix);
	}
if (validationTypeName.length() == 0)
	{
	throw new Exception("No validation type specified" + suffix);
	}
if (fileNameRoot.matches("^[A-Za-z0-9]+$") == false)
	{
	throw new Exception("Filename can only contain letters and digits" + suffix);
	}
if (validationTypeName.matches("^[A-Za-z]+$") == false)
	{
	throw new Exception("Validation type can only contain letters" + suffix);
	}
if (validationFilenames.containsKey(fileNameRoot) == false)
	{
	readValidationFile(fileNameRoot);
	validationFilenames.put(fileNameRoot, fileNameRoot);
	}
String extendedTypeName = fileNameRoot + "." + validationTypeName;
if (extendedTypes.containsKey(extendedTypeName) == false)
	{
	throw new Exception("Cannot locate extended type (" + extendedTypeName + ")");
	}
} // checkIfValidationType

private static void readValidationFile(String validationTypesFileNameRoot) throws Exception
{
propertiesManager.read(validationTypesFileNameRoot);

} // readValidationFile

/**
 * For a "type name" entry, returns the part after the last space: "int[5] scores" gives "scores".
 */
private static String getName(String field)
{
int lastSpace = field.lastIndexOf(" ");
return field.substring(lastSpace + 1);
} // getName

/**
 * Returns everything before the last space, so a type containing spaces, such as "Map<String,
 * Double>", is kept whole.
 */
private static String getType(String field)
{
int lastSpace = field.lastIndexOf(" ");
return field.substring(0, lastSpace);
} // getType

/**
 * The directory counts as a library when there is no run.bat file in the current directory.
 */
private static boolean isLibraryDirectory() throws Exception
{
File runBatchFile = new File("run.bat");
return (runBatchFile.exists() == false);
} // isLibraryDirectory

} // class FullClassBuilder
