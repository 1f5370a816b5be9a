package filenet.vw.server.rpc;

import filenet.vw.api.VWException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Posts an RPC to a server over HTTP (java.net): the serialized parameters with the headers the
 * server reads (X-FNP8PE-API the RPC name, X-FNP8PE-APIVER the protocol version,
 * X-FNP8PE-APIBUILD the build, User-Agent the kind of client, the request properties and the
 * Base64 headers), then reads the result back; an exception the server returns is thrown.
 */
public class PostURLDefault extends BasePostURL
{
	public static final String BUILD = "dap521.003.172";

	private final String m_url;

	public PostURLDefault(String url)
	{
		m_url = url;
	}

	/**
	 * @param connectTimeout and readTimeout in milliseconds, 0 or less for none
	 * @param chunkSize the size of the request's chunks, 0 or less to send it whole
	 */
	@Override
	public Object postObjects(String rpcName, Object[] objs, int connectTimeout, int readTimeout, int chunkSize,
		String clientKind, int version, Map<String, String> b64Headers)
	{
		try
		{
			HttpURLConnection conn = (HttpURLConnection) new URL(m_url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setConnectTimeout(Math.max(connectTimeout, 0));
			conn.setReadTimeout(Math.max(readTimeout, 0));
			if (chunkSize > 0)
				conn.setChunkedStreamingMode(chunkSize);
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			conn.setRequestProperty("User-Agent", clientKind);
			conn.setRequestProperty("X-FNP8PE-API", rpcName);
			conn.setRequestProperty("X-FNP8PE-APIVER", Integer.toString(version));
			conn.setRequestProperty("X-FNP8PE-APIBUILD", BUILD);
			for (Map<String, String> h : new Map[] { headers, b64Headers })
				if (h != null)
					for (Map.Entry<String, String> e : h.entrySet())
						conn.setRequestProperty(e.getKey(), e.getValue());
			try (OutputStream out = conn.getOutputStream())
			{
				SerializationUtils.writeParams(rpcName, objs, out);
			}
			int status = conn.getResponseCode();
			String rpcCode = conn.getHeaderField("X-PE-RPCCode");
			if (status != HttpURLConnection.HTTP_OK || rpcCode == null)
				throw new VWException("vw.server.rpc.PostURLDefaultHttpError", "RPC {0}: the server at {1} answered HTTP {2} {3}.",
					new Object[] { rpcName, m_url, String.valueOf(status), conn.getResponseMessage() });
			try (InputStream in = conn.getInputStream())
			{
				return SerializationUtils.readResponse(rpcName, Integer.parseInt(rpcCode.trim()), in);
			}
		}
		catch (IOException e)
		{
			VWException vwe = new VWException("vw.server.rpc.PostURLDefaultIOError", "RPC {0} to {1} failed: {2}", rpcName, m_url, e.toString());
			vwe.setCause(e);
			throw vwe;
		}
	}
}
