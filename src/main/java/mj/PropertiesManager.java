package mj;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Scanner;

/**
 * This class manages properties that are read from one or more property files.
 * These properties are identified by a name in a hash table.  Required values in checks 
 * on these properties may be given indirectly by means of a simpler name 
 * (referred to as an alias).
 */
public class PropertiesManager
{
    /**
     * This hash table manages properties that are read in from one or more property files.
     */ 
    private Hashtable<String,String> properties = new Hashtable<String,String>();

    /**
     * This hash table manages indexes.
     * Each hashtable item consists of an index name as key that maps to an ArrayList<String> of property categories.
     * For example, if a property called Alpha.Beta.First and a property called Alpha.Beta.Second were present,
     * then the index entry for Types (with a segment length of 2) would be value where value is the ArrayList containing:
     * [Alpha.Beta].
     */ 
    private Hashtable<String,ArrayList<String>> indexes = new Hashtable<String,ArrayList<String>>();   

    /**
     * This hash table manages aliases.
     * Each hashtable item consists of a simple name that maps to a value.
     */ 
    private Hashtable<String,String> aliases = new Hashtable<String,String>();   

    /**
     * Keyboard used to accept keyboard input 
     */
    private Scanner keyboard = null;
 
    // CONSTRUCTORS
    /**
     * This constructor instantiates an empty PropertiesManager.  
     * To augment it,  use the PropertiesManager.read(String fileName) method.
     */
    public PropertiesManager()
    {
    }

    /*
     * This constructor instantiates a PropertiesManager with some named aliases.
     * To augment it,  use the PropertiesManager.read(String fileName) method.
     * Each string must be formatted "alias¨alias-value".
     */
    public PropertiesManager(String[] aliasValues)
    throws Exception
    {
        // Each alias is split on the ¨ character into a name and a value.
        setAliases(aliasValues);
    }

    /*
     * This constructor instantiates a PropertiesManager for the specified properties file name.
     */
    public PropertiesManager(String fileNameRoot)
    throws Exception
    {
        read(fileNameRoot);
    }

    /*
     * This constructor instantiates a PropertiesManager for the specified properties file name 
     *  and for the specified aliases.
     * Each string in the list must be formatted "alias¨alias-value".
     */
    public PropertiesManager(String fileNameRoot, String[] aliasValues)
    throws Exception
    {
        // Set the aliases
        setAliases(aliasValues);

        // Read in the properties
        read(fileNameRoot);
    }

    // METHODS
    // ALIASES
    /**
     * This method reads in aliases.
     * Each string-formatted alias must be formatted "alias¨alias-value".
     */
    public void setAliases(String[] aliasValues)
    throws Exception
    {
        for (String aliasValue : aliasValues)
        {
            String[] parts = aliasValue.split("¨");
            // Anything other than exactly one separator with non-blank sides is rejected, stopping
            // at the first bad entry.
            if (parts.length != 2 || parts[0].trim().length() == 0 || parts[1].trim().length() == 0)
                throw new Exception("Ill-formed alias (" + aliasValue + ")");

            aliases.put(parts[0].trim(), parts[1].trim());
        }
    }

    // PROPERTIES
    /**
     * This method reads in a properties file.
     */
    public void read(String fileNameRoot)
    throws Exception
    {
        PropertiesReader propertiesReader = new PropertiesReader(fileNameRoot);
        add(propertiesReader.getProperties());
    }

    /**
     * This method augments the existing properties with additional properties.
     */
    public void add(Hashtable<String,String> additionalProperties)
    throws Exception
    {
        Enumeration e = additionalProperties.keys();
        while (e.hasMoreElements()) 
        {
            String key = (String)e.nextElement();
            // A property already present is overwritten by the later file's value.
            properties.put(key, additionalProperties.get(key));
        }
    }

    /**
     * This method checks whether the specified property is in this PropertiesManager.
     */
    public boolean hasValue(String propertyName)
    {
        return properties.containsKey(propertyName);
    }

    /**
     * This method returns the value of the specified property.
     * If the property is missing, then an exception is thrown.
     */
    public String getValue(String propertyName)
    throws Exception
    {
        if (!hasValue(propertyName))
            throw new Exception("Unknown property (" + propertyName + ")");

        return properties.get(propertyName);
    }

    /**
     * This method returns the value of the specified property.  
     * If the property is missing, then the specified default value is returned.
     */
    public String getValue(String propertyName, String defaultValue)
    throws Exception
    {
        if (!hasValue(propertyName))
            return defaultValue;

        return properties.get(propertyName);
    }

    /*
     * This method checks that the specified required properties are present in each member of the specified index.
     * Multiple options may be specified for a required property.
     * Required property names and values are specified as "property-list¨property-value".  The property list is formatted "property-1|property-2|property-3".
     * The required property value may be a regular expression.
     */
    public ArrayList<String> check(String indexName, int numberOfSections, ArrayList<String> requiredPropertyValuesList)
    throws Exception
    {
        String[] requiredPropertyValues = new String[requiredPropertyValuesList.size()];
        requiredPropertyValues = requiredPropertyValuesList.toArray(requiredPropertyValues);
        return check(indexName, numberOfSections, requiredPropertyValues);
    }

    /*
     * This method checks that the specified required properties are present in each member of the specified index.
     * Multiple options may be specified for a required property.
     * Required property names and values are specified as "property-list¨property-value".
     * The required property value may be a regular expression or an alias.
     */
    public ArrayList<String> check(String indexName, int numberOfSections, String[] requiredPropertyValues)
    throws Exception
    {
        ArrayList<String> errors = new ArrayList<String>();
        // Generate the required property list for the index
        Hashtable<String,String> requiredProperties = new Hashtable<String,String>();
        for (String requiredPropertyValue : requiredPropertyValues)
        {
            String[] parts = requiredPropertyValue.split("¨");
            if (parts.length != 2 || parts[0].trim().length() == 0 || parts[1].trim().length() == 0)
            {
                errors.add("Ill-formed required property value (" + requiredPropertyValue + ")");
            }
            else
            {
                String value = parts[1].trim();
                // A value that names an alias is replaced by the alias value; any other value is
                // used as a regular expression.
                if (aliases.containsKey(value))
                    value = aliases.get(value);
                requiredProperties.put(parts[0].trim(), value);
            }
        }

        // Quit if there are errors
        if (errors.size() > 0)
            return errors;

        return check(indexName, numberOfSections, requiredProperties);
    }

    /*
     * This method checks that the specified required properties are present in each member of the specified index.
     * Multiple options may be specified for a required property.
     * Required property names are specified as "property-list".  The list is formatted "property-1|property-2|property-3".
     * The required property value may be a regular expression.
     */
    public ArrayList<String> check(String indexName, int numberOfSections, Hashtable<String,String> requiredProperties)
    throws Exception
    {
        ArrayList<String> errors = new ArrayList<String>();
        // Create index if it does not exist
        if (!indexes.containsKey(indexName))
            createIndex(indexName, numberOfSections);

        // For each entry in the index, check that each member of the required propertyValues list is present
        for (String item : indexes.get(indexName))
        {
            Enumeration e = requiredProperties.keys();
            while (e.hasMoreElements()) 
            {
                String requiredPropertyList = (String)e.nextElement();

                // Look through the pipe-delimited list
                boolean valueFound = false;
                String propertyList = "";
                String separator = "";
                String text = "Missing property";
                String requiredValue = requiredProperties.get(requiredPropertyList);
                // A key such as "Name|Title" is satisfied if either Name or Title is present under
                // the item.
                for (String requiredProperty : requiredPropertyList.split("\\|"))
                {
                    // The wording changes once a second alternative is seen, so single-property
                    // keys report "Missing property".
                    if (separator.length() > 0)
                        text = "At least one of these properties must be present"; 
                    
                    propertyList += separator + requiredProperty;
                    separator = ", ";

                    // Check whether property is present
                    String propertyName = item + "." + requiredProperty;
                    if (properties.containsKey(propertyName))
                    {
                        valueFound = true;

                        // Bring in the property's value
                        String value = properties.get(propertyName);

                        // Compare actual value with regular expression 
                        if (!value.matches(requiredValue))
                            errors.add(item + ": Illegal value (" + value + ") required (" + requiredValue + ")");
                    }
                }

                // Record error if none of list's members exists 
                if (!valueFound)
                    errors.add(item + ": " + text + " (" + propertyList + ")");
            }
        }

        return errors;
    }

    /*
     * This method creates default properties for each member of the specified index.
     * Default property names and values are specified as "property-name¨property-value".
     */
    public ArrayList<String> setDefaultValues(String indexName, int numberOfSections, String[] defaultValues)
    throws Exception
    {
        ArrayList<String> errors = new ArrayList<String>();

        // Create index if it does not exist
        if (!indexes.containsKey(indexName))
            createIndex(indexName, numberOfSections);

        // For each entry in the index, check for each default property's existence.  Create default as necessary.
        for (String item : indexes.get(indexName))
        {
            for (String defaultValue : defaultValues)
            {
                String[] parts = defaultValue.split("¨");
                // An entry is rejected only when both sides are blank, so a blank name or blank
                // default alone is accepted.
                if (parts.length != 2 || (parts[0].trim().length() == 0 && parts[1].trim().length() == 0))
                    errors.add("Ill-formed default value (" + defaultValue + ")");
                else
                {
                    // Check whether property is present and set default if it isn't 
                    String propertyName = item + "." + parts[0].trim();
                    // Defaults never replace existing values.
                    if (!properties.containsKey(propertyName))
                        properties.put(propertyName, parts[1].trim());
                }
            }
        }

        return errors;
    }

    /**
     * This method creates an index of the distinct property name prefixes
     *  made of the first numberOfSections dot-separated sections.
     */
    public void createIndex(String indexName, int numberOfSections)
    throws Exception
    {
        if (numberOfSections < 1)
            throw new Exception("Illegal number of sections (" + numberOfSections + ") for index");

        // Transfer keys to hashtable (with each key mapped to itself)
        Hashtable<String,String> indexTable = new Hashtable<String,String>();
        Enumeration e = properties.keys();
        while (e.hasMoreElements()) 
        {
            // Ignore if it has too few sections 
            String key = (String)e.nextElement();
            String[] sections = key.split("\\.");
            // Keys with fewer sections than requested do not join the index.
            if (sections.length < numberOfSections)
                continue;                   

            String item = sections[0];
            // For two sections, "Alpha.Beta.First" and "Alpha.Beta.Second" both give the single
            // item "Alpha.Beta".
            for (int sectionIndex = 1; sectionIndex < numberOfSections; ++sectionIndex)
                item += "." + sections[sectionIndex];

            // Add the trimmed key to the hashtable (so that it is unique)
            indexTable.put(item, item);
        }

        // Transfer keys from hashtable to ArrayList
        ArrayList<String> index = new ArrayList<String>();          // keys into the properties list 
        Enumeration e1 = indexTable.keys();
        while (e1.hasMoreElements()) 
        {
            String key = (String)e1.nextElement();
            index.add(key);
        }

        // Index order follows the hashtable's keys and is not sorted; the display methods sort a
        // copy.
        indexes.put(indexName, index);
    }

    /**
     * This method displays the contents of the properties table.
     */
    public void display()
    throws Exception
    {
        display(System.out);
    }

    /**
     * This method displays the contents of the properties table.
     */
    public void display(PrintStream out)
    throws Exception
    {
        // Create a temporary ArrayList that holds the keys
        ArrayList<String> propertyNamesList = new ArrayList<String>();

        out.println("Properties");
        Enumeration e = properties.keys();
        while (e.hasMoreElements()) 
        {
            String key = (String)e.nextElement();
            propertyNamesList.add(key);
        }

        // Transfer the contents of the ArrayList into a String array
        String[] propertyNames = new String[propertyNamesList.size()];
        propertyNames = propertyNamesList.toArray(propertyNames);

        // Sort the array and write values out
        Arrays.sort(propertyNames);
        for (String propertyName : propertyNames)
            out.println("\t" + propertyName + " = " + properties.get(propertyName));
    }

    /**
     * This method displays the contents of the specified index.
     */
    public void displayIndex(String indexName)
    throws Exception
    {
        displayIndex(indexName, System.out);
    }

    /**
     * This method displays the contents of the specified index.
     */
    public void displayIndex(String indexName, PrintStream out)
    throws Exception
    {
        if (!indexes.containsKey(indexName))
            throw new Exception("Unknown index (" + indexName + ")");

        // Transfer to an array, sort and then display on the output stream
        String[] index = new String[indexes.get(indexName).size()];
        index = indexes.get(indexName).toArray(index);
        Arrays.sort(index);

        out.println("Index: " + indexName);
        for (String item : index)
            out.println("\t" + item);
    }

    /**
     * This method displays the contents of the aliases table.
     */
    public void displayAliases()
    throws Exception
    {
        displayAliases(System.out);
    }

    /**
     * This method displays the contents of the aliases table.
     */
    public void displayAliases(PrintStream out)
    throws Exception
    {
        ArrayList<String> keyList = new ArrayList<String>();
        Enumeration e = aliases.keys();
        while (e.hasMoreElements()) 
        {
            String key = (String)e.nextElement();
            keyList.add(key);
        }

        String[] keys = new String[keyList.size()];
        keys = keyList.toArray(keys);
        Arrays.sort(keys);

        out.println("Aliases");
        for (String key : keys)
            out.println("\t" + key + " = " + aliases.get(key));
    }

    public static void main(String[] argStrings)
    throws Exception
    {
        if (argStrings.length < 1)
            throw new Exception("At least one file argument required");
        PropertiesManager propertiesManager = new PropertiesManager();
        for (String filename : argStrings)
            propertiesManager.read(filename);
        propertiesManager.display();
        // The sample index uses two-section prefixes under the name "Types".
        propertiesManager.createIndex("Types", 2);
        propertiesManager.displayIndex("Types");

    }
}
