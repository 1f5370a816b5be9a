// Stand-in for the content engine's old Java API (not to be had): the server end of its session
// tunnel in the web app, answering a Session's requests from the content-engine stand-in.
package com.filenet.wcm.api;

import com.filenet.api.security.User;
import com.filenet.apiimpl.util.InMemoryCE;

import filenet.vw.server.rpc.JAASContext;

import java.io.IOException;
import java.util.Properties;

import javax.security.auth.Subject;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The caller is the user of the request's user and password, else the user logged on to the web
 * session that the request's cookies name (its JAAS subject, session attribute jaassubject),
 * whom a token given instead of a password must name. "verify" answers the user's short name and
 * the domain's name. A refused request is answered with HTTP 500 and the reason.
 */
public class RemoteServerServlet extends HttpServlet
{
	private static final long serialVersionUID = 1L;

	protected void doPost(HttpServletRequest req, HttpServletResponse res) throws IOException
	{
		Properties request = new Properties();
		request.load(req.getInputStream());
		Properties answer = new Properties();
		String user = request.getProperty("user"), password = request.getProperty("password");
		User u = null;
		if (password != null)
			u = InMemoryCE.authenticate(user, password);
		else
		{
			HttpSession ses = req.getSession(false);
			String name = JAASContext.extractUserNameFromSubject(ses == null ? null : (Subject) ses.getAttribute("jaassubject"));
			if (name != null && (user == null || user.equalsIgnoreCase(name)))
				u = (User) InMemoryCE.findPrincipal(name, false);
		}
		res.setContentType("text/plain");
		if (u == null || !"verify".equals(request.getProperty("op")))
		{
			res.setStatus(500);
			res.getWriter().print(u == null ? "The request carries no valid credentials." : "Unknown request " + request.getProperty("op"));
			return;
		}
		answer.setProperty("user", u.get_ShortName());
		answer.setProperty("domain", InMemoryCE.domain().get_Name());
		answer.store(res.getOutputStream(), null);
	}
}
