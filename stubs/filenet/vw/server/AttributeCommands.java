// Stand-in for the workflow engine (a whole server, not rebuilt here): the commands on the
// system's and the region's attributes, which the seed's peattribute records give each region.
package filenet.vw.server;

import com.filenet.apiimpl.util.InMemoryCE;

import filenet.vw.api.VWAttributeInfo;

/**
 * A command set of VWCommandSession: the attributes of the session's region.
 */
public class AttributeCommands
{
	private final VWCommandSession m_session;

	AttributeCommands(VWCommandSession session)
	{
		m_session = session;
	}

	/**
	 * The attributes of the type (1 system, 2 region) that the seed gives the region, with
	 * their text values.
	 */
	public VWAttributeInfo getAttributes(int attrType)
	{
		VWAttributeInfo info = new VWAttributeInfo();
		for (String[] f : InMemoryCE.seed("peattribute"))
			if (Integer.parseInt(f[0]) == m_session.getRegion().m_number && Integer.parseInt(f[1]) == attrType)
				info.setFieldValue(f[2], f[3]);
		return info;
	}
}
