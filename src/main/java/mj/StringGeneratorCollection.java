package mj;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;
import java.util.Scanner;

/**
 * Holds a pool of strings, either read from a file or directory or generated from regular
 * expressions, and hands them out in a cycle through next().
 */
public class StringGeneratorCollection {

	// Private constants
	private static final String MINIMUM_LENGTH_VARIABLE_NAME_PATTERN = "^min(imum)?(len(gth)?)?$";
	/**
	 * The minimum and maximum name patterns also match a bare "min" or "max", as well as the
	 * longer forms such as "minlen", "maximum" and "maximumlength".
	 */
	private static final String MAXIMUM_LENGTH_VARIABLE_NAME_PATTERN = "^max(imum)?(len(gth)?)?$";
	private static final String SHUFFLE_VARIABLE_NAME_PATTERN = "^shuffled?$";
	private static final Boolean DEFAULT_SHUFFLE_VALUE = true;
	private static final int DEFAULT_COLLECTION_SIZE = 1000;

	// Private class attributes
	private static final Random random = new Random();

	// Private attributes
	private String source = "";
	private ArrayList<String> strings = null;
	private int nextIndex = 0;
	private Scanner keyboard = null;

	// PRIVATE CONSTRUCTOR

	private StringGeneratorCollection() {

	}

	// PUBLIC CONSTRUCTORS

	/**
	 * @param entry
	 * @throws Exception
	 */
	public StringGeneratorCollection(File entry) throws Exception {

		if (entry == null || !entry.exists()) throw new Exception("*** Uninitialised argument");
		initialise(entry.getPath(), null);

	}

	/**
	 * @param path
	 * @throws Exception
	 */
	public StringGeneratorCollection(String path) throws Exception {

		if (path == null) throw new Exception("*** Uninitialised argument");

		initialise(path, null);

	}

	// PUBLIC CONSTRUCTORS WITH VARIABLES

	/**
	 * @param entry
	 * @param variables
	 * @throws Exception
	 */
	public StringGeneratorCollection(File entry, Variables variables) throws Exception {

		if (entry == null || !entry.exists()) throw new Exception("*** Uninitialised argument");
		initialise(entry.getPath(), variables);

	}

	/**
	 * @param path
	 * @param variables
	 * @throws Exception
	 */
	public StringGeneratorCollection(String path, Variables variables) throws Exception {

		if (path == null) throw new Exception("*** Uninitialised argument");

		initialise(path, variables);

	}

	// PUBLIC ALTERNATIVE CONSTRUCTOR

	/**
	 * @param source
	 * @param strings
	 * @param nextIndex
	 * @throws Exception
	 */
	public StringGeneratorCollection(String source, ArrayList<String> strings, int nextIndex) throws Exception {

		setSource(source);
		setStrings(strings);
		setNextIndex(nextIndex);

	}

	// PUBLIC METHODS

	/**
	 * @return
	 * @throws Exception
	 */
	public String next() throws Exception {

		return getNext();

	}

	/**
	 * @return
	 * @throws Exception
	 */
	public String getNext() throws Exception {

		if (strings == null || strings.size() == 0) throw new Exception("*** No strings to retrieve");

		// Check if past end-of-list
		if (nextIndex >= strings.size()) nextIndex = 0;

		// Return next string in list
		return strings.get(nextIndex++);

	}

	// GETTER and SETTER METHODS

	public String getSource() {

		return source;

	}

	/**
	 * @param source The source to set.
	 */
	public void setSource(String source) throws Exception {

		this.source = source;

	}

	/**
	 * @return
	 */
	public int getNumberOfStrings() {

		return strings.size();

	}

	/**
	 * @return
	 */
	public int getNumberOfItems() {

		return strings.size();

	}

	public ArrayList<String> getStrings() {

		return strings;

	}

	/**
	 * @param strings
	 */
	public void setStrings(ArrayList<String> strings) throws Exception {

		this.strings = strings;

	}

	/**
	 * @return
	 */
	public int getNextIndex() {

		return nextIndex;

	}

	/**
	 * @param nextIndex The nextIndex to set.
	 */
	public void setNextIndex(int nextIndex) throws Exception {

		this.nextIndex = nextIndex;

	}

	// OBJECT METHODS

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {

		return "source:" + source + ", strings:" + strings.toString() + ", nextIndex:" + nextIndex;
	}

	/**
	 * @param delim
	 * 
	 * @return
	 */
	public String toString(String delim) {

		return source + delim + strings.toString() + delim + nextIndex;
	}

	// PRIVATE METHODS

	/**
	 * @param source
	 * @throws Exception
	 */
	private void initialise(String source, Variables variables) throws Exception {

		// Variables in the 'url' will contain parameters as instances of the AV class
		int minimumLength = 0;
		// 65535 is both the default maximum and the upper limit that the query parameters may set.
		int maximumLength = 65535;
		boolean shuffle = DEFAULT_SHUFFLE_VALUE;
		String path = source;

		// Check for HTTP-style parameters
		int position = source.indexOf("?");
		// A '?' at the very start or end of the source is rejected, so both the path part and the
		// query part are always non-empty.
		if (position >= 0) {
			// Check for ill-formedness
			if (position == 0 || position == source.length() - 1) {
				throw new Exception("*** Ill-formed 'url' (" + source + ")");
			}

			path = source.substring(0, position);

			for (AV av : Utilities.parseHttpGetString(source.substring(position + 1))) {
				// Check for variable names that start 'min...'
				if (av.getAttribute().trim().toLowerCase().matches(MINIMUM_LENGTH_VARIABLE_NAME_PATTERN)) {
					// Only unsigned decimal digits are accepted, so a negative length is refused
					// here. A value too large for an int still makes parseInt throw.
					if (!av.getValue().trim().matches("^[0-9]+$")) {
						throw new Exception("*** Ill-formed 'url' (" + source
								+ ") - minimum and maximum values must be integers");
					}
					minimumLength = Integer.parseInt(av.getValue().trim());
				}
				// Check for variable names that start 'max...'
				if (av.getAttribute().trim().toLowerCase().matches(MAXIMUM_LENGTH_VARIABLE_NAME_PATTERN)) {
					if (!av.getValue().trim().matches("^[0-9]+$")) {
						throw new Exception("*** Ill-formed 'url' (" + source
								+ ") - minimum and maximum values must be integers");
					}
					maximumLength = Integer.parseInt(av.getValue().trim());
					// Check for maximum is too large
					if (maximumLength > 65535) {
						throw new Exception("*** Ill-formed 'url' (" + source
								+ ") - maximum length cannot exceed 65535");
					}
				}
				// Check for variable name 'shuffle...'
				if (av.getAttribute().trim().toLowerCase().matches(SHUFFLE_VARIABLE_NAME_PATTERN)) {
					// Each parameter is matched against all three patterns, so when a name is
					// repeated the last value given wins.
					if (!av.getValue().trim().toLowerCase()
							.matches("^(t|true|y|yes|1|f|false|n|no|0)$")) {
						throw new Exception("*** Ill-formed 'url' (" + source + ") - shuffle value must be boolean");
					}
					shuffle = av.getValue().trim().toLowerCase().matches("^(t|true|y|yes|1)$");
				}
			}

			// Check for overlapping minimum and maximum
			if (minimumLength > maximumLength) {
				throw new Exception("*** Ill-formed 'url' (" + source
						+ ") - minimum exceeds maximum length");
			}

		}

		this.source = path;
		strings = new ArrayList<String>();
		File file = new File(path);
		ArrayList<String> regularExpressionStrings = new ArrayList<String>();

		// When the path exists, it is read as a file or directory. When it does not exist, the
		// whole source string, including any query part, becomes either one literal string or one
		// regular expression.
		if (file.exists()) {
			for (String line : StringGeneratorUtilities.getNestedLines(path)) {
				if (StringGenerator.isRegularExpression(line)) {
					regularExpressionStrings.add(line);
				} else {
					// Length limits and duplicate removal apply only to literal lines read from
					// the file. Generated strings and the single-source case bypass both.
					if (line.trim().length() != 0 && !strings.contains(line)
							&& line.length() >= minimumLength && line.length() <= maximumLength) {
						strings.add(line);
					}
				}
			}
		} else {
			if (StringGenerator.isRegularExpression(source)) {
				regularExpressionStrings.add(source);
			} else {
				strings.add(source);
			}
		}

		// Check for a regular expression to be added
		if (regularExpressionStrings.size() > 0 && strings.size() < DEFAULT_COLLECTION_SIZE) {
			// Expressions only top the pool up to 1000 entries. If the literal lines already reach
			// 1000, the expressions are ignored.
			int remaining = DEFAULT_COLLECTION_SIZE - strings.size();
			// Generate and add the remaining strings
			if (remaining > 0) {
				// The remainder of the division goes to the last expression. For example, with 998
				// remaining and 3 expressions, the counts are 332, 332 and 334.
				final int stringsPerRegularExpression = remaining / regularExpressionStrings.size();
				int left = remaining - stringsPerRegularExpression * (regularExpressionStrings.size() - 1);
				// Generate for each regular expression
				for (int i = 0; i < regularExpressionStrings.size(); i++) {
					int numberToGenerate = (i < regularExpressionStrings.size() - 1 ? stringsPerRegularExpression
							: left);
					// Generate next 'batch' and add each value
					for (String value : StringGenerator.generate(regularExpressionStrings.get(i),
							numberToGenerate, variables)) {
						strings.add(value);
					}
				}
			}
		}

		// Check for shuffling
		if (shuffle) {
			ArrayList<String> newStrings = new ArrayList<String>();
			while (strings.size() > 0) {
				// Draws without replacement, which gives a uniform random permutation. Each remove
				// shifts the list, so the shuffle costs O(n²) for large pools.
				int index = random.nextInt(strings.size());
				newStrings.add(strings.get(index));
				strings.remove(index);
			}
			strings = newStrings;
		}

	}

}
