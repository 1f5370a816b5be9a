package filenet.vw.toolkit.design.message;

import filenet.vw.api.VWSession;
import filenet.vw.api.VWValidationError;
import filenet.vw.api.VWWorkflowCollectionDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.base.VWString;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The designer's messages: the findings of the last validation of a workflow or a collection
 * (each "workflow: finding"), or of the last look at the base classes that the workflows name.
 * Errors make a validation fail, warnings do not. When there are findings, or a report is asked
 * for, the tool bar's listeners of the property data it was given are told (action 1, show the
 * messages) and the messages are shown in a message box.
 */
public class VWDesignerMessagePanel extends JPanel
{
	private static final String K = "vw.toolkit.design.message.VWDesignerMessagePanel.";
	private static final String s_title = new VWString(K + "title", "Validation").toString();
	private static final String s_valid = new VWString(K + "valid", "No errors were found.").toString();
	private static final VWString s_noBaseClass = new VWString(K + "noBaseClass",
		"{0}: it is based on {1}, which is neither a workflow of the collection nor a work class of the server.");

	private VWAuthPropertyData m_authPropertyData = null;
	private DefaultListModel m_messages = new DefaultListModel();

	public VWDesignerMessagePanel()
	{
		super(new BorderLayout());
		add(new JScrollPane(new JList(m_messages)), BorderLayout.CENTER);
	}

	/**
	 * The property data whose session validates, over whose frame the messages are shown and
	 * whose tool bar's listeners hear of them; the mode is 1, validation messages (the only one).
	 */
	public void init(VWAuthPropertyData authPropertyData, int nMode)
	{
		m_authPropertyData = authPropertyData;
	}

	private String[] getMessages()
	{
		String[] messages = new String[m_messages.size()];
		m_messages.copyInto(messages);
		return messages;
	}

	public boolean validateProcessCollection(VWWorkflowCollectionDefinition collection, boolean bDisplayMessage)
	{
		m_messages.clear();
		boolean bValid = true;
		VWWorkflowDefinition[] workflows = collection.getWorkflows();
		for (int i = 0; i < workflows.length; i++)
			bValid &= validate(workflows[i], m_authPropertyData.getVWSession());
		return report(bValid, bDisplayMessage);
	}

	public boolean validateProcess(VWAuthPropertyData authPropertyData, boolean bDisplayMessage)
	{
		m_messages.clear();
		return report(validate(authPropertyData.getWorkflowDefinition(), authPropertyData.getVWSession()), bDisplayMessage);
	}

	/**
	 * Whether the base class of each workflow is another of the workflows or a work class of the
	 * server; with inheritance turned off there is nothing to look at.
	 */
	public boolean examineReferences(VWWorkflowDefinition[] workflows, boolean bIsInheritanceEnabled)
	{
		m_messages.clear();
		if (!bIsInheritanceEnabled)
			return true;
		VWSession session = m_authPropertyData.getVWSession();
		String[] workClasses = (session == null) ? new String[0] : session.fetchWorkClassNames(true, null);
		for (int i = 0; workflows != null && i < workflows.length; i++)
		{
			String baseName = workflows[i].getBaseWorkClassName();
			boolean bFound = baseName == null;
			for (int n = 0; !bFound && n < workflows.length; n++)
				bFound = VWStringUtils.compareIgnoreCase(workflows[n].getName(), baseName) == 0;
			for (int n = 0; !bFound && workClasses != null && n < workClasses.length; n++)
				bFound = VWStringUtils.compareIgnoreCase(workClasses[n], baseName) == 0;
			if (!bFound)
				m_messages.addElement(s_noBaseClass.toString(workflows[i].getName(), baseName));
		}
		return report(m_messages.isEmpty(), false);
	}

	/** Adds the workflow's findings; false when there is an error among them. */
	private boolean validate(VWWorkflowDefinition workflow, VWSession session)
	{
		boolean bValid = true;
		try
		{
			VWValidationError[] errors = workflow.validate(session);
			for (int i = 0; errors != null && i < errors.length; i++)
			{
				m_messages.addElement(workflow.getName() + ": " + errors[i]);
				bValid &= errors[i].getSeverity() != 1;
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			m_messages.addElement(workflow.getName() + ": " + ex.getLocalizedMessage());
			bValid = false;
		}
		return bValid;
	}

	private boolean report(boolean bValid, boolean bDisplayMessage)
	{
		if (m_messages.isEmpty() && !bDisplayMessage)
			return bValid;
		m_authPropertyData.getToolbarActionNotifier().notifyToolbarAction(new ActionEvent(this, 1, null));
		if (m_messages.isEmpty())
			VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), s_valid, s_title, 2);
		else
			VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), getMessages(), s_title, bValid ? 2 : 1, 16, null, 575, 275);
		return bValid;
	}
}
