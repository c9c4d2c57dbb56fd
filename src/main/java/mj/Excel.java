package mj;

import java.io.File;
import java.util.ArrayList;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

/**
 * Inspects an Excel Workbook and reads its contents
 * (The name of this class does not refer to the Excel design function.)
 *
 * Current limitations:
 * 1) Only Excel 97 format files supported at present
 *
 */
public class Excel
	{
	/**
	 * Matches names ending ".xls" or ".xlsx", optionally followed by a "?query" suffix such as
	 * "book.xls?sheet=Totals".
	 */
	private static final String EXCEL_FILE_NAME_PATTERN		= "^.+\\.xlsx?(\\?.+)?$";
	/**
	 * Same pattern restricted to ".xlsx", used to reject the 2007 format while it is unsupported.
	 */
	private static final String EXCEL_2007_FILE_NAME_PATTERN	= "^.+\\.xlsx(\\?.+)?$";
	
	private static final boolean IS_2007_SUPPORTED	= false;
	
	/**
	 * Decides by file name only; the file is not opened or required to exist.
	 */
	public static boolean isExcelFile(File file) throws Exception
		{
		if (file == null)	{ throw new Exception("*** Uninitialised argument"); }
		
		return(isExcelFile(file.getName()));
		}
	
	/**
	 * Returns true only for ".xls" names (with an optional "?query" suffix); ".xlsx" names are
	 * refused, and a null or blank name throws.
	 */
	public static boolean isExcelFile(String filename) throws Exception
		{
		if ((filename == null) || (filename.trim().length() == 0)) { throw new Exception("*** Uninitialised argument"); }
		
		filename = filename.trim();
		if (!filename.matches(EXCEL_FILE_NAME_PATTERN))	{ return(false); }
		
		// Any ".xlsx" name is refused regardless of IS_2007_SUPPORTED, so changing that flag alone
		// does not enable the format.
		if (filename.matches(EXCEL_2007_FILE_NAME_PATTERN))	{ return(false); }
		
		return(true);
		}

	public static String getSheetName(File file, String sheetName) throws Exception
		{
		return(getSheetName(file.getPath(), sheetName));
		}
	
	/**
	 * Resolves a loosely typed sheet name to the exact name stored in the workbook. An empty or
	 * null name selects the first sheet.
	 */
	public static String getSheetName(String filename, String sheetName) throws Exception
		{
		String[] sheetNames	= getSheetNames(filename);
		
		if ((sheetNames == null) || (sheetNames.length == 0))	{ throw new Exception("*** Cannot locate any sheet in (" + filename + ")"); }
		if ((sheetName == null) || (sheetName.length() == 0))	{ return(sheetNames[0]); }
		
		// Matching ignores spaces and case, so "total sales" and "TotalSales" both match a sheet
		// named "Total Sales".
		String sheetNameWithoutSpaces	= sheetName.replace(" ", "");
		
		ArrayList<String> matches	= new ArrayList<String>();
		
		for (String name: sheetNames)
			{
			if (name.replace(" ", "").equalsIgnoreCase(sheetNameWithoutSpaces))	{ matches.add(name); }
			}
		
		if (matches.size() == 0)	{ throw new Exception("*** No sheet found in (" + filename + ") with name resembling (" + sheetName + ")"); }
		
		// Two sheets may differ only in spaces or case, in which case the request is ambiguous and
		// is refused rather than guessed.
		if (matches.size() > 1)	{ throw new Exception("*** More than one sheet found in (" + filename + ") with name resembling (" + sheetName + ")"); }
		
		return(matches.get(0));
		}
	
	public static boolean hasSheet(String filename, String sheetName) throws Exception
		{
		return(hasSheet(new File(filename), sheetName));
		}
	
	/**
	 * Unlike getSheetName, this comparison is exact and case sensitive.
	 */
	public static boolean hasSheet(File file, String sheetName) throws Exception
		{
		for (String name: getSheetNames(file))
			{
			if (name.equals(sheetName))	{ return(true); }
			}
		
		return(false);
		}
	
	/**
	* Retrieves the sheet names associated with the specified file
	*
	* @param	filename	Input Excel filename
	* @return	An array of sheet names (the array will always contain at least one element)
	* 
	* @exception Exception if an error occurs
	*/
	public static String[] getSheetNames(String filename) throws Exception
		{
		return(getSheetNames(new File(filename)));
		}
	
	/**
	* Retrieves the sheet names associated with the specified file
	*
	* @param	file	Input Excel file
	* @return	An array of sheet names (the array will always contain at least one element)
	* 
	* @exception Exception if an error occurs
	*/
	public static String[] getSheetNames(File file) throws Exception
		{
		// Only a lowercase-insensitive ".xls" extension is accepted here, with no "?query" suffix
		// allowed.
		if ((file == null) || (!file.exists()) || (!file.isFile()) || (!file.getName().toLowerCase().matches("^.+\\.xls$")))
			{ throw new Exception("*** Uninitialised or illegal argument(s)"); }
		
		Workbook workbook	= null;
		
		try	{ workbook	= Workbook.getWorkbook(file); }
		catch (Exception exception)	{ throw exception; }
		
		ArrayList<String> sheetNamesList	= new ArrayList<String>();
		
		for (Sheet sheet: workbook.getSheets())	{ sheetNamesList.add(sheet.getName()); }
		
		// The javadoc's "at least one element" guarantee rests on this check.
		if (sheetNamesList.size() == 0)	{ throw new Exception("*** No sheets found in " + file.getPath()); }
		
		String[] sheetNames	= new String[sheetNamesList.size()];
		
		sheetNames	= sheetNamesList.toArray(sheetNames);
		
		return(sheetNames);
		}
	
	/**
	* Returns the lines on the only or first sheet
	* 
	* Columns within rows are separated by a single tab ("\t") character.
	* 
	* @param	filename		Name of Excel Workbook
	* @return	An array of lines
	* 
	* @exception Exception if an error occurs
	*/
	public static String[] readLines(String filename) throws Exception
		{
		if ((filename == null) || (filename.trim().length() == 0))	{ throw new Exception("*** Uninitialised argument"); }
		
		filename	= filename.trim();
		
		int position	= filename.indexOf("?");
		
		if (position >= 0)
			{
			// A leading "?" would leave no file name and a trailing one no attribute, so both are
			// refused before parsing.
			if ((position == 0) || (position == (filename.length() - 1)))
				{ throw new Exception("*** Ill-formed filename (" + filename + ") - ? cannot be first or last character"); }
			
			ArrayList<AV> variables	= Utilities.parseHttpGetString(filename.substring(position + 1));
			
			// The suffix is stripped before the file is located, so later checks see only the bare
			// file name.
			filename	= filename.substring(0, position).trim();
			
			// Exactly one attribute is allowed; any other attribute, or more than one, falls
			// through to the exception below.
			if ((variables.size() == 1) && variables.get(0).getAttribute().toLowerCase().matches("^sheet(name)?$"))
				{
				String name		= variables.get(0).getAttribute().trim().toLowerCase();
				String sheetName	= variables.get(0).getValue().trim();
				
				return(readLines(filename, sheetName));
				}
			
			throw new Exception("*** Ill-formed filename (" + filename + ") - only sheet attribute allowed");
			}
		
		return(readLines(filename, "", -1));
		}
	
	/**
	* Returns the lines on the 'named' sheet
	* 
	* Columns within rows are separated by a single tab ("\t") character.
	* 
	* @param	filename		Name of Excel Workbook
	* @param	sheetName		Name of Sheet within Excel Workbook to be read or empty for first sheet
	* @return	An array of lines
	* 
	* @exception Exception if an error occurs
	*/
	public static String[] readLines(String filename, String sheetName) throws Exception
		{
		return(readLines(filename, sheetName, -1));
		}
	
	/**
	* Returns the lines on the first sheet
	* 
	* Columns within rows are separated by a single tab ("\t") character.
	* 
	* @param	filename		Name of Excel Workbook
	* @param	maximumLines	Maximum number of lines to return (negative implies all)
	* @return	An array of lines
	* 
	* @exception Exception if an error occurs
	*/
	public static String[] readLines(String filename, int maximumLines) throws Exception
		{
		return(readLines(filename, "", maximumLines));
		}
	
	/**
	* Returns the lines on the 'named; sheet
	* 
	* Columns within rows are separated by a single tab ("\t") character.
	* 
	* @param	filename		Name of file
	* @param	sheetName		Name of Sheet within Excel Workbook to be read or empty for first sheet
	* @param	maximumLines	Maximum number of lines to return (negative implies all)
	* @return	An array of lines
	* 
	* @exception Exception if an error occurs
	*/
	public static String[] readLines(String filename, String sheetName, int maximumLines) throws Exception
		{
		// The sheet name may be empty (first sheet) but not null.
		if ((filename == null) || (filename.length() == 0) || (sheetName == null))
			{ throw new Exception("*** Uninitialised argument(s)"); }
		
		// The located file is what gets read, while the extension check below still uses the name
		// as given.
		File file	= FileUtilities.findFile(filename);
		
		if (!file.exists())	{ throw new Exception("*** Cannot locate (" + filename + ")"); }
		
		if (!file.isFile())	{ throw new Exception("*** (" + filename + ") is not a file"); }
		
		if (!isExcelFile(filename))	{ throw new Exception("*** (" + filename + ") is not a supported Excel file"); }
		
		return(readLines(file, sheetName, maximumLines));
		}
	
	/**
	* Returns the lines on the only or first sheet
	* 
	* Columns within rows are separated by a single tab ("\t") character.
	* 
	* @param	file			Excel Workbook
	* @return	An array of lines
	* 
	* @exception Exception if an error occurs
	*/
	public static String[] readLines(File file) throws Exception
		{
		return(readLines(file, "", -1));
		}
	
	/**
	* Returns the lines on the first sheet
	* 
	* Columns within rows are separated by a single tab ("\t") character.
	* 
	* @param	file			Excel Workbook
	* @param	maximumLines	Maximum number of lines to return (negative implies all)
	* @return	An array of lines
	* 
	* @exception Exception if an error occurs
	*/
	public static String[] readLines(File file, int maximumLines) throws Exception
		{
		return(readLines(file, "", maximumLines));
		}
	
	/**
	* Returns the lines on the 'named; sheet
	* 
	* Columns within rows are separated by a single tab ("\t") character.
	* 
	* @param	file			Excel Workbook
	* @param	sheetName		Name of Sheet within Excel Workbook to be read
	* @return	An array of lines
	* 
	* @exception Exception if an error occurs
	*/
	public static String[] readLines(File file, String sheetName) throws Exception
		{
		return(readLines(file, sheetName, -1));
		}
	
	/**
	* Returns the lines on the 'named; sheet
	* 
	* Columns within rows are separated by a single tab ("\t") character.
	* 
	* @param	file			Excel Workbook
	* @param	sheetName		Name of Sheet within Excel Workbook to be read
	* @param	maximumLines	Maximum number of lines to return (negative implies all)
	* @return	An array of lines
	* 
	* @exception Exception if an error occurs
	*/
	public static String[] readLines(File file, String sheetName, int maximumLines) throws Exception
		{
		Sheet sheetToBeExtracted	= getSheet(file.getPath(), sheetName);
		
		return(extractSheet(sheetToBeExtracted, maximumLines));
		}
	
	public static String[] readColumn(String filename) throws Exception
		{
		return(readColumn(filename, "", "A"));
		}
	
	public static String[] readColumn(String filename, String sheetName) throws Exception
		{
		return(readColumn(filename, sheetName, "A"));
		}
	
	/**
	* Returns the value cells in the entire named column of the 'named' sheet
	*
	* The array will be terminated at the last non-empty row
	*
	* The first column is "A" etc
	* 
	* @param	filename		Name of Excel Workbook
	* @param	sheetName		Name of Sheet within Excel Workbook to be read or empty for first sheet
	* @param	column		Name of column
	* @return	An array of cell values
	* 
	* @exception Exception if an error occurs
	*/
	public static String[] readColumn(String filename, String sheetName, String column) throws Exception
		{
		// Column letters are trimmed and uppercased first, so " b " reads column B.
		Sheet sheet	= getSheet(filename, sheetName);
		
		column	= column.trim().toUpperCase();
		
		if (!column.matches("^[A-Z]+$"))	{ throw new Exception("*** Ill-formed column (" + column + ") - must be uppercase letters only"); }
		
		int columnNumber	= 0;
		
		// Column letters count from 1 ("A") upwards, so "Z" is followed by "AA"
		for (int i=0; i<column.length(); i++)
			{
			// Base-26 with digits 1 to 26: "A" = 1, "Z" = 26, "AA" = 26*26/26+1 = 27, "AB" = 28.
			// The decrement below makes it zero-based.
			columnNumber	= (columnNumber * 26) + (column.charAt(i) - 'A' + 1);
			}
		
		columnNumber--;
		
		// Width is taken from the first row only, so a column with values only below a shorter
		// first row is reported as empty.
		int numberOfColumns = sheet.getRow(0).length;
		
		if (numberOfColumns <= columnNumber)	{ throw new Exception("*** There are no values in column " + column + " on requested sheet in " + filename); }
		
		Cell[] rawCells	= sheet.getColumn(columnNumber);
		int last		= rawCells.length - 1;
		
		// Trailing cells that are blank after trimming are dropped; blank cells before the last
		// value are kept as empty strings.
		while ((last >= 0) && (rawCells[last].getContents().trim().length() == 0))	{ last--; }
		
		if (last < 0)	{ return(new String[0]); }
		
		String[] cells	= new String[last+1];
		
		for (int i=0; i<cells.length; i++)	{ cells[i]	= rawCells[i].getContents().trim(); }
		
		return(cells);
		}
	
	/**
	* Retrieve first sheet in Excel file
	* 
	* @param	filename	Filename of Excel Workbook
	* 
	* @return	First sheet in filename
	*
	* @exception Exception if an error occurs
	*/
	public static Sheet getSheet(String filename) throws Exception
		{
		return(getSheet(filename, ""));
		}
	
	/**
	* Retrieve named or first sheet in Excel file
	* 
	* @param	filename	Filename of Excel Workbook
	* @param	sheetName	Name of sheet in Excel Workbook or empty for first sheet
	* 
	* @return	Requested sheet in filename
	*
	* @exception Exception if an error occurs
	*/
	public static Sheet getSheet(String filename, String sheetName) throws Exception
		{
		// An empty sheet name selects the first sheet; otherwise matching is case insensitive but,
		// unlike getSheetName, spaces must match exactly.
		if ((filename == null) || (filename.length() == 0) || (sheetName == null))
			{ throw new Exception("*** Uninitialised argument(s)"); }
		
		Workbook workbook	= null;
		
		try	{ workbook	= Workbook.getWorkbook(new File(filename)); }
		catch (Exception exception)	{ throw exception; }
		
		Sheet sheetToBeExtracted	= null;
		String sheetNamesList		= "";
		String separator			= "";
		
		for (Sheet sheet: workbook.getSheets())
			{
			// The list of names seen so far is kept only for the error message when no sheet
			// matches.
			sheetNamesList	= sheetNamesList + separator + sheet.getName();
			separator		= ", ";
			
			if ((sheetName.length() == 0) || (sheet.getName().equalsIgnoreCase(sheetName)))
				{
				sheetToBeExtracted	= sheet;
				
				break;
				}
			}
		
		if (sheetToBeExtracted == null)
			{ throw new Exception("*** Sheet (" + sheetName + ") not found in " + sheetNamesList); }
		
		return(sheetToBeExtracted);
		}
	
	private static String[] extractSheet(Sheet sheet) throws Exception
		{
		return(extractSheet(sheet, -1));
		}
	
	/**
	 * Flattens a sheet into tab-separated lines, all padded to the widest row found so far. A
	 * negative maximumLines reads every row.
	 */
	private static String[] extractSheet(Sheet sheet, int maximumLines) throws Exception
		{
		int numberOfRows	= sheet.getColumn(0).length;		// use this with the first column in case it has blank rows subsequent to rows where other columns contain values
		int numberOfColumns	= sheet.getRow(0).length;			// use this width for the first row only in case the row has trailing blank cells
		
		// Determine maximum number of columns and rows (as opposed to the number on the first row)
		for (int i=1; i<numberOfColumns; i++)
			{
			if (sheet.getColumn(i).length > numberOfRows)	{ numberOfRows	= sheet.getColumn(i).length; }
			}
		
		// The row limit is applied here and again after any later widening below.
		if ((maximumLines >= 0) && (maximumLines < numberOfRows))	{ numberOfRows	= maximumLines; }
		
		ArrayList<String> lines	= new ArrayList<String>();
		
		for (int row = 0; row < numberOfRows; row++)
			{
			Cell[] cells	= sheet.getRow(row);
			
			// Cope with rows that have more columns than earlier ones
			if (cells.length > numberOfColumns)
				{
				// Determine maximum number of rows needed for the extra columns
				for (int k=numberOfColumns; k < cells.length; k++)
					{
					if (sheet.getColumn(k).length > numberOfRows)	{ numberOfRows	= sheet.getColumn(k).length; }
					}
				
				if ((maximumLines >= 0) && (maximumLines < numberOfRows))	{ numberOfRows	= maximumLines; }
				
				numberOfColumns	= cells.length;
				
				ArrayList<String> newLines	= new ArrayList<String>();
				
				// Need to extend diminished lines
				for (String line: lines)
					{
					String[] newRow	= new String[numberOfColumns];
					
					// String.split drops trailing empty strings, so "a\t\t" gives one part; the
					// loop below restores the missing fields as "".
					String[] parts	= line.split("\t");
					
					for (int k=0; k < numberOfColumns; k++)
						{ newRow[k] = (k < parts.length ? parts[k] : ""); }
					
					newLines.add(Utilities.join(newRow, "\t"));
					}
				
				lines	= newLines;
				}
			
			String[] values = new String[numberOfColumns];
			
			for (int column = 0; column < numberOfColumns; column++)
				{
				values[column]	= (column < cells.length ? cells[column].getContents() : "");
				}
			
			lines.add(Utilities.join(values, "\t"));
			}
		
		String[] linesArray	= new String[lines.size()];
		
		linesArray	= lines.toArray(linesArray);
		
		return(linesArray);
		}
	
	/**
	 * Builds a rectangular grid sized by the first row's width and the first column's height;
	 * cells outside that grid are ignored.
	 */
	private static String[][] extractCells(Sheet sheet) throws Exception
		{
		int numberOfColumns	= sheet.getRow(0).length;
		int numberOfRows	= sheet.getColumn(0).length;
		String[][] cellsAsStrings = new String[numberOfRows][numberOfColumns];
		
		for (int row = 0; row < numberOfRows; row++)
			{
			Cell[] cells	= sheet.getRow(row);
			String[] values = new String[numberOfColumns];
			
			for (int column = 0; column < numberOfColumns; column++)
				{
				if (column < cells.length)
					{ values[column] = cells[column].getContents(); }
				else
					{ values[column] = ""; }
				}
			
			cellsAsStrings[row] = values;
			}
		
		return(cellsAsStrings);
		}
	}
