/*
 * Tests ClassDeducer and Populator by running each as a separate java process through
 * ProgramRunner inside a temporary folder. The first test deduces a Person class from a
 * tab-separated file whose first row holds the headings. It then compiles the generated source
 * against the jar with the system compiler and has Populator load that class to read the same file
 * back. The other tests check that a heading which is a Java keyword is refused before any source
 * is written, and that a data file is found under the files folder.
 */
package mj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ClassDeducerTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writesAClassThatCompilesAndPopulatorFillsFromTheSameFile() throws Exception
	{
		File directory = folder.getRoot();
		// The frequency table is read back from files/mj.ClassDeducer, so the files folder is made
		// before the run.
		new File(directory, "files").mkdir();
		ProgramRunner.write(directory, "people.txt",
			"name\tage\tmember\ttown\nAnn\t34\ttrue\tLeeds\nBob\t\tfalse\t\nCy\t27\ttrue\tYork\n");
		String output = ProgramRunner.run(directory, "", "mj.ClassDeducer", "Person", "people.txt");
		// The count is the three data rows; the heading row is not counted.
		assertTrue(output, output.contains("Number of values: 3"));
		assertTrue(output, output.contains("Name: age\n\t\tType: int\n\t\tScope: public\n\t\tScalar: true\n\t\tNull allowed: true"));
		// The member column has false once and true twice, listed in that order.
		assertEquals("attribute\tfrequency\nfalse\t1\ntrue\t2\n", Files.readString(new File(directory, "files/mj.ClassDeducer/member.txt").toPath()));

		File classes = folder.newFolder("classes");
		// The system compiler returns 0 on success; null streams send its messages to the test's
		// own console.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
			"-cp", ProgramRunner.CLASSPATH, "-d", classes.getPath(), new File(directory, "src/Person.java").getPath()));
		// The java launcher uses the last -cp it is given, so CLASSPATH is repeated here with the
		// compiled classes added, letting Populator load Person by name.
		output = ProgramRunner.run(directory, "", "-cp", ProgramRunner.CLASSPATH + File.pathSeparator + classes, "mj.Populator", "Person", "people.txt");
		assertEquals("3 Person items found in (people.txt)\n\tname:Ann, age:34, member:true, town:Leeds\n"
			+ "\tname:Bob, age:0, member:false, town:\n\tname:Cy, age:27, member:true, town:York\n", output);
	}

	@Test
	public void refusesAHeadingThatIsAJavaKeyword() throws Exception
	{
		File directory = folder.getRoot();
		new File(directory, "files").mkdir();
		ProgramRunner.write(directory, "pupils.txt", "name\tclass\nAnn\t3\nBob\t4\n");
		String output = ProgramRunner.run(directory, "", "mj.ClassDeducer", "Pupil", "pupils.txt");
		// The column number counts from 1, so class is column 2.
		assertTrue(output, output.startsWith("*** Heading (class) in column 2 is not a valid name - it is a Java keyword\n"));
		assertFalse(new File(directory, "src/Pupil.java").exists());
	}

	@Test
	public void readsAFileFoundInTheFilesFolderAndTakesSingleDigitsAsInts() throws Exception
	{
		File directory = folder.getRoot();
		// The file is written only below files, and ClassDeducer is given the bare name.
		ProgramRunner.write(directory, "files/levels.txt", "name\tlevel\nAnn\t3\nBob\t4\n");
		String output = ProgramRunner.run(directory, "", "mj.ClassDeducer", "Level", "levels.txt");
		// The level values 3 and 4 are single digits, so the column is deduced as int.
		assertTrue(output, output.contains("Name: level\n\t\tType: int\n"));
	}
}
