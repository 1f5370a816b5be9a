/*
 * Collects the log elements of one work object at one step and keeps them sorted. As each element
 * arrives it updates a status, a receiving time and a completion time. Participant histories are
 * built lazily: every query first calls initialize, which walks only the elements added since the
 * last analysis and either starts a new VWParticipantHistory or appends to the open one. The
 * participant list backs a forward cursor (hasNext, next, resetFetch), doRefresh clears the
 * initialized flag so later additions get analyzed, and receiving-time changes are pushed up to
 * the owning step occurrence history.
 */
package filenet.vw.api;

import java.util.Vector;

/**
 *	The VWStepWorkObjectHistory class defines the history information of a single work object in a step.
 *	It holds the participant histories built from the work object's log elements.
 *
 * @see					filenet.vw.api.VWParticipantHistory
 */
public final class VWStepWorkObjectHistory
	{
	public static String _get_FILE_DATE()
		{ return "$Date: 2010-08-17 02:01:34 GMT $" ; }
	public static String _get_FILE_AUTHOR()
		{ return "$Author: Jane Roe;0000000000;jroe@mail.example (jroe) $" ; }
	public static String _get_FILE_REVISION()
		{ return "$Revision: /main/PUI_451_Int/PUI_460_Int/4 $" ; }

	/**
	 * Values held in m_status; addLogElement overwrites the status from each added element's event
	 * type, so the element added last decides it, not the one latest in time.
	 */
	public static final int STATUS_COMPLETED 						= 0x00000000 ;
	public static final int STATUS_IN_PROGRESS 					= 0x00000001 ;
	public static final int STATUS_DELETED 						= 0x00000002 ;
	public static final int STATUS_EXCEPTION 					= 0x00000003 ;
	public static final int STATUS_GOTO_SUBMAP 					= 0x00000004 ;

	/**
	 * Parent object; receiving-time updates and the step, workflow, instruction sheet and session
	 * getters all go through it.
	 */
	private VWStepOccurrenceHistory m_occurrenceHistory			= null ;
	private String m_wobNum 									= null ;
	/**
	 * Kept in ascending unique id, then time stamp, then sequence number; an element equal in all
	 * three to one already held is not stored.
	 */
	private Vector m_logElements 								= new Vector() ;
	private Vector m_participants 								= new Vector() ;
	/**
	 * -1 means no time known yet; after the first value updateReceivingTime only ever lowers it.
	 */
	private long m_receivingTime 								= -1 ; 
	/**
	 * -1 means not completed; getIsCompleted tests this field rather than m_status.
	 */
	private long m_completionTime 								= -1 ; 
	private int m_status	 									= STATUS_IN_PROGRESS ;
	/**
	 * m_bInitialized is cleared by doRefresh, and m_bInitializing makes a nested initialize call
	 * return at once while analysis is running.
	 */
	private boolean m_bInitialized 								= false ;
	private boolean m_bInitializing 							= false ;
	/**
	 * -1 means the cursor is not positioned; initialize moves it to 0 once participants exist.
	 */
	private int m_fetchIndex									= -1 ;
	/**
	 * Largest unique id seen so far, -1 until the first element is added.
	 */
	private double m_lastUniqueId								= -1 ;
	private int m_bufferSize									= 50 ;
	/**
	 * Index of the last log element already analyzed; -1 makes the first initialize start at index
	 * 0.
	 */
	private int m_lastLogAnalyzed								= -1 ;
	/**
	 * Set once any added element has a bound user id above zero and never cleared.
	 */
	private boolean m_bAnyBoundUser								= false ;
	
	/**
	 * 	Constructs a VWStepWorkObjectHistory.
	 * 
	 * 	@param			occurrenceHistory		Step occurrence history of this Work object
	 * 	@param			wobNum					The work object number related to this history data
	 */
	VWStepWorkObjectHistory(VWStepOccurrenceHistory occurrenceHistory, String wobNum)
		{
		m_occurrenceHistory = occurrenceHistory ;
		m_wobNum = wobNum ;
		// Nothing is analyzed here; the first query triggers initialize.
		m_bInitialized = false ;
		}	// VWStepWorkObjectHistory()
	
	
	/**
	 * 	Set size of fetch buffer.  Negative or 0 values are invalid.
	 * 
	 * 	@param			newSize					New buffer size.
	 *	@throws			VWException				Thrown if an invalid fetch buffer size parameter is specified.
	 */
	public void setBufferSize(int newSize) throws VWException
		{
		// Zero and negative sizes are rejected, e.g. 0 throws while 1 is stored.
		if (newSize < 1) 
			throw new VWException("vw.api.SWOHBufferSizeInvalid", "Buffer size specified to fetch is not valid.") ;
		m_bufferSize = newSize ;
		}	// setBufferSize()


	/**
	 * 	Get size of fetch buffer.
	 * 	@return			Current buffer size.
	 */
	public int getBufferSize()
		{
		return m_bufferSize ;
		}
	
	
	/**
	 *  Return true if there are more participants available for this step.  
	 *  @return			True if there are more participants available.
	 *  @throws			VWException		Thrown if there is an error querying the work object step history.
	 */
	public boolean hasNext() throws VWException
		{
		// Runs initialize so participants exist; false when the cursor is -1 (no participants) or
		// past the last participant.
		initialize() ;
		if ((m_fetchIndex != -1) &&
			(m_fetchIndex < m_participants.size()))
			return true ;
		return false ;
		}
	
	
	/** 
	 * 	Reset the vector fetch.  The next fetch will start again at the beginning.
	 *  @throws			VWException					Thrown if there is an error resetting this object.   
	 */
	public void resetFetch() throws VWException
		{
		initialize() ;
		// An empty list leaves the cursor at -1 so hasNext stays false until participants appear.
		if (m_participants.size() > 0) 
			{
			// Re-init index to point at first record
			m_fetchIndex = 0 ;
			}
		else
			m_fetchIndex = -1 ;
		}	// resetFetch()
		 
		 
	/**
	 * 	Forward fetch of participants.  First call to next will return the
	 * 	first element in the vector.
	 * 	@return			VWParticipantHistory				The next participant history of this work object,
	 *												or null if there are no more.
	 *	@see			VWParticipantHistory
	 *	@throws			VWException					Thrown if there is an error getting the next set of
	 *												Participant Histories.				 
	 */
	public VWParticipantHistory next() throws VWException 
		{
		initialize() ;
		// The post-increment returns the current participant and advances, e.g. with 3
		// participants and index 2 the third is returned and the index becomes 3, so hasNext then
		// returns false.
		if ((m_fetchIndex != -1) &&
			(m_fetchIndex < m_participants.size()))
			{
			// Point to next item and return current element
			VWParticipantHistory participant = 
				(VWParticipantHistory )m_participants.elementAt(m_fetchIndex++) ;
			return participant ;
			}
		return null ;
		}	// next()


 	/**
	 * 	Invalidate the history so that it is analyzed again, unless the work object is completed.
	 * 	@throws			VWException					Thrown if there is an error checking completion.			 
	 */
	void doRefresh() throws VWException
		{
		// If work object is completed, no point refreshing, since it cannot change.
		if (getIsCompleted() == false)
			m_bInitialized = false ;
		}	// doRefresh()
		
		
	/**
	 * 	Return VWStepOccurrenceHistory object.
	 * 	@return 		Reference to internal step occurrence history object.
	 */
	VWStepOccurrenceHistory getOccurrenceHistory()
		{
		return m_occurrenceHistory ;
		}	// getOccurrenceHistory()
	
	
	/**
	 *	Return VWStepHistory object.
	 * 	@return			Reference to internal step history object.			 
	 */
	VWStepHistory getStepHistory()
		{
		return m_occurrenceHistory.getStepHistory() ;
		}	// getStepHistory()
	
	
	/**
	 *	Return VWWorkflowHistory object.
	 * 	@return			Reference to internal workflow history object.			 
	 */
	VWWorkflowHistory getWorkflowHistory()
		{
		return m_occurrenceHistory.getWorkflowHistory() ;
		}	// getWorkflowHistory()
	
	
	/**
	 * 	Get the work object number for this work object history.  
	 * 	@return         String containing the work object number.
	 */
	public String getWorkObjectNumber()
		{
		return m_wobNum ;
		}	// getWorkObjectNumber()
	
	
	/**
	 * 	Get participant history by unique id.
	 * 	@param			uId						Log unique id to search for.
	 * 	@return			Participant history that may contain a matching log element.
	 *	@throws			VWException				Thrown if there is an error getting participant history.
	 */
	VWParticipantHistory getParticipant(int uId) throws VWException
		{
		initialize() ;
		if ((m_participants == null) || (m_participants.size() == 0)) return null ;
		// Scans backward and returns the last participant whose first unique id is not above uId,
		// relying on participants being created in ascending unique id order, e.g. first ids 10,
		// 25, 40 with uId 30 returns the one starting at 25, and uId 5 returns null.
		for (int i = m_participants.size()-1; i >= 0; i--)
			{
			VWParticipantHistory participant = (VWParticipantHistory )m_participants.elementAt(i) ;
			double thisUId = participant.getFirstUniqueId() ;
			if (Double.compare(uId, thisUId) >= 0)
				return participant ;
			}	// for i
		return null ;
		}	// getParticipant()
	
	
	/**
	 * 	Add log element to list for analysis later.
	 * 	@param			logElement				Reference to LogElement that will be added to this object.
	 *	@throws			VWException				Thrown if there is an error adding a log element to history.	
	 */
	void addLogElement(VWLogElement logElement) throws VWException
		{
		// A VWException from any getter ends processing silently, possibly after the element has
		// already been inserted.
		try
			{
			int index = -1 ;
			int i = 0 ;

			// Keep the list ordered by unique id, then time stamp, then sequence number; skip duplicates
			double uniqueId = logElement.getUniqueId() ;
			double sequence = logElement.getSequenceNumberAsDouble() ;
			long time = logElement.getTimeStamp().getTime();
			// Stops at the first stored element that must follow the new one, e.g. stored ids 5, 7
			// (time 200) and a new id 7 with time 100 breaks at index 1.
			for (i = 0; i < m_logElements.size(); i++)
				{
				VWLogElement element = (VWLogElement )m_logElements.elementAt(i) ;
				long time1 = element.getTimeStamp().getTime();
				double uniqueId1 = element.getUniqueId() ;
				if (0 == Double.compare(uniqueId, uniqueId1))
					{
					if(time == time1)
					{
					double sequence1 = element.getSequenceNumberAsDouble() ;
					// Same unique id, time and sequence: treated as a duplicate, so neither the
					// list nor the status changes.
					if (sequence == sequence1) return ;
					if (sequence < sequence1) 
						{
						break ;
						}
					}
					else if (time < time1) break ;
					}
				else if (Double.compare(uniqueId, uniqueId1) < 0) break ;
				}	// for i
			// i equals the size when the loop ran to the end, so the element is appended.
			index = i; 
			int lsize = m_logElements.size(); 
			if (index == lsize) 
				m_logElements.addElement(logElement); 
			else
				m_logElements.insertElementAt(logElement, index);
			// An element sorted in among those already analyzed makes the analysis start over
			if (index <= m_lastLogAnalyzed)
				{
				m_participants.removeAllElements() ;
				m_lastLogAnalyzed = -1 ;
				m_fetchIndex = -1 ;
				m_bInitialized = false ;
				}
				
			// If log element references a bound user, then indicate we have one
			if (logElement.getBoundUserId() > 0)
				{
				m_bAnyBoundUser = true ;
				}
			
			// Keep track of the last unique id pushed in
			if ((m_lastUniqueId == -1) || (Double.compare(uniqueId, m_lastUniqueId) > 0))
				m_lastUniqueId = uniqueId ;
			
			// General way of getting currently unknown operation id.
			int operationId = -1 ;
			// Read by field name; stays -1 when the field is missing or not an Integer.
			Object obj = logElement.getFieldValue("F_OperationId") ;
			if ((obj != null) && (obj instanceof Integer)) 
				operationId = ((Integer )obj).intValue() ;
			
			// Update status based on event type
			int eventType = logElement.getEventType() ;
			// Receiving time is updated only when the new element sorted to index 0, except for
			// event 352, which sets it whenever none is known yet.
			switch (eventType)
				{
				case 100:
					{
					if (operationId == 5)
						m_status = STATUS_GOTO_SUBMAP ;
					else
						{
						// Only system instruction operations complete the work object here
						if (!VWParticipantHistory.isSystemInstructionsOperation(operationId)) return ;
						m_completionTime = logElement.getTimeStamp().getTime() ;
						m_status = STATUS_COMPLETED ;
						}
					// Reached only for operation 5 or a system instruction operation; other
					// operation ids under event 100 returned above with status and times
					// unchanged.
					if (index == 0) updateReceivingTime(logElement.getTimeStamp().getTime());
					break ;
					}
				case 140:
				case 190:
				case 200:
				case 360:
				case 407:
					{
					m_completionTime = logElement.getTimeStamp().getTime() ;
					// Both branches record a completion time, so a work object marked deleted by
					// event 190 or 200 still reports getIsCompleted as true.
					if ((eventType == 360) || 
						(eventType == 140) || 
						(eventType == 407))
						{
						if (index == 0) updateReceivingTime(logElement.getTimeStamp().getTime());
						m_status = STATUS_COMPLETED ;
						}
					else
						{
						m_status = STATUS_DELETED ;
						}
					break ;
					}
				case 170:
					{
					if (index == 0) updateReceivingTime(logElement.getTimeStamp().getTime());
					m_status = STATUS_EXCEPTION ;
					break ;
					}
				case 352:
					{
					if (m_receivingTime == -1) updateReceivingTime(logElement.getTimeStamp().getTime());
					m_status = STATUS_IN_PROGRESS ;
					break ;
					}
				case 405:
					{
					if (index == 0) updateReceivingTime(logElement.getTimeStamp().getTime());
					m_status = STATUS_GOTO_SUBMAP ;
					break ;
					}
				case 500:
					{
					m_completionTime = logElement.getTimeStamp().getTime() ;
					if (index == 0) updateReceivingTime(logElement.getTimeStamp().getTime());
					m_status = STATUS_COMPLETED ;
					break ;
					}
				// Any other event type leaves the status unchanged unless the operation id is 38.
				default:
					{
					// Check operation id - if it is the "completed" operation, update receive time and completion time.
					if (operationId == 38)
						{
						m_completionTime = logElement.getTimeStamp().getTime() ;
						if (index == 0) updateReceivingTime(logElement.getTimeStamp().getTime());
						m_status = STATUS_COMPLETED ;
						}
					break ;
					}
				}	// eventType
			}	// try
		catch (VWException ex)
			{
			// Ignore errors
			}
		}	// addLogElement()
	
	
	/**
	 *  Update the history elements receiving time - either when 
	 * 	addLogElement was called or somehow else.
	 * 	@param				time				Time to use in update	
	 *	@throws				VWException			Thrown if there is an error updating receiving time.
	 */
	void updateReceivingTime(long time) throws VWException
		{
		// If this time is before what we already have, set new time, and update occurrence history too.
		if ((m_receivingTime == -1) || (time < m_receivingTime))
			{
			// Update the one in this object and the occurrence history.
			m_receivingTime = time ; 
			// The parent is told only when this object's own time was lowered.
			m_occurrenceHistory.updateReceivingTime(time) ;
			}
		}	// updateReceivingTime()
	
	
	/**
	 * 	Answers true if the work object is completed, false otherwise.
	 * 	@return			True if work object is completed, false otherwise.
	 *	@throws			VWException					Thrown if there is an error retrieving 
	 *												whether or not the work object is completed.
	 */
	public boolean getIsCompleted() throws VWException
		{
		initialize() ;
		// Completion is decided by the completion time, not by m_status.
		if (m_completionTime != -1) 
			return true ;
		else
			return false ;
		}	// getIsCompleted()
	
	
	/**
	 * 	Get completion time (valid only if getIsCompleted() returns true)
	 * 	@return			Returns completion time as a long
	 *	@throws			VWException				Thrown if there is an error initializing the history. 
	 */
	long getCompletionTime() throws VWException
		{
		initialize() ;
		return m_completionTime ;
		}	// getCompletionTime()
	
	
	/**
	 * 	Return the status of this work object.
	 * 	@return			Status as an integer.
	 *	@throws			VWException				Thrown if there is an error getting work object status.			 
	 */
	int getStatus() throws VWException
		{
		initialize() ;
		return m_status ;
		}	// getStatus()
		
	
	/**
	 * 	Fill in the participants list.
	 * 	@throws			VWException				Thrown if there is an error initializing work object history. 
	 */
	void initialize() throws VWException
		{
		// Avoid re-entrancy
		if ((m_bInitializing == true) || (m_bInitialized == true)) return ;
		// m_bInitialized is set only after the analysis loop ends, so an exception leaves it false
		// and the next query runs analysis again.
		try
			{
			m_bInitializing = true ;

			if (m_bInitialized == false)
				{
				// Set to true here to avoid recursion
				m_bInitializing = true ;
				if ((m_logElements != null) && (m_logElements.size() > 0))
					{
					int index = 0 ;
					VWParticipantHistory participant = null ;
					// The last participant is resumed only while its step status is 1; otherwise
					// new elements that do not start a participant are not attached to any
					// participant.
					if (m_participants.size() > 0)
						{
						// Continue the last participant only while it is still in progress
						participant = (VWParticipantHistory)m_participants.lastElement() ;
						int status = participant.getStepStatus() ;
						if (status != 1) participant = null ;
						}
						
					// Process any new elements we have not yet analyzed
					for (index = m_lastLogAnalyzed + 1; index < m_logElements.size() ; index++)
						{
						VWLogElement logElement = (VWLogElement )m_logElements.elementAt(index) ;
						if (logElement == null) continue ;
						int operationId = -1 ;
						Object obj = logElement.getFieldValue("F_OperationId") ;
						if ((obj != null) && (obj instanceof Integer)) operationId = ((Integer )obj).intValue() ;
						int eventType = logElement.getEventType() ;
						
						// These start conditions match the cases in which addLogElement sets a
						// status from the event: 352, 170, 140, 500, event 100 with operation 5 or
						// a system instruction operation, and operation 38.
						if (eventType == 352 || eventType == 170 || eventType == 140 || eventType == 500 ||
							(eventType == 100 && operationId == 5) || (operationId == 38) ||
							(eventType == 100 && (VWParticipantHistory.isSystemInstructionsOperation(operationId))))
							{
							// Create a new participant history starting with this log
							participant = new VWParticipantHistory(this) ;
							m_participants.addElement(participant) ;
							participant.addLogElement(logElement) ;
							}
						else 	
							{
							// If we are tracking a participant now, continue adding logs until done.
							if (participant != null)
								{
								participant.addLogElement(logElement) ;
								// These event types close the current participant; later elements
								// are skipped until one that starts a new participant.
								switch (eventType)
									{
									case 190:
									case 200:
									case 360:
									case 370:
									case 382:
									case 384:
									case 386:
										participant = null ;
										break ;
									default:
										break ;
									}
								}
							}
						}	// for index
					// Records how far analysis got, so a later refresh continues from the next
					// index.
					m_lastLogAnalyzed = m_logElements.size() - 1 ;
					}	// if there are log elements
					
				// Set initialized flag
				m_bInitialized = true ;
				}	// m_bInitialized == false
			}	// try
		catch (VWException ex)
			{
			throw ex ;
			}
		finally
			{
			// Runs even on failure; the cursor is placed at 0 only while it is still -1, so an
			// exhausted cursor is never reset here.
			m_bInitializing = false ;
			if ((m_fetchIndex == -1) && (m_participants.size() > 0))
				m_fetchIndex = 0 ;
			}
		}	// initialize()
	

	/**
	 * 	Return step ID of corresponding VWStepOccurrenceHistory object.
	 * 	@return			Step id.
	 */
	public int getStepId()
		{
		// These delegating getters read from the occurrence history given to the constructor.
		return m_occurrenceHistory.getStepId() ;
		}	// getStepId()
		
		
	/**
	 * 	Return workflow number associated with this work object.
	 * 	@return			Workflow number.
	 */
	protected String getWorkflowNumber()
		{
		return m_occurrenceHistory.getWorkflowNumber() ;
		}	// getWorkflowNumber()
	
	
	/**
	 * 	Return instruction sheet ID of step associated with this item.
	 * 	@return			Instruction sheet id.
	 */
	protected int getInstructionSheetId()
		{
		return m_occurrenceHistory.getInstructionSheetId() ;
		}	// getInstructionSheetId()
	

	/**
	 * 	Get the session of the step occurrence history.
	 * 	@return			Associated session
	 */
	protected VWSession getSession()
		{
		return m_occurrenceHistory.getSession() ;
		}	// getSession()
	
	
	/**
	 * 	True if we have log elements with bound users.
	 */
	protected boolean getIsAnyBoundUser()
		{
		// True when any added log element had a bound user id above zero.
		return m_bAnyBoundUser ;
		}	// getIsAnyBoundUser()

	
	}	// class VWStepWorkObjectHistory
