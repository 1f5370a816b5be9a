package filenet.vw.toolkit.utils.uicontrols.tabbedPane;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * The strip that holds the tab buttons; with bordered tabs it draws the line under them.
 */
class VWTabButtonPanel extends JPanel
{
	private final int m_nType;

	public VWTabButtonPanel(LayoutManager layout, int nType)
	{
		super(layout);
		m_nType = nType;
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if (m_nType == VWCustomTabbedPane.TYPE_BORDERS)
		{
			Color oldColor = g.getColor();
			g.setColor(VWTabButton.COLOR_SELECTED);
			g.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);
			g.setColor(oldColor);
		}
	}
}
