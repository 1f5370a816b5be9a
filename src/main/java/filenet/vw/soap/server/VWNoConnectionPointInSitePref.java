package filenet.vw.soap.server;

import filenet.vw.api.VWException;

/**
 * A user is logged on to the web client, but its site preferences name no connection point.
 */
public class VWNoConnectionPointInSitePref extends VWException
{
	private static final long serialVersionUID = 1L;

	public VWNoConnectionPointInSitePref(String user)
	{
		super("vw.soap.server.VWNoConnectionPointInSitePref", "The user {0} is logged on, but the site preferences name no connection point.", user);
	}
}
