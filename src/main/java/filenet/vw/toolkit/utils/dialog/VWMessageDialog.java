package filenet.vw.toolkit.utils.dialog;

import filenet.vw.toolkit.utils.resources.VWResource;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * The toolkit's message and question boxes, with its own codes instead of JOptionPane's.
 * Message types: 1 error, 2 information (others plain). Styles: 8 a long text in a scrolling
 * area, 16 a list of strings. Confirm options and answers are flags: 1 Yes, 2 No, 4 Cancel
 * (3 = Yes/No, 7 = Yes/No/Cancel); closing the box answers Cancel when it has a Cancel button,
 * else 0.
 */
public class VWMessageDialog
{
	private static final int YES = 1, NO = 2, CANCEL = 4;
	private static final int ERROR = 1, INFORMATION = 2;
	private static final int STYLE_LONG_TEXT = 8, STYLE_STRING_LIST = 16;

	private static final int[] ANSWERS = { YES, NO, CANCEL };
	private static final String[] ANSWER_KEYS = { "OptionPane.yesButtonText", "OptionPane.noButtonText", "OptionPane.cancelButtonText" };

	public static void showOptionDialog(Component parent, Object message, int nType)
	{
		showOptionDialog(parent, message, null, nType);
	}

	public static void showOptionDialog(Component parent, Object message, String title, int nType)
	{
		showOptionDialog(parent, message, title, nType, 0, null, 0, 0);
	}

	/**
	 * Shows a message with an OK button. With style 8 or 16 the message is shown in a scrolling
	 * area and the box gets the width and height given (when they are above 0); an Icon replaces
	 * the type's icon.
	 */
	public static void showOptionDialog(Component parent, Object message, String title, int nType, int nStyle, Object icon,
		int nWidth, int nHeight)
	{
		if (nStyle == STYLE_LONG_TEXT || nStyle == STYLE_STRING_LIST)
			message = getScrollingMessage(message, nStyle, nWidth, nHeight);
		if (title == null)
			title = (nType == ERROR) ? VWResource.s_error : UIManager.getString("OptionPane.messageDialogTitle");
		Object[] options = { UIManager.getString("OptionPane.okButtonText") };
		show(parent, message, title, getMessageType(nType), icon, options, nWidth, nHeight);
	}

	/**
	 * Asks a Yes/No/Cancel question; returns 1 Yes, 2 No or 4 Cancel.
	 */
	public static int showConfirmDialog(Component parent, String message)
	{
		return showConfirmDialog(parent, message, null, YES | NO | CANCEL);
	}

	/**
	 * Asks a question with the buttons of the option flags (1 Yes, 2 No, 4 Cancel); returns the
	 * flag of the button pressed.
	 */
	public static int showConfirmDialog(Component parent, String message, String title, int nOptions)
	{
		int nCount = 0;
		int[] answers = new int[ANSWERS.length];
		Object[] options = new Object[ANSWERS.length];
		for (int i = 0; i < ANSWERS.length; i++)
		{
			if ((nOptions & ANSWERS[i]) != 0)
			{
				answers[nCount] = ANSWERS[i];
				options[nCount++] = UIManager.getString(ANSWER_KEYS[i]);
			}
		}
		if (nCount == 0)
			return showConfirmDialog(parent, message, title, YES | NO);
		Object[] shown = new Object[nCount];
		System.arraycopy(options, 0, shown, 0, nCount);
		if (title == null)
			title = UIManager.getString("OptionPane.titleText");
		int nChoice = show(parent, message, title, JOptionPane.QUESTION_MESSAGE, null, shown, 0, 0);
		if (nChoice >= 0)
			return answers[nChoice];
		return ((nOptions & CANCEL) != 0) ? CANCEL : 0;
	}

	/**
	 * Shows the box and returns the index of the option chosen, -1 when it was closed.
	 */
	private static int show(Component parent, Object message, String title, int nMessageType, Object icon, Object[] options,
		int nWidth, int nHeight)
	{
		JOptionPane pane = new JOptionPane(message, nMessageType, JOptionPane.DEFAULT_OPTION,
			(icon instanceof Icon) ? (Icon) icon : null, options, options[0]);
		JDialog dialog = pane.createDialog(parent, title);
		if (nWidth > 0 && nHeight > 0)
		{
			dialog.setSize(nWidth, nHeight);
			dialog.setResizable(true);
			dialog.setLocationRelativeTo(parent);
		}
		dialog.setVisible(true);
		dialog.dispose();
		Object value = pane.getValue();
		for (int i = 0; i < options.length; i++)
		{
			if (options[i].equals(value))
				return i;
		}
		return -1;
	}

	private static Object getScrollingMessage(Object message, int nStyle, int nWidth, int nHeight)
	{
		Component view;
		if (nStyle == STYLE_STRING_LIST)
			view = new JList((message instanceof Object[]) ? (Object[]) message : new Object[] { message });
		else
		{
			JTextArea text = new JTextArea(String.valueOf(message));
			text.setEditable(false);
			text.setLineWrap(true);
			text.setWrapStyleWord(true);
			text.setOpaque(false);
			view = text;
		}
		JScrollPane scrollPane = new JScrollPane(view);
		int nViewWidth = (nWidth > 0) ? Math.max(100, nWidth - 120) : 400;
		int nViewHeight = (nHeight > 0) ? Math.max(60, nHeight - 120) : 200;
		scrollPane.setPreferredSize(new Dimension(nViewWidth, nViewHeight));
		return scrollPane;
	}

	private static int getMessageType(int nType)
	{
		switch (nType)
		{
			case ERROR:
				return JOptionPane.ERROR_MESSAGE;
			case INFORMATION:
				return JOptionPane.INFORMATION_MESSAGE;
			default:
				return JOptionPane.PLAIN_MESSAGE;
		}
	}
}
