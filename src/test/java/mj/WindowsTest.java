/*
 * Tests programs that open windows, each run in its own java process through ProgramRunner. A
 * predicate on the output, or on a file the program writes, tells the runner when to force the
 * program to end, because these windows wait to be closed. The canvas test compiles a small
 * program against the jar, draws on a Canvas, and reads back screen pixels with Robot.
 */
package mj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The windows open on the display in DISPLAY (run the tests under xvfb-run on a machine without one)
 */
public class WindowsTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void guiMessageViewerShowsItsMessagesAndWaitsForClose() throws Exception
	{
		// The viewer waits for its window to be closed, so the runner ends it as soon as
		// Finishing... has been printed.
		String output = ProgramRunner.run(folder.getRoot(), Collections.emptyMap(), printed -> printed.contains("Finishing..."), "", "mj.GUIMessageViewer");
		// The viewer prints nothing else to standard output or standard error.
		assertEquals("Finishing...\n", output);
	}

	@Test
	public void homeInstallerSetsUpAMacHome() throws Exception
	{
		// The profile already holds a line, so the test checks that the installer appends its
		// function after it.
		File profile = ProgramRunner.write(folder.getRoot(), "home/.bash_profile", "export PATH=$PATH\n");
		new File(folder.getRoot(), "home/Documents").mkdir();
		// with os.name Mac OS X the JDK looks for a Mac font configuration, so it is given one
		File fonts = ProgramRunner.write(folder.getRoot(), "fontconfig.properties", "version=1\nallfonts.latin-1=DejaVu Sans\nsequence.allfonts=latin-1\n"
			+ "filename.DejaVu_Sans=/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf\n");
		// os.name and user.home make the installer take its Mac path and write into the temporary
		// home. The predicate waits until the profile ends with the function's closing "};", so
		// the process is not ended partway through the write.
		String output = ProgramRunner.run(folder.getRoot(), Collections.emptyMap(), printed -> profile.length() > 0 && read(profile).endsWith("};\n"), "",
			"-Dos.name=Mac OS X", "-Duser.home=" + folder.getRoot() + "/home", "-Dsun.awt.fontconfig=" + fonts, "mj.HomeInstaller");
		assertEquals("", output);
		assertTrue(new File(folder.getRoot(), "home/Documents/Java/Projects").isDirectory());
		// The installed jar is compared with the built one by length only.
		assertEquals(new File(ProgramRunner.PROJECT, "target/mj.jar").length(), new File(folder.getRoot(), "home/Documents/Java/Libraries/mj.jar").length());
		assertEquals("export PATH=$PATH\nfunction jdk() {\n\texport MY_JAVA_HOME=" + folder.getRoot() + "/home/Documents/Java;\n"
			+ "\texport MY_JAVA_PROJECTS_HOME=$MY_JAVA_HOME/Projects;\n\texport MY_JAVA_LIBRARIES_HOME=$MY_JAVA_HOME/Libraries;\n"
			+ "\texport CLASSPATH=.:classes:$MY_JAVA_LIBRARIES_HOME/mj.jar:$CLASSPATH;\n"
			+ "\topen /System/Library/CoreServices/Finder.app \"$MY_JAVA_PROJECTS_HOME\";\n\tcd \"$MY_JAVA_PROJECTS_HOME\";\n};\n", read(profile));
	}

	private static String read(File file)
	{
		try { return new String(Files.readAllBytes(file.toPath()), "UTF-8"); } catch (Exception exception) { return ""; }
	}

	@Test
	public void canvasDrawsFillsAndWritesText() throws Exception
	{
		// Each sampled point is offset by the content pane's screen position. (70,50) falls inside
		// the red rectangle, and (150,50) is the leftmost point of the outlined ellipse. (220,140)
		// is inside the filled circle, and (100,150) is on the green line. (200,50) is the centre
		// of the unfilled ellipse, so it stays white. The text check counts pixels in the box
		// under Hello whose green is below 200.
		assertEquals("ffff0000\nff0000ff\nff0000ff\nff008000\nffffffff\ntrue\n", ProgramRunner.runSource(folder.getRoot(), "Drawing.java", String.join("\n",
			"import java.awt.*;",
			"public class Drawing",
			"{",
			"	public static void main(String[] args) throws Exception",
			"	{",
			"		mj.Canvas canvas = new mj.Canvas(\"Drawing\", 300, 200);",
			"		canvas.setColour(255, 0, 0);",
			"		canvas.fillRectangle(20, 20, 100, 60);",
			"		canvas.setColour(0, 0, 255);",
			"		canvas.drawEllipse(150, 20, 100, 60);",
			"		canvas.fillEllipse(200, 120, 40, 40);",
			"		canvas.setColour(0, 128, 0);",
			"		canvas.drawLine(20, 150, 180, 150);",
			"		canvas.setFont(24);",
			"		canvas.drawString(\"Hello\", 20, 190);",
			"		canvas.wait(1000);",
			"		Point corner = ((javax.swing.JFrame) Frame.getFrames()[0]).getContentPane().getLocationOnScreen();",
			"		Robot robot = new Robot();",
			"		for (int[] point : new int[][] {{70, 50}, {150, 50}, {220, 140}, {100, 150}, {200, 50}})",
			"			System.out.println(Integer.toHexString(robot.getPixelColor(corner.x + point[0], corner.y + point[1]).getRGB()));",
			"		int text = 0;",
			"		for (int x = 20; x < 100; x++) for (int y = 170; y < 195; y++) if (robot.getPixelColor(corner.x + x, corner.y + y).getGreen() < 200) text++;",
			"		System.out.println(text > 50);",
			"		System.exit(0);",
			"	}",
			"}")));
	}
}
