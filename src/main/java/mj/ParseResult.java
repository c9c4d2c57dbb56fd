package mj;

import java.util.ArrayList;
import java.util.Scanner;

/**
 * Holds a list of sections and the remaining text; both are stored as given, with no copying or
 * validation.
 */
public class ParseResult
{
  // Properties

  // The sections and the remainder after parsing
  private ArrayList<String> sections = null;
  /**
   * The remainder starts empty, but sections start null until set.
   */
  private String remainder           = "";

  // Miscellaneous properties
  private Scanner keyboard = null;

  // Constructors

  // Sets the properties to their default values
  public ParseResult()
  {
  } // constructor

  // Sets the properties to their values as arguments
  // throws Exception
  public ParseResult(ArrayList<String> sections, String remainder) throws Exception
  {
    // The list reference is kept, so later changes the caller makes to the list show in this
    // object.
    setSections(sections);
    setRemainder(remainder);
  } // constructor

  // Property get methods

  // Properties
  // -----------

  public ArrayList<String> getSections()
  {
    // Returns the stored list itself, so callers can change this object's contents through it.
    return sections;
  } // method getSections

  public String getRemainder()
  {
    return remainder;
  } // method getRemainder

  // Property set methods

  // Properties
  // -----------

  // throws Exception
  public void setSections(ArrayList<String> sections) throws Exception
  {
    // No null check is made, so a null here makes both toString methods throw when called.
    this.sections = sections;
  } // method setSections

  // throws Exception
  public void setRemainder(String remainder) throws Exception
  {
    // A null remainder is accepted and prints as "null" in toString.
    this.remainder = remainder;
  } // method setRemainder

  // Methods

  // Returns a String containing details of the ParseResult's attributes
  public String toString()
  {
    // Generate the string from the properties
    return "sections:" + sections.toString()
         + ", remainder:" + remainder;
  } // toString

  // Returns a String containing details of the ParseResult's attributes
  public String toString(String delimiter)
  {
    // Generate the string from the properties
    return sections.toString()
         + delimiter
         + remainder;
  } // toString
} // class
