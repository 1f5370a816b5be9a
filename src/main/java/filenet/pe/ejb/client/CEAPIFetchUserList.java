/*
 * Pages through the users and groups of the CE realms, returning at most a fixed number of
 * participants per run() call and resuming where the previous call stopped. The constructor only
 * stores the query arguments. The first run() opens the connection and the realm iterator. The
 * current realm, its result sets and their iterators stay in fields, so a later call can continue
 * partway through a realm. Each call turns the users and groups it finds into VWParticipant
 * objects and returns them in a VWSecurityQueryResults whose flag says whether another call is
 * needed; calling again after that flag is set throws, and expired() lets a holder drop an
 * instance left unused for over four hours.
 */
package filenet.pe.ejb.client;

import com.filenet.api.collection.GroupSet;
import com.filenet.api.collection.RealmSet;
import com.filenet.api.collection.UserSet;
import com.filenet.api.constants.PrincipalSearchAttribute;
import com.filenet.api.constants.PrincipalSearchSortType;
import com.filenet.api.constants.PrincipalSearchType;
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
import filenet.vw.server.VWSecurityQueryResults;

import java.security.PrivilegedExceptionAction;
import java.util.Iterator;
import java.util.Vector;

// *
// * Fetches the User/Group data of the CE realms in chunks, one chunk per call
// * of run(), keeping the query state between calls.
// *
// * Methods:
// *     CEAPIFetchUserList(...) - The Constructor merely saves the arguments
// *     expired() - See if it's time to retire.
// *     run()     - Returns the next chunk of participants.
// *
public class CEAPIFetchUserList implements PrivilegedExceptionAction<VWSecurityQueryResults>
{
    /**
     * Passed as the class name in every log call made from run().
     */
    private static final String m_className = "ORBFetchUserList";
    protected static final Logger logger = Logger.getLogger("filenet.pe.ejb.client");

    private static final long serialVersionUID = 464L;

    /**
     * Passed unchanged as the last argument to each VWParticipant created in run().
     */
    protected final static long INTERNAL_NUM = (long) 234;

    /**
     * This method returns the latest file update date.
     * @return String formatted as: $Date:   29 Jun 2007 01:45:34  $
     */
    public static String _get_FILE_DATE()
    {
        return "$Date:   29 Jun 2007 01:45:34  $";
    } // end _get_FILE_DATE()


    /**
     * This method returns the latest file update author initials.
     * @return String formatted as: $Author: ... $
     */
    public static String _get_FILE_AUTHOR()
    {
        return "$Author:   pwalker  $";
    } // end _get_FILE_AUTHOR()


    /**
     * This method returns the latest file revision number.
     * @return String formatted as: $Revision:   1.19  $
     */
    public static String _get_FILE_REVISION()
    {
        return "$Revision:   1.19  $";
    } // end _get_FILE_REVISION()

    /**
     * Handed to Factory.Connection.getConnection on the first run() call only.
     */
    private String m_cempURI = null;
    /**
     * Chunk size: the most participants one run() call returns; a zero argument becomes 200, while
     * other values are kept as given.
     */
    private int m_maxNumToReturn = 0;
    /**
     * 1 fetches users, 2 fetches groups, 3 fetches both; any other value fetches neither, so each
     * realm is marked done on its first visit and the results are empty.
     */
    private int m_queryType = 0;
    /**
     * run() rewrites this field: null becomes empty, and it is blanked when the search type is
     * NONE, so the change carries into later calls.
     */
    private String m_searchPattern = null;
    /**
     * When non-empty, only the realm whose name equals this is searched; otherwise every realm is
     * visited in iterator order.
     */
    private String m_domain = null;
    /**
     * This code and m_sortType are turned into library enum values with getInstanceFromInt on
     * every call.
     */
    private int m_searchType = 0;
    private int m_sortType = 0;
    /**
     * Bit 0x10000 switches a non-empty pattern's search from the short name to the display name.
     */
    private long m_argFlag = 0;
    private String m_tenantId = null; // tenant identifier, may be null
    /**
     * Cleared only at the end of a run() call that returns, so if the first call throws, the next
     * one reconnects and restarts the realm scan.
     */
    private boolean firstTime = true;
    private Connection myConnection = null;
    private EntireNetwork entireNetwork = null;
    private RealmSet allRealms = null;

    /**
     * Once set, every later run() throws instead of querying.
     */
    private boolean theQueryIsOver = false;
    /**
     * Set to null once exhausted, or once the explicitly named realm is found, so no other realm
     * follows it.
     */
    private Iterator realmIter = null;
    /**
     * Stays set across calls when a chunk fills before this realm's users and groups are all read.
     */
    private Realm currentRealm = null;
    /**
     * The result sets and their iterators stay open between calls, so the next chunk continues
     * from the next unread entry without querying the realm again.
     */
    private UserSet theUsers = null;
    private GroupSet theGroups = null;
    private Iterator userIter = null;
    private Iterator groupIter = null;
    /**
     * Each flag is set when its side of the realm is fully read or was not requested; with both
     * set the loop releases the realm.
     */
    private boolean doneWithThisRealmsUsers = false;
    private boolean doneWithThisRealmsGroups = false;
    private int numberFetchedThisTime = 0;
    /**
     * Zero until the first run(), so expired() returns true before any call.
     */
    private long lastTouched;
    /**
     * Four hours in milliseconds: 4*60*60*1000 = 14,400,000.
     */
    private static final int FOUR_HOURS = 4 * 60 * 60 * 1000;

    /**
     * This constuctor just initializes local variables in preparation for the
     * processing by the run() method.
     */
    public CEAPIFetchUserList(
            String paramCEMPURL,
            int paramMaxNumToReturn,
            int paramQueryType,
            String paramSearchPattern,
            String paramDomain,
            int paramSearchType,
            int paramSortType,
            long paramArgFlag,
            String tenantId) throws VWException
    {
        m_cempURI = paramCEMPURL;
        m_maxNumToReturn = paramMaxNumToReturn;
        if (m_maxNumToReturn == 0)
        {
            // Set the default value to be 200 if it is not
            // specified by the caller.
            m_maxNumToReturn = 200;
        }
        m_queryType = paramQueryType;
        m_searchPattern = paramSearchPattern;
        m_domain = paramDomain;
        m_searchType = paramSearchType;
        m_sortType = paramSortType;
        m_argFlag = paramArgFlag;
        m_tenantId = tenantId;
    }

    /**
     * True when more than 14,400,000 ms have passed since the last run() began; a call four hours
     * and one second later sees true.
     */
    public boolean expired()
    {
        return ((System.currentTimeMillis() - lastTouched) > FOUR_HOURS);
    }

    public VWSecurityQueryResults run() throws VWException
    {
        final String m_method = "run";

        // Stamped before the over check, so even a call that throws counts as activity for
        // expired().
        lastTouched = System.currentTimeMillis();
        if (theQueryIsOver)
        {
            throw new VWException("filenet.pe.ejb.client.ORBFetchUserList.noMoreData",
                    "The Query Is Over");
        }

        // we have not fetched anything yet, and we don't know if we will.
        numberFetchedThisTime = 0;

        // If this is the first time through, establish the connection and get the RealmSet
        if (firstTime)
        {
            if (logger.isFinest())
            {
                logger.finest(m_className, m_method, "First Time through: " +
                        "initializing connection, chunksize=" + m_maxNumToReturn);
            }
            // Runs only on the first call; later calls reuse the connection and realm iterator
            // held in fields.
            myConnection = Factory.Connection.getConnection(m_cempURI);
            entireNetwork = Factory.EntireNetwork.fetchInstance(myConnection, null);
            allRealms = entireNetwork.get_AllRealms();
            realmIter = allRealms.iterator();
        }

        Vector consolidatedParticipants = new Vector(200, 100);
        VWParticipant[] consolidatedNamesList = null;
        java.lang.Long[] theIdList = null; // Ids are not returned.
        String theLastRecord = "";
        String realmName = "";
        boolean explicitRealm = ((m_domain != null) && (m_domain.length() > 0));

        // Runs while a realm is partly read or another waits, and the chunk has room. Example:
        // chunk 200, query type 3, realm A with 150 users and 120 groups. The first call takes 150
        // users, then 50 groups, and stops with A still current. The second call takes the other
        // 70 groups, releases A, and goes on to the next realm with 130 places left.
        while ((((realmIter != null) && realmIter.hasNext()) ||
                (currentRealm != null)) &&
                (numberFetchedThisTime < m_maxNumToReturn))
        {
            // If no current realm, get one.
            if (currentRealm == null)
            {
                if(explicitRealm)
                {
                    boolean foundHim = false;
                    // Scans forward until the named realm appears; the match uses String.equals,
                    // so case must agree.
                    while (realmIter.hasNext() && foundHim == false)
                    {
                        currentRealm = (Realm) realmIter.next();
                        realmName = currentRealm.get_Name();
                        foundHim = m_domain.equals(realmName);
                    }
                    if (foundHim == true)
                    {
                        // Dropping the iterator makes the found realm the last one visited, in
                        // this call and any later one.
                        realmIter = null;
                    }
                    else
                    {
                        // we are at the end of the list queue.
                        currentRealm = null;
                        // Every realm was scanned without a match, so nothing is queried, the loop
                        // ends and the call returns an empty, finished result.
                        realmName = "";
                    }
                }
                else
                {
                    // With currentRealm null, the loop condition ensures realmIter still has a
                    // next element here.
                    currentRealm = (Realm) realmIter.next();
                    realmName = currentRealm.get_Name();
                }

                // getting a new Realm, so the old stuff is gone
                theUsers = null;
                // Cleared so the new realm gets its own queries instead of reading leftovers from
                // the previous realm.
                userIter = null;
                theGroups = null;
                groupIter = null;
                doneWithThisRealmsUsers = false;
                doneWithThisRealmsGroups = false;
            }
            else
            {
                realmName = currentRealm.get_Name();
                if (logger.isFinest())
                {
                    logger.finest(m_className, m_method, "  Continuing processing with current realm: " +
                            realmName);
                }
            }

            // Null here only when an explicitly named realm was not found.
            if (currentRealm != null)
            {
                if (m_searchPattern == null)
                {
                    // Normalized to empty so the equality test below and the find calls never
                    // receive null.
                    m_searchPattern = "";
                }
                PrincipalSearchAttribute searchAttribute;
                // An empty pattern uses no attribute, or the short name when a tenant id is given;
                // a non-empty pattern uses the display name when flag 0x10000 is set, else the
                // short name.
                if (m_searchPattern.equals(""))
                {
                    if(m_tenantId == null)
                    {
                        searchAttribute = PrincipalSearchAttribute.NONE;
                    }
                    else
                    {
                        searchAttribute = PrincipalSearchAttribute.SHORT_NAME;
                    }
                }
                else
                {
                    // flag 0x10000: search on the display name
                    if ((m_argFlag & 0x10000L) ==
                            0x10000L)
                    {
                        searchAttribute = PrincipalSearchAttribute.DISPLAY_NAME;
                    }
                    else
                    {
                        searchAttribute = PrincipalSearchAttribute.SHORT_NAME;
                    }
                }
                PrincipalSearchType searchType = PrincipalSearchType.getInstanceFromInt(m_searchType);
                // The attribute was already chosen from the original pattern above; only the
                // pattern itself is blanked.
                if (searchType == PrincipalSearchType.NONE)
                {
                    // No searching equals no search pattern.
                    m_searchPattern = "";
                }

                PrincipalSearchSortType sortType = PrincipalSearchSortType.getInstanceFromInt(m_sortType);

                if (logger.isFinest())
                {
                    logger.finest(m_className,
                            m_method,
                            "  Processing Realm: " +
                            realmName +
                            ", queryType=" +
                            m_queryType);
                    logger.finest(m_className,
                            m_method,
                            "   m_argFlag=" +
                            m_argFlag +
                            " searchPattern=" +
                            m_searchPattern +
                            ", searchType=" +
                            searchType);
                    logger.finest(m_className,
                            m_method,
                            "   searchAttribute(new)=" +
                            searchAttribute.toString() +
                            ", searchSortType=" +
                            sortType +
                            ", tenantId=<" + m_tenantId + ">");
                }
                if ((m_queryType == 1) || (m_queryType == 3))
                { // Do users
                    // Queried once per realm: theUsers stays set while its iterator is open across
                    // calls, and the done flag blocks a second query after it is released.
                    if ((theUsers == null) && (doneWithThisRealmsUsers == false))
                    {
                        PropertyFilter pf = null;
                        // The 50 is the page size passed to the server query, separate from the
                        // chunk size that limits this call.
                        theUsers = currentRealm.findUsers(m_searchPattern,
                                searchType,
                                searchAttribute,
                                sortType,
                                50,
                                pf);
                    }

                    // A null result set counts as a realm with no users.
                    if (theUsers == null)
                    {
                        doneWithThisRealmsUsers = true;
                    }
                }
                if ((m_queryType == 2) || (m_queryType == 3))
                { // Do Groups
                    if ((theGroups == null) && (doneWithThisRealmsGroups == false))
                    {
                        PropertyFilter pf = null;
                        theGroups = currentRealm.findGroups(m_searchPattern,
                                searchType,
                                searchAttribute,
                                sortType,
                                50,
                                pf);
                    }
                    if (theGroups == null)
                    {
                        doneWithThisRealmsGroups = true;
                    }
                }

                // Snapshot so the log line reports only the users added in this pass.
                int startedWith = numberFetchedThisTime;
                // Also reached when users were not requested (query type 2), which marks that side
                // done.
                if (theUsers == null)
                {
                    doneWithThisRealmsUsers = true;
                }
                else
                {
                    // Process the Users, if any:
                    if (userIter == null)
                    {
                        userIter = theUsers.iterator();
                    }

                    // Stops at the chunk limit even partway through the set; the open iterator
                    // keeps its position for the next call.
                    while (userIter.hasNext() && (numberFetchedThisTime < m_maxNumToReturn))
                    {
                        User user = (User) userIter.next();
                        // Participant type 1 marks a user here; the group loop passes 2.
                        consolidatedParticipants.add(
                                VWClassFactory.createVWParticipant(realmName,
                                        user.get_ShortName(),
                                        user.get_DistinguishedName(),
                                        user.get_DisplayName(),
                                        user.get_Id(),
                                        (long) 0,
                                        1, // user participant
                                        INTERNAL_NUM));
                        numberFetchedThisTime++;
                    }

                    // Only a drained iterator releases the set; a partly read one stays for the
                    // next call.
                    if (!userIter.hasNext())
                    {
                        userIter = null;
                        theUsers = null;
                        doneWithThisRealmsUsers = true;
                    }

                }// end theUsers != null
                if (logger.isFinest())
                {
                    logger.finest(m_className, m_method, "Users found on this call: " +
                            (numberFetchedThisTime - startedWith) + " in " + realmName);

                }

                // Groups are read only after the users; if the users filled the chunk, the group
                // loop below adds nothing this call.
                startedWith = numberFetchedThisTime;
                // Process the Groups, if any:
                if (theGroups == null)
                {
                    doneWithThisRealmsGroups = true;
                }
                else
                {
                    if (groupIter == null)
                    {
                        groupIter = theGroups.iterator();
                    }

                    // Bounded by the same chunk counter as users, so users and groups together
                    // never exceed m_maxNumToReturn.
                    while (groupIter.hasNext() && (numberFetchedThisTime < m_maxNumToReturn))
                    {
                        Group group = (Group) groupIter.next();
                        consolidatedParticipants.add(
                                VWClassFactory.createVWParticipant(realmName,
                                        group.get_ShortName(),
                                        group.get_DistinguishedName(),
                                        group.get_DisplayName(),
                                        group.get_Id(),
                                        (long) 0,
                                        2, // group participant
                                        INTERNAL_NUM));
                        numberFetchedThisTime++;
                    }
                    // A partly read group set stays open, keeping the realm current for the next
                    // call.
                    if (!groupIter.hasNext())
                    {
                        groupIter = null;
                        theGroups = null;
                        doneWithThisRealmsGroups = true;
                    }
                } // end theGroups != null
                if (logger.isFinest())
                {
                    logger.finest(m_className, m_method, "Groups found on this call: " +
                            (numberFetchedThisTime - startedWith) + " in " + realmName);
                }
                // The realm is released only when both sides are finished, so the next pass
                // fetches a new one.
                if (doneWithThisRealmsUsers && doneWithThisRealmsGroups)
                {
                    currentRealm = null;
                }
            } // if currentRealm != null
        } // end while

        // Nulls an exhausted iterator so the end-of-query test below can rely on null alone.
        if ((realmIter != null) && (!realmIter.hasNext()))
        {
            realmIter = null;
        }
        int ourCount = consolidatedParticipants.size();
        // Copies the Vector, in insertion order, into the array the result object takes: users
        // before groups within each realm.
        consolidatedNamesList = new VWParticipant[ourCount];
        Iterator theParticipants = consolidatedParticipants.iterator();
        for (int i = 0; i < ourCount; i++)
        {
            consolidatedNamesList[i] = (VWParticipant) theParticipants.next();
        }

        if (ourCount > 0)
        {
            // Stays the empty string when this call returned no participants.
            theLastRecord = consolidatedNamesList[ourCount - 1].toString();
        }

        // The query is reported as over when no realm is partly read or left to read and no user
        // or group iterator is open.
        theQueryIsOver = ((currentRealm == null) && (realmIter == null) && (groupIter == null) && (userIter == null));
        // Reached only when the call completes, so the connection is set up just once per
        // successful first call.
        firstTime = false;
        // The id list is always null; the last-record string and the over flag go with the
        // participant array.
        VWSecurityQueryResults myQueryResults =
                new VWSecurityQueryResults(consolidatedNamesList, theIdList,
                        theLastRecord, theQueryIsOver);

        if (logger.isFinest())
        {
            logger.finest(m_className, m_method, "Returning " + ourCount +
                    " Participants, and theQueryIsOver=" + theQueryIsOver);
        }
        return myQueryResults;
    } // end run
} // end CEAPIFetchUserList
