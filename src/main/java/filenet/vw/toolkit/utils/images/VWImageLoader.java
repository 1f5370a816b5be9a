package filenet.vw.toolkit.utils.images;

import filenet.vw.base.logging.Logger;

import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToggleButton;

/**
 * Loads the toolkit's images from the class path, relative to this package (such as
 * "type/route16.gif"). An image that is not there is replaced by a blank placeholder.
 */
public class VWImageLoader
{
	private static final Logger logger = Logger.getLogger("filenet.vw.toolkit.utils.images");

	private static final int PLACEHOLDER_SIZE = 16;

	/**
	 * The named image, or a blank (transparent) 16 x 16 icon when there is no such image.
	 */
	public static ImageIcon createImageIcon(String imageName)
	{
		ImageIcon icon = createImageIconNoMessage(imageName);
		if (icon != null)
			return icon;
		logger.warning("VWImageLoader", "createImageIcon", "Could not find image " + imageName + "; using a blank placeholder.");
		icon = new ImageIcon(new BufferedImage(PLACEHOLDER_SIZE, PLACEHOLDER_SIZE, BufferedImage.TYPE_INT_ARGB));
		icon.setDescription(imageName);
		return icon;
	}

	/**
	 * The named image, or null (and no message) when there is no such image.
	 */
	public static ImageIcon createImageIconNoMessage(String imageName)
	{
		URL url = (imageName == null) ? null : VWImageLoader.class.getResource(imageName);
		return (url == null) ? null : new ImageIcon(url, imageName);
	}

	/**
	 * A small tool bar button (a toggle button when bToggle) showing the named image, with the
	 * text as its tool tip; the text is shown on the button when the image is missing.
	 */
	public static AbstractButton createToolBarButton(String imageName, String text, boolean bToggle)
	{
		AbstractButton button = bToggle ? new JToggleButton() : new JButton();
		ImageIcon icon = createImageIconNoMessage(imageName);
		if (icon != null)
			button.setIcon(icon);
		else
			button.setText(text);
		button.setToolTipText(text);
		button.getAccessibleContext().setAccessibleName(text);
		button.setMargin(new Insets(1, 1, 1, 1));
		button.setFocusPainted(false);
		return button;
	}
}
