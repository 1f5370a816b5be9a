package filenet.vw.base;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * A parsed XML document (namespace aware) with helpers to read its nodes.
 */
public class VWXMLWrapper
{
	private final Document m_document;

	/**
	 * Parses the XML text; throws when it is not well-formed.
	 */
	public VWXMLWrapper(String xml) throws Exception
	{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		m_document = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	public Node getRootNode()
	{
		return m_document.getDocumentElement();
	}

	/**
	 * The value of the node's attribute, or null when the node is not an element or has no such
	 * attribute.
	 */
	public static String getNodeAttribute(Node node, String attributeName)
	{
		if (!(node instanceof Element))
			return null;
		Attr attr = ((Element) node).getAttributeNode(attributeName);
		return attr == null ? null : attr.getValue();
	}
}
