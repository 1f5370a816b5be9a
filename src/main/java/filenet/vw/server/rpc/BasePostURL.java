package filenet.vw.server.rpc;

import filenet.vw.base.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Abstract class to provide an abstraction for posting RPC requests to the lightweight HTTP server.
 */
public abstract class BasePostURL {

	public static BasePostURL getPostURL(String url, Object httpFramework){		
		return new PostURLDefault(url);
	}	

	protected BasePostURL() {
	}

	/**
	 * HashMap used to store request properties to be sent along with the request
	 */
	protected HashMap<String, String> headers = null;
	/**
	 * Sets the value of the request property.
	 * @param key key of the request property
	 * @param value  value of the request property
	 */
	public void setRequestProperty(String key, String value){
		if(headers == null){
			headers = new HashMap<String, String>();
		}
		headers.put(key, value);
	}
	/**
	 * Post a set of java objects to a given URL.
	 * <p>
	 * Provides one more parameter b64Headers to send the TenantId as HTTP Header
	 *  
	 * @param rpcName name of the rpc to call on the lightweight http server
	 * @param objs objects to be sent as body of the http request
	 * @param connectTimeout connect timeout for this rpc
	 * @return the object returned from the remote server.
	 */
	public abstract Object postObjects(
		String rpcName,
		Object []objs,
		int connectTimeout,
		int readTimeout,
		int chunkSize, 
		String clientKind,
		int version
		, Map<String, String> b64Headers);
	
	/**
	 * Utility method which converts the parameter value to a Base64 Value and put it in the map
	 * 
	 * @param b64Headers the map which needs to be modified
	 * @param key the key of the new map element
	 * @param value the value which should be converted to the Base64 Value
	 */
	public static void put(Map<String, String> b64Headers, String key, String value){
		if(b64Headers != null && value != null && value.trim().length() > 0){
			try {
				b64Headers.put(key, Base64.encode(value.trim().getBytes("UTF-8")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Utility method which decodes a Base64 value
	 * 
	 * @param value the value which should be extracted from the Base64 Value
	 * @return the extracted value from the Base64 Encoded value
	 */
	public static String d64Value(String value){
		if(value != null && value.trim().length() != 0){
			try {
				return new String(Base64.decode(value), "UTF-8"); 
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} 
		}
		return value;
	}
	

	
	/**
	 * Utility method which creates a new map and sets the key X-FNP8PE-TID to the 
	 * Base64 encoded tenantId if the tenantId is not null
	 * @param tenantId value of the tenantID
	 * @return the new map, or null if tenantId is null
	 */
	public static Map<String, String> getTenantIdMap(String tenantId){
		if(tenantId != null){
			Map<String, String> b64Headers = new HashMap<String, String>(1);
			put(b64Headers, "X-FNP8PE-TID", tenantId);
			return b64Headers;
		}
		return null;
	}
}
