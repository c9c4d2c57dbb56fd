/*
 * Removes comments and blank lines from a Java, C# or PHP file and prints the file before and
 * after. processLines walks each line one character at a time with a small state machine over
 * string literals, block comments and line comments. It tracks brace depth and records
 * identifier-like words found below class-body depth into a static table, which
 * getPotentialVariableNames exposes. main resets all static fields before it starts, and
 * processLines fills a map from each kept line's 1-based position to its source line number.
 */
package mj;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

public class CommentsStripperApp {
	
	private static ArrayList<String> filesNames = new ArrayList<String>();
	private static Hashtable<String,ArrayList<String>> filesLines = new Hashtable<String,ArrayList<String>>();
	
	private static String extensionsList = "";
	private static Hashtable<String,String> selectedExtensions = new Hashtable<String,String>();
	
	private static boolean includeComments = true;
	
	private static String outputPrefix = "File";
	private static String outputStylesPrefix = "filesViewer";
	
	/**
	 * Each key is stored as its own value, so the table works as a set of words.
	 */
	private static Hashtable<String,String> potentialVariableNames = new Hashtable<String,String>();
	
	public static void main(String[] args) throws Exception {
		
		// Resetting every static field here means a second call to main in the same JVM does not
		// see anything left over from an earlier run.
		filesNames = new ArrayList<String>();
		filesLines = new Hashtable<String,ArrayList<String>>();
		extensionsList = "";
		selectedExtensions = new Hashtable<String,String>();
		includeComments = true;
		outputPrefix = "File";
		outputStylesPrefix = "filesViewer";
		potentialVariableNames = new Hashtable<String,String>();
		try {
			String[] requiredArguments = {"filename"};
			String[] optionalArguments = {};
			ArgumentsManager.initialise(args,requiredArguments,optionalArguments);
			String filename = ArgumentsManager.get(requiredArguments[0]);

			File file = new File(filename);
			if (!file.exists()) {
				throw new Exception("*** Cannot locate " + filename + " ***");
			}
			if (!file.isFile() ) {
				throw new Exception("*** " + filename + " is not a file ***");
			}
			// Only names ending in .java, .cs or .php pass, compared case-insensitively.
			if (!isSourceCode(file)) {
				throw new Exception("*** " + filename + " is not a sourc file ***");
			}
			String[] lines = TextFile.readLines(filename);
			if (lines == null || lines.length == 0) {
				throw new Exception("*** No lines read from " + filename + " ***");
			}
			Hashtable<Integer,Integer> linesIndex = new Hashtable<Integer,Integer>();
			// Passing true drops // comments entirely instead of copying them into the output.
			ArrayList<String> strippedLines = CommentsStripperApp.processLines(lines,linesIndex,true);
			for (String line : lines) {
				System.out.println(line);
			}
			System.out.println();
			System.out.println("+++++ abcdef Stripped Content abcdef +++++");
			for (String line : strippedLines) {
				System.out.println(line);
			}
		}
		catch (Exception e) {
			Utilities.reportException(e);
		}
	}
	
	public static Hashtable<String,String> getPotentialVariableNames() {return potentialVariableNames;}
	
	/**
	 * Names with no dot, or ending in a dot, fail before the lowercased extension is compared; for
	 * example A.JAVA passes and Makefile fails.
	 */
	public static boolean isSourceCode(File file) throws Exception  {
		if (!file.isFile()) {
			return false;
		}
		int dotPosition = file.getName().lastIndexOf(".");
		if (dotPosition < 0 || dotPosition == file.getName().length()-1) {
			return false;
		}
		String extension = file.getName().substring(dotPosition+1).toLowerCase();
		if (extension.matches("^(java|cs|php)$")){
			return true;
		}
		return false;
	}
	
	// Strips out comments and blank lines, collecting potential variable names along the way
	public static ArrayList<String> processLines(String[] fileLines,Hashtable<Integer,Integer> linesIndex,boolean removeLineComments) {
		// A null map is replaced by a local one, so callers may pass null and the line mapping is
		// simply discarded.
		if (linesIndex == null) {
			linesIndex = new Hashtable<Integer,Integer>();
		}
		ArrayList<String> lines = new ArrayList<String>();
		// Empty input returns before the word table is replaced, so the table from the previous
		// call stays in place.
		if (fileLines.length == 0) {
			return lines;
		}
		potentialVariableNames = new Hashtable<String,String>();
		int numberOfJavaDocCommentsSinceLastFlush = 0;
		
		// variables for element (comment, quotation) detection
		boolean inMultilineComment = false;
		boolean inQuotes = false;
		int lengthOfMultiLineComment = 0;
		boolean inJavaDocComment = false;
		boolean classLineDetected = false;
		int blockCounter = 0; // A class body is at block level 1
		int maxBlockCounter = 0;
		
		int lineNumber = 0;
		for (String line : fileLines) {
			lineNumber++;
			char previousChar = ' ';
			String outputLine = "";
			// A string literal is never carried past a line end, but the block-comment state below
			// does carry over to the next line.
			inQuotes = false; // Need to reset per line
			for (int i=0;i<line.length();i++) {
				char thisChar = line.charAt(i);
				if (inQuotes) {
					// A backslash before a quote keeps the literal open, so the quote in the
					// middle of "a\"b" does not end it.
					if (thisChar == '"' && previousChar != '\\') {
						inQuotes = false;
					}
					previousChar = thisChar;
					outputLine += thisChar;
				}
				else if (inMultilineComment) {
					if (thisChar == '/' && previousChar == '*'){
						lengthOfMultiLineComment = 0;
						inMultilineComment = false;
						previousChar = ' ';
					}
					else {
						previousChar = thisChar;
						lengthOfMultiLineComment += 1;
					}
				}
				else {
					// We know we are at the top level, not in a quotation or a comment
					// A quote directly after ' or \ belongs to a character literal, not a string
					if (thisChar == '"' && previousChar != '\'' && previousChar != '\\') {
						inQuotes = true;
						previousChar = thisChar;
						outputLine += thisChar;
					}
					else if (thisChar == '/' && previousChar == '/') { // Line comment
						if (removeLineComments) {
							// The first slash was already appended as ordinary text, so it is cut
							// off. In the else branch, the text from the second slash onward is
							// appended, which restores the full "//..." comment.
							outputLine = outputLine.substring(0,outputLine.length()-1);
							break; // Cause the loop to go to the next line and abandon this one
						}
						else {
							outputLine +=  line.substring(i);
							break; // Cause the loop to go to the next line and abandon this one
						}
					}
					else if (thisChar == '*' && previousChar == '/') {
						if (i < line.length()-1 && line.charAt(i+1) == '*') {
							inJavaDocComment = true;
							numberOfJavaDocCommentsSinceLastFlush += 1;
							switch (blockCounter) {
							case 2:
								break;
							}
						}
						else {
							inJavaDocComment = false;
						}
						lengthOfMultiLineComment = line.length() - i;
						inMultilineComment = true;
						outputLine = outputLine.substring(0,outputLine.length()-1);
						previousChar = ' ';
					}
					else {
						// Braces inside literals and comments never reach this branch, so only
						// braces in code change the depth.
						if (thisChar == '{') {
							if (++blockCounter > maxBlockCounter) {
								maxBlockCounter = blockCounter;
							}
						}
						if (thisChar == '}') {
							blockCounter -= 1;
						}
						outputLine += thisChar;
						previousChar = thisChar;
					} 
				}
			}
			// Here we have finished processing the line
			String noStringLiteralsLine = stripQuotes(outputLine);
			// Depth is checked after the whole line has been read, so the line's own braces
			// already count.
			if (blockCounter == 0 && noStringLiteralsLine.contains(" class ")){
				String[] words = noStringLiteralsLine.split(" ");
				String className = "";
				for (int i=0;i<words.length;i++) {
					if (words[i].equals("class") && i < words.length-1) {
						className = words[i+1];
						break;
					}
				}
			}
			// At depth 1, a line with "(" after its first character and no "=" is treated as a
			// header. For "\tpublic void run() {" the pieces before "(" are "\tpublic", "void" and
			// "run", and the backward scan stops at "void".
			if (blockCounter == 1 && noStringLiteralsLine.indexOf("(") > 0 && noStringLiteralsLine.indexOf("=") < 0){
				int openBracketPosition = noStringLiteralsLine.indexOf("(");
				String[] parts = noStringLiteralsLine.substring(0,openBracketPosition).split(" ");
				String methodName = "";
				for (int i=parts.length-2; methodName.length() == 0 && i>=0; i--) {
					methodName = parts[i].trim();
				}
				if (methodName.length() > 0) {
					int closeBracketPosition = noStringLiteralsLine.length()-1;
					// Only look at the parameters when a ")" follows the "("
					if (noStringLiteralsLine.indexOf(")") >= noStringLiteralsLine.indexOf("(")) {
						closeBracketPosition = noStringLiteralsLine.indexOf(")");
						// Now I should be able to strip out the parameters
						for (String parameter : noStringLiteralsLine.substring(openBracketPosition+1,closeBracketPosition).split(",")) {
							// The parameter text is split on non-word characters and scanned from
							// the end for a piece that starts with a letter; "String[] args"
							// splits into "String", "", "" and "args", giving "args".
							String[] bits = parameter.trim().split("\\W");
							if (bits.length > 1) {
								String parameterName = bits[bits.length-1];
								for (int i=bits.length-1; !parameterName.matches("^[A-Za-z].*$") && i>=0; i--) {
									parameterName = bits[i];
								}
							}
						}
					}
				}
			}
			// Inside deeper blocks, every word that passes the leading-character pattern is
			// stored, keywords included; "int count = total;" stores int, count and total.
			if (blockCounter > 1 && noStringLiteralsLine.trim().length() > 0){
				String[] parts = noStringLiteralsLine.split("\\W");
				boolean exit = false;
				for (String part : parts) {
					part = part.trim();
					if (part.length() == 0 || !part.matches("^[a-zA-z].*$")) {
						continue;
					}
					if (!potentialVariableNames.containsKey(part)) {
						potentialVariableNames.put(part,part);
					}
				}
				if (exit) {
					System.exit(0);
				}
			}
			if (outputLine.trim().length() > 0) { // Don't even save blank lines
				lines.add(outputLine);
				linesIndex.put(lines.size(),lineNumber);
			}
		}
		return lines;
	}
	
	
    // Strip string literals
    public static String stripQuotes(String line) {
    	// Escaped quotes become plain quotes, and a trailing quote gets a space after it so that
    	// split keeps a piece after it. Only even-indexed pieces, which lie outside the quotes,
    	// are kept and joined with spaces; for example x = "a" + y; keeps "x = " and " + y;".
    	if (line.indexOf("\"") < 0) {
    		return line;
    	}
    	line = line.replace("\\\"","\"");
    	if (line.endsWith("\"")) {
    		line += " ";
    	}
    	String[] parts = line.split("\"");
    	String outputLine = parts[0];
    	for (int i=2; i<parts.length; i+=2) {
    		outputLine += " " + parts[i];
    	}
    	return outputLine;
    }
	
}
