/*
 * Drives the configuration console for region CP2 through its Swing widgets on the event thread,
 * presses OK or Cancel, then logs on again to check what the server stored. Each test gets its
 * console from console(), which opens a new session and shows the window. Dialogs the console
 * opens are answered by handlers registered with onShown before the click that opens them. Those
 * handlers nest when one dialog leads to another. The component tests also compile small classes
 * into JARs, transfer a workflow whose steps call the component queue, launch work, and run the
 * component manager as a separate JVM until the work reaches the Done queue.
 */
package filenet.vw.toolkit.admin.property.service;

import static testutil.Designer.onShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWNotificationSettings;
import filenet.vw.api.VWQueueQuery;
import filenet.vw.api.VWRosterQuery;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.api.VWSystemAdministration;
import filenet.vw.api.VWWorkObject;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;
import filenet.vw.idm.trident.VWIDMTridentDocument;
import filenet.vw.idm.trident.VWIDMTridentLibrary;
import filenet.vw.integrator.ComponentDescriptor;
import filenet.vw.integrator.base.VWComponentManager;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.uicontrols.language.VWLanguageElement;

import com.filenet.wcm.api.TransportInputStream;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.mail.PasswordAuthentication;
import javax.swing.AbstractButton;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testutil.Jvm;
import testutil.WebApp;

/**
 * The configuration console against the web app's region 2 (CP2), its panes driven as a
 * user would, saved with OK and read back by a new session (needs a display).
 */
public class VWConfigurationConsoleTest
{
	/**
	 * Holds the compiled classes, JARs, XLIFF output and content store of one test; JUnit deletes
	 * it afterwards.
	 */
	@Rule
	public TemporaryFolder m_folder = new TemporaryFolder();

	@Test(timeout = 60000)
	public void logOptionsAreSavedForTheRegion() throws Exception
	{
		VWConfigurationConsole console = console();
		// All widget changes and clicks run inside edt so they happen on the event thread, and any
		// checked exception thrown there comes back to the test.
		edt(() -> {
			button(console.m_logOptionPane, VWResource.Rules).setSelected(true);
			button(console.m_logOptionPane, VWResource.Milestones).setSelected(false);
			button(console.m_logOptionPane, VWResource.UserDefinedMessages2).setSelected(true);
			console.m_okButton.doClick();
		});
		// After a save that succeeds the console is no longer displayable; a refused save leaves
		// it open, as the component queue test shows.
		assertFalse(console.isDisplayable());
		// The mask keeps only three bits of the stored logging state, so options left untouched
		// cannot affect the result: 32 and the sign bit must be set and 64 clear.
		assertEquals(32 | Integer.MIN_VALUE, session().fetchSystemConfiguration().getLoggingState() & (32 | 64 | Integer.MIN_VALUE));
	}

	@Test(timeout = 60000)
	public void xliffFileOfTheRegionForAChosenLanguage() throws Exception
	{
		VWConfigurationConsole console = console();
		// The file is filled with other text first so the test can tell that the export rewrote
		// it; its name carries the region number 2 and the language fr.
		File file = new File(m_folder.getRoot(), "PEAuthoredNames_2_fr.xliff");
		Files.write(file.toPath(), "old".getBytes(StandardCharsets.UTF_8));
		String userDir = System.getProperty("user.dir");
		// The export lands in user.dir, so that property is pointed at the temporary folder and
		// restored in finally even when the export fails.
		System.setProperty("user.dir", m_folder.getRoot().getPath());
		try
		{
			// Registered before the XLIFF button is clicked: the handler picks French in the
			// language dialog's first combo box and presses OK.
			onShown(dialog -> {
				JComboBox<?> languages = find(dialog, JComboBox.class, b -> true);
				for (int i = 0; i < languages.getItemCount(); i++)
					if (((VWLanguageElement) languages.getItemAt(i)).getLocale().getLanguage().equals("fr"))
						languages.setSelectedIndex(i);
				// Registered before OK so that the box OK raises is answered with its first
				// option.
				onShown(question -> answer(question, 0));
				button(dialog, VWResource.OK).doClick();
			});
			edt(console.m_xliffButton::doClick);
		}
		finally
		{
			System.setProperty("user.dir", userDir);
			// Cancel closes the console without saving; the export has already written its file by
			// then.
			edt(console.m_cancelButton::doClick);
		}
		String xliff = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		// The source language comes from the region and the target from the choice made in the
		// dialog; Archive and DefaultRoster must appear among the sources.
		assertTrue(xliff, xliff.contains("source-language=\"de\" target-language=\"fr\""));
		assertTrue(xliff, xliff.contains("<source>Archive</source>") && xliff.contains("<source>DefaultRoster</source>"));
	}

	@Test(timeout = 60000)
	public void runtimeOptionsAndNotificationPreferences() throws Exception
	{
		VWConfigurationConsole console = console();
		// A one-element array lets the handler, which runs later on the event thread, hand the
		// message text back to the test.
		String[] shown = new String[1];
		onShown(info -> {
			shown[0] = text(info);
			answer(info, 0);
		});
		edt(() -> {
			AbstractButton processAnalysis = button(console.m_runtimeOptionsPane, VWResource.EnableProcessAnalysis);
			processAnalysis.setSelected(false);
			// Clearing the box first makes the click turn it on and fire its listener, which shows
			// the information box caught above.
			processAnalysis.doClick();
			button(console.m_runtimeOptionsPane, VWResource.EnableLoopDetection).setSelected(true);
			button(console.m_runtimeOptionsPane, VWResource.EnableStatistics).setSelected(false);
			button(console.m_runtimeOptionsPane, VWResource.EnableNotification).setSelected(false);
			button(console.m_runtimeOptionsPane, VWResource.s_newAssignment).setSelected(true);
			button(console.m_runtimeOptionsPane, VWResource.s_reminders).setSelected(false);
			button(console.m_runtimeOptionsPane, VWResource.s_workflowException).setSelected(true);
			console.m_okButton.doClick();
		});
		// The information box raised by turning process analysis on must name both the
		// F_TrackerStatus and F_UniqueId fields.
		assertTrue(shown[0], shown[0].contains("F_TrackerStatus") && shown[0].contains("F_UniqueId"));
		VWSystemAdministration admin = session().fetchSystemAdministration();
		// loop detection on, statistics off (0x10), notification off (0x40), process analysis on (0x100 clear)
		assertEquals(0x1 | 0x10 | 0x40, admin.getSystemWideFlags() & (0x1 | 0x10 | 0x40 | 0x100));
		// Of the three notification flags in the mask, 0x1 and 0x8 must be set and 0x4 clear after
		// the three notification boxes were changed.
		assertEquals(0x1 | 0x8, admin.getDefaultUserNotificationFlags() & (0x1 | 0x4 | 0x8));
	}

	@Test(timeout = 60000)
	public void remoteServersAndMailSettings() throws Exception
	{
		VWConfigurationConsole console = console();
		VWRemoteServersPanel servers = console.m_remoteServersPanel;
		edt(() -> {
			servers.m_smtpHostNameTextField.setText("smtp.example.org");
			servers.m_smtpPortTextField.setText("587");
			servers.m_eMailFromIdTextField.setText("console@example.org");
			servers.m_eMailLogonIdTextField.setText("mailer");
			// The password typed here is later read back through a mail session rather than from
			// the settings object.
			servers.m_eMailFromPasswordField.setText("s3cret");
			servers.m_rulesListenerHostTextField.setText("rules.example.org");
			// An empty rules listener port is accepted and stored as 0, as the check below shows.
			servers.m_rulesListenerPortTextField.setText("");
			servers.m_componentManagerPortTextField.setText("32771");
			console.m_okButton.doClick();
		});
		VWSystemAdministration admin = session().fetchSystemAdministration();
		VWNotificationSettings mail = admin.getNotificationSettings();
		assertEquals("smtp.example.org:587 console@example.org mailer", mail.getSMTPHostName() + ":" + mail.getSMTPPort() + " "
			+ mail.getEMailFromId() + " " + mail.getEMailLogonId());
		// The component manager host stays empty; only its port was set.
		assertEquals("rules.example.org:0 :32771", admin.getRulesListenerHostName() + ":" + admin.getRulesListenerPort() + " "
			+ admin.getComponentMgrListenerHostName() + ":" + admin.getComponentMgrListenerPort());

		// the placeholder leaves the password as it was; an empty SMTP port is saved as 0
		VWConfigurationConsole again = console();
		edt(() -> {
			assertEquals("******", new String(again.m_remoteServersPanel.m_eMailFromPasswordField.getPassword()));
			again.m_remoteServersPanel.m_smtpHostNameTextField.setText("smtp2.example.org");
			again.m_remoteServersPanel.m_smtpPortTextField.setText("");
			again.m_okButton.doClick();
		});
		assertEquals(0, session().fetchSystemAdministration().getNotificationSettings().getSMTPPort());
		// A mail session made from the stored settings shows the host and port actually in effect.
		javax.mail.Session session = session().createMailSession();
		assertEquals("smtp2.example.org:0", session.getProperty("mail.smtp.host") + ":" + session.getProperty("mail.smtp.port"));
		// Asking the session for credentials returns the stored logon and password, so the
		// placeholder shown in the second console did not overwrite the password typed in the
		// first.
		PasswordAuthentication login = session.requestPasswordAuthentication(null, 587, "smtp", null, null);
		assertEquals("mailer/s3cret", login.getUserName() + "/" + login.getPassword());
	}

	@Test(timeout = 60000)
	public void componentQueueAdapterSettings() throws Exception
	{
		VWConfigurationConsole console = console();
		String[] refused = new String[1];
		onShown(error -> {
			refused[0] = text(error);
			answer(error, 0);
		});
		edt(() -> {
			// Archive is the queue selected when the console opens, so the edits below apply to
			// it.
			assertEquals("Archive", console.m_componentQueueComboBox.getSelectedItem());
			// These labels end with a colon, so Colon.toString builds the label text as shown; the
			// Password label has none.
			field(console.m_componentPanel, VWResource.Colon.toString(VWResource.BatchSize)).setText("3");
			field(console.m_componentPanel, VWResource.Colon.toString(VWResource.PollingRate)).setText("2000");
			field(console.m_componentPanel, VWResource.Colon.toString(VWResource.ExceptionSubmap)).setText("Failed");
			field(console.m_componentPanel, VWResource.Colon.toString(VWResource.UserName)).setText("alice");
			field(console.m_componentPanel, VWResource.Password).setText("alice");
			// Seconds is chosen in whichever combo box of the panel offers it.
			choose(console.m_componentPanel, VWResource.Seconds);
			// 999 is below the 1000 minimum, so OK is refused with the error box caught above and
			// the console stays open.
			field(console.m_componentPanel, VWResource.Colon.toString(VWResource.ProcessingTimeout)).setText("999");
			console.m_okButton.doClick();
		});
		assertEquals("You must provide an integer value greater than or equal to 1000 for the Processing timeout (ms) property.", refused[0]);
		edt(() -> {
			assertTrue(console.isDisplayable());
			field(console.m_componentPanel, VWResource.Colon.toString(VWResource.ProcessingTimeout)).setText("5000");
			// The Archive edits stay pending while the queue is switched, so the single OK below
			// saves Archive and also sets Notify to manual startup.
			console.m_componentQueueComboBox.setSelectedItem("Notify");
			choose(console.m_componentPanel, VWResource.Manual);
			console.m_okButton.doClick();
		});
		assertFalse(console.isDisplayable());

		VWSession s = session();
		// Each descriptor is parsed from the F_ComponentDescriptor attribute of its queue
		// definition.
		ComponentDescriptor archive = descriptor(s, "Archive");
		assertEquals("3 2000 alice alice", archive.getConcurrentThreads() + " " + archive.getPollingRate() + " " + archive.getJaasUsername() + " "
			+ archive.getJaasPassword());
		String xml = archive.toXML();
		// The Seconds choice is stored as recovery_timeout_unit 2, and the XML must not carry the
		// password as plain text even though getJaasPassword returns it.
		assertTrue(xml, xml.contains("<exception_submap>Failed</exception_submap>") && xml.contains("<processing_timeout>5000</processing_timeout>")
			&& xml.contains("<recovery_timeout_unit>2</recovery_timeout_unit>") && !xml.contains(">alice</jaas_password>"));
		assertTrue(descriptor(s, "Notify").toXML().contains("<startup_mode>manual</startup_mode>"));
	}

	/**
	 * The legacy Java component: a class of a JAR file (one that is not there is refused) and
	 * methods imported; the component manager runs the queue's work through them.
	 */
	@Test(timeout = 120000)
	public void theLegacyJavaComponentOfAJarRunsInTheComponentManager() throws Exception
	{
		// Greeter has two static methods: a work object with Name x and Count n should end with
		// Text "Hello x" and Number 3n.
		File jar = componentJars("Greeter", "public class Greeter { public static String greet(String s) { return \"Hello \" + s; }"
			+ " public static Integer triple(Integer n) { return 3 * n; } }").get(0);
		VWSession s = session();
		// Makes the Greeters queue and a workflow whose steps call greet and then triple on it.
		transfer(s, "Greeters", "greet", "triple");
		VWConfigurationConsole console = console();
		String[] refused = new String[1];
		// Handles the dialog opened by Configure: the JAR is chosen, the first class it lists is
		// kept, and a class that does not exist is set so that the first OK fails.
		onShown(dialog -> {
			((JComboBox<?>) labelled(dialog, filenet.vw.integrator.resources.VWResource.s_jarFile)).setSelectedItem(jar.getPath());
			JComboBox<?> classes = (JComboBox<?>) labelled(dialog, filenet.vw.integrator.resources.VWResource.s_javaClass);
			String listed = (String) classes.getItemAt(0);
			classes.setSelectedItem("example.NoSuchComponent");
			// Registered before the first OK: records the error and closes it, prepares for the
			// method dialog, then queues a second OK with the listed class; invokeLater lets the
			// error box close before that OK runs.
			onShown(error -> {
				refused[0] = listed + " " + text(error);
				answer(error, 0);
				onShown(methods -> importMethods(methods, null, "Greeter", "greet(String)", "triple(Integer)"));
				SwingUtilities.invokeLater(() -> {
					classes.setSelectedItem(listed);
					button(dialog, VWResource.OK).doClick();
				});
			});
			button(dialog, VWResource.OK).doClick();
		});
		// configure presses Configure, which sets off the chain of handlers above, and then saves
		// with OK.
		configure(console, "Greeters", filenet.vw.integrator.resources.VWResource.s_javaAdaptorName);
		// The handler puts the first listed class in front of the error text, so this also shows
		// that the JAR offered Greeter.
		assertTrue(refused[0], refused[0].startsWith("Greeter Error during class introspection:  java.lang.ClassNotFoundException: example.NoSuchComponent"));
		String xml = descriptor(s, "Greeters").toXML();
		assertTrue(xml, xml.contains("<adaptor_class>filenet.vw.integrator.adaptors.java.VWJavaAdaptor</adaptor_class><jar_file>" + jar.getPath()
			+ "</jar_file><java_class>Greeter</java_class><OperationDefinition Description=\"\" Name=\"greet\""));

		launch(s, "Greeters", "ann", 2);
		launch(s, "Greeters", "bob", 5);
		// Counts 2 and 5 are tripled to 6 and 15, and each Name is greeted.
		assertEquals(Map.of("ann", "Hello ann 6", "bob", "Hello bob 15"), runComponentManager(s, "Greeters", List.of()));
	}

	/**
	 * The workflow-engine Java module makes a code module of two JAR files in OS1 (a
	 * file that is not a JAR is refused) and imports a class's methods (one whose types no field
	 * holds is refused); the component manager, a program of its own that shares the content
	 * engine's store, runs the queue's work through the class of that code module; a console
	 * started again is at that code module.
	 */
	@Test(timeout = 120000)
	public void aJavaCodeModuleMadeInTheConsoleRunsInTheComponentManager() throws Exception
	{
		// Tally calls Tag, which sits only in the second JAR, so the code module must hold both;
		// where returns Point, a type no workflow field holds, and is refused on import.
		List<File> jars = componentJars("Tally", "public class Tally { public static String label(String s) { return Tag.of(s); }"
			+ " public static Integer twice(Integer n) { return 2 * n; } public static java.awt.Point where(String s) { return null; } }",
			"Tag", "public class Tag { static String of(String s) { return \"#\" + s; } }");
		File notes = m_folder.newFile("notes.txt");
		Files.write(notes.toPath(), "not a JAR".getBytes(StandardCharsets.UTF_8));
		String store = m_folder.newFolder("ce-store").getPath();
		// The store location is set for this JVM here and passed to the component manager with -D
		// below, so both see the same code module; it is cleared in finally.
		System.setProperty("ce.store", store);
		try
		{
			VWSession s = session();
			transfer(s, "Tallies", "label", "twice");
			VWConfigurationConsole console = console();
			String[] refused = new String[3];
			onShown(codeModules -> {
				// The object store combo box is the first one in the code module dialog; OS1 is
				// selected in it.
				JComboBox<?> stores = find(codeModules, JComboBox.class, b -> true);
				for (int i = 0; i < stores.getItemCount(); i++)
					if (stores.getItemAt(i).toString().equals("OS1"))
						stores.setSelectedIndex(i);
				button(codeModules, filenet.vw.integrator.resources.VWResource.s_codeModuleName).doClick();
				// The code module name field is found by its accessible name.
				find(codeModules, JTextField.class, f -> filenet.vw.integrator.resources.VWResource.s_codeModuleNameTextField.equals(f.getAccessibleContext().getAccessibleName())).setText("Tallies module");
				// The source path field is told apart as the one with action listeners but no
				// Action.
				JTextField source = find(codeModules, JTextField.class, f -> f.getAction() == null && f.getActionListeners().length > 0);
				onShown(error -> {
					refused[0] = text(error);
					answer(error, 0);
				});
				// Each path is entered and its action fired, as pressing Enter would; the text
				// file comes first and raises the error kept in refused[0], then the two JARs are
				// added.
				for (File file : new File[] { notes, jars.get(0), jars.get(1) })
				{
					source.setText(file.getPath());
					source.postActionEvent();
				}
				// The question raised by OK is answered with its second option, after which the
				// method dialog appears; its handler keeps the refusal of where(String) in
				// refused[1].
				onShown(question -> {
					answer(question, 1);
					onShown(methods -> importMethods(methods, refused, "Tally", "label(String)", "twice(Integer)", "where(String)"));
				});
				button(codeModules, VWResource.OK).doClick();
			});
			configure(console, "Tallies", filenet.vw.integrator.resources.VWResource.s_pejavaAdaptorName);
			// The text file is rejected with the zip reader's own message.
			assertTrue(refused[0], refused[0].startsWith("zip END header not found"));
			assertEquals(filenet.vw.integrator.resources.VWResource.s_invalidParameterTypes.toString("where(String)"), refused[1]);
			String xml = descriptor(s, "Tallies").toXML();
			assertTrue(xml, xml.contains("<adaptor_class>filenet.vw.integrator.adaptors.pejava.VWPEJavaAdaptor</adaptor_class>")
				&& xml.contains("<code_module_object_store>OS1</code_module_object_store>") && xml.contains("<java_class>Tally</java_class>"));
			// Splitting on the tag gives one more piece than there are operations: 3 pieces means
			// two operations, where(String) having been left out.
			assertEquals(3, xml.split("<OperationDefinition").length);
			assertTrue(xml, xml.contains("Name=\"twice\"") && xml.contains("Mode=\"out\"") && xml.contains("Type=\"integer\""));
			// Pulls the code module id out of the descriptor XML so the stored document can be
			// fetched.
			String id = xml.replaceAll("(?s).*<code_module_id>(.*)</code_module_id>.*", "$1");
			VWIDMTridentDocument module = ((VWIDMTridentLibrary) VWIDMBaseFactory.instance().getLibraries()[0]).getDocument(id);
			TransportInputStream[] content = module.getTISContentElements();
			// The content elements are the two JARs, in the order they were added.
			assertEquals("Tallies module Tally.jar Tag.jar", module.getName() + " " + content[0].getFilename() + " " + content[1].getFilename());

			launch(s, "Tallies", "ann", 2);
			launch(s, "Tallies", "bob", 5);
			// label prefixes # through Tag, and twice doubles: 2 gives 4 and 5 gives 10.
			assertEquals(Map.of("ann", "#ann 4", "bob", "#bob 10"), runComponentManager(s, "Tallies", List.of("-Dce.store=" + store)));

			VWConfigurationConsole again = console();
			onShown(codeModules -> {
				// refused[2] is reused to carry the code module that is selected when the dialog
				// opens again.
				refused[2] = find(codeModules, JList.class, l -> true).getSelectedValue().toString();
				// A WINDOW_CLOSING event dismisses the dialog without choosing anything.
				codeModules.dispatchEvent(new WindowEvent(codeModules, WindowEvent.WINDOW_CLOSING));
			});
			edt(() -> {
				again.m_componentQueueComboBox.setSelectedItem("Tallies");
				// Configure opens the code module dialog again; Cancel then closes the console
				// without saving.
				button(again.m_componentPanel, VWResource.Configure).doClick();
				again.m_cancelButton.doClick();
			});
			assertEquals("Tallies module", refused[2]);
		}
		finally
		{
			System.clearProperty("ce.store");
		}
	}

	/**
	 * Picks the class and the methods of those signatures; with refused given, the last one is
	 * refused, and OK is taken without it.
	 */
	private static void importMethods(Window methods, String[] refused, String javaClass, String... signatures)
	{
		((JComboBox<?>) labelled(methods, filenet.vw.integrator.resources.VWResource.s_javaClass)).setSelectedItem(javaClass);
		// The list holds signatures such as greet(String); the indices of the wanted ones are
		// gathered in list order.
		JList<?> list = (JList<?>) labelled(methods, filenet.vw.integrator.resources.VWResource.s_availableMethods);
		List<Integer> picked = new ArrayList<Integer>();
		for (int i = 0; i < list.getModel().getSize(); i++)
			if (Arrays.asList(signatures).contains(list.getModel().getElementAt(i)))
				picked.add(i);
		list.setSelectedIndices(picked.stream().mapToInt(i -> i).toArray());
		// With refused given, OK is expected to raise an error; the handler records it and, once
		// the box has closed, reselects without the last pick and presses OK again.
		if (refused != null)
			onShown(error -> {
				refused[1] = text(error);
				answer(error, 0);
				SwingUtilities.invokeLater(() -> {
					// picked follows list order, so dropping its last entry drops the last
					// matching signature in the list, not necessarily the last argument.
					list.setSelectedIndices(picked.subList(0, picked.size() - 1).stream().mapToInt(i -> i).toArray());
					button(methods, VWResource.OK).doClick();
				});
			});
		button(methods, VWResource.OK).doClick();
	}

	/**
	 * Sets the adapter of the component queue, to log on as Administrator (in the default JAAS
	 * context) and poll every 100 ms,
	 * configures it (the dialogs answered as set up) and saves.
	 */
	private static void configure(VWConfigurationConsole console, String queue, String adaptor) throws Exception
	{
		edt(() -> {
			console.m_componentQueueComboBox.setSelectedItem(queue);
			choose(console.m_componentPanel, adaptor);
			field(console.m_componentPanel, VWResource.Colon.toString(VWResource.PollingRate)).setText("100");
			field(console.m_componentPanel, VWResource.Colon.toString(VWResource.UserName)).setText("Administrator");
			field(console.m_componentPanel, VWResource.Password).setText("admin");
			field(console.m_componentPanel, VWResource.Colon.toString(VWResource.ConfigurationContext)).setText("DefaultContext");
			// Configure opens the adapter's own dialogs, which the handlers set up beforehand
			// answer; OK then saves.
			button(console.m_componentPanel, VWResource.Configure).doClick();
			console.m_okButton.doClick();
		});
		assertFalse(console.isDisplayable());
	}

	/** Compiles the classes (name and source each), which no class path holds, into a JAR file each (Name.jar). */
	private List<File> componentJars(String... classes) throws Exception
	{
		// All sources go to one compiler run with the temporary folder as output, so a class can
		// refer to another compiled with it.
		List<String> args = new ArrayList<String>(List.of("-d", m_folder.getRoot().getPath()));
		// classes alternates name and source, so it must have an even length.
		for (int i = 0; i < classes.length; i += 2)
		{
			File source = new File(m_folder.getRoot(), classes[i] + ".java");
			Files.writeString(source.toPath(), classes[i + 1]);
			args.add(source.getPath());
		}
		// The system compiler returns 0 on success.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));
		List<File> jars = new ArrayList<File>();
		for (int i = 0; i < classes.length; i += 2)
		{
			File jar = new File(m_folder.getRoot(), classes[i] + ".jar");
			try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar)))
			{
				// Each JAR holds only its own class, at the root, since the classes have no
				// package.
				out.putNextEntry(new JarEntry(classes[i] + ".class"));
				out.write(Files.readAllBytes(new File(m_folder.getRoot(), classes[i] + ".class").toPath()));
			}
			jars.add(jar);
		}
		// The JARs come back in the order of the names given.
		return jars;
	}

	/**
	 * Transfers the workflow <queue>Flow: its steps call two operations on the component queue
	 * (which the transfer makes), the first on Name giving Text, the second on Count giving
	 * Number; then the work waits in <queue>Done.
	 */
	private static void transfer(VWSession s, String queue, String first, String second) throws Exception
	{
		VWWorkflowDefinition wf = new VWWorkflowDefinition();
		wf.setName(queue + "Flow");
		// Name and Count are the inputs given at launch; Text and Number receive the operations'
		// results.
		wf.createField("Name", VWFieldType.FIELD_TYPE_STRING, false, null);
		wf.createField("Count", VWFieldType.FIELD_TYPE_INT, false, "0");
		wf.createField("Text", VWFieldType.FIELD_TYPE_STRING, false, null);
		wf.createField("Number", VWFieldType.FIELD_TYPE_INT, false, "0");
		VWStepDefinition step = wf.getLaunchStep();
		// Each entry gives a step and operation name, its input field and its output field; the
		// one-element Done entry makes a plain step.
		for (String[] call : new String[][] { { first, "Name", "Text" }, { second, "Count", "Number" }, { "Done" } })
		{
			VWStepDefinition next = wf.getMainMap().createStep(call[0]);
			next.setQueueName(call.length == 1 ? queue + "Done" : queue);
			if (call.length > 1)
			{
				next.setOperationName(call[0]);
				// The parameters are the input field first, then the output field.
				next.setOperationParameters(new String[] { call[1], call[2] });
			}
			// The routes chain the launch step, the first call, the second call and Done, in that
			// order.
			wf.getMainMap().createRoute(step, next);
			step = next;
		}
		assertTrue(s.transfer(wf, wf.getName(), false, false).success());
	}

	/**
	 * Dispatches a new work object of <queue>Flow with its Name and Count set.
	 */
	private static void launch(VWSession s, String queue, String name, int count) throws Exception
	{
		s.createLaunchStepElement(new String[] { "Name", "Count" }, new Object[] { name, count }, queue + "Flow").doDispatch();
	}

	/**
	 * Runs the component manager as a program of its own (with the JVM options) until the work of
	 * the queue's workflow waits in <queue>Done; gives each work object's Text and Number by its Name.
	 */
	private static Map<String, String> runComponentManager(VWSession s, String queue, List<String> options) throws Exception
	{
		int port;
		// Port 0 lets the system pick a free port; the socket is closed again and the port number
		// is handed to the manager.
		try (ServerSocket socket = new ServerSocket(0))
		{
			port = socket.getLocalPort();
		}
		Process manager = Jvm.start(options, VWComponentManager.class, WebApp.router("CP2"), "Administrator", "admin", String.valueOf(port));
		Map<String, String> done = new TreeMap<String, String>();
		try
		{
			// Each test launches two work objects, so the wait ends when both are in Done or when
			// the manager exits early; the test timeout bounds it otherwise.
			while (waiting(s, queue + "Done") < 2 && manager.isAlive())
				Thread.sleep(50);
			// Reads each work object in the workflow's roster and keys its Text and Number by
			// Name; the TreeMap keeps them sorted by name.
			for (VWRosterQuery q = s.getRoster(queue + "FlowRoster").createQuery(null, null, null, 0, null, null, 1); q.hasNext();)
			{
				VWWorkObject wob = (VWWorkObject) q.next();
				done.put((String) wob.getFieldValue("Name"), wob.getFieldValue("Text") + " " + wob.getFieldValue("Number"));
			}
		}
		finally
		{
			// The manager's standard input is closed before waiting for it to end, so no manager
			// is left running into the next test.
			manager.getOutputStream().close();
			manager.waitFor();
		}
		return done;
	}

	private static int waiting(VWSession s, String queue) throws Exception
	{
		int n = 0;
		// Counts the work objects in the queue by stepping through a query.
		for (VWQueueQuery q = s.getQueue(queue).createQuery(null, null, null, 0, null, null, 5); q.hasNext(); q.next())
			n++;
		return n;
	}

	private static ComponentDescriptor descriptor(VWSession s, String queue) throws Exception
	{
		// The component queue's settings are kept as XML in its F_ComponentDescriptor attribute.
		return new ComponentDescriptor((String) s.getQueue(queue).fetchQueueDefinition().getAttributeInfo().getFieldValue("F_ComponentDescriptor"));
	}

	private static VWSession session() throws Exception
	{
		// Each call logs on afresh, so values read later come from the server and not from the
		// session the console used.
		return new VWSession("Administrator", "admin", WebApp.router("CP2"));
	}

	/** The console over a new session, shown. */
	private static VWConfigurationConsole console() throws Exception
	{
		VWSession s = session();
		// An array so the console created on the event thread can be returned; invokeAndWait
		// returns only after it is created and shown.
		VWConfigurationConsole[] console = new VWConfigurationConsole[1];
		edt(() -> {
			console[0] = new VWConfigurationConsole(s);
			console[0].setVisible(true);
		});
		return console[0];
	}

	/**
	 * Like Runnable, but run may throw a checked exception.
	 */
	private interface Action
	{
		void run() throws Exception;
	}

	private static void edt(Action action) throws Exception
	{
		// A checked exception thrown on the event thread is kept and rethrown on the test thread
		// after invokeAndWait returns.
		Exception[] failed = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				action.run();
			}
			catch (Exception e)
			{
				failed[0] = e;
			}
		});
		if (failed[0] != null)
			throw failed[0];
	}

	/** Answers a message box with its option of that index. */
	private static void answer(Window box, int option)
	{
		JOptionPane pane = find(box, JOptionPane.class, p -> true);
		// Setting the option pane's value acts as a click on that option and closes a box made by
		// JOptionPane.
		pane.setValue(pane.getOptions()[option]);
	}

	/** A message box's text ("" for another dialog). */
	private static String text(Window box)
	{
		JOptionPane pane = find(box, JOptionPane.class, p -> true);
		// A window without an option pane gives empty text.
		Object message = (pane == null ? "" : pane.getMessage());
		// A message that is itself a component is searched for a text area, whose text is
		// returned.
		JTextArea area = (message instanceof Container ? find((Container) message, JTextArea.class, a -> true) : null);
		return (message instanceof String ? (String) message : area == null ? "" : area.getText());
	}

	private static AbstractButton button(Container c, String text)
	{
		return find(c, AbstractButton.class, b -> text.equals(b.getText()));
	}

	/** The text field that the label of that text is for. */
	private static JTextComponent field(Container c, String label)
	{
		return (JTextComponent) labelled(c, label);
	}

	private static Component labelled(Container c, String label)
	{
		// The label's labelFor link gives the component; a label without one gives null.
		return find(c, JLabel.class, l -> label.equals(l.getText())).getLabelFor();
	}

	/** Selects the item in the combo box that holds it. */
	private static void choose(Container c, String item)
	{
		// Each combo box is taken to have a DefaultComboBoxModel; the first one that contains the
		// item is used.
		find(c, JComboBox.class, b -> ((DefaultComboBoxModel<?>) b.getModel()).getIndexOf(item) >= 0).setSelectedItem(item);
	}

	/** The first component of the type (depth first) that passes the test. */
	@SuppressWarnings("unchecked")
	private static <T> T find(Container container, Class<T> type, Predicate<T> test)
	{
		// Depth first: a child's descendants are searched before its later siblings; null comes
		// back when nothing matches.
		for (Component child : container.getComponents())
		{
			if (type.isInstance(child) && test.test((T) child))
				return (T) child;
			if (child instanceof Container)
			{
				T found = find((Container) child, type, test);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
