package filenet.vw.toolkit.utils;

import javax.swing.BorderFactory;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * The look of the toolkit's "loading" windows (such as the splash window without its image).
 */
public class VWLoadingWindow
{
	/**
	 * The frame of a loading window: a raised bevel with some room inside it.
	 */
	public static Border getWindowBorder()
	{
		return BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED),
			BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}
}
