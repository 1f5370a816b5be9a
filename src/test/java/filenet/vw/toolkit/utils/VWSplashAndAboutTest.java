/*
 * Opens the splash window and the about box for real and inspects their component trees, which
 * components flattens so labels, text areas and buttons can be found by type and text. The splash
 * is checked in its normal form and in the plain form used when opened from the admin console. The
 * about box is shown modally and closed by a helper thread that presses OK.
 */
package filenet.vw.toolkit.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import filenet.vw.api.VWSession;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

import testutil.WebApp;

/** The splash window and the about box (needs a display). */
public class VWSplashAndAboutTest
{
	@Test(timeout = 30000)
	public void splashShowsItsImageAndStatusCallsItsListenerAndCloses() throws Exception
	{
		VWSplashWindow splash = new VWSplashWindow((Frame) null);
		List<Component> parts = components(splash, new ArrayList<Component>());
		JLabel image = (JLabel) parts.stream().filter(c -> c instanceof JLabel && ((JLabel) c).getIcon() != null).findFirst().get();
		// The window is the image's size plus 20 pixels of height; a 400x300 image, for example,
		// gives 400x320.
		assertEquals(new Dimension(image.getIcon().getIconWidth(), image.getIcon().getIconHeight() + 20), splash.getSize());
		splash.setStatus("Version 5.2.1");
		// The label is looked up in the list collected before setStatus, so the status text lands
		// in an existing label.
		assertTrue(parts.stream().anyMatch(c -> c instanceof JLabel && "Version 5.2.1".equals(((JLabel) c).getText())));

		CountDownLatch started = new CountDownLatch(1);
		// The callback releases the latch once the splash starts; the loop then waits until the
		// window is no longer displayable.
		splash.start(started::countDown, 100);
		started.await();
		while (splash.isDisplayable())
			Thread.sleep(20);
		splash.releaseResources();

		// opened from the content engine's console, the splash is a plain "loading" window
		VWSplashWindow plain = new VWSplashWindow(new VWSessionInfo(null, null, VWSessionInfo.OPENED_FROM_ADMIN_CONSOLE));
		JLabel status = (JLabel) components(plain, new ArrayList<Component>()).stream().filter(c -> c instanceof JLabel).findFirst().get();
		assertNull(status.getIcon());
		assertEquals("Loading...", status.getText());
		plain.dispose();
	}

	@Test(timeout = 60000)
	public void aboutBoxShowsTheBuildAndTheSessionsRegion() throws Exception
	{
		VWSession session = new VWSession("alice", "alice", WebApp.router("CP1"));
		VWAboutHelper about = new VWAboutHelper(null, "Process Configuration Console", null, new VWSessionInfo(null, session));
		List<Component> parts = components(about.getContentPane(), new ArrayList<Component>());
		List<String> lines = new ArrayList<String>();
		for (Component c : parts)
			if (c instanceof JLabel)
				lines.add(((JLabel) c).getText());
		// The labels, in order, are the title with the release, the build line with its date, and
		// the region with its connection point.
		assertEquals("[Process Configuration Console 5.2.1, DAP521.003.172 - 11/20/2015 23:21:48, Isolated region: 1  (CP1)]", lines.toString());
		assertTrue(parts.stream().anyMatch(c -> c instanceof JTextArea && ((JTextArea) c).getText().contains("Apache Xerces2")));

		JButton ok = (JButton) parts.stream().filter(c -> c instanceof JButton && "OK".equals(((JButton) c).getText())).findFirst().get();
		// display blocks until the box closes, so a daemon thread waits for it to show and then
		// clicks OK on the event thread.
		Thread clicker = new Thread(() -> {
			while (!about.isShowing())
				Thread.onSpinWait();
			SwingUtilities.invokeLater(ok::doClick);
		});
		clicker.setDaemon(true);
		clicker.start();
		about.display();
		// Once display returns, the box is no longer showing.
		assertFalse(about.isShowing());
		about.dispose();
		session.logoff();
	}

	/**
	 * Walks depth first, adding each child before its own children, and returns the same list it
	 * was given.
	 */
	private static List<Component> components(Container container, List<Component> found)
	{
		for (Component child : container.getComponents())
		{
			found.add(child);
			if (child instanceof Container)
				components((Container) child, found);
		}
		return found;
	}
}
