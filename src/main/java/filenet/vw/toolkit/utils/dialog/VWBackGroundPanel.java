package filenet.vw.toolkit.utils.dialog;

import filenet.vw.toolkit.utils.images.VWImageLoader;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * A panel that paints an image (from the toolkit's images) behind its children. Its preferred
 * size is the image's; without the image it has none (null), and its owner picks a size.
 */
public class VWBackGroundPanel extends JPanel
{
	private ImageIcon m_image = null;

	public VWBackGroundPanel(LayoutManager layout, String imageName)
	{
		super(layout);
		m_image = VWImageLoader.createImageIconNoMessage(imageName);
	}

	@Override
	public Dimension getPreferredSize()
	{
		if (m_image != null)
			return new Dimension(m_image.getIconWidth(), m_image.getIconHeight());
		return isPreferredSizeSet() ? super.getPreferredSize() : null;
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if (m_image != null)
			g.drawImage(m_image.getImage(), 0, 0, getWidth(), getHeight(), this);
	}
}
