package filenet.vw.integrator.base;

import filenet.vw.base.VWString;

/**
 * The status texts of a component queue's dispatcher (VWAdaptorControlEx) and its workers
 * (VWAdaptorEx). The VWString fields are templates whose arguments the callers give.
 */
public class VWResources
{
	private static final String PREFIX = "vw.integrator.base.VWResources.";

	public static final String S_ADAPTORCONTROL_NOADAPTORS = new VWString(PREFIX + "adaptorControlNoAdaptors", "No adaptors are started.").toString();

	/** {0} the thread, {1} the date. */
	public static final VWString VWS_ADAPTOR_RUN_STOPPED = new VWString(PREFIX + "adaptorRunStopped", "{0} stopped on {1}.");
	/** {0} the thread, {1} the exception, {2} the status before it. */
	public static final VWString VWS_ADAPTOR_RUN_STOPPED_WITH_EX = new VWString(PREFIX + "adaptorRunStoppedWithEx",
		"{0} stopped with an exception: {1} (status before: {2})");
	/** {0} the thread, {1} the milliseconds, {2} the date. */
	public static final VWString VWS_ADAPTOR_RUN_WAITING = new VWString(PREFIX + "adaptorRunWaiting", "{0} waiting {1,number,#} ms from {2}.");
	/** {0} the thread, {1} the date. */
	public static final VWString VWS_ADAPTOR_IDLE = new VWString(PREFIX + "adaptorIdle", "{0} idle since {1}.");
	/** {0} the thread, {1} the operation, {2} the work object number, {3} the date. */
	public static final VWString VWS_ADAPTOR_WORKING = new VWString(PREFIX + "adaptorWorking", "{0} running {1} for work object {2} since {3}.");
	/** {0} the thread, {1} the operation, {2} the work object number, {3} the date, {4} the exception. */
	public static final VWString VWS_ADAPTOR_WORK_FAILED = new VWString(PREFIX + "adaptorWorkFailed", "{0}: {1} for work object {2} failed on {3}: {4}");

	/** {0} the status before, {1} the exception. */
	public static final VWString VWS_WFDISPATCHER_FAILED = new VWString(PREFIX + "wfDispatcherFailed", "{0} Failed: {1}");
	/** {0} the date. */
	public static final VWString VWS_WFDISPATCHER_NOWORKER = new VWString(PREFIX + "wfDispatcherNoWorker", "No worker is left to take the work on {0}.");
	/** {0} the date, {1} the exception. */
	public static final VWString VWS_WFDISPATCHER_QUERY_EXCEPTION = new VWString(PREFIX + "wfDispatcherQueryException", "The queue query failed on {0}: {1}");
	/** {0} the date. */
	public static final VWString VWS_WFDISPATCHER_RUN_STARTED = new VWString(PREFIX + "wfDispatcherRunStarted", "Querying the queue since {0}.");
	/** {0} the date. */
	public static final VWString VWS_WFDISPATCHER_STOPPED = new VWString(PREFIX + "wfDispatcherStopped", "Stopped dispatching on {0}.");
}
