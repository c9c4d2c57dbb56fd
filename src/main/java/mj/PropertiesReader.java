/*
 * Loads "name = value" lines from a text file into a hashtable of strings, or wraps a table handed
 * in by the caller. Each key is the file's base name, a dot, and the property name with its spaces
 * removed. The path constructor looks for the file in the working directory and then its parent.
 * setProperty stores each value and records each new name once, in the order first seen, in
 * propertyNames. getProperty returns "" for any name not present.
 */
package mj;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Scanner;

public class PropertiesReader
{
	private ArrayList<String> propertyNames = new ArrayList<String>();
	private Hashtable<String, String> properties = new Hashtable<String, String>();
	
	private String fileNameRead = "";	
	private Scanner keyboard = null;
	/**
	 * Constructs a PropertiesReader object that will generate no properties (stores no properties)
	 */
	public PropertiesReader()
	{
	}
	/**
	 * Constructs a PropertiesReader object that will read properties from a file with a suitable file format and extension
	 * @param fileNameRoot The file name without its extension or the path directory in which it is located 
	 * @throws Exception if the file cannot be loaded or used
	 */
	public PropertiesReader(String fileNameRoot) throws Exception
	{
		// Directories are tried in this order; the break stops the search of "../" once "./" has
		// supplied the file, so a local copy takes precedence.
		String[] directoryNames = new String[]{"./", "../"};
		String[] extensions = new String[]{"txt"};
		for (String extension : extensions)
		{
			for (String directoryName : directoryNames)
			{
				File file = new File(directoryName + fileNameRoot + '.' + extension);
				if (file.exists() && file.isFile())
				{
					// fileNameRead stays "" when no candidate exists, and no exception is raised
					// in that case.
					this.fileNameRead = directoryName + fileNameRoot + '.' + extension;
					if (extension.equals("txt"))
					{
						readTxtFile(fileNameRoot, directoryName + fileNameRoot + '.' + extension);
						break;
					}
				}
			}
		}
	}
	public PropertiesReader(Hashtable<String, String> properties)
	{
		this.properties = properties;
	}

	public String getFileName()
	{
		return this.fileNameRead;
	}
	public String getFilename()
	{
		return this.fileNameRead;
	}
	public Hashtable<String, String> getProperties()
	{
		return this.properties;
	}
	public void setProperties(Hashtable<String, String> properties)
	{
		this.properties = properties;
	}
	public void setProperty(String name, String value)
	{
		// A repeated key replaces the stored value but adds no second name, so the last line in
		// the file wins.
		if (!this.properties.containsKey(name))
		{
			this.propertyNames.add(name);
		}
		this.properties.put(name, value);
	}
	public boolean hasProperty(String name)
	{
		return this.properties.containsKey(name);
	}
	public String getProperty(String name)
	{
		if (hasProperty(name))
		{
			return this.properties.get(name);
		}
		// An absent name and an empty value both give ""; only hasProperty tells them apart.
		return "";
	}
	public String toString()
	{
		return "properties:" + this.properties.toString();
	}

	//**********************************************************************************************************************
	//	Private methods
	//**********************************************************************************************************************
	private void readTxtFile(String filenameRoot, String filename) throws Exception
	{
		// Keeps only the last path segment, so root "conf/app" with line "db.host = x" stores key
		// "app.db.host" with value "x".
		String[] filenameParts = filenameRoot.replace("\\", "/").split("/");
		String propertiesCollection = filenameParts[filenameParts.length-1];

		String[] lines = Utilities.readLinesFromTextSource(filename);
		if (lines.length == 0)
		{
			return;
		}

		int equalsPosition;
		String[] parts;
		String propertyName;
		String value;
		String errors = "";
		int lineNumber = 0;
		for (String line : lines)
		{
			String lineErrors = "";
			lineNumber++;
			String prefix = "\tLine " + lineNumber + ": ";
			equalsPosition = line.indexOf("=");
			if ((line.trim().length() == 0) || equalsPosition < 0)
			{
				/* Empty line or line with no '=' character, ignore */
			}
			else
			{
				// Spaces are removed before validation, so "my key.sub" becomes "mykey.sub"; each
				// dot-separated component must then start with a letter and contain letters only,
				// and "a..b" or a leading dot gives an empty component.
				propertyName = line.substring(0, equalsPosition).replace(" ", "");
				String suffix = " in property name";
				parts = propertyName.split("\\.");
				for (String part : parts)
				{
					if (part.trim().length() == 0)
					{
						lineErrors += prefix + "Empty component" + suffix;
					}
					else if (!part.matches("^[A-Za-z]+[A-Za-z ]*[A-Za-z]*$"))
					{
						lineErrors += prefix + "Only lowercase letters and spaces allowed" + suffix;
					}
				}
				value = "";
				// An '=' as the last character leaves the value "".
				if (equalsPosition < line.length()-1)
				{
					value = line.substring(equalsPosition+1).trim();
				}
				// A bad line is skipped but parsing goes on, so every error is collected; valid
				// lines are already stored when the exception below is thrown.
				if (lineErrors.length() == 0)
				{
					setProperty(propertiesCollection + "." + propertyName, value);
				}
				else
				{
					errors += lineErrors;
				}
			}
		}
		if (errors.length() > 0)
		{
			throw new Exception("Problem(s) parsing (" + filename + ")\n" + errors);
		}
	}
	//*************************************************** End class *******************************************************
}
