package mj;

import java.util.ArrayList;
import java.util.Random;

public class Words
{
	protected final static Random random = new Random();

	/*********************************** Punctuation *****************************************************/
	protected final static int	NONE							= 0;
	protected final static int	COMMA							= 1;
	protected final static int	SEMI_COLON						= 2;
	protected final static int	FULLSTOP						= 3;
	protected final static int	LAST_PUNCTUATION				= FULLSTOP;
	/**
	 * The four frequencies add up to 100, so each is effectively a percentage: 80% no punctuation,
	 * 12% full stop.
	 */
	protected final static int	NONE_FREQUENCY					= 80;
	protected final static int	COMMA_FREQUENCY					= 5;
	protected final static int	SEMI_COLON_FREQUENCY			= 3;
	protected final static int	FULLSTOP_FREQUENCY				= 12;

	/* English aliases */
	private static final String[][] ALIASES = { { "en", "english" }
	};

	/*********************************** Miscellaneous ******************************************/
	public static void main(String[] argStrings) throws Exception
	{
		String[] languages = { "uk-en", "us-en", "latin" };

		for (String language : languages)
		{
			System.out.println(language);

			for (String alternative : getAlternativeNames(language))
				System.out.println("\t\t(" + alternative + ")");

			Class c = getLanguageClass(language);

			if (c == null)
				System.out.println("\t*** No class found");
			else
			{
				System.out.println("\tClass found: " + c.getName());

				// The found class must have a public no-argument constructor and implement
				// ILanguage, otherwise this throws.
				Object object = c.newInstance();

				System.out.println("\tExample: " + ((ILanguage) object).getParagraph(6));
			}
		}
	}

	/*********************************** Word resource related ******************************************/
	public static boolean isSupportedLanguage(String language) throws Exception
	{
		return isSupportedLanguage(language, null);
	}

	public static boolean isSupportedLanguage(String language, ArrayList<String> packages) throws Exception
	{
		return getLanguageClass(language, packages) != null;
	}

	public static Class getLanguageClass(String language) throws Exception
	{
		return getLanguageClass(language, null);
	}

	public static Class getLanguageClass(String language, ArrayList<String> packages) throws Exception
	{
		if ((language == null) || (language.trim().length() == 0))
			throw new Exception("*** Uninitialised argument");

		// Populate list of packages to look into for classes \\
		if (packages == null)
		{
			// User has not supplied a list of packages; create a set with the default package \\
			packages = new ArrayList<String>();
			// The empty string stands for the default package, so a bare class name is tried.
			packages.add("");
		}

		// Name of this class's package
		String thisPackageName = Utilities.getThisPackage(new Words());

		// Check to see if the default package or the current package has already been added \\
		boolean emptyFound = false;

		boolean thisPackageFound = false;

		for (String p : packages)
		{
			if (p.length() == 0)
			{
				emptyFound = true;

				break;
			}
			else
			{
				if (p.equals(thisPackageName))
				{
					thisPackageFound = true;

					break;
				}
			}
		}

		// Add current package if it has not added it \\
		if (!thisPackageFound)
			packages.add(thisPackageName);

		// Add default package if it has not added it \\
		// Add after appending current package as it must take preference over default package \\
		if (!emptyFound)
			packages.add("");

		// Try and find an existing class from the given (list of) languages \\
		ArrayList<String> alternativeNames = getAlternativeNames(language);

		if ((alternativeNames == null) || (alternativeNames.size() == 0))
			throw new Exception("*** Ill-formed language (" + language + ")");

		ArrayList<String> possibleNames = new ArrayList<String>();

		// Candidates are ordered by alias first and package second, so every package is tried for
		// one alias before the next alias.
		for (String alternativeName : alternativeNames)
		{
			String formattedAlternativeName = Utilities.ucfirst(Variable.formatName(alternativeName));

			for (String p : packages)
			{
				String possibleName = (p.length() == 0 ? "" : p + ".") + formattedAlternativeName;

				// The same name can arise from different aliases once formatted, so duplicates are
				// skipped.
				if (!possibleNames.contains(possibleName))
					possibleNames.add(possibleName);
			}
		}

		if (possibleNames.size() == 0)
			throw new Exception("*** No possible class names for language (" + language + ")");

		System.out.println("\t\tPossible class names");

		for (String possibleName : possibleNames)
			System.out.println("\t\t\t(" + possibleName + ")");

		// Attempt to find a matching class \\
		Class c = null;

		// The first name that loads wins; names that cannot be found or fail to link are skipped
		// silently, and null is returned if none load.
		for (String possibleName : possibleNames)
		try
		{
			c = Class.forName(possibleName);

			if (c != null)
				break;
		}
		catch (ClassNotFoundException cnfException)
		{
		}
		catch (NoClassDefFoundError ncdfException)
		{
		}

		return c;
	}

	public static String[] getAllWords(String language, int minimumWordLength) throws Exception
	{
		// Only "english" and "latin" are accepted here, ignoring case; aliases are not resolved.
		if ((language == null) || (language.length() == 0) || (minimumWordLength < 0))
			throw new Exception("*** Uninitialised argument(s)");

		else if (language.equalsIgnoreCase("english"))
			return new English().getAllWords(minimumWordLength);

		else if (language.equalsIgnoreCase("latin"))
			return new Latin().getAllWords(minimumWordLength);

		else
			throw new Exception("*** Unsupported language (" + language + ")");
	}

	/*********************************** paragraph generators ******************************************/

	/**
	 * Generates a number of paragraphs of random words.
	 *
	 * The number of paragraphs and the number of words in each paragraph are given as strings, which are
	 * resolved with Utilities.getNumberInRange.
	 *
	 * @param numberOfParagraphsString
	 * @param words
	 * @param numberOfWords
	 * @param cumulativeNumberOfWords
	 * @param numberOfWordsInParagraphString
	 * @return
	 * @throws Exception
	 */
	public static String[] getParagraphs(String numberOfParagraphsString, String[] words, int[] numberOfWords, int[] cumulativeNumberOfWords, String numberOfWordsInParagraphString) throws Exception
	{
		if ((numberOfParagraphsString == null) || (numberOfParagraphsString.length() == 0) ||
			(numberOfWordsInParagraphString == null) || (numberOfWordsInParagraphString.length() == 0))
			throw new Exception("*** Uninitialised argument");

		else
		{
			// We choose the number of paragraphs
			// This can legitimately be 0, giving an empty result
			int numberOfParagraphs = Utilities.getNumberInRange(numberOfParagraphsString);

			// Are there any paragraphs to be generated
			if (numberOfParagraphs < 1)
				return (new String[0]);

			// Generate paragraphs
			String[] paragraphs = new String[numberOfParagraphs];

			for (int i = 0; i < numberOfParagraphs; i++)
			{
				// We choose the length of the paragraph
				int numberOfWordsInParagraph = Utilities.getNumberInRange(numberOfWordsInParagraphString);

				// Generate paragraph
				paragraphs[i] = getParagraph(words, numberOfWords, cumulativeNumberOfWords, numberOfWordsInParagraph);
			}

			return paragraphs;
		}
	}

	/**
	 * Generates a paragraph of random words with random punctuation
	 *
	 * @param words An array of words, grouped by length
	 * @param numberOfWords Number of words of each length
	 * @param cumulativeNumberOfWords Index of the first word of each length
	 * @param numberOfWordsInParagraph
	 * @throws Exception
	 */
	public static String getParagraph(String[] words, int[] numberOfWords, int[] cumulativeNumberOfWords,
									  int numberOfWordsInParagraph) throws Exception
	{
		if ((words == null) || (numberOfWords == null) || (cumulativeNumberOfWords == null) ||
			(numberOfWordsInParagraph < 0))
			throw new Exception("*** Uninitialised argument(s)");

		else if ((words.length == 0) || (numberOfWords.length != 8) ||
			(cumulativeNumberOfWords.length != 8))
			throw new Exception("*** Correct items not defined");

		// '0' is legitimate
		else if (numberOfWordsInParagraph == 0)
			return ("");

		// IVs for:
		// Which punctuation symbol to use
		// Length of word (shorter words are weighted more heavily)
		IV[] punctuationIntervals = new IV[5];

		punctuationIntervals[0] = new IV(NONE, NONE_FREQUENCY);
		punctuationIntervals[1] = new IV(COMMA, COMMA_FREQUENCY);
		punctuationIntervals[2] = new IV(SEMI_COLON, SEMI_COLON_FREQUENCY);
		punctuationIntervals[3] = new IV(FULLSTOP, FULLSTOP_FREQUENCY);
		// This last entry has weight 0, so it is never picked.
		punctuationIntervals[4] = new IV(FULLSTOP, 0);

		IV[] intervals = new IV[7];

		// Weight is the word count times (10 - length) squared, with 8 entries giving multipliers
		// 64, 49, 36, 25 and 16 for lengths 2 to 6; e.g. 10 two-letter words weigh 640, 10
		// six-letter words 160.
		intervals[0] = new IV(2,
			numberOfWords[2] * (numberOfWords.length - 2 + 2) *
			(numberOfWords.length - 2 + 2));
		intervals[1] = new IV(3,
			numberOfWords[3] * (numberOfWords.length - 3 + 2) *
			(numberOfWords.length - 3 + 2));
		intervals[2] = new IV(4,
			numberOfWords[4] * (numberOfWords.length - 4 + 2) *
			(numberOfWords.length - 4 + 2));
		intervals[3] = new IV(5,
			numberOfWords[5] * (numberOfWords.length - 5 + 2) *
			(numberOfWords.length - 5 + 2));
		intervals[4] = new IV(6,
			numberOfWords[6] * (numberOfWords.length - 6 + 2) *
			(numberOfWords.length - 6 + 2));
		// Seven-letter words get no extra multiplier, only their count.
		intervals[5] = new IV(7,
			numberOfWords[7]);
		// Length 8 has weight 0 and is never chosen; it also has no entry in the 8-element count
		// arrays.
		intervals[6] = new IV(8,
			0);

		// Generate the paragraph \\
		String line = "", separator = "";
		boolean firstUpper = true;
		String word;
		int punctuationSymbol, index, lastIndex = -1;

		for (int i = 0; i < numberOfWordsInParagraph; i++)
		{
			// The returned length indexes the count arrays, so it must lie in 2..7 to stay in
			// bounds.
			int lengthOfWord = Utilities.getRandomInteger(intervals);

			// A random word is taken from the block for the chosen length, which starts at
			// cumulativeNumberOfWords[length].
			do
				index = cumulativeNumberOfWords[lengthOfWord] + random.nextInt(numberOfWords[lengthOfWord]);
			while ((index == lastIndex) && (numberOfWords[lengthOfWord] > 1));	// We insist on a different word to the one previously selected, where one exists

			lastIndex = index;

			try
			{
				// An index past the end means the counts and offsets disagree with the words
				// array; the rethrow reports the values involved.
				word = words[index].trim();
			}
			catch (ArrayIndexOutOfBoundsException exception)
			{
				throw new Exception("Words index: " + index + ", number of words: " + words.length + ", length of word: " + lengthOfWord);
			}

			// Process the word
			if (word.length() != 0)
			{
				// To upper case
				if (firstUpper)
				{
					firstUpper = false;
					// Only the first character is upper-cased; the length test keeps one-letter
					// words working.
					word = word.substring(0, 1).toUpperCase() + ((word.length() > 1) ? word.substring(1) : "");
				}

				// Add to line
				line += separator + word;
				separator = " ";

				// Add punctuation
				if ((i > 2) && (i < numberOfWordsInParagraph - 3))
				{
					punctuationSymbol = Utilities.getRandomInteger(punctuationIntervals);

					switch (punctuationSymbol)
					{
						case NONE:
							break;

						case COMMA:
							line += ",";

							break;

						case SEMI_COLON:
							line += ";";

							break;

						case FULLSTOP:
							line += ".";
							// After a full stop the next word starts a new sentence and is
							// capitalised.
							firstUpper = true;

							break;
					}
				}
			}
		}

		// Guarantees the paragraph ends with exactly one full stop, even if no punctuation was
		// drawn.
		if (!line.endsWith("."))
			line += ".";

		return (line);
	}

	/*********************************** Word selection ******************************************/
	public static String[] getAllWords(String[] words) throws Exception
	{
		return (getAllWords(words, 1));
	}

	public static String[] getAllWords(String[] words, int minimumLength) throws Exception
	{
		ArrayList<String> wordsList = new ArrayList<String>();

		for (String word : words)
			if (word.length() >= minimumLength)
				wordsList.add(word);

		String[] selectedWords = new String[wordsList.size()];

		selectedWords = wordsList.toArray(selectedWords);

		return (selectedWords);
	}

	public static String[] getWords(int numberOfWords, String[] words) throws Exception
	{
		return (getWords(numberOfWords, words, 1, true));
	}

	public static String[] getWords(int numberOfWords, String[] words, int minimumLength) throws Exception
	{
		return (getWords(numberOfWords, words, minimumLength, true));
	}

	public static String[] getWords(int numberOfWords, String[] words, boolean unique) throws Exception
	{
		return (getWords(numberOfWords, words, 1, unique));
	}

	public static String[] getWords(int numberOfWordsRequired, String[] words, int minimumLength, boolean unique)
		throws Exception
	{
		// A minimum length above 7 is rejected outright, matching the word lengths used elsewhere.
		if ((numberOfWordsRequired < 0) || (words == null) || (words.length == 0) ||
			(minimumLength > 7))
			throw new Exception("*** Uninitialised argument(s)");

		// '0' is legitimate
		else if (numberOfWordsRequired == 0)
			return (new String[0]);

		String[] selectedWords = new String[numberOfWordsRequired];

		// Collate the words of sufficient length that are available for selection
		ArrayList<String> availableWords = new ArrayList<String >();

		for (String word : words)
			if (word.length() >= minimumLength)
				availableWords.add(word);

		if (availableWords.size() == 0)
			throw new Exception("*** Cannot generate words - no words with a minimum length of " + minimumLength +
				" letters available");

		// Generate the words
		if (unique)
		{
			// Repeats not allowed
			if (availableWords.size() < numberOfWordsRequired)
				// Not enough words available
				throw new Exception("*** Cannot generate words - not enough words with a minimum length of " +
					minimumLength + " letters available");

			int index;

			for (int i = 0; i < numberOfWordsRequired; i++)
			{
				index = random.nextInt(availableWords.size());
				selectedWords[i] = availableWords.get(index);
				// Removing the chosen word ensures it cannot be picked again.
				availableWords.remove(index);
			}
		}
		else
		{
			// Repeats allowed
			int index;

			for (int i = 0; i < numberOfWordsRequired; i++)
			{
				// With repeats allowed the pool is never shrunk, so the same word can appear
				// several times.
				index = random.nextInt(availableWords.size());
				selectedWords[i] = availableWords.get(index);
			}
		}

		return (selectedWords);
	}

	/*********************************** Alias related ******************************************/
	private static ArrayList<String> getAlternativeNames(String name) throws Exception
	{
		if ((name == null) || (name.trim().length() == 0))
			throw new Exception("*** Uninitialised argument");

		name = name.toLowerCase().trim();

		// Split the name into words on spaces and dashes
		String[] bits = name.split("[ \\-]");

		return (getAlternativeNames(bits));
	}

	private static ArrayList<String> getAlternativeNames(String[] words) throws Exception
	{
		if ((words == null) || (words.length == 0))
			throw new Exception("*** Uninitialiased argument");

		else if (words.length == 1)
		{
			// Finally on the last (or only word)
			if (words[0].trim().length() == 0)
				throw new Exception("*** Problem with aliases: empty word");

			return (getAliases(words[0]));
		}
		else
		{
			// Not on the last word
			// Slice the word array
			String[] rest = new String[words.length - 1];

			for (int i = 0; i < rest.length; i++)
				rest[i] = words[i + 1];

			ArrayList<String> alternatives = new ArrayList<String>();

			// Get the aliases of the first word and stick them to the aliases of the rest
			ArrayList<String> aliases = getAliases(words[0]);

			// Builds every combination of first-word alias with the alternatives for the rest,
			// e.g. "uk-en" gives 2 x 4 = 8 names such as "uk en", "UK en" and "uk english".
			for (String alternative : getAlternativeNames(rest))
				for (String alias : aliases)
				{
					String combinedName = alias + " " + alternative;

					if (!alternatives.contains(combinedName))
						alternatives.add(combinedName);
				}

			return (alternatives);
		}
	}

	private static ArrayList<String> getAliases(String name) throws Exception
	{
		if ((name == null) || (name.trim().length() == 0))
			throw new Exception("*** Uninitialised argument");

		ArrayList<String> alternatives = new ArrayList<String>();

		name = name.toLowerCase().trim();

		// Make sure that the name is a single word rather than a name of multiple words
		// (in fact this cannot happen: this method is called by 'getAlternativeNames(String[] words)', for each of
		// the words where the caller splits the words on spaces and dashes)
		String[] bits = name.split("[ \\-]");

		if (bits.length > 1)
			throw new Exception("*** Cannot find aliases of ( " + name + ")");

		// Add name and its aliases, avoiding duplicates
		alternatives.add(name);

		// The name is already lower case, so its upper-case form equals it only when it has no
		// letters; the check avoids adding it twice.
		if (!alternatives.contains(name.toUpperCase()))
			alternatives.add(name.toUpperCase());

		// Each matching alias pair adds the long form in lower and upper case, e.g. "en" yields
		// "en", "EN", "english" and "ENGLISH".
		for (String[] alias : ALIASES)
			if (name.equals(alias[0]))
			{
				if (!alternatives.contains(alias[1]))
					alternatives.add(alias[1]);

				if (!alternatives.contains(alias[1].toUpperCase()))
					alternatives.add(alias[1].toUpperCase());
			}

		return (alternatives);
	}
}
