package mj;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

/**
 * Provides utility methods for assignment management. All methods are static.
 */
public class AssignmentManager {
	/**
	 * The unit argument stored for caching, and used in conjunction with 
	 * <code>AssignmentManager.cachedAssignmentString</code>.
	 */
	private static String cachedUnitString = "";
	
	/**
	 * The assignment argument stored for caching, and used in conjunction with 
	 * <code>AssignmentManager.cachedUnitString</code>
	 */
	private static String cachedAssignmentString = "";

	/**
	 * The url argument stored for caching, and used in conjunction with <code>AssignmentManager.cachedUnitString</code> and
	 * <code>AssignmentManager.cachedAssignmentString</code>.
	 */
	private static String cachedUrlString = "";
	
	/**
	 * Indicates whether the concepts have been read, used in conjunction with 
	 * <code>AssignmentManager.cachedUnitString</code>, <code>AssignmentManager.cachedAssignmentString</code>, and <code>
	 * AssignmentManager.cachedUrlString</code>. 
	 */
	private static boolean conceptsIncluded = false;

	/**
	 * The list of assignment concepts, controlled by <code>AssignmentManager.cachedUnitString</code>, <code>
	 * AssignmentManager.cachedAssignmentString</code>, <code>AssignmentManager.cachedUrlString</code>, and 
	 * <code>AssignmentManager.conceptsIncluded</code>.
	 */
	private static ArrayList<String> concepts = null;

	/**
	 * The index of the list of assignment concepts, keyed on each concept, controlled by 
	 * <code>AssignmentManager.cachedUnitString</code>, <code>AssignmentManager.cachedAssignmentString</code>, 
	 * <code>AssignmentManager.cachedUrlString</code>, and <code>AssignmentManager.conceptsIncluded</code>
	 */
	private static Hashtable<String, Integer> conceptsIndex = null;

	/**
	 * The list of root directory patterns, controlled by <code>AssignmentManager.cachedUnitString</code>, 
	 * <code>AssignmentManager.cachedAssignmentString</code>, <code>AssignmentManager.cachedUrlString</code>, and 
	 * <code>AssignmentManager.conceptsIncluded</code>.
	 */
	private static ArrayList<PatternEntry> rootDirectoryPatterns = null;

	/**
	 * The list of subdirectory patterns, controlled by <code>AssignmentManager.cachedUnitString</code>, 
	 * <code>AssignmentManager.cachedAssignmentString</code>, <code>AssignmentManager.cachedUrlString</code>, and 
	 * <code>AssignmentManager.conceptsIncluded</code>.
	 */
	private static ArrayList<PatternEntry> subdirectoryPatterns = null;

	/**
	 * The list of valid numbers of subdirectories, controlled by <code>AssignmentManager.cachedUnitString</code>, 
	 * <code>AssignmentManager.cachedAssignmentString</code>, <code>AssignmentManager.cachedUrlString</code>, and 
	 * <code>AssignmentManager.conceptsIncluded</code>.
	 */
	private static ArrayList<Integer> numberOfSubdirectories = null;

	/**
	 * The list of details, controlled by 
	 * <code>AssignmentManager.cachedUnitString</code>, <code>AssignmentManager.cachedAssignmentString</code>, 
	 * <code>AssignmentManager.cachedUrlString</code>, and <code>AssignmentManager.conceptsIncluded</code>.
	 */
	private static ArrayList<AV> details = null;

	/**
	 * The maximum allowed size of a file, controlled by <code>AssignmentManager.cachedUnitString</code>, 
	 * <code>AssignmentManager.cachedAssignmentString</code>, <code>AssignmentManager.cachedUrlString</code>, and
	 * <code>AssignmentManager.conceptsIncluded</code>. The value of -1 requires that this value is retrieved from
	 * the assignment-specific details.
	 */
	private static int fileSizeLimit = -1;
	
	/**
	 * Initialises all the static internal data used by this class. This method calls the four-parameter version,
	 * with concepts required.
	 * @param unitString the unit of the assignment and directory from which the details are fetched, in the format 
	 * SSF-C-Name or CUF-C-Name, where C is one of C, I, H, or M.
	 * @param assignmentString the assignment number to accept.
	 * @param urlString the URL of the MJ repository.
	 * @throws Exception if the files with the details cannot be read, or unexpected information is found.
	 */
	public static void initialise(String unitString, String assignmentString, String urlString) throws Exception {
		// Delegates with concepts required, so a missing or empty concepts file makes this call
		// throw.
		AssignmentManager.initialise(unitString, assignmentString, urlString, true);
	}
	
	/**
	 * Initialises all the static internal data used by this class. Concepts are optional, but in order to take advantage of some 
	 * facilities the boolean argument should be <code>true</code>.
	 * @param unitString the unit of the assignment and directory from which the details are fetched, in the format 
	 * SSF-C-Name or CUF-C-Name, where C is one of C, I, H, or M.
	 * @param assignmentString the assignment number to accept.
	 * @param urlString the URL of the MJ repository.
	 * @param conceptsRequired do we need a list of concepts (<code>true</code>) or not.
	 * @throws Exception if the files with the details cannot be read, or unexpected information is found.
	 */
	public static void initialise(String unitString, String assignmentString, String urlString, boolean conceptsRequired) throws Exception {
		// Check arguments, and remove white space around each at the same time
		if (unitString == null || unitString.trim().length() == 0 || assignmentString == null || assignmentString.trim().length() == 0 ||
			urlString == null || urlString.trim().length() == 0) {
			throw new Exception("*** argument(s) uninitialised");
		}
		// The trimmed values are the ones validated, used to build the file URLs and stored in the
		// cache.
		unitString = unitString.trim();
		assignmentString = assignmentString.trim();
		urlString = urlString.trim();
		
		// Check unit is well-formed (SSF|CUF)-[CIHM]-[A-Z][A-Za-z]*[12]?
		if (!unitString.matches("^(SSF|CUF)\\-[CIHM]\\-[A-Z][A-Za-z]*[12]?$$")) { 
			throw new Exception("*** Ill-formed unit argument (" + unitString + ")");
		}

		// Check assignment is a legal digit
		if (!assignmentString.matches("^[1-8]$")) { 
			// Only a single digit from 1 to 8 is accepted, so "10" or "01" is rejected.
			throw new Exception("*** Illegal assignment argument (" + assignmentString + ")");
		}

		// Check the url is an http: address
		if (!urlString.toLowerCase().startsWith("http://")) { 
			throw new Exception("*** Illegal url argument (" + urlString + ") - must start with 'http://'");
		}
		
		// Check the caching variables to see if everything is the same, so we don't need to (re-)initialise
		if (cachedUnitString == null || cachedUnitString.length() == 0 || !cachedUnitString.equals(unitString) || 
			cachedAssignmentString == null || cachedAssignmentString.length() == 0 ||!cachedAssignmentString.equals(assignmentString) ||
			cachedUrlString == null || cachedUrlString.length() == 0 || !cachedUrlString.equals(urlString)) {
		
			// Append the directory to the Manager url
			urlString += "/readfile.php?dir=" + unitString + "/Assignments/" + assignmentString + "&filename=";
	
			// Read the three sets of details
			ArrayList<String> patternsErrors = readPatterns(urlString);
			// Details are read after patterns on purpose: a "number of subdirectories" line in the
			// details file replaces the list built from the patterns file.
			ArrayList<String> detailsErrors = readDetails(urlString);
			// Starts empty so that checkErrors sees no concept errors when concepts are not
			// required.
			ArrayList<String> conceptsErrors = new ArrayList<String>();
			if (conceptsRequired) {
				conceptsErrors = readConcepts(urlString);
				
				// Check concepts are available
				if (concepts == null || concepts.size() == 0) {
					// This throws before checkErrors runs, so line errors collected from the
					// concepts file are not logged in this case.
					throw new Exception("*** No concepts available");
				}
				
				// Everything is fine
				conceptsIncluded = true;
			}

			// Check for errors
			AssignmentManager.checkErrors(conceptsErrors, patternsErrors, detailsErrors);
			
			// Check number of subdirectories
			if (!isNumberOfSubdirectoriesValid(FilesManager.getNumberOfSubdirectories())) { 
				// The list shown here is whichever one was assigned last, from patterns or from
				// details.
				throw new Exception("*** Subdirectories allowed: " + numberOfSubdirectories.toString() + ", " + FilesManager.getNumberOfSubdirectories() + " found ***");
			}
			
			// Everything is fine
			cachedUnitString = unitString;
			// The cache is updated only after every check has passed. A call that throws leaves
			// the earlier cache values in place, so the next call reads the files again.
			cachedAssignmentString = assignmentString;
			cachedUrlString = urlString;
		}
		else {
			// Cached data is in use, so check it is available
			if (conceptsRequired && (concepts == null || concepts.size() == 0)) {
				// A cache hit can still fail here if the earlier initialisation was run without
				// concepts.
				throw new Exception("*** No concepts available");
			}
			if (rootDirectoryPatterns == null || subdirectoryPatterns == null || numberOfSubdirectories == null) {
				throw new Exception("*** Cached data not initialised");
			}
		}
	}
	
	/**
	 * Returns the assignment concept number associated with an assignment concept.
	 * @param concept the concept to check against the list of assignment concepts.
	 * @return its index, in the range 0-(number_of_concepts-1).
	 * @throws Exception if the concept is not in the list of concepts, of if the string is empty or <code>null</code>.
	 */
	public static int getConceptNumber(String concept) throws Exception {
		if (concept == null || concept.trim().length() == 0) {
			throw new Exception("*** Uninitialised argument(s)");
		}
		concept = concept.trim();
		// Returns the 0-based position from readConcepts. If a concept appears twice, the index
		// holds the later position.
		if (!AssignmentManager.conceptsIndex.containsKey(concept)) {
			throw new Exception("*** Unknoen concept (" + concept + ")");
		}
		return AssignmentManager.conceptsIndex.get(concept);
	}
	
	/**
	 * Returns whether the assignment has concepts or not.
	 * @return <code>true</code> if the assignment has concepts, <code>false</code> otherwise
	 * @throws Exception if anything goes wrong.
	 */
	public static boolean hasConcepts() throws Exception {
		return AssignmentManager.conceptsIncluded;
	}
	
	/**
	 * Returns the list of assignment concepts.
	 * @return the concepts list; no copy is taken.
	 * @throws Exception if the concepts list has not been initialised.
	 */
	public static ArrayList<String> getConcepts() throws Exception {
		if (AssignmentManager.concepts == null) {
			throw new Exception("*** concepts not initialised");
		}
		return AssignmentManager.concepts;
	}
	
	/**
	 * Returns an assignment concept by its number, counting starts at 1.
	 * @param conceptNumber the index of the concept to retrieve.
	 * @return the concept, without any trailing equals sign. 
	 * @throws Exception if the concept number is out of range or the concepts list has not been initialised. 
	 */
	public static String getConcept(int conceptNumber) throws Exception {
		if (AssignmentManager.concepts == null) {
			throw new Exception("*** concepts not initialised");
		}
		if (conceptNumber < 1 || conceptNumber > AssignmentManager.concepts.size()) {
			throw new Exception("*** concept number (" + conceptNumber + ") out of range (1-" + AssignmentManager.concepts.size() + ")");
		}
		// Numbering here is 1-based, so getConcept(1) returns list element 0. This is one more
		// than getConceptNumber for the same concept.
		return AssignmentManager.concepts.get(conceptNumber - 1);
	}

	/**
	 * Returns the root directory patterns.
	 * @return the root directory patterns.
	 * @throws Exception if the root directory patterns have not been initialised.
	 */
	public static ArrayList<PatternEntry> getRootDirectoryPatterns() throws Exception {
		if (AssignmentManager.rootDirectoryPatterns == null) {
			throw new Exception("*** root directory patterns not initialised");
		}
		return AssignmentManager.rootDirectoryPatterns;
	}
	
	/**
	 * Returns the subdirectory patterns.
	 * @return the subdirectory patterns.
	 * @throws Exception if the subdirectory patterns have not been initialised.
	 */
	public static ArrayList<PatternEntry> getSubdirectoryPatterns() throws Exception {
		if (AssignmentManager.subdirectoryPatterns == null) {
			throw new Exception("*** subdirectory patterns not initialised");
		}
		return AssignmentManager.subdirectoryPatterns;
	}
	
	/**
	 * Returns the AV list of details.
	 * @return the AV list of details.
	 * @throws Exception if the details have not been initialised.
	 */
	public static ArrayList<AV> getDetails() throws Exception {
		if (AssignmentManager.details== null) {
			throw new Exception("*** details not initialised");
		}
		return AssignmentManager.details;
	}
	
	/**
	 * Returns the file size limit.
	 * @return the file size limit.
	 * @throws Exception if the file size limit has not been initialised.
	 */
	public static int getFileSizeLimit() throws Exception {
		// The value -1 marks "not yet read". Any value read from the details file is at least 1.
		if (AssignmentManager.fileSizeLimit < 0) {
			throw new Exception("*** file size limit not initialised");
		}
		return AssignmentManager.fileSizeLimit;
	}
	
	/**
	 * Returns a list of valid number of subdirectories. 
	 * @return a list of valid number of subdirectories.
	 * @throws Exception if the number of subdirectories has not been initialised.
	 */
	public static ArrayList<Integer> getNumberOfSubdirectories() throws Exception {
		if (AssignmentManager.numberOfSubdirectories == null || AssignmentManager.numberOfSubdirectories.size() == 0) {
			throw new Exception("*** number of subdirectories not initialised");
		}
		return AssignmentManager.numberOfSubdirectories;
	}
	
	/**
	 * Checks that a value for the number of subdirectories is valid.
	 * @param numberOfSubdirectoriesFound the number of subdirectories found.
	 * @return <code>true</code> if it is valid, <code>false</code> otherwise.
	 * @throws Exception if the number of subdirectories has not been initialised.
	 */
	public static boolean isNumberOfSubdirectoriesValid(int numberOfSubdirectoriesFound) throws Exception {
		// Make sure the number of subdirectories has been initialised, and check the 
		// value found.
		if (AssignmentManager.numberOfSubdirectories == null || 
			AssignmentManager.numberOfSubdirectories.size() == 0) {
			throw new Exception("*** number of subdirectories not initialised");
		}
		// Returns true on the first exact match in the list of allowed counts.
		for (int numberOfSubdirectoriesAllowed: AssignmentManager.numberOfSubdirectories) {
			if (numberOfSubdirectoriesAllowed == numberOfSubdirectoriesFound) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads the assignment concepts file only.
	 * @param unit the unit that contains the assignment.
	 * @param assignment the assignment to accept.
	 * @param urlString the URL of the MJ repository.
	 * @throws Exception if the assignment concepts cannot be read, or contain errors.
	 */
	public static void readConcepts(String unit, String assignment, String urlString) throws Exception {
		// Append the directory to the Manager url
		urlString += "/readfile.php?dir=" + unit + "/Assignments/" + assignment + "&filename=";

		// Read concepts
		ArrayList<String> errors = readConcepts(urlString);
		if (errors.size() > 0) {
			throw new Exception("*** Error(s) found when reading the assignment concepts file");
		}
	}

	/**
	 * Reads the concepts file, and puts the results in the static variables. 
	 * @param urlString the base of the url for the concepts file.
	 * @return the errors found in the concepts file.
	 * @throws Exception if the concepts cannot be read.
	 */
	private static ArrayList<String> readConcepts(String urlString) throws Exception {
		// A first line beginning "***" is treated as an error message returned in place of the
		// file, and is thrown as it stands.
		String[] conceptContents = TextFile.readLines(urlString + "concepts.txt");
		if (conceptContents == null) {
			throw new Exception("*** Unable to read concepts");
		}
		if (conceptContents.length == 0) {
			throw new Exception("*** Unable to read concepts");
		}
		if (conceptContents[0].startsWith("***")) {
			throw new Exception(conceptContents[0]);
		}

		// Checking variables
		AssignmentManager.concepts = new ArrayList<String>();
		AssignmentManager.conceptsIndex = new Hashtable<String, Integer>();
		String concept;
		int lineNumber = 0;
		int conceptNumber = 0;
		ArrayList<String> errors = new ArrayList<String>();

		// Process each line
		for (String conceptContent: conceptContents) {
			// Blank lines are counted too, so line numbers in messages match the file.
			lineNumber++;
			concept = conceptContent.trim();

			// Check for content, and remove any trailing equals signs
			if (concept.length() > 0) {
				if (concept.endsWith("=")) {
					// Only one trailing equals sign is removed, so "loops =" becomes "loops". A
					// line holding only "=" is reported and skipped.
					concept = concept.substring(0, concept.length() - 1).trim();
					if (concept.length() == 0) {
						errors.add("Line " + lineNumber + ": line only contains an equals sign");
						continue;
					}
				}
				
				// We now have a concept
				AssignmentManager.concepts.add(concept);
				// Numbers are 0-based and count accepted concepts only, not file lines.
				AssignmentManager.conceptsIndex.put(concept, conceptNumber++);
			}
		}
		
		return errors;
	}

	/**
	 * Reads the patterns file, and puts the results in the static variables. 
	 * @param urlString the base of the url for the patterns file.
	 * @return the errors found in the patterns file.
	 * @throws Exception if the patterns cannot be read, or no patterns are found.
	 */
	private static ArrayList<String> readPatterns(String urlString) throws Exception {
		String[] patternContents = TextFile.readLines(urlString + "patterns.txt");
		if (patternContents.length == 0) {
			throw new Exception("*** Unable to retrieve file name validation patterns in AssignmentManager.initialise ***");
		}
		// A first line beginning "***" is treated as an error message in place of the file.
		if (patternContents[0].startsWith("***")) {
			throw new Exception(patternContents[0]);
		}

		// Checking variables
		boolean inRootDirectoryPatterns = false;
		boolean inSubdirectoryPatterns = false;
		AssignmentManager.rootDirectoryPatterns = new ArrayList<PatternEntry>();
		AssignmentManager.subdirectoryPatterns = new ArrayList<PatternEntry>();
		int lineNumber = 0;
		ArrayList<String> patternsErrors = new ArrayList<String>();

		// Additional checking variables
		boolean wasLastLineMandatorySubdirectories = false;
		boolean wasLastLineOptionalSubdirectories = false;
		int mandatorySubdirectories = 0;
		int[] optionalSubdirectories = {0}; // with no optional subdirectories section, just the mandatory ones

		// Process each line
		for (String patternContent: patternContents) {
			try {
				lineNumber++;
				
				// Blank lines are skipped before the flag checks. The value line may therefore
				// follow its trigger after blank lines, but it must be the next non-blank line.
				if (patternContent.trim().length() > 0) {

					// Additional work for mandatory and optional subdirectories
					if (wasLastLineMandatorySubdirectories) {
						// Only one digit from 1 to 3 is accepted. A bad line is reported, and the
						// count keeps its previous value (initially 0).
						if (patternContent.trim().matches("^[1-3]$")) {
							mandatorySubdirectories = Integer.parseInt(patternContent.trim());
						}
						else {
							patternsErrors.add("*** Line following mandatory subdirectories should contain " +
											   "a single digit integer between 1 and 3, not (" + 
											   patternContent.trim() + ")");
						}
						wasLastLineMandatorySubdirectories = false;
					}
					
					else if (wasLastLineOptionalSubdirectories) {
						// Single digits separated by commas with optional spaces. For example, "0,
						// 1,2" gives {0, 1, 2}.
						if (patternContent.trim().matches("^[0-9]([ ]*,[ ]*[0-9])*$")) {
							int index = -1;
							String[] bits = patternContent.trim().split("[ ]*,[ ]*");
							optionalSubdirectories = new int[bits.length];
							for (String bit: bits) {
								index++;
								optionalSubdirectories[index] = Integer.parseInt(bit);
							}
						}
						else {
							patternsErrors.add("*** Line following optional subdirectories should contain " +
											   "a comma separated list of single digit integers, not (" + 
											   patternContent.trim() + ")");
						}
						wasLastLineOptionalSubdirectories = false;
					}
					
					// Look for trigger lines
					else if (patternContent.trim().equals("mandatory subdirectories:")) {
						wasLastLineMandatorySubdirectories = true;
						wasLastLineOptionalSubdirectories = false;
						inRootDirectoryPatterns = false;
						inSubdirectoryPatterns = false;
					} 
					else if (patternContent.trim().equals("optional subdirectories:")) {
						wasLastLineOptionalSubdirectories = true;
						inRootDirectoryPatterns = false;
						inSubdirectoryPatterns = false;
					} 
					else if (patternContent.trim().equals("directory patterns:")) {
						inRootDirectoryPatterns = true;
						inSubdirectoryPatterns = false;
					} 
					else if (patternContent.trim().equals("subdirectory patterns:")) {
						inSubdirectoryPatterns = true;
						inRootDirectoryPatterns = false;
					} 
					
					// Neither trigger nor special line
					else {
						// Lines that appear before any "directory patterns:" or "subdirectory
						// patterns:" header are built but added to neither list. An exception
						// thrown by PatternEntry becomes an error for that line.
						PatternEntry patternEntry = new PatternEntry(patternContent.trim(), lineNumber);
						if (inRootDirectoryPatterns) {
							AssignmentManager.rootDirectoryPatterns.add(patternEntry);
						}
						if (inSubdirectoryPatterns) {
							AssignmentManager.subdirectoryPatterns.add(patternEntry);
						}
					} 
					
				}
			} catch (Exception exception) {
				// Errors are collected per line, so the whole file is reported in one pass rather
				// than stopping at the first problem.
				patternsErrors.add(exception.getMessage().length() > 0 ? exception.getMessage() : exception.toString());
			}
		}

		// Create the array of maximum number of subdirectories
		Arrays.sort(optionalSubdirectories);
		AssignmentManager.numberOfSubdirectories = new ArrayList<Integer>();
		int number;
		for (int index = 0; index < optionalSubdirectories.length; index++) {
			if (index > 0 && optionalSubdirectories[index - 1] == optionalSubdirectories[index]) {
				patternsErrors.add("*** Repeated number (" + optionalSubdirectories[index] + ") of optional subdirectories");
			}
			number = mandatorySubdirectories + optionalSubdirectories[index];
			if (number > 8) {
				patternsErrors.add("*** Too many maximum subdirectories - 8 is the limit, not " + number);
			}
			AssignmentManager.numberOfSubdirectories.add(number);
		}

		// Final checks
		if (AssignmentManager.rootDirectoryPatterns.size() + AssignmentManager.subdirectoryPatterns.size() == 0) {
			throw new Exception("*** No patterns found ***");
		}
		
		return patternsErrors;
	}
	
	/**
	 * Reads and processes the assignment details file. The results are saved in this class' static 
	 * variables. The details comprise of the numbers of subdirectories allowed in a submission, and
	 * the file size limit for submitted files.
	 * @param urlString the URL of the MJ repository.
	 * @return the errors found in the details file.
	 * @throws Exception if the file to input cannot be read.
	 */
	private static ArrayList<String> readDetails(String urlString) throws Exception {
		String[] detailsContents = TextFile.readLines(urlString + "AssignmentDetails.txt");
		if (detailsContents.length == 0) {
			throw new Exception("*** Unable to retrieve assignment details in AssignmentManager.initialise ***");
		}
		if (detailsContents[0].startsWith("***")) {
			throw new Exception(detailsContents[0]);
		}
		
		ArrayList<String> detailsErrors = new ArrayList<String>();
		AssignmentManager.details = new ArrayList<AV>();
		
		int lineNumber = 0;
		
		for (String detailContent: detailsContents) {
			lineNumber++;
			
			// Ignore blanks
			if (detailContent.trim().length() != 0) {
				try {
					// Split the line into attribute and value
					String[] parts = detailContent.split(":");
					
					if (parts.length == 1) {
						// Deliberately ignoring the line
					}
					else if (parts.length > 2) {
						throw new Exception("*** " + (parts.length - 1) + " colons on line " + lineNumber + " of assignment details ***");
					}
					else {
						String attribute = parts[0].trim();
						String value = parts[1].trim();
	
						if (attribute.length() == 0) {
							throw new Exception("*** Empty attribute on line " + lineNumber + " of assignment details ***");
						}
						if (value.length() == 0) {
							throw new Exception("*** Empty value on line " + lineNumber + " of assignment details ***");
						}
						
						// Extract the numbers of subdirectories allowed
						if (attribute.equalsIgnoreCase("number of subdirectories")) {
							// Accept all digits 1-9, comma separated
							AssignmentManager.numberOfSubdirectories = new ArrayList<Integer>();
							// Example: "2, 3" allows 2 or 3 subdirectories. Only single digits
							// from 1 to 9 are accepted.
							for (String bit: value.split(",")) {
								bit = bit.trim();
								if (!bit.matches("^[1-9]$")) {
									throw new Exception("*** Illegal value (" + value + ") for number of directories in assignment details ***");
								}
								AssignmentManager.numberOfSubdirectories.add(Integer.parseInt(bit));
							}
						}
	
						// Extract the maximum file size allowed
						if (attribute.equalsIgnoreCase("file size limit")) {
							// Only allow maxima between 1b and 9,999,999
							if (!value.matches("^[1-9][0-9]{0,6}$")) {
								throw new Exception("*** Illegal value (" + value + ") for file size limit in assignment details ***");
							}
							AssignmentManager.fileSizeLimit = Integer.parseInt(value);
						}
					}
				} catch (Exception exception) {
					detailsErrors.add(exception.getMessage().length() > 0 ? exception.getMessage() : exception.toString());
				}
			}
		}

		// Check everything we want is present
		if (AssignmentManager.fileSizeLimit < 0) {
			detailsErrors.add("File size limit not found");
		}
		
		return detailsErrors;
	}

	/**
	 * Each non-empty list is logged under its own heading. An exception is thrown if any list is non-empty.
	 */
	public static void checkErrors(ArrayList<String> conceptsErrors, ArrayList<String> patternsErrors, ArrayList<String> detailsErrors) throws Exception {
		// Keep a track of whether any problems are found
		boolean abort = false;

		// Check concepts errors
		if (conceptsErrors.size() > 0) {
			AssignmentManager.showErrors(conceptsErrors, "concepts");
			abort = true;
		}
		
		// Check patterns errors
		if (patternsErrors.size() > 0) {
			AssignmentManager.showErrors(patternsErrors, "patterns");
			abort = true;
		}

		// Check details errors
		if (detailsErrors.size() > 0) {
			AssignmentManager.showErrors(detailsErrors, "details");
			abort = true;
		}

		if (abort) {
			throw new Exception("*** Error(s) found when reading the assignment files");
		}
	}

	/**
	 * Displays error messages.
	 * @param errors the errors to display.
	 * @param what the type of the errors.
	 * @throws Exception if the error array is uninitialised.
	 */
	@SuppressWarnings("unused")
	private static void showErrors(ArrayList<String> errors, String what) throws Exception {
		// Gives "Problem" for exactly one error and "Problems" otherwise, including zero.
		String plural = (errors.size() == 1 ? "" : "s");
		Log.addError("*** Problem" + plural + " reading " + what + " file");
		for (String error: errors) {
			Log.addError("\t" + error);
		}
	}
	
	/**
	 * Displays the concepts in the concepts list.
	 * @throws Exception if the concepts list is uninitialised.
	 */
	@SuppressWarnings("unused")
	private static void showConcepts() throws Exception {
		if (concepts == null) {
			throw new Exception("*** Cannot display concepts - variable is null in AssignmentManager.showConcepts ***");
		}
		if (concepts.size() == 0) {
			Log.addError("No concepts found");
		}
		else {
			Log.addDebug("Concepts");
			for (String concept: concepts) {
				Log.addDebug("\t" + concept);
			}
		}
	}

	/**
	 * Displays the patterns in the patterns array lists.
	 * @throws Exception if the pattern array lists are uninitialised.
	 */
	@SuppressWarnings("unused")
	private static void showPatterns() throws Exception {
		if (rootDirectoryPatterns == null || subdirectoryPatterns == null) {
			throw new Exception("*** Patterns not initialised in AssignmentManager.showPatterns ***");
		}
		if (rootDirectoryPatterns.size() == 0) {
			Log.addDebug("No root directory patterns found");
		}
		else {
			Log.addDebug("Root directory patterns");
			for (PatternEntry pattern: rootDirectoryPatterns) {
				Log.addDebug("\t" + pattern.toString());
			}
		}
		if (subdirectoryPatterns.size() == 0) {
			Log.addDebug("No subdirectory patterns found");
		}
		else {
			Log.addDebug("Subdirectory patterns");
			for (PatternEntry pattern: subdirectoryPatterns) {
				Log.addDebug("\t" + pattern.toString());
			}
		}
	}

	/**
	 * Displays the details in the details variables.
	 * @throws Exception if the details variables are uninitialised.
	 */
	@SuppressWarnings("unused")
	private static void showDetails() throws Exception {
		if (numberOfSubdirectories == null || fileSizeLimit < 0) {
			throw new Exception("*** Details not initialised in AssignmentManager.showDetails ***");
		}
		Log.addDebug("Number of subdirectories allowed: " + numberOfSubdirectories.toString());
		Log.addDebug("File size limit: " + Utilities.formatInteger(fileSizeLimit) + " bytes");
	}

}
