package filenet.vw.server;

import filenet.pe.ceutils.ConnectionPoint;
import filenet.pe.ceutils.ConnectionPoints;
import filenet.pe.soap.SOAPClientSession;
import filenet.vw.api.VWException;
import filenet.vw.server.rpc.RPCHeader;
import filenet.vw.soap.VWSOAPRouterURL;

import java.net.URI;
import java.net.URL;

import javax.security.auth.Subject;

/**
 * Gives the commands of a logged-on session for a connection: over HTTP to the router for a
 * router URL (its path holds vwsoaprouter); for a bootstrap URI, the engine of the connection
 * point that the content engine defines (looked up first, so that a router never calls itself),
 * else the router that the URI's PE URI names.
 */
public class PECommandsFactory
{
	/**
	 * @param domain the user's security domain, or null
	 * @param userOrToken the user name, or with a null password a logon token
	 */
	public static IPECommands getPECommands(String domain, String userOrToken, String password, String url) throws VWException
	{
		String user = userOrToken;
		if (password != null && domain != null && domain.length() > 0)
			user = domain + "\\" + userOrToken;
		VWSOAPRouterURL router = routerURL(url);
		if (router != null)
			return new SOAPClientSession(credentials(user, password), router);
		VWBootstrapURL bootstrap = bootstrapURL(url);
		String cpName = bootstrap.getCPURI().toString();
		String ceURI = String.valueOf(bootstrap.getCEURI());
		ConnectionPoint[] cps = (password == null ? ConnectionPoints.GetConnectionPoints(ceURI, (Subject) null)
			: ConnectionPoints.GetConnectionPoints(ceURI, user, password));
		for (ConnectionPoint cp : cps)
			if (cp.Name.equalsIgnoreCase(cpName))
				return password == null ? PEEngine.logonWithToken(cp, userOrToken) : PEEngine.logon(cp, user, password);
		URI peURI = bootstrap.getPEURI();
		if (peURI != null && peURI.getScheme() != null && peURI.getScheme().toLowerCase().startsWith("http"))
			return new SOAPClientSession(credentials(user, password),
				routerURL(VWSOAPRouterURL.getSOAPUrl(peURI.toString(), cpName, null, bootstrap.getTenantId())));
		throw new VWException("vw.server.PECommandsFactoryNoConnectionPoint", "The connection point {0} is not defined in {1}.", cpName, ceURI);
	}

	/**
	 * The commands for a router URL whose user information (http://user:password@host/...) names
	 * the user.
	 */
	public static IPECommands getPECommandsFromURL(String url) throws VWException
	{
		VWSOAPRouterURL router = routerURL(url);
		String userInfo = null;
		try
		{
			userInfo = (router == null ? null : new URL(url).getUserInfo());
		}
		catch (Exception e)
		{
		}
		int colon = (userInfo == null ? -1 : userInfo.indexOf(':'));
		if (colon < 0)
			throw new VWException("vw.server.PECommandsFactoryNoCredentials", "The URL {0} names no router and user (http://user:password@host/.../vwsoaprouter?cp=name).", url);
		return new SOAPClientSession(credentials(decode(userInfo.substring(0, colon)), decode(userInfo.substring(colon + 1))), router);
	}

	/**
	 * The token a router accepts: as given with no password, else the user and password AES
	 * coded the way an RPC header codes them.
	 */
	private static String credentials(String user, String password)
	{
		return password == null ? user : RPCHeader.constructHeader(null, user, password, true, null, null).getTk();
	}

	private static VWSOAPRouterURL routerURL(String url)
	{
		try
		{
			return new VWSOAPRouterURL(url);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	private static VWBootstrapURL bootstrapURL(String url) throws VWException
	{
		try
		{
			return new VWBootstrapURL(url);
		}
		catch (Exception e)
		{
			throw new VWException("vw.server.PECommandsFactoryBadURL", "{0} is neither a router URL nor a bootstrap URI.", url);
		}
	}

	private static String decode(String s)
	{
		try
		{
			return java.net.URLDecoder.decode(s, "UTF-8");
		}
		catch (Exception e)
		{
			return s;
		}
	}
}
