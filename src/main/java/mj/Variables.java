package mj;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Class encapsulating variables table with methods for
 * manipulating the variables.
 */


public class Variables {
    private static final boolean DEFAULT_RECALCULATE = true;
    private static final String[] VARIABLES_SHEET_NAME_ENDINGS = new String[] {"variables", "vars"};

    private static final String INTEGER_PATTERN = "[\\+\\-]?[0-9]{1,8}";
    private static final String POSITIVE_INTEGER_PATTERN = "[1-9][0-9]{0,7}";
    private static final String NON_NEGATIVE_INTEGER_PATTERN = "[0-9]{1,8}";
    private static final String DECIMAL_PATTERN = "[\\+\\-]?[0-9]{1,15}(\\.[0-9]+)";

    private static final String INTEGER_STRING = "integer";
    /**
     * The leading space in this string is part of the text shown in validation messages.
     */
    private static final String POSITIVE_INTEGER_STRING = " positive integer";
    private static final String NON_NEGATIVE_INTEGER_STRING = "non negative integer";
    private static final String DECIMAL_STRING = "decimal";

    /**
     * A variable reference is "$" followed by dotted word parts. The "$" is stripped before the
     * name is looked up.
     */
    private static Pattern variableNamePattern = Pattern.compile("\\$[a-zA-Z0-9_]+(\\.[a-zA-Z0-9_]+)*");

    /** Check that the given variables exist in the given variables table.
     * @param requiredVariables The required variables.
     * @param variables The variables table.
     * @return The errors list - empty if all variables exist.
     * @throws Exception (1) The variables or requiredVariables arguments are uninitialised.
     */

    public static ArrayList<String> checkRequiredVariablesExist(String[] requiredVariables, Variables variables)
                                              throws Exception {
        return checkRequiredVariablesExist("", requiredVariables, variables);
    }

    /** Check that the given variables exist in the given variables table.
     * @param applicationName The name of the application.
     * @param requiredVariables The required variables.
     * @param variables The variables table.
     * @return The errors list - empty if all variables exist.
     * @throws Exception (1) The variables or requiredVariables arguments are uninitialised.
     */

    public static ArrayList<String> checkRequiredVariablesExist(String applicationName, String[] requiredVariables,
                                              Variables variables) throws Exception {
        // An empty application name is allowed; only null arguments are rejected.
        if (!(applicationName != null && variables != null && requiredVariables != null))
            throw new Exception("*** Uninitialised argument(s)");

        ArrayList<String> errors = new ArrayList<String>();
        if (requiredVariables.length == 0) return errors;
        
        ArrayList<String> missingVariables = new ArrayList<String>();
        for (String requiredVariable : requiredVariables) {
            if (!variables.exists(requiredVariable)) missingVariables.add(requiredVariable);
        }

        if (missingVariables.size() > 0) {
            // Chooses " is" or "s are" so the message reads "variable is" for one name and
            // "variables are" for several.
            String plural = missingVariables.size() == 1 ? " is" : "s are";
            errors.add(applicationName + ": the following variable" + plural + " not defined: " +
                       Utilities.join(missingVariables, ", "));
        }

        return errors;
    }


    private Hashtable<String, String> variables = new Hashtable<String, String>();
    private static Hashtable<String, ArrayList<String>> dependencyTable = new Hashtable<String, ArrayList<String>>();


    public Variables() {
        variables = new Hashtable<String, String>();
    }

    /** Construct a variables object using an existing variables object.
     * @param variables The existing variables object.
     * @throws Exception (1) The existing variables object is not initialised.
     */

    public Variables(Variables variables) throws Exception {
        if (variables == null) throw new Exception("*** Uninitialised argument");
        // Copies every entry into this object's own table, so later additions here do not change
        // the source object.
        Hashtable<String, String> table = variables.getAll();
        for (Enumeration e = table.keys(); e.hasMoreElements();) {
            String key = (String)e.nextElement();
            this.variables.put(key, table.get(key));
        }
    }

    /** Construct a variables object using a variables table.
     * @param variablesTable The variables table.
     * @throws Exception (1) The variables table is not initialised.
     */

    public Variables(Hashtable<String, String> variablesTable) throws Exception {
        if (variablesTable == null) throw new Exception("*** Uninitialised argument");
        // The given table is kept by reference, so later changes through either holder are seen by
        // both.
        variables = variablesTable;
    }
    
    /** Construct a variables object using a attribute prefix to determine
     * the variable values.  If the prefix matches the name of a file then
     * the variables object is initialised from that file, otherwise it is
     * initialised from the System.properties table using the String prefix.
     * @param prefix The attribute prefix - either an existing values file or a
     * key to System.properties.
     */

    public Variables(String prefix) throws Exception {
        File file = new File(prefix);
        // An existing regular file is loaded as a variables file. Any other string is used as a
        // system property prefix.
        if (file.exists() && file.isFile()) {
            this.addFromFile(prefix);
        } else {
            this.addFromSystemProperties(prefix);
        }
    }
    
    /** Construct a variables object from the variables in a file.
     * @param file The file to read.
     * @throws Exception (1) Uninitialised argument.
     */
    
    public Variables(File file) throws Exception {
        if (file == null) throw new Exception("*** Uninitialised argument");
        this.addFromFile(file.getPath());
    }

    /** Construct a variables object using an AV[].
     * @param avPairs The AV array.
     * @throws Exception (1) Uninitialised argument.
     */

    public Variables(AV[] avPairs) throws Exception {
        this("", avPairs);
    }

    /** Construct a variables object using a prefix, AV[].
     * @param prefix           The prefix to apply to the attributes as the variables are added.
     * @param avPairs          The AV array.
     * @throws Exception (1) Uninitialised argument.
     */

    public Variables(String prefix, AV[] avPairs) throws Exception {
        if (!(prefix != null && avPairs != null)) throw new Exception("*** Uninitialised argument(s)");

        this.variables = new Hashtable<String, String>();
        // With no pairs the object starts with an empty table.
        if (avPairs.length == 0) return;
        
        for (AV av : avPairs) this.add(prefix, av);
    }

    /** Add a variable to the variables object.
     * @param variable The variable to add.
     * @throws Exception (1) The variable argument is not initialised.
     */

    public void add(Variable variable) throws Exception {
                                   this.add("", variable);
                                 }

    /** Add a variable to the variables object.
     * @param prefix          The prefix to apply to the attributes as the variables are added.
     * @param variable        The variable to add.
     * @throws Exception (1) The variable argument is not initialised.
     */

    public void add(String prefix, Variable variable) throws Exception {
        if (!(prefix != null && variable != null)) throw new Exception("*** Uninitialised argument(s)");
        this.add(prefix, variable.getName(), variable.getValue());
    }

    /** Add an AV pair to the variables object, using the attribute as the variable name
     * and the value as the value.
     * @param avPair The AV pair to add.
     * @throws Exception (1) The avPair argument is not initialised.
     */

    public void add(AV avPair) throws Exception {
                                  this.add("", avPair);
                                }

    /** Add an AV pair to the variables object, using the attribute as the variable name
     * and the value as the value.
     * @param prefix          The prefix to apply to the attributes as the variables are added.
     * @param avPair The AV pair to add.
     * @throws Exception (1) The avPair argument is not initialised.
     */

    public void add(String prefix, AV avPair) throws Exception {
        if (!(prefix != null && avPair != null)) throw new Exception("*** Uninitialised argument(s)");

        this.add(prefix, avPair.getAttribute(), avPair.getValue());
    }

    /** Add an AV array to the variables object, using each attribute as a variable name
     * and each value the corresponding variable value.
     * @param avPairs The AV pairs to add.
     * @throws Exception (1) The avPairs argument is not initialised.
     */

    public void add(AV[] avPairs) throws Exception {
                                  this.add("", avPairs);
                                }

    /** Add an AV array to the variables object, using each attribute as a variable name
     * and each value the corresponding variable value.
     * @param prefix          The prefix to apply to the attributes as the variables are added.
     * @param avPairs The AV pairs to add.
     * @throws Exception (1) The avPairs argument is not initialised.
     */

    public void add(String prefix, AV[] avPairs) throws Exception {
        if (!(prefix != null && avPairs != null)) throw new Exception("*** Uninitialised argument(s)");

        for (AV av : avPairs) this.add(prefix, av.getAttribute(), av.getValue());
    }

    /** Add a variable and value to the variables object.
     * @param variableName The name of the variable to add.
     * @param value        The value of the variable.
     */

    public void add(String variableName, String value) throws Exception {
                                        this.add("", variableName, value);
                                      }

    /** Add a variable and value to the variables object.
     * @param prefix       The prefix to apply to the attributes as the variables are added.
     * @param variableName The name of the variable to add.
     * @param value        The value of the variable.
     */

    public void add(String prefix, String variableName, String value) throws Exception {
        if (!(prefix != null && variableName != null && value != null))
            throw new Exception("*** Uninitialised argument(s)");

        // The stored key is the formatted, prefixed name, so every later lookup must format the
        // name the same way.
        variableName = Variable.formatName(prefix, variableName);

        // add() never replaces an existing value; a duplicate name throws. set() and overwrite()
        // replace values instead.
        if (variables.containsKey(variableName))
            throw new Exception("*** Failed to add variable (" + variableName + ") - already defined");

        this.variables.put(variableName, value);
    }

    /** Add a Variable[] to the variables object.
     * @param additionalVariables The variables to add.
     * @throws Exception (1) The variables argument is not initialised.
     */

    public void add(Variable[] additionalVariables) throws Exception {
                                                  this.add("", additionalVariables);
                                                 }

    /** Add a Variable[] to the variables object.
     * @param prefix              The prefix to apply to the attributes as the variables are added.
     * @param additionalVariables The variables to add.
     * @throws Exception (1) The variables argument is not initialised.
     */

    public void add(String prefix, Variable[] additionalVariables) throws Exception {
        if (!(prefix != null && additionalVariables != null)) throw new Exception("*** Uninitialised argument");
        if (additionalVariables.length == 0) return;
        for (Variable av : additionalVariables) {
            // Entries whose names are blank after trimming are skipped, which drops empty rows
            // from files and sheets.
            if (av.getName().trim().length() > 0) this.add(prefix, av);
        }
    }

    /** Add a Variable list to the variables object.
     * @param additionalVariablesList The variables to add.
     * @throws Exception (1) The variables argument is not initialised.
     */

    public void add(ArrayList<Variable> additionalVariablesList) throws Exception {
                                                  this.add("", additionalVariablesList);
                                                 }

    /** Add a Variable list to the variables object.
     * @param prefix                  The prefix to apply to the attributes as the variables are added.
     * @param additionalVariablesList The variables to add.
     * @throws Exception (1) The variables argument is not initialised.
     */

    public void add(String prefix, ArrayList<Variable> additionalVariablesList) throws Exception {
        if (!(prefix != null && additionalVariablesList != null))
            throw new Exception("*** Uninitialised argument");

        Variable[] additionalVariables = new Variable[additionalVariablesList.size()];
        additionalVariables = additionalVariablesList.toArray(additionalVariables);
        this.add(prefix, additionalVariables);
    }

    /** Add variables from a variables file. Excel files are read using their
     * variables sheets, other files are read as plain variables files.
     * @param filename The name/path of the file to read.
     * @throws Exception (1) Uninitialised argument.  (2) The file does not
     * exist.
     */

    public void addFromFile(String filename) throws Exception {
        if (!(filename != null && filename.length() != 0))
            throw new Exception("*** Uninitialised argument");

        // The match is case-sensitive, so ".xls" and ".xlsx" go to the spreadsheet reader but
        // ".XLS" is read as a plain variables file.
        if (filename.matches("^.+\\.xlsx?")) {
            this.addFromExcelFile(filename);
        } else {
            File file = new File(filename);
            if (!(file.exists() && file.isFile()))
                throw new Exception("*** (" + filename + ") is not a file");

            Variable[] additionalVariables = Variable.readAsArray(filename);
            this.add("", additionalVariables);
        }
    }

    /** Add variables from the variables sheets of a spreadsheet file. The part of
     * each sheet name before the variables ending is used as the prefix.
     * @param filename The name/path of the file to read.
     * @throws Exception (1) Uninitialised argument.  (2) The file does not
     * exist.  (3) More than one variables sheet has the same prefix.
     */

    public void addFromExcelFile(String filename) throws Exception {
        if (!(filename != null && filename.length() != 0))
            throw new Exception("*** Uninitialised argument");

        File file = new File(filename);
        if (!(file.exists() && file.isFile()))
            throw new Exception("*** (" + filename + ") is not a file");

        ArrayList<String> prefixes = new ArrayList<String>();
        // A sheet counts as a variables sheet when its lower-cased name ends in "variables" or
        // "vars". The text before that ending, trimmed, becomes the prefix for the variables read
        // from it.
        for (String sheetName : Excel.getSheetNames(filename)) {
            // Both endings are tested. A name ending in "variables" also ends in "vars"? No: it
            // ends in "les", so each sheet matches at most the one ending it actually has.
            for (String ending : VARIABLES_SHEET_NAME_ENDINGS) {
                if (!sheetName.toLowerCase().endsWith(ending)) continue;

                String prefix = "";
                if (sheetName.length() > ending.length())
                    prefix = sheetName.substring(0, sheetName.length() - ending.length()).trim();
                // Prefixes are compared in lower case, so sheets "Apivars" and "APIVariables"
                // clash. Two sheets with no prefix also clash.
                if (prefixes.contains(prefix.toLowerCase()))
                    throw new Exception("Multiple variables sheets with " + 
                                        (prefix.length() == 0 ? "no" : prefix) + " prefix");
                prefixes.add(prefix.toLowerCase());
                Variable[] additionalVariables = Variable.readAsArray(filename, sheetName);
                this.add(prefix, additionalVariables);
            }
        }
    }

    /** Add variables from a specified sheet in an Excel file.
     * @param filename  The name of the file to read.
     * @param sheetName The name of the sheet to read.
     * @throws Exception (1) Uninitialised argument.  (2) The file is not an
     * Excel file.
     */

    public void addFromFile(String filename, String sheetName) throws Exception {
        if (!(filename != null && filename.length() != 0 && sheetName != null))
            throw new Exception("*** Uninitialised argument");
        // This overload accepts only names ending in ".xls", ignoring case, so ".xlsx" files are
        // rejected here.
        if (!filename.toLowerCase().endsWith(".xls"))
            throw new Exception("*** Cannot read (" + filename + ") - it is not an Excel file");

        Variable[] additionalVariables = Variable.readAsArray(filename, sheetName);
        if (additionalVariables == null || additionalVariables.length == 0) return;
 
        this.add(additionalVariables);
    }

    /** Set variables starting with the given prefix in the System.properties table.
     * @param prefix The prefix for the variables to set.
     */

    public void addFromSystemProperties(String prefix) throws Exception {
        if (prefix == null) throw new Exception("*** Uninitialised argument");
        prefix = prefix.trim();
        // A trailing dot is added so that the prefix "app" matches "app.x" but not "apple". An
        // empty prefix matches every system property.
        if (prefix.length() > 0 && !prefix.endsWith(".")) prefix += ".";

        Properties properties = System.getProperties();
        for (Enumeration e = properties.propertyNames(); e.hasMoreElements();) {
            String propertyName = (String)e.nextElement();
            // Property names are added with their full prefix, and add() throws if the name
            // already exists.
            if (propertyName.startsWith(prefix)) this.add(propertyName, System.getProperty(propertyName));
        }
    }

    /** Add a variable only if that variable name does not already exist.
     * @param variable  The name of the variable.
     * @param value     The value of the variable.
     * @throws Exception (1) The variables, value arguments are not initialised
     * or (2) The variable name is blank.
     */

    public void addIfNotExists(String variable, String value) throws Exception {
        if (!(variable != null && variable.trim().length() != 0 && value != null))
            throw new Exception("*** Uninitialised argument(s)");

        variable = variable.trim();
        if (this.exists(variable)) return;
        this.add(variable, value);
    }

    /** Evaluate a value.  All variable name references are replaced by their values, so
     * that "$x/$y" becomes "12/4" if $x has a value of 12 and $y has a value of 4.
     * @param value The value to evaluate.
     * @return The evaluated value.
     * @throws Exception (1) The value is not initialised or (2) There is a self reference
     * in the value.
     */

    public String evaluate(String value) throws Exception {
                                           return this.evaluate("", value);
                                         }

    /** Evaluate a value associated to a given variable.  All variable name references
     * are replaced by their values, so that "$x/$y" becomes "12/4" if $x has a value
     * of 12 and $y has a value of 4.
     * @param variable  The variable name.
     * @param value     The value to evaluate.
     * @return The evaluated value.
     * @throws Exception (1) The value argument is not initialised or (2) There is a self
     * reference in the value.
     */

    public String evaluate(String variable, String value) throws Exception {
        // Substitutes the first "$name" reference in the value, then rescans the whole new string
        // from the start. Substituted values are therefore expanded too, until no reference
        // remains. For example, "$x/$y" with x=12 and y=4 becomes "12/4".
        if (value == null) throw new Exception("*** Uninitialised argument");
        String originalValue = value;
        // Names whose substituted text still encloses the scan position, outermost first, with the
        // length of the text that followed each one.
        ArrayList<String>  substitutionChain       = new ArrayList<String>();
        ArrayList<Integer> substitutionSuffixSizes = new ArrayList<Integer>();

        boolean finished = false;
        do {
            Matcher matcher = variableNamePattern.matcher(value);
            finished = true;
            if (matcher.find()) {
                String newValue      = "";
                int    startPosition = matcher.start();
                int    endPosition   = matcher.end();
                String group         = matcher.group();

                String prefix = startPosition == 0 ? "" : value.substring(0, startPosition);
                String suffix = endPosition >= value.length() ? "" : value.substring(endPosition);

                String variableName = group.substring(1);
                variableName = Variable.formatName(variableName);
                // When no exact key exists, a key ending in ".name" is accepted, ignoring case.
                // This lets a short reference reach a prefixed variable, but it must match exactly
                // one key.
                if (!this.variables.containsKey(variableName)) {
                    ArrayList<String> alternatives = new ArrayList<String>();
                    for (Enumeration e = this.variables.keys(); e.hasMoreElements();) {
                        String key = (String)e.nextElement();
                        if (key.toLowerCase().endsWith("." + variableName.toLowerCase())) alternatives.add(key);
                    }
                    if (alternatives.size() > 1)
                        throw new Exception("*** Multiple alternatives for (" + variableName + "): (" +
                                            Utilities.join(alternatives, ", ") + ")");
                    if (alternatives.size() == 0)
                        throw new Exception("*** Unknown variable (" + variableName + ") when evaluating (" +
                                            originalValue + ")");
                    variableName = alternatives.get(0);
                }

                // A reference back to the variable being evaluated, or to any variable whose
                // substituted text contains this reference, is a cycle such as a -> e -> a.
                while (substitutionChain.size() > 0 && startPosition >=
                       value.length() - substitutionSuffixSizes.get(substitutionChain.size() - 1)) {
                    substitutionChain.remove(substitutionChain.size() - 1);
                    substitutionSuffixSizes.remove(substitutionSuffixSizes.size() - 1);
                }
                if (variableName.equals(variable) || substitutionChain.contains(variableName)) {
                    throw new Exception("*** Recursive definition when evaluating (" + originalValue + ")");
                }
                substitutionChain.add(variableName);
                substitutionSuffixSizes.add(suffix.length());

                // A value that still holds "$..." text is substituted again on the next pass. This
                // is why the loop resets finished to false.
                String variableValue = this.variables.get(variableName);

                newValue = prefix + variableValue + suffix;
                value = newValue;
                finished = false;
            }
        } while (!finished);

        return value;
    }

    /** Check whether a list of variable names exist.
     * @param names The names of the required variables.
     * @throws Exception (1) The names argument is not initialised or (2) The names list
     * is empty or (3) one or more of the variable names is not defined.
     */

    public void exists(String[] names) throws Exception {
        // An empty names array is rejected just like null. Undefined names are reported together
        // in a single exception rather than one by one.
        if (!(names != null && names.length != 0)) throw new Exception("*** Uninitialised argument");

        ArrayList<String> missingList = new ArrayList<String>();
        for (String name : names)
            if (!this.exists(name)) missingList.add(name);

        if (missingList.size() > 0) {
            String plural = missingList.size() == 1 ? "" : "s";
            throw new Exception("*** Undefined variable" + plural + ": " + Utilities.join(missingList, ", "));
        }
    }
    
    /** Check whether a variable exists.
     * @param name The name of the variable to check for.
     * @return Whether the variable exists.
     * @throws Exception (1) The name is null.
     */

    public boolean exists(String name) throws Exception {
        if (name == null) throw new Exception("*** Uninitialised argument");
        name = Variable.formatName(name);
        // The name is already formatted on the line above, so the second formatName call works on
        // an already formatted name.
        for (String nameVariation : this.getNameVariations(Variable.formatName(name))) {
            if (this.variables.containsKey(nameVariation)) return true;
        }
        return false;
    }

    /** Check whether a variable exists, but do not consider possible variations
     * of the variable name.
     * @param name The name of the variable to check for.
     * @return Whether the variable exists.
     * @throws Exception (1) The name is null.
     */

    public boolean existsExact(String name) throws Exception {
        return this.exists(name, false);
    }

    /** Check whether a variable exists.
     * @param name The name of the variable to check for.
     * @param variations Whether to consider name variations.
     * @return Whether the variable exists.
     * @throws Exception (1) The name is null.
     */

    public boolean exists(String name, boolean variations) throws Exception {
        if (variations) return this.exists(name);
        if (name == null) throw new Exception("*** Uninitialised argument");
        name = Variable.formatName(name);
        return this.variables.containsKey(name);
    }

    /** Evaluate and then get a variable value.
     * @param name The name of the variable.
     * @return The evaluated value of the variable.
     * @throws Exception (1) The name is null, (2) The name corresponds to an asterisks prefixed message,
     * or (3) The variable is not defined.
     */

    public String get(String name) throws Exception {
        return this.get(name, true);
    }

    /** Get a variable value, optionally evaluating it. The longest existing name variation is used.
     * @param name     The name of the variable.
     * @param evaluate whether to evaluate the value or not.
     * @return The value of the variable, evaluated if requested.
     * @throws Exception (1) The name is null, (2) The name corresponds to an asterisks prefixed message,
     * or (3) The variable is not defined.
     */

    public String get(String name, boolean evaluate) throws Exception {
        // Names that format to a leading "*" are treated as error messages carried in the name and
        // are thrown as is.
        if (name == null) throw new Exception("*** Uninitialised argument");
        name = Variable.formatName(name);
        if (name.startsWith("*"))
            throw new Exception(name);

        String originalName = name;
        name = "";

	// Of all name variations present in the table, the longest one wins. This prefers the fully
	// qualified name over shorter tail forms.
	for (String nameVariation : this.getNameVariations(originalName)) {
            if (this.variables.containsKey(nameVariation) && nameVariation.length() > name.length()) {
                name = nameVariation;
            }
        }

        if (name.length() == 0)
            throw new Exception("*** Unknown variable (" + Utilities.join(this.getNameVariations(originalName),
                                                        ", ") + ")");

        if (evaluate) {
            String returnValue = "";
            try {
                returnValue = this.evaluate(name, this.variables.get(name));
            } catch (Exception exception) {
                String message = exception.getMessage();
                // Errors from this class start with "***", and only those get the variable name
                // appended. Other exceptions pass through unchanged.
                if (message.startsWith("***")) throw new Exception(message + " as value of (" + name + ")");
                throw exception;
            }
            return returnValue;
        } else {
            return this.variables.get(name);
        }
    }

    /** Evaluate and then get a variable value. Variable name must exactly match. No case changes, etc,
     * are considered.
     * @param name The name of the variable.
     * @return The evaluated value of the variable.
     * @throws Exception (1) The name is null, (2) The name corresponds to an asterisks prefixed message,
     * or (3) The variable is not defined.
     */

    public String getExact(String name) throws Exception {
        return this.getExact(name, true);
    }

    /** Get a variable value using the exact name, optionally evaluating it.
     * @param name     The name of the variable.
     * @param evaluate Whether to evaluate the value or not.
     * @return The value of the variable, evaluated if requested.
     * @throws Exception (1) The name is null, (2) The name corresponds to an asterisks prefixed message,
     * or (3) The variable is not defined.
     */

    public String getExact(String name, boolean evaluate) throws Exception {
        if (name == null) throw new Exception("*** Uninitialised argument");
        name = Variable.formatName(name);
        if (name.startsWith("*")) throw new Exception(name);

        if (!this.variables.containsKey(name))
            throw new Exception("*** Unknown variable (" + name + ")");

        if (evaluate) {
            String returnValue = "";
            try {
                returnValue = this.evaluate(name, this.variables.get(name));
            } catch (Exception exception) {
                String message = exception.getMessage();
                if (message.startsWith("***")) throw new Exception(message + " as value of (" + name + ")");
                throw exception;
            }
            return returnValue;
        } else {
            return this.variables.get(name);
        }
    }

    /** Get a variable value as a boolean value.
     * @param name The name of the variable.
     * @return boolean value obtained by evaluating the variable value.
     * @throws Exception (1) The variable name is not defined or (2) The variable
     * value does not have a defined value.
     */

    public boolean getAsBoolean(String name) throws Exception {
        String valueString = this.get(name).toLowerCase().trim();
        // Because of the trailing "*", this check also accepts an empty string and runs of tokens
        // such as "yesno". Only an exact single true-token returns true; everything else that
        // passes returns false.
        if (!valueString.matches("^(true|t|yes|y|1|false|f|no|n|0)*$"))
            throw new Exception("*** Illegal value for " + name + " (" + valueString + ") - must be a boolean value");
        return valueString.matches("^(true|t|yes|y|1)$");
    }

    /** Get a variable value as an integer.
     * @param name The name of the variable.
     * @return int value obtained by evaluating the variable value.
     * @throws Exception (1) The variable name is not defined or (2) The variable
     * does not have an evaluated value that can be converted to an integer.
     */

    public int getAsInteger(String name) throws Exception {
        String valueString = this.get(name).trim();
        // The "*" quantifier lets an empty or sign-only string through, which parseInt then
        // rejects with a NumberFormatException. Values beyond the int range fail the same way.
        if (!valueString.matches("^[\\-\\+]?[0-9]*$"))
            throw new Exception("*** Illegal value for " + name + " (" + valueString + ") - must be an integer");
        return Integer.parseInt(valueString);
    }

    /** Get a variable value as a non-negative integer.
     * @param name The name of the variable.
     * @return int value obtained by evaluating the variable value.
     * @throws Exception (1) The variable name is not defined or (2) The variable
     * does not have an evaluated value that can be converted to a non-negative
     * integer.
     */

    public int getAsNonNegativeInteger(String name) throws Exception {
        String valueString = this.get(name).trim();
        // An empty value passes this pattern but fails in parseInt with a NumberFormatException.
        if (!valueString.matches("^[0-9]*$"))
            throw new Exception("*** Illegal value for " + name + " (" + valueString + ") - must be a non-negative integer");
        return Integer.parseInt(valueString);
    }

    /** Get a variable value as a positive integer.
     * @param name The name of the variable.
     * @return int value obtained by evaluating the variable value.
     * @throws Exception (1) The variable name is not defined or (2) The variable
     * does not have an evaluated value that can be converted to a positive
     * integer.
     */

    public int getAsPositiveInteger(String name) throws Exception {
        String valueString = this.get(name).trim();
        if (!valueString.matches("^[1-9][0-9]*$"))
            throw new Exception("*** Illegal value for " + name + " (" + valueString + ") - must be a positive integer");
        return Integer.parseInt(valueString);
    }

    /** Get a variable value as a non-negative double.
     * @param name The name of the variable.
     * @return Double value obtained by evaluating the variable value.
     * @throws Exception (1) The variable name is not defined or (2) The variable
     * does not have an evaluated value that can be converted to a non-negative
     * double.
     */

    public double getAsNonNegativeDouble(String name) throws Exception {
        String valueString = this.get(name).trim();
        // At most four decimal places are accepted, and no sign.
        if (!valueString.matches("^[0-9]+(\\.[0-9]{1,4})?$"))
            throw new Exception("*** Illegal value for " + name + " (" + valueString + ") - must be a positive double");
        return Double.parseDouble(valueString);
    }

    /** Get a variable value as a double.
     * @param name The name of the variable.
     * @return Double value obtained by evaluating the variable value.
     * @throws Exception (1) The variable name is not defined or (2) The variable
     * does not have an evaluated value that can be converted to a double.
     */

    public double getAsDouble(String name) throws Exception {
        String valueString = this.get(name).trim();
        if (!valueString.matches("^[\\+\\-]?[0-9]+(\\.[0-9]{1,4})?$"))
            throw new Exception("*** Illegal value for " + name + " (" + valueString + ") - must be a positive double");
        // The "+" is removed before Double.parseDouble receives the value.
        return Double.parseDouble(valueString.replace("+", ""));
    }

    /** Get a variable value if it matches a given regex.
     * @param name  The name of the variable.
     * @param regex The regular expression that the value must match.
     * @return The value.
     * @throws Exception (1) The variable name is not defined or value is null
     * or (2) The variable value does not match the given regex.
     */

    public String getUsingRegex(String name, String regex) throws Exception {
        return this.getUsingRegex(name, regex, "");
    }

    /** Get a variable value if it matches a given regex.
     * @param name  The name of the variable.
     * @param regex The regular expression that the value must match.
     * @param reason A reason to give for illegal values.
     * @return The value.
     * @throws Exception (1) The variable name is not defined or value is null
     * or (2) The variable value does not match the given regex.
     */

    public String getUsingRegex(String name, String regex, String reason) throws Exception {
        String valueString = this.get(name);

        if (!(regex != null && regex.length() != 0))
            throw new Exception("*** Uninitialised argument");
        // Anchors are added so that the whole value must match, not just a substring of it.
        if (!regex.startsWith("^")) regex = "^" + regex;
        if (!regex.endsWith("$")) regex += "$";
        if (reason == null || reason.length() == 0) reason = "does not match (" + regex + ")";

        if (!valueString.matches(regex))
            throw new Exception("*** Illegal value for " + name + " (" + valueString + ") - " + reason);
            
        return valueString;
    }

    /** Get a variable value without evaluating it.
     * @param name The name of the variable.
     * @return The unevaluated value of the variable.
     * @throws Exception (1) The variable name is not defined.
     */

    public String getRaw(String name) throws Exception {
        return this.get(name, false);
    }

    /** Get a variable value if it exists or set it to a default value and return the default.
     * @param variableName The variable name.
     * @param defaultValue The value to use if the name does not exist.
     * @return The evaluated value of the variable, or the default for variables that do not exist.
     * @throws Exception (1) The name is null.
     */

    public String get(String variableName, String defaultValue) throws Exception {
        return get(variableName, defaultValue, true);
    }

    /** Get a variable value if it exists or set it to a default value and return the default.
     * @param variableName The variable name.
     * @param defaultValue The value to use if the name does not exist.
     * @param create       Whether to create a new entry in the table or not.
     * @return The evaluated value of the variable, or the default for variables that do not exist.
     * @throws Exception (1) The name is null or (2) The variable does not exist and is not to be created.
     */

    public String get(String variableName, String defaultValue, boolean create) throws Exception {
        if (variableName == null) throw new Exception("*** Uninitialised argument");

        // If the variable exists, it is returned evaluated. Otherwise the default is stored
        // unevaluated under the given name and returned as is.
        if (this.exists(variableName))
            return this.get(variableName);

        if (create) {
            this.add(variableName, defaultValue);
            return defaultValue;
        } else {
            throw new Exception("*** Unknown variable(s): " + Utilities.join(this.getNameVariations(variableName), ", "));
        }
    }

    /** Get the Hashtable object containing the variables.
     * @return The Hashtable object containing the variables.
     * @throws Exception (1) The variable table has not been initialised.
     */

    public Hashtable<String, String> getAll() throws Exception {
        if (this.variables == null) throw new Exception("*** variables table not initialised");
        return this.variables;
    }

    /** Get a lexically ordered list of all variable names.
     * @return String array containing all variable names for the defined system.
     * @throws Exception (1) The variable table has not been initialised.
     */

    public String[] getAllNamesInLexicalOrder() throws Exception {
        return this.getAllNames();
    }

    /** Get a sorted array of all variable names.
     * @return String array containing all variable names for the defined system.
     * @throws Exception (1) The variable table has not been initialised.
     */

    public String[] getAllNames() throws Exception {
        if (this.variables == null) throw new Exception("*** variables table not initialised");

        String[] names = new String[this.variables.size()];
        int index = 0;
        for (Enumeration e = this.variables.keys(); e.hasMoreElements();) names[index++] = (String)e.nextElement();
        Arrays.sort(names);
        return names;
    }

    /** Get an array of all variable package names. For example, the variable
     * package names for "Default.x" and "Default.y" would be "Default".
     * @return String array containing all variable package names for the defined system.
     * @throws Exception (1) The variable table has not been initialised.
     */

    public String[] getPackageNames() throws Exception {
        if (this.variables == null) throw new Exception("*** variables table not initialised");

        ArrayList<String> packageNameList = new ArrayList<String>();
        for (Enumeration e = this.variables.keys(); e.hasMoreElements();) {
            String name = (String)e.nextElement();
            // A package name is kept the first time it is seen, so the list has no duplicates and
            // follows table enumeration order, not sorted order.
            String packageName = Variable.getPackageName(name);
            if (!packageNameList.contains(packageName)) packageNameList.add(packageName);
        }

        String[] packageNames = new String[packageNameList.size()];
        packageNames = packageNameList.toArray(packageNames);
        return packageNames;
    }

    /** Get a String array of the variable names in a given package. These names have the
     * package names prepended.
     * @param packageName The package name.
     * @return array of the names of the variables in the named package, in
     * lexical order.
     * @throws Exception (1) The package name is null or (2) The variable table has not been initialised.
     */

    public String[] getAllNamesInPackage(String packageName) throws Exception {
        if (!(packageName != null)) throw new Exception("*** Uninitialised argument");
        if (this.variables == null) throw new Exception("*** variables table not initialised");

        ArrayList<String> nameList = new ArrayList<String>();
        for (Enumeration e = this.variables.keys(); e.hasMoreElements();) {
            String             vName      = (String)e.nextElement();
            String             pName      = Variable.getPackageName(vName);
            if (pName.equals(packageName))
                nameList.add(vName);
        }

        String[] names = new String[nameList.size()];
        names = nameList.toArray(names);
        Arrays.sort(names);
        return names;
    }

    /** Get a string containing name, value pairs list.
     * @param requiredArguments The required argument names, which must be present.
     * @param optionalArguments The optional argument names, which do not need to be present.
     * @return The arguments as a string list of name,value pairs.
     * @throws Exception (1) Any of the required arguments are not present.
     */

    public String getArgumentsString(String[] requiredArguments, String[] optionalArguments) throws Exception {
        String string    = "";
        String separator = " ";

        if (requiredArguments != null && requiredArguments.length > 0) {
            ArrayList<String> undefined = new ArrayList<String>();
            for (String requiredArgument : requiredArguments) {
                requiredArgument = Variable.formatName(requiredArgument);
                if (!this.exists(requiredArgument)) {
                    undefined.add(requiredArgument);
                    continue;
                }
                // The raw stored value is used, without evaluation. Embedded double quotes are
                // escaped so that each argument stays one quoted "name=value" token.
                string += separator + "\"" + requiredArgument + "=" + 
                          this.variables.get(this.getFirstNameVariationThatExists(requiredArgument)).replace("\"", "\\\"") + "\"";
                separator = " ";
            }

            // All missing required names are reported together. Note that the message has no
            // closing parenthesis.
            if (undefined.size() > 0) 
                throw new Exception("*** Unable to create arguments string (" + 
                                    Utilities.join(undefined, ", ") + " not defined");
        }

        if (optionalArguments != null && optionalArguments.length > 0) {
            for (String optionalArgument : optionalArguments) {
                optionalArgument = Variable.formatName(optionalArgument);
                // Optional arguments that are not defined are simply left out.
                if (!this.exists(optionalArgument)) continue;
                string += separator + "\"" + optionalArgument + "=" + 
                          this.variables.get(this.getFirstNameVariationThatExists(optionalArgument)).replace("\"", "\\\"") + "\"";
                separator = " ";
            }
        }

        return string;
    }

    /** Get whether a variable is defined.
     * @param name The variable name.
     * @return Whether the variable is defined.
     * @throws Exception (1) The name is not defined.
     */

    public boolean isDefined(String name) throws Exception {
	    return this.exists(name);
	}

    /** Get whether a variable name is valid.
     * @param name The variable name.
     * @return Whether the variable name is valid.
     * @throws Exception (1) The name is not defined.
     */

    public boolean isValidName(String name) throws Exception {
	    return Variable.isValidName(name);
	}

    /** Overwrite a variable value.  If the variable is already defined
     * then the defined value is overwritten by the given value, otherwise
     * the variable-value pair is added to the variables object.
     * @param variable The variable AV pair.
     * @throws Exception (1) The variable argument is not initialised.
     */

    public void overwrite(AV variable) throws Exception {
        if (variable == null) throw new Exception("*** Uninitialised argument");
        this.overwrite(variable.getAttribute(), variable.getValue());
    }

    /** Overwrite a variable value.  If the variable is already defined
     * then the defined value is overwritten by the given value, otherwise
     * the variable-value pair is added to the variables object.
     * @param variable The variable name.
     * @param value    The value.
     * @throws Exception (1) The variable or value argument is not initialised.
     */

    public void overwrite(String variable, String value) throws Exception {
        if (!(variable != null && value != null))
            throw new Exception("*** Uninitialised argument(s)");

        variable = Variable.formatName(variable);

        this.variables.put(variable, value);
    }

    /** Set a variable value.  If the variable is already defined
     * then the defined value is overwritten by the given value, otherwise
     * the variable-value pair is added to the variables object.
     * @param string - the string containing the variable -value pair.
     * @throws Exception (1) The string is null.
     */
     
    public void set(String string) throws Exception {
        if (string == null) throw new Exception("*** Uninitialised argument");
        AV av = new AV(string);
        this.set(av.getAttribute(), av.getValue());
    }

    /** Set a variable value.  If the variable is already defined
     * then the defined value is overwritten by the given value, otherwise
     * the variable-value pair is added to the variables object.
     * @param variable The variable AV pair.
     * @throws Exception (1) The variable argument is not initialised.
     */

    public void set(AV variable) throws Exception {
        if (variable == null) throw new Exception("*** Uninitialised argument");
        this.set(variable.getAttribute(), variable.getValue());
    }

    /** Set a variable value.  If the variable is already defined
     * then the defined value is overwritten by the given value, otherwise
     * the variable-value pair is added to the variables object.
     * @param variable The variable name.
     * @param value    The value.
     * @throws Exception (1) The variable or value argument is not initialised.
     */

    public void set(String variable, String value) throws Exception {
        // set() and overwrite() both replace any existing value.
        if (!(variable != null && value != null))
            throw new Exception("*** Uninitialised argument(s)");

        variable = Variable.formatName(variable);

        this.variables.put(variable, value);
    }

    /** Initialise the variables data object.
     */

    public void initialise() {
	    // Replaces the table with an empty one. Objects built from a shared table keep the old
	    // one.
	    this.variables = new Hashtable<String, String>();
	}

    /** Display the variables.  The variables are displayed in case-insensitive lexical order.
     */

    public void display() throws Exception {
        this.display(System.out, "");
    }

    /** Display the variables using a given first line indent.
     * @param firstLineIndent The first line indent, which is usually a set of spaces.
     */

    public void display(String firstLineIndent) throws Exception {
        this.display(System.out, firstLineIndent);
    }

    /** Display the variables.  The variables are displayed in case-insensitive lexical order.
     * @param out A PrintStream object.
     */

    public void display(PrintStream out) throws Exception {
        this.display(out, "");
    }

    /** Display the variables using a given first line indent.
     * @param out             A PrintStream object.
     * @param firstLineIndent The first line indent, which is usually a set of spaces.
     */

    public void display(PrintStream out, String firstLineIndent) throws Exception {
        out.println(firstLineIndent + "Variables");
        // Names are sorted in lower case, and the table maps them back to their original spelling.
        // Two names that differ only in case share one lower-case entry, so the later one replaces
        // the earlier and only that one is shown.
        String[] names = new String[this.variables.size()];
        Hashtable<String, String> nameTable = new Hashtable<String, String>();
        int index = 0;
        for (Enumeration e = this.variables.keys(); e.hasMoreElements();) {
            String name = (String)e.nextElement();
            names[index++] = name.toLowerCase();
            nameTable.put(name.toLowerCase(), name);
        }
        Arrays.sort(names);
        for (String name : names) {
            out.println(firstLineIndent + "\t" + nameTable.get(name) + ": (" + this.variables.get(nameTable.get(name)) + ")");
        }
    }

    /** Get the first name variation of the given name that exists in the table.
     * @param name The name to look for variations of.
     * @return The first name variation found.
     * @throws Exception (1) No name variation exists.
     */

    public String getFirstNameVariationThatExists(String name) throws Exception {
	    String foundName = "";

        // Returns the first variation in longest-first order that exists in the table.
        for (String nameVariation : this.getNameVariations(name)) {
            if (this.variables.containsKey(nameVariation)) {
                foundName = nameVariation;
        	    break;
            }
        }

        // When no variation exists, all variations are listed in the error.
        if (foundName.length() == 0)
            throw new Exception("*** Cannot find any of (" +
                                Utilities.join(this.getNameVariations(name), ", ") + ")");

    	return foundName;
    }

    /** Get the possible variations of a name, such as the trailing parts of a dotted
     * name, the name without separators, a camel case form and forms with the case of
     * the first letter changed.  This is to allow maximum flexibility when creating
     * these names in configuration files and elsewhere.
     * @param name The variable name.
     * @return The variations ordered by length, longest first.
     * @throws Exception (1) The name is uninitialised/empty.
     */

    public ArrayList<String> getNameVariations(String name) throws Exception {
    	// Builds every name form that lookups try, so that "a.b.c" can also be found as "b.c",
    	// "c", "abc", "aBC" and first-letter case swaps. The result is ordered longest first, and
    	// get() relies on this to pick the most specific existing key.
    	if (name == null || name.trim().length() == 0) throw new Exception("*** Uninitialised argument");
    	name = name.trim();

        name = Variable.formatName(name);
        // A "?" splits the name into a base and an attribute query. The query part is parsed into
        // attribute strings, and each base variation is later given a "?attr=value" form.
        int questionPosition = name.indexOf("?");
        ArrayList<String> attributeStrings = new ArrayList<String>();

        if (questionPosition >= 0) {
            // A "?" at the very start or end leaves either no base name or no query to parse, so
            // such a name is rejected.
            if (questionPosition == 0 || questionPosition >= name.length()-1)
        	    throw new Exception("*** Illegal name (" + name + ") - cannot create variations");

            for (AV av : Utilities.parseHttpGetString(name.substring(questionPosition+1))) {
                attributeStrings.add(av.toString("="));
            }

            name = name.substring(0, questionPosition);
        }

    	ArrayList<String> nameVariations = new ArrayList<String>();
    	ArrayList<String> additionalNameVariations = new ArrayList<String>();
    	nameVariations.add(name);

    	//  Add each trailing part of the name by repeatedly slicing off the first element.
    	//  For example, part0.part1.part2 gives part1.part2 and part2.

    	String originalName = name;
    	// Each pass slices off everything up to and including the first dot. "p0.p1.p2" therefore
    	// adds "p1.p2" and then "p2", and the loop ends once no dot remains.
    	for (int position = name.indexOf("."); position >= 0; position = name.indexOf(".")) {
    	    // A trailing dot would leave an empty tail variation, so the name is rejected as
    	    // malformed. The check only sees the current remainder, so "a..b" passes here as ".b"
    	    // and then "b".
    	    if (position >= name.length()-1) throw new Exception("*** Malformed name (" + originalName + ")");
    	    name = name.substring(position+1);
    	    nameVariations.add(name);
    	}

    	//  Remove all of the separators to get the pieces of the name.

    	String alternative = originalName.replace(".", "");
    	// Every variation list is guarded against duplicates before adding. For example, a name
    	// without dots gives the same string here as the original.
    	if (!nameVariations.contains(alternative)) nameVariations.add(alternative);

    	//  Remove separators and upper case the first letter of the pieces after part0.
    	//  For example, part0 followed by Part1 then Part2.

    	String[] parts = originalName.split("\\.");
    	// Builds the camel case form: the first part is kept as is, and the first letter of each
    	// later part is upper-cased. "net.host.port" becomes "netHostPort". Empty parts, which
    	// come from doubled dots, are skipped.
    	alternative = parts[0];
    	for (int i = 1; i < parts.length; i++) {
    	    if (parts[i].length() > 0) alternative += parts[i].substring(0, 1).toUpperCase() + 
        		                                      (parts[i].length() > 1 ? parts[i].substring(1) : "");
    	}
    	if (!nameVariations.contains(alternative)) nameVariations.add(alternative);

    	// This step only applies to two-part names. It adds "p0." followed by p0 with a lowered
    	// first letter and p1 with a raised first letter. "Db.port" gives "Db.dbPort".
    	if (parts.length == 2 && parts[0].length() > 0 && parts[1].length() > 0) {
    	    String suffix = parts[0].substring(0, 1).toLowerCase() + 
    	    	            (parts[0].length() > 1 ? parts[0].substring(1) : "");
    	    suffix += parts[1].substring(0, 1).toUpperCase() + 
    	    	      (parts[1].length() > 1 ? parts[1].substring(1) : "");
    	    // The guard tests alternative, not the string being added. The added form is therefore
    	    // only skipped when the camel case form is already present.
    	    if (!nameVariations.contains(alternative)) nameVariations.add(parts[0] + "." + suffix);
    	}

    	//  Create the remaining variations by switching the case of the first letter
    	//  of each variation.

        ArrayList<String> others = new ArrayList<String>();
    	for (String candidate : nameVariations) {
    	    // The ".+" in these patterns needs at least two characters, so single-letter names get
    	    // no case-swapped form.
    	    if (candidate.matches("^[A-Z].+$")) {
        		others.add(candidate.substring(0, 1).toLowerCase() + 
        		           (candidate.length() > 1 ? candidate.substring(1) : ""));
    	    }
    	    if (candidate.matches("^[a-z].+$")) {
        		others.add(candidate.substring(0, 1).toUpperCase() + 
        		           (candidate.length() > 1 ? candidate.substring(1) : ""));
    	    }
    	}
    	// Case-swapped forms are gathered in a separate list first. Adding them to nameVariations
    	// while iterating it would throw ConcurrentModificationException.
    	for (String candidate : others) if (!nameVariations.contains(candidate)) nameVariations.add(candidate);

    	// Query-suffixed forms are also collected separately before being appended, for the same
    	// iteration reason.
    	for (String nameVariation : nameVariations)
            this.addAdditionalNameVariations(nameVariation, additionalNameVariations, attributeStrings);
        for (String additionalNameVariation : additionalNameVariations) {
            nameVariations.add(additionalNameVariation);
        }

    	//  Sort the name variations by length, longest first; equal lengths are ordered
    	//  with the later added variation first.

    	String[] keys = new String[nameVariations.size()];

    	// Each sort key is the zero-filled length followed by the zero-filled index, so the keys
    	// sort by length and then by insertion order. A name of length 7 at index 3 gives
    	// "0007_0003". Lengths or counts above 9999 would break this ordering.
    	for (int i = 0; i < keys.length; i++) {
    	    keys[i] = Utilities.zeroFill(nameVariations.get(i).length(), 4) + "_" + Utilities.zeroFill(i, 4);
    	}
	    Arrays.sort(keys);

    	ArrayList<String> variations = new ArrayList<String>();
    	// Walking the sorted keys backwards gives longest first, and within equal lengths the
    	// later-added variation comes first.
    	for (int i = keys.length-1; i >= 0; i--) {
    	    // The index is recovered from the part of the key after the underscore, which points
    	    // back into nameVariations.
    	    String[] bits = keys[i].split("_");
    	    int index = Integer.parseInt(bits[1]);
    	    variations.add(nameVariations.get(index));
    	}

        //  Return the sorted name variations.

    	return variations;
    }

    /** Check whether a variable is a defined integer.
     * @param  variable  The name of the variable.
     * @return Whether the variable is an integer.
     */

    public boolean isInteger(String variable) throws Exception {
        return this.validate(variable, INTEGER_PATTERN, INTEGER_STRING).length() == 0;
    }

    /** Check whether a variable is a defined positive integer.
     * @param  variable  The name of the variable.
     * @return Whether the variable is a positive integer.
     */

    public boolean isPositiveInteger(String variable) throws Exception {
        return this.validate(variable, POSITIVE_INTEGER_PATTERN, POSITIVE_INTEGER_STRING).length() == 0;
    }

    /** Check whether a variable is a defined non negative integer.
     * @param  variable The name of the variable.
     * @return Whether the variable is a non-negative integer.
     */

    public boolean isNonNegativeInteger(String variable) throws Exception {
        return this.validate(variable, NON_NEGATIVE_INTEGER_PATTERN, NON_NEGATIVE_INTEGER_STRING).length() == 0;
    }

    /** Check whether a variable is a defined integer in a specified range.
     * @param  variable The name of the variable.
     * @param  min      The bottom of the range.
     * @param  max      The top of the range.
     * @return          Whether the variable is an integer for the given range.
     */

    public boolean isInteger(String variable, int min, int max) throws Exception {
        String result = this.validate(variable, INTEGER_PATTERN, INTEGER_STRING);
        if (result.length() > 0) return false;
        // The range is checked only after the pattern test, so an invalid value returns false even
        // when min > max.
        if (min > max) throw new Exception("*** Impossible range (" + min + "-" + max + ")");
        // The value has already passed the pattern check above, and that pattern allows at most 8
        // digits, so parseInt cannot overflow here. A leading "+" is accepted by parseInt.
        int intValue = Integer.parseInt(this.get(variable));
        return intValue >= min && intValue <= max;
    }

    /** Check whether a variable is a defined positive integer in a specified range.
     * @param  variable The name of the variable.
     * @param  min      The bottom of the range.
     * @param  max      The top of the range.
     * @return          Whether the variable is an integer for the given range.
     */

    public boolean isPositiveInteger(String variable, int min, int max) throws Exception {
        String result = this.validate(variable, POSITIVE_INTEGER_PATTERN, POSITIVE_INTEGER_STRING);
        if (result.length() > 0) return false;
        if (min > max) throw new Exception("*** Impossible range (" + min + "-" + max + ")");
        int intValue = Integer.parseInt(this.get(variable));
        return intValue >= min && intValue <= max;
    }

    /** Check whether a variable is a defined non-negative integer in a specified range.
     * @param  variable The name of the variable.
     * @param  min      The bottom of the range.
     * @param  max      The top of the range.
     * @return          Whether the variable is an integer for the given range.
     */

    public boolean isNonNegativeInteger(String variable, int min, int max) throws Exception {
        String result = this.validate(variable, NON_NEGATIVE_INTEGER_PATTERN, NON_NEGATIVE_INTEGER_STRING);
        if (result.length() > 0) return false;
        if (min > max) throw new Exception("*** Impossible range (" + min + "-" + max + ")");
        int intValue = Integer.parseInt(this.get(variable));
        return intValue >= min && intValue <= max;
    }

    /** Validate a variable value using a given pattern - anchors are automatically
     * added at the start and finish if not present.
     * @param  variable The name of the variable.
     * @param  pattern  The pattern to use.
     * @return An empty string if the value matches the pattern or an error message
     * if it does not.
     * @throws Exception (1) The variable or pattern is uninitialised or empty.
     */

    public String validate(String variable, String pattern) throws Exception {
        return this.validate(variable, pattern, "");
    }

    /** Validate a variable value using a given pattern - anchors are automatically
     * added at the start and finish if not present.
     * @param  variable    The name of the variable.
     * @param  pattern     The pattern to use.
     * @param  expressType What to express the pattern as (if the user wants this in a different form).
     * @return An empty string if the value matches the pattern or an error message
     * if it does not.
     * @throws Exception (1) The variable or pattern or expressType is uninitialised or empty.
     */

    public String validate(String variable, String pattern, String expressType) throws Exception {
        if (variable == null || variable.length() == 0 || pattern == null || pattern.length() == 0 ||
            expressType == null) throw new Exception("*** Uninitialised argument(s)");

        if (!pattern.startsWith("^")) pattern = "^" + pattern;
        if (!pattern.endsWith("$")) pattern += "$";

        String value = this.get(variable);

        // The pattern is matched against the evaluated value. expressType, when given, replaces
        // the regex text in the message.
        if (!value.matches(pattern)) return "Value (" + value + ") for (" + variable +
                                            ") does not match (" +
                                            (expressType.length() == 0 ? pattern : expressType) + ")";
        
        return "";
    }
 
    /** Provide tests for the class.
     */

    public static void main(String[] argStrings) throws Exception {
        Variables variables = new Variables();

        // set() stores values without checking references. This data holds a cycle a -> e -> a,
        // which only shows up when the values are evaluated.
        variables.set("a=$b/$c+($e)");
        variables.set("b=$c $d $e");
        variables.set("c=12");
        variables.set("d=18");
        variables.set("e=$a/src");
    }

    private void checkDependencies(String variable, String newValue) throws Exception {
        this.checkDependencies(true, variable, newValue);
    }

    /**
     * The dependency table is static, so it is shared by all instances. It is always recreated
     * when recalculateTable is true.
     */
    private void checkDependencies(boolean recalculateTable, String variable, String newValue) throws Exception {
        if (variable == null || variable.length() == 0 || newValue == null) throw new Exception("*** Uninitialised argument(s)");
        if (dependencyTable == null || recalculateTable) dependencyTable = new Hashtable<String, ArrayList<String>>();
        ArrayList<String> dependencyList = this.getVariables(newValue);
        // Only a direct self reference among the collected names is rejected.
        if (dependencyList.contains(variable)) throw new Exception("*** Circular reference when setting " +
                                           variable + " to: " + newValue);
    }

    /**
     * Lists the variables reached by fully expanding the value, each name once, in order of first
     * substitution. Name resolution follows the same rules as evaluate().
     */
    private ArrayList<String> getVariables(String value) throws Exception {
        if (value == null) throw new Exception("*** Uninitialised argument");
        String originalValue = value;

        ArrayList<String> variableList = new ArrayList<String>();
        boolean finished = false;
        do {
            Matcher matcher = variableNamePattern.matcher(value);
            finished = true;
            if (matcher.find()) {
                String newValue      = "";
                int    startPosition = matcher.start();
                int    endPosition   = matcher.end();
                String group         = matcher.group();

                String prefix = startPosition == 0 ? "" : value.substring(0, startPosition);
                String suffix = endPosition >= value.length() ? "" : value.substring(endPosition);

                String variableName = group.substring(1);
                variableName = Variable.formatName(variableName);
                if (!this.variables.containsKey(variableName)) {
                    ArrayList<String> alternatives = new ArrayList<String>();
                    for (Enumeration e = this.variables.keys(); e.hasMoreElements();) {
                        String key = (String)e.nextElement();
                        if (key.toLowerCase().endsWith("." + variableName.toLowerCase())) alternatives.add(key);
                    }
                    if (alternatives.size() > 1)
                        throw new Exception("*** Multiple alternatives for (" + variableName + "): (" +
                                            Utilities.join(alternatives, ", ") + ")");
                    if (alternatives.size() == 0)
                        throw new Exception("*** Unknown variable (" + variableName + ") when evaluating (" +
                                            originalValue + ")");
                    variableName = alternatives.get(0);
                }

                // Substitution continues while names are recorded. A value that refers back to
                // itself without end keeps this loop running.
                if (!variableList.contains(variableName)) variableList.add(variableName);

                String variableValue = this.variables.get(variableName);

                newValue = prefix + variableValue + suffix;
                value = newValue;
                finished = false;
            }
        } while (!finished);

        return variableList;
    }

    /**
     * Appends "variation?attr" for the single parsed attribute. With no attributes this does
     * nothing. More than one attribute is rejected, because only one suffixed form is built per
     * variation.
     */
    private void addAdditionalNameVariations(String nameVariation,
                                             ArrayList<String> additionalNameVariations,
                                             ArrayList<String> attributeStrings) throws Exception {
        if (nameVariation == null || nameVariation.length() == 0 || additionalNameVariations == null)
            throw new Exception("*** Uninitialised argument(s)");
        if (attributeStrings == null || attributeStrings.size() == 0) return;
        if (attributeStrings.size() > 1) throw new Exception("*** Only one attribute supported");
        additionalNameVariations.add(nameVariation + "?" + attributeStrings.get(0));
    }

}
