/*
 * Signs on as the administrator through the web app's router and takes the notification settings
 * from the system administration object. One settings instance is then worked through reads,
 * password changes, serialization, XML output and refused changes, so each step sees the state the
 * earlier steps left.
 */
package filenet.vw.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

import testutil.WebApp;

/**
 * The notification settings of region 1 reached from the system administration object through
 * the web app: locking, the encrypted password, the XML and the port check.
 */
public class VWNotificationSettingsTest
{
	/**
	 * Runs a change that must fail and compares the VWException key; the key also labels the
	 * failure if no exception comes.
	 */
	private static void refused(String key, Runnable change)
	{
		try
		{
			change.run();
			fail(key);
		}
		catch (VWException e)
		{
			assertEquals(key, e.getKey());
		}
	}

	@Test
	public void settingsFromTheSystemAdministration() throws Exception
	{
		VWSystemAdministration admin = new VWSession("Administrator", "admin", WebApp.router("CP1")).fetchSystemAdministration();
		VWNotificationSettings settings = admin.getNotificationSettings();
		// The administration object returns the same settings instance each time, so changes made
		// through either reference are shared.
		assertSame(settings, admin.getNotificationSettings());
		assertEquals("mail.example.com", settings.getSMTPHostName());
		assertEquals(2525, settings.getSMTPPort());
		assertEquals("workflow@example.com", settings.getEMailFromId());
		assertTrue(settings.getAllowLocalSMTPSettings());

		settings.setEMailLogonId("mailer");
		settings.setEMailPassword(" secret ");
		// The stored token does not hold the clear password, while the getter returns it trimmed.
		assertFalse(settings.getEMailToken().contains("secret"));
		assertEquals("secret", settings.getEMailPassword());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(settings);
		VWNotificationSettings copy = (VWNotificationSettings) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals("secret", copy.getEMailPassword());
		// The deserialized copy still yields the password and still counts as changed.
		assertTrue(copy.hasChanged());

		StringBuffer xml = new StringBuffer();
		settings.toXML(xml, "");
		// The XML puts host and port first as tab-indented attributes on lines of their own, and
		// the token does not appear in it.
		assertTrue(xml.toString(), xml.toString().startsWith("<NotificationSettings\n\tSmtpHostName=\"mail.example.com\"\n\tSmtpPort=\"2525\"\n"));
		assertFalse(xml.toString(), xml.toString().contains(settings.getEMailToken()));

		// Ports below 0 or above 65535 are refused, and the bounds 0 and 65535 themselves are
		// accepted.
		for (int port : new int[] { -1, 65536 })
			refused("vw.api.VWNotificationSettingsInvalidPortNumber", () -> settings.setSMTPPort(port));
		settings.setSMTPPort(0);
		settings.setSMTPPort(65535);
		// The from address may not contain spaces.
		refused("vw.api.VWNotificationSettingsSpacesNotAllowed", () -> settings.setEMailFromId("work flow"));

		// Turning local settings off hides the host and password and makes every setter tried here
		// refuse.
		settings.setAllowLocalSMTPSettings(false);
		assertNull(settings.getSMTPHostName());
		assertNull(settings.getEMailPassword());
		refused("vw.api.VWNotificationSettingsCannotChangeValues", () -> settings.setSMTPHostName("smtp.local"));
		refused("vw.api.VWNotificationSettingsCannotChangeValues", () -> settings.setSMTPPort(25));
	}
}
