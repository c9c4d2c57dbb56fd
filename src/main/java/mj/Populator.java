package mj;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedHashMap;

/**
 * A class for generating all instances of a class populated with values read
 * from one or more TAB separated lines in a text file, from worksheets in an
 * Excel spreadsheet (.xls/.xlsx), from SQLite tables or from SQL queries.
 */

public class Populator
{  

   /**
    * Keys accepted in a spreadsheet file name's query part to select a sheet, checked in this
    * order.
    */
   private final static String [] SHEET_NAME_OPTIONS = { "sheet", "sheetname", "sheet_name", "sheetName" };

   private static Method scalarSetMethod = null;

   private static LinkedHashMap<String, Method> setMethodsTable = new LinkedHashMap<String, Method>();



/**
 * Main
 *
 * @param   argStrings   Class name and file name
 */

    public static void main(String [] argStrings) throws Exception
    {
        String className = "";

        try
        {
            if ((argStrings == null) || (argStrings.length < 2))
                           throw new Exception("*** Class name and/or filename not supplied ***");

            className = argStrings[0];
            String filename  = argStrings[1];

            Object [] items = populateArray(className, filename);

            if (items == null)
                          throw new Exception("*** Problem populating items from " + filename + " ***");

            if (items.length == 0)
                          System.out.println("File (" + filename + ") contains no " + className + " items");          
            else
            {
                String plural = (items.length == 1)? "" : "s";
                System.out.println(items.length + " " + className + " item" + plural + " found in (" + filename + ")");

                for (Object item : items)
                            System.out.println("\t" + item.toString());
            }
        }
        catch (Exception exception) 
        { 
           System.out.println("Exception");

            // Messages starting with "***" are this class's own and are shown plain; others are
            // shown with their exception class.
            if ((exception.getMessage() != null) && (exception.getMessage().length() > 0) && (exception.getMessage().startsWith("***")))
                          System.out.println(exception.getMessage());
            else
                          System.out.println(exception.toString());
        }      
    }



    /**
     * Populate array with instances of a class of objects from definition file (with TAB separated lines)
     *
     * @param       className    Class name
     * @param       filename     File name
     *
     * @return       Returns array of objects
     *
     */

     public static Object [] populateArray(String className, String filename) throws Exception
     {
         return populateArray(className, filename, false);
     }



    /**
     * Populate array with instances of a class of objects from definition file (with TAB separated lines)
     *
     * @param       className                         Class name
     * @param       filename                          File name
     * @param       headingsFirstLineRequired         True if first line must be column headings/false otherwise
     *
     * @return       Returns array of objects
     *
     */

     public static Object [] populateArray(String className, String filename, boolean headingsFirstLineRequired) throws Exception
     {
          if ((className == null) ||(className.length() == 0) || (filename == null) || (filename.length() == 0))
                                      throw new Exception("*** Uninitialised argument(s) in Populator.populateArray (from file) ***");

          ArrayList<Object> itemsList = populateArrayList(className, filename, headingsFirstLineRequired);

          if (itemsList == null) throw new Exception("*** Problem reading file (" + filename + ") ***");

          Object [] items = new Object[itemsList.size()];
          items = itemsList.toArray(items);

          return items;
     }



    /**
     * Populate array with instances of a class of objects from string array (each entry to be a TAB separated line)
     *
     * @param       className                       Class name
     * @param       lines                           Strings
     * @param       headingsFirstLineRequired       True if first line of array is heading line/false otherwise
     *
     * @return       Returns array of objects
     *
     */

     public static Object [] populateArray(String className, String [] lines, boolean headingsFirstLineRequired) throws Exception
     {
          // With headings required the array must hold at least the heading line; otherwise an
          // empty array is allowed and yields no items.
          if ((className == null) ||(className.length() == 0) || (lines == null) || (lines.length < ((headingsFirstLineRequired)? 1 : 0)))
                                      throw new Exception("*** Uninitialised argument(s) in Populator.populateArray (from string array) ***");

          ArrayList<Object> itemsList = populate(className, lines, "array of lines", "line", headingsFirstLineRequired);

          if (itemsList == null) throw new Exception("*** Problem processing array of lines ***");

          Object [] items = new Object[itemsList.size()];
          items = itemsList.toArray(items);

          return items;
     }



    /**
     * Populate array with instances of a class of objects from string array (each entry to be a TAB separated line)
     *
     * @param       className    Class name
     * @param       lines        Array of TAB separated line strings
     *
     * @return       Returns array of objects
     *
     */

     public static Object [] populateArray(String className, String [] lines) throws Exception
     {
         return populateArray(className, lines, false);
     }



    /**
     * Populate array with instances of a class of objects from array list (each entry to be a TAB separated line)
     *
     * @param       className    Class name
     * @param       lineList     Array list of TAB separated line strings
     *
     * @return       Returns array of objects
     *
     */

     public static Object [] populateArray(String className, ArrayList<String> lineList) throws Exception
     {
         return populateArray(className, lineList, false);
     }



    /**
     * Populate array with instances of a class of objects from array list (each entry to be a TAB separated line)
     *
     * @param       className                       Class name
     * @param       lineList                        Array list of TAB separated line strings
     * @param       headingsFirstLineRequired       True if first line of array is heading line/false otherwise
     *
     * @return       Returns array of objects
     *
     */

     public static Object [] populateArray(String className, ArrayList<String> lineList, boolean headingsFirstLineRequired) throws Exception
     {
         // A null list throws NullPointerException here, before the argument check in the overload
         // it calls.
         String [] lines = new String[lineList.size()];
         lines = lineList.toArray(lines);

         return populateArray(className, lines, headingsFirstLineRequired);
     }



    /**
     * Populate array with instances of a class of objects from spreadsheet worksheet or database table
     *
     * @param       className     Class name
     * @param       filename      File name
     * @param       name          Name of worksheet/table from which to read
     *
     * @return       Returns array of objects
     *
     */

     public static Object [] populateArray(String className, String filename, String name) throws Exception
     {
         return populateArray(className, filename, name, false);
     }



    /**
     * Populate array with instances of a class of objects from spreadsheet worksheet or database table
     *
     * @param       className                       Class name
     * @param       filename                        File name
     * @param       name                            Name of worksheet/table from which to read
     * @param       headingsFirstLineRequired       True if first line is heading line/false otherwise
     *
     * @return       Returns array of objects
     *
     */

     public static Object [] populateArray(String className, String filename, String name, boolean headingsFirstLineRequired) throws Exception
     {
          ArrayList<Object> itemsList = populateArrayList(className, filename, name, headingsFirstLineRequired);

          if (itemsList == null) throw new Exception("*** Problem reading file (" + filename + ") ***");

          Object [] items = new Object[itemsList.size()];
          items = itemsList.toArray(items);

          return items;
     }



    /**
     * Populate list with instances of a class of objects from file (TAB separated lines or spreadsheet rows)
     *
     * @param       className        Class name
     * @param       filename         File name
     *
     * @return       Returns list of populated objects
     *
     */

    public static ArrayList<Object> populateArrayList(String className, String filename) throws Exception
    {
        return populateArrayList(className, filename, false);
    }



    /**
     * Populate list with instances of a class of objects from file (TAB separated lines or spreadsheet rows)
     *
     * @param       className                       Class name
     * @param       filename                        File name
     * @param       headingsFirstLineRequired       True if first line is heading line/false otherwise
     *
     * @return       Returns list of populated objects
     *
     */

    public static ArrayList<Object> populateArrayList(String className, String filename, boolean headingsFirstLineRequired) throws Exception
    {
        if ((className == null) ||(className.length() == 0) || (filename == null) || (filename.length() == 0))
              throw new Exception("*** Uninitialised argument(s) for Populator.populateArrayList (from file or spreadsheet) ***");

       // ====  Solo worksheet requested  ====

       if (filename.toLowerCase().matches("^.+\\.xlsx?\\?.+=.+$"))
       {
           String sheetName = "";

           int position = filename.indexOf("?");
           Hashtable<String, String> table = Utilities.parseHttpGetStringAsTable(filename.substring(position + 1));

           // The first matching key in SHEET_NAME_OPTIONS wins, so "sheet" beats "sheetName" if
           // both are given.
           for (String sheetNameOption : SHEET_NAME_OPTIONS)
                 if (table.containsKey(sheetNameOption))
                 {
                       sheetName = table.get(sheetNameOption);
                       break;
                 }

           // The query part may hold only other keys; with none of the sheet keys present this is
           // an error.
           if (sheetName.length() == 0)
                     throw new Exception("*** Ill-formed file name (" + filename + ") - no sheet name supplied");

           filename = filename.substring(0, position);

           return populateArrayList(className, filename, sheetName, headingsFirstLineRequired);
       }


       String [] lines = null;
       String itemType = "";

       // ====  Find file  ====

       File file = new File(filename);

       // Relative names not found from the working directory are retried in the files directory;
       // the retry path is used from here on.
       if (!file.exists())
       {
           String originalFilename = filename;

           filename = FileUtilities.findFilesDirectory().getAbsolutePath() + "/" + filename;
           file = new File(filename);

           if (!file.exists())
                   throw new Exception("*** Could not locate (" + originalFilename + ") or (" + filename);
       }

       // ====  Get lines ====

       if ((!filename.toLowerCase().endsWith(".xls")) && (!filename.toLowerCase().endsWith(".xlsx")))
       {
           lines = TextFile.readLines(filename);
           itemType = "line";
       }
       else
           { lines = Excel.readLines(filename, ""); itemType = "row"; }

       // An empty source yields an empty list, even when headings are required.
       if ((lines == null) || (lines.length == 0))
                  return (new ArrayList<Object>());


     return populate(className, lines, filename, itemType, headingsFirstLineRequired);
   }



    /**
     * Populate list with instances of a class of objects from spreadsheet worksheet or database table
     *
     * @param       className        Class name
     * @param       filename         File name
     * @param       name             Database table or Excel sheet
     *
     * @return       Returns list of populated objects
     *
     */

    public static ArrayList<Object> populateArrayList(String className, String filename, String name) throws Exception
    {
        return populateArrayList(className, filename, name, false);
    }



    /**
     * Populate list with instances of a class of objects from spreadsheet worksheet or database table
     *
     * @param       className                       Class name
     * @param       filename                        File name
     * @param       name                            Database table or Excel sheet
     * @param       headingsFirstLineRequired       True if first line is heading line/false otherwise
     *
     * @return       Returns list of populated objects
     *
     */

    public static ArrayList<Object> populateArrayList(String className, String filename, String name, boolean headingsFirstLineRequired) throws Exception
    {
          if ((className == null) ||(className.length() == 0) || (filename == null) || (filename.length() == 0) || (name == null))
              throw new Exception("*** Uninitialised argument(s) for Populator.populateArrayList (from spreadsheet) ***");

          // ====  Find file  ====

          File file = new File(filename);

          // Absolute paths are never retried in the files directory; a missing absolute path fails
          // at the isFile check instead.
          if ((!file.exists()) && (!Utilities.isAbsolutePath(filename)))
          {
              String filename2 = FileUtilities.findFilesDirectory().getAbsolutePath() + "/" + filename;
              file = new File(filename2);

              if (!file.exists())
                     throw new Exception("*** Cannot locate (" + filename + ") or (" + filename2 + ")");
          }

          if (!file.isFile())
                   throw new Exception("*** 'file' (" + file.getPath() + ") is not a file");

          // ====  Get lines ====

          String attribute = "";
          String type = ""; 
          String [] lines = null;

          boolean match = false;

          if (Excel.isExcelFile(file))
          {
                 match = true;		
                 attribute = "sheet";
                 type = "row";
                 lines = Excel.readLines(filename, name);
          }

         // SQLite tables always start with a heading line, so headings are forced on whatever the
         // caller asked.
         if (Sqlite.isSqliteFile(file))
         {
                 match = true;		
                 attribute = "table";
                 type = "record";
                 lines = Sqlite.readLines(filename, name);
                 headingsFirstLineRequired = true;
         }		

         if (!match)
                throw new Exception("*** Unsupported file type (" + filename + ")");

         if ((lines == null) || (lines.length == 0))
                return (new ArrayList<Object>());


        // The source label joins file, attribute and name in query form, e.g.
        // "data.db?table=people", for error messages only.
        return populate(className, lines, filename + "?" + attribute + "=" + name, type, headingsFirstLineRequired);
   }



    /**
     * Populate array with instances of a class of objects from the result of an SQL query
     *
     * @param       connection       Connection to database
     * @param       className        Class name
     * @param       query            Query
     *
     * @return       Returns array of populated objects
     *
     */

     public static Object [] populateArray(Connection connection, String className, String query) throws Exception 
     {
          if ((connection == null) || (className == null) ||(className.length() == 0) || (query == null) || (query.length() == 0))
                   throw new Exception("*** Uninitialised argument(s) for Populator.populateArray (from SQL query) ***");

          ArrayList<Object> itemsList = populateArrayList(connection, className, query);

          if (itemsList == null) throw new Exception("*** Problem processing query (" + query + ") ***");

          Object [] items = new Object[itemsList.size()];
          items = itemsList.toArray(items);

          return items;
     }



    /**
     * Populate list with instances of a class of objects from the result of an SQL query
     *
     * @param       connection       Connection to database
     * @param       className        Class name
     * @param       query            Query
     *
     * @return       Returns list of populated objects
     *
     */

     public static ArrayList<Object> populateArrayList(Connection connection, String className, String query) throws Exception
     {
          if ((connection == null) || (className == null) ||(className.length() == 0) || (query == null) || (query.length() == 0))
                   throw new Exception("*** Uninitialised argument(s) for Populator.populateArray (from SQL query) ***");

          String [] lines = getLinesFromResultSet(connection, query);

          if ((lines == null) || (lines.length == 0))
                 return (new ArrayList<Object>());

          // Query results always carry column labels on the first line, so headings are required.
          return populate(className, lines, query, "record", true);
     }



    /**
     * Get the result of a query as TAB separated lines (first line holds the column labels)
     *
     * @param       connection     Connection to database
     * @param       query          Query
     *
     * @return      Returns lines
     *
     */

    private static String [] getLinesFromResultSet(Connection connection, String query) throws Exception
    {
          if ((connection == null) || (query == null) || (query.length() == 0))
                    throw new Exception("*** Uninitialised argument(s) for Populator.getLinesFromResultSet (from SQL query) ***");

          // ====  Run query  ====

          Statement statement = connection.createStatement();
          // Statement and ResultSet are closed only on normal return; an exception here or while
          // reading leaves them open.
          ResultSet resultSet = statement.executeQuery(query);
          ResultSetMetaData metaData = resultSet.getMetaData();

          ArrayList<String> linesList = new ArrayList<String>();
          String line = "";
          String separator = "";

          // ====  First line: headings  ====

          for (int i = 1; i <= metaData.getColumnCount(); i++)
          {
                // Labels rather than column names are used, so SQL aliases become headings and
                // must match property names.
                line += (separator + metaData.getColumnLabel(i));
                separator = "\t";
          }

          linesList.add(line);

          // ====  Values line(s)  ====

          while (resultSet.next())
          {
                 line = "";
                 separator = "";

                 for (int i = 1; i <= metaData.getColumnCount(); i++)
                 {
                       // A SQL NULL becomes an empty value, so it is treated as empty rather than
                       // passed to the setter.
                       String value = resultSet.getString(i);
                       line += (separator + ((value == null)? "" : value));
                       separator = "\t";
                 }

                 linesList.add(line);
          }


          resultSet.close();
          statement.close();

          // The heading line is always added, so this branch is never taken; a query with no rows
          // returns just the headings and yields no items.
          if (linesList.size() == 0) return (new String[0]);

          String [] lines = new String[linesList.size()];
          lines = linesList.toArray(lines);

          return lines;
     }	



    /**
     * Populate list of objects of a particular class
     *
     * @param       className      Name of class
     * @param       lines          Definition lines
     * @param       source         File from which lines come/query being processed
     * @param       recordType     Record type
     *
     * @return       Returns ArrayList of objects
     *
     */

     public static ArrayList<Object> populate(String className, String [] lines, String source, String recordType) throws Exception
     {
          return Populator.populate(className, lines, source, recordType, false);
     }



    /**
     * Populate list of objects of a particular class
     *
     * @param       className                       Name of class
     * @param       lines                           Definition lines
     * @param       source                          File from which lines come/query being processed
     * @param       recordType                      Record type
     * @param       headingsFirstLineRequired       True if first line of array is heading line/false otherwise
     *
     * @return       Returns array list of objects
     *
     */

     public static ArrayList<Object> populate(String className, String [] lines, String source, String recordType, boolean headingsFirstLineRequired) throws Exception
     {
          if ((className == null) ||(className.length() == 0) || (lines == null) || (lines.length < ((headingsFirstLineRequired)? 1 : 0)) ||
                                       (recordType == null) || (recordType.length() == 0))
                            throw new Exception("*** Uninitialised argument(s)");

           ArrayList<Object> itemsList = null;

           try
           {
               String [] parts = className.split("\\.");

               // Only the simple name after the last dot is checked, so packages may be lower case
               // but the class must start with a capital.
               if (!parts[parts.length - 1].matches("^[A-Z].*$")) 
                              throw new Exception("*** Class name (" + parts[parts.length - 1] + ") must start with an uppercase letter ***");

               Class c = null;

               try { c = Class.forName(className);}
               catch (ClassNotFoundException cnfException) { throw new Exception("*** Failed to locate the " + className + " class"); }

               // ScalarClass decides which properties can be set from text; any it cannot
               // represent stop population before a single line is read.
               ScalarClass scalarClass = new ScalarClass(c);
               String nonScalarString = scalarClass.getNonScalarString();

               if ((nonScalarString != null) && (nonScalarString.length() > 0))
               {
                       String message = "Cannot populate the " + c.getName() + " class as the following cannot be represented as a string: ";
                       throw new Exception("*** " + message + nonScalarString);
               }

              // ====  Details of class  ====

              String [] propertyNames = scalarClass.getPropertyNames(); 
              String [] mandatoryPropertyNames = scalarClass.getMandatoryPropertyNames(); 
              String [] optionalPropertyNames = scalarClass.getOptionalPropertyNames(); 

              ArrayList<String> mandatoryColumns = new ArrayList<String>();

              for (String name : propertyNames)
                    mandatoryColumns.add(name);

              // Trailing optional properties are removed from mandatoryColumns from the end
              // backwards until a non-optional one is hit; that list is not used further here.
              if ((optionalPropertyNames != null) && (optionalPropertyNames.length > 0))
                  for (int i = propertyNames.length - 1; (i >= 0) && Utilities.contains(propertyNames[i], optionalPropertyNames); i--)
                             mandatoryColumns.remove(i);

              // ====  Get items  ====

              itemsList = getItems(c, propertyNames, mandatoryPropertyNames, optionalPropertyNames, lines, source, recordType, headingsFirstLineRequired);

              return itemsList;
           }
           catch (ClassNotFoundException exception)
           {
               throw new Exception("*** Cannot locate (" + className + ") class ***");
           }
     }



    /**
     * Check to see if type is known
     *
     * @param       type     Variable type
     *
     */

    private static void checkKnownType(String type) throws Exception
    {
         String [] knownTypes = { "int", "short", "long", "float", "double", "char", "boolean", "String" };

         // Accepts only String and the seven primitive types, each also in boxed form.
         if (type.equals("java.lang.String"))              return;
         if ((type.equals("int")) || (type.equals("java.lang.Integer"))) return;
         if ((type.equals("short")) || (type.equals("java.lang.Short")))  return;
         if ((type.equals("long")) || (type.equals("java.lang.Long")))   return;
         if ((type.equals("float")) || (type.equals("java.lang.Float")))  return;
         if ((type.equals("double")) || (type.equals("java.lang.Double"))) return;
         if ((type.equals("boolean")) || (type.equals("java.lang.Boolean"))) return;
         if ((type.equals("char")) || (type.equals("java.lang.Character"))) return;

         throw new Exception("*** Can only populate with the following types: " + Utilities.join(knownTypes,", ") + "  - " + type + " unknown ***");
    }



    /**
     * Check whether two types match
     *
     * @param       type1       First type
     * @param       type2       Second type
     *
     * @return      Returns true if the two types match/false otherwise
     *
     */

    private static boolean typesMatch(String type1, String type2)
    {
        // Boxed type names map to their primitive so that, say, Integer and int match.
        if (type1.equals("java.lang.Integer")) type1 = "int";
        if (type2.equals("java.lang.Integer")) type2 = "int";

        if (type1.equals("java.lang.Short"))  type1 = "short";
        if (type2.equals("java.lang.Short"))  type2 = "short";

        if (type1.equals("java.lang.Long"))  type1 = "long";
        if (type2.equals("java.lang.Long"))  type2 = "long";

        if (type1.equals("java.lang.Float"))  type1 = "float";
        if (type2.equals("java.lang.Float"))  type2 = "float";

        if (type1.equals("java.lang.Double")) type1 = "double";
        if (type2.equals("java.lang.Double")) type2 = "double";

        if (type1.equals("java.lang.Boolean"))  type1 = "boolean";
        if (type2.equals("java.lang.Boolean"))  type2 = "boolean";

        if (type1.equals("java.lang.Character"))  type1 = "char";
        if (type2.equals("java.lang.Character"))  type2 = "char";

        if (type1.equals(type2)) return true;

       return false;
    }



    /**
     * Get items from lines of string from array
     *
     * @param        c                              Class of objects to create
     * @param        propertyNames                  Property names with set methods
     * @param        mandatoryPropertyNames         Properties that must be present      
     * @param        optionalPropertyNames          Properties that need not be present 
     * @param        lines                          Lines of information
     * @param        source                         Name of source
     * @param        recordType                     Record type
     * @param        headingsFirstLineRequired      True if first line of array is headings
     *
     * @return       Returns object array list
     *
     */

     private static ArrayList<Object> getItems(Class c, String [] propertyNames, String [] mandatoryPropertyNames,
                               String [] optionalPropertyNames, String [] lines, String source, String recordType, boolean headingsFirstLineRequired) throws Exception
     {
         if ((c == null) || (propertyNames == null) || (lines == null) || (source == null) || (recordType == null))
                  throw new Exception("*** Uninitialised argument(s) ***");

         boolean first = true;
         int lineNumber = 0;
         int columnIndex = 0;
         ArrayList<Object> itemsList = new ArrayList<Object>();

         ArrayList<String> messages = new ArrayList<String>();

        // With headings required and no declared mandatory properties, every property becomes
        // mandatory and none optional. checkForHeadings then needs a column for each one.
        if (headingsFirstLineRequired && ((mandatoryPropertyNames == null) || (mandatoryPropertyNames.length == 0)))
        {
               mandatoryPropertyNames = new String[propertyNames.length];
               optionalPropertyNames = new String[0];

               int index = 0;

               for (String propertyName : propertyNames)
                            mandatoryPropertyNames[index++] = propertyName;
        }

         Hashtable<Integer, String> propertyTable = new Hashtable<Integer, String>();
         Hashtable<String, Method> methodTable = new Hashtable<String, Method>();
	 // This local hides the static field of the same name; only this per-call value decides
	 // whether the generic set(String, String) method is used.
	 Method scalarSetMethod = createMethodTable(c, methodTable, mandatoryPropertyNames, optionalPropertyNames);

          for (String line : lines)
          {
              try
              {
                   lineNumber++;

                   // ====  Check to see if first line contains headings (if not then headings not required)  ====

                   if (first)
                   {
                       first = false;

                       propertyTable = checkForHeadings(line, propertyNames, 
                                                                mandatoryPropertyNames, optionalPropertyNames, headingsFirstLineRequired);

                       if ((propertyTable == null) || (propertyTable.size() == 0))
                       {
                            if (headingsFirstLineRequired) throw new Exception("*** First line does not match headings");

                            propertyTable = new Hashtable<Integer, String>();
                            columnIndex = 0;

                            // The fallback mapping assigns column 0 to the first property name,
                            // column 1 to the second, and so on, so lines without headings must
                            // follow that order.
                            for (String propertyName : propertyNames)
    			             propertyTable.put(columnIndex++, propertyName );
                       }
                       else
                            continue;
                   }

                   // Empty lines are skipped, but the line counter still advances, so error
                   // messages give the physical line number.
                   if (line.length() != 0)
                   {
                       Object item = c.newInstance();

                       String [] parts = getParts(propertyTable, line);

                       // ====  Create array list of attribute-value pair objects  ====

                       ArrayList<AV> values = new ArrayList<AV>();

                       Enumeration e = propertyTable.keys();

                       while (e.hasMoreElements())
                       {
                          columnIndex = ((Integer) e.nextElement()).intValue();
                          String propertyName = propertyTable.get(columnIndex);
                          // Trailing columns missing from a short line count as empty values; a
                          // value is mandatory only if its property is in mandatoryPropertyNames.
                          String value = (columnIndex < parts.length)? parts[columnIndex] : "";

                          values.add(new AV(propertyName, value));
                       }

                       // ====  Use attribute value pair objects  ====

                       for (AV av : values)
                       {
                           String attribute = av.getAttribute();
                           String value = av.getValue();

		           // Empty values are never passed to a set method, so optional properties keep
		           // whatever the constructor gave them.
		           if (value.length() == 0)
		           {
                                if (Utilities.contains(mandatoryPropertyNames, attribute))
                                             throw new Exception("*** Line " + lineNumber + ": no value supplied for mandatory property " + attribute);	
                           }
                           else
                           {
   		                Method setMethod = null;
                                Object [] parameters = null;

                                // If the class has a public void set(String, String), it receives
                                // every attribute as raw text and the per-property setters are
                                // ignored.
                                if (scalarSetMethod != null)
                                {
                                      setMethod = scalarSetMethod;

                                      parameters = new Object[2];
                                      parameters[0] = attribute;
                                      parameters[1] = value;
                                }
                                else
                                {
                                      if (!methodTable.containsKey(attribute))
                                                     throw new Exception("*** No set" + Utilities.ucfirst(attribute) + " method found"); 

                                      setMethod = methodTable.get(attribute);
				
                                      parameters = new Object[1];
                                      // StringsParser converts the text to the setter's parameter
                                      // type before the call.
                                      parameters[0] = StringsParser.parse(setMethod.getParameterTypes()[0], value);
	                        }

                                try
                                {
                                     setMethod.invoke(item, parameters);
                                 }
                                 catch (InvocationTargetException itException)
                                 {
   			             // An exception thrown inside the setter is rethrown as is, so the
   			             // setter's own message wins over the generic one below. Since it is not
   			             // wrapped, one that starts with "***" still gets the line prefix.
   			             throw (Exception) itException.getTargetException();
   		                 }
			           catch (Exception exception)
                                 {
                                      throw new Exception("*** Line " + lineNumber + ": unable to set " + attribute + " to " + value + " using " + setMethod.getName() +
						                      " objet type required is: " + setMethod.getParameterTypes()[0].getName()); 
                                 }

    		                 // Messages are collected only for the empty loop in the catch block below
    		                 // and are never reported.
    		                 messages.add("Method: " + setMethod.getName() + ", value (" + value + ")");
		           }
		      }

                      itemsList.add(item);
                 }

         }
         catch (Exception exception)
         {
              if ((exception.getMessage() != null) && (exception.getMessage().length() > 0) &&
                                                      (exception.getMessage().startsWith("***")))
              {
                        for (String message : messages)
                        {
                        }

                        // Errors whose message starts with "***" are rewrapped with record type,
                        // number and source; the substring(4) drops the "*** " prefix to avoid
                        // doubling it.
                        throw new Exception("*** Problem reading " + recordType + " " + lineNumber + " in " + source + ": " + exception.getMessage().substring(4));
              }

              // Other exceptions propagate unchanged and do not say which line failed.
              throw exception;
         }
     }

         return itemsList;
    }



   /**
    * Create a method table from class
    *
    * @param      c
    * @param      methodTable
    * @param      mandatoryPropertyNames
    * @param      optionalPropertyNames
    *
    * @return     Returns null/'set(String attribute, String value)' method if it exists
    *
    */

    private static Method createMethodTable(Class c, Hashtable<String, Method> methodTable, String [] mandatoryPropertyNames, 
                                                                                                               String [] optionalPropertyNames) throws Exception
    {
          if ((c == null) || (methodTable == null) || (mandatoryPropertyNames == null) || (optionalPropertyNames == null))
                              throw new Exception("*** Uninitialised argument(s)");

          Hashtable<String, String> table = new Hashtable<String, String>();
          Method scalarSetMethod = null;

          // A property listed twice, or both mandatory and optional, is rejected before any setter
          // is looked up.
          for (String name : mandatoryPropertyNames)
          {
                 if (table.containsKey(name)) throw new Exception("*** Duplicate property (" + name + ")");

                 table.put(name,name);
          }

          for (String name : optionalPropertyNames)
          {
                 if (table.containsKey(name)) throw new Exception("*** Duplicate property (" + name + ")");

                 table.put(name,name);
          }

          for (Method method : c.getMethods())
          {
               if (!Utilities.isPublicInstanceMethod(method)) continue;

               // Only a public void set(String, String) counts as the generic setter; if there are
               // several, the last returned by getMethods wins.
               if (method.getName().equals("set") && (method.getParameterTypes().length == 2) && method.getParameterTypes()[0].getName().equals("java.lang.String") && 
                                          method.getParameterTypes()[1].getName().equals("java.lang.String") && method.getReturnType().getName().equals("void"))
                       scalarSetMethod = method;
		else if (method.getName().matches("^set[A-Z].*$") && (method.getParameterTypes().length == 1)) 
	        {
		      // Setters taking non-scalar types or returning a value are ignored, so such
		      // properties have no entry and any value for them fails with "No set... method
		      // found".
		      if (!ScalarClass.isScalar(method.getParameterTypes()[0])) continue;
		      if (!method.getReturnType().getName().equals("void")) continue;

                      // The property name is the setter name minus "set" with its first letter
                      // lower-cased: "setStartDate" gives "startDate".
                      String name = method.getName().substring(3,4).toLowerCase() + ((method.getName().length() < 5)? "" : method.getName().substring(4));

		      // Only setters for known properties are stored. An existing entry is replaced unless
		      // it is a String-parameter setter, so overloads with String take priority.
		      if (table.containsKey(name) && ((!methodTable.containsKey(name)) || (!methodTable.get(name).getParameterTypes()[0].getName().equals("java.lang.String"))))
		            methodTable.put(name, method);
                }
          }

          return scalarSetMethod;
    }



    /**
     * Check to see if the first line of resource contains the headings
     *
     * @param       line
     * @param       propertyNames
     * @param       mandatoryPropertyNames
     * @param       optionalPropertyNames
     * @param       headingsRequired
     *
     * @return      Returns table of column index to property name/null
     *
     */

     private static Hashtable<Integer, String> checkForHeadings(String line, String [] propertyNames, String [] mandatoryPropertyNames, 
                                                            String [] optionalPropertyNames, boolean headingsRequired) throws Exception
     {
         if ((line == null) || (propertyNames == null) || (propertyNames.length == 0) || (mandatoryPropertyNames == null) ||
                                                                                                          (optionalPropertyNames == null))
                                   throw new Exception("*** Unintialised argument(s)");

         int columnIndex = 0;

         if (line.trim().length() == 0) return null;

         // Each heading is normalised by Variable.formatName so it can be compared with property
         // names; if any heading cannot be formatted the line is treated as data, not as headings.
         String [] parts = line.split("[\t]");
 
         Hashtable<String, Integer> referenceTable = new Hashtable<String, Integer>();

         for (int i = 0; i < parts.length; i++)
         {
              try { parts[i] = Variable.formatName(parts[i]); } catch (Exception exception) { return null; }

              // referenceTable starts with every heading; matched ones are removed below, so
              // whatever remains is a column no property claims.
              referenceTable.put(parts[i], i);
         }

         Hashtable<String, Integer> reverseTable = new Hashtable<String, Integer>();
         Hashtable<Integer, String> table = new Hashtable<Integer, String>();

         // ====  Matching mandatory entries  ====

         ArrayList<String> missingRequiredPropertyNames = new ArrayList<String>();

         for (String mandatoryPropertyName : mandatoryPropertyNames)
         {
              boolean found = false;

              for (int i = 0; i < parts.length; i++)
                     if (mandatoryPropertyName.equals(parts[i]))
                     {
                           // A heading that appears twice, or a column claimed twice, makes the
                           // whole line count as not being headings.
                           if (table.containsKey(i) || reverseTable.containsKey(mandatoryPropertyName)) return null;

                           found = true;

                           table.put(i, mandatoryPropertyName);
                           reverseTable.put(mandatoryPropertyName, i);

                           referenceTable.remove(mandatoryPropertyName);
                     }

              if (!found)
                     missingRequiredPropertyNames.add(mandatoryPropertyName);
         }

         if (missingRequiredPropertyNames.size() > 0)
         {
                 // When headings are optional, a first line missing a mandatory heading is read as
                 // a data line instead of raising an error.
                 if (!headingsRequired)	 return null;

                 String plural = (missingRequiredPropertyNames.size() == 1)? " is" : "s are";

                 throw new Exception("*** The following heading" + plural + " required: " + Utilities.join(missingRequiredPropertyNames, ", "));
         }

         // ====  Optional entries  ====

         for (String optionalPropertyName : optionalPropertyNames)
         {
              boolean found = false;

              for (int i = 0; i < parts.length; i++)
                   if (optionalPropertyName.equals(parts[i]))
                   {
                         // The same duplicate rule as for mandatory headings applies to optional
                         // ones.
                         if (table.containsKey(i) || reverseTable.containsKey(optionalPropertyName)) return null;

                         table.put(i, optionalPropertyName);
                         reverseTable.put(optionalPropertyName, i);

                         referenceTable.remove(optionalPropertyName);
                   } 
          }


         // ====  Any remaining headings are not properties of the class  ====

         if (referenceTable.size() > 0)
         {
                 // Without required headings, a first line matching no property is read as data.
                 if ((!headingsRequired) && (table.size() == 0)) return null;

                 String key;
                 ArrayList<String> extraColumns = new ArrayList<String>();
                 Enumeration e = referenceTable.keys();

                 while (e.hasMoreElements())
                 {
                    key = (String) e.nextElement();
                    extraColumns.add(key);
                 }

                 String plural = (extraColumns.size() == 1)? "" : "s";

                 throw new Exception("*** Additional column" + plural + " found: " + Utilities.join(extraColumns, ", "));
          }

          return table;
     }



   /**
     * Get the parts of a line using table as reference; date/time values written as
     * year-month-day[-hour[-minute[-second]]] are converted to seconds since the epoch
     *
     * @param       propertyTable   Reference table
     * @param       line
     *
     * @return      Returns parts
     *
     */

     private static String [] getParts(Hashtable<Integer, String> propertyTable, String line) throws Exception 
     {
           // Both the heading line and each data line are split on every TAB, so empty fields keep
           // their position; a value's index here is the key used in the column-to-property table.
           String [] parts = line.split("[\t]");

           for (int index = 0; index < parts.length; index++)
           {
                 // Every field is trimmed before use, so surrounding spaces never reach a set
                 // method or the date check below.
                 parts[index] = parts[index].trim();

                 if (!propertyTable.containsKey(index)) continue;
                 String propertyName = propertyTable.get(index);
                 // Only properties whose name contains "time" or "date" (either case of the first
                 // letter) get the date conversion; other columns pass through unchanged.
                 if (!propertyName.matches("^.*([tT]ime|[dD]ate).*$")) continue;

                 String [] bits = parts[index].split("\\-");

                 // Three to six dash-separated parts are accepted: year-month-day with optional
                 // hour, minute and second. Anything else is left as text.
                 if ((bits.length < 3) || (bits.length > 6)) continue;

                 int [] numbers = new int[6];

                 boolean allNumbers = true;

                 // Missing hour, minute or second parts default to zero, so "2020-03-15" becomes
                 // midnight at the start of that day.
                 for (int i = 0; i < numbers.length; i++)
                 {
                       if (i < bits.length)
                       {
                           // A leading sign or any non-digit disqualifies the whole value, so
                           // negative or decimal parts leave it untouched.
                           if (!bits[i].trim().matches("^[0-9]+$"))
                           {
                                allNumbers = false;
                                break;
                           }

                           numbers[i] = Integer.parseInt(bits[i].trim());
                       }
                       else
                           numbers[i] = 0;
                 }

                 if (!allNumbers) continue;

                 // Years before 1970 or from 2100 on are left as text, which keeps the result
                 // non-negative for any time zone east of UTC.
                 if ((numbers[0] < 1970) || (numbers[0] >= 2100))   continue;
                 if ((numbers[1] < 1)    || (numbers[1] > 12))      continue;
                 // Day is only bounded by 31, not by month length; Calendar is lenient by default,
                 // so "2021-02-31" rolls over into March.
                 if ((numbers[2] < 1)    || (numbers[2] > 31))      continue;
                 if ((numbers[3] < 0)    || (numbers[3] > 23))      continue;
                 if ((numbers[4] < 0)    || (numbers[4] > 59))      continue;
                 if ((numbers[5] < 0)    || (numbers[5] > 59))      continue;

                 try
                 {
                       // Calendar.getInstance() uses the default time zone, so the same text
                       // yields different seconds on machines in different zones.
                       Calendar now = Calendar.getInstance();	
                       // Calendar months are zero-based, hence the minus one. The millisecond
                       // field keeps the current time's value; dividing by 1000 drops it.
                       now.set(numbers[0], numbers[1] - 1, numbers[2], numbers[3], numbers[4], numbers[5]);
                       // Example: "1970-01-02" in a UTC zone gives 86400000 ms, stored as "86400".
                       long time = now.getTimeInMillis() / 1000;
                       parts[index] = "" + time;
                 }
                 catch (Exception exception) {} 
           }

           return parts;
    }

 

    /**
     * Invoke set method taking attribute and value
     *
     * @param        item          Object on which set method to be invoked 
     * @param        setMethod     'set' method
     * @param        attribute     Attribute
     * @param        value         String value
     *
     */

    private static void invoke(Object item, Method setMethod, String attribute, String value) throws Exception
    {
          if ((item == null) || (setMethod == null) || (attribute == null) || (attribute.length() == 0) || (value == null))
                   throw new Exception("*** Uninitialised argument(s)");

          try
          {
                 // The generic setter gets the attribute name first and the text value second.
                 Object [] parameters = { attribute, value };
                 setMethod.invoke(item, parameters);
          }
          catch (InvocationTargetException itException)
          {
   	         throw (Exception) itException.getTargetException();
   	  }
    }



    /**
     * Invoke set method (one argument)
     *
     * @param        item         Object on which set method to be invoked 
     * @param        setMethod    Set method
     * @param        value        String value
     *
     */

     private static void invoke(Object item, Method setMethod, String value) throws Exception
     {
           Class [] parameterTypes = setMethod.getParameterTypes();

           if (parameterTypes.length != 1)
                 throw new Exception("*** set method (" + setMethod.getName() + ") should have one parameter, but it has " + parameterTypes.length + " ***");

           // String setters receive the raw text without trimming; all other types are trimmed
           // before parsing.
           if (parameterTypes[0].getName().equals("java.lang.String"))
           {
                 setMethod.invoke(item, value);
                 return;
           }

           // Assumes the setter name has at least four characters, e.g. "setX"; it is used only in
           // messages.
           String name = setMethod.getName().substring(3,4).toLowerCase() + setMethod.getName().substring(4);

           if (parameterTypes[0].getName().equals("int") || parameterTypes[0].getName().equals("java.lang.Integer"))
           {		     
                 // An optional sign and digits only; values beyond int range still pass this test
                 // and make parseInt throw NumberFormatException.
                 if (!value.trim().matches("^[\\-\\+]?[0-9]+$"))
                           throw new Exception("*** Cannot set " + name + " as value (" + value.trim() + ") is not an integer ***");

                 setMethod.invoke(item, Integer.parseInt(value.trim()));
           }
           else if (parameterTypes[0].getName().equals("float") || parameterTypes[0].getName().equals("java.lang.Float"))
           {
                 // Exponent forms and a leading or trailing bare dot such as ".5" or "5." are
                 // rejected.
                 if (!value.trim().matches("^[\\-\\+]?[0-9]+(\\.[0-9]+)?$"))
                           throw new Exception("*** Cannot set " + name + " as value (" + value.trim() + ") is not a decimal number ***");

                 setMethod.invoke(item, Float.parseFloat(value.trim()));
           }
           else if (parameterTypes[0].getName().equals("double") || parameterTypes[0].getName().equals("java.lang.Double"))
                 {

                             if (!value.trim().matches("^[\\-\\+]?[0-9]+(\\.[0-9]+)?$"))
                                         throw new Exception("*** Cannot set " + name + " as value (" + value.trim() + ") is not a decimal number ***");

                             setMethod.invoke(item, Double.parseDouble(value.trim()));
                 }
                 else if (parameterTypes[0].getName().equals("boolean") || parameterTypes[0].getName().equals("java.lang.Boolean"))
                        {
                               // Accepted boolean words are case insensitive: f/false/n/no or
                               // t/true/y/yes.
                               if (!value.toLowerCase().trim().matches("^(f|false|n|no|t|true|y|yes)$"))
                                       throw new Exception("*** Cannot set " + name + " as value (" + value.trim() + ") is not a boolean (true or false) ***");

                               System.out.println("Value of boolean is (" + value.toLowerCase().trim() + ")");
                               // Only the true words give true; since the value passed the check
                               // above, everything else is false.
                               setMethod.invoke(item, value.toLowerCase().matches("^(t|true|y|yes)$"));
                        }
                      else if (parameterTypes[0].getName().equals("char") || parameterTypes[0].getName().equals("java.lang.Character"))
                             {
                                    // A char needs exactly one character; a space counts, since
                                    // the value is not trimmed here.
                                    if (value.length() != 1)
                                          throw new Exception("*** Cannot set " + name + " as value (" + value + ") is not a single character ***");

                                    setMethod.invoke(item, value.charAt(0));
                             }
                             else
                                   throw new Exception("*** Cannot set value for " + name + " as the " + parameterTypes[0].getName() +
                                                                           " parameter cannot be handled ***");
   }
}
