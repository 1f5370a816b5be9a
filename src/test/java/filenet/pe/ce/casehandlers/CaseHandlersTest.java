/*
 * Tests what case handlers do with the work of a case, through the web app's router in region 2
 * (CP2). Before the tests, a ClaimReview workflow is transferred and the object store OS1 of the
 * in-memory content engine is fetched. Each test makes its own claim folders and launches work
 * objects bound to a folder or a task through F_CaseFolder or F_CaseTask. The first test checks
 * that property updates reach only the work objects bound to that folder or task. The second wraps
 * a queued step in StepElementDataEx and checks its rules for parameters and responses.
 */
package filenet.pe.ce.casehandlers;

import static filenet.vw.api.VWSessionWorkTest.assertRefused;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.filenet.api.collection.StringList;
import com.filenet.api.core.CmTask;
import com.filenet.api.core.Factory;
import com.filenet.api.core.Folder;
import com.filenet.api.core.ObjectStore;
import com.filenet.apiimpl.util.InMemoryCE;

import filenet.vw.api.VWException;
import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWModeType;
import filenet.vw.api.VWParticipant;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.api.VWStepElement;
import filenet.vw.api.VWWorkObject;
import filenet.vw.api.VWWorkflowDefinition;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import testutil.WebApp;

/**
 * Through the router of the web app, in region 2 (CP2): what case handlers do with the
 * work of a case. A claim folder and a task of it are bound to work objects of the workflow
 * ClaimReview, whose step Review waits in the queue ClaimDesk.
 */
public class CaseHandlersTest
{
	/**
	 * Set once in transferClaimReview and shared by both tests, so each test makes its own folders
	 * and work objects.
	 */
	private static VWSession s;
	private static ObjectStore s_os;

	@BeforeClass
	public static void transferClaimReview() throws Exception
	{
		s = new VWSession("bob", "bob", WebApp.router("CP2"));
		VWWorkflowDefinition wf = new VWWorkflowDefinition();
		wf.setName("ClaimReview");
		// The default "10" is the 10.0 that untouched work objects report below.
		wf.createField("Amount", VWFieldType.FIELD_TYPE_FLOAT, false, "10");
		wf.createField("Approved", VWFieldType.FIELD_TYPE_BOOLEAN, false, "false");
		wf.createField("Reviewer", VWFieldType.FIELD_TYPE_PARTICIPANT, false, null);
		VWStepDefinition review = wf.getMainMap().createStep("Review");
		review.setQueueName("ClaimDesk");
		review.setResponses(new String[] { "Approve", "Reject" });
		// Only Amount and Reviewer are step parameters; Approved is a workflow field only.
		review.createParameter("Amount", VWModeType.MODE_TYPE_IN_OUT, "Amount", VWFieldType.FIELD_TYPE_FLOAT, false);
		review.createParameter("Reviewer", VWModeType.MODE_TYPE_IN_OUT, "Reviewer", VWFieldType.FIELD_TYPE_PARTICIPANT, false);
		wf.getMainMap().createRoute(wf.getLaunchStep(), review);
		assertTrue(s.transfer(wf, "ClaimReview", false, false).success());
		s_os = Factory.ObjectStore.fetchInstance(InMemoryCE.domain(), "OS1", null);
	}

	private static Folder claim(String name)
	{
		Folder claim = Factory.Folder.createInstance(s_os, "CL_Claim");
		// /Cases must already exist in the store, because fetchInstance looks it up.
		claim.set_Parent(Factory.Folder.fetchInstance(s_os, "/Cases", null));
		claim.set_FolderName(name);
		claim.save();
		return claim;
	}

	/** Launches a ClaimReview bound to the case folder or task by the field and its Id; gives its number. */
	private static String launch(String field, Object id) throws Exception
	{
		// Sets one field, the given name with the Id as text, and returns the number of the first
		// work object created.
		return s.createLiveWorkObject(new String[] { field }, new Object[] { id.toString() }, "ClaimReview", 1)[0].getWorkObjectNumber();
	}

	private static Object field(String wobNum, String name) throws Exception
	{
		// Queries by F_WobNum, with the number as both lower and upper bound, so next() takes the
		// one matching work object.
		VWWorkObject wo = (VWWorkObject) s.getRoster("ClaimReviewRoster").createQuery("F_WobNum", new Object[] { wobNum }, new Object[] { wobNum }, 0x60,
			null, null, 1).next();
		return wo.getFieldValue(name);
	}

	private static StringList names(String... names)
	{
		StringList list = Factory.StringList.createList();
		list.addAll(List.of(names));
		return list;
	}

	@Test
	public void caseAndTaskChangesReachTheirWorkObjects() throws Exception
	{
		Folder claim = claim("Claim-1");
		CmTask task = Factory.CmTask.createInstance(s_os, "CL_Review");
		task.set_Coordinator(claim);
		String ofCase = launch("F_CaseFolder", claim.get_Id());
		String ofTask = launch("F_CaseTask", task.get_Id());
		String other = launch("F_CaseFolder", claim("Claim-2").get_Id());

		// Creator is named in the update but was never put; Tags is put as a string list.
		claim.getProperties().putValue("Amount", 250.0);
		claim.getProperties().putValue("Tags", names("urgent"));
		s.updateCaseWorkObjects(claim, names("Amount", "Tags", "Creator"));
		assertEquals(250.0, field(ofCase, "Amount"));
		// The task's work object is not updated, although the claim is the task's coordinator, and
		// neither is the other claim's.
		assertEquals(10.0, field(ofTask, "Amount"));
		assertEquals(10.0, field(other, "Amount"));

		task.getProperties().putValue("Approved", true);
		// The bad Amount is ignored while only Approved is named.
		task.getProperties().putValue("Amount", "lots");
		s.updateTaskWorkObjects(task, names("Approved"));
		assertEquals(true, field(ofTask, "Approved"));
		assertEquals(false, field(ofCase, "Approved"));
		try
		{
			// Naming Amount makes the update fail, and the check below shows Amount still 10.0.
			s.updateTaskWorkObjects(task, names("Approved", "Amount"));
			fail();
		}
		catch (VWException e)
		{
			assertEquals("The value lots does not fit the field Amount of type float.", e.getMessage());
		}
		assertEquals(10.0, field(ofTask, "Amount"));

		// A task with no coordinator is refused, and the message carries its Id.
		CmTask orphan = Factory.CmTask.createInstance(s_os, "CL_Review");
		try
		{
			s.updateTaskWorkObjects(orphan, names("Approved"));
			fail();
		}
		catch (VWException e)
		{
			assertEquals("Could not retrieve the coordinator from the task - ID: " + orphan.get_Id(), e.getMessage());
		}
	}

	@Test
	public void stepDataOfWorkInAQueue() throws Exception
	{
		String wobNum = launch("F_CaseFolder", claim("Claim-3").get_Id());
		// The same query on ClaimDesk finds the launched work waiting at Review.
		VWStepElement step = (VWStepElement) s.getQueue("ClaimDesk").createQuery("F_WobNum", new Object[] { wobNum }, new Object[] { wobNum }, 0x60, null,
			null, 5).next();
		StepElementDataEx data = new StepElementDataEx(step);
		assertEquals(wobNum, data.getWorkObjectNumber());
		assertEquals("ClaimReview", data.getWorkflowName());
		// With no subject given, the subject is the workflow name.
		assertEquals("ClaimReview", data.getSubject());
		assertNull(data.getComment());
		assertArrayEquals(new String[] { "Approve", "Reject" }, data.getStepResponses());
		StepElementDataEx.StepElementParameter amount = data.getParameter("Amount");
		assertEquals(VWFieldType.FIELD_TYPE_FLOAT, amount.getType());
		assertEquals(10.0, amount.getValue());
		assertEquals(VWModeType.MODE_TYPE_IN_OUT, amount.getMode());
		assertEquals(VWFieldType.FIELD_TYPE_PARTICIPANT, data.getParameter("Reviewer").getType());

		data.setParameterValue("Amount", 99.5);
		data.setParameterValue("Reviewer", new VWParticipant("alice"));
		// An unknown name adds a parameter whose type follows the value, so a String gives
		// FIELD_TYPE_STRING.
		data.setParameterValue("Note", "checked");
		assertEquals(VWFieldType.FIELD_TYPE_STRING, data.getParameter("Note").getType());
		// A value of the wrong type, null, and an unsupported object are each refused, and Extra
		// is not added.
		assertRefused("Object type \"2\" does not match expected parameter type \"8\".", () -> data.setParameterValue("Amount", "a lot"));
		assertRefused("Null values are not supported.", () -> data.setParameterValue("Amount", null));
		assertRefused("Object is not a supported type.", () -> data.setParameterValue("Extra", new StringBuilder()));
		// The wrapper holds 99.5, while the step itself still gives 10.0, so setParameterValue
		// does not write through to the step.
		assertEquals(99.5, data.getParameterValue("Amount"));
		assertNull(data.getParameter("Extra"));
		assertEquals(10.0, step.getParameters(VWFieldType.FIELD_TYPE_FLOAT, 1)[0].getValue());

		// Responses match exactly: "approve" is refused while "Approve" is accepted.
		assertRefused("The response \"approve\" is not valid.", () -> data.setSelectedResponse("approve"));
		assertRefused("The response can not be null or empty.", () -> data.setSelectedResponse(""));
		data.setSelectedResponse("Approve");
		assertEquals("Approve", data.getSelectedResponse());
		// with no step behind it any response goes
		new StepElementDataEx(wobNum, "ClaimReview").setSelectedResponse("Later");
	}
}
