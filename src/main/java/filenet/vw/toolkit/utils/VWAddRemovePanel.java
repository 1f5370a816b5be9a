package filenet.vw.toolkit.utils;

import filenet.vw.toolkit.utils.images.VWImageLoader;
import filenet.vw.toolkit.utils.resources.VWResource;
import filenet.vw.toolkit.utils.table.VWSortedListModel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Two lists side by side: the items available on the left, the items chosen on the right, and
 * buttons that move the selected items between them. The constructor flags add controls: 16 up
 * and down buttons that reorder the chosen items, 32 a name field above the available list that
 * selects the first item starting with what is typed. The sort flags (enableSorting) say which
 * list keeps sorted: 256 the available list, 512 the chosen list, 1024 items put back on the
 * available list. Subclasses take part through the hooks (onAddItemsAction, okayToRemoveItem,
 * onRemoveItemsAction, the move hooks); list update listeners hear of selection changes (5 in the
 * available list, 6 in the chosen list). The constructor builds the controls through
 * addControls, which subclasses may override to lay them out their own way.
 */
public class VWAddRemovePanel extends JPanel implements ActionListener, ListSelectionListener
{
	protected Component m_parentContainer = null;
	protected JLabel m_availableLabel;
	protected JLabel m_selectedLabel;
	protected JList m_availableList;
	protected JList m_selectedList;
	protected AbstractButton m_addButton;
	protected AbstractButton m_removeButton;
	protected AbstractButton m_moveUpButton;
	protected AbstractButton m_moveDownButton;
	protected JTextField m_typeAheadName;
	protected boolean m_bShowUpDownButtons;
	protected boolean m_enableTypeAhead;
	protected boolean m_bSortAvailable;
	protected boolean m_bSortSelected;
	protected boolean m_bSortRemoved;

	private Vector m_listUpdateListeners;

	public VWAddRemovePanel(int nFlags)
	{
		super(new GridBagLayout());
		m_parentContainer = this;
		m_listUpdateListeners = new Vector();
		m_bShowUpDownButtons = (nFlags & 16) != 0;
		m_enableTypeAhead = (nFlags & 32) != 0;
		enableAllSorting(true);

		m_availableLabel = new JLabel();
		m_selectedLabel = new JLabel();
		m_addButton = new JButton(VWResource.s_addArrow);
		m_addButton.setEnabled(false);
		m_addButton.addActionListener(this);
		m_removeButton = new JButton(VWResource.s_removeArrow);
		m_removeButton.setEnabled(false);
		m_removeButton.addActionListener(this);
		addControls();
	}

	public void setAvailableItemName(String name)
	{
		m_availableLabel.setText(name);
	}

	public void setSelectedItemName(String name)
	{
		m_selectedLabel.setText(name);
	}

	public void addListUpdateListener(IVWListUpdateListener listener)
	{
		if (!m_listUpdateListeners.contains(listener))
			m_listUpdateListeners.addElement(listener);
	}

	public void removeListUpdateListener(IVWListUpdateListener listener)
	{
		m_listUpdateListeners.removeElement(listener);
	}

	public void removeReferences()
	{
		m_listUpdateListeners.removeAllElements();
		if (m_availableList != null)
			m_availableList.removeListSelectionListener(this);
		if (m_selectedList != null)
			m_selectedList.removeListSelectionListener(this);
	}

	/**
	 * Turns all sorting on (256 | 512 | 1024) or off.
	 */
	public void enableAllSorting(boolean bEnable)
	{
		enableSorting(bEnable ? 1792 : 0);
	}

	public void enableSorting(int nSortFlags)
	{
		m_bSortAvailable = (nSortFlags & 256) != 0;
		m_bSortSelected = (nSortFlags & 512) != 0;
		m_bSortRemoved = (nSortFlags & 1024) != 0;
	}

	/**
	 * Fills the lists: the available items that are not chosen, and the chosen items.
	 */
	public void initializeLists(Object[] availableItems, Object[] selectedItems)
	{
		List<String> chosen = new ArrayList<String>();
		m_selectedList.setModel(newModel(selectedItems, null, m_bSortSelected));
		if (selectedItems != null)
			for (Object item : selectedItems)
				chosen.add(String.valueOf(item));
		m_availableList.setModel(newModel(availableItems, chosen, m_bSortAvailable));
		updateTheAllButtonsState();
	}

	public void setListCellRenderer(ListCellRenderer renderer)
	{
		m_availableList.setCellRenderer(renderer);
		m_selectedList.setCellRenderer(renderer);
	}

	/**
	 * All the chosen items, in their order.
	 */
	public Object[] getSelectedItems()
	{
		DefaultListModel model = (DefaultListModel) m_selectedList.getModel();
		return model.toArray();
	}

	/**
	 * Called on a popup trigger over a list; the panel itself has no context menu.
	 */
	public void createPopup(MouseEvent event)
	{
	}

	public void actionPerformed(ActionEvent event)
	{
		Object source = event.getSource();
		if (source == m_addButton)
			addSelectedItems();
		else if (source == m_removeButton)
			removeSelectedItems();
		else if (source == m_moveUpButton)
			moveSelectedItems(-1);
		else if (source == m_moveDownButton)
			moveSelectedItems(1);
	}

	public void valueChanged(ListSelectionEvent event)
	{
		if (event.getValueIsAdjusting())
			return;
		int nType = (event.getSource() == m_availableList) ? 5 : 6;
		Object[] items = ((JList) event.getSource()).getSelectedValues();
		Object[] listeners = m_listUpdateListeners.toArray();
		for (int i = 0; i < listeners.length; i++)
			((IVWListUpdateListener) listeners[i]).listUpdated(this, nType, items);
		updateTheMainButtonsState();
	}

	/**
	 * Lays out the available list, the add and remove buttons and the chosen list in a row.
	 */
	protected void addControls()
	{
		GridBagConstraints gbCons = new GridBagConstraints();
		gbCons.fill = GridBagConstraints.BOTH;
		gbCons.weightx = 0.5;
		gbCons.weighty = 1;
		gbCons.insets = new Insets(4, 3, 0, 3);
		add(createAvailableListPanel(), gbCons);
		gbCons.gridx = 1;
		gbCons.weightx = 0;
		gbCons.fill = GridBagConstraints.NONE;
		add(createAddRemoveButtonPanel(), gbCons);
		gbCons.gridx = 2;
		gbCons.weightx = 0.5;
		gbCons.fill = GridBagConstraints.BOTH;
		add(createSelectedListPanel(), gbCons);
	}

	protected JPanel createAvailableListPanel()
	{
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbCons = new GridBagConstraints();
		gbCons.gridx = 0;
		gbCons.fill = GridBagConstraints.HORIZONTAL;
		gbCons.weightx = 1;
		gbCons.insets = new Insets(0, 3, 3, 3);
		panel.add(m_availableLabel, gbCons);
		if (m_enableTypeAhead)
		{
			m_typeAheadName = new JTextField();
			m_typeAheadName.getDocument().addDocumentListener(new DocumentListener() {
				public void insertUpdate(DocumentEvent e)
				{
					selectTypedItem();
				}

				public void removeUpdate(DocumentEvent e)
				{
					selectTypedItem();
				}

				public void changedUpdate(DocumentEvent e)
				{
				}
			});
			panel.add(m_typeAheadName, gbCons);
		}
		gbCons.fill = GridBagConstraints.BOTH;
		gbCons.weighty = 1;
		m_availableList = new JList(new VWSortedListModel());
		m_availableList.addListSelectionListener(this);
		m_availableList.addKeyListener(VWKeyAdapter.s_keyAdapter);
		panel.add(new JScrollPane(m_availableList), gbCons);
		VWAccessibilityHelper.setLabelFor(m_availableLabel, m_availableList);
		return panel;
	}

	protected JPanel createAddRemoveButtonPanel()
	{
		JPanel panel = new JPanel(new GridLayout(2, 1, 0, 6));
		panel.add(m_addButton);
		panel.add(m_removeButton);
		VWAccessibilityHelper.setAccessibility(m_addButton, panel, VWResource.s_add, VWResource.s_add);
		VWAccessibilityHelper.setAccessibility(m_removeButton, panel, VWResource.s_remove, VWResource.s_remove);
		return panel;
	}

	protected JPanel createSelectedListPanel()
	{
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbCons = new GridBagConstraints();
		gbCons.fill = GridBagConstraints.HORIZONTAL;
		gbCons.weightx = 1;
		gbCons.insets = new Insets(0, 3, 3, 3);
		panel.add(m_selectedLabel, gbCons);
		gbCons.weightx = 0;
		if (m_bShowUpDownButtons)
		{
			m_moveUpButton = VWImageLoader.createToolBarButton("border/up.gif", VWResource.s_moveUp, false);
			m_moveUpButton.setEnabled(false);
			m_moveUpButton.addActionListener(this);
			panel.add(m_moveUpButton, gbCons);
			m_moveDownButton = VWImageLoader.createToolBarButton("border/down.gif", VWResource.s_moveDown, false);
			m_moveDownButton.setEnabled(false);
			m_moveDownButton.addActionListener(this);
			panel.add(m_moveDownButton, gbCons);
		}
		gbCons.gridy = 1;
		gbCons.gridwidth = GridBagConstraints.REMAINDER;
		gbCons.fill = GridBagConstraints.BOTH;
		gbCons.weightx = 1;
		gbCons.weighty = 1;
		m_selectedList = new JList(new VWSortedListModel());
		m_selectedList.addListSelectionListener(this);
		m_selectedList.addKeyListener(VWKeyAdapter.s_keyAdapter);
		panel.add(new JScrollPane(m_selectedList), gbCons);
		VWAccessibilityHelper.setLabelFor(m_selectedLabel, m_selectedList);
		return panel;
	}

	/**
	 * Add is enabled when available items are selected, remove when chosen items are; up and down
	 * when chosen items are selected that can move that way.
	 */
	protected void updateTheMainButtonsState()
	{
		m_addButton.setEnabled(m_availableList.getSelectedIndices().length > 0);
		int[] indices = m_selectedList.getSelectedIndices();
		m_removeButton.setEnabled(indices.length > 0);
		if (m_bShowUpDownButtons && m_moveUpButton != null && m_moveDownButton != null)
		{
			boolean bCanMove = indices.length > 0 && isOkToEnableUpDownButtons();
			m_moveUpButton.setEnabled(bCanMove && indices[0] > 0);
			m_moveDownButton.setEnabled(bCanMove && indices[indices.length - 1] < m_selectedList.getModel().getSize() - 1);
		}
	}

	protected void updateTheAllButtonsState()
	{
		updateTheMainButtonsState();
	}

	/** Called with the items about to move to the chosen list. */
	protected void onAddItemsAction(Object[] items)
	{
	}

	/** Whether a chosen item may be removed. */
	protected boolean okayToRemoveItem(Object item)
	{
		return true;
	}

	/** Called with the items removed from the chosen list; returns those to put back on the available list. */
	protected Object[] onRemoveItemsAction(Object[] items)
	{
		return items;
	}

	protected void onMoveSelectedItemsUp()
	{
	}

	protected void onMoveSelectedItemsDown()
	{
	}

	protected boolean isOkToEnableUpDownButtons()
	{
		return true;
	}

	private void addSelectedItems()
	{
		Object[] items = m_availableList.getSelectedValues();
		if (items.length == 0)
			return;
		onAddItemsAction(items);
		DefaultListModel available = (DefaultListModel) m_availableList.getModel();
		DefaultListModel selected = (DefaultListModel) m_selectedList.getModel();
		for (Object item : items)
		{
			available.removeElement(item);
			selected.addElement(item);
		}
		if (m_bSortSelected && selected instanceof VWSortedListModel)
			((VWSortedListModel) selected).sort();
		m_availableList.clearSelection();
		m_selectedList.clearSelection();
		for (Object item : items)
		{
			int nIndex = selected.indexOf(item);
			m_selectedList.addSelectionInterval(nIndex, nIndex);
		}
		updateTheAllButtonsState();
	}

	private void removeSelectedItems()
	{
		List<Object> removed = new ArrayList<Object>();
		for (Object item : m_selectedList.getSelectedValues())
			if (okayToRemoveItem(item))
				removed.add(item);
		if (removed.isEmpty())
			return;
		DefaultListModel selected = (DefaultListModel) m_selectedList.getModel();
		for (Object item : removed)
			selected.removeElement(item);
		m_selectedList.clearSelection();
		Object[] putBack = onRemoveItemsAction(removed.toArray());
		DefaultListModel available = (DefaultListModel) m_availableList.getModel();
		if (putBack != null)
			for (Object item : putBack)
				if (item != null)
					available.addElement(item);
		if (m_bSortRemoved && available instanceof VWSortedListModel)
			((VWSortedListModel) available).sort();
		updateTheAllButtonsState();
	}

	/**
	 * Moves the selected chosen items one place up (-1) or down (1) and keeps them selected.
	 */
	private void moveSelectedItems(int nStep)
	{
		int[] indices = m_selectedList.getSelectedIndices();
		if (indices.length == 0)
			return;
		DefaultListModel model = (DefaultListModel) m_selectedList.getModel();
		if ((nStep < 0 && indices[0] == 0) || (nStep > 0 && indices[indices.length - 1] == model.getSize() - 1))
			return;
		m_selectedList.removeListSelectionListener(this);
		for (int i = 0; i < indices.length; i++)
		{
			int nIndex = indices[nStep < 0 ? i : indices.length - 1 - i];
			Object item = model.remove(nIndex);
			model.add(nIndex + nStep, item);
		}
		m_selectedList.clearSelection();
		for (int nIndex : indices)
			m_selectedList.addSelectionInterval(nIndex + nStep, nIndex + nStep);
		m_selectedList.addListSelectionListener(this);
		if (nStep < 0)
			onMoveSelectedItemsUp();
		else
			onMoveSelectedItemsDown();
		updateTheMainButtonsState();
	}

	private void selectTypedItem()
	{
		String typed = m_typeAheadName.getText();
		if (typed.length() == 0)
			return;
		for (int i = 0; i < m_availableList.getModel().getSize(); i++)
		{
			if (String.valueOf(m_availableList.getModel().getElementAt(i)).regionMatches(true, 0, typed, 0, typed.length()))
			{
				m_availableList.setSelectedIndex(i);
				m_availableList.ensureIndexIsVisible(i);
				return;
			}
		}
	}

	private static VWSortedListModel newModel(Object[] items, List<String> excluded, boolean bSort)
	{
		VWSortedListModel model = new VWSortedListModel();
		if (items != null)
			for (Object item : items)
				if (excluded == null || !excluded.contains(String.valueOf(item)))
					model.addElement(item);
		if (bSort)
			model.sort();
		return model;
	}
}
