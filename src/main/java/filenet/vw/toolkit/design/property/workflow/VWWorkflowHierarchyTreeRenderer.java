/*
 * Draws each cell of a workflow class hierarchy tree with colors, a border, an icon and text
 * chosen for that cell. Selected cells get a line border, with selection colors when focused and
 * menu colors when not. Workflow class nodes show a server icon or a local icon depending on where
 * the class came from. Any other DefaultMutableTreeNode shows the root icon. The three icons are
 * loaded once in the constructor and reused, because one renderer instance paints every cell.
 */
package filenet.vw.toolkit.design.property.workflow;

import filenet.vw.toolkit.utils.images.VWImageLoader;

import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * The workflow Hierarchy Tree Renderer
 */
class VWWorkflowHierarchyTreeRenderer extends DefaultTreeCellRenderer
{
	private ImageIcon m_rootIcon = null;
	private ImageIcon m_localWorkClassIcon = null;
	private ImageIcon m_serverWorkClassIcon = null;

	public VWWorkflowHierarchyTreeRenderer()
	{
		super();
		// Opaque, so the label fills its bounds with the background set in
		// getTreeCellRendererComponent.
		setOpaque(true);

		m_rootIcon = VWImageLoader.createImageIcon("type/iso_logon_16.gif");
		m_localWorkClassIcon = VWImageLoader.createImageIcon("type/workflowCollection16.gif");
		m_serverWorkClassIcon = VWImageLoader.createImageIcon("type/server_16.gif");
	}

	/** Returns the component used to render a Hierarchy Tree Node cell
	 *
	 * @param tree The tree.
	 * @param value The work class tree node.
	 * @param selected The tree cell selected flag.
	 * @param expanded The expanded flag.
	 * @param leaf The leaf node flag.
	 * @param row	The cell row.
	 * @param hasFocus The focus flag.
	 * 
	 * @return Component The tree node cell
	 */
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		// The superclass call sets the default text, icon and state first; the code below then
		// overrides the colors, border, icon and text.
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

		if (selected)
		{
			// cell is selected, so paint the background/text using normal selection mode colors
			if (hasFocus)
			{
				// this cell has the focus
				setBackground(new Color(backgroundSelectionColor.getRed(), backgroundSelectionColor.getGreen(), backgroundSelectionColor.getBlue()));
				setForeground(textSelectionColor);
			}
			else
			{
				// this cell does not have the focus (but is selected)
				setBackground(SystemColor.menu);
				setForeground(SystemColor.textText);
			}
			// paint the border around the cell
			setBorder(new LineBorder(SystemColor.windowBorder));
		}
		else
		{
			// cell is not selected, so paint the background/text using normal non-selection mode colors
			setBackground(backgroundNonSelectionColor);
			setForeground(textNonSelectionColor);
			// paint the border around the cell
			setBorder(new EmptyBorder(1, 1, 1, 1));
		}

		if (value != null)
		{
			// now draw the icon/text for the current tree node object
			if (value instanceof VWWorkflowClassTreeNode)
			{
				VWWorkflowClassTreeNode wcTreeNode = (VWWorkflowClassTreeNode)value;
				if (wcTreeNode.getWasRetrievedFromServer() == true)
				{
					// this class was retrieved from the workflow server.
					setIcon( m_serverWorkClassIcon );
				}
				else
				{
					// this class is local to the workflow definition.
					setIcon( m_localWorkClassIcon );
				}
				setText(wcTreeNode.getName());
			}
			else if (value instanceof DefaultMutableTreeNode)
			{
				DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)value;
				setIcon(m_rootIcon);
				setText(rootNode.toString());
			}
		}

		return this;
	}
}
