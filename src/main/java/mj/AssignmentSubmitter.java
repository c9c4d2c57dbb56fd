package mj;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

@SuppressWarnings("unused")
public class AssignmentSubmitter extends JFrame implements ActionListener {
	
	private String username = "";
	private String password = "";
	
	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		
	}
	
	/**
	 * Runs the class.
	 * @param argStrings any arguments.
	 * @throws Exception if anything fatal happens.
	 */
	public static void main(String[] argStrings) throws Exception {
		// Only constructs the frame. Nothing here makes it visible or sets its size.
		new AssignmentSubmitter();
	}

}
