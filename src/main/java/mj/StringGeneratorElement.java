package mj;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Random;
import java.util.Scanner;

/**
 * A node in a generator tree. firstChild is repeated as a body, and nextSibling is appended after
 * it, so one generate() call on the root walks the whole tree.
 */
public class StringGeneratorElement {

	// Private constants
	private static final String UPPER_SEQUENCE = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private static final String LOWER_SEQUENCE = "abcdefghijklmnopqrstuvwxyz";
	private static final String DIGIT_SEQUENCE = "0123456789";
	private static final String[] SEQUENCES = { UPPER_SEQUENCE, LOWER_SEQUENCE, DIGIT_SEQUENCE };

	// Private class attributes
	private static final Random random = new Random();

	// Private attributes
	private StringGeneratorElement firstChild = null;
	private StringGeneratorElement nextSibling = null;
	private boolean terminal = false;
	private String characters = "";
	private StringGeneratorCollection collection = null;
	private ArrayList<StringGeneratorElementOption> options = null;
	private int minimumRepetitions = 0;
	private int maximumRepetitions = 0;
	private String errorMessage = "";
	private Scanner keyboard = null;

	// CONSTRUCTORS

	public StringGeneratorElement() {

	}

	// ALTERNATIVE CONSTRUCTOR

	public StringGeneratorElement(StringGeneratorElement firstChild, StringGeneratorElement nextSibling,
			boolean terminal, String characters, final int minimumRepetitions, final int maximumRepetitions)
			throws Exception {

		setFirstChild(firstChild);
		setNextSibling(nextSibling);
		setTerminal(terminal);
		setCharacters(characters);
		setMinimumRepetitions(minimumRepetitions);
		setMaximumRepetitions(maximumRepetitions);

	}

	// PUBLIC METHODS

	/**
	 * @return
	 */
	public String generate() throws Exception {

		// Initialise the element string
		String string = getOneCharacterComponent();

		// Determine the number of repetitions required
		int numberOfRepetitions = getMinimumRepetitions();
		// The repetition count is drawn uniformly from the inclusive range min..max. For example,
		// min 2 and max 5 gives nextInt(4) + 2, which is 2 to 5.
		numberOfRepetitions += (getMaximumRepetitions() > getMinimumRepetitions() ? random
				.nextInt(getMaximumRepetitions() - getMinimumRepetitions() + 1) : 0);

		// Generate the initial part of the string for this element
		if (firstChild != null) {
			for (int i = 0; i < numberOfRepetitions; i++) {
				string += firstChild.generate();
			}
		}

		// Generate the final part of the string
		if (nextSibling != null) string += nextSibling.generate();

		return string;

	}

	/**
	 * @return
	 */
	public String getOneCharacterComponent() throws Exception {

		// Determine the number of repetitions required
		int numberOfRepetitions = minimumRepetitions
				+ (maximumRepetitions > minimumRepetitions ? random
						.nextInt(maximumRepetitions - minimumRepetitions + 1) : 0);

		// Initialise the new string
		String string = "";

		// Check for availability of options
		if (options != null) {
			// A non-null options list takes priority over both collection and characters. The
			// element's own repetition count is not applied to the chosen option.
			if (options.size() == 0) throw new Exception("*** No options available, yet options is not null");

			// Generate a random number between 0.00 and 99.99 inclusive
			double value = random.nextInt(10000) / 100.0;

			// Identify the option whose percentage range includes this value
			double cumulative = 0.0;
			// This serves as the fallback when the percentages total less than the drawn value:
			// the option with the largest percentage is then chosen. On a tie, the first of the
			// tied options wins.
			double largest = -1.0;
			int indexLargest = -1;
			int index = -1;
			StringGeneratorElement selectedElement = null;
			for (StringGeneratorElementOption option : options) {
				index++;
				// Track the option with the largest percentage
				if (option.getPercentage() > largest) {
					largest = option.getPercentage();
					indexLargest = index;
				}
				// Update the cumulative percentage
				cumulative += option.getPercentage();
				// Does this option's percentage range include the value?
				if (cumulative >= value) {
					// Identify the selected element and exit
					selectedElement = option.getElement();
					break;
				}
			}

			// Check if no element was found, due to percentages totalling less than 100
			if (selectedElement == null) {
				selectedElement = options.get(indexLargest).getElement();
			}

			// Generate the part
			return selectedElement.generate();
		}

		// Check for availability of a collection
		if (collection != null) {
			// Generate the part
			for (int i = 0; i < numberOfRepetitions; i++) {
				// Each repetition advances the shared collection's cursor, so elements that use
				// the same collection see consecutive entries.
				string += collection.next();
			}
			return string;
		}

		// Check for availability of some specified characters
		if (characters == null || characters.length() == 0) return ""; // It's okay for there to be no specified
																	   // characters
		for (int i = 0; i < numberOfRepetitions; i++) {
			if (characters.length() == 1) {
				// Append the only character
				string += characters;
			} else {
				// Randomly pick one of the characters
				string += characters.charAt(random.nextInt(characters.length()));
			}
		}

		// Return the generated part
		return string;

	}

	/**
	 * @return
	 */
	public boolean isInitialised() {

		// Both bounds must be non-zero, so an element with a minimum of 0 is never reported as
		// initialised, even after a valid setRepetitions(0, n).
		if (minimumRepetitions == 0 || maximumRepetitions == 0) return false;

		return true;

	}

	// GETTER and SETTER METHODS

	/**
	 * @return
	 */
	public StringGeneratorElement getFirstChild() {

		return firstChild;

	}

	/**
	 * @param firstChild
	 * @throws Exception
	 */
	public void setFirstChild(StringGeneratorElement firstChild) throws Exception {

		this.firstChild = firstChild;

	}

	/**
	 * @return
	 */
	public StringGeneratorElement getNextSibling() {

		return nextSibling;

	}

	/**
	 * @param nextSibling
	 * @throws Exception
	 */
	public void setNextSibling(StringGeneratorElement nextSibling) throws Exception {

		this.nextSibling = nextSibling;

	}

	/**
	 * @return
	 */
	public boolean getTerminal() {

		return terminal;

	}

	/**
	 * @return
	 */
	public boolean isTerminal() {

		return terminal;

	}

	/**
	 * @param terminal
	 * @throws Exception
	 */
	public void setTerminal(boolean terminal) throws Exception {

		this.terminal = terminal;

	}

	/**
	 * @return
	 */
	public String getCharacters() {

		return characters;

	}

	/**
	 * @param characters
	 * @throws Exception
	 */
	public void setCharacters(String characters) throws Exception {

		// Check for null
		if (characters == null) {
			this.characters = null;
			return;
		}

		// Scan for sub-strings such as A-Z and replace them with the individual characters
		String string = ""; // The string being 'built'
		char thisChar;
		char previousChar;
		char nextChar;
		for (int i = 0; i < characters.length(); i++) {
			// Initialise character variables
			thisChar = characters.charAt(i);
			// A space stands in for a missing neighbour at either end. Because a space is not in
			// any sequence, a leading or trailing '-' with no backslash before it throws.
			previousChar = (i == 0 ? (char)32 : characters.charAt(i - 1));
			nextChar = (i >= characters.length() - 1 ? (char)32 : characters.charAt(i + 1));
			switch (thisChar) {
			// A backslash itself is dropped. The character after it is then added by the default
			// case on the next pass.
			case '\\':
				// Backslash - must be an escaped character (i.e. we've already done what's necessary)
				break;
			case '-':
				// Can be a literal character or denote a sequence such as A-Z
				if (previousChar != '\\') {
					// Need to check if the surrounding characters are a legal sequence
					boolean found = false;
					for (String sequence : SEQUENCES) {
						// Check for a previous and next character that appear in the current sequence
						int index1 = sequence.indexOf(previousChar);
						int index2 = sequence.indexOf(nextChar);
						// Only add to the string if both of the 'new' characters were found
						if (index1 >= 0 && index2 >= 0) {
							// Check if the range has been provided in the wrong order
							if (index1 > index2) {
								errorMessage = "Illegal character sequence: " + previousChar + "-" + nextChar;
								throw new Exception("*** " + errorMessage);
							}
							// Add the new part to the string
							string += sequence.substring(index1 + 1, index2);
							found = true;
							// Break out of the sequences loop
							break;
						}
					}
					// Check if the sequence was added
					if (!found) {
						errorMessage = "Illegal character sequence: " + previousChar + "-" + nextChar;
						throw new Exception("*** " + errorMessage);
					}
					// An escaped '-' (previous character is a backslash) falls through to the
					// default case and is added literally.
					break;
				}
			default:
				// Some other character or a literal '-' - just add the character to the string
				string += thisChar;
				break;
			}
		}

		// Update the characters string
		this.characters = string;

	}

	/**
	 * @param specifiedCharacter
	 * @throws Exception
	 */
	public void setCharacter(char specifiedCharacter) throws Exception {

		characters = "" + specifiedCharacter;

	}

	/**
	 * @return a list containing all of the options.
	 */
	public ArrayList<StringGeneratorElementOption> getOptions() {

		return options;

	}

	/**
	 * 
	 * @param options
	 */
	public void setOptions(ArrayList<StringGeneratorElementOption> options) {

		this.options = options;

	}

	public StringGeneratorCollection getCollection() {

		return collection;

	}

	public void setCollection(StringGeneratorCollection collection) {

		this.collection = collection;

	}

	/**
	 * @param minimumRepetitions
	 * @param maximumRepetitions
	 * @throws Exception
	 */
	public void setRepetitions(int minimumRepetitions, int maximumRepetitions) throws Exception {

		// Zero repetitions are allowed for the minimum, but not for both bounds at once.
		if (minimumRepetitions < 0
				|| maximumRepetitions < 0
				|| maximumRepetitions < minimumRepetitions
				|| minimumRepetitions + maximumRepetitions == 0) throw new Exception("*** Uninitialised argument(s)");

		this.minimumRepetitions = minimumRepetitions;
		this.maximumRepetitions = maximumRepetitions;

	}

	public int getMinimumRepetitions() {

		return minimumRepetitions;

	}

	/**
	 * @param minimumRepetitions
	 */
	public void setMinimumRepetitions(int minimumRepetitions) throws Exception {

		this.minimumRepetitions = minimumRepetitions;

	}

	public int getMaximumRepetitions() {

		return maximumRepetitions;

	}

	/**
	 * @param maximumRepetitions
	 */
	public void setMaximumRepetitions(int maximumRepetitions) throws Exception {

		this.maximumRepetitions = maximumRepetitions;

	}

	public String getErrorMessage() {

		return errorMessage;

	}

	/**
	 * @param errorMessage
	 */
	public void setErrorMessage(String errorMessage) throws Exception {

		this.errorMessage = errorMessage;

	}

	// OBJECT METHODS

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {

		return "firstChild:" + String.valueOf(firstChild) + ", nextSibling:" + String.valueOf(nextSibling)
				+ ", terminal:" + terminal + ", characters:" + characters + ", minimumRepetitions:"
				+ minimumRepetitions + ", maximumRepetitions:" + maximumRepetitions + ", errorMessage:" + errorMessage;
	}

	public String toString(String delim) {

		return String.valueOf(firstChild) + delim + String.valueOf(nextSibling) + delim + terminal + delim
				+ characters + delim + minimumRepetitions + delim + maximumRepetitions + delim + errorMessage;
	}

	/**
	 * @throws Exception
	 */
	public void display() throws Exception {

		display(System.out, "", "\t");

	}

	/**
	 * @param out
	 * 
	 * @throws Exception
	 */
	public void display(PrintStream out) throws Exception {

		display(out, "", "\t");

	}

	/**
	 * @param firstLineIndent
	 * 
	 * @throws Exception
	 */
	public void display(String firstLineIndent) throws Exception {

		display(System.out, firstLineIndent, firstLineIndent + "\t");

	}

	/**
	 * @param firstLineIndent
	 * @param followingLinesIndent
	 * 
	 * @throws Exception
	 */
	public void display(String firstLineIndent, String followingLinesIndent) throws Exception {

		display(System.out, firstLineIndent, followingLinesIndent);

	}

	/**
	 * @param out
	 * @param firstLineIndent
	 * 
	 * @throws Exception
	 */
	public void display(PrintStream out, String firstLineIndent) throws Exception {

		display(out, firstLineIndent, firstLineIndent + "\t");

	}

	/**
	 * @param out
	 * @param firstLineIndent
	 * @param followingLinesIndent
	 * 
	 * @throws Exception
	 */
	public void display(PrintStream out, String firstLineIndent, String followingLinesIndent) throws Exception {

		out.println(firstLineIndent + "This is an instance of the " + this.getClass().getName() + " class");
		out.println(followingLinesIndent + "Terminal: " + terminal);
		out.println(followingLinesIndent + "Characters: " + characters);
		out.println(followingLinesIndent + "Options: " + (options == null ? "none" : options.size()));
		out.println(followingLinesIndent + "Collection: " + (collection == null ? "null" : "not null"));
		out.println(followingLinesIndent + "Minimum repetitions: " + minimumRepetitions);
		out.println(followingLinesIndent + "Maximum repetitions: " + maximumRepetitions);
		out.println(followingLinesIndent + "Error message: " + errorMessage);
		out.println(followingLinesIndent + "First child: " + (firstChild == null ? "null" : "not null"));
		out.println(followingLinesIndent + "Next sibling: " + (nextSibling == null ? "null" : "not null"));

	}

}
