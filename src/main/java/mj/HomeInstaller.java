/*
 * Installs a student's home Java setup: it gathers a fixed set of system properties plus the PATH
 * variable, finds the single Documents folder under the home directory, creates Java, Projects and
 * Libraries folders there and updates the mj.jar library. It then branches on the operating system
 * name: on Windows it picks the highest usable JDK under Program Files and writes a customised
 * jdk.bat to the desktop, and on Mac OS X it appends a jdk shell function to .bash_profile. Every
 * step reports through addMessage to a GUI viewer. Failures are thrown as exceptions whose text
 * starts with asterisks, and main turns them into Problem or Warning lines.
 */
package mj;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

//
//  HomeInstaller.java
//
//  Program to allow a student at home to install his/her Java environment
//
// ================================================================================

public class HomeInstaller {
    
    // variables to tableize various configurable aspects
    
    public static final int OS_UNKNOWN = -1;
    /**
     * Codes that main picks from the lowercased os.name and that select the branch of the install
     * switch.
     */
    public static final int OS_WINDOWS = 0;
    public static final int OS_MAC_OS_X = 1;
    
    /**
     * Keys into requiredProperties; all but PATH are system property names.
     */
    public static final String PATH = "path";
    public static final String OS_NAME = "os.name";
    public static final String USER_HOME = "user.home";
    public static final String JAVA_RUNTIME_VERSION = "java.runtime.version";
    public static final String JAVA_CLASS_VERSION = "java.class.version";
    public static final String JAVA_CLASS_PATH = "java.class.path";
    public static final String FILE_SEPARATOR = "file.separator";
    
    // various private variables
    
    private static Hashtable<String, String> requiredProperties = new Hashtable<String, String>();
    /**
     * Read only by showMessages; addMessage sends text to the GUI viewer instead.
     */
    private static ArrayList<String> messages = new ArrayList<String>();
    /**
     * Set by createDirectories to the one existing Documents or My Documents folder, then read by
     * main and installMacOSX, so createDirectories must run first.
     */
    private static File documentsDirectory = null;
    /**
     * Created lazily by addMessage, so the window appears only when the first message is added.
     */
    private static GUIMessageViewer guiMessageViewer = null;   // created on the first message
    
    // ==========================================================================================
    
    // main method - runs install
    
    public static void main(String[] argStrings) throws Exception {
        
        // Stays true only if no step throws; it decides whether the success line is shown.
        boolean ok = true;
        
        try {
            
            // collect properties
            
            String[] requiredPropertyNames = {
                OS_NAME, JAVA_RUNTIME_VERSION, JAVA_CLASS_VERSION,
                    JAVA_CLASS_PATH, USER_HOME, FILE_SEPARATOR
            };
            // Every required key starts as an empty string, so a property the JVM lacks is still
            // found by the emptiness check below.
            for (String requiredPropertyName : requiredPropertyNames) {
                requiredProperties.put(requiredPropertyName, "");
            }
            
            // special treatment for PATH
            
            requiredProperties.put(PATH, System.getenv("PATH"));
            
            // get all properties
            
            Enumeration e = System.getProperties().keys();
            // Only keys already in the table are copied, so unrelated system properties are
            // ignored.
            while (e.hasMoreElements()) {
                String propertyName = (String)e.nextElement();
                if (requiredProperties.containsKey(propertyName)) {
                    requiredProperties.put(propertyName, System.getProperty(propertyName));
                }
            }
            
            // check that we have all properties
            
            Enumeration e1 = requiredProperties.keys();
            // Any value left empty aborts the install before anything is created on disk.
            while (e1.hasMoreElements()) {
                String propertyName = (String)e1.nextElement();
                if (requiredProperties.get(propertyName).length() == 0) {
                    throw new Exception("*** Cannot install - no value for " + propertyName + " ***");
                }
            }
            
            // create directories in the documents folder if they do not already exist
            
            createDirectories(requiredProperties.get(USER_HOME));
            // createDirectories throws instead of leaving this null, so this check backs up that
            // rule.
            if (documentsDirectory == null) {
                throw new Exception("*** Documents directory not located ***");
            }
            // Built with forward slashes, which java.io.File accepts on Windows as well.
            String librariesDirectoryName = documentsDirectory.getCanonicalPath() + "/Java/Libraries";
            
            // ensure we have installed mj.jar
            
            addMessage("");
            addMessage("Checking mj.jar library");
            // A result that starts with an asterisk is treated as a failure and rethrown, so the
            // catch block below can format it. Any other result is shown as a normal message.
            String result = Utilities.updateMJLibrary(librariesDirectoryName);
            if (result.length() > 0 && result.startsWith("*")) throw new Exception(result);
            addMessage(result);
            
            // get operating system
            
            int os = OS_UNKNOWN;
            // Both checks are case-insensitive substring tests; if both matched, the later Mac OS
            // X test would win.
            if (requiredProperties.get(OS_NAME).toLowerCase().indexOf("windows") >= 0) os = OS_WINDOWS;
            if (requiredProperties.get(OS_NAME).toLowerCase().indexOf("mac os x") >= 0) os = OS_MAC_OS_X;
            
            // install according to operating system
            
            switch (os) {
                case OS_WINDOWS:
                    // The JDK version is found first, so jdk.bat is never written unless a usable
                    // JDK exists.
                    installWindows(getWindowsJavaVersion(requiredProperties.get(PATH)));
                    break;
                case OS_MAC_OS_X :
                    installMacOSX();
                    break;
                default :
                    throw new Exception("*** Unknown operating system (" +
                            requiredProperties.get(OS_NAME) + ") - Windows and Mac OS X supported ***");
            }
        } catch (Exception exception) {
            ok = false;
            // Messages starting with two or more asterisks are messages this class built itself
            // and are shown as written. Any other exception gets a generic failure line plus its
            // toString text.
            if (exception.getMessage() != null && exception.getMessage().length() > 0 &&
                    exception.getMessage().startsWith("**")) {
                addMessage(exception.getMessage());
            } else {
                addMessage("*** Installation failed ***");
                addMessage("*** Exception: " + exception.toString());
            }
        }
        if (ok) {
            addMessage("");
            addMessage("Installation successful");
        }
    }
    
    // add message to the gui viewer
    
    private static void addMessage(String message) {
        // Each call reuses the same viewer, so all messages go into one window.
        if (guiMessageViewer == null) {
            guiMessageViewer = new GUIMessageViewer("Installation of Acme Java Development Environment");
        }
        // Every plus sign is removed, not only the markers; for example "+++ C:\x created +++"
        // becomes a tab followed by "C:\x created".
        if (message.startsWith("++")) {
            message = "\t" + message.replace("+", "").trim();
        }
        // Tested before the two-asterisk case; once rewritten the message starts with a tab, so it
        // is not labelled a Warning as well. For example "*** No jdk ***" becomes "\tProblem: No
        // jdk".
        if (message.startsWith("***")) {
            message = "\tProblem: " + message.replace("*", "").trim();
        }
        // Only messages with exactly two leading asterisks reach this, for example "** No
        // compiler" becomes "\tWarning: No compiler".
        if (message.startsWith("**")) {
            message = "\tWarning: " + message.replace("*", "").trim();
        }
        guiMessageViewer.add(message);
    }
    
    // create a private file repository if not already existing
    
    private static void createDirectories(String homeDirectoryName) throws Exception {
        addMessage("Checking folders/directories");
        File homeDirectory = new File(homeDirectoryName);
        // Fails if the home directory from user.home is missing or is a plain file.
        if (!homeDirectory.exists()) {
            throw new Exception("*** Cannot install - cannot locate your home directory (" +
                    homeDirectoryName + ") ***");
        }
        if (!homeDirectory.isDirectory()) {
            throw new Exception("*** Cannot install - your home 'directory' (" +
                    homeDirectoryName + ") - is not a directory***");
        }
        String[] documentsNames = {"My Documents", "Documents"};
        // Reset so that a value left by an earlier call cannot trigger the duplicate check.
        documentsDirectory = null;
        for (String documentsName : documentsNames) {
            File possibleDocumentsDirectory = new File(homeDirectory.getCanonicalPath() + "/" + documentsName);
            if (possibleDocumentsDirectory.exists() && possibleDocumentsDirectory.isDirectory()) {
                // A second match means both candidate folders exist; the install stops rather than
                // guess between them.
                if (documentsDirectory != null) {
                    throw new Exception("*** Cannot install - you have both a Documents and a 'My Documents' directory ***");
                }
                documentsDirectory = possibleDocumentsDirectory;
            }
        }
        if (documentsDirectory == null) {
            throw new Exception("*** Cannot install - neither 'Documents' nor 'My Documents' found in your homw directory ***");
        }
        // Listed parent first, and mkdirs would create missing parents anyway.
        String[] subdirectoryNames = {"Java", "Java/Projects", "Java/Libraries"};
        for (String subdirectoryName : subdirectoryNames) {
            File subdirectory = new File(documentsDirectory.getCanonicalPath() + "/" + subdirectoryName);
            if (!subdirectory.exists()) {
                try {
                    subdirectory.mkdirs();
                } catch (Exception exception) {
                    // For display only, forward slashes are replaced with the platform separator,
                    // so on Windows the paths show with backslashes.
                    throw new Exception("*** Unable to create " + subdirectory.getCanonicalPath().replace("/", requiredProperties.get(FILE_SEPARATOR)) + " ***");
                }
                addMessage("+++ " + subdirectory.getCanonicalPath().replace("/", requiredProperties.get(FILE_SEPARATOR)) + " created +++");
            } else {
                if (!subdirectory.isDirectory()) {
                    throw new Exception("*** Cannot install - " +
                            subdirectory.getCanonicalPath().replace("/", requiredProperties.get(FILE_SEPARATOR)) +
                            " exists, but is not a directory ***");
                }
                // An existing directory is accepted and reported, so running the installer again
                // is harmless for these folders.
                addMessage("+++ " + subdirectory.getCanonicalPath().replace("/", requiredProperties.get(FILE_SEPARATOR)) + " already exists +++");
            }
        }
    }
    
    // get java version under windows - return String with the highest jdk version number found
    
    private static String getWindowsJavaVersion(String path) throws Exception {
        
        // open Program Files/Java directory
        String javaDirectoryName = "C:/Program Files/Java".replace("/", "\\");
        // The Java folder is fixed at C:\Program Files\Java and is not searched for elsewhere.
        File javaDirectory = new File(javaDirectoryName);
        if (!javaDirectory.exists()) {
            throw new Exception("*** Cannot install - cannot locate Java directory (" + javaDirectoryName + ") ***");
        }
        if (!javaDirectory.isDirectory()) {
            throw new Exception("*** Cannot install - (" + javaDirectoryName + ") is not a directory ***");
        }
        File[] entries = javaDirectory.listFiles();
        // listFiles returns null when the folder cannot be read, and that is treated the same as
        // an empty folder.
        if (entries == null || entries.length == 0) {
            throw new Exception("*** Cannot install - (" + javaDirectoryName + ") is empty - no jdk versions found ***");
        }
        
        String javaVersion = "";
        File jdkDirectory = null;
        for (File entry : entries) {
            // Only directories whose name starts with "jdk" and has more characters after it are
            // candidates; other entries are skipped silently.
            if (entry.isDirectory() && entry.getName().startsWith("jdk") && entry.getName().length() > 3) {
                // This drops the "jdk" prefix and any '-' after it. For example
                // "jdk1.6.0_20" and "jdk-1.6.0_20" both give "1.6.0_20".
                String[] bits = entry.getName().substring(entry.getName().charAt(3) == '-' ? 4 : 3).split("/");
                // The first piece of the split is the version text tested below.
                String tempJavaVersion = bits[0];
                // Accepts a major digit 1-9, a minor digit 5-9, a one- or two-digit third part and
                // an optional two-digit update; "1.6.0_20" passes and "1.4.2" fails on its minor
                // digit.
                if (!tempJavaVersion.matches("^[1-9]\\.[5-9]\\.[0-9]{1,2}(_[0-9]{2})?$")) {
                    addMessage("** Ill-formed version (" + tempJavaVersion + ") in " + entry.getCanonicalPath());
                } else {
                    File javac = new File(entry.getCanonicalPath() + "/bin/javac.exe");
                    if (javac.exists() == false) {
                        addMessage("** No compiler (javac.exe) in " + entry.getCanonicalPath());
                    } else if (javaVersion.length() == 0 || tempJavaVersion.compareTo(javaVersion) > 0) {
                        javaVersion = tempJavaVersion;
                        jdkDirectory = entry;
                    }
                }
            }
        }
        // Reached when every candidate was ill-formed or had no compiler, which gives the error
        // for no usable JDK of 1.5 or later.
        if (javaVersion.length() == 0 || jdkDirectory == null) {
            throw new Exception("*** Cannot install - (" + javaDirectoryName + ") - no jdk versions of 1.5 or later found ***");
        }
        return javaVersion;
    }
    
    // print messages to standard output
    
    private static void showMessages() throws Exception {
        // Prints a blank line, then each entry of messages in order.
        System.out.println();
        for (String message : messages) System.out.println(message);
    }
    
    // handle installation for Windows
    
    private static void installWindows(String javaVersion) throws Exception {
        // Splits user.home at its first colon; for "C:\Users\sam" the drive is "C" and the rest is
        // "\Users\sam".
        int colonPosition = requiredProperties.get(USER_HOME).indexOf(":");
        if (colonPosition < 0) {
            throw new Exception("*** Cannot install - cannot identify drive in home folder (" +
                    requiredProperties.get(USER_HOME) + ") ***");
        }
        // A colon as the last character would leave nothing for the folder path after the drive.
        if (colonPosition >= requiredProperties.get(USER_HOME).length() - 1) {
            throw new Exception("*** Cannot install - home folder (" +
                    requiredProperties.get(USER_HOME) + ") should not end with a colon ***");
        }
        String userHomeRest = requiredProperties.get(USER_HOME).substring(colonPosition + 1).trim();
        String drive = requiredProperties.get(USER_HOME).substring(0, colonPosition).toUpperCase().trim();
        if (!drive.matches("^[A-Z]$")) {
            throw new Exception("*** Cannot install - drive (" + drive + ") must be a single letter ***");
        }
        
        // check for existence of desktop
        
        File desktop = new File(requiredProperties.get(USER_HOME) + "/Desktop");
        if (!desktop.exists()) throw new Exception("*** Cannot install - unable to locate your desktop ***");
        if (!desktop.isDirectory()) throw new Exception("*** Cannot install - your desktop is not a folder ***");
        
        // check for existence of jdk.bat file
        
        File jdkFile = new File(desktop.getCanonicalPath() + "/jdk.bat");
        // An existing jdk.bat file is allowed and gets overwritten; only a folder of that name
        // blocks the install.
        if (jdkFile.exists() && !jdkFile.isFile()) {
            throw new Exception("*** Cannot install - jdk.bat exists on the desktop, but is a folder ***");
        }
        
        // fetch jdk.bat file from the Web
        
        String[] lines = null;
        try {
            // Lines are read from a web template; a read error and an empty result both give the
            // same error.
            lines = TextFile.readLines("https://files.example/Teaching/readfile.php" +
                    "?dir=OtherActivities/Files" + "&filename=jdk.bat");
        } catch (Exception exception) {
            throw new Exception("*** Cannot install - unable to read the jdk.bat instructions from the website ***");
        }
        if (lines == null || lines.length == 0) {
            throw new Exception("*** Cannot install - unable to read the jdk.bat instructions from the website ***");
        }
        
        // write new jdk.bat
        
        PrintStream out = new PrintStream(jdkFile);
        int lineNumber = 0;
        for (String line : lines) {
            lineNumber++;
            // Each line is lowercased and trimmed before matching, so "Set Drive = X" is also
            // replaced. Lines that match none of the three patterns are copied unchanged.
            if (line.toLowerCase().trim().matches("set[ ]+drive[ ]*=.*$")) {
                line = "SET DRIVE=" + drive;
            }
            if (line.toLowerCase().trim().matches("^set[ ]+my_home[ ]*=.*$")) {
                // Forward slashes in the home path are turned into backslashes for the batch file.
                line = "set MY_HOME=%DRIVE%:" + userHomeRest.replace("/", "\\");
            }
            if (line.toLowerCase().trim().matches("^set[ ]+java_version[ ]*=.*$")) {
                line = "set JAVA_VERSION=" + javaVersion;
            }
            out.println(line);
        }
        out.close();
        // Reported only after the stream is closed, so the file is fully written when the message
        // appears.
        addMessage("+++ jdk.bat created on the desktop +++");
    }
    
    // handle installation for Mac OS/X
    
    private static void installMacOSX() throws Exception {
        addMessage("");
        addMessage("Checking .bash_profile");
        
        // get .bash_profile
        
        File bashProfile = new File(requiredProperties.get(USER_HOME) + "/.bash_profile");
        // The profile must already exist as a regular file; this method never creates it.
        if (!bashProfile.exists()) {
            throw new Exception("*** Problem - cannot locate the .bash_profile file in your home directory ***");
        }
        if (!bashProfile.isFile()) {
            throw new Exception("*** Problem - the .bash_profile entry in your home directory is not a file ***");
        }
        String[] lines = null;
        try {
            lines = TextFile.readLines(bashProfile.getPath());
        } catch (Exception exception) {
            throw new Exception("*** Cannot read the .bash_profile file in your home directory ***");
        }
        
        // convert list of lines from .bash_profile into an ArrayList
        
        ArrayList<String> linesList = new ArrayList<String>();
        // Copied into a list so the new function lines can be appended.
        for (String line : lines) linesList.add(line);
        
        // check to see if jdk function already defined
        
        boolean jdFunctionFound = false;
        for (String line : linesList) {
            // Any line that contains the text "function jdk()" counts, so running the installer a
            // second time leaves the profile unchanged.
            if (line.indexOf("function jdk()") >= 0) {
                jdFunctionFound = true;
                break;
            }
        }
        if (jdFunctionFound) {
            addMessage("+++ jdk function already defined in your .bash_profile +++");
            return;
        }
        
        // not there - add it
        
        linesList.add("function jdk() {");
        // Uses the actual folder name found by createDirectories, either Documents or My
        // Documents, under user.home.
        linesList.add("\texport MY_JAVA_HOME=" + requiredProperties.get(USER_HOME) + "/" + documentsDirectory.getName() + "/Java;");
        linesList.add("\texport MY_JAVA_PROJECTS_HOME=$MY_JAVA_HOME/Projects;");
        linesList.add("\texport MY_JAVA_LIBRARIES_HOME=$MY_JAVA_HOME/Libraries;");
        linesList.add("\texport CLASSPATH=.:classes:$MY_JAVA_LIBRARIES_HOME/mj.jar:$CLASSPATH;");
        linesList.add("\topen /System/Library/CoreServices/Finder.app \"$MY_JAVA_PROJECTS_HOME\";");
        linesList.add("\tcd \"$MY_JAVA_PROJECTS_HOME\";");
        linesList.add("};");
        
        // write it back out
        
        PrintStream out = new PrintStream(bashProfile);
        for (String line : linesList) out.println(line);
        out.close();
        addMessage("+++ Your .bash_profile updated - open a Terminal window and type 'jdk' +++");
    }
    
}
