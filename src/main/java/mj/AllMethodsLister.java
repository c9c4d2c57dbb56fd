package mj;

// mj.AllMethodsLister

public class AllMethodsLister
{
  public static void main (String[] argStrings) throws Exception
  {
    String className = "";
    try
    {
      if (argStrings == null || argStrings.length < 1)
        throw new Exception ("*** Class name not supplied ***");
      className = argStrings[0];
      // Passes true to list the methods of each superclass and interface as well.
      MethodsLister.listMethods (className, true);
    }
    catch (Exception exception)
    {
      Utilities.reportException (exception);
    }
  }
}
