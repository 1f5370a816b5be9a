/*
 * Lets the user tick, for each business object, which of its class's properties a step passes.
 * initialize loads the workflow's GUID fields that have known class info and records, per field,
 * the properties already passed (m_passed) and a working set that the table edits (m_ticked).
 * Choosing a field in the combo box points the table model at that field's set. OK runs apply,
 * which compares the two maps over the class's properties, creates or deletes parameters and their
 * post-assignments on the step, and marks the data dirty. The maps and combo box stay empty until
 * initialize runs.
 */
package filenet.vw.toolkit.design.property.steps;

import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWModeType;
import filenet.vw.api.VWParameterDefinition;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.base.solution.CEObjectInfo;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.dialog.VWDialogButtons;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;
import filenet.vw.toolkit.utils.event.IVWDialogButtonsActionListener;
import filenet.vw.toolkit.utils.event.VWDialogButtonsActionEvent;
import filenet.vw.toolkit.utils.table.VWTable;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.table.AbstractTableModel;

/**
 * Chooses the properties of the step's business objects (the workflow's GUID fields whose class
 * is known) that the step passes as parameters. OK adds a read-and-write parameter
 * "field.property" (named after the property) for each property newly ticked, with its
 * post-assignment, and removes the parameters of the properties no longer ticked.
 */
public class VWCasePropertySelectionDialog extends VWModalDialog implements IVWDialogButtonsActionListener, ActionListener
{
	private VWAuthPropertyData m_authPropertyData;
	private VWStepDefinition m_stepDefinition = null;
	private JComboBox m_guidFieldComboBox = new JComboBox();
	private PropertyTableModel m_tableModel = new PropertyTableModel();
	/** Per GUID field, the properties ticked; and those the step passes already. */
	private Map<String, Set<String>> m_ticked = new HashMap<String, Set<String>>();
	/**
	 * Maps each property to the parameter that already passes it, so apply can delete an unticked
	 * property's parameter by that parameter's name.
	 */
	private Map<String, Map<String, VWParameterDefinition>> m_passed = new HashMap<String, Map<String, VWParameterDefinition>>();

	public VWCasePropertySelectionDialog(Container parent, VWAuthPropertyData authPropertyData)
	{
		super(getParentFrameUsingContainer(parent));
		m_authPropertyData = authPropertyData;
		setTitle(VWResource.s_businessObjects);
		m_guidFieldComboBox.addActionListener(this);
		getContentPane().add(m_guidFieldComboBox, BorderLayout.PAGE_START);
		VWTable table = new VWTable(m_tableModel);
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		VWDialogButtons dialogButtons = new VWDialogButtons(35);
		dialogButtons.addDialogButtonsActionListener(this);
		getContentPane().add(dialogButtons, BorderLayout.PAGE_END);
		setSize(420, 360);
	}

	/**
	 * Lists the business objects and ticks the properties the step passes.
	 */
	public void initialize(VWStepDefinition stepDefinition)
	{
		m_stepDefinition = stepDefinition;
		// Null when the workflow has no GUID field with known class info; the loop below then adds
		// nothing.
		String[] guidFields = VWCaseParameterInfo.getGuidFieldNames(m_authPropertyData);
		HashMap<String, ArrayList<VWCaseParameterInfo>> passed = VWCaseParameterInfo.getSelectedProperties(guidFields,
			stepDefinition.getParameterDefinitions());
		for (int i = 0; guidFields != null && i < guidFields.length; i++)
		{
			// Both maps get an entry for every listed field, even one with no property passed,
			// because the table model and apply look the field up without a null check.
			m_ticked.put(guidFields[i], new HashSet<String>());
			m_passed.put(guidFields[i], new HashMap<String, VWParameterDefinition>());
			for (VWCaseParameterInfo info : passed.getOrDefault(guidFields[i], new ArrayList<VWCaseParameterInfo>()))
			{
				m_ticked.get(guidFields[i]).add(info.getPropertyName());
				m_passed.get(guidFields[i]).put(info.getPropertyName(), info.getParameterDefinition());
			}
			// Added only after the maps exist: adding the first item to an empty combo box selects
			// it, which calls actionPerformed, and the table then reads m_ticked for that field.
			m_guidFieldComboBox.addItem(guidFields[i]);
		}
	}

	public void actionPerformed(ActionEvent event)
	{
		String guidField = (String) m_guidFieldComboBox.getSelectedItem();
		// With no selection (an empty combo box) the table shows no rows.
		CEObjectInfo info = (guidField == null) ? null : m_authPropertyData.getField(guidField).getCEObjectInfo();
		m_tableModel.show(guidField, info);
	}

	public void dialogButtonsActionPerformed(VWDialogButtonsActionEvent event)
	{
		switch (event.getID())
		{
			// Applies the ticks and closes with exit status 0; if apply throws, the error is
			// logged and shown and the dialog stays open.
			case 1:
				try
				{
					apply();
					m_nExitStatus = 0;
					setVisible(false);
				}
				catch (Exception ex)
				{
					VWDebug.logException(ex);
					VWMessageDialog.showOptionDialog(this, ex.getLocalizedMessage(), 1);
				}
				break;
			// Closes with exit status 1 without applying the ticks to the step.
			case 2:
				m_nExitStatus = 1;
				setVisible(false);
				break;
			case 32:
				VWHelp.displayPage(VWHelp.Help_Process_Designer + "bpfdh157.htm");
				break;
		}
	}

	private void apply()
	{
		for (String guidField : m_ticked.keySet())
		{
			CEObjectInfo info = m_authPropertyData.getField(guidField).getCEObjectInfo();
			Map<String, VWParameterDefinition> passed = m_passed.get(guidField);
			List<VWParameterDefinition> added = new ArrayList<VWParameterDefinition>();
			// Only properties the class lists now are compared, so a passed parameter whose
			// property is no longer listed is left alone.
			for (String property : info.getPropertyNames())
			{
				boolean bTicked = m_ticked.get(guidField).contains(property);
				// Example: ticked {A, B} and passed {B, C}: A gets a new read-and-write parameter,
				// C's parameter and post-assignment are removed, and B is unchanged.
				if (bTicked && !passed.containsKey(property))
					added.add(m_stepDefinition.createParameter(getFreeName(property), VWModeType.MODE_TYPE_IN_OUT, guidField + "." + property,
						info.getPropertyType(property), info.getPropertyIsArray(property)));
				else if (!bTicked && passed.containsKey(property))
				{
					// The parameter is deleted by its name, and its post-assignment is removed by
					// matching both its value and its name.
					m_stepDefinition.deleteParameter(passed.get(property).getName());
					VWCaseParameterInfo.removePostAssignments(new VWParameterDefinition[] { passed.get(property) }, m_stepDefinition);
				}
			}
			// Only the new parameters are handed over, so updatePostAssignments gives each its
			// post-assignment "field.property = parameter".
			if (!added.isEmpty())
				VWCaseParameterInfo.updatePostAssignments(guidField, m_stepDefinition, m_authPropertyData,
					added.toArray(new VWParameterDefinition[added.size()]));
		}
		// Marks the data dirty even when nothing changed.
		m_authPropertyData.setDirty();
	}

	/** The property's name, numbered when the step has a parameter of that name already. */
	private String getFreeName(String property)
	{
		String name = property;
		// Example: property "Title" with a parameter "title" already on the step gives "Title1",
		// or "Title2" if "Title1" is taken too; the number replaces the last one rather than
		// stacking.
		for (int n = 1; hasParameter(name); n++)
			name = property + n;
		return name;
	}

	private boolean hasParameter(String name)
	{
		// Names compare without regard to case, and the step's parameters are read afresh on each
		// call.
		VWParameterDefinition[] parameters = m_stepDefinition.getParameterDefinitions();
		for (int i = 0; parameters != null && i < parameters.length; i++)
			if (parameters[i].getName().equalsIgnoreCase(name))
				return true;
		return false;
	}

	/** The properties of one business object's class: ticked, name, type. */
	private class PropertyTableModel extends AbstractTableModel
	{
		private String m_guidField = null;
		private String[] m_properties = new String[0];
		private CEObjectInfo m_info = null;

		void show(String guidField, CEObjectInfo info)
		{
			m_guidField = guidField;
			m_info = info;
			// A field without class info shows no rows.
			m_properties = (info == null) ? new String[0] : info.getPropertyNames();
			fireTableDataChanged();
		}

		public int getRowCount()
		{
			return m_properties.length;
		}

		public int getColumnCount()
		{
			return 3;
		}

		public String getColumnName(int nColumn)
		{
			return (nColumn == 0) ? VWResource.s_passed : (nColumn == 1) ? VWResource.s_nameStr : VWResource.s_typeStr;
		}

		public Class getColumnClass(int nColumn)
		{
			return (nColumn == 0) ? Boolean.class : String.class;
		}

		public boolean isCellEditable(int nRow, int nColumn)
		{
			return nColumn == 0;
		}

		public Object getValueAt(int nRow, int nColumn)
		{
			String property = m_properties[nRow];
			// The tick column reads the shared set, so ticks survive switching fields in the combo
			// box and reach apply.
			if (nColumn == 0)
				return m_ticked.get(m_guidField).contains(property);
			if (nColumn == 1)
				return property;
			// An array property shows its localized type followed by "[ ]".
			return VWFieldType.getLocalizedString(m_info.getPropertyType(property))
				+ (m_info.getPropertyIsArray(property) ? "[ ]" : "");
		}

		public void setValueAt(Object value, int nRow, int nColumn)
		{
			// Only the tick column is editable, so value is the checkbox state; the set ignores a
			// repeated tick.
			if (Boolean.TRUE.equals(value))
				m_ticked.get(m_guidField).add(m_properties[nRow]);
			else
				m_ticked.get(m_guidField).remove(m_properties[nRow]);
			fireTableCellUpdated(nRow, nColumn);
		}
	}
}
