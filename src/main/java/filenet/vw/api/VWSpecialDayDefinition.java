package filenet.vw.api;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/* File: VWSpecialDayDefinition.java */

/**
 * Encapsulates a special defined Work Definition for a WorkSchedule.
 * The Definition includes Name and On Date on which to allow or to
 *   disallow the interval(s) of time comprising work, as well as
 *   any time(s) that can be used to cut off efforts to assign work
 *   to a performer.
 */

public final class VWSpecialDayDefinition
	extends VWMLABase
	implements Serializable, Cloneable
{
	private static final long serialVersionUID = 7465L;

	private String m_name = null;

	private int m_month = 0;

	private int m_day = 0;

	private int m_year = 0;

	private int m_cutOffTime = -1;

	private boolean m_bHasChanged = false;

	private VWTimeIntervalDefinition[] m_timeIntervalDefs = new VWTimeIntervalDefinition[0];

	private VWArrayHandler m_timeIntervalDefsHandler = new VWArrayHandler();

	/**
	 * Transient, so after deserialization the parent link is null until updateReferences restores
	 * it.
	 */
	private transient VWWorkScheduleDefinition m_workScheduleDef = null;

	/**
	 * Runs the user validation for name and date. The parent must be set first so the
	 * duplicate-name check can see it.
	 */
	protected VWSpecialDayDefinition(VWWorkScheduleDefinition theWSDef, String theName, int theMonth, int theDay, int theYear)
	{
		m_workScheduleDef = theWSDef;
		setName(theName, false);
		setDate(theMonth, theDay, theYear, false);
	}

	protected VWSpecialDayDefinition(VWWorkScheduleDefinition theWSDef, String theName, int theMonth, int theDay, int theYear, int theCutoffTime, VWTimeIntervalDefinition[] theTimeIntervalDefs)
			throws VWException
	{
		this(theWSDef, theName, theMonth, theDay, theYear);
		setCutOffTime(theCutoffTime);
		setTimeIntervals(theTimeIntervalDefs, false);
	}

  // Constructor for data coming from the server; values are taken without validation.
	protected VWSpecialDayDefinition(String theName, int theMonth, int theDay, int theYear, int theCutoffTime, VWTimeIntervalDefinition[] theTimeIntervalDefs) throws VWException
	{
		setName(theName, true);
		setDate(theMonth, theDay, theYear, true);
		m_cutOffTime = theCutoffTime;
		setTimeIntervals(theTimeIntervalDefs, true);
	}

	public String getName() throws VWException
	{
		return translateStr(m_name);
	}
	
	/**
	 * Gets the name as authored. This is a "raw" VWString without any internationalization.
	 * 
	 * @return
	 * 		The name in non-internationalized form.
	 * @throws VWException
	 */
	public String getAuthoredName() throws VWException 
	{
		return translateToAuthored(m_name);
	}

	public void setName(final String theName) throws VWException
	{
		setName(theName, false);
	}

  // Sets the Special Day Definition name.  Validate name and set if valid.
	private void setName(final String theName, final boolean fromServer) throws VWException
	{
		String name = theName;

    // We should allow bad data from the server to work in the client
		if (!fromServer) {
      // Trim leading and trailing whitespace from the new name.
			if (name != null)
				name = name.trim();

      // The name cannot be null or zero length after trailing whitespace trimmed.
			if (name == null || name.length() == 0){
				throw new VWException("vw.api.VWSpecialDayInvalidName", "The special day name is invalid, (null or zero length).");
      }
      
      // If it's the same, just return.
			if (name.equals(m_name)) {
				return;
			}

      // Name can't exceed 128 chars.
			final int maxNameLenMapping = 128;
      if (name.length() > maxNameLenMapping){
        throw new VWException("vw.api.VWSpecialDayNameTooLong", "The Special Day name can not exceed 128 characters).");
			}
			
      // Name can't start with F_.
			if (name.startsWith("F_")) {
				throw new VWException( "vw.api.VWSpecialDayDefinitionName.InvalidStartChar", "The Special Day name can not start with \'\'F_\'\'.");
			}

      // Name can't be duplicated.
      if (m_workScheduleDef != null) {
        VWSpecialDayDefinition foundDefWithName = null;
        
        // Any lookup failure is treated as "name not used".
        try {
          foundDefWithName = m_workScheduleDef.getSpecialDayDefinition(name);
        }
        catch (Exception e) {
        // If not found, ignore exception and allow the name.
        }

        if (foundDefWithName != null) {

          throw new VWException( "vw.api.VWSpecialDayDefinitionName.DuplicateName", "The Special Day name \"{0}\" cannot be duplicated in this WorkSchedule \"{1}\".", name, m_workScheduleDef.getName());
        }
      }

		}

		m_name = name;

		// Server loads leave the change flags alone, so a freshly loaded schedule does not show as
		// modified.
		if (!fromServer) {
      // If set by user code, set the WorkSchedule's Changed flag.
			setHasChanged(true);
		}
	}
	
	public int getMonth()
	{
		return m_month;
  }
  
	public int getDay()
	{
		return m_day;
	}

	public int getYear()
	{
		return m_year;
	}

	public void setDate(int theMonth, int theDay, int theYear) throws VWException
	{
		setDate(theMonth, theDay, theYear, false);
	}

  // Sets the Special Day Definition date.  Validate date and set if valid.
	private void setDate(final int theMonth, final int theDay, final int theYear, final boolean fromServer) throws VWException
	{
    // We should allow bad data from the server to work in the client.
		if (!fromServer) {
      // Check for invalid Month. Should range from 0 to 11.
			if ( theMonth < 0 || theMonth > 11 ) {
				throw new VWException("vw.api.VWSpecialDayDefinitionInvalidMonth", "Invalid value for \'\'theMonth\'\' parameter \"{0}\".", theMonth);
      }
      
      // Check for invalid Day. Should range from 1 to 31.
			if ( theDay < 1 || theDay > 31 ) {
				throw new VWException("vw.api.VWSpecialDayDefinitionInvalidDay", "Invalid value for \'\'theDay\'\' parameter \"{0}\".", theDay);
      }
      
      // Check for invalid Year. The earliest allowed year is 1970.
			if ( theYear < 1970 ) {
				throw new VWException("vw.api.VWSpecialDayDefinitionInvalidYear", "Invalid value for \'\'theYear\'\' parameter \"{0}\".", theYear);
      }
      
      // Check for correct date for given month. e.g. February would not have 30 days.
			if (!isDateValid(theDay, theMonth + 1, theYear)) {
				// The message calls getName, which reads the old name; during construction that is
				// the name just set.
				throw new VWException("vw.api.VWSpecialDayDefinitionInvalidYear", "Invalid date for special day \"{0}\".", getName());
			}

		}

		m_month = theMonth;
		m_day = theDay;
		m_year = theYear;

		if (!fromServer) {
      // If set by user code, set this Special Day Definition object's and the WorkSchedule's Changed flag.
			setHasChanged(true);
		}
	}

	/**
	 * Strict parsing rejects impossible days such as 30 February, and leap years come from the
	 * Gregorian calendar: 29-02-2020 passes and 29-02-2019 fails.
	 */
	private boolean isDateValid(int day, int month, int year)
	{
      String DATE_FORMAT = "dd-MM-yyyy";
	  
	  String date = String.format("%02d-%02d-%04d", day, month, year);
	  
	  try{
	    DateFormat df = new SimpleDateFormat(DATE_FORMAT);
	    // lenient is disabled to avoid java converting 30-02-2019 (invalid) to 01-03-2019.
        df.setLenient(false);

        df.parse(date);
        return true;
      }
	    catch (ParseException e){
	      return false;
	    }
    }
    
	/**
	 * Returns null instead of an empty array when there are no intervals; callers check for null.
	 */
	public VWTimeIntervalDefinition[] getTimeIntervalDefinitions() throws VWException
	{
		if (m_timeIntervalDefsHandler.getElementCount() > 0) {
      // Return an array of time interval definitions.
			m_timeIntervalDefs = (VWTimeIntervalDefinition[]) m_timeIntervalDefsHandler.getElements(m_timeIntervalDefs);
			return m_timeIntervalDefs;
		}
    // No time intervals, return null.
		return null;
	}

  // Creates a new time interval definition and adds it to this special day definition.
	public VWTimeIntervalDefinition createTimeIntervalDefinition(int startTime, int endTime) throws VWException
	{
    // Instantiate a new VWTimeIntervalDefinition object.
		VWTimeIntervalDefinition newTimeIntervalDef = new VWTimeIntervalDefinition(startTime, endTime);
    // Add newly created object to a copy of the array of time interval definitions.
    VWTimeIntervalDefinition[] currentDefs = getTimeIntervalDefinitions();
    int currentCount = (currentDefs == null) ? 0 : currentDefs.length;
    VWTimeIntervalDefinition[] newDefs = new VWTimeIntervalDefinition[currentCount + 1];
    if (currentCount > 0)
      System.arraycopy(currentDefs, 0, newDefs, 0, currentCount);
    newDefs[currentCount] = newTimeIntervalDef;
    // Validate Before set.
		setTimeIntervalDefinitions(newDefs);
		// If set by user code, set this Special Day Definition object's and the WorkSchedule's Changed flag.
		setHasChanged(true);
		return newTimeIntervalDef;
	}

	/**
	 * The set method handles adding and replacing time interval definitions.
	 * @param theTimeIntervalDefinitions
	 * @throws VWException
	 */
	public void setTimeIntervalDefinitions(VWTimeIntervalDefinition[] theTimeIntervalDefinitions) throws VWException
	{
    VWTimeIntervalDefinition[] previousDefs = m_timeIntervalDefs;
    VWArrayHandler previousHandler = m_timeIntervalDefsHandler;
    // Clear previous set of time interval definition. This will effectively remove deleted time interval definitions too.
    m_timeIntervalDefs = new VWTimeIntervalDefinition[0];
    m_timeIntervalDefsHandler = new VWArrayHandler();
    m_timeIntervalDefs = (VWTimeIntervalDefinition[]) m_timeIntervalDefsHandler.getElements(m_timeIntervalDefs);
    // Replace with current set of time interval definition.
		try {
			setTimeIntervals(theTimeIntervalDefinitions, false);
		}
		catch (VWException e) {
			m_timeIntervalDefs = previousDefs;
			m_timeIntervalDefsHandler = previousHandler;
			throw e;
		}
		// If set by user code, set this Special Day Definition object's and the WorkSchedule's Changed flag.
		setHasChanged(true);
	}

	public int getCutOffTime()
	{
		return m_cutOffTime;
	}

	/**
	 * -1 means no cutoff; values run in minutes from -1 up to 1440.
	 */
	public void setCutOffTime(int theCutOffTime)
			throws VWException
	{
		validateCutOffTime(theCutOffTime);
		m_cutOffTime = theCutOffTime;
		// If set by user code, set this Special Day Definition object's and the WorkSchedule's Changed flag.
		setHasChanged(true);
	}

	// Data input validation methods.
	// Validate cutoff time. The cutoff time must range from -1 to 24 hours in minutes.
	private void validateCutOffTime(int theCutOffTime) throws VWException
	{
		if (theCutOffTime < -1) {
			throw new VWException( "vw.api.VWSpecialDayNegativeCutoffTime", "Negative cut off value {0} not allowed", String.valueOf(theCutOffTime));
		}

    // 24 * 60 = 1440, so a cutoff at exactly midnight at the end of the day is allowed.
    final int minutesInADay = 24 * 60;

		if (theCutOffTime > minutesInADay) {
			throw new VWException( "vw.api.VWSpecialDayTooLargeCutOffTime", "The start time value {0} is greater than 24 hours", String.valueOf(theCutOffTime));
		}
	}

  /// Returns boolean value of m_bHasChanged
	protected boolean getHasChanged() throws VWException
	{
		return m_bHasChanged;
	}

  /**
   * Sets boolean value of m_bHasChanged
   * If the Special Day Definition has a valid WorkSchedule parent reference, set it's changed flag with the same value.
   */
  protected void setHasChanged(boolean theNewValue) throws VWException
	{
		m_bHasChanged = theNewValue;
		if (m_workScheduleDef != null) {
			m_workScheduleDef.setHasChanged(theNewValue);
		}
	}

	/**
	 * Adds time interval definition to the internal
	 * array. Sets the back reference from time interval definition
	 * to the parent, this object.
	 *
	 * @param TimeIntervalDef
	 * @param fromServer
	 * @throws VWException
	 */
	private void addTimeIntervalDefinition(final VWTimeIntervalDefinition TimeIntervalDef, final boolean fromServer)
			throws VWException
	{
		// Null time interval definition, skip it.
		if (TimeIntervalDef == null)
			return;

		// Set the parent refernece
		TimeIntervalDef.setOwnerRef(this);

		// Add time interval definition to the array.
		m_timeIntervalDefs = (VWTimeIntervalDefinition[]) m_timeIntervalDefsHandler.addElementToArray(m_timeIntervalDefs, TimeIntervalDef);

		// Set the HasChanged flag to true.
		if (!fromServer) {
			setHasChanged(true);
		}
	}

	/**
	 * Clone (copy) method used to make a copy of a VWSpecialDayDefinition object. Clones the special day definition attributes and array of time interval definitions as well as contained time interval definitions.
	 */
	@Override
	protected Object clone()
	{
		// Deep copies the intervals into a fresh handler so the clone and the original share no
		// interval array. On a clone or copy failure it may return null or a partial copy.
		VWSpecialDayDefinition specialDayDef = null;

		try {
			specialDayDef = (VWSpecialDayDefinition) super.clone();

			try {
        // super.clone copies field references, so without this the copy would share the handler
        // and array with the original.
        specialDayDef.m_timeIntervalDefsHandler = new VWArrayHandler();
        specialDayDef.m_timeIntervalDefs = new VWTimeIntervalDefinition[0];

        // If there are any time interval definitions to clone
        if (m_timeIntervalDefs != null) {
					VWTimeIntervalDefinition timeIntervalDef = null;

					for (int i = 0; i < m_timeIntervalDefs.length; i++) {
						if (m_timeIntervalDefs[i] != null) {
							timeIntervalDef = (VWTimeIntervalDefinition) m_timeIntervalDefs[i].clone();
							specialDayDef.m_timeIntervalDefs = (VWTimeIntervalDefinition[]) specialDayDef.m_timeIntervalDefsHandler.addElementToArray(specialDayDef.m_timeIntervalDefs, timeIntervalDef);
						}
					}
				}
			}
			catch (VWException ex) {
				;
			}
		}
		catch (CloneNotSupportedException cnsEx) {
			;
		}
		return specialDayDef;
	}

	/**
	 * Write this SpecialDay as XML to the given string buffer.
	 */
	protected void toXML(StringBuilder theBuffer, String baseIndent) throws VWException
	{
    if (theBuffer == null) {
			throw new VWException( "vw.api.VWSpecialDayDefinitionNullBuffer", "buffer parameter cannot be null.");
		}

		if (baseIndent == null) {
			baseIndent = "";
		}

    // Initial level indent.
		final String INDENT_0 = baseIndent;
    // Initial level indent + 1 tab.
    final String INDENT_1 = INDENT_0 + "\t";
    // Initial level indent + 2 tabs.
		final String INDENT_2 = INDENT_1 + "\t";
    // Initial level indent + 3 tabs, used by time interval definitions.
		final String INDENT_3 = INDENT_2 + "\t";

    theBuffer.append(INDENT_0 + "<" + "SpecialDayDefinition" + "\n");
    theBuffer.append(INDENT_1 + "Name" + "=\"" + VWXMLHandler.toXMLString(m_name) + "\"\n");
    theBuffer.append(INDENT_1 + "Month" + "=\"" + Integer.toString(m_month)
        + "\"\n");
    theBuffer.append(INDENT_1 + "Day" + "=\"" + Integer.toString(m_day)
        + "\"\n");
    theBuffer.append(INDENT_1 + "Year" + "=\"" + Integer.toString(m_year)
        + "\"\n");
    theBuffer.append(INDENT_1 + "CutOffTime" + "=\"" + Long.toString(m_cutOffTime)
        + "\">\n");

		// Write time interval definitions.
		theBuffer.append(INDENT_2 + "<" + "TimeIntervalDefinitions" + ">\n");
		// Goes through getTimeIntervalDefinitions, which yields null when there are none, so an
		// empty wrapper element is still written.
		final VWTimeIntervalDefinition[] timeIntervalDefs = getTimeIntervalDefinitions();
		if (timeIntervalDefs != null) {
			for (int nIndex = 0; nIndex < timeIntervalDefs.length; nIndex++) {
        timeIntervalDefs[nIndex].toXML(theBuffer, INDENT_3);
      }
		}
    theBuffer.append(INDENT_2 + "</" + "TimeIntervalDefinitions" + ">\n");

		// Write end of special day definition.
		theBuffer.append(INDENT_0 + "</" + "SpecialDayDefinition" + ">\n");
	}
  
  /**
   * Update the object references for this VWSpecialDayDefinition and the internal
   * time interval definition(s).
   *
   * @param workScheduleDef The parent object reference.
   */
	protected void updateReferences(VWWorkScheduleDefinition workScheduleDef)
	{
		// Restores the parent link and session after deserialization or copying, and passes this
		// object down to each interval.
		m_workScheduleDef = workScheduleDef;

		if (workScheduleDef != null) {
			super.setSession(workScheduleDef.getSession());
		}

		VWTimeIntervalDefinition[] timeIntervalDefs = getTimeIntervalDefinitions();
		if (timeIntervalDefs != null) {
			for (int nIndex = 0; nIndex < timeIntervalDefs.length; nIndex++) {
        timeIntervalDefs[nIndex].updateReferences(this);
      }
		}
	}

	/**
	 * Final call to do data validation. Should be called before the data
	 * is saved. This method checks for cross fields referential integrity.
	 */
	protected void validateDataBeforeCommit()
	{
		// Validate cross fields referential integrity check.
		validateCrossFields_CutOffAndTimeIntervals(m_cutOffTime, getTimeIntervalDefinitions(), this, getHasChanged());
    }

	// Protected method declared as static as this method can be used by other classes as well.
	protected static void validateCrossFields_CutOffAndTimeIntervals(int cutOffTime, VWTimeIntervalDefinition[] timeIntervalDefs, VWMLABase ownerRef, boolean hasChanged)
	{
		boolean needValidate = hasChanged;

		// Validation is also needed when any time interval has changed.
		if (timeIntervalDefs != null && timeIntervalDefs.length > 0) {
			for (int i = 0; i < timeIntervalDefs.length; i++) {
				if (timeIntervalDefs[i] != null && timeIntervalDefs[i].getHasChanged()) {
					needValidate = true;
        }
      }
    }

    // No changes have been made to cutoff or setup time intervals. Do not validate.
		if (!needValidate)
			return;

		// A cutoff other than -1 must fall inside the span of the intervals. The first start and
		// the last end are used, which assumes the array is sorted by start time.
		if (cutOffTime != -1) {
			if (timeIntervalDefs == null || timeIntervalDefs.length <= 0) {
				throw new VWException( "vw.api.CutOffRequiredWorkIntervals", "Cutoff value \"{0}\" requires at least one work interval.", String.valueOf(cutOffTime));
			}
			if (cutOffTime < timeIntervalDefs[0].getStartTime()) {
				throw new VWException("vw.api.CutOffSetTooEarly", "Cutoff value \"{0}\" can not be earlier than the start time \"{1}\".", String.valueOf(cutOffTime),
						String.valueOf(timeIntervalDefs[0].getStartTime()));
			}

			if (cutOffTime > timeIntervalDefs[timeIntervalDefs.length - 1].getEndTime()) {
				throw new VWException( "vw.api.CutOffSetTooLate", "Cutoff value \"{0}\" can not be later than end time \"{1}\".",
          String.valueOf(cutOffTime), String.valueOf(timeIntervalDefs[timeIntervalDefs.length - 1].getEndTime()));
			}
		}

    // Re-apply the time interval definitions to the owning work day or special day.
		if ( timeIntervalDefs != null && timeIntervalDefs.length > 0 ) {
			if ( ownerRef != null ) {
				if ( ownerRef instanceof VWWorkDayDefinition ) {
					((VWWorkDayDefinition)ownerRef).setTimeIntervalDefinitions(timeIntervalDefs);
				}
				if ( ownerRef instanceof VWSpecialDayDefinition ) {
					((VWSpecialDayDefinition)ownerRef).setTimeIntervalDefinitions(timeIntervalDefs);
				}
			}
		}
	}

	/**
	 * Sorts, validates and sets array of time interval definitions.
	 * @param theTimeIntervalDefs
	 * @throws VWException
	 */
	private void setTimeIntervals(VWTimeIntervalDefinition[] theTimeIntervalDefs, final boolean fromServer)  throws VWException
	{
		VWTimeIntervalDefinition previousTimeInterval = null;

		if (theTimeIntervalDefs != null) {
			// Server data keeps its given order and skips the neighbour checks.
			if (!fromServer) {
        // Because we are comparing the neighbor attribute, the time interval must be sorted by the start time.
				theTimeIntervalDefs = VWTimeIntervalDefinition.sort(theTimeIntervalDefs);
			}

			for (int i = 0; i < theTimeIntervalDefs.length; i++) {
			    if (theTimeIntervalDefs[i] != null) {
					if(!fromServer) {
						// Each interval is checked against the previous non-null one, which
						// depends on the sort above.
						theTimeIntervalDefs[i].validateDataBeforeCommit(previousTimeInterval);
						previousTimeInterval = theTimeIntervalDefs[i];
            }
            
            // Add the time interval to the special day definition.
					addTimeIntervalDefinition(theTimeIntervalDefs[i], fromServer);
				}
			}
		}
	}

}
