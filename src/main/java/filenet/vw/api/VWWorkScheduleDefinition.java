package filenet.vw.api;

import filenet.vw.toolkit.utils.VWStringUtils;

import java.io.Serializable;
import java.util.HashSet;
import java.util.TimeZone;

public final class VWWorkScheduleDefinition extends VWMLABase implements Serializable, Cloneable 
{
    private static final long serialVersionUID = 7464L;       
      
    private String              m_name = null;                  // name of Work Schedule
    private String              m_description = null;           // description of work schedule
    private String              m_timeZoneName = null;          // name of timezone for work days

    /**
     * This field is transient, so it is null after deserialization until updateReferences restores
     * it.
     */
    private transient VWWorkScheduleList m_workScheduleList = null; // pointer to the work schedule list object     

    /**
     * Some slots may be null. A null slot is created when getWorkDayDefinition first reads it.
     */
    private VWWorkDayDefinition[] m_workDayDefs = new VWWorkDayDefinition[7];  // array of definitions for each day of week (0 - Sunday, ... 6 - Saturday) - some may be null

    private VWSpecialDayDefinition[] m_specialDayDefs = new VWSpecialDayDefinition[0];  // array of special day definitions
    /**
     * Must be kept in step with m_specialDayDefs; the handler's count decides what
     * getSpecialDayDefinitions returns.
     */
    private VWArrayHandler  m_specialDayDefsHandler = new VWArrayHandler(); /* manages the special day definitions array */

    // a dirty bit used to mark if there is any change. It is set to true
    // after we set values to various data members.
    private boolean m_bHasChanged = false;  

    /**
     * The definition of a week day is relative to Sunday. 
     */
    public static final int DAY_SUNDAY = 0;
    public static final int DAY_MONDAY = 1;
    public static final int DAY_TUESDAY = 2;
    public static final int DAY_WEDNESDAY = 3;
    public static final int DAY_THURSDAY = 4;
    public static final int DAY_FRIDAY = 5;
    public static final int DAY_SATURDAY = 6;
    
    /**
     * Informative definitions of months, where January is the first month of 
     * the year and bases "month" from 0 to 11
     */
    public static final int MONTH_JANUARY = 0;
    public static final int MONTH_FEBRUARY = 1;
    public static final int MONTH_MARCH = 2;
    public static final int MONTH_APRIL = 3;
    public static final int MONTH_MAY = 4;
    public static final int MONTH_JUNE = 5;
    public static final int MONTH_JULY = 6;
    public static final int MONTH_AUGUST = 7;
    public static final int MONTH_SEPTEMBER = 8;
    public static final int MONTH_OCTOBER = 9;
    public static final int MONTH_NOVEMBER = 10;
    public static final int MONTH_DECEMBER = 11;
    
    /* construct work schedule definition object */
    /**
     * Create Work Schedule definition.
     * 
     * @param name Work schedule name for definition
     * @param theWorkScheduleList Work Schedule list that definition belongs to
     * @param description Description of the Work Schedule
     */
    protected VWWorkScheduleDefinition(String name, VWWorkScheduleList theWorkScheduleList, String description) 
        throws VWException
    {
        setName(name);
        m_description = description;
        m_workScheduleList = theWorkScheduleList;
    }

    /**
     * Create Work Schedule definition.
     * 
     * @param name Work schedule name for definition
     * @param theTimeZoneName Work Schedule timezone name
     * @param theWorkDayDefs Work Schedule work day definitions
     * @param theSpecialDayDefs Work Schedule special day definitions list that definition belongs to
     * @param theWorkScheduleList Work Schedule list that definition belongs to
     * @param description Description of the Work Schedule
     */
    protected VWWorkScheduleDefinition(String name, String theTimeZoneName, VWWorkDayDefinition[] theWorkDayDefs, VWSpecialDayDefinition[] theSpecialDayDefs, VWWorkScheduleList theWorkScheduleList, String description) 
        throws VWException
    {
        init(name, theTimeZoneName, theWorkDayDefs, theSpecialDayDefs, description, false);
        m_workScheduleList = theWorkScheduleList;
    }

    /**
     * Create Work Schedule definition.
     * 
     * @param name Work schedule name for definition
     * @param theTimeZoneName Work Schedule timezone name
     * @param theWorkDayDefs Work Schedule work day definitions
     * @param theSpecialDayDefs Work Schedule special day definitions
     * @param description Description of the Work Schedule
     */
    protected VWWorkScheduleDefinition(String name, String theTimeZoneName, VWWorkDayDefinition[] theWorkDayDefs, VWSpecialDayDefinition[] theSpecialDayDefs, String description) 
        throws VWException
    {
        init(name, theTimeZoneName, theWorkDayDefs, theSpecialDayDefs, description, true);
    }

    /**
     * associate work schedule list with work schedule definition.
     * 
     * @param theWorkScheduleList Work Schedule list to associate with definition
     */
    protected void setVWWorkScheduleList(VWWorkScheduleList theWorkScheduleList) 
        throws VWException 
    {
        m_workScheduleList = theWorkScheduleList;    
        // Attaching to a list clears the dirty bit without telling the list.
        m_bHasChanged = false;
    }

    /* initialize entire WorkSchedule Definition object */
    /**
     * initialize entire WorkSchedule Definition object.
     * 
     * @param name Work schedule name for definition
     * @param theTimeZoneName Work Schedule timezone name
     * @param theWorkDayDefs Work Schedule work day definitions
     * @param theSpecialDayDefs Work Schedule special day definitions
     * @param description Description of the Work Schedule
     * @param fromServer true if called from internal processing
     */
    protected void init(String name, String theTimeZoneName, VWWorkDayDefinition[] theWorkDayDefs, VWSpecialDayDefinition[] theSpecialDayDefs, String description, boolean fromServer) 
        throws VWException 
    {
        // The name is set first, and the list is still null at this point in the constructors, so
        // the name is never checked for uniqueness during construction.
        setName(name, fromServer);
        m_timeZoneName = theTimeZoneName;
        m_description = description;
        
        // Null arrays leave the defaults in place: seven empty day slots and no special days.
        if ( theWorkDayDefs != null )
            setWorkDayDefinitions(theWorkDayDefs, fromServer);
        if ( theSpecialDayDefs != null )
            setSpecialDayDefinitions(theSpecialDayDefs, fromServer);
    }
    
    /* get attribute methods ***************************************************/
    /**
     * Gets work schedule definition name.
     */
    public String getName() throws VWException {
        return translateStr(m_name);
    }

    /**
     * Gets the authored work schedule definition name.
     */
    public String getAuthoredName() throws VWException {
        return translateToAuthored(m_name);
    }

    /* set attribute methods ***************************************************/
    
    /**
     * Sets the work schedule definitions name.  
     * 
     * @param theName Work Schedule definition name
     */
    private void setName(String theName) 
        throws VWException 
    {
        setName(theName, false);
    }

    /**
     * Sets the work schedule definitions name.  
     * 
     * @param theName Work Schedule definition name
     * @param fromServer true if called from internal processing
     */
    private void setName(String theName, boolean fromServer) 
        throws VWException
    {
        if ( ! fromServer )
            validateName(theName);
            
        // An unchanged name returns early, which also skips the uniqueness check against the list.
        // Without this, a definition would clash with its own entry in the list.
        if ( theName.equals(m_name) )
            return;

        // Verify the name is not already used, if the list is already set
        if ( m_workScheduleList != null && m_workScheduleList.getWorkScheduleDefinitionIndex(theName) != -1 )
            throw new VWException("vw.api.VWworkScheduleDefinition.WorkScheduleAlreadyExists", "An Work Schedule  definition with that name already exists.");

        m_name = theName;
        if ( ! fromServer )
            setHasChanged(true);
    }

    /**
     * Gets work schedule definition description.
     */
    public String getDescription() 
        throws VWException 
    {
        if ( m_description != null )
            return translateStr(m_description);
        else
            return null;                   
    }

    /**
     * Sets the work schedule definitions description
     * @param description Work schedule definition description
     */
    public void setDescription(String description) 
        throws VWException 
    {
        m_description = description;
        setHasChanged( true );
    }

    /**
     * Gets work schedule definitions timezone name
     */
    public String getTimeZoneName()
    {        
        return m_timeZoneName;
    }

    /**
     * Sets the work schedule definitions time zone name
     * 
     * @param theTimeZoneName timezone name of definition
     * @throws VWException theTimeZoneName is empty or not a supported time zone.
     */
    public void setTimeZoneName(String theTimeZoneName)
        throws VWException
    {
        // A null time zone is allowed and clears it. An empty string is rejected by
        // validateTimeZone.
        if ( theTimeZoneName != null) {
            validateTimeZone(theTimeZoneName);
        }

        m_timeZoneName = theTimeZoneName;
        setHasChanged( true );
    }

    /**
     * Validate the specified time zone name.
     * 
     * @param theTimeZoneName Work Schedule timezone name
     */
    private void validateTimeZone(String theTimeZoneName) {

        if ( theTimeZoneName == null || theTimeZoneName.length() <= 0  ) {
            throw new VWException("vw.api.VWWorkScheduleDefinitionNullTimeZoneName", "Must specify a timezone for \"{0}\".", m_name);
        }

        boolean bFound = false;
        int nIndex;
        String[] timeZoneNames = TimeZone.getAvailableIDs();

        for(nIndex=0; nIndex < timeZoneNames.length; nIndex++) {
            // The name must match one of the IDs returned by TimeZone.getAvailableIDs(), compared
            // with VWStringUtils.compare.
            if (VWStringUtils.compare(theTimeZoneName, timeZoneNames[nIndex]) == 0){
                bFound =true;
                break;
            }
        }

        if (!bFound){
            throw new VWException("vw.api.VWWorkScheduleDefinitionInvalidTimeZoneName",
                "The time zone name \"{0}\" in \"{1}\" was not found in the list of supported timezones. Refer to Java TimeZone.getAvailableIDs().",
                theTimeZoneName, m_name);
        }
    }
    
    /**
     * Gets the work schedule work days definitions
     */
    public VWWorkDayDefinition[] getWorkDayDefinitions()
        throws VWException
    {
        // This is a shallow copy. Callers can't replace slots, but the day objects themselves are
        // shared.
        return (VWWorkDayDefinition[]) m_workDayDefs.clone();
    }

    /**
     * Gets the specified work schedule work days definition.
     * 
     * @param theDayIndex Day index - DAY_SUNDAY, DAY_FRIDAY or DAY_SATURDAY etc
     */
    public VWWorkDayDefinition getWorkDayDefinition( int theDayIndex )
        throws VWException
    {
        // Verify the index is in proper range
        if (theDayIndex < 0 || theDayIndex > 6) {
            throw new VWException("vw.api.VWWorkScheduleDefinition.NullName", 
                                  "The specified day index \"{0}\" is not within the accepted range.", 
                                  theDayIndex);
        }

        // create the day definition on first access
        if ( m_workDayDefs[theDayIndex] == null ) {
            // Reading a missing day creates it and marks the schedule dirty, so a plain get can
            // change the schedule.
            VWWorkDayDefinition newWorkDayDef = new VWWorkDayDefinition(this, theDayIndex);
            m_workDayDefs[theDayIndex] = newWorkDayDef;  
            setHasChanged(true);
        }

        return m_workDayDefs[theDayIndex];
    }
    
    /**
     * Sets the work schedule work days definitions.
     * 
     * @param theWorkDayDefinitions Work Schedule work day definitions
     */
    private void setWorkDayDefinitions(VWWorkDayDefinition[] theWorkDayDefinitions, boolean fromServer)
        throws VWException
    {
        if ( ! fromServer )
            validateWorkDayDefinitions(theWorkDayDefinitions);        
        
        // A fresh seven-slot array is made, so any day missing from the input becomes null. Each
        // entry is placed by its own day index, not by its position in the input, so a later entry
        // for the same day replaces an earlier one.
        m_workDayDefs = new VWWorkDayDefinition[7];
        if ( theWorkDayDefinitions != null && theWorkDayDefinitions.length > 0 )
        {
            for (int i = 0; i < theWorkDayDefinitions.length; i++) {
                VWWorkDayDefinition workDayDef = theWorkDayDefinitions[i];
                if ( workDayDef != null ) {
                    int nDayIndex = workDayDef.getDayIndex();
                    m_workDayDefs[nDayIndex] = workDayDef;
                    // The stored day definition is pointed back at this schedule.
                    m_workDayDefs[nDayIndex].updateReferences(this);
                }
            }
        }

        if ( ! fromServer )
            setHasChanged(true);
    }

    /**
     * Gets work schedule special day definitions.
     */
    public VWSpecialDayDefinition[] getSpecialDayDefinitions()
        throws VWException
    {
        // The handler's count is the authority. The cached array is refreshed from the handler on
        // each read, and an empty list returns null, not a zero-length array. Callers must check
        // for null.
        if ( m_specialDayDefsHandler.getElementCount() > 0 ) {
            m_specialDayDefs = (VWSpecialDayDefinition[]) m_specialDayDefsHandler.getElements(m_specialDayDefs);
            return m_specialDayDefs;
        }
        else
            return null;
    }

    /**
     * Gets the specified special day definition.
     * 
     * @param name Special day definition name
     */
    public VWSpecialDayDefinition getSpecialDayDefinition(String name)
        throws VWException
    {
        if ( name == null || name.trim().length() == 0 )
            throw new VWException(
                "vw.api.VWWorkScheduleDefinition.NullName",
                "Can not get a Special Day Definition with a null or empty name");
        
        int nIndex = getSpecialDayDefinitionIndex(name);

        if ( nIndex == -1 )
            throw new VWException(
                "vw.api.VWWorkScheduleDefinitionNotFound",
                "Can not find an Special Day Definition with a the specified name: \"{0}\".", name);

        // This reads the field directly. The index is valid because getSpecialDayDefinitionIndex
        // calls getSpecialDayDefinitions, which refreshes m_specialDayDefs from the handler first.
        return m_specialDayDefs[nIndex];
    }

    /**
     * Sets the Work Schedule special day definitions.
     * 
     * @param theSpecialDayDefinitions Work Schedule special Day definitions array
     */
    public void setSpecialDayDefinitions(VWSpecialDayDefinition[] theSpecialDayDefinitions)
        throws VWException
    {
        setSpecialDayDefinitions(theSpecialDayDefinitions, false);
    }
    
    /**
     * Sets the Work Schedule special day definitions.
     * 
     * @param theSpecialDayDefinitions Work Schedule special Day definitions array
     * @param fromServer true if called from internal processing
     */
    private void setSpecialDayDefinitions(VWSpecialDayDefinition[] theSpecialDayDefinitions, boolean fromServer)
        throws VWException
    {
        if ( ! fromServer )
            validateSpecialDays(theSpecialDayDefinitions, null);
            
        // A new handler replaces the old one, so earlier special days are dropped rather than
        // merged. Null entries in the input are skipped.
        m_specialDayDefs = new VWSpecialDayDefinition[0];
        m_specialDayDefsHandler = new VWArrayHandler();
        m_specialDayDefs = (VWSpecialDayDefinition[]) m_specialDayDefsHandler.getElements(m_specialDayDefs);

        if ( theSpecialDayDefinitions != null && theSpecialDayDefinitions.length > 0 )
        {
            for (int i = 0; i < theSpecialDayDefinitions.length; i++) {
                if ( theSpecialDayDefinitions[i] != null )
                    m_specialDayDefs = (VWSpecialDayDefinition[]) m_specialDayDefsHandler.addElementToArray(m_specialDayDefs, theSpecialDayDefinitions[i]);
            }
        }

        if ( ! fromServer )
            setHasChanged(true);
    }

    /**
     * Creates a new Special Day Definition for the work schedule.  
     * 
     * @param theName The name of the special day definition.
     * @param theMonth The month of the special day definition.
     * @param theDay The day of the special day definition.
     * @param theYear The year of the special day definition or 0 if not applicable.
     * @return VWSpecialDayDefinition object
     * @throws VWException the new special day definition is invalid or duplicates an existing name or date.
     */
    public VWSpecialDayDefinition createSpecialDayDefinition( String theName,
                                                              int theMonth,
                                                              int theDay,
                                                              int theYear)
        throws VWException                                                   
    {
        VWSpecialDayDefinition newSpecialDayDef = new VWSpecialDayDefinition(this, theName, theMonth, theDay, theYear);
        // The new entry is checked against the current array for duplicate names and dates before
        // it is added. On a duplicate, nothing is added and the dirty bit is left unchanged.
        validateSpecialDays(m_specialDayDefs, newSpecialDayDef);
        m_specialDayDefs = (VWSpecialDayDefinition[]) m_specialDayDefsHandler.addElementToArray(m_specialDayDefs, newSpecialDayDef);
        setHasChanged(true);
        return newSpecialDayDef;
    }

    /**
     * Deletes at the specified special day definition from the array.
     * 
     * @param theName The name of the special day definition.
     * @return VWSpecialDayDefinition object
     * @throws VWException Special day definition name is a null or empty string, or not found
     */
    public VWSpecialDayDefinition deleteSpecialDayDefinition(String theName)
        throws VWException
    {
        if (theName == null || theName.trim().length() == 0){
            throw new VWException("vw.api.VWSLAList.deleteNullName", "Can not delete a Special Day Definition with a null or empty name");
        }

        int nIndex = getSpecialDayDefinitionIndex(theName);

        if (nIndex == -1){
            throw new VWException("vw.api.VWSLADefinition.deleteNameNotFound",
            "No special day definition found with name equal to \"{0}\".", theName);
        }

        // The entry is read before deletion so it can be returned to the caller.
        VWSpecialDayDefinition specialDayDef = m_specialDayDefs[nIndex];
        // The index was taken from the refreshed array, so it matches the handler's element order.
        m_specialDayDefsHandler.deleteElementFromArray(m_specialDayDefs, nIndex);
        setHasChanged(true);
        return specialDayDef;
    }   

    /* return the string representation of the work schedule DEFINITION *********/
    public String toString() {
        return m_name;
    }

    /* get/set the hasChanged boolean - indicates the definition has changed */
    protected boolean getHasChanged() 
        throws VWException 
    {
        return m_bHasChanged;
    }

    protected void setHasChanged(boolean theNewValue) 
        throws VWException 
    {
        m_bHasChanged = theNewValue;
        // The dirty state is passed up to the owning list, both when set and when cleared.
        if ( m_workScheduleList != null )
            m_workScheduleList.setHasChanged(theNewValue);
    }

    /**
     * Adds the special day definition to the definitions list.
     * 
     * @param specialDayDef The SpecialDayDefinition object
     */
    protected void addSpecialDayDefinition(VWSpecialDayDefinition specialDayDef)
        throws VWException
    {
        // exit if the special day definition is null
        if (specialDayDef == null){
            return;
        }
        // No validation or dirty-bit change is made here, so the caller is responsible for
        // duplicates.
        m_specialDayDefs = (VWSpecialDayDefinition[]) m_specialDayDefsHandler.addElementToArray(m_specialDayDefs, specialDayDef);
    }

    /**
     * Clone the work schedule definition object.
     */
    protected Object clone() {
        try {
            VWWorkScheduleDefinition wsDef = (VWWorkScheduleDefinition) super.clone();
            wsDef.m_workDayDefs = (VWWorkDayDefinition[]) m_workDayDefs.clone();
            
            try {
                // super.clone() copies fields shallowly, so the clone gets its own handler and
                // deep copies of the special days. Work day definitions and the list reference
                // stay shared.
                wsDef.m_specialDayDefsHandler = new VWArrayHandler();
                wsDef.m_specialDayDefs = new VWSpecialDayDefinition[0];
                if (m_specialDayDefs != null) {
                    VWSpecialDayDefinition specialDayDef  = null;
                    for (int i=0; i<m_specialDayDefs.length; i++) {
                        if ( m_specialDayDefs[i] != null ) {                            
                            specialDayDef = (VWSpecialDayDefinition) m_specialDayDefs[i].clone();
                            wsDef.m_specialDayDefs = (VWSpecialDayDefinition[]) wsDef.m_specialDayDefsHandler.addElementToArray(wsDef.m_specialDayDefs, specialDayDef);
                        }
                    }
                }
            } catch (VWException ex) {  }

            return wsDef;
        } catch (CloneNotSupportedException cnsEx) {
            // Null is returned if cloning is not supported, so callers must handle null.
            return null;
        }
    }    

    /**
     * Reset the work scheduling definition object.
     */
    protected void reset()
        throws VWException
    {
        m_name = null;
        m_description = null;
        
        //reset the workdays
        if ( m_workDayDefs != null && m_workDayDefs.length >= 0) {
            for (int i=0; i<m_workDayDefs.length; i++)
                 m_workDayDefs[i] = null;
        }
        m_workDayDefs = new VWWorkDayDefinition[7];
        
        //reset the specialdays
        if ( m_specialDayDefs != null && m_specialDayDefs.length >= 0) {
            for (int i=0; i<m_specialDayDefs.length; i++)
                 m_specialDayDefs[i] = null;
        }
        m_specialDayDefs = new VWSpecialDayDefinition[0];
        // The handler is replaced together with the array so the count and the elements stay in
        // step.
        m_specialDayDefsHandler = new VWArrayHandler();
        
        setHasChanged(true);
    }

    /**
     * Gets the special day definition index for the specified name.
     * 
     * @param name Special day definition name.
     */
    protected int getSpecialDayDefinitionIndex(String name)
        throws VWException
    {
        if ( name == null || name.trim().length() == 0 ) {
            throw new VWException(
                "vw.api.VWSpecialDayDefinition.getSpecialDayDefIndexWithNullName", 
                "Can not get special day definition index using a null or empty name");
        }

        VWSpecialDayDefinition[] sdDefs = getSpecialDayDefinitions();
        int nIndex = -1;
        String tmpdefName = null;
        String tmpdefAuthoredName = null;

        if ( sdDefs != null && sdDefs.length > 0 ) {
            for (int i = 0 ; i < sdDefs.length ; i++){
                if (sdDefs[i] != null){
                    tmpdefName = sdDefs[i].getName();
                    tmpdefAuthoredName = sdDefs[i].getAuthoredName();
                    // The name matches either the translated name or the authored name. The first
                    // match wins.
                    if ((tmpdefName != null && name.equals(tmpdefName)) 
                            || (tmpdefAuthoredName != null && name.equals(tmpdefAuthoredName))){
                        nIndex = i;
                        break;
                    }
                }
            }
        }

        return nIndex;
    }

    /**
     * Serialize the work schedule definition object into the buffer specified.
     * 
     * @param theBuffer A StringBuilder object to append serialized data to
     * @param baseIndent Indent that allows user of XML to format output a bit.
     * @throws VWException theBuffer parameter is null
     */
    protected void toXML(StringBuilder theBuffer, String baseIndent) 
        throws VWException
    {
        if (theBuffer == null) {
            throw new VWException("vw.api.VWWorkScheduleDefinitionNullBuffer", "buffer parameter cannot be null.");
        }
        if (baseIndent == null) {
            baseIndent = "";
        }

        String INDENT_0 = baseIndent;       // base indent
        String INDENT_1 = INDENT_0 + "\t";  // attribute indent
        String INDENT_2 = INDENT_1 + "\t";  // child element indent
        String INDENT_3 = INDENT_2 + "\t";  // day definition indent

        theBuffer.append(INDENT_0 + "<" + "WorkScheduleDefinition" + "\n");
        theBuffer.append(INDENT_1 + "Name" + "=\"" + VWXMLHandler.toXMLString(m_name) + "\"\n");
        
        // An empty description is left out of the XML, while the name and time zone are always
        // written.
        if ( m_description != null && !m_description.isEmpty() )
            theBuffer.append(INDENT_1 + "Description" + "=\"" + VWXMLHandler.toXMLString(m_description) + "\"\n");
        
        theBuffer.append(INDENT_1 + "TimeZoneName" + "=\"" + VWXMLHandler.toXMLString(m_timeZoneName) + "\">\n");
        
        // work day definitions
        theBuffer.append(INDENT_2 + "<" + "WorkDayDefinitions" + ">\n");
        VWWorkDayDefinition[] workDayDefs = getWorkDayDefinitions();
        for (int nIndex = 0; nIndex < workDayDefs.length; nIndex++) {
            if ( workDayDefs[nIndex] != null ) {
                workDayDefs[nIndex].toXML(theBuffer, INDENT_3);
            }
        }
        theBuffer.append(INDENT_2 + "</" + "WorkDayDefinitions" + ">\n");

        // special day definitions
        theBuffer.append(INDENT_2 + "<" + "SpecialDays" + ">\n");
        VWSpecialDayDefinition[] specialDayDefs = getSpecialDayDefinitions();
        if ( specialDayDefs != null ) {
            for (int nIndex = 0; nIndex < specialDayDefs.length; nIndex++)
                specialDayDefs[nIndex].toXML(theBuffer, INDENT_3);
        }
        theBuffer.append(INDENT_2 + "</" + "SpecialDays" + ">\n");

        theBuffer.append(INDENT_0 + "</" + "WorkScheduleDefinition" + ">\n");
    }       

    
    /**
     * This methods added to propagate the WorkScheduleList objects so the 
     * relationship between objects in the work schedule definition is restored.
     * 
     * @param workScheduleList The WorkScheduleList object with this definition
     */
    protected void updateReferences(VWWorkScheduleList workScheduleList)
    {
        m_workScheduleList = workScheduleList;
        if ( workScheduleList != null )
            super.setSession(workScheduleList.getSession());
        
        // propagate references to work day definitions
        VWWorkDayDefinition[] workDayDefs = getWorkDayDefinitions();
        for (int nIndex = 0; nIndex < workDayDefs.length; nIndex++) {
            if ( workDayDefs[nIndex] != null )
                workDayDefs[nIndex].updateReferences(this);            
        }
        
        // propagate references to special day definitions
        VWSpecialDayDefinition[] specialDayDefs = getSpecialDayDefinitions();
        if ( specialDayDefs != null ) {
            for (int nIndex = 0; nIndex < specialDayDefs.length; nIndex++)
                specialDayDefs[nIndex].updateReferences(this);            
        }
    }

    /**
     * Validate that the data in the work schedule definitions is ready to be committed to the server.
     */
    protected void validateDataBeforeCommit() 
        throws VWException    
    {
        validateName(m_name);

        boolean hasWorkSchedule = false;
        VWSpecialDayDefinition[] specialDayDefs = getSpecialDayDefinitions();
        // The special days are validated first, so a duplicate or invalid special day is reported
        // before any work day problem.
        hasWorkSchedule = validateSpecialDays(specialDayDefs, null);

        VWWorkDayDefinition[] wdDefs = getWorkDayDefinitions();
        // The |= keeps the special-day result, so a schedule with only special days still needs a
        // valid time zone.
        hasWorkSchedule |= validateWorkDayDefinitions(wdDefs);
        
        // A time zone is required only when at least one work day or special day is defined. An
        // empty schedule may commit with a null time zone.
        if ( hasWorkSchedule )
            validateTimeZone(m_timeZoneName);
    }

    /**
     * Validate that the special day definitions is ready to be committed to the server.
     * 
     * @param specialDayDefs The list of special day definitions
     * @param newEntry The SpecialDayDefinition object to be added to the list
     * @return true if the list contains any special day definitions
     * @throws VWException list contains an invalid special day definition, or duplicate names or dates
     */
    private boolean validateSpecialDays(VWSpecialDayDefinition[] specialDayDefs, VWSpecialDayDefinition newEntry)
        throws VWException
    {
        String newEntryNameToCheck = null;
        String newEntryDateToCheck = null;    // yyyy/mm/dd format
        if (newEntry != null){
            newEntryNameToCheck = newEntry.getName();
            // Built as year/month/day with %02d, so a year of 0 gives "00/03/17" and a year of
            // 2024 gives "2024/03/17". Two special days are treated as the same date only when all
            // three parts match.
            newEntryDateToCheck = String.format("%02d/%02d/%02d", newEntry.getYear(), newEntry.getMonth(), newEntry.getDay());
        }
        String whichDateToCheck;
        String whichNameToCheck;

        boolean hasSpecialDayDefs = false;   
        if ( specialDayDefs != null ) {
            HashSet<String> nameSet = new HashSet<String>();
            HashSet<String> dateSet = new HashSet<String>();
            for (int nIndex = 0; nIndex < specialDayDefs.length; nIndex++)
            {
                if ( specialDayDefs[nIndex] != null )
                {
                    // Each non-null entry must pass its own validation before duplicates are
                    // checked. One invalid entry makes the whole list fail.
                    specialDayDefs[nIndex].validateDataBeforeCommit();

                    whichNameToCheck = null;
                    // length() >= 0 always holds, so the new entry's name is the one checked on
                    // every pass whenever a new entry is given. The name of each existing entry is
                    // checked only when there is no new entry.
                    if (newEntryNameToCheck != null && newEntryNameToCheck.length() >= 0){
                        whichNameToCheck = newEntryNameToCheck;
                    } else {
                        whichNameToCheck = specialDayDefs[nIndex].getName();
                    }
                    if ( nameSet.contains(whichNameToCheck) ) {
                        throw new VWException("vw.api.VWWorkScheduleDefinitionDuplicateNameSpecialDay",
                            "Duplicate name for SpecialDay \"{0}\" found for WorkSchedule \"{1}\".",
                            whichNameToCheck, m_name);
                    } else {
                        // The set always records the existing entry's own name, even when the
                        // check above used the new entry's name. With a new entry, the check above
                        // therefore throws only when an earlier existing entry has the same name
                        // as the new one.
                        nameSet.add(specialDayDefs[nIndex].getName());
                    }

                    String dateStr = String.format("%02d/%02d/%02d", specialDayDefs[nIndex].getYear(), specialDayDefs[nIndex].getMonth(), specialDayDefs[nIndex].getDay());
                    whichDateToCheck = null;
                    if (newEntryDateToCheck != null && newEntryDateToCheck.length() >= 0){
                        whichDateToCheck = newEntryDateToCheck;
                    } else {
                        whichDateToCheck = dateStr;
                    }
                    if ( dateSet.contains(whichDateToCheck) ) {
                        throw new VWException("vw.api.VWWorkScheduleDefinitionDuplicateDateSpecialDay",
                            "Duplicate date for SpecialDay \"{0}\" found for WorkSchedule \"{1}\".",
                            whichNameToCheck, m_name);
                    } else {
                        // As with names, the set records the existing entry's own date, whatever
                        // date was checked above.
                        dateSet.add(dateStr);
                    }
                    
                    // The result only reports whether any non-null entry exists. A caller uses it
                    // to decide whether a time zone is required.
                    hasSpecialDayDefs = true;
                }
            }

            // This runs after the loop, so the new entry is compared against every existing name
            // and date, including the last one. It is skipped when the array is null, so a null
            // list accepts any new entry.
            if (newEntryDateToCheck != null && newEntryDateToCheck.length() >= 0){
                if ( dateSet.contains(newEntryDateToCheck) ) {
                    throw new VWException("vw.api.VWWorkScheduleDefinitionDuplicateDateSpecialDay",
                        "Duplicate date for SpecialDay \"{0}\" found for WorkSchedule \"{1}\".",
                        newEntryDateToCheck, m_name);
                }
                if ( nameSet.contains(newEntryNameToCheck) ) {
                    throw new VWException("vw.api.VWWorkScheduleDefinitionDuplicateNameSpecialDay",
                        "Duplicate name for SpecialDay \"{0}\" found for WorkSchedule \"{1}\".",
                        newEntryNameToCheck, m_name);
                }
            }
        }
        return hasSpecialDayDefs;
    }

    /**
     * Validate that the work day definitions is ready to be committed to the server.
     * 
     * @param workDayDefs Work day definitions to validate
     * @return hasWorkDayDefs true if the list contains any work day definitions
     * @throws VWException list contains an invalid work day definition
     */
    private boolean validateWorkDayDefinitions(VWWorkDayDefinition[] workDayDefs)
        throws VWException
    {
        boolean hasWorkDayDefs = false;
        if ( workDayDefs != null ) {
            for (int nIndex = 0; nIndex < workDayDefs.length; nIndex++) {
                if ( workDayDefs[nIndex] != null ) {
                    workDayDefs[nIndex].validateDataBeforeCommit();
                    hasWorkDayDefs = true;
                }
            }
        }    
        return hasWorkDayDefs;
    }

    /**
     * Validate that the Work Schedule name is ready to be committed to the server.
     * 
     * @param theName Work schedule definition name
     * @throws VWException Not a valid name
     */
    private void validateName(String theName) 
        throws VWException               
    {
        // trim whitespace from name
        if ( theName != null )
            theName = theName.trim();
        
        if ( theName == null || theName.length() == 0 ) {
            throw new VWException("vw.api.VWWorkScheduleDefinitionInvalidName", "The Work Schedule name is invalid," + " (null or zero length).");
        }

        // The name is compared after trimming. A name equal to the current one skips the prefix
        // and syntax rules, so a stored name is accepted again as it is.
        if(theName.equals(m_name)){
            return;
        }
        
        // Names starting with "F_" are rejected.
        if ( theName.startsWith("F_") ) {
            throw new VWException("vw.api.VWWorkScheduleDefinitionName.InvalidStartChar", "The Work Schedule name can not start with ''F_''.");
        }

        if ( ! VWFieldType.isValidName(theName) )
            throw new VWException("vw.api.VWWorkScheduleDefinitionName.InvalidName", "The Work Schedule name must be start with a letter, be alpha numeric and not a reserved word.");
    }
    
}
