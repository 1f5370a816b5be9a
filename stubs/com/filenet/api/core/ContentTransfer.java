// Stand-in for the content engine's Java API (the server cannot be had here): one content element of a document: its bytes,
// content type and retrieval (file) name.
package com.filenet.api.core;

import com.filenet.api.exception.EngineRuntimeException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

public class ContentTransfer implements Serializable
{
	private static final long serialVersionUID = 1L;

	private byte[] m_data = new byte[0];
	private String m_contentType = null;
	private String m_retrievalName = null;

	ContentTransfer()
	{
	}

	/** Reads the stream to its end and closes it. */
	public void setCaptureSource(InputStream source)
	{
		try (InputStream in = source)
		{
			m_data = in.readAllBytes();
		}
		catch (IOException e)
		{
			throw new EngineRuntimeException("The content could not be read: " + e.getMessage(), e);
		}
	}

	public InputStream accessContentStream()
	{
		return new ByteArrayInputStream(m_data);
	}

	public Double get_ContentSize()
	{
		return (double)m_data.length;
	}

	public String get_ContentType()
	{
		return m_contentType;
	}

	public void set_ContentType(String contentType)
	{
		m_contentType = contentType;
	}

	public String get_RetrievalName()
	{
		return m_retrievalName;
	}

	public void set_RetrievalName(String retrievalName)
	{
		m_retrievalName = retrievalName;
	}

	ContentTransfer copy()
	{
		ContentTransfer c = new ContentTransfer();
		c.m_data = m_data;
		c.m_contentType = m_contentType;
		c.m_retrievalName = m_retrievalName;
		return c;
	}
}
