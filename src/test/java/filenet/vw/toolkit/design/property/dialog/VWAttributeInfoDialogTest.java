/*
 * Opens the attribute dialog on two attributes, edits its table model and cell editors from an
 * onShown handler, then reads the returned attributes once the dialog has closed.
 */
package filenet.vw.toolkit.design.property.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWFieldType;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.table.VWTable;

import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.Test;

import testutil.Designer;

/** A list of attributes added, renamed, retyped, edited and deleted in the dialog. */
public class VWAttributeInfoDialogTest
{
	@Test(timeout = 60000)
	public void attributesAreEditedAndReturned() throws Exception
	{
		JFrame frame = new JFrame();
		// The dialog takes a JDialog owner, which itself sits on a frame.
		JDialog owner = new JDialog(frame);
		VWAuthPropertyData auth = Designer.edit(frame, null, Designer.workflow("Claim"));
		VWAttributeInfo info = new VWAttributeInfo();
		info.setFieldValue("Tags", new String[] { "a" });
		info.setFieldValue("Limit", 5);
		VWAttributeInfoDialog dialog = new VWAttributeInfoDialog(owner, auth, info);

		// The arrays carry results out of the handler to the assertions below.
		int[] rows = new int[1];
		boolean[] refused = new boolean[1];
		Designer.onShown(shown -> {
			VWTable table = Designer.find(shown, VWTable.class, null);
			TableModel model = table.getModel();
			// Two attributes plus the empty last row used for adding one: 3 rows.
			rows[0] = model.getRowCount();
			// the last row adds an attribute once it is named
			model.setValueAt(VWFieldType.getLocalizedString(2), 2, VWAttributeInfoTableModel.COL_TYPE);
			model.setValueAt("Owner", 2, VWAttributeInfoTableModel.COL_NAME);
			model.setValueAt("bob", 2, VWAttributeInfoTableModel.COL_VALUE);
			// values are typed in the value cell's editor: an integer refuses text, an array takes ";"
			table.editCellAt(0, VWAttributeInfoTableModel.COL_VALUE);
			((JTextField) table.getEditorComponent()).setText("many");
			// stopCellEditing returns false when the text does not parse as the column's type; the
			// edit is then cancelled.
			refused[0] = !table.getCellEditor().stopCellEditing();
			table.getCellEditor().cancelCellEditing();
			table.editCellAt(1, VWAttributeInfoTableModel.COL_VALUE);
			((JTextField) table.getEditorComponent()).setText("x; y");
			table.getCellEditor().stopCellEditing();
			// Row 0 is renamed to Max first; renaming it next to Owner, which row 2 already uses,
			// raises a box that closeNext dismisses, so the name stays Max.
			model.setValueAt("Max", 0, VWAttributeInfoTableModel.COL_NAME);
			Designer.closeNext();
			model.setValueAt("Owner", 0, VWAttributeInfoTableModel.COL_NAME);
			// Changing the type to code 4 replaces the value, which is read back below as
			// Boolean.TRUE.
			model.setValueAt(VWFieldType.getLocalizedString(4), 0, VWAttributeInfoTableModel.COL_TYPE);
			// Row 2, the Owner attribute, is deleted before OK.
			table.setRowSelectionInterval(2, 2);
			Designer.click(shown, VWResource.s_delete);
			Designer.click(shown, VWResource.s_ok);
		});
		// shown from the event thread, so that a dialog closed at once never leaves the test waiting
		SwingUtilities.invokeAndWait(() -> dialog.setVisible(true));

		assertEquals(3, rows[0]);
		assertTrue(refused[0]);
		assertEquals(0, dialog.getExitStatus());
		VWAttributeInfo result = dialog.getAttributeInfo();
		String[] names = result.getAttributeNames();
		// The names are sorted because the order they come back in is not relied on.
		Arrays.sort(names);
		assertArrayEquals(new String[] { "Max", "Tags" }, names);
		assertEquals(Boolean.TRUE, result.getFieldValue("Max"));
		assertEquals(4, result.getFieldType("Max"));
		assertArrayEquals(new String[] { "x", "y" }, (String[]) result.getFieldValue("Tags"));
		dialog.dispose();

		// an empty list is no attributes at all
		assertNull(new VWAttributeInfoDialog(owner, auth, null).getAttributeInfo());
		owner.dispose();
		frame.dispose();
	}
}
