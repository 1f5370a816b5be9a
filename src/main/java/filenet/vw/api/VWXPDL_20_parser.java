package filenet.vw.api;

import java.awt.Dimension;
import java.awt.Point;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The XPDL 2.0 form of workflow definitions: here, the writing of a node's graphics.
 */
public class VWXPDL_20_parser
{
	/** The ToolId of the graphics that this program writes. */
	public static final String TOOL_ID = "ProcessDesigner";

	/**
	 * Writes a NodeGraphicsInfos element: the graphics that other tools wrote into an imported
	 * file (the children of theOriginalNode whose ToolId is not ours), then ours, with the
	 * node's location and, when known, its size and fill color. Writes nothing when there is no
	 * graphics at all.
	 */
	public static void writeXPDLNodeGraphicsInfos(Point theLocation, Dimension theSize, String theFillColor, boolean theIsAnnotation,
			Node theOriginalNode, String theIndent, StringBuffer theBuffer) throws VWException
	{
		StringBuffer infos = new StringBuffer();
		String indentB = VWXMLHandler.incXMLIndent(theIndent);
		String indentC = VWXMLHandler.incXMLIndent(indentB);
		for (Node child = theOriginalNode != null ? theOriginalNode.getFirstChild() : null; child != null; child = child.getNextSibling())
		{
			if (child instanceof Element && child.getNodeName().endsWith("NodeGraphicsInfo") && !TOOL_ID.equals(((Element) child).getAttribute("ToolId")))
				infos.append(indentB + serialize(child) + "\n");
		}
		if (theLocation != null)
		{
			infos.append(indentB + "<NodeGraphicsInfo ToolId=\"" + TOOL_ID + "\"");
			if (theSize != null)
				infos.append(" Width=\"" + theSize.width + "\" Height=\"" + theSize.height + "\"");
			if (theFillColor != null)
				infos.append(" FillColor=\"" + VWXMLHandler.toXMLString(theFillColor) + "\"");
			if (theIsAnnotation)
				infos.append(" Shape=\"Annotation\"");
			infos.append(">\n" + indentC + "<Coordinates XCoordinate=\"" + theLocation.x + "\" YCoordinate=\"" + theLocation.y + "\"/>\n");
			infos.append(indentB + "</NodeGraphicsInfo>\n");
		}
		if (infos.length() > 0)
			theBuffer.append(theIndent + "<NodeGraphicsInfos>\n" + infos + theIndent + "</NodeGraphicsInfos>\n");
	}

	private static String serialize(Node theNode) throws VWException
	{
		try
		{
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter out = new StringWriter();
			transformer.transform(new DOMSource(theNode), new StreamResult(out));
			return out.toString();
		}
		catch (TransformerException e)
		{
			throw new VWException(e);
		}
	}
}
