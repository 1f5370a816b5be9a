package filenet.vw.api;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One participant's turn with a work object at a step: the log records from the one that started
 * it (the work object queued for the participant, the launch, an exception...) on, the user who
 * worked on it, when it was received and completed, and its status (a VWStepWorkObjectHistory
 * STATUS_ value).
 */
public final class VWParticipantHistory
{
	/** The operation that calls a submap and the one that completes a step (F_OperationId). */
	private static final int OPERATION_CALL_SUBMAP = 5;
	private static final int OPERATION_COMPLETE_STEP = 38;

	private final VWStepWorkObjectHistory m_workObjectHistory;
	private final List<VWLogElement> m_logElements = new ArrayList<VWLogElement>();
	private int m_status = VWStepWorkObjectHistory.STATUS_IN_PROGRESS;
	private long m_completionTime = -1;

	VWParticipantHistory(VWStepWorkObjectHistory theWorkObjectHistory)
	{
		m_workObjectHistory = theWorkObjectHistory;
	}

	/**
	 * Whether the operation is an instruction of a system step (operations 1 to 37 but the call of
	 * a submap), whose system-operation record (event 100) completes the step.
	 */
	static boolean isSystemInstructionsOperation(int theOperationId)
	{
		return theOperationId > 0 && theOperationId < OPERATION_COMPLETE_STEP && theOperationId != OPERATION_CALL_SUBMAP;
	}

	/**
	 * Adds the record and sets the status from its event: completed by the launch, the end of
	 * service or its hand-over (delegate, reassign, return), a return from a submap, a completed
	 * system step or operation 38; deleted by a forced termination or deletion; an exception or
	 * an abnormal end; a call of a submap. Other events leave the status and completion time.
	 */
	void addLogElement(VWLogElement theElement) throws VWException
	{
		m_logElements.add(theElement);
		Object op = theElement.getFieldValue("F_OperationId");
		int operationId = (op instanceof Integer ? ((Integer) op).intValue() : -1);
		int status = -1;
		switch (theElement.getEventType())
		{
			case VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WOParentCreation:
			case VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WPEndServiceNormal:
			case VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WPEndServiceReleaseDelegate:
			case VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WPEndServiceReleaseReassign:
			case VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WPEndServiceReleaseReturn:
			case VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WPReturnInstrSheetMsg:
			case VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WOEmptyStepMsg:
				status = VWStepWorkObjectHistory.STATUS_COMPLETED;
				break;
			case VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WOForcedToTerminate:
			case VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WOForcedToDelete:
				status = VWStepWorkObjectHistory.STATUS_DELETED;
				break;
			case VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WOException:
			case VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WPEndServiceAbnormal:
				status = VWStepWorkObjectHistory.STATUS_EXCEPTION;
				break;
			case VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WPExitingInstrSheet:
				status = VWStepWorkObjectHistory.STATUS_GOTO_SUBMAP;
				break;
			case VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WPWorkObjectQueued:
				status = VWStepWorkObjectHistory.STATUS_IN_PROGRESS;
				break;
			case VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WOSystemOperation:
				if (operationId == OPERATION_CALL_SUBMAP)
					status = VWStepWorkObjectHistory.STATUS_GOTO_SUBMAP;
				else if (isSystemInstructionsOperation(operationId))
					status = VWStepWorkObjectHistory.STATUS_COMPLETED;
				break;
			default:
				if (operationId == OPERATION_COMPLETE_STEP)
					status = VWStepWorkObjectHistory.STATUS_COMPLETED;
				break;
		}
		if (status == -1)
			return;
		if (status != VWStepWorkObjectHistory.STATUS_IN_PROGRESS && status != VWStepWorkObjectHistory.STATUS_GOTO_SUBMAP)
			m_completionTime = theElement.getTimeStamp().getTime();
		m_status = status;
	}

	/**
	 * The unique id of the record that started the turn.
	 */
	double getFirstUniqueId() throws VWException
	{
		return m_logElements.get(0).getUniqueId();
	}

	public int getStepStatus()
	{
		return m_status;
	}

	/**
	 * The user who last acted on the work object in this turn (not the one who queued it here),
	 * or null while none has.
	 */
	public String getParticipantName() throws VWException
	{
		VWLogElement last = m_logElements.get(m_logElements.size() - 1);
		return m_logElements.size() == 1 && last.getEventType() == VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WPWorkObjectQueued ? null : last.getUserName();
	}

	public Date getDateReceived() throws VWException
	{
		return m_logElements.get(0).getTimeStamp();
	}

	/**
	 * When the turn ended, or null while it has not.
	 */
	public Date getDateCompleted()
	{
		return m_completionTime == -1 ? null : new Date(m_completionTime);
	}

	public VWStepWorkObjectHistory getWorkObjectHistory()
	{
		return m_workObjectHistory;
	}
}
