/*
 * Builds an index.html page for one programming assignment directory and records the outcome in
 * output.txt and on the console. main sets up logging and calls mainProcess. mainProcess validates
 * the arguments and the directory, compares source and class file timestamps, deletes any old
 * index.html, runs AssignmentChecker, fills the shared variables table and calls buildHTMLLines.
 * That method assembles every HTML and JavaScript line with %%name%% placeholders, replaces the
 * placeholders with values from variables in processLines, and writes the result through
 * writeHTMLFile. Source files found to be uncompiled or stale are left out of the file viewers and
 * reported as errors.
 */
package mj;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Scanner;

/******************************************************************************
 * Small Java program which will build an index.html file for placing in an   *
 * assignment submission.                                                     *
 *                                                                            *
 ******************************************************************************/
public class IndexHTMLBuilder
{
  private static final String NO_MESSAGE = "*** no message ***";

  /**
   * Reads standard input, and only getAssignment reads from it.
   */
  private static Scanner keyboard = new Scanner(System.in);

  private static String assignmentDirectoryString = null;
  /**
   * Maps each placeholder name to its replacement text. It is created only when null, so a second
   * run in the same process starts with the previous run's entries still present.
   */
  private static Hashtable<String, String> variables = null;
  /**
   * This default stays in place until initialiseStudentName replaces it with the joined contents
   * of studentDetails.txt.
   */
  private static String studentName = "*** Unable to resolve student name ***";

  /**
   * These regular expressions are passed to FilesManager.getFiles to select error reports, text
   * files and source files inside a directory numbered 1 to 8.
   */
  private static final String ERROR_REPORT_PATTERN = "Programming_Assignment_[1-8]/.+/error\\.report"; 
  private static final String TXT_PATTERN = "Programming_Assignment_[1-8]/.+\\.txt";
  /**
   * The path after src/ must begin with a letter and contain a dot followed by at least one
   * character. For example, "src/mj/A.java" matches but "src/_Draft.java" does not.
   */
  private static final String SRC_PATTERN = "Programming_Assignment_[1-8]/.+/src/[A-Za-z].*\\..+"; //excluding files that begin with an underscore


  private static boolean errorsListed = false;

  /**
   * This format name is passed to every Log.list call. mainProcess resets it to "js" before the
   * outputFormat argument can override it.
   */
  private static String outputFormat = "js";
  
  /**
   * mainProcess sets this field, and main reads it afterwards to decide where output.txt is
   * written.
   */
  private static File assignmentDirectory = null;
  
  /******************************************************************************
   * Process arguments and call mainProcess().                                  *
   ******************************************************************************/
  public static void main(String[] argStrings) 
    throws Exception
  { 
    // Any exception from initialisation or processing goes to Log instead of ending the program,
    // so the listings below still run.
    try
    {
      Log.initialise();
      mainProcess(argStrings);
    } 
    catch (Exception exception) 
    { 
      Log.addException(exception); 
    } 
    
    // mainProcess assigns assignmentDirectory before checking that the directory exists, so a
    // missing directory can still reach this block. In that case the PrintStream failure goes to
    // Utilities.reportException.
    if (assignmentDirectory != null)
    {
      try
      {
        File outputFile = new File(assignmentDirectory.getPath() + "/output.txt");
        PrintStream out = new PrintStream(outputFile);
        
        // The info, error and OK messages are written in that order. The OK entry added after the
        // file is closed appears only in the console listing below.
        Log.listInfo(out, outputFormat);
        Log.listErrors(out, outputFormat);
        Log.listOK(out, outputFormat);
        
        out.close();      
        
        Log.addOK("output logged in " + outputFile.getPath());
      }
      catch (Exception exception)
      {
        Utilities.reportException(exception);
      }
    }   
    
    // The same three lists are repeated on the console, now including the note about output.txt.
    Log.listInfo(outputFormat);
    Log.listErrors(outputFormat);
    Log.listOK(outputFormat); 
    
    System.out.println();
  }


  /******************************************************************************
   * Process arguments.                                                         *
   *                                                                            *
   *                                                                            *
   ******************************************************************************/
  public static void mainProcess(String[] argStrings) 
    throws Exception
  { 
    // These fields are static and keep their values from any earlier call, so they are reset at
    // the start of each run.
    errorsListed = false;
    
    outputFormat = "js"; //default format
    
    //trap main processing to allow the re-throwing of any exceptions
    Exception indexHTMLBuilderException = null;
    
    try
    {
      //names of the optional arguments, used to retrieve their values (or defaults) from the ArgumentsManager
      String[] requiredArguments = new String[0]; //no arguments required
      // The names are read back below by position, optionalArguments[0] to [5]. Inserting a name
      // therefore means updating every index that follows it.
      String[] optionalArguments = { "assignment", "unit", "url", "filesList", "outputFormat", "zipFilename" };

      ArgumentsManager.initialise(argStrings, requiredArguments, optionalArguments);
      
      // The empty default makes the assignment argument effectively required, because "" fails the
      // pattern check below.
      String assignmentString = ArgumentsManager.get(optionalArguments[0],"").trim();
      String unitString = ArgumentsManager.get(optionalArguments[1],"SSF-C-Programming1");
      ArgumentsManager.get(optionalArguments[2],"http://teaching.example/Teaching");
      String filesListString = ArgumentsManager.get(optionalArguments[3], "src");
      outputFormat = ArgumentsManager.get(optionalArguments[4],"js");
      String zipFilename = ArgumentsManager.get(optionalArguments[5],""); //zip file option not supported
      boolean areWeParsingAZipFile = zipFilename.length() > 0;

      if (areWeParsingAZipFile) { throw new Exception("*** Zip file version not supported ***"); }

      // Either a bare digit from 1 to 8 or the full directory name is accepted. For example, "3"
      // and "Programming_Assignment_3" pass, while "9" and "Assignment_3" are rejected.
      if (!assignmentString.matches("^(Programming_Assignment_)?[1-8]$"))
      { throw new Exception("*** Invalid input (" + assignmentString + ") - must be a valid assignment number ***"); }
      
      // Input of length 1 can only be the bare digit, so "3" becomes "Programming_Assignment_3";
      // the full form is used unchanged.
      String directoryString = assignmentString.length() == 1 ? "Programming_Assignment_" + assignmentString : assignmentString;
    
      assignmentDirectory = new File(directoryString);
      
      if (!assignmentDirectory.exists()) 
      { throw new Exception("*** Cannot locate directory (" + directoryString + ") ***"); }
      
      if (!assignmentDirectory.isDirectory()) 
      { throw new Exception("*** Cannot 'directory' (" + directoryString + ") is not a directory ***"); }

      //check for source files that need compiling  
      ArrayList<File> sourceFilesToBeOmitted = checkCompilations(assignmentDirectory);
      
      //delete any existing index.html file
      File indexFile = new File(directoryString + "/index.html");

      // Any old index.html must be gone before the new one is written. If a directory has that
      // name, or the file survives deletion, the run stops.
      if (indexFile.exists())
      {
        if (indexFile.isDirectory())
        { throw new Exception("*** Cannot delete index.html in " + directoryString + " - it is a directory ***"); }
        else
        { 
          indexFile.delete(); 
          
          // File.delete reports failure only through its return value, so existence is checked
          // again to catch a file that could not be removed.
          if (indexFile.exists())
          { throw new Exception("*** Cannot delete index.html in " + directoryString + " - manual delete required ***"); }
        } 
      }
      
      //run the AssignmentChecker to intialise the assignment data structures
      String[] assignmentCheckerArguments = new String[1];
      
      // AssignmentChecker receives the assignment exactly as given, either the bare digit or the
      // full name.
      assignmentCheckerArguments[0] = assignmentString;
      
      AssignmentChecker.mainProcess(assignmentCheckerArguments); 
      
      if (Validator.hasErrors()) { }
      
      //amend the files list to include concepts if there are any within the assignment
      if (AssignmentManager.hasConcepts() && !filesListString.contains("concepts")) 
      { 
        // A comma is added only when the list already has entries, so "src" becomes "src,concepts"
        // and "" becomes "concepts".
        if (filesListString.length() > 0) { filesListString += ","; }

        filesListString += "concepts"; 
      }

      // This call must come before the two puts below, because it creates the variables table when
      // it is null.
      initialiseVariables(unitString, assignmentString); 

      //attempt to ascertain some personal details for the student (from the studentDetails.txt file)
      initialiseStudentName(assignmentDirectory);

      Log.addInfo("Student: " + studentName); 

      // Both keys hold the same text; the header template reads %%name%%.
      variables.put("name", studentName); //for the moment, just the student's name 
      variables.put("studentName", studentName); //for the moment, just the student's name

      // Every variable and its value is written to the debug log so the substitution values can be
      // checked.
      Enumeration e = variables.keys();

      while (e.hasMoreElements())
      {
        String variable = (String) e.nextElement();

        Log.addDebug("Variable (" + variable + "), value (" + variables.get(variable) + ")");
      }

      // This is reached only when every earlier check has passed. Its exceptions are trapped by
      // the same catch block.
      buildHTMLLines(assignmentString, filesListString, sourceFilesToBeOmitted);
    }
    catch (Exception exception) //trap exception to throw on at a later stage
    { indexHTMLBuilderException = exception; }
    
    // The trapped exception is rethrown unchanged, and main logs it.
    if (indexHTMLBuilderException != null) //throw any exception
    { throw indexHTMLBuilderException; } 
  }

  /******************************************************************************
   * Method to compare the Java source file timestamps across the whole         *
   * assignment with those of the class files to find source files that have   *
   * not been compiled or have been edited since they were compiled. The        *
   * projects that need to be rebuilt are reported as errors and the            *
   * uncompiled source files are returned.                                      *
   *                                                                            *
   ******************************************************************************/
  private static ArrayList<File> checkCompilations(File directory)
    throws Exception
  {
    // Collects every .java and .class file under the assignment tree. Each source is paired with
    // at most one class file by path, and sources with no match or newer than their match are
    // gathered, reported by project and returned.
    ArrayList<File> sourceFiles = new ArrayList<File>();
    ArrayList<File> classFiles = new ArrayList<File>();
    
    ArrayList<File> sourceFilesToBeCompiled = new ArrayList<File>();
    ArrayList<File> sourceFilesToBeRecompiled = new ArrayList<File>();
    ArrayList<File> uncompiledSourceFiles = new ArrayList<File>();
    
    getFiles(directory, sourceFiles, "java");
    getFiles(directory, classFiles, "class");
    
    // At least one .java file must exist somewhere under the directory, otherwise the run stops.
    if (sourceFiles.size() == 0) { throw new Exception("*** No source files found anywhere in " + directory.getPath() + " ***"); }       

    for (File sourceFile : sourceFiles)
    {
      // The last dot separates the extension. A path with no dot, or one ending in a dot, cannot
      // be reduced to a root and stops the run.
      int position = sourceFile.getPath().lastIndexOf(".");
      
      if ((position < 0) || (position == (sourceFile.getPath().length() - 1))) { throw new Exception("*** Ill-formed source file (" + sourceFile.getPath() + ") ***"); }
      
      //drop the extension and the /src/ directory so the path can be compared with the class file paths
      String sourceRoot = sourceFile.getPath().substring(0, position).replace("\\", "/").replace("/src/", "/");
      
      ArrayList<File> matchedFiles = new ArrayList<File>();
      
      //identify any suitably related class files
      if (classFiles.size() > 0)
      {
        for (File classFile : classFiles)
        {
          // Class files are reduced the same way, dropping /classes/ instead of /src/. For
          // example, "Programming_Assignment_1/Proj/src/mj/A.java" and
          // "Programming_Assignment_1/Proj/classes/mj/A.class" both reduce to
          // "Programming_Assignment_1/Proj/mj/A", so they match.
          position = classFile.getPath().lastIndexOf(".");; 
          
          if ((position < 0) || (position == (classFile.getPath().length() - 1))) 
          { throw new Exception("*** Ill-formed class file (" + classFile.getPath() + ") ***"); }
          
          String classRoot = classFile.getPath().substring(0, position).replace("\\", "/").replace("/classes/", "/");
          
          // Matching uses exact string equality, so a nested class file such as "A$Inner.class"
          // never pairs with "A.java".
          if (sourceRoot.equals(classRoot)) { matchedFiles.add(classFile); }
        }
      }
      
      // No match means the source was never compiled, and more than one match stops the run. With
      // exactly one match, the timestamps are compared.
      if (matchedFiles.size() == 0) //source file has not compiled
      { sourceFilesToBeCompiled.add(sourceFile); }
      else if (matchedFiles.size() > 1) 
      { throw new Exception("*** More than one potential class file found for " + sourceFile.getPath() + " ***"); }
      else //source file may need recompiling if class file is older than the source file
      {
        // A source modified strictly later than its class file counts as stale; equal times count
        // as up to date.
        if (sourceFile.lastModified() > matchedFiles.get(0).lastModified()) 
        { sourceFilesToBeRecompiled.add(sourceFile); }
      }
    }

    boolean abort = false;
    String plural = "";
    Hashtable<String, ArrayList<String>> projectsToBeRebuilt = new Hashtable<String, ArrayList<String>>();
    
    if (sourceFilesToBeCompiled.size() > 0)
    {
      plural = (sourceFilesToBeCompiled.size() == 1 ? " has" : "s have");

      for (File sourceFileToBeCompiled : sourceFilesToBeCompiled)
      {
        uncompiledSourceFiles.add(sourceFileToBeCompiled);

        // The path is cut to be relative to the assignment directory before its project is
        // recorded. For example, "Programming_Assignment_1/Proj/src/A.java" becomes
        // "Proj/src/A.java".
        String sourcePathname = sourceFileToBeCompiled.getPath().substring(directory.getPath().length() + 1);

        checkIfProjectToBeBuilt(projectsToBeRebuilt, sourcePathname);
      }
    
      abort = true;
    }
    
    if (sourceFilesToBeRecompiled.size() > 0)
    {
      plural = (sourceFilesToBeRecompiled.size() == 1 ? " has been edited since it was" : "s have been edited since they were");

      for (File sourceFileToBeRecompiled : sourceFilesToBeRecompiled)
      {
        uncompiledSourceFiles.add(sourceFileToBeRecompiled);

        String sourcePathname = sourceFileToBeRecompiled.getPath().substring(directory.getPath().length() + 1);

        checkIfProjectToBeBuilt(projectsToBeRebuilt, sourcePathname);
      }
    
      abort = true;
    } 

    //create projects to be rebuilt list
    if (projectsToBeRebuilt.size() > 0)
    {
      // Hashtable keys come out in no defined order, so the projects in the message may appear in
      // any order.
      ArrayList<String> projectNames = new ArrayList<String>();

      Enumeration e = projectsToBeRebuilt.keys();

      while (e.hasMoreElements()) { projectNames.add((String) e.nextElement()); }

      // The wording follows the number of distinct projects, not the number of files.
      plural =  projectNames.size() == 1 ? " needs" : "s need";

      String message = "*** The following project" + plural + " to be built: " + Utilities.join(projectNames, ", ");

      Log.addError(message);

      plural = (uncompiledSourceFiles.size() == 1 ? " has" : "s have");

      String plural2 = uncompiledSourceFiles.size() == 1 ? "it was" : "they were";

      // Each collected file gets its own tab-indented error line, with its path relative to the
      // assignment directory.
      for (File uncompiledSourceFile : uncompiledSourceFiles)
      { 
        Log.addError("\t" + uncompiledSourceFile.getPath().substring(directory.getPath().length() + 1) +
            " has been edited since the last build of the project");
      }
    }

    // Never-compiled files come first, then stale ones. An empty list means every source has an
    // up-to-date class file.
    return uncompiledSourceFiles;
  }
  
  /******************************************************************************
   * Method to update projectsToBeRebuilt Hashtable. The key is the project     *
   * name, and the value is an arraylist of the source file names that need to  *
   * be (re)compiled.                                                           *
   *                                                                            *
   ******************************************************************************/
  private static void checkIfProjectToBeBuilt(Hashtable<String, ArrayList<String>> projectsToBeRebuilt, String sourcePathname)
    throws Exception
  {
    // A null table, or a null or empty path, stops the run.
    if ((projectsToBeRebuilt == null) || (sourcePathname == null) || (sourcePathname.length() == 0)) 
    { throw new Exception("*** Uninitialised argument(s)"); }
    
    // The first path segment is taken as the project and the last as the file name. For example,
    // "Proj/src/mj/A.java" gives project "Proj" and file "A.java". A path with no slash uses the
    // same text for both.
    String[] parts = sourcePathname.split("/");
    
    String projectName = parts[0];
    
    String sourceFilename = parts[parts.length - 1];
    
    ArrayList<String> sourceFilenames = null;
    
    // The first file seen for a project creates its list, and later files of that project are
    // appended to the same entry.
    if (!projectsToBeRebuilt.containsKey(projectName)) { projectsToBeRebuilt.put(projectName, new ArrayList<String>()); }
    
    projectsToBeRebuilt.get(projectName).add(sourceFilename);     
  }
  
  /******************************************************************************
   * Recursive method to identify files with the indicated extension.           *
   *                                                                            *
   ******************************************************************************/
  private static void getFiles(File directory, ArrayList<File> files, String extensionString)
    throws Exception
  {
    // The arguments must name an existing directory, a list and a non-empty extension. Recursion
    // passes only subdirectories, so the check holds at every level.
    if ((directory == null) || (!directory.exists()) || (!directory.isDirectory()) ||
       (files == null) || (extensionString == null) || (extensionString.length() == 0)) 
    { throw new Exception("*** Uninitialised argument(s)"); }
    
    File[] entries = directory.listFiles();
    
    // listFiles returns null when the directory cannot be read. Both that case and an empty
    // directory add nothing.
    if ((entries == null) || (entries.length == 0)) { return; }
    
    for (File entry : entries)
    {
      if (entry.isDirectory()) { getFiles(entry, files, extensionString); }
      else
      { 
        // The name is lowercased before matching, so "A.JAVA" is found for "java". At least one
        // character must come before the dot, so a file named just ".java" is skipped.
        if (entry.getName().toLowerCase().matches("^.+\\." + extensionString + "$"))
        { files.add(entry); }
      }
    }
  }
  
  /******************************************************************************
   * The Hashtable "variables" contains a map from the index.html build file    *
   * variable (codified as %%variable%%) to a value which will replace the      *
   * variable for outputting the index.html file.                               *
   *                                                                            *
   ******************************************************************************/
  private static void initialiseVariables(String unitString, String assignmentString)
    throws Exception
  {
    // The table is created only when absent, so entries from an earlier run are overwritten key by
    // key, not cleared.
    if (variables == null) { variables = new Hashtable<String, String>(); }
    
    String[] lines = null;

    lines = new String[4];

    // Unit details are given here as "attribute: value" text, which the loop below turns into
    // placeholder entries.
    lines[0] = "programme: Software Systems";
    lines[1] = "level: C";
    lines[2] = "unit: Programming1";
    lines[3] = "unitString: SSF-C-Programming1";
    
    if ((lines == null) || (lines.length == 0)) { throw new Exception("*** Unable to retrieve unit information ***"); }
    
    // The value is the last character of the assignment string, so both "Programming_Assignment_3"
    // and "3" give "3".
    variables.put("assignment", assignmentString.substring(assignmentString.length() - 1));
    
    variables.put("academicYear", Utilities.getAcademicYear());

    for (String line : lines)
    {
      // Blank lines and a bare "<pre>" line carry no data and are skipped.
      if ((line.trim().length() == 0) || (line.trim().toLowerCase().equals("<pre>"))) { continue; }
      
      // A line starting with "**" means the unit information could not be retrieved, and the run
      // stops.
      if (line.trim().startsWith("**")) 
      { throw new Exception("*** Unable to retrieve unit information ***"); }
      
      // Each line is passed to AV. If its attribute or value comes back empty, the run stops;
      // otherwise the pair is stored as a placeholder entry.
      AV av = new AV(line);
      
      if ((av.getAttribute().length() == 0) || (av.getValue().length() == 0)) 
      { throw new Exception("*** Ill-formed line retrieved from obtaining unit details ***"); }
      
      variables.put(av.getAttribute(), av.getValue());
    }
  }

  /******************************************************************************
   * The studentDetails.txt file should contain (at least) the student's name   *
   * and student ID. The initialiseStudentName method will retrieve a           *
   * concatenation of the non-empty lines in the file as the student name.      *
   *                                                                            *
   ******************************************************************************/
  private static void initialiseStudentName(File directory)
    throws Exception
  {
    if ((directory == null) || (!directory.exists()) || (!directory.isDirectory())) 
    { throw new Exception("*** Uninitialised argument"); }
    
    // studentDetails.txt must sit directly inside the assignment directory and be a regular file.
    File studentDetailsFile = new File(directory.getPath() + "/" + "studentDetails.txt");
    
    if (!studentDetailsFile.exists()) { throw new Exception("*** Cannot locate (" + studentDetailsFile.getPath()); }
    if (!studentDetailsFile.isFile()) { throw new Exception("*** (" + studentDetailsFile.getPath() + ") is not a file"); }
    
    String[] lines = TextFile.readStrings(studentDetailsFile.getPath());
    String contents = "";
    
    // Trimmed non-empty lines are joined by single spaces. For example, the lines "Name Surname"
    // and "b1234567" give "Name Surname b1234567".
    if ((lines != null) && (lines.length > 0))
    {
      String separator = "";

      for (String line : lines)
      { 
        if (line.trim().length() > 0) 
        { 
          contents += separator + line.trim();
          separator = " ";
        }
      }
    }
    
    // A file holding only blank lines gives empty contents and stops the run.
    if (contents.length() == 0) 
    { throw new Exception("*** No txt found in (" + studentDetailsFile.getPath() + ")"); }
 
    // The text is split on every non-word character. The first part made of one lowercase letter
    // followed by six or seven digits is taken as the ID, so "b1234567" is accepted but "B1234567"
    // and "b12345" are not.
    String[] parts = contents.split("\\W");
    
    String id = "";
    
    for (String part : parts)
    {
      if (part.matches("^[a-z][0-9]{6,7}$"))
      { id = part; break; }
    }
    
    if (id.length() == 0) 
    { throw new Exception("*** File (" + studentDetailsFile.getPath() + ") does not contain a valid student ID"); }
    
    // The whole joined text, including the ID, becomes the student name; the ID is only checked,
    // not stored separately.
    studentName = contents;
  }

  /******************************************************************************
   * Method to build the lines of the index.html file, replace the codified     *
   * variables with their values and write the lines out to the index.html      *
   * file.                                                                      *
   *                                                                            *
   ******************************************************************************/
  private static void buildHTMLLines(String assignmentString, String filesListString, ArrayList<File> sourceFilesToBeOmitted)
    throws Exception
  {
    // Sections are appended in page order: the header, zip validation, concept tabs, the requested
    // file tabs, and then a second viewer of source files with comments removed.
    ArrayList<String> lines = new ArrayList<String>();
    
    addHeaderLines(lines); 
    addValidationLines(lines);
    addConceptsLines(lines);
    addFilesLines(lines, filesListString, false, sourceFilesToBeOmitted);
    // The second call always uses "src", whatever filesListString contains. Its removeComments
    // flag also triggers the omitted-files error report.
    addFilesLines(lines, "src", true, sourceFilesToBeOmitted); //retrieve src files again, but this time removing any comments from them
    lines.add("<script type='text/javascript'>buildSubmissionHeadingDiv()</script>");

    lines.add("</body>");
    lines.add("</html>");
      
    // Substitution runs once over every line, including file contents copied into the page. Any
    // "%%" inside a listed file is therefore also read as a placeholder delimiter.
    processLines(lines);
    
    writeHTMLFile(assignmentString, lines);
  }
  
  /******************************************************************************
   * Method to process each line in the lines ArrayList by identifying any      *
   * codified variables using "%%" to surround the variable and replacing those *
   * variables with the corresponding values.                                   *
   *                                                                            *
   ******************************************************************************/
  private static void processLines(ArrayList<String> lines)
    throws Exception
  {
    //assign the unitName value from the variables hastable - for the moment Programming1 hard-coded
    if (!variables.containsKey("unitName")) { variables.put("unitName", "Programming1"); }

    // Splitting on "%%" leaves plain text at even indexes and placeholder names at odd ones. For
    // example, "<title>%%unit%% - Assignment %%assignment%%</title>" splits into five parts, with
    // "unit" at index 1 and "assignment" at index 3. An even count means an unmatched "%%" and
    // stops the run.
    for (int lineNumber = 0; lineNumber < lines.size(); lineNumber++)
    {
      String[] parts = lines.get(lineNumber).split("%%");
      
      if (parts.length == 1) { continue; } //no escaped variables on this HTML line
      if (parts.length % 2 != 1) //ill-formed line edit
      { throw new Exception("*** Ill-formed line " + (lineNumber + 1) + ": (" + lines.get(lineNumber) + ")"); }
      
      for (int i = 1; i < parts.length; i += 2) //skip every second part
      { 
        String variable = parts[i].trim(); //trim in case whitespace incorrectly added between %% and variable name
        
        // An unknown name stops the run, and the reported line number is counted from 1.
        if (!variables.containsKey(variable))
        { throw new Exception("*** HTML line " + (lineNumber + 1) + " - unknown variable: " + variable + " ***"); }
        
        parts[i] = variables.get(variable);
      }
      
      // Rejoining with an empty separator restores the line with each name replaced by its value.
      String line = Utilities.join(parts, ""); //undo the split (or "tokenise") operation
      
      lines.set(lineNumber, line); //replace the whole line with an edited version
    }
  }
  
  /******************************************************************************
   * Method to write the lines to the index.html file.                          *
   *                                                                            *
   ******************************************************************************/
  private static void writeHTMLFile(String assignmentString, ArrayList<String> lines)
    throws Exception
  {
    //test the assignment directory exists
    if (assignmentString.length() == 1)
    { assignmentString = "Programming_Assignment_" + assignmentString; }

    // The directory name is recomputed from the assignment string with the same rule mainProcess
    // uses.
    File directory = new File(assignmentString);

    if (!directory.exists())
    { throw new Exception("*** Cannot locate (" + assignmentString + ") directory ***"); }

    if (!directory.isDirectory())
    { throw new Exception("*** (" + assignmentString + ") is not a directory ***"); }
    
    // PrintStream creates or truncates the file. After closing, the file's existence and type are
    // checked again before the OK entry is logged.
    PrintStream out = new PrintStream(assignmentString + "/index.html");
        
    for (String line : lines) { out.println(line); }
    
    out.close();   
    
    File indexFile = new File(assignmentString + "/index.html");
    
    if (!indexFile.exists())
    { throw new Exception("*** Could not create index.html file in " + assignmentString + " ***"); }
    
    if (!indexFile.isFile())
    { throw new Exception("*** index.html is not a file in " + assignmentString + " ***"); }
    
    Log.addOK("index.html created in " + assignmentString);
  }
  
  /******************************************************************************
   * Method to add to lines the text needed for the formatting.                 *
   *                                                                            *
   ******************************************************************************/
  private static void addHeaderLines(ArrayList<String> lines)
    throws Exception
  {
    // The header uses the placeholders unit, assignment, programme, academicYear, level, unitName
    // and name. processLines must be able to resolve every one of them.
    lines.add("<html>"); 
    lines.add("<head>"); 
    lines.add("<title>%%unit%% - Assignment %%assignment%%</title>");

    lines.add("<link rel='stylesheet' type='text/css' href='http://teaching.example/Teaching/styles/styles.css' >");
    lines.add("<link rel='stylesheet' type='text/css' href='http://teaching.example/Teaching/styles/onlineMarking.css' >");
    lines.add("<script src='http://teaching.example/Teaching/scripts/scripts.js'></script>");
    lines.add("<script type='text/javascript' src='http://teaching.example/Teaching/scripts/onlineMarking.js'></script>");

    lines.add("<script>");

    lines.add("var unit = \"%%unit%%\";");

    lines.add("function sendTo(where)"); 
    lines.add("{"); 
    // sendTo appends the unit as a query parameter. It uses "&" when the target has a "?" after
    // its first character, and "?" otherwise.
    lines.add("  if (where.indexOf('?') > 0)"); 
    lines.add("    document.location.href = where + '&unit=' + unit"); 
    lines.add("  else"); 
    lines.add("    document.location.href = where + '?unit=' + unit"); 
    lines.add("}"); 
    lines.add("function sendToNoUnit(where)"); 
    lines.add("{"); 
    lines.add("  document.location.href = where"); 
    lines.add("}"); 
    lines.add("function linkTo(where)"); 
    lines.add("{"); 
    lines.add("  sendTo(where)"); 
    lines.add("}"); 

    lines.add("</script>");

    lines.add("</head>"); 
    lines.add("<body>");
    lines.add("<table align='center' width='100%' border='2' cellspacing='0' cellpadding='0'>"); 
    lines.add("  <tr>"); 
    lines.add("    <td>"); 
    lines.add("      <table align='center' width='100%' border='0' cellspacing='0' cellpadding='0'>"); 
    lines.add("        <tr class='banner'>"); 
    lines.add("          <td width='85%'>"); 
    lines.add("            <table align='left' width='100%' border='0' cellspacing='0' cellpadding='0'>"); 
    lines.add("              <tr>"); 
    lines.add("                <td>"); 
    lines.add("                  <table width='100%' cellspacing='0' cellpadding='0'>"); 
    lines.add("                    <tr>"); 
    lines.add("                      <td class='course'>%%programme%%</td>"); 
    lines.add("                      <td width='10'>&nbsp;</td>"); 
    lines.add("                      <td class='year' style='text-align:right'>Academic Year: %%academicYear%%</td>"); 
    lines.add("                    </tr>"); 
    lines.add("                  </table>"); 
    lines.add("                </td>"); 
    lines.add("              </tr>"); 
    lines.add("              <tr>"); 
    lines.add("                <td>"); 
    lines.add("                  <table width='100%' cellspacing='0' cellpadding='0' border='0'>"); 
    lines.add("                    <tr>"); 
    lines.add("                      <td class='level'>Level: %%level%%</td>");
    lines.add("                      <td>&nbsp;</td>");
    lines.add("                      <td class='headingFiller'>&nbsp;</td>");
    lines.add("                    </tr>");
    lines.add("                    <tr>"); 
    lines.add("                      <td class='unit'>%%unitName%%</td>"); 
    lines.add("                      <td class='unitTitle' width='60%'>Assignment %%assignment%%</td>"); 
    lines.add("                      <td>&nbsp;</td>"); 
    lines.add("                    </tr>"); 
    lines.add("                    <tr>");
    lines.add("                      <td class='tutor'>Sam Tutor</td>"); 
    lines.add("                      <td class='subheading'></td>"); 
    lines.add("                      <td>&nbsp;</td>"); 
    lines.add("                    </tr>"); 
    lines.add("                  </table>"); 
    lines.add("                </td>"); 
    lines.add("              </tr>"); 
    lines.add("            </table>"); 
    lines.add("          </td>"); 
    lines.add("          <td width='15%'><a href='http://www.university.example'><img src='http://teaching.example/Teaching/bulogo.png' border='0'></a></td>"); 
    lines.add("        </tr>")   ; 
    lines.add("      </table>"); 
    lines.add("    </td>");
    lines.add("  </tr>"); 
    lines.add("</table>");   
    // These containers are emitted empty and are filled in the browser by the linked scripts.
    lines.add("<div id='submissionDiv'>"); 
    lines.add("<div id='submissionHeadingDiv'></div>");

    lines.add("<div class='conceptsValidationDiv' id='conceptsValidationDiv'></div>");
  
    lines.add("<script type='text/javascript'>"); 
    // All show flags start false, and the remaining flags are fixed at true in every generated
    // page.
    lines.add("var showConceptsViewerDiv = false"); 
    lines.add("var showConceptsValidationDiv = false"); 
    lines.add("var showFilesViewerDiv = false"); 
    lines.add("var showFilesNoCommentsViewerDiv = false"); 
    lines.add("var showZipValidationDiv = false"); 
    lines.add("var showSelfAssessmentDiv = false"); 
    lines.add("var showSubmissionFormDiv = false"); 
    lines.add("var isZipFileValid = true");
    lines.add("var includeSelfAssessment = true"); 
    lines.add("var isCompiledSubmission = true"); 
    lines.add("</script>");  

    lines.add("<script type='text/javascript'>"); 
    // The student name is placed inside a JavaScript string literal.
    lines.add("var studentName = \"%%name%%\"");
    lines.add("</script>");    
  }


  /******************************************************************************
   * Method to add to lines the text needed for the formatting.                 *
   *                                                                            *
   ******************************************************************************/
  private static void addValidationLines(ArrayList<String> lines)
    throws Exception
  {
    // Every entry array in the zip validation section is emitted empty. buildZipValidationDiv is
    // not defined in the page itself, so it is expected to come from the scripts linked in the
    // header.
    lines.add("<div id='zipValidationDiv'></div>");

    lines.add("<script type='text/javascript'>");  
    lines.add("var okEntries = new Array()");
    lines.add("var validOptionalEntries = new Array()");
    lines.add("var illegalEntryErrors = new Array()");
    lines.add("var missingEntryErrors = new Array()");
    lines.add("buildZipValidationDiv()"); 
    lines.add("</script>"); 
  }
  
  /******************************************************************************
   * Method to add to lines the text needed for the formatting.                 *
   *                                                                            *
   ******************************************************************************/
  private static void addConceptsLines(ArrayList<String> lines)
    throws Exception
  {
    // Each concept gets one tab div. Tabs are numbered from 0, with the index pre-incremented from
    // -1.
    ArrayList<String> concepts = AssignmentManager.getConcepts();
    
    lines.add("<div id='conceptsViewerDiv'>"); 
    lines.add("<div id='conceptsViewerHeadingDiv'></div>");

    int index = -1;

    for (String concept : concepts) { lines.add("<div id='conceptsViewerTabs_" + ++index + "_Div' class='conceptsViewerTab'></div>"); }

    lines.add("</div>");

    lines.add("<script type='text/javascript'>"); 

    lines.add("var conceptsValidationErrors = new Array");

    // The tab count equals the number of concepts, and all tabs sit on a single row.
    lines.add("var conceptsViewerNumberOfTabs = " + concepts.size()); 
    lines.add("var conceptsViewerNumberOfRows = 1"); 

    lines.add("var conceptsViewerTabs = new Array");

    index = -1;

    // This first pass declares every tab object with its heading and an empty lines array. The
    // next pass fills the arrays, so every tab exists before any line is assigned.
    for (String concept : concepts)
    {
      index++;

      lines.add("conceptsViewerTabs[" + index + "] = new Object");
      lines.add("conceptsViewerTabs[" + index + "].heading = \"" + concept + "\"");
      lines.add("conceptsViewerTabs[" + index + "].lines = new Array");
    }

    index = -1;

    for (String concept : concepts)
    {
      index++;
   
      // lines[0] of each tab is always the concept heading.
      lines.add("conceptsViewerTabs[" + index + "].lines[0] = \"Concept: " + concept + "\"");

      // ConceptClaimsManager numbers concepts from 1, so tab 0 requests the claims of concept 1.
      ArrayList<String> conceptClaims = ConceptClaimsManager.getConceptClaims(index + 1); //index starts from zero, conceptclaims from 1

      // Without claims, the tab holds only the heading and a placeholder line at index 1.
      if (conceptClaims.size() == 0) 
      { lines.add("conceptsViewerTabs[" + index + "].lines[1] = \"*** no claims made ***\""); }
      else
      {
        int linesIndex = 0;

        for (String claimString : conceptClaims)
        {
          ConceptClaim conceptClaim = new ConceptClaim(claimString);
        
          // Each claim adds a "File:" line followed by the claimed source lines, numbered on from
          // 1 without gaps. For example, two claims of three lines each fill lines[1] to lines[8].
          lines.add("conceptsViewerTabs[" + index + "].lines[" + ++linesIndex + "] = " + 
            "\"File: " + conceptClaim.getFileAndLineDetails() + "\"");    

          for (String fileLine : FilesManager.getLines(conceptClaim.getFilename(), conceptClaim.getStartLineNumber(), conceptClaim.getEndLineNumber()))
          { lines.add("conceptsViewerTabs[" + index + "].lines[" + ++linesIndex + "] = \"" + fileLine + "\""); }          
        }
      }
    }

    lines.add("buildTabsViewerDiv(conceptsViewerTabs, 'conceptsViewer')");

    lines.add("</script>"); 

    Log.addDebug("Number of concepts: " + concepts.size());
    
  }
  
  /******************************************************************************
   * Method to add to lines the text needed for the formatting.                 *
   *                                                                            *
   ******************************************************************************/
  private static void addFilesLines(ArrayList<String> lines, String filesListString, boolean removeComments, ArrayList<File> sourceFilesToBeOmitted)
    throws Exception
  {
    // The omission report is issued only on the comments-removed pass, so it appears once per run.
    if ((removeComments) && (sourceFilesToBeOmitted.size() > 0))
    {
      String plural = sourceFilesToBeOmitted.size() == 1 ? "" : "s";

      Log.addError("*** Omitting the following file" + plural + " from the index.html file");

      for (File sourceFileToBeOmitted : sourceFilesToBeOmitted) 
      { 
        String path = sourceFileToBeOmitted.getPath().replace("\\", "/");

        // The path is shown from after its first slash, which drops the assignment directory name.
        Log.addError("\t" + path.substring(path.indexOf("/") + 1)); 
      }         
    }


    //only javac, txt and src entries have files to list here (concepts have their own tabs)
    ArrayList<String> parts = new ArrayList<String>();
    // Entries are separated by commas with optional spaces, and only javac, txt and src are kept,
    // in any letter case. For example, "src , concepts,txt" keeps "src" and "txt".
    for (String part : filesListString.split("[ ]*,[ ]*"))
    { if (part.toLowerCase().matches("^(javac|txt|src)$")) { parts.add(part); } }
    // The infix separates the two viewers' ids and variables, for example "filesViewerDiv" and
    // "filesNoCommentsViewerDiv".
    String commentsText = removeComments ? "NoComments" : ""; 
    String noCommentsText = removeComments ? " without comments" : ""; 

    lines.add("<div id='files" + commentsText + "ViewerDiv'>"); 
    lines.add("<div id='files" + commentsText + "ViewerHeadingDiv'></div>");

    // The three passes below must select the same files in the same order, because only counting
    // ties a tab's div, heading and lines together. Any change to file selection has to be made in
    // all three passes.
    int index = -1;

    ArrayList<FileContents> files = null; //file object defined in FilesManager class

    boolean zeroAllowed = true;
    boolean singleEntry = false;

    for (String part : parts)
    {
      zeroAllowed = true;
      singleEntry = false; //by default

      // javac contributes at most one tab, however many error reports exist.
      if (part.toLowerCase().equals("javac"))
      { singleEntry = true; files = FilesManager.getFiles(ERROR_REPORT_PATTERN); }
      
      if (part.toLowerCase().equals("txt"))
      { files = FilesManager.getFiles(TXT_PATTERN); }

      if (part.toLowerCase().equals("src"))
      { 
        // src must yield at least one file, unless some source files were removed as uncompiled.
        zeroAllowed = false;

        files = FilesManager.getFiles(SRC_PATTERN); 

        if (removeFiles(files, sourceFilesToBeOmitted)) { zeroAllowed = true; }             
      } //note - if all the files have been removed because of compilation errors then that is OK

      if (files.size() != 0)
      {
        for (int i = 0; i < files.size(); i++)
        { 
          index++;

          lines.add("<div id='files" + commentsText + "ViewerTabs_" + index + "_Div' class='files" + commentsText + "ViewerTab'></div>");

          if (singleEntry) { break; }
        }
      }
      else if (!zeroAllowed) 
      { throw new Exception("*** No " + part + " files located ***"); }
    }

    lines.add("</div>");

    lines.add("<script type='text/javascript'>"); 

    // The tab count is the last index plus one. For example, two txt files followed by three src
    // files use indexes 0 to 4, giving a count of 5.
    lines.add("var files" + commentsText + "ViewerNumberOfTabs = " + (index + 1));
    lines.add("var files" + commentsText + "ViewerNumberOfRows = 1");
    lines.add("var files" + commentsText + "ViewerTabs = new Array");

    index = -1;

    //count the files and add data to lines arraylist
    for (String part : parts)
    {
      singleEntry = false; //by default

      if (part.toLowerCase().equals("javac"))
      { 
        singleEntry = true; 

        files = FilesManager.getFiles(ERROR_REPORT_PATTERN); 
      }

      if (part.toLowerCase().equals("txt"))
      { files = FilesManager.getFiles(TXT_PATTERN); }

      if (part.toLowerCase().equals("src"))
      { 
        files = FilesManager.getFiles(SRC_PATTERN); 

        removeFiles(files, sourceFilesToBeOmitted);          
      } 

      if (files.size() == 0) { continue; }

      for (int i = 0; i < files.size(); i++) //the tab index runs on across the parts, as in the contents below
      {
        index++;

        String filenameTail = "";
        int slashPosition = files.get(i).getFilename().indexOf("/");

        // The heading is the filename after its first slash. For example,
        // "Programming_Assignment_1/Proj/src/A.java" shows "Proj/src/A.java". A name without a
        // slash is kept whole, because indexOf returns -1.
        filenameTail = files.get(i).getFilename().substring(slashPosition + 1);

        lines.add("files" + commentsText + "ViewerTabs[" + index + "] = new Object");
        lines.add("files" + commentsText + "ViewerTabs[" + index + "].heading = \"" + filenameTail + "\"");
        lines.add("files" + commentsText + "ViewerTabs[" + index + "].lines = new Array");

        // This break keeps the javac headings in step with the single div emitted for javac in the
        // first pass.
        if (singleEntry) //only a single entry for error files
        { break; }
      }
    }


    // The third pass fills the lines arrays. The index restarts here and must step exactly as it
    // did in the second pass.
    index = -1; 

    for (String part : parts)
    {
      if (part.toLowerCase().equals("javac"))
      { 
        files = FilesManager.getFiles(ERROR_REPORT_PATTERN); 

        if (files.size() > 0)
        { 
          // All error reports share the one javac tab. Each report is led by a "File:" line, and
          // line numbers run on across reports.
          index++; 

          int lineNumber = -1; 

          for (int i = 0; i < files.size(); i++)
          {
            int slashPosition = files.get(i).getFilename().indexOf("/"); 

            String filenameTail = files.get(i).getFilename().substring(slashPosition + 1);

            lineNumber++;

            lines.add("files" + commentsText + "ViewerTabs[" + index + "].lines[" + lineNumber + "] = \"File" + noCommentsText + ": " + filenameTail + "\"");

            //add these error reports 
            for (String line : files.get(i).getAllLines())
            { 
              lineNumber++;

              lines.add("files" + commentsText + "ViewerTabs[" + index + "].lines[" + lineNumber + "] = \"" + line + "\"");
            }        
          }
        }
      }
      else //not javac error reports
      {
        if (part.toLowerCase().equals("txt"))
        { files = FilesManager.getFiles(TXT_PATTERN); }

        if (part.toLowerCase().equals("src"))
        { files = FilesManager.getFiles(SRC_PATTERN); removeFiles(files, sourceFilesToBeOmitted); } //omitted from the contents as from the tabs

        if (files.size() == 0) { continue; }

        for (int i = 0; i < files.size(); i++)
        {
          index++;

          String filenameTail = "";
          int slashPosition = files.get(i).getFilename().indexOf("/");

          filenameTail = files.get(i).getFilename().substring(slashPosition + 1);

          // lines[0] is always the "File:" header, even when the file is empty or becomes empty
          // once comments are removed.
          lines.add("files" + commentsText + "ViewerTabs[" + index + "].lines[0] = \"File" + noCommentsText + ": " + filenameTail + "\"");

          int lineNumber = 0;

          ArrayList<String> fileLines = files.get(i).getAllLines(); 

          if ((fileLines == null) || (fileLines.size() == 0)) { continue; }

          if (removeComments) 
          { 
            // Comment stripping applies only in the second viewer, leaving the first viewer
            // showing files as submitted.
            fileLines = FilesManager.removeComments(fileLines);

            if ((fileLines == null) || (fileLines.size() == 0)) { continue; }
          }       


          for (String line : fileLines)
          {
            lineNumber++;

            lines.add("files" + commentsText + "ViewerTabs[" + index + "].lines[" + lineNumber + "] = \"" + line + "\"");
          }
        }
      }
    }

    // The page calls buildTabsViewerDiv from the linked scripts with the filled tab array and the
    // matching viewer name.
    lines.add("buildTabsViewerDiv(files" + commentsText + "ViewerTabs, 'files" + commentsText + "Viewer')");

    lines.add("</script>");
  }
 
  /******************************************************************************
   * Method to remove the files described by sourceFilesToBeOmitted from files  *
   * (if contained in files). Returns true if any files were removed.           *
   ******************************************************************************/
  private static boolean removeFiles(ArrayList<FileContents> files, ArrayList<File> sourceFilesToBeOmitted)
    throws Exception
  {
    // A null list stops the run, and an empty list on either side means nothing is removed.
    if ((files == null) || (sourceFilesToBeOmitted == null)) 
    { throw new Exception("*** Uninitialised argument(s)"); }
    
    if (files.size() == 0) { return false; }
    if (sourceFilesToBeOmitted.size() == 0) { return false; }
    
    int beforeSize = files.size();
    
    if ((files.size() > 0) && (sourceFilesToBeOmitted.size() > 0))
    {
      for (int filesIndex = 0; filesIndex < files.size(); filesIndex++)
      {
        boolean remove = false;

        for (File sourceFileToBeOmitted : sourceFilesToBeOmitted)
        { 
          // Matching is exact string equality between the FileContents name and File.getPath, so
          // both must use the same separators and the same relative form.
          if (files.get(filesIndex).getFilename().equals(sourceFileToBeOmitted.getPath()))
          { 
            remove = true;

            break;
          }
        }

        if (remove)
        {
          files.remove(filesIndex);

          // Removing an element shifts the rest down, so the index steps back to avoid skipping
          // the next file.
          filesIndex--; //the next file has moved into this position
        }
      }
    }

    int afterSize = files.size();
    
    // Returns true only when at least one file was removed.
    return afterSize < beforeSize;
  }

  /******************************************************************************
   * Method to prompt for the single value (the assignment number) required for *
   * the HTML file.                                                             *
   *                                                                            *
   ******************************************************************************/
  private static String getAssignment()
  {
    String assignment = "";

    // The loop repeats until a valid assignment is entered. Each failure prints its message and
    // asks again.
    while (true)
    {
      try
      {
        System.out.print("Enter assignment number (or q to quit) > ");

        assignment = keyboard.nextLine().trim();

        if (assignment.length() == 0) 
        { throw new Exception("*** no assignment supplied - please try again ***"); }
        
        // Entering "q" in any letter case ends the program at once with status 0.
        if (assignment.toLowerCase().equals("q")) { System.exit(0); }
        
        // Only a single digit from 1 to 8 is accepted here; the full directory name is not.
        if (!assignment.matches("^[1-8]$"))
        { throw new Exception("*** assignment must be in the range 1 to 8 - please try again ***"); }

        File assignmentDirectory = new File("Programming_Assignment_" + assignment);

        if (!assignmentDirectory.exists())
        { throw new Exception("*** Cannot locate a directory called: " + assignmentDirectory.getName() + " ***"); }

        if (!assignmentDirectory.isDirectory())
        { throw new Exception("*** " + assignmentDirectory.getName() + " is not a directory ***"); }

        break;
      }
      catch (Exception exception)
      { System.out.println(exception.getMessage()); }
    }

    return assignment;
  }

  /******************************************************************************
   * Method to parse the filesListString with entries delimited by commas to    *
   * return a file types ArrayList, or throw an exception if any of the         *
   * entries in filesListString are not recognised (e.g. "scr" rather than      *
   * "src").                                                                    *   
   *                                                                            *
   ******************************************************************************/
  private static ArrayList<String> getFilesList(String filesListString)
    throws Exception
  {
    ArrayList<String> filesList = new ArrayList<String>();
    
    // The list is split on plain commas, and each entry is lowercased and trimmed, with empty
    // entries skipped. For example, "SRC, src,,txt" gives "src" and "txt".
    for (String string : filesListString.split(","))
    {
      string = string.toLowerCase().trim();
      
      if (string.length() == 0) { continue; }
      
      // The first unrecognised entry stops parsing and is named in the message.
      if (!string.matches("^(src|source|compile|txt|concepts)$"))
      { throw new Exception("*** Ill-formed files list (" + string + ") not recognised"); }
      
      //don't duplicate entries
      boolean found = false;
      
      // Duplicates are kept once, in the order they first appear.
      for (String item : filesList)
      { 
        if (item.equals(string)) 
        { 
          found = true;
          
          break; 
        }
      }
      
      if (!found) { filesList.add(string); }
    }
    
    // A string made only of commas or spaces leaves the list empty and is rejected.
    if (filesList.size() == 0) { throw new Exception("*** Problem: no files in list - please contact the unit leader ***"); }
    
    return filesList;
  }
  
  /******************************************************************************
   * Method to convert a list of file types (such as "src" for java source      *
   * code files) into the corresponding filename patterns using regular         *
   * expressions.                                                               *
   *                                                                            *
   ******************************************************************************/
  private static ArrayList<String> getFilenamePatterns(ArrayList<String> filesList)
    throws Exception
  {
    if (filesList == null || filesList.size() == 0) { throw new Exception("*** argument not initialised"); }
    // assignmentDirectoryString must be set before this is called, since every pattern starts with
    // it.
    if (assignmentDirectoryString == null || assignmentDirectoryString.length() == 0) { throw new Exception("*** assignment directory string not initialised"); }
    
    ArrayList<String> patterns = new ArrayList<String>();
    
    ArrayList<String> problems = new ArrayList<String>();
    
    for (String fileType : filesList)
    {
      // src and source share one pattern. For example, with "Programming_Assignment_2" it is
      // "^Programming_Assignment_2/[A-Za-z0-9_]+/src/.+\.java$".
      if (fileType.equalsIgnoreCase("src") || fileType.equalsIgnoreCase("source")) 
      { patterns.add("^" + assignmentDirectoryString + "/[A-Za-z0-9_]+/src/.+\\." + "java" + "$"); }
      else if (fileType.equalsIgnoreCase("concepts"))
      { patterns.add("^" + assignmentDirectoryString + "/" + "concepts\\.txt" + "$"); }
      else if (fileType.equalsIgnoreCase("compile"))
      { patterns.add("^" + assignmentDirectoryString + "/[A-Za-z0-9_]+/" + "javac\\-errors" + "\\.txt$"); }
      else { problems.add(fileType); }
    }
    
    // All unhandled types are collected first and reported together in one exception.
    if (problems.size() > 0)
    {
      String plural = problems.size() == 1 ? "" : "s";
      
      throw new Exception("*** Problem" + plural + " with filenames requested: " + Utilities.join(problems, ", "));
    }
    
    return patterns;
  }
  
  /******************************************************************************
   * Method to output the file name patterns that will be used to identify the  *
   * files to be placed in the index.html file.                                 *
   *                                                                            *
   ******************************************************************************/
  private static void showFilenamePatterns(ArrayList<String> patterns)
    throws Exception
  {
    // The patterns are only written to the debug log, one per line, each in brackets.
    if (patterns == null) { throw new Exception("*** argument not initialised"); }
    
    if (patterns.size() == 0) { Log.addDebug("No file name patterns identified"); }
    else
    {
      Log.addDebug("File name patterns");
      
      for (String pattern : patterns) { Log.addDebug("\t(" + pattern + ")"); }
    }
  }
  
  /******************************************************************************
   * Method to output the concept claim errors that have been found.            *
   *                                                                            *
   ******************************************************************************/
  private static void showConceptClaimErrors(ArrayList<String> errors)
    throws Exception
  {
    if (errors == null) { throw new Exception("*** argument not initialised"); }
    
    if (errors.size() == 0) { Log.addDebug("No concept claims errors identified"); }
    else
    {
      // Concept claim errors are logged at error level, each in brackets under a single heading
      // line.
      Log.addError("Concept claim errors");
      
      for (String error : errors) { Log.addError("\t(" + error + ")"); }
    }
  }
}
