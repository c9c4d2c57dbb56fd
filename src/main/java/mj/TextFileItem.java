package mj;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Scanner;

/**
 * This class represents a filename/item pairs, where the filename may also take a 
 * form that will be used as a URL and the item is an Excel worksheet name if the 
 * filename represents an Excel file, or a table name if it represents an SQLite file.
 */
public class TextFileItem implements IScalarTypesAccessorMethods  {
	/** For file-type files */
	public static			final String TYPE_FILE 					= "file";
	/** For Excel-type files */
	public static 			final String TYPE_EXCEL_FILE 			= "excel";
/** For Sqlite-type files */
	public static 			final String TYPE_SQLITE_FILE 			= "sqlite";
	/** For URL-type pseudo files */
	public static			final String TYPE_URL 					= "url";

	private static final String HTTP_PATTERN = "^https?://.+$";
	/**
	 * Tested against the first path segment only; "localhost" or dotted names like "example.org"
	 * match, while a bare word such as "data" does not.
	 */
	private static final String IP_PATTERN = "^(localhost|([A-Za-z0-9]+\\.)+[A-Za-z0-9]+)$";
	/**
	 * Matches the lower-cased query key, so "sheet", "Sheet" and "SHEETNAME" all select the Excel
	 * worksheet.
	 */
	private static final String SHEET_PATTERN = "^sheet(name)?$";
	private static final String TABLE_PATTERN = "^table$";
	private static final String DEFAULT_ITEM = "";
	
	private String filename = "";
	private String item = "";
	private String type = "";
	private static Scanner keyboard = new Scanner(System.in);
	
	/**
	 * Create an empty filename/item pair record
	 */
	public TextFileItem() {
	}
	
	/**
	 * Create an the filename/item pair record for the given filename (and default item)
	 * @param fileName - the non-null, non-blank filename
	 * @throws an Exception 
	 */
	public TextFileItem(String fileName) throws Exception {
		setFilename(fileName);
	}

	/**
	 * Create an the filename/item pair record for the given arguments
	 * @param fileName - the non-null, non-blank filename
	 * @param item - the non-null item relative to the filename
	 * @throws an Exception 
	 */
	public TextFileItem(String fileName, String item) throws Exception {
		// A placeholder is folded into a query string so that setFilename checks it like any other
		// qualifier; the item itself is stored afterwards, trimmed, so "&" or "=" in it is kept intact.
		String placeholder = (("" + item).trim().length() > 0) ? "item" : "";
		if (Excel.isExcelFile(fileName)) {
			fileName += "?sheet=" + placeholder;
		} else if (Sqlite.isSqliteFile(fileName)) {
			fileName += "?table=" + placeholder;
		} else {
			// A qualifier is only meaningful for Excel or SQLite files, so plain files and URLs
			// reject it here before any state is changed.
			throw new Exception("*** Cannot have qualifier (" + item + ") for (" + fileName + ")");
		}
		setFilename(fileName);
		this.item = ("" + item).trim();
	}
	
	/**
	 * Test whether the object has an item
	 * @return whether the object has an item or not
	 * @throws Exception if object is uninitialised
	 */
	public boolean hasItem() throws Exception {
		// An empty type means setFilename has never succeeded, since setType always assigns a
		// non-empty type.
		if (type == null || type.length() == 0) {
			throw new Exception("*** Uninitialised argument");
		}
		return (item.length() > 0);
	}
	
	/**
	 * Test whether the object is URL (not according to Java java.net.URL)
	 * @return whether or not the filename is a URL (meaning that it begins with http:// or https://)
	 * @throws Exception if object is uninitialised
	 */
	public boolean isUrl() throws Exception {
		return isURL();
	}

	/**
	 * Test whether the object is URL (not according to Java java.net.URL)
	 * @return whether or not the filename is a URL (meaning that it begins with http:// or https://)
	 * @throws Exception if object is uninitialised
	 */
	public boolean isURL() throws Exception {
		if (type == null || type.length() == 0) {
			throw new Exception("*** Uninitialised argument");
		}
		return type.equals(TYPE_URL);
	}
	
	/**
	 * @return the list of property names of this class and its sub- and super-classes 
	 */
	@Override
	public String[] getPropertyNames() throws Exception {
		String[] propertyNames = {
				"filename",					"item"
		};
		if (propertyNames.length > 0) {
			Utilities.checkProperties(getClass(), propertyNames);
		}
		return propertyNames;
	}

	/**
	 * @return the list of mandatory property names of this class and its sub- and super-classes 
	 */
	@Override
	public String[] getMandatoryPropertyNames() throws Exception {
		String[] mandatoryPropertyNames = {
				"filename"
		};
		if (mandatoryPropertyNames.length > 0) {
			Utilities.checkProperties(getClass(), mandatoryPropertyNames);
		}
		return mandatoryPropertyNames;
	}
	
	/**
	 * @return the list of optional property names of this class and its sub- and super-classes 
	 */
	@Override
	public String[] getOptionalPropertyNames() throws Exception {
		String[] optionalPropertyNames = {
				"item",						"type"
		};
		if (optionalPropertyNames.length > 0) {
			Utilities.checkProperties(getClass(), optionalPropertyNames);
		}
		return optionalPropertyNames;
	}
	
	/**
	 * Get the named property as a String 
	 * @param propertyName - the property name
	 * @return the string value of the named property
	 * @throws Exception if the named property is unknown
	 */
	@Override
	public String getAsString(String propertyName) throws Exception {
		if (propertyName == null) {
			throw new Exception("*** Uninitialised argument");
		}
		if (propertyName.equals("filename")) {
			return "" + filename;
		}
		if (propertyName.equals("item")) {
			return "" + item;
		}
		if (propertyName.equals("type")) {
			return "" + type;
		}
		throw new Exception("Unknown attribute: " + propertyName);
	}
	
	/**
	 * Set the named property value as a String 
	 * @param propertyName - the property name
	 * @param propertyValue - the String value of the named property
	 * @throws Exception if the named property is unknown or types are wrong
	 */
	@Override
	public void set(String propertyName, String propertyValue) throws Exception {
		if (propertyName == null || propertyValue == null) {
			throw new Exception("*** Uninitialised argument(s)");
		}
		if (propertyName.equals("filename")) {
			setFilename(propertyValue);
			return;
		}
		throw new Exception("Unknown attribute: " + propertyName);
	}
	
	/**
	 * Get the filename, which may be a URL, an Excel file, etc.
	 * @return the filename as a string
	 */
	public String getFilename() {
		return filename;
	}
	
	/**
	 * Set the filename 
	 * @param newFilename - the filename
	 * @throws Exception if empty string
	 */
	public void setFilename(String newFilename) throws Exception {
		if (newFilename == null || newFilename.trim().length() == 0) {
			throw new Exception("*** Uninitialised argument");
		}
		// Set data type (and clean up name somewhat)
		AV av = setType(newFilename);
		newFilename = av.getAttribute();
		String sheet = "";
		String table = "";
		// Create canonical filename/item item pair(s)
		String extra = "";
		String ampersand = "";
		// Without a "?" the value stays empty and no parsing happens, so sheet, table and extra
		// remain empty.
		if (av.getValue().length() > 0) {
			Hashtable<String,String> table1 = Utilities.parseHttpGetStringAsTable(av.getValue());
			// Hashtable order is unspecified, so the order of rebuilt extra parameters can differ
			// from the input order.
			for (Enumeration<String> e = table1.keys(); e.hasMoreElements(); ) {
				String key = e.nextElement();
				if (key.toLowerCase().matches(SHEET_PATTERN)) {
					// A second sheet key, e.g. "sheet=A&sheetname=B", is rejected rather than
					// overwritten.
					if (sheet.length() > 0) {
						throw new Exception("*** Ill-formed file name (" + newFilename + ")");
					}
					sheet = table1.get(key);
					// An empty value such as "?sheet=" is rejected, so a stored sheet is never
					// empty.
					if (sheet.length() == 0) {
						throw new Exception("*** Ill-formed file name (" + newFilename + ")");
					}
				} else if (key.toLowerCase().matches(TABLE_PATTERN)) {
					if (table.length() > 0) {
						throw new Exception("*** Ill-formed file name (" + newFilename + ")");
					}
					table = table1.get(key);
					if (table.length() == 0) {
						throw new Exception("*** Ill-formed file name (" + newFilename + ")");
					}
				} else {
					// Keys that are neither sheet nor table are kept verbatim to be re-attached to
					// URLs; for files they make the name ill-formed.
					extra += ampersand + key + "=" + table1.get(key);
					ampersand = "&";
				}
			}
			
		}
		String newItem = "";
		if (type.equals(TYPE_URL)) {
			// A URL keeps only the non-sheet, non-table parameters; sheet and table keys are
			// dropped and item stays empty.
			newFilename = newFilename + (extra.length() > 0 ? "?" + extra : "");
		} else if (type.equals(TYPE_FILE) && extra.length() > 0) {
			throw new Exception("*** Ill-formed file name (" + newFilename + ")");
		} else if (type.equals(TYPE_SQLITE_FILE)) {
			if (table.length() == 0) {
				throw new Exception("*** No table specified for SQLite file name (" + newFilename + ")");
			}
			if (sheet.length() > 0) {
				throw new Exception("*** Sheet specified for SQLite file name (" + newFilename + ")");
			}
			newItem = table;
		}
		// This is a separate if rather than else-if, but type holds exactly one value so at most
		// one branch sets newItem; extra parameters are not checked for Excel or SQLite files.
		if (type.equals(TYPE_EXCEL_FILE)) {
			if (table.length() > 0) {
				throw new Exception("*** Table specified for Excel file name (" + newFilename + ")");
			}
			if (sheet.length() == 0) {
				throw new Exception("*** No sheet specified for Excel file name (" + newFilename + ")");
			}
			newItem = sheet;
		}
		// Fields are assigned only after every check passes, so a rejected name leaves the
		// previous filename and item unchanged, although type has already been changed by setType.
		filename = newFilename;
		item = newItem;
	}
	
	/**
	 * Get the item, which is only set if the type is TYPE_EXCEL_FILE or TYPE_SQLITE_FILE
	 * @return the item as a string
	 */
	public String getItem() {
		return item;
	}
	
	/**
	 * Get the type, which can be TYPE_FILE, TYPE_URL, TYPE_EXCEL_FILE or TYPE_SQLITE_FILE only
	 * @return the type as a string
	 */
	public String getType() {
		return type;
	}
	
	/**
	 * Set the type for the given filename
	 */
	private AV setType(String newFilename) throws Exception {
		AV av = null;
		if (newFilename.contains("?")) {
			av = new AV(newFilename.trim(), '?');
		} else {
			av = new AV();
			av.setAttribute(newFilename.trim());
		}
		newFilename = av.getAttribute();
		// Cleared first so that a leftover type from an earlier call cannot affect the URL tests
		// below.
		type = "";
		if (newFilename.toLowerCase().matches(HTTP_PATTERN)) {
			type = TYPE_URL;
		}
		// If not a URL but the first path element looks like a host name and no file has that name, then treat as URL
		if (!type.equals(TYPE_URL)) {
			// A name without "/" gives one element and is never promoted to a URL, e.g.
			// "example.org" stays a file.
			String[] array = newFilename.split("/");
			if (array.length > 1) {
				if (array[0].matches(IP_PATTERN)) {
					File file = new File(array[0]);
					// A local file or directory with the host-like name takes priority, so
					// "data.dir/x.txt" stays a file when "data.dir" exists.
					if (!file.exists()) {
						type = TYPE_URL;	
						av.setAttribute("http://" + av.getAttribute());
						newFilename = av.getAttribute();
					}
				}
			}
		}
		if (!type.equals(TYPE_URL)) {
			type = TYPE_FILE;
			// SQLite is tested after Excel, so if both tests accepted a name the SQLite type would
			// win.
			if (Excel.isExcelFile(newFilename)) {
				type = TYPE_EXCEL_FILE;
			}
			if (Sqlite.isSqliteFile(newFilename)) {
				type = TYPE_SQLITE_FILE;
			}
		}
		return av;
	}
	
	/**
	 * Display the textually representation of the object on screen
	 * @throws Exception if the method fails
	 */
	public void display() throws Exception {
		display(System.out, "", "\t");
	}
			
	/**
	 * Display the textually representation of the object on screen
	 * @param firstLineIndent the first line indent
	 * @throws Exception if the method fails
	 */
	public void display(String firstLineIndent) throws Exception {
		display(System.out, firstLineIndent, firstLineIndent + "\t");
	}
			
	/**
	 * Display the textually representation of the object on screen
	 * @param firstLineIndent the first line indent
	 * @param followingLinesIndent the indent for the remaining lines
	 * @throws Exception if the method fails
	 */
	public void display(String firstLineIndent, String followingLinesIndent) throws Exception {
		display(System.out, firstLineIndent, followingLinesIndent);
	}
			
	/**
	 * Display the textually representation of the object on screen
	 * @param out the output stream
	 * @throws Exception if the method fails
	 */
	public void display(PrintStream out) throws Exception {
		display(out, "", "\t");
	}
			
	/**
	 * Display the textually representation of the object on screen
	 * @param out the output stream
	 * @param firstLineIndent the first line indent
	 * @throws Exception if the method fails
	 */
	public void display(PrintStream out, String firstLineIndent) throws Exception {
		display(out, firstLineIndent, firstLineIndent + "\t");
	}
			
	/**
	 * Display the textually representation of the object on screen
	 * @param out the output stream
	 * @param firstLineIndent the first line indent
	 * @param followingLinesIndent the indent for the remaining lines
	 * @throws Exception if the method fails
	 */
	public void display(PrintStream out, String firstLineIndent, String followingLinesIndent) throws Exception {
		ArrayList<String> displayLines = getDisplayLines(firstLineIndent, followingLinesIndent);
		for (String line : displayLines) {
			out.println(line);
		}
		return;			
	}
			
	/**
	 * Get the textually representation of the object 
	 * @return the list of Strings to be displayed
	 * @throws Exception if the method fails
	 */
	public ArrayList<String> getDisplayLines() throws Exception {
		return getDisplayLines("", "\t");
	}
			
	/**
	 * Get the textually representation of the object 
	 * @param firstLineIndent the first line indent
	 * @return the list of Strings to be displayed
	 * @throws Exception if the method fails
	 */
	public ArrayList<String> getDisplayLines(String firstLineIndent) throws Exception {
		return getDisplayLines(firstLineIndent, firstLineIndent + "\t");
	}
			
	/**
	 * Get the textually representation of the object 
	 * @param firstLineIndent the first line indent
	 * @param followingLinesIndent the indent for the remaining lines
	 * @return the list of Strings to be displayed
	 * @throws Exception if the method fails
	 */
	public ArrayList<String> getDisplayLines(String firstLineIndent, String followingLinesIndent) throws Exception {
		ArrayList<String> displayLines = new ArrayList<String>();
		displayLines.add(firstLineIndent + "Object is an instance of the " + this.getClass().getName() + " class");
		displayLines.add(firstLineIndent + "public attributes:");
		displayLines.add(followingLinesIndent + "Filename: " + filename);
		displayLines.add(followingLinesIndent + "Item: " + item);
		displayLines.add(followingLinesIndent + "Type: " + type);
		return displayLines;
	}

	/**
	 * @return a list of the individual public attributes as a string of comma-separated name-value pairs
	 */
	@Override
	public String toString() {
		String line = "";
		line = "filename:" + filename;
		line += ", item:" + item;
		line += ", type:" + type;
		return line;
	}
	
	/**
	 * @return a list of the individual public attributes as a HTTP Get-style string of name (with: attribute name)=value(url-encoded: HTTP Get parameter query) pairs
	 */
	public String toHttpString() throws Exception {
		String line = "";
		// The "" prefix makes the concatenation null-tolerant before encoding.
		line = "filename=" + Utilities.urlEncode("" + filename);
		line += "&item=" + Utilities.urlEncode("" + item);
		line += "&type=" + Utilities.urlEncode("" + type);
		return line;
	}
	
	/**
	 * @return a list of the individual public attributes as a string of delimiter-separated values
	 */
	public String toString(String delimiter) {
		String line = "";
		line = "" + filename;
		line += delimiter + item;
		line += delimiter + type;
		return line;
	}
	
}
