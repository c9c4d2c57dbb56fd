/*
 * Dumps SQLite databases into tab-delimited text files. main gathers the .sqlite files named by
 * the file_or_directory argument and prepares the Contents, Tables Analysis and Fields Analysis
 * folders under an output directory. It passes each database to readDatabase, which lists
 * sqlite_master and then calls processTable, over the same connection, for every entry of type
 * table. Every step appends to the shared logLines list, which main writes to log.txt and the
 * console only after all databases are done. Output file names join the database file root,
 * DELIMETER and the table name.
 */
package mj;

import java.io.File;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;

/**
* Utility to read one or more sqlite file(s) and to export results to text files
*/

public class SQLiteExtractor {
    /**
     * Separates the database root from the table name in output file names; root sales and table
     * orders give sales$orders.txt.
     */
    public static final String DELIMETER = "$";
    private static final String MASTER_TABLE_NAME = "sqlite_master";

    /**
     * Static and never cleared, this list collects messages across all databases of a run; nothing
     * reaches log.txt unless main gets past the database loop.
     */
    private static ArrayList<String> logLines = new ArrayList<String>();

    public static void main(String[] argStrings) throws Exception {
        try {
            File filesDirectory = FileUtilities.findFilesDirectory();
            String[] requiredArguments = {"file_or_directory"};
            String[] optionalArguments = {"output_directory"};
            ArgumentsManager.initialise(argStrings, requiredArguments, optionalArguments);
            // The path is trimmed before use, so spaces around the argument do not make the lookup
            // fail.
            File entry = new File(ArgumentsManager.get(requiredArguments[0]).trim());
            if (!entry.exists()) {
                throw new Exception("*** Cannot locate (" + entry.getPath() + ")");
            }
            logLines.add("Entry (" + entry.getPath() + ")");
            //
            // Build list of databases to process
            //
            ArrayList<String> databases = new ArrayList<String>();
            File parentDirectory = null;
            // A file named directly must end in lower-case .sqlite, whereas scanDirectory ignores
            // case, so A.SQLITE is found by a scan but rejected when given directly.
            if (entry.isFile()) {
                // File
                if (!entry.getName().endsWith(".sqlite")) {
                    throw new Exception("*** (" + entry.getPath() + ") must have a 'sqlite' extension ***");
                }
                databases.add(entry.getPath());
                parentDirectory = FileUtilities.getParentDirectory(entry);
            } else {
                // Directory
                scanDirectory(entry, databases);
                if (databases.size() == 0) {
                    throw new Exception("*** No sqlite files found in (" + entry.getPath() + ")");
                }
                // In this case parentDirectory.txt records the scanned directory itself rather
                // than its parent.
                parentDirectory = entry;
            }
            // Falls back to the Output folder under the files directory when output_directory is
            // not given.
            File outputDirectory = FileUtilities.createOrCleanDirectory(ArgumentsManager.get(optionalArguments[0], filesDirectory.getPath() + "/Output"));
            logLines.add("Output directory (" + outputDirectory.getPath() + ")");
            PrintStream out = new PrintStream(outputDirectory.getPath() + "/parentDirectory.txt");
            out.println("parent directory: " + parentDirectory.getAbsolutePath());
            out.close();
            File contentsDirectory = FileUtilities.createOrCleanDirectory(outputDirectory.getPath() + "/Contents");
            File tablesDirectory = FileUtilities.createOrCleanDirectory(outputDirectory.getPath() + "/Tables Analysis");
            File fieldsDirectory = FileUtilities.createOrCleanDirectory(outputDirectory.getPath() + "/Fields Analysis");
            for (String database : databases) {
                // A failure is logged so the remaining databases are still processed, for example
                // a second database whose name, in another folder, gives output files that exist.
                try {
                    readDatabase(database, contentsDirectory, tablesDirectory, fieldsDirectory);
                } catch (Exception exception) {
                    // Some exceptions carry no message, for example a NullPointerException without
                    // one, so toString supplies at least the class name.
                    String message = (exception.getMessage() != null && exception.getMessage().length() > 0 ? exception.getMessage() : exception.toString());
                    logLines.add("\t*** " + message);
                }
            }
            //
            // Create and save the log file
            //
            out = new PrintStream(outputDirectory.getPath() + "/log.txt");
            for (String line : logLines) {
                out.println(line);
                System.out.println(line);
            }
            out.close();
        } catch (Exception exception) {
            // A failure before or after the database loop, such as a missing entry or no .sqlite
            // files, ends the run here, and log.txt is not written.
            Utilities.reportException(exception);
        }
    }

    /**
     * Walks the tree depth first and adds each .sqlite file, in any letter case, in the order
     * listFiles returns. A directory that is empty, or that listFiles cannot read, adds nothing.
     */
    private static void scanDirectory(File directory, ArrayList<String> databases) throws Exception {
        if (directory == null || !directory.exists() || !directory.isDirectory() || databases == null) {
            throw new Exception("*** Uninitialised argument(s)");
        }
        File[] entries = directory.listFiles();
        if (entries == null || entries.length == 0) {
            return;
        }
        for (File entry : entries) {
            if (entry.isDirectory()) {
                scanDirectory(entry, databases);
            }
            if (entry.isFile() &&
                entry.getName().toLowerCase().endsWith(".sqlite")) {
                    databases.add(entry.getPath());
            }
        }
    }

    private static void processDirectory(File directory, File contentsDirectory, File tablesDirectory, File fieldsDirectory) throws Exception {
        if (directory == null || !directory.exists() || !directory.isDirectory() ||
            contentsDirectory == null || !contentsDirectory.exists() || !contentsDirectory.isDirectory() ||
            tablesDirectory == null || !tablesDirectory.exists() || !tablesDirectory.isDirectory() ||
            fieldsDirectory == null || !fieldsDirectory.exists() || !fieldsDirectory.isDirectory()) {
            throw new Exception("*** Uninitialised argument(s)");
        }
        File[] entries = directory.listFiles();
        if (entries != null && entries.length != 0) {
            for (File entry : entries) {
                if (entry.isFile() &&
                    entry.getName().endsWith(".sqlite")) {
                    logLines.add("\tSQLite database file: " + entry.getName() );
                    readDatabase(entry.getPath(), contentsDirectory, tablesDirectory, fieldsDirectory);
                }
            }
        } else {
            throw new Exception("*** No files found in (" + directory.getPath() + ") ***");
        }
    }


    /**
     * Writes sqlite_master to the Contents folder, its column descriptions to Fields Analysis and
     * the table-to-CREATE pairs to Tables Analysis, then dumps each listed table. The connection
     * stays open until every processTable call has finished.
     */
    private static void readDatabase(String database, File contentsDirectory, File tablesDirectory, File fieldsDirectory) throws Exception {
        if (database == null || database.length() == 0 ||
            contentsDirectory == null || !contentsDirectory.exists() || !contentsDirectory.isDirectory() ||
            tablesDirectory == null || !tablesDirectory.exists() || !tablesDirectory.isDirectory() ||
            fieldsDirectory == null || !fieldsDirectory.exists() || !fieldsDirectory.isDirectory()) {
            throw new Exception("*** Uninitialised argument(s)");
        }

        String databaseName = FileUtilities.getFilenameRoot(database);
        logLines.add("");
        logLines.add("Database: " + databaseName);
        logLines.add("File    : " + database);

        // Loads the SQLite JDBC driver by name; if the driver is absent, ClassNotFoundException
        // ends this database and main logs it.
        Class.forName("org.sqlite.JDBC");
        Connection connection = DriverManager.getConnection("jdbc:sqlite:" + database);
        Statement statement = connection.createStatement();
        String tablename = MASTER_TABLE_NAME;
        ResultSet resultSet = statement.executeQuery("select * from " + tablename + ";");
        ResultSetMetaData resultSetMetadata = resultSet.getMetaData();
        int columnsCount = resultSetMetadata.getColumnCount();
        File databaseFile = FileUtilities.checkFileExists(database);
        String filename = FileUtilities.getFilenameRoot(databaseFile) + DELIMETER + tablename + ".txt";
        File outputFile = new File(contentsDirectory.getPath() + "/" + filename);
        // Every database writes into the same Contents folder, so a file already here belongs to
        // an earlier database with the same name root, and this database is abandoned.
        if (outputFile.exists()) {
            throw new Exception("*** (" + outputFile.getPath() + ") already exists");
        }
        PrintStream out = new PrintStream(outputFile);
        String string = tablename + " contains " + Utilities.spaceFill(columnsCount, 2) + " column" + (columnsCount == 1 ? "" : "s");
        String headingRow = "";
        String separator = "";
        int typeColumnIndex = -1;
        int tableNameColumnIndex = -1;
        int sqlColumnIndex = -1;
        AVT[] fields = new AVT[columnsCount];
        String sqlCreate = "CREATE TABLE " + tablename + " (";
        String sqlSeparator = "";
        // JDBC numbers columns from 1, so each column lands at fields[i - 1].
        for (int i = 1 ; i <= columnsCount ; i++) {
            // Create table create statement (for example "CREATE TABLE jc_udprn (udprn INTEGER PRIMARY KEY, data TEXT))"
            sqlCreate = sqlCreate + sqlSeparator + resultSetMetadata.getColumnName(i) + " " + resultSetMetadata.getColumnTypeName(i).toUpperCase();
            sqlSeparator = ", ";
            // Build fields array
            fields[i - 1] = new AVT(resultSetMetadata.getColumnName(i), resultSetMetadata.getColumnType(i), resultSetMetadata.getColumnTypeName(i));
            headingRow = headingRow + separator + resultSetMetadata.getColumnName(i);
            separator = "\t";
            // Records where the type, tbl_name and sql columns sit; a missing column leaves its
            // index at -1.
            if (resultSetMetadata.getColumnName(i).equals("type")) {
                typeColumnIndex = i;
            }
            if (resultSetMetadata.getColumnName(i).equals("tbl_name")) {
                tableNameColumnIndex = i;
            }
            if (resultSetMetadata.getColumnName(i).equals("sql")) {
                sqlColumnIndex = i;
            }
        }
        // The row loop learns the table name before it reaches the sql column, so sql must come
        // after tbl_name. With the usual sqlite_master layout, type at 1, tbl_name at 3 and sql at
        // 5, the check passes.
        if (sqlColumnIndex < tableNameColumnIndex) {
            throw new Exception("*** Table column: " + tableNameColumnIndex + ", sql: " + sqlColumnIndex);
        }
        sqlCreate = sqlCreate + ")";
        ArrayList<AV> sqlTableCreateList = new ArrayList<AV>(); // store (tablename, CREATE TABLE ..) pairs
        // The first pair describes sqlite_master itself, rebuilt from its column names and
        // upper-cased type names.
        sqlTableCreateList.add(new AV(tablename, sqlCreate));
        String fieldsOutputFilename = fieldsDirectory.getPath() + "/" + FileUtilities.getFilenameRoot(database) + DELIMETER + tablename + ".txt";
        AVT.write(fieldsOutputFilename, fields);
        out.println(headingRow);
        int rowsCount = 0;
        ArrayList<String> tablenames = new ArrayList<String>();
        ArrayList<String> sqlCreateList = new ArrayList<String>();
        while (resultSet.next()) {
            rowsCount++;
            String line = "";
            separator = "";
            // type and innerTableName are reset for each row, so one row's values never carry into
            // the next.
            String type = "";
            String innerTableName = "";
            for (int i = 1 ; i <= columnsCount ; i++) {
                Object object = resultSet.getObject(i);
                // NULL values are written as empty fields.
                line = line + separator + (object == null ? "" : object.toString());
                separator = "\t";
                // Check for table name  Check for CREATE
                if (i == typeColumnIndex && object != null) {
                    type = object.toString();
                }
                // Only rows whose type is table contribute a table name, so index, view and
                // trigger rows appear in the dump but are not processed further.
                if (i == tableNameColumnIndex && object != null && type.length() > 0 && type.equals("table")) {
                    innerTableName = object.toString();
                    tablenames.add(object.toString());
                }
                if (i == sqlColumnIndex && object != null) {
                    String sql = object.toString(); // for example, CREATE TABLE uprn (udprn INTEGER PRIMARY KEY, data TEXT)
                    // A CREATE TABLE statement is paired with the table name taken earlier in the
                    // same row. A statement without that name, for example on a row whose type is
                    // not table, stops this database.
                    if (sql.toLowerCase().startsWith("create table ")) {
                        if (innerTableName.length() <= 0) {
                            throw new Exception("*** Table not set for sql (" + object.toString());
                        }
                        sqlTableCreateList.add(new AV(innerTableName, object.toString()));
                    }
                }

            }
            out.println(line);
        }
        resultSet.close();
        statement.close();
        out.close();
        // One file per database, named after its root alone, for example sales.txt; it lists
        // sqlite_master first and then each table's CREATE statement.
        File tablesFile = new File(tablesDirectory.getPath() + "/" +  databaseName + ".txt");
        AV.write(tablesFile.getPath(), sqlTableCreateList);
        // This check runs after the stream is closed. A file that was never created would have
        // made the PrintStream constructor throw earlier; checkError reports a failed write.
        if (out.checkError() || !outputFile.exists()) {
            throw new Exception("*** Failed to create (" + outputFile.getPath() + ")");
        }
        // The counts are logged only after the output file has been confirmed.
        string = string + " and " + Utilities.spaceFill(rowsCount, 4) + " row" + (rowsCount == 1 ? "" : "s");
        logLines.add("\t" + string);
        if (tablenames.size() > 0) {
            String filenameRoot = FileUtilities.getFilenameRoot(databaseFile);
            logLines.add("\tTables defined: " + Utilities.join(tablenames, ", "));
            // Each table reuses this connection, so it is closed only after the loop; an exception
            // from one table ends the remaining tables of this database.
            for (String nestedTablename : tablenames) {
                processTable(connection, filenameRoot, database, nestedTablename, contentsDirectory, fieldsDirectory);
            }
        }
        connection.close();
    }

    /**
     * Dumps one table of an open connection into the Contents folder and its column descriptions
     * into Fields Analysis, then logs the column and row counts.
     */
    private static void processTable(
                                        Connection connection,
                                        String filenameRoot,
                                        String database,
                                        String tablename,
                                        File contentsDirectory,
                                        File fieldsDirectory) throws Exception {
        if (connection == null ||
            filenameRoot == null ||
            database == null ||
            tablename == null ||
            contentsDirectory == null || !contentsDirectory.exists() || !contentsDirectory.isDirectory() ||
            fieldsDirectory == null || !fieldsDirectory.exists() || !fieldsDirectory.isDirectory()) {
            throw new Exception("*** Uninitialised argument(s)");
        }
        Statement statement = connection.createStatement();
        // At most 500 rows are read per table, so the logged row count never exceeds 500, even for
        // larger tables.
        statement.setMaxRows(500);
        // Quote the table name so names with spaces or quotes are handled safely
        if (!statement.execute("select * from \"" + tablename.replace("\"", "\"\"") + "\";")) {
            logLines.add("\tNo results returned from " + tablename);
            return;
        }
        ResultSet resultSet = statement.getResultSet();
        ResultSetMetaData resultSetMetadata = resultSet.getMetaData();
        int columnsCount = resultSetMetadata.getColumnCount();
        String filename = filenameRoot + DELIMETER + tablename + ".txt";
        File outputFile = new File(contentsDirectory.getPath() + "/" + filename);
        // A name collision throws, which leaves this table unwritten and ends readDatabase's loop
        // over the remaining tables.
        if (outputFile.exists()) {
            throw new Exception("*** (" + outputFile.getPath() + ") already exists");
        }
        PrintStream out = new PrintStream(outputFile);
        String string = tablename + " contains " + Utilities.spaceFill(columnsCount, 2) + " column" + (columnsCount == 1 ? "" : "s");
        String headingRow = "";
        String separator = "";
        AVT[] fields = new AVT[columnsCount];
        for (int i = 1 ; i <= columnsCount ; i++) {
            fields[i - 1] = new AVT(resultSetMetadata.getColumnName(i), resultSetMetadata.getColumnType(i), resultSetMetadata.getColumnTypeName(i));
            headingRow = headingRow + separator + resultSetMetadata.getColumnName(i);
            separator = "\t";
        }
        String fieldsOutputFilename = fieldsDirectory.getPath() + "/" + filenameRoot + DELIMETER + tablename + ".txt";
        AVT.write(fieldsOutputFilename, fields);
        out.println(headingRow);
        int rowsCount = 0;
        while (resultSet.next()) {
            rowsCount++;
            String line = "";
            separator = "";
            String type = "";
            for (int i = 1 ; i <= columnsCount ; i++) {
                Object object = resultSet.getObject(i);
                line = line + separator + (object == null ? "" : object.toString());
                separator = "\t";
            }
            out.println(line);
        }
        out.close();
        if (out.checkError() || !outputFile.exists()) {
            throw new Exception("*** Failed to create (" + outputFile.getPath() + ")");
        }
        string = string + " and " + Utilities.spaceFill(rowsCount, 4) + " row" + (rowsCount == 1 ? "" : "s");
        logLines.add("\t\t" + string);
        // For a single SELECT, JDBC reports false and -1 here once no further result remains;
        // getMoreResults also closes the current result set.
        logLines.add("\t\t\tgetMoreResults: " + statement.getMoreResults());
        logLines.add("\t\t\tupdateCount   : " + statement.getUpdateCount());
        resultSet.close();
        statement.close();
    }
}
