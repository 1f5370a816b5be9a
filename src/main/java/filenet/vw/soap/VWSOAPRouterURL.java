/*
 * Splits a router SOAP URL into a server URL, a router name taken from "cp", and a session id and
 * tenant id taken from "jid" and "tid". getSOAPUrl builds the same query form in reverse,
 * Base64-encoding both ids as UTF-8, and toString passes the parsed fields to it. The constructor
 * accepts only a path containing "vwsoaprouter" or a query that starts with the plugin marker and
 * holds "&cp=".
 */
package filenet.vw.soap;

import filenet.vw.base.StringUtils;
import filenet.vw.base.util.Base64;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

public class VWSOAPRouterURL implements Serializable 
{
	private static final long serialVersionUID = 464L;
	private static final String INTERNALCONTENTS = "P8BPM5.0-dts936304";
	
	private String routerName = "vwrouter";
	private String serverURL = null;
	private String JSESSIONID = null;
	private String tenantId = null;

	public VWSOAPRouterURL(String url) throws MalformedURLException
	{ 
		URL soapURL = new URL(url);		
		int port = soapURL.getPort();
		serverURL = soapURL.getProtocol() + "://" + soapURL.getHost() + (port > 0 ? ":"+port : "") + soapURL.getPath();
		String sQuery = soapURL.getQuery();
		
		if (serverURL.indexOf("vwsoaprouter") == -1)
		{
			// mark for the url validation error
			boolean bIsIcnUrl = false;
	        
			if(sQuery != null && sQuery.startsWith("plugin=CPEAppletsPlugin")) 
			{
				int nIndex = sQuery.indexOf("&cp=");
				if(nIndex != -1)
	            {
	            	bIsIcnUrl = true;
	            	// The plugin part stays on serverURL and sQuery restarts at "cp=":
	            	// "plugin=CPEAppletsPlugin&cp=r" gives serverURL ending
	            	// "?plugin=CPEAppletsPlugin" and sQuery "cp=r".
	            	serverURL += "?" + sQuery.substring(0, nIndex);
	            	sQuery = sQuery.substring(nIndex+1);
	            }
			}
			
			if(!bIsIcnUrl) 
			{
	            throw new MalformedURLException();
	        }
		}
		
		if (sQuery != null)
		{
			Properties p = StringUtils.parseQueryString(sQuery);
			// Overwrites the default "vwrouter" only when the query has a "cp".
			this.routerName = p.getProperty("cp", this.routerName);
			
			try
			{
				String s = p.getProperty("jid");
				// getSOAPUrl writes the literal "null" for a missing id, so that text is read back
				// as no value.
				if (s != null && !s.trim().equals("null"))
					JSESSIONID = new String(Base64.decode(s), "UTF-8");
				
				s = p.getProperty("tid");
				if (s != null && !s.trim().equals("null"))
					tenantId = new String(Base64.decode(s), "UTF-8");
				
			}
			catch (UnsupportedEncodingException t) {
				/* ignore */
			}
		}
	}
	
	public String getServerURL() {
		return serverURL;
	}

	public String getRouterName() {
		return routerName;
	}

	public String getTenantId() {
		return tenantId;
	}

	public String toStringEx() {
		return String.format("%s\ncp=%s\ntid=%s\njsessionId=%s", serverURL, routerName, tenantId, JSESSIONID);
	}
	
	@Override
	public String toString() {
		return getSOAPUrl(serverURL, routerName, JSESSIONID, tenantId);
	}
	
	public String getJSESSIONID() {
		return JSESSIONID;
	}
	
	public static String getSOAPUrl(String vwSoapServletURL, String cp, String jsessionId, String tenantId)
	{
		try{
			if (vwSoapServletURL == null)
				return null;

			// "&" is used when the URL already carries a query, as plugin-style server URLs do.
			return vwSoapServletURL + (vwSoapServletURL.indexOf("?") >= 0 ? "&" : "?") + "cp=" + cp + "&jid=" + (jsessionId == null ? "null" : Base64.encode(jsessionId.getBytes("UTF-8"))) + "&tid=" + (tenantId == null ? "null" : Base64.encode(tenantId.getBytes("UTF-8")));
		}
		catch (UnsupportedEncodingException t) {
			return vwSoapServletURL + "?" + cp;
		}
	}
}
