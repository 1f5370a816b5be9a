package filenet.vw.toolkit.utils;

import filenet.vw.api.VWSession;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.Locale;

import javax.swing.JApplet;

/**
 * What a toolkit application knows of where it runs: the logged-on session, the container that
 * started it (a frame, or an applet in a web page), the client it was opened from, and the work
 * item it is asked to open, which an application it launches (IVWLaunchableApp) reads. A copy
 * shares the session without owning it: the copy's logoff leaves the session logged on. The
 * parameters it was started with are the applet's, or else the system properties.
 */
public class VWSessionInfo
{
	/**
	 * Where the application was opened from: a desktop start, the content engine's administration
	 * console, the content web client.
	 */
	public static final int OPENED_FROM_DESKTOP = 0;
	public static final int OPENED_FROM_ADMIN_CONSOLE = 1;
	public static final int OPENED_FROM_WEB_CLIENT = 2;

	private VWSession m_session = null;
	private boolean m_bOwnsSession = true;
	private Container m_parentContainer = null;
	private int m_openedFrom = OPENED_FROM_DESKTOP;

	private String m_queueName = null;
	private String m_wobNumber = null;
	private String m_docId = null;
	private String m_attachmentName = null;
	private String m_subject = null;
	private Dimension m_requestedSize = null;
	private int m_trackerMode = 0;

	public VWSessionInfo(Container parentContainer, VWSession session)
	{
		this(parentContainer, session, OPENED_FROM_DESKTOP);
	}

	public VWSessionInfo(Container parentContainer, VWSession session, int openedFrom)
	{
		m_parentContainer = parentContainer;
		m_session = session;
		m_openedFrom = openedFrom;
	}

	/**
	 * A copy of the session information; it uses the same session but does not own it.
	 */
	public VWSessionInfo(VWSessionInfo sessionInfo)
	{
		this(sessionInfo.m_parentContainer, sessionInfo.m_session, sessionInfo.m_openedFrom);
		m_bOwnsSession = false;
		setRuntimeInfo(sessionInfo.m_queueName, sessionInfo.m_wobNumber);
		setLaunchInfo(sessionInfo.m_docId, sessionInfo.m_attachmentName, sessionInfo.m_subject);
		m_requestedSize = sessionInfo.m_requestedSize;
		m_trackerMode = sessionInfo.m_trackerMode;
	}

	public VWSession getSession()
	{
		return m_session;
	}

	public Container getParentContainer()
	{
		return m_parentContainer;
	}

	/** The frame that holds the parent container, or null. */
	public Frame getParentFrame()
	{
		return VWModalDialog.getParentFrameUsingContainer(m_parentContainer);
	}

	/** The applet that started the application, or null. */
	public JApplet getParentApplet()
	{
		return (m_parentContainer instanceof JApplet) ? (JApplet) m_parentContainer : null;
	}

	/** The start parameter of that name (such as mainAttachmentDocID), or null. */
	public String getProperty(String name)
	{
		JApplet applet = getParentApplet();
		return (applet != null) ? applet.getParameter(name) : System.getProperty(name);
	}

	/** The locale of the start parameter browserLocale (such as fr_FR), else the default one. */
	public Locale getBrowserLocale()
	{
		String locale = getProperty(IVWParameterConstants.BROWSER_LOCALE);
		return (locale == null || locale.isEmpty()) ? Locale.getDefault() : Locale.forLanguageTag(locale.replace('_', '-'));
	}

	public boolean isOpenedFromACCE()
	{
		return m_openedFrom == OPENED_FROM_ADMIN_CONSOLE;
	}

	public boolean isOpenedFromICN()
	{
		return m_openedFrom == OPENED_FROM_WEB_CLIENT;
	}

	/**
	 * True when the application runs in the web client's page (an applet), where the JMS
	 * components can be configured.
	 */
	public boolean isWorkPlaceWebApp()
	{
		return getParentApplet() != null;
	}

	/**
	 * True when the full product's options are shown; this toolkit offers them all.
	 */
	public boolean getDisplayFullBPMFunctionality()
	{
		return true;
	}

	/**
	 * True when the session is logged on and, for a group name, its user is a member of that
	 * group.
	 */
	public boolean verifyLogon(String groupName)
	{
		if (m_session == null || !m_session.isLoggedOn())
			return false;
		return groupName == null || m_session.isMemberOfGroup(groupName);
	}

	/**
	 * Logs the session off when this information owns it; a copy only lets go of it.
	 */
	public void logoff()
	{
		if (m_session != null && m_bOwnsSession)
			m_session.logoff();
		m_session = null;
	}

	/** The work item to open: its queue and work object number. */
	public void setRuntimeInfo(String queueName, String wobNumber)
	{
		m_queueName = queueName;
		m_wobNumber = wobNumber;
	}

	public String getQueueName()
	{
		return m_queueName;
	}

	public String getWobNumber()
	{
		return m_wobNumber;
	}

	/** The workflow to launch (its work class or version id), its main attachment's name and its subject. */
	public void setLaunchInfo(String docId, String attachmentName, String subject)
	{
		m_docId = docId;
		m_attachmentName = attachmentName;
		m_subject = subject;
	}

	public String getDocId()
	{
		return m_docId;
	}

	public String getAttachmentName()
	{
		return m_attachmentName;
	}

	public String getSubject()
	{
		return m_subject;
	}

	/** The size that the opened window asks for. */
	public void setRequestedSize(int width, int height)
	{
		m_requestedSize = new Dimension(width, height);
	}

	public Dimension getRequestedSize()
	{
		return m_requestedSize;
	}

	/** The tracker's mode: 0 default, 1 close automatically, 2 show the history layer. */
	public void setTrackerMode(int trackerMode)
	{
		m_trackerMode = trackerMode;
	}

	public int getTrackerMode()
	{
		return m_trackerMode;
	}
}
