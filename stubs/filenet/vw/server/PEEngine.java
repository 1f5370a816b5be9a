// Stand-in for the workflow engine (a whole server, not rebuilt here): the one engine of this JVM,
// holding the state of each isolated region, the users' logon tokens, and the logon that gives a
// session of commands (VWCommandSession) for a user at a connection point.
package filenet.vw.server;

import com.filenet.api.security.User;
import com.filenet.apiimpl.util.InMemoryCE;

import filenet.pe.ceutils.ConnectionPoint;
import filenet.vw.api.VWException;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Users and passwords are the content engine stand-in's (InMemoryCE); each region's queues,
 * rosters, logs, work classes and step processors come from the seed's pe* records (PERegion),
 * built when a region is first logged on to.
 */
public final class PEEngine
{
	private static final Map<Integer, PERegion> s_regions = new HashMap<Integer, PERegion>();
	private static final Map<String, String> s_tokens = new HashMap<String, String>();

	private PEEngine()
	{
	}

	/**
	 * Logs the user on at the connection point; a wrong name or password is refused.
	 */
	public static IPECommands logon(ConnectionPoint cp, String user, String password) throws VWException
	{
		User u = InMemoryCE.authenticate(user, password);
		if (u == null)
			throw new VWException("vw.server.PEEngineLogonFailed", "The user name or password is not valid for {0}.", user);
		return session(cp, u);
	}

	/**
	 * Logs on with a token that getToken gave; an unknown token is refused.
	 */
	public static IPECommands logonWithToken(ConnectionPoint cp, String token) throws VWException
	{
		String user;
		synchronized (s_tokens)
		{
			user = s_tokens.get(token);
		}
		if (user == null)
			throw new VWException("vw.server.PEEngineBadToken", "The logon token is not valid.");
		return session(cp, (User) InMemoryCE.findPrincipal(user, false));
	}

	/**
	 * A new token for the user; tokens have a form that is not Base64, so they are told apart
	 * from coded credentials.
	 */
	static String issueToken(String distinguishedName)
	{
		String token = "PE-token:" + UUID.randomUUID();
		synchronized (s_tokens)
		{
			s_tokens.put(token, distinguishedName);
		}
		return token;
	}

	/**
	 * The user's security id: its place among the seed's users.
	 */
	static long securityId(User u)
	{
		List<String[]> users = InMemoryCE.seed("user");
		for (int i = 0; i < users.size(); i++)
			if (users.get(i)[0].equalsIgnoreCase(u.get_Realm().get_Name()) && users.get(i)[1].equalsIgnoreCase(u.get_ShortName()))
				return 1000 + i;
		return -1;
	}

	static synchronized PERegion region(int number)
	{
		return s_regions.computeIfAbsent(number, PERegion::new);
	}

	private static IPECommands session(ConnectionPoint cp, User u)
	{
		VWCommandSession s = new VWCommandSession(region(cp.IsolatedRegionNumber), cp, u);
		return (IPECommands) Proxy.newProxyInstance(IPECommands.class.getClassLoader(), new Class<?>[] { IPECommands.class }, s);
	}
}
