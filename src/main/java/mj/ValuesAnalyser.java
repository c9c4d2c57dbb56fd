/*
 * Counts how often each value appears in each column of delimited text and writes the counts to
 * one file per column, plus a file of headings. analyseLines reads the first line as headings and
 * turns each into a formatted name with Variable.formatName. It then fills three shared tables,
 * one value list per column, and turns each list into value-count pairs with the most frequent
 * first. analyseAndSaveLines and getHeadings rely on those tables, so analyseLines must run first;
 * analyseAndSaveLines calls it itself.
 */
package mj;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Analyses the columns of a delimited text file, counting the occurrences of each value
 * in each column and writing the counts out per column together with a headings file
 */
public class ValuesAnalyser
{
	/**
	 * Tried in this order, both as the key in getHeadings and as the headings file name.
	 */
	private static final String[] HEADING_ALTERNATIVES = { "columnHeadings", "headings", "column_headings" };
	
	/**
	 * Maps each formatted column name to its readable heading text.
	 */
	private Hashtable<String,String> headingsTable = new Hashtable<String,String>();
	/**
	 * Maps each 0-based column position to its formatted name, so columns can be visited in
	 * heading order.
	 */
	private Hashtable<Integer,String> columnsTable = new Hashtable<Integer,String>();
	/**
	 * Maps each formatted column name to its trimmed cell values, one per non-blank data row;
	 * analyseLines replaces all three tables on each call.
	 */
	private Hashtable<String,ArrayList<String>> valuesTable = new Hashtable<String,ArrayList<String>>();
	
	/**
	 * Main process, invoked from command line
	 */
	public static void main(String[] argStrings) throws Exception
	{
		try
		{
			final String[] requiredArguments = { "file_name" };
			final String[] optionalArguments = { "output_file_name" };
			
			ArgumentsManager.initialise(argStrings, requiredArguments, optionalArguments);
			
			// Open requested file
			File file = FileUtilities.checkFileExists(ArgumentsManager.get(requiredArguments[0]));
			
			// Work out output arguments
			String outputPath = ArgumentsManager.get(optionalArguments[0], "");
			File outputEntry = null;
			
			// With no output path, output goes to a directory named after the input file's root
			// under the files directory, created or cleaned.
			if (outputPath.length() == 0)
			{
				File filesDirectory = FileUtilities.findFilesDirectory();
				
				outputEntry = FileUtilities.createOrCleanDirectory(filesDirectory.getPath() + "/" + FileUtilities.getFilenameRoot(file));
			}
			else
				outputEntry = new File(outputPath);
			
			// Read file
			String[] lines = TextFile.readLines(file.getPath());
			
			// Process file
			ValuesAnalyser application = new ValuesAnalyser();
			
			for (String line : application.analyseAndSaveLines(file.getCanonicalPath(), lines, outputEntry))
				System.out.println(line);
		}
		catch (Exception exception)
		{
			// Exceptions are reported here rather than passed to the caller of main.
			Utilities.reportException(exception);
		}
	}
	
	/**
	 * Get the headings table, keyed by the first alternative name that does not clash with a column name
	 */
	public Hashtable<String,AV[]> getHeadings() throws Exception
	{
		// headingsTable starts empty, so this fails until analyseLines has filled it.
		if (headingsTable == null || headingsTable.size() == 0 || valuesTable == null)
			throw new Exception("*** Attempt to obtain headings before initialisation");
		
		String headingsName = "";
		
		// The first alternative that is not a column name wins; for example, a column headed
		// "column headings" formats to "columnHeadings", so "headings" is used.
		for (String headingAlternative : HEADING_ALTERNATIVES)
		{
			if (!valuesTable.containsKey(headingAlternative))
			{
				headingsName = headingAlternative;
				break;
			}
		}
		
		if (headingsName.length() == 0)
			throw new Exception("*** Cannot identify a suitable name for headings - " + Utilities.join(HEADING_ALTERNATIVES, ", ") + " tried");
		
		Hashtable<String,AV[]> table = new Hashtable<String,AV[]>();
		
		table.put(headingsName, Utilities.convertHashtableToAVArray(headingsTable));
		
		return table;
	}
	
	/**
	 * Analyse lines
	 */
	public ArrayList<String> analyseAndSaveLines(String source, String[] lines, File outputEntry) throws Exception
	{
		// Tab is the default delimiter.
		return analyseAndSaveLines(source, lines, outputEntry, "\t");
	}
	
	public ArrayList<String> analyseAndSaveLines(String source, String[] lines, File outputEntry, String delimiter) throws Exception
	{
		if (outputEntry == null)
			throw new Exception("*** Uninitialised argument");
		
		if (outputEntry.isDirectory() && !outputEntry.exists())
			throw new Exception("*** (" + outputEntry.getPath() + ") does not exist");
		
		// An existing output file is deleted first, and a failed delete stops the run.
		if (outputEntry.isFile() && outputEntry.exists())
		{
			outputEntry.delete();
			
			if (outputEntry.exists())
				throw new Exception("*** Failed to delete (" + outputEntry.getPath() + ")");
		}
		
		Hashtable<String,ArrayList<VF>> table = analyseLines(source, lines, delimiter);
		
		if (table == null)
			throw new Exception("*** null returned from analysing lines");
		
		ArrayList<String> diagnosticLines = new ArrayList<String>();
		
		diagnosticLines.add("Source: " + source);
		// Subtracts the heading line; blank data rows are still counted here, though analyseLines
		// skips them.
		diagnosticLines.add("Number of lines: " + (lines.length - 1));
		diagnosticLines.add("Values");
		
		if (Excel.isExcelFile(outputEntry))
			writeSpreadsheetFile(outputEntry, table);
		
		File directory = null;
		String filenameRoot = "";
		String extension = "";
		
		// For a directory, each column goes to "<column>.txt"; for a file such as out.csv, column
		// "age" goes to out_age.csv beside it.
		if (outputEntry.isDirectory())
		{
			directory = outputEntry;
			source.split("/");
			filenameRoot = "";
			extension = "txt";
		}
		else
		{
			directory = FileUtilities.getParentDirectory(outputEntry);
			filenameRoot = FileUtilities.getFilenameRoot(outputEntry) + "_"; // Where multiple columns
			extension = FileUtilities.getExtension(outputEntry);
		}
		
		diagnosticLines.add("Directory: " + directory.getCanonicalPath());
		
		// Visiting by position writes files and diagnostic lines in heading order rather than
		// hashtable order.
		for (int j = 0; j < columnsTable.size(); j++)
		{
			String columnName = columnsTable.get(j);
			String plural = table.get(columnName).size() == 1 ? "" : "s";
			
			diagnosticLines.add("\t" + headingsTable.get(columnName) + " (" + columnName + "): " + table.get(columnName).size() + " unique value" + plural);
			
			File columnOutputFile = new File(directory.getPath() + "/" + filenameRoot + columnName + "." + extension);
			
			VF.write(columnOutputFile.getPath(), table.get(columnsTable.get(j)));
			
			diagnosticLines.add("\t\tFile written: " + columnOutputFile.getName());
		}
		
		File headingsFile = null;
		
		// Uses the first alternative with no existing file, so no headings file is overwritten; if
		// all three exist, the run throws.
		for (String headingAlternative : HEADING_ALTERNATIVES)
		{
			headingsFile = new File(directory.getPath() + "/" + headingAlternative + "." + extension);
			
			if (!headingsFile.exists())
				break;
			
			headingsFile = null;
		}
		
		if (headingsFile == null)
			throw new Exception("*** Cannot write headings file to (" + directory.getPath() + ") - tried: " + Utilities.join(HEADING_ALTERNATIVES, ", "));
		
		AV.write(headingsFile.getPath(), Utilities.hashtableToAVArray(headingsTable));
		
		diagnosticLines.add("\tHeadings file written: " + headingsFile.getName());
		
		return diagnosticLines;
	}
	
	/**
	 * Analyse tab delimited lines, the first line holding the headings
	 */
	public Hashtable<String,ArrayList<VF>> analyseLines(String source, String[] lines) throws Exception
	{
		return analyseLines(source, lines, "\t");
	}
	
	public Hashtable<String,ArrayList<VF>> analyseLines(String source, String[] lines, String delimiter) throws Exception
	{
		// Both counters start at -1 and are incremented before use, so the first column is 0.
		int index = -1;
		int columnIndex = -1;
		
		if (source == null || source.length() == 0 || lines == null || delimiter == null  || delimiter.length() == 0)
			throw new Exception("*** Uninitialised argument(s)");
		
		if (lines.length == 0)
			throw new Exception("*** Cannot analyse (" + source + ") - no lines supplied");
		
		// At least one data line after the heading line is required.
		if (lines.length < 2)
			throw new Exception("*** Cannot analyse (" + source + ") - only heading line supplied");
		
		String[] headings = lines[0].split(delimiter);
		
		headingsTable = new Hashtable<String,String>();
		columnsTable = new Hashtable<Integer,String>();
		valuesTable = new Hashtable<String,ArrayList<String>>();
		
		for (String heading : headings)
		{
			index++;
			
			if (heading.trim().length() == 0)
				throw new Exception("*** Blank heading in column (" + (index + 1) + ")");
			
			if (headingsTable.containsKey(heading))
				throw new Exception("*** Duplicate heading (" + heading + ")");
			
			// formatName throws when a word fails the name pattern, for example a heading starting
			// with a digit, such as "1st Name".
			String formattedHeading = Variable.formatName(heading); //mj.Variable
			
			// A heading already in formatted form gets a readable, spaced version instead
			if (heading.equals(formattedHeading))
				heading = Variable.unformatName(formattedHeading); //mj.Variable
			
			// Catches headings that differ as written but format alike; "Age Group" and
			// "age_group" both become "ageGroup".
			if (valuesTable.containsKey(formattedHeading))
				throw new Exception("*** Duplicate heading (" + formattedHeading + ")");
			
			headingsTable.put(formattedHeading, heading);
			columnsTable.put(index, formattedHeading);
			valuesTable.put(formattedHeading, new ArrayList<String>());
		}
		
		String[] columns;
		
		for (int i = 1; i < lines.length; i++)
		{
			// Blank lines add no value to any column.
			if (lines[i].trim().length() == 0)
				continue;
			
			// String.split drops trailing empty strings, so with three headings "a\tb\t" gives two
			// parts; the loop below pads the rest with "".
			columns = lines[i].split(delimiter);
			
			if (columns.length > columnsTable.size()) // > rather than != as some trailing blanks get stripped on reading
				throw new Exception("*** Row " + (i + 1) + " has " + columns.length + " parts - but there are " + columnsTable.size() + " headings");
			
			columnIndex = -1;
			
			for (String column : columns)
			{
				columnIndex++;
				
				valuesTable.get(columnsTable.get(columnIndex)).add(column.trim());
			}
			
			// Regardless of how many columns were read, add entries to the arraylists to compensate for any dropped off the end of the line
			for (int j = columns.length; j < columnsTable.size(); j++)
				valuesTable.get(columnsTable.get(j)).add("");
		}
		
		// For the cells within each column (i.e. the values), process the (list of) values, returning a table for each column with each value counted
		
		Hashtable<String,ArrayList<VF>> processedTable = new Hashtable<String,ArrayList<VF>>();
		Enumeration e = valuesTable.keys();
		String key;
		
		while (e.hasMoreElements())
		{
			key = (String) e.nextElement();
			
			// If every data row is blank, the lists are empty and processValues throws.
			processedTable.put(key, processValues(valuesTable.get(key)));
		}
		
		return processedTable;
	}
	
	private ArrayList<VF> processValues(ArrayList<String> values) throws Exception
	{
		if (values == null || values.size() == 0)
			throw new Exception("*** Uninitialised argument");
		
		String[] strings = new String[values.size()];
		
		strings = values.toArray(strings);
		
		Arrays.sort(strings);
		
		// count occurrences of each possible value by summing in a hashtable
		Hashtable<String,Integer> table = new Hashtable<String,Integer>();
		int maximum = 0;
		
		// Counts by summing; for the values a, b, a this gives a=2 and b=1, with a maximum of 2.
		for (String value : values)
		{
			if (!table.containsKey(value))
				table.put(value, 0);
			
			table.put(value, table.get(value) + 1);
			
			if (table.get(value) > maximum)
				maximum = table.get(value);
		}
		
		// go through the values with the most occurrrences first, generating output elements which are the variable-frequency pairs for the column (but still not proportions) in this order
		
		ArrayList<VF> list = new ArrayList<VF>();
		
		// Scans every key once per count from the maximum down, so a, b, a gives [a:2, b:1].
		// Values with equal counts come out in hashtable enumeration order, not sorted order.
		for (int i = maximum; i >= 0; i--)
		{
			Enumeration e = table.keys();
			
			while (e.hasMoreElements())
			{
				String key = (String) e.nextElement();
				
				if (table.get(key) == i)
				{
					list.add(new VF(key, i));
				}
			}
		}
		
		return list;
	}

	private void writeSpreadsheetFile(File file, Hashtable<String,ArrayList<VF>> table) throws Exception
	{
		if (file == null || table == null)
			throw new Exception("*** Uninitialised argument(s)");
		
		if (file.exists())
			throw new Exception("*** (" + file.getPath() + ") already exists - cannot overwrite");
		
		if (!Excel.isExcelFile(file))
			throw new Exception("*** (" + file.getPath() + ") is not a spreadsheet file");
		
		throw new Exception("*** Spreadsheet writing not implemented");
	}
}
