// Stand-in for the application server's sign-in (not rebuilt here): a plain form login through
// the content engine's JAAS logon (UserContext.createSubject) in front of the web app.
package com.filenet.api.util;

import com.filenet.api.core.Factory;
import com.filenet.api.exception.EngineRuntimeException;

import java.io.IOException;

import javax.security.auth.Subject;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * GET shows the form; POST (user, pw) logs the user on and keeps, in the HTTP session, the JAAS
 * subject (attribute jaassubject) and the user and password (attributes user and pw), the way the
 * web client's sign-in leaves them for the workflow servlets. A wrong name or password is
 * answered with 403.
 */
public class LoginServlet extends HttpServlet
{
	private static final long serialVersionUID = 1L;

	protected void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException
	{
		res.setContentType("text/html");
		res.getWriter().print("<html><body><form method=\"post\">User <input name=\"user\"> Password <input name=\"pw\" type=\"password\">"
			+ " <input type=\"submit\" value=\"Log on\"></form></body></html>");
	}

	protected void doPost(HttpServletRequest req, HttpServletResponse res) throws IOException
	{
		String user = req.getParameter("user"), pw = req.getParameter("pw");
		Subject subject;
		try
		{
			subject = UserContext.createSubject(Factory.Connection.getConnection(getServletContext().getInitParameter("ceURI")), user, pw, null);
		}
		catch (EngineRuntimeException e)
		{
			res.sendError(403, e.getMessage());
			return;
		}
		HttpSession ses = req.getSession(true);
		ses.setAttribute("jaassubject", subject);
		ses.setAttribute("user", user);
		ses.setAttribute("pw", pw);
		res.setContentType("text/plain");
		res.getWriter().println("Logged on: " + user);
	}
}
