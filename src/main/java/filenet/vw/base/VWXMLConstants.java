/*
 * Holds only string constants, with no methods or state, that XML-producing code reads to spell
 * element names, attribute names, attribute values, document headers and namespace URIs. The
 * groups use different case styles: NAME_ values are lowercase with underscores, ATTR_ and ELEM_
 * values are mostly PascalCase, and the XLIFF group is lowercase with hyphens, so each value must
 * be copied exactly, since XML names are case-sensitive. Every field is public static final and
 * set from a literal or a concatenation of literals, so each is a compile-time constant that javac
 * copies into any class that reads it. Changing a value therefore means recompiling every class
 * that uses it, or those classes keep the old text.
 */
package filenet.vw.base;

/*******************************************************************************
 * VWXMLConstants defines XML constants used when generating XML documents.
 * This class includes constants for XML element names, attribute names,
 * attribute values, document headers, namespace URLs, and so on.
 * 
 ******************************************************************************/
public class VWXMLConstants {
    /* Descriptor names. */
    public final static String FNPE_JAVA_COMPONENT_DESCRIPTOR = "fnpe_java_component_descriptor";
    /**
     * Each descriptor value is its constant name lower-cased, and all five begin with "fnpe_" and
     * end with "_descriptor", differing only in the middle word.
     */
    public final static String FNPE_JMS_COMPONENT_DESCRIPTOR = "fnpe_jms_component_descriptor";
    public final static String FNPE_WS_COMPONENT_DESCRIPTOR = "fnpe_ws_component_descriptor";
    public final static String FNPE_OPERATION_DESCRIPTOR = "fnpe_operation_descriptor";
    /**
     * "webservices" and the "ws" of FNPE_WS_COMPONENT_DESCRIPTOR are different text, so these two
     * descriptor names never match each other.
     */
    public final static String FNPE_WEBSERVICES_COMPONENT_DESCRIPTOR = "fnpe_webservices_component_descriptor";
    
    /* Attribute names. */
    public final static String NAME_ADAPTOR_CLASS = "adaptor_class";
    /**
     * From here to NAME_ENABLED each value is the constant name with NAME_ dropped and
     * lower-cased, except NAME_JNDI_URL; for example NAME_ADAPTOR_NAME gives "adaptor_name" and
     * NAME_MAX_POLLING_RATE gives "max_polling_rate".
     */
    public final static String NAME_ADAPTOR_NAME = "adaptor_name";
    public final static String NAME_CM_VERSION = "cm_version";
    public final static String NAME_CONCURRENT_THREADS = "concurrent_threads";
    public final static String NAME_DESCRIPTION = "description";
    public final static String NAME_NUM_DISPATCHER_TASKS = "num_dispatcher_tasks";
    public final static String NAME_ENDPOINT_URL = "endpoint_url";
    public final static String NAME_EXCEPTION_SUBMAP = "exception_submap";
    /**
     * "isarray" differs from ATTR_IS_ARRAY's "IsArray" only by case, yet XML treats the two as
     * different attribute names, so one cannot stand in for the other.
     */
    public final static String NAME_ISARRAY = "isarray";
    public final static String NAME_JAAS_CONFIGCONTEXT = "jaas_configcontext";
    public final static String NAME_JAAS_PASSWORD = "jaas_password";
    public final static String NAME_JAAS_USERNAME = "jaas_username";
    public final static String NAME_JAR_FILE_URL = "jar_file_url";
    public final static String NAME_MODE = "mode";
    /**
     * Differs from the "Name" of ATTR_NAME and ELEM_NAME only in the case of its first letter,
     * which is enough to make it a distinct XML name.
     */
    public final static String NAME_NAME = "name";
    public final static String NAME_NAMESPACE_URI = "namespace_uri";
    public final static String NAME_PARAMETER = "parameter";
    public final static String NAME_POLLING_RATE = "polling_rate";
    public final static String NAME_MAX_POLLING_RATE = "max_polling_rate";
    public final static String NAME_OTHER_CODE_MODULES = "other_code_modules";
    /**
     * Same text as SERVER_ID_CONFIG_TYPE_QUEUE; equal string literals are interned as one String
     * object, so even a reference comparison between the two constants is true.
     */
    public final static String NAME_QUEUE = "queue";
    public final static String NAME_QUEUE_CONNECTION_FACTORY = "queue_connection_factory";
    public final static String NAME_SIGNATURE = "signature";
    public final static String NAME_SOAP_ACTION = "soap_action";
    public final static String NAME_STARTUP_MODE = "startup_mode";
    public final static String NAME_TARGET_CLASS = "target_class";
    public final static String NAME_TARGET_JAR = "target_jar";
    public final static String NAME_TRACE_LEVEL = "trace_level";
    public final static String NAME_TYPE = "type";
    /**
     * XML reserves "xmlns" for declaring a default namespace, so a parser reads an attribute
     * written under this name as a namespace declaration rather than as ordinary attribute data.
     */
    public final static String NAME_XMLNS = "xmlns";
    public final static String NAME_XSLT = "xslt";
    /**
     * Paired by prefix with NAME_RECOVERY_TIMEOUT_UNIT, which is a separate attribute name;
     * NAME_PROCESSING_TIMEOUT below has no matching unit constant.
     */
    public final static String NAME_RECOVERY_TIMEOUT = "recovery_timeout";
    public final static String NAME_RECOVERY_TIMEOUT_UNIT = "recovery_timeout_unit";
    public final static String NAME_PROCESSING_TIMEOUT = "processing_timeout";
    /**
     * The only NAME_ value not built from its constant name: it equals the standard JNDI property
     * key held in javax.naming.Context.PROVIDER_URL and uses dots rather than underscores.
     */
    public final static String NAME_JNDI_URL = "java.naming.provider.url";
    public final static String NAME_REVISION = "revision";
    public final static String NAME_ENABLED = "enabled";
    
    /* Attribute values. */
    public final static String VALUE_AUTOMATIC = "automatic";
    /**
     * VALUE_FALSE and VALUE_TRUE are the exact text that Boolean.toString produces, and
     * Boolean.parseBoolean reads them back, so a Java boolean converts to and from these values
     * without a mapping table.
     */
    public final static String VALUE_FALSE = "false";
    public final static String VALUE_MANUAL = "manual";
    /**
     * Lowercase with an underscore, following the NAME_ style rather than the PascalCase of the
     * ATTR_ values below.
     */
    public final static String VALUE_RETURN_VALUE = "return_value";
    public final static String VALUE_TRUE = "true";
    
    /* Generated XML attribute names. */
    public final static String ATTR_ADMIN_GROUP_NAME = "AdminGroupName";
    /**
     * ATTR_ values are PascalCase and often, but not always, the constant name rewritten:
     * ATTR_CHARACTER_SET gives "ISOCharacterSet", ATTR_DEAD_LINE gives "Deadline" and ATTR_VAL
     * gives "Val", so take the value from here rather than deriving it from the constant name.
     */
    public final static String ATTR_ALLOW_LOCAL_SMTP_SETTINGS = "AllowLocalSmtpSettings";
    public final static String ATTR_API_VERSION = "ApiVersion";
    public final static String ATTR_APP_LOCATION = "AppLocation";
    public final static String ATTR_APP_NAME = "AppName";
    public final static String ATTR_APP_TYPE = "AppType";
    public final static String ATTR_APPLICATION = "Application";
    public final static String ATTR_APPLICATION_NAME = "ApplicationName";
    public final static String ATTR_AUTHORED_NAME = "AuthoredName";
    public final static String ATTR_AUTHORED_STEP_NAME = "AuthoredStepName";
    public final static String ATTR_CAN_REASSIGN = "CanReassign";
    public final static String ATTR_CAN_RETURN_TO_SOURCE = "CanReturnToSource";
    public final static String ATTR_CAN_VIEW_HISTORY = "CanViewHistory";
    public final static String ATTR_CAN_VIEW_STATUS = "CanViewStatus";
    public final static String ATTR_CASE_EVENT_UPDATE_ENABLED = "CaseEventUpdateEnabled";
    public final static String ATTR_VALUE_PROVIDER = "ValueProvider";
    /**
     * The value adds an "ISO" prefix that the constant name lacks, so output searched for
     * "CharacterSet" matches it only as a substring.
     */
    public final static String ATTR_CHARACTER_SET = "ISOCharacterSet";
    public final static String ATTR_COLUMN = "Column";
    public final static String ATTR_COMMENT = "Comment";
    /**
     * Begins with "F_", a prefix shared only with ATTR_OPERATION_DESCRIPTOR among the ATTR_
     * values; a lookup for "ComponentDescriptor" without the prefix does not match.
     */
    public final static String ATTR_COMPONENT_DESCRIPTOR = "F_ComponentDescriptor";
    public final static String ATTR_CONFIG_GROUP_NAME = "ConfigGroupName";
    public final static String ATTR_CURRENT_MAP_NAME = "CurrentMapName";
    public final static String ATTR_CURRENT_QUEUE_NAME = "CurrentQueueName";
    public final static String ATTR_CUT_OFF_TIME = "CutOffTime";
    public final static String ATTR_DATETIME_PATTERN = "DateTimePattern";
    public final static String ATTR_DAY = "Day";
    public final static String ATTR_DAY_ADJUSTMENT = "DayAdjustment";
    public final static String ATTR_DAY_CALCULATION = "DayCalculation";
    public final static String ATTR_DAY_INDEX = "DayIndex";
    public final static String ATTR_DBHOST = "DBHost";
    public final static String ATTR_DBNAME = "DBName";
    /**
     * "Deadline" is a single word with one capital, although the constant name splits it in two.
     */
    public final static String ATTR_DEAD_LINE = "Deadline";
    public final static String ATTR_DEFAULT_WEB_APP_ID = "DefaultWebAppId";
    public final static String ATTR_DESCRIPTION = "Description";
    public final static String ATTR_DISPLAY_NAME = "DisplayName";
    public final static String ATTR_DISTINGUISHED_NAME = "DistinguishedName";
    public final static String ATTR_DOMAIN_NAME = "DomainName";
    public final static String ATTR_EMAIL_ADDRESS = "EmailAddress";
    public final static String ATTR_EMAIL_FROM_ID = "EmailFromId";
    public final static String ATTR_EMAIL_LOGON_ID = "EmailLogonId";
    public final static String ATTR_ENCODE_FROM_FIELD = "EncodeFromField";
    public final static String ATTR_END_TIME = "EndTime";
    public final static String ATTR_EXCEPTION_DESCRIPTION = "ExceptionDescription";
    public final static String ATTR_EXCEPTION_MAP_NAME = "ExceptionMapName";
    /**
     * All capitals, like ATTR_URL and the "DB" in ATTR_DBHOST; the case must be kept exactly,
     * because "Guid" would be a different attribute.
     */
    public final static String ATTR_GUID = "GUID";
    public final static String ATTR_FILE_CONTENTS = "FileContents";
    public final static String ATTR_FILE_NAME = "FileName";
    /**
     * Same text as DAY_ADJUSTMENT_FIXED_TIME: here "FixedTime" is an attribute name, and in that
     * group the same string is a value.
     */
    public final static String ATTR_FIXED_TIME = "FixedTime";
    public final static String ATTR_HEIGHT = "Height";
    public final static String ATTR_HOME_PAGE_URL = "HomePageURL";
    public final static String ATTR_ID = "Id";
    public final static String ATTR_INDEX_NAME = "IndexName";
    /**
     * Differs from NAME_ISARRAY's "isarray" only in case, so each group's constant must be used
     * with its own document style.
     */
    public final static String ATTR_IS_ARRAY = "IsArray";
    public final static String ATTR_IS_CONNECTOR_QUEUE = "IsConnectorQueue";
    public final static String ATTR_IS_DEFAULT = "IsDefault";
    public final static String ATTR_IS_DEFAULT_TYPE = "IsDefaultType";
    public final static String ATTR_IS_GROUP = "IsGroup";
    public final static String ATTR_IS_MANDATORY_SYSTEM_FIELD = "IsMandatorySystemField";
    public final static String ATTR_IS_MANDATORY_SYSTEM_INDEX = "IsMandatorySystemIndex";
    public final static String ATTR_IS_SYSTEM_FIELD = "IsSystemField";
    public final static String ATTR_IS_SYSTEM_INDEX = "IsSystemIndex";
    public final static String ATTR_IS_SYSTEM_PARAMETER = "IsSystemParameter";
    public final static String ATTR_IS_TRACKER = "IsTracker";
    public final static String ATTR_ISOLATED_REGION_NUMBER = "IsolatedRegionNumber";
    public final static String ATTR_ISOLATED_REGION_WEB_APP_ID = "IsolatedRegionWebAppId";
    public final static String ATTR_KEY_TYPE = "KeyType";
    public final static String ATTR_LAUNCHED_BY = "LaunchedBy";
    public final static String ATTR_LAUNCHED_ON = "LaunchedOn";
    public final static String ATTR_LENGTH = "Length";
    public final static String ATTR_LIBRARY = "Library";
    public final static String ATTR_LIBRARY_TYPE = "LibraryType";
    public final static String ATTR_LOCALE_NAME = "LocaleName";
    public final static String ATTR_LOCATION = "Location";
    public final static String ATTR_LOGGING_STATE = "LoggingState";
    public final static String ATTR_LOGICAL_INDEX_NAME = "LogicalIndexName";
    public final static String ATTR_LOGICAL_TABLE_NAME = "LogicalTableName";
    public final static String ATTR_MAX_CHARS = "MaxChars";
    public final static String ATTR_MAX_DBOPERATIONS = "MaxDBOperations";
    public final static String ATTR_MAX_INSTRUCTIONS = "MaxInstructions";
    public final static String ATTR_MODE = "Mode";
    public final static String ATTR_MONTH = "Month";
    /**
     * ATTR_NAME and ELEM_NAME hold the same "Name" text, as ATTR_LOCATION and ELEM_LOCATION both
     * hold "Location"; only the prefix tells whether the text is used as an attribute or as an
     * element name.
     */
    public final static String ATTR_NAME = "Name";
    public final static String ATTR_NOTIFICATION_FLAGS = "NotificationFlags";
    public final static String ATTR_NUMBER_FORMAT_PATTERN = "NumberFormatPattern";
    public final static String ATTR_OBJECTID = "ObjectId";
    public final static String ATTR_OBJECT_ROOT = "ObjectRoot";
    public final static String ATTR_OPERATION_DESCRIPTOR = "F_OperationDescriptor";
    public final static String ATTR_OPERATION_NAME = "OperationName";
    public final static String ATTR_OPERATOR = "Operator";
    public final static String ATTR_OVERDUE = "Overdue";
    public final static String ATTR_PARTICIPANT_NAME = "ParticipantName";
    public final static String ATTR_PASSWORD = "Password";
    public final static String ATTR_PORT = "Port";
    public final static String ATTR_PREFERRED_LOCALE = "PreferredLocale";
    public final static String ATTR_PROCESSOR_TYPE = "ProcessorType";
    public final static String ATTR_PROMPT = "Prompt";
    public final static String ATTR_PROXY_USER_DOMAIN = "ProxyUserDomain";
    public final static String ATTR_PROXY_USER_NAME = "ProxyUserName";
    public final static String ATTR_QUEUE_NAME = "QueueName";
    public final static String ATTR_QUEUE_FILTER_STRING = "QueueFilterString";
    public final static String ATTR_RECEIVED_ON = "ReceivedOn";
    public final static String ATTR_REMINDER = "Reminder";
    public final static String ATTR_REVISION = "Revision";
    public final static String ATTR_ROSTER_NAME = "RosterName";
    public final static String ATTR_RULES_LISTENER_HOST_NAME = "RulesListenerHostName";
    public final static String ATTR_RULES_LISTENER_PORT = "RulesListenerPort";
    public final static String ATTR_SEARCH_FIELD = "SearchField";
    public final static String ATTR_SELECTED = "Selected";
    public final static String ATTR_SERVER_ID = "ServerId";
    /**
     * "SessionTimeOut" capitalizes the O, unlike the "timeout" in the NAME_ group; because XML
     * names are compared case-sensitively, "SessionTimeout" would be read as a different
     * attribute.
     */
    public final static String ATTR_SESSION_TIMEOUT = "SessionTimeOut";
    public final static String ATTR_SMTP_HOST_NAME = "SmtpHostName";
    public final static String ATTR_SMTP_PORT = "SmtpPort";
    public final static String ATTR_SMTP_USE_SSL = "SmtpUseSSL";
    public final static String ATTR_SORT_ORDER = "SortOrder";
    public final static String ATTR_SORTABLE = "Sortable";
    public final static String ATTR_SOURCE_NAME = "SourceName";
    public final static String ATTR_SOURCE_TYPE = "SourceType";
    public final static String ATTR_START_TIME = "StartTime";
    public final static String ATTR_STATISTICS_COLLECTION = "StatisticsCollection";
    public final static String ATTR_STATISTICS_CONSOLIDATION_INTERVAL = "StatisticsConsolidationInterval";
    public final static String ATTR_STEP_NAME = "StepName";
    public final static String ATTR_SUBJECT = "Subject";
    public final static String ATTR_SYSTEM_WIDE_FLAGS = "SystemWideFlags";
    public final static String ATTR_TAG = "Tag";
    /**
     * "TimeStamp" has a capital S inside the word, and that case must be kept exactly when
     * matching.
     */
    public final static String ATTR_TIMESTAMP = "TimeStamp";
    public final static String ATTR_TIME_ZONE_NAME = "TimeZoneName";
    public final static String ATTR_TRACKING_ATTACHMENT = "TrackingAttachment";
    public final static String ATTR_TYPE = "Type";
    public final static String ATTR_URL = "URL";
    public final static String ATTR_USE_CUT_OFF = "UseCutOff";
    public final static String ATTR_USE_WORK_SCHEDULE = "UseWorkSchedule";
    public final static String ATTR_USER_DOMAIN = "UserDomain";
    public final static String ATTR_USER_NAME = "UserName";
    /**
     * "Val" is shorter than ELEM_VALUE's "Value", and the two are not interchangeable: one is an
     * attribute name, the other an element name.
     */
    public final static String ATTR_VAL = "Val";
    public final static String ATTR_VALUE_EXPR = "ValueExpr";
    public final static String ATTR_VERSION = "Version";
    public final static String ATTR_WIDTH = "Width";
    public final static String ATTR_WOB_NAME = "WOBName";
    public final static String ATTR_WOB_NUMBER = "WOBNumber";
    public final static String ATTR_WORK_CLASS_NAME = "WorkClassName";
    public final static String ATTR_WORKFLOW_NAME = "WorkflowName";
    public final static String ATTR_WORKFLOW_NUMBER = "WorkflowNumber";
    /**
     * The ATTR_ group is mostly in alphabetical order by constant name, with exceptions such as
     * ATTR_VALUE_PROVIDER and ATTR_GUID, so find a constant by searching for it rather than by its
     * position.
     */
    public final static String ATTR_YEAR = "Year";

    /* Exception submap name, if not specified. */
    public final static String DEFAULT_EXCEPTION_SUBMAP = "Malfunction";
    
    /* Generated XML element names. */
    public final static String ELEM_ARRY_APPLICATION_SPACE_DEF = "ArrayOfApplicationSpaceDefinition";
    /**
     * The ELEM_ARRAY_ values follow no single pattern: some put "ArrayOf" before the member
     * element's name, as ELEM_ARRAY_INDEX_DEF "ArrayOfIndexDefinition" does for ELEM_INDEX_DEF
     * "IndexDefinition", while this one and others such as ELEM_ARRAY_FIELD "Fields" use a plural,
     * so no array element name can be computed from its member's name.
     */
    public final static String ELEM_ARRAY_ATTRIBUTE_INFO = "ModelAttributes";
    public final static String ELEM_ARRAY_DBEXECUTE_CONNECTION = "ArrayOfDBExecuteConnection";
    public final static String ELEM_ARRAY_EXPOSED_FIELD_DEF = "ArrayOfExposedFieldDefinition";
    public final static String ELEM_ARRAY_INDEX_DEF = "ArrayOfIndexDefinition";
    public final static String ELEM_ARRAY_FIELD = "Fields";
    public final static String ELEM_ARRAY_LANGUAGE_PACK = "LanguagePacks";
    public final static String ELEM_ARRAY_LOCATION = "ArrayOfLocation";
    public final static String ELEM_ARRAY_LOG_DEF = "ArrayOfLogDefinition";
    public final static String ELEM_ARRAY_OPERATION_DEF = "ArrayOfOperationDefinition";
    public final static String ELEM_ARRAY_PARAMETER_DEF = "ArrayOfParameterDefinition";
    public final static String ELEM_ARRAY_QUEUE_DEF = "ArrayOfQueueDefinition";
    public final static String ELEM_ARRAY_RDB_OBJECT_DEF = "ArrayOfRDBObjectDefinition";
    public final static String ELEM_ARRAY_REGION_FIELD_DEF = "RegionFieldDefinitions";
    public final static String ELEM_ARRAY_ROLE_DEF = "ArrayOfRoleDefinition";
    public final static String ELEM_ARRAY_ROSTER_DEF = "ArrayOfRosterDefinition";
    public final static String ELEM_ARRAY_SERVER_ID_CONFIG = "ArrayOfServerIdConfig";
    public final static String ELEM_ARRAY_SERVER_INSTANCE_SETTINGS = "ServerInstanceSettings";
    public final static String ELEM_ARRAY_SLA_DEF = "SLADefinitions";
    public final static String ELEM_ARRAY_SLA_ENTRY_DEF = "SLAEntryDefinitions";
    public final static String ELEM_ARRAY_SPECIAL_DAY_DEF = "SpecialDays";
    public final static String ELEM_ARRAY_STEP_PROCESSOR_INFO_DEF = "ArrayOfStepProcessorInfoDefinition";
    public final static String ELEM_ARRAY_TIME_INTERVAL_DEF = "TimeIntervalDefinitions";
    public final static String ELEM_ARRAY_USER_INFO = "ArrayOfUserInfo";
    /**
     * ELEM_ARRAY_VALUE and ELEM_VALUES both hold "Values"; as equal literals they are one interned
     * String, so the two constants are the same both by value and by reference.
     */
    public final static String ELEM_ARRAY_VALUE = "Values";
    /**
     * The constant names say WORKBASKET or WORK_BASKET, but every such value says "InBasket", so
     * searching generated XML for "WorkBasket" finds none of these elements.
     */
    public final static String ELEM_ARRAY_WORKBASKET_DEF = "ArrayOfInBasketDefinition";
    public final static String ELEM_ARRAY_WORKBASKETS = "ArrayOfInBaskets";
    public final static String ELEM_ARRAY_WORK_BASKET_COLUMN_DEF = "ArrayOfInBasketColumnDefinition";
    public final static String ELEM_ARRAY_WORK_BASKET_FILTER_DEF = "ArrayOfInBasketFilterDefinition";
    public final static String ELEM_ARRAY_WORK_DAY_DEF = "WorkDayDefinitions";
    public final static String ELEM_ARRAY_WORK_SCHEDULE_DEF = "WorkScheduleDefinitions";
    public final static String ELEM_ARRAY_XLIFF_DEF = "XLIFFDefinitions";
    public final static String ELEM_APPLICATION_TEMPLATE = "AppNotificationTemplate";
    public final static String ELEM_APPLICATION_TEMPLATES = "AppNotificationTemplates";
    public final static String ELEM_APPLICATION_SPACE_DEF = "ApplicationSpaceDefinition";
    public final static String ELEM_ATTACHMENT = "Attachment";
    public final static String ELEM_ATTACHMENTS = "Attachments";
    public final static String ELEM_ATTRIBUTE_INFO = "ModelAttribute";
    public final static String ELEM_BOUND_USER = "BoundUser";
    /**
     * ELEM_CONFIGURATION and ELEM_RUN_TIME begin with a lowercase "e", unlike every other ELEM_
     * value except the lowercase XLIFF group at the end.
     */
    public final static String ELEM_CONFIGURATION = "eProcessConfiguration";
    public final static String ELEM_CREATE_SECURITY = "CreateSecurity";
    /**
     * "VWDBExecuteConnection" carries a "VW" prefix that ELEM_ARRAY_DBEXECUTE_CONNECTION's
     * "ArrayOfDBExecuteConnection" lacks, so the member name is not the array name with "ArrayOf"
     * removed.
     */
    public final static String ELEM_DBEXECUTE_CONNECTION = "VWDBExecuteConnection";
    public final static String ELEM_DESIGNER = "Designer";
    public final static String ELEM_EXPOSED_FILED_DEF = "ExposedFieldDefinition";
    public final static String ELEM_FIELD_NAMES = "FieldNames";
    public final static String ELEM_FIELD = "Field";
    /**
     * "Indexes" is a different element from ELEM_ARRAY_INDEX_DEF's "ArrayOfIndexDefinition",
     * although both are plural-style names about indexes.
     */
    public final static String ELEM_INDEXS = "Indexes";
    public final static String ELEM_INDEX_DEF = "IndexDefinition";
    public final static String ELEM_LANGUAGE_PACK = "LanguagePack";
    public final static String ELEM_LOCATION = "Location";
    public final static String ELEM_LOCATIONS = "Locations";
    public final static String ELEM_LOG_DEF = "LogDefinition";
    public final static String ELEM_MAP = "Map";
    public final static String ELEM_MAPPINGS = "Mappings";
    public final static String ELEM_NAME = "Name";
    public final static String ELEM_NOTIFICATION_SETTINGS = "NotificationSettings";
    public final static String ELEM_OPERATION_DEF = "OperationDefinition";
    public final static String ELEM_ORIGINATOR = "Originator";
    /**
     * The value is plain "Parameter" despite the _DEF suffix, while ELEM_ARRAY_PARAMETER_DEF holds
     * "ArrayOfParameterDefinition", a word that does not appear here.
     */
    public final static String ELEM_PARAMETER_DEF = "Parameter";
    public final static String ELEM_PARAMETERS = "Parameters";
    public final static String ELEM_PARTICIPANT = "Participant";
    public final static String ELEM_QUEUE_DEF = "QueueDefinition";
    public final static String ELEM_RDB_OBJECT_DEF = "RDBObjectDefinition";
    public final static String ELEM_REGION_FIELD_DEF = "RegionFieldDefinition";
    public final static String ELEM_RESPONSE = "Response";
    public final static String ELEM_RESPONSES = "Responses";
    public final static String ELEM_ROLE_DEF = "RoleDefinition";
    public final static String ELEM_ROLE_PARTICIPANTS = "RoleParticipants";
    public final static String ELEM_ROSTER_DEF = "RosterDefinition";
    public final static String ELEM_READ_SECURITY = "ReadSecurity";
    public final static String ELEM_REGION_METADATA = "RegionMetadata";
    public final static String ELEM_RUN_TIME = "eProcessRtXML";
    public final static String ELEM_SERVER_ID_CONFIG = "ServerIdConfig";
    public final static String ELEM_SERVER_INSTANCE_SETTING = "ServerInstanceSetting";
    public final static String ELEM_SLA_ENTRY_DEF = "SLAEntryDefinition";
    public final static String ELEM_SLA_DEF = "SLADefinition";
    public final static String ELEM_SPECIAL_DAY_DEF = "SpecialDayDefinition";
    public final static String ELEM_STEP_ELEMENT = "StepElement";
    public final static String ELEM_STEP_PROCESSOR_INFO = "StepProcessorInfo";
    public final static String ELEM_STEP_PROCESSOR_INFO_DEF = "StepProcessorInfoDefinition";
    public final static String ELEM_SYSTEM_ADMINISTRATION = "SystemAdministration";
    public final static String ELEM_SYSTEM_CONFIGURATION = "SystemConfiguration";
    public final static String ELEM_TEXT = "Text";
    public final static String ELEM_TIME_INTERVAL_DEF = "TimeIntervalDefinition";
    public final static String ELEM_USER_INFO = "UserInfo";
    public final static String ELEM_VALUE = "Value";
    /**
     * Same "Values" text as ELEM_ARRAY_VALUE, so either constant produces the same element name.
     */
    public final static String ELEM_VALUES = "Values";
    public final static String ELEM_VISIO = "Visio";
    public final static String ELEM_WRITE_SECURITY = "WriteSecurity";
    public final static String ELEM_WORK_BASKET_DEF = "InBasketDefinition";
    public final static String ELEM_WORK_BASKET = "InBasket";
    public final static String ELEM_WORK_BASKETS = "InBaskets";
    public final static String ELEM_WORK_BASKET_COLUMN_DEF = "InBasketColumnDefinition";
    public final static String ELEM_WORK_BASKET_FILTER_DEF = "InBasketFilterDefinition";
    public final static String ELEM_WORK_DAY_DEF = "WorkDayDefinition";
    public final static String ELEM_WORK_SCHEDULE_DEF = "WorkScheduleDefinition";
    /**
     * Differs from ATTR_NOTIFICATION_FLAGS's "NotificationFlags" by the "DefaultUser" prefix and
     * is used as an element name, not as an attribute.
     */
    public final static String ELEM_DEFAULT_USER_NOTIFICATION_FLAGS = "DefaultUserNotificationFlags";    
    
    /* Document header. */
    public final static String DOCUMENT_HEADER_RUNTIME = "<?xml version='1.0'?>\n";
    /**
     * Uses double quotes and declares UTF-8, whereas DOCUMENT_HEADER_RUNTIME uses single quotes,
     * declares no encoding and ends in a newline; since this header declares UTF-8, the document
     * bytes must actually be written as UTF-8 or parsers misread non-ASCII text, and because it
     * has no trailing newline, appended text starts on the same line.
     */
    public final static String DOCUMENT_HEADER_CONFIGURATION = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
    /**
     * Same text as DOCUMENT_HEADER_CONFIGURATION and, as an equal literal, the same interned
     * object; editing one of the two literals leaves the other unchanged.
     */
    public final static String DOCUMENT_HEADER_REGION_METADATA = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
    
    /* Namespace URLs. */
    public final static String NS_CONFIGURATION = "http://filenet.com/vw/api/configuration/";
    /**
     * NS_CONFIGURATION_URL is the base followed directly by this version; the base's trailing
     * slash is the only separator, so the result ends in "/1.0".
     */
    public final static String NS_CONFIGURATION_CUR_VER = "1.0";
    /**
     * A concatenation of two constants is itself a compile-time constant, so javac computes it
     * once and copies it into classes that use it; a change to NS_CONFIGURATION_CUR_VER reaches
     * those classes only after they are recompiled.
     */
    public final static String NS_CONFIGURATION_URL = NS_CONFIGURATION + NS_CONFIGURATION_CUR_VER;
    public final static String NS_REGION_METADATA = "http://filenet.com/vw/api/region_metadata/";
    public final static String NS_REGION_METADATA_CUR_VER = "1.0";
    /**
     * Composed the same way as NS_CONFIGURATION_URL: the base's trailing slash followed by
     * NS_REGION_METADATA_CUR_VER gives a namespace ending in "/1.0".
     */
    public final static String NS_REGION_METADATA_URL = NS_REGION_METADATA + NS_REGION_METADATA_CUR_VER;
    /**
     * Unlike the two namespaces above, the version is written inside the literal with no separate
     * version constant, so changing it means editing this string.
     */
    public final static String NS_RUN_TIME = "http://filenet.com/namespaces/apps/eprocess/runtime/1.0";
    
    /* Server id config types. */
    public final static String SERVER_ID_CONFIG_TYPE_QUEUE = "queue";
    /**
     * Lowercase, like SERVER_ID_CONFIG_TYPE_QUEUE; String.equals is case-sensitive, so "Roster"
     * does not match this value.
     */
    public final static String SERVER_ID_CONFIG_TYPE_ROSTER = "roster";
    
    /* Day adjustment values. */
    public final static String DAY_ADJUSTMENT_END_OF_BUSINESS_DAY = "EndOfBusinessDay";
    /**
     * Five values, each the part of the constant name after DAY_ADJUSTMENT_ written in PascalCase:
     * END_OF_BUSINESS_DAY gives "EndOfBusinessDay" and SAME_TIME gives "SameTime".
     */
    public final static String DAY_ADJUSTMENT_END_OF_DAY = "EndOfDay";
    /**
     * Same text as ATTR_FIXED_TIME, so the string "FixedTime" can occur as an attribute name and
     * as an attribute value in the same document.
     */
    public final static String DAY_ADJUSTMENT_FIXED_TIME = "FixedTime";
    public final static String DAY_ADJUSTMENT_SAME_TIME= "SameTime";
    public final static String DAY_ADJUSTMENT_ADJUSTED_TIME = "AdjustedTime";

/* XLIFF File Export constants */
    public final static String ATTR_DATA_TYPE = "datatype";
    /**
     * These reuse the ATTR_ and ELEM_ prefixes but are lowercase, so ATTR_DATA_TYPE "datatype" and
     * ATTR_TYPE "Type" are unrelated names, and so are ELEM_SOURCE "source" and ATTR_SOURCE_NAME
     * "SourceName".
     */
    public final static String ATTR_ORIGINAL = "original";
    /**
     * The hyphen is part of the attribute name; "source_language" or "sourceLanguage" would be
     * read as a different attribute.
     */
    public final static String ATTR_SOURCE_LANGUAGE = "source-language";
    public final static String ATTR_TARGET_LANGUAGE = "target-language";
    public final static String ELEM_BODY = "body";
    public final static String ELEM_FILE = "file";
    public final static String ELEM_SOURCE = "source";
    public final static String ELEM_TARGET = "target";
    /**
     * The hyphen is part of the element name, as in the two language attributes, so the underscore
     * style of the NAME_ group must not be applied here.
     */
    public final static String ELEM_TRANS_UNIT = "trans-unit";
    /**
     * Differs from ELEM_ARRAY_XLIFF_DEF's "XLIFFDefinitions" in case as well as text, so the two
     * element names never collide.
     */
    public final static String ELEM_XLIFF = "xliff";
    
} // End of VWXMLConstants class
