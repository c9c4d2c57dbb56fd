package mj;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Scanner;

/**
 When dealing with text files it's not always obvious what arguments to use and what type of files are involved: plain text file, URL, Excel spreadsheet, SQLite database etc.. The source is passed as a single string which means a combination of syntax options must be used:
 
 text file or URL
 excel file?sheet=sheetName
 sqlite file?table=tableName
 ClassName.methodName(parameter1, parameter2, ...)
 */
public class TextFile {
	// Patterns used to identify and process strings passed to the TextFile methods.
	private static final String BASIC_METHOD_PATTERN = "^.*\\(.*\\).*$";
	private static final String METHOD_PATTERN = "^[ ]*([A-Za-z][A-Za-z_0-9]*[ ]*\\.)+[ ]*[A-Za-z][A-Za-z_0-9]*[ ]*\\(.*\\)[ ]*$";
	
	private static final String COLUMN_ATTRIBUTE_PATTERN = "col(umn)?";
	
	/**
	 * Loads lines from a file and returns an array of AV objects.
	 * The lines are read using readLines(filename) and converted using convertLinesToTable(), where the first row should contain column headings and subsequent rows should contain data values.
	 * The column with an empty heading holds the AV values; all other columns are added as attributes of each AV.
	 * @param filename
	 * @return AV[] with one AV per data row.
	 * @throws Exception from calls to readLines() or convertLinesToTable(), or if there is no value column.
	 */
	public static AV[] readLinesAsAVArray(String filename) throws Exception {
		// An empty name is rejected before anything is read.
		if (filename == null || filename.length() == 0) {
			throw new Exception("*** Uninitialised argument(s)");
		}
		String columnName = "";
		String[] lines = readLines(filename);
		Hashtable<String,String[]> table = convertLinesToTable(filename, lines);
		if (!table.containsKey(columnName)) {
			// The value column is the one whose heading Variable.formatName leaves as an empty
			// key.
			throw new Exception("*** No " + columnName + " column in " + filename);
		}
		// Every column array is lines.length - 1 long. The value column's length is therefore the
		// number of data rows.
		AV[] avPairs = new AV[table.get(columnName).length];
		/*
		 * Create the attributes (or other values) for each line.
		 */
		for (int i = 0; i < avPairs.length; i++) {
			String value = "";
			AVCollection list = new AVCollection();
			// Hashtable enumeration order is unspecified, so the attribute order added to each AV
			// may vary between runs. The value column is picked out by key, not by position.
			Enumeration e = table.keys();
			while (e.hasMoreElements()) {
				String key = (String) e.nextElement();
				if (key.equals(columnName)) {
					value = table.get(key)[i];
					continue;
				}
				list.add(key, table.get(key)[i]);
			}
			avPairs[i] = new AV(value, list.toHttpString());
		}
		return avPairs;
	}
	
	/**
	 * Reads the strings/lines given by the file provided and converts them to a hash table.
	 * @param filename may be a URL address, a file name, an Excel description, a method etc.
	 * @return The table with columns addressed by the names in the first line of the file.
	 * @throws Exception from the readLines() call or the conversion to a table.
	 */
	public static Hashtable<String,String[]> readStringsAsTable(String filename) throws Exception {
		return convertLinesToTable(filename, readStrings(filename));
	}
	
	/**
	 * Reads the strings/lines using the readLines() call and then converts them to a hash table.
	 * @param filename may be a URL address, a file name, an Excel description, a method etc.
	 * @param numberOfLines Just the first numberOfLines will be read.
	 * @return The table with columns addressed by the names in the first line of the file.
	 * @throws Exception from the readLines() call or the conversion to a table.
	 */
	public static Hashtable<String,String[]> readStringsAsTable(String filename, int numberOfLines) throws Exception {
		return convertLinesToTable(filename, readLines(filename, numberOfLines));
	}
	
	/**
	 * Takes the lines given and assumes that the first line holds tab-separated column headings and the other rows hold the data.
	 * Rows with fewer columns than headings have the missing values set to empty strings.
	 * @param filename
	 * @param lines The first line holds the headings.
	 * @return The table with columns addressed by the names in the first line of the file.
	 * @throws Exception on missing arguments, duplicate headings or rows with too many columns.
	 */
	public static Hashtable<String,String[]> convertLinesToTable(String filename, String[] lines) throws Exception {
		// At least a heading line and one data line are required. A source holding only headings
		// throws rather than giving an empty table.
		if (filename == null || filename.length() == 0 || lines == null || lines.length < 2) {
			throw new Exception("*** Uninitialised argument(s)");
		}
		// String.split drops trailing empty strings, so trailing tabs on the heading line add no
		// columns. A leading tab does keep an empty first heading.
		String[] headings = lines[0].split("\t");
		/*
		 * Create a hash table keyed by the column number. Indicates the column heading.
		 */
		Hashtable<Integer,String> columnsTable = new Hashtable<Integer,String>();
		/*
		 * Create a hash table in which each column is a string array, with each item corresponding to a row.
		 */
		Hashtable<String,String[]> table = new Hashtable<String,String[]>();
		int index = -1;
		for (String heading : headings) {
			++index;
			// Duplicates are checked after Variable.formatName, so two raw headings that format to
			// the same name are rejected.
			heading = Variable.formatName(heading);
			if (table.containsKey(heading)) {
				throw new Exception("*** Duplicate heading in " + Utilities.join(headings, ", "));
			}
			columnsTable.put(index, heading);
			table.put(heading, new String[lines.length - 1]);
		}
		/*
		 * Now add the data items in this row as items in correct columns.
		 */
		for (int i = 1; i < lines.length; i++) {
			// Trailing empty fields are dropped by split too, so "a\tb\t\t" gives two parts. The
			// count check below therefore ignores trailing tabs, and the missing cells are padded
			// with "".
			String[] parts = lines[i].split("\t");
			if (parts.length > columnsTable.size()) {
				// i + 1 is the 1-based line number in the source, counting the heading line.
				// lines[1] is reported as "Row 2".
				throw new Exception("*** Row " + (i + 1) + " of " + filename + " contains too many columns: " + parts.length);
			}
			for (int j = 0; j < columnsTable.size(); j++) {
				// A short row gets "" for each missing trailing column.
				String value = (j < parts.length) ? parts[j] : "";
				table.get(columnsTable.get(j))[i - 1] = value;
			}
		}
		return table;
	}
	
	/**
	 * Reads all the lines from the source given.
	 * @param source The source of the lines. See readLines(String, int) for more details.
	 * @return lines read or an empty array on the source being empty.
	 * @throws Exception from the calls to readLines().
	 */
	public static String[] readStrings(String source) throws Exception {
		return readLines(source, -1);
	}
	
	/**
	 * Reads all the lines from the source given as integer values.
	 * @param source The source of the lines. See readLines(String, int) for more details.
	 * @return The integer values read.
	 * @throws Exception from the calls to readLines() or on a line that is not an integer.
	 */

	public static int[] readIntegers(String source) throws Exception {
		String[] strings = readLines(source, -1);
		return stringsToIntegers(strings);
	}

	/**
	 * Reads the items from the Excel spreadsheet provided as a list of integer values.
	 * @param source
	 * @param sheetName
	 * @return
	 * @throws Exception
	 */
	
	public static int[] readIntegers(String source, String sheetName) throws Exception {
		String[] cells = Excel.readColumn(source, sheetName);
		return stringsToIntegers(cells);
	}

	/**
	 * Reads the given column of the given sheet as an integer array, starting from the first row.
	 * @param source
	 * @param sheetName
	 * @param column
	 * @return List of integers obtained from source.
	 * @throws Exception
	 */
	
	public static int[] readIntegers(String source, String sheetName, String column) throws Exception {
		return readIntegers(source, sheetName, column, 1);
	}
	
	/**
	 * Reads the given column of the given sheet as an integer array, starting at the given row (1 for the first row).
	 * @param source
	 * @param sheetName
	 * @param column
	 * @param row 
	 * @return
	 * @throws Exception
	 */
	
	public static int[] readIntegers(String source, String sheetName, String column, int row) throws Exception {
		String[] cells = Excel.readColumn(source, sheetName, column);
		// row is 1-based: row 1 copies every cell, and row 3 with 10 cells gives 8. row may range
		// from 1 to cells.length + 1, where the upper end gives an empty array.
		String[] selectedCells = new String[cells.length - (row - 1)];
		for (int i = 0; i < selectedCells.length; i++) {
			selectedCells[i] = cells[i + row - 1];
		}
		return stringsToIntegers(selectedCells);
	}
	
	/**
	 * Reads the given sheet as a double array.
	 * @param sheetName
	 * @return
	 * @throws Exception
	 */
	
	public static double[] readDoubles(String source, String sheetName) throws Exception {
		String[] cells = Excel.readColumn(source, sheetName);
		return stringsToDoubles(cells);
	}
	
	/**
	 * Reads the given column of the given sheet as a double array, starting from the first row.
	 * @param sheetName
	 * @param column
	 * @return
	 * @throws Exception
	 */
	
	public static double[] readDoubles(String source, String sheetName, String column) throws Exception {
		return readDoubles(source, sheetName, column, 1);
	}
	
	/**
	 * Reads the given column of the given sheet as a double array, starting at the given row (1 for the first row).
	 * @param sheetName
	 * @param column
	 * @param row 
	 * @return
	 * @throws Exception
	 */
	
	public static double[] readDoubles(String source, String sheetName, String column, int row) throws Exception {
		String[] cells = Excel.readColumn(source, sheetName, column);
		// The same 1-based row offset as in readIntegers: row 1 keeps every cell, and row 3 with
		// 10 cells gives 8.
		String[] selectedCells = new String[cells.length - (row - 1)];
		for (int i = 0; i < selectedCells.length; i++) {
			selectedCells[i] = cells[i + row - 1];
		}
		return stringsToDoubles(selectedCells);
	}
	
	/**
	 * Reads the given file, URL, Excel or SQLite source as a double array.
	 * @param source
	 * @return The read double values.
	 * @throws Exception
	 */
	public static double[] readDoubles(String source) throws Exception {
		String[] strings = readLines(source, -1);
		return stringsToDoubles(strings);
	}
	
	/**
	 * Reads the lines detailed by the Source provided.
	 * @param source The source of the lines. See readLines(String, int) for more details.
	 * @return lines read or an empty array on the source being empty.
	 * @throws Exception from the calls to readLines().
	 */
	
	public static String[] readLines(String source) throws Exception {
		return readLines(source, -1);
	}
	
	/**
	 * Reads the source provided as a series of strings. The source can be a file name, a URL, an Excel workbook, a SQLite database or a method call.
	 * @param source The source of the lines:
	 * text file: resource is a file name: Data/file.txt
	 * URL: resource is a URL address, as usual.
	 * Excel file: resource is an Excel file, optionally with an item entry: Data/chart.xls?sheet=Sheet1
	 * sqlite database: resource is a sqlite file, optionally with an item entry: Data/cookies.sqlite?table=cookies
	 * method call: ClassName.methodName(parameter1, parameter2, ...)
	 * @param maximumLines The maximum number of lines to read; a negative value reads all lines.
	 * @return lines read or an empty array on the source being empty.
	 * @throws Exception from the Excel, Sqlite, method or file reading calls.
	 */
	public static String[] readLines(String source, int maximumLines) throws Exception {
		boolean timerOn = false;
		// A blank source returns an empty array before any type detection.
		if (source.trim().length() == 0) {
			return new String[0];
		}
		/*
		 * Determine whether the source describes a method call; if so, use the special parsing code.
		 * This only checks that the source contains brackets.
		 * The method and parameters are checked within readLinesFromMethod().
		 */
		if (source.matches(BASIC_METHOD_PATTERN)) {
			return readLinesFromMethod(source, maximumLines);
		}
		/*
		 * Otherwise, determine which sort of file is involved and use the approach for that file type.
		 */
		TextFileItem textFileItem = new TextFileItem(source);
		// Excel is checked before SQLite, and anything matching neither is opened as a plain file
		// or URL.
		if (Excel.isExcelFile(source)) {
			/*
			 * Using one of the Excel.readLines() calls with the file name and optional item.
			 */
			if (maximumLines < 0) {
				if (textFileItem.hasItem()) {
					return Excel.readLines(textFileItem.getFilename(), textFileItem.getItem());
				}
				return Excel.readLines(textFileItem.getFilename());
			}
			if (textFileItem.hasItem()) {
				return Excel.readLines(textFileItem.getFilename(), textFileItem.getItem(), maximumLines);
			}
			return Excel.readLines(textFileItem.getFilename(), maximumLines);
		}
		if (Sqlite.isSqliteFile(source)) {
			/*
			 * Using one of the Sqlite.readLines() calls with the file name and optional item.
			 */
			if (maximumLines < 0) {
				if (textFileItem.hasItem()) {
					return Sqlite.readLines(textFileItem.getFilename(), textFileItem.getItem());
				}
				return Sqlite.readLines(textFileItem.getFilename());
			}
			if (textFileItem.hasItem()) {
				return Sqlite.readLines(textFileItem.getFilename(), textFileItem.getItem(), maximumLines);
			}
			return Sqlite.readLines(source, maximumLines);
		}
		/*
		 * Conventional file or HTTP address.
		 */
		InputStream in = null;
		// The URL test is made on the whole source, but the stream is opened on the filename part
		// only.
		if (textFileItem.isURL()) {
			in = new URL(textFileItem.getFilename()).openStream();
		} else {
			in = new FileInputStream(textFileItem.getFilename());
		}
		// The stream is closed inside readLinesFromInputStream() once reading stops.
		return readLinesFromInputStream(in, maximumLines);
	}
	
	/**
	 * Reads the lines from the source as a single string, with each line separated by a space.
	 * @param source
	 * @return
	 * @throws Exception
	 */
	public static String readAsSingleString(String source) throws Exception {
		String[] lines = readLines(source, -1);
		// Lines are joined with single spaces, so {"a", "b"} gives "a b". An empty source gives
		// "".
		String total = "";
		String separator = "";
		if (lines != null && lines.length > 0) {
			for (String line : lines) {
				total += separator + line;
				separator = " ";
			}
		}
		return total;
	}
	
	/**
	 * Reads a single 'column' from an Excel file using Excel.readColumn().
	 * @param filename
	 * @param sheetName
	 * @return lines read
	 * @throws Exception from call to Excel.readColumn().
	 */
	public static String[] readStrings(String filename, String sheetName) throws Exception {
		return Excel.readColumn(filename, sheetName);
	}
	
	/**
	 * Reads a single 'column' from an Excel file using Excel.readColumn().
	 * @param filename
	 * @param sheetName
	 * @param column
	 * @return
	 * @throws Exception from call to Excel.readColumn().
	 */
	public static String[] readStrings(String filename, String sheetName, String column) throws Exception {
		return Excel.readColumn(filename, sheetName, column);
	}

	/**
	 * Reads all the text from an input stream as lines until the maximum number of lines have been reached or the stream ends.
	 * @param inputStream
	 * @param maximumLines The maximum number of lines to read before returning the array; -1 can be used to indicate an unlimited number of lines.
	 * @return The lines read from the input stream.
	 * @throws Exception from Scanner error.
	 */
	private static String[] readLinesFromInputStream(InputStream inputStream, int maximumLines) throws Exception {
		ArrayList<String> lines = new ArrayList<String>();
		Scanner in = new Scanner(inputStream);
		// maximumLines 0 reads nothing; any negative value reads to the end of the stream.
		while ((maximumLines < 0 || lines.size() < maximumLines) && in.hasNextLine()) {
			lines.add(in.nextLine());
		}
		// Closing the Scanner also closes the stream opened in readLines().
		in.close();
		if (lines.size() == 0) {
			return new String[0];
		}
		String[] linesArray = new String[lines.size()];
		linesArray = lines.toArray(linesArray);
		return linesArray;
	}
	
	/**
	 * Given a string describing a method, call the method and return the array of strings/lines from the method call.
	 * Method call syntax:
	 * 		ClassName.methodName(parameter1, parameter2, ...)
	 * The method used must be public; a non-static method is called on a new instance of the class.
	 * The only allowed methods are those that return the following:
	 * - a single string
	 * - a string array
	 * - a string array list
	 * Nested brackets cannot be used in the parameters.
	 * @param source The string holding the method prototype, as detailed above. The parameter list may be empty.
	 * @param maximumLines
	 * @return The array of strings/lines returned by the method. If the method returns an ArrayList, this will be converted to a string array.
	 * @throws Exception if the method is not found, if the method throws, or if results cannot be obtained from the method's return value etc.
	 */
	public static String[] readLinesFromMethod(String source, int maximumLines) throws Exception {
		if (source == null || source.trim().length() == 0) {
			throw new Exception("*** Uninitialised argument(s)");
		}
		/*
		 * Determine whether the source describes a method call.
		 * Note: it does not check the parameter values at this stage: this is done when the parameters are constructed.
		 */
		if (!source.matches(BASIC_METHOD_PATTERN)) {
			throw new Exception("*** Source (" + source + ") is not a method call");
		}
		/*
		 * Check for a correct className.methodName(...) prototype syntax.
		 * From there we split the prototype into its class and method names and the parameter list.
		 * The parameter list should use commas without nested brackets; the commas may be surrounded by spaces.
		 */
		if (!source.matches(METHOD_PATTERN)) {
			throw new Exception("*** Source (" + source + ") is not a method call");
		}
		// Trimming comes after the pattern checks, because METHOD_PATTERN already allows leading
		// and trailing spaces.
		source = source.trim();
		
		int openBracketPosition = source.indexOf("(");
		// The parameter text runs from the first '(' to the last ')'.
		int closeBracketPosition = source.lastIndexOf(")");
		if (openBracketPosition < 0 || closeBracketPosition < 0 || openBracketPosition > closeBracketPosition) {
			throw new Exception("*** Ill-formed method supplied in (" + source + ")");
		}
		// Spaces are removed from the class and method part, so " Util . load " becomes
		// "Util.load".
		String classAndMethod = source.substring(0, openBracketPosition).replace(" ", "");
		String parameterString = source.substring(openBracketPosition + 1, closeBracketPosition);
		if (parameterString.matches("[\\(\\)\\[\\]]")) {
			throw new Exception("*** Nested brackets not supported in (" + source + ")");
		}
		// The split is at the last dot, so a package-qualified class keeps its dots. For "x.y.Z.m"
		// the class is "x.y.Z" and the method is "m".
		int dot = classAndMethod.lastIndexOf(".");
		if (dot < 0 || dot >= classAndMethod.length() - 1) {
			throw new Exception("*** Ill-formed method supplied in (" + source + ")");
		}
		String className = classAndMethod.substring(0, dot).trim();
		String methodName = classAndMethod.substring(dot + 1).trim();
		if (className.length() == 0 || methodName.length() == 0) {
			throw new Exception("*** Ill-formed method supplied in (" + source + ")");
		}

		/*
		 * Find the class and method, then perform a series of checks to identify the right method and populate the parameters.
		 * Obtain the parameter values from the given String values, converting to the correct type as necessary.
		 */
		Class c = Utilities.getClass(className);
		if (c == null) {
			throw new Exception("*** Unknown class supplied in (" + source + ")");
		}
		// An empty parameter string gives an empty parameter array.
		String[] parameters = (parameterString.length() == 0) ? new String[0] : parameterString.split("[ ]*,[ ]*");
		Method method = null;
		Object[] arguments = null;
		boolean isStatic = false;
		// getMethods() returns public methods, including inherited ones, in no particular order.
		// When two overloads with the same parameter count both accept the arguments, the one
		// chosen is not fixed.
		for (Method m : c.getMethods()) {
			/*
			 * If the method has the right name and if it's public and if there are the right number of parameters, we'll try to do the conversion and construct the right number of arguments.
			 */
			if (m.getName().equals(methodName) && (m.getModifiers() & Modifier.PUBLIC) != 0 && m.getParameterTypes().length == parameters.length) {
				int index = 0;
				arguments = new Object[m.getParameterTypes().length];
				boolean allMatched = true;
				for (Class p : m.getParameterTypes()) {
					/*
					 * For each parameter, check whether any of the possible parameter types match this parameter type.
					 * If one matches, add it to the arguments and move on to the next method parameter.
					 */
					boolean matched = false;
					// index advances only on a match. Once one parameter fails, allMatched is
					// false and this candidate is discarded.
					for (String type : StringsParser.getPossibleTypes(parameters[index])) {
						if (p.getName().equals(type)) {
							matched = true;
							arguments[index] = StringsParser.parseObject(p.getName(), parameters[index]);
							index++;
							break;
						}
					}
					if (!matched) {
						allMatched = false;
					}
				}
				if (allMatched) {
					method = m;
					isStatic = (m.getModifiers() & Modifier.STATIC) != 0;
					break;
				}
			}
		}
		if (method == null || arguments == null) {
			throw new Exception("*** Unknown method supplied in (" + source + ")");
		}
		/*
		 * An exception thrown by the invoked method is passed on as a standard exception.
		 */
		String[] output = null;
		Object result = null;
		boolean resultTypeIdentified = false;
		try {
			if (isStatic) {
				// For a static method the target argument is ignored.
				result = method.invoke(c, arguments);
			} else {
				// A non-static method needs a public no-argument constructor. Failures from
				// creating the instance propagate unchanged.
				Object object = c.newInstance();
				result = method.invoke(object, arguments);
			}
		} catch (InvocationTargetException ivtException) {
			// The method's own exception is rethrown, so callers see it rather than the reflection
			// wrapper.
			throw (Exception) ivtException.getTargetException();
		}
		/*
		 * Convert the result to the right type.
		 */
		if (result == null) {
			throw new Exception("*** No results returned from (" + source + ")");
		}
		// Result types are compared by exact class name. Subclasses of ArrayList and other List
		// types are not recognised.
		if (result.getClass().getName().equals("java.lang.String")) {
			resultTypeIdentified = true;
			output = new String[1];
			output[0] = (String) result;
		}
		/*
		 * If an array list is returned, check that it holds strings.
		 */
		if (result.getClass().getName().equals("java.util.ArrayList")) {
			resultTypeIdentified = true;
			ArrayList list = (ArrayList) result;
			if (list.size() == 0) {
				throw new Exception("*** " + className + "." + methodName + " should return a string array or array list, not an empty array list");
			}
			// Only the first element's type is checked before the list is copied into a String[].
			if (!list.get(0).getClass().getName().equals("java.lang.String")) {
				throw new Exception("*** " + className + "." + methodName + " should return a string array or array list, not an array list of : " + list.get(0).getClass().getName());
			}
			@SuppressWarnings("unchecked")
			ArrayList<String> stringList = list;
			output = new String[stringList.size()];
			output = stringList.toArray(output);
		}
		if (result.getClass().getName().equals("[Ljava.lang.String;")) {
			resultTypeIdentified = true;
			output = (String[]) result;
		}
		if (output == null) {
			throw new Exception("*** null returned from " + className + "." + methodName + " in (" + source + ")");
		}
		if (!resultTypeIdentified) {
			throw new Exception("*** " + className + "." + methodName + " should return a string array or array list, not: " + result.getClass().getName());
		}
		/*
		 * Truncate the strings based on maximum number of lines required.
		 */
		if (maximumLines >= 0 && maximumLines < output.length) {
			String[] reducedOutput = new String[maximumLines];
			for (int i = 0; i < reducedOutput.length; i++) {
				reducedOutput[i] = output[i];
			}
			return reducedOutput;
		}
		return output;
	}
	
	/**
	 * Writes an array of Strings, stored as an ArrayList, to a file of the given name. A new file will be created, overwriting any existing file.
	 * @param filename The file to which the data is to be written.
	 * @param lineList The array of strings to be saved in a file with each line separated by an eol entry.
	 * @throws Exception on missing arguments or failure to write the file.
	 */
	public static void writeStrings(String filename, ArrayList<String> lineList) throws Exception {
		write(filename, lineList);
	}
	
	/**
	 * Writes an array of Strings, stored as an ArrayList, to a file of the given name. A new file will be created, overwriting any existing file.
	 * @param filename The file to which the data is to be written.
	 * @param lineList The array of strings to be saved in a file with each line separated by an eol entry.
	 * @throws Exception on missing arguments or failure to write the file.
	 */
	public static void write(String filename, ArrayList<String> lineList) throws Exception {
		if (lineList == null) {
			throw new Exception("*** Uninitialised argument");
		}
		// Handle the ArrayList<String> version by converting it to a String[] version and using the original method to do the work.
		String[] lines = new String[lineList.size()];
		lines = lineList.toArray(lines);
		write(filename, lines);
	}
	
	/**
	 * Writes an array of Strings to a file of the given name. A new file will be created, overwriting any existing file.
	 * @param filename The file to which the data is to be written.
	 * @param lines The array of strings to be saved in a file with each line separated by an eol entry.
	 * @throws Exception on missing arguments or failure to write the file.
	 */
	public static void writeStrings(String filename, String[] lines) throws Exception {
		write(filename, lines);
	}
	
	/**
	 * Writes an array of Strings to a file of the given name. A new file will be created, overwriting any existing file.
	 * @param filename The file to which the data is to be written.
	 * @param lines The array of strings to be saved in a file with each line separated by an eol entry.
	 * @throws Exception on missing arguments or failure to write the file.
	 */
	public static void write(String filename, String[] lines) throws Exception {
		if (filename == null || lines == null) {
			throw new Exception("*** Uninitialised argument(s)");
		}
		File file = new File(filename);
		// Creates the file, or truncates an existing one, before any line is written.
		PrintStream out = new PrintStream(file);
		for (String line : lines) {
			out.println(line);
		}
		out.close();
		// PrintStream does not throw on write errors, so checkError() is the only way a failed
		// write is reported here.
		if (out.checkError() || !file.exists()) {
			throw new Exception("*** Failed to write to (" + file.getPath() + ")");
		}
	}
	
	/**
	 * Has an action handler that makes the system exit(0).
	 */
	public static class ConnectionFailedListener {
		public void actionPerformed(ActionEvent actionEvent) {
			// Ends the whole JVM with status 0.
			System.exit(0);
		}
	}

	/**
	 * Converts the array of Strings provided to an array of Integers, failing if the string array cannot be parsed as integers.
	 * The strings in the array are trimmed in place.
	 * @param strings Each line should contain an integer value. Blank lines are not acceptable.
	 * @return An array of integer values, with the same length as the array of Strings input.
	 * @throws Exception on a string that is not an integer.
	 */
	private static int[] stringsToIntegers(String[] strings) throws Exception {
		int[] numbers = new int[strings.length];
		for (int i = 0; i < strings.length; i++) {
			// The caller's array is modified, because each entry is replaced by its trimmed form.
			strings[i] = strings[i].trim();
			// Pattern that allows an optional + or - sign followed by one or more digits. A decimal point is not allowed.
			if (strings[i].matches("^[\\-\\+]?[0-9]+$")) {
				numbers[i] = Integer.parseInt(strings[i].replace("+", ""));
			} else {
				// The line number counts from the first string passed in. With a starting row it
				// is relative to that row.
				throw new Exception("*** Illegal integer value (" + strings[i] + ") on line " + (i + 1));
			}
		}
		return numbers;
	}
	
	/**
	 * Converts the array of Strings provided to an array of doubles, failing if the string array cannot be parsed as doubles.
	 * The strings in the array are trimmed in place.
	 * @param strings Each line should contain a double value. Blank lines are not acceptable.
	 * @return An array of double values, with the same length as the array of Strings input.
	 * @throws Exception on a string that is not a double.
	 */
	private static double[] stringsToDoubles(String[] strings) throws Exception {
		double[] numbers = new double[strings.length];
		for (int i = 0; i < strings.length; i++) {
			/*
			 * Trim whitespace so that the whole string must match the pattern.
			 */
			strings[i] = strings[i].trim();
			/*
			 * Pattern that allows an optional + or - sign followed by one or more digits, optionally followed by a decimal point plus further digits.
			 * Note: n. (a decimal point without following digits) is not allowed.
			 */
			if (strings[i].matches("^[\\-\\+]?[0-9]+(\\.[0-9]+)?$")) {
				numbers[i] = Double.parseDouble(strings[i].replace("+", ""));
			} else {
				throw new Exception("*** Illegal double value (" + strings[i] + ") on line " + (i + 1));
			}
		}
		return numbers;
	}
	
	public static void main(String[] argStrings) {
		String[] filenames = {
				"files/TextFile/text.txt",
				"files/TextFile/UKLandmarks.xls?sheet=separate",
				"http://localhost/~exampleuser/Website/htdocs/Teaching/index.php",
				"localhost/~exampleuser/Website/htdocs/Teaching/index.php",
				"http://localhost/~exampleuser/Website/htdocs/Teaching/unitGuide.php?unit=CF-I-DF",
				"/Users/exampleuser/Library/Application Support/Google/Chrome/Default/cookies.sqlite?table=cookies",
				"TextFile.readLines(/Users/exampleuser/Dropbox/Java/Projects/MyLibraries/Basic/src/TextFile.java)",
				"TextFile.readLines(/Users/exampleuser/Dropbox/Java/Projects/MyLibraries/Basic/src/TextFile.java,10)"
		};
		for (String filename : filenames) {
			System.out.println("-------------------------------------------");
			System.out.println(filename);
			try {
				String[] lines = readLines(filename);
				if (lines == null) {
					System.out.println("\tNull returned");
				} else {
					System.out.println("\tNumber of lines read: " + lines.length);
					if (lines.length > 0) {
						// Tabs are shown as " <tab> " so column breaks are visible in the printed
						// first line.
						System.out.println("\t(" + lines[0].replace("\t", " <tab> ") + ")");
					}
				}
			} catch (Exception exception) {
				// Each source is tried on its own, so one failure is reported and the loop goes
				// on.
				Utilities.reportException(exception);
			}
		}
	}
}
