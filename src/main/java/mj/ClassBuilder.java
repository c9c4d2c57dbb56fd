/*
 * Maps Java type names to default values, source literals and text-parsing expressions, and uses
 * them to write the source of a class described by a ClassDefinition. writeClassFile builds every
 * generated line in memory first: the package and imports, DEFAULT_ constants, field lines, a
 * no-argument constructor, three name-list methods, the getAsString and set dispatchers, typed
 * accessors and toString. Only then does it print the lines to src/<ClassName>.java. The generated
 * set method turns text into typed values through getParsingExpression. The generated name-list
 * methods check their own names at run time through Utilities.checkProperties.
 */
package mj;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;

/**
 * Type names and Java source fragments for the classes that the package generates
 */
public class ClassBuilder
{
	/**
	 * The eight primitive type names; SCALAR_TYPES refers to this same array object, so a change
	 * to one of its elements shows through both names.
	 */
	public static final String[] PRIMITIVE_TYPES = {"int", "short", "long", "float", "double", "boolean", "char", "byte"};
	public static final String[] STANDARD_IMPORTS = {"java.lang", "java.io", "java.util", "java.net"};
	public static final String[] SCALAR_TYPES = PRIMITIVE_TYPES;
	/**
	 * Each of these one-element arrays holds only the primitive name, without the wrapper class.
	 */
	public static final String[] INTEGER_TYPES = {"int"};
	public static final String[] SHORT_TYPES = {"short"};
	public static final String[] LONG_TYPES = {"long"};
	public static final String[] BOOLEAN_TYPES = {"boolean"};
	public static final String[] CHARACTER_TYPES = {"char"};
	public static final String[] BYTE_TYPES = {"byte"};

	/**
	 * The literals true, false and null are listed besides the reserved words; the check below is
	 * an exact, case-sensitive match, so "Int" or "CLASS" is not treated as a keyword.
	 */
	private static final String[] JAVA_KEYWORDS = {"abstract", "assert", "boolean", "break", "byte", "case", "catch", "char",
		"class", "const", "continue", "default", "do", "double", "else", "enum", "extends", "final", "finally", "float",
		"for", "goto", "if", "implements", "import", "instanceof", "int", "interface", "long", "native", "new", "package",
		"private", "protected", "public", "return", "short", "static", "strictfp", "super", "switch", "synchronized",
		"this", "throw", "throws", "transient", "try", "void", "volatile", "while", "true", "false", "null"};

	/**
	 * The java.lang. prefix is accepted only before String and the wrapper names, so
	 * "java.lang.Integer" matches but "java.lang.int" does not.
	 */
	private static final String KNOWN_TYPE_PATTERN =
		"^(int|short|long|float|double|boolean|char|byte|(java\\.lang\\.)?(String|Integer|Short|Long|Float|Double|Boolean|Character|Byte))$";
	/**
	 * The same list without byte and Byte.
	 */
	private static final String KNOWN_SINGLETON_TYPE_PATTERN =
		"^(int|short|long|float|double|boolean|char|(java\\.lang\\.)?(String|Integer|Short|Long|Float|Double|Boolean|Character))$";

	public static boolean isJavaKeyword(String name)
	{
		return Utilities.contains(name, JAVA_KEYWORDS);
	}

	/**
	 * Is the type a primitive, a wrapper or String, given by its simple or its full name?
	 */
	public static boolean isKnownType(String typeName)
	{
		// String.matches requires the whole name to match, and a null name throws
		// NullPointerException.
		return typeName.matches(KNOWN_TYPE_PATTERN);
	}

	/**
	 * Is the type one that holds a single value that FileBuilder can make?
	 */
	public static boolean isKnownSingletonType(String typeName)
	{
		return typeName.matches(KNOWN_SINGLETON_TYPE_PATTERN);
	}

	/**
	 * The default value of a type as raw text, with no quotes: "0", "0.0", "false", " " or ""
	 */
	public static String getInitialisationValue(String typeName) throws Exception
	{
		// Only a leading java.lang. is removed, so "java.lang.Long" gives "0", while
		// "java.util.Long" or "Object" falls through to the exception.
		String type = typeName.replaceFirst("^java\\.lang\\.", "");
		if (type.matches("^(int|short|long|byte|Integer|Short|Long|Byte)$")) return "0";
		if (type.matches("^(float|double|Float|Double)$")) return "0.0";
		if (type.matches("^(boolean|Boolean)$")) return "false";
		// A char has no empty literal, so a single space is used.
		if (type.matches("^(char|Character)$")) return " ";
		if (type.equals("String")) return "";
		throw new Exception("*** Unknown type (" + typeName + ")");
	}

	/**
	 * The initialiser that follows a field's name in its declaration, e.g. " = 0L" or " = \"red\""
	 */
	public static String getInitialisationString(String basicType, String defaultValue) throws Exception
	{
		String type = basicType.replaceFirst("^java\\.lang\\.", "");
		// A null or empty default means the type's own default, so ("long", null) returns " = 0L"
		// and ("String", "") returns " = \"\"".
		String value = (defaultValue == null || defaultValue.length() == 0) ? getInitialisationValue(type) : defaultValue;
		// Backslashes are doubled before quotes are escaped, because the other order would double
		// the backslash just put in front of each quote; the value a"b becomes the literal "a\"b".
		if (type.equals("String")) return " = \"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
		// Only a lone single quote is escaped, and any other value goes between the quotes as
		// given, so ("char", "x") gives " = 'x'".
		if (type.matches("^(char|Character)$")) return " = '" + (value.equals("'") ? "\\'" : value) + "'";
		// With a default of "7", long gives " = 7L", float " = 7f", short " = (short) 7" and byte
		// " = (byte) 7"; int, double and boolean keep the value as it is.
		if (type.matches("^(long|Long)$")) return " = " + value + "L";
		if (type.matches("^(float|Float)$")) return " = " + value + "f";
		if (type.matches("^(short|Short)$")) return " = (short) " + value;
		if (type.matches("^(byte|Byte)$")) return " = (byte) " + value;
		return " = " + value;
	}

	/**
	 * Writes the source of the class that the definition describes as src/<ClassName>.java: fields, a no-argument
	 * constructor, get/set methods, the IScalarTypesAccessorMethods methods (so Populator can fill it) and toString
	 */
	public static void writeClassFile(ClassDefinition classDefinition) throws Exception
	{
		// The accessors and parsers below handle only single scalar values, so any other kind of
		// property stops generation before anything is written.
		if (!classDefinition.areAllPropertiesScalar()) throw new Exception("*** Only classes whose properties are all scalar can be written");
		String fullName = classDefinition.getFullName();
		// lastIndexOf returns -1 when there is no dot, so the whole name is kept; "shop.Item"
		// gives "Item".
		String className = fullName.substring(fullName.lastIndexOf(".") + 1);
		ArrayList<String> lines = new ArrayList<String>();
		// A package statement is written only for a dotted name.
		if (fullName.contains(".")) lines.add("package " + fullName.substring(0, fullName.lastIndexOf(".")) + ";\n");
		for (String importedPackage : classDefinition.getImportedPackages()) lines.add("import " + importedPackage + ".*;");
		String interfaces = classDefinition.getInterfacesImplemented();
		lines.add("/**\n * A row of " + classDefinition.getTableName() + "\n */");
		// Every generated class implements mj.IScalarTypesAccessorMethods, and the definition's
		// other interfaces are added after a comma.
		lines.add("public class " + className + " extends " + classDefinition.getParentClassName() + " implements mj.IScalarTypesAccessorMethods" + (interfaces.length() > 0 ? ", " + interfaces : ""));
		lines.add("{");
		// Each property that allows null gets a private DEFAULT_ constant holding its default
		// value.
		for (Property property : classDefinition.getProperties())
			if (property.isNullAllowed())
				lines.add("\tprivate static final " + property.getBasicType() + " DEFAULT_" + property.getUpperCaseName() + " = " + property.getDefaultValueAsInitialisationString() + ";");
		// Field lines are written grouped by scope, in this order.
		for (String scope : new String[] {"public", "private", "protected"})
			for (String line : classDefinition.getPropertyLines(scope)) lines.add("\t" + line);
		lines.add("\n\tpublic " + className + "() {}");
		addNamesMethod(lines, "getPropertyNames", classDefinition.getPublicPropertyNames());
		addNamesMethod(lines, "getMandatoryPropertyNames", classDefinition.getMandatoryPublicPropertyNames());
		addNamesMethod(lines, "getOptionalPropertyNames", classDefinition.getOptionalPublicPropertyNames());
		ArrayList<String> getLines = new ArrayList<String>(), setLines = new ArrayList<String>(), accessorLines = new ArrayList<String>();
		String toString = "";
		// Only public properties are reachable through getAsString, set, the accessors and
		// toString; the others get just their field lines.
		for (Property property : classDefinition.getProperties())
		{
			if (!property.isPublic()) continue;
			String name = property.getName(), type = property.getBasicType();
			// Concatenating with "" turns any type into text.
			getLines.add("\t\tif (attribute.equals(\"" + name + "\")) return \"\" + " + name + ";");
			// For an int property count, set("count", " 5 ") calls
			// setCount(Integer.valueOf(value.trim())).
			setLines.add("\t\tif (attribute.equals(\"" + name + "\")) { set" + Utilities.ucfirst(name) + "(" + getParsingExpression(type) + "); return; }");
			accessorLines.add("\n\tpublic " + type + " get" + Utilities.ucfirst(name) + "() { return " + name + "; }");
			accessorLines.add("\tpublic void set" + Utilities.ucfirst(name) + "(" + type + " " + name + ") { this." + name + " = " + name + "; }");
			// For public properties id then name, this builds "id:" + id + ", name:" + name as the
			// body of toString.
			toString += (toString.length() == 0 ? "\"" : " + \", ") + name + ":\" + " + name;
		}
		lines.add("\n\tpublic String getAsString(String attribute) throws Exception\n\t{");
		lines.addAll(getLines);
		// A name that matches no public property throws.
		lines.add("\t\tthrow new Exception(\"Unknown attribute: \" + attribute);\n\t}");
		lines.add("\n\tpublic void set(String attribute, String value) throws Exception\n\t{");
		lines.addAll(setLines);
		lines.add("\t\tthrow new Exception(\"Unknown attribute: \" + attribute);\n\t}");
		lines.addAll(accessorLines);
		// A class with no public properties returns an empty string.
		lines.add("\n\tpublic String toString() { return " + (toString.length() == 0 ? "\"\"" : toString) + "; }");
		lines.add("}");
		// The path is relative to the working directory, and mkdir creates only this one level.
		File directory = new File("src");
		if (!directory.exists() && !directory.mkdir()) throw new Exception("*** Unable to create the (" + directory.getPath() + ") directory");
		File file = new File(directory, className + ".java");
		// The try-with-resources block closes the stream once every line is printed.
		try (PrintStream out = new PrintStream(file))
		{
			for (String line : lines) out.println(line);
		}
		System.out.println("Filename: " + file.getPath() + " written");
	}

	private static void addNamesMethod(ArrayList<String> lines, String methodName, ArrayList<String> names)
	{
		lines.add("\n\tpublic String[] " + methodName + "() throws Exception\n\t{");
		// Names id and name give {"id", "name"}, and an empty list gives {}.
		lines.add("\t\tString[] names = {" + (names.size() == 0 ? "" : "\"" + Utilities.join(names, "\", \"") + "\"") + "};");
		// The generated code throws when a name has no public, non-void, no-parameter get or is
		// method, but an empty array skips the check.
		lines.add("\t\tif (names.length > 0) mj.Utilities.checkProperties(getClass(), names);");
		lines.add("\t\treturn names;\n\t}");
	}

	/**
	 * The Java expression that turns the String value into the type, e.g. "Integer.valueOf(value.trim())"
	 */
	private static String getParsingExpression(String basicType)
	{
		// Examples: "int" gives Integer.valueOf(value.trim()), "java.lang.Double" gives
		// Double.valueOf(value.trim()), and "char" gives value.charAt(0), which throws on an empty
		// value.
		String type = basicType.replaceFirst("^java\\.lang\\.", "");
		if (type.equals("String")) return "value";
		if (type.matches("^(char|Character)$")) return "value.charAt(0)";
		if (type.matches("^(boolean|Boolean)$")) return "mj.StringsParser.parseBoolean(value)";
		// Only numeric types trim the text; String keeps spaces, and booleans are handed to
		// StringsParser as they are.
		return (type.equals("int") ? "Integer" : Utilities.ucfirst(type)) + ".valueOf(value.trim())";
	}
}
