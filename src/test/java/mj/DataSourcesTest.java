/*
 * Exercises the mj data-source programs and library classes against real inputs: text files, .xls
 * workbooks made with jxl, SQLite databases made over JDBC, a local HTTP server and a database
 * server on localhost. The helpers write, read, xls and sqlite build each input inside a fresh
 * temporary folder. The first group of tests runs mj programs as separate processes. The second
 * compiles a small Main class against the mj library through user and compares what it prints,
 * with tabs and newlines spelled out exactly.
 */
package mj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class DataSourcesTest
{
	/**
	 * The folder is recreated for each test, so names such as people.txt and book.xls never clash
	 * between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File write(String name, String text) throws Exception
	{
		// Names may include subfolders, as files/ranges.txt does, and they resolve under the
		// temporary root.
		return ProgramRunner.write(folder.getRoot(), name, text);
	}

	private String read(String name) throws Exception
	{
		// Reads the whole file as UTF-8, the default for Files.readString.
		return Files.readString(new File(folder.getRoot(), name).toPath());
	}

	/** An .xls workbook with one sheet per name, each holding the same rows, beside a files folder (Excel looks there too) */
	private void xls(String name, String[][] rows, String... sheetNames) throws Exception
	{
		File file = new File(folder.getRoot(), name);
		// Parent folders are made first because names such as files/TextFile/UKLandmarks.xls nest
		// them.
		file.getParentFile().mkdirs();
		// A files folder is made at the root even when the workbook lies elsewhere.
		new File(folder.getRoot(), "files").mkdirs();
		WritableWorkbook workbook = Workbook.createWorkbook(file);
		for (int index = 0; index < sheetNames.length; index++)
		{
			// createSheet puts each sheet at its index, so the sheets follow the order of
			// sheetNames. The getSheetNames expectations depend on that order.
			WritableSheet sheet = workbook.createSheet(sheetNames[index], index);
			// Every sheet receives the same rows. jxl's Label takes the column before the row and
			// stores text, so a number such as 2 is written as the string "2".
			for (int row = 0; row < rows.length; row++)
				for (int column = 0; column < rows[row].length; column++) sheet.addCell(new Label(column, row, rows[row][column]));
		}
		// jxl writes the workbook's contents to the file on write(), and close() then releases it;
		// both are needed before another process reads the file.
		workbook.write();
		workbook.close();
	}

	private void sqlite(String name, String... statements) throws Exception
	{
		File file = new File(folder.getRoot(), name);
		file.getParentFile().mkdirs();
		// The SQLite JDBC driver creates the database file if it does not exist yet.
		// Try-with-resources closes the statement and then the connection.
		try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + file); Statement statement = connection.createStatement())
		{
			// Statements run in the order given, so each create table must come before its
			// inserts.
			for (String sql : statements) statement.execute(sql);
		}
	}

	/** Compiles a user's program (class Main) against target/mj.jar and runs it in the temporary folder */
	private String user(String source, String... arguments) throws Exception
	{
		// The java.sql and mj imports are prepended so the test sources can use Connection,
		// Populator and the rest unqualified. The extra arguments reach Main as its command-line
		// arguments.
		return ProgramRunner.runSource(folder.getRoot(), "Main.java", "import java.sql.*;\nimport mj.*;\n" + source, arguments);
	}

	/**
	 * A heading row and two rows whose values match cities.txt and the cities table, so all three
	 * sources can yield the same objects.
	 */
	private static final String[][] CITIES = {{"value", "frequency"}, {"Leeds", "2"}, {"York", "1"}};
	/**
	 * A tab-separated heading line and two rows, each ending in a newline.
	 */
	private static final String PEOPLE = "name\tage\nAnn\t30\nBob\t25\n";

	// ====  Programs  ====

	@Test
	public void populatorPrintsTheObjectsOfAFileFoundInTheFilesFolder() throws Exception
	{
		// The file lies under the root's files folder, while the program runs from the separate
		// work folder, and Populator still reports both items.
		write("files/ranges.txt", "range\n3-9\n5\n");
		File directory = folder.newFolder("work");
		assertEquals("2 mj.NumberRange items found in (ranges.txt)\n\trange:3-9\n\trange:5\n",
			ProgramRunner.run(directory, "", "mj.Populator", "mj.NumberRange", "ranges.txt"));
		// A class name without its package cannot be loaded, so the output is an exception line
		// followed by the failure message.
		assertEquals("Exception\n*** Failed to locate the NumberRange class\n", ProgramRunner.run(directory, "", "mj.Populator", "NumberRange", "ranges.txt"));
	}

	@Test
	public void fixedDemosOfAVCollectionXMLUtilitiesAndVariablesRun() throws Exception
	{
		// The demo prints one attribute-value pair three ways. The Http form percent-encodes /,
		// comma, =, ; and ? as URL query encoding does.
		assertEquals("String (file = /Volumes,X/Ele=men;ts/a?.txt)\nHttp   (file=%2FVolumes%2CX%2FEle%3Dmen%3Bts%2Fa%3F.txt)\nNormal (file=/Volumes,X/Ele=men;ts/a?.txt)\n",
			ProgramRunner.run("", "mj.AVCollection"));
		// Quotes and > inside element text come out as XML entities.
		assertEquals("<mj.AV>\n  <attribute>expression</attribute>\n  <value>&quot;x&gt;=27&quot;</value>\n</mj.AV>\n", ProgramRunner.run("", "mj.XMLUtilities"));
		// The Variables demo prints nothing.
		assertEquals("", ProgramRunner.run("", "mj.Variables"));
	}

	@Test
	public void tableReaderIsSilentOnATableAndReportsAnEmptyFile() throws Exception
	{
		write("people.txt", PEOPLE);
		write("empty.txt", "");
		// A readable table produces no output at all, while an empty file is reported as having no
		// lines.
		assertEquals("", ProgramRunner.run(folder.getRoot(), "", "mj.TableReader", "people.txt"));
		assertTrue(ProgramRunner.run(folder.getRoot(), "", "mj.TableReader", "empty.txt").startsWith("*** No lines read from (empty.txt)\n"));
	}

	@Test
	public void textFileReadsItsFixedSourcesAndReportsThoseMissing() throws Exception
	{
		// Both inputs sit in files/TextFile, where the fixed demo reads them. The sheet is named
		// "separate" to match the sheet name the demo asks for.
		write("files/TextFile/text.txt", "one\ttwo\nthree\n");
		xls("files/TextFile/UKLandmarks.xls", new String[][] {{"Landmark", "City"}, {"Big Ben", "London"}}, "separate");
		String output = ProgramRunner.run(folder.getRoot(), "", "mj.TextFile");
		// Each source gets a dashed separator, its name, the number of lines read and its first
		// line, with tabs shown as <tab>.
		assertTrue(output, output.startsWith("-------------------------------------------\nfiles/TextFile/text.txt\n\tNumber of lines read: 2\n\t(one <tab> two)\n"
			+ "-------------------------------------------\nfiles/TextFile/UKLandmarks.xls?sheet=separate\n\tNumber of lines read: 2\n\t(Landmark <tab> City)\n"));
		// A source missing on this machine is reported, and the demo goes on to its later sources.
		assertTrue(output, output.contains("*** Cannot locate (/Users/exampleuser/Library/Application Support/Google/Chrome/Default/cookies.sqlite)"));
		assertTrue(output, output.contains("TextFile.readLines(/Users/exampleuser/Dropbox/Java/Projects/MyLibraries/Basic/src/TextFile.java,10)\n"));
	}

	@Test
	public void csvUtilitiesPrintsATextFileAndASheetAsTabSeparatedLines() throws Exception
	{
		write("people.txt", PEOPLE);
		xls("book.xls", new String[][] {{"name", "age"}, {"Ann", "30"}, {"Bob", "25"}}, "Cities", "People");
		// Both sources produce the columns in the order age, name, swapped from the input order.
		String expected = "age\tname\n30\tAnn\n25\tBob\n";
		assertEquals(expected, ProgramRunner.run(folder.getRoot(), "", "mj.CSVUtilities", "people.txt", "."));
		// With no arguments the file and sheet names are read from standard input after two
		// prompts. Either sheet would give the same table, since xls copies the rows into each
		// one.
		assertEquals("File name > Sheet name > " + expected, ProgramRunner.run(folder.getRoot(), "book.xls\nPeople\n", "mj.CSVUtilities"));
	}

	@Test
	public void sqliteExtractorExportsEachTableOfEachDatabase() throws Exception
	{
		// Two tables: people with two rows and items with one.
		String[] shop = {"create table people (name text, age integer)", "insert into people values ('Ann', 30), ('Bob', 25)",
			"create table items (name text, price real)", "insert into items values ('pen', 1.5)"};
		sqlite("dbs/shop.sqlite", shop);
		sqlite("dbs/old/shop.sqlite", shop); // the same name in another folder is logged, and the run goes on
		// The program writes under ./files/Output, so the files folder is created beforehand.
		folder.newFolder("files");
		String output = ProgramRunner.run(folder.getRoot(), "", "mj.SQLiteExtractor", "dbs");
		assertTrue(output, output.startsWith("Entry (dbs)\nOutput directory (./files/Output)\n\nDatabase: shop\n"));
		assertTrue(output, output.contains("\t*** *** (./files/Output/Contents/shop$sqlite_master.txt) already exists\n"));
		// Table names are listed in creation order, and the column and row counts are padded to
		// fixed widths.
		assertTrue(output, output.contains("\tTables defined: people, items\n\t\tpeople contains  2 columns and    2 rows\n"));
		// Each table's contents go to a file named database$table.txt, with a heading line and
		// tab-separated rows.
		assertEquals("name\tage\nAnn\t30\nBob\t25\n", read("files/Output/Contents/shop$people.txt"));
		// The field analysis lists each column of items with a number and its declared type in
		// upper case.
		assertEquals("attribute\tvalue\ttype\nname\t12\tTEXT\nprice\t7\tREAL\n", read("files/Output/Fields Analysis/shop$items.txt"));
		assertTrue(read("files/Output/Tables Analysis/shop.txt").contains("\nitems\tCREATE TABLE items (name text, price real)\n"));
		// log.txt holds exactly what was printed to standard output.
		assertEquals(output, read("files/Output/log.txt"));
	}

	@Test
	public void valuesAnalyserWritesTheValuesOfEachColumnWithTheirCounts() throws Exception
	{
		// City has two distinct values, Leeds twice and York once; the heading First Name contains
		// a space.
		write("people.txt", "First Name\tCity\nAnn\tLeeds\nBob\tLeeds\nCara\tYork\n");
		folder.newFolder("files");
		String output = ProgramRunner.run(folder.getRoot(), "", "mj.ValuesAnalyser", "people.txt");
		assertTrue(output, output.contains("Number of lines: 3\n"));
		// Each column's values file is named from its heading in lower case, so City becomes
		// city.txt.
		assertTrue(output, output.contains("\tCity (city): 2 unique values\n\t\tFile written: city.txt\n\tHeadings file written: columnHeadings.txt\n"));
		// Output goes to files/people, named after the input without .txt, and lists each value
		// with its frequency.
		assertEquals("value\tfrequency\nLeeds\t2\nYork\t1\n", read("files/people/city.txt"));
	}

	@Test
	public void propertiesManagerListsThePropertiesOfItsFilesAndTheirIndex() throws Exception
	{
		// The line without an = sign is skipped.
		write("app.txt", "Alpha.Beta.First = 1\nnot a property\nAlpha.Beta.Second = two\n");
		write("more.txt", "Gamma.Delta.Third = 3\n");
		// Each key is prefixed with its file's base name. The index lists one type per file, taken
		// from the first part of the key.
		assertEquals("Properties\n\tapp.Alpha.Beta.First = 1\n\tapp.Alpha.Beta.Second = two\n\tmore.Gamma.Delta.Third = 3\nIndex: Types\n\tapp.Alpha\n\tmore.Gamma\n",
			ProgramRunner.run(folder.getRoot(), "", "mj.PropertiesManager", "app", "more"));
	}

	// ====  Library calls, from a user's program  ====

	@Test
	public void populatorFillsObjectsFromATextFileASheetAndAConnection() throws Exception
	{
		// The same two cities in three forms: a text file, the second sheet of a workbook and a
		// SQLite table.
		write("cities.txt", "value\tfrequency\nLeeds\t2\nYork\t1\n");
		xls("book.xls", CITIES, "Notes", "Cities");
		sqlite("shop.sqlite", "create table cities (value text, frequency integer)", "insert into cities values ('Leeds', 2), ('York', 1)");
		// populateArray takes a class name and a source string, in which ?sheet= selects a sheet.
		// populateArrayList instead runs a query on a connection the caller owns.
		String output = user("public class Main { public static void main(String[] a) throws Exception {\n"
			+ "  for (Object o : Populator.populateArray(\"mj.VF\", \"cities.txt\")) System.out.println(o);\n"
			+ "  for (Object o : Populator.populateArray(\"mj.VF\", \"book.xls?sheet=Cities\")) System.out.println(o);\n"
			+ "  try (Connection c = DriverManager.getConnection(\"jdbc:sqlite:shop.sqlite\")) {\n"
			+ "    for (Object o : Populator.populateArrayList(c, \"mj.VF\", \"select * from cities\")) System.out.println(o); }\n"
			+ "}}\n");
		// Each source yields the same two VF objects, so the pair of lines appears three times.
		assertEquals("value:Leeds, frequency:2\nvalue:York, frequency:1\n".repeat(3), output);
	}

	@Test
	public void populatorGivesASetterTakingAStringPriority() throws Exception
	{
		// Range has setRange overloads for int and for String. The expected text range:3-9 could
		// only come from the String setter, since 3-9 is not an int.
		String output = user("public class Main {\n"
			+ "  public static class Range { private String range = \"\";\n"
			+ "    public String getRange() { return range; }\n"
			+ "    public void setRange(int range) { this.range = \"\" + range; }\n"
			+ "    public void setRange(String range) { this.range = range; }\n"
			+ "    public String toString() { return \"range:\" + range; } }\n"
			+ "  public static void main(String[] a) throws Exception {\n"
			+ "    for (Object o : Populator.populateArray(\"Main$Range\", new String[] {\"range\", \"3-9\", \"5\"}, true)) System.out.println(o); }\n"
			+ "}\n");
		assertEquals("range:3-9\nrange:5\n", output);
	}

	@Test
	public void dataClassesReadBackWhatTheyWrite() throws Exception
	{
		// Each data class writes an array to a tab-separated file and reads it back with
		// readAsArray or readAsArrayList. toString prints attribute:value pairs in field order.
		String output = user("public class Main { public static void main(String[] a) throws Exception {\n"
			+ "  AVT.write(\"avt.txt\", new AVT[] {new AVT(\"age\", 42, \"int\"), new AVT(\"size\", 7, \"int\")});\n"
			+ "  for (AVT o : AVT.readAsArray(\"avt.txt\")) System.out.println(o);\n"
			+ "  ClassDetails.write(\"classes.txt\", new ClassDetails[] {new ClassDetails(\"Shop\", \"Object\", \"shop\"), new ClassDetails(\"Item\", \"Object\", \"shop\")});\n"
			+ "  for (ClassDetails o : ClassDetails.readAsArrayList(\"classes.txt\")) System.out.println(o);\n"
			+ "  JpegAttribute.write(\"tags.txt\", new JpegAttribute[] {new JpegAttribute(\"Exif\", \"Make\", \"Canon\"), new JpegAttribute(\"Exif\", \"Model\", \"EOS\")});\n"
			+ "  for (JpegAttribute o : JpegAttribute.readAsArray(\"tags.txt\")) System.out.println(o);\n"
			+ "  UnitDetails.write(\"units.txt\", new UnitDetails[] {new UnitDetails(\"BSc\", \"4\", \"CI401\", \"Intro\"), new UnitDetails(\"MSc\", \"7\", \"CI701\", \"Data\")});\n"
			+ "  for (UnitDetails o : UnitDetails.readAsArray(\"units.txt\")) System.out.println(o);\n"
			+ "  Property size = new Property(); size.set(\"name\", \"maxSize\"); size.set(\"type\", \"int\"); size.set(\"scope\", \"protected\");\n"
			+ "  size.set(\"nullAllowed\", \"true\"); size.set(\"defaultValue\", \"10\"); size.set(\"primaryKeyIndex\", \"0\");\n"
			+ "  Property title = new Property(); title.set(\"name\", \"title\"); title.set(\"type\", \"String\");\n"
			+ "  Property.write(\"properties.txt\", new Property[] {size, title});\n"
			+ "  for (Property o : Property.readAsArray(\"properties.txt\")) System.out.println(o.toString(\" \"));\n"
			+ "}}\n");
		// The unset fields of title print as scope public, nullAllowed false, an empty default
		// value and primaryKeyIndex -1, hence the double space before -1.
		assertEquals("attribute:age, value:42, type:int\nattribute:size, value:7, type:int\n"
			+ "name:Shop, parent:Object, packageName:shop\nname:Item, parent:Object, packageName:shop\n"
			+ "className:Exif, attribute:Make, value:Canon\nclassName:Exif, attribute:Model, value:EOS\n"
			+ "programme:BSc, level:4, unit:CI401, unitString:Intro\nprogramme:MSc, level:7, unit:CI701, unitString:Data\n"
			+ "maxSize int protected true 10 0\ntitle String public false  -1\n", output);
	}

	@Test
	public void textFileReadsLinesFromEachKindOfSource() throws Exception
	{
		write("people.txt", PEOPLE);
		xls("book.xls", CITIES, "Notes", "Cities");
		sqlite("shop.sqlite", "create table items (name text, price real)", "insert into items values ('pen', 1.5), ('ink', 3)");
		// Port 0 lets the system pick a free port, which getAddress later supplies for the URL; a
		// backlog of 0 means the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Every path receives the same two-line body. The exact length is sent in the headers
		// before the body is written, and close ends the exchange.
		server.createContext("/", exchange -> {
			byte[] body = "<p>Served</p>\n<p>here</p>\n".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try
		{
			// Each argument is one source string: a text file, a sheet, a URL, a SQLite table and
			// an Excel.getSheetNames call. Each is printed as its lines joined with |.
			String output = user("public class Main { public static void main(String[] a) throws Exception {\n"
				+ "  for (String source : a) System.out.println(String.join(\"|\", TextFile.readLines(source)));\n"
				+ "}}\n", "people.txt", "book.xls?sheet=Cities", "http://localhost:" + server.getAddress().getPort() + "/page.html",
				"shop.sqlite?table=items", "Excel.getSheetNames(book.xls)");
			// The price 3, stored in a real column, comes back as 3.0.
			assertEquals("name\tage|Ann\t30|Bob\t25\nvalue\tfrequency|Leeds\t2|York\t1\n<p>Served</p>|<p>here</p>\nname\tprice|pen\t1.5|ink\t3.0\nNotes|Cities\n", output);
		}
		finally
		{
			// Stopping in finally, with no delay, releases the port even when the assertion fails.
			server.stop(0);
		}
	}

	@Test
	public void tableHoldsObjectsAFileOrASheetAndWritesItsRows() throws Exception
	{
		xls("book.xls", CITIES, "Cities");
		// Person implements AttributesHandler, so Table can take its headings from
		// getAttributesList, read its values through getAsStrings and fill a fresh object through
		// set.
		String output = user("public class Main {\n"
			+ "  static class Person implements AttributesHandler { String name, age;\n"
			+ "    Person(String name, String age) { this.name = name; this.age = age; }\n"
			+ "    public String[] getAttributesList() { return new String[] {\"name\", \"age\"}; }\n"
			+ "    public void set(String attribute, String value) { if (attribute.equals(\"name\")) name = value; else age = value; }\n"
			+ "    public String[] getAsStrings() { return new String[] {name, age}; } }\n"
			+ "  public static void main(String[] a) throws Exception {\n"
			+ "    new Table(new String[] {\"name\", \"age\"}, new Person[] {new Person(\"Ann\", \"30\"), new Person(\"Bob\", \"25\")}).display(\"people.txt\");\n"
			+ "    Table table = new Table(\"people.txt\");\n"
			+ "    System.out.println(table.getWidth() + \" \" + table.getHeight() + \" \" + table.getRowAsObject(new Person(\"\", \"\"), 1).getAsStrings()[0]);\n"
			+ "    Table sheet = new Table(\"book.xls\", \"cities\");\n"
			+ "    System.out.println(sheet.getSheetName() + \" \" + String.join(\",\", sheet.getHeadings()) + \" \" + String.join(\",\", sheet.getRow(1)));\n"
			+ "    java.nio.file.Files.writeString(java.nio.file.Path.of(\"gap.txt\"), \"name\\tage\\n\\t25\\n\");\n"
			+ "    System.out.println(String.join(\",\", new Table(\"gap.txt\").getRow(0)));\n"
			+ "}}\n");
		// display wrote the heading and both rows to people.txt as tab-separated text.
		assertEquals("name\tage\nAnn\t30\nBob\t25\n", read("people.txt"));
		// getHeight counts the data rows without the heading, and row 1 is Bob, the second data
		// row. The sheet is found when asked for as cities but reports its name as Cities. A blank
		// first cell comes back as an empty string.
		assertEquals("2 2 Bob\nCities value,frequency York,1\n,25\n", output);
	}

	@Test
	public void excelListsSheetsAndReadsASheetsLinesAndColumns() throws Exception
	{
		xls("book.xls", CITIES, "Notes", "Cities");
		new File(folder.getRoot(), "files").delete(); // the workbook is found without one
		// readColumn takes a column letter: B selects frequency, with its heading included.
		assertEquals("Notes,Cities\nvalue\tfrequency|Leeds\t2|York\t1\nfrequency,2,1\n", user("public class Main { public static void main(String[] a) throws Exception {\n"
			+ "  System.out.println(String.join(\",\", Excel.getSheetNames(\"book.xls\")));\n"
			+ "  System.out.println(String.join(\"|\", Excel.readLines(\"book.xls\", \"Cities\")));\n"
			+ "  System.out.println(String.join(\",\", Excel.readColumn(\"book.xls\", \"Cities\", \"B\")));\n"
			+ "}}\n"));
	}

	@Test
	public void sqliteReadsATableOrAQueryAsLines() throws Exception
	{
		sqlite("shop.sqlite", "create table items (name text, price real)", "insert into items values ('pen', 1.5), ('ink', 3)");
		// A limit of 2 keeps the heading and one row, so the heading counts toward the limit. In a
		// query, + stands for a space, and only ink costs more than 2.
		assertEquals("name\tprice|pen\t1.5|ink\t3.0\nname\tprice|pen\t1.5\nname|ink\n", user("public class Main { public static void main(String[] a) throws Exception {\n"
			+ "  System.out.println(String.join(\"|\", Sqlite.readLines(\"shop.sqlite?table=items\")));\n"
			+ "  System.out.println(String.join(\"|\", Sqlite.readLines(\"shop.sqlite?table=items\", 2)));\n"
			+ "  System.out.println(String.join(\"|\", Sqlite.readLines(\"shop.sqlite?query=select+name+from+items+where+price>2\")));\n"
			+ "}}\n"));
	}

	@Test
	public void logFilesLinesErrorsAndAnExceptionThenListsThem() throws Exception
	{
		// Log holds the messages until list prints them, and the repeated Started appears only
		// once in the output.
		String output = user("public class Main {\n"
			+ "  static void fail() throws Exception { throw new Exception(\"*** Bad value\"); }\n"
			+ "  public static void main(String[] a) throws Exception {\n"
			+ "    Log.addInfo(\"Started\"); Log.addInfo(\"Started\"); Log.addError(\"Missing file\"); Log.addOK(\"Saved\");\n"
			+ "    try { fail(); } catch (Exception exception) { Log.addException(exception); }\n"
			+ "    Log.list(System.out, \"js\");\n"
			+ "}}\n");
		// The exception keeps its own *** message and adds lines naming where it was raised and
		// called. The counts 4 and 7 include the two import lines that user prepends.
		assertEquals("\n Started\n\nErrors\n\t*** Missing file\n\t*** Bad value\n"
			+ "\t\tRaised in line 4 of Main.fail\n\t\tCalled from line 7 of Main.main\n\nActions\n\t Saved\n", output);
	}

	@Test
	public void variablesManagerEvaluatesVariablesAndHandsThemToVariables() throws Exception
	{
		// $maxSize in limit is filled from common.max_size, and 100/2 stays as text rather than
		// being computed. b and c refer to each other, so evaluating $b throws a recursion
		// message.
		assertEquals("100/2\n100/2 100\n*** Recursive definition when evaluating ($b)\n", user("public class Main { public static void main(String[] a) throws Exception {\n"
			+ "  VariablesManager.add(\"common.max_size\", \"100\"); VariablesManager.add(\"limit\", \"$maxSize/2\");\n"
			+ "  System.out.println(VariablesManager.get(\"limit\"));\n"
			+ "  Variables variables = VariablesManager.getInstance();\n"
			+ "  System.out.println(variables.get(\"limit\") + \" \" + variables.get(\"common.max_size\"));\n"
			+ "  VariablesManager.add(\"b\", \"$c\"); VariablesManager.add(\"c\", \"$b\");\n"
			+ "  try { VariablesManager.evaluate(\"$b\"); } catch (Exception e) { System.out.println(e.getMessage()); }\n"
			+ "}}\n"));
	}

	@Test
	public void databaseConnectsToMariaDB() throws Exception
	{
		// The nanoTime suffix gives each run its own table name on the shared server.
		String table = "vf_" + System.nanoTime();
		// Needs a database server on localhost that accepts the connection details given to
		// Database. The finally block drops the table even when reading fails.
		assertEquals("value:Leeds, frequency:2\nvalue:York, frequency:1\n", user("public class Main { public static void main(String[] a) throws Exception {\n"
			+ "  Connection connection = new Database(\"localhost\", \"mj\", \"mj\", \"mj\").getConnection();\n"
			+ "  Statement statement = connection.createStatement();\n"
			+ "  statement.execute(\"create table " + table + " (value varchar(20), frequency int)\");\n"
			+ "  try { statement.execute(\"insert into " + table + " values ('Leeds', 2), ('York', 1)\");\n"
			+ "    for (VF vf : VF.readAsArray(connection, \"select * from " + table + "\")) System.out.println(vf);\n"
			+ "  } finally { statement.execute(\"drop table " + table + "\"); connection.close(); }\n"
			+ "}}\n"));
	}
}
