package filenet.vw.toolkit.utils;

import java.awt.Component;

import javax.swing.JPopupMenu;

/**
 * A popup menu that opens in the reading direction (left-to-right or right-to-left) of the
 * component it is shown on.
 */
public class VWPopupMenu extends JPopupMenu
{
	@Override
	public void show(Component invoker, int x, int y)
	{
		if (invoker != null)
			applyComponentOrientation(invoker.getComponentOrientation());
		super.show(invoker, x, y);
	}
}
