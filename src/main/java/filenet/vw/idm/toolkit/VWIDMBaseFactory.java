package filenet.vw.idm.toolkit;

import filenet.vw.api.VWException;
import filenet.vw.base.VWString;

/**
 * The factory of the document-management toolkit's user interface, one per program. It holds
 * the toolkit's numbered strings: 10 the full product name ({0} the product's name, {1} its
 * version) and 15 the notices of the third-party software that the program uses.
 */
public class VWIDMBaseFactory
{
	private static VWIDMBaseFactory s_instance = null;

	public static synchronized VWIDMBaseFactory instance()
	{
		if (s_instance == null)
			s_instance = new VWIDMBaseFactory();
		return s_instance;
	}

	/**
	 * The numbered string; a number with no string is refused.
	 */
	public VWString getVWString(int stringId)
	{
		switch (stringId)
		{
		case 10:
			return new VWString("vw.idm.toolkit.VWIDMBaseFactory.fullProductName", "{0} {1}");
		case 15:
			return new VWString("vw.idm.toolkit.VWIDMBaseFactory.thirdPartyNotices",
				"This program uses Apache Xerces2 Java, licensed under the Apache License, Version 2.0, and the JavaMail API, "
					+ "licensed under the CDDL 1.1 or the GPL 2.0 with the Classpath Exception.");
		default:
			throw new VWException("vw.idm.toolkit.VWIDMBaseFactoryNoString", "There is no string number {0}.", String.valueOf(stringId));
		}
	}
}
