/*
 * Carries Content Java API requests to a gateway over HTTP POST. The API writes a request body
 * into the stream from getSink, which only buffers it in memory; getResponse then posts the
 * buffered bytes with the stored cookies, follows redirects while collecting Set-Cookie headers,
 * and returns the response stream. getResponse depends on getSink having created the buffer first.
 * Cookies live in one static map shared by every instance. createSourceSession points the session
 * configuration at a "tunnel:" URL that names this class and carries the opaque parameter, the
 * same value getInstance takes.
 */
package filenet.vw.soap.util;

import com.filenet.wcm.api.ObjectFactory;
import com.filenet.wcm.api.Session;
import com.filenet.wcm.api.SessionTunnel;

import filenet.vw.base.logging.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Tunnel for applets connecting to workflow web service via servlet gateway.
 */
public class VWAppletSessionTunnel implements SessionTunnel
{
	private static Logger m_logger = Logger.getLogger( "filenet.vw.soap.util" );
	private static final String m_className = "VWAppletSessionTunnel";

	/**
	 * Static, so cookies from any instance are sent by every other; keys are trimmed cookie names,
	 * and a later cookie with the same name replaces the earlier value.
	 */
	private static Map m_cookieMap = new HashMap();
	/**
	 * Advances only when reportCookies actually prints, so dump numbers stay consecutive in the
	 * log.
	 */
	private static int m_reportCount = 1;

	/**
	 * Tunnel URL plus an optional JSESSIONID query string, embedded in the "tunnel:" URL given to
	 * the API.
	 */
	private String m_opaqueParameter = null;
	private String m_sessionTunnelURL = null;
	/**
	 * Created lazily and never cleared here, so each getResponse posts everything written to it
	 * since it was created.
	 */
	private ByteArrayOutputStream m_baos = null;
	
	/**
	 * Constructor.
	 */
	public VWAppletSessionTunnel ()
	{
	}

	/**
	 * Constructor.
	 * @param opaqueParameter Opaque session parameter.
	 */
	protected VWAppletSessionTunnel ( String opaqueParameter )
	{
		m_opaqueParameter = opaqueParameter;
		m_sessionTunnelURL = opaqueParameter;
	}

	/**
	 * Session tunnel constructor.
	 * @param sessionTunnelURL The Session Tunnel URL.
	 * @param cookies The cookies provided by the container.
	 */
	public VWAppletSessionTunnel(String sessionTunnelURL, String[] cookies)
	{
        if ( cookies != null )
        {
            for ( int i = 0; i < cookies.length; i++ )
            {
                setCookie(cookies[i]);
            }
        }
        // With true, only JSESSIONID is used when present; otherwise every stored cookie is
        // joined.
        String cookieString = getCookieString( true );

        m_sessionTunnelURL = sessionTunnelURL;
        m_opaqueParameter = sessionTunnelURL;

        if ((cookieString != null) && (cookieString.length() > 0))
        {
        	if (sessionTunnelURL.indexOf("?") == -1)
            	m_opaqueParameter += "?" + cookieString;
        	else
            	m_opaqueParameter += "&" + cookieString;
		}
	}

    public SessionTunnel getInstance(String opaqueParameter)
    {
        return new VWAppletSessionTunnel(opaqueParameter);
    }

	/**
	 * Creates Content Java API Session
	 * @param appId Application id
	 * @param token Credentials token, or null
	 */
	public Session createSourceSession (String appId, String token)
		throws MalformedURLException
	{
		String tunnelClassName = getClass().getName();
		String tunnelUrl = "tunnel:" + tunnelClassName + "/" + m_opaqueParameter;

		Session sourceSession;
		if (token != null) {
			sourceSession = ObjectFactory.getSession(appId, "Clear", token, null);
		} else {
			sourceSession = ObjectFactory.getSession(appId, "Clear");
		}
		sourceSession.setConfiguration(getWcmApiConfig(tunnelUrl));
		return sourceSession;
	}

    public OutputStream getSink()
    {
        try
        {
            // getSink declares no checked exceptions, so checked failures are rethrown as
            // RuntimeException carrying only the message.
            return createRequestWriter();
        }
        catch (RuntimeException re)
        {
            throw re;
        }
        catch (Exception e)
        {
            throw new RuntimeException(e.getMessage());
        }
    }

	public InputStream getResponse()
    {
		try
        {
			// Starts at the plain tunnel URL with a redirect count of zero.
			return createResponseReader( m_sessionTunnelURL, 0 );
		}
        catch (RuntimeException re)
        {
        	m_logger.error("Error retrieving response.", re);
			throw re;
		}
		catch (Exception e)
		{
        	m_logger.error("Error retrieving response.", e);
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * Set a cookie into the cookie map.  Extracts the key and value pair from
	 * the cookie String.  It will also strip out everything after the first
	 * ";" non-key value pair.
	 * 
	 * @param cookie Cookie string
	 */
	private void setCookie ( String cookie )
	{
		if ( cookie != null )
		{
			if ( cookie.length() > 0 )
			{
				//remove everything after first ;
				int semi = cookie.indexOf( ";" );
				// "JSESSIONID=abc; Path=/" becomes "JSESSIONID=abc", then name "JSESSIONID" and
				// value "abc". The split is at the first "=", so the value may contain "=". A
				// cookie with no "=" makes substring throw StringIndexOutOfBoundsException.
				if ( semi >= 0 )
				{
					cookie = cookie.substring( 0, cookie.indexOf( ";" ) );
				}

				String cookieName = cookie.substring( 0, cookie.indexOf( "=" ) );
				String cookieValue = cookie.substring( cookie.indexOf( "=" ) + 1, cookie.length() );
				m_cookieMap.put( cookieName.trim(), cookieValue.trim() );
			}
		}
	}

	private String getCookieString(boolean jsessionIdOnly)
	{
		StringBuffer cookieString = new StringBuffer();

		// If JSESSIONID is absent, this falls through to all cookies, e.g. "a=1;b=2", with no
		// space after ";".
		if ( jsessionIdOnly && m_cookieMap.containsKey( "JSESSIONID" ) )
		{
			String jsessionId = (String) m_cookieMap.get( "JSESSIONID" );

			cookieString.append("JSESSIONID=").append(jsessionId);
		}
		else
		{
			Iterator i = m_cookieMap.entrySet().iterator();
			while ( i.hasNext() )
			{
				Map.Entry entry = (Map.Entry) i.next();

				if (cookieString.length() > 0)
				{
					cookieString.append(";");
				}

				cookieString.append(entry.getKey()).append("=").append(entry.getValue());
			}
		}

		return cookieString.toString();
	}

	/**
	 * Report all cookie names from the cookie map.
	 */
	private synchronized void reportCookies ()
	{
		// Nothing is logged and the counter stays unchanged unless finest logging is enabled.
		if ( m_logger.isFinest())
		{
			String method = "reportCookies";

			m_logger.info( m_className, method, "********** BEGIN COOKIES DUMP #" + m_reportCount + "**********" );

			Iterator i = m_cookieMap.entrySet().iterator();
			while ( i.hasNext() )
			{
				Map.Entry entry = (Map.Entry) i.next();
				m_logger.info( "COOKIE DUMP #" + m_reportCount + " Cookie: " + entry.getKey() );
			}

			m_logger.info( m_className, method, "********** END COOKIES DUMP #" + m_reportCount + "**********" );

			m_reportCount++;
		}
	}

	/**
	 * Builds and returns the WcmApiConfig stream sent to the
	 * Content Java API.
	 * @param tunnelUrl The Session Tunnel URL.
	 */
	private InputStream getWcmApiConfig( String tunnelUrl )
	{
		StringBuffer sBuf = new StringBuffer();

		sBuf.append( "RemoteServerUrl=" ).append( tunnelUrl ).append( "\n" );
		sBuf.append( "RemoteServerUploadUrl=" ).append( tunnelUrl ).append( "\n" );
		// The download URL is followed by a blank line before the credential settings.
		sBuf.append( "RemoteServerDownloadUrl=" ).append( tunnelUrl ).append( "\n\n" );

		sBuf.append( "CredentialsProtection=Clear" ).append( "\n" );
		sBuf.append( "CryptoKeyFile=CryptoKeyFile.properties" ).append( "\n" );

		byte[] bytes = null;
		try
		{
			// UTF-8 is always available in Java, so the platform-default fallback is not normally
			// reached.
			bytes = sBuf.toString().getBytes( "UTF-8" );
		}
		catch ( UnsupportedEncodingException ex )
		{
			bytes = sBuf.toString().getBytes();
		}

        return new ByteArrayInputStream(bytes);
	}

    private HttpURLConnection getHttpConnection(String url)
        throws UnknownHostException, MalformedURLException, IOException
    {
        // Sends every stored cookie, including those captured from earlier redirects. The body is
        // written without closing the stream, and the exchange completes when createResponseReader
        // asks for the response code. A null m_baos, meaning getSink was never called, throws
        // NullPointerException here.
        HttpURLConnection connection = sendRequest(new URL(url), getCookieString(false));
        OutputStream os = connection.getOutputStream();

        os.write(m_baos.toByteArray());
        return connection;
    }
        
    private OutputStream createRequestWriter()
        throws UnknownHostException,
        IOException
    {
        // Repeated getSink calls return the same buffer, so writes append.
        if (m_baos == null)
        {
            m_baos = new ByteArrayOutputStream();
        }

        return m_baos;
    }

    /**
     * Captures and sets any cookies returned from the tunnel response.
     */
    private void captureCookies( HttpURLConnection connection )
    {
        String headerName,
            method = "captureCookies";

        //Get all the "Set-Cookie"'s from the header and store them in the cookie map
        m_logger.info( m_className, method, "RESPONSE BEGIN Set-Cookie(s):" );
        // The loop starts at index 1 because index 0 is the status line, whose key is null; it
        // stops at the first null key.
        int i = 1;
        while ( (headerName = connection.getHeaderFieldKey( i )) != null )
        {
            if ( headerName.equals( "Set-Cookie" ) )
            {
                String cookie = connection.getHeaderField( i );
                this.setCookie( cookie );
                // Only the cookie name is logged, not its value.
                int eq = (cookie != null) ? cookie.indexOf( "=" ) : -1;
                m_logger.info( m_className, method, "RESPONSE Set-Cookie: " + (eq >= 0 ? cookie.substring( 0, eq ) : "") );
            }
            i++;
        }
        m_logger.info( m_className, method, "RESPONSE END Set-Cookie(s):" );
    }

    private InputStream createResponseReader ( String url, int count )
        throws IOException
    {
        HttpURLConnection connection = getHttpConnection(url);
        int responseCode = connection.getResponseCode();
        InputStream is = null;
        // The label reads "captureCookies", so response logging appears under that method name.
        String method = "captureCookies";

        m_logger.info(m_className, method, "RESPONSE CODE: " + responseCode + " " + connection.getResponseMessage());
        switch (responseCode)
        {
            case 302:
            case 301:
                // The count is checked before it is incremented: redirects arriving at counts 0
                // through 20 are followed, so 21 hops succeed and the next redirect throws. Each
                // hop re-posts the same buffered body.
                if (count > 20)
                    throw new IOException("Too many redirects");
                captureCookies( connection );
                // Location must be an absolute URL; a missing or relative one makes new URL throw
                // MalformedURLException.
                url = connection.getHeaderField("Location");
                m_logger.info(m_className, method, "RESPONSE REDIRECTING TO: " + url);
                count++;
                return createResponseReader(url, count);
            // The error body is only logged, read 4095 chars at a time, and the caller then gets
            // an IOException built from the status message.
            case 500:
            {
                InputStreamReader reader = null;

                try
                {
                    InputStream errorStream = connection.getErrorStream();
                    reader = new InputStreamReader(errorStream != null ? errorStream : new ByteArrayInputStream(new byte[0]), "UTF-8");
                    StringBuffer buf = new StringBuffer();
                    char[] bucket = new char[4096];
                    int nRead = reader.read(bucket, 0, 4095);

                    while (nRead >= 0)
                    {
                        buf.append(bucket, 0, nRead);
                        nRead = reader.read(bucket, 0, 4095);
                    }
                    m_logger.info(m_className, method, "Error Stream: " + buf.toString());
                }
                finally 
                {
                    if (reader != null)
                        reader.close();
                }
                throw new IOException(connection.getResponseMessage());
            }
            // Cookies are captured only on redirects, not here. HttpURLConnection.getInputStream
            // throws IOException for codes of 400 and above.
            default:
                is = connection.getInputStream();
        }

        return is;
    }

    private HttpURLConnection sendRequest(URL oUrl, String cookieString)
        throws MalformedURLException,
        IOException
    {
        HttpURLConnection httpURLConnection = null;
        
        // A null URL returns null, and the caller's getOutputStream then fails.
        if (oUrl != null)
        {
            httpURLConnection = ((HttpURLConnection) oUrl.openConnection());
            // Automatic redirects are disabled so createResponseReader can capture each hop's
            // cookies and resend them.
            httpURLConnection.setInstanceFollowRedirects(false);

            // Allow Inputs
            httpURLConnection.setDoInput(true);
            // Allow Outputs
            httpURLConnection.setDoOutput(true);
            // Don't use caches
            httpURLConnection.setUseCaches(false);
            // Specify we are using an XML format
            httpURLConnection.setRequestProperty("Content-Type", "text/xml");

            // The Cookie header is omitted when no cookies are stored.
            if ((cookieString != null) && (cookieString.length() > 0))
            {
                if ( m_logger.isFinest() )
                {
                    m_logger.info( m_className, "sendRequest", "TUNNEL SEND REQUEST with cookies" );
                    reportCookies();
                }

                httpURLConnection.setRequestProperty("Cookie", cookieString);
            }
        }

        return httpURLConnection;
    }
}
