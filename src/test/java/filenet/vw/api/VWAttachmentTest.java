/*
 * Exercises how VWAttachment parses pipe-separated descriptors and its round trips through
 * toString, Java serialization and XML. It also checks the error key for each kind of malformed
 * descriptor and the code tables of attachment types and logging options.
 */
package filenet.vw.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

import testutil.StdOut;

public class VWAttachmentTest
{
	@Test
	public void mainPrintsAFolderAttachment()
	{
		// main builds an attachment and prints its descriptor; the name and description fields are
		// empty here, so the line starts with two bars.
		assertEquals("[||2|3|OS|FOLDERGUID]", StdOut.capture(() -> VWAttachment.main(new String[0])).trim());
	}

	@Test
	public void descriptorStringSerializationAndXMLRoundTrip() throws Exception
	{
		// The descriptor fields are name, description, attachment type, library type, library
		// name, id and an optional version.
		VWAttachment a = new VWAttachment("Spec|The <spec>|3|3|OS1|{ID-1}|V2");
		assertEquals("Spec", a.getAttachmentName());
		assertEquals("{ID-1}", a.getId());
		assertEquals("V2", a.getVersion());
		// toString yields a descriptor that parses back to an equal attachment.
		assertEquals(a, new VWAttachment(a.toString()));

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes))
		{
			out.writeObject(a);
		}
		// Java serialization must keep equality as well.
		Object back = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(a, back);

		StringBuffer xml = new StringBuffer();
		a.toXML(xml);
		// The angle brackets of the description come out as XML entities.
		assertTrue(xml.toString(), xml.indexOf("Description=\"The &lt;spec&gt;\"") > 0);
		assertTrue(xml.toString(), xml.indexOf("\"contentEngine\"") > 0);
	}

	@Test
	public void invalidDescriptorsAreRefused()
	{
		// Bad descriptors are paired by index with the key each must raise: a non-numeric type, a
		// type out of range, a library type out of range, missing parts, and a version on a type 2
		// attachment, where the type 3 descriptor above accepts one.
		String[] bad = { "a|b|x|3|OS|ID", "a|b|9|3|OS|ID", "a|b|3|7|OS|ID", "||0|0|", "a|b|2|3|OS|ID|V1" };
		String[] keys = { "vw.api.VWAttachmentBadAttachmentType", "vw.api.VWAttachmentInvalidAttachmentType",
			"vw.api.VWAttachmentInvalidLibraryType", "vw.api.VWAttachmentMissingParts", "vw.api.VWAttachmentVersionNotAllowed" };
		for (int i = 0; i < bad.length; i++)
		{
			try
			{
				new VWAttachment(bad[i]);
				fail(bad[i]);
			}
			catch (VWException e)
			{
				assertEquals(bad[i], keys[i], e.getKey());
			}
		}
	}

	@Test
	public void codeTables()
	{
		// Types 0 to 7 survive a round trip through their string names, and 8 lies outside the
		// table.
		for (int type = 0; type <= 7; type++)
			assertEquals(type, VWAttachmentType.stringToType(VWAttachmentType.typeToString(type)));
		assertFalse(VWAttachmentType.isValid(8));
		assertEquals("StoredSearch", VWAttachmentType.getLocalizedString(4));

		// An unknown logging option code is not refused; it is shown with a prefix followed by its
		// number.
		assertEquals("UnknownEvent:101", VWLoggingOptionType.getLocalizedString(101));
		assertTrue(VWLoggingOptionType.getLocalizedString(1005).endsWith("1005"));
		assertTrue(VWLoggingOptionType.isUserLoggingOption(VWLoggingOptionType.LOGGING_OPTION_TYPE_USER1_MESSAGE1));
		assertFalse(VWLoggingOptionType.isUserLoggingOption(1000));
	}
}
