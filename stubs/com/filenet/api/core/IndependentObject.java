// Stand-in for the content engine's Java API (the server cannot be had here): an object stored on its own in an object store,
// with the properties Id, ClassDescription and Creator (the user it was made for) and any others put.
package com.filenet.api.core;

import com.filenet.api.property.Properties;
import com.filenet.api.util.Id;
import com.filenet.api.util.UserContext;

import java.io.Serializable;

public abstract class IndependentObject implements EngineObject, Serializable
{
	private static final long serialVersionUID = 1L;

	/** Set again when the object store reads its objects from its store file. */
	protected transient ObjectStore m_store;
	protected final Properties m_props = new Properties();
	private final String m_className;

	IndependentObject(ObjectStore store, String className, Id id)
	{
		m_store = store;
		m_className = className;
		m_props.putValue("Id", id == null ? Id.createId() : id);
		if (!(this instanceof ClassDescription))
			m_props.putValue("ClassDescription", store.classDescription(className));
		m_props.putValue("Creator", UserContext.getCurrentUserName());
	}

	public Id get_Id()
	{
		return m_props.getIdValue("Id");
	}

	public String getClassName()
	{
		return m_className;
	}

	public Properties getProperties()
	{
		return m_props;
	}

	public ObjectStore getObjectStore()
	{
		return m_store;
	}

	public ClassDescription get_ClassDescription()
	{
		return (ClassDescription)m_props.getObjectValue("ClassDescription");
	}

	public ObjectReference getObjectReference()
	{
		return new ObjectReference(get_Id(), m_className);
	}

	/** Stores the object (again) in its object store, where it can be fetched by Id. */
	public void save()
	{
		m_store.register(this);
	}

	public String toString()
	{
		return m_className + " " + get_Id();
	}
}
