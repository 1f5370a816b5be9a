/*
 * Declares the operations a caller invokes on the workflow server. They cover querying and
 * counting rosters, queues and logs; locking, saving, dispatching, reassigning and returning work
 * objects; and administering regions, security, localization, process stores and solution files.
 * The integer codes at the top are shared across many calls. QUERYTYPE_ values say what kind of
 * view a viewId names, RESULTTYPE_ and SAVETYPE_ values pick the record shape read or written, and
 * the RPC_ constants split a long argument flag into a 16-bit version level and 48 bits of
 * options. All methods but six declare VWException.
 */
package filenet.vw.server;

import filenet.sim.api.VWScenarioDefinition;
import filenet.vw.api.VWApplicationSpace;
import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWCaseObjectBatch;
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
import filenet.vw.base.GCDProcessStoreConnectionInfo;
import filenet.vw.base.PEUpgradeProperties;
import filenet.vw.base.solution.CEObjectInfo;
import filenet.vw.base.solution.SolutionContextInfo;
import filenet.vw.base.solution.SolutionFileContextInfo;
import filenet.vw.base.solution.SolutionFileWrapper;
import filenet.vw.base.solution.SolutionInfoWrapper;
import filenet.vw.base.solution.WflCollectionContextInfo;
import filenet.vw.server.tools.AsyncRPCRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

/**
 * getIPECommandsForDest returns another instance of this same interface for a given destination
 * string, so a caller can move between destinations without leaving this type.
 */
public interface IPECommands {

    /**
     * Passed as queryType to the combined fetch, count, lock, save and delete calls to say whether
     * viewId names a roster, a queue or a log.
     */
    int QUERYTYPE_ROSTER = 1;
    /**
     * The three QUERYTYPE_ codes are distinct small integers (1, 2, 3), so an implementation can
     * switch on them; any other value matches none of them.
     */
    int QUERYTYPE_QUEUE = 2;
    int QUERYTYPE_LOG = 3;

    /**
     * RESULTTYPE_ codes run 1 to 7 with no gaps; the int resultType arguments of fetch, fetchCount
     * and getWorkElementFields carry one of them.
     */
    int RESULTTYPE_FULLWORKOBJECT = 1;
    int RESULTTYPE_INSTRUCTION = 2;
    int RESULTTYPE_QUEUEELEMENT = 3;
    int RESULTTYPE_ROSTERELEMENT = 4;
    int RESULTTYPE_STEPELEMENT = 5;
    int RESULTTYPE_STEPELEMENTPLUS = 6;
    int RESULTTYPE_LOGELEMENT = 7;
    
    int SAVETYPE_NONE = 0;    // not specified
    /**
     * Codes 1 to 3 name a record kind for the saveType arguments of unlockSave, unlockSaveEx,
     * doReject, doReassign and doReturn, after 0 above.
     */
    int SAVETYPE_WORKOBJECT = 1;
    int SAVETYPE_INSTRUCTION = 2;
    int SAVETYPE_STEPELEMENT = 3;

    /**
     * DO_ values are single bits (1, 2, 4), so they combine with OR: DO_RETURN | DO_DELEGATE is
     * 0x5, and (0x5 & DO_REASSIGN) != 0 is false.
     */
    int DO_RETURN = 0x1;
    int DO_REASSIGN = 0x2;
    int DO_DELEGATE = 0x4;

    /**
     * These bits sit at 0x100 and 0x200, above the three DO_ bits, so both sets fit in one int
     * without overlap; both together make 0x300.
     */
    int QUERY_GET_SYSTEM_FIELDS = 0x100;
    int QUERY_GET_TRANSLATED_SYSTEM_FIELDS = 0x200;

    /**
     * Example: RPC_LVL_1 | RPC_RESOLVE_USER_ID is 0x20001, and 0x20001 & RPC_VERSION_MASK yields
     * 1, the level.
     */
    long RPC_VERSION_MASK	= 0x00000000FFFFL;	// 16 bits of version
    /**
     * Level 0 has no version bits set, so an argument carrying only flags reads as level 0.
     */
    long RPC_LVL_0			= 0x000000000000L;
    long RPC_LVL_1			= 0x000000000001L;

    /**
     * This mask is the bitwise complement of RPC_VERSION_MASK, so each of the 64 bits belongs to
     * exactly one field; 0x20001 & RPC_FLAG_MASK yields 0x20000.
     */
    long RPC_FLAG_MASK		= 0xFFFFFFFFFFFF0000L;	// 48 bits of flags
    long RPC_FLAG_BASE		= 0x000000010000L;	//		bits above the version = flags
    /**
     * RPC_WITH_DOMAIN equals RPC_FLAG_BASE, the lowest flag bit, and RPC_RESOLVE_USER_ID is the
     * next bit up (RPC_FLAG_BASE << 1); any new flag must stay above 0xFFFF or it would be read
     * back as version bits.
     */
    long RPC_WITH_DOMAIN	= 0x000000010000L;
    long RPC_RESOLVE_USER_ID= 0x000000020000L;

    void logoff() throws VWException;

    /**
     * Returns a raw Hashtable, so keys and values come back untyped and the caller must cast them.
     */
    Hashtable getUserNames() throws VWException;

    VWConfigResult getConfigInfo(boolean refresh) throws VWException;

    /**
     * Takes one user name plus an array of queue names, and answers with a boxed Boolean rather
     * than a primitive.
     */
    Boolean recoverUser(String userName, String[] queueNames) throws VWException;

    /**
     * The ignoreSecurity flag also appears on getRosterNames, getWorkClassNames and
     * fetchAppSpaceNames; getLogNames takes no arguments at all.
     */
    String[] getQueueNames(boolean includeSystemQueues, boolean ignoreSecurity) throws VWException;

    String[] getRosterNames(boolean ignoreSecurity) throws VWException;

    /**
     * baseWorkClassName is passed alongside ignoreSecurity, unlike the queue and roster name
     * lookups.
     */
    String[] getWorkClassNames(boolean ignoreSecurity, String baseWorkClassName) throws VWException;

    VWAttributeInfo getAttributes(int level) throws VWException;

    /**
     * A process is addressed by workspace id, work class id and workflow number together; all
     * three are passed on each call.
     */
    VWProcess getProcess(int workSpaceId, int workClassId, String workflowNumber) throws VWException;

    String[] getLogNames() throws VWException;

    String[] getQueueOperations(String queueName) throws VWException;

    String getCurrentVersion() throws VWException;

    /**
     * Keyed by roster name, whereas getNewStepElement is keyed by work class name.
     */
    VWField[] getNewWorkObjectFields(String rosterName) throws VWException;

    // RosterFetch, QueueFetch, LogFetch... all in one
    VWQueryResults fetch(
    	int viewId, int queryType, int resultType, int maxNumToReturn,	// how to fetch
    	String indexName,
    	Object[] minValues,
    	Object[] maxValues,
    	int queryFlags, 	// query flags
    	String preFilterSQL,
    	Object[] substitutionVarNames,
    	VWWorkRecord startRecord,
    	double rpUniqueId,
    	boolean userBoundQuery,
    	String logName,
    	int workBasketId,
    	String sortColumn,
		String[] filterNames
		) throws VWException;
    
    // fetch counts; GetRosterCount, QueueGetCount, LogGetCount... all in one
    Integer fetchCount(
   		int viewId, int queryType, int resultType, 
    	String indexName,
        Object[] minValues,
        Object[] maxValues,
    	int queryFlags,
    	String preFilterSQL,
    	Object[] substitutionVarNames,
    	boolean userBoundQuery,
    	String logName,
    	int workBasketId,
    	String sortColumn,
        String[] wbFilter_Name
    	) throws VWException;
    
    /**
     * argFlag takes the level and flag bits defined above.
     */
    VWSecurityQueryResults fetchUserList(int maxNumToReturn, int queryType, String startRecord, String searchPattern, String domain, int searchType, int sortType, long argFlag) throws VWException;

    /**
     * Takes only a viewId and the userBoundQuery flag, while fetchCount needs the whole index,
     * range and filter argument set.
     */
    Integer getQueueDepth(int viewId, boolean userBoundQuery) throws VWException;

    Integer getRosterCount(int viewId) throws VWException;

    /**
     * getLoggingState and logMessage take the same viewId and loggingOption pair; logMessage adds
     * the text to write.
     */
    Boolean getLoggingState(int viewId, int loggingOption) throws VWException;

    void logMessage(int viewId, int loggingOption, String message) throws VWException;

    // GetLockStatus, QueueGetLockStatus, LogGetLockStatus ... all in one
    Object[] getLockStatus(int viewId, int queryType, VWWorkObjectID[] wobjHandles, boolean throwException, boolean userBoundQuery) throws VWException;
    
    // QueueUnlockSave, RosterUnlockSave, LogUnlockSave, TransitionWorkObject ... all in one
    Object[] unlockSave(
    	int viewId, int queryType, VWWorkObjectID[] workObjectIds, // work objects touched
    	int saveType, VWField[][] fieldValues, 	// what to save
    	boolean bindAll,    // parameters for saving or transitioning work objects
    	String userToBind,
    	String exception,
    	String exceptionDescription,
    	boolean isExceptionMap,
    	boolean unlockAll, boolean dispatchAll, boolean throwException, boolean userBoundQuery	// save stuff
    	) throws VWException;

    /**
     * Takes the same arguments as unlockSave, plus a batch of case objects that go with the
     * fieldValues.
     */
    Object[] unlockSaveEx(
        	int viewId, int queryType, VWWorkObjectID[] workObjectIds, // work objects touched
        	int saveType, VWField[][] fieldValues, VWCaseObjectBatch caseObjectBatch, // what to save
        	boolean bindAll,    // parameters for saving or transitioning work objects
        	String userToBind,
        	String exception,
        	String exceptionDescription,
        	boolean isExceptionMap,
        	boolean unlockAll, boolean dispatchAll, boolean throwException, boolean userBoundQuery   // save stuff
        	) throws VWException;

    /**
     * fieldValues is two-dimensional, as in unlockSave; getInjectSessionInfo and
     * deleteInjectSession address the same session through its roster name and session name.
     */
    Boolean inject(String rosterName, VWField[][] fieldValues, String[] rosterNames, String sessionName, String transactionName) throws VWException;

    VWInjectInfo getInjectSessionInfo(String rosterName, String sessionName, boolean nextName) throws VWException;

    Boolean deleteInjectSession(String rosterName, String sessionName) throws VWException;

    VWField[] getNewStepElement(String workClassName, boolean returnWobNum) throws VWException;

    /**
     * Returns Object[] rather than a typed result, so callers must cast each element;
     * initialFieldValues is passed alongside the fieldValues.
     */
    Object[] saveNewStepElement(VWField[] fieldValues, String workClassName, int workspaceId, VWField[] initialFieldValues) throws VWException;

    /**
     * getNewStepFromVWVersion and checkVWVersion both take a vwVersion string.
     */
    VWField[] getNewStepFromVWVersion(String vwVersion) throws VWException;

    Boolean checkVWVersion(String vwVersion) throws VWException;

    /**
     * Takes the viewId, queryType, resultType and queryFlags that fetch takes, plus separate lock
     * and overrideLock flags and an int command code.
     */
    Object[] getWorkElementFields(int viewId, int queryType, VWWorkObjectID[] workObjectIds, int resultType, boolean lock, boolean overrideLock, boolean userBoundQuery, int queryFlags, int thecommand) throws VWException;

    /**
     * Raw Hashtable again; entries must be cast by the caller.
     */
    Hashtable getIndexFields(String queueName) throws VWException;

    String[] getExposedFields(String queueName) throws VWException;

    /**
     * Takes the same viewId, queryType, handle array, throwException and userBoundQuery arguments
     * as getLockStatus.
     */
    Object[] terminateWorkObject(int viewId, int queryType, VWWorkObjectID[] wobjHandles, boolean throwException, boolean userBoundQuery) throws VWException;
    /**
     * Unlike terminateWorkObject, this also takes the overrideLock and force flags.
     */
    Object[] deleteWorkObject(int viewId, int queryType, VWWorkObjectID[] wobjHandles, boolean overrideLock, boolean force, boolean throwException, boolean userBoundQuery) throws VWException;

    /**
     * Takes no arguments, while initializeRegion takes an emptyIt flag and a webApp int.
     */
    void initializeAllRegions() throws VWException;

    void initializeRegion(boolean emptyIt, int webApp) throws VWException;

    void removeDatabase() throws VWException;

    /**
     * setSystemWideConfig and getSystemWideConfig exchange the same VWSystemWideInfo type.
     */
    void setSystemWideConfig(VWSystemWideInfo sysInfo) throws VWException;

    VWSystemWideInfo getSystemWideConfig() throws VWException;

    Hashtable fetchServerConfiguration(String[] keyList) throws VWException;

    VWSecurityDomain[] fetchSecurityDomains() throws VWException;

    /**
     * saveUserInfo, fetchUserInfo and deleteUserInfo all work on VWEnvironmentData; the fetch
     * takes a list of names, the delete a single name.
     */
    void saveUserInfo(VWEnvironmentData theUserInfo) throws VWException;

    VWEnvironmentData[] fetchUserInfo(String[] theUserNameList) throws VWException;

    void deleteUserInfo(String theUserName) throws VWException;

    VWSystemConfigInfo getSystemConfigInfo(int productId) throws VWException;

    /**
     * convertSecurityIdstoNames and convertSecurityNamestoIds go in opposite directions; ids
     * travel as boxed Long, and only the name-to-id call has the assignId flag.
     */
    VWParticipant[] convertSecurityIdstoNames(Long[] ids) throws VWException;

    Long[] convertSecurityNamestoIds(String[] names, boolean assignId) throws VWException;


    /**
     * Takes a parsed VWWorkflowDefinition with config and productId, while
     * transferWorkflowCollection takes the collection as a string; both share the doc key, linked
     * and new-workspace flags and return VWTransferResult.
     */
    VWTransferResult transfer(VWSystemConfigInfo systemConfigInfo, VWWorkflowDefinition wflDefinition, String theWFDocKey, boolean theLinked, boolean theMakeNewWorkSpace, int productId) throws VWException;

    VWTransferResult transferWorkflowCollection(String wfCollectionStr, String theWFDocKey, boolean theLinked, boolean theMakeNewWorkSpace) throws VWException;

    VWRosterDefinition getRosterDefinition(String rosterName) throws VWException;

    VWQueueDefinition getQueueDefinition(String queueName) throws VWException;

    VWLogDefinition getLogDefinition(String logName) throws VWException;

    /**
     * Takes only the view, query type, a single work object id and save type; unlike doReturn it
     * passes no field values or exception arguments.
     */
    void doReject(int viewId,
            int queryType,
            VWWorkObjectID workObjectId,
            int saveType
            ) throws VWException;

    /**
     * argFlag takes the level and flag bits defined above.
     */
    void doReassign(int viewId,
            int queryType,
            VWWorkObjectID workObjectId,
            int saveType,
            String domainName,
            String participantName,
            boolean delegateFlag,
            String queueName,
            VWField[] fieldValues,
            String exception,
            String exceptionDescription,
            boolean isExceptionMap,
            boolean throwException,
            boolean userBoundQuery,
            long argFlag
            ) throws VWException;

    /**
     * Acts on one work object, with the same exception, exceptionDescription, isExceptionMap,
     * throwException and userBoundQuery arguments as unlockSave.
     */
    void doReturn(int viewId,
            int queryType,
            VWWorkObjectID workObjectId,
            int saveType,
            VWField[] fieldValues,
            String exception,
            String exceptionDescription,
            boolean isExceptionMap,
            boolean throwException,
            boolean userBoundQuery
           ) throws VWException;

    /**
     * getQueueStatistics and getRosterStatistics share the shape viewId, start time, end time and
     * timeUnits.
     */
    VWQueueStats getQueueStatistics(int viewId, Date startTime, Date endTime, int timeUnits) throws VWException;

    VWRosterStats getRosterStatistics(int viewId, Date startTime, Date endTime, int timeUnits) throws VWException;

    /**
     * rpcArgFlag takes the level and flag bits defined above.
     */
    Boolean isMemberOfGroup(String groupName, String domainName, long rpcArgFlag) throws VWException;

    /**
     * Takes names and returns a Boolean array, boxed so each entry is an object.
     */
    Boolean[] fetchIsGroup(String[] names) throws VWException;

    Boolean[] fetchAttachmentIsReferenced(VWAttachment[] theAttachments) throws VWException;

    /**
     * Returns the same VWQueryResults type as fetch, narrowed by theLimit, a work class id and a
     * wob number.
     */
    VWQueryResults fetchAttachmentIsReferencedBy(VWAttachment theAttachment, int theLimit, int workClassId, String wobNum) throws VWException;

    void removeLinkFlag(String theDocument) throws VWException;

    /**
     * All four step processor lookups take a productId, selecting by processor type, by launch
     * workflow, by name or by id.
     */
    VWStepProcessorInfo[] getStepProcessorList(int processorType, int productId) throws VWException;

    VWStepProcessorInfo getLaunchStepProcessor(String workflowIdentifier, int productId) throws VWException;

    VWStepProcessorInfo getStepProcessorByName(String processorName, int productId) throws VWException;

    VWStepProcessorInfo getStepProcessorById(int processorId, int productId) throws VWException;

    /**
     * getWorkflowSignature looks up one workflow by identifier, while
     * getMultipleWorkflowSignatures selects by an int flags value.
     */
    VWWorkflowSignature getWorkflowSignature(String workflowIdentifier) throws VWException;

    VWWorkflowSignature[] getMultipleWorkflowSignatures(int flags) throws VWException;

    String getFileFromServer(String fileName, int fileType) throws VWException;

    /**
     * fieldNames and fieldValues are separate arrays, as in createLaunchStepElement;
     * numberToCreate sets how many results are requested.
     */
    VWCreateLiveWOResult[] createLiveWorkObject(String[] fieldNames, Object[] fieldValues, String workflowIdentifier, int numberToCreate) throws VWException;

    String getWorkClassXML(int workSpaceId, String workflowIdentifier, boolean bAuthorForm, boolean bConvert) throws VWException;

    /**
     * Takes one work object id with the viewId, queryType and userBoundQuery arguments used by the
     * other work object calls.
     */
    VWReturnStackElement[] getReturnStackElements(int viewId, int queryType, VWWorkObjectID workObjectId, boolean userBoundQuery) throws VWException;

    /**
     * startRecord has the same VWEnvironmentData type that fetchUserInfo returns.
     */
    VWEnvironmentDataQueryResults fetchUserEnvironmentRecords(int maxBufferSize, VWEnvironmentData startRecord, boolean throwException) throws VWException;

    VWParticipant[] fetchParticipants(String domainName, String[] names, long theRpcArgFlag) throws VWException;

    Boolean getLimitApplicationFunctionalityFlag() throws VWException;

    /**
     * Returns nothing; a failure surfaces only as the thrown VWException.
     */
    void ping() throws VWException;

    /**
     * Declared without VWException, as are getServiceDestination, getSecurityType,
     * isSecurityCaseSensitive, setParticipatesInTransaction and getTenantId, so callers need no
     * checked handler for these six.
     */
    int getIsolatedRegion();

    String getUserName() throws VWException;

    String getServiceDestination();

    int getSecurityType();

    boolean isSecurityCaseSensitive();

    long getSecurityId() throws VWException;


    /**
     * Pairs with getServiceDestination, which reports a destination string of this same kind.
     */
    public IPECommands getIPECommandsForDest(String dest) throws VWException;

    String getServerName() throws VWException;

    String getDefaultDomain() throws VWException;

    String getToken() throws VWException;

    String getConnectionPointName() throws VWException;

    VWConfigInfo[] getWorkClassIdConfig(int classId, String className ) throws VWException;

    // Localization support
    void setClientLocale(
            Locale myLocale
    ) throws VWException;

    /**
     * Pairs with setClientLocale, which takes a java.util.Locale.
     */
    Locale getClientLocale() throws VWException;

    String translate(
            String inStr
    ) throws VWException;

    /**
     * translate and translateToAuthored both map a single string to a string.
     */
    String translateToAuthored(
            String inStr
    ) throws VWException;

    String[] getAvailableLocales(
    ) throws VWException;

    String getServerLocale(
    ) throws VWException;

    /**
     * getObjectStoreSymbolicName and getObjectStoreGuid take no argument, while
     * fetchObjectStoreSymbolicName and fetchObjectStoreId below convert between the two for a
     * given store.
     */
    String getObjectStoreSymbolicName()
        	throws VWException;

    VWGuid getObjectStoreGuid()
    		throws VWException;

	VWParticipantList
		fetchRoleParticipants(
		String roleName,
		String appSpaceName
		)
		throws VWException ;

	/**
	 * Same as fetchRoleParticipants plus the isRuntimeCaller flag.
	 */
	VWParticipantList
		fetchRoleParticipantsEx(
		String roleName,
		String appSpaceName,
		boolean isRuntimeCaller
		)
		throws VWException ;

    /**
     * Returns one work basket, selected by role, application space, queue class id and basket
     * name; fetchMyWorkBaskets returns all baskets for a role.
     */
    InternalVWWorkBasket
    	fetchMyWorkBasket(
    	String roleName,
    	String appSpaceName,
    	int queueClassId,
    	String workBasketName
    	)
    	throws VWException;

    InternalVWWorkBasket[]
        fetchMyWorkBaskets(
            String roleName,
            String appSpaceName
    		)
            throws VWException;

    InternalVWWorkBasket[]
        fetchWorkBasketsForQueue(
            int queueClassId,
            String[] workBasketNames
    		)
            throws VWException;

    /**
     * Returns a primitive int, unlike the boxed results of most other calls.
     */
    int fetchPrivileges()
    		throws VWException;

    Boolean verifyDBConnection(
    		VWDBExecuteConnection dbConnection
    		)
    		throws VWException;

    String[] fetchAppSpaceNames(
    	boolean ignoreSecurity
		)
		throws VWException;

    String[] fetchRoleNames(
		int accessLevel,
	    String orbInAppSpaceName
		)
		throws VWException;

    VWRole[] fetchRoles(
		String orbInAppSpaceName,
		String[] orbInRoleNames,
		int nPropertyflags,
		int nSecurityFlag
		)
	    throws VWException;

    /**
     * Adds and removes participants in one call and returns a VWParticipantList.
     */
    VWParticipantList
        setRolePartipants(
        String orbInAppSpaceName,
    	String orbInRoleName,
    	String [] addParticipantNames,
    	String [] removeParticipantNames
		)
        throws VWException;

    VWField[] createLaunchStepElement(
		String[] fieldNames,
		Object[] fieldValues,
		String workflowIdentifier,
		int identifier,
		boolean returnWobNum
		)
		throws VWException;

    VWApplicationSpace[] fetchApplicationSpaces(
    		String[] orbInAppSpaceNames,
			int orbInFilterFlag
			)
			throws VWException;

    /**
     * Returns a RegionMetaData, the same type setRegionDefinitions takes back; RegionMetaData
     * carries its own int type flag built from its REGION_ bits.
     */
    RegionMetaData
    fetchRegionDefinitions(
    		String[] orbInNames,
    		int typeFlag,
    		int orbInBufferSize,
    		int orbOperator
    		)
    		throws VWException;

    void
    setRegionDefinitions(
    		RegionMetaData orbInRegionMetaData,
    		String orbInAppSpaceName
			)
    		throws VWException;

    void
    modifyProcess(
    		String orbInWorkflowNum,
    		String orbInRosterName,
			int orbInModifyFlag,
			String orbInResumeSubMapName,
			String orbInDescription
			)
    throws VWException;

    void
    deleteRegionDefinitions(
    		String[] orbInNames,
    		int typeFlag,
    		String orbInAppSpaceName
			)
    		throws VWException;

    /**
     * Looks up by three guids; fetchCEObjectInfoByName takes a store guid and a symbolic name
     * instead.
     */
    CEObjectInfo
    fetchCEObjectInfo(
    		VWGuid objectStoreId,
    		VWGuid classId,
    		VWGuid objectId
			)
    		throws VWException;

    /**
     * fetchObjectStoreSymbolicName and fetchObjectStoreId convert in opposite directions between a
     * store's guid and its symbolic name.
     */
    String
    fetchObjectStoreSymbolicName(
    		VWGuid objectStoreId
			)
    		throws VWException;

    VWGuid
    fetchObjectStoreId(
    		String objectStoreSymbolicName
			)
    		throws VWException;

    boolean
    verifyCreds()
    		throws VWException;

    VWRegionAdminInfo
    fetchRegionAdminInfo( )
    		throws VWException;

    void
    setRegionAdminInfo(
    		VWRegionAdminInfo theRegionAdminInfo
    		)
    		throws VWException;

    void
    resetIsolatedRegionKey(
    		String connPointName
    		)
    		throws VWException;


    Boolean
    lockIsolatedRegion(
    		boolean bLock
    		)
    		throws VWException;

    /**
     * initProcessStore and updateProcessStoreConnectionInfo take the same
     * VWProcessStoreInitStruct.
     */
    void
    initProcessStore(
    		VWProcessStoreInitStruct theProcessStoreInitStruct
    		)
    		throws VWException;

    void updateProcessStoreConnectionInfo(
    		VWProcessStoreInitStruct theProcessStoreInitStruct
    		)
    		throws VWException;

    /**
     * getProcessStoreConnectionInfo takes one connection point name, while
     * getAllDatabaseConnectionInfo takes none.
     */
    GCDProcessStoreConnectionInfo[] getProcessStoreConnectionInfo(String connectionPointName) throws VWException;

    CEObjectInfo fetchCEObjectInfoByName(
    		VWGuid objectStoreId,
    		String symbolicName
			)
    		throws VWException;

    VWDynamicLaunchResult launchDynamicWorkflow(
    		String in_WorkflowXML,
    		String in_WFDocKey,
			boolean in_Linked,
			VWField[] fields
			)
		    throws VWException;

    String[] fetchDynamicWorkflowDefinitions(
    		boolean greaterThan,
    		String workflowName,
			int workspaceId,
			int count
			)
			throws VWException;

    GCDProcessStoreConnectionInfo upgradeProcessStoreConfiguration(PEUpgradeProperties peUpgradeProperties) throws VWException;

    /**
     * removeGCDObjectsForDatabase and removeGCDObjectsForRegion both take a connection point name
     * and return an ArrayList of strings.
     */
    ArrayList<String> removeGCDObjectsForDatabase(String connectionPointName) throws VWException;

    ArrayList<String> removeGCDObjectsForRegion(String connectionPointName) throws VWException;

    GCDProcessStoreConnectionInfo[] getAllDatabaseConnectionInfo() throws VWException;

    String[] getAllObjectStoreNames() throws VWException;

    String getDocumentationURL() throws VWException;

    /**
     * Returns an AsyncRPCRecord, and async_getStatus_cmd takes such a record as its only argument.
     */
    AsyncRPCRecord
    startAsyncTransfer(
    	VWSystemConfigInfo systemConfig, boolean theMakeNewWorkSpace) throws VWException;
    
    Object [] async_getStatus_cmd( 
    		AsyncRPCRecord	rrec ) throws VWException;

	int fetchRegionLockStatus() throws VWException;

	/**
	 * Takes a VWCEObjectInfo, not the CEObjectInfo type that fetchCEObjectInfo returns.
	 */
	void updateCaseOrTaskWorkObjects(VWCEObjectInfo caseObject)
			throws VWException;

    /**
     * Returns nothing and declares no exception.
     */
    void setParticipatesInTransaction(boolean  participatesInTransaction);

	/**
	 * fetchSolutionFiles and updateSolutionFiles exchange SolutionInfoWrapper; fetchSolutionFile
	 * and updateSolutionFile exchange SolutionFileWrapper, and each update takes an int opType.
	 */
	public SolutionInfoWrapper fetchSolutionFiles(
			SolutionContextInfo solutionContextInfo, String caseTypeSymbolicName,
			String workflowName) throws VWException;

	public SolutionFileWrapper fetchSolutionFile(
			SolutionFileContextInfo solutionFileContextInfo, boolean bLock)
			throws VWException;

	public void updateSolutionFiles(SolutionInfoWrapper solutionInfo, int opType)
			throws VWException;

	public void updateSolutionFile(SolutionFileWrapper solutionFileWrapper,
			int opType) throws VWException;

	/**
	 * Returns a String and, like updateSolutionFile, takes an int opType.
	 */
	public String updateWorkflowFile(
			WflCollectionContextInfo wflCollectionContextInfo, String workflowName,
			String workflowDefXML, int opType) throws VWException;

	public VWScenarioDefinition[] lockScenarioDefinitions(
			WflCollectionContextInfo wflCollectionContextInfo)
			throws VWException;

	public String getTenantId();

}
