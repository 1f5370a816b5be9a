package filenet.vw.toolkit.utils.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Test;

/** The message box's answer codes and the modal dialog's exit status (needs a display). */
public class VWMessageDialogTest
{
	@Test(timeout = 30000)
	public void confirmAnswersAreTheToolkitCodes()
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
	public void modalDialogClosedByTheWindowIsCancelled()
	{
		JFrame frame = new JFrame();
		VWModalDialog dialog = new VWModalDialog(frame);
		JPanel panel = new JPanel();
		dialog.getContentPane().add(panel);
		assertSame(frame, VWModalDialog.getParentFrameUsingContainer(panel));
		assertNull(VWModalDialog.getParentFrameUsingContainer(new JPanel()));
		onShown(window -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
		onEventThread(() -> { dialog.setVisible(true); return null; });
		assertEquals(1, dialog.getExitStatus());
		dialog.dispose();
		frame.dispose();
	}

	/**
	 * Asks a question and presses the button with the given label key; closes the box when it
	 * has no such button (or the key is null).
	 */
	private static int answer(String buttonKey, int nOptions)
	{
		onShown(window -> {
			JButton button = (buttonKey == null) ? null : findButton(window, UIManager.getString(buttonKey));
			if (button == null)
				window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
			else
				button.doClick();
		});
		return onEventThread(() -> VWMessageDialog.showConfirmDialog(null, "Replace the file?", "Question", nOptions));
	}

	/**
	 * Shows a modal dialog from the event thread: shown from another thread, a dialog closed
	 * before that thread starts to wait would leave it waiting.
	 */
	private static <T> T onEventThread(Callable<T> show)
	{
		List<T> result = new ArrayList<T>();
		try
		{
			SwingUtilities.invokeAndWait(() -> {
				try
				{
					result.add(show.call());
				}
				catch (Exception e)
				{
					throw new IllegalStateException(e);
				}
			});
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
		return result.get(0);
	}

	/** Runs the action on the event thread once the next dialog has opened. */
	private static void onShown(Consumer<Window> action)
	{
		Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
			public void eventDispatched(AWTEvent event)
			{
				if (event.getID() == WindowEvent.WINDOW_OPENED && event.getSource() instanceof JDialog)
				{
					Toolkit.getDefaultToolkit().removeAWTEventListener(this);
					Window window = (Window) event.getSource();
					SwingUtilities.invokeLater(() -> action.accept(window));
				}
			}
		}, AWTEvent.WINDOW_EVENT_MASK);
	}

	private static JButton findButton(Container container, String text)
	{
		for (Component child : container.getComponents())
		{
			if (child instanceof JButton && text.equals(((JButton) child).getText()))
				return (JButton) child;
			if (child instanceof Container)
			{
				JButton button = findButton((Container) child, text);
				if (button != null)
					return button;
			}
		}
		return null;
	}
}
