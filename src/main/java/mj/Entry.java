/*
 * Holds a named entry with a long length and fills it from attribute strings, the keyboard or a
 * tab-separated line. It prints the entry as a one-line string, through a caller's format, or as
 * an indented block. All the display overloads funnel into the PrintStream version, with the
 * following-lines indent defaulting to the first-line indent plus a tab. main is a small
 * interactive demonstration.
 */
package mj;

import java.io.PrintStream;
import java.util.Scanner;

public class Entry
{
	private String name;
	private long length;

	/**
	 * Created on first use by the no-argument readFromKeyboard and reused after that, so repeated
	 * reads share one Scanner on System.in.
	 */
	private Scanner keyboard = null;

	public Entry()
	{
		name = "";
		length = 0L;
	}

	public Entry(String name, long length)
	{
		setName(name);
		this.length = length;
	}

	/**
	 * Attribute names match exactly and case-sensitively; a non-numeric length makes
	 * Long.parseLong throw and leaves the entry unchanged.
	 */
	public void set(String attribute, String value) throws Exception
	{
		if (attribute.equals("name")) { setName(value); return; }
		if (attribute.equals("length")) { setLength(Long.parseLong(value)); return; }
		throw new Exception("Unknown attribute: " + attribute);
	}

	public String getName() { return name; }
	/**
	 * Backslashes become forward slashes, so "dir\a.txt" is stored as "dir/a.txt"; the keyboard
	 * and file readers assign name directly and keep backslashes.
	 */
	public void setName(String value) { name = value.replace("\\", "/"); }
	public long getLength() { return length; }
	public void setLength(long value) { length  = value; }

	public void print() { System.out.print(toString()); }
	public void println() { System.out.println(toString()); }
	/**
	 * The format receives the name and then the length, so a string such as "%s\t%d%n" fits.
	 */
	public void printf(String formatString) { System.out.printf(formatString, name, length); }
	
	public void readFromKeyboard() throws Exception
	{
		if (keyboard == null) keyboard = new Scanner(System.in);
		readFromKeyboard(keyboard);
	}

	public void readFromKeyboard(Scanner keyboard) throws Exception
	{
		System.out.print("Enter Entry Name (a String) > ");
		name = keyboard.nextLine();
		System.out.print("Enter Entry Length (a long) > ");
		String lengthString = keyboard.nextLine();
		// The name has already been replaced when a bad length makes parsing throw, so a failed
		// read changes the name but keeps the old length.
		long length = Long.parseLong(lengthString);
		setLength(length);
	}

	public void readFromFile(Scanner in) throws Exception
	{
		// "a.txt\t120" gives name "a.txt" and length 120; fields after the second are ignored.
		String[] parts = in.nextLine().split("\t");
		if (parts.length < 2) throw new Exception("Line should have 2 parts, but has only " + parts.length + " parts");
		name = parts[0];
		String lengthString = parts[1];
		long length = Long.parseLong(lengthString);
		setLength(length);
	}

	public void display() throws Exception
	{
		display(System.out, "", "\t");
	}

	public void display(String firstLineIndent) throws Exception
	{
		display(System.out, firstLineIndent, firstLineIndent + "\t");
	}

	public void display(String firstLineIndent, String followingLinesIndent) throws Exception
	{
		display(System.out, firstLineIndent, followingLinesIndent);
	}

	public void display(PrintStream out) throws Exception
	{
		display(out, "", "\t");
	}

	public void display(PrintStream out, String firstLineIndent) throws Exception
	{
		display(out, firstLineIndent, firstLineIndent + "\t");
	}

	/**
	 * Every other display overload ends here, passing System.out and the default indents when they
	 * are not given.
	 */
	public void display(PrintStream out, String firstLineIndent, String followingLinesIndent) throws Exception
	{
		out.println(firstLineIndent + "Object is an instance of the " + this.getClass().getName() + " class");
		out.println(firstLineIndent + "public attributes:");
		out.println(followingLinesIndent + "Name: " + name);
		out.println(followingLinesIndent + "Length: " + length);
	}
	
	@Override
	public String toString()
	{
		return "name:" + name + ", length:" + length;
	}

	/**
	 * Shows the default values, reads both fields from the keyboard, then prints them as a string
	 * and as a tab-indented block.
	 */
	public static void main(String[] argStrings) throws Exception
	{
		Entry entry = new Entry();
		System.out.println("Initial values:\n\t" + entry.toString());
		Scanner keyboard = new Scanner(System.in);
		entry.readFromKeyboard(keyboard);
		System.out.println("Final values:\n\t" + entry.toString());
		System.out.println("Using the display method");
		entry.display("\t");
	}

}
