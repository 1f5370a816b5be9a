package filenet.vw.toolkit.utils.event;

import java.util.EventObject;

/**
 * An action of the expression toolbar: the ID says what was asked (1 insert, 3 clear, 4 insert
 * the text in the data, 5 browse) and the data carries the text, if any.
 */
public class VWExpressionToolbarActionEvent extends EventObject
{
	private int m_nID;
	private Object m_data;

	public VWExpressionToolbarActionEvent(Object source, int nID, Object data)
	{
		super(source);
		m_nID = nID;
		m_data = data;
	}

	public int getID()
	{
		return m_nID;
	}

	public Object getData()
	{
		return m_data;
	}
}
