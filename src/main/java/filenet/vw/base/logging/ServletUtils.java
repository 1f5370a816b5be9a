package filenet.vw.base.logging;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

/**
 * Logging of the requests a servlet serves.
 */
public class ServletUtils
{
	private static final Logger logger = Logger.getLogger("filenet.vw.base.logging.servlet");

	/**
	 * At the finest level, logs the request line, the caller and the headers (the value of
	 * X-Authorization left out).
	 */
	public static void logRequestDetail(HttpServletRequest request, String className, String method)
	{
		if (!logger.isFinest())
			return;
		StringBuilder sb = new StringBuilder(request.getMethod()).append(' ').append(request.getRequestURI())
			.append(" from ").append(request.getRemoteAddr());
		for (Enumeration<String> e = request.getHeaderNames(); e.hasMoreElements(); )
		{
			String name = e.nextElement();
			sb.append("\n  ").append(name).append(": ").append(name.equalsIgnoreCase("X-Authorization") ? "***" : request.getHeader(name));
		}
		logger.finest(className, method, sb.toString());
	}
}
