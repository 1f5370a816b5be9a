package filenet.ws.utils;

/**
 * Constants of the web services steps: the namespace of the generic message elements and the
 * schema of the reply header, whose content is WS-Addressing (2003/03) elements such as MessageID
 * and ReplyTo.
 */
public class WSConstants
{
	public static final String WS_ADDRESSING_NS = "http://schemas.xmlsoap.org/ws/2003/03/addressing";

	private static final WSConstants m_default = new WSConstants();

	public final String P8BPM_NS_GENERIC = "urn:example:ws:generic";

	public final String P8BPM_SCHEMA_REPLYHEADER =
		"<xsd:schema elementFormDefault=\"qualified\" targetNamespace=\"" + P8BPM_NS_GENERIC + "\""
		+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
		+ "<xsd:element name=\"ReplyHeader\"><xsd:complexType><xsd:sequence>"
		+ "<xsd:any namespace=\"" + WS_ADDRESSING_NS + "\" processContents=\"lax\" minOccurs=\"0\" maxOccurs=\"unbounded\"/>"
		+ "</xsd:sequence></xsd:complexType></xsd:element>"
		+ "</xsd:schema>";

	public static WSConstants getDefaultWSConstants()
	{
		return m_default;
	}
}
