package filenet.vw.toolkit.design.property.tables;

import filenet.vw.api.VWFieldDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.dialog.VWWorkClassProxy;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.table.VWLabelListCellRenderer;
import filenet.vw.toolkit.utils.table.VWQubbleSort;
import filenet.vw.toolkit.utils.uicontrols.expressionbuilder.VWExpressionBuilderDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.table.TableCellEditor;

/**
 * Table cell editor that offers an editable combo of workflow field names, optionally headed by an
 * entry that opens the expression builder; the committed value is the plain String held in
 * m_currentValue.
 */
public class VWFieldNameCellEditor implements TableCellEditor, KeyListener, ActionListener
{
	protected EventListenerList m_listenerList = null;
	protected transient ChangeEvent m_changeEvent = null;

	protected VWAuthPropertyData m_authPropertyData = null;
	protected boolean m_bDisplayExpressionBuilder = false;
	protected JComboBox m_combo = null;
	protected BasicComboBoxEditor m_editor = null;
	protected int m_clickCountToStart = 0;
	protected String m_currentValue = null;

	public VWFieldNameCellEditor(VWAuthPropertyData authPropertyData)
	{
		m_authPropertyData = authPropertyData;

		m_listenerList = new EventListenerList();

		m_combo = new JComboBox(new DefaultComboBoxModel());
		m_combo.setRenderer(new VWLabelListCellRenderer());
		m_combo.addActionListener(this);
		m_combo.setEditable(true);

		m_editor = new BasicComboBoxEditor();
		m_editor.getEditorComponent().addKeyListener(this);
		m_combo.setEditor(m_editor);

		setClickCountToStart(1);
	}

	public VWFieldNameCellEditor(VWAuthPropertyData authPropertyData, boolean bDisplayExpressionBuilder)
	{
		this(authPropertyData);

		m_bDisplayExpressionBuilder = bDisplayExpressionBuilder;
	}

	/**
	 * Copies the typed or selected editor text into m_currentValue; non-String or null items leave
	 * the previous value unchanged.
	 */
	public void updateCurrentValue()
	{
		Object selItem = m_editor.getItem();
		if ((selItem != null) && (selItem instanceof String))
			m_currentValue = (String) selItem;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing
	 * .JTable, java.lang.Object, boolean, int, int)
	 */
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		if ((m_authPropertyData != null) && (m_combo != null))
		{
			try
			{
				// Detached while the model is rebuilt, because setModel and setSelectedIndex would
				// otherwise fire actionPerformed, which calls stopCellEditing and ends the edit
				// before it begins.
				m_combo.removeActionListener(this);

				DefaultComboBoxModel cbModel = new DefaultComboBoxModel();

				// The "build expression" entry always sits at index 0, above the sorted field
				// names.
				if (m_bDisplayExpressionBuilder)
					cbModel.addElement(VWResource.s_buildExpression);

				/*
				 * Populate Field List Control
				 */
				VWFieldDefinition[] fieldDefs = m_authPropertyData.getFields();
				if ((fieldDefs != null) && (fieldDefs.length > 0))
				{
					try
					{
						// A sort failure is ignored, leaving the fields in their original order
						// rather than losing the list.
						VWQubbleSort.sort(fieldDefs);
					}
					catch (Exception ex)
					{
					}

					for (int nIndex = 0; nIndex < fieldDefs.length; nIndex++)
					{
						// Null entries are skipped so the model holds only field names.
						if (fieldDefs[nIndex] != null)
							cbModel.addElement(fieldDefs[nIndex].getName());
					}
				}

				m_combo.setModel(cbModel);
				// No item is preselected, so the editor text comes only from setValue below.
				m_combo.setSelectedIndex(-1);
			}
			catch (Exception ex)
			{
				VWDebug.logException(ex);
			}
			finally
			{
				// Reattached in finally so the combo keeps reacting to user selection even when
				// populating the list throws.
				m_combo.addActionListener(this);

				/*
				 * Update component orientation (ltr/rtl) to match that of the
				 * table.
				 */
				m_combo.setComponentOrientation(table.getComponentOrientation());
				if (m_editor.getEditorComponent() instanceof JTextField)
					((JTextField) m_editor.getEditorComponent()).setComponentOrientation(table
							.getComponentOrientation());
			}
		}

		/*
		 * Account for null/empty value
		 */
		if ((value != null) && (value instanceof String))
			setValue((String) value);
		else
			setValue("");

		return m_combo;
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.CellEditor#addCellEditorListener(javax.swing.event.
	 * CellEditorListener)
	 */
	public void addCellEditorListener(CellEditorListener listener)
	{
		m_listenerList.add(CellEditorListener.class, listener);
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.CellEditor#isCellEditable(java.util.EventObject)
	 */
	public boolean isCellEditable(EventObject anEvent)
	{
		// Mouse events with fewer clicks than m_clickCountToStart (1 by default) do not start
		// editing; all other events, including null and key events, do.
		if ((anEvent instanceof MouseEvent) && (((MouseEvent) anEvent).getClickCount() < m_clickCountToStart))
			return false;

		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * javax.swing.CellEditor#removeCellEditorListener(javax.swing.event.CellEditorListener
	 * )
	 */
	public void removeCellEditorListener(CellEditorListener listener)
	{
		m_listenerList.remove(CellEditorListener.class, listener);
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.CellEditor#shouldSelectCell(java.util.EventObject)
	 */
	public boolean shouldSelectCell(EventObject anEvent)
	{
		boolean bReturn = false;

		// A null event or a mouse event with enough clicks starts editing; every other case still
		// selects the cell.
		if ((isCellEditable(anEvent)) && ((anEvent == null)||
				((anEvent instanceof MouseEvent) && (((MouseEvent) anEvent).getClickCount() >= m_clickCountToStart))))
			bReturn = startCellEditing(anEvent);
		else
			bReturn = true;

		return bReturn;
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.CellEditor#stopCellEditing()
	 */
	public boolean stopCellEditing()
	{
		updateCurrentValue();

		/*
		 * Since this is a transient value, remove it.
		 */
		if (VWStringUtils.compare(m_currentValue, VWResource.s_buildExpression) == 0)
			m_currentValue = "";

		fireEditingStopped();

		return true;
	}

	public int getClickCountToStart()
	{
		return m_clickCountToStart;
	}

	public Component getComponent()
	{
		return m_combo;
	}

	/**
	 * @param count
	 *            the number of clicks needed to start editing
	 * @see #getClickCountToStart
	 */
	public void setClickCountToStart(int count)
	{
		m_clickCountToStart = count;
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.CellEditor#cancelCellEditing()
	 */
	public void cancelCellEditing()
	{
		fireEditingCanceled();
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.CellEditor#getCellEditorValue()
	 */
	public Object getCellEditorValue()
	{
		return m_currentValue;
	}

	/**
	 * The value ends up being a simple String. Items in the JComboBox model are
	 * strings representing Field Names.
	 * 
	 * @param value
	 *            Object (String Object)
	 */
	public void setValue(Object value)
	{
		// Null or non-String values are ignored, leaving both m_currentValue and the editor text
		// unchanged.
		if ((value != null) && (value instanceof String))
		{
			m_currentValue = (String) value;
			m_editor.setItem(value);
		}
	}

	public boolean startCellEditing(EventObject anEvent)
	{
		/*
		 * Nothing to do here
		 */
		return true;
	}

	public void keyPressed(KeyEvent event)
	{
	}

	public void keyReleased(KeyEvent event)
	{
	}

	public void keyTyped(KeyEvent event)
	{
		// Enter commits the typed text, since the text field's own action does not reach this
		// listener.
		if (event.getKeyChar() == KeyEvent.VK_ENTER)
			stopCellEditing();
	}

	/**
	 * Implementation of interface ActionListener.
	 * 
	 * @param event
	 *            {@link ActionEvent}: the <code>ActionEvent</code> to be
	 *            processed.
	 */
	public void actionPerformed(ActionEvent event)
	{
		Object src = event.getSource();

		if (src.equals(m_combo))
		{
			String selectedItem = (String) m_combo.getSelectedItem();

			// Picking the "build expression" entry opens the modal builder; editing is stopped
			// afterwards either way, committing the built expression or the chosen field name.
			if (VWStringUtils.compare(selectedItem, VWResource.s_buildExpression) == 0)
			{
				/*
				 * Disable the combo box while the expression builder dialog is
				 * open
				 */
				m_combo.setEnabled(false);

				displayExpressionBuilderDialog();

				m_combo.setEnabled(true);
			}

			stopCellEditing();
		}
	}

	/**
	 * Notify all listeners that we're done editing.
	 * 
	 * @see #addCellEditorListener
	 */
	protected void fireEditingStopped()
	{
		// Guaranteed to return a non-null array
		Object[] listeners = m_listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			if (listeners[i] == CellEditorListener.class)
			{
				// Lazily create the event:
				if (m_changeEvent == null)
					m_changeEvent = new ChangeEvent(this);
				((CellEditorListener) listeners[i + 1]).editingStopped(m_changeEvent);
			}
		}
	}

	/**
	 * Notify all listeners that we have canceled editing.
	 * 
	 * @see #addCellEditorListener
	 */
	protected void fireEditingCanceled()
	{
		// Guaranteed to return a non-null array
		Object[] listeners = m_listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			if (listeners[i] == CellEditorListener.class)
			{
				// Lazily create the event:
				if (m_changeEvent == null)
					m_changeEvent = new ChangeEvent(this);
				((CellEditorListener) listeners[i + 1]).editingCanceled(m_changeEvent);
			}
		}
	}

	/*
	 * Opens the expression builder and puts the resulting expression into the
	 * combo box.
	 */
	protected void displayExpressionBuilderDialog()
	{
		try
		{
			/*
			 * Display flags for the expression builder dialog
			 */
			int nFlags = 31375;

			int nOrientation = 1;

			String value = m_currentValue;
			// The undefined marker is not a real expression, so the builder starts from an empty
			// string instead.
			if (VWStringUtils.compare(value, VWResource.s_undefined) == 0)
				value = "";

			VWExpressionBuilderDialog expressionDialog = new VWExpressionBuilderDialog(m_authPropertyData
					.getMainContainer(), m_authPropertyData, null, value, nFlags, nOrientation);

			if (expressionDialog != null)
			{
				VWWorkClassProxy workClassProxy = new VWWorkClassProxy(m_authPropertyData.getWorkflowDefinition()
						.getName(), 0, m_authPropertyData);

				expressionDialog.setWorkClassProxy(workClassProxy);

				/*
				 * Setup and position it 
				 */
				expressionDialog.init();

				expressionDialog.setVisible(true);
				// Only a dialog result of 0 replaces the current value; any other result keeps the
				// value the cell had before the dialog opened.
				if (expressionDialog.getDialogResult() == 0)
					m_currentValue = expressionDialog.getExpressionString();

				try
				{
					// Detached so that adding and selecting the built expression does not re-enter
					// actionPerformed and reopen the expression builder or fire a second stop.
					m_combo.removeActionListener(this);

					// Assumes the combo still holds a DefaultComboBoxModel, which
					// getTableCellEditorComponent always installs; any other model makes this cast
					// throw, and the exception is only logged.
					DefaultComboBoxModel cbModel = (DefaultComboBoxModel) m_combo.getModel();
					// Adds the expression only when absent, so reopening the builder with an
					// unchanged result does not duplicate the entry.
					if (cbModel.getIndexOf(m_currentValue) == -1)
						cbModel.addElement(m_currentValue);

					m_combo.setSelectedItem(m_currentValue);
				}
				catch (Exception ex)
				{
					VWDebug.logException(ex);
				}
				finally
				{
					m_combo.addActionListener(this);
				}
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}
}
