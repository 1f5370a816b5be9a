package filenet.vw.toolkit.utils.uicontrols.tabbedPane;

import filenet.vw.toolkit.utils.uicontrols.theme.VWWorkplaceXTTheme;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JToggleButton;

/**
 * Toggle button drawn as a tab; its border and fill are painted by hand in paint.
 */
class VWTabButton extends JToggleButton 
{
	public VWTabButton(String title, int nType)
	{
		super(title);
		
		m_nType = nType;

		setBorderPainted(false);
		// Swing's own border and fill are off so paint can draw tab edges without overlap.
		setContentAreaFilled(false);
		
		// Plain tabs get taller margins since no border sets them apart.
		if (nType == VWCustomTabbedPane.TYPE_PLAIN)
			setMargin(new Insets(10, 5, 10, 5));
		else
			setMargin(new Insets(1, 5, 1, 5));
		
		Font font = super.getFont();
		if (font != null)
		{
			FontMetrics fm = getFontMetrics(font);
			if (fm != null)
			{
				int nLength = fm.stringWidth(title);

				Insets insets = getInsets();
				// Horizontal insets are counted twice to pad the width beyond the text.
				nLength += (insets.left + insets.right) * 2;
				
				Dimension newSize = getPreferredSize();
				if (newSize.width < nLength)
					newSize.width = nLength;
				
				setPreferredSize(newSize);
			}
		}
	}

	public Font getFont()
	{
		Font aFont = super.getFont();
		// Selected or pressed tabs keep the original font style; all others are shown plain.
		if (aFont == null || (model.isArmed() && model.isPressed() || model.isSelected()))
			return aFont;
		
		return new Font(aFont.getName(), Font.PLAIN, aFont.getSize());
	}
	
	public void paint(Graphics g)
	{
		Color oldColor = g.getColor();
		Dimension size = this.getSize();

		// Use non-raised tab background color when tab is not selected.
		if (m_nType == VWCustomTabbedPane.TYPE_BORDERS &&
			(!model.isArmed() || !model.isPressed()) && !model.isSelected())
		{
			g.setColor(BGCOLOR_LTGRAY);
			// Filled before super.paint so the text is drawn over the background.
			g.fillRect(1, 1, size.width - 1, size.height - 1);
		}
		
		super.paint(g);
		
		// Paint the tab borders on top of the button contents.
        switch (m_nType)
        {
        	case VWCustomTabbedPane.TYPE_BORDERS:
        		
        		if (model.isArmed() && model.isPressed() || model.isSelected())
        		{
        			g.setColor(COLOR_SELECTED);
					// Selected tabs get left, top and right edges but no bottom, so they look
					// joined to the content below.
					g.drawLine(0, size.height, 0, 1);
					g.drawLine(1, 0, size.width - 2, 0);
					g.drawLine(size.width - 1, 1, size.width - 1, size.height);
				}
				else
				{
					// Non-selected tabs do not show the left border.
					g.setColor(COLOR_NORMAL);
					g.drawLine(0, 1, size.width - 2, 1);
					g.drawLine(size.width - 1, 2, size.width - 1, size.height);

					// Paint the bottom border using the color for selected tabs. This
					// makes the non-selected tabs appear "not connected" to the panel
					// that pops up when a tab is selected.
					g.setColor(COLOR_SELECTED);
					g.drawLine(0, size.height - 1, size.width, size.height - 1);
				}
        		break;
        		
        	case VWCustomTabbedPane.TYPE_PLAIN:
        		break;
        }
		
		// Graphics colour is restored for later painting on the shared context.
		g.setColor(oldColor);
	}
	
	protected static final Color COLOR_NORMAL = Color.GRAY;
	protected static final Color COLOR_SELECTED = Color.BLACK;

	// background color for tab buttons that are not selected
	protected static final Color BGCOLOR_LTGRAY = VWWorkplaceXTTheme.getBorderBackgroundColor();

	protected int m_nType = VWCustomTabbedPane.TYPE_BORDERS;	
}
