/*
 * Declares the remote commands the PE server exposes, together with the protocol version and
 * delimiter used by BaseRPCHeader.getRPCVersionInfo. Each method takes an RPCHeader as its first
 * argument and declares VWException. Many results use wrapper types such as Boolean, Integer or
 * Object[], or a raw Hashtable, so callers must cast and check for null. Arrays passed as
 * outWarning are passed by reference, so an implementation can fill their elements for the caller
 * to read.
 */
package filenet.vw.server.rpc;

import filenet.vw.api.VWApplicationSpace;
import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWCaseObjectBatch;
import filenet.vw.api.VWCreateLiveWOResult;
import filenet.vw.api.VWDBExecuteConnection;
import filenet.vw.api.VWDynamicLaunchResult;
import filenet.vw.api.VWException;
import filenet.vw.api.VWLogDefinition;
import filenet.vw.api.VWParticipant;
import filenet.vw.api.VWProcess;
import filenet.vw.api.VWProcessStoreInitStruct;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWQueueStats;
import filenet.vw.api.VWReturnStackElement;
import filenet.vw.api.VWRole;
import filenet.vw.api.VWRosterDefinition;
import filenet.vw.api.VWRosterStats;
import filenet.vw.api.VWStepProcessorInfo;
import filenet.vw.api.VWTransferResult;
import filenet.vw.api.VWWorkflowSignature;
import filenet.vw.server.InternalVWWorkBasket;
import filenet.vw.server.RegionMetaData;
import filenet.vw.server.VWCEObjectInfo;
import filenet.vw.server.VWConfigInfo;
import filenet.vw.server.VWConfigResult;
import filenet.vw.server.VWEnvironmentData;
import filenet.vw.server.VWEnvironmentDataQueryResults;
import filenet.vw.server.VWField;
import filenet.vw.server.VWQueryResults;
import filenet.vw.server.VWRegionAdminInfo;
import filenet.vw.server.VWSystemConfigInfo;
import filenet.vw.server.VWSystemWideInfo;
import filenet.vw.server.VWWorkObjectID;
import filenet.vw.server.VWWorkRecord;
import filenet.vw.server.tools.AsyncRPCRecord;

import java.util.Date;
import java.util.Hashtable;

/**
 * Remote commands exposed by the PE server.
 */
public interface IPECommandsRPC
{
   // RPC protocol version
   public final static int VERSION = 0x5202;
   /**
    * Delimiter between the version and the build version in the client version info
    */
   public final static String CLIENT_DELIM = ":::"; //$NON-NLS-1$
   
   /**
    * Takes and returns only a String, so a round trip uses no domain types.
    */
   public String pejb_ping(RPCHeader hdr, String echo) throws VWException;

   /**
    * StaticConfigInfo is resolved from this package, as it has no import.
    */
   public StaticConfigInfo pejb_getStaticConfigInfo(RPCHeader hdr) throws VWException;
   
   public VWConfigResult pejb_getConfigInfo(RPCHeader hdr) throws VWException;
   
   /**
    * The Boolean result can be null, unlike a primitive boolean.
    */
   public Boolean pejb_recoverUser(RPCHeader hdr, String user, String[] outWarning) throws VWException;
   
   /**
    * The two boolean flags are independent filters on the returned name list.
    */
   public String[] pejb_getQueueNames(RPCHeader hdr, boolean includeSystemQueues, boolean includeConfigurationQueues) throws VWException;

   public String[] pejb_getRosterNames(RPCHeader hdr, boolean includeSystemRosters) throws VWException;

   /**
    * localeName is passed as a plain String rather than a Locale.
    */
   public String[] pejb_getWorkClassNames(RPCHeader hdr, boolean queryQueues, String localeName) throws VWException;

   public VWAttributeInfo pejb_getAttributes(RPCHeader hdr, int flags) throws VWException;

   public VWProcess pejb_getProcess(RPCHeader hdr, int flags, int type, String localeName) throws VWException;
   
   public String[] pejb_getLogNames(RPCHeader hdr) throws VWException;
   
   public String[] pejb_getQueueOperations(RPCHeader hdr, String queue) throws VWException;
   
   /**
    * The filter arguments match those of pejb_fetchCount; this form adds fetchCount, startRecord
    * and hours, so a caller can use the same filter for rows and for their count.
    */
   public VWQueryResults pejb_fetch(RPCHeader hdr, int flags, int fromType, int toType, int fetchCount, String filter, 
         Object[] parmValues, Object[] columns, int maxReturnedElements, String queueRosterName, Object[] parms, VWWorkRecord startRecord, double hours, boolean isWorkObjectNumber, 
         String isolatedRegionName, int fetchCoumpoundDocuments, String docClassNames, String[] onlyMVMaskEnabledColumns) throws VWException;

   /**
    * Takes the same filter arguments as pejb_fetch without fetchCount, startRecord or hours, and
    * returns an Integer that callers must unbox.
    */
   public Integer pejb_fetchCount(RPCHeader hdr, int flags, int fromType, int toType, String filter, Object[] parmValues, Object[] columns, 
         int maxReturnedElements, String queueRosterName, Object[] parms, boolean isWorkObjectNumber, String isolatedRegionName, int fetchCoumpoundDocuments, 
         String docClassNames, String[] onlyMVMaskEnabledColumns) throws VWException;
   
   /**
    * isWorkObjectNumber appears on most calls that address work objects and is passed with each
    * request.
    */
   public Integer pejb_getQueueDepth(RPCHeader hdr, int queueType, boolean isWorkObjectNumber) throws VWException;
   
   public Integer pejb_getRosterCount(RPCHeader hdr, int flags) throws VWException;
   
   /**
    * Returns nothing, so a caller learns of a failure only through VWException.
    */
   public void pejb_logMessage(RPCHeader hdr, int msgId, int logType, String message) throws VWException;
   
   /**
    * Works on a batch of VWWorkObjectID values and returns an untyped Object[] whose layout the
    * caller must know.
    */
   public Object[] pejb_getLockStatus(RPCHeader hdr,
         int vwSessionId, int queueType, VWWorkObjectID[] workObjectNumbers, boolean logoutOnException, boolean isWorkObjectNumber) throws VWException;

   /**
    * fields is two-dimensional and travels with the numVWFields count; locale is a plain String.
    */
   public Object[] pejb_unlockSave(RPCHeader hdr,
         int vwSessionId, int queueType, VWWorkObjectID[] workObjectNumbers, int numVWFields, VWField[][] fields, VWCaseObjectBatch caseObjectbatch, boolean doLock,
         String doPropagate, String queueRosterName, String locale, boolean bReleaseOnSaveFailure, boolean throwExceptionOnError, boolean isWorkObjectNumber,
         boolean callingFromJava, boolean addLockInfoOnFailure) throws VWException;
   
   public Boolean pejb_deleteInjectSession(RPCHeader hdr, String isolatedRegionName, String localeName) throws VWException;
   
   /**
    * Returns the same VWField[] type that pejb_saveNewStepElement accepts as its fields argument.
    */
   public VWField[] pejb_getNewStepElement(RPCHeader hdr, String queueRosterName, boolean fetchDocumentJavaObject) throws VWException;
   
   /**
    * Takes a second VWField[] for the launch step along with nSaveFlags, and returns an untyped
    * Object[].
    */
   public Object[] pejb_saveNewStepElement(RPCHeader hdr,
         VWField[] fields, String inLaunchStepName, int nSaveFlags, VWField[] newStepElementLaunchStepFields) throws VWException;

    /**
     * Takes the same vwVersion string as pejb_checkVWVersion.
     */
    public VWField[] pejb_getNewStepFromVWVersion(RPCHeader hdr, String vwVersion) throws VWException;
	
   public Boolean pejb_checkVWVersion(RPCHeader hdr, String vwVersion) throws VWException;
   
   /**
    * Shares the session, queue and work-object batch arguments of pejb_getLockStatus and adds
    * field-count and ordering options.
    */
   public Object[] pejb_getWorkElementFields(RPCHeader hdr,
         int vwSessionId, int queueType, VWWorkObjectID[] workObjectNumbers, int numFields, boolean randomOrder, boolean fetchDocumentJavaObject, boolean logoutOnException,
         int ignoredFlags, int ignoredFlagsW) throws VWException;
   
   /**
    * Returns a raw Hashtable, so keys and values must be cast by the caller.
    */
   public Hashtable pejb_getIndexFields(RPCHeader hdr, String localeName) throws VWException;
   
   public String[] pejb_getExposedFields(RPCHeader hdr, String localeName) throws VWException;
   
   /**
    * Takes the same leading arguments as pejb_deleteWorkObject.
    */
   public Object[] pejb_terminateWorkObject(RPCHeader hdr,
         int vwSessionId, int queueType, VWWorkObjectID[] workObjectNumbers, boolean isWorkObjectNumber, boolean logoutOnException) throws VWException;

   /**
    * Adds two flags for deleting the object and its version series to the terminate signature.
    */
   public Object[] pejb_deleteWorkObject(RPCHeader hdr,
         int vwSessionId, int queueType, VWWorkObjectID[] workObjectNumbers, boolean isWorkObjectNumber, boolean logoutOnException, boolean bDeleteObject, boolean bDeleteVersionSeries) throws VWException;

   public void pejb_initializeAllRegions(RPCHeader hdr) throws VWException;

   /**
    * region_id is a primitive int and system_flag a boolean; neither can be null.
    */
   public void pejb_initializeRegion(RPCHeader hdr, boolean system_flag, int region_id) throws VWException;
   
   public void pejb_removeDatabase(RPCHeader hdr) throws VWException;

   /**
    * Paired with pejb_getSystemWideConfig through the shared VWSystemWideInfo type.
    */
   public void pejb_setSystemWideConfig(RPCHeader hdr, VWSystemWideInfo in_sw_info) throws VWException;
   
   public VWSystemWideInfo pejb_getSystemWideConfig(RPCHeader hdr) throws VWException;
   
   /**
    * Returns a raw Hashtable and can also report through outWarning.
    */
   public Hashtable pejb_fetchServerConfiguration(RPCHeader hdr, String[] outWarning) throws VWException;
   
   /**
    * Saves user information.
    * 
    * @param in_info VWEnvironmentData object
    * @throws VWException
    */
   public void pejb_saveUserInfo(RPCHeader hdr, VWEnvironmentData in_info) throws VWException;
   
   /**
    * Takes an array of names, while pejb_deleteUserInfo takes a single name.
    */
   public VWEnvironmentData[] pejb_fetchUserInfo(RPCHeader hdr, String[] userName) throws VWException;

   public void pejb_deleteUserInfo(RPCHeader hdr, String userName) throws VWException;

   public VWSystemConfigInfo pejb_getSystemConfigInfo(RPCHeader hdr, int config_flags) throws VWException;
   
   /**
    * Converts in the opposite direction of pejb_convertSecurityNamestoIds, using Long[] ids and
    * VWParticipant[] results.
    */
   public VWParticipant[] pejb_convertSecurityIdstoNames(RPCHeader hdr, Long[] sids) throws VWException;
   
   /**
    * isGroup applies to all names in participant_names in one call.
    */
   public Long[] pejb_convertSecurityNamestoIds(RPCHeader hdr, String[] participant_names, boolean isGroup) throws VWException;

   /**
    * Returns VWTransferResult, like pejb_transferConfig and pejb_transferWorkflowCollection.
    */
   public VWTransferResult pejb_transferWorkflow(RPCHeader hdr, String source, String rev, boolean getCommon, boolean getRoster, String localeName) throws VWException;
   
   public VWTransferResult pejb_transferConfig(RPCHeader hdr, VWSystemConfigInfo info, boolean common) throws VWException;
   
   public VWTransferResult pejb_transferWorkflowCollection(RPCHeader hdr, String source, String rev, boolean getRev, boolean getCur, String localeName) throws VWException;

   /**
    * Each of the three definition lookups takes a single name string.
    */
   public VWRosterDefinition pejb_getRosterDefinition(RPCHeader hdr, String name) throws VWException;
   
   public VWQueueDefinition pejb_getQueueDefinition(RPCHeader hdr, String qNemae) throws VWException;	

   public VWLogDefinition pejb_getLogDefinition(RPCHeader hdr, String lName) throws VWException;
   
	/**
	 * Like pejb_doReturn, but also takes a work class, step and roster names, a wait flag and a
	 * long requestTime.
	 */
	public void pejb_doReassign(RPCHeader hdr, int runMode, int lockFlags, VWWorkObjectID workObjectNumber, int vwSessionID, String workClassName, String queueRoster, boolean waitFlag, String userName, VWField[] userData, String stepName, String rosterWorkflow, boolean setLockFlag, 
                                boolean releaseLockFlag, boolean isWorkObjectNumber, long requestTime) throws VWException;

	/**
	 * Takes the lock flags and set and release lock flags, as pejb_doReassign does.
	 */
	public void pejb_doReturn(RPCHeader hdr, int runMode, int lockFlags, VWWorkObjectID workObjectNumber, 
                             int vwSessionID, VWField[] userData, String toStepName, String userName, boolean setLockFlag, 
                             boolean releaseLockFlag, boolean isWorkObjectNumber) throws VWException;

   /**
    * The statistics window is a pair of Date values; the roster form takes the same shape.
    */
   public VWQueueStats pejb_getQueueStatistics(RPCHeader hdr, int flags, Date from, Date to, int queueType) throws VWException;
   
   public VWRosterStats pejb_getRosterStatistics(RPCHeader hdr, int flags, Date from, Date to, int rosterType) throws VWException;

	/**
	 * @param hdr RPC header
	 * @param attachments an array of VWAttachment objects
	 * @return an array of Boolean results
	 * @throws VWException
	 */
	public Boolean[] pejb_fetchAttachmentIsReferenced(RPCHeader hdr, VWAttachment[] attachments) throws VWException;
	/**
	 * @param hdr RPC header
	 * @param attachment the VWAttachment object to check for references
	 * @param startRow start row
	 * @param numRows number of rows to return
	 * @param isolatedRegionName isolated region name
	 * @throws VWException
	 */
	public VWQueryResults pejb_fetchAttachmentIsReferencedBy(RPCHeader hdr, VWAttachment attachment, int startRow, int numRows, String isolatedRegionName) throws VWException;

	/**
	 * All four step-processor lookups take a regionId int.
	 */
	public VWStepProcessorInfo[] pejb_getStepProcessorList(RPCHeader hdr, int flag, int regionId) throws VWException;
	
	public VWStepProcessorInfo pejb_getLaunchStepProcessor(RPCHeader hdr, String stepName, int regionId) throws VWException;
	
	public VWStepProcessorInfo pejb_getStepProcessorByName(RPCHeader hdr, String stepName, int regionId) throws VWException;

	public VWStepProcessorInfo pejb_getStepProcessorById(RPCHeader hdr, int stepId, int regionId) throws VWException;

	public VWWorkflowSignature pejb_getWorkflowSignature(RPCHeader hdr, String workflowName) throws VWException;

	/**
	 * loadAttachmentScriptsOnly is an int rather than a boolean.
	 */
	public VWWorkflowSignature[] pejb_getMultipleWorkflowSignatures(RPCHeader hdr, int loadAttachmentScriptsOnly )
			throws VWException;
	/**
	 * Returns the file as a String.
	 */
	public String pejb_getFileFromServer(RPCHeader hdr, String fname, int flags) throws VWException;

	/**
	 * numToCreate sets how many objects the call asks for; one result element comes back per
	 * created object in the VWCreateLiveWOResult array.
	 */
	public VWCreateLiveWOResult [] pejb_createLiveWorkObject(RPCHeader hdr, VWField[] fields, String localeName, int numToCreate) throws VWException;

    public String pejb_getWorkClassXML(RPCHeader hdr, int flags, String className, boolean setExposed, boolean fullElement) throws VWException;

	/**
	 * Addresses a single VWWorkObjectID rather than a batch.
	 */
	public VWReturnStackElement[] pejb_getReturnStackElements(RPCHeader hdr, int vwSessionId, int queueType, VWWorkObjectID workObjectNumber, boolean isWorkObjectNumber) throws VWException;
	
	/**
	 * calculateTotalCount lets a caller ask for a total along with the page starting at startRow.
	 */
	public VWEnvironmentDataQueryResults pejb_fetchUserEnvironmentRecords( RPCHeader hdr, int startRow, String isolatedRegionName, boolean calculateTotalCount ) throws VWException;
	/**
	 * Gets the limit application functionality flag.
	 * @param hdr - RPC header
	 * @throws VWException
	 */
	public Boolean pejb_getLimitApplicationFunctionalityFlag(RPCHeader hdr) throws VWException;
		
	/**
	 * The work class is given by numeric id and the locale as a String.
	 */
	public VWConfigInfo[] pejb_getWorkClassIdConfig(RPCHeader hdr, int wcId, String locale) throws VWException;
	
	public String[] pejb_getAvailableLocales(RPCHeader hdr) throws VWException;
	
	/**
	 * addrole is passed along with the participant names.
	 */
	public VWParticipant[] pejb_fetchRoleParticipants(RPCHeader hdr, String isolatedRegionName, String roleName, String[] participantNames, boolean addrole) throws VWException;
	
	/**
	 * The single-basket form adds workBasketName and vwPrincipalSessionId to the arguments of
	 * pejb_fetchMyWorkBaskets.
	 */
	public InternalVWWorkBasket pejb_fetchMyWorkBasket(RPCHeader hdr, String isolatedRegionName, String workBasketName, int vwPrincipalSessionId, String locale, String[] filterNames) throws VWException;
	
	public InternalVWWorkBasket[] pejb_fetchMyWorkBaskets(RPCHeader hdr, String isolatedRegionName, String locale, String[] filterNames) throws VWException;
    
	public InternalVWWorkBasket[] pejb_fetchWorkBasketsForQueue(RPCHeader hdr, int queueType, String[] filterNames) throws VWException;
    
	/**
	 * Returns a primitive int, so no null result is possible.
	 */
	public int pejb_fetchPrivileges(RPCHeader hdr) throws VWException;

	public Boolean pejb_verifyDBConnection(RPCHeader hdr, VWDBExecuteConnection info) throws VWException;

	/**
	 * includeForeign is a boolean here, while pejb_fetchRoles takes it as an int.
	 */
	public String[] pejb_fetchAppSpaceNames(RPCHeader hdr, boolean includeForeign, String[] outWarning) throws VWException;

	public String[] pejb_fetchRoleNames(RPCHeader hdr, int flags, String worksetType, String[] outWarning) throws VWException;

	public VWRole[] pejb_fetchRoles(RPCHeader hdr, String worksetType, String[] nameList, String[] outWarning, int includeForeign, int flags) throws VWException ;
	
	/**
	 * operations, xmlAdds and xmlRemoves are separate string arrays sent in one call.
	 */
	public VWParticipant[] pejb_setRolePartipants(RPCHeader hdr, String isolatedRegionName, String roleName, String[] operations, String[] xmlAdds, String[] xmlRemoves) throws VWException;

	/**
	 * fetchDocumentJavaObject also appears on pejb_getNewStepElement and
	 * pejb_getWorkElementFields.
	 */
	public VWField[] pejb_createLaunchStepElement(RPCHeader hdr, VWField[] fields, String localeName, boolean fetchDocumentJavaObject) throws VWException;
	
	public VWApplicationSpace[] pejb_fetchApplicationSpaces(RPCHeader hdr, String[] appSpaceNames, String[] outWarning, int flags) throws VWException;

	/**
	 * Fetches region-specific metadata.
	 * 
	 * @param hdr RPC header
	 * @param repositoryNames repository filter
	 * @param rosterIdFilter filter by roster id
	 * @param queueIdFilter filter by queue id
	 * @return RegionMetaData objects
	 * @exception VWException
	 */
	public RegionMetaData pejb_fetchRegionDefinitions( RPCHeader hdr,
																  String[] repositoryNames,
																  int slotOrIndex,
																  int rosterIdFilter,
																  int queueIdFilter ) throws VWException;

	/**
	 * Saves changes to region definitions
	 * 
	 * @param regionDefinitions region definitions to save
	 * @param userName user making the edits
	 * @exception VWException
	 */
	public void pejb_setRegionDefinitions( RPCHeader hdr,
													   RegionMetaData regionDefinitions,
													   String userName ) throws VWException; 
	/**
	 * Deletes region definitions
	 * 
	 * @param repositoryNames - repository filter
	 * @param workClassIdFilter - filter by work class id
	 * @param userName - specific user to delete overridden metadata from
	 * @exception VWException
	 */
	public void pejb_deleteRegionDefinitions( RPCHeader hdr, 
														 String[] repositoryNames,
														 int workClassIdFilter,
														 String userName ) throws VWException; 
	
	/**
	 * wobNums is a single String rather than an array of VWWorkObjectID.
	 */
	public void pejb_modifyProcess(RPCHeader hdr, String new_name, String old_name, int request, String filterXML, String wobNums) throws VWException;
	
	/**
	 * Paired with pejb_setRegionAdminInfo through VWRegionAdminInfo.
	 */
	public VWRegionAdminInfo pejb_fetchRegionAdminInfo(RPCHeader hdr) throws VWException;

	public void pejb_setRegionAdminInfo(RPCHeader hdr, VWRegionAdminInfo admin_info) throws VWException;

	public void pejb_resetIsolatedRegionKey(RPCHeader hdr, String isolatedRegionName) throws VWException;
	
	/**
	 * The lock flag selects the direction, and the Boolean result can be null.
	 */
	public Boolean pejb_lockIsolatedRegion(RPCHeader hdr, boolean lock) throws VWException;

   public void pejb_initProcessStore(RPCHeader hdr, VWProcessStoreInitStruct initInfo) throws VWException;

   /**
    * Takes the fields as VWField[] and returns a VWDynamicLaunchResult.
    */
   public VWDynamicLaunchResult pejb_launchDynamicWorkflow(RPCHeader hdr, String isolatedRegionName, 
                  String workflowName, boolean arg_HasDefinedAttachment, VWField[] vwFields) throws VWException;
   
   public String[] pejb_fetchDynamicWorkflowDefinitions( RPCHeader hdr, boolean refresh, String isolatedRegionName, int flag, int regionId ) throws VWException;
   
   /**
    * Calls a command by method name with untyped arguments, and returns an AsyncRPCRecord that is
    * later passed to pejb_async_getStatus_cmd.
    */
   public AsyncRPCRecord pejb_async_invoke_cmd(RPCHeader hdr, String methodName, Object[] args) throws VWException;
   
   /**
    * Takes the record returned by pejb_async_invoke_cmd and returns an untyped Object[].
    */
   public Object[] pejb_async_getStatus_cmd(RPCHeader hdr, AsyncRPCRecord record) throws VWException;
   
   /**
    * Returns a primitive int status, so callers cannot get null.
    */
   public int pejb_fetchRegionLockStatus( RPCHeader hdr ) throws VWException; 
   
   /**
    * All the data for the update arrives in one VWCEObjectInfo.
    */
   public void pejb_updateCaseOrTaskWorkObjects(RPCHeader hdr, VWCEObjectInfo ceObjectInfo) throws VWException;
   
}
