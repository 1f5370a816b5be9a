package filenet.vw.toolkit.utils;

/**
 * How one web application opens work items (VWOpenItem): the base URL of its web server and the
 * MessageFormat templates of its step processor and launch step processor pages. The step
 * processor template gets {0} the base URL, {1} the processor's location, {2} the queue, {3} the
 * work object number, {4} the step and {5} the isolated region; the launch step processor
 * template gets {0} and {1} the same, {2} the workflow's id, {3} the subject, {4} the attachment
 * name and {6} the isolated region.
 */
public class VWOpenItemInfo
{
	private final Integer m_webAppId;
	private String m_baseURL = null;
	private String m_spUrlTemplate = null;
	private String m_lspUrlTemplate = null;

	public VWOpenItemInfo(Integer webAppId)
	{
		m_webAppId = webAppId;
	}

	public int getWebAppId()
	{
		return m_webAppId.intValue();
	}

	public String getBaseURL()
	{
		return m_baseURL;
	}

	public void setBaseURL(String baseURL)
	{
		m_baseURL = baseURL;
	}

	public String getSpUrlTemplate()
	{
		return m_spUrlTemplate;
	}

	public void setSpUrlTemplate(String template)
	{
		m_spUrlTemplate = template;
	}

	public String getLspUrlTemplate()
	{
		return m_lspUrlTemplate;
	}

	public void setLspUrlTemplate(String template)
	{
		m_lspUrlTemplate = template;
	}

	/**
	 * True when the web application can open the type of item: 1 a step processor, 0 a launch
	 * step processor; it needs the base URL and that type's template.
	 */
	public boolean isValid(int type)
	{
		String template = (type == 1) ? m_spUrlTemplate : (type == 0) ? m_lspUrlTemplate : null;
		return m_baseURL != null && m_baseURL.length() > 0 && template != null && template.length() > 0;
	}
}
