/*
 * Opens one JDBC connection to a MySQL or Oracle database and hands it out through getConnection.
 * The five-argument constructor does all the work. It checks that every parameter is non-empty and
 * confirms that a matching driver jar is named on the class path. It then rejects Java versions
 * below 1.6, builds a JDBC URL and asks DriverManager for the connection. Any SQLException is
 * rethrown as a plain Exception that carries the SQL state and vendor code.
 */
package mj;

import java.io.File;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;

public class Database
{
	private static final String dbms = "mysql";
	private static final String hostname = "";
	private static final String username = "";
	private static final String password = "";
	private static final String database = "";

    /**
     * Assigned only by the five-argument constructor; getConnection refuses to hand it out while
     * it is null.
     */
    private Connection connection = null;    

    /**
     * Delegates with the class constants for all five parameters, so those values go through the
     * same non-empty checks as supplied ones.
     */
    public Database() throws Exception
    {
        this(dbms, hostname, username, password, database);
    }
	
    /**
     * The DBMS is fixed to the class constant, which is "mysql", so this overload always targets
     * MySQL.
     */
    public Database(String hostname, String username, String password, String database) throws Exception
    {
        this(dbms, hostname, username, password, database);
    }

    public Database(String dbms, String hostname, String username, String password, String database) throws Exception
    {
        try
        {
			// Collects every missing parameter so that one exception names them all; a null
			// username and an empty password give "The following need to be supplied: username,
			// password".
			ArrayList<String> omissions = new ArrayList<String>();
			if (dbms == null || dbms.length() == 0) 	omissions.add("dbms");
			if (hostname == null || hostname.length() == 0) omissions.add("hostname");
			if (username == null || username.length() == 0) omissions.add("username");
			if (password == null || password.length() == 0) omissions.add("password");
			if (database == null || database.length() == 0) omissions.add("database");
			if (omissions.size() > 0) throw new Exception("The following need to be supplied: " + Utilities.join(omissions, ", "));

            // Rejects any DBMS other than mysql or oracle before a connection is attempted,
            // because no jar root name is registered for it.
            checkClasspath(dbms.toLowerCase());
            
			// The version check runs only when the java.vm.version property is defined; the inner
			// if is the whole body of the outer one.
			if (Utilities.hasProperty("java.vm.version"))
			if (Utilities.getJavaMainVersion() < 1.6) throw new Exception("This class cannot be used with Java versions earlier than 1.6");

			String connectionString = "jdbc:";

			if (dbms.equalsIgnoreCase("mysql"))  connectionString += 
				"mysql://" + hostname + "/" + database;
			if (dbms.equalsIgnoreCase("oracle")) connectionString += 
				"://" + hostname + "/" + database + "?user=" + username + "&password=" + password; 

			// Credentials are passed to the driver separately; the oracle URL also carries them as
			// query parameters, unescaped, so a password holding '&' or '?' changes how that URL splits.
			connection = DriverManager.getConnection(connectionString, username, password);
			// Makes a null result from DriverManager fail here rather than later in getConnection.
			if (connection == null) throw new Exception("Failed to open connection to the " + database + " database");      
        }
        catch (SQLException sqlException)
        {
			// Only SQLException is translated here; the checks above throw plain Exceptions, which
			// pass through unchanged.
			String errorString = "SQLException: " + sqlException.getMessage() 
				+ ", SQLState: " + sqlException.getSQLState() + ", VendorError: " + sqlException.getErrorCode();
			throw new Exception("Failed to open connection: " + errorString);
        }
    }

    public Connection getConnection() throws Exception 
    { 
		if (connection == null) throw new Exception("Database connection is null");
		return 	connection; 
	}

    /**
     * Looks for a driver jar by file name alone: "mysql" is the prefix for MySQL and "ojdbc" for
     * Oracle.
     */
    private void checkClasspath(String dbms) throws Exception
    {
        final String classpathPropertyName = "java.class.path";
		if (!Utilities.hasProperty(classpathPropertyName)) throw new Exception("Java class path property not defined");

		ArrayList<String> jarRootNames = new ArrayList<String>();
		ArrayList<String> dbmss = new ArrayList<String>();
		if (dbms.equalsIgnoreCase("mysql"))  { jarRootNames.add("mysql"); dbmss.add("MySQL"); }
		if (dbms.equalsIgnoreCase("oracle")) { jarRootNames.add("ojdbc"); dbmss.add("Oracle"); }
		if (jarRootNames.size() == 0) throw new Exception("Unknown DBMS (" + dbms + ") - must be one of the following: " +
			Utilities.join(dbmss, ", "));
		
        // Splits on both ':' and ';' so that class paths written with either separator are
        // scanned.
        String[] parts = System.getProperty(classpathPropertyName).split("[:;]");
		File jarFile = null;
		File foundFile = null;
        for (String part : parts)
        {
			jarFile = new File(part);
            for (String jarRootName : jarRootNames)
            { 
                // The prefix test is case-insensitive and looks only at the last path component,
                // so "lib/MySQL-connector.jar" matches through its name "MySQL-connector.jar"; the
                // first matching entry ends the search.
                if (jarFile.getName().toLowerCase().startsWith(jarRootName)) 
                { 
					foundFile = jarFile; 
					break; 
				}
            }
			if (foundFile != null) break;
        }
		if (foundFile == null) throw new Exception("Driver for " + dbms + " not found in class path");
		// Only the first matching entry is checked; if that file is missing the method throws
		// without looking at later entries.
		if (!foundFile.exists()) throw new Exception("Driver for " + dbms + " is in the class path, but does not exist");
    }

    /**
     * Prints the major and minor version of each driver that DriverManager has registered, one
     * line per driver.
     */
    private void checkDrivers()
    {
        Enumeration<Driver> e = java.sql.DriverManager.getDrivers();
        while (e.hasMoreElements()) 
        { 
            Driver d = e.nextElement(); 
            System.out.println("Major version: " + d.getMajorVersion() + ", minor version: " + d.getMinorVersion());
        }
    }
}
