// Stand-in for the content engine's old Java API (not to be had): makes sessions.
package com.filenet.wcm.api;

public class ObjectFactory
{
	/**
	 * A session with credentials: a user and password, or (with no password) a token that names
	 * the user of the web session the requests belong to.
	 */
	public static Session getSession(String appId, String credentialsProtection, String userId, String password)
	{
		return new Session(appId, userId, password);
	}

	/** A session whose requests are the web session's user's. */
	public static Session getSession(String appId, String credentialsProtection)
	{
		return new Session(appId, null, null);
	}
}
