/*
 * Builds a tab-separated data file of synthetic records for a named class, with one column per
 * property found by ClassUtilities. main checks the arguments and writes the lines that generate
 * returns. generate resets the shared static tables and then calls getRules, which loads rules
 * from a file or from built-in defaults and passes them to executeRules. executeRules fills
 * valuesList with one value list per property and then applies any "**unique" constraint through
 * handleUnique. Each record line is then built by getValue, which reads those lists through the
 * cursors in nextValuesList, so getRules must finish before any record is built.
 */
package mj;

import de.svenjacobs.loremipsum.LoremIpsum;

import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Random;
import java.util.Scanner;

public class FileBuilder
{
	/**
	 * Set only by main from the parsed argument; generate and the rule methods use their own
	 * parameter of the same name instead.
	 */
	private static int numberOfRecords = 0;
	private Scanner keyboard = null;
	/**
	 * One generator shared by the shuffle of file values, the unique selections and the lorem
	 * ipsum word counts, so output differs between runs.
	 */
	private static Random random = new Random();
	private static LoremIpsum loremIpsum = new LoremIpsum();

	/**
	 * Maps a property name to the values for its String column, in record order; filled by
	 * executeRules and reordered by handleUnique.
	 */
	private static Hashtable<String, ArrayList<String>> valuesList = new Hashtable<String, ArrayList<String>>();
	/**
	 * Maps each key of valuesList to the index of the next value to hand out; generate sets every
	 * cursor to zero before building records.
	 */
	private static Hashtable<String, Integer> nextValuesList = new Hashtable<String, Integer>();

	public static void main(String[] argStrings) throws Exception
	{
		long startTime = System.currentTimeMillis();
		try
		{
			String classpath = System.getProperty("java.class.path");
			if ((classpath == null) || (classpath.length() == 0))
				throw new Exception("*** Cannot generate data, as no classes can be found ***");

			// The three required names must be supplied; the two optional ones default to an empty
			// string, which later means built-in rules and no variable substitution.
			String[] requiredArguments = { "class_name", "number_of_records", "output_file_name" };
			String[] optionalArguments =
			{ "configuration_file_name", "variables_file_name" };
			ArgumentsManager.initialise(argStrings, requiredArguments, optionalArguments);
			String className = ArgumentsManager.get(requiredArguments[0]);
			String numberOfRecordsString = ArgumentsManager.get(requiredArguments[1]);
			String outputFilename = ArgumentsManager.get(requiredArguments[2]);
			String rulesFilename = ArgumentsManager.get(optionalArguments[0], "");
			String variablesFilename = ArgumentsManager.get(optionalArguments[1], "");

			@SuppressWarnings("unused") Class c = ClassUtilities.getClass(className); // checks the class exists

			// The pattern allows 1 to 7 digits with no leading zero, so the value fits easily in
			// an int and zero or negative counts are rejected before parsing.
			if (numberOfRecordsString.matches("^[1-9][0-9]{0,6}$") == false)
				throw new Exception("*** Illegal value (" + numberOfRecordsString + ") for number of records (allowed range is 1 to 9999999) ***");
			numberOfRecords = Integer.parseInt(numberOfRecordsString);

			Variables variables = variablesFilename.length() == 0 ? null : new Variables(variablesFilename);
			ArrayList<String> lines = generate(className, numberOfRecords, rulesFilename, variables, true);
			if ((lines == null) || (lines.size() == 0))
				throw new Exception("*** No records generated for (" + className + ")");
			// generate returns a heading line plus one line per record, so 100 records must give
			// 101 lines.
			if (lines.size() != (numberOfRecords + 1)) // includes headings line
				throw new Exception("*** Incorrect number records generated (" + (lines.size() - 1) + ") for (" + className + ") - " + numberOfRecords + "required");

			// Backslashes become forward slashes so that the check below finds a parent directory
			// for Windows-style paths too.
			outputFilename = outputFilename.trim().replace("\\", "/");
			if (outputFilename.length() == 0)
				throw new Exception("*** Output file not supplied ***");
			File file = new File(outputFilename);
			if (outputFilename.contains("/"))
			{
				File directory = FileUtilities.getParentDirectory(file);
				FileUtilities.checkDirectoryExists(directory.getPath());
			}
			PrintStream out = new PrintStream(file);
			for (String line : lines)
				out.println(line);
			out.close();
			System.out.println(numberOfRecords + " records written to " + file.getPath());
			long timeTaken = System.currentTimeMillis() - startTime;
			System.out.println("Time taken: " + Utilities.getDurationString(timeTaken));
		}
		catch (Exception exception)
		{
			// Every failure, including a bad argument, missing rules or exhausted values, is
			// reported here instead of leaving main as an exception.
			Utilities.reportException(exception);
		}
		return;
	}

	/**
	 * Same as the five-argument form with no Variables, so rule values are used exactly as
	 * written.
	 */
	public static ArrayList<String> generate(String className, int numberOfRecords, String rulesFilename, boolean abortIfNotSupported) throws Exception
	{
		return generate(className, numberOfRecords, rulesFilename, null, abortIfNotSupported);

	}

	/**
	 * Returns the heading line followed by numberOfRecords lines, each with one tab-separated
	 * field per property, in the order ClassUtilities lists them.
	 */
	public static ArrayList<String> generate(String className, int numberOfRecords, String rulesFilename, Variables variables, boolean abortIfNotSupported)
					throws Exception
	{
		if ((className == null) || (className.length() == 0) || (numberOfRecords < 1) || (rulesFilename == null))
			throw new Exception("*** Uninitialised argument(s)");
		// The tables are static, so they are replaced on every call; otherwise values and cursors
		// from an earlier class would carry over.
		loremIpsum = new LoremIpsum();
		valuesList = new Hashtable<String, ArrayList<String>>();
		nextValuesList = new Hashtable<String, Integer>();

		@SuppressWarnings("rawtypes")
		Class c = ClassUtilities.getClass(className);
		ArrayList<AV> propertyNamesAndTypes = ClassUtilities.getPropertyNamesAndTypesAsList(c);
		if (propertyNamesAndTypes.size() == 0)
			throw new Exception("*** No properties found in the " + className + " class ***");
		String plural = (propertyNamesAndTypes.size() == 1) ? "y" : "ies";
		ArrayList<String> propertiesToGenerate = new ArrayList<String>();
		ArrayList<String> unsupported = new ArrayList<String>();
		for (AV propertyNameAndType : propertyNamesAndTypes)
		{
			String line = "\t" + propertyNameAndType.toString(": ");
			// Only types accepted by ClassBuilder.isKnownSingletonType get values; the rest become
			// empty fields, or abort the run when abortIfNotSupported is true.
			if (ClassBuilder.isKnownSingletonType(propertyNameAndType.getValue()))
				propertiesToGenerate.add(propertyNameAndType.getAttribute());
			else
				unsupported.add(propertyNameAndType.getAttribute());
		}

		if ((unsupported.size() > 0) && abortIfNotSupported)
			throw new Exception("*** Values for the following cannot be generated: " + Utilities.join(unsupported, ", "));
		File filesDirectory = FileUtilities.findFilesDirectory();
		if ((filesDirectory == null) || (filesDirectory.exists() == false))
			throw new Exception("*** Cannot generate data file - files directory not found ***");
		if (filesDirectory.isDirectory() == false)
			throw new Exception("*** Cannot generate data file - files is not a directory ***");

		// Only supported properties are passed on, so getRules demands a rule for each of them and
		// ignores unsupported ones.
		getRules(className, numberOfRecords, rulesFilename, variables, propertiesToGenerate);
		Enumeration<String> e = valuesList.keys();
		while (e.hasMoreElements())
			nextValuesList.put(e.nextElement(), 0);

		ArrayList<String> lines = new ArrayList<String>();
		String heading = "";
		String separator = "";
		for (AV propertyNameAndType : propertyNamesAndTypes)
		{
			heading += separator + propertyNameAndType.getAttribute();
			separator = "\t";
		}
		lines.add(heading);
		// Used for String fallback values; for 250 records this gives 3.
		int numberOfDigits = ("" + numberOfRecords).length();
		for (int i = 1; i <= numberOfRecords; i++)
		{
			String line = "";
			separator = "";
			for (AV propertyNameAndType : propertyNamesAndTypes)
			{
				// Unsupported properties keep their column with an empty field, so every line has
				// the same number of tabs as the heading.
				line += separator + (unsupported.contains(propertyNameAndType.getAttribute()) ? "" : getValue(propertyNameAndType, i, numberOfDigits));
				separator = "\t";
			}
			lines.add(line);
		}

		return lines;
	}

	/**
	 * Picks a value from the declared type string and the record number. Only String properties
	 * read the rule-built lists; numeric, boolean and char values come from the record number
	 * alone.
	 */
	private static String getValue(AV propertyNameAndType, int recordNumber, int numberOfDigits) throws Exception
	{
		// The time and date tests must come before the plain integer test, or an int property such
		// as startTime would get the bare record number. Record 3 uses the current timestamp plus
		// 3.
		if (propertyNameAndType.getAttribute().matches("^.*[tT]ime$") && propertyNameAndType.getValue().matches("^(int|Integer|java.lang.Integer)$"))
		{
			int timestamp = Utilities.getTimeStamp() + recordNumber;
			return Utilities.getW3CTime(timestamp);
		}
		if (propertyNameAndType.getAttribute().matches("^.*[dD]ate$") && propertyNameAndType.getValue().matches("^(int|Integer|java.lang.Integer)$"))
		{
			int timestamp = Utilities.getTimeStamp() + recordNumber;
			return Utilities.getW3CDate(timestamp);
		}

		if (propertyNameAndType.getValue().matches("^(short|Short|java.lang.Short|int|Integer|java.lang.Integer|long|Long|java.lang.Long)$"))
			return "" + recordNumber;
		if (propertyNameAndType.getValue().matches("^(float|Float|java.lang.Float|double|Double|java.lang.Double)$"))
			return "" + recordNumber + ".0";
		// Odd records give true and even records give false, so record 1 is true.
		if (propertyNameAndType.getValue().matches("^(boolean|Boolean|java.lang.Boolean)$"))
			return (recordNumber % 2 == 0) ? "false" : "true";
		// Cycles through 62 characters: record 1 gives 'A', record 62 gives '9', and record 63
		// wraps back to 'A'.
		if (propertyNameAndType.getValue().matches("^(char|Character|java.lang.Character)$"))
		{
			String characters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
			return "" + characters.charAt((recordNumber - 1) % characters.length());
		}
		if (propertyNameAndType.getValue().matches("^(String|java.lang.String)$"))
		{
			// Values are handed out in list order through the cursor, so record i gets the i-th
			// value. A file source with fewer usable lines than records runs out and throws.
			if (valuesList.containsKey(propertyNameAndType.getAttribute()))
			{
				Integer nextIndex = nextValuesList.get(propertyNameAndType.getAttribute());
				if (nextIndex >= valuesList.get(propertyNameAndType.getAttribute()).size())
					throw new Exception("*** Values exhausted for " + propertyNameAndType.getAttribute());
				String value = valuesList.get(propertyNameAndType.getAttribute()).get(nextIndex);
				nextValuesList.put(propertyNameAndType.getAttribute(), nextIndex + 1);
				return value;
			}

			// Without a value list, the property name is joined to the record number as formatted
			// by Utilities.zeroFill with numberOfDigits.
			return propertyNameAndType.getAttribute() + "_" + Utilities.zeroFill(recordNumber, numberOfDigits);
		}

		throw new Exception("*** Unknown type (" + propertyNameAndType.getValue() + ") - cannot generate values ***");
	}

	/**
	 * Builds a property-to-source rule table, checks that every property has a rule, then has
	 * executeRules turn the rules into value lists.
	 */
	private static void getRules(String className, int numberOfRecords, String rulesFilename, Variables variables, ArrayList<String> propertyNames)
					throws Exception
	{
		if ((className == null) || (className.length() == 0) || (numberOfRecords < 1) || (rulesFilename == null) || (propertyNames == null))
			throw new Exception("*** Uninitialised argument(s)");
		AV[] ruleLines = null;
		if (rulesFilename.length() == 0)
			ruleLines = getDefaultRules();
		else ruleLines = AV.readAsArray(rulesFilename);
		if ((ruleLines == null) || (ruleLines.length == 0))
			throw new Exception("*** No rules available");
		// Variables rewrite each rule's source text before it is parsed, so a source may be built
		// from substituted parts.
		if (variables != null)
			for (int i = 0; i < ruleLines.length; i++)
				ruleLines[i].setValue(variables.evaluate(ruleLines[i].getValue()));

		Hashtable<String, String> rules = new Hashtable<String, String>();
		Hashtable<String, String> propertiesWithoutRules = new Hashtable<String, String>();
		for (String propertyName : propertyNames)
			propertiesWithoutRules.put(propertyName, propertyName);

		for (AV av : ruleLines)
		{
			if ((av.getAttribute().length() == 0) || (av.getValue().length() == 0))
				throw new Exception("*** Ill-formed rule (" + av.toString("=") + ")");
			// Keys starting with "*" are directives, not properties; they are kept for
			// executeRules, which rejects any it does not know.
			if (av.getAttribute().startsWith("*"))
			{
				if (rules.containsKey(av.getAttribute()))
					throw new Exception("*** Duplicate rule (" + av.toString(":") + ")");
				rules.put(av.getAttribute(), av.getValue());
				continue;
			}
			// Rules for names that are not generated properties are ignored without error, so one
			// rules file can serve several classes.
			if (propertyNames.contains(av.getAttribute()))
			{
				if (rules.containsKey(av.getAttribute()))
					throw new Exception("*** Duplicate rule (" + av.toString(":") + ")");
				rules.put(av.getAttribute(), av.getValue());
				propertiesWithoutRules.remove(av.getAttribute());
			}
		}
		if (propertiesWithoutRules.size() > 0) // all properties must have rules for generating files
		{
			String[] missing = new String[propertiesWithoutRules.size()];
			int index = 0;
			Enumeration<String> e = propertiesWithoutRules.keys();
			while (e.hasMoreElements())
				missing[index++] = e.nextElement();
			// Sorted so the list of properties missing rules is the same from run to run, whatever
			// order the Hashtable gives.
			Arrays.sort(missing);
			throw new Exception("*** No rules found for (" + Utilities.join(missing, ", ") + ")");
		}
		executeRules(rules, numberOfRecords);
		return;
	}

	/**
	 * Each built-in rule is a property name and a source separated by a tab. The last rule asks
	 * for unique lastName and firstName pairs, unique mobile numbers and unique landline numbers.
	 */
	private static AV[] getDefaultRules() throws Exception
	{
		String[] defaultRules = new String[] //
		{
		"lastName\tfile:/Users/exampleuser/CSI/Source/names/UKContacts.xls?sheet=LastNames", //
						"surname\tfile:/Users/exampleuser/CSI/Source/names/UKContacts.xls?sheet=LastNames", //
						"firstName\tfile:/Users/exampleuser/CSI/Source/names/UKContacts.xls?sheet=FirstNames", //
						"mobile\t07[0-9]{9}", //
						"landline\t01[0-9]{9}", //
						"message\tclass:mj.FileBuilder,method:loremIpsumGenerator", //
						"**unique\tlastName,firstName:mobile:landline", //
		};

		AV[] ruleLines = new AV[defaultRules.length];
		int index = 0;
		for (String line : defaultRules)
		{
			AV av = new AV(line, '\t');
			ruleLines[index++] = av;
		}
		return ruleLines;
	}

	/**
	 * Works in two passes because Hashtable key order is undefined: every property's values must
	 * exist before the directives run, since "**unique" rewrites those lists.
	 */
	private static void executeRules(Hashtable<String, String> rules, int numberOfRecords) throws Exception
	{
		if ((rules == null) || (rules.size() == 0) || (numberOfRecords < 1))
			throw new Exception("*** Uninitialised argument(s)");
		ArrayList<String> specialKeys = new ArrayList<String>();
		Enumeration<String> e = rules.keys();
		while (e.hasMoreElements())
		{
			String key = e.nextElement();
			if (key.startsWith("*"))
				specialKeys.add(key);
			else
			{
				if (valuesList.containsKey(key))
					throw new Exception("*** Repeated field (" + key + ") in file builder rules ***");
				ArrayList<String> values = new ArrayList<String>();
				String source = rules.get(key);
				// A file: prefix is stripped before reading, but an http: source is passed to
				// TextFile.readLines whole. Blank lines are dropped and the rest trimmed.
				if (source.startsWith("http:") || source.startsWith("file:"))
				{
					ArrayList<String> potentialValues = new ArrayList<String>();
					if (source.startsWith("file:"))
					{
						if ((source.length() < 6) || (source.substring(5).trim().length() == 0))
							throw new Exception("*** Illegal source (" + source + ") for (" + key + ")");
						source = source.substring(5).trim();
					}
					for (String line : TextFile.readLines(source))
						if (line.trim().length() > 0)
							potentialValues.add(line.trim());
					// Moves a randomly chosen line out of the pool on each step, giving a shuffle
					// in which every line appears exactly once.
					while (potentialValues.size() > 0)
					{
						int selected = random.nextInt(potentialValues.size());
						values.add(potentialValues.get(selected));
						potentialValues.remove(selected);
					}
					valuesList.put(key, values);
				}
				else if (source.startsWith("class:"))
				{
					String className = "";
					String methodName = "";
					// Expects "class:Name,method:name": each comma-separated piece must split into
					// exactly two parts on ":", and both names must end up non-empty.
					for (String bit : source.split(","))
					{
						String[] parts = bit.split(":");
						if (parts.length != 2)
							throw new Exception("*** Ill-formed source (" + source + ") in rule for " + key + " ***");
						if (parts[0].equalsIgnoreCase("class"))
							className = parts[1];
						if (parts[0].equalsIgnoreCase("method"))
							methodName = parts[1];
					}
					if ((className.length() == 0) || (methodName.length() == 0))
						throw new Exception("*** Ill-formed source (" + source + ") in rule for " + key + " ***");
					@SuppressWarnings("rawtypes")
					Class c = MethodsLister.getClass(className);
					if (c == null)
						throw new Exception("*** Ill-formed source (" + source + ") in rule for " + key + "  - cannot locate the " + className + " class ***");
					Method method = MethodsLister.getClassMethod(className, methodName);
					if (method == null)
						throw new Exception("*** Ill-formed source (" + source + ") in rule for " + key + "  - cannot locate the " + methodName + " method ***");
					Object[] parameters = new Object[] {};
					int index = 0;
					while (index < numberOfRecords)
					{
						// The method is invoked with no arguments once per record and its result
						// cast to String, so it must take no parameters and return a String, as
						// loremIpsumGenerator does.
						String value = (String) method.invoke(c, parameters);
						values.add(value);
						index++;
					}
					valuesList.put(key, values);
				}
				else
				{
					// Any other source, such as "07[0-9]{9}", is a pattern for
					// StringGenerator.generate, which must return exactly one value per record.
					String[] valueArray = StringGenerator.generate(source, numberOfRecords);
					if ((valueArray == null) || (valueArray.length != numberOfRecords))
						throw new Exception("*** Failed to generate " + numberOfRecords + " from (" + source + ")");
					valuesList.put(key, new ArrayList<String>());
					for (String v : valueArray)
						valuesList.get(key).add(v);
				}
			}
		}

		// Runs only after every property has its values; "**unique" is the only directive
		// accepted.
		for (String key : specialKeys)
		{
			if (key.equals("**unique"))
			{
				handleUnique(rules.get(key), numberOfRecords);
				continue;
			}
			throw new Exception("*** Unknown file builder rules key (" + key + ")");
		}
		return;
	}

	// **unique properties part 1:,part 2:,...:property:property...
	// part is either a property (e.g. address) or a sub-combination (e.g. lastName,mobile)
	private static void handleUnique(String source, int numberOfRecords) throws Exception
	{
		if ((source == null) || (source.length() == 0) || (numberOfRecords < 1))
			throw new Exception("*** Uninitialised argument(s)");
		// Colons separate independent constraints and commas join properties within one
		// constraint; spaces around either are allowed.
		String[] parts = source.split("[ ]*:[ ]*");
		for (String part : parts)
		{
			if (part.trim().length() <= 0)
				continue;
			long product = 1;
			ArrayList<String> elements = new ArrayList<String>();
			for (String bit : part.split("[ ]*,[ ]*"))
			{
				if (valuesList.containsKey(bit) == false)
					throw new Exception("*** No values defined for unique key component (" + bit + ")");
				elements.add(bit);
				// The product is kept as a long because it multiplies distinct value counts. For example, 300
				// last names times 200 first names gives 60000 possible combinations.
				product *= new HashSet<String>(valuesList.get(bit)).size();
			}
			// The number of distinct combinations caps how many records can be unique. For 3 last
			// names and 2 first names there are 6 pairs, so 5 records pass and 7 records throw.
			if (numberOfRecords > product)
				throw new Exception("*** Too few values for " + part + " - " + product + " available, and " + numberOfRecords + " required");

			// A single property is replaced by that many distinct values, chosen at random without
			// repeats.
			if (part.indexOf(",") < 0) // then is just a single property
			{
				if (valuesList.containsKey(part) == false)
					throw new Exception("*** Unknown property (" + part + ") in unique rule");
				valuesList.put(part, getUniqueValues(part, valuesList.get(part), numberOfRecords));
				continue;
			}

			// With -1, each element keeps all its distinct values, and combinations are drawn from
			// these.
			Hashtable<String, ArrayList<String>> uniqueValues = new Hashtable<String, ArrayList<String>>();
			for (String element : elements)
				uniqueValues.put(element, getUniqueValues(element, valuesList.get(element), -1));
			ArrayList<String> combinedValues = new ArrayList<String>();
			for (int index = 0; index < numberOfRecords; index++)
			{
				// find a unique combination of factors
				String value = "";
				// Draws random combinations until one not already used turns up. Because the
				// product check guarantees enough combinations, the loop ends, but retries grow as
				// the record count nears the product.
				do
				{
					value = "";
					String separator = "";
					for (String element : elements)
					{
						int selected = random.nextInt(uniqueValues.get(element).size());
						String selectedString = uniqueValues.get(element).get(selected);
						// Commas inside a value are masked so the joined combination can be split
						// back into exactly one section per element.
						value += separator + selectedString.replace(",", "_comma_");
						separator = ",";
					}
				} while (combinedValues.contains(value));
				combinedValues.add(value);
			}

			// add the values of the factors to list of properties
			for (String element : elements)
				valuesList.put(element, new ArrayList<String>());
			// Each element's list is rebuilt in combination order, so index i of every list
			// belongs to the same unique combination i.
			for (String combinedValue : combinedValues)
			{
				String[] sections = combinedValue.split(",");
				// String.split drops trailing empty strings, so an empty value in the last element
				// would give too few sections and end here.
				if (sections.length != elements.size())
					throw new Exception("*** Problem with combined value - has : " + sections.length + " part(s), but " + elements.size() + " required");
				int sectionIndex = 0;
				for (String element : elements)
				{
					valuesList.get(element).add(sections[sectionIndex++].replace("_comma_", ","));
				}
			}
		}
		return;
	}

	/**
	 * Public, static and parameterless so a "class:...,method:..." rule can invoke it; each call
	 * returns between 1 and 200 words.
	 */
	public static String loremIpsumGenerator() throws Exception
	{
		int numberOfWords = random.nextInt(200) + 1;
		return loremIpsum.getWords(numberOfWords, 2);
	}

	/**
	 * Removes duplicates while keeping first-seen order. With numberOfRecords below 1 it returns
	 * all distinct values; otherwise it returns that many, picked at random without repeats.
	 */
	private static ArrayList<String> getUniqueValues(String property, ArrayList<String> list, int numberOfRecords) throws Exception
	{
		if ((property == null) || (property.length() == 0) || (list == null))
			throw new Exception("*** Uninitialised argument(s)");
		// This first test counts raw entries, duplicates included; the test on distinct values
		// follows below.
		if ((numberOfRecords > 0) && (list.size() < numberOfRecords))
			throw new Exception("*** Not enough values (" + list.size() + ") for " + property + " to select " + numberOfRecords + " unique values");
		ArrayList<String> uniqueValues = new ArrayList<String>();
		for (String item : list)
			if (uniqueValues.contains(item) == false)
				uniqueValues.add(item);
		if (numberOfRecords < 1)
			return uniqueValues;
		if (uniqueValues.size() < numberOfRecords)
			throw new Exception("*** Not enough unique values for (" + property + "): " + numberOfRecords + " required, but only " + uniqueValues.size() + " found");
		ArrayList<String> selectedValues = new ArrayList<String>();
		while (selectedValues.size() < numberOfRecords)
		{
			// Removing each pick from the pool keeps the selected values distinct. For [a, b, a,
			// c] and 2 records, two of a, b and c are chosen.
			int selectedIndex = (uniqueValues.size() == 1) ? 0 : random.nextInt(uniqueValues.size());
			selectedValues.add(uniqueValues.get(selectedIndex));
			uniqueValues.remove(selectedIndex);
		}
		return selectedValues;
	}
}
