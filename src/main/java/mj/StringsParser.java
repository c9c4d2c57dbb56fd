/*
 * Static helpers that turn text into typed values (booleans, int, long, double, files and
 * "low-high" ranges) and check whether text could be turned into them. Each parse method trims its
 * input and either returns the value or throws an Exception whose message starts with "*** ". The
 * is* predicates call a parse method and turn any failure into false, except a message starting
 * "*** Uninitialised", which they rethrow; so null or blank input makes them throw rather than
 * answer. getPossibleTypes and parseObject build on those predicates to list, or convert to, named
 * types, and toString(double[]) writes a range back in the form parseNonNegativeRealRange reads.
 * No state is shared; every member is static.
 */
package mj;

import java.io.File;
import java.util.ArrayList;

/**
 * This class provides convenience methods for parsing strings.
 * </p> 
 * They include the ability, in some cases, to identify whether
 * a particular string can be also successfully parsed into
 * another type.
 **/
public class StringsParser extends Object {
  /** Matched with simple TRUE boolean values **/
  public static final String BOOLEAN_TRUE_PATTERN             = "t|true|y|yes|1";

  /** Matched with simple FALSE boolean values **/
  public static final String BOOLEAN_FALSE_PATTERN            = "f|false|n|no|0";

  /** Matched with simple TRUE and FALSE boolean values **/
  public static final String BOOLEAN_PATTERN                  = "(" + BOOLEAN_TRUE_PATTERN + "|" + BOOLEAN_FALSE_PATTERN + ")";
  /**
   * One to eleven digits with no leading zero, so "7" and "10000000000" match but "07" does not.
   */
  public static final String POSITIVE_INTEGER_PATTERN    = "[1-9][0-9]{0,10}";
  public static final String NON_NEGATIVE_INTEGER_PATTERN= "(0|" + POSITIVE_INTEGER_PATTERN + ")";
  /**
   * An optional sign in front, so "-0", "+12" and "0" all match; unanchored, but String.matches
   * still tests the whole string.
   */
  public static final String INTEGER_PATTERN             = "[\\+\\-]?" + NON_NEGATIVE_INTEGER_PATTERN;
  /** Matches a string of digits, optionally followed by % **/
  public static final String NON_NEGATIVE_INTEGER_PERCENTAGE_VALUE_PATTERN = 
                                                               "^[0-9]+%?$";  
  /**
   * Like the pattern above but the first digit must be 1-9, so "25%" and "25" match while "0%" and
   * "05" do not.
   */
  public static final String POSITIVE_INTEGER_PERCENTAGE_VALUE_PATTERN = 
                                                               "^[1-9][0-9]*%?$";  

  /**
   * Holds no state; all members are static and can be called without an instance.
   */
  public StringsParser() {
    super();
  } // StringsParser(.)
  
  /**
   * Returns every type name the string could be converted to. For "1" with no file of that name,
   * the list is java.lang.String, char, java.lang.Character, boolean, java.lang.Boolean, int,
   * java.lang.Integer, double, java.lang.Double. A blank string such as " " throws, because
   * isBoolean rethrows the "*** Uninitialised" error from parseBoolean.
   */
  public static ArrayList<String> getPossibleTypes(String str) 
                                                 throws Exception {
    ArrayList<String> types;
    
    File dummyFile;
    
    if (str == null) 
      throw new Exception( "*** Uninitialised argument" ) ;
    
    types = new ArrayList() ;
    // The first entry is always java.lang.String, since every input is already a String.
    types.add(str.getClass().getName());
    
    if (str.length() == 1) { // char and character are only meant for single-character strings!!!
      types.add( "char" ) ; 
      types.add( (new Character( '!' )).getClass().getName() );
    }
    
    if (isBoolean(str)) { 
      types.add( "boolean" );
      types.add( (new Boolean( true )).getClass().getName() );
    }
    
    if (isInteger(str)) { 
      types.add( "int" ) ;
      types.add( (new Integer( 1 )).getClass().getName() );
    }
    
    if (isDouble(str)) { // NB: isDouble(.) will return true for literal integers as well!
      types.add( "double" ) ;
      types.add( (new Double( 1 )).getClass().getName() );
    }
    
    // A relative path is resolved against the working directory, so the File entry depends on
    // where the program runs.
    dummyFile = new File(str);
    
    if (dummyFile.exists()) 
      types.add( dummyFile.getClass().getName() ) ;
    
    return (types) ;
  } // getPossibleTypes(.)
  
  /** The alias for the function **/
  public static Object parse(Class aClass, String str) throws Exception { 
    return (parseObject(aClass, str)); 
  } // parse(.)
  
  /**
   * Delegates by class name, so int.class gives "int" and Integer.class gives "java.lang.Integer",
   * and both reach the same branch.
   */
  public static Object parseObject(Class aClass, String str) 
                                 throws Exception {
    if ((aClass == null) || (str == null)) 
      throw new Exception( "*** Uninitialised argument(s)" ) ;
    
    return (parseObject(aClass.getName(), str)) ;
  } // parseObject(.)
  
  /** The alias for the function **/
  public static Object parse(String type, String str) throws Exception { 
    return (parseObject(type, str)); 
  } // parse(.)
  
  /**
   * Converts str to the named type and returns it boxed; only String, char/Character, int/Integer,
   * double/Double and File are handled. A value that fails its check, such as "abc" for "int",
   * falls to the last branch, so the error reads "Unsupported type". The char branch does not
   * trim, so " a" is rejected. Blank input for int or double throws "*** Uninitialised" from the
   * predicate.
   */
  public static Object parseObject(String type, String str) 
                                 throws Exception {
    File    dummyFile;

    Object  v = null;
    
    ArrayList<String>  types;
      
    if ((type == null) || (type.length() == 0) ||
        (str == null)) 
      throw new Exception( "*** Uninitialised argument(s)" ) ;
      
    types = new ArrayList() ;
    types.add(str.getClass().getName());
    
    // Type names are matched as regular expressions with unescaped dots, so "java.lang.String" and
    // "java.io.File" also match names with any character in those positions; the File branch has
    // no anchors, but String.matches still requires the whole type name to match.
    if (type.matches( "^java.lang.String$" ))
      v = str;
    else if (type.matches( "^(char|java.lang.Character)$" ) && (str.length() == 1))
      v = str.charAt(0);
    else if (type.matches( "^(int|java.lang.Integer)$" ) && isInteger(str))
      v = Integer.parseInt(str.trim());
    else if (type.matches( "^(double|java.lang.Double)$" ) && isDouble(str))
      v = Double.parseDouble(str.trim());
    else if (type.matches( "java.io.File" )) {
      // When the file does not exist, getCanonicalPath in the message may itself throw an
      // IOException.
      dummyFile = new File(str);
      if (dummyFile.exists()) 
        v = dummyFile ; 
      else
        throw new Exception( "*** Cannot locate (" + dummyFile.getCanonicalPath() + ") in (" + str + ")" ); 
    } // else
    else
      throw new Exception( "*** Unsupported type (" + type + ") - cannot convert (" + str + ")" ) ;
                                               
    return (v) ;
  } // parseObject(.)
  
  /** Checks that the whole string matches the pattern, anchoring the
      pattern with ^ and $ where they are missing.
  **/
  public static String parseString (String str, String pattern) 
                                  throws Exception {
    if ((str == null) || (pattern == null) || (pattern.length() == 0))
      throw new Exception( "*** Uninitialised argument(s)" ) ;
         
    // Because String.matches already tests the whole string, the added anchors do not change the
    // outcome; they show in the error message.
    if (!pattern.startsWith( "^" ))
      pattern = "^" + pattern;
    
    if (!pattern.endsWith( "$" ))
      pattern = pattern + "$";
            
    if (!str.matches( pattern )) 
      throw new Exception( "*** String (" + str + ") does not match pattern (" + pattern + ")" );
               
    return (str) ;
  } // parseString(.)
  
  /**
   * True when the trimmed, lower-cased text is one of the boolean words, so " YES " and "0" both
   * give true. Null or blank input throws.
   */
  public static boolean isBoolean(String str) throws Exception {
    boolean flag ;
    
    flag = false ;
    
    try {
      parseBoolean(str) ;
      flag = true ;
    }
    catch (Exception e) {
      // parseBoolean always supplies a message, so getMessage is not null here; only the
      // blank-input error passes through.
      if (e.getMessage().startsWith( "*** Uninitialised" ))
        throw e ;
    } // catch		
    
    return (flag) ;
  } // isBoolean(.)  
  
  /**
   * Same scheme as isBoolean, using parseInteger; "+5" and " 42 " give true, "2147483648" and
   * "4.0" give false.
   */
  public static boolean isInteger(String str) throws Exception {
    boolean flag ;
    
    flag = false ;
    
    try {
      parseInteger(str) ;
      flag = true ;
    }
    catch (Exception e) {
      if (e.getMessage().startsWith( "*** Uninitialised" ))
        throw e ;
    } // catch		
    
    return (flag) ;
  } // isInteger(.)  
  
  /**
   * Same scheme, using parseNonNegativeInteger; "0" gives true, "-1" gives false.
   */
  public static boolean isNonNegativeInteger(String str) throws Exception {
    boolean flag ;
    
    flag = false ;
    
    try {
      parseNonNegativeInteger(str) ;
      flag = true ;
    }
    catch (Exception e) {
      if (e.getMessage().startsWith( "*** Uninitialised" ))
        throw e ;
    } // catch		
    
    return (flag) ;
  } // isNonNegativeInteger(.)  
  
  /**
   * Same scheme, using parsePositiveInteger; "0" gives false.
   */
  public static boolean isPositiveInteger(String str) throws Exception {
    boolean flag ;
    
    flag = false ;
    
    try {
      parsePositiveInteger(str) ;
      flag = true ;
    }
    catch (Exception e) {
      if (e.getMessage().startsWith( "*** Uninitialised" ))
        throw e ;
    } // catch		
    
    return (flag) ;
  } // isPositiveInteger(.)  
      
  /**
   * Double.parseDouble itself ignores surrounding whitespace, so the untrimmed call agrees with
   * isDouble. "NaN" passes isDouble but fails the comparison, giving false.
   */
  public static boolean isNonNegatveNumber(String str) throws Exception {
    return (isDouble(str) ? (Double.parseDouble(str) >= 0.0D) : false) ;
  } // isNonNegatveNumber(.)
  
  /** Same as isDouble(.) **/
  public static boolean isNumber(String str) throws Exception { 
    return (isDouble(str)); 
  } // isNumber(.)
  
  /** Same as isDouble(.) **/
  public static boolean isNumeric(String str) throws Exception { 
    return (isDouble(str));
  } // isNumeric(.)
  
  /**
   * Accepts whatever Double.parseDouble accepts, which includes "1e3", "2d", "Infinity" and "NaN",
   * and every integer string.
   */
  public static boolean isDouble(String str) throws Exception {
    boolean flag ;
    
    flag = false ;
    
    try {
      parseDouble(str) ;
      flag = true ;
    }
    catch (Exception e) {
      if (e.getMessage().startsWith( "*** Uninitialised" ))
        throw e ;
    } // catch		
    
    return (flag) ;
  } // isDouble(.)  
    
  /**
   * Accepts a single integer or two integers joined by a hyphen, low first. "3 - 7" gives true,
   * "7-3" gives false, "1-2-3" gives false. The hyphen is the separator, so a minus sign cannot
   * reach parseInteger as part of a number.
   */
  public static boolean isNonNegativeIntegerOrNonNegativeIntegerRange(String str) 
                        throws Exception {
    boolean     flag ;
    
    int             i;
    int[]     values;
    
    String[]   parts;
    
    flag = false ;
    
    try {
      // The hyphen may have spaces on either side, so "3 - 7" splits into "3" and "7".
      parts = str.split( "[ ]*\\-[ ]*" ) ;
      if (parts.length > 2) 
        return (false) ;
              
      i = 0 ;
      values = new int[parts.length] ;
      
      for (String s : parts) 
        values[i++] = parseInteger(s.trim()) ;
        
      // A range is valid only when its first value does not exceed its second; equal ends such as
      // "4-4" pass.
      if (values.length > 1) 
        if (values[0] > values[1]) 
          return (false) ;
       
      flag = true ;
    }
    catch (Exception e) {
      if (e.getMessage().startsWith( "*** Uninitialised" ))
        throw e ;
    } // catch		
    
    return (flag) ;
  } // isNonNegativeIntegerOrNonNegativeIntegerRange(.)
  
  /**
   * The real-number version of the method above: "0.5-2.5" gives true. An exponent such as "1e-3"
   * is split at its hyphen into "1e" and "3", and so gives false.
   */
  public static boolean isNonNegativeRealOrNonNegativeRealRange(String str) 
                        throws Exception {
    boolean       flag ;
    
    int               i;
    
    double[]   values;
    
    String[]    parts;
    
    flag = false ;
    
    try {
      parts  = str.split( "[ ]*\\-[ ]*" ) ;
      if (parts.length > 2) 
        return (false) ;
              
      i = 0 ;
      values = new double[parts.length] ;
      
      for (String s : parts) {
        values[i++] = parseDouble(s.trim()) ;
        // i has already moved on, so values[i-1] is the value just parsed.
        if (values[i-1] < 0.0D)
          return (false) ;
      } // for (...)
        
      if (values.length > 1) 
        if (values[0] > values[1]) 
          return (false) ;
       
      flag = true ;
    }
    catch (Exception e) {
      if (e.getMessage().startsWith( "*** Uninitialised" ))
        throw e ;
    } // catch		
    
    return (flag) ;
  } // isNonNegativeRealOrNonNegativeRealRange(.)
  
  /**
   * Trims and lower-cases the text, checks it against the whole boolean pattern, and returns true
   * only for a true word: "Y" gives true, "No" gives false, "maybe" throws. The error message
   * shows the trimmed, lower-cased text.
   */
  public static boolean parseBoolean(String str) throws Exception {
    boolean v;
    
    if ((str == null) || (str.trim().length() == 0))
      throw new Exception( "*** Uninitialised argument" ) ;
    
    try { str = str.trim().toLowerCase() ;
          str = parseString(str, BOOLEAN_PATTERN) ;
    }
    catch (Exception e) {
      throw new Exception( "*** Supplied value (" + str + ") is not a boolean value" ) ;
    } // catch

    v = str.matches( "^(" + BOOLEAN_TRUE_PATTERN + ")$" ) ;

    return (v) ;
  } // parseBoolean(.)
    
  /**
   * Integer.parseInt accepts a leading + or -, and rejects values beyond the int range and any
   * decimal point, so "12" gives 12 and "12.0" throws.
   */
  public static int parseInteger(String str) throws Exception {
    int v;
    
    if ((str == null) || (str.trim().length() == 0))
      throw new Exception( "*** Uninitialised argument" ) ;
    
    str = str.trim() ;
      
    v = 0 ;
    
    try { v = Integer.parseInt(str) ; }
    
    catch (Exception e) {
      throw new Exception( "*** Supplied value (" + str + ") is not an integer" ) ;
    } // catch
    
    return (v) ;
  } // parseInteger(.)
  
  /**
   * The blank check is repeated here so blank input fails with the "*** Uninitialised" message
   * before parseInteger runs; the is* predicates depend on that prefix.
   */
  public static int parseNonNegativeInteger(String str) throws Exception {
    int v ;
    
    if ((str == null) || (str.trim().length() == 0))
      throw new Exception( "*** Uninitialised argument" ) ;
           
    v = parseInteger(str) ;
    if (v < 0) 
      throw new Exception( "*** Supplied value (" + str + ") is not a non-negative integer" ) ;
    
    return (v) ;
  } // parseNonNegativeInteger(.)
  
  public static int parsePositiveInteger(String str) throws Exception {
    int v ;
    
    if ((str == null) || (str.trim().length() == 0))
      throw new Exception( "*** Uninitialised argument" ) ;
           
    v = parseInteger(str) ;
    if (v < 1) 
      throw new Exception( "*** Supplied value (" + str + ") is not a positive integer" ) ;
    
    return (v) ;
  } // parsePositiveInteger(.)
  
  /**
   * The bounds are inclusive: "5" with 1..10 gives 5, "10" is accepted, "11" and "0" throw. A
   * minimum above the maximum throws before the value is parsed.
   */
  public static int parseInteger(String str, int minimum, int maximum) 
                               throws Exception {
    int v;
    
    if ((str == null) || (str.trim().length() == 0))
      throw new Exception( "*** Uninitialised argument" ) ;
    
    if (minimum > maximum)
      throw new Exception( "*** Minimum (" + minimum + ") greater than maximum (" + maximum + ")" ) ;
    
    v = parseInteger(str) ;
    if ((v < minimum) || (v > maximum)) 
      throw new Exception( "*** Supplied value (" + str + ") is outside the range " + minimum + ".." + maximum ) ;
    
    return (v) ;
  } // parseInteger(.)
  
  /**
   * Same as parseInteger but over the long range, so "2147483648" is accepted.
   */
  public static long parseLong(String str) throws Exception {
    long v;
    
    if ((str == null) || (str.trim().length() == 0))
      throw new Exception( "*** Uninitialised argument" ) ;
    
    str = str.trim() ;
      
    v = 0 ;
    
    try { v = Long.parseLong(str) ; }
    
    catch (Exception e) {
      throw new Exception( "*** Supplied value (" + str + ") is not a long integer" ) ;
    } // catch
    
    return (v) ;
  } // parseLong(.)
  
  public static long parseNonNegativeLong(String str) throws Exception {
    long v ;
    
    if ((str == null) || (str.trim().length() == 0))
      throw new Exception( "*** Uninitialised argument" ) ;
           
    v = parseLong(str) ;
    if (v < 0) 
      throw new Exception( "*** Supplied value (" + str + ") is not a non-negative long integer" ) ;
    
    return (v) ;
  } // parseNonNegativeLong(.)
  
  public static long parsePositiveLong(String str) throws Exception {
    long v ;
    
    if ((str == null) || (str.trim().length() == 0))
      throw new Exception( "*** Uninitialised argument" ) ;
           
    v = parseLong(str) ;
    if (v < 1) 
      throw new Exception( "*** Supplied value (" + str + ") is not a positive long integer" ) ;
    
    return (v) ;
  } // parsePositiveLong(.)
  
  /**
   * Inclusive bounds, as in parseInteger(str, minimum, maximum).
   */
  public static long parseLong(String str, long minimum, long maximum) 
                             throws Exception {
    long v;
    
    if ((str == null) || (str.trim().length() == 0))
      throw new Exception( "*** Uninitialised argument" ) ;
    
    if (minimum > maximum)
      throw new Exception( "*** Minimum (" + minimum + ") greater than maximum (" + maximum + ")" ) ;
    
    v = parseLong(str) ;
    if ((v < minimum) || (v > maximum))
      throw new Exception( "*** Supplied value (" + str + ") is outside the range " + minimum + ".." + maximum ) ;
    
    return (v) ;
  } // parseLong(.)
  
  /**
   * The text is trimmed first, so " 2.5 " gives 2.5; "abc" throws with the trimmed text in the
   * message.
   */
  public static double parseDouble(String str) throws Exception {
    double v;
    
    if ((str == null) || (str.trim().length() == 0))
      throw new Exception( "*** Uninitialised argument" ) ;
    
    str = str.trim() ;
      
    v = 0 ;
    
    try { v = Double.parseDouble(str) ; }
    
    catch (Exception e) {
      throw new Exception( "*** Supplied value (" + str + ") is not a real number" ) ;
    } // catch
    
    return (v) ;
  } // parseDouble(.)
  
  /**
   * Inclusive bounds: "0.0" with 0.0..1.0 is accepted.
   */
  public static double parseDouble(String str, double minimum, double maximum) 
                               throws Exception {
    double v;
    
    if ((str == null) || (str.trim().length() == 0))
      throw new Exception( "*** Uninitialised argument" ) ;
    
    if (minimum > maximum)
      throw new Exception( "*** Minimum (" + minimum + ") greater than maximum (" + maximum + ")" ) ;
    
    v = parseDouble(str) ;
    if ((v < minimum) || (v > maximum)) 
      throw new Exception( "*** Supplied value (" + str + ") is outside the range " + minimum + ".." + maximum ) ;
    
    return (v) ;
  } // parseDouble(.)

  /**
   * Returns a two-element array {low, high}: "3-7" gives {3, 7}, and a single "5" gives {5, 5}.
   * Only the hyphen separates parts, and each part is trimmed, so "3 - 7" also works. Messages
   * starting with a single "*" are markers for this method's own checks; the catch strips the star
   * and appends the text to one "*** " error, while other exceptions such as NumberFormatException
   * are appended through toString.
   */
  public static int[] parseNonNegativeIntegerRange(String str) throws Exception {
    int           i;
    
    int[]    values; 
    
    String[]  parts;
    
    if ((str == null) || (str.trim().length() == 0))
      throw new Exception( "*** Uninitialised argument" ) ;
    
    parts = str.split( "\\-" ) ;
    values = new int[2];
    
    try { 
      // More than one hyphen, as in "1-2-3", gives more than two parts.
      if (parts.length > 2) 
        throw new Exception( "*it has too many parts" ) ;
        
      i = 0 ;  
      for (String s:parts) {
        values[i++] = Integer.parseInt(s.trim()) ; 
        if (values[i-1] < 0)
          throw new Exception( "*negative values not allowed" ) ;
      } // for (...)
        
      // A single value becomes a range of width zero so callers always get both ends.
      if (parts.length == 1)
        values[1] = values[0] ;
        
      if ((values.length > 1) && (values[0] > values[1]))
        throw new Exception( "*minimum exceeds maximum" ) ;
    } // try
    
    catch (Exception e) {
      throw new Exception( "*** Supplied value (" + str + ") is not an integer or an integer range - " + 
                           (e.getMessage().startsWith("*") ? e.getMessage().substring(1) : e.toString()) ) ;
    } // catch
    
    return (values) ;
  } // parseNonNegativeIntegerRange(.)
  
  /**
   * The real-number twin of the method above: "0.5-2" gives {0.5, 2.0} and "3" gives {3.0, 3.0};
   * parse errors are wrapped the same way.
   */
  public static double[] parseNonNegativeRealRange(String str) throws Exception {
    int           i;
    
    double[] values;
    
    String[]  parts;
    
    if ((str == null) || (str.trim().length() == 0))
      throw new Exception( "*** Uninitialised argument" ) ;
    
    parts = str.split( "\\-" ) ;
    values = new double[2];
    
    try { 
      if (parts.length > 2) 
        throw new Exception( "*it has too many parts" ) ;
        
      i = 0 ;  
      for (String s:parts) {
        values[i++] = Double.parseDouble(s.trim()) ; 
        if (values[i-1] < 0.0D)
          throw new Exception( "*negative values not allowed" ) ;
      } // for (...)
        
      if (parts.length == 1)
        values[1] = values[0] ;
        
      if ((values.length > 1) && (values[0] > values[1]))
        throw new Exception( "*minimum exceeds maximum" ) ;
    } // try
    
    catch (Exception e) {
      throw new Exception( "*** Supplied value (" + str + ") is not a real number or a real number range - " + 
                           (e.getMessage().startsWith("*") ? e.getMessage().substring(1) : e.toString()) ) ;
    } // catch
    
    return (values) ;
  } // parseNonNegativeRealRange(.)

  /**
   * Writes a one- or two-element array in the form the range parsers read: {3.0, 3.0} gives "3",
   * {1.5, 4.0} gives "1.5-4", and {4.0, 1.5} throws. Null, empty or longer arrays also throw.
   */
  public static String toString(double[] v) 
                  throws Exception {
    String s;
    String sep ;
    
    if ((v == null) || (v.length == 0))
      throw new Exception( "*** Uninitialised argument" ) ;
    
    if (v.length > 2)
      throw new Exception( "*** Too many parts (" + v.length + ") to create a range string" ) ;
    
    s = "" ;
    
    if ((v.length == 1) || (v[0] == v[1])) 
      s = realToString(v[0]) ;
    else if (v[1] < v[0])
      throw new Exception( "*** Illegal range: " + realToString(v[0]) + "-" + realToString(v[1]) ) ;
    else {
      sep = "" ;
      for (double d : v) {
        s += (sep + realToString(d)) ;
        sep = "-" ;
      } // for (...)
    } // else
      
    return (s) ;
  } // toString(.)
  
  /**
   * Formats a double with Double.toString and drops a fractional part made only of zeros, so 4.0
   * gives "4" and 1.5 stays "1.5".
   */
  private static String realToString(double v) throws Exception {
    String s;
    
    String[] parts;
    
    s = "" + v ;
    // The pattern needs the text to end in a dot followed only by zeros, so "1.0E10" keeps its
    // exponent form; when it matches, the part before the dot is returned.
    return (!s.matches( "^.+\\.0+$" ) ? s : (parts = s.split( "\\." ))[0]) ;
  } // realToString(.)
  
} // StringsParser
