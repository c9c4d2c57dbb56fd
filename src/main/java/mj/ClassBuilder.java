package mj;

/**
 * Type names and Java source fragments for the classes that the package generates
 */
public class ClassBuilder
{
	public static final String[] PRIMITIVE_TYPES = {"int", "short", "long", "float", "double", "boolean", "char", "byte"};
	public static final String[] STANDARD_IMPORTS = {"java.lang", "java.io", "java.util", "java.net"};
	public static final String[] SCALAR_TYPES = PRIMITIVE_TYPES;
	public static final String[] INTEGER_TYPES = {"int"};
	public static final String[] SHORT_TYPES = {"short"};
	public static final String[] LONG_TYPES = {"long"};
	public static final String[] BOOLEAN_TYPES = {"boolean"};
	public static final String[] CHARACTER_TYPES = {"char"};
	public static final String[] BYTE_TYPES = {"byte"};

	private static final String[] JAVA_KEYWORDS = {"abstract", "assert", "boolean", "break", "byte", "case", "catch", "char",
		"class", "const", "continue", "default", "do", "double", "else", "enum", "extends", "final", "finally", "float",
		"for", "goto", "if", "implements", "import", "instanceof", "int", "interface", "long", "native", "new", "package",
		"private", "protected", "public", "return", "short", "static", "strictfp", "super", "switch", "synchronized",
		"this", "throw", "throws", "transient", "try", "void", "volatile", "while", "true", "false", "null"};

	private static final String KNOWN_TYPE_PATTERN =
		"^(int|short|long|float|double|boolean|char|byte|(java\\.lang\\.)?(String|Integer|Short|Long|Float|Double|Boolean|Character|Byte))$";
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
		String type = typeName.replaceFirst("^java\\.lang\\.", "");
		if (type.matches("^(int|short|long|byte|Integer|Short|Long|Byte)$")) return "0";
		if (type.matches("^(float|double|Float|Double)$")) return "0.0";
		if (type.matches("^(boolean|Boolean)$")) return "false";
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
		String value = (defaultValue == null || defaultValue.length() == 0) ? getInitialisationValue(type) : defaultValue;
		if (type.equals("String")) return " = \"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
		if (type.matches("^(char|Character)$")) return " = '" + (value.equals("'") ? "\\'" : value) + "'";
		if (type.matches("^(long|Long)$")) return " = " + value + "L";
		if (type.matches("^(float|Float)$")) return " = " + value + "f";
		if (type.matches("^(short|Short)$")) return " = (short) " + value;
		if (type.matches("^(byte|Byte)$")) return " = (byte) " + value;
		return " = " + value;
	}
}
