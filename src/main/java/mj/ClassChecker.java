package mj;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Utility class used to examine a set of classpath elements, detect the
 * presence of a class therein and check whether it appears to be a main class.
 */
public class ClassChecker {

/*********************************************************************************************************************** 
 * Details about all the classes in the classpath: for each class file name, 
 * the directory or archive file in which it was found.
 */
   private static Hashtable<String, File> classes = new Hashtable<String, File>();

/***********************************************************************************************************************
 * The scanned classpath elements, used to load the target class.
 */
   private static ArrayList<URL> classpathURLs = new ArrayList<URL>();

/***********************************************************************************************************************
 * Main method providing access to the class checking functionality, and 
 * outlining the arguments used. It analyses the arguments, collects the 
 * classes found in the classpath elements and reports whether the target 
 * class was found and has a main method.
 * 
 * @param argStrings    The set of arguments provided at program startup.
 */
   public static void main(String[] argStrings){
      try{
      /**************************************************************************
       * Declare the names of the various possible arguments.
       */
         String[] requiredArguments = {"className", "classpath"};
         String[] optionalArguments = {"directoryName"};
               
      /**************************************************************************
       * Initialise the arguments manager, the arguments container object to 
       * hold and manage information about the arguments (see mj.ArgumentsManager 
       * for details).  
       */
         ArgumentsManager.initialise(argStrings, requiredArguments, optionalArguments);

      /**************************************************************************
       * Retrieve the arguments which have been provided to the program.
       */
         String className = ArgumentsManager.get(requiredArguments[0]).replaceFirst("\\.class$", "").replace(".", "/");
         String classpath = ArgumentsManager.get(requiredArguments[1]);
         String directoryName = ArgumentsManager.get(optionalArguments[0], ".");
         String directoryText = "current directory";
         // "." stands for the current directory and is the only value not checked to exist.
         if(!directoryName.equals(".")){
            File directory = new File(directoryName);
            if(!directory.exists())
               throw new Exception("Unknown target directory (" + directoryName + ")");
            if(!directory.isDirectory())
               throw new Exception("Problem with target directory (" + directoryName + ")");
            directoryText = directoryName;
         }
         
      /**************************************************************************
       * Make sure we have a valid classpath string.
       */
         if(classpath.length() == 0)
            throw new Exception("classpath variable is empty");
            
      /**************************************************************************
       * The classpath string lists directories and archive files; semicolon 
       * separators are treated as colons before splitting it into elements, 
       * each of which is searched for class files. 
       */
         for(String classpathPart : classpath.replace(";", ":").split(":")){
            classpathPart = classpathPart.trim();
            // Doubled or trailing separators give empty parts, as in "a::b", which are skipped.
            if(classpathPart.length() == 0)
               continue;
            // Each element is taken relative to the target directory.
            File classpathElement = new File(directoryName + "/" + classpathPart);
            if(!classpathElement.exists())
               throw new Exception("Cannot locate classpath element (" + classpathElement + ") in " + directoryText);
            classpathURLs.add(classpathElement.toURI().toURL());
            // Anything that exists but is not a directory is read as an archive.
            if (classpathElement.isDirectory())
               findClassesInDirectory(classpathElement, "");
            else
               findClassesInJarFile(classpathElement);
         }
               
      /**************************************************************************
       * See whether we can locate the target class by adding the ".class" 
       * extension (unless already present), then simply seeing whether this 
       * name appears in the "classes" table.
       */
         String classFileName = className;
         // Adds the extension once; a name already ending in ".class" is used as it is.
         if(!classFileName.endsWith(".class"))
            classFileName += ".class";
         // Only presence is checked; which directory or archive held the class does not matter
         // here.
         if(classes.containsKey(classFileName)){
            if(isMainMethodPresent(className))
               System.out.println("Succeeded in finding executable class (" + className + ")");
            else
               System.out.println("Failed to find main method in class (" + className + ")");
         }
         else
            System.out.println("Failed to find class (" + className + ")");
      }
      catch(Exception exception){
         // Every failure, from a bad argument to an unreadable archive, ends as one printed line;
         // nothing is rethrown.
         System.out.println("Failed to find class - error: " + exception.toString());
      }
   }

/***********************************************************************************************************************
 * Method called to find all the classes defined within a directory, 
 * recursing into its sub-directories.
 * 
 * @param    directory                  A directory to be searched for classes.
 * @param    path                       The path of the directory relative to 
 *                                         the classpath element, which is an 
 *                                         empty string on the first call and 
 *                                         is extended on each recursive call.
 * 
 * @throws   Exception                  Thrown if a searched entry is not a 
 *                                         directory.
 */

   private static void findClassesInDirectory(File directory, String path) throws Exception{
   
   /************************************************************************************************ 
    * Simple exit if the directory parameter is null.
    */
      if(directory == null)
         return;
         
   /************************************************************************************************ 
    * Reject a non-directory parameter.
    */
      if (!directory.isDirectory())
         throw new Exception("'Directory' (" + directory.getName() + ") is not a directory");
      
   /************************************************************************************************ 
    * Retrieve the list of entries in the directory.
    */
      File[] directoryContents = directory.listFiles();
      
   /************************************************************************************************ 
    * Do nothing if the entries cannot be listed or the directory is empty.
    */
      if(directoryContents == null || directoryContents.length == 0)
         return;

   /************************************************************************************************ 
    * Class files are added to the "classes" table under their relative path; 
    * every other entry is searched recursively as a sub-directory.
    */
      for(File file : directoryContents)
         if(file.isFile()){   // Directory contains an actual file:

         /************************************************************************************************ 
          * It could be a source file, so check to see if it has the appropriate 
          * extension, and do nothing if incorrect.
          */
            String fileName = file.getName().toLowerCase();
            // Lowercasing only the test means "X.CLASS" is accepted too, stored under its
            // real-case name.
            if(!fileName.endsWith(".class"))
               continue;
            
            // Keys are slash-separated paths relative to the classpath element; a name seen again
            // replaces the earlier entry's location.
            classes.put(path + file.getName(), directory);
         }
         else
            findClassesInDirectory(file, path + file.getName() + "/");
   }

/***********************************************************************************************************************
 * Method called to find all the classes contained within a Java archive
 * (file of type .jar or .zip). 
 * 
 * @param    jarFile                    The archive file.
 * 
 * @throws   Exception                  Propagation of a range of Exception 
 *                                         objects, all of which are triggered 
 *                                         by problems with reading the 
 *                                         archive.
 */

   private static void findClassesInJarFile(File jarFile) throws Exception{
      
      // Entry names are stored as the archive gives them, and match the lookup only in the same
      // slash form as className.
      for(String classFileName : ZipUtilities.getZipFileEntryNames(jarFile))
         if(classFileName.toLowerCase().endsWith(".class"))
            classes.put(classFileName, jarFile);

   }

/***********************************************************************************************************************
 * Method used to check that a class can be loaded and appears to have a 
 * valid main method.
 * 
 * @param    className                  The name (without extension) of a 
 *                                      class which can be found as a captive 
 *                                      resource of the JVM.
 *
 * @throws   Exception                  No members thrown.
 */
 
   private static boolean isMainMethodPresent(String className) throws Exception {
   
   /************************************************************************************************ 
    * The result of the check, only set to true if the class interrogation is 
    * successful.
    */
      boolean returnValue = false;
      
   /************************************************************************************************ 
    * Load the target class; any failure means no main method is reported.
    */
      try{
         // The class is loaded from the scanned elements, after this program's own classpath.
         Class<?> targetClass = Class.forName(className.replace("/", "."), true,
               new URLClassLoader(classpathURLs.toArray(new URL[0])));
      
      /************************************************************************************************ 
       * Loop through all the public methods of the class; the first method 
       * named "main" decides the result.
       */
         for(Method method : targetClass.getMethods()){
   
         /************************************************************************************************ 
          * A method named "main" counts as a main() method if it returns void 
          * and has a single parameter of type String[]. 
          */
            if(method.getName().equals("main")){
               // The first method named main, in the order getMethods returns them, settles the
               // result; that order is not specified.
               Class<?> returnType = method.getReturnType();
               if(!returnType.getName().equals("void"))
                  return returnValue;
               Class<?>[] parameters = method.getParameterTypes();
               // "[Ljava.lang.String;" is the runtime name of String[].
               if(parameters.length == 1 && parameters[0].getName().equals("[Ljava.lang.String;"))
                  returnValue = true;
               return returnValue;
            }
         }
      }
      catch(Exception | LinkageError exception){
         // Any exception while loading or inspecting the class, or a class it needs that is
         // missing from the scanned elements, counts as no main method.
         returnValue = false;
      }
      return returnValue;
   }
}
