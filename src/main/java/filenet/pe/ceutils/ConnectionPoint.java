package filenet.pe.ceutils;

import filenet.vw.server.VWBootstrapURL;

import java.io.Serializable;

public class ConnectionPoint implements Serializable
{
	/**
	 * Reserved name matched by exact, case-sensitive equality in ceOnly.
	 */
	private final static String SPOP = "_P23f242f_1z34145325ud34ab3def";
	private static final long serialVersionUID = 381649L;

	public String Name = null;
	public String DNSName = null;
	public int BrokerPort = -1;
	public int IsolatedRegionNumber = -1;

	public String CEURI = null;
	public String tenantId = null;
	
	public String site = null;
	
	public ConnectionPoint() {}

	private static String trimSpaces(String s) {
		return (s == null ? null : s.trim());
	}
	public static boolean ceOnly(String name) {
		return (name != null && name.equals(SPOP));
	}

	public boolean isCEOnly() {
		return ceOnly(Name);
	}

	public static String getCEOnly() {
		return SPOP;
	}

	/**
	 * Name must be non-null, since cleanName lower-cases it.
	 */
	public ConnectionPoint(String name, String dnsName, int brokerPort, int isolatedRegionNumber, String CEURI)
	{
		Name = trimSpaces(name);
		DNSName = trimSpaces(dnsName);
		BrokerPort = brokerPort;
		IsolatedRegionNumber = isolatedRegionNumber;
		this.CEURI = trimSpaces(CEURI);
		this.tenantId = VWBootstrapURL.getTenantIdFromAURI(this.CEURI);
		cleanName(); // Remove leading "rmi://"
	}
	private void cleanName() {
		String lowerCaseName = Name.toLowerCase();
		if (lowerCaseName.startsWith("rmi://")) {
			Name = Name.substring("rmi://".length()); // remove prefix
		}
	}	
	private String m_desc = null;
	private String m_corbaURI = null;
	
	/*
	* Returns a commonly-formatted URI to use for a CORBA connection.
	* For example: corba://<DNSName>:<BrokerPort>/<IsolatedRegionNumber>
	*/
	public String getCorbaServerURI()
	{
		if (m_corbaURI == null)
		{
			StringBuffer buf = new StringBuffer();
			buf.append("corba://").append(DNSName).append(":").append(BrokerPort).append("/").append(IsolatedRegionNumber);
			m_corbaURI = buf.toString();
		}
		return m_corbaURI;
	}
	
	/**
	 * Cached on first call; e.g. Name "cp1", DNSName "h1" and no CEURI give "cp1,h1)", and a CEURI
	 * adds a bracketed prefix.
	 */
	public String toString()
	{
		if (m_desc == null)
		{
			StringBuffer buf = new StringBuffer();
			if (CEURI != null)
			{
				buf.append("[").append(CEURI).append("]");
			}
			buf.append(Name).append(",").append(DNSName).append(")");
			m_desc = buf.toString();
		}
		return m_desc;
	}

	/**
	 * Compares name case-insensitively, region number and DNS name exactly; port, CE URI and
	 * tenant id are not compared.
	 */
	public boolean equals(ConnectionPoint obj)
	{
		if (obj == null)
			return(false);
		if (this == obj)
			return(true);
		return(Name.equalsIgnoreCase(obj.Name) && IsolatedRegionNumber == obj.IsolatedRegionNumber && DNSName.equals(obj.DNSName));
	}

	public static String _get_FILE_DATE()  { return("$Date:   21 Mar 2008 15:44:36  $"); } // Date in PE format
	public static String _get_FILE_AUTHOR()  { return("$Author:   pdev  $"); } // Last saved by
	public static String _get_FILE_REVISION()  { return("$Revision:   1.3  $"); } // Last revision

	/**
	 * True only for a non-empty name made of letters, digits, underscores, hyphens or non-spacing
	 * marks; e.g. "cp_1" passes, "cp 1" fails on the space.
	 */
	public static boolean isValidName(String name)
	{
		if (name == null || name.length() == 0)
			return(false);
		for (int i=0; i<name.length(); i++)
		{
			char c = name.charAt(i);
			if (Character.isLetterOrDigit(c) || c == '_' || c == '-' || Character.getType(c) == Character.NON_SPACING_MARK)
				continue;
			return(false);
		}
		return(true);
	}
}
