package mj;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * <p>A class for listing the public methods of the specified class.</p>
 *
 */
public class MethodsLister
    {
      /**
       * Lists only the named class's own methods. Inherited ones are left out because listAll is
       * false.
       */
      public static void main (String[] argStrings) throws Exception
      {
        String className = "";
        try
          {
            if (argStrings == null || argStrings.length < 1) throw new Exception ("*** Class name not supplied ***");
            className = argStrings[0];

            listMethods (className, false);
          }
        catch (Exception exception) { Utilities.reportException (exception); }
      }

      /**
       * Same test as isPublicClassMethod.
       */
      public static boolean isPublicStaticMethod (Method method) throws Exception
      {
          // Public static methods and public class methods are the same!

          return isPublicClassMethod (method);
      }
      public static boolean isPublicClassMethod (Method method) throws Exception
      {
        if (method == null) throw new Exception ("*** Uninitialised argument");
        // Determine whether the specified method is both public and static/class...

        return (method.getModifiers () & Modifier.PUBLIC) != 0 && (method.getModifiers () & Modifier.STATIC) != 0;
      }
      public static boolean isPublicInstanceMethod (Method method) throws Exception
      {
          if (method == null) throw new Exception ("*** Uninitialised argument");

          // Determine whether the supplied method is both public and also an instance (not static) method...

          return (method.getModifiers () & Modifier.PUBLIC) != 0 && (method.getModifiers () & Modifier.STATIC) == 0;
      }
      /**
       * Class.forName throws when the class is not found, so callers get an exception, never null.
       */
      public static Class getClass (String className) throws Exception
        {
          // This method maps a vanilla class name to a Java class instance...

          Class c = null;

          try
            {
              c = Class.forName (className);
              return c ;
            }
          catch (Exception exception) { throw exception; }
        }

      public static Method getInstanceMethod (String className, String returnType, String methodName, String[] parameterTypes) throws Exception
      {
          // Check parameters.

          if (className == null || className.length () == 0) throw new Exception ("*** Uninitialised argument(s)");
          Class c = MethodsLister.getClass (className);
          if (c == null) throw new Exception ("*** Cannot locate " + className + " class ***");

          // Get the requested instance method.

          return getInstanceMethod (c, returnType, methodName, parameterTypes);
      }

      /**
       * Matching uses binary names from Class.getName, such as "int", "java.lang.String" or "[I".
       * Short names such as "String" never match.
       */
      public static Method getInstanceMethod (Class c, String returnType, String methodName, String[] parameterTypes) throws Exception
      {
          // Check parameters...

          if (c == null || returnType == null || returnType.length () == 0 || methodName == null || methodName.length () == 0 || parameterTypes == null) throw new Exception ("*** Uninitialised argument(s)");

          // Collect the instance methods contained by the class.

          ArrayList<Method> classMethods    = new ArrayList<Method> ();
          ArrayList<Method> instanceMethods = new ArrayList<Method> ();

          // Only public methods, including inherited ones, come back. The declaring-class test
          // then keeps only this class's own methods.
          for (Method method : c.getMethods ()) // getMethods () is used, rather than getDeclaredMethods (), because the
            {                                   // latter also delivers private and protected methods so we need more code
              if (method.getDeclaringClass () != c) continue; // we only ever want to find public methods defined in our class, not in any of the superclasses.

              // Keep class methods apart. The requested method is specifically an instance method...

              if ((method.getModifiers () & Modifier.STATIC) != 0)
                add (classMethods, method);
              else
                add (instanceMethods, method);
            }

          // Analyse the list of class' instance methods and locate the requested (method signature)...

          Method returnMethod      = null;
          String methodListString  = "the following parameters (" + Utilities.join (parameterTypes, ", ") + ")";

          for (Method method : instanceMethods)
            {
              // Identify the instance method by name...

              if (!method.getName ().equals (methodName)                                            ) continue; // fast
              // The return type must be the full name, for example "java.lang.String".
              if (!method.getReturnType ().getName ().equals (returnType)                           ) continue; // fast
              if ( method.getParameterTypes ().length     != parameterTypes.length) continue; // fast-ish

              boolean parametersMatch         = true;

              int  index = -1;

              for (Class parameter : method.getParameterTypes ())
                {
                  index++;

                  // Each requested non-primitive type must load with Class.forName. Primitive names
                  // such as "int" are left to the name test below.
                  if (!Arrays.asList (ClassBuilder.PRIMITIVE_TYPES).contains (parameterTypes[index])) try { Class.forName (parameterTypes[index]); } catch (ClassNotFoundException exception) { throw new Exception ("*** Unknown parameter class (" + parameterTypes[index] + ") for static method (" + methodName + ") in class (" + c.getName () +")"); }

                  // Parameter classes match positionally...

                  if (!parameterTypes[index].equals (parameter.getName ())) // if the parameter types don't match, we break out of examining this method's parameter list...
                    {
                      parametersMatch = false;
                      break;
                    }
                }

              // If we are still good, and we have already found a matching method, report the error.

              if (parametersMatch)
                {
                  // Two matches are an error rather than a silent first pick.
                  if (returnMethod != null) throw new Exception ("*** More than one static (" + methodName + ") method in (" + c.getName () + ") with " + methodListString);

                  returnMethod = method;
                }
            }

          if (returnMethod == null) throw new Exception ("*** No instance (" + methodName +") method with " + methodListString);

          // If we made it here, we have the correct instance method. Hooray!

          return returnMethod;
      }
      /**
       * Finds a no-argument static method only.
       */
      public static Method getClassMethod (String className, String methodName) throws Exception
        {
          return MethodsLister.getClassMethod (MethodsLister.getClass (className), methodName, new String[] {});
        }
      public static Method getClassMethod (Class c, String methodName) throws Exception
        {
          return getClassMethod (c, methodName, new String[] {});
        }
      /**
       * An empty parameterTypes array matches only no-argument methods, since the count check
       * comes first.
       */
      public static Method getClassMethod (Class c, String methodName, String[] parameterTypes) throws Exception
        {
          // Check parameters...

          if (c == null || methodName == null || methodName.length () == 0 || parameterTypes == null ) throw new Exception ("*** Uninitialised argument(s)");

          // Collect the class methods contained by the class.

          ArrayList<Method> classMethods    = new ArrayList<Method> ();
          ArrayList<Method> instanceMethods = new ArrayList<Method> ();

          for (Method method : c.getMethods ()) // getMethods () is used, rather than getDeclaredMethods (), because the
            {                                   // latter also delivers private and protected methods so we need more code
              if (method.getDeclaringClass () != c) continue; // we only ever want to find public methods defined in our class, not in any of the superclasses.

              if ((method.getModifiers () & Modifier.STATIC) != 0)
                  add (classMethods, method);
              else
                  add (instanceMethods, method);
            }

          // Analyse the list of class methods and locate the requested (method signature)...

          Method returnMethod      = null;
          String methodListString  = "the following parameters (" + Utilities.join (parameterTypes, ", ") + ")";

          for (Method method : classMethods)
            {
              // Identify the class method by name...

              if (!method.getName ().equals (methodName)                                            ) continue; // fast
              // Unlike getInstanceMethod, the return type is not checked.
              if ( method.getParameterTypes ().length     != parameterTypes.length) continue; // fast-ish

              boolean parametersMatch = true;

              if (parameterTypes != null)
                {
                  int  index = -1;

                  for (Class parameter : method.getParameterTypes ())
                    {
                      index++;

                      if (!Arrays.asList (ClassBuilder.PRIMITIVE_TYPES).contains (parameterTypes[index])) try { Class.forName (parameterTypes[index]); } catch (ClassNotFoundException exception) { throw new Exception ("*** Unknown parameter class (" + parameterTypes[index] + ") for static method (" + methodName + ") in class (" + c.getName () +")"); }

                      // Parameter classes match positionally...

                      if (!parameterTypes[index].equals (parameter.getName ())) // if the parameter types don't match, we break out of examining this method's parameter list...
                        {
                          parametersMatch = false;
                          break;
                        }
                    }
                }

              // If we are still good, and we have already found a matching method, report the error.

              if (parametersMatch)
                {
                  if (returnMethod != null) throw new Exception ("*** More than one static (" + methodName +") method in (" + c.getName () + ") with " + methodListString);

                  returnMethod = method;
                }
            }

          if (returnMethod == null) throw new Exception ("*** No static (" + methodName +") method with " + methodListString);

          // If we made it here, we have the correct class method. Hooray!

          return returnMethod;
        }

      public static ArrayList<Method> getClassMethods (String className) throws Exception
        {
          return getClassMethods (className, false);
        }
        public static ArrayList<Method> getClassMethods (Class c) throws Exception
        {
          return getClassMethods (c, false);
        }
        /**
         * Turns a class-loading failure into the "***" message format; messages that already start
         * with "***" pass through unchanged.
         */
        public static ArrayList<Method> getClassMethods (String className, boolean includeInherited) throws Exception
        {
          Class c = null;

          try
          {
              c = Class.forName (className);
              if (c == null) throw new Exception ("*** Cannot locate " + className + " class ***");
          }
          catch (Exception exception)
          {
              // A null exception message would throw NullPointerException here.
              if (!exception.getMessage ().startsWith ("***")) throw new Exception ("*** Cannot locate " + className + " class ***");
              throw exception;
          }

          return getClassMethods (c, includeInherited);
        }
        /**
         * Filled by getMethods. With includeInherited, superclass static methods are merged into
         * one name-sorted list.
         */
        public static ArrayList<Method> getClassMethods (Class c, boolean includeInherited) throws Exception
        {
          // Do sanity checks...

          if (c == null) throw new Exception ("*** Uninitialised argument");

          // Assemble the lists of methods...

          ArrayList<Method> classMethods    = new ArrayList<Method> ();
          ArrayList<Method> instanceMethods = new ArrayList<Method> ();

          getMethods (c, includeInherited, classMethods, instanceMethods);

          // Return the requested lists.

          return classMethods;
        }

        public static ArrayList<Method> getInstanceMethods (String className) throws Exception
        {
          return getInstanceMethods (className, false);
        }
        public static ArrayList<Method> getInstanceMethods (Class c) throws Exception
        {
          return getInstanceMethods (c, false);
        }
        public static ArrayList<Method> getInstanceMethods (String className, boolean includeInherited) throws Exception
        {
          Class c = null;

          try
          {
              c = Class.forName (className);
              if (c == null) throw new Exception ("*** Cannot locate " + className + " class ***");
          }
          catch (Exception exception)
          {
              if (!exception.getMessage ().startsWith ("***")) throw new Exception ("*** Cannot locate " + className + " class ***");
              throw exception;
          }

          return getInstanceMethods (c, includeInherited);
        }
        /**
         * Same as getClassMethods, but returns the instance list.
         */
        public static ArrayList<Method> getInstanceMethods (Class c, boolean includeInherited) throws Exception
        {
          // Do sanity checks...

          if (c == null) throw new Exception ("*** Uninitialised argument");

          // Assemble the lists of methods...

          ArrayList<Method> classMethods    = new ArrayList<Method> ();
          ArrayList<Method> instanceMethods = new ArrayList<Method> ();

          getMethods (c, includeInherited, classMethods, instanceMethods);

          // Return the requested lists.

          return instanceMethods;
        }
        /**
         * Prints this class's methods first. With listAll, it then prints each declaring
         * superclass and interface in name order.
         */
        public static void listMethods (String className, boolean listAll) throws Exception
        {
          // List the specified class' static and instance methods.

          // Get the class' reflective identity.

          Class c = null;

          try
          {
              c = Class.forName (className);
              if (c == null) throw new Exception ("*** Cannot locate " + className + " class ***");
          }
          catch (Exception exception)
          {
              if (!exception.getMessage ().startsWith ("***")) throw new Exception ("*** Cannot locate " + className + " class ***");
              throw exception;
          }

          // Ask for an ordered array list of methods...

          ArrayList<Method> classMethods    = new ArrayList<Method> ();
          ArrayList<Method> instanceMethods = new ArrayList<Method> ();

            // Cycle through the list of methods, and identify those for the specified class vs. those for any super classes...

            ArrayList<Class> superClasses = new ArrayList<Class> ();

            // This loop mirrors getMethods, but here superclass methods are printed in separate
            // groups instead of being merged.
            for (Method method : c.getMethods ())
            {
                if (method.getDeclaringClass () != c)
                {
                    // Method relates to a super class. Collect these for future reference.

                    boolean inserted = false;

                    int index = -1;

                    for (Class superClass : superClasses)
                    {
                        index++;

                        if (superClass.equals (method.getDeclaringClass ()))
                        {
                            inserted = true;
                            break;
                        }

                        // Keeps superClasses sorted by name without duplicates. A new class goes
                        // before the first larger name, or at the end.
                        if (superClass.getName ().compareTo (method.getDeclaringClass ().getName ()) > 0)
                        {
                            superClasses.add (index, method.getDeclaringClass ());
                            inserted = true;
                            break;
                        }
                    }

                    if (!inserted) superClasses.add (method.getDeclaringClass ());
                    continue;
                }

                // Method relates to the specified class.

                if ((method.getModifiers () & Modifier.STATIC) != 0)
                  add (classMethods, method);
                else
                  add (instanceMethods, method);
            }

            // Display the specified class' methods...

            showCollection ("public class", classMethods, className);
            showCollection ("public instance", instanceMethods, className);

            // Should we display each superclass' methods too?

            if (!listAll) return;

            for (Class superClass : superClasses)
            {
              classMethods    = new ArrayList<Method> ();
              instanceMethods = new ArrayList<Method> ();

              for (Method method : superClass.getMethods ())
              {
                // Each superclass contributes only methods it declares, so no method is printed
                // twice.
                if (method.getDeclaringClass () != superClass) continue;

                // Include this method in the superClass' class/instance list!

                if ((method.getModifiers () & Modifier.STATIC) != 0)
                  add (classMethods, method);
                else
                  add (instanceMethods, method);
              }

              // Display the superClass' methods...

              showCollection ("public class", classMethods, superClass.getName ());
              showCollection ("public instance", instanceMethods, superClass.getName ());
            }
        }

        // Support methods...

        private static void add (ArrayList<Method> methods, Method method) throws Exception
        {
          boolean inserted = false;

          for (int index = 0; index < methods.size (); index++)
          {
            // Keep alphabetical order...

            if (methods.get (index).getName ().compareTo (method.getName ()) > 0)
            {
              methods.add (index, method);
              inserted = true;
              break;
            }

            // Keep fewest argument methods at the top of the list...

            if (methods.get (index).getName ().compareTo (method.getName ()) == 0)
              if (methods.get (index).getParameterTypes ().length > method.getParameterTypes ().length)
              {
                methods.add (index, method);
                inserted = true;
                break;
            }
          }

          if (!inserted) methods.add (method);

          return;
        }

        private static void showCollection (String text, ArrayList<Method> methods, String className) throws Exception
        {
          // If there are no methods in the list, say so (tersely)...

          if (methods.size () == 0)
          {
            // An empty group still prints a line, so every listing has both the class and instance
            // headings.
            System.out.println ("** No " + text + " methods defined in " + className);
            System.out.println ();
            return;
          }

          // Display the method collection.

          System.out.println (text + " methods defined in " + className);

          for (Method method : methods)
            {
              String   name           = method.getName ();
              // Generic types are used, so parameterised types keep their arguments after getType
              // shortens them.
              String   returnType     = MethodsLister.getType (method.getGenericReturnType ());
              String   signature      = name + "(";
              String   specification  = "public";
              if ((method.getModifiers () & Modifier.STATIC) != 0) specification += " static";
              specification  = specification + " " + returnType + " " + name + "(";

              String[] parameters     = new String[method.getGenericParameterTypes ().length];
              // One extra slot holds the heading line, so a length of 1 means no parameters.
              String[] parameterLines = new String[method.getGenericParameterTypes ().length + 1];

              if (parameterLines.length == 1)
                parameterLines[0] = "\t\tParameters    : ** none **";
              else
                parameterLines[0] = "\t\tParameter types";

              int index = -1;

              for (Type parameterType : method.getGenericParameterTypes ())
              {
                  index++;
                  parameters[index] = MethodsLister.getType (parameterType);
                  // The ordinal labels are six characters wide, so the type names line up.
                  parameterLines[index + 1] = "\t\t\t" + getOrdinalType (index) + ": " + MethodsLister.getType (parameterType);
              }

              signature         = signature     + Utilities.join (parameters, ", ") + ")";
              specification     = specification + Utilities.join (parameters, ", ") + ")";

              System.out.println ("\tMethod: " + name);
              System.out.println ("\t\tSpecification : " + specification);
              System.out.println ("\t\tSignature     : " + signature);
              System.out.println ("\t\tReturn type   : " + returnType);

              for (String parameterLine : parameterLines)
                System.out.println (parameterLine);

              System.out.println ();
            }
        }

/**
 * Return a simple, local name for the provided Java data type (as a string). It removes all
 * the commonly used fully-qualified class name prefixes (e.g. java.lang. etc.), and removes
 * reflection's class prefix, such as "class " (before the class' name, commonly seen at the
 * start of some class names). It also correctly handles array declarations (e.g. byte[],
 * etc.).
 *
 *  This method demonstrates how to finesse a simple, local name from the reflection
 *  data exposed by a method.
 */
    public static String getType (Type type) throws Exception
    {
        String string = type.toString ();

        // Remove common package names...

        String[] commonPackageNames = { "java.lang.reflect", "java.lang", "java.util", "java.io", "java.net" };
        // Longer package names come first, so "java.lang.reflect." is removed whole before
        // "java.lang." could leave "reflect." behind.
        for (String commonPackageName : commonPackageNames) string = string.replace (commonPackageName + ".", "");

        // Remove the "class " or "interface " prefix inserted by reflection...

        string = string.replaceFirst ("^(class|interface) ", "");

        // Remove the common ";" postfix...

        if (string.endsWith (";"))  string = string.substring (0, string.length () - 1);

        // Handle array definitions (phew)...

        String dimensionString = "";
        int    index           = 0;
        // Each leading '[' is one array dimension, printed as "[]" after the element type.
        while (string.charAt (index) == '[')
        {
          dimensionString += "[]";
          index++;
        }

        // Replace non-class array types with simple Java equivalent...

        if (index > 0) // use the index for the first "class" type
            switch (string.charAt (index))
            {
                case 'B' : string = "byte"; break;
                case 'C' : string = "char"; break;
                case 'D' : string = "double"; break;
                case 'F' : string = "float"; break;
                case 'I' : string = "int"; break;
                case 'J' : string = "long"; break;
                case 'S' : string = "short"; break;
                case 'Z' : string = "boolean"; break;
                // For object arrays the 'L' tag is dropped. The ';' was already removed above.
                case 'L' : string = string.substring (index + 1); break;
            }

        // Clean up by appending the array dimension clause...

        string = string + dimensionString;

        // Done! Return the result to the caller...

        return string;
    }

    /**
     * Labels are six characters wide. From the seventh on, the text is the last six characters of
     * padded "#n", so index 6 gives "    #7".
     */
    private static String getOrdinalType (int index)
    {
      String[] ordinalTypes = { " First", "Second", " Third", "Fourth", " Fifth", " Sixth" };

      if (index >= ordinalTypes.length)
        {
          String string = "             #" + (index + 1);
          return string.substring (string.length () - 6); // crude!
        }

      return ordinalTypes[index];
    }

    /**
     * Fills the two caller-owned lists, which are only added to and never cleared. The lists stay
     * sorted by add.
     */
    private static void getMethods (Class c, boolean includeInherited, ArrayList<Method> classMethods, ArrayList<Method> instanceMethods) throws Exception
    {
        if (c == null || classMethods == null || instanceMethods == null) throw new Exception ("*** Uninitialised argument");

        // Cycle through the list of methods, and identify those for the specified class vs. those for any super classes...

        ArrayList<Class> superClasses = new ArrayList<Class> ();

        for (Method method : c.getMethods ())
        {
            if (method.getDeclaringClass () != c)
            {
                // Method relates to a super class. Collect these for future reference.

                boolean inserted = false;

                int index = -1;

                for (Class superClass : superClasses)
                {
                    index++;

                    if (superClass.equals (method.getDeclaringClass ()))
                    {
                        inserted = true;
                        break;
                    }

                    // Same sorted, duplicate-free superclass list as in listMethods. It decides
                    // the order in which inherited methods are merged.
                    if (superClass.getName ().compareTo (method.getDeclaringClass ().getName ()) > 0)
                    {
                        superClasses.add (index, method.getDeclaringClass ());
                        inserted = true;
                        break;
                    }
                }

                if (!inserted) superClasses.add (method.getDeclaringClass ());
                continue;
            }

            // Method relates to the specified class.

            if ((method.getModifiers () & Modifier.STATIC) != 0)
                add (classMethods, method);
            else
                add (instanceMethods, method);
        }

        // Should we include the superclass' methods?

        if (includeInherited)
        {
            for (Class superClass : superClasses)
            {
                for (Method method : superClass.getMethods ())
                {
                  if (method.getDeclaringClass () != superClass) continue;

                  // Include this method in the superClass' class/instance list!

                  if ((method.getModifiers () & Modifier.STATIC) != 0)
                      add (classMethods, method);
                  else
                      add (instanceMethods, method);
                }
            }
        }

        return;
    }
  }
