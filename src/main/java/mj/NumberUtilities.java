package mj;

import java.util.Hashtable;
import java.util.Random;

/**
 * This class contains utility methods for numbers.
 * <p>When run as a stand-alone programme, it generates a number of unique random
 * numbers to be used as, say, existing account numbers.
 */
public class NumberUtilities
	{
	/** Tool for generating random numbers */
	private static Random random = new Random();

	/** Default lowest number */
	private static final int DEFAULT_MINIMUM_NUMBER = 0;

	/** Default largest number */
	private static final int DEFAULT_MAXIMUM_NUMBER = 1000;

	/**
	 * Main entry point when run as a stand alone programme
	 * @param argStrings Command line arguments
	 * @throws Exception If something goes wrong
	 */
	public static void main(String[] argStrings) throws Exception
		{
		try
			// Catch any exceptions thrown in this method
			{
			// Determine what the user wants to do

			// Specify the required arguments
			String[] requiredArguments = { "number_of_numbers" };

			// Specify the optional arguments (their default values are supplied when they are read)
			String[] optionalArguments =
				{ "minimum_number", "maximum_number", "random_seed" };

			// Initialise the Class that manages arguments and notifies user if erroneous
			ArgumentsManager.initialise(argStrings, requiredArguments, optionalArguments);

			// Copy the required arguments
			int numberOfNumbers =
				StringsParser.parsePositiveInteger(ArgumentsManager.get(requiredArguments[0]));

			// Copy the optional arguments
			int minimumNumber =
				StringsParser.parseNonNegativeInteger(ArgumentsManager.get(optionalArguments[0],
					"" + DEFAULT_MINIMUM_NUMBER));
			// The minimum may be 0 and the maximum must be positive. The minimum must not exceed the
			// maximum by the rule in generateUniqueNumbers.
			int maximumNumber =
				StringsParser.parsePositiveInteger(ArgumentsManager.get(optionalArguments[1],
					"" + DEFAULT_MAXIMUM_NUMBER));
			String randomSeedString = ArgumentsManager.get(optionalArguments[2], "");

			System.out.println("Number of numbers: " + numberOfNumbers);
			System.out.println("Minimum number: " + minimumNumber);
			System.out.println("Maximum number: " + maximumNumber);
			// An empty seed keeps the unseeded generator. A given seed makes the output repeatable
			// from run to run.
			if (randomSeedString.length() > 0)
				{
				// A random seed was specified
				random = new Random(StringsParser.parsePositiveInteger(randomSeedString));
				System.out.println("Random seed: " + randomSeedString);
				} // if

			// Generate the specified number of unique numbers
			int[] numbers =
				NumberUtilities.generateUniqueNumbers(numberOfNumbers, minimumNumber, maximumNumber);
			System.out.println(numbers.length + " unique numbers generated in the range " + minimumNumber
				+ " to " + maximumNumber);

			// Display the numbers
			int count = 0;
			for (int number : numbers)
				// Display this number, and start a new line after every 20 numbers
				{
				// Each number is padded to a width of 5 by Utilities.spaceFill, and a line is
				// ended after every 20 numbers.
				System.out.print(Utilities.spaceFill("" + number, 5));
				count++;
				if (count >= 20)
					// Start new line
					{
					count = 0;
					System.out.println();
					} // if
				} // for

			// Adds a final line break only when the last line was left partly filled.
			if (count != 0)
				// Add a final new line
				{
				System.out.println();
				} // if
			} // try
		catch (Exception exception)
			// Something went wrong in this method (or further down in the methods that were called)
			{
			Utilities.reportException(exception);
			} // catch
		} // main()

	/**
	 * This method generates an array of unique numbers in a given range (<i>minimumNumber</i> to
	 * <i>maximumNumber</i>).
	 * @param numberOfNumbers The number of numbers to generate (must be at least 1)
	 * @param minimumNumber The smallest number that can be generated
	 * @param maximumNumber The largest number that can be generated (must exceed minimumNumber by at
	 *            least numberOfNumbers)
	 * @return Array of unique numbers
	 * @throws Exception
	 */
	public static int[] generateUniqueNumbers(int numberOfNumbers, int minimumNumber, int maximumNumber)
		throws Exception
		{
		// Validate arguments
		if (numberOfNumbers < 1 || (maximumNumber - minimumNumber) < numberOfNumbers)
			// At least one of the arguments is invalid
			{
			// The range must hold at least numberOfNumbers distinct values. For example, 0 to 1000
			// holds 1001 values, while this test accepts up to 1000 numbers. The message says
			// "Uninitialised" even when the range is too small.
			throw new Exception("*** Uninitialised argument(s)");
			} // if

		// Create an array to store the numbers
		int[] numbers = new int[numberOfNumbers];

		// Loop until the specified number of unique numbers is generated
		int count = 0;
		int number;
		// This is rejection sampling: it slows down sharply as numberOfNumbers approaches the size
		// of the range.
		while (count < numbers.length)
			// There are more numbers to generate
			{
			// Create the next number, in the range minimumNumber to maximumNumber (inclusive)
			number = minimumNumber + random.nextInt(maximumNumber - minimumNumber + 1);

			// Copy the number to the numbers if it is not in the first count numbers of the array
			if (!contains(numbers, number, count))
				{
				// count only goes up when a new number is accepted, so the slots from count onward
				// have not been filled yet.
				numbers[count++] = number;
				} // if
			} // while

		// Before leaving, it would be wise to run through the array and make sure that there are no duplicates
		Hashtable<Integer, Integer> table = new Hashtable<Integer, Integer>();
		// This check finds duplicates after the loop. It should never fire, because contains
		// already prevents them.
		for (int aNumber : numbers)
			{
			if (table.containsKey(aNumber))
				// This number is already stored in the Hashtable
				{
				throw new Exception("*** Failed to create " + numberOfNumbers + " unique numbers");
				} // if
			table.put(aNumber, aNumber);
			} // for

		return numbers;
		} // generateUniqueNumbers()

	/**
	 * This method checks to see if a given number is in the first few elements of an array.
	 * @param numbers Array of integers
	 * @param number The number to be searched for
	 * @param maximumIndex The index up to which (but not including) the array is checked
	 * @return True only if the number is in the part of the array that is to be checked
	 * @throws Exception If an argument is invalid
	 */
	private static boolean contains(int[] numbers, int number, int maximumIndex) throws Exception
		{
		// Validate arguments
		if (numbers == null || maximumIndex < 0 || maximumIndex >= numbers.length)
			// At least one of the arguments is invalid
			{
			// maximumIndex must be less than the array length, which is always true when it is
			// called with count inside the loop.
			throw new Exception("*** Uninitialised argument(s)");
			} // if

		// Loop through the array numbers, up to (but not including) the maximumIndex
		for (int index = 0; index < maximumIndex; index++)
			// This is not the last array element of interest
			{
			// If the array element is the same as number then return true
			if (numbers[index] == number)
				// The array element is the same as number
				{
				return true;
				} // if
			} // for

		// The number is not in that portion of the array to be checked
		return false;
		} // contains()

	} // NumberUtilities class
