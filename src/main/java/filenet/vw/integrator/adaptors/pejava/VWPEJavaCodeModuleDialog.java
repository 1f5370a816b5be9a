/*
 * Lets the user pick an existing code module document from a folder of a chosen object store, or
 * create a new one from local zip or jar files, and hands the chosen document back to the caller.
 * Choosing an object store in the combo box resets the form and loads the /CodeModules folder into
 * the list, and the folder button can point the list at another folder. In existing mode,
 * selecting a list entry loads that document's content elements into a read-only table and records
 * it as the current code module. In new mode, each added file becomes an open stream kept in
 * m_contentElements and mirrored row for row by the table. OK either accepts the selected document
 * or creates and checks in a new one, after which getCodeModule and getStatus report the outcome;
 * initialize can be called before showing the dialog to preselect a document.
 */
package filenet.vw.integrator.adaptors.pejava;

import com.filenet.wcm.api.TransportInputStream;

import filenet.vw.api.VWException;
import filenet.vw.base.VWDebug;
import filenet.vw.base.logging.Logger;
import filenet.vw.idm.toolkit.IVWIDMAttachment;
import filenet.vw.idm.toolkit.IVWIDMContents;
import filenet.vw.idm.toolkit.IVWIDMDialog;
import filenet.vw.idm.toolkit.IVWIDMDocument;
import filenet.vw.idm.toolkit.IVWIDMFolder;
import filenet.vw.idm.toolkit.IVWIDMItem;
import filenet.vw.idm.toolkit.IVWIDMLibrary;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;
import filenet.vw.idm.trident.VWIDMTridentAttachment;
import filenet.vw.idm.trident.VWIDMTridentDocument;
import filenet.vw.idm.trident.VWIDMTridentFolder;
import filenet.vw.integrator.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWKeyAdapter;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;
import filenet.vw.toolkit.utils.table.VWQubbleSort;
import filenet.vw.toolkit.utils.table.VWTable;
import filenet.vw.toolkit.utils.table.VWTableCellEditor;
import filenet.vw.toolkit.utils.table.VWTableCellRenderer;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

/**
 * The dialog is its own listener for every button, field, combo box and selection model, and tells
 * the events apart by their source.
 */
class VWPEJavaCodeModuleDialog extends VWModalDialog implements ActionListener, ListSelectionListener
{
	/**
	 * Used only for finest-level tracing of content element file names in getContentElements.
	 */
	private static Logger			                    LOGGER				                    = Logger.getLogger( "filenet.vw.ComponentIntegrator.PEJavaAdaptor");
	private static final String                         CLASS_NAME              = "VWPEJavaCodeModuleDialog";
	/**
	 * Folder opened automatically whenever an object store is chosen in the combo box.
	 */
	private static final String							CODE_MODULES_FOLDER_PATH = "/CodeModules";

    private FileDialog m_fileDialog = null;
    private JComboBox m_objStoreCombo = null;
    private JTextField m_codeModuleLocationTextField = null;
    private JButton m_selectFolderButton = null;
    private JRadioButton m_existingRadioButton = null;
    private JList m_codeModuleList = null;
    private JButton m_propertiesButton = null;
    private JRadioButton m_newRadioButton = null;
    private JTextField m_codeModuleTitleTextField = null;
    private JTextField m_sourceFileTextField = null;
    private JButton m_browseButton = null;
    private VWTable m_table = null;
    private VWContentElementsTableModel m_tableModel = null;
    private JButton m_removeButton = null;
    private JButton m_okButton = null;
    private JButton m_cancelButton = null;
    private JButton m_helpButton = null;
	/**
	 * Open TransportInputStream objects for files added in new mode. Each stays open until
	 * closeStreams runs on it or it is handed to checkin, and after a removal the vector is
	 * rebuilt in table row order.
	 */
	private Vector                                      m_contentElements                       = new Vector();
	/**
	 * Folder that new code modules are created in. It is set by getFolderContent and initialize,
	 * and onOKButton refuses to create a module while it is null.
	 */
	private VWIDMTridentFolder                             m_currentFolder                         = null;
	/**
	 * Document returned by getCodeModule. It is set when a list selection loads without error or
	 * when a new module is created, and valueChanged compares it by identity to tell whether
	 * loading worked.
	 */
	private VWIDMTridentDocument                           m_currentCodeModule                     = null;

    /**
     * Builds the whole control tree at once; the parent kept by the base class later owns the file
     * chooser.
     */
    public VWPEJavaCodeModuleDialog(Frame parent) throws Exception
    {
		super( parent );
        createControls();
    }

    public VWPEJavaCodeModuleDialog(Dialog parent) throws Exception
    {
		super( parent );
        createControls();
    }

    /**
     * Dispatches on the event source. The doClick calls made elsewhere on the radio buttons
     * re-enter this method synchronously.
     */
    public void actionPerformed(ActionEvent event)
    {
        Object object = event.getSource();

        if ( object.equals( m_objStoreCombo ) )
        {
            try
            {
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                // resetUI clears and disables everything, including closing any added file
                // streams, so switching stores never keeps files or a selection from the previous
                // store.
                resetUI();
				m_okButton.setEnabled( false );

				Object selObjStore = m_objStoreCombo.getSelectedItem();
				
				// The String entry is the select-an-object-store prompt at index 0; choosing it
				// empties the list and forgets the folder.
				if (selObjStore instanceof String)
				{
					m_codeModuleList.setModel(new DefaultListModel());
					m_currentFolder = null;
					m_codeModuleLocationTextField.setText("");
				}
				else if (selObjStore instanceof IVWIDMLibrary)
				{
					IVWIDMLibrary objectStore = (IVWIDMLibrary) selObjStore;

					m_selectFolderButton.setEnabled( true );

					// Loading the folder re-enables the radio buttons and then picks existing or
					// new mode from the list size.
					getFolderContent( objectStore.getFolder( CODE_MODULES_FOLDER_PATH ) );
				}
            }
            catch( Exception ex )
            {
				VWDebug.logException(ex);             
				VWMessageDialog.showOptionDialog(this, ex.getLocalizedMessage(), 1);

                // On failure the combo returns to the prompt entry and the list is emptied, so no
                // partial folder content stays on screen.
                m_objStoreCombo.setSelectedIndex( 0 );
                m_codeModuleList.setModel( new DefaultListModel() );
            }
			finally
			{
                setCursor(Cursor.getDefaultCursor());
			}
        }
        else if ( object.equals( m_selectFolderButton ) )
		{
			onSelectFolderButton();
		}
		else if ( object.equals( m_propertiesButton ) )
		{
			displayPropertiesDialog();
		}
        else if ( object.equals( m_existingRadioButton ) )
        {   
			m_propertiesButton.setEnabled( false );

			m_codeModuleList.setEnabled( true );

			// Selecting the first entry fires valueChanged, which loads that document's content
			// elements and may enable OK.
			if ( m_codeModuleList.getModel().getSize() > 0 )
				m_codeModuleList.setSelectedIndex(0);

			m_codeModuleTitleTextField.setText("");
			m_codeModuleTitleTextField.setEditable( false );
			m_codeModuleTitleTextField.setEnabled( false );
        }
        else if ( object.equals( m_newRadioButton ) )
        {
			m_propertiesButton.setEnabled( false );

			// Clearing the selection fires valueChanged with no selected value, which disables OK
			// until a file is added.
			m_codeModuleList.clearSelection();
			m_codeModuleList.setEnabled( false );

			m_codeModuleTitleTextField.setEditable( true );
			m_codeModuleTitleTextField.setEnabled( true );

			m_sourceFileTextField.setText("");
			m_sourceFileTextField.setEnabled( true );
			m_sourceFileTextField.setEditable( true );

			// Streams from earlier additions are closed before they are discarded, and the table
			// is emptied to match the now empty vector.
			closeStreams( m_contentElements );
			m_contentElements.removeAllElements();
			m_tableModel.clearTable();
			m_tableModel.fireTableDataChanged();
			m_table.setEnabled( true );
			m_table.setBackground( m_sourceFileTextField.getBackground() );

            m_browseButton.setEnabled( true );
        }
        else if ( object.equals( m_sourceFileTextField ) )
        {
			if ( m_sourceFileTextField != null )
			{
				// Pressing Enter in the file name field adds the typed path, just as the browse
				// button adds a chosen one.
				addFile(m_sourceFileTextField.getText() );
			}
        }
        else if ( object.equals( m_browseButton ) )
        {
			onBrowseButton();
        }
        else if ( object.equals( m_removeButton ) )
        {
			onRemoveButton();
        }
        else if ( object.equals( m_okButton ) )
        {
			// onOKButton sets m_nExitStatus to 0 only on success. Any other outcome leaves it at 1
			// and the dialog stays open so the user can correct the input.
			onOKButton();
			
			if ( m_nExitStatus == 0 )
				setVisible( false );
        }
        else if ( object.equals( m_cancelButton ) )
        {
			// Status 1 marks cancellation for getStatus.
			m_nExitStatus = 1;
			closeStreams( m_contentElements );
			m_contentElements.removeAllElements();
			m_tableModel.clearTable();
			m_tableModel.fireTableDataChanged();
			// restoreUI refills the fields from m_currentCodeModule, if one is set, so the hidden
			// dialog shows that module rather than the abandoned edits.
			restoreUI();
            setVisible( false );
        }
        else if ( object.equals( m_helpButton ) )
        {
            VWHelp.displayPage(VWHelp.Help_Process_Config + "bpfc080.htm");
        }
    }
    
    /**
     * Handles selection changes for both the code module list and the content table. Adjusting
     * events are skipped so each selection is processed once.
     */
    public void valueChanged( ListSelectionEvent event )
    {
		try
		{
			if ( event.getValueIsAdjusting() )
				return;

			if ( event.getSource().equals( m_codeModuleList ) )
			{
				m_propertiesButton.setEnabled(false);
				
				Object selCodeModule = m_codeModuleList.getSelectedValue();
				
				if ( selCodeModule instanceof VWIDMTridentDocument )
				{
					// getContentElements assigns m_currentCodeModule only after all its steps
					// succeed, so the identity test below is true only when loading this document
					// worked. On failure, Properties and OK stay disabled.
					getContentElements( (VWIDMTridentDocument) selCodeModule );

					boolean bEnable = (m_currentCodeModule == selCodeModule);
					
					m_propertiesButton.setEnabled( bEnable );
					m_okButton.setEnabled( bEnable );
				}
				else
					m_okButton.setEnabled( false );
			}
			else if ( event.getSource().equals( m_table.getSelectionModel() ) )
			{
				// Remove is enabled only while at least one table row is selected.
				int[]	selectedIndices = m_table.getSelectedRows();

				m_removeButton.setEnabled( selectedIndices.length > 0 );
			}
		}
		catch( Exception ex )
		{
			VWDebug.logException(ex);
		}
    }
		
    /**
     * Returns the accepted or newly created document; it is meaningful when getStatus reports 0.
     */
    protected IVWIDMDocument getCodeModule()
    {
        return m_currentCodeModule;
    }

    /**
     * Returns 0 after a successful OK and 1 after Cancel, as set by actionPerformed and
     * onOKButton.
     */
    protected int getStatus()
    {
        return super.getExitStatus();
    }

	/**
	 * Preselects the given document. It finds the document's object store in the combo by id,
	 * opens the first folder the document is filed in and selects the document in the list. If the
	 * store or folder can't be found, a message is shown and the dialog falls back to new mode
	 * with the prompt entry selected; a null argument goes straight to that fallback without a
	 * message.
	 */
	protected void initialize( VWIDMTridentDocument codeModule )
	{
		try
		{
			m_currentCodeModule = null;

			if ( codeModule != null )
			{
				String objectStoreName = codeModule.getLibraryId();
				if( objectStoreName != null && m_objStoreCombo.getModel().getSize() > 0 )
				{				
					ComboBoxModel model = m_objStoreCombo.getModel();
					
					for( int i = 0; i < model.getSize(); i++ )
					{
						Object item = model.getElementAt( i );
						if( item != null && item instanceof IVWIDMLibrary )
						{
							IVWIDMLibrary objectStore = (IVWIDMLibrary)item;
							if( objectStore.getId().equals( objectStoreName ) )
							{
								// Selecting the store fires actionPerformed, which resets the form
								// and loads /CodeModules before the document's own folder replaces
								// it below.
								m_objStoreCombo.setSelectedIndex( i );
								IVWIDMFolder[] idmFolders = codeModule.getFoldersFiledIn();
								if ( (idmFolders != null) && (idmFolders.length > 0) )
								{
									m_currentFolder = (VWIDMTridentFolder) idmFolders[0];

									m_codeModuleLocationTextField.setText(m_currentFolder.getLabel());
									getFolderContent(m_currentFolder);

									m_existingRadioButton.doClick();
									// setSelectedValue fires valueChanged, which loads the
									// document's content elements; the next line assigns the
									// document whatever that loading did.
									m_codeModuleList.setSelectedValue(codeModule, true);
									m_currentCodeModule = codeModule;
								}
								// The loop stops at the matching store even when the document is
								// filed in no folder, which leaves m_currentCodeModule null and
								// leads to the message below.
								break;
							}
						}	
					}
				}			
							
				// Only the success path returns here; everything below is the fallback.
				if ( m_currentCodeModule != null )
					return;
							
				VWMessageDialog.showOptionDialog( this, VWResource.s_unableToSetCodeModule.toString( codeModule.getLabel() ), 1 );
			}
			
			m_currentFolder = null;
			
			m_newRadioButton.doClick();

			if(m_objStoreCombo.getModel().getSize() > 0)
           		m_objStoreCombo.setSelectedIndex(0);
		}
		catch( Exception ex )
		{
			VWDebug.logException(ex);
		}
	}
	
	/**
	 * Sizes the dialog, puts the selection form in the center and puts the OK, Cancel and Help row
	 * at the bottom.
	 */
	private void createControls()
    {
        try
        {
            setSize(new Dimension(600, 485));
            setTitle(VWResource.s_selectCodeModule);
            setVisible(false);

            getContentPane().setLayout(new BorderLayout(10,10));
            getContentPane().add(getMainPanel(), BorderLayout.CENTER);
            getContentPane().add(getButtonPanel(), BorderLayout.PAGE_END );

		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
		}
	}
    
    /**
     * Lays out the form on a GridBagLayout with one row per field: object store, folder path with
     * its folder button, the existing-module list with its Properties button, the new-module name,
     * and the content element panel. Each row resets gridx to 0 and increments gridy, and only
     * columns meant to stretch get weightx 1.0.
     */
    private JPanel getMainPanel()
    {
		JPanel panel = new JPanel(new GridBagLayout());

		try
		{	
            panel.setBorder( BorderFactory.createEmptyBorder( 6, 6, 6, 6 ) );

            GridBagConstraints gbCons = new GridBagConstraints();
            gbCons.gridx = 0;
            gbCons.gridy = 0;
            gbCons.anchor = GridBagConstraints.LINE_START;
            gbCons.weightx = 0.0;
            gbCons.weighty = 0.0;
            gbCons.fill = GridBagConstraints.NONE;
            gbCons.gridwidth = 1;
            gbCons.gridheight = 1;
            gbCons.insets = new Insets( 4, 4, 4, 4 );

            JLabel label = new JLabel( VWResource.s_colon.toString(VWResource.s_objectStore ) );
            VWAccessibilityHelper.setAccessibility( label, this, VWResource.s_objectStore, VWResource.s_objectStore );
            
			panel.add(label, gbCons );

            gbCons.gridx++;
            gbCons.weightx = 1.0;
            gbCons.fill = GridBagConstraints.HORIZONTAL;
            
            DefaultComboBoxModel cbModel = new DefaultComboBoxModel();
			// The prompt string is added first so that index 0 means no store is chosen;
			// actionPerformed and initialize both rely on this.
			cbModel.addElement(VWResource.s_selectAnObjectStore);
			
			IVWIDMLibrary[] objectStores = VWIDMBaseFactory.instance().getLibraries();
			if( objectStores != null )
			{
				int nItemCount = objectStores.length;

				// Sorting happens only among the stores, so the prompt added before them stays at
				// index 0.
				if( nItemCount > 1)
				    VWQubbleSort.sort( objectStores );

				for(int i = 0; i < nItemCount;i++)
					cbModel.addElement(objectStores[i]);
			}
			
            m_objStoreCombo = new JComboBox(cbModel);
            m_objStoreCombo.setRenderer(new VWIDMObjectRenderer());
            m_objStoreCombo.addActionListener(this);

            panel.add(m_objStoreCombo, gbCons);

            gbCons.gridx = 0;
            gbCons.gridy++;
            gbCons.weightx = 0.0;
            gbCons.fill = GridBagConstraints.NONE;
					
			label = new JLabel( VWResource.s_codeModuleFolderPath );
            VWAccessibilityHelper.setAccessibility( label, this, VWResource.s_codeModuleFolderPath, VWResource.s_codeModuleFolderPath );
            panel.add( label, gbCons );
			
            gbCons.gridx++;
            gbCons.weightx = 1.0;
            gbCons.fill = GridBagConstraints.HORIZONTAL;
            
			m_codeModuleLocationTextField = new JTextField();
			// Only code sets this path; the user changes the folder through the button next to it.
			m_codeModuleLocationTextField.setEditable(false);
			VWAccessibilityHelper.setAccessibility( m_codeModuleLocationTextField, this, VWResource.s_codeModuleFolderPathTextField, VWResource.s_codeModuleFolderPathTextField );
			m_codeModuleLocationTextField.addKeyListener(VWKeyAdapter.s_keyAdapter);				

            panel.add(m_codeModuleLocationTextField, gbCons);
						
            gbCons.gridx++;
            gbCons.weightx = 0.0;
            gbCons.fill = GridBagConstraints.NONE;
            
            m_selectFolderButton = new JButton( VWResource.s_ellipse.toString( VWResource.s_otherButtonLabel ) );
            m_selectFolderButton.addActionListener(this);
            VWAccessibilityHelper.setAccessibility( m_selectFolderButton, this, VWResource.s_otherButtonLabel, VWResource.s_otherButtonLabel );
             m_selectFolderButton.addKeyListener(VWKeyAdapter.s_keyAdapter);

           panel.add(m_selectFolderButton, gbCons);

			// Grouping the two radio buttons makes existing and new mode mutually exclusive.
			ButtonGroup buttonGroup = new ButtonGroup();

            gbCons.gridx = 0;
            gbCons.gridy++;
			gbCons.anchor = GridBagConstraints.FIRST_LINE_START;
            gbCons.weightx = 0.0;
            gbCons.fill = GridBagConstraints.NONE;
            
            m_existingRadioButton = new JRadioButton( VWResource.s_existingButtonLabel );
            m_existingRadioButton.addActionListener(this);
             VWAccessibilityHelper.setAccessibility( m_existingRadioButton, this, VWResource.s_existingButtonLabel, VWResource.s_existingButtonLabel );
             m_existingRadioButton.addKeyListener(VWKeyAdapter.s_keyAdapter);

           panel.add(m_existingRadioButton, gbCons);
			buttonGroup.add(m_existingRadioButton);

            gbCons.gridx++;
            gbCons.anchor = GridBagConstraints.LINE_START;
            gbCons.weightx = 1.0;
            // The list and the content element panel each get weighty 0.5, so extra height is
            // shared equally between them.
            gbCons.weighty = 0.5;
            gbCons.fill = GridBagConstraints.BOTH;
			
			m_codeModuleList = new JList();
			m_codeModuleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			m_codeModuleList.setCellRenderer( new VWIDMObjectRenderer() );
			m_codeModuleList.addListSelectionListener(this);
			
            panel.add(new JScrollPane(m_codeModuleList), gbCons);
			
            gbCons.gridx++;
			gbCons.anchor = GridBagConstraints.FIRST_LINE_START;
            gbCons.weightx = 0.0;
            gbCons.weighty = 0.0;
            gbCons.fill = GridBagConstraints.NONE;
            
            m_propertiesButton = new JButton( VWResource.s_ellipse.toString( VWResource.s_propertiesButtonLabel) );
            m_propertiesButton.addActionListener(this);
              VWAccessibilityHelper.setAccessibility( m_propertiesButton, this, VWResource.s_propertiesButtonLabel, VWResource.s_propertiesButtonLabel );
              m_propertiesButton.addKeyListener(VWKeyAdapter.s_keyAdapter);

            panel.add(m_propertiesButton, gbCons);
			
            gbCons.gridx = 0;
            gbCons.gridy++;
			gbCons.anchor = GridBagConstraints.LINE_START;
			
            m_newRadioButton = new JRadioButton( VWResource.s_codeModuleName );
            m_newRadioButton.addActionListener(this);
			VWAccessibilityHelper.setAccessibility( m_newRadioButton, this, VWResource.s_codeModuleName, VWResource.s_codeModuleName );
	        VWAccessibilityHelper.setLabelFor( label, m_newRadioButton );
	        m_newRadioButton.addKeyListener(VWKeyAdapter.s_keyAdapter);			
			panel.add(m_newRadioButton, gbCons);
			buttonGroup.add(m_newRadioButton);
			
            gbCons.gridx++;
            gbCons.weightx = 1.0;
            gbCons.fill = GridBagConstraints.HORIZONTAL;
            
			m_codeModuleTitleTextField = new JTextField();
			m_codeModuleTitleTextField.setEditable( true );
			VWAccessibilityHelper.setAccessibility( m_codeModuleTitleTextField , this, VWResource.s_codeModuleNameTextField, VWResource.s_codeModuleNameTextField );
            VWAccessibilityHelper.setLabelFor( label, m_codeModuleTitleTextField );
            m_codeModuleTitleTextField.addKeyListener(VWKeyAdapter.s_keyAdapter);

            panel.add(m_codeModuleTitleTextField, gbCons);			

            gbCons.gridx = 0;
            gbCons.gridy++;
            gbCons.weightx = 1.0;
			gbCons.weighty = 0.5;
            gbCons.fill = GridBagConstraints.BOTH;
            // REMAINDER makes the content element panel span all three columns.
            gbCons.gridwidth = GridBagConstraints.REMAINDER;
			gbCons.insets = new Insets( 8, 4, 4, 4 );
					
            panel.add(setupContentElements(), gbCons);
        }
        catch(Exception ex)
        {
            VWDebug.logException(ex);
        }

		return panel;
	}

    /**
     * Builds the content element box: a file name field with a Browse/Add button, the table of
     * files spanning two columns, and the Remove button at the bottom right of the third column.
     */
    private JPanel setupContentElements()
	{
		JPanel panel = new JPanel();

		try
		{
			panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), VWResource.s_contentElements ));
			
			panel.setLayout(new GridBagLayout());
			
			GridBagConstraints gbCons = new GridBagConstraints();
			gbCons.gridx = 0;
			gbCons.gridy = 0;
            gbCons.anchor = GridBagConstraints.LINE_START;
			gbCons.weightx = 0.0;
            gbCons.weighty = 0.0;
			gbCons.fill = GridBagConstraints.NONE;
			gbCons.gridwidth = 1;
			gbCons.gridheight = 1;
			gbCons.insets = new Insets( 6, 6, 6, 6 );

			panel.add( new JLabel( VWResource.s_colon.toString( VWResource.s_fileName ) ), gbCons );
			
			gbCons.gridx++;
			gbCons.weightx = 1.0;
			gbCons.fill = GridBagConstraints.HORIZONTAL;

			m_sourceFileTextField = new JTextField();
			// Enter in this field reaches actionPerformed, which passes its text to addFile.
			m_sourceFileTextField.addActionListener(this);

			panel.add( m_sourceFileTextField, gbCons );
			
			gbCons.gridx++;
			gbCons.weightx = 0.0;
			gbCons.fill = GridBagConstraints.NONE;

			m_browseButton = new JButton(VWResource.s_browseAdd);
			m_browseButton.addActionListener(this);
			m_browseButton.setEnabled( true );

			panel.add(m_browseButton, gbCons);
			
            gbCons.gridx = 0;
            gbCons.gridy++;
            gbCons.weightx = 1.0;
            gbCons.weighty = 1.0;
            gbCons.fill = GridBagConstraints.BOTH;
            gbCons.gridwidth = 2;
						
			m_tableModel = new VWContentElementsTableModel();
			m_table = new VWTable( m_tableModel );
            m_table.setRowSelectionAllowed( true );
			// Table selection changes reach valueChanged, which enables Remove.
			m_table.getSelectionModel().addListSelectionListener(this);
			
			m_table.setDefaultRenderer( String.class, new VWTableCellRenderer() );
			m_table.setDefaultEditor(String.class, new VWTableCellEditor(new JTextField()));

            TableColumn column = m_table.getColumnModel().getColumn(0);
            if(column != null)
                column.setCellRenderer(new VWTableCellRenderer());

            column = m_table.getColumnModel().getColumn(1);
            if(column != null)
                column.setCellRenderer(new VWTableCellRenderer());

            panel.add(new JScrollPane( m_table ), gbCons);

			gbCons.gridx = 2;
            gbCons.anchor = GridBagConstraints.LAST_LINE_END;
            gbCons.weightx = 0.0;
            gbCons.weighty = 0.0;
            gbCons.fill = GridBagConstraints.NONE;
            gbCons.gridwidth = 1;
			
			m_removeButton = new JButton(VWResource.s_remove);
			m_removeButton.addActionListener(this);
			m_removeButton.setEnabled( true );

			panel.add(m_removeButton, gbCons);
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
		}

		return panel;
	}
	
	/**
	 * Builds the OK, Cancel and Help row. OK is the root pane's default button, so Enter in the
	 * dialog triggers it unless the focused component consumes the key.
	 */
	private JPanel getButtonPanel()
	{
		JPanel panel = new JPanel();

		try
		{
			panel.setLayout(new FlowLayout( ));

            m_okButton = new JButton( VWResource.s_ok );
			m_okButton.addActionListener(this);
			VWAccessibilityHelper.setAccessibility( m_okButton, this, VWResource.s_ok, VWResource.s_ok );
			m_okButton.addKeyListener(VWKeyAdapter.s_keyAdapter);	
			panel.add(m_okButton);
			
			VWAccessibilityHelper.setAccessibility( m_okButton, this, VWResource.s_ok, VWResource.s_ok );
					
			 m_cancelButton = new JButton( VWResource.s_cancel );
			 m_cancelButton.addActionListener(this);
				VWAccessibilityHelper.setAccessibility( m_cancelButton, this, VWResource.s_cancel, VWResource.s_cancel );
				m_cancelButton.addKeyListener(VWKeyAdapter.s_keyAdapter);	
			 panel.add(m_cancelButton);
				
				VWAccessibilityHelper.setAccessibility( m_cancelButton, this, VWResource.s_cancel, VWResource.s_cancel );

            m_helpButton = new JButton( VWResource.s_help );
			m_helpButton.addActionListener(this);
			VWAccessibilityHelper.setAccessibility( m_helpButton, this, VWResource.s_help, VWResource.s_help );
			 m_helpButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
			panel.add (m_helpButton);

			VWAccessibilityHelper.setAccessibility( m_helpButton, this, VWResource.s_help, VWResource.s_help );
					
			getRootPane().setDefaultButton( m_okButton );
			m_okButton.setEnabled(true);
			m_okButton.setFocusable(m_okButton.isEnabled());
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
		}
		
		return panel;
	}

    /**
     * Lets the user pick a file with a native file chooser and adds it through addFile. The
     * chooser is created once and reused, owned by the parent frame or dialog; with any other
     * parent no chooser is built and the button does nothing.
     */
    private void onBrowseButton()
    {
        try
        {
            if(m_fileDialog == null)
            {
				if ( m_parent instanceof Dialog )
					m_fileDialog = new FileDialog((Dialog)m_parent, VWResource.s_selectJarFile, FileDialog.LOAD);
				else if ( m_parent instanceof Frame )
					m_fileDialog = new FileDialog((Frame)m_parent, VWResource.s_selectJarFile, FileDialog.LOAD);
            }

            if(m_fileDialog != null)
            {
	            // The LOAD chooser is modal, so this call returns only after the user closes it;
	            // getFile is null when the user cancels.
	            m_fileDialog.setVisible(true);

    	        String fileName = m_fileDialog.getFile();
				if ( fileName != null )
				{
	                addFile(m_fileDialog.getDirectory() + fileName);
				}
            }
        }
        catch(Exception ex)
        {
            VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(this, ex.getLocalizedMessage(), 1);
        }
    }

	/**
	 * Checks that the path is a zip archive, opens it as a stream and appends it to the pending
	 * content elements. The table is rebuilt from the whole vector so its rows keep the order of
	 * m_contentElements, which onRemoveButton relies on. Any failure, including a file that is not
	 * a zip, shows the message and adds nothing.
	 */
	private void addFile(String sourceFile)
	{
		if(sourceFile != null)
		{
			try
			{
				File file = new File(sourceFile);
				// checkZipFile throws for a missing or non-zip file before any stream is opened,
				// so that path leaves no stream open.
				checkZipFile(file);
				
				TransportInputStream tis = new TransportInputStream(new BufferedInputStream(new FileInputStream(file)));
				// Only the base name is kept as the file name used at checkin; for example,
				// lib/rules.jar is stored as rules.jar.
				tis.setFilename(file.getName());
				tis.setMimeType("application/x-zip-compressed");
				
				m_contentElements.add(tis);

				m_tableModel.initRowData( m_contentElements );
				m_tableModel.fireTableDataChanged();

				m_sourceFileTextField.setText("");
				// Rebuilding the table drops its selection, so Remove stays disabled until rows
				// are selected again.
				m_removeButton.setEnabled( false );
                // One added file is enough to enable OK in new mode; onOKButton checks the
                // remaining fields.
                m_okButton.setEnabled( true );
			}
			catch(Exception ex)
			{
				VWMessageDialog.showOptionDialog(this, ex.getLocalizedMessage(), 1);
				VWDebug.logException(ex);
			}
		}
	}
	
	/**
	 * Closes the content stream of each TransportInputStream in the vector.
	 */
	private static void closeStreams( Vector streams )
	{
		// Each close has its own try, so a failing element is logged and the rest are still
		// closed.
		for ( int i = 0; i < streams.size(); i++ )
		{
			try
			{
				InputStream in = ((TransportInputStream) streams.elementAt( i )).getContentStream();
				if ( in != null )
					in.close();
			}
			catch( Exception ex )
			{
				VWDebug.logException(ex);
			}
		}
	}

	/**
	 * Using the java.util.zip mechanism to do checking on this zip file.  Any
	 * problems with ZipFile throws exceptions.
	 */
	private static void checkZipFile(File f) throws java.util.zip.ZipException, java.io.IOException
	{
		// Opening a ZipFile reads the archive's directory, so a file that is not a valid zip or
		// jar fails here. The file is closed again at once, and any exception goes to the caller.
		java.util.zip.ZipFile zFile = null;
		
		try
		{
			zFile = new java.util.zip.ZipFile( f );
		}
		finally
		{
			if ( zFile != null )
				zFile.close();
		}
	}
	
	/**
	 * Deletes the selected rows from the table model, closes the streams of the removed files and
	 * rebuilds m_contentElements from the rows left, so the vector and the table stay in the same
	 * order.
	 */
	private void onRemoveButton()
	{
		try
		{
			int[] rows = m_table.getSelectedRows();
	
			int sz = rows.length;
			
			if ( sz == 0 )
				return;

			if ( sz > 1 )
			{
				// Deleting from the highest index down keeps the remaining indices valid. For
				// example, with rows {1, 3}, row 3 goes first, and row 1 is still row 1 when it is
				// deleted.
				for ( int nIndex = sz-1; nIndex >= 0; nIndex-- )
					m_tableModel.deleteItem( rows[nIndex] );
			}
			else
				m_tableModel.deleteItem( rows[0] );
			
			m_sourceFileTextField.setText("");

			Vector tableRows = m_tableModel.getRowData();

			// Subtracting the remaining rows from the old vector leaves the removed elements,
			// whose streams are closed before they are dropped.
			Vector removed = new Vector( m_contentElements );
			removed.removeAll( tableRows );
			closeStreams( removed );

			m_contentElements.removeAllElements();

			for ( int i = 0; i < tableRows.size(); i++ )
			{
				TransportInputStream in = (TransportInputStream) tableRows.elementAt( i );

				m_contentElements.add( in );
			}
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(this, ex.getLocalizedMessage(), 1);
		}
	}
	
	/**
	 * Lets the user browse the chosen object store for another folder and loads its code modules;
	 * it returns at once while no store is selected.
	 */
	private void onSelectFolderButton()
	{
		try
        {
			// resources[0] supplies the browse dialog's title text.
			String[] resources = VWStringUtils.getResourcesFromString(VWResource.s_select_withHK);
            
			Object selObjStore = m_objStoreCombo.getSelectedItem();
			
			if ( (selObjStore == null) || (!(selObjStore instanceof IVWIDMLibrary)) )
			    return;
            
			IVWIDMDialog browseDialog = VWIDMBaseFactory.instance().getBrowseDialog( null, 2, resources[0], ((IVWIDMLibrary)selObjStore).getId(), "CodeModule" );

            int iRet = browseDialog.showDialog(this);

			// Only a return of 0 loads the chosen folder; any other return leaves the current
			// folder unchanged.
			if ( 0  == iRet )
			{
				IVWIDMFolder folder = (IVWIDMFolder) browseDialog.getSelectedItem();

				getFolderContent( folder );
			}
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(this, ex.getLocalizedMessage(), 1);
		}
	}

	/**
	 * Shows a stored code module read-only: its first file name goes in the file field, its
	 * content elements fill the disabled table, and the title field, file field, Browse and Remove
	 * are locked. m_currentCodeModule is assigned last, so an exception on the way leaves it
	 * unchanged and shows a message instead.
	 */
	private void getContentElements( VWIDMTridentDocument codeModule )
	{
		String method_name = "getContentElements";
		
		try
		{
			if ( codeModule != null )
			{
				TransportInputStream[] fileLists =  codeModule.getTISContentElements();
				if ( LOGGER.isFinest() )
				{
					LOGGER.finest(CLASS_NAME, method_name, "code module: " + codeModule.getLabel() );
					for ( int i = 0; i < fileLists.length; i++ )
						LOGGER.finest( CLASS_NAME, method_name, "contentElements: " + fileLists[i].getFilename() );
				}
				
				if ( (fileLists != null) && (fileLists.length > 0) )
					m_sourceFileTextField.setText( fileLists[0].getFilename() );

				m_codeModuleTitleTextField.setEditable( false );
				m_codeModuleTitleTextField.setEnabled( false );

				m_sourceFileTextField.setEditable( false );
				m_sourceFileTextField.setEnabled( false );

				m_table.setEnabled( false );
				// Giving the table the disabled text field's background makes the locked table
				// look disabled as well.
				m_table.setBackground( m_sourceFileTextField.getBackground() );

				m_tableModel.initRowData(codeModule);
				m_tableModel.fireTableDataChanged();

                m_removeButton.setEnabled(false);
				m_browseButton.setEnabled( false );
				m_currentCodeModule = codeModule;
			}
		}
		catch( Exception e )
		{
			VWDebug.logException(e);
			VWMessageDialog.showOptionDialog(this, e.getLocalizedMessage(), 1);
		}
	}

	/**
	 * Accepts the selected module or creates the new one, and sets m_nExitStatus to 0 only when
	 * that fully succeeds. Existing mode needs a loaded document. New mode needs a store, a folder
	 * and a non-empty name, and shows a message and returns at the first one missing.
	 */
	private void onOKButton()
	{
		try
		{
			// Starting at 1 means every early return and every exception keeps the dialog open
			// with a failure status.
			m_nExitStatus = 1;
			
			if ( m_existingRadioButton.isSelected() )
			{
				if ( m_currentCodeModule == null )
				{
					VWMessageDialog.showOptionDialog( this, VWResource.s_noSelectedCodeModule, 1 );
					return;
				}

				m_nExitStatus = 0;
			}
			else
			{
				IVWIDMLibrary objectStore = null;
				Object selObjStore = m_objStoreCombo.getSelectedItem();
				
				if ( (selObjStore != null) && (selObjStore instanceof IVWIDMLibrary) )
				    objectStore = (IVWIDMLibrary) selObjStore;
				
				if ( objectStore == null )
				{
					VWMessageDialog.showOptionDialog( this, VWResource.s_noSelectedObjectStore, 1 );
					return;
				}

				if ( m_currentFolder == null )
				{
					VWMessageDialog.showOptionDialog( this, VWResource.s_noSelectedFolder, 1 );
					return;
				}

				String codeModuleName = m_codeModuleTitleTextField.getText();
				
				if ( (codeModuleName != null) && (codeModuleName.length() == 0) )
				{
					VWMessageDialog.showOptionDialog( this, VWResource.s_noCodeModuleName, 1 );
					return;
				}

				objectStore.refresh();
				
				String[] docPropNames = {"DocumentTitle"};
				String[] docPropValues = {codeModuleName};

				// Creates a CodeModule document in m_currentFolder, with its title set from the
				// name and a one-byte array as initial content, before the added files are checked
				// in below.
				IVWIDMDocument newCodeModuleDoc = objectStore.createDocument( "CodeModule", m_currentFolder, codeModuleName, docPropNames, docPropValues, 
				    null, null, null, new byte[1] );
				
				if ( newCodeModuleDoc != null )
				{
					// The new document is checked out when possible, because the code below goes
					// on only if canCheckin is true; otherwise the thrown exception ends with
					// status 1.
					if ( newCodeModuleDoc.canCheckout() && !newCodeModuleDoc.isCheckedOut() )
					{
						newCodeModuleDoc.markCheckout();
						newCodeModuleDoc.refresh();
					}
					
					if ( !newCodeModuleDoc.canCheckin() )
						throw new VWException("vw.integrator.adaptors.pejava.UnableToSaveCodeModule", "Unable to save the code module: ({0}).", newCodeModuleDoc );
					
					// The three arrays are filled in vector order, so index i of each describes
					// the same file.
					InputStream[] ins = new InputStream[m_contentElements.size()];
					String[] mimeTypes = new String[m_contentElements.size()];
					String[] userFileNames = new String[m_contentElements.size()];
					
					for ( int i = 0; i < m_contentElements.size(); i++ )
					{
						TransportInputStream tis = (TransportInputStream) m_contentElements.elementAt( i );
						
						ins[i] = tis.getContentStream();
						mimeTypes[i] = tis.getMimeType();
						userFileNames[i] = tis.getFilename();
					}
					
					// With no added files, the created document is kept without a content checkin.
					if ( m_contentElements.size() > 0 )
					    newCodeModuleDoc.checkinFromStreams( ins, userFileNames, mimeTypes );

					// This is set before the prompt so that displayPropertiesDialog acts on the
					// new document.
					m_currentCodeModule = (VWIDMTridentDocument) newCodeModuleDoc;

					String message = VWResource.s_displayCodeModuleProperties.toString( codeModuleName, m_currentFolder.getLabel(), objectStore.getLabel() );
						
					int nResponse = VWMessageDialog.showConfirmDialog( this, message, VWResource.s_prompt, 3 );						
					// A response of 1 opens the properties dialog; either way the creation counts
					// as successful.
					if ( nResponse == 1 )
					    displayPropertiesDialog();

					m_nExitStatus = 0;
				}
			}
		}
		catch( Exception e )
		{
			VWDebug.logException(e);
			VWMessageDialog.showOptionDialog(this, e.getLocalizedMessage(), 1);
		}
	}
	
	/**
	 * Opens the properties sheet of the current code module's attachment, owned by this dialog's
	 * frame when the attachment is a VWIDMTridentAttachment. Any failure, including having no
	 * current module, is shown as a message.
	 */
	private void displayPropertiesDialog()
	{
		try
		{
			IVWIDMAttachment idmAttachment = m_currentCodeModule.getAttachment();
			
			if ( idmAttachment != null )
			{
				if ( idmAttachment instanceof VWIDMTridentAttachment )
				    ((VWIDMTridentAttachment)idmAttachment).setParentFrame( VWModalDialog.getParentFrameUsingContainer( this ) );

				idmAttachment.showPropertiesDialog();
			}
		}
		catch( Exception e )
		{
			VWDebug.logException(e);
			VWMessageDialog.showOptionDialog(this, e.getLocalizedMessage(), 1);
		}
	}
	
	/**
	 * Used on Cancel to put the fields back to m_currentCodeModule: its name, first folder name,
	 * first content file name and content element table, all read-only. With no current module the
	 * fields are left as they are.
	 */
	private void restoreUI()
	{
		try
		{
			if ( m_currentCodeModule != null )
			{
				m_codeModuleTitleTextField.setText( m_currentCodeModule.getName() );
				
				IVWIDMFolder[] folders = m_currentCodeModule.getFoldersFiledIn();
				
				if ( (folders != null) && (folders.length > 0) )
					m_codeModuleLocationTextField.setText( folders[0].getName() );

				TransportInputStream[] fileLists = m_currentCodeModule.getTISContentElements();
				
				if ( (fileLists != null) && (fileLists.length > 0) )
					m_sourceFileTextField.setText( fileLists[0].getFilename() );

				m_codeModuleTitleTextField.setEditable(false);
				m_codeModuleTitleTextField.setEnabled(false);

				m_sourceFileTextField.setEditable(false);
				m_sourceFileTextField.setEnabled(false);

				m_table.setEnabled(false);
				m_table.setBackground( m_sourceFileTextField.getBackground() );

				m_tableModel.initRowData( m_currentCodeModule );
				m_tableModel.fireTableDataChanged();

				m_browseButton.setEnabled(false);
			}
		}
		catch( Exception e )
		{
			VWDebug.logException(e);
			VWMessageDialog.showOptionDialog(this, e.getLocalizedMessage(), 1);
		}
	}

	/**
	 * Clears and disables the whole form and closes any pending file streams, leaving the combo
	 * box as the only control still usable; getFolderContent later re-enables the parts that
	 * apply.
	 */
	private void resetUI()
	{
		m_codeModuleLocationTextField.setText("");
		m_codeModuleLocationTextField.setEnabled(false);
		m_codeModuleLocationTextField.setEditable(false);

		m_selectFolderButton.setEnabled(false);

		// doClick runs the existing-mode branch of actionPerformed right away, and the lines below
		// then disable what that branch enabled.
		m_existingRadioButton.doClick();
		m_existingRadioButton.setEnabled(false);

		m_codeModuleList.setEnabled(false);

		m_propertiesButton.setEnabled(false);

		m_newRadioButton.setEnabled(false);

		m_codeModuleTitleTextField.setEnabled(false);

		m_sourceFileTextField.setText("");
		m_sourceFileTextField.setEnabled(false);
		m_sourceFileTextField.setEditable(false);

		m_browseButton.setEnabled( false );

		// Streams are closed before the vector is cleared, so files opened for a previous store
		// are released.
		closeStreams( m_contentElements );
		m_contentElements.removeAllElements();
		m_tableModel.clearTable();
		m_tableModel.fireTableDataChanged();

		m_table.setEnabled(false);
		m_table.setBackground( m_sourceFileTextField.getBackground() );

		m_removeButton.setEnabled(false);

		m_okButton.setEnabled( false );
	}
	
	/**
	 * Fills the code module list with the folder's CodeModule documents, sorted, or with the none
	 * placeholder when there are none, and makes the folder the target for new modules. A null
	 * folder gives an empty list. The radio buttons are then re-enabled, and one of them is
	 * clicked depending on the list size.
	 */
	private void getFolderContent(IVWIDMFolder cmFolder)
	{
		try
		{
			DefaultListModel listModel = new DefaultListModel();
			
			if( cmFolder != null )
			{
				m_currentFolder = (VWIDMTridentFolder) cmFolder;

				m_codeModuleLocationTextField.setText( cmFolder.getName() );

				String[] classIds = { "CodeModule" };
				IVWIDMContents folderContents = cmFolder.listContents( classIds, 100, null );
				
				if( folderContents != null )
				{
					// Every remaining batch is fetched before list() is read.
					while( folderContents.hasNext() )
						folderContents.getNextBatch();
					
					IVWIDMItem[] batch = folderContents.list();
					
					if ( (batch == null) || (batch.length == 0) )
						listModel.addElement(VWResource.s_none);
					else
					{
						int nItemCount = batch.length;
	
						if( nItemCount > 1)
						    VWQubbleSort.sort( batch );
						
						for(int i = 0; i < nItemCount;i++)
							listModel.addElement((IVWIDMDocument) batch[i]);
					}
				}
			}

			m_codeModuleList.setModel( listModel );

			m_existingRadioButton.setEnabled(true);
			m_codeModuleList.setEnabled(true);
			m_newRadioButton.setEnabled(true);
			
			// With exactly one entry, whether a single document or the none placeholder, existing
			// mode is chosen and that entry is selected. With zero or several entries, new mode is
			// chosen, which disables the list; for example, a folder with three modules opens in
			// new mode.
			if (listModel.getSize() == 1)
			{
				m_existingRadioButton.doClick();
				m_codeModuleList.setSelectedIndex(0);
			}
			else
				m_newRadioButton.doClick();
		}
		catch( Exception e )
		{
			VWDebug.logException(e);
		}
	}
}
