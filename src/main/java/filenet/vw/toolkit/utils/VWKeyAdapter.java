package filenet.vw.toolkit.utils;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.text.JTextComponent;

/**
 * The keyboard handling that the toolkit adds to its controls: Enter presses a focused button,
 * and Tab / Shift+Tab leave a read-only text area (which would otherwise keep the Tab).
 */
public class VWKeyAdapter extends KeyAdapter
{
	/** The one shared instance that the panels add to their controls. */
	public static final VWKeyAdapter s_keyAdapter = new VWKeyAdapter();

	@Override
	public void keyPressed(KeyEvent event)
	{
		Object source = event.getSource();
		if (event.getKeyCode() == KeyEvent.VK_ENTER && source instanceof JButton && event.getModifiersEx() == 0)
		{
			JButton button = (JButton) source;
			if (button.isEnabled())
				button.doClick();
			event.consume();
		}
		else if (event.getKeyCode() == KeyEvent.VK_TAB && source instanceof JTextComponent
			&& !((JTextComponent) source).isEditable())
		{
			JTextComponent text = (JTextComponent) source;
			if (event.isShiftDown())
				text.transferFocusBackward();
			else
				text.transferFocus();
			event.consume();
		}
	}
}
