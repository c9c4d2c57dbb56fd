/*
 * Loads a rectangular grid of trimmed String cells with a row of headings from one of three
 * sources: a tab-separated text file, one sheet of an .xls workbook read through jxl, or an array
 * of AttributesHandler objects. Rows come back as arrays, heading maps, AV pairs or filled-in
 * handlers. The file and sheet constructors set width, height, headings and cells, then call
 * checkForDuplicateHeadings, which rebuilds headingsTable, and then trimAll. checkHeadings removes
 * entries from headingsTable as it matches them, so code that needs the full map afterwards must
 * rebuild it, as getRowAsObject does. display writes the grid back out as tab-separated text.
 */
package mj;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Scanner;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

public class Table {
	
	/**
	 * width is the column count fixed by the first line or top row; height counts data rows only,
	 * never a heading row.
	 */
	protected int width = 0;
	protected int height = 0;
	
	protected String[][] cells = null;			// [rows][columns]. Each cell is a String - 
	// NB: All values trimmed on retrieval from spreadsheet / file

	
	protected String[] headings = null;			// In numerical order

	/**
	 * checkHeadings removes matched keys from this map, so it is complete only straight after
	 * checkForDuplicateHeadings has rebuilt it.
	 */
	protected Hashtable<String, String> headingsTable = new Hashtable<String, String>();
	// key-headings in lower case, value-headings in "natural" case

	protected String sheetName = null;			// Null unless Table derived from Excel spreadsheet
	
	/**
	 * Leaves every field at its default, so display prints nothing and each row getter throws,
	 * because height is zero.
	 */
	public Table() {}
	
	/**
	 * Treats the first line of the file as headings.
	 */
	public Table(String filename) throws Exception {
		this(new File(filename), true);
	}
	
	
	public Table(String filename, boolean hasHeadings) throws Exception {
		this(new File(filename), hasHeadings);
	}
	
	
	/**
	 * Takes the column count from the first line. Every later line may have fewer tab-separated
	 * values, which are padded with empty strings, but never more. With hasHeadings false the
	 * first line is kept as data and headings become Column 1, Column 2 and so on. Example: width
	 * 3 and the line a, tab, b give the row a, b, empty.
	 */
	public Table(File file, boolean hasHeadings) throws Exception {
		if (!file.exists()) {
			throw new Exception("mj.Table constructor: " + file.getPath() + " does not exist");
		}
		if (!file.isFile()) {
			throw new Exception("mj.Table constructor: " + file.getPath() + " is not a file");
		}
		Scanner in = new Scanner(file);
		ArrayList<String[]> fileValues = new ArrayList<String[]>();	// Each slot in arraylist is array of String representing contents of row
		String line;
		int lineNumber = 0;
		String[] parts;
		while (in.hasNextLine()) {
			lineNumber++;
			// Trailing white space is removed before splitting, so trailing empty cells on a line
			// are dropped and then padded back as "" below.
			line = in.nextLine().replaceAll("\\s+$", ""); 
			parts = line.split("\t");			
			// headings is still null only while the first line is being handled.
			if (headings == null) {	// first row
				width = parts.length;
				if (hasHeadings) {
					headings = parts;
					continue;
				} else {	// Create headings
					headings = new String[parts.length];
					for (int index = 0; index < headings.length; index++) {
						headings[index] = "Column " + (index + 1);
					}
				}	
			}
			if (parts.length > width) {
				throw new Exception("File: " + file.getPath() + ": Expected " + width + " values, but " + parts.length + " supplined on line " + lineNumber);
			}
			String[] lineValues = new String[width];
			for (int index = 0; index < width; index++) {
				lineValues[index] = index < parts.length ? parts[index] : "";
			}
			fileValues.add(lineValues);
		}
		in.close();
		// With headings, a file of 5 lines gives height 4.
		height = fileValues.size();
		cells = new String[height][width];
		for (int index = 0; index < height; index++) {
			cells[index] = fileValues.get(index);
		}
		
		// Duplicates are found ignoring case, and only data cells are trimmed afterwards, not
		// headings.
		checkForDuplicateHeadings();
		trimAll();
	}
	
	
	public Table(String xlsFilename, String sheetName) throws Exception {
		this(new File(xlsFilename), sheetName, true);
	}
	
	
	public Table(String xlsFilename, String sheetName, boolean hasHeadings) throws Exception {
		this(new File(xlsFilename), sheetName, hasHeadings);
	}

	
	/**
	 * Sheet names are matched with spaces removed and case ignored, so the argument Sheet 1
	 * selects a sheet named sheet1. The first match wins, and if none matches the exception lists
	 * every sheet name in the workbook.
	 */
	public Table(File xlsFile, String sheetName, boolean hasHeadings) throws Exception {
		
		if (!xlsFile.getName().toLowerCase().endsWith(".xls")) {
			throw new Exception("Extension must be xls (" + xlsFile.getPath() + ")");
		}
		
		if (!xlsFile.exists()) {
			throw new Exception("Cannot locate xls file (" + xlsFile.getPath() + ")");
		}
		
		if (!xlsFile.isFile()) {
			throw new Exception("xls 'file' (" + xlsFile.getPath() + ") is not a file");
		}
		
		if (sheetName.trim().length() == 0) {
			throw new Exception("Empty sheet name supplied");
		}
		
		Workbook workbook = Workbook.getWorkbook(xlsFile);
		Sheet[] sheets = workbook.getSheets();

		boolean sheetFound = false;
		String sheetsFoundList = "";
		String separator = "";
		// The parameter is overwritten with its normalised form, so the not-found message shows
		// that form rather than the name as given.
		sheetName = sheetName.replace(" ", "").trim().toLowerCase();
		for (Sheet sheet : sheets) {
			sheetsFoundList += separator + sheet.getName();
			separator = ",";
			if (sheet.getName().replace(" ", "").trim().equalsIgnoreCase(sheetName)) {
				processSheet(sheet, hasHeadings);
				sheetFound = true;
				break;
			}			
		}
		
		if (!sheetFound) {
			throw new Exception("Cannot find sheet (" + sheetName + ") in (" + xlsFile.getPath() + ") - sheets found: " + sheetsFoundList);
		}
	}
	
	
	public Table(Sheet sheet) throws Exception {
		this(sheet, true);
	}
		
	
	public Table(Sheet sheet, boolean hasHeadings) throws Exception {
		processSheet(sheet, hasHeadings);
	}
	
	
	/**
	 * Builds the table from objects, one row each, with a column per attribute. headingsTable is
	 * built later, by checkHeadings.
	 */
	public Table(String[] attributes, AttributesHandler[] objects) throws Exception {
		// Each object supplies one row through getAsStrings, and the array it returns is stored as
		// that row; no trimming is done on this path.
		if (attributes == null || 
			attributes.length == 0 || 
			objects == null || 
			objects.length == 0) {
			throw new Exception("Null pointer or no attributes and/or objects supplied to Table constructor");
		}
		headings = attributes;
		width = attributes.length;
		height = objects.length;
		cells = new String[objects.length][attributes.length];
		for (int index = 0; index < objects.length; index++) {
			cells[index] = objects[index].getAsStrings();
		}
	}
	
	
	public void checkHeadings(String[] requiredHeadings) throws Exception {
		checkHeadings(requiredHeadings, null, false);
	}
		
	
	/**
	 * Validates headings against the caller's lists, all compared in lower case. The column count
	 * must lie between the required count and the required plus optional count; the upper bound is
	 * skipped when extraAllowed is true. Example: 2 required, 1 optional, 4 headings and
	 * extraAllowed false give "Between 2 and 3 columns required, but 4 columns found". Each
	 * required heading, and each optional one that is present, is then removed from headingsTable,
	 * and whatever remains counts as an extra column.
	 */
	public void checkHeadings(String[] requiredHeadings, String[] optionalHeadings, boolean extraAllowed) throws Exception {
		
		// Rebuilds headingsTable from scratch, so removals made by an earlier call do not carry
		// over.
		checkForDuplicateHeadings();
		int optionalHeadingsLength = optionalHeadings == null ? 0 : optionalHeadings.length;
		if (headings.length < requiredHeadings.length || (!extraAllowed && headings.length > requiredHeadings.length + optionalHeadingsLength)) {
			String string = "Between " + requiredHeadings.length + " and " + (requiredHeadings.length + optionalHeadingsLength); 
			if (optionalHeadingsLength == 0) {
				string = "" + requiredHeadings.length;
			}
			string += " columns required, but " + headings.length + " columns found";
			throw new Exception(string);
		}
		// Holds each lowercase name the caller has supplied, so a name repeated within either
		// list, or shared between the two lists, is rejected.
		Hashtable<String, String> suppliedHeadingsTable = new Hashtable<String, String>();
		for (String requiredHeading : requiredHeadings) {
			// Check that it does not exist in the list of required headings:
			requiredHeading = requiredHeading.toLowerCase();
			if (suppliedHeadingsTable.containsKey(requiredHeading)) {
				throw new Exception("Duplicate required heading (" + requiredHeading + ")");
			}
			suppliedHeadingsTable.put(requiredHeading, requiredHeading);
			// Check that it exists within the supplied headings:
			if (!headingsTable.containsKey(requiredHeading)) {
				throw new Exception("Required column: " + requiredHeading + " not found");
			}
			headingsTable.remove(requiredHeading);
		}
		if (optionalHeadings != null) {
			for (String optionalHeading : optionalHeadings) {
				optionalHeading = optionalHeading.toLowerCase();
				// Check that it does not exist in the list of required or (already) optional headings:
				if (suppliedHeadingsTable.containsKey(optionalHeading)) {
					throw new Exception("Optional heading (" + optionalHeading + ") is a duplicate");
				}
				suppliedHeadingsTable.put(optionalHeading, optionalHeading);
				// Remove it from the supplied headings if present:
				if (headingsTable.containsKey(optionalHeading)) {
					headingsTable.remove(optionalHeading);
				}				
			}
		}
		
		// Keys are lower case, so extra columns are listed in lower case and in the Hashtable's
		// own order.
		if (!extraAllowed && headingsTable.size() > 0) {
			String extraColumnsList = "";
			String separator = "";
			Enumeration e = headingsTable.keys();
			while (e.hasMoreElements()) {
				extraColumnsList += separator + (String)e.nextElement();
				separator = ", ";
			}
			String plural = headingsTable.size() == 1 ? "" : "s";
			throw new Exception("Extra column" + plural + " supplied (" + extraColumnsList + ")");
		}		
	}
	

	public String getSheetName() {
		return sheetName;
	}
	
	
	public int getWidth() {
		return width;
	}
	
	
	public int getHeight() {
		return height;
	}
	
	
	public int getNumberOfColumns() { // Same as getWidth
		return width;
	}
	

	public int getNumberOfRows() {	// Same as getHeight
		return height;
	}
		
	
	public String[] getHeadings() {
		return headings;
	}

	
	/**
	 * Fills the handler from one row. Each attribute must match a heading ignoring case, and extra
	 * columns are allowed. The same handler instance passed in is returned.
	 */
	public AttributesHandler getRowAsObject(AttributesHandler attributesHandler, int rowIndex) throws Exception {
		String[] attributes = attributesHandler.getAttributesList();
		if (attributes == null || attributes.length == 0) {
			throw new Exception("No attributes in " + attributesHandler.getClass().getName());
		}
		checkHeadings(attributes, null, true);	// Exception thrown if not all attribute exist as headings (case not important)
		Hashtable<String, String> values = getRowAsHashtable(rowIndex);
		checkForDuplicateHeadings();	// Rebuilds headingsTable after checkHeadings removed matched keys
		for (String attribute : attributes) {
			// The row map is keyed by headings in their original case, so each attribute is looked
			// up through headingsTable to find its heading.
			attributesHandler.set(attribute, values.get(headingsTable.get(attribute.toLowerCase())));
		}
		return attributesHandler;
	}
	
	
	/**
	 * Returns the table's own row array, so changes to it change the table.
	 */
	public String[] getRow(int rowIndex) throws Exception {
		if (rowIndex < 0 || rowIndex >= height) {
			throw new Exception("Illegal value for row index (" + rowIndex + ") - must be in the range 0 to " + (height - 1) + " inclusive");
		}
		return cells[rowIndex];
	}
	

	/**
	 * Keys are headings in their original case, so lookups in the returned map must match case
	 * exactly.
	 */
	public Hashtable<String, String> getRowAsHashtable(int rowIndex) throws Exception {
		if (rowIndex < 0 || rowIndex >= height) {
			throw new Exception("Illegal value for row index (" + rowIndex + ") - must be in the range 0 to " + (height - 1) + " inclusive");
		}
		Hashtable<String, String> values = new Hashtable<String, String>();
		for (int index = 0; index < width; index++) {
			values.put(headings[index], cells[rowIndex][index]);
		}
		return values;
	}

	
	public AV[] getRowAsAV(int rowIndex) throws Exception {
		if (rowIndex < 0 || rowIndex >= height) {
			throw new Exception("Illegal value for row index (" + rowIndex + ") - must be in the range 0 to " + (height - 1) + " inclusive");
		}
		AV[] values = new AV[width];
		for (int index = 0; index < width; index++) {
			values[index] = new AV(headings[index], cells[rowIndex][index]);
		}
		return values;
	}
	
	
	/**
	 * Returns the internal array itself, so changes to it change the table.
	 */
	public String[][] getAllValues() {
		return cells; // Rows, columns
	}
	
	
	public void display() throws Exception {
		display(System.out, true);
	}
	
	
	public void display(boolean includeHeadings) throws Exception {
		display(System.out, includeHeadings);
	}

	
	/**
	 * The stream opened here is closed by display(PrintStream, boolean), because it is not
	 * System.out.
	 */
	public void display(String filename) throws Exception {
		PrintStream out = new PrintStream(filename);
		display(out, true);
	}

	
	public void display(String filename, boolean includeHeadings) throws Exception {
		PrintStream out = new PrintStream(filename);
		display(out, includeHeadings);
	}

	
	/**
	 * Writes tab-separated lines, with headings first if asked. Any stream other than System.out
	 * is closed at the end, including one passed in by the caller.
	 */
	public void display(PrintStream out, boolean includeHeadings) throws Exception {
		if (headings != null && includeHeadings) {
			String separator = "";
			for (String heading : headings) {
				displayValue(out, separator, heading);
				separator = "\t";
			}
			out.println();
		}
		for (int rowIndex = 0; rowIndex < height; rowIndex++) {
			String separator = "";
			for (int columnIndex = 0; columnIndex < width; columnIndex++) {
				displayValue(out, separator, cells[rowIndex][columnIndex]);
				separator = "\t";
			}
			out.println();
		}
		if (out != System.out) {
			out.close();
		}
	}
	
	
	// === Private methods ==================================================
	
	private void processSheet(Sheet sheet, boolean hasHeadings) throws Exception {
	
		
		sheetName = sheet.getName().trim();

		
		// Width is the top row's length up to its last non-blank cell, and height is the first
		// column's length measured the same way. Example: three headings and five non-blank cells
		// down the first column give width 3 and, with headings, height 4.
		String[] topRow = getValues(sheet.getRow(0));
		String[] firstColumn = getValues(sheet.getColumn(0));
		
		// A sheet with nothing in its top row or first column is rejected.
		if (topRow.length == 0 || firstColumn.length == 0) {
			throw new Exception("No values in top row and/or first column in " + sheetName + " sheet");
		}
		
		width = topRow.length;
		height = firstColumn.length;
		String[] row;
		int startRowIndex = 0;
		
		if (hasHeadings) {
			headings = topRow;
			startRowIndex = 1;
			height -= 1;
		} else {
			headings = new String[width];
			for (int index = 0; index < headings.length; index++) {
				headings[index] = "Column " + (index + 1);
			}
		}
		cells = new String[height][width];
		int rowIndex;
		// rowIndex counts sheet rows, while rowIndex - startRowIndex indexes cells, so with
		// headings sheet row 1 fills cells[0].
		for (rowIndex = startRowIndex; rowIndex - startRowIndex < height; rowIndex++) {
			row = getValues(sheet.getRow(rowIndex));
			if (row.length == 0) {
				// A fully blank row stops reading. Rows from that one on are dropped from the table.
				height = rowIndex - startRowIndex;
				cells = Arrays.copyOf(cells, height);
				break;
			}
			// The row number in this message is the zero-based sheet row.
			if (row.length > width) {
				throw new Exception("Row " + rowIndex + " of " + sheetName + " sheet has " + row.length + " values - expected " + width);
			}
			for (int i = 0; i < width; i++) {
				cells[rowIndex - startRowIndex][i] = i < row.length ? row[i] : "";
			}
		}
		
		checkForDuplicateHeadings();
		trimAll();
	}
	
	
	/**
	 * Prints the delimiter, then the value with each embedded newline written as a backslash
	 * followed by n, so a value stays on one output line. Example: a, newline, b prints a\nb.
	 * split drops trailing empty pieces, so a trailing newline is not printed.
	 */
	private void displayValue(PrintStream out, String delimiter, String value) throws Exception {
		out.print(delimiter);
		String separator = "";
		for (String part : value.split("\n")) {
			out.print(separator + part);
			separator = "\\n"; // Newline prints as \n - allows reader to reconstruct multi-line value
		}
	}
	
	
	/**
	 * Keeps cells up to the last one whose trimmed contents are non-empty, and returns an empty
	 * array when every cell is blank. Blanks before that cell are kept as empty strings. Example:
	 * contents a, blank, b, blank give a, empty, b. Each kept value is trimmed and has carriage
	 * returns removed.
	 */
	private String[] getValues(Cell[] cells) throws Exception {
		int index = 0; 
		for (index = cells.length - 1; index >= 0; index--) {
			if (cells[index].getContents().trim().length() > 0) {
				break;
			}
		}
		if (index < 0) {
			return new String[0];
		}
		String[] values = new String[index + 1];
		while (index >= 0) {
			values[index] = cells[index].getContents().trim().replace("\r", "");	// Should strip off outer white space
			index--;
		}
		return values;
	}
	
	
	/**
	 * Calls trim on every cell, so each cell must be non-null by the time this runs.
	 */
	private void trimAll() {
		for (int rowNumber = 0; rowNumber < height; rowNumber++) {
			for (int columnNumber = 0; columnNumber < width; columnNumber++) {
				cells[rowNumber][columnNumber] = cells[rowNumber][columnNumber].trim();
			}
		}

	}
	
	
	/**
	 * Throws on two headings that are equal ignoring case, such as Name and name. Otherwise
	 * headingsTable ends up mapping each lowercase heading to its original form, replacing any
	 * earlier map; this is how getRowAsObject restores entries removed by checkHeadings.
	 */
	private void checkForDuplicateHeadings() throws Exception {
		headingsTable = new Hashtable<String, String>();
		for (String heading : headings) {
			if (headingsTable.containsKey(heading.toLowerCase())) {
				throw new Exception("Duplicate heading: " + heading);
			} else {
				headingsTable.put(heading.toLowerCase(), heading);
			}
		}
	}

}
