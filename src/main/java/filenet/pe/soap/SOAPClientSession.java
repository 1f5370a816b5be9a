package filenet.pe.soap;

import filenet.sim.api.VWScenarioDefinition;
import filenet.vw.api.VWApplicationSpace;
import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWCaseObjectBatch;
import filenet.vw.api.VWClassFactory;
import filenet.vw.api.VWCreateLiveWOResult;
import filenet.vw.api.VWDBExecuteConnection;
import filenet.vw.api.VWDynamicLaunchResult;
import filenet.vw.api.VWException;
import filenet.vw.api.VWGuid;
import filenet.vw.api.VWLogDefinition;
import filenet.vw.api.VWParticipant;
import filenet.vw.api.VWParticipantList;
import filenet.vw.api.VWProcess;
import filenet.vw.api.VWProcessStoreInitStruct;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWQueueStats;
import filenet.vw.api.VWReturnStackElement;
import filenet.vw.api.VWRole;
import filenet.vw.api.VWRosterDefinition;
import filenet.vw.api.VWRosterStats;
import filenet.vw.api.VWSecurityDomain;
import filenet.vw.api.VWStepProcessorInfo;
import filenet.vw.api.VWTransferResult;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.api.VWWorkflowSignature;
import filenet.vw.api.VWXLIFFDefinition;
import filenet.vw.base.GCDProcessStoreConnectionInfo;
import filenet.vw.base.IVWXLIFFRetriever;
import filenet.vw.base.PEUpgradeProperties;
import filenet.vw.base.VWParticipantCache;
import filenet.vw.base.VWUUID;
import filenet.vw.base.VWXLIFFHandler;
import filenet.vw.base.logging.Logger;
import filenet.vw.base.logging.VWTimerLog;
import filenet.vw.base.solution.CEObjectInfo;
import filenet.vw.base.solution.SolutionContextInfo;
import filenet.vw.base.solution.SolutionFileContextInfo;
import filenet.vw.base.solution.SolutionFileWrapper;
import filenet.vw.base.solution.SolutionInfoWrapper;
import filenet.vw.base.solution.WflCollectionContextInfo;
import filenet.vw.server.IPECommands;
import filenet.vw.server.InternalVWWorkBasket;
import filenet.vw.server.RegionMetaData;
import filenet.vw.server.VWCEObjectInfo;
import filenet.vw.server.VWConfigInfo;
import filenet.vw.server.VWConfigResult;
import filenet.vw.server.VWEnvironmentData;
import filenet.vw.server.VWEnvironmentDataQueryResults;
import filenet.vw.server.VWField;
import filenet.vw.server.VWInjectInfo;
import filenet.vw.server.VWQueryResults;
import filenet.vw.server.VWRMIRouterURL;
import filenet.vw.server.VWRegionAdminInfo;
import filenet.vw.server.VWSecurityQueryResults;
import filenet.vw.server.VWSystemConfigInfo;
import filenet.vw.server.VWSystemWideInfo;
import filenet.vw.server.VWWorkObjectID;
import filenet.vw.server.VWWorkRecord;
import filenet.vw.server.rpc.AppletRPCHeader;
import filenet.vw.server.tools.AsyncRPCRecord;
import filenet.vw.soap.VWSOAPRouterURL;
import filenet.vw.soap.util.VWSOAPUtils;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * SOAPClientSession implements the internal PE command interface by
 * forwarding every command as a SOAP call to the server.
 */
public class SOAPClientSession implements IPECommands, Serializable, IVWXLIFFRetriever {
	private static final long serialVersionUID = 0x5D75L;

	private static Logger logger = Logger.getLogger("filenet.pe.soap");
	private String m_className = "SOAPClientSession";
	private String m_cpName = null;
	private VWSOAPRouterURL m_vwSoapRouterURL = null;
	private String m_serverURL = null;
	private String m_token = null;
	private String m_sessionId = null;
	private String m_tenantId = null;

	// client state passed to the server with every command
	private AppletRPCHeader appletHeader = null;

	private Locale clientLocale = null;
	/**
	 * Transient, so after deserialization the handler is rebuilt lazily by translate or
	 * setClientLocale.
	 */
	private transient VWXLIFFHandler myXliff = null;

	// fields used for JEE trusted login
	private String user = null;
	private String uid = null;

	/**
	 * This no-argument constructor leaves the header, URL and tokens null, so any command sent
	 * from such an instance has a null header as its first parameter.
	 */
	public SOAPClientSession() {
	}

	/**
	 * Returns the router part of cp when it parses as a router URL. On any exception it falls back
	 * to cp unchanged.
	 */
	private String extractRealConnectionPointName(String cp) {
		try {
			VWRMIRouterURL rURL = new VWRMIRouterURL(cp);
			return rURL.getRouter();
		} catch (Exception e) {
			// not a router URL, use the name as given
		}

		return cp;
	}

	public SOAPClientSession(String token, VWSOAPRouterURL vwSoapRouterURL)
			throws VWException {
		// A null token is stored as an empty string, so m_token is never null after this
		// constructor.
		if (token == null)
			token = "";

		this.m_token = token;
		this.m_vwSoapRouterURL = vwSoapRouterURL;
		// Router-style names are reduced to the router part. Any other name is kept as given,
		// because extractRealConnectionPointName swallows every parse exception.
		this.m_cpName = extractRealConnectionPointName(m_vwSoapRouterURL
				.getRouterName());

		m_serverURL = vwSoapRouterURL.getServerURL();
		m_sessionId = vwSoapRouterURL.getJSESSIONID();
		m_tenantId = vwSoapRouterURL.getTenantId();
		// Every session gets a fresh random id in its header. clientLocale is still null at this
		// point, so the locale is added later by setClientLocale.
		appletHeader = new AppletRPCHeader(VWUUID.randomUUID().toString(),
				clientLocale, m_cpName, null, null, m_tenantId);

		if (logger.isFinest())
			logger.finest(m_className, "ctor", vwSoapRouterURL + ", svrURL="
					+ m_serverURL + ", m_cpName=" + m_cpName + ", tenantId="
					+ m_tenantId + ",m_sessionId=" + m_sessionId);
	}

	/*
	 * initiates a SOAP call
	 */
	protected synchronized Object command(String rpc, Object[] params)
			throws VWException {

		String m_method = "command RPC=" + rpc;
		VWTimerLog timer = new VWTimerLog(rpc);
		try {

			if (logger.isFinest()) {
				if (params != null && params.length > 0)
					logger.finest(m_className, m_method, Logger.asString(params));
			}

			// update trusted login info
			if (uid != null) {
				this.appletHeader.setToken(user, uid, true);
			}

			// invoke a SOAP call
			return VWSOAPUtils.invoke(m_serverURL, rpc, params, m_token,
					m_sessionId, m_tenantId);

		} finally {
			// The timer is stopped on both success and exception, so failed calls are timed as
			// well.
			timer.stop();
		}
	}

	public void logoff() throws VWException {
	}

	/*
	 * get all the user names
	 */
	public Hashtable getUserNames() throws VWException {
		Hashtable results = (Hashtable) command("getUserNames",
				new Object[] { appletHeader });
		return results;
	}

	/*
	 * get a page of user names matching the search pattern
	 */
	public VWSecurityQueryResults fetchUserList(int maxNumToReturn,
			int queryType, String startRecord, String searchPattern,
			String domain, int searchType, int sortType, long argFlag)
			throws VWException {
		VWSecurityQueryResults results = (VWSecurityQueryResults) command(
				"fetchUserList", new Object[] { appletHeader,
						maxNumToReturn, queryType,
						startRecord, searchPattern, domain,
						searchType, sortType,
						argFlag });
		return results;
	}

	/*
	 * return the server configuration
	 */
	public VWConfigResult getConfigInfo(boolean refresh) throws VWException {
		VWConfigResult result = (VWConfigResult) command("getConfigInfo",
				new Object[] { appletHeader, refresh });
		return result;
	}

	/*
	 * attempt to recover a user's queues
	 */
	public Boolean recoverUser(String userName, String[] queueNames)
			throws VWException {
		Boolean result = (Boolean) command("recoverUser", new Object[] {
				appletHeader, userName, queueNames });
		return result;
	}

	/*
	 * get the operation names associated with the named queue; these are the
	 * operations that can be performed on the queue
	 */
	public String[] getQueueOperations(String queueName)
			throws VWException {
		String[] results = (String[]) command("getQueueOperations",
				new Object[] { appletHeader, queueName });
		return results;
	}

	/*
	 * return the names of the workflow queues
	 */
	public String[] getQueueNames(boolean includeSystemQueues, boolean ignoreSecurity)
			throws VWException {
		String[] results = (String[]) command("getQueueNames", new Object[] {
				appletHeader, includeSystemQueues,
				ignoreSecurity });
		return results;
	}

	/*
	 * return the names of all of the defined rosters
	 */
	public String[] getRosterNames(boolean ignoreSecurity) throws VWException {
		String[] results = (String[]) command("getRosterNames", new Object[] {
				appletHeader, ignoreSecurity });
		return results;
	}

	/*
	 * return the names of all of the defined workflow classes
	 */
	public String[] getWorkClassNames(boolean ignoreSecurity,
			String baseWorkClassName) throws VWException {
		String[] results = (String[]) command("getWorkClassNames",
				new Object[] { appletHeader, ignoreSecurity,
						baseWorkClassName });
		return results;
	}

	/*
	 * return the configuration of a workflow class
	 */
	public VWConfigInfo[] getWorkClassIdConfig(int classId,
			String className) throws VWException {
		VWConfigInfo[] results = (VWConfigInfo[]) command("getWorkClassIdConfig", new Object[] {
				appletHeader, classId, className });
		return results;
	}

	/*
	 * return the attributes for the current user
	 */
	public VWAttributeInfo getAttributes(int nFlag) throws VWException {
		VWAttributeInfo results = (VWAttributeInfo) command("getAttributes",
				new Object[] { appletHeader, nFlag });
		return results;
	}

	/*
	 * return the process object for the provided workflow number
	 */
	public VWProcess getProcess(int workSpaceId,
			int workClassId, String workflowNumber) throws VWException {
		VWProcess results = (VWProcess) command("getProcess", new Object[] {
				appletHeader, workSpaceId, workClassId, workflowNumber });
		return results;
	}

	/**
	 * Return a list of the known logs.
	 */
	public String[] getLogNames() throws VWException {
		String[] results = (String[]) command("getLogNames",
				new Object[] { appletHeader });
		return results;
	}

	/*
	 * return the string for the current version
	 */
	public String getCurrentVersion() throws VWException {
		String result = (String) command("getCurrentVersion",
				new Object[] { appletHeader });
		return result;
	}

	/*
	 * return the fields that should be used to create a new object in the
	 * named roster
	 */
	public VWField[] getNewWorkObjectFields(String rosterName)
			throws VWException {
		VWField[] results = (VWField[]) command("getNewWorkObjectFields",
				new Object[] { appletHeader, rosterName });
		return results;
	}

	/**
	 * Fetch the records of the given view that match the query, starting
	 * after the supplied start record.
	 */
	public VWQueryResults fetch(int viewId, int queryType, int resultType,
			int maxNumToReturn, String indexName, Object[] minValues,
			Object[] maxValues, int queryFlags, String preFilterSQL,
			Object[] substitutionVarNames, VWWorkRecord startRecord,
			double rpUniqueId, boolean userBoundQuery, String logName,
			int workBasketId, String sortColumn, String[] filterNames)
			throws VWException {
		VWQueryResults results = (VWQueryResults) command("fetch",
				new Object[] { appletHeader, viewId, queryType, resultType,
						maxNumToReturn, indexName, minValues, maxValues,
						queryFlags, preFilterSQL, substitutionVarNames,
						startRecord, rpUniqueId, userBoundQuery, logName,
						workBasketId, sortColumn, filterNames });
		return results;
	}

	/**
	 * Returns the count of objects that match the specified search criteria.
	 */
	public Integer fetchCount(int viewId, int queryType, int resultType,
			String indexName, Object[] minValues, Object[] maxValues,
			int queryFlags, String preFilterSQL,
			Object[] substitutionVarNames, boolean userBoundQuery,
			String logName, int workBasketId, String sortColumn,
			String[] wbFilter_Name) throws VWException {
		Integer results = (Integer) command("fetchCount", new Object[] {
				appletHeader, viewId, queryType, resultType, indexName,
				minValues, maxValues, queryFlags, preFilterSQL,
				substitutionVarNames, userBoundQuery, logName, workBasketId,
				sortColumn, wbFilter_Name });
		return results;
	}

	/*
	 * return the queue depth
	 */
	public Integer getQueueDepth(int viewId, boolean userBoundQuery)
			throws VWException {
		Integer result = (Integer) command("getQueueDepth", new Object[] {
				appletHeader, viewId, userBoundQuery });
		return result;
	}

	/*
	 * return the roster count
	 */
	public Integer getRosterCount(int viewId) throws VWException {
		Integer result = (Integer) command("getRosterCount", new Object[] {
				appletHeader, viewId });
		return result;
	}

	/*
	 * return true if logging is in effect
	 */
	public Boolean getLoggingState(int viewId, int loggingOption)
			throws VWException {
		Boolean result = (Boolean) command("getLoggingState", new Object[] {
				appletHeader, viewId, loggingOption });
		return result;
	}

	/*
	 * log the message
	 */
	public void logMessage(int viewId, int loggingOption, String message)
			throws VWException {
		command("logMessage", new Object[] { appletHeader,
				viewId, loggingOption, message });
	}

	/*
	 * return the lock status for the supplied work objects
	 */
	public Object[] getLockStatus(int viewId, int queryType,
			VWWorkObjectID[] wobjHandles, boolean throwException,
			boolean userBoundQuery) throws VWException {
		Object[] results = (Object[]) command("getLockStatus", new Object[] {
				appletHeader, viewId, queryType, wobjHandles,
				throwException, userBoundQuery });
		return results;
	}

	/*
	 * removes the lock from the work objects and saves the updates
	 */

	public Object[] unlockSave(int viewId, int queryType,
			VWWorkObjectID[] workObjectIds, int saveType,
			VWField[][] fieldValues, boolean bindAll, String userToBind,
			String exception, String exceptionDescription,
			boolean isExceptionMap, boolean unlockAll, boolean dispatchAll,
			boolean throwException, boolean userBoundQuery)
			throws VWException {

		return (Object[]) command("unlockSave", new Object[] { appletHeader,
				viewId, queryType, workObjectIds, saveType, fieldValues,
				bindAll, userToBind, exception, exceptionDescription,
				isExceptionMap, unlockAll, dispatchAll, throwException,
				userBoundQuery });
	}

	/**
	 * Extension of unlockSave which also accepts a VWCaseObjectBatch so that
	 * cases are sent to the server as a batch.
	 */
	public Object[] unlockSaveEx(int viewId, int queryType,
			VWWorkObjectID[] workObjectIds, int saveType,
			VWField[][] fieldValues, VWCaseObjectBatch caseObjectBatch,
			boolean bindAll, String userToBind, String exception,
			String exceptionDescription, boolean isExceptionMap,
			boolean unlockAll, boolean dispatchAll, boolean throwException,
			boolean userBoundQuery) throws VWException {

		return (Object[]) command("unlockSaveEx", new Object[] { appletHeader,
				viewId, queryType, workObjectIds, saveType, fieldValues,
				caseObjectBatch, bindAll, userToBind, exception,
				exceptionDescription, isExceptionMap, unlockAll, dispatchAll,
				throwException, userBoundQuery });
	}

	/*
	 * injects work into the provided roster
	 */
	public Boolean inject(String rosterName, VWField[][] fieldValues,
			String[] rosterNames, String sessionName, String transactionName)
			throws VWException {
		Boolean result = (Boolean) command("inject", new Object[] {
				appletHeader, rosterName, fieldValues, rosterNames,
				sessionName, transactionName });
		return result;
	}

	/*
	 * returns info for the inject session for the provided roster and session
	 */
	public VWInjectInfo getInjectSessionInfo(String rosterName, String sessionName,
			boolean nextName) throws VWException {
		VWInjectInfo result = (VWInjectInfo) command("getInjectSessionInfo", new Object[] {
				appletHeader, rosterName, sessionName, nextName });
		return result;
	}

	/*
	 * deletes the session data for the provided session name and roster name
	 */
	public Boolean deleteInjectSession(String rosterName, String sessionName)
			throws VWException {
		Boolean result = (Boolean) command("deleteInjectSession", new Object[] {
				appletHeader, rosterName, sessionName });
		return result;
	}

	/*
	 * Return the fields of the supplied work objects; only query types 1 and 2
	 * are accepted
	 */

	public Object[] getWorkElementFields(int viewId, int queryType,
			VWWorkObjectID[] workObjectIds, int resultType, boolean lock,
			boolean overrideLock, boolean userBoundQuery, int queryFlags,
			int thecommand) throws VWException {
		Object[] results = null;
		// Query types other than 1 and 2 are rejected locally, without a server round trip.
		if (queryType == 2 || queryType == 1) {
			results = (Object[]) command(
					"getWorkElementFields",
					new Object[] { appletHeader, viewId, queryType,
							workObjectIds, resultType, lock, overrideLock,
							userBoundQuery, queryFlags, thecommand });
		} else {

			throw new VWException(
					"vw.server.VWCommandSessiongetWorkElementFieldsBadQType",
					"Bad Query Type{0}", Integer.valueOf(queryType).toString());
		}
		return results;
	}

	/*
	 * return the queue index fields for the provided queue name
	 */

	public Hashtable getIndexFields(String queueName) throws VWException {
		Hashtable results = (Hashtable) command("getIndexFields", new Object[] {
				appletHeader, queueName });
		return results;
	}

	/*
	 * return the exposed field names for the provided queue name
	 */

	public String[] getExposedFields(String queueName)
			throws VWException {
		String[] results = (String[]) command("getExposedFields",
				new Object[] { appletHeader, queueName
						});
		return results;
	}

	/*
	 * Terminate the workflows of the supplied work objects
	 */

	public Object[] terminateWorkObject(int viewId, int queryType,
			VWWorkObjectID[] wobjHandles, boolean throwException,
			boolean userBoundQuery) throws VWException {
		Object[] results = (Object[]) command("terminateWorkObject",
				new Object[] { appletHeader, viewId, queryType,
						wobjHandles, throwException, userBoundQuery });
		return results;
	}

	/*
	 * delete the supplied work objects
	 */

	public Object[] deleteWorkObject(int viewId, int queryType,
			VWWorkObjectID[] wobjHandles, boolean overrideLock, boolean force,
			boolean throwException, boolean userBoundQuery) throws VWException {
		Object[] results = (Object[]) command("deleteWorkObject",
				new Object[] { appletHeader, viewId, queryType,
						wobjHandles, overrideLock, force,
						throwException, userBoundQuery });
		return results;
	}

	/*
	 * Initializes all regions
	 */

	public void initializeAllRegions() throws VWException {
		command("initializeAllRegions", new Object[] { appletHeader });
	}

	/*
	 * Initializes the isolated region
	 */

	public void initializeRegion(boolean emptyIt, int webApp)
			throws VWException {
		command("initializeRegion", new Object[] { appletHeader,
				emptyIt, webApp });
	}

	/**
	 * remove the database
	 */
	public void removeDatabase() throws VWException {
		command("removeDatabase", new Object[] { appletHeader
				});
	}

	/*
	 * return a VWSystemWideInfo which contains a copy of the system wide
	 * information
	 */
	public VWSystemWideInfo getSystemWideConfig() throws VWException {
		VWSystemWideInfo results = (VWSystemWideInfo) command("getSystemWideConfig",
				new Object[] { appletHeader });
		return results;
	}

	/*
	 * stores the system wide information
	 */
	public void setSystemWideConfig(VWSystemWideInfo sysInfo) throws VWException {
		command("setSystemWideConfig", new Object[] { appletHeader, sysInfo });
	}

	/*
	 * return all config info with a matching name
	 */
	public Hashtable fetchServerConfiguration(String keyList[]) throws VWException {
		Hashtable results = (Hashtable) command("fetchServerConfiguration",
				new Object[] { appletHeader, keyList
						});

		return results;
	}

	/*
	 * CACHE for the UserInfo
	 */
	private Hashtable userInfoCache = new Hashtable(1);
	private long storeTime = System.currentTimeMillis();

	/*
	 * get the cached user info of a single named user; entries older than
	 * five seconds are dropped
	 */
	private VWEnvironmentData[] getUserInfoFromCache(String theUserNameList[]) {
		// Only single-name lookups are cached. Lists of two or more names, and null, always go to
		// the server.
		if ((theUserNameList != null) && (theUserNameList.length == 1)) {
			// storeTime is shared by every cached entry and is reset on each store. Storing one
			// user therefore keeps older entries of other users alive for another 5000 ms.
			if ((System.currentTimeMillis() - storeTime) <= 5000) {
				VWEnvironmentData theResults[] = (VWEnvironmentData[]) userInfoCache
						.get(theUserNameList[0]);

				return theResults;
			} else {
				// On expiry only the requested name is dropped. Entries for other users stay in
				// the table until they are asked for again after the timeout.
				userInfoCache.remove(theUserNameList[0]);
			}
		}
		return null;
	}

	/**
	 * return an array of the user preference info for the listed users
	 */
	public VWEnvironmentData[] fetchUserInfo(String theUserNameList[])
			throws VWException {
		VWEnvironmentData theResults[] = getUserInfoFromCache(theUserNameList);

		// return the results from the cache or fetch them in real time
		if (theResults == null) {
			theResults = (VWEnvironmentData[]) command("fetchUserInfo",
					new Object[] { appletHeader, theUserNameList
							});

			// cache this for a fast read
			if ((theUserNameList != null) && (theUserNameList.length == 1)) {
				// A null result from the server is cached too, since Hashtable.put throws
				// NullPointerException on a null value.
				userInfoCache.put(theUserNameList[0], theResults);
				storeTime = System.currentTimeMillis();
			}
		}

		return theResults;
	}

	/*
	 * saves the user preference information on the server
	 */
	public void saveUserInfo(VWEnvironmentData theUserInfo)
			throws VWException {
		command("saveUserInfo", new Object[] { appletHeader, theUserInfo });
	}

	/*
	 * delete the user preference information from the server for the supplied
	 * user name
	 */
	public void deleteUserInfo(String theUserName) throws VWException {
		command("deleteUserInfo", new Object[] { appletHeader,
				theUserName });
	}

	/*
	 * returns the system config info stored for a product identifier
	 */
	public VWSystemConfigInfo getSystemConfigInfo(int productId)
			throws VWException {
		VWSystemConfigInfo theResults = (VWSystemConfigInfo) command(
				"getSystemConfigInfo", new Object[] { appletHeader,
						productId });
		return theResults;
	}

	/*
	 * transfer the system configuration and workflow definition to the server
	 */
	public VWTransferResult transfer(VWSystemConfigInfo systemConfigInfo,
			VWWorkflowDefinition wflDefinition, String theWFDocKey,
			boolean theLinked, boolean theMakeNewWorkSpace, int productId)
			throws VWException {
		VWTransferResult results = (VWTransferResult) command("transfer",
				new Object[] { appletHeader, systemConfigInfo, wflDefinition, theWFDocKey,
						theLinked,
						theMakeNewWorkSpace, productId });
		return results;
	}

	/*
	 * transfer an XML representation of a workflow collection to the server
	 */
	public VWTransferResult transferWorkflowCollection(String wfCollectionStr,
			String theWFDocKey, boolean theLinked, boolean theMakeNewWorkSpace)
			throws VWException {
		VWTransferResult results = (VWTransferResult) command("transferWorkflowCollection",
				new Object[] { appletHeader, wfCollectionStr,
						theWFDocKey, theLinked,
						theMakeNewWorkSpace });
		return results;
	}

	/*
	 * get the roster definition from the server
	 */
	public VWRosterDefinition getRosterDefinition(String rosterName)
			throws VWException {
		VWRosterDefinition theResults = (VWRosterDefinition) command("getRosterDefinition",
				new Object[] { appletHeader, rosterName });
		return theResults;
	}

	/*
	 * get the queue definition from the server
	 */
	public VWQueueDefinition getQueueDefinition(String queueName)
			throws VWException {
		VWQueueDefinition theResults = (VWQueueDefinition) command("getQueueDefinition",
				new Object[] { appletHeader, queueName });
		return theResults;
	}

	/*
	 * get the log definition from the server
	 */
	public VWLogDefinition getLogDefinition(String logName)
			throws VWException {
		VWLogDefinition theResults = (VWLogDefinition) command("getLogDefinition",
				new Object[] { appletHeader, logName });
		return theResults;
	}

	/*
	 * reject the work object
	 */
	public void doReject(int viewId, int queryType,
			VWWorkObjectID workObjectId, int saveType) throws VWException {
		command("doReject", new Object[] { appletHeader,
				viewId, queryType, workObjectId,
				saveType });
	}

	/*
	 * reassign the work object
	 */
	public void doReassign(int viewId, int queryType,
			VWWorkObjectID workObjectId, int saveType, String domainName,
			String participantName, boolean delegateFlag, String queueName,
			VWField[] fieldValues, String exception,
			String exceptionDescription, boolean isExceptionMap,
			boolean throwException, boolean userBoundQuery, long argFlag)
			throws VWException {
		command("doReassign",
				new Object[] { appletHeader, viewId, queryType,
						workObjectId, saveType, domainName,
						participantName, delegateFlag, queueName,
						fieldValues, exception, exceptionDescription,
						isExceptionMap, throwException,
						userBoundQuery, argFlag });
	}

	/*
	 * return the work object to the previous step
	 */
	public void doReturn(int viewId, int queryType,
			VWWorkObjectID workObjectId, int saveType, VWField[] fieldValues,
			String exception, String exceptionDescription,
			boolean isExceptionMap, boolean throwException,
			boolean userBoundQuery) throws VWException {

		command("doReturn", new Object[] { appletHeader,
				viewId, queryType, workObjectId, saveType,
				fieldValues, exception, exceptionDescription,
				isExceptionMap, throwException,
				userBoundQuery });

	}

	/*
	 * return the queue statistics
	 */
	public VWQueueStats getQueueStatistics(int viewId, Date startTime,
			Date endTime, int timeUnits) throws VWException {

		VWQueueStats result = (VWQueueStats) command("getQueueStatistics", new Object[] {
				appletHeader, viewId, startTime, endTime,
				timeUnits });

		return result;
	}

	/*
	 * return the roster statistics
	 */
	public VWRosterStats getRosterStatistics(int viewId, Date startTime,
			Date endTime, int timeUnits) throws VWException {

		VWRosterStats result = (VWRosterStats) command("getRosterStatistics", new Object[] {
				appletHeader, viewId, startTime, endTime,
				timeUnits });

		return result;
	}

	/*
	 * return isMemberOfGroup
	 */
	public Boolean isMemberOfGroup(String groupName, String domainName,
			long rpcArgFlag) throws VWException {

		Boolean result = (Boolean) command("isMemberOfGroup", new Object[] {
				appletHeader, groupName, domainName, rpcArgFlag });

		return result;
	}

	/**
	 * fetch the isGroup flag for each participant name in the supplied
	 * participant names list
	 * 
	 * @param names
	 *            - list of participant names
	 * 
	 * @return array of Boolean identifying whether the participant at the
	 *         requested index corresponds to a group or not
	 */
	public Boolean[] fetchIsGroup(String[] names) throws VWException {
		Boolean[] results = (Boolean[]) command("fetchIsGroup",
				new Object[] { appletHeader, names });
		return results;
	}

	/**
	 * fetch whether the supplied attachments are referenced
	 * 
	 * @param theAttachments
	 *            the attachments to be queried
	 * @return an array of boolean results indicating whether the attachment has
	 *         been referenced
	 */
	public Boolean[] fetchAttachmentIsReferenced(VWAttachment[] theAttachments)
			throws VWException {
		Boolean[] results = (Boolean[]) command("fetchAttachmentIsReferenced",
				new Object[] { appletHeader, theAttachments });
		return results;
	}

	/**
	 * query the work objects which reference the supplied attachment, returning
	 * at most theLimit records
	 */
	public VWQueryResults fetchAttachmentIsReferencedBy(
			VWAttachment theAttachment, int theLimit, int workClassId,
			String wobNum) throws VWException {
		VWQueryResults results = (VWQueryResults) command("fetchAttachmentIsReferencedBy",
				new Object[] { appletHeader, theAttachment,
						theLimit, workClassId,
						wobNum });
		return results;
	}

	/**
	 * Do <i>not</i> use this method in your code. This method is for internal
	 * use only.
	 */
	public VWField[] getNewStepElement(String workClassName, boolean returnWobNum)
			throws VWException {
		VWField[] results = (VWField[]) command("getNewStepElement", new Object[] {
				appletHeader, workClassName, returnWobNum });
		return results;
	}

	public Object[] saveNewStepElement(VWField[] fieldValues,
			String workClassName, int workspaceId,
			VWField[] initialFieldValues) throws VWException {
		Object[] results = (Object[]) command("saveNewStepElement", new Object[] {
				appletHeader, fieldValues, workClassName, workspaceId, initialFieldValues });
		return results;
	}

	public VWField[] getNewStepFromVWVersion(String vwVersion)
			throws VWException {
		VWField[] results = (VWField[]) command("getNewStepFromVWVersion", new Object[] {
				appletHeader, vwVersion });
		return results;
	}

	public Boolean checkVWVersion(String vwVersion) throws VWException {
		Boolean results = (Boolean) command("checkVWVersion",
				new Object[] { appletHeader, vwVersion });
		return results;
	}

	private String m_userName = null;

	public String getUserName() throws VWException {
		// The user name is fetched once per session. A null reply is not remembered and is fetched
		// again on the next call.
		if (m_userName == null) {
			m_userName = (String) command("getUserName",
					new Object[] { appletHeader });
		}
		return m_userName;
	}

	public String getToken() throws VWException {
		String token = (String) command("getToken",
				new Object[] { appletHeader });
		return token;
	}

	/**
	 * remove the link flag of the specified document
	 */
	public void removeLinkFlag(String theDocument) throws VWException {
		command("removeLinkFlag", new Object[] { appletHeader, theDocument });

	}

	/*
	 * returns the step processors of the given type
	 */
	public VWStepProcessorInfo[] getStepProcessorList(int processorType,
			int productId) throws VWException {
		VWStepProcessorInfo[] results = (VWStepProcessorInfo[]) command("getStepProcessorList", new Object[] {
				appletHeader, processorType, productId });
		return results;
	}

	/*
	 * returns the launch step processor of the workflow
	 */
	public VWStepProcessorInfo getLaunchStepProcessor(String workflowIdentifier,
			int productId) throws VWException {
		VWStepProcessorInfo results = (VWStepProcessorInfo) command("getLaunchStepProcessor", new Object[] {
				appletHeader, workflowIdentifier, productId });
		return results;
	}

	/*
	 * returns the step processor with the given name
	 */
	public VWStepProcessorInfo getStepProcessorByName(String processorName,
			int productId) throws VWException {
		VWStepProcessorInfo results = (VWStepProcessorInfo) command("getStepProcessorByName", new Object[] {
				appletHeader, processorName, productId });
		return results;
	}

	/*
	 * returns the step processor with the given id
	 */
	public VWStepProcessorInfo getStepProcessorById(int processorId, int productId)
			throws VWException {
		VWStepProcessorInfo results = (VWStepProcessorInfo) command("getStepProcessorById", new Object[] {
				appletHeader, processorId, productId });
		return results;
	}

	/*
	 * create work objects from the provided field names, field values and
	 * workflow
	 */
	public VWCreateLiveWOResult[] createLiveWorkObject(String[] fieldNames,
			Object[] fieldValues, String workflowIdentifier, int numberToCreate)
			throws VWException {
		return (VWCreateLiveWOResult[]) command(
				"createLiveWorkObject", new Object[] { appletHeader, fieldNames,
						fieldValues, workflowIdentifier, numberToCreate });
	}

	public VWWorkflowSignature getWorkflowSignature(String workflowIdentifier)
			throws VWException {
		VWWorkflowSignature result = (VWWorkflowSignature) command("getWorkflowSignature", new Object[] {
				appletHeader, workflowIdentifier });
		return result;
	}

	public VWWorkflowSignature[] getMultipleWorkflowSignatures(int flags)
			throws VWException {

		VWWorkflowSignature[] result = (VWWorkflowSignature[]) command("getMultipleWorkflowSignatures", new Object[] {
				appletHeader, flags });

		return result;
	}

	public String getFileFromServer(String fileName, int fileType)
			throws VWException {
		String result = (String) command("getFileFromServer", new Object[] {
				appletHeader, fileName, fileType });
		return result;
	}

	/**
	 * Fetches the limit application functionality flag from the server
	 * 
	 * @throws VWException
	 */
	public Boolean getLimitApplicationFunctionalityFlag() throws VWException {

		Boolean result = (Boolean) command("getLimitApplicationFunctionalityFlag",
				new Object[] { appletHeader });

		return result;
	}

	/*
	 * get a workflow definition as an XML string
	 */
	public String getWorkClassXML(int workSpaceId, String workflowIdentifier,
			boolean bAuthorForm, boolean bConvert)
			throws VWException {
		String results = (String) command("getWorkClassXML", new Object[] {
				appletHeader, workSpaceId, workflowIdentifier,
				bAuthorForm, bConvert });
		return results;
	}

	private String m_serverName = null;

	/*
	 * return the string for the servers name
	 */
	public String getServerName() throws VWException {
		// The server name is fetched once per session. A null reply is fetched again on the next
		// call.
		if (m_serverName == null) {
			m_serverName = (String) command("getServerName",
					new Object[] { appletHeader });
		}
		return m_serverName;
	}

	/*
	 * convert the security IDs to participants
	 */
	public VWParticipant[] convertSecurityIdstoNames(Long[] ids)
			throws VWException {
		VWParticipant[] results = (VWParticipant[]) command("convertSecurityIdstoNames", new Object[] {
				appletHeader, ids });
		return results;
	}

	/*
	 * convert the security names to IDs
	 */
	public Long[] convertSecurityNamestoIds(String[] names,
			boolean assignId) throws VWException {
		Long[] results = (Long[]) command("convertSecurityNamestoIds", new Object[] {
				appletHeader, names, assignId });
		return results;
	}

	/*
	 * return the security type
	 */
	public int getSecurityType() {
		// Fixed value, and no server call is made.
		return 1;
	}

	/*
	 * return the case sensitive flag
	 */
	public boolean isSecurityCaseSensitive() {
		return false;
	}

	private long m_securityId = -1;

	/*
	 * return the security ID of the current user, fetched once
	 */
	public long getSecurityId() throws VWException {
		// -1 marks "not fetched yet". A server reply of -1 would make the next call fetch again.
		if (m_securityId == -1) {
			m_securityId = ((Long) command("getSecurityId",
					new Object[] { appletHeader })).longValue();
		}
		return m_securityId;
	}

	/*
	 * return the default domain
	 */
	public String getDefaultDomain() throws VWException {
		// Always the empty string, and no server call is made.
		return "";
	}

	/*
	 * returns the return stack elements of the work object; only query types
	 * 1 and 2 are accepted
	 */
	public VWReturnStackElement[] getReturnStackElements(int viewId,
			int queryType, VWWorkObjectID workObjectId, boolean userBoundQuery)
			throws VWException {
		VWReturnStackElement[] results = null;
		// Query types other than 1 and 2 are rejected locally, without a server round trip.
		if (queryType == 2 || queryType == 1)
			results = (VWReturnStackElement[]) command("getReturnStackElements", new Object[] {
					appletHeader, viewId, queryType, workObjectId,
					userBoundQuery });
		else
			throw new VWException(
					"vw.server.VWCommandSessiongetReturnStackElementsBadQType",
					"Bad Query Type{0}", Integer.valueOf(queryType).toString());
		return results;
	}

	/**
	 * return the user environment records starting after the supplied record
	 * 
	 * @param maxBufferSize
	 *            the maximum buffer size
	 * @throws VWException
	 */
	public VWEnvironmentDataQueryResults fetchUserEnvironmentRecords(
			int maxBufferSize,
			VWEnvironmentData startRecord,
			boolean throwException) throws VWException {
		VWEnvironmentDataQueryResults results = (VWEnvironmentDataQueryResults) command("fetchUserEnvironmentRecords", new Object[] {
				appletHeader, maxBufferSize,
				startRecord, throwException });
		return results;
	}

	/**
	 * return an array of VWSecurityDomain objects
	 * 
	 * @return the set of security domains
	 * @throws VWException
	 */
	public VWSecurityDomain[] fetchSecurityDomains() throws VWException {
		VWSecurityDomain[] domains = null;
		domains = (VWSecurityDomain[]) command("fetchSecurityDomains",
				new Object[] { appletHeader });
		return domains;
	}

	/**
	 * Transient, so a deserialized session has a null participant cache, and fetchParticipants
	 * would throw until it is recreated.
	 */
	private transient VWParticipantCache TheParticipantCache = new VWParticipantCache();

	public VWParticipant[] fetchParticipants(String domainName,
			String[] names, long theRpcArgFlag) throws VWException {
		String m_method = "fetchParticipants";
		// A null or empty name list returns null rather than an empty array, and no server call is
		// made.
		int nItems = (names == null) ? 0 : names.length;
		if (nItems == 0)
			return null;
		VWParticipant[] results = new VWParticipant[nItems];
		Vector listToFetch = new Vector(nItems);
		// Names the cache already holds are written into results at their own index. The remaining
		// names go into listToFetch in their original order, and their results slots stay null.
		TheParticipantCache.checkNames(domainName, names, results,
				listToFetch);
		// Fetch those not in the cache
		if (listToFetch.size() > 0) {
			String[] realList = (String[]) listToFetch
					.toArray(new String[0]);
			VWParticipant[] realListParticipant = (VWParticipant[]) command("fetchParticipants", new Object[] {
					appletHeader, domainName, realList, theRpcArgFlag });
			// Check the return size is ok
			int nNewItems = (realListParticipant == null) ? 0
					: realListParticipant.length;
			// A reply whose length differs from the request cannot be matched to the null slots.
			// So it is logged, nothing is cached, and those slots are returned as null.
			if (nNewItems != realList.length) {
				logger.severe(m_className, m_method,
						"Mismatched participant List");
			} else {
				// Copy them in
				int j = 0;
				for (int i = 0; i < nItems; i++) {
					if (results[i] == null) {
						VWParticipant newParticipant = realListParticipant[j];
						results[i] = newParticipant;
						// Fetched participants are cached under the name as sent, so a later call
						// for the same domain and name skips the server.
						TheParticipantCache.put(domainName, realList[j],
								newParticipant);
						j++;
					}
				}
			}
		}
		return results;
	}

	private int m_isolatedRegion = -1;

	public int getIsolatedRegion() {
		// -1 marks "not fetched yet". Once a value is stored, later calls never go back to the
		// server.
		if (m_isolatedRegion == -1) {
			try {
				m_isolatedRegion = ((Integer) command(
						"getIsolatedRegion", new Object[] { appletHeader }))
						.intValue();
			} catch (Exception e) {
				// Any failure of the call, including a null reply, falls back to region 1. That
				// fallback is then kept for the life of this session.
				m_isolatedRegion = 1;
			}
		}
		return m_isolatedRegion;
	}

	public void ping() throws VWException {
	}

	/**
	 * get the IPECommands to use for the specified destination
	 * 
	 * @param dest
	 *            - not used by this implementation
	 * @return IPECommands interface
	 */
	public IPECommands getIPECommandsForDest(String dest)
			throws VWException {
		// Every destination is served by this same session.
		return this;
	}

	public String getServiceDestination() {
		return m_vwSoapRouterURL.toString();
	}

	public String getConnectionPointName() throws VWException {
		return m_cpName;
	}

	/**
	 * Look up the passed in string in the VWXLIFFHandler to see if there is a
	 * translation for it. If there is, return the translated string. If no
	 * locale is set or no translation could be found for the passed-in string,
	 * return the same string you got.
	 */
	public String translate(String inStr) throws VWException {
		if (clientLocale != null) {
			// The handler is built lazily on first use. Building it fetches the isolated region
			// and the object store name from the server.
			if (myXliff == null) {
				int myReg = getIsolatedRegion();
				myXliff = new VWXLIFFHandler(myReg,
						getObjectStoreSymbolicName());
			}
			// Passes this session as the retriever, so the handler can call fetchXliffHashtable to
			// load translations.
			String outStr = myXliff.getLocalizedString(clientLocale, inStr,
					this);

			if (outStr != null) {
				return outStr;
			}
		}
		return inStr;
	}

	/**
	 * Look up the passed in string in the VWXLIFFHandler to see if there is an
	 * authored string for it. If there is, return it. If no locale is set or
	 * nothing could be found for the passed-in string, return the same string
	 * you got.
	 */
	public String translateToAuthored(String inStr) throws VWException {
		if (clientLocale != null) {
			// The handler is built lazily, the same way as in translate.
			if (myXliff == null) {
				int myReg = getIsolatedRegion();
				myXliff = new VWXLIFFHandler(myReg,
						getObjectStoreSymbolicName());
			}
			String outStr = myXliff.getAuthoredString(clientLocale, inStr,
					this);

			if (outStr != null) {
				return outStr;
			}
		}
		return inStr;
	}

	/**
	 * Set the client locale, which is also sent to the server with every
	 * command.
	 */
	public void setClientLocale(Locale myLocale) throws VWException {
		clientLocale = myLocale;
		// Clearing the locale also drops the handler, so a later locale builds a new one.
		if (clientLocale == null) {
			myXliff = null;
		} else if (myXliff == null) {
			int myReg = getIsolatedRegion();
			myXliff = new VWXLIFFHandler(myReg,
					getObjectStoreSymbolicName());
		}
		// The locale in the header is updated last, so if building the handler throws, the server
		// keeps the previous locale.
		appletHeader.clientLocale = myLocale;
	}

	/**
	 * Get the locale from the client. Could be null if client never set it.
	 */
	public Locale getClientLocale() throws VWException {
		return clientLocale;
	}

	/**
	 * Return a list of all the available locales in a region as a string array.
	 */
	public String[] getAvailableLocales() throws VWException {
		return (String[]) command("getAvailableLocales",
				new Object[] { appletHeader });
	}

	/**
	 * Return the locale set on the server side if any.
	 * 
	 */
	public String getServerLocale() throws VWException {
		return (String) command("getServerLocale",
				new Object[] { appletHeader });
	}

	public filenet.vw.api.VWParticipantList fetchRoleParticipants(
			String roleName, String appSpaceName)
			throws VWException {
		return (filenet.vw.api.VWParticipantList) command(
				"fetchRoleParticipants", new Object[] { appletHeader,
						roleName, appSpaceName });
	}

	public filenet.vw.api.VWParticipantList fetchRoleParticipantsEx(
			String roleName, String appSpaceName,
			boolean isRuntimeCaller) throws VWException {
		return (filenet.vw.api.VWParticipantList) command(
				"fetchRoleParticipantsEx",
				new Object[] { appletHeader, roleName,
						appSpaceName, isRuntimeCaller });
	}

	public VWRole fetchMyRole(String roleName,
			String appSpaceName) throws VWException {
		return (VWRole) command("fetchMyRole", new Object[] {
				appletHeader, roleName, appSpaceName });
	}

	public VWRole[] fetchMyRoles(String shortName, String appSpaceName)
			throws VWException {
		return (VWRole[]) command("fetchMyRoles", new Object[] {
				appletHeader, shortName, appSpaceName });
	}

	public String[] fetchMemberOf(String userName)
			throws VWException {
		return (String[]) command("fetchMemberOf", new Object[] { appletHeader,
				userName });
	}

	public InternalVWWorkBasket fetchMyWorkBasket(
			String roleName, String appSpaceName,
			int queueClassId, String workBasketName) throws VWException {
		return (InternalVWWorkBasket) command("fetchMyWorkBasket",
				new Object[] { appletHeader, roleName,
						appSpaceName, queueClassId,
						workBasketName });
	}

	public InternalVWWorkBasket[] fetchMyWorkBaskets(String roleName, String appSpaceName)
			throws VWException {
		return (InternalVWWorkBasket[]) command("fetchMyWorkBaskets",
				new Object[] { appletHeader, roleName,
						appSpaceName });
	}

	public InternalVWWorkBasket[] fetchWorkBasketsForQueue(
			int queueClassId, String[] workBasketNames)
			throws VWException {
		return (InternalVWWorkBasket[]) command("fetchWorkBasketsForQueue",
				new Object[] { appletHeader, queueClassId,
						workBasketNames });
	}

	public int fetchPrivileges() throws VWException {
		Integer flags = (Integer) command("fetchPrivileges",
				new Object[] { appletHeader });
		// A null reply counts as no privileges, 0.
		if (flags != null)
			return flags.intValue();
		return 0;
	}

	public Boolean verifyDBConnection(VWDBExecuteConnection dbConnection)
			throws VWException {
		Boolean results = (Boolean) command("verifyDBConnection",
				new Object[] { appletHeader, dbConnection });
		return results;
	}

	public String[] fetchAppSpaceNames(boolean ignoreSecurity)
			throws VWException {
		return (String[]) command("fetchAppSpaceNames",
				new Object[] { appletHeader, ignoreSecurity });
	}

	public String[] fetchRoleNames(int accessLevel,
			String orbInAppSpaceName) throws VWException {
		return (String[]) command("fetchRoleNames", new Object[] {
				appletHeader, accessLevel,
				orbInAppSpaceName });
	}

	public VWRole[] fetchRoles(String orbInAppSpaceName,
			String[] orbInRoleNames,
			int nPropertyflags, int nSecurityFlag) throws VWException {
		return (VWRole[]) command("fetchRoles", new Object[] { appletHeader,
				orbInAppSpaceName, orbInRoleNames,
				nPropertyflags, nSecurityFlag });
	}

	public VWParticipantList setRolePartipants(
			String orbInAppSpaceName, String orbInRoleName,
			String[] addParticipantNames, String[] removeParticipantNames) throws VWException {
		return (VWParticipantList) command("setRolePartipants",
				new Object[] { appletHeader, orbInAppSpaceName,
						orbInRoleName, addParticipantNames, removeParticipantNames });
	}

	/*
	 * Return an array of VWField objects for a launch step element of the
	 * provided workflow
	 */
	public VWField[] createLaunchStepElement(String[] fieldNames,
			Object[] fieldValues, String workflowIdentifier, int identifier,
			boolean returnWobNum) throws VWException {

		return (VWField[]) command("createLaunchStepElement", new Object[] {
				appletHeader, fieldNames, fieldValues, workflowIdentifier,
				identifier, returnWobNum });
	}

	/*
	 * Return an array of VWApplicationSpace objects for the provided names
	 */
	public VWApplicationSpace[] fetchApplicationSpaces(String[] orbInAppSpaceNames, int orbInFilterFlag) throws VWException {

		return (VWApplicationSpace[]) command("fetchApplicationSpaces", new Object[] {
				appletHeader, orbInAppSpaceNames, orbInFilterFlag });
	}

	/*
	 * Return the region definitions with the provided names
	 */
	public RegionMetaData fetchRegionDefinitions(String[] orbInNames, int orbInFlag, int orbInBufferSize, int orbOperator) throws VWException {
		return (RegionMetaData) command("fetchRegionDefinitions", new Object[] {
				appletHeader, orbInNames, orbInFlag,
				orbInBufferSize, orbOperator });
	}

	/*
	 * Set the region meta data for the supplied application space name
	 */
	public void setRegionDefinitions(RegionMetaData orbInRegionMetaData, String orbInAppSpaceName)
			throws VWException {
		command("setRegionDefinitions", new Object[] { appletHeader, orbInRegionMetaData, orbInAppSpaceName
				});
		// clear cached translation maps when XLIFF definitions (flag 0x10) change
		if (((orbInRegionMetaData.getTypeFlag() & 0x10) == 16) && (myXliff != null)) {
			myXliff.clearCacheForCurrentRegion();
		}
	}

	/*
	 * Delete definitions from the region definitions
	 */
	public void deleteRegionDefinitions(String[] orbInNames, int orbInFlag, String orbInAppSpaceName) throws VWException {
		command("deleteRegionDefinitions", new Object[] { appletHeader, orbInNames, orbInFlag, orbInAppSpaceName });
		// clear cached translation maps when XLIFF definitions (flag 0x10) change
		if (((orbInFlag & 0x10) == 16) && (myXliff != null)) {
			myXliff.clearCacheForCurrentRegion();
		}
	}

	public void modifyProcess(String orbInWorkflowNum, String orbInRosterName,
			int orbInModifyFlag, String orbInResumeSubMapName,
			String orbInDescription) throws VWException {
		command("modifyProcess", new Object[] { appletHeader, orbInWorkflowNum,
				orbInRosterName, orbInModifyFlag,
				orbInResumeSubMapName, orbInDescription });
	}

	/**
	 * Fetches the Content Engine object info for the supplied object store,
	 * class and object.
	 */

	public CEObjectInfo fetchCEObjectInfo(VWGuid objectStoreId,
			VWGuid classId, VWGuid objectId) throws VWException {
		return (CEObjectInfo) command("fetchCEObjectInfo", new Object[] {
				appletHeader, objectStoreId, classId, objectId });
	}

	/**
	 * Lookup the symbolic name of an object store given the object store Guid.
	 */
	public String fetchObjectStoreSymbolicName(VWGuid objectStoreId)
			throws VWException {
		return (String) command("fetchObjectStoreSymbolicName",
				new Object[] { appletHeader, objectStoreId });
	}

	/**
	 * Lookup the Guid of an object store given a symbolic name.
	 */
	public VWGuid fetchObjectStoreId(String objectStoreSymbolicName)
			throws VWException {
		return (VWGuid) command("fetchObjectStoreId", new Object[] {
				appletHeader, objectStoreSymbolicName });
	}

	/**
	 * Always reports the credentials as valid.
	 */
	public boolean verifyCreds() throws VWException {
		return true;
	}

	/**
	 * return the VWRegionAdminInfo object
	 */
	public VWRegionAdminInfo fetchRegionAdminInfo() throws VWException {
		return (VWRegionAdminInfo) command("fetchRegionAdminInfo",
				new Object[] { appletHeader });
	}

	/**
	 * set the VWRegionAdminInfo object
	 */
	public void setRegionAdminInfo(VWRegionAdminInfo theRegionAdminInfo)
			throws VWException {
		command("setRegionAdminInfo", new Object[] { appletHeader,
				theRegionAdminInfo });
	}

	/**
	 * reset the isolated region key to the given connection point
	 */
	public void resetIsolatedRegionKey(String connPointName)
			throws VWException {
		command("resetIsolatedRegionKey", new Object[] { appletHeader,
				connPointName });
	}

	/**
	 * set the isolated region lock
	 */
	public Boolean lockIsolatedRegion(boolean bLock) throws VWException {
		return (Boolean) command("lockIsolatedRegion", new Object[] {
				appletHeader, bLock });
	}

	/**
	 * initialize the process store
	 */
	public void initProcessStore(VWProcessStoreInitStruct theProcessStoreInitStruct)
			throws VWException {
		command("initProcessStore", new Object[] { appletHeader, theProcessStoreInitStruct });
	}

	/**
	 * update the database connection information of the process store
	 */
	public void updateProcessStoreConnectionInfo(
			VWProcessStoreInitStruct theProcessStoreInitStruct) throws VWException {
		command("updateProcessStoreConnectionInfo", new Object[] {
				appletHeader, theProcessStoreInitStruct });
	}

	/**
	 * Get the GCD database connection(s) info associated with the connection
	 * point
	 */
	public GCDProcessStoreConnectionInfo[] getProcessStoreConnectionInfo(
			String connectionPointName) throws VWException {
		return (GCDProcessStoreConnectionInfo[]) command("getProcessStoreConnectionInfo", new Object[] {
				appletHeader, connectionPointName });
	}

	public String getObjectStoreSymbolicName() throws VWException {
		return (String) command("getObjectStoreSymbolicName",
				new Object[] { appletHeader });
	}

	public VWGuid getObjectStoreGuid() throws VWException {
		return (VWGuid) command("getObjectStoreGuid",
				new Object[] { appletHeader });
	}

	public CEObjectInfo fetchCEObjectInfoByName(VWGuid objectStoreId,
			String symbolicName) throws VWException {
		return (CEObjectInfo) command("fetchCEObjectInfoByName",
				new Object[] { appletHeader, objectStoreId,
						symbolicName });
	}

	/**
	 * Perform a dynamic workflow launch
	 * 
	 * @param in_WorkflowXML
	 *            XML definition of a workflow to be launched dynamically
	 * @param in_WFDocKey
	 * @param in_Linked
	 * @param fields
	 * @return VWDynamicLaunchResult object
	 * @throws VWException
	 */
	public VWDynamicLaunchResult launchDynamicWorkflow(String in_WorkflowXML,
			String in_WFDocKey, boolean in_Linked, VWField[] fields)
			throws VWException {

		return (VWDynamicLaunchResult) command("launchDynamicWorkflow",
				new Object[] { appletHeader, in_WorkflowXML, in_WFDocKey,
						in_Linked, fields });
	}

	/**
	 * Retrieves dynamic workflow definitions.
	 * 
	 * @param greaterThan
	 * @param workflowName
	 * @param workspaceId
	 * @param count
	 *            number of workflows to return
	 * @return array of Strings that each contain the xml for each workflow
	 * @throws VWException
	 */
	public String[] fetchDynamicWorkflowDefinitions(boolean greaterThan,
			String workflowName, int workspaceId, int count)
			throws VWException {

		return (String[]) command("fetchDynamicWorkflowDefinitions",
				new Object[] { appletHeader, greaterThan,
						workflowName, workspaceId,
						count });
	}

	public GCDProcessStoreConnectionInfo upgradeProcessStoreConfiguration(PEUpgradeProperties peUpgradeProperties)
			throws VWException {
		return (GCDProcessStoreConnectionInfo) command("upgradeProcessStoreConfiguration",
				new Object[] { appletHeader, peUpgradeProperties });
	}

	public ArrayList<String> removeGCDObjectsForDatabase(String connectionPointName)
			throws VWException {
		return (ArrayList) command("removeGCDObjectsForDatabase",
				new Object[] { appletHeader, connectionPointName });
	}

	public ArrayList<String> removeGCDObjectsForRegion(String connectionPointName)
			throws VWException {
		return (ArrayList) command("removeGCDObjectsForRegion",
				new Object[] { appletHeader, connectionPointName });
	}

	public GCDProcessStoreConnectionInfo[] getAllDatabaseConnectionInfo()
			throws VWException {
		return (GCDProcessStoreConnectionInfo[]) command("getAllDatabaseConnectionInfo",
				new Object[] { appletHeader });
	}

	public String[] getAllObjectStoreNames() throws VWException {
		return (String[]) command("getAllObjectStoreNames",
				new Object[] { appletHeader });
	}
	/**
	 * Method getDocumentationURL returns the documentation URL
	 * 
	 * @throws VWException
	 */
	public String getDocumentationURL() throws VWException {
		return (String) command("getDocumentationURL",
				new Object[] { appletHeader });
	}

	/**
	 * Start an asynchronous transfer operation
	 */
	public AsyncRPCRecord startAsyncTransfer(VWSystemConfigInfo systemConfig,
			boolean theMakeNewWorkSpace) throws VWException {
		return (AsyncRPCRecord) command("startAsyncTransfer", new Object[] {
				appletHeader, systemConfig, theMakeNewWorkSpace });
	}

	/**
	 * Get status of an asynchronous RPC request
	 */
	public Object[] async_getStatus_cmd(AsyncRPCRecord rrec)
			throws VWException {
		return (Object[]) command("async_getStatus_cmd", new Object[] {
				appletHeader, rrec });
	}

	/**
	 * Returns the status of the isolated region lock, 0 if none was returned.
	 */
	public int fetchRegionLockStatus() {
		Integer status = (Integer) command("fetchRegionLockStatus",
				new Object[] { appletHeader });
		// A null reply counts as status 0.
		if (status != null)
			return status.intValue();
		return 0;
	}

	/**
	 * Update the work objects of the supplied case or task.
	 */
	public void updateCaseOrTaskWorkObjects(VWCEObjectInfo caseObject) {
		command("updateCaseOrTaskWorkObjects", new Object[] { appletHeader,
				caseObject });
	}

	/**
	 * Sets whether the commands participate in a transaction
	 */
	public void setParticipatesInTransaction(boolean participatesInTransaction) {
		// Has no effect on a session built with the no-argument constructor, whose header is null.
		if (appletHeader != null)
			appletHeader.participateInTx = participatesInTransaction;
	}

	/**
	 * Fetch the solution files associated with the supplied context, case type
	 * and workflow
	 * 
	 * @param solutionContextInfo
	 * @param caseTypeSymbolicName
	 * @param workflowName
	 */
	public SolutionInfoWrapper fetchSolutionFiles(
			SolutionContextInfo solutionContextInfo,
			String caseTypeSymbolicName, String workflowName)
			throws VWException {
		return (SolutionInfoWrapper) command("fetchSolutionFiles",
				new Object[] { appletHeader, solutionContextInfo,
						caseTypeSymbolicName, workflowName });
	}

	/**
	 * Fetch the solution file described by the supplied context, optionally
	 * locking it.
	 * 
	 * @param solutionFileContextInfo
	 * @param bLock
	 */
	public SolutionFileWrapper fetchSolutionFile(
			SolutionFileContextInfo solutionFileContextInfo, boolean bLock)
			throws VWException {
		return (SolutionFileWrapper) command("fetchSolutionFile",
				new Object[] { appletHeader, solutionFileContextInfo,
						bLock });
	}

	/**
	 * Updates the solution files with the supplied data.
	 * 
	 * @param solutionInfo
	 * @param opType
	 *            the operation to perform
	 * @throws VWException
	 */
	public void updateSolutionFiles(SolutionInfoWrapper solutionInfo, int opType)
			throws VWException {

		command("updateSolutionFiles", new Object[] { appletHeader,
				solutionInfo, opType });

	}

	/**
	 * Updates the solution file with the supplied data.
	 * 
	 * @param solutionFileWrapper
	 * @param opType
	 *            the operation to perform
	 * @throws VWException
	 */
	public void updateSolutionFile(SolutionFileWrapper solutionFileWrapper,
			int opType) throws VWException {

		command("updateSolutionFile", new Object[] { appletHeader,
				solutionFileWrapper, opType });

	}

	/**
	 * Updates the named workflow with the supplied definition XML.
	 * 
	 * @param wflCollectionContextInfo
	 * @param workflowName
	 * @param workflowDefXML
	 * @param opType
	 *            the operation to perform
	 * @throws VWException
	 */
	public String updateWorkflowFile(
			WflCollectionContextInfo wflCollectionContextInfo,
			String workflowName, String workflowDefXML, int opType)
			throws VWException {
		String result = (String) command("updateWorkflowFile", new Object[] {
				appletHeader, wflCollectionContextInfo, workflowName,
				workflowDefXML, opType });
		return result;
	}

	/**
	 * Lock the scenario definitions associated with the supplied context
	 */
	public VWScenarioDefinition[] lockScenarioDefinitions(WflCollectionContextInfo wflCollectionContextInfo)
			throws VWException {
		return (VWScenarioDefinition[]) command("lockScenarioDefinitions",
				new Object[] { appletHeader, wflCollectionContextInfo });
	}
	
	public static void main(String[] args) {
		String m_token = "<TOKEN>";
		// Sample only, with placeholder credentials. Parsing can throw MalformedURLException,
		// which is caught below.
		String url = "http://pe-host.example:9080/WorkplaceXT/vwsoaprouter?sampleconnpoint_600;LtpaToken2=<LTPA_TOKEN>; WorkplaceXTBaseUrl=http://pe-host.example:9080/WorkplaceXT; JSESSIONID=<JSESSIONID>";
		
		try {
			VWSOAPRouterURL vwSoapRouterURL = new VWSOAPRouterURL(url);
			SOAPClientSession sess = new SOAPClientSession(m_token, vwSoapRouterURL);
			
			// Makes a single call that proves the session works. Any VWException thrown here is
			// not caught.
			sess.getUserName();
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		
	}

	public Hashtable fetchXliffHashtable(Locale locale, int nRegionId,
			String objectStoreSymbolicName) throws VWException {
		String[] tmpNameAry = new String[1];
		// A null locale throws NullPointerException here, before any server call is made.
		tmpNameAry[0] = locale.toString();

		// Asks for the single definition named by the locale string, with flag 16 and buffer size
		// 1. Only the first definition returned is used, and only when its locale name matches
		// exactly, so anything else gives null.
		RegionMetaData regData = fetchRegionDefinitions(tmpNameAry, 16, 1, 0);
		VWXLIFFDefinition[] theXliffDefinitions = null;
		VWXLIFFDefinition theXliff = null;
		Hashtable result = null;

		if (regData != null) {
			theXliffDefinitions = regData.getXLIFFDefinitions();
			if ((theXliffDefinitions != null) && (theXliffDefinitions.length > 0)) {
				theXliff = theXliffDefinitions[0];
				String xliffLocalName = theXliff.getLocaleName();
				// getLocaleName is dereferenced directly, so a definition with no locale name
				// throws NullPointerException.
				if (xliffLocalName.equals(locale.toString())) {
					result = VWClassFactory.getXliffAuthoredToTranslatedMap(theXliff, 234L);
				}
			}
		}
		return result;
	}
	
	public String getTenantId() {
		return m_tenantId;
	}

}
