/*
 * Sends RPC calls over HTTP and carries a session cookie, optional credentials and tenant headers
 * from one call to the next. The constructor turns the session id into a cookie string for the
 * target URL. Each postHttpObjects call puts that string into the JVM-wide default CookieHandler,
 * posts through BasePostURL, then reads the handler's cookies for the URL back as the string for
 * the next call, so each call on an instance depends on the cookie result of the one before.
 */
package filenet.vw.soap.transport;

import filenet.pe.sso.CookieManagerEx;
import filenet.vw.base.logging.Logger;
import filenet.vw.server.rpc.BasePostURL;
import filenet.vw.server.rpc.IPECommandsRPC;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class VWSOAPHTTPConnection {

	private String creds = null;
	private static final String m_className = "VWSOAPHttpConnection"; 
	private static final Logger HTTPlogger = Logger.getLogger("HTTP");
	private String cookieString = null;
	/**
	 * Tenant headers built from the tenant id, sent on every post.
	 */
	Map<String, String> b64Headers = null;
	private String url = null;
	
	public VWSOAPHTTPConnection(String creds, String sessionId, String url, String tenantId) throws MalformedURLException, URISyntaxException
	{
		this.creds = creds;
		this.url = url;
		this.b64Headers = BasePostURL.getTenantIdMap(tenantId);
		// Add the important cookies and goodies to
		// a cookie store...
		List<HttpCookie> cookies = null;
		// A throwaway cookie store, used only to build the cookie list and not kept after
		// construction.
		CookieStore cookieStore = new CookieManager().getCookieStore();
		cookies = CookieManagerEx.addCookieToCookieStore(new URL(url).toURI(), cookieStore, sessionId);

		// If no cookies come back, cookieString stays null and the first post presets no cookie.
		if (cookies != null)
		{
			cookieString = CookieManagerEx.HttpCookiesToString(cookies);
		}

		
	}
	
	/**
	 * Stores the value as a Cookie header for the URL in the JVM default CookieHandler; with no
	 * default handler the value is dropped and only a finest log entry is written.
	 */
	private static void setCookie(URL url, String value) throws IOException, URISyntaxException {

		// Set cookie in default cookie store...
		CookieHandler handler = CookieHandler.getDefault();
		if (handler != null) {
			Map<String, List<String>> headers = new HashMap<String, List<String>>();
			List<String> values = new Vector<String>();
			values.add(value);
			headers.put("Cookie", values);
			handler.put(url.toURI(), headers);
		} else if (HTTPlogger.isFinest()) {
			HTTPlogger.finest(m_className, "setCookie", "No cookiehandler?");
		}

		return;
	}
	
	/**
	 * Joins the Cookie header values the default handler returns for the URL with semicolons, for
	 * example a=1 and b=2 give a=1;b=2; returns null with no handler or no values.
	 */
	private static String getCookie(URL url) throws IOException, URISyntaxException {
		String cookieValue = null;
		// Retrieve cookie from default cookie store...
		CookieHandler handler = CookieHandler.getDefault();

		if (handler != null) {
			Map<String, List<String>> headers = handler.get(url.toURI(), new HashMap<String, List<String>>());
			List<String> values = headers.get("Cookie");

			for (Iterator<String> iter = values.iterator(); iter.hasNext();) {
				String v = (String) iter.next();
				if (cookieValue == null) {
					cookieValue = v;
				} else {
					cookieValue = cookieValue + ";" + v;
				}
			}

		} else if (HTTPlogger.isFinest()) {
			HTTPlogger.finest(m_className, "getCookie", "No cookiehandler?");
		}

		return cookieValue;

	}
	
	public Object postHttpObjects(String rpcName,
														  Object[] params, 
														  int connectTimeout, int readTimeout, 
														  int chunkSize, String userAgent) throws MalformedURLException, IOException, URISyntaxException
	{
		URL theUrl = new URL(this.url);
		if (cookieString != null) {
			if (HTTPlogger.isFinest()) {
				HTTPlogger.finest(m_className, rpcName, url
						+ " setting Cookie=" + cookieString);
			}
			setCookie(theUrl, cookieString);
		}
		// A new BasePostURL is made for each call, and credentials go in X-Authorization only when
		// they were given.
		BasePostURL conn = BasePostURL.getPostURL(this.url, null);
		if (this.creds != null)
		{
			conn.setRequestProperty("X-Authorization", this.creds);
		}
		Object res = conn.postObjects(rpcName, params, 
                connectTimeout, readTimeout, 
                chunkSize, userAgent, IPECommandsRPC.VERSION, this.b64Headers);
		// The handler's cookies after the post replace cookieString, so cookies stored during the
		// call are sent on the next call.
		cookieString = getCookie(theUrl);
		if (HTTPlogger.isFinest()) {
			HTTPlogger.finest(m_className, rpcName, url
					+ " response, new Cookie=" + cookieString);
		}
		return res;
	}
	
}
