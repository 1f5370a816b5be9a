package filenet.vw.base;

/**
 * The credential converter of the RPC headers and component descriptors. Tokens are made with
 * the converter's own key, or with the default key after setUseDefault(); each token's marker
 * says which key made it, so any converter reads both kinds. The keys' texts are the settings
 * filenet.vw.credential.defaultKey (the RPC headers' key, the same at client and server) and
 * filenet.vw.credential.key; each has a built-in value that an installation replaces.
 */
public class VWConvertAES extends VWConvertTwo
{
	private static final int DEFAULT_KEY = 0;
	private static final int OWN_KEY = 1;

	private boolean m_useDefault = false;

	/**
	 * New tokens of this converter are made with the default key.
	 */
	public void setUseDefault()
	{
		m_useDefault = true;
	}

	@Override
	protected String getKey(int id)
	{
		return id == DEFAULT_KEY ? System.getProperty("filenet.vw.credential.defaultKey", "filenet.vw.base.VWConvertAES.default")
				: System.getProperty("filenet.vw.credential.key", "filenet.vw.base.VWConvertAES.custom");
	}

	@Override
	protected int getKeyId()
	{
		return m_useDefault ? DEFAULT_KEY : OWN_KEY;
	}

	@Override
	protected String getMarker(int id)
	{
		return id == DEFAULT_KEY ? VWCapsuleAES.PEVersionDelimiter_55CE : VWCapsuleAES.PEVersionDelimiter_55Custom;
	}

	@Override
	protected int[] getKeyIds()
	{
		return new int[] { DEFAULT_KEY, OWN_KEY };
	}

	@Override
	public String getEString(String theLogonID, String thePassword) throws Exception
	{
		return super.getEString(theLogonID, thePassword);
	}

	@Override
	public VWAuthItem getDString(String theToken) throws Exception
	{
		return super.getDString(theToken);
	}
}
