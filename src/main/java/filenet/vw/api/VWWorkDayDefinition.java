/*
 * Holds one weekday of a work schedule, validating its cutoff and keeping its work intervals
 * sorted and checked against each other. Both setters run the same checks as the constructor, and
 * setTimeIntervals replaces the intervals only after each one has passed. Edits mark the day
 * changed and pass that mark on to the owning schedule, whose transient reference updateReferences
 * restores. The day can be deep-copied and written out as a WorkDayDefinition XML element.
 */
package filenet.vw.api;

import java.io.Serializable;

/**
 * One day of the week (0 Sunday .. 6 Saturday) of a work schedule: its cutoff time and its work
 * intervals, in minutes from midnight.
 */
public final class VWWorkDayDefinition extends VWMLABase implements Serializable, Cloneable
{
	private static final long serialVersionUID = 7467L;

	private int m_dayIndex = 0;
	/**
	 * -1 is the starting value and also the lowest cutoff that validateCutOffTime accepts.
	 */
	private int m_cutOffTime = -1;
	private boolean m_bHasChanged = false;
	private VWTimeIntervalDefinition[] m_timeIntervalDefs = new VWTimeIntervalDefinition[0];
	/**
	 * getTimeIntervalDefinitions counts the handler, not the array, so the handler holds the
	 * intervals and m_timeIntervalDefs is refreshed from it on each read.
	 */
	private VWArrayHandler m_timeIntervalDefsHandler = new VWArrayHandler();
	/**
	 * Transient, so it is null after deserialization until updateReferences sets it; setHasChanged
	 * skips it while it is null.
	 */
	private transient VWWorkScheduleDefinition m_workScheduleDef = null;

	protected VWWorkDayDefinition(VWWorkScheduleDefinition theWSDef, int theDayIndex) throws VWException
	{
		if (theDayIndex < VWWorkScheduleDefinition.DAY_SUNDAY || theDayIndex > VWWorkScheduleDefinition.DAY_SATURDAY)
			throw new VWException("vw.api.VWWorkDayDefinitionInvalidDayIndex", "Invalid day index \"{0}\"; it must be from 0 (Sunday) to 6 (Saturday).", String.valueOf(theDayIndex));
		m_dayIndex = theDayIndex;
		m_workScheduleDef = theWSDef;
	}

	protected VWWorkDayDefinition(VWWorkScheduleDefinition theWSDef, int theDayIndex, int theCutOffTime, VWTimeIntervalDefinition[] theTimeIntervalDefs) throws VWException
	{
		// Delegating first checks the day index, before any other field is set.
		this(theWSDef, theDayIndex);
		// Neither constructor marks the day changed; only the setters do.
		validateCutOffTime(theCutOffTime);
		m_cutOffTime = theCutOffTime;
		setTimeIntervals(theTimeIntervalDefs);
	}

	public int getDayIndex()
	{
		return m_dayIndex;
	}

	public int getCutOffTime()
	{
		return m_cutOffTime;
	}

	public void setCutOffTime(int theCutOffTime) throws VWException
	{
		validateCutOffTime(theCutOffTime);
		m_cutOffTime = theCutOffTime;
		setHasChanged(true);
	}

	/**
	 * The intervals sorted by start time, or null when there are none.
	 */
	public VWTimeIntervalDefinition[] getTimeIntervalDefinitions() throws VWException
	{
		if (m_timeIntervalDefsHandler.getElementCount() == 0)
			return null;
		m_timeIntervalDefs = (VWTimeIntervalDefinition[]) m_timeIntervalDefsHandler.getElements(m_timeIntervalDefs);
		return m_timeIntervalDefs;
	}

	public void setTimeIntervalDefinitions(VWTimeIntervalDefinition[] theTimeIntervalDefinitions) throws VWException
	{
		setTimeIntervals(theTimeIntervalDefinitions);
		setHasChanged(true);
	}

	public VWTimeIntervalDefinition createTimeIntervalDefinition(int startTime, int endTime) throws VWException
	{
		VWTimeIntervalDefinition newDef = new VWTimeIntervalDefinition(startTime, endTime);
		VWTimeIntervalDefinition[] current = getTimeIntervalDefinitions();
		// Copies the current intervals with room for one more and puts the new one last.
		// setTimeIntervalDefinitions re-sorts them, so adding 480–600 to 540–720 puts the new
		// interval first, and 540–720 is then checked against it.
		VWTimeIntervalDefinition[] all = new VWTimeIntervalDefinition[(current == null ? 0 : current.length) + 1];
		if (current != null)
			System.arraycopy(current, 0, all, 0, current.length);
		all[all.length - 1] = newDef;
		// If any check throws, newDef is not returned and the day keeps its old intervals.
		setTimeIntervalDefinitions(all);
		return newDef;
	}

	protected boolean getHasChanged() throws VWException
	{
		return m_bHasChanged;
	}

	protected void setHasChanged(boolean theNewValue) throws VWException
	{
		m_bHasChanged = theNewValue;
		// Passes both true and false on to the schedule.
		if (m_workScheduleDef != null)
			m_workScheduleDef.setHasChanged(theNewValue);
	}

	@Override
	protected Object clone()
	{
		try
		{
			VWWorkDayDefinition copy = (VWWorkDayDefinition) super.clone();
			// super.clone copies fields shallowly, so the copy gets its own handler and array and
			// a clone of each interval, owned by the copy; the schedule reference stays shared.
			copy.m_timeIntervalDefsHandler = new VWArrayHandler();
			copy.m_timeIntervalDefs = new VWTimeIntervalDefinition[0];
			VWTimeIntervalDefinition[] defs = getTimeIntervalDefinitions();
			for (int i = 0; defs != null && i < defs.length; i++)
			{
				VWTimeIntervalDefinition def = (VWTimeIntervalDefinition) defs[i].clone();
				def.setOwnerRef(copy);
				copy.m_timeIntervalDefs = (VWTimeIntervalDefinition[]) copy.m_timeIntervalDefsHandler.addElementToArray(copy.m_timeIntervalDefs, def);
			}
			return copy;
		}
		catch (CloneNotSupportedException e)
		{
			return null;
		}
	}

	protected void toXML(StringBuilder theBuffer, String baseIndent) throws VWException
	{
		if (theBuffer == null)
			throw new VWException("vw.api.VWWorkDayDefinitionNullBuffer", "buffer parameter cannot be null.");
		// A null indent counts as empty. Intervals are written two tabs deeper than the day, and
		// the TimeIntervalDefinitions element is written even when there are none.
		String indent0 = (baseIndent == null ? "" : baseIndent), indent1 = indent0 + "\t";
		theBuffer.append(indent0 + "<WorkDayDefinition DayIndex=\"" + m_dayIndex + "\" CutOffTime=\"" + m_cutOffTime + "\">\n");
		theBuffer.append(indent1 + "<TimeIntervalDefinitions>\n");
		VWTimeIntervalDefinition[] defs = getTimeIntervalDefinitions();
		for (int i = 0; defs != null && i < defs.length; i++)
			defs[i].toXML(theBuffer, indent1 + "\t");
		theBuffer.append(indent1 + "</TimeIntervalDefinitions>\n" + indent0 + "</WorkDayDefinition>\n");
	}

	protected void updateReferences(VWWorkScheduleDefinition workScheduleDef)
	{
		m_workScheduleDef = workScheduleDef;
		if (workScheduleDef != null)
			super.setSession(workScheduleDef.getSession());
		VWTimeIntervalDefinition[] defs = getTimeIntervalDefinitions();
		for (int i = 0; defs != null && i < defs.length; i++)
			defs[i].updateReferences(this);
	}

	protected void validateDataBeforeCommit()
	{
		VWSpecialDayDefinition.validateCrossFields_CutOffAndTimeIntervals(m_cutOffTime, getTimeIntervalDefinitions(), this, getHasChanged());
	}

	private static void validateCutOffTime(int theCutOffTime) throws VWException
	{
		// 24 * 60 = 1440, so 0 to 1440 minutes and -1 pass; 1441 throws.
		if (theCutOffTime < -1 || theCutOffTime > 24 * 60)
			throw new VWException("vw.api.VWWorkDayInvalidCutoffTime", "The cut off value {0} is not from -1 to 24 hours in minutes.", String.valueOf(theCutOffTime));
	}

	/**
	 * Sorts the intervals by start time, checks each against the one before and, when all pass,
	 * takes them in place of the day's intervals.
	 */
	private void setTimeIntervals(VWTimeIntervalDefinition[] theDefs) throws VWException
	{
		VWArrayHandler handler = new VWArrayHandler();
		VWTimeIntervalDefinition[] defs = new VWTimeIntervalDefinition[0];
		VWTimeIntervalDefinition previous = null;
		// Null input gives an empty list; null entries are skipped below.
		VWTimeIntervalDefinition[] sorted = (theDefs == null ? defs : VWTimeIntervalDefinition.sort(theDefs));
		for (int i = 0; i < sorted.length; i++)
			if (sorted[i] != null)
			{
				sorted[i].setOwnerRef(this);
				// The first interval is checked with previous null, and each later one against the
				// interval sorted just before it.
				sorted[i].validateDataBeforeCommit(previous);
				previous = sorted[i];
				defs = (VWTimeIntervalDefinition[]) handler.addElementToArray(defs, sorted[i]);
			}
		// The fields are set only after the loop, so a failing check leaves the old intervals in
		// place.
		m_timeIntervalDefsHandler = handler;
		m_timeIntervalDefs = defs;
	}
}
