package filenet.vw.api;

import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Resolves every external entity or DTD of a parsed document to an empty one, so that reading
 * XML never fetches anything.
 */
public class VWResolver implements EntityResolver
{
	public InputSource resolveEntity(String publicId, String systemId)
	{
		return new InputSource(new StringReader(""));
	}
}
