package filenet.vw.soap.server;

import com.filenet.api.core.Factory;
import com.filenet.api.util.UserContext;

import filenet.pe.ejb.client.CEAPICommands;
import filenet.pe.ejb.client.ClientInfoUtilities;
import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.server.IPECommands;
import filenet.vw.server.PECommandsFactory;
import filenet.vw.server.VWBootstrapURL;
import filenet.vw.server.rpc.AppletRPCHeader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.security.auth.Subject;

/**
 * Runs the router's RPCs: each caller (user and credentials, connection point, tenant) has its
 * own logged-on engine session, made at its first RPC and kept for the next ones; an RPC calls the
 * IPECommands method of its name with the parameters after the header. The RPCs that the web tier
 * answers from the content engine's directory (CEAPICommands: user and group searches, names to
 * participants) run there instead, as the caller.
 */
public class VWSOAPCommandHandler
{
	/** How many callers' sessions are kept; the least recently used is dropped. */
	private static final int MAX_SESSIONS = 200;
	/** The router name of a router URL that names no connection point. */
	private static final String DEFAULT_ROUTER = "vwrouter";

	private static final Map<String, Method> s_commands = new HashMap<String, Method>();
	private static final Map<String, IPECommands> s_sessions = lru();
	private static final Map<String, VWSession> s_vwSessions = lru();
	private static final Map<String, Method> s_webTierCommands = new HashMap<String, Method>();
	private static final Map<String, CEAPICommands> s_webTierSessions = lru();

	static
	{
		for (Method m : IPECommands.class.getMethods())
		{
			s_commands.put(m.getName() + "/" + m.getParameterCount(), m);
			try
			{
				s_webTierCommands.put(m.getName() + "/" + m.getParameterCount(), CEAPICommands.class.getMethod(m.getName(), m.getParameterTypes()));
			}
			catch (NoSuchMethodException e)
			{
				// an RPC of the engine
			}
		}
	}

	public static Object sendCommand(String rpcName, Object[] params, VWSOAPSessionInfo ses) throws Exception
	{
		long start = System.currentTimeMillis();
		try
		{
			Method m = s_commands.get(rpcName + "/" + (params.length - 1));
			if (m == null)
				throw new VWException("vw.soap.server.VWSOAPCommandHandlerUnknownRPC", "{0} with {1} parameters is not a command of the engine.", rpcName, String.valueOf(params.length - 1));
			AppletRPCHeader hdr = (AppletRPCHeader) params[0];
			String[] caller = caller(hdr, ses);
			IPECommands cmd;
			synchronized (s_sessions)
			{
				cmd = s_sessions.get(key(caller));
			}
			if (cmd == null)
			{
				cmd = PECommandsFactory.getPECommands(null, caller[0] != null ? caller[0] : caller[2], caller[1], caller[3]);
				synchronized (s_sessions)
				{
					s_sessions.put(key(caller), cmd);
				}
			}
			synchronized (cmd)
			{
				if (hdr != null)
				{
					cmd.setClientLocale(hdr.clientLocale);
					cmd.setParticipatesInTransaction(hdr.participateInTx);
				}
				Method webTier = s_webTierCommands.get(rpcName + "/" + (params.length - 1));
				if (webTier != null)
					return webTier.invoke(webTierSession(caller, cmd), Arrays.copyOfRange(params, 1, params.length));
				return m.invoke(cmd, Arrays.copyOfRange(params, 1, params.length));
			}
		}
		catch (InvocationTargetException e)
		{
			Throwable t = e.getCause();
			throw (t instanceof Exception ? (Exception) t : new VWException(t));
		}
		finally
		{
			ClientInfoUtilities.RecordRPCTime(rpcName, System.currentTimeMillis() - start);
		}
	}

	/**
	 * A session of the client API logged on as the caller of the RPC, kept for the caller's next
	 * requests.
	 */
	public static VWSession getVWSession(AppletRPCHeader hdr, VWSOAPSessionInfo ses) throws VWException
	{
		String[] caller = caller(hdr, ses);
		synchronized (s_vwSessions)
		{
			VWSession s = s_vwSessions.get(key(caller));
			if (s == null)
			{
				s = new VWSession();
				if (caller[1] != null)
					s.logon(caller[0], caller[1], caller[3]);
				else
					s.logonWithToken(caller[2], caller[3]);
				s_vwSessions.put(key(caller), s);
			}
			return s;
		}
	}

	/**
	 * The caller's commands of the web tier, on the content engine of the caller's connection point,
	 * as the subject that the content engine logs on for a user and password, or else as the user
	 * whom the engine session knows.
	 */
	private static CEAPICommands webTierSession(String[] caller, IPECommands cmd) throws Exception
	{
		synchronized (s_webTierSessions)
		{
			CEAPICommands c = s_webTierSessions.get(key(caller));
			if (c == null)
			{
				String ceURI = String.valueOf(new VWBootstrapURL(caller[3]).getCEURI());
				Subject subject = (caller[1] != null ? UserContext.createSubject(Factory.Connection.getConnection(ceURI), caller[0], caller[1], null)
					: CEAPICommands.subjectOf(cmd.getUserName()));
				s_webTierSessions.put(key(caller), c = new CEAPICommands(ceURI, subject, caller[4]));
			}
			return c;
		}
	}

	/**
	 * {user, password, token, bootstrap URI of the connection point, tenant}: the credentials of
	 * the session info, else of the header; the connection point of the header, else (none, or
	 * the router's default name vwrouter) of the session info.
	 */
	private static String[] caller(AppletRPCHeader hdr, VWSOAPSessionInfo ses) throws VWException
	{
		String user = (ses != null ? ses.getUser() : hdr.getUserName());
		String pw = (ses != null ? ses.getPassword() : hdr.getPw());
		String token = (ses != null ? ses.getToken() : null);
		if (user == null && token == null)
			throw new VWException("vw.soap.server.VWSOAPCommandHandlerNoCredentials", "The RPC carries no credentials.");
		String cp = (hdr == null ? null : hdr.connectionPoint);
		if (cp == null || cp.equals(DEFAULT_ROUTER))
			cp = (ses == null ? null : ses.getFullConnectionPoint());
		else
			cp = bootstrapURI(ses != null ? ses.getCEURI() : VWSOAPSessionInfo.DEFAULT_CEURI, cp);
		if (cp == null)
			throw new VWException("vw.soap.server.VWSOAPCommandHandlerNoConnectionPoint", "The RPC names no connection point.");
		return new String[] { user, pw, token, cp, (ses != null ? ses.getTenantId() : hdr.tenantId) };
	}

	private static String bootstrapURI(String ceURI, String cp) throws VWException
	{
		try
		{
			return VWBootstrapURL.GetBootstrapURI(ceURI, cp);
		}
		catch (Exception e)
		{
			throw new VWException(e);
		}
	}

	private static String key(String[] caller)
	{
		return String.join("\u0000", caller);
	}

	private static <T> Map<String, T> lru()
	{
		return new LinkedHashMap<String, T>(16, 0.75f, true)
		{
			private static final long serialVersionUID = 1L;

			@Override
			protected boolean removeEldestEntry(Map.Entry<String, T> eldest)
			{
				return size() > MAX_SESSIONS;
			}
		};
	}
}
