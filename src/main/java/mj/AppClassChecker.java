package mj;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Class to automate checking functionality to determine if a class qualifies as an application class.
 */

public class AppClassChecker 
{

    /**
     * Exits with status 0 even when the check fails or reports an error, so callers must read the
     * printed text rather than the exit code.
     */
    public static void main(String[] argStrings) throws Exception
    {
        String className = "";
        
        try
        {
            if (argStrings == null || argStrings.length < 1)
                throw new Exception("*** Class name not supplied ***");
            
            className = argStrings[0];
            
            String prefix = "";
            
            // The optional second argument is printed verbatim before the class name, with no
            // separator added.
            if (argStrings.length > 1) prefix = argStrings[1];
            
            if (isAppClass(className))
                System.out.println(prefix + className + " is an application class");
            else
                System.out.println(prefix +  className + " is NOT an application class");
        }
        catch (Exception exception)
        {
            Utilities.reportException(exception);
        }
        
        System.exit(0);
    }

    
    /**
     * Determines if the class presented has a main method associated with it.
     * (Application classes must have a main method that can be run as an entry point to the application)
     * @param className the name (including package qualifier if necessary) of a class
     * @return true if the class is an application class or false if the class is not an application class
     * @throws exception if the class structure cannot be analysed (eg the class is not found)
     */
    public static boolean isAppClass(String className) throws Exception
    {
        ArrayList<Method> classMethods = MethodsLister.getClassMethods(className);

        // A class with no listed methods cannot have a main, so it is rejected before the loop.
        if (classMethods.size() == 0) return false;

        // Check the Java methods list to see if any of them is a main method for the application class
        for (Method method : classMethods)
        {
            // Only main methods with exactly one parameter are considered; overloads with other
            // arities are ignored.
            if (method.getName().equals("main") && method.getParameterTypes().length == 1)
            {
                String returnType = MethodsLister.getType(method.getGenericReturnType());
                String type = MethodsLister.getType(method.getGenericParameterTypes()[0]);

                // The comparison uses MethodsLister's textual type names, so it depends on that
                // formatting producing "void" and "String[]". Static and public modifiers are not
                // checked.
                if (returnType.equals("void") && type.equals("String[]")) return true;
            }
        }

        return false;
    }
}
