package mj;

import java.util.Hashtable;
import java.util.Random;

/**
 * Draws distinct random integers from an inclusive range, optionally skipping given values; also
 * runnable as a command-line tool.
 */
public class NumbersGenerator
{
  // Properties
  private Random random = new Random();

  // Private constants
  private static final int DEFAULT_MINIMUM_NUMBER = 0;
  /**
   * With the default range 0 to 1000 there are 1001 candidate values, so up to 1000 numbers can be
   * requested.
   */
  private static final int DEFAULT_MAXIMUM_NUMBER = 1000;

  // Class methods

  // Returns true iff the number is in the first length entries of the array
  // throws Exception
  public static boolean contains(int[] numbers, int number, int length) throws Exception
  {
    // Validate the arguments and initialise the variables
    // if the array of numbers is uninitialised
    // or the length is negative
    if ( (numbers == null)
      || (length < 0) )
    {
      // throw an exception
      throw new Exception("*** Uninitialised argument(s)");
    } // if

    // Look for the number in the array
    for (int i = 0; i < length; i++)
    {
      // Check to see if the number has been found
      if (numbers[i] == number)
      {
        // Indicate that the number has been found
        return true;
      } // if
    } // for

    // Indicate that the number has not been found
    return false;
  } // method contains

  // Constructors

  // Sets the properties to their default values
  public NumbersGenerator()
  {
    // Use the default seed
  } // constructor

  // Sets the properties to their values as arguments
  // throws Exception
  public NumbersGenerator(Random random) throws Exception
  {
    // Validate the arguments and initialise the variables
    // if the random number generator is uninitialised
    if (random == null)
    {
        // throw an exception
        throw new Exception("*** Uninitialised argument");
    } // if

    // Set the generator to use
    this.random = random;
  } // constructor

  // Sets the properties to their values as arguments
  // throws Exception
  public NumbersGenerator(int randomSeed) throws Exception
  {
    // Validate the arguments and initialise the variables
    // if the seed is negative
    if (randomSeed < 0)
    {
        // throw an exception
        throw new Exception("*** Uninitialised argument");
    } // if

    // Use a generator with the seed
    random = new Random(randomSeed);
  } // constructor

  // Methods

  // Generates the required number of unique integers in the required range
  // throws Exception
  public int[] generateUniqueNumbers(int numberOfNumbers, int minimumNumber, int maximumNumber) throws Exception
  {
    // Generate the values directly
    return generateUniqueNumbers(numberOfNumbers, minimumNumber, maximumNumber, null);
  } // method generateUniqueNumbers

  // Generates the required number of unique integers in the required range, avoiding
  // any number provided in the disallowed numbers array
  // throws Exception
  public int[] generateUniqueNumbers(int numberOfNumbers, int minimumNumber, int maximumNumber, int[] disallowedNumbers) throws Exception
  {
    // Validate the arguments and initialise the variables
    // if the number of numbers is too small, or there are too few potential values
    if ( (numberOfNumbers < 1)
      || (maximumNumber - minimumNumber < numberOfNumbers) )
    {
      // throw an exception
      throw new Exception("*** Uninitialised argument(s)");
    } // if

    // Set up default values for the "disallowed values"
    if (disallowedNumbers == null)
    {
        // Default because no values given
        disallowedNumbers = new int[0];
    } // if

    // Count the distinct disallowed values that fall inside the range
    Hashtable<Integer, Integer> excluded = new Hashtable<Integer, Integer>();
    for (int disallowed : disallowedNumbers)
    {
      if ( (disallowed >= minimumNumber) && (disallowed <= maximumNumber) )
      {
        excluded.put(disallowed, disallowed);
      } // if
    } // for

    // if too few allowed values remain in the range
    if ((long) maximumNumber - minimumNumber + 1 - excluded.size() < numberOfNumbers)
    {
      // throw an exception
      throw new Exception("*** Too few allowed numbers in the range");
    } // if

    // Allocate an array for the values
    int[] numbers = new int[numberOfNumbers];

    // Loop over the position in the result array
    for (int i = 0; i < numbers.length; )
    {
      // Generate a random number in the required range
      int number = minimumNumber + random.nextInt(maximumNumber - minimumNumber + 1);

      // Check to see if this number has been used or is not allowed
      if ( (!contains(numbers, number, i))
        && (!contains(disallowedNumbers, number, disallowedNumbers.length)) )
      {
        // Store the number in the result array
        numbers[i++] = number;
      } // if
    } // for

    // Create a "set" to check the uniqueness of the numbers
    Hashtable<Integer, Integer> table = new Hashtable<Integer, Integer>();

    // Check that all the numbers are unique
    for (int number : numbers)
    {
      // Check to see if not a new number
      if (table.containsKey(number))
      {
        // Throw an exception
        throw new Exception("*** Failed to create " + numberOfNumbers + " unique numbers");
      } // if

      // Store this number in the set
      table.put(number, number);
    } // for

    // Return the numbers
    return numbers;
  } // method generateUniqueNumbers

  // Entry point to run the program
  // throws Exception
  public static void main(String[] argStrings) throws Exception
  {
    // Every failure, including bad arguments and an impossible request, is reported here rather
    // than thrown out of main.
    try
    {
      // Define the required command-line arguments
      String[] requiredArguments =
      {
        "number_of_numbers"
      }; // requiredArguments

      // Define the optional arguments
      String[] optionalArguments =
      {
        "minimum_number",
        "maximum_number",
        "random_seed"
      }; // optionalArguments

      // Process the program's arguments
      ArgumentsManager.initialise(argStrings, requiredArguments, optionalArguments);

      // Get the required values
      int numberOfNumbers = StringsParser.parsePositiveInteger(ArgumentsManager.get(requiredArguments[0]));

      // Get the optional values
      int minimumNumber = StringsParser.parseNonNegativeInteger(ArgumentsManager.get(optionalArguments[0], "" + DEFAULT_MINIMUM_NUMBER));
      // A maximum of 0 is rejected here, although generateUniqueNumbers itself would accept it
      // with a negative minimum.
      int maximumNumber = StringsParser.parsePositiveInteger(ArgumentsManager.get(optionalArguments[1], "" + DEFAULT_MAXIMUM_NUMBER));
      // An empty string stands for no seed, so the default-seeded generator is used and each run
      // differs.
      String randomSeedString = ArgumentsManager.get(optionalArguments[2], "");

      // Report on the settings being used
      System.out.println("Number of numbers: " + numberOfNumbers);
      System.out.println("Minimum number: " + minimumNumber);
      System.out.println("Maximum number: " + maximumNumber);

      // Check to see if no seed given for the generator
      NumbersGenerator generator = null;
      // Only a non-empty seed string makes the run repeatable; the seed must parse as a positive
      // integer, so 0 is rejected here even though the int constructor allows it.
      if (randomSeedString.length() > 0)
      {
        // Create a generator with this random seed
        Random random = new Random(StringsParser.parsePositiveInteger(randomSeedString));

        // The seed is echoed so that a run can be reproduced with the same arguments.
        System.out.println("Random seed: " + randomSeedString);

        // Create the generator to use
        generator = new NumbersGenerator(random);
      } // if
      else
      {
        // Create the generator to use
        generator = new NumbersGenerator();
      } // else

      // Generate the unique numbers to use
      int[] numbers = generator.generateUniqueNumbers(numberOfNumbers, minimumNumber, maximumNumber);

      // Report on the generated numbers
      System.out.println(numbers.length + " unique numbers generated in the range " + minimumNumber + " to " + maximumNumber);

      // Initialise the number of numbers to print on a line
      int count = 0;

      // Print the generated numbers, 20 per line
      for (int number : numbers)
      {
        // Print the next number
        System.out.print(Utilities.spaceFill("" + number, 5));

        // Check to see if a new line should be printed
        if (++count >= 20)
        {
          // Reset the count
          count = 0;
          // The count restarts after every 20th number, so 45 numbers print as lines of 20, 20 and
          // 5.
          System.out.println();
        } // if
      } // for

      // Ensure that the last line ends with a new line
      if (count != 0)
      {
        // A line ends here only if the last line was partial; when the total is a multiple of 20,
        // the loop has already ended it.
        System.out.println();
      } // if
    } // try
    catch(Exception exception)
    {
      // Exceptions end the program through this report instead of a stack trace from main.
      Utilities.reportException(exception);
    } // catch
  } // method main
} // class
