// Stand-in for the content engine's Java API (the server cannot be had here): a version of a document: properties (DocumentTitle
// names it), content elements, a major.minor version, check out and check in.
package com.filenet.api.core;

import com.filenet.api.collection.ContentElementList;
import com.filenet.api.collection.FolderSet;
import com.filenet.api.exception.EngineRuntimeException;
import com.filenet.api.property.Property;
import com.filenet.apiimpl.util.EngineSetImpl;

import java.io.InputStream;

public class Document extends IndependentObject
{
	private static final long serialVersionUID = 1L;

	private final VersionSeries m_series;
	private ContentElementList m_content = Factory.ContentElement.createList();
	private int m_major = 0;
	private int m_minor = 0;
	private boolean m_saved = false;
	private boolean m_isReservation = false;

	Document(ObjectStore store, String className, VersionSeries series)
	{
		super(store, className, null);
		m_series = (series == null ? new VersionSeries(store) : series);
		m_props.putValue("DocumentTitle", null);
	}

	/** The DocumentTitle, else the Id. */
	public String get_Name()
	{
		Object title = m_props.getObjectValue("DocumentTitle");
		return (title == null ? get_Id().toString() : title.toString());
	}

	public VersionSeries get_VersionSeries()
	{
		return m_series;
	}

	public Integer get_MajorVersionNumber()
	{
		return m_major;
	}

	public Integer get_MinorVersionNumber()
	{
		return m_minor;
	}

	public Document get_CurrentVersion()
	{
		return m_series.get_CurrentVersion();
	}

	public Boolean get_IsCurrentVersion()
	{
		return m_series.get_CurrentVersion() == this;
	}

	public Boolean get_IsReserved()
	{
		return m_series.get_IsReserved();
	}

	/** The checked-out copy (its Creator is the user who checked it out), or null. */
	public Document get_Reservation()
	{
		return m_series.get_Reservation();
	}

	public ContentElementList get_ContentElements()
	{
		return m_content;
	}

	/** Only a new document or a reservation takes new content. */
	public void set_ContentElements(ContentElementList content)
	{
		if (m_saved && !m_isReservation)
			throw new EngineRuntimeException("The content of a checked-in version cannot change: " + get_Name());
		m_content = content;
	}

	public InputStream accessContentStream(int index)
	{
		return m_content.get(index).accessContentStream();
	}

	public FolderSet get_FoldersFiledIn()
	{
		synchronized (m_store)
		{
			return new EngineSetImpl(m_series.m_folders, null);
		}
	}

	/** The first save of a new document checks it in as version 1.0. */
	public void save()
	{
		synchronized (m_store)
		{
			if (!m_saved && !m_isReservation)
			{
				m_major = 1;
				m_series.m_versions.add(this);
				m_store.register(m_series);
			}
			m_saved = true;
			super.save();
		}
	}

	/** Makes the reservation: a copy of this current version's properties and content, to check in later. */
	public void checkout()
	{
		synchronized (m_store)
		{
			if (!m_saved || m_series.m_reservation != null || m_series.get_CurrentVersion() != this)
				throw new EngineRuntimeException("Only the saved current version of a document that is not checked out can be checked out: " + get_Name());
			Document r = new Document(m_store, getClassName(), m_series);
			for (Property p : m_props.toArray())
				if (!p.getPropertyName().equals("Id") && !p.getPropertyName().equals("Creator"))
					r.m_props.putValue(p.getPropertyName(), p.getObjectValue());
			for (ContentTransfer c : m_content)
				r.m_content.add(c.copy());
			r.m_major = m_major;
			r.m_minor = m_minor;
			r.m_saved = true;
			r.m_isReservation = true;
			m_series.m_reservation = r;
			m_store.register(r);
		}
	}

	/** Called on the reservation: it becomes the current version, the next major or minor one. */
	public void checkin(boolean majorVersion)
	{
		synchronized (m_store)
		{
			if (!m_isReservation || m_series.m_reservation != this)
				throw new EngineRuntimeException("Only the reservation of a checked-out document can be checked in: " + get_Name());
			Document current = m_series.get_CurrentVersion();
			m_major = current.m_major + (majorVersion ? 1 : 0);
			m_minor = (majorVersion ? 0 : current.m_minor + 1);
			m_isReservation = false;
			m_series.m_reservation = null;
			m_series.m_versions.add(this);
			m_store.changed();
		}
	}

	/** Called on the reservation: drops it and its changes. */
	public void cancelCheckout()
	{
		synchronized (m_store)
		{
			if (!m_isReservation || m_series.m_reservation != this)
				throw new EngineRuntimeException("The document is not a reservation: " + get_Name());
			m_series.m_reservation = null;
			m_store.unregister(this);
		}
	}
}
