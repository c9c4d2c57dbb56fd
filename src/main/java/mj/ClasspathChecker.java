package mj;

import java.io.File;
import java.util.Vector;

public class ClasspathChecker
{

  // Define an array of special directory names that can be accepted as valid entries
  private static final String [] specialDirectories = { "classes"
                                                      } ;

  public static void main( String [] argStrings )
  {
    // Obtain the contents of the CLASSPATH system environment variable
    String classpath = System.getenv( "CLASSPATH" ) ;
    if ( classpath == null || classpath.length() == 0 )
    {
      System.out.println( "No classpath variable found" ) ;
      System.exit( 0 ) ;
    }
    // Split the classpath at ; on Windows, where : follows a drive letter, otherwise at : or ;
    String [] parts = classpath.split( File.pathSeparator.equals( ";" ) ? ";" : "[:;]" ) ;
    // Create Vectors to hold any omitted entries
    Vector< String > omittedJarFiles      = new Vector< String >() ;
    Vector< String > omittedDirectories   = new Vector< String >() ;
    // Loop through the classpath entries taking appropriate action
    for ( int i = 0 ; i < parts.length ; i++ )
    {
      // Ignore any blank (white-space only) entries
      if ( parts[i].trim().length() == 0 ) { continue ; }
      // Check the validity of the entry
      if ( parts[i].endsWith( ".jar" ) || parts[i].endsWith( ".zip" ) )
      {
        // Archive entries must exist as regular files; other entries must exist as directories.
        if ( ! findItem( parts[i], true ) )
        {
          omittedJarFiles.add( parts[i] ) ;
        }
      }
      else
      {
        // Special directory names are accepted without a check on disk.
        if ( ! isSpecialDirectory( parts[i] ) )
        {
          // A trailing * names all jars in a directory, so check the directory itself
          String entry = parts[i].endsWith( "*" ) ? parts[i].substring( 0, parts[i].length() - 1 ) : parts[i] ;
          if ( entry.length() == 0 ) { entry = "." ; }
          if ( ! findItem( entry, false ) )
          {
            omittedDirectories.add( parts[i] ) ;
          }
        }
      }
    }
    // Display the results
    if ( omittedJarFiles.size() + omittedDirectories.size() == 0 )
    {
      // The count includes blank entries that were skipped.
      System.out.println( "All " + parts.length + " entries in classpath located successfully" ) ;
      System.exit( 0 ) ;
    }
    display( "Jar file", ""  , "s"  , omittedJarFiles    ) ;
    // Passing "director" with "y" and "ies" yields "directory" and "directories".
    display( "director", "y" , "ies", omittedDirectories ) ;
    // Exit status 1 means at least one entry was missing; 0 means everything was found or no
    // classpath was set.
    System.exit( 1 ) ;
  }

  // Utility method returns true if the specified directory is a special one
  private static boolean isSpecialDirectory( String directoryName )
  {
    for ( String specialDirectory : specialDirectories )
    {
      if ( specialDirectory.equals( directoryName ) )
    {
        return true ;
      }
    }
    return false ;
  }

  // Utility method displays the contents of the omitted list
  private static void display( String what, String single, String plural, Vector< String > omitted )
  {
    if ( omitted.size() > 0 )
    {
      System.out.println() ;
      if ( omitted.size() == 1 )
      {
        System.out.println( omitted.size() + " " + what + single + " not found" ) ;
      }
      else
      {
        System.out.println( omitted.size() + " " + what + plural + " not found" ) ;
      }
      for ( int i = 0 ; i < omitted.size() ; i++ )
      {
        System.out.println( "\t" + what + single + ": " + omitted.elementAt( i ) ) ;
      }
    }
  }

  // Utility method returns true if the string element is a valid file or directory
  private static boolean findItem( String path, boolean shouldBeFile )
  {
	  // Any exception is treated as the item not being found
    try
    {
      // Attempt to create a File object based on the specified
      // string - the content should only be whatever is expected
      // between a pair of : or ; in the CLASSPATH specification
      File file = new File( path ) ;
      // Check whether the file exists
      if ( ! file.exists() )
      {
        return false ;
      }
      // Check whether the supplied file is of the appropriate type
      // - determined according to whether it is expected to be a
      // file or a directory
      if ( shouldBeFile )
      {
        if ( ! file.isFile() )
        {
          return false ;
        }
      }
      else
      {
        if ( ! file.isDirectory() )
        {
          return false ;
        }
      }
    }
    catch ( Exception exception ) { return false ; }
    return true ;
  }

}
