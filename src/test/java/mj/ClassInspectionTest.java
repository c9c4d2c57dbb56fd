package mj;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ClassInspectionTest
{
	@Test
	public void accessorMethodsListerListsPropertiesAndAccessors() throws Exception
	{
		String output = ProgramRunner.run("", "mj.AccessorMethodsLister", "mj.AVR");
		assertTrue(output, output.startsWith("Properties:\n\tattribute: read, write\n\tregex: read, write\n\tvalue: read, write\n"));
		assertTrue(output, output.contains("\tMethod: setRegex\n\t\tSpecification : public void setRegex(String)\n"));
	}
}
