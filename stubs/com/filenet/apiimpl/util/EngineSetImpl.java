// Stand-in for the content engine's Java API (the server cannot be had here): every result set: a snapshot of the elements,
// handed out whole by iterator() or in pages of the page size by pageIterator().
package com.filenet.apiimpl.util;

import com.filenet.api.collection.DocumentSet;
import com.filenet.api.collection.FolderSet;
import com.filenet.api.collection.GroupSet;
import com.filenet.api.collection.ObjectStoreSet;
import com.filenet.api.collection.PEConnectionPointSet;
import com.filenet.api.collection.PageIterator;
import com.filenet.api.collection.RealmSet;
import com.filenet.api.collection.UserSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class EngineSetImpl implements RealmSet, UserSet, GroupSet, ObjectStoreSet, FolderSet, DocumentSet, PEConnectionPointSet
{
	private static final int DEFAULT_PAGE_SIZE = 50;

	private final List<Object> m_elements;
	private final int m_pageSize;

	/** A null or non-positive page size means the default, 50. */
	public EngineSetImpl(Collection<?> elements, Integer pageSize)
	{
		m_elements = Collections.unmodifiableList(new ArrayList<Object>(elements));
		m_pageSize = (pageSize == null || pageSize < 1 ? DEFAULT_PAGE_SIZE : pageSize);
	}

	public Iterator iterator()
	{
		return m_elements.iterator();
	}

	public boolean isEmpty()
	{
		return m_elements.isEmpty();
	}

	public PageIterator pageIterator()
	{
		return new PageIterator()
		{
			private int m_next = 0;
			private Object[] m_page = new Object[0];

			public boolean nextPage()
			{
				int end = Math.min(m_next + m_pageSize, m_elements.size());
				m_page = m_elements.subList(m_next, end).toArray();
				m_next = end;
				return m_page.length > 0;
			}

			public Object[] getCurrentPage()
			{
				return m_page.clone();
			}

			public int getElementCount()
			{
				return m_page.length;
			}

			public int getPageSize()
			{
				return m_pageSize;
			}
		};
	}
}
