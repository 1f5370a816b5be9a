package filenet.vw.api;

import filenet.vw.base.VWString;

import java.util.Hashtable;

/**
 The VWLoggingOptionType class contains the list of values that
 identifys the logging options applicable to a loggable event (Work Object)
 of the logging vector.
 */
public final class VWLoggingOptionType
{
	/** Return string containing the creation date of the file */
	public static String _get_FILE_DATE()
	{
		return "$Date:   15 Oct 2008 00:43:54  $"; //$NON-NLS-1$
	}

	/** Return string containing the author of the file */
	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   author1  $"; //$NON-NLS-1$
	}

	/** Return string containing the revision number of the file */
	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.35  $"; //$NON-NLS-1$
	}


	// **************************************************************************
	// * Work Object Logging option Types
	// **************************************************************************

	/**
	 Logs the message "WObyHandlerid <handlerid> system step <step number> log
	 name <log name>".<br>
	 Where: <br>
	 <handlerid> - The ID of the handler instance executing the step<br>
	 <step number> - The number of the instruction<br>
	 <log name> - The name of the step<br>
	 */
	public static final int LOGGING_OPTION_TYPE_VW_WOSystemOperation = 100;

	/**
	 Logs the message "WObyHandlerid <handlerid>movedto <to>".<br>
	 Where: <br>
	 <handlerid> - The ID of the handler instance executing the step<br>
	 <to> - The string representation of the destination queue<br>
	 */
	public static final int LOGGING_OPTION_TYPE_VW_WOMovedToServer = 110;

	/**
	 Logs the message "WObyHandlerid <handlerid> log name <log name> descripton
	 <description>".<br>
	 Where: <br>
	 <handlerid> - The ID of the handler instance executing the step<br>
	 <log name> - The log name<br>
	 <description> - The description<br>
	 */
	public static final int LOGGING_OPTION_TYPE_VW_WONameChanged = 120;

	/** Reassign to proxy. */
	public static final int LOGGING_OPTION_TYPE_VW_WOReassignToProxyMsg = 105;

	/** The evaluation rule *. */
	public static final int LOGGING_OPTION_TYPE_VW_WOEvaluateRuleSet = 115;

	/** The milestone message. */
	public static final int LOGGING_OPTION_TYPE_VW_WOMilestoneMsg = 125;

	/**
	 Logs the message "WObyHandlerid <handlerid> creating child WO for WO WOID
	 <WOID> WO queue element ID <qeid> originatingWObyHandlerid
	 <originatingWObyhandlerid> instruction number <instruction #> , qname
	 <queue name>".<br>
	 Where: <br>
	 <handlerid> - The ID of the handler instance executing the step<br>
	 <WOID> - The Work Object ID of the newly created child WO<br>
	 <qeid> - The queue element ID of the newly created child WO<br>
	 <originatingWObyhandlerid> - The handler ID of the originating WO<br>
	 <queue name> - The name of the queue the child WO is on<br>
	 */
	public static final int LOGGING_OPTION_TYPE_VW_WOChildCreation = 130;

	/**
	 Logs the message "WObyHandlerid <handlerid> creating parent with parentWO
	 WOID <parent WOID>, parent qe ID <parent qeid>,for child WO originating WO
	 handler <originating WObyHandlerid>,qname <queue name>".<br>
	 Where: <br>
	 <handlerid> - The ID of the handler instance executing the step<br>
	 <parent WOID> - The Work Object ID of the newly created parent WO<br>
	 <parent qeid> - The queue element ID of the newly created parent WO<br>
	 <originating WObyHandlerid> - The handler ID of the originating WO<br>
	 <queue name> - The name of the queue the parent WO is on<br>
	 */
	public static final int LOGGING_OPTION_TYPE_VW_WOParentCreation = 140;

	/** The create wob number msg. */
	public static final int LOGGING_OPTION_TYPE_VW_CreateWobNumMsg = 550;

	/**
	 Logs the message "WObyHandlerid <handlerid> terminated child WO WOID
	 <childWOID>,qname <childQueueName> for WO originatingWObyHandlerid
	 <originatingWObyHandlerid>".<br>
	 Where: <br>
	 <handlerid> - The ID of the handler instance executing the step<br>
	 <childWOID> - The Work Object ID of the terminated child WO<br>
	 <childQueueName> - The name of the queue the child WO was on<br>
	 <originatingWObyHandlerid> - The handler ID of the originating WO<br>
	 */
	public static final int LOGGING_OPTION_TYPE_VW_WOChildTermination = 150;

	/**
	 Logs the message "WObyHandlerid <handlerid> terminating parent WOID
	 <parent WOID>, qname <parent Queue Name> child WO WOID <child WOID>
	 originating WO handlerid<originating WObyHandlerid>".<br>
	 Where: <br>
	 <handlerid> - The ID of the handler instance executing the step<br>
	 <parent WOID> - The Work Object ID of the parent WO<br>
	 <parent Queue Name> - The name of the queue the child WO was on<br>
	 <child WOID> - The Work Object ID of the child WO<br>
	 <originating WObyHandlerid> - The handler ID of the originating WO<br>
	 running in the <queue name> queue<br>
	 */
	public static final int LOGGING_OPTION_TYPE_VW_WOParentTermination = 160;

	/** The remove WF request. */
	public static final int LOGGING_OPTION_TYPE_VW_WFTerminationMsg = 165;

	/**
	 Logs the message "WObyHandlerid <handlerid> exception step <step number>".<br>
	 Where: <br>
	 <handlerid> - The ID of the handler instance executing the step<br>
	 <step number> - The number of the instruction executed when the exception occurred<br>
	 */
	public static final int LOGGING_OPTION_TYPE_VW_WOException = 170;

	/** Deadline message. */
	public static final int LOGGING_OPTION_TYPE_VW_WODeadline = 172;

	/** Reminder message. */
	public static final int LOGGING_OPTION_TYPE_VW_WOReminder = 174;

	/**
	 Logs the message "WExxx step <step number> forced termination of
	 instruction".<br>

	 Where: <br>
	 <step number> - The number of the instruction terminated<br>
	 */
	public static final int LOGGING_OPTION_TYPE_VW_WOForcedToSkipInstruction = 180;

	/**
	 Logs the message "@@ handler <handler> > workflow terminated.@@".<br>
	 Where: <br>
	 <handler> - The ID of the handler instance terminated<br>
	 */
	public static final int LOGGING_OPTION_TYPE_VW_WOForcedToTerminate = 190;

	/** The WOB deleted msg. */
	public static final int LOGGING_OPTION_TYPE_VW_WOForcedToDelete = 200;

	/**
	 Logs the message "PE <name> update - LogVector size <size>".<br>
	 Where: <br>
	 <name> - The ID of the handler instance executing the step<br>
	 <size> - The size of the log vector<br>
	 */
	public static final int LOGGING_OPTION_TYPE_VW_VWLogVectorChanged = 230;

	/**
	 Logs the message ">> VWUserLogin: <name> <password>".<br>
	 Where: <br>
	 <name> - The user name<br>
	 <password> - The user password<br>
	 */
	public static final int LOGGING_OPTION_TYPE_VW_VWUserLogin = 240;

	/**
	 Logs the message ">> VWUserLogout: <name>".<br>
	 Where: <br>
	 <name> - The user name<br>
	 */
	public static final int LOGGING_OPTION_TYPE_VW_VWUserLogout = 250;

	/**
	 Logs the message ">> VWStartTransfer: <name>".<br>
	 Where: <br>
	 <name> - The user name<br>
	 */
	public static final int LOGGING_OPTION_TYPE_VW_VWStartTransfer = 260;

	/**
	 Logs the message "VWNewConfigMsg for config: <config name>".<br>
	 Where: <br>
	 <config name> - The name of the configured entitlement<br>
	 */
	public static final int LOGGING_OPTION_TYPE_VW_VWNewConfigMsg = 265;

	/**
	 Logs the message "VWNewWorkClassMsg for workclass: <workclass name>".<br>
	 Where: <br>
	 <workclass name> - The name of the workclass<br>
	 */
	public static final int LOGGING_OPTION_TYPE_VW_VWNewWorkClassMsg = 266;

	/**
	 Logs the message "<< VWEndTransfer: <name>".<br>
	 Where: <br>
	 <name> - The user name<br>
	 */
	public static final int LOGGING_OPTION_TYPE_VW_VWEndTransfer = 270;

	/** The start clean repository. */
	public static final int LOGGING_OPTION_TYPE_VW_VWStartCleanRepository = 280;

	/** The end clean repository. */
	public static final int LOGGING_OPTION_TYPE_VW_VWEndCleanRepository = 290;

	/** The start init region. */
	public static final int LOGGING_OPTION_TYPE_VW_VWStartInitRegion = 300;

	/** The end init region. */
	public static final int LOGGING_OPTION_TYPE_VW_VWEndInitRegion = 310;

	/** The start full initialize. */
	public static final int LOGGING_OPTION_TYPE_VW_VWStartFullInitialize = 320;

	/** The end full initialize. */
	public static final int LOGGING_OPTION_TYPE_VW_VWEndFullInitialize = 330;

	/** The remove database. */
	public static final int LOGGING_OPTION_TYPE_VW_VWRemoveDatabase = 340;

	/**
	 Logs the message "Process Engine BeginProcess: service_handler <handler>".<br>
	 Where: <br>
	 <handler> - The ID of the handler instance executing the step<br>
	 */
	public static final int LOGGING_OPTION_TYPE_VW_WPBeginService = 350;

	/** Queued for reassignment. */
	public static final int LOGGING_OPTION_TYPE_VW_WPWorkObjectQueued = 352;

	/**
	 Logs the message "end_process: handler <handler> reason normal release".<br>
	 Where: <br>
	 <handler> - The ID of the handler instance executing the step<br>
	 */
	public static final int LOGGING_OPTION_TYPE_VW_WPEndServiceNormal = 360;

	/** The VFS stream saved. */
	public static final int LOGGING_OPTION_TYPE_VW_WPWOBSaveWithLock = 365;

	/**
	 Logs the message "endprocess: handler <handler> reason abnormal
	 workflow terminated".<br>
	 Where: <br>
	 <handler> - The ID of the handler instance executing the step<br>
	 */
	public static final int LOGGING_OPTION_TYPE_VW_WPEndServiceAbnormal = 370;

	/**
	 Logs the message "HANDLER <name> final release, elapsed <seconds>(s)".<br>
	 Where: <br>
	 <name> - The handler ID<br>
	 <seconds> - Seconds it took to release the handler<br>
	 */
	public static final int LOGGING_OPTION_TYPE_VW_WPEndServiceRelease = 380;

	/** End delegate release. */
	public static final int LOGGING_OPTION_TYPE_VW_WPEndServiceReleaseDelegate = 382;

	/** The end release reassign. */
	public static final int LOGGING_OPTION_TYPE_VW_WPEndServiceReleaseReassign = 384;

	/** The end release return. */
	public static final int LOGGING_OPTION_TYPE_VW_WPEndServiceReleaseReturn = 386;

	/**
	 Logs the message "HANDLER <name> abort step <step number>< user abort
	 1500 service <handler number>".<br>
	 Where: <br>
	 <name> - The handler ID<br>
	 */
	public static final int LOGGING_OPTION_TYPE_VW_WPEndServiceAbort = 390;

	/**
	 Logs the message "HANDLER <handler> checkpoint".<br>
	 Where: <br>
	 <handler> - The ID of the handler instance executing the step<br>
	 */
	public static final int LOGGING_OPTION_TYPE_VW_WPCheckPoint = 400;

	/** The exiting instruction sheet. */
	public static final int LOGGING_OPTION_TYPE_VW_WPExitingInstrSheet = 405;

	/** The return instruction sheet message. */
	public static final int LOGGING_OPTION_TYPE_VW_WPReturnInstrSheetMsg = 407;

	/** User defined message 1. */
	public static final int LOGGING_OPTION_TYPE_USER1_MESSAGE1 = 410;

	/** User defined message 2. */
	public static final int LOGGING_OPTION_TYPE_USER1_MESSAGE2 = 420;

	/** User defined message 3. */
	public static final int LOGGING_OPTION_TYPE_USER1_MESSAGE3 = 430;

	/** User defined message 4. */
	public static final int LOGGING_OPTION_TYPE_USER1_MESSAGE4 = 440;

	/** User defined message 1. */
	public static final int LOGGING_OPTION_TYPE_USER2_MESSAGE1 = 450;

	/** User defined message 2. */
	public static final int LOGGING_OPTION_TYPE_USER2_MESSAGE2 = 460;

	/** User defined message 3. */
	public static final int LOGGING_OPTION_TYPE_USER2_MESSAGE3 = 470;

	/** User defined message 4. */
	public static final int LOGGING_OPTION_TYPE_USER2_MESSAGE4 = 480;

	/** The empty step system message. */
	public static final int LOGGING_OPTION_TYPE_VW_WOEmptyStepMsg = 500;

	/** The complete system step message. */
	public static final int LOGGING_OPTION_TYPE_VW_WOCompleteSysStepMsg = 510;


	/** Hashtable containing all of the localized string for the options. */
	protected static Hashtable LocalizedStrings = new Hashtable();

	/**
	 * Every constant listed in isValid below 1000 needs an entry here. getLocalizedString calls
	 * toString on the lookup result, so a valid type with no entry throws a NullPointerException
	 * there instead of returning a name. Keys are Integer objects. Hashtable compares them by
	 * value, so the lookups below only need an Integer of the same number, not the same instance.
	 */
	static
	{
		// Each entry pairs a resource key with a default text. When a new option is added, the
		// constant, this entry and the case in isValid have to be added together.
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WOSystemOperation),
				new VWString("vw.api.VWLoggingOptionTypeWOSystemOperation",
				"WOSystemOperation"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WOMovedToServer),
				new VWString("vw.api.VWLoggingOptionTypeWOMovedToServer",
				"WOMovedToServer"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WONameChanged),
				new VWString("vw.api.VWLoggingOptionTypeWONameChanged",
				"WONameChanged"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WOReassignToProxyMsg),
				new VWString("vw.api.VWLoggingOptionTypeWOReassignToProxyMsg",
				"WOReassignToProxyMsg"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WOEvaluateRuleSet),
				new VWString("vw.api.VWLoggingOptionTypeWOEvaluateRuleSet",
				"WOEvaluateRuleSet"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WOMilestoneMsg),
				new VWString("vw.api.VWLoggingOptionTypeWOMilestoneMsg",
				"WOMilestoneMsg"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WOChildCreation),
				new VWString("vw.api.VWLoggingOptionTypeWOChildCreation",
				"WOChildCreation"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WOParentCreation),
				new VWString("vw.api.VWLoggingOptionTypeWOParentCreation",
				"WOParentCreation"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_CreateWobNumMsg),
				new VWString("vw.api.VWLoggingOptionTypeCreateWobNumMsg",
				"CreateWobNumMsg"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WOChildTermination),
				new VWString("vw.api.VWLoggingOptionTypeWOChildTermination",
				"WOChildTermination"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WOParentTermination),
				new VWString("vw.api.VWLoggingOptionTypeWOParentTermination",
				"WOParentTermination"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WFTerminationMsg),
				new VWString("vw.api.VWLoggingOptionTypeWFTerminationMsg",
				"WFTerminationMsg"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WOException),
				new VWString("vw.api.VWLoggingOptionTypeWOException",
				"WOException"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WODeadline),
				new VWString("vw.api.VWLoggingOptionTypeWODeadline",
				"WODeadline"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WOReminder),
				new VWString("vw.api.VWLoggingOptionTypeWOReminder",
				"WOReminder"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WOForcedToSkipInstruction),
				new VWString("vw.api.VWLoggingOptionTypeWOForcedToSkipInstruction",
				"WOForcedToSkipInstruction"));
		// The resource key and default text here have no WO prefix, unlike the constant's name.
		// Code that looks up the key by its text must use the string as written.
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WOForcedToTerminate),
				new VWString("vw.api.VWLoggingOptionTypeForcedToTerminate",
				"ForcedToTerminate"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WOForcedToDelete),
				new VWString("vw.api.VWLoggingOptionTypeWOForcedToDelete",
				"WOForcedToDelete"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_VWLogVectorChanged),
				new VWString("vw.api.VWLoggingOptionTypeVWLogVectorChanged",
				"VWLogVectorChanged"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_VWUserLogin),
				new VWString("vw.api.VWLoggingOptionTypeVWUserLogin",
				"VWUserLogin"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_VWUserLogout),
				new VWString("vw.api.VWLoggingOptionTypeVWUserLogout",
				"VWUserLogout"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_VWStartTransfer),
				new VWString("vw.api.VWLoggingOptionTypeVWStartTransfer",
				"VWStartTransfer"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_VWNewConfigMsg),
				new VWString("vw.api.VWLoggingOptionTypeVWNewConfigMsg",
				"VWNewConfigMsg"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_VWNewWorkClassMsg),
				new VWString("vw.api.VWLoggingOptionTypeVWNewWorkClassMsg",
				"VWNewWorkClassMsg"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_VWEndTransfer),
				new VWString("vw.api.VWLoggingOptionTypeVWEndTransfer",
				"VWEndTransfer"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_VWStartCleanRepository),
				new VWString("vw.api.VWLoggingOptionTypeVWStartCleanRepository",
				"VWStartCleanRepository"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_VWEndCleanRepository),
				new VWString("vw.api.VWLoggingOptionTypeVWEndCleanRepository",
				"VWEndCleanRepository"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_VWStartInitRegion),
				new VWString("vw.api.VWLoggingOptionTypeVWStartInitRegion",
				"VWStartInitRegion"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_VWEndInitRegion),
				new VWString("vw.api.VWLoggingOptionTypeVWEndInitRegion",
				"VWEndInitRegion"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_VWStartFullInitialize),
				new VWString("vw.api.VWLoggingOptionTypeVWStartFullInitialize",
				"VWStartFullInitialize"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_VWEndFullInitialize),
				new VWString("vw.api.VWLoggingOptionTypeVWEndFullInitialize",
				"VWEndFullInitialize"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_VWRemoveDatabase),
				new VWString("vw.api.VWLoggingOptionTypeVWRemoveDatabase",
				"VWRemoveDatabase"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WPBeginService),
				new VWString("vw.api.VWLoggingOptionTypeWPBeginService",
				"WPBeginService"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WPWorkObjectQueued),
				new VWString("vw.api.VWLoggingOptionTypeWPWorkObjectQueued",
				"WPWorkObjectQueued"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WPEndServiceNormal),
				new VWString("vw.api.VWLoggingOptionTypeWPEndServiceNormal",
				"WPEndServiceNormal"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WPWOBSaveWithLock),
				new VWString("vw.api.VWLoggingOptionTypeWPWOBSaveWithLock",
				"WPWOBSaveWithLock"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WPEndServiceAbnormal),
				new VWString("vw.api.VWLoggingOptionTypeWPEndServiceAbnormal",
				"WPEndServiceAbnormal"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WPEndServiceRelease),
				new VWString("vw.api.VWLoggingOptionTypeWPEndServiceRelease",
				"WPEndServiceRelease"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WPEndServiceReleaseDelegate),
				new VWString("vw.api.VWLoggingOptionTypeWPEndServiceReleaseDelegate",
				"WPEndServiceReleaseDelegate"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WPEndServiceReleaseReassign),
				new VWString("vw.api.VWLoggingOptionTypeWPEndServiceReleaseReassign",
				"WPEndServiceReleaseReassign"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WPEndServiceReleaseReturn),
				new VWString("vw.api.VWLoggingOptionTypeWPEndServiceReleaseReturn",
				"WPEndServiceReleaseReturn"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WPEndServiceAbort),
				new VWString("vw.api.VWLoggingOptionTypeWPEndServiceAbort",
				"WPEndServiceAbort"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WPCheckPoint),
				new VWString("vw.api.VWLoggingOptionTypeWPCheckPoint",
				"WPCheckPoint"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WPExitingInstrSheet),
				new VWString("vw.api.VWLoggingOptionTypeWPExitingInstrSheet",
				"WPExitingInstrSheet"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WPReturnInstrSheetMsg),
				new VWString("vw.api.VWLoggingOptionTypeWPReturnInstrSheetMsg",
				"WPReturnInstrSheetMsg"));
		// The user message entries show short default texts such as "User11" instead of repeating
		// the constant name. Only the resource key follows the naming pattern of the other
		// entries.
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_USER1_MESSAGE1),
				new VWString("vw.api.VWLoggingOptionTypeUser1Message1",
				"User11"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_USER1_MESSAGE2),
				new VWString("vw.api.VWLoggingOptionTypeUser1Message2",
				"User12"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_USER1_MESSAGE3),
				new VWString("vw.api.VWLoggingOptionTypeUser1Message3",
				"User13"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_USER1_MESSAGE4),
				new VWString("vw.api.VWLoggingOptionTypeUser1Message4",
				"User14"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_USER2_MESSAGE1),
				new VWString("vw.api.VWLoggingOptionTypeUser2Message1",
				"User21"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_USER2_MESSAGE2),
				new VWString("vw.api.VWLoggingOptionTypeUser2Message2",
				"User22"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_USER2_MESSAGE3),
				new VWString("vw.api.VWLoggingOptionTypeUser2Message3",
				"User23"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_USER2_MESSAGE4),
				new VWString("vw.api.VWLoggingOptionTypeUser2Message4",
				"User24"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WOEmptyStepMsg),
				new VWString("vw.api.VWLoggingOptionTypeWOEmptyStepMsg",
				"WOEmptyStepMsg"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WOCompleteSysStepMsg),
				new VWString("vw.api.VWLoggingOptionTypeWOCompleteSysStepMsg",
				"WOCompleteSysStepMsg"));
		// prefix used for user-defined event types of 1000 and above
		LocalizedStrings.put(new Integer(1000), new VWString(
						"vw.api.VWLoggingOptionTypeUserDefinedEventThousandplus", "UserDefined_"));
	}

	/**
	 Return True if loggingEventType is a valid logging event.

	 @param loggingEventType
	 the value of the logging event type
	 @return True if the logging event is a valid logging event.
	 */
	protected static boolean isValid(int loggingEventType)
	{
		// This switch defines which types are valid. getLocalizedString trusts it completely, so
		// any value accepted here must either have a table entry or be 1000 or more. The order of
		// the cases has no effect, because all of them fall through to the same return.
		switch (loggingEventType) {
		case LOGGING_OPTION_TYPE_VW_WOSystemOperation:
		case LOGGING_OPTION_TYPE_VW_WOReassignToProxyMsg:
		case LOGGING_OPTION_TYPE_VW_WOMovedToServer:
		case LOGGING_OPTION_TYPE_VW_WOEvaluateRuleSet:
		case LOGGING_OPTION_TYPE_VW_WONameChanged:
		case LOGGING_OPTION_TYPE_VW_WOMilestoneMsg:
		case LOGGING_OPTION_TYPE_VW_WOChildCreation:
		case LOGGING_OPTION_TYPE_VW_WOParentCreation:
		case LOGGING_OPTION_TYPE_VW_WOChildTermination:
		case LOGGING_OPTION_TYPE_VW_WOParentTermination:
		case LOGGING_OPTION_TYPE_VW_WFTerminationMsg:
		case LOGGING_OPTION_TYPE_VW_WODeadline:
		case LOGGING_OPTION_TYPE_VW_WOReminder:
		case LOGGING_OPTION_TYPE_VW_WOForcedToSkipInstruction:
		case LOGGING_OPTION_TYPE_VW_WOForcedToDelete:
		case LOGGING_OPTION_TYPE_VW_WOForcedToTerminate:
		case LOGGING_OPTION_TYPE_VW_WOException:
		case LOGGING_OPTION_TYPE_VW_VWLogVectorChanged:
		case LOGGING_OPTION_TYPE_VW_VWUserLogin:
		case LOGGING_OPTION_TYPE_VW_VWUserLogout:
		case LOGGING_OPTION_TYPE_VW_VWStartTransfer:
		case LOGGING_OPTION_TYPE_VW_VWNewConfigMsg:
		case LOGGING_OPTION_TYPE_VW_VWNewWorkClassMsg:
		case LOGGING_OPTION_TYPE_VW_VWEndTransfer:
		case LOGGING_OPTION_TYPE_VW_VWStartCleanRepository:
		case LOGGING_OPTION_TYPE_VW_VWEndCleanRepository:
		case LOGGING_OPTION_TYPE_VW_VWStartInitRegion:
		case LOGGING_OPTION_TYPE_VW_VWEndInitRegion:
		case LOGGING_OPTION_TYPE_VW_VWStartFullInitialize:
		case LOGGING_OPTION_TYPE_VW_VWEndFullInitialize:
		case LOGGING_OPTION_TYPE_VW_VWRemoveDatabase:
		case LOGGING_OPTION_TYPE_VW_WPBeginService:
		case LOGGING_OPTION_TYPE_VW_WPWorkObjectQueued:
		case LOGGING_OPTION_TYPE_VW_WPEndServiceNormal:
		case LOGGING_OPTION_TYPE_VW_WPWOBSaveWithLock:
		case LOGGING_OPTION_TYPE_VW_WPEndServiceAbnormal:
		case LOGGING_OPTION_TYPE_VW_WPEndServiceRelease:
		case LOGGING_OPTION_TYPE_VW_WPEndServiceReleaseDelegate:
		case LOGGING_OPTION_TYPE_VW_WPEndServiceReleaseReassign:
		case LOGGING_OPTION_TYPE_VW_WPEndServiceReleaseReturn:
		case LOGGING_OPTION_TYPE_VW_WPEndServiceAbort:
		case LOGGING_OPTION_TYPE_VW_WPCheckPoint:
		case LOGGING_OPTION_TYPE_VW_WPExitingInstrSheet:
		case LOGGING_OPTION_TYPE_VW_WPReturnInstrSheetMsg:
		case LOGGING_OPTION_TYPE_USER1_MESSAGE1:
		case LOGGING_OPTION_TYPE_USER1_MESSAGE2:
		case LOGGING_OPTION_TYPE_USER1_MESSAGE3:
		case LOGGING_OPTION_TYPE_USER1_MESSAGE4:
		case LOGGING_OPTION_TYPE_USER2_MESSAGE1:
		case LOGGING_OPTION_TYPE_USER2_MESSAGE2:
		case LOGGING_OPTION_TYPE_USER2_MESSAGE3:
		case LOGGING_OPTION_TYPE_USER2_MESSAGE4:
		case LOGGING_OPTION_TYPE_VW_WOEmptyStepMsg:
		case LOGGING_OPTION_TYPE_VW_WOCompleteSysStepMsg:
		// This case is listed last, but it still falls through to return true like the others. A
		// value such as 550 is valid even though it sits outside the 100 to 510 range of the other
		// fixed types.
		case LOGGING_OPTION_TYPE_VW_CreateWobNumMsg:
			return true;

		default:
			// Any value of 1000 or more counts as a user-defined event, with no upper limit.
			// Values below 1000 that are not listed are invalid, and so are zero and negative
			// numbers. For example, 101 and 999 return false, while 1000 and 123456 return true.
			return (loggingEventType >= 1000); // check for user-defined event type
		}
	}

	/**
	 Returns true if the <code>loggingOptionType</code> is one of the User
	 Defined message types supported by Process Engine.  These User Defined
	 message types include:
	 <ul>
	 <li>VWLoggingOptionType.LOGGING_OPTION_TYPE_USER1_MESSAGE1
	 <li>VWLoggingOptionType.LOGGING_OPTION_TYPE_USER1_MESSAGE2
	 <li>VWLoggingOptionType.LOGGING_OPTION_TYPE_USER1_MESSAGE3
	 <li>VWLoggingOptionType.LOGGING_OPTION_TYPE_USER1_MESSAGE4
	 <li>VWLoggingOptionType.LOGGING_OPTION_TYPE_USER2_MESSAGE1
	 <li>VWLoggingOptionType.LOGGING_OPTION_TYPE_USER2_MESSAGE2
	 <li>VWLoggingOptionType.LOGGING_OPTION_TYPE_USER2_MESSAGE3
	 <li>VWLoggingOptionType.LOGGING_OPTION_TYPE_USER2_MESSAGE4
	 </ul>

	 @param loggingOptionType
	 The value of the option.
	 @return Returns <code>true</code> if the loggingOptionType
	 is a valid user logging option,
	 otherwise, <code>false</code> is returned.
	 */
	public static boolean isUserLoggingOption(int loggingOptionType)
	{
		// This accepts only the eight fixed user message types, 410 to 480 in steps of ten. It
		// rejects user-defined event types of 1000 and above, even though isValid accepts those.
		// 415, for example, returns false.
		boolean ok;

		switch (loggingOptionType)
		{
		case VWLoggingOptionType.LOGGING_OPTION_TYPE_USER1_MESSAGE1:
		case VWLoggingOptionType.LOGGING_OPTION_TYPE_USER1_MESSAGE2:
		case VWLoggingOptionType.LOGGING_OPTION_TYPE_USER1_MESSAGE3:
		case VWLoggingOptionType.LOGGING_OPTION_TYPE_USER1_MESSAGE4:
		case VWLoggingOptionType.LOGGING_OPTION_TYPE_USER2_MESSAGE1:
		case VWLoggingOptionType.LOGGING_OPTION_TYPE_USER2_MESSAGE2:
		case VWLoggingOptionType.LOGGING_OPTION_TYPE_USER2_MESSAGE3:
		case VWLoggingOptionType.LOGGING_OPTION_TYPE_USER2_MESSAGE4:
			ok = true;
			break;
		default:
			ok = false;
			break;
		}
		return ok;
	}

	/**
	 Get localized string for logging type option.

	 @param loggingEventType
	 Logging event type.
	 @return Localized string.
	 @throws VWException
	 VWResourceBundle exception.
	 */
	public static String getLocalizedString(int loggingEventType) throws VWException
	{
		// An invalid type gives a readable marker instead of an exception. 101 becomes
		// "UnknownEvent:101", and -5 becomes "UnknownEvent:-5".
		if (isValid(loggingEventType) == false) {
			return "UnknownEvent:" + String.valueOf(loggingEventType);
		}
		// This check must come before the direct lookup, because only the single key 1000 is
		// stored for the open-ended range. Looking up 1005 directly would find nothing. Instead it
		// yields the text for key 1000 followed by "1005", and 1000 itself yields that text
		// followed by "1000".
		if (loggingEventType >= 1000) {
			return LocalizedStrings.get(new Integer(1000)).toString()
					+ String.valueOf(loggingEventType);
		} else {
			// This lookup only runs for valid types below 1000, so it relies on the static block
			// holding an entry for every such case in isValid.
			return LocalizedStrings.get(new Integer(loggingEventType)).toString();
		}
	}

}
