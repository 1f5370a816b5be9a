package filenet.vw.apps.designer;

import filenet.sim.api.VWScenarioCollectionDefinition;
import filenet.sim.api.VWScenarioDefinition;
import filenet.vw.api.VWApplicationSpaceDefinition;
import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWClassFactory;
import filenet.vw.api.VWException;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.api.VWWorkflowCollectionDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.apps.designer.resources.VWResource;
import filenet.vw.base.VWDebug;
import filenet.vw.base.solution.CEObjectInfo;
import filenet.vw.base.solution.CEObjectInfoCache;
import filenet.vw.base.solution.SdfFileInfo;
import filenet.vw.base.solution.SolutionContextInfo;
import filenet.vw.base.solution.SolutionFileWrapper;
import filenet.vw.base.solution.SolutionInfoWrapper;
import filenet.vw.base.solution.WflCollectionWrapper;
import filenet.vw.idm.toolkit.IVWIDMDialog;
import filenet.vw.idm.toolkit.IVWIDMDocument;
import filenet.vw.idm.toolkit.IVWIDMFactory;
import filenet.vw.idm.toolkit.IVWIDMItem;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;
import filenet.vw.toolkit.design.canvas.process.VWWorkflowCollectionProxy;
import filenet.vw.toolkit.design.property.event.VWCoordinationEvent;
import filenet.vw.toolkit.utils.VWDataDictionary;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.util.Locale;

import javax.swing.JOptionPane;

/**
 * This class is a helper class used by the PE Designer to provide access to
 * the PE Solutions Library.
 */
public class VWSolutionHelper
{
    // suffix of the default launch step processor name
    // NOTE: the solution prefix is prepended to form the step processor name
	private static final String DEFAULT_LAUNCH_STEP_NAME =
		"_CmAcmSTEP_LAUNCH_DEFAULT_PAGE";

    // numeric value used as the internal parameter to PE ShortCircuit API calls
    private static final int INTERNAL_NUM = 234;

    // attribute name to indicate the CM provider
    public static final String ATTRIBUTE_PROVIDER = "CmAcmProvider";

    // attribute name to indicate the CM symbolic name
    public static final String ATTRIBUTE_SYMBOLIC_NAME = "CmAcmSymName";

    // reference to the designer core data instance
    private VWDesignerCoreData m_designerCoreData = null;

    // flag to indicate that the solution was opened from the solutions page
    private boolean m_bOpenedFromSolutionsPage = false;

    // solution information wrapper object
    private SolutionInfoWrapper m_solutionInfo = null;

    // the CE Object Information Cache contents
    private CEObjectInfoCache m_ceObjectInfoCache = null;

    // the SDF file contents
    private SdfFileInfo m_sdfFileInfo = null;

    // the schema version
    private double m_schemaVersion = -1;


    /**
     * Constructor.
     * @param designerCoreData the designer core data
     */
    protected VWSolutionHelper(VWDesignerCoreData designerCoreData)
    {
        m_designerCoreData = designerCoreData;
    }


    /**
     * Returns the current solution name.  This may include the XPDL name
     * if the XPDL name is not the same as the solution name.
     * @param bIncludeXPDLName include the XPDL name flag
     * @return the current solution name
     */
    public String getSolutionName(boolean bIncludeXPDLName)
    {
        String displayName = null;
        if (m_sdfFileInfo != null)
            displayName = m_sdfFileInfo.getSolutionName();

        if (bIncludeXPDLName)
        {
            WflCollectionWrapper selectedXpdlWrapper = (m_solutionInfo != null) ? m_solutionInfo.getSelectedXPDLFile() : null;
            if (selectedXpdlWrapper != null)
            {
                displayName += ": "; //$NON-NLS-1$
                displayName += selectedXpdlWrapper.toString();
            }
        }
        return displayName;
    }


    /**
     * Returns the solution SDF file info contents.
     * @return the solution SDF file info contents
     */
    public String getSdfFileContents()
    {
        return m_sdfFileInfo.toString();
    }


    /**
     * Returns the name of the default launch step processor.
     * @return the name of the default launch step processor
     */
    public String getDefaultLaunchStepProcessorName()
    {
        String prefix = m_sdfFileInfo.getSolutionPrefix();
        if (prefix != null && prefix.length() > 0)
            return prefix + DEFAULT_LAUNCH_STEP_NAME;
        else
            return null;
    }


    /**
     * Determines whether the XPDL file can be checked out and updated.
     * @return true if the XPDL file can be updated
     * @throws VWException
     */
    public boolean getCanUpdateCollectionProperties() throws VWException
    {
        WflCollectionWrapper selectedXpdlWrapper = (m_solutionInfo != null) ? m_solutionInfo.getSelectedXPDLFile() : null;
        if (selectedXpdlWrapper != null && selectedXpdlWrapper.getIsLocked())
        	return true;
        else
            return false;
    }


    /**
     * Checks the lock state of the specified workflow.  If the bLock argument
     * "true" the XPDL is locked if it was not already locked.
     * @param workflowName the workflow name
     * @param bLock Ture to lock the XPDL
     * @return true if the workflow is locked
     * @throws VWException
     */
    public boolean isWorkflowLocked(String workflowName, boolean bLock) throws VWException
    {
        WflCollectionWrapper selectedXpdlWrapper = (m_solutionInfo != null) ? m_solutionInfo.getSelectedXPDLFile() : null;
        if (selectedXpdlWrapper != null)
        {
            if (selectedXpdlWrapper.getIsLocked())
                return true;

            if (selectedXpdlWrapper.isWorkflowLocked(workflowName))
                return true;

            // Reached only when neither the whole XPDL nor this workflow is already locked, so the
            // server lock request is sent at most once per workflow until its lock state changes.
            if (bLock)
            {
                try
                {
                    // submit the shortcircuit request to lock the workflow
                    VWSession vwSession = m_designerCoreData.getSessionInfo().getSession();
                    String wflDefXML = VWClassFactory.ShortCircuit_updateWorkflowFile(
                        vwSession, selectedXpdlWrapper.getFileContextInfo(), workflowName, null,
                        24, INTERNAL_NUM);

                    // A null reply means the server did not grant the lock, and the in-memory
                    // collection is left untouched.
                    if (wflDefXML == null)
                    	return false;

                    // create and replace the workflow in the in-memory collection, the xml
                    // has already been set so no need to retrieve the updated document
                    VWWorkflowDefinition wflDef = VWWorkflowDefinition.read(
                        new ByteArrayInputStream(wflDefXML.getBytes("UTF-8"))); //$NON-NLS-1$
                    // The returned XML already reflects the server copy, so the in-memory workflow
                    // is replaced from it rather than fetched again.
                    selectedXpdlWrapper.replaceWorkflow(wflDef);
                    return true;
                }

                catch (Exception ex)
                {
                    // Any failure, including UTF-8 encoding or XML parsing of the reply, is
                    // reported to the user and treated as "not locked" instead of being thrown.
                    VWDebug.logException(ex);
                    VWMessageDialog.showOptionDialog(
                            m_designerCoreData.getParentFrame(), ex.getLocalizedMessage(), 1);
                    return false;
                }
            }
        }
        return false;
    }


	/**
	 * Checks to see if the specified workflow name matches a task workflow name in the XPDL.
	 * @param workflowName the workflow name
	 * @return true if the workflow is a task workflow
	 */
	public boolean isTaskWorkflowName(String workflowName) throws VWException
    {
        WflCollectionWrapper selectedXpdlWrapper = (m_solutionInfo != null) ? m_solutionInfo.getSelectedXPDLFile() : null;
        if (selectedXpdlWrapper != null)
            return selectedXpdlWrapper.isTaskWorkflowName(workflowName);

        return false;
    }


    /**
     * Returns the type information of the content-engine class of the case type whose
     * XPDL is being edited, as the server finds it in the solution.
     * @return the case type's class information, or null if the server finds none
     * @throws VWException
     */
    public CEObjectInfo getCaseTypeObjectInfo() throws VWException
    {
        WflCollectionWrapper selectedXpdlWrapper = (m_solutionInfo != null) ? m_solutionInfo.getSelectedXPDLFile() : null;
        if (selectedXpdlWrapper == null)
            return null;

        VWSession vwSession = m_designerCoreData.getSessionInfo().getSession();
        return VWClassFactory.ShortCircuit_fetchCEObjectInfoByName(
            vwSession, vwSession.getObjectStoreId(), selectedXpdlWrapper.getSymbolicName(), INTERNAL_NUM);
    }


    /**
     * Adds a workflow to the XPDL.  If the XPDL file is not locked, the workflow
     * is also added to the file contents on the server.
     * @param newWorkflowDef the new workflow to be added
     */
    public void addWorkflow(VWWorkflowDefinition newWorkflowDef) throws VWException
    {
        WflCollectionWrapper selectedXpdlWrapper = (m_solutionInfo != null) ? m_solutionInfo.getSelectedXPDLFile() : null;
        if (selectedXpdlWrapper != null)
        {
            // When the whole XPDL is checked out, changes stay in memory and reach the server with
            // the file save; only an unlocked XPDL needs each workflow change pushed to the server
            // right away.
            if (!selectedXpdlWrapper.getIsLocked())
            {
                // update the workflow in the xpdl file contents on the server
                VWSession vwSession = m_designerCoreData.getSessionInfo().getSession();
                // Operation code 21 adds the workflow with its full XML; the in-memory add below
                // still runs if this call returns, but a thrown exception skips it.
                VWClassFactory.ShortCircuit_updateWorkflowFile(
                    vwSession, selectedXpdlWrapper.getFileContextInfo(), newWorkflowDef.getName(),
                    newWorkflowDef.AsXMLString(), 21, INTERNAL_NUM);
            }

            // add the workflow to the in-memory collection
            selectedXpdlWrapper.replaceWorkflow(newWorkflowDef);
        }
    }


    /**
     * Removes a workflow from the in-memory XPDL collection.  If the XPDL is not
     * locked, the workflow is also removed from the file contents on the server.
     * @param workflowName the workflow name
     */
    public VWWorkflowDefinition removeWorkflow(String workflowName) throws VWException
    {
        VWWorkflowDefinition removedWflDef = null;
        WflCollectionWrapper selectedXpdlWrapper = (m_solutionInfo != null) ? m_solutionInfo.getSelectedXPDLFile() : null;
        if (selectedXpdlWrapper != null)
        {
            if (!selectedXpdlWrapper.getIsLocked())
            {
                // remove the workflow from the xpdl file contents on the server
                VWSession vwSession = m_designerCoreData.getSessionInfo().getSession();
                // Operation code 22 removes by name with no XML; the server update happens before
                // the in-memory removal, so a thrown exception leaves the collection unchanged.
                VWClassFactory.ShortCircuit_updateWorkflowFile(
                    vwSession, selectedXpdlWrapper.getFileContextInfo(), workflowName, null,
                    22, INTERNAL_NUM);
            }

            // remove the workflow from the in-memory collection
            removedWflDef = selectedXpdlWrapper.removeWorkflow(workflowName);
        }
        return removedWflDef;
    }


    /**
     * Renames a workflow in the in-memory XPDL collection.  If the XPDL is not
     * locked, the workflow is also renamed in the file contents on the server.
     * @param newWorkflowName the new workflow name
     * @param workflowDef the workflow definition
     */
    public void renameWorkflow(String newWorkflowName, VWWorkflowDefinition workflowDef) throws VWException
    {
        WflCollectionWrapper selectedXpdlWrapper = (m_solutionInfo != null) ? m_solutionInfo.getSelectedXPDLFile() : null;
        if (selectedXpdlWrapper != null)
        {
            // The old name must be captured before setName, because both the server request and
            // the in-memory rename look the workflow up by its old name.
            String oldWorkflowName = workflowDef.getName();
            workflowDef.setName(newWorkflowName);

            if (!selectedXpdlWrapper.getIsLocked())
            {
                // rename the workflow in the xpdl file contents on the server
                VWSession vwSession = m_designerCoreData.getSessionInfo().getSession();
                // Operation code 23 passes the old name with XML that already carries the new
                // name.
                VWClassFactory.ShortCircuit_updateWorkflowFile(
                    vwSession, selectedXpdlWrapper.getFileContextInfo(), oldWorkflowName, workflowDef.AsXMLString(),
                    23, INTERNAL_NUM);
            }

            // rename the workflow in the in-memory collection
            selectedXpdlWrapper.renameWorkflow(oldWorkflowName, workflowDef);
        }
	}


    /**
     * Replaces a workflow in the in-memory XPDL collection.  If the workflow
     * is not already locked it will attempt to lock the workflow before replacing
     * it.
     * @param newWorkflowDef the workflow definition
     */
    public VWWorkflowDefinition replaceWorkflow(VWWorkflowDefinition newWorkflowDef) throws VWException
    {
        WflCollectionWrapper selectedXpdlWrapper = (m_solutionInfo != null) ? m_solutionInfo.getSelectedXPDLFile() : null;
        // The lock attempt runs before the null check, so this call may check out the workflow on
        // the server even when the in-memory replacement is then skipped; null is returned
        // whenever the workflow could not be locked.
        if (isWorkflowLocked(newWorkflowDef.getName(), true) && selectedXpdlWrapper != null)
        {
            // replace/update the workflow in the in-memory collection
            return selectedXpdlWrapper.replaceWorkflow(newWorkflowDef);
        }
        return null;
    }


    /**
     * Checks the lock state of the PE Configuration File.  If the bLock argument
     * "true" the Configuration File is locked if it was not already locked.
     * @param bLock Ture to lock the Configuration File
     * @return true if the Configuration File is locked
     * @throws VWException
     */
    public boolean isPEConfigurationFileLocked(boolean bLock) throws VWException
    {
        // Unlike the other lookups this does not guard against m_solutionInfo being null, so it is
        // valid only after a solution has been opened.
        SolutionFileWrapper fileWrapper = m_solutionInfo.getPEConfigWrapper();
        if (fileWrapper == null)
        	return false;

        if (fileWrapper.getIsLocked())
        	return true;

        try
        {
            if (bLock)
            {
                // submit the shortcircuit request to lock and fetch the configuration file
                VWSession vwSession = m_designerCoreData.getSessionInfo().getSession();
                // The fetch replaces the wrapper with a locked copy, and loadPEConfig must run
                // after setPEConfigWrapper because it reads the wrapper from m_solutionInfo.
                fileWrapper = VWClassFactory.ShortCircuit_fetchSolutionFile(
                     vwSession, fileWrapper.getFileContextInfo(), true, INTERNAL_NUM);
                m_solutionInfo.setPEConfigWrapper(fileWrapper);

                // load the configuration contents after successfully checking out the file
                loadPEConfig();

                return true;
            }
            else
            	return false;
        }

        catch (Exception ex)
        {
            VWDebug.logException(ex);
            JOptionPane.showMessageDialog(m_designerCoreData.getParentFrame(), ex.getLocalizedMessage(), VWResource.s_errorMessageTitle, JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }


    /**
     * Returns the scenario collection definition from the current selected workflow collection.
     * @return the scenario collection definition
     */
    public VWScenarioCollectionDefinition getScenarioCollectionDefinition()
    {
        WflCollectionWrapper selectedXpdlWrapper = (m_solutionInfo != null) ? m_solutionInfo.getSelectedXPDLFile() : null;
        return (selectedXpdlWrapper != null) ?
					selectedXpdlWrapper.getScenarioCollectionDefinition() :
					null;
    }


    /**
     * Locks the Scenario Definition Collection.
     */
    public void lockScenarioDefinitionCollection(VWScenarioCollectionDefinition scenarioCollectionDef)
        throws VWException
    {
        WflCollectionWrapper selectedXpdlWrapper = (m_solutionInfo != null) ? m_solutionInfo.getSelectedXPDLFile() : null;
        if (selectedXpdlWrapper != null)
        {
        	// if the scenario collection is already locked there is nothing to do
        	// or if the xpdl file is locked there is no need to checkout individual scenario definitions
        	if (selectedXpdlWrapper.getIsLocked() == false
        			&& selectedXpdlWrapper.isScenarioDefsLocked() == false)
        	{
                // lock the scenario file and fetch the scenarios from the server
                VWSession vwSession = m_designerCoreData.getSessionInfo().getSession();
                Object[] scenarioDefArray =
                	VWClassFactory.ShortCircuit_lockScenarioDefinitionCollection(
                		vwSession, selectedXpdlWrapper.getFileContextInfo(), INTERNAL_NUM);

                // remove the previous scenario definitions from the selected workflow collection
                VWScenarioDefinition[] origScenarioDefArray = scenarioCollectionDef.getScenarios();
                if (origScenarioDefArray != null)
                {
                	// Removal walks backwards by name over a snapshot array, so removals do not
                	// disturb the indexes still to be visited.
                	for (int nIndex = origScenarioDefArray.length - 1;  nIndex >= 0;  nIndex--)
                		scenarioCollectionDef.removeScenario(origScenarioDefArray[nIndex].getName());
                }

                // add the scenarios to the selected workflow collection
                if (scenarioDefArray != null)
                {
                	// Server scenarios are added only after every old one is removed, so the
                	// collection ends up holding exactly the fetched set.
                	for (int nIndex = 0;  nIndex < scenarioDefArray.length;  nIndex++)
                		scenarioCollectionDef.replaceScenario((VWScenarioDefinition)scenarioDefArray[nIndex]);
                }

                // mark the workflow xpdl file and indicate that the scenario
                // definitions are locked from update
                selectedXpdlWrapper.setScenarioDefsLocked(true);

                // notify the tree that the document state changed
                VWCoordinationEvent coordinationEvent =
                	new VWCoordinationEvent(this, 704, null);
                // Event 704 tells the tree that the lock state changed; the false argument differs
                // from the true used when a new collection is loaded.
                m_designerCoreData.notifyDocumentStateChanged(coordinationEvent, false);
        	}
        }
    }


    /**
     * This function returns a boolean indicating whether or not the schema version is less than version
     * 3.0 and thus we should create shadow attributes for use launching portions of the sdf as html that
     * does not utilize URLs.
     * @return boolean indicating whether or not to create shadow attributes
     */
    public boolean getShouldCreateShadowFields()
    {
        // Exactly 3.0 yields false here and also false in getShouldAddStepParameterAttributes, so
        // a 3.0 schema gets neither shadow fields nor step parameter attributes.
        return getSchemaVersion() < 3.0;
    }


    /**
     * Returns a boolean indicating whether we should add step parameter attributes to the step element.
     * @return boolean indicating whether we should add step parameter attributes to the step element
     */
    public boolean getShouldAddStepParameterAttributes()
    {
    	return getSchemaVersion() > 3.0;
    }


    /**
     * Returns the schema version of the Solution.
     * @return the schema version of the Solution
     */
    public double getSchemaVersion()
    {
    	// The value -1 marks "not yet parsed", so the SDF schema version is read only once per
    	// helper; a parsed value of exactly -1 would be re-parsed on every call. A version string
    	// that is not a number falls back to 1.0, which makes getShouldCreateShadowFields true and
    	// getShouldAddStepParameterAttributes false.
    	if (m_schemaVersion == -1)
    	{
    		try
    		{
    			m_schemaVersion = Double.parseDouble(m_sdfFileInfo.getSchemaVersion());
    		}

    		catch (NumberFormatException nfe)
    		{
    			// if it was a number format exception then set it to version 1.0
    			m_schemaVersion = 1.0;
    		}
    	}
    	return m_schemaVersion;
    }


    /**
     * Returns the CE Object Information Cache.
     * @param dataDictionary the data dictionary
     * @return the CE Object Information Cache
     * @throws VWException
     */
    protected CEObjectInfoCache getCEObjectInfoCache(VWDataDictionary dataDictionary) throws VWException
    {
    	return m_ceObjectInfoCache;
    }


    /**
     * Returns a boolean indicating whether the designer was opened from the Case Builder page.
     * @return true if the solution was opened from the solutions page
     */
    protected boolean isSolutionOpenedFromCaseBuilder()
    {
        return (m_bOpenedFromSolutionsPage || isSolutionOpenedFromCaseTaskPage());
    }


    /**
     * Returns a boolean indicating whether the designer was opened from the Tasks page.
     * @return true if the solution was opened from the tasks page
     */
    protected boolean isSolutionOpenedFromCaseTaskPage()
    {
        return m_solutionInfo.getSolutionContextInfo().isOpenedFromCaseTaskPage();
    }


    /**
     * Returns a boolean indicating whether the solution contains more than one
     * case object.
     * @return true if the solution contains multiple case types
     */
    protected boolean isSolutionContainsMultipleCaseTypes()
    {
        return m_sdfFileInfo.isContainsMultipleXPDLFiles();
    }


    /**
     * Solution menu action event handler for edit solution action.
     * @param osName the optional OS name
     * @param sdfVsId the option SDF document id
     * @param caseTypeSymbolicName the optional case type symbolic name
     * @param workflowName the optional workflow name
     */
    protected boolean performEditSolutionAction(
        String osName,
        String sdfVsId,
        String caseTypeSymbolicName,
        String workflowName) throws Exception
    {
        try
        {
            // Both identifiers are needed to skip the browse dialog; if either is missing the user
            // picks the SDF document and both are taken from it.
            if (osName != null && sdfVsId != null)
            {
                // flag we have opened an already selected solution page
                m_bOpenedFromSolutionsPage = true;
            }
            else
            {
                // display the document selection dialog
                String [] resources = VWStringUtils.getResourcesFromString(VWResource.s_open_withHK);

                IVWIDMItem contextItem = m_designerCoreData.getFileContext().getIDMContextItem();
                IVWIDMFactory idmFactory = VWIDMBaseFactory.instance();
                IVWIDMDialog dialog = idmFactory.getBrowseDialog(contextItem, 1, resources[0], null);

                dialog.setTitle(VWResource.s_openSolutionTitle);
                dialog.setButtonMnemonic(resources[1]);
                dialog.setButtonTooltip(VWResource.s_select);
                // Any dialog result other than 0 is treated as cancel, and nothing has been opened
                // yet, so no close is needed.
                if (dialog.showDialog(m_designerCoreData.getParentFrame()) != 0)
                    return false;

                // determine which document was selected
                IVWIDMDocument idmSdfDoc = (IVWIDMDocument)dialog.getSelectedItem();
                if (idmSdfDoc == null)
                    return false;

                // set the IDM context item into the file context
                m_designerCoreData.getFileContext().setIDMContextItem(idmSdfDoc);

                // determine the repository and document Id
                VWAttachment sdfAttachment = idmSdfDoc.getVWAttachment();
                osName = sdfAttachment.getLibraryName();
                sdfVsId = sdfAttachment.getId();
            }

            // fetch the case definition
            VWSession vwSession = m_designerCoreData.getSessionInfo().getSession();
            // The user name, browser locale and connection point are sent with the solution
            // request so the server can resolve the solution for this user.
            String userName = vwSession.fetchCurrentUserInfo().getName();
            Locale userLocale = m_designerCoreData.getSessionInfo().getBrowserLocale();

            SolutionContextInfo solutionContextInfo =
                 new SolutionContextInfo(
                      osName, sdfVsId, userName, userLocale.toString(), vwSession.getConnectionPointName());

            // fetch the SolutionInfo contents
            m_solutionInfo = 
            	VWClassFactory.ShortCircuit_fetchSolutionFiles(
            		vwSession, solutionContextInfo, caseTypeSymbolicName, workflowName, INTERNAL_NUM);
            try
            {
                // instantiate the CEObjectInfoCache object and retrieve the SdfFileInfo object
                m_ceObjectInfoCache = new CEObjectInfoCache(vwSession, m_solutionInfo.getSDFWrapper().getFileContents());

                m_sdfFileInfo = m_ceObjectInfoCache.getSdfFileInfo();

                // determine whether to prompt the user for the case type to edit
                if (isSolutionOpenedFromCaseTaskPage())
                {
                    // verify the selected XPDL file is not null
                    WflCollectionWrapper selectedXpdlWrapper = m_solutionInfo.getSelectedXPDLFile();
                    // When opened from the Tasks page no selection dialog is shown, so a missing
                    // case type must fail here; the outer handler then closes the solution.
                    if (selectedXpdlWrapper == null)
                        throw new VWException("vw.apps.designer.VWSolutionHelper.CaseTypeNotFound", "The Solution does not contain the specified Case Type \"{0}\".", caseTypeSymbolicName);

                    m_bOpenedFromSolutionsPage = false;
                }
                else
                {
                    // display the case type selection dialog
                    workflowName = performSelectCaseTypeAction(false);
                    // A null name means the user cancelled or the selection failed, so the files
                    // already fetched are released without saving.
                    if (workflowName == null)
                    {
                        performCloseAction(false);
                        return false;
                    }
                }
            }

            catch (VWException ex)
            {
                VWDebug.logException(ex);
                // VWException failures from building the cache or selecting the case type are
                // wrapped in one message; other exceptions pass through unchanged.
                throw new VWException("vw.apps.designer.VWSolutionHelper.CannotEditSolution", "The solution could not be edited. {0}", ex.getLocalizedMessage());
            }

            // load the PE Configuration contents
            loadPEConfig();

            // display the xpdl document contents
            displaySelectedCaseTypeXPDL(workflowName);
            return true;
        }

        catch (Exception ex)
        {
            // Any failure after the fetch releases the solution files on the server before the
            // exception is rethrown.
            performCloseAction(false);
            throw ex;
        }
    }


    /**
     * Solution menu action event handler for select solution action.
     */
    protected String performSelectCaseTypeAction(boolean bLoadOnSelection)
    {
        try
        {
            // verify we are allowed to select tasks
            SolutionContextInfo solutionContextInfo = m_solutionInfo.getSolutionContextInfo();
            if (solutionContextInfo.isOpenedFromCaseTaskPage())
                throw new VWException("vw.apps.designer.VWSolutionHelper.CannotSelectCaseType", "Can not change case types if opened from the Tasks page.");

            // before displaying the dialog, we need to check if the selected
            // xpdl file needs to be saved before changing the currently selected
            // case type
            int nConfirmResult = -1;

            WflCollectionWrapper selectedXpdlWrapper = m_solutionInfo.getSelectedXPDLFile();
            if (selectedXpdlWrapper != null)
            {
                // display the confirm save dialog
                nConfirmResult = JOptionPane.showConfirmDialog(
                    m_designerCoreData.getParentFrame(), 
                    VWResource.s_saveChangesQuestion);
                // Cancel aborts the case type change before anything is saved or discarded; only
                // Yes or No goes on.
                if (nConfirmResult == JOptionPane.CANCEL_OPTION)
                    return null;
            }

            // check if we are editing the global xpdl file
            boolean bEditingGlobalXpdlFile = false;
            WflCollectionWrapper globalXpdlWrapper = m_solutionInfo.getGlobalXPDLFile();
            // The check is taken before the selection changes, because the selected wrapper is
            // replaced further down.
            if (globalXpdlWrapper != null && globalXpdlWrapper.equals(selectedXpdlWrapper))
                bEditingGlobalXpdlFile = true;

            // display the select case type and workflow dialog
            VWCaseTypeSelectionDialog selectionDlg =
            	    new VWCaseTypeSelectionDialog(m_designerCoreData, m_solutionInfo, m_sdfFileInfo);
            if (selectionDlg == null)
                return null;

            // display the dialog
            selectionDlg.setVisible(true);
            // Closing or cancelling the selection dialog leaves the current case type and its
            // pending changes untouched.
            if (selectionDlg.getExitStatus() != JOptionPane.OK_OPTION)
                return null;

            // fetch the selected case type
            WflCollectionWrapper nextSelectedXpdlWrapper = null;
            VWSession vwSession = m_designerCoreData.getSessionInfo().getSession();
            nextSelectedXpdlWrapper = selectionDlg.getSelectedCaseType();

            // apply the previous xpdl file changes
            if (selectedXpdlWrapper != null)
            {
                // Code 12 saves and checks in the previous XPDL and code 13 discards its changes;
                // a closed confirm dialog matches neither, so the file is left as it is.
                switch (nConfirmResult)
                {
                    case JOptionPane.YES_OPTION:
                    {
                        // update the xpdl file contents and checkin the file (if modified)
                        selectedXpdlWrapper.updateFileContents();
                        VWClassFactory.ShortCircuit_updateSolutionFile(
                            vwSession, selectedXpdlWrapper, 12, INTERNAL_NUM);
                        break;
                    }

                    case JOptionPane.NO_OPTION:
                    {
                        // discard the pending changes to the workflow file
                        VWClassFactory.ShortCircuit_updateSolutionFile(
                            vwSession, selectedXpdlWrapper, 13, INTERNAL_NUM);
                        break;
                    }
                }

                // if we edited the global xpdl file, we must refetch the global wrapper
                // object contents to pick up the task workflow changes
                if (bEditingGlobalXpdlFile)
                {
                     // The global XPDL holds the task workflows other case types reference, so it
                     // is refetched with a lock after being saved or discarded, keeping its
                     // in-memory copy current.
                     SolutionFileWrapper updatedXpdlWrapper =
                         VWClassFactory.ShortCircuit_fetchSolutionFile(
                             vwSession, selectedXpdlWrapper.getFileContextInfo(), true, INTERNAL_NUM);

                     // set the global wrapper into the solution info object
                     m_solutionInfo.setGlobalXPDLFile((WflCollectionWrapper)updatedXpdlWrapper);
                }
            }

            // set the selected xpdl file wrapper
            m_solutionInfo.setSelectedXPDLFile(nextSelectedXpdlWrapper);

            String selectedWorkflowName = selectionDlg.getSelectedWorkflowName();
            if (bLoadOnSelection)
                displaySelectedCaseTypeXPDL(selectedWorkflowName);

            return selectedWorkflowName;
        }

        catch (Throwable t)
        {
            // Errors are shown to the user and end in a null return, which callers read as
            // cancelled.
            t.printStackTrace();
            JOptionPane.showMessageDialog(m_designerCoreData.getParentFrame(), t.getLocalizedMessage(), VWResource.s_errorMessageTitle, JOptionPane.ERROR_MESSAGE);
        }
        return null;
    }


    /**
     * Solution menu action event handler for save solution action.
     */
    protected void performSaveAction()
    {
        try
        {
            // display the wait cursor
            m_designerCoreData.displayWaitCursor();

            // make sure the current PE configuration is set
            setCurrentPEConfiguration();

            // update the currently selected workflow collection wrapper object
            m_solutionInfo.getSelectedXPDLFile().updateFileContents();

            // check the solution back into the repository
            VWSession vwSession = m_designerCoreData.getSessionInfo().getSession();
            // Operation code 11 saves the solution files and keeps them open for editing, unlike
            // code 12 used when closing.
            VWClassFactory.ShortCircuit_updateSolutionFiles(
                vwSession, m_solutionInfo, 11, INTERNAL_NUM);
        }

        catch (Throwable t)
        {
            t.printStackTrace();
            JOptionPane.showMessageDialog(m_designerCoreData.getParentFrame(), t.getLocalizedMessage(), VWResource.s_errorMessageTitle, JOptionPane.ERROR_MESSAGE);
        }
        finally
        {
            // display the default cursor
            m_designerCoreData.restoreDefaultCursor();
        }
    }


    /**
     * Solution menu action event handler for save and close solution action.
     */
    protected boolean performSaveAndCloseAction()
    {
        try
        {
            // display the wait cursor
            m_designerCoreData.displayWaitCursor();

            // A solution opened from the Tasks page is saved with the plain save action instead of
            // the check-in request.
            if (m_solutionInfo.getSolutionContextInfo().isOpenedFromCaseTaskPage())
            {
                // just update the local copy and save
                setCurrentPEConfiguration();
                m_solutionInfo.getSelectedXPDLFile().updateFileContents();
                VWSession vwSession = m_designerCoreData.getSessionInfo().getSession();
                VWClassFactory.ShortCircuit_updateSolutionFiles(
                    vwSession, m_solutionInfo, 11, INTERNAL_NUM);
            }
            else
            {
                // make sure the current PE configuration is set
                setCurrentPEConfiguration();

                // update the currently selected workflow collection wrapper object
                m_solutionInfo.getSelectedXPDLFile().updateFileContents();

                // check the solution back into the repository and close the document
                VWSession vwSession = m_designerCoreData.getSessionInfo().getSession();
                VWClassFactory.ShortCircuit_updateSolutionFiles(
                    vwSession, m_solutionInfo, 12, INTERNAL_NUM);
            }

            // clear all document helpers
            m_designerCoreData.resetDocumentHelpers();
            return true;
        }

        catch (Throwable t)
        {
            t.printStackTrace();
            JOptionPane.showMessageDialog(m_designerCoreData.getParentFrame(), t.getLocalizedMessage(),
                         VWResource.s_errorMessageTitle, JOptionPane.ERROR_MESSAGE);
            return false;
        }
        finally
        {
            // display the default cursor
            m_designerCoreData.restoreDefaultCursor();
        }
    }


    /**
     * Solution menu action event handler for close solution action.
     */
    protected boolean performCloseAction(boolean bPrompt)
    {
        try
        {
            if (bPrompt)
            {
                // display the confirm save dialog
                int nConfirmResult = JOptionPane.showConfirmDialog(
                    m_designerCoreData.getParentFrame(), 
                    VWResource.s_saveChangesQuestion);

                // A closed dialog falls to default and closes without saving, the same as No.
                switch (nConfirmResult)
                {
                    case JOptionPane.YES_OPTION:
                    	return performSaveAndCloseAction();

                    case JOptionPane.CANCEL_OPTION:
                        return false;

                    default:
                    	// do nothing here and continue on to close the documents
                        break;
                }
            }

            // the close solution action depends on which action is invoked from
            if (m_solutionInfo != null)
            {
                // A solution opened from the Tasks page is closed locally with no discard request
                // to the server.
                if (m_solutionInfo.getSolutionContextInfo().isOpenedFromCaseTaskPage())
                {
                    // do nothing
                }
                else
                {
                    // display the wait cursor
                    m_designerCoreData.displayWaitCursor();

                    // close the solution documents without saving
                    VWSession vwSession = m_designerCoreData.getSessionInfo().getSession();
                    // Operation code 13 discards changes on every open solution file while
                    // closing.
                    VWClassFactory.ShortCircuit_updateSolutionFiles(
                        vwSession, m_solutionInfo, 13, INTERNAL_NUM);
                }
            }

            // clear all document helpers
            m_designerCoreData.resetDocumentHelpers();
            return true;
        }

        catch (Throwable t)
        {
            // Failures are only printed and return false, so the document helpers stay in place.
            t.printStackTrace();
        }
        finally
        {
            // restore the default cursor
            m_designerCoreData.restoreDefaultCursor();
        }
        return false;
    }


    /**
     * Load the PE Configuration file configuration to populate the Attributes and Queues panels.
     */
    @SuppressWarnings("deprecation")
	private void loadPEConfig() throws Exception
    {
        BufferedReader reader = null;
        try
        {
            // get the contents of the PE Config file
            SolutionFileWrapper fileWrapper = m_solutionInfo.getPEConfigWrapper();
            if (fileWrapper == null)
                throw new VWException("vw.apps.designer.VWSolutionHelper.NullPEConfigFile", "The PE Configuration file can not be found.");

            // The wrapper is read again here; this works because it is the same wrapper just
            // null-checked.
            String fileContents = m_solutionInfo.getPEConfigWrapper().getFileContents();
            if (fileContents == null)
                throw new VWException("vw.apps.designer.VWSolutionHelper.EmptyPEConfigFile", "The PE Configuration file appears to be empty.");

            // save the original versions of config and queue info
            VWSystemConfiguration originalSysConfig =
                m_designerCoreData.getDataDictionary().getSystemConfiguration();

            // obtain the system config and import the PE Configuration file contents
            VWSystemConfiguration solutionConfig =
                m_designerCoreData.getDataDictionary().refetchSystemConfiguration(false);

            reader = new BufferedReader(new StringReader(fileContents));
            solutionConfig.importConfig(reader);

            // check if the PE Configuration file is checked out
            if (fileWrapper.getIsLocked())
            {
                 // check if a queue def was fetched for the original system config
                if (originalSysConfig != null)
                {
                    VWQueueDefinition queueDef = originalSysConfig.getQueueDefinition("CE_Operations"); //$NON-NLS-1$
                    if (queueDef != null)
                        solutionConfig.importQueueDefinition(queueDef);
                }
            }
        }

        catch (VWException ex)
        {
            VWDebug.logException(ex);
            throw new VWException("vw.apps.designer.VWSolutionHelper.CannotOpenPEConfigFile", "The Process Engine Configuration file could not be checked out. {0}", ex.getLocalizedMessage());
        }
        finally
        {
            // close the stream reader
            try
            {
                if (reader != null)
                    reader.close();
            }
            catch (Throwable t)
            {
            }

            // notify the config file panel that the config changed
            m_designerCoreData.getCoordinationEventNotifier().sendCoordinationEvent(this, 756, null);
        }
    }


    /**
     * Loads the selected XPDL file contents into the model.
     */
    private void displaySelectedCaseTypeXPDL(String workflowName) throws Exception
    {
        // get the workflow collection definition of the selected xpdl file
        WflCollectionWrapper selectedXpdlWrapper = (m_solutionInfo != null) ? m_solutionInfo.getSelectedXPDLFile() : null;
        VWWorkflowCollectionDefinition workflowCollectionDefinition =
            (selectedXpdlWrapper != null) ? selectedXpdlWrapper.getWorkflowCollection() : null;

        // set the selected application space definition into the workflow collection
        setSelectedApplicationSpaceDefinition(workflowCollectionDefinition);

        // check the global xpdl file
        WflCollectionWrapper globalXpdlWrapper = m_solutionInfo.getGlobalXPDLFile();
        // Task workflows from the global XPDL are registered only when another case type is being
        // edited; the global file itself needs no registration.
        if (globalXpdlWrapper != null && !globalXpdlWrapper.equals(selectedXpdlWrapper))
        {
            // register the task workflows
            VWWorkflowCollectionDefinition globalWflCollDef = globalXpdlWrapper.getWorkflowCollection();
            if (globalWflCollDef != null)
                workflowCollectionDefinition.
                    registerExternalWorkflowsFromCollection(globalWflCollDef);
        }

        // create the tree proxy
        VWWorkflowCollectionProxy wflCollectionProxy = new VWWorkflowCollectionProxy(workflowCollectionDefinition, this);

        // load the case type tree by notifying the tree model via a coordination event
        VWCoordinationEvent coordinationEvent =
        	new VWCoordinationEvent(this, 700, wflCollectionProxy);
        // The tree must receive event 700 before event 716 below, so the workflow to select is
        // already in the loaded tree.
        m_designerCoreData.notifyDocumentStateChanged(coordinationEvent, true);

        // determine the main workflow
        VWWorkflowDefinition mainWflDef = null;
        // The localized "none" entry means no workflow was chosen, and the collection's main
        // workflow is used instead.
        if (workflowName != null && VWStringUtils.compare(workflowName, VWResource.s_none) != 0)
        	mainWflDef = workflowCollectionDefinition.getWorkflow(workflowName);

        if (mainWflDef == null)
        	mainWflDef = workflowCollectionDefinition.getMainWorkflow();

        if (mainWflDef != null)
        {
            // select the specified workflow now that the workflow tree has loaded
            m_designerCoreData.getCoordinationEventNotifier().sendCoordinationEvent(this, 716, mainWflDef);
        }
    }


    /**
     * Sets the selected application space definition in the workflow collection.  The application
     * space name is parsed from the SDF File Info contents.
     */
    private void setSelectedApplicationSpaceDefinition(VWWorkflowCollectionDefinition workflowCollectionDefinition)
    {
        VWApplicationSpaceDefinition appSpaceDef = null;

        // get the application space name from the SdfFileInfo information
        String appSpaceName = m_sdfFileInfo.getSolutionName();
        // The collection gets the application space name only when the data dictionary has a space
        // matching the solution name.
        if (appSpaceName != null && appSpaceName.length() > 0)
        {
            // attempt to locate the application space definition if it exists
            appSpaceDef = m_designerCoreData.getDataDictionary().getApplicationSpace(appSpaceName);

            if (appSpaceDef != null)
                workflowCollectionDefinition.setApplicationSpaceName(appSpaceDef.getName());
        }
    }


    /**
     * Sets the current PE Configuration file contents into the configuration file wrapper.
     */
    private void setCurrentPEConfiguration()
    {
        ByteArrayOutputStream outStream = null;
        try
        {
            // get the file wrapper object
            SolutionFileWrapper fileWrapper = m_solutionInfo.getPEConfigWrapper();
            // Configuration changes are exported only when the configuration file is checked out;
            // otherwise the wrapper keeps its fetched contents.
            if (fileWrapper != null && fileWrapper.getIsLocked())
            {
	            // set the current configuration contents
	            VWSystemConfiguration sysConfig =
	            	m_designerCoreData.getDataDictionary().getSystemConfiguration();

	            if (sysConfig != null)
	            {
	            	outStream = new ByteArrayOutputStream();
	            	sysConfig.exportConfigChanges(outStream);
	           	    fileWrapper.setUpdatedFileContents(outStream.toString("UTF-8")); //$NON-NLS-1$
	            }
            }
        }

        catch (Throwable t)
        {
            t.printStackTrace();
        }
        finally
        {
            // close the stream
            if (outStream != null)
            {
                try
                {
                    outStream.close();
                }
                catch (Throwable t)
                {
                }
            }
        }
    }
}
