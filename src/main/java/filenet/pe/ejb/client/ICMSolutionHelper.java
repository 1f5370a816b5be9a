package filenet.pe.ejb.client;

import com.filenet.api.util.UserContext;
import com.ibm.acm.icmbuilder.api.common.ICMLockException;
import com.ibm.acm.icmbuilder.api.persistence.workflows.SolutionPersistence;
import com.ibm.acm.icmbuilder.exception.AcmException;

import filenet.sim.api.VWScenarioCollectionDefinition;
import filenet.sim.api.VWScenarioDefinition;
import filenet.vw.api.VWException;
import filenet.vw.api.VWWorkflowCollectionDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.solution.CEObjectInfo;
import filenet.vw.base.solution.CEObjectInfoCache;
import filenet.vw.base.solution.SdfFileInfo;
import filenet.vw.base.solution.SolutionContextInfo;
import filenet.vw.base.solution.SolutionFileContextInfo;
import filenet.vw.base.solution.SolutionFileWrapper;
import filenet.vw.base.solution.SolutionInfoWrapper;
import filenet.vw.base.solution.WflCollectionContextInfo;
import filenet.vw.base.solution.WflCollectionWrapper;

import java.io.ByteArrayInputStream;
import java.security.PrivilegedExceptionAction;
import java.util.Locale;

import javax.security.auth.Subject;

/**
 * This is the ICM Solution helper class.
 *
 */
class ICMSolutionHelper {

	//private member variables
	private String m_cempUri = null;		// the CEMP URI (never changes)

	/**
	 * The field is transient, so if this helper is ever serialized the Subject is not carried with
	 * it.
	 */
	private transient Subject m_ucSubject = null;		// the EJB Client Subject (never changes) for ICM processing

	/** Constructor.
	 * 
	 * @param ceUri 			the CEMP URI (content engine server URL)
	 * @param subject       CE subject to use for ICM processing
	 * 
	 * @throws VWException
	 */
	public ICMSolutionHelper(String ceUri, Subject subject) throws VWException, ClassNotFoundException 
	{
		// A URI that is null, empty or only whitespace is rejected. The Subject is not checked.
		if (ceUri == null || ceUri.trim().length() == 0)
		{
			throw new VWException("pe.ejb.client.ICMSolutionHelper.emptyCEURI", "A valid CE URI must be provided.");
		}

		//init the ICM Builder api - attempt to load the ICM API classes
		Class.forName("com.ibm.acm.icmbuilder.api.persistence.workflows.SolutionPersistence");

		m_cempUri = ceUri;
		m_ucSubject = subject;	// save the client Subject for ICM operations
	}

	/** This class is a PrivilegedExceptionAction implementation, which uses a SolutionPersistence from 
	* the ICM APIs to fetch the Solution Files (SDF, PE Config and XPDL).
	* 
	*/
	private static class LocalActionFetchSolutionFiles implements PrivilegedExceptionAction<SolutionInfoWrapper>
	{
		private String m_localCempUri = null;
		private SolutionContextInfo m_solutionContextInfo = null;
		private String m_caseTypeSymbolicName = null;
		private String m_workflowName = null;

		/**
		 * Constructor
		 */
		protected LocalActionFetchSolutionFiles(String cempUri, SolutionContextInfo solutionContextInfo, String caseTypeSymbolicName, String workflowName)
		{
			m_localCempUri = cempUri;
			m_solutionContextInfo = solutionContextInfo;
			m_caseTypeSymbolicName = caseTypeSymbolicName;
			m_workflowName = workflowName;
		}

		/**
		 * Runs the privileged action
		 */
		public SolutionInfoWrapper run() throws Exception 
		{
			try
			{
				SolutionPersistence pUtils = new SolutionPersistence(m_localCempUri, 
												m_solutionContextInfo.getObjectStoreName(),
												m_solutionContextInfo.getSolutionFileVsId(),
												m_solutionContextInfo.getUserName());

				// get the SDF File contents
				String sdfContents = pUtils.getSDFContents(false);

				if (sdfContents == null)
				{
					throw new VWException("pe.ejb.client.ICMSolutionHelper.EmptySdfFile", "The Solution file appears to be empty.");
				}

				// get info about the SDF file contents
				CEObjectInfoCache ceObjectInfoCache = new CEObjectInfoCache(null, sdfContents);

				SdfFileInfo sdfFileInfo = ceObjectInfoCache.getSdfFileInfo();

				CEObjectInfo globalXpdlFileInfo = sdfFileInfo.getGlobalProcessCollectionObjectInfo();

				// validate the solution having Case Type(s) or a global XPDL
				int nCaseTypeCount = 0;
				CEObjectInfo[] ceObjInfos = sdfFileInfo.getCaseObjects();

				// A null case object array is treated the same as an empty one, so the count is
				// zero.
				if (ceObjInfos != null)
				{
					nCaseTypeCount = ceObjInfos.length;
				}

				// A solution is accepted when it has at least one case type or a global XPDL.
				// Either one alone is enough.
				if (nCaseTypeCount == 0 && globalXpdlFileInfo == null)
				{
					throw new VWException("pe.ejb.client.ICMSolutionHelper.NoCaseTypesFound", "The Solution does not contain any Case Types.");
				}

				CEObjectInfo xpdlFileInfo = null;
				boolean bOpenedFromTasksPage = false;

				// see which Case Type (XPDL) to open
				if (m_caseTypeSymbolicName != null && m_caseTypeSymbolicName.length() > 0)
				{
					// The literal "NOCASE" is not a case type name; it selects the solution task
					// collection instead of searching the case objects.
					if ("NOCASE".equals(m_caseTypeSymbolicName))
					{
						// no case type
						xpdlFileInfo = sdfFileInfo.getSolutionTaskCollectionObjectInfo();

						if (xpdlFileInfo == null)
						{
							throw new VWException("pe.ejb.client.ICMSolutionHelper.SolutionTasksNotFound", "The Solution does not contain the solution task collection.");
						}
					}
					else
					{
						// find Case Type (XPDL)
						if (ceObjInfos != null)
						{
							// The first case object whose symbolic name matches exactly,
							// case-sensitively, is used. Any later duplicate is ignored.
							for (int i = 0; i < ceObjInfos.length; i++)
							{
								if (m_caseTypeSymbolicName.equals(ceObjInfos[i].getSymbolicName()))
								{
									xpdlFileInfo = ceObjInfos[i];
									break;
								}
							}
						}

						if (xpdlFileInfo == null)
						{
							throw new VWException("pe.ejb.client.ICMSolutionHelper.CaseTypeNotFound", "The Solution does not contain the specified Case Type \"{0}\".", m_caseTypeSymbolicName);
						}
					}

					// Tasks-page mode is set only when a case type name was given and the workflow
					// name is non-empty; with no case type this stays false even if a workflow
					// name is passed.
					bOpenedFromTasksPage = (m_workflowName != null && m_workflowName.length() > 0) ? true : false;
				}

				// save indication of opened from Tasks page
				m_solutionContextInfo.setIsOpenedFromTasksPage(bOpenedFromTasksPage);

				// create SolutionFileWrapper for the SDF file
				SolutionFileWrapper sdfFileWrapper = new SolutionFileWrapper(sdfContents, sdfFileInfo.getSolutionName(), m_solutionContextInfo.getSolutionFileVsId());

				// create the final SolutionInfoWrapper
				SolutionInfoWrapper solutionInfo = new SolutionInfoWrapper(m_solutionContextInfo, sdfFileWrapper);

				// get the PE Configuration file contents
				String peConfigContents = pUtils.getPEConfigContents(m_solutionContextInfo.getConnectPointName(), false);

				if (peConfigContents == null)
				{
					throw new VWException("pe.ejb.client.ICMSolutionHelper.EmptyPEConfigFile", "The PE configuration file appears to be empty.");
				}

				// create a SolutionFileWrapper for the PE Config file
				SolutionFileWrapper peConfigFileWrapper = new SolutionFileWrapper(peConfigContents, "PE Configuration", sdfFileInfo.getProcessConfigGuid());

				// save into SolutionInfoWrapper
				solutionInfo.setPEConfigWrapper(peConfigFileWrapper);

				// get the Global XPDL contents
				if (globalXpdlFileInfo != null)
				{
					// get the Global XPDL file contents
					VWWorkflowCollectionDefinition globalXPDLDef = pUtils.getXPDL(globalXpdlFileInfo.getSymbolicName(), globalXpdlFileInfo.getXpdlGuid(), m_solutionContextInfo.getUserName());

					if (globalXPDLDef == null)
					{
						throw new VWException("pe.ejb.client.ICMSolutionHelper.EmptyGlobalXPDLFile", "Unable to retrieve global XPDL file.");
					}

					// save the Global XPDL into an WflCollectionWrapper and save into SolutionInfoWrapper
					WflCollectionWrapper wrapper = new WflCollectionWrapper(globalXPDLDef.asXPDLString(), globalXpdlFileInfo, null);
					solutionInfo.setGlobalXPDLFile(wrapper);
				}

				// get the selected Case Type (XPDL) contents
				if (xpdlFileInfo != null)
				{
					VWWorkflowCollectionDefinition caseXPDLDef = pUtils.getXPDL(m_caseTypeSymbolicName, xpdlFileInfo.getXpdlGuid(), m_solutionContextInfo.getUserName());

					if (caseXPDLDef == null)
					{
						throw new VWException("pe.ejb.client.ICMSolutionHelper.EmptyXPDLFile", "Unable to retrieve case type XPDL file \"{0}\".", m_caseTypeSymbolicName);
					}

					// lock the specified workflow if available
					String[] lockedWflNames = null;

					// Unlike the tasks-page test above, an empty workflow name still goes to
					// lockWorkflow here; only null skips the lock.
					if (m_workflowName != null)
					{
						// The lock is taken after the XPDL files are read, so a failed read
						// leaves no lock behind.
						if (!pUtils.getLockUnlockUtils().lockWorkflow(m_workflowName, m_caseTypeSymbolicName, m_solutionContextInfo.getUserName()))
						{
							throw new VWException("pe.ejb.client.ICMSolutionHelper.UnableToLockWorkflow", "Unable to lock workflow \"{0}\".", m_workflowName);
						}

						// save the name of the locked workflow
						lockedWflNames = new String[] { m_workflowName };
					}

					// save the XPDL into an WflCollectionWrapper and save into SolutionInfoWrapper
					WflCollectionWrapper wrapper = new WflCollectionWrapper(caseXPDLDef.asXPDLString(), xpdlFileInfo, lockedWflNames);
					solutionInfo.setSelectedXPDLFile(wrapper);
				}

				return solutionInfo;
			}
			catch(AcmException acmEx)
			{
				// handle any exceptions from the ICM ACM api (need to convert the ICMLockException list to a string)
				Locale locale = (m_solutionContextInfo.getUserLocaleName() == null) ? Locale.getDefault() : new Locale(m_solutionContextInfo.getUserLocaleName());
				String message = null;

				if (acmEx instanceof ICMLockException)
				{
					message = ((ICMLockException)acmEx).getErrorMsgString(locale);
				}
				else
				{
					message = acmEx.getMessage(locale);
				}

				if (message != null)
				{
					// replace "||" with newline
					message = message.replace("||", "\n");  
				}

				// create a new Exception to throw
				Exception newEx = new Exception(message);
				// The new exception is a plain Exception, so callers cannot catch AcmException or
				// ICMLockException by type. The message is kept, and the original stack trace is
				// copied onto it.
				newEx.setStackTrace(acmEx.getStackTrace());

				throw newEx;
			}
		}
	}

	protected SolutionInfoWrapper fetchSolutionFiles(SolutionContextInfo solutionContextInfo, String caseTypeSymbolicName, String workflowName) throws Exception 
	{
		LocalActionFetchSolutionFiles gsi = new LocalActionFetchSolutionFiles(m_cempUri, solutionContextInfo, caseTypeSymbolicName, workflowName);

		// Runs the fetch as the Subject saved at construction, so every call made through
		// SolutionPersistence is made under that identity rather than the caller's.
		return (SolutionInfoWrapper)UserContext.doAs(m_ucSubject, gsi);
	}


	/** This class is a PrivilegedExceptionAction implementation, which uses a SolutionPersistence from 
	* the ICM APIs to fetch a single Solution File (i.e. XPDL or PE Config).
	* 
	*/
	private static class LocalActionFetchSolutionFile implements PrivilegedExceptionAction<SolutionFileWrapper>
	{
		private String m_localCempUri = null;
		private SolutionFileContextInfo m_solutionFileContextInfo = null;
		private boolean m_bLock = false;

		/**
		 * Constructor
		 */
		protected LocalActionFetchSolutionFile(String cempUri, SolutionFileContextInfo solutionFileContextInfo, boolean bLock)
		{
			m_localCempUri = cempUri;
			m_solutionFileContextInfo = solutionFileContextInfo;
			m_bLock = bLock;
		}

		/**
		 * Runs the privileged action
		 */
		public SolutionFileWrapper run() throws Exception 
		{
			try
			{
				SolutionPersistence pUtils = new SolutionPersistence(m_localCempUri, 
												m_solutionFileContextInfo.getObjectStoreName(),
												m_solutionFileContextInfo.getSolutionFileVsId(),
												m_solutionFileContextInfo.getUserName());

				SolutionFileWrapper newWrapper = null;

				// A WflCollectionContextInfo selects the XPDL path, where bLock is ignored. Any
				// other context info is read as the PE config file.
				if (m_solutionFileContextInfo instanceof WflCollectionContextInfo)
				{
					// get the XPDL file contents
					VWWorkflowCollectionDefinition caseXPDLDef = pUtils.getXPDL(m_solutionFileContextInfo.getSymbolicName(), 
																	m_solutionFileContextInfo.getVersionSeriesId(),
																	m_solutionFileContextInfo.getUserName());

					if (caseXPDLDef == null)
					{
						throw new VWException("pe.ejb.client.ICMSolutionHelper.EmptyXPDLFile", "Unable to retrieve case type XPDL file \"{0}\".", m_solutionFileContextInfo.getSymbolicName());
					}

					// save the XPDL into an WflCollectionWrapper
					newWrapper = new WflCollectionWrapper(caseXPDLDef.asXPDLString(), (WflCollectionContextInfo)m_solutionFileContextInfo, null);
				}
				else
				{
					// get the PE Configuration file contents
					String peConfigContents = pUtils.getPEConfigContents(m_solutionFileContextInfo.getConnectPointName(), m_bLock);

					if (peConfigContents == null)
					{
						throw new VWException("pe.ejb.client.ICMSolutionHelper.EmptyPEConfigFile", "The PE configuration file appears to be empty.");
					}

					newWrapper = new SolutionFileWrapper(peConfigContents, m_solutionFileContextInfo.getSymbolicName(), m_solutionFileContextInfo.getVersionSeriesId());
					// The flag records whether the config was fetched with a lock.
					// updateSolutionFiles later saves the config only when this flag is set.
					newWrapper.setIsLocked(m_bLock);
				}

				return newWrapper;
			}
			catch(AcmException acmEx)
			{
				// handle any exceptions from the ICM ACM api (need to convert the ICMLockException list to a string)
				Locale locale = (m_solutionFileContextInfo.getUserLocaleName() == null) ? Locale.getDefault() : new Locale(m_solutionFileContextInfo.getUserLocaleName());
				String message = null;

				if (acmEx instanceof ICMLockException)
				{
					message = ((ICMLockException)acmEx).getErrorMsgString(locale);
				}
				else
				{
					message = acmEx.getMessage(locale);
				}

				if (message != null)
				{
					// replace "||" with newline
					message = message.replace("||", "\n");  
				}

				// create a new Exception to throw
				Exception newEx = new Exception(message);
				newEx.setStackTrace(acmEx.getStackTrace());

				throw newEx;
			}
		}
	}

	public SolutionFileWrapper fetchSolutionFile(SolutionFileContextInfo solutionFileContextInfo, boolean bLock) 
	{
		LocalActionFetchSolutionFile fsf = new LocalActionFetchSolutionFile(m_cempUri, solutionFileContextInfo, bLock);

		// Runs as the Subject saved at construction.
		return (SolutionFileWrapper)UserContext.doAs(m_ucSubject, fsf);
	}

	/** This class is a PrivilegedExceptionAction implementation, which uses a SolutionPersistence from 
	* the ICM APIs to update (save) the Solution Files (PE Config and XPDL).
	*/
	private static class LocalActionUpdateSolutionFiles implements PrivilegedExceptionAction<Void>
	{
		private String m_localCempUri = null;
		private SolutionInfoWrapper m_solutionInfo = null;
		private int m_operationType = -1;

		/**
		 * Constructor
		 */
		protected LocalActionUpdateSolutionFiles(String cempUri, SolutionInfoWrapper solutionInfo, int opType)
		{
			m_localCempUri = cempUri;
			m_solutionInfo = solutionInfo;
			m_operationType = opType;
		}

		/**
		 * Runs the privileged action
		 */
		public Void run() throws Exception 
		{
			try
			{
				// get the SolutionContextInfo
				SolutionContextInfo solutionContextInfo = m_solutionInfo.getSolutionContextInfo();

				SolutionPersistence pUtils = new SolutionPersistence(m_localCempUri, 
												solutionContextInfo.getObjectStoreName(),
												solutionContextInfo.getSolutionFileVsId(),
												solutionContextInfo.getUserName());

				// Op types 11 and 12 write, and both behave the same; 13 abandons the changes to the
				// selected XPDL as updateSolutionFile does. Any other value does nothing and returns
				// without an error, unlike updateSolutionFile.
				switch (m_operationType)
				{
					case 11:
					case 12:
						// get the PE Config file contents
						SolutionFileWrapper peConfigWrapper = m_solutionInfo.getPEConfigWrapper();

						// An unlocked PE config is skipped and is not sent to the draft save.
						if (peConfigWrapper.getIsLocked())
						{
							// call method to save the PE Config file
							pUtils.savePEConfigContentsToDraft(peConfigWrapper.getFileContents());
						}

						// get the XPDL file contents
						WflCollectionWrapper caseXpdlWrapper = m_solutionInfo.getSelectedXPDLFile();

						// call method to save the XPDL
						if (caseXpdlWrapper != null)
						{
							// In this method the scenario definitions are saved before the
							// workflows. updateSolutionFile uses the reverse order.
							if (caseXpdlWrapper.isScenarioDefsLocked())
							{
								VWScenarioCollectionDefinition scenarioCollDef = caseXpdlWrapper.getScenarioCollectionDefinition();

								// now save the scenario definitions
								pUtils.saveScenarioDefinitions(caseXpdlWrapper.getSymbolicName(),
																caseXpdlWrapper.getVersionSeriesId(),
																scenarioCollDef.getScenarios());
							}

							VWWorkflowDefinition[] lockedWflArray = caseXpdlWrapper.getLockedWorkflows();

							// call method to save any locked workflows (if any)
							if (lockedWflArray != null && lockedWflArray.length > 0)
							{
								pUtils.saveWorkflows(caseXpdlWrapper.getSymbolicName(), lockedWflArray);
							}
						}
						break;

					case 13:
						if (m_solutionInfo.getSelectedXPDLFile() != null)
							new LocalActionUpdateSolutionFile(m_localCempUri, m_solutionInfo.getSelectedXPDLFile(), 13).run();
						break;

					default:
						// unsupported
						break;
				}

				return null;
			}
			catch(AcmException acmEx)
			{
				// handle any exceptions from the ICM ACM api (need to convert the ICMLockException list to a string)
				SolutionContextInfo solutionContextInfo = m_solutionInfo.getSolutionContextInfo();

				Locale locale = (solutionContextInfo.getUserLocaleName() == null) ? Locale.getDefault() : new Locale(solutionContextInfo.getUserLocaleName());
				String message = null;

				if (acmEx instanceof ICMLockException)
				{
					message = ((ICMLockException)acmEx).getErrorMsgString(locale);
				}
				else
				{
					message = acmEx.getMessage(locale);
				}

				if (message != null)
				{
					// replace "||" with newline
					message = message.replace("||", "\n");  
				}

				// create a new Exception to throw
				Exception newEx = new Exception(message);
				newEx.setStackTrace(acmEx.getStackTrace());

				throw newEx;
			}
		}
	}

	public void updateSolutionFiles(SolutionInfoWrapper solutionInfo, int opType) 
	{
		LocalActionUpdateSolutionFiles usf = new LocalActionUpdateSolutionFiles(m_cempUri, solutionInfo, opType);

		// Runs as the Subject saved at construction.
		UserContext.doAs(m_ucSubject, usf);
	}

	/** This class is a PrivilegedExceptionAction implementation, which uses a SolutionPersistence from 
	* the ICM APIs to update (save) a Solution File (i.e. XPDL).
	*/
	private static class LocalActionUpdateSolutionFile implements PrivilegedExceptionAction<Void>
	{
		private String m_localCempUri = null;
		private SolutionFileWrapper m_solutionFileWrapper = null;
		private int m_operationType = -1;

		/**
		 * Constructor
		 */
		protected LocalActionUpdateSolutionFile(String cempUri, SolutionFileWrapper solutionFileWrapper, int opType)
		{
			m_localCempUri = cempUri;
			m_solutionFileWrapper = solutionFileWrapper;
			m_operationType = opType;
		}

		/**
		 * Runs the privileged action
		 */
		public Void run() throws Exception 
		{
			try
			{
				// Note: right now, this function only supports saving XPDL
				if (!(m_solutionFileWrapper instanceof WflCollectionWrapper))
				{
					throw new VWException("pe.ejb.client.ICMSolutionHelper.UpdateSolutionFileNotSupported", "This method only supports updating solution XPDL files.");
				}

				// get the SolutionContextInfo
				SolutionContextInfo solutionContextInfo = m_solutionFileWrapper.getSolutionContextInfo();

				SolutionPersistence pUtils = new SolutionPersistence(m_localCempUri, 
												solutionContextInfo.getObjectStoreName(),
												solutionContextInfo.getSolutionFileVsId(),
												solutionContextInfo.getUserName());

				switch (m_operationType)
				{
					case 11:
					case 12:
						// get the XPDL file contents
						WflCollectionWrapper caseXpdlWrapper = (WflCollectionWrapper)m_solutionFileWrapper;

						VWWorkflowDefinition[] lockedWflArray = caseXpdlWrapper.getLockedWorkflows();

						// call method to save any locked workflows (if any)
						if (lockedWflArray != null && lockedWflArray.length > 0)
						{
							pUtils.saveWorkflows(caseXpdlWrapper.getSymbolicName(), lockedWflArray);
						}

						// The scenario definitions are saved when they are locked, also with no
						// locked workflows.
						if (caseXpdlWrapper.isScenarioDefsLocked())
						{
							VWScenarioCollectionDefinition scenarioCollDef = caseXpdlWrapper.getScenarioCollectionDefinition();

							// now save the scenario definitions
							pUtils.saveScenarioDefinitions(caseXpdlWrapper.getSymbolicName(),
															caseXpdlWrapper.getVersionSeriesId(),
															scenarioCollDef.getScenarios());
						}
						break;

					case 13:
						// Op type 13 abandons changes unless the file was opened from the case
						// task page. In that case the locks and changes are left as they are.
						if (!solutionContextInfo.isOpenedFromCaseTaskPage())
						{
							// abandon any changes made to the locked workflows
							WflCollectionWrapper caseXpdlWrapper2 = (WflCollectionWrapper)m_solutionFileWrapper;

							String[] lockedWflNames = caseXpdlWrapper2.getLockedWorkflowNames();

							if (lockedWflNames != null && lockedWflNames.length > 0)
							{
								pUtils.abandonMyWorkflowChanges(caseXpdlWrapper2.getSymbolicName(), lockedWflNames);
							}

							if (caseXpdlWrapper2.isScenarioDefsLocked())
							{
								// abandon any changes made to the scenario definitions
								pUtils.abandonMyScenarioDefinitionChanges(caseXpdlWrapper2.getSymbolicName());
							}
						}
						break;

					default:
						// Any op type other than 11, 12 or 13 is rejected.
						throw new VWException("pe.ejb.client.ICMSolutionHelper.InvalidDocumentOpType", "The specified operation type \"{0}\" is invalid.", Integer.valueOf(m_operationType));
				}

				return null;
			}
			catch(AcmException acmEx)
			{
				// handle any exceptions from the ICM ACM api (need to convert the ICMLockException list to a string)
				SolutionContextInfo solutionContextInfo = m_solutionFileWrapper.getSolutionContextInfo();

				Locale locale = (solutionContextInfo.getUserLocaleName() == null) ? Locale.getDefault() : new Locale(solutionContextInfo.getUserLocaleName());
				String message = null;

				if (acmEx instanceof ICMLockException)
				{
					message = ((ICMLockException)acmEx).getErrorMsgString(locale);
				}
				else
				{
					message = acmEx.getMessage(locale);
				}

				if (message != null)
				{
					// replace "||" with newline
					message = message.replace("||", "\n");  
				}

				// create a new Exception to throw
				Exception newEx = new Exception(message);
				newEx.setStackTrace(acmEx.getStackTrace());

				throw newEx;
			}
		}
	}

	public void updateSolutionFile(SolutionFileWrapper solutionFileWrapper, int opType) 
	{
		LocalActionUpdateSolutionFile usf = new LocalActionUpdateSolutionFile(m_cempUri, solutionFileWrapper, opType);

		// Runs as the Subject saved at construction.
		UserContext.doAs(m_ucSubject, usf);
	}

	/** This class is a PrivilegedExceptionAction implementation, which uses a SolutionPersistence from 
	* the ICM APIs to update (save) a Workflow file.
	*/
	private static class LocalActionUpdateWorkflowFile implements PrivilegedExceptionAction<String>
	{
		private String m_localCempUri = null;
		private WflCollectionContextInfo m_wflCollectionContextInfo = null;
		private String m_workflowName = null;
		private String m_workflowDefXML = null;
		private int m_operationType = -1;

		/**
		 * Constructor
		 */
		protected LocalActionUpdateWorkflowFile(String cempUri, WflCollectionContextInfo wflCollectionContextInfo, String workflowName, String workflowDefXML, int opType) throws VWException
		{
			m_localCempUri = cempUri;
			m_wflCollectionContextInfo = wflCollectionContextInfo;
			m_workflowName = workflowName;
			m_workflowDefXML = workflowDefXML;
			m_operationType = opType;
		}

		/**
		 * Runs the privileged action
		 */
		public String run() throws Exception 
		{
			try
			{
				SolutionPersistence pUtils = new SolutionPersistence(m_localCempUri, 
												m_wflCollectionContextInfo.getObjectStoreName(),
												m_wflCollectionContextInfo.getSolutionFileVsId(),
												m_wflCollectionContextInfo.getUserName());

				String wflDefXML = null;

				switch (m_operationType)
				{
					case 21:
					{
						// The XML is encoded as UTF-8 bytes before parsing. A null workflowDefXML
						// fails here for op types 21 and 23.
						VWWorkflowDefinition theWorkflowDef = VWWorkflowDefinition.read(new ByteArrayInputStream(m_workflowDefXML.getBytes("UTF-8")));

						// lock the workflow and then save it to the database
						pUtils.getLockUnlockUtils().lockWorkflow(theWorkflowDef.getName(), m_wflCollectionContextInfo.getSymbolicName(), m_wflCollectionContextInfo.getUserName());
						pUtils.saveWorkflow(m_wflCollectionContextInfo.getSymbolicName(), theWorkflowDef);
						// On success the caller gets back the same XML it sent.
						wflDefXML = m_workflowDefXML;
						break;
					}

					case 22:
					{
						// Delete the specified workflow
						VWWorkflowDefinition wflDef = pUtils.removeWorkflow(m_wflCollectionContextInfo.getSymbolicName(),
																	  m_wflCollectionContextInfo.getVersionSeriesId(),
																	  m_workflowName);

						// The returned XML is null when removeWorkflow gives back no definition.
						if (wflDef != null)
						{
							wflDefXML = wflDef.AsXMLString();
						}

						break;
					}

					case 23:
					{
						// save the passed in XML, then remove the specified workflow
						VWWorkflowDefinition workflowDef = VWWorkflowDefinition.read(new ByteArrayInputStream(m_workflowDefXML.getBytes("UTF-8")));

						// lock the workflow and then save it to the database
						pUtils.getLockUnlockUtils().lockWorkflow(workflowDef.getName(), m_wflCollectionContextInfo.getSymbolicName(), m_wflCollectionContextInfo.getUserName());
						pUtils.saveWorkflow(m_wflCollectionContextInfo.getSymbolicName(), workflowDef);

						// remove the specified workflow
						pUtils.removeWorkflow(m_wflCollectionContextInfo.getSymbolicName(),
											  m_wflCollectionContextInfo.getVersionSeriesId(),
											  m_workflowName);

						wflDefXML = m_workflowDefXML;
						break;
					}

					case 24:
					{
						// Op type 24 reads the workflow with the lock flag set, and returns null
						// when no definition is found.
						VWWorkflowDefinition wflDef = pUtils.getWorkflow(m_wflCollectionContextInfo.getSymbolicName(),
																		m_wflCollectionContextInfo.getVersionSeriesId(),
																		m_workflowName,
																		true);	// lock the workflow

						if (wflDef != null)
						{
							wflDefXML = wflDef.AsXMLString();
						}

						break;
					}

					default:
						// Only op types 21 to 24 are accepted.
						throw new VWException("pe.ejb.client.ICMSolutionHelper.InvalidWorkflowOpType", "The specified operation type \"{0}\" is invalid.", Integer.valueOf(m_operationType));
				}

				return wflDefXML;
			}
			catch(AcmException acmEx)
			{
				// handle any exceptions from the ICM ACM api (need to convert the ICMLockException list to a string)
				Locale locale = (m_wflCollectionContextInfo.getUserLocaleName() == null) ? Locale.getDefault() : new Locale(m_wflCollectionContextInfo.getUserLocaleName());
				String message = null;

				if (acmEx instanceof ICMLockException)
				{
					message = ((ICMLockException)acmEx).getErrorMsgString(locale);
				}
				else
				{
					message = acmEx.getMessage(locale);
				}

				if (message != null)
				{
					// replace "||" with newline
					message = message.replace("||", "\n");  
				}

				// create a new Exception to throw
				Exception newEx = new Exception(message);
				newEx.setStackTrace(acmEx.getStackTrace());

				throw newEx;
			}
		}
	}

	public String updateWorkflowFile(WflCollectionContextInfo wflCollectionContextInfo, String workflowName, String workflowDefXML, int opType) throws VWException
	{
		LocalActionUpdateWorkflowFile uwf = new LocalActionUpdateWorkflowFile(m_cempUri, wflCollectionContextInfo, workflowName, workflowDefXML, opType);

		// Runs as the Subject saved at construction.
		return (String)UserContext.doAs(m_ucSubject, uwf);
	}

	/** This class is a PrivilegedExceptionAction implementation, which uses a SolutionPersistence from 
	* the ICM APIs to lock the scenario definitions from the database.
	*/
	private static class LocalActionLockScenarioDefinitions implements PrivilegedExceptionAction<VWScenarioDefinition[]>
	{
		private String m_localCempUri = null;
		private WflCollectionContextInfo m_wflCollectionContextInfo = null;

		/**
		 * Constructor
		 */
		protected LocalActionLockScenarioDefinitions(String cempUri, WflCollectionContextInfo wflCollectionContextInfo)
		{
			m_localCempUri = cempUri;
			m_wflCollectionContextInfo = wflCollectionContextInfo;
		}

		/**
		 * Runs the privileged action
		 */
		public VWScenarioDefinition[] run() throws Exception 
		{
			try
			{
				SolutionPersistence pUtils = new SolutionPersistence(m_localCempUri, 
												m_wflCollectionContextInfo.getObjectStoreName(),
												m_wflCollectionContextInfo.getSolutionFileVsId(),
												m_wflCollectionContextInfo.getUserName());

				// lock the scenario definitions (obtain them from the database)
				return pUtils.getScenarioDefinitions(m_wflCollectionContextInfo.getSymbolicName(),
														m_wflCollectionContextInfo.getVersionSeriesId(),
														true);
			}
			catch(AcmException acmEx)
			{
				// handle any exceptions from the ICM ACM api (need to convert the ICMLockException list to a string)
				Locale locale = (m_wflCollectionContextInfo.getUserLocaleName() == null) ? Locale.getDefault() : new Locale(m_wflCollectionContextInfo.getUserLocaleName());
				String message = null;

				if (acmEx instanceof ICMLockException)
				{
					message = ((ICMLockException)acmEx).getErrorMsgString(locale);
				}
				else
				{
					message = acmEx.getMessage(locale);
				}

				if (message != null)
				{
					// replace "||" with newline
					message = message.replace("||", "\n");  
				}

				// create a new Exception to throw
				Exception newEx = new Exception(message);
				newEx.setStackTrace(acmEx.getStackTrace());

				throw newEx;
			}
		}
	}

	public VWScenarioDefinition[] lockScenarioDefinitions(WflCollectionContextInfo wflCollectionContextInfo) 
	{
		LocalActionLockScenarioDefinitions lsd = new LocalActionLockScenarioDefinitions(m_cempUri, wflCollectionContextInfo);

		// Runs as the Subject saved at construction.
		return (VWScenarioDefinition[])UserContext.doAs(m_ucSubject, lsd);
	}
}
