package filenet.vw.toolkit.utils.table;

import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * A class to display a list.
 */
public class VWLabelListCellRenderer extends DefaultListCellRenderer
{
	/**
	 * Overrides DefaultListCellRenderer.getListCellRendererComponent().
	 */
	@Override
	public Component getListCellRendererComponent(JList list, Object value, int rowIndex, boolean isSelected, boolean hasFocus)
	{
		// The super call sets the selection colors and the default text; everything after it
		// overrides the content, because this renderer instance is reused for every row.
		super.getListCellRendererComponent(list, value, rowIndex, isSelected, hasFocus);

		// Set the proper orientation based on the list.
		setComponentOrientation(list.getComponentOrientation());
		setHorizontalAlignment(JLabel.LEADING);

		// ----------------------
		// Nothing to display.
		// ----------------------
		if (value == null)
		{
			// These are reset explicitly so the icon and tooltip from a previously rendered row do
			// not carry over.
			setIcon(null);
			setText(null);
			setToolTipText(null);
		}
		// -----------------------------------------------------
		// Display the name of the value.
		// -----------------------------------------------------
		else if (value instanceof JLabel)
		{
			JLabel valueLabel = (JLabel) value;
			setIcon(valueLabel.getIcon());
			setText(valueLabel.getText());
			setToolTipText(VWStringUtils.formatToolTip(valueLabel.getToolTipText(),0));
			// Alignment is copied from the label. Other branches use the default leading
			// alignment set above.
			setHorizontalAlignment(valueLabel.getHorizontalAlignment());
		}
		else
		{
			String valueString = value.toString();
			// The icon is cleared because a previous row may have set one.
			setIcon(null);
			setText(valueString);
			setToolTipText(VWStringUtils.formatToolTip(valueString,0));
		}

		return this;
	}
}
