package filenet.vw.server;

import filenet.pe.ceutils.ConnectionPoint;
import filenet.vw.base.JVMSystemConstants;
import filenet.vw.base.StringUtils;
import filenet.vw.base.VWString;
import filenet.vw.base.logging.Logger;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Properties;

/**
 * Content Engine Bootstrap URL.
 * 
 *      CE bootstrap URI format:<br>
 *      {Protocol}://{hostname:port}/wsi/FNCEWS12MTOM - for MTOM over http<br>
 *      {Protocol}://{hostname:port}/wsi/FNCEWS12 - for SOAP over http<br>
 *      where<br>
 *      <code>Protocol</code> is the network protocol, either, <code>iiop</code> for EJB, <code>iiops</code> for EJB over
 *      SSL, <code>t3</code> for WebLogic EJB, <code>t3s</code> for WebLogic EJB over SSL, or <code>http</code> for SOAP.<br>
 *      <code>hostname</code> is the Content Engine hostname, <code>port</code> is the port number for the Content Engine
 *      on the server side<br>
 *      For example:<br>
 *      {@code iiop://filenet-ce.example.com:2809/FileNet/Engine}<br>
 *      {@code t3s://filenet-ce.example.com:7002/FileNet/Engine}
 * 
 *      VW bootstrap URI format:<br>
 *      {@code bootstrapCEURI:...?tenantId=xxxx&cpURI=something####bootstrapPEURI:...}<br>
 *      where tenantId=xxxx and the PE URI part are both optional.
 */
//@formatter:off
public class VWBootstrapURL {
	public static String _get_FILE_DATE() { return "2014/5/1"; }
	public static String _get_FILE_AUTHOR() { return "jdoe"; }
	public static String _get_FILE_REVISION() { return "dap521"; }

	protected static Logger logger = Logger.getLogger("filenet.vw.server");
	private static final String m_className = "VWBootstrapURL";
	private static final long serialVersionUID = 381649;
	private static final VWString vws_invalidBootstrapUri = new VWString("vw.server.invalidBootstrapUri", "\"{0}\" is not a valid bootstrap URI.");
	private static final VWString vws_invalidCEUri = new VWString("vw.server.invalidCEUri","\"{0}\" is not a valid Content Engine URI.");
	private static final VWString vws_invalidCPUri = new VWString("vw.server.invalidCPUri", "\"{0}\" is not a valid Connection Point URI.");
	private static final VWString vws_missingCPUri = new VWString("vw.server.missingCPUri", "\"{0}\" does not contain a valid Connection Point URI.");

	private static final String BOOTSTRAPCEURI_PREFIX = "bootstrapCEURI:";
	private static final int BOOTSTRAPCEURI_PREFIX_LEN = BOOTSTRAPCEURI_PREFIX.length();

	private static final String PARAM_CPURI = "cpURI";
	private static final String PARAM_TENANT = "tenantId";
	private static final String CPURIEQ = PARAM_CPURI + "=";
	private static final String BOOTSTRAPPEURI_DELIMT = "####bootstrapPEURI:";
	private URI m_ceURI = null;
	private URI m_cpURI = null;
	private URI m_peURI = null;
	private String m_tenantId = null;
	private String m_origURI = null;
	private String m_origPEURI = null;

	/**
	 * Obtain the Content Engine URI.
	 * 
	 * @return Content Engine URI parsed from the given bootstrap URI.
	 */
	public URI getCEURI() {
		return m_ceURI;
	}

	public URI getCPURI() {
		return m_cpURI;
	}

	public URI getPEURI() {
		return m_peURI;
	}

	public String getTenantId() {
		return m_tenantId;
	}

	/**
	 * This is a public API. Get a VW bootstrap URI from the given CE bootstrap URI string.
	 *
	 * @param ceURI
	 *            CE bootstrap URI (format as described in class description).
	 * @param cpURI
	 *            (Required) - Connection Point URI.
	 * @return VW bootstrap URI which contains the given CE bootstrap URI and Connection Point URI.
	 * @throws MalformedURLException
	 *             if either the given CE bootstrap URI or Connection Point URI are malformed.
	 */
	public static String GetBootstrapURI(String ceURI, String cpURI) throws MalformedURLException {
		return new VWBootstrapURL(ceURI, cpURI).toString();
	}

	/**
	 * Get a VW bootstrap URI from the given CE bootstrap URI string and Connection Point URI.
	 * 
	 * @param ceURI
	 *            CE bootstrap URI.
	 * @param cpURI
	 *            (Required) Connection Point URI string.
	 * @param peURI
	 *            Process Engine bootstrap URI used by PE.
	 * @return VW bootstrap URI which contains the given CE bootstrap URI and Connection Point URI.
	 */
	public static String GetBootstrapURIWithPEURI(String ceURI, String cpURI, String peURI) throws MalformedURLException {
		return new VWBootstrapURL(ceURI, cpURI, peURI).toString();
	}

	/**
	 * Get a VW bootstrap URI from the given URIs, without converting them to strings first.
	 * 
	 * @param ceURI
	 *            CE bootstrap URI
	 * @param cpURI
	 *            Connection Point URI
	 * @param peURI
	 *            PE bootstrap URI
	 * @return VW bootstrap URI which contains the given CE bootstrap URI and Connection Point URI.
	 */
	public static String GetBootstrapURIWithURIs(URI ceURI, URI cpURI, URI peURI) throws MalformedURLException {
		return new VWBootstrapURL(ceURI, cpURI, peURI).toString();
	}

	/**
	 * Extract the TenantId from the given URI. The Tenant string is appended as tenantId=xxxx, where xxxx is the tenantid string.
	 * 
	 * @param anURI
	 *            string
	 * @return return tenant string.
	 */
	public static String getTenantIdFromAURI(String anURI) {
		if (anURI == null)
			return null;

		int x = anURI.indexOf('?');
		if (x != -1) {
			Properties p = StringUtils.parseQueryString(anURI.substring(x + 1));
			return p.getProperty(PARAM_TENANT);
		}
		return null;
	}

	/**
	 * Generate a bootstrap URI from the given URI and the tenantId. If there is already a tenantId property in the URI, leave it alone.
	 * Otherwise append the URL-encoded tenantId as a query parameter.
	 * 
	 * @param uri
	 *            to be updated.
	 * @param tenantId
	 *            to be added.
	 * @return updated URI. If there is no given tenant string, then return the input URI as is.
	 */
	public static String getURIWithTenant(String uri, String tenantId) {
		// no tenant specified, return the assumed URI as is
		if (uri != null) 
		{
			// Blank tenants, and the text "null" in any case, count as no tenant.
			if (tenantId == null || tenantId.trim().length() == 0 || tenantId.toLowerCase().equals("null"))
				return uri;
		}
		else
			return uri;

		// This is a plain substring test, so "tenantId=" anywhere after position 0, even inside
		// another value, leaves the URI unchanged.
		if (uri.indexOf("tenantId=") > 0) { // do nothing if already has tenantId property defined.
			return uri;
		}
		else {
		    String orig = uri;
			if (uri.lastIndexOf('?') >= 0)
				uri = uri + "&";
			else
				uri = uri + "?";
			
			try {
			    return uri + PARAM_TENANT + "=" + URLEncoder.encode(tenantId, "UTF-8");
			} catch (UnsupportedEncodingException e) {
                // If encoding fails, the URI is returned without the '?' or '&' that was just
                // added.
                return orig;
			}
		}
	}

	/**
	 * The system property takes precedence over the configuration. Any failure to read the
	 * configuration or to parse the value yields null, so construction never fails because of a
	 * bad PE URI.
	 */
	private static URI getMyPEURI() {
		String peuri = null;
		peuri = JVMSystemConstants.GetPrivilegedSystemProperty("filenet.pe.bootstrap.peuri");
		if (peuri == null) {
			try {
				peuri = Configuration.GetProperty(null, null, "filenet.pe.bootstrap.peuri");
			} catch (Throwable t) {
				// configuration not available; no PE URI
			}
		}
		if (peuri != null) {
			try {
				return new URI(peuri);
			}
			catch (Throwable t) {
			}
		}
		return null;
	}


	private static String formulateOriginaURI(URI ceURI, URI cpURI, URI peURI) {
		String m_method = "formulateOriginaURI";
		String origURI = null;
		if (ceURI != null) {
			origURI = BOOTSTRAPCEURI_PREFIX + ceURI.toASCIIString() + (ceURI.toString().lastIndexOf('?') == -1? "?" : "&") + CPURIEQ + cpURI.toASCIIString();
		}
		else {
			// The literal "null" stands in for an absent CE URI, and the parsing constructor
			// recognises it. cpURI must be non-null here; every caller checks this before calling.
			origURI = BOOTSTRAPCEURI_PREFIX + "null?" + CPURIEQ + cpURI.toASCIIString();
		}
		// append the bootstrap PEURI
		if (peURI != null) {
			// The PE URI always goes last, after the delimiter, because the parser takes
			// everything after the first delimiter as the PE URI.
			origURI += BOOTSTRAPPEURI_DELIMT + peURI.toASCIIString();
		}

		if (logger.isFinest()) {
			logger.finest(m_className, m_method, origURI);
		}
		return origURI;
	}

	public VWBootstrapURL(String ceURI, String cpURI) throws MalformedURLException {
		// if ceURI and cpURI string are not null then trim them for any abnormal leading/trailing spaces.
		ceURI = ceURI == null ? null : ceURI.trim();
		cpURI = cpURI == null ? null : cpURI.trim();
		// This two-argument form always takes the PE URI from system settings rather than from the
		// caller.
		m_peURI = getMyPEURI();

		// The connection point name is validated before URI parsing, so an invalid name and an
		// unparsable one both report the same invalid-CP message.
		if (!ConnectionPoint.isValidName(cpURI)) {
			throw new MalformedURLException(vws_invalidCPUri.toString(cpURI));
		}
		try {
			m_cpURI = new URI(cpURI);
		} catch(URISyntaxException ex) {
			throw new MalformedURLException(vws_invalidCPUri.toString(cpURI));
		}
		try {
			if (ceURI != null) {
				// The tenant is read from the raw string before the URI is built, so a CE URI that
				// fails to parse still raises the invalid-CE message.
				m_tenantId = getTenantIdFromAURI(ceURI);
				m_ceURI = new URI(ceURI);
			}
			m_origURI = formulateOriginaURI(m_ceURI, m_cpURI,m_peURI);
		} catch (URISyntaxException ex) {
			throw new MalformedURLException(vws_invalidCEUri.toString(ceURI));
		}
	}

	private VWBootstrapURL(URI ceURI, URI cpURI, URI peURI) throws MalformedURLException {
		// a null ceURI is allowed
		m_ceURI = ceURI;
		m_cpURI = cpURI;
		m_peURI = peURI;
		if (m_ceURI != null)
			m_tenantId = getTenantIdFromAURI(m_ceURI.toASCIIString());

		// A null or invalid connection point is rejected; a null CE URI is allowed and is written
		// as "null".
		if (cpURI != null && ConnectionPoint.isValidName(cpURI.toASCIIString())) {
			m_origURI = formulateOriginaURI(ceURI,cpURI,peURI);
		}
		else{
			String cpName = cpURI == null? "null" : cpURI.toASCIIString();
			throw new MalformedURLException(vws_invalidCPUri.toString(cpName));
		}
	}

	/**
	 * The PE string is kept exactly as given, so getPEURIAsString returns it unchanged.
	 */
	private void formPEURI(String uri) throws URISyntaxException{
		m_origPEURI = uri;
		m_peURI = new URI(m_origPEURI);
	}


	public VWBootstrapURL(String url) throws MalformedURLException {
		// Note: trim the leading and trailing blanks of the string passed in.
		url = url == null ? null : url.trim();

		String m_method = "ctor2:" + url;
		m_origURI = url;
		try {
			// the bootstrap URI must start with the CE bootstrap prefix
			if (url == null || (!url.startsWith(BOOTSTRAPCEURI_PREFIX))) {
				throw new MalformedURLException(vws_invalidBootstrapUri.toString(url));
			}
			 // get PEURI if it is part of the connection point URI.
			int peUriIndex = url.indexOf(BOOTSTRAPPEURI_DELIMT);
			if (peUriIndex != -1){
				formPEURI(url.substring(peUriIndex +  BOOTSTRAPPEURI_DELIMT.length()));
				// given BootstrapURI String contains PEURI , get rid of PEURI to continue parsing founding cpuri and ceuri...
				url = url.substring(0, peUriIndex);
			}

			url = url.substring(BOOTSTRAPCEURI_PREFIX_LEN);

			int x = url.indexOf("?");
			// Without a query string there can be no cpURI, so the bootstrap URI is rejected.
			if (x == -1) {
				throw new MalformedURLException(vws_missingCPUri.toString(m_origURI));
			}

			Properties p = StringUtils.parseQueryString(url.substring(x + 1));
			String s = p.getProperty(PARAM_CPURI);
			if (s == null) {
				throw new MalformedURLException(vws_missingCPUri.toString(m_origURI));
			}

			try {
				// The cpURI value is stored URL-decoded; if decoding or building the decoded URI
				// fails, the raw value is tried, and a URISyntaxException from that raw attempt
				// ends up as an invalid bootstrap URI.
				m_cpURI = new URI(URLDecoder.decode(s, "UTF-8"));
			} catch (Exception ex) {
				// fall back to the undecoded value
				logger.throwing(m_className, m_method, ex);
				m_cpURI = new URI(s);
			}
			// separate the ceURI portion from the cpURI property.
			// a "null" CE part leaves the CE URI unset.
			if (!url.startsWith("null")) {
			  // cpURI is removed so that it is not rebuilt into the CE URI; any other query
			  // parameters, such as tenantId, stay on the CE URI.
			  p.remove(PARAM_CPURI);
			  String wholeUrl = url.substring(0, x);
			  if (!p.isEmpty()) {
				 wholeUrl = StringUtils.appendQueryString(wholeUrl, p);
			  }
			  m_ceURI = new URI(wholeUrl);
			}
			// set TenantId
			m_tenantId = p.getProperty(PARAM_TENANT);

			if (logger.isFinest()) {
				logger.finest(m_className, m_method, "CPURI=" + m_cpURI + ", ceURI=" + m_ceURI);
			}
		} catch (URISyntaxException ue) {
			throw new MalformedURLException(vws_invalidBootstrapUri.toString(m_origURI));
		}
	}

	public VWBootstrapURL(String ceURI, String cpURI, String peURI) throws MalformedURLException {
		// if ceURI and cpURI string are not null then trim them for any abnormal leading/trailing spaces.
		ceURI = ceURI == null ? null : ceURI.trim();
		cpURI = cpURI == null ? null : cpURI.trim();
		peURI = peURI == null ? null : peURI.trim();
		if (!ConnectionPoint.isValidName(cpURI)) {
			throw new MalformedURLException(vws_invalidCPUri.toString(cpURI));
		}
		try {
			m_cpURI = new URI(cpURI);
		}
		catch(URISyntaxException ex) {
			throw new MalformedURLException(vws_invalidCPUri.toString(cpURI));
		}
		try {
			if (ceURI != null) {
				// Unlike the two-argument form, a PE URI that fails to parse here is reported with
				// the invalid-CE message.
				m_ceURI = new URI(ceURI);
				m_tenantId = getTenantIdFromAURI(ceURI);
			}
			if (peURI != null) {
				formPEURI(peURI);
			}
			m_origURI = formulateOriginaURI(m_ceURI,m_cpURI,m_peURI);
		} catch (URISyntaxException ex) {
			throw new MalformedURLException(vws_invalidCEUri.toString(ceURI));
		}
	}


	@Override
	public String toString() {
		// This is the full bootstrap string: as built by formulateOriginaURI, or, for the parsing
		// constructor, the trimmed input including any PE part.
		return m_origURI;
	}

	public String getPEURIAsString() {
		return m_origPEURI;
	}

}
//@formatter:on
