package filenet.vw.base;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * Gives the mail session the logon id and password of the SMTP account.
 */
public class VWMailAuthenticator extends Authenticator
{
	private final String m_logonId;
	private final String m_password;

	public VWMailAuthenticator(String logonId, String password)
	{
		m_logonId = logonId;
		m_password = password;
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication()
	{
		return new PasswordAuthentication(m_logonId, m_password);
	}
}
