/*
 * Backs the designer's process-collection menu. It holds the current workflow collection proxy and
 * a list of property-data items, kept to one per workflow name, and turns menu actions into
 * adding, importing, removing, validating, saving, transferring and launching workflows. The proxy
 * and the list arrive through coordination event 700, which this class receives after registering
 * in the constructor, so most actions need that event to have come first. Changes are announced
 * through the shared coordination notifier, and the handler reacts to some of its own events, for
 * example opening a workflow for editing after event 705. A dirty flag records unsaved collection
 * changes and decides whether a previously transferred version may be reused.
 */
package filenet.vw.toolkit.design.canvas.process;

import filenet.vw.api.VWApplicationSpaceDefinition;
import filenet.vw.api.VWException;
import filenet.vw.api.VWMapDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.api.VWStepProcessorInfo;
import filenet.vw.api.VWStepProcessorInfoDefinition;
import filenet.vw.api.VWTransferResult;
import filenet.vw.api.VWWorkflowCollectionDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.api.VWWorkflowSignature;
import filenet.vw.apps.designer.VWDesignerCoreData;
import filenet.vw.apps.designer.VWPrintProgressDialog;
import filenet.vw.apps.designer.VWSolutionHelper;
import filenet.vw.base.VWDebug;
import filenet.vw.idm.toolkit.IVWIDMDialog;
import filenet.vw.idm.toolkit.IVWIDMDocument;
import filenet.vw.idm.toolkit.IVWIDMItem;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;
import filenet.vw.toolkit.design.VWDesignerPreferences;
import filenet.vw.toolkit.design.canvas.resources.VWResource;
import filenet.vw.toolkit.design.message.VWDesignerMessagePanel;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.dialog.VWCheckWorkflowNameDialog;
import filenet.vw.toolkit.design.property.event.IVWCoordinationEventListener;
import filenet.vw.toolkit.design.property.event.VWCoordinationEvent;
import filenet.vw.toolkit.design.visio.VWVisioImportWizardDialog;
import filenet.vw.toolkit.utils.VWDataDictionary;
import filenet.vw.toolkit.utils.VWStepUtils;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.event.IVWToolbarActionListener;

import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Point;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JOptionPane;

public class VWProcessMenuHelper implements IVWCoordinationEventListener
{
	/**
	 * Size in pixels of the error dialog used when a transfer fails with two or more error
	 * messages.
	 */
	private static final Dimension DIM_ERROR_DIALOG = new Dimension(575, 275);

	private VWDesignerCoreData m_designerCoreData = null;
	/**
	 * Set only from coordination event 700 and cleared by removeReferences; most methods use it
	 * without a null check.
	 */
	private VWWorkflowCollectionProxy m_processCollectionProxy = null;
	/**
	 * Property-data items for the collection's workflows, kept to at most one per workflow name by
	 * addDataItemToList; null until the list is first rebuilt on event 700.
	 */
	private Vector<VWAuthPropertyData> m_authPropertyDataList = null;
	private VWProcessCollectionMenu m_processCollectionMenu = null;
	/**
	 * Set whenever workflows are added or renamed, and read by the transfer path to decide whether
	 * an earlier version number may be reused.
	 */
	private boolean m_bIsDirty = false;
	/**
	 * True while importWorkflows adds its batch, so the handler for event 705 does not open each
	 * workflow for editing one at a time.
	 */
	private boolean m_bImportingWorkflows = false;
	/**
	 * Created on the first print and reused by every later one.
	 */
	private VWPrintProgressDialog m_printProgressDialog = null;
	/**
	 * Created by whichever validation or reference method runs first and then shared by all of
	 * them.
	 */
	private VWDesignerMessagePanel m_messagePanel = null;
	
	//constructors
	public VWProcessMenuHelper(VWDesignerCoreData designerCoreData)
	{
		m_designerCoreData = designerCoreData;
		// The menu receives this helper so its items can call back into the protected methods
		// below.
		m_processCollectionMenu = new VWProcessCollectionMenu(this);
		// Because the listener is registered here, the proxy stays null until the notifier
		// delivers event 700 to handleCoordinationEvent.
		m_designerCoreData.getCoordinationEventNotifier().addCoordinationEventListener(this);
	}
		
	//public methods
	public JMenu getProcessCollectionMenu()
	{
		return m_processCollectionMenu;
	}
	
	public VWWorkflowCollectionProxy getWorkflowCollectionProxy()
	{
		return m_processCollectionProxy;
	}
	
	public boolean getIsCollectionDirty()
	{
		return m_bIsDirty;
	}
	
	public void clearCollectionDirtyFlag()
	{
		m_bIsDirty = false;
	}
	
	public void setCollectionDirty()
	{
		m_bIsDirty = true;
	}
	
	/**
	 * Looks up the application space named in the proxy; when that name is empty or unknown it
	 * falls back to the data dictionary's DefaultApplication entry and writes that name back into
	 * the proxy, so later calls find it directly. Returns null if neither space exists.
	 */
	public VWApplicationSpaceDefinition getSelectedApplicationSpaceDefinition()
	{
		VWApplicationSpaceDefinition appSpaceDef = null;
		
		String appSpaceName = m_processCollectionProxy.getApplicationSpaceName();
		if(appSpaceName != null && appSpaceName.length() > 0)
		{
			appSpaceDef = m_designerCoreData.getDataDictionary().getApplicationSpace(appSpaceName);
		}
		
		//if we don't have an application space then we fall back to the default application space 
		//in the data dictionary - but only if one really is there
		if(appSpaceDef == null)
		{
			appSpaceDef = m_designerCoreData.getDataDictionary().getApplicationSpace("DefaultApplication");
			if(appSpaceDef != null)
				m_processCollectionProxy.setApplicationSpaceName(appSpaceDef.getName());
		}
		
		return appSpaceDef;
	}
	
	/**
	 * Source 0 and source 2 give true, source 1 gives true only when the collection holds exactly
	 * one workflow, and a missing proxy gives false. A VWException while reading the workflows is
	 * logged and the method falls through to true, as does any other source value.
	 */
	public boolean getCanSaveToSameFile()
	{
		if(m_processCollectionProxy == null)
		{
			return false;
		}
		
		switch(m_processCollectionProxy.getSource())
		{
			case 0:
				return true;
				
			case 1:
				try
				{
					VWWorkflowDefinition[] wflDefs = m_processCollectionProxy.getWorkflows();
					return wflDefs.length == 1;
				}
				catch (VWException ex)
				{
					VWDebug.logException(ex);
				}
				break;

			case 2:
				return true;
		}
		
		return true;
	}

	/**
	 * Validates the whole collection on the shared message panel, initialising the panel on every
	 * call with a new property-data object that forwards toolbar actions to the given listener.
	 * Any exception is shown in a dialog and gives false.
	 */
	public boolean validateProcessCollection(IVWToolbarActionListener tbActionListener, boolean bDisplayMessage)
	{
		try
		{
			m_designerCoreData.displayWaitCursor();
			
			if(m_messagePanel == null)
				m_messagePanel = new VWDesignerMessagePanel();

			VWAuthPropertyData authPropertyData = new VWAuthPropertyData(m_designerCoreData);
			if(tbActionListener != null)
				authPropertyData.getToolbarActionNotifier().addToolbarActionListener(tbActionListener);
			
			m_messagePanel.init(authPropertyData, 1);
			return m_messagePanel.validateProcessCollection(m_processCollectionProxy.getWorkflowCollection(), bDisplayMessage);
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_designerCoreData.getParentFrame(), ex.getLocalizedMessage(), 1);
		}
		finally
		{
			// Runs whether validation returns, fails or throws, so the wait cursor never stays on.
			m_designerCoreData.restoreDefaultCursor();
		}
		
		return false;
	}

	/**
	 * Saves and transfers the whole collection and returns the server version, or null when there
	 * is no session, the user stops at a name conflict, validation fails, the repository save
	 * fails or the transfer fails.
	 */
	public String transferProcessCollection(IVWToolbarActionListener tbActionListener, boolean bDisplayMessage)
	{
		try
		{
			if(m_designerCoreData.getSessionInfo().getSession() == null)
			{
				return null;
			}
			
			// The version stored on the repository document is a candidate for reuse only while
			// the session still accepts it as a workflow identifier; a known version also skips
			// the per-name server check below.
			String vwVersion = null;
			IVWIDMDocument idmDocument = m_designerCoreData.getDesignerDocumentHelper().getIDMDocument();
			if(idmDocument != null)
			{
				vwVersion = idmDocument.getVWVersion();
				if(vwVersion != null && !m_designerCoreData.getSessionInfo().getSession().checkWorkflowIdentifier(vwVersion))
					vwVersion = null;
			}
			
			//make sure we don't overwrite any workflows already transferred with the same name
			if(vwVersion == null && !checkWorkflowNames())
			{
				return null;
			}
			
			//validate the collection before transfer
			if(m_designerCoreData.getDesignerPreferences().getShouldValidateBeforeTransfer() && 
			   !validateProcessCollection(tbActionListener, false))
			{
				return null;
			}
			
			//only reuse the previous version number if the user wants the dirty check and the collection is not dirty
			if(!m_designerCoreData.getDesignerPreferences().getCheckIsCollectionDirty() || getIsCollectionDirty())
			{
				// With the dirty-check preference on and no edits since the last clear, the
				// candidate version is kept; with the preference off, or after any change, it is
				// dropped and a full transfer follows.
				vwVersion = null;
			}
			
			//first save to the repository before transferring
			if(!m_designerCoreData.getDesignerDocumentHelper().saveToRepository())
			{
				return null;
			}
			
			//refetch the document in case it was set in the save
			String documentName = null;
			// Reading the document again picks up one created by saveToRepository, so even a first
			// save gives the transfer a versioned document name.
			idmDocument = m_designerCoreData.getDesignerDocumentHelper().getIDMDocument();
			if(idmDocument != null)
			{
				documentName = idmDocument.getCanonicalNameWithVer();
			}
			
			m_designerCoreData.displayWaitCursor();
			// A non-null vwVersion lets internalTransferProcessCollection skip the transfer while
			// the signatures are still current and hand the same version back.
			vwVersion = internalTransferProcessCollection(vwVersion, documentName, bDisplayMessage);
			if(vwVersion != null)
			{
				//see if we should set the vw_version property on the repository document
				if(idmDocument != null && idmDocument.isCheckedOut() && idmDocument.canCheckin())
				{
					// The new version is written to the document only when it is checked out and
					// can be checked in.
					idmDocument.setVWVersion(vwVersion);
				}
			}
			
			String packageName = m_processCollectionProxy.getName();
			// Event 701 is sent whenever the steps above complete without an exception, even when
			// the transfer itself returned null.
			m_designerCoreData.getCoordinationEventNotifier().sendCoordinationEvent(this, 701, packageName);
			
			return vwVersion;
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_designerCoreData.getParentFrame(), ex.getLocalizedMessage(), VWResource.s_transferWorkflow, 1);
		}
		finally
		{
			m_designerCoreData.restoreDefaultCursor();
		}
	
		return null;
	}
	
	/**
	 * Transfers the whole collection first and launches the main workflow only when that yields a
	 * version; any null result from the transfer ends the method without launching.
	 */
	public void launchMainProcess(IVWToolbarActionListener tbActionListener)
	{
		try
		{
			String vwVersion = transferProcessCollection(tbActionListener, false);
			if(vwVersion == null)
			{
				return;
			}
			
			VWWorkflowDefinition wflDef = m_processCollectionProxy.getMainWorkflow();
			internalLaunchProcess(vwVersion, wflDef);
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_designerCoreData.getParentFrame(), ex.getLocalizedMessage(), VWResource.s_launchMainWorkflow, 1);
		}
	}

	/**
	 * Passing null to addWorkflowDefinition selects its branch that creates a workflow under a
	 * generated default name.
	 */
	public void addNewProcess()
	{		
		try
		{
			m_designerCoreData.displayWaitCursor();
			addWorkflowDefinition(null, m_designerCoreData.getDesignerPreferences());
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_designerCoreData.getParentFrame(), ex.getLocalizedMessage(), 1);
		}
		finally
		{
			m_designerCoreData.restoreDefaultCursor();
		}
	}

	/**
	 * Lets the user pick a local PEP or XPDL file and imports every workflow it defines. A
	 * cancelled dialog returns with no change, and a file with no workflows raises a VWException
	 * that the catch block shows to the user.
	 */
	public void addLocalProcess()
	{
		try
		{
			FileDialog openFileDialog = m_designerCoreData.getFileContext().getOpenFileDialog();
			openFileDialog.setFile(VWResource.s_fileOpenFilterNamePepXpdl);
			openFileDialog.setVisible(true);
			String fileToOpen = openFileDialog.getFile();
			if(fileToOpen == null)
			{
				return;
			}
			else
			{
				// The chosen path is the dialog's directory followed by its file name.
				VWWorkflowCollectionDefinition newWflColDef = VWWorkflowCollectionDefinition.readFromFile(openFileDialog.getDirectory() + fileToOpen);
				VWWorkflowDefinition[] wflDefs = newWflColDef != null ? newWflColDef.getWorkflows() : null;
				if(wflDefs == null || wflDefs.length <= 0)
				{
					throw new VWException("vw.apps.designer.NotAPepOrXPDLFile", "The selected file is not a valid PEP or XPDL file.");
				}
				else
				{
					importWorkflows(wflDefs);
				}
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_designerCoreData.getParentFrame(), ex.getLocalizedMessage(), 1);
		}
	}

	/**
	 * Imports workflows from a repository document chosen in a browse dialog limited to the
	 * WorkflowDefinition document class; the document's bytes are parsed into a collection and
	 * passed to importWorkflows.
	 */
	public void addRepositoryProcess()
	{
		byte[] fileContents = null;
		InputStream inStream = null;
		
		try
		{
			// Create the IDM browse dialog.
			IVWIDMItem idmContext = m_designerCoreData.getFileContext().getIDMContextItem();
			// The resource string carries both a label and a hot key: element 0 becomes the
			// approve button text and element 1 its mnemonic.
			String[] resources = VWStringUtils.getResourcesFromString(VWResource.s_select_withHK);

			IVWIDMDialog dialog = VWIDMBaseFactory.instance().getBrowseDialog(
					idmContext, // context (root) object
					17, // dialog style
					resources[0], // name of approve button
					null, // comma separated extensions
					"WorkflowDefinition"); // document class name
			dialog.setTitle(VWResource.s_importWorkflowFromDMSTitle);
			dialog.setButtonMnemonic(resources[1]);
			dialog.setButtonTooltip(VWResource.s_select);

			// Display the dialog and see what the user did.
			int returnVal = dialog.showDialog(m_designerCoreData.getParentFrame());
			// A return value of 0 is the only case that proceeds; any other result ends the method
			// with nothing imported.
			if(0 == returnVal)
			{
				// Get the file from DMS
				IVWIDMDocument IDMDoc = (IVWIDMDocument) dialog.getSelectedItem();
				if(IDMDoc != null)
				{
					fileContents = IDMDoc.getContents();
					
					if(fileContents != null)
					{
						inStream = new ByteArrayInputStream(fileContents);
						VWWorkflowCollectionDefinition newWflColDef = VWWorkflowCollectionDefinition.read(inStream);
						// The buffer and stream are released as soon as parsing finishes; the
						// finally block closes the stream again only if an exception left it open.
						fileContents = null;
						inStream.close();
						inStream = null;
						
						VWWorkflowDefinition[] wflDefs = newWflColDef != null ? newWflColDef.getWorkflows() : null;
						if(wflDefs == null || wflDefs.length <= 0)
						{
							throw new VWException("vw.apps.designer.NoWorkflowDefinition", "The selected document is not a valid Workflow Definition document.");
						}
						else
						{
							importWorkflows(wflDefs);
						}
					}				
				}					
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_designerCoreData.getParentFrame(), ex.getLocalizedMessage(), VWResource.s_FNOpenErrTitle, 1);
		}
		finally
		{
			// Clearing the import flag here as well as in importWorkflows means the 705 handler
			// opens workflows again however this method ends.
			m_bImportingWorkflows = false;
			try
			{
				if(inStream != null)
					inStream.close();
			}
			catch(Exception ex)
			{
				//no need to do anything here
			}
			fileContents = null;
		}
	}
	
	/**
	 * Adds newWflDef to the collection, or, when it is null, creates a new workflow. It then
	 * registers a property-data item, marks the collection dirty and sends event 705. Returns
	 * false if the user declines a replacement, if the base-class prompt gives result 4, or if an
	 * exception occurs.
	 */
	public boolean addWorkflowDefinition(VWWorkflowDefinition newWflDef, VWDesignerPreferences designerPreferences)
	{
		try
		{
			boolean bCreatedNewWorkflow = true;
			if(newWflDef != null)
			{
				try
				{
					m_designerCoreData.displayWaitCursor();
					// An existing name triggers a confirmation: result 1 replaces the workflow and
					// reports the replaced one with event 711, result 2 returns false with no
					// change, and any other result keeps the current workflow and carries on
					// below.
					if(m_processCollectionProxy.isExistingWorkflowName(newWflDef.getName()))
					{
						int nResult = VWMessageDialog.showConfirmDialog(m_designerCoreData.getParentFrame(), VWResource.s_okToReplaceWorkflow.toString(newWflDef.getName()), VWResource.s_selectAnOption, 3);
						switch(nResult)
						{
							case 1:
								VWWorkflowDefinition replacedWflDef = m_processCollectionProxy.replaceWorkflow(newWflDef);
								m_designerCoreData.getCoordinationEventNotifier().sendCoordinationEvent(this, 711, replacedWflDef);
								break;
								
							case 2:
								return false;
						}
					}
					else
					{
						m_processCollectionProxy.addWorkflow(newWflDef);
					}
					
					// Marks the workflow as supplied by the caller, so its resources are added to
					// the configuration once its item is registered.
					bCreatedNewWorkflow = false;
				}
				finally
				{
					m_designerCoreData.restoreDefaultCursor();
				}
			}
			else
			{
				//create a new workflow under the first default name that is not already taken
				int nIndex = m_processCollectionProxy.getNumberOfWorkflows() + 1;
				
				// Naming starts at the workflow count plus one and moves up after each
				// VWException. With 2 workflows it first tries index 3, and if that pass fails it
				// tries 4, and so on until one whole pass succeeds. An exception from any step in
				// the pass, not only from adding the name, moves on to the next index.
				while(true)
				{
					try
					{
						String defaultName = VWResource.s_defaultWorkflowDefinitionNameTemplate.toString(Integer.toString(nIndex));
						
						newWflDef = new VWWorkflowDefinition();
						newWflDef.setName(defaultName);
						// The workflow joins the collection before its launch step is configured,
						// so the steps below edit the instance that was added.
						m_processCollectionProxy.addWorkflow(newWflDef);
						newWflDef.setAuthorTool("Process Designer");
						// When inherited information is displayed, the F_Trackers field is deleted
						// from the new workflow.
						if(designerPreferences.getShouldDisplayInheritedInformation())
							newWflDef.deleteField("F_Trackers");
						VWMapNode launchStep = newWflDef.getMainMap().getStartStep();
						// The start step of the main map is placed at (50, 50) on the canvas
						// before its step type is set.
						launchStep.setLocation(new Point(50, 50));
						VWStepUtils.setStepType(launchStep, 1);
						
						VWDataDictionary dataDictionary = m_designerCoreData.getDataDictionary();
						// When the data dictionary has a default step processor for argument 0,
						// its name becomes the launch step's requested interface; otherwise the
						// interface is left unchanged.
						VWStepProcessorInfoDefinition defaultLaunchStepProcessor = dataDictionary.getDefaultStepProcessor(0);
						if(defaultLaunchStepProcessor != null)
							((VWStepDefinition)launchStep).setRequestedInterface(defaultLaunchStepProcessor.getName());					
						
						break;
					}
					catch(VWException ex1)
					{
						nIndex++;
					}
				}
			}
			
			// Any existing item with the same name is replaced by a new item for this workflow.
			VWAuthPropertyData newAuthPropertyData = addDataItemToList(newWflDef);
			setCollectionDirty();
			
			if(!bCreatedNewWorkflow)
			{
				newAuthPropertyData.addResourcesToConfig(newWflDef);
				m_designerCoreData.getCoordinationEventNotifier().sendCoordinationEvent(this, 756, Boolean.TRUE);
			}
			
			// Event 705 makes handleCoordinationEvent reinitialise the menu and, unless a batch
			// import is running, open the workflow for editing.
			m_designerCoreData.getCoordinationEventNotifier().sendCoordinationEvent(this, 705, newWflDef);

			VWSolutionHelper solutionHelper = m_designerCoreData.getSolutionHelper();
			// The base work class checks apply only when a solution helper is present; without one
			// the method returns true below.
			if(solutionHelper != null)
			{
				// A missing base class name is treated as WorkObjectEx.
				String baseWorkClassName = (newWflDef.getBaseWorkClassName() != null) ? newWflDef.getBaseWorkClassName() : "WorkObjectEx";
				
				// For any other base class, the user is warned when no workflow of that name is in
				// the collection, and the method returns true without offering a base-class
				// change.
				if(VWStringUtils.compare(baseWorkClassName, "CaseWorkObject") != 0 && 
				   VWStringUtils.compare(baseWorkClassName, "WorkObjectEx") != 0)
				{
					boolean bBaseClassFound = false;
					
					try
					{
						// An exception from the lookup counts as not found.
						bBaseClassFound = m_processCollectionProxy.getWorkflow(baseWorkClassName) != null;
					}
					catch(Exception ex1) {}
										
					if(!bBaseClassFound)
						VWMessageDialog.showOptionDialog(m_designerCoreData.getParentFrame(), VWResource.s_mustImportBaseWorkClass.toString(baseWorkClassName), 2);

					return true;
				}
				
				boolean bUpdateBaseWorkClass = false;
				// Result 1 switches the workflow to CaseWorkObject, result 2 keeps the current
				// base class, and result 4 returns false even though the workflow has already been
				// added above.
				switch(VWMessageDialog.showConfirmDialog(m_designerCoreData.getParentFrame(), VWResource.s_okToChangeBaseClass.toString(newWflDef.getName())))
				{
					case 1:
						bUpdateBaseWorkClass = true;
						break;
						
					case 2:
						bUpdateBaseWorkClass = false;
						break;

					case 4:
						return false;
				}
				
				if(bUpdateBaseWorkClass)
				{
					// An empty or missing processor name leaves the launch step's interface
					// unchanged, but the base class is still updated.
					String defaultLaunchStepProcessorName = solutionHelper.getDefaultLaunchStepProcessorName();
					if(defaultLaunchStepProcessorName != null && defaultLaunchStepProcessorName.length() > 0)
					{
						VWStepDefinition launchStep = newWflDef.getLaunchStep();
						if(launchStep != null)
							launchStep.setRequestedInterface(defaultLaunchStepProcessorName);
					}

					newAuthPropertyData.updateWorkflowBaseClass("CaseWorkObject", solutionHelper.getSolutionName(false));
					return true;
				}
			}
			
			return true;
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_designerCoreData.getParentFrame(), ex.getLocalizedMessage(), 1);
		}
		
		return false;
	}
	
	/**
	 * Runs the Visio import wizard and, when it exits with status 0, merges its workflows into the
	 * collection, renaming or replacing clashing names as the user chose. Exceptions are not
	 * caught here; only the cursor is restored.
	 */
	public void performImportVisioFileAction()
	{
		try
		{
			m_designerCoreData.displayWaitCursor();
			
	    	VWVisioImportWizardDialog dlg = new VWVisioImportWizardDialog(m_designerCoreData);
			dlg.show();
			if(dlg.getExitStatus() == 0)
			{
				boolean bRenameNewWorkflows = dlg.getShouldRenameNewWorkflows();
				VWWorkflowCollectionDefinition newWflCol = dlg.getNewWorkflows();
				addImportedWorkflows(newWflCol, bRenameNewWorkflows);
			}
		}
		finally
		{
			m_designerCoreData.restoreDefaultCursor();
		}
	}
	
	/**
	 * Validates one workflow on the shared message panel. The panel is initialised only when this
	 * call creates it, so a panel made earlier keeps its earlier initialisation.
	 */
	public boolean validateProcess(VWAuthPropertyData authPropertyData, boolean bDisplayMessage)
	{
		try
		{
			if(m_messagePanel == null)
			{
				m_messagePanel = new VWDesignerMessagePanel();
				m_messagePanel.init(authPropertyData, 1);
			}
			
			return m_messagePanel.validateProcess(authPropertyData, bDisplayMessage);
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_designerCoreData.getParentFrame(), ex.getLocalizedMessage(), 1);
		}
		
		return false;
	}

	/**
	 * Examines references across all workflows in the collection on the shared message panel,
	 * creating and initialising the panel the same way as validateProcess.
	 */
	public boolean examineReferences(VWAuthPropertyData authPropertyData, boolean bIsInheritanceEnabled)
	{
		try
		{
			if(m_messagePanel == null)
			{
				m_messagePanel = new VWDesignerMessagePanel();
				m_messagePanel.init(authPropertyData, 1);
			}
			
			VWWorkflowDefinition[] wflDefs = m_processCollectionProxy.getWorkflows(); 
			return m_messagePanel.examineReferences(wflDefs, bIsInheritanceEnabled);
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_designerCoreData.getParentFrame(), ex.getLocalizedMessage(), 1);
		}
		
		return false;
	}

	/**
	 * Releases only the core data, proxy, print dialog and message panel; the menu, the item list
	 * and the listener registration stay as they are.
	 */
	public void removeReferences()
	{
		m_designerCoreData = null;
		m_processCollectionProxy = null;
		m_printProgressDialog = null;
		m_messagePanel = null;
	}

	//IVWCoordinationEventListener methods
	public void handleCoordinationEvent(VWCoordinationEvent event)
	{
		// Event 700 installs a new proxy and rebuilds all state derived from it; 705 reinitialises
		// the menu and opens the named workflow for editing unless a batch import is running; 706,
		// 707 and 709 only reinitialise the menu; 716 opens the named workflow when one is given.
		// Other IDs are ignored.
		switch(event.getID())
		{
			case 700:
				// The dirty flag and the item list are reset for the new proxy before the menu is
				// reinitialised.
				m_processCollectionProxy = (VWWorkflowCollectionProxy)event.getEventParam();
				clearCollectionDirtyFlag();
				reinitializeDataItemList();
				m_processCollectionMenu.reinitialize();
				break;
				
			case 705:
				m_processCollectionMenu.reinitialize();

				if(!m_bImportingWorkflows)
				{
					VWWorkflowDefinition wflDef = (VWWorkflowDefinition)event.getEventParam();
					// The lookup is by workflow name; when no menu item carries that name, nothing
					// is opened.
					VWProcessMenuItem menuItem = m_processCollectionMenu.findProcessMenuItem(wflDef.getName());
					if(menuItem != null)
					{
						editProcess(menuItem.getAuthPropertyData());
					}
				}
				
				break;
				
			case 706:
			case 707:
				//the property data item list has already been maintained, just reinitialize the menu
			case 709:
				m_processCollectionMenu.reinitialize();
				break;
				
			case 716:
				VWWorkflowDefinition wflDef = (VWWorkflowDefinition)event.getEventParam();
				if (wflDef != null)
				{
   					VWProcessMenuItem menuItem = m_processCollectionMenu.findProcessMenuItem(wflDef.getName());
					if(menuItem != null)
					{
						editProcess(menuItem.getAuthPropertyData());
					}
				}
				break;
		}
	}
	
	//protected methods
	protected VWAuthPropertyData[] getProcessDataItems()
	{
		// Returns a new array in list order, or null rather than an empty array when there are no
		// items.
		if(m_authPropertyDataList != null && m_authPropertyDataList.size() > 0)
		{
			VWAuthPropertyData[] dataItems = new VWAuthPropertyData[m_authPropertyDataList.size()];
			m_authPropertyDataList.copyInto(dataItems);
			return dataItems;
		}
		
		return null;
	}
	
	protected VWDesignerCoreData getDesignerCoreData()
	{
		return m_designerCoreData;
	}
	
	/**
	 * Compares the given name with the main workflow's name, returning false when there is no
	 * proxy or no main workflow.
	 */
	protected boolean isMainProcessName(String processName)
	{
		if(m_processCollectionProxy == null)
		{
			return false;
		}
		
		VWWorkflowDefinition mainWflDef = m_processCollectionProxy.getMainWorkflow();
		if(mainWflDef != null)
		{
			return VWStringUtils.compare(processName, mainWflDef.getName()) == 0;
		}
		
		return false;
	}
	
	/**
	 * Checks the workflow's lock through the proxy and then sends event 715 carrying the property
	 * data; if the lock check throws, the error is shown and event 715 is not sent.
	 */
	protected void editProcess(VWAuthPropertyData authPropertyData)
	{
		try
		{
			m_designerCoreData.displayWaitCursor();
			m_processCollectionProxy.isWorkflowLocked(authPropertyData, true);
			m_designerCoreData.getCoordinationEventNotifier().sendCoordinationEvent(this, 715,  authPropertyData);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_designerCoreData.getParentFrame(), ex.getLocalizedMessage(), 1);
		}
		finally
		{
			m_designerCoreData.restoreDefaultCursor();
		}
	}
	
	/**
	 * Transfers a single workflow and returns its new version, or null when there is no session,
	 * the user stops at a name conflict, validation fails or the transfer fails. No earlier
	 * version is passed on, so the signature shortcut in internalTransferProcess never applies
	 * here.
	 */
	protected String transferProcess(VWAuthPropertyData authPropertyData, boolean bDisplayMessage)
	{
		try
		{
			if(m_designerCoreData.getSessionInfo().getSession() == null)
			{
				return null;
			}
			
			VWWorkflowDefinition wflDef = authPropertyData.getWorkflowDefinition();

			//make sure we don't overwrite any workflows already transferred with the same name
			if(!checkWorkflowName(wflDef))
			{
				return null;
			}
			
			//validate the process before transfer
			if(m_designerCoreData.getDesignerPreferences().getShouldValidateBeforeTransfer() && 
			   !validateProcess(authPropertyData, false))
			{
				return null;
			}

			// Only the main workflow is tied to the repository document: it transfers under the
			// document's versioned name and has its version written back afterwards, while the
			// other workflows transfer under their own names.
			boolean bIsMainWorkflow = m_designerCoreData.getProcessMenuHelper().isMainProcessName(wflDef.getName());
			String documentName = null;
			if(bIsMainWorkflow)
			{
				IVWIDMDocument idmDocument = m_designerCoreData.getDesignerDocumentHelper().getIDMDocument();
				if(idmDocument != null)
				{
					documentName = idmDocument.getCanonicalNameWithVer();
				}
			}
				
			m_designerCoreData.displayWaitCursor();
			VWTransferResult vwTransferResult = internalTransferProcess(wflDef, null, documentName, bDisplayMessage);
			String vwVersion = evaluateTransferResult(vwTransferResult, wflDef.getName(), bDisplayMessage);
			if(bIsMainWorkflow && vwVersion != null)
			{
				IVWIDMDocument idmDocument = m_designerCoreData.getDesignerDocumentHelper().getIDMDocument();
				if(idmDocument != null)
				{
					if(idmDocument.isCheckedOut() && idmDocument.canCheckin())
					{
						idmDocument.setVWVersion(vwVersion);
					}
				}
			}
			
			return vwVersion;
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_designerCoreData.getParentFrame(), ex.getLocalizedMessage(), VWResource.s_transferWorkflow, 1);
		}
		finally
		{
			m_designerCoreData.restoreDefaultCursor();
		}
	
		return null;
	}
	
	/**
	 * Transfers the workflow and, only when that yields a version, opens its launch step
	 * processor.
	 */
	protected void launchProcess(VWAuthPropertyData authPropertyData)
	{
		try
		{
			String vwVersion = transferProcess(authPropertyData, false);
			
			if(vwVersion == null) {
				return;
			}
			
			VWWorkflowDefinition wflDef = authPropertyData.getWorkflowDefinition();
			internalLaunchProcess(vwVersion, wflDef);
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_designerCoreData.getParentFrame(), ex.getLocalizedMessage(), VWResource.s_launchWorkflow, 1);
		}
	}
	
	/**
	 * Saves one workflow to a local file chosen in the shared save dialog, suggesting a name built
	 * from the workflow name; nothing happens when the name is not in the collection.
	 */
	protected void saveProcessToLocal(String processName)
	{		
		try
		{
			FileDialog saveFileDialog = m_designerCoreData.getFileContext().getSaveFileDialog();
			String savedDir = saveFileDialog.getDirectory();
			String savedFile = saveFileDialog.getFile();
			
			VWWorkflowDefinition wflDef = m_processCollectionProxy.getWorkflow(processName);
			if(wflDef != null)
			{
				String wflName = wflDef.getName();
				if(wflName != null && wflName.length() > 0)
					saveFileDialog.setFile(VWResource.s_fileSaveFilterNameTemplatePep.toString(wflName));
				saveFileDialog.setVisible(true);
				
				// On cancel the dialog's earlier directory and file are restored, so the suggested
				// name does not carry over to the next use of the shared dialog.
				if(saveFileDialog.getFile() == null)
				{
					saveFileDialog.setDirectory(savedDir);
					saveFileDialog.setFile(savedFile);
				}
				else
				{
					wflDef.writeToFile(saveFileDialog.getDirectory() + saveFileDialog.getFile());
				}
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_designerCoreData.getParentFrame(), ex.getLocalizedMessage(), 1);
		}
	}

	/**
	 * Serialises one workflow into memory and passes the bytes to the repository add dialog for
	 * the WorkflowDefinition document class, suggesting a file name built from the workflow name.
	 */
	protected void saveProcessToRepository(String processName)
	{
		ByteArrayOutputStream outStream = null;
		byte[] fileContents = null;
		
		try
		{
			VWWorkflowDefinition wflDef = m_processCollectionProxy.getWorkflow(processName);
			if(wflDef != null)
			{
				// Create an array of bytes representing the document.
				outStream = new ByteArrayOutputStream();
				wflDef.write(outStream);
				fileContents = outStream.toByteArray();
				outStream.close();
				outStream = null;
				
				IVWIDMItem idmContext = m_designerCoreData.getFileContext().getIDMContextItem();
				IVWIDMDialog dialog = VWIDMBaseFactory.instance().getAddDialog(
					m_designerCoreData.getParentFrame(), // parent frame
					idmContext, // context (root) object
					fileContents, // content of the document
					"WorkflowDefinition"); // name of the document class definition
				dialog.setTitle(VWIDMBaseFactory.instance().getVWString(22).toString());
				String wflName = wflDef.getName();
				if(wflName != null && wflName.length() > 0)
					dialog.setFilename(VWResource.s_fileSaveFilterNameTemplatePep.toString(wflName));
				dialog.showDialog(m_designerCoreData.getParentFrame());
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_designerCoreData.getParentFrame(), ex.getLocalizedMessage(), VWResource.s_FNSaveAsErrTitle, 1);
		}
		finally
		{
			try
			{
				if(outStream != null)
					outStream.close();
			}
			catch(Exception ex)
			{
				//no need to do anything here
			}
			fileContents = null;
		}
	}
	
	/**
	 * Changes the main workflow and sends event 709, which makes the handler reinitialise the
	 * menu; a VWException is only logged, and then no event is sent.
	 */
	protected void setMainProcess(String processName)
	{
		try
		{			
			m_processCollectionProxy.setMainWorkflowByName(processName);
			m_designerCoreData.getCoordinationEventNotifier().sendCoordinationEvent(this, 709, processName);
		}
		catch (VWException ex)
		{
			VWDebug.logException(ex);
		}
	}
	
	/**
	 * Prints one workflow through the progress dialog, which is built once from the core data of
	 * the first property data passed in and reused afterwards.
	 */
	protected void printProcess(VWAuthPropertyData authPropertyData, boolean bDisplayPrintDialog)
	{
		try
		{
			if(m_printProgressDialog == null)
				m_printProgressDialog = new VWPrintProgressDialog(authPropertyData.getDesignerCoreData());
			
			VWWorkflowDefinition[] wflDefs = new VWWorkflowDefinition[1];
			wflDefs[0] = authPropertyData.getWorkflowDefinition();
			m_printProgressDialog.printWorkflows(null, wflDefs, bDisplayPrintDialog);
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_designerCoreData.getParentFrame(), ex.getLocalizedMessage(), 1);
		}
	}
	
	/**
	 * Removes a workflow by name from the proxy and from the item list, then sends event 707. With
	 * bPromptUser true, any answer other than Yes cancels. A VWException is only logged.
	 */
	protected void removeProcess(String processName, boolean bPromptUser)
	{
		try
		{
			if(bPromptUser)
			{
				int confirmResult = JOptionPane.showConfirmDialog(m_designerCoreData.getParentFrame(), VWResource.s_okToRemoveWorkflow, VWResource.s_removeWorkflow, JOptionPane.YES_NO_OPTION);
				if(confirmResult != JOptionPane.YES_OPTION)
				{
					return;
				}
			}
			
			VWWorkflowDefinition wflDef = m_processCollectionProxy.removeWorkflow(processName);
			removeDataItemFromList(wflDef.getName());

			m_designerCoreData.getCoordinationEventNotifier().sendCoordinationEvent(this, 707, wflDef);
		}
		catch (VWException ex)
		{
			VWDebug.logException(ex);
		}
	}	

	//private methods
	private boolean checkWorkflowNames()
	{
		// Runs checkWorkflowName for every non-null workflow and stops with false at the first one
		// the user does not confirm.
		try
		{
			//check to see that none of the workflows can overwrite any workflows already transferred
			VWWorkflowDefinition[] wflDefs = m_processCollectionProxy.getWorkflows();
			for(int nIndex=0; nIndex<wflDefs.length; nIndex++)
			{
				if(wflDefs[nIndex] != null && !checkWorkflowName(wflDefs[nIndex]))
				{
					return false;
				}
			}
			
			return true;
		}
		catch (VWException ex)
		{
			VWDebug.logException(ex);
		}
		
		//the workflow names are presumed valid unless an exception occurs - note that we return true on an exception
		return true;		
	}
	
	/**
	 * Returns true when the name is not found on the server, or when it is found and the user
	 * closes the dialog with exit status 0; a new name from the dialog is applied to the workflow
	 * and marks the collection dirty. Any other exit status returns false.
	 */
	private boolean checkWorkflowName(VWWorkflowDefinition processDef)
	{
		boolean bContinue = false;
		
		VWCheckWorkflowNameDialog checkWorkflowNameDialog = new VWCheckWorkflowNameDialog(m_designerCoreData.getSessionInfo(), processDef.getName());
		boolean bFound = checkWorkflowNameDialog.isExist(processDef.getName());
		if(bFound)
		{
			checkWorkflowNameDialog.setVisible(true);
			if(checkWorkflowNameDialog.getExitStatus() == 0)
			{
				try
				{
					// bContinue is set before the rename, so an exception while renaming is logged
					// and the caller still proceeds with the old name.
					bContinue = true;
					String newWorkflowName = checkWorkflowNameDialog.getWorkflowName();

					// Check if workflow name has been modified.
					if(VWStringUtils.compare(processDef.getName(), newWorkflowName) != 0)
					{
						processDef.setName(newWorkflowName);
						setCollectionDirty();
					}
				}
				catch(Exception ex)
				{
					VWDebug.logException(ex);
				}
			}
		}
		else
		{
			bContinue = true;
		}
		
		return bContinue;
	}
	
	/**
	 * Merges a collection from the Visio wizard. A new collection with no unsaved changes is first
	 * emptied and takes the imported name and description. Each workflow is then added, either
	 * renamed or replacing one with the same name, and the previous main workflow is set again if
	 * its name still exists.
	 */
	private void addImportedWorkflows(VWWorkflowCollectionDefinition newWflCol, boolean bRenameNewWorkflows)
	{
		try
		{
			//make sure the caller imported some new workflows, otherwise there are no new workflows to save
			if(newWflCol != null && newWflCol.getWorkflows() != null && newWflCol.getWorkflows().length > 0)
			{
				// Captured before the merge so it can be set again at the end; null when there is
				// no main workflow.
				String mainWorkflowName = (m_processCollectionProxy.getMainWorkflow() != null) ? m_processCollectionProxy.getMainWorkflow().getName() : null;
				
				// Only a collection with source 0 and no unsaved changes is emptied first;
				// otherwise the imports are added to the existing workflows.
				if(!getIsCollectionDirty() && getIsNewCollection())
				{
					//this is an empty collection, so use the name from the collection being imported
					VWWorkflowDefinition[] oldWflDefs = m_processCollectionProxy.getWorkflows();
					if (oldWflDefs != null)
					{
						for(int nIndex=0; nIndex<oldWflDefs.length; nIndex++)
							removeProcess(oldWflDefs[nIndex].getName(), false);
					}
					
					if (newWflCol.getName() != null)
						m_processCollectionProxy.setName(newWflCol.getName());
					if (newWflCol.getDescription() != null)
						m_processCollectionProxy.setDescription(newWflCol.getDescription());
				}
				
				//add each new workflow individually
				VWWorkflowDefinition[] newWflDefs = newWflCol.getWorkflows();
				for(int nIndex=0; nIndex<newWflDefs.length; nIndex++)
				{
					String newWflName = newWflDefs[nIndex].getName();
					if(m_processCollectionProxy.isExistingWorkflowName(newWflName))
					{
						if(bRenameNewWorkflows)
						{
							// Renaming appends a counter starting at 1 to the original name: if
							// Review and Review1 already exist, the import becomes Review2.
							int nCounter = 1;
							do
							{
								newWflName = newWflDefs[nIndex].getName() + (nCounter++);
							}
							while(m_processCollectionProxy.isExistingWorkflowName(newWflName));
							

							newWflDefs[nIndex].setName(newWflName);							
						}
						else
						{
							// Without renaming, the existing workflow of that name is removed
							// first so the imported one takes its place; addDataItemToList below
							// also replaces its item.
							m_processCollectionProxy.removeWorkflow(newWflName);
						}
					}
					
					m_processCollectionProxy.addWorkflow(newWflDefs[nIndex]);
					addDataItemToList(newWflDefs[nIndex]);
					// Each workflow gets its own 705 event; m_bImportingWorkflows is not set here,
					// so the handler may open each one for editing.
					m_designerCoreData.getCoordinationEventNotifier().sendCoordinationEvent(this, 705, newWflDefs[nIndex]);
				}
				
				//preserve the original main workflow name if it still exists
				if(m_processCollectionProxy.isExistingWorkflowName(mainWorkflowName))
				{
					m_processCollectionProxy.setMainWorkflowByName(mainWorkflowName);
				}
				
				setCollectionDirty();
			}
		}
		catch (VWException ex)
		{
			// A VWException stops the loop and is only logged; workflows added so far stay, and
			// the dirty flag is not set by this call.
			VWDebug.logException(ex);
		}
	}
	
	/**
	 * Transfers the collection for transferProcessCollection and returns the version to record,
	 * using the main workflow's name as the document name when none is given.
	 */
	private String internalTransferProcessCollection(String vwVersion, String documentName, boolean bDisplayMessage)
	{
		try
		{
			if(m_designerCoreData.getSessionInfo().getSession() == null)
			{
				return null;
			}
			
			VWWorkflowDefinition mainWorkflowDef = m_processCollectionProxy.getMainWorkflow();
			// A null main workflow makes this line throw, and the catch block shows the error as a
			// transfer failure.
			String processName = mainWorkflowDef.getName();
		
			if (documentName == null)
			{
				documentName = processName;
			}
			
			VWTransferResult vwTransferResult = null;
			
			// When the document can be saved as a PEP, only the main workflow is sent; a null
			// result together with a known version means the signature check found it current, so
			// that version is returned unchanged.
			if(m_designerCoreData.getDesignerDocumentHelper().getCanSaveAsPep())
			{
				vwTransferResult = internalTransferProcess(mainWorkflowDef, vwVersion, documentName, bDisplayMessage);
				if (vwVersion != null && vwTransferResult == null)
				{
					return vwVersion;
				}
			}
			else
			{
				// Transfer the whole collection unless it was transferred before
				// and every workflow signature on the server is still valid.
				boolean bTransferNeeded = true;
				
				// Example: with a previous version and three workflows whose signatures are all
				// current, bTransferNeeded ends false and the old version is returned; one stale
				// signature forces a transfer of the whole collection.
				if (null != vwVersion)
				{
					boolean bFoundInvalidSignature = false;
					
					// Check if any workflow signatures are invalid.  If we find one,
					// then we need to do a full transfer.
					VWWorkflowDefinition[] wflDefs = m_processCollectionProxy.getWorkflows();
					for(int i = 0; i < wflDefs.length; i++)
					{
						if (false == validWorkflowSignature( wflDefs[i]))
						{
							bFoundInvalidSignature = true;
							break;
						}
					}
					
					bTransferNeeded = bFoundInvalidSignature;
				}
				
				if (false == bTransferNeeded)
				{
					if (bDisplayMessage)
						VWMessageDialog.showOptionDialog(m_designerCoreData.getParentFrame(), VWResource.s_workflowCollectionAlreadyTransferred, VWResource.s_transferWorkflowCollection, 2);
					return vwVersion;
				}
				
				VWSession mySession = m_designerCoreData.getSessionInfo().getSession();
				vwTransferResult = mySession.transferWFCollection(m_processCollectionProxy.getWorkflowCollection(), documentName, false, false);
			}	
		
        	return evaluateTransferResult(vwTransferResult, processName, bDisplayMessage);
        }
		catch(Exception ex)
		{
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_designerCoreData.getParentFrame(), ex.getLocalizedMessage(), VWResource.s_transferWorkflow, 1);
		}
		
		return null;
	}

	/**
	 * Transfers one workflow under documentName, which defaults to the workflow's name. Exceptions
	 * pass to the caller.
	 */
	private VWTransferResult internalTransferProcess(VWWorkflowDefinition wflDef, String vwVersion, String documentName, boolean bDisplayMessage) throws Exception
	{
		if (documentName == null)
		{
			documentName = wflDef.getName();
		}

		// Is the workflow valid with the Base Class?
		if ((null != vwVersion) && (validWorkflowSignature(wflDef)))
		{
			if (bDisplayMessage)
				VWMessageDialog.showOptionDialog(m_designerCoreData.getParentFrame(), VWResource.s_workflowAlreadyTransferred, VWResource.s_transferWorkflow, 2);
			// With a non-null vwVersion this null is what internalTransferProcessCollection reads
			// as already transferred.
			return null;
		}
		
		return m_designerCoreData.getSessionInfo().getSession().transfer(wflDef, documentName, false, false);
	}
	
	/**
	 * Returns true only when both the workflow and its base class have signatures on the server
	 * and the workflow was transferred no earlier than its base class. Example: workflow at time
	 * 200 and base at 100 gives bTransferWfl false, so the result is true; base at 300 gives
	 * false. A missing name, a missing signature or any exception gives false, meaning a transfer
	 * is needed.
	 */
	private boolean validWorkflowSignature(VWWorkflowDefinition wflDef)
	{
		boolean bTransferWfl = true;	// assume invalid until proven otherwise
		
		try
		{
			String workClassName = wflDef.getName();
			String baseWorkClassName = wflDef.getBaseWorkClassName();

			if ((null != workClassName) && (null != baseWorkClassName))	// should both be legal to retrieve signatures
			{
				VWSession vwSession = m_designerCoreData.getSessionInfo().getSession();
				VWWorkflowSignature wflSignature = vwSession.fetchWorkflowSignature(workClassName);
				VWWorkflowSignature baseWflSignature = vwSession.fetchWorkflowSignature(baseWorkClassName);
				if ((null != wflSignature) && (null != baseWflSignature))
				{
					bTransferWfl = wflSignature.getTransferDateTime().getTime() < baseWflSignature.getTransferDateTime().getTime();
				}
			}
		}
		catch (Exception ex)
		{	// don't care about an exception - means that we will know to transfer
		}
		return !bTransferWfl;	// invert result
	}
	
	/**
	 * Turns a transfer result into a version string: null stays null, a failure shows its errors
	 * and returns null, and success sends event 708 with the process name, optionally confirms,
	 * and returns the result's version.
	 */
	private String evaluateTransferResult(VWTransferResult vwTransferResult, String processName, boolean bDisplayMessage)
	{
		if(vwTransferResult == null)
		{
			return null;
		}
		
        if(!vwTransferResult.success())
        {
			String[] errors = vwTransferResult.getErrors();
			if(errors != null)
			{
				// One error is shown as a plain message; two or more go to a larger dialog sized
				// by DIM_ERROR_DIALOG; a failure with a null or empty error array shows nothing.
				if(errors.length == 1)
					VWMessageDialog.showOptionDialog(m_designerCoreData.getParentFrame(), errors[0], VWResource.s_transferWorkflowCollection, 1);			
				else if(errors.length > 1)
				{
					VWMessageDialog.showOptionDialog(m_designerCoreData.getParentFrame(), errors, VWResource.s_transferWorkflow, 1, 16, null, DIM_ERROR_DIALOG.width, DIM_ERROR_DIALOG.height);
				}
			}
			
			return null;
		}

		m_designerCoreData.getCoordinationEventNotifier().sendCoordinationEvent(this, 708, processName);
		if(bDisplayMessage)
			VWMessageDialog.showOptionDialog(m_designerCoreData.getParentFrame(), VWResource.s_transferSuccessful, VWResource.s_transferWorkflow, 2);
		return vwTransferResult.getVersion();
	}
	
	/**
	 * Opens the launch step processor for a transferred workflow; exceptions are passed to the
	 * caller after the cursor is restored.
	 */
	private void internalLaunchProcess(String vwVersion, VWWorkflowDefinition wflDef) throws Exception
	{
		try
		{
			m_designerCoreData.displayWaitCursor();

			VWStepDefinition launchStep = null;
			// If reading the main map throws, the launch step is taken from the base workflow
			// fetched through the core data; when neither yields one, nothing is opened.
			try
			{
				VWMapDefinition vwMapDef = wflDef.getMainMap();
				if(vwMapDef != null)
				{
					launchStep = (VWStepDefinition)vwMapDef.getStartStep();
				}
			}
			catch (Exception ex)
			{
				VWWorkflowDefinition vwBaseWflDef = m_designerCoreData.fetchBaseWorkflowDefinition(wflDef);
				if (vwBaseWflDef != null)
				{
					VWMapDefinition vwMapDef = vwBaseWflDef.getMainMap();
					if(vwMapDef != null)
					{
						launchStep = (VWStepDefinition)vwMapDef.getStartStep();
					}
				}
			}
			
			if (launchStep != null)
			{
				String processorId = launchStep.getRequestedInterface();
				VWStepProcessorInfo launchStepProcessor = m_designerCoreData.getSessionInfo().getSession().fetchStepProcessorInfo(processorId);

				// A missing mainAttachmentDocID session property is passed on as an empty string.
				String mainAttachmentDocId = m_designerCoreData.getSessionInfo().getProperty("mainAttachmentDocID");
				if (mainAttachmentDocId == null)
					mainAttachmentDocId = "";

				m_designerCoreData.getOpenItem().openLaunchStepProcessor(launchStepProcessor, vwVersion, "", mainAttachmentDocId);
			}
		}
		catch (Exception ex)
		{
			throw ex;
		}
		finally
		{
			m_designerCoreData.restoreDefaultCursor();
		}
	}
	
	/**
	 * Only source 0 counts as a new collection; 1, 2 and any other value do not.
	 */
	private boolean getIsNewCollection()
	{
		switch(m_processCollectionProxy.getSource())
		{
			case 0:
				return true;
				
			case 1:
			case 2:
				return false;
		}
		
		return false;
	}
	
	/**
	 * Replaces the item list with a new one built from the proxy's workflows. With no proxy or no
	 * workflows the list is left empty rather than null, and an exception keeps whatever items
	 * were added before it.
	 */
	private void reinitializeDataItemList()
	{
		try
		{
			m_authPropertyDataList = new Vector<VWAuthPropertyData>();
			if(m_processCollectionProxy != null)
			{
				VWWorkflowDefinition[] wflDefs = m_processCollectionProxy.getWorkflows();
				if(wflDefs != null)
				{
					for(int nIndex=0; nIndex<wflDefs.length; nIndex++)
						addDataItemToList(wflDefs[nIndex]);
				}
			}
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
		}
	}
	
	/**
	 * Needs the list created by reinitializeDataItemList; removing any item with the same name
	 * first keeps at most one item per workflow name.
	 */
	private VWAuthPropertyData addDataItemToList(VWWorkflowDefinition wflDef)
	{
		removeDataItemFromList(wflDef.getName());
		
		VWAuthPropertyData authPropertyData = new VWAuthPropertyData(m_designerCoreData);
		authPropertyData.setWorkflowDefinitions(wflDef, null);
		m_authPropertyDataList.addElement(authPropertyData);

		return authPropertyData;
	}
	
	/**
	 * Scans from the end and removes only the first match, then stops; a null list or an unknown
	 * name changes nothing.
	 */
	private void removeDataItemFromList(String processName)
	{
		try
		{
			if(m_authPropertyDataList != null)
			{
				for(int nIndex=m_authPropertyDataList.size()-1; nIndex>=0; nIndex--)
				{
					VWAuthPropertyData dataItem = (VWAuthPropertyData)m_authPropertyDataList.elementAt(nIndex);
					if(dataItem != null && VWStringUtils.compare(processName, dataItem.getWorkflowDefinition().getName()) == 0)
					{
						m_authPropertyDataList.removeElementAt(nIndex);
						return;
					}
				}
			}
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
		}
	}
	
	/**
	 * Offers to lock the configuration file when a solution helper reports it unlocked: result 1
	 * locks it, result 4 cancels the whole import, and any other result imports without locking.
	 */
	private void importWorkflows(VWWorkflowDefinition[] wflDefs)
	{
		//make sure we let the user know to lock the file so that the workflows aren't
		//removed out from under them or changed later on without them knowing about it
		try
		{
			VWSolutionHelper solutionHelper = m_designerCoreData.getSolutionHelper();
			if(solutionHelper != null && !solutionHelper.isPEConfigurationFileLocked(false))
			{
				int nResult = VWMessageDialog.showConfirmDialog(m_designerCoreData.getParentFrame(), VWResource.s_okToLockConfigurationFile, VWResource.s_selectAnOption, 7);
				switch(nResult)
				{
					case 1:
						solutionHelper.isPEConfigurationFileLocked(true);
						break;
						
					case 4:
						return;
				}
			}

			//add all of the workflows and keep track of their names
			ArrayList<String> importedWflDefNames = new ArrayList<String>();
			// With the flag set, the 705 events sent by addWorkflowDefinition only reinitialise
			// the menu; editing starts after the whole batch has been added.
			m_bImportingWorkflows = true;
			for(int nCount=0; nCount<wflDefs.length; nCount++)
			{
				// Only workflows whose add returned true are recorded, so declined replacements
				// are not opened afterwards.
				if(addWorkflowDefinition(wflDefs[nCount], m_designerCoreData.getDesignerPreferences()))
					importedWflDefNames.add(wflDefs[nCount].getName());
			}
			m_bImportingWorkflows = false;
			
			//fire edit events for each of the newly imported workflows
			//to ensure that configuration file is merged with the pep file
			for(int nCount=0; nCount<importedWflDefNames.size(); nCount++)
			{
				VWProcessMenuItem menuItem = m_processCollectionMenu.findProcessMenuItem((String)importedWflDefNames.get(nCount));
				if(menuItem != null)
					editProcess(menuItem.getAuthPropertyData());
			}
		}
		finally
		{
			// The finally block clears the flag even if the loop throws, so later 705 events open
			// workflows again.
			m_bImportingWorkflows = false;
		}
	}
}
