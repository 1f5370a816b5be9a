/*
 * Holds one time interval as start and end minutes within a day and validates them against the
 * range 0 to 1440 and against each other. Whenever a setter stores a value, it marks this interval
 * and its owning work day or special day definition as changed. Before a commit, intervals are
 * sorted by start time with sort, and each is checked by validateDataBeforeCommit against its
 * predecessor so that overlaps are rejected. toXML writes both values as attributes of a single
 * element.
 */
package filenet.vw.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 *  Class representing a definition of a time interval for use in a service level agreement.
 */
public final class VWTimeIntervalDefinition extends VWMLABase implements Serializable, Cloneable
	{
	private static final long 	serialVersionUID 			= 7464L;
	
	/**
	 * Minutes since the start of the day; the constructor stores them unchecked, and the setters
	 * and validateDataBeforeCommit enforce 0 to 1440.
	 */
	private int				m_startTime;				// start time of the time interval
	private int				m_endTime;					// end time of the time interval
	/**
	 * Owner used for change propagation and error messages; only VWWorkDayDefinition and
	 * VWSpecialDayDefinition owners are acted on.
	 */
	private VWMLABase 		m_ownerRef 					= null;	
	/**
	 * Starts false; only the setters and setHasChanged change it.
	 */
	private boolean 		m_hasChanged;
    
	
	
	/**
	 *  Constructs a VWTimeIntervalDefinition.
	 * 
	 *  @param			startTime				Start time for this time interval
	 *  @param			endTime 				End time for this time interval 
	 */
	protected VWTimeIntervalDefinition(int startTime, int endTime) throws VWException
		{
		// No validation here, so out-of-range values are caught only at commit time.
		m_startTime = startTime;
		m_endTime = endTime;
		}	// VWTimeIntervalDefinition()
	

	/**
	 * 	Gets the start time for the time interval.  
	 * 
	 * 	@return					The start time for the interval
	 */
	public int getStartTime()
		{
		return m_startTime ;
		}	// getStartTime()
	

	/**
	 * 	Sets the start time of the time interval.  
	 * 
	 *  @param					theStartTime		Start time of this time interval
	 *  @throws					VWException		Thrown if there is an error using start time parameter.
	 */
	public void setStartTime(int theStartTime) throws VWException
		{
		// Validate before storing the new value
		validateStartTime(theStartTime) ;
		// setStartTime checks the range only, not the end time; a start after the end is rejected
		// later by validateDataBeforeCommit.
		m_startTime = theStartTime ;
		setHasChanged(true) ;
		}	// setStartTime()
	

	/**
	 * 	Gets the end time for the time interval.  
	 * 
	 * 	@return					End time for this interval
	 */
	public int getEndTime()
		{
		return m_endTime ;
		}	// getEndTime()
	

	/**
	 * 	Sets the time interval end time. 
	 * 
	 *  @param					theEndTime 		End time for this time interval.
	 *  @throws					VWException		Thrown if there is an error using end time parameter.
	 */
	public void setEndTime(int theEndTime) throws VWException
		{
		// Validate before storing the new value
		validateEndTime(m_startTime, theEndTime) ;
		// The new end is checked against the current start, e.g. start 540 and end 480 throws,
		// while an end equal to the start is accepted.
		m_endTime = theEndTime ;
		setHasChanged(true) ;
		}	// setEndTime()


	/**
	 * 	Quick check to see if any changes have been made to this interval.
	 * 
	 * 	@return					True if changes have occurred
	 */
    protected boolean getHasChanged() throws VWException
	    {
		return m_hasChanged ;
	    }	// getHasChanged()
    
    
    /**
	 * 	Sets a flag to determine if a commit should be done.
	 * 
	 * 	@param					theNewValue 	Denotes whether or not a commit is to be done.
	 */
    protected void setHasChanged(boolean theNewValue) throws VWException 
	    {
		m_hasChanged = theNewValue ;
			
    	// The same value, false included, is passed to the owner, so clearing the flag here also
    	// clears it on the owner.
    	if (m_ownerRef != null)
		    {
	    	// Pass the hasChanged flag back to the parent object too	
	    	if (m_ownerRef instanceof VWWorkDayDefinition)
				((VWWorkDayDefinition)m_ownerRef).setHasChanged(theNewValue) ;
    		if (m_ownerRef instanceof VWSpecialDayDefinition)
				((VWSpecialDayDefinition)m_ownerRef).setHasChanged(theNewValue) ;
		    }
	    }	// setHasChanged()


    /**
	 * 	Use the Object.clone() method to create a shallow copy
	 * 	of this instance and its property values.
	 * 
	 * 	@return 				Returns a duplicate instance, or null if cloning fails.	 
	 */
	protected Object clone() 
		{
		try
			{
			// Shallow copy: the clone shares the owner reference and whatever the base class
			// holds.
			VWTimeIntervalDefinition intervalDef = (VWTimeIntervalDefinition)super.clone() ;
		    return intervalDef ;
			}
		catch (CloneNotSupportedException cnsEx)
			{
			// Not expected, the class is Cloneable
			}
		// Reached only when super.clone throws.
		return null ;
		}	// clone()


	/**
	 * 	Save the VWTimeIntervalDefinition object out to a buffer (appends to
	 * 	buffer).
	 * 
	 * 	@param				theBuffer				Buffer into which info will be dumped.
	 * 	@param				baseIndent				Base indent
	 *	@throws				VWException				Thrown if the buffer is null.			
	 */
	protected void toXML(StringBuilder theBuffer, String baseIndent) throws VWException
		{
		// A buffer is required.
		if (theBuffer == null)
			throw new VWException("vw.api.VWTimeIntervalDefinitionNullBuffer", "buffer parameter cannot be null.") ;

		// A null indent is treated as empty.
		baseIndent = (baseIndent == null) ? "" : baseIndent ;
		String INDENT_0 = baseIndent ;
		String INDENT_1 = INDENT_0 + "\t" ;
						
		// The tag is left open so each attribute goes on its own line, e.g. start 540 and end 1020
		// yield StartTime="540" then EndTime="1020"/>.
		theBuffer.append(INDENT_0 + "<" + "TimeIntervalDefinition" + "\n") ;
		theBuffer.append(INDENT_1 + "StartTime" + "=\"" + Long.toString(m_startTime) + "\"\n") ;
		theBuffer.append(INDENT_1 + "EndTime" + "=\"" + Long.toString(m_endTime) + "\"/>\n") ;
		}	// toXML()

	
	/**
	 * 	Update important references that might have changed such as a new VWSession instance.	
	 * 	@param				vwMLABase				Instance from which all the sub-classes can derive values such as VWSession.
	 */
	protected void updateReferences(VWMLABase vwMLABase) 
		{
		// Only the session is copied from the argument; null leaves it unchanged.
		if (vwMLABase != null)
			super.setSession(vwMLABase.getSession()) ;
		}	// updateReferences()

	
	/**	
	 * 	Validate the start times and ensure that the previous time interval's end time is less 
	 * 	than or equal to this current time interval's start time.
	 * 
	 * 	@param				previousTimeInterval				Previous time interval in a collection of time intervals sorted in chronological order,
	 * 														based on their start times.  If null, this time interval is the earliest in the collection.
	 *	@throws				VWException							Exception thrown when one of these checks fails:<br>
	 * 															1. The beginning time for a given time interval.<br>
	 * 															2. The ending time for a given time interval. <br>
	 * 															3. The previous time interval's end time to this time interval's start time. <br>
	 */
	protected void validateDataBeforeCommit(VWTimeIntervalDefinition previousTimeInterval) throws VWException
		{
		// Both times are checked again here because the constructor stores them unchecked.
		validateStartTime(getStartTime());
	
		validateEndTime(getStartTime(), getEndTime()) ;
		
		// Validate each time interval to see if the next interval's start time < this end time.
		if (previousTimeInterval != null)
			{
			// Touching intervals pass: a previous end of 720 allows a start of 720, but a start of
			// 719 throws.
			if (getStartTime() < previousTimeInterval.getEndTime())
				throw new VWException("vw.api.VWTimeIntervalDefinitionNotInChrononolicalOrder", 
					"The start time [{0}] of the next interval cannot be less than the end time [{1}] of the previous interval.",
					Integer.valueOf(getStartTime()),
					Integer.valueOf(previousTimeInterval.getEndTime())) ;
			}
		}	// validateDataBeforeCommit(VWTimeIntervalDefinition)
	

	/**
	 * 	Validate the start time.  If the start time is invalid, then an exception will be thrown.
	 *  @param				theStartTime				Start time of this time interval.  Must be from 0
	 * 													to 1440 minutes/24 hours.                                          							
	 *  @throws				VWException					Thrown if the start time is out of bounds.
	 * 													Format Requirements are <code>minutes since the beginning of the day</code></br>
	 * 													When this exception will be thrown: </br>
	 * 													1. If the start time is less than 0. </br>
	 * 													2. If the start time is more than the ending day. </br>
	 */
	private void validateStartTime(int theStartTime) throws VWException
		{
		// Validate the time in the start time field.
		minutesWithinADay(theStartTime) ;
		}	// validateStartTime()


	/**
	 * 	Static validate method to check time in minutes.  
	 * 
	 * 	@param				theTime					Time value to validate 
	 *  @throws				VWException				Throws exception if time value is less than zero or greater than 1440 minutes.
	 */
	protected static void minutesWithinADay(int theTime) throws VWException
		{
		// Bounds are inclusive: 0 and 1440 pass, while -1 and 1441 throw.
		if (theTime < 0)
			throw new VWException("vw.api.VWTimeIntervalNegativeTime", "Negative time value {0} not allowed", String.valueOf(theTime)) ;

		if (theTime > 1440)
			throw new VWException("vw.api.VWTimeIntervalTooLargeTime", "The time value {0} is greater than 24 hours", String.valueOf(theTime)) ; 
		}	// minutesWithinADay()


	/**
	 * 	Validate the end time and ensure that it is chronologically >= the start time.
	 * 
	 *  @param				theStartTime				Start time of this time interval.                                          							
	 *	@param				theEndTime					The end time of the time interval. 
	 *  @throws				VWException					Thrown if the end time or start time values are invalid.
	 * 													Format Requirements: <code>minutes since the beginning of the day</code></br>
	 * 													When this exception will be thrown: </br>
	 * 													1. If the end time is less than 0. </br>
	 * 													2. If the end time is more than the ending day. </br>
	 * 													3. If the start time is greater than the end time.
	 */
	private void validateEndTime(int theStartTime, int theEndTime) throws VWException
		{
		// If end time exceeds day
		minutesWithinADay(theEndTime) ;
		
		// If start time does not precede the end time
		if (theStartTime > theEndTime)
			{
			String workScheduleName = null ;
			
			String dayIdxStr = null ;
			// The message prefix comes from the owner: "weekday_" plus the day index for a work
			// day, or the authored name for a special day; with no such owner it is null.
			if (m_ownerRef instanceof VWWorkDayDefinition)
				{
				VWWorkDayDefinition workDay = (VWWorkDayDefinition)m_ownerRef ;
				dayIdxStr = "weekday_" + String.valueOf(workDay.getDayIndex()) ;
				}
			if (m_ownerRef instanceof VWSpecialDayDefinition)
				{
				dayIdxStr = ((VWSpecialDayDefinition)m_ownerRef).getAuthoredName() ;
				}
				
			throw new VWException("vw.api.VWTimeIntervalStartTimeLargerThanEndTime", "{0}: The start time value {1} must be before the end time value {2}", dayIdxStr, String.valueOf(theStartTime), String.valueOf(theEndTime)) ;
			}
		}	// validateEndTime()


	/**
	 * 	Sorts an array of VWTimeIntervalDefinitions based on their StartTime.
	 * 	Null entries are dropped.
	 * 
	 * 	@param					theTimeIntervalDefs		List of VWTimeIntervalDefinitions to sort
	 * 	@return						VWTimeIntervalDefinition[]	Sorted time interval definition array
	 */
	protected static VWTimeIntervalDefinition[] sort(VWTimeIntervalDefinition[] theTimeIntervalDefs)
		{
		Comparator startTimeComparator = new Comparator()
			{
			public int compare(Object o1, Object o2)
				{
				// Orders by ascending start time; Collections.sort is stable, so intervals with
				// equal starts keep their input order.
				return ((VWTimeIntervalDefinition)o1).getStartTime() - ((VWTimeIntervalDefinition)o2).getStartTime() ;
				}	// compare()
			};	// startTimeComparator
		
		ArrayList arrList = new ArrayList() ;
		// Null entries are skipped before sorting.
		for (int i = 0; i < theTimeIntervalDefs.length; i++)
			{
			if (theTimeIntervalDefs[i] != null)
				arrList.add(theTimeIntervalDefs[i]) ;
			}
		Collections.sort(arrList, startTimeComparator) ;
		// When no entries were dropped, the list fits the input array, so the sorted result is
		// written into that same array and returned.
		return (VWTimeIntervalDefinition[])arrList.toArray(arrList.size() == theTimeIntervalDefs.length ? theTimeIntervalDefs : new VWTimeIntervalDefinition[arrList.size()]) ;
		}	// sort()


	/**
	 * 	Set reference to parent object - used for setting properties back on parent.
	 * 	@param				ownerRef				Reference to owner/parent object.
	 */
	protected void setOwnerRef(VWMLABase ownerRef)
		{
		// The owner set here is read by setHasChanged and by the error message in validateEndTime.
		m_ownerRef = ownerRef ;
		}	// setOwnerRef()

	
	}	// class VWTimeIntervalDefinition
