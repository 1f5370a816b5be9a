package filenet.vw.base;

import java.util.UUID;

/**
 * Random ids, such as the one each client session sends in its RPC headers.
 */
public class VWUUID
{
	public static UUID randomUUID()
	{
		return UUID.randomUUID();
	}
}
