/*
 * Runs each mj command-line tool against files laid out in a JUnit temporary folder, then checks
 * what the tool prints and the files or archives it leaves behind. The helpers write fixtures
 * under the folder root and read results back as UTF-8. They pass that root to ProgramRunner as
 * the directory the tool runs in. makeProject and makeZip build a shared tree whose modification
 * times are whole seconds after TIME, so tests of newest-file, zip and date output can predict
 * exact timestamps. Tests that print times pass -Duser.timezone=UTC before the class name so the
 * expected strings hold in any local zone.
 */
package mj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.attribute.FileTime;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.apache.sanselan.formats.jpeg.exifRewrite.ExifRewriter;
import org.apache.sanselan.formats.tiff.constants.TagInfo;
import org.apache.sanselan.formats.tiff.constants.TiffConstants;
import org.apache.sanselan.formats.tiff.write.TiffOutputField;
import org.apache.sanselan.formats.tiff.write.TiffOutputSet;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FilesTest
{
	/**
	 * Each test gets a fresh folder that JUnit removes afterwards, so no test sees another's
	 * fixtures.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The offsets added to it below (2000, 4000, 60000, 10000 ms) are whole seconds too, so
	 * expected timestamps differ from the base by exactly 2, 4, 60 or 10 seconds.
	 */
	private static final long TIME = 1600000000000L; // an even second, as zip entry times keep

	/**
	 * The path is relative to the folder root. The written File is returned so callers can chain
	 * setLastModified on it.
	 */
	private File write(String path, String text) throws Exception
	{
		return ProgramRunner.write(folder.getRoot(), path, text);
	}

	private String read(String path) throws Exception
	{
		// Decodes as UTF-8 so the compared text does not depend on the platform's default charset.
		return new String(Files.readAllBytes(new File(folder.getRoot(), path).toPath()), "UTF-8");
	}

	private String run(String... arguments) throws Exception
	{
		// Where output depends on the time zone, tests put a -D system property before the tool's
		// class name in the arguments.
		return ProgramRunner.run(folder.getRoot(), "", arguments);
	}

	private static List<String> entries(File zip) throws Exception
	{
		// Tests that do not assert an order wrap these names in a set before comparing.
		try (ZipFile file = new ZipFile(zip)) { return file.stream().map(ZipEntry::getName).toList(); }
	}

	/** proj/src/A.java (older), proj/src/b.php, proj/docs/readme.txt (newest) */
	private void makeProject() throws Exception
	{
		// The main declaration sits on the file's second line after a tab, which the Find test
		// expects to see printed as is.
		write("proj/src/A.java", "class A {\n\tpublic static void main(String[] a) {}\n}\n").setLastModified(TIME);
		// Two seconds after A.java, so this is the newer of the two source files.
		write("proj/src/b.php", "<?php\n// public static void main here\n").setLastModified(TIME + 2000);
		// Newest of the three, four seconds after A.java. It holds the searched text but is not a
		// source file.
		write("proj/docs/readme.txt", "public static void main\n").setLastModified(TIME + 4000);
	}

	@Test
	public void antBuilderWritesBuildXmlWithARunTargetOnlyForAnApp() throws Exception
	{
		// Empty marker files: only their presence matters, and with them present the expected
		// target list includes run.
		write("Shop/run.sh", "");
		write("Shop/src/ShopApp.java", "");
		assertEquals("ant script (Shop/build.xml) created with the following targets: compile, jar (default), run\n", run("mj.AntBuilder", "Shop"));
		String xml = read("Shop/build.xml");
		assertTrue(xml, xml.contains("<property name=\"jarname\" value=\"Shop.jar\"/>") && xml.contains("classname=\"${projectname}App\""));
		// A second run given the name with a trailing slash must produce identical XML, so the
		// slash does not leak into the project name.
		run("mj.AntBuilder", "Shop/");
		assertEquals(xml, read("Shop/build.xml"));
		// without an argument, in the project directory where the shell sets no PWD
		write("Cart/build.bat", "");
		new File(folder.getRoot(), "Cart/src").mkdir();
		Map<String,String> environment = new HashMap<String,String>();
		environment.put("PWD", null);
		// Both directory variables are mapped to null, so the tool has to find the project from
		// the working directory, here Cart.
		environment.put("CWD", null);
		assertEquals("ant script (Cart/build.xml) created with the following targets: compile, jar (default)\n",
			ProgramRunner.run(new File(folder.getRoot(), "Cart"), environment, "", "mj.AntBuilder"));
		// Without an App source under src, no run target is written, matching the printed target
		// list.
		assertFalse(read("Cart/build.xml").contains("<target name=\"run\""));
	}

	@Test
	public void archiveBuilderZipsADirectoryGivenWithATrailingSlash() throws Exception
	{
		write("Contract1/a.txt", "a");
		write("Contract1/sub/b.txt", "b");
		write("Contract1/.hidden", "h");
		// The count of 4 covers the two directories and the two visible files. The hidden file is
		// left out of both the count and the archive.
		assertEquals("\t4 files and directories written to C2.zip\n\tTo view the contents of the archive file, type: jar tf C2.zip\n", run("mj.ArchiveBuilder", "C2.zip", "Contract1/"));
		assertEquals(new HashSet<String>(Arrays.asList("Contract1/", "Contract1/sub/", "Contract1/sub/b.txt", "Contract1/a.txt")),
			new HashSet<String>(entries(new File(folder.getRoot(), "C2.zip"))));
	}

	@Test
	public void projectBuilderMakesAProjectWithRunScriptAndAntScript() throws Exception
	{
		// The expected text fixes the order of steps: the project directory, three subdirectories,
		// the App source, the run script, then the ant script.
		assertEquals("Demo project directory created\n\tsrc subdirectory created\n\tclasses subdirectory created\n\tfiles subdirectory created\n"
			+ "\tApplication source file (src/DemoApp.java) created\n\trun batch file (run.sh) created\n"
			+ "ant script (Demo/build.xml) created with the following targets: compile, jar (default), run\n", run("mj.ProjectBuilder", "Demo"));
		assertTrue(read("Demo/src/DemoApp.java").contains("public class DemoApp extends Object"));
		// The run script passes up to eight positional arguments through to the App class.
		assertEquals("java -cp $CLASSPATH:Demo.jar DemoApp $1 $2 $3 $4 $5 $6 $7 $8\n", read("Demo/run.sh"));
		assertTrue(new File(folder.getRoot(), "Demo/files").isDirectory() && new File(folder.getRoot(), "Demo/build.xml").isFile());
		// A second run must leave the existing project alone and only report it.
		assertEquals("Project directory (Demo) already exists\n", run("mj.ProjectBuilder", "Demo"));
	}

	/**
	 * Points MY_JAVA_PROJECTS_HOME at my_projects under the root, sets PWD to the given
	 * subdirectory and clears CWD. It also creates my_projects, because callers use it as the
	 * working directory.
	 */
	private Map<String,String> projectsEnvironment(String currentDirectory) throws Exception
	{
		Map<String,String> environment = new HashMap<String,String>();
		environment.put("MY_JAVA_PROJECTS_HOME", new File(folder.getRoot(), "my_projects").getPath());
		environment.put("PWD", new File(folder.getRoot(), currentDirectory).getPath());
		environment.put("CWD", null);
		new File(folder.getRoot(), "my_projects").mkdir();
		return environment;
	}

	@Test
	public void libraryBuilderMakesALibraryInAProjectsFolderWithAnUnderscore() throws Exception
	{
		Map<String,String> environment = projectsEnvironment("my_projects");
		environment.put("MY_JAVA_LIBRARIES_HOME", new File(folder.getRoot(), "libs").getPath());
		assertEquals("MyLib directory created\nMyLib/src directory created\nMyLib/classes directory created\nbuild batch file created\n",
			ProgramRunner.run(new File(folder.getRoot(), "my_projects"), environment, "", "mj.LibraryBuilder", "MyLib"));
		// The batch file compiles first and jumps to the build step only when javac reports no
		// error level.
		String batch = read("my_projects/MyLib/build.bat");
		assertTrue(batch, batch.contains("javac -d classes src/*.java\nif not errorlevel 1 goto build\n"));
		assertTrue(batch, batch.contains("set FULLNAME=%MY_JAVA_LIBRARIES_HOME%\\%JAR_FILENAME%"));
		// outside the projects folder the hint names the projects variable
		environment.put("PWD", folder.getRoot().getPath());
		// Only the ending is checked. Run from the root, MyLib is created there again as a new
		// directory.
		assertTrue(ProgramRunner.run(folder.getRoot(), environment, "", "mj.LibraryBuilder", "MyLib").endsWith("type: cd \"%MY_JAVA_PROJECTS_HOME%\"\n"));
	}

	@Test
	public void webProjectBuilderNeedsOnlyTheProjectsVariable() throws Exception
	{
		Map<String,String> environment = projectsEnvironment("my_projects");
		// The library-related variables are cleared, so a successful run shows that the projects
		// variable alone is enough.
		for (String name : new String[] {"MY_JAVA_LIBRARIES_HOME", "MY_LIBRARIES_HOME", "LIBRARIES_HOME", "CLASSES_HOME"}) environment.put(name, null);
		String output = ProgramRunner.run(new File(folder.getRoot(), "my_projects"), environment, "", "mj.WebProjectBuilder", "Shop");
		assertTrue(output, output.startsWith("Shop/src directory created\n") && output.contains("PHP source file (Shop/php/shop.php) created\n")
			&& output.endsWith("build batch file created\nrun batch file created\njava test batch file created\ndeploy batch file created\n"));
		// The PHP file name is the project name in lower case, while the class and jar names keep
		// the given case.
		assertTrue(read("my_projects/Shop/php/shop.php").contains("new JavaCommandProcessor('ShopApp', 'Shop.jar');"));
		for (String name : new String[] {"src/ShopApp.java", "build.bat", "run.bat", "testJava.bat", "deploy.bat"})
			assertTrue(name, new File(folder.getRoot(), "my_projects/Shop/" + name).isFile());
	}

	@Test
	public void mobileProjectBuilderWritesTheMidletSources() throws Exception
	{
		// Only the src directory is made beforehand. The Demo2 run below shows a missing one is
		// reported, not created.
		new File(folder.getRoot(), "wtk/apps/Demo/src").mkdirs();
		assertEquals("Writing files into wtk/apps/Demo/src\n\tMIDlet source file (DemoMIDlet.java) created\n"
			+ "\tMobileCanvas source file (MobileCanvas.java) created\n\tApplication source file (DemoApp.java) created\n", run("mj.MobileProjectBuilder", "wtk", "Demo"));
		assertTrue(read("wtk/apps/Demo/src/DemoMIDlet.java").contains("public class DemoMIDlet extends MIDlet"));
		assertTrue(read("wtk/apps/Demo/src/DemoApp.java").contains("public static void main(MobileCanvas canvas, Graphics graphics, int canvasWidth, int canvasHeight)"));
		assertTrue(run("mj.MobileProjectBuilder", "wtk", "Demo2").contains("Application directory (wtk/apps/Demo2/src) does not exist"));
	}

	@Test
	public void profileCreatorExportsEachJarBelowTheDirectory() throws Exception
	{
		write("libs/log4j/log4j-1.2.17.jar", "");
		write("libs/x/a.jar", "");
		write("libs/x/.hidden.jar", "");
		// Of the four files, only two are .jar files that are not hidden, and only those two may
		// appear.
		write("libs/x/readme.txt", "");
		String output = run("mj.ProfileCreator", "libs/");
		assertTrue(output, output.startsWith("function addLibraries()\n{\n") && output.endsWith("};\n"));
		// Indices 2 and 3, after the function header and opening brace, hold the two exports in
		// any order, each with its path relative to the given directory.
		assertEquals(new HashSet<String>(Arrays.asList("\texport CLASSPATH=$CLASSPATH:$LIBRARIES_HOME/log4j/log4j-1.2.17.jar;", "\texport CLASSPATH=$CLASSPATH:$LIBRARIES_HOME/x/a.jar;")),
			new HashSet<String>(Arrays.asList(output.split("\n")).subList(2, 4)));
		// Five lines in all: header, brace, two exports and the closing line.
		assertEquals(5, output.split("\n").length);
	}

	@Test
	public void directoryBuilderListsThePlannedTree() throws Exception
	{
		new File(folder.getRoot(), "files").mkdir();
		// The arguments are inclusive ranges for directory count and depth. The values actually
		// chosen are random, so they are parsed back from the output.
		String output = run("mj.DirectoryBuilder", "5-10", "2-3");
		assertTrue(output, output.contains(" Range of directories: 5-10\n Range of depth: 2-3\n"));
		// (?s) lets .* cross newlines, so the whole output reduces to the captured number.
		int directories = Integer.parseInt(output.replaceAll("(?s).*Number of directories: (\\d+)\n.*", "$1"));
		int depth = Integer.parseInt(output.replaceAll("(?s).*Depth of directory tree: (\\d+)\n.*", "$1"));
		assertTrue(output, directories >= 5 && directories <= 10 && depth >= 2 && depth <= 3);
		int planned = 0;
		for (String line : output.split("\n"))
			if (line.matches(" \\./files/[0-9-]+(/directory_\\d\\d_\\d\\d\\d)+")) { planned++; assertTrue(line, line.split("/directory_").length - 1 <= depth); }
		assertEquals(output, directories, planned);
		// At least one path reaches the full depth, and its part starts with the zero-padded
		// depth: depth 3 gives directory_03_001.
		assertTrue(output, output.contains("/directory_0" + depth + "_001\n"));
		// files must stay empty, because the tool only lists the tree it would build.
		assertEquals(0, new File(folder.getRoot(), "files").list().length);
	}

	@Test
	public void directoryCleanerAppDeletesResourceForkEntries() throws Exception
	{
		write("usb/._x", "");
		write("usb/a/._y", "");
		write("usb/a/keep.txt", "");
		new File(folder.getRoot(), "usb/b/._empty").mkdirs();
		// The three ._ entries are deleted, including the empty ._empty directory. keep.txt and
		// directory b survive.
		assertEquals("Files and directories deleted: 3\nFailures: 0\n", run("mj.DirectoryCleanerApp", "usb"));
		assertEquals(Arrays.asList("keep.txt"), Arrays.asList(new File(folder.getRoot(), "usb/a").list()));
		assertEquals(0, new File(folder.getRoot(), "usb/b").list().length);
	}

	@Test
	public void verifySubmissionAppShowsTheNewestFile() throws Exception
	{
		makeProject();
		// readme.txt has the latest modification time and is reported relative to proj.
		assertEquals("The last modified file in the proj directory tree\n\tFile: docs/readme.txt\n\tDate and time of last modification: Sunday, 13 September 2020 at 12:26:44\n",
			run("-Duser.timezone=UTC", "mj.VerifySubmissionApp", "proj"));
	}

	@Test
	public void dateCheckerShowsTheNewestSourceAndOtherFile() throws Exception
	{
		makeProject();
		// A dangling symbolic link under docs must neither stop the scan nor appear in the output.
		Files.createSymbolicLink(new File(folder.getRoot(), "proj/docs/gone.txt").toPath(), new File(folder.getRoot(), "missing.txt").toPath());
		// Source and non-source files are ranked separately: b.php beats A.java among sources, and
		// readme.txt is the newest of the rest.
		assertEquals("\nLatest source file modified: proj/src/b.php\n\t2020-09-13-12-26-42"
			+ "\n\nLatest non-source file modified: proj/docs/readme.txt\n\t2020-09-13-12-26-44\n", run("-Duser.timezone=UTC", "mj.DateChecker", "proj"));
	}

	@Test
	public void filesFinderPrintsTheFilesWhoseNameMatches() throws Exception
	{
		makeProject();
		// The pattern is matched against file names. Output order is not fixed, so sets are
		// compared.
		assertEquals(new HashSet<String>(Arrays.asList("proj/src/A.java", "proj/src/b.php")),
			new HashSet<String>(Arrays.asList(run("mj.FilesFinder", "proj", ".*\\.(java|php)").split("\n"))));
	}

	@Test
	public void filesListerListsPresentationsOldestFirst() throws Exception
	{
		// The lister gets no arguments, so its fixtures go under this fixed directory, inside a
		// subdirectory named after the temporary folder to keep runs apart.
		File root = new File("/Users/sampleuser");
		// Records what this test will create: the root when only it is missing, its parent when
		// that is missing too, or null when both exist, so cleanup removes only those.
		File made = root.getParentFile().exists() ? (root.exists() ? null : root) : root.getParentFile();
		// Skips rather than fails when the directory cannot be created, for example without write
		// access to its parent.
		Assume.assumeTrue("cannot make /Users/sampleuser", root.isDirectory() || root.mkdirs());
		File talks = new File(root, folder.getRoot().getName());
		try
		{
			new File(talks, "old").mkdirs();
			// notes.txt is not a presentation and must not be listed.
			for (String name : new String[] {"old/a.ppt", "intro.pptx", "notes.txt"}) Files.write(new File(talks, name).toPath(), new byte[0]);
			new File(talks, "old/a.ppt").setLastModified(TIME);
			// One minute after the older file, so the two expected times differ by exactly 60
			// seconds and the older file must print first.
			new File(talks, "intro.pptx").setLastModified(TIME + 60000);
			String output = run("-Duser.timezone=UTC", "mj.FilesLister");
			// Expected lines use canonical paths, and the intro entry must come after the old one.
			String first = "2020-09-13-12-26-40: " + talks.getCanonicalPath() + "/old/a.ppt\n";
			String second = "2020-09-13-12-27-40: " + talks.getCanonicalPath() + "/intro.pptx\n";
			assertTrue(output, output.indexOf(first) >= 0 && output.indexOf(second) > output.indexOf(first));
			assertFalse(output, output.contains("notes.txt"));
		}
		finally
		{
			// Children are deleted before their directory and talks itself (empty name) last,
			// because File.delete removes only empty directories.
			for (String name : new String[] {"old/a.ppt", "intro.pptx", "notes.txt", "old", ""}) new File(talks, name).delete();
			if (made != null) { root.delete(); made.delete(); }
		}
	}

	@Test
	public void findPrintsTheMatchingLinesOfTextFiles() throws Exception
	{
		makeProject();
		write("proj/docs/x.doc", "public static void main\n");
		// y.txt sits in a directory whose name ends like a script file. The run must not print an
		// error for it.
		write("proj/lib.js/y.txt", "none\n");
		String output = run("mj.Find", "proj", "public", "static", "void", "main");
		// The separate word arguments are joined into one regular expression, which the header
		// shows.
		assertTrue(output, output.startsWith("Directory: proj\nText: (^.*public static void main.*$)\n\n"));
		// Line numbers are right-aligned to four columns, and the matching line is printed
		// unchanged, leading tab included.
		assertTrue(output, output.contains("src/A.java\n\tLine    2: \tpublic static void main(String[] a) {}\n"));
		assertTrue(output, output.contains("src/b.php\n\tLine    2: // public static void main here\n"));
		assertTrue(output, output.contains("docs/readme.txt\n\tLine    1: public static void main\n"));
		assertFalse(output, output.contains("x.doc") || output.contains("Raised in"));
	}

	@Test
	public void zipDirectoryZipsADirectoryGivenWithATrailingSlashOnce() throws Exception
	{
		makeProject();
		// Despite the trailing slash, every entry name starts with exactly proj/.
		assertEquals("proj.zip created\n", run("mj.ZipDirectory", "proj/", "proj.zip"));
		assertEquals(new HashSet<String>(Arrays.asList("proj/", "proj/src/", "proj/src/A.java", "proj/src/b.php", "proj/docs/", "proj/docs/readme.txt")),
			new HashSet<String>(entries(new File(folder.getRoot(), "proj.zip"))));
		// An existing archive is refused, not overwritten.
		assertTrue(run("mj.ZipDirectory", "proj", "proj.zip").startsWith("*** (proj.zip) already exists ***"));
	}

	@Test
	public void zipExportDirectoryLeavesOutSourcesAndClasses() throws Exception
	{
		makeProject();
		write("proj/classes/A.class", "");
		File zip = new File(folder.getRoot(), "proj.zip");
		// The archive is placed next to the directory as proj.zip and reported by its canonical
		// path.
		assertEquals(zip.getCanonicalPath() + " created\n", run("mj.ZipExportDirectory", "proj"));
		// Both src and classes are left out, even though classes holds a file.
		assertEquals(new HashSet<String>(Arrays.asList("proj/", "proj/docs/", "proj/docs/readme.txt")), new HashSet<String>(entries(zip)));
	}

	/**
	 * Builds p.zip by hand from A.java and readme.txt, copying each file's modification time into
	 * its entry so the checkers can compare the two.
	 */
	private File makeZip() throws Exception
	{
		makeProject();
		File zip = new File(folder.getRoot(), "p.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip)))
		{
			for (String name : new String[] {"proj/src/A.java", "proj/docs/readme.txt"})
			{
				ZipEntry entry = new ZipEntry(name);
				entry.setLastModifiedTime(FileTime.fromMillis(new File(folder.getRoot(), name).lastModified())); // kept in UTC, whatever the time zone
				out.putNextEntry(entry);
				out.write(Files.readAllBytes(new File(folder.getRoot(), name).toPath()));
			}
		}
		return zip;
	}

	@Test
	public void zipUtilitiesListsTheEntries() throws Exception
	{
		makeZip();
		// list prints names in archive order, which here is the order they were written.
		assertEquals("proj/src/A.java\nproj/docs/readme.txt\n", run("mj.ZipUtilities", "p.zip", "list"));
		// longlist is tab-separated, with the size right-aligned to eight columns. 52 and 24 are
		// the byte lengths of the two fixture texts: 10 + 40 + 2 and 23 + 1.
		assertEquals("Entry Name\tType\tExtension\tSize\tLast Modified\nproj/src/A.java\tfile\tjava\t      52\t2020-09-13-12-26-40"
			+ "\nproj/docs/readme.txt\tfile\ttxt\t      24\t2020-09-13-12-26-44\n", run("-Duser.timezone=UTC", "mj.ZipUtilities", "p.zip", "longlist"));
		// An unknown operation shows up in the output with an Error~ prefix and the exception
		// message.
		assertEquals("Error~java.lang.Exception: Unknown zip file operation (show)\n", run("mj.ZipUtilities", "p.zip", "show"));
	}

	@Test
	public void zipCheckerComparesEntryTimesWithTheFiles() throws Exception
	{
		makeZip();
		String times = "Last Modified Times:\n\tjava: 2020-09-13-12-26-40\n\ttxt: 2020-09-13-12-26-44\n";
		// Entry names are relative, so ./ is given as the directory to compare them under.
		assertEquals("\n\nAll zip file entries dates and times match\n\n" + times, run("-Duser.timezone=UTC", "mj.ZipChecker", "p.zip", "./"));
		new File(folder.getRoot(), "proj/src/A.java").setLastModified(TIME + 900); // finer than the zip keeps
		assertEquals("\n\nAll zip file entries dates and times match\n\n" + times, run("-Duser.timezone=UTC", "mj.ZipChecker", "p.zip", "./"));
		// Ten seconds later is a real change. The file is flagged twice, as changed and as
		// possibly changed, and the java time now shows the file's new time.
		new File(folder.getRoot(), "proj/src/A.java").setLastModified(TIME + 10000);
		String output = run("-Duser.timezone=UTC", "mj.ZipChecker", "p.zip", "./");
		assertTrue(output, output.startsWith("*** proj/src/A.java has changed since the zip file was created ***\n*** proj/src/A.java has possibly changed since the zip file was created ***\n\n\n\n"));
		assertTrue(output, output.endsWith("java: 2020-09-13-12-26-50\n\ttxt: 2020-09-13-12-26-44\n"));
	}

	private static TiffOutputField ascii(TagInfo tag, String value) throws Exception
	{
		// TIFF ASCII values end in a NUL that is counted in the field length, so "abc" becomes 4
		// bytes.
		byte[] bytes = (value + "\0").getBytes("US-ASCII");
		return new TiffOutputField(tag, TiffConstants.FIELD_TYPE_ASCII, bytes.length, bytes);
	}

	/** A 12 x 10 JPEG with the EXIF tags Make, Model and Date Time Original */
	private void makeJpeg() throws Exception
	{
		File plain = new File(folder.getRoot(), "plain.jpg");
		// A 12 x 10 RGB image, all zero pixels, written with no metadata. It stays as plain.jpg
		// for the no-metadata case.
		ImageIO.write(new BufferedImage(12, 10, BufferedImage.TYPE_INT_RGB), "jpg", plain);
		TiffOutputSet set = new TiffOutputSet();
		set.getOrCreateRootDirectory().add(ascii(TiffConstants.TIFF_TAG_MAKE, "Canon"));
		set.getOrCreateRootDirectory().add(ascii(TiffConstants.TIFF_TAG_MODEL, "PowerShot"));
		set.getOrCreateExifDirectory().add(ascii(TiffConstants.EXIF_TAG_DATE_TIME_ORIGINAL, "2020:01:02 03:04:05"));
		// Writes photo.jpg from plain.jpg's image data plus the three tags, leaving plain.jpg as
		// it was.
		try (OutputStream out = new FileOutputStream(new File(folder.getRoot(), "photo.jpg"))) { new ExifRewriter().updateExifMetadataLossless(plain, out, set); }
	}

	@Test
	public void exifListerListsTheExifFields() throws Exception
	{
		makeJpeg();
		String output = run("mj.ExifLister", "photo.jpg");
		assertTrue(output, output.startsWith("photo.jpg\n\tNumber of fields: 4\n"));
		assertTrue(output, output.contains("\n\t\tMake (ASCII) Canon") && output.contains("\n\t\tDate Time Original (ASCII) 2020:01:02 03:04:05"));
		assertTrue(output, output.contains("\tNumber of EXIF fields: 4\n") && output.contains("\t\tNumber of directories: 2\n\t\t\tRoot has 2 fields\n"));
		// A JPEG with no EXIF data yields a failure message in the output.
		assertTrue(output, run("mj.ExifLister", "plain.jpg").startsWith("*** Failed to obtain metadata for (plain.jpg)"));
	}

	@Test
	public void jpegDataViewerAppListsEveryTag() throws Exception
	{
		makeJpeg();
		String output = run("mj.JpegDataViewerApp", "photo.jpg");
		// The EXIF tags come first, in the order they were set, under display labels such as
		// Date/Time Original.
		assertTrue(output, output.startsWith("className\tattribute\tvalue\nExif\tMake\tCanon\nExif\tModel\tPowerShot\nExif\tDate/Time Original\t2020:01:02 03:04:05\n"));
		// Height is listed before width, and both come from the image itself.
		assertTrue(output, output.contains("\nJpeg\tImage Height\t10 pixels\nJpeg\tImage Width\t12 pixels\n"));
	}

	@Test
	public void versionCheckerPrintsTheVersion() throws Exception
	{
		// The version text is fixed, so the whole output is compared.
		assertEquals("\n\tMJ Library Version: 4.0\n\t        Build date: Wednesday, 9th December 2009\n\t        Build time: 10.19am\n\n", run("mj.VersionChecker"));
	}
}
