/*
 * Checks the field-name cell editor built over a two-field workflow: its combo box offers the
 * build-expression entry first and then the field names sorted, and each pick stops editing. The
 * listener records getCellEditorValue on every stop, so stopped shows the sequence of committed
 * values.
 */
package filenet.vw.toolkit.design.property.tables;

import static org.junit.Assert.assertEquals;

import filenet.vw.toolkit.design.property.resources.VWResource;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

import org.junit.Test;

import testutil.Designer;

/** The cell editor of an assignment's field name, with the expression builder. */
public class VWFieldNameCellEditorTest
{
	@Test(timeout = 60000)
	public void sortedFieldNamesAndTheBuiltExpressionAreOffered() throws Exception
	{
		JFrame frame = new JFrame();
		VWFieldNameCellEditor editor = new VWFieldNameCellEditor(Designer.edit(frame, null, Designer.workflow("Claim", "Zeta", 2, "Amount", 1)), true);
		List<Object> stopped = new ArrayList<Object>();
		editor.addCellEditorListener(new CellEditorListener() {
			public void editingStopped(ChangeEvent e)
			{
				stopped.add(editor.getCellEditorValue());
			}

			public void editingCanceled(ChangeEvent e)
			{
			}
		});
		// The editor component is a combo box, opened with Amount as the value being edited.
		JComboBox combo = (JComboBox) editor.getTableCellEditorComponent(new JTable(1, 1), "Amount", true, 0, 0);
		List<Object> offered = new ArrayList<Object>();
		for (int i = 0; i < combo.getItemCount(); i++)
			offered.add(combo.getItemAt(i));
		// Zeta was declared before Amount but is listed after it, and F_Trackers is offered among
		// the fields.
		assertEquals("[" + VWResource.s_buildExpression + ", Amount, F_Trackers, Zeta]", offered.toString());
		// Picking a field stops editing at once and commits it.
		combo.setSelectedItem("Zeta");
		assertEquals("[Zeta]", stopped.toString());

		// The builder is cleared, its first list entry is inserted, and OK is pressed; the
		// expression it builds here is Amount.
		Designer.onShown(builder -> {
			Designer.click(builder, VWResource.s_clear);
			Designer.find(builder, JList.class, null).setSelectedIndex(0);
			Designer.click(builder, VWResource.s_insert);
			Designer.click(builder, VWResource.s_ok);
		});
		// Index 0 is the build-expression entry, and the expression built in the dialog becomes
		// the committed value.
		combo.setSelectedIndex(0);
		assertEquals("[Zeta, Amount]", stopped.toString());
		frame.dispose();
	}
}
