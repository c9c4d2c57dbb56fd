package mj;

/**
 * This class declares no members.
 */
public class MathUtilities {
} // end of class
