package filenet.vw.toolkit.utils.uicontrols.tabbedPane;

import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Tab strip plus card panel kept in step by title: each tab's button text doubles as the card name
 * and the component's name, so titles are expected to be unique.
 */
public class VWCustomTabbedPane extends JPanel implements ActionListener, KeyListener
{
	/** 
	 * Constructs a new control using the specified border type.
	 * @param nType The type of border around the tab buttons.  It can be one of the following:
	 *   TYPE_BORDERS - use borders to set the tabs off
	 *   TYPE_PLAIN - use no borders 
	 */	
    public VWCustomTabbedPane(int nType)
	{
    	m_nType = nType;
    	// The list, not the button panel, is the source of index order for every index-based
    	// method.
    	m_buttonList = new Vector<VWTabButton>();
    	createControls();	
	}
    	
    /**
	 * Appends a new tab to the panel using the specified 
	 * title and component.
	 * @param title The text label for the tab.
	 * @param component The component to be used for the contents of the tab.
	 */
	public void addTab(String title, Component component)
	{
		// Null or empty titles are silently ignored because the title is the card key.
		if (title == null || title.length() == 0 || component == null)
			return;
		
		VWTabButton newTabButton = new VWTabButton(title, m_nType);
		m_buttonPanel.add(newTabButton);
		m_buttonList.addElement(newTabButton);
		m_buttonGrp.add(newTabButton);
		newTabButton.addActionListener(this);
		newTabButton.addKeyListener(this);
		
		component.setName(title);
		m_cardLayoutPanel.add(component, title);

		// Only the first tab is auto-selected; later tabs leave the current selection alone.
		if (m_buttonList.size() == 1)
			newTabButton.doClick(); // this will select the first tab and display it's panel
	}

	/**
	 * Inserts a component at tabIndex position with the given title.
	 * Nothing is inserted if the title is null or empty or the
	 * component is null.
	 * @param title The title to be rendered for this tab.
	 * @param icon Not used.
	 * @param component The component to be rendered for this tab.
	 * @param tip Not used.
	 * @param nIndex The position to insert this new tab.
	 * @throws class IndexOutOfBoundsException if the index is out of 
	 *   range (index < 0 or index >= tab count).
	 */
	public void insertTab(String title, Icon icon, Component component, String tip,	int nIndex) 
		throws IndexOutOfBoundsException
	{
		// An index equal to the tab count is rejected, so insertTab cannot append and cannot be
		// used on an empty pane; use addTab for that.
		if (nIndex < 0 || nIndex >= m_buttonList.size())
			throw new IndexOutOfBoundsException();
		
		if (title == null || title.length() == 0 || component == null)
			return;

		// Captured before the insert; the old selection shifts right when inserted at or before
		// it, so the index is moved with it to keep the same tab selected.
		int nSelectedIndex = getSelectedIndex();
		if (nSelectedIndex >= nIndex)
			nSelectedIndex++;
		
		VWTabButton newTabButton = new VWTabButton(title, m_nType);
		m_buttonList.insertElementAt(newTabButton, nIndex);
		m_buttonGrp.add(newTabButton);
		newTabButton.addActionListener(this);
		newTabButton.addKeyListener(this);
		
		component.setName(title);
		m_cardLayoutPanel.add(component, title);
		
		// rebuild the button panel in list order
		m_buttonPanel.removeAll();
		// Removing and re-adding every button is how the new button lands at nIndex visually.
		for (int nCount = 0; nCount < m_buttonList.size(); nCount++)
		{
			VWTabButton tabButton = (VWTabButton) m_buttonList.elementAt(nCount);
			m_buttonPanel.add(tabButton);
		}

		// Clicking the button refires the action, which reshows the card and fires a change event.
		if (nSelectedIndex >= 0)
			setSelectedIndex(nSelectedIndex);
	}
	
	/**
	 * Remove the tab at the specified index.
	 * @param nIndex The index of the tab to be removed.
	 * @throws class IndexOutOfBoundsException if the index is out of 
	 *   range (index < 0 or index >= tab count).
	 */
	public void removeTabAt(int nIndex) throws IndexOutOfBoundsException
	{
		// If the selected tab is removed, no button stays selected and getSelectedIndex returns
		// -1.
		if (nIndex < 0 || nIndex >= m_buttonList.size())
			throw new IndexOutOfBoundsException();
		
		VWTabButton tabButton = (VWTabButton) m_buttonList.elementAt(nIndex);
		tabButton.removeActionListener(this);
		tabButton.removeKeyListener(this);
		
		m_buttonPanel.remove(tabButton);
		m_buttonList.removeElement(tabButton);
		m_buttonGrp.remove(tabButton);

		// The card is found by component name, which addTab and insertTab set to the title; only
		// the first match is removed.
		String title = tabButton.getText();
    	Component[] components = m_cardLayoutPanel.getComponents();
    	for (int nPanelIndex = 0; nPanelIndex < components.length; nPanelIndex++) 
    	{
    		if (VWStringUtils.compare(components[nPanelIndex].getName(), title) == 0)
    		{
    			m_cardLayoutPanel.remove(components[nPanelIndex]);
    			break;
    		}
    	}		
	}

	/**
	 * Returns the currently selected index for this tabbedpane.
	 * Returns -1 if there is no currently selected tab.
	 * @return The index of the selected tab.
	 */
	public int getSelectedIndex() 
	{
		// Selection lives in the toggle buttons, so this is a linear scan.
		for (int nIndex = 0; nIndex < m_buttonList.size(); nIndex++)
		{
			VWTabButton newTabButton = (VWTabButton) m_buttonList.elementAt(nIndex);
			if (newTabButton.isSelected())
				return nIndex;
		}
		
		return -1;
	}

	/**
	 * Sets the selected index for this tabbedpane.
	 * The index must be a valid tabbedpane index.
	 * @param nIndex The index to be selected.
	 * @throws class IndexOutOfBoundsException if the index is out of 
	 *   range (index < 0 or index >= tab count).
	 */
	public void setSelectedIndex(int nIndex) throws IndexOutOfBoundsException
	{
		if (nIndex < 0 || nIndex >= m_buttonList.size())
			throw new IndexOutOfBoundsException();
		
		VWTabButton tabButton = (VWTabButton) m_buttonList.elementAt(nIndex);
		// Focus moves to the tab so the arrow keys keep working from it.
		tabButton.requestFocusInWindow();
		tabButton.doClick(); // set selected will not cause action listener to fire...doClick will
	}
	
	/**
	 * Returns the number of tabs for this tabbedpane.
	 * @return The number of tabs.
	 */
	public int getTabCount()
	{
		return m_buttonList.size();
	}
	
	/** 
	 * Returns the tab index corresponding to the specified title.
	 * Returns -1 if the title is not found.
	 * @param title The title of the tab whose index is needed.
	 * @return The index of the tab having the corresponding title.
	 */
	public int indexOfTab(String title)
	{
		for (int nIndex = 0; nIndex < m_buttonList.size(); nIndex++)
		{
			VWTabButton tabButton = (VWTabButton) m_buttonList.elementAt(nIndex);
			if (tabButton != null && VWStringUtils.compare(title, tabButton.getText()) == 0)
				return nIndex;
		}
		
		return -1;
	}
	
	/**
	 * Returns the tab title at index.
	 * @param nIndex Index of tab title to retrieve.  Must have a value
	 *   greater than or equal to 0 and less than the tab count.
	 * @return The title corresponding to the specified index.
	 * @throws class IndexOutOfBoundsException if the index is out of range.
	 */
	public String getTitleAt(int nIndex) throws IndexOutOfBoundsException
	{
		if (nIndex < 0 || nIndex >= m_buttonList.size())
			throw new IndexOutOfBoundsException();
		
		VWTabButton tabButton = (VWTabButton) m_buttonList.elementAt(nIndex);
		return tabButton.getText();
	}

	/**
	 * Adds a listener to receive ChangeEvents from this CustomTabbedPane.
	 * @param listener The ChangeListener.
	 */
	public void addChangeListener(ChangeListener listener)
	{
		if (m_changeListeners == null)
			m_changeListeners = new EventListenerList();

		// Removing first keeps a listener from being registered twice.
		removeChangeListener(listener); // remove any existing listener with the same reference
		m_changeListeners.add(ChangeListener.class, listener);
	}

	/**
	 * Removes a ChangeListener from this CustomTabbedPane.
	 * @param listener the ChangeListener to remove
	 */
	public void removeChangeListener(ChangeListener listener)
	{
		if (m_changeListeners != null)
			m_changeListeners.remove(ChangeListener.class, listener);
	}
	
	/**
	 * Detaches all listeners and children; after this every field is null and the pane must not be
	 * used.
	 */
	public void releaseReferences()
	{
		if (m_changeListeners != null)
		{
			Object[] listenerArray = m_changeListeners.getListenerList();
			if (listenerArray != null)
			{
				// The listener list stores class and listener pairs, so the walk steps by two from
				// the last pair.
				for (int nIndex = listenerArray.length - 2; nIndex >= 0; nIndex -= 2)
				{
					if (listenerArray[nIndex] == ChangeListener.class)
						removeChangeListener((ChangeListener) listenerArray[nIndex + 1]);
				}
			}
			
			m_changeListeners = null;
		}
		
		if (m_buttonList != null)
		{
			 for (int nIndex = 0; nIndex < m_buttonList.size(); nIndex++)
			 {
				VWTabButton tabButton = (VWTabButton) m_buttonList.elementAt(nIndex);
				tabButton.removeActionListener(this);
				tabButton.removeKeyListener(this);
			 }
			 
			 m_buttonList.removeAllElements();
			 m_buttonList = null;
		}

		if (m_buttonPanel != null)
		{
			m_buttonPanel.removeAll();
			m_buttonPanel = null;
		}

		m_buttonGrp = null;
		m_cardLayout = null;
		
		if (m_cardLayoutPanel != null)
		{
			m_cardLayoutPanel.removeAll();
			m_cardLayoutPanel = null;
		}
		
		removeAll();
	}
	
	// ActionListener methods
	
	public void actionPerformed(ActionEvent event) 
    {
    	Object source = event.getSource();
    	
    	if (source instanceof VWTabButton)
		{
			VWTabButton	button = (VWTabButton) source;
			String name = button.getText();
			// The button text is the card name under which the component was added.
			m_cardLayout.show(m_cardLayoutPanel, name);

			fireStateChanged(); // notify change listeners
		}
	}
    
    // KeyListener methods
    
    public void keyTyped(KeyEvent e) {}

	public void keyPressed(KeyEvent event) 
	{
		// Arrow keys with Shift held are ignored.
		if ((event.getModifiers() & InputEvent.SHIFT_MASK) != 0)
			return; // does not work if shift used as a modifier

		switch (event.getKeyCode())
		{
			case KeyEvent.VK_LEFT:
			// Handled alongside the left arrow key.
			case 226:
			{
				int nSelectedIndex = getSelectedIndex();
				// Wraps from the first tab to the last.
				if (nSelectedIndex <= 0)
					nSelectedIndex = getTabCount() - 1;
				else
					--nSelectedIndex;
				setSelectedIndex(nSelectedIndex);
				
				break;
			}			
			case KeyEvent.VK_RIGHT:
			// Handled alongside the right arrow key.
			case 227:
			{
				int nSelectedIndex = getSelectedIndex();
				// Wraps from the last tab to the first.
				if (nSelectedIndex == getTabCount() - 1)
					nSelectedIndex = 0;
				else
					++nSelectedIndex;
				setSelectedIndex(nSelectedIndex);

				break;
			}
			default:
				break;
		}    	
	}
	
	public void keyReleased(KeyEvent e) {}
	        
    // ========================================
    // Protected and private methods
    // ========================================
   
    protected void createControls()
    {
      	setLayout(new BorderLayout());

    	// tab button layout
    	
    	m_buttonPanel = new VWTabButtonPanel(new FlowLayout(FlowLayout.LEADING, 0, 0), m_nType);
    	// Tabs sit at the start of the page axis, above the content in left-to-right vertical
    	// layouts.
    	add(m_buttonPanel, BorderLayout.PAGE_START);

    	m_buttonGrp = new ButtonGroup();

		// tab panel layout
    	
		m_cardLayout = new CardLayout();
		// The card panel shows one tab component at a time, keyed by title.
		m_cardLayoutPanel = new JPanel(m_cardLayout);
    	add(m_cardLayoutPanel, BorderLayout.CENTER);
    }

	protected void fireStateChanged()
	{
		try
		{
			if (m_changeListeners != null && m_changeListeners.getListenerCount() > 0)
			{
				Object[] listenerArray = m_changeListeners.getListenerList();
				ChangeEvent event = new ChangeEvent(this);
				// Listeners are notified last-added first; one failing listener stops the rest
				// because the catch is outside the loop.
				for (int nIndex = listenerArray.length - 2; nIndex >= 0; nIndex -= 2)
				{
					if (listenerArray[nIndex] == ChangeListener.class)
						((ChangeListener) listenerArray[nIndex + 1]).stateChanged(event);
				}				
			}
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}
	}
	
	// ========================================
    // Public Constants
    // ========================================
	
    public static final int TYPE_BORDERS = 0;
    public static final int TYPE_PLAIN = 1;
    
    // ========================================
    // Protected and Private Member Variables
    // ========================================
    
	protected EventListenerList m_changeListeners = null;
    
    protected int m_nType = TYPE_BORDERS;
    
    // tab button layout
    
    protected Vector<VWTabButton> m_buttonList = null;
    protected VWTabButtonPanel m_buttonPanel = null;
	protected ButtonGroup m_buttonGrp = null;

	// tab panel layout

	protected CardLayout m_cardLayout = null;
	protected JPanel m_cardLayoutPanel = null;
}
