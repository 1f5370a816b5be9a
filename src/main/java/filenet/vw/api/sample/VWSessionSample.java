// Example of the client API: logs on through a router URL, transfers a small workflow, launches
// it, lists the queues and rosters, queries the workflow's roster, reviews the work object from its
// queue, and reads its event-log records and history.
package filenet.vw.api.sample;

import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWLogElement;
import filenet.vw.api.VWLogQuery;
import filenet.vw.api.VWLoggingOptionType;
import filenet.vw.api.VWModeType;
import filenet.vw.api.VWParameter;
import filenet.vw.api.VWParticipantHistory;
import filenet.vw.api.VWRosterQuery;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.api.VWStepElement;
import filenet.vw.api.VWStepHistory;
import filenet.vw.api.VWStepOccurrenceHistory;
import filenet.vw.api.VWStepWorkObjectHistory;
import filenet.vw.api.VWTransferResult;
import filenet.vw.api.VWWorkObject;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.api.VWWorkflowHistory;

/**
 * Arguments: the router URL (such as http://localhost:8080/peengine/vwsoaprouter?cp=CP1), a user
 * and the user's password.
 */
public class VWSessionSample
{
	/**
	 * Exactly three arguments are needed; any other count prints the usage and exits with status 2
	 * before any connection is tried.
	 */
	public static void main(String[] args) throws Exception
	{
		if (args.length != 3)
		{
			System.err.println("usage: VWSessionSample <router URL> <user> <password>");
			System.exit(2);
		}
		// The session takes the user and password first and the router URL last, so the arguments
		// are passed as args[1], args[2], args[0], not in command-line order.
		VWSession session = new VWSession(args[1], args[2], args[0]);
		System.out.println("Logged on to " + session.getConnectionPointName() + " (region " + session.getIsolatedRegion() + ") as "
			+ session.fetchCurrentUserInfo().getName());

		// The definition built here has a float field Amount with default "0.0", a Review step in
		// queue SampleReviews that reads and writes Amount, an Approve step in SampleApprovals,
		// and routes from the launch step to Review and from Review to Approve.
		VWWorkflowDefinition wf = new VWWorkflowDefinition();
		wf.setName("SampleRequest");
		wf.setSubject("\"Sample request\"");
		wf.createField("Amount", VWFieldType.FIELD_TYPE_FLOAT, false, "0.0");
		VWStepDefinition review = wf.getMainMap().createStep("Review");
		review.setQueueName("SampleReviews");
		review.createParameter("Amount", VWModeType.MODE_TYPE_IN_OUT, "Amount", VWFieldType.FIELD_TYPE_FLOAT, false);
		VWStepDefinition approve = wf.getMainMap().createStep("Approve");
		approve.setQueueName("SampleApprovals");
		wf.getMainMap().createRoute(wf.getLaunchStep(), review);
		wf.getMainMap().createRoute(review, approve);
		VWTransferResult transfer = session.transfer(wf, wf.getName(), false, false);
		// When the transfer fails its errors are printed on one line, the session is logged off
		// and nothing is launched.
		if (!transfer.success())
		{
			System.out.println("Transfer failed: " + String.join("; ", transfer.getErrors()));
			session.logoff();
			return;
		}
		// The version is trimmed and its tabs turned into spaces so it prints as one line.
		System.out.println("Transferred " + wf.getName() + " as version " + transfer.getVersion().trim().replace('\t', ' '));

		// Field names and values are parallel arrays, so index 0 pairs "Amount" with 125.5; the
		// launch only happens at doDispatch.
		VWStepElement launch = session.createLaunchStepElement(new String[] { "Amount" }, new Object[] { 125.5 }, wf.getName());
		launch.doDispatch();
		System.out.println("Launched work object " + launch.getWorkObjectNumber());
		// The two queue flags are combined with a bitwise OR so a single call returns both kinds
		// of queue names.
		System.out.println("Queues: " + String.join(", ", session.fetchQueueNames(VWSession.QUEUE_PROCESS | VWSession.QUEUE_USER_CENTRIC)));
		System.out.println("Rosters: " + String.join(", ", session.getRosterNames()));

		// the engine lists a new work class in a roster named after it
		VWRosterQuery query = session.getRoster(wf.getName() + "Roster").createQuery(null, null, null, 0, null, null, 1);
		// Results are read until next returns null, and each one is cast to a work object.
		for (Object o; (o = query.next()) != null; )
		{
			VWWorkObject wob = (VWWorkObject) o;
			System.out.println("Found " + wob.getWorkObjectNumber() + " \"" + wob.getFieldValue("F_Subject") + "\" at step " + wob.getFieldValue("F_StepName")
				+ ", Amount " + wob.getFieldValue("Amount"));
		}

		// review it from its queue: lock the step, change its parameter, dispatch it to Approve
		String wobNum = launch.getWorkObjectNumber();
		// The filter binds :w to the launched work object's number, and only the first result of
		// the query is used.
		VWStepElement step = (VWStepElement) session.getQueue("SampleReviews").createQuery(null, null, null, 0, "F_WobNum = :w", new Object[] { wobNum }, 5)
			.next();
		// The step is locked before its parameter is changed; doDispatch then sends it on along
		// the route to Approve.
		step.doLock(false);
		// The first user-defined float parameter is taken, which in this workflow is Amount, the
		// only parameter Review was given.
		VWParameter amount = step.getParameters(VWFieldType.FIELD_TYPE_FLOAT, VWStepElement.FIELD_USER_DEFINED)[0];
		amount.setValue("150");
		step.doDispatch();
		System.out.println("Reviewed at step " + step.getStepName() + ": " + amount.getName() + " set to " + amount.getStringValue());

		// The first event log by name is searched with the same work object filter used on the
		// queue.
		VWLogQuery log = session.fetchEventLog(session.fetchEventLogNames()[0]).createQuery(null, null, null, 0, "F_WobNum = :w", new Object[] { wobNum });
		for (Object o; (o = log.next()) != null; )
		{
			VWLogElement e = (VWLogElement) o;
			System.out.println("Logged " + VWLoggingOptionType.getLocalizedString(e.getEventType()) + " at " + e.getStepName() + " by " + e.getUserName()
				+ ", Amount " + e.getDataField("Amount").getValue());
		}

		// The history is walked from steps to their occurrences, then to work-object histories,
		// then to participants; a participant with no name is printed as waiting.
		VWWorkflowHistory history = session.fetchProcess(wf.getName() + "Roster", wobNum).fetchWorkflowHistory(0);
		while (history.hasNext())
		{
			VWStepHistory stepHistory = history.next();
			for (VWStepOccurrenceHistory occurrence; (occurrence = stepHistory.next()) != null; )
				for (VWStepWorkObjectHistory wobHistory; (wobHistory = occurrence.next()) != null; )
					for (VWParticipantHistory participant; (participant = wobHistory.next()) != null; )
						System.out.println("History of " + stepHistory.getStepName() + ": " + (participant.getParticipantName() == null ? "waiting"
							: "done by " + participant.getParticipantName()) + (wobHistory.getIsCompleted() ? ", completed" : ", in progress"));
		}
		session.logoff();
	}
}
