package mj;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.PrintStream;

import javax.imageio.ImageIO;

/** A class that converts code to and image. The image can be formatted as required */
public class CodeImageWriter {
	/**
	 * Index constants for the two-entry dimensions array from findDimensions.
	 */
	public static final int WIDTH = 0;
	public static final int HEIGHT = 1;
	
	private static final String DEFAULT_CONFIGURATION_STRING = "font: Monaco,fixed,Courier New; font-size: 14; tab-size: 4; cell-padding: 0; border: 1";
	
	private static final String SINGLE_FONT_ERROR_PREFIX = "Font not";
	private static final String DOUBLE_FONT_ERROR_PREFIX = "Neither of these fonts";
	private static final String MULTIPLE_FONTS_ERROR_PREFIX = "None of these fonts";
	
	private int border = 0;
	private String fontName = "";    // The first available font from the configured candidates
	private int fontSize = 0;
	private Font font = null;
	private int tabSize = 0;
	private String tabString = "";
	private int cellPadding = 0;
	
	
	/** Default constructor that uses a default configuration. Exits the application if the default configuration is illegal */
	public CodeImageWriter(){
		try {
			checkConfiguration(DEFAULT_CONFIGURATION_STRING);
		}
		catch (Exception e){
			System.err.println("Cannot create an image - default configuration is illegal: " + e.getMessage());
			System.exit(-1);
		}
	}
	
	/** A constructor that takes in a configuration string 
	 * @param configuration - A string detailing all of the configuration values 
	 * 		The format of the string is &lt;attribute name&gt;:&lt;value&gt;;&lt;attribute name&gt;:&lt;value&gt;; etc
	 * 		e.g. font:Monaco,fixed,Courier New; font-size:14; tab-size:4; cell-padding:0; border:1
	 * 			 font itself can be a comma separated list, in the case that we require the application to fall back from one font over to another
	 * @throws an Exception if there is a problem with the configuration
	 */
	public CodeImageWriter(String configuration) throws Exception {
		checkConfiguration(configuration);
	}
	
	/** Checks the details of a configuration string, applies its values and raises any problems
	 * @param configuration - the configuration string
	 * @throws an Exception if there is a problem with the supplied configuration
	 */
	private void checkConfiguration(String configuration) throws Exception {
		// Each part is split on ":" with optional surrounding spaces, so "font-size : 14" gives
		// two parts; a value that itself holds a colon gives three parts and is rejected. A
		// trailing ";" gives no extra empty part because split drops trailing empties.
		for (String configurationPart : configuration.split("[ ]*;[ ]*")){
			String[] parts = configurationPart.split("[ ]*:[ ]*");
			if (parts.length != 2){
				throw new Exception("Ill-formed configuration string for CodeImageWriter - problem with (" + configurationPart + ")");
			}
			String attribute = parts[0].trim();
			String value = parts[1].trim();
			if (attribute.length() == 0){
				throw new Exception("Ill-formed configuration string for CodeImageWriter - problem with (" + configurationPart + ")");
			}
			if (value.length() == 0){
				throw new Exception("Ill-formed configuration string for CodeImageWriter - problem with (" + configurationPart + ")");
			}
			if (attribute.equalsIgnoreCase("border")){
				border = getNonNegativeIntegerValue(value); 
			}
			else if (attribute.equalsIgnoreCase("font")){
				fontName = getFontName(value); 
			}
			else if (attribute.equalsIgnoreCase("font-size")){
				fontSize = getPositiveIntegerValue(value); 
			}
			else if (attribute.equalsIgnoreCase("tab-size")){
				tabSize = getPositiveIntegerValue(value); 
			}
			else if (attribute.equalsIgnoreCase("cell-padding")){
				cellPadding = getNonNegativeIntegerValue(value); 
			}
			else {
				throw new Exception("Ill-formed configuration string for CodeImageWriter - unknown attribute (" + attribute + ")");
			}
		}
		// The font is built once, after all parts are read, so attribute order in the string does
		// not matter. Attributes left out keep their field defaults, e.g. an empty font name, but
		// the font size must be given, as a size of 0 gives an empty image.
		if (fontSize == 0){
			throw new Exception("Ill-formed configuration string for CodeImageWriter - no font-size in (" + configuration + ")");
		}
		font = new Font(fontName, Font.PLAIN, fontSize);
		// The source string holds 28 spaces, so a tab-size above 28 throws
		// StringIndexOutOfBoundsException here; tab-size 4 gives a four-space string.
		tabString = "                            ".substring(0,tabSize);
	}

	/** Writes the supplied strings as a formatted image to the file with the supplied filename
	 * @param filename - name of the file to write the image to
	 * @param lines - the lines of text that will be used to source the formatted image
	 * @throws an Exception if anything goes wrong
	 */
	public void write(String filename, String[] lines) throws Exception {
		write(filename,lines,true);
	}
	
	/** Writes the supplied strings as a formatted image to the file with the supplied filename
	 * @param filename - name of the file to write the image to
	 * @param lines - the lines of text that will be used to source the formatted image
	 * @param report - if true, the display at the end of the run contains detail about the image created; if false, no detail is displayed
	 * @throws an Exception if anything goes wrong
	 */
	public void write(String filename, String[] lines, boolean report) throws Exception {
		if (lines == null || lines.length == 0) {
			throw new Exception("null or empty lines supplied");
		}
		if (filename == null || filename.trim().length() == 0) {
			throw new Exception("null or empty filename supplied");
		}
		// "code.java.png" splits into three parts and only the last, "png", is checked; a name
		// with no dot yields one part and is rejected.
		String[] filenameParts = filename.split("\\.");
		if (filenameParts.length == 1) {
			throw new Exception("No extension in supplied filename (" + filename + ")");
		}
		String extension = filenameParts[filenameParts.length-1].toLowerCase();
		String imageType = "";
		if (extension.equals("png")) {
			imageType = "png";
		}
		else if (extension.equals("jpg")) {
			imageType = "jpg";
		}
		else {
			throw new Exception("PNG or JPG only supported, not " + extension + " in " + filename);
		}
		if (filename == null || filename.trim().length() == 0) {
			throw new Exception("null or empty filename supplied");
		}
		filename = filename.trim();
		// replaceTabs changes the caller's array in place, so the caller sees the expanded lines
		// afterwards. It runs before findDimensions so that widths count spaces rather than tab
		// characters.
		replaceTabs(lines);
		int[] dimensions = findDimensions(lines);
		if (report) {
			System.out.println("Code size");
			System.out.println("\t" + dimensions[HEIGHT] + " rows x " + dimensions[WIDTH] + " columns");
			System.out.println();
			displayConfiguration();
		}
		BufferedImage image = createAndDrawImage(dimensions,lines);
		String imageDimensionString = image.getWidth() + " x " + image.getHeight();
				
		File file = new File(filename);
		// An existing file is deleted first so a failed delete is reported before the image is
		// written.
		if (file.exists()) {
			file.delete();
			if (file.exists()) {
				throw new Exception("Unable to delete " + file.getPath());
			}
		}
		ImageIO.write(image,imageType,file);
		// A file that still does not exist after ImageIO.write is reported as a failure.
		if (!file.exists()) {
			throw new Exception("Image file (" + file.getPath() + " not created");
		}
		if (report) {
			System.out.println("Image of size " + imageDimensionString + " written to: " + file.getPath());
		}
	}
	
	/** Dispalys a synopsis of the current configuration */
	private void displayConfiguration() {
		System.out.println("Image creation configuration");
		System.out.println("\t      Border : " + border);
		System.out.println("\t        Font : " + fontName);
		System.out.println("\t   Font size : " + fontSize);
		System.out.println("\t    Tab size : " + tabSize);
		System.out.println("\tCell padding : " + cellPadding);
		System.out.println();
	}
	
	/** Replaces tabs in the supplied lines with the appropriate number of spaces, based on the configured tab size */
	private void replaceTabs(String[] lines) {
		for (int i=0;i<lines.length;i++){
			lines[i] = lines[i].replace("\t",tabString);
		}
	}
	
	/** Finds the dimensions of the supplied lines in characters
	 * @return the dimensions as an integer array with two entries; the first is WIDTH, the other HEIGHT
	 */
	private int[] findDimensions(String[] lines) {
		int[] dimensions = {0,0};
		for (String line : lines){
			dimensions[HEIGHT] += 1;
			int length = line.length();
			if (length > dimensions[WIDTH]){
				dimensions[WIDTH] = length;
			}
		}
		return dimensions;
	}

	/** Lists all of the Font family names available on this machine, writing them to a file */
	public void listAvailableFonts() throws Exception {
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		String[] fonts = ge.getAvailableFontFamilyNames();
		
		String fileName = "../files/availableFonts.txt";
		PrintStream printer = new PrintStream(fileName);
		for (String fontName : fonts) {
			printer.println(fontName);
		}
		printer.close();
		System.out.println("List of available fonts written to " + fileName);
		System.out.println();
	}	

	/** Finds a font name from a comma-separated list of candidates available on this machine
	 * @throws an Exception if none of the candidate fonts is available
	 */
	private String getFontName(String fontNameList) throws Exception {
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		String[] fonts = ge.getAvailableFontFamilyNames();
		String fontsProvided = "";
		String separator = "";
		String errorOpener = "";
		for (String fontNameCandidate : fontNameList.split(",")){
			fontNameCandidate = fontNameCandidate.trim();
			for (String fontName : fonts){
				// Matching is exact and case-sensitive, and the first available candidate in list
				// order wins.
				if (fontNameCandidate.equals(fontName)){
					return fontNameCandidate;
				}
			}
			// The three checks run in this order so each miss moves the prefix one step: "" to
			// single, single to double, double to multiple. Reversing them would jump straight to
			// the last prefix in one pass.
			if (errorOpener.equals(DOUBLE_FONT_ERROR_PREFIX)){
				errorOpener = MULTIPLE_FONTS_ERROR_PREFIX;
			}
			if (errorOpener.equals(SINGLE_FONT_ERROR_PREFIX)){
				errorOpener = DOUBLE_FONT_ERROR_PREFIX;
			}
			if (errorOpener.length() == 0){
				errorOpener = SINGLE_FONT_ERROR_PREFIX; 
			}
			fontsProvided += separator + fontNameCandidate;
			separator = ", ";
		}
		throw new Exception(errorOpener + " supported: " + fontsProvided);
	}
	
	/** Creates and draws an image based on the supplied dimensions and lines of text.
	 * Uses the configuration variables to influence the image produced
	 * @param the dimensions of the image in WIDTH, HEIGHT order
	 * @return the BufferedImage ready for saving to disk
	 * @throws an Exception if anything goes wrong
	 */
	private BufferedImage createAndDrawImage(int[] dimensions, String[] lines) throws Exception {
		// Each character column is taken as two thirds of the font size wide, with border columns
		// on both sides; e.g. 80 columns, border 1, size 14 gives (82*14)*2/3 = 765 pixels.
		int width = (dimensions[WIDTH] + border * 2) * fontSize * 2/3;
		// Each row is the font size plus padding above and below; e.g. 10 rows, border 1, size 14,
		// padding 0 gives 12*14 = 168 pixels.
		int height = (dimensions[HEIGHT] + border * 2) * (fontSize + 2*cellPadding);
		BufferedImage image = new BufferedImage(width,height,BufferedImage.TYPE_4BYTE_ABGR);
		Graphics graphics = image.getGraphics();
		// The whole canvas is filled white before the text colour is set to black.
		graphics.setColor(new Color(255,255,255));
		graphics.fillRect(0,0,width,height);
		graphics.setColor(new Color(0,0,0));
		graphics.setFont(font);
		int vertPitch = fontSize + 2*cellPadding;
		// drawString places the text baseline at y, so the first line's baseline sits at the
		// bottom of the first text row below the border offset.
		int yIndex = border * vertPitch + cellPadding + fontSize;
		// The left margin is border times the full font size, which is wider than the two-thirds
		// column width used for the image size.
		int xIndex = border * fontSize;
		for (String line : lines){
			graphics.drawString(line,xIndex,yIndex);
			yIndex += vertPitch;
		}
		return image;
	}
	
	/** Gets a (possibly zero) integer value from the supplied value
	 * The supplied value is a string representing an integer at the end of the configuration string
	 * @throws an Exception if there is a problem with the value
	 */
	private int getNonNegativeIntegerValue(String value) throws Exception{
		// Accepts zero and leading zeros, e.g. "007" gives 7.
		return getIntegerValue("[0-9]+","non-negative",value);
	}
	
	/** Gets a (strictly) positive integer value from the supplied value
	 * The supplied value is a string representing an integer at the end of the configuration string
	 * @throws an Exception if there is a problem with the value
	 */
	private int getPositiveIntegerValue(String value) throws Exception{
		// A leading zero is rejected, so "0" and "04" both fail.
		return getIntegerValue("[1-9][0-9]*","positive",value);
	}
	
	/** Gets an integer value from the supplied value
	 * @param pattern : The pattern that the value must match in order for that value to be valid
	 * @param type : A convenient string specifying the type being attemptted, used in the error message
	 * @param value : The value to be recovered
	 */
	private int getIntegerValue(String pattern, String type, String value) throws Exception{
		// The pattern is anchored, so values like "+4" or "4px" are rejected. Digits beyond the
		// int range still match and make parseInt throw.
		if (value.matches("^" + pattern + "$") == false){
			throw new Exception("Ill-formed configuration string - expecting a " + type + " integer not (" + value + ")");
		}
		return Integer.parseInt(value);
	}
}
