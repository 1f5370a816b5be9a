/*
 * Checks how VWFieldsCellRenderer turns field values into the text, tooltip, icon and alignment of
 * a table cell label. Every test cell goes through one shared renderer via render, so an icon or
 * alignment left over from an earlier cell would show up in the next check. The static toString
 * helpers are also tested directly for unset dates, GUIDs, empty and long arrays, Vector values
 * and long XML. Expected numbers and dates are built from the default locale's formats, so the
 * checks hold under any locale.
 */
package filenet.vw.toolkit.utils.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWGuid;
import filenet.vw.api.VWParticipant;
import filenet.vw.api.VWXMLData;

import java.awt.image.BufferedImage;
import java.text.DateFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.Test;

/** Table cells of field values, by type. */
public class VWFieldsCellRendererTest
{
	/**
	 * One renderer instance serves every cell in a test, as in a Swing table, which is what lets
	 * the icon test see state carried from one call to the next.
	 */
	private final VWFieldsCellRenderer m_renderer = new VWFieldsCellRenderer();

	/**
	 * Renders the value into a fresh one-by-one table as an unselected, unfocused cell at row 0,
	 * column 0; the cast holds because this renderer returns a JLabel.
	 */
	private JLabel render(Object value)
	{
		return (JLabel) m_renderer.getTableCellRendererComponent(new JTable(1, 1), value, false, false, 0, 0);
	}

	@Test
	public void rendersParticipantsAttachmentsTimesAndArrays()
	{
		// The first participant has a display name and shows it; the second, "bob", has none and
		// shows its own name, so the joined text is "Alice Smith;bob".
		VWParticipant alice = new VWParticipant("alice");
		alice.setDisplayName("Alice Smith");
		// The array is wrapped in VWFieldDataForTable with the participant type, the array flag
		// set and the field name; the renderer formats the wrapped value.
		JLabel cell = render(new VWFieldDataForTable(VWFieldType.FIELD_TYPE_PARTICIPANT, true, new VWParticipant[] { alice, new VWParticipant("bob") }, "Reviewers"));
		assertEquals("Alice Smith;bob", cell.getText());
		// The tooltip repeats the joined names.
		assertEquals("Alice Smith;bob", cell.getToolTipText());

		VWAttachment attachment = new VWAttachment();
		attachment.setAttachmentName("claim.pdf");
		attachment.setAttachmentDescription("The signed claim");
		// An attachment shows its name as text and its description as tooltip.
		cell = render(attachment);
		assertEquals("claim.pdf", cell.getText());
		assertEquals("The signed claim", cell.getToolTipText());
		// Once a type of 5 and an id are set, the cell shows the id instead of the name.
		attachment.setType(5);
		attachment.setId("{0F1E}");
		assertEquals("{0F1E}", render(attachment).getText());

		Date date = new Date(1450000000000L);
		// A date is formatted with the default locale's date-time format, style 2 for both parts,
		// and followed by one space.
		assertEquals(DateFormat.getDateTimeInstance(2, 2).format(date) + " ", render(date).getText());
		// The decimal separator is read from the default locale so the expected number text
		// matches wherever the test runs.
		char point = DecimalFormatSymbols.getInstance().getDecimalSeparator();
		// Booleans render capitalised, as "True" and "False", joined by ";".
		assertEquals("True;False", render(new Boolean[] { true, false }).getText());
		// A null element leaves an empty slot between separators, giving ";;", and 1/3 shows six
		// decimals, 0.333333.
		assertEquals("3" + point + "0;;0" + point + "333333", render(new Double[] { 3.0, null, 1.0 / 3 }).getText());

		// A null value leaves both text and tooltip null rather than an empty string.
		cell = render(null);
		assertNull(cell.getText());
		assertNull(cell.getToolTipText());
	}

	/** A label cell's icon, or an image cell's centring, is not carried to the cells after it. */
	@Test
	public void anIconShowsOnlyInTheCellWhoseValueGivesIt()
	{
		// A JLabel given as the value supplies its own icon; the test checks that the very same
		// Icon object is put on the cell.
		JLabel label = new JLabel("Approved", new ImageIcon(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB)), JLabel.LEADING);
		Icon icon = render(new VWFieldDataForTable(VWFieldType.FIELD_TYPE_STRING, false, label, "Status")).getIcon();
		assertSame(label.getIcon(), icon);
		// A plain string rendered next must drop that icon.
		JLabel cell = render("Plain note");
		assertEquals("Plain note", cell.getText());
		assertNull(cell.getIcon());
		// An empty Vector value renders as "<Various Values>" and also has no icon.
		cell = render(new VWFieldDataForTable(VWFieldType.FIELD_TYPE_STRING, false, new Vector<String>(), "Notes"));
		assertEquals("<Various Values>", cell.getText());
		assertNull(cell.getIcon());
		// This ImageIcon value is rendered only for its effect on the shared renderer; the next
		// plain string must be back at LEADING alignment.
		render(new ImageIcon(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB)));
		assertEquals(JLabel.LEADING, render("Plain note").getHorizontalAlignment());
	}

	/** Unset dates, undefined GUIDs, long arrays and long XML. */
	@Test
	public void sentinelsAndLengthLimits()
	{
		// Each of these four instants counts as a system date and renders through toString as a
		// single space.
		for (long ms : new long[] { -2000000000000L, 0L, 2147483647000L, 253399651201000L })
		{
			assertTrue(VWFieldsCellRenderer.isSystemDateValue(new Date(ms)));
			assertEquals(" ", VWFieldsCellRenderer.toString((Object) new Date(ms)));
		}
		// One second after the epoch is an ordinary date.
		assertFalse(VWFieldsCellRenderer.isSystemDateValue(new Date(1000L)));
		// The "0000" GUID renders as empty text, so the joined result starts with the separator.
		assertEquals(";a1b2", VWFieldsCellRenderer.toString(new VWGuid[] { new VWGuid("0000"), new VWGuid("a1b2") }));
		// An empty array gives null, not an empty string.
		assertNull(VWFieldsCellRenderer.toString(new String[0]));
		assertEquals("<Various Values>", VWFieldsCellRenderer.toString(new java.util.Vector<String>()));

		// Forty copies of "word" join to 40 * 5 - 1 = 199 characters in full.
		String[] words = new String[40];
		Arrays.fill(words, "word");
		String text = VWFieldsCellRenderer.toString(words);
		// toString(words) cuts the list: the first 104 characters are exactly 21 words joined (21
		// * 5 - 1), then ";..." is added, 108 characters in all.
		assertTrue(text, text.endsWith(";..."));
		assertEquals(104 + ";...".length(), text.length());
		// With the second argument false the same array is joined in full, 199 characters.
		assertEquals(words.length * 5 - 1, VWFieldsCellRenderer.toString(words, false).length());

		char[] xml = new char[2000];
		Arrays.fill(xml, 'x');
		// The XML text is 3 + 2000 + 4 = 2007 characters; the cell keeps the first 1024 and
		// appends "...".
		String longXml = "<a>" + new String(xml) + "</a>";
		assertEquals(longXml.substring(0, 1024) + "...", VWFieldsCellRenderer.toString(new VWXMLData(longXml, null, null, false)));
	}
}
