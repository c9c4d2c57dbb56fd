package mj;

import java.util.ArrayList;
import java.util.Scanner;

/**
 * A number together with the line numbers on which it occurs
 */
public class ICL
{
	private int number;
	private ArrayList<Integer> lineNumbers;
		
	private Scanner keyboard = null;
	
	/**
	 * Creates an ICL object
	 */
	public ICL()
	{
		// With no line numbers, getCount is 0 and getLines returns "".
		number = 0;
		lineNumbers = new ArrayList<Integer>();
	}

	/**
	 * Creates an ICL object
	 * 
	 * @param number	the number
	 * @param lineNumber	the first line number
	 */
	public ICL(int number, int lineNumber)
	{
		this.number = number;
		lineNumbers = new ArrayList<Integer>();
		lineNumbers.add(lineNumber);
	}

	/**
	 * Returns the number
	 * 
	 * @return the number
	 */
	public int getNumber()
	{
		return number;
	}
	
	/**
	 * Repeated line numbers are counted each time.
	 */
	public int getCount()
	{
		return lineNumbers.size();
	}

	/**
	 * Returns the live list, so changes by the caller alter this object and can break its
	 * ascending order.
	 */
	public ArrayList<Integer> getLineNumbers()
	{
		return lineNumbers;
	}

	/**
	 * Keeps the list ascending by inserting before the first larger entry; a duplicate goes after
	 * equal ones, e.g. [3,7] plus 5 gives [3,5,7], plus 7 gives [3,5,7,7].
	 */
	public void addLineNumber(int lineNumber)
	{
		boolean lineFound = false;
		
		for (int i = 0; i < lineNumbers.size(); i++)
		{
			if (lineNumber < lineNumbers.get(i))
			{
				lineNumbers.add(i, lineNumber);
				lineFound = true;
				break;
			}
		}
		
		if (!lineFound)
		{
			lineNumbers.add(lineNumber);
		}
	}
	
	public String getLines()
	{
		if (lineNumbers.size() == 0)
		{
			return "";
		}
		
		String result = " on line";
		
		result += (lineNumbers.size() == 1 ? " " : "s: ");
		
		String separator = "";
		
		for (Integer lineNumber: lineNumbers)
		{
			result += (separator + lineNumber);
			
			separator = ", ";
		}
		
		return result;
	}
	
	public String toString()
	{
		return "number:" + number + ", lineNumbers:" + lineNumbers.toString();
	}
}
