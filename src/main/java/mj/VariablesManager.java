package mj;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Systematise management of variables through a global variables table.
 *
 * A value may refer to other variables as $name; evaluation replaces such
 * references repeatedly until none remain. A name without a namespace that is
 * not found is looked up in the "common" namespace. A variable whose value
 * refers directly to itself is reported as a recursive definition.
 */
public class VariablesManager {

    /**
     * Unqualified names that are not found in the table are retried with this namespace prefixed,
     * so "port" can resolve to "common.port".
     */
    public static final String COMMON_NAME = "common";
    /**
     * Each component starts with a letter and, when longer than one character, ends with a letter
     * or digit. For example, "a", "a_1" and "ab" match, while "1a" and "a_" do not.
     */
    private static final String NAME_COMPONENT =
	    "[A-Za-z]([A-Za-z0-9_]*[A-Za-z0-9])?";			// 1 =+ letters, digits, underscore
    private static final String NAME_REGEX =
	    "(" + NAME_COMPONENT + "\\.)*" + NAME_COMPONENT;	// a series of NAME_COMPONENTS separated by .
    /**
     * The anchored form of the name rule. It applies to a whole candidate name, unlike
     * variablePattern, which locates references inside a value.
     */
    private static Pattern variableNamePattern =	Pattern.compile("^" + NAME_REGEX + "$");
	    // legal name
    private static Pattern variablePattern =	Pattern.compile("\\$" + NAME_REGEX);
	    // variable name in a value (with preceding $)
    private static Hashtable<String,String> variables = new Hashtable<String,String>();
	    // keys are names, entries values


    /**
     * Returns a variables instance built from the variables table
     *
     * @return			Variables instance
     * @throws Exception	If failure occurs during method execution
     */
    public static Variables getInstance()
	    throws Exception {
	// The table is created when the class loads, and initialise() only ever replaces it with a new
	// one, so this branch cannot be reached through the code in this class.
	if (variables == null) {
	    throw new Exception("*** Cannot obtain variables instance - variables not initialised");
	}
	// Variables keys names as Variable.formatName does ("maxSize", not "max_size"), so each is added again
	return new Variables(getAllInLexicalOrder());
    }

    /**
     * Add variable passed in to variables table
     *
     * @param variable		Variable to add to table
     * @throws Exception	If failure occurs during method execution
     */
    public static void add(Variable variable)
	    throws Exception {
	if (variable == null) {
	    throw new Exception("*** Uninitialised argument");
	}
	add(variable.getName(), variable.getValue());
    }

    /**
     * Add variable passed in to variables table
     *
     * @param variable		Variable to add to table
     * @throws Exception	If failure occurs during method execution
     */
    public static void add(AV variable)
	    throws Exception {
	if (variable == null) {
	    throw new Exception("*** Uninitialised argument");
	}
	add(variable.getAttribute(), variable.getValue());
    }

    /**
     * Add variable passed in to variables table of supplied name and value
     *
     * @param name	Name of variable to add
     * @param value	Value of variable
     * @throws Exception	If failure occurs during method execution
     */
    public static void add(String name, String value)
	    throws Exception {
	if (name == null || value == null) {
	    throw new Exception("*** Uninitialised argument(s)");
	}
	name = formatName(name);
	// Adding never overwrites an existing entry, and set() is needed to change a value. Names are
	// compared after formatting, so "myVar" and "my_var" collide.
	if (variables.containsKey(name)) {
	    throw new Exception("*** Failed to add variable (" + name + ") - already defined");
	}
	variables.put(name, value);
    }

    /**
     * Add variables passed in to variables table
     *
     * @param additionalVariables	Variables to add to table
     * @throws Exception	If failure occurs during method execution
     */
    public static void add(Variable[] additionalVariables)
	    throws Exception {
	if (additionalVariables == null) {
	    throw new Exception("*** Uninitialised argument");
	}
	if (additionalVariables.length == 0) {
	    return;
	}
	for (Variable variable : additionalVariables) {
	    // Entries whose names are blank or whitespace only are skipped silently instead of failing
	    // in formatName. A null name would still throw here.
	    if (variable.getName().trim().length() > 0) {
		add(variable);
	    }
	}
    }

    /**
     * Add array of variables to list
     *
     * @param additionalVariablesList	List to add variables to
     * @throws Exception	If failure occurs during method execution
     */
    public static void add(ArrayList<Variable> additionalVariablesList)
	    throws Exception {
	if (additionalVariablesList == null) {
	    throw new Exception("*** Uninitialised argument");
	}
	Variable[] additionalVariables = new Variable[additionalVariablesList.size()];
	additionalVariables = additionalVariablesList.toArray(additionalVariables);
	add(additionalVariables);
    }
    
    /**
     * Add variables from file
     * 
     * If the file is an Excel file the variables are read from the first sheet
     *
     * @param filename		File containing variables
     * @throws Exception	If failure occurs during method execution
     */
    public static void addFromFile(String filename)
	    throws Exception {
	if (filename == null || filename.length() == 0) {
	    throw new Exception("*** Uninitialised argument");
	}
	// The extension check ignores case. Excel files are read from the sheet named "", which is
	// taken to mean the first sheet.
	if (filename.toLowerCase().endsWith(".xls")) {		// formatted Excel file
	    addFromFile(filename, "");
	} else {
	    Variable[] additionalVariables = Variable.readAsArray(filename);
	    if (additionalVariables == null || additionalVariables.length == 0) {
		return;
	    }
	    add(additionalVariables);
	}
    }

    /**
     * Add variables from file
     *
     * @param filename		File containing variables
     * @param sheetName		Name of sheet containing data (if file is Excel file)
     * @throws Exception	If failure occurs during method execution
     */
    public static void addFromFile(String filename, String sheetName)
	    throws Exception {
	if (filename == null || filename.length() == 0 || sheetName == null) {
	    throw new Exception("*** Uninitialised argument");
	}
	if (! filename.toLowerCase().endsWith(".xls")) {		// formatted Excel file
	    throw new Exception("*** Cannot read (" + filename + ") - it is not an Excel file");
	}
	Variable[] additionalVariables = Variable.readAsArray(filename, sheetName);
	if (additionalVariables == null || additionalVariables.length == 0) {
	    return;
	}
	add(additionalVariables);
    }

    /**
     * Evaluate value supplied as referred to in variables table
     *
     * @param value             Value to evaluate
     * @return			Evaluated value, i.e., variables replaced recursively
     * @throws Exception	If failure occurs during method execution
     */
    public static String evaluate(String value)
            throws Exception {
	// The empty variable name never equals a formatted name, so only variables referred to by the
	// value can be reported as recursive for this call.
	return evaluate("", value);
    }
    
    /**
     * Evaluate value supplied as referred to in variables table
     *
     * @param variable          Name of variable (for recursive definition)
     * @param value             Value to evaluate
     * @return			Evaluated value, i.e., variables replaced recursively
     * @throws Exception	If failure occurs during method execution
     */
    public static String evaluate(String variable, String value)
	    throws Exception {
	if (value == null) {
	    throw new Exception("*** Uninitialised argument");
	}
	// Kept unchanged so that error messages report the caller's text, not the partly substituted
	// value.
	String originalValue = value;			// for tracing
	// Names whose substituted text still encloses the scan position, outermost first, with the
	// length of the text that followed each one.
	ArrayList<String> substitutionChain = new ArrayList<String>();
	ArrayList<Integer> substitutionSuffixSizes = new ArrayList<Integer>();
	boolean finished = false;
	// The leftmost reference is replaced on each pass, and then the scan restarts from the start
	// of the new string. For example, with a=x and b=$a-y, evaluating "$b!" gives "$a-y!" and then
	// "x-y!".
	do {
	    Matcher matcher = variablePattern.matcher(value);
	    finished = true;
	    if (matcher.find()) {
		int startIndex = matcher.start();
		int endIndex = matcher.end();

		String group = matcher.group();
		String prefix = (startIndex == 0) ? "" : value.substring(0, startIndex);
		// The matched text after the '$' must fit NAME_REGEX, so a trailing period is not
		// consumed. In "$a.b." the reference is "a.b", and the final period stays in the suffix.
		String suffix = (endIndex >= value.length()) ? "" : value.substring(endIndex);
				// create new value from
				// prefix variableValue suffix

				// retrieve variable referred to
		String originalVariableName = group.substring(1);
		// Reference names are normalised the same way as stored keys, so "$myVar" resolves to the
		// key "my_var".
		String variableName = formatName(group.substring(1));
		if (! variables.containsKey(variableName)) {	// must exist...
		    // A qualified name must match exactly. Only bare names fall back to the common
		    // namespace.
		    if (variableName.indexOf(".") >= 0) {	// (... namespace scope mean ...
			// exception: not found anywhere
			throw new Exception("*** Unknown variable (" + originalVariableName + ") when evaluating (" +
				originalValue + ")");
		    }
				// ...default to common)
		    variableName = formatName(COMMON_NAME + "." + variableName);
		    if (! variables.containsKey(variableName)) {
			throw new Exception("*** Unknown variable (" + originalVariableName + ") when evaluating (" +
				originalValue + ")");
		    }
		}
		// A reference back to the variable being evaluated, or to any variable whose substituted
		// text contains this reference, is a cycle such as a=$b and b=$a.
		while (substitutionChain.size() > 0 && startIndex >=
		       value.length() - substitutionSuffixSizes.get(substitutionChain.size() - 1)) {
		    substitutionChain.remove(substitutionChain.size() - 1);
		    substitutionSuffixSizes.remove(substitutionSuffixSizes.size() - 1);
		}
		if (variableName.equals(variable) || substitutionChain.contains(variableName)) {
		    throw new Exception("*** Recursive definition when evaluating (" + originalValue + ")");
		}
		substitutionChain.add(variableName);
		substitutionSuffixSizes.add(suffix.length());
		String variableValue = variables.get(variableName);

		// The substituted value is inserted unevaluated. Any references it contains are resolved
		// on the following passes of the loop.
		value = prefix + variableValue + suffix;
				// repeat processing on new value
		finished = false;
	    }
	} while (! finished);
	return value;				// return value with all variables replaced
    }

    /**
     * Determine whether variable, specified by name, exists
     *
     * @param names	Names of variables
     * @throws Exception	If failure occurs during method execution
     */
    public static void exists(String[] names)
	    throws Exception { 
	// An empty list counts as an error here. Every name is checked before failing, so the message
	// lists all missing names at once.
	if (names == null || names.length == 0) {
	    throw new Exception("*** Uninitialised argument");
	}
	ArrayList<String> missingList = new ArrayList<String>();
	for (String name : names) {
	    if (! exists(name)) {
		missingList.add(name);
	    }
	}
	if (missingList.size() > 0) {
	    // Chooses "variable" or "variables" in the message to agree with the number missing.
	    String plural = (missingList.size() == 1) ? "" : "s";
	    throw new Exception("*** Undefined variable" + plural + ": " +
		    Utilities.join(missingList, ", "));
	}
    }

    /**
     * Determine whether variable, specified by name, exists
     *
     * @param name	Name of variable
     * @return		True if variable exists
     * @throws Exception	If failure occurs during method execution
     */
    public static boolean exists(String name)
	    throws Exception {
	if (name == null) {
	    throw new Exception("*** Uninitialised argument");
	}
	// Lookup uses the formatted name, so callers may pass either camel case or underscore forms.
	name = formatName(name);
	return (variables.containsKey(name));
    }

    /**
     * Returns value of variable named, with occurrence variables returned are
     * evaluated for final value to be returned
     *
     * @param name		Name of variable
     * @return			Value associated with variable
     * @throws Exception	If failure occurs during method execution
     */
    public static String get(String name)
	    throws Exception {
	return get(name, true);
    }

    /**
     * Returns value of variable named, with occurrence variables returned are
     * evaluated for final value to be returned if toBeEvaluated is true
     *
     * @param name		Name of variable
     * @param toBeEvaluated	Determines whether a stored variable is to be evaluated before being returned
     * @return			Value associated with variable
     * @throws Exception	If failure occurs during method execution
     */
    public static String get(String name, boolean toBeEvaluated)
	    throws Exception {
	if (name == null) {
	    throw new Exception("*** Uninitialised argument");
	}
	name = formatName(name);
	if (! variables.containsKey(name)) {
	    throw new Exception("*** Failed to get variable (" + name + ") - not defined");
	}
	if (toBeEvaluated) {
	    String returnValue = "";
	    try {
		// The name is passed through so that a value referring to its own variable is reported as
		// recursive.
		returnValue = evaluate(name, variables.get(name));
	    } catch (Exception exception) {
		String message = exception.getMessage();
		// Only this library's own "***" messages are extended with the variable's name. Other
		// exceptions are rethrown unchanged.
		if (message.startsWith("***")) {
		    throw new Exception(message + " as value of (" + name + ")");
		}
		throw exception;
	    }
	    return returnValue;
	} else {
	    return variables.get(name);
	}
    }

    /**
     * Returns value of variable named as a boolean
     *
     * @param name		Name of variable
     * @return			Value associated with variable
     * @throws Exception	If failure occurs during method execution
     */
    public static boolean getAsBoolean(String name)
	    throws Exception {
	String valueString = get(name).toLowerCase().trim();
	// The "*" also accepts an empty value and concatenations such as "yesno", and those evaluate
	// to false in the next check.
	if (! valueString.matches("^(true|t|yes|y|1|false|f|no|n|0)*$")) {
	    throw new Exception("*** Illegal value for " + name + " (" + valueString +
		    ") - must be a boolean value");	
	}
	// Only a single exact true token, after trimming and lower-casing, gives true.
	return valueString.matches("^(true|t|yes|y|1)$");
    }

    /**
     * Returns integer value of variable named
     *
     * @param name		Name of variable
     * @return			Value associated with variable
     * @throws Exception	If failure occurs during method execution
     */
    public int getAsInteger(String name)
	    throws Exception {
	String valueString = get(name).trim();
	// This pattern accepts "", "+" and "-", and values too large for an int, and parseInt then
	// throws NumberFormatException.
	if (! valueString.matches("^[\\-\\+]?[0-9]*$")) {
	    throw new Exception("*** Illegal value for " + name + " (" + valueString +
		    ") - must be an integer");
	}
	return Integer.parseInt(valueString);
    }

    /**
     * Returns non-negative integer value of variable named
     *
     * @param name		Name of variable
     * @return			Value associated with variable
     * @throws Exception	If failure occurs during method execution
     */
    public static int getAsNonNegativeInteger(String name)
	    throws Exception {
	String valueString = get(name).trim();
	// An empty string passes this check but makes parseInt throw. Values above Integer.MAX_VALUE
	// also throw.
	if (! valueString.matches("^[0-9]*$")) {
	    throw new Exception("*** Illegal value for " + name + " (" + valueString +
		    ") - must be a non-negative integer");
	}
	return Integer.parseInt(valueString);
    }

    /**
     * Returns positive integer value of variable named
     *
     * @param name		Name of variable
     * @return			Value associated with variable
     * @throws Exception	If failure occurs during method execution
     */
    public static int getAsPositiveInteger(String name)
	    throws Exception {
	String valueString = get(name).trim();
	// Leading zeros are rejected, so "0" and "007" both fail.
	if (! valueString.matches("^[1-9][0-9]*$")) {
	    throw new Exception("*** Illegal value for " + name + " (" + valueString +
		    ") - must be a positive integer");
	}
	return Integer.parseInt(valueString);
    }

    /**
     * Returns value of variable named if it matches regex supplied
     *
     * @param name		Name of variable
     * @param regex		Regex to be matched; start (^) and end ($) markers are added if missing
     * @return			Value of variable
     * @throws Exception	If failure occurs during method execution
     */
    public static String getUsingRegex(String name, String regex)
	    throws Exception {
	return getUsingRegex(name, regex, "");
    }

    /**
     * Returns value of variable named if it matches regex supplied
     *
     * @param name		Name of variable
     * @param regex		Regex to be matched; start (^) and end ($) markers are added if missing
     * @param reason		Supply reason for lack of match. if no match - used in generating lack of match exception
     * @return			Value of variable
     * @throws Exception	If failure occurs during method execution
     */
    public static String getUsingRegex(String name, String regex, String reason)
	    throws Exception {
	// The variable is fetched and evaluated before the regex is checked, so an undefined variable
	// is reported ahead of an empty regex.
	String valueString = get(name);
	if (regex == null || regex.length() == 0) {
	    throw new Exception("*** Uninitialised argument");
	}
	// The whole value must match, since String.matches already anchors the pattern, and the added
	// markers only make that explicit.
	if (! regex.startsWith("^")) {
	    regex = "^" + regex;          // make sure starts with ^
	}
	if (! regex.endsWith("$")) {
	    regex = regex + "$";          // make sure ends with $
	}
	if (reason == null || reason.length() == 0) {
	    reason = "does not match (" + regex + ")";
	}
	if (! valueString.matches(regex)) {
	    throw new Exception("*** Illegal value for " + name + " (" + valueString +
		    ") - " + reason);
	}
	return valueString;
    }

    /**
     * Returns value, raw as stored, of variable of given name - with variables
     * referred to within stored value not evaluated
     *
     * @param name		Name to use for lookup
     * @return			Value stored for variable
     * @throws Exception	If failure occurs during method execution
     */
    public static String getRaw(String name)
	    throws Exception {
	return get(name, false);
    }

    /**
     * Returns value of variable named, or defaultValue
     *
     * @param name		Name of variable
     * @param defaultValue	Value to be returned, and set for variable, if variable doesn't exist
     * @return			Value associated with variable
     * @throws Exception	If failure occurs during method execution
     */
    public static String get(String name, String defaultValue)
	    throws Exception {
	return get(name, defaultValue, true);
    }

    /**
     * Returns value of variable named, or defaultValue
     *
     * @param name			Name of variable
     * @param defaultValue		Value to be returned, and set for variable, if variable doesn't exist
     * @param createIfNotExists		Create variable with default value supplied if does not exist
     * @return				Value associated with variable
     * @throws Exception		If failure occurs during method execution
     */
    public static String get(String name, String defaultValue, boolean createIfNotExists)
	    throws Exception {
	if (name == null) {
	    throw new Exception("*** Uninitialised argument");
	}
	name = formatName(name);
	// A null defaultValue together with createIfNotExists makes add() throw. The value found is
	// returned raw, without evaluation.
	if (! variables.containsKey(name)) {
	    if (createIfNotExists) {
		add(name, defaultValue);
	    }
	    return defaultValue;		// not found
	}
	return variables.get(name);
    }

    /**
     * Returns hashtable of all variables
     *
     * @return			Hash table with all variables
     * @throws Exception	If failure occurs during method execution
     */
    public static Hashtable<String,String> getAll()
	    throws Exception {
	if (variables == null) {
	    throw new Exception("*** variables table not initialised");
	}
	// The live table is returned, so a caller's changes alter the shared state directly.
	return variables;
    }

    /**
     * Returns alphabetically ordered array of AV objects
     *
     * @return			Sorted list with all variables
     * @throws Exception	If failure occurs during method execution
     */
    public static AV[] getAllInLexicalOrder()
	    throws Exception {
	if (variables == null) {
	    throw new Exception("*** variables table not initialised");
	}

		// load array with variables
	String[] variableNames = new String[variables.size()];
	int index = 0;
	// The names are copied out before sorting, because Hashtable enumeration follows no defined
	// order.
	Enumeration e = variables.keys();
	while (e.hasMoreElements()) {
	    variableNames[index++] = (String)e.nextElement();
	}
		// sort variables
	Arrays.sort(variableNames);

		// create array of AV objects
	AV[] sortedVariables = new AV[variableNames.length];
	for (int i = 0; i < sortedVariables.length; i++) {
	    sortedVariables[i] = new AV(variableNames[i], variables.get(variableNames[i]));
	}
	return sortedVariables;
    }

    /**
     * Returns string containing values of required and optional arguments
     * registered within table
     * 
     * The format of the returned string is a quoted series, with space
     * separation, of the required and optional arguments with names and
     * values combined by an '=', with each pair and value enclosed in double
     * quotes
     *
     * @param requiredArguments	List of arguments that are required 
     * @param optionalArguments	List of arguments that are optional
     * @return			String of arguments and values
     *                          (Note: optional arguments must follow required arguments in this string)
     * @throws Exception	If failure occurs during method execution
     */
    public static String getArgumentsString(String[] requiredArguments, String[] optionalArguments)
	    throws Exception {
	String string = "";
	String separator = " ";

	if (requiredArguments != null && requiredArguments.length > 0) {
	    ArrayList<String> undefined = new ArrayList<String>();
	    for (String requiredArgument : requiredArguments) {
		requiredArgument = formatName(requiredArgument);
		// All required names are checked before failing, so the message lists every undefined one.
		if (! exists(requiredArgument)) {
		    undefined.add(requiredArgument);
		} else {
		    // Embedded double quotes are escaped with a backslash so that each name=value pair
		    // stays inside one quoted token. Every pair, the first included, is preceded by a
		    // space.
		    string += separator + "\"" + requiredArgument + "=" +
			variables.get(requiredArgument).replace("\"", "\\\"") + "\"";
		    separator = " ";
		}
	    }
	    if (undefined.size() > 0) {
		throw new Exception("*** Unable to create arguments string (" +
		    Utilities.join(undefined, ", ") + " not defined");
	    }
	}
	if (optionalArguments != null && optionalArguments.length > 0) {
	    for (String optionalArgument : optionalArguments) {
		optionalArgument = formatName(optionalArgument);
		if (exists(optionalArgument)) {
		    string += separator + "\"" + optionalArgument + "=" +
			variables.get(optionalArgument).replace("\"", "\\\"") + "\"";
		    separator = " ";
		}
	    }
	}
	return string;
    }

    /**
     * Convenience method
     *
     * See exists() method
     *
     * @param name	Name of variable to look for
     * @return		True if variable named is defined
     * @throws Exception	If failure occurs during method execution
     */
    public static boolean isDefined(String name)
	    throws Exception {
	return exists(name);
    }

    /**
     * Convenience method
     *
     * See Variable.isValidName(String methodName) method
     *
     * @param name		Name of variable to check
     * @return			True if name is valid for a variable name
     * @throws Exception	If failure occurs during method execution
     */
    public boolean isValidName(String name)
	    throws Exception {
	return Variable.isValidName(name);
    }

    /**
     * Set value of variable stored to that supplied
     *
     * @param variable          Attribute-Value to replace within stored set
     * @throws Exception	If failure occurs during method execution
     */
    public static void set(AV variable)
            throws Exception {
	if (variable == null) {
	    throw new Exception("*** Uninitialised argument");
	}
	set(variable.getAttribute(), variable.getValue());
    }

    /**
     * Set value of variable stored to that supplied
     *
     * @param name		Name of variable
     * @param value		Value to use to replace one already stored
     * @throws Exception	If failure occurs during method execution
     */
    public static void set(String name, String value)
	    throws Exception {
	if (name == null || value == null) {
	    throw new Exception("*** Uninitialised argument(s)");
	}
	name = formatName(name);
	if (! variables.containsKey(name)) {
	    throw new Exception("*** Failed to set variable (" + name + ") - not defined");
	}
	variables.put(name, value);
    }

    /**
     * Set variables table to virgin, empty, state
     */
    public static void initialise() {
	// This replaces the table instead of clearing it, so a map returned earlier by getAll() keeps
	// its old contents.
	variables = new Hashtable<String,String>();
    }

    /**
     * Set display method to go to STD OUT
     *
     * See display(PrintStream out) method
     *
     * @throws Exception	If failure occurs during method execution
     */
    public static void display()
	    throws Exception {
	display(System.out);
    }

    /**
     * Display contents of variables table
     *
     * @param out		Print stream to place output
     * @throws Exception	If failure occurs during method execution
     */
    public static void display(PrintStream out)
	    throws Exception {
	out.println("Variables");
	String[] names = new String[variables.size()];
	int index = 0;
	Enumeration e = variables.keys();
	while (e.hasMoreElements()) {
	    String name = (String)e.nextElement();
	    names[index++] = name;
	}
	Arrays.sort(names);
	for (String name : names) {
	    out.println("\t" + name + ": (" + variables.get(name) + ")");
	}
    }

    /**
     * Formats supplied name according to the MJ variable naming convention, i.e.,:<br>
     *
     * <ol>
     *     <li>name consists of alphabetic or numeric or underscope or period characters only</li>
     *     <li>name's first character is alphabetic</li>
     *     <li>name's last character is alphabetic or numeric</li>
     * </ol>
     *
     * However, letter case is not defined, although it is reduced to the lowercase convention assumed.
     *
     * @param name         Name of variable
     * @return             Variable name reduced to permissible characters in lowercase with non-leading capitals replaced with _
     * @throws Exception   If failure occurs during method execution
     */
    private static String formatName(String name)
	    throws Exception {
	if (name == null) {
	    throw new Exception("*** Uninitialised argument");
	}
	if (name.trim().length() == 0) {
	    throw new Exception("*** Empty variable name supplied");
	}
	name = name.trim();
	// The first character is kept as it is, so a leading capital does not get an underscore.
	String modifiedName = name.substring(0, 1);
	for (int i = 1; i < name.length(); i++) {
	    // An underscore is inserted only where an uppercase letter follows a lowercase one. For
	    // example, "myVarName" becomes "my_var_name", while "URLPath" becomes "urlpath".
	    if (name.charAt(i) >= 'A' && name.charAt(i) <= 'Z' &&
		    name.charAt(i-1) >= 'a' && name.charAt(i-1) <= 'z') {
		modifiedName += "_";	// add underscore
	    }
	    modifiedName += name.charAt(i);
	}
	// Spaces become underscores and one pass merges pairs. "a  b" goes to "a__b" and then to
	// "a_b", but three underscores collapse only to two.
	modifiedName = modifiedName.toLowerCase().replace(" ", "_").replace("__", "_");
	// A name that contains other characters, or ends in an underscore or period, is rejected after
	// formatting.
	if (! modifiedName.matches("^" + NAME_REGEX + "$")) {
	    throw new Exception("*** Illegal name (" + modifiedName +
		    ") - must confirm to the Java variable naming convention");
	}
	return modifiedName;
    }
}
