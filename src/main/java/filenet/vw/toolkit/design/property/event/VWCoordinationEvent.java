package filenet.vw.toolkit.design.property.event;

import java.util.EventObject;

/**
 * An event among the parts of the designer. IDs (parameter): 700 a collection loaded (its
 * VWWorkflowCollectionProxy), 701 the collection transferred (its name), 704 a document's lock
 * state changed, 705 a workflow added (its definition), 707 removed (its definition), 708 a
 * workflow transferred (its name), 709 the main workflow set (its name), 711 a workflow replaced
 * (the one replaced), 715 a workflow to edit (its VWAuthPropertyData), 716 a workflow to select
 * (its definition), 756 the system configuration changed.
 */
public class VWCoordinationEvent extends EventObject
{
	private int m_nID;
	private Object m_eventParam;

	public VWCoordinationEvent(Object source, int nID, Object eventParam)
	{
		super(source);
		m_nID = nID;
		m_eventParam = eventParam;
	}

	public int getID()
	{
		return m_nID;
	}

	public Object getEventParam()
	{
		return m_eventParam;
	}
}
