package mj;

import java.io.File;
import java.io.PrintStream;

public class AppClassBuilder 
{
	
	/**
	 * A dotted argument such as "a.b.Foo" is split into package "a.b" and class "Foo". The package
	 * only affects the package line and the class lookup; the file is always written directly into
	 * ./src.
	 */
	public static void main(String[] argStrings) 
	{
		try 
		{
			// Create argument lists
			String[] requiredArguments = { "class_name" };
			String[] optionalArguments = {};

			// Initialise system arguments
			ArgumentsManager.initialise(argStrings, requiredArguments, optionalArguments);

			// Extract required data
			String className = ArgumentsManager.get(requiredArguments[0]);
			
			// Cater for package names
			String packageName = "";
			int position = className.lastIndexOf(".");
			
			if (position >= 0)
			{
				// A leading or trailing dot, as in ".Foo" or "a.", would leave an empty package or
				// class name, so it is rejected.
				if (position == 0 || position >= className.length() - 1)
					throw new Exception("*** Ill-formed class name (" + className + ")");
				
				packageName = className.substring(0, position).trim();
				className = className.substring(position + 1).trim();
			}
			
			// Test for existence of same-named application class
			boolean ok = false;
			
			try
			{
				// Only a ClassNotFoundException counts as "free". Any other failure during loading
				// propagates to the outer catch and stops creation.
				Class.forName((packageName.length() > 0 ? packageName + "." : "") + className);
			}
			catch (ClassNotFoundException cnfException)
			{
				ok = true;
			}
			
			// A class with the same name on the classpath blocks creation even if no source file
			// exists in src.
			if (!ok) throw new Exception("*** Cannot create class - either a class already exists or one with an almost identical name");

			// See if a src directory exists
			File srcDirectory = new File("./src");
			if (!srcDirectory.exists() || !srcDirectory.isDirectory())
			{
				throw new Exception("*** This comand can only be executed in the parent of a src directory");
			}
			
			// Write the skeleton application class file
			write(srcDirectory, packageName, className);
		}
		catch (Exception exception)
		{
			Utilities.reportException(exception);
		}
	}

	private static void write(File directory, String packageName, String className)	throws Exception 
	{
		// Check that valid arguments have been supplied
		if (directory == null || !directory.exists() || !directory.isDirectory() || packageName == null || className == null || className.length() == 0 || !className.matches("^[A-Z][A-Za-z]*$"))
			throw new Exception("*** Uninitialsed argument(s)");
		
		// Check that the file can be created
		File file = new File(directory.getPath() + "/" + className + ".java");
		// This refuses to overwrite, so repeated runs never clobber an existing source.
		if (file.exists()) throw new Exception("*** Cannot overwrite an existing source file");
		
		// Create a file creation stream
		PrintStream out = new PrintStream(file);
		
		// Optional package name
		if (packageName.length() > 0)
		{
			out.println("package " + packageName + ";");
			out.println();
		}
		
		// Imports
		out.println("import java.lang.*;");
		out.println("import java.util.*;");
		out.println("import java.io.*;");
		out.println("import java.net.*;");
		out.println();
		
		// Class details
		out.println("public class " + className + " extends Object");
		out.println("{");
		
		// Main method
		out.println("\tpublic static void main(String[] argStrings)");
		out.println("\t{");
		out.println("\t\ttry");
		out.println("\t\t{");
		out.println("\t\t\tString[] requiredArguments = {};");
		out.println("\t\t\tString[] optionalArguments = {};");
		out.println();
		// The generated class relies on the mj package being on its classpath to compile.
		out.println("\t\t\tmj.ArgumentsManager.initialise(argStrings, requiredArguments, optionalArguments);");
		out.println();
		out.println("\t\t}");
		out.println("\t\tcatch (Exception exception)");
		out.println("\t\t{");
		out.println("\t\t\tmj.Utilities.reportException(exception);");
		out.println("\t\t}");
		out.println("\t}");
		
		// Complete the dummy class file
		out.println("}");
		
		// Close the file
		out.close();
	}
}
