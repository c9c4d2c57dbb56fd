/*
 * Unit tests that call library classes directly in this JVM. They cover reading tab-separated
 * lines with an empty last field, listing constructors by reflection, and evaluating and printing
 * postfix countdown expressions. They also cover listing a tree as indented plain and URL-encoded
 * strings, resolving variables and reporting a cycle, and writing a method declaration with its
 * specification comment.
 */
package mj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.Test;

public class LibraryTest
{
	@Test
	public void dataClassesReadBackALineWhoseLastFieldIsEmpty() throws Exception
	{
		AV av = new AV(); av.readFromFile(new java.util.Scanner("colour\t\n"));
		AVR avr = new AVR(); avr.readFromFile(new java.util.Scanner("postcode\t\t\n"));
		AVT avt = new AVT(); avt.readFromFile(new java.util.Scanner("age\t42\t\n"));
		// Each trailing empty field must come back as an empty string, so the concatenation is ""
		// + "|" + "" + "|" + "42" + "", that is "||42".
		assertEquals("||42", av.getValue() + "|" + avr.getRegex() + "|" + avt.getValue() + avt.getType());
	}

	@Test
	public void constructorsAndCountdownExpressionsAreFoundInTheirOwnOrder() throws Exception
	{
		assertEquals(2, ConstructorsLister.getClassConstructors("mj.AVR").size());
		CountdownElement element = new CountdownElement();
		// The expression is postfix: 6 3 DIVIDE gives 6 / 3 = 2.
		element.setExpression(new int[] {6, 3, CountdownElement.DIVIDE});
		assertEquals(2, element.evaluate(null));
		// 10 6 2 SUBTRACT SUBTRACT first takes 6 - 2 = 4, then 10 - 4 = 6. The inner subtraction
		// is the right operand, so it is printed in parentheses.
		element.setExpression(new int[] {10, 6, 2, CountdownElement.SUBTRACT, CountdownElement.SUBTRACT});
		assertEquals("10 - (6 - 2)", element.getArithmeticExpression());
	}

	@Test
	public void treeNodeListsItsTreeAsStringsAndHttpStrings() throws Exception
	{
		TreeNode root = new TreeNode("colours");
		TreeNode warm = new TreeNode(new VF("warm", 2));
		warm.addChild(new TreeNode(new VF("red & orange", 5)));
		root.addChild(warm);
		root.addChild(new TreeNode(new VF("cool", 1)));
		// Each level of depth adds two spaces. The root shows its string, and each VF node shows
		// its value and frequency fields.
		assertEquals(Arrays.asList("colours", "  value:warm, frequency:2", "    value:red & orange, frequency:5", "  value:cool, frequency:1"),
			root.toStrings(0));
		// In the http form a space becomes + and & becomes %26, so the value does not split the
		// query.
		assertEquals(Arrays.asList("colours", "  http?value=warm&frequency=2", "    http?value=red+%26+orange&frequency=5", "  http?value=cool&frequency=1"),
			root.toHttpStrings(0));
		try
		{
			root.addChild(null);
			fail("a null child was added");
		}
		catch (Exception exception)
		{
			assertEquals("*** Uninitialised argument", exception.getMessage());
		}
	}

	/**
	 * The timeout fails the test rather than hanging if the cycle between a and b is followed
	 * forever.
	 */
	@Test(timeout = 10000)
	public void variablesReportAnIndirectCycleAndFindArgumentsByNameVariation() throws Exception
	{
		Variables variables = new Variables();
		variables.add("a", "$b");
		variables.add("b", "$a");
		variables.add("host", "h1");
		// The argument name pkg.host is matched to the variable host, and the result comes back
		// quoted, with a leading space and the package part capitalised.
		assertEquals(" \"Pkg.host=h1\"", variables.getArgumentsString(new String[] {"pkg.host"}, null));
		try
		{
			variables.evaluate("$a");
			fail("an indirect cycle was evaluated");
		}
		catch (Exception exception)
		{
			assertEquals("*** Recursive definition when evaluating ($a)", exception.getMessage());
		}
	}

	@Test
	public void methodDeclarationWritesALongDeclarationWithWrappedParameters() throws Exception
	{
		MethodDeclaration method = new MethodDeclaration("public", false, "java.util.LinkedHashMap<String, java.util.ArrayList<mj.VF>>",
			"countByColumn", "String fileName, String column, int minimumFrequency", "Exception");
		method.add("return null;");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		PrintStream out = new PrintStream(bytes);
		method.write(out);
		method.writeSpecification(out);
		// The 88 spaces align each wrapped parameter under the first one. The declaration text up
		// to and including the opening parenthesis is 14 + 59 + 1 + 13 + 1 = 88 characters.
		String declaration = "\tpublic static java.util.LinkedHashMap<String, java.util.ArrayList<mj.VF>> countByColumn(String fileName,\n"
			+ "\t" + " ".repeat(88) + "String column,\n"
			+ "\t" + " ".repeat(88) + "int minimumFrequency) throws Exception";
		// write gives the specification comment followed by the declaration and body, while
		// writeSpecification gives the declaration alone ending in a semicolon; both go to the
		// same stream in call order.
		assertEquals("\n\t/**\n\t * countByColumn: public class (static) method\n\t * @param String fileName\n\t * @param String column\n"
			+ "\t * @param int minimumFrequency\n\t * @return \n\t*/\n\n" + declaration + "\n\t{\n\t\treturn null;\n\t}\n" + declaration + ";\n",
			bytes.toString());
	}
}
