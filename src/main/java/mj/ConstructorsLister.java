/*
 * Uses reflection to load a class by name and gather its public constructors, keeping those
 * declared by the class itself apart from those whose declaring class is another one. The lookup
 * methods load the class with Class.forName, split its constructors into two lists by the STATIC
 * modifier bit, and keep each list ordered through add, by name and then by parameter count.
 * listConstructors does the same gathering and prints each list through showCollection, which
 * turns every parameter type into short text with getType and labels it with getOrdinalType. No
 * state is shared between calls; every list is built fresh inside the method that uses it.
 */
package mj;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class ConstructorsLister
{
    /**
     * Takes the class name from the first argument and prints only the constructors that class
     * declares; a missing argument or any lookup failure goes to Utilities.reportException rather
     * than out of main.
     */
    public static void main(String argStrings[]) throws Exception
    {
        String                  className           = "";

        try
        {
            if (argStrings == null || argStrings.length < 1) throw(new Exception("*** Class name not supplied ***"));
            className = argStrings[0];

            listConstructors(className, false);
        }
        catch (Exception exception)
        {
            Utilities.reportException(exception);
        }
    }

    /**
     * Thin wrapper over Class.forName: a class that cannot be loaded surfaces as the exception
     * Class.forName throws, rethrown unchanged.
     */
    public static Class getClass(String className) throws Exception
    {
        Class c = null;
        // Get the class for className

        try
        {
            c = Class.forName(className);
        }
        catch (Exception exception)
        {
            throw(exception);
        }

        return c;
    }

    /**
     * Both arguments must be non-empty, or an exception is thrown before any class loading; the
     * class is then resolved by name and the search is delegated to the Class overload.
     */
    public static Constructor getClassConstructor(String className, String constructorName) throws Exception
    {
        // Get defined, public and public static non-inherited constructor of class named by constructorName

        if (className == null || className.length() == 0) throw(new Exception("*** Uninitialised argument"));
        if (constructorName == null || constructorName.length() == 0) throw(new Exception("*** Uninitialised argument"));

        // Get class for className

        Class c = getClass(className);

        if (c == null) throw(new Exception("*** Cannot locate " + className + " class ***"));

        return getClassConstructor(c, constructorName);
    }

    public static Constructor getClassConstructor(Class c, String constructorName) throws Exception
    {
        // Get defined, public and public static non-inherited constructor of class named by constructorName

        if (c == null || constructorName == null || constructorName.length() == 0) throw(new Exception("*** Uninitialised argument"));

        ArrayList<Constructor>  classConstructors       = new ArrayList<Constructor>(),
                                instanceConstructors    = new ArrayList<Constructor>();
        Constructor             constructor             = null;

        // Find class constructors - sorted by name and number of parameters within name

        for (Constructor constructor1 : c.getConstructors())
        {
            if (constructor1.getDeclaringClass() == c)       // Ignore constructors declared in superclasses
            {
                if ((constructor1.getModifiers() & Modifier.STATIC) != 0) ConstructorsLister.add(classConstructors, constructor1);
                else                                                      ConstructorsLister.add(instanceConstructors, constructor1);
            }
        }

        // Find constructor

        for (Constructor constructor1 : instanceConstructors)
        {
            // Constructor.getName gives the fully qualified name of the declaring class, so
            // constructorName must be that name, for example "java.util.ArrayList". Only a
            // no-argument constructor matches, and the first match in sorted order wins.
            if (constructor1.getName().equals(constructorName) && constructor1.getParameterTypes().length == 0)
            {
                constructor = constructor1;
                break;
            }
        }

        // Null when no public no-argument constructor with that name was found.
        return constructor;
    }

    public static ArrayList<Constructor> getClassConstructors(String className) throws Exception
    {
        // Default to excluding inherited constructors

        return getClassConstructors(className, false);
    }

    public static ArrayList<Constructor> getClassConstructors(String className, boolean includeInherited) throws Exception
    {
        // Get defined, public and public static constructors of class named by className

        Class c = null;
        // Get the class for className

        try
        {
            c = Class.forName(className);
            if (c == null) throw(new Exception("*** Cannot locate " + className + " class ***"));
        }
        catch (Exception exception)
        {
            // A failure whose message does not start with "***", such as the
            // ClassNotFoundException from Class.forName, is replaced by one uniform "Cannot
            // locate" message; messages already in that form pass through unchanged.
            if (!exception.getMessage().startsWith("***")) throw(new Exception("*** Cannot locate " + className + " class ***"));
            else                                            throw(exception);
        }

        return getClassConstructors(c, includeInherited);
    }

    public static ArrayList<Constructor> getClassConstructors(Class c) throws Exception
    {
        // Get defined, public and public static constructors of class c. Default to excluding inherited constructors

        return getClassConstructors(c, false);
    }

    /**
     * Sorts the public constructors of c into the two lists by the STATIC bit and records, once
     * each and in name order, any other declaring classes seen. With includeInherited, the
     * constructors those classes declare themselves are merged into the same sorted lists.
     */
    public static ArrayList<Constructor> getClassConstructors(Class c, boolean includeInherited) throws Exception
    {
        // Get defined, public and public static constructors of class c

        // Check that the class was supplied

        if (c == null) throw(new Exception("*** Uninitialised argument"));

        // Find and sort constructors

        ArrayList<Constructor>  classConstructors       = new ArrayList<Constructor>(),
                                instanceConstructors    = new ArrayList<Constructor>();
        ArrayList<Class>        superClasses            = new ArrayList<Class>();


        for (Constructor constructor : c.getConstructors())
        {
            if (constructor.getDeclaringClass() != c)
            {
                // Collect the superclasses in which constructors are declared, sorted by name

                boolean nowIn = false;
                int     index = -1;

                // superClasses stays sorted by class name and holds each declaring class once.
                // index follows the loop so that a new class is inserted just before the
                // first larger name, or is appended when none is larger.
                for (Class superClass : superClasses)
                {
                    index++;

                    if (superClass.equals(constructor.getDeclaringClass()))
                    {
                        nowIn = true;
                        break;
                    }
                    else if ((superClass.getName().compareTo(constructor.getDeclaringClass().getName()) > 0))
                    {
                        // For example, with superClasses holding [a.A, c.C], a declaring class b.B
                        // passes a.A, stops at c.C with index 1 and is inserted there, giving
                        // [a.A, b.B, c.C].
                        superClasses.add(index, constructor.getDeclaringClass());
                        nowIn = true;
                        break;
                    }
                }

                if (!nowIn) superClasses.add(constructor.getDeclaringClass());
            }
            else if ((constructor.getModifiers() & Modifier.STATIC) != 0) ConstructorsLister.add(classConstructors, constructor);
            else                                                          ConstructorsLister.add(instanceConstructors, constructor);
        }

        if (includeInherited)
        {
            for (Class superClass : superClasses)
            {
                for (Constructor constructor : superClass.getConstructors())
                {
                    // Only constructors the superclass declares itself are kept, so each
                    // constructor is filed under exactly one class.
                    if (constructor.getDeclaringClass() == superClass)
                    {
                        if ((constructor.getModifiers() & Modifier.STATIC) != 0) ConstructorsLister.add(classConstructors, constructor);
                        else                                                     ConstructorsLister.add(instanceConstructors, constructor);
                    }
                }
            }
        }

        return instanceConstructors;
    }

    /**
     * Loads the class the same way getClassConstructors does and prints its own constructors. When
     * listAll is set, it also prints a separate pair of lists for each collected declaring class,
     * in name order.
     */
    public static void listConstructors(String className, boolean listAll) throws Exception
    {
        // List defined, public and public static constructors of class named by className, optionally with inherited ones

        Class c = null;
        // Get the class for className

        try
        {
            c = Class.forName(className);
            if (c == null) throw(new Exception("*** Cannot locate " + className + " class ***"));
        }
        catch (Exception exception)
        {
            if (!exception.getMessage().startsWith("***")) throw(new Exception("*** Cannot locate " + className + " class ***"));
            else                                            throw(exception);
        }

        // Find and sort constructors

        ArrayList<Constructor>  classConstructors       = new ArrayList<Constructor>(),
                                instanceConstructors    = new ArrayList<Constructor>();
        ArrayList<Class>        superClasses            = new ArrayList<Class>();


        for (Constructor constructor : c.getConstructors())
        {
            if (constructor.getDeclaringClass() != c)
            {
                // Collect the superclasses in which constructors are declared, sorted by name

                boolean nowIn = false;
                int     index = -1;

                // Same ordered, duplicate-free insertion as in getClassConstructors.
                for (Class superClass : superClasses)
                {
                    index++;

                    if (superClass.equals(constructor.getDeclaringClass()))
                    {
                        nowIn = true;
                        break;
                    }
                    else if ((superClass.getName().compareTo(constructor.getDeclaringClass().getName()) > 0))
                    {
                        superClasses.add(index, constructor.getDeclaringClass());
                        nowIn = true;
                        break;
                    }
                }

                if (!nowIn) superClasses.add(constructor.getDeclaringClass());
            }
            else if ((constructor.getModifiers() & Modifier.STATIC) != 0) ConstructorsLister.add(classConstructors, constructor);
            else                                                          ConstructorsLister.add(instanceConstructors, constructor);
        }

        // List defined, public and public static constructors of class named by className

        showCollection("public class", classConstructors, className);
        showCollection("public instance", instanceConstructors, className);

        // Without listAll, only the constructors of the named class are printed.
        if (!listAll) return;

        // List inherited, public and public static constructors of class named by className 

        for (Class superClass : superClasses)
        {
            // Fresh lists for each superclass, so each printed block holds only that class's
            // constructors.
            classConstructors       = new ArrayList<Constructor>();
            instanceConstructors    = new ArrayList<Constructor>();

            for (Constructor constructor : superClass.getConstructors())
            {
                if (constructor.getDeclaringClass() == superClass)
                {
                    if ((constructor.getModifiers() & Modifier.STATIC) != 0) ConstructorsLister.add(classConstructors, constructor);
                    else                                                     ConstructorsLister.add(instanceConstructors, constructor);
                }
            }
            showCollection("public class", classConstructors, superClass.getName());
            showCollection("public instance", instanceConstructors, superClass.getName());
        }
    }

    /**
     * Insertion step of a sort. The new constructor goes before the first entry with a larger
     * name, or with the same name and more parameters; otherwise it goes at the end, so equal name
     * and count land after existing entries. For example, inserting a one-parameter constructor
     * into [X(0), X(2)] skips X(0) and lands at index 1, giving [X(0), X(1), X(2)].
     */
    private static void add(ArrayList<Constructor> constructors, Constructor constructor) throws Exception
    {
        // Insert sorted by name, then by number of parameters

        boolean nowIn = false;

        for (int index = 0 ; index < constructors.size() ; index++)
        {
            if (constructors.get(index).getName().compareTo(constructor.getName()) > 0)
            {
                constructors.add(index, constructor);
                nowIn = true;
                break;
            }
            else if (constructors.get(index).getName().compareTo(constructor.getName()) == 0 &&
                constructors.get(index).getParameterTypes().length > constructor.getParameterTypes().length)
            {
                constructors.add(index, constructor);
                nowIn = true;
                break;
            }
        }

        if (!nowIn) constructors.add(constructor);
    }

    /**
     * Prints one header line for the list, then for each constructor its name, a specification
     * line starting with "public", a signature without modifiers and one line per parameter. An
     * empty list prints a single "** No ..." line and a blank line instead.
     */
    private static void showCollection(String text, ArrayList<Constructor> constructors, String className) throws Exception
    {
        // List details of constructor collection

        // Check if empty

        if (constructors.size() == 0)
        {
            System.out.println("** No " + text + " constructors defined in " + className);
            System.out.println();

            return;
        }

        // Report on constructor collection
        
        System.out.println(text + " constructors defined in " + className);

        for (Constructor constructor : constructors)
        {
            String              name        = constructor.getName(),
                                signature   = name + "(",
                                specification = "public",
                                parameters[];
            String[]            parameterLines;
            int                 index;

            if ((constructor.getModifiers() & Modifier.STATIC) != 0) specification = specification + " static";
            specification = specification + " " + name + "(";

            parameters = new String[constructor.getGenericParameterTypes().length];
            // One extra slot, so index 0 holds the heading and parameter i sits at i + 1.
            parameterLines = new String[constructor.getGenericParameterTypes().length + 1];

            // A length of 1 means there are no parameters, so the heading line itself says none.
            if (parameterLines.length == 1) parameterLines[0] = "\t\tParameters    : ** none **";
            else                            parameterLines[0] = "\t\tParameter types";

            index = -1;

            for (Type parameterType : constructor.getGenericParameterTypes())
            {
                index++;
                parameters[index] = getType(parameterType);
                parameterLines[index + 1] = "\t\t\t" + getOrdinalType(index) + ": " + getType(parameterType);
            }

            // For parameters String and int[], the signature becomes name + "(String, int[])", and
            // the specification gets the same text after "public".
            signature = signature + Utilities.join(parameters, ", ") + ")";
            specification = specification + Utilities.join(parameters, ", ") + ")";

            System.out.println("\tConstructor: " + name);
            System.out.println("\t\tSpecification : " + specification);
            System.out.println("\t\tSignature     : " + signature);
            for (String parameterLine : parameterLines) System.out.println(parameterLine);
            System.out.println();
        }
    }

    /**
     * Turns a reflected type into short source-like text: it strips five common package prefixes
     * and the leading "class " or "interface " word, then rewrites JVM array descriptors. For
     * example, String[] arrives as "class [Ljava.lang.String;", becomes "[LString;", loses the
     * ";", counts one "[" and, after the 'L', yields "String" + "[]"; int[][] arrives as "class
     * [[I" and gives "int[][]".
     */
    public static String getType(Type type) throws Exception
    {
        String              text                = type.toString();

        // Remove unnecessary prefixes

        for (String packageName : new String[] { "java.lang.reflect",
            "java.lang",
            "java.util",
            "java.io",
            "java.net" })
        {
            // A plain replace removes the prefix wherever it occurs, including inside generic
            // arguments such as List<java.lang.String>. "java.lang.reflect" is listed before
            // "java.lang" so the longer prefix is removed whole.
            text = text.replace(packageName + ".", "");
        }

        // Class.toString puts "class " or "interface " before plain type names.
        text = text.replaceFirst("^(class|interface) ", "");


        // Derive type

        if      (text.endsWith(";")) text = text.substring(0, text.length() - 1);


        String dimensionString = "";
        int index = 0;

        // Each leading '[' is one array dimension and adds one "[]" to the suffix.
        while (text.charAt(index) == '[')
        {
            dimensionString += "[]";
            index++;
        }

        if (index > 0)
        {
            // The character after the brackets is the element descriptor: a primitive letter maps
            // to its keyword, and 'L' starts a class name that runs to the end now that the ";" is
            // gone.
            switch (text.charAt(index))
            {
            case 'Z':
                text = "boolean";
                break;
            case 'B':
                text = "byte";
                break;
            case 'S':
                text = "short";
                break;
            case 'I':
                text = "int";
                break;
            case 'J':
                text = "long";
                break;
            case 'F':
                text = "float";
                break;
            case 'D':
                text = "double";
                break;
            case 'C':
                text = "char";
                break;
            case 'L':
                text = text.substring(index + 1);
            }
        }

        return text + dimensionString;
    }

    /**
     * Returns a label six characters wide so parameter lines align. The first six positions are
     * words, with a leading space where shorter; later ones are "#" and the position,
     * right-aligned by keeping the last six characters, so index 6 gives "    #7".
     */
    private static String getOrdinalType(int index)
    {
        String ordinalTypes[] = new String[] { " First", "Second", " Third", "Fourth", " Fifth", " Sixth" };

        if (index >= ordinalTypes.length)
        {
            String indexString = "             #" + (index + 1);
            return indexString.substring(indexString.length() - 6);
        }

        return ordinalTypes[index];
    }
}
