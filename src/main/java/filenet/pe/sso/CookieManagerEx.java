package filenet.pe.sso;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

/**
 * The cookies a client sends to the router: the web session id (JSESSIONID) it was started with.
 */
public class CookieManagerEx
{
	/**
	 * Adds the session id as a JSESSIONID cookie for the URI; returns the store's cookies for the
	 * URI, or null when there is no session id.
	 */
	public static List<HttpCookie> addCookieToCookieStore(URI uri, CookieStore store, String jsessionId)
	{
		if (jsessionId == null || jsessionId.trim().length() == 0)
			return null;
		HttpCookie cookie = new HttpCookie("JSESSIONID", jsessionId.trim());
		cookie.setPath("/");
		cookie.setVersion(0);
		store.add(uri, cookie);
		return store.get(uri);
	}

	/**
	 * The cookies as a Cookie header value: name=value pairs separated by "; ".
	 */
	public static String HttpCookiesToString(List<HttpCookie> cookies)
	{
		StringBuilder sb = new StringBuilder();
		for (HttpCookie c : cookies)
			sb.append(sb.length() == 0 ? "" : "; ").append(c.getName()).append('=').append(c.getValue());
		return sb.toString();
	}
}
