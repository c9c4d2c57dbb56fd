package mj;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Scanner;

/**
 * Handles processing of arguments for Java applications. Features: * reporting
 * or prompting for required arguments if not provided by the user * optionally
 * prompting for non-compulsory arguments (ALL or NONE only) * positional or
 * named (name=value) arguments * remapping the default value (.) to blank *
 * remapping encoded spaces, quotes, equals, apostrophes and ampersands
 */
public class ArgumentsManager {

    // Constants
    private static final String DEFAULT_VALUE = "."; // Always regarded as blank

    // Class-related data
    private static ArrayList<String> argumentsList = new ArrayList<>();
    private static Hashtable<String, String> arguments = new Hashtable<>();
    /**
     * errors is never reset in initialise, so errors from an earlier call in the same process are
     * reported again.
     */
    private static ArrayList<String> errors = new ArrayList<>();

    public static void initialise(String[] argStrings, String[] required, String[] optional) {
        initialise(argStrings, Utilities.join(required, ","), Utilities.join(optional, ","), false);
    }

    public static void initialise(String[] argStrings, String[] required, String[] optional, boolean promptForInput) {
        initialise(argStrings, Utilities.join(required, ","), Utilities.join(optional, ","), promptForInput);
    }

    public static void initialise(String[] argStrings, String requiredList, String optionalList) {
        initialise(argStrings, requiredList, optionalList, false);
    }

    // Initialise - passed arguments from the operating system, a list (string) of required argument names (in order the user enters them) and a list of optional arguments
    public static void initialise(String[] argStrings, String requiredList, String optionalList, boolean promptForInput) {
        // Initialise variables
        argumentsList = new ArrayList<>();
        // Both tables are reset on each call so earlier values do not leak in, but errors is not
        // reset.
        arguments = new Hashtable<>();

        // Process arguments
        if (argStrings != null) {
            parseArgStrings(argStrings, requiredList, optionalList);
        }

        // Check for any ommitted required arguments or optional arguments
        String omissions = "";
        String separator = "";
        String plural = "";

        // Analyse variable list for omitted values
        for (String requiredArgument : requiredList.split(",")) {
            if (requiredArgument.trim().length() == 0) {
                continue;
            }

            requiredArgument = requiredArgument.trim().toLowerCase();

            if (!arguments.containsKey(requiredArgument)) {
                omissions += separator + requiredArgument;
                separator = ", ";
            }
        }

        // Optional arguments count as omissions only when prompting, so prompting asks for all of
        // them.
        if (promptForInput) {
            for (String optionalArgument : optionalList.split(",")) {
                if (optionalArgument.trim().length() == 0) {
                    continue;
                }

                optionalArgument = optionalArgument.trim().toLowerCase();

                if (!arguments.containsKey(optionalArgument)) {
                    omissions += separator + optionalArgument;
                    separator = ", ";
                }
            }
        }

        if (omissions.length() > 0) {
            if (promptForInput) {
                Scanner keyboard = new Scanner(System.in);

                // Prompt for remaining values
                for (String missing : omissions.split("[ ]*,[ ]*")) {
                    String text = missing.replace("_", " ");

                    // Capitalise the prompt text
                    text = text.substring(0, 1).toUpperCase() + (text.length() > 1 ? text.substring(1) : "");
                    String lctext = text.substring(0, 1).toLowerCase() + (text.length() > 1 ? text.substring(1) : "");

                    // Keep prompting until a value is entered
                    String value = "";

                    // Blank input is rejected; reaching end of standard input makes nextLine
                    // throw.
                    while (value.length() == 0) {
                        System.out.print(text + " > ");
                        value = keyboard.nextLine().trim();

                        if (value.length() > 0) {
                            break;
                        }

                        System.out.println("*** You need to enter a value for " + lctext + " ***");
                    }

                    // Prompted values bypass argumentsList, so display does not show them, but get
                    // does return them.
                    arguments.put(missing, value);
                }

                omissions = "";
            } else {
                plural = omissions.indexOf(",") >= 0 ? "s" : "";
                System.out.println("Arguments Error: The following required argument" + plural + " not supplied: " + omissions);
            }
        }

        // Display inconsistencies
        for (String error : errors) {
            System.out.println("Arguments Error: " + error);
        }

        // Exit early if errors detected
        if (omissions.length() + errors.size() > 0) {
            System.exit(1);
        }
    }

    // Display the arguments list
    public static void display() throws Exception {
        display(System.out);
    }

    // Display method
    public static void display(PrintStream out) throws Exception {
        out.println("Arguments");
        for (String variable : argumentsList) {
            out.println("\t" + variable + ": " + arguments.get(variable));
        }
    }

    // Method to retrieve an argument value
    public static String get(String argumentName) {
        // Returns value provided by the argument name or "".
        return get(argumentName, "");
    }

    /**
     * A stored "." or an empty value both yield defaultValue, so "." lets the user pass a blank
     * positionally.
     */
    public static String get(String argumentName, String defaultValue) {
        // Match arguments exactly (case-sensitive) or insenstive
        if (arguments.containsKey(argumentName) && arguments.get(argumentName).length() > 0) {
            // Match case-sensitive name
            return arguments.get(argumentName).equals(DEFAULT_VALUE) ? defaultValue : arguments.get(argumentName);
        }
        // Argument name not found (exactly), try using the lower-case version (case-insensitive)
        argumentName = argumentName.toLowerCase();
        if (arguments.containsKey(argumentName) && arguments.get(argumentName).length() > 0) {
            // Match case-insensitive name
            return arguments.get(argumentName).equals(DEFAULT_VALUE) ? defaultValue : arguments.get(argumentName);
        }

        // Name not found
        return defaultValue;
    }

    private static void parseArgStrings(String[] argStrings, String requiredList, String optionalList) {
        String[] requiredArguments = getArrayFromList(requiredList); // [] never null
        String[] optionalArguments = getArrayFromList(optionalList);

        int index = -1;
        boolean usingPositionalArguments = true;
        String lastName = "";

        // Remap spaces etc
        for (int i = 0; i < argStrings.length; i++) {
            // Spaces can be encoded as "+space+", "+sp+" or "+b+". The caller's array is modified
            // in place.
            argStrings[i] = argStrings[i].replace("+space+", " ");
            argStrings[i] = argStrings[i].replace("+sp+", " ");
            argStrings[i] = argStrings[i].replace("+b+", " ");
        }

        // Process the arguments list
        for (String argString : argStrings) {
            index++;

            // Check whether using named variables (if first or subsequent arguments are named)
            int equalsPosition = argString.indexOf("=");

            // An equals sign after a question mark is part of the value, not a name separator
            int questionPosition = argString.indexOf("?");
            if (equalsPosition >= 0 && questionPosition >= 0 && questionPosition < equalsPosition) {
                equalsPosition = -1;
            }

            // Based on this argument string, create the variable name and the assigned value (if any)
            String variable = "";
            String value = "";

            if (equalsPosition < 0) {
                // Using positional arguments (without names)
                // Check whether we were previously parsing a named argument
                value = unsanitise(argString);

                if (!usingPositionalArguments) {
                    // Once any argument is named, all later ones must be named too; otherwise an
                    // error is recorded and the value is dropped.
                    errors.add("Argument " + (index + 1) + " - name required, as previous argument is named (" + lastName + ")");
                } else {
                    // Positional arguments fill the required names first, then the optional ones.
                    // Extra arguments get an empty name and are silently skipped.
                    if (index < requiredArguments.length) {
                        variable = requiredArguments[index];
                    } else {
                        if (index < requiredArguments.length + optionalArguments.length) {
                            variable = optionalArguments[index - requiredArguments.length];
                        }
                    }
                }
            } else {
                // Using named arguments
                usingPositionalArguments = false;
                variable = argString.substring(0, equalsPosition).trim().toLowerCase();

                // "name=" with nothing after it stores an empty value, which get treats as absent.
                if (equalsPosition < argString.length() - 1) {
                    value = unsanitise(argString.substring(equalsPosition + 1));
                }
            }

            // Skip arguments without a variable name
            if (variable.length() == 0) {
                continue;
            }

            // Record name for alternate use if previous use named variables
            variable = variable.toLowerCase();

            if (!usingPositionalArguments) {
                lastName = variable;
            }

            // Add entry to lookup tables
            if (arguments.containsKey(variable)) {
                errors.add("Duplicate argument name (" + variable + ")");
            } else {
                // Link variable value to name and record order of addition
                arguments.put(variable, value);
                argumentsList.add(variable);
            }
        }
    }

    private static String[] getArrayFromList(String list) {
        ArrayList<String> itemsList = new ArrayList<>();

        for (String part : list.split(",")) {
            part = part.trim();

            if (part.length() > 0) {
                itemsList.add(part.toLowerCase());
            }
        }

        String[] items = new String[itemsList.size()];
        items = itemsList.toArray(items);
        return items;
    }

    /**
     * Decoding happens after the "=" split, so an encoded "__equals__" in a value never acts as a
     * separator.
     */
    private static String unsanitise(String value) {
        value = value.trim();
        value = value.replace("__quote__", "\"");
        value = value.replace("__equals__", "=");
        value = value.replace("__apostrophe__", "\'");
        value = value.replace("__ampersand__", "&");

        return value;
    }

}
