package filenet.vw.toolkit.design;

/**
 * The designer user's preferences that the property panels follow: whether what a workflow
 * inherits from its base work class (the base class itself, inherited fields) is shown.
 */
public class VWDesignerPreferences
{
	private boolean m_bShouldDisplayInheritedInformation = true;

	public boolean getShouldDisplayInheritedInformation()
	{
		return m_bShouldDisplayInheritedInformation;
	}

	public void setShouldDisplayInheritedInformation(boolean bDisplay)
	{
		m_bShouldDisplayInheritedInformation = bDisplay;
	}
}
