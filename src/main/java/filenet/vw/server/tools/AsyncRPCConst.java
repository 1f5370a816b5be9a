/*
 * Holds the shared constants for asynchronous tools commands. Each command has an integer id, and
 * most have a string label; a parameter class passes a matching pair to its base constructor. The
 * class also holds key names and mode values for peverify, and bit flags for task administration.
 */
package filenet.vw.server.tools;

import java.util.ArrayList;

/**
 * Constants for PEToolsRPC Asynchronous remote method invocation
 */
public class AsyncRPCConst{
    /**
     * Zero marks a command that was never set. Real commands take the distinct ids 1 through 15.
     */
    public static final int RPC_Async_NotDefined_cmd = 0; 

	/**
	 * Abort command
	 */
	public static final int RPC_Async_Abort_cmd = 1; 
	
	/**
	 * peverify command
	 */
	public static final int RPC_Async_PEVerify_cmd = 2; 
		
	/**
	 * Transfer command
	 */
	public static final int RPC_Async_Transfer_cmd = 3; 

    /**
     * Upgrade command
     */
    public static final int RPC_Async_Upgrade_cmd = 4; 

    /*
     * PE log command
     */
    public static final int RPC_Async_PELog_cmd = 5;

	/**
	 * User inconsistency command
	 */
	public static final int RPC_Async_UsrInconsistency_cmd = 6;

    /**
     * Empty queue command
     */
    public static final int RPC_Async_EmptyQueue_cmd = 7;

    /**
     * PE database convert command
     */
    public static final int RPC_Async_DBConvert_cmd = 8;
    
    /**
     * Cache all users and group information
     */
    public static final int RPC_Async_CacheAllUsersGroups_cmdId = 9;
    
    /**
     * Process cube data
     */
	public static final int RPC_Async_ProcessCubes_cmd = 10;
	
    /**
     * Prune Event tables
     */
	public static final int RPC_Async_PruneEvents_cmd = 11;	

    /**
     * Prune isolated region data
     */
	public static final int RPC_Async_PruneIsolatedRegion_cmd = 12;	


	/**
	* Upgrade CA command
	*/
	public static final int RPC_Async_UpgradeCA_cmd = 13;

     /**
      * ImportUDF command
      */
    public static final int RPC_Async_ImportUDF_cmd = 14;

    /**
     * Email Notification
     */
   public static final int RPC_Async_Notification_cmd = 15;


	
	/**
	 * Labels name each asynchronous job. Parameter classes pass one as the first constructor
	 * argument next to its command id; for example, EmailNotification goes with
	 * RPC_Async_Notification_cmd, which is 15.
	 */
	public static final String RPC_Async_PEVerify = "PEVerify"; //$NON-NLS-1$
	public static final String RPC_Async_Transfer = "CmdLine_Transfer"; //$NON-NLS-1$
    public static final String RPC_Async_API_TransferConfig = "API_TransferConfig";
	public static final String RPC_Async_Upgrade = "PEUpgrade";    //$NON-NLS-1$
	public static final String RPC_Async_UsrInconsistency = "UserInconsistency"; //$NON-NLS-1$
	public static final String RPC_Async_PELog = "PELog"; //$NON-NLS-1$
    public static final String RPC_Async_EmptyQueue = "EmptyQueue"; //$NON-NLS-1$
    public static final String RPC_Async_DBConvert = "PEDBConvert"; //$NON-NLS-1$
    public static final String RPC_Async_EmailNotification = "EmailNotification"; //$NON-NLS-1$
    public static final String RPC_Async_CacheAllUsersGroupsLabel = "CacheAllUsersGroups"; //$NON-NLS-1$

    /**
     * Key names for peverify settings; each string equals its own constant name.
     */
    public static final String  PEVERIFY_REGION_LIST = "PEVERIFY_REGION_LIST"; //$NON-NLS-1$
    public static final String PEVERIFY_PROCESS_STORE = "PEVERIFY_PROCESS_STORE"; //$NON-NLS-1$
    public static final String PEVERIFY_WOB = "PEVERIFY_WOB"; //$NON-NLS-1$
    public static final String PEVERIFY_COUNT_WOB = "PEVERIFY_COUNT_WOB"; //$NON-NLS-1$
	public static final String PEVERIFY_BATCH_SIZE = "PEVERIFY_BATCH_SIZE"; //$NON-NLS-1$
	public static final String PEVERIFY_NOTES = "PEVERIFY_NOTES"; //$NON-NLS-1$

    public static final String RPC_Async_ProcessCubes = "ProcessCubes"; //$NON-NLS-1$
	public static final String RPC_Async_PruneEvents = "PruneEvents"; //$NON-NLS-1$
    public static final String RPC_Async_PruneIsolatedRegion = "PruneIsolatedRegion"; //$NON-NLS-1$
	public static final String RPC_Async_UpgradeCA = "RPC_Async_UpgradeCA"; //$NON-NLS-1$

	public static final String RPC_Async_ImportUDF = "importUDF"; //$NON-NLS-1$

	/**
	 * Builds a new list on every call, holding only the PEVerify and CmdLine_Transfer labels in
	 * that order. A caller can change the returned list without affecting later calls.
	 */
	public static ArrayList<String> ListAsyncRPCName(){
		ArrayList<String> list = new ArrayList<String>();
		list.add(RPC_Async_PEVerify);
		list.add(RPC_Async_Transfer);
		return list;
	}
	
	/**
	 * Selects the peverify mode; 0 means no option was given.
	 */
	public static final int OPTION_NONE = 0;
	public static final int OPTION_PEVERIFY_NORMAL = 1;
	public static final int OPTION_PEVERIFY_OPTION_ADVANCED = 2;

	/**
	 * Admin options are single-bit flags, so they can be combined with bitwise OR and each one
	 * tested with AND. For example, LIST_TASK | ABORT_TASK gives 0x5, and NONE is the empty set.
	 */
	public static final int ADMIN_OPTION_NONE = 0;
	public static final int ADMIN_OPTION_LIST_TASK = 0x1;
	public static final int ADMIN_OPTION_REMOVE_TASK = 0x2;
	public static final int ADMIN_OPTION_ABORT_TASK = 0x4;
	public static final int ADMIN_OPTION_LIST_TASK_NAME = 0x8;
	/**
	 * APPLY_ALL and FORCE use high bits, well away from the task actions, so they can be added to
	 * any of them without overlapping.
	 */
	public static final int ADMIN_OPTION_APPLY_ALL = 0x1000;
	public static final int ADMIN_OPTION_FORCE = 0x10000000;

}
