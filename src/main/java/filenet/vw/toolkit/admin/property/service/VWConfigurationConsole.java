/*
 * Everything is built in the constructor from one session. The system configuration and the
 * service node's system administration are each fetched once and shared by the panes that edit
 * them, so one commit of each saves the edits of every tab. One component queue is edited at a
 * time, and switching to another first checks the shown one. OK after a save, Cancel and the
 * window's close button all end in close, which releases the panes before logging off.
 */
package filenet.vw.toolkit.admin.property.service;

import filenet.vw.api.VWSession;
import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.toolkit.admin.VWConfigRegionNode;
import filenet.vw.toolkit.admin.VWConfigVWServiceNode;
import filenet.vw.toolkit.admin.property.integrator.VWAdaptorInfo;
import filenet.vw.toolkit.admin.property.integrator.VWConfigurationPanel;
import filenet.vw.toolkit.admin.property.region.VWConfigLogOptionPane;
import filenet.vw.toolkit.admin.property.region.VWCreateXliffDialog;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.uicontrols.tabbedPane.VWCustomTabbedPane;
import filenet.vw.toolkit.utils.uicontrols.theme.VWWorkplaceXTTheme;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * The configuration console's shortest start: logs on to a region through the router URL and
 * shows one frame whose tabs hold the region's log options, the service's runtime options and
 * remote servers, and the adapter configuration of a component queue chosen from the region's,
 * with a button that creates an XLIFF file for the region. OK checks and updates each pane, then
 * saves the system administration and the system configuration; Cancel saves nothing. Closing
 * the console logs the session off.
 */
public class VWConfigurationConsole extends JFrame implements ActionListener
{
	final VWSession m_session;
	final VWSessionInfo m_sessionInfo;
	final VWConfigVWServiceNode m_serviceNode;
	final VWConfigRegionNode m_regionNode;
	final VWSystemConfiguration m_sysConfig;
	final VWConfigLogOptionPane m_logOptionPane;
	final VWConfigRuntimeOptionsPane m_runtimeOptionsPane;
	final VWRemoteServersPanel m_remoteServersPanel;
	final JComboBox<String> m_componentQueueComboBox;
	final JPanel m_componentHolder = new JPanel(new BorderLayout());
	String m_shownQueue = null;
	VWAdaptorInfo m_adaptorInfo = null;
	VWConfigurationPanel m_componentPanel = null;
	final JButton m_xliffButton = new JButton(VWResource.CreateXliffFile);
	final JButton m_okButton = new JButton(VWResource.OK);
	final JButton m_cancelButton = new JButton(VWResource.Cancel);

	public VWConfigurationConsole(VWSession session)
	{
		super(VWResource.ConsoleTitle);
		m_session = session;
		m_sessionInfo = new VWSessionInfo(this, session);
		m_serviceNode = new VWConfigVWServiceNode(session);
		m_regionNode = new VWConfigRegionNode(session);
		// Fetched before the panes below. The log pane and each shown queue's adaptor info are
		// given it, since the queue definition comes from it, and save commits it.
		m_sysConfig = session.fetchSystemConfiguration();

		m_logOptionPane = new VWConfigLogOptionPane(m_sysConfig);
		// Both panes get the same system administration through the service node, which fetches it
		// on first use, so save commits that one object.
		m_runtimeOptionsPane = new VWConfigRuntimeOptionsPane(this, m_serviceNode.getSysAdmin(), m_sessionInfo);
		m_remoteServersPanel = new VWRemoteServersPanel(null, m_serviceNode);
		m_componentQueueComboBox = new JComboBox<String>(componentQueueNames());
		JPanel componentPane = new JPanel(new BorderLayout(6, 6));
		componentPane.add(m_componentQueueComboBox, BorderLayout.PAGE_START);
		componentPane.add(m_componentHolder, BorderLayout.CENTER);
		if (m_componentQueueComboBox.getItemCount() > 0)
			showComponentQueue((String) m_componentQueueComboBox.getSelectedItem());
		else
			m_componentHolder.add(new JLabel(VWResource.NoComponentQueues), BorderLayout.PAGE_START);
		// Added after the first queue is shown, so building and filling the box triggers no
		// actionPerformed.
		m_componentQueueComboBox.addActionListener(this);

		VWCustomTabbedPane tabs = new VWCustomTabbedPane(VWCustomTabbedPane.TYPE_BORDERS);
		tabs.addTab(VWResource.LogOptions, m_logOptionPane);
		tabs.addTab(VWResource.RuntimeOptions, m_runtimeOptionsPane);
		tabs.addTab(VWResource.Servers, m_remoteServersPanel);
		tabs.addTab(VWResource.ComponentQueue, componentPane);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		for (JButton button : new JButton[] { m_xliffButton, m_okButton, m_cancelButton })
		{
			button.addActionListener(this);
			buttons.add(button);
		}
		getContentPane().add(tabs, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.PAGE_END);
		getRootPane().setDefaultButton(m_okButton);
		// The window system does not hide the frame itself. The listener below routes the close
		// button through close, so the panes are released and the session is logged off.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event)
			{
				close();
			}
		});
		pack();
	}

	/**
	 * Usage: VWConfigurationConsole routerURL user password
	 */
	public static void main(String[] args) throws Exception
	{
		if (args.length != 3)
		{
			System.err.println("Usage: VWConfigurationConsole <router URL with ?cp=connection point> <user> <password>");
			System.exit(2);
		}
		MetalLookAndFeel.setCurrentTheme(new VWWorkplaceXTTheme());
		UIManager.setLookAndFeel(new MetalLookAndFeel());
		// The session takes user, password and router URL in that order, unlike the command line.
		// It is made on the main thread, and the frame is then built on the event dispatch thread.
		VWSession session = new VWSession(args[1], args[2], args[0]);
		SwingUtilities.invokeLater(() -> new VWConfigurationConsole(session).setVisible(true));
	}

	public void actionPerformed(ActionEvent event)
	{
		Object source = event.getSource();
		if (source == m_componentQueueComboBox)
		{
			String name = (String) m_componentQueueComboBox.getSelectedItem();
			// Reselecting the shown queue does nothing. On refusal, setSelectedItem fires this
			// listener again, but with the shown name, so it stops at this test instead of
			// checking again.
			if (!name.equals(m_shownQueue))
			{
				if (checkComponentQueue())
					showComponentQueue(name);
				else
					m_componentQueueComboBox.setSelectedItem(m_shownQueue);
			}
		}
		else if (source == m_xliffButton)
		{
			VWCreateXliffDialog dialog = new VWCreateXliffDialog(this);
			dialog.initialize(m_regionNode);
			dialog.setVisible(true);
			dialog.dispose();
		}
		else if (source == m_okButton)
		{
			if (save())
				close();
		}
		else if (source == m_cancelButton)
			close();
	}

	/**
	 * Checks and updates each pane, then saves; shows the first error and returns false when one
	 * is refused.
	 */
	boolean save()
	{
		// A refused component queue stops the save before any pane is updated. Because of the
		// short-circuit, a refused runtime pane leaves the remote servers unupdated. If the
		// administration commits and the configuration commit then fails, the first commit is not
		// undone here.
		if (!checkComponentQueue())
			return false;
		m_logOptionPane.update();
		if (!m_runtimeOptionsPane.updateSysAdmin() || !m_remoteServersPanel.updateSysAdmin())
			return false;
		try
		{
			m_serviceNode.getSysAdmin().commit();
			m_sysConfig.commit();
			return true;
		}
		catch (Exception e)
		{
			VWMessageDialog.showOptionDialog(this, e.getLocalizedMessage(), VWResource.ErrorMessage, 1);
			return false;
		}
	}

	/** Releases the panes, closes the frame and logs the session off. */
	void close()
	{
		m_logOptionPane.releaseResources();
		m_runtimeOptionsPane.releaseResources();
		m_remoteServersPanel.releaseResources();
		// Null only when the region has no component queues, since the box is then empty and fires
		// nothing.
		if (m_componentPanel != null)
			m_componentPanel.releaseResources();
		dispose();
		m_sessionInfo.logoff();
	}

	/**
	 * The shown component queue's values go into its descriptor; a queue whose adapter was never
	 * configured and is untouched needs none.
	 */
	private boolean checkComponentQueue()
	{
		// m_adaptorInfo is set together with m_componentPanel, so it is not null here. For
		// example, a queue with no descriptor whose panel is unmodified passes with no check,
		// while a queue with a descriptor is always checked, modified or not.
		if (m_componentPanel == null || (m_adaptorInfo.getComponentDescriptorString() == null && !m_componentPanel.isModified()))
			return true;
		try
		{
			m_componentPanel.checkForErrors();
			return true;
		}
		catch (Exception e)
		{
			VWMessageDialog.showOptionDialog(this, e.getLocalizedMessage(), VWResource.ErrorMessage, 1);
			return false;
		}
	}

	private void showComponentQueue(String name)
	{
		// The old panel is released before the holder is cleared. Each switch reads a new
		// VWAdaptorInfo from the queue definition.
		if (m_componentPanel != null)
			m_componentPanel.releaseResources();
		m_componentHolder.removeAll();
		m_shownQueue = name;
		m_adaptorInfo = new VWAdaptorInfo(m_sysConfig.getQueueDefinition(name));
		m_componentPanel = new VWConfigurationPanel(null, m_adaptorInfo, m_sessionInfo, m_sysConfig);
		m_componentHolder.add(m_componentPanel, BorderLayout.CENTER);
		// The holder was already laid out, so it is revalidated and repainted to show the new
		// panel.
		m_componentHolder.revalidate();
		m_componentHolder.repaint();
	}

	/** The region's component queues. */
	private String[] componentQueueNames()
	{
		List<String> names = new ArrayList<String>();
		// Asks for process and system queues together, then keeps only connector queues, at one
		// getQueue call per name.
		for (String name : m_session.fetchQueueNames(VWSession.QUEUE_PROCESS | VWSession.QUEUE_SYSTEM))
			if (m_session.getQueue(name).isConnectorQueue())
				names.add(name);
		return names.toArray(new String[0]);
	}
}
