// Stand-in for the content engine's old Java API (not to be had): content to upload with its
// file name and MIME type.
package com.filenet.wcm.api;

import java.io.FilterInputStream;
import java.io.InputStream;

public class TransportInputStream extends FilterInputStream
{
	private String m_filename = null;
	private String m_mimeType = null;

	public TransportInputStream(InputStream in)
	{
		super(in);
	}

	public InputStream getContentStream()
	{
		return in;
	}

	public String getFilename()
	{
		return m_filename;
	}

	public void setFilename(String filename)
	{
		m_filename = filename;
	}

	public String getMimeType()
	{
		return m_mimeType;
	}

	public void setMimeType(String mimeType)
	{
		m_mimeType = mimeType;
	}
}
