package mj;

import java.io.File;
import java.io.PrintStream;

/**
 * This class is used to write the basic Java Source files for a Simple Mobile Project.
 * 
 * More specifically, for a Simple Mobile Project called <AppName>, the following files are written into
 * WIRELESS_TOOLKIT_HOME/apps/<AppName>/src (which must already exist):
 * - <AppName>MIDlet.java 
 * - MobileCanvas.java
 * - <AppName>App.java 
 */
public class MobileProjectBuilder
	{
	public static String wirelessTookitHomeDirectoryName = "";
	
	private static String projectName = ""; // Application Name (without spaces)
	private static String applicationDirectoryName = ""; // Application Directory Name

	/** Main entry point */
	public static void main(String[] argStrings)
		{
		// Any failure, including a missing argument, is reported on standard error and ends the
		// process with exit status 1.
		try
			// Catch any exceptions thrown in this method
			{
			// Two arguments are needed: the toolkit home first, then the project name. Any further
			// arguments are ignored.
			if (argStrings.length > 1)
				// There were sufficient arguments
				{
				wirelessTookitHomeDirectoryName = argStrings[0];
				projectName = argStrings[1];
				
				// Make sure that the project name conforms to the rules for Java names. In particular, java
				// does not allow spaces in names.
				validateProjectName();
				
				// The name is validated before it is used in this path, so it cannot add a
				// separator or "..". For example, home "/wtk" and project "Demo" give
				// "/wtk/apps/Demo/src".
				applicationDirectoryName =
				    wirelessTookitHomeDirectoryName + "/apps/" + projectName + "/src";
				
				// Check that the wireless toolkit home directory and the application directory exist
				checkDirectories();
				
				System.out.println("Writing files into " + applicationDirectoryName);
				
				// Write the simple MIDlet source file
				writeMIDletSourceFile();
				
				// Write the Mobile Canvas source file
				writeCanvasSourceFile();
				
				// Write the student's Main App source file
				writeAppSourceFile();
				}
			else
				// There were not sufficient arguments
				{
				// Thrown here only so that the single catch below reports it in the same way as
				// every other failure.
				throw new Exception("You need to supply the home directory of the wireless toolkit"
					+ " and an application name");
				}
			} // try
		catch (Exception e)
			// Something went wrong in this method
			{
			System.err.println("Problem in MobileProjectBuilder.main");
			System.err.println("\tMessage: " + e.toString());
			System.exit(1);
			} // catch
		} // main()
	
	/** Make sure that the project name conforms to the rules for Java names */
	private static void validateProjectName() throws Exception
		{
		// The name becomes part of three class names and file names, so it must be a legal Java
		// identifier. Requiring a leading capital also keeps the generated class names in class
		// style. "Demo2" passes, but "demo" and "My App" do not.
		if (!projectName.matches("[A-Z][A-Za-z0-9_]*"))
			{
			String errorMessage = "Illegal project name: " + projectName + "\n";
			errorMessage += "It must start with an uppercase letter, and be followed by a sequence of characters";
			errorMessage += " including letters and/or digits and/or underlines";
			throw new Exception(errorMessage);
			}
		} // validateProjectName()

	/** Check that the wireless toolkit home directory and the application directory exist */
	private static void checkDirectories() throws Exception
		{
		// Only existence is checked. The target directory is never created, and an ordinary file
		// with that path would also pass.
		File directory = new File(wirelessTookitHomeDirectoryName);
		if (!directory.exists())
			// The wireless toolkit home directory doesn't exist
			{
			throw new Exception("Wireless toolkit home (" + wirelessTookitHomeDirectoryName
				+ ") does not exist");
			}

		File applicationDirectory = new File(applicationDirectoryName);
		if (!applicationDirectory.exists())
			// The application directory doesn't exist
			{
			throw new Exception("Application directory (" + applicationDirectoryName + ") does not exist");
			}
		} // checkDirectories()

	/** Write the simple MIDlet source file */
	private static void writeMIDletSourceFile() throws Exception
		{
		// The PrintStream constructor creates the file or truncates an existing one, so running
		// the builder again overwrites any edits made to the generated sources.
		PrintStream out = new PrintStream(applicationDirectoryName + "/" + projectName + "MIDlet.java");
		
		out.println("import javax.microedition.lcdui.*;");
		out.println("import javax.microedition.midlet.*;");
		out.println();
		out.println("/**");
		out.println(" * A Simple MIDlet class which displays the exit command button");
		out.println(" * and quits the application when that is activated");
		out.println(" */");
		// The class name and the file name both come from projectName plus "MIDlet", so they stay
		// in step as Java requires.
		out.println("public class " + projectName + "MIDlet extends MIDlet implements CommandListener");
		out.println("{");
		out.println("\t// This MIDlets Display object");
		out.println("\tprivate Display display; // Our display");
		out.println("");
		out.println("\t// The canvas");
		out.println("\tprivate MobileCanvas canvas = null;");
		out.println();
		out.println("\t// The Exit Command (button)");
		out.println("\tprivate Command exitCommand = new Command(\"Exit\", Command.EXIT, 1);");
		out.println();
		out.println("\t/**");
		out.println("\t * Construct a new Simple MIDlet and initialize.");
		out.println("\t */");
		out.println("\tpublic " + projectName + "MIDlet() ");
		out.println("\t{");
		// Display.getDisplay needs this MIDlet, so the generated code obtains it in the
		// constructor, before startApp runs.
		out.println("\t\tdisplay = Display.getDisplay(this);");
		out.println("\t\tcanvas = new MobileCanvas();");
		out.println();
		out.println("\t\tcanvas.addCommand(exitCommand);");
		out.println("\t\tcanvas.setCommandListener(this);");
		out.println("\t}");
		out.println();
		out.println("\t/**");
		out.println("\t * Link the canvas to the display");
		out.println("\t */");
		out.println("\tpublic void startApp() ");
		out.println("\t{");
		// startApp may be called again after a pause, and setting the same canvas again does no
		// harm.
		out.println("\t\tdisplay.setCurrent(canvas);");
		out.println("\t}");
		out.println();
		out.println("\t/**");
		out.println("\t * Pause - we have to include this");
		out.println("\t */");
		out.println("\tpublic void pauseApp() ");
		out.println("\t{");
		out.println("\t}");
		out.println();
		out.println("\t/**");
		out.println("\t * Destroy must cleanup everything.");
		out.println("\t * @param unconditional true if must destroy");
		out.println("\t */");
		out.println("\tpublic void destroyApp(boolean unconditional)");
		out.println("\t{");
		out.println("\t}");
		out.println();
		out.println("\t/**");
		out.println("\t * Respond to a commands issued on any Screen.");
		out.println("\t * @param c Command invoked");
		out.println("\t * @param s Displayable on which the command was invoked");
		out.println("\t */");
		// The generated body tests only the exit command; any other command added to the canvas
		// would be ignored.
		out.println("\tpublic void commandAction(Command command, Displayable screen) ");
		out.println("\t{");
		out.println("\t\tif (command == exitCommand)");
		out.println("\t\t{");
		// destroyApp is called directly because notifyDestroyed does not call it.
		out.println("\t\t\tdestroyApp(true);");
		out.println("\t\t\tnotifyDestroyed();");
		out.println("\t\t}");
		out.println("\t}");
		out.println("}");
		
		out.close();
		
		System.out.println("\tMIDlet source file (" + projectName + "MIDlet.java) created");
		
		} // writeMIDletSourceFile()

	/** Write the Mobile Canvas source file */
	private static void writeCanvasSourceFile() throws Exception
		{
		// The file name is fixed, because every project's MIDlet refers to the class MobileCanvas.
		PrintStream out = new PrintStream(applicationDirectoryName + "/MobileCanvas.java");
		
		out.println("import javax.microedition.lcdui.*;");
		out.println();
		out.println("public class MobileCanvas extends Canvas");
		out.println("{");
		out.println("\tprivate int canvasWidth; // Width and height of canvas");
		out.println("\tprivate int canvasHeight; // Width and height of canvas");
		out.println();
		out.println("\tprivate boolean hasDisplayBeenInitialised = false;");
		out.println();
		out.println("\tprivate Graphics graphics = null;");
		out.println();
		out.println("\tpublic MobileCanvas() ");
		out.println("\t{");
		// The size is read once, in the constructor, so the generated canvas does not follow later
		// changes of size.
		out.println("\t\tcanvasWidth = getWidth();");
		out.println("\t\tcanvasHeight = getHeight();");
		out.println("\t}");
		out.println();
		out.println("\tpublic void paint(Graphics g)");
		out.println("\t{");
		// Only the first paint call clears the screen and passes control to the App. Later
		// repaints do nothing, so whatever the App draws is not redrawn.
		out.println("\t\tif (!hasDisplayBeenInitialised)");
		out.println("\t\t{");
		// The Graphics from the first paint call is kept and handed to the App, which draws with
		// it outside paint.
		out.println("\t\t\tgraphics = g;");
		out.println();
		out.println("\t\t\t// clear the whole display area");
		out.println("\t\t\tclearScreen();");
		out.println();
		out.println("\t\t\thasDisplayBeenInitialised = true;");
		out.println();
		// This call ties the canvas to "<Name>App.main" with exactly these four arguments. The
		// signature written by writeAppSourceFile must match it.
		out.println("\t\t\t" + projectName + "App.main(this, graphics, canvasWidth, canvasHeight);");
		out.println("\t\t}");
		out.println("\t}");
		out.println();
		// This overrides nothing, since Canvas has no getGraphics. It returns the Graphics kept
		// from the first paint call.
		out.println("\tpublic Graphics getGraphics()");
		out.println("\t{");
		out.println("\t\tcheckGraphics(\"getGraphics\");");
		out.println();
		out.println("\t\treturn graphics;");
		out.println("\t}");
		out.println();
		out.println("\tpublic void clearScreen()");
		out.println("\t{");
		out.println("\t\tcheckGraphics(\"clearScreen\");");
		out.println();
		out.println("\t\tgraphics.setColor(255, 255, 255);");
		out.println("\t\tgraphics.fillRect(0, 0, canvasWidth, canvasHeight);");
		out.println("\t}");
		out.println();
		// Graphics is null until the first paint call, so clearScreen or getGraphics called
		// earlier ends the program with a message.
		out.println("\tprivate void checkGraphics(String where)");
		out.println("\t{");
		out.println("\t\tif (graphics == null)");
		out.println("\t\t{");
		out.println("\t\t\tSystem.out.println(\"Graphics checked in \" + where + \" - it should have been initialised\");");
		out.println("\t\t\tSystem.exit(1);");
		out.println("\t\t}");
		out.println("\t}");
		out.println("}");
		
		out.close();
		
		System.out.println("\tMobileCanvas source file (MobileCanvas.java) created");
		
		} // writeCanvasSourceFile()

	/** Write the student's Main App source file */
	private static void writeAppSourceFile() throws Exception
		{
		// The class name must be projectName plus "App", because the generated MobileCanvas calls
		// it by that name.
		PrintStream out = new PrintStream(applicationDirectoryName + "/" + projectName + "App.java");
		
		out.println("import javax.microedition.lcdui.*;");
		out.println();
		out.println("public class " + projectName + "App extends Object");
		out.println("{");
		out.println("\tprivate static MobileCanvas canvas = null;");
		out.println("\tprivate static Graphics graphics = null;");
		out.println("\tprivate static int canvasWidth = 0;");
		out.println("\tprivate static int canvasHeight = 0;");
		out.println();
		// This signature must match the call written into MobileCanvas.paint.
		out.println("\tpublic static void main(MobileCanvas canvas, Graphics graphics, int canvasWidth, int canvasHeight)");
		out.println("\t{");
		out.println("\t\t// copy the parameters to somewhere that all methods can see them");
		out.println();
		// The static fields are qualified with the class name because the parameters have the same
		// names.
		out.println("\t\t" + projectName + "App.canvas = canvas;");
		out.println("\t\t" + projectName + "App.graphics = graphics;");
		out.println("\t\t" + projectName + "App.canvasWidth = canvasWidth;");
		out.println("\t\t" + projectName + "App.canvasHeight = canvasHeight;");
		out.println();
		out.println("\t\t// your application logic starts here");
		out.println("\t\t// e.g., graphics.setColor(255, 0, 0);");
		out.println("\t}");
		out.println("}");
		
		out.close();
		
		System.out.println("\tApplication source file (" + projectName + "App.java) created");
		
		} // writeAppSourceFile()

	} // class MobileProjectBuilder
