/*
 * Runs the main method of every listed data class in its own process, typing the class's answers
 * as keyboard input. It then checks the printed output for four things: the initial values, the
 * prompt naming the class, the final values echoing the answers in field order, and the display
 * method's report.
 */
package mj;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DataClassesTest
{
	// Class, its answers (one a line) and the "Final values" line that echoes them
	private static final String[][] CLASSES = {
		{"AF", "red\n3", "attribute:red, frequency:3"},
		{"AV", "colour\nred", "attribute:colour, value:red"},
		{"AVR", "postcode\nBH12 5BB\n^[A-Z0-9 ]+$", "attribute:postcode, value:BH12 5BB, regex:^[A-Z0-9 ]+$"},
		{"AVT", "age\n42\nint", "attribute:age, value:42, type:int"},
		{"ClassDetails", "Shop\nObject\nshop.model", "name:Shop, parent:Object, packageName:shop.model"},
		{"ClassProperty", "age\nint\n0-120", "name:age, type:int, validation:0-120"},
		{"ConceptClaim", "3\nsrc/Main.java\n10-12", "conceptNumber:3, filename:src/Main.java, linesRange:10-12"},
		{"Entry", "notes.txt\n1200", "name:notes.txt, length:1200"},
		{"FileBuilderSourceItem", "a\nb\n3\nx", "item:a, source:b, row:3, parameters:x"},
		{"JpegAttribute", "Exif\nMake\nCanon", "className:Exif, attribute:Make, value:Canon"},
		{"NumberRange", "3-9", "range:3-9"},
		{"SB", "hello\ntrue", "string:hello, bool:true"},
		{"PatternEntry", "App\\.java\n1\n1\nApp source\n\n(?i)app\\.java\n0\n0",
			"Pattern:App\\.java, minimum:1, maximum:1, message:App source, hint:, caseInsensitivePattern: (?i)app\\.java, count:0, ignoreCaseCount:0"},
		{"Property", "maxSize\nint\nprivate\ntrue\n10\n-1", "name:maxSize, type:int, scalar:true, nullAllowed:true, defaultValue:10, primaryKeyIndex:-1"},
		{"Property", "tags\nint[]\nprivate\nfalse\n\n-1", "name:tags, type:int[], scalar:false, nullAllowed:false, defaultValue:, primaryKeyIndex:-1"},
		{"UnitDetails", "BSc Computing\n4\nCI401\nIntro", "programme:BSc Computing, level:4, unit:CI401, unitString:Intro"},
		{"VF", "Leeds\n2", "value:Leeds, frequency:2"},
		{"Variable", "max_size\n100", "name:max_size, value:100"},
	};

	@Test
	public void eachDataClassReadsItsFieldsFromTheKeyboardThenEchoesAndDisplaysThem() throws Exception
	{
		// Property is listed twice: once scalar with a default of 10, and once as an array with an
		// empty default line. PatternEntry's empty fifth answer likewise gives hint: with nothing
		// after it.
		for (String[] c : CLASSES)
		{
			// The answers are joined with newlines, and one more newline ends the last answer as a
			// full line.
			String output = ProgramRunner.run(c[1] + "\n", "mj." + c[0]);
			// The object is printed before any input is read.
			assertTrue(output, output.startsWith("Initial values:\n\t"));
			assertTrue(output, output.contains("Enter " + c[0] + " "));
			// The echoed line must be followed directly by the display method's heading.
			assertTrue(output, output.contains("Final values:\n\t" + c[2] + "\nUsing the display method\n"));
			assertTrue(output, output.contains("\tObject is an instance of the mj." + c[0] + " class\n\tpublic attributes:\n"));
		}
	}
}
