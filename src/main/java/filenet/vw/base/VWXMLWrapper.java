package filenet.vw.base;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * A parsed XML document (namespace aware) with helpers to read and set its nodes.
 */
public class VWXMLWrapper
{
	private final Document m_document;

	/**
	 * Parses the XML text, as the constructor below; throws when it is not well-formed.
	 */
	public VWXMLWrapper(String xml) throws Exception
	{
		this(new InputSource(new StringReader(xml)), null);
	}

	/**
	 * Parses the XML of the source; no external entity is fetched. The second argument is not
	 * used. Throws SAXParseException when the XML is not well-formed.
	 */
	public VWXMLWrapper(InputSource source, Object notUsed) throws Exception
	{
		m_document = XMLHelper.parseDocumentViaDOM(source, null, null, false);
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

	/**
	 * The element children of the node with this name (its local name, when parsed with namespaces),
	 * in document order (none gives an empty array).
	 */
	public static Node[] getNodesNamed(Node parent, String name)
	{
		java.util.ArrayList<Node> found = new java.util.ArrayList<Node>();
		for (Node n = (parent == null ? null : parent.getFirstChild()); n != null; n = n.getNextSibling())
			if (n instanceof Element && name.equals(n.getLocalName() != null ? n.getLocalName() : n.getNodeName()))
				found.add(n);
		return found.toArray(new Node[found.size()]);
	}

	/**
	 * The first element child of that name, or null when there is none.
	 */
	public static Node getNodeNamed(Node parent, String name)
	{
		Node[] nodes = getNodesNamed(parent, name);
		return nodes.length == 0 ? null : nodes[0];
	}

	/**
	 * The text of the first element child of that name, or null when there is none.
	 */
	public static String getNodeValue(Node parent, String childName)
	{
		Node[] nodes = getNodesNamed(parent, childName);
		return nodes.length == 0 ? null : nodes[0].getTextContent();
	}

	/**
	 * Sets the text of the first element child of that name, adding the child when there is
	 * none; a null value removes the child.
	 */
	public void setNodeValue(Node parent, String childName, String value)
	{
		Node[] nodes = getNodesNamed(parent, childName);
		if (value == null)
		{
			for (Node n : nodes)
				parent.removeChild(n);
			return;
		}
		Node child = (nodes.length > 0 ? nodes[0] : parent.appendChild(m_document.createElement(childName)));
		child.setTextContent(value);
	}

	/**
	 * The document as XML text, without an XML declaration.
	 */
	public String toString()
	{
		try
		{
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter out = new StringWriter();
			t.transform(new DOMSource(m_document), new StreamResult(out));
			return out.toString();
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}
}
