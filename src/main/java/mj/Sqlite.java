package mj;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * Reads SQLite tables or query results into tab-delimited lines. The first line holds the column
 * headings.
 */
public class Sqlite
{
  public static final boolean IS_SQLITE_SUPPORTED = true;
  private static final String MASTER_TABLE_NAME   = "sqlite_master";
  /**
   * Matches names ending in .sqlite, optionally followed by ?args, e.g. "data.sqlite?table=t". The
   * name is lower-cased before matching.
   */
  private static final String SQLITE_FILE_NAME_PATTERN = "^.+\\.sqlite(\\?.+)?$";

  public static boolean isSqliteFile(File file)
    throws Exception
  {
    // (Naively) return true if file has a SQLite filename, otherwise false

    if (file == null)
    {
      throw new Exception("*** Uninitialised argument");
    }

    return(isSqliteFile(file.getName()));
  }

  public static boolean isSqliteFile(String filename)
    throws Exception
  {
    // (Naively) return true if file has a SQLite filename, otherwise false

    if (filename == null || filename.trim().length() == 0)
    {
      throw new Exception("*** Uninitialised argument");
    }

    filename = filename.toLowerCase().trim();

    if (!filename.matches(SQLITE_FILE_NAME_PATTERN))
    {
      return(false);
    }

    return(true);
  }

  // String[] readLines(String filename)

  public static String[] readLines(String filename)
    throws Exception
  {
    return(readLines(filename, -1));
  }

  // String[] readLines(String filename, int maximumLines)

  public static String[] readLines(String filename, int maximumLines)
    throws Exception
  {
    // Remember that maximumLines may be -1 to signify 'no limit'

    if (filename == null || filename.trim().length() == 0)
    {
      throw new Exception("*** Uninitialised argument");
    }

    // Check and parse the filename ...

    filename = filename.trim();

    int position = filename.indexOf("?");

    // A "?" at the start or end leaves either no path or no arguments.
    if (position < 0 || position == 0 || position == (filename.length() - 1))
    {
      throw new Exception("*** Ill-formed filename (" + filename + ") - must have a get string");
    }

    ArrayList<AV> variables = Utilities.parseHttpGetString(filename.substring(position + 1));

    filename = filename.substring(0, position).trim();

    // Check on the HTTP get-style arguments

    if (variables.size() != 1 || !variables.get(0).getAttribute().toLowerCase().matches("^(table(name)?|query)$"))
    {
      throw new Exception("*** Ill-formed filename (" + filename + ") - must have a table attribute");
    }

    String attribute = variables.get(0).getAttribute().trim().toLowerCase();
    String value     = variables.get(0).getValue().trim();

    // Check the file exists, then read and return it (attribute-values are delimited by tabs)

    if (attribute.matches("^table(name)?$"))
    {
      String table = variables.get(0).getValue().trim();

      // The table name must start with a letter; embedded double quotes are doubled so the name
      // stays one quoted identifier.
      if (table.length() == 0 || !table.matches("^[A-Za-z].*$"))
      {
        throw new Exception("*** Ill-formed filename (" + filename + ") - ill-formed table name");
      }

      // This call passes maximumLines, so the limit applies to table reads too.
      return(getLines(filename, "select * from \"" + table.replace("\"", "\"\"") + "\"", maximumLines));
    }

    String query = value;

    // "+" is decoded as a space only when the query has no literal spaces, so a query mixing both
    // keeps its "+" signs.
    if (!query.contains(" "))
    {
      // Spaces may have been encoded as '+'
      query = value.replace("+", " ");
    }

    return(getLines(filename, query, maximumLines));
  }

  // String[] readLines(String, String)

  public static String[] readLines(String filename, String query)
    throws Exception
  {
    return(getLines(filename, query, -1));
  }

  // String[] readLines(String, String, int)

  public static String[] readLines(String filename, String query, int maximumLines)
    throws Exception
  {
    return(getLines(filename, query, maximumLines));
  }

  // String[] getLines(String, String)

  public static String[] getLines(String filename, String query)
    throws Exception
  {
    return(getLines(filename, query, -1));
  }

  // String[] getLines(String, String, int)

  public static String[] getLines(String filename, String query, int maximumLines)
    throws Exception
  {
    if (filename == null || filename.trim().length() == 0)
    {
      throw new Exception("*** Uninitialised argument");
    }

    File file = FileUtilities.checkFileExists(filename);

    return(getLines(file, query, maximumLines));
  } // getLines(..)

  // String[] readLines(File, String)

  public static String[] readLines(File file, String query)
    throws Exception
  {
    return(getLines(file, query, -1));
  }

  // String[] readLines(File, String, int)

  public static String[] readLines(File file, String query, int maximumLines)
    throws Exception
  {
    return(getLines(file, query, maximumLines));
  }

  // getLines(File, String)

  public static String[] getLines(File file, String query)
    throws Exception
  {
    return(getLines(file, query, -1));
  }

  // getLines(File, String, int)

  public static String[] getLines(File file, String query, int maximumLines)
    throws Exception
  {
    // remember that maximumLines may be -1, signifying 'no limit'

    if (file == null || !file.exists() || !file.isFile() || query == null || query.trim().length() == 0)
    {
      throw new Exception("*** Uninitialised argument(s)");
    }

    query = query.trim();

    // A bare identifier such as "people" is treated as a table name and expanded to a select.
    if (query.matches("^[A-Za-z][A-Za-z0-9_]*$"))
    {
      query = "select * from " + query;
    }

    // assume file is an extant sqlite file

    Class.forName("org.sqlite.JDBC");

    Connection connection = DriverManager.getConnection("jdbc:sqlite:" + file.getCanonicalPath());

    ArrayList<String> lines = new ArrayList<String>();

    try
    {
    Statement statement = connection.createStatement();

    ResultSet resultSet = statement.executeQuery(query + (query.endsWith(";") ? "" : ";"));

    // Add headings row (tab-delimited)

    ResultSetMetaData resultSetMetadata = resultSet.getMetaData();

    int      columnsCount = resultSetMetadata.getColumnCount();

    String   headingRow   = "";
    String   separator    = "";

    for (int i = 1; i <= columnsCount; i++)
    {
      // Column indices in JDBC start at 1.
      headingRow += (separator + resultSetMetadata.getColumnName(i));
      separator = "\t";
    }

    lines.add(headingRow);

    // Then valueRows ...

    while (resultSet.next())
    {
      String line = "";
      separator = "";

      for (int i = 1; i <= columnsCount; i++)
      {
        Object object = resultSet.getObject(i);

        // SQL NULL becomes an empty field, so it cannot be told apart from an empty string.
        line += separator + (object == null ? "" : object.toString());
        separator = "\t";
      }

      lines.add(line);
    }

    // Close the database connections ...

    resultSet.close();
    statement.close();
    }
    finally
    {
      connection.close();
    }

    // At last, return the result - use maximumLines if it is specified

    String[] output = null;

    if (maximumLines >= 0 && maximumLines < lines.size())
    {
      output = new String[maximumLines];

      for (int i = 0; i < maximumLines; i++)
      {
        output[i] = lines.get(i);
      }
    }
    else
    {
      output = new String[lines.size()];
      output = lines.toArray(output);
    }

    return(output);
  } // getLines(File, String, int)

}
