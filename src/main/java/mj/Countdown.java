package mj;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class Countdown
{
    // static data - applicable to all instances of Countdown class

    private static int                          target                  = 0;                                                                // Number to match
    /**
     * numbers is kept in descending order; main fills it by sorting ascending and then reversing.
     */
    private static int                          numbers[]               = null;                                                             // Numbers to combine, in descending order
    private static int                          timeLimit               = 0;                                                                // Seconds
    private static boolean                      isFirstSearch           = true;                                                             // Search type - stop at first exact solution, or keep searching for best

    private static CountdownElement             best                    = null;                                                             // Best result
    private static ArrayList<CountdownElement>  alternatives            = new ArrayList<CountdownElement>();                                // Equivalent best results (same difference from target)
    /**
     * -1 marks that no result has been accepted yet. Any accepted difference is 0 or more.
     */
    private static int                          currentDifference       = -1;                                                               // Current best difference
    private static long                         startTimeInMillis       = 0;
    private static long                         endTimeInMillis         = 0;
    private static long                         bestTimeInMillis        = 0;
    private static int                          permutations            = 0;

    public static void main(String argStrings[]) throws Exception
    {
        // Standard main procedural code

        // code:    evaluate arguments.
        // feedback:list arguments.
        // code:    perform processing.
        // feedback:list results.

        String              requiredArguments[] =  new String [] { "target",                      // Target number - positive integer in range 100-999 inclusive.
            "number_1",                    // Source numbers - integers in the range 1 - 10, 25, 50, 75 or 100.
            "number_2",                    //      "
            "number_3",                    //      "
            "number_4",                    //      "
            "number_5",                    //      "
            "number_6",                    //      "
        },
        optionalArguments[] =   new String [] { "search_type",        // first or best
            "time_limit",         // Positive integer in range 1-999.
        },
        searchTypes[]       =   new String [] { "first",
            "best",
        };

        try
        {
            // Process arguments

            ArgumentsManager.initialise(argStrings, requiredArguments, optionalArguments, true);

            // Evaluate arguments

            target = getInt(requiredArguments[0], ArgumentsManager.get(requiredArguments[0]), "100-999");          // throws exception on failure

            // Evaluate the numbers - scan for legality and sort ascending

            int returnedNumbers[]       =   new int[6];
            numbers                     =   new int[6];

            for (int binIndex = 0 ; binIndex < returnedNumbers.length ; binIndex++)
            {
                returnedNumbers[binIndex] = getInt(requiredArguments[binIndex + 1], ArgumentsManager.get(requiredArguments[binIndex + 1]), "1-10,25,50,75,100");
            }

            // Arrays.sort only sorts ascending, so the copy below reverses the order. For example,
            // 5,100,3,3,25,1 becomes 100,25,5,3,3,1.
            Arrays.sort(returnedNumbers);

            // Move the sorted elements to the numbers array in descending order

            for (int binIndex = 0 ; binIndex < returnedNumbers.length ; binIndex++)
            {
                numbers[binIndex] = returnedNumbers[returnedNumbers.length - binIndex - 1];
            }

            timeLimit = getInt(optionalArguments[1], ArgumentsManager.get(optionalArguments[1], "5"), "1-999");     // throws exception on failure

            Calendar now = Calendar.getInstance();

            startTimeInMillis = now.getTimeInMillis();
            // timeLimit is at most 999, so the deadline is at most 999000 ms after the start and
            // 1000 * timeLimit cannot overflow an int.
            endTimeInMillis = now.getTimeInMillis() + (1000 * timeLimit);        // Milliseconds

            String  searchTypeString = ArgumentsManager.get(optionalArguments[0], "first");

            // The value is lowercased before matching ^(first|best)$, so the search type is
            // case-insensitive. Any other value is rejected.
            if (!searchTypeString.toLowerCase().matches("^(" + Utilities.join(searchTypes, "|") + ")$")) throw(new Exception("*** Unknown search type (" + searchTypeString + ") - must be one of " + Utilities.join(searchTypes, ", ")));

            isFirstSearch = searchTypeString.equalsIgnoreCase(searchTypes[0]);

            // Feedback arguments

            listArguments();

            // Perform processing

            process();

            // Feedback results

            finish("All permutations checked");
        }
        catch (Exception exception)
        {
            Utilities.reportException(exception);
        }
    }

    public static int getPermutations()
    {
        return permutations;
    }

    public static void checkResult(int result, CountdownElement evaluationExpression)
    {
        // reject failed expressions

        permutations++;

        // A negative result marks a failed expression. It still counts as a permutation but is
        // never compared.
        if (result < 0) return;

        // Compare result with previous results

        int difference = target > result ? target - result : result - target;                                                               // Whole numbers only

        // With an equal difference, a shorter expression takes over as best and the old best moves
        // into alternatives. A tie in length keeps the earlier best.
        if (currentDifference < 0 || difference < currentDifference)                                                                        // First or smallest difference
        {
            // Set as best result and clear alternatives

            best = evaluationExpression;
            currentDifference = difference;
            alternatives = new ArrayList<CountdownElement>();

            Calendar now = Calendar.getInstance();
            bestTimeInMillis = now.getTimeInMillis() - startTimeInMillis;
        }
        else if (difference > currentDifference)                                                                                            // Too much error - reject
        {
            // A rejected result still runs check, so the time limit is enforced even when no
            // improvement is found.
            check();
            return;
        }
        else                                                                                                                                // Equal to best
        {
            if (best.getExpressionLength() > evaluationExpression.getExpressionLength())                                                    // Shorter representation
            {
                alternatives.add(best);
                best = evaluationExpression;
                Calendar now = Calendar.getInstance();
                bestTimeInMillis = now.getTimeInMillis() - startTimeInMillis;
            }
            else                                                                                                                            // New evaluation is as long or longer as best
            {
                alternatives.add(evaluationExpression);
            }
        }

        check();                                                                                                                            // Check for time out/perfect solution
    }

    private static void check()
    {
        try
        {
            // Check for perfect solution

            if (isFirstSearch && currentDifference == 0) finish("Solution found");

            // Check for time expired

            Calendar now = Calendar.getInstance();

            if (now.getTimeInMillis() > endTimeInMillis) finish("Time expired");
        }
        catch (Exception exception)
        {
            Utilities.reportException(exception);
        }
    }

    private static void finish(String note) throws Exception
    {
        System.out.println();
        System.out.println("Solution:");

        Calendar now = Calendar.getInstance();
        long totalTimeInMillis = now.getTimeInMillis() - startTimeInMillis;

        System.out.println("\tReason for stopping: " + note);

        if (best == null)
        {
            System.out.println("\t     Problem: *** No solution found ***");
        }
        else
        {
            ArrayList<String>       processSteps    = new ArrayList<String>();
            int                     result          = best.evaluate(processSteps);
            int                     displacement    = result > target ?  result -  target : target -  result;
            String                  summary         = displacement == 0 ? "target reached" : displacement + " away from target";

            System.out.println("\t             Result: " + result);
            System.out.println("\t           Accuracy: " + summary);
            // This is the time at which the current best was found, not the total run time printed
            // below.
            System.out.printf("\t         Time taken: %6.3f seconds\n", bestTimeInMillis / 1000.0);                                                                    
            System.out.println("\t       Alternatives: " + Utilities.formatInteger(alternatives.size()));
            System.out.println("\t        Calculation: " + processSteps.size() + " step" + (processSteps.size() == 1 ? "" : "s"));

            for (String processStep : processSteps) System.out.println("\t\t\t" + processStep);
        }

        System.out.printf("\t         Total time: %6.3f seconds\n", totalTimeInMillis / 1000.0);                                                           
        System.out.println("\t       Permutations: " + Utilities.formatInteger(permutations));

        // Exiting here stops the search from inside any depth of evaluation; none of the callers
        // resume.
        System.exit(0);
    }

    /**
     * The text must be an optionally signed run of digits. parseInt then catches values beyond the
     * int range.
     */
    private static int getInt(String parameter, String text, String legalRanges) throws Exception                                           // Integer values from strings
    {
        // Trim text

        text = text.trim();

        // Check for digits with optional sign

        if (!text.matches("^[\\-\\+]?[0-9]+$")) throw(new Exception("*** Illegal value (" + text + ") for " + parameter + " - must be an integer ***"));

        int                     returnValue     = 0;

        try
        {
            returnValue = Integer.parseInt(text);                                                                                           // Throws Exception on failure
        }
        catch (Exception exception)
        {
            throw(new Exception("*** Illegal value (" + text + ") for " + parameter + " - is outside the range of an integer ***"));
        }

        // "*" disables range checking. The recursive calls below use it to parse each bound.
        if (legalRanges.equals("*")) return returnValue;                                                                                    // No range supplied - just return number
        else
        {
            // legalRanges is a comma list of single values or min-max pairs. With "1-10,25", 7 and
            // 25 pass but 11 fails.
            for (String range : legalRanges.split("[ ]*,[ ]*"))                                                                             // Check for each value in a list/range
            {
                String[] terms = range.split("\\-");
                int min = getInt("Allowed values", terms[0], "*");                          // Throws exception for 1st failure
                int max = terms.length == 1 ? min : getInt("Allowed values", terms[1], "*");// Throws exception for 2nd failure 
                // A reversed pair such as "9-3" is treated as a malformed range, not as an empty
                // one.
                if (max < min ) throw(new Exception("*** Illegal allowed value (" + range + ") for " + parameter + " ***"));

                if (returnValue >= min && returnValue <= max) return returnValue;
            }
            throw(new Exception("*** Illegal value (" + returnValue + ") for " + parameter + " - allowed values: " + legalRanges + " ***"));
        }

    }

    private static void listArguments()
    {
        System.out.println("Arguments:");
        System.out.println("\t     Target: " + target);
        System.out.println("\t    Numbers: " + Utilities.join(numbers, ", "));
        System.out.println("\t Time limit: " + timeLimit + " seconds");
        System.out.println("\tSearch type: " + (isFirstSearch ? "first" : "best"));
        System.out.println();
    }


    private static void process()
    {
        int expression[] = new int[0];
        // The search works on a copy, so numbers stays as parsed for reporting.
        int stock[] = new int[numbers.length];                                                                                              // Clone the numbers array from the command line

        for (int index = 0 ; index < numbers.length ; index++)
        {
            stock[index] = numbers[index];
        }

        // Only the construction is needed; the instance is not kept.
        new CountdownElement(stock, expression);                                             // Top-level element built from the number and expression lists
    }

}
