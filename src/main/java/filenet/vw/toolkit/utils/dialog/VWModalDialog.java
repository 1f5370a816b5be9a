package filenet.vw.toolkit.utils.dialog;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;

/**
 * The base of the toolkit's modal dialogs. Subclasses set m_nExitStatus (0 OK, 1 cancel) before
 * they hide; closing the window counts as cancel. The dialog opens centred on its owner.
 */
public class VWModalDialog extends JDialog implements WindowListener
{
	protected Window m_parent = null;
	protected int m_nExitStatus = 1;

	public VWModalDialog(Frame parent)
	{
		super(parent, true);
		init(parent);
	}

	public VWModalDialog(Dialog parent)
	{
		super(parent, true);
		init(parent);
	}

	/**
	 * 0 when the dialog was closed with OK, 1 when it was cancelled or closed.
	 */
	public int getExitStatus()
	{
		return m_nExitStatus;
	}

	/**
	 * The frame that holds the container (or owns the window that holds it), or null.
	 */
	public static Frame getParentFrameUsingContainer(Container container)
	{
		for (Container parent = container; parent != null; parent = parent.getParent())
		{
			if (parent instanceof Frame)
				return (Frame) parent;
		}
		return null;
	}

	@Override
	public void setVisible(boolean bVisible)
	{
		if (bVisible && !isVisible())
			setLocationRelativeTo(m_parent);
		super.setVisible(bVisible);
	}

	public void windowClosing(WindowEvent event)
	{
		m_nExitStatus = 1;
		setVisible(false);
	}

	public void windowOpened(WindowEvent event)
	{
	}

	public void windowClosed(WindowEvent event)
	{
	}

	public void windowIconified(WindowEvent event)
	{
	}

	public void windowDeiconified(WindowEvent event)
	{
	}

	public void windowActivated(WindowEvent event)
	{
	}

	public void windowDeactivated(WindowEvent event)
	{
	}

	private void init(Window parent)
	{
		m_parent = parent;
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(this);
	}
}
