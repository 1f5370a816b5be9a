/*
 * Exercises VWCustomTabbedPane's tab list and selection, then the Workplace XT theme colours and
 * VWLabelListCellRenderer. The pane shows only the selected tab's panel, keeps the selected tab
 * when a tab is inserted before it, and moves selection with the arrow keys, wrapping from the
 * first tab to the last. The renderer is one reused label, so the test feeds it values in a row to
 * check that each call resets what the previous one set.
 */
package filenet.vw.toolkit.utils.uicontrols.tabbedPane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.UIDefaults;

import org.junit.Test;

import filenet.vw.toolkit.utils.table.VWLabelListCellRenderer;
import filenet.vw.toolkit.utils.uicontrols.theme.VWWorkplaceXTTheme;

public class VWCustomTabbedPaneTest
{
	@Test
	public void tabsSelectByClickIndexAndArrowKeys()
	{
		VWCustomTabbedPane pane = new VWCustomTabbedPane(VWCustomTabbedPane.TYPE_BORDERS);
		AtomicInteger changes = new AtomicInteger();
		// Change events are counted; only a lower bound is checked.
		pane.addChangeListener(e -> changes.incrementAndGet());
		JPanel one = new JPanel(), two = new JPanel(), three = new JPanel();
		pane.addTab("One", one);
		pane.addTab("Two", two);
		// A tab with an empty title is not added, so the count stays at two.
		pane.addTab("", new JPanel());
		assertEquals(2, pane.getTabCount());
		assertEquals(0, pane.getSelectedIndex());
		// The first tab added becomes selected and its panel visible.
		assertTrue(one.isVisible());

		// Inserting at index 1 pushes Two to index 2 while the selection stays on One.
		pane.insertTab("Three", null, three, null, 1);
		assertEquals("Three", pane.getTitleAt(1));
		assertEquals(2, pane.indexOfTab("Two"));
		assertEquals(0, pane.getSelectedIndex());

		// The left key from index 0 wraps to the last tab, index 2 (Two), which shows its panel
		// and hides One's.
		KeyEvent left = new KeyEvent(pane, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED);
		pane.keyPressed(left);
		assertEquals(2, pane.getSelectedIndex());
		assertTrue(two.isVisible());
		assertTrue(!one.isVisible());

		// Removing the selected tab Two leaves two tabs.
		pane.removeTabAt(2);
		assertEquals(-1, pane.indexOfTab("Two"));
		assertEquals(2, pane.getTabCount());
		assertTrue(changes.get() >= 2);

		// an inserted tab keeps the selected tab selected; with none selected, inserting and the arrow keys still work
		pane.setSelectedIndex(1);
		// Three is selected at index 1; inserting at 0 moves it to 2 and the selection follows it.
		pane.insertTab("Zero", null, new JPanel(), null, 0);
		assertEquals("Three", pane.getTitleAt(pane.getSelectedIndex()));
		pane.removeTabAt(pane.getSelectedIndex());
		// After the selected tab is removed, a tab is inserted with no selection, and the left key
		// then picks the last tab.
		pane.insertTab("Half", null, new JPanel(), null, 1);
		pane.keyPressed(left);
		assertEquals(pane.getTabCount() - 1, pane.getSelectedIndex());
	}

	@Test
	public void themeAndLabelRenderer()
	{
		VWWorkplaceXTTheme theme = new VWWorkplaceXTTheme();
		UIDefaults table = new UIDefaults();
		theme.addCustomEntriesToTable(table);
		// addCustomEntriesToTable sets the "control" colour to 0xEFEFEF.
		assertEquals(new java.awt.Color(0xEFEFEF), table.getColor("control"));
		assertEquals(VWWorkplaceXTTheme.getBorderBackgroundColor(), VWTabButton.BGCOLOR_LTGRAY);

		VWLabelListCellRenderer renderer = new VWLabelListCellRenderer();
		JList<Object> list = new JList<>();
		JLabel label = new JLabel("Label");
		label.setToolTipText("tip");
		// A JLabel value lends its text and tooltip to the renderer.
		renderer.getListCellRendererComponent(list, label, 0, false, false);
		assertEquals("Label", renderer.getText());
		assertEquals("tip", renderer.getToolTipText());
		renderer.getListCellRendererComponent(list, new JLabel("Centred", JLabel.CENTER), 0, false, false);
		// After a centred label, a plain string must render LEADING again.
		renderer.getListCellRendererComponent(list, "Plain", 1, false, false);
		assertEquals(JLabel.LEADING, renderer.getHorizontalAlignment());
		// Thirty words, 149 characters, give a tooltip wrapped as HTML with line breaks.
		String longText = "word ".repeat(30).trim();
		renderer.getListCellRendererComponent(list, longText, 0, false, false);
		assertTrue(renderer.getToolTipText().startsWith("<html>") && renderer.getToolTipText().contains("<br>"));
		// A null value leaves the text null.
		renderer.getListCellRendererComponent(list, null, 0, false, false);
		assertNull(renderer.getText());
	}
}
