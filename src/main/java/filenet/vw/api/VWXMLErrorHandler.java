package filenet.vw.api;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Parse errors of an imported document: warnings are ignored, errors and fatal errors stop the
 * parse with their line.
 */
public class VWXMLErrorHandler implements ErrorHandler
{
	public void warning(SAXParseException e)
	{
	}

	public void error(SAXParseException e) throws SAXException
	{
		throw e;
	}

	public void fatalError(SAXParseException e) throws SAXException
	{
		throw e;
	}
}
