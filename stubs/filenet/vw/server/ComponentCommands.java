// Stand-in for the workflow engine (a whole server, not rebuilt here): the commands of a session
// that component queues and their dispatchers need (recovering a user's locks, locking the region),
// the operations a component queue's descriptor declares and the queues' read and write security
// (pequeuesecurity records of stubs/ce-seed.txt).
package filenet.vw.server;

import com.filenet.api.security.SecurityPrincipal;

import filenet.vw.api.PEEngineAccess;
import filenet.vw.api.VWException;
import filenet.vw.api.VWOperationDefinition;
import filenet.vw.api.VWQueueDefinition;

import java.util.Map;

/**
 * A component queue's operations are the OperationDefinition elements of its definition's
 * F_ComponentDescriptor attribute (the methods its configuration module imported). While a session
 * holds the region locked, the commands of every other session are refused as not valid.
 */
public final class ComponentCommands
{
	private final VWCommandSession m_session;

	ComponentCommands(VWCommandSession session)
	{
		m_session = session;
	}

	/**
	 * Unlocks the work objects in the queues that the user holds locked (such as those a
	 * component's dispatcher left locked when it ended).
	 */
	public Boolean recoverUser(String userName, String[] queueNames)
	{
		SecurityPrincipal p = SecurityCommands.principal(userName, null);
		if (p == null)
			throw new VWException("vw.server.ComponentCommandsNoUser", "There is no user {0}.", userName);
		long user = SecurityCommands.id(p);
		PERegion region = m_session.getRegion();
		synchronized (region.m_workflows)
		{
			for (String queue : queueNames)
				for (PEWorkflows.WorkObject wo : region.m_workflows.query(w -> w.m_lockedBy == user && (queue.equals(w.m_queueName)
					|| queue.equals(w.m_queueName + "(0)")), "F_WobNum", null, null, 0, null, null, null, 0))
				{
					wo.m_lockedBy = 0;
					region.m_eventLogs.write(PEEventLogs.UNLOCKED, wo, wo.step(), m_session.getSecurityId());
				}
		}
		return Boolean.TRUE;
	}

	/**
	 * Locks the region for this session (with lock false, ends its lock); another session's lock
	 * is refused.
	 */
	public Boolean lockIsolatedRegion(boolean lock)
	{
		PERegion region = m_session.getRegion();
		synchronized (region)
		{
			if (region.m_lockedBy != null && region.m_lockedBy != m_session)
				throw new VWException("vw.server.ComponentCommandsRegionLocked", "Region {0} is locked by another session.", String.valueOf(region.m_number));
			region.m_lockedBy = (lock ? m_session : null);
		}
		return Boolean.TRUE;
	}

	/** The error of a command of a session while another session holds the region locked. */
	static VWException notValid(PERegion region)
	{
		return new VWException("vw.server.ComponentCommandsSessionNotValid", "The session is not valid (error 21000012): region {0} is locked.",
			String.valueOf(region.m_number));
	}

	/** The definition with the operations its descriptor declares and the queue's security. */
	static VWQueueDefinition withComponent(PERegion region, VWQueueDefinition def, String queueName)
	{
		String descriptor = descriptor(region, queueName);
		if (descriptor != null)
			PEEngineAccess.readOperations(def, descriptor);
		String[] security = security(region, queueName);
		PEEngineAccess.setQueueSecurity(def, list(security[0]), list(security[1]));
		return def;
	}

	/** The operation of that name that the queue's descriptor declares, or null. */
	static VWOperationDefinition operation(PERegion region, String queueName, String operationName)
	{
		String descriptor = descriptor(region, queueName);
		if (descriptor == null)
			return null;
		VWQueueDefinition def = PEEngineAccess.newQueueDefinition(queueName, 1);
		PEEngineAccess.readOperations(def, descriptor);
		return def.getOperation(operationName);
	}

	/**
	 * Throws unless the session's user may read the queue's work (or, with write, lock and change
	 * it): the queue's list names the user or a group the user is a member of, or is empty.
	 */
	static void checkAccess(VWCommandSession session, String queueName, boolean write)
	{
		String[] names = list(security(session.getRegion(), queueName)[write ? 1 : 0]);
		for (String name : names)
			if (SecurityCommands.isMember(session.getUser(), name))
				return;
		if (names.length > 0)
			throw new VWException("vw.server.ComponentCommandsNoAccess", "{0} may not {1} the work of queue {2}.", session.getUserName(),
				write ? "change" : "read", queueName);
	}

	private static String descriptor(PERegion region, String queueName)
	{
		synchronized (region)
		{
			Map<String, Object> attributes = region.m_queueAttributes.get(queueName);
			Object descriptor = (attributes == null ? null : attributes.get("F_ComponentDescriptor"));
			return (descriptor instanceof String ? (String) descriptor : null);
		}
	}

	/** The read and write lists of the queue's pequeuesecurity record (empty when it has none). */
	private static String[] security(PERegion region, String queueName)
	{
		for (String[] f : region.records("pequeuesecurity"))
			if (f[1].equals(queueName) || (f[1] + "(0)").equals(queueName))
				return new String[] { f.length > 2 ? f[2] : "", f.length > 3 ? f[3] : "" };
		return new String[] { "", "" };
	}

	private static String[] list(String names)
	{
		return (names.trim().isEmpty() ? new String[0] : names.trim().split("\\s*,\\s*"));
	}
}
