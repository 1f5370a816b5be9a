/*
 * Each case wraps a single VWField in a VWStepElement and takes its one parameter. It then either
 * sets a value and reads back the converted result, or reads the value the field was built with. A
 * helper asserts the bad-value key for inputs that a type cannot take, and the last checks cover
 * input-mode parameters and the XML form.
 */
package filenet.vw.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Date;

import org.junit.Test;

import filenet.vw.server.VWField;

/**
 * The type rules of parameter values: what each field type takes when a value is set, and how a
 * value the server holds is read.
 */
public class VWParameterTest
{
	/**
	 * Returns the only parameter of a one-field step element; the 0xffff mask and the user-defined
	 * category pick out that field for every type tested here.
	 */
	private static VWParameter parameter(int type, boolean isArray, Object value)
	{
		// The field is built with mode 3, which leaves the parameter settable; the field with mode
		// 1 further down becomes an input parameter.
		VWField f = new VWField("P", 3, value, false, type, isArray, "a parameter");
		return new VWStepElement(new VWField[] { f }, null, false, null, null).getParameters(0xffff, VWStepElement.FIELD_USER_DEFINED)[0];
	}

	/**
	 * Sets the value on an empty parameter and reads it back, so each check sees the value after
	 * conversion.
	 */
	private static Object set(int type, boolean isArray, Object value)
	{
		VWParameter p = parameter(type, isArray, null);
		p.setValue(value);
		return p.getValue();
	}

	private static void refused(int type, boolean isArray, Object value)
	{
		try
		{
			set(type, isArray, value);
			fail(String.valueOf(value));
		}
		catch (VWException e)
		{
			assertEquals("vw.server.VWFieldUtilityBadValue", e.getKey());
		}
	}

	@Test
	public void valuesAreConvertedToTheFieldType()
	{
		// Strings are trimmed and parsed, and a Long that fits is narrowed to an int.
		assertEquals(42, set(VWFieldType.FIELD_TYPE_INT, false, " 42"));
		assertEquals(7, set(VWFieldType.FIELD_TYPE_INT, false, 7L));
		// Float fields hold a Double, whether the input is a decimal string or an int.
		assertEquals(75000.0, set(VWFieldType.FIELD_TYPE_FLOAT, false, "75000.00"));
		assertEquals(2.0, set(VWFieldType.FIELD_TYPE_FLOAT, false, 2));
		assertEquals(Boolean.TRUE, set(VWFieldType.FIELD_TYPE_BOOLEAN, false, "TRUE"));
		assertEquals("5", set(VWFieldType.FIELD_TYPE_STRING, false, 5));
		// A time given as the UTC string that VWXMLUtil produces comes back as the same Date;
		// 86400000 ms is one day after the epoch.
		assertEquals(new Date(86400000L), set(VWFieldType.FIELD_TYPE_TIME, false, VWXMLUtil.convertDateToUTCString(new Date(86400000L))));
		assertEquals("OS1", ((VWAttachment) set(VWFieldType.FIELD_TYPE_ATTACHMENT, false, "doc||3|3|OS1|{ID}")).getLibraryName());
		// Array elements are converted one by one, and null elements are kept in place.
		assertArrayEquals(new Integer[] { 1, null, 3 }, (Integer[]) set(VWFieldType.FIELD_TYPE_INT, true, new Object[] { "1", null, 3 }));
		// Plain strings become participants with those names.
		VWParticipant[] people = (VWParticipant[]) set(VWFieldType.FIELD_TYPE_PARTICIPANT, true, new String[] { "alice", "bob" });
		assertEquals("bob", people[1].getParticipantName());

		// A non-numeric string, a fraction, a Long beyond the int range, an unknown boolean word,
		// an unparsable time, unbalanced XML, a scalar for an array field and an array for a
		// scalar field each fail with the bad-value key.
		refused(VWFieldType.FIELD_TYPE_INT, false, "x");
		refused(VWFieldType.FIELD_TYPE_INT, false, 3.5);
		refused(VWFieldType.FIELD_TYPE_INT, false, Long.MAX_VALUE);
		refused(VWFieldType.FIELD_TYPE_BOOLEAN, false, "maybe");
		refused(VWFieldType.FIELD_TYPE_TIME, false, "yesterday");
		refused(VWFieldType.FIELD_TYPE_XML, false, "<a>");
		refused(VWFieldType.FIELD_TYPE_INT, true, 1);
		refused(VWFieldType.FIELD_TYPE_INT, false, new Integer[] { 1 });
	}

	@Test
	public void storedValuesAreReadAsTheirTypeAndInputParametersStay()
	{
		// Raw values the field was built with are converted to their type when read.
		assertEquals("carol", ((VWParticipant) parameter(VWFieldType.FIELD_TYPE_PARTICIPANT, false, "carol").getValue()).getParticipantName());
		assertEquals("g-1", parameter(VWFieldType.FIELD_TYPE_GUID, false, "g-1").getValue().toString());
		// An empty stored array reads back as null.
		assertNull(parameter(VWFieldType.FIELD_TYPE_ATTACHMENT, true, new Object[0]).getValue());
		// getStringValue shows an array in braces, with the elements separated by a comma and a
		// space.
		assertEquals("{1.5, 2.0}", parameter(VWFieldType.FIELD_TYPE_FLOAT, true, new Double[] { 1.5, 2.0 }).getStringValue());

		VWField in = new VWField("Limit", 1, 500, false, VWFieldType.FIELD_TYPE_INT, false, null);
		// Mode 1 makes an input parameter, which keeps its stored 500 and refuses any new value.
		VWParameter limit = new VWStepElement(new VWField[] { in }, null, false, null, null).getParameters(VWFieldType.FIELD_TYPE_INT, 3)[0];
		try
		{
			limit.setValue(600);
			fail();
		}
		catch (VWException e)
		{
			assertEquals("vw.api.VWParameterCannotSetIn", e.getKey());
		}
		StringBuffer xml = new StringBuffer();
		limit.toXML(xml);
		// The XML records the in mode together with the value that stayed.
		assertTrue(xml.toString(), xml.toString().contains("Mode=\"in\"") && xml.toString().contains("<Value>500</Value>"));

		VWParameter notes = parameter(VWFieldType.FIELD_TYPE_STRING, true, null);
		notes.setValue(new String[] { "a", null });
		xml = new StringBuffer();
		notes.toXML(xml);
		// A null array element is written as an empty Value element.
		assertTrue(xml.toString(), xml.toString().contains("<Value>a</Value>") && xml.toString().contains("<Value/>"));
	}
}
