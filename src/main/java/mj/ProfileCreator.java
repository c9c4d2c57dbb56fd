package mj;

import java.io.File;
import java.io.PrintStream;

/**
 * Writes a shell function, addLibraries, with one CLASSPATH export for each .jar found under a
 * directory tree.
 */
public class ProfileCreator
{
  // Main method to start the program
  public static void main(String[] argStrings) throws Exception
  {
    // Any failure, such as a missing directory or an unwritable output file, is reported instead
    // of being thrown.
    try
    {
      // Define the required command-line arguments
      String[] requiredArguments =
      {
        "libraries_directory"
      }; // requiredArguments

      // Define the optional arguments
      String[] optionalArguments =
      {
        "output_filename"
      }; // optionalArguments

      // Process the program's arguments
      ArgumentsManager.initialise(argStrings, requiredArguments, optionalArguments);

      // Get the required values
      File librariesDirectory = FileUtilities.checkDirectoryExists(ArgumentsManager.get(requiredArguments[0]));

      // Get the optional values
      String outputFilename = ArgumentsManager.get(optionalArguments[0], "");

      // Initialise the output stream to use
      PrintStream out = (outputFilename.length() == 0 ? System.out : new PrintStream(outputFilename));

      // Generate the prologue
      out.println("function addLibraries()");
      out.println("{");

      // Process the libraries directory and its subdirectories
      processDirectory(librariesDirectory, out, librariesDirectory.getPath().length() + 1);

      // Generate the epilogue
      out.println("};");

      // Check to see if an output file is being used
      if (out != System.out)
      {
        // Close the file
        out.close();
      } // if
    } // try
    catch(Exception exception)
    {
      // Report the exception
      Utilities.reportException(exception);
    } // catch
  } // method main

  // Outputs a line for each library in the directory and its subdirectories
  private static void processDirectory(File directory, PrintStream out, int baseLength) throws Exception
  {
    // Validate the arguments and initialise the variables
    // if the directory is uninitialised
    // or the directory does not exist
    // or the directory is not a directory file
    // or the output stream to use is uninitialised
    // or the base length to use is negative
    if ( (directory == null)
      || (!directory.exists())
      || (!directory.isDirectory())
      || (out == null)
      || (baseLength < 0) )
    {
      // throw an exception
      throw new Exception("*** Uninitialised argument(s)");
    } // if

    // Get the next set of files
    File[] entries = directory.listFiles();

    // Check to see if it is empty
    if ( (entries == null)
      || (entries.length == 0) )
    {
      // Do not process
      return;
    } // if

    // Loop over the entries
    for (File entry : entries)
    {
      // Check to see if the entry is a directory
      if (entry.isDirectory())
      {
        // Process the subdirectory
        processDirectory(entry, out, baseLength);
      } // if

      // Otherwise, check to see if the file is not hidden and is a jar file
      else if (!entry.getName().startsWith(".")
            && (entry.getName().toLowerCase().endsWith(".jar")))
      {
        // Output the line to add this library
        out.println("\texport CLASSPATH=$CLASSPATH:$LIBRARIES_HOME/" + (entry.getPath().substring(baseLength)) + ";");
      } // else if
    } // for
  } // processDirectory
} // class
