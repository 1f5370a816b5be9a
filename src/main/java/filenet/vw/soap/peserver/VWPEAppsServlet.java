/*
 * Serves the process-engine applications over HTTP, with two request paths that share only the
 * caller's HTTP session. A GET requires a JAAS subject in the session: it renders the designer,
 * configuration or administration page as that subject, or for any other apps value writes a
 * plain-text diagnostic dump. A POST carries one RPC: the name comes from a header, the caller's
 * credentials from VWPEAppsSessionInfo and the parameters from the request body. These go to
 * VWPEAppsCommandHandler, and the result is written back by SerializationUtils. Any failure on the
 * POST path becomes an RPC_FAILED reply rather than an HTTP error.
 */
package filenet.vw.soap.peserver;

import com.filenet.api.util.UserContext;

import filenet.pe.ejb.client.ClientInfoUtilities;
import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;
import filenet.vw.base.logging.ServletUtils;
import filenet.vw.base.logging.VWTimerLog;
import filenet.vw.server.rpc.BaseRPCHeader;
import filenet.vw.server.rpc.IPECommandsRPC;
import filenet.vw.server.rpc.SerializationUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.security.PrivilegedExceptionAction;
import java.util.Enumeration;

import javax.security.auth.Subject;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Entry point for P8 PE application requests. Client RPCs are posted and handled by
 * doPost(HttpServletRequest request, HttpServletResponse response); doGet renders the
 * Designer, Configuration and Administration application pages or prints request information.
 */

public class VWPEAppsServlet extends HttpServlet 
{
    private static Logger logger = Logger.getLogger("filenet.vw.soap.peserver");
    private static String m_className = "VWRouterServlet";

	private static final long serialVersionUID = 720L;

    public VWPEAppsServlet() {
        super();
    }

    /**
     * Builds an HTML fragment from the class name, then one "name=value<br>" line for each public
     * field read from a new instance. Fields are read from the last to the first, so fields [A, B]
     * give "cn<br>B=..<br>A=..<br>". Any Throwable returns null, for example a missing class or no
     * usable no-argument constructor, and the caller then prints no version.
     */
    private String getVersion(String cn) {
    	if (cn == null)
            return null;
        try {
            Class clazz = Class.forName(cn); 
            Object instance = clazz.newInstance();
            Field[] flds = clazz.getFields();
            StringBuilder buf = new StringBuilder(512);
            buf.append(cn).append("<br>");
            int nFlds = (flds == null) ? 0 : flds.length;
            while (--nFlds >= 0) {
                buf.append(flds[nFlds].getName()).append("=").append(flds[nFlds].get(instance)).append("<br>"); //$NON-NLS-1$
            }
            return buf.toString();
        }
        catch (Throwable tx) {
            return null;
        }
    }

    private String getObjectInfo(Object o) {
        return Logger.asString(o);
    }

    /**
     * Without a subject in the session the caller gets 403 and nothing is rendered, not even the
     * diagnostic page.
     */
    public void doGet(final HttpServletRequest req, final HttpServletResponse res) 
    							throws ServletException, IOException {
        Subject subj = VWPEAppsSessionInfo.getRequestSubject(req);
        if (subj == null) {
            res.sendError(403); // forbidden
            return;
        }

        // The value is trimmed before the case-sensitive match, so " designer " selects the
        // designer page but "Designer" falls through to printRequestInfo.
        String s = req.getParameter("apps");
        if (s != null)
            s = s.trim();
        final String apps = s;
        
        if (apps != null && (apps.equals("designer") || apps.equals("configuration") || apps.equals("administration"))) {
            // The page is built inside UserContext.doAs, so any work the module does while
            // rendering runs as the session's subject.
            UserContext.doAs(subj, new PrivilegedExceptionAction<Object>()
                {
                    public Object run() throws Exception
                    {
                        FnPlugInModule module = new FnPlugInModule();
                        // The applet configuration name is the prefix plus the trimmed value, for
                        // example "pe/administration".
                        module.setUseAppletConfig("pe/" + apps);
                        // The module is initialized, then onStartPage is called, then render; the
                        // page is built only after both setup calls.
                        module.initialize(
                            getServletConfig().getServletContext(), req, res);
                        module.onStartPage(req, res);
                        PrintWriter out = res.getWriter();
                        res.setContentType("text/html");
                        module.render(out, apps);
                        out.flush();
                        out.close();
                        return null;
                    }
                });
        } 
        else {
            printRequestInfo(res, req);
        }
    }

	public void doPost(HttpServletRequest request, HttpServletResponse response) 
							throws ServletException, IOException
	{
        VWTimerLog timer = new VWTimerLog("VWPEAppsServlet.doPost");
		InputStream inStream = null;
		OutputStream outStream = null;
		String rpcName = "NULL";
		int scCode = 200;
		try
		{
            // If the header is absent, rpcName becomes null and the thrown VWException reaches
            // writeException with that null name.
            rpcName = request.getHeader("X-FNP8PE-API");
            if (rpcName == null)
                throw new VWException("filenet.vw.soap.server.MismatchedClient",
                    "Please check your client jar file to match with the server! 5.2.1");
			ServletUtils.logRequestDetail(request, m_className, "doPost:"+rpcName);
			// Credentials are resolved before the body is read, so an unauthenticated caller gets
			// the noAuthentication error without its parameters being deserialized.
			VWPEAppsSessionInfo ses = VWPEAppsSessionInfo.getSessionInfo(request);
			inStream = request.getInputStream();
			Object[] params = null;
			try {
				params = SerializationUtils.getParams(rpcName, inStream);
			}
			catch (IOException e) { //if it's a mismatched client version situation, do version check again before throwing the exception
				// When the client also sends a numeric API version, CheckClientVersion gets the
				// chance to throw a version-mismatch error in place of the raw IOException. A
				// non-numeric version is ignored, and the original exception is rethrown.
				String rpcVersion = request.getHeader("X-FNP8PE-APIVER");
				if ( rpcVersion != null) {
					int clientVersion = 0;
					try {
						clientVersion = Integer.parseInt(rpcVersion);
						BaseRPCHeader.CheckClientVersion(clientVersion, request.getHeader("X-FNP8PE-APIBUILD"),
								IPECommandsRPC.VERSION, e);
					}
					catch(NumberFormatException nEx) {
					}
				}				
				throw e;
			}
			Object res = VWPEAppsCommandHandler.sendCommand(rpcName, params, ses);
			// Status and headers are set before writeResponse writes the body, because they cannot
			// change once the response is committed.
			response.setStatus(scCode);
			response.setContentType("application/octet-stream"); //$NON-NLS-1$
			response.setHeader("X-PE-RPCCode", Integer.toString(scCode));
			response.setHeader("X-PE-RPC", rpcName);
	        SerializationUtils.writeResponse(rpcName, scCode, res, response.getOutputStream());
			params = null;
		}
		catch (Throwable t)
		{
            // Catching Throwable means every failure, Errors included, reaches the client as a
            // serialized RPC reply.
            writeException(response, rpcName, t);
		}
        finally {
            // The timer is stopped whether the call succeeded or failed.
            timer.stop();
            if (outStream != null) {
                try { outStream.flush(); } catch (Exception e) {}
            }
        }
	}

   /**
     * Writes the exception to the client as the RPC response, with RPC code 500.
     * 
     * @param response
     * @param rpcName
     * @param t
     * @throws IOException
     */
    private void writeException(HttpServletResponse response, String rpcName,
            Throwable t) throws IOException
    {
        // The HTTP status stays 200 on failure, and the failure is signalled by the X-PE-RPCCode
        // header and the serialized Throwable in the body, so the client decodes the exception
        // through the RPC path.
        response.setStatus(200);
        response.setContentType("application/octet-stream"); //$NON-NLS-1$
        response.setHeader("X-PE-RPCCode", String.valueOf(SerializationUtils.RPC_FAILED));
        response.setHeader("X-PE-RPC", rpcName);
        SerializationUtils.writeResponse(rpcName, SerializationUtils.RPC_FAILED, t, response.getOutputStream());
    }

	/**
	 * Writes a plain-text report of the request, the context and session attributes, the cookies,
	 * the logged-on user, RPC timing and build version. Each section that can fail is guarded so
	 * the rest of the report is still written.
	 */
	private void printRequestInfo(HttpServletResponse res, HttpServletRequest req) throws IOException {
	    PrintWriter out = res.getWriter();
	    ServletConfig config = getServletConfig();
	    ServletContext context =  config.getServletContext();      
	    res.setContentType("text/plain");
	    out.println ("PEAPPS RPC Router");
	    try {
	        String sessionId = req.getRequestedSessionId();
	        out.println("FILENET P8 BPM RESPONDED OK");
	        out.printf("HttpSerletRequest.getRequestedSessionId returns %s\n", sessionId);
	        out.println("HttpServletRequest.getPathInfo returns " + req.getPathInfo());
	        out.println("HttpServletRequest.getContextPath returns " + req.getContextPath());
	        Enumeration e = context.getAttributeNames();
	        out.println("\n\nCONTEXT ATTRIBUTES");
	        while (e.hasMoreElements()) {
	            String s = (String) e.nextElement();
	            Object o = context.getAttribute(s);
	            out.println(s + "=" + getObjectInfo(o));
	        }
	        // getSession() creates a session if the request has none, so the session section is
	        // always printed, though it may be empty.
	        HttpSession ses = req.getSession();
	        e = ses.getAttributeNames();
	        out.println("\n\nSESSION ATTRIBUTES");
	        while (e.hasMoreElements()) {
	            String s = (String) e.nextElement();
	            Object o = ses.getAttribute(s);
	            out.println(s + "=" + getObjectInfo(o));
	        }
	        Cookie[] reqCookies = req.getCookies();
	        // A request without cookies gives null, which is counted as zero.
	        int nCookies = reqCookies == null ? 0 : reqCookies.length;
	        out.println("\n\nNumber of Cookies=" + Integer.toString(nCookies));
	        for (int k = 0; k < nCookies; k++)
	            out.println(reqCookies[k].getName() + "=" + reqCookies[k].getValue());
	        
	        // This has its own guard, so a caller without credentials gets the stack trace in the
	        // report while the remaining sections still print.
	        try {
	            VWPEAppsSessionInfo ses2 = VWPEAppsSessionInfo.getSessionInfo(req);
	            out.println("\n\nUser=" + ses2.getUser());
	            out.println("CEURI=" + ses2.getCEURI());
	        }
	        catch (Throwable t) {
	            out.println("\n\nThere is no logged-on session available, the exception is: ");
	            t.printStackTrace(out);
	        }
	        try {
                StringBuffer buf = new StringBuffer();
                ClientInfoUtilities.AppendRPCTimingInfo(buf);
                out.println(buf.toString());
                out.println("-------------------------\n");
                out.println(ClientInfoUtilities.GetClientInfo());
	        }
	        catch (Exception e1) {}
	    }
	    catch (Exception e2) {
	        out.println("\n\nGot exception: " + e2.getMessage());
	    }
	    String version = getVersion("filenet.vw.toolkit.utils.VWBuildStamp");
	    out.println("\nPUI Version Info:"); //$NON-NLS-1$
	    if (version != null)
	        out.println(version);
	    out.flush();
	    out.close();
	}
}
