/*
 * Uploads a student's assignment directory to a web endpoint. main checks the command-line
 * options, resolves the directory (a lone digit 1-8 picks the matching folder in the working
 * directory), reads the student ID from it and opens a Swing form. Clicking the form's button runs
 * UploadListener, which copies the typed name and password into static fields and calls
 * processUpload. processUpload zips the directory, Base64-encodes the zip, POSTs it with unit,
 * assignment and credentials, deletes the zip and parses the server's reply. The static fields
 * carry state from main to the listener, so main must set them before the form appears.
 */
package mj; import net.iharder.Base64;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.zip.ZipEntry;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.log4j.Appender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;

public class HttpSender
{
	/**
	 * Limit in raw bytes read from the zip, checked before Base64 encoding, so the text actually
	 * sent is about a third larger (100000 bytes encode to 133336 characters).
	 */
	private static final int FILE_SIZE_LIMIT = 100000;
	
	private static final String LOCAL = "local";
	private static final String REMOTE = "remote";
	private static final String PLAIN = "plaintext";
	private static final String ENCRYPT = "encrypt";
	
	/**
	 * Shared path appended to both hosts; the destination option chooses which base is used.
	 */
	private static final String URL_TAIL = "Teaching/EAS/encodedFileUpload.php";
	private static final String LOCAL_URL = "http://localhost/Website/htdocs/" + URL_TAIL;
	private static final String REMOTE_URL = "http://assignments.example/" + URL_TAIL;	

	/**
	 * Root logger; main attaches a file appender writing debug.txt at ERROR level, so the info
	 * calls in this class are filtered out unless the level is lowered.
	 */
	private static Logger logger = Logger.getRootLogger();
	
	/**
	 * Set by main once a directory is confirmed; tells processUpload to build a zip before reading
	 * the file.
	 */
	private static boolean zipFileNeeded = false;
	
	/**
	 * Directory name such as DSF_Assignment_4; getUnit and the split on "_" in processUpload
	 * require exactly three underscore-separated parts with Assignment in the middle.
	 */
	private static String assignmentString = "";
	private static String studentId = "";
	private static String password = "";
	/**
	 * Starts as the assignment directory and is replaced by the generated zip inside
	 * processUpload.
	 */
	private static File file = null;
	private static String urlString = "";
	private static boolean toBeEncrypted = false;
	
	/**
	 * Created in showDialog and read by UploadListener, so the listener depends on showDialog
	 * having run first.
	 */
	private static JTextField usernameTextField = null;
	private static JPasswordField passwordTextField = null;
	
	public static void main(String[] argStrings) throws Exception
	{
		Layout layout = new SimpleLayout();
		Appender appender = new FileAppender(layout,"debug.txt");
		logger.addAppender(appender);
		logger.setLevel(Level.ERROR);
		
		try
		{
			boolean generatedZipFile = false;
			
			// Validate the arguments

			String[] requiredArguments = {"directory_or_zip_Filename"};
			String[] optionalArguments = {"destination", "encrypt", "studentId", "password"};
			
			// Retrieve the arguments
			
			ArgumentsManager.initialise(argStrings, requiredArguments, optionalArguments);
			
			String argument = ArgumentsManager.get(requiredArguments[0]);
			// Both options are lowercased before validation, so values such as "LOCAL" or
			// "Encrypt" are accepted.
			String destination = ArgumentsManager.get(optionalArguments[0], REMOTE).toLowerCase();
			String encryptString = ArgumentsManager.get(optionalArguments[1], PLAIN).toLowerCase();
			ArgumentsManager.get(optionalArguments[3], "");
			
			if (!destination.matches("^(" + LOCAL + "|" + REMOTE + ")$"))
			{
				throw new Exception("*** Destination must be either " + REMOTE + " or " + LOCAL + ", not (" + destination + ") ***");
			}
		
			// matches needs the whole string, so this is an exact comparison; the check above
			// already limits it to the two values.
			urlString = (destination.matches(LOCAL) ? LOCAL_URL : REMOTE_URL);
		
			if (!encryptString.matches("^(" + PLAIN + "|" + ENCRYPT + ")$"))
			{
				throw new Exception("*** Destination must be either " + PLAIN + " or " + ENCRYPT + ", not (" + encryptString + ") ***");
			}
		
			// Only records the choice; processUpload stops with an error when encryption is
			// requested.
			toBeEncrypted = encryptString.matches(ENCRYPT);
			
			// Removes every slash, e.g. a tab-completed "FSP_Assignment_2/" becomes
			// "FSP_Assignment_2"; a nested path is therefore collapsed into one name.
			argument = argument.replace("/", "");
			
			// A lone digit is shorthand: "3" becomes the single working-directory folder whose
			// name ends in _Assignment_3.
			if (argument.matches("^[1-8]$"))
			{
				argument = getDirectoryName(argument);
			}
			
			logger.info("Argument: " + argument);
			
			file = new File(argument);
			
			if (!file.exists())
			{
				throw new Exception("*** Cannot locate (" + argument + ") ***");
			}
			
			assignmentString = argument;
			
			studentId = "";
			
			// Only directories continue; a plain file stops here with an error.
			if (file.isFile())
			{
				throw new Exception("*** Zip file version not supported ***");
			}

			studentId = getStudentId(assignmentString);
			
			zipFileNeeded = true;
			
			// showDialog returns once the frame is visible; main then ends while the Swing event
			// thread keeps the program running until the window is closed.
			showDialog(studentId);
		}
		catch (Exception e)
		{
			// Errors are reported on the console; the message is preferred, and toString, which
			// includes the exception class, is used when the message is empty.
			if (e.getMessage().length() > 0)
			{
				System.out.println(e.getMessage());
			}
			else
			{
				System.out.println(e.toString());
			}
		}
	}
	
	private static void showDialog(String studentId) throws Exception
	{
		Dimension screenDimension = Toolkit.getDefaultToolkit().getScreenSize();
		
		int width = 400;
		int height = 300;
		
		JFrame frame = new JFrame();
		
		// With no layout manager every component needs an explicit location and size, as set
		// below.
		frame.setLayout(null);
		
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE );
		
		frame.setSize(width, height);
		
		frame.setBackground(Color.WHITE);
		
		// Centres the window: on a 1920x1080 screen x = (1920 - 400) / 2 = 760 and y = (1080 -
		// 300) / 2 = 390.
		int x = (int) ((screenDimension.getWidth() - width) / 2);
		int y = (int) ((screenDimension.getHeight() - height) / 2);
		
		frame.setLocation(x, y);
		
		String url = "http://assignments.example/Teaching/images/logo.png";
	   // The logo is fetched over the network while the dialog is built; a malformed URL throws,
	   // and the exception reaches main's catch.
	   JLabel icon = new JLabel(new ImageIcon(new URL(url)));
	   int iconWidth = 240;
	   icon.setLocation((width - iconWidth) / 2, 10);
	   icon.setSize(iconWidth, 50);
	
	   icon.setVisible(true);
	
	   frame.getContentPane().add(icon);
	  
	  JLabel l1 = new JLabel("University Login Name");
	  l1.setLocation(50, 100);
	  l1.setSize(150,  30);
	  frame.getContentPane().add(l1);

	  JLabel l2 = new JLabel("MySQL Password");
	  l2.setLocation(50, 150);
	  l2.setSize(150,  30);
	  frame.getContentPane().add(l2);
	  
	  // Pre-filled with the ID read from studentDetails.txt, but the user may overwrite it before
	  // submitting.
	  usernameTextField = new JTextField(studentId);
	  
	  usernameTextField.setLocation(220, 100);
	  usernameTextField.setSize(100,  30);
	  
	  frame.getContentPane().add(usernameTextField);
	  
	  passwordTextField = new JPasswordField(15);
	  passwordTextField.setLocation(220, 150);
	  passwordTextField.setSize(100,  30);
	  passwordTextField.setEchoChar('*');
	  frame.getContentPane().add(passwordTextField);
	  
	  JButton b1 = new JButton("Submit Assignment");
	  b1.setSize(200, 30);
	  b1.setLocation((width - 200) / 2, 200);
	  b1.addActionListener(new UploadListener());
	  frame.getContentPane().add(b1);
	  
	  frame.setVisible(true);
	}
		
	/**
	 * Runs on the Swing event thread, so the window stays blocked until the whole upload, network
	 * call included, returns.
	 */
	public static class UploadListener implements ActionListener
	{
		public void actionPerformed(ActionEvent actionEvent)
		{
			// Overwrites the static fields that processUpload reads for the POST parameters.
			studentId = usernameTextField.getText();
			password = passwordTextField.getText();
			
			if (studentId.length() != 0 && password.length() != 0)
			{
				ArrayList<String> lines = processUpload();
			
				if (lines == null || lines.size() == 0)
				{
					lines = new ArrayList<String>();
					
					lines.add("*** Unable to upload the file ***");
				}
				
				String content = "";
				
				String separator = "";
				
				// Joins lines with newlines and widens tabs to eight spaces for the message box,
				// e.g. "\tUpload successful" is shown indented by eight spaces.
				for (String line: lines)
				{
					content += (separator + line.replace("\t", "        "));
					
					separator = "\n";
				}
				
				JOptionPane.showMessageDialog(null, content);
			}
			else
			{
				JOptionPane.showMessageDialog(null, "User name and/or password not supplied");
			}
		}
	}
	
	/**
	 * Collects progress and error text in order and returns the list; any exception ends the
	 * remaining steps and its message becomes the last line, so callers display the list instead
	 * of catching.
	 */
	private static ArrayList<String> processUpload()
	{
		ArrayList<String> lines = new ArrayList<String>();
		
		PostMethod method = null;
		BufferedReader br = null;
			
		try
		{
			boolean generatedZipFile = false;
			
			if (zipFileNeeded)
			{
				logger.info("Zipping: " + assignmentString);
				
				lines.add("	Zipping the " + assignmentString + " directory");

				// Create the zip file
			
				String zipFilename = (assignmentString + "_" + Utilities.getW3CTime() + ".zip");
				
				logger.info("Zip file name: " + zipFilename);
	
				// Resets file to the directory on every click, so a repeated submission zips the
				// directory again instead of reusing the earlier, already deleted zip.
				file = new File(assignmentString);
				
				// The archive is expected at the relative path zipFilename; the two checks below
				// confirm that a regular file exists there.
				ZipDirectory.createZipFile(file.getPath(), zipFilename);
				
				File f = new File(zipFilename);
				
				if (!f.exists())
				{
					throw new Exception("*** Failed to create zip file (" + zipFilename + ")");
				}
					
				if (!f.isFile())
				{
					throw new Exception("*** For some reason the created 'zip file' (" + zipFilename + ") is a directory");
				}
					
				file = f;
				
				// This local flag, not zipFileNeeded, decides the deletion below, so a zip is
				// deleted only when this call created it.
				generatedZipFile = true;
			}
			
			logger.info("Assignment string: " + assignmentString);
			
			// getUnit returns an error text starting with "*" for an unknown prefix instead of
			// throwing, so that case is turned into an exception here.
			String unit = getUnit(assignmentString);
			
			if (unit.startsWith("*"))
			{
				throw new Exception(unit);
			}
			
			logger.info("Unit: " + unit);
			
			// getUnit has already required exactly three parts, so index 2 exists;
			// "DSF_Assignment_4" yields unit SSF-I-DSF and assignment 4.
			String assignment = assignmentString.split("_")[2];
			
			logger.info("Assignment: " + assignment);
			
			// Upload the file
			
			HttpClient client = new HttpClient();
			
			client.getParams().setParameter("http.useragent", "Test Client");
			
			// Milliseconds to wait for a connection from the client's connection manager, i.e. 30
			// seconds.
			client.getParams().setConnectionManagerTimeout(30000);
			
			br = null;
			
			logger.info("url: " + urlString);
			logger.info("file: " + file.getPath());
			
			int number = 1962_09_11;
			
			String buffer1 = RandomBuffer.getBuffer(number);
			
			logger.info("Buffer 1 length: " + (buffer1.length() * 8) + " bits");
			
			String buffer2 = RandomBuffer.getBuffer(number);
			
			logger.info("Buffer 2 length: " + (buffer2.length() * 8) + " bits");
			
			// Both buffers come from the same argument and must be identical; any difference
			// aborts before the file is read or sent. The logged lengths are character counts
			// times eight.
			if (!buffer1.equals(buffer2))
			{
				throw new Exception("*** Unable to encrypt the file ***");
			}
			
			String buffer = buffer1;
			
			logger.info("Encrypted: " + toBeEncrypted);
			
			byte[] bytes = null;
			
			// Requesting encryption stops the upload here, before the file is read.
			if (toBeEncrypted)
			{
				throw new Exception("*** Encryption not supported ***");
			}
			
			// The whole zip is read into memory first so it can be deleted before sending;
			// everything after this works on bytes.
			bytes = Utilities.readBinaryFile(file);
			
			if (generatedZipFile)
			{
				if (!file.exists())
				{
					throw new Exception("*** Attempting to delete (" + file.getPath() + " but file not located ***");
				}
				
				if (!file.isFile())
				{
					throw new Exception("*** Attempting to delete (" + file.getPath() + " but this is not a file ***");
				}
					
				logger.info("Deleting: " + file.getPath());
				// The result of delete is ignored; the exists check after it detects a failed
				// deletion.
				file.delete();
				if (file.exists())
				{
					throw new Exception("*** Failed to delete (" + file.getPath() + " ***");
				}
				logger.info("Deleted: " + file.getPath());
				
				lines.add("	Zip file (" + file.getPath() + ") deleted");
			}
			
			method = new PostMethod(urlString);
					
			method.addParameter("unit", unit);
			method.addParameter("assignment", assignment);
			method.addParameter("studentId", studentId);
			method.addParameter("password", password);
			method.addParameter("filesize", "" + bytes.length); // the bytes read, as the zip may be deleted by now
						
			// Checked after the parameters are added but before encoding and sending, so an
			// oversized zip has already been deleted yet nothing is uploaded.
			if (bytes.length > FILE_SIZE_LIMIT)
			{
				throw new Exception("*** The upload limit is " + FILE_SIZE_LIMIT + " bytes ***");
			}
			
			String encodedString = Base64.encodeBytes(bytes);
			
			logger.info("Encoded length: " + encodedString.length());
			
			// Trailing '=' padding characters are sent as "_equals_"
			
			int lastNonEqualsPosition = encodedString.length() - 1;
			
			String equalsString = "";
			
			// Replaces each trailing '=' with the marker: bytes 0, 1, 2, 3 encode to "AAECAw==",
			// which is sent as "AAECAw_equals__equals_".
			while (encodedString.charAt(lastNonEqualsPosition) == '=')
			{
				equalsString += "_equals_";
				
				lastNonEqualsPosition--;
			}
			
			String modifiedEncodedString = encodedString.substring(0, lastNonEqualsPosition + 1) + equalsString;

			logger.info("Modified encoded string length: " + modifiedEncodedString.length());

			// Reports the modified string's length in characters, which exceeds the encoded length
			// by 7 for each padding character.
			lines.add("	Uploading " + modifiedEncodedString.length() + " bytes");
		
			method.addParameter("fileContents", modifiedEncodedString);
					
			// Send the file and get a response
	
			int returnCode = client.executeMethod(method);
				
			// Only 501 gets a special message; every other status code, error codes included,
			// falls through to parsing the body.
			if (returnCode == 501)
			{
				lines.add("*** The Post method is not implemented by this URI ***");
				
				String response = method.getResponseBodyAsString();
			}
			else
			{
				br = new BufferedReader(new InputStreamReader(method.getResponseBodyAsStream()));
						
				ArrayList<String> responses = new ArrayList<String>();
				String readLine = "";
						
				// Blank lines are dropped and the rest trimmed, so the first non-blank line
				// decides the outcome.
				while ((readLine = br.readLine()) != null)
				{
					if (readLine.trim().length() > 0)
					{
						responses.add(readLine.trim());
					}
				}
						
				if (responses.size() == 0)
				{
					throw new Exception("*** Upload failed - no response received ***");
				}

				logger.info("Response lines: " + responses.size());
						
				// The status word is the text before the first colon; "ok" and "failed" are
				// compared ignoring case.
				String[] parts = responses.get(0).split(":");
						
				if (parts[0].equalsIgnoreCase("ok"))
				{
					logger.info("Upload successful - response (" + responses.get(0) + ")");
					
					lines.add("	Upload successful");
				}
				else
				if (parts[0].equalsIgnoreCase("failed"))
				{
					// Takes the text after "failed:" and splits the reasons on ";", e.g.
					// "failed:Bad password;supplied - x" yields "Bad password" and "supplied - x".
					String[] reasonParts = responses.get(0).substring((parts[0].length() + 1)).split(";");
							
					lines.add("\n*** Upload failed ***");
							
					for (String reasonPart: reasonParts)
					{
						String[] bits = reasonPart.split("-");
								
						// A reason is hidden only when it contains a hyphen and the text before
						// the first hyphen is "supplied", so in the example above "supplied - x"
						// is omitted and "Bad password" is shown.
						if ((bits.length == 1) || !bits[0].trim().equalsIgnoreCase("supplied"))
						{
							lines.add("	" + reasonPart);
						}
					}
				}
				else
				{
					throw new Exception("*** Illegal response (" + responses.get(0) + ") ***");
				}
			}
			
			// Reached only when no exception was thrown, including after a 501; after any error
			// debug.txt stays in place.
			removeDebugFile();
		}
		catch (Exception e)
		{
			if (e.getMessage().length() > 0)
			{
				lines.add(e.getMessage());
			}
			else
			{
				lines.add(e.toString());
			}
		}
		finally
		{
			// Runs on success and failure alike; a failure while closing the reader is appended as
			// a line rather than thrown.
			if (method != null)
			{
				method.releaseConnection();
			}
					
			if (br != null)
			{
				try
				{
					br.close();
				}
				catch (Exception fe)
				{
					lines.add(fe.toString());
				}
			}
		}
		
		return lines;
	}
		
	/**
	 * Picks local when the canonical working directory starts with a fixed path prefix, otherwise
	 * remote.
	 */
	private static String getDefaultDestination() throws Exception
	{
		String s = new File(".").getCanonicalPath();
		
		if (s.startsWith("/Volumes/Elements/"))
		{
			return LOCAL;
		}
		else
		{
			return REMOTE;
		}
	}
	
	/**
	 * Returns only the folder name, relative to the working directory: with argument "3" and
	 * folders FSP_Assignment_3 and DSF_Assignment_4 the result is "FSP_Assignment_3"; no match, or
	 * more than one, throws.
	 */
	private static String getDirectoryName(String argument) throws Exception
	{
		if (argument == null || argument.length() == 0)
		{
			throw new Exception("*** Uninitialised argument");
		}
		
		File cwd = new File(".");
		
		File[] entries = cwd.listFiles();
		
		if ((entries == null) || (entries.length == 0))
		{
			throw new Exception("*** Cannot locate any entries in (" + cwd.getCanonicalPath() + ")");
		}
		
		ArrayList<File> possibleDirectories = new ArrayList<File>();
		
		for (File entry: entries)
		{
			// The pattern needs at least one character before _Assignment_ and nothing after the
			// digit, so "x_Assignment_31" does not match argument "3".
			if (entry.isDirectory() && entry.getName().matches("^.+_Assignment_" + argument + "$"))
			{
				possibleDirectories.add(entry);
			}	
		}
		
		if (possibleDirectories.size() == 0)
		{
			throw new Exception("*** Cannot locate an assignment directory ending with _Assignment_" + argument);
		}
		
		if (possibleDirectories.size() > 1)
		{
			throw new Exception("*** More than one directory found with a name ending with _Assignment_" + argument);
		}
		
		return possibleDirectories.get(0).getName();
	}
	
	/**
	 * Reads the zip's entry list and returns the top-level folder of the first entry whose first
	 * path component has text on both sides of _Assignment_.
	 */
	private static String getAssignmentString(File file) throws Exception
	{
		if (file == null || !file.exists() || !file.isFile())
		{
			throw new Exception("*** Uninitialised argument");
		}
		
		ZipEntry[] entries = ZipUtilities.getEntries(file);
		
		String root = "";
		
		if ((entries == null) || (entries.length == 0))
		{
			throw new Exception("*** Cannot locate any entries in (" + file.getPath() + ")");
		}
		
		for (ZipEntry entry: entries)
		{
			// Splits on either a forward slash or a backslash, so parts[0] is the top folder
			// whichever separator the entry name uses.
			String[] parts = entry.getName().split("[\\\\\\/]");
			
			if (parts[0].matches("^.+_Assignment_.+$"))
			{
				root = parts[0];
				
				break;
			}
		}
		
		if (root == null || root.length() == 0)
		{
			throw new Exception("*** Cannot locate a suitable entry in (" + file.getPath() + ")");
		}

		return root;
	}
		
	private static String getUnit(String assignmentString) throws Exception
	{
		if (assignmentString == null || assignmentString.length() == 0)
		{
			throw new Exception("*** Uninitialised argument");
		}
		
		String[] parts = assignmentString.split("_");
						
		if (parts.length != 3 || !parts[1].equals("Assignment"))
		{
			throw new Exception("*** Ill-formed assignment string (" + assignmentString + ")");
		}
		
		if (parts[0].equals("Programming"))
		{
			return "SSF-C-Programming1";
		}
		else
		if (parts[0].equals("Programming2"))
		{
			return "SSF-I-Programming2";
		}
		else
		if (parts[0].equals("DSF"))
		{
			return "SSF-I-DSF";
		}
		else
		if (parts[0].equals("FSP"))
		{
			return "SSF-I-FSP";
		}
		else
		if (parts[0].equals("AD"))
		{
			return "SSF-H-AD";
		}
		else
		{
			return "*** Unknown unit (" + parts[0] + ")";
		}
	}
	
	/**
	 * Reads studentDetails.txt inside the assignment directory and returns the first word,
	 * scanning line by line, that is one lowercase letter followed by six or seven digits.
	 */
	private static String getStudentId(String assignmentString) throws Exception
	{
		if (assignmentString == null || assignmentString.length() == 0)
		{
			throw new Exception("*** Uninitialised argument");
		}
		
		File directory = new File(assignmentString);
		
		if (!directory.exists())
		{
			throw new Exception("*** Cannot locate (" + directory.getPath() + ")");
		}
		
		if (!directory.isDirectory())
		{
			throw new Exception("*** (" + directory.getPath() + ") is not a directory");
		}
		
		File studentDetailsFile = new File(directory.getPath() + "/" + "studentDetails.txt"); 

		if (!studentDetailsFile.exists())
		{
			throw new Exception("*** Cannot locate (" + studentDetailsFile.getPath() + ")");
		}
		
		if (!studentDetailsFile.isFile())
		{
			throw new Exception("*** (" + studentDetailsFile.getPath() + ") is not a file");
		}
		
		if (studentDetailsFile.length() == 0L)
		{
			throw new Exception("*** (" + studentDetailsFile.getPath() + ") is empty");
		}
			
		String[] lines = TextFile.readStrings(studentDetailsFile.getPath());

		if ((lines == null) || (lines.length == 0))
		{
			throw new Exception("*** Unable to read (" + studentDetailsFile.getPath() + ")");
		}
		
		String studentId = "";
		
		for (String line: lines)
		{
			line.split("\\W");
				
			// Splitting on non-word characters isolates tokens: "ID: a1234567, group 2" gives
			// words including "a1234567", the only one matching; an uppercase first letter or
			// eight digits would not match.
			for (String word: line.split("\\W"))
			{
				if (word.matches("^[a-z][0-9]{6,7}$"))
				{
					studentId = word;
					break;
				}
			}
			
			if (studentId.length() > 0)
			{
				break;
			}
		}
			
		if (studentId.length() == 0)
		{
			throw new Exception("*** Unable to locate a student ID (e.g., a1234567) in " + studentDetailsFile.getPath() + " - please edit this file and try again ***");
		}
	
		return studentId;
	}
	
	/**
	 * Deletes debug.txt from the working directory; a missing file is not an error, but a
	 * directory of that name is.
	 */
	private static void removeDebugFile() throws Exception
	{
		// Finally, delete the debug.txt file
		
		File debugFile = new File("debug.txt");
					
		if (!debugFile.exists())
		{
			return;
		}
				
		if (!debugFile.isFile())
		{
			throw new Exception("*** debug.txt is not a file ***");
		}
				
		debugFile.delete();
				
		if (debugFile.exists())
		{
		}
	}
}
