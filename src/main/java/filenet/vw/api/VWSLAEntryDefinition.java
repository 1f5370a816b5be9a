/*
 * Holds the timing settings of one SLA entry: deadline, reminder, fixed time, the cutoff,
 * day-based and work-schedule flags, a day-adjustment mode and a description. Each public setter
 * validates its input where a rule applies, stores the value, then marks the entry changed; that
 * flag is passed on to the owning SLA definition when one is attached. toXML writes the settings
 * as attributes of one self-closing element. validateDataBeforeCommit checks the rules that span
 * several fields before the owner commits. updateReferences reattaches the owner, which is not
 * serialized.
 */
package filenet.vw.api;

import java.io.Serializable;

public final class VWSLAEntryDefinition extends VWMLABase implements Serializable, Cloneable {
    private static final long serialVersionUID = 7465L;
    private boolean m_bUseCutOff;
    private int m_dayAdjustment;
    private boolean m_bDeadlineInDays;
    private boolean m_bUseWorkSchedule;
    private int m_fixedTime;
    private int m_reminder;
    private int m_deadline;
    private String m_description;
    /**
     * Transient, so this is null after deserialization until updateReferences restores it; while
     * null, setHasChanged flags only this entry.
     */
    private transient VWSLADefinition m_slaDef;
    /**
     * Dirty flag that the owner's commit path reads through getHasChanged; every public setter
     * sets it, even when the new value equals the old one.
     */
    private boolean m_bHasChanged;
    /**
     * Allowed values of m_dayAdjustment: setDayAdjustment accepts exactly 0 through 4, and
     * dayAdjustmentToString maps each one to the name written in XML.
     */
    public static final int DAY_ADJUSTMENT_SAME_TIME = 0;
    public static final int DAY_ADJUSTMENT_END_OF_BUSINESS_DAY = 1;
    public static final int DAY_ADJUSTMENT_END_OF_DAY = 2;
    public static final int DAY_ADJUSTMENT_FIXED_TIME = 3;
    public static final int DAY_ADJUSTMENT_ADJUSTED_TIME = 4;

    /**
     * Starts from all-zero, all-false defaults with a null description; only the owner is
     * supplied, and the entry is not marked changed.
     */
    protected VWSLAEntryDefinition(VWSLADefinition slaDef) {
        m_bUseCutOff = false;
        m_dayAdjustment = 0;
        m_bDeadlineInDays = false;
        m_bUseWorkSchedule = false;
        m_fixedTime = 0;
        m_reminder = 0;
        m_deadline = 0;
        m_description = null;
        m_slaDef = null;
        m_bHasChanged = false;
        m_slaDef = slaDef;
    }

    /**
     * Stores every argument as given, with no range checks and without marking the entry changed;
     * negative values or a day adjustment outside 0 to 4 surface later in validateDataBeforeCommit
     * or toXML.
     */
    protected VWSLAEntryDefinition(VWSLADefinition slaDef, int deadline, int reminder, int fixedTime, boolean useCutOff, int dayAdjustment, boolean deadlineInDays, boolean useWorkSchedule, String description) throws VWException {
        m_bUseCutOff = false;
        m_dayAdjustment = 0;
        m_bDeadlineInDays = false;
        m_bUseWorkSchedule = false;
        m_fixedTime = 0;
        m_reminder = 0;
        m_deadline = 0;
        m_description = null;
        m_slaDef = null;
        m_bHasChanged = false;
        m_slaDef = slaDef;
        m_deadline = deadline;
        m_reminder = reminder;
        m_fixedTime = fixedTime;
        m_bUseCutOff = useCutOff;
        m_dayAdjustment = dayAdjustment;
        m_bDeadlineInDays = deadlineInDays;
        m_bUseWorkSchedule = useWorkSchedule;
        m_description = description;
    }

    public int getDeadline() {
        return m_deadline;
    }

    /**
     * Validation runs before the assignment, so a rejected value leaves both the field and the
     * change flag untouched.
     */
    public void setDeadline(int theDeadline) throws VWException {
        validateDeadline(theDeadline);
        m_deadline = theDeadline;
        setHasChanged(true);
    }

    /**
     * Zero is accepted and only negatives fail; VWException is thrown here with no throws clause,
     * which Java allows only for an unchecked exception.
     */
    private void validateDeadline(int theDeadline) {
        if (theDeadline < 0) throw new VWException("vw.api.VWSLAEntryNegativeDeadline", "Negative deadline value {0} not allowed", String.valueOf(theDeadline));
    }

    public int getReminder() {
        return m_reminder;
    }

    public void setReminder(int theReminder) throws VWException {
        validateReminder(theReminder);
        m_reminder = theReminder;
        setHasChanged(true);
    }

    private void validateReminder(int theReminder) {
        if (theReminder < 0) throw new VWException("vw.api.VWSLAEntryNegativeReminder", "Negative reminder value {0} not allowed", String.valueOf(theReminder));
    }

    public int getFixedTime() {
        return m_fixedTime;
    }

    /**
     * Same order as the other setters: if the check throws, m_fixedTime and the change flag keep
     * their old values.
     */
    public void setFixedTime(int theFixedTime) throws VWException {
        // validates that the value lies within a single day
        VWTimeIntervalDefinition.minutesWithinADay(theFixedTime);
        m_fixedTime = theFixedTime;
        setHasChanged(true);
    }

    public boolean isCutoffUsed() {
        return m_bUseCutOff;
    }

    public void setCutoffUsed(boolean theFlag) throws VWException {
        m_bUseCutOff = theFlag;
        setHasChanged(true);
    }

    public int getDayAdjustment() {
        return m_dayAdjustment;
    }

    public void setDayAdjustment(int theAdjustmentValue) throws VWException {
        // A range check against the DAY_ADJUSTMENT constants: for example, 5 or -1 throws, and 4
        // (AdjustedTime) is stored.
        if (theAdjustmentValue < 0 || theAdjustmentValue > 4) throw new VWException("vw.api.VWSLAEntryDefinitionInvalidDayAdjustment", "The ''theFlag'' parameter is not valid.");
        m_dayAdjustment = theAdjustmentValue;
        setHasChanged(true);
    }

    public boolean isDeadlineInDays() {
        return m_bDeadlineInDays;
    }

    public void setDeadlineInDays(boolean theFlag) throws VWException {
        m_bDeadlineInDays = theFlag;
        setHasChanged(true);
    }

    public boolean isWorkScheduleUsed() {
        return m_bUseWorkSchedule;
    }

    public void setWorkScheduleUsed(boolean theFlag) throws VWException {
        m_bUseWorkSchedule = theFlag;
        setHasChanged(true);
    }

    public String getDescription() {
        return m_description;
    }

    public void setDescription(String theDescription) throws VWException {
        m_description = theDescription;
        setHasChanged(true);
    }

    protected boolean getHasChanged() throws VWException {
        return m_bHasChanged;
    }

    /**
     * Passing false also clears the owner's flag, so resetting one entry resets the flag of the
     * whole SLA definition.
     */
    protected void setHasChanged(boolean theNewValue) throws VWException {
        m_bHasChanged = theNewValue;
        if (m_slaDef != null) m_slaDef.setHasChanged(theNewValue);
    }

    protected Object clone() {
        try {
            // A field-by-field copy: the clone shares m_slaDef and the description string with the
            // original, and its change flag is copied too.
            VWSLAEntryDefinition slaDef = (VWSLAEntryDefinition)super.clone();
            return slaDef;
        } catch (CloneNotSupportedException cnsEx) {
            return null;
        }
    }

    /**
     * Emits one element whose attributes each sit on their own line, one tab deeper than
     * baseIndent; the element closes with "/>" after Reminder. With an empty indent it begins
     * "<SLAEntryDefinition\n\tUseCutOff=...". Description is left out when null, and
     * DayCalculation carries the deadline-in-days flag.
     */
    protected void toXML(StringBuilder theBuffer, String baseIndent) throws VWException {
        if (theBuffer == null) throw new VWException("vw.api.VWSLAEntryDefinitionNullBuffer", "buffer parameter cannot be null.");
        if (baseIndent == null) baseIndent = "";
        String INDENT_0 = baseIndent;
        String INDENT_1 = INDENT_0 + "\t";
        theBuffer.append(INDENT_0 + "<" + "SLAEntryDefinition" + "\n");
        if (m_description != null) theBuffer.append(INDENT_1 + "Description" + "=\"" + VWXMLHandler.toXMLString(m_description) + "\"\n");
        theBuffer.append(INDENT_1 + "UseCutOff" + "=\"" + VWXMLHandler.booleanToString(m_bUseCutOff) + "\"\n");
        // dayAdjustmentToString throws for a value outside 0 to 4, which the full constructor can
        // store, so serialization can fail here part-way through the buffer.
        theBuffer.append(INDENT_1 + "DayAdjustment" + "=\"" + dayAdjustmentToString(m_dayAdjustment) + "\"\n");
        theBuffer.append(INDENT_1 + "DayCalculation" + "=\"" + VWXMLHandler.booleanToString(m_bDeadlineInDays) + "\"\n");
        theBuffer.append(INDENT_1 + "UseWorkSchedule" + "=\"" + VWXMLHandler.booleanToString(m_bUseWorkSchedule) + "\"\n");
        theBuffer.append(INDENT_1 + "FixedTime" + "=\"" + Integer.toString(m_fixedTime) + "\"\n");
        theBuffer.append(INDENT_1 + "Deadline" + "=\"" + Integer.toString(m_deadline) + "\"\n");
        theBuffer.append(INDENT_1 + "Reminder" + "=\"" + Integer.toString(m_reminder) + "\"/>\n");
    }

    /**
     * A null definition clears the owner link but leaves the session as it was.
     */
    protected void updateReferences(VWSLADefinition slaDefinition) {
        m_slaDef = slaDefinition;
        if (slaDefinition != null) super.setSession(slaDefinition.getSession());
    }

    protected void validateDataBeforeCommit(String SLAName, int SLAIndex) {
        // Cutoff is allowed only together with a work schedule: cutoff=true with
        // workSchedule=false takes the else branch and throws, and every other combination is
        // validated further.
        if (!m_bUseCutOff || m_bUseWorkSchedule) {
            validateReminder(m_reminder);
            validateDeadline(m_deadline);
            // Day-based entries: EndOfBusinessDay (1) and AdjustedTime (4) need a work schedule,
            // and FixedTime (3) needs m_fixedTime to pass the same within-a-day check as
            // setFixedTime.
            if (m_bDeadlineInDays) {
                if (((m_dayAdjustment == 4) || (m_dayAdjustment == 1)) && !m_bUseWorkSchedule) throw new VWException("vw.api.VWSLAEntryDayAdjustmentTypeRequiresWorkSchedule", "\"{0}\" type requires using a work schedule.", dayAdjustmentToString(m_dayAdjustment));
                if (m_dayAdjustment == 3) VWTimeIntervalDefinition.minutesWithinADay(m_fixedTime);
            } else if ((m_reminder > 0) && (m_reminder >= m_deadline)) throw new VWException("vw.api.VWSLAEntryReminderMustBeBeforeDeadlineForTimeBasedSLA", "For time-based SLA, reminder must be before deadline.");
        } else {
            throw new VWException("vw.api.VWSLAEntryUseCutOffRequiresWorkSchedule", "For an SLA entry to use cutoff, a WorkSchedule must be used.");
        }
    }

    /**
     * Turns a DAY_ADJUSTMENT value into the name used in XML and in error messages; any other
     * value throws instead of returning a default.
     */
    public static String dayAdjustmentToString(int dayAdjustment) throws VWException {
        switch (dayAdjustment) {
        case 0:
            return "SameTime";

        case 1:
            return "EndOfBusinessDay";

        case 2:
            return "EndOfDay";

        case 3:
            return "FixedTime";

        case 4:
            return "AdjustedTime";
        }
        throw new VWException("vw.api.VWSLAEntryInvalidDayAdjustmentType", "Invalid day adjustment type value.");
    }
}
