/*
 * Loads schema sets through PESchemaHelper, either by its main program against the test web app or
 * through a test IPEServerHelper that reads files from stubs/pe/schema. Fetched files go into a
 * static cache shared by later helpers, so each test clears it afterwards, and SchemaServer's
 * record of fetched names shows which reads missed the cache. The tests also check the XML and
 * expression templates built from a schema, and how missing imports, unknown types and broken text
 * show up in validation.
 */
package filenet.ws.utils.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import filenet.ws.utils.WSSchemaValidatorResult;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import testutil.StdOut;
import testutil.WebApp;

/**
 * Schema sets from the engine's files: the main program through the web app, the shared cache of
 * fetched files, imports, templates and load errors.
 */
public class PESchemaHelperTest
{
	/** Serves the engine's schema files and records each name asked for. */
	private static class SchemaServer implements IPEServerHelper
	{
		/**
		 * Names in the order they were requested; a file served from the cache is not added.
		 */
		final List<String> m_fetched = new ArrayList<String>();

		/**
		 * Only the name is used; the file is read as UTF-8 and any read error becomes a
		 * RuntimeException.
		 */
		public String getFile(String cp, String policy, String name, int flags)
		{
			m_fetched.add(name);
			try
			{
				return new String(Files.readAllBytes(Paths.get("stubs/pe/schema", name)), "UTF-8");
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		}
	}

	@After
	public void clearCache()
	{
		// The cache is static, so clearing it keeps one test's fetches from satisfying another's.
		PESchemaHelper.ClearCache();
	}

	/** The main logs on through the router, fetches the schema and its import, prints what it finds. */
	@Test
	public void mainPrintsValidationElementsAndTemplates() throws Exception
	{
		String cp = WebApp.router("CP1");
		InputStream in = System.in;
		// main is given one empty line on standard input, and the original stream is restored in
		// finally.
		System.setIn(new ByteArrayInputStream("\n".getBytes()));
		String out;
		try
		{
			out = StdOut.capture(() -> PESchemaHelper.main(new String[] { "/cp", cp, "/username", "alice", "/password", "alice", "/nItems", "2",
				"/schemaFileName1", "po/purchaseOrder.xsd", "/schemaFileName2", "common/common.xsd" }));
		}
		finally
		{
			System.setIn(in);
		}
		// Schema names appear prefixed with "/_XSD_/".
		assertTrue(out, out.contains("against schemas [/_XSD_/po/purchaseOrder.xsd]: VALID"));
		// purchaseOrder.xsd yields three elements and common.xsd one.
		assertTrue(out, out.contains("--- getSchemaElements returned 3\n"));
		// The template prefixes the schema's own namespace as TEST2 and the imported one as ns1,
		// and fills sample values such as "string", 1 and 1.0.
		assertTrue(out, out.contains("getXMLTemplate=[<TEST2:PurchaseOrder orderDate=\"2000-01-01\" xmlns:TEST2=\"urn:example:po\" xmlns:ns1=\"urn:example:common\">"
			+ "<TEST2:ShipTo><ns1:Street>string</ns1:Street><ns1:City>string</ns1:City><ns1:Country>US</ns1:Country></TEST2:ShipTo>"
			+ "<TEST2:Item sku=\"string\"><TEST2:Quantity>1</TEST2:Quantity><TEST2:Price>1.0</TEST2:Price></TEST2:Item>"
			+ "<TEST2:Express>false</TEST2:Express></TEST2:PurchaseOrder>]"));
		// The expression template wraps the XML in double quotes and doubles each quote inside it.
		assertTrue(out, out.contains("getExpressionTemplate=[\"<TEST0:Ack xmlns:TEST0=\"\"urn:example:po\"\">string</TEST0:Ack>\"]"));
		assertTrue(out, out.contains("against schemas [/_XSD_/common/common.xsd]: VALID"));
		assertTrue(out, out.contains("--- getSchemaElements returned 1\n"));
	}

	/** A file fetched once is read from the cache by the next helper, imports included. */
	@Test
	public void fetchedFilesAreReadFromTheCache() throws Exception
	{
		SchemaServer files = new SchemaServer();
		// Fetching the main schema also fetches its import, in that order.
		WSSchemaUtilsEx first = PESchemaHelper.GetSchemaFromServer(null, "po/purchaseOrder.xsd", null, files);
		assertEquals("[po/purchaseOrder.xsd, common/common.xsd]", files.m_fetched.toString());
		// A backslash path names the same cache entry, so nothing is fetched again.
		WSSchemaUtilsEx again = PESchemaHelper.GetSchemaFromServer(null, "po\\purchaseOrder.xsd", null, files);
		assertEquals(2, files.m_fetched.size());
		assertEquals(first.getMainSchema(), again.getMainSchema());
		// getSchemas lists the set's namespaces, imports included.
		assertEquals("[urn:example:common, urn:example:po]", java.util.Arrays.toString(again.getSchemas()));
		assertTrue(again.validate().isValid());
	}

	/** A schema given as text: its imports come from the server; a missing import and an unknown type are errors. */
	@Test
	public void schemaTextWithErrors() throws Exception
	{
		SchemaServer files = new SchemaServer();
		// The import in the text is fetched from the server.
		WSSchemaUtilsEx ok = PESchemaHelper.GetSchemaFromText(null, "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:c=\"urn:example:common\">"
			+ "<xs:import namespace=\"urn:example:common\" schemaLocation=\"common/common.xsd\"/>"
			+ "<xs:element name=\"To\" type=\"c:Address\"/></xs:schema>", null, files);
		assertTrue(ok.validate().toString(), ok.validate().isValid());
		assertEquals("<To xmlns:ns0=\"urn:example:common\"><ns0:Street>string</ns0:Street><ns0:City>string</ns0:City><ns0:Country>US</ns0:Country></To>",
			ok.getXMLTemplate("S", "To"));
		// To is declared outside the common namespace, and asking for it there gives a null
		// expression template.
		assertNull(ok.getExpressionTemplate("S", "urn:example:common", "To"));
		// A schema with nothing in it is valid even when a URL is passed as the third argument.
		assertTrue(PESchemaHelper.GetSchemaFromText(null, "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"/>", "http://h/P8BPMWSBroker/wscp", files)
			.validate().isValid());

		WSSchemaUtilsEx bad = PESchemaHelper.GetSchemaFromText(null, "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">"
			+ "<xs:import namespace=\"urn:x\" schemaLocation=\"none/missing.xsd\"/><xs:element name=\"A\" type=\"Undefined\"/></xs:schema>", null, files);
		WSSchemaValidatorResult r = bad.validate();
		assertFalse(r.isValid());
		// The missing import is reported under its location, and the unknown type as a src-resolve
		// error.
		assertTrue(r.toString(), r.toString().contains("[Error] none/missing.xsd: Failed to get schema for"));
		assertTrue(r.toString(), r.toString().contains("src-resolve: Cannot resolve the name 'Undefined'"));

		WSSchemaUtilsEx broken = PESchemaHelper.GetSchemaFromText(null, "<xs:schema", null, files);
		assertFalse(broken.validate().isValid());
		// Text that does not parse gives an invalid result and no elements.
		assertEquals(0, broken.getSchemaElements().length);
	}
}
