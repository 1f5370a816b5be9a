/*
 * Checks that VWNotificationHelper turns notification settings into a JavaMail Session with the
 * protocol, host, port, authentication and debug flag the settings call for. It also exercises
 * VWServerInstanceSettings: change tracking, XML escaping, removal and the empty-key check.
 */
package filenet.vw.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;

import javax.mail.PasswordAuthentication;
import javax.mail.Session;

import org.junit.Test;

public class VWNotificationHelperTest
{
	/**
	 * Local SMTP settings must be allowed before the other setters run, because the setters refuse
	 * changes while that flag is off; the port is fixed at 2525.
	 */
	private static VWNotificationSettings settings(String host, boolean ssl, String user, String password)
	{
		VWNotificationSettings s = new VWNotificationSettings();
		s.setAllowLocalSMTPSettings(true);
		s.setSMTPHostName(host);
		s.setSMTPPort(2525);
		s.setEMailLogonId(user);
		s.setEMailPassword(password);
		s.setUseSSL(ssl);
		return s;
	}

	@Test
	public void mailSessionFromSmtpSettings() throws Exception
	{
		// The password has surrounding spaces to show that they are trimmed before the
		// authenticator and getEMailPwd see it.
		VWNotificationHelper helper = new VWNotificationHelper(settings("smtp.local", true, "mailer", " secret "));
		Session session = helper.createMailSession(false);
		assertEquals("smtps", session.getProperty("mail.transport.protocol"));
		assertEquals("smtp.local", session.getProperty("mail.smtps.host"));
		assertEquals("2525", session.getProperty("mail.smtps.port"));
		assertEquals("true", session.getProperty("mail.smtps.auth"));
		// Asking the session for credentials runs the authenticator that createMailSession
		// installed.
		PasswordAuthentication auth = session.requestPasswordAuthentication(InetAddress.getLoopbackAddress(), 2525, "smtps", null, null);
		assertEquals("mailer", auth.getUserName());
		assertEquals("secret", auth.getPassword());
		assertTrue(helper.isUsingSSL());
		assertEquals("secret", helper.getEMailPwd());
	}

	@Test
	public void startTlsHostAndNoAuthenticationWithoutPassword() throws Exception
	{
		// A STARTTLS: prefix on the host gives plain smtp with STARTTLS enabled even though SSL is
		// set, and the prefix is cut from the host name.
		VWNotificationHelper helper = new VWNotificationHelper(settings("STARTTLS:smtp.local", true, "mailer", null));
		Session session = helper.createMailSession(true);
		assertEquals("smtp", session.getProperty("mail.transport.protocol"));
		assertEquals("true", session.getProperty("mail.smtp.starttls.enable"));
		assertEquals("smtp.local", session.getProperty("mail.smtp.host"));
		// With no password, the session does not authenticate.
		assertEquals("false", session.getProperty("mail.smtp.auth"));
		// Passing true to createMailSession turns on session debugging.
		assertTrue(session.getDebug());
		// Without settings, no session is created.
		assertNull(new VWNotificationHelper(null).createMailSession(false));
	}

	@Test
	public void serverInstanceSettings()
	{
		java.util.HashMap<String, String> map = new java.util.HashMap<>();
		map.put("a", "1");
		// A null instance name marks the default instance, which reports its name as <default>.
		VWServerInstanceSettings s = new VWServerInstanceSettings(null, map);
		assertTrue(s.isDefault());
		assertEquals("<default>", s.getInstanceName());
		s.setValue("b", "x<y");
		assertTrue(s.hasChanged());
		// The live names are the map's a plus the newly set b.
		assertEquals(2, s.getSettingNames(false).length);
		StringBuffer xml = new StringBuffer();
		s.toXML(xml, "");
		assertTrue(xml.toString(), xml.indexOf("Value=\"x&lt;y\"") > 0);
		s.removeAll();
		assertTrue(s.isEmpty());
		// After removeAll the instance is empty, yet passing true still lists both names, so
		// removed settings count with that flag.
		assertEquals(2, s.getSettingNames(true).length);
		try
		{
			// An empty key is refused with the null-key error.
			s.getValue("");
			org.junit.Assert.fail();
		}
		catch (VWException e)
		{
			assertEquals("vw.api.VWServerInstanceSettingsNullKey", e.getKey());
		}
	}
}
