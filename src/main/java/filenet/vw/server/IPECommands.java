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

public interface IPECommands {

    /**
     * Passed as queryType to the combined fetch, count, lock, save and delete calls to say whether
     * queryId names a roster, a queue or a log.
     */
    int QUERYTYPE_ROSTER = 1;
    int QUERYTYPE_QUEUE = 2;
    int QUERYTYPE_LOG = 3;

    /**
     * Passed as resultType to say what form each fetched record takes.
     */
    int RESULTTYPE_FULLWORKOBJECT = 1;
    int RESULTTYPE_INSTRUCTION = 2;
    int RESULTTYPE_QUEUEELEMENT = 3;
    int RESULTTYPE_ROSTERELEMENT = 4;
    int RESULTTYPE_STEPELEMENT = 5;
    int RESULTTYPE_STEPELEMENTPLUS = 6;
    int RESULTTYPE_LOGELEMENT = 7;
    
    /**
     * Zero means no save type was given; the other save types start at 1.
     */
    int SAVETYPE_NONE = 0;    // not specified
    int SAVETYPE_WORKOBJECT = 1;
    int SAVETYPE_INSTRUCTION = 2;
    int SAVETYPE_STEPELEMENT = 3;

    /**
     * These values are single bits, so DO_RETURN | DO_DELEGATE gives 0x5 and each one can be
     * tested apart.
     */
    int DO_RETURN = 0x1;
    int DO_REASSIGN = 0x2;
    int DO_DELEGATE = 0x4;

    /**
     * These start at 0x100, above the DO_ bits, so both groups can share one int of options
     * without overlap.
     */
    int QUERY_GET_SYSTEM_FIELDS = 0x100;
    int QUERY_GET_TRANSLATED_SYSTEM_FIELDS = 0x200;

    /**
     * The low 16 bits of an rpcVersion value hold the protocol level and the high 48 bits hold
     * feature flags, so a caller ORs one RPC_LVL_ value with any RPC_ flags, e.g. RPC_LVL_1 |
     * RPC_WITH_DOMAIN gives 0x10001.
     */
    long RPC_VERSION_MASK	= 0x00000000FFFFL;	// 16 bits of version
    long RPC_LVL_0			= 0x000000000000L;
    long RPC_LVL_1			= 0x000000000001L;

    /**
     * This mask and RPC_VERSION_MASK are exact complements, so (v & RPC_FLAG_MASK) | (v &
     * RPC_VERSION_MASK) always rebuilds v and no bit belongs to both parts.
     */
    long RPC_FLAG_MASK		= 0xFFFFFFFFFFFF0000L;	// 48 bits of flags
    /**
     * Flags start at bit 16; each new flag takes the next single bit above the last one, as
     * RPC_RESOLVE_USER_ID does at 0x20000, so they never run into the version bits.
     */
    long RPC_FLAG_BASE		= 0x000000010000L;	//		bits above the version = flags
    long RPC_WITH_DOMAIN	= 0x000000010000L;
    long RPC_RESOLVE_USER_ID= 0x000000020000L;

    void logoff() throws VWException;

    Hashtable getUserNames() throws VWException;

    VWConfigResult getConfigInfo(boolean refresh) throws VWException;

    Boolean recoverUser(String userName, String[] params) throws VWException;

    String[] getQueueNames(boolean includeSystem, boolean includeDisabled) throws VWException;

    String[] getRosterNames(boolean includeSystem) throws VWException;

    String[] getWorkClassNames(boolean includeSystem, String appId) throws VWException;

    VWAttributeInfo getAttributes(int attrType) throws VWException;

    VWProcess getProcess(int queryType, int exposureType, String procId) throws VWException;

    String[] getLogNames() throws VWException;

    String[] getQueueOperations(String operType) throws VWException;

    String getCurrentVersion() throws VWException;

    VWField[] getNewWorkObjectFields(String launchId) throws VWException;

    // RosterFetch, QueueFetch, LogFetch... all in one
    VWQueryResults fetch(
    	int queryType, int queryId, int resultType, int saveType,	// how to fetch
    	String email,
    	Object[] logIds,
    	Object[] args,
    	int bufferSize, 	// buffer size
    	String tag,
    	Object[] res,
    	VWWorkRecord instruction,
    	double delay,
    	boolean sysFields,
    	String ro,
    	int prio,
    	String seq,
		String[] options
		) throws VWException;
    
    // fetch counts; GetRosterCount, QueueGetCount, LogGetCount... all in one
    Integer fetchCount(
   		int queryType, int queryId, int token, 
    	String names,
        Object[] ids,
        Object[] args,
    	int filter,
    	String tag,
    	Object[] res,
    	boolean sysFields,
    	String ro,
    	int prio,
    	String seq,
        String[] options
    	) throws VWException;
    
    /**
     * rpcVersion takes the level and flag bits defined above.
     */
    VWSecurityQueryResults fetchUserList(int queryType, int queryId, String seq, String serverName, String tag, int filter, int rpcType, long rpcVersion) throws VWException;

    Integer getQueueDepth(int queueId, boolean option) throws VWException;

    Integer getRosterCount(int rosterId) throws VWException;

    Boolean getLoggingState(int logId, int eventType) throws VWException;

    void logMessage(int logId, int msg, String tag) throws VWException;

    // GetLockStatus, QueueGetLockStatus, LogGetLockStatus ... all in one
    Object[] getLockStatus(int queryType, int queryId, VWWorkObjectID[] workObjIds, boolean lockForUpdate, boolean overrideLock) throws VWException;
    
    // QueueUnlockSave, RosterUnlockSave, LogUnlockSave, TransitionWorkObject ... all in one
    Object[] unlockSave(
    	int queryType, int queryId, VWWorkObjectID[] workObjects, // work objects touched
    	int sendToQueueId, VWField[][] sendToQueueData, 	// send to queues
    	boolean doUnuse,    // parameters for saving or transitioning work objects
    	String workClass,
    	String routeType,
    	String currentUserId,
    	boolean delImmediateAnnots,
    	boolean loopBack, boolean savePublic, boolean internalUse, boolean firstSave	// save stuff
    	) throws VWException;

    /**
     * Takes the same arguments as unlockSave, plus a batch of case objects that go with the
     * send-to-queue data.
     */
    Object[] unlockSaveEx(
        	int queryType, int queryId, VWWorkObjectID[] workObjects, // work objects touched
        	int sendToQueueId, VWField[][] sendToQueueData, VWCaseObjectBatch caseWrappers, // send to queues
        	boolean doUnuse,    // parameters for saving or transitioning work objects
        	String workClass,
        	String routeType,
        	String currentUserId,
        	boolean delImmediateAnnots,
        	boolean loopBack, boolean savePublic, boolean internalUse, boolean firstSave   // save stuff
        	) throws VWException;

    Boolean inject(String injectObj, VWField[][] wkObjParams, String[] appNames, String currentId, String where) throws VWException;

    VWInjectInfo getInjectSessionInfo(String injectObj, String injectId, boolean create) throws VWException;

    Boolean deleteInjectSession(String injectObj, String injectId) throws VWException;

    VWField[] getNewStepElement(String launchId, boolean lock) throws VWException;

    Object[] saveNewStepElement(VWField[] launchArgs, String appId, int regionId, VWField[] result) throws VWException;

    VWField[] getNewStepFromVWVersion(String launchId) throws VWException;

    Boolean checkVWVersion(String version) throws VWException;

    Object[] getWorkElementFields(int queryType, int queryId, VWWorkObjectID[] workObjIds, int resultType, boolean getAll, boolean lock, boolean overrideLock, int fetchFlags, int maxCount) throws VWException;

    Hashtable getIndexFields(String indexName) throws VWException;

    String[] getExposedFields(String fieldId) throws VWException;

    Object[] terminateWorkObject(int queryType, int queryId, VWWorkObjectID[] workObjIds, boolean overrideLock, boolean ignoreErrors) throws VWException;
    /**
     * Unlike terminateWorkObject, this also takes flags that control log removal and internal use.
     */
    Object[] deleteWorkObject(int queryType, int queryId, VWWorkObjectID[] workObjIds, boolean overrideLock, boolean ignoreErrors, boolean deleteLog, boolean internalUse) throws VWException;

    void initializeAllRegions() throws VWException;

    void initializeRegion(boolean force, int regionId) throws VWException;

    void removeDatabase() throws VWException;

    void setSystemWideConfig(VWSystemWideInfo sysInfo) throws VWException;

    VWSystemWideInfo getSystemWideConfig() throws VWException;

    Hashtable fetchServerConfiguration(String[] keys) throws VWException;

    VWSecurityDomain[] fetchSecurityDomains() throws VWException;

    void saveUserInfo(VWEnvironmentData userInfo) throws VWException;

    VWEnvironmentData[] fetchUserInfo(String[] userNames) throws VWException;

    void deleteUserInfo(String userName) throws VWException;

    VWSystemConfigInfo getSystemConfigInfo(int options) throws VWException;

    VWParticipant[] convertSecurityIdstoNames(Long[] ids) throws VWException;

    Long[] convertSecurityNamestoIds(String[] names, boolean ignoreErrors) throws VWException;


    VWTransferResult transfer(VWSystemConfigInfo configInfo, VWWorkflowDefinition workflowDef, String label, boolean validateOnly, boolean overwrite, int options) throws VWException;

    VWTransferResult transferWorkflowCollection(String collectionId, String label, boolean validateOnly, boolean overwrite) throws VWException;

    VWRosterDefinition getRosterDefinition(String rosterName) throws VWException;

    VWQueueDefinition getQueueDefinition(String queueName) throws VWException;

    VWLogDefinition getLogDefinition(String logName) throws VWException;

    void doReject(int queryType,
            int queryId,
            VWWorkObjectID workObjectId,
            int outQueueId
            ) throws VWException;

    /**
     * rpcVer takes the level and flag bits defined above.
     */
    void doReassign(int queryType,
            int queryId,
            VWWorkObjectID workObjectId,
            int outQueueId,
            String currentParticipant,
            String assignedParticipant,
            boolean release,
            String queueToQueue,
            VWField[] queueData,
            String comment,
            String route,
            boolean routeToQueue,
            boolean nextRoute,
            boolean currentUser,
            long rpcVer
            ) throws VWException;

    void doReturn(int queryType,
            int queryId,
            VWWorkObjectID workObjectId,
            int currentQueueId,
            VWField[] params,
            String currentParticipant,
            String comment,
            boolean release,
            boolean immediateAnnotations,
            boolean currentUser
           ) throws VWException;

    VWQueueStats getQueueStatistics(int queueId, Date startDate, Date endDate, int options) throws VWException;

    VWRosterStats getRosterStatistics(int rosterId, Date startDate, Date endDate, int options) throws VWException;

    /**
     * rpcVersion takes the level and flag bits defined above.
     */
    Boolean isMemberOfGroup(String userName, String groupName, long rpcVersion) throws VWException;

    Boolean[] fetchIsGroup(String[] names) throws VWException;

    Boolean[] fetchAttachmentIsReferenced(VWAttachment[] attachments) throws VWException;

    VWQueryResults fetchAttachmentIsReferencedBy(VWAttachment attachment, int bufferSize, int options, String lastId) throws VWException;

    void removeLinkFlag(String linkId) throws VWException;

    VWStepProcessorInfo[] getStepProcessorList(int processorType, int regionId) throws VWException;

    VWStepProcessorInfo getLaunchStepProcessor(String appId, int options) throws VWException;

    VWStepProcessorInfo getStepProcessorByName(String procName, int processorType) throws VWException;

    VWStepProcessorInfo getStepProcessorById(int procId, int processorType) throws VWException;

    VWWorkflowSignature getWorkflowSignature(String appId) throws VWException;

    VWWorkflowSignature[] getMultipleWorkflowSignatures(int regionId) throws VWException;

    String getFileFromServer(String fileName, int options) throws VWException;

    VWCreateLiveWOResult[] createLiveWorkObject(String[] fieldNames, Object[] fieldValues, String currentId, int count) throws VWException;

    String getWorkClassXML(int workClassId, String workClassName, boolean includeSystem, boolean translate) throws VWException;

    VWReturnStackElement[] getReturnStackElements(int queryType, int queryId, VWWorkObjectID workObjectId, boolean includeAll) throws VWException;

    VWEnvironmentDataQueryResults fetchUserEnvironmentRecords(int bufferSize, VWEnvironmentData lastRecord, boolean includeAll) throws VWException;

    VWParticipant[] fetchParticipants(String pattern, String[] names, long options) throws VWException;

    Boolean getLimitApplicationFunctionalityFlag() throws VWException;

    void ping() throws VWException;

    /**
     * This and the other getters here up to getSecurityType declare no VWException, so
     * implementations must answer from values already held, without a server call.
     */
    int getIsolatedRegion();

    String getUserName() throws VWException;

    String getServiceDestination();

    int getSecurityType();

    boolean isSecurityCaseSensitive();

    long getSecurityId() throws VWException;


    /**
     * Returns a command set bound to another service destination; see getServiceDestination for
     * the current one.
     */
    public IPECommands getIPECommandsForDest(String destination) throws VWException;

    String getServerName() throws VWException;

    String getDefaultDomain() throws VWException;

    String getToken() throws VWException;

    String getConnectionPointName() throws VWException;

    VWConfigInfo[] getWorkClassIdConfig(int configIndicator, String launchId ) throws VWException;

    // Localization support
    void setClientLocale(
            Locale clientLocale
    ) throws VWException;

    Locale getClientLocale() throws VWException;

    String translate(
            String i18nString
    ) throws VWException;

    String translateToAuthored(
            String i18nString
    ) throws VWException;

    String[] getAvailableLocales(
    ) throws VWException;

    String getServerLocale(
    ) throws VWException;

    String getObjectStoreSymbolicName()
        	throws VWException;

    VWGuid getObjectStoreGuid()
    		throws VWException;

	VWParticipantList
		fetchRoleParticipants(
		String roleName,
		String searchName
		)
		throws VWException ;

	VWParticipantList
		fetchRoleParticipantsEx(
		String roleName,
		String searchName,
		boolean regionName
		)
		throws VWException ;

    InternalVWWorkBasket
    	fetchMyWorkBasket(
    	String slotName,
    	String slotValue,
    	int regionNumber,
    	String securityCaseName
    	)
    	throws VWException;

    InternalVWWorkBasket[]
        fetchMyWorkBaskets(
            String SlotName,
            String userName
    		)
            throws VWException;

    InternalVWWorkBasket[]
        fetchWorkBasketsForQueue(
            int queueNumber,
            String[] slotNames
    		)
            throws VWException;

    int fetchPrivileges()
    		throws VWException;

    Boolean verifyDBConnection(
    		VWDBExecuteConnection connection
    		)
    		throws VWException;

    String[] fetchAppSpaceNames(
    	boolean getSystem
		)
		throws VWException;

    String[] fetchRoleNames(
		int appSpaceNumber,
	    String roleSName
		)
		throws VWException;

    VWRole[] fetchRoles(
		String roleSName,
		String[] roleSNames,
		int appSpaceNumber,
		int fetchType
		)
	    throws VWException;

    VWParticipantList
        setRolePartipants(
        String roleSName,
    	String roleUNodeFNameInRole,
    	String [] roleUserName,
    	String [] f_securityNames
		)
        throws VWException;

    VWField[] createLaunchStepElement(
		String[] theParams,
		Object[] requestArgs,
		String fnUserName,
		int regionId,
		boolean splitParam
		)
		throws VWException;

    VWApplicationSpace[] fetchApplicationSpaces(
    		String[] r_space,
			int space
			)
			throws VWException;

    RegionMetaData
    fetchRegionDefinitions(
    		String[] regionNames,
    		int regionId,
    		int xliffId,
    		int version
    		)
    		throws VWException;

    void
    setRegionDefinitions(
    		RegionMetaData data,
    		String userName
			)
    		throws VWException;

    void
    modifyProcess(
    		String srcObjectStoreId,
    		String queueName,
			int issuedBy,
			String rosterName,
			String rosterId
			)
    throws VWException;

    void
    deleteRegionDefinitions(
    		String[] eventNames,
    		int logId,
    		String rosterName
			)
    		throws VWException;

    CEObjectInfo
    fetchCEObjectInfo(
    		VWGuid objectStoreId,
    		VWGuid objectId,
    		VWGuid rootFolderId
			)
    		throws VWException;

    String
    fetchObjectStoreSymbolicName(
    		VWGuid objectStoreId
			)
    		throws VWException;

    VWGuid
    fetchObjectStoreId(
    		String symbolicName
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
    		VWRegionAdminInfo adminInfo
    		)
    		throws VWException;

    void
    resetIsolatedRegionKey(
    		String versionId
    		)
    		throws VWException;


    Boolean
    lockIsolatedRegion(
    		boolean lockServer
    		)
    		throws VWException;

    void
    initProcessStore(
    		VWProcessStoreInitStruct initStruct
    		)
    		throws VWException;

    void updateProcessStoreConnectionInfo(
    		VWProcessStoreInitStruct vwProcessStoreInitStruct
    		)
    		throws VWException;

    GCDProcessStoreConnectionInfo[] getProcessStoreConnectionInfo(String processObjectStore) throws VWException;

    CEObjectInfo fetchCEObjectInfoByName(
    		VWGuid objectStoreId,
    		String folderName
			)
    		throws VWException;

    VWDynamicLaunchResult launchDynamicWorkflow(
    		String objectStoreId,
    		String eventName,
			boolean data2,
			VWField[] r_fieldInfo
			)
		    throws VWException;

    String[] fetchDynamicWorkflowDefinitions(
    		boolean regionId,
    		String symbolicName,
			int nameFilter,
			int result
			)
			throws VWException;

    GCDProcessStoreConnectionInfo upgradeProcessStoreConfiguration(PEUpgradeProperties props) throws VWException;

    ArrayList<String> removeGCDObjectsForDatabase(String dbName) throws VWException;

    ArrayList<String> removeGCDObjectsForRegion(String regionName) throws VWException;

    GCDProcessStoreConnectionInfo[] getAllDatabaseConnectionInfo() throws VWException;

    String[] getAllObjectStoreNames() throws VWException;

    String getDocumentationURL() throws VWException;

    /**
     * The result record is later passed to async_getStatus_cmd to follow the transfer's progress.
     */
    AsyncRPCRecord
    startAsyncTransfer(
    	VWSystemConfigInfo sourceConfig, boolean checkPending) throws VWException;
    
    Object [] async_getStatus_cmd( 
    		AsyncRPCRecord	asyncRecordInfo ) throws VWException;

	int fetchRegionLockStatus() throws VWException;

	void updateCaseOrTaskWorkObjects(VWCEObjectInfo objectInfo)
			throws VWException;

    /**
     * No checked exception is declared, so this only sets a local mode for later calls.
     */
    void setParticipatesInTransaction(boolean  participatesInTransaction);

	public SolutionInfoWrapper fetchSolutionFiles(
			SolutionContextInfo solutionContext, String solutionName,
			String filter) throws VWException;

	public SolutionFileWrapper fetchSolutionFile(
			SolutionFileContextInfo solutionFileContext, boolean checkinFile)
			throws VWException;

	public void updateSolutionFiles(SolutionInfoWrapper solutionInfo, int op)
			throws VWException;

	public void updateSolutionFile(SolutionFileWrapper solutionFileWrapper,
			int op) throws VWException;

	public String updateWorkflowFile(
			WflCollectionContextInfo collectionContext, String fileId,
			String wflFileName, int fileAction) throws VWException;

	public VWScenarioDefinition[] lockScenarioDefinitions(
			WflCollectionContextInfo wflCollectionContextInfo)
			throws VWException;

	public String getTenantId();

}
