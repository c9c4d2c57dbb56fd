/*
 * Generates random strings from a small regex-like pattern language: top-level '|' separates
 * alternatives, round brackets hold sub-patterns that are generated recursively, square brackets
 * hold character sets with ranges, and curly braces give a repetition count. A whole pattern may
 * instead be a %name% variable whose stored value is itself a pattern, or a "file:path" reference
 * that yields a random line of that file. Variables are loaded once from a tab-separated file into
 * two static tables, one keyed by exact name and one by lower-case name, and each add or set
 * rewrites that file. The batch methods call generateFromPattern repeatedly and can require unique
 * results or join several patterns column by column.
 */
package mj;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

public class DataGenerator {
	/**
	 * Limit on consecutive duplicate draws when unique strings are required; each new unique
	 * string resets the count, so this caps a run of failures, not their total.
	 */
	private static final int FAILED_INSERTIONS_LIMIT = 100;

	private static final String VARIABLES_FILE_NAME = "files/dataGeneratorVariables.txt";

	/**
	 * Range expansion takes substrings of these alphabets, so "c-f" becomes the slice from index
	 * of 'c' to index of 'f' inclusive.
	 */
	private static final String LOWER_CASE_LETTERS = "abcdefghijklmnopqrstuvwxyz";
	private static final String UPPER_CASE_LETTERS = LOWER_CASE_LETTERS.toUpperCase();
	private static final String DIGITS = "0123456789";

	/**
	 * Shared unseeded generator, so output differs from run to run.
	 */
	private static final Random random = new Random();

	/**
	 * Set only after a successful load, so initialise reads the variables file at most once once
	 * it has succeeded.
	 */
	private static boolean initialised = false;

	/**
	 * Maps each exact variable name to its value, which is a pattern or a file: reference.
	 */
	private static Hashtable<String, String> variables = new Hashtable<String, String>();
	/**
	 * Maps each lower-cased name to the name as defined, used to refuse names that differ only in
	 * case and to report misspellings.
	 */
	private static Hashtable<String, String> lowerCaseVariables = new Hashtable<String, String>();

	public static void main(String[] argStrings) throws Exception {
		try {
			// Each SB pairs a pattern with the flag passed on as repetitionAllowed; all three are
			// true, so duplicate rows are possible.
			SB[] patterns = new SB[3];

			patterns[0] = new SB("(%weekdays%) ", true);
			patterns[1] = new SB("[0-9]{16}", true);
			// The '.' is an ordinary literal here, so this gives a space, one to three digits with
			// no leading zero, a dot and exactly two digits.
			patterns[2] = new SB(" [1-9][0-9]{0,2}.[0-9]{2}", true);

			String[] generatedStrings = DataGenerator.generateStringsFromPatterns(patterns, 10);

			for (String s : generatedStrings) {
				System.out.println("\t" + s);
			}

			System.exit(0);

			// The round group "(\\-[0-9]{2})" is generated twice, each time giving a hyphen and
			// two digits; the backslash is stripped from the final result.
			String patternString = "(%weekdays%) [0-9]{8} [0-9]{2}(\\-[0-9]{2}){2}";

			System.out.println("Pattern (" + patternString + ")");

			String[] strings = generateStringsFromPattern(patternString, 10, false);

			for (String s : strings) {
				System.out.println("\tString generated (" + s + ")");
			}
		} catch (Exception e) {
			System.out.println("-------------------------------------------");
			// The debug log is dumped before the exception so the trace of pattern parsing shows
			// how far generation got.
			Log.listDebug();
			Utilities.reportException(e);
		}
	}

	/**
	 * A missing variables file is not an error and leaves the tables empty; a name repeated
	 * exactly or differing only in case throws.
	 */
	public static void initialise() throws Exception {
		if (initialised) {
			return;
		}

		variables = new Hashtable<String, String>();

		File file = new File(VARIABLES_FILE_NAME);

		if (file.exists() && file.isFile()) {
			AV[] avs = AV.readAsArray(file.getPath());

			for (AV av : avs) {
				if (variables.containsKey(av.getAttribute())) {
					throw new Exception("*** Duplicate variable (" + av.getAttribute() + ")");
				}

				variables.put(av.getAttribute(), av.getValue());

				// Rejects entries such as "Day" and "day" both present, keeping the lower-case
				// table one-to-one with the exact table.
				if (lowerCaseVariables.containsKey(av.getAttribute().toLowerCase())) {
					throw new Exception("*** Duplicate variable (" + av.getAttribute() + ")");
				}

				lowerCaseVariables.put(av.getAttribute().toLowerCase(), av.getAttribute());
			}
		}

		initialised = true;
	}

	/**
	 * The null and empty checks run before trimming, and the length checks run again after it, so
	 * whitespace-only names or values are also refused.
	 */
	public static void addVariable(String name, String value) throws Exception {
		if (name == null || name.length() == 0 || value == null || value.length() == 0) {
			throw new Exception("*** Illegal argument(s)");
		}

		initialise();

		name = name.trim();
		value = value.trim();

		if (name.length() == 0) {
			throw new Exception("*** Cannot add variable - no name supplied");
		}

		if (value.length() == 0) {
			throw new Exception("*** Cannot add (" + name + ") - no value supplied");
		}

		if (variables.containsKey(name)) {
			throw new Exception("*** Cannot add (" + name + ") - variable already exists");
		}

		// A case-only clash is refused and the message shows the spelling already defined.
		if (lowerCaseVariables.containsKey(name.toLowerCase())) {
			throw new Exception("*** Cannot add (" + name + ") - variable already exists as ("
					+ lowerCaseVariables.get(name.toLowerCase()) + ")");
		}

		// The value is validated before anything is stored, so a refused value leaves both tables
		// and the file unchanged.
		checkValue(name, value);

		variables.put(name, value);
		lowerCaseVariables.put(name.toLowerCase(), name);

		// The whole table is rewritten on every change, not just the new entry.
		writeVariables();
	}

	public static void setVariable(String name, String value) throws Exception {
		setVariable(name, value, false);
	}

	/**
	 * With createIfNotExists an unknown name goes through addVariable and its case-clash check; an
	 * existing name keeps its spelling, so only the value is replaced and the lower-case table
	 * needs no update.
	 */
	public static void setVariable(String name, String value, boolean createIfNotExists) throws Exception {
		if (name == null || name.length() == 0 || value == null || value.length() == 0) {
			throw new Exception("*** Illegal argument(s)");
		}

		initialise();

		name = name.trim();
		value = value.trim();

		if (name.length() == 0) {
			throw new Exception("*** Cannot set variable - no name supplied");
		}

		if (value.length() == 0) {
			throw new Exception("*** Cannot set (" + name + ") - no value supplied");
		}

		if (!variables.containsKey(name)) {
			if (createIfNotExists) {
				addVariable(name, value);
			} else {
				throw new Exception("*** Cannot set (" + name + ") - variable not defined");
			}
		} else {
			checkValue(name, value);

			variables.put(name, value);
			writeVariables();
		}
	}

	/**
	 * Each pattern produces numberOfItems strings independently, then row i joins the i-th string
	 * of every pattern; for lists [a1,a2] and [b1,b2] the rows are "a1b1" and "a2b2", and
	 * uniqueness, if requested, holds per pattern rather than per row.
	 */
	public static String[] generateStringsFromPatterns(SB[] patterns, int numberOfItems) throws Exception {
		if (patterns == null || patterns.length == 0 || numberOfItems < 1) {
			throw new Exception("*** Illegal argument(s)");
		}

		ArrayList<String[]> intermediateStrings = new ArrayList<String[]>();

		for (SB sb : patterns) {
			intermediateStrings.add(generateStringsFromPattern(sb.getString(), numberOfItems, sb.getBool()));
		}

		String[] generatedStrings = new String[numberOfItems];

		for (int i = 0; i < generatedStrings.length; i++) {
			String string = "";

			for (int j = 0; j < patterns.length; j++) {
				string += intermediateStrings.get(j)[i];
			}

			generatedStrings[i] = string;
		}

		return generatedStrings;
	}

	public static String[] generateStringsFromPattern(String pattern, int numberOfItems) throws Exception {
		return generateStringsFromPattern(pattern, numberOfItems, true);
	}

	/**
	 * Without repetition a Hashtable acts as a set and drawing continues until enough distinct
	 * strings exist; asking "[0-1]" for three items can never succeed and throws after 101
	 * duplicates in a row.
	 */
	public static String[] generateStringsFromPattern(String pattern, int numberOfItems, boolean repetitionAllowed)
			throws Exception {
		if (pattern == null || pattern.length() == 0 || numberOfItems < 1) {
			throw new Exception("*** Illegal argument(s)");
		}

		initialise();

		String[] strings = new String[numberOfItems];

		if (repetitionAllowed) {
			for (int i = 0; i < numberOfItems; i++) {
				strings[i] = generateFromPattern(pattern, 0);
			}
		} else {
			Hashtable<String, String> stringTable = new Hashtable<String, String>();

			int failedInsertions = 0;

			while (stringTable.size() < numberOfItems) {
				String string = generateFromPattern(pattern, 0);

				if (!stringTable.containsKey(string)) {
					stringTable.put(string, string);
					failedInsertions = 0;
				} else {
					failedInsertions++;

					if (failedInsertions > FAILED_INSERTIONS_LIMIT) {
						throw new Exception("*** Problem creating sufficient unique items from (" + pattern + ")");
					}
				}
			}

			int index = 0;

			// Results come out in hash enumeration order, not in the order they were generated.
			for (Enumeration e = stringTable.keys(); e.hasMoreElements();) {
				strings[index++] = (String) e.nextElement();
			}
		}

		return strings;
	}

	public static String generateFromPattern(String pattern) throws Exception {
		return generateFromPattern(pattern, 0);
	}

	/**
	 * Steps: a leading % swaps the whole pattern for a variable's value, a file: value returns a
	 * random line unchanged, otherwise the top-level alternatives are each generated and one is
	 * chosen. Every alternative is generated even though only one is returned.
	 */
	public static String generateFromPattern(String pattern, int level) throws Exception {
		initialise();

		Log.addDebug(getIndent(level) + "Pattern: " + pattern);

		if (pattern.startsWith("%")) {
			// The variable's value is used as the pattern from here on, so it may itself be a
			// file: reference or contain alternatives.
			pattern = getStringFromVariable(pattern);
		}

		if (pattern.startsWith("file:")) {
			return getStringFromFile(pattern);
		}

		ArrayList<String> patterns = getPatterns(pattern, level);

		String[] generatedStrings = new String[patterns.size()];

		int index = 0;

		for (String p : patterns) {
			Log.addDebug(getIndent(level) + "Single pattern: " + p);
			generatedStrings[index++] = generateFromSinglePattern(p, level);
		}

		String selectedString = generatedStrings[0];

		if (generatedStrings.length > 0) {
			// Each alternative is equally likely, so "a|b|c" returns each with probability one
			// third.
			selectedString = generatedStrings[random.nextInt(generatedStrings.length)];
		}

		// Backslashes are removed from the returned string at each level, so an escaped character
		// such as "\\-" comes out as a plain "-".
		return selectedString.replace("\\", "");
	}

	/**
	 * The "file:" prefix is five characters, so at least six are needed to hold a name; the name
	 * after it is trimmed before the lookup.
	 */
	private static String getStringFromFile(String filename) throws Exception {
		if (filename == null || filename.length() < 6 || !filename.startsWith("file:")) {
			throw new Exception("*** Illegal argument");
		}

		filename = filename.substring(5).trim();

		if (filename.length() == 0) {
			throw new Exception("*** No filename supplied");
		}

		File file = new File(filename);

		if (!file.exists()) {
			throw new Exception("*** Cannot locate (" + filename + ")");
		}

		if (!file.isFile()) {
			throw new Exception("***(" + filename + ") is not a file");
		}

		String[] lines = TextFile.readStrings(filename);

		if (lines == null || lines.length == 0) {
			throw new Exception("*** No lines found in (" + filename + ")");
		}

		// Choose a random line and return

		return lines[random.nextInt(lines.length)];
	}

	private static String getStringFromVariable(String variableName) throws Exception {
		if (variableName == null || variableName.length() < 3) {
			throw new Exception("*** Illegal argument");
		}

		if (variableName.length() == 0 || !variableName.startsWith("%") || !variableName.endsWith("%")) {
			throw new Exception("*** Illegal variable name (" + variableName + ")");
		}

		// The % signs are removed and the name is trimmed, so "% weekdays %" looks up "weekdays".
		variableName = variableName.substring(1, variableName.length() - 1).trim();

		if (!variables.containsKey(variableName)) {
			// A name found only in lower-case form is reported with the spelling that is defined,
			// rather than as unknown.
			if (lowerCaseVariables.containsKey(variableName.toLowerCase())) {
				throw new Exception("*** Misspelt variable (" + variableName + ") supplied, but ("
						+ lowerCaseVariables.get(variableName.toLowerCase()) + ") defined");
			} else {
				throw new Exception("*** Unknown variable (" + variableName + ")");
			}
		}

		return variables.get(variableName);
	}

	/**
	 * Scans with a stack of expected closing characters, so brackets must nest properly and a
	 * closer with no opener or of the wrong kind throws; a '|' counts as a split only at depth
	 * zero, so "ab|(c|d)e" yields "ab" and "(c|d)e".
	 */
	private static ArrayList<String> getPatterns(String pattern, int level) throws Exception {
		ArrayList<String> patterns = new ArrayList<String>();

		int bracketCount = 0;

		ArrayList<Integer> positions = new ArrayList<Integer>();

		ArrayList<Character> expectedCloseBracketCharacters = new ArrayList<Character>();

		for (int i = 0; i < pattern.length(); i++) {
			char expectedCloseBracketCharacter = 0;

			switch (pattern.charAt(i)) {
			case '(':
				bracketCount++;
				expectedCloseBracketCharacters.add(')');
				break;
			case ')':
			case ']':
			case '}':
				if (expectedCloseBracketCharacters.size() == 0) {
					throw new Exception("*** Ill-formed pattern (" + pattern
							+ ") - no previous open bracket to match " + pattern.charAt(i));
				}

				expectedCloseBracketCharacter = expectedCloseBracketCharacters.get(expectedCloseBracketCharacters
						.size() - 1);

				if (pattern.charAt(i) != expectedCloseBracketCharacter) {
					throw new Exception("*** Ill-formed pattern (" + pattern
							+ ") - mistmatched brackets - expecting " + expectedCloseBracketCharacter + ", but "
							+ pattern.charAt(i) + " found");
				}

				bracketCount--;
				expectedCloseBracketCharacters.remove(expectedCloseBracketCharacters.size() - 1);
				break;
			case '[':
				bracketCount++;
				expectedCloseBracketCharacters.add(']');
				break;
			case '{':
				bracketCount++;
				expectedCloseBracketCharacters.add('}');
				break;
			case '|':
				if (bracketCount == 0) {
					positions.add(i);
				}
				break;
			default:
			}
		}

		// The end position acts as a final split so the last alternative is included; for an empty
		// pattern it is 0 and is rejected below.
		positions.add(pattern.length());

		int lastPosition = -1;

		for (int position : positions) {
			// A split at the first or last character would leave an empty alternative, so "|a" and
			// "a|" are refused.
			if (position == 0 || position == pattern.length() - 1) {
				throw new Exception("*** Ill-formed pattern (" + pattern + ")");
			}

			patterns.add(pattern.substring(lastPosition + 1, position));

			lastPosition = position;
		}

		return patterns;
	}

	/**
	 * Walks the pattern one token at a time: a round group, a square-bracket set or a single
	 * literal, each optionally followed by a {...} count. For "[0-9]{2}" the set becomes
	 * "0123456789" and two digits are drawn independently.
	 */
	private static String generateFromSinglePattern(String pattern, int level) throws Exception {
		if (pattern == null || pattern.length() == 0 || level < 0) {
			throw new Exception("*** Incorrect argument(s)");
		}

		String generatedString = "";
		String patternSubstring = "";
		String repetitionString = "";
		String roundBracketSubstring = "";

		int length = 1;
		int positionOfMatchingBracket = -1;
		boolean selectSingleCharacter = true;

		for (int i = 0; i < pattern.length(); i += length) {
			length = 1;
			positionOfMatchingBracket = -1;
			patternSubstring = "";
			// With no following braces the token is produced exactly once.
			repetitionString = "1";
			selectSingleCharacter = true;
			roundBracketSubstring = "";

			switch (pattern.charAt(i)) {
			case '(':
				positionOfMatchingBracket = getPositionOfMatchingBracket('(', ')', i + 1, pattern);

				// The step covers the whole group through its closing bracket; any repetition
				// suffix extends it further below.
				length = positionOfMatchingBracket - i + 1;

				roundBracketSubstring = pattern.substring(i + 1, positionOfMatchingBracket);

				Log.addDebug(getIndent(level + 1) + "() substring (" + roundBracketSubstring + ")");

				// A group is regenerated recursively on each repetition instead of picking
				// characters, so "(ab|cd){2}" can give "abcd".
				selectSingleCharacter = false;

				break;
			case '[':
				positionOfMatchingBracket = getPositionOfMatchingBracket('[', ']', i + 1, pattern);

				length = positionOfMatchingBracket - i + 1;

				String squareBracketSubstring = pattern.substring(i + 1, positionOfMatchingBracket);

				Log.addDebug(getIndent(level + 1) + "[] substring (" + squareBracketSubstring + ")");

				// Characters repeated in a set weight the choice, so "[aab]" picks 'a' two times
				// in three.
				patternSubstring = generateCharacterSet(squareBracketSubstring);

				break;
			default:
				length = 1;

				patternSubstring += pattern.charAt(i);

				Log.addDebug(getIndent(level + 1) + "Actual character (" + pattern.charAt(i) + ")");
			}

			// Check for repetitions next

			if (i + length < pattern.length() - 1 && pattern.charAt(i + length) == '{') {
				positionOfMatchingBracket = getPositionOfMatchingBracket('{', '}', i + length + 1, pattern);

				repetitionString = pattern.substring(i + length + 1, positionOfMatchingBracket);

				// The length is measured from the token start, so the next step begins just after
				// the closing brace.
				length = positionOfMatchingBracket - i + 1;

				Log.addDebug(getIndent(level + 1) + "{} substring (" + repetitionString + ")");
			}

			Log.addDebug(getIndent(level + 1) + "Pattern substring (" + patternSubstring + ")");
			Log.addDebug(getIndent(level + 1) + "Repetitions (" + repetitionString + ")");

			int repetitions = getRepetitions(repetitionString);

			Log.addDebug(getIndent(level + 1) + "Repetitions: " + repetitions);

			for (int j = 0; j < repetitions; j++) {
				if (selectSingleCharacter) {
					char selectedCharacter = patternSubstring.charAt(0);

					if (patternSubstring.length() > 1) {
						selectedCharacter = patternSubstring.charAt(random.nextInt(patternSubstring.length()));
					}

					Log.addDebug(getIndent(level + 2) + "Selected character: " + selectedCharacter);
					generatedString += selectedCharacter;
					Log.addDebug(getIndent(level + 2) + "String: " + generatedString);
				} else {
					patternSubstring = generateFromPattern(roundBracketSubstring, level + 1);

					Log.addDebug(getIndent(level + 1) + "generated pattern (" + patternSubstring + ")");

					generatedString += patternSubstring;

					Log.addDebug(getIndent(level + 2) + "String: " + generatedString);
				}

			}
		}

		Log.addDebug(getIndent(level) + "Generated string: " + generatedString);

		return generatedString;
	}

	/**
	 * Spaces are removed, then "n" is a fixed count, "m,n" is uniform over m to n inclusive and
	 * "m|n" is one of the two ends; "0,2" returns 0 plus nextInt(3), so 0, 1 or 2.
	 */
	private static int getRepetitions(String repetitionString) throws Exception {
		repetitionString = repetitionString.replace(" ", "");

		if (!repetitionString.matches("^[0-9]+([,\\|][0-9]+)?$")) {
			throw new Exception("*** Ill-formed repetition string (" + repetitionString + ")");
		}

		String parts[] = repetitionString.split("[,\\|]");

		if (parts.length == 1) {
			return Integer.parseInt(repetitionString);
		}

		int number1 = Integer.parseInt(parts[0]);
		int number2 = Integer.parseInt(parts[1]);

		// A reversed range throws and an equal pair returns that number without using the
		// generator.
		if (number1 > number2) {
			throw new Exception("*** Ill-formed repetition string (" + repetitionString + ")");
		}

		if (number1 == number2) {
			return number1;
		}

		if (repetitionString.contains(",")) {
			return number1 + random.nextInt(number2 - number1 + 1);
		}

		// Either end with equal chance, so "1|3" never gives 2.
		return random.nextInt(2) == 0 ? number1 : number2;
	}

	/**
	 * Expands ranges in place, so "0-9A-F" becomes "0123456789ABCDEF"; a range must stay within
	 * one alphabet and a hyphen at either end throws.
	 */
	private static String generateCharacterSet(String string) throws Exception {
		if (string == null || string.length() == 0) {
			throw new Exception("*** Null or empty string argument");
		}

		int hyphenPosition = -1;
		int offset = 0;

		// Replace set of characters [a-c] by the character set abc and so on

		while ((hyphenPosition = string.indexOf("-", offset)) >= 0) {
			// An escaped hyphen loses its backslash and is kept as a literal; the search then
			// resumes just past it, because removing the backslash shifted it left by one.
			if (hyphenPosition > 0 && string.charAt(hyphenPosition - 1) == '\\') {
				String prefix = hyphenPosition == 1 ? "" : string.substring(0, hyphenPosition - 1);
				String suffix = string.substring(hyphenPosition);
				string = prefix + suffix;
				offset = hyphenPosition;
			} else {
				if (hyphenPosition == 0 || hyphenPosition == string.length() - 1) {
					throw new Exception("*** Ill-formed square bracket string (" + string + ")");
				}

				char before = string.charAt(hyphenPosition - 1);
				char after = string.charAt(hyphenPosition + 1);

				if (before >= 'a' && before <= 'z') {
					if (after < 'a' || after > 'z') {
						throw new Exception("*** Ill-formed square bracket string (" + string + ")");
					}

					int index1 = LOWER_CASE_LETTERS.indexOf(before);
					int index2 = LOWER_CASE_LETTERS.indexOf(after);

					if (before < 0 || after < 0 || before > after) {
						throw new Exception("*** Ill-formed square bracket string (" + string + ")");
					}

					string = string.substring(0, hyphenPosition - 1) + LOWER_CASE_LETTERS.substring(index1, index2 + 1)
							+ string.substring(hyphenPosition + 2);
				}

				if (before >= 'A' && before <= 'Z') {
					if (after < 'A' || after > 'Z') {
						throw new Exception("*** Ill-formed square bracket string (" + string + ")");
					}

					int index1 = UPPER_CASE_LETTERS.indexOf(before);
					int index2 = UPPER_CASE_LETTERS.indexOf(after);

					if (before < 0 || after < 0 || before > after) {
						throw new Exception("*** Ill-formed square bracket string (" + string + ")");
					}

					string = string.substring(0, hyphenPosition - 1) + UPPER_CASE_LETTERS.substring(index1, index2 + 1)
							+ string.substring(hyphenPosition + 2);
				}

				if (before >= '0' && before <= '9') {
					if (after < '0' || after > '9') {
						throw new Exception("*** Ill-formed square bracket string (" + string + ")");
					}

					int index1 = DIGITS.indexOf(before);
					int index2 = DIGITS.indexOf(after);

					if (before < 0 || after < 0 || before > after) {
						throw new Exception("*** Ill-formed square bracket string (" + string + ")");
					}

					string = string.substring(0, hyphenPosition - 1) + DIGITS.substring(index1, index2 + 1)
							+ string.substring(hyphenPosition + 2);
				}

				// Searching resumes after the replaced range, and expanded letters or digits hold
				// no hyphen, so the next one found is a later range or literal.
				offset = hyphenPosition + 2;
			}
		}

		Log.addDebug("String to select from (" + string + ")");

		return string;
	}

	/**
	 * Level 0 gives one tab; the source string holds 17 tabs, so levels above 16 make substring
	 * throw.
	 */
	private static String getIndent(int level) {
		String indentString = "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t";

		return indentString.substring(0, level + 1);
	}

	/**
	 * Counting starts at 1 because the opener sits just before startPosition; only this bracket
	 * kind is counted, so a nested same-kind pair is skipped over.
	 */
	private static int getPositionOfMatchingBracket(char openBracket, char closeBracket, int startPosition,
			String pattern) throws Exception {
		int bracketCount = 1;
		int positionOfMatchingBracket = -1;

		for (int i = startPosition; i < pattern.length(); i++) {
			if (pattern.charAt(i) == openBracket) {
				bracketCount++;
			} else if (pattern.charAt(i) == closeBracket) {
				bracketCount--;

				if (bracketCount == 0) {
					positionOfMatchingBracket = i;
					break;
				}
			}
		}

		if (bracketCount > 0) {
			throw new Exception("*** No matching " + closeBracket + " found in ("
					+ pattern.substring(startPosition) + "), full pattern (" + pattern + ")");
		}

		// A closer straight after the opener, as in "()" or "[]", is reported as empty brackets.
		if (positionOfMatchingBracket == startPosition) {
			throw new Exception("*** Empty brackets " + openBracket + closeBracket + " found in ("
					+ pattern.substring(startPosition) + "), full pattern (" + pattern + ")");
		}

		return positionOfMatchingBracket;
	}

	/**
	 * Does nothing before initialisation; otherwise overwrites the file with a header line and one
	 * tab-separated name and value per line, sorted by name.
	 */
	private static void writeVariables() throws Exception {
		if (!initialised || variables == null) {
			return;
		}

		String[] keys = new String[variables.size()];

		int index = 0;

		for (Enumeration e = variables.keys(); e.hasMoreElements();) {
			keys[index++] = (String) e.nextElement();
		}

		Arrays.sort(keys);

		PrintStream out = new PrintStream(VARIABLES_FILE_NAME);

		out.println("attribute\tvalue");

		for (String key : keys) {
			out.println(key + "\t" + variables.get(key));
		}

		out.close();

		System.out.println(VARIABLES_FILE_NAME + " written");
	}

	/**
	 * Only the value's bracket structure and split points are checked here, plus the file when the
	 * value is a single file: reference; other content such as ranges or repetition counts is
	 * checked only when generated.
	 */
	private static void checkValue(String name, String value) throws Exception {
		ArrayList<String> patterns = getPatterns(value, 0);

		if (patterns.size() == 1 && patterns.get(0).startsWith("file:")) {
			String filename = patterns.get(0);

			if (filename.length() < 6) {
				throw new Exception("*** No file name supplied as value for (" + name + ")");
			}

			filename = filename.substring(5).trim();

			File file = new File(filename);

			if (!file.exists()) {
				throw new Exception("*** Cannot locate (" + filename + ") supplied as value for (" + name + ")");
			}

			if (!file.isFile()) {
				throw new Exception("*** (" + filename + ") supplied as value for (" + name + ") is not a file");
			}

			// Any failure while reading, including finding no lines, is rethrown with one general
			// message naming the file and variable.
			try {
				String[] lines = TextFile.readStrings(file.getPath());

				if (lines.length == 0) {
					throw new Exception("*** No lins found in (" + filename + ") supplied as value for (" + name
							+ ")");
				}
			} catch (Exception e) {
				throw new Exception("*** Failed to read (" + filename + ") supplied as value for (" + name + ")");
			}
		}
	}
}
