package filenet.vw.toolkit.design.property.tables;

import filenet.vw.api.VWParameterDefinition;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.design.property.steps.VWParameterItem;
import filenet.vw.toolkit.utils.images.VWImageLoader;
import filenet.vw.toolkit.utils.table.VWLabelListCellRenderer;

import java.awt.Component;

import javax.swing.JList;

/**
 * Shows a parameter list entry by its name; a parameter of the step also shows its mode (read,
 * write, read and write) as an icon and in its tool tip.
 */
public class VWParametersListCellRenderer extends VWLabelListCellRenderer
{
	private static final String[] MODE_IMAGES = { null, "type/paramRead16.gif", "type/paramWrite16.gif", "type/paramReadWrite16.gif" };
	private static final String[] MODE_NAMES = { null, VWResource.s_readStr, VWResource.s_writeStr, VWResource.s_readAndWrite };

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int nIndex, boolean bSelected, boolean bHasFocus)
	{
		super.getListCellRendererComponent(list, value, nIndex, bSelected, bHasFocus);
		VWParameterDefinition parameter = (value instanceof VWParameterItem) ? ((VWParameterItem) value).getParameterDefinition() : null;
		int nMode = (parameter == null) ? 0 : parameter.getMode();
		if (nMode > 0 && nMode < MODE_IMAGES.length)
		{
			setIcon(VWImageLoader.createImageIcon(MODE_IMAGES[nMode]));
			setToolTipText(MODE_NAMES[nMode]);
		}
		else
		{
			setIcon(null);
			setToolTipText(null);
		}
		return this;
	}
}
