package mj;

import java.io.File;
import java.io.PrintStream;

/**
* A class used to build a new library (and associated directory/file structure).
* Always built in the current directory.
*/
public class LibraryBuilder {

  // Class variables

  private static String directoryName                       = "MyLibrary";
  /**
   * This is kept in step with directoryName. The trailing "/" lets subdirectory and file names be
   * appended directly.
   */
  private static String rootDirectoryName                   = "MyLibrary/";
  private static String myJavaLibrariesEnvironmentVariableName = ""; // uppercase version of Environment.getLibrariesVariableName(), with "."s replaced by _s

  /**
  * Main method
  * @param  argStrings  array of parameters. The first parameter is taken as the name of the library to be created.
  * If not provided, an error message is displayed. New library created in a directory having the same name, in the current directory.
  * Library directories are:
  *
  * <ul>
  * <li>Root directory <libraryName>
  * <li>Java source directory <libraryName>/src
  * <li>Compiled file directory <libraryName>/classes
  * </ul>
  */

  public static void main(String[] argStrings) {
    try {
      // For example, "my.libs" becomes "MY_LIBS", which the batch file uses as %MY_LIBS%.
      myJavaLibrariesEnvironmentVariableName = Environment.getLibrariesVariableName();
      myJavaLibrariesEnvironmentVariableName = myJavaLibrariesEnvironmentVariableName.toUpperCase().replace(".", "_");
      String myJavaProjectsEnvironmentVariableName = Environment.getProjectsVariableName().toUpperCase().replace(".", "_");

      // This check runs before the argument checks, so running from the wrong directory is
      // reported first.
      if (!Environment.isCWDaProjectsSubdirectory()) {
        throw new Exception("You can only execute this command when you are 'in' your Java Projects directory. To change to that directory, type: cd \"%" + myJavaProjectsEnvironmentVariableName + "%\"");
      }

      if (argStrings.length == 0) {
        throw new Exception("Library name not supplied");

      } else {
        if (argStrings[0].length() == 0) {
          throw new Exception("Empty library name");
        } else {
          // Only ASCII letters are accepted, so digits, underscores and spaces are rejected.
          if (!argStrings[0].matches("^[A-Za-z]+$")) {
            throw new Exception("Ill-formed library name - letters only allowed, the first of which must be in uppercase");
          }
          // Both names change together, so the directories and build.bat land in the new library.
          directoryName = argStrings[0];
          rootDirectoryName  = directoryName + "/";
        }
      } // 0

      // Creating the root, then the subdirectories
      makeDirectory(directoryName);
      createDirectories();
      // create a build.bat file
      writeBuildBatchFile();

    } catch (Exception e) {
      // Plain Exception messages are meant for the user and are printed alone. Any other exception
      // type is shown with its class via toString.
      if (e.getClass().getName().equals("java.lang.Exception")) {
        System.out.println(e.getMessage());
      } else {
        System.out.println("Problem in LibraryBuilder.main");
        System.out.println("\tMessage: " + e.toString());
      }
    }
  } // end of main

  /**
  * Make the directory. Fails if it already exists.
  * @param  directoryName   name (and location) of directory
  * @throws Exception       if the directory already exists or could not be made
  */
  private static void makeDirectory(String directoryName) throws Exception {
    File directory = new File(directoryName);
    if (directory.exists()) {
      throw new Exception("Library directory (" + directoryName + ") already exists");
    } else {
      // The return value of mkdir is not used; the exists() check that follows decides success.
      directory.mkdir();
      if (!directory.exists()) {
        throw new Exception("Could not create library directory (" + directoryName + ")");
      } else {
        System.out.println(directoryName + " directory created");
      }
    }
  } // end of makeDirectory

  /**
  * Make sure that the src and classes directories exist, make them if they do not exist
  * @throws Exception       if a directory cannot be made, or if something that is not a directory has the same name
  */
  private static void createDirectories() throws Exception {
    // These names match those used in the build batch file:
    // classes stores the ".class" files
    // source (src) stores the ".java" files
    String[] directories = {"src", "classes"};
    for (String directoryName : directories) {
      File directory = new File(rootDirectoryName + directoryName);
      // An existing directory is accepted as it is, so this method can be rerun without failing.
      if (directory.exists()) { // already exists?
        if (!directory.isDirectory()) { // something with the same name exists, but it is not a directory
          throw new Exception(rootDirectoryName + directoryName + " exists, but it is not a directory");
        } else {
          System.out.println(rootDirectoryName + directoryName + " directory already exists");
        }
      } else {
        directory.mkdir(); // make it
        if (!directory.exists()) { // could not make directories
          throw new Exception("Unable to create " + rootDirectoryName + directoryName + " directory");
        } else {
          System.out.println(rootDirectoryName + directoryName + " directory created");
        }
      }
    }
  }

  /**
  * Create a batch file that we can use to build the library jar file in the Java libraries directory.
  * Note that the batch file uses "\" as the file separator.
  * @throws Exception
  */
  private static void writeBuildBatchFile() throws Exception {

    // PrintStream replaces any existing build.bat.
    PrintStream out = new PrintStream(rootDirectoryName + "build.bat");

    out.println("@echo off");

    // The paths are relative, so build.bat works only when run from the library root.
    String executeJavac = "javac -d classes src/*.java";
    out.println(executeJavac);
    // javac sets errorlevel 1 or more on failure, so only a clean compile goes on to build the jar
    out.println("if not errorlevel 1 goto build");
    out.println("goto end");
    out.println(":build");

    // First, a few assignments to make life a little easier...
    out.println("set ACTION=created");
    out.println("set JAR_FILENAME=" + directoryName + ".jar");

    // ...next, some error checking
    out.println("if (%" + myJavaLibrariesEnvironmentVariableName + "%) == () goto notSet");
    out.println("if not exist \"%" + myJavaLibrariesEnvironmentVariableName + "%\" goto noDir");
    out.println("set FULLNAME=%" + myJavaLibrariesEnvironmentVariableName + "%\\%JAR_FILENAME%");

    // ...now, rebuild the library, deleting it first
    out.println("if not exist \"%FULLNAME%\" goto createJar");
    // The old jar is deleted first so that jar -cf builds a fresh one. Reaching the next line
    // means the jar was replaced, so ACTION becomes "updated".
    out.println("del \"%FULLNAME%\"");
    out.println("if exist \"%FULLNAME%\" goto notDeleted");
    out.println("set ACTION=updated");

    // ...and the upshot
    out.println(":createJar");

    // jar runs inside classes so that entries start at the package roots rather than under
    // "classes/".
    out.println("cd classes");
    out.println("jar -cf \"%FULLNAME%\" *");
    out.println("cd ..");
    // A missing jar after the jar step is the only check on whether it succeeded.
    out.println("if not exist \"%FULLNAME%\" goto createFailed");

    // We only reach here if everything is ok
    out.println("echo Library file %JAR_FILENAME% %ACTION% in %" + myJavaLibrariesEnvironmentVariableName + "%");
    out.println("goto end");

    // Failure modes...
    out.println(":noDir");
    out.println("echo *** Your Java libraries directory (%" + myJavaLibrariesEnvironmentVariableName + "%) not found");
    out.println("goto end");

    out.println(":createFailed");
    out.println("echo *** Could not create jar file (%FULLNAME%)");
    out.println("goto end");

    out.println(":notDeleted");
    out.println("echo *** Could not delete jar file (%FULLNAME%)");
    out.println("goto end");

    out.println(":notSet");
    out.println("echo *** " + myJavaLibrariesEnvironmentVariableName + " environment variable not set - check your jdk.bat file");
    out.println("goto end");

    out.println(":end");

    out.close();
    System.out.println("build batch file created");
  } // writeBuildBatchFile
} // end of LibraryBuilder class
