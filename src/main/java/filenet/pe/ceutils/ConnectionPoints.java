/*
 * Reads the workflow-engine connection points defined in the content engine's domain and turns
 * each into a ConnectionPoint that carries its name, host, port, isolated region number and the
 * content engine URI. The user-and-password overload logs on first to build a subject, then hands
 * off to the subject overload. That overload fetches the domain inside UserContext.doAs, so the
 * reads run as that subject. Content engine failures come back as a VWException.
 */
package filenet.pe.ceutils;

import com.filenet.api.core.Connection;
import com.filenet.api.core.Domain;
import com.filenet.api.core.Factory;
import com.filenet.api.core.PEConnectionPoint;
import com.filenet.api.exception.EngineRuntimeException;
import com.filenet.api.util.UserContext;

import filenet.vw.api.VWException;

import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.Iterator;

import javax.security.auth.Subject;

/**
 * The workflow-engine connection points defined in the content engine's domain.
 */
public class ConnectionPoints
{
	/**
	 * The connection points, read as the subject (null: as the current user).
	 */
	public static ConnectionPoint[] GetConnectionPoints(final String ceURI, Subject subject) throws VWException
	{
		try
		{
			// The connection is made before doAs and captured by the action, which is why ceURI
			// and conn must be final.
			final Connection conn = Factory.Connection.getConnection(ceURI);
			return UserContext.doAs(subject, new PrivilegedExceptionAction<ConnectionPoint[]>()
			{
				public ConnectionPoint[] run()
				{
					Domain domain = Factory.Domain.fetchInstance(conn, null, null);
					ArrayList<ConnectionPoint> cps = new ArrayList<ConnectionPoint>();
					for (Iterator it = domain.get_PEConnectionPoints().iterator(); it.hasNext(); )
					{
						PEConnectionPoint cp = (PEConnectionPoint) it.next();
						cps.add(new ConnectionPoint(cp.get_Name(), cp.get_HostName(), cp.get_Port(), cp.get_IsolatedRegionNumber(), ceURI));
					}
					return cps.toArray(new ConnectionPoint[cps.size()]);
				}
			});
		}
		catch (EngineRuntimeException e)
		{
			// Only EngineRuntimeException is wrapped; any other runtime exception from the action
			// passes through unchanged.
			throw new VWException("pe.ceutils.ConnectionPointsFailed", "The connection points cannot be read from {0}: {1}", ceURI, e.getMessage());
		}
	}

	/**
	 * The connection points, read as the user, who is logged on to the content engine first.
	 */
	public static ConnectionPoint[] GetConnectionPoints(String ceURI, String user, String password) throws VWException
	{
		Subject subject;
		try
		{
			// A logon failure gets its own message key, so callers can tell a failed logon from a
			// failed read.
			subject = UserContext.createSubject(Factory.Connection.getConnection(ceURI), user, password, null);
		}
		catch (EngineRuntimeException e)
		{
			throw new VWException("pe.ceutils.ConnectionPointsLogonFailed", "The logon to the content engine {0} failed: {1}", ceURI, e.getMessage());
		}
		return GetConnectionPoints(ceURI, subject);
	}
}
