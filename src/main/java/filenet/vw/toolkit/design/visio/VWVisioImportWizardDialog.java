/*
 * Reads a drawing file into a new workflow collection when OK is pressed, and keeps it for the
 * caller along with the rename-or-replace choice. readDrawing picks the format by file extension:
 * a .vdx holds all pages in one XML document, while a .vsdx keeps each page in its own part of a
 * zip package, found through the pages relationship part. addWorkflow turns each page into a
 * workflow, reading the DOM through the cell, text, parse and children helpers. A failed read
 * keeps the dialog open and shows the exception's message.
 */
package filenet.vw.toolkit.design.visio;

import filenet.vw.api.VWException;
import filenet.vw.api.VWMapDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWWorkflowCollectionDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.apps.designer.VWDesignerCoreData;
import filenet.vw.base.VWDebug;
import filenet.vw.base.VWString;
import filenet.vw.base.XMLHelper;
import filenet.vw.toolkit.utils.dialog.VWDialogButtons;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;
import filenet.vw.toolkit.utils.event.IVWDialogButtonsActionListener;
import filenet.vw.toolkit.utils.event.VWDialogButtonsActionEvent;
import filenet.vw.toolkit.utils.resources.VWResource;

import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.GridLayout;
import java.awt.Point;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Imports the workflows of a drawing: each page becomes a workflow named by the page, each shape
 * with text a step at the shape's place, each connector glued at both ends a route (named by its
 * text), and the launch step routes to the steps that nothing leads to. It reads the XML drawing
 * formats (.vsdx, a package of XML parts, and .vdx); the binary format (.vsd) is refused, since
 * nothing here can read it. The user chooses the file and whether imported workflows whose names
 * are in use are renamed or replace those workflows.
 */
public class VWVisioImportWizardDialog extends VWModalDialog implements IVWDialogButtonsActionListener
{
	/**
	 * Prefix of the resource keys for this dialog's strings and for the messages of the exceptions
	 * it throws.
	 */
	private static final String K = "vw.toolkit.design.visio.VWVisioImportWizardDialog.";
	private static final String s_title = new VWString(K + "title", "Import a Drawing").toString();
	private static final String s_file = new VWString(K + "file", "Drawing (.vsdx, .vdx):").toString();
	private static final String s_rename = new VWString(K + "rename", "Rename imported workflows whose names are in use").toString();
	private static final String s_replace = new VWString(K + "replace", "Replace the workflows of the same names").toString();
	/**
	 * Drawing coordinates are in inches and a step's place is its pin times this, so a pin at 1.5
	 * inches becomes 144 pixels.
	 */
	private static final int PIXELS_PER_INCH = 96;

	private JTextField m_fileField = new JTextField(30);
	private JRadioButton m_renameButton = new JRadioButton(s_rename, true);
	/**
	 * Stays null until OK succeeds, so getNewWorkflows returns null after Cancel or a failed read.
	 */
	private VWWorkflowCollectionDefinition m_newWorkflows = null;

	public VWVisioImportWizardDialog(VWDesignerCoreData designerCoreData)
	{
		super(designerCoreData.getParentFrame());
		setTitle(s_title);
		JPanel panel = new JPanel(new GridLayout(0, 1, 4, 4));
		panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		panel.add(new JLabel(s_file));
		JPanel filePanel = new JPanel(new BorderLayout(4, 0));
		filePanel.add(m_fileField, BorderLayout.CENTER);
		JButton browseButton = new JButton(VWResource.s_browse);
		browseButton.addActionListener(e -> browse());
		filePanel.add(browseButton, BorderLayout.LINE_END);
		panel.add(filePanel);
		JRadioButton replaceButton = new JRadioButton(s_replace);
		ButtonGroup group = new ButtonGroup();
		group.add(m_renameButton);
		group.add(replaceButton);
		panel.add(m_renameButton);
		panel.add(replaceButton);
		getContentPane().add(panel, BorderLayout.CENTER);
		VWDialogButtons dialogButtons = new VWDialogButtons(3);
		dialogButtons.addDialogButtonsActionListener(this);
		getContentPane().add(dialogButtons, BorderLayout.PAGE_END);
		pack();
	}

	public boolean getShouldRenameNewWorkflows()
	{
		return m_renameButton.isSelected();
	}

	/** The workflows read from the drawing, once OK was pressed. */
	public VWWorkflowCollectionDefinition getNewWorkflows()
	{
		return m_newWorkflows;
	}

	public void dialogButtonsActionPerformed(VWDialogButtonsActionEvent event)
	{
		if (event.getID() == 1)
		{
			try
			{
				// A blank field gives a File with an empty name, which matches no extension and is
				// refused as not a drawing.
				m_newWorkflows = readDrawing(new File(m_fileField.getText().trim()));
				m_nExitStatus = 0;
			}
			catch (Exception ex)
			{
				VWDebug.logException(ex);
				// Returning here keeps the dialog shown so another file can be chosen;
				// m_newWorkflows keeps its earlier value.
				VWMessageDialog.showOptionDialog(this, ex.getLocalizedMessage(), s_title, 1);
				return;
			}
		}
		setVisible(false);
	}

	private void browse()
	{
		FileDialog fileDialog = new FileDialog(this, s_title, FileDialog.LOAD);
		// readDrawing checks the extension itself, whatever file is chosen here.
		fileDialog.setFile("*.vsdx;*.vdx");
		fileDialog.setVisible(true);
		if (fileDialog.getFile() != null)
			m_fileField.setText(new File(fileDialog.getDirectory(), fileDialog.getFile()).getPath());
		fileDialog.dispose();
	}

	/** The workflows of the drawing's pages. */
	static VWWorkflowCollectionDefinition readDrawing(File file) throws Exception
	{
		// Lowercasing makes the extension checks case-insensitive, so Flow.VDX is read as a .vdx
		// drawing.
		String name = file.getName().toLowerCase();
		VWWorkflowCollectionDefinition collection = new VWWorkflowCollectionDefinition();
		if (name.endsWith(".vsd"))
			throw new VWException(K + "binaryDrawing",
				"{0} is a binary drawing (.vsd), which cannot be read here. Save it as a .vsdx or .vdx drawing and import that.", file.getName());
		if (name.endsWith(".vdx"))
		{
			// In a .vdx the page contents sit inside the Page element, so the page serves as both
			// the name source and the contents.
			Element document = parse(new FileInputStream(file));
			for (Element pages : children(document, "Pages"))
				for (Element page : children(pages, "Page"))
					addWorkflow(collection, page, page);
		}
		else if (name.endsWith(".vsdx"))
		{
			try (ZipFile zip = new ZipFile(file))
			{
				// Maps each relationship Id to the file name of its page part, relative to
				// visio/pages/.
				Map<String, String> targets = new HashMap<String, String>();
				for (Element rel : children(parse(zip.getInputStream(zip.getEntry("visio/pages/_rels/pages.xml.rels"))), "Relationship"))
					targets.put(rel.getAttribute("Id"), rel.getAttribute("Target"));
				// The r:id on each Page's Rel child names its part, and that part's root element
				// holds the Shapes and Connects lists.
				for (Element page : children(parse(zip.getInputStream(zip.getEntry("visio/pages/pages.xml"))), "Page"))
					for (Element rel : children(page, "Rel"))
						addWorkflow(collection, page, parse(zip.getInputStream(zip.getEntry("visio/pages/" + targets.get(rel.getAttribute("r:id"))))));
			}
		}
		else
			throw new VWException(K + "notADrawing", "{0} is not a .vsdx or .vdx drawing.", file.getName());
		// A page whose shapes yield no step adds no workflow, so a drawing made only of connectors
		// or textless shapes ends here.
		if (collection.getWorkflows().length == 0)
			throw new VWException(K + "noPages", "The drawing {0} has no page with shapes to import.", file.getName());
		return collection;
	}

	/** Adds the workflow of a page (named by the page element, drawn in the contents element). */
	private static void addWorkflow(VWWorkflowCollectionDefinition collection, Element page, Element contents) throws VWException
	{
		// Only shapes directly under a top-level Shapes list are read; shapes nested inside group
		// shapes are not visited.
		Map<String, Element> shapes = new HashMap<String, Element>();
		for (Element shapeList : children(contents, "Shapes"))
			for (Element shape : children(shapeList, "Shape"))
				shapes.put(shape.getAttribute("ID"), shape);
		Map<String, String[]> connectors = new HashMap<String, String[]>();
		for (Element connects : children(contents, "Connects"))
			for (Element connect : children(connects, "Connect"))
			{
				// Each connector, keyed by its sheet id, gets two ends: index 1 for a FromCell
				// starting with End, index 0 for any other glued cell.
				String[] ends = connectors.computeIfAbsent(connect.getAttribute("FromSheet"), k -> new String[2]);
				ends[connect.getAttribute("FromCell").startsWith("End") ? 1 : 0] = connect.getAttribute("ToSheet");
			}
		// The drawing's y axis points up, so the highest pin is found in order to flip it: a shape
		// with PinY 2 under a top of 5 lands at (5-2)*96+100 = 388 pixels.
		double top = 0;
		for (Element shape : shapes.values())
			top = Math.max(top, cell(shape, "PinY"));
		VWWorkflowDefinition workflow = new VWWorkflowDefinition();
		workflow.setName(page.hasAttribute("Name") ? page.getAttribute("Name") : page.getAttribute("NameU"));
		VWMapDefinition map = workflow.getMainMap();
		Map<String, VWMapNode> steps = new HashMap<String, VWMapNode>();
		List<String> ids = new ArrayList<String>(shapes.keySet());
		// Sorting ids numerically puts "10" after "9" and gives steps and launch routes a fixed
		// order; a non-numeric id throws NumberFormatException, which reaches the OK handler.
		ids.sort((a, b) -> Integer.compare(Integer.parseInt(a), Integer.parseInt(b)));
		for (String id : ids)
		{
			String text = text(shapes.get(id));
			// Connector shapes and shapes without text never become steps.
			if (!connectors.containsKey(id) && text.length() > 0)
			{
				VWMapNode step = map.createStep(text);
				step.setLocation(new Point((int) (cell(shapes.get(id), "PinX") * PIXELS_PER_INCH), (int) ((top - cell(shapes.get(id), "PinY")) * PIXELS_PER_INCH) + 100));
				steps.put(id, step);
			}
		}
		// A page with no steps adds no workflow at all, not even an empty one.
		if (steps.isEmpty())
			return;
		List<VWMapNode> reached = new ArrayList<VWMapNode>();
		for (Map.Entry<String, String[]> connector : connectors.entrySet())
		{
			// A route is made only when both ends are glued to shapes that became steps; a
			// connector with an end loose or glued to another kind of shape is dropped.
			VWMapNode from = steps.get(connector.getValue()[0]), to = steps.get(connector.getValue()[1]);
			if (from != null && to != null)
			{
				String text = text(shapes.get(connector.getKey()));
				map.createRoute(from, to).setName(text.length() > 0 ? text : null);
				// reached collects route targets, so the launch step later routes only to steps
				// that no connector leads into.
				reached.add(to);
			}
		}
		// Walking the sorted ids creates the launch step's routes in id order.
		for (String id : ids)
			if (steps.containsKey(id) && !reached.contains(steps.get(id)))
				map.createRoute(map.getStartStep(), steps.get(id));
		collection.addWorkflow(workflow);
	}

	/** A shape's number: the cell's value (a .vsdx drawing) or the transform's element (.vdx); 0 when it has none. */
	private static double cell(Element shape, String name)
	{
		// A .vsdx stores numbers as Cell elements with N and V attributes, and the first match
		// wins.
		for (Element cell : children(shape, "Cell"))
			if (name.equals(cell.getAttribute("N")))
				return Double.parseDouble(cell.getAttribute("V"));
		// A .vdx stores them as elements named after the cell inside XForm, such as
		// <PinX>1.5</PinX>, and the first one found is returned.
		for (Element xform : children(shape, "XForm"))
			for (Element value : children(xform, name))
				return Double.parseDouble(value.getTextContent().trim());
		return 0;
	}

	/** The shape's text on one line, "" when it has none. */
	private static String text(Element shape)
	{
		// Only the first Text child counts; after trimming, runs of whitespace, line breaks
		// included, collapse to single spaces, so "Approve\n  order" becomes "Approve order".
		for (Element text : children(shape, "Text"))
			return text.getTextContent().trim().replaceAll("\\s+", " ");
		return "";
	}

	private static Element parse(InputStream in) throws Exception
	{
		// The try-with-resources closes every stream once it is parsed, both the .vdx file stream
		// and each zip entry stream.
		try (InputStream stream = in)
		{
			// no external entity or DTD of the drawing is fetched
			return XMLHelper.parseDocumentViaDOM(new InputSource(stream), null, null, false).getDocumentElement();
		}
	}

	private static List<Element> children(Element parent, String name)
	{
		List<Element> children = new ArrayList<Element>();
		// Only direct children are returned, in document order; the name is compared with the full
		// node name, so a prefixed name must include its prefix.
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling())
			if (child instanceof Element && name.equals(child.getNodeName()))
				children.add((Element) child);
		return children;
	}
}
