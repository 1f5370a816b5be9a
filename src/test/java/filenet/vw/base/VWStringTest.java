/*
 * Checks that VWString and VWException pick message text by the locale held in UserContextInfo.
 * When no bundle has the key, they fall back to the default text, with its numbered arguments
 * filled in. It also checks that VWException keeps its key and cause and describes the chain of
 * causes.
 */
package filenet.vw.base;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;

import filenet.vw.api.VWException;

public class VWStringTest
{
	/**
	 * The locale set in UserContextInfo outlives a test, so it is reset to null after each one to
	 * keep a French or Japanese locale out of later tests.
	 */
	@After
	public void resetLocale()
	{
		UserContextInfo.get().setLocale(null);
	}

	@Test
	public void localizedTextForTheUsersLocale()
	{
		UserContextInfo.get().setLocale(Locale.FRANCE);
		assertEquals("Bonjour Ana", new VWString("test.greeting", "Hello {0}", "Ana").toString());
		assertEquals(Locale.FRANCE, VWString.getResourceBundleLocale());
		assertEquals("Valeur 7 invalide", new VWException("vw.api.test.bad", "Bad value {0}", "7").getMessage());
	}

	@Test
	public void defaultTextWithArgumentsWhenNoBundleHasTheKey()
	{
		UserContextInfo.get().setLocale(Locale.FRANCE);
		assertEquals("Missing x of 2", new VWString("test.missing", "Missing {0} of {1}", "x", 2).toString());
		UserContextInfo.get().setLocale(Locale.JAPAN);
		assertEquals("Hello Ana", new VWString("test.greeting", "Hello {0}").toString("Ana"));
		// Looked up by key alone with no default text, the greeting comes back empty under the
		// Japanese locale.
		assertEquals("", VWString.getStringFromKey("test.greeting"));
	}

	@Test
	public void exceptionMessagesAndCauses()
	{
		VWException e = new VWException("k", "Bad {0} and {1}", "a", "b");
		assertEquals("Bad a and b", e.getLocalizedMessage());
		assertEquals("k", e.getKey());
		VWException wrapped = new VWException(new IllegalStateException("boom"));
		assertEquals("boom", wrapped.getMessage());
		e.setCause(wrapped);
		assertEquals(wrapped, e.getCause());
		String described = VWException.DescribeThrowableAndItsCause(e);
		assertEquals(true, described.contains("Caused by: filenet.vw.api.VWException: boom"));
		Throwable real = VWException.getRealCause(new java.lang.reflect.InvocationTargetException(wrapped));
		assertEquals(wrapped, real);
	}
}
