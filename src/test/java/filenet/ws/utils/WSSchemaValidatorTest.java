package filenet.ws.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import testutil.Jvm;

public class WSSchemaValidatorTest
{
	private static final String DIR = "src/test/resources/filenet/ws/utils/";

	private static String text(String name) throws Exception
	{
		return new String(Files.readAllBytes(new File(DIR + name).toPath()), "UTF-8");
	}

	@Test
	public void mainValidatesEachInstanceAgainstAllSchemas() throws Exception
	{
		// Two instances and two schemas given by count and number; each instance is checked
		// against both schemas.
		String out = Jvm.run(WSSchemaValidator.class, "/ni", "2", "/i1", DIR + "order.xml", "/i2", DIR + "order-bad.xml",
			"/ns", "2", "/s1", DIR + "order.xsd", "/s2", DIR + "common.xsd");
		assertTrue(out, out.contains("order.xml against schemas [" + DIR + "order.xsd, " + DIR + "common.xsd]: VALID"));
		assertTrue(out, out.contains("order-bad.xml against schemas [" + DIR + "order.xsd, " + DIR + "common.xsd]: INVALID"));
		// order-bad.xml fails both a pattern check and a minimum check, each reported under the
		// instance's path.
		assertTrue(out, out.contains("[Error] XMLINSTANCE://" + DIR + "order-bad.xml: line 2, column 28, cvc-pattern-valid"));
		assertTrue(out, out.contains("order-bad.xml: line 3, column 33, cvc-minInclusive-valid"));
	}

	@Test
	public void mainReadsItsArgumentsFromAFileAndValidatesTheSchemasOfAWsdl() throws Exception
	{
		File args = File.createTempFile("wsargs", ".properties");
		args.deleteOnExit();
		// The file sets the WSDL, the operation and the instance; the schemas come from the WSDL
		// and are named by namespace.
		Files.write(args.toPath(), ("/wsdl=" + DIR + "shop.wsdl\nop=PlaceOrder\nin=" + DIR + "shop-order.xml\n").getBytes("UTF-8"));
		String out = Jvm.run(WSSchemaValidator.class, "/inputfile=" + args.getPath());
		assertTrue(out, out.contains("[urn:example:common, urn:example:order]"));
		assertTrue(out, out.contains("Instance PlaceOrder against schemas [urn:example:common, urn:example:order]: INVALID"));
		// The instance is labelled by the operation name.
		assertTrue(out, out.contains("[Error] XMLINSTANCE://PlaceOrder: line 1, column 48, cvc-pattern-valid: Value 'ABC-12'"));
	}

	@Test
	public void mainWithoutArgumentsOrWithMissingFilesSaysSo() throws Exception
	{
		// With no arguments main only prints "DONE.".
		assertEquals("DONE.", Jvm.run(WSSchemaValidator.class).trim());
		// Two schemas are counted but only one is numbered, and the instance option is unnumbered,
		// so main prints its usage.
		String out = Jvm.run(WSSchemaValidator.class, "/ns", "2", "/s1", DIR + "order.xsd", "/i", DIR + "order.xml");
		assertTrue(out, out.contains("Usage"));
		File empty = File.createTempFile("empty", ".xsd");
		empty.deleteOnExit();
		// An empty schema file makes the instance invalid with a parser error.
		out = Jvm.run(WSSchemaValidator.class, "/i", DIR + "order.xml", "/s", empty.getPath());
		assertTrue(out, out.contains(": INVALID") && out.contains("Premature end of file"));
	}

	@Test
	public void schemaErrorsStopTheInstanceCheck() throws Exception
	{
		String badSchema = text("order.xsd").replace("xsd:positiveInteger", "xsd:noSuchType");
		WSSchemaValidatorResult res = WSSchemaValidator.validate(null, "i", new String[] { badSchema, text("common.xsd") }, "<order/>");
		assertFalse(res.isValid());
		for (String error : res.getErrors())
			assertTrue(error, error.startsWith("[Error] SCHEMA://0: line 10, column 77, src-resolve"));

		// A named, truncated schema is labelled by its name and gives an unrecoverable error; the
		// instance here is null.
		res = WSSchemaValidator.validate(new String[] { "s" }, "i", new String[] { "<xsd:schema" }, null);
		assertFalse(res.isValid());
		assertTrue(res.getErrors()[0], res.getErrors()[0].startsWith("[Unrecoverable Error] SCHEMA://s: line 1"));

		// Null schemas give the single error "Null schema.".
		res = WSSchemaValidator.validate(null, "i", null, "<order/>");
		assertEquals("Null schema.", res.getErrors()[0]);
	}

	@Test
	public void instanceChecksInLocalAndSharedParsers() throws Exception
	{
		String[] schemas = { text("common.xsd"), text("order.xsd") };
		// An instance of only white space counts as valid.
		assertTrue(WSSchemaValidator.validate(null, "none", schemas, " ").isValid());
		// A truncated instance gives exactly one unrecoverable error.
		WSSchemaValidatorResult res = WSSchemaValidator.validate(null, "i", schemas, "<order xmlns=\"urn:example:order\"><item");
		assertFalse(res.isValid());
		assertEquals(1, res.getErrors().length);
		assertTrue(res.getErrors()[0].startsWith("[Unrecoverable Error] XMLINSTANCE://i: line 1"));
		// setLocal is static, so the finally block restores local parsers for the other tests.
		WSSchemaValidator.setLocal(false);
		try
		{
			assertTrue(WSSchemaValidator.validate(null, "i", schemas, text("order.xml")).isValid());
			assertFalse(WSSchemaValidator.validate(null, "i", schemas, text("order-bad.xml")).isValid());
		}
		finally
		{
			WSSchemaValidator.setLocal(true);
		}
	}
}
