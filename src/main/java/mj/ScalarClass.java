package mj;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Wraps a class whose instances can be built from strings, and records its property names split
 * into mandatory and optional lists. A null c after setup marks a class that is not scalar; most
 * accessors throw in that state.
 */
public class ScalarClass
{
  /**
   * Order matters only for error messages; setProperties() routes each result by whether the
   * method name contains "Mandatory" or "Optional", and anything else goes to the full property
   * list.
   */
  private static final String[] TYPES = { "getPropertyNames", "getMandatoryPropertyNames", "getOptionalPropertyNames" };
  private static final String GET_METHOD_NAME = "getAsString";
  private static final String SET_METHOD_NAME = "set";

  private Class       c              = null;
  private Object      instance       = null;
  private Method      setMethod      = null;
  private Method      getMethod      = null;
  private String[]    properties     = null;
  private String[]    mandatoryProperties  = null;
  private String[]    optionalProperties  = null;
  private ArrayList<String> nonScalarMandatoryProperties  = new ArrayList<String>();
  private String      className      = "";

  private boolean     scalarTypesAccessorMethodsInterfaceSupported = false;

  /**
   * Shared across all instances and tied to standard input for the life of the class.
   */
  private static Scanner keyboard = new Scanner(System.in);

  public static boolean isScalar(String className)
    throws Exception
  {
    if (className == null || className.length() == 0)
    {
      throw new Exception("*** Uninitialised argument");
    }

    // Names listed in ClassBuilder.SCALAR_TYPES are accepted by the pattern alone, so no class
    // lookup is attempted for them.
    if (className.matches("^(" + Utilities.join(ClassBuilder.SCALAR_TYPES, "|") + ")$"))
    {
      return true;
    }

    // Any other name must resolve to a class, and the reflective checks below then decide.
    return isScalar(ClassUtilities.getClass(className));
  }

  /**
   * A class counts as scalar if any one test passes, in this order: a listed scalar type name,
   * String itself, a public one-String constructor, or a public void method taking one String. The
   * first match returns, so the later loops run only when the earlier tests fail.
   */
  public static boolean isScalar(Class c)
    throws Exception
  {
    // Returns true if c is a scalar class, otherwise false

    if (c == null)
    {
      throw new Exception("*** Uninitialised argument");
    }

    // Check for primitive types
    if (c.getName().matches("^(" + Utilities.join(ClassBuilder.SCALAR_TYPES, "|") + ")$"))
    {
      return true;
    }

    // Check for java.lang.String
    if (c.getName().equals("java.lang.String"))
    {
      return true;
    }

    // Check if the class implements a java.lang.String - based constructor

    for (Constructor constructor : c.getConstructors())
    {
      // Only single-parameter constructors are candidates; a constructor taking a String plus
      // anything else does not qualify.
      if (Utilities.isPublicInstanceConstructor(constructor) && constructor.getParameterTypes().length == 1)
      {
        if (constructor.getParameterTypes()[0].getName().equals("java.lang.String"))
        {
          return true;
        }
      }
    }

    // Check if the class has a java.lang.String - based 'set' method

    for (Method method : c.getMethods())
    {
      // Any public void method with a single String parameter qualifies, whatever its name.
      if (Utilities.isPublicInstanceMethod(method) && method.getReturnType().getName().equals("void") && method.getParameterTypes().length == 1 && method.getParameterTypes()[0].getName().equals("java.lang.String"))
      {
        return true;
      }
    }

    return false;
  }

  // Constructors must specify a class or the name of one
  private ScalarClass()
  {}

  /**
   * Throws for a null or empty name, and turns ClassNotFoundException into a plain Exception that
   * carries the name.
   */
  public ScalarClass(String className)
    throws Exception
  {
    if (className == null || className.length() == 0)
    {
      throw new Exception("*** Uninitialised argument");
    }

    Class c = null;

    try
    {
      c = Class.forName(className);
    }
    catch (ClassNotFoundException exception)
    {
      throw new Exception("*** Unknown class: " + className);
    }

    // Both public constructors end here, so setup runs the same way for a name or a Class.
    initialise(c);
  }

  public ScalarClass(Class c)
    throws Exception
  {
    initialise(c);
  }

  public boolean isScalarClass()
  {
    // False when initialise() or setProperties() cleared c because a property type was unknown or
    // a mandatory property was not scalar.
    return(c != null);
  }

  public String getNonScalarString()
  {
    // Entries look like "name(type)" and are joined with ", "; the list stays empty unless the
    // accessor interface path found non-scalar mandatory properties.
    return(Utilities.join(nonScalarMandatoryProperties, ", "));
  }

  public void newInstance()
    throws Exception
  {
    if (c == null)
    {
      throw new Exception("*** (" + className + ") is not a scalar class");
    }

    instance = c.newInstance();
  }

  public Class getC()
    throws Exception
  {
    if (c == null)
    {
      throw new Exception("*** (" + className + ") is not a scalar class");
    }

    return(c);
  }

  public String getClassName()
    throws Exception
  {
    return(className);
  }

  /**
   * Replaces the wrapped class and rebuilds the property lists. A null argument fails on getName()
   * before setProperties() runs.
   */
  public void setClass(Class c)
    throws Exception
  {
    this.c = c;
    className = c.getName();

    setProperties();
  }

  public String[] getPropertyNames()
    throws Exception
  {
    // Alias for getProperties()

    return(getProperties());
  }

  public String[] getProperties()
    throws Exception
  {
    if (c == null)
    {
      throw new Exception("*** (" + className + ") is not a scalar class");
    }

    return(properties);
  }

  public String[] getMandatoryPropertyNames()
    throws Exception
  {
    // Alias for getMandatoryProperties()

    return(getMandatoryProperties());
  }

  public String[] getMandatoryProperties()
    throws Exception
  {
    if (c == null)
    {
      throw new Exception("*** (" + className + ") is not a scalar class");
    }

    return(mandatoryProperties);
  }

  public String[] getOptionalPropertyNames()
    throws Exception
  {
    // Alias for getOptionalProperties()

    return(getOptionalProperties());
  }

  public String[] getOptionalProperties()
    throws Exception
  {
    if (c == null)
    {
      throw new Exception("*** (" + className + ") is not a scalar class");
    }

    return(optionalProperties);
  }

  /**
   * Trims both arguments first. A per-property setter such as setColour(...) for "colour" is
   * preferred; the interface set(String, String) is used only when no such setter matches. A
   * single instance is created on first use and reused by later calls.
   */
  public void invokeSetMethod(String attribute, String value)
    throws Exception
  {
    // If the class of which this is an instance supports either (a) a property-based set() method,
    // or (b) the standard set() method, invoke the relevant one to set the specified attribute
    // with the specified value

    if (attribute == null || attribute.trim().length() == 0 || value == null)
    {
      throw new Exception("*** Uninitialised argument(s)");
    }

    if (c == null)
    {
      throw new Exception("*** (" + className + ") is not a scalar class");
    }

    // Create an instance of the class, if one doesn't already exist

    if (instance == null)
    {
      instance = c.newInstance();
    }

    attribute = attribute.trim();
    value     = value.trim();

    Method setPropertyMethod = null;

    // Capitalises only the first character, so "x" becomes "setX" and "colour" becomes
    // "setColour".
    String methodName = "set" + attribute.substring(0, 1).toUpperCase() + (attribute.length() > 1 ? attribute.substring(1) : "");

    // Look for a set method that takes one scalar argument and returns void

    for (Method method : c.getMethods())
    {
      if (Utilities.isPublicInstanceMethod(method) && method.getName().equals(methodName) && method.getReturnType().getName().equals("void") && method.getParameterTypes().length == 1)
      {
        if (ClassBuilder.isKnownType(method.getParameterTypes()[0].getName()))
        {
          setPropertyMethod = method;
          break;
        }
      }
    }

    if (setPropertyMethod != null)
    {
      try
      {
        Object[] parameters = new Object[1];

        parameters[0] = getObject(value, setPropertyMethod.getParameterTypes()[0]);
        // The one-element array is passed to invoke as its varargs argument list.
        setPropertyMethod.invoke(instance, parameters);
        return;
      }
      catch (InvocationTargetException itException)
      {
        // Rethrows the setter's own exception rather than the reflection wrapper around it.
        throw((Exception)itException.getTargetException());
      }
    }

    // setMethod is set only when the class implements mj.IScalarTypesAccessorMethods, or by
    // setSetMethod().
    if (setMethod == null)
    {
      throw new Exception("*** Unable to set (" + attribute + "): no " + methodName + "(<scalar>) or " + SET_METHOD_NAME + "(String, String) method found");
    }

    try
    {
      Object[] parameters = { attribute, value };

      setMethod.invoke(instance, parameters);
    }
    catch (InvocationTargetException exception)
    {
      throw((Exception)exception.getTargetException());
    }

  }

  public Method getSetMethod()
  {
    return(setMethod);
  }

  /**
   * Accepts only a method named "set" that returns void and takes exactly two String parameters;
   * anything else throws and leaves the current setMethod unchanged.
   */
  public void setSetMethod(Method setMethod)
    throws Exception
  {
    if (setMethod == null)
    {
      throw new Exception("*** Uninitialised argument");
    }

    if (!setMethod.getName().equals("set"))
    {
      throw new Exception("*** set method must be called set");
    }

    if (!setMethod.getReturnType().getName().equals("void"))
    {
      throw new Exception("*** set method must return void");
    }

    // Check argument types
    Class[] arguments = setMethod.getParameterTypes();

    if (arguments.length != 2)
    {
      throw new Exception("*** set method must take 2 String parameters");
    }

    if (!arguments[0].getName().equals("java.lang.String"))
    {
      throw new Exception("*** set method must take 2 String parameters");
    }

    if (!arguments[1].getName().equals("java.lang.String"))
    {
      throw new Exception("*** set method must take 2 String parameters");
    }

    this.setMethod = setMethod;
  }

  /**
   * Calls getMethod on the instance created by newInstance() or invokeSetMethod(), and requires
   * the result to be exactly java.lang.String.
   */
  public String invokeGetMethod(String attribute)
    throws Exception
  {
    // NB What if there is no instance of this class?? How will we handle it?

    Object result = null;

    try
    {
      Object[] parameters = { attribute };

      result = getMethod.invoke(instance, parameters);

      if (!result.getClass().getName().equals("java.lang.String"))
      {
        throw new Exception("*** Result returned from get method is " + result.getClass().getName() + " - should be java.lang.String");
      }
    }
    catch (InvocationTargetException exception)
    {
      throw((Exception)exception.getTargetException());
    }

    return((String)result);
  }

  public Method getGetMethod()
  {
    return(getMethod);
  }

  /**
   * Accepts only a method named getAsString that returns String and takes one String parameter.
   */
  public void setGetMethod(Method getMethod)
    throws Exception
  {
    if (getMethod == null)
    {
      throw new Exception("*** Uninitialised argument");
    }

    if (!getMethod.getName().equals("getAsString"))
    {
      throw new Exception("*** get method must be called getAsString");
    }

    if (!getMethod.getReturnType().getName().equals("java.lang.String"))
    {
      throw new Exception("*** get method must return void");
    }

    // Check argument types
    Class[] arguments = getMethod.getParameterTypes();

    if (arguments.length != 1)
    {
      throw new Exception("*** get method must take 1 String parameter");
    }

    if (!arguments[0].getName().equals("java.lang.String"))
    {
      throw new Exception("*** get method must take 2 String parameters");
    }

    this.getMethod = getMethod;
  }

  public static boolean isScalarTypesInterfaceSupported(String className)
    throws Exception
  {
    return(isScalarTypesInterfaceSupported(ClassUtilities.getClass(className)));
  }

  /**
   * Only directly declared interfaces are checked, so an interface inherited from a superclass or
   * superinterface does not count.
   */
  public static boolean isScalarTypesInterfaceSupported(Class c)
    throws Exception
  {
    // Check if the class implements the IScalarTypesAccessorMethods interface

    if (c == null)
    {
      throw new Exception("*** Uninitialised argument");
    }

    for (Class i : c.getInterfaces())
    {
      if (i.getName().equals("mj.IScalarTypesAccessorMethods"))
      {
        return(true);
      }
    }

    return(false);
  }

  /**
   * Fills setMethod and getMethod from the accessor interface if the class implements it;
   * otherwise builds the property lists by reflection. setClass() finishes both paths.
   */
  private void initialise(Class c)
    throws Exception
  {
    if (c == null)
    {
      throw new Exception("*** Uninitialised argument");
    }

    className = c.getName();

    // Check if the class implements the IScalarTypesAccessorMethods interface

    scalarTypesAccessorMethodsInterfaceSupported = false;

    for (Class i : c.getInterfaces())
    {
      if (i.getName().equals("mj.IScalarTypesAccessorMethods"))
      {
        scalarTypesAccessorMethodsInterfaceSupported = true;

        // Look for a set method and a get method

        setMethod = null;
        getMethod = null;

        for (Method method : i.getMethods())
        {
          if (method.getName().equals("set"))
          {
            // More than one method with the same name in the interface, such as overloads, is
            // rejected instead of picking one.
            if (setMethod != null)
            {
              throw new Exception("*** Interface (" + i.getName() + ") has more than one (" + setMethod.getName() + ") method");
            }

            setMethod = method;
          }

          if (method.getName().equals("getAsString"))
          {
            if (getMethod != null)
            {
              throw new Exception("*** Interface (" + i.getName() + ") has more than one (" + getMethod.getName() + ") method");
            }

            getMethod = method;
          }
        }
      }
    }

    // Both accessors must exist once the interface is declared.
    if (scalarTypesAccessorMethodsInterfaceSupported && (setMethod == null || getMethod == null))
    {
      throw new Exception("*** (" + c.getName() + ") allegedly supports the " + "mj.IScalarTypesAccessorMethods" + " interface, but get and/or set method not found");
    }

    // If the interface is not supported, derive the mandatory and optional property names
    // from the properties of the class - check that the property types are
    // all known (if any aren't, c is set to null), then let setClass()
    // complete the set up (which is needed for both the
    // scalarTypesAccessorMethodsInterfaceSupported = true and false cases)

    if (!scalarTypesAccessorMethodsInterfaceSupported)
    {
      NT[] propertyNamesAndTypes = ClassUtilities.getAllProperties(c);

      ArrayList<String>   allPropertyNameList       = new ArrayList<String>();
      ArrayList<String>   mandatoryPropertyNameList = new ArrayList<String>();
      ArrayList<String>   optionalPropertyNameList  = new ArrayList<String>();

      boolean             allKnownTypes = true;
      boolean             first         = true;
      boolean             firstAssumedMandatory = false;

      if (propertyNamesAndTypes != null && propertyNamesAndTypes.length > 0)
      {
        for (NT nt : propertyNamesAndTypes)
        {
          allPropertyNameList.add(nt.getName());

          // firstAssumedMandatory is false, so every property currently goes to the optional list
          // and the mandatory list stays empty.
          if (first && firstAssumedMandatory) // Assume that the first (pseudo-)attribute is the only (pseudo-)mandatory one
          {
            mandatoryPropertyNameList.add(nt.getName());
          }
          else
          {
            optionalPropertyNameList.add(nt.getName());
          }

          if (!ClassBuilder.isKnownType(nt.getType().getName()))
          {
            allKnownTypes = false;
          }

          first = false;
        }
      }

      if (!allKnownTypes)
      {
        // The lists below are still filled, but setClass() is then skipped and the object
        // stays non-scalar.
        c = null;
      }

      // These three arrays must be non-null for setProperties() to accept the non-interface path.
      properties = new String[allPropertyNameList.size()];
      properties = allPropertyNameList.toArray(properties);

      mandatoryProperties = new String[mandatoryPropertyNameList.size()];
      mandatoryProperties = mandatoryPropertyNameList.toArray(mandatoryProperties);

      optionalProperties = new String[optionalPropertyNameList.size()];
      optionalProperties = optionalPropertyNameList.toArray(optionalProperties);
    }

    // At last - call setClass(c) to complete the set up
    if (c != null)
    {
      setClass(c);
    }
  }

  /**
   * On the interface path, the three property lists come from the class's own no-argument methods
   * named in TYPES, which are called on a fresh instance. Any mandatory property that is not
   * scalar clears c; optional properties that are not scalar are dropped.
   */
  private void setProperties()
    throws Exception
  {
    // If the interface is supported, get the property, mandatory property and optional property
    // names from the class, check that all mandatory properties are scalars, and keep only
    // the optional properties that are scalars

    if (c == null)
    {
      throw new Exception("*** (" + className + ") is not a scalar class");
    }

    // On the non-interface path the lists were already built by initialise(), so only their
    // presence is checked.
    if (!scalarTypesAccessorMethodsInterfaceSupported)
    {
      if (properties == null || mandatoryProperties == null || optionalProperties == null)
      {
        throw new Exception("*** Properties not initialised");
      }

      return;
    }

    // Create an instance of this.c in order to invoke the property names methods

    Object instance = c.newInstance();

    // Set up mandatoryProperties, optionalProperties and properties

    for (String methodName : TYPES)
    {
      Object result = null;
      Method method = null;

      try
      {
        method = c.getMethod(methodName);
      }
      catch (NoSuchMethodException nsmException)
      {
        throw new Exception("*** " + c.getName() + "." + methodName + " method not found");
      }

      if (method == null)
      {
        throw new Exception("*** " + c.getName() + "." + methodName + " method not found");
      }

      try
      {
        result = method.invoke(instance);

        if (result == null)
        {
          throw new Exception("*** " + c.getName() + "." + method.getName() + " returned null");
        }

        // Compares against the JVM name of String[]; subclass arrays or Object[] are rejected.
        if (!result.getClass().getName().equals("[Ljava.lang.String;"))
        {
          throw new Exception("*** " + c.getName() + "." + method.getName() + " returned " + result.getClass().getName() + " not String[]");
        }
      }
      catch (InvocationTargetException exception)
      {
        // Rethrows the cause raised inside the called method.
        throw((Exception)exception.getTargetException());
      }

      if (methodName.contains("Mandatory"))
      {
        mandatoryProperties = (String[])result;
      }
      else if (methodName.contains("Optional"))
      {
        optionalProperties = (String[])result;
      }
      else
      {
        properties = (String[])result;
      }
    }

    // Make sure that all mandatory properties are scalars before using the standard get and set methods

    if (mandatoryProperties.length > 0)
    {
      boolean ok = true;

      for (String mandatoryProperty : mandatoryProperties)
      {
        Class type = null;

        try
        {
          type = ClassUtilities.getPropertyType(c, mandatoryProperty);
        }
        catch (Exception exception)
        {
          throw exception;
        }

        // Every mandatory property is checked before c is cleared, so the message from
        // getNonScalarString() lists all offenders, not only the first.
        if (!isScalar(type))
        {
          nonScalarMandatoryProperties.add(mandatoryProperty + "(" + type.getName() + ")");
          ok = false;
        }
      }

      if (!ok)
      {
        c = null;
      }
    }

    ArrayList<String> scalarOptionalProperties = new ArrayList<String>();

    // When the optional array is empty it is left as is; otherwise it is replaced by its scalar
    // subset, in the same order.
    if (optionalProperties.length > 0)
    {
      for (String optionalProperty : optionalProperties)
      {
        Class type = null;

        try
        {
          type = ClassUtilities.getPropertyType(c, optionalProperty);
        }
        catch (Exception exception)
        {
          throw exception;
        }

        if (type != null && isScalar(type))
        {
          scalarOptionalProperties.add(optionalProperty);
        }
      }

      optionalProperties = new String[scalarOptionalProperties.size()];
      optionalProperties = scalarOptionalProperties.toArray(optionalProperties);
    }
  }

  /**
   * Converts a string to a value of type c. All-lower-case names are tried as primitives first;
   * otherwise the value goes to a public one-String constructor. If several constructors match,
   * the last one found wins.
   */
  private Object getObject(String value, Class c)
    throws Exception
  {
    // If 'c' is a Java primitive type, return an instance of the corresponding Java class
    // Otherwise, try to create an instance of 'c' by looking for a constructor that takes a String

    if (value == null || c == null)
    {
      throw new Exception("*** Uninitialised argument(s)");
    }

    String className = c.getName();
    // Picks "an" or "a" for messages by the first letter, e.g. "an int" but "a long".
    String article = (className.substring(0,1).toLowerCase().matches("^[aeiou].*$") ? "an" : "a");

    // If it is all-lower-case, try a primitive interpretation of it

    if (className.equals(className.toLowerCase()))
    {
      try
      {
        if (className.matches("^(" + Utilities.join(ClassBuilder.INTEGER_TYPES, "|") + ")$"))
        {
          return(new Integer(value));
        }

        if (className.matches("^(" + Utilities.join(ClassBuilder.SHORT_TYPES, "|") + ")$"))
        {
          return(new Short(value));
        }

        if (className.matches("^(" + Utilities.join(ClassBuilder.LONG_TYPES, "|") + ")$"))
        {
          return(new Long(value));
        }

        if (className.matches("^(" + Utilities.join(ClassBuilder.BOOLEAN_TYPES, "|") + ")$"))
        {
          return(StringsParser.parseBoolean(value));
        }

        if (className.matches("^(" + Utilities.join(ClassBuilder.CHARACTER_TYPES, "|") + ")$"))
        {
          // Rejects both an empty value and a value with more than one character.
          if (value.length() != 1)
          {
            throw new Exception("*** Character values must be single characters");
          }

          return(value.charAt(0));
        }

        if (className.matches("^(" + Utilities.join(ClassBuilder.BYTE_TYPES, "|") + ")$"))
        {
          return(new Byte(value));
        }
      }
      catch (Exception exception)
      {
        throw new Exception("*** Proble converting (" + value + ") to " + article + " " + className);
      }
    }

    Object result = null;

    // Try to create an instance of the class by using a String parameter constructor

    for (Constructor constructor : c.getConstructors())
    {
      if (constructor.getParameterTypes().length == 1)
      {
        if (constructor.getParameterTypes()[0].getName().equals("java.lang.String"))
        {
          result = constructor.newInstance(value);
        }
      }
    }

    if (result == null)
    {
      throw new Exception("*** Failed to create an instance of " + article + " " + className);
    }

    return(result);
  }

}
