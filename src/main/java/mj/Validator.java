/*
 * Checks an assignment submission, given as either a directory or a zip/jar file, against the
 * expected file layout and reports the outcome through Log. main wraps mainProcess, which reads
 * the arguments, confirms the source exists and reads a patterns file from the unit's URL to
 * decide whether a concepts file is needed. It then turns the files list into filename regexes,
 * loads the entries through FilesManager and hands them to validate. validate matches
 * root-directory files and each subdirectory's entries against PatternEntry lists from
 * AssignmentManager, collecting outcomes in static lists that listValidationResults turns into log
 * lines. All state is static and shared between calls, and validate resets the error, missing and
 * extra lists and the note flags at its start.
 */
package mj;

import java.io.File;
import java.util.ArrayList;
import java.util.Scanner;

public class Validator
{

/**
 * Prefixes recognised at the start of a pattern's formatted messages; processFormattedMessages
 * strips the prefix and files the rest in the matching list.
 */
public static final String VALID="Valid:", ERROR="Error:", MISSING="Missing:", EXTRA="Extra:", CASE="Case:";
/**
 * Outcome lists filled during validation, each holding message text without its prefix, and turned
 * into log lines by listValidationResults.
 */
private static ArrayList<String> validationValidEntries=new ArrayList<>(), validationErrors=new ArrayList<>(),
    validationMissingItems=new ArrayList<>(), validationExtraItems=new ArrayList<>(),
    validationCaseItems=new ArrayList<>();
/**
 * Notes attached to results on demand: a formatted message containing the marker %N% causes note N
 * to be shown.
 */
private static final String[] validationNotes={"When renaming source files, remember to also change the name of"+
    " the class inside the file, and recompile (build) the application to check that you made the right changes."};
/**
 * One flag per note, parallel to validationNotes; validate recreates it with
 * validationNotes.length entries, all false.
 */
private static boolean[] validationNotesToDisplay={false};
/**
 * Index of the renaming note in validationNotes, so messages carrying %0% trigger it.
 */
public static final int RECOMPILE_NOTE_NUMBER=0;

private static Scanner keyboard=new Scanner(System.in);
/**
 * assignmentDirectoryString is set by mainProcess before getFilenamePatterns, which throws if it
 * is still null or empty.
 */
private static String assignmentDirectoryString=null, assignmentString=null;
private static boolean errorsFound=false;
/**
 * Assigned only on the zip path of mainProcess, so getZipFile returns null until a zip file has
 * been processed.
 */
private static File zipFile=null;
/**
 * Reset to false by mainProcess; main lists errors only while it is false.
 */
private static boolean errorsListed=false;
/**
 * Format handed to Log when listing; mainProcess resets it to "js" and then takes the outputFormat
 * argument.
 */
private static String outputFormat="js";

public static File getZipFile() throws Exception
{
    return(zipFile);
}

/**
 * Log.initialise runs first because every later step writes to the log. Any exception from
 * mainProcess, including one it saved and rethrew, is recorded in the log instead of ending the
 * program, and the listing below still runs.
 */
public static void main(String[] argStrings) throws Exception
{
    try
    {
        Log.initialise();
        mainProcess(argStrings);
    }
    catch (Exception exception)
    {
        Log.addException(exception);
    }
    // Errors are listed only when some were logged and not already listed. Otherwise the log's
    // information, error and OK lines are listed.
    if (!errorsListed && Log.getNumberOfErrors()>0)
        Log.listErrors(outputFormat);
    else
        Log.list(outputFormat); // each line once, in the format asked for
}

public static void mainProcess(String[] argStrings) throws Exception
{
    Exception validatorException=null; // Used to save an Exception object to rethrow after everything else
    Log.addDebug("Validator start");
    // Both are reset on every run so values from an earlier call do not carry over.
    errorsListed=false;
    outputFormat="js";
    try
    {
        // No argument is required, so each one falls back to the default given in its get call.
        String[] requiredArguments={};
        String[] optionalArguments={"assignment", "unit", "url", "filesList", "outputFormat", "zipFilename"};
        ArgumentsManager.initialise(argStrings, requiredArguments, optionalArguments);
        // With the default empty assignment in directory mode, the source becomes
        // "Programming_Assignment_", the replaceAll leaves "" unchanged and the range check below
        // throws.
        String assignmentString=ArgumentsManager.get(optionalArguments[0], ""),
            unitString=ArgumentsManager.get(optionalArguments[1], "SSF-C-Programming1"),
            urlString=ArgumentsManager.get(optionalArguments[2], "http://courses.example/Teaching"),
            filesListString=ArgumentsManager.get(optionalArguments[3], "concepts,src");
        outputFormat=ArgumentsManager.get(optionalArguments[4], "js");
        String zipFilename=ArgumentsManager.get(optionalArguments[5], ""), source="", sourceString="", suffix="";
        // A non-empty zipFilename selects zip mode; otherwise the assignment argument names a
        // directory.
        boolean areWeParsingAZipFile=zipFilename.length()>0;
        if (!areWeParsingAZipFile) // We're parsing a directory
        {
            source="Directory";
            // A path ending in Programming_Assignment_N is checked where it is, a number as ./Programming_Assignment_N
            sourceString=assignmentString.matches("^.*Programming_Assignment_[1-8]$") ? assignmentString : "Programming_Assignment_"+assignmentString;
            // Reduces a full path to its digit, e.g. "work/Programming_Assignment_3" becomes "3";
            // a bare "3" is left as it is.
            assignmentString=assignmentString.replaceAll("^.*Programming_Assignment_([1-8])$", "$1");
            Log.addDebug("Parsing directory: "+sourceString);
            // Values such as "0", "9" or "12" fail here. The zip path skips this check and uses
            // the argument as given.
            if (!assignmentString.matches("^[1-8]$"))
                throw new Exception("*** Ill-formed assignment ("+assignmentString
                    +") - must be in the range 1 to 8 inclusive ***");
            File assignmentDirectory=new File(sourceString);
            if (!assignmentDirectory.exists())
                throw new Exception("*** Cannot locate "+assignmentDirectory.getName());
            if (!assignmentDirectory.isDirectory())
                throw new Exception("*** "+assignmentDirectory.getName()+" is not a directory");
        }
        else // We're parsing a zip file
        {
            source="Zip/jar file";
            sourceString=zipFilename;
            // The suffix is used only in the final OK message, naming the assignment when the
            // source is a file.
            suffix=" for assignment "+assignmentString;
            Log.addDebug("Parsing zip file: "+zipFilename);
            zipFile=new File(zipFilename);
            if (!zipFile.exists())
                throw new Exception("*** Zip file ("+zipFilename+") not found ***");
            if (!zipFile.isFile())
                throw new Exception("*** File name argument ("+zipFilename+") is a directory ***");
        }
        boolean conceptsRequired=false;
        // conceptsRequired depends on a line in the patterns.txt at url for the unit starting with
        // "concepts.txt". This is separate from the "concepts" entry in filesList.
        String[] patterns=TextFile.readLines(urlString+"/readfile.php?dir="
            +unitString+"/Assignments/"+assignmentString+"&filename=patterns.txt");
        for (String pattern: patterns)
            if (pattern.trim().matches("^concepts.txt.*$"))
                conceptsRequired=true;
        Log.addDebug("Assignment ("+assignmentString+")");
        Log.addDebug("URL ("+urlString+")");
        Log.addDebug("Files list ("+filesListString+")");
        Log.addDebug("Concepts required ("+conceptsRequired+")");
        ArrayList<String> filesList=getFilesList(filesListString);
        boolean isConceptsFileRequired=false, areCompileErrorsFilesRequired=false;
        for (String fileListEntry: filesList)
        {
            if (fileListEntry.equals("concepts"))
                isConceptsFileRequired=true;
            if (fileListEntry.equals("compile"))
                areCompileErrorsFilesRequired=true;
        }
        // Built from the assignment string, which in zip mode has not been range-checked;
        // getFilenamePatterns needs it set before it is called.
        assignmentDirectoryString="Programming_Assignment_"+assignmentString;
        Log.addDebug("Assignment directory string: "+assignmentDirectoryString);
        ArrayList<String> filenamePatterns=getFilenamePatterns(filesList);
        showFilenamePatterns(filenamePatterns);
        if (filenamePatterns.size()==0)
            throw new Exception("*** No file name patterns requested");
        if (!areWeParsingAZipFile)
        {
            File directory=new File(sourceString);
            if (!directory.exists())
                throw new Exception("*** Cannot locate directory ("+directory+") ***");
            if (!directory.isDirectory())
                throw new Exception("*** ("+directory+") is not a directory ***");
            // FilesManager is initialised with the directory or the zip file, and must be before
            // the listings and getFiles calls that follow.
            FilesManager.initialise(directory, filenamePatterns);
        }
        else
        {
            File zipFile=new File(zipFilename);
            if (!zipFile.exists())
                throw new Exception("*** Cannot locate zip/jar file ("+zipFilename+") ***");
            if (!zipFile.isFile())
                throw new Exception("*** ("+zipFilename+") is not a file ***");
            FilesManager.initialise(zipFile, filenamePatterns);
        }
        // These calls only write listings of what FilesManager found; they do not change the
        // entries.
        FilesManager.listAllFiles();
        for (String pattern: filenamePatterns)
            FilesManager.listFiles(pattern);
        FilesManager.showSubdirectories();
        FileContents conceptsContents=null;
        // Requirement comes from patterns.txt, not from the files list. The file is looked up by
        // its exact path, the first match is read and an empty file stops the run.
        if (conceptsRequired)
        {
            ArrayList<FileContents> fileContents=FilesManager.getFiles(assignmentDirectoryString+"/concepts.txt");
            if (fileContents.size()==0)
                throw new Exception("*** Cannot locate concepts.txt file in "+assignmentDirectoryString+" ***");
            conceptsContents=fileContents.get(0);
            conceptsContents.read();
            if (conceptsContents.getLength()==0)
                throw new Exception("*** The concepts file is empty ***");
        }
        // AssignmentManager must be initialised before its pattern getters are called.
        AssignmentManager.initialise(unitString, assignmentString, urlString, conceptsRequired);
        validate(FilesManager.getFiles(), AssignmentManager.getRootDirectoryPatterns(),
            AssignmentManager.getSubdirectoryPatterns(), conceptsContents);
        // The OK line is added only when the log holds no errors at all, including any logged
        // earlier in the run.
        if (Log.getNumberOfErrors()==0)
            Log.addOK(source+" ("+sourceString+") is valid"+suffix);
    }
    catch (Exception exception)
    {
        // Saved rather than rethrown at once so errorsFound and the end debug line are still
        // recorded.
        validatorException=exception;    
    }
    errorsFound=Log.getNumberOfErrors()>0;
    Log.addDebug("Validator end");
    if (validatorException!=null)
        throw(validatorException);
}

/**
 * Reflects the most recent mainProcess run; false if none has run.
 */
public static boolean hasErrors()
{
    return(errorsFound);
}

/**
 * Splits on commas, lower-cases and trims each item, skips blanks, rejects unknown words and drops
 * repeats while keeping the first order. For example " SRC,concepts,,src" gives [src, concepts];
 * an all-blank string throws.
 */
private static ArrayList<String> getFilesList(String filesListString) throws Exception
{
    ArrayList<String> filesList=new ArrayList<>();
    for (String string: filesListString.split(","))
    {
        string=string.toLowerCase().trim();
        if (string.length()!=0)
        {
            if (!string.matches("^(src|source|compile|txt|concepts)$"))
                throw new Exception("*** Ill-formed files list ("+string+") not recognised");
            boolean found=false;
            for (String item: filesList)
                if (item.equals(string))
                    found=true;
            if (!found)
                filesList.add(string);
        }
    }
    if (filesList.size()==0)
        throw new Exception("*** Problem: no files in list - please contact the unit leader ***");
    return(filesList);
}

/**
 * Maps each file type to a regex rooted at the assignment directory. With assignment 3, "src"
 * gives a regex that matches Programming_Assignment_3/Hello/src/Hello.java. "src" and "source"
 * yield the same regex, and "txt", though accepted by getFilesList, has no pattern and is reported
 * as a problem.
 */
private static ArrayList<String> getFilenamePatterns(ArrayList<String> filesList) throws Exception
{
    if (filesList==null || filesList.size()==0)
        throw new Exception("*** argument not initialised");
    if (assignmentDirectoryString==null || assignmentDirectoryString.length()==0)
        throw new Exception("*** assignment directory string not initialised");
    ArrayList<String> patterns=new ArrayList<>(), problems=new ArrayList<>();
    for (String fileType: filesList)
    {
        if (fileType.equalsIgnoreCase("src") || fileType.equalsIgnoreCase("source"))
            patterns.add("^"+assignmentDirectoryString+"/[A-Za-z0-9_]+/src/.+\\."+"java"
                +"$");
        else
        if (fileType.equalsIgnoreCase("concepts"))
            patterns.add("^"+assignmentDirectoryString+"/concepts\\.txt$");
        else
        if (fileType.equalsIgnoreCase("compile"))
            patterns.add("^"+assignmentDirectoryString+"/[A-Za-z0-9_]+/javac\\-errors\\.txt$");
        else
            problems.add(fileType);
    }
    if (problems.size()>0)
    {
        // One problem gives "Problem", two or more give "Problems".
        String plural=problems.size()==1 ? "" : "s";
        throw new Exception("*** Problem"+plural+" with filenames requested: "+Utilities.join(problems, ", "));
    }
    return(patterns);
}

private static void showFilenamePatterns(ArrayList<String> patterns) throws Exception
{
    if (patterns==null)
        throw new Exception("*** argument not initialised");
    if (patterns.size()==0)
        Log.addDebug("No file name patterns identified");
    else
    {
        Log.addDebug("File name patterns");
        for (String pattern: patterns)
            Log.addDebug("\t("+pattern+")");
    }
}

private static void showConceptClaimErrors(ArrayList<String> errors) throws Exception
{
    if (errors==null)
        throw new Exception("*** argument not initialised");
    if (errors.size()==0)
        Log.addOK("No concept claims errors identified");
    else
    {
        Log.addError("Concept claim errors");
        for (String error: errors)
            Log.addError("\t("+error+")");
    }
}

// The entries ArrayList contains one FileContents-based object for each directory and file being parsed.

public static void validate(ArrayList<FileContents> entries, ArrayList<PatternEntry> rootDirectoryPatterns,
  ArrayList<PatternEntry> subdirectoryPatterns, FileContents conceptsContents) throws Exception
{
    // Entries must be non-empty; either pattern list may be empty on its own, but not both
    // together.
    if (entries==null || entries.size()==0)
        throw new Exception("*** entries argument passed to Validator.validate is null or empty ***");
    if (rootDirectoryPatterns==null || subdirectoryPatterns==null
      || rootDirectoryPatterns.size()+subdirectoryPatterns.size()==0)
        throw new Exception("*** No file name patterns available for validation ***");
    validationErrors=new ArrayList<>();
    validationMissingItems=new ArrayList<>();
    validationExtraItems=new ArrayList<>();
    validationNotesToDisplay=new boolean[validationNotes.length];
    for (int index=0; index<validationNotes.length; index++)
        validationNotesToDisplay[index]=false;
    // First, get assignment directory path from an entry
    String prefix="";
    // The prefix is the first path segment of the first entry, so that entry must be the top
    // directory. For example "Programming_Assignment_3/" gives the prefix
    // "Programming_Assignment_3/", and any later entry outside it throws.
    for (FileContents entry: entries)
    {
        if (prefix.length()==0) // For first entry, which is the directory path
        {
            String[] parts=entry.getName().split("/"); // Must split using "/" not File.separator
            prefix=parts[0]+"/";
        }
        else
        if (!entry.getName().startsWith(prefix)) // Check all other entries start with this prefix
            throw new Exception("*** Illegal entry ("+entry.getName()+") in contents - must start with "+prefix+" ***");
    }
    // Now process root directory
    ArrayList<FileContents> rootDirectoryFiles=getRootDirectoryFilenames(entries, prefix.length());
    // A supplied concepts file is passed on as the concepts-required flag.
    validateRootDirectory(rootDirectoryFiles, rootDirectoryPatterns, prefix, conceptsContents!=null);
    // Now process subdirectories
    ArrayList<String> subdirectories=getSubdirectories(entries, prefix.length());
	// An empty subdirectory list is an error only when AssignmentManager's
	// getNumberOfSubdirectories returns a non-empty collection.
	if (subdirectories.size()==0)
	{
		if (AssignmentManager.getNumberOfSubdirectories().size()>0)
            validationErrors.add("No subdirectories in "+prefix);
	}
	else // There are one or more subdirectories to process
		validateSubdirectories(subdirectories, entries, subdirectoryPatterns, prefix);
    
    // Process concept claims, if a concepts file was supplied
    if (conceptsContents!=null)
    {
        // Claim parsing errors join the validation errors, and the number of valid claims is added
        // as a single valid entry.
        ConceptClaimsManager.initialise(conceptsContents.getLines());
        if (ConceptClaimsManager.hasErrors())
        {
            for (String error: ConceptClaimsManager.getErrors())
                validationErrors.add(error);
        }
        if (ConceptClaimsManager.hasConceptClaims())
            validationValidEntries.add("Valid concept claims: "+ConceptClaimsManager.getConceptClaims().size());
    }
    
    // All validation done, so produce results
    listValidationResults();
}

/**
 * Both %dir% and %subdir% become the same directory. Each %N% marker is removed, and a change in
 * length sets note N's flag. For example "Case:%0%Foo.java" sets flag 0 and adds "Foo.java" to the
 * case list. Markers are removed before the prefix test, and messages with VALID or no known
 * prefix are dropped.
 */
private static void processFormattedMessages(ArrayList<String> formattedMessages, String dir)
{
    for (String message: formattedMessages)
    {
        if (message.length()==0) // Ignore empty messages
            continue;
        message=message.replace("%dir%", dir);
        message=message.replace("%subdir%", dir);
        for (int index=0; index<validationNotes.length; index++)
        {
            int originalLength=message.length();
            message=message.replace("%"+index+"%", "");
            if (message.length()!=originalLength)
                validationNotesToDisplay[index]=true;
        }
        if (message.startsWith(VALID))
        {
            // Valid messages need no further action
        }
        if (message.startsWith(ERROR))
            validationErrors.add(message.substring(ERROR.length()).trim());
        if (message.startsWith(MISSING))
            validationMissingItems.add(message.substring(MISSING.length()).trim());
        if (message.startsWith(EXTRA))
            validationExtraItems.add(message.substring(EXTRA.length()).trim());
        if (message.startsWith(CASE))
            validationCaseItems.add(message.substring(CASE.length()).trim());
    }        
}

/**
 * Valid entries and notes go to debug only, while all other lists become errors. Extra and case
 * items ending in "/" are called directories, and all others are called files.
 */
public static void listValidationResults() throws Exception
{
    for (String message: validationValidEntries)
        Log.addDebug("Valid entry: "+message);
    for (String message: validationErrors)
        Log.addError(message);
    for (String message: validationMissingItems)
        Log.addError("*** Required item is missing: "+message);
    for (String message: validationExtraItems)
        Log.addError("*** "+(message.endsWith("/") ? "Directory" : "File")+" ("+message+") must be deleted");
    for (String message: validationCaseItems)
        Log.addError("*** "+(message.endsWith("/") ? "Directory" : "File")+" ("+message+") must be renamed");
    for (int index=0; index<validationNotesToDisplay.length; index++)
        if (validationNotesToDisplay[index])
            Log.addDebug("Note: "+validationNotes[index]);
}

/**
 * Each pattern's initialise is called before any matching. Each root file, relative to the prefix,
 * must match exactly one pattern and must not be empty unless it is a directory. A file matching
 * no pattern is listed as extra. Afterwards every pattern's formatted messages are processed with
 * the directory name stripped of its trailing slash.
 */
private static void validateRootDirectory(ArrayList<FileContents> rootDirectoryFiles,
  ArrayList<PatternEntry> rootDirectoryPatterns, String prefix, boolean conceptsRequired) throws Exception
{
    if (rootDirectoryPatterns==null)
        throw new Exception("*** root directory patterns not initialised ***");
    for (PatternEntry pattern: rootDirectoryPatterns)
        pattern.initialise();
    for (FileContents entry: rootDirectoryFiles)
    {
        boolean isValid=true, matched=false;
        String filename=entry.getName().substring(prefix.length());
        for (PatternEntry pattern: rootDirectoryPatterns)
        {
            if (pattern.matches(filename))
            {
                // A second match adds an error, but matched stays true, so a file matching three
                // patterns adds two errors.
                if (matched)
                {
                    isValid=false;
                    validationErrors.add("File ("+prefix+filename+") matches more than one file name pattern");
                }
                matched=true;
                if (!entry.isDirectory()) // Only files are checked for being empty
                    if (entry.isEmpty())
                    {
                        isValid=false;
                        validationErrors.add(prefix+filename+" is empty");
                    }
            }
        }
        if (!matched)
            validationExtraItems.add(prefix+filename);
        // For studentDetails.txt the result of its own check replaces isValid, whatever the
        // earlier checks set.
        if (entry.getName().endsWith("/studentDetails.txt"))
            isValid=validateStudentDetails(entry, prefix, filename);
        if (isValid)
            validationValidEntries.add(prefix+filename);
    }
    if (prefix.endsWith("/"))
        prefix=prefix.substring(0, prefix.length()-1);
    for (PatternEntry pattern: rootDirectoryPatterns)
        processFormattedMessages(pattern.getFormattedMessages(), prefix);
}

/**
 * Joins the trimmed non-blank lines with single spaces, then splits on non-word characters and
 * looks for a token made of one lower-case letter and six or seven digits. For example "ID:
 * a123456" yields the token "a123456" and passes. Blank content or no such token adds an error and
 * returns false.
 */
private static boolean validateStudentDetails(FileContents file, String prefix, String filename) throws Exception
{
    if (file==null)
        throw new Exception("*** Uninitialised argument");
    String[] lines=file.getLines();
    String contents="";
    if (lines!=null && lines.length>0)
    {
        String separator="";
        for (String line: lines)
        {
            if (line.trim().length()>0)
            {
                contents+=separator+line.trim();
                separator=" ";
            }
        }
    }
    if (contents.length()==0)
    {
        validationErrors.add("File ("+prefix+filename+") does not contain any actual text");
        return(false);
    }
    String[] parts=contents.split("\\W");
    String id="";
    for (String part: parts)
    {
        if (part.matches("^[a-z][0-9]{6,7}$"))
        {
            id=part;
            break;
        }
    }
    if (id.length()==0)
    {
        validationErrors.add("File ("+prefix+filename+") does not contain a valid student ID");
        return(false);        
    }
    return(true);
}

/**
 * A subdirectory's entries are those under prefix+subdirectory+"/", leaving out the entry for the
 * subdirectory itself.
 */
private static void validateSubdirectories(ArrayList<String> subdirectories, ArrayList<FileContents> entries,
  ArrayList<PatternEntry> subdirectoryPatterns, String prefix) throws Exception
{
    if (subdirectoryPatterns==null)
        throw new Exception("*** subdirectory patterns not initialised ***");
    for (String subdirectory: subdirectories)
    {
        ArrayList<FileContents> subdirectoryEntries=new ArrayList<>();
        for (FileContents entry: entries)
            if (entry.getName().startsWith(prefix+subdirectory+"/") && !entry.getName().equals(prefix+subdirectory+"/"))
                subdirectoryEntries.add(entry);
        validateSubdirectory(subdirectoryEntries, subdirectoryPatterns, prefix, subdirectory);
    }
}

private static void validateSubdirectory(ArrayList<FileContents> entries, ArrayList<PatternEntry> subdirectoryPatterns,
  String prefix, String subdirectory)
{
    for (PatternEntry pattern: subdirectoryPatterns)
        pattern.initialise();
    for (FileContents entry: entries)
    {
        // Strips the prefix, the subdirectory and its slash, e.g.
        // "Programming_Assignment_3/Hello/src/A.java" in "Hello" gives "src/A.java".
        String name=entry.getName().substring((prefix+subdirectory).length()+1);
        boolean isValid=true, matched=false;
        for (PatternEntry pattern: subdirectoryPatterns)
        {
            if (pattern.matches(name))
            {
                if (matched)
                {
                    isValid=false;
                    validationErrors.add(name+" in "+prefix+subdirectory+" matches more than one pattern");
                }
                if (!entry.isDirectory()) // Only files are checked for being empty
                    if (entry.isEmpty())
                    {
                        isValid=false;
                        validationErrors.add(name+" in "+subdirectory+" is empty - empty files not permitted");
                    }
                matched=true;
            }
        }
        // Extra items keep the full entry name plus its location, while valid entries are recorded
        // relative to the prefix, e.g. "Hello/src/A.java".
        if (!matched)
            validationExtraItems.add(entry.getName()+" in "+prefix+subdirectory);
        if (isValid)
            validationValidEntries.add(entry.getName().substring(prefix.length()));
    }
    // Patterns are initialised per subdirectory, so their formatted messages here describe this
    // subdirectory alone.
    String directory=prefix+subdirectory;
    if (directory.endsWith("/"))
        directory=directory.substring(0, directory.length()-1);
    for (PatternEntry pattern: subdirectoryPatterns)
        processFormattedMessages(pattern.getFormattedMessages(), directory);
}

/**
 * Keeps entries whose path after the prefix is a single non-empty segment without a trailing
 * slash. "studentDetails.txt" is kept, while "Hello/" and "Hello/src/A.java" are not.
 */
private static ArrayList<FileContents> getRootDirectoryFilenames(ArrayList<FileContents> entries, int prefixLength)
  throws Exception
{
    ArrayList<FileContents> rootDirectoryFiles=new ArrayList<>();
    for (FileContents entry: entries)
    {
        String root=entry.getName().substring(prefixLength);
        // split drops trailing empty strings, so "Hello/" also splits into one part; the endsWith
        // test is what excludes directories.
        if (root.length()>0 && root.split("/").length==1 && !root.endsWith("/"))
            rootDirectoryFiles.add(entry);
    }
    return(rootDirectoryFiles);
}

// note - returns a simple ArrayList<String>
private static ArrayList<String> getSubdirectories(ArrayList<FileContents> entries, int prefixLength)
  throws Exception
{
    // Picks zero-length entries whose path after the prefix is one segment ending in "/", e.g.
    // "Hello/", and returns the name without the slash, "Hello".
    ArrayList<String> subdirectories=new ArrayList<>();
    for (FileContents entry: entries)
    {
        String root=entry.getName().substring(prefixLength);
        if (root.length()>0 && root.split("/").length==1 && root.endsWith("/") && entry.getLength()==0)
            subdirectories.add(root.substring(0, root.length()-1));
    }
    return(subdirectories);
}

}
