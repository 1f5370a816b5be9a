/*
 * Works on copies: init must run before the dialog is shown, turning each of the step's parameter
 * definitions into a Row and building the table, whose model reads and writes those Rows by list
 * index. The title buttons act on the selected Row, either moving its parameter into the removed
 * list or replacing its attribute info from a nested dialog. The first bottom button ends any cell
 * edit and calls apply, which copies every Row back into its definition and deletes the removed
 * parameters; the second only sets exit status 1.
 */
package filenet.vw.toolkit.design.property.dialog;

import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWParameterDefinition;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.design.property.steps.VWCaseParameterInfo;
import filenet.vw.toolkit.design.property.tables.VWFieldNameCellEditor;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.dialog.VWDialogButtons;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;
import filenet.vw.toolkit.utils.event.IVWDialogButtonsActionListener;
import filenet.vw.toolkit.utils.event.VWDialogButtonsActionEvent;
import filenet.vw.toolkit.utils.table.VWTable;
import filenet.vw.toolkit.utils.uicontrols.border.IVWToolbarBorderActionListener;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderActionEvent;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * The advanced editing of a step's parameters, in a table: each parameter's mode, value (a field
 * name or an expression, which the expression builder can build) and description. The title's
 * buttons edit the chosen parameter's attributes ("...") and remove it (with the post-assignment
 * of a business object property). Nothing changes in the step before OK.
 */
public class VWParametersDialog extends VWModalDialog implements IVWDialogButtonsActionListener, IVWToolbarBorderActionListener
{
	/**
	 * The array index is the mode minus one: mode 1 shows as Read, 2 as Write, 3 as Read and
	 * Write; getValueAt and setValueAt both depend on this order.
	 */
	private static final String[] MODES = { VWResource.s_readStr, VWResource.s_writeStr, VWResource.s_readAndWrite };
	/**
	 * These indexes must match the order of names in getColumnName and the count of 5 in
	 * getColumnCount.
	 */
	private static final int COL_NAME = 0, COL_MODE = 1, COL_TYPE = 2, COL_VALUE = 3, COL_DESCRIPTION = 4;

	private VWAuthPropertyData m_authPropertyData;
	private VWStepDefinition m_stepDefinition;
	private List<Row> m_rows = new ArrayList<Row>();
	/**
	 * Parameters taken off the table are only recorded here; the step keeps them until apply
	 * deletes them by name.
	 */
	private List<VWParameterDefinition> m_removed = new ArrayList<VWParameterDefinition>();
	private ParameterTableModel m_tableModel = new ParameterTableModel();
	private VWTable m_table = null;

	/** A parameter as the dialog edits it. */
	private static class Row
	{
		/**
		 * The definition the Row came from; the fields below hold its edited values, written back
		 * to it only by apply.
		 */
		VWParameterDefinition m_parameter;
		int m_nMode;
		String m_value;
		String m_description;
		VWAttributeInfo m_attributeInfo;
	}

	public VWParametersDialog(Container parent, VWAuthPropertyData authPropertyData, VWStepDefinition stepDefinition)
	{
		super(getParentFrameUsingContainer(parent));
		m_authPropertyData = authPropertyData;
		m_stepDefinition = stepDefinition;
	}

	/**
	 * Reads the step's parameters and builds the controls.
	 */
	public void init()
	{
		setTitle(VWResource.s_parameters);
		VWParameterDefinition[] parameters = m_stepDefinition.getParameterDefinitions();
		for (int i = 0; parameters != null && i < parameters.length; i++)
		{
			Row row = new Row();
			row.m_parameter = parameters[i];
			row.m_nMode = parameters[i].getMode();
			row.m_value = parameters[i].getValue();
			row.m_description = parameters[i].getDescription();
			row.m_attributeInfo = parameters[i].getAttributeInfo();
			m_rows.add(row);
		}
		// The two flags are the event IDs that toolbarBorderActionPerformed tells apart: 32 opens
		// the attribute dialog and 268435456 removes the row.
		VWToolbarBorder border = new VWToolbarBorder(VWResource.s_parameters, 32 | 268435456);
		border.addToolbarBorderActionNotifier(this);
		border.getClientPanel().setLayout(new BorderLayout());
		m_table = new VWTable(m_tableModel);
		m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The combo box hands back the chosen text; setValueAt turns that text back into a mode
		// number.
		m_table.getColumnModel().getColumn(COL_MODE).setCellEditor(new DefaultCellEditor(new JComboBox(MODES)));
		m_table.getColumnModel().getColumn(COL_VALUE).setCellEditor(new VWFieldNameCellEditor(m_authPropertyData, true));
		border.getClientPanel().add(new JScrollPane(m_table), BorderLayout.CENTER);
		getContentPane().add(border, BorderLayout.CENTER);
		VWDialogButtons dialogButtons = new VWDialogButtons(35);
		dialogButtons.addDialogButtonsActionListener(this);
		getContentPane().add(dialogButtons, BorderLayout.PAGE_END);
		setSize(640, 320);
	}

	public void toolbarBorderActionPerformed(VWToolbarBorderActionEvent event)
	{
		int nRow = m_table.getSelectedRow();
		if (nRow < 0)
			return;
		// Any cell edit is ended before the Row is removed or handed to the attribute dialog, so
		// an open editor is not left on a row that is about to go or change.
		m_table.stopEditing();
		Row row = m_rows.get(nRow);
		if (event.getID() == 268435456)
		{
			m_removed.add(row.m_parameter);
			m_rows.remove(nRow);
			// The table is told which row went, so the view stays in step with m_rows.
			m_tableModel.fireTableRowsDeleted(nRow, nRow);
		}
		else if (event.getID() == 32)
		{
			VWAttributeInfoDialog attributeDialog = new VWAttributeInfoDialog(this, m_authPropertyData, row.m_attributeInfo);
			attributeDialog.setVisible(true);
			// Only an exit status of 0 replaces the attribute info; the nested dialog is disposed
			// either way.
			if (attributeDialog.getExitStatus() == 0)
				row.m_attributeInfo = attributeDialog.getAttributeInfo();
			attributeDialog.dispose();
		}
	}

	public void dialogButtonsActionPerformed(VWDialogButtonsActionEvent event)
	{
		switch (event.getID())
		{
			case 1:
				// Ends the cell being edited first so its value is in the Row before apply copies
				// it.
				m_table.stopEditing();
				try
				{
					apply();
					m_nExitStatus = 0;
					setVisible(false);
				}
				catch (Exception ex)
				{
					// If apply throws, the dialog stays open with its exit status unchanged; rows
					// already copied back before the failure stay changed in the step.
					VWDebug.logException(ex);
					VWMessageDialog.showOptionDialog(this, ex.getLocalizedMessage(), 1);
				}
				break;
			case 2:
				m_nExitStatus = 1;
				setVisible(false);
				break;
			case 32:
				VWHelp.displayPage(VWHelp.Help_Process_Designer + "bpfdh158.htm");
				break;
		}
	}

	private void apply()
	{
		for (Row row : m_rows)
		{
			// Every Row is written back, whether it was edited or not.
			row.m_parameter.setMode(row.m_nMode);
			row.m_parameter.setValue(row.m_value);
			row.m_parameter.setDescription(row.m_description);
			row.m_parameter.setAttributeInfo(row.m_attributeInfo);
		}
		for (VWParameterDefinition parameter : m_removed)
			m_stepDefinition.deleteParameter(parameter.getName());
		// Called even when nothing was removed, then with an empty array.
		VWCaseParameterInfo.removePostAssignments(m_removed.toArray(new VWParameterDefinition[m_removed.size()]), m_stepDefinition);
		// The workflow is marked changed on every apply, whether or not any value differed.
		m_authPropertyData.setDirty();
	}

	private class ParameterTableModel extends AbstractTableModel
	{
		public int getRowCount()
		{
			return m_rows.size();
		}

		public int getColumnCount()
		{
			return 5;
		}

		public String getColumnName(int nColumn)
		{
			String[] names = { VWResource.s_nameStr, VWResource.s_modeStr, VWResource.s_typeStr, VWResource.s_value, VWResource.s_descriptionStr };
			return names[nColumn];
		}

		public boolean isCellEditable(int nRow, int nColumn)
		{
			return nColumn == COL_MODE || nColumn == COL_VALUE || nColumn == COL_DESCRIPTION;
		}

		public Object getValueAt(int nRow, int nColumn)
		{
			Row row = m_rows.get(nRow);
			switch (nColumn)
			{
				case COL_NAME:
					return row.m_parameter.getName();
				case COL_MODE:
					// Assumes a mode from 1 to 3, as MODES is laid out.
					return MODES[row.m_nMode - 1];
				case COL_TYPE:
					// An array parameter shows its type name followed by "[ ]".
					return VWFieldType.getLocalizedString(row.m_parameter.getDataType()) + (row.m_parameter.getIsArray() ? "[ ]" : "");
				case COL_VALUE:
					return row.m_value;
				default:
					return row.m_description;
			}
		}

		public void setValueAt(Object value, int nRow, int nColumn)
		{
			// A null or empty value is ignored, so the Value cell cannot be cleared through the
			// table, while the description takes any value, null included.
			Row row = m_rows.get(nRow);
			if (nColumn == COL_MODE)
			{
				// Text that matches no mode leaves the mode as it was; for example "Write" is
				// found at index 1 and sets mode 2.
				for (int i = 0; i < MODES.length; i++)
					if (MODES[i].equals(value))
						row.m_nMode = i + 1;
			}
			else if (nColumn == COL_VALUE && value != null && value.toString().length() > 0)
				row.m_value = value.toString();
			else if (nColumn == COL_DESCRIPTION)
				row.m_description = (String) value;
			// The row is redrawn after every edit, even one that changed nothing.
			fireTableRowsUpdated(nRow, nRow);
		}
	}
}
