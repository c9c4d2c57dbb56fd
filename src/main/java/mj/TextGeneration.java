package mj;

import java.util.ArrayList;
import java.util.Scanner;

/**
 * The text generation object encapsulates text in the form of text-lines coded as ArrayList<String> objects
 */
public class TextGeneration {
	private ArrayList<String> lines		= new ArrayList<String>();
	private ArrayList<String> htmlLines	= new ArrayList<String>();
	private Scanner keyboard = null;
	
	/**
	 * Create an empty text generation object
	 */
	public TextGeneration() {
	}
	
	/**
	 * Create a non-empty text generation object with the given lines and corresponding HTML-adjusted lines
	 */
	public TextGeneration(ArrayList<String> lines, ArrayList<String> htmlLines) {
		// The lists are stored by reference, so later changes by the caller show up here and the
		// reverse also holds.
		this.lines		= lines;
		this.htmlLines	= htmlLines;
	}
	
	/**
	 * Get the lines of the text generation object
	 * @return all lines of the text generation object
	 */
	public ArrayList<String> getLines() {
		return lines;
	}
	
	/**
	 * Get the lines of the text generation object
	 * @return all lines of the text generation object, formatted as an array of strings
	 */
	public String[] getLinesAsArray() {
		String[] array = new String[lines.size()];
		// toArray fills the presized array when it fits, so the result has exactly lines.size()
		// entries.
		array = lines.toArray(array);
		return array;
	}
	
	/**
	 * Add a line to lines
	 */
	public void addLine(String line) {
		// Only the plain lines grow; the HTML lines are kept separately and nothing keeps the two
		// lists the same length.
		lines.add(line);
	}
	
	/**
	 * Set the lines of the text generation object
	 */
	public void setLines(ArrayList<String> lines) {
		// Replaces the list reference without copying; passing null makes later calls to addLine
		// and toString throw.
		this.lines		= lines;
	}
	
	/**
	 * Get the HTML-adjusted lines of the text generation object
	 * @return all HTML-adjusted lines of the text generation object
	 */
	public ArrayList<String> getHtmlLines() {
		return htmlLines;
	}
	
	/**
	 * Get the HTML-adjusted lines of the text generation object
	 * @return all HTML-adjusted lines of the text generation object, formatted as an array of strings
	 */
	public String[] getHtmlLinesAsArray() {
		String[] array = new String[htmlLines.size()];
		array = htmlLines.toArray(array);
		return array;
	}
	
	/**
	 * Add a line to the HTML-adjusted lines
	 */
	public void addHtmlLine(String line) {
		htmlLines.add(line);
	}
	
	/**
	 * Set the HTML-adjusted lines of the text generation object
	 */
	public void setHtmlLines(ArrayList<String> htmlLines) {
		// Stored by reference, like setLines; a null list makes addHtmlLine and
		// getHtmlLinesAsArray throw.
		this.htmlLines	= htmlLines;
	}
	
	/**
	 * @return a list of the individual attributes as a string of comma-separated name-value pairs
	 */
	@Override
	public String toString() {
		String line = "";
		line = "lines:" + lines.toString();
		line += ", htmlLines:" + htmlLines.toString();
		return line;
	}
	
	/**
	 * @return a list of the individual attributes as a string of delimiter-separated values
	 */
	public String toString(String delimiter) {
		String line = "";
		line += lines.toString();
		line += delimiter + htmlLines.toString();
		return line;
	}
	
}
