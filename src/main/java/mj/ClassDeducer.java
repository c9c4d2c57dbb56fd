package mj;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Utility class used to define details of a Java class using data read from an
 * input tabulated text file.
 *
 */
public class ClassDeducer
{
/*********************************************************************************************************************** 
 * Key used in the value spaces for empty values.
 */
   private final static String EMPTY_STRING = "<!-- empty string */";

/*********************************************************************************************************************** 
 * Main method used to supervise the generation of a class definition file.
 * 
 * @param    argStrings                 The set of arguments provided at program 
 *                                         startup.
 *
 * @throws   Exception                  Generic propagation of potential 
 *                                         problems.   
 */
   public static void main(String[] argStrings) throws Exception
   {
      try
      {
      /**************************************************************************
       * Declare the names of the various possible arguments.
       */
         String[] requiredArguments = {"class_name", "file_name"};
         String[] optionalArguments = {"value_spaces_directory"};
               
      /**************************************************************************
       * Initialise the arguments manager, the arguments container object to 
       * hold and manage information about the arguments (see mj.ArgumentsManager 
       * for details).  
       */
         ArgumentsManager.initialise(argStrings, requiredArguments, optionalArguments);

      /**************************************************************************
       * Retrieve the arguments which have been provided to the program.
       */
         String className      = ArgumentsManager.get(requiredArguments[0]);
         ClassDefinition classDefinition = new ClassDefinition(className);
         String filenameString = ArgumentsManager.get(requiredArguments[1]);
         // Located through FileUtilities.findFile; the lines are read below from the located
         // file, with any "?sheet=" or "?table=" qualifier that findFile dropped put back.
         File   file           = FileUtilities.findFile(filenameString);
         if(!file.exists())
            throw new Exception("*** Unable to locate (" + filenameString + ")");
         File   filesDirectory        = FileUtilities.findFilesDirectory();
         File   valueSpacesParentDirectory  = FileUtilities.checkDirectoryExists(ArgumentsManager.get(optionalArguments[0], filesDirectory.getPath()));
         // The subdirectory is named after this class, giving a path ending in "/mj.ClassDeducer".
         File   valueSpacesDirectory  = new File(valueSpacesParentDirectory.getPath() + "/" + new ClassDeducer().getClass().getName());
         // A plain file at that path is rejected before the directory is created or cleaned.
         if(valueSpacesDirectory.exists() && !valueSpacesDirectory.isDirectory())
            throw new Exception("*** (" + valueSpacesDirectory.getPath() + ") exists but is not a directory");
         valueSpacesDirectory = FileUtilities.createOrCleanDirectory(valueSpacesDirectory.getPath());
         int queryStart = filenameString.indexOf("?");
         String[] lines = TextFile.readStrings(file.getPath() + (queryStart < 0 ? "" : filenameString.substring(queryStart).trim()));
         // Needs the heading line plus at least one data line.
         if(lines == null || lines.length < 2)
            throw new Exception("*** (" + file.getPath() + ") must contain at least 2 lines");
         String[] headings = getHeadings(lines[0]);
         Hashtable<String, ArrayList<String>> values = getValues(headings, lines);
         // Every heading's list holds one entry per data row, so the first list's size is the row
         // count.
         System.out.println("Number of values: " + values.get(headings[0]).size());
         Property[] properties = deduceTypes(headings, values, valueSpacesDirectory);
         System.out.println("Number of properties: " + properties.length);
         for(Property property : properties)
            property.display("\t");
         classDefinition.setProperties(properties);
         ClassBuilder.writeClassFile(classDefinition);
      }
      catch(Exception exception)
      {
         // All failures are reported here; none leave main.
         Utilities.reportException(exception);
      }
   }

/*********************************************************************************************************************** 
 * Method called to create a String[] object defining the named properties 
 * appropriate for the tabulated file. Each heading is formatted as a variable 
 * name and rejected if it is not valid or is a Java keyword.
 * 
 * @param    line                       The first line of the data file 
 *                                         containing property names.
 *
 * @throws   Exception                  Generic Exception propagation.
 */
   private static String[] getHeadings(String line) throws Exception
   {
      if(line == null || line.trim().length() == 0)
         throw new Exception("*** Uninitialised argument");
      // Columns are tab-separated; heading n pairs with field n of every data row.
      String[] headings = line.split("\t");
      for(int i = 0; i < headings.length; i++)
         try
         {
            // The formatted name replaces the raw heading, so later messages and file names use
            // it.
            headings[i] = Variable.formatName(headings[i]);
            if(ClassBuilder.isJavaKeyword(headings[i]))
               throw new Exception("*** it is a Java keyword");
         }
         catch(Exception exception)
         {
            String message = "";
            // Messages raised by this code start with "***"; that marker is dropped and the rest
            // appended, e.g. " - it is a Java keyword".
            if(exception.getMessage().startsWith("***"))
               message = " - " + exception.getMessage().substring(3).trim();
            throw new Exception("*** Heading (" + headings[i] + ") in column " + (i + 1) + " is not a valid name" + message);
         }
      System.out.println("Headings");
      for(String heading : headings)
         System.out.println("\t" + heading);
      return headings;
   }

/*********************************************************************************************************************** 
 * Method called to retrieve the data lines from the data file.
 * 
 * @param    headings                   The lables used to group data by heading.
 * 
 * @param    lines[]                    The lines of data.
 *
 * @throws   Exception                  Generic Exception propagation.
 */
   private static Hashtable<String, ArrayList<String>> getValues(String[] headings, String[] lines) throws Exception
   {
      if(headings == null || headings.length == 0 || lines == null || lines.length < 2)
         throw new Exception("*** Uninitialised argument(s)");
      Hashtable<String, ArrayList<String>> table = new Hashtable<String, ArrayList<String>>();
      // Duplicate headings are rejected, since two columns would share one list.
      for(String heading : headings)
         if(table.containsKey(heading))
            throw new Exception("*** Duplicate heading (" + heading + ")");
         else
            table.put(heading, new ArrayList<String>());
      for(int i = 1; i < lines.length; i++)
      {   
         // A blank line ends the data; any lines after it are ignored.
         if(lines[i].trim().length() == 0)
            break;
        // split drops trailing empty fields, so a row ending in tabs yields fewer parts; missing
        // fields become "" below, and fields past the last heading are ignored.
        String[] parts = lines[i].split("\t");
         int index = -1;
         for(String heading : headings)
         {
            index++;
            if(index < parts.length)
               table.get(heading).add(parts[index].trim());
            else
               table.get(heading).add("");
         }
      }
      return table;
   }

/*********************************************************************************************************************** 
 * Method called to discern the types of the properties.
 * 
 * @param    headings                   The labels used to group data by heading.
 * 
 * @param    values                     The organised data.
 *
 * @throws   Exception                  Generic Exception propagation.
 */
   private static Property[] deduceTypes(String[] headings, Hashtable<String, ArrayList<String>> values, File valueSpacesDirectory) throws Exception
   {
      // The sizes match because getValues rejects duplicate headings.
      if(headings == null || headings.length == 0 || values == null || values.size() != headings.length || valueSpacesDirectory == null || !valueSpacesDirectory.exists() || !valueSpacesDirectory.isDirectory())
         throw new Exception("*** Uninitialised argument(s)");
      Property[] properties = new Property[headings.length];
      int index = 0;
      for(String heading : headings)
      {
         Property property = new Property(heading);
         deduceType(property, values.get(heading), valueSpacesDirectory);
         properties[index++] = property;
      }
      return properties;
   }

/*********************************************************************************************************************** 
 * Method called to work out the appropriate property type.
 * 
 * @param    property                   The property object whose type property
 *                                         is to be determined.
 * 
 * @param    list                       The list of values for the property.
 *
 * @throws   Exception                  Generic Exception propagation.
 */
   private static void deduceType(Property property, ArrayList<String> list, File valueSpacesDirectory) throws Exception
   {
      if(property == null || list == null || list.size() == 0 || valueSpacesDirectory == null || !valueSpacesDirectory.exists() || !valueSpacesDirectory.isDirectory())
         throw new Exception("*** Uninitialised argument(s)");
      Hashtable<String, Class> availableClasses = new Hashtable<String, Class>();
   // Candidate types, eliminated by the values that do not fit them; anything else falls back to String.
      availableClasses.put("int", Primitive.getClass("int"));
      availableClasses.put("boolean", Primitive.getClass("boolean"));
      availableClasses.put("char", Primitive.getClass("char"));
      availableClasses.put("double", Primitive.getClass("double"));
      Class type = null;
      for(String item : list)
      {
         item = item.trim();
         if(item.length() == 0)
         {
            // Blank cells rule out no type; they only mark the property as allowing null.
            property.setNullAllowed(true);
            continue;
         }
         Enumeration e = availableClasses.keys();
         while(e.hasMoreElements())
         {
            String className = (String)e.nextElement();
            if(className.equals("int") && !StringsParser.isInteger(item))
               availableClasses.remove(className);
            if(className.equals("double") && !StringsParser.isDouble(item))
               availableClasses.remove(className);
            if(className.equals("boolean") && !StringsParser.isBoolean(item))
               availableClasses.remove(className);
            // Only the length is tested, so any single character, "7" included, keeps char
            // possible.
            if(className.equals("char") && item.length() > 1)
               availableClasses.remove(className);
         }
         if(availableClasses.size() == 0)
         {
            // Once no candidate fits, String is final; the remaining items are still examined for
            // blank cells.
            type = Class.forName("java.lang.String");
         }
      }
      // type is still null only when at least one candidate fitted every non-blank item.
      if(type == null)
      {
         if(availableClasses.size() == 0)
            type = Class.forName("java.lang.String");
         else
         {
            // Reconcile the types still possible using the following rules:
            //
            // 1. If ints and doubles possible then ints only.
            // 2. If ints and booleans possible then booleans only.
            // 3. If booleans and char possible then booleans only.
            // 4. If ints and char possible then ints only.
            // 5. Other combinations are nonsensical.
            if(availableClasses.containsKey("int") && availableClasses.containsKey("double"))
               availableClasses.remove("double");
            if(availableClasses.containsKey("int") && availableClasses.containsKey("boolean"))
               availableClasses.remove("int");
            if(availableClasses.containsKey("boolean") && availableClasses.containsKey("char"))
               availableClasses.remove("char");
            if(availableClasses.containsKey("int") && availableClasses.containsKey("char"))
               availableClasses.remove("char");
         }
         // Combinations the rules do not reconcile stop the run here. A
         // column of only blank cells keeps all four candidates, which the rules reduce to
         // boolean.
         if(availableClasses.size() > 1)
         {
            String left = "";
            String separator = "";
            Enumeration e = availableClasses.keys();
            while(e.hasMoreElements())
            {
               left += separator + (String)e.nextElement();
               separator = ", ";
            }
            throw new Exception("*** Unable to resolve type. Options left: " + left);
         }
         Enumeration e = availableClasses.keys();
         if(e.hasMoreElements())
            type = availableClasses.get((String)e.nextElement());
      }
      property.setType(type.getName());
      // A default value is set only when some cell was blank.
      if(property.isNullAllowed())
         property.setDefaultValue(ClassBuilder.getInitialisationValue(type.getName()));
      // Written for every property from the raw values, blanks included.
      writeValueSpaces(property.getName(), list, valueSpacesDirectory);
   }

/*********************************************************************************************************************** 
 * Method called to write out the value spaces for a given property to 
 * accommodate future property value analyses.
 * 
 * @param    propertyName               The name of the property.
 * 
 * @param    list                       The values from the data file.
 * 
 * @param    valueSpacesDirectory       A directory to contain the value space 
 *                                         details, to be used by later data 
 *                                         analysis actions.
 *
 * @throws   Exception                  Generic Exception propagation.
 */
   private static void writeValueSpaces(String propertyName, ArrayList<String> list, File valueSpacesDirectory) throws Exception
   {
      if(propertyName == null || propertyName.length() == 0 || list == null || list.size() == 0 || valueSpacesDirectory == null || !valueSpacesDirectory.exists() || !valueSpacesDirectory.isDirectory())
         throw new Exception("*** Uninitialised argument(s)");
      Hashtable<String, Integer> valueTable = new Hashtable<String, Integer>();
      Class type = null;
      for(String item : list)
      {
         item = item.trim();
         if(item.length() == 0)
         {
            // Blank cells are counted under a marker key, so the file never holds an empty value.
            if(!valueTable.containsKey(EMPTY_STRING))
               valueTable.put(EMPTY_STRING, 0);
            valueTable.put(EMPTY_STRING, valueTable.get(EMPTY_STRING) + 1);
            continue;
         }
         if(!valueTable.containsKey(item))
            valueTable.put(item, 0);
         valueTable.put(item, valueTable.get(item) + 1);
      }
      String valueSpacesFilename = valueSpacesDirectory.getPath() + "/" + propertyName + ".txt";
      String[] keys = new String[valueTable.size()];
      int index = 0;
      Enumeration e = valueTable.keys();
      while(e.hasMoreElements())
      {
         String key = (String)e.nextElement();
         // Prefix each value with its zero-filled count so sorting orders by frequency.
         key = Utilities.zeroFill(valueTable.get(key), 8) + "_" + key;
         keys[index++] = key;
      }
      Arrays.sort(keys);
      AF[] afPairs = new AF[keys.length];
      index = 0;
      for(String key : keys)
      {
         // The first underscore is the one placed after the count, so values containing
         // underscores are kept whole.
         int position = key.indexOf("_");
         if(position < 0 || position == 0 || position == (key.length() - 1))
            throw new Exception("*** Ill-formed key (" + key + ")");
         key = key.substring(position + 1);
         // The count is looked up again by the restored value.
         afPairs[index++] = new AF(key, valueTable.get(key));
      }
      AF.write(valueSpacesFilename, afPairs);
   }
}
