package mj;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Arrays;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Runs HttpSender as a user does: in its login window, fills in the name and the password, presses
 * "Submit Assignment", prints the message box's text and ends.
 * Arguments: name, password, then HttpSender's arguments.
 */
public class HttpSenderLauncher
{
	public static void main(String[] args) throws Exception
	{
		// Needs at least two arguments, or copyOfRange throws. The fields are looked for only
		// after main returns, so HttpSender must show its window and then return.
		HttpSender.main(Arrays.copyOfRange(args, 2, args.length));
		JTextField name = find(JTextField.class, null);
		JPasswordField password = find(JPasswordField.class, null);
		System.out.println("Login name shown: " + name.getText());
		// The fields are filled on the event thread, and invokeAndWait makes sure both hold their
		// text before the button is clicked.
		SwingUtilities.invokeAndWait(() -> { name.setText(args[0]); password.setText(args[1]); });
		JButton submit = find(JButton.class, "Submit Assignment");
		// invokeLater, not invokeAndWait: if the click opens a modal message box, invokeAndWait
		// would not return until the box closed, and the find below could never see it.
		SwingUtilities.invokeLater(submit::doClick);
		System.out.println(find(JOptionPane.class, null).getMessage());
		System.exit(0);
	}

	// Waits up to a minute for a component of exactly this class (and text, if given) in a window on show
	private static <T extends Component> T find(Class<T> type, String text) throws Exception
	{
		// 600 tries at 100 ms apart make the one-minute limit.
		for (int tries = 0; tries < 600; tries++, Thread.sleep(100))
			for (Window window : Window.getWindows())
			{
				T found = window.isShowing() ? find(window, type, text) : null;
				if (found != null)
					return found;
			}
		throw new Exception("No " + type.getSimpleName() + " found");
	}

	private static <T extends Component> T find(Container container, Class<T> type, String text)
	{
		for (Component component : container.getComponents())
		{
			// The class must match exactly, so a subclass never matches; that is why JTextField
			// does not find the JPasswordField. A text is compared through a JButton cast, so give
			// a text only when the type is JButton.
			if (component.getClass() == type && (text == null || text.equals(((JButton) component).getText())))
				return type.cast(component);
			T found = component instanceof Container ? find((Container) component, type, text) : null;
			if (found != null)
				return found;
		}
		return null;
	}
}
