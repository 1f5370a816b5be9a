package filenet.vw.toolkit.utils.dialog;

import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.event.IVWDialogButtonsActionListener;
import filenet.vw.toolkit.utils.event.VWDialogButtonsActionEvent;
import filenet.vw.toolkit.utils.resources.VWResource;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The row of buttons at the foot of a dialog. The flags choose the buttons: 1 OK, 2 Cancel,
 * 32 Help (35 = all three); a press tells the listeners with the button's flag as the ID.
 * OK becomes the dialog's default button.
 */
public class VWDialogButtons extends JPanel implements ActionListener
{
	private static final int[] BUTTON_IDS = { 1, 2, 32 };
	private static final String[] BUTTON_LABELS = { VWResource.s_ok, VWResource.s_cancel, VWResource.s_help };

	private JButton[] m_buttons = new JButton[BUTTON_IDS.length];
	private Vector m_listeners = new Vector();

	public VWDialogButtons(int nFlags)
	{
		super(new FlowLayout(FlowLayout.TRAILING));
		for (int i = 0; i < BUTTON_IDS.length; i++)
		{
			if ((nFlags & BUTTON_IDS[i]) == 0)
				continue;
			m_buttons[i] = new JButton(BUTTON_LABELS[i]);
			VWAccessibilityHelper.setAccessibility(m_buttons[i], this, BUTTON_LABELS[i], BUTTON_LABELS[i]);
			m_buttons[i].addActionListener(this);
			add(m_buttons[i]);
		}
	}

	public void addDialogButtonsActionListener(IVWDialogButtonsActionListener listener)
	{
		if (listener != null && !m_listeners.contains(listener))
			m_listeners.addElement(listener);
	}

	/**
	 * Enables or disables the button with the flag nID (if this panel has it).
	 */
	public void setButtonEnabled(int nID, boolean bEnabled)
	{
		for (int i = 0; i < BUTTON_IDS.length; i++)
		{
			if (BUTTON_IDS[i] == nID && m_buttons[i] != null)
				m_buttons[i].setEnabled(bEnabled);
		}
	}

	public void actionPerformed(ActionEvent event)
	{
		for (int i = 0; i < BUTTON_IDS.length; i++)
		{
			if (event.getSource() == m_buttons[i])
			{
				VWDialogButtonsActionEvent buttonEvent = new VWDialogButtonsActionEvent(this, BUTTON_IDS[i]);
				Object[] listeners = m_listeners.toArray();
				for (int n = 0; n < listeners.length; n++)
					((IVWDialogButtonsActionListener) listeners[n]).dialogButtonsActionPerformed(buttonEvent);
			}
		}
	}

	@Override
	public void addNotify()
	{
		super.addNotify();
		if (m_buttons[0] != null && getRootPane() != null)
			getRootPane().setDefaultButton(m_buttons[0]);
	}
}
