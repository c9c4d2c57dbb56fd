package mj;

public class Constants {
	
// Delimiter pattern and array type		
	public static final String STRING_DELIMITER_PATTERN                 = "[ ]*[,;][ ]*";
	/**
	 * The JVM binary name of String[], as returned by Class.getName for a String array.
	 */
	public static final String STRING_ARRAY_TYPE                        = "[Ljava.lang.String;";

// Utilities	
	public static final String SCALAR_TYPES_ACCESSOR_METHODS_INTERFACE	= "mj.IScalarTypesAccessorMethods";
	
// Unit name
	public static final String UNIT                                     = "SSF-C-Programming1";
// Base Teaching URL
	public static final String BASE_LOCAL_TEACHING_URL                  = "http://localhost/Website/htdocs/Teaching";
	public static final String BASE_REMOTE_TEACHING_URL                 = "http://teaching.example/Teaching";
	/**
	 * Selects which base address is used; switching to the local one only requires changing this
	 * assignment.
	 */
	public static final String BASE_TEACHING_URL                        = BASE_REMOTE_TEACHING_URL;
// Other configuration file constants
	public static final String NUMBER_OF_SUBDIRECTORIES                 = "number of subdirectories";
	public static final String MANDATORY_SUBDIRECTORIES                 = "mandatory subdirectories";
	public static final String OPTIONAL_SUBDIRECTORIES                  = "optional subdirectories";
	public static final String ROOT_DIRECTORY_PATTERNS                  = "directory patterns";
	public static final String SUBDIRECTORY_PATTERNS                    = "subdirectory patterns";
	public static final String FILE_SIZE_LIMIT                          = "file size limit";
	/**
	 * Only files with this extension are taken as source files.
	 */
	public static final String SOURCE_FILE_EXTENSIONS                   = "java";

// Sources of data: whether data is to be fetched locally or remotely
	public static final String LOCAL                                    = "local";
	public static final String REMOTE                                   = "remote";

// PHP scripts used to fetch data	
	public static final String READFILE_SCRIPT                          = "readfile.php";
	public static final String GET_STUDENT_DETAILS_SCRIPT               = "getStudentDetails.php?magic=YOUR_MAGIC_KEY";

// Student details file name	
	public static final String STUDENT_DETAILS_FILENAME                 = "studentDetails.txt";

// Logo image file name	
	public static final String BU_LOGO_FILENAME                         = "bulogo.png";

// Default message 	
	public static final String NO_MESSAGE                               = "*** no message ***";
	
// Default output format
	public static final String DEFAULT_OUTPUT_FORMAT                    = "js";

}
