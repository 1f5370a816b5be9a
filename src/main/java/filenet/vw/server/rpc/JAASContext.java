package filenet.vw.server.rpc;

import java.security.Principal;
import java.util.Iterator;

import javax.security.auth.Subject;

/**
 * The JAAS side of an RPC's caller: the user that a logged-on subject stands for.
 */
public class JAASContext
{
	/**
	 * The name of the subject's first principal, or null for no subject or no principal.
	 */
	public static String extractUserNameFromSubject(Subject subject)
	{
		if (subject == null)
			return null;
		Iterator<Principal> it = subject.getPrincipals().iterator();
		return it.hasNext() ? it.next().getName() : null;
	}
}
