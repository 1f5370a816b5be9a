package filenet.vw.api;

import java.io.Serializable;

/**
 * Base of the definition objects whose names and texts are authored in one language and shown
 * in the session's: it holds the session (not serialized) and translates through it. With no
 * session, or when the session cannot translate, a text is returned as it is.
 */
public abstract class VWMLABase implements Serializable
{
	private static final long serialVersionUID = 1L;

	private transient VWSession m_session = null;

	protected VWSession getSession() throws VWException
	{
		return m_session;
	}

	protected void setSession(VWSession theSession)
	{
		m_session = theSession;
	}

	/**
	 * The text in the session's language.
	 */
	protected String translateStr(String theString)
	{
		return translate(getSession(), theString, false);
	}

	protected String[] translateStrArray(String[] theStrings)
	{
		VWSession session = getSession();
		if (session == null || theStrings == null)
			return theStrings;
		try
		{
			return session.translateStrArray(theStrings);
		}
		catch (VWException e)
		{
			return theStrings;
		}
	}

	/**
	 * The authored text of a text in the session's language.
	 */
	protected String translateToAuthored(String theString)
	{
		return translate(getSession(), theString, true);
	}

	/**
	 * The text in the session's language, or with toAuthored the authored text of a text in it;
	 * the text as it is with no session or when the session cannot translate it.
	 */
	static String translate(VWSession session, String theString, boolean toAuthored)
	{
		if (session == null || theString == null)
			return theString;
		try
		{
			return toAuthored ? session.translateToAuthored(theString) : session.translate(theString);
		}
		catch (VWException e)
		{
			return theString;
		}
	}
}
