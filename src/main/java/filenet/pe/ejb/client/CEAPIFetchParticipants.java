/*
 * Resolves a list of user or group names into VWParticipant objects by searching the realms of a
 * Content Engine connection, run as a PrivilegedExceptionAction. run connects through the stored
 * URI and fetches every realm. For each realm that matches the domain, or every realm when the
 * domain is empty, it looks each name up first among users, then among groups, through
 * CEAPIFetchIsGroup. The result array lines up with the input names; an entry stays null when
 * nothing matched or more than one principal matched. Names with =, @, /, \ or : are first turned
 * into a short name by fetching the User directly.
 */
package filenet.pe.ejb.client;

import com.filenet.api.collection.GroupSet;
import com.filenet.api.collection.RealmSet;
import com.filenet.api.collection.UserSet;
import com.filenet.api.core.Connection;
import com.filenet.api.core.EntireNetwork;
import com.filenet.api.core.Factory;
import com.filenet.api.property.PropertyFilter;
import com.filenet.api.security.Group;
import com.filenet.api.security.Realm;
import com.filenet.api.security.User;

import filenet.vw.api.VWClassFactory;
import filenet.vw.api.VWException;
import filenet.vw.api.VWParticipant;
import filenet.vw.base.logging.Logger;

import java.security.PrivilegedExceptionAction;
import java.util.Iterator;
import java.util.Locale;

public class CEAPIFetchParticipants implements PrivilegedExceptionAction<VWParticipant[]>
{
	static final String m_className = "ORBFetchParticipants";
	protected static Logger logger = Logger.getLogger("filenet.pe.ejb.client");
    private static final long serialVersionUID = 464L;
	
	/**
	 * Passed as the last argument of every createVWParticipant call below.
	 */
	protected static final long INTERNAL_NUM = 234L;
	
	public static String _get_FILE_DATE()
	{
		return("$Date:   29 Jun 2007 01:45:30  $");
	} // Date in PE format
	public static String _get_FILE_AUTHOR()
	{
		return("$Author:   pdev  $");
	} // Last saved by
	public static String _get_FILE_REVISION()
	{
		return("$Revision:   1.14  $");
	} // Last revision

	  /**
	   *	Connection parameter - CE endpoint TOMAN URI
	   */
	private String m_cempURI = null;

	/**
	  *		Domain name (one context for participant fetches). 
	  *		A null/empty domain name indicates that we will fetch all the realms
	  * 	and search through them all for users/groups
	  */
	private String m_domainName = null;
		
	/**
	  *		User name List - One context for participant fetches.
	  */
	private String[] m_theUserNameList = null;
		
	/**
	 *		The RPC argument flag.
	 */
	private long m_rpcArgFlag = 0;
		
	/**
	  *	Constructor
	  * @param paramCEMPURL (String) - One CE Mono Process URL.
	  * @param paramdomainName (String) - One domain name
	  * @param paramtheUserNameList (String[]) - User name list array. There can be one or more 
	  *											 user names in a list, all for the same domain.
	  */ 
	public CEAPIFetchParticipants(String paramCEMPURL, 
			String paramdomainName, 
			String[] paramtheUserNameList,
			long paramrpcArgFlag) throws VWException {
		// The domain is turned from null into "" so run can test it with length() alone.
		m_cempURI			= paramCEMPURL;
		m_domainName		= nullCheck(paramdomainName);
		m_theUserNameList	= paramtheUserNameList;
		m_rpcArgFlag		= paramrpcArgFlag;
	}
		
	// Returns a non-null value for a null string
	private String nullCheck(String s)
	{
		if	(s==null)
			return "";
		return s;
	}

	/**
	*		Need to loop through all of the realms to find the user.
	*/
	public VWParticipant[] run() throws VWException {
		
		String m_method = "run";

		// The name list and each entry must be non-null, since every entry is scanned with
		// indexOf.
		int limit = m_theUserNameList.length;
		
		VWParticipant[] results = new VWParticipant[limit];
		for (int j=0; j<limit; j++)
			results[j] = null;
		    
		boolean[] duplicateName = new boolean[limit];
		boolean[] specialHandling = new boolean[limit];
		boolean[] checkedStrangeName = new boolean[limit];
		String[] shortName = new String[limit];
		
		for (int j=0; j<limit; j++) {
			duplicateName[j] = false;
			checkedStrangeName[j] = false;
			// A name such as "dom\jdoe" or "cn=jdoe" gets special handling; a plain "jdoe" is
			// searched as its own short name.
			specialHandling[j] = ( m_theUserNameList[j].indexOf( (int)'=' ) != -1 ||
						m_theUserNameList[j].indexOf( (int)'@' ) != -1 ||
						m_theUserNameList[j].indexOf( (int)'/' ) != -1 ||
						m_theUserNameList[j].indexOf( (int)'\\' ) != -1 ||
				m_theUserNameList[j].indexOf( (int)':' ) != -1 );
		}
		Connection myConnection = Factory.Connection.getConnection(m_cempURI);
		EntireNetwork entireNetwork = Factory.EntireNetwork.fetchInstance(myConnection, null);
		RealmSet allRealms = entireNetwork.get_AllRealms();
		Iterator realmIter = allRealms.iterator();
		while (realmIter.hasNext()) {
			Realm realm = (Realm)realmIter.next();
			String realmName = realm.get_Name();
			// An empty domain means every realm is searched and results come from all of them.
			boolean explicitDomainSpecified = (m_domainName.length() > 0);
			if ((!explicitDomainSpecified) ||
					(explicitDomainSpecified && 
							(realmName.toUpperCase(Locale.ENGLISH).equals(m_domainName.toUpperCase(Locale.ENGLISH))))) {
				for (int i=0; i<limit; i++) {
					String searchPattern = m_theUserNameList[i];
					if (logger.isFinest()) {
						logger.finest(m_className, "run", "  Processing Realm: " + realmName);
						logger.finest(m_className, "run", "   searchPattern=" + searchPattern + ", searchType=EXACT");
					}
					if (specialHandling[i]) {
						// The direct fetch runs at most once per name once it succeeds; if it
						// throws, the short name is left empty for this realm and the fetch is
						// tried again in the next one.
						if (!checkedStrangeName[i]) {
							try {
								if (logger.isFinest()) {
									logger.finest(m_className, m_method, "Trying to find User " + searchPattern + " via Factory.User.fetchInstance");
								}
								PropertyFilter pf = null;
								User user = Factory.User.fetchInstance(myConnection, searchPattern, pf);
								checkedStrangeName[i] = true;
								// Stays empty when no user comes back, which makes the search
								// below skip this name.
								shortName[i] = "";
								if (user != null) {
									shortName[i] = user.get_ShortName();
									if (logger.isFinest()) {
										logger.finest(m_className, m_method, "Found " + searchPattern + " - Short Name is " + shortName[i]);
									}
								}
							} catch (Throwable t) {
								shortName[i] = "";
							}
						}
					}
					else shortName[i] = searchPattern;
					// An empty short name skips both the user and the group search in this realm.
					if (!("".equals(shortName[i]))) {
						UserSet theUsers = CEAPIFetchIsGroup.findUsersWithShortNameInRealm(realm, shortName[i]);
						Iterator userIter = theUsers.iterator();
						if (userIter.hasNext()) {
							User user = (User)userIter.next();
							// A match when an earlier realm already filled the entry, or a second
							// user in the same realm, clears the entry and marks the name
							// duplicate; e.g. "jdoe" in realms A and B yields null, and the flag
							// keeps it null in every later realm.
							if (!duplicateName[i])
							{
								if (results[i] == null) {
									results[i] = VWClassFactory.createVWParticipant(realmName,
											user.get_ShortName(),
											user.get_DistinguishedName(),
											user.get_DisplayName(),
											user.get_Id(),	// Unique identifier
											(long)0,	// persistence ID value
											1,	// user participant
											INTERNAL_NUM);
								}
								else {
									duplicateName[i] = true;
									results[i] = null;
								}
							}
							if (userIter.hasNext()){
								duplicateName[i] = true;
								results[i] = null;
							}
						}
						// Groups are searched while the name is not yet duplicate, so a group that
						// shares its short name with an earlier match makes the entry null.
						if (!duplicateName[i]) {
							GroupSet theGroups = CEAPIFetchIsGroup.findGroupsWithShortNameInRealm(realm, shortName[i]);
							Iterator groupIter = theGroups.iterator();
							if (groupIter.hasNext()) {
								Group group = (Group)groupIter.next();
								if (!duplicateName[i]) {
									if (results[i] == null) {
										results[i] = VWClassFactory.createVWParticipant(realmName,
												group.get_ShortName(),
												group.get_DistinguishedName(),
												group.get_DisplayName(),
												group.get_Id(),	// Unique identifier
												(long)0,	// persistence ID value
												2,	// group participant
												INTERNAL_NUM);
									}
									else {
										duplicateName[i] = true;
										results[i] = null;
									}
								}
								// A second group with the same short name in this realm makes the
								// entry null and marks the name duplicate.
								if (groupIter.hasNext()) {
									duplicateName[i] = true;
									results[i] = null;
								}
							}
						}
					}

				}
			}
			// With an explicit domain the results are returned right after the matching realm, and
			// the remaining realms are not visited.
			if ((explicitDomainSpecified) && 
					(realmName.toUpperCase(Locale.ENGLISH).equals(m_domainName.toUpperCase(Locale.ENGLISH)))) {
				return(results);
			}
		}
		
		// Reached when no domain was given or no realm matched it; in the latter case every entry
		// is still null.
		return(results);
	}


};
