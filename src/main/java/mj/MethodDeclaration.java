/*
 * Holds a method's scope, static or instance flag, return type, name, parameter and exception
 * lists and body lines, and prints them as Java source. The string constructor passes each value
 * through the setters, which split comma-separated parameter and exception text into arrays. write
 * prints the generated JavaDoc, then the declaration with an opening brace, then every stored body
 * line, then the closing brace. writeDeclaration and writeSpecification share outputSpecification,
 * which wraps long parameter lists, while getSignature gives a compact name-and-types form.
 */
package mj;

import java.io.PrintStream;
import java.util.ArrayList;

/**
 * <p>A method made up of declaration lines.
 *
 */
public class MethodDeclaration
    {
    /**
     * Once a declaration line has this many characters, a further parameter moves to a new line;
     * the leading tab is not counted.
     */
    private static final int MAX_LINE_LENGTH = 100;

    private String          scope       = "";
    private boolean         instance    = false;
    private String          returnType  = "";
    private String          name        = "";
    /**
     * Stays null when the no-argument constructor is used, so every reader checks for null before
     * looping.
     */
    private String[]        parameters  = null;
    private String[]        exceptions  = null;

    /**
     * Body lines are stored without indentation; write adds two tabs to each.
     */
    private ArrayList<String> lines     = new ArrayList<String>();

    public MethodDeclaration ()
        {
        }

    /**
     * The setters reject null scope, return type and name with an exception, but turn null
     * parameter or exception strings into empty arrays.
     */
    public MethodDeclaration (String scope, boolean instance, String returnType, String name, String parametersString, String exceptionsString) throws Exception
        {
        setScope (scope);
        setInstance (instance);
        setReturnType (returnType);
        setName (name);
        setParameters (parametersString);
        setExceptions (exceptionsString);
        }

    public void add () throws Exception
        {
        add ("");
        }

    public void add (String line) throws Exception
        {
        // A null line is stored as an empty string, so write prints it as a blank indented line.
        lines.add (line == null ? "" : line);
        }

    public String getSignature ()
        {
        String signature = name + "(";

        if (parameters != null && parameters.length > 0)
            {
            String separator = "";
            for (String parameter : parameters)
                {
                // The last space-separated word, the parameter name, is blanked and the rest
                // rejoined, so "final int count" gives "final int" and "String[] names" gives
                // "String[]"; types are joined by "," with no space.
                String[] bits = parameter.split (" ");
                bits[bits.length - 1] = "";
                parameter = Utilities.join (bits, " ").trim ();
                signature += separator + parameter;
                separator = ",";
                }
            }

        return signature + ")";
        }

    public void write (PrintStream out) throws Exception
        {
        writeJavaDoc (out);
        writeDeclaration (out);

        // Each body line gets two tabs, and the closing brace gets one.
        for (String line : lines)
            out.println ("\t\t" + line);

        out.println ("\t}");
        }

    public void writeJavaDocAndDeclaration (PrintStream out) throws Exception
        {
        writeJavaDoc (out);
        writeDeclaration (out);
        }

    public void writeJavaDoc (PrintStream out) throws Exception
        {
        if (out == null)
            throw new Exception ("*** Uninitialised argument");

        out.println ();
        for (String line : getJavaDocLines ())
            out.println ("\t" + line);
        }

    public void writeDeclaration (PrintStream out) throws Exception
        {
        out.println ();
        outputSpecification (out);
        out.println ();
        out.println ("\t{");
        }

    public void writeSpecification (PrintStream out) throws Exception
        {
        outputSpecification (out);
        out.println (";");
        }

    public ArrayList<String> getJavaDocLines ()
        {
        // Create a new JavaDoc structure...

        ArrayList<String> lines = new ArrayList<String> ();

        // Create the JavaDoc's summary line...

        lines.add ("/**");
        // For name "run", scope "public", instance true and return type "void", this gives " *
        // run: public instance method"; an empty return type reports a constructor instead.
        lines.add (" * " + name +
                   ":" + (scope.length () > 0 ? " " + scope : "") +
                   (instance ? " instance" : " class (static)") +
                   (returnType.length () == 0 ? " constructor" : " method")
                  );

        // Describe the method's parameters...

        if (parameters != null && parameters.length > 0)
            for (String parameter : parameters)
                {
                // Each stored parameter has already been split on commas, so this usually yields
                // one element and the whole text follows @param, for example " * @param int
                // count".
                String[] bits = parameter.split ("[ ]*,[ ]*"); /// any white-space then the comma then more white-space
                lines.add (" * @param " + bits[bits.length - 1]);
                }

        // Describe the method's return value...

        if (returnType.length () > 0)
            lines.add (" * @return " + getReturnText ());

        // Finish and deliver the JavaDoc.

        lines.add ("*/");

        return lines;
        }

    public String getScope ()
        {
        return scope;
        }

    public void setScope (String scope) throws Exception
        {
        if (scope == null) throw new Exception ("*** Uninitialised argument");
        this.scope = scope;
        }

    public boolean getInstance ()
        {
        return instance;
        }

    public boolean isInstance ()
        {
        return instance;
        }

    public void setInstance (String instanceString) throws Exception
        {
        if (instanceString == null) throw new Exception ("*** Uninitialised argument");
        // Only "true", in any letter case, gives true; any other text gives false.
        instance = Boolean.parseBoolean (instanceString);
        }

    public void setInstance (boolean instance) throws Exception
        {
        this.instance = instance;
        }

    public String getReturnType ()
        {
        return returnType;
        }

    public void setReturnType (String returnType) throws Exception
        {
        if (returnType == null) throw new Exception ("*** Uninitialised argument");
        this.returnType = returnType;
        }

    public String getName ()
        {
        return name;
        }

    public void setName (String name) throws Exception
        {
        if (name == null) throw new Exception ("*** Uninitialised argument");
        this.name = name;
        }

    public String[] getParameters ()
        {
        return parameters;
        }

    public void setParameters (String parametersString) throws Exception
        {
        if (parametersString == null) // an empty list is valid
            {
            parameters = new String[0];
            return;
            }

        // The commas and any spaces around them are dropped, so "int a , String b" becomes ["int
        // a", "String b"]. An empty string is not treated like null: it yields one empty element.
        parameters = parametersString.split ("[ ]*,[ ]*");
        }

    public void setParameters (String[] parameters) throws Exception
        {
        if (parameters == null) throw new Exception ("*** Uninitialised argument");
        this.parameters = parameters;
        }

    public String[] getExceptions ()
        {
        return exceptions;
        }

    public void setExceptions (String exceptionsString) throws Exception
        {
        if (exceptionsString == null) // an empty list is valid
            {
            exceptions = new String[0];
            return;
            }

        exceptions = exceptionsString.split ("[ ]*,[ ]*");
        }

    public void setExceptions (String[] exceptions) throws Exception
        {
        if (exceptions == null) throw new Exception ("*** Uninitialised argument");
        this.exceptions = exceptions;
        }

    @Override
    public String toString ()
        {
        String line = "scope:" + scope;
        line += ", instance:" + instance;
        line += ", returnType:" + returnType;
        line += ", name:" + name;
        // Arrays concatenated here print their type-and-hash form, not their elements.
        line += ", parameters:" + parameters;
        line += ", exceptions:" + exceptions;

        return line;
        }

    public String toString (String delimiter)
        {
        // Same fields and order as toString(), without labels and joined by the caller's
        // delimiter.
        String line = "" + scope;
        line += delimiter + instance;
        line += delimiter + returnType;
        line += delimiter + name;
        line += delimiter + parameters;
        line += delimiter + exceptions;

        return line;
        }

    private void outputSpecification (PrintStream out) throws Exception
        {
        if (out == null) throw new Exception ("*** Uninitialised argument");

        // With scope "public", instance false, return type "int" and name "sum", this builds
        // "public static int sum(". Empty scope or return type adds no stray space.
        String lineRoot = scope + (scope.length () > 0 ? " " : "");
        lineRoot       += (instance ? "" : "static ");
        lineRoot       += (returnType.length () > 0 ? returnType + " " : "");
        lineRoot       += name + "(";

        out.print ("\t" + lineRoot);

        int lineLength = lineRoot.length ();

        if (parameters != null && parameters.length > 0)
            {
            boolean hasParameters = false;
            String  separator     = "";

            for (String parameter : parameters)
                {
                // hasParameters keeps the first parameter on the opening line however long it is.
                // The test leaves out the two-character separator, so with lineLength 95 a
                // 6-character parameter stays on the line and reaches 103.
                if (hasParameters && lineLength + parameter.length () > MAX_LINE_LENGTH) // wrap onto a new, indented line
                    {
                    // The comma goes at the end of the old line, so the separator is reset. The
                    // new line is padded with spaces as wide as lineRoot, which lines the
                    // parameter up under the first one.
                    out.println (",");
                    out.print ("\t" + " ".repeat (lineRoot.length ())); // use a string of spaces
                    separator = "";
                    lineLength = lineRoot.length ();
                    }

                out.print (separator + parameter);
                lineLength += separator.length () + parameter.length ();
                hasParameters = true;
                separator = ", ";
                }
            }

        out.print (")");

        // The throws clause goes on the last parameter line and is never wrapped.
        if (exceptions != null && exceptions.length > 0)
            out.print (" throws " + Utilities.join (exceptions, ", "));
        }

    private String getReturnText ()
        {
        String string = "";
        if (name.matches ("^[gs]et.+$"))
            string = "";

        return string;
        }

    }
