/*
 * Lists the public fields of a Java class, found by name through reflection, grouped as static
 * ("class") fields and instance fields. Fields reached through getFields that the class declares
 * itself are sorted by name into the two groups with add; fields it inherits are not listed
 * directly, but their declaring classes and interfaces are collected into a name-sorted list
 * without repeats. listFields prints the two groups through showCollection and, when asked,
 * repeats the same for each collected superclass or interface. getType turns a reflected type into
 * a short Java-style name for printing.
 */
package mj;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Example program to list fields in a named Java class
 * 
 * This can be used as a debugging aid.
 *
 */
public class FieldsLister
	{
	/**
	 * The first command-line argument must be a fully qualified class name; listAll is false, so
	 * inherited fields are not printed.
	 */
	public static void main(String[] argStrings) throws Exception
		{
		String className	= "";
		
		try
			{
			if ((argStrings == null) || (argStrings.length < 1))	{ throw new Exception("*** Class name not supplied ***"); }
			
			className	= argStrings[0];
			
			listFields(className, false);
			}
		catch (Exception exception)	{ Utilities.reportException(exception); }
		}
	
	/**
	 * Thin wrapper over Class.forName; a class that cannot be loaded surfaces as the exception
	 * thrown by forName.
	 */
	public static Class getClass(String className) throws Exception
		{
		Class c	= null;
		
		try
			{ c	= Class.forName(className); }
		catch (Exception exception)
			{ throw exception; }
		
		return(c);
		}
	
	public static Field getClassField(String className, String fieldName) throws Exception
		{
		if ((className == null) || (className.length() == 0) || (fieldName == null) || (fieldName.length() == 0))	{ throw new Exception("*** Uninitialised argument"); }
		
		Class c	= getClass(className);
		
		if (c == null)	{ throw new Exception("*** Cannot locate " + className + " class ***"); }
		
		return(getClassField(c, fieldName));
		}
	
	public static Field getClassField(Class c, String fieldName) throws Exception
		{
		if ((c == null) || (fieldName == null) || (fieldName.length() == 0))	{ throw new Exception("*** Uninitialised argument"); }
		
		ArrayList<Field> classFields		= new ArrayList<Field>();
		ArrayList<Field> instanceFields	= new ArrayList<Field>();
		
		for (Field field: c.getFields())
			{
			if (field.getDeclaringClass() == c)	{ if ((field.getModifiers() & Modifier.STATIC) != 0)	{ add(classFields, field); } else	{ add(instanceFields, field); } }
			}
		
		return(null);
		}

	public static ArrayList<Field> getClassFields(String className) throws Exception
		{
		return(getClassFields(className, false));
		}

	/**
	 * Lookup failures are rethrown as a single "Cannot locate" message, while messages already
	 * starting with "***" pass through unchanged.
	 */
	public static ArrayList<Field> getClassFields(String className, boolean includeInherited) throws Exception
		{
		Class c	= null;
		
		try
			{
			c	= Class.forName(className);
			
			if (c == null)	{ throw new Exception("*** Cannot locate " + className + " class ***"); }
			}
		catch (Exception exception)
			{
			if (exception.getMessage().startsWith("***"))
				{ throw exception; }
			
			throw new Exception("*** Cannot locate " + className + " class ***");
			}
		
		return (getClassFields(c, includeInherited));
		}
	
	public static ArrayList<Field> getClassFields(Class c) throws Exception
		{
		return (getClassFields(c, false));
		}
	
	public static ArrayList<Field> getClassFields(Class c, boolean includeInherited) throws Exception
		{
		if (c == null)	{ throw new Exception("*** Uninitialised argument"); }
		
		ArrayList<Field> classFields		= new ArrayList<Field>();
		ArrayList<Field> instanceFields	= new ArrayList<Field>();
		ArrayList<Class> superClasses		= new ArrayList<Class>();
		
		for (Field field: c.getFields())
			{
			// getFields also returns public fields inherited from superclasses and interfaces; for
			// these only the declaring type is recorded, here, so that each type's own fields can
			// be gathered separately later.
			if (field.getDeclaringClass() != c)
				{
				boolean inserted	= false;
				int index			= -1;
				
				// field declared in a superclass or interface
				for (Class superClass: superClasses)
					{
					// index is incremented before the tests, so it holds the position of the
					// current entry and a new type is inserted just before the first entry whose
					// name sorts after it.
					index++;
					
					if (superClass.equals(field.getDeclaringClass()))
						{
						inserted	= true;
						
						break;
						}
					
					// Example: with entries ["a.B", "a.D"] and a field declared in "a.C", "a.B"
					// compares lower, "a.D" compares higher at index 1, giving ["a.B", "a.C",
					// "a.D"].
					if (superClass.getName().compareTo(field.getDeclaringClass().getName()) > 0)
						{
						superClasses.add(index, field.getDeclaringClass());
						
						inserted	= true;
						
						break;
						}
					}
				
				// Reached when the list is empty or every entry sorts before the new type, so it
				// goes at the end.
				if (!inserted)	{ superClasses.add(field.getDeclaringClass()); }
				}
			else
				{ if ((field.getModifiers() & Modifier.STATIC) != 0)	{ add(classFields, field); } else	{ add(instanceFields, field); } }
			}
		
		if (includeInherited)
			{
			for (Class superClass: superClasses)
				{
				for (Field field: superClass.getFields())
					{
					// Only fields the superclass declares itself are taken, so a field is not
					// added twice through both a type and one of its subtypes.
					if (field.getDeclaringClass() == superClass)	{ if ((field.getModifiers() & Modifier.STATIC) != 0)	{ add(classFields, field); } else	{ add(instanceFields, field); } }
					}
				}
			}
		
		return(classFields);
		}
	
	public static void listFields(String className, boolean listAll) throws Exception
		{
		Class c	= null;
		
		try
			{
			c	= Class.forName(className);
			
			if (c == null)	{ throw new Exception("*** Cannot locate " + className + " class ***"); }
			}
		catch (Exception exception)
			{
			// A ClassNotFoundException from forName does not start with "***", so it is replaced
			// by the uniform "Cannot locate" message.
			if (exception.getMessage().startsWith("***"))
				{ throw exception; }
			
			throw new Exception("*** Cannot locate " + className + " class ***");
			}
		
		ArrayList<Field> classFields		= new ArrayList<Field>();
		ArrayList<Field> instanceFields	= new ArrayList<Field>();
		ArrayList<Class> superClasses		= new ArrayList<Class>();
		
		for (Field field: c.getFields())
			{
			if (field.getDeclaringClass() != c)
				{
				boolean inserted	= false;
				int index			= -1;
				
				// field declared in a superclass or interface
				for (Class superClass: superClasses)
					{
					index++;
					
					if (superClass.equals(field.getDeclaringClass()))
						{
						inserted	= true;
						
						break;
						}
					
					if (superClass.getName().compareTo(field.getDeclaringClass().getName()) > 0)
						{
						superClasses.add(index, field.getDeclaringClass());
						
						inserted	= true;
						
						break;
						}
					}
				
				if (!inserted)	{ superClasses.add(field.getDeclaringClass()); }
				}
			else
				{ if ((field.getModifiers() & Modifier.STATIC) != 0)	{ add(classFields, field); } else	{ add(instanceFields, field); } }
			}
		
		showCollection("public class", classFields, className);

		showCollection("public instance", instanceFields, className);
		
		// Without listAll only the named class's own fields are shown; the collected superclasses
		// are used only beyond this point.
		if (!listAll)	{ return; }
		
		for (Class superClass: superClasses)
			{
			classFields		= new ArrayList<Field>();
			instanceFields	= new ArrayList<Field>();
		
			for (Field field: superClass.getFields())
				{
				if (field.getDeclaringClass() == superClass)	{ if ((field.getModifiers() & Modifier.STATIC) != 0)	{ add(classFields, field); } else	{ add(instanceFields, field); } }
				}
		
			showCollection("public class", classFields, superClass.getName());
			
			showCollection("public instance", instanceFields, superClass.getName());
			}
		}
	
	/**
	 * Keeps the list in ascending name order by inserting before the first entry whose name is
	 * greater than or equal to the new one; a name equal to an existing one goes in front of it.
	 * Example: adding "b" to ["a", "c"] gives ["a", "b", "c"].
	 */
	private static void add(ArrayList<Field> fields, Field field) throws Exception
		{
		boolean inserted	= false;
		
		for (int index=0; index < fields.size(); index++)
			{
			if (fields.get(index).getName().compareTo(field.getName()) > 0)
				{
				fields.add(index, field);
				
				inserted	= true;
				break;
				}
			else if (fields.get(index).getName().compareTo(field.getName()) == 0)
				{
				fields.add(index, field);
				
				inserted	= true;
				break;
				}
			}
		
		if (!inserted)	{ fields.add(field); }
		}
	
	/**
	 * An empty group still prints a "No ... fields" line and a blank line, so every group shows in
	 * the output.
	 */
	private static void showCollection(String text, ArrayList<Field> fields, String className) throws Exception
		{
		if (fields.size() == 0)
			{
			System.out.println("** No " + text + " fields defined in " +  className);System.out.println();return;
			}
		
		System.out.println(text + " fields defined in " + className);
		
		for (Field field: fields)
			{
			String name				= field.getName();
			// The specification always starts with "public" because getFields yields only public
			// fields; for example a static int array named counts prints "public static int[]
			// counts".
			String specification	= "public";
			String type			= getType(field.getType());
			
			if ((field.getModifiers() & Modifier.STATIC) != 0)	{ specification	+= " static"; }
			
			specification	+= " " + type + " " + name;
			
			System.out.println("\tField: " + name);
			System.out.println("\t\tSpecification : "  + specification);
			System.out.println("\t\tType          : " + type);
			System.out.println();
			}
		}
	
	
	/**
	 * Class.toString gives "class X" or "interface X" for reference types and the bare name for
	 * primitives, while arrays appear in descriptor form such as "class [I" or "class
	 * [Ljava.lang.String;".
	 */
	public static String getType(java.lang.reflect.Type type) throws Exception
		{
		String string	= type.toString();
		
		String[] commonPackageNames	= new String[]
			{
			"java.lang.reflect",
			"java.lang",
			"java.util",
			"java.io",
			"java.net"
			};
		
		for (String commonPackageName: commonPackageNames)
			{ 
			// Package prefixes are stripped first, so "class [Ljava.lang.String;" becomes "class
			// [LString;", then loses "class " and the trailing ";" to leave "[LString".
			string	= string.replace(commonPackageName + ".", "");
			}
		
		string	= string.replaceFirst("^(class|interface) ", "");
		
		if (string.endsWith(";"))	{ string	= string.substring(0, string.length() - 1); }
		
		String dimensionString	= "";
		
		int index	= 0;
		
		// Extract leading array declarators
		while (string.charAt(index) == '[')
			{
			dimensionString	+= "[]";
			
			index++;
			}
		
		if (index > 0)
			{
			switch (string.charAt(index))
				{
				case 'Z': string	= "boolean"; break;
				case 'B': string	= "byte"; break;
				case 'C': string	= "char"; break;
				case 'D': string	= "double"; break;
				case 'F': string	= "float"; break;
				case 'I': string	= "int"; break;
				case 'J': string	= "long"; break;
				case 'S': string	= "short"; break;
				case 'L': string	= string.substring(index + 1); break;
				}
			}
		
		string	+= dimensionString;
		
		return(string);
		}
	
	/**
	 * Entries below six are fixed words; from six upward the result is "#" and the one-based
	 * number, right-aligned in six characters, so index 9 gives "   #10".
	 */
	private static String getOrdinalType(int index)
		{
		String[] ordinalTypes	= {" First",			// 0
									"Second",			// 1
									" Third", "Fourth", " Fifth", " Sixth"
																};
		
		if (index >= ordinalTypes.length)
			{ // right-aligned "#n" padded to six characters
			
			String string	= "             #" + (index + 1);
			
			return(string.substring(string.length() - 6));
			}
		
		return ordinalTypes[index];
		}
	}
