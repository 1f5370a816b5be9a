// Stand-in for the workflow engine (a whole server, not rebuilt here): the tools RPCs of one caller
// (PEToolsServlet), answered from the engine's regions and the content engine's directory.
package filenet.vw.server;

import com.filenet.api.core.PEConnectionPoint;
import com.filenet.api.security.Realm;
import com.filenet.api.security.User;
import com.filenet.apiimpl.util.InMemoryCE;

import filenet.vw.api.VWException;
import filenet.vw.server.rpc.HostName;
import filenet.vw.server.tools.AsyncRPCConst;
import filenet.vw.server.tools.AsyncRPCParameterBase;
import filenet.vw.server.tools.AsyncRPCRecord;
import filenet.vw.server.tools.AsyncRPCUsrInconsistentParameters;
import filenet.vw.server.tools.IPEToolsRPCRemote;
import filenet.vw.server.tools.RPCHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Asynchronous jobs run to their end when started; the engine keeps each job's record, whose
 * status tells how it ended ("Completed: ..." or "Failed: ..."). The jobs: UserInconsistency (the
 * region's user records against the directory, removing the stale ones with fix-up),
 * EmailNotification (the region's mail settings), CacheAllUsersGroups (the directory's users and
 * groups).
 */
final class PEToolsCommands implements IPEToolsRPCRemote
{
	private static final List<AsyncRPCRecord> s_jobs = new ArrayList<AsyncRPCRecord>();
	private static final Map<String, Object> s_blobs = new HashMap<String, Object>();

	private final User m_user;

	PEToolsCommands(User user)
	{
		m_user = user;
	}

	public String jpe_tools_ping(RPCHeader header, String s)
	{
		return "PE tools on " + HostName.getLocalHostName() + " answer " + m_user.get_ShortName() + ": " + s;
	}

	/** Checks that the region of each connection point of the domain can be loaded. */
	public void jpe_tools_test(RPCHeader header)
	{
		for (PEConnectionPoint cp : InMemoryCE.domain().connectionPoints())
			PEEngine.region(cp.get_IsolatedRegionNumber());
	}

	/**
	 * Unlike the workflow engine's own tools service, which carries out this RPC, this method and
	 * jpe_tools_sendCommand only throw a not-supported VWException.
	 */
	public Object[] jpe_tools_vwmsg_process(RPCHeader header, String connPointName, long nStartTime, long nEndTime, int nMaxBlock,
		boolean fDeleteMsg, boolean fVerbose, String pFormat, String pWhereClause, int options)
	{
		throw notSupported("jpe_tools_vwmsg_process");
	}

	public Object[] jpe_tools_sendCommand(RPCHeader header, String RPC_name, Object[] cmdInput, Object identifier)
	{
		throw notSupported("jpe_tools_sendCommand");
	}

	public AsyncRPCRecord jpe_tools_asyncCommand(RPCHeader header, AsyncRPCParameterBase params, Object identifier)
	{
		PERegion region = PEEngine.region(connectionPoint(params.getConnPtr()).get_IsolatedRegionNumber());
		String status;
		try
		{
			status = "Completed: " + run(params, region);
		}
		catch (RuntimeException e)
		{
			status = "Failed: " + e.getMessage();
		}
		synchronized (s_jobs)
		{
			AsyncRPCRecord job = new AsyncRPCRecord("job-" + (s_jobs.size() + 1), params.getLabel(), params.getCmdId(), status);
			s_jobs.add(job);
			return job;
		}
	}

	/** The records of the jobs with the label; with a job id in cmdInput[0], of that job only. */
	public Object[] jpe_tools_asyncGetStatus(RPCHeader header, String RPC_name, Object[] cmdInput, Object identifier)
	{
		String id = (cmdInput == null || cmdInput.length == 0 ? null : (String) cmdInput[0]);
		List<AsyncRPCRecord> found = new ArrayList<AsyncRPCRecord>();
		synchronized (s_jobs)
		{
			for (AsyncRPCRecord job : s_jobs)
				if (job.getLabel().equals(RPC_name) && (id == null || job.getId().equals(id)))
					found.add(job);
		}
		return found.toArray();
	}

	/** Every job has ended by the time it is known, so none can be aborted. */
	public void jpe_tools_asyncAbort(RPCHeader header, String RPC_name, Object[] cmdInput, Object identifier)
	{
		if (jpe_tools_asyncGetStatus(header, RPC_name, cmdInput, identifier).length == 0)
			throw new VWException("vw.server.PEToolsCommandsNoJob", "There is no {0} job {1}.", RPC_name, String.valueOf(cmdInput[0]));
		throw new VWException("vw.server.PEToolsCommandsJobEnded", "The {0} job {1} has ended.", RPC_name, String.valueOf(cmdInput[0]));
	}

	public Object jpe_tools_getBlob(RPCHeader header, String cpName)
	{
		synchronized (s_blobs)
		{
			return s_blobs.get(connectionPoint(cpName).get_Name());
		}
	}

	public void jpe_tools_setBlob(RPCHeader header, String cpName, Object obj)
	{
		synchronized (s_blobs)
		{
			s_blobs.put(connectionPoint(cpName).get_Name(), obj);
		}
	}

	private static String run(AsyncRPCParameterBase params, PERegion region)
	{
		switch (params.getCmdId())
		{
		case AsyncRPCConst.RPC_Async_UsrInconsistency_cmd:
			boolean fixUp = ((AsyncRPCUsrInconsistentParameters) params).isFixUp();
			List<String> stale = new ArrayList<String>();
			int n;
			synchronized (region.m_settings)
			{
				n = region.m_settings.m_users.size();
				for (Iterator<Entry<String, VWEnvironmentData>> it = region.m_settings.m_users.entrySet().iterator(); it.hasNext(); )
				{
					Entry<String, VWEnvironmentData> e = it.next();
					if (!exists(e.getKey()))
					{
						stale.add(e.getKey());
						if (fixUp)
							it.remove();
					}
				}
			}
			return n + " users checked, " + stale.size() + " inconsistent" + (stale.isEmpty() ? "" : (fixUp ? " and removed: " : ": ") + stale);
		case AsyncRPCConst.RPC_Async_Notification_cmd:
			String host = region.m_settings.config("SMTPHost", null);
			if (host == null)
				throw new VWException("vw.server.PEToolsCommandsNoMail", "Region {0} has no SMTP host.", String.valueOf(region.m_number));
			return "notifications of region " + region.m_number + " go through " + host + ":" + region.m_settings.config("SMTPPort", "25") + " from "
				+ region.m_settings.config("EMailFromId", "");
		case AsyncRPCConst.RPC_Async_CacheAllUsersGroups_cmdId:
			int users = 0, groups = 0;
			for (Realm r : InMemoryCE.domain().realms())
			{
				for (Iterator<?> it = r.findUsers(null, null, null, null, null, null).iterator(); it.hasNext(); it.next())
					users++;
				for (Iterator<?> it = r.findGroups(null, null, null, null, null, null).iterator(); it.hasNext(); it.next())
					groups++;
			}
			return "cached " + users + " users and " + groups + " groups";
		default:
			throw notSupported(params.getLabel());
		}
	}

	private static boolean exists(String name)
	{
		try
		{
			InMemoryCE.findPrincipal(name, false);
			return true;
		}
		catch (RuntimeException e)
		{
			return false;
		}
	}

	private static PEConnectionPoint connectionPoint(String name)
	{
		for (PEConnectionPoint cp : InMemoryCE.domain().connectionPoints())
			if (cp.get_Name().equalsIgnoreCase(name))
				return cp;
		throw new VWException("vw.server.PEToolsCommandsNoConnectionPoint", "The connection point {0} is not defined.", name);
	}

	private static VWException notSupported(String what)
	{
		return new VWException("vw.server.PEToolsCommandsNotSupported", "{0} is not supported by the stand-in engine.", what);
	}
}
