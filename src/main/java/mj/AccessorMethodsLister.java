/*
 * Prints the properties of a named class that are implied by its public instance getter and setter
 * methods, followed by details of each such method. main takes the class name from the first
 * argument and reports any failure through Utilities.reportException. listMethods loads the class
 * and keeps the non-static, non-bridge public methods that the class itself declares, using add to
 * admit only get/set names with a fitting parameter count, kept in sorted order. It then pairs the
 * methods by property name, drops any name lacking a getter or a setter or whose two types differ,
 * and prints the rest alphabetically. getType and getOrdinalType shorten type names and label
 * parameters for this output.
 */
package mj;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

// mj.AccessorMethodsLister

public class AccessorMethodsLister
{
  /**
   * Index into the two-element arrays kept per property: slot 0 is for the getter and slot 1 for
   * the setter.
   */
  private static final int READ = 0;
  private static final int WRITE = 1;

  public static void main (String[] argStrings) throws Exception
  {
    String className = "";
    try
    {
      // A missing first argument is turned into an exception so that it is reported like every
      // other failure.
      if (argStrings == null || argStrings.length < 1)
        throw new Exception ("*** Class name not supplied ***");
      className = argStrings[0];
      listMethods (className, false);
    }
    catch (Exception exception)
    {
      Utilities.reportException (exception);
    }
  }

  public static void listMethods (String className, boolean listAll)
    throws Exception
  {
    Class c = null;
    try
    {
      // The catch replaces any exception whose message lacks the leading "***" with a uniform
      // cannot-locate message, and rethrows messages that already carry it.
      c = Class.forName (className);
      if (c == null)
        throw new Exception (
          "*** Cannot locate " + className + " class ***");
    }
    catch (Exception exception)
    {
      if (! exception.getMessage().startsWith ("***"))
        throw new Exception (
          "*** Cannot locate " + className + " class ***");
      else
        throw exception;
    }
    ArrayList<Method> instanceMethods = new ArrayList<Method>();
    // getMethods also returns inherited public methods, so the declaring-class test keeps only
    // this class's own methods.
    for (Method method : c.getMethods())
    {
      if (method.getDeclaringClass() == c && ! method.isBridge())
      {
        if ((method.getModifiers() & Modifier.STATIC) == 0)
          add (instanceMethods, method);
      }
    }

    Hashtable<String, boolean[]> properties =
      new Hashtable<String, boolean[]>();
    Hashtable<String, String[]> propertyTypes =
      new Hashtable<String, String[]>();
    ArrayList<String> propertyNamesList = new ArrayList<String>();
    for (Method method : instanceMethods)
    {
      // Strips the three-letter prefix and lowercases the next letter, e.g. getFirstName gives
      // firstName and setX gives x.
      String name = method.getName().substring (3);
      if (name.length() == 1)
        name = name.toLowerCase();
      else
        name = name.substring (0, 1).toLowerCase() +
          name.substring (1);
      boolean[] status = null;
      String[] types = null;
      // The first method seen for a name registers it in both tables and in the insertion-ordered
      // name list; later methods update the same arrays.
      if (! properties.containsKey (name))
      {
        propertyNamesList.add (name);
        status = new boolean [2];
        status[READ] = false;
        status[WRITE] = false;
        properties.put (name, status);
        types = new String [2];
        types[READ] = "";
        types[WRITE] = "";
        propertyTypes.put (name, types);
      }
      else
      {
        status = properties.get (name);
        types = propertyTypes.get (name);
      }
      // add admitted only get and set names, so a leading g marks a getter with no parameters and
      // anything else a setter with exactly one.
      if (method.getName().startsWith ("g"))
      {
        status[READ] = true;
        types[READ] = getType (method.getGenericReturnType());
      }
      else
      {
        status[WRITE] = true;
        types[WRITE] =
          getType (method.getGenericParameterTypes()[0]);
      }
    }
    // Removing a name shifts the rest left, so index steps back to revisit the same position; a
    // name survives only with both accessors and equal type strings.
    for (int index = 0; index < propertyNamesList.size(); index++)
    {
      if (properties.get (propertyNamesList.get (index))[READ] &&
        properties.get (propertyNamesList.get (index))[WRITE])
      {
        if (! propertyTypes.get
          (propertyNamesList.get (index))[READ].equals
          (propertyTypes.get (propertyNamesList.get (index))[WRITE]))
        {
          propertyNamesList.remove (index);
          index--;
          continue;
        }
      }
      else
      {
        propertyNamesList.remove (index);
        index--;
        continue;
      }
    }

    if (propertyNamesList.size() == 0)
      throw new Exception ("*** No accessor methods or properties found ***");
    
    String[] propertyNames = new String [propertyNamesList.size()];
    propertyNames = propertyNamesList.toArray (propertyNames);
    // Sorts the property names alphabetically.
    Arrays.sort (propertyNames);

    System.out.println ("Properties:");
    for (String propertyName : propertyNames)
    {
      System.out.print ("\t" + propertyName + ": ");
      String separator = "";
      if (properties.get (propertyName)[READ])
      {
        System.out.print (separator + "read");
        separator = ", ";
      }
      if (properties.get (propertyName)[WRITE])
      {
        System.out.print (separator + "write");
        separator = ", ";
      }
      System.out.println();
    }
    
    System.out.println();
    
    showCollection ("accessor", instanceMethods, className);
    
  }

  private static void add (ArrayList<Method> methods, Method method) 
    throws Exception
  {
    boolean inserted = false;
    // The pattern requires an uppercase letter right after get or set, so a method named just get
    // or set is skipped, as is getValue(int).
    if (! method.getName().matches ("^[gs]et[A-Z].*$")) return;
    if (method.getName().startsWith ("get") &&
      method.getParameterTypes().length != 0) return;
    if (method.getName().startsWith ("set") &&
      method.getParameterTypes().length != 1) return;
    // Keeps the list sorted by name. A method is inserted before the first larger name or, for an
    // equal name, before the first entry with more parameters; otherwise it is appended.
    for (int index = 0; index < methods.size(); index++)
    {
      if (methods.get(index).getName().
        compareTo (method.getName()) > 0)
      {
        methods.add (index, method);
        inserted = true;
        break;
      }
      if (methods.get(index).getName().
        compareTo (method.getName()) == 0 &&
        methods.get(index).getParameterTypes().length > 
          method.getParameterTypes().length)
      {
        methods.add (index, method);
        inserted = true;
        break;
      }
    }
    if (! inserted) methods.add (method);
  }

  private static void showCollection (String text,
    ArrayList<Method> methods, String className) throws Exception
  {
    if (methods.size() == 0)
    {
      System.out.println ("** No " + text + " methods defined in " +
        className);
      System.out.println();
      return;
    }
    System.out.println (text + " methods defined in " + className);
    for (Method method : methods)
    {
      String name = method.getName();
      String returnType = 
        getType (method.getGenericReturnType());
      String signature = returnType + " " + name + "(";
      String specification = "public";
      if ((method.getModifiers() & Modifier.STATIC) != 0)
        specification += " static";
      specification += " " + returnType + " " + name + "(";
      String[] parameters = 
        new String [method.getGenericParameterTypes().length];
      // The extra slot holds the heading line; with no parameters the array holds only the none
      // line.
      String[] parameterLines = 
        new String [method.getGenericParameterTypes().length + 1];
      if (parameterLines.length == 1)
        parameterLines[0] = "\t\tParameters    : ** none **";
      else
        parameterLines[0] = "\t\tParameter types";
      int index = -1;
      for (Type parameterType : method.getGenericParameterTypes())
      {
        index++;
        parameters[index] = getType (parameterType);
        parameterLines[index + 1] = "\t\t\t" + 
          getOrdinalType (index) + ": " + getType (parameterType);
      }
      signature += Utilities.join (parameters, ", ") + ")";
      specification += Utilities.join (parameters, ", ") + ")";
      System.out.println ("\tMethod: " + name);
      System.out.println ("\t\tSpecification : " + specification);
      System.out.println ("\t\tSignature     : " + signature);
      System.out.println ("\t\tReturn type   : " + returnType);
      for (String parameterLine : parameterLines)
        System.out.println (parameterLine);
      System.out.println();
    }
  }

  /**
   * Renders a reflected type compactly. Array class names are descriptors, e.g. "class
   * [Ljava.lang.String;" becomes "[LString", which is decoded to "String[]"; "class [I" becomes
   * "int[]".
   */
  private static String getType (Type type) throws Exception
  {
    // Strips common package prefixes and the "class " or "interface " prefix, for example
    // "class java.lang.String" becomes "String".
    String string = type.toString();
    String[] commonPackageNames = {
      "java.lang.reflect", "java.lang", "java.util", "java.io", "java.net"};
    for (String commonPackageName : commonPackageNames)
      string = string.replace (commonPackageName + ".", "");
    string = string.replaceFirst ("^(class|interface) ", "");
    if (string.endsWith (";"))
      string = string.substring (0, string.length() - 1);
    String dimensionString = "";
    int index = 0;
    // Each leading bracket adds one pair of [] to the suffix, and index ends at the descriptor
    // letter.
    while (string.charAt (index) == '[')
    {
      dimensionString = dimensionString + "[]";
      index++;
    }
    if (index > 0)
    {
      switch (string.charAt (index))
      {
        case 'B': string = "byte"; break;
        case 'C': string = "char"; break;
        case 'D': string = "double"; break;
        case 'F': string = "float"; break;
        case 'I': string = "int"; break;
        case 'J': string = "long"; break;
        // L marks an object element type, whose name follows the letter.
        case 'L': string = string.substring (index + 1); break;
        case 'S': string = "short"; break;
        case 'Z': string = "boolean"; break;
      }
    }
    string += dimensionString;
    return string;
  }

  private static String getOrdinalType (int index)
  {
    // Every label is six characters wide, the shorter ones padded with a leading space, so the
    // colons line up.
    String[] ordinalTypes = {
      " First", "Second",  " Third", "Fourth", " Fifth", " Sixth"};
    if (index >= ordinalTypes.length)
    {
      // Past the sixth parameter, the label is taken from the last six characters of a padded
      // number, e.g. index 6 gives "    #7".
      String string = "             #" + (index + 1);
      return string.substring (string.length() - 6);
    }
    else
      return ordinalTypes[index];
  }

}
