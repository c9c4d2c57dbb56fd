package mj;

import java.lang.reflect.Method;

/**
 * Maps a primitive type name to its Class through the return types of the get methods below; their
 * return values are never used.
 */
public class Primitive
{
  // Class methods

  // Returns the class of the primitive type with the given name
  // throws Exception
  public static Class getClass(String name) throws Exception
  {
    // Validate the arguments and initialise the variables
    // if the name is uninitialised
    if ( (name == null)
      || (name.trim().length() == 0) )
     {
      // throw an exception
      throw new Exception("*** Uninitialised argument");
    } // if

    // Create a variable for the class
    Class returnClass = null;
    // The name is trimmed before the check, so " int " is accepted as "int".
    name = name.trim();

    // Check to see if the name is ill-formed
    if (!name.matches("^[A-Za-z].*$"))
    {
      // throw an exception
      throw new Exception("*** Ill-formed type name (" + name + ")");
    } // if

    // Get the appropriate method name to use
    String methodName = "get" + Utilities.getUpperCaseFirstName(name);

    // Loop over the methods in this class
    for (Method method : new Primitive().getClass().getMethods())
    {
      // Check to see if the method is a public instance one
      // and that it has the name of interest and no parameters
      if ( Utilities.isPublicInstanceMethod(method)
        && (method.getName().equals(methodName))
        && (method.getParameterTypes().length == 0) )
      {
        // Get the return type
        returnClass = method.getReturnType();
      } // if
    } // for

    // Check to see if the name has not been found
    if (returnClass == null)
    {
      // throw an exception
      throw new Exception("*** (" + name + ") is not a primitive type");
    } // if

    // Return the class
    return returnClass;
  } // getClass

  // Used as the basis for generating a Class expression
  // from an argument of a primitive
  public int getInt()
  {
    // Only the int return type matters here; the value itself is irrelevant.
    return 0;
  } // method getInt

  // Used as the basis for generating a Class expression
  // from an argument of a primitive
  public short getShort()
  {
    return 0;
  } // method getShort

  // Used as the basis for generating a Class expression
  // from an argument of a primitive
  public long getLong()
  {
    return 0;
  } // method getLong

  // Used as the basis for generating a Class expression
  // from an argument of a primitive
  public float getFloat()
  {
    return 0;
  } // method getFloat

  // Used as the basis for generating a Class expression
  // from an argument of a primitive
  public double getDouble()
  {
    return 0;
  } // method getDouble

  // Used as the basis for generating a Class expression
  // from an argument of a primitive
  public boolean getBoolean()
  {
    // Only the boolean return type matters here; the value itself is irrelevant.
    return true;
  } // method getBoolean

  // Used as the basis for generating a Class expression
  // from an argument of a primitive
  public char getChar()
  {
    return 0;
  } // method getChar

  // Used as the basis for generating a Class expression
  // from an argument of a primitive
  public byte getByte()
  {
    return 0;
  } // method getByte
} // class
