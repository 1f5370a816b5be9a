package filenet.vw.toolkit.admin.property.integrator;

import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.uicontrols.border.VWTitledBorder;

import java.awt.BorderLayout;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows the JAR files registered in the region's configuration for component configuration
 * modules and adapters; their URLs make the console's class loader.
 */
public class VWLibraryRegistrationPanel extends JPanel
{
	private final String[] m_libraries;

	public VWLibraryRegistrationPanel(JDialog parent, VWSystemConfiguration sysConfig)
	{
		super(new BorderLayout());
		m_libraries = sysConfig.getComponentLibraries();
		setBorder(new VWTitledBorder(VWResource.RegisteredLibraries));
		add(new JScrollPane(new JList<String>(m_libraries)), BorderLayout.CENTER);
	}

	/** The URLs of the registered JAR files; a path that makes no URL is left out. */
	URL[] getLibraryURLs()
	{
		List<URL> urls = new ArrayList<URL>();
		for (String library : m_libraries)
		{
			try
			{
				urls.add(new File(library).toURI().toURL());
			}
			catch (Exception e)
			{
				VWDebug.logException(e);
			}
		}
		return urls.toArray(new URL[0]);
	}
}
