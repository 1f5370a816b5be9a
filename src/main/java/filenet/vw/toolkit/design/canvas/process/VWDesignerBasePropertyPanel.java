package filenet.vw.toolkit.design.canvas.process;

import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.utils.resources.VWResource;

import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The base of the designer's property panels, each showing one item of a workflow (its data
 * object) in a tab. The constructor makes the list of controls, then lets the subclass create
 * them (createControls); enabling the panel enables each control in the list.
 */
public abstract class VWDesignerBasePropertyPanel extends JPanel
{
	private static final int MAX_TAB_NAME_LENGTH = 20;

	protected VWAuthPropertyData m_authPropertyData = null;
	protected Vector m_controls = null;

	public VWDesignerBasePropertyPanel(VWAuthPropertyData authPropertyData)
	{
		m_authPropertyData = authPropertyData;
		m_controls = new Vector();
		createControls();
	}

	public abstract Object getDataObject();

	public abstract void setDataObject(Object dataObject);

	public abstract String getDisplayName();

	public abstract String getToolTip();

	public abstract Icon getIcon();

	public abstract void displayHelpPage();

	protected abstract void createControls();

	/**
	 * The name as a tab shows it: cut to 20 characters, ending in dots, when it is longer.
	 */
	public String getFormattedTabName(String name)
	{
		if (name == null || name.length() <= MAX_TAB_NAME_LENGTH)
			return name;
		return VWResource.s_ellipse.toString(name.substring(0, MAX_TAB_NAME_LENGTH - 3));
	}

	@Override
	public void setEnabled(boolean bEnable)
	{
		super.setEnabled(bEnable);
		for (int i = 0; m_controls != null && i < m_controls.size(); i++)
			((JComponent) m_controls.elementAt(i)).setEnabled(bEnable);
	}

	public void releaseReferences()
	{
		if (m_controls != null)
			m_controls.removeAllElements();
		m_controls = null;
		m_authPropertyData = null;
	}
}
