package filenet.vw.api;

import com.filenet.api.collection.StringList;
import com.filenet.api.constants.PropertyState;
import com.filenet.api.core.CmTask;
import com.filenet.api.core.EngineObject;
import com.filenet.api.core.Folder;
import com.filenet.api.property.Properties;
import com.filenet.api.property.Property;
import com.filenet.api.property.PropertyEngineObject;
import com.filenet.api.util.Id;
import com.filenet.apiimpl.util.UnifiedUtil;

import filenet.vw.base.UserContextInfo;
import filenet.vw.base.VWLocale;
import filenet.vw.base.XMLHelper;
import filenet.vw.base.logging.Level;
import filenet.vw.base.logging.Logger;
import filenet.vw.base.logging.VWTimerLog;
import filenet.vw.server.Configuration;
import filenet.vw.server.IPECommands;
import filenet.vw.server.PECommandsFactory;
import filenet.vw.server.VWBootstrapURL;
import filenet.vw.server.VWCEObjectInfo;
import filenet.vw.server.VWConfigInfo;
import filenet.vw.server.VWConfigResult;
import filenet.vw.server.VWEnvironmentData;
import filenet.vw.server.VWField;
import filenet.vw.server.VWFieldUtility;
import filenet.vw.server.VWNoOnlineClassesException;
import filenet.vw.server.VWQueryResults;
import filenet.vw.soap.VWSOAPRouterURL;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.net.URI;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.mail.Session;

/**
  The VWSession class represents the Process Engine session that is available after a user logs in. Use this class to create queues or perform other operations that are detailed in the member list of this class.  
 <h3>Connecting to the Process Engine</h3>
	<p>The VWSession class provides several login constructors.  The constructors that take connection information log on to the Process Engine server themselves; the no-argument constructor must be followed by a call to one of the logon methods.</p>
	<p>Once the logon has succeeded, there is no difference between the objects that are created from these constructors.</p>
	<p>The VWSession class also provides access to many of the admin API operations via the <em>fetchSystemAdministration</em> method. These API calls can also be accessed from the global <em>VWSystemAdministration</em> API object.</p>

 * @see filenet.vw.api.VWSystemAdministration#VWSystemAdministration(VWSession)
 * @see filenet.vw.api.VWSession#VWSession(String, String, String)
 * @see filenet.vw.api.VWSession#VWSession(String, String, String, String)
 * @see filenet.vw.api.VWSession#VWSession(String)
 * @see filenet.vw.api.VWQueue
 * @see filenet.vw.api.VWQueueDefinition
 * @see filenet.vw.api.VWSystemAdministration
	*/
public final class VWSession implements Serializable
{

    private static final long serialVersionUID = 119619L;

    /**
     * This flag is used along with fetchQueueNames method to list workflow-associated queues.
     */
    public final static int QUEUE_PROCESS 		       = 0x00000001;
    /**
     *  This flag is used along with fetchQueueNames method to list user-centric queues or inbaskets.
     */
    public final static int QUEUE_USER_CENTRIC         = 0x00000002;
    /**
     * This flag is used along with fetchQueueNames method to list system queues like service queue, 
     * user-centric session queue, e-mail queue, sweep queue, etc.
     */
    public final static int QUEUE_SYSTEM               = 0x00000004;
    /**
     * This flag is used along with fetchQueueNames method to get all queues regardless of any security restrictions.
     */
    public final static int QUEUE_IGNORE_SECURITY	   = 0x00000010;

    /**
     * This flag is used along with fetchQueueNames method to list user-centric queues or user-centric inbaskets for another user.  If the authenticated user used for this logon session has (PRIV_Administration, PRIV_Configuration, or PRIV_ConfigureSystems privilege) or is an administrator, then this method can be used to recover the user's queues.
     */
    public final static int QUEUE_USER_CENTRIC_FOR_USER_ONLY	   = 0x00000020;

    // product options
    /**
     *  This option is used along with setProductId method to specify: Process Workplace is the current product.
     */
    public final static int PRODUCT_PW                 = 0x00000001;
    /**
     *   This option is used along with setProductId method to specify: Business Process Solution is the current product.
     */
    public final static int PRODUCT_BPS                = 0x00000002;
    /**
     *   This option is used along with setProductId method to specify: Open Client is the current product.
     */
    public final static int PRODUCT_OPEN_CLIENT        = 0x00000004;
    /**
     *  This option is used along with setProductId method to specify: the product is customized.
     */
    public final static int PRODUCT_CUSTOM             = 0x00000008;  
    
	// web application options below are used along with the setDefaultWebApplication method.

    /**
     * Specifies that the web application type is unknown for this VWSession.
     */
    public final static int WEBAPP_NONE                = 0;
	/**
	 * Specifies that the web application type is Process Workplace for this VWSession.
	 */
    public final static int WEBAPP_WORKPLACE           = 1;
	/**
	 * Specifies that the web application type is Process WorkFlo for this VWSession.
	 */
    public final static int WEBAPP_WEB_WORKFLO         = 2;
	/**
	 * Specifies that unhandled work items in inbaskets will be processed using Process Open Client for this VWSession.
	 */
    public final static int WEBAPP_OPEN_CLIENT         = 3;
	/**
	 *  Specifies that unhandled work items in inbaskets will be processed using Process IBPM Collaboration for this VWSession.
	 */
    public final static int WEBAPP_COLLABORATION       = 4;
	/**
	 *  Specifies that unhandled work items in inbaskets will be processed using Content Manager for this VWSession.
	 */
    public final static int WEBAPP_WCM                 = 5;
	/**
	 *  Specifies that unhandled work items in inbaskets will be processed using Records Manager for this VWSession.
	 */
    public final static int WEBAPP_RECORDS_MANAGER     = 6;
	/**
	 *  Specifies that unhandled work items in inbaskets will be processed using Process Extensions for this VWSession.
	 */
    public final static int WEBAPP_WORKPLACE_XT        = 7;
	/**
	 *  Specifies that unhandled work items in inbaskets will be processed using ECM Widgets IBPM Mashups for this VWSession.
	 */
    public final static int WEBAPP_ECM_WIDGETS_LOTUS_MASHUPS = 8;
	/**
	 *  Specifies that unhandled work items in inbaskets will be processed using ECM Widgets Business Space for this VWSession.
	 */
    public final static int WEBAPP_ECM_WIDGETS_BUSINESS_SPACE = 9;
	/**
	 *  Specifies that unhandled work items in inbaskets will be processed using Content Navigator for this VWSession.
	 */
    public final static int WEBAPP_CONTENT_NAVIGATOR   = 10;
	/**
	 * Specifies that the web application type is Case Manager for this VWSession.
	 */
    public final static int WEBAPP_CASE_MANAGER        = 11;
	/**
	 * Specifies that the web application is custom based.
	 */
    public final static int WEBAPP_CUSTOM              = 100;

    /**
     *  This option is used along with getDatabaseType method to indicate that: the configured Process Engine database type is ORACLE.
     */
    public final static int DATABASE_ORACLE            = 0x00000001;
    /**
	 *  This option is used along with getDatabaseType method to indicate that: the configured Process Engine database type is Microsoft SQL Server 2000.
	 */
    public final static int DATABASE_SQL2000           = 0x00000002;
    /**
     *  This option is used along with getDatabaseType method to indicate that: the configured Process Engine database type is DB2.
     */
    public final static int DATABASE_DB2               = 0x00000003;

    // database types as reported by the server; mapped to the public values above
    protected final static int DATABASE_SQL2000_INT    = 4;
    protected final static int DATABASE_DB2_INT        = 5;

    /**
     * Specifies that for this VWSession the configured Process Engine database is Microsoft SQL Server 2000 and
     * the database was accessed using an ODBC connection.   
     */
    public final static int DATABASE_SQL2000ODBC = 6;

    /**
     *  It is an entity used to indicate that custom properties consist of System Defaults and Attributes.
     */
    public final static int ATTRIBUTES_SYSTEM	       = 0x00000001;
    /**
     *   It is an entity used to indicate that custom properties consist of Region Defaults and Attributes.
     */
    public final static int ATTRIBUTES_REGION		= 0x00000002;

    //Security Database Types for GetSecurityDatabaseType() calls.
    /**
     *  This option is used along with {@link VWSession#getSecurityDatabaseType()} method to indicate that:
     the Security Database type is SEC.
     */
    public final static int DS_TYPE_SEC				= 0x00000000;

    /**
     *  This option is used along with {@link VWSession#getSecurityDatabaseType()} method to indicate that: 
	the Security Database type is LDAP.
     */
    public final static int DS_TYPE_LDAP				= 0x00000001;

    //Work Object Numbers or Workflow numbers for fetchMilestonesFromRoster() calls
    /**
     *  The entity used with {@link VWSession#fetchMilestonesFromRoster(String, String, int, int)}
     method to indicate that the F_WobNum property of a work object is used to query the roster elements.
     */
    public final static int MILESTONE_QUERY_WORKOBJECT_NUMBER	= 0x00000000;
    /**
     *  The entity used with {@link VWSession#fetchMilestonesFromRoster(String, String, int, int)}
     method to indicate that the F_WorkflowNumber property of a work object is used to query the roster elements.
     */
    public final static int MILESTONE_QUERY_WORKFLOW_NUMBER		= 0x00000001;

    // Search Options
    /**
     *  It is an entity used to indicate that no search method is used for a user or group in the security database.
     */
    public final static int SEARCH_TYPE_NONE                    = 0x00000000;
    /**
     *  It is an entity used to indicate that a custom search method is used for a user or group in the security database.
     */
    public final static int SEARCH_TYPE_CUSTOM                  = 0x00000001;
    /**
     *   It is an entity used to indicate that a prefix matching search method is used for a user or group in the security database.
     */
    public final static int SEARCH_TYPE_PREFIX_MATCH            = 0x00000002;
    /**
     *   It is an entity used to indicate that a suffix matching search method is used for a user or group in the security database.
     */
    public final static int SEARCH_TYPE_SUFFIX_MATCH            = 0x00000003;
    /**
     *   It is an entity used to indicate that a search method is used for a user or group in the security database. This method searches for the specified user or group name in an entire string, not just the beginning or end.
     */
    public final static int SEARCH_TYPE_CONTAINS                = 0x00000004;

    public final static int SORT_TYPE_NONE                          = 0x00000000;
    public final static int SORT_TYPE_ASCENDING             = 0x00000001;
    public final static int SORT_TYPE_DESCENDING            = 0x00000002;

    // ServerFileType Indicators for fetchFileFromServer()
    /**
     *  This file type specifier indicates to {@link VWSession#fetchFileFromServer(String, int)} method: 
	the requested file is an XML Schema Definition file.
     */
    public final static int SERVER_FILE_SCHEMA         = 0x00000001;
    /**
     *  This file type specifier indicates to {@link VWSession#fetchFileFromServer(String, int)} method:
	the requested file is an XML Transform file.
     */
    public final static int SERVER_FILE_TRANSFORM      = 0x00000002;

    //Operation Query Flags for fetchMultipleWorkflowSignatures()
	/**
	 *  This option is used along with {@link VWSession#fetchMultipleWorkflowSignatures(int)} method to return all VWWorkflowSignatures.
	*/
    public final static int ALL_WORKFLOW_SIGNATURES    	 = 0x00000000;
	/**
	 *  This option is used along with {@link VWSession#fetchMultipleWorkflowSignatures(int)} method to return all VWWorkflowSignatures that have RECEIVE steps.
	*/
    public final static int RECEIVE_WORKFLOW_SIGNATURES    = 0x00000001;
	/**
	 *  This option is used along with {@link VWSession#fetchMultipleWorkflowSignatures(int)} method to return all VWWorkflowSignatures that have PARTNERLINK steps.
	*/
    public final static int PARTNERLINK_SIGNATURES    	 = 0x00000002;

	/**
	 *  This privilege is used along with {@link VWSession#fetchPrivileges() fetchPrivileges()} method to indicate that the current logged on user has the:	
     VWPrivilege.PRIV_ADMINISTRATION privilege.
	 */
    public final static int PRIVILEGES_ADMINISTRATOR =  0x0001;

	/**
	 *  This privilege is used along with {@link VWSession#fetchPrivileges() fetchPrivileges()} 
     method to indicate that the current logged on user has the VWPrivilege.PRIV_CONFIGURATION privilege.
	 */
    public final static int PRIVILEGES_CONFIGURATION =  0x0002;

    /*
     * Application Space Queries
     */

    public final static int ACCESS_READ_APPLICATIONSPACE                = 0x00;
    public final static int ACCESS_WRITE_APPLICATIONSPACE               = 0x01;
    public final static int ACCESS_IGNORE_APPLICATIONSPACE_SECURITY     = 0x02;
    public final static int ACCESS_MY_ROLES_ONLY                        = 0x04;

    public final static int APPLICATIONSPACE_ONLY                           = 0x00;
    public final static int APPLICATIONSPACE_INCLUDING_ROLES                = 0x01;
    public final static int APPLICATIONSPACE_INCLUDING_ROLE_MEMBERS         = 0x02;

    public final static int ROLE_INCLUDE_ATTRIBUTES                     = 0x01;
    public final static int ROLE_INCLUDE_WORKBASKETS                    = 0x02;
    public final static int ROLE_INCLUDE_MEMBERS                        = 0x04;

	protected final static boolean DUMP_XML_FROM_SERVER = false;

	private final static int UNASSIGNED_USER_ID = 9;

	/**
	 * Lock status type is unknown.
	 */
	public final static int LOCK_STATUS_NONE       		= 0x00;

	/**
	 * Lock status is caused by transferor (currently being transferred).
	 */
	public final static int LOCK_STATUS_TRANSFER		= 0x01;

	/**
	 * Lock status is caused by user access (currently accessed by users).
	 */
	public final static int LOCK_STATUS_USER    		= 0x02;

	//Static Parameter Strings
	protected static final int BUFFERSIZE = 2000000;
	protected static final String lpar = "(";
	protected static final String rpar = ")";
	protected static final String DELIM = ":";

	private static final String m_className = "VWSession";

        /**
        * Get the class' file date.
        * @hidden
        */
        public static String _get_FILE_DATE()
        {
            return "$Date: 2012-10-02 21:53:30 GMT $";
        }
        
	/**
	 * Get the class' file author.
	 * @hidden
	 */
	public static String _get_FILE_AUTHOR()
	{
		return "PE Developer";
	}
	
	/**
	 * Get the class' file revision.
	 * @hidden
	 */
	public static String _get_FILE_REVISION()
	{
		return Long.toString(serialVersionUID);
	}

	private static final Logger logger = Logger.getLogger("filenet.vw.api");

	private static final int USER_NONE          = 0x00000000 ;
	private static final int USER_ANYONE        = 0x00000001 ;
	private static final int USER_UNDEFINED      = 0x00000006 ;
	private static final int USER_SERVICE_PROCESS = 0x00000005;
	private static final int USER_USER_DEFAULTS      = 0x00000007 ;
	private static final int USER_GROUP_DEFAULTS      = 0x00000008 ;
	private static final int USER_DEVICE_DEFAULTS      = 0x00000009 ;
	private static final int USER_SYSTEM_DEFAULTS      = 0x0000000A ;

	private static final int USER_SERVPROCTERM    = 0x0000000E;

	private static final String USTR_NONE	= "(NONE)";
	private static final String USTR_ANYONE	= "(ANYONE)";

	private static final String USTR_SERVICE	= "ServiceProcess:System:System";

	private static final String USTR_INTERNAL_USER	= "(INTERNAL USER)";

	protected String serviceName;
	protected String m_originalCPName;
	private int isolatedRegion = -1;
	// for auditing.
	protected String auditFile;
	protected boolean auditOn = false;

	protected String userName;
	protected transient String pw;

	protected int numServers = -1;
	protected int webAppId = WEBAPP_NONE;
	protected String[] queueNameCache;
	protected String[] rosterNameCache;

  //
  // cmdSession != null, session is logged on
  //            == null, session is logged off. 
  //
  // cmdSession describes the login state of this session
  // 

	protected IPECommands cmdSession = null;  // commands session variable

	protected String NCHServerName = null;
	protected String NCHServerDomain = null;
	protected String NCHServerOrganization = null;

	private boolean participatesInTransaction = false;
    
    
	protected transient VWSecurityList secList = null;
	protected transient VWUserInfo userInfo = null;
	protected transient VWEnvironmentDataList envDataList = null;
	protected transient Hashtable participantHashtable = null;
    
    public VWSession() {}

	/**
	 * Constructs a VWSession object and logs on using the given URL.
	 * @param url A string containing the connection point name or URL used for this client to Process Engine connection.
	 * @see VWSession#logon(String) Logon
	*/
	public VWSession(String url) throws VWException {
		logon(url);
	}

	/**
	 * Constructs a VWSession object and logs on with the given user, password and connection point name.
	 * @param user A string containing the name of the user establishing the Process Engine session.
	 * @param password A string containing the password associated with this user name.
	 * @param connectionPointName A string containing the connection point name used for this client to Process Engine connection. 
	 * @see VWSession#logon(String, String, String) Logon
	*/
	public VWSession(String user, String password, String connectionPointName) throws VWException {
		logon( user, password, connectionPointName);
	}

	public void logon(String user, String password, String connectionPointName) throws VWException {
		logonByDomain(null, user, password, connectionPointName, 0L);
	}
    
	/**
	 * Constructs a VWSession object and logs on with the given domain, user, password and connection point name.
	 * @param domain A string containing the name of the domain for the security domain.
	 * @param user A string containing the name of the user being validated.
	 * @param password A string containing the password associated with the user name.
	 * @param connectionPointName A string containing the connection point name used for this client to Process Engine connection. 
	*/
	public VWSession(String domain, String user, String password, String connectionPointName) throws VWException {
		logonByDomain(domain, user, password, connectionPointName);
	}
    
    /**
     * Logs the service onto the Process Engine System, for a specified user, using the connection point name to get information
     * needed to connect to the Process Engine System.
     * This method must be called before executing any other commands.
     *
     * @param domain A string containing the name of the domain for the security domain.
	 * @param user A string containing the name of the user being validated.
	 * @param password A string containing the password associated with the user name.
	 * @param connectionPointName A string containing the connection point name used for this client to Process Engine connection.
	 * @throws VWException
	 * @see #logon(String user, String password, String connectionPointName) Logon
	*/
	public void logonByDomain(String domain, String user, String password, String connectionPointName) throws VWException {
		logonByDomain( domain, user, password, connectionPointName, 65537L);
	}

	private void logonByDomain(String domain, String user, String password, String connectionPointName, long argFlag) throws VWException {
		m_originalCPName = connectionPointName;

		String m_method = "logonByDomain:"+user+":"+m_originalCPName;
		VWTimerLog timer = new VWTimerLog(m_method);

		try {

		userName = user;
		pw = password;

		// use the Bootstrap to get the secure connect url.
		if (connectionPointName == null || connectionPointName.length() == 0)
		{
			// see if a default was specified in the configuration
			try
			{
				connectionPointName = Configuration.GetProperty(null,null,  "DefaultConnectionPoint");
			}
			catch (Throwable t)
			{
			}

			if (connectionPointName == null || connectionPointName.length() == 0)
				throw new VWException("vw.api.SConnectionPointNullOrEmpty", "The connection point name is null or empty.");
		}

		connectionPointName = formulateURLForBootstrap(connectionPointName);

		cmdSession = PECommandsFactory.getPECommands(domain, user, password, connectionPointName);
		cmdSession.setParticipatesInTransaction(participatesInTransaction);

		userName = cmdSession.getUserName();			// get this from the server
		serviceName = cmdSession.getServiceDestination();

		if (VWSession.logger.isFinest())
		{
			VWSession.logger.finest(m_className, m_method, "logon -- "+userName+", m_originalCPName="+m_originalCPName+", serviceName="+serviceName+",region="+Integer.toString(isolatedRegion)+",full url="+connectionPointName );
		}

		}
		finally {
			timer.stop();
		}
	}

	/**
	 * Logs on using a token and the connection point name.
	 * @param theToken The logon token; must not be null.
	 * @param connectionPointName A string containing the connection point name used for this client to Process Engine connection.
	 * @throws VWException
	 */
	public void logonWithToken(String theToken, String connectionPointName) throws VWException
	{
		String m_method = "logonWithToken:" + connectionPointName;

		if (theToken == null)
			throw new VWException("vw.api.nullToken", "The token is null.  Unified Logon is no longer supported.");

		m_originalCPName = connectionPointName;

		connectionPointName = formulateURLForBootstrap(connectionPointName);

		cmdSession = PECommandsFactory.getPECommands(null, theToken, null, connectionPointName);
		cmdSession.setParticipatesInTransaction(participatesInTransaction);

		userName = cmdSession.getUserName();
		serviceName = cmdSession.getServiceDestination();

		if (VWSession.logger.isFinest())
			VWSession.logger.finest(m_className, m_method, "logon -- "+userName+", m_originalCPName="+m_originalCPName+", serviceName="+serviceName+",region="+Integer.toString(isolatedRegion)+", url="+connectionPointName );
	}
	
	/**
	 * @hidden
	 */
	public void setParticipatesInTransaction(boolean participatesInTransaction) {
		this.participatesInTransaction = participatesInTransaction;

    	if(cmdSession != null) {
    		cmdSession.setParticipatesInTransaction(participatesInTransaction);    		
    	}
	}
	
	/**
	 * @hidden
	 */
	public boolean getParticipatesInTransaction() {
		return this.participatesInTransaction;
	}
	
    /**
     * Logs the service onto the Process Engine System using a connection point name or URL to get information
     * needed to connect to the Process Engine System.
     * This method must be called before executing any other commands.
     *
     * @param url The connection point name or URL used.
     * @throws VWException
     * @see #logon(String user, String password, String connectionPointName) Logon
     */

	public void logon(String url) throws VWException
	{
		String m_method = "logon(viaUrl):" + url;

		VWTimerLog timer = new VWTimerLog(m_method);

		try{

			m_originalCPName = url;

			if (url == null)
				throw new VWException("vw.api.SConnectionPointNull", "The connection point name is null. ");

			url = formulateURLForBootstrap(url);

			cmdSession = PECommandsFactory.getPECommandsFromURL(url);
			cmdSession.setParticipatesInTransaction(participatesInTransaction);
			
			userName = cmdSession.getUserName();
			this.serviceName = url;

			if (VWSession.logger.isFinest())
				VWSession.logger.finest(m_className, m_method, "logon(viaUrl) -- "+userName+", m_originalCPName="+m_originalCPName+", serviceName="+serviceName+",region="+Integer.toString(isolatedRegion)+", url="+url );
		}
		finally
		{
			timer.stop();
		}
	}

    
    
	/**
	 * Returns a VWRoster instance that can be used by the VWSession to get data, assuming it has been authored with the Process designer, performs the following:
	 * <ul>
	 * <li>
	 * Work with a particular roster.
	 * </li>
	 * <li>
	 * Work with roster element data.
	 * </li>
	 * <li>
	 * Create a VWRosterQuery.
	 * </li>
	 * <li>
	 * etc. (see roster api documentation).
	 * </li>
	 * </ul>
	 * @param rosterName A string containing the name of the roster that is being fetched.
	 * @return VWRoster A VWRoster that represents the specified roster.
	 * @throws VWException
	 * @see filenet.vw.api.VWRoster
	 */
	public VWRoster getRoster(String rosterName) throws VWException {
		if( rosterName == null ) {
			throw new VWException("vw.api.SRosterNameNull", "The roster name is null." );
		}
		checkSession();

		// look through cache of valid names, and get one if necessary
		boolean found = false;
		int trycount = 0;
		while (!found && trycount < 2)
		{
			if( rosterNameCache == null || trycount == 1 )
				rosterNameCache = getRosterNames();

			trycount++;

			for (int i= 0; i < rosterNameCache.length; i++)
			{
				if( rosterName.equals(rosterNameCache[i]) )
				{
					found = true;
					break;
				}
			}
			if (!found)
			{
				for (int i= 0; i < rosterNameCache.length; i++)
				{
					if( rosterName.equals(translate(rosterNameCache[i]) ))
					{
						found = true;
						break;
					}
				}
			}
		}

		if( !found )
			throw new VWException("vw.api.SRosterNameInvalid", "The roster name {0} is not valid for this session.", rosterName );

		VWRoster rosterSession = new VWRoster( translateToAuthored(rosterName), this );
		rosterSession.setConfigInfo(findConfig( rosterName, false, true));
		return rosterSession;
	}

	/**
	 * Returns a VWQueue instance that can be used by the VWSession to get data, assuming it has been authored with the Process designer, performs the following:
	 * <ul>
	 * <li>
	 * Work with a particular queue.
	 * 
	 * </li><li>
	 * Work with queue element data.
	 * </li><li>
	 * Create a VWQueueQuery.
	 * </li><li>
	 * etc. (see queue api documentation)
	 * </li></ul>
	 * @param queueName A string containing the name of the queue that is being fetched.
	 * @return VWQueue A VWQueue that represents the specified queue.
	 * @throws VWException
	 * @see filenet.vw.api.VWQueue
	 */
    public VWQueue getQueue(String queueName) throws VWException {
		if( queueName == null || queueName.length() == 0 ) {
			throw new VWException("vw.api.SQueueNameNull", "The queue name is null or empty." );
		}

		String m_method = "getQueue:"+queueName;
		VWSession.logger.entering(m_className, m_method);

		try {

		checkSession();

		int queueType = 0;
		int queueServer = 0;
		VWConfigInfo queueConfig = null;
		boolean found = false;
		int serverId = 0;
		int trycount = 0;
		boolean isConnectorQueue = false;
		boolean configCalled = false;

		// look through the cached queue names
		while (!found && trycount < 2)
		{
			if( queueNameCache == null || trycount == 1 )
				queueNameCache = cmdSession.getQueueNames(true, false);

			trycount++;

			for (int i= 0; i < queueNameCache.length; i++)
			{
				if( queueNameCache[i].equals(queueName)
					|| translate(queueNameCache[i]).equals(queueName)
					|| (queueNameCache[i].endsWith(rpar) && queueNameCache[i].startsWith(queueName + lpar))
					|| (translate(queueNameCache[i]).endsWith(rpar) && translate(queueNameCache[i]).startsWith(queueName + lpar))
					)
				{
					found = true;

					queueConfig = findConfig( queueName, true, !configCalled );
					if (!configCalled )
						configCalled = true;

					if (queueConfig != null)
					{
						queueType = queueConfig.getQueueType();
						// user-centric queues take no server subscript
						if (1 == queueType)
						{
							if (queueName.endsWith(rpar))
								throw new VWException("vw.api.SQueueInvalidServerSub", "The queue type does not support a server subscript.");
						}
						queueServer = queueConfig.getServerId();
						isConnectorQueue = queueConfig.getIsConnectorQueue();
					}
					else
					{
						// subscripted queue
						String tmpQueueName = queueName + lpar +"0" +rpar;

						queueConfig = findConfig( tmpQueueName, true, !configCalled);

						if (queueConfig == null)
						{
							throw new VWException("vw.api.SQueueWithServerSubNotFound", "User Information may need to be updated. Queue not found: \"{0}\".", tmpQueueName);
						}
						else
						{
							queueServer = queueConfig.getServerId();
							queueType = queueConfig.getQueueType();
							isConnectorQueue = queueConfig.getIsConnectorQueue();
						}
					}

					if (queueName.endsWith(rpar))
					{
						serverId = getQueueServerNum(queueName);
						if ((queueServer != serverId) && queueServer != -1  )
						{
							throw new VWException("vw.api.SQueueWrongServerSub", "Queue \"{0}\" was not found on server \"{1}\".", queueName, new Integer(serverId) );
						}
						serverId = -1;
					}
					break;
				}
			}
		}

		if( !found )
			throw new VWException("vw.api.SQueueNameInvalid", "The queue name \"{0}\" is not valid for this session.", queueName);

		VWQueue queueSession = new VWQueue(translateToAuthored(queueName), this, queueType, serverId, isConnectorQueue);
		queueSession.setConfigInfo(queueConfig);
		return queueSession;
		}
		finally {
			VWSession.logger.exiting(m_className, m_method);
		}
    }

	protected void checkSession()  throws VWException
	{
	  if( this.cmdSession == null )
	  	throw new VWException("vw.api.SNoLogon", "No logged-on session exists.");
	}

  protected String getUserName()
  {
    return this.userName;
  }

	protected long getWsTimeStamp()  throws VWException
	{
	  VWConfigResult configmap = cmdSession.getConfigInfo(false);
	  return configmap.getWsTimeStamp();
	}

  public boolean isLoggedOn()
  {
    boolean loggedOn = false;

    if (cmdSession == null)
       return loggedOn;

    if (userInfo != null)
       return true;
        
    try
    {
       userInfo = fetchCurrentUserInfo();
       if (userInfo != null)
          loggedOn = true;
    }
    catch( VWException ex )
    {
      // Something wrong with the session, assume it is not logged on
    }

    return loggedOn;
  }

	/**
	 * Logs the service off of the Process Engine server.
	 * @throws VWException
	*/
	public void logoff() throws VWException 
	{  
		String m_method = "logoff";
		try {
			checkSession();
			cmdSession.logoff();
            userInfo = null;
		} catch(Exception ex) {
			// errors during logoff are ignored
    	}finally {
			cmdSession = null;
		}

		if (VWSession.logger.isFinest())
		{
			VWSession.logger.finest(m_className, "logoff", "completed.");
		}
	}

	/**
	 * Returns information about queue names that are currently defined for the Inbasket.
	 * @param includeSystem A boolean value indicating whether to include system or internal queues.
	 * @return Strings[] An array of strings containing the names of the queues for this particular session.
	 * @throws VWException
	 * @see #VWSession.getQueue getQueue
	 * @see #VWSession.fetchQueueNames fetchQueueNames
	*/
    public String [] getQueueNames(boolean includeSystem) throws VWException {
    	checkSession();
	return cmdSession.getQueueNames(includeSystem, false);
    }

	/**
	 * Returns information about queue names that are currently defined for the Inbasket.
	 * @param fetchFlag A bit mask containing a combination of one or more of the following queue type flags: 
	 * <ul>
	 * <li>
     VWSession.QUEUE_PROCESS - The workflow-associated queues.
	 * </li><li>
     VWSession.QUEUE_USER_CENTRIC - The identity is associated with one particular requesting user rather than the collection of a set of work items.
	 * </li><li>
     VWSession.QUEUE_SYSTEM - The system or internal queues such as the service queue, user-centric session queue, e-mail queue, sweep queue, etc.
	 * </li>
     * <li>
     VWSession.QUEUE_USER_CENTRIC_FOR_USER_ONLY - The user-centric queue(s) for the specified user, only available when QUEUE_USER_CENTRIC is also used.
     * </li>
	 * </ul>
	 *
	 * Note that the passed flags can be combinations, so that if queues matching multiple flags are desired, they can be combined. 
	 * For example, if queues that are either workflow associated or system queues are desired, then pass VWSession.QUEUE_PROCESS | VWSession.QUEUE_SYSTEM.
	 * @return A String[] containing the names of the queues for the specified session.
	 * @throws VWException
	 * @see #VWSession.getQueue getQueue
	 * @see #VWSession.getQueueNames getQueueNames
	*/
	public String [] fetchQueueNames(int fetchFlag) throws VWException
	{
	  checkSession();
	
	  boolean ignoreSecurity = false;
	  int serverId = 0;
	  int qserverId = 0;
	  
	  if ( (fetchFlag & QUEUE_IGNORE_SECURITY) == QUEUE_IGNORE_SECURITY )
		  ignoreSecurity = true;
	  
      String[] queueNames = cmdSession.getQueueNames(true, ignoreSecurity);

      int nQueues = queueNames == null ? 0 : queueNames.length; 
      ArrayList v = new ArrayList(nQueues);
      int type=0;

      for(int i=0; i<nQueues; i++)
      {
        type = findQueueType(queueNames[i]);
        
        // queue type 3 is listed as a system queue
        if(type==3)
          type = QUEUE_SYSTEM;

        if ( ((type & QUEUE_USER_CENTRIC) == QUEUE_USER_CENTRIC) &&
    		 ((fetchFlag & QUEUE_USER_CENTRIC_FOR_USER_ONLY) == QUEUE_USER_CENTRIC_FOR_USER_ONLY) ) {
  			qserverId = getQueueServerNum(queueNames[i]);
			if (qserverId == serverId)
          		v.add(queueNames[i]);
        }
        else {
	        if( (type&fetchFlag)>0 ) {
	        	v.add(queueNames[i]);
	        }
	    }	
      }

	  return translateStrArray((String[])v.toArray(new String[0]));
	}

	/**
	 * Returns information about roster names that are currently defined for all rosters accessible by the VWSession.
	 * @return Strings[] An array of strings containing the names of the rosters.
	 * @throws VWException
	 * @see #VWSession.getRoster getRoster
	 * @see #VWSession.fetchRosterNames fetchRosterNames
	*/
    public String [] getRosterNames() throws VWException {
    	checkSession();
	return cmdSession.getRosterNames(false);
    }

	/**
	 * Returns information about roster names that are currently defined for all rosters accessible by the VWSession
	 * @param ignoreSecurity A boolean value indicating whether the following API call ignores security.<br>
     * Applies only to the security of the CE object store.  It does not apply to the Process Engine security (privileges).
	 * @return String[] An array of strings containing the names of the rosters that are accessible for this particular VWSession session.
	 * @throws VWException
	 * @see #VWSession.getRoster getRoster
	 * @see #VWSession.getRosterNames getRosterNames
	*/
	public String[] fetchRosterNames(boolean ignoreSecurity) throws VWException {
	  checkSession();
	
	  String[] tmp = cmdSession.getRosterNames(ignoreSecurity);
	
	  return translateStrArray(tmp);
	}


	/**
	 * Returns information about work class names that are launchable by the VWSession.
	 * @return Strings[] An array of strings containing the names of the work class names.
	 * @throws VWException
	 * @see #VWSession.fetchLaunchableWorkClassNames
	*/
	public String [] fetchLaunchableWorkClassNames() throws VWException {
		checkSession();
		String[] serverClassList = cmdSession.getWorkClassNames( false, null);

		int nServers = serverClassList == null ? 0 : serverClassList.length;
		ArrayList filteredClassListVec = new ArrayList(nServers);

		for (int i=0; i< nServers; i++)
		{
			if( !(serverClassList[i].equals("WorkObject") || serverClassList[i].equals("WorkObjectEx") || serverClassList[i].equals("CaseWorkObject")) )
			{
		  		filteredClassListVec.add(serverClassList[i]);
			}
		}

		return translateStrArray( (String[])filteredClassListVec.toArray(new String[0]));
	}

	/**
	 * Returns information about work class names that are launchable by the VWSession.
	 * @return Strings[] An array of strings containing the names of the work class names.
	 * @param ignoreSecurity A boolean value indicating whether the following API call ignores security.<br>
     * Applies only to the security of the CE object store.  It does not apply to the Process Engine security (privileges).
	 * @throws VWException
	 * @see #VWSession.fetchLaunchableWorkClassNames()
   *   
	*/
	public String [] fetchWorkClassNames(boolean ignoreSecurity) throws VWException {
		checkSession();
		String[] serverClassList = fetchWorkClassNames( true, null);

		int nServers = serverClassList == null ? 0 : serverClassList.length;
		ArrayList filteredClassListVec = new ArrayList(nServers);

		for (int i=0; i< nServers; i++)
		{
			if( !(serverClassList[i].equals("WorkObject") || serverClassList[i].equals("WorkObjectEx") || serverClassList[i].equals("CaseWorkObject")) )
			{
		  		filteredClassListVec.add(serverClassList[i]);
			}
		}

		return translateStrArray( (String[])filteredClassListVec.toArray(new String[0]));
	}

	/**
	 * Returns information about work class names that are launchable by the VWSession.  An optional parameter allows the caller to specify
	 * a work class name from which the returned work class names will inherit from.  Specifying this parameter imposes a constraint on the
	 * returned set of work class names, however the optional parameter can be specified as null to override this constraint and return unconstrained
	 * results
	 * @param ignoreSecurity A boolean value indicating whether the following API call ignores security.<br>
     * Applies only to the security of the CE object store.  It does not apply to the Process Engine security (privileges).
	 * @param inheritFromWorkClassName A string containing the parent work class name from which all work classes to be returned should inherit.  Can be null.
	 * @return String[] An array of strings containing the names of the work classes.
	 * @throws VWException
	 * @see #VWSession.fetchLaunchableWorkClassNames()
	*/
	public String [] fetchWorkClassNames(boolean ignoreSecurity, String inheritFromWorkClassName ) throws VWException {
		checkSession();		
		if( null != inheritFromWorkClassName && inheritFromWorkClassName.length() == 0)
			inheritFromWorkClassName = null;
		
		String[] serverClassList = cmdSession.getWorkClassNames( true, inheritFromWorkClassName);
		
		return serverClassList;
	}

	/**
	 * Gets the current version of the Process Engine Software API.
	 * @return A string containing the current version of the Process Engine software.
	*/
    public String getCurrentVersion() {
    	return new String("2.0");
    }

	/**
	 * This implementation has user name cache logic for the designer and should only be used with the design tools at this time.
	 * @param aUserName A string containing the name of the user for whom an ID is needed.
	 * @return An integer containing the user ID associated with this user name.
	 * @throws VWException
	 * @see #VWSession.convertIdToUserName convertIdToUserName
	*/
	public int convertUserNameToId(String aUserName) throws VWException {
		checkSession();

		if( aUserName == null || aUserName.length() == 0 ) {
			throw new VWException("vw.api.SConvertUserNameNull", "convertUserNameToId, User name was null or empty");
		}

		int result = -1;

		if( USTR_NONE.equals(aUserName) ) {
			return USER_NONE;
		}
		else if( USTR_ANYONE.equals(aUserName) ) {
			return USER_ANYONE;
		}
		else if( USTR_SERVICE.equals(aUserName) ) {
			return USER_SERVICE_PROCESS;
		}
		else if( USTR_INTERNAL_USER.equals(aUserName) ) {
			return USER_USER_DEFAULTS;
		}
		else {

			if( secList == null ) {
                secList = new VWSecurityList(this, BUFFERSIZE, 3, userName, cmdSession.getSecurityId(), (String) null, (String)null, 0, 0, 0L, false);
            } // end if

            if( secList != null ) {
            	Long ret;
            	if( cmdSession.getSecurityType() <= 0 )
					ret = secList.findId(aUserName, true);
				else
					ret = secList.findLDAPId(aUserName, cmdSession.isSecurityCaseSensitive() );

				if( ret != null )
					result = ret.intValue();
            } // end if

            if (result == -1)
            {
                throw new VWException("vw.api.SConvertUserNameToIdNotFound", "convertUserNameToId, User name {0} not found.", aUserName);
            }

            return result;
		}
	}

	/**
	 * This implementation has user name cache logic for the designer and should only be used with the design tools at this time.
	 * @param aUserId An integer containing the ID of the user for which a name is needed.  The ID values are obtained from a work object's RESPONSIBLE field.
	 * @return String A string containing the name of a user for a particular ID.
	 * @throws VWException
	 * @see #VWSession.convertUserNameToId convertUserNameToId
	*/
    public String convertIdToUserName(int aUserId) throws VWException {
		checkSession();

		String result = null;

		if( aUserId < 0 ) {
			throw new VWException("vw.api.SConvertIdToUserNameInvalidId", "convertIdToUserName: User ID is less than zero");
		}

		switch( aUserId ) {
			case USER_NONE: {
				result = VWSession.USTR_NONE;
				break;
			} // end case USER_NONE
			case USER_ANYONE: {
				result = VWSession.USTR_ANYONE;
				break;
			} // end case USER_ANYONE
			case USER_SERVICE_PROCESS: {
				result = VWSession.USTR_SERVICE;
				break;
			} // end case USER_SERVICE_PROCESS
			case USER_UNDEFINED:
			case USER_USER_DEFAULTS:
			case USER_GROUP_DEFAULTS:
			case USER_DEVICE_DEFAULTS:
			case USER_SYSTEM_DEFAULTS:
			case USER_SERVPROCTERM: {
				result = VWSession.USTR_INTERNAL_USER;
				break;
			}// end case USER_INTERNAL_USER
			default:
			{
				if( secList == null ) {
                	secList = new VWSecurityList(this, BUFFERSIZE, 3, userName, cmdSession.getSecurityId(), (String) null, (String)null, 0, 0, 0L, false);
            	} // end if

    			if( cmdSession.getSecurityType() <= 0 )
					result = secList.findName((long) aUserId);
				else
					result = secList.findLDAPName((long) aUserId);

        		if( result == null )
        			throw new VWException("vw.api.SConvertIdToUserNameIdNotFound", "convertIdToUserName, User ID {0} not found.", new Integer(aUserId));
			}
		}
		return result;
	}

	/**
	 * Clears the user API validation cache for use with the VWS API.
	 * Must be issued and reset with each VWSession to avoid problems using the cached information after the caller refreshes the user information on the server.
	 * Issue after convertUserNameToId or convertIdToUserName has been called, if those results are not fresh
	 * @throws VWException
	 * @see #VWSession.convertUserNameToId convertUserNameToId
	 * @see #VWSession.convertIdToUserName convertIdToUserName
	 */
	public void updateAPIUserCache() throws VWException
	{
		checkSession();
		secList = null;
	}

	/**
	 * Obtains the class ID that corresponds to the class name.
	 * @param aClassName A string containing the name of the class corresponding to the ID.
	 * @param aQueueClassType A boolean to indicate whether to convert an association queue class or form class ID.  To convert an association queue class ID, set to "true"; for a form class ID, set to "false".
	 * @return An integer containing the class ID for this particular class name string.
	 * @throws VWException
	 * @see #VWSession.convertIdToClassName convertIdToClassName
	*/
	public int convertClassNameToId(String aClassName, boolean aQueueClassType) throws VWException {
		checkSession();

		int result = -1;
		VWConfigInfo[] configinfo = null;
		
		if( aClassName == null ) {
			throw new VWException("vw.api.SConvertClassNameNull", "convertClassNameToId: Class name was null" );
		}
		
		VWConfigResult configmap = cmdSession.getConfigInfo(true);
		if (configmap != null)
		{
			if (aQueueClassType) {
					configinfo = configmap.getQueueConfigs();
			}
			else
			{
					configinfo = configmap.getRosterConfigs();

					result = findClassId(configinfo, translateToAuthored(aClassName));

					if (result != -1)
						return result;

					configinfo = cmdSession.getWorkClassIdConfig(-1, aClassName);
			}
		}

		if (configinfo != null)
		{
			result = findClassId(configinfo, translateToAuthored(aClassName));
		}

		if( result != -1 )
			return result;
		else
			throw new VWException("vw.api.SClassNameNotFound", "convertClassNameToId: Class Name {0} not found", aClassName );
	}

	protected int findClassId(VWConfigInfo[] configInfos, String aClassName)
	{
			VWConfigInfo classInfo = null;
			int result = -1;

			String name = null;

			if( configInfos != null && configInfos.length > 0 )
			{
				for (int i=0; i< configInfos.length; i++)
				{
					classInfo = configInfos[i];

					if( classInfo != null )
					{
						name = classInfo.getName();
						if( name.equals(aClassName) || name.equals(aClassName+lpar+"0"+rpar))
						{
							result = classInfo.getClassId();
							break;
						}
					}
				}
			}
			return result;
	}

	/**
	 * Obtains the class name that corresponds to the class ID. 
	 * @param aClassId An integer containing the class ID for this particular class name string.
	 * A class ID can be obtained using convertClassNameToId().
	 * @param aQueueClassType A boolean to indicate whether to convert an association queue class or form class ID.  To convert an association queue class ID, set to "true"; for a form class ID, set to "false".
	 * @return String A string containing the name of the class corresponding to the ID.
	 * @throws VWException
	 * @see #VWSession.convertClassNameToId convertClassNameToId
	*/
    public String convertIdToClassName(int aClassId, boolean aQueueClassType) throws VWException {
		checkSession();

		String result = null;
		VWConfigInfo[] configinfo = null;
		
		VWConfigResult configmap = cmdSession.getConfigInfo(true);
		if (configmap != null)
		{
			if (aQueueClassType) {
				configinfo = configmap.getQueueConfigs();
			}
			else
			{
					configinfo = configmap.getRosterConfigs();

			  		result = findClassName(configinfo, aClassId);

			  		if (result != null)
			  			return translate(result);

					configinfo = cmdSession.getWorkClassIdConfig(aClassId, null);
			}
		}

		if (configinfo != null)
		{
	  		result = findClassName(configinfo, aClassId);
		}

		if( result != null )
			return translate(result);
		else
	  		throw new VWException("vw.api.SClassIdNotFound", "convertIdToClassName: Class ID {0} not found", new Integer(aClassId) );
	}

	protected String findClassName(VWConfigInfo[] configInfos, int aClassId)
	{
		String result = null;
		VWConfigInfo classInfo = null;
		int id = -1;

		if( configInfos != null && configInfos.length > 0 )
		{
    		for (int i=0; i< configInfos.length; i++)
    		{
				classInfo = configInfos[i];

				if( classInfo != null )
				{
					id = classInfo.getClassId();
					if( id == aClassId )
					{
						result = classInfo.getName();

						// strip the server subscript from user-centric queues
						if (classInfo.getQueueFlag() && 2 == classInfo.getQueueType())
						{
							int inx = result.indexOf(lpar);
							result = result.substring(0, inx);
						}

						break;
					}
				}
    		}
		}
		return result;
	}

	protected int findQueueType(String aName) throws VWException
	{
		checkSession();

		String name = null;
		String par =  rpar;
		VWConfigInfo[] configInfo = null;

		VWConfigResult configmap = cmdSession.getConfigInfo(false);
		if (configmap != null)
		{
			configInfo = configmap.getQueueConfigs();
		}

		int nConfigs = configInfo == null ? 0 : configInfo.length; 

		for (int i=0; i<nConfigs; i++)
		{
			if (configInfo[i] != null)
			{
				name = configInfo[i].getName();
				if(aName.equals(name) || (aName.endsWith(par)&&aName.startsWith(name) ))
			  		return configInfo[i].getQueueType();
			}
		}
		return -1;
	}

	protected VWConfigInfo findConfig(String aName, boolean isQueue, boolean refresh) throws VWException
	{
		checkSession();

		String par =  rpar;

		VWConfigResult configmap = cmdSession.getConfigInfo(refresh);

		VWConfigInfo[] configInfo = null;

		if (configmap != null)
		{
			if (isQueue)
				configInfo = configmap.getQueueConfigs();
			else
				configInfo = configmap.getRosterConfigs();
		}

		int nConfigs = configInfo == null ? 0 : configInfo.length; 

		for (int i=0; i<nConfigs; i++)
		{
			if (configInfo[i] != null)
			{
				String name = configInfo[i].getName();
				if(aName.equals(name) || (aName.endsWith(par)&&aName.startsWith(name) )	)
				  return configInfo[i];
			}
		}

	  // try translated names
	  if (getClientLocale() != null)
	  {
			for (int i=0; i<nConfigs; i++)
			{
				if (configInfo[i] != null)
				{
					String name = translate(configInfo[i].getName());

					if(aName.equals(name) || (aName.endsWith(par)&&aName.startsWith(name) )	)
					  return configInfo[i];
				}
			}
	  }

	  return null;
	}

	/**
	 * Recovers user-centric queues for a given user.  The caller must be logged in as a system administrator or as a user possessing the "PRIV_CONFIGURATION" and "PRIV_ADMINISTRATION" privileges to perform this method.
	 *
	 * The queueNames array is used as follows:
	 * <ul>
	 * <li>
	 * <b>null</b> &mdash; Recovers all user queues
	 * </li><li>
	 * <b>array of one or more user queue names</b> &mdash; Recovers the user queues in the array
	 * </li>
	 * </ul>
	 * @param userName A string containing the name of the user to recover.
	 * @param queueNames A Strings[] array containing the names of the user-centric queues that belong to a particular user that need to be recovered.  A value of null indicates that all queues must be recovered.  If a queue is specified that does not exist, an exception is thrown.
	 * @return boolean True if successful; otherwise, an exception occurs.
	 * @throws VWException
	*/
	public boolean recoverUser(String userName, String[] queueNames) throws VWException {
		checkSession();

		boolean result = true;

		VWConfigResult configmap = cmdSession.getConfigInfo(true);
		VWConfigInfo[] configInfo = configmap.getQueueConfigs();

		int nConfigQueues = configInfo == null ? 0 : configInfo.length; 

		ArrayList vobj = new ArrayList(nConfigQueues);

		int nQueues = queueNames == null ? 0 : queueNames.length; 

		if (configInfo != null && configInfo.length > 0)
		{
			if (nQueues == 0)
			{
				for (int i=0; i<nConfigQueues; i++)
				{
					// add to the buffer
					if (configInfo[i]!=null)
						vobj.add(configInfo[i].getName());
				}
			}
			else
			{
					for (int ii = 0; ii < nQueues; ii++)
					{
						boolean found = false;
						for (int i=0; i<nConfigQueues && !found; i++)
						{
							// add to the buffer
							if (configInfo[i]!=null)
							{
								String name = configInfo[i].getName();

								if (name.equals(queueNames[ii]))
								{
									found = true;
									vobj.add(name);
								}
							}
						}
						if (!found)
							throw new VWException("vw.api.SRecoverUserQueueNotFound", "The queue name is invalid or was not found for the recover user {0}", queueNames[ii]);
					}
			}

			String[] queues = (String[])vobj.toArray(new String[0]);

			if( queues != null && queues.length > 0)
    			return cmdSession.recoverUser(userName, queues);
		}

	  return result;
	}

	/**
	 * Returns the named event log.
	 * @param eventLogName A string containing the name of the event log that is requested.
	 * @return VWLog A VWLog that represents the specified event log.
	 * @throws VWException
	 * @see filenet.vw.api.VWLog
	 * @see VWSession#fetchEventLogNames() fetchEventLogNames
	 */
	public VWLog fetchEventLog(String eventLogName) throws VWException {
		VWLog logSession = null;

		if( eventLogName == null )
		    throw new VWException("vw.api.SEventLogNameNull", "The log name is null." );

		checkSession();

		String[] logNames = fetchEventLogNames();

		boolean found = false;
			for (int i= 0; i < logNames.length; i++)
			{
				if( eventLogName.equals(logNames[i]))
				{
					found = true;
					break;
				}
			}

		if (!found && (null != getClientLocale()))
		{
			String transName = translate(eventLogName);

			if (!transName.equals(eventLogName))
				{
					for (int i= 0; i < logNames.length; i++)
					{
						if( transName.equals(logNames[i]))
						{
							found = true;
							break;
						}
					}
				}
		}

		if (!found)
			throw new VWException("vw.api.SLogNameInvalid", "The log name {0} is not valid for this session.", eventLogName);

		logSession = new VWLog(translateToAuthored(eventLogName), this);

		return logSession;
	}

	/**
	 * Returns the names of the available event logs.
	 * @return String[] A string array containing the names of the available event logs.
	 * @throws VWException
	*/
	public String[] fetchEventLogNames() throws VWException {
		checkSession();
		String[] result = cmdSession.getLogNames();

		return translateStrArray(result);
	}

	/**
	 * Turns on/off the auditing options during this session.
	 * @param fileName A string containing the fileName where the auditing data should be written.
	 * @param options An Integer array containing the audit options: 
	 * <ul>
	 * <li>
	 * options[0] must be 1 to turn on or 0 to turn off audits.
	 * </li></ul>
	 *
	 * @throws Exception
	*/
	public void setAuditState(String fileName, Integer[] options) throws java.lang.Exception {
		this.auditFile = fileName;
		if (((Integer)options[0]).intValue() == 1)
	 	 	this.auditOn = true;
		else
  	   		this.auditOn = false;
	}

	/**
	 * Returns a string that represents the Process Engine server connection point name.
	 * @return A string that represents the Process Engine server connection point name.
	*/
    @Override
    public String toString() {
    	return m_originalCPName;
    }

	/**
	 * Returns a string that represents the Process Engine server connection point name.
	 * @return A string that represents the Process Engine server connection point name.
	*/
    public String getRouterURL() {
    	return m_originalCPName;
    }

    /**
	 * Returns a string that represents the Process Engine server connection point name.
	 * @return Return a string that represents the Process Engine server connection point name.
	 * @throws VWException
	 */
	public String getConnectionPointName() throws VWException {
		checkSession();
		return cmdSession.getConnectionPointName();
	}

	/**
	 * @hidden
	 * Returns the tenant ID of this session.
	 * @return A string that represents the Tenant ID.
	*/
    protected String getTenantId() {
    	checkSession();
    	return cmdSession.getTenantId();
    }

    /*
	 * --------------------------------------------------------------------------
	 * Admin APIs
	 * --------------------------------------------------------------------------
	 */

	/**
	 * Provides administrative access to VWSystemAdministration classes and methods.
	 * @return A VWSystemAdministration object that provides administrative access to VWSystemAdministration classes and methods.
	 * @throws VWException
	 * @see VWSystemAdministration
	 */
	public VWSystemAdministration fetchSystemAdministration() throws VWException {
 		checkSession();
		return new VWSystemAdministration(this);
	}

    /**
     * Fetches system-configuration information.
     *
    */
	public VWSystemConfiguration fetchSystemConfiguration() throws VWException {
		checkSession();
		return new VWSystemConfiguration(this, /*bAdminOnly = */ true );
	}
	/**
	 * Retrieves a mail session using the server's mail settings.
	 * @return A session using the server's mail settings
	 * @throws VWException
	 */
	public Session createMailSession() throws VWException {
		VWNotificationHelper notificationHelper = getNotificationHelper();
		if( notificationHelper != null )
			return notificationHelper.createMailSession(VWSession.logger.isLoggable(Level.FINEST));
		else
			return null;
	}

	protected VWNotificationHelper getNotificationHelper() throws VWException {
		checkSession();

		String[] propKeys = new String[] {
      	     "SMTPHost",
             "SMTPPort",
			 "EMailLogonId",
			 "EMailLogonPassword",
			 "EMailFromId",
             "SMTPUseSSL",
             };

			Hashtable propValues = cmdSession.fetchServerConfiguration(propKeys);
			String smtpHostName = (String)propValues.get("SMTPHost");
			int nSmtpPort = 25;
			String sSMTPPort = (String)propValues.get("SMTPPort");
			if(null != sSMTPPort && sSMTPPort.length() > 0)
				nSmtpPort = Integer.parseInt(sSMTPPort);
			String eMailLogonId = (String)propValues.get("EMailLogonId");
			String eMailToken =  (String)propValues.get("EMailLogonPassword");
			String eMailFromId = (String)propValues.get("EMailFromId");
			
	    	boolean bUseSSL = false;
	    	String strUseSSL = (String)propValues.get("SMTPUseSSL");
	    	if (strUseSSL != null 
	    			&& 0 == strUseSSL.compareToIgnoreCase("true"))
	    		bUseSSL = true; 
	    	
			VWNotificationSettings notifySettings = new VWNotificationSettings(
		    	 smtpHostName, 
		    	 nSmtpPort,
				 eMailLogonId, 
				 eMailToken,
				 eMailFromId,
    			 true,
    			 bUseSSL,
    			 true);
			return new VWNotificationHelper(notifySettings);
		}

  /**
   * Fetches the information for the requested user.
   * @param theName A string containing the user name of the user requested.
   * @return VWUserInfo An populated VWUserInfo object containing information about the specified user.  Note that if the call was successful, but returned data was invalid, VWUserInfo fields will be null.  
   * <p>
   * <b>Note</b>: If the user name is invalid, the calling application has two alternatives. It can throw an exception or set aside all
   * current processing and advise the user that the name entered was not valid. 
   * @throws VWException "vw.api.SfetchUserInfoNameNullOrEmpty", "fetchUserInfo parameter name is null or empty."
   */
  public VWUserInfo fetchUserInfo(String theName) throws VWException
  {
    if (theName == null || theName.length() == 0) {
        throw new VWException("vw.api.SfetchUserInfoNameNullOrEmpty", "fetchUserInfo parameter name is null or empty.");
    }
    String[] theNameList = new String[1];
    theNameList[0] = theName;
    VWUserInfo[] resultList = fetchUserInfoList(theNameList);
    if ((resultList != null) && (resultList.length > 0))
	  return resultList[0];
    else
	  return null;
  }
  
  
	/**
	 * Returns the XML or other system file requested.
	 * @param theFileName A string containing the name of the file being requested.
	 * @param theFileType An int value indicating which type of file is being requested.  {@link #SERVER_FILE_SCHEMA} and {@link #SERVER_FILE_TRANSFORM} are valid types.
	 * @throws VWException
	 * @return String - A string representation of the file being requested.
	 */

	public String fetchFileFromServer(String theFileName, int theFileType)  throws VWException
	{
		String m_method = "fetchFileFromServer:"+theFileName+":"+Integer.toString(theFileType);
		if (theFileName == null || theFileName.length() == 0) {
			throw new VWException("vw.api.SfetchFileFromServerNameNullOrEmpty", "fetchFileFromServer, parameter theFileName is null or empty.");
		} // end if
		
		if (theFileName.indexOf("..") != -1) {
			throw new VWException("vw.api.SfetchFileFromServerNameContainsDotDot", "The file name contains the character sequence used to navigate to a parent directory, \"..\". File names of files to be fetched from the server must not contain \"..\"");
		} // end if
		
		if (theFileName.indexOf(':') != -1) {
			throw new VWException("vw.api.SfetchFileFromServerNameContainsColon", "The file name contains a colon, \":\", character.  File names of files to be fetched from the server must not contain a colon, \":\"");
		} // end if
		
		if( theFileType != SERVER_FILE_TRANSFORM && theFileType != SERVER_FILE_SCHEMA ) {
			throw new VWException("vw.api.SfetchFileFromServerBadFileType", "The file type {0} is an invalid file type specifier.", String.valueOf(theFileType) );
		}

        checkSession();

		if (VWSession.logger.isFinest())
			VWSession.logger.finest(m_className, m_method, "calling getFileFromServer");
		String fileContents = cmdSession.getFileFromServer(theFileName, theFileType );
		
		if (VWSession.logger.isFinest())
			VWSession.logger.finest(m_className, m_method, "done");

		return fileContents;
	}
  
	/**
	 * Fetches information for the specified list of users. 
	 * @param theNameList A list of user names of the users being requested.
	 * @throws VWException
	 * @return VWUserInfo[] An array of populated user information objects.  Array size will match array size of method parameter. 
	 * If a requested user name is invalid, its corresponding VWUserInfo object fields will contain null values. <br>
	 * 
	 * <b>Note</b>: If a requested name is returned with null values, the calling application has two alternatives. It can 
	 * throw an exception or set aside all current processing and advise the user that the name entered was not valid.
	 */

  public VWUserInfo[] fetchUserInfoList(String [] theNameList) throws VWException
  {
	if( theNameList == null || theNameList.length < 1 ) {
		throw new VWException("vw.api.SfetchUserInfoNameNull", "fetchUserInfos parameter name list is null.");
	}

    checkSession();
	VWEnvironmentData[] theEnviros = cmdSession.fetchUserInfo(theNameList);

	int sz = theEnviros.length;
	VWUserInfo[] result = new VWUserInfo[sz];

	for( int i=0; i<sz; i++)
	{
		if( theEnviros[i] != null)
		{
			result[i] = new VWUserInfo(this, theEnviros[i]);
		}
		else
		{
			result[i] = new VWUserInfo(this);
		}
		if (result[i].getName() == null)
		{
			// set the requested name for entries that were not found so they are not unnamed
			result[i].setVWParticipant(theNameList[i]);
		}
	}
	return result;
  }

	/**
	 * Gets a VWSecurityList object to dynamically fetch a list of Security Groups from the currently configured Security Database.
	 * @param maxBufferSize The maximum number of Security Groups names to cache in an API buffer
	 * @return A VWSecurityList object containing a list of Security Groups from the currently configured Security Database.
	 * @throws VWException
	 */

	public VWSecurityList fetchUserGroups(int maxBufferSize) throws VWException
	{
		VWSecurityList result = null;

    checkSession();

		switch( cmdSession.getSecurityType() ) {
		case DS_TYPE_SEC:
			result = new VWSecurityList( this, maxBufferSize, 2, (String)null, (String)null, 0, 0, 0L );
			break;
		case DS_TYPE_LDAP:
			result = new VWSecurityList( this, maxBufferSize, 2, (String)null, (String)null, 0, 0, 1L );
			break;
		}
		return result;
	}

	/**
	 * Returns a list of groups for the default security domain.
	 * @param maxBufferSize Maximum number of Participant names to cache in an API buffer.
	 * @return A VWParticipantList object containing a list of Participants from the currently configured Security Database.
	 * @throws VWException
	 */
	public VWParticipantList fetchUserGroupsPx(int maxBufferSize) throws VWException {
		VWParticipantList result = null;
		checkSession();
		switch (cmdSession.getSecurityType()) {
		case DS_TYPE_SEC:
			result = new VWParticipantList(this, maxBufferSize, 2,
					(String) null, (String) null, 0, 0, 0L);
			break;
		case DS_TYPE_LDAP:
			result = new VWParticipantList(this, maxBufferSize, 2,
					(String) null, (String) null, 0, 0, 1L);
			break;
		}
		return result;
	}

	/**
	 * Gets a VWSecurityList object to dynamically fetch a list of Users from the currently configured Security Database.
	 * @param maxBufferSize The maximum number of User Names to cache in an API buffer
	 * @param bIncludeGroups Set to true to include Groupnames in the list returned, otherwise set to false to only return Usernames
	 * @return A VWSecurityList object containing a list of Users from the currently configured Security Database.
	 * @throws VWException
	 */

	public VWSecurityList fetchUsers(int maxBufferSize, boolean bIncludeGroups) throws VWException
	{
		VWSecurityList result = null;

		checkSession();
		
		int listType = 1;
		if( bIncludeGroups )
			listType = 3;
	
		switch( cmdSession.getSecurityType() ) {
		case DS_TYPE_SEC:
			result = new VWSecurityList( this, maxBufferSize, listType, (String)null, (String)null, 0, 0, 0L );
			break;
		case DS_TYPE_LDAP:
			result = new VWSecurityList( this, maxBufferSize, listType, (String)null, (String)null, 0, 0, 1L );
			break;
		}
		
		return result;
	}
	/**
	 * Return a list of Participants (users and/or groups) for the default security domain.
	 * @param maxBufferSize Maximum number of Participant Names to cache in an API buffer.
	 * @param bIncludeGroups Include groups in the list.
	 * @return A VWParticipantList object containing a list of Participants from the currently configured Security Database.
	 * @throws VWException
	 */
	public VWParticipantList fetchUsersPx(int maxBufferSize, boolean bIncludeGroups) throws VWException {
		VWParticipantList result = null;
		checkSession();
		int listType = 1;
		if (bIncludeGroups)
			listType = 3;
		switch (cmdSession.getSecurityType()) {
		case DS_TYPE_SEC:
			result = new VWParticipantList(this, maxBufferSize, listType, (String) null, (String) null, 0, 0, 0L);
			break;
		case DS_TYPE_LDAP:
			result = new VWParticipantList(this, maxBufferSize, listType, (String) null, (String) null, 0, 0, 1L);
			break;
		}
		return result;
	}

	/**
	 * Gets a VWSecurityList object to dynamically fetch a list of Users from the currently configured <b>LDAP</b> Security Database.
	 * @param searchPattern A string specifying the search pattern for the User List to be returned
	 * @param searchType Specifies the search method to be used to match the User Search Pattern.  Search methods include: <ul><li><em>{@link #SEARCH_TYPE_CUSTOM}</em> - a custom search defined on the Security Database server</li><li><em>{@link #SEARCH_TYPE_PREFIX_MATCH}</em> - search records for names starting with the search pattern</li> <li><em>{@link #SEARCH_TYPE_SUFFIX_MATCH}</em> - search records for names ending with the search pattern</li><li><em>{@link #SEARCH_TYPE_CONTAINS}</em> - search records for names containing the search pattern anywhere<li></ul></li>
	 * @param sortType Specifies the sort order for the User List returned.  Sort order include: <ul><li><em>{@link #SORT_TYPE_NONE}</em> - do not sort the list returned</li><li><em>ascending order</em></li><li><em>descending order</em></li></ul>
	 * @param maxBufferSize The maximum number of User Names to return.
	 * @throws VWException
	 */

	public VWSecurityList findUsers(String searchPattern, int searchType, int sortType, int maxBufferSize) throws VWException
	{
		VWSecurityList result = null;

		checkSession();

		if( cmdSession.getSecurityType() <= 0 )
			  throw new VWException("vw.api.SfindUsers", "findUsers is only supported for LDAP Security Databases." );
		
		result = new VWSecurityList( this, maxBufferSize, 1, searchPattern, (String)null, searchType, sortType, 1L );
		
		return result;
	}

	/**
	 * Gets a VWSecurityList object to dynamically fetch a list of Groups from the currently configured <b>LDAP</b> Security Database.
	 * @param searchPattern A string specifying the search pattern for the User List to be returned
	 * @param searchType Specifies the search method to be used to match the User Search Pattern.  Search methods include: <ul><li><em>{@link #SEARCH_TYPE_CUSTOM}</em> - a custom search defined on the Security Database server</li><li><em>{@link #SEARCH_TYPE_PREFIX_MATCH}</em> - search records for names starting with the search pattern</li> <li><em>{@link #SEARCH_TYPE_SUFFIX_MATCH}</em> - search records for names ending with the search pattern</li><li><em>{@link #SEARCH_TYPE_CONTAINS}</em> - search records for names containing the search pattern anywhere<li></ul></li>
	 * @param sortType Specifies the sort order for the User List returned.  Sort orders include: <ul><li><em>{@link #SORT_TYPE_NONE}</em> - do not sort the list returned</li><li><em>ascending order</em></li><li><em>descending order</em></li></ul>
	 * @param maxBufferSize The maximum number of Group Names to return.
	 * @throws VWException
	 */

	public VWSecurityList findGroups(String searchPattern, int searchType, int sortType, int maxBufferSize) throws VWException
	{
		VWSecurityList result = null;

		checkSession();

		if( cmdSession.getSecurityType() <= 0 )
			  throw new VWException("vw.api.SfindGroups", "findGroups is only supported for LDAP Security Databases." );
		
		result = new VWSecurityList( this, maxBufferSize, 2, searchPattern, (String)null, searchType, sortType, 1L );
		
		return result;
	}

	/**
	 * Search for users in one domain.
	 * @param secDomainName The name of the security domain to search for Users.
	 * @param searchPattern A string specifying the search pattern for the User List to be returned
	 * @param searchType Specifies the search method to be used to match the User Search Pattern.  Search methods include: <ul><li><em>{@link #SEARCH_TYPE_CUSTOM}</em> - a custom search defined on the Security Database server</li><li><em>{@link #SEARCH_TYPE_PREFIX_MATCH}</em> - search records for names starting with the search pattern</li> <li><em>{@link #SEARCH_TYPE_SUFFIX_MATCH}</em> - search records for names ending with the search pattern</li><li><em>{@link #SEARCH_TYPE_CONTAINS}</em> - search records for names containing the search pattern anywhere<li></ul></li>
	 * @param sortType Specifies the sort order for the User List returned.  Sort order include: <ul><li><em>{@link #SORT_TYPE_NONE}</em> - do not sort the list returned</li><li><em>ascending order</em></li><li><em>descending order</em></li></ul>
	 * @param maxBufferSize The maximum number of User Names to return.
	 * @returns a VWParticipantList instance.
	 * @throws VWException
	 */
	public VWParticipantList findUsersByDomain(String secDomainName, String searchPattern, int searchType, int sortType,
			int maxBufferSize) throws VWException
	{
		VWParticipantList result = null;

		checkSession();

		if( cmdSession.getSecurityType() <= 0 )
			  throw new VWException("vw.api.SfindUsersByDomain", "findUsersByDomain is only supported for LDAP Security Databases." );
		
		result = new VWParticipantList( this, maxBufferSize, 1, searchPattern, secDomainName, searchType, sortType, 1L );
		
		return result;
	}

	/**
	 * Search for groups in one domain.
	 * @param secDomainName - The name of the security domain to search for Groups.
	 * @param searchPattern A string specifying the search pattern for the Group List to be returned
	 * @param searchType - Specifies the search method to be used to match the Search Pattern.  Search methods include: 
	 * <ul><li>{@link #SEARCH_TYPE_CUSTOM} - a custom search defined on the Security Database server
	 * </li><li>{@link #SEARCH_TYPE_PREFIX_MATCH} - search records for names starting with the search pattern
	 * </li> <li>{@link #SEARCH_TYPE_SUFFIX_MATCH} - search records for names ending with the search pattern
	 * </li><li>{@link #SEARCH_TYPE_CONTAINS} - search records for names containing the search pattern anywhere
	 * </li></ul>
	 * @param sortType - Specifies the sort order for the List returned: {@link #SORT_TYPE_NONE}, {@link #SORT_TYPE_ASCENDING} or {@link #SORT_TYPE_DESCENDING}.
	 * @param maxBufferSize - The maximum number of Group Names to return.
	 * @returns A VWParticipantList instance.
	 * @throws VWException
	 */
	public VWParticipantList findGroupsByDomain(String secDomainName, String searchPattern, int searchType, int sortType,
			int maxBufferSize) throws VWException
	{
		VWParticipantList result = null;

		checkSession();

		if( cmdSession.getSecurityType() <= 0 )
			  throw new VWException("vw.api.SfindGroupsByDomain", "findGroupsByDomain is only supported for LDAP Security Databases." );
		
		result = new VWParticipantList( this, maxBufferSize, 2, searchPattern, secDomainName, searchType, sortType, 1L);
		
		return result;
	}

	/**
	 * Gets the type of the currently configured Security Database.
	 * @return Integer value indicating the type of the currently configured Security Database.  values include:
	 * <ul><li><em>{@link #DS_TYPE_SEC}</em> - The Security Database type is SEC</li>
	 * <li><em>{@link #DS_TYPE_LDAP}</em> - The Security Database type is LDAP</li></ul>
	 * @throws VWException
	 */

	public int getSecurityDatabaseType() throws VWException
	{
		int result = DS_TYPE_SEC;

		checkSession();

		if( cmdSession.getSecurityType() <= 0 )
			result = DS_TYPE_SEC;
		else
			result = DS_TYPE_LDAP;

		return result;
	}

  protected String getNCHServerName() throws VWException
  {
    checkSession();

	VWConfigResult configmap = cmdSession.getConfigInfo(false);
	if (configmap != null)
	{
		return configmap.getNCHServerName();
	}
    return null;
  }

	/**
	 * get The NCH Server Name from the Config info.
	 * @exception VWException
	 * @return String NCH the server name
	 */

	public String getPEServerName() throws VWException
	{
		if( NCHServerName == null )
			getNCHServerValues();

	    return NCHServerName;
    }

	/**
	 * Gets the type of the currently configured database.
	 *
	 * @return Integer An integer value indicating the type of database.  Values include:
	 * <ul><li><em>{@link #DATABASE_ORACLE}</em></li>
	 * <li><em>{@link #DATABASE_SQL2000}</em></li>
	 * <li><em>{@link #DATABASE_DB2}</em></li>
	 * </ul>
	 * @throws VWException
	 */

	public int getDatabaseType() throws VWException
	{
		int result = 0;

		checkSession();

		VWConfigResult configmap = cmdSession.getConfigInfo(false);
		if (configmap != null)
		{
			result = configmap.getDBType();
		}

		if (result == DATABASE_SQL2000_INT ||
            result == DATABASE_SQL2000ODBC )
			result = DATABASE_SQL2000;

		if (result == DATABASE_DB2_INT)
			result = DATABASE_DB2;

		return result;
	}

	protected int getIsolatedRegionWebApp() throws VWException {
		checkSession();

		VWConfigResult configmap = cmdSession.getConfigInfo(false);
		if (configmap != null)
		{
			return configmap.getIsolatedRegionDefaultWebApp();
		}
		else
			return 0;
	}

	/**
	 * Returns the user information of the user logged in for this client.
	 * @return VWUserInfo The user information of the currently logged in user.
	 * @throws VWException
	*/

	public VWUserInfo fetchCurrentUserInfo() throws VWException
	{
		return fetchUserInfo(userName);
	}


	/**
	 *	Transfers a workflow definition to a location specified by the caller.
	 * @param theWorkflow A VWWorkflowDefinition that represents the workflow to be transferred.
	 * @param theWFDocKey If non-null and length>0, then this key will be associated with the work object and can be used to lookup the Workflow.
	 * @param theLinked If true, then the workflow steps will link to the AOS definition.
	 * @param theMakeNewWorkSpace If true, then a new workspace definition will be created in a new installation location.
	 * @exception VWException
	 * @return VWTransferResult - Result of the transfer call.
	*/
	public VWTransferResult transfer(VWWorkflowDefinition theWorkflow, String theWFDocKey, boolean theLinked, boolean theMakeNewWorkSpace) throws VWException
	{
		if( theWorkflow == null ) {
			throw new VWException("vw.api.SNullWorkflowDefinition", "The workflow definition is null.");
		} // end if
		VWTransferResult theResult = null;
    checkSession();
    try {
      
		 convertToCanonicalForm(theWorkflow);
     theResult = cmdSession.transfer(null, theWorkflow, theWFDocKey, theLinked, theMakeNewWorkSpace, webAppId );
     return theResult;
    }
    catch (VWException e) {
      throw e;
    }
	}

	/**
	 * Transfers a workflow collection onto Process Engine.
	 * @param theWorkflowColl A VWWorkflowCollectionDefinition that represents the workflow collection to be transferred.
	 * @param theWFDocKey If non-null and length>0, then this key will be associated with the work object and can be used to lookup the Workflow.
	 * @param theLinked If true, then the workflow steps will link to the AOS definition.
	 * @param theMakeNewWorkSpace If true, then a new workspace definition will be created in a new installation location.
	 * @return VWTransferResult Result of the transfer call.
	 * @throws VWException
	 */
	public VWTransferResult transferWFCollection(VWWorkflowCollectionDefinition theWorkflowColl, String theWFDocKey,
			boolean theLinked, boolean theMakeNewWorkSpace) throws VWException {
		if (theWorkflowColl == null) {
			throw new VWException("vw.api.SNullWorkflowCollectionDefinition",
					"The workflow collection definition is null.");
		}
		VWTransferResult theResult = null;
		checkSession();
		try {
			theResult = cmdSession.transferWorkflowCollection(theWorkflowColl.asXMLString(), theWFDocKey, theLinked, theMakeNewWorkSpace);
			return theResult;
		} catch (VWException e) {
			throw e;
		}
	}
	
	/**
	 * Launches a Dynamic Workflow.
	 * @param theWorkflow A VWWorkflowDefinition that represents the workflow to be transferred.
	 * @param theWFDocKey If non-null and length>0, then this key will be associated with the work object and can be used to lookup the Workflow.
	 * @param theLinked If true, then the workflow steps will link to the AOS definition.
	 * @param fieldNames The names of the workflow fields to initialize on launch.
	 * @param fieldValues The values of the workflow fields to initialize on launch.
	 * @return VWDynamicLaunchResult The result of dynamically launching a workflow.
	 * @throws VWException
	*/
	public VWDynamicLaunchResult launchDynamicWorkflow(VWWorkflowDefinition theWorkflow, String theWFDocKey, boolean theLinked, String[] fieldNames, Object[] fieldValues) throws VWException
	{
		if( theWorkflow == null ) {
			throw new VWException("vw.api.SNullWorkflowDefinition", "The workflow definition is null.");
		} // end if

		VWDynamicLaunchResult theResult = null;

        int numFlds = fieldNames != null ? fieldNames.length:0;
        VWField[] fields = new VWField[numFlds];
        for (int i = 0; i < numFlds; i++)
        {
			if (fieldNames[i] == null)
				throw new VWException("vw.api.SFieldNameIsNull", "Field name is null: element={0}", new Integer(i));

		  boolean isArray = false;

		  if (fieldValues[i] != null)
			isArray = fieldValues[i].getClass().isArray();

		  int fieldType = VWFieldType.getVWFieldType(fieldValues[i]);

          Object fieldValue = VWFieldUtility.convertFieldValue(fieldValues[i], fieldType, (String)fieldNames[i], isArray);

          fields[i] = new VWField(fieldNames[i], 3, null, false, fieldType, isArray, "");

		  fields[i].setValue(fieldValue, false);
        }

        checkSession();
        try {
		  convertToCanonicalForm(theWorkflow);
          theResult = cmdSession.launchDynamicWorkflow(theWorkflow.AsXMLString(), theWFDocKey, theLinked, fields);
          return theResult;
        }
        catch (VWException e) {
          throw e;
        }
	}

	/**
	 * Fetches information about all dynamic workflow definitions.
	 * @param greaterThan A boolean value indicating whether the next set of definitions are greater than (>) or less than (<) the workspaceId specified - use true if fetching the next set of workflow definitions.
	 * @param workflowName A string value indicating the name of the workflow definition that is used with greaterThan to locate the next set of workflow definitions.
	 * @param workspaceId An integer value indicating the id of the workflow definition that is used with greaterThan to locate the next set of workflow definitions.
	 * @param count An integer representing the maximum number of definitions to return.
	 * @return VWWorkflowResults The array of definitions found as well as a boolean indicating whether there are more definitions available.
	 * @throws VWException
	*/
	public VWWorkflowResults fetchDynamicWorkflowDefinitions(boolean greaterThan, String workflowName, int workspaceId, int count) throws VWException
	{
		VWWorkflowDefinition[] wflAry = null;
		BufferedReader bRdr = null;
		boolean done = true;

		checkSession();
		  try {
		  	String[] theResult = cmdSession.fetchDynamicWorkflowDefinitions(greaterThan, workflowName, workspaceId, count);
			int len = theResult.length;
			// an empty last entry signals that more definitions are available
			if (len > 0 && theResult[len-1].length() == 0)
			{
		  	    len--;
		  	    done = false;
			}
		    wflAry = new VWWorkflowDefinition[len];
		    for (int i=0; i<len; i++)
		    {
			  bRdr = new BufferedReader(new StringReader(theResult[i]));
			  wflAry[i] = VWWorkflowDefinition.read(bRdr);
		    }
		  }
		  catch (VWException e) {
		    throw e;
		  }
		return new VWWorkflowResults(wflAry, done);
	}

  	public boolean isRegionInitialized() throws Exception
  	{
	   try {
		   VWConfigResult configmap =  cmdSession.getConfigInfo(false);
		   if ( configmap == null)
				return false;
	   }
	   catch (VWNoOnlineClassesException ex) {
		   return false;
	   }
	   return true;
	}
	protected void convertToCanonicalForm(VWWorkflowDefinition theWorkflow) throws VWException {
      try {
		VWFieldDefinition[] fieldList = theWorkflow.getFields();
		if (fieldList != null)
		{
			for(int i=0; i<fieldList.length; i++)
			{
				// time fields
				if (fieldList[i].getFieldType() == 16)
				{
					Object value = fieldList[i].getValue();
					if (value instanceof Date) {
                        // create the quotes version of the text
                        String stringValue = fieldList[i].getStringValue().trim();
                        StringTokenizer dTk = new StringTokenizer(stringValue,"\"\'`");
                        String dateString = dTk.nextToken();
                        
                        // get the canonical format string
                        String canonicalForm = "stringtotime(\"" + dateString + "\",\"" + "mm/dd/yyyy hh:tt:ss" + "\")";
                          
                        fieldList[i].setValue(canonicalForm,16,false);
                    }
				}
			}
		}
      }
      catch (VWException e ) {
        throw e;
      }

	}

	/**
	 * Launches a new step from the workflow identifier and returns a new step object.
	 * @param workflowIdentifier A string containing the VW version identifier or the WorkClass name that identifies a particular workflow to launch.
	 * @return A new step object.
	 * @throws VWException
	*/
	public VWStepElement createWorkflow(String workflowIdentifier) throws VWException {
		if( workflowIdentifier == null || workflowIdentifier.length() == 0 ) {
			throw new VWException("vw.api.SWorkflowIdentifierNull", "The workflowIdentifier is null or empty." );
		} // end if

		checkSession();

		int servers = 1;
		boolean returnWobNum = false; // create these without PE wob numbers

		boolean isVersionString = isVWVersionString( workflowIdentifier );

		VWField[] theFields = null;

		if( servers > 1 ) { // if we have > 1 server running, then check roster.

			String workClassName = null;

			if (isVersionString)
			{
				if( (workClassName = workClassFromVersionString( workflowIdentifier )) == null )
				{
					throw new VWException("vw.api.SWorkflowIdentifierBad1", "The workflowIdentifier \"{0}\" is invalid.", workflowIdentifier );
				}
			}
			else
			{
				workflowIdentifier = translateToAuthored(workflowIdentifier);

				// it is not a VW Version String, so the id is actually the class name
				workClassName = workflowIdentifier;
			}

			findRosterFromWorkClass( workClassName );

			if (isVersionString)
				theFields = cmdSession.getNewStepFromVWVersion(workflowIdentifier);
			else
				theFields = cmdSession.getNewStepElement( workflowIdentifier, returnWobNum);

		} else { // only 1 server -- no error checking possible

			if (isVersionString)
				theFields = cmdSession.getNewStepFromVWVersion(workflowIdentifier);
			else
				theFields = cmdSession.getNewStepElement( workflowIdentifier, returnWobNum);
		}

		VWStepElement result = null;
		
		if( theFields != null ) {
			result = new VWStepElement(theFields, this, returnWobNum, null, null);
		}

		return result;
	}

	// used for REST
	protected VWStepElement createWorkflow4REST(String workClassName) throws VWException {
		if( workClassName == null || workClassName.length() == 0 ) {
			throw new VWException("vw.api.SWorkflowIdentifierNull", "The workflowIdentifier is null or empty." );
		} // end if

		checkSession();
		
		boolean returnWobNum = true;
		VWStepElement result = null;
		
		VWField[] theFields = cmdSession.getNewStepElement( workClassName, returnWobNum);
		
		if( theFields != null ) {
			result = new VWStepElement(theFields, this, returnWobNum, null, null);
		}

		return result;
	}

	protected String findRosterFromWorkClass( String workClassName ) throws VWException {
		if( workClassName == null )
  			throw new VWException("vw.api.SNullWorkflowIdentifier", "No work class name was specified. A null value was supplied for the work class name, so no associated roster could be found. Ensure that a valid work class name is being specified.");
        
        int vid = 0;

		VWConfigResult configmap = cmdSession.getConfigInfo(true);

		VWConfigInfo[] ciarr = configmap.getWorkClassConfigs();


		VWConfigInfo classInfo = null;
		String name = null;


		if( ciarr != null && ciarr.length > 0 )
		{
			for (int i=0; i< ciarr.length; i++)
			{
				classInfo = ciarr[i];

				if( classInfo != null )
				{
					name = classInfo.getName();
					if( name.equals(workClassName) || name.startsWith(workClassName) )
					{
						vid = classInfo.getViewId();
						break;
					}
				}
			}

			ciarr = configmap.getRosterConfigs();

			if( ciarr != null )
    		{
        		for (int i=0; i< ciarr.length; i++)
        		{
    				classInfo = ciarr[i];

    				if( classInfo != null )
    				{
    					if( vid == classInfo.getClassId() )
    					{
    						return classInfo.getName();
    					}
    				}
        		}
    		}
		}

  		throw new VWException("vw.api.SWorkflowIdentifierBad3", "Could not find roster associated with: \"{0}\" for viewid {1}", workClassName, String.valueOf(vid) );
	}

	/**
	 * Returns a boolean value indicating whether the current VWSession user is a member of the given group name.
	 * @param groupName - The group name to be checked against the current VWSession user.
	 * @returns true if the current VWSession user is a member of the given group; otherwise, false.
	 * @throws VWException
	 */

	public boolean isMemberOfGroup(String groupName) throws VWException
	{
		if( groupName == null || groupName.length() == 0 )
  			throw new VWException("vw.api.SInvalidGroupName", "The group name is null or empty.");

		checkSession();

		long rpcArgBitMask = 0L;
		
		boolean isMemberOfGroup = cmdSession.isMemberOfGroup(groupName, null, rpcArgBitMask);

		return isMemberOfGroup;
	}

	/**
	 * Returns whether the given names are group or user names.
	 * @param names - An array of names to be checked.
	 * @returns An array of boolean values indicating whether each name is a group or a user.
	 * @throws VWException
	 */

	public boolean[] fetchIsGroup(String[] names) throws VWException
	{
		if( names == null )
  			throw new VWException("vw.api.SFetchIsGroupNamesNull", "The array of names is null.");

		boolean[] isGroup = null;
		
		checkSession();

		Boolean[] results = cmdSession.fetchIsGroup(names);

		if(( results != null ) && (results.length > 0 )) {
			isGroup = new boolean[results.length];
			for( int i=0; i<results.length; i++ ) {
				isGroup[i] = results[i].booleanValue();
			}
		}
		return isGroup;
	}

	/**
	 * Returns the token of the current VWSession.
	 * @returns A string that is the token of the current VWSession.
	 * @throws VWException
	 */
	public String getToken() throws VWException {
		String result = null;
		checkSession();
		result = cmdSession.getToken();
		return result;
	}


	/**
	 * Returns a list of Step Processor information objects.
	 * @param processorFlag An integer value indicating what types of Step Processor information are returned.  Values below 1 return null.
	 * @return An array of VWStepProcessorInfo objects, which contain information about various Step Processors.
	 * @throws VWException
	 */

    public VWStepProcessorInfo[] fetchStepProcessors(int processorFlag) throws VWException {
		if( processorFlag < 1 ){
			return null;
		} // end if

	checkSession();

		VWStepProcessorInfo[] theProcessors = cmdSession.getStepProcessorList( processorFlag, webAppId );
		if( theProcessors != null ) {
			for (int i=0; i<theProcessors.length; i++) {
				if( theProcessors[i] != null ) {
					theProcessors[i].setDefaultWebAppId(getDefaultWebApplication());
					theProcessors[i].setIsolatedRegionWebAppId(getIsolatedRegionWebApp());
					theProcessors[i].setSession(this);
				}
			}
		}

		return theProcessors;
	}

    /**
	 * Returns the launch Step Processor for the specified workflow.
	 * @param workflowIdentifier A string that represents the workflow being requested.
	 * @return VWStepProcessorInfo A step processor info object for the corresponding workflow.
	 * @throws VWException
	 *
	 */
	public VWStepProcessorInfo fetchLaunchStepProcessor(String workflowIdentifier) throws VWException {
		if(( workflowIdentifier == null ) || ( workflowIdentifier.length() == 0 )) {
			throw new VWException("vw.api.VWSessionWorkflowIdentifierCannotBeNull","workflowIdentifier parameter cannot be null or empty.");
		} // end if

		checkSession();
		VWStepProcessorInfo theProcessor = cmdSession.getLaunchStepProcessor( translateToAuthored(workflowIdentifier), webAppId);
		if( theProcessor != null ) {
			theProcessor.setDefaultWebAppId(getDefaultWebApplication());
			theProcessor.setIsolatedRegionWebAppId(getIsolatedRegionWebApp());
			theProcessor.setSession(this);
		} // end if

		return theProcessor;
	}

	/**
	 * Returns information about a specific Processor.
	 * @param processorIdentifier A string that identifies the requested Step Processor, either by its numeric ID or by its name.
	 * @return VWStepProcessorInfo A step processor info object for the corresponding workflow, which could be null.
	 * @throws VWException
	 */

	public VWStepProcessorInfo fetchStepProcessorInfo(String processorIdentifier) throws VWException
	{
		if(( processorIdentifier == null ) || ( processorIdentifier.length() == 0 )) {
			throw new VWException("vw.api.SProcessorIdentifierIdentIsNullOrEmpty","Cannot fetchStepProcessorInfo using a null or empty processorIdentifier.");
		} // end if

		VWStepProcessorInfo result = null;
		checkSession();

		int processorId	= -1;

		try {
		  	processorId = new Integer(processorIdentifier).intValue();
		} // end try
		catch( NumberFormatException nex ) {
			// not a number.
		} // end catch

		if( processorId != -1 ) {
			// get information by numeric processorId.
			result = cmdSession.getStepProcessorById( processorId, webAppId );
		} // end if
		else {
			// get information by textual processorId.
			result = cmdSession.getStepProcessorByName( processorIdentifier, webAppId );
		} // end else

		if( result != null ) {
			result.setDefaultWebAppId(getDefaultWebApplication());
			result.setIsolatedRegionWebAppId(getIsolatedRegionWebApp());
			result.setSession(this);
		} // end if

		return result;
	}

	/**
	 *
	 *  Validates the supplied VW Version.
	 * @param workflowIdentifier A string that represents the requested VW Version.
	 * @returns True for a valid VW Version and False for an invalid VW Version.
	 */

	public boolean checkWorkflowIdentifier(String workflowIdentifier) throws VWException {
		boolean result = false;
		checkSession();
		if( (workflowIdentifier != null) && (isVWVersionString(workflowIdentifier)) ) {
			result = cmdSession.checkVWVersion( workflowIdentifier );
		}

		return result;
	}

	/**
	 * Returns the isolated region number for the VWSession connection.
	 * @return int The isolated region number.
	 * @throws VWException
     */
	public int getIsolatedRegion() throws VWException {
		checkSession();
		if( isolatedRegion < 0 )
			isolatedRegion = cmdSession.getIsolatedRegion();

		return isolatedRegion;
	}

	/**
	 * Sets the current product ID that is used by the API; this selects the default web application.
	 * @param theProductId An integer that represents the current product: {@link #PRODUCT_PW}, {@link #PRODUCT_BPS}, {@link #PRODUCT_OPEN_CLIENT} or {@link #PRODUCT_CUSTOM}.
	 * @throws VWException
	 */

	public void setProductId(int theProductId) throws VWException
	{

		switch( theProductId ) {
			case PRODUCT_PW:
			{
				webAppId = WEBAPP_WEB_WORKFLO;
				break;
			}
			case PRODUCT_BPS:
			{
				webAppId = WEBAPP_WORKPLACE;
				break;
			}
			case PRODUCT_OPEN_CLIENT:
			{
				webAppId = WEBAPP_OPEN_CLIENT;
				break;
			}
			case PRODUCT_CUSTOM:
			{
				webAppId = WEBAPP_CUSTOM;
				break;
			}
			default:
				throw new VWException("vw.api.SInvalidProductId", "The product ID \"{0}\" is not valid.", new Integer(theProductId) );
		}
	}

	/**
	 * Sets the default web application ID to be used for the VWSession.
	 * @param theWebApplicationId Specifies the web application type to be used when this VWSession launches a particular element.  Specifying a Web Application ID above <em>WEBAPP_CUSTOM</em> indicates a custom application; other values not listed as WEBAPP constants are reserved.
     * @throws VWException
	*/
	public void setDefaultWebApplication(int theWebApplicationId) throws VWException {
		switch( theWebApplicationId )
		{
			case WEBAPP_WORKPLACE:
			case WEBAPP_WEB_WORKFLO:
			case WEBAPP_OPEN_CLIENT:
			case WEBAPP_COLLABORATION:
			case WEBAPP_WCM:
			case WEBAPP_RECORDS_MANAGER:
			case WEBAPP_WORKPLACE_XT:
			case WEBAPP_ECM_WIDGETS_LOTUS_MASHUPS:
			case WEBAPP_ECM_WIDGETS_BUSINESS_SPACE:
			case WEBAPP_CONTENT_NAVIGATOR:
			case WEBAPP_CASE_MANAGER:
			case WEBAPP_CUSTOM:
			{
				webAppId = theWebApplicationId;
				break;
			}
			default: {
				if (theWebApplicationId > 100)
					webAppId = theWebApplicationId;
				else
					throw new VWException("vw.api.SInvalidWebApplicationId", "The Web Application ID \"{0}\" is reserved", new Integer(theWebApplicationId) );
			}
		}
	}

	/**
	 * Gets the default Web Application type used by the VWSession.
	 * @return int An integer indicating the current default Web Application type used by the VWSession:
	 * <ul>
	 * <li>
	 * WEBAPP_NONE
	 * </li><li>
	 * WEBAPP_WORKPLACE
	 * </li><li>
	 * WEBAPP_WEB_WORKFLO
	 * </li>
	 * </ul>
	 * @throws VWException
     */
	public int getDefaultWebApplication() throws VWException {
		return webAppId;
	}

	/**
	 * Retrieves a VWProcess based on a workspace ID, a workclass ID, and a workflow number.
	 *
	 * @param workSpaceId - The work space Id.
     * @param workClassId - The work class Id.
     * @param workflowNumber A string that represents the specified workflow number.
	 * @exception VWException
	 * @return VWProcess - A VWProcess object.
	 */
    public VWProcess fetchProcess(int workSpaceId, int workClassId, String workflowNumber) throws VWException {
		if( workflowNumber == null ) {
			throw new VWException("vw.api.SWorkflowNumberIsNull", "Cannot fetchProcess using a null workflowNumber.");
		} // end if

        checkSession();

        VWProcess process = cmdSession.getProcess(workSpaceId, workClassId, workflowNumber);
        process.setServiceSession(this);

        return process;
    }

	/**
	 * Gets access to a work object using the requesting user's VW roster query and the specified WorkFlow number.  If more than one work object with the same workflow number is present in the given roster, only one is returned.
	 * @param rosterName The name of the roster in which to search for the work object with the given workflow number.
	 * @param workflowNumber The Workflow number of the work object the caller application would like to get access to.
	 * @return VWProcess The VWProcess for the work object with the requested workflow number.
	 * @throws VWException
	 */
    public VWProcess fetchProcess(String rosterName, String workflowNumber) throws VWException {
		if( rosterName == null )
			throw new VWException("vw.api.SfetchProcessNullRosterName","rosterName is null.");

		if( workflowNumber == null )
					throw new VWException("vw.api.SfetchProcessWorkflowNumberIsNull","Cannot fetchProcess using a null workflowNumber.");

        checkSession();

        String indexName = null;
				int queryOptions = 96;
        Object[] minValues = new Object[1];
        minValues[0] = workflowNumber;
        Object[] maxValues = new Object[1];
        maxValues[0] = workflowNumber;
        String[] theFieldNames;

        VWRoster theRoster = getRoster(rosterName);
    		theRoster.setBufferSize(1);

		VWRosterDefinition rosterDef = theRoster.fetchRosterDefinition();
		if (rosterDef != null)
		{
			VWIndexDefinition[] indexDefs = rosterDef.getIndexes();
			if (indexDefs != null)
			{
				for(int i=0; i < indexDefs.length; i++)
				{
					theFieldNames = indexDefs[i].getFieldNames();
					if (theFieldNames[0].compareTo("F_WorkFlowNumber") == 0)
					{
						indexName = "F_WorkFlowNumber";
						break;
					}
				}
			}
            // check for an exposed field
            if (indexName == null) {
				VWExposedFieldDefinition[] expFields = rosterDef.getFields();
                boolean isExpField = false;
                if (expFields != null)
                {
				    for (int i=0; i < expFields.length; i++)
				    {
					    String theFieldName = expFields[i].getName();
					    if (theFieldName.compareTo("F_WorkFlowNumber") == 0) {
                            isExpField = true;
						}
				    }
                }
			    if (isExpField == false)
					throw new VWException("vw.api.SfetchProcessNoFWorkflowNumber", "F_WorkFlowNumber must be an exposed field to use this method on roster: {0}", rosterName );
            }
		}

        VWRosterQuery rosterQuery = null;

		if( indexName != null)
			rosterQuery = theRoster.createQuery(indexName, maxValues, minValues, queryOptions, null, null, 1);
		else
		{
            // use the user query syntax to query on F_WorkFlowNumber
            if( workflowNumber.startsWith("0x")) {
				workflowNumber = workflowNumber.substring(2);
            }
    		Object[] theValues = new Object[1];
    		theValues[0] = new VWWorkObjectNumber(workflowNumber);
			rosterQuery = theRoster.createQuery("", null, null, 0, "F_WorkFlowNumber = :x", theValues, 1);
		} // end else

        VWProcess theProcess = null;
		if (rosterQuery != null) {
			VWWorkObject wob = (VWWorkObject)rosterQuery.next();
			if (wob == null) {
				throw new VWException("vw.api.SfetchProcessWobNotFound", "Workflow number not found using: {0} in roster: {1}", workflowNumber, rosterName );
            }
			theProcess = wob.fetchProcess();
            if (theProcess == null) {
				throw new VWException("vw.api.SfetchProcessNoProcess", "The VWProcess could not be retrieved for: {0} in roster: {1}", workflowNumber, rosterName );
            } // end if
        }
        return theProcess;
    }
    
    private VWProcess getProcess(String rosterName, String workflowNumber) {
    	VWProcess p = new VWProcess(rosterName, workflowNumber);
		p.setServiceSession(this);
		return p;
    }

	/**
	 * Creates a specified number of live work objects based on the workflow identifier together with an array of roster field names and associated values for those fields.
	 * @param fieldNames A string array of field names to insert an appropriate field value for each field name.
	 * @param	fieldValues An array of objects with object array entries correlated to the field names array, and are used to populate the fields created in the work object.
	 * @param workflowIdentifier A string identifying the workflow to launch.
	 * @param numberToCreate The number of live work objects to create.
	 * @return An array of VWCreateLiveWOResult objects.
	 * @throws VWException
	 */

   	public VWCreateLiveWOResult[] createLiveWorkObject(String[] fieldNames, Object[]  fieldValues, String workflowIdentifier, int numberToCreate) throws VWException
   	{
   		VWCreateLiveWOResult[] results = null;
   		
		String m_method = "createLiveWorkObject:"+workflowIdentifier;
		VWTimerLog timer = new VWTimerLog( "VWSession."+m_method );

		try
		{
	    	if(( workflowIdentifier == null ) || ( workflowIdentifier.length() == 0 )) {
	    		throw new VWException("vw.api.SWorkflowIdentifierNullInCreateLiveWorkObject", "The workflowIdentifier is null or empty." );
	    	}
	    	
	    	if( numberToCreate < 1 )
	    		throw new VWException("vw.api.InvalidNumberOfWorkObjectToCreate", "Number of Work object to create is negative or zero." );

	    	checkSession();

	    	results = cmdSession.createLiveWorkObject(fieldNames, fieldValues,
	    	 translateToAuthored(workflowIdentifier), numberToCreate );

			if( results != null )
			{
				for( int i = 0; i < results.length; i++ )
					results[i].setSession(this);
			}
		}
		finally
		{
			VWSession.logger.exiting(m_className, m_method);
			
			timer.stop();
		}
		
		return results;
   	}

	/**
	 *
	 * Returns the VWWorkflowSignature associated with the workflowIdentifier parameter.
	 * @param	workflowIdentifier A string that represents the unique identifier (such as Process Engine, Class ID, VWVersion, or Work Class Name) of the specified workflow.
	 * @throws VWException
	*/
	public VWWorkflowSignature fetchWorkflowSignature(String workflowIdentifier) throws VWException
	{
		if( workflowIdentifier == null || workflowIdentifier.length() == 0 ) {
			throw new VWException("vw.api.SWorkflowIdentIsNull", "Cannot fetchWorkflowSignature using a null or empty workflowIdentifier." );
		} // end if

        checkSession();

        VWWorkflowSignature wflSignature = cmdSession.getWorkflowSignature(translateToAuthored(workflowIdentifier));
        wflSignature.setServiceSession(this);
        return wflSignature;
	}


	/**
	 * Queries for and returns one or more VWWorkflowSignature objects.
	 * The flags can be one of the following:
	 * <ul>
	 * <li>
     VWSession.ALL_WORKFLOW_SIGNATURES - Returns all VWWorkflowSignatures.
	 * </li><li>
     VWSession.RECEIVE_WORKFLOW_SIGNATURES - Returns all VWWorkflowSignatures that have RECEIVE steps.
	 * </li><li>
     VWSession.PARTNERLINK_SIGNATURES - Returns all VWWorkflowSignatures that have PARTNERLINK steps.
	 * </li>
	 * </ul>
	 * @param flags One of the interface constants listed above indicating the type of workflow signatures to return: ALL, those with RECEIVE steps, or those with PARTNER_LINK steps.
	 * @throws VWException
	 * @return An array containing of VWWorkflowSignature objects.  The array can be null.
 	 */
	public VWWorkflowSignature[] fetchMultipleWorkflowSignatures(int flags)  throws VWException
	{
		if( !(flags == VWSession.ALL_WORKFLOW_SIGNATURES
			 || flags == VWSession.RECEIVE_WORKFLOW_SIGNATURES
			 || flags == VWSession.PARTNERLINK_SIGNATURES)  )
		{
			throw new VWException("vw.api.fetchMultipleWorkflowSignaturesInvalidFlag", "Invalid flag {0} used in fetching multiple workflow signatures.", String.valueOf(flags) );
		}

		checkSession();
		VWWorkflowSignature[] wflSignatures = cmdSession.getMultipleWorkflowSignatures(flags);
		if (wflSignatures != null)
		{
			for (int i=0; i<wflSignatures.length; i++)
			  wflSignatures[i].setServiceSession(this);
		}
		return wflSignatures;
	}

	/**
	 * Returns the Workflow Definition without converting fields to a canonical form.
	 * @throws VWException
	 * @see #fetchWorkflowDefinition(int workSpaceId, String workflowIdentifier, boolean convert)
	 */
	public VWWorkflowDefinition fetchWorkflowDefinition(int workSpaceId, String workflowIdentifier) throws VWException {
		return fetchWorkflowDefinition( workSpaceId, workflowIdentifier, false );
	}

	/**
	 * Returns the Workflow Definition associated with the work class name using the given work space ID.
	 * @param workSpaceId The specified work space.
	 * @param workflowIdentifier A string that uniquely identifies the requested workflow.
	 * @param	convert Convert fields to a canonical form if true.
	 * @throws VWException
	 * @see #fetchWorkflowSignature(String workflowIdentifier)
    */
	public VWWorkflowDefinition fetchWorkflowDefinition(int workSpaceId, String workflowIdentifier, boolean convert ) throws VWException {
		if( workSpaceId < 100000000 )
		{
			if( workflowIdentifier == null || workflowIdentifier.length() == 0 ) {
				throw new VWException("vw.api.SWorkflowIdentifierNullInFetchWFDef", "The workflowIdentifier is null or empty in fetchWorkflowDefinition." );
			} // end if
		}
		else
		{
			// a null workflowIdentifier is sent as an empty string.
			if( workflowIdentifier == null )
				workflowIdentifier = "";
		}

		if( workSpaceId < -1 )
		{
			throw new VWException("vw.api.SInvalidWorkspaceId", "The workSpaceId is invalid: {0}", new Integer(workSpaceId) );
		}

		checkSession();
		BufferedReader bRdr = null;
		String xmlString = cmdSession.getWorkClassXML(workSpaceId, translateToAuthored(workflowIdentifier), true, convert);
		bRdr = new BufferedReader(new StringReader(xmlString));
		VWWorkflowDefinition retVal = VWWorkflowDefinition.read(bRdr);
		if( retVal != null )
			retVal.setSession( this );

		return retVal;
	}


	/**
	 * Gets the server name.
	 * @return String The name of the Process Engine server.
	 * @throws VWException
	 */
	public String getServerName() throws VWException {
		checkSession();
		return cmdSession.getServerName();
	}

	/**
	 * Fetches the default security domain for the current session.
	 * @return VWSecurityDomain The default security domain for the current VWSession session.
	 * @throws VWException
	 */

    public VWSecurityDomain getDefaultSecurityDomain() throws VWException {
    	checkSession();
		VWSecurityDomain theDefaultDomain = new VWSecurityDomain( cmdSession.getDefaultDomain(), cmdSession.isSecurityCaseSensitive() );
		return theDefaultDomain;
    }

	/**
	 * Fetches Attribute Information for the region.
	 * @param nFlag:
     * <ul>
     * <li>ATTRIBUTES_SYSTEM - Returns system defaults and attributes.
     * </li><li>ATTRIBUTES_REGION - Returns region defaults and attributes.
     * </li>
     * </ul>
     * @return VWAttributeInfo Configuration Information for the region.
     * @exception VWException
    */
    public VWAttributeInfo fetchAttributes(int nFlag) throws VWException {
		checkSession();

		if( nFlag != ATTRIBUTES_SYSTEM && nFlag != ATTRIBUTES_REGION ) {
			throw new VWException("vw.api.SInvalidAttributeSpecificationFlag", "The attribute specifier flag {0} is not a valid value.", String.valueOf(nFlag) );
		}

		VWAttributeInfo theAttributes = cmdSession.getAttributes(nFlag);
		return theAttributes;
	}

	/**
	 * Checks whether any of the given system-wide flags is set.
	 * @param flagOptions The system-wide flags that the caller wants to check for.
	 * @return true if any of the flags is set; otherwise false.
	 * @throws VWException
	 */
	public boolean checkSystemWideFlagSetting(int flagOptions) throws VWException
	{
		boolean result = false;

		VWConfigResult configmap = cmdSession.getConfigInfo(false);
		if (configmap != null)
		{
			int sysWideFlag =configmap.getSystemWideFlag();

			if ((sysWideFlag & flagOptions) > 0)
				result = true;
		}

		return result;
	}

	/**
	* Returns roster elements that are associated with a given attachment.  For details about choices available for the VWAttachment object passed into this method, see the documentation for VWAttachment.
	* <br> This method uses the <b>System Default limit</b>.
	* @param anAttachment The single attachment whose reference status is being queried.
	* @return VWRosterElement[] one or more VWRosterElements that the specified attachment is used by.
	* @exception VWException
	* @see VWAttachment#setDocVersionNumber(int)
	* @see VWAttachment#setDocId(String)
	* @see VWAttachment#setPath(int,String,String,int)
	*/
	public VWRosterElement[] fetchAttachmentIsReferencedBy(VWAttachment anAttachment) throws VWException
	{
	   return fetchAttachmentIsReferencedBy(anAttachment, /* use default limit */ 0, null);
	}

	/**
	* Returns roster elements that are associated with a given attachment.  For details about choices available for the VWAttachment object passed into this method, see the documentation for VWAttachment.
	* @param anAttachment The attachment whose reference status is being queried.
	* @param theLimit The maximumum number of matching roster elements that are desired.  A value of zero fetches the system default limit; a negative number is rejected.
	* @return VWRosterElement[] one or more VWRosterElements that the specified attachment is used by.
	* @exception VWException
	* @see VWAttachment#setDocVersionNumber(int)
	* @see VWAttachment#setDocId(String)
	* @see VWAttachment#setPath(int,String,String,int)
	*/
	public VWRosterElement[] fetchAttachmentIsReferencedBy(VWAttachment anAttachment, int theLimit) throws VWException
	{
	    return fetchAttachmentIsReferencedBy(anAttachment, theLimit, null);
	}

	/**
	  * Returns roster elements that are associated with a given attachment.  For details about choices available for the VWAttachment object passed into this method, see the documentation for VWAttachment.
	  * @param anAttachment The attachment whose reference status is being queried.
	  * @param theLimit The maximum number of matching roster elements that are desired.  A value of zero fetches the system default limit; a negative number is rejected.
	  * @param fromHere This roster element is NOT included in the list.
	  * @return VWRosterElement[] one or more VWRosterElements that the specified attachment is used by.  The number returned will never be larger than theLimit and might be smaller.
	  * @exception VWException
	  * @see VWAttachment#setDocVersionNumber(int)
	  * @see VWAttachment#setDocId(String)
	  * @see VWAttachment#setPath(int,String,String,int)
	  */
    protected VWRosterElement[] fetchAttachmentIsReferencedBy(VWAttachment anAttachment, int theLimit, VWRosterElement fromHere) throws VWException
	{
       VWRosterElement[] response = null;
	   if (isAttachmentTrackingEnabled() == false)
	       throw new VWException("vw.api.SAttachmentTrackingDisabled", "The \"attachment tracking\" functionality is disabled.");
	   if (theLimit < 0)
	       throw new VWException("vw.api.SBadReferencedLimit", "The \"limit\" parameter to the fetchAttachmentIsReferencedBy method must be non-negative.");
       if (anAttachment != null)
       {
           String wobNum = ""; // default is empty
           int workClassId = 0; // default is NONE
           if (fromHere != null) {
                wobNum = fromHere.getWorkObjectNumber();
                workClassId = fromHere.getWorkClassId();
           }
		   // get the raw data
           VWQueryResults fromServer = cmdSession.fetchAttachmentIsReferencedBy(anAttachment, theLimit, workClassId, wobNum);

		   // default to the first roster until an F_RosterName field names another one
		   String bogusQueryRosterName = fetchRosterNames(true)[0];
		   VWRoster bogusRoster = getRoster(bogusQueryRosterName);
		   VWRosterQuery bogusQuery = bogusRoster.createQuery("F_WobNum", null, null, 0, "", null, 4);

           // wrap the raw data in VWRosterElement containers
           int len = 0;
           if ((fromServer != null) && (fromServer.fieldValues != null))
              len = fromServer.fieldValues.length;

           // put the raw data into the response array

           response = new VWRosterElement[len];
           for(int i=0; i<len; i++) {
               if (fromServer.fieldValues[i] != null) {
					// find a name for the roster
					int nFields =  fromServer.fieldValues[i].length;
					for (int j=0; j < nFields; j++)
					{
						VWField f = fromServer.fieldValues[i][j];

						if (f != null && f.getName().equals("*F_RosterName"))
						{
							String thisRosterName = (String) f.getValue();

							if (!thisRosterName.equals(bogusQueryRosterName))
							{
								bogusQueryRosterName = thisRosterName;
								bogusRoster = getRoster(thisRosterName);
								bogusQuery = bogusRoster.createQuery("F_WobNum", null, null, 0, "", null, 4);
							}
							break;
						}
					}

                   response[i]= new VWRosterElement(fromServer.fieldValues[i], fromServer.workObjectIds[i], bogusQuery);
               }
           }
		}
	    return response;
	}

    /**
      * Creates an instance of the VWAttachmentTrackingQuery object, in order to query the Process Engine server for references to, or locations of a particular attachment.
      * @param anAttachment The attachment that the query is being created for.
      * @return VWAttachmentTrackingQuery
      * @exception VWException method may throw an exception with "attachment tracking disabled" error message if the object store has disabled this functionality.
      */
    public VWAttachmentTrackingQuery createAttachmentTrackingQuery(VWAttachment anAttachment) throws VWException
    {
       if (isAttachmentTrackingEnabled() == false)
	      throw new VWException("vw.api.SAttachmentTrackingDisabled", "The \"attachment tracking\" functionality is disabled.");
       VWAttachmentTrackingQuery trackingQuery = new VWAttachmentTrackingQuery(this, anAttachment);
       return trackingQuery;
    }

	/**
	* Returns a code indicating whether each item in an array of specified attachments is referenced.
	* In the resulting array, the element i corresponds to the VWAttachment specified in the method parameter theAttachments[i] element.
	* @param theAttachments An array of VWAttachment to query the reference status for.
	*
	* @return Boolean[]. An array of Booleans associated with the set of VWAttachments, or null if theAttachments is null.
	* @exception VWException. The method may also throw an exception with "attachment tracking disabled" error message if the object store has disabled this functionality.
	* @see VWAttachment#setDocVersionNumber(int)
	* @see VWAttachment#setDocId(String)
	* @see VWAttachment#setPath(int,String,String,int)
	*/
	public Boolean[] fetchAttachmentIsReferenced(VWAttachment [] theAttachments) throws VWException
	{
	   if (isAttachmentTrackingEnabled() == false)
	      throw new VWException("vw.api.SAttachmentTrackingDisabled", "The \"attachment tracking\" functionality is disabled.");

	   Boolean[] response = null;

       if (theAttachments != null)
           response = cmdSession.fetchAttachmentIsReferenced(theAttachments);

       return response;
	}


	/**
	 * Fetches the VWUserInfo records of the region.
	 *
	 * @param maxBufferSize Number of records to cache in an API buffer.
     * @param throwException True if an exception is to be thrown to indicate a problem with processing a record.
     * @return  An array of the VWUserInfo records
	 * @throws VWException
     * @see VWUserInfo
	 */
	public VWUserInfo[] fetchUserRecords(int maxBufferSize, boolean throwException) throws VWException {
		VWUserInfo[] results = null;
		checkSession();
		if( null == envDataList)
			envDataList = new VWEnvironmentDataList(this, maxBufferSize, throwException);
		if( null != envDataList) {
			Map sortedUserRecords = envDataList.getAllUserInfoRecords();
			if( null != sortedUserRecords) {
				Object[] sortedEnvData = sortedUserRecords.values().toArray();
				if( null != sortedEnvData) {
					results = new VWUserInfo[sortedEnvData.length];
					for (int i=0; i< sortedEnvData.length; i++)
					{
						results[i] = new VWUserInfo(this,(VWEnvironmentData)sortedEnvData[i]);
					}
				}
			}
		}
		return results;
	}

	/* protected methods */

	protected int getQueueServerNum(String queueName) throws VWException
	{
	  int serverId = -1;

	  if (queueName.endsWith(rpar))
	  {
		int linx = queueName.lastIndexOf(lpar);
		int rinx = queueName.lastIndexOf(rpar);

		String serverNum = queueName.substring(linx+1, rinx);
		try
		{
		  Integer serverx = new Integer(serverNum);
		  serverId = serverx.intValue();
		}
		catch (NumberFormatException ne)
		{
			throw new VWException("vw.api.SQueueBadServerSub", "Number format Exception, Queue name server subscript not specified correctly (<num>) {0}", queueName);
		}
	  }
	  return serverId;
	}

	protected int getQueueType(int queueId) throws VWException
	{
		VWConfigInfo[] configInfos =  null;

		VWConfigResult configmap = cmdSession.getConfigInfo(false);

		configInfos = configmap.getQueueConfigs();

		int result = 0;

		VWConfigInfo classInfo = null;
		int id = -1;

		if( configInfos != null && configInfos.length > 0 )
			{
    		for (int i=0; i< configInfos.length; i++)
    		{
				classInfo = configInfos[i];

				if( classInfo != null )
				{
					id = classInfo.getClassId();
					if( id == queueId )
					{
						result = classInfo.getQueueType();
						break;
					}
				}
    		}
		}
		return result;
	}

	/**
	 * Determines if versionString is a VW version string, which starts with a bell character or with "~~".
	 */
	protected static boolean isVWVersionString(String versionString)
	{
	  boolean result = false;

      final char bell = '\u0007';
      final String tildas = "~~";

	  if(versionString!= null && (versionString.indexOf(bell) == 0 || versionString.startsWith(tildas)) )
		result = true;

	  return result;
	}

	protected String workClassFromVersionString(String versionString) throws VWException {
		String theName = null;
		String token = null;

		try {
			final String tab = "\t";
      		StringTokenizer strTk = new StringTokenizer( versionString, tab, false );

			int i=0;
			while( strTk.hasMoreTokens() ) {
				token = strTk.nextToken();
				if( i==2) { // isoId
					Integer regionid = new Integer(token);

					if( getIsolatedRegion() != regionid.intValue() ) {
						throw new VWException("vw.api.SVWVersionCheck1", "VWVersion is for region: {0} not connected to correct vwrouter for VWVersion: \"{1}\" ", regionid, versionString);
					}
				} else if( i==4 ) {
					// rosterid
					Integer rosterid = new Integer(token);
					theName = convertIdToClassName( rosterid, false );
					break;
				}
				i = i + 1;
			}

		} catch (Exception Ex) {
			if (Ex != null)
				throw new VWException("vw.api.SVWVersionCheckExcption", "VWVersion exception: {0} not connected to correct vwrouter for VWVersion: \"{1}\" ",Ex.getMessage(), versionString);
		}

		return theName;
	}

	// strip off the Organization and Domain, make sure these match
	// the organization and domain of the nameserver. if they do not match keep the -
	// name:domain:organization - because this is really a user from another domain.
	// if the organization and domain match the nameserver, then do the strip.
	protected String stripOrgAndDomain(String name) throws VWException {
		StringTokenizer stmp = null;
		boolean bLocalServer = false;

      	if( NCHServerName == null )
        	getNCHServerValues();

		// split on DELIM,
   		stmp = new StringTokenizer(name, DELIM, false);

		if( stmp.hasMoreTokens() ) {
			String tmpName = ((String)stmp.nextToken());		// name
			if( stmp.hasMoreTokens() ) {
				String tmpDomain = ((String)stmp.nextToken());	// Domain
				if( tmpDomain.equals(NCHServerDomain) || NCHServerDomain == null ) {
					if( stmp.hasMoreTokens() ) {
						String tmpOrganization = ((String)stmp.nextToken());	// Organization
						if( tmpOrganization.equals(NCHServerOrganization) || NCHServerOrganization == null ) {
							bLocalServer = true;
						} // end if
					} // end if
				} // end if
			} // end if

			if( bLocalServer )
				return tmpName;
		} // end if

		return name;
	}

	/**
	 * get The NCH Server info from the Config info.
	 * @hidden
	 * @exception VWException
	 */
	protected void getNCHServerValues() throws VWException {

	    try
	    {
    		if( NCHServerName == null )
	    		NCHServerName = getNCHServerName();

    		if( NCHServerName != null )
    		{
    			StringTokenizer stmp = new StringTokenizer(NCHServerName, DELIM, false);
    			if( stmp.hasMoreTokens() ) {
    				stmp.nextToken();		// name
    				if( stmp.hasMoreTokens() ) {
    					NCHServerDomain = ((String)stmp.nextToken());	// Domain
    					if( stmp.hasMoreTokens() ) {
    						NCHServerOrganization = ((String)stmp.nextToken());	// Organization
    					} // end if
    				} // end if
    			} // end if
    		} // end if
	    }
	    catch (Exception ex)
	    {
	    	if (ex instanceof VWException)
	    		throw (VWException)ex;

		    NCHServerName = null;

    	    // if this fails just get on with the default
    	    NCHServerDomain = "FileNetDomain";
    	    NCHServerOrganization = "FileNet";
	    }
	}


	/**
     * Fetches the workflow milestone element data associated with the specified roster element.
     * <br>
     * <b>Note</b>. Workflow milestone processing will only occur if the workflow has been designed with the required Milestone process elements.<br>
     *
     * @param rosterName - The Roster Name.
     * @param queryValue - The value to use in the Roster query.
     * @param queryFlag - The flag specifying what values are being used for the roster query:
	 *<br>  {@link #MILESTONE_QUERY_WORKOBJECT_NUMBER} = use the F_WobNum property of a work object to
	 * query the roster elements.<br>
	 * {@link #MILESTONE_QUERY_WORKFLOW_NUMBER} = use the F_WorkflowNumber property of a workflow to
	 * query the roster elements. <br>
     *
     * @param milestoneLevel The milestone level to filter by.
     * <ul>
     * <li>  VWMilestoneElement.TYPE_ALL                  0x00
     * </li><li>  VWMilestoneElement.TYPE_MILESTONE          0x01
     * </li><li>  VWMilestoneElement.TYPE_START_DEADLINE     0x02
     * </li><li>  VWMilestoneElement.TYPE_END_DEADLINE       0x04
     * </li><li>  VWMilestoneElement.TYPE_USER_DEFINED       0x0f
     * </li>
     * </ul>
     *
     * @return VWMilestoneElement[] - An array of milestone elements.
	 * @throws VWException
     * @see VWMilestoneElement for details.
     *
	 */

	public VWMilestoneElement[] fetchMilestonesFromRoster(String rosterName, String queryValue, int queryFlag, int milestoneLevel) throws VWException
	{
	    checkSession();

		if( rosterName == null )
			throw new VWException("vw.api.SfetchMilestonesForRosterElementNullRosterName","Roster name is null.");

		if( queryValue == null )
			throw new VWException("vw.api.SfetchMilestonesForRosterElementNullQueryValue","Query value is null.");

		VWRoster theRoster = getRoster(rosterName);
    	theRoster.setBufferSize(1);

        String indexName = null;
		int queryOptions = 96;
        Object[] minValues = new Object[1];
        minValues[0] = queryValue;
        Object[] maxValues = new Object[1];
        maxValues[0] = queryValue;

        if( queryFlag == MILESTONE_QUERY_WORKFLOW_NUMBER) {
			VWRosterDefinition rosterDef = theRoster.fetchRosterDefinition();
			if (rosterDef != null)
			{
      		    VWIndexDefinition[] indexDefs = rosterDef.getIndexes();
                // find an appropriate indexDef
                int count = 0;
      		    if (indexDefs != null) {
                    count = indexDefs.length;
                }
      		    for(int i=0; i < count && indexName == null; i++)
      		    {
      		       String[] theFieldNames = indexDefs[i].getFieldNames();
      		       if (theFieldNames[0].compareTo("F_WorkFlowNumber") == 0) {
                       indexName = "F_WorkFlowNumber";
                   }
      		    }
                // check for an exposed field
                if (indexName == null) {
				    VWExposedFieldDefinition[] expFields = rosterDef.getFields();
                    int fCount = 0;
                    boolean isExpField = false;
                    if (expFields != null) {
                        fCount = expFields.length;
                    }
				    for (int i=0; i < fCount && !isExpField; i++)
				    {
					    String theFieldName = expFields[i].getName();
					    if (theFieldName.compareTo("F_WorkFlowNumber") == 0) {
                            isExpField = true;
						}
				    }
			        if (isExpField == false) {
						throw new VWException("vw.api.SfetchMilestonesForRosterElementNoFWorkFlowNumber", "F_WorkFlowNumber must be an exposed field to use this method on roster: {0}", rosterName );
                    }
                }
            }
		}
		else
		{
			indexName = "F_WobNum";
		}

		VWRosterQuery rosterQuery = null;

		if( indexName != null)
			rosterQuery = theRoster.createQuery(indexName, maxValues, minValues, queryOptions, null, null, 1);
		else
		{
            // use the user query syntax to query on F_WorkFlowNumber
            if( queryValue.startsWith("0x")) {
     				String tmpValue = queryValue.substring(2);
						queryValue = tmpValue;
            }
          Object[] theValues = new Object[1];
          theValues[0] = new VWWorkObjectNumber(queryValue);
					rosterQuery = theRoster.createQuery("", null, null, 0, "F_WorkFlowNumber = :x", theValues, 1);
		} // end else

		if (rosterQuery != null) {
			VWWorkObject wob = (VWWorkObject)rosterQuery.next();
			if (wob != null) {
				VWProcess theProcess = wob.fetchProcess();
				if (theProcess != null) {
					return theProcess.fetchFilteredWorkflowMilestones(milestoneLevel, false, false);
				} // end if
				if( queryFlag == MILESTONE_QUERY_WORKFLOW_NUMBER)
					throw new VWException("vw.api.SfetchMilestonesForRosterElementNoProcessWflNum", "Could not find the related process for the workflow number: {0} in roster: {1}", queryValue, rosterName );
				throw new VWException("vw.api.SfetchMilestonesForRosterElementNoProcessWobNum", "Could not find the related process for the work object number: {0} in roster: {1}", queryValue, rosterName );
			}
			if( queryFlag == MILESTONE_QUERY_WORKFLOW_NUMBER)
				throw new VWException("vw.api.SfetchMilestonesForRosterElementWobNotFoundWflNum", "Could not find any work objects for the workflow number: {0} in roster: {1}", queryValue, rosterName );
			throw new VWException("vw.api.SfetchMilestonesForRosterElementWobNotFoundWobNum", "Could not find any work objects for the work object number: {0} in roster: {1}", queryValue, rosterName );
		} // end if
		return null;
	}


	/**
	 * Converts a Participant ID to a VWParticipant.
	 * @param userId An ID where the name is needed.
	 * @return The participant for the specified user ID, or null.
	 * @throws VWException
	 * @hidden
	 *
	 */
	public VWParticipant convertIdToUserNamePx(long userId) throws VWException {
		long[] listUserIds = new long[1];
		
		listUserIds[0] = userId;
		
		VWParticipant[] results =  convertIdsToUserNamesPx( listUserIds );
	
		if(( results != null ) && (results.length > 0 )) {
			return results[0];
		} // end if

		return null;
	}

	/**
	 * Converts a set of user IDs to a corresponding set of participants.
	 * @param userIds List of IDs to convert to user names.
	 *
	 * @return An array of participants in the order of the given IDs; an entry is null for the unassigned user ID.
	 *
	 * @throws VWException
	 */
	public VWParticipant[] convertIdsToUserNamesPx(long[] userIds) throws VWException {
		checkSession();
		if( userIds != null && userIds.length >= 0 ) {
			VWParticipant[] result = getHashedParticipants(userIds);
			return result;
		}
		else {
			throw new VWException("vw.api.SConvertIdToUserNameIdListNull", "convertIdsToUserNamesPx: User ID list is null" );
		} // end else
	}

	/**
	 * Returns the array of available security domains.
	 */
	public VWSecurityDomain [] fetchSecurityDomains() throws VWException {
		checkSession();

		VWSecurityDomain [] domainList = cmdSession.fetchSecurityDomains();
		return domainList;
	}

	/**
	 * Returns the participants for the given names.
	 * @return Array of VWParticipant Objects
	 * @param theNameList A list of user names of the users being requested.
	 * @throws VWException
	 */
	
	public VWParticipant[] fetchParticipantsPx(String secDomainName, String[] theNameList ) throws VWException {
		return fetchParticipantsPx( secDomainName, theNameList, false );
	}

	protected VWParticipant[] fetchParticipantsPx(String secDomainName, String [] theNameList, boolean resolveUserId) throws VWException {
		checkSession();

		if( theNameList == null || theNameList.length < 1 ) {
			throw new VWException("vw.api.SfetchParticipantsPx", "fetchParticipantsPx: parameter theNameList is null" );
		} // end if

		long rpcArgBitMask = 65537L;
		if( resolveUserId )
			rpcArgBitMask |= 0x20000L;

		VWParticipant[] result = null;

		result = cmdSession.fetchParticipants(secDomainName, theNameList, rpcArgBitMask);

		if( result != null && resolveUserId ) {
			for( int i=0; i<result.length; i++ ) {
				if( result[i].getCommandSession() == null )
					result[i].setCommandSession(cmdSession);				// Participant entered by caller, needs this.

				result[i].getUserId(true);
			} // end for
		} // end if

		return result;
	}

	/**
	 * isMemberOfGroupByDomain
	 * @hidden
	 */
	public boolean isMemberOfGroupByDomain(String domainName,String groupName) throws VWException
	{
		if( groupName == null || groupName.length() == 0 )
  			throw new VWException("vw.api.SInvalidGroupName", "The group name is null or empty.");

		checkSession();

		long rpcArgBitMask = 65537L;

		boolean isMemberOfGroup = cmdSession.isMemberOfGroup(groupName, domainName, rpcArgBitMask);

		return isMemberOfGroup;
	}

	/**
	 * getCurrentUserSecId
	 * @hidden
	 */
	public long getCurrentUserSecId() throws VWException
	{
		checkSession();
		return cmdSession.getSecurityId();
	}

    /**
     * Logs off when the session is garbage collected.
     *
     */
  @Override
  protected void finalize() {
	  try {
		this.logoff();		// tells VWS to clean up resources for this session object.
	  } catch (Exception e) {}
	}

	// looks up participants by ID, using a cache and a bulk lookup for IDs not yet cached
  private VWParticipant[] getHashedParticipants(long[] userIds) throws VWException
  {
  	VWParticipant [] participants = null;

  	try
  	{
	    if (participantHashtable == null)
			participantHashtable = new Hashtable();

	    int sz = userIds == null ? 0 : userIds.length;
  		    
	    ArrayList unFindIds = new ArrayList(sz);
	    ArrayList unFindIdsIndex = new ArrayList(sz);
	    if (sz > 0)
	    {
			participants = new VWParticipant[sz];
			for (int i = 0; i < sz; i++)
			{
			    if (userIds[i] != UNASSIGNED_USER_ID)
				{
				    // the participants fetched must correspond directly to the ordered IDs.
				    Long lKey = new Long(userIds[i]);
				    participants[i] = (VWParticipant) participantHashtable.get(lKey);
				    if (participants[i] == null)
				    {
				    	//Save the unfound IDs for look up against PE
						unFindIds.add(new Long(userIds[i]));
						unFindIdsIndex.add(new Integer(i));
				    }
				}
			    else
					participants[i] = null; //Not found ID
			}
		}

		//Do bulk lookup against PE if necessary
	    int unFoundItems = unFindIds.size();
	    if (unFoundItems > 0)
	    {
			Long[] arrayOfIds = (Long[])unFindIds.toArray(new Long[0]);
			Integer[] arrayOfIndexes = (Integer[])unFindIdsIndex.toArray(new Integer[0]);

			VWParticipant[] colPx= cmdSession.convertSecurityIdstoNames(arrayOfIds);		
			if (colPx != null && colPx.length == unFoundItems)
			{
				for (int i=0; i<unFoundItems; i++)
				{
					int idx = arrayOfIndexes[i];
					participants[idx] = colPx[i];

					// strip the Organization and Domain
					if(participants[idx] != null )
					{
						if( cmdSession.getSecurityType() <  VWSession.DS_TYPE_LDAP )
						{
							// for non-LDAP security, names of the local server lose their
							// organization and domain, and the same ID always returns the same name.
							String participantName = stripOrgAndDomain( participants[idx].getParticipantName() );

							participants[idx].setParticipantName(participantName);
							participants[idx].setDisplayName(participantName);
						} // end if
						//Number serves as lookup key.
						participantHashtable.put(arrayOfIds[i], participants[idx]);
					}
				}
			}
			else
			{
				throw new VWException("vw.api.VWsessionGetHashedParticipant", "failed to convert IDs to names" );
			}
		}

	  return participants;
    }
  	catch (Exception ex)
  	{
  		throw new VWException("vw.api.VWsessionGetHashedParticipant2", "Failed to convert IDs to names: {0}", ex.getLocalizedMessage() );
  	}
  }


	/**
	 * @hidden
	 * @throws VWException
	 */
	public boolean fetchLimitApplicationFunctionalityFlag() throws VWException
	{
	  return true;
    }

	/**
	 * @hidden
	 */
	protected IPECommands getCmdSession() throws VWException
	{
		checkSession();
		return cmdSession;
	}


	/*------------------------- VIA URI Logon Mechanism ------------------------*/

	private String m_bootstrapCEURI = null;
	/**
	* Sets the bootstrap CE URI.
    * @param bootstrapCEURI The bootstrap CE URI.
	 */
	public void setBootstrapCEURI(String bootstrapCEURI)
	{
		m_bootstrapCEURI = bootstrapCEURI;
	}

	private String m_bootstrapPEURI = null;
	/**
	 * Sets the bootstrap PE URI. This overrides the bootstrap PE URI from
	 * the system properties and the configuration.
	 * 
	 * @param bootstrapPEURI The bootstrap PE URI.
	 */
	public void setBootstrapPEURI(String bootstrapPEURI)
	{
		m_bootstrapPEURI = bootstrapPEURI;
	}

	private InputStream m_bootstrapConfigStream = null;

	private static final String getPrivilegedSystemProperty(final String propName) {
		final String fpropName = propName;
		return (String) AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {
				return System.getProperty(fpropName);
			}
		});
	}

	static
	{
    	    // initialize the XML parser up front
            try {
    	        XMLHelper.parseDocumentViaDOM( null, null, null, false);
                } catch (Exception e)
                {
                e.printStackTrace();
                }
    	}

    /**
     * Sets the bootstrap configuration to be used for finding the CE URI.
     * @param bootstrapConfigStream The bootstrap configuration properties input stream
	 */
	public void setBootstrapConfiguration(InputStream bootstrapConfigStream)
	{
	   m_bootstrapConfigStream = bootstrapConfigStream;
	}


	private String formulateURLForBootstrap(String url) throws VWException
	{
		String m_method = "formulateURLForBootstrap:"+url;

		if (url != null && url.toLowerCase().startsWith("rmi://"))
			url =  url.substring(6);

		String res = url;	// assume all is well and just pass through

		// a CE URI is needed unless bypassing it is requested
		String bypassCEURI = getPrivilegedSystemProperty("filenet.pe.bypass.ceuri");
		boolean needCeURI = (bypassCEURI == null || bypassCEURI.equals("false"));

		url = ((url != null) ? url.trim() : url);

		try{
                    // validate format of SOAP router URL
                    new VWSOAPRouterURL(url);
                    // no problems, using a full router URL
                        return url;
                } catch ( Exception e )
                {
                    // not a full URL; try the bootstrap instead
                }

                try{
                    // use the bootstrap URL
                    VWBootstrapURL bsURL = new VWBootstrapURL(url);
                    return bsURL.toString();
                }
                catch (Exception e) {
                        // build the bootstrap URI from the CE URI and the connection point
                        try {

			                // cache the bootstrap uri
            			    if( needCeURI ) {
                                if (m_bootstrapCEURI == null)
                                    m_bootstrapCEURI = getPrivilegedSystemProperty("filenet.pe.bootstrap.ceuri");

                                if (m_bootstrapCEURI == null)    // try the bootstrap configuration
                                    m_bootstrapCEURI = Configuration.GetCEURI(m_bootstrapConfigStream, null);

                                if (m_bootstrapCEURI == null)
                                    throw new VWException("vw.api.sBootstrapCEURI.null", "The bootstrap CE URI is null. ");

                                m_bootstrapCEURI = m_bootstrapCEURI.trim();
                            }

                            // Cache the PE URI
                            if (m_bootstrapPEURI == null) {
                                // Retrieve bootstrap PE entry from the system properties if available
                                m_bootstrapPEURI = getPrivilegedSystemProperty("filenet.pe.bootstrap.peuri");
                                if (m_bootstrapPEURI == null) {
									// Retrieve bootstrap PE entry from the configuration.
									try {
										m_bootstrapPEURI = Configuration.GetProperty(null, null, "filenet.pe.bootstrap.peuri");
									} catch (Throwable t) {
										// do nothing
									}
								}
							}

							if (m_bootstrapPEURI != null) {
								m_bootstrapPEURI = m_bootstrapPEURI.trim();
								try {
									return VWBootstrapURL.GetBootstrapURIWithURIs(new URI(m_bootstrapCEURI), new URI(url), new URI(m_bootstrapPEURI));
								} catch (Exception ex) {
									// ignore
								}
							}

			                res = VWBootstrapURL.GetBootstrapURI( m_bootstrapCEURI, url );
                        }
                        catch (VWException ex)
                        {
                            throw ex; // rethrow this
                        }
                        catch (Exception ex2)
                        {
                            // an unexpected exception resulting from failed bootstrapping
			                VWSession.logger.throwing(m_className, m_method, ex2);

                            VWException vwe = new VWException("vw.api.nobootstrap", "Failed to retrieve bootstrap information.");
                            vwe.setCause(ex2);
                            throw vwe;
                        }
                }

		if (VWSession.logger.isFinest())
			VWSession.logger.finest(m_className, m_method, res);
		return res;
		}

	/* ---------------- locale support ---------------- */



	/**
	* Returns the available locales to be considered during work session localization.
	* @hidden
	* @return Locale[]. An array of locales to which the server is able to localize data.
	* @throws VWException. If an error occurs while trying to contact the PE server.
	* @see java.util.Locale
	* @see #setClientLocale(java.util.Locale) setClientLocale(java.util.Locale)
	*/

	public Locale[] fetchAvailableLocales() throws VWException
	{
		checkSession();

		String [] localeStrings = cmdSession.getAvailableLocales();
		Locale[] results = null;
		if (localeStrings != null && localeStrings.length > 0)
		{
			int nItems = localeStrings.length;
			results = new Locale[nItems];
			for (int i=0; i < nItems; i++)
				results[i] = VWLocale.parseLocale(localeStrings[i]);
		}
		return results;
	}

	/**
	 * Returns the localization context of the server
	 * @hidden
	 * @return Locale. The locale that the server is configured for.
	 * @throws VWException. If an error occurs while trying to contact the PE server.
	 */

	public Locale fetchServerLocale() throws VWException
	{
		checkSession();

		Locale ret = null;

		String sloc = cmdSession.getServerLocale();
		if (sloc != null && sloc.length() >= 2)
			ret = VWLocale.parseLocale( sloc );

		return ret;
	}

	/**
	 * Sets the locale to be applied to this work session.
	 * @param myLocale A Locale to which the client information will be localized.
	 * @throws VWException. If an error occurs while trying to contact the PE server.
	 * @see java.util.Locale
	 * @see #fetchUserInfo(String name) fetchUserInfo
	 */

	public void setClientLocale(java.util.Locale myLocale) throws VWException
	{
		checkSession();
		cmdSession.setClientLocale(myLocale);
        UserContextInfo.get().setLocale(myLocale);
	        if (VWSession.logger.isFinest())
			VWSession.logger.finest(m_className, "setClientLocale", (myLocale == null) ? "Default" : myLocale.toString() );
	}

	/**
	 * Returns the locale that the client is set to.
	 * Note that a client locale can be set with {@link #setClientLocale(java.util.Locale)}.
	 * @hidden
	 * @return Locale. The locale that the client is set to.
	 * @throws VWException. If an error occurs while trying to contact the PE server.
	 */
	public Locale getClientLocale() throws VWException
	{
		checkSession();

		return cmdSession.getClientLocale();
	}

	/**
	 * Translates a string to the client locale.
	 */
	protected String translate(String inStr) throws VWException
	{
		checkSession();
		return cmdSession.translate(inStr);
	}

	protected String[] translateStrArray(String[] inArray) throws VWException
	{
		checkSession();

		if (inArray != null && inArray.length > 0)
		{
			String[] translateArray = new String[inArray.length];
			try {
			for (int i=0; i<inArray.length; i++)
			{
				translateArray[i] = cmdSession.translate(inArray[i]);
			}
			return translateArray;
			} catch (Exception e) {}
		}

		return inArray;
	}

	protected String translateToAuthored(String inStr) throws VWException
	{
		checkSession();
		return cmdSession.translateToAuthored(inStr);
	}


   /* determines if attachment tracking has been enabled or disabled for the object store.  */
   private boolean isAttachmentTrackingEnabled()
   {
	   // default to true if the configuration cannot be read
	   try
	   {
          VWSystemConfiguration sysConfig = fetchSystemConfiguration();
          if (sysConfig == null)
             return true;
          return sysConfig.getTrackAttachmentReferences();
		} catch (Exception ex) {
		  return true;
		}
   }

	/**
	 * Retrieves the roles of the current user in the given application space.
	 * @param appSpaceName A string containing the name of the Application Space to which the role belongs to.
	 * @return An array of VWRole objects.
	 * @exception VWException
	*/
	public VWRole[] fetchMyRoles(String appSpaceName) throws VWException {
		checkSession();

		VWRole[] res = null;
		int nPropertyflags = 3;
		int nSecurityFlag = 4;

		res = cmdSession.fetchRoles(translateToAuthored(appSpaceName), null, nPropertyflags, nSecurityFlag);
		int nRoles = res == null ? 0 : res.length;
		for (int i=0; i<nRoles; i++)
		{
			res[i].setVWSession(this);
		}
		
		return res;
	}
    /**
	 * Retrieves the role with the specified name available for the current user.
	 * @param roleName Name of the Role.
	 * @param appSpaceName Name of the Application Space to which the role belongs to.
	 * @return VWRole instance.
	 * @exception VWException
	*/
	public VWRole fetchMyRole(String roleName, String appSpaceName) throws VWException {
		if(null == roleName || roleName.length() == 0)
			throw new VWException("vw.api.VWSession.invalidRoleNameIsNullOrEmpty", "An empty or null role name is not allowed.");
		if(null == appSpaceName || appSpaceName.length() == 0)
			throw new VWException("vw.api.VWSession.invalidApplicationSpaceNameIsNullOrEmpty", "An empty or null application space name is not allowed.");
		checkSession();

		VWRole res = null;
		int nPropertyflags = 65539;
		int nSecurityFlag = 4;

		VWRole[] roleArr = cmdSession.fetchRoles(translateToAuthored(appSpaceName), new String[] {translateToAuthored(roleName)} , nPropertyflags, nSecurityFlag);
		if( roleArr != null && roleArr.length == 1)
		{
			res = roleArr[0];
		}
		if (res != null)
			res.setVWSession(this);

		return res;
	}

	/**
	 * Fetches configuration privileges for current user.
	 *
	 * @return Integer An integer value indicating the configuration privileges of the current user.  Values include:
	 * <ul><li><em>{@link #PRIVILEGES_ADMINISTRATOR}</em></li>
	 * <li><em>{@link #PRIVILEGES_CONFIGURATION}</em></li>
	 * </ul>
	 * @throws VWException
	 */
	public int fetchPrivileges() throws VWException {

		checkSession();
		return cmdSession.fetchPrivileges();
	}

	/**
	 * Retrieves the role with the specified name available for the specified application space.
	 *
	 * @param appSpaceName Name of the Application Space to which the role belongs to.	 
	 * @param roleName Name of the Role.
     * @return VWRole VWRole object, or null if not found.
	 * @exception VWException
	 */
	public VWRole fetchRole(String appSpaceName, String roleName) throws VWException {
		if(null == appSpaceName || appSpaceName.length() == 0)
			throw new VWException("vw.api.VWSession.invalidApplicationSpaceNameIsNullOrEmpty", "An empty or null appspace name is not allowed.");
		if(null == roleName || roleName.length() == 0)
			throw new VWException("vw.api.VWSession.invalidRoleNameIsNullOrEmpty", "An empty or null role name is not allowed.");
		checkSession();

		int nPropertyflags =  7;

		int nSecurityFlag = 6;

		VWRole[] roleArr = cmdSession.fetchRoles( translateToAuthored(appSpaceName), new String[] {translateToAuthored(roleName)} , nPropertyflags, nSecurityFlag);
		if (roleArr != null && roleArr.length > 0)
		{
			roleArr[0].setVWSession(this);
			return roleArr[0];
		}
		return null;
	}

	/**
	 * Retrieves the role with the specified name available for the specified application space.
	 *
	 * @param appSpaceName Name of the Application Space to which the role belongs to.
     * @param roleName Name of the Role.
	 * @param nPropertyflags Set of flags to determine the data to be retrieved for a given role.
     * {@link #ROLE_INCLUDE_ATTRIBUTES}, {@link #ROLE_INCLUDE_WORKBASKETS},{@link #ROLE_INCLUDE_MEMBERS}
	 * @param nSecurityFlag - Option flags to determine what type of role to return.
	 * {@link #ACCESS_READ_APPLICATIONSPACE}
	 * {@link #ACCESS_WRITE_APPLICATIONSPACE}
	 * {@link #ACCESS_MY_ROLES_ONLY}
	 * ({@link #ACCESS_IGNORE_APPLICATIONSPACE_SECURITY} is not supported here.)
     * @return VWRole The role, or null if not found.
	 * @exception VWException
	 */
	public VWRole fetchRole(String appSpaceName, String roleName, int nPropertyflags, int nSecurityFlag) throws VWException {
		if(null == appSpaceName || appSpaceName.length() == 0)
			throw new VWException("vw.api.VWSession.invalidApplicationSpaceNameIsNullOrEmpty", "An empty or null appspace name is not allowed.");
		if((nSecurityFlag == VWSession.ACCESS_IGNORE_APPLICATIONSPACE_SECURITY))
		{
			throw new VWException("vw.api.VWSession.unsupportedSecurity", "Unsupported value for security flag.");
		}
		if(null == roleName || roleName.length() == 0)
			throw new VWException("vw.api.VWSession.invalidRoleNameIsNullOrEmpty", "An empty or null role name is not allowed.");
		checkSession();

		// convert the Security flag 
		nSecurityFlag = appSpace_securityFlagConvert_API2Svr(nSecurityFlag);

		VWRole [] roleArr = cmdSession.fetchRoles(translateToAuthored(appSpaceName), new String[] {translateToAuthored(roleName)}, nPropertyflags, nSecurityFlag);
		if (roleArr != null && roleArr.length != 0) {
			if (roleArr.length == 1) {
        			roleArr[0].setVWSession(this);
				return roleArr[0];
			} else {
				throw new VWException("vw.api.VWSession.multipleRolesFoundForRoleName", "Multiple roles found for the rolename.");
			} // end else
		}	// end if
		return null;
	}

	/**
	 * Retrieves all roles available for the specified application space.
	 *
	 * @param appSpaceName Name of the Application Space to which the role belongs to.
	 * @param nPropertyflags Set of flags to determine the data to be retrieved for given roles.
     * {@link #ROLE_INCLUDE_ATTRIBUTES}, {@link #ROLE_INCLUDE_WORKBASKETS},{@link #ROLE_INCLUDE_MEMBERS}
	 * @param nSecurityFlag - Option flags to determine what type of roles to return; {@link #ACCESS_IGNORE_APPLICATIONSPACE_SECURITY} is not supported.
	 * @see #ACCESS_READ_APPLICATIONSPACE
	 * @see #ACCESS_WRITE_APPLICATIONSPACE
	 * @see #ACCESS_MY_ROLES_ONLY
     * @return An array of VWRole objects, or null if there are none.
	 * @exception VWException
	 */
	public VWRole[] fetchRoles(String appSpaceName, int nPropertyflags, int nSecurityFlag) throws VWException {
		if(null == appSpaceName || appSpaceName.length() == 0)
			throw new VWException("vw.api.VWSession.invalidApplicationSpaceNameIsNullOrEmpty", "An empty or null appspace name is not allowed.");
		if((nSecurityFlag == VWSession.ACCESS_IGNORE_APPLICATIONSPACE_SECURITY))
		{
			throw new VWException("vw.api.VWSession.unsupportedSecurity", "Unsupported value for security flag.");
		}
		checkSession();
		
		// convert the Security flag 
		nSecurityFlag = appSpace_securityFlagConvert_API2Svr(nSecurityFlag);

		VWRole [] roleArr = cmdSession.fetchRoles(appSpaceName!=null ? translateToAuthored(appSpaceName) : null, null, nPropertyflags, nSecurityFlag);
		if (roleArr != null && roleArr.length > 0) {
			for (int i=0; i< roleArr.length; i++)
			{
				roleArr[i].setVWSession(this);
			}
			return roleArr;
		} // end if

		return null;
	}


	/**
	 * Converts an API access flag to the server's role security flag.
	 */
	private int appSpace_securityFlagConvert_API2Svr(int nSecurityFlag) {
		int nReturnFlag = 0x0000;

		if(nSecurityFlag == VWSession.ACCESS_READ_APPLICATIONSPACE)
		{
			nReturnFlag |= 1;
		}
		if(nSecurityFlag == VWSession.ACCESS_WRITE_APPLICATIONSPACE)
		{
			nReturnFlag |= 2;
		}
		if(nSecurityFlag == VWSession.ACCESS_MY_ROLES_ONLY)
		{
			nReturnFlag |= 4;
		}
		return nReturnFlag;
	}

	/**
	 * Retrieves the application Space names available for the calling user.
     * @param	ignoreSecurity	boolean	true to show all application spaces; false to show only application spaces for which you have access.
	 * @return The list of application space names.
	 * @throws VWException
	 */
	public String[] fetchAppSpaceNames(boolean ignoreSecurity) throws VWException {
		checkSession();

		String[] tmp = cmdSession.fetchAppSpaceNames(ignoreSecurity);

		return translateStrArray(tmp);
	}

	/**
	 * Returns the names of roles available for the specified application space.
	 * @param	appSpaceName	The Application space name, for which the caller wants to retrieve the roles.
     * @param	accessFlag	Denotes to return roles based on what privileges.
     * {@link #ACCESS_READ_APPLICATIONSPACE}, {@link #ACCESS_WRITE_APPLICATIONSPACE}, {@link #ACCESS_IGNORE_APPLICATIONSPACE_SECURITY}
	 * @return The list of roles names.

	 * @throws VWException
	 */
	public String[] fetchRoleNames(String appSpaceName, int accessFlag) throws VWException {

		if(accessFlag < 0 || accessFlag > 2)
		{
			throw new VWException("vw.api.VWSession.invalidRoleNamesAccessFlag", "An invalid access flag value was specified. The value \"{0}\" does not correspond to one of the available VWSession flag values for roles. \nSpecify a valid VWSession flag value." , new Integer(accessFlag) );
		}
		if(null == appSpaceName || appSpaceName.length() == 0)
			throw new VWException("vw.api.VWSession.invalidApplicationSpaceNameIsNullOrEmpty", "An empty or null appspace name is not allowed.");

		checkSession();

		String[] tmp = cmdSession.fetchRoleNames(accessFlag, translateToAuthored(appSpaceName));

		return translateStrArray(tmp);
	}

	/**
	 * Creates a launch step element based on the workflow identifier, the field names and an array of field values.
	 *
	 * @param fieldNames - A string array of field names to insert an appropriate field value for each field name.
     * @param	fieldValues - An array of objects with object array entries correlated to the field names array, and are used to populate the fields created in the work object.
	 * @param workflowIdentifier - A string representing the VW version identifier or the WorkClass name.
	 *
	 * @return A new step object containing the step information.
	 * @throws VWException
    */
	public VWStepElement createLaunchStepElement( String[] fieldNames, Object[] fieldValues, String workflowIdentifier) throws VWException
	{
		String m_method = "createLaunchStepElement:" + workflowIdentifier;
		VWTimerLog timer = new VWTimerLog( "VWSession."+m_method, "filenet.vw.api.timer" );

		VWStepElement result = null;

		try
		{
			if(( workflowIdentifier == null ) || ( workflowIdentifier.length() == 0 ))
			{
				throw new VWException("vw.api.SWorkflowIdentifierNullInCreateLiveWorkObject", "The workflowIdentifier is null or empty." );
			} // end if

			checkSession();

			boolean returnWobNum = true;

	        VWField[] theFields = cmdSession.createLaunchStepElement(fieldNames, fieldValues, translateToAuthored(workflowIdentifier), 1, returnWobNum);

			if (theFields != null)
				result = new VWStepElement(theFields, this, returnWobNum, fieldNames, fieldValues);
		}
		finally
		{
			VWSession.logger.exiting(m_className, m_method );

			timer.stop();
		}
		
		return result;
	}


  /**
   * Update class or region configuration info.  Force a reload in call to get configuration info object.
   */
  protected void updateConfig()
  {
	  try
	  {
		if (cmdSession != null)
		{
			cmdSession.getConfigInfo(true);
		}
	  }
	  catch (Throwable t)
	  {
	  }
  }

	/**
	 * Returns the Application Spaces available for the authenticated caller.
	 * @param	nFetchFlag	Contains set of flags to determine the data to be retrieved for given application spaces.
	 * {@link #APPLICATIONSPACE_ONLY}, {@link #APPLICATIONSPACE_INCLUDING_ROLES}, {@link #APPLICATIONSPACE_INCLUDING_ROLE_MEMBERS}
     * @return An array of VWApplicationSpace objects.
	 * @throws VWException
	 */
    public VWApplicationSpace[] fetchApplicationSpaces(int nFetchFlag) throws VWException {
		if(nFetchFlag < 0 || nFetchFlag > (VWSession.APPLICATIONSPACE_INCLUDING_ROLE_MEMBERS))
		{
			throw new VWException("vw.api.VWSession.invalidApplicationSpaceFetchFlag", "An invalid field value was specified. The value \"{0}\" does not correspond to one of the available VWSession field values for application spaces. \nSpecify a valid VWSession field value." , new Integer(nFetchFlag) );
		}
		
		checkSession();

		VWApplicationSpace[] res = cmdSession.fetchApplicationSpaces(null, nFetchFlag);
		
        	if (res != null) {
        	    for(int i = 0; i < res.length; i++) {
			if (res[i] != null) {
        	    	    res[i].setVWSession(this);
			} // end if
        	   	} // end for
        	} // end if
		
		return res;
	}

	/**
	 * Returns an application space object using the specified flags.
	 * @param	appSpaceName	The name of the application space.
     * @param	nFetchFlag	Contains set of flags to determine the data to be retrieved for given application spaces.
	 * {@link #APPLICATIONSPACE_ONLY}, {@link #APPLICATIONSPACE_INCLUDING_ROLES}, {@link #APPLICATIONSPACE_INCLUDING_ROLE_MEMBERS}
     * @return VWApplicationSpace An VWApplicationSpace object that represents the application space. Null is returned if the specified application space is not found.
	 * @throws VWException
	 */
    public VWApplicationSpace fetchApplicationSpace(String appSpaceName, int nFetchFlag) throws VWException {
		if(nFetchFlag < 0 || nFetchFlag > (VWSession.APPLICATIONSPACE_INCLUDING_ROLE_MEMBERS))
		{
			throw new VWException("vw.api.VWSession.invalidApplicationSpaceFetchFlag", "An invalid field value was specified. The value \"{0}\" does not correspond to one of the available VWSession field values for application spaces. \nSpecify a valid VWSession field value." , new Integer(nFetchFlag) );
		}
		if(null == appSpaceName || appSpaceName.length() == 0)
			throw new VWException("vw.api.VWSession.invalidApplicationSpaceNameIsNullOrEmpty", "An empty or null appspace name is not allowed.");

		checkSession();

		String[] appSpaceNames = new String[1];
		appSpaceNames[ 0 ] = translateToAuthored(appSpaceName);

		VWApplicationSpace[] res = cmdSession.fetchApplicationSpaces(appSpaceNames, nFetchFlag);
		if (res != null && res.length > 0 && res[0] != null) {
			res[0].setVWSession( this );
			return res[0];
		}

		return null;
	}

	/**
	 * Verifies the credentials of the current session.
	 * @return The result of the server-side verification.
	 * @throws VWException
	 */
	protected boolean verifyCreds() throws VWException
	{
		checkSession();
		return cmdSession.verifyCreds();
    }

    public String getObjectStoreSymbolicName() throws VWException {
    	checkSession();
    	return cmdSession.getObjectStoreSymbolicName();
    }

    /**
     * Gets the object store ID.
     * @exception VWException
     * @return  Object store ID (VWGuid); an exception is thrown if an error occurs.
    */
    public VWGuid getObjectStoreId() throws VWException {
    	checkSession();
    	return cmdSession.getObjectStoreGuid();
    }

	/**
	 * Provides administrative access to VWRegionAdministration classes and methods.
	 * @return VWRegionAdministration A VWRegionAdministration object that provides administrative access to VWRegionAdministration classes and methods.
	 * @throws VWException
	 */
	public VWRegionAdministration fetchRegionAdministration() throws VWException {
		checkSession();
		return new VWRegionAdministration(this);
	}

	/**
	  * Returns list of role members for the given role in the specified application space.
	  * @param appSpaceName An application space name.
	  * @param roleName Name of the role whose participants is to be fetched.
	  * @return VWParticipant[] of role members
	  * @throws VWException
	  * @see #fetchRole
	  * @see #fetchMyRole
	  * @see #fetchRoles
	  * @see #fetchMyRoles
	  */
   public VWParticipant[] fetchRoleMembers(String appSpaceName, String roleName) throws VWException {
      if(null == appSpaceName || appSpaceName.length() == 0)
			throw new VWException("vw.api.VWSession.invalidApplicationSpaceNameIsNullOrEmpty", "An empty or null appspace name is not allowed.");
	   if(null == roleName || roleName.length() == 0)
			throw new VWException("vw.api.VWSession.invalidRoleNameIsNullOrEmpty", "An empty or null role name is not allowed.");
		checkSession();
		VWParticipantList parList = cmdSession.fetchRoleParticipantsEx(roleName, appSpaceName, true);
		if( parList != null ){
			return parList.fetchedObjects;
		}
		return null;
	}

    protected String getURI()
    {
		return m_bootstrapCEURI;
    }

    /**
   * Fetches the lock status of the region.
   * @return Integer An integer value indicating the region's lock status.  Values include:
   * <ul><li><em>LOCK_STATUS_NONE</em></li>
   * <li><em>LOCK_STATUS_TRANSFER</em></li>
   * <li><em>LOCK_STATUS_USER</em></li>
   * </ul>
   * @throws VWException
   */
	public int fetchRegionLockStatus()
	{
		checkSession();
		return cmdSession.fetchRegionLockStatus();
	}

	/**
	  * Create a VWCEObjectInfo object for the modified properties of the engine object
	  */
	  private VWCEObjectInfo getObjectModifications(EngineObject engineObject,
  		StringList modifiedProperties, Id caseFolderClassId, int objectType )
  	{
		int cnt = modifiedProperties.size();
  		Object[] propVals = new Object[cnt];
  		String[] propNames = new String[cnt];
  		Property p;

		//Get the modified values for each modified property
  		Properties props = engineObject.getProperties(); 
		for (int i=0; i<cnt; i++) {
			propNames[i] = (String) modifiedProperties.get(i);
			propVals[i] = null;
			p = props.get( (String)modifiedProperties.get(i));

			// skip unevaluated properties.
			if( p.getState() != PropertyState.UNEVALUATED)
				propVals[i] = p.getObjectValue();

			// list and object-valued properties are not passed on.
			if( propVals[i] instanceof List || propVals[i] instanceof EngineObject )
			{
				propVals[i] = null;
				propNames[i] = null;
			}
		}

		byte[] token = null;

		try
		{
			token = UnifiedUtil.getBits();
		} catch(Throwable t)
		{
		}

		// only get the case folder class id if none was passed in.
		if( caseFolderClassId == null )
		{
			// get the class description for the case folder.
			PropertyEngineObject ep = (PropertyEngineObject)engineObject.getProperties().get("ClassDescription");
			String classIdStr = ep.getObjectReference().getObjectIdentity();
			caseFolderClassId = new Id(classIdStr);
		}

		VWCEObjectInfo ceobj = new VWCEObjectInfo(
			propNames,
			propVals,
			engineObject.getProperties().getIdValue("Id"),
			objectType,
			caseFolderClassId,
			token
			);

  		return ceobj;
    }
    
  /** Updates the work objects of a task with the task's modified properties.
  * @param taskObject the task object; used to get the coordinator folder.
  * @param modifiedProperties list of modified properties
  * @throws VWException when the coordinator of the task cannot be retrieved.
  */
  public void updateTaskWorkObjects(CmTask taskObject, StringList modifiedProperties) throws VWException {
      checkSession();

	  // get the coordinator folder classid.
	  Id caseFolderClassId = null;
	  EngineObject caseFolderObject = (EngineObject)taskObject.get_Coordinator();
	  if( caseFolderObject == null ) {
		  throw new VWException("vw.api.VWSessionNullCoordinator", 	"Could not retrieve the coordinator from the task - ID: {0}", taskObject.get_Id().toString() );
	  }
	  // get the class description for the case folder.
	  PropertyEngineObject ep = (PropertyEngineObject)caseFolderObject.getProperties().get("ClassDescription");
	  String classIdStr = ep.getObjectReference().getObjectIdentity();
	  caseFolderClassId = new Id(classIdStr);

	  VWCEObjectInfo ceobj = getObjectModifications( taskObject, modifiedProperties, caseFolderClassId, 1 );
      
      cmdSession.updateCaseOrTaskWorkObjects( ceobj );
  }
  /** Updates the work objects of a case with the case's modified properties.
* @param caseObject the case folder object.
* @param modifiedProperties list of modified properties
* @throws VWException
*/
  public void updateCaseWorkObjects(Folder caseObject, StringList modifiedProperties) throws VWException {
      checkSession();

	  VWCEObjectInfo ceobj = getObjectModifications( caseObject, modifiedProperties, null, 0 );

      cmdSession.updateCaseOrTaskWorkObjects( ceobj );
  }

	/**
	 * fetchRegionWorkScheduleList allows the iterative fetch of work schedule records from the region.
	 * 
	 * @param	startField start field for the return of work schedule records
     * @param   count of how many records to return
     * @param	greaterThan true if records alphabetically "greater than" the start field are to be matched.
     * @return  list of work schedule records
	 * @throws VWException
     * 
	 */
	public VWWorkScheduleList fetchRegionWorkScheduleList(String startField, int count, boolean greaterThan)
		throws VWException
	{
		VWWorkScheduleList aWSList = new VWWorkScheduleList(this, startField, count, greaterThan);
		aWSList.updateReferences(this);
		return aWSList;
	}
	
	/**
	 * fetchRegionSLAList allows the iterative fetch of service level agreement records from the region.
	 * 
	 * @param	startField start field for the return of Service Level records
     * @param   count of how many records to return
     * @param	greaterThan true if records alphabetically "greater than" the start field are to be matched.
     * @return  list of Service Level records
	 * @throws VWException
     * 
	 */
	public VWSLAList fetchRegionSLAList(String startField, int count, boolean greaterThan)
		throws VWException
	{
		VWSLAList aSLAList = new VWSLAList(this, startField, count, greaterThan);
		aSLAList.updateReferences(this);
		return aSLAList;
	}
	
	/**
	 * fetchRegionFieldList allows the iterative fetch of field definition records from the region.
	 * 
	 * @param	startField start field for the return of Field Definition records
     * @param   count of how many records to return
     * @param	greaterThan true if records alphabetically "greater than" the start field are to be matched.
     * @return  list of Field Definition records
	 * @throws VWException
     * 
	 */
	public VWRegionFieldList fetchRegionFieldList(String startField, int count, boolean greaterThan)
		throws VWException
	{
		VWRegionFieldList aRegionList = null;
		aRegionList = new VWRegionFieldList(this, startField, count, greaterThan);
        aRegionList.updateReferences(this);	
        
		return aRegionList;
	}
	
	/**
	 * fetchXliffList allows the iterative fetch of XLIFF records from the region.
	 * 
	 * @param	startLocale Locale from which XLIFF records should be listed.
     * @param  count of how many records to return
     * @param	greaterThan true if records "greater than" the start locale are to be matched.
     * @return  list of XLIFF records
	 * @throws VWException
     * 
	 */
	public VWXLIFFList fetchXliffList(Locale startLocale, int count, boolean greaterThan)
		throws VWException
	{
		VWXLIFFList anXliffList = null;
		anXliffList = new VWXLIFFList(this, startLocale, count, greaterThan);
        
        return anXliffList;
	}
}
