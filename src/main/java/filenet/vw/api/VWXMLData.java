package filenet.vw.api;

import java.io.Serializable;

import filenet.vw.base.VWXMLWrapper;

/**
 * The value of an XML field: the document text, with the namespace and location of the schema
 * it follows, when known.
 */
public class VWXMLData implements Serializable
{
	private static final long serialVersionUID = 128L;

	private String m_xml;
	private String m_schemaURI;
	private String m_schemaLocation;

	/**
	 * @param theXML the document text
	 * @param theSchemaURI the schema's namespace, or null
	 * @param theSchemaLocation where the schema is, or null
	 * @param theIsChecked true when the text is known to be well-formed (a value that the server
	 *            holds); otherwise it is parsed, and text that is not well-formed is refused
	 */
	public VWXMLData(String theXML, String theSchemaURI, String theSchemaLocation, boolean theIsChecked) throws VWException
	{
		if (theXML == null)
			throw new VWException("vw.api.VWXMLDataNull", "The XML text is null.");
		if (!theIsChecked)
		{
			try
			{
				new VWXMLWrapper(theXML);
			}
			catch (Exception e)
			{
				throw new VWException("vw.api.VWXMLDataNotWellFormed", "The XML text is not well-formed: {0}", e.getMessage());
			}
		}
		m_xml = theXML;
		m_schemaURI = theSchemaURI;
		m_schemaLocation = theSchemaLocation;
	}

	public String getXML()
	{
		return m_xml;
	}

	public String getSchemaURI()
	{
		return m_schemaURI;
	}

	public String getSchemaLocation()
	{
		return m_schemaLocation;
	}

	public String toString()
	{
		return m_xml;
	}
}
