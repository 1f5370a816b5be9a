package filenet.vw.toolkit.utils.uicontrols.expressionbuilder;

/**
 * An item of the item picker's list: the label shown (for a field, its name as it goes into the
 * expression) and what it stands for (a field, function group, response, region item...).
 */
class VWExpressionItem
{
	private String m_label;
	private Object m_value;

	VWExpressionItem(String label, Object value)
	{
		m_label = label;
		m_value = value;
	}

	Object getValue()
	{
		return m_value;
	}

	public String toString()
	{
		return m_label;
	}
}
