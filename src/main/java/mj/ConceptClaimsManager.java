/*
 * Turns the lines of a concepts file, each "concept = file: ranges; file: ranges", into claim keys
 * and error messages held in two static lists. initialise must run first. It parses every line,
 * records a message and moves on for each bad line, claim or range, then calls checkClaims.
 * checkClaims sorts the keys, flags lines claimed more than once for one concept and file, logs
 * the errors and lists the claims. The getters read that shared state and throw if initialise has
 * not set it.
 */
package mj;

import java.util.ArrayList;
import java.util.Arrays;

public class ConceptClaimsManager {

	/**
	 * Keys of the form "NN~file~SSSS~EEEE~LLLL": concept number, file, start line, end line and
	 * concepts-file line. checkClaims replaces the list with a sorted copy, so fetch it only after
	 * initialise returns.
	 */
	private static ArrayList<String> conceptClaims = null;
	/**
	 * Messages for the latest initialise run; each call starts a fresh list.
	 */
	private static ArrayList<String> errors = null;
	
	/**
	 * Copies the list into an array and uses the array version; a null or empty list throws here.
	 */
	public static void initialise(ArrayList<String> linesList) throws Exception {
		if (linesList == null || linesList.size() == 0) {
			throw (new Exception("*** Uninitialised argument"));
 		}
		String[] lines = new String[linesList.size()];
		lines = linesList.toArray(lines);
		initialise(lines);
	}
	
	
	/**
	 * Concepts come from AssignmentManager and must be loaded before this call; their 1-based
	 * positions become the concept numbers in the keys.
	 */
	public static void initialise(String[] lines) throws Exception {

		ArrayList<String> concepts = AssignmentManager.getConcepts();
		
		if (lines == null || concepts == null || lines.length == 0 || concepts.size() == 0) {
			throw (new Exception("*** Uninitialised argument(s)"));
		}
			
		int lineNumber;
		int startLineNumber;
		int endLineNumber;
		String filename;
		int conceptNumber;
		
		conceptClaims = new ArrayList<String>();
		String concept;
		String claims;
		lineNumber = 0;
		errors = new ArrayList<String>();
		
		for (String line : lines) {
			line = line.trim();
			// Counted before the blank-line check, so reported numbers match the physical lines of
			// the file.
			lineNumber++;
			String lineNumberText = "*** Line " + lineNumber + " of concepts.txt: ";
			if (line.trim().length() == 0) {
				continue;
			}
			int equalsPosition = line.indexOf("=");
			if (equalsPosition < 0) {
				errors.add(lineNumberText + "no equals sign");
			} else {
				concept = line.substring(0, equalsPosition).trim();
				if (concept.length() == 0) {
					errors.add(lineNumberText + "no text to the left of the equals sign");
				} else {
					// Concept names match ignoring case, so "loops" finds "Loops".
					conceptNumber = findConceptNumber(concept, concepts);
					if (conceptNumber < 0) {
						errors.add(lineNumberText + "concept (" + concept + ") not found");
					} else {
						claims = "";
						// A line ending in "=" leaves claims empty and is accepted with no claims
						// and no error.
						if (equalsPosition < line.length() - 1) {
							claims = line.substring(equalsPosition + 1).trim();
						}
						if (claims.length() != 0) {
							for (String claim : claims.split(";")) {
								claim = claim.trim();
								if (claim.length() == 0) { errors.add(lineNumberText + "empty claim"); continue; }
								String claimErrorText = " in (" + claim  +")";
								int colonPosition = claim.indexOf(":");
								if (colonPosition < 0) { errors.add(lineNumberText + "no colon"+claimErrorText); continue; }
								filename = claim.substring(0,colonPosition).trim().replace("\\", "/");
								if (filename.length() == 0) { errors.add(lineNumberText + "no text to the left of the colon"+claimErrorText); continue; }
								String lineRanges = "";
								if (colonPosition < claim.length() - 1) {
									// Spaces inside the ranges are removed, so "5 - 8, 12" becomes
									// "5-8,12".
									lineRanges = claim.substring(colonPosition+1).replace(" ", "").trim();
								}
								if (lineRanges.length() == 0) { errors.add(lineNumberText + "no text to the right of the colon"+claimErrorText); continue; }
								FileContents fileContents = null;
								// Ranges are checked and recorded only for files that
								// Utilities.isSourceFile accepts and FilesManager can find. Any
								// other file yields a message and none of its ranges are kept.
								boolean handleAsSourceFile = Utilities.isSourceFile(filename);
								if (handleAsSourceFile) {
									fileContents =FilesManager.findSourceFile(filename);
									if (fileContents == null) {
										errors.add(lineNumberText + "cannot locate source file ("+filename+")"+claimErrorText); 
										continue; 
									}
								} else {
									// Report each non-source file only once
									String errorMessage = lineNumberText + "("+filename+") is not a source file" + claimErrorText;
									boolean addToError = true;
									if (errors.size() > 0) {
										for (String error : errors) {
											if (error.equals(errorMessage)) {
												addToError = false;
												break;
											}
										}
									}
									if (addToError) {
										errors.add(errorMessage); 
									}
									continue; 
								}
								
								for (String lineRange : lineRanges.split(",")) {
									lineRange = lineRange.trim();
									if (lineRange.length() == 0) { errors.add(lineNumberText + "empty line range"+claimErrorText); continue; }
									// Each bound has one to four digits with no leading zero. So
									// "0", "05" and "12345" are rejected, while "1-9999" passes.
									if (!lineRange.matches("^[1-9][0-9]{0,3}(\\-[1-9][0-9]{0,3})?$")) { errors.add(lineNumberText + "ill-formed line range ("+lineRange+")"+claimErrorText); continue; }
									startLineNumber = -1;
									endLineNumber = -1;
									int hyphenPosition = lineRange.indexOf("-");
									if (hyphenPosition >= 0) {
										startLineNumber = Integer.parseInt(lineRange.substring(0, hyphenPosition));
										endLineNumber = Integer.parseInt(lineRange.substring(hyphenPosition + 1));
									} else {
										startLineNumber = Integer.parseInt(lineRange);
										endLineNumber = startLineNumber;
									}
									// A reversed range such as "8-5" passes the pattern but is
									// rejected here.
									if (endLineNumber < startLineNumber) { 
										errors.add(lineNumberText + "ill-formed line range ("+lineRange+")"+claimErrorText); 
										continue; 
									}
									// Only the end line needs checking against the file's length,
									// because start is at most end by this point.
									if (fileContents.isBeyondEndOfFile(endLineNumber)) {
										errors.add(lineNumberText + "Line " + endLineNumber + " is beyond the end of file" + claimErrorText);
										continue;
									}
									// The concepts-file line number is stored with the claim so
									// that duplicate reports can point back to it.
									addClaim(conceptNumber, filename, startLineNumber, endLineNumber, lineNumber);
								}
							}
						}
					}
				}
			}
		}
	
		checkClaims(errors);
	}
	
	/**
	 * Throws before initialise has run; getErrors relies on this for its own check.
	 */
	public static boolean hasErrors() throws Exception {
		if (errors == null) { 
			throw(new Exception("*** errors not initialised"));
		}
		return(errors.size() > 0);
	}
	
	public static ArrayList<String> getErrors() throws Exception {
		hasErrors();
		return(errors);
	}
	
	public static boolean hasConceptClaims() throws Exception {
		if (conceptClaims == null) { 
			throw(new Exception("*** concept claims not initialised"));
		}
		return(conceptClaims.size() > 0);
	}

	public static ArrayList<String> getConceptClaims() throws Exception {
		if (conceptClaims == null) { 
			throw(new Exception("*** concept claims not initialised"));
		}
		return(ConceptClaimsManager.conceptClaims);
	}
	
	/**
	 * Matches the leading number with any zeros before it. Concept 3 selects keys starting "03~"
	 * but not "13~" or "30~".
	 */
	public static ArrayList<String> getConceptClaims(int conceptNumber) throws Exception {
		if (conceptClaims == null) { 
			throw(new Exception("*** concept claims not initialised"));
		}
		ArrayList<String> claimsForThisConcept = new ArrayList<String>();
		for (String claim : conceptClaims) {
			if (claim.matches("^0*"+conceptNumber+"\\~.*$")) {
				claimsForThisConcept.add(claim);
			}
		}
		return(claimsForThisConcept);
	}
	
	public static int getConceptNumberOfClaims() throws Exception {
		if (conceptClaims == null) { 
			throw(new Exception("*** concept claims not initialised"));
		}
		return(ConceptClaimsManager.conceptClaims.size());
	}

	/**
	 * Same output as showConceptClaims.
	 */
	public static void listConceptClaims() throws Exception {
		showConceptClaims();
	}
	
	public static void showConceptClaims() throws Exception {
		if (conceptClaims.size() == 0) {
			Log.addDebug("Concept claims made: none");
		} else {
			Log.addDebug("Concept claims made");
			int conceptNumber;
			String filename;
			int startLineNumber;
			int endLineNumber;
			int conceptsFileLineNumber;

			int currentConceptNumber = -1;
			String currentFilename = "";
			String line = "";
			String separator = "";
			for (String claim : conceptClaims) {
				String[] parts = claim.split("~");
				if (parts.length != 5) {
					throw(new Exception("*** Ill-formed claim ("+claim+")"));
				}
				// parseInt reads the zero-padded fields, so "0005" becomes 5.
				conceptNumber = Integer.parseInt(parts[0]);
				filename = parts[1];
				startLineNumber = Integer.parseInt(parts[2]);
				endLineNumber = Integer.parseInt(parts[3]);
				conceptsFileLineNumber = Integer.parseInt(parts[4]);
				if (conceptNumber != currentConceptNumber) {
					if (line.length() > 0) {
						Log.addLine(line);
						line = "";
					}
					Log.addLine("\t (" + AssignmentManager.getConcept(conceptNumber) + ")");
					currentConceptNumber = conceptNumber;
					currentFilename = "";
				}
				if (!filename.equals(currentFilename)) {
					if (line.length() > 0) {
						Log.addLine(line);
					}
					currentFilename = filename;
					line = "\t\t" + filename;
					separator = ": Line";
				}
				line = line + separator + (endLineNumber > startLineNumber ? "s " : " ") + startLineNumber
						+ (endLineNumber > startLineNumber ? "-" + endLineNumber : "");
				separator = ", ";

			}
			if (line.length() > 0) {
				Log.addLine(line);
			}
		}
	}

	/**
	 * Returns the 1-based position of the first concept equal to the name ignoring case, or -1
	 * when none matches.
	 */
	private static int findConceptNumber(String conceptClaimed, ArrayList<String> concepts) throws Exception {
		int conceptNumber = 0;
		for (String concept : concepts) {
			conceptNumber++;
			if (concept.equalsIgnoreCase(conceptClaimed)) {
				return(conceptNumber);
			}				
		}
		return(-1);
	}

	private static void addClaim(int conceptNumber, String filename, int startLineNumber, int endLineNumber, int lineNumber) {
		String key = (conceptNumber<10?"0":"")+conceptNumber+"~"+filename;
		key = key + "~" + formatNumber(startLineNumber) + "~" + formatNumber(endLineNumber) + "~" + formatNumber(lineNumber);
		conceptClaims.add(key);
	}

	private static String formatNumber(int number) {
		return(formatNumber(number, 4));
	}

	/**
	 * Left-pads with zeros. formatNumber(42, 4) takes the last four characters of "00000042",
	 * giving "0042". A number already wider than the width, or a width below 1, is returned
	 * unchanged.
	 */
	private static String formatNumber(int number, int spaces) {
		String numberString = ""+number;
		if (spaces < 1 || spaces < numberString.length()) {
			return(numberString);
		}
		String string = "000000" + number;
		return(string.substring(string.length() - spaces));
	}

	/**
	 * With no claims it returns before logging, so any parse errors then stay only in the errors
	 * list.
	 */
	private static void checkClaims(ArrayList<String> errors) throws Exception {
		if (conceptClaims == null || conceptClaims.size() == 0) {
			return;
		}
		String[] claims = new String[conceptClaims.size()];
		claims = conceptClaims.toArray(claims);
		// Sorting brings every claim for the same concept and file together, which the grouping
		// below and the listing in showConceptClaims rely on.
		Arrays.sort(claims);
		// The list is replaced by the sorted copy, so later getters and showConceptClaims see
		// sorted order.
		conceptClaims = new ArrayList<String>(Arrays.asList(claims));
		int conceptNumber;
		String filename;

		int currentConceptNumber = -1;
		String currentFilename = "";
		
		int previousConceptNumber = -1;
		String previousFilename = "";
		
		int startLineNumber;
		int endLineNumber;
		int lineNumber;

		ArrayList<ICL> linesClaimed = null;
		
		for (String claim : claims) {
			String[] parts = claim.split("~");
			if (parts.length != 5) {
				throw(new Exception("*** Ill-formed claim ("+claim+")"));
			}
			conceptNumber = Integer.parseInt(parts[0]);
			filename = parts[1];
			startLineNumber = Integer.parseInt(parts[2]);
			endLineNumber = Integer.parseInt(parts[3]);
			lineNumber = Integer.parseInt(parts[4]);

			// Expands the range into single lines, e.g. 5-8 into 5, 6, 7 and 8.
			ArrayList<Integer> claimLines = new ArrayList<Integer>();
			for (int index = startLineNumber; index <= endLineNumber; index++  ) {
				claimLines.add(index);
			}
			
			// A new file or concept closes the previous group, so its collected lines are checked
			// under its own concept and file before a fresh list starts.
			if (conceptNumber != currentConceptNumber || !currentFilename.equals(filename)) {
				previousConceptNumber = currentConceptNumber;
				currentConceptNumber = conceptNumber;
				previousFilename = currentFilename;
				currentFilename = filename;
				// On the first claim the previous concept is -1 and the list is null, so this call
				// does nothing.
				checkLinesClaimed(previousConceptNumber, previousFilename, linesClaimed, errors);
				linesClaimed = new ArrayList<ICL>();
			}
			
			// Keep the claimed lines sorted, merging repeated claims of the same line
			for (Integer claimLineNumber : claimLines) {
				if (linesClaimed.size() == 0) {
					linesClaimed.add(new ICL(claimLineNumber, lineNumber));
				} else {
					boolean found = false;
					int linesClaimedIndex = -1;
					for (ICL icl : linesClaimed) {
						linesClaimedIndex++;
						if (claimLineNumber < icl.getNumber()) {
							linesClaimed.add(linesClaimedIndex, new ICL(claimLineNumber, lineNumber));
							found = true;
							break;

						} else if (claimLineNumber == icl.getNumber()) {
							icl.addLineNumber(lineNumber);
							found = true;
							break;
						}
					}
					if (!found) {
						linesClaimed.add(new ICL(claimLineNumber, lineNumber));
					}
				}
			}
		}
		
		// The last group never meets a change of concept or file, so it is checked here after the
		// loop.
		checkLinesClaimed(currentConceptNumber, currentFilename, linesClaimed, errors);
		// Parse errors from initialise are logged together with the duplicate reports added above.
		for (String error : errors) {
			Log.add(error);
		}
	
		showConceptClaims();
	}

	private static void checkLinesClaimed(int conceptNumber, String filename, ArrayList<ICL> linesClaimed, ArrayList<String> errors) throws Exception {
		// Returns early for the empty state passed in before the first group.
		if (conceptNumber < 0 || filename.length() == 0 || linesClaimed == null || linesClaimed.size() == 0) {
			return;
		}
		for (ICL icl : linesClaimed) {
			// Each entry whose getCount exceeds 1 yields one message. It names the file line, the
			// concept's text and icl.getLines() for the concepts-file lines.
			if (icl.getCount() > 1) {
				errors.add("*** Line " + icl.getNumber() + " of " + filename + " is claimed more than once for (" + AssignmentManager.getConcept(conceptNumber) + ")" + icl.getLines() + " of concepts.txt");
			}
		}
	}
	
}
