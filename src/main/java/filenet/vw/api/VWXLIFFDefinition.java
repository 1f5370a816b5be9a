package filenet.vw.api;

import filenet.vw.base.VWLocale;
import filenet.vw.server.RegionMetaData;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * The translations of one locale: each authored name of the region with its translated name,
 * written as an XLIFF document; kept in a VWXLIFFList.
 */
public final class VWXLIFFDefinition extends VWMLABase implements Serializable
{
	private static final long serialVersionUID = 7468L;

	private String m_localeName;
	private Hashtable<String, String> m_authoredToTranslated = new Hashtable<String, String>();
	private boolean m_bHasChanged = false;
	private transient VWXLIFFList m_xliffList = null;

	/**
	 * The locale name is kept in the form Locale.toString() gives (fr_FR for fr-FR).
	 */
	@SuppressWarnings("unchecked")
	protected VWXLIFFDefinition(String theLocaleName, Hashtable theAuthoredToTranslated)
	{
		Locale locale = VWLocale.parseLocale(theLocaleName);
		m_localeName = (locale == null ? theLocaleName : locale.toString());
		if (theAuthoredToTranslated != null)
			m_authoredToTranslated.putAll(theAuthoredToTranslated);
	}

	public String getLocaleName()
	{
		return m_localeName;
	}

	public Locale getLocale()
	{
		return VWLocale.parseLocale(m_localeName);
	}

	/**
	 * A copy of the authored-to-translated names.
	 */
	protected Hashtable<String, String> getAuthoredToTranslatedMap()
	{
		return new Hashtable<String, String>(m_authoredToTranslated);
	}

	protected boolean getHasChanged() throws VWException
	{
		return m_bHasChanged;
	}

	/**
	 * A change marks the list too, so that its commit sends this definition.
	 */
	protected void setHasChanged(boolean theNewValue) throws VWException
	{
		m_bHasChanged = theNewValue;
		if (m_xliffList != null && theNewValue)
			m_xliffList.setHasChanged(true);
	}

	protected void updateReferences(VWXLIFFList theList)
	{
		m_xliffList = theList;
		if (theList != null)
			super.setSession(theList.getSession());
	}

	/**
	 * Reloads the translations from the server's definition of exactly this locale (operator 2),
	 * which holds every translatable name of the region, translated or not; with none there,
	 * they stay as they are.
	 */
	public void refetch() throws VWException
	{
		VWSession session = getSession();
		if (session == null)
			throw new VWException("vw.api.VWXLIFFDefinitionNullSession", "The VWSession reference is null.");
		session.checkSession();
		RegionMetaData regData = session.getCmdSession().fetchRegionDefinitions(new String[] { m_localeName }, RegionMetaData.REGION_XLIFF_DEFINITION, 1, 2);
		VWXLIFFDefinition[] defs = (regData == null ? null : regData.getXLIFFDefinitions());
		if (defs != null && defs.length > 0 && defs[0] != null && m_localeName.equals(defs[0].getLocaleName()))
			m_authoredToTranslated = defs[0].m_authoredToTranslated;
	}

	/**
	 * Writes the definition to a UTF-8 file as an XLIFF document, the form that the translation
	 * handler reads (PEAuthoredNames_region_language.xliff on the class path).
	 */
	public void writeToFile(Locale theSourceLocale, String theFilePath) throws VWException
	{
		StringBuilder buffer = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
		toXML(theSourceLocale, buffer, "");
		try (Writer out = new OutputStreamWriter(new FileOutputStream(theFilePath), StandardCharsets.UTF_8))
		{
			out.write(buffer.toString());
		}
		catch (IOException e)
		{
			VWException theException = new VWException("vw.api.VWXLIFFDefinitionWriteError", "Exception writing XLIFF file: {0}.", e.getLocalizedMessage());
			theException.setCause(e);
			throw theException;
		}
	}

	/**
	 * Writes the XLIFF element: one trans-unit a name, sorted by authored name.
	 */
	protected void toXML(Locale theSourceLocale, StringBuilder theBuffer, String baseIndent) throws VWException
	{
		if (theBuffer == null)
			throw new VWException("vw.api.VWXLIFFDefinitionNullBuffer", "buffer parameter cannot be null.");
		String indent0 = (baseIndent == null ? "" : baseIndent), indent1 = indent0 + "\t", indent2 = indent1 + "\t", indent3 = indent2 + "\t", indent4 = indent3 + "\t";
		theBuffer.append(indent0 + "<xliff version=\"1.2\">\n");
		theBuffer.append(indent1 + "<file original=\"PEAuthoredNames\" datatype=\"plaintext\" source-language=\""
			+ VWXMLHandler.toXMLString(theSourceLocale == null ? "" : theSourceLocale.toString())
			+ "\" target-language=\"" + VWXMLHandler.toXMLString(m_localeName) + "\">\n");
		theBuffer.append(indent2 + "<body>\n");
		int id = 1;
		for (Map.Entry<String, String> e : new TreeMap<String, String>(m_authoredToTranslated).entrySet())
		{
			theBuffer.append(indent3 + "<trans-unit id=\"" + (id++) + "\">\n");
			theBuffer.append(indent4 + "<source>" + VWXMLHandler.toXMLString(e.getKey()) + "</source>\n");
			theBuffer.append(indent4 + "<target>" + VWXMLHandler.toXMLString(e.getValue()) + "</target>\n");
			theBuffer.append(indent3 + "</trans-unit>\n");
		}
		theBuffer.append(indent2 + "</body>\n" + indent1 + "</file>\n" + indent0 + "</xliff>\n");
	}
}
