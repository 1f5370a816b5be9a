/*
 * Drives the designer window through its menus while logged on to connection point CP1 of the web
 * app, then checks the collection's workflows, the window title, the coordination events, the
 * dialog messages and what the server holds. designer() builds the frame with a core data whose
 * open-item helper records URLs instead of opening pages, and it adds a listener that logs each
 * coordination event. A test sets its dialog answers with answer, onShown or chooseFile before the
 * menu call that opens those dialogs, because the handlers act on dialogs as they are shown. Each
 * shown dialog's message or title is added to m_messages. The After method disposes m_designer, so
 * each test calls designer() first.
 */
package filenet.vw.apps.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.acm.icmbuilder.api.persistence.workflows.SolutionStore;

import filenet.vw.api.VWClassFactory;
import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWWorkflowCollectionDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.solution.SolutionContextInfo;
import filenet.vw.toolkit.design.canvas.process.VWWorkflowCollectionProxy;
import filenet.vw.toolkit.design.canvas.resources.VWResource;
import filenet.vw.toolkit.utils.VWOpenItem;
import filenet.vw.toolkit.utils.VWSessionInfo;

import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Test;

import testutil.Designer;
import testutil.Jvm;
import testutil.Repository;
import testutil.WebApp;

/**
 * The designer as its start shows it, logged on to the web app and driven
 * through its menus; its dialogs are answered as they open.
 */
public class VWDesignerTest
{
	/**
	 * Set in a static initializer so the property is in place before the designer creates any file
	 * dialog.
	 */
	static
	{
		// the file dialogs drawn by AWT, whose choice a test can set before it hides them
		System.setProperty("sun.awt.disableGtkFileDialogs", "true");
	}

	/**
	 * Solution id used with object store OS1 wherever a test builds a SolutionContextInfo or opens
	 * the solution directly.
	 */
	private static final String SDF = "{6C1D2E3F-0A1B-4C5D-8E9F-102030405060}";
	/**
	 * Menu texts from the designer's own resource class; its simple name clashes with the imported
	 * toolkit VWResource, hence the full names.
	 */
	private static final String FILE = filenet.vw.apps.designer.resources.VWResource.s_file;
	private static final String SOLUTION = filenet.vw.apps.designer.resources.VWResource.s_solution;
	/**
	 * Read from the look and feel, so the texts match the buttons a JOptionPane shows.
	 */
	private static final String OK = UIManager.getString("OptionPane.okButtonText");
	private static final String YES = UIManager.getString("OptionPane.yesButtonText");
	private static final String NO = UIManager.getString("OptionPane.noButtonText");

	/**
	 * Each page URL passed to displayURL, in order.
	 */
	private final List<String> m_urls = new ArrayList<String>();
	/**
	 * Coordination events as "id param", for example "708 Workflow2".
	 */
	private final List<String> m_events = new ArrayList<String>();
	/**
	 * For each dialog handled, the option pane's message or else the dialog's title; for a file
	 * dialog, the file name it first showed. Tests compare these in order.
	 */
	private final List<Object> m_messages = new ArrayList<Object>();
	private VWDesigner m_designer = null;
	private File m_dir = null;

	/** The designer of a user, whose browser only records the URLs it is given. */
	private VWDesigner designer(String user) throws Exception
	{
		// The user's own name serves as the password.
		VWSession session = new VWSession(user, user, WebApp.router("CP1"));
		// Built on the event thread with invokeAndWait, so m_designer is set before the method
		// goes on.
		SwingUtilities.invokeAndWait(() -> m_designer = new VWDesigner(session)
		{
			protected VWDesignerCoreData createDesignerCoreData(VWSessionInfo sessionInfo)
			{
				return new VWDesignerCoreData(this, sessionInfo)
				{
					private VWOpenItem m_openItem = new VWOpenItem(sessionInfo)
					{
						// ArrayList.add returns true, so the designer sees the page as opened
						// while only its URL is kept.
						public boolean displayURL(String pageURL)
						{
							return m_urls.add(pageURL);
						}
					};

					public VWOpenItem getOpenItem()
					{
						return m_openItem;
					}
				};
			}
		});
		m_designer.getDesignerCoreData().getCoordinationEventNotifier().addCoordinationEventListener(e -> m_events.add(e.getID() + " " + e.getEventParam()));
		m_designer.setVisible(true);
		// A fresh temporary directory for each designer; chooseFile points the file dialogs at it.
		m_dir = Files.createTempDirectory("designer").toFile();
		return m_designer;
	}

	@After
	public void dispose() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> m_designer.dispose());
	}

	/** Clicks the menu item at the path of texts in the menu bar, on the event thread. */
	private void menu(String... path) throws Exception
	{
		Designer.menu(m_designer, path);
	}

	/** Presses the button of each text in the dialogs as they open, one after the other; keeps their messages. */
	private void answer(String... buttons)
	{
		// Clicks the first button in the next dialog and arms a new answer with the remaining
		// buttons. For answer(YES, YES), the handler of the first dialog arms the watch for the
		// second before it clicks, so a dialog opened by that click is caught too.
		onShown(dialog -> Designer.click(dialog, buttons[0]), buttons.length == 1 ? null : () -> answer(Arrays.copyOfRange(buttons, 1, buttons.length)));
	}

	/** Runs the action in the next dialog that opens (then sets the next answer up, when given). */
	private void onShown(Consumer<JDialog> action, Runnable next)
	{
		Designer.onShown(dialog -> {
			JOptionPane pane = Designer.find(dialog, JOptionPane.class, null);
			m_messages.add(pane != null ? pane.getMessage() : dialog.getTitle());
			// The next handler is armed before the action, because the click can open the
			// following dialog at once.
			if (next != null)
				next.run();
			action.accept(dialog);
		});
	}

	/** Chooses the file of the test's directory in the next file dialog, keeping the file it first showed. */
	private void chooseFile(String file)
	{
		VWFileContext fileContext = m_designer.getDesignerCoreData().getFileContext();
		// The trailing separator makes the dialogs open in the test directory itself.
		fileContext.getOpenFileDialog().setDirectory(m_dir.getPath() + File.separator);
		fileContext.getSaveFileDialog().setDirectory(m_dir.getPath() + File.separator);
		Designer.onShown(FileDialog.class, dialog -> {
			// Records the proposed name, for example "Untitled.pep", then sets the chosen one.
			// Hiding the dialog ends it with that name, as a user's choice would.
			m_messages.add(dialog.getFile());
			dialog.setFile(file);
			dialog.setVisible(false);
		});
	}

	/** Selects the node of the repository's tree that shows the text. */
	private static void select(JDialog dialog, String text)
	{
		JTree tree = Designer.find(dialog, JTree.class, null);
		// getRowCount is read again on each pass, so rows revealed by expanding are expanded as
		// well and nested nodes become visible.
		for (int row = 0; row < tree.getRowCount(); row++)
			tree.expandRow(row);
		// When several rows show the text, the last of them stays selected.
		for (int row = 0; row < tree.getRowCount(); row++)
			if (text.equals(tree.getPathForRow(row).getLastPathComponent().toString()))
				tree.setSelectionRow(row);
	}

	private VWWorkflowCollectionProxy collection()
	{
		return m_designer.getDesignerCoreData().getWorkflowCollectionProxy();
	}

	private static List<String> names(VWWorkflowCollectionDefinition collection)
	{
		List<String> names = new ArrayList<String>();
		for (VWWorkflowDefinition workflow : collection.getWorkflows())
			names.add(workflow.getName());
		return names;
	}

	private List<String> names()
	{
		return names(collection().getWorkflowCollection());
	}

	private String editedName()
	{
		// Null when the editor shows no workflow's general panel, as after the edited workflow is
		// removed.
		JTextField name = Designer.find(m_designer, JTextField.class, "m_wflNameTextField_VWGeneralPanel");
		return (name == null) ? null : name.getText();
	}

	@Test(timeout = 120000)
	public void workflowsAreAddedValidatedTransferredLaunchedAndRemoved() throws Exception
	{
		designer("alice");
		// Each new workflow gets the next default name and becomes the one being edited.
		menu(VWResource.s_workflows, VWResource.s_newWorkflow);
		menu(VWResource.s_workflows, VWResource.s_newWorkflow);
		assertEquals(List.of("Workflow1", "Workflow2"), names());
		VWWorkflowDefinition second = collection().getWorkflow("Workflow2");
		assertEquals("Process Designer", second.getAuthorTool());
		assertEquals(new Point(50, 50), second.getLaunchStep().getLocation());
		assertEquals("Launch form", second.getLaunchStep().getRequestedInterface());
		assertEquals("Workflow2", editedName());

		// Making Workflow2 the main workflow moves it to the front of the collection.
		menu(VWResource.s_workflows, "Workflow2", VWResource.s_mainWorkflow);
		assertEquals(List.of("Workflow2", "Workflow1"), names());
		// Set before the menu call so that validation's result dialog is answered.
		answer(OK);
		menu(VWResource.s_workflows, VWResource.s_validateCollection);
		// Cleared so that only the transfer's events are compared.
		m_events.clear();
		answer(OK);
		menu(VWResource.s_workflows, VWResource.s_transferWorkflowCollection);
		assertEquals(List.of("No errors were found.", VWResource.s_transferSuccessful), m_messages);
		// The transfer fires an event naming the main workflow, then one with a null parameter.
		assertEquals(List.of("708 Workflow2", "701 null"), m_events);

		// launching transfers again: the names are the server's now, and kept
		answer(VWResource.s_ok, VWResource.s_ok);
		menu(VWResource.s_workflows, VWResource.s_launchMainWorkflow);
		// The launch page carries the transferred workflow in docId and region=1 for CP1.
		assertTrue(m_urls.get(0), m_urls.get(0).matches("http://localhost:8080/webclient/launch\\?docId=.*Workflow2.*&subject=&attachment=&region=1"));

		answer(VWResource.s_ok, OK);
		menu(VWResource.s_workflows, "Workflow1", VWResource.s_transferWorkflow);
		assertTrue(m_events.contains("708 Workflow1"));
		menu(VWResource.s_workflows, "Workflow1", VWResource.s_edit);
		assertEquals("Workflow1", editedName());

		// The first removal is declined with No and leaves the collection as it was; the second is
		// confirmed.
		answer(NO);
		menu(VWResource.s_workflows, "Workflow1", VWResource.s_removeWorkflow);
		answer(YES);
		menu(VWResource.s_workflows, "Workflow1", VWResource.s_removeWorkflow);
		assertEquals(List.of("Workflow2"), names());
		assertNull(editedName());
	}

	@Test(timeout = 120000)
	public void workflowsAreSavedToAndImportedFromFilesAndTheRepository() throws Exception
	{
		designer("bob");
		menu(VWResource.s_workflows, VWResource.s_newWorkflow);
		// Set on the model directly, so the later checks show whether the description survives the
		// file and repository round trips.
		collection().getWorkflow("Workflow1").setDescription("Intake of claims");
		chooseFile("Workflow1.pep");
		menu(VWResource.s_workflows, "Workflow1", VWResource.s_saveToFile);
		assertTrue(new File(m_dir, "Workflow1.pep").isFile());

		answer(YES);
		menu(VWResource.s_workflows, "Workflow1", VWResource.s_removeWorkflow);
		chooseFile("Workflow1.pep");
		menu(VWResource.s_workflows, VWResource.s_importFromFile);
		assertEquals(List.of("Workflow1"), names());
		assertEquals("Intake of claims", collection().getWorkflow("Workflow1").getDescription());
		assertEquals("Workflow1", editedName());

		// the repository is the content engine's store that the programs started with its setting share
		String store = new File(m_dir, "ce-store").getPath();
		// The property is cleared in finally so it cannot leak into other tests or later designer
		// sessions.
		System.setProperty("ce.store", store);
		try
		{
			// In the repository save dialog, selects store OS1, names the file and confirms.
			onShown(dialog -> {
				select(dialog, "OS1");
				Designer.find(dialog, JTextField.class, null).setText("Intake.pep");
				Designer.click(dialog, VWResource.s_ok);
			}, null);
			menu(VWResource.s_workflows, "Workflow1", VWResource.s_saveToRepository);
			answer(YES);
			menu(VWResource.s_workflows, "Workflow1", VWResource.s_removeWorkflow);
			// another program copies it: the designer, running, imports the copy
			Jvm.run(List.of("-Dce.store=" + store), Repository.class, "/", "Intake.pep", "Intake copy.pep");
			// Picks the copy made by the other program in the repository import dialog.
			onShown(dialog -> {
				select(dialog, "Intake copy.pep");
				Designer.click(dialog, VWResource.s_select);
			}, null);
			menu(VWResource.s_workflows, VWResource.s_importFromRepository);
		}
		finally
		{
			System.clearProperty("ce.store");
		}
		assertEquals("Intake of claims", collection().getWorkflow("Workflow1").getDescription());

		answer(OK);
		menu(VWResource.s_workflows, "Workflow1", VWResource.s_validate);
		// the test's display has no printer, which the print dialog says
		answer(OK);
		menu(VWResource.s_workflows, "Workflow1", VWResource.s_print);
		// The expected messages, in order: the name the save dialog proposed, removal, the filter
		// the import dialog first showed, the repository save title, removal, the repository
		// import title, and validation. The eighth, from printing, is only counted.
		assertEquals(List.of("Workflow1.pep", VWResource.s_okToRemoveWorkflow, "*.pep;*.xpdl", "Save to the Repository", VWResource.s_okToRemoveWorkflow,
			VWResource.s_importWorkflowFromDMSTitle, "No errors were found."), m_messages.subList(0, 7));
		assertEquals(8, m_messages.size());
	}

	@Test(timeout = 120000)
	public void collectionsAreSavedAndOpenedThroughTheFileDialogsWithTheCurrentPath() throws Exception
	{
		designer("carol");
		menu(VWResource.s_workflows, VWResource.s_newWorkflow);
		// The name chosen ends in .bak, yet the checks below expect Claims.xpdl and no file under
		// the .bak name.
		chooseFile("Claims.xpdl.bak");
		menu(FILE, filenet.vw.apps.designer.resources.VWResource.s_save);
		menu(VWResource.s_workflows, VWResource.s_newWorkflow);
		// The second save goes to the current path without a file dialog, so only one proposed
		// name is recorded.
		menu(FILE, filenet.vw.apps.designer.resources.VWResource.s_save);
		assertEquals(List.of("Untitled.pep"), m_messages);
		assertFalse(new File(m_dir, "Claims.xpdl.bak").exists());
		// Reads the file back apart from the designer to see that both workflows were written.
		assertEquals(List.of("Workflow1", "Workflow2"), names(VWWorkflowCollectionDefinition.readFromFile(new File(m_dir, "Claims.xpdl").getPath())));

		menu(FILE, filenet.vw.apps.designer.resources.VWResource.s_new);
		assertEquals(List.of(), names());
		chooseFile("Claims.xpdl");
		menu(FILE, filenet.vw.apps.designer.resources.VWResource.s_openDots);
		assertEquals(List.of("Workflow1", "Workflow2"), names());
		// After opening, the title names the file that was opened.
		assertEquals(2, collection().getSource());
		assertEquals("Process Designer - Claims.xpdl", m_designer.getTitle());
	}

	/** In the case type dialog, chooses the case type at the index of its list and the workflow, then OK (or Cancel for null). */
	private static void chooseCaseType(JDialog dialog, int index, String workflow)
	{
		// A null workflow selects nothing in the list and the dialog is cancelled.
		Designer.find(dialog, JComboBox.class, null).setSelectedIndex(index);
		Designer.find(dialog, JList.class, null).setSelectedValue(workflow, false);
		Designer.click(dialog, workflow != null ? VWResource.s_ok : VWResource.s_cancel);
	}

	/** Opens the solution Claims from the repository, choosing the case type at that index and the workflow. */
	private void openSolution(int index, String workflow) throws Exception
	{
		// The store is reset before each open so every open starts from the same solution state.
		SolutionStore.reset();
		onShown(dialog -> {
			select(dialog, "Claims");
			Designer.click(dialog, filenet.vw.apps.designer.resources.VWResource.s_open);
		}, () -> onShown(dialog -> chooseCaseType(dialog, index, workflow), null));
		menu(SOLUTION, filenet.vw.apps.designer.resources.VWResource.s_openSolution);
	}

	/** The workflows of the case type's process file on the server, as the user's session sees them. */
	private static List<String> serverNames(VWSession session, String caseType) throws Exception
	{
		// Builds the context from the session's current user and connection point, then reads the
		// collection of the case type's selected process file. No workflow is named, unlike the
		// fetch in aSolutionWhoseSaveFailsStaysOpen.
		SolutionContextInfo context = new SolutionContextInfo("OS1", SDF, session.fetchCurrentUserInfo().getName(), "en_US", session.getConnectionPointName());
		return names(VWClassFactory.ShortCircuit_fetchSolutionFiles(session, context, caseType, null, 234).getSelectedXPDLFile().getWorkflowCollection());
	}

	@Test(timeout = 120000)
	public void aSolutionIsOpenedKeptInStepWithTheServerSwitchedSavedAndClosed() throws Exception
	{
		VWSession session = designer("alice").getDesignerCoreData().getSessionInfo().getSession();
		// Cancelling the case type leaves no solution open.
		openSolution(1, null);
		assertNull(m_designer.getDesignerCoreData().getSolutionHelper());
		openSolution(1, "ReviewClaim");
		m_messages.clear();
		assertEquals(List.of("ReviewClaim", "PayClaim"), names());
		assertEquals("ReviewClaim", editedName());
		// The title shows the solution and the case type chosen at index 1.
		assertEquals("Process Designer - Claims: Claim", m_designer.getTitle());

		// Yes answers the base class question, so the new workflow becomes a CaseWorkObject with
		// the case launch page.
		answer(YES);
		menu(VWResource.s_workflows, VWResource.s_newWorkflow);
		VWWorkflowDefinition added = collection().getWorkflow("Workflow3");
		assertEquals("CaseWorkObject", added.getBaseWorkClassName());
		assertEquals("CL_CmAcmSTEP_LAUNCH_DEFAULT_PAGE", added.getLaunchStep().getRequestedInterface());
		assertEquals(List.of(VWResource.s_okToChangeBaseClass.toString("Workflow3")), m_messages);
		// The added workflow is on the server at once, before any save.
		assertTrue(serverNames(session, "CL_Claim").contains("Workflow3"));
		// setText alone does not commit the name; firing focusLost on the event thread does, and
		// the server copy is renamed.
		SwingUtilities.invokeAndWait(() -> {
			JTextField name = Designer.find(m_designer, JTextField.class, "m_wflNameTextField_VWGeneralPanel");
			name.setText("Escalation");
			for (FocusListener listener : name.getFocusListeners())
				listener.focusLost(new FocusEvent(name, FocusEvent.FOCUS_LOST));
		});
		assertEquals(List.of("ReviewClaim", "PayClaim", "Escalation"), serverNames(session, "CL_Claim"));
		answer(YES);
		// Removing the workflow removes it from the server's process file as well.
		menu(VWResource.s_workflows, "Escalation", VWResource.s_removeWorkflow);
		assertEquals(List.of("ReviewClaim", "PayClaim"), serverNames(session, "CL_Claim"));

		// an imported workflow's queue goes into the solution's configuration, once the user locks it
		VWWorkflowDefinition intake = Designer.workflow("Intake");
		// A step whose queue Claims is not yet in the solution.
		intake.getMainMap().createStep("Check").setQueueName("Claims");
		intake.writeToFile(new File(m_dir, "Intake.pep").getPath());
		chooseFile("Intake.pep");
		// The import asks two questions, each answered Yes.
		answer(YES, YES);
		menu(VWResource.s_workflows, VWResource.s_importFromFile);
		menu(SOLUTION, filenet.vw.apps.designer.resources.VWResource.s_save);
		SolutionContextInfo context = new SolutionContextInfo("OS1", SDF, "alice", "en_US", session.getConnectionPointName());
		String config = VWClassFactory.ShortCircuit_fetchSolutionFiles(session, context, "CL_Claim", null, 234).getPEConfigWrapper().getFileContents();
		// The solution's own CL_Claims queue is kept and the imported Claims queue is added with
		// type 1.
		assertTrue(config, config.contains("<Queue Name=\"CL_Claims\"") && config.contains("<Queue Name=\"Claims\" Type=\"1\"/>"));

		// switching to another case type saves the changes (Yes) or drops them (No)
		answer(YES);
		menu(VWResource.s_workflows, VWResource.s_newWorkflow);
		// No to the save question, then case type index 2 with no workflow. The unsaved Workflow3
		// is dropped, so the server list below is unchanged.
		onShown(dialog -> Designer.click(dialog, NO), () -> onShown(dialog -> chooseCaseType(dialog, 2, filenet.vw.toolkit.utils.resources.VWResource.s_none), null));
		menu(SOLUTION, filenet.vw.apps.designer.resources.VWResource.s_selectCaseType);
		assertEquals(List.of(), names());
		assertEquals("Process Designer - Claims: Inquiry", m_designer.getTitle());
		assertEquals(List.of("ReviewClaim", "PayClaim"), serverNames(session, "CL_Claim"));

		menu(SOLUTION, filenet.vw.apps.designer.resources.VWResource.s_save);
		// Closing returns the designer to an untitled collection.
		menu(SOLUTION, filenet.vw.apps.designer.resources.VWResource.s_saveAndClose);
		assertNull(m_designer.getDesignerCoreData().getSolutionHelper());
		assertEquals("Process Designer - Untitled.pep", m_designer.getTitle());
	}

	/** The case type chosen again keeps OK for the workflow chosen; a save that fails leaves a solution opened from the Tasks page open. */
	@Test(timeout = 120000)
	public void aSolutionWhoseSaveFailsStaysOpen() throws Exception
	{
		designer("alice");
		SolutionStore.reset();
		// Selecting index 1 again after choosing ReviewClaim must keep OK working for that
		// workflow. If OK leaves the dialog open, Cancel closes it so the test does not hang and
		// the names check below fails.
		onShown(dialog -> {
			select(dialog, "Claims");
			Designer.click(dialog, filenet.vw.apps.designer.resources.VWResource.s_open);
		}, () -> onShown(dialog -> {
			JComboBox<?> caseTypes = Designer.find(dialog, JComboBox.class, null);
			caseTypes.setSelectedIndex(1);
			Designer.find(dialog, JList.class, null).setSelectedValue("ReviewClaim", false);
			caseTypes.setSelectedIndex(1);
			Designer.click(dialog, VWResource.s_ok);
			if (dialog.isVisible())
				Designer.click(dialog, VWResource.s_cancel);
		}, null));
		menu(SOLUTION, filenet.vw.apps.designer.resources.VWResource.s_openSolution);
		assertEquals(List.of("ReviewClaim", "PayClaim"), names());

		// opened from the Tasks page, then another user takes the lock of the workflow that the save needs
		answer(NO);
		menu(SOLUTION, filenet.vw.apps.designer.resources.VWResource.s_close);
		SolutionStore.reset();
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				// Opens the solution with case type and workflow given, as the Tasks page does, on
				// the event thread.
				assertTrue(m_designer.getDesignerCoreData().openSolution("OS1", SDF, "CL_Claim", "ReviewClaim"));
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		});
		SolutionStore.reset();
		VWSession bob = new VWSession("bob", "bob", WebApp.router("CP1"));
		// Bob's fetch names ReviewClaim, unlike serverNames, which passes null.
		VWClassFactory.ShortCircuit_fetchSolutionFiles(bob, new SolutionContextInfo("OS1", SDF, "bob", "en_US", bob.getConnectionPointName()), "CL_Claim", "ReviewClaim", 234);
		m_messages.clear();
		answer(OK);
		menu(SOLUTION, filenet.vw.apps.designer.resources.VWResource.s_saveAndClose);
		// The failed save shows exactly one message; the solution stays open and keeps its
		// workflows.
		assertEquals(1, m_messages.size());
		assertNotNull(m_designer.getDesignerCoreData().getSolutionHelper());
		assertEquals(List.of("ReviewClaim", "PayClaim"), names());
	}

	/** Imports the drawing through the wizard (renaming workflows whose names are in use); a refused one's message is answered, then the wizard cancelled. */
	private void importDrawing(File drawing, boolean bRefused) throws Exception
	{
		onShown(wizard -> {
			Designer.find(wizard, JTextField.class, null).setText(drawing.getPath());
			Designer.click(wizard, VWResource.s_ok);
		}, !bRefused ? null : () -> onShown(error -> {
			Designer.click(error, OK);
			SwingUtilities.invokeLater(() -> Designer.click((Container) error.getOwner(), VWResource.s_cancel));
		}, null));
		menu(VWResource.s_workflows, VWResource.s_importDrawing);
	}

	@Test(timeout = 120000)
	public void drawingsAreImportedAsWorkflowsAndBinaryOnesRefused() throws Exception
	{
		designer("carol");
		File drawing = new File(m_dir, "claims.vsdx");
		// A minimal drawing package: a page list naming the page Intake, its relationship to
		// page1.xml, and a page with two text shapes, a connector shape 3 with text joining them,
		// and an empty shape 4.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(drawing)))
		{
			String ns = " xmlns='http://schemas.microsoft.com/office/visio/2012/main' xmlns:r='http://schemas.openxmlformats.org/officeDocument/2006/relationships'";
			put(zip, "visio/pages/pages.xml", "<Pages" + ns + "><Page ID='0' NameU='Page-1' Name='Intake'><PageSheet/><Rel r:id='rId1'/></Page></Pages>");
			put(zip, "visio/pages/_rels/pages.xml.rels", "<Relationships><Relationship Id='rId1' Target='page1.xml'/></Relationships>");
			put(zip, "visio/pages/page1.xml", "<PageContents" + ns + "><Shapes>"
				+ "<Shape ID='1'><Cell N='PinX' V='1'/><Cell N='PinY' V='3'/><Text>Review\n claim</Text></Shape>"
				+ "<Shape ID='2'><Cell N='PinX' V='3'/><Cell N='PinY' V='2'/><Text>Pay</Text></Shape>"
				+ "<Shape ID='3'><Text>approved</Text></Shape><Shape ID='4'/></Shapes>"
				+ "<Connects><Connect FromSheet='3' FromCell='BeginX' ToSheet='1'/><Connect FromSheet='3' FromCell='EndX' ToSheet='2'/></Connects></PageContents>");
		}
		importDrawing(drawing, false);
		// The second import finds Intake in use and names its workflow Intake1.
		importDrawing(drawing, false);
		assertEquals(List.of("Intake", "Intake1"), names());
		VWMapNode[] steps = collection().getWorkflow("Intake").getMainMap().getSteps();
		// The launch step comes first. The line break and space in "Review\n claim" end up as one
		// space. The connector and the empty shape do not become steps.
		assertEquals("LaunchStep Review claim Pay", Arrays.stream(steps).map(VWMapNode::getName).collect(Collectors.joining(" ")));
		// One pin unit is 96 pixels on each axis. x is 1 to 96 and 3 to 288. y grows downward, so
		// PinY 3 is at 100 and PinY 2 is 96 lower, at 196.
		assertEquals(new Point(96, 100), steps[1].getLocation());
		assertEquals(new Point(288, 196), steps[2].getLocation());
		assertEquals("Review claim", steps[0].getNextRoutes()[0].getDestinationStep().getName());
		// The connector's text names the route from Review claim to Pay.
		assertEquals("approved", steps[1].getNextRoutes()[0].getName());
		assertEquals("Intake1", editedName());

		File binary = new File(m_dir, "claims.vsd");
		// A .vsd file whose four bytes are not a zip package.
		Files.write(binary.toPath(), new byte[] { (byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0 });
		importDrawing(binary, true);
		// The refused import adds no workflow.
		assertEquals(2, names().size());
		assertTrue(m_messages.get(m_messages.size() - 1).toString().startsWith("claims.vsd is a binary drawing (.vsd), which cannot be read here."));
	}

	private static void put(ZipOutputStream zip, String name, String xml) throws Exception
	{
		// Each part is written as one UTF-8 entry of the zip.
		zip.putNextEntry(new ZipEntry(name));
		zip.write(xml.getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
	}
}
