package filenet.vw.integrator.adaptors.pejava;

import filenet.vw.idm.toolkit.IVWIDMItem;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows the items of the repository (object stores, code modules) in a list or combo box by their
 * labels, and any other value (such as a prompt) as its text.
 */
class VWIDMObjectRenderer extends DefaultListCellRenderer
{
	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus)
	{
		return super.getListCellRendererComponent(list, value instanceof IVWIDMItem ? ((IVWIDMItem) value).getLabel() : value, index, isSelected, hasFocus);
	}
}
