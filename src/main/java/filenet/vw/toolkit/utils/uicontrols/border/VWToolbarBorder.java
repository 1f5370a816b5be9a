package filenet.vw.toolkit.utils.uicontrols.border;

import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.images.VWImageLoader;
import filenet.vw.toolkit.utils.resources.VWResource;
import filenet.vw.toolkit.utils.uicontrols.theme.VWWorkplaceXTTheme;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A framed panel with a title bar that holds tool buttons. The flags choose the buttons:
 * 32 select ("..."), 262144 check the name, 268435456 delete; other bits add none. A press tells
 * the listeners with the button's flag as the ID. The caller lays out its controls in the client
 * panel, which enables and disables the buttons through clientActionPerformed.
 */
public class VWToolbarBorder extends JPanel implements ActionListener
{
	private static final int[] BUTTON_FLAGS = { 32, 262144, 268435456 };
	private static final String[] BUTTON_IMAGES = { "border/select.gif", "border/checkname.gif", "border/delete.gif" };
	private static final String[] BUTTON_TEXTS = { VWResource.s_dots, VWResource.s_checkName, VWResource.s_delete };

	private JPanel m_titlePanel = new JPanel(new BorderLayout());
	private JPanel m_buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING, 1, 0));
	private JPanel m_clientPanel = new JPanel();
	private AbstractButton[] m_buttons = new AbstractButton[BUTTON_FLAGS.length];
	private Vector m_listeners = new Vector();

	public VWToolbarBorder(String title)
	{
		this(title, 0);
	}

	public VWToolbarBorder(String title, int nButtonFlags)
	{
		super(new BorderLayout());
		Color borderColor = VWWorkplaceXTTheme.getBorderBackgroundColor();
		setBorder(BorderFactory.createLineBorder(borderColor));

		JLabel titleLabel = new JLabel(title);
		titleLabel.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
		m_titlePanel.add(titleLabel, BorderLayout.LINE_START);
		m_buttonPanel.setOpaque(false);
		m_titlePanel.add(m_buttonPanel, BorderLayout.LINE_END);
		setToolbarBackground(borderColor);
		add(m_titlePanel, BorderLayout.PAGE_START);

		for (int i = 0; i < BUTTON_FLAGS.length; i++)
		{
			if ((nButtonFlags & BUTTON_FLAGS[i]) == 0)
				continue;
			m_buttons[i] = VWImageLoader.createToolBarButton(BUTTON_IMAGES[i], BUTTON_TEXTS[i], false);
			VWAccessibilityHelper.setAccessibility(m_buttons[i], this, BUTTON_TEXTS[i], title);
			m_buttons[i].addActionListener(this);
			m_buttonPanel.add(m_buttons[i]);
		}

		m_clientPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		add(m_clientPanel, BorderLayout.CENTER);
	}

	/**
	 * The panel below the title bar that holds the caller's controls.
	 */
	public JPanel getClientPanel()
	{
		return m_clientPanel;
	}

	public void setToolbarBackground(Color color)
	{
		m_titlePanel.setBackground(color);
	}

	public void addToolbarBorderActionNotifier(IVWToolbarBorderActionListener listener)
	{
		if (listener != null && !m_listeners.contains(listener))
			m_listeners.addElement(listener);
	}

	public void removeToolbarBorderActionNotifier(IVWToolbarBorderActionListener listener)
	{
		m_listeners.removeElement(listener);
	}

	/**
	 * Enables (action 1) or disables (action 2) the buttons of the event's flags.
	 */
	public void clientActionPerformed(VWToolbarBorderClientActionEvent event)
	{
		for (int i = 0; i < BUTTON_FLAGS.length; i++)
		{
			if (m_buttons[i] != null && (event.getButtonFlags() & BUTTON_FLAGS[i]) != 0)
			{
				if (event.getAction() == 1)
					m_buttons[i].setEnabled(true);
				else if (event.getAction() == 2)
					m_buttons[i].setEnabled(false);
			}
		}
	}

	public void actionPerformed(ActionEvent event)
	{
		for (int i = 0; i < BUTTON_FLAGS.length; i++)
		{
			if (event.getSource() == m_buttons[i])
			{
				VWToolbarBorderActionEvent borderEvent = new VWToolbarBorderActionEvent(this, BUTTON_FLAGS[i]);
				Object[] listeners = m_listeners.toArray();
				for (int n = 0; n < listeners.length; n++)
					((IVWToolbarBorderActionListener) listeners[n]).toolbarBorderActionPerformed(borderEvent);
			}
		}
	}
}
