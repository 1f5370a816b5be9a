// Stand-in for the workflow engine (a whole server, not rebuilt here): the commands of one
// logged-on user in one isolated region, answered from the engine's state (PEEngine, PERegion).
package filenet.vw.server;

import com.filenet.api.security.User;
import com.filenet.apiimpl.util.InMemoryCE;

import filenet.pe.ceutils.ConnectionPoint;
import filenet.pe.ejb.client.CEAPICommands;
import filenet.vw.api.PEEngineAccess;
import filenet.vw.api.VWException;
import filenet.vw.api.VWExposedFieldDefinition;
import filenet.vw.api.VWIndexDefinition;
import filenet.vw.api.VWLogDefinition;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWRosterDefinition;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepProcessorInfo;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * It is the handler of the IPECommands proxy that PEEngine hands out: a command runs the public
 * method with the same name and parameter types of this class or of one of its command sets (an
 * object per area of commands, made in the constructor over this session; user and group
 * searches and names to participants are handed on to the web tier's CEAPICommands, as the user).
 * A command with no such method says that the stand-in engine does not support it. The methods
 * follow the parameter order of the commands as the client sends them (SOAPClientSession).
 */
public class VWCommandSession implements InvocationHandler
{
	private final PERegion m_region;
	private final ConnectionPoint m_cp;
	private final User m_user;
	private Locale m_clientLocale = null;
	private boolean m_participatesInTransaction = false;
	private boolean m_loggedOff = false;

	private final Object[] m_commandSets;

	VWCommandSession(PERegion region, ConnectionPoint cp, User user)
	{
		m_region = region;
		m_cp = cp;
		m_user = user;
		m_commandSets = new Object[] { this, new QueueCommands(this), new WorkCommands(this), new SecurityCommands(this),
			new CEAPICommands(cp.CEURI, CEAPICommands.subjectOf(user.get_ShortName()), cp.tenantId), new ServerInfoCommands(this),
			new RegionCommands(this), new CaseCommands(this), new AdminCommands(this), new ComponentCommands(this) };
	}

	PERegion getRegion()
	{
		return m_region;
	}

	ConnectionPoint getConnectionPoint()
	{
		return m_cp;
	}

	User getUser()
	{
		return m_user;
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
	{
		Method m = null;
		Object target = null;
		for (Object set : m_commandSets)
		{
			try
			{
				m = set.getClass().getMethod(method.getName(), method.getParameterTypes());
				target = set;
				break;
			}
			catch (NoSuchMethodException e)
			{
				// try the next command set
			}
		}
		if (m == null)
			throw new VWException("vw.server.VWCommandSessionNotSupported", "{0} is not supported by the stand-in engine.", method.getName());
		if (m_loggedOff && m.getDeclaringClass() != Object.class)
			throw new VWException("vw.server.VWCommandSessionLoggedOff", "The session has logged off.");
		if (m_region.m_lockedBy != null && m_region.m_lockedBy != this && m.getDeclaringClass() != Object.class)
			throw ComponentCommands.notValid(m_region);
		try
		{
			return m.invoke(target, args);
		}
		catch (InvocationTargetException e)
		{
			throw e.getCause();
		}
	}

	public void logoff()
	{
		m_loggedOff = true;
	}

	public void ping()
	{
	}

	public boolean verifyCreds()
	{
		return true;
	}

	public String getUserName()
	{
		return m_user.get_ShortName();
	}

	public long getSecurityId()
	{
		return PEEngine.securityId(m_user);
	}

	/** The directory is LDAP. */
	public int getSecurityType()
	{
		return VWSession.DS_TYPE_LDAP;
	}

	public boolean isSecurityCaseSensitive()
	{
		return false;
	}

	public String getDefaultDomain()
	{
		return "";
	}

	public String getToken()
	{
		return PEEngine.issueToken(m_user.get_DistinguishedName());
	}

	public String getServiceDestination()
	{
		return m_cp.getCorbaServerURI();
	}

	public String getConnectionPointName()
	{
		return m_cp.Name;
	}

	public String getTenantId()
	{
		return m_cp.tenantId;
	}

	public int getIsolatedRegion()
	{
		return m_region.m_number;
	}

	public String getServerName()
	{
		return m_region.m_serverName;
	}

	public String getObjectStoreSymbolicName()
	{
		return m_region.m_objectStoreName;
	}

	public void setParticipatesInTransaction(boolean participates)
	{
		m_participatesInTransaction = participates;
	}

	public void setClientLocale(Locale locale)
	{
		m_clientLocale = locale;
	}

	public Locale getClientLocale()
	{
		return m_clientLocale;
	}

	/**
	 * The region's configuration: queues, rosters and work classes, database type 1, the name
	 * server's name server:domain:region, no default web application and the system-wide flags saved.
	 */
	public VWConfigResult getConfigInfo(boolean refresh)
	{
		return new VWConfigResult(m_region.m_queues.toArray(new VWConfigInfo[0]), m_region.m_rosters.toArray(new VWConfigInfo[0]),
			m_region.m_workClasses.toArray(new VWConfigInfo[0]), 1,
			m_region.m_serverName + ":" + InMemoryCE.domain().get_Name() + ":" + m_region.m_name, 0,
			Integer.parseInt(m_region.m_settings.config("SystemWideFlags", "0")), m_region.m_configTime);
	}

	/**
	 * The names of the queues (user-centric ones as Name(0)); system queues only with includeSystem.
	 */
	public String[] getQueueNames(boolean includeSystem, boolean ignoreSecurity)
	{
		List<String> names = new ArrayList<String>();
		for (VWConfigInfo q : m_region.m_queues)
			if (includeSystem || q.getQueueType() != 3)
				names.add(q.getName());
		return names.toArray(new String[names.size()]);
	}

	public String[] getRosterNames(boolean ignoreSecurity)
	{
		return names(m_region.m_rosters);
	}

	public String[] getLogNames()
	{
		return m_region.m_logs.toArray(new String[0]);
	}

	public VWQueueDefinition getQueueDefinition(String name)
	{
		VWConfigInfo q = PERegion.find(m_region.m_queues, name);
		if (q == null)
			q = PERegion.find(m_region.m_queues, name + "(0)");
		if (q == null)
			throw new VWException("vw.server.VWCommandSessionNoQueue", "There is no queue {0} in region {1}.", name, String.valueOf(m_region.m_number));
		return ComponentCommands.withComponent(m_region, AdminCommands.withAttributes(m_region, PEEngineAccess.newQueueDefinition(name, q.getQueueType()),
			q.getName()), q.getName());
	}

	/**
	 * A roster exposes the work object and workflow numbers and the work class id, indexed by
	 * work object number.
	 */
	public VWRosterDefinition getRosterDefinition(String name)
	{
		if (PERegion.find(m_region.m_rosters, name) == null)
			throw new VWException("vw.server.VWCommandSessionNoRoster", "There is no roster {0} in region {1}.", name, String.valueOf(m_region.m_number));
		return new VWRosterDefinition(name, systemFields(), new VWIndexDefinition[] { new VWIndexDefinition("F_WobNum", new String[] { "F_WobNum" }) });
	}

	public VWLogDefinition getLogDefinition(String name)
	{
		if (!m_region.m_logs.contains(name))
			throw new VWException("vw.server.VWCommandSessionNoLog", "There is no event log {0} in region {1}.", name, String.valueOf(m_region.m_number));
		return new VWLogDefinition(name, systemFields());
	}

	/**
	 * The step processors whose type has any of the bits asked for.
	 */
	public VWStepProcessorInfo[] getStepProcessorList(int processorType, int webAppId)
	{
		List<VWStepProcessorInfo> found = new ArrayList<VWStepProcessorInfo>();
		for (VWStepProcessorInfo p : m_region.m_stepProcessors)
			if ((p.getProcessorType() & processorType) != 0)
				found.add(p);
		return found.toArray(new VWStepProcessorInfo[found.size()]);
	}

	/**
	 * A record for each name the directory knows, with the user's preference fields that the
	 * seed's peuserfield records give in the region; null for the others.
	 */
	public VWEnvironmentData[] fetchUserInfo(String[] names)
	{
		VWEnvironmentData[] data = new VWEnvironmentData[names.length];
		for (int i = 0; i < names.length; i++)
		{
			try
			{
				User u = (User) InMemoryCE.findPrincipal(names[i], false);
				data[i] = new VWEnvironmentData(u.get_ShortName(), PEEngine.securityId(u), u.get_ShortName() + "@" + u.get_Realm().get_Name());
				for (String[] f : InMemoryCE.seed("peuserfield"))
					if (Integer.parseInt(f[0]) == m_region.m_number && f[1].equalsIgnoreCase(u.get_ShortName()))
						data[i].setFieldValue(f[2], f[3]);
			}
			catch (RuntimeException e)
			{
				data[i] = null;
			}
		}
		return data;
	}

	private static String[] names(List<VWConfigInfo> configs)
	{
		String[] names = new String[configs.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = configs.get(i).getName();
		return names;
	}

	private static VWExposedFieldDefinition[] systemFields()
	{
		return new VWExposedFieldDefinition[] { new VWExposedFieldDefinition("F_WobNum", 2), new VWExposedFieldDefinition("F_WorkFlowNumber", 2),
			new VWExposedFieldDefinition("F_WorkClassId", 1) };
	}
}
