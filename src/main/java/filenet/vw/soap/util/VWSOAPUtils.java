package filenet.vw.soap.util;

import filenet.vw.api.VWException;
import filenet.vw.base.JVMSystemConstants;
import filenet.vw.base.logging.Logger;
import filenet.vw.base.util.Base64;
import filenet.vw.soap.transport.VWSOAPHTTPConnection;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

/**
 * VWSOAP support utilities.
 */
public class VWSOAPUtils
{
	private static Logger logger = Logger.getLogger( "filenet.vw.soap" );
	private static final String m_className = "VWSOAPUtils";

	/* Cached connections keyed by server URL, credentials and tenant id.
	 */
	private static HashMap<String, VWSOAPHTTPConnection> m_HttpConnections = 
			new HashMap<String, VWSOAPHTTPConnection>();

	private static synchronized VWSOAPHTTPConnection getVWSOAPHttpConnection(String serverURL, String creds, String sessionId, String tenantId)
			throws Exception
	{
		String key = serverURL + "_" + creds + "_" + tenantId;

		VWSOAPHTTPConnection c = m_HttpConnections.get(key);
		if (c == null)
		{
			c = new VWSOAPHTTPConnection(creds, sessionId, serverURL, tenantId);
			m_HttpConnections.put(key, c);
			
			if (logger.isFinest())
				logger.finest(m_className, "getVWSOAPHttpConnection", "creating a new one.");
		}
		else
		{
			if (logger.isFinest())
				logger.finest(m_className, "getVWSOAPHttpConnection", "reuse");
		}
		return c;
	}

	/**
	 * Post objects.
	 * 
	 * @param serverURL target server URL
	 * @param rpcName rpc name
	 * @param params params to be posted to the server
	 * @param creds credentials
	 * @param sessionId session id
	 * @param tenantId tenant id
	 * @return Object result returned from the server
	 * @throws VWException
	 */
	public static Object invoke(String serverURL, String rpcName,
			Object[] params, String creds, String sessionId, String tenantId)
			throws VWException
    {
		String m_method = "invoke:"+rpcName+", serverURL=" + serverURL + ",tid=" + tenantId+", sessionId="+sessionId;

		try
		{
			logger.entering(m_className, m_method);

			int connectTimeout = (int)JVMSystemConstants.GetLongPrivilegedSystemPropertyWithDefault("filenet.vw.api.rpc.timeout", 180000L);
			int readTimeout = connectTimeout;
			VWSOAPHTTPConnection conn = getVWSOAPHttpConnection(serverURL, creds, sessionId, tenantId);

			Object r = conn.postHttpObjects(rpcName, params, connectTimeout, readTimeout, -1, "APPLET");
			return r;
		}
		catch (VWException vwe)
		{
			throw vwe;
		}
		catch (Throwable t)
		{
			throw new VWException(t);
		}
		finally
		{
			logger.exiting(m_className, m_method);
		}
	}

	static private final int FNOBJ_BEGIN = 11111;
	static private final int FNOBJ_END = 22222;

	/**
	 * Base64 Object serializer.
	 * 
	 * @param obj Object to be serialized
	 * @return Serialized String of the object
	 */
	static public String base64ObjectSerializer(Object obj)
    {
		String m_method = "base64ObjectSerializer";
		String res = null;
		ObjectOutputStream p = null;
		ByteArrayOutputStream stream = new ByteArrayOutputStream();

		try
		{
			p = new ObjectOutputStream(stream);

			p.writeInt(FNOBJ_BEGIN);
			p.writeObject(obj);
			p.writeInt(FNOBJ_END);
			p.flush();

			byte[] bytes = stream.toByteArray();
			res = Base64.encode(bytes);
		}
		catch (Throwable e)
		{
		}
		finally
		{
			if (p != null)
			{
				try
				{
					p.close();
				}
				catch (Exception e)
				{
				}
			}
			if (stream != null)
			{
				try
				{
					stream.close();
				}
				catch (Exception e)
				{
				}
			}
		}
		return res;
	}

	/**
	 * Base64 encoded String de-serializer.
	 * 
	 * @param src encoded src to be de-serialized
	 * @return Object de-serialized object
	 */
	static public Object base64ObjectDeserializer(String src)
    {
		Object res = null;
		String m_method = "base64ObjectDeserializer";
		ObjectInputStream p = null;
		ByteArrayInputStream stream = null;

		try
		{
			byte bytes[] = Base64.decode(src);
			stream = new ByteArrayInputStream(bytes);
			p = new ObjectInputStream(stream);

			int i = p.readInt();
			if (i == FNOBJ_BEGIN)
			{
				res = p.readObject();
				i = p.readInt();
				if (i != FNOBJ_END)
				{
					res = null;
				}
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
			if (p != null)
			{
				try
				{
					p.close();
				}
				catch (Exception e)
				{
				}
			}

			if (stream != null)
			{
				try
				{
					stream.close();
				}
				catch (Exception e)
				{
				}
			}
		}
		return res;
	}
}
