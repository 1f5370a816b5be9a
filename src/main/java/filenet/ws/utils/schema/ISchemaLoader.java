package filenet.ws.utils.schema;

import filenet.vw.api.VWException;

import java.net.URL;

/**
 * Where a schema set's files come from: the URL of a schema file named in a schema at a context
 * URL, the name under which a schema URL is known, and a place for a schema given as text.
 */
public interface ISchemaLoader
{
	URL GetSchema(String contextURL, String fileName) throws VWException;

	String NormalizePath(String contextURL, String path);

	URL StoreSchema(String schemaText) throws VWException;
}
