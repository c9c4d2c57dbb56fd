/*
 * Looks up environment variables under several spellings of a name and builds on that to find the
 * projects and libraries home directories and the working directory. The variable map is loaded
 * from System.getenv on first use and kept in a static field. findVariableName tries each option
 * as given, then lower case with dots, then upper case with underscores. The value and
 * home-directory helpers all resolve through it, and isCWDaProjectsSubdirectory compares the
 * working directory against the projects home.
 */
package mj;

import java.util.Map;

public class Environment 
{
	/**
	 * Cached map of environment variables, loaded once by initialise and shared by every lookup.
	 */
	private static Map<String, String> variables = null;

	private static boolean initialised = false;
			
	public static String findVariableName(String[] options) throws Exception
	{
		return findVariableName(options, true);
	}	

	public static String findVariableName(String[] options, boolean failOnError) throws Exception
	{
		initialise();
		if (options == null || options.length == 0) throw new Exception("Environment.findVariableName: no options supplied");
		String optionsList = "";
		String separator = "";
		// Options are tried in order and each in three forms: "My_Home" tries "My_Home", then
		// "my.home", then "MY_HOME". The first form found is returned.
		for (String option : options)
		{
			optionsList += separator + option; 
			separator = ", ";
			// Try the supplied option string as is
			if (variables.containsKey(option)) return option;
			// Try the supplied option string in lower case with underscores replaced by decimal-places
			option = option.toLowerCase().replace("_", ".");
			if (variables.containsKey(option)) return option;
			// Try the supplied option string in upper case with decimal-places replaced by underscores
			option = option.toUpperCase().replace(".", "_");
			if (variables.containsKey(option)) return option;	
		}
		// With failOnError false the caller gets null instead, as getCWD relies on.
		if (failOnError)
			throw new Exception("Environment.findVariableName: no variable located with one of these names: " + optionsList);
		else
			return null;
	}

	public static String getVariableName(String[] options) throws Exception
	{
		return findVariableName(options);
	}

	/**
	 * Uses the failing lookup, so a missing variable throws here rather than returning null.
	 */
	public static String findVariableValue(String[] options) throws Exception
	{
		String name = findVariableName(options, true);
		return variables.get(name);
	}

	public static String getVariableValue(String[] options) throws Exception
	{
		return findVariableValue(options);
	}

	public static String getCWD() throws Exception
	{
		// Tries "cwd" and "pwd" in their three forms, so an upper-case PWD variable is also found.
		initialise();
		String[] cwdOptions = { "cwd", "pwd" };
		// user.dir is a system property, not an environment variable: it serves where the shell sets no CWD or PWD
		String cwd = findVariableName(cwdOptions, false) == null ? System.getProperty("user.dir") : findVariableValue(cwdOptions);
		// Cater for Windows
		return cwd.replace("\\", "/");
	}

	public static String getcwd() throws Exception
	{
		return getCWD();
	}

	/**
	 * True when the working directory is the projects home or lies below it with every component
	 * starting with an upper-case letter. With home "/p", "/p/Alpha/Beta" is true, "/p/alpha" is
	 * false and "/pX" is false, because the remainder "X" is not an empty first component.
	 */
	public static boolean isCWDaProjectsSubdirectory() throws Exception
	{
		String cwd = getcwd();
		String projectsDirectory = Environment.getProjectsVariableValue().replace("\\", "/");
		if (cwd.equals(projectsDirectory)) return true;
		if (!cwd.startsWith(projectsDirectory)) return false;
		String rest = cwd.substring(projectsDirectory.length());
		String parts[] = rest.split("/");
		if (parts[0].length() > 0) return false;
		for (int index = 1; index < parts.length; index++) 
			if (!parts[index].matches("^[A-Z].*$")) return false;
		return true;
	}

	public static String getProjectsVariableName() throws Exception
	{
		String[] myJavaProjectsHomeOptions = { "MY_JAVA_PROJECTS_HOME", "MY_PROJECTS_HOME", "PROJECTS_HOME" };
		return findVariableName(myJavaProjectsHomeOptions);
	}

	/**
	 * Returns the value of the first projects-home name that findVariableName resolves.
	 */
	public static String getProjectsVariableValue() throws Exception
	{
		return variables.get(getProjectsVariableName());
	}

	public static String getLibrariesVariableName() throws Exception
	{
		String[] myJavaLibrariesHomeOptions = { "MY_JAVA_LIBRARIES_HOME", "MY_LIBRARIES_HOME", "LIBRARIES_HOME", "CLASSES_HOME" };
		return findVariableName(myJavaLibrariesHomeOptions);
	}

	/**
	 * Returns the value of the first libraries-home name that findVariableName resolves.
	 */
	public static String getLibrariesVariableValue() throws Exception
	{
		return variables.get(getLibrariesVariableName());
	}
	
	/**
	 * Loads the map once; later calls return at once, and a null map ends the program with status
	 * 0 instead of throwing.
	 */
	private static void initialise()
	{
		if (variables != null) return;
		if (initialised)
		{
			System.out.println("Unable to initialise environment variables");
			System.exit(0);
		}
		// Load the environment variable list
		variables = System.getenv();
		if (variables == null)
		{
			System.out.println("No environment variables available");
			System.exit(0);
		}
		initialised = true;
	}


}
