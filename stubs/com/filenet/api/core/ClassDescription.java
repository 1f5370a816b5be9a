// Stand-in for the content engine's Java API (the server cannot be had here): the description of a class; its Id follows from the class name.
package com.filenet.api.core;

import com.filenet.api.util.Id;

public class ClassDescription extends IndependentObject
{
	private static final long serialVersionUID = 1L;

	ClassDescription(ObjectStore store, String symbolicName)
	{
		super(store, "ClassDescription", Id.fromName("class:" + symbolicName));
		m_props.putValue("SymbolicName", symbolicName);
	}

	public String get_SymbolicName()
	{
		return m_props.getStringValue("SymbolicName");
	}
}
