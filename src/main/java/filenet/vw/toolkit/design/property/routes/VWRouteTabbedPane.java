package filenet.vw.toolkit.design.property.routes;

import filenet.vw.api.VWFieldDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWRouteDefinition;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.table.VWSortedListModel;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * What a route's condition can be built from, a tab each: the workflow's data fields (by name)
 * and the responses of the step the route leaves (as string literals). The route condition
 * panel inserts the item chosen in the tab shown.
 */
public class VWRouteTabbedPane extends JTabbedPane
{
	private VWAuthPropertyData m_authPropertyData;
	private JList m_fieldList = new JList();
	private JList m_responseList = new JList();

	public VWRouteTabbedPane(VWAuthPropertyData authPropertyData)
	{
		m_authPropertyData = authPropertyData;
		addTab(VWResource.s_dataFields, new JScrollPane(m_fieldList));
		addTab(VWResource.s_stepResponses, new JScrollPane(m_responseList));
	}

	/**
	 * Lists the workflow's fields and the responses of the route's source step.
	 */
	public void setSelectedRoute(VWRouteDefinition route)
	{
		VWSortedListModel fields = new VWSortedListModel();
		VWFieldDefinition[] fieldDefs = (m_authPropertyData == null) ? null : m_authPropertyData.getFields();
		for (int i = 0; fieldDefs != null && i < fieldDefs.length; i++)
			fields.addElement(fieldDefs[i].getName());
		fields.sort();
		m_fieldList.setModel(fields);

		VWSortedListModel responses = new VWSortedListModel();
		VWMapNode source = (route == null) ? null : route.getSourceStep();
		String[] stepResponses = (source instanceof VWStepDefinition) ? ((VWStepDefinition) source).getResponses() : null;
		for (int i = 0; stepResponses != null && i < stepResponses.length; i++)
			responses.addElement("\"" + stepResponses[i].replace("\"", "\"\"") + "\"");
		m_responseList.setModel(responses);
	}

	/**
	 * The text of the item chosen in the tab shown, or "" when none is chosen.
	 */
	public String getConditionString()
	{
		JList list = (getSelectedIndex() == 1) ? m_responseList : m_fieldList;
		Object item = list.getSelectedValue();
		return (item == null) ? "" : item.toString();
	}

	@Override
	public void setEnabled(boolean bEnable)
	{
		super.setEnabled(bEnable);
		m_fieldList.setEnabled(bEnable);
		m_responseList.setEnabled(bEnable);
	}

	public void releaseReferences()
	{
		removeAll();
		m_authPropertyData = null;
	}
}
