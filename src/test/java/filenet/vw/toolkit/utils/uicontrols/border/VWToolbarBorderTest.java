/*
 * Clicks the flag-built buttons of VWToolbarBorder and VWDialogButtons and checks the events they
 * send, then checks what VWImageLoader and VWBackGroundPanel return when an image is missing.
 * Buttons are located by their resource text through the recursive button helper, so the tests
 * depend on the labels in VWResource rather than on component order. The toolbar test also shows
 * that client action events sent to the border enable and disable its buttons, and that a removed
 * listener gets no more events.
 */
package filenet.vw.toolkit.utils.uicontrols.border;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

import org.junit.Test;

import filenet.vw.toolkit.utils.dialog.VWBackGroundPanel;
import filenet.vw.toolkit.utils.dialog.VWDialogButtons;
import filenet.vw.toolkit.utils.images.VWImageLoader;
import filenet.vw.toolkit.utils.resources.VWResource;

/** The flag-driven buttons of the toolbar border and the dialog buttons, and missing images. */
public class VWToolbarBorderTest
{
	@Test
	public void toolbarButtonsReportTheirFlagAndFollowTheClient()
	{
		// The border is built from two flag bits; the 268435456 bit yields the delete button, and
		// no dots button is created.
		VWToolbarBorder border = new VWToolbarBorder("Attributes", 268435456 | 1073741824);
		List<String> events = new ArrayList<String>();
		// Each event is recorded as whether its source is the border itself, then its id.
		IVWToolbarBorderActionListener listener = e -> events.add((e.getSource() == border) + ":" + e.getID());
		border.addToolbarBorderActionNotifier(listener);
		assertNull(button(border, VWResource.s_dots));
		AbstractButton delete = button(border, VWResource.s_delete);
		delete.doClick();
		// One click gives one event whose source is the border and whose id is the button's flag
		// rather than a generic action id.
		assertEquals("[true:268435456]", events.toString());

		// A client event with id 2 naming the delete flag disables that button; the next one, with
		// id 1, enables it again.
		border.clientActionPerformed(new VWToolbarBorderClientActionEvent(border.getClientPanel(), 2, 268435456));
		assertFalse(delete.isEnabled());
		border.clientActionPerformed(new VWToolbarBorderClientActionEvent(border.getClientPanel(), 1, 268435456));
		assertTrue(delete.isEnabled());
		border.removeToolbarBorderActionNotifier(listener);
		// After the listener is removed a click adds nothing, so the count stays at one.
		delete.doClick();
		assertEquals(1, events.size());
	}

	@Test
	public void dialogButtonsReportTheirFlag()
	{
		// Flags 35 are 32 + 2 + 1; the calls below show help reports 32, cancel reports 2 and
		// setButtonEnabled(1, false) greys out OK.
		VWDialogButtons buttons = new VWDialogButtons(35);
		List<Integer> ids = new ArrayList<Integer>();
		buttons.addDialogButtonsActionListener(e -> ids.add(e.getID()));
		button(buttons, VWResource.s_help).doClick();
		button(buttons, VWResource.s_cancel).doClick();
		buttons.setButtonEnabled(1, false);
		assertFalse(button(buttons, VWResource.s_ok).isEnabled());
		// Ids arrive in click order.
		assertEquals("[32, 2]", ids.toString());
		// Flags 3 give two components.
		assertEquals(2, new VWDialogButtons(3).getComponentCount());
	}

	@Test
	public void missingImagesAreBlankOrAbsent()
	{
		// A missing type icon still yields an icon 16 pixels wide, so the caller gets a blank icon
		// rather than null.
		assertEquals(16, VWImageLoader.createImageIcon("type/missing16.gif").getIconWidth());
		// The NoMessage variant returns null for a missing image.
		assertNull(VWImageLoader.createImageIconNoMessage("splash_screen_xx.jpg"));
		// A toolbar button whose image is missing still carries its text.
		assertEquals("Up", VWImageLoader.createToolBarButton("border/missing.gif", "Up", false).getText());
		// without its image the about box's background has no size of its own
		assertNull(new VWBackGroundPanel(null, "missing.gif").getPreferredSize());
	}

	/**
	 * Searches depth-first for the first AbstractButton whose text equals the given text; it
	 * descends only into JPanels, so buttons inside other containers are not found, and it returns
	 * null when nothing matches.
	 */
	private static AbstractButton button(Container container, String text)
	{
		for (Component child : container.getComponents())
		{
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
				return (AbstractButton) child;
			if (child instanceof JPanel)
			{
				AbstractButton button = button((Container) child, text);
				if (button != null)
					return button;
			}
		}
		return null;
	}
}
