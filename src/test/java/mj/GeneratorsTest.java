package mj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class GeneratorsTest
{
	@Test
	public void latinPrintsAParagraphWrappedInto80Columns() throws Exception
	{
		String output = ProgramRunner.run("", "mj.Latin");
		String[] lines = output.split("\n");
		assertTrue(output, lines.length >= 1);
		for (String line : lines) assertTrue(line, line.length() > 0 && line.length() <= 80);
		assertTrue(output, output.trim().matches("(?s)^[A-Z][a-z]+ .*[.!?]$"));
	}

	@Test
	public void numbersGeneratorPrints25UniqueNumbersInRange() throws Exception
	{
		String output = ProgramRunner.run("", "mj.NumbersGenerator", "25", "0", "100", "42");
		assertTrue(output, output.contains("25 unique numbers generated in the range 0 to 100"));
		String[] lines = output.split("\n");
		Set<Integer> numbers = new HashSet<Integer>();
		for (String line : new String[] {lines[lines.length - 2], lines[lines.length - 1]})
			for (String number : line.trim().split(" +")) numbers.add(Integer.parseInt(number));
		assertEquals(25, numbers.size());
		for (int number : numbers) assertTrue(number >= 0 && number <= 100);
		assertEquals(output, ProgramRunner.run("", "mj.NumbersGenerator", "25", "0", "100", "42"));
	}
}
