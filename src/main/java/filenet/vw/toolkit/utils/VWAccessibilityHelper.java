package filenet.vw.toolkit.utils;

import java.awt.Component;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.JLabel;

/**
 * Gives components the names, descriptions and relations that screen readers announce.
 */
public class VWAccessibilityHelper
{
	/**
	 * Sets the accessible name and description of a component and, when the parent is
	 * accessible, its accessible parent.
	 */
	public static void setAccessibility(Component component, Component parent, String name, String description)
	{
		AccessibleContext context = (component == null) ? null : component.getAccessibleContext();
		if (context == null)
			return;
		if (name != null)
			context.setAccessibleName(name);
		if (description != null)
			context.setAccessibleDescription(description);
		if (parent instanceof Accessible)
			context.setAccessibleParent((Accessible) parent);
	}

	/**
	 * Makes the label announce the component it names (and give it focus on its mnemonic).
	 */
	public static void setLabelFor(JLabel label, Component component)
	{
		if (label != null)
			label.setLabelFor(component);
	}
}
