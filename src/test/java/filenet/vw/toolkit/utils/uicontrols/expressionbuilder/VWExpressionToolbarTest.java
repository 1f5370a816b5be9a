/*
 * Clicks buttons of the full VWExpressionToolbar and feeds its operator menu items straight to
 * actionPerformed, recording each event's id and data. Insert events (id 4) carry the expression
 * text to add, while the clear button sends id 3 with null data. The recorded order follows the
 * toolbar's component order, then the menu order.
 */
package filenet.vw.toolkit.utils.uicontrols.expressionbuilder;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenuItem;

import org.junit.Test;

import filenet.vw.toolkit.utils.resources.VWResource;

public class VWExpressionToolbarTest
{
	@Test
	public void buttonsAndOperatorMenuSendExpressionText()
	{
		// The loop below casts each child of the FULL toolbar to JButton, so it relies on the
		// toolbar holding nothing but buttons.
		VWExpressionToolbar toolbar = new VWExpressionToolbar(VWExpressionToolbar.FULL);
		List<String> sent = new ArrayList<String>();
		toolbar.addExpressionToolbarActionListener(e -> sent.add(e.getID() + ":" + e.getData()));

		for (Component c : toolbar.getComponents())
		{
			String text = ((JButton) c).getText();
			// Only And, Clear and ")" are clicked, in component order; the expected list shows And
			// and ")" come before Clear.
			if (text.equals(VWResource.s_and) || text.equals(VWResource.s_clear) || text.equals(")"))
				((JButton) c).doClick();
		}
		// Each item is sent with a JMenuItem as source and its label as the command; "*" is not an
		// operator resource and passes through unchanged.
		String[] menu = { VWResource.s_isGreaterThanOrEqualOp, VWResource.s_notEqualOp, VWResource.s_notOp, "*" };
		for (String label : menu)
			toolbar.actionPerformed(new ActionEvent(new JMenuItem(label), ActionEvent.ACTION_PERFORMED, label));

		// The And and Not operators are padded with spaces, while ">=", "<>", ")" and "*" are sent
		// as given.
		assertEquals("[4: and , 4:), 3:null, 4:>=, 4:<>, 4: not , 4:*]", sent.toString());
	}
}
