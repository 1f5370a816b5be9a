/*
 * Lets the user type a workflow name and, on Check, compares it with the work class names the
 * server returns, writing the result into a status line under the field. The check only informs:
 * neither bottom button depends on it, and getWorkflowName reads the field as it stands when the
 * dialog closes. The exit status set by the bottom buttons tells the caller which one ended the
 * dialog.
 */
package filenet.vw.toolkit.design.property.dialog;

import filenet.vw.api.VWSession;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWDialogButtons;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;
import filenet.vw.toolkit.utils.event.IVWDialogButtonsActionListener;
import filenet.vw.toolkit.utils.event.VWDialogButtonsActionEvent;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Checks a workflow name against the work classes of the server before it is used: Check tells
 * whether a class of that name exists there already. OK keeps the name typed (exit status 0).
 */
public class VWCheckWorkflowNameDialog extends VWModalDialog implements IVWDialogButtonsActionListener, ActionListener
{
	private VWSessionInfo m_sessionInfo;
	private JTextField m_nameField;
	private JButton m_checkButton;
	private JLabel m_statusLabel;

	public VWCheckWorkflowNameDialog(VWSessionInfo sessionInfo, String workflowName)
	{
		// The parent frame comes from the session info, so sessionInfo must not be null; the
		// session inside it may be.
		super(sessionInfo.getParentFrame());
		m_sessionInfo = sessionInfo;
		setTitle(VWResource.s_checkWorkflowName);
		JPanel panel = new JPanel(new BorderLayout(6, 6));
		panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 0, 8));
		panel.add(new JLabel(VWResource.s_workflowNameStr), BorderLayout.LINE_START);
		m_nameField = new JTextField(workflowName, 25);
		panel.add(m_nameField, BorderLayout.CENTER);
		m_checkButton = new JButton(VWResource.s_checkName);
		m_checkButton.addActionListener(this);
		panel.add(m_checkButton, BorderLayout.LINE_END);
		// Starts as one blank rather than empty so the label keeps a line's height when pack sizes
		// the dialog.
		m_statusLabel = new JLabel(" ");
		panel.add(m_statusLabel, BorderLayout.PAGE_END);
		getContentPane().add(panel, BorderLayout.CENTER);
		VWDialogButtons dialogButtons = new VWDialogButtons(35);
		dialogButtons.addDialogButtonsActionListener(this);
		getContentPane().add(dialogButtons, BorderLayout.PAGE_END);
		pack();
	}

	/** The name typed, without surrounding blanks. */
	public String getWorkflowName()
	{
		return m_nameField.getText().trim();
	}

	/**
	 * Whether the server has a work class of that name (names compared without case); false
	 * when there is no session.
	 */
	public boolean isExist(String workflowName)
	{
		VWSession session = m_sessionInfo.getSession();
		// The names are fetched from the server again on every check; none are kept between
		// checks.
		String[] names = (session == null) ? null : session.fetchWorkClassNames(true, null);
		for (int i = 0; names != null && i < names.length; i++)
			if (VWStringUtils.compareIgnoreCase(names[i], workflowName) == 0)
				return true;
		return false;
	}

	public void actionPerformed(ActionEvent event)
	{
		try
		{
			String name = getWorkflowName();
			// The session is tested here first so that, with no session, the label says the name
			// was not checked rather than reporting it free, which isExist alone would suggest by
			// returning false.
			if (m_sessionInfo.getSession() == null)
				m_statusLabel.setText(VWResource.s_nameNotChecked);
			else
				m_statusLabel.setText(isExist(name) ? VWResource.s_nameInUse.toString(name) : VWResource.s_nameAvailable.toString(name));
		}
		catch (Exception ex)
		{
			// A failed fetch leaves the status line as it was and shows the error instead.
			VWMessageDialog.showOptionDialog(this, ex.getLocalizedMessage(), 1);
		}
	}

	public void dialogButtonsActionPerformed(VWDialogButtonsActionEvent event)
	{
		switch (event.getID())
		{
			case 1:
				// Exit status 0 for the first button and 1 for the second; the caller reads it
				// once the dialog is hidden, as VWParametersDialog does with its attribute dialog.
				m_nExitStatus = 0;
				setVisible(false);
				break;
			case 2:
				m_nExitStatus = 1;
				setVisible(false);
				break;
			case 32:
				VWHelp.displayPage(VWHelp.Help_Process_Designer + "bpfdh156.htm");
				break;
		}
	}
}
