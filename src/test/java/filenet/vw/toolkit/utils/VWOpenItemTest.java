package filenet.vw.toolkit.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.api.VWStepProcessorInfo;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.apps.admin.VWAdminApplication;
import filenet.vw.apps.tracker.VWTrackerApplication;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

import testutil.WebApp;

/**
 * Opening work items from the region's step processors and web application settings (the
 * seed's pestepprocessor, peattribute and peuserfield records); the URL handed to the browser
 * is the result.
 */
public class VWOpenItemTest
{
	/** A container of the launching application that keeps what it launched. */
	private static class Launcher extends Container implements IVWAppLauncher
	{
		final List<IVWLaunchableApp> m_apps = new ArrayList<IVWLaunchableApp>();

		public boolean hasChildClass(String className)
		{
			return false;
		}

		public boolean bringChildAppToFront(String className)
		{
			return false;
		}

		public void registerApplication(IVWLaunchableApp app)
		{
			m_apps.add(app);
		}
	}

	private final List<String> m_urls = new ArrayList<String>();

	private VWOpenItem openItem(VWSessionInfo sessionInfo)
	{
		return new VWOpenItem(sessionInfo)
		{
			@Override
			public boolean displayURL(String pageURL)
			{
				m_urls.add(pageURL);
				return true;
			}
		};
	}

	@Test(timeout = 60000)
	public void opensStepProcessorsAndTheTrackerOfAWorkItem() throws Exception
	{
		VWSession session = new VWSession("bob", "bob", WebApp.router("CP1"));
		Launcher launcher = new Launcher();
		VWOpenItem item = openItem(new VWSessionInfo(launcher, session));

		// bob has no preference: the region's web application 100 opens steps, the system's 1
		// launches (100 has no launch template)
		item.openStepProcessor("Claims", "A1B2", "Review claim", processor(session, 2, "Claim form"));
		item.openLaunchStepProcessor(processor(session, 1, "Launch form"), "ClaimWorkflow", "New claim", "claim.pdf");
		assertEquals("http://localhost:9080/claims/step?queue=Claims&wob=A1B2&step=Review+claim", m_urls.get(0));
		assertEquals("http://localhost:8080/webclient/launch?docId=ClaimWorkflow&subject=New%20claim&attachment=claim.pdf&region=1", m_urls.get(1));

		// the tracker of a work item that the transferred ClaimWorkflow launched into the queue Claims
		VWWorkflowDefinition wf = new VWWorkflowDefinition();
		wf.setName("ClaimWorkflow");
		VWStepDefinition review = wf.getMainMap().createStep("Review claim");
		review.setQueueName("Claims");
		wf.getMainMap().createRoute(wf.getLaunchStep(), review);
		assertTrue(session.transfer(wf, "ClaimWorkflow", false, false).success());
		String wob = session.createLiveWorkObject(new String[0], new Object[0], "ClaimWorkflow", 1)[0].getWorkObjectNumber();
		item.openStatusTracker("Claims", wob, 2);
		VWSessionInfo trackerInfo = ((VWTrackerApplication) launcher.m_apps.get(0)).m_sessionInfo;
		assertEquals("Claims", trackerInfo.getQueueName());
		assertEquals(wob, trackerInfo.getWobNumber());
		assertEquals(2, trackerInfo.getTrackerMode());
		assertSame(session, trackerInfo.getSession());

		// the open item logs its copy off; the launcher's session stays logged on
		item.releaseReferences();
		assertTrue(session.isLoggedOn());
		session.logoff();
	}

	/** The process administrator opens for a member of the workflow administrators' group only. */
	@Test(timeout = 60000)
	public void processAdministratorOpensForItsGroupOnly() throws Exception
	{
		Launcher launcher = new Launcher();
		VWSession bob = new VWSession("bob", "bob", WebApp.router("CP1"));
		openItem(new VWSessionInfo(launcher, bob)).openProcessAdministrator();
		assertTrue(launcher.m_apps.isEmpty());
		VWSession admin = new VWSession("Administrator", "admin", WebApp.router("CP1"));
		openItem(new VWSessionInfo(launcher, admin)).openProcessAdministrator();
		assertSame(admin, ((VWAdminApplication) launcher.m_apps.get(0)).m_sessionInfo.getSession());
		bob.logoff();
		admin.logoff();
	}

	/**
	 * The web application is the session's current one, else the user's, else the region's,
	 * else the system's; names are encoded by the web application's rule; a processor that
	 * cannot be shown gives way to the default one, with a warning; a Java processor whose class
	 * cannot be launched gives way to the web application.
	 */
	@Test(timeout = 60000)
	public void webApplicationPreferencesTemplatesAndDefaultProcessor() throws Exception
	{
		VWSession session = new VWSession("alice", "alice", WebApp.router("CP1"));
		VWStepProcessorInfo claimForm = processor(session, 2, "Claim form");
		openItem(new VWSessionInfo(null, session)).openStepProcessor("Claims", "A1B2", "Review claim", claimForm);

		List<String> warnings = closeNextDialog();
		openItem(new VWSessionInfo(null, session)).openStepProcessor("Claims", "A1B2", null, new VWStepProcessorInfo(9, "Broken", 2, null));
		assertEquals("[Using the Default Step Processor]", warnings.toString());

		session.setDefaultWebApplication(100);
		openItem(new VWSessionInfo(null, session)).openStepProcessor("Claims", "A1B2", "Review claim", claimForm);

		assertEquals("http://localhost:8080/claims/step?queueName=Claims&wob=A1B2&stepName=Review%20claim&region=1", m_urls.get(0));
		assertEquals("http://localhost:8080/webclient/step?queueName=Claims&wob=A1B2&stepName=&region=1", m_urls.get(1));
		assertEquals("http://localhost:9080/claims/step?queue=Claims&wob=A1B2&step=Review+claim", m_urls.get(2));

		VWStepProcessorInfo javaForm = new VWStepProcessorInfo(9, "Java form", 2, claimForm.getLocations(), 64, "java.util.ArrayList", 725, 600, false);
		openItem(new VWSessionInfo(null, session)).openStepProcessor("Claims", "A1B2", "Review claim", javaForm);
		assertEquals(m_urls.get(2), m_urls.get(3));
		session.logoff();
	}

	private static VWStepProcessorInfo processor(VWSession session, int type, String name)
	{
		for (VWStepProcessorInfo p : session.fetchStepProcessors(type))
			if (p.getName().equals(name))
				return p;
		throw new AssertionError(name);
	}

	/** Closes the next dialog that shows, keeping its title. */
	private static List<String> closeNextDialog()
	{
		List<String> titles = new ArrayList<String>();
		Thread thread = new Thread(() -> {
			for (int i = 0; i < 400 && titles.isEmpty(); i++)
			{
				for (Window window : Window.getWindows())
					if (window instanceof JDialog && window.isShowing() && titles.isEmpty())
					{
						titles.add(((JDialog) window).getTitle());
						SwingUtilities.invokeLater(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
					}
				try
				{
					Thread.sleep(50);
				}
				catch (InterruptedException ex)
				{
					return;
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
		return titles;
	}
}
