package mj;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Scanner;

public class AssignmentChecker {

	private static final String NO_MESSAGE = "*** no message ***";
	private static final String GET_UNIT_SCRIPT = "getUnitDetailsFromDirectory.php?magic=MAGIC_PLACEHOLDER";

	private static Scanner keyboard = new Scanner( System.in );

    private static String assignmentDirectoryString = null;

    private static boolean isLocal = false;

    private static String baseTeachingUrl = "";

    private static UnitDetails unitDetails = null;
    
    private static String studentDetails = "";
    
    private static boolean errorsListed = false;

    private static String outputFormat = "js";

    private static String unit = "SSF-C-Programming1";
    
    private static boolean showLog = false;

	public static void main(String[] args) throws Exception {
		Log.initialise();
		// Exceptions are logged rather than rethrown, so the log listing below always runs.
		try {
			mainProcess(args);
		} catch (Exception ex) {
			Log.addException(ex);
		}
		if (showLog) {
			Log.listAll();
		} else {
			// The info lines, then any errors, then the OK lines: each line is listed once.
			Log.listInfo(outputFormat);
			// Errors are listed here only if nothing listed them earlier.
			if (!errorsListed && Log.getNumberOfErrors() > 0) {
				Log.listErrors(outputFormat);
			}
			Log.listOK(outputFormat);
		}
	}

	public static void mainProcess(String[] args) throws Exception {
        // These statics are reset on every call so repeated calls in one JVM do not inherit an
        // earlier run's settings.
        errorsListed = false;
        
        outputFormat = "js";
        
        unit = "SSF-C-Programming1";
        
        showLog = false;
        
	    Exception assignmentCheckerException = null;

		try {

		    Log.addDebug("AssignmentChecker start");

	        String[] requiredArguments = new String[] { }; // all optional
	        String[] optionalArguments = new String[] {
                "assignment_number_or_directory_or_zip_file_name",
	            "location",
	            "show_log"
	        };

            // initialise the arguments manager
	        ArgumentsManager.initialise( args, requiredArguments, optionalArguments );

	        // for the number of arguments of validator
	        int numberOfArguments = 5;

            // for the first argument
	        String assignment = "";

	        // get the assignment number or directory
            String argument = ArgumentsManager.get( optionalArguments[ 0 ], "" );

            // get the location or "remote" if not defined
            String location = ArgumentsManager.get( optionalArguments[ 1 ], "remote" );
            
            // get "show_log" or "" if not defined
            String showLogString = ArgumentsManager.get( optionalArguments[ 2 ], "" );

            // ensure the location is either local or remote
            if ( !location.matches( "^(local|remote)$" ) ) {
                throw new Exception( "*** Location must be either local or remote ***" );
            }

            // if the location is local, set the isLocal flag to true
            isLocal = location.equals( "local" );

            // set the base teaching url to the local or remote version
            baseTeachingUrl = isLocal
                                  ? "http://localhost/Website/htdocs/Teaching"
                                  : "http://teaching.example/staff/teacher/Teaching";

            // ensure the base teaching url ends with a /
            if ( !baseTeachingUrl.endsWith( "/" ) ) {
                baseTeachingUrl += "/";
            }

	        // get the unit details
	        unitDetails = AssignmentChecker.getUnitDetails();
	        
            // set whether show all messages in the log
	        showLog = showLogString.equalsIgnoreCase( "log" );

            // ask the user for an assignment number if none supplied
            if ( argument.length() == 0 ) {
                argument = AssignmentChecker.getAssignment();
            }
            
            // get the virtual assignment directory
	        File file = null;

	        // if we got just a number
	        if ( argument.matches( "^[1-8]$" ) || argument.matches( "^Programming_Assignment_[1-8]$" ) ) {

                // get the assignment number
                assignment = argument.substring( argument.length() - 1 );

                // get the name of the assignment directory
                file = new File( "Programming_Assignment_" + assignment );

                // if the file does not exist
                if ( !file.exists() ) {

    	            // throw an exception
    	            throw new Exception( "*** Cannot locate (" + file.getPath() + ") ***" );
                }

                // if the file is not a directory
                if ( !file.isDirectory() ) {

                    // throw an exception
                    throw new Exception( "*** (" + file.getPath() + ") is not a directory ***" );
                }

                // check the file times
                AssignmentChecker.checkFilesTimes( file, unit, assignment );
	        }

	        // if we got a file, as opposed to a directory
	        else if ( !( file = new File( argument ) ).exists() ) {
	            throw new Exception( "*** Cannot locate (" + argument + ") - I'm assuming it is a file or a directory ***" );
	        } else if ( file.isDirectory() ) {
	            
	            // if the directory doesn't match the expected format
	            if ( !file.getName().matches( "^Programming_Assignment_[1-8]$" ) ) {
	                throw new Exception( "*** Ill-formed directory (" + file.getName() + ") - format must be Programming_Assignment_ followed by the assignment number ***" );
	            }

                // get the assignment number from the directory name
	            assignment = file.getName().substring( file.getName().length() - 1 );
	        } else {
	            
	            // a file without a .zip or .jar extension is still treated as an archive
	            if ( !file.getName().toLowerCase().matches( "^.+\\.(zip|jar)$" ) ) {
	            }

	            // get the array of entries in the zip archive
	            ArrayList<String> entryNames = ZipUtilities.getZipFileEntryNames( file );
	            
	            // if the archive contains no entries
	            if ( entryNames == null || entryNames.size() == 0 ) {
	                throw new Exception( "*** No entries found in " + file.getName() + " ***" );
	            }
	            
	            // for each of the entries
	            String assignmentDirectoryName = "";
	            // index follows the loop so error messages can show the entry's original name,
	            // before separators are changed and the name is cut.
	            int index = -1;
	            for ( String entryName : entryNames ) {
	                index++;
	                
	                // replace back-slashes with forward-slashes
	                entryName = entryName.replace( "\\", "/" );

	                // if the entry is in the META-INF directory
                    if ( entryName.startsWith( "META-INF" ) ) {

                        // ignore it
                        continue;
                    }

                    // get the position of a slash, if one exists
	                int slashPosition = entryName.indexOf( "/" );
	                
	                // if there is a slash
	                if ( slashPosition >= 0 ) {
	                    
	                    // get all characters up to (but not including) the slash
	                    entryName = entryName.substring( 0, slashPosition );
	                }
	                
	                // if the entry does not match the expected format
	                if ( !entryName.matches( "^Programming_Assignment_[1-8]$" ) ) {
	                    throw new Exception( "*** Ill-formed entry (" + entryNames.get( index ) + ") - format must be Programming_Assignment_ followed by the assignment number ***" );
	                }
	                
	                // if we haven't seen an assignment directory yet
	                if ( assignmentDirectoryName.length() == 0 ) {
	                    
	                    // record the assignment directory
	                    assignmentDirectoryName = entryName;
	                    continue;
	                }
	                
	                // if the entry does not match the assignment directory
	                if ( !assignmentDirectoryName.equals( entryName ) ) {
	                    throw new Exception( "*** Ill-formed entry (" + entryNames.get( index ) + ") - all entries must begin with '" + assignmentDirectoryName + "' ***" );
	                }
	                
	            }
	            
	            // get the assignment number from the directory name
	            assignment = assignmentDirectoryName.substring( assignmentDirectoryName.length() - 1 );

	            // the number of arguments of validator must equal 6
	            numberOfArguments = 6;
            }
            
	        // build the arguments for Validator, starting with the assignment
	        String[] arguments = new String[ numberOfArguments ];
	        // a directory (given by number or path) is passed on as its path, so Validator checks that folder
	        arguments[ 0 ] = numberOfArguments > 5 ? assignment : file.getPath();
	        arguments[ 1 ] = ".";
	        // Validator reads the assignment's files from the same (local or remote) server
	        arguments[ 2 ] = baseTeachingUrl.substring( 0, baseTeachingUrl.length() - 1 );
	        arguments[ 3 ] = ".";
	        arguments[ 4 ] = ".";

            // if the zip argument was supplied
	        if ( numberOfArguments > 5 ) {
	            arguments[ 5 ] = argument;
	        }
	        
	        // call validator with the arguments
	        Validator.mainProcess( arguments );

		} catch ( Exception ex ) {

		    assignmentCheckerException = ex;
		}
        // The end debug line is logged before any caught exception is rethrown, so it appears even
        // on failure.
        Log.addDebug("AssignmentChecker end");
		if ( assignmentCheckerException != null ) {
			throw assignmentCheckerException;	
		}
	}

    private static UnitDetails getUnitDetails() throws Exception {
        // builds a set of attribute value pairs for the unit:
        // programme, level, unit and unitString
        // the url of the unit details script is built but not read,
        // so the default values below are always used
        
        // get the current directory
        File cwd = new File( "." );
        String directoryString = cwd.getCanonicalPath();

        // remove colons
        directoryString = directoryString.replace( ":", "" );

        // construct the url
        String url = AssignmentChecker.baseTeachingUrl + GET_UNIT_SCRIPT + "&dir=" + directoryString;
        
        // lines is never filled, so the fixed default unit details below are always used and url
        // is unused.
        String[] lines = null;
        
        if ( lines == null || lines.length == 0 ) {
            lines = new String[] { 
                "programme: Software Systems",
                "level: C",
                "unit: Programming1",
                "unitString: SSF-C-Programming1"
            };
        }

        // create a new unit details object
        UnitDetails unitDetails = new UnitDetails();

        // create a new av object for each line
        for ( String line : lines ) {

            // if the line starts with two asterisks, it is an error
            if ( line.startsWith( "**" ) ) {

                // throw an exception with the error message
                throw new Exception( line );
            }

            // if the line is blank
            if ( line.trim().length() <= 0 ) {

                // ignore it
                continue;
            }

            // create a new attribute value object from the line
            AV av = new AV( line );

            // set the value of the unit details
            unitDetails.set( av.getAttribute(), av.getValue() );
        }

        // for each property
        String[] properties = new String[] {
            "programme",
            "level",
            "unit",
            "unitString"
        };
        // All four properties must be non-empty, or the unit details are rejected.
        for ( String property : properties ) {
            
            // if the property is missing
            if ( unitDetails.getAsString( property ).length() == 0 ) {

                // throw an exception
                throw new Exception( "*** Unable to retrieve unit details ***" );
            }
        }

        // return the unit details
        return unitDetails;
    }


    private static String getAssignment() {
        
        String assignment = "";
        
        // The loop repeats until a valid existing directory is entered or the user types q, which
        // ends the program.
        while ( true ) {
            try {

                // ask the user to enter an assignment
                System.out.print( "Enter assignment number (or q to quit) > " );
                assignment = keyboard.nextLine().trim();
                
                // if no assignment was supplied
                if ( assignment.length() == 0 ) {
                    // Each rejection is thrown and caught below, which prints the message and asks
                    // again.
                    throw new Exception( "*** no assignment supplied - please try again ***" );
                }

                // if the assignment is "q" or "Q"
                if ( assignment.toLowerCase().equals( "q" ) ) {

                    // quit the application
                    System.exit( 0 );
                }
                
                // if the assignment didn't match the expected format
                if ( !assignment.matches( "^[1-8]$" ) ) {
                    throw new Exception( "*** assignment must be in the range 1 to 8 - please try again ***" );
                }
                
                // get the name of the assignment directory
                File assignmentDirectory = new File( "Programming_Assignment_" + assignment );
                
                // if the directory cannot be found
                if ( !assignmentDirectory.exists() ) {
                    throw new Exception( "*** Cannot locate a directory called: " + assignmentDirectory.getName() + " ***" );
                }
                
                // if the entry is not a directory
                if ( !assignmentDirectory.isDirectory() ) {
                    throw new Exception( "*** " + assignmentDirectory.getName() + " is not a directory ***" );
                }
                
                // we have a valid directory so
                return assignment;
                
            } catch (Exception ex ) {
                System.out.println( ex.getMessage() );
            }
        }
    }


    private static void checkFilesTimes( File parentDirectory, String unit, String assignment ) throws Exception {

        String[] months = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
        
    	if ( parentDirectory == null || !parentDirectory.exists() || !parentDirectory.isDirectory()
                || assignment == null || !assignment.matches( "^[1-8]$" ) ) {
        	throw new Exception( "*** Uninitialised argument(s)" );
        }
    	
    	// for the file array list
    	ArrayList<File> files = new ArrayList<File>();
        getFiles( parentDirectory, files );
    	
    	// if no files were found
    	if ( files.size() == 0 ) {
    		throw new Exception( "*** No files found in " + parentDirectory.getPath() );
    	}
    	
    	// track most recent source file change and most recent others
    	long sourceLastModified = 0;
    	long othersLastModified = 0;
    	
    	// for all file in the array list
    	for ( File file : files ) {
    		
    		// if this is a source file
    		if ( isSourceFile( file ) ) {
    			
    			// if this file has a last modified time later than the most recent source file
    			if ( file.lastModified() > sourceLastModified ) {
    				
    				// record this file as the most recent source file
    				sourceLastModified = file.lastModified();
    			}
    		} else {
    			
    			// if the file has a last modified time later than the most recent others
    			if ( file.lastModified() > othersLastModified ) {
    				
    				// record this file as the most recent others
    				othersLastModified = file.lastModified();
    			}
    		}
    	}

        // get the relative path to the assignment details file
        String url = baseTeachingUrl + "readfile.php";
        // Unit and assignment go into the query string without encoding, so they must not contain
        // '&' or spaces.
        String urlParameters = "?dir=" + unit + "/Assignments/" + assignment 
                                        + "&filename=index.txt";
        String urlString = url + urlParameters;

        // get the assignment details file contents
        String[] lines = TextFile.readStrings( urlString );

        // if the file was not read
        if ( lines == null || lines.length == 0 ) {

            // throw an exception
            throw new Exception( "*** Failed to read details of the assignment" );
        }

        // for all strings in the array
        String deadlineString = "";
        for ( String line : lines ) {

            // if the string is the deadline
            if ( line.trim().toLowerCase().startsWith( "deadline" ) ) {

                // retrieve the value from the string
                deadlineString = line.trim().substring( ( "deadline" ).length() + 1 ).trim();

                // we have all we need
                break;
            }
        }

        // if the deadline was not found or is ill-formed
        if ( !deadlineString.matches( "^[0-9]{1,2}\\/[0-9]{1,2}\\/[0-9]{4}$" ) ) {

        	throw new Exception( "*** Ill-formed deadline (" + deadlineString + ") - should be in the format DD/MM/YYYY" );
        }

        // split the string into an array of string using a / as the delimiter
        String[] parts = deadlineString.split( "\\/" );

        // construct the deadline
        Calendar deadline = Calendar.getInstance();
        // The other fields keep the current time from getInstance; hour, minute and second are set
        // below but milliseconds are not, so the deadline can carry up to 999 ms of the current
        // time.
        deadline.set( Calendar.DAY_OF_MONTH, Integer.parseInt( parts[ 0 ] )  );
        // Calendar months count from 0, so "25/12/2024" gives 12 - 1 = 11 (December).
        deadline.set( Calendar.MONTH,        Integer.parseInt( parts[ 1 ] ) - 1  );
        deadline.set( Calendar.YEAR,         Integer.parseInt( parts[ 2 ] )  );
        // Every deadline falls at 09:00:00 local time on the given day.
        deadline.set( Calendar.HOUR_OF_DAY,  9 );
        deadline.set( Calendar.MINUTE,       0 );
        deadline.set( Calendar.SECOND,       0 );

        // get the deadline in milliseconds
        long deadlineInMillis = deadline.getTimeInMillis();
        
        // get the difference between the deadline and most recent source file change
        long difference = sourceLastModified - deadlineInMillis;
        
        // create a deadline string from the deadline
        String assignmentDeadlineString = "";
        // The hour is shown on a 12-hour clock; 9 stays 9, 13 would become 1, and 12 stays 12.
        assignmentDeadlineString += deadline.get( Calendar.HOUR_OF_DAY ) - ( deadline.get( Calendar.HOUR_OF_DAY ) > 12 ? 12 : 0 );
        if ( deadline.get( Calendar.MINUTE ) > 0 ) {
            assignmentDeadlineString += ":" + ( deadline.get( Calendar.MINUTE ) < 10 ? "0" : "" ) + deadline.get( Calendar.MINUTE );
        }
        if ( deadline.get( Calendar.SECOND ) > 0 ) {
            assignmentDeadlineString += ":" + ( deadline.get( Calendar.SECOND ) < 10 ? "0" : "" ) + deadline.get( Calendar.SECOND );
        }
        // Hours 0 to 11 are "am", 12 to 23 "pm", so the fixed 09:00 deadline always prints "9am on
        // ...".
        assignmentDeadlineString += ( deadline.get( Calendar.HOUR_OF_DAY ) < 12 ? "am" : "pm" );
        assignmentDeadlineString += " on " + deadline.get( Calendar.DAY_OF_MONTH );
        // MONTH is zero-based, which matches the index into months.
        assignmentDeadlineString += " " + months[ deadline.get( Calendar.MONTH ) ];
        assignmentDeadlineString += " " + deadline.get( Calendar.YEAR );

        Log.addInfo( "Details" );
        if ( studentDetails != null && studentDetails.length() > 0 ) {

            // list the student's name
            Log.addInfo( "\t   Student: " + studentDetails );
        }
        // list the unit details
        Log.addInfo( "\t Programme: " + unitDetails.getProgramme() );
        Log.addInfo( "\t     Level: " + unitDetails.getLevel() );
        Log.addInfo( "\t      Unit: " + unitDetails.getUnit() );
        Log.addInfo( "\tAssignment: " + assignment );
        Log.addInfo( "\t  Deadline: " + assignmentDeadlineString );
        
    	// if the deadline is before the most recent source file change 
    	if ( deadlineInMillis < sourceLastModified ) {
    		Log.addError( "*** Last change to a source file was made " + formatTimeDifference( difference ) + " AFTER the deadline ***" );
    	} else {
    		Log.addOK( "Last change to a source file was made " + formatTimeDifference( -difference ) + " BEFORE the deadline" );
    	}
    	
        // get the difference between the deadline and most recent others
        difference = othersLastModified - deadlineInMillis;
        
    	// if the deadline is before the most recent change to the others 
    	if ( deadlineInMillis < othersLastModified ) {
    		Log.addError( "*** Last change to a non-source file was made " + formatTimeDifference( difference ) + " AFTER the deadline ***" );
    	} else if ( othersLastModified > 0 ) { // with no non-source files there is no change to report
    		Log.addOK( "Last change to a non-source file was made " + formatTimeDifference( -difference ) + " BEFORE the deadline" );
    	}
    }


	private static boolean isSourceFile( File file ) throws Exception {
		
		// if the path doesn't contain /src/
		if ( file.getPath().replace( "\\", "/" ).indexOf( "/src/" ) < 0 ) {
			
			// this isn't a source file
			return false;
		}
		
		return file.getName().toLowerCase().matches( "^.+\\.(java|cs|php|c)$" );
	}


	static String formatTimeDifference( long difference ) {
		
		long oneDay  = 24 * 60 * 60 * 1000;
		long oneHour =  1 * 60 * 60 * 1000;
		long oneMin  =  1 * 60 * 1000;
		long oneSec  =  1 * 1000;
		
		// Integer division already floors for positive values, so Math.floor changes nothing here;
		// for a difference of 90061000 ms this gives 1 day, leaving 3661000 ms.
		int remaining = (int) Math.floor(   difference / oneDay ); difference -= remaining * oneDay;
		int days      = remaining;
		
		// Continuing the example, 3661000 ms gives 1 hour, leaving 61000 ms, then 1 minute,
		// leaving 1000 ms.
		remaining = (int) Math.floor(   difference / oneHour ); difference -= remaining * oneHour;
		int hours      = remaining;
		
		remaining = (int) Math.floor(   difference / oneMin ); difference -= remaining * oneMin;
		int minutes      = remaining;
		
		// The division is on longs, so the 0.5 is added after truncation and never rounds up; 1999
		// ms gives 1 second.
		remaining = (int) Math.floor( 0.5 + difference / oneSec );
		int seconds = remaining;
		
		// Zero units become empty strings and are dropped below, so 90061000 ms reads "1 day, 1
		// hour, 1 minute and 1 second".
		String[] stringParts = new String[] {
			days    == 0 ? "" : ( days    == 1 ? "1 day"     : days    + " days"    ),
			hours   == 0 ? "" : ( hours   == 1 ? "1 hour"    : hours   + " hours"   ),
			minutes == 0 ? "" : ( minutes == 1 ? "1 minute"  : minutes + " minutes" ),
			seconds == 0 ? "" : ( seconds == 1 ? "1 second"  : seconds + " seconds" )
		};
		
		ArrayList<String> strings = new ArrayList<String>();
		
		for ( String stringPart : stringParts ) {
			if ( stringPart.length() > 0 ) {
				strings.add( stringPart );
			}
		}
		
		// A difference under 1000 ms leaves every unit at zero.
		if ( strings.size() == 0 ) {
			return "less than 1 second";
		}
		
		String message = Utilities.join( strings, ", " );
		// Only the last comma becomes " and", e.g. "2 days, 3 hours, 5 minutes" becomes "2 days, 3
		// hours and 5 minutes".
		int position = message.lastIndexOf( "," );
		if ( position >= 0 && position < message.length() - 1 ) {
			message = message.substring( 0, position ) + " and" + message.substring( position + 1 );		
		}
		
		return message;
	}


	/**
	 * Recurses into sub-directories and adds every plain file to files; an unreadable or empty
	 * directory adds nothing.
	 */
	private static void getFiles( File directory, ArrayList<File> files ) throws Exception {
		
		if ( directory == null || !directory.exists() || !directory.isDirectory() || files == null ) {
			throw new Exception( "*** Uninitialised argument(s)" );
		}
		
		// get an array of entries in the directory
		File[] entries =  directory.listFiles();
		
		// if there are no entries
		if ( entries == null || entries.length == 0 ) {

			// quit method
			return;
		}
		
		// for all entries in the directory
		for ( File entry : entries ) {

			// if the entry is a sub-directory
			if ( entry.isDirectory() ) {

				// get all file in the sub-directory
				getFiles( entry, files );
			} else {
				
				// add the file to the array list
				files.add( entry );
			}
		}
	}

}
