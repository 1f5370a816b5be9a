package filenet.vw.toolkit.design;

/**
 * The designer user's preferences that the property panels follow: whether what a workflow
 * inherits from its base work class (the base class itself, inherited fields) is shown; and
 * those of transfers: whether a collection is validated first, and whether one that has not
 * changed since it was transferred keeps its version instead of being transferred again.
 */
public class VWDesignerPreferences
{
	private boolean m_bShouldDisplayInheritedInformation = true;
	private boolean m_bShouldValidateBeforeTransfer = true;
	private boolean m_bCheckIsCollectionDirty = true;

	public boolean getShouldDisplayInheritedInformation()
	{
		return m_bShouldDisplayInheritedInformation;
	}

	public void setShouldDisplayInheritedInformation(boolean bDisplay)
	{
		m_bShouldDisplayInheritedInformation = bDisplay;
	}

	public boolean getShouldValidateBeforeTransfer()
	{
		return m_bShouldValidateBeforeTransfer;
	}

	public boolean getCheckIsCollectionDirty()
	{
		return m_bCheckIsCollectionDirty;
	}
}
