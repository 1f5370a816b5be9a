package filenet.vw.soap.server;

import filenet.vw.api.VWException;
import filenet.vw.base.JVMSystemConstants;
import filenet.vw.base.StringUtils;
import filenet.vw.base.VWAuthItem;
import filenet.vw.base.VWConvertAES;
import filenet.vw.base.util.Base64;
import filenet.vw.server.VWBootstrapURL;
import filenet.vw.server.rpc.BasePostURL;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Who sends an RPC to the router: the user of the web client session the request belongs to
 * (session attributes user and pw, the connection point from the site preferences: the web app's
 * connectionPoint parameter), or else the credentials of the X-Authorization header (user and
 * password coded as an RPC header codes them, plain or AES, or a logon token of the engine). It
 * also holds the content engine URI the connection points are defined in (the web app's ceURI
 * parameter, else the system property filenet.pe.bootstrap.ceuri) and the tenant.
 */
public class VWSOAPSessionInfo
{
	public static final String DEFAULT_CEURI = "http://localhost:9080/ce/";

	private final String m_user;
	private final String m_password;
	private final String m_token;
	private final String m_ceURI;
	private final String m_connectionPoint;
	private final String m_tenantId;

	private VWSOAPSessionInfo(String user, String password, String token, String ceURI, String connectionPoint, String tenantId)
	{
		m_user = user;
		m_password = password;
		m_token = token;
		m_ceURI = ceURI;
		m_connectionPoint = connectionPoint;
		m_tenantId = tenantId;
	}

	public static VWSOAPSessionInfo getSessionInfoFromWorkplace(ServletContext ctx, HttpServletRequest req) throws VWException
	{
		HttpSession s = req.getSession(false);
		if (s == null)
			throw new VWException("vw.soap.server.VWSOAPSessionInfoNoWebSession", "The request belongs to no web client session.");
		String user = (String) s.getAttribute("user"), pw = (String) s.getAttribute("pw");
		if (StringUtils.isEmpty(user) || StringUtils.isEmpty(pw))
			throw new VWException("vw.soap.server.VWSOAPSessionInfoNoWebUser", "No user is logged on to the web client session.");
		String cp = ctx.getInitParameter("connectionPoint");
		if (StringUtils.isEmpty(cp))
			throw new VWNoConnectionPointInSitePref(user);
		String tenantId = tenant(req);
		return new VWSOAPSessionInfo(user, pw, null, ceURI(ctx, tenantId), cp, tenantId);
	}

	public static VWSOAPSessionInfo getSOAPSessionInfoFromToken(ServletContext ctx, HttpServletRequest req) throws VWException
	{
		String token = req.getHeader("X-Authorization");
		if (StringUtils.isEmpty(token))
			throw new VWException("vw.soap.server.VWSOAPSessionInfoNoCredentials", "The request carries no credentials (X-Authorization).");
		String tenantId = tenant(req);
		VWAuthItem item = decode(token.trim());
		String cp = ctx.getInitParameter("connectionPoint");
		if (item == null)
			return new VWSOAPSessionInfo(null, null, token.trim(), ceURI(ctx, tenantId), cp, tenantId);
		return new VWSOAPSessionInfo(item.getName(), item.getPassword(), null, ceURI(ctx, tenantId), cp, tenantId);
	}

	/**
	 * The user, or null for a token logon.
	 */
	public String getUser()
	{
		return m_user;
	}

	public String getPassword()
	{
		return m_password;
	}

	/**
	 * The engine's logon token, or null when a user and password were given.
	 */
	public String getToken()
	{
		return m_token;
	}

	public String getCEURI()
	{
		return m_ceURI;
	}

	public String getTenantId()
	{
		return m_tenantId;
	}

	/**
	 * The bootstrap URI of the site preferences' connection point (the web app's connectionPoint
	 * parameter), or null when there is none.
	 */
	public String getFullConnectionPoint()
	{
		if (m_connectionPoint == null)
			return null;
		try
		{
			return VWBootstrapURL.GetBootstrapURI(m_ceURI, m_connectionPoint);
		}
		catch (Exception e)
		{
			throw new VWException(e);
		}
	}

	/**
	 * The user and password of coded credentials (AES, or Base64 of Base64 user : Base64
	 * password); null for anything else, which is taken as a logon token.
	 */
	private static VWAuthItem decode(String token)
	{
		try
		{
			VWAuthItem item = new VWConvertAES().getDString(token);
			if (item != null)
				return item;
			String s = new String(Base64.decode(token), StringUtils.CHARSET_UTF8);
			int colon = s.indexOf(':');
			if (colon < 0)
				return null;
			return new VWAuthItem(new String(Base64.decode(s.substring(0, colon)), StringUtils.CHARSET_UTF8),
				new String(Base64.decode(s.substring(colon + 1)), StringUtils.CHARSET_UTF8));
		}
		catch (Exception e)
		{
			return null;
		}
	}

	private static String tenant(HttpServletRequest req)
	{
		return BasePostURL.d64Value(req.getHeader("X-FNP8PE-TID"));
	}

	private static String ceURI(ServletContext ctx, String tenantId)
	{
		String uri = ctx.getInitParameter("ceURI");
		if (StringUtils.isEmpty(uri))
			uri = JVMSystemConstants.GetPrivilegedSystemPropertyWithDefault("filenet.pe.bootstrap.ceuri", DEFAULT_CEURI);
		return VWBootstrapURL.getURIWithTenant(uri, tenantId);
	}
}
