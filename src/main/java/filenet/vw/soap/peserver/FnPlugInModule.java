package filenet.vw.soap.peserver;

import filenet.vw.server.rpc.JAASContext;
import filenet.vw.soap.VWSOAPRouterURL;

import java.io.PrintWriter;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The launch page of one of the workflow applets: an applet tag (an object tag for Internet
 * Explorer) built from a section of AppletConfig (code, codebase, archive list, archive versions,
 * size, name and id, plug-in type), with the parameters the applet connects with: the router URL
 * of this web app (with the web session's id, so the applet's RPCs run as the logged-on user), the
 * connection point of the site preferences (the web app's connectionPoint parameter) and the user.
 */
public class FnPlugInModule
{
	private String m_configName = null;
	private ServletContext m_context = null;
	private boolean m_isIE = false;
	private String m_routerURL = null;
	private String m_connectionPoint = null;
	private String m_user = null;

	public void setUseAppletConfig(String configName)
	{
		m_configName = configName;
	}

	public void initialize(ServletContext context, HttpServletRequest req, HttpServletResponse res)
	{
		m_context = context;
		AppletConfig.load(context);
	}

	public void onStartPage(HttpServletRequest req, HttpServletResponse res)
	{
		String agent = req.getHeader("User-Agent");
		m_isIE = agent != null && (agent.contains("MSIE") || agent.contains("Trident"));
		m_user = JAASContext.extractUserNameFromSubject(VWPEAppsSessionInfo.getRequestSubject(req));
		m_connectionPoint = m_context.getInitParameter("connectionPoint");
		String server = req.getScheme() + "://" + req.getServerName() + ":" + req.getServerPort() + req.getContextPath() + "/vwsoaprouter";
		m_routerURL = VWSOAPRouterURL.getSOAPUrl(server, m_connectionPoint, req.getSession().getId(), null);
	}

	public void render(PrintWriter out, String apps)
	{
		String archive = AppletConfig.getArchiveList(m_context, m_configName, m_isIE);
		String type = AppletConfig.getAppletType();
		if (type != null && AppletConfig.getJreVersion() != null)
			type += ";version=" + AppletConfig.getJreVersion();
		out.println("<html><head><title>" + apps + "</title></head><body>");
		if (m_isIE)
			out.println("<object" + attribute("type", type) + attributes() + (AppletConfig.getAddJreCodebase(m_configName, true) ? attribute("codebase", AppletConfig.getJre()) : "") + ">");
		else
			out.println("<applet" + attributes() + attribute(AppletConfig.CODE_PARAM, value(AppletConfig.CODE_PARAM))
				+ attribute(AppletConfig.CODEBASE_PARAM, value(AppletConfig.CODEBASE_PARAM)) + attribute("archive", archive) + ">");
		if (m_isIE)
		{
			param(out, AppletConfig.CODE_PARAM, value(AppletConfig.CODE_PARAM));
			param(out, AppletConfig.CODEBASE_PARAM, value(AppletConfig.CODEBASE_PARAM));
			param(out, "archive", archive);
		}
		param(out, "cache_archive", archive);
		param(out, "cache_version", AppletConfig.getArchiveVersionList(m_configName));
		param(out, "type", type);
		param(out, "routerURL", m_routerURL);
		param(out, "connectionPoint", m_connectionPoint);
		param(out, "user", m_user);
		out.println(m_isIE ? "</object>" : "</applet>");
		out.println("</body></html>");
	}

	private String value(String key)
	{
		return AppletConfig.getValue(key, m_configName, m_isIE);
	}

	private String attributes()
	{
		return attribute("name", value(AppletConfig.APPLET_NAME_PARAM)) + attribute("id", value(AppletConfig.APPLET_ID_PARAM))
			+ attribute(AppletConfig.WIDTH_PARAM, value(AppletConfig.WIDTH_PARAM)) + attribute(AppletConfig.HEIGHT_PARAM, value(AppletConfig.HEIGHT_PARAM));
	}

	private static String attribute(String name, String value)
	{
		return value == null ? "" : " " + name + "=\"" + escape(value) + "\"";
	}

	private static void param(PrintWriter out, String name, String value)
	{
		if (value != null)
			out.println("<param name=\"" + name + "\" value=\"" + escape(value) + "\">");
	}

	private static String escape(String s)
	{
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
