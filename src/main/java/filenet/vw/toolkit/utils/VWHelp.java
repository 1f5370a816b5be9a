package filenet.vw.toolkit.utils;

import filenet.vw.base.VWDebug;
import filenet.vw.base.logging.Logger;

import java.awt.Desktop;
import java.io.File;
import java.net.URI;
import java.net.URL;

import javax.swing.JApplet;

/**
 * Opens pages of the online help. The help lies under a root URL, set by the system property
 * filenet.vw.help.url (by default the "help" folder of the working directory); each application
 * has its folder below it, and a page is that folder plus the page's file name.
 */
public class VWHelp
{
	private static final Logger logger = Logger.getLogger("filenet.vw.toolkit.utils.help");

	private static final String s_helpRoot = getHelpRoot();

	/** The folder of the process designer's help pages (ends with '/'). */
	public static final String Help_Process_Designer = s_helpRoot + "designer/";

	/** The folder of the process configuration console's help pages (ends with '/'). */
	public static final String Help_Process_Config = s_helpRoot + "config/";

	/**
	 * Shows a help page in the desktop's browser; where there is none, the page is logged.
	 */
	public static void displayPage(String pageURL)
	{
		try
		{
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
				Desktop.getDesktop().browse(new URI(pageURL));
			else
				logger.info("VWHelp", "displayPage", "No browser to show the help page " + pageURL);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * The base URL of the web application that serves the applet (protocol, host, port and the
	 * application's first path segment, such as "http://host:8080/workplace"), or null without an
	 * applet.
	 */
	public static String getBaseURL(JApplet applet)
	{
		if (applet == null || applet.getCodeBase() == null)
			return null;
		URL codeBase = applet.getCodeBase();
		String path = codeBase.getPath();
		int end = path.indexOf('/', 1);
		String contextRoot = (end < 0) ? path : path.substring(0, end);
		String port = (codeBase.getPort() < 0) ? "" : ":" + codeBase.getPort();
		return codeBase.getProtocol() + "://" + codeBase.getHost() + port + contextRoot;
	}

	private static String getHelpRoot()
	{
		String root = System.getProperty("filenet.vw.help.url");
		if (root == null || root.length() == 0)
			root = new File("help").toURI().toString();
		return root.endsWith("/") ? root : root + "/";
	}
}
