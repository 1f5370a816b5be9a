// Stand-in for the content engine's Java API (the server cannot be had here): the calling thread's stack of JAAS
// subjects; calls made inside doAs run as its subject.
package com.filenet.api.util;

import com.filenet.api.core.Connection;
import com.filenet.api.exception.EngineRuntimeException;
import com.filenet.api.security.User;
import com.filenet.apiimpl.util.InMemoryCE;

import java.io.Serializable;
import java.security.Principal;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;

import javax.security.auth.Subject;

public class UserContext
{
	private static final ThreadLocal<UserContext> s_current = ThreadLocal.withInitial(UserContext::new);

	private final ArrayList<Subject> m_subjects = new ArrayList<Subject>();

	public static UserContext get()
	{
		return s_current.get();
	}

	public void pushSubject(Subject subject)
	{
		m_subjects.add(subject);
	}

	public Subject popSubject()
	{
		return m_subjects.isEmpty() ? null : m_subjects.remove(m_subjects.size() - 1);
	}

	/** The subject on top of the stack, or null. */
	public Subject getSubject()
	{
		return m_subjects.isEmpty() ? null : m_subjects.get(m_subjects.size() - 1);
	}

	/**
	 * Runs the action as the subject. Unchecked exceptions pass through; a checked one comes back
	 * wrapped in an EngineRuntimeException, so callers need not catch Exception.
	 */
	public static <T> T doAs(Subject subject, PrivilegedExceptionAction<T> action)
	{
		UserContext uc = get();
		uc.pushSubject(subject);
		try
		{
			return action.run();
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new EngineRuntimeException(e.getMessage(), e);
		}
		finally
		{
			uc.popSubject();
		}
	}

	/** Logs the user on to the connection's domain: a subject for doAs, or an exception for a bad name or password. */
	public static Subject createSubject(Connection connection, String user, String password, String stanza)
	{
		User u = InMemoryCE.authenticate(user, password);
		if (u == null)
			throw new EngineRuntimeException("The user name or password is not valid: " + user);
		Subject s = new Subject();
		s.getPrincipals().add(new UserPrincipal(u.get_ShortName()));
		return s;
	}

	/** Stand-in helper: the name of the current subject's first principal, or null when none. */
	public static String getCurrentUserName()
	{
		Subject s = get().getSubject();
		if (s == null || s.getPrincipals().isEmpty())
			return null;
		return s.getPrincipals().iterator().next().getName();
	}

	private static final class UserPrincipal implements Principal, Serializable
	{
		private static final long serialVersionUID = 1L;
		private final String m_name;

		UserPrincipal(String name)
		{
			m_name = name;
		}

		public String getName()
		{
			return m_name;
		}

		public String toString()
		{
			return m_name;
		}

		public boolean equals(Object o)
		{
			return (o instanceof UserPrincipal) && m_name.equals(((UserPrincipal)o).m_name);
		}

		public int hashCode()
		{
			return m_name.hashCode();
		}
	}
}
