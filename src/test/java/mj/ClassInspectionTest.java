/*
 * Runs the mj inspection and class-building programs as separate processes through ProgramRunner
 * and compares what they print, and the files they write, with expected text. Some tests instead
 * compile a small program with runSource that calls mj library methods directly. Generated or
 * hand-written sources are checked by compiling them with the compile helper against
 * target/mj.jar, so that jar must already be built before these tests run. Each test builds its
 * project folders and input files inside the TemporaryFolder rule, which JUnit creates fresh for
 * every test method.
 */
package mj;

import static mj.ProgramRunner.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ClassInspectionTest
{
	/**
	 * JUnit creates this folder before each test and deletes it afterwards, so every test that
	 * needs a project layout builds it here with newFolder and mkdir.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Compiles the files with javac -cp target/mj.jar into the directory, failing with javac's messages */
	private void compile(File directory, File... files) throws Exception
	{
		// Four leading slots hold the -cp and -d option pairs, and the sources follow them; with
		// two files the array has six entries, with the sources at indexes 4 and 5.
		String[] arguments = new String[files.length + 4];
		arguments[0] = "-cp";
		arguments[1] = new File(ProgramRunner.PROJECT, "target/mj.jar").getPath();
		arguments[2] = "-d";
		arguments[3] = directory.getPath();
		for (int i = 0; i < files.length; i++) arguments[i + 4] = files[i].getPath();
		ByteArrayOutputStream messages = new ByteArrayOutputStream();
		// Passing the same buffer as the output and error stream gathers every javac diagnostic in
		// one place. The null input stream means the compiler reads nothing from standard input.
		// getSystemJavaCompiler returns null on a runtime without javac, so these tests need a
		// JDK.
		int status = ToolProvider.getSystemJavaCompiler().run(null, messages, messages, arguments);
		// A non-zero status fails the test with the collected compiler text as the assertion
		// message, so a generated source that does not compile shows its javac errors.
		assertEquals(messages.toString(), 0, status);
	}

	@Test
	public void accessorMethodsListerListsPropertiesAndAccessors() throws Exception
	{
		// The first argument of run is the text fed to standard input, which is empty here; the
		// class to inspect follows the program name as a command-line argument.
		String output = ProgramRunner.run("", "mj.AccessorMethodsLister", "mj.AVR");
		// The expected listing gives the properties in the order attribute, regex, value, each
		// with both read and write access.
		assertTrue(output, output.startsWith("Properties:\n\tattribute: read, write\n\tregex: read, write\n\tvalue: read, write\n"));
		assertTrue(output, output.contains("\tMethod: setRegex\n\t\tSpecification : public void setRegex(String)\n"));
	}

	@Test
	public void accessorMethodsListerKeepsAPropertyWhoseGenericAccessorsHaveBridges() throws Exception
	{
		// Because Br implements G<String>, javac adds bridge methods Object getX() and
		// setX(Object) to Br, so reflection sees two getX and two setX methods.
		String output = ProgramRunner.runSource(folder.getRoot(), "Br.java", "interface G<T> { T getX(); void setX(T x); }\n"
			+ "public class Br implements G<String> { public String getX() { return \"\"; } public void setX(String x) { }\n"
			+ "public static void main(String[] a) throws Exception { mj.AccessorMethodsLister.listMethods(\"Br\", false); } }\n");
		// Splitting on "Method: getX" into exactly two pieces means that text occurs once in the
		// middle of the output, so the bridge copy is not listed as a second accessor and x is
		// still reported as one read, write property.
		assertTrue(output, output.startsWith("Properties:\n\tx: read, write\n") && output.split("Method: getX").length == 2);
	}

	@Test
	public void dataClassesWriteToStandardOutputAndLeaveItOpen() throws Exception
	{
		// The "after" line printed once write returns would be missing if write had closed
		// System.out. Before it comes a heading line naming attribute, value and regex, then one
		// tab-separated row.
		assertEquals("attribute\tvalue\tregex\na\t1\t[0-9]\nafter\n", ProgramRunner.runSource(folder.getRoot(), "W.java",
			"public class W { public static void main(String[] a) throws Exception { mj.AVR.write(new mj.AVR[] { new mj.AVR(\"a\", \"1\", \"[0-9]\") }); System.out.println(\"after\"); } }\n"));
	}

	@Test
	public void accessorMethodsListerNamesByteArraysAndInterfaces() throws Exception
	{
		// X509CertSelector has accessors that return byte[] and that take an interface type. The
		// expected specifications show array types printed as byte[] and interface parameters
		// keeping their package name.
		String output = ProgramRunner.run("", "mj.AccessorMethodsLister", "java.security.cert.X509CertSelector");
		assertTrue(output, output.contains("\n\naccessor methods defined in java.security.cert.X509CertSelector\n"));
		assertTrue(output, output.contains("\t\tSpecification : public byte[] getAuthorityKeyIdentifier()\n"));
		assertTrue(output, output.contains("\t\tSpecification : public void setSubjectPublicKey(java.security.PublicKey)\n"));
	}

	@Test
	public void methodsListerListsTheClassOwnMethods() throws Exception
	{
		String output = ProgramRunner.run("", "mj.MethodsLister", "java.security.cert.X509CertSelector");
		// The listing opens with the class-method section, here reduced to a placeholder line
		// because the class declares no public static methods, followed by a blank line and then
		// the instance methods.
		assertTrue(output, output.startsWith("** No public class methods defined in java.security.cert.X509CertSelector\n\n"
			+ "public instance methods defined in java.security.cert.X509CertSelector\n"));
		// Each method block gives its specification, signature, return type and parameters, and
		// "** none **" stands for an empty parameter list.
		assertTrue(output, output.contains("\tMethod: getSubjectPublicKey\n\t\tSpecification : public java.security.PublicKey getSubjectPublicKey()\n"
			+ "\t\tSignature     : getSubjectPublicKey()\n\t\tReturn type   : java.security.PublicKey\n\t\tParameters    : ** none **\n"));
		// An unknown class name produces only this single error line, with no sections at all.
		assertEquals("*** Cannot locate mj.Nope class ***\n", ProgramRunner.run("", "mj.MethodsLister", "mj.Nope"));
	}

	@Test
	public void allMethodsListerAddsTheSuperclassMethods() throws Exception
	{
		String output = ProgramRunner.run("", "mj.AllMethodsLister", "mj.NT");
		// Both indexOf checks run against one output string, so comparing their positions checks
		// the order of the sections.
		int own = output.indexOf("public instance methods defined in mj.NT\n\tMethod: getName\n");
		int object = output.indexOf("public instance methods defined in java.lang.Object\n\tMethod: equals\n");
		// own >= 0 and object > own require both sections to be present and the class's own
		// methods to come before those of java.lang.Object. setType must also appear.
		assertTrue(output, own >= 0 && object > own && output.contains("\tMethod: setType\n"));
	}

	@Test
	public void constructorsListerListsPublicConstructors() throws Exception
	{
		// Constructors are never static, so the class section can only be the placeholder. The
		// instance section starts with the no-argument constructor.
		String output = ProgramRunner.run("", "mj.ConstructorsLister", "javax.swing.JTable");
		assertTrue(output, output.startsWith("** No public class constructors defined in javax.swing.JTable\n\n"
			+ "public instance constructors defined in javax.swing.JTable\n\tConstructor: javax.swing.JTable\n\t\tSpecification : public javax.swing.JTable()\n"));
		assertTrue(output, output.contains("\t\tSpecification : public javax.swing.JTable(javax.swing.table.TableModel)\n"));
	}

	@Test
	public void fieldsListerListsPublicFields() throws Exception
	{
		String output = ProgramRunner.run("", "mj.FieldsLister", "java.lang.String");
		// Comparing the whole output pins down that CASE_INSENSITIVE_ORDER is the only field
		// listed and that its type is printed by the simple name Comparator. The instance section
		// is a placeholder.
		assertEquals("public class fields defined in java.lang.String\n\tField: CASE_INSENSITIVE_ORDER\n"
			+ "\t\tSpecification : public static Comparator CASE_INSENSITIVE_ORDER\n\t\tType          : Comparator\n\n"
			+ "** No public instance fields defined in java.lang.String\n\n", output);
	}

	@Test
	public void appClassBuilderWritesAnApplicationClassThatCompiles() throws Exception
	{
		File project = folder.newFolder("Shop");
		new File(project, "src").mkdir();
		// The run uses the project folder as its working directory and prints nothing on success.
		assertEquals("", ProgramRunner.run(project, "", "mj.AppClassBuilder", "shop.Greeter"));
		// The package part of shop.Greeter is not turned into folders, so the source goes to
		// src/Greeter.java while it still declares package shop.
		File source = new File(project, "src/Greeter.java");
		String text = Files.readString(source.toPath());
		assertTrue(text, text.startsWith("package shop;\n") && text.contains("public class Greeter extends Object\n"));
		// Compiling the generated file shows that the application class is valid Java.
		compile(folder.newFolder("classes"), source);
		// A second run for the same class refuses to write, and the refusal is the first line of
		// its output.
		assertTrue(ProgramRunner.run(project, "", "mj.AppClassBuilder", "shop.Greeter").startsWith("*** Cannot overwrite an existing source file\n"));
	}

	@Test
	public void appClassCheckerTellsWhetherAClassHasAMain() throws Exception
	{
		// The optional third argument is a prefix written before the message; without it the line
		// starts with the class name.
		assertEquals("Check: mj.Countdown is an application class\n", ProgramRunner.run("", "mj.AppClassChecker", "mj.Countdown", "Check: "));
		assertEquals("mj.NT is NOT an application class\n", ProgramRunner.run("", "mj.AppClassChecker", "mj.NT"));
	}

	@Test
	public void classCheckerFindsAClassAndItsMainInAClasspath() throws Exception
	{
		// A trailing .class on the class name is accepted. The remaining arguments are classpath
		// entries, and the reported name uses slashes in place of dots.
		assertEquals("Succeeded in finding executable class (mj/Countdown)\n", ProgramRunner.run("", "mj.ClassChecker", "mj.Countdown.class", "target/mj.jar"));
		assertEquals("Failed to find main method in class (mj/NT)\n", ProgramRunner.run("", "mj.ClassChecker", "mj.NT", "target/mj.jar"));
		assertEquals("Failed to find class (mj/Nope)\n", ProgramRunner.run("", "mj.ClassChecker", "mj.Nope", "target/mj.jar"));
		File classes = folder.newFolder("classes");
		// write returns the created file, so its result can be handed straight to compile.
		compile(classes, write(folder.getRoot(), "ShopApp.java", "public class ShopApp { public static void main(String[] a) { } }\n"));
		// The freshly compiled ShopApp is found with classes and the temporary folder's path as
		// the extra arguments.
		assertEquals("Succeeded in finding executable class (ShopApp)\n", ProgramRunner.run("", "mj.ClassChecker", "ShopApp", "classes", folder.getRoot().getPath()));
	}

	@Test
	public void classpathCheckerReportsMissingEntries() throws Exception
	{
		File directory = folder.getRoot();
		new File(directory, "classes").mkdir();
		new File(directory, "src").mkdir();
		// An empty file is enough for lib/a.jar, and it still counts as located.
		write(directory, "lib/a.jar", "");
		// The Map supplies a CLASSPATH environment variable to the child process. Of its six
		// entries, ., classes, src and lib/a.jar exist, while lib/b.jar and missing do not. The
		// report therefore groups one missing jar and one missing directory under separate counts.
		assertEquals("\n1 Jar file not found\n\tJar file: lib/b.jar\n\n1 directory not found\n\tdirectory: missing\n",
			ProgramRunner.run(directory, Map.of("CLASSPATH", ".:classes:src:lib/a.jar:lib/b.jar:missing"), "", "mj.ClasspathChecker"));
		// Both : and ; separate entries here, giving four, all of which exist.
		assertEquals("All 4 entries in classpath located successfully\n",
			ProgramRunner.run(directory, Map.of("CLASSPATH", ".:classes:src;lib/a.jar"), "", "mj.ClasspathChecker"));
		assertEquals("All 3 entries in classpath located successfully\n",
			ProgramRunner.run(directory, Map.of("CLASSPATH", ".:src:lib/*"), "", "mj.ClasspathChecker"));
	}

	@Test
	public void classDefinitionRunsTheParserTests() throws Exception
	{
		// The heading line is followed by seven definitions, each paired with whether the parser
		// should accept it. The two marked false use a lowercase class name and the misspelt
		// constraint "not nul".
		write(folder.getRoot(), "tests.txt", "attribute\tvalue\ntrue\tPerson (name String, age int)\nfalse\tperson (name String)\n"
			+ "true\tshop.Item?table=items (code String not null, price double default 1.5)\nfalse\tItem (code String not nul)\n"
			+ "true\tStock (qty int private, code String)\ntrue\tBook (title String, primary key (title))\n"
			+ "true\tShelf (qty int private default 5, label String default \"a, b\")\n");
		String output = ProgramRunner.run(folder.getRoot(), "", "mj.ClassDefinition", "tests.txt", "true");
		// A test whose definition is expected to fail, such as 2 or 4, still counts as passed when
		// the parser rejects it.
		assertTrue(output, output.contains("Test 1 +++ passed\n") && output.contains("Test 2 +++ passed\n")
			&& output.contains("Test 3 +++ passed\n") && output.contains("Test 4 +++ passed\n") && output.contains("Test 6 +++ passed\n"));
		// "not null" on code turns Null allowed to false, and code has the default scope public.
		assertTrue(output, output.contains("\t\tName: code\n\t\tType: String\n\t\tScope: public\n\t\tScalar: true\n\t\tNull allowed: false\n"));
		// price carries only a default, so nulls stay allowed and the default 1.5 is reported.
		assertTrue(output, output.contains("\t\tName: price\n\t\tType: double\n\t\tScope: public\n\t\tScalar: true\n\t\tNull allowed: true\n\t\tDefault value: 1.5\n"));
		// The word private after the type sets the scope of qty.
		assertTrue(output, output.contains("\t\tName: qty\n\t\tType: int\n\t\tScope: private\n"));
		// The quoted default keeps its comma, which shows that a comma inside quotes does not
		// split the property list.
		assertTrue(output, output.contains("\t\tDefault value: 5\n") && output.contains("\t\tDefault value: a, b\n"));
		// All seven lines pass: five that are accepted and two that are correctly rejected.
		assertTrue(output, output.endsWith("\nOverall: 7 tests\n\tPassed:     7\n\tFailed:     0\n"));
	}

	@Test
	public void fullClassBuilderWritesClassesThatCompile() throws Exception
	{
		File project = folder.newFolder("Club");
		new File(project, "src").mkdir();
		write(project, "run.bat", "");
		// The file name gives the class name. Each line declares one property as a scope sign, a
		// name, a colon and a type.
		write(project, "Member.txt", "+name : String\n+age : int\n+active : boolean\n+initial : char\n-secret : long\n#level : float\n");
		// A class name without a package is reported as "No package name", and the class extends
		// Object.
		assertEquals("\t\tNo package name\n\t\tClass: Member\n\t\tParent class: Object\nFilename: src/Member.java written\n",
			ProgramRunner.run(project, "", "mj.FullClassBuilder", "Member.txt"));
		// Without a file argument, the class name and property lines come from standard input,
		// ending at an empty line.
		String output = ProgramRunner.run(project, "Counter\nh\n+Count : int\n+count : Integer\n+step : int\n\n", "mj.FullClassBuilder");
		// The capitalised name Count is reported as invalid, yet the run still writes
		// src/Counter.java.
		assertTrue(output, output.contains("Name (Count) is invalid\n") && output.endsWith("Filename: src/Counter.java written\n"));
		// A + in the file name separates the class from its parent, so Student is generated with
		// Person as its parent class.
		write(project, "Student+Person.txt", "+grade : int\n");
		output = ProgramRunner.run(project, "", "mj.FullClassBuilder", "Student+Person.txt");
		assertTrue(output, output.contains("\t\tParent class: Person\n"));
		// Two- and three-dimensional arrays and a generic Map type must also produce fields that
		// compile.
		write(project, "Shape.txt", "+grid : int[3][4]\n+cube : double[2][3][4]\n+lookup : Map<String, Double>\n");
		ProgramRunner.run(project, "", "mj.FullClassBuilder", "Shape.txt");
		// The input first gives "Shop+bad name" and then "Shop", and the misspelt type itn comes
		// before a valid age line.
		output = ProgramRunner.run(project, "Shop+bad name\nShop\n+age : itn\n+age : int\n\n", "mj.FullClassBuilder");
		// The generated class ends up with Object as its parent.
		assertTrue(output, output.contains("\t\tParent class: Object\n"));
		// The generated Shop class has a main method with the parameter name argStrings.
		assertTrue(Files.readString(new File(project, "src/Shop.java").toPath()).contains("public static void main(String[] argStrings)"));
		File classes = folder.newFolder("classes");
		// Person.java is written by hand because the generated Student extends it. All six sources
		// are compiled together.
		compile(classes, new File(project, "src/Member.java"), new File(project, "src/Counter.java"),
			write(project, "src/Person.java", "public class Person { }\n"), new File(project, "src/Student.java"),
			new File(project, "src/Shape.java"), new File(project, "src/Shop.java"));
		// Runs the generated Member main with its answers on standard input, adding the compiled
		// classes folder to the child's classpath.
		output = ProgramRunner.run(project, "Ann\n34\ntrue\nA\n", "-cp", ProgramRunner.CLASSPATH + File.pathSeparator + classes, "Member");
		// The final values list only name, age, active and initial; the private secret and
		// protected level fields are left out.
		assertTrue(output, output.contains("Final values:\n\tname:Ann, age:34, active:true, initial:A\n"));
	}

	@Test
	public void projectSizeCountsSourcesAndClasses() throws Exception
	{
		File project = folder.newFolder("Demo");
		// The class Hello is later compiled to Hello.class, and ProjectSize then counts its source
		// and class sizes.
		File source = write(project, "src/Hello.java", "public class Hello\n{\n\n\tpublic static void main(String[] args)\n\t{\n\t\tSystem.out.println(\"Hello\");\n\t}\n}\n");
		File classes = new File(project, "classes");
		compile(classes, source);
		long bytes = new File(classes, "Hello.class").length();
		// Every number is right-aligned to the digit count of the larger of the source length and
		// the class size. For a 150-character source and a 420-byte class, the format is %3d.
		String width = "%" + ("" + Math.max(source.length(), bytes)).length() + "d";
		// ProjectSize runs from the temporary root and is given the project name Demo. The
		// compiled classes folder is added to the child's classpath.
		String output = ProgramRunner.run(folder.getRoot(), "", "-cp", ProgramRunner.CLASSPATH + File.pathSeparator + classes, "mj.ProjectSize", "Demo");
		// The expected location is the project's canonical path, so any symbolic links in the
		// temporary directory path are already resolved.
		assertEquals(String.format("Project             :  Demo\nLocation            : " + project.getCanonicalPath() + "\nSource\n"
			+ "\tNumber of files     : " + width + "\n\tNumber of lines     : " + width + "\n\tNumber of characters: " + width + "\n"
			+ "Classes\n\tNumber of classes   : " + width + "\n\tNumber of methods   : " + width + "\n\tNumber of bytes     : " + width + "\n",
			1, 7, source.length(), 1, 1, bytes), output);
	}

	@Test
	public void commentsStripperAppPrintsTheFileWithoutComments() throws Exception
	{
		// The source mixes a Javadoc block, a whole-line comment, a // inside a string literal, a
		// block comment after code and a double quote inside a char literal.
		String text = "/** Greets */\nclass Hello {\n  // entry\n  String s = \"a // b\"; /* one */\n  char q = '\"'; // quote\n\n  void hi() {}\n}\n";
		write(folder.getRoot(), "Hello.java", text);
		// The output repeats the original text, then a separator line, then the stripped text. In
		// the stripped text, comment-only lines and blank lines are gone, string contents are
		// kept, and code followed by a comment keeps its trailing space.
		assertEquals(text + "\n+++++ abcdef Stripped Content abcdef +++++\nclass Hello {\n  String s = \"a // b\"; \n  char q = '\"'; \n  void hi() {}\n}\n",
			ProgramRunner.run(folder.getRoot(), "", "mj.CommentsStripperApp", "Hello.java"));
	}

	@Test
	public void codeImageWriterAppWritesAPictureOfTheCode() throws Exception
	{
		write(folder.getRoot(), "Hello.java", "/** Greets */\nclass Hello {\n  // entry\n  void hi() { System.out.println(\"hi\"); }\n}\n");
		String output = ProgramRunner.run(folder.getRoot(), "", "mj.CodeImageWriterApp", "Hello.java");
		// The five source lines, the widest 41 characters, are reported as rows and columns, and
		// the font is described as fixed.
		assertTrue(output, output.startsWith("Code size\n\t5 rows x 41 columns\n") && output.contains("\t        Font : fixed\n"));
		// Reading the PNG back, written beside the source with .png appended, gives the real pixel
		// size for the comparison below.
		BufferedImage image = ImageIO.read(new File(folder.getRoot(), "Hello.java.png"));
		assertTrue(output, output.endsWith("Image of size " + image.getWidth() + " x " + image.getHeight() + " written to: Hello.java.png\n"));
		// A configuration string without a font-size entry makes the constructor throw, and the
		// message quotes the whole string in parentheses.
		assertEquals("Ill-formed configuration string for CodeImageWriter - no font-size in (tab-size: 4)\n", ProgramRunner.runSource(folder.getRoot(), "Check.java",
			"public class Check { public static void main(String[] a) { try { new mj.CodeImageWriter(\"tab-size: 4\"); } catch (Exception e) { System.out.println(e.getMessage()); } } }\n"));
	}

	@Test
	public void methodsListerFindsMethodsTakingAPrimitive() throws Exception
	{
		// getInstanceMethod takes the return type, the name and the parameter type names, while
		// getClassMethod has no return type argument. In both, the primitive name int must match
		// an int parameter, and printing the Method shows the full declaration.
		assertEquals("public char java.lang.String.charAt(int)\npublic static java.lang.String java.lang.Integer.toHexString(int)\n", ProgramRunner.runSource(folder.getRoot(), "Check.java",
			"public class Check\n{\n\tpublic static void main(String[] args) throws Exception\n\t{\n"
			+ "\t\tSystem.out.println(mj.MethodsLister.getInstanceMethod(String.class, \"char\", \"charAt\", new String[] {\"int\"}));\n"
			+ "\t\tSystem.out.println(mj.MethodsLister.getClassMethod(Integer.class, \"toHexString\", new String[] {\"int\"}));\n\t}\n}\n"));
	}

	@Test
	public void classUtilitiesAndScalarClassUseTheClassOwnPropertyMethods() throws Exception
	{
		// getMandatoryProperties takes a Class and getOptionalProperties a class name; for mj.AV,
		// attribute is expected to be mandatory and value optional. The ScalarClass part sets
		// regex through its setter, installs AVR.getAsString(String) as the getter, and reads
		// regex back through it, returning the value just set.
		assertEquals("mandatory: attribute\noptional: value\nregex: [a-z]+\n", ProgramRunner.runSource(folder.getRoot(), "Check.java", "public class Check\n{\n\tpublic static void main(String[] args) throws Exception\n\t{\n"
			+ "\t\tfor (mj.NT nt : mj.ClassUtilities.getMandatoryProperties(mj.AV.class)) System.out.println(\"mandatory: \" + nt.getName());\n"
			+ "\t\tfor (mj.NT nt : mj.ClassUtilities.getOptionalProperties(\"mj.AV\")) System.out.println(\"optional: \" + nt.getName());\n"
			+ "\t\tmj.ScalarClass scalarClass = new mj.ScalarClass(\"mj.AVR\");\n\t\tscalarClass.invokeSetMethod(\"regex\", \"[a-z]+\");\n"
			+ "\t\tscalarClass.setGetMethod(mj.AVR.class.getMethod(\"getAsString\", String.class));\n"
			+ "\t\tSystem.out.println(\"regex: \" + scalarClass.invokeGetMethod(\"regex\"));\n\t}\n}\n"));
	}
}
