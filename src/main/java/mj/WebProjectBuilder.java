package mj;

import java.io.File;
import java.io.PrintStream;

public class WebProjectBuilder
{
	private static String projectName = "", lcProjectName = "", rootDirectoryName = "";

	public static void main(String[] argStrings)
	{
		// Each step below assumes the ones before it succeeded; the first exception stops the
		// whole build.
		try
		{
			// Get the (environment variable) name of the 'my java projects' directory
			String myJavaProjectsEnvironmentVariableName = Environment.getProjectsVariableName().toUpperCase().replace(".", "_");

			// Make sure that the project is being run in the projects directory
			if (!Environment.isCWDaProjectsSubdirectory())
				throw new Exception("You can only execute this command when you are 'in' your Java Projects directory. To change to that directory, type: cd \"%" + myJavaProjectsEnvironmentVariableName + "%\"");
			if (argStrings.length == 0)
				throw new Exception("Project name not supplied");

			projectName = argStrings[0];
			// Check the project name
			validateProjectName();
			// Lower-cases only the first character, e.g. "MyShop" gives "myShop"; validation has
			// already guaranteed at least one character.
			lcProjectName = projectName.substring(0, 1).toLowerCase() + projectName.substring(1);

			// Create project directory
			makeDirectory(projectName);
			// Every writer below prefixes its paths with this, so it must be set before any of
			// them runs.
			rootDirectoryName = projectName + "/";

			// Create directories within the project directory
			createDirectories();

			// Write source files to respective directories
			writeAppSourceFile();
			writePHPSourceFile();

			writeBuildBatchFile();
			writeRunBatchFile();
			writeJavaTestBatchFile();
			writeDeployBatchFile();
		}
		catch (Exception e)
		{
			System.err.println("Problem in WebProjectBuilder.main");
			System.err.println("\tMessage: " + e.toString());
			// Any failure ends the process with status 1, but directories and files created so far
			// are left in place.
			System.exit(1);
		}
	}

	/**
	 * Tries to establish the name of the project
	 */
	private static void getProjectName()throws Exception
	{
		// Get the directory the building program is being run from (the current directory)
		File currentDirectory = new File(".");
		// Get the full directory path name and tidy it up; we expect the final directory (the current directory) to
		// be the project name
		String pathName = currentDirectory.getAbsolutePath().replace("\\", "/");
		// The path is normalised to forward slashes first, so this split works for both Windows
		// and Unix separators.
		String[] pathElements = pathName.split("/");
		projectName = pathElements[pathElements.length - 1];
		// A path ending in "." (e.g. "C:/work/Proj/.") gives a last element of dots, so the
		// element before it is used: "Proj".
		if (projectName.matches("\\.+"))
			// Final element is '.'; peel back one level to get the project name
			projectName = pathElements[pathElements.length - 2];
	}

	/**
	 * Checks that the project name starts with an uppercase letter, followed by letters, digits or underlines
	 */
	private static void validateProjectName()throws Exception
	{
		// Rejects an empty name too, because at least the leading uppercase letter is required.
		if (!projectName.matches("[A-Z][A-Za-z0-9_]*"))
		{
			String errorMessage = "Illegal project name: " + projectName + "\n";
			errorMessage += "It must start with an uppercase letter, and be followed by a sequence of characters";
			errorMessage += " including letters and/or digits and/or underlines";
			throw new Exception(errorMessage);
		}
	}

	/**
	 * Creates the project directory
	 * Fails if a file or directory with the given name already exists
	 */
	private static void makeDirectory(String directoryName) throws Exception
	{
		File directory = new File(directoryName);
		// An existing file or directory with this name is an error here, unlike the subdirectories
		// in createDirectories, which may already exist.
		if (directory.exists())
			throw new Exception("Project directory (" + directoryName + ") already exists");
		else
		{
			// Directory does not exist - try to create it
			directory.mkdir();
			// The result of mkdir is not used; existence is checked afterwards instead.
			if (!directory.exists())
				throw new Exception("Could not create project directory (" + directoryName + ")");
		}
	}

	/**
	 * Each subdirectory may already exist and is then reused, but a plain file with the same name
	 * is an error.
	 */
	private static void createDirectories() throws Exception
	{
		String[] directories = { "src", "classes", "php", "files", "scripts", "styles" };

		for (String directoryName : directories)
		{
			File directory = new File(rootDirectoryName + directoryName);
			if (directory.exists())
			{
				// This should be a directory but it could be an existing file
				if (!directory.isDirectory())
					throw new Exception("" + rootDirectoryName + directoryName + " exists, but it is not a directory");
				else
					System.out.println("" + rootDirectoryName + directoryName + " directory already exists");
			}
			else
			{
				// Make the directory
				directory.mkdir();
				if (!directory.exists())
					throw new Exception("Unable to create " + rootDirectoryName + directoryName + " directory");
				else
					System.out.println("" + rootDirectoryName + directoryName + " directory created");
			}
		}
	}

	/**
	 * Create application source file
	 */
	private static void writeAppSourceFile() throws Exception
	{
		String filename = rootDirectoryName + "src/" + projectName + "App.java";
		// PrintStream creates the file or truncates an existing one, and fails if the src
		// directory is missing, so createDirectories must run first.
		PrintStream out = new PrintStream(filename);
		out.println("import java.lang.*;");
		out.println("import java.util.*;");
		out.println("import java.io.*;");
		out.println("import java.net.*;");
		out.println("");
		out.println("public class " + projectName + "App extends Object");
		out.println("{");
		out.println("\tpublic static void main(String[] argStrings) throws Exception");
		out.println("\t{");
		out.println("\t}");
		out.println("}");
		out.close();
		System.out.println("Application source file (" + filename + ") created");
	}

	/**
	 * Create PHP source file
	 */
	private static void writePHPSourceFile() throws Exception
	{
		// The PHP file uses the lower-case-first name, e.g. "MyShop" gives "myShop.php", while the
		// class and jar keep the original name.
		String filename = rootDirectoryName + "php/" + lcProjectName + ".php";
		PrintStream out = new PrintStream(filename);

		// Backslashes are doubled so the generated PHP contains the two-character sequences \r\n,
		// which PHP expands inside its double-quoted strings.
		String eol = "\\r\\n";	// We don't want the escape sequence to be converted/expanded
		out.println("<?php");
		out.println();
		out.println("\tinclude 'JavaCommandProcessor.php';");
		out.println();
		out.println("\t$teachingDirectory = '../../../';");
		out.println();
		// The class and jar names must match those produced by writeAppSourceFile and build.bat.
		out.println("\t$javaCommandProcessor = new JavaCommandProcessor('" + projectName + "App', '" + projectName + ".jar');");
		out.println();
		out.println("\t$javaCommandProcessor->setArguments('', '');");
		out.println();
		out.println("//$javaCommandProcessor->display();");
		out.println();
		out.println("\t$outputLines = $javaCommandProcessor->run();");
		out.println();
		out.println("\t$scriptsDirectory = '../scripts';");
		out.println("\t$stylesDirectory = '../styles';");
		out.println();
		out.println("\techo \"<div id='" + lcProjectName + "Div'>" + eol + "\";");
		out.println("\techo \"<link rel='stylesheet' href='$stylesDirectory/" + lcProjectName + ".css' type='text/css' />" + eol + "\";");
		out.println("\techo \"<script type='text/javascript' src='$scriptsDirectory/" + lcProjectName + ".js'></script>" + eol + "\";");
		out.println("\techo implode(\"" + eol + "\", $outputLines);");
		out.println("\techo \"" + eol + "</div>" + eol + "\";");
		out.println("?>");
		out.close();
		System.out.println("PHP source file (" + filename + ") created");
	}

	/**
	 * Create build batch file in project directory
	 */
	private static void writeBuildBatchFile() throws Exception
	{
		PrintStream out = new PrintStream(rootDirectoryName + "build.bat");
		out.println("@echo off");
		out.println("set ACTION=created");
		out.println("set JAR_FILE=" + projectName + ".jar");
		// The generated build needs the JAVA_DIRECTORY environment variable; without it no jar is
		// built.
		out.println("if exist \"%JAVA_DIRECTORY%\" goto deleteJar");
		out.println("echo *** Java directory (%JAVA_DIRECTORY%) not found");
		out.println("goto end");
		out.println(":deleteJar");
		out.println("set FULL_JAR_FILE=%JAVA_DIRECTORY%\\%JAR_FILE%");
		out.println("if not exist \"%FULL_JAR_FILE%\" goto compile");
		out.println("del \"%FULL_JAR_FILE%\"");
		out.println("set ACTION=updated");
		// Checked again after del because a locked jar may survive deletion; building over it is
		// not attempted.
		out.println("if not exist \"%FULL_JAR_FILE%\" goto compile");
		out.println("echo *** Could not delete %JAR_FILE%");
		out.println("goto end");
		out.println(":compile");
		out.println("javac -d classes src/*.java");
		// javac sets a nonzero errorlevel on compile errors, and the jar step is then skipped.
		out.println("if not errorlevel 1 goto buildJar");
		out.println("goto end");
		out.println(":buildJar");
		out.println("cd classes");
		// Run from inside classes so the jar entries start at the package root rather than under
		// "classes/".
		out.println("jar -cf \"%FULL_JAR_FILE%\" *");
		out.println("cd ..");
		out.println("if not exist \"%FULL_JAR_FILE%\" goto failed");
		out.println("echo Jar file (%JAR_FILE%) %ACTION%");
		out.println("goto end");
		out.println(":failed");
		out.println("echo *** Could not create jar file (%JAR_FILE%)");
		out.println(":end");
		out.close();
		System.out.println("build batch file created");
	}

	/**
	 * Create run batch file in project directory
	 * Passes at most 8 arguments on to java
	 */
	private static void writeRunBatchFile() throws Exception
	{
		PrintStream out = new PrintStream(rootDirectoryName + "run.bat");
		out.println("@echo off");
		out.println("cd classes");
		// Batch parameters stop at %8 here, so at most eight arguments (class name included) reach
		// java.
		out.println("java %1 %2 %3 %4 %5 %6 %7 %8");
		out.println("cd ..");
		out.close();
		System.out.println("run batch file created");
	}

	/**
	 * Create java test batch file in project directory
	 */
	private static void writeJavaTestBatchFile() throws Exception
	{
		PrintStream out = new PrintStream(rootDirectoryName + "testJava.bat");
		out.println("@echo off");
		out.println("set HOME=%MY_PROJECTS_HOME%\\" + projectName);
		out.println("set JAVA_CLASS=" + projectName + "App");
		out.println("set JAVA_CLASSPATH=-cp \"" + projectName + ".jar\"");
		out.println("%HOMEDRIVE%");
		out.println("cd \"%JAVA_DIRECTORY%\"");
		out.println("java %JAVA_CLASSPATH% %JAVA_CLASS%");
		// Switches back to the drive named by DRIVE, which must be set in the environment for the
		// return cd to land correctly.
		out.println("%DRIVE%");
		out.println("cd \"%HOME%\"");
		out.close();
		System.out.println("java test batch file created");
	}

	/**
	 * Create deploy batch file to copy the PHP, script and style files into the Apache htdocs\Teaching directories
	 */
	private static void writeDeployBatchFile() throws Exception
	{
		PrintStream out = new PrintStream(rootDirectoryName + "deploy.bat");
		out.println("@echo off");
		out.println("set JAR_FILE=" + projectName + ".jar");
		out.println("set APACHE_HOME=C:\\Program Files\\Apache Software Foundation\\Apache2.2");
		out.println("set TEACHING_HOME=%APACHE_HOME%\\htdocs\\Teaching");
		out.println("set PHP_HOME=%TEACHING_HOME%\\EAS");
		out.println("copy php\\*.php \"%PHP_HOME%\"");
		out.println("set SCRIPTS=%TEACHING_HOME%\\scripts");
		out.println("set STYLES=%TEACHING_HOME%\\styles");
		// Each target directory is created only if missing and checked afterwards; a failure stops
		// before the script and style files are copied (the PHP files are already copied).
		out.println("if exist \"%SCRIPTS%\" goto checkStyles");
		out.println("mkdir \"%SCRIPTS%\"");
		out.println("if exist \"%SCRIPTS%\" goto checkStyles");
		out.println("echo *** Could not create scripts directory (%SCRIPTS%)");
		out.println("goto end");
		out.println(":checkStyles");
		out.println("if exist \"%STYLES%\" goto copyFiles");
		out.println("mkdir \"%STYLES%\"");
		out.println("if exist \"%STYLES%\" goto copyFiles");
		out.println("echo *** Could not create stylesdirectory (%STYLES%)");
		out.println("goto end");
		out.println(":copyFiles");
		// Copy the script and style files
		out.println("copy scripts\\*.js \"%SCRIPTS%\"");
		out.println("copy styles\\*.css \"%STYLES%\"");
		out.println(":end");
		out.close();
		System.out.println("deploy batch file created");
	}
}
