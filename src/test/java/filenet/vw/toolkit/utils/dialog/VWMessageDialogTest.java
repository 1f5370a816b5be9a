package filenet.vw.toolkit.utils.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Test;

import testutil.Designer;

/** The message box's answer codes and the modal dialog's exit status (needs a display). */
public class VWMessageDialogTest
{
	@Test(timeout = 30000)
	public void confirmAnswersAreTheToolkitCodes() throws Exception
	{
		assertEquals(1, answer("OptionPane.yesButtonText", 7));
		assertEquals(2, answer("OptionPane.noButtonText", 7));
		assertEquals(4, answer("OptionPane.cancelButtonText", 7));
		assertEquals(4, answer(null, 7));
		assertEquals(2, answer("OptionPane.noButtonText", 3));
		// Yes/No has no Cancel button (the box is closed instead), and closing it is neither answer
		assertEquals(0, answer("OptionPane.cancelButtonText", 3));
	}

	@Test(timeout = 30000)
	public void modalDialogClosedByTheWindowIsCancelled() throws Exception
	{
		JFrame frame = new JFrame();
		VWModalDialog dialog = new VWModalDialog(frame);
		JPanel panel = new JPanel();
		dialog.getContentPane().add(panel);
		assertSame(frame, VWModalDialog.getParentFrameUsingContainer(panel));
		assertNull(VWModalDialog.getParentFrameUsingContainer(new JPanel()));
		Designer.onShown(window -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
		// shown from the event thread, so that a dialog closed at once never leaves the test waiting
		SwingUtilities.invokeAndWait(() -> dialog.setVisible(true));
		assertEquals(1, dialog.getExitStatus());
		dialog.dispose();
		frame.dispose();
	}

	/**
	 * Asks a question and presses the button with the given label key; closes the box when it
	 * has no such button (or the key is null).
	 */
	private static int answer(String buttonKey, int nOptions) throws Exception
	{
		Designer.onShown(window -> {
			JButton button = (buttonKey == null) ? null : Designer.find(window, JButton.class, UIManager.getString(buttonKey));
			if (button == null)
				window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
			else
				button.doClick();
		});
		int[] answer = new int[1];
		SwingUtilities.invokeAndWait(() -> answer[0] = VWMessageDialog.showConfirmDialog(null, "Replace the file?", "Question", nOptions));
		return answer[0];
	}
}
