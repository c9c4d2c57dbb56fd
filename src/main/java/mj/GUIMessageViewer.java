package mj;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class GUIMessageViewer extends JFrame {
	public static void main(String[] args) throws Exception {
        GUIMessageViewer messageViewer = new GUIMessageViewer();
		messageViewer.addMessage("+++ OK +++");
		messageViewer.addMessage("*** Failed ***");
		messageViewer.finish();
	}
	
	private JTextArea textArea    = null;
	private JButton   closeButton = null;

	public GUIMessageViewer() {
		this("***");
	}
	
	public GUIMessageViewer(String title) {
		super();
		setTitle(title);
		addWindowListener(new WindowCloseHandler());
		
		// Put constructors for window components into here
		setSize(600, 400);
		// Must come after setSize, since centring uses the current size.
		setLocationRelativeTo(null); // centres window on screen
		
	   /* Set up the main JPanel which will be the main container for everything
        * within the JFrame.
        */
		JPanel jpMain = new JPanel();
		// A null layout means every child needs an explicit size and location, or it will not
		// appear.
		jpMain.setLayout(null);
		jpMain.setSize(600, 400);
		
		// Display area
		textArea = new JTextArea();
		// The positions fit the 600x400 frame: a 550-wide area with 25 pixels of margin each side,
		// and a 100-wide button centred at x=250.
		textArea.setSize(550, 300);
		textArea.setLocation(25, 25);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setEditable(false);
		textArea.setTabSize(4);
		jpMain.add(textArea);
		
		closeButton = new JButton("Close");
		closeButton.setSize(100, 40);
		closeButton.setLocation(250, 330);
		closeButton.addActionListener(new CloseButtonHandler());
		jpMain.add(closeButton);
		
	   /* Get the top pane (top level container) used by the JFrame. All other
		* components in the JFrame are added to this.
		* The default is a BorderLayout.
		*/
		Container c = getContentPane();
		
	   /* Add JPanel to the content pane of the JFrame. All the components of the
		* Interface are added to the JPanel.
		*/
		c.add(jpMain);
		
		// The frame shows as soon as it is constructed, so messages appear while they are being
		// added.
		setVisible(true);
	}
	
	public void add(String message) {
		addMessage(message);
	}
	
	public void addMessage(String message) {
		textArea.append(message + "\n");
	}
	
	public void finish() {
		System.out.println("Finishing...");
		// The button is already visible from construction, so this call changes nothing on screen.
		closeButton.setVisible(true);
	}
	
	private class CloseButtonHandler implements ActionListener {
		
	   /* This method is called when the close button is pressed.  This causes
		* the system to exit.
		*/
		public void actionPerformed(ActionEvent evt) {
			// Ends the whole JVM, not just this window, so any other work in the process stops.
			System.exit(0);
		}
	} // end class CloseButtonHandler
	
	private class WindowCloseHandler extends WindowAdapter {
		
		/* This method is called if the user shuts down the window using
		 * the system menu or by the close box, etc.
		 */
		public void windowClosing(WindowEvent e) {
			System.exit(0);
		}
	} // end class WindowCloseHandler
}
