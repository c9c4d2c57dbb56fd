package mj;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Static helpers that locate classes by name and read properties through reflection; a property is
 * a public get/set method pair of one type.
 */
public class ClassUtilities
{
  // The correct array type for a String array
  private final static String STRING_ARRAY_TYPE = "[Ljava.lang.String;" ;

  // Types of lists of properties that can be obtained
  private final static int ALL_PROPERTIES       = 0 ;
  private final static int MANDATORY_PROPERRTIES = 1 ;
  private final static int OPTIONAL_PROPERTIES  = 2 ;

  // The default scalar choice if not specified
  private final static boolean DEFAULT_SCALAR = true ;

  public static boolean isPrimitiveClassName( String className )
  throws Exception
  {
    // If className is not initialised, then throw an Exception
    if ( className == null || className.length() == 0 )
    {
      throw new Exception( "*** Uninitialised argument" );
    }
    // The class name must match one of the primitive type names exactly; the anchors stop a
    // partial match such as "integer" from counting as "int".
    return className.matches( "^(" + Utilities.join( ClassBuilder.PRIMITIVE_TYPES, "|" ) + ")$" ) ;
  }

  public static Class getPrimitiveClass( String className )
  throws Exception
  {
    // If className is not initialised, then throw an Exception
    if ( className == null || className.length() == 0 )
    {
      throw new Exception( "*** Uninitialised argument" ) ;
    }
    if ( !isPrimitiveClassName( className ) )
    {
      throw new Exception( "*** (" + className + ") is not a primitive class" ) ;
    }
    // Loop through the method names for the mj.Primitive class
    // until one is found of the form:
    //   public xxx get<xxx>() { ... }
    Class c = getClass( "mj.Primitive" ) ;
    Class returnClass = null ;
    for ( Method method : c.getMethods() )
    {
      // The primitive class is taken from the return type of the matching getter on mj.Primitive,
      // so "int" is resolved by the getInt method's return type.
      if ( Utilities.isPublicInstanceMethod( method ) && method.getName().equals( "get" + Utilities.getUpperCaseFirstName( className ) ) )
      {
        returnClass = method.getReturnType() ;
        break ;
      }
    }
    if ( returnClass == null )
    {
      throw new Exception( "*** Unable to find a class matching (" + className + ")" ) ;
    }
    return returnClass ;
  }

  /**
   * Returns 0 and has int as its declared return type.
   */
  public static int getInt() { return 0 ; }

  // Determines whether the specified class name is a known class
  public static boolean isKnownClass( String name )
  throws Exception
  {
    boolean returnValue = false ;
    try
    {
      ClassUtilities.getClass( name ) ;
      returnValue = true ;
    }
    catch ( Exception exception ) { }
    return returnValue ;
  }

  // Returns a Class object corresponding to the specified object parameter
  public static Class getClass( String name )
  throws Exception
  {
    return ClassUtilities.getClass( name, true, null ) ;
  }
  public static Class getClass( String name, String additionalPackageName )
  throws Exception
  {
    // A single package is wrapped in a one-element array so all overloads share the array form.
    String [] additionalPackageNames = new String [1] ;
    additionalPackageNames[0] = additionalPackageName ;
    return ClassUtilities.getClass( name, true, additionalPackageNames ) ;
  }
  public static Class getClass( String name, String [] additionalPackageNames )
  throws Exception
  {
    return ClassUtilities.getClass( name, true, additionalPackageNames ) ;
  }
  public static Class getClass( Object object )
  throws Exception
  {
    return ClassUtilities.getClass( object, true, null ) ;
  }
  public static Class getClass( Object object, boolean stopAtFirst, String [] additionalPackageNames )
  throws Exception
  {
    // Forestall run-time errors
    if ( object == null ) {
      throw new Exception( "*** Uninitialised argument" ) ;
    }
    // If the object is not a String, then return its own class
    if ( ! object.getClass().getName().equals( "java.lang.String" ) )
    {
      return object.getClass() ;
    }
    // A null package list is treated as empty so the loop below needs no null check.
    if ( additionalPackageNames == null ) { additionalPackageNames = new String [0] ; }
    // If it is a String, it holds the name of the class to be located
    String className = ( String ) object ;
    // If the String is a primitive, attempt to return an equivalent primitive class
    if ( isPrimitiveClassName( className ) )
    {
      return getPrimitiveClass( className ) ;
    }
    // Make sure the last part of the name is always in upper case
    String [] parts = className.split( "\\." ) ;
    // Only the last dotted segment is capitalised, so "mj.primitive" becomes "mj.Primitive" while
    // package segments keep their case.
    parts[ parts.length - 1 ] = Utilities.ucfirst( parts[ parts.length - 1 ] ) ;
    className = Utilities.join( parts, "." ) ;
    // If className is invalid, then throw an Exception
    if ( ! className.matches( "^([a-zA-Z][a-zA-Z0-9_]*\\.)*[A-Z][A-Za-z0-9_]*$" ) )
    {
      throw new Exception( "*** Illegal class name (" + className + ")" ) ;
    }
    // Generate a list of potential class names
    ArrayList< String > potentialClassNames = new ArrayList< String >() ;
    // Try the name exactly as given first
    potentialClassNames.add( className ) ;
    // Add any additional package names specified
    for ( String additionalPackageName : additionalPackageNames )
    {
      String potentialClassName = additionalPackageName + "." + className ;
      if ( ! potentialClassNames.contains( potentialClassName ) ) { potentialClassNames.add( potentialClassName ) ; }
    }
    // Now add any standard imports
    for ( String standardImport : ClassBuilder.STANDARD_IMPORTS )
    {
      String potentialClassName = standardImport + "." + className ;
      if ( ! potentialClassNames.contains( potentialClassName ) ) { potentialClassNames.add( potentialClassName ) ; }
    }
    // Finally, add a local name
    if ( ! potentialClassNames.contains( "mj." + className ) ) { potentialClassNames.add( "mj." + className ) ; }
    // Generate an error message
    String errorMessage = "*** Could not locate (" + className + ") class - tried: " + Utilities.join( potentialClassNames, ", " ) ;
    // Search for one ( or more if !stopAtFirst ) of the potential class names
    ArrayList< Class > classes = new ArrayList< Class >() ;
    // Candidates are tried in insertion order: the name as given, each extra package, each
    // standard import, then mj; duplicates were skipped when the list was built.
    for ( String potentialClassName : potentialClassNames )
    {
      try
      {
        // Class.forName also initialises the loaded class, so static initialisers of every
        // candidate that is found run here.
        Class c = Class.forName( potentialClassName ) ;
        if ( c != null )
        {
          classes.add( c ) ;
          // With stopAtFirst false every candidate is loaded, and more than one hit is reported as
          // ambiguous instead of picking one.
          if ( stopAtFirst ) { break ; }
        }
      }
      catch ( ClassNotFoundException exception ) { }
    }
    if ( classes.size() == 0 )
    {
      throw new Exception( errorMessage ) ;
    }
    else if ( classes.size() > 1 )
    {
      String classList = "" ;
      String separator = "" ;
      for ( Class c : classes )
      {
        classList = classList + separator + c.getName() ;
        separator = ", " ;
      }
      throw new Exception( "*** Multiple matches for (" + className + "): " + classList ) ;
    }
    else
    {
      return classes.get( 0 ) ;
    }
  }

  // Returns a list of name/type-name pairs for the properties
  // (scalar only by default) that can be obtained from the class
  public static ArrayList< AV > getPropertyNamesAndTypesAsList( String className )
  throws Exception
  {
    return getPropertyNamesAndTypesAsList( getClass( className ), DEFAULT_SCALAR ) ;
  }
  public static ArrayList< AV > getPropertyNamesAndTypesAsList( String className, boolean scalarOnly )
  throws Exception
  {
    return getPropertyNamesAndTypesAsList( getClass( className ), scalarOnly ) ;
  }
  public static ArrayList< AV > getPropertyNamesAndTypesAsList( Class c )
  throws Exception
  {
    return getPropertyNamesAndTypesAsList( c, DEFAULT_SCALAR ) ;
  }
  public static ArrayList< AV > getPropertyNamesAndTypesAsList( Class c, boolean scalarOnly )
  throws Exception
  {
    if ( c == null ) { throw new Exception( "*** Uninitialised argument" ) ; }
    ArrayList< AV > list = new ArrayList< AV >() ;
    for ( NT nt : getAllProperties( c, scalarOnly ) )
    {
      list.add( new AV( nt.getName(), nt.getType().getName() ) ) ;
    }
    return list ;
  }

  // Attempts to return a String array of the property names (scalar only
  // by default) that can be obtained from the object's class - each needs
  // a matching pair of get<xxx>() and set<xxx>() methods.
  public static String [] getPropertyNames( Object object )
  throws Exception
  {
    return getPropertyNames( object, DEFAULT_SCALAR ) ;
  }
  public static String [] getPropertyNames( Object object, boolean scalarOnly )
  throws Exception
  {
    if ( object == null ) { throw new Exception( "*** Uninitialised argument" ) ; }
    return ClassUtilities.getPropertyNames( object.getClass(), scalarOnly ) ;
  }
  public static String [] getPropertyNames( Class c )
  throws Exception
  {
    return getPropertyNames( c, DEFAULT_SCALAR ) ;
  }
  public static String [] getPropertyNames( Class c, boolean scalarOnly )
  throws Exception
  {
    if ( c == null ) { throw new Exception( "*** Uninitialised argument" ) ; }
    NT [] ntPairs = getAllProperties( c, scalarOnly ) ;
    String [] names = new String[ ntPairs.length ] ;
    for ( int i = 0 ; i < names.length ; i++ ) { names[i] = ntPairs[i].getName() ; }
    return names ;
  }

  // Attempts to return the Class entry containing the type
  // of the property whose name is propertyName
  public static Class getPropertyType( Class c, String name )
  throws Exception
  {
    if ( c == null || name == null || name.length() == 0 )
    {
      throw new Exception( "*** Uninitialised argument(s)" ) ;
    }
    // getAllProperties returns an empty array rather than null when nothing matches, so an unknown
    // name ends at the later check.
    NT [] properties = getAllProperties( c ) ;
    if ( properties == null )
    {
      throw new Exception( "*** No properties found for the " + c.getName() + " class" ) ;
    }
    Class returnValue = null ;
    for ( NT property : properties )
    {
      if ( property.getName().equals( name ) )
      {
        returnValue = property.getType() ;
        break ;
      }
    }
    if ( returnValue == null )
    {
      throw new Exception( "*** No " + name + " property for the "  + c.getName() + " class" ) ;
    }
    return returnValue ;
  }

  // Attempts to obtain a Hashtable which points from Booleans to an ArrayList
  // containing either mandatory (true) or (false) optional properties.
  public static Hashtable< Boolean, ArrayList< String > > getMandatoryAndOptionalPropertyNames( Class c )
  throws Exception
  {
    return getMandatoryAndOptionalPropertyNames( c, DEFAULT_SCALAR ) ;
  }
  public static Hashtable< Boolean, ArrayList< String > > getMandatoryAndOptionalPropertyNames( Class c, boolean scalarOnly )
  throws Exception
  {
    NT [] mandatoryProperties = getMandatoryProperties( c, scalarOnly ) ;
    NT [] optionalProperties  = getOptionalProperties( c, scalarOnly ) ;
    Hashtable< Boolean, ArrayList< String > > table = new Hashtable< Boolean, ArrayList< String > >() ;
    // Both keys are always present, so callers can read either list without a null check even when
    // it is empty.
    table.put( true , new ArrayList< String >() ) ;
    table.put( false, new ArrayList< String >() ) ;
    for ( NT nt : mandatoryProperties ) { table.get( true  ).add( nt.getName() ) ; }
    for ( NT nt : optionalProperties  ) { table.get( false ).add( nt.getName() ) ; }
    return table ;
  }

  // Attempts to obtain a Hashtable which points from Booleans to an ArrayList
  // containing either mandatory (true) or (false) optional NT pairs.
  public static Hashtable< Boolean, ArrayList< NT > > getMandatoryAndOptionalProperties( Class c )
  throws Exception
  {
    return getMandatoryAndOptionalProperties( c, DEFAULT_SCALAR ) ;
  }
  public static Hashtable< Boolean, ArrayList< NT > > getMandatoryAndOptionalProperties( Class c, boolean scalarOnly )
  throws Exception
  {
    NT [] mandatoryProperties = getMandatoryProperties( c, scalarOnly ) ;
    NT [] optionalProperties  = getOptionalProperties( c, scalarOnly ) ;
    Hashtable< Boolean, ArrayList< NT > > table = new Hashtable< Boolean, ArrayList< NT > >() ;
    table.put( true , new ArrayList< NT >() ) ;
    table.put( false, new ArrayList< NT >() ) ;
    for ( NT nt : mandatoryProperties ) { table.get( true  ).add( nt ) ; }
    for ( NT nt : optionalProperties  ) { table.get( false ).add( nt ) ; }
    return table ;
  }

  // Returns all properties of the specified class
  public static NT [] getProperties( Object object )
  throws Exception
  {
    return getAllProperties( object, DEFAULT_SCALAR ) ;
  }
  public static NT [] getProperties( Object object, boolean scalarOnly )
  throws Exception
  {
    return getAllProperties( object, scalarOnly ) ;
  }

  // Obtains the mandatory properties defined by the specified class
  public static NT [] getMandatoryProperties( Object object )
  throws Exception
  {
    return getMandatoryProperties( object, DEFAULT_SCALAR ) ;
  }
  public static NT [] getMandatoryProperties( Object object, boolean scalarOnly )
  throws Exception
  {
    ArrayList< NT > selectedPropertiesList = new ArrayList< NT >() ;
    for ( NT nt : getAllProperties( object, scalarOnly ) )
    {
      // The class passed on is the argument itself or the class it names
      if ( isMandatory( object instanceof Class ? ( Class ) object : getClass( object ), nt.getName(), nt.getType().getName() ) )
      {
        selectedPropertiesList.add( nt ) ;
      }
    }
    NT [] selectedProperties = new NT [ selectedPropertiesList.size() ] ;
    selectedProperties = selectedPropertiesList.toArray( selectedProperties ) ;
    return selectedProperties ;
  }

  // Obtains the optional properties defined by the specified class
  public static NT [] getOptionalProperties( Object object )
  throws Exception
  {
    return getOptionalProperties( object, DEFAULT_SCALAR ) ;
  }
  public static NT [] getOptionalProperties( Object object, boolean scalarOnly )
  throws Exception
  {
    ArrayList< NT > selectedPropertiesList = new ArrayList< NT >() ;
    for ( NT nt : getAllProperties( object, scalarOnly ) )
    {
      if ( isOptional( object instanceof Class ? ( Class ) object : getClass( object ), nt.getName(), nt.getType().getName() ) )
      {
        selectedPropertiesList.add( nt ) ;
      }
    }
    NT [] selectedProperties = new NT [ selectedPropertiesList.size() ] ;
    selectedProperties = selectedPropertiesList.toArray( selectedProperties ) ;
    return selectedProperties ;
  }

  // Retrieves all properties as a Hashtable indexed by the name of the
  // property and pointing to the name of its type.
  public static Hashtable< String, String > getAllPropertiesAsHashtable( Object object )
  throws Exception
  {
    return getAllPropertiesAsHashtable( object, DEFAULT_SCALAR ) ;
  }
  public static Hashtable< String, String > getAllPropertiesAsHashtable( Object object, boolean scalarOnly )
  throws Exception
  {
    Hashtable< String, String > table = new Hashtable< String, String >() ;
    for ( NT nt : getAllProperties( object, scalarOnly ) )
    {
      table.put( nt.getName(), nt.getType().getName() ) ;
    }
    return table ;
  }

  // Tries to obtain as many properties as possible from the specified class.
  // The class can either be specified as:
  //   - The Class object itself
  //   - The name of a class in a String
  public static NT [] getAllProperties( Object object )
  throws Exception
  {
    return getAllProperties( object, DEFAULT_SCALAR ) ;
  }
  public static NT [] getAllProperties( Object object, boolean scalarOnly )
  throws Exception
  {
    // Extract the name of the particular class that defines the properties
    if ( object == null )
    {
      throw new Exception( "*** Uninitialised argument(s)" ) ;
    }
    Class c   = null ;
    // Only a String or a Class is accepted; any other object leaves c null and is rejected below.
    if ( object.getClass().getName().equals( "java.lang.String" ) ) { c = getClass( ( String ) object                        ) ; }
    if ( object.getClass().getName().equals( "java.lang.Class"  ) ) { c =              ( Class  ) object                   ; }
    if ( c == null )
    {
      throw new Exception( "*** Cannot obtain properties as supplied parameter is: " + object.getClass().getName() ) ;
    }
    // Properties are pairs of get and set methods (get methods take no
    // arguments, set methods take one) of the same type whose names are
    // identical after removing the get and set prefixes
    Hashtable< String, String > gsTable = new Hashtable< String, String >() ;
    // Set methods are keyed by "Name/type", so overloaded setters such as setX(int) and
    // setX(String) stay as separate entries.
    Hashtable< String, Class > setMethodTable = new Hashtable< String, Class >() ;
    // Generate a list of set methods
    ArrayList< NT > namesAndTypesList = new ArrayList< NT >() ;
    for ( Method method : c.getMethods() )
    {
      if ( Utilities.isPublicInstanceMethod( method ) &&
           method.getName().matches( "^set[A-Z].*$" ) &&
           method.getParameterTypes().length == 1 &&
           method.getReturnType().getName().equals( "void" ) )
      {
        // The "set" prefix is removed but the capital remains, for example setWidth gives "Width".
        String name = method.getName().substring( 3 ) ;
        Class  type = method.getParameterTypes()[0] ;
        String key  = name + "/" + type.getName() ;
        setMethodTable.put( key, type ) ;
      }
    }
    // The key includes the type so that overloaded set methods
    // are kept apart
    for ( Method method : c.getMethods() )
    {
      if ( Utilities.isPublicInstanceMethod( method ) &&
           method.getName().matches( "^get[A-Z].*$" ) &&
           method.getParameterTypes().length == 0 )
      {
        String name = method.getName().substring( 3 ) ;
        Class  type = method.getReturnType() ;
        String key  = name + "/" + type.getName() ;
        // A getter counts only when a setter with the same name and type exists; with scalarOnly
        // the type must also be scalar.
        if ( setMethodTable.containsKey( key ) &&
             setMethodTable.get( key ).getName().equals( type.getName() ) &&
             ( ! scalarOnly || ScalarClass.isScalar( type ) ) )
        {
          // Only the first letter is lowered, so getURL gives "uRL"; a one-letter name like getX
          // gives "x".
          String propertyName = name.substring( 0, 1 ).toLowerCase() + ( name.length() == 1 ? "" : name.substring( 1 ) ) ;
          namesAndTypesList.add( new NT( propertyName, type ) ) ;
        }
      }
    }
    NT [] namesAndTypes = new NT [ namesAndTypesList.size() ] ;
    namesAndTypes = namesAndTypesList.toArray( namesAndTypes ) ;
    return namesAndTypes ;
  }

  // Attempts to check whether the list of property names provided are
  // all valid property names that can be obtained from the class
  // - the class can either be specified as:
  //   - The Class object itself
  //   - The name of a class in a String
  public static boolean areValidProperties( String className, String propertyNamesList )
  throws Exception
  {
    if ( className == null || className.length() == 0 || propertyNamesList == null || propertyNamesList.length() == 0 )
    {
      throw new Exception( "*** Uninitialised argument" ) ;
    }
    return areValidProperties( getClass( className ), propertyNamesList ) ;
  }
  public static boolean areValidProperties( Class c, String propertyNamesList )
  throws Exception
  {
    if ( c == null || propertyNamesList == null || propertyNamesList.length() == 0 )
    {
      throw new Exception( "*** Uninitialised argument" ) ;
    }
    // Get a list of the names of all properties
    String [] definedPropertyNames = getPropertyNames( c ) ;
    // A class without properties is an error rather than a false result.
    if ( definedPropertyNames.length == 0 )
    {
      throw new Exception( "*** No properties defined in the" + c.getName() + " class" ) ;
    }
    // Check each of the comma separated names provided
    for ( String propertyName : propertyNamesList.split( "[ ]*,[ ]*" ) )
    {
      boolean found = false ;
      for ( String definedPropertyName : definedPropertyNames )
      {
        if ( propertyName.equals( definedPropertyName ) ) { found = true ; break ; }
      }
      if ( ! found ) { return false ; }
    }
    return true ;
  }

  // Determines whether the property with the specified name is mandatory -
  // using the class's getMandatoryPropertyNames list when it provides one,
  // otherwise according to whether its type is a known type.
  public static boolean isMandatory( Class c, String name, String type )
  throws Exception
  {
    if ( type == null || type.length() == 0 )
    {
      throw new Exception( "*** Uninitialised argument" ) ;
    }
    boolean [] results = isAppropriateType( c, name, "getMandatoryPropertyNames" ) ;
    if ( results[0] )
    {
      return results[1] ;
    }
    else
    {
      // Without a class-supplied list, a property of a known type is mandatory and any other type
      // is optional, so the two tests are exact opposites.
      return ClassBuilder.isKnownType( type ) ;
    }
  }

  // Determines whether the property with the specified name is optional -
  // using the class's getOptionalPropertyNames list when it provides one,
  // otherwise according to whether its type is not a known type.
  public static boolean isOptional( Class c, String name, String type )
  throws Exception
  {
    if ( type == null || type.length() == 0 )
    {
      throw new Exception( "*** Uninitialised argument" ) ;
    }
    boolean [] results = isAppropriateType( c, name, "getOptionalPropertyNames" ) ;
    if ( results[0] )
    {
      return results[1] ;
    }
    else
    {
      return ! ClassBuilder.isKnownType( type ) ;
    }
  }

  // Utility method used by the isMandatory and isOptional methods
  private static boolean [] isAppropriateType( Class c, String name, String methodName )
  throws Exception
  {
    // The method name must be getPropertyNames, getMandatoryPropertyNames or
    // getOptionalPropertyNames; anything else is rejected before reflection is attempted.
    if ( c == null || name == null || name.length() == 0 || methodName == null || ! methodName.matches( "get(Mandatory|Optional)?PropertyNames" ) ) { throw new Exception( "*** Uninitialised argument(s)" ) ; }
    // Both results stay false when the class supplies no name list, and callers then fall back to
    // the known-type rule.
    boolean [] returnResults = { false, false } ;
    // The first result tells whether the class supplies its own list of
    // names, the second whether the property is included in that list
    for ( Class i : c.getInterfaces() )
    {
      if ( i.getName().equals( "mj.IScalarTypesAccessorMethods" ) )
      {
        // Call the target method
        returnResults[0] = true ;
        Method getMethod = null ;
        try
        {
          getMethod = c.getMethod( methodName ) ;
          // The class needs a public no-argument constructor, since the name list is read from a
          // fresh instance rather than a static method.
          Object instance = c.newInstance() ;
          Object result   = getMethod.invoke( instance ) ;
          if ( result == null )
          {
            throw new Exception( "*** " + c.getName() + "." + methodName + " returned null" ) ;
          }
          // The class name is compared with the JVM name for String[], so a String subclass array
          // or Object[] holding strings is rejected.
          if ( ! result.getClass().getName().equals( STRING_ARRAY_TYPE ) )
          {
            throw new Exception( "*** " + c.getName() + "." + methodName + " returned (" + result.getClass().getName() + ") - String[] required" ) ;
          }
          returnResults[1] = Utilities.contains( name, ( String [] ) result ) ;
        }
        catch ( NoSuchMethodException  nsmException )
        {
          throw new Exception( "*** Problem: mj.IScalarTypesAccessorMethods interface no longer includes a " + methodName + " method" ) ;
        }
        catch ( InvocationTargetException  itException )
        {
          // The exception thrown inside the invoked method is rethrown unwrapped, so callers see
          // the class's own failure rather than the reflection wrapper.
          throw ( Exception ) itException.getTargetException() ;
        }
        catch ( InstantiationException iException )
        {
          throw new Exception( "*** Failed to create an instance of the " + c.getName() + " class" ) ;
        }
      }
    }
    return returnResults ;
  }

}
