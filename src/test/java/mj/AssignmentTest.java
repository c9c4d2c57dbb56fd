/*
 * Runs the assignment tools (AssignmentChecker, Validator, IndexHTMLBuilder, FilesManager and
 * HttpSenderLauncher) through ProgramRunner against an HTTP server on local port 80, and checks
 * their printed output and the files they write. Each test builds its own assignment folder in a
 * JUnit temporary folder, with student details, concept claims and two compiled applications. The
 * server is started once for the class from stubs/TeachingServer.java unless something already
 * answers on port 80, and only a server started here is stopped afterwards. Most runs pass a JVM
 * option so that host names resolve as the project's stubs/hosts file says.
 */
package mj;

import static mj.ProgramRunner.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;
import javax.tools.ToolProvider;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The assignment programs against the teaching server stand-in (stubs/TeachingServer.java), which
 * is started here unless it is already answering on port 80.
 */
public class AssignmentTest
{
	/**
	 * The jdk.net.hosts.file option makes the JVM resolve host names from this file instead of the
	 * system resolver; it must come before the class name to be read as a JVM option.
	 */
	private static final String HOSTS = "-Djdk.net.hosts.file=" + new File(ProgramRunner.PROJECT, "stubs/hosts");
	private static final String GOOD = "selection = Hello.java:5-8\niteration = Hello.java:9-10\nmethods = Counter.java:4-7\n";
	/**
	 * Stays null when port 80 was already answering, so stopTheStandIn leaves a server it did not
	 * start running.
	 */
	private static Process server;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void startTheStandIn() throws Exception
	{
		// A server already listening is reused as it is.
		if (answering())
			return;
		// Launches the server source file with the single-file java launcher from the project
		// directory, passing stubs/teaching, and sends its output to the test's console.
		server = new ProcessBuilder("java", "stubs/TeachingServer.java", "stubs/teaching").directory(ProgramRunner.PROJECT).inheritIO().start();
		// Polls once a second for up to 60 seconds; the loop ends without an error even if the
		// server never answers.
		for (int second = 0; second < 60 && !answering(); second++)
			Thread.sleep(1000);
	}

	@AfterClass
	public static void stopTheStandIn()
	{
		if (server != null)
			server.destroy();
	}

	private static boolean answering()
	{
		// Any failure to connect to loopback port 80, whatever the exception, counts as not
		// answering.
		try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), 80)) { return true; } catch (Exception exception) { return false; }
	}

	// Programming_Assignment_1 in parent: student details, the concept claims, two applications compiled
	private static File assignment(File parent, String concepts) throws Exception
	{
		// Every call writes the same fixture, so the line ranges in GOOD stay valid for any parent
		// folder.
		File directory = new File(parent, "Programming_Assignment_1");
		write(directory, "studentDetails.txt", "Jane Smith a1234567\n");
		write(directory, "concepts.txt", concepts);
		write(directory, "App1/src/Hello.java", "public class Hello\n{\n    public static void main(String[] args)\n    {\n"
			+ "        if (args.length > 0)\n            System.out.println(\"Hello\\t\" + args[0]); // saved in C:\\temp\\\n        else\n"
			+ "            System.out.println(\"Hello\");\n        for (int i = 0; i < 3; i++)\n            System.out.println(i);\n    }\n}\n");
		write(directory, "App2/src/Counter.java", "public class Counter\n{\n    private int count = 0;\n    public void increment()\n    {\n"
			+ "        count++;\n    }\n}\n");
		// Compiles each application into its own classes folder; substring(0, 4) takes "App1" or
		// "App2" from the path, and the compiler's result code is ignored.
		for (String application : new String[] {"App1/src/Hello", "App2/src/Counter"})
			ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", new File(directory, application.substring(0, 4) + "/classes").getPath(),
				new File(directory, application + ".java").getPath());
		return directory;
	}

	private static String run(File directory, String hosts, String... arguments) throws Exception
	{
		// The hosts option is placed first so that it precedes the class name and that class's
		// arguments.
		List<String> command = new ArrayList<String>(Arrays.asList(hosts));
		command.addAll(Arrays.asList(arguments));
		return ProgramRunner.run(directory, "", command.toArray(new String[0]));
	}

	// A hosts file that knows localhost alone
	private String localhostOnly() throws Exception
	{
		// Only localhost resolves with this file, so a run that looks up any other host name
		// cannot reach it.
		return "-Djdk.net.hosts.file=" + write(folder.getRoot(), "hosts", "127.0.0.1 localhost\n");
	}

	private static int count(String text, String part)
	{
		// The limit -1 keeps trailing empty pieces, so count("xAyA", "A") splits into x, y and an
		// empty string, and returns 2; Pattern.quote makes the part match literally.
		return text.split(Pattern.quote(part), -1).length - 1;
	}

	@Test
	public void assignmentCheckerChecksTheDeadlineThenValidatesANumberAPathOrAZip() throws Exception
	{
		File student = folder.newFolder("student");
		assignment(student, GOOD);
		// The bare number names the assignment, and the folder is looked for in the working
		// directory.
		String output = run(student, HOSTS, "mj.AssignmentChecker", "1");
		assertTrue(output, output.contains("Deadline: 9am on 31 Dec 2099") && output.contains("Last change to a source file was made "));
		// Exactly one line for each, so a repeated report would also fail.
		assertEquals(output, 1, count(output, "Last change to a non-source file was made "));
		assertEquals(output, 1, count(output, "Directory (Programming_Assignment_1) is valid"));

		// a folder elsewhere, checked on the local server: only localhost is needed
		File elsewhere = assignment(folder.newFolder("elsewhere"), GOOD);
		// A path with "local" is checked using only localhost, in a working directory other than
		// the folder's parent.
		output = run(folder.getRoot(), localhostOnly(), "mj.AssignmentChecker", elsewhere.getPath(), "local");
		assertTrue(output, output.contains("Directory (" + elsewhere.getPath() + ") is valid"));

		// The same folder zipped must be accepted as a zip file too.
		ZipDirectory.createZipFile(new File(student, "Programming_Assignment_1").getPath(), new File(folder.getRoot(), "pa1.zip").getPath());
		output = run(folder.getRoot(), HOSTS, "mj.AssignmentChecker", "pa1.zip");
		assertEquals(output, 1, count(output, "Zip/jar file (pa1.zip) is valid for assignment 1"));
	}

	@Test
	public void assignmentCheckerReportsNoNonSourceChangeWithoutNonSourceFiles() throws Exception
	{
		// The folder holds only a source file, so no line about non-source files may appear at
		// all.
		write(folder.getRoot(), "Programming_Assignment_1/App1/src/Hello.java", "public class Hello { }\n");
		String output = run(folder.getRoot(), HOSTS, "mj.AssignmentChecker", "1");
		assertTrue(output, output.contains("Last change to a source file was made "));
		assertFalse(output, output.contains("non-source"));
	}

	@Test
	public void assignmentCheckerLogListsTheClaimsSortedByConceptAndFile() throws Exception
	{
		assignment(folder.getRoot(), "selection = Hello.java:5-8\niteration = Hello.java:9-10\nselection = Counter.java:4\nmethods = Counter.java:4-7\n");
		String output = run(folder.getRoot(), HOSTS, "mj.AssignmentChecker", "1", "remote", "log");
		assertTrue(output, output.contains("\t (selection)\n\t\tCounter.java: Line 4\n\t\tHello.java: Lines 5-8\n\t (iteration)\n"
			+ "\t\tHello.java: Lines 9-10\n\t (methods)\n\t\tCounter.java: Lines 4-7\n"));
	}

	@Test
	public void validatorCountsAZipsApplicationsAsAFoldersAndReportsMistakes() throws Exception
	{
		// one application where two are needed: the zip is refused as its folder is
		File one = folder.newFolder("one");
		// Only App1 is present, where two applications are required; every file holds just "x".
		for (String name : new String[] {"studentDetails.txt", "concepts.txt", "App1/src/Hello.java", "App1/classes/Hello.class"})
			write(one, "Programming_Assignment_1/" + name, "x\n");
		ZipDirectory.createZipFile(new File(one, "Programming_Assignment_1").getPath(), new File(folder.getRoot(), "one.zip").getPath());
		String url = "http://localhost/Website/htdocs/Teaching", output = run(one, localhostOnly(), "mj.Validator", "1", "SSF-C-Programming1", url);
		assertTrue(output, output.contains("*** Subdirectories allowed: [2], 1 found ***"));
		// Run on the zip instead, the same subdirectory count must be reported.
		output = run(folder.getRoot(), localhostOnly(), "mj.Validator", "1", "SSF-C-Programming1", url, ".", ".", "one.zip");
		assertTrue(output, output.contains("*** Subdirectories allowed: [2], 1 found ***"));

		File bad = folder.newFolder("bad");
		write(assignment(bad, "selection = Hello.java:5-8; Hello.java:6\n" + GOOD.substring(GOOD.indexOf('\n') + 1)), "notes.doc", "notes\n");
		output = run(bad, HOSTS, "mj.Validator", "1");
		assertTrue(output, output.contains("*** Line 6 of Hello.java is claimed more than once for (selection) on lines: 1, 1 of concepts.txt"));
		assertTrue(output, output.contains("*** File (Programming_Assignment_1/notes.doc) must be deleted"));
		assertFalse(output, output.contains("is valid"));
	}

	@Test
	public void indexHTMLBuilderWritesAPageWhoseTabsMatchTheirContents() throws Exception
	{
		File directory = assignment(folder.getRoot(), GOOD);
		write(directory, "App1/error.report", "Hello.java:3: warning\n");
		write(directory, "App2/error.report", "Counter.java:5: error\nsecond line\n");
		// Setting Counter.java a minute ahead of now makes App2 look edited after its classes were
		// built.
		new File(directory, "App2/src/Counter.java").setLastModified(System.currentTimeMillis() + 60000); // edited since its build
		String output = run(folder.getRoot(), HOSTS, "mj.IndexHTMLBuilder", "1", ".", ".", "javac,src");
		assertTrue(output, output.contains("Student: Jane Smith a1234567") && output.contains("index.html created in Programming_Assignment_1"));
		assertTrue(output, output.contains("*** The following project needs to be built: App2"));
		String page = new String(Files.readAllBytes(new File(directory, "index.html").toPath()), "UTF-8");
		// Index 2 is the third line of the first files tab.
		assertTrue(page, page.contains("filesViewerTabs[0].lines[2] = \"File: App2/error.report\""));
		// a source line goes into a JavaScript string as written, backslashes and all
		assertTrue(page, page.contains("  6.             System.out.println(&quot;Hello\\\\t&quot; + args[0]); // saved in C:\\\\temp\\\\\"\n"));
		// every tab whose lines are set is declared, no line is set twice, and no file has two tabs
		Set<String> declared = new HashSet<String>(), assigned = new HashSet<String>(), headings = new HashSet<String>();
		// Group 1 is the tab array's name, group 2 its index, group 3 what follows before " = "
		// (empty for a declaration), and group 4 the assigned value.
		Matcher matcher = Pattern.compile("(?m)^(\\w+ViewerTabs)(\\[\\d+\\])(.*?) = (.*)$").matcher(page);
		// A heading must be unique for its array, and any other assignment must target a declared
		// tab and occur only once, keyed by its left-hand side.
		while (matcher.find())
			if (matcher.group(3).isEmpty())
				declared.add(matcher.group(1) + matcher.group(2));
			else if (matcher.group(3).equals(".heading"))
				assertTrue(page, headings.add(matcher.group(1) + matcher.group(4)));
			else
				assertTrue(page, declared.contains(matcher.group(1) + matcher.group(2)) && assigned.add(matcher.group(0).replaceAll(" = .*", "")));
		assertEquals(page, 3 + 2 + 1, declared.size()); // the concepts; the reports and Hello.java; Hello.java without comments
		// one tab div per tab, and the tab counts agree
		assertTrue(page, page.contains("var filesViewerNumberOfTabs = 2\n") && page.contains("var filesNoCommentsViewerNumberOfTabs = 1\n"));
	}

	@Test
	public void filesManagerLoadsAFolderAndRefusesAZipEntryOutsideTheAssignment() throws Exception
	{
		assignment(folder.getRoot(), GOOD);
		// Loading a valid folder with a .java filter must print nothing.
		assertEquals("", run(folder.getRoot(), HOSTS, "mj.FilesManager", "Programming_Assignment_1", ".*\\.java"));
		// The entries carry no data; the second one lies outside the assignment folder.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(folder.getRoot(), "stray.zip"))))
		{
			zip.putNextEntry(new ZipEntry("Programming_Assignment_1/studentDetails.txt"));
			zip.putNextEntry(new ZipEntry("x.txt"));
		}
		String output = run(folder.getRoot(), HOSTS, "mj.FilesManager", "stray.zip", ".*");
		assertTrue(output, output.contains("*** Ill-formed zip/jar file entry (x.txt) - must start with Programming_Assignment_1 ***"));
	}

	@Test
	public void httpSenderUploadsTheFolderZippedAfterTheLogin() throws Exception
	{
		File directory = assignment(folder.getRoot(), GOOD);
		// nanoTime makes the details differ on each run, so the download below cannot match a zip
		// left by an earlier run.
		String details = "Jane Smith a1234567 " + System.nanoTime() + "\n";
		write(directory, "studentDetails.txt", details);
		// target/test-classes is added to ProgramRunner.CLASSPATH for this run, followed by a
		// login name, a password and the assignment number.
		String output = run(folder.getRoot(), HOSTS, "-cp", ProgramRunner.CLASSPATH + File.pathSeparator + new File(ProgramRunner.PROJECT, "target/test-classes"),
			"mj.HttpSenderLauncher", "c1122334", "secret", "1");
		assertTrue(output, output.contains("Login name shown: a1234567") && output.contains("Upload successful"));
		// the stand-in holds the same files
		Set<String> sent = new HashSet<String>(), files = new HashSet<String>();
		// Downloads the zip the server stored for this login under received/SSF-C-Programming1/1.
		try (ZipInputStream zip = new ZipInputStream(new URL("http://localhost/Teaching/readfile.php?dir=received/SSF-C-Programming1/1&filename=c1122334.zip").openStream()))
		{
			// Each file entry is recorded as its name plus a hash of its bytes.
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null; )
				if (!entry.isDirectory())
					sent.add(entry.getName() + " " + Arrays.hashCode(zip.readAllBytes()));
		}
		// Local paths are taken relative to the temporary root, so they start with
		// Programming_Assignment_1, as the zip entries do.
		for (File file : Files.walk(directory.toPath()).map(path -> path.toFile()).filter(File::isFile).toArray(File[]::new))
			files.add(file.getPath().substring(folder.getRoot().getPath().length() + 1) + " " + Arrays.hashCode(Files.readAllBytes(file.toPath())));
		// Equal sets mean no file is missing or extra, and each file's hash matches.
		assertEquals(files, sent);
		// The uploaded details must be the freshly written ones.
		assertTrue(sent.toString(), sent.contains("Programming_Assignment_1/studentDetails.txt " + Arrays.hashCode(details.getBytes("UTF-8"))));
	}

	@Test
	public void projectDetailAddsTheStudentsTheRegisterKnows() throws Exception
	{
		// The Register program below adds this directory, so it is created beforehand.
		new File(folder.getRoot(), "Programming_Assignment_1").mkdir();
		// The program sets the validation URL, fills a ProjectDetail for assignment 1 and adds
		// each command-line argument as a student before printing it.
		String source = "import java.util.ArrayList;\nimport mj.ProjectDetail;\n\npublic class Register\n{\n"
			+ "    public static void main(String[] args) throws Exception\n    {\n"
			+ "        ProjectDetail.setUrl(\"http://teaching.example/Teaching/validateStudent.php?unit=SSF-C-Programming1\");\n"
			+ "        ProjectDetail project = new ProjectDetail(\"\", \"\", new ArrayList<>(), new ArrayList<>());\n"
			+ "        project.setUnit(\"Programming1\");\n        project.setAssignment(\"1\");\n"
			+ "        project.addDirectory(\"Programming_Assignment_1\");\n"
			+ "        for (String student : args)\n            project.addStudent(student);\n"
			+ "        System.out.println(project);\n    }\n}\n";
		// Given an identifier alone and full details, the printed students hold only the
		// identifiers.
		String output = ProgramRunner.runSource(folder.getRoot(), "Register.java", source, HOSTS, "a1234567", "Bob Jones b7654321");
		assertEquals(output, "directories:[Programming_Assignment_1], students:[a1234567, b7654321]", output.trim());
		// Details without an identifier are refused.
		output = ProgramRunner.runSource(folder.getRoot(), "Register.java", source, HOSTS, "a1234567", "Bob Jones");
		assertTrue(output, output.contains("*** Ill-formed student details (Bob Jones)"));
		// An identifier the server does not know is refused.
		output = ProgramRunner.runSource(folder.getRoot(), "Register.java", source, HOSTS, "z9999999");
		assertTrue(output, output.contains("*** Unknown student (z9999999)"));
	}

	@Test
	public void conceptClaimShowsTheLinesRangeItWasBuiltWith() throws Exception
	{
		// The concepts are read before the claim is built from its "~"-separated text.
		String output = ProgramRunner.runSource(folder.getRoot(), "Claim.java", "public class Claim\n{\n    public static void main(String[] args) throws Exception\n    {\n"
			+ "        mj.AssignmentManager.readConcepts(\"SSF-C-Programming1\", \"1\", \"http://teaching.example/Teaching\");\n"
			+ "        System.out.println(new mj.ConceptClaim(\"2~Hello.java~9~10~2\"));\n    }\n}\n", HOSTS);
		// toString shows the concept number, file name and line range.
		assertEquals(output, "conceptNumber:2, filename:Hello.java, linesRange:9-10", output.trim());
	}
}
