package filenet.vw.api;

import filenet.vw.server.VWField;
import filenet.vw.server.VWWorkObjectID;

import java.io.Serializable;
import java.util.Date;

/**
 *  Defines a log element and its various attributes, Fields and Access methods.
 *  Contains all the data for a particular work object log element. Use this class to get information about a log element.
 */
public final class VWLogElement extends VWWorkElement implements IVWtoXML, Serializable {
    private static final long serialVersionUID = 7497L;

    public static String _get_FILE_DATE ()
    {return "$Date: 2012-08-21 21:53:30 GMT $";}
    public static String _get_FILE_AUTHOR ()
    {return "PE Developer";}
    public static String _get_FILE_REVISION ()
    {
        return Long.toString (serialVersionUID); 
    }

    /**
     * Indicates the time/date one log entry was made
     */
    protected String FTimeStamp = "F_TimeStamp";

    /**
     * Indicates the sequence number for this log entry; this field
     * indicates the order in which log entries were made
     */
    protected String FSeqNumber = "F_SeqNumber";

    /**
     * Indicates the eventypeId for this log entry.
     */
    protected String FEventType = "F_EventType";

    /**
     * work order Id
     */
    protected String FWorkOrderId = "F_WorkOrderId";

    /**
     *  machine Id
     */
    protected String FMachineId = "F_MachineId";

    /**
     *  duration
     */
    protected String FDuration = "F_Duration";

    /**
     * log text
     */
    protected String FText = "F_Text";

    /**
     *  parent work object number
     */
    protected String FParentWobNum = "F_ParentWobNum";

    /**
     *  operation name
     */
    protected String FOperationName = "*F_Operation";

    /**
     * Internal Do Not Call constructor...
     */
    protected VWLogElement(VWField[] fieldValues, VWWorkObjectID work_object_Id, VWQuery source) {
        super(fieldValues, work_object_Id, source);
    }

    /**
     * Get the list of field names for this object
     * @return field names array of this work object
     */
    @Override
    public String[] getFieldNames() {
        return super.getFieldNames();
    }

    /**
     * Access the authored field names for this element.
     *
     * @return String array of field names.
     */
    @Override
    public String[] getAuthoredFieldNames() {
        return super.getAuthoredFieldNames();
    }

    /**
     * Helper method for access of field by name.
     * This can be called for any field name in the VWLogElement object.
     *
     * @param fieldName the field name to look up
     * @return an object that represents the current value of the field.
     * @exception VWException
     */
    @Override
    public Object getFieldValue(String fieldName) throws VWException {
        return super.getFieldValue(fieldName);
    }

    /**
     * This method checks whether the specified field is present
     * or not in the logElement.
     * @param fieldName the field name to look up
     * @return boolean.
     */
    public boolean hasField(String fieldName) throws VWException
    {
        return super.hasFieldName(fieldName) ;
    }

    /**
     * getTimeStamp the date stamp for this log entry.
     *
     * @return java.util.Date the date for this log entry
     * @exception VWException
     */
    public Date getTimeStamp()
            throws VWException {
        Object tmpval = getFieldValue(FTimeStamp);
        // A null or non-Date value throws, so callers never receive null.
        if (tmpval instanceof java.util.Date)
            return ((Date) tmpval);
        else
            throw new VWException("vw.api.LETimeStampNotFound", "Time Stamp not found.");
    }

    /**
     * Sequence number of log entry.
     *
     * @return double the sequence number for this entry
     * @exception VWException
     */
    public double getSequenceNumberAsDouble()
            throws VWException {
        Object tmpval = getFieldValue(FSeqNumber);
        // Only a Double is accepted; a sequence number stored as any other numeric type is
        // reported as not found.
        if (tmpval instanceof Double)
            return ((Double) tmpval).doubleValue();
        else
            throw new VWException("vw.api.LESequenceNotFound", "Sequence Number not found.");
    }

    /**
     * Sequence number of log entry.
     *
     * @return int the sequence number for this entry
     * @exception VWException if the value is greater than Integer.MAX_VALUE
     * @deprecated use getSequenceNumberAsDouble
     */
    public int getSequenceNumber()
            throws VWException {
        // Throws before the range check when the field is absent or is not a Double.
        double d = getSequenceNumberAsDouble();

        // Only the upper bound is checked; the cast truncates any fraction, so 12.9 yields 12.
        if (d > Integer.MAX_VALUE)
            throw new VWException("vw.api.LESequenceNotFound", "Sequence Number is greater than Integer.MAX_VALUE,  'getSequenceNumber()' is deprecated, replace with 'getSequenceNumberAsDouble()' ");
        else
            return ((int) d);

    }


    /**
     * User name attached to log entry...
     * WARNING: for users only. for participants, use the more specific method getUserNamePx.
     * @return java.lang.String
     * @exception VWException
     */
    public String getUserName()
            throws VWException {
        return super.getLockedUser();
    }

    /**
     * User name attached to log entry.
     * @return VWParticipant
     * @exception VWException
     */
    public VWParticipant getUserNamePx()
            throws VWException {
        return super.getLockedUserPx();
    }

    /**
     * Event type attached to log
     * @return int the event type
     * @exception VWException
     */
    public int getEventType()
            throws VWException {
        Object tmpval = getFieldValue(FEventType);
        // Only an Integer is accepted; a null or other type throws.
        if (tmpval instanceof Integer)
            return ((Integer) tmpval).intValue();
        else
            throw new VWException("vw.api.LEEventNotFound", "Event Type not found.");
    }

    /**
     * Work object number
     * @return java.lang.String
     * @exception VWException
     */
    @Override
    public String getWorkObjectNumber()
            throws VWException {
        String value = null;
        Object tmpval = getFieldValue("F_WobNum");
        // A missing or non-String value yields null rather than an exception.
        if (tmpval instanceof String)
            value = (String) tmpval;
        return value;
    }

    /**
     * Gets parent work object number.
     * @return java.lang.String
     * @exception VWException
     */
    public String getParentWorkObjectNumber()
            throws VWException {
        String value = null;
        Object tmpval = getFieldValue(FParentWobNum);
        if (tmpval instanceof String)
            value = (String) tmpval;
        // Unlike getWorkObjectNumber and getText, a missing or non-String parent number throws
        // instead of returning null.
        if (value == null)
            throw new VWException("vw.api.LEParentWobNumberNotFound", "Error the parent work object number is not found.");
        return value;
    }

    /**
     * Returns the name of the queue the object was attached to,
     * or null if it is not available for this log event.
     */
    public String getQueueName() throws VWException {
        String result = null;

        // Any VWException from the superclass is swallowed, so callers get null for an unavailable
        // queue name and never see the exception.
        try {
            result = super.getWorkPerformerClassName();
        } catch (VWException e) {
            result = null;
        }

        return result;
    }

    /**
     * Returns the operation name of the workflow at the time this log event occurred,
     * or null if it is not available for this log event.
     */
    @Override
    public String getOperationName() throws VWException {
        String result = null;

        // A VWException here is turned into a null result, as the contract above states.
        try {
            result = super.getOperationName();
        } catch (VWException e) {
            result = null;
        }

        return result;
    }

    /**
     * Returns the work class name, or null if it is not available
     * for this log event.
     */
    @Override
    public String getWorkClassName() throws VWException {
        String result = null;

        // A VWException here is turned into a null result.
        try {
            result = super.getWorkClassName();
        } catch (VWException e) {
            result = null;
        }

        return result;
    }

    /**
     * Returns the name of the current instruction sheet for the event.
     * @return the name of the current instruction sheet, or null if it is
     *  not available for this log event.
     */
    @Override
    public String getInstructionSheetName() throws VWException {
        String result = null;

        // A VWException here is turned into a null result.
        try {
            result = super.getInstructionSheetName();
        } catch (VWException e) {
            result = null;
        }

        return result;
    }

    /**
     * get machine Id
     * @return machine Id
     * @exception VWException
     */
    public int getMachineId()
            throws VWException {
        Object tmpval = getFieldValue(FMachineId);
        // Only an Integer is accepted; a null or other type throws.
        if (tmpval instanceof Integer)
            return ((Integer) tmpval).intValue();
        else
            throw new VWException("vw.api.LELockMachineNotFound", "The machine ID value is not found.");
    }

    /**
     * Get work order Id
     * @return work order Id
     * @exception VWException
     */
    @Override
    public int getWorkOrderId()
            throws VWException {
        Object tmpval = getFieldValue(FWorkOrderId);
        // Only an Integer is accepted; a null or other type throws.
        if (tmpval instanceof Integer)
            return ((Integer) tmpval).intValue();
        else
            throw new VWException("vw.api.LEWorkOrderIdFound", "Work Order ID not found.");
    }

    /**
     * Method to get the duration
     * @return long Duration
     */
    public long getDuration() throws VWException {
        Object tmpval = getFieldValue(FDuration);
        // Long, Short and Integer values are all widened to long, so a Short 30 returns 30L; any
        // other type, including null, throws.
        if (tmpval instanceof Long)
            return ((Long) tmpval).longValue();
        else if (tmpval instanceof Short)
            return (long) ((Short) tmpval).shortValue();
        else if (tmpval instanceof Integer)
            return (long) ((Integer) tmpval).intValue();
        else
            throw new VWException("vw.api.LEDurationNotFound", "Duration not found.");

    }

    /**
     * get work object tag
     * @return Work Object ID tag
     */
    public String getWorkObjectTag() throws VWException {
        return super.getTag();
    }

    /**
     * get textual text for a note, log response...
     * @return String text
     */
    public String getText() throws VWException {
        String value = null;
        Object tmpval = getFieldValue(FText);
        // A missing or non-String value yields null rather than an exception.
        if (tmpval instanceof String)
            value = (String) tmpval;
        return value;
    }

    /**
     * Get the name of the workflow against which this
     * element's work object instantiating workflow is running.
     * @return workflow name
     */
    @Override
    public String getWorkflowName() throws VWException {
        String result = null;

        // The workflow name is read from the work class name, so this returns the same value as
        // getWorkClassName.
        try {
            result = super.getWorkClassName();
        } catch (VWException e) {
            result = null;
        }

        return result;
    }

    /**
     * @return The name of the current instruction sheet for the event.
     */
    public String getMapName() throws VWException {
        String result = null;

        // Same source as getInstructionSheetName; failures give null.
        try {
            result = super.getInstructionSheetName();
        } catch (VWException e) {
            result = null;
        }

        return result;
    }

    /**
     * Gets the value of the step name field, or null if it is not available.
     */
    @Override
    public String getStepName() throws VWException {
        String value = null;
        // A VWException here is turned into a null result.
        try {
            value = super.getStepName();
        } catch (VWException e) {
            value = null;
        }
        return value;
    }

    /**
     * Gets the value of the authored step name field.
     *
     * @return the value of the authored name field.
     */
    @Override
    public String getAuthoredStepName() throws VWException {
        String value = null;
        // A VWException here is turned into a null result.
        try {
            value = super.getAuthoredStepName();
        } catch (VWException e) {
            value = null;
        }
        return value;
    }

    /**
     * provide a brief textual description to print to the screen
     * @return String description
     */
    @Override
    public String toString() {
        String name = "";
        try {
            // If either the time stamp or the sequence number is unavailable, the exception is
            // dropped and an empty string is returned, so toString never throws.
            name = getTimeStamp().toString() + " " + new Double(getSequenceNumberAsDouble());
        } catch (VWException e) {
        }
        return name;
    }

    /**
     * Gets the data fields of this element, leaving out fields without a name.
     * @return Array of VWDataField objects
     * @exception VWException
     */
    @Override
    public VWDataField[] getDataFields() throws VWException {
        VWDataField[] names = super.getDataFields();
        VWDataField[] results = null;
        int cnt = 0;
        int i;
        String fieldName;

        // A null array from the superclass is passed through as null; callers such as toXML treat
        // null as "no fields".
        if (names != null) {
            for (i = 0; i < names.length; i++) {
                fieldName = names[i].getName();
                if (fieldName != null)
                    cnt++;
            }
            // When every field has a name the superclass array is returned as is, so no copy is
            // made in that case; an empty array also takes this path.
            if (names.length != cnt) {
                results = new VWDataField[cnt];
                // The counter is reset and reused as the write index; the second pass must apply
                // the same null-name test as the first, or the array would be underfilled or
                // overrun.
                for (i = 0, cnt = 0; i < names.length; i++) {
                    if (names[i].getName() != null) {
                        results[cnt] = names[i];
                        cnt++;
                    }
                }
            } else {
                results = names;
            }
        }
        return results;
    }

    /**
     * get data field by name
     * @param name data field name
     * @return VWDataField object
     * @exception VWException
     */
    @Override
    public VWDataField getDataField(String name) throws VWException {
        return super.getDataField(name);
    }


    /**
     * Gets the logged response if available, otherwise the selected response.
     *
     * @return the response value.
     */
    @Override
    public String getSelectedResponse() throws VWException {
        // A logged response takes precedence; the selected response is only consulted when it is
        // null.
        String value = super.getResponse();
        if (value != null)
            return value;
        else
            return super.getSelectedResponse();
    }

    /**
     * Returns the value of the email subject associated with the object.
     */
    @Override
    public String getSubject() throws VWException {
        return super.getSubject();
    }

    /**
     * Returns the identifier that uniquely identifies the element
     * for a particular work object.
     */
    @Override
    protected double getUniqueId() throws VWException {
        Object tmpval = getFieldValue("F_UniqueId");
        // Only a Double is accepted; a null or other type throws.
        if (tmpval instanceof Double)
            return ((Double) tmpval).doubleValue();
        else
            throw new VWException("vw.api.LEUniqueIdNotFound", "Unique ID not found.");
    }

    /**
     * get bound user ID
     * @return the bounded user ID
     */
    int getBoundUserId() throws VWException {
        Object tmpval = getFieldValue("F_BoundUserId");
        // Only an Integer is accepted; a null or other type throws.
        if (tmpval instanceof Integer)
            return ((Integer) tmpval).intValue();
        else
            throw new VWException("vw.api.LEBoundUserIdNotFound", "Bound user not found.");
    }

    /**
     * Appends the XML representation of this element to the buffer.
     *@param theBuffer an initialized string buffer, ready for appending.
     *@exception VWException
     */
    public void toXML(StringBuffer theBuffer)
            throws VWException {
        // Checked first so nothing is appended when the buffer is missing.
        if (theBuffer == null)
            throw new VWException("vw.api.VWDataFieldNullBuffer", "buffer parameter cannot be null.");

        theBuffer.append("\t<LogElement");

        /* now include the fields */
        theBuffer.append(">\n");

        // With no data fields the element is written as a self-closing Fields tag; otherwise each
        // field writes its own XML between the opening and closing tags.
        theBuffer.append("<Fields");
        VWDataField[] df = getDataFields();
        if (df != null) {
            theBuffer.append(">\n");
            for (int i = 0, arrayCount = df.length; i < arrayCount; i++) {
                df[i].toXML(theBuffer);
            }
            /* Close the Fields area */
            theBuffer.append("</Fields>\n");
        } else
            theBuffer.append("/>\n");

        /* close the work element */
        theBuffer.append("</LogElement>\n");
    }
}
