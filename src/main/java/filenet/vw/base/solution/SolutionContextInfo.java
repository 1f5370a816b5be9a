package filenet.vw.base.solution;

import java.io.Serializable;

/**
 * Which solution a request is about and who asks: the object store, the version series of the solution definition file, the user, the user's locale and the connection point;
 * and whether the solution was opened for one task's workflow (from the case builder's tasks page).
 */
public class SolutionContextInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String m_objectStoreName;
	private final String m_solutionFileVsId;
	private final String m_userName;
	private final String m_userLocaleName;
	private final String m_connectPointName;
	private boolean m_openedFromTasksPage = false;

	public SolutionContextInfo(String objectStoreName, String solutionFileVsId, String userName, String userLocaleName, String connectPointName)
	{
		m_objectStoreName = objectStoreName;
		m_solutionFileVsId = solutionFileVsId;
		m_userName = userName;
		m_userLocaleName = userLocaleName;
		m_connectPointName = connectPointName;
	}

	public String getObjectStoreName()
	{
		return m_objectStoreName;
	}

	public String getSolutionFileVsId()
	{
		return m_solutionFileVsId;
	}

	public String getUserName()
	{
		return m_userName;
	}

	public String getUserLocaleName()
	{
		return m_userLocaleName;
	}

	public String getConnectPointName()
	{
		return m_connectPointName;
	}

	public void setIsOpenedFromTasksPage(boolean openedFromTasksPage)
	{
		m_openedFromTasksPage = openedFromTasksPage;
	}

	public boolean isOpenedFromCaseTaskPage()
	{
		return m_openedFromTasksPage;
	}
}
