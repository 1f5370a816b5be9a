// Stand-in for the content engine's Java API (the server cannot be had here): a case task; its Coordinator property holds its case folder.
package com.filenet.api.core;

public class CmTask extends IndependentObject
{
	private static final long serialVersionUID = 1L;

	CmTask(ObjectStore store, String className)
	{
		super(store, className, null);
		m_props.putValue("Coordinator", null);
	}

	/** The case folder of the task, or null. */
	public IndependentObject get_Coordinator()
	{
		return (IndependentObject)m_props.getObjectValue("Coordinator");
	}

	public void set_Coordinator(IndependentObject coordinator)
	{
		m_props.putValue("Coordinator", coordinator);
	}
}
