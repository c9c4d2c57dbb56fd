package mj;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * A collection of utility methods relating to string generation.
 * 
 */
public class StringGeneratorUtilities {

	/**
	 * Returns the lines of the text file identified by the specified entry. If the specified entry is a directory,
	 * it returns the lines of the txt files found in it. If the specified file does not exist, it returns a list
	 * containing simply its path.
	 * @throws Exception
	 * 
	 */
	public static ArrayList<String> getNestedLines(File entry) throws Exception {

		return getNestedLines(entry.getPath(), false);

	}

	/**
	 * Returns the lines of the text file identified by the specified entry. If the specified entry is a directory,
	 * it returns the lines of the txt files found in it. If the specified file does not exist, it returns a list
	 * containing simply its path. When addPrefix is set, lines read from a directory are prefixed with the root of
	 * the file name.
	 * @throws Exception
	 * 
	 */
	public static ArrayList<String> getNestedLines(File entry, boolean addPrefix) throws Exception {

		return getNestedLines(entry.getPath(), addPrefix);

	}

	/**
	 * Returns the lines of the text file identified by the specified 'thing'. If the specified entry is a directory,
	 * it returns the lines of the txt files found in it. If the specified entry does not exist, it returns a list
	 * containing simply the string.
	 * 
	 * If the entry contains '(' it returns the result of executing the method. If the method returns a String it
	 * returns a list containing the string. If it returns a String[] it returns a list containing the values. If it
	 * returns an ArrayList it returns that list. Any other type of result causes an exception to be thrown.
	 * 
	 * If the entry contains '=' the left-hand part is the filename and the right-hand value is passed on when
	 * reading the file.
	 * @throws Exception
	 * 
	 */
	public static ArrayList<String> getNestedLines(String entry) throws Exception {

		return getNestedLines(entry, false);

	}

	/**
	 * Returns the lines of the text file identified by the specified 'thing'. If the specified entry is a directory,
	 * it returns the lines of the txt files found in it. If the specified entry does not exist, it returns a list
	 * containing simply the string. When addPrefix is set, lines read from a directory are prefixed with the root of
	 * the file name.
	 * 
	 * If the entry contains '(' it returns the result of executing the method. If the method returns a String it
	 * returns a list containing the string. If it returns a String[] it returns a list containing the values. If it
	 * returns an ArrayList it returns that list. Any other type of result causes an exception to be thrown.
	 * 
	 * If the entry contains '=' the left-hand part is the filename and the right-hand value is passed on when
	 * reading the file.
	 * @throws Exception
	 * 
	 */
	public static ArrayList<String> getNestedLines(String entry, boolean addPrefix) throws Exception {

		if (entry == null) throw new Exception("*** Uninitialised argument(s)");

		ArrayList<String> lines = new ArrayList<String>();

		// Check for a supported method call
		if (entry.contains("(")) return getMethodLines(entry, addPrefix);

		// The entry may take the form path=value
		AV av = new AV(entry);

		File file = new File(av.getAttribute());

		if (!file.exists()) {
			// An entry that does not exist is returned unchanged, including any "=value" suffix,
			// so callers can treat it as a literal.
			lines.add(entry);
			return lines;
		}

		if (file.isFile()) {
			String[] strs = null;
			if (av.getValue().length() > 0) {
				strs = TextFile.readStrings(file.getPath(), av.getValue());
			} else {
				strs = TextFile.readStrings(file.getPath());
			}
			for (String str : strs) {
				// Duplicates are compared on the trimmed text, but the untrimmed line is stored.
				// Because of this, a later line differing only in whitespace from a stored
				// untrimmed line can still be added.
				if (str.trim().length() > 0 && !lines.contains(str.trim())) {
					lines.add(str);
				}
			}
			return lines;
		}

		// The entry refers to a directory
		ArrayList<File> subfiles = FileUtilities.findFiles(file, "^.+\\.txt$", false, true);
		for (File subfile : subfiles) {
			String prefix = (addPrefix ? FileUtilities.getFilenameRoot(subfile.getName()) + ": " : "");
			String subfileStrs[] = TextFile.readStrings(subfile.getPath());
			for (String subfileStr : subfileStrs) {
				if (subfileStr.trim().length() > 0) {
					String str = prefix + subfileStr.trim();
					if (!lines.contains(str)) {
						lines.add(str);
					}
				}
			}
		}

		return lines;

	}

	/**
	 * @param methodSpecification
	 * @param addPrefix
	 * 
	 * @throws Exception
	 */
	public static ArrayList<String> getMethodLines(String methodSpecification, boolean addPrefix) throws Exception {

		if (methodSpecification == null || !methodSpecification.contains("(")) throw new Exception(
				"*** Uninitialised argument");

		// Currently only methods with no parameters are supported
		methodSpecification = methodSpecification.trim();
		// Only calls with no arguments are accepted, such as "pkg.Cls.method()". The space
		// allowance lets "method( )" through.
		if (!methodSpecification.matches("^.*\\([ ]*\\)$")) throw new Exception(
				"*** Ill-formed method specification (" + methodSpecification
				+ ") - only methods with no parameters supported");

		// Split the specification
		int position = methodSpecification.lastIndexOf("(");
		if (position == 0) throw new Exception("*** Ill-formed method specification (" + methodSpecification + ")");
		methodSpecification = methodSpecification.substring(0, position).trim().replace(" ", "");

		// Parts must begin with a letter
		if (!methodSpecification.matches("^[A-Za-z][A-Za-z0-9_]*(\\.[A-Za-z][A-Za-z0-9_]*)*$")) throw new Exception(
				"*** Ill-formed method specification (" + methodSpecification
				+ ") - each part must start with a letter");

		// The last dotted part is the method name and the rest is the fully qualified class name.
		// A specification with a single part would therefore use the same text for both.
		String[] methodSpecificationParts = methodSpecification.split("\\.");
		String methodName = methodSpecificationParts[methodSpecificationParts.length - 1].trim();
		String className = methodSpecificationParts[0].trim();
		String separator = ".";
		for (int i = 1; i < methodSpecificationParts.length - 1; i++) {
			className += separator + methodSpecificationParts[i].trim();
		}

		// See if the class exists
		Class c = null;
		try {
			c = Class.forName(className);
		} catch (ClassNotFoundException cnfException) {
			throw new Exception("*** Ill-formed method specification (" + methodSpecification + ") - unknown class ("
					+ className + ")");
		}

		// See if the method exists
		Class[] arguments = new Class[0];
		Method method = null;
		try {
			method = c.getMethod(methodName, arguments);
		} catch (NoSuchMethodException nsmException) {
			throw new Exception("*** Ill-formed method specification (" + methodSpecification
					+ ") - unknown method (" + methodName + ")");
		}
		// Execute the method
		Object result = null;
		Object[] parameters = new Object[0];
		try {
			// invoke is given the Class object as the target, so this works only for static
			// methods. Any failure, including an exception thrown by the method itself, is
			// reported as an unknown class.
			result = method.invoke(c, parameters);
		} catch (Exception exception) {
			throw new Exception("*** Ill-formed method specification (" + methodSpecification
					+ ") - unknown class (" + className + ")");
		}
		if (result == null) {
			throw new Exception("*** Execution of (" + methodSpecification + ") failed - null returned");
		}
		ArrayList<String> lineList = new ArrayList<String>();
		if (result.getClass().getName().equals("java.lang.String")) {
			lineList.add((String)result);
			return lineList;
		}
		// "[Ljava.lang.String;" is the JVM name for String[]. Exact class-name matching means that
		// subclasses and other List types are rejected.
		if (result.getClass().getName().equals("[Ljava.lang.String;")) {
			for (String str : (String[])result) {
				lineList.add(str);
			}
			return lineList;
		}
		if (result.getClass().getName().equals("java.util.ArrayList")) {
			// The list is returned as is, with no check on the element types.
			return (ArrayList<String>)result;
		}
		throw new Exception("*** Execution of (" + methodSpecification + ") failed - a(n) "
				+ result.getClass().getName() + " object returned");

	}

}
