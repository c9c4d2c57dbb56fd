/*
 * Prints the fixed version, build date and build time strings to standard output, with a blank
 * line before and after.
 */
package mj;

public class VersionChecker {

    private static final String VERSION_STRING = "4.0";
    private static final String BUILD_DATE_STRING = "Wednesday, 9th December 2009";
    private static final String BUILD_TIME_STRING = "10.19am";

    public static void main(String[] argStrings)
	    throws Exception {
	System.out.println();
	// The later labels are padded with spaces to the same length as this one, so the colons line
	// up.
	System.out.println("\tMJ Library Version: " + VERSION_STRING);
	System.out.println("\t        Build date: " + BUILD_DATE_STRING);
	System.out.println("\t        Build time: " + BUILD_TIME_STRING);
	System.out.println();
    }
}
