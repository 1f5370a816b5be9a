/*
 * Shows a modal dialog that exports a region's localization data to an XLIFF file for a target
 * language the user picks. The constructor builds the controls, fills the target combo box from
 * the language list and creates the save dialog. initialize() must then be called with a region
 * node before showing, because the source language, the default file name and the XLIFF list all
 * depend on that node's session. On OK the dialog writes the file through the session's XLIFF
 * list, which is fetched on first use and cached. m_bCheckFileExistence decides whether writing
 * first asks before replacing an existing file.
 */
package filenet.vw.toolkit.admin.property.region;

import filenet.vw.api.VWSession;
import filenet.vw.api.VWXLIFFDefinition;
import filenet.vw.api.VWXLIFFList;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.VWConfigRegionNode;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;
import filenet.vw.toolkit.utils.table.VWLabelListCellRenderer;
import filenet.vw.toolkit.utils.uicontrols.language.VWLanguageElement;
import filenet.vw.toolkit.utils.uicontrols.language.VWLanguageList;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class defines a modal dialog for creating the XLIFF file for 
 * localization data transfer. 
 */
public class VWCreateXliffDialog extends VWModalDialog implements ActionListener {

	private JTextField m_sourceLanguageElementTextField = null;
	private JComboBox m_targetLocaleComboBox = null;
	private JTextField m_fileNameTextField = null;
	private JButton m_browseButton = null;
	private JButton m_okButton = null;
	private JButton m_cancelButton = null;
	private JButton m_helpButton = null;
	
	private VWConfigRegionNode m_regionNode = null;
	/**
	 * Cached by getXliffList on first use; initialize does not clear it.
	 */
	private VWXLIFFList m_xliffList = null;
	private VWLanguageList m_languageList = null;
	/**
	 * Set in initialize from the server locale; its locale is passed to writeToFile as the source
	 * language.
	 */
	private VWLanguageElement m_sourceLanguageElement = null;
	/**
	 * Holds the directory and file name that getFilePath actually uses; the file name text field
	 * and its tool tip only mirror them.
	 */
	private FileDialog m_localSaveDialog = null;
	/**
	 * When true, writeXliffFile asks before replacing an existing file; it is set false only after
	 * the user picked a file through Browse.
	 */
	private boolean m_bCheckFileExistence = true;
	
	public VWCreateXliffDialog(Frame parentFrame) {
		super(parentFrame);
		
		try {
			m_languageList = new VWLanguageList();
			setTitle(VWResource.CreateXliffFile);
			VWAccessibilityHelper.setAccessibility(this, null, VWResource.CreateXliffFile, VWResource.CreateXliffFile);
			// Parses "555,140" as width 555 and height 140; if parsing yields null, 500 by 125 is
			// used instead.
			Dimension dim = VWStringUtils.stringToDimension("555,140");
			if (dim == null)
				dim = new Dimension(500,125);
			setSize(dim);
			// createControls must run first, because initControls sets the model on the combo box
			// that getMainPanel creates.
			createControls();
			initControls(parentFrame);
		}
		catch (Exception ex) {
			VWDebug.logException(ex);	
		}
	}
	
	/**
	 * Initialize the dialog just before displaying it.
	 * @param regionNode
	 */
	public void initialize(VWConfigRegionNode regionNode) { 
		try {
			m_regionNode = regionNode;
			Locale serverLocale = regionNode.getSession().fetchServerLocale();
			if (serverLocale == null) {
				// Warns the user, then falls back to English so the source language can still be
				// resolved.
				VWMessageDialog.showOptionDialog(this, VWResource.InvalidServerLocale, 2);
				serverLocale = Locale.ENGLISH;
			}	
			// Only the language part is used, so a server locale of fr_CA looks up the element for
			// "fr".
			m_sourceLanguageElement = m_languageList.getElementFromCode(serverLocale.getLanguage());
			m_sourceLanguageElementTextField.setText(m_sourceLanguageElement.toString());
			// Re-selecting the current index makes JComboBox fire an action event, which runs the
			// combo box branch of actionPerformed and fills in the default file name now that
			// m_regionNode is set.
			m_targetLocaleComboBox.setSelectedIndex(m_targetLocaleComboBox.getSelectedIndex());
			m_bCheckFileExistence = true;
		}
		catch (Exception ex) { 
			VWDebug.logException(ex);
		}
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent event) {
		try {
			if (event.getSource().equals(m_targetLocaleComboBox)) {
				Locale locale = getTargetLocale();
				// Fallback name built from the locale's display name, for example "French.xliff";
				// it is replaced by the list's default name whenever an XLIFF list is available.
				String fileName  = locale.getDisplayName() + ".xliff";
				// Reads m_regionNode, so this needs initialize to have run; otherwise the
				// exception is caught and logged below.
				VWXLIFFList xliffList = getXliffList();
				if (xliffList != null)
					fileName = xliffList.getDefaultFileName(locale, true);
				m_fileNameTextField.setText(fileName);
				// The tool tip keeps the directory so the Browse cancel branch can restore it into
				// the save dialog.
				m_fileNameTextField.setToolTipText(m_localSaveDialog.getDirectory());
				// getFilePath reads from the save dialog, so the default name must be copied into
				// it too.
				m_localSaveDialog.setFile(fileName);
				m_bCheckFileExistence = true;
			}
			else if (event.getSource().equals(m_browseButton)) {
				// The AWT save dialog blocks until closed; getFile returns null when the user
				// cancels.
				m_localSaveDialog.setVisible(true);
				String fileName = m_localSaveDialog.getFile();
				if (fileName != null)
				{
					m_fileNameTextField.setText(fileName);
					m_fileNameTextField.setToolTipText(m_localSaveDialog.getDirectory());
					// The file was chosen in the save dialog, so writeXliffFile skips its own
					// replace prompt.
					m_bCheckFileExistence = false;
				}
				else
				{
					// On cancel, restores the dialog's file and directory from the text field and
					// tool tip so getFilePath still matches what is displayed.
					m_localSaveDialog.setFile(m_fileNameTextField.getText());
					m_localSaveDialog.setDirectory(m_fileNameTextField.getToolTipText());
				}
			}
			else if (event.getSource().equals(m_okButton)) { 
				// The dialog closes only after a successful write; a failure leaves it open so the
				// user can retry or cancel.
				if (writeXliffFile())
				{
					m_nExitStatus = 0;
					setVisible(false);
				}
			}
			else if (event.getSource().equals(m_cancelButton)) {
				m_nExitStatus = 1;
				setVisible(false);
			}
			else if (event.getSource().equals(m_helpButton)) { 
				VWHelp.displayPage(VWHelp.Help_Process_Config + "bpfc078.htm");
			}
		}
		catch (Exception ex) { 
			VWDebug.logException(ex);
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////
	//                            Private Methods                               //
	//////////////////////////////////////////////////////////////////////////////
	/**
	 * Create the panels and add them to the dialog's content pane.
	 */
	private void createControls() {
		try {
			getContentPane().setLayout(new BorderLayout(10,10));
			getContentPane().add(getMainPanel(), BorderLayout.CENTER);
			getContentPane().add(getButtonPanel(), BorderLayout.PAGE_END);
		} catch (Exception ex) { 
			VWDebug.logException(ex);	
		}
	}
	
	/**
	 * Get the main panel (the subpanel for the top of the dialog)
	 */	
	private JPanel getMainPanel() {
		try {
			JPanel mainPanel = new JPanel(new GridBagLayout());
			GridBagConstraints gbCons = new GridBagConstraints();
			
			// One constraints object is reused for every cell in both sub-panels; each step
			// changes only the fields that differ, so reordering these blocks changes the layout.
			gbCons.gridx = 0;
			gbCons.gridy = 0;
			gbCons.fill = GridBagConstraints.NONE;
			gbCons.weightx = 0.0;
			gbCons.weighty = 0.0;
			gbCons.insets = new Insets(3,3,3,3);
			gbCons.gridheight = 1;
			gbCons.gridwidth = 1;
			gbCons.anchor = GridBagConstraints.LINE_START;
			
			JPanel topPanel = new JPanel(new GridBagLayout());		
			JLabel label = new JLabel(VWResource.SourceLanguage);
			topPanel.add(label, gbCons);
			VWAccessibilityHelper.setAccessibility(label, this, VWResource.SourceLanguage, VWResource.SourceLanguage);

			gbCons.gridx++;
			gbCons.fill = GridBagConstraints.HORIZONTAL;
			gbCons.weightx = 0.5;
			gbCons.gridwidth = 1;
			m_sourceLanguageElementTextField = new JTextField();
			m_sourceLanguageElementTextField.setEditable(false);
			topPanel.add(m_sourceLanguageElementTextField, gbCons);
			VWAccessibilityHelper.setAccessibility(m_sourceLanguageElementTextField, this, VWResource.SourceLanguage, VWResource.SourceLanguage);
			VWAccessibilityHelper.setLabelFor(label, m_sourceLanguageElementTextField);

			gbCons.gridx++;
			gbCons.fill = GridBagConstraints.NONE;
			gbCons.weightx = 0.0;
			gbCons.gridwidth = 1;
			label = new JLabel(VWResource.TargetLanguage);
			topPanel.add(label, gbCons);
			VWAccessibilityHelper.setAccessibility(label, this, VWResource.TargetLanguage, VWResource.TargetLanguage);

			gbCons.gridx++;
			gbCons.fill = GridBagConstraints.HORIZONTAL;
			gbCons.weightx = 0.5;
			gbCons.gridwidth = GridBagConstraints.REMAINDER;
			m_targetLocaleComboBox = new JComboBox();
			m_targetLocaleComboBox.setRenderer(new VWLabelListCellRenderer());
			topPanel.add(m_targetLocaleComboBox, gbCons);
			VWAccessibilityHelper.setAccessibility(m_targetLocaleComboBox, this, VWResource.TargetLanguage, VWResource.TargetLanguage);
			VWAccessibilityHelper.setLabelFor(label, m_targetLocaleComboBox);

			// Places topPanel at row 0 of mainPanel; gridwidth is still REMAINDER from the combo
			// box cell.
			gbCons.gridx = 0;
			gbCons.gridy = 0;
			gbCons.weightx = 1;
			mainPanel.add(topPanel, gbCons);

			// Starts at column 0, row 0 as set just above, and keeps REMAINDER until gridwidth is
			// reset here.
			JPanel secondPanel = new JPanel(new GridBagLayout());
			gbCons.fill = GridBagConstraints.NONE;
			gbCons.weightx = 0.0;
			gbCons.gridwidth = 1;
			label = new JLabel(VWResource.FileName);
			secondPanel.add(label, gbCons);
			VWAccessibilityHelper.setAccessibility(label, this, VWResource.FileName, VWResource.FileName);

			gbCons.gridx++;
			gbCons.fill = GridBagConstraints.HORIZONTAL;
			gbCons.weightx = 1;
			// The text field spans two columns (1 and 2), so the Browse button is placed two
			// columns on, at column 3.
			gbCons.gridwidth = 2;
			m_fileNameTextField = new JTextField();
			m_fileNameTextField.setEditable(false);
			secondPanel.add(m_fileNameTextField, gbCons);
			VWAccessibilityHelper.setAccessibility(m_fileNameTextField, this, VWResource.FileName, VWResource.FileName);
			VWAccessibilityHelper.setLabelFor(label, m_fileNameTextField);

			gbCons.gridx = gbCons.gridx + 2;
			gbCons.fill = GridBagConstraints.NONE;
			gbCons.weightx = 0.0;
			gbCons.gridwidth = GridBagConstraints.REMAINDER;
			gbCons.anchor = GridBagConstraints.CENTER;
			m_browseButton = new JButton(VWResource.Browse);
			m_browseButton.addActionListener(this);
			secondPanel.add(m_browseButton, gbCons);
			VWAccessibilityHelper.setAccessibility(m_browseButton, this, VWResource.Browse, VWResource.Browse);

			// secondPanel goes in row 1 of mainPanel, with anchor CENTER and gridwidth REMAINDER
			// carried over from the Browse button.
			gbCons.gridx = 0;
			gbCons.gridy++;
			gbCons.fill = GridBagConstraints.HORIZONTAL;
			gbCons.weightx = 1;
			mainPanel.add(secondPanel, gbCons);
			
			return mainPanel;
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
		}
		
		return null;
	}
	
	private JPanel getButtonPanel() {
		try {
			JPanel panel = new JPanel();
			panel.setLayout(new FlowLayout());
			
			m_okButton = new JButton(VWResource.OK);
			m_okButton.setSelected(true);
			m_okButton.addActionListener(this);
			panel.add(m_okButton);
			VWAccessibilityHelper.setAccessibility(m_okButton, this, VWResource.OK, VWResource.OK);
			
			m_cancelButton = new JButton(VWResource.Cancel);
			m_cancelButton.addActionListener(this);
			panel.add(m_cancelButton);
			VWAccessibilityHelper.setAccessibility(m_cancelButton, this, VWResource.Cancel, VWResource.Cancel);
			
			m_helpButton = new JButton(VWResource.Help);
			m_helpButton.addActionListener(this);
			panel.add(m_helpButton);
			VWAccessibilityHelper.setAccessibility(m_helpButton, this, VWResource.Help, VWResource.Help);
			
			// Makes Enter trigger the OK branch of actionPerformed.
			getRootPane().setDefaultButton(m_okButton);
			
			return panel;
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
		}
		
		return null;
	}
	
	private void initControls(Frame parentFrame) { 
		try {
			if (m_localSaveDialog == null)
				m_localSaveDialog = new FileDialog(parentFrame, VWResource.SaveDialogTitle, FileDialog.SAVE);
			// The trailing separator matters because getFilePath joins directory and file name
			// without one, for example "/home/u/" + "French.xliff".
			m_localSaveDialog.setDirectory(System.getProperty("user.dir") + File.separator);
			// A DefaultComboBoxModel built from a non-empty array selects its first element, which
			// gives initialize an index to re-select.
			DefaultComboBoxModel comboBoxModel = new DefaultComboBoxModel(m_languageList.getLanguageList());
			m_targetLocaleComboBox.setModel(comboBoxModel);
			m_targetLocaleComboBox.addActionListener(this);
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	private Locale getTargetLocale() {
		// Throws if nothing is selected, since the cast result is dereferenced directly.
		VWLanguageElement langElement = (VWLanguageElement)m_targetLocaleComboBox.getSelectedItem();
		return langElement.getLocale();
	}

	private String getFilePath() {
		// With a directory, the path is the plain concatenation of directory and file; without
		// one, the bare file name is resolved against the working directory.
		if (m_localSaveDialog.getDirectory() != null)
			return m_localSaveDialog.getDirectory() + m_localSaveDialog.getFile();
		else
			return m_localSaveDialog.getFile();
	}
	
	/**
	 * Returns false when the user declines to replace the file or when writing fails. It returns
	 * true after a write, and also when no XLIFF list is available, in which case nothing is
	 * written.
	 */
	private boolean writeXliffFile() {
		
		try {
			try
			{
				String filePath = getFilePath();
				if (m_bCheckFileExistence)
				{
					File outFile = new File(filePath);
					if (outFile.exists())
					{
						int nResult = VWMessageDialog.showConfirmDialog(this, VWResource.s_fileExists, VWResource.Replace, 3);
						// A result of 2 aborts before anything is written and keeps the dialog
						// open; any other result goes on to write.
						if (nResult == 2)
							return false;
					}
				}
				// The finally block restores the default cursor on every path, including the early
				// return above.
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				
				VWXLIFFList xliffList = getXliffList();
				if (xliffList != null)
				{
					Locale targetLocale = getTargetLocale();
					VWXLIFFDefinition xliffDef = null;
					// Any failure in the lookup is treated like a missing definition, so a new one
					// is created for the target locale.
					try {
						xliffDef = xliffList.getXliffDefinition(targetLocale, true);
					}
					catch (Exception ex) { }
					if (xliffDef == null)
						xliffDef = xliffList.createXliffDefinition(targetLocale);
					xliffDef.refetch();
					// Writes with the server's source locale to the path chosen in the save
					// dialog.
					xliffDef.writeToFile(m_sourceLanguageElement.getLocale(), filePath);
				}
				return true;
			}
			catch (Exception ex) {
				// Shows the exception's message to the user and logs it, then falls through to
				// return false.
				VWMessageDialog.showOptionDialog(this, ex.getLocalizedMessage(), VWResource.s_error, 1);
				VWDebug.logException(ex);	
			}
		}
		finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		} 
		
		return false;
	}
	
	private VWXLIFFList getXliffList()
	{
		// Fetched from the session only once, so later calls reuse the same list.
		if (m_xliffList == null)
		{
			VWSession vwSession = m_regionNode.getSession();
			m_xliffList = vwSession.fetchXliffList(null, -1, false);
		}
		
		return m_xliffList;
	}
}
