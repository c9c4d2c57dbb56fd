package mj;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Hashtable;

/**
* A simple class that maintains and displays logs. These tell the user what the program has done, i.e. where it got to.
*
* We differentiate between errors and lesser things through use of prefixes (see following constants) that are prefixed to the line.
* We use the following prefixes which tell the user what level of importance to give to the log entry:
*
* <ul>
* <li>=== DEBUG_PREFIX - use this to note Debug comments for developers / programmers
* <li>--- INFO_PREFIX - use this to record informative comments
* <li>*** ERROR_PREFIX - use this to note Error comments, i.e. error messages
* <li>+++ OK_PREFIX - use this to note OK comments, e.g. success messages
* </ul>
*
* Log lines, added using the "add" (or "addLine") method, must already have the prefix in place.
*
* We track the 'current' (or most recent) prefix, i.e. what was added last, so that continuation lines are filed under it.
*
* Note that it is assumed that writers to the log use tab (\t) indents for
* subsequent ('continuation') lines; such lines are filed under the current prefix.
*
* Implemented using hashtables.
*/
public class Log {
  /**
   * Each prefix must be followed by a space in a logged line, or addLine rejects the line.
   */
  public final static String DEBUG_PREFIX = "===";
  public final static String INFO_PREFIX = "---";
  public final static String ERROR_PREFIX = "***";
  public final static String OK_PREFIX = "+++";

  /**
   * The starting value is DEBUG, so a tab-led line added before any prefixed line is filed under
   * debug.
   */
  private static String currentPrefix = DEBUG_PREFIX;

  /**
   * The log is static, so one log is shared by every caller in the JVM. The keys are prefixes, and
   * each list holds lines in the order they were added.
   */
  private static Hashtable<String, ArrayList<String>> log = new Hashtable<>();

  private static String[] allowedPrefixes = {DEBUG_PREFIX, INFO_PREFIX, OK_PREFIX, ERROR_PREFIX};

  /**
  * Initialise (empty) the log.
  */
  public static void initialise() {
    // Only the table is replaced; currentPrefix keeps its last value.
    log = new Hashtable<>();
  }

  /**
  * Add a debug type line to the log, prefixed with the DEBUG_PREFIX string.
  * @param  line String as ready for addition.
  * @throws Exception
  */
  public static void addDebug(String line) throws Exception {
    currentPrefix = DEBUG_PREFIX;
    // A line that already starts with the prefix is kept unchanged; otherwise "done" becomes "===
    // done".
    if (!line.startsWith(DEBUG_PREFIX))
      line = DEBUG_PREFIX + " " + line;
    add(line);
  }

  /**
  * Add an INFO type line to the log, prefixed with the INFO_PREFIX string.
  * @param  line String as ready for addition.
  * @throws Exception
  */
  public static void addInfo(String line) throws Exception {
    currentPrefix = INFO_PREFIX;
    if (!line.startsWith(INFO_PREFIX))
      line = INFO_PREFIX + " " + line;
    add(line);
  }

  /**
  * Add an ERROR type line to the log, prefixed with the ERROR_PREFIX string.
  * @param  line String as ready for addition.
  * @throws Exception
  */
  public static void addError(String line) throws Exception {
    currentPrefix = ERROR_PREFIX;
    if (!line.startsWith(ERROR_PREFIX))
      line = ERROR_PREFIX + " " + line;
    add(line);
  }

  /**
  * Add an OK type line to the log, prefixed with the OK_PREFIX string. Use this for successful operations, e.g. Creating, updating, etc.
  * @param  line String as ready for addition.
  * @throws Exception
  */
  public static void addOk(String line) throws Exception {
    // This is an alias for addOK, so both spellings behave the same.
    addOK(line);
  }

  /**
  * Add an OK type line to the log, prefixed with the OK_PREFIX string. Use this for successful operations, e.g. Creating, updating, etc.
  * @param  line String as ready for addition.
  * @throws Exception
  */
  public static void addOK(String line) throws Exception {
    currentPrefix = OK_PREFIX;
    if (!line.startsWith(OK_PREFIX))
      line = OK_PREFIX + " " + line;
    add(line);
  }


  /**
  * Add a line to the log.
  * @param  line  String.
  * @throws Exception if the line does not start with a tab and does not start with one of the allowed log-line prefixes.
  */
  public static void add(String line) throws Exception {
    addLine(line);
  }

  /**
  * Add a line to the log. A line that does not start with a tab must start with an allowed prefix followed by a space;
  * that prefix becomes the current prefix. Lines starting with a tab are continuation lines, filed under the current prefix.
  * @param  line  String.
  * @throws Exception if the line does not start with a tab and does not start with one of the allowed log-line prefixes.
  */
  public static void addLine(String line) throws Exception {
    // The log is initialised lazily, so adding works even if initialise was never called.
    if (log == null) {
      initialise();
    }
    String prefix = currentPrefix; // until we see otherwise
    // Tab-led lines skip validation and inherit the most recent prefix.
    if (!line.startsWith("\t")) { // not a continuation line, so update the current prefix
      // the prefix is the text up to the first space
      int position = line.indexOf(" ");
      if (position < 0)
        throw new Exception("*** Ill-formed log line (" + line + ")");
      prefix = line.substring(0, position).trim();
      boolean found = false;
      for (String allowedPrefix : allowedPrefixes) {
        if (prefix.equals(allowedPrefix)) {
          found = true;
          prefix = allowedPrefix;
          break;
        }
      }
      if (!found) {
        throw new Exception("*** Ill-formed log line (" + line + ")");
      }
      currentPrefix = prefix;
    }
    // Latest prefix is now in place, including prefixes for continuation lines
    ArrayList<String> logLines = null;
    // prep the array list to which we add the line
    if (!log.containsKey(currentPrefix)) {
      logLines = new ArrayList<>();
      log.put(currentPrefix, logLines);
    } else
      logLines = log.get(currentPrefix);
    logLines.add(line);
  }

  /**
  * Add an exception to the log as an error line. See Utilities:reportException.
  * If the exception has no message, a "Major problem" message based on the exception is used instead.
  * Messages ending in "***" are added as they are, except for "*** no message ***", which is not added.
  * @param  exception The exception.
  * @throws Exception Because the Log.addError method throws an exception. This should never happen as we build the line accordingly.
  */
  public static void addException(Exception exception) throws Exception {
    String message = exception.getMessage(); // message supplied in construction, if there is one, e.g. new Exception("Exception message")
    // An empty message is treated like a null one and replaced.
    if ((message == null) || (message.length() == 0)) {
      message = ERROR_PREFIX + " Major problem: " + exception.toString();
    }
    // This prefixing is needed because a line added through addError must begin with "***".
    if (!message.startsWith(ERROR_PREFIX)) { // we make sure that it does begin with ***
      message = ERROR_PREFIX + " " + message;
    }
    // A message ending in "***" is taken as already formatted and added without stack details. The
    // exact text "*** no message ***" is dropped.
    if (!message.endsWith(ERROR_PREFIX)) {
      StackTraceElement[] stackTraceElements = exception.getStackTrace();
      // Index 0 of the stack trace represents the top of the call stack
      if (stackTraceElements.length > 0) {
        addError(message);
        String action = "Raised in";
        for (StackTraceElement stackTraceElement : stackTraceElements) {
          String lineNumberText = ""; // a negative line number means it is unavailable, so we exclude it from the report
          // A negative line number means the line is unavailable, so the " line N of" text is left
          // out.
          if (stackTraceElement.getLineNumber() >= 0) {
            lineNumberText = " line " + stackTraceElement.getLineNumber() + " of";
          }
          message = "\t" + action + lineNumberText + " " + stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName();
          add(message);
          action = "Called from";
        }
      } else {
        message += " in unknown location";
        addError(message);
      }
      message += " " + ERROR_PREFIX;
    } else if (!message.equals(ERROR_PREFIX + " no message " + ERROR_PREFIX)) {
      addError(message);
    }
  } // addException

  /**
  * Are there any errors in the log?
  * @return number of errors, 0 if none
  * @throws Exception  if there is a problem finding the error lines. This should never happen in practice.
  */
  public static int getNumberOfErrors() throws Exception {
    if (log == null)
      initialise();
    // No error line added yet means there is no key, which counts as zero.
    if (!log.containsKey(ERROR_PREFIX))
      return 0;
    return log.get(ERROR_PREFIX).size();
  }

  //--------------------------------------------------------------------------------------------------------
  // l i s t
  //--------------------------------------------------------------------------------------------------------

  /**
  * List out the entire contents of the log.
  */
  public static void listAll() {
    for (String allowedPrefix : allowedPrefixes) {
      // Lists are printed in allowedPrefixes order: debug, info, ok, error.
      list(System.out, allowedPrefix, "", true, "js"); // stripPrefix set to true
    }
  }

  /**
  * List out "typical" contents of the log, i.e. INFO_PREFIX, ERROR_PREFIX and OK_PREFIX sections.
  */
  public static void list() {
    list(System.out, INFO_PREFIX, "", true, "js"); // stripPrefix set to true
    list(System.out, ERROR_PREFIX, "", true, "js"); // stripPrefix set to true
    list(System.out, OK_PREFIX, "", true, "js"); // stripPrefix set to true
  }

  /**
  * List out DEBUG_PREFIX contents of the log.
  */
  public static void listDebug() {
    list(System.out, DEBUG_PREFIX, "", true, "js"); // stripPrefix set to true
  }

  /**
  * List out INFO_PREFIX contents of the log.
  */
  public static void listInfo() {
    list(System.out, INFO_PREFIX, "", true, "js"); // stripPrefix set to true
  }

  /**
  * List out ERROR_PREFIX contents of the log.
  */
  public static void listError() {
    // The heading "Error(s" is printed as "Errors" because list removes every "(".
    list(System.out, ERROR_PREFIX, "Error(s", false, "js"); // stripPrefix set to false
  }

  /**
  * List out ERROR_PREFIX contents of the log.
  */
  public static void listErrors() {
    list(System.out, ERROR_PREFIX, "Error(s", false, "js"); // stripPrefix set to false
  }

  /**
  * List out OK_PREFIX contents of the log.
  */
  public static void listOk() {
    list(System.out, OK_PREFIX, "Action(s", true, "js"); // stripPrefix set to true
  }

  
  /**
  * List out OK_PREFIX contents of the log.
  */
  public static void listOK() {
    list(System.out, OK_PREFIX, "Action(s", true, "js"); // stripPrefix set to true
  }


//------------------------------------------------------------------------------------

  /**
  * List out the entire contents of the log specifying the output format.
  * @param outputFormat   output format, e.g. "js"
  */
  public static void listAll(String outputFormat) {
    for (String allowedPrefix : allowedPrefixes) {
      list(System.out, allowedPrefix, "", true, outputFormat); // stripPrefix set to true
    }
  }


  /**
  * List out "typical" contents of the log, i.e. INFO_PREFIX, ERROR_PREFIX and OK_PREFIX sections, specifying the output format.
  * @param outputFormat   output format, e.g. "js"
  */
  public static void list(String outputFormat) {
    list(System.out, INFO_PREFIX, "", true, outputFormat); // stripPrefix set to true
    list(System.out, ERROR_PREFIX, "Error(s", false, outputFormat); // stripPrefix set to false
    list(System.out, OK_PREFIX, "", true, outputFormat); // stripPrefix set to true
  }

  /**
  * List out the DEBUG_PREFIX contents of the log specifying the output format.
  * @param outputFormat   output format, e.g. "js"
  */
  public static void listDebug(String outputFormat) {
    list(System.out, DEBUG_PREFIX, "", true, outputFormat); // stripPrefix set to true
  }

  /**
  * List out the INFO_PREFIX contents of the log specifying the output format.
  * @param outputFormat   output format, e.g. "js"
  */
  public static void listInfo(String outputFormat) {
    list(System.out, INFO_PREFIX, "", true, outputFormat); // stripPrefix set to true
  }

  /**
  * List out the ERROR_PREFIX contents of the log specifying the output format.
  * @param outputFormat   output format, e.g. "js"
  */
  public static void listError(String outputFormat) {
    list(System.out, ERROR_PREFIX, "Error(s", false, outputFormat); // stripPrefix set to false
  }

  /**
  * List out the ERROR_PREFIX contents of the log specifying the output format.
  * @param outputFormat   output format, e.g. "js"
  */
  public static void listErrors(String outputFormat) {
    list(System.out, ERROR_PREFIX, "Error(s", false, outputFormat); // stripPrefix set to false
  }

  /**
  * List out the OK_PREFIX contents of the log specifying the output format.
  * @param outputFormat   output format, e.g. "js"
  */
  public static void listOk(String outputFormat) {
    list(System.out, OK_PREFIX, "Action(s", true, outputFormat); // stripPrefix set to true
  }

  /**
  * List out the OK_PREFIX contents of the log specifying the output format.
  * @param outputFormat   output format, e.g. "js"
  */
  public static void listOK(String outputFormat) {
    list(System.out, OK_PREFIX, "Action(s", true, outputFormat); // stripPrefix set to true
  }

//------------------------------------------------------------------------------------

  /**
  * List out the entire contents of the log specifying the output printstream.
  * @param out            Output printstream
  */
  public static void listAll(PrintStream out, String outputFormat) {
    for (String allowedPrefix : allowedPrefixes) {
      // This overload leaves prefixes in place, unlike listAll without a stream.
      list(out, allowedPrefix, "", false, outputFormat); // stripPrefix set to false

    }
  }

  /**
  * List out "typical" contents of the log, i.e. INFO_PREFIX, ERROR_PREFIX and OK_PREFIX sections, specifying the output printstream.
  * @param out            Output printstream
  */
  public static void list(PrintStream out, String outputFormat) {
    list(out, INFO_PREFIX, "", true, outputFormat); // stripPrefix set to true
    list(out, ERROR_PREFIX, "Error(s", false, outputFormat); // stripPrefix set to false
    list(out, OK_PREFIX, "Action(s", true, outputFormat); // stripPrefix set to true
  }

  /**
  * List out DEBUG_PREFIX contents of the log specifying the output printstream.
  * @param out            Output printstream
  */
  public static void listDebug(PrintStream out, String outputFormat) {
    list(out, DEBUG_PREFIX, "Action(s", true, outputFormat); // stripPrefix set to true
  }

  /**
  * List out INFO_PREFIX contents of the log specifying the output printstream.
  * @param out            Output printstream
  */
  public static void listInfo(PrintStream out, String outputFormat) {
    list(out, INFO_PREFIX, "Action(s", true, outputFormat); // stripPrefix set to true
  }

  /**
  * List out ERROR_PREFIX contents of the log specifying the output printstream.
  * @param out            Output printstream
  */
  public static void listError(PrintStream out, String outputFormat) {
    list(out, ERROR_PREFIX, "Error(s", false, outputFormat); // stripPrefix set to false
  }

  /**
  * List out ERROR_PREFIX contents of the log specifying the output printstream.
  * @param out            Output printstream
  */
  public static void listErrors(PrintStream out, String outputFormat) {
    list(out, ERROR_PREFIX, "Error(s", false, outputFormat); // stripPrefix set to false
  }

  /**
  * List out OK_PREFIX contents of the log specifying the output printstream.
  * @param out            Output printstream
  */
  public static void listOk(PrintStream out, String outputFormat) {
    list(out, OK_PREFIX, "", true, outputFormat); // stripPrefix set to true
  }

  /**
  * List out OK_PREFIX contents of the log specifying the output printstream.
  * @param out            Output printstream
  */
  public static void listOK(PrintStream out, String outputFormat) {
    list(out, OK_PREFIX, "", true, outputFormat); // stripPrefix set to true
  }

  //--------------------------------------------------------------------------------------------------------
  // w o r k e r   f u n c t i o n
  //--------------------------------------------------------------------------------------------------------

  /**
  * List out the contents of the log for the given prefix on the output printstream.
  * The method works in the following way
  * <ul>
  * <li>If no data found for that prefix, do not display the heading, the blank line, nor the content
  * <li>If data found, display a blank line, followed by the heading (if any), followed by the content. If stripPrefix true, strip prefix from each line.
  * <li>Duplicate lines are displayed only once.
  * </ul>
  * @param out            Output printstream, e.g. System.out
  * @param startText      The prefix whose lines are to be listed, e.g. ERROR_PREFIX
  * @param heading        a heading line, printed on a line preceded by a blank line, with any "(" removed
  * @param stripPrefix    if true, strip the prefix from each non-continuation line and just leave the content
  * @param outputFormat   output format, e.g. "js"
  */
  public static void list(PrintStream out, String startText, String heading, boolean stripPrefix, String outputFormat) {
    boolean inSection = false;
    boolean errorHeadingDisplayed = false;
    // Repeats are detected by trimmed text, and only within one call to list.
    Hashtable<String, String> output = new Hashtable<>(); // table to store previously displayed lines
    if (!log.containsKey(startText)) {
      // data for prefix not found
      return;
    }
    // Lines are printed in the order they were added under this prefix.
    ArrayList<String> lines = log.get(startText);
    // Check that there really is some data, so that we do not display a heading without any lines after it
    if (lines.size() == 0) {
      return;
    }
    out.println();
    String indent = "";
    // A non-empty heading is printed once, and the lines under it are indented by a tab.
    if (heading.length() > 0) {
      // remove any "(" from the heading
      String[] parts = heading.split("\\(");
      heading = Utilities.join(parts, "");
      out.println(heading);
      indent = "\t";
    }
    boolean atLeastOneLineOutput = false;

    for (String line : lines) {
      // Only non-continuation lines that start with this prefix lose it; the space after the
      // prefix stays.
      if (stripPrefix) { // don't strip the text from continuation lines
        if (!line.startsWith("\t") && line.startsWith(startText))
          line = line.substring(startText.length());
      }
      if (output.containsKey(line.trim()))
        continue;
      out.println(indent + line);
      output.put(line.trim(), line.trim());
      atLeastOneLineOutput = true;
    }

  } // list

} // End of Log class
