/*
 * Reads a tab-separated file into columns of trimmed strings keyed by heading, with the first line
 * supplying the headings. It can write such columns back out or list rows that have empty
 * mandatory values. headings maps each zero-based column position that has a non-blank heading to
 * that heading, and values maps each heading to its list of values, one per data line. The
 * filename constructor fills both maps and sets numberOfRows; set replaces both maps without
 * touching numberOfRows.
 */
package mj;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class TableReader {

	private Hashtable<Integer, String> headings;						// column number, heading
	private Hashtable<String, ArrayList<String>> values;				// heading, all values for this heading
	private Hashtable<String, ArrayList<String>> diagnosticsLines;		// heading, corresponding line numbers in file for current value
	
	/**
	 * Stays -1 unless the filename constructor ran, and checkMandatoryValuesForColumns refuses to
	 * work while it is negative.
	 */
	private int numberOfRows = -1;
    
    
    /**
     * Only loads the named file, which checks its layout; any failure is passed to
     * Utilities.reportException.
     */
    public static void main(String[] argStrings) throws Exception {
    	
    	try {
        	
    		String[] requiredArguments = new String[] {"file_name"};
    		String[] optionalArguments = new String[] {};
    		ArgumentsManager.initialise(argStrings, requiredArguments, optionalArguments);
    		String filename = ArgumentsManager.get(requiredArguments[0]);
    		new TableReader(filename);

    	   	
    	} catch (Exception exception) {
    		Utilities.reportException(exception);
    	}
    }
    
    
    public TableReader() {
		headings = new Hashtable<Integer, String>();
		values = new Hashtable<String, ArrayList<String>>();
		diagnosticsLines = new Hashtable<String, ArrayList<String>>();	    		    	
    }
    
    
	public TableReader(String filename) throws Exception {

		headings = new Hashtable<Integer, String>();
		values = new Hashtable<String, ArrayList<String>>();
		diagnosticsLines = new Hashtable<String, ArrayList<String>>();

		if (filename == null || filename.length() == 0) {
			throw new Exception("*** Uninitialised argument");
		}
		String[] lines = TextFile.readStrings(filename);
		String heading;
		int columnNumber;
		int lastColumnNumber;
		int firstColumnNumber;
		
		if (lines == null || lines.length < 1) {
			throw new Exception("*** No lines read from (" + filename + ")");
		}
		
		columnNumber = -1;
		firstColumnNumber = -1;
		lastColumnNumber = -1;
		
		// Blank heading cells are skipped but still advance columnNumber, so positions line up
		// with the data lines. Example: a first line of empty, A, empty, B maps column 1 to A and
		// column 3 to B, with first column 1 and last column 3.
		for(String part : lines[0].split("\t")) {
			columnNumber++;
			if (part.trim().length() > 0) {
				heading = part.trim();
				headings.put(columnNumber, heading);
				values.put(heading, new ArrayList<String>());
				if (firstColumnNumber < 0) {
					firstColumnNumber = columnNumber;
				}
				lastColumnNumber = columnNumber;
			}

		}
		if (headings.size() == 0) {
			throw new Exception("*** No headings found in (" + filename + ")");
		}
		
		for (int i = 1; i < lines.length; i++) {		
			columnNumber = -1;
			String[] bits = lines[i].split("\t");
			// A column beyond the line's last value gets an empty string; values past
			// lastColumnNumber or under a blank heading are ignored. Example: with the headings
			// above, the line x, tab, y adds y to A and an empty string to B.
			for (int j = 0; j <= lastColumnNumber; j++) {
				if (j < bits.length) {
					if (headings.containsKey(j)) {
						values.get(headings.get(j)).add(bits[j].trim());
					}
				} else {
					if (headings.containsKey(j)) {
						values.get(headings.get(j)).add("");
					}	
				}

			}
		}
		
		// Check that all columns have same number of rows:
		numberOfRows = -1;
		for (int i = firstColumnNumber; i <= lastColumnNumber; i++) {
			if (headings.containsKey(i)) {
				if (numberOfRows < 0) {
					numberOfRows = values.get(headings.get(i)).size();
				} else if (numberOfRows != values.get(headings.get(i)).size()) {
					throw new Exception("*** Column: " + i + ", heading: " + headings.get(i) + ", has " + values.get(headings.get(i)).size() + " values - " + numberOfRows + " expected");
				}
				
			}
		}
	}
	
	
	public Hashtable<String, ArrayList<String>> getValues() throws Exception {
		return values;
	}
	
	
	/**
	 * Requires exactly one value list per heading entry. The lengths of the lists are not compared
	 * here, and numberOfRows keeps its old value.
	 */
	public void set(Hashtable<Integer, String> headings, Hashtable<String, ArrayList<String>> values) throws Exception {
		if (headings == null || headings.size() == 0 || values == null || values.size() == 0 || headings.size() != values.size()) {
			throw new Exception("*** Uninitialised argument(s)");
		}
		this.headings = headings;
		this.values = values;
	}
	
	
	public int getNumberOfRows() throws Exception {
		return numberOfRows;
	}
	
	
	/**
	 * Writes columns from the lowest to the highest heading key, and every position between them
	 * must have a heading, otherwise an exception names the missing column counted from 1. Rows
	 * are written while every column still has a value. The loop stops at the first row that no
	 * column reaches, and throws if only some columns reach it.
	 */
	public void write(File file) throws Exception {

		if (file == null) {
			throw new Exception("*** Uninitialised argument");
		}
		if (headings == null || headings.size() == 0 || values == null || values.size() == 0  || headings.size() != values.size()) {
			throw new Exception("*** Headings and/or values not initiaised");
		}
		// Find out the range of columns:
		int firstIndex = -1;
		int lastIndex = -1;
		Enumeration e = headings.keys();
		int key;
		while (e.hasMoreElements()) {
			key = (Integer)e.nextElement();
			if (firstIndex < 0 || key < firstIndex) {
				firstIndex = key;
			}
			if (lastIndex < 0 || key > lastIndex) {
				lastIndex = key;
			}
		}
		PrintStream out = new PrintStream(file);
		String line = "";
		String separator = "";
		for (int i = firstIndex; i <= lastIndex; i++) {
			if (!headings.containsKey(i)) {
				throw new Exception("*** Missing column " + (i + 1) + " when writing table");
			}
			line = line + separator + headings.get(i);
			separator = "\t";
		}	
		out.println(line);
		int row = 0;
		boolean allValuesInRow;
		boolean anyValuesInRow;
		while (true) {
			allValuesInRow = true;
			anyValuesInRow = false;
			for (int i = firstIndex; i <= lastIndex; i++) {
				if (values.get(headings.get(i)).size() > row) {
					anyValuesInRow = true;
				} else {
					allValuesInRow = false;
				}
			}
			if (allValuesInRow) {
				line = "";
				separator = "";
				for (int i = firstIndex; i <= lastIndex; i++) {
					line = line + separator + values.get(headings.get(i)).get(row);
					separator = "\t";
				}	
				out.println(line);
			} else {
				if (anyValuesInRow) {
					throw new Exception("*** Not all columns have the same number of values");
				} else {
					out.close();
					return;
				}
			}
			row++;
		}
	}
	
	
	public ArrayList<String> checkMandatoryValuesForColumns(String[] mandatoryColumns) throws Exception {
		if (mandatoryColumns == null) {
			throw new Exception("*** Uninitialised argument");
		}
		ArrayList<String> lines = new ArrayList<String>();
		if (numberOfRows < 0 || headings == null || headings.size() == 0 || values == null || values.size() == 0 ||  values.size() != headings.size()) {
			throw new Exception("*** Initialisation has not taken place, or has failed");
		}
		if (mandatoryColumns.length == 0) {
			return lines;
		}
		for (int i = 0; i < numberOfRows; i++) {
			for (String mandatoryColumn : mandatoryColumns) {
				if (values.get(mandatoryColumn).get(i).length() == 0) {
					lines.add("*** Row " + (i + 2) + " - no value for " + mandatoryColumn);
				}
			}
		}
		return lines;
	}

}
