package mj;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Provides methods for generating XML output.
 *
 */
public class XMLUtilities {

   // Constant for the XML directive
   public static final String                XML_DIRECTIVE = "<?xml version=\"1.0\" " +
                                                             "encoding=\"UTF-8\"?>";

   // Constants to indent XML elements
   public final static String                XML_INDENT    = "  ";

   // A valid XML tag name: one or more period-separated parts of letters, digits and underscores
   public static final String XML_TAG_NAME_PATTERN = "^([A-Za-z0-9_]+\\.)*[A-Za-z0-9_]+$";

   /**
    * Sanitises a string (to ensure that &gt; and &lt;symbols are handled
    * correctly in formatted XML)
    * 
    * @param string the string to be sanitised
    * @return the sanitised string
    * @throws Exception on encountering improper input
    */
   public static String xmlSanitise(String string) throws Exception {
      // The input string must be initialised
      if (string == null) {
         // Null is rejected, but an empty string passes through and comes back empty.
         throw new Exception("*** Uninitialised argument");
      }

      // Handle ampersands first!
      string = string.replace("&", "&amp;");
      string = string.replace(">", "&gt;");
      string = string.replace("<", "&lt;");
      // Double quotes are escaped but apostrophes are not, so the result is fit for element
      // content and double-quoted attributes only.
      string = string.replace("\"", "&quot;");
      return string;
   }

   /**
    * Gets the start XML tag for an object
    * 
    * @param object the object for which the XML is required
    * @return the start tag
    * @throws Exception on encountering improper input
    */
   public static String getStartTag(Object object) throws Exception {
      // Input argument must be initialised
      if (object == null) {
         throw new Exception("*** Uninitialised argument");
      }

      // Default tag value
      String tagValue = object.getClass().getName();
      // The default tag is the simple class name, taken from the last period-separated part. For
      // example, "mj.AV" gives "AV".
      String[] parts = tagValue.split("\\.");
      // A nested class name keeps its "$" (for example "Outer$Inner"), which the tag name pattern
      // rejects, so getTagName throws.
      tagValue = parts[parts.length - 1];
      return getStartTag(tagValue, object);
   }

   /**
    * Gets the start XML tag for an object
    * 
    * @param tagValue name of the tag
    * @param object the object for which the XML is required
    * @return the start tag
    * @throws Exception on encountering improper input
    */
   public static String getStartTag(String tagValue, Object object) throws Exception {
      // Input arguments must be initialised
      if (tagValue == null || tagValue.trim().length() == 0 || object == null) {
         throw new Exception("*** Uninitialised argument(s)");
      }

      // The tag name is trimmed and checked against XML_TAG_NAME_PATTERN; the object is used only
      // in the error message.
      return "<" + getTagName(tagValue, object) + ">";
   }

   /**
    * Gets the end XML tag for an object
    * 
    * @param object the object for which the XML is required
    * @return the end tag
    * @throws Exception on encountering improper input
    */
   public static String getEndTag(Object object) throws Exception {
      // Input argument must be initialised
      if (object == null) {
         throw new Exception("*** Uninitialised argument");
      }

      // Default tag value
      String tagValue = object.getClass().getName();
      String[] parts = tagValue.split("\\.");
      tagValue = parts[parts.length - 1];
      return getEndTag(tagValue, object);
   }

   /**
    * Gets the end XML tag for an object
    * 
    * @param tagValue name of the tag
    * @param object the object for which the XML is required
    * @return the end tag
    * @throws Exception on encountering improper input
    */
   public static String getEndTag(String tagValue, Object object) throws Exception {
      // Input arguments must be initialised
      if (tagValue == null || tagValue.trim().length() == 0 || object == null) {
         throw new Exception("*** Uninitialised argument(s)");
      }

      return "</" + getTagName(tagValue, object) + ">";
   }

   /**
    * Gets the XML for an object. The XML will be of the format <code><:tag:>value</:tag:></code>.
    * Any invalid XML characters in the property value will be encoded.
    * 
    * @param tagValue name of the tag
    * @param propertyValue value of the property (as a string)
    * @param object the object for which the XML is required
    * @return the XML
    * @throws Exception on encountering improper input
    */
   public static String getTag(String tagValue, String propertyValue, Object object) throws Exception {
      // Input arguments must be initialised
      if (tagValue == null || tagValue.trim().length() == 0 || propertyValue == null || object == null) {
         throw new Exception("*** Uninitialised argument(s)");
      }

      // The value is trimmed before escaping, so leading and trailing whitespace is never kept in
      // the output.
      return getStartTag(tagValue, object) + xmlSanitise(propertyValue.trim()) + getEndTag(tagValue, object);
   }

   /**
    * Gets the public properties of an object, and the XML directive, as a list of XML strings
    * 
    * @param object the object for which the XML is required
    * @return the list of XML strings (including the XML directive)
    * @throws Exception on encountering improper input
    */
   public static ArrayList<String> getXMLFileLines(Object object) throws Exception {
      // Unlike the single-argument tag methods, this uses the fully qualified class name. The
      // pattern allows periods, so "mj.AV" is accepted as a tag.
      return XMLUtilities.getXMLLines(object, object.getClass().getName(), true);
   }

   /**
    * Gets the public properties of an object, and the XML directive, as a list of XML strings
    * 
    * @param object the object for which the XML is required
    * @param enclosingTagName the name to use in the XML tags
    * @return the list of XML strings (including the XML directive)
    * @throws Exception on encountering improper input
    */
   public static ArrayList<String> getXMLFileLines(Object object, String enclosingTagName) throws Exception {
      return XMLUtilities.getXMLLines(object, enclosingTagName, true);
   }

   /**
    * Gets the public properties of an object as a list of XML strings (without the XML directive)
    * 
    * @param object the object for which the XML is required
    * @return the list of XML strings (excluding the XML directive)
    * @throws Exception on encountering improper input
    */
   public static ArrayList<String> getXMLLines(Object object) throws Exception {
      // A null object throws NullPointerException here, before the uninitialised-argument check in
      // the three-argument overload.
      return XMLUtilities.getXMLLines(object, object.getClass().getName(), false);
   }

   /**
    * Gets the public properties of an object as a list of XML strings (without the XML directive)
    * 
    * @param object the object for which the XML is required
    * @param enclosingTagName the name to use in the XML tags
    * @return the list of XML strings (excluding the XML directive)
    * @throws Exception on encountering improper input
    */
   public static ArrayList<String> getXMLLines(Object object, String enclosingTagName) throws Exception {
      return XMLUtilities.getXMLLines(object, enclosingTagName, false);
   }

   /**
    * Gets the public properties of an object as a list of XML strings
    * 
    * @param object the object for which the XML is required
    * @param enclosingTagName the name to use in the XML tags
    * @param includeXMLDirective whether to include the XML directive as part of the XML text (this should be
    *           included if the output is intended to be part of an XML file rather than the contents of an
    *           XML tag)
    * @return the list of XML strings
    * @throws Exception on encountering improper input
    */
   public static ArrayList<String> getXMLLines(Object object, String enclosingTagName, boolean includeXMLDirective)
         throws Exception {
      // The input object must be initialised
      if (object == null) {
         throw new Exception("*** Uninitialised argument");
      }

      // Check whether an XML directive should be created
      ArrayList<String> lines = new ArrayList<String>();
      if (includeXMLDirective) {
         lines.add(XMLUtilities.XML_DIRECTIVE);
      }

      // If the object is entirely scalar in nature (all associated properties are themselves scalar), no
      // further decomposition is necessary
      if ((object instanceof IScalarTypesAccessorMethods) == false) {
         // A blank enclosingTagName is rejected inside getTag. A null toString() result is also
         // rejected there.
         lines.add(getTag(enclosingTagName, object.toString(), object));
         return lines;
      }

      // Start of tag
      lines.add(getStartTag(enclosingTagName, object));

      // The object should be tagged with an implementation of the IScalarTypesAccessorMethods interface to
      // assist with the generation of XML. This involves some "reflection" via the getPropertyNames method
      // and thereby the invocation of the getAsString method.
      Class<?>[] emptyArguments = new Class<?>[0];
      Class<?>[] singleStringArgument = { Class.forName("java.lang.String") };
      Method getPropertyNamesMethod = null;
      Method getMethod = null;
      String methodName = "";
      try {
         methodName = "getPropertyNames";
         // The methods are looked up by name through reflection. Both must be public, because
         // getMethod finds only public methods.
         getPropertyNamesMethod = object.getClass().getMethod(methodName, emptyArguments);
         methodName = "getAsString";
         getMethod = object.getClass().getMethod(methodName, singleStringArgument);
      } catch (NoSuchMethodException nsmException) {
         // methodName records which lookup failed, so the message names the missing method.
         throw new Exception("*** Cannot locate the " + methodName + " method in the " + object.getClass().getName() +
                             " class");
      }
      if (getPropertyNamesMethod == null || getMethod == null) {
         throw new Exception("*** Problem with locating methods in the " + object.getClass().getName() + " class");
      }

      // Generate the string values associated with the property name (again, using a reflected object)
      try {
         // Invoke the method to get an array of property names
         Object[] emptyParameters = new Object[0];
         // A null result here would throw NullPointerException at the type check below, not the
         // descriptive exception.
         Object result = getPropertyNamesMethod.invoke(object, emptyParameters);
         // The class name is compared as a string; "[Ljava.lang.String;" is the JVM name of
         // String[]. A subtype array, such as one declared as Object[], fails this check.
         if (result.getClass().getName().equals("[Ljava.lang.String;") == false) {
            throw new Exception("*** Problem with invocation of " + object.getClass().getName() + "." +
                                getPropertyNamesMethod.getName() + ": String array result expected but " +
                                result.getClass().getName() + " found");
         }

         // Invoke the get method for each property name to obtain a string value
         String string;
         // The result variable is reused inside the loop. The enhanced for has already evaluated
         // the array, so reassigning it does not affect the iteration.
         for (String propertyName : (String[]) result) {
            result = getMethod.invoke(object, propertyName);
            // A null value from getAsString throws NullPointerException here, not the "String
            // result expected" exception.
            if (result.getClass().getName().equals("java.lang.String") == false) {
               throw new Exception("*** Problem with invocation of " + object.getClass().getName() + "." +
                                   getMethod.getName() + ": String result expected but " +
                                   result.getClass().getName() + " found");
            }
            string = (String) result;

            // Using the property name and string value; add in the corresponding XML text
            String line = getTag(propertyName, string, object);
            // Child elements are indented one level with XML_INDENT. Only one level is produced,
            // because property values are always strings.
            lines.add(XMLUtilities.XML_INDENT + line);
         }
      } catch (InvocationTargetException ivtException) {
         // The checked exception thrown by the invoked method is unwrapped and rethrown. A target
         // that is an Error would cause a ClassCastException here.
         throw (Exception) ivtException.getTargetException();
      }

      // End of tag
      lines.add(getEndTag(enclosingTagName, object));

      return lines;
   }

   // Validates the tag name against the XML tag name pattern
   private static String getTagName(String tagValue, Object object) throws Exception {
      // Input arguments must be initialised
      if (tagValue == null || tagValue.trim().length() == 0 || object == null) {
         throw new Exception("*** Uninitialised argument");
      }

      // Check that the tag name is sensible
      tagValue = tagValue.trim();
      // The pattern allows letters, digits, underscores and interior periods only. Hyphens,
      // spaces, "$", and leading or trailing periods are rejected.
      if (tagValue.matches(XMLUtilities.XML_TAG_NAME_PATTERN) == false) {
         throw new Exception("*** Illegal XML tag name (" + tagValue + ") associated with a(n) " +
                             object.getClass().getName() + " object");
      }
      return tagValue;
   }

   public static void main(String[] argStrings) {
      try {
         // The value contains quotes and ">" to show escaping. Output depends on whether AV
         // implements IScalarTypesAccessorMethods.
         AV av = new AV("expression", "\"x>=27\"");
         for (String line : XMLUtilities.getXMLLines(av)) {
            System.out.println(line);
         }
      } catch (Exception exception) {
         Utilities.reportException(exception);
      }
   }

}
