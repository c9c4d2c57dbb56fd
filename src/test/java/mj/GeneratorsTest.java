/*
 * Runs the mj generator and validator programs and checks their random output by shape rather than
 * by exact value: counts, ranges, uniqueness and regular-expression matches. Where a result can be
 * repeated, a seed is passed and two runs must print identical output. Some tests compile a small
 * Check class with ProgramRunner.runSource to call library methods directly, including a private
 * Types.validate reached by reflection. The find helper underlies most checks. It pulls matching
 * lines, or their first group, out of the captured text.
 */
package mj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GeneratorsTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The lines of text that match the pattern, its first group when it has one */
	private static List<String> find(String text, String regex)
	{
		List<String> found = new ArrayList<String>();
		// MULTILINE makes ^ and $ match at each line break, so a pattern can pick single lines out
		// of multi-line output.
		Matcher matcher = Pattern.compile(regex, Pattern.MULTILINE).matcher(text);
		while (matcher.find()) found.add(matcher.groupCount() > 0 ? matcher.group(1) : matcher.group());
		return found;
	}

	@Test
	public void aesEncrypterWritesAFileThatAesDecryptsWithThePaddedPassword() throws Exception
	{
		// Twenty bytes: one AES block plus four bytes of a second, so the tool pads the text to 32
		// bytes.
		byte[] plain = "Twenty bytes here!!\n".getBytes("UTF-8");
		Files.write(new File(folder.getRoot(), "notes.txt").toPath(), plain);
		// 32 ASCII characters give a 256-bit key with no padding needed.
		String password = "0123456789abcdef0123456789abcdef";
		String output = ProgramRunner.run(folder.getRoot(), "", "mj.AESEncrypter", "notes.txt", password, "notes.enc", "AES", "256");
		assertTrue(output, output.contains("Padded plain text length : 32") && output.contains("Padded key length        : 32"));
		byte[] cipherText = Files.readAllBytes(new File(folder.getRoot(), "notes.enc").toPath());
		// ECB with no padding undoes only the encryption, leaving the tool's own padding bytes in
		// place to be checked.
		Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(password.getBytes("UTF-8"), "AES"));
		byte[] expected = new byte[32];
		// Expected result is the 20 plain bytes followed by 32 - 20 = 12 bytes of -1, which is the
		// padding the tool must have written.
		java.util.Arrays.fill(expected, (byte) -1);
		System.arraycopy(plain, 0, expected, 0, plain.length);
		assertArrayEquals(expected, cipher.doFinal(cipherText));
		// Any bit size other than 128, 192 or 256 is refused.
		assertTrue(ProgramRunner.run(folder.getRoot(), "", "mj.AESEncrypter", "notes.txt", "secret", "x.enc", "AES", "100").contains("*** Bit size must be one of (128, 192, 256)"));
	}

	@Test
	public void countdownReachesTheTargetWithRightArithmetic() throws Exception
	{
		// Target 952 from six numbers, which the output lists sorted in descending order.
		String output = ProgramRunner.run("", "mj.Countdown", "952", "25", "50", "75", "100", "3", "6", "first", "5");
		assertTrue(output, output.contains("Numbers: 100, 75, 50, 25, 6, 3") && output.contains("Result: 952") && output.contains("Accuracy: target reached"));
		// Each step is indented three tabs and reads "a op b = c".
		List<String> steps = find(output, "^\\t\\t\\t(.*)$");
		assertTrue(output, steps.size() > 0 && steps.get(steps.size() - 1).endsWith(" = 952"));
		for (String step : steps)
		{
			String[] t = step.split(" ");
			long a = Long.parseLong(t[0]), b = Long.parseLong(t[2]), c = Long.parseLong(t[4]);
			// Division counts only when exact. An inexact one gives -1, which cannot equal a
			// printed result, so the assertion fails.
			long right = t[1].equals("+") ? a + b : t[1].equals("-") ? a - b : t[1].equals("x") ? a * b : (a % b == 0 ? a / b : -1);
			assertEquals(step, right, c);
		}
		// with the target among the numbers, a part-built expression is no solution
		steps = find(ProgramRunner.run("", "mj.Countdown", "100", "100", "9", "8", "7", "6", "5", "first", "5"), "^\\t\\t\\t(.*)$");
		// The last step must still end in = 100, so a real calculation is printed rather than the
		// bare number.
		assertTrue(steps.toString(), steps.size() > 0 && steps.get(steps.size() - 1).endsWith(" = 100"));
		// The target must lie between 100 and 999.
		assertTrue(ProgramRunner.run("", "mj.Countdown", "1000", "25", "50", "75", "100", "3", "6", "first", "5").contains("*** Illegal value (1000) for target - allowed values: 100-999 ***"));
	}

	@Test
	public void countdownElementEvaluatesItsFiveExpressions() throws Exception
	{
		// The output is fixed, so it is compared whole.
		assertEquals("Test 0: -1\nTest 1: -1\nTest 2: 3\nTest 3: 7\nTest 4: -2\n", ProgramRunner.run("", "mj.CountdownElement"));
	}

	@Test
	public void dataGeneratorPrintsTenLinesFromTheShippedVariablesFile() throws Exception
	{
		String output = ProgramRunner.run("", "mj.DataGenerator");
		// Each of exactly ten lines is a tab, a weekday, 16 digits, then an amount with two
		// decimals and no leading zero.
		assertEquals(output, 10, find(output, "^\\t(Monday|Tuesday|Wednesday|Thursday|Friday) [0-9]{16} [1-9][0-9]{0,2}\\.[0-9]{2}$").size());
		assertEquals(output, 10, output.split("\n").length);
	}

	@Test
	public void dataUtilitiesListsValuesInOrderThenShuffled() throws Exception
	{
		String output = ProgramRunner.run("", "mj.DataUtilities", "07[0-9]{2}", "[A-Z]{2}X");
		// Each pattern is listed first in order, counting up from its lowest value, then again
		// shuffled.
		assertTrue(output, output.startsWith("(07[0-9]{2})\n\tShuffle: false\n\t\t0700\n\t\t0701\n"));
		assertTrue(output, output.contains("([A-Z]{2}X)\n\tShuffle: false\n\t\tAAX\n\t\tABX\n"));
		// The ordered list stops after ten values: for nine digits it ends at 000000009, just
		// before the shuffled block.
		assertTrue(ProgramRunner.run("", "mj.DataUtilities", "[0-9]{9}").contains("\t\t000000009\n\tShuffle: true\n"));
		for (String pattern : new String[] {"07[0-9]{2}", "[A-Z]{2}X"})
		{
			String block = output.substring(output.indexOf("(" + pattern + ")"));
			// Cuts to this pattern's shuffled block. Its next ten indented lines must be distinct
			// and match the pattern.
			block = block.substring(block.indexOf("Shuffle: true"));
			List<String> values = find(block, "^\\t\\t(.*)$").subList(0, 10);
			assertEquals(block, 10, new HashSet<String>(values).size());
			for (String value : values) assertTrue(value, value.matches(pattern));
		}
	}

	@Test
	public void englishPrintsAParagraphOf20To49WordsWrappedInto80Columns() throws Exception
	{
		String output = ProgramRunner.run("", "mj.English");
		// Every line must be non-empty and at most 80 columns. The text must have 20 to 49 words,
		// start with a capital and end in sentence punctuation.
		for (String line : output.split("\n")) assertTrue(line, line.length() > 0 && line.length() <= 80);
		int words = output.trim().split("\\s+").length;
		assertTrue(output, words >= 20 && words <= 49 && output.trim().matches("(?s)^[A-Z].*[.!?]$"));
	}

	@Test
	public void fileBuilderWritesRecordsFromRulesAndVariables() throws Exception
	{
		File root = folder.getRoot();
		new File(root, "files").mkdir();
		ProgramRunner.write(root, "words.txt", "alpha\nbeta\ngamma\n");
		// A header naming the two fields, one value rule per field (a file of choices, or a regex
		// with a $variable), and a **unique line over both fields. With prefix set to 07, values
		// match 07 followed by nine digits.
		ProgramRunner.write(root, "rules.txt", "attribute\tvalue\nattribute\tfile:words.txt\nvalue\t$prefix[0-9]{9}\n**unique\tattribute,value\n");
		ProgramRunner.write(root, "variables.txt", "prefix\t07\n");
		// mj.AV names the record type, and five records are written to pairs.txt.
		String output = ProgramRunner.run(root, "", "mj.FileBuilder", "mj.AV", "5", "pairs.txt", "rules.txt", "variables.txt");
		assertTrue(output, output.startsWith("5 records written to pairs.txt\nTime taken: "));
		List<String> lines = Files.readAllLines(new File(root, "pairs.txt").toPath());
		assertEquals(lines.toString(), 6, lines.size());
		// The header may list the fields in either order, so the attribute column is found from
		// it.
		int attribute = lines.get(0).startsWith("attribute\t") ? 0 : 1;
		assertTrue(lines.get(0), lines.get(0).equals("attribute\tvalue") || lines.get(0).equals("value\tattribute"));
		Set<String> records = new HashSet<String>(lines.subList(1, 6));
		// Five distinct records, because the unique rule covers both fields.
		assertEquals(lines.toString(), 5, records.size());
		for (String record : records)
		{
			String[] fields = record.split("\t");
			assertTrue(record, fields[attribute].matches("alpha|beta|gamma") && fields[1 - attribute].matches("07[0-9]{9}"));
		}
		// repeated source lines give fewer distinct combinations than records: refused, not an endless search
		ProgramRunner.write(root, "same.txt", "alpha\nalpha\nalpha\n");
		ProgramRunner.write(root, "bits.txt", "0\n1\n");
		ProgramRunner.write(root, "few.txt", "attribute\tvalue\nattribute\tfile:same.txt\nvalue\tfile:bits.txt\n**unique\tattribute,value\n");
		output = ProgramRunner.run(root, "", "mj.FileBuilder", "mj.AV", "5", "few.txt_out", "few.txt");
		// same.txt gives one distinct word and bits.txt two values, so only 1 x 2 = 2 combinations
		// exist for the 5 records required.
		assertTrue(output, output.startsWith("*** Too few values for attribute,value - 2 available, and 5 required\n"));
	}

	@Test
	public void numberUtilitiesPrintsUniqueNumbersFromTheDefaultRangeAndRepeatsWithASeed() throws Exception
	{
		String output = ProgramRunner.run("", "mj.NumberUtilities", "10");
		// With only a count given, the range defaults to 0 through 1000.
		assertTrue(output, output.contains("Minimum number: 0\nMaximum number: 1000\n10 unique numbers generated in the range 0 to 1000\n"));
		Set<Integer> numbers = new HashSet<Integer>();
		// Skips past the header line, whose text "range 0 to 1000\n" is 16 characters long.
		for (String number : output.substring(output.indexOf("range 0 to 1000\n") + 16).trim().split(" +")) numbers.add(Integer.parseInt(number));
		assertEquals(output, 10, numbers.size());
		for (int number : numbers) assertTrue(number >= 0 && number <= 1000);
		String seeded = ProgramRunner.run("", "mj.NumberUtilities", "10", "1", "100", "42");
		assertTrue(seeded, seeded.contains("Random seed: 42\n10 unique numbers generated in the range 1 to 100\n"));
		// The same seed must reproduce the output exactly.
		assertEquals(seeded, ProgramRunner.run("", "mj.NumberUtilities", "10", "1", "100", "42"));
	}

	@Test
	public void stringGeneratorDemoPrintsPhoneNumbersAndTheNameFilesItLacks() throws Exception
	{
		// Splitting on "Pattern (" gives the preamble plus four sections, one per pattern shown.
		String[] sections = ProgramRunner.run("", "mj.StringGenerator").split("Pattern \\(");
		assertEquals(5, sections.length);
		assertEquals(sections[1], 5, find(sections[1], "^\\t\\(07[0-9]{9}( 07[0-9]{9}){0,2}\\)$").size());
		assertEquals(sections[2], 10, find(sections[2], "^\\t\\(07[0-9]{9}\\)$").size());
		// Section 3 prints file paths literally, then a generated number. Sections 1, 2 and 4 give
		// 5 lines of one to three numbers, 10 single numbers and 20 numbers in two formats.
		assertEquals(sections[3], 5, find(sections[3], "^\\t\\(/Volumes/Elements/CSI/Source/names/BoysNames.txt\\S* /Volumes/\\S* \\(07[0-9]{9}\\)\\)$").size());
		assertEquals(sections[4], 20, find(sections[4], "^\\t\\((01[1-9][0-9]{2} [1-9][0-9]{5}|020[78] [1-9][0-9]{2} [0-9]{4})\\)$").size());
	}

	@Test
	public void stringGeneratorGeneratesNestedGroupsAndNestedAlternatives() throws Exception
	{
		// x((ab){2}c) has no choices, so all three results are equal. (a|b(c|d)) has three
		// outcomes, which 30 draws are expected to cover.
		String output = ProgramRunner.runSource(folder.getRoot(), "Check.java", "public class Check { public static void main(String[] a) throws Exception {\n"
			+ "System.out.println(String.join(\" \", mj.StringGenerator.generate(\"x((ab){2}c)\", 3)));\n"
			+ "System.out.println(String.join(\" \", mj.StringGenerator.generate(\"(a|b(c|d))\", 30))); } }\n");
		// The negative lookahead drops "Option string" lines, so indices 0 and 1 are the two
		// printed results.
		List<String> lines = find(output, "^(?!Option string).*$");
		assertEquals(output, "xababc xababc xababc", lines.get(0));
		assertEquals(output, new HashSet<String>(List.of("a", "bc", "bd")), new HashSet<String>(List.of(lines.get(1).split(" "))));
	}

	/** The years of the dates highlighted in the HTML whose first part is a year */
	private static List<Integer> years(String html)
	{
		List<Integer> years = new ArrayList<Integer>();
		// Captures the four digits right after Date'> when a dash follows, skipping dates not
		// written year first.
		for (String year : find(html, "Date'>([0-9]{4})-")) years.add(Integer.parseInt(year));
		return years;
	}

	@Test
	public void textGeneratorWithInsertionsPrintsTextAndHtmlWithDatesAroundToday() throws Exception
	{
		String output = ProgramRunner.run("", "mj.TextGeneratorWithInsertions");
		assertTrue(output, output.startsWith("Text\n\t") && output.contains("\nHTML\n\t<html>") && output.trim().endsWith("</html>"));
		String text = output.substring(0, output.indexOf("\nHTML\n"));
		// Paragraphs are separated by a line holding only a tab, and there must be 5 to 14 of
		// them.
		int paragraphs = text.split("\n\t\n").length;
		assertTrue(text, paragraphs >= 5 && paragraphs <= 14);
		// 81 allows the leading tab before up to 80 characters of text.
		for (String line : text.split("\n")) assertTrue(line, line.length() <= 81);
		Calendar from = Calendar.getInstance(), to = Calendar.getInstance();
		from.add(Calendar.DATE, -180);
		to.add(Calendar.DATE, 180);
		int inRange = 0;
		for (int year : years(output))
		{
			// Years up to 2019 are accepted unchecked. Any later year must lie between the years
			// 180 days before and after today, and at least one such year must appear.
			assertTrue(output, year <= 2019 || (year >= from.get(Calendar.YEAR) && year <= to.get(Calendar.YEAR)));
			if (year > 2019) inRange++;
		}
		assertTrue(output, inRange > 0);
	}

	@Test
	public void textGeneratorWithInsertionsWritesFilesWithMostDatesBetweenFromAndTo() throws Exception
	{
		File directory = new File(folder.getRoot(), "out");
		List<Integer> years = new ArrayList<Integer>();
		// Three runs pool enough dates for the proportion check below.
		for (int run = 0; run < 3; run++)
		{
			String output = ProgramRunner.run(folder.getRoot(), "", "mj.TextGeneratorWithInsertions", "out", "2020-01-01", "2020-12-31");
			// The only output is the id, three groups of four hex digits, which names the .txt and
			// .html files written.
			assertTrue(output, output.matches("Id: [0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}\n"));
			String id = output.substring(4).trim();
			assertTrue(new File(directory, id + ".txt").length() > 0);
			years.addAll(years(Files.readString(new File(directory, id + ".html").toPath())));
		}
		int in2020 = 0;
		for (int year : years)
		{
			assertTrue(years.toString(), year <= 2020);
			if (year == 2020) in2020++;
		}
		// About 90 in 100 dates come from the range, the others are made up of random parts
		assertTrue(years.toString(), in2020 * 4 > years.size() * 3);
		// Equal from and to dates are refused.
		assertEquals("*** From date (2020-05-01) is not before to date (2020-05-01) ***\n",
			ProgramRunner.run(folder.getRoot(), "", "mj.TextGeneratorWithInsertions", "out", "2020-05-01", "2020-05-01"));
		// a range longer than an int of seconds
		assertTrue(ProgramRunner.run(folder.getRoot(), "", "mj.TextGeneratorWithInsertions", "out", "1940-01-01", "2020-01-01").startsWith("Id: "));
	}

	@Test
	public void typesPrintsTheResultsOfItsTenValidations() throws Exception
	{
		String output = ProgramRunner.run("", "mj.Types");
		// Ten blocks, each a test line followed by an indented result. Five results are empty,
		// meaning the value passed.
		assertEquals(output, 10, find(output, "^Test +[0-9]+, value \\(.*\\), regex \\(.*\\)\n\tResult \\(.*\\)\n$").size());
		assertEquals(output, 5, find(output, "^\tResult \\(\\)$").size());
		assertTrue(output, output.contains("Result (*** Value (123) outside allowable range (1..100))")
			&& output.contains("Result (*** Value (11.5) outside allowable range (1.0..10.0))")
			&& output.contains("Result (*** Invalid boolean supplied (qwerty))")
			&& output.contains("Result (*** Supplied value (qwerty) does not match requried pattern (^[A-Z]+$))")
			&& output.contains("Result (*** Invalid syntax for regular expression (^[A-Z+$))"));
	}

	@Test
	public void typesValidatesSignedRangesAndRealsWithWholeLimits() throws Exception
	{
		String output = ProgramRunner.runSource(folder.getRoot(), "Check.java", "public class Check { public static void main(String[] a) throws Exception {\n"
			+ "java.lang.reflect.Method validate = mj.Types.class.getDeclaredMethod(\"validate\", String.class, String.class, String.class);\n"
			+ "validate.setAccessible(true);\n"
			+ "for (String[] c : new String[][] {{\"3\", \"-5..5\"}, {\"7\", \"-5..5\"}, {\"5.5\", \"real(1,10)\"}, {\"11\", \"real(1,10)\"}, {\"-3\", \"-5..5\"}, {\"5\", \"int(1,10)\"}, {\"-7\", \"..5\"}, {\"9\", \",5\"}})\n"
			+ "System.out.println(\"(\" + validate.invoke(null, \"x\", c[0], c[1]) + \")\"); } }\n");
		// An empty pair of brackets marks a pass. Whole real limits print as 1.0..10.0 and 11 as
		// 11.0. An omitted lower bound still accepts -7, while ,5 shows Integer.MIN_VALUE as the
		// lower limit.
		assertEquals("()\n(*** Value (7) outside allowable range (-5..5))\n()\n(*** Value (11.0) outside allowable range (1.0..10.0))\n()\n()\n()\n(*** Value (9) outside allowable range (-2147483648..5))\n", output);
	}

	@Test
	public void wordsFindsTheLanguageClassesByName() throws Exception
	{
		String output = ProgramRunner.run("", "mj.Words");
		assertTrue(output, output.startsWith("uk-en\n") && output.contains("\nus-en\n") && output.contains("\nlatin\n"));
		// Of the three language entries, two resolve to classes (UK English, then Latin) and one
		// reports none.
		assertEquals(output, List.of("mj.UKEnglish", "mj.Latin"), find(output, "^\tClass found: (.*)$"));
		assertEquals(output, 1, find(output, "^\t\\*\\*\\* No class found$").size());
		List<String> examples = find(output, "^\tExample: (.*)$");
		assertEquals(output, 2, examples.size());
		// Each example is six words: a capitalised first word, each word optionally followed by a
		// comma, semicolon or period, and a final period.
		for (String example : examples) assertTrue(example, example.matches("[A-Z][a-z]*[,;.]?( [A-Za-z]+[,;.]?){4} [A-Za-z]+\\."));
	}

	@Test
	public void latinPrintsAParagraphWrappedInto80Columns() throws Exception
	{
		String output = ProgramRunner.run("", "mj.Latin");
		String[] lines = output.split("\n");
		assertTrue(output, lines.length >= 1);
		// Every line must be non-empty and at most 80 columns, and the paragraph must start with a
		// capital and end in sentence punctuation.
		for (String line : lines) assertTrue(line, line.length() > 0 && line.length() <= 80);
		assertTrue(output, output.trim().matches("(?s)^[A-Z].*[.!?]$"));
	}

	@Test
	public void numbersGeneratorTakesANegativeMinimumAndRefusesTooFewAllowedNumbers() throws Exception
	{
		String output = ProgramRunner.runSource(folder.getRoot(), "Check.java", "public class Check { public static void main(String[] a) throws Exception {\n"
			+ "System.out.println(new mj.NumbersGenerator(42).generateUniqueNumbers(5, -10, 10).length);\n"
			+ "try { new mj.NumbersGenerator(42).generateUniqueNumbers(3, 0, 3, new int[] {0, 1}); } catch (Exception e) { System.out.println(e.getMessage()); } } }\n");
		assertEquals("5\n*** Too few allowed numbers in the range\n", output);
	}

	@Test
	public void numbersGeneratorPrints25UniqueNumbersInRange() throws Exception
	{
		String output = ProgramRunner.run("", "mj.NumbersGenerator", "25", "0", "100", "42");
		assertTrue(output, output.contains("25 unique numbers generated in the range 0 to 100"));
		String[] lines = output.split("\n");
		Set<Integer> numbers = new HashSet<Integer>();
		// The 25 numbers are printed across the last two lines. All must be distinct and within 0
		// to 100.
		for (String line : new String[] {lines[lines.length - 2], lines[lines.length - 1]})
			for (String number : line.trim().split(" +")) numbers.add(Integer.parseInt(number));
		assertEquals(25, numbers.size());
		for (int number : numbers) assertTrue(number >= 0 && number <= 100);
		// Seed 42 must reproduce the output exactly.
		assertEquals(output, ProgramRunner.run("", "mj.NumbersGenerator", "25", "0", "100", "42"));
	}
}
