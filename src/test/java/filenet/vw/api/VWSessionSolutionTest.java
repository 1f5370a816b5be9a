/*
 * Drives the solution-editing calls of VWClassFactory's ShortCircuit methods against the seeded
 * solution store. It opens a case type's files and locks workflows, the configuration and the
 * scenario collection. It then saves and closes, and shows what a second session meets while locks
 * are held. Each test starts from SolutionStore.reset, so locks and edits from one test never
 * reach the next. Helpers build the context for the logged-on user, list or pick workflows in a
 * wrapped XPDL file, and lock a workflow and then swap the returned definition into the local
 * copy; every call passes the access key.
 */
package filenet.vw.api;

import static filenet.vw.api.VWSessionWorkTest.assertRefused;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.acm.icmbuilder.api.persistence.workflows.SolutionStore;

import filenet.sim.api.VWScenarioDefinition;
import filenet.vw.base.solution.CEObjectInfoCache;
import filenet.vw.base.solution.SolutionContextInfo;
import filenet.vw.base.solution.SolutionFileWrapper;
import filenet.vw.base.solution.SolutionInfoWrapper;
import filenet.vw.base.solution.WflCollectionContextInfo;
import filenet.vw.base.solution.WflCollectionWrapper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import testutil.WebApp;

/**
 * Case solutions through the router of the web app, as the designer calls them (VWClassFactory's ShortCircuit
 * helpers): the solution "Claims" of the case builder's seed opened, its case type's process
 * file edited, saved, abandoned and closed; the lock rules a second user meets.
 */
public class VWSessionSolutionTest
{
	/**
	 * The id every SolutionContextInfo here passes after object store OS1.
	 */
	private static final String SDF = "{6C1D2E3F-0A1B-4C5D-8E9F-102030405060}";
	/**
	 * Access key passed on every ShortCircuit call; a call made with 233 is refused as not valid.
	 */
	private static final long KEY = 234;

	@Before
	public void seed()
	{
		// Runs before each test so every test opens the seed's Claims solution with no earlier
		// locks or saves.
		SolutionStore.reset();
	}

	private static VWSession logon(String user) throws Exception
	{
		// Passwords equal user names, and every session uses connection point CP1.
		return new VWSession(user, user, WebApp.router("CP1"));
	}

	private static SolutionInfoWrapper open(VWSession s, String workflowName) throws Exception
	{
		// The context takes the current user's name and the connection point from the session,
		// with fixed object store, solution id and locale.
		SolutionContextInfo context = new SolutionContextInfo("OS1", SDF, s.fetchCurrentUserInfo().getName(), "en_US", s.getConnectionPointName());
		// With a workflow name the file counts as opened from a case task page and that workflow
		// is locked on opening. With null nothing is locked, as the two tests show.
		return VWClassFactory.ShortCircuit_fetchSolutionFiles(s, context, "CL_Claim", workflowName, KEY);
	}

	private static List<String> names(WflCollectionWrapper file) throws Exception
	{
		List<String> names = new ArrayList<String>();
		for (VWWorkflowDefinition workflow : file.getWorkflowCollection().getWorkflows())
			names.add(workflow.getName());
		return names;
	}

	private static VWWorkflowDefinition workflow(WflCollectionWrapper file, String name) throws Exception
	{
		VWWorkflowCollectionDefinition collection = file.getWorkflowCollection();
		// getWorkflowIndex gives the position in the collection's array. The tests edit the
		// definition returned and then save the file.
		return collection.getWorkflows()[collection.getWorkflowIndex(name)];
	}

	/** Locks a workflow (op 24) as the designer does before its first edit. */
	private static void lock(VWSession s, WflCollectionWrapper file, String workflowName) throws Exception
	{
		// The server answers the lock with the workflow's XML. Reading that back and replacing the
		// local workflow makes isWorkflowLocked report it on the local copy.
		String xml = VWClassFactory.ShortCircuit_updateWorkflowFile(s, file.getFileContextInfo(), workflowName, null, 24, KEY);
		file.replaceWorkflow(VWWorkflowDefinition.read(new java.io.ByteArrayInputStream(xml.getBytes("UTF-8"))));
	}

	@Test
	public void opensEditsSavesAndClosesASolution() throws Exception
	{
		VWSession alice = logon("alice");
		SolutionInfoWrapper solution = open(alice, null);
		assertFalse(solution.getSolutionContextInfo().isOpenedFromCaseTaskPage());
		// CEObjectInfoCache reads the solution name out of the SDF file's contents.
		assertEquals("Claims", new CEObjectInfoCache(alice, solution.getSDFWrapper().getFileContents()).getSdfFileInfo().getSolutionName());
		assertTrue(solution.getPEConfigWrapper().getFileContents().contains("<Queue Name=\"CL_Claims\""));
		WflCollectionWrapper claim = solution.getSelectedXPDLFile();
		assertEquals("Claim", claim.toString());
		assertEquals(List.of("ReviewClaim", "PayClaim"), names(claim));
		// Step 1 of ReviewClaim's main map is assigned to the Managers group.
		assertEquals("Managers", ((VWStepDefinition) claim.getWorkflowCollection().getWorkflows()[0].getMainMap().getStep(1)).getParticipants()[0].toString());
		assertEquals(0, claim.getLockedWorkflowNames().length);
		assertTrue(claim.isTaskWorkflowName("PayClaim"));
		// The seed has no global XPDL file for this solution.
		assertNull(solution.getGlobalXPDLFile());

		// one workflow locked and edited, then the case type's file saved
		lock(alice, claim, "ReviewClaim");
		assertTrue(claim.isWorkflowLocked("ReviewClaim"));
		// The field is added to the locked workflow in the local copy. updateFileContents then
		// refreshes the wrapper's contents before the save with operation 12 sends them.
		workflow(claim, "ReviewClaim").createField("CL_Amount", VWFieldType.FIELD_TYPE_FLOAT, false, null);
		claim.updateFileContents();
		VWClassFactory.ShortCircuit_updateSolutionFile(alice, claim, 12, KEY);

		// a workflow added, one renamed, the added one removed again (each on the server, then in the designer's copy)
		WflCollectionContextInfo file = claim.getFileContextInfo();
		VWWorkflowDefinition escalate = new VWWorkflowDefinition();
		escalate.setName("Escalate");
		// The new workflow's XML comes back unchanged, and only then is the same definition put
		// into the local copy.
		assertEquals(escalate.AsXMLString(), VWClassFactory.ShortCircuit_updateWorkflowFile(alice, file, "Escalate", escalate.AsXMLString(), 21, KEY));
		claim.replaceWorkflow(escalate);
		VWWorkflowDefinition pay = workflow(claim, "PayClaim");
		pay.setName("Payment");
		// The rename is sent under the old name PayClaim with the renamed definition, then applied
		// locally with renameWorkflow.
		VWClassFactory.ShortCircuit_updateWorkflowFile(alice, file, "PayClaim", pay.AsXMLString(), 23, KEY);
		claim.renameWorkflow("PayClaim", pay);
		// The server returns the removed workflow's XML, so the name is found in it; the local
		// removeWorkflow returns the definition it dropped.
		assertTrue(VWClassFactory.ShortCircuit_updateWorkflowFile(alice, file, "Escalate", null, 22, KEY).contains("Name=\"Escalate\""));
		assertEquals("Escalate", claim.removeWorkflow("Escalate").getName());
		assertEquals(List.of("ReviewClaim", "Payment"), names(claim));
		// Fetching the file again returns the server's copy, which already holds the rename, the
		// removal and the CL_Amount field saved earlier as a float.
		WflCollectionWrapper mine = (WflCollectionWrapper) VWClassFactory.ShortCircuit_fetchSolutionFile(alice, file, true, KEY);
		assertEquals(List.of("ReviewClaim", "Payment"), names(mine));
		assertEquals(VWFieldType.FIELD_TYPE_FLOAT, workflow(mine, "ReviewClaim").getFields()[1].getFieldType());

		// the configuration locked, changed and saved with the solution
		SolutionFileWrapper config = VWClassFactory.ShortCircuit_fetchSolutionFile(alice, solution.getPEConfigWrapper().getFileContextInfo(), true, KEY);
		// Fetching with true locks the configuration, as getIsLocked shows. The new contents are
		// set on the wrapper and the wrapper is put back on the solution, so the solution-wide
		// save carries them.
		assertTrue(config.getIsLocked());
		config.setUpdatedFileContents("<PEConfiguration/>");
		solution.setPEConfigWrapper(config);
		// Locking the scenario collection returns its definitions, and the seed has none.
		assertEquals(0, VWClassFactory.ShortCircuit_lockScenarioDefinitionCollection(alice, file, KEY).length);
		claim.updateFileContents();
		// Operation 11 saves the solution's configuration and case type file together. Reopening
		// shows both the new configuration and the workflow changes.
		VWClassFactory.ShortCircuit_updateSolutionFiles(alice, solution, 11, KEY);
		SolutionInfoWrapper saved = open(alice, null);
		assertEquals("<PEConfiguration/>", saved.getPEConfigWrapper().getFileContents());
		assertEquals(List.of("ReviewClaim", "Payment"), names(saved.getSelectedXPDLFile()));

		// closing abandons the changes to the case type's file and releases its locks
		VWClassFactory.ShortCircuit_updateSolutionFiles(alice, solution, 13, KEY);
		// After operation 13 the reopened case type's file lists the workflows as seeded, without
		// the rename.
		assertEquals(List.of("ReviewClaim", "PayClaim"), names(open(alice, null).getSelectedXPDLFile()));
		VWSession bob = logon("bob");
		WflCollectionWrapper bobs = open(bob, null).getSelectedXPDLFile();
		// The second session can lock ReviewClaim and the scenario collection, so none of the
		// first session's locks on this file remain.
		lock(bob, bobs, "ReviewClaim");
		assertEquals(0, VWClassFactory.ShortCircuit_lockScenarioDefinitionCollection(bob, file, KEY).length);
	}

	/** A second user meets each lock with its message; a file opened for a task keeps its locks when abandoned. */
	@Test
	public void aSecondUserMeetsTheLocks() throws Exception
	{
		VWSession alice = logon("alice");
		// Opening with ReviewClaim marks the file as opened from a case task page and locks that
		// workflow at once.
		SolutionInfoWrapper solution = open(alice, "ReviewClaim");
		assertTrue(solution.getSolutionContextInfo().isOpenedFromCaseTaskPage());
		WflCollectionWrapper claim = solution.getSelectedXPDLFile();
		assertArrayEquals(new String[] { "ReviewClaim" }, claim.getLockedWorkflowNames());
		// The configuration and the scenario collection are locked too. The refusals to bob below
		// show that the close with 13 keeps all three locks.
		VWClassFactory.ShortCircuit_fetchSolutionFile(alice, solution.getPEConfigWrapper().getFileContextInfo(), true, KEY);
		VWClassFactory.ShortCircuit_lockScenarioDefinitionCollection(alice, claim.getFileContextInfo(), KEY);
		VWClassFactory.ShortCircuit_updateSolutionFile(alice, claim, 13, KEY);

		VWSession bob = logon("bob");
		// Opening for a task tries to lock the task's workflow, so it fails while alice holds
		// ReviewClaim; opening for PayClaim succeeds.
		assertRefused("Unable to lock workflow \"ReviewClaim\".", () -> open(bob, "ReviewClaim"));
		SolutionInfoWrapper bobs = open(bob, "PayClaim");
		WflCollectionContextInfo file = bobs.getSelectedXPDLFile().getFileContextInfo();
		assertRefused("Workflow \"ReviewClaim\" of \"CL_Claim\" is locked by alice.",
			() -> VWClassFactory.ShortCircuit_updateWorkflowFile(bob, file, "ReviewClaim", null, 24, KEY));
		// Index 0 is ReviewClaim, and sending it under operation 21 is refused while that name is
		// locked by alice.
		VWWorkflowDefinition review = bobs.getSelectedXPDLFile().getWorkflowCollection().getWorkflows()[0];
		assertRefused("Workflow \"ReviewClaim\" of \"CL_Claim\" is locked by alice.",
			() -> VWClassFactory.ShortCircuit_updateWorkflowFile(bob, file, "ReviewClaim", review.AsXMLString(), 21, KEY));
		assertRefused("The workflow-engine configuration is locked by alice.",
			() -> VWClassFactory.ShortCircuit_fetchSolutionFile(bob, bobs.getPEConfigWrapper().getFileContextInfo(), true, KEY));
		assertRefused("The scenario collection of \"CL_Claim\" is locked by alice.",
			() -> VWClassFactory.ShortCircuit_lockScenarioDefinitionCollection(bob, file, KEY));
		// what bob locked, he may change
		review.setName("PayClaim");
		// The definition refused above is accepted once it carries PayClaim, the name that bob's
		// open for the task locked.
		VWClassFactory.ShortCircuit_updateWorkflowFile(bob, file, "PayClaim", review.AsXMLString(), 21, KEY);
	}

	/** Scenario definitions locked alone are saved with the case type's file; calls with a bad operation or key are refused. */
	@Test
	public void scenarioDefinitionsAndBadCalls() throws Exception
	{
		VWSession alice = logon("alice");
		SolutionInfoWrapper solution = open(alice, null);
		WflCollectionWrapper claim = solution.getSelectedXPDLFile();
		// The scenario collection is locked on the server and marked locked on the local file. The
		// scenario Peak for ReviewClaim is then added locally and saved with operation 12.
		VWClassFactory.ShortCircuit_lockScenarioDefinitionCollection(alice, claim.getFileContextInfo(), KEY);
		claim.setScenarioDefsLocked(true);
		claim.getScenarioCollectionDefinition().replaceScenario(new VWScenarioDefinition("Peak", "ReviewClaim"));
		VWClassFactory.ShortCircuit_updateSolutionFile(alice, claim, 12, KEY);
		// Locking again as the same user returns the saved scenarios, which shows the save reached
		// the server.
		Object[] saved = VWClassFactory.ShortCircuit_lockScenarioDefinitionCollection(alice, claim.getFileContextInfo(), KEY);
		assertEquals("Peak", ((VWScenarioDefinition) saved[0]).getName());

		// 14 is refused as an operation for updateSolutionFile. Below, the configuration wrapper
		// is refused because the method takes only XPDL files.
		assertRefused("The specified operation type \"14\" is invalid.", () -> VWClassFactory.ShortCircuit_updateSolutionFile(alice, claim, 14, KEY));
		assertRefused("This method only supports updating solution XPDL files.",
			() -> VWClassFactory.ShortCircuit_updateSolutionFile(alice, solution.getPEConfigWrapper(), 12, KEY));
		assertRefused("The specified operation type \"25\" is invalid.",
			() -> VWClassFactory.ShortCircuit_updateWorkflowFile(alice, claim.getFileContextInfo(), "ReviewClaim", null, 25, KEY));
		// Key 233 differs from KEY by one and is refused.
		assertRefused("The access key is not valid.", () -> VWClassFactory.ShortCircuit_updateSolutionFiles(alice, solution, 11, 233));
		// A context built by hand, with a case type the solution lacks, is refused by name.
		SolutionContextInfo context = new SolutionContextInfo("OS1", SDF, "alice", "en_US", alice.getConnectionPointName());
		assertRefused("The Solution does not contain the specified Case Type \"CL_Nothing\".",
			() -> VWClassFactory.ShortCircuit_fetchSolutionFiles(alice, context, "CL_Nothing", null, KEY));
	}
}
