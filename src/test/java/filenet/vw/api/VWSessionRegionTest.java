/*
 * Exercises a logged-on VWSession on connection point CP1 in three areas. The first is step
 * processor lookup by id, name or workflow, plus the default web application. The second is region
 * and server information: attributes, server files, the object store, administration objects and
 * the mail session. The third is server and client locales. Each test logs on afresh and checks
 * the expected results first, then the refused calls, through assertRefused or, where only a
 * message's opening is fixed, through the local assertThrows.
 */
package filenet.vw.api;

import static filenet.vw.api.VWSessionWorkTest.assertRefused;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.Test;

import testutil.WebApp;

/**
 * Sessions through the router of the web app: step processors and web applications, region and
 * server information with the administration objects and the mail session, locales.
 */
public class VWSessionRegionTest
{
	@Test
	public void stepProcessorsAndWebApplications() throws Exception
	{
		VWSession s = new VWSession("carol", "carol", WebApp.router("CP1"));
		// The two processor flags are ORed, so launch and step processors both come back. A mask
		// of 0 selects none and yields null rather than an empty array.
		assertEquals(3, s.fetchStepProcessors(VWStepProcessorInfo.PROCESSOR_LAUNCH | VWStepProcessorInfo.PROCESSOR_STEP).length);
		assertEquals("Launch form", s.fetchStepProcessors(VWStepProcessorInfo.PROCESSOR_LAUNCH)[0].getName());
		assertNull(s.fetchStepProcessors(0));
		// fetchStepProcessorInfo accepts either the id as a string or the processor name; the next
		// line maps the name Launch form back to id 1.
		assertEquals("Step form", s.fetchStepProcessorInfo("2").getName());
		assertEquals(1, s.fetchStepProcessorInfo("Launch form").getId());
		assertNull(s.fetchStepProcessorInfo("Mail form"));
		assertEquals("Launch form", s.fetchLaunchStepProcessor("ClaimWorkflow").getName());

		// The default web application is read after the product id is set to PRODUCT_BPS. 101 is
		// then stored and used as the key for the step processor's location, while 50 is refused
		// below as reserved.
		s.setProductId(VWSession.PRODUCT_BPS);
		assertEquals(VWSession.WEBAPP_WORKPLACE, s.getDefaultWebApplication());
		s.setDefaultWebApplication(101);
		assertEquals(101, s.getDefaultWebApplication());
		assertEquals("/webclient/step", s.fetchStepProcessorInfo("2").getLocation(101));

		assertRefused("Cannot fetchStepProcessorInfo using a null or empty processorIdentifier.", () -> s.fetchStepProcessorInfo(""));
		assertRefused("The Web Application ID \"50\" is reserved", () -> s.setDefaultWebApplication(50));
		assertRefused("There is no transferred workflow Payroll in region 1.", () -> s.fetchLaunchStepProcessor("Payroll"));
	}

	@Test
	public void regionAndServerInformation() throws Exception
	{
		VWSession s = new VWSession("carol", "carol", WebApp.router("CP1"));
		assertEquals(1, s.getIsolatedRegion());
		assertEquals("peserver", s.getServerName());
		assertEquals("peserver:ExampleDomain:Claims", s.getPEServerName());
		assertEquals("Test", s.fetchAttributes(VWSession.ATTRIBUTES_SYSTEM).getFieldValue("Environment"));
		assertEquals("Claims", s.fetchAttributes(VWSession.ATTRIBUTES_REGION).getFieldValue("Department"));
		assertTrue(s.fetchFileFromServer("pe-types.xsd", VWSession.SERVER_FILE_SCHEMA).contains("name=\"WorkflowNumber\""));
		assertEquals("OS1", s.getObjectStoreSymbolicName());
		// The object store id prints as a braced, 36-character upper-case GUID.
		assertTrue(s.getObjectStoreId().toString().matches("\\{[0-9A-F-]{36}\\}"));
		assertEquals(VWSession.LOCK_STATUS_NONE, s.fetchRegionLockStatus());
		assertNull(s.fetchSystemAdministration().getPOPublicListenerUrl());
		assertTrue(s.fetchSystemConfiguration().getTrackAttachmentReferences());
		assertEquals("Claims", s.fetchRegionAdministration().getRegionName());
		// createMailSession builds a javax.mail.Session whose SMTP host and port are read back as
		// string properties.
		javax.mail.Session mail = s.createMailSession();
		assertEquals("mail.example.com", mail.getProperty("mail.smtp.host"));
		assertEquals("2525", mail.getProperty("mail.smtp.port"));
		// the class ids of queues of each type map back to their names
		for (String queue : new String[] { "Conductor", "Claims", "Inbox" })
			assertEquals(queue, s.convertIdToClassName(s.convertClassNameToId(queue, true), true));

		assertRefused("The attribute specifier flag 3 is not a valid value.", () -> s.fetchAttributes(3));
		assertRefused("The server has no file order.xsd of type 1.", () -> s.fetchFileFromServer("order.xsd", 1));
		// A name that climbs out of the directory with ../ is refused, and only the opening of the
		// message is compared.
		assertTrue(assertThrows(() -> s.fetchFileFromServer("../ce-seed.txt", 1)).startsWith("The file name contains the character sequence"));
	}

	@Test
	public void locales() throws Exception
	{
		VWSession s = new VWSession("carol", "carol", WebApp.router("CP1"));
		assertEquals(Locale.US, s.fetchServerLocale());
		assertEquals(Locale.US, s.fetchAvailableLocales()[0]);
		assertEquals(Locale.GERMANY, new VWSession("carol", "carol", WebApp.router("CP2")).fetchServerLocale());
		assertNull(s.getClientLocale());
		s.setClientLocale(Locale.FRANCE);
		assertEquals(Locale.FRANCE, s.getClientLocale());
		s.logoff();
		// After logoff the client locale set above is not checked again, but a server call such as
		// fetchServerLocale is refused.
		assertRefused("No logged-on session exists.", () -> s.fetchServerLocale());
		assertFalse(s.isLoggedOn());
	}

	/**
	 * Runs the call and returns the VWException's message. A call that completes normally fails
	 * the test, and any other exception propagates unchanged.
	 */
	private static String assertThrows(VWSessionWorkTest.Call call) throws Exception
	{
		try
		{
			call.run();
		}
		catch (VWException e)
		{
			return e.getMessage();
		}
		throw new AssertionError("no exception");
	}
}
