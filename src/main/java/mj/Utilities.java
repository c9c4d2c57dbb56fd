package mj;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;

/**
 * Static helpers shared by the classes of the package and by users' programs
 */
public class Utilities
{
	/**
	 * Its first 10 characters are W3C_DATE_FORMAT. getTimestamp relies on this, cutting the
	 * pattern to as many fields as the text has.
	 */
	private static final String W3C_TIME_FORMAT = "yyyy-MM-dd-HH-mm-ss";
	private static final String W3C_DATE_FORMAT = "yyyy-MM-dd";
	/**
	 * Matched against one character or surrogate pair at a time, never a longer string.
	 */
	private static final String UNRESERVED_CHARACTERS = "^[A-Za-z0-9_.~-]$";
	/**
	 * desanitise undoes these pairs by swapping each word back for its character.
	 */
	private static final String[][] EXPORT_REPLACEMENTS = {{"\r", "__return__"}, {"\n", "__newline__"}, {"\t", "__tab__"}};
	private static final int LINE_LENGTH = 80;
	private static final String LIBRARY_NAME = "mj.jar";

	private static Random random = new Random();

	// Reflection and properties

	/**
	 * Checks that each name is a property of the class: it has a public get or is method with no parameters
	 */
	public static void checkProperties(Class<?> c, String[] names) throws Exception
	{
		// Throws at the first name that has no getter.
		for (String name : names) getPropertyGetter(c, name);
	}

	/**
	 * Checks that each property is a property of the class, of the given type
	 */
	public static void checkProperties(Class<?> c, NT[] properties) throws Exception
	{
		for (NT property : properties)
		{
			Method getter = getPropertyGetter(c, property.getName());
			// The match must be exact, so an int getter does not satisfy a property of type
			// Integer.
			if (!getter.getReturnType().equals(property.getType()))
				throw new Exception("*** Property (" + property.getName() + ") of the " + c.getName() + " class is not of type " + property.getType().getName());
		}
	}

	private static Method getPropertyGetter(Class<?> c, String name) throws Exception
	{
		// get is tried before is, so getX wins when a class has both.
		for (String prefix : new String[] {"get", "is"})
		{
			try
			{
				Method method = c.getMethod(prefix + ucfirst(name));
				// getMethod finds only public methods, inherited ones included. A void method is
				// not counted as a getter.
				if (isPublicInstanceMethod(method) && !method.getReturnType().equals(Void.TYPE)) return method;
			}
			catch (NoSuchMethodException exception) { }
		}
		throw new Exception("*** Property (" + name + ") not found in the " + c.getName() + " class");
	}

	public static boolean isPublicInstanceMethod(Method m) throws Exception
	{
		return MethodsLister.isPublicInstanceMethod(m);
	}

	public static boolean isPublicInstanceConstructor(Constructor c) throws Exception
	{
		if (c == null) throw new Exception("*** Uninitialised argument");
		return Modifier.isPublic(c.getModifiers());
	}

	/**
	 * The class of the given name, also looked for in the standard packages and mj
	 * @return the class, or null when none is found
	 */
	public static Class getClass(String className)
	{
		try
		{
			return ClassUtilities.getClass(className);
		}
		catch (Exception exception)
		{
			return null;
		}
	}

	public static String getUpperCaseFirstName(String name)
	{
		return ucfirst(name);
	}

	public static String getThisPackage(Object o) throws Exception
	{
		return Variable.getPackageName(o.getClass().getName());
	}

	// Strings and collections

	public static String join(String[] items, String separator)
	{
		return String.join(separator, items);
	}

	public static String join(List<String> items, String separator)
	{
		return String.join(separator, items);
	}

	public static String join(int[] items, String separator)
	{
		if (items == null) return "";
		String string = "";
		// For example, {1, 2, 3} joined with ", " gives "1, 2, 3".
		for (int i = 0; i < items.length; i++) string += (i == 0 ? "" : separator) + items[i];
		return string;
	}

	public static boolean contains(String item, String[] list)
	{
		// item may be null, which gives false, but a null element in the list throws.
		for (String element : list) if (element.equals(item)) return true;
		return false;
	}

	public static boolean contains(String[] list, String item)
	{
		return contains(item, list);
	}

	public static String[] toArray(ArrayList<String> list)
	{
		return list.toArray(new String[list.size()]);
	}

	public static String ucfirst(String s)
	{
		if (s.length() == 0) return s;
		return s.substring(0, 1).toUpperCase() + s.substring(1);
	}

	public static String spaceFill(int value, int width)
	{
		return spaceFill("" + value, width);
	}

	public static String spaceFill(long value, int width)
	{
		return spaceFill("" + value, width);
	}

	public static String spaceFill(String value, int width)
	{
		while (value.length() < width) value = " " + value;
		return value;
	}

	public static String zeroFill(int value, int width)
	{
		return zeroFill((long) value, width);
	}

	public static String zeroFill(long value, int width)
	{
		String string = "" + value;
		while (string.length() < width) string = "0" + string;
		return string;
	}

	public static String formatInteger(int n)
	{
		return String.format("%,d", n);
	}

	/**
	 * The singular of an English plural, e.g. items gives item and entries gives entry
	 */
	public static String getSingular(String plural)
	{
		// For example, entries gives entry.
		if (plural.endsWith("ies")) return plural.substring(0, plural.length() - 3) + "y";
		// The length check keeps a lone "s" as it is.
		if (plural.endsWith("s") && plural.length() > 1) return plural.substring(0, plural.length() - 1);
		return plural;
	}

	/**
	 * The words joined by single spaces into lines of at most 80 characters
	 */
	public static String[] formatWordsIntoLines(String[] words)
	{
		ArrayList<String> lines = new ArrayList<String>();
		String line = "";
		for (String word : words)
		{
			// A word longer than 80 characters gets a line of its own, unbroken. An empty line is
			// never added.
			if (line.length() > 0 && word.length() + 1 + line.length() > LINE_LENGTH)
			{
				lines.add(line);
				line = "";
			}
			line += (line.length() == 0 ? "" : " ") + word;
		}
		if (line.length() > 0) lines.add(line);
		return toArray(lines);
	}

	// Encoding, HTTP-style strings, AV conversion

	public static String xmlSanitise(String s) throws Exception
	{
		return XMLUtilities.xmlSanitise(s);
	}

	/**
	 * Percent-encodes every character other than letters, digits and - _ . ~
	 */
	public static String httpSanitise(String s) throws Exception
	{
		String sanitised = "";
		// The index steps by code point, so the two halves of a surrogate pair are encoded
		// together.
		for (int i = 0; i < s.length(); i += Character.charCount(s.codePointAt(i)))
		{
			String ch = s.substring(i, i + Character.charCount(s.codePointAt(i)));
			// URLEncoder writes a space as +, which is changed to %20. Other characters become
			// their UTF-8 bytes, e.g. é gives %C3%A9.
			sanitised += ch.matches(UNRESERVED_CHARACTERS) ? ch : URLEncoder.encode(ch, "UTF-8").replace("+", "%20");
		}
		return sanitised;
	}

	/**
	 * Decodes the %XX sequences that httpSanitise writes; any other text is left as it is
	 */
	public static String httpDesanitise(String s) throws Exception
	{
		String desanitised = "";
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++)
		{
			// (?s) lets the rest of the string hold line breaks and still match.
			if (s.substring(i).matches("^%[0-9A-Fa-f]{2}(?s).*$"))
			{
				// Bytes are gathered so that a multi-byte UTF-8 sequence is decoded as one
				// character.
				bytes.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
				continue;
			}
			// Pending bytes are decoded before the plain character, so the output keeps its order.
			desanitised += bytes.toString("UTF-8") + s.charAt(i);
			bytes.reset();
		}
		return desanitised + bytes.toString("UTF-8");
	}

	/**
	 * Undoes the replacements of toExportedString
	 */
	public static String desanitise(String s)
	{
		for (String[] replacement : EXPORT_REPLACEMENTS) s = s.replace(replacement[1], replacement[0]);
		return s;
	}

	/**
	 * The attribute and value on one line, tab-separated, with newlines and tabs replaced by words
	 */
	public static String toExportedString(AV av)
	{
		String attribute = av.getAttribute();
		String value = av.getValue();
		for (String[] replacement : EXPORT_REPLACEMENTS)
		{
			attribute = attribute.replace(replacement[0], replacement[1]);
			value = value.replace(replacement[0], replacement[1]);
		}
		return attribute + "\t" + value;
	}

	public static String urlEncode(String s) throws Exception
	{
		return URLEncoder.encode(s, "UTF-8");
	}

	public static ArrayList<AV> parseHttpGetString(String query) throws Exception
	{
		return new AVCollection(query).getItemsAsList();
	}

	public static Hashtable<String,String> parseHttpGetStringAsTable(String query) throws Exception
	{
		Hashtable<String,String> table = new Hashtable<String,String>();
		for (AV av : parseHttpGetString(query)) table.put(av.getAttribute(), av.getValue());
		return table;
	}

	public static AV[] convertHashtableToAVArray(Hashtable<String,String> table) throws Exception
	{
		ArrayList<AV> list = new ArrayList<AV>();
		for (String key : table.keySet()) list.add(new AV(key, table.get(key)));
		return list.toArray(new AV[list.size()]);
	}

	public static AV[] hashtableToAVArray(Hashtable<String,String> table) throws Exception
	{
		return convertHashtableToAVArray(table);
	}

	// Date and time

	/**
	 * @return now, in whole seconds since the epoch
	 */
	public static int getTimeStamp()
	{
		return (int) (System.currentTimeMillis() / 1000);
	}

	/**
	 * @param w3c a time as yyyy-MM-dd[-HH[-mm[-ss]]]
	 * @return the time in milliseconds since the epoch
	 */
	public static long getTimestamp(String w3c) throws Exception
	{
		String[] parts = w3c.split("-");
		// Three parts give the 10-character date pattern, each further part adds 3, and six parts
		// give the full time. Fewer than three or more than six parts give a substring index out
		// of range.
		String pattern = W3C_TIME_FORMAT.substring(0, W3C_DATE_FORMAT.length() + 3 * (parts.length - 3));
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		// Non-lenient parsing rejects values such as month 13 instead of rolling them over.
		format.setLenient(false);
		return format.parse(w3c).getTime();
	}

	public static String getW3CTime()
	{
		return getW3CTime(System.currentTimeMillis());
	}

	/**
	 * @param seconds since the epoch
	 */
	public static String getW3CTime(int seconds)
	{
		// 1000L makes the multiplication long, so it cannot overflow int.
		return getW3CTime(seconds * 1000L);
	}

	/**
	 * @param millis milliseconds since the epoch
	 */
	public static String getW3CTime(long millis)
	{
		return new SimpleDateFormat(W3C_TIME_FORMAT).format(new Date(millis));
	}

	/**
	 * @param seconds since the epoch
	 */
	public static String getW3CDate(int seconds)
	{
		return getW3CDate(seconds * 1000L);
	}

	/**
	 * @param millis milliseconds since the epoch
	 */
	public static String getW3CDate(long millis)
	{
		return new SimpleDateFormat(W3C_DATE_FORMAT).format(new Date(millis));
	}

	public static String formatDate(long millis)
	{
		return new SimpleDateFormat("EEEE, d MMMM yyyy 'at' HH:mm:ss").format(new Date(millis));
	}

	public static String getDurationString(long millis)
	{
		return AssignmentChecker.formatTimeDifference(millis);
	}

	/**
	 * The academic year of today, which starts in September, e.g. 2024/25
	 */
	public static String getAcademicYear()
	{
		Calendar today = Calendar.getInstance();
		int year = today.get(Calendar.YEAR);
		// Calendar months count from 0, and months before September belong to the year that began
		// the previous autumn.
		if (today.get(Calendar.MONTH) < Calendar.SEPTEMBER) year--;
		// (year + 1) % 100 with zeroFill always gives two digits, so a year ending in 99 is
		// followed by 00.
		return year + "/" + zeroFill((year + 1) % 100, 2);
	}

	// Files, class path, system

	public static byte[] readBinaryFile(String path) throws Exception
	{
		return readBinaryFile(new File(path));
	}

	public static byte[] readBinaryFile(File file) throws Exception
	{
		return Files.readAllBytes(file.toPath());
	}

	public static String[] readLinesFromTextSource(String source) throws Exception
	{
		return TextFile.readLines(source);
	}

	public static boolean isSourceFile(String filename)
	{
		return filename.toLowerCase().matches("^.+\\.(" + Constants.SOURCE_FILE_EXTENSIONS + ")$");
	}

	public static boolean isAbsolutePath(String path)
	{
		return new File(path).isAbsolute();
	}

	public static boolean hasProperty(String name)
	{
		return System.getProperty(name) != null;
	}

	/**
	 * The main version of the running Java, e.g. 1.6 or 17
	 */
	public static double getJavaMainVersion()
	{
		// For example, "1.8" gives 1.8 and "17" gives 17.0.
		return Double.parseDouble(System.getProperty("java.specification.version"));
	}

	/**
	 * Copies the mj.jar that the running program was loaded from into the directory, when it is missing or older there
	 * @return a progress message, or a message starting with "***" when it fails
	 */
	public static String updateMJLibrary(String librariesDirectoryName)
	{
		File directory = new File(librariesDirectoryName);
		if (!directory.isDirectory()) return "*** " + librariesDirectoryName + " is not a directory ***";
		File library = null;
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
			if (new File(entry).getName().equals(LIBRARY_NAME)) library = new File(entry);
		if (library == null || !library.isFile()) return "*** " + LIBRARY_NAME + " not found in the class path ***";
		File target = new File(directory, LIBRARY_NAME);
		try
		{
			// isSameFile prevents copying the library onto itself. A target as new as the source
			// or newer is left alone.
			if (target.exists() && (Files.isSameFile(target.toPath(), library.toPath()) || target.lastModified() >= library.lastModified()))
				return "+++ " + LIBRARY_NAME + " already up to date +++";
			// COPY_ATTRIBUTES keeps the modification time, so the next call finds the target up to
			// date.
			Files.copy(library.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
		}
		catch (Exception exception)
		{
			return "*** " + LIBRARY_NAME + " could not be copied to " + directory.getPath() + " (" + exception.getMessage() + ") ***";
		}
		return "+++ " + LIBRARY_NAME + " copied to " + directory.getPath() + " +++";
	}

	// Random choice and text

	/**
	 * The value of one IV, chosen with a probability in proportion to its frequency
	 */
	public static int getRandomInteger(IV[] ivs) throws Exception
	{
		int total = 0;
		for (IV iv : ivs) total += iv.getFrequency();
		if (total <= 0) throw new Exception("*** No value has a frequency above 0");
		// With frequencies 1 and 3 the total is 4: a choice of 0 picks the first value, and 1 to 3
		// pick the second.
		int choice = random.nextInt(total);
		for (IV iv : ivs)
		{
			choice -= iv.getFrequency();
			if (choice < 0) return iv.getValue();
		}
		throw new Exception("*** No value chosen");
	}

	/**
	 * A random number in a range
	 * @param range "n" or "low-high"
	 */
	public static int getNumberInRange(String range) throws Exception
	{
		int[] values = StringsParser.parseNonNegativeIntegerRange(range);
		// The +1 makes the upper bound reachable, so "3-5" gives 3, 4 or 5.
		return values[0] + random.nextInt(values[1] - values[0] + 1);
	}

	public static String[] generateLatinWords(int n) throws Exception
	{
		return new Latin().getWords(n, false);
	}

	// Error reporting

	public static void reportException(Exception e)
	{
		reportException(e, true);
	}

	/**
	 * Prints the message of an exception, and with showLocation where it was raised
	 */
	public static void reportException(Exception e, boolean showLocation)
	{
		String message = e.getMessage();
		if (message == null || message.length() == 0) message = "*** Major problem: " + e.toString();
		System.out.println(message);
		// A message ending in *** is printed without its stack trace.
		if (!showLocation || message.endsWith("***")) return;
		String action = "Raised in";
		for (StackTraceElement element : e.getStackTrace())
		{
			// The line number is negative when it is unknown, and then it is left out.
			String lineNumberText = (element.getLineNumber() >= 0) ? " line " + element.getLineNumber() + " of" : "";
			System.out.println("\t" + action + lineNumberText + " " + element.getClassName() + "." + element.getMethodName());
			action = "Called from";
		}
	}
}
