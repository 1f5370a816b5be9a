package filenet.vw.toolkit.utils.uicontrols.border;

import filenet.vw.toolkit.utils.uicontrols.theme.VWWorkplaceXTTheme;

import javax.swing.BorderFactory;
import javax.swing.border.TitledBorder;

/**
 * A titled group border in the toolkit's border colour, with some room between the line and the
 * group's controls.
 */
public class VWTitledBorder extends TitledBorder
{
	public VWTitledBorder(String title)
	{
		super(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(VWWorkplaceXTTheme.getBorderBackgroundColor()),
			BorderFactory.createEmptyBorder(2, 4, 4, 4)), title);
	}
}
