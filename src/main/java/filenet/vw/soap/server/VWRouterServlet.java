/*
 * Serves an HTTP endpoint whose POST handler reads a named RPC from the request body, runs it
 * through VWSOAPCommandHandler and writes back a serialized result or exception, while GET returns
 * an HTML diagnostic page. doPost reads the RPC name from the X-FNP8PE-API header and resolves the
 * caller's session, first from the workplace and then from a token. After a successful call it
 * treats the first parameter as an AppletRPCHeader to record the connection point and forward URLs
 * in the local listener properties. Those two updates share this instance's lastCp and lastChecked
 * state and synchronize on the instance, because one servlet object serves concurrent requests.
 */
package filenet.vw.soap.server;

import filenet.pe.ejb.client.ClientInfoUtilities;
import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.base.JVMSystemConstantsEnum;
import filenet.vw.base.logging.Logger;
import filenet.vw.base.logging.ServletUtils;
import filenet.vw.base.logging.VWTimerLog;
import filenet.vw.server.rpc.AppletRPCHeader;
import filenet.vw.server.rpc.BaseRPCHeader;
import filenet.vw.server.rpc.IPECommandsRPC;
import filenet.vw.server.rpc.SerializationUtils;
import filenet.ws.listener.utils.POURLs;
import filenet.ws.listener.utils.WSListenerProperties;
import filenet.ws.listener.utils.WSProps;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.concurrent.atomic.AtomicLong;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * This servlet dispatches incoming RPCs to the appropriate Tool API functions.
 */
public class VWRouterServlet extends HttpServlet {
	private static final Logger logger = Logger
			.getLogger("filenet.vw.soap.server");
	private static String m_className = "VWRouterServlet";

	// Lists the public fields of the given class as HTML, or null on failure.
	private String getVersion(String className) {
		if (className != null) {
			try {
				// Loads the class by name and creates it with its no-argument constructor, so
				// Field.get can read instance fields as well as static ones; any failure,
				// including a missing class, is swallowed and yields null.
				Class<?> cls = Class.forName(className);
				Object obj = cls.newInstance();
				Field[] fields = cls.getFields();
				StringBuilder buf = new StringBuilder(512);
				buf.append(className).append("<br>");
				int nFields = fields == null ? 0 : fields.length;
				// Walks the fields from last to first, so the output order is the reverse of the
				// getFields order; each entry is name=value followed by a br break.
				while (--nFields >= 0) {
					buf.append(fields[nFields].getName()).append("=")
							.append(fields[nFields].get(obj)).append("<br>");
				}
				return buf.toString();
			} catch (Throwable e) {
			}

		}
		return null;
	}

	/**
	 * Describes an object for the diagnostic page as its class name, its class loader and its
	 * toString text.
	 */
	private String getObjectInfo(Object o) {
		StringBuilder buf = new StringBuilder(512);
		buf.append(o.getClass().getName()).append(", classLoader=")
				.append(o.getClass().getClassLoader()).append(", toString=")
				.append(o);
		return buf.toString();
	}

	// Escapes request-supplied text before it is written into the HTML page.
	private static String escapeHtml(String s) {
		// Null passes through as null, which string concatenation at the call sites prints as the
		// text null.
		if (s == null) {
			return null;
		}
		StringBuilder buf = new StringBuilder(s.length());
		// Replaces the five characters that have HTML meaning with entity references and copies
		// every other char unchanged, so the output is never shorter than the input; for example
		// a<b becomes a&lt;b.
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': buf.append("&amp;"); break;
			case '<': buf.append("&lt;"); break;
			case '>': buf.append("&gt;"); break;
			case '"': buf.append("&quot;"); break;
			case '\'': buf.append("&#39;"); break;
			default: buf.append(c);
			}
		}
		return buf.toString();
	}

	/**
	 * Builds the diagnostic page from the request identifiers, every servlet-context and session
	 * attribute, the request cookies, the logged-on user details if a session resolves, RPC timing
	 * and client info, and finally the build-stamp fields.
	 */
	@SuppressWarnings("unchecked")
	public void doGet(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
		PrintWriter out = res.getWriter();
		ServletConfig config = getServletConfig();
		ServletContext context = config.getServletContext();
		res.setContentType("text/html");
		out.println("<html><head><title>SOAP RPC Router</title></head>");
		out.println("<body><h1>SOAP RPC Router</h1>");
		try {
			String sessionId = req.getRequestedSessionId();
			out.println("FILENET P8 BPM RESPONDED OK");
			out.println("<p>HttpSerletRequest.getRequestedSessionId returns "
					+ escapeHtml(sessionId) + "</p>");
			out.println("<p>HttpServletRequest.getPathInfo returns "
					+ escapeHtml(req.getPathInfo()) + "</p>");
			out.println("<p>HttpServletRequest.getContextPath returns "
					+ escapeHtml(req.getContextPath()) + "</p>");
			Enumeration<String> e1 = (Enumeration<String>)context.getAttributeNames();
			out.println("<p><h2>CONTEXT ATTRIBUTES</h2></p><p>");
			while (e1.hasMoreElements()) {
				String s = (String) e1.nextElement();
				Object o = context.getAttribute(s);
				out.println("<br>" + s + "=" + getObjectInfo(o));
			}

			// getSession() with no argument creates an HTTP session when none exists, so viewing
			// this page can start a session.
			HttpSession ses = req.getSession();
			e1 = (Enumeration<String>)ses.getAttributeNames();
			out.println("<p><h2>SESSION ATTRIBUTES</h2></p><p>");
			while (e1.hasMoreElements()) {
				String s = (String) e1.nextElement();
				Object o = ses.getAttribute(s);
				out.println("<li>" + s + "=" + getObjectInfo(o));
			}

			Cookie[] reqCookies = req.getCookies();
			int nCookies = reqCookies == null ? 0 : reqCookies.length;
			out.println("</p><h2>Number of Cookies=" + Integer.toString(nCookies) + "</h2></p>");
			for (int k = 0; k < nCookies; ++k) {
				out.println("<li>" + escapeHtml(reqCookies[k].getName()) + "="
						+ escapeHtml(reqCookies[k].getValue()) + "</br>");
			}

			// No workplace session is found when no user is logged on; the stack trace is printed
			// into the page instead of ending the response.
			try {
				VWSOAPSessionInfo ses2 = VWSOAPSessionInfo
						.getSessionInfoFromWorkplace(context, req);
				out.println("<p>User=" + ses2.getUser() + "</p>");
				out.println("<p>CP=" + ses2.getFullConnectionPoint() + "</p>");
				out.println("<p>CEURI=" + ses2.getCEURI() + "</p>");

			} catch (Throwable e) {
				out.println("<p>There is no logged-on session available, the exception is:</p>");
				e.printStackTrace(out);
			}

			// Timing and client information are optional, and any exception here is dropped so the
			// rest of the page still renders.
			try {
				ClientInfoUtilities.PrintRPCTimingInfoAsHTML(out);
				out.println("-------------------------\n");
				out.println(ClientInfoUtilities.GetClientInfo());
			} catch (Exception e) {
			}
		} catch (Exception e) {
			// An exception escaping the outer block is reported in the page, but the version
			// section and closing tags below are still written.
			out.println("<p>Got exception: " + e.getMessage() + "</p>");
		}

		// Read after the try block so the build-stamp section appears even when the diagnostics
		// above failed; a null result omits only the field list.
		String version = getVersion("filenet.vw.toolkit.utils.VWBuildStamp");
		out.println("<p>PUI Version Info:");
		if (version != null) {
			out.println(version);
		}
		out.println("</p></body></html>");
		out.flush();
		out.close();
	}

	// Creating a varible to store the url/connection point so we do not create the file unless we need to
	private String lastCp = null;
	/**
	 * Time in milliseconds of the last forward-URL refresh; starting at 0 makes the first request
	 * far older than any normal interval.
	 */
	private AtomicLong lastChecked = new AtomicLong(0);
	

	/**
	 * Looks up the POURLs endpoint for the caller's VWSession and stores it with the header's
	 * connection point through WSListenerProperties, at most once per configured update interval.
	 */
	private void setForwardURLsToLocalWSListenerPropertiesFile(
			AppletRPCHeader rpcHeader, VWSOAPSessionInfo ses) {
		if (rpcHeader != null && ses != null) {
			// This unsynchronized check lets most requests skip the lock; two threads can both
			// pass it, and then each refreshes in turn inside the lock.
			if ((System.currentTimeMillis() - lastChecked.get()) < JVMSystemConstantsEnum.FILENET_PE_WS_PROPS_UPDATE_INTERVAL.getLongValue()){
				return;
			}
			synchronized (this) {
				final String m_method = "setForwardURLsToLocalWSListenerPropertiesFile";
				// The timestamp is set before the lookup, so a failed lookup is not retried until
				// the interval passes again.
				lastChecked.set(System.currentTimeMillis());
				if (logger.isFinest()) {
					logger.entering(m_className, m_method);
				}
				try {
					VWSession vwSes = VWSOAPCommandHandler.getVWSession(rpcHeader, ses);
					if (vwSes != null) {
						POURLs p = WSProps.getPOEndPoint(vwSes);
						if (p != null) {
							WSListenerProperties.setMyPoUrlEndPoints(p, rpcHeader.connectionPoint, null);
						}
					}

				} catch (Exception e) {
					// Failures are logged and swallowed so the RPC response already written is not
					// affected.
					logger.throwing(m_className, m_method, e);

				}

			}
		}
	}

	/**
	 * Writes the request's connection point as listener.connectionpoint into the local listener
	 * properties file, only when it differs from the last value written by this servlet instance.
	 */
	private void setMyConnectionPointToLocalWSListenerPropertiesFile(
			String path, AppletRPCHeader rpcHeader) {
		final String m_method = "setMyConnectionPointToWSListenerPropertiesFile:"
				+ path;
		if (logger.isFinest()) {
			logger.finest(m_className, m_method, rpcHeader.connectionPoint);
		}
		synchronized (this) {

			// Repeated requests with the same connection point return here without touching the
			// file; a null connection point never matches, so it is written on every call.
			if (lastCp != null && lastCp.equals(rpcHeader.connectionPoint)) {
				return;
			}
			lastCp = rpcHeader.connectionPoint;

			try {
				WSListenerProperties p = WSListenerProperties
						.instanceFromFileName(
								WSListenerProperties.getLOCAL_P8BPMWSBROKER_PROPERTIES_FILENAME(), 
								null);
				p.setProperty(
						"listener.connectionpoint",
						lastCp);
				if (logger.isFinest()) {
					logger.finest(m_className, m_method, "listener.connectionpoint"
							+ "=" + lastCp);
				}
			} catch (Exception e) {
				// Clearing lastCp makes the next request retry the write instead of treating the
				// value as saved.
				lastCp = null;
				logger.throwing(m_className, m_method, e);
			}
		}
	}

	private static final long serialVersionUID = 720L;

	/**
	 * Handles POST requests.
	 * 
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// Times the whole request and is stopped in finally, so error paths are measured too.
		VWTimerLog timer = new VWTimerLog("VWRouterServlet.doPost");
		InputStream inStream = null; // request input stream
		OutputStream outStream = null; // response output stream
		Object[] params;
		Object res;
		VWSOAPSessionInfo ses;
		// Starts as NULL so writeException has a name if the header read fails; it becomes null
		// when the header is absent.
		String rpcName = "NULL";
		try {
			ServletConfig config = getServletConfig();
			ServletContext context = config.getServletContext();
			rpcName = request.getHeader("X-FNP8PE-API");
			// A missing API header means the client does not use this RPC protocol; the
			// VWException is caught below and returned as a serialized error.
			if (rpcName == null) {
				throw new VWException(
						"filenet.vw.soap.server.MismatchedClient",
						"Please check your client jar file to match with the server! 5.2.1");
			}
			ServletUtils.logRequestDetail(request, m_className, "doPost:"
					+ rpcName);

			ses = null;
			// Only VWNoConnectionPointInSitePref aborts the request; any other failure of the
			// workplace lookup falls back to the token-based session.
			try {
				ses = VWSOAPSessionInfo.getSessionInfoFromWorkplace(context,
						request);
			} catch (VWNoConnectionPointInSitePref vwe) {
				throw vwe; // this is some other exception that is thrown and we
							// should not continue and try the getSOAPSession...
			} catch (Exception e) {
				ses = VWSOAPSessionInfo.getSOAPSessionInfoFromToken(context,
						request);
			}

			inStream = request.getInputStream();

			// de serialize and invoke
			try {
				// The parameters must be read before the command runs, and their first element is
				// later cast to AppletRPCHeader.
				params = SerializationUtils.getParams(rpcName, inStream);
			} catch (IOException e) {
				// On a read failure, a numeric X-FNP8PE-APIVER header lets CheckClientVersion
				// compare client and server versions using the build header and the cause; a
				// non-numeric version is ignored, and if the check returns, the original
				// IOException is rethrown.
				String rpcVersion = request.getHeader("X-FNP8PE-APIVER");
				if (rpcVersion != null) {
					int clientVersion = 0;
					try {
						clientVersion = Integer.parseInt(rpcVersion);
						BaseRPCHeader.CheckClientVersion(clientVersion,
								request.getHeader("X-FNP8PE-APIBUILD"),
								IPECommandsRPC.VERSION, e);
					} catch (NumberFormatException nEx) {
						// ignore this error
					}
				}
				throw e;
			}
			res = VWSOAPCommandHandler.sendCommand(rpcName, params, ses);

			// serialize and return response
			int scCode = HttpServletResponse.SC_OK;
			// A successful call carries 200 both as the HTTP status and in X-PE-RPCCode.
			response.setStatus(scCode);
			response.setContentType("application/octet-stream");
			response.setHeader("X-PE-RPCCode", Integer.toString(scCode));
			response.setHeader("X-PE-RPC", rpcName);
			SerializationUtils.writeResponse(rpcName, scCode, res,
					response.getOutputStream());
			// Listener updates run only after the response is written and only when a session
			// resolved, so they do not change the returned result.
			if (ses != null) {
				setMyConnectionPointToLocalWSListenerPropertiesFile(context
						.getRealPath("/WEB-INF"), (AppletRPCHeader) params[0]);
				setForwardURLsToLocalWSListenerPropertiesFile(
						(AppletRPCHeader) params[0], ses);
			}

		} catch (Throwable t) {
			// Every failure, including Error, is serialized back to the client as the RPC result
			// instead of surfacing as a servlet error.
			writeException(response, rpcName, t);
		} finally {
			timer.stop();

			if (outStream != null) {
				try {
					outStream.flush();
				} catch (Exception exc) {
				}
				;
			}
		} // end finally

	} // doPost

	/**
	 * Writes an exception as the response for this request.
	 * 
	 * @param response
	 *            - the response for this request
	 * @param t
	 *            - the exception to write
	 */
	private void writeException(HttpServletResponse response, String rpcName,
			Throwable t) throws IOException {
		// The HTTP status stays 200 while X-PE-RPCCode carries 500, so the client learns of the
		// failure from the header and the serialized throwable, not from the transport status.
		int scCode = HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
		response.setStatus(HttpServletResponse.SC_OK);
		response.setContentType("application/octet-stream");
		response.setHeader("X-PE-RPCCode", Integer.toString(scCode));
		response.setHeader("X-PE-RPC", rpcName); // might not be in a request
													// though
		SerializationUtils.writeResponse(rpcName, scCode, t, response
				.getOutputStream());
	}
	
}
