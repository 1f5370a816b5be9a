/*
 * Defines the configuration console's interface strings as static fields, each made from a lookup
 * key (the prefix in KEY joined to a short name) and a default English text. Texts with
 * placeholders stay VWString objects so that callers can fill in {0} and {1}. All the others pass
 * once through the private helper s when the class is initialized, and are kept as plain Strings.
 */
package filenet.vw.toolkit.admin.resources;

import filenet.vw.base.VWString;

/**
 * The configuration console's user interface strings. It extends the toolkit's class of the same
 * simple name, so the console reaches the shared strings too; OK, Cancel, Help, Browse, Colon and
 * s_label are the toolkit's strings under the names the console's panes use.
 */
public class VWResource extends filenet.vw.toolkit.utils.resources.VWResource
{
	/**
	 * Every key in this class begins with this prefix, so Replace, for example, is looked up under
	 * vw.toolkit.admin.resources.VWResource.Replace; changing the prefix changes every key at
	 * once.
	 */
	private static final String KEY = "vw.toolkit.admin.resources.VWResource.";

	/**
	 * The superclass is initialized before this class's static initializers run, so these fields
	 * take the toolkit's values; each holds the same reference as the inherited field, not a new
	 * lookup.
	 */
	public static final String OK = s_ok;
	public static final String Cancel = s_cancel;
	public static final String Help = s_help;
	public static final String Browse = s_browse;
	/**
	 * Colon and s_label both refer to the one VWString in s_colon, so either name gives the same
	 * text.
	 */
	public static final VWString Colon = s_colon;
	public static final VWString s_label = s_colon;

	/**
	 * Kept as a VWString rather than converted, because the text has a placeholder: the caller
	 * passes the module, as in toString(name), to fill {0}.
	 */
	public static final VWString UnableToLoadConfigClass = new VWString(KEY + "UnableToLoadConfigClass",
		"Unable to load the configuration module: {0}");
	/**
	 * Two placeholders: {0} takes the list of roster fields and {1} the list of event log fields,
	 * and the \n sequences set each one off from its heading with a blank line.
	 */
	public static final VWString ProcessAnalyerConfigMsg = new VWString(KEY + "ProcessAnalyerConfigMsg",
		"Process analysis needs these fields exposed.\n\nIn the rosters:\n{0}\n\nIn the event logs:\n{1}");

	/**
	 * From here on each field is a plain String made by s, so its text is fixed when the class is
	 * initialized and takes no arguments.
	 */
	public static final String ErrorMessage = s(KEY + "ErrorMessage", "Error Message");
	public static final String Replace = s(KEY + "Replace", "Replace");
	/**
	 * The key suffix need not match the field name: this one drops the s_ prefix and is looked up
	 * as fileExists, so renaming the field keeps its translations, while editing the key string
	 * does not.
	 */
	public static final String s_fileExists = s(KEY + "fileExists", "The file already exists. Do you want to replace it?");

	// region log options
	public static final String SystemMessagesTitle = s(KEY + "SystemMessagesTitle", "System Messages");
	public static final String SystemMessageLabel = s(KEY + "SystemMessageLabel", "System message");
	public static final String WorkItemMessagesTitle = s(KEY + "WorkItemMessagesTitle", "Work Item Messages");
	public static final String EmptyStepCompletion = s(KEY + "EmptyStepCompletion", "Empty step completion");
	public static final String Rules = s(KEY + "Rules", "Rules");
	public static final String Milestones = s(KEY + "Milestones", "Milestones");
	public static final String TraceInstruction = s(KEY + "TraceInstruction", "Trace instruction");
	public static final String Creation = s(KEY + "Creation", "Creation");
	public static final String ReassignToProxyUser = s(KEY + "ReassignToProxyUser", "Reassign to proxy user");
	public static final String Termination = s(KEY + "Termination", "Termination");
	public static final String ExceptionLabel = s(KEY + "ExceptionLabel", "Exception");
	public static final String AdminMessage = s(KEY + "AdminMessage", "Administration message");
	public static final String BeginOperation = s(KEY + "BeginOperation", "Begin operation");
	public static final String EndOperation = s(KEY + "EndOperation", "End operation");
	public static final String UserDefinedMessagesTitle = s(KEY + "UserDefinedMessagesTitle", "User-Defined Messages");
	/**
	 * The two user message labels differ only by their trailing number, which is part of both the
	 * key and the text.
	 */
	public static final String UserDefinedMessages1 = s(KEY + "UserDefinedMessages1", "User message 1");
	public static final String UserDefinedMessages2 = s(KEY + "UserDefinedMessages2", "User message 2");

	// create XLIFF file
	public static final String CreateXliffFile = s(KEY + "CreateXliffFile", "Create XLIFF File");
	/**
	 * A whole sentence rather than a label: it tells the user that English is used as the source
	 * language when the server locale is not valid.
	 */
	public static final String InvalidServerLocale = s(KEY + "InvalidServerLocale",
		"The server locale is not valid; English is used as the source language.");
	/**
	 * The colon is part of the text of these three labels, so it is translated along with them.
	 */
	public static final String SourceLanguage = s(KEY + "SourceLanguage", "Source language:");
	public static final String TargetLanguage = s(KEY + "TargetLanguage", "Target language:");
	public static final String FileName = s(KEY + "FileName", "File name:");
	public static final String SaveDialogTitle = s(KEY + "SaveDialogTitle", "Save XLIFF File");

	// runtime options
	public static final String EnableLoopDetection = s(KEY + "EnableLoopDetection", "Enable loop detection");
	/**
	 * The runtime option labels each have their own key, and most begin with a verb such as
	 * Enable, Allow or Remove.
	 */
	public static final String RemoveExpiredTimerFromParent = s(KEY + "RemoveExpiredTimerFromParent", "Remove expired timers from the parent");
	public static final String DeleteParentChildrenNotMerge = s(KEY + "DeleteParentChildrenNotMerge",
		"Delete the parent when child work items do not merge");
	public static final String EnableConsistentReturn = s(KEY + "EnableConsistentReturn", "Enable consistent return");
	public static final String EnableStatistics = s(KEY + "EnableStatistics", "Enable statistics");
	public static final String EnableWFTerminationEvent = s(KEY + "EnableWFTerminationEvent", "Enable workflow termination events");
	public static final String EnableProcessAnalysis = s(KEY + "EnableProcessAnalysis", "Enable process analysis");
	public static final String EnableRules = s(KEY + "EnableRules", "Enable rules");
	public static final String AllowAsyncRules = s(KEY + "AllowAsyncRules", "Allow asynchronous rules");
	public static final String EnableNotification = s(KEY + "EnableNotification", "Enable e-mail notification");
	/**
	 * The s_ fields in this block follow the same key rule as s_fileExists: the key drops the
	 * prefix, as in defaultNotificationSettings.
	 */
	public static final String s_defaultNotificationSettings = s(KEY + "defaultNotificationSettings", "Default User Notification Preferences");
	public static final String s_step = s(KEY + "step", "Step");
	public static final String s_originator = s(KEY + "originator", "Originator");
	public static final String s_tracker = s(KEY + "tracker", "Tracker");
	public static final String s_newAssignment = s(KEY + "newAssignment", "New assignment");
	public static final String s_reminders = s(KEY + "reminders", "Reminders");
	public static final String s_expiredStepDeadline = s(KEY + "expiredStepDeadline", "Expired step deadline");
	public static final String s_milestoneReached = s(KEY + "milestoneReached", "Milestone reached");
	public static final String s_newTrackerAssignment = s(KEY + "newTrackerAssignment", "New tracker assignment");
	public static final String s_reminderWorkflowDeadline = s(KEY + "reminderWorkflowDeadline", "Workflow deadline reminder");
	public static final String s_expiredWorkflowDeadline = s(KEY + "expiredWorkflowDeadline", "Expired workflow deadline");
	public static final String s_workflowException = s(KEY + "workflowException", "Workflow exception");

	// remote servers
	public static final String NotificationSettings = s(KEY + "NotificationSettings", "Notification Settings");
	public static final String AllowLocalSmtpSettings = s(KEY + "AllowLocalSmtpSettings", "Allow local SMTP settings");
	public static final String SMTPHost = s(KEY + "SMTPHost", "SMTP host");
	public static final String SMTPPort = s(KEY + "SMTPPort", "SMTP port");
	public static final String EmailFromID = s(KEY + "EmailFromID", "E-mail from ID");
	public static final String EmailLogonID = s(KEY + "EmailLogonID", "E-mail logon ID");
	public static final String EmailLogonPassword = s(KEY + "EmailLogonPassword", "E-mail logon password");
	public static final String EncodeFromField = s(KEY + "EncodeFromField", "Encode the from field");
	public static final String RulesListener = s(KEY + "RulesListener", "Rules Listener");
	public static final String ComponentManager = s(KEY + "ComponentManager", "Component Manager");
	/**
	 * Host and Port are short, general labels, unlike SMTPHost and SMTPPort, which name the mail
	 * server in their text.
	 */
	public static final String Host = s(KEY + "Host", "Host");
	public static final String Port = s(KEY + "Port", "Port");

	// component queue configuration
	public static final String Adaptor = s(KEY + "Adaptor", "Adapter");
	public static final String AdaptorProperties = s(KEY + "AdaptorProperties", "Adapter Properties");
	public static final String Configure = s(KEY + "Configure", "Configure...");
	public static final String ConfigureAComponentAdaptor = s(KEY + "ConfigureAComponentAdaptor",
		"Choose the adapter of the component queue and set its properties.");
	public static final String CannotRetrieveAdaptorConfiguration = s(KEY + "CannotRetrieveAdaptorConfiguration",
		"The adapter's configuration module cannot be found.");
	public static final String ConcurrentThreads = s(KEY + "ConcurrentThreads", "Concurrent threads");
	public static final String BatchSize = s(KEY + "BatchSize", "Batch size");
	/**
	 * The unit is written into the label text itself, here and in ProcessingTimeout, so a
	 * translation has to keep it.
	 */
	public static final String PollingRate = s(KEY + "PollingRate", "Polling rate (ms)");
	public static final String ExceptionSubmap = s(KEY + "ExceptionSubmap", "Exception submap");
	public static final String StartupMode = s(KEY + "StartupMode", "Startup mode");
	public static final String Automatic = s(KEY + "Automatic", "Automatic");
	public static final String Manual = s(KEY + "Manual", "Manual");
	public static final String ProcessingTimeout = s(KEY + "ProcessingTimeout", "Processing timeout (ms)");
	/**
	 * recoveryTimeout starts with a lower-case letter, and so does its key, so lookups must use
	 * recoveryTimeout exactly.
	 */
	public static final String recoveryTimeout = s(KEY + "recoveryTimeout", "Recovery timeout");
	public static final String Hours = s(KEY + "Hours", "Hours");
	public static final String Minutes = s(KEY + "Minutes", "Minutes");
	public static final String Seconds = s(KEY + "Seconds", "Seconds");
	public static final String NumDispatcherTasks = s(KEY + "NumDispatcherTasks", "Dispatcher tasks");
	public static final String EnableQueueProcessingInServer = s(KEY + "EnableQueueProcessingInServer", "Enable queue processing in the server");
	public static final String OtherCodeModules = s(KEY + "OtherCodeModules", "Other code modules");
	public static final String JAASCredentials = s(KEY + "JAASCredentials", "JAAS Credentials");
	public static final String UserName = s(KEY + "UserName", "User name");
	public static final String Password = s(KEY + "Password", "Password:");
	public static final String ConfigurationContext = s(KEY + "ConfigurationContext", "Configuration context");
	public static final String RegisteredLibraries = s(KEY + "RegisteredLibraries", "Registered Libraries");
	public static final String RegisteredConfigurationModules = s(KEY + "RegisteredConfigurationModules", "Registered Configuration Modules");
	public static final String NoteSetComponentInfo = s(KEY + "NoteSetComponentInfo",
		"Note: the component manager must be restarted for these settings to take effect.");

	// the console's start
	public static final String ConsoleTitle = s(KEY + "ConsoleTitle", "Process Configuration Console");
	public static final String LogOptions = s(KEY + "LogOptions", "Log Options");
	public static final String RuntimeOptions = s(KEY + "RuntimeOptions", "Runtime Options");
	public static final String Servers = s(KEY + "Servers", "Servers");
	public static final String ComponentQueue = s(KEY + "ComponentQueue", "Component Queue");
	/**
	 * A sentence for the empty case, a region without component queues, rather than a label.
	 */
	public static final String NoComponentQueues = s(KEY + "NoComponentQueues", "The region has no component queues.");

	/**
	 * Builds a VWString from the key and its default text and returns its toString() at once; the
	 * VWString is not kept, so fields made this way hold only the resulting String.
	 */
	private static String s(String key, String text)
	{
		return new VWString(key, text).toString();
	}
}
