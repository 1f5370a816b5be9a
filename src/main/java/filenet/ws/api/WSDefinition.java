package filenet.ws.api;

import java.io.File;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import filenet.vw.base.XMLHelper;

/**
 * A WSDL document read from a file or a URL, with the XML schemas embedded in its types section.
 * Each schema is given as a document of its own that carries the namespace declarations it
 * inherits from the WSDL.
 */
public class WSDefinition
{
	public static final String WSDL_NS = "http://schemas.xmlsoap.org/wsdl/";

	private final List<String> m_schemas = new ArrayList<String>();
	private final List<String> m_schemasTNS = new ArrayList<String>();

	public WSDefinition(String wsdlFileOrURL) throws Exception
	{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		String uri = new File(wsdlFileOrURL).exists() ? new File(wsdlFileOrURL).toURI().toString() : new URL(wsdlFileOrURL).toString();
		// no external entity or DTD of the WSDL is fetched
		Document wsdl = XMLHelper.parseDocumentViaDOM(new InputSource(uri), null, null, false);
		NodeList schemas = wsdl.getElementsByTagNameNS(XMLConstants.W3C_XML_SCHEMA_NS_URI, "schema");
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		for (int i = 0; i < schemas.getLength(); i++)
		{
			Element schema = (Element) schemas.item(i);
			Node parent = schema.getParentNode();
			if (!WSDL_NS.equals(parent.getNamespaceURI()) || !"types".equals(parent.getLocalName()))
				continue;
			Document doc = dbf.newDocumentBuilder().newDocument();
			Element copy = (Element) doc.importNode(schema, true);
			doc.appendChild(copy);
			for (Node n = parent; n instanceof Element; n = n.getParentNode())
			{
				NamedNodeMap attrs = n.getAttributes();
				for (int a = 0; a < attrs.getLength(); a++)
				{
					Attr attr = (Attr) attrs.item(a);
					if (XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(attr.getNamespaceURI())
						&& !copy.hasAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, attr.getLocalName()))
						copy.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, attr.getName(), attr.getValue());
				}
			}
			StringWriter out = new StringWriter();
			t.transform(new DOMSource(doc), new StreamResult(out));
			m_schemas.add(out.toString());
			m_schemasTNS.add(schema.hasAttribute("targetNamespace") ? schema.getAttribute("targetNamespace") : null);
		}
	}

	/**
	 * The text of each schema of the types section, in document order.
	 */
	public String[] getSchemas()
	{
		return m_schemas.toArray(new String[m_schemas.size()]);
	}

	/**
	 * The target namespace of each schema of getSchemas() (null for a schema without one).
	 */
	public String[] getSchemasTNS()
	{
		return m_schemasTNS.toArray(new String[m_schemasTNS.size()]);
	}
}
