package mj;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

public class StringGenerator {
	public static final String CANNOT_GENERATE_SUFFICENT_MESSAGE = "Cannot generate sufficient items";
	public static final int ACTUAL_MULTIPLIER = 10; // Used for getting 10 times more strings than we want - then we select from them
	
	private static final int MAXIMUM_TRIES = 10;
	
	private static boolean UNIQUE_DEFAULT = false;
	private static boolean DISPLAY = false;
	
	private static final Random random = new Random();
	
	private static Hashtable<String,StringGeneratorElement> table = new Hashtable<String,StringGeneratorElement>();
	private static Hashtable<String,StringGeneratorCollection> collectionTable = new Hashtable<String,StringGeneratorCollection>();
	
	/**
	 * Generates strings using the pattern
	 * By default - duplicates are allowed and a single instance it returned 
	 * No variables are used.
	 *
	 * 
	 * @param pattern [String] 
	 * 			The pattern used to generate strings 
	 * 			- must follow expected regular expression '[...]{...}' syntax
	 * 
	 * @return [String[]]
	 * 			Array of strings - each string is one of the generated strings 
	 * @throws [Exception]
	 * <li> If pattern is {NULL}
	 * @see generate(String pattern, Variables variables)
	 */
	public static String[] generate(String pattern) throws Exception {
		return StringGenerator.generate(pattern,1);
	}
	
	/**
	 * Generates strings using the pattern
	 * No variables are used.
	 *
	 * @param pattern [String] 
	 * 			The pattern used to generate strings 
	 * 			- must follow expected regular expression '[...]{...}' syntax
	 * @unique [boolean]
	 * 			Indicates if must be generated unique strings
	 *
	 * @return [String[]]
	 * 			Array of strings - each string is one of the generated strings 
	 * @throws [Exception]
	 * <li> If pattern is {NULL}
	 */
	public static String[] generate(String pattern, boolean unique) throws Exception {
		return StringGenerator.generate(pattern,1,unique);
	}
	
	public static String[] generate(String pattern, int number) throws Exception {
		return StringGenerator.generate(pattern,number,StringGenerator.UNIQUE_DEFAULT);
	}
	
	public static String[] generate(String pattern, int number, boolean unique) throws Exception {
		return StringGenerator.generate(pattern,number,0,0xFFFF,unique);
	}
	
	public static String[] generate(String pattern, int number, int minimumLength, int maximumLength) throws Exception {
		return StringGenerator.generate(pattern,number,minimumLength,maximumLength,StringGenerator.UNIQUE_DEFAULT,null);
	}
	/**
	 * Generates strings using the pattern - length between minimumLength & maximumLength
	 * No variables are used.
	 *
	 * @param pattern [String] 
	 * 			The pattern used to generate strings 
	 * 			- must follow expected regular expression '[...]{...}' syntax
	 * @param number [int]
	 * 			Number of strings to be generated
	 * @param minimumLength [int]
	 * 			Minimum length of strings to be generated
	 * @param maximumLength [int]
	 * 			Maximum length of strings to be generated
	 * @unique [boolean]
	 * 			Indicates if must be generated unique strings
	 * 
	 * @return [String[]]
	 * 			Array of strings - each string is one of the generated strings 
	 * @throws [Exception]
	 * <li> If pattern is {NULL}
	 */
	public static String[] generate(String pattern, int number, int minimumLength, int maximumLength, boolean unique) throws Exception {
		return StringGenerator.generate(pattern,number,minimumLength,maximumLength,unique,null);
	}
	
	/**
	 * Generates strings using the pattern
	 * By default - duplicates are allowed and a single instance it returned 
	 *
	 * 
	 * @param pattern [String] 
	 * 			The pattern used to generate strings 
	 * 			- must follow expected regular expression '[...]{...}' syntax
	 * @param variables [Variables]
	 * 			Used to lookup variables found in pattern
	 * 
	 * @return [String[]]
	 * 			Array of strings - each string is one of the generated strings 
	 * @throws [Exception]
	 * <li> If pattern is {NULL}
	 */
	public static String[] generate(String pattern, Variables variables) throws Exception {
		return StringGenerator.generate(pattern,1,variables);
	}
	
	/**
	 * Generates strings using the pattern
	 *
	 * @param pattern [String] 
	 * 			The pattern used to generate strings 
	 * 			- must follow expected regular expression '[...]{...}' syntax
	 * @unique [boolean]
	 * 			Indicates if must be generated unique strings
	 * @param variables [Variables]
	 * 			Used to lookup variables found in pattern
	 *
	 * @return [String[]]
	 * 			Array of strings - each string is one of the generated strings 
	 * @throws [Exception]
	 * <li> If pattern is {NULL}
	 */
	public static String[] generate(String pattern, boolean unique, Variables variables) throws Exception {
		return StringGenerator.generate(pattern,1,0,0xFFFF,unique,variables);
	}
	
	public static String[] generate(String pattern, int number, Variables variables) throws Exception {
		return StringGenerator.generate(pattern,number,0,0xFFFF,StringGenerator.UNIQUE_DEFAULT,variables);
	}
	
	/**
	 * Generates strings using the pattern - length between minimumLength & maximumLength
	 *
	 * @param pattern [String] 
	 * 			The pattern used to generate strings 
	 * 			- must follow expected regular expression '[...]{...}' syntax
	 * @param number [int]
	 * 			Number of strings to be generated
	 * @param minimumLength [int]
	 * 			Minimum length of strings to be generated
	 * @param maximumLength [int]
	 * 			Maximum length of strings to be generated
	 * @param variables [Variables]
	 * 			Used to lookup variables found in pattern
	 * 
	 * @return [String[]]
	 * 			Array of strings - each string is one of the generated strings 
	 * @throws [Exception]
	 * <li> If pattern is {NULL}
	 */
	public static String[] generate(String pattern, int number, int minimumLength, int maximumLength, Variables variables) throws Exception {
		return StringGenerator.generate(pattern,number,minimumLength,maximumLength,StringGenerator.UNIQUE_DEFAULT,variables);
	}

	/**
	 * Generates strings using the pattern - length between minimumLength & maximumLength
	 * 
	 * @param pattern [String] 
	 * 			The pattern used to generate strings 
	 * 			- must follow expected regular expression '[...]{...}' syntax
	 * @param number [int]
	 * 			Number of strings to be generated
	 * @param minimumLength [int]
	 * 			Minimum length of strings to be generated
	 * @param maximumLength [int]
	 * 			Maximum length of strings to be generated
	 * @unique [boolean]
	 * 			Indicates if must be generated unique strings
	 * @param variables [Variables]
	 * 			Used to lookup variables found in pattern
	 * 
	 * @return [String[]]
	 * 			Array of strings - each string is one of the generated strings 
	 * @throws [Exception]
	 * <li> If pattern is {NULL}
	 */
	public static String[] generate(String pattern, int number, int minimumLength, int maximumLength, boolean unique, Variables variables) throws Exception {	
		// Performs basic parameter validation 
		if (pattern == null || number < 0 || minimumLength < 0 || maximumLength < 0 || minimumLength > maximumLength)
			throw new Exception("*** Uninitialised argument(s)");

		StringGeneratorElement element = new StringGeneratorElement();
		String errorMessage = "";
		
		// Parsed trees are cached by pattern text alone, so the variables passed on a later call
		// with the same pattern are ignored and the tree built with the first call's variables is
		// reused.
		if (!StringGenerator.table.containsKey(pattern)) {// parse pattern only once
			element = StringGenerator.parse(pattern,variables);
			if (StringGenerator.DISPLAY)
				StringGenerator.display(element);
			ArrayList<String> errorMessages = new ArrayList<String>();
			getErrorMessages(element,errorMessages);
			if (errorMessages.size() != 0)
				throw new Exception("*** Problem generating using (" + pattern + "): " + Utilities.join(errorMessages,", "));
			
			StringGenerator.table.put(pattern,element);
						
		} else
			element = StringGenerator.table.get(pattern);

		ArrayList<String> stringList = new ArrayList<String>();
		int failedAttempts = 0;
		String string = null;

		while (stringList.size() < number) {// not sufficient items generated
			string = element.generate(); // generate candidate
			// test if can add string
			if (	(string.length() < minimumLength) ||
					(string.length() > maximumLength) ||
					(unique && stringList.contains(string))
						) {// can't add
				// Up to 9 rejected candidates in a row are retried; the 10th consecutive rejection
				// throws. The counter resets after every accepted string, so the budget applies
				// per item, not per call.
				if (++failedAttempts < MAXIMUM_TRIES) // but may be able to {if have not exceeded maximum number of tries}
					continue; // try again
				throw new Exception("*** Cannot generate sufficient items for (" + pattern + ")"); // can't add - BUT have exceeded maximum number of tries
			}

			stringList.add(string); // add string
			failedAttempts = 0;
		}
		
		String[] strings = new String[stringList.size()];										
		strings = stringList.toArray(strings);
		
		return strings;
	}

	public static Boolean isRegex(String string) throws Exception {
		return isRegularExpression(string);
	}

	public static Boolean isRegularExpression(String string) throws Exception {
		if (string == null || string.length() == 0)
			throw new Exception("*** Uninitialised argument");
		
		for (int i = 0; i < string.length(); i++) {
			// A '{', '[' or '$' not preceded by a backslash marks the string as a pattern rather
			// than plain text.
			if ((string.charAt(i) + "").matches("^[\\{\\[\\$]$") && (i == 0 || string.charAt(i-1) != '\\'))
				return true;
		}
		
		return false;
	}

	public static void main(String[] argStrings) throws Exception {
		try {
			StringGenerator.runTest("07[0-9]{9}( 07[0-9]{9}){0,2}", 5);
			
			Variables variables = new Variables();
			variables.set("boysNames", "/Volumes/Elements/CSI/Source/names/BoysNames.txt?minimumLength=4&maximumLength=8");
			variables.set("lastNames", "/Volumes/Elements/CSI/Source/names/LastNames.txt?minimumLength=6&maximumLength=10");
			variables.set("mobile", "07[0-9]{9}");
			
			StringGenerator.runTest("$mobile", 10 , variables);
			StringGenerator.runTest("$boysNames $lastNames \\($mobile\\)", 5 , variables);			
			StringGenerator.runTest("(01[1-9][0-9]{2} [1-9][0-9]{5}:80%|020[78] [1-9][0-9]{2} [0-9]{4})", 20, variables);
		} catch (Exception e) {
			Utilities.reportException(e);
		}
	}


	public static AV[] generate(Hashtable<String,String[]> table, int numberOfItems) throws Exception {
		return generate(table,numberOfItems,new String[0]);
	}
	
	/**
	 * table is colloection of columns based of which we'll generate strings;
	 * one column holds the frequency of each row
	 * 
	 * Generated values and the row they were generated from are stored in AV called av
	 * <li> av.name		= column names and values of the row used to generate the value (as an HTTP string)
	 * <li> av.value	= one item of the unique generated values
	 *  
	 * @param table
	 * @param numberOfItems
	 * @param strColToExclude
	 * @return
	 * @throws Exception
	 */
	public static AV[] generate(Hashtable<String,String[]> table, int numberOfItems, String strColToExclude) throws Exception {
		String[] strColsToExclude = {strColToExclude};
		return generate(table,numberOfItems,strColsToExclude);
	}
	
	public static AV[] generate(Hashtable<String,String[]> table, int numberOfItems, String[] strColsToExclude) throws Exception {

		// Performs basic parameter validation 
		if (table == null || table.size() == 0 || numberOfItems < 1)
			throw new Exception("*** Uninitialised argument(s)");

		int actualNumberOfItems =  numberOfItems; // number actually need
		// Draws ACTUAL_MULTIPLIER times the requested count, e.g. 5 wanted gives 50 draws, so
		// enough distinct values exist to pick the final set at random.
		numberOfItems *= StringGenerator.ACTUAL_MULTIPLIER; // we'll generate more than need and take the required number of strings
		
		if (strColsToExclude == null)
			strColsToExclude = new String[0];
		
		ArrayList<String> arrStrColsToExclude = new ArrayList<String>(); 
		String strName;
		
		for (String strColToExclude : strColsToExclude) {
			if (!arrStrColsToExclude.contains(strColToExclude))
				arrStrColsToExclude.add(strColToExclude);
			// Each excluded name is matched both as given and in its Variable.formatName form, so
			// either spelling of a column key is skipped.
			strName = Variable.formatName(strColToExclude);
			if (!arrStrColsToExclude.contains(strName))
				arrStrColsToExclude.add(strName);
		}
		
		// There's LIKELY a more efficient way of doing this using Colloections ...
		// get frequency column NAME
		String frequencyColumnName = getFrequencyColumn(table);

		int numberOfStrings = -1; // needed - means we can ignore first time
		ArrayList<String> colsEnum = new ArrayList<String>(); // colloection of columns to use for strings generation - NAMES
		Enumeration e = table.keys();

		String strKey;
		while (e.hasMoreElements()) {
			strKey = (String) e.nextElement();
			
			if (!strKey.equals(frequencyColumnName) && !arrStrColsToExclude.contains(strKey))
				colsEnum.add(strKey);
				
			// Every column, including the frequency and excluded ones, must hold the same number
			// of entries, since row indexes are shared across all columns.
			if (numberOfStrings < 0)
				numberOfStrings = table.get(strKey).length;
			else if (table.get(strKey).length != numberOfStrings)
				throw new Exception("*** Not all columns have the same number of strings");
		}
		
		if (colsEnum.size() == 0)
			throw new Exception("*** No columns available to generate items");
			
		/* 
		 * Start: Code to generate random items across the whole frequency column
		 * - Used to generate more than is need - the take random
		 */
		
		// get frequency column VALUES
		int totalFrequency = 0; // total across all rows
		int frequencies[] = new int[numberOfStrings]; // colloection of frequencies - corresponds to rows
		String strValue;
		ArrayList<String> notNumeric = new ArrayList<String>(); // list of rows that have non-numeric frequency
		ArrayList<Integer> availRows = new ArrayList<Integer> (); // list of availabe rows grouped based on frequency
		String[] strValues = table.get(frequencyColumnName);

		for (int i = 0; i < frequencies.length; i++) {// get frequencies
			strValue = strValues[i].trim();
		   	
			if (strValue.length() == 0)
		   		frequencies[i] = 0;
		   	else if (!StringsParser.isNonNegativeInteger(strValue)) {
		   		// Reported as i + 2, one more than a 1-based row number, which fits a source with
		   		// a header line before the first data row.
		   		notNumeric.add((i + 2) + "");
		   	} else {
		   		frequencies[i] = Integer.parseInt(strValue);
		   		totalFrequency += frequencies[i];
		   		for (int j = 0; j < frequencies[i]; j++) // add rows and indexes entries - index of items is simply index of row
		   			availRows.add(i);
		   	}
		} // for - go thru all frequency column strings	

		if (notNumeric.size() > 0)
			throw new Exception("*** Non=numeric values for frequencies found on the following rows: " + Utilities.join(notNumeric, ", "));
		
		// Now, choose random rows which colloectively will contain numberOfItems
		Hashtable<Integer, Integer> rowsEnum = new Hashtable<Integer, Integer>();
		int randomIndex;
		int randomRowIndex;
		
		for (int i = 0; i< numberOfItems; i++) {// get numberOfItems examples
			// availRows holds each row index once per unit of frequency, so a uniform pick over it
			// selects rows in proportion to their frequency, e.g. frequencies 1 and 3 give a 1:3
			// chance. If every frequency is 0 or blank the list is empty and nextInt throws.
			randomIndex = availRows.size() == 1 ? 0 : random.nextInt(availRows.size()); // choose random row based on FREQUENCY ROW INDEX
			randomRowIndex = availRows.get(randomIndex); // random row (or rather - associated number of times we will generate)

			if (!rowsEnum.containsKey(randomRowIndex))
				rowsEnum.put(randomRowIndex, 0); // some initial value
			rowsEnum.put(randomRowIndex, rowsEnum.get(randomRowIndex) + 1);
		}
		/*
		 * End: Code to generate random items across the whole frequency column
		 */
		
		ArrayList<AV> allValues = new ArrayList<AV>();
		
		// go through all rows that will have generated values
		int rowIndex;
		String[] values;
		String strValueFinal;
		
		ArrayList<String> generatedStrings;
		int numberOfStringsToGenerate;
		Enumeration e1 = rowsEnum.keys();
		
		while (e1.hasMoreElements()) {
			rowIndex = (Integer) e1.nextElement();

			numberOfStringsToGenerate = rowsEnum.get(rowIndex); // number of values/strings to generate for this row - assume at least one
			// go through each column to generate values in this column ...
			
			generatedStrings = new ArrayList<String>();
			
			for (String columnName : colsEnum) {// go through each columm to generate strings in this columm
				
				values = null;
				
				String expression = table.get(columnName)[rowIndex]; // regex (or simple string to generate from)

				try {
					// Asks for as many unique strings as this row was drawn, so a row picked 3
					// times yields up to 3 distinct values per column.
					values = StringGenerator.generate(expression,numberOfStringsToGenerate,true);
				} catch (Exception ex) {
					// The retry with a single value only happens when the message contains
					// CANNOT_GENERATE_SUFFICENT_MESSAGE; any other failure is rethrown unchanged.
					if (!(ex.getMessage().contains(StringGenerator.CANNOT_GENERATE_SUFFICENT_MESSAGE)))
						throw ex;
					try {
						values = StringGenerator.generate(expression,1);
					} catch (Exception ex1) {
						throw ex1;
					}
				}
				
				// check if got anything
				if (values == null || values.length == 0)
					throw new Exception("*** Failed to generate any values for (" + expression + ")");
				
				if (generatedStrings.size() == 0) {// no columns used so far - so just simply copy
					for (String value : values)
						generatedStrings.add(value);
				} else {
					// Each new column's values are appended to every string built so far, e.g. 2
					// existing strings times 3 new values gives 6 combinations, with duplicates
					// then dropped.
					ArrayList<String> temp = new ArrayList<String>();
					
					for (String generatedStringsValue : generatedStrings) // over each existing string
						for (String valuesValue : values) // overy each new strings
							temp.add(generatedStringsValue + valuesValue);
					
					generatedStrings = new ArrayList<String>();
					for (String tempValue : temp)
						if (!generatedStrings.contains(tempValue))
							generatedStrings.add(tempValue);
				}
			} // for_each ...  // go through each columm to generate strings in this columm
				
				// Now, must check that cannot add {if don't satisfy requirment}				
			
				for (String strFinal : generatedStrings) {
					boolean blnTestOK = true;
					for (AV av : allValues)
						if (av.getValue().equals(strFinal)) {
							blnTestOK = false;
							break;
						}
					
					if (blnTestOK) {
						AVCollection colloection = new AVCollection();
						Enumeration e11 = table.keys();
						
						// The AV name records every column of the source row except frequency,
						// including excluded columns.
						while (e11.hasMoreElements()) {
							strKey = (String) e11.nextElement();
							if (!strKey.equals(frequencyColumnName))	
								colloection.add(strKey,table.get(strKey)[rowIndex]);
						} // while - go thru all columns except the frequency column
						
						AV av = new AV(colloection.toHttpString(),strFinal);
	
						allValues.add(av);
					} // if (blnTestOK) 
				} // for - go through all merges between current generated strings and ones constructed in new column
		} // enumeration
	
		// Fails rather than return fewer than requested when the distinct values are too few.
		if (allValues.size() < actualNumberOfItems)
			throw new Exception("*** Failed to generate " + actualNumberOfItems + " - only managed " + allValues.size());

		AV[] returnValues = new AV[actualNumberOfItems];
		int randomEntriesIndex;
		
		// Each chosen entry is removed, so no AV is returned twice.
		for (int i = 0; i < returnValues.length; i++) {// get actual random values
			randomEntriesIndex = allValues.size() == 1 ? 0 : random.nextInt(allValues.size()); // choose random entry
			
			returnValues[i] = allValues.get(randomEntriesIndex);
			allValues.remove(randomEntriesIndex); // so cannot be used again
		}

		return returnValues;
	}
	
	private static String getFrequencyColumn(Hashtable<String,String[]> colloection) throws Exception {
		if (colloection == null || colloection.size() == 0)
			throw new Exception("*** Uninitialised argument");
		
		// Name patterns are tried from strictest to loosest: exact "frequency", then names ending
		// in frequency, then any name containing freq. The first pattern that matches anything
		// decides; more than one match at that stage is an error.
		String[] colloectionsList = { "frequency", ".*[Ff]requency", ".*[Ff]req(uency).*" };
		boolean first = true;
		ArrayList<String> allColumns = new ArrayList<String>();
		ArrayList<String> frequencyColumns = new ArrayList<String>();
		String strKey;
		
		for (String colloectionString : colloectionsList) {
			Enumeration e = colloection.keys();
			
			while (e.hasMoreElements()) {
				strKey = (String) e.nextElement();
				
				// Column names are collected only on the first pass, for the not-found message.
				if (first) 
					allColumns.add(strKey);
				if (strKey.matches("^" + colloectionString + "$"))
					frequencyColumns.add(strKey);
			} // while - go thru all column names

			if (frequencyColumns.size() > 0)
				break;
			first = false;
		} // for - go through the colloectionsList
			
		if (frequencyColumns.size() == 0) 
			throw new Exception("*** Cannot locate a frequency column in (" + Utilities.join(allColumns, ", ") + ")");

		if (frequencyColumns.size() > 1)
			throw new Exception("*** Multple frequency columns (" + Utilities.join(frequencyColumns,", ") + ")");
		
		return frequencyColumns.get(0);
	} // getFrequencyColumn
	

	private static void runTest(String pattern, int number) throws Exception {
		StringGenerator.runTest(pattern,number,null);
	}
	
	private static void runTest(String pattern, int number, Variables variables) throws Exception {
		if (pattern == null || number < 0)
			throw new Exception("*** Uninitialised argument(s)");
		
		String[] strings = StringGenerator.generate(pattern,number,variables);
		
		System.out.println("Pattern (" + pattern + ")");
		for (String string : strings)
			System.out.println("\t(" + string + ")");
	}

	private static StringGeneratorElement parse(String pattern) throws Exception {
		return parse(pattern,0,false,null);

	}

	private static StringGeneratorElement parse(String pattern,boolean literalBefore) throws Exception {
		return parse(pattern,0,literalBefore,null);
	}
	
	private static StringGeneratorElement parse(String pattern,Variables variables) throws Exception {
		return parse(pattern,0,false,variables);

	}
	
	private static StringGeneratorElement parse(String pattern, int level) throws Exception {
		return parse(pattern,level,false,null);
	}
	
	private static StringGeneratorElement parse(String pattern, int level, boolean literalBefore) throws Exception {
		return parse(pattern,level,literalBefore,null);
	}
	
	private static StringGeneratorElement parse(String pattern, int level, Variables variables) throws Exception {
		return parse(pattern,level,false,variables);
	}
	
	/*
	 * Parses the pattern into a chain of elements (siblings) with nested groups (children)
	 * Example: "[abc ]{2}( wombat){1,3}" - 2 of a, b, c or space followed by " wombat" repeated 1 to 3 times
	 * Repetitions using '?', '*', '+' are not supported
	 */
	private static StringGeneratorElement parse(String pattern, int level, boolean literalBefore, Variables variables) throws Exception {
		// Performs basic parameter validation 
		if (pattern == null || level < 0)
			throw new Exception("*** Uninitialised argument(s)");
		
		if (pattern.length() == 0)
			return null;

		StringGeneratorElement element;
	
		element = new StringGeneratorElement();
		int next = 0; // Index of next character to process
		String collectionName;
		StringGeneratorCollection collection;
		String subPattern;
		
		// Alternatives with '|' are split only inside groups (level above 0); at the top level '|'
		// is an ordinary character.
		if (level > 0 && StringGenerator.hasOptions(element,pattern,level,variables))
			return element;

		else { // There are no options
			char c = pattern.charAt(0);

			next++;

			int length = 1; // Usually value
			
			if (literalBefore)
				element.setCharacter(c);
			else {// ! literalBefore ...
				switch (c) {
				case '$' :
					if (variables == null)
						throw new Exception("*** Cannot resolve variable - variables collection not supplied");
					collectionName = StringGenerator.getVariable(pattern);
					
					if (collectionName.trim().length() == 0)
						throw new Exception("*** Empty variable name in (" + pattern + ")");
										
					// Advances past the variable name including spaces before they are removed, so
					// the parse resumes right after the name in the pattern.
					next += collectionName.length();
					collectionName = collectionName.replace(" ",""); // remove spaces
					
					collection = null;
					// Collections are cached by lower-cased name with spaces removed, so later
					// lookups with a different case or spacing reuse the first definition.
					if (StringGenerator.collectionTable.containsKey(collectionName.toLowerCase()))
						collection = StringGenerator.collectionTable.get(collectionName.toLowerCase());
					else {
						if (!variables.exists(collectionName))
							throw new Exception("*** Variable (" + collectionName + ") not defined in (" + pattern + ")");
					
						String value = variables.get(collectionName);
						collection = new StringGeneratorCollection(value,variables);
						StringGenerator.collectionTable.put(collectionName.toLowerCase(),collection);
					}
					
					element.setCollection(collection);
					
					break;
					
				case '(' : // start new level
					subPattern = getSubstring(pattern,'(',')',0);
					StringGeneratorElement child = StringGenerator.parse(subPattern,level+1,false,variables); // increase level
					if (child == null)
						throw new Exception("*** Failed to parse (" + subPattern + ")");
					element.setFirstChild(child);
					// Skips the group body plus its closing parenthesis; the opening one was
					// already counted.
					next += subPattern.length() + 1;
					break;
					
				case '[' :
					// parseSubpattern returns the index of ']' measured from 0, which is the
					// bracket part's length minus one; next already counts the '['.
					length = parseSubpattern(element,pattern,0); // it will set proper values - or error message
					// Parse errors are stored on the element and returned rather than thrown;
					// getErrorMessages gathers them afterwards.
					if (length < 0) // error message 
						return element;
					next += length;
					break;
				default : // All remaining characters just become component
					element.setCharacter(c);
					break;
				} // switch	
			} // !literalBefore
	
			if (next >= pattern.length()) { // We're done
				element.setRepetitions(1,1);
				return element;
			} // if (next >= pattern.length())
			
			if (pattern.charAt(next) == '?' || pattern.charAt(next) == '+' || pattern.charAt(next) == '*') {
				throw new Exception("*** Repetition using '?', '*', '+' not supported");
			} else {
				if (pattern.charAt(next) == '{') { // Curly braces
					length = parseRepetitions(element,pattern,next);
					if (length < 0) // error message 
						return element;
					next += length;
				}
				else
					element.setRepetitions(1,1); // By default - generate once					
			}
	
			// Check for next element in sequence
			literalBefore = false; // unless now we have escape sequence
			
			// A backslash in the final position is not treated as an escape and is parsed as a
			// literal.
			if (next < pattern.length() - 1)
				if (pattern.charAt(next) == '\\') {// escape next character and make it literal - just add ourselves
					next++;
					if (next >= pattern.length())
						throw new Exception("*** Ill-formed pattern (" + pattern + ")");
					literalBefore = true;
				}
			
			if (next < pattern.length())
				element.setNextSibling(StringGenerator.parse(pattern.substring(next),level,literalBefore,variables));
								
			return element;
		} // ! if has options
	}
	
	/* 
	 * positions will contain Integers holding indexes for which current string 
	 * 	elements have '|'s - position of '|' SO cannot have more elements than positions.size() + 1
	 * Escaped '|'s are not treated as separators
	 */
	private static boolean hasOptions(StringGeneratorElement element, String pattern, int level, Variables variables) throws Exception {
		if (element == null || pattern == null)
			throw new Exception("*** Uninitialised argument(s)");
				
		int index = 0;
		ArrayList<Integer> positions = new ArrayList<Integer>();
		int position;
		
		// Looks for unescaped '|' positions outside nested groups; each one splits off one more option string.
		while (index < pattern.length() - 1) {// Go search for '|'s
			position = pattern.indexOf("|",index);
			
			if (position < 0)
				break; // no more '|'s
			
			String brackets = pattern.substring(0,position).replaceAll("\\\\.|[^()]",""); // unescaped brackets before the '|'
			if (position != 0 && pattern.charAt(position - 1) == '\\' || brackets.replace(")","").length() * 2 != brackets.length()) // escaped or nested - don't take into account
				; // don't add
			else
				positions.add(position);
			
			index = position+1;
		}
		
		if (positions.size() == 0) // no options
			return false;
		
		// positions will contain Integers holding indexes for which current string 
		// 	elements have '|'s - position of '|'
		// Eg: "asd|a{3}|fg?||hij" gives positions as (3,8,12,13) SO must have FIVE elements
		index = 0;
		String[] optionStrings = new String[positions.size() + 1];
		int start = 0; // Start analyzing from here
		
		for (Integer position1 : positions) {
			optionStrings[index] = pattern.substring(start,positions.get(index));
			start = positions.get(index++) + 1;
		}
		
		// A trailing '|' produces an empty last option, which parses to null and generates an
		// empty string.
		optionStrings[optionStrings.length - 1] = start < pattern.length() ? 
				pattern.substring(start) : ""; // something left - put last element
		
		// and finnaly - parse them and pass to parent
		// Distribute percentages - if any
		ArrayList<StringGeneratorElementOption> options = new ArrayList<StringGeneratorElementOption> ();
		ArrayList<Integer> missingPercentageIndexes = new ArrayList<Integer>(); // indexes without percentages like '...' or "...:" - not part of percantage total
		double percentage = 0;
		double totalPercentages = 0;
		
		index = -1;
		int position1;
		for (String string : optionStrings) {
			index++;
			
			// Percentages - if exist
			if (string.matches("^.*:[0-9]+(\\.[0-9]+)?%$")) {
				position1 = string.lastIndexOf(":");
				
				if (position1 > 0 && string.charAt(position1-1) == '\\') // escaped - means that percentages is really in string - add to end
					missingPercentageIndexes.add(index);
				else {
					String percentageString = string.substring(position1+1).trim();
					percentageString = percentageString.substring(0,percentageString.length()-1); // remove trailing %
					
					percentage = Double.parseDouble(percentageString);
					totalPercentages += percentage;	
					
					string = string.substring(0,position1); // remove percantage stuff - so will parse only actual patterns
				}
			}
			else // no percentages - collect indexes
				missingPercentageIndexes.add(index);
			
			System.out.println("Option string (" + string + ")");
			StringGeneratorElement optionElement = parse(string,level,false,variables);
			// Options without a weight receive whatever percentage value was parsed last, which is
			// overwritten below only when the total is under 100.
			options.add(new StringGeneratorElementOption(optionElement,percentage));
		}
		
		if (totalPercentages > 100)
			throw new Exception("*** Percentages more then 100 in (" + pattern + ")");

		if (totalPercentages < 100) {
			if (missingPercentageIndexes.size() == 0)
				throw new Exception("*** Percentages less then 100 in (" + pattern + ") and all elements has assigned percentages");
			// The remainder is split evenly, e.g. one option at 80% with one unweighted option
			// gives that option 20.
			double percentagePerMissingIndex = (100-totalPercentages) / missingPercentageIndexes.size();
			
			for (int missing : missingPercentageIndexes)
				options.get(missing).setPercentage(percentagePerMissingIndex);
		}
		
		element.setOptions(options);

		return true;
	} // hasOptions(...)
	
		
	/*
	 * Does not validate although element may have paraemters that could not have resulted from parsing
	 */
	private static String generate(StringGeneratorElement element) throws Exception {
		if (element == null)
			return "";
		
		// Append actual character
		String string = element.getOneCharacterComponent();
				
		int numberOfRepetitions = element.getMinimumRepetitions();
		// Picks the repeat count uniformly from min..max inclusive, e.g. {1,3} adds 0 to 2 to the
		// minimum.
		numberOfRepetitions += element.getMaximumRepetitions() > element.getMinimumRepetitions() ? StringGenerator.random.nextInt(element.getMaximumRepetitions() - element.getMinimumRepetitions() + 1) : 0;
		
		for (int i = 0; i < numberOfRepetitions; i++) {
			string += StringGenerator.generate(element.getFirstChild());
		}
		string += StringGenerator.generate(element.getNextSibling());
		
		return string;
	}
	
	// Collects the error messages of the element, its children and its siblings
	private static void getErrorMessages(StringGeneratorElement element, ArrayList<String> errorMessages) throws Exception {
		if (element == null || errorMessages == null)
			throw new Exception("*** Uninitialised argument(s)");
		
		if (element.getErrorMessage().length() > 0) // error message 
			errorMessages.add(element.getErrorMessage());

		if (element.getFirstChild() != null)
			StringGenerator.getErrorMessages(element.getFirstChild(),errorMessages);
		if (element.getNextSibling() != null)
			StringGenerator.getErrorMessages(element.getNextSibling(),errorMessages);				
	}
	
	private static int parseSubpattern(StringGeneratorElement element, String pattern, int position) throws Exception {
		if (element == null || pattern == null || pattern.length() < position || pattern.charAt(position) != '[')
			throw new Exception("*** Uninitialised argument");
		
		int closePosition = 0;
		int index = position;
		
		// Find closing bracket 
		while (true) {
			closePosition = pattern.indexOf(']',index);
			// A ']' preceded by a backslash does not close the class; the search continues after
			// it.
			if ((closePosition <= 0) || (pattern.charAt(closePosition-1) != '\\')) // not escaped character
				break;
			index = closePosition+1;
		}
		
		// indexOf returning -1 already stopped the loop, so this catches an unclosed '['.
		if (closePosition < 0) {// brackets mismatch
			element.setErrorMessage("Mismatched square brackets in (" + pattern + ")");
			return -1;		
		}
		
		// Spaces inside brackets are removed, so [a b] cannot produce a space; an all-space class
		// is rejected below.
		String subpatternString = pattern.substring(position+1,closePosition).replace(" ",""); // remove spaces
		
		// Validate it OK [try to do complete postive check - not negative]
		if (!subpatternString.matches("^.+$")) {
			element.setErrorMessage("Illegal subpattern (" + subpatternString + ") in (" + pattern + ")");
			return -1;
		}
		
		element.setCharacters(subpatternString);
		
		return closePosition; // index of the closing bracket
	}
	
	private static int parseRepetitions(StringGeneratorElement element, String pattern, int position) throws Exception {
		if (element == null || pattern == null || pattern.length() < position || pattern.charAt(position) != '{')
			throw new Exception("*** Uninitialised argument");
		
		int closePosition = pattern.indexOf('}',position);
		
		if (closePosition < 0) {// brackets mismatch
			element.setErrorMessage("Mismatched braces in (" + pattern + ")");
			return -1;		
		}
		
		String repetitionString = pattern.substring(position+1,closePosition).replace(" ",""); // remove spaces
		
		// Validate it OK [try to do complete postive check - not negative]
		if (!repetitionString.matches("^[0-9]+(,[0-9]+)?$")) {
			element.setErrorMessage("Illegal repetition (" + repetitionString + ") in (" + pattern + ")");
			return -1;
		}

		// Now separate minimum and maximum if present
		String[] parts = repetitionString.split(",");
		int minimum = Integer.parseInt(parts[0]);
		int maximum = minimum;

		if (parts.length > 1) {
			maximum = Integer.parseInt(parts[1]);
			if (maximum < minimum) {
				element.setErrorMessage("Illegal repetition (" + repetitionString + ") in (" + pattern + ")");
				return -1;
			}	
		}

		element.setRepetitions(minimum, maximum);
		
		// Unlike parseSubpattern, this returns the full length of the braces, e.g. "{1,3}" gives
		// 5.
		return closePosition - position + 1; // length of the braces part
	}
	
	/*
	 * Does NOT include start and end brackets
	 * Escaped brackets are not counted
	 */
	private static String getSubstring(String pattern, char openBracket, char closeBracket, int openBracketIndex) throws Exception {
		if (pattern == null || openBracketIndex < 0 || openBracketIndex >= pattern.length() || pattern.charAt(openBracketIndex) != openBracket)
			throw new Exception("*** Uninitialised argument(s)");
		
		int count = 1;
		int closeBracketIndex = -1;
		
		// Find closing bracket (escaped sequence with backslash)
		for (int i = openBracketIndex + 1; i < pattern.length(); i++) {
			if (pattern.charAt(i) == closeBracket) {// found closing bracket
				if (pattern.charAt(i-1) != '\\') // not escaped
					if (--count == 0) {
						closeBracketIndex = i;
						break;
					}
			} else if (pattern.charAt(i) == openBracket) {// found opening bracket
				if (pattern.charAt(i-1) != '\\') // not escaped
					count++;
			}
		}
			
		if (count != 0)
			throw new Exception("*** Mismatched brackets in (" + pattern + ")");
		
		// When closeBracketIndex is negative the count is nonzero, so this empty result is never
		// reached.
		return (closeBracketIndex < 0) ? "" : pattern.substring(openBracketIndex+1,closeBracketIndex);			
	}
	
	private static String getVariable(String pattern) throws Exception {
		if (pattern == null || pattern.length() < 2 || !pattern.startsWith("$"))
			throw new Exception("*** Uninitialised argument");
		
		String collectionName = "";
		
		// Go upto first invalid character starting from 1 - first (0) must be a dollar
		for (int i = 1; i < pattern.length(); i++) {
			// Variable names may contain letters, digits, dots and spaces; trailing spaces are
			// trimmed below while inner ones are kept.
			if (!(pattern.charAt(i) + "").matches("^[A-Za-z0-9\\. ]$"))
				break;
			collectionName += pattern.charAt(i);
		}
		
		while (collectionName.endsWith(" "))
			collectionName = collectionName.substring(0, collectionName.length()-1);
		
		return collectionName;
	}
	
	private static void display(StringGeneratorElement element) throws Exception {
		if (element == null) // could be legal when working with options
			return;
		
		element.display();

		StringGenerator.display(element.getFirstChild());
		StringGenerator.display(element.getNextSibling());
	}
}
