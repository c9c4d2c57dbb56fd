/*
 * Represents one claim that a concept is shown at a line or line range of a file, and builds such
 * claims from text. getClaims splits a "file: ranges; file: ranges" string into pieces and passes
 * each one, as a tilde-separated string, to the string constructor. That constructor validates the
 * string and derives the start line, end line and printable range. The other constructors, the
 * setters and the keyboard and tab-separated readers fill only the concept number, file name and
 * range text. toString, print, printf and the display overloads all report those same three
 * fields.
 */
package mj;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Scanner;

public class ConceptClaim {
    /**
     * Concept numbers are 1-based positions in AssignmentManager.getConcepts(); the string
     * constructor rejects any number larger than that list's size.
     */
    private int	conceptNumber = 0;

    private String	filename = "";
    
    /**
     * Printable range such as "5" or "5-8". The string constructor derives it from start and end,
     * while the setter and readers store it as given without touching start and end.
     */
    private String	linesRange = "";
    
    private int		startLineNumber = 0;
    private int		endLineNumber = 0;
    
    /**
     * Line of the concepts file the claim came from; only the string constructor sets it.
     */
    private int		conceptsFileLineNumber = 0;
    
    /**
     * Created on the first readFromKeyboard() call and reused by later calls on this object.
     */
    private Scanner keyboard = null;
    
    /**
     * Delegates with a concepts-file line number of 1.
     */
    public static ArrayList<ConceptClaim> getClaims(int conceptNumber, String conceptElements) throws Exception {
        return (getClaims(conceptNumber, conceptElements, 1));
    }
    
    /**
     * Each semicolon-separated element is "file: ranges", and each comma-separated range becomes
     * one claim. For example getClaims(3, "src\A.java: 5-8, 12", 7) builds claims from
     * "3~src/A.java~5~8~7" and "3~src/A.java~12~12~7". Empty elements and empty ranges are
     * skipped, while an element without a colon, a file name or ranges throws.
     */
    public static ArrayList<ConceptClaim> getClaims(int conceptNumber, String conceptElements, int conceptsFileNumber) throws Exception {
        if (conceptNumber < 0 || conceptElements == null || conceptElements.length() == 0) {
            throw new Exception("*** Uninitialised argument(s)");
        }
        ArrayList<ConceptClaim> conceptClaims = new ArrayList<ConceptClaim>();
        
        String[] parts = conceptElements.split(";");
        for (String part : parts) {
            // Backslashes become forward slashes first, so Windows-style paths end up in the same
            // form as the stored names.
            part = part.replace("\\", "/").trim();
            if (part.length() == 0) {
                continue;
            }
            int position = part.indexOf(":");
            if (position < 0 || position >= conceptElements.length() - 1 ) {
                throw new Exception("*** Ill-formed concept element (" + part + ")");
            }
            
            String filename = part.substring(0, position).trim().replace("\\", "/");
            if (filename.length() == 0) {
                throw new Exception("*** Ill-formed concept element (" + part + ")");
            }
            String rest = part.substring(position + 1).trim();
            if (rest.length() == 0) {
                throw new Exception("*** Ill-formed concept element (" + part + ")");
            }
            String[] bits = rest.split(",");
            for (String bit : bits) {
            	bit = bit.trim();
            	if (bit.length() == 0) {
            		continue;
            	}
            	// A bit without a hyphen is a single line, so start and end both take its whole
            	// text.
            	String firstLineNumber = bit;
            	String secondLineNumber = bit;
            	int hyphenPosition = bit.indexOf("-");
            	// A hyphen at the end ("5-") or at the start ("-8") is rejected. A hyphenPosition
            	// of -1 passes all three tests and keeps the single-line values.
            	if (hyphenPosition >= bit.length() - 1) {
                    throw new Exception("*** Ill-formed concept element (" + part + ")");
            	} else if (hyphenPosition == 0) {
                    throw new Exception("*** Ill-formed concept element (" + part + ")");
            	} else if (hyphenPosition > 0) {
            		firstLineNumber = bit.substring(0, hyphenPosition).trim();
            		secondLineNumber = bit.substring(hyphenPosition+1).trim();
            	}
	        	// Line numbers are passed as text here. The constructor then rejects non-numeric
	        	// or zero values, and ranges whose end precedes their start.
	        	ConceptClaim conceptClaim = new ConceptClaim(conceptNumber+ "~" + filename + "~" + firstLineNumber + "~" + secondLineNumber + "~"+conceptsFileNumber);
	        	conceptClaims.add(conceptClaim);
            }
        }
        return(conceptClaims);
    }
    
    public ConceptClaim() {
    	conceptNumber = 0;
    	filename = "";
    	linesRange = "";
    	startLineNumber = 0;
    	endLineNumber = 0;
    	conceptsFileLineNumber = 0;
    	keyboard=null;
    }
    
    /**
     * Expects "concept~file~start~end~conceptsFileLine", e.g. "3~src/A.java~5~8~7". The concept
     * number may be 0 or any string of digits, and the file name needs a dot followed by at least
     * one character. Each of the three line numbers needs a non-zero digit, so "0" fails but
     * "0012" passes and parses as 12.
     */
    public ConceptClaim(String claimString) throws Exception {
    	
    	String[] parts = claimString.split("~");
    	if (parts.length != 5) {
    		throw(new Exception("*** Ill-formed claim ("+claimString+") - should have 4 tildes ***"));
    	}
    	if (!parts[0].trim().matches("^[0-9][0-9]*$")) {
    		throw(new Exception("*** Ill-formed claim ("+claimString+") - illegal concept number ("+parts[0]+") ***"));
    	}
    	if (!parts[1].trim().matches("^.*\\..+$")) {
    		throw(new Exception("*** Ill-formed claim ("+claimString+") - illegal file name ("+parts[1]+" ***"));
    	}
    	if (!parts[2].trim().matches("^[0-9]*[1-9][0-9]*$")) {
    		throw(new Exception("*** Ill-formed claim ("+claimString+") - illegal start line number ("+parts[2]+") ***"));
    	}
    	if (!parts[3].trim().matches("^[0-9]*[1-9][0-9]*$")) {
    		throw(new Exception("*** Ill-formed claim ("+claimString+") - illegal end line number ("+parts[3]+") ***"));
    	}
    	if (!parts[4].trim().matches("^[0-9]*[1-9][0-9]*$")) {
    		throw(new Exception("*** Ill-formed claim ("+claimString+") - illegal concepts file line number ("+parts[4]+") ***"));
    	}
    	this.filename = parts[1].trim();
    	this.conceptNumber = Integer.parseInt(parts[0].trim());
    	this.startLineNumber = Integer.parseInt(parts[2].trim());
    	this.endLineNumber = Integer.parseInt(parts[3].trim());
    	this.conceptsFileLineNumber = Integer.parseInt(parts[4].trim());
    	this.linesRange = startLineNumber + (endLineNumber > startLineNumber ? "-" + endLineNumber : ""); // e.g. "5" or "5-8"

    	// This check runs after parsing, so AssignmentManager must already hold its concepts when
    	// a claim is built.
    	if (this.conceptNumber > AssignmentManager.getConcepts().size()) {
    		throw(new Exception("*** Ill-formed claim ("+claimString+") - illegal concept number ***"));
    	}
    	if (this.startLineNumber > this.endLineNumber) {
    		throw(new Exception("*** Ill-formed claim ("+claimString+") - end must not be before start ***"));
    	}
    }
    
    /**
     * Only the three displayed fields are set here; start, end and the concepts-file line keep
     * their default of 0.
     */
    public ConceptClaim(int conceptNumber, String filename, String linesRange) {
        this.conceptNumber = conceptNumber;
        this.filename = filename;
        this.linesRange = linesRange;
    }
    
    /**
     * Uses start and end rather than linesRange. Start 5 and end 8 give "src/A.java - Lines: 5-8",
     * and equal values of 12 give "src/A.java - Line: 12".
     */
    public String getFileAndLineDetails() {
		String details = getFilename() + " - Line";
		if (startLineNumber == endLineNumber) {
			details = details + ": " + startLineNumber;
		}
		else {
			details = details + "s: " + startLineNumber + "-" + endLineNumber;
		}
		return(details);
	}
    
    /**
     * Accepts only "conceptNumber", "filename" and "linesRange"; any other name throws. A
     * non-numeric concept number throws NumberFormatException from parseInt.
     */
    public void set(String attribute, String value) throws Exception {
    	if      (attribute.equals("conceptNumber")) {
    		setConceptNumber(Integer.parseInt(value));
    		return;
    	} 
    	else if (attribute.equals("filename")) {
    		setFilename(value);
    		return;
    	} 
    	else if (attribute.equals("linesRange")) {
    		setLinesRange(value);
    		return;
    	} 
    	
    	throw(new Exception("Unknown attribute: "+attribute));
    }

	public int getConceptNumber() {
		return conceptNumber;
	}

	public void setConceptNumber(int conceptNumber) {
		this.conceptNumber = conceptNumber;
	}

	public String getFilename() {
		// Returns a slash-normalised copy without changing the field, so display, printf and
		// toString show the name exactly as stored.
		return filename.replace("\\", "/");
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getLinesRange() {
		return linesRange;
	}

	public void setLinesRange(String linesRange) {
		this.linesRange = linesRange;
	}
	
	public int getStartLineNumber() {
		return startLineNumber;
	}

	public int getEndLineNumber() {
		return endLineNumber;
	}
	
	public void print() {
		System.out.print(toString());
	}
	
	public void println() {
		System.out.println(toString());
	}
	
	/**
	 * The format string receives, in order, the concept number, the file name and the range text,
	 * e.g. "%d %s %s".
	 */
	public void printf(String formatString) {
		System.out.printf(formatString, conceptNumber, filename, linesRange);
	}
    
    public void readFromKeyboard() throws Exception {
        if (keyboard == null) {
            keyboard = new Scanner(System.in);
        }
        readFromKeyboard(keyboard);
    }
    
    /**
     * Reads three whole lines: concept number, file name, then range. A non-integer first line
     * throws before any field changes. Start and end are left as they were.
     */
    public void readFromKeyboard(Scanner keyboard) throws Exception {
        System.out.print("Enter ConceptClaim Concept number (an int) > ");
        String conceptNumberString = keyboard.nextLine();
                int conceptNumber = Integer.parseInt(conceptNumberString);
        setConceptNumber(conceptNumber);
        
        System.out.print("Enter ConceptClaim Filename (a String) > ");
        filename = keyboard.nextLine();
        
        System.out.print("Enter ConceptClaim Lines range (a String) > ");
        linesRange = keyboard.nextLine();
    }
    
    /**
     * Consumes one line split on tabs and ignores any fields beyond the third. A line with fewer
     * than three fields throws without changing the object.
     */
    public void readFromFile(Scanner in) throws Exception {
        String[] parts = in.nextLine().split("\t");
        if (parts.length < 3) {
        	throw(new Exception("Line should have 3 parts, but has only "+parts.length+" parts"));
        }
                  
        String conceptNumberString = parts[0];
        int conceptNumber = Integer.parseInt(conceptNumberString);
        setConceptNumber(conceptNumber);
                           
        filename = parts[1];
        
        linesRange = parts[2];
    }
    
    public void display() throws Exception {
        display(System.out, "", "\t");
    }
    
    /**
     * Following lines are indented one tab deeper than the first.
     */
    public void display(String firstLineIndent) throws Exception {
        display(System.out, firstLineIndent, firstLineIndent+"\t");
    }
    
    public void display(String firstLineIndent, String followingLinesIndent) throws Exception {
        display(System.out, firstLineIndent, followingLinesIndent);
    }
    
    public void display(PrintStream out) throws Exception {
        display(out, "", "\t");
    }
    
    public void display(PrintStream out, String firstLineIndent) throws Exception {
        display(out, firstLineIndent, firstLineIndent+"\t");
    }
    
    /**
     * Every display overload ends here. The defaults are System.out, no first-line indent, and
     * following lines one tab deeper than the first.
     */
    public void display(PrintStream out, String firstLineIndent, String followingLinesIndent) throws Exception {
        out.println(firstLineIndent+"Object is an instance of the "+getClass().getName()+" class");
        out.println(firstLineIndent+"public attributes:");
        out.println(followingLinesIndent+"Concept number: "+conceptNumber);
        out.println(followingLinesIndent+"Filename: "+filename);
        out.println(followingLinesIndent+"Lines range: "+linesRange);
    }
    
    @Override
    public String toString() {
        return("conceptNumber:" + conceptNumber + ", filename:" + filename + ", linesRange:" + linesRange);
    }
    
   /**
    * Demonstration that prints the default values, fills the claim from standard input, then
    * prints it with toString and display.
    */
   public static void main(String args[]) throws Exception {
       ConceptClaim conceptClaim = new ConceptClaim();
       System.out.println("Initial values:\n\t"+conceptClaim.toString());
       Scanner keyboard = new Scanner(System.in);
       conceptClaim.readFromKeyboard(keyboard);
       System.out.println("Final values:\n\t"+conceptClaim.toString());
       System.out.println("Using the display method");
       conceptClaim.display("\t");
    }
}
