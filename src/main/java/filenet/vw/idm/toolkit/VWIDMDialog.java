/*
 * Builds a modal Swing tree of every root it is given and reads all of their subfolders before the
 * dialog shows, then waits for the user to approve or cancel. The constructor and setters only
 * store values. showDialog reads them to build the window, approve uses the tree selection and, in
 * an add dialog, the name field to decide whether the dialog closes, and getSelectedItem returns
 * what approve stored. A null or non-null m_contents switches between browse and add behaviour
 * throughout, and m_chooseFolder keeps documents out of the tree.
 */
package filenet.vw.idm.toolkit;

import filenet.vw.base.VWDebug;
import filenet.vw.base.VWString;
import filenet.vw.idm.trident.VWIDMTridentDocument;
import filenet.vw.idm.trident.VWIDMTridentFolder;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;
import filenet.vw.toolkit.utils.resources.VWResource;

import com.filenet.api.collection.ContentElementList;
import com.filenet.api.core.ContentTransfer;
import com.filenet.api.core.Document;
import com.filenet.api.core.Factory;
import com.filenet.api.core.Folder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.io.ByteArrayInputStream;
import java.util.Enumeration;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A dialog over the object stores of the repository, shown as a tree of their folders and
 * documents. A browse dialog chooses a document (of the class and extensions asked for), or in
 * the folder style a folder (only folders are shown); an add
 * dialog saves its content as a document of the class, named in the dialog, in the folder chosen
 * (as a new version of the document of that name when the folder has one).
 */
class VWIDMDialog implements IVWIDMDialog
{
	private final List<IVWIDMItem> m_roots;
	private final IVWIDMItem m_contextItem;
	private final String m_documentClass;
	private final String m_extensions;
	/**
	 * Null marks a browse dialog; otherwise these bytes become the content of the document that
	 * approve adds.
	 */
	private final byte[] m_contents;
	private final boolean m_chooseFolder;
	private String m_title = null;
	private String m_buttonLabel = null;
	private String m_mnemonic = null;
	private String m_tooltip = null;
	private String m_filename = null;
	/**
	 * Set only by approve on success; showDialog does not clear it, while it does reset m_nStatus.
	 */
	private IVWIDMItem m_selectedItem = null;
	/**
	 * 0 after an approval and 1 otherwise; showDialog sets it back to 1 on each showing.
	 */
	private int m_nStatus = 1;

	/**
	 * Built again on each showDialog call; approve, selected and the listeners work on the
	 * instances of the current showing.
	 */
	private VWModalDialog m_dialog = null;
	private JTree m_tree = null;
	private JTextField m_nameField = null;

	/**
	 * @param contents the content to add, or null for a browse dialog
	 * @param chooseFolder whether the browse dialog chooses a folder
	 */
	VWIDMDialog(List<IVWIDMItem> roots, IVWIDMItem contextItem, String buttonLabel, String extensions, String documentClass, byte[] contents,
		boolean chooseFolder)
	{
		m_chooseFolder = chooseFolder;
		m_roots = roots;
		m_contextItem = contextItem;
		m_buttonLabel = buttonLabel;
		m_extensions = extensions;
		m_documentClass = documentClass;
		m_contents = contents;
	}

	public void setTitle(String title)
	{
		m_title = title;
	}

	public void setButtonMnemonic(String mnemonic)
	{
		m_mnemonic = mnemonic;
	}

	public void setButtonTooltip(String tooltip)
	{
		m_tooltip = tooltip;
	}

	public void setFilename(String filename)
	{
		m_filename = filename;
	}

	public IVWIDMItem getSelectedItem()
	{
		return m_selectedItem;
	}

	public int showDialog(Component parent)
	{
		// Reset so that a cancel, closing the window or an approve that returns early reports 1.
		m_nStatus = 1;
		// A Dialog parent owns the new dialog directly; any other parent is cast to Container to
		// look up its frame, so parent must be a Container.
		m_dialog = (parent instanceof Dialog ? new VWModalDialog((Dialog) parent) : new VWModalDialog(VWModalDialog.getParentFrameUsingContainer((Container) parent)));
		m_dialog.setTitle(m_title);
		// The invisible root holds one node per repository root; hiding it and showing root
		// handles makes each root a top-level expandable entry.
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		for (IVWIDMItem item : m_roots)
			root.add(node(item));
		m_tree = new JTree(root);
		m_tree.setRootVisible(false);
		m_tree.setShowsRootHandles(true);
		m_tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		m_dialog.getContentPane().add(new JScrollPane(m_tree), BorderLayout.CENTER);

		JButton okButton = new JButton(m_buttonLabel != null ? m_buttonLabel : VWResource.s_ok);
		okButton.setToolTipText(m_tooltip);
		// Only the first character of the mnemonic is used; a null or empty mnemonic leaves the
		// button without one.
		if (m_mnemonic != null && m_mnemonic.length() > 0)
			okButton.setMnemonic(m_mnemonic.charAt(0));
		okButton.addActionListener(e -> approve());
		JButton cancelButton = new JButton(VWResource.s_cancel);
		cancelButton.addActionListener(e -> m_dialog.setVisible(false));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		// Only an add dialog gets the name field, filled in advance with the value from
		// setFilename.
		if (m_contents != null)
		{
			m_nameField = new JTextField(m_filename, 20);
			buttons.add(new JLabel(new VWString("vw.idm.toolkit.VWIDMDialog.name", "Name:").toString()));
			buttons.add(m_nameField);
			// Picking a document copies its name into the field, so approving then makes add check
			// a new version of that document in instead of creating another.
			m_tree.addTreeSelectionListener(e -> {
				if (selected() instanceof IVWIDMDocument)
					m_nameField.setText(selected().getName());
			});
		}
		buttons.add(okButton);
		buttons.add(cancelButton);
		buttons.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		m_dialog.getContentPane().add(buttons, BorderLayout.PAGE_END);
		// Pressing Enter in the dialog triggers approve through the default button.
		m_dialog.getRootPane().setDefaultButton(okButton);
		// Runs after the tree is built so that the context item's node can be found and scrolled
		// to.
		select(root, m_contextItem);
		m_dialog.setSize(450, 400);
		m_dialog.setVisible(true);
		// The status is read after the dialog is disposed; only approve sets it to 0.
		m_dialog.dispose();
		return m_nStatus;
	}

	/** Chooses the document selected, or adds the content in the folder selected. */
	private void approve()
	{
		try
		{
			// A browse dialog needs a folder in folder style and a document otherwise. An add
			// dialog needs a non-blank name and some selection, with a selected document standing
			// for the first folder it is filed in. Anything else returns and leaves the dialog
			// open.
			IVWIDMItem item = selected();
			if (m_contents == null && (m_chooseFolder ? item instanceof VWIDMTridentFolder : item instanceof IVWIDMDocument))
				m_selectedItem = item;
			else if (m_contents != null && m_nameField.getText().trim().length() > 0 && item != null)
				m_selectedItem = add(item instanceof VWIDMTridentFolder ? ((VWIDMTridentFolder) item).getFolder() : folderOf(item), m_nameField.getText().trim());
			else
				return;
			// Reached only after a choice was stored or add succeeded.
			m_nStatus = 0;
			m_dialog.setVisible(false);
		}
		catch (Exception ex)
		{
			// A failure from add or folderOf is logged and shown, and the dialog stays open with
			// the status still 1.
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_dialog, ex.getLocalizedMessage(), 1);
		}
	}

	private IVWIDMDocument add(Folder folder, String name)
	{
		// A case-insensitive name match among the folder's children picks the existing document;
		// when several match, the last one listed wins.
		Document document = null;
		for (IVWIDMItem item : new VWIDMTridentFolder(folder).getChildren())
			if (item instanceof VWIDMTridentDocument && item.getName().equalsIgnoreCase(name))
				document = ((VWIDMTridentDocument) item).getVersion();
		if (document == null)
		{
			// With no match, a new document of the requested class, or of class Document when none
			// was given, is titled with the name.
			document = Factory.Document.createInstance(folder.getObjectStore(), m_documentClass != null ? m_documentClass : "Document");
			document.getProperties().putValue("DocumentTitle", name);
		}
		else if (!document.get_IsReserved())
		{
			// An existing unreserved document is checked out, and its reservation receives the
			// content.
			document.checkout();
			document = document.get_Reservation();
		}
		ContentTransfer content = Factory.ContentTransfer.createInstance();
		content.setCaptureSource(new ByteArrayInputStream(m_contents));
		content.set_RetrievalName(name);
		ContentElementList elements = Factory.ContentElement.createList();
		elements.add(content);
		document.set_ContentElements(elements);
		// A reserved document is checked in as a new major version; a new document is only saved
		// before it is filed.
		if (document.get_IsReserved())
			document.checkin(true);
		else
			document.save();
		// Filing comes after the save or checkin, once the document exists in the repository.
		folder.file(document);
		return new VWIDMTridentDocument(document);
	}

	private IVWIDMItem selected()
	{
		TreePath path = m_tree.getSelectionPath();
		// Null when nothing is selected; every node's user object is an IVWIDMItem.
		return (path == null) ? null : (IVWIDMItem) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
	}

	/** The folder a document is filed in. */
	private static Folder folderOf(IVWIDMItem item)
	{
		// Uses the first folder that the document's current version, or its reservation, is filed
		// in; for a document filed nowhere, next() throws.
		return (Folder) ((VWIDMTridentDocument) item).getVersion().get_FoldersFiledIn().iterator().next();
	}

	/** The item's node with its subfolders and the documents that the dialog lists. */
	private DefaultMutableTreeNode node(IVWIDMItem item)
	{
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(item);
		// Recurses through every subfolder, so the whole folder tree of each root is read before
		// the dialog shows. Folders are always kept; documents are kept only outside folder style
		// and only when isListed accepts them.
		if (item instanceof VWIDMTridentFolder)
			for (IVWIDMItem child : ((VWIDMTridentFolder) item).getChildren())
				if (child instanceof VWIDMTridentFolder || (!m_chooseFolder && isListed((VWIDMTridentDocument) child)))
					node.add(node(child));
		return node;
	}

	private boolean isListed(VWIDMTridentDocument document)
	{
		// Class names must match exactly, while extensions are trimmed and compared
		// case-insensitively: with "xml, .pep" a document named Claim.PEP is listed.
		if (m_documentClass != null && !m_documentClass.equals(document.getVersion().getClassName()))
			return false;
		if (m_extensions == null)
			return true;
		for (String extension : m_extensions.split(","))
			if (document.getName().toLowerCase().endsWith(extension.trim().toLowerCase()))
				return true;
		return false;
	}

	/** Selects and shows the node of the item, or of the folder of a document that is not listed. */
	private void select(DefaultMutableTreeNode root, IVWIDMItem item)
	{
		// A context document that the tree leaves out is replaced by its folder. Matching relies
		// on the items' equals, and when several nodes match, the last one in depth-first order
		// stays selected.
		if (item instanceof VWIDMTridentDocument && !isListed((VWIDMTridentDocument) item))
			item = new VWIDMTridentFolder(folderOf(item));
		for (Enumeration e = root.depthFirstEnumeration(); item != null && e.hasMoreElements();)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			if (item.equals(node.getUserObject()))
			{
				m_tree.setSelectionPath(new TreePath(node.getPath()));
				m_tree.scrollPathToVisible(m_tree.getSelectionPath());
			}
		}
	}
}
