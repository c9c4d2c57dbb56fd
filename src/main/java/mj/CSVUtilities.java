package mj;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Utility methods for use with tab separated text files, and spreadsheets (both the old Excel 
 * .xls, and the newer .xlsx, formats) are accepted. All methods are static.
 */
public class CSVUtilities {
	
	/**
	 * Parses a file that is expected to contain a tab separated block of text.
	 * @param filename the name of the file to read.
	 * @return the parsed lines of input. Each line is split into attribute-value pairs in a hashtable.
	 * @throws Exception if the filename is uninitialised, or the file name does not
	 * correspond to a valid file.
	 */
	public static ArrayList<Hashtable<String, String>> parseLines(String filename) throws Exception {
		// Check the file argument. Throw an exception if any problems are found, but if not
		// just proceed.
		if (filename == null || filename.length() == 0) {
			throw new Exception("*** Uninitialised argument");
		}
		
		// Check for an existing file
		File file = FileUtilities.checkFileExists(filename);
		
		// File exists, so read and return lines
		return parseLines(file);
	}

	/**
	 * Parses a file that is expected to contain a tab separated block of text, or an Excel spreadsheet.
	 * @param file the file to read.
	 * @return the parsed lines of input. Each line is split into attribute-value pairs in a hashtable.
	 * @throws Exception if the file is uninitialised, or does not correspond to a valid file.
	 */
	public static ArrayList<Hashtable<String, String>> parseLines(File file) throws Exception {
		// Check the file argument. Throw an exception if any problems are found, but if not
		// just proceed.
		if (file == null || !file.exists() || !file.isFile()) {
			throw new Exception("*** Uninitialised argument");
		}
		
		// File exists, so read and return lines
		String[] lines = null;
		// The extension test is case-insensitive, so .xls, .XLSX and similar go to the Excel
		// reader with an empty sheet name.
		if (file.getName().toLowerCase().matches("^.*\\.xlsx?$")) {
			lines = Excel.readLines(file.getPath(), "");
		}
		else {
			lines = TextFile.readStrings(file.getPath());
		}
		return CSVUtilities.parseLines(lines);
	}

	/**
	 * Parses a sheet of an Excel spreadsheet.
	 * @param file the file to read.
	 * @param sheetName the name of the sheet to read.
	 * @return the parsed lines of input. Each line is split into attribute-value pairs in a hashtable.
	 * @throws Exception if the arguments are uninitialised, the file does not
	 * correspond to a valid file, or it is not an Excel file.
	 */
	public static ArrayList<Hashtable<String, String>> parseLines(File file, String sheetName) throws Exception {
		// Check the file argument. Throw an exception if any problems are found, but if not
		// just proceed.
		if (file == null || !file.exists() || !file.isFile() || sheetName == null) {
			throw new Exception("*** Uninitialised argument(s)");
		}
		
		// File exists, so read and return lines
		String[] lines = null;
		if (!file.getName().toLowerCase().matches("^.*\\.xlsx?$")) {
			throw new Exception("*** File (" + file.getPath() + ") is not an Excel file");
		}
		lines = Excel.readLines(file.getPath(), sheetName);
		return CSVUtilities.parseLines(lines);
	}

	/**
	 * Parses tab separated lines of text, the first of which holds the column names.
	 * @param lines the lines to parse.
	 * @return the parsed lines of input. Each line is split into attribute-value pairs in a hashtable.
	 * @throws Exception if the lines are uninitialised, a column name is blank or repeated, or a
	 * line has too many components.
	 */
	public static ArrayList<Hashtable<String, String>> parseLines(String[] lines) throws Exception {
		// Only the header line is required. A header-only input returns an empty list.
		if (lines == null || lines.length < 1) {
			throw new Exception("*** Uninitialised argument");
		}
		
		// Checking variables
		ArrayList<Hashtable<String, String>> values = new ArrayList<Hashtable<String, String>>();
		ArrayList<String> columnsReference = new ArrayList<String>();
		ArrayList<String> columns = new ArrayList<String>();
		int columnNumber = 0;

		// Establish the names of each column being presented and related values
		for (String part: lines[0].split("\t")) {
			columnNumber++;
			part = part.trim();
			if (part.length() == 0) {
				throw new Exception("*** Column " + columnNumber + " of first row is blank");
			}
			// Uniqueness is checked ignoring spaces and case, so "First Name" and "firstname"
			// clash. Row keys still use the original header text.
			String reference = part.replace(" ", "").toLowerCase();
			if (columnsReference.contains(reference)) {
				throw new Exception("*** Repeated column (" + part + ")");
			}
			
			// Add the columns references and original text
			columnsReference.add(reference);
			columns.add(part);
		}

		// We now have a list of columns entered from the first line of input, but the subsequent lines
		// all hold entries, so process them
		for (int i = 1; i < lines.length; i++) {
			
			// There is an issue with blank tab entries in the last position
			String[] bits = lines[i].split("\t");
			if (bits.length > columns.size()) {
				// Reported line numbers are 1-based and count the header as line 1.
				throw new Exception("*** Line " + (i + 1) + " has " + bits.length + " component(s) - " + columns.size() + " required");
			}
			
			Hashtable<String, String> row = new Hashtable<String, String>();
			
			// Fill blanks in case the text has blank items in it at the end
			int index = -1;
			for (String column: columns) {
				index++;
				if (index < bits.length) {
					row.put(column, bits[index].trim());
				}
				else {
					row.put(column, "");
				}
			}
			
			// Save the row
			values.add(row);
		}
		
		return values;
	}
	
	/**
	 * Runs the class, and simply reads a file using its command line arguments, then writes the parsed
	 * lines to standard output, as TSV.
	 * @param argStrings any arguments.
	 * @throws Exception if anything fatal happens.
	 */
	public static void main(String[] argStrings) throws Exception {
		try {
			String[] requiredArguments = { "file_name" };
			String[] optionalArguments = { "sheet_name" };
			ArgumentsManager.initialise(argStrings, requiredArguments, optionalArguments, true);
			
			// Check the existence of the file
			File file = FileUtilities.checkFileExists(ArgumentsManager.get(requiredArguments[0]));
			
			// Is there a sheet name
			String sheetName = ArgumentsManager.get(optionalArguments[0], "");
			
			// Read lines
			ArrayList<Hashtable<String, String>> values = null;
			// Unlike parseLines(File), this extension test is case-sensitive. A ".XLSX" file given
			// with a sheet name therefore goes to parseLines(file), and the sheet name is not
			// used.
			if (file.getName().matches("^.*\\.xlsx?$") && sheetName.length() > 0) {
				values = CSVUtilities.parseLines(file, sheetName);
			}
			else {
				values = CSVUtilities.parseLines(file);
			}

			// Check integrity
			if (values.size() == 0) {
				throw new Exception("*** No values read from (" + file.getPath() + ")");
			}
			
			// Now output
			boolean first = true;
			String separator = "";
			// The header is printed once, using the keys of the first row. Every row holds the
			// same column set.
			for (Hashtable<String, String> row: values) {
				if (first) {
					// Header
					separator = "";
					// Hashtable key order is not defined, so the column order may differ from the
					// input file.
					@SuppressWarnings("rawtypes")
					Enumeration e = row.keys();
					while (e.hasMoreElements()) {
						String key = (String)e.nextElement();
						System.out.print(separator + key);
						separator = "\t";
					}
					System.out.println();

					// No longer a header
					first = false;
				}
				
				// Values
				separator = "";
				@SuppressWarnings("rawtypes")
				Enumeration e = row.keys();
				while (e.hasMoreElements()) {
					String key = (String)e.nextElement();
					System.out.print(separator + row.get(key));
					separator = "\t";
				}
				System.out.println();
			}
			
		} catch (Exception exception) {
			// There is no need to distinguish between the types of exception here
			Utilities.reportException(exception);
		}
	}

}
