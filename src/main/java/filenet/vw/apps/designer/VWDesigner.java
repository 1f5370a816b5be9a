/*
 * Opens a Swing frame that edits a workflow collection over a session logged on from the
 * command-line arguments. The shared core data sends coordination events that choose what is
 * shown: 715 loads a workflow's panels, 700 and 707 clear them. Loading a workflow rebuilds its
 * property tab and a list of its main map's steps, each followed by its outgoing routes, shown in
 * a combo box. Picking an entry in the combo opens that step's or route's panel as a second tab.
 * Menu actions go through the core data's helpers, and each menu action is wrapped so that a
 * failure is logged and shown instead of being thrown.
 */
package filenet.vw.apps.designer;

import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWRouteDefinition;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.api.VWWorkflowCollectionDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.apps.designer.resources.VWResource;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.canvas.process.VWDesignerBasePropertyPanel;
import filenet.vw.toolkit.design.canvas.process.VWPropertyMenuItem;
import filenet.vw.toolkit.design.canvas.process.VWWorkflowCollectionProxy;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.event.IVWCoordinationEventListener;
import filenet.vw.toolkit.design.property.event.VWCoordinationEvent;
import filenet.vw.toolkit.design.property.routes.VWRoutePropertyPanel;
import filenet.vw.toolkit.design.property.steps.VWStepPropertyPanel;
import filenet.vw.toolkit.design.property.workflow.VWWorkflowPropertyPanel;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * The designer's shortest start: logged on to the workflow engine (through the router URL, user
 * and password given to main), a frame with the designer's menus (File: the collection's file;
 * Workflows: the process collection menu; Solution: a case solution of the repository) and the
 * property panels of the workflow being edited: its general properties, and those of the step
 * or route chosen on its main map (a step's parameters; a route's name, description, condition).
 */
public class VWDesigner extends JFrame implements IVWCoordinationEventListener
{
	private VWSessionInfo m_sessionInfo = null;
	private VWDesignerCoreData m_designerCoreData = null;
	private VWAuthPropertyData m_authPropertyData = null;
	/**
	 * Kept parallel to the combo's entries: the combo's index i names the item at index i here.
	 */
	private List<Object> m_mapItems = new ArrayList<Object>();
	private JComboBox m_mapItemCombo = new JComboBox();
	private JTabbedPane m_tabs = new JTabbedPane();
	private VWWorkflowPropertyPanel m_workflowPanel = null;
	/**
	 * At most one step or route panel is shown at a time; it is released before another is made.
	 */
	private VWDesignerBasePropertyPanel m_mapItemPanel = null;

	public static void main(String[] args) throws Exception
	{
		// A wrong argument count prints the usage and exits with status 1.
		if (args.length != 3)
		{
			System.err.println(VWResource.s_usage);
			System.exit(1);
		}
		// The session is made on the main thread, and the frame is then built on the Swing event
		// thread.
		VWSession session = new VWSession(args[1], args[2], args[0]);
		SwingUtilities.invokeLater(() -> {
			VWDesigner designer = new VWDesigner(session);
			// Closing the frame ends the program; the frame's own listener, added in the
			// constructor, logs off on the same event.
			designer.addWindowListener(new WindowAdapter()
			{
				public void windowClosed(WindowEvent e)
				{
					System.exit(0);
				}
			});
			designer.setVisible(true);
		});
	}

	/** The designer over the session, with a new, empty collection loaded. */
	public VWDesigner(VWSession session)
	{
		super(VWResource.s_designerTitle);
		m_sessionInfo = new VWSessionInfo(this, session);
		m_designerCoreData = createDesignerCoreData(m_sessionInfo);
		// The listener is registered before the initial 700 event is sent below, so that event
		// reaches handleCoordinationEvent.
		m_designerCoreData.getCoordinationEventNotifier().addCoordinationEventListener(this);

		JMenuBar menuBar = new JMenuBar();
		menuBar.add(createFileMenu());
		menuBar.add(m_designerCoreData.getProcessMenuHelper().getProcessCollectionMenu());
		menuBar.add(createSolutionMenu());
		setJMenuBar(menuBar);
		JPanel itemPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		itemPanel.add(new JLabel(VWResource.s_stepOrRoute));
		itemPanel.add(m_mapItemCombo);
		// The selected index indexes into m_mapItems; an index of -1 only removes the current item
		// panel.
		m_mapItemCombo.addActionListener(e -> showMapItem(m_mapItemCombo.getSelectedIndex()));
		getContentPane().add(itemPanel, BorderLayout.PAGE_START);
		getContentPane().add(m_tabs, BorderLayout.CENTER);
		// Disposing on close fires windowClosed, which logs off; Exit sends WINDOW_CLOSING so it
		// takes the same path.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosed(WindowEvent e)
			{
				m_sessionInfo.logoff();
			}
		});
		setSize(850, 600);

		VWWorkflowCollectionProxy proxy = new VWWorkflowCollectionProxy(new VWWorkflowCollectionDefinition(), null);
		// The true flag marks a new document, so the frame title gets the document's name
		// appended.
		m_designerCoreData.notifyDocumentStateChanged(new VWCoordinationEvent(this, 700, proxy), true);
	}

	public VWDesignerCoreData getDesignerCoreData()
	{
		return m_designerCoreData;
	}

	protected VWDesignerCoreData createDesignerCoreData(VWSessionInfo sessionInfo)
	{
		return new VWDesignerCoreData(this, sessionInfo);
	}

	/** Shows the workflow to edit (715); drops it when the collection is replaced (700) or it is removed (707). */
	public void handleCoordinationEvent(VWCoordinationEvent event)
	{
		switch (event.getID())
		{
			case 715:
				edit((VWAuthPropertyData) event.getEventParam());
				break;
			case 700:
				edit(null);
				break;
			case 707:
				// Only the workflow being shown is cleared, and it is compared by identity with
				// the one removed.
				if (m_authPropertyData != null && m_authPropertyData.getWorkflowDefinition() == event.getEventParam())
					edit(null);
				break;
		}
	}

	/**
	 * The old panels are released first, then the list and combo are emptied; a null argument
	 * stops there and leaves nothing shown. For a step A with two routes followed by a step B with
	 * none, the list becomes A, route 1, route 2, B.
	 */
	private void edit(VWAuthPropertyData authPropertyData)
	{
		releasePanels();
		m_authPropertyData = authPropertyData;
		m_mapItems.clear();
		m_mapItemCombo.removeAllItems();
		if (authPropertyData == null)
			return;
		m_workflowPanel = new VWWorkflowPropertyPanel(authPropertyData);
		m_tabs.addTab(m_workflowPanel.getDisplayName(), m_workflowPanel.getIcon(), m_workflowPanel, m_workflowPanel.getToolTip());
		try
		{
			VWWorkflowDefinition workflow = authPropertyData.getWorkflowDefinition();
			for (VWMapNode step : workflow.getMainMap().getSteps())
			{
				m_mapItems.add(step);
				VWRouteDefinition[] routes = step.getNextRoutes();
				for (int i = 0; routes != null && i < routes.length; i++)
					m_mapItems.add(routes[i]);
			}
		}
		catch (Exception ex)
		{
			// A failure while reading the map is only logged, so the combo lists whatever items
			// were gathered before it.
			VWDebug.logException(ex);
		}
		for (Object item : m_mapItems)
			m_mapItemCombo.addItem(VWPropertyMenuItem.getDisplayName(item));
	}

	/** Shows the panel of the step or route at that index of the list. */
	private void showMapItem(int nIndex)
	{
		if (m_mapItemPanel != null)
		{
			m_tabs.remove(m_mapItemPanel);
			m_mapItemPanel.releaseReferences();
			m_mapItemPanel = null;
		}
		// Any index out of range, including -1, leaves no item panel shown.
		if (nIndex < 0 || nIndex >= m_mapItems.size())
			return;
		Object item = m_mapItems.get(nIndex);
		// Only steps and routes get a panel; any other item leaves the tab empty.
		if (item instanceof VWStepDefinition)
			m_mapItemPanel = new VWStepPropertyPanel(m_authPropertyData);
		else if (item instanceof VWRouteDefinition)
			m_mapItemPanel = new VWRoutePropertyPanel(m_authPropertyData);
		else
			return;
		m_mapItemPanel.setDataObject(item);
		m_tabs.addTab(m_mapItemPanel.getDisplayName(), m_mapItemPanel.getIcon(), m_mapItemPanel, m_mapItemPanel.getToolTip());
		m_tabs.setSelectedComponent(m_mapItemPanel);
	}

	private void releasePanels()
	{
		// Passing -1 removes and releases the item panel without opening a new one.
		showMapItem(-1);
		if (m_workflowPanel != null)
		{
			m_tabs.remove(m_workflowPanel);
			m_workflowPanel.releaseReferences();
			m_workflowPanel = null;
		}
	}

	private JMenu createFileMenu()
	{
		JMenu menu = new JMenu(VWResource.s_file);
		VWDesignerCoreData core = m_designerCoreData;
		// New closes an open solution through its helper, and otherwise resets to an empty
		// collection.
		add(menu, VWResource.s_new, () -> {
			if (core.getSolutionHelper() != null)
				core.getSolutionHelper().performCloseAction(true);
			else
				core.resetDocumentHelpers();
		});
		add(menu, VWResource.s_openDots, () -> core.getDesignerDocumentHelper().open());
		add(menu, VWResource.s_save, () -> core.getDesignerDocumentHelper().save(false));
		add(menu, VWResource.s_saveAs, () -> core.getDesignerDocumentHelper().save(true));
		menu.addSeparator();
		add(menu, VWResource.s_exit, () -> dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING)));
		// Indexes count from New at 0, so Open, Save and Save As are enabled only while no
		// solution is open.
		enableWhenSolutionOpen(menu, false, 1, 2, 3);
		return menu;
	}

	private JMenu createSolutionMenu()
	{
		JMenu menu = new JMenu(VWResource.s_solution);
		VWDesignerCoreData core = m_designerCoreData;
		add(menu, VWResource.s_openSolution, () -> core.openSolution(null, null, null, null));
		add(menu, VWResource.s_selectCaseType, () -> core.getSolutionHelper().performSelectCaseTypeAction(true));
		add(menu, VWResource.s_save, () -> core.getSolutionHelper().performSaveAction());
		add(menu, VWResource.s_saveAndClose, () -> core.getSolutionHelper().performSaveAndCloseAction());
		add(menu, VWResource.s_close, () -> core.getSolutionHelper().performCloseAction(true));
		// Open Solution at index 0 is always enabled; Select Case Type, Save, Save and Close and
		// Close work only while a solution is open.
		enableWhenSolutionOpen(menu, true, 1, 2, 3, 4);
		return menu;
	}

	/** Enables the menu's items at those indexes when the menu opens, while a solution is open (or not). */
	private void enableWhenSolutionOpen(JMenu menu, boolean bOpen, int... items)
	{
		menu.addMenuListener(new MenuListener()
		{
			public void menuSelected(MenuEvent e)
			{
				// Whether a solution is open is checked each time the menu opens, not when the
				// menu is built.
				for (int i : items)
					menu.getItem(i).setEnabled((m_designerCoreData.getSolutionHelper() != null) == bOpen);
			}

			public void menuDeselected(MenuEvent e)
			{
			}

			public void menuCanceled(MenuEvent e)
			{
			}
		});
	}

	/**
	 * Unlike Runnable, this interface lets menu lambdas throw checked exceptions.
	 */
	private interface Action
	{
		void run() throws Exception;
	}

	private void add(JMenu menu, String text, Action action)
	{
		JMenuItem item = menu.add(text);
		// Any exception is logged and shown in a dialog, and the menu item stays usable afterward.
		item.addActionListener(e -> {
			try
			{
				action.run();
			}
			catch (Exception ex)
			{
				VWDebug.logException(ex);
				VWMessageDialog.showOptionDialog(this, ex.getLocalizedMessage(), 1);
			}
		});
	}
}
