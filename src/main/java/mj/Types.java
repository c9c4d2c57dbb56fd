package mj;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.regex.PatternSyntaxException;

/**
 *	This class provides methods to validate the types of
 *	primitive data values.
 */

public class Types
{
	/**
	 * Unqualified validator names are looked up in the class named here, so it must stay equal to
	 * this class's fully qualified name.
	 */
	private final static String CLASS_NAME					= "mj.Types";
	private final static String STRING_CLASS_NAME			= "java.lang.String";

	private final static String INTEGER						= "integer";
	private final static String INTEGER_1					= "int";
	private final static String REAL						= "real";
	private final static String REAL_1						= "float";
	private final static String REAL_2						= "double";
	private final static String BOOLEAN						= "boolean";
	private final static String BOOLEAN_1					= "bool";
	private final static String BOOLEAN_TRUE_PATTERN		= "t|true|y|yes|1";
	private final static String BOOLEAN_FALSE_PATTERN		= "f|false|n|no|0";

	private final static String STRING						= "string";					// Use regular expressions
	private final static String OPEN_PARENTHESIS			= "(";
	private final static String CLOSE_PARENTHESIS			= ")";
	private final static String ELLIPSIS					= "..";
	private final static String ELLIPSIS_PATTERN			= "\\.\\.";
	private final static String COMMA						= ",";
	private final static String COMMA_PATTERN				= ",";
	private final static String HYPHEN						= "-";
	private final static String HYPHEN_PATTERN				= "\\-";
	private final static String SIGNS						= "[\\+\\-]?";				// Zero or 1 signs

	/**
	 * Each entry has the form "alias:canonical". getAlias rejects an entry that is not letters,
	 * colon, letters, and rejects a key that is already present, including the canonical names
	 * from TYPES.
	 */
	private final static String[] ALIASES					= {INTEGER_1 + ":" + INTEGER,
															   REAL_1 + ":" + REAL,
															   REAL_2 + ":" + REAL,
															   BOOLEAN_1 + ":" + BOOLEAN};

	private static Hashtable<String,String> aliasesTable		= null;
	private final static String[] TYPES						= {INTEGER, REAL, BOOLEAN};
	/**
	 * Built by joining TYPES with "|" and anchoring the result, giving "^(integer|real|boolean)$".
	 */
	private final static String TYPES_PATTERN				= "^(" + Utilities.join(TYPES, "|") + ")$";

	/**
	 * Marks a validator method that ran and passed. isMethod uses "" to mean the regex was not a
	 * method call, so it needs a separate marker for success.
	 */
	private final static String SUCCESSFUL_METHOD_RESULT	= "+++ method ok +++";

	/**
	 *	Validate a parameter value against a regular expression.
	 *
	 *	@param	attribute				The name of the attribute provided for context for error reporting.
	 *	@param	value					Parameter value.
	 *	@param	regex					Regular expression to which the parameter value should conform.
	 *	@return	String					If all is OK then an empty string ("") is returned, otherwise a "*" followed by the error message.
	 *	@exc	Exception				If arguments are uninitialised or empty.
	 *
	 *	Special regular expressions:
	 *
	 *	"boolean", "Boolean", "BOOLEAN", "bool", "Bool", "BOOL" - validate against boolean ("t", "true", "y", "yes", "1" or "f", "false", "n", "no", "0")
	 *	"minval..maxval", "minval,maxval", "minval-maxval" - integer or real range, depending on the form of the limits
	 *	"name(parameters)" - validated by the named validation method with the parameters given
	 *
	 *	Any other regex is wrapped between "^" and "$" (to indicate start and end of string) and matched against the value.
	 */
	private static String validate(String attribute, String value, String regex) throws Exception
	{
		String				result				= null;

		if (attribute == null || attribute.length() == 0 || value == null)
		{
			throw new Exception("*** Uninitialised argument(s)");
		}

		// A null or empty regex places no constraint on the value, so every value passes.
		if (regex == null || regex.length() == 0)
		{
			return "";
		}

		// The boolean spellings are rewritten into call form so they reach validateBoolean through
		// the reflective path.
		if (regex.trim().matches("^(bool|Bool|Boolean|boolean|BOOL|BOOLEAN)$"))
		{
			return validate(attribute, value, "boolean()");
		}

		// Integer range written with "..". Spaces are removed and ".." becomes ",", so " 1 .. 200"
		// becomes "integer(1,200)". The lower limit may be omitted, meaning no lower limit, so
		// "..200" becomes "integer(-2147483648,200)". Either limit may carry a sign.
		if (regex.trim().matches("^" + SIGNS + "[0-9]*[ ]*" + ELLIPSIS_PATTERN + "[ ]*" + SIGNS + "[0-9]+$"))
		{
			return validate(attribute, value, INTEGER + OPEN_PARENTHESIS + (regex.trim().startsWith(ELLIPSIS) ? Integer.MIN_VALUE : "") + regex.trim().replace(" ", "").replace(ELLIPSIS, COMMA) + CLOSE_PARENTHESIS);
		}

		// The comma form takes no signs, so "1, 10" becomes "integer(1,10)".
		if (regex.trim().matches("^[0-9]*[ ]*" + COMMA_PATTERN + "[ ]*[0-9]+$"))
		{
			return validate(attribute, value, INTEGER + OPEN_PARENTHESIS + (regex.trim().startsWith(COMMA) ? Integer.MIN_VALUE : "") + regex.trim().replace(" ", "").replace(",", COMMA) + CLOSE_PARENTHESIS);
		}

		// The hyphen form takes no signs because "-" is the separator here, so "1-10" becomes
		// "integer(1,10)".
		if (regex.trim().matches("^[0-9]*[ ]*" + HYPHEN_PATTERN + "[ ]*[0-9]+$"))
		{
			return validate(attribute, value, INTEGER + OPEN_PARENTHESIS + (regex.trim().startsWith(HYPHEN) ? Integer.MIN_VALUE : "") + regex.trim().replace(" ", "").replace(HYPHEN, COMMA) + CLOSE_PARENTHESIS);
		}

		// Real limits need digits on both sides of the decimal point, so "1.0..10.0" matches here
		// but "1..10" was already taken as an integer range.
		if (regex.trim().matches("^" + SIGNS + "[0-9]+\\.[0-9]+[ ]*" + ELLIPSIS_PATTERN + "[ ]*" + SIGNS + "[0-9]+\\.[0-9]+$"))
		{
			return validate(attribute, value, REAL + OPEN_PARENTHESIS + regex.trim().replace(" ", "").replace(ELLIPSIS, COMMA) + CLOSE_PARENTHESIS);
		}

		if (regex.trim().matches("^" + SIGNS + "[0-9]+\\.[0-9]+[ ]*" + COMMA_PATTERN + "[ ]*" + SIGNS + "[0-9]+\\.[0-9]+$"))
		{
			return validate(attribute, value, REAL + OPEN_PARENTHESIS + regex.trim().replace(" ", "").replace(",", COMMA) + CLOSE_PARENTHESIS);
		}

		if (regex.trim().matches("^[0-9]+\\.[0-9]+[ ]*" + HYPHEN_PATTERN + "[ ]*[0-9]+\\.[0-9]+$"))
		{
			return validate(attribute, value, REAL + OPEN_PARENTHESIS + regex.trim().replace(" ", "").replace(HYPHEN, COMMA) + CLOSE_PARENTHESIS);
		}

		// Only the first "(" and the first ")" are used to locate a method call.
		int openBracketPosition = regex.indexOf(OPEN_PARENTHESIS);
		int closeBracketPosition = regex.indexOf(CLOSE_PARENTHESIS);

		// The result is "" when the regex is not a call, a "*"-prefixed error, or the success
		// marker.
		result = isMethod(attribute, value, regex, openBracketPosition, closeBracketPosition);

		if (result != null && result.startsWith("*"))
		{
			return result;
		}

		if (result != null && result.equals(SUCCESSFUL_METHOD_RESULT))
		{
			return "";
		}

		// Anchors are added so the whole value must match, so "[a-z]+" becomes "^[a-z]+$".
		if (!regex.startsWith("^"))
		{
			regex = "^" + regex;
		}

		if (!regex.endsWith("$"))
		{
			regex += "$";
		}

		try
		{
			// A bad pattern makes matches throw PatternSyntaxException, and control falls through
			// to the syntax message below.
			if (value.matches(regex))
			{
				return "";
			}

			return "*** Supplied value (" + value + ") does not match requried pattern (" + regex + ")";
		}
		catch (PatternSyntaxException psException)
		{
		}

		return "*** Invalid syntax for regular expression (" + regex + ")";
	}

	/**
	 *	Determine whether a validation method is required and, if so, execute it.
	 *
	 *	The method should be public and static, return a string ("*" followed by the error message, if the value is invalid;
	 *	an empty string, "", if the value is valid) and have as its first argument the attribute
	 *	name and as its second argument the value. Parameter values may be read as integer (int), real (float or double),
	 *	boolean, char or string.
	 *
	 *	@param	attribute						The name of the attribute provided for context for error reporting.
	 *	@param	value							Parameter value.
	 *	@param	regex							Regular expression used to determine whether a validation method
	 *											is to be validated and, if so, which method, and its parameters.
	 *	@param	openBracketPosition				The character position of the open bracket ("(").
	 *	@param	closeBracketPosition			The character position of the close bracket (")").
	 *	@return	String							Method result.
	 *	@exc	Exception						If arguments are uninitialised or empty.
	 */
	private static String isMethod(String attribute, String value, String regex, int openBracketPosition, int closeBracketPosition)
	throws Exception
	{
		if (attribute == null || attribute.length() == 0 ||	value == null || regex == null || regex.length() == 0)
		{
			throw new Exception("*** Uninitialised argument(s)");
		}

		// With no "(", the regex is treated as an ordinary pattern.
		if (openBracketPosition < 0)
		{
			return "";
		}

		// If ")" is missing (index -1) or comes before "(", the regex is also treated as an
		// ordinary pattern.
		if (closeBracketPosition < openBracketPosition)
		{
			return "";
		}

		String alias = regex.substring(0, openBracketPosition);
		String parameterString = regex.substring(openBracketPosition + 1, closeBracketPosition);						// Strings for any parameters passed to the validation method

		// getAlias returns a dotted name as given with spaces removed, a known name's type, "" for
		// an unknown name, or a "*" error.
		alias = getAlias(alias);

		if (alias.startsWith("*"))
		{
			return alias;
		}

		String className = "";
		String methodName = "";

		// An empty alias leaves className empty, so Class.forName fails and the class-not-found
		// message is returned.
		if (alias.length() > 0)
		{
			if (!alias.contains("."))
			{
				className = CLASS_NAME;
				// A bare name maps to a method of this class with "validate" and an upper-cased
				// first letter, so "integer" becomes "validateInteger".
				methodName = "validate" + alias.substring(0, 1).toUpperCase() + (alias.length() > 1 ? alias.substring(1) : "");
			}
			else
			{
				// The last dot splits class from method, so "mj.Types.validateReal" gives class
				// "mj.Types" and method "validateReal".
				int stopPosition = alias.lastIndexOf(".");

				if (stopPosition == 0 || stopPosition == alias.length() - 1)
				{
					return "*** Illegal validation method (" + alias + ") - cannot start of end with fullstop";
				}

				className = alias.substring(0, stopPosition).replace(" ", "");
				methodName = alias.substring(stopPosition + 1).replace(" ", "");

				if (className.length() == 0 || methodName.length() == 0)
				{
					return "*** Illegal validation method (" + alias + ") - class and/or method name(s) are/is empty";
				}
			}
		}

		Class validatorClass = null;

		try
		{
			validatorClass = Class.forName(className);
		}
		catch (ClassNotFoundException cnfException)
		{
			return "*** Class (" + className + ") not found";
		}

		Method[] methods = getClassMethodsMatchingName(className, methodName);

		if (methods == null || methods.length == 0)
		{
			return "*** No method with String return type found to validate " + alias + " types";
		}

		// Overloads sharing the (String, String, ...) prefix are refused rather than chosen
		// between.
		if (methods.length > 1)
		{
			return "*** More than one method with String return type found to validate " + alias + " types";
		}

		Method method = methods[0];
		Class[] argumentTypes = method.getParameterTypes();
		// Parameters are separated by "..", "," or "-". A "-" that starts a parameter is its sign.
		String[] parameterStrings = parameterString.split("(" + ELLIPSIS_PATTERN + "|" + COMMA_PATTERN + "|(?<!(^|[,.\\-])[ ]{0,99})" + HYPHEN_PATTERN + ")");				// Strings for any parameters passed to the validation method

		if (parameterStrings.length == 1 && parameterStrings[0].trim().length() == 0)													// An empty parameter list splits into one blank string
		{
			parameterStrings = new String[0];
		}

		// The count must equal the method's arity minus the leading attribute and value arguments.
		// Both counts in the message include those two.
		if (parameterStrings.length != argumentTypes.length - 2)
		{
			return "*** " + argumentTypes.length + " parameter(s) required, but " + (parameterStrings.length + 2) + " supplied";
		}

		Object[] parameters = new Object[argumentTypes.length];

		parameters[0] = attribute;
		parameters[1] = value;

		for (int i = 2; i < argumentTypes.length; i++)
		{
			// Numeric and boolean parameters are converted from trimmed text, while char and
			// String parameters use the text as given.
			String trimmedParameterString = parameterStrings[i - 2].trim();

			if (argumentTypes[i].getName().matches("^(int|java\\.lang\\.Integer)$"))
			{
				if (!trimmedParameterString.matches("^" + SIGNS + "[0-9]+$"))
				{
					return "*** Invalid parameter type(s)";
				}

				parameters[i] = Integer.parseInt(trimmedParameterString);
			}
			else
			if (argumentTypes[i].getName().matches("^(float|java\\.lang\\.Float)$"))
			{
				if (!trimmedParameterString.matches("^" + SIGNS + "[0-9]+\\.[0-9]+$"))
				{
					return "*** Invalid parameter type(s)";
				}

				// The value is parsed as a float.
				parameters[i] = Float.parseFloat(trimmedParameterString);
			}
			else
			if (argumentTypes[i].getName().matches("^(double|java\\.lang\\.Double)$"))
			{
				if (!trimmedParameterString.matches("^" + SIGNS + "[0-9]+(\\.[0-9]+)?$"))
				{
					return "*** Invalid parameter type(s)";
				}

				parameters[i] = Double.parseDouble(trimmedParameterString);
			}
			else
			if (argumentTypes[i].getName().matches("^(boolean|java\\.lang\\.Boolean)$"))
			{
				if (!trimmedParameterString.toLowerCase().matches("^(" + BOOLEAN_TRUE_PATTERN + "|" + BOOLEAN_FALSE_PATTERN + ")$"))
				{
					return "*** Invalid parameter type(s)";
				}

				// Matching is case-insensitive, so "Yes" gives true and "NO" gives false.
				parameters[i] = trimmedParameterString.toLowerCase().matches("^(" + BOOLEAN_TRUE_PATTERN + ")$");
			}
			else
			if (argumentTypes[i].getName().matches("^(char|java\\.lang\\.Character)$"))
			{
				if (parameterStrings[i - 2].length() == 0)
				{
					return "*** Invalid parameter type(s)";
				}

				// Takes the first character of the untrimmed text, so a leading space becomes the
				// argument.
				parameters[i] = parameterStrings[i - 2].charAt(0);
			}
			else
			if (argumentTypes[i].getName().matches("^java\\.lang\\.String$"))
			{
				parameters[i] = parameterStrings[i - 2];
			}
			else
			{
				return "*** Parameter type: " + argumentTypes[i].getName() + " not supported. List is (int, float, double, char, boolean, String)";
			}
		}

		String result = "";

		try
		{
			// Validators are static, so the receiver argument has no effect on the call.
			result = (String) method.invoke(validatorClass, parameters);
		}
		catch (InvocationTargetException itException)
		{
			// Unwraps the exception so callers see the one thrown by the validator itself.
			throw (Exception) itException.getTargetException();
		}

		// An empty result from the validator is turned into the success marker.
		return result.length() == 0 ? SUCCESSFUL_METHOD_RESULT : result;
	}

	/**
	 *	Integer validator.
	 *
	 *	@param	attribute					The name of the attribute provided for context for error reporting.
	 *	@param	value						Parameter value.
	 *	@param	minimum						Minimum value.
	 *	@param	maximum						Maximum value.
	 *	@return	String						If all is OK then an empty string ("") is returned, otherwise a "*" followed by the error message.
	 *	@throws	Exception					In the event of an uncaught exception.
	 */
	public static String validateInteger(String attribute, String value, int minimum, int maximum) throws Exception
	{
		// An inverted range is reported as a "*" message rather than thrown.
		if (minimum > maximum)
		{
			return "*** Minimum greater than maximum in range (" + minimum + ELLIPSIS + maximum + ")";
		}

		value = value.trim();

		// Digits with an optional sign are accepted. A digit string too large for int makes
		// parseInt throw NumberFormatException.
		if (!value.matches("^" + SIGNS + "[0-9]+$"))
		{
			return "*** Invalid integer supplied (" + value + ")";
		}

		int v = Integer.parseInt(value);

		// Both bounds are inclusive.
		if (v >= minimum && v <= maximum)
		{
			return "";
		}
		
		return "*** Value (" + v + ") outside allowable range (" + minimum + ELLIPSIS + maximum + ")";
	}

	/**
	 *	Real number validator.
	 *
	 *	@param	attribute					The name of the attribute provided for context for error reporting.
	 *	@param	value						Parameter value.
	 *	@param	minimum						Minimum value.
	 *	@param	maximum						Maximum value.
	 *	@return	String						If all is OK then an empty string ("") is returned, otherwise a "*" followed by the error message.
	 *	@throws	Exception					In the event of an uncaught exception.
	 */
	public static String validateReal(String attribute, String value, double minimum, double maximum) throws Exception
	{
		if (minimum > maximum)
		{
			return "*** Minimum greater than maximum in range (" + minimum + ELLIPSIS + maximum + ")";
		}

		value = value.trim();

		// An optional sign, with an optional fraction, so "5" and "-5.25" are both accepted.
		if (!value.matches("^" + SIGNS + "[0-9]+(\\.[0-9]+)?$"))
		{
			return "*** Invalid real supplied (" + value + ")";
		}

		double v = Double.parseDouble(value);

		// Both bounds are inclusive.
		if (v < minimum || v > maximum)
		{
			return "*** Value (" + v + ") outside allowable range (" + minimum + ELLIPSIS + maximum + ")";
		}

		return "";
	}

	/**
	 *	Boolean validator.
	 *
	 *	@param	attribute					The name of the attribute provided for context for error reporting.
	 *	@param	value						Parameter value.
	 *	@return	String						If all is OK then an empty string ("") is returned, otherwise a "*" followed by the error message.
	 *	@throws	Exception					In the event of an uncaught exception.
	 */
	public static String validateBoolean(String attribute, String value) throws Exception
	{
		// Lower-casing lets "False" and "YES" pass.
		value = value.trim().toLowerCase();

		if (!value.matches("^(" + BOOLEAN_TRUE_PATTERN + "|" + BOOLEAN_FALSE_PATTERN + ")$"))
		{
			return "*** Invalid boolean supplied (" + value + ")";
		}

		return "";
	}

	/**
	 *	Get the alias for a string (if it has one, otherwise empty string, "").
	 *
	 *	@param	string					The string.
	 *	@return	alias					The alias or, if there is none, "".
	 *	@throws	Exception				If uninitiliased.
	 */
	private static String getAlias(String string) throws Exception
	{
		if (string == null)
		{
			throw new Exception("*** Uninitialised argument");
		}

		// Dotted names skip the alias table and are returned with spaces removed.
		if (string.contains(".") && string.trim().replace(" ", "").matches("^[a-zA-z0-9_\\.]+$"))
		{
			return string.trim().replace(" ", "");
		}

		string = string.trim().toLowerCase();

		if (string.length() == 0)
		{
			return "";
		}

		// "string" is rejected explicitly, so plain regular expressions are used for strings
		// instead.
		if (string.equals(STRING))
		{
			return "*** Type String not supported - use regular expressions";
		}

		// The table is built on first use. It maps each canonical type to itself and each alias to
		// its canonical type.
		if (aliasesTable == null)
		{
			aliasesTable = new Hashtable<String,String>();

			for (String type : TYPES)
			{
				aliasesTable.put(type, type);
			}

			for (String alias : ALIASES)
			{
				String normalized = alias.replace(" ", "").toLowerCase();

				if (!normalized.matches("^[a-z]+:[a-z]+$"))
				{
					throw new Exception("*** Ill-formed alias (" + alias + ")");
				}

				AV attributeValue = new AV(alias);

				if (aliasesTable.containsKey(attributeValue.getAttribute()))
				{
					throw new Exception("*** Duplicate alias (" + alias + ")");
				}

				aliasesTable.put(attributeValue.getAttribute(), attributeValue.getValue());
			}
		}

		// Returns the canonical type that the key maps to.
		if (aliasesTable.containsKey(string))
		{
			return aliasesTable.get(string);
		}
			
		return "";
	}

	/**
	 *	Get all methods in a class that match a specific name and take two String arguments first
	 *	and return a String, or null if there are none.
	 *
	 *	@param	className						Full name of the class.
	 *	@param	methodName						Name of the required method.
	 *	@return	Method[]						Array of matching methods, or null if none are found.
	 *	@throws	Exception						If any errors occur.
	 */
	private static Method[] getClassMethodsMatchingName(String className, String methodName) throws Exception
	{
		if (className == null || className.length() == 0 || methodName == null || methodName.length() == 0)
		{
			throw new Exception("*** Uninitialised argument(s)");
		}

		ArrayList<Method> wrongReturnTypeMethodList = new ArrayList<Method>();
		ArrayList<Method> wrongArgumentsMethodList = new ArrayList<Method>();

		// Two passes are made, with the flag passed to MethodsLister set false and then true. The
		// first pass that yields a match wins.
		for (int i = 0; i < 2; i++)
		{
			ArrayList<Method> methodList = new ArrayList<Method>();

			for (Method method : MethodsLister.getClassMethods(className, i == 1))
			{
				if (method.getName().equals(methodName))
				{
					if (method.getReturnType().getName().equals(STRING_CLASS_NAME))
					{
						Class[] parameterTypes = method.getParameterTypes();

						if (parameterTypes.length >= 2 && parameterTypes[0].getName().equals(STRING_CLASS_NAME) && parameterTypes[1].getName().equals(STRING_CLASS_NAME))
						{
							methodList.add(method);
						}
					}
					else
					{
						wrongReturnTypeMethodList.add(method);
					}
				}
			}

			if (methodList.size() > 0)
			{
				Method[] methods = new Method[methodList.size()];

				methods = methodList.toArray(methods);

				return methods;
			}
		}

		// Returns null when neither pass finds a matching method.
		return null;
	}

	/**
	 *	Main method for testing.
	 *	
	 *	@param	argStrings			Command-line arguments.
	 */
	public static void main(String[] argStrings)
	{
		try
		{
			test(" 1", "123", "1..200");
			test(" 2", "123", "1..100");
			test(" 3", "1.5", "1.0..10.0");
			test(" 4", "11.5", "1.0..10.0");
			test(" 5", "1.5", CLASS_NAME + ".validateReal(1.0,10.0)");
			test(" 6", "False", BOOLEAN);
			test(" 7", "qwerty", "boolean");
			test(" 8", "qwerty", "[a-z]+");
			test(" 9", "qwerty", "[A-Z]+");
			test("10", "qwerty", "[A-Z+");
		}
		catch (Exception exception)
		{
			Utilities.reportException(exception);
		}
	}

	/**
	 *	Test.
	 */
	private static void test(String attribute, String value, String regex) throws Exception
	{
		System.out.println("Test " + attribute + ", value (" + (value == null? "NULL":value) + "), regex (" + (regex == null? "NULL":regex) + ")");
		System.out.println("\tResult (" + validate(attribute, value, regex) + ")");
		System.out.println();
	}
}
