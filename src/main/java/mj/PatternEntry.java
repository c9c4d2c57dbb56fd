package mj;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * One rule for matching filenames: a regular expression, an allowed count range, and a
 * case-insensitive fallback pattern whose matches are reported as naming problems.
 */
public class PatternEntry
{
  // Properties
  private String  pattern    = "";
  /**
   * Kept within 0 to maximum by the setters, as long as minimum is set before maximum.
   */
  private int     minimum    = 0;
  private int     maximum    = 0;
  private String  message    = "";
  private String  hint       = "";
  private String  caseInsensitivePattern = "";
  /**
   * Counts exact matches only; names that match just the case-insensitive pattern go into
   * ignoreCaseCount instead.
   */
  private int     count      = 0;
  private int     ignoreCaseCount = 0;
  /**
   * Every exactly matched name is recorded here; with a maximum of 0 these names are listed one by
   * one as extra files.
   */
  private ArrayList<String> filesMatched  = new ArrayList<String>();
  private ArrayList<String> filesWithCaseProblems  = new ArrayList<String>();

  // Miscellaneous properties
  private Scanner keyboard = null;

  // Constructors

  // Sets the properties to their default values
  public PatternEntry()
  {
  } // constructor

  // Sets the properties to their values as arguments
  // throws Exception
  public PatternEntry(String content) throws Exception
  {
    // A line number of -1 means none is known; the value is never used.
    this(content, -1);
  } // constructor

  // Sets the properties to their values as arguments
  // throws Exception
  public PatternEntry(String content, int lineNumber) throws Exception
  {
    // Fields are separated by a comma or tab with optional spaces, so "a\.txt , 0,2" gives
    // ["a\.txt", "0", "2"]. Trailing empty fields are dropped by split.
    String[] parts = content.split("[ ]*[,\t][ ]*");

    // Set the pattern from the first part
    setPattern(parts[0]);

    // Check to see if a minimum value given
    setMinimum(parts.length > 1 ? parts[1] : "1");

    // Check to see if a maximum value given
    setMaximum(parts.length > 2 ? parts[2] : "1");

    // Check to see if a message given
    setMessage(parts.length > 3 ? parts[3] : "");

    // Initialise the hint
    String hint = "";

    // Initialise the separater
    String separator = "";

    // Loop over any other parts
    for (int i = 4; i < parts.length; i++)
    {
      // Add this part to the hint
      hint += separator + parts[i];

      // Update the separator to use
      separator = ", ";
    } // for

    // Set the hint
    setHint(hint);

    // Initialise the case insensitive pattern to nothing
    setCaseInsensitivePattern("");
  } // constructor

  // Sets the properties to their values as arguments
  // throws Exception
  public PatternEntry(String pattern, int minimum, int maximum, String message, String hint, String caseInsensitivePattern) throws Exception
  {
    // The setters run in this order so the maximum check compares against the new minimum and not
    // the default 0.
    setPattern(pattern);
    setMinimum(minimum);
    setMaximum(maximum);
    setMessage(message);
    setHint(hint);
    setCaseInsensitivePattern(caseInsensitivePattern);
  } // constructor

  // Methods

  public void initialise()
  {
    // Call the method to initialise the counters
    initialiseCounts();
  } // method initialise

  /**
   * Resets the counters, the list of exact matches and the case-problem list between runs.
   */
  public void initialiseCounts()
  {
    // Initialise the counts
    count = 0;
    ignoreCaseCount = 0;
    filesMatched = new ArrayList<String>();
    filesWithCaseProblems = new ArrayList<String>();
   } // method initialiseCounts

  /**
   * The pattern is a regular expression anchored at both ends. The exact pattern is tried first,
   * so a name matching both patterns counts only as an exact match.
   */
  public boolean matches(String filename)
  {
    // Check to see if the filename matches this entry's pattern
    if (filename.matches("^"  + pattern + "$"))
    {
      // Increment the count
      incrementCount(filename);

      // Indicate that a match has indeed taken place
      return true;
    } // if

    // Check to see if a case-insensitive pattern is provided
    else if ((caseInsensitivePattern.length() > 0)
          && (filename.matches("^"  + caseInsensitivePattern + "$")))
    {
      // Increment the count
      incrementIgnoreCaseCount(filename);

      // Indicate that a case ignore match has indeed taken place
      return true;
    } // else if

    // No match took place
    return false;
  } // matches

  // Returns the messages describing how the counts compare with the allowed range
  public ArrayList<String> getFormattedMessages()
  {
    // Initialise the list of messages to display
    ArrayList<String> messages = new ArrayList<String>();

    // Check to see if the number found is within range
    if ( (count >= minimum)
      && (count <= maximum) )
    {
      // Check to see if nonzero
      if (count > 0)
      {
        // Add an appropriate message
        messages.add("Valid:" + message + formatNumber(count));
      } //if

      // Check to see if some regardless-of-case matches were found
      if (ignoreCaseCount > 0)
      {
        // Loop over the filenames with case problems
        for (String fileWithCaseProblem : filesWithCaseProblems)
        {
          // Report the filename (under its case-sensitive name)
          messages.add("Case:" + fileWithCaseProblem);
        } // for
      } // if
    } // if

    // Check to see if too few matches were found
    if (count < minimum)
    {
      // Check to see if there are truly no files that match
      if (count + ignoreCaseCount < minimum)
      {
        // Add an appropriate message
        messages.add("Missing:" + message + pattern + (minimum == 1 ? "" : formatNumber(count)));
      } // if

      // Check to see if some regardless-of-case matches were found
      if (ignoreCaseCount > 0)
      {
        // Loop over the filenames with case problems
        for (String fileWithCaseProblem : filesWithCaseProblems)
        {
          // Initialise the hint to use
          String prefix = "";
          // With a hint given, a name under "src/" such as "src/mj/foo.java" is reported as
          // "foo.java" with the suffix " in %dir%/src/mj needs to be renamed Foo.java%0%".
          String suffix = hint;

          // Check to see if the hint is uninitialised
          if (suffix.length() == 0)
          {
            // Generate a hint giving the name the file should have
            suffix = " in %dir% needs to be renamed " + pattern.replace("/", "").replace("\\", "");
          } // if

          // Otherwise, check to see if this filename is in a subdirectory of the source code folder
          else if (fileWithCaseProblem.startsWith("src/"))
          {
            // Break the name into parts
            String[] parts = fileWithCaseProblem.split("/");

            // Get the specific filename
            fileWithCaseProblem = parts[parts.length - 1];

            // Initialise the path up to the file
            String path = parts[0];

            // Initialise the separator to use
            String separator = "/";

            // Loop over the parts of the filename other than the start and end
            for (int index = 1; index < parts.length - 1; index++)
            {
              // Add this part to the path
              path += separator + parts[index];

              // Update the separator to use
              separator = "/";
            } // for

             // Rename the filename to force an upper case start
            parts[parts.length - 1] = parts[parts.length - 1].substring(0, 1).toUpperCase() + parts[parts.length - 1].substring(1);

            // Generate an informative hint that gives details of the filename even within the source code folder
            suffix = " in %dir%/" + path + " needs to be renamed " + parts[parts.length - 1] + "%" + 0 + "%";
          } // else if

          // Otherwise
          else
          {
            // Add a prefix to clarify that the suffix relates to directly in the submission folder
            suffix = " in %dir%. " + suffix;
          } // else
        
          // Report the filename with an informative hint
          messages.add("Case:" + prefix + fileWithCaseProblem + suffix);
        } // for
      } // if
    } // if

    // Check to see if too many were found
    if (count > maximum)
    {
      // Check to see if no instances are allowed
      if (maximum == 0)
      {
        // Loop over the extra filenames
        for (String fileMatched : filesMatched)
        {
          // Initialise the appropriate string to use to describe the outcome
          String suffix = "";

          // Check to see if there is a message
          if (message.length() > 0)
          {
            // Add the message after the name of the problem file
            suffix = ". " + message;
          } // if

          // Report the filename with an informative hint
          messages.add("Extra:%dir%/" + fileMatched + suffix);
        } // for
      } // if

      // Otherwise, there are some instances of a non-zero number allowed
      else
      {
        // Add an appropriate message
        messages.add("Extra:" + message + formatNumber(count));
      } // else

      // Check to see if some regardless-of-case matches were found
      if (ignoreCaseCount >= 0)
      {
        // Loop over the filenames with case problems
        for (String fileWithCaseProblem : filesWithCaseProblems)
        {
          // Report the filename (under its case-sensitive name)
          messages.add("Case:" + fileWithCaseProblem);
        } // for
      } // if
    } // if

    // Return the messages to display
    return messages;
  } // method getFormattedMessages

  // set - sets the named attribute to the given value
  // throws Exception
  public void set(String attribute, String value) throws Exception
  {
    // Check to see if it is the Pattern attribute
    if (attribute.equals("pattern"))
    {
      // Set that attribute's value
      setPattern(value);
    } // if

    // Otherwise, check to see if it is the minimum attribute
    else if (attribute.equals("minimum"))
    {
      // Set that attribute's value
      setMinimum(Integer.parseInt(value));
    } // else if

    // Otherwise, check to see if it is the maximum attribute
    else if (attribute.equals("maximum"))
    {
      // Set that attribute's value
      setMaximum(Integer.parseInt(value));
    } // else if

    // Otherwise, check to see if it is the message attribute
    else if (attribute.equals("message"))
    {
      // Set that attribute's value
      setMessage(value);
    } // else if

    // Otherwise, check to see if it is the hint attribute
    else if (attribute.equals("hint"))
    {
      // Set that attribute's value
      setHint(value);
    } // else if

    // Otherwise, check to see if it is the caseInsensitivePattern attribute
    else if (attribute.equals("caseInsensitivePattern"))
    {
      // Set that attribute's value
      setCaseInsensitivePattern(value);
    } // else if

    // Otherwise, check to see if it is the count attribute
    else if (attribute.equals("count"))
    {
      // Set that attribute's value
      setCount(Integer.parseInt(value));
    } // else if

    // Otherwise, check to see if it is the ignoreCaseCount attribute
    else if (attribute.equals("ignoreCaseCount"))
    {
      // Set that attribute's value
      setIgnoreCaseCount(Integer.parseInt(value));
    } // else if

    // Otherwise
    else
    {
      // Invalid attribute
      throw new Exception("Unknown attribute: " + attribute);
    } // else
  } // method set

  // Property get methods

  // Properties
  // -----------

  public String getPattern()
  {
    // Return the requested property value
    return pattern;
  } // method getPattern

  public int getMinimum()
  {
    // Return the requested property value
    return minimum;
  } // method getMinimum

  public int getMaximum()
  {
    // Return the requested property value
    return maximum;
  } // method getMaximum

  public String getMessage()
  {
    // Return the requested property value
    return message;
  } // method getMessage

  public String getHint()
  {
    // Return the requested property value
    return hint;
  } // method getHint

  public String getCaseInsensitivePattern()
  {
    // Return the requested property value
    return caseInsensitivePattern;
  } // method getCaseInsensitivePattern

  public int getCount()
  {
    // Return the requested property value
    return count;
  } // method getCount

  public int getIgnoreCaseCount()
  {
    // Return the requested property value
    return ignoreCaseCount;
  } // method getIgnoreCaseCount

  // Property set methods

  // Properties
  // -----------

  // throws Exception
  public void setPattern(String pattern) throws Exception
  {
    // Remove any leading "/" from the pattern
    if (pattern.startsWith("/"))
    {
      // Only one leading "/" is removed, and that happens before the emptiness check, so "/" alone
      // is rejected as empty.
      pattern = pattern.substring(1);
    } // if

    // Check to see if the pattern is empty
    if (pattern.length() == 0)
    {
      // Throw an exception
      throw new Exception("*** Empty pattern for pattern entry ***");
    } // if

    // Set the requested property value
    this.pattern = pattern;
  } // method setPattern

  // throws Exception
  public void setMinimum(String minimumString) throws Exception
  {
    // Ensure that there are no extra whitespace characters
    minimumString = minimumString.trim();

    // Check to see if this is the legal value as a string
    if (!minimumString.matches("^[\\-\\+]?[0-9]+$"))
    {
      // Throw an exception
      throw new Exception("*** Illegal value (" + minimumString + ") for minimum"
                        + "in pattern entry ***");
    } // if

    // Set the property according to the validated string's value
    setMinimum(Integer.parseInt(minimumString));
  } // method setMinimum

  // throws Exception
  public void setMinimum(int minimum) throws Exception
  {
    // Check that the value is valid
    if (minimum < 0)
    {
      // Throw an exception
      throw new Exception("*** Non-positive minimum (" + minimum + ") for pattern entry ***");
    } // if

    // Set the requested property value
    this.minimum = minimum;
  } // method setMinimum

  // throws Exception
  public void setMaximum(String maximumString) throws Exception
  {
    // Ensure that there are no extra whitespace characters
    maximumString = maximumString.trim();

    // Check to see if this is the legal value as a string
    if (!maximumString.matches("^[\\-\\+]?[0-9]+$"))
    {
      // Throw an exception
      throw new Exception("*** Illegal value (" + maximumString + ") for maximum"
                        + "in pattern entry ***");
     } // if

    // Set the property according to the validated string's value
    setMaximum(Integer.parseInt(maximumString));
  } // method setMaximum

  // throws Exception
  public void setMaximum(int maximum) throws Exception
  {
    // Check that the value is valid
    if (maximum < 0)
    {
      // Throw an exception
      throw new Exception("*** Non-positive maximum (" + maximum + ") for pattern entry ***");
    } // if

    // Check that the value is valid
    if (maximum < minimum)
    {
      // Throw an exception
      throw new Exception("*** Maximum (" + maximum + ") less than minimum"
                        + " (" + minimum + ") for pattern entry ***");
    } // if

    // Check that the value is valid
    if (maximum > 9999)
    {
      // Throw an exception
      throw new Exception("*** Maximum value (" + maximum + ") "
                        + "cannot exceed 9999 for pattern entry ***");
    } // if

    // Set the requested property value
    this.maximum = maximum;
  } // method setMaximum

  /**
   * Messages are placed directly before the count text, so any spacing has to be part of the
   * message.
   */
  public void setMessage(String message)
  {
    // Set the requested property value
    this.message = message;
  } // method setMessage

  public void setHint(String hint)
  {
    // Set the requested property value
    this.hint = hint;
  } // method setHint

  // throws Exception
  public void setCaseInsensitivePattern(String caseInsensitivePattern) throws Exception
  {
    // Check to see whether the case-insensitive pattern is preceded by "/"
    if (caseInsensitivePattern.startsWith("/"))
    {
      // Remove the leading "/" from the case-insensitive pattern
      caseInsensitivePattern = caseInsensitivePattern.substring(1);
    } // if

    // Set the requested property value
    this.caseInsensitivePattern = caseInsensitivePattern;
  } // method setCaseInsensitivePattern

  /**
   * Sets the count with no range check; used when state is restored through set or input.
   */
  public void setCount(int count)
  {
    // Set the requested property value
    this.count = count;
  } // method setCount

  public void incrementCount()
  {
    // Increment the requested property value
    count++;
  } // method incrementCount

  /**
   * Both the count and the name list grow together, so the list size matches the count unless
   * setCount is used.
   */
  public void incrementCount(String filename)
  {
    // Increment the requested property value
    count++;

    // Add this filename to the list of matched namees
    filesMatched.add(filename);
  } // method incrementCount

  public void setIgnoreCaseCount(int ignoreCaseCount)
  {
    // Set the requested property value
    this.ignoreCaseCount = ignoreCaseCount;
  } // method setIgnoreCaseCount

  public void incrementIgnoreCaseCount()
  {
    // Increment the requested property value
    ignoreCaseCount++;
  } // method incrementIgnoreCaseCount

  /**
   * Names are kept as matched, which is why the case reports show the file's current spelling.
   */
  public void incrementIgnoreCaseCount(String filename)
  {
    // Increment the requested property value
    ignoreCaseCount++;

    // Add this filename to the list of matched namees
    filesWithCaseProblems.add(filename);
  } // method incrementIgnoreCaseCount

  // Methods

  public void print()
  {
    // Print the object's details (without a newline)
    System.out.print(toString());
  } // print

  public void println()
  {
    // Print the object's details (with a newline)
    System.out.println(toString());
  } // println

  /**
   * The format string receives eight arguments in this fixed order: pattern, minimum, maximum,
   * message, hint, caseInsensitivePattern, count, ignoreCaseCount.
   */
  public void printf(String formatString)
  {
    // Print details using printf
    System.out.printf(formatString,
                      pattern, minimum, maximum, message, hint, caseInsensitivePattern, count, ignoreCaseCount);
  } // printf

  // readFromKeyboard - reads in the PatternEntry's properties from the keyboard
  // throws Exception
  public void readFromKeyboard() throws Exception
  {
    // Initialise the keyboard as necessary
    if (keyboard == null)
    {
      // One Scanner is created and reused across calls, so input already buffered from System.in
      // is not lost.
      keyboard = new Scanner(System.in);
    } // if

    // Read the object's details from the defined keyboard
    readFromKeyboard(keyboard);
  } // readFromKeyboard

  // readFromKeyboard - reads in the PatternEntry's properties from the keyboard
  // throws Exception
  public void readFromKeyboard(Scanner keyboard) throws Exception
  {
    // Get the object's properties
    System.out.print("Enter PatternEntry Pattern (a String) > ");
    // Pattern and message are assigned directly here, so the leading-"/" removal and empty check
    // in setPattern do not apply.
    pattern = keyboard.nextLine();

    System.out.print("Enter PatternEntry Minimum (an int) > ");
    String minimumString = keyboard.nextLine();
    // The text is not trimmed, so surrounding spaces make parseInt throw NumberFormatException.
    int minimum = Integer.parseInt(minimumString);
    setMinimum(minimum);

    System.out.print("Enter PatternEntry Maximum (an int) > ");
    String maximumString = keyboard.nextLine();
    int maximum = Integer.parseInt(maximumString);
    // Minimum is read first so the maximum can be checked against it.
    setMaximum(maximum);

    System.out.print("Enter PatternEntry Message (a String) > ");
    message = keyboard.nextLine();

    System.out.print("Enter PatternEntry Hint (a String) > ");
    hint = keyboard.nextLine();

    System.out.println("Enter PatternEntry CaseInsensitivePattern (a String) > ");
    caseInsensitivePattern = keyboard.nextLine();

    System.out.print("Enter PatternEntry Count (an int) > ");
    String countString = keyboard.nextLine();
    int count = Integer.parseInt(countString);
    setCount(count);

    System.out.print("Enter PatternEntry Ignore case count (an int) > ");
    String ignoreCaseCountString = keyboard.nextLine();
    int ignoreCaseCount = Integer.parseInt(ignoreCaseCountString);
    setIgnoreCaseCount(ignoreCaseCount);
  } // method readFromKeyboard

  // readFromFile - reads in the PatternEntry's properties from the next line of the provided Scanner
  // throws Exception
  public void readFromFile(Scanner in) throws Exception
  {
    // Get the object's properties
    String nextLine = in.nextLine();

    // Tokenise the line
    String[] parts = nextLine.split("\t");

    // Get the object's properties
    if (parts.length < 4)
    {
      // Throw an exception
      throw new Exception("Line should have 4 parts, but has only " + parts.length + " parts");
    } // if

    // Fields are split on tabs only and used untrimmed, unlike the constructor's comma-or-tab
    // parsing.
    pattern = parts[0];

    String minimumString = parts[1];
    int minimum = Integer.parseInt(minimumString);
    // This must come before setMaximum, which compares against the minimum stored here.
    setMinimum(minimum);

    String maximumString = parts[2];
    int maximum = Integer.parseInt(maximumString);
    setMaximum(maximum);

    message = parts[3];

    // Check to see if the file contains the hint
    if (parts.length > 4)
    {
      // The hint and case-insensitive pattern are optional trailing fields; when absent, the
      // previous values stay.
      hint = parts[4];
    } // if

    // Check to see if the file contains the case insensitive pattern
    if (parts.length > 5)
    {
      caseInsensitivePattern = parts[5];
    } // if
  } // method readFromFile

  // display the properties in the required manner
  // throws Exception
  public void display() throws Exception
  {
    // Display the object's details (accepting the default values for the arguments)
    display(System.out, "", "\t");
  } // method display

  // display the properties in the required manner
  // throws Exception
  public void display(String firstLineIndent) throws Exception
  {
    // Display the object's details (accepting the default value for followingLinesIndent)
    display(System.out, firstLineIndent, firstLineIndent + "\t");
  } // method display

  // display the properties in the required manner
  // throws Exception
  public void display(String firstLineIndent, String followingLinesIndent) throws Exception
  {
    // Display the object's details (using the PrintStream version)
    display(System.out, firstLineIndent, followingLinesIndent);
  } // method display

  // display the properties in the required manner
  // throws Exception
  public void display(PrintStream out) throws Exception
  {
    // Display the object's details (accepting the default values for the arguments)
    display(out, "", "\t");
  } // method display

  // display the properties in the required manner
  // throws Exception
  public void display(PrintStream out, String firstLineIndent) throws Exception
  {
    // Display the object's details (accepting the default value for followingLinesIndent)
    display(out, firstLineIndent, firstLineIndent + "\t");
  } // method display

  // display the properties in the required manner
  // throws Exception
  public void display(PrintStream out, String firstLineIndent, String followingLinesIndent) throws Exception
  {
    // Display the object's properties
    out.println(firstLineIndent + "Object is an instance of the " + getClass().getName() + " class");
    out.println(firstLineIndent + "public attributes:");
    out.println(followingLinesIndent + "Pattern: " + pattern);
    out.println(followingLinesIndent + "Minimum: " + minimum);
    out.println(followingLinesIndent + "Maximum: " + maximum);
    out.println(followingLinesIndent + "Message: " + message);
    out.println(followingLinesIndent + "Hint: " + hint);
    out.println(followingLinesIndent + "CaseInsensitivePattern: " + caseInsensitivePattern);
    out.println(followingLinesIndent + "Count: " + count);
    out.println(followingLinesIndent + "Ignore case count: " + ignoreCaseCount);
  } // method display

  // toString - returns a string containing details of the PatternEntry's properties
  public String toString()
  {
    // Generate the string describing the object
    return "Pattern:" + pattern
         + ", minimum:" + minimum
         + ", maximum:" + maximum
         + ", message:" + message
         + ", hint:" + hint
         + ", caseInsensitivePattern: " + caseInsensitivePattern
         + ", count:" + count
         + ", ignoreCaseCount:" + ignoreCaseCount;
  } // toString

  // Entry point to test the PatternEntry class
  public static void main(String[] argStrings) throws Exception
  {
    // Initialise the PatternEntry object to test
    PatternEntry patternEntry = new PatternEntry();

    // Indicate that the default settings are being used
    System.out.println("Initial values:\n\t" + patternEntry.toString());

    // Read in the test property settings
    Scanner keyboard = new Scanner(System.in);
    // The same Scanner is passed in so that any later keyboard reads share its buffer.
    patternEntry.readFromKeyboard(keyboard);

    // Display the object
    System.out.println("Final values:\n\t" + patternEntry.toString());

    // Report using the Display method
    System.out.println("Using the display method");
    patternEntry.display("\t");
  } // method main

  // formatNumber - converts a number into an appropriate string
  private static String formatNumber(int number)
  {
    // Only 0 and 1 are written out in words
    String result = "";

    // Check the range of the number
    switch (number)
    {
      // Only 1 and 0 are spelled out, as " - one found" and " - none found".
      case 1:
        result = "one";
        break;
      case 0:
        result = "none";
        break;
      default:
        // Other numbers come back as bare digits with no hyphen or "found", so 3 gives "3".
        return "" + number;
    } // switch

    // Return the required string containing a hyphen for readability
    return " - " + result + " found";
  } // method formatNumber
} // class
