/*
 * Holds static helpers for listener settings: checking names against the master list of listener
 * properties, recognising and normalising process-engine web-service URLs, and process-wide state
 * for the local listener URL and the log options. appendPOServletName and removePOServletName add
 * or strip a broker servlet suffix, and getPOEndPoint applies appendPOServletName to the two URLs
 * read from a session's system administration object. The local listener URL and its initializer
 * live in static fields of Constants and are written under this class's lock. The log options are
 * one shared LogOptions instance, created in the static initializer and updated in place.
 */
package filenet.ws.listener.utils;

import filenet.vw.api.VWSession;
import filenet.vw.api.VWSystemAdministration;
import filenet.vw.base.JVMSystemConstantsEnum;

public class WSProps
{
	public static boolean isListenerProperty(String property) 
	{
		if(property==null) return false;
		// Scans the first NUM_LISTENER_PROPERTIES entries of the master list; the comparison is
		// exact and case-sensitive.
		for(int i=0; i < Constants.NUM_LISTENER_PROPERTIES; i++)
		{
			String myProp = Constants.LISTENER_PROPERTY_MASTER_LIST[i];
			if(myProp.equals(property))
				return true;
		}
		return false;
	}
	
	/**
	 * @param wsURLPath - the endpoint URL path to check
	 * @return true if it is to PE - else false
	 */
	public static boolean endPointIsPE(String wsURLPath)
	{
		// True when the path contains P8BPMWSBroker, or contains the configured servlet name
		// followed by /WSBroker.
		boolean wsbrokerFound = wsURLPath.indexOf("P8BPMWSBroker")!=-1 ||
					wsURLPath.indexOf((String)JVMSystemConstantsEnum.FILENET_PE_WS_CCEPOWS_SERVLET_NAME.getValue()+"/"+"WSBroker")!=-1;
		
		return wsbrokerFound;
	}
	

	
	public static boolean isAValidPOWSURL(String url)
	{
		// Null, empty and whitespace-only URLs are rejected, as is any URL containing the text
		// server:###.
		if(url!=null && url.trim().length() > 0 && !url.trim().contains("server:###"))
			return true;
		return false;
	}
	public static String appendPOServletName(String url)
	{
		if(!isAValidPOWSURL(url)) return null;
		// A URL that already names a broker is returned untrimmed and unchanged, so applying this
		// twice adds nothing more.
		if(url.contains("P8BPMWSBroker") || url.contains("WSBroker"))
			return url;
		StringBuilder sb=new StringBuilder(url.trim());
		if(!url.trim().endsWith("/"))
			sb.append("/");
		if(url.contains((String)JVMSystemConstantsEnum.FILENET_PE_WS_CCEPOWS_SERVLET_NAME.getValue()))
			sb.append("WSBroker");
		else
			sb.append("P8BPMWSBroker");
		return sb.toString();
	}
	public static String removePOServletName(String url)
	{
		// Invalid URLs, null included, pass through unchanged. The longer suffix is tested first,
		// and the result keeps its trailing slash: ".../P8BPMWSBroker" gives ".../".
		if(!isAValidPOWSURL(url)) return url;
		else if(url.endsWith("P8BPMWSBroker"))
			return url.substring(0,url.lastIndexOf("P8BPMWSBroker"));
		else if(url.endsWith("WSBroker"))
			return url.substring(0,url.lastIndexOf("WSBroker"));
		else
			return url;
	}
	public	static POURLs getPOEndPoint(VWSession ses)
	{
		if(ses==null) return null;
		VWSystemAdministration sysAdmin=ses.fetchSystemAdministration();
		if(sysAdmin==null) return null;
		// Either URL may be null here, because appendPOServletName returns null for an invalid
		// administration value.
		return POURLs.getInstance(appendPOServletName(sysAdmin.getPOPublicListenerUrl()),
										appendPOServletName(sysAdmin.getPOBrokerServletUrl()));
	}
	public synchronized static void setMyLocalListenerURL(String url, Constants.LocalListenerInitializerEnum initializer)
	{
		// Once CCEPOWSBROKER has set the URL, later calls are ignored; a URL set by any other
		// initializer is replaced by the next call.
		if(Constants.myLocalListenerURLInitializer!=null && Constants.myLocalListenerURLInitializer==Constants.LocalListenerInitializerEnum.CCEPOWSBROKER) 
			return;
		Constants.myLocalListenerURLInitializer=initializer;
		Constants.myLocalListenerURL=url;
	}
	public static String getMyLocalListenerURL()
	{
		return Constants.myLocalListenerURL;
	}
	/**
	 * Its fields and setter are package-private, so outside this package the values change only
	 * through setLogOptions.
	 */
	public static class LogOptions
	{
		LogOptions(boolean logit,String dir,long maxsize,long wsdlCacheTimeoutHrs)
		{
			setMyLogOptions(logit,dir,maxsize,wsdlCacheTimeoutHrs);
		}
		void setMyLogOptions(boolean logit,String dir,long maxsize,long wsdlCacheTimeoutHrs)
		{
			logIt=logit;
			logDir=dir;
			logFileSize=maxsize;
			wsdlCacheTimeoutInHours=wsdlCacheTimeoutHrs;
		}
		public boolean enabled()
		{
			return logIt;
		}
		public String dir()
		{
			return logDir;
		}
		public long max()
		{
			return logFileSize;
		}
		public long getWsdlCacheTimeoutInHours() {
			return wsdlCacheTimeoutInHours;
		}
		boolean logIt;
		String logDir;
		long logFileSize;
		long wsdlCacheTimeoutInHours;
	}
	public static void setLogOptions(boolean logit,String dir,long maxsize,long wsdlTimeoutHrs)
	{
		// Updates the shared instance in place, so LogOptions references returned earlier by
		// getLogOptions see the new values.
		WSProps.G_LOGOPTION.setMyLogOptions(logit, dir, maxsize,wsdlTimeoutHrs);
	}
	public static LogOptions getLogOptions()
	{
		return G_LOGOPTION;
	}
	private static LogOptions G_LOGOPTION;
	static {
		// Defaults are logging on, no directory, a 5,000,000 maximum size and an 8-hour WSDL cache
		// timeout.
		G_LOGOPTION=new LogOptions(true, null, 5000000,8);
	}

}
