// Example of the client API: logs on through a router URL, transfers a small workflow, launches
// it, lists the queues and rosters, and queries the workflow's roster.
package filenet.vw.api.sample;

import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWRosterQuery;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.api.VWStepElement;
import filenet.vw.api.VWTransferResult;
import filenet.vw.api.VWWorkObject;
import filenet.vw.api.VWWorkflowDefinition;

/**
 * Arguments: the router URL (such as http://localhost:8080/peengine/vwsoaprouter?cp=CP1), a user
 * and the user's password.
 */
public class VWSessionSample
{
	public static void main(String[] args) throws Exception
	{
		if (args.length != 3)
		{
			System.err.println("usage: VWSessionSample <router URL> <user> <password>");
			System.exit(2);
		}
		VWSession session = new VWSession(args[1], args[2], args[0]);
		System.out.println("Logged on to " + session.getConnectionPointName() + " (region " + session.getIsolatedRegion() + ") as "
			+ session.fetchCurrentUserInfo().getName());

		VWWorkflowDefinition wf = new VWWorkflowDefinition();
		wf.setName("SampleRequest");
		wf.setSubject("\"Sample request\"");
		wf.createField("Amount", VWFieldType.FIELD_TYPE_FLOAT, false, "0.0");
		VWStepDefinition review = wf.getMainMap().createStep("Review");
		review.setQueueName("SampleReviews");
		wf.getMainMap().createRoute(wf.getLaunchStep(), review);
		VWTransferResult transfer = session.transfer(wf, wf.getName(), false, false);
		if (!transfer.success())
		{
			System.out.println("Transfer failed: " + String.join("; ", transfer.getErrors()));
			return;
		}
		System.out.println("Transferred " + wf.getName() + " as version " + transfer.getVersion().trim().replace('\t', ' '));

		VWStepElement launch = session.createLaunchStepElement(new String[] { "Amount" }, new Object[] { 125.5 }, wf.getName());
		launch.doDispatch();
		System.out.println("Launched work object " + launch.getWorkObjectNumber());
		System.out.println("Queues: " + String.join(", ", session.fetchQueueNames(VWSession.QUEUE_PROCESS | VWSession.QUEUE_USER_CENTRIC)));
		System.out.println("Rosters: " + String.join(", ", session.getRosterNames()));

		// the engine lists a new work class in a roster named after it
		VWRosterQuery query = session.getRoster(wf.getName() + "Roster").createQuery(null, null, null, 0, null, null, 1);
		for (Object o; (o = query.next()) != null; )
		{
			VWWorkObject wob = (VWWorkObject) o;
			System.out.println("Found " + wob.getWorkObjectNumber() + " \"" + wob.getFieldValue("F_Subject") + "\" at step " + wob.getFieldValue("F_StepName")
				+ ", Amount " + wob.getFieldValue("Amount"));
		}
		session.logoff();
	}
}
