/*
 * Turns field names into lists of test values for generated records, and hands them out one record
 * at a time. generateValuesUsingRegex expands a small pattern of one character set and a repeat
 * count into values, relying on formatRegex and getCharacters to expand ranges such as 0-9.
 * getRules loads default rules, overlays rules read from a file, then calls executeRules.
 * executeRules fills valuesList for each field from a line source, a no-argument static method or
 * a pattern, and handleUnique then re-pairs some lists. getValue builds one value for a given
 * name, type and record number. All state is static, so every caller shares rules, valuesList,
 * nextValuesList, numberOfRecords and random.
 */
package mj;

import de.svenjacobs.loremipsum.LoremIpsum;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Scanner;

public class DataUtilities
{ private static final String UPPERCASE_LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
  private static final String LOWERCASE_LETTERS = "abcdefghijklmnopqrstuvwxyz";
  private static final String DIGITS = "0123456789";
  /**
   * Count of values executeRules and handleUnique produce for each field; generateValuesUsingRegex
   * takes its own count as a parameter, which hides this field inside that method.
   */
  private static int numberOfRecords = 0;
  private Scanner keyboard = null;
  /**
   * One shared generator serves the shuffles, random draws and lorem text lengths in every method.
   */
  private static Random random = new Random();
  private static LoremIpsum loremIpsum = new LoremIpsum();





  /**
   * Exercises generateValuesUsingRegex with each argument, printing ten values in order and then
   * ten shuffled.
   */
  public static void main(String args[]) throws Exception
  {

     // A failing pattern only prints its message inside the inner try, so the remaining arguments
     // are still tried.
     try
     { for (String source:args)
       { try
         { System.out.println("(" + source + ")");
           // The same source is run first in order and then shuffled, so the two listings can be
           // compared.
           boolean shuffle = false;
           System.out.println("\tShuffle: " + shuffle);
           for (String s:generateValuesUsingRegex(10, source, shuffle))
           { System.out.println("\t\t" + s);
           }
           shuffle = true;
           System.out.println("\tShuffle: " + shuffle);
           for (String s:generateValuesUsingRegex(10, source, shuffle))
           { System.out.println("\t\t" + s);
           }
         }
         catch (Exception exception)
         { System.out.println("\t" + exception.getMessage());
         }

       }

     }
     catch (Exception exception)
     { Utilities.reportException(exception, false);
     }

  }




  /**
   * Returns numberOfRecords values, each made of the text before [, then repeatCount characters
   * taken from the bracketed set, then the text after }. The source first goes through
   * formatRegex, which spells out ranges. Values are produced either in counting order or as
   * random distinct picks, and an exception is thrown when the pattern cannot supply enough of
   * them. A count of zero returns an empty list.
   */
  public static ArrayList<String> generateValuesUsingRegex(int numberOfRecords, String source, boolean shuffle) throws Exception
  { if (numberOfRecords < 0 || source == null || source.length() == 0)
    { throw new Exception("*** Uninitialised argument(s)");
    }

    // Ranges must be expanded before positions are taken, because expansion lengthens the
    // bracketed set and moves every later bracket.
    source = formatRegex(source);

    ArrayList<String> values = new ArrayList<String>();

    // Only the first [, ], { and } count; any text after the closing brace is copied into every
    // value unchanged.
    int openSquareBracketsPosition = source.indexOf("[");
    int closeSquareBracketsPosition = source.indexOf("]");
    int openBracePosition = source.indexOf("{");
    int closeBracePosition = source.indexOf("}");

    // A source with no [ or braces gets a more specific message when more than one value is
    // wanted; with a count of one or less it falls through and is rejected by the structural check
    // below.
    if (openSquareBracketsPosition < 0 && openBracePosition < 0 && closeBracePosition < 0 && closeBracePosition < 0)
    { if (numberOfRecords > 1)
      { throw new Exception("*** Cannot generate " + numberOfRecords + " values from (" + source + ") - no pattern included");
      }
    }

    // Needs all four marks, a non-empty set and count, and { directly after ]. For
    // "07[0123456789]{9}", ] is at 13 and { at 14, so it passes.
    if (   openSquareBracketsPosition < 0 || closeSquareBracketsPosition < 0 || openBracePosition < 0 || closeBracePosition < 0
        || closeSquareBracketsPosition < openSquareBracketsPosition+1
        || closeBracePosition < openBracePosition+1
        || openBracePosition < openSquareBracketsPosition
        || openBracePosition != closeSquareBracketsPosition + 1
       )
    { throw new Exception("*** Cannot generate " + numberOfRecords + " values from (" + source + ") - illegal regex");
    }
    else
    { String beforeSquareBracket = openSquareBracketsPosition > 0 ? source.substring(0, openSquareBracketsPosition) : "";

      // For "07[0123456789]{9}" this gives prefix "07", set "0123456789", count "9" and an empty
      // suffix.
      String pattern = source.substring(openSquareBracketsPosition+1, closeSquareBracketsPosition);
      String repeatCountString = source.substring(openBracePosition+1, closeBracePosition).trim();
      String afterBrace = source.length() > closeBracePosition + 1 ? source.substring(closeBracePosition + 1) : "";
      // The count must be a positive whole number with no leading zero, so {0} or {07} is
      // rejected.
      if (!repeatCountString.matches("^[1-9][0-9]*$"))
      { throw new Exception("*** Cannot generate " + numberOfRecords + " values from (" + source + ") - illegal repeat value (" + repeatCountString + ")");
      }

      int repeatCount = Integer.parseInt(repeatCountString);
      // The ceiling is read from "1" followed by the zero-filled text for repeatCount, so it
      // depends only on the count and not on the size of the set.
      int maximumPossible = Integer.parseInt("1" + Utilities.zeroFill(0, repeatCount));

      if (maximumPossible < numberOfRecords)
      { throw new Exception("*** Cannot generate " + numberOfRecords + " values from (" + source + ") - can only generate " + repeatCount + " values");
      }

      int[] indexes = new int[repeatCount];
      for (int i=0; i < repeatCount; i++)
      { indexes[i] = 0;
      }

      // Counted only as far as numberOfRecords, so the product stays small.
      long combinations = 1;
      for (int i=0; i < repeatCount && combinations < numberOfRecords; i++)
      { combinations *= pattern.length();
      }

      // When shuffling, distinct combinations are drawn at random until numberOfRecords are held.
      if (shuffle && combinations >= numberOfRecords)
      { Hashtable<String, String> drawn = new Hashtable<String, String>();
        while (values.size() < numberOfRecords)
        { String key = "";
          String indexString = "";
          for (int j=0; j < repeatCount; j++)
          { int index = random.nextInt(pattern.length());
            // Each index is followed by a comma, so index lists such as 1,12 and 11,2 stay
            // distinct keys.
            key += index + ",";
            indexString += pattern.charAt(index);
          }
          // Repeated draws are discarded, so this loop runs until numberOfRecords distinct index
          // lists have been found.
          if (!drawn.containsKey(key))
          { drawn.put(key, key);
            values.add(beforeSquareBracket + indexString + afterBrace);
          }
        }
      }
      else
      // Combinations are produced in order, stopping once numberOfRecords have been produced. For
      // example, [01]{2} gives 00, 01, 10, 11 in that order.
      while (true)
      { String indexString = "";
        for (int j=0; j < repeatCount; j++)
        { indexString += pattern.charAt(indexes[j]);
        }
        String value = beforeSquareBracket + indexString + afterBrace;
        values.add(value);
        if (values.size() >= numberOfRecords)
        { break;
        }

        // Advance the indexes like an odometer; stop once every combination has been produced
        int i = repeatCount - 1;
        // Trace for [01]{2}: 00 becomes 01, then the last index reaches 2, resets to 0 and carries
        // to give 10, then 11. After 11 both positions carry over, i drops below zero and
        // generation stops.
        while (true)
        { indexes[i]++;
          if (indexes[i] < pattern.length())
          { break;
          }

          indexes[i] = 0;
          i--;
          if (i < 0)
          { break;
          }
        }

        if (i < 0)
        { break;
        }

     }



      // Reached only when the in-order run used up every combination before the count was met, for
      // example [01]{2} asked for 5 values gives 4.
      if (values.size() < numberOfRecords)
      { throw new Exception("*** Generated " + values.size() + " values, which is short of the " + numberOfRecords + " required");
      }

      ArrayList<String> generatedValues = new ArrayList<String>();

      // Without shuffle, position 0 is always taken, so the order is kept. With shuffle, random
      // positions are taken. Removing each pick means no entry is returned twice.
      for (int i=0; i < numberOfRecords; i++)
      {  int selectedIndex = 0;
         if (shuffle)
         {  selectedIndex = random.nextInt(values.size());
         }
         generatedValues.add(values.get(selectedIndex));
         values.remove(selectedIndex);

      }

      return generatedValues;
    }

  }





  /**
   * Copies the source while checking its structure and replacing each unescaped - inside square
   * brackets with the characters strictly between its neighbours. The neighbours copy themselves,
   * so "[a-e]{2}" becomes "[abcde]{2}". Only one [ and one { are allowed, and { must follow ]
   * directly.
   */
  private static String formatRegex(String source) throws Exception
  { if (source == null || source.length() == 0)
    { throw new Exception("*** Uninitialised argument");
    }

    boolean previousSquareBrackets = false;
    boolean previousBraces = false;
    boolean inSquareBrackets = false;
    boolean inBraces = false;

    // The last character is copied unchanged, and the loop stops before it, so next is always a
    // valid index. The first character has no previous one.
    String formattedString = "";
    for (int i=0; i < source.length()-1; i++)
    { char ch = source.charAt(i);
      // A space stands in for the missing predecessor, so the first character is never treated as
      // escaped.
      char previous = i > 0 ? source.charAt(i-1) : ' ';
      char next = source.charAt(i+1);
      boolean addCh = true;

      if (inSquareBrackets)
      { if (previous != '\\')
        switch (ch)
        { case '[':
            throw new Exception("*** Ill-formed regex (" + source + ") - nested square brackets not supported");

          case ']':
            inSquareBrackets = false;
            break;

          // The hyphen itself is dropped; previous and next are its two ends, which the loop
          // copies on their own iterations.
          case '-':
            formattedString += getCharacters(source, previous, next);
            addCh = false;
            break;
        }
      }
      else
      if (previous != '\\')
      { switch (ch)
        { case '[':
            if (previousSquareBrackets)
            { throw new Exception("*** Ill-formed regex (" + source + ") - repeated square brackets not supported");
            }
            previousSquareBrackets = true;
            inSquareBrackets = true;
            break;

          // A brace is accepted only directly after ], only once a [ has been seen, and only the
          // first time.
          case '{':
            if (previous != ']')
            { throw new Exception("*** Ill-formed regex (" + source + ") - { must follow ]");
            }
            if (!previousSquareBrackets)
            { throw new Exception("*** Ill-formed regex (" + source + ") - { before [");
            }
            if (previousBraces)
            { throw new Exception("*** Ill-formed regex (" + source + ") - repeated braces not supported");
            }
            inBraces = true;
            break;

          // } just marks that a count was closed, which lets a later { be rejected as a repeat.
          case '}':
            if (!inBraces)
            { throw new Exception("*** Ill-formed regex (" + source + ") - } before {");
            }
            previousBraces = true;
            break;
        }
      }

      if (addCh)
      { formattedString += ch;
      }
    }


    // The last character is never inspected, so a final } is copied without being checked against
    // an open brace.
    formattedString += source.charAt(source.length()-1);


    return formattedString;
  }




  /**
   * Returns the characters strictly between first and last, which must both be upper-case letters,
   * both lower-case letters or both digits. Ranges with no character between their ends, such as
   * a-b or 5-5, throw, as does a reversed range.
   */
  private static String getCharacters(String source, char first, char last) throws Exception
  { if (source == null || source.length() == 0)
    { throw new Exception("*** Uninitialised argument");
    }

    String string = "";

    if (first >= 'A' && first <= 'Z')
    { if (last >= 'A' && last <= 'Z')
      { ;
      }
      else
      { throw new Exception("*** Ill-formed regex (" + source + ") - illegal range: " + first + "-" + last);
      }
      // 65 is the code of 'A'; adding one and subtracting one leaves out both ends. For C-G, the
      // indexes are 3 to 5, giving "DEF".
      int firstIndex = (int)first - 65 + 1;
      int lastIndex = (int)last - 65 - 1;
      if (lastIndex < firstIndex)
      { throw new Exception("*** Ill-formed regex (" + source + ") - illegal range: " + first + "-" + last);
      }

      for(int i=firstIndex; i <= lastIndex; i++)
      { string += UPPERCASE_LETTERS.charAt(i);
      }
    }
    else
    if (first >= 'a' && first <= 'z')
    { if (last >= 'a' && last <= 'z')
      { ;
      }
      else
      { throw new Exception("*** Ill-formed regex (" + source + ") - illegal range: " + first + "-" + last);
      }
      // 97 is the code of 'a', so the range is counted from the start of the lower-case letters.
      int firstIndex = (int)first - 97 + 1;
      int lastIndex = (int)last - 97 - 1;
      if (lastIndex < firstIndex)
      { throw new Exception("*** Ill-formed regex (" + source + ") - illegal range: " + first + "-" + last);
      }

      for(int i=firstIndex; i <= lastIndex; i++)
      { string += LOWERCASE_LETTERS.charAt(i);
      }
    }
    else
    if (first >= '0' && first <= '9')
    { if (last >= '0' && last <= '9')
      { ;
      }
      else
      { throw new Exception("*** Ill-formed regex (" + source + ") - illegal range: " + first + "-" + last);
      }
      // 48 is the code of '0', so 0-9 gives indexes 1 to 8 and the text "12345678".
      int firstIndex = (int)first - 48 + 1;
      int lastIndex = (int)last - 48 - 1;

      if (lastIndex < firstIndex)
      { throw new Exception("*** Ill-formed regex (" + source + ") - illegal range: " + first + "-" + last);
      }

      for(int i=firstIndex; i <= lastIndex; i++)
      { string += DIGITS.charAt(i);
      }
    }
    else
    { throw new Exception("*** Ill-formed regex (" + source + ") - illegal range: " + first + "-" + last);
    }

    return string;

  }





  /**
   * Builds the value of one property for one record. The property name is read from getAttribute
   * and the type name from getValue. An int property whose name ends in time or date becomes a
   * timestamp offset by the record number. Numbers, booleans and characters are derived from
   * recordNumber. A String takes the next entry of its list in valuesList, or is made from its
   * name and the zero-filled record number. Any other type throws.
   */
  private static String getValue(AV propertyNameAndType, int recordNumber, int numberOfDigits) throws Exception
  { if (propertyNameAndType.getAttribute().matches("^.*[tT]ime$") && propertyNameAndType.getValue().matches("^(int|Integer|java.lang.Integer)$"))
    { int timestamp = Utilities.getTimeStamp() + recordNumber;
      // Consecutive records get timestamps one unit apart, starting from the current Utilities
      // timestamp.
      return Utilities.getW3CTime(timestamp);
    }
    else
    if (propertyNameAndType.getAttribute().matches("^.*[dD]ate$") && propertyNameAndType.getValue().matches("^(int|Integer|java.lang.Integer)$"))
    { int timestamp = Utilities.getTimeStamp() + recordNumber;
      return Utilities.getW3CDate(timestamp);
    }
    else
    if (propertyNameAndType.getValue().matches("^(short|Short|java.lang.Short|int|Integer|java.lang.Integer|long|Long|java.lang.Long)$"))
    { return "" + recordNumber;
    }
    else
    if (propertyNameAndType.getValue().matches("^(float|Float|java.lang.Float|double|Double|java.lang.Double)$"))
    { return "" + recordNumber + ".0";
    }
    else
    if (propertyNameAndType.getValue().matches("^(boolean|Boolean|java.lang.Boolean)$"))
    { return recordNumber % 2 == 0 ? "false" : "true";
    }
    else
    if (propertyNameAndType.getValue().matches("^(char|Character|java.lang.Character)$"))
    { String characters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
      // Record 1 maps to 'A' and record 63 wraps back to 'A'; recordNumber is expected to start at
      // 1.
      return "" + characters.charAt((recordNumber-1) % characters.length());
    }
    else
    if (propertyNameAndType.getValue().matches("^(String|java.lang.String)$"))
    { if (valuesList.containsKey(propertyNameAndType.getAttribute()))
      { Integer nextIndex = nextValuesList.get(propertyNameAndType.getAttribute());
        // The cursor in nextValuesList is read for this property and checked against the list size
        // before it is used.
        if (nextIndex >= valuesList.get(propertyNameAndType.getAttribute()).size())
        { throw new Exception("*** Values exhausted for " + propertyNameAndType.getAttribute());
        }
        String value = valuesList.get(propertyNameAndType.getAttribute()).get(nextIndex);

        // Moving the cursor on means each list entry is handed out once, in list order.
        nextValuesList.put(propertyNameAndType.getAttribute(), nextIndex+1);

        return value;
      }
      else
      { return propertyNameAndType.getAttribute() + "_" + Utilities.zeroFill(recordNumber, numberOfDigits);
      }
    }
    else
    { throw new Exception("*** Unknown type (" + propertyNameAndType.getValue() + ") - cannot generate values ***");
    }
  }





  /**
   * Finds a subdirectory named files under the working directory, or under its parent when the
   * working directory's last path part is classes. Returns null when there is none.
   */
  private static File getFilesDirectory() throws Exception
  { File cwd = new File(".");
    String[] dirParts = cwd.getAbsolutePath().split("/");
    // The path is split on "/", so this parent adjustment only applies to paths using that
    // separator.
    if (dirParts[dirParts.length-1].equals("classes"))
    { String s = dirParts[0];
      for (int i=1; i < dirParts.length-1; i++)
      { s += "/" + dirParts[i];
      }
      cwd = new File(s);
    }

    File[] entries = cwd.listFiles();
    // listFiles gives null when the directory cannot be read, which is reported here rather than
    // failing in the loop.
    if (entries == null)
    { throw new Exception("*** Unable to obtain details of the " + cwd.getAbsolutePath() + " directory ***");
    }
    File filesDirectory = null;
    for (File entry:entries)
    { if (entry.isDirectory() && entry.getName().equals("files"))
      { filesDirectory = entry;
        break;
      }
   }
   return filesDirectory;
  }



  /**
   * Loads the rules for one class and then builds its value lists. filesDirectory must not be
   * null, since its path is used directly.
   */
  private static void getRules(String className, File filesDirectory) throws Exception
  { setDefaultRules();

    // The rules file is named after the class, followed by _FileBuilderRules.txt.
    File rulesFile = new File(filesDirectory.getPath() + "/" + className + "_FileBuilderRules.txt");

    Object[] ruleLines;
    // Rules read from the file are put after the defaults, so a field named in both takes the
    // file's source.
    if (rulesFile.exists())
    { ruleLines = Populator.populateArray("mj.AV", rulesFile.getAbsolutePath());
      for (Object object:ruleLines)
      { AV av = (AV)object;
        rules.put(av.getAttribute(), av.getValue());
      }
    }

    executeRules();
  }



  /**
   * Maps each field name, or a key starting with *, to its source text; it is shared and never
   * cleared, so rules gather across calls.
   */
  private static Hashtable<String, String> rules = new Hashtable<String, String>();
  /**
   * Each default rule is a field name and a source separated by a tab: web-hosted name lists,
   * phone-number patterns, a method producing message text, and a **unique key listing fields
   * whose combinations must not repeat.
   */
  private static void setDefaultRules() throws Exception
  { String[] defaultRules =
    {
      "lastName\thttp://data.example/Teaching/readfile.php?dir=OtherActivities/Files&filename=LastNames.txt",
      "surname\thttp://data.example/Teaching/readfile.php?dir=OtherActivities/Files&filename=LastNames.txt",
      "firstName\thttp://data.example/Teaching/readfile.php?dir=OtherActivities/Files&filename=FirstNames.txt",
      "mobile\t07[0-9]{9}",
      "landline\t01[0-9]{9}",
      "message\tclass:mj.FileBuilder,method:loremIpsumGenerator",
      "**unique\tlastName,firstName:mobile:landline"

    };
    for (String line:defaultRules)
    { String[] parts = line.split("\t");
      // substring(0, 6) assumes a rule of at least six characters when building this message.
      if (parts.length != 2)
      { throw new Exception("*** Ill-formed default rule - starts with " + line.substring(0, 6) + " ***");
      }
      rules.put(parts[0], parts[1]);
    }
  }






  /**
   * Maps each field name to its prepared values; getValue reads them and handleUnique rewrites
   * some of them.
   */
  private static Hashtable<String, ArrayList<String>> valuesList = new Hashtable<String, ArrayList<String>>();
  /**
   * Maps a field name to the position of the next value getValue will return from valuesList.
   */
  private static Hashtable<String, Integer> nextValuesList = new Hashtable<String, Integer>();
  /**
   * Builds a list in valuesList for every ordinary rule, then applies the rules whose keys start
   * with *. Those are deferred because handleUnique needs every list to be filled first. Hashtable
   * enumeration has no fixed order, so that order cannot be relied on.
   */
  private static void executeRules() throws Exception
  { if (rules == null || rules.size() == 0)
    { return;
    }

    ArrayList<String> specialKeys = new ArrayList<String>();

    Enumeration e = rules.keys();
    while (e.hasMoreElements())
    { String key = (String)e.nextElement();
      // Keys starting with * are instructions rather than fields, and are collected so they can
      // run once all the lists exist.
      if (key.startsWith("*"))
      { specialKeys.add(key);
      }
      else
      { if (valuesList.containsKey(key))
        { throw new Exception("*** Repeated field (" + key + ") in file builder rules ***");
        }
        // valuesList is static and never emptied, so building rules twice in one run throws on the
        // first repeated field.
        ArrayList<String> values = new ArrayList<String>();
        String source = rules.get(key);
        // Line sources keep their non-blank trimmed lines, in random order; the list length comes
        // from the source, not numberOfRecords.
        if (   source.startsWith("http:")
            || source.startsWith("file:")
           )
        { TextFile.readLines(source);

          ArrayList<String> potentialValues = new ArrayList<String>();
          for (String line:TextFile.readLines(source))
          { if (line.trim().length() > 0)
            { potentialValues.add(line.trim());
            }
          }
          // Removing a random entry each time moves every line over exactly once, giving a
          // shuffled copy without duplicates.
          while (potentialValues.size() > 0)
          { int selected = random.nextInt(potentialValues.size());
            values.add(potentialValues.get(selected));
            potentialValues.remove(selected);
          }

          valuesList.put(key, values);
        }
        else
        if (source.startsWith("class:"))
        { String className = "";
          String methodName = "";
          // The source is comma-separated name:value pairs, for example
          // class:mj.FileBuilder,method:loremIpsumGenerator; the order of the pairs does not
          // matter.
          for (String bit:source.split(","))
          { String[] parts = bit.split(":");
            if (parts.length != 2)
            { throw new Exception("*** Ill-formed source (" + source + ") in rule for " + key + " ***");
            }
            if (parts[0].equalsIgnoreCase("class"))
            { className = parts[1];
            }
            if (parts[0].equalsIgnoreCase("method"))
            { methodName = parts[1];
            }
          }
          if (className.length() == 0 || methodName.length() == 0)
          { throw new Exception("*** Ill-formed source (" + source + ") in rule for " + key + " ***");
          }
          Class c = MethodsLister.getClass(className);
          if (c == null)
          { throw new Exception("*** Ill-formed source (" + source + ") in rule for " + key + "  - cannot locate the " + className + " class ***");
          }
          Method method = MethodsLister.getClassMethod(className, methodName);
          if (method == null)
          { throw new Exception("*** Ill-formed source (" + source + ") in rule for " + key + "  - cannot locate the " + methodName + " method ***");
          }
          Object[] parameters = new Object[0];
          // The method is invoked once per record with no arguments, and each result must be a
          // String.
          for (int index=0; index < numberOfRecords; index++)
          { String value = (String)method.invoke(c, parameters);
            values.add(value);
          }
          valuesList.put(key, values);
        }
        else
        { values = generateValuesUsingRegex(numberOfRecords, source, true);
          // Any other source is taken as a pattern and shuffled, so a count larger than the
          // pattern allows throws here.
          valuesList.put(key, values);
        }
      }
    }


    // Only **unique is known; any other * key throws.
    for (String key:specialKeys)
    { if (key.equals("**unique"))
      { handleUnique(rules.get(key));
      }
      else
      { throw new Exception("*** Unknown file builder rules key (" + key + ")");
      }
    }

  }





  /**
   * Returns a random string from the characters in group, with its length set by range, and
   * different from every string already in generatedValues. Only full ranges A-Z, a-z and 0-9 are
   * expanded; a range of "3" fixes the length and "2,5" allows a spread.
   */
  private static String generateGroup(String source, String group, String range, Hashtable<String, String> generatedValues) throws Exception
  { if (source == null || group == null || range == null)
    { throw new Exception("*** Uninitialised argument(s)");
    }
    else
    if (group.length() == 0 || range.length() == 0)
    { throw new Exception("*** Ill-formed file builder expression (" + source + ")");
    }

    // After a range is expanded the search carries on from the next position of the longer text,
    // so later hyphens are still found.
    for (int hyphenPosition = group.indexOf("-"); hyphenPosition >= 0; hyphenPosition = group.indexOf("-", hyphenPosition+1))
    { if (hyphenPosition == 0 || hyphenPosition == group.length()-1)
      { throw new Exception("*** Ill-formed group in file builder expression (" + source + ")");
      }
      else
      if (group.charAt(hyphenPosition-1) == '\\') // Then ignore this hyphen because it is escaped
      { ;
      }
      else
      { switch (group.charAt(hyphenPosition-1))
        { case 'A':
            if (group.charAt(hyphenPosition+1) != 'Z')
            { throw new Exception("*** Ill-formed group in file builder expression (" + source + ")");
            }
            // The inner letters replace the hyphen and the ends stay, so A-Z becomes the whole
            // upper-case alphabet.
            group = group.substring(0, hyphenPosition) + "BCDEFGHIJKLMNOPQRSTUVWXY" + group.substring(hyphenPosition+1);
            break;

          case 'a':
            if (group.charAt(hyphenPosition+1) != 'z')
            { throw new Exception("*** Ill-formed group in file builder expression (" + source + ")");
            }
            group = group.substring(0, hyphenPosition) + "bcdefghijklmnopqrstuvwxy" + group.substring(hyphenPosition+1);
            break;

          case '0':
            if (group.charAt(hyphenPosition+1) != '9')
            { throw new Exception("*** Ill-formed group in file builder expression (" + source + ")");
            }
            group = group.substring(0, hyphenPosition) + "12345678" + group.substring(hyphenPosition+1);
            break;

          default:
            throw new Exception("*** Ill-formed group in file builder expression (" + source + ")");
        }
      }
    }


    // A range is one whole number or two separated by a comma, with optional spaces around it.
    if (!range.matches("^[0-9]+([ ]*,[ ]*[0-9]+)?$"))
    { throw new Exception("*** Ill-formed range in file builder expression (" + source + ")");
    }

    String[] bits = range.split("[ ]*,[ ]*");
    int minimum = 1;
    int maximum = 1;
    if (bits.length == 2)
    { minimum = Integer.parseInt(bits[0]);
      maximum = Integer.parseInt(bits[1]);
    }
    else
    { minimum = Integer.parseInt(bits[0]);
      maximum = Integer.parseInt(bits[0]);
    }
    if (minimum > maximum)
    { throw new Exception("*** Ill-formed range in file builder expression (" + source + ")");
    }

    int selected = minimum;
    // nextInt excludes its bound, so the length runs from minimum to maximum minus one; "2,5"
    // gives 2, 3 or 4.
    if (minimum != maximum)
    { selected = minimum + random.nextInt(maximum-minimum);
    }

    String characters = "";
    int length = group.length();
    for (int i=0; i < selected; i++)
    { characters += group.charAt(random.nextInt(length));
    }

    // New strings are recorded in generatedValues, which the caller supplies and which persists
    // between calls.
    if (!generatedValues.containsKey(characters))
    { generatedValues.put(characters, characters);
      return characters;
    }

    // A repeat is discarded and drawing starts again, so each call needs at least one unused
    // string to remain.
    return generateGroup(source, group, range, generatedValues);

  }




  /**
   * Takes groups separated by colons, each a comma list of fields such as lastName,firstName, and
   * checks that their list sizes multiplied together reach numberOfRecords. For each group of two
   * or more fields, it draws distinct combinations and rewrites those fields' lists so that entry
   * i of each list forms one combination.
   */
  private static void handleUnique(String source) throws Exception
  { for (String part:source.split("[ ]*:[ ]*"))
    { if (part.trim().length() > 0)
      { long product = 1;
        ArrayList<String> elements = new ArrayList<String>();
        for (String bit:part.split("[ ]*,[ ]*"))
        { if (!valuesList.containsKey(bit))
          { throw new Exception("*** No values defined for unique key component (" + bit + ")");
          }
          elements.add(bit);
          // With 1000 last names and 500 first names, the product is 500000 possible pairs.
          product *= valuesList.get(bit).size();

        }
        if (numberOfRecords > product)
        { throw new Exception("*** Too few values for " + part + " - " + product + " available, and " + numberOfRecords + " required");
        }
        // A single field only has its count checked; its list is left as it is.
        if (part.indexOf(",") < 0)
        { continue;
        }

        Hashtable<String, String> combinedValues = new Hashtable<String, String>();
        for (int index=0; index < numberOfRecords; index++)
        { String value = "";
          do
          { value = "";
            String separator = "";
            for (String bit:part.split("[ ]*,[ ]*"))
            { int selected = random.nextInt(valuesList.get(bit).size());
              String selectedString = valuesList.get(bit).get(selected);
              // Commas inside a value are swapped for _comma_, so the joined text splits back into
              // exactly one piece per field.
              value += separator + selectedString.replace(",", "_comma_");
              separator = ",";
            }
          }
          while (combinedValues.containsKey(value));
          combinedValues.put(value, value);
        }

        // The fields' old lists are replaced with empty ones, which are refilled from the
        // combinations below.
        for (String element:elements)
        { valuesList.put(element, new ArrayList<String>());
        }

        Enumeration e = combinedValues.keys();
        while (e.hasMoreElements())
        { String key = (String)e.nextElement();
          // Pieces are split in the same field order used to build them, so bits[i] belongs to
          // elements.get(i) and every list gains one entry per combination.
          String[] bits = combinedValues.get(key).split(",");
          for (int i=0; i < bits.length; i++)
          { valuesList.get(elements.get(i)).add(bits[i].replace("_comma_", ","));
          }
        }
      }
    }
  }




  /**
   * Returns 1 to 200 lorem ipsum words. It takes no arguments, which matches a class:method rule,
   * since executeRules invokes with an empty argument array.
   */
  public static String loremIpsumGenerator() throws Exception
  { int numberOfWords = random.nextInt(200) + 1;

    return loremIpsum.getWords(numberOfWords, 2);
  }


}
