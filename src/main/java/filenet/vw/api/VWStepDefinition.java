package filenet.vw.api;

import filenet.vw.base.VWString;
import filenet.vw.base.exprcomp.VWCompiledExpr;
import filenet.vw.base.exprcomp.VWCompiledRefExpr;
import filenet.vw.base.exprcomp.VWExpr;

import java.io.Serializable;
import java.util.Vector;

/**
 * The VWStepDefinition class is used to model a step of a workflow definition map.
 * 
 *  Map Folder
 *  |-MapDefinition
 *        |-StepDefinition
 *          |-RouteDefinition
 *              |-Condition
 *                |-ConditionExpression
 *                  |-String
 *  A step definition is part of a map definition object and contains the design 
 *  time data for a step, such as participants, queue, operation, parameters, 
 *  assignments, milestones and routes.
 *      
 *  A VWStepDefinition may be created from a VWStepPaletteDefinition object, 
 *  which serves as a template for the step. A step can specify either a list of 
 *  parameter definitions or an operation, but not both.
 */

public final class VWStepDefinition extends VWMapNode implements Serializable, IVWHasParameterDefs, IVWCanCreateParameters, Cloneable
{
    private static final long   serialVersionUID    = 119072L;
	
    public static String _get_FILE_DATE() { return "$Date: 2012-08-21 21:53:30 GMT $"; }

    public static String _get_FILE_AUTHOR() { return "PE Developer"; }

    public static String _get_FILE_REVISION() { return Long.toString(serialVersionUID); }
   
    /**
     * This is a flag indicating if this step can be reassigned or not. 
     * If this value is true, the step can be reassigned to another participant; 
     * if it is false, the step cannot be reassigned.
     */
    protected boolean     canReassign;				
    /**
     * The flag indicates if the status can be viewed or not at runtime. This is part of work access control. 
     * If this value is true, the current step can display the status of the work item; if it is false, 
     * the current step cannot display the status.
     */
    protected boolean     canViewStatus;				
    /**
     * The flag indicates if the history can be viewed or not at runtime. This is part of work access control. If this 
     * value is true, the current step can display the history of the work item; if it is false, the current step cannot 
     * display the history.
     */
    protected boolean     canViewHistory;			
    /**
     * This is a flag indicating if invalid users are ignored or not.
     */
    protected boolean     ignoreInvalidUsers;		
    /**
     * The queue name of this step.
     */
    protected String    queueName;						
    /**
     * The name of the operation of this step.
     */
    protected String    operationName;					
    /**
     * The parameters (expressions) of this step.
     */
    protected String[]  operationParameters;			
    /**
     * The step processor request interface name.
     */
    protected String requestedInterface;

    /**
     * An array of participants of this step.
     */
    private VWParticipant[] participants;				
    /**
     * An array of User responses.
     */
    private String[] responses;						
    /**
     * An array of step parameter/field definitions of this step.
     */
    private VWParameterDefinition[] parameters;		
    /**
     * The helper that manages the array of step parameter definitions.
     */
    private VWArrayHandler  parametersHandler;   
    /**
     * A string representing an expression that represents the deadline of this step.
     */
    private String deadline;			
    /**
     * The name of the deadline map.
     */
    private String deadlineMap;					
    /**
     * The string representation of the reminder expression.
     */
    private String reminderExpr;   	
    /**
     * The name of the reminder map.
     */
    private String reminderMap;					
    /**
     * The name of the pre map of this step.
     */
    private String preMap;							
    /**
     * The name of the post map of this step.
     */
    private String postMap;						
    /**
     * The name of the on save map of this step.					
     */
    private String onSaveMap;					
    /**
     * The list of participants for deadline notifications.
     */
    private String notificationList;    

    protected static final int VALUE_ARRAY_SIZE = 2;
    /**
     * The lvalue of the assignments expressions.
     */
    public static final int LVALUE = 0; 
    /**
     * The rvalue of the assignments expressions.
     */
    public static final int RVALUE = 1; 
    
    /**
     * A two dimensional String array representing expression pairs (step pre-assignment pairs).
     * Each pair is a two-element array of strings, like these:
     * [][0] - Left expression
     * [][1] - Right expression
     */
    private String[][] preAssignments;                  
    /**
     * A two dimensional String array representing expression pairs (step post-assignment pairs).
     * Each pair is a two-element array of strings, like these:
     * [][0] - Left expression
     * [][1] - Right expression
     */
    private String[][] postAssignments;                 
    /**
     * The post milestone of this step.
     */
    private String postMilestone;                       
    /**
     * The pre milestone of this step.
     */
    private String preMilestone;                       

    /**
     * IN: Constructs a step definition using a map, name, and ID.
     * 
     * @param theMap 			the map definition that will contain this step definition.
     * @param theName 			the name for this new step definition.
     * @param theStepID			the ID for this new step definition.
     * @throws VWException
     */
    protected VWStepDefinition(VWMapDefinition theMap, String theName, int theStepID) throws VWException
    {
        // All four constructors set the same defaults: reassign and view status on, view history
        // and ignore invalid users off, and everything else null. The parameters handler is always
        // created so parameter lookups never see a null handler.
        super(theMap, theName, theStepID);
        canReassign = true;
        canViewStatus = true;
        canViewHistory = false;
        ignoreInvalidUsers = false;
        queueName = null;
        operationName = null;
        operationParameters = null;
        participants = null;
        responses = null;
        parameters = null; 
        parametersHandler = new VWArrayHandler();
        deadline = null;
        deadlineMap = null;
        reminderExpr = null;
        reminderMap = null;
        preMap = null;
        postMap = null;
        onSaveMap = null;
        notificationList = null;
        preAssignments = null;
        postAssignments = null;
        postMilestone = null;
        preMilestone = null;
    }
    //================================================================
    /**
     * IN: Constructs a step definition in the given map.
     * 
     * @param theMap	the map definition that will contain this step definition.
     */
    protected VWStepDefinition(VWMapDefinition theMap)
    {
        super(theMap);
        canReassign = true;
        canViewStatus = true;
        canViewHistory = false;
        ignoreInvalidUsers = false;
        queueName = null;
        operationName = null;
        operationParameters = null;
        participants = null;
        responses = null;
        parameters = null; 
        parametersHandler = new VWArrayHandler();
        deadline = null;
        deadlineMap = null;
        reminderExpr = null;
        reminderMap = null;
        preMap = null;
        postMap = null;
        onSaveMap = null;
        notificationList = null;
        preAssignments = null;
        postAssignments = null;
        postMilestone = null;
        preMilestone = null;
    }
    //==================================================================
    /**
     * IN: Constructor with no map definition.
     */
    protected VWStepDefinition(VWStepPaletteDefinition theStepPalette)
    {
        super(theStepPalette);
        canReassign = true;
        canViewStatus =true;
        canViewHistory = false;
        ignoreInvalidUsers = false;
        queueName = null;
        operationName = null;
        operationParameters = null;
        participants = null;
        responses = null;
        parameters = null; 
        parametersHandler = new VWArrayHandler();
        deadline = null;
        deadlineMap = null;
        reminderExpr = null;
        reminderMap = null;
        preMap = null;
        postMap = null;
        onSaveMap = null;
        notificationList = null;
        preAssignments = null;
        postAssignments = null;
        postMilestone = null;
        preMilestone = null;
    }
    //==================================================================
    /**
     * IN: Constructor.
     */
    protected VWStepDefinition(int theStepID)  
    {
        super(theStepID);
        canReassign = true;
        canViewStatus = true;
        canViewHistory = false;
        ignoreInvalidUsers = false;
        queueName = null;
        operationName = null;
        operationParameters = null;
        participants = null;
        responses = null;
        parameters = null; 
        parametersHandler = new VWArrayHandler();
        deadline = null;
        deadlineMap = null;
        reminderExpr = null;
        reminderMap = null;
        preMap = null;
        postMap = null;
        onSaveMap = null;
        notificationList = null;
        preAssignments = null;
        postAssignments = null;
        postMilestone = null;
        preMilestone = null;
    }
    //==================================================================
    /**
     * IN: Creates a step parameter definition and adds it to this step definition.
     */
    public VWParameterDefinition createParameter(String theName, int theMode, String theValue, int theType, boolean theIsArray)
                throws VWException
    {
        // Creating a parameter is refused outright during runtime modification, before any
        // parameter object is built.
        if (runtimeModification)
            throw new VWException("vw.api.VWStepDefinitionCantCreateParameter", "Cannot create step parameter during run time modfication");
        
        VWParameterDefinition  newParameter = new VWParameterDefinition(this, theName, theMode, theValue, theType, theIsArray);
        
        // The handler returns the array to use after the add, so the result is stored back into
        // parameters.
        parameters = (VWParameterDefinition[])parametersHandler.addElementToArray(parameters, newParameter);
        
        return newParameter;
    }
    //==================================================================
    /**
     * IN: Deletes the given parameter from the step definition.
     */
    public void deleteParameter(String theName) throws VWException
    {
        if (runtimeModification)
            throw new VWException("vw.api.VWStepDefinitionCantDeleteParameter", "Cannot delete step parameter during run time modfication");
        
        // Parameters are found by matching their "name" field against the given text.
        int index = parametersHandler.getIndexFromStringFieldValue(parameters, "name", theName); //$NON-NLS-1$

        if (index == -1)
            throw new VWException("vw.api.VWStepDefinitionParameterNotFound", "No parameter found with name equal to {0} in step definition.", theName);

        // the removed parameter object still refers to this step definition
        parametersHandler.deleteElementFromArray(parameters, index);
    }
    //==================================================================
    /**
     * IN: Gets a parameter by name from the step definition.
     */
    public VWParameterDefinition getParameterDefinition(String theName) throws VWException
    {
        int index = parametersHandler.getIndexFromStringFieldValue(parameters, "name", theName);  //$NON-NLS-1$

        if (index == -1) { //not found
            // look for the authored name of the parameter
            String authName = translateToAuthored(theName); 

            if (authName != null && authName.compareTo(theName) != 0)
                index = parametersHandler.getIndexFromStringFieldValue(parameters, "name", authName);
                    
            if (index == -1)
                throw new VWException("vw.api.VWStepDefinitionParameterNotFound", "No parameter found with name equal to {0} in step definition.", theName);
        }

        return parameters[index];
    }
    //==================================================================
    /**
     * IN: Gets an array of this step's parameter definitions.
     */
    public VWParameterDefinition[] getParameterDefinitions() throws VWException
    {
        return (VWParameterDefinition[])parametersHandler.getElements(parameters);
    }
    //==================================================================
    /**
     * IN: Gets canReassign.  If this value is true, the step can be reassigned to another participant; 
     * if it is false, the step cannot be reassigned.
     */
    public boolean getCanReassign()
    {
        return canReassign;
    }
    //==================================================================
    /**
     * IN: Sets canReassign.  If this value is true, the step can be reassigned to another participant; if 
     * it is false, the step cannot be reassigned.
     */
    public void setCanReassign(boolean theFlag)
    {
        canReassign = theFlag;
    }
    //==================================================================
    /**
     * IN: Gets ignoreInvalidUsers.
     */
    public boolean getIgnoreInvalidUsers()
    {
        return ignoreInvalidUsers;
    }
    //==================================================================
    /**
     * IN: Sets ignoreInvalidUsers.
     */
    public void setIgnoreInvalidUsers(boolean theFlag)
    {
        ignoreInvalidUsers = theFlag;
    }
    //==================================================================
    /**
     * IN: Gets canViewStatus.  If this value is true, the current step can display the status 
     * of the work item; if it is false, the current step cannot display the status
     */
    public boolean getCanViewStatus()
    {
        return canViewStatus;
    }
    //==================================================================
    /**
     * IN: Sets canViewStatus.  If this value is true, the current step can display the status 
     * of the work item; if it is false, the current step cannot display the status.
     */
    public void setCanViewStatus(boolean theFlag)
    {
        canViewStatus = theFlag;
    }
    //==================================================================
    /**
     * IN: Gets canViewHistory.  If this value is true, the current step can display the  history of 
     * the work item; if the value is false, the current step cannot display the history.
     */
    public boolean getCanViewHistory()
    {
        return canViewHistory;
    }
    //==================================================================
    /**
     * IN: Sets canViewHistory.  If this value is true, the current step can display the  history of 
     * the work item; if the value is false, the current step cannot display the history.
     */
    public void setCanViewHistory(boolean bFlag)
    {
        canViewHistory = bFlag;
    }
    //==================================================================
    /**
     * IN: Gets the string representation of a step definition.
     */
    public String toString()
    {
        return getName();
    }
    //==================================================================
    /**
     * IN: Get this step's participants array.
     * All Java objects are passed by reference. Therefore, if an object array is 
     * passed as an input parameter or return value, be aware that its contents 
     * can be modified by the called/returned code. So we need to make a deep
     * copy and return this instead.
     */
    public VWParticipant[] getParticipants()
    { 
        // Returns null, never an empty array, when there are no participants. Each non-null entry
        // is cloned; null entries stay null in the copy.
        if (participants != null && participants.length > 0)
        {
          VWParticipant[] participantArray = new VWParticipant[participants.length];
            for (int i = 0; i < participants.length; i++)
            {
                if (participants[i] != null)
                    participantArray[i] = (VWParticipant)participants[i].clone();
            }
            return participantArray;
        }
        
        // no participants
        return null;
    } 
    //==================================================================
    /**
     * IN: Sets this step's participant array.
     * All Java objects are passed by reference. Therefore, if an object array is 
     * passed as an input parameter or return value, be aware that its contents 
     * can be modified by the called/returned code. So we need to make a deep
     * copy and store this instead.
     */
    public void setParticipants(VWParticipant[] theParticipants)
    { 
        VWParticipant[] newParticipantArray = null;
        
        // Should we clone the array if it is null or zero length?
        if (theParticipants != null && theParticipants.length > 0)
        {
            newParticipantArray = new VWParticipant[theParticipants.length];
            for (int i = 0; i < theParticipants.length; i++)
            {
                if (theParticipants[i] != null)
                    newParticipantArray[i] = (VWParticipant)theParticipants[i].clone();
            }
        }
        participants = newParticipantArray;
    } 
    //==================================================================
    /**
     * IN: Gets the queue name of this step definition.
     */
    public String getQueueName()
    {
        return translateStr(queueName);
    }
    
    //==================================================================
    /**
     * IN: Sets the queue name of this step definition.
     */
    public void setQueueName(String theName) throws VWException
    {
        if (runtimeModification)
        {   
            boolean ok = true;
            
            // During runtime modification, setting the same queue name again is allowed; any
            // change, including to or from null, throws.
            if ((theName == null) != (queueName == null))
                ok = false;
            
            if (theName != null && !theName.equals(queueName))
                ok = false;
            
            if (!ok)
                throw new VWException("vw.api.VWStepDefinitionCantChangeQueue", "Cannot change queue of a step during run time modification");
        }
        queueName = theName;
    }
    //==================================================================
    /**
     * IN: Gets this step definition's operation name.
     */
    public String getOperationName()
    {
        return translateStr(operationName);
    }
    //==================================================================
    /**
     * IN: Sets this step definition's operation name.
     */
    public void setOperationName(String theName) throws VWException
    {
        if (runtimeModification)
        {  
            boolean ok = true;
            
            // During runtime modification, only the same operation name, or null to null, is
            // accepted.
            if ((theName != null) != (operationName != null))
                ok = false;
            else if (theName != null && !theName.equals(operationName))
                ok = false;
            
            if (!ok)
                throw new VWException("vw.api.VWStepDefinitionCantChangeOperation", "Cannot change operation of a step during run time modification");
        }
        operationName = theName;
    }
    //==================================================================
    /**
     * IN: Gets this step definition's operation parameters (expressions).
     * All Java objects are passed by reference. Therefore, if an object array is 
     * passed as an input parameter or return value, be aware that its contents 
     * can be modified by the called/returned code. So we need to make a deep
     * copy and return this instead.
     */
    public String[] getOperationParameters()
    {  
        if (operationParameters != null && operationParameters.length > 0)
        {
            String[] paramArray = new String[operationParameters.length];
            System.arraycopy(operationParameters, 0, paramArray, 0, operationParameters.length);
            return paramArray;
        }
        
        // no operation parameters
        return null;
    }
    //==================================================================
    /**
     * IN: Sets this step definition's operation parameters (expressions).
     * All Java objects are passed by reference. Therefore, if an object array is 
     * passed as an input parameter or return value, be aware that its contents 
     * can be modified by the called/returned code. So we need to make a deep
     * copy and store this instead.
     */
    public void setOperationParameters(String[] theParams) throws VWException
    { 
        if (runtimeModification)
        {    
            // During runtime modification, any non-null value, or clearing an existing value,
            // throws. Only null over null is allowed.
            if (theParams != null || operationParameters != null)
                throw new VWException("vw.api.VWStepDefinitionCantChangeOpParams", "Cannot change operation parameters of a step during run time modification");
        }
        
        String[] newParamArray = null;
        
        // Should we clone the array if it is null or zero length?
        if (theParams != null && theParams.length > 0)
        {
            newParamArray = new String[theParams.length];
            System.arraycopy(theParams, 0, newParamArray, 0, theParams.length);
        }
        operationParameters = newParamArray; 
    }   
    //==================================================================
    /**
     * IN: Get the requestedInterface step proc info definition name.
     */
    public String getRequestedInterface()
    { 
        return requestedInterface;
    }
    //==================================================================
    /**
     * IN: Sets the requested interface step proc info definition name.
     */
    public void setRequestedInterface(String theInterface)
    { 
        requestedInterface = theInterface;
    }
    //==================================================================
    /**
     * IN: Gets the list of responses that apply to this step definition.
     */
    public String[] getResponses()
    {
        return translateStrArray(responses);
    }
    //==================================================================
    /**
     * IN: Sets the list of responses that apply to this step definition.
     */
    public void setResponses(String[] theResponses) throws VWException
    {
        String[] newResponses = null;
        
        // Each response is trimmed before it is stored or compared, so " Yes " and "Yes" count as
        // the same response. A null entry makes trim() throw a NullPointerException.
        if (theResponses != null)
        {  
            newResponses = new String[theResponses.length];
            
            for (int i = 0; i < theResponses.length; i++)
                newResponses[i] = theResponses[i].trim();
        }
        
        // During runtime modification, the trimmed list must match the current list exactly in
        // length, order and text; otherwise the call throws and responses are left unchanged.
        if (runtimeModification)
        {
            boolean changed = false;
            
            if ((newResponses == null) != (responses == null))
                changed = true;
            else if (responses != null && responses.length != newResponses.length)
                changed = true;
            else if (responses != null)
            {    
                for (int i = 0; i < responses.length; i++)
                {
                    if (!responses[i].equals(newResponses[i]))
                    {    
                        changed = true;
                        break;
                    }
                }
            }
            if (changed)
                throw new VWException("vw.api.VWStepDefinitionCantChangeResponses", "Cannot change responses of a step during run time modification");
        }
        
        responses = newResponses;
    }
    //==================================================================
    /**
     * IN: Gets this step definition's deadline.  NOTE: Only LONG deadlines
     * can be returned using this method.  If the deadline is a String
     * expression it can only be retrieved using getDeadlineExpr().
     */
    public long getDeadline()
    {
        // 0 means there is no deadline. -1 means the stored text is an expression, so a stored
        // "120" returns 120, while "Now + 5" returns -1.
        if (deadline == null)
            return 0;
        
        try {
            return Long.parseLong(deadline);
        }
        catch (NumberFormatException e)
        {
            // Hey, it may be a String Expression - can't return it as a long!!!
            return -1;
        }
    }
    //==================================================================
    /**
     * IN: Sets this step definition's deadline.
     */
    public void setDeadline(long theDeadline) throws VWException
    {  
        // Negative values are rejected because getDeadline() uses -1 to mean "the deadline is an
        // expression" and 0 to mean "no deadline".
        if (theDeadline < 0)
            throw new VWException("vw.api.VWStepDefinitionNegativeDeadline", "Negative deadline value {0} not allowed", String.valueOf(theDeadline));
        
        // Step 0 on the main map never keeps a deadline. The call still succeeds but stores null,
        // so getDeadline() then returns 0.
        if (stepId == 0 && isOnMainMap())
            deadline = null;    // can't set the deadline for the first step in the workflow
        else
            deadline = String.valueOf(theDeadline);
    }

    /**
     * IN: Gets this step definition's deadline expression.
     */
    public String getDeadlineExpr() throws VWException
    {
        return deadline;  
    }

    /**
     * IN: Sets this step definition's deadline expression.
     */
    public void setDeadlineExpr(String theDeadlineExpr) throws VWException
    {       
        // The same first-step rule as setDeadline applies. Expression text is stored without any
        // check; it is only compiled in validate.
        if (stepId == 0 && isOnMainMap())
            deadline = null;    // can't set the deadline for the first step in the workflow
        else
            deadline = theDeadlineExpr;
    }
    
    //==================================================================
    /**
     * IN: Gets this step definition's deadline map.
     */
    public String getDeadlineMap()
    {
        return translateStr(deadlineMap);
    }
    //==================================================================
    /**
     * IN: Sets this step definition's deadline map.
     */
    public void setDeadlineMap(String theDeadlineMap)
    {
        deadlineMap = theDeadlineMap;
    }
    //==================================================================
    /**
     * IN: Gets this step definition's post milestone.
     */
    public String getPostMilestone()
    {
        return translateStr(postMilestone);
    }
    //==================================================================
    /**
     * IN: Sets this step definition's post milestone.
     * @param mileStoneName is the specified post milestone
     */
    public void setPostMilestone(String mileStoneName) throws VWException
    {
        if ( mileStoneName==null ){
            postMilestone = null;
        }else{
            postMilestone=mileStoneName;
        }
    }
    
    /**
     * IN: Sets this step definition's pre milestone.
     * @param mileStoneName is the specified pre milestone
     */
    public void setPreMilestone(String mileStoneName) throws VWException
    {
        if ( mileStoneName==null ){
            preMilestone = null;
        }else{
            preMilestone=mileStoneName;
        }
    }
    
    /**
     * IN: Gets this step definition's pre milestone.
     */
    public String getPreMilestone()
    {
        return translateStr(preMilestone);
    }
    /**
     * IN: Gets this step definition's reminder.  NOTE: Only LONG reminder
     * can be returned using this method.  If the reminder is a String
     * expression it can only be retrieved using getReminderExpr().
     */
    public long getReminder()
    {   
        // 0 means no reminder and -1 means an expression. For example "30" returns 30.
        if (reminderExpr == null)
            return 0;
        
        try {
            return Long.parseLong(reminderExpr);
        }
        catch (NumberFormatException e)
        {
            // Hey, it may be a String Expression - can't return it as a long!!!
            return -1;
        }
    }
    //==================================================================
    /**
     * IN: Sets this step definition's reminder.
     */
    public void setReminder(long theReminder) throws VWException
    { 
        // Negative values are rejected because getReminder() uses 0 and -1 as markers, just as
        // getDeadline() does.
        if (theReminder < 0)
            throw new VWException("vw.api.VWStepDefinitionNegativeReminder", "Negative reminder value {0} not allowed", String.valueOf(theReminder));
        
        if (stepId == 0 && isOnMainMap())
            reminderExpr = null;    // can't set the reminder for the first step in the workflow
        else
            reminderExpr = String.valueOf(theReminder);
    }
    
    /**
     * IN: Gets this step definition's reminder expression.
     */
    public String getReminderExpr()  throws VWException
    {  
        return reminderExpr;   
    }
    
    /**
     * IN: Sets this step definition's reminder expression.
     */
    public void setReminderExpr(String theReminderExpr) throws VWException
    {
        // Step 0 on the main map always keeps a null reminder, whatever is passed in.
        if (stepId == 0 && isOnMainMap())
            reminderExpr = null;    // can't set the reminder for the first step in the workflow
        else   
            reminderExpr = theReminderExpr;
    }
    // ==================================================================
    /**
     * IN: Gets this step definition's pre-map.
     */
    public String getPreMap()
    {
        return translateStr(preMap);
    }
    //==================================================================
    /**
     * IN: Sets this step definition's pre-map.
     */
    public void setPreMap(String thePreMap)
    {
        preMap = thePreMap;
    }
    //==================================================================
     /**
      * IN: Gets this step definition's post-map.
      */
     public String getPostMap()
     {
         return translateStr(postMap);
     }
     //==================================================================
     /**
      * IN: Sets this step definition's post-map.
      */
     public void setPostMap(String thePostMap)
     {
         postMap = thePostMap;
     }
     //==================================================================
     /**
      * IN: Gets this step definition's reminder map.
      */
     public String getReminderMap()
     {
         return translateStr(reminderMap);
     }
     //==================================================================
     /**
      * IN: Sets this step definition's reminder map.
      */
     public void setReminderMap(String theReminderMap)
     {
         reminderMap = theReminderMap;
     }   
     //==================================================================
     /**
      * IN: Gets this step definition's map to run when a work item is saved when it has a lock.
      */
     public String getOnSaveMap()
     {
         return translateStr(onSaveMap);
     }
     //==================================================================
     /**
      * IN: Sets this step definition's map to run when a work item is saved when it has a lock.
      */
     public void setOnSaveMap(String theOnSaveMap)
     {
         onSaveMap = theOnSaveMap;
     }  
     //==================================================================
     /**
      * IN: Gets the list of participants who will be notified when the deadline is reached.
      */
     protected String getDeadlineNotifyList()
     {
         return notificationList;
     }
     //==================================================================
     /**
      * IN: Sets the list of participants who will be notified when the deadline is reached.
      */
     protected void setDeadlineNotifyList(String theNotificationList)
     {
         notificationList = theNotificationList;
     }  
     //==================================================================
     /**
      * IN: Gets the step definition's pre-assignment array.
      * All Java objects are passed by reference. Therefore, if an object array is 
      * passed as an input parameter or return value, be aware that its contents 
      * can be modified by the called/returned code. So we need to make a deep
      * copy and return this instead.
      */
     public String[][] getPreAssignments()
     { 
         if (preAssignments != null && preAssignments.length > 0)
         {
           // Each row is copied with a fixed width of 2. The rows accepted by setPreAssignments
           // always hold exactly two strings.
           String[][] assignmentsArray = new String[preAssignments.length][VALUE_ARRAY_SIZE];
             for (int i = 0; i < preAssignments.length; i++)
                 System.arraycopy(preAssignments[i], 0, assignmentsArray[i], 0, VALUE_ARRAY_SIZE);
             return assignmentsArray;
         }
         
         // no preAssignments
         return null;
     }
     /**
      * IN: Sets the step definition's pre-assignment array.
      * All Java objects are passed by reference. Therefore, if an object array is 
      * passed as an input parameter or return value, be aware that its contents 
      * can be modified by the called/returned code. So we need to make a deep
      * copy and store this instead.
      */
     public void setPreAssignments(String[][] thePreAssignments) throws VWException
     { 
         String[][] newAssignmentsArray = (String[][])null;
         
         // Should we clone the array if it is null or zero length?
         if (thePreAssignments != null && thePreAssignments.length > 0)
         {
             newAssignmentsArray = new String[thePreAssignments.length][VALUE_ARRAY_SIZE];
             for (int i = 0; i < thePreAssignments.length; i++)
             {
                 // The row length is checked before indexing, so a short row produces this message
                 // instead of an ArrayIndexOutOfBoundsException.
                 if (thePreAssignments[i].length != VALUE_ARRAY_SIZE)
                     throw new VWException("vw.api.VWStepDefinitionAssignmentArrayWrongDimension", "Assignment array wrong dimension, row {0} has {1} elements, should have 2 (representing the left and right values of the assignment)", String.valueOf(i), String.valueOf(thePreAssignments[i].length));
                 
                 if (thePreAssignments[i][LVALUE] == null || thePreAssignments[i][RVALUE] == null)
                     throw new VWException("vw.api.VWStepDefinitionAssignmentArrayNullElement", "Assignment array contains a null entry in row {0}", String.valueOf(i));
                 
                 newAssignmentsArray[i] = new String[VALUE_ARRAY_SIZE];
                 System.arraycopy(thePreAssignments[i], 0, newAssignmentsArray[i], 0, VALUE_ARRAY_SIZE);
                
             }
         }
         
         preAssignments = newAssignmentsArray;
     }
     //==================================================================
     /**
      * IN: Gets the step definition's post-assignment array.
      * All Java objects are passed by reference. Therefore, if an object array is 
      * passed as an input parameter or return value, be aware that its contents 
      * can be modified by the called/returned code. So we need to make a deep
      * copy and return this instead.
      */
     public String[][] getPostAssignments()
     { 
         if (postAssignments != null && postAssignments.length > 0)
         {
           String[][] assignmentsArray = new String[postAssignments.length][VALUE_ARRAY_SIZE];
             for (int i = 0; i < postAssignments.length; i++)
                 System.arraycopy(postAssignments[i], 0, assignmentsArray[i], 0, VALUE_ARRAY_SIZE);
             return assignmentsArray;
         }
         
         // no postAssignments
         return null;
     }
     //==================================================================
     /**
      * IN: Sets the step definition's post-assignment array.
      * All Java objects are passed by reference. Therefore, if an object array is 
      * passed as an input parameter or return value, be aware that its contents 
      * can be modified by the called/returned code. So we need to make a deep
      * copy and store this instead.
      */
     public void setPostAssignments(String[][] thePostAssignments) throws VWException
     { 
         String[][] newAssignmentsArray = (String[][])null;
         
         // Should we clone the array if it is null or zero length?
         if (thePostAssignments != null && thePostAssignments.length > 0)
         {
             newAssignmentsArray = new String[thePostAssignments.length][VALUE_ARRAY_SIZE];
             for (int i = 0; i < thePostAssignments.length; i++)
             {
                 // Same row rules as setPreAssignments: a row length other than 2, or a null side,
                 // rejects the whole array.
                 if (thePostAssignments[i].length != VALUE_ARRAY_SIZE)
                     throw new VWException("vw.api.VWStepDefinitionAssignmentArrayWrongDimension", "Assignment array wrong dimension, row {0} has {1} elements, should have 2 (representing the left and right values of the assignment)", String.valueOf(i), String.valueOf(thePostAssignments[i].length));
                 
                 if (thePostAssignments[i][LVALUE] == null || thePostAssignments[i][RVALUE] == null)
                     throw new VWException("vw.api.VWStepDefinitionAssignmentArrayNullElement", "Assignment array contains a null entry in row {0}", String.valueOf(i));
                 
                 newAssignmentsArray[i] = new String[VALUE_ARRAY_SIZE];
                 System.arraycopy(thePostAssignments[i], 0, newAssignmentsArray[i], 0, VALUE_ARRAY_SIZE);
             }
         }
         
         postAssignments = newAssignmentsArray;
     }
    //==================================================================
    /**
     * IN: Convert the definition to XML and append it to the given buffer.
     */
    public void toXML(StringBuffer theBuffer) throws VWException
    {
        int i;
        // Step attributes are written at three tabs so they sit under the "\t\t<Step" element.
        final String ATTRIB_INDENT = "\t\t\t";
        
        //ensure that the buffer is not null
        if ( theBuffer==null ){//invalid parameter
            // A null buffer is rejected before anything is written, so no partial output is
            // produced.
            throw new VWException( "vw.api.VWStepDefinitionNullBuffer", "buffer parameter cannot be null." );
        }

        // write the XML step
        theBuffer.append("\t\t<Step\n");
        
         // write out the basic attributes
        theBuffer.append(ATTRIB_INDENT + "StepId=\"" + Integer.toString(getStepId()) + "\"\n");
        if (getName() != null)
            theBuffer.append(ATTRIB_INDENT + "Name=\"" + VWXMLHandler.toXMLString(getName()) +  "\"\n");
        if (getDescription() != null)
            theBuffer.append(ATTRIB_INDENT + "Description=\"" + VWXMLHandler.toXMLString(getDescription()) +  "\"\n");
        if (getDocumentation() != null)
            theBuffer.append(ATTRIB_INDENT + "Documentation=\"" + VWXMLHandler.toXMLString(getDocumentation()) +  "\"\n");
        if (getLocation() != null)
        {    
            theBuffer.append(ATTRIB_INDENT + "XCoordinate=\"" + Integer.toString(getLocation().x) +  "\"\n");
            theBuffer.append(ATTRIB_INDENT + "YCoordinate=\"" + Integer.toString(getLocation().y) +  "\"\n");
        }
        if (requestedInterface != null)
            theBuffer.append(ATTRIB_INDENT + "RequestedInterface=\"" + VWXMLHandler.toXMLString(requestedInterface) +  "\"\n");
        if (getAuthorTool() != null)
            theBuffer.append(ATTRIB_INDENT + "AuthorTool=\"" + VWXMLHandler.toXMLString(getAuthorTool()) +  "\"\n");
         if (queueName != null)
            theBuffer.append(ATTRIB_INDENT + "QueueName=\"" + VWXMLHandler.toXMLString(queueName) +  "\"\n");
        if (preMilestone != null)
             theBuffer.append(ATTRIB_INDENT + "PreMilestone=\"" + VWXMLHandler.toXMLString(preMilestone) +  "\"\n");
        if (postMilestone != null)
            theBuffer.append(ATTRIB_INDENT + "PostMilestone=\"" + VWXMLHandler.toXMLString(postMilestone) +  "\"\n");
        // Deadline and reminder are written as stored text, whether they hold a number or an
        // expression.
        if (deadline != null)
            theBuffer.append(ATTRIB_INDENT + "Deadline=\"" + VWXMLHandler.toXMLString(getDeadlineExpr()) +  "\"\n");
        if (deadlineMap != null)
            theBuffer.append(ATTRIB_INDENT + "DeadlineMap=\"" + VWXMLHandler.toXMLString(getDeadlineMap()) +  "\"\n");
        if (reminderExpr != null)   
            theBuffer.append(ATTRIB_INDENT + "Reminder=\"" + VWXMLHandler.toXMLString(getReminderExpr()) +  "\"\n");
        if (reminderMap != null)
            theBuffer.append(ATTRIB_INDENT + "ReminderMap=\"" + VWXMLHandler.toXMLString(getReminderMap()) +  "\"\n");
        if (preMap != null)
            theBuffer.append(ATTRIB_INDENT + "PreMap=\"" + VWXMLHandler.toXMLString(getPreMap()) +  "\"\n");
        if (postMap != null)
            theBuffer.append(ATTRIB_INDENT + "PostMap=\"" + VWXMLHandler.toXMLString(getPostMap()) +  "\"\n");
        if (onSaveMap != null)
            theBuffer.append(ATTRIB_INDENT + "OnSaveMap=\"" + VWXMLHandler.toXMLString(getOnSaveMap()) +  "\"\n");
        if (notificationList != null)
            theBuffer.append(ATTRIB_INDENT + "DeadlineNotifyList=\"" + VWXMLHandler.toXMLString(getDeadlineNotifyList()) +  "\"\n");
        if (getJoinStepId() != -1)
            theBuffer.append(ATTRIB_INDENT + "JoinStepId=\"" + Integer.toString(getJoinStepId()) +  "\"\n");
        theBuffer.append(ATTRIB_INDENT + "JoinType=\"" + VWJoinType.typeToString(getJoinType()) +  "\"\n");
        theBuffer.append(ATTRIB_INDENT + "SplitType=\"" + VWSplitType.typeToString(getSplitType()) +  "\"\n");
        theBuffer.append(ATTRIB_INDENT + "CanReassign=\"" + VWXMLHandler.booleanToString(canReassign) +  "\"\n");
        theBuffer.append(ATTRIB_INDENT + "CanViewStatus=\"" + VWXMLHandler.booleanToString(canViewStatus) +  "\"\n");
        theBuffer.append(ATTRIB_INDENT + "CanViewHistory=\"" + VWXMLHandler.booleanToString(canViewHistory) +  "\"\n");
        // IgnoreInvalidUsers is the last attribute and closes the Step start tag with ">", so the
        // child elements must be written after it.
        theBuffer.append(ATTRIB_INDENT + "IgnoreInvalidUsers=\"" + VWXMLHandler.booleanToString(ignoreInvalidUsers) + "\">\n");
        
        // now write any complex element attributes
        if (preAssignments != null)
        {
             theBuffer.append(ATTRIB_INDENT + "<PreAssignments>\n");
             for (int i2 = 0; i2 < preAssignments.length; i2++)
                theBuffer.append(ATTRIB_INDENT + "<Assign LVal=\"" + VWXMLHandler.toXMLString(preAssignments[i2][0]) + "\" RVal=\"" + VWXMLHandler.toXMLString(preAssignments[i2][1]) + "\" />\n");
             theBuffer.append(ATTRIB_INDENT + "</PreAssignments>\n");
        }
        
        if (participants != null)
        {
            for (i = 0; i < participants.length; i++)
                theBuffer.append(ATTRIB_INDENT + "<Participant Val=\"" + VWXMLHandler.toXMLString(participants[i].toString()) + "\" />\n");
        }
         
        if (responses != null)
        {
            for (i = 0; i < responses.length; i++)
                theBuffer.append(ATTRIB_INDENT + "<Response Val=\"" + VWXMLHandler.toXMLString(responses[i]) + "\" />\n");
        }
        
        // The parameter list comes from the handler, so only the entries it tracks are written.
        VWParameterDefinition[] paramDefs = getParameterDefinitions();
        if (paramDefs != null)
            for (i = 0; i < paramDefs.length; i++)
                paramDefs[i].toXML(theBuffer, ATTRIB_INDENT); 

        if (operationName != null)
        {
            theBuffer.append(ATTRIB_INDENT + "<StepOperation Name=\"" + VWXMLHandler.toXMLString(operationName) + "\"");
            
            // Without operation parameters the StepOperation element is written self-closing; with
            // them it gets Expression children and an end tag.
            if (operationParameters != null)
            {
                theBuffer.append(">\n");
                
                for (i = 0; i < operationParameters.length; i++)
                    theBuffer.append(ATTRIB_INDENT + "\t" + "<Expression Val=\"" + VWXMLHandler.toXMLString(operationParameters[i]) + "\" />\n");

                theBuffer.append(ATTRIB_INDENT + "</StepOperation>\n");
            }
            else
                theBuffer.append("/>\n");
        }
         
        VWRouteDefinition[] nextRoutes = getNextRoutes();
        if (nextRoutes != null)
            for (i = 0; i < nextRoutes.length; i++)
                nextRoutes[i].toXML(theBuffer); 
        
        if (postAssignments != null)
        {
             theBuffer.append(ATTRIB_INDENT + "<PostAssignments>\n");
             for (int i2 = 0; i2 < postAssignments.length; i2++)
                theBuffer.append(ATTRIB_INDENT + "<Assign LVal=\"" + VWXMLHandler.toXMLString(postAssignments[i2][0]) + "\" RVal=\"" + VWXMLHandler.toXMLString(postAssignments[i2][1]) + "\" />\n");
             theBuffer.append(ATTRIB_INDENT + "</PostAssignments>\n");
        }
                 
        // rule bindings: 0 = pre, 1 = save (update), 2 = post
        for (i = 0; i < 3; i++)
        {
            if (ruleSets[i] != null && ruleSets[i].length > 0)
            {
                switch (i)
                {
                    case 0:
                        theBuffer.append(ATTRIB_INDENT + "<PreRule>\n");
                        break;
                    case 1:
                        theBuffer.append(ATTRIB_INDENT + "<UpdateRule>\n");
                        break;
                    case 2:
                        theBuffer.append(ATTRIB_INDENT + "<PostRule>\n");
                        break;
                    default:
                        break;
                }
                
                for (int j = 0; j < ruleSets[i].length; j++)
                    theBuffer.append(ATTRIB_INDENT + "\t" + "<Expression Val=\"" + VWXMLHandler.toXMLString(ruleSets[i][j]) + "\" />\n");
                
                switch (i)
                {
                    case 0:
                        theBuffer.append(ATTRIB_INDENT + "</PreRule>\n");
                        break;
                    case 1:
                        theBuffer.append(ATTRIB_INDENT + "</UpdateRule>\n");
                        break;
                    case 2:
                        theBuffer.append(ATTRIB_INDENT + "</PostRule>\n");
                        break;
                    default:
                        break;
                }
            }
        }                 
        
        if (attributes != null)
            attributes.toXML(theBuffer, ATTRIB_INDENT);
         
        theBuffer.append("\t\t</Step>\n");
    }
    //==================================================================
    /**
     * Converts the step definition to XPDL.
     */
    public void toXPDL( String indentA, StringBuffer theBuffer ) throws VWException
    {
        String indentB = VWXMLHandler.incXMLIndent( indentA );
        String indentC = VWXMLHandler.incXMLIndent( indentB );
        String indentD = VWXMLHandler.incXMLIndent( indentC );

        //ensure that the buffer is not null
        if ( theBuffer==null ){//invalid parameter
            throw new VWException( "vw.api.VWStepDefinitionXPDLNullBuffer", "toXPDL buffer parameter cannot be null." );
        }

        // XPDL output needs the workflow collection to number the activity, so the method fails
        // before writing anything when it is missing.
        VWWorkflowDefinition wfdef = getMap().getWorkflow();
        if ( wfdef.getWorkflowCollection()==null ){//workflow collection reference is null
            throw new VWException( "vw.api.VWStepDefinitionNullWorkflowCollection", "The XPDL string cannot be created for this step definition. The necessary reference to a containing workflow collection definition is null. \nEnsure that the workflow collection definition containing this step definition is specified." );
        }

        //build the activity id from the workflow index, the map index and the step id
        String idStr = 
            "Workflow" + wfdef.getWorkflowCollection().getWorkflowIndex(wfdef.getName()) + 
            ".Map" + wfdef.getMapIndex(getMap().getName()) + 
            "." + VWAssociationTargetType.typeToString( 1 ) + Integer.toString( getStepId() );
        //specify the "Activity" element
        theBuffer.append( indentA + "<Activity Id=\"" + idStr + "\"" );        
        //optionally specify the Name
        if ( getName() != null ){
            theBuffer.append( " Name=\"" + VWXMLHandler.toXMLString( getName() ) + "\"" );
        }
        //optionally specify the starting activity
        if ( stepId==0 ){
            theBuffer.append( " StartActivity=\"true\"" );
        }
        theBuffer.append( ">\n" );
        //optionally specify Description information
        if ( getDescription() != null ){
            theBuffer.append( indentB + "<Description>" + VWXMLHandler.toXMLString( getDescription() ) + "</Description>\n" );
        }

        VWParameterDefinition[] parameters = getParameterDefinitions();
        if ( parameters!=null ){
            String indentE = VWXMLHandler.incXMLIndent( indentD );
            String indentF = VWXMLHandler.incXMLIndent( indentE );
                
            theBuffer.append( indentB + "<Implementation>\n" );
            theBuffer.append( indentC + "<Task>\n" );
            theBuffer.append( indentD + "<TaskApplication Id=\"" + idStr + ".Parameters\">\n" );
            theBuffer.append( indentE + "<DataMappings>\n" );
            for ( int i=0; i < parameters.length; i++ ){
                parameters[i].toXPDL( indentF, theBuffer );
            }
            theBuffer.append( indentE + "</DataMappings>\n" );
            theBuffer.append( indentD + "</TaskApplication>\n" );
            theBuffer.append( indentC + "</Task>\n" );
            theBuffer.append( indentB + "</Implementation>\n" );
        }

        //specify the participant information as performers
        if ( participants!=null ){
            theBuffer.append( indentB + "<Performers>\n" );
            for ( int i=0; i<participants.length; i++ ){
                theBuffer.append( indentC + "<Performer>" + VWXMLHandler.toXMLString( participants[i].toString() ) + "</Performer>\n" );
            }
            theBuffer.append( indentB + "</Performers>\n" );
        }

        if ( deadline!=null || deadlineMap!=null ){
            theBuffer.append( indentB + "<Deadline Execution=\"SYNCHR\">\n" );
            if ( deadline!=null ){
                long lDeadline = getDeadline();
                // A numeric deadline gets a " Minutes" suffix, for example "30 Minutes". An
                // expression deadline is written without a unit.
                if ( lDeadline!=-1 ){
                    //assume the lDeadline value is in minutes
                    theBuffer.append( indentC + "<DeadlineDuration>" + VWXMLHandler.toXMLString( getDeadlineExpr() ) + " Minutes</DeadlineDuration>\n" );
                }else{
                    theBuffer.append( indentC + "<DeadlineDuration>" + VWXMLHandler.toXMLString( getDeadlineExpr() ) + "</DeadlineDuration>\n" );
                }
            }
            if ( deadlineMap!=null ){
                theBuffer.append( indentC + "<ExceptionName>" + VWXMLHandler.toXMLString( getDeadlineMap() ) + "</ExceptionName>\n" );
            }
            theBuffer.append( indentB + "</Deadline>\n" );
        }
        //specify the join and split type properties
        if ( getJoinType()!=3 || getSplitType()!=3 ){
            theBuffer.append( indentB + "<TransitionRestrictions>\n" );
            theBuffer.append( indentC + "<TransitionRestriction>\n" );
            if ( getJoinType()==1 ){
                theBuffer.append( indentD + "<Join Type=\"AND\"/>\n" );
            }else if ( getJoinType()==2 ){
                theBuffer.append( indentD + "<Join Type=\"XOR\"/>\n" );
            }
            if ( getSplitType()==1 ){
                theBuffer.append( indentD + "<Split Type=\"AND\"/>\n" );
            }else if ( getSplitType()==2 ){
                theBuffer.append( indentD + "<Split Type=\"XOR\"/>\n" );
            }
            theBuffer.append( indentC + "</TransitionRestriction>\n" );
            theBuffer.append( indentB + "</TransitionRestrictions>\n" );
       }

       //specify the lvalue/rvalue assignments
       if ( (preAssignments!=null && preAssignments.length>0) || (postAssignments!=null && postAssignments.length>0) ){
            theBuffer.append( indentB + "<Assignments>\n" );
            if ( preAssignments!=null ){
                for ( int i2=0; i2<preAssignments.length; i2++ ){
                    theBuffer.append( indentC + "<Assignment AssignTime=\"Start\">\n" );
                    theBuffer.append( indentD + "<Target>" + VWXMLHandler.toXMLString( preAssignments[i2][0] ) + "</Target>\n" );
                    theBuffer.append( indentD + "<Expression>" + VWXMLHandler.toXMLString( preAssignments[i2][1]) + "</Expression>\n" );
                    theBuffer.append( indentC + "</Assignment>\n" );
                }
            }
            if ( postAssignments!=null ){
                for ( int i2=0; i2<postAssignments.length; i2++ ){
                    theBuffer.append( indentC + "<Assignment AssignTime=\"End\">\n" );
                    theBuffer.append( indentD + "<Target>" + VWXMLHandler.toXMLString( postAssignments[i2][0] ) + "</Target>\n" );
                    theBuffer.append( indentD + "<Expression>" + VWXMLHandler.toXMLString( postAssignments[i2][1]) + "</Expression>\n" );
                    theBuffer.append( indentC + "</Assignment>\n" );
                }
            }
            theBuffer.append( indentB + "</Assignments>\n" );
       }

       //add the Graphic information if it is present
       VWXPDL_20_parser.writeXPDLNodeGraphicsInfos( getLocation(), null, null, false, getOriginalNodeGraphicsInfosNode(), indentB, theBuffer );

       theBuffer.append( indentB + "<Extensions/>\n" );

       //output the custom step properties
       theBuffer.append( indentB + "<fn:Step\n" );

       //optionally specify the Documentation
       if ( getDocumentation()!=null ){
           theBuffer.append( indentC + "Documentation=\"" + VWXMLHandler.toXMLString( getDocumentation() ) + "\"\n" );
       }
       //specify the RequestedInterface information
       if ( requestedInterface!=null ){
           theBuffer.append( indentC + "RequestedInterface=\"" + VWXMLHandler.toXMLString( requestedInterface ) +  "\"\n" );
       }
       //specify the AuthorTool information
       if ( getAuthorTool()!=null ){
           theBuffer.append( indentC + "AuthorTool=\"" + VWXMLHandler.toXMLString( getAuthorTool() ) +  "\"\n" );
       }

       //specify the QueueName
       if ( queueName!=null ){
           theBuffer.append( indentC + "QueueName=\"" + VWXMLHandler.toXMLString( queueName ) +  "\"\n" );
       }
       if ( preMilestone!=null ){
           theBuffer.append( indentC + "PreMilestone=\"" + VWXMLHandler.toXMLString( preMilestone ) +  "\"\n" );
       }
       if ( postMilestone!=null ){
           theBuffer.append( indentC + "PostMilestone=\"" + VWXMLHandler.toXMLString( postMilestone ) +  "\"\n" );
       }
       
       //specify the Reminder expression
       if ( reminderExpr!=null ){
           theBuffer.append( indentC + "Reminder=\"" + VWXMLHandler.toXMLString( getReminderExpr() ) +  "\"\n" );
       }
       //optionally specify the ReminderMap information
       if ( reminderMap!=null ){
           theBuffer.append( indentC + "ReminderMap=\"" + VWXMLHandler.toXMLString( getReminderMap() ) +  "\"\n" );
       }
       //optionally specify the PreMap information
       if ( preMap!=null ){
           theBuffer.append( indentC + "PreMap=\"" + VWXMLHandler.toXMLString( getPreMap() ) +  "\"\n" );
       }
       //optionally specify the postMap information
       if ( postMap!=null ){
           theBuffer.append( indentC + "PostMap=\"" + VWXMLHandler.toXMLString( getPostMap() ) +  "\"\n" );
       }
       //optionally specify the OnSaveMap information
       if ( onSaveMap!=null ){
           theBuffer.append( indentC + "OnSaveMap=\"" + VWXMLHandler.toXMLString( getOnSaveMap() ) +  "\"\n" );
       }
       //optionally specify the notificationList information
       if ( notificationList!=null ){
           theBuffer.append( indentC + "DeadlineNotifyList=\"" + VWXMLHandler.toXMLString( getDeadlineNotifyList() ) +  "\"\n" );
       }
       theBuffer.append( indentC + "CanReassign=\"" + VWXMLHandler.booleanToString( canReassign ) +  "\"\n" );
       theBuffer.append( indentC + "CanViewStatus=\"" + VWXMLHandler.booleanToString( canViewStatus ) +  "\"\n" );
       theBuffer.append( indentC + "CanViewHistory=\"" + VWXMLHandler.booleanToString( canViewHistory ) +  "\"\n" );
       // As in toXML, IgnoreInvalidUsers closes the fn:Step start tag, and its children follow.
       theBuffer.append( indentC + "IgnoreInvalidUsers=\"" + VWXMLHandler.booleanToString( ignoreInvalidUsers ) +  "\">\n" );

       //specify the responses as part of the implementation contents
       if ( responses!=null ){
           for ( int i=0; i<responses.length; i++ ){
               theBuffer.append( indentC + "<Response Val=\"" + VWXMLHandler.toXMLString( responses[i] ) + "\" />\n" );
           }
       }
       //specify the operation information and operation parameters
       if ( operationName!=null ){
           theBuffer.append( indentC + "<StepOperation Name=\"" + VWXMLHandler.toXMLString( operationName ) + "\">\n" );

           if ( operationParameters!=null ){
               for ( int i=0; i<operationParameters.length; i++ ){
                   theBuffer.append( indentD + "<Expression Val=\"" + VWXMLHandler.toXMLString( operationParameters[i] ) + "\"/>\n" );
               }
           }
           theBuffer.append( indentC + "</StepOperation>\n" );
       }
      
       // rule bindings: 0 = pre, 1 = save (update), 2 = post
       for ( int i=0; i<3; i++ ){
           if ( ruleSets[i]!=null && ruleSets[i].length>0 ){
               switch ( i ){
                   case 0:
                       theBuffer.append( indentC + "<PreRule>\n" );
                       break;
                   case 1:
                       theBuffer.append( indentC + "<UpdateRule>\n" );
                       break;
                   case 2:
                       theBuffer.append( indentC + "<PostRule>\n" );
                       break;
                   default:
                       break;
               }
               for ( int j=0; j<ruleSets[i].length; j++ ){
                   theBuffer.append( indentD + "<Expression Val=\"" + VWXMLHandler.toXMLString( ruleSets[i][j] ) + "\" />\n" );
               }
               switch ( i ){
                   case 0:
                       theBuffer.append( indentC + "</PreRule>\n" );
                       break;
                   case 1:
                       theBuffer.append( indentC + "</UpdateRule>\n" );
                       break;
                   case 2:
                       theBuffer.append( indentC + "</PostRule>\n" );
                       break;
                   default:
                       break;
               }
           }
       }

       //add the attributes information if it is present
       if ( attributes!=null ){
           attributes.toXML( theBuffer, indentC );
       }

       theBuffer.append( indentB + "</fn:Step>\n" );

       theBuffer.append(indentA + "</Activity>\n");
    }
    //==================================================================
    /**
     * IN: Validates this step definition.
     * 
     * @throws VWException  instance.
     */
    public void validate(VWSession theSession, Vector EDefVector) throws VWException
    {  
        // The public overload wraps the session and the vector in a new validation context; errors
        // are collected in that context rather than thrown.
        VWValidationContext validationContext = new VWValidationContext(theSession, EDefVector);
        validate(validationContext);
    }
    
    /**
     * Internal validation of a step definition its definition data.
     * 
     * @param validationContext object containing data used during validation. Key data is the list of errors.
     * @throws VWException
     */
    protected void validate(VWValidationContext validationContext) throws VWException
    {   
        // Both signatures are fetched once up front because every expression check below compiles
        // against them; the base signature may be null, and each lookup further down treats a null
        // base as "not found in the parent workflow".
        final VWWorkflowSignature myWflSignature = getMap().getWorkflow().getWorkflowSignature(validationContext);
        final VWWorkflowSignature myBaseWflSignature = getMap().getWorkflow().getBaseWorkflowSignature(validationContext);

        if (deadline != null)
        {  
            // first check if it is just a Long
            try {  
                // A deadline that parses as a long is accepted as is, with no range check here;
                // only text that fails to parse is compiled as an expression. For example "60"
                // passes here, while "60 * 2" falls through to the compiler.
                Long.parseLong(deadline);
            } catch (NumberFormatException e)
            {
                // may be an expression
                VWCompiledExpr compRes = new VWCompiledExpr();
                
                // use the map's signature when validating expression fields
                String[] theErrorStrings = VWExpr.compileVWExpr(deadline, myWflSignature, myBaseWflSignature, null, null, true, compRes);

                // The compiler reports failure through a non-null array of messages. Each message
                // becomes its own validation error, so one bad expression can add several entries.
                if (theErrorStrings != null)
                {
                    int errorCount = theErrorStrings.length;
                    for (int i = 0; i < errorCount; i++)
                    {
                        VWString theMessage = new VWString("vw.api.VWStepDefinitionDeadlineSyntaxError", "Syntax error in deadline expression : {0}",theErrorStrings[i]);
                        VWValidationError theError = new VWValidationError(1, 1, name, deadline, theMessage.toString(), getMap().getName(), getStepId());
                        validationContext.addValidationError(theError);
                    }
                }
                else if (compRes.getResultIsArray() || compRes.getResultType() != 16)
                {
                    VWString theMessage = new VWString("vw.api.VWStepDefinitionErrorInDeadlineTimeExpr", "deadline must be a time expression and it cannot be an array.");
                    VWValidationError theError = new VWValidationError(1, 1, name, deadline, theMessage.toString(), getMap().getName(), getStepId());
                    validationContext.addValidationError(theError);
                }  
            }
            
            // This check sits inside the deadline block, so a reminder expression is compiled here
            // only when a deadline is also present. A reminder without a deadline is reported
            // further down instead.
            if (reminderExpr != null)
            {   
                // First check if it is a long
                try { 
                    Long.parseLong(reminderExpr);  
                } catch (NumberFormatException e)
                {
                    // may be an expression
                    VWCompiledExpr compRes = new VWCompiledExpr();
                    
                    // use the map's signature when validating expression fields
                    String[] theErrorStrings = VWExpr.compileVWExpr(reminderExpr, myWflSignature, myBaseWflSignature, null, null, true, compRes);

                    if (theErrorStrings != null)
                    {
                        int errorCount = theErrorStrings.length;
                        for (int i = 0; i < errorCount; i++)
                        {
                            VWString theMessage = new VWString("vw.api.VWStepDefinitionReminderSyntaxError", "Syntax error in reminder expression : {0}",theErrorStrings[i]);
                            VWValidationError theError = new VWValidationError(1, 1, name, reminderExpr, theMessage.toString(), getMap().getName(), getStepId());
                            validationContext.addValidationError(theError);
                        }
                    }
                    else if (compRes.getResultIsArray() || compRes.getResultType() != 16)
                    {
                        VWString theMessage = new VWString("vw.api.VWStepDefinitionErrorInReminderTimeExpr", "Reminder must be a time expression and it cannot be an array.");
                        VWValidationError theError = new VWValidationError(1, 1, name, reminderExpr, theMessage.toString(), getMap().getName(), getStepId());
                        validationContext.addValidationError(theError);
                    }  
                }
            }
            
            if (reminderExpr == null && reminderMap != null)
            {
                VWString theMessage = new VWString("vw.api.VWStepDefinitionDeadlineMapButNoDeadline", "The step contains a reminder map, but no reminder expiration has been specified.");
                VWValidationError theError = new VWValidationError(1, 2, name, reminderMap, theMessage.toString(), getMap().getName(), getStepId());
                validationContext.addValidationError(theError);
            }
            
            // The existence check runs only when mapNameToId returns 0 for the name. The name is
            // first looked up in this workflow, and then in the base signature's instruction
            // sheets.
            if (reminderMap != null && VWMapDefinition.mapNameToId(reminderMap) == 0)
            {
                boolean reminderMapFound = false;
                
                try {
                    // getMap signals a missing map by throwing. Any exception here is taken to
                    // mean "not found", so a failure for another reason also counts as a missing
                    // map.
                    getMap().getWorkflow().getMap(reminderMap);
                    reminderMapFound = true;
                }
                catch(Exception e)
                {
                    //do nothing
                }
                
                if ( reminderMapFound==false ){
                    if ( myBaseWflSignature==null || myBaseWflSignature.isInstructionSheetName( reminderMap )==false ){
                        VWString theMessage = new VWString("vw.api.VWStepDefinitionReminderMapNotFound", "The map to be called on workflow reminder expiration, {0}, was not found in this or the parent workflow definition.",reminderMap);
                        VWValidationError theError = new VWValidationError(1, 1, name, reminderMap, theMessage.toString(), getMap().getName(), getStepId());
                        validationContext.addValidationError(theError);
                    }
                }
            }
        }
        
        // Having a deadline map with no deadline adds an error with the second argument 2 rather
        // than 1, like the other "has X but no Y" checks in this method.
        if (deadline == null && deadlineMap != null)
        {
            VWString theMessage = new VWString("vw.api.VWStepDefinitionDeadlineMapButNoDeadline", "The step contains a deadline map, but no deadline expiration has been specified.");
            VWValidationError theError = new VWValidationError(1, 2, name, deadlineMap, theMessage.toString(), getMap().getName(), getStepId());
            validationContext.addValidationError(theError);
        }
        
        if (deadlineMap != null && VWMapDefinition.mapNameToId(deadlineMap) == 0)
        {
            boolean deadlineMapFound = false;
            
            try {
                getMap().getWorkflow().getMap(deadlineMap);
                deadlineMapFound = true;
            }
            catch(Exception e)
            {
                //do nothing
            }
            
            if ( deadlineMapFound==false ){
                if ( myBaseWflSignature==null || myBaseWflSignature.isInstructionSheetName( deadlineMap )==false ){
                    VWString theMessage = new VWString("vw.api.VWWorkflowDefinitionDeadlineMapNotFound", "The map to be called on workflow deadline expiration, {0}, was not found in this or the parent workflow definition.",deadlineMap);
                    VWValidationError theError = new VWValidationError(1, 1, name, deadlineMap, theMessage.toString(), getMap().getName(), getStepId());
                    validationContext.addValidationError(theError);
                }
            }
        }
        
        if (reminderExpr != null && deadline == null)
        {
            VWString theMessage = new VWString("vw.api.VWStepDefinitionReminderButNoDeadline", "The step contains a reminder, but no deadline expiration has been specified.");
            VWValidationError theError = new VWValidationError(1, 2, name, reminderExpr, theMessage.toString(), getMap().getName(), getStepId());
            validationContext.addValidationError(theError);
        }
        
        // The pre, post and on-save map checks follow the same pattern as the deadline map check:
        // they are skipped when mapNameToId returns non-zero, and otherwise the name must be found
        // in this workflow or in the base signature.
        if (preMap != null && VWMapDefinition.mapNameToId(preMap) == 0)
        {
            boolean preMapFound = false;
            
            try {
                getMap().getWorkflow().getMap(preMap);
                preMapFound = true;
            }
            catch(Exception e)
            {
                //do nothing
            }
            
            if ( preMapFound==false ){
                if ( myBaseWflSignature==null || myBaseWflSignature.isInstructionSheetName( preMap )==false ){
                    VWString theMessage = new VWString("vw.api.VWStepDefinitionPreMapNotFound", "The pre map \"{0}\" on step \"{1}\" was not found in this or the parent workflow definition.", preMap, name);
                    VWValidationError theError = new VWValidationError(1, 1, name, preMap, theMessage.toString(), getMap().getName(), getStepId());
                    validationContext.addValidationError(theError);
                }
            }
        }
        
        if (postMap != null && VWMapDefinition.mapNameToId(postMap) == 0)
        {
            boolean postMapFound = false;
            
            try {
                getMap().getWorkflow().getMap(postMap);
                postMapFound = true;
            }
            catch(Exception e)
            {
                //do nothing
            }
            
            if ( postMapFound==false ){
                if ( myBaseWflSignature==null || myBaseWflSignature.isInstructionSheetName( postMap )==false ){
                    VWString theMessage = new VWString("vw.api.VWStepDefintionPostMapNotFound", "The post map \"{0}\" on step \"{1}\" was not found in this or the parent workflow definition.", postMap, name);
                    VWValidationError theError = new VWValidationError(1, 1, name, postMap, theMessage.toString(), getMap().getName(), getStepId());
                    validationContext.addValidationError(theError);
                }
            }
        }
        
        if (onSaveMap != null && VWMapDefinition.mapNameToId(onSaveMap) == 0)
        {
            boolean onSaveMapFound = false;
            
            try {
                getMap().getWorkflow().getMap(onSaveMap);
                onSaveMapFound = true;
            }
            catch(Exception e)
            {
                //do nothing
            }
            
            if ( onSaveMapFound==false ){
                if ( myBaseWflSignature==null || myBaseWflSignature.isInstructionSheetName( onSaveMap )==false ){            
                    VWString theMessage = new VWString("vw.api.VWStepDefinitionOnSaveMapNotFound", "The on save map \"{0}\" on step \"{1}\" was not found in this or the parent workflow definition.", onSaveMap, name);
                    VWValidationError theError = new VWValidationError(1, 1, name, onSaveMap, theMessage.toString(), getMap().getName(), getStepId());
                    validationContext.addValidationError(theError);
                }
            }
        }
        
        // An empty requestedInterface is reported on its own; it is never looked up as an id or a
        // name.
        if ( requestedInterface!=null ){
            //the requestedInterface name must match a step processor definition
            if ( requestedInterface.length()==0 ){                
                VWString theMessage = new VWString("vw.api.VWStepDefinitionEmptyRequestedInterface", "The Requested Interface value for the step is an empty string.");
                VWValidationError theError = new VWValidationError(1, 1, getName(), (String)null, theMessage.toString(),getMap().getName(), getStepId());
                validationContext.addValidationError(theError);
            }else{
                int stepProcId = -1;
                boolean errorParsingInt = false;
                boolean foundStepProc = false;
                //assume the requestedInterface is a step processor id, if an exception occurs, then assume it is a name
                try{
                    // A value that parses as an int is matched only against step processor ids,
                    // never names. So a step processor whose name is all digits would be looked up
                    // by id here.
                    stepProcId = Integer.parseInt( requestedInterface );
                }catch ( Exception excp ){
                    errorParsingInt = true;
                }

                VWStepProcessorInfoDefinition[] stepProcs = validationContext.getStepProcessorDefinitions();
                // With no step processor definitions in the context, no "not found" error can be
                // raised, so any non-empty interface value passes.
                if ( stepProcs != null){
 
                    if ( errorParsingInt==false ){//we match by id
                        for ( int i=0; i<stepProcs.length; i++ ){
                            if ( stepProcs[i].getId()==stepProcId ){
                                foundStepProc = true;
                                break;
                            }
                        }
                    }else{//we use the name
                        for ( int i=0; i<stepProcs.length; i++ ){
                            if ( stepProcs[i].getName().equals( requestedInterface ) ){
                                foundStepProc = true;
                                break;
                            }
                        }
                    }

                    //create an error if this step processor definition was not found
                    if ( foundStepProc==false ){
                        VWString theMessage = new VWString("vw.api.VWStepDefinitionInvalidRequestedInterface", "The Requested Interface value, {0}, is invalid, no such step processor definition exists on the server.",requestedInterface);
                        VWValidationError theError = new VWValidationError(1, 1, getName(), (String)null, theMessage.toString(),getMap().getName(), getStepId());
                        validationContext.addValidationError(theError);
                    } 
                }
            }
        }else{
            //assume that the requestedInterface is required since a queueName has been specified
            if ( queueName!=null && queueName.length()>0 ){
                VWString theMessage = new VWString("vw.api.VWStepDefinitionNoRequestedInterface", "A step with a queue assigned to it should have a valid requested interface.");
                VWValidationError theError = new VWValidationError(1, 2, getName(), (String)null, theMessage.toString(),getMap().getName(), getStepId());
                validationContext.addValidationError(theError);
            }
        }
        
        if (queueName != null)
        {
            VWQueueDefinition theQueueDef = null;
    
            try
            {
                // Any failure to look up the queue leaves theQueueDef null, which is reported
                // below as "queue not found or not valid for this session".
                theQueueDef = validationContext.getQueueDefinition(queueName);
            }
            catch (Exception e)
            {
                //do nothing
            }
            
            if (theQueueDef != null)
            {
                // queue type 2 is a user-centric queue
                if (theQueueDef.getQueueType() == 2)
                {
                    // For a user-centric queue at least one participant is required; for any other
                    // queue type participants are not allowed. So the participant rules depend on
                    // the queue's type at validation time.
                    if (participants == null || participants.length == 0)
                    {
                        VWString theMessage = new VWString("vw.api.VWStepDefinitionNoParticipant", "The step refers to the user-centric queue \"{0}\" and needs to have at least ONE participant.",queueName);
                        VWValidationError theError = new VWValidationError(1, 1, getName(), queueName, theMessage.toString(), getMap().getName(), getStepId());
                        validationContext.addValidationError(theError);
                    }
                }
                else
                {
                    if (participants != null && participants.length > 0)
                    {
                        VWString theMessage = new VWString("vw.api.VWStepDefinitionRemoveParticipants", "The step does not refer to a user-centric queue (\"{0}\") and must not have any participants assigned to it.",queueName);
                        VWValidationError theError = new VWValidationError(1, 1, getName(), queueName, theMessage.toString(), getMap().getName(), getStepId());
                        validationContext.addValidationError(theError);
                    }
                }
            }
            else
            {
                VWString theMessage = new VWString("vw.api.VWStepDefinitionQueueNotFound", "Either the queue, {0}, does not exist, or it is not valid for this logon session.  Select a different queue, or use the configuration tool to create the queue, or give the user permission to use the queue.",queueName);
                VWValidationError theError = new VWValidationError(1, 1, getName(), queueName, theMessage.toString(), getMap().getName(), getStepId());
                validationContext.addValidationError(theError);
            }
        }
        
        // An empty queue name is treated the same as a null one for an operation.
        if (operationName != null && ( queueName == null || queueName.length() == 0))
        {
            VWString theMessage = new VWString("vw.api.VWStepDefinitionHasOperationButNoQueue", "The step contains an operation name (\"{0}\") but no queue name.",operationName);
            VWValidationError theError = new VWValidationError(1, 1, getName(), operationName, theMessage.toString(), getMap().getName(), getStepId());
            validationContext.addValidationError(theError);
        }
        
        if (operationName != null && queueName != null)
        {
            VWQueueDefinition theQueueDef = null;
            VWOperationDefinition theOpDef = null;
            VWParameterDefinition[] theParamDefs = null;
            
            try
            {
                theQueueDef = validationContext.getQueueDefinition(queueName);
                // If the queue lookup fails, the exception skips getOperation, so theOpDef stays
                // null and the step is reported as using an undefined operation.
                theOpDef = theQueueDef.getOperation(operationName);
                theParamDefs = theOpDef.getParameterDefinitions();
            }
            catch (Exception e)
            {
                //do nothing
            }
            
            if (theOpDef == null)
            {
                VWString theMessage = new VWString("vw.api.VWStepDefinitionOperationNotFound", "The step uses an operation {0}.{1} which is not defined on the server.",queueName, operationName);
                VWValidationError theError = new VWValidationError(1, 1, getName(), queueName, theMessage.toString(), getMap().getName(), getStepId());
                validationContext.addValidationError(theError);
            }
            
            // A step with no operation parameters at all is an error only when the server
            // operation declares at least one parameter.
            if (operationParameters == null && theParamDefs != null && theParamDefs.length != 0)
            {
                VWString theMessage = new VWString("vw.api.VWStepDefinitionMissingOperationParameters", "The step has no operation parameter values, but the operation {0}.{1} is defined to require {2} parameter(s).",queueName, operationName, String.valueOf(theParamDefs.length));
                VWValidationError theError = new VWValidationError(1, 1, getName(), queueName, theMessage.toString(), getMap().getName(), getStepId());
                validationContext.addValidationError(theError);
            }
            
            if (operationParameters != null)
            {
                if (operationParameters.length != 0)
                {
                    if(theOpDef != null)
                    {
                        if (theParamDefs == null || theParamDefs.length == 0)
                        {
                            VWString theMessage = new VWString("vw.api.VWStepDefinitionExtraOperationParameters", "The step has operation parameter values, but the operation {0}.{1} is defined to require no parameters.",queueName, operationName);
                            VWValidationError theError = new VWValidationError(1, 1, getName(), queueName, theMessage.toString(), getMap().getName(), getStepId());
                            validationContext.addValidationError(theError);
                        }
                    }
                }
            }
            
            if (theQueueDef != null && theOpDef != null && operationParameters != null)
            {
                // The per-parameter checks only run once the counts match. With a count mismatch,
                // a single count error is reported instead of one error per parameter.
                if (theParamDefs != null && operationParameters.length != theParamDefs.length)
                {
                    VWString theMessage = new VWString("vw.api.VWStepDefinitionWrongOperationParameterCount", "The step has {0} operation parameter(s), but the operation {1} is defined to require {2} parameters.",String.valueOf(operationParameters.length), queueName + "." + operationName, String.valueOf(theParamDefs.length));
                    VWValidationError theError = new VWValidationError(1, 1, getName(), queueName, theMessage.toString(), getMap().getName(), getStepId());
                    validationContext.addValidationError(theError);
                }
                else
                {
                    String sParamName;
                    
                    for (int i = 0; i < operationParameters.length; i++)
                    {
                        // sParamName defaults to "" so that messages can still be built when a
                        // definition or its name is missing.
                        sParamName = "";
                        
                        if (theParamDefs != null && theParamDefs[i] != null)
                            sParamName = theParamDefs[i].getName();
                        
                        if (sParamName == null)
                            sParamName = "";
                        
                        // A null or empty expression is reported and not compiled, so it never
                        // reaches the type checks.
                        if (operationParameters[i] == null || operationParameters[i].compareTo("") == 0)
                        {
                            VWString theMessage = new VWString("vw.api.VWStepDefinitionOpParamIsNull", "Step operation parameter {0} is null or empty",sParamName);
                            VWValidationError theError = new VWValidationError(1, 1, getName(), sParamName, theMessage.toString(), getMap().getName(), getStepId());
                            validationContext.addValidationError(theError);
                        }
                        else 
                        {
                            if (theParamDefs != null && theParamDefs.length == operationParameters.length)
                            {   
                                VWCompiledExpr compRes = null;
                                String[] theErrorStrings = null;
                                
                                // parameters of mode 2 or 3 are checked as reference expressions
                                if (theParamDefs[i].getMode() == 3 || theParamDefs[i].getMode() == 2)
                                {
                                    compRes = new VWCompiledRefExpr();
                                    theErrorStrings = VWExpr.compileVWExpr(":=" + operationParameters[i], myWflSignature, myBaseWflSignature, null, null, true, compRes);
                                }
                                else
                                {
                                    compRes = new VWCompiledExpr();
                                    theErrorStrings = VWExpr.compileVWExpr(operationParameters[i], myWflSignature, myBaseWflSignature, null, null, true, compRes);
                                }
                                
                                if (theErrorStrings != null)
                                {
                                    int errorCount = theErrorStrings.length;
                                    for (int j = 0; j < errorCount; j++)
                                    {
                                        VWString theMessage = new VWString("vw.api.VWStepDefinitionOpParamSyntaxError", "Step operation parameter [{0}] syntax error: {1}", sParamName, theErrorStrings[j]);
                                        VWValidationError theError = new VWValidationError(1, 1, getName(), sParamName, theMessage.toString(), getMap().getName(), getStepId());
                                        validationContext.addValidationError(theError);
                                    }
                                }
                                else if (theParamDefs[i].getIsArray() != compRes.getResultIsArray())
                                {
                                    VWString theMessage = new VWString("vw.api.VWStepDefinitionOpParamArrayTypeMismatch", "Step operation parameter [{0}], whose value is ({1}), Array v. non-array mismatch", sParamName, operationParameters[i]);
                                    VWValidationError theError = new VWValidationError(1, 1, getName(), sParamName, theMessage.toString(), getMap().getName(), getStepId());
                                    validationContext.addValidationError(theError);
                                }
        
                                // The type check runs even after an array mismatch has been
                                // reported. Mode 1 allows compatible types, while every other mode
                                // requires exactly the same data type.
                                boolean bValidType = false;
                                switch ( theParamDefs[i].getMode() ){
                                    case 1:
                                        bValidType = VWFieldType.isCompatibleType( theParamDefs[i].getDataType(), compRes.getResultType() );
                                        break;
                                    default:
                                        bValidType = theParamDefs[i].getDataType()==compRes.getResultType();
                                        break;
                                }

                                // A type mismatch is reported only when both types are valid field
                                // types. This avoids a second error when compilation already
                                // failed and left no usable result type.
                                if ( VWFieldType.isValid( compRes.getResultType() ) && VWFieldType.isValid( theParamDefs[i].getDataType() ) && bValidType==false ){
                                    VWString theMessage = new VWString("vw.api.VWStepDefinitionOpParamIncompatibleExpressionType", "Step operation parameter [{0}], value type found {1}, expected {2}", sParamName, VWFieldType.typeToString(compRes.getResultType()), VWFieldType.typeToString(theParamDefs[i].getDataType()));
                                    VWValidationError theError = new VWValidationError(1, 1, getName(), sParamName, theMessage.toString(), getMap().getName(), getStepId());
                                    validationContext.addValidationError(theError);
                                }
                            }
                        }
                    }
                }
            }
        }
        
        if (operationParameters != null)
        {
            // Operation parameters without both an operation name and a queue name add an error
            // with the second argument 2.
            if (operationName == null || queueName == null)
            {
                VWString theMessage = new VWString("vw.api.VWStepDefinitionOpParamNoOperation", "Step has operation parameters but either the operation name or queue name is null");
                VWValidationError theError = new VWValidationError(1, 2, getName(), (String)null, theMessage.toString(), getMap().getName(), getStepId());
                validationContext.addValidationError(theError);
            }
        }
        
        VWParameterDefinition[] paramDefs = getParameterDefinitions();
        if (paramDefs != null)
        {
            // Step parameter definitions are validated one by one only when there is no operation.
            // When both are present, only the "both present" error is raised and the definitions
            // themselves are not checked.
            if (operationName == null)
            {
                //validate each individual parameter definition
                for (int i = 0; i < paramDefs.length; i++)
                {
                    paramDefs[i].validate(validationContext);
                }
            }
            else
            {
                VWString theMessage = new VWString("vw.api.VWStepDefinitionParamsAndOperationIllegal", "The step contains both parameter definitions and a reference to an operation (\"{0}.{1}\")",queueName,operationName);
                VWValidationError theError = new VWValidationError(1, 1, getName(), queueName, theMessage.toString(), getMap().getName(), getStepId());
                validationContext.addValidationError(theError);
            }
        }
        
        String[][] assignments = getPreAssignments();
        if (assignments != null)
        {
            for (int i = 0; i < assignments.length; i++)
            {
                VWCompiledRefExpr lCompRes = new VWCompiledRefExpr();
                // The left side is compiled with a ":=" prefix so that it is checked as an
                // assignable reference. Its result type then becomes the type the right side is
                // compared against.
                String[] theErrorStrings = VWExpr.compileVWExpr(":=" + assignments[i][LVALUE], myWflSignature, myBaseWflSignature, null, null, true, lCompRes);
                
                if (theErrorStrings != null)
                {
                    int errorCount = theErrorStrings.length;
                    for (int k = 0; k < errorCount; k++)
                    {
                        VWString theMessage = new VWString("vw.api.VWStepDefinitionPreAsgnBadLValue", "Step pre-Assignment[{0}], the Left side of assignment, {1}, is not a valid LValue, Syntax Error {2}", String.valueOf(i), assignments[i][LVALUE], theErrorStrings[k]);
                        VWValidationError theError = new VWValidationError(1, 1, getName(), assignments[i][LVALUE], theMessage.toString(), getMap().getName(), getStepId());
                        validationContext.addValidationError(theError);
                    }
                }
                else
                {
                    // These values are only used to describe the expected type in the right-side
                    // syntax error message.
                    int expectedRValueType = lCompRes.getResultType();
                    boolean expectedRValueIsArray = lCompRes.getResultIsArray();
    
                    VWCompiledExpr rCompRes = new VWCompiledExpr();
                    
                    // use the map's signature when validating expression fields
                    theErrorStrings = VWExpr.compileVWExpr(assignments[i][RVALUE], myWflSignature, myBaseWflSignature, null, null, true, rCompRes);
                                        
                    if (theErrorStrings != null)
                    {
                        int errorCount = theErrorStrings.length;
                        for (int j = 0; j < errorCount; j++)
                        {
                            VWString theMessage = new VWString("vw.api.VWStepDefinitionPreAsgnRValSyntaxError", "Step Pre-Assignment[{0}], RValue (expected type is {1}), syntax error: {2}", String.valueOf(i), VWFieldType.typeToString(expectedRValueType) + (expectedRValueIsArray ? " array " : ""), theErrorStrings[j]);
                            VWValidationError theError = new VWValidationError(1, 1, getName(), assignments[i][LVALUE], theMessage.toString(), getMap().getName(), getStepId());
                            validationContext.addValidationError(theError);
                        }
                    }
                    else if (VWFieldType.isCompatibleType(lCompRes.getResultType(), rCompRes.getResultType()) == false || lCompRes.getResultIsArray() != rCompRes.getResultIsArray())
                    {
                        VWString theMessage = new VWString("VWStepDefinitionPreAsgnTypeMismatch", "Step Pre-Assignment[{0}],  Incompatible type, expected {1}, found {2}.", String.valueOf(i), VWFieldType.typeToString(lCompRes.getResultType()) + (lCompRes.getResultIsArray() ? "[ ]" : ""), VWFieldType.typeToString(rCompRes.getResultType()) + (rCompRes.getResultIsArray() ? "[ ]" : ""));
                        VWValidationError theError = new VWValidationError(1, 1, getName(), assignments[i][LVALUE], theMessage.toString(), getMap().getName(), getStepId());
                        validationContext.addValidationError(theError);
                    }    
                }
            }
        }
        
        assignments = getPostAssignments();
        if (assignments != null)
        {
            for (int i = 0; i < assignments.length; i++)
            {
                VWCompiledRefExpr lCompRes = new VWCompiledRefExpr();
                String[] theErrorStrings = VWExpr.compileVWExpr(":=" + assignments[i][LVALUE], myWflSignature, myBaseWflSignature, null, null, true, lCompRes);
                
                if (theErrorStrings != null)
                {
                    int errorCount = theErrorStrings.length;
                    for (int k = 0; k < errorCount; k++)
                    {
                        VWString theMessage = new VWString("vw.api.VWStepDefinitionPostAsgnBadLValue", "Step post-Assignment[{0}], the Left side of assignment, {1}, is not a valid LValue, Syntax Error {2}", String.valueOf(i), assignments[i][LVALUE], theErrorStrings[k]);
                        VWValidationError theError = new VWValidationError(1, 1, getName(), assignments[i][LVALUE], theMessage.toString(), getMap().getName(), getStepId());
                        validationContext.addValidationError(theError);
                    }
                }
                else
                {
                    int expectedRValueType = lCompRes.getResultType();
                    boolean expectedRValueIsArray = lCompRes.getResultIsArray();
    
                    VWCompiledExpr rCompRes = new VWCompiledExpr();
                    
                    // use the map's signature when validating expression fields
                    theErrorStrings = VWExpr.compileVWExpr(assignments[i][RVALUE], myWflSignature, myBaseWflSignature, null, null, true, rCompRes);
                                        
                    if (theErrorStrings != null)
                    {
                        int errorCount = theErrorStrings.length;
                        for (int j = 0; j < errorCount; j++)
                        {
                            VWString theMessage = new VWString("vw.api.VWStepDefinitionPostAsgnRValSyntaxError", "Step Post-Assignment[{0}], RValue (expected type is {1}), syntax error: {2}", String.valueOf(i), VWFieldType.typeToString(expectedRValueType) + (expectedRValueIsArray ? " array " : ""), theErrorStrings[j]);
                            VWValidationError theError = new VWValidationError(1, 1, getName(), assignments[i][LVALUE], theMessage.toString(), getMap().getName(), getStepId());
                            validationContext.addValidationError(theError);
                        }
                    }
                    else if (VWFieldType.isCompatibleType(lCompRes.getResultType(), rCompRes.getResultType()) == false || lCompRes.getResultIsArray() != rCompRes.getResultIsArray())
                    {
                        VWString theMessage = new VWString("VWStepDefinitionPostAsgnTypeMismatch", "Step Post-Assignment[{0}],  Incompatible type, expected {1}, found {2}.", String.valueOf(i), VWFieldType.typeToString(lCompRes.getResultType()) + (lCompRes.getResultIsArray() ? "[ ]" : ""), VWFieldType.typeToString(rCompRes.getResultType()) + (rCompRes.getResultIsArray() ? "[ ]" : ""));
                        VWValidationError theError = new VWValidationError(1, 1, getName(), assignments[i][LVALUE], theMessage.toString(), getMap().getName(), getStepId());
                        validationContext.addValidationError(theError);
                    }    
                }
            }
        }
        //validate the pre milestone reference against this and the base workflow
        if (preMilestone!=null && getMap().getWorkflow().isExistingMilestoneName(preMilestone)==false && 
                (myBaseWflSignature==null || myBaseWflSignature.isMilestoneName( preMilestone )==false) ){
            VWString theMessage = new VWString("vw.api.VWStepDefinitionPreMilestoneNonExist", "The step pre-milestone refers to a non-existent milestone (\"{0}\").",preMilestone);
            VWValidationError theError = new VWValidationError(1, 1, getName(), preMilestone, theMessage.toString(), getMap().getName(), getStepId());
            validationContext.addValidationError(theError);
        }
        //validate the post milestone reference against this and the base workflow
        if (postMilestone!=null && getMap().getWorkflow().isExistingMilestoneName(postMilestone)==false &&
                (myBaseWflSignature==null || myBaseWflSignature.isMilestoneName( postMilestone )==false) ){
            VWString theMessage = new VWString("vw.api.VWStepDefinitionPostMilestoneNonExist", "The step post-milestone refers to a non-existent milestone (\"{0}\").",postMilestone);
            VWValidationError theError = new VWValidationError(1, 1, getName(), postMilestone, theMessage.toString(), getMap().getName(), getStepId());
            validationContext.addValidationError(theError);
        }
        
        if (responses != null && responses.length > 0)
        {
            // The "responses need a queue or participants" rule is skipped for nodes whose
            // getNodeType() returns 1.
            if (super.getNodeType() != 1)
            {
                if ((participants == null || participants.length == 0) && (queueName == null || queueName.length() == 0))
                {
                    VWString theMessage = new VWString("vw.api.VWStepDefinitionDummyNoResponses", "A step with no queue and no participants assigned to it cannot contain responses.");
                    VWValidationError theError = new VWValidationError(1, 1, getName(), (String) null, theMessage.toString(), getMap().getName(), getStepId());
                    validationContext.addValidationError(theError);
                }        
            }
            
            for (int i = 0; i < responses.length; i++)
            {
                // Empty responses are reported with the second argument 2. setResponses trims each
                // entry, so a response made only of whitespace ends up empty and is caught here.
                if (responses[i] == null || responses[i].length() == 0)
                {
                    VWString theMessage = new VWString("vw.api.VWStepDefinitionEmptyResponse", "A response should not be an empty string.");
                    VWValidationError theError = new VWValidationError(1, 2, getName(), (String) null, theMessage.toString(), getMap().getName(), getStepId());
                    validationContext.addValidationError(theError);
                }
            }
        }
        
        if (participants != null && participants.length > 0)
        {   
            if (queueName == null || queueName.length() == 0)
            {
                VWString theMessage = new VWString("vw.api.VWStepDefinitionParticipantsNoQueue", "The step contains participants but the queue name is not defined.");
                VWValidationError theError = new VWValidationError(1, 1, getName(), "", theMessage.toString(), getMap().getName(), getStepId());
                validationContext.addValidationError(theError);
            }

            int piCount = participants.length;
            for (int i = 0; i < piCount; i++)
            {
                // The participant name is trimmed and then compiled as an expression. Every
                // participant must therefore be valid expression text, not just a plain user name.
                String parName = participants[i].getParticipantName().trim();
                VWCompiledExpr compRes = new VWCompiledExpr();
                
                // use the map's signature when validating expression fields
                String[] theErrorStrings = VWExpr.compileVWExpr(parName, myWflSignature, myBaseWflSignature, null, null, true, compRes);
                
                if (theErrorStrings != null)
                {
                    int errorCount = theErrorStrings.length;
                    for (int j = 0; j < errorCount; j++)
                    {
                        VWString theMessage = new VWString("vw.api.VWStepDefinitionParticipantSyntaxError", "Participant, {0}, syntax error: {1}",parName, theErrorStrings[j]);
                        VWValidationError theError = new VWValidationError(1, 1, getName(), parName, theMessage.toString(), getMap().getName(), getStepId());
                        validationContext.addValidationError(theError);
                    }
                } 
                else if (VWFieldType.isCompatibleType( 64, 
                                           compRes.getResultType()) == false 
                         && compRes.getResultType() != 1)
                {
                    VWString theMessage = new VWString("vw.api.VWStepDefinitionBadParticipantField", "Participant {0} is not a valid participant, it may be a field of the wrong type.", parName);
                    VWValidationError theError = new VWValidationError(1, 1, getName(), parName, 
                                                                        theMessage.toString(), getMap().getName(), getStepId());
                    validationContext.addValidationError(theError);
                }
            }
        }
        
        // A step with no participants and no queue that still has save rules (binding 1) adds an
        // error with the second argument 2.
        if ((participants == null || participants.length == 0) && (queueName == null || queueName.length() == 0) && getRuleSets(1) != null)
        {
            VWString theMessage = new VWString("vw.api.VWStepDefinitionDummyStepNoSaveRule", "A Dummy step, (no participant or queue), should not have any save rules.");
            VWValidationError theError = new VWValidationError(1, 2, getName(), (String) null, theMessage.toString(), getMap().getName(), getStepId());
            validationContext.addValidationError(theError);
        }
        
        boolean noInvalidRules = true;
        
        // rule bindings: 0 = pre, 1 = save, 2 = post
        for (int i = 0; i < 3; i++)
        {
            if (ruleSets[i] != null && ruleSets[i].length > 0)
            {
                for (int j = 0; j < ruleSets[i].length; j++)
                {
                    // Each rule set name must exist in this workflow or in the base signature. Any
                    // missing name sets noInvalidRules to false, which skips the asynchronous
                    // save-rule check below.
                    if (!getMap().getWorkflow().isExistingRuleSet(ruleSets[i][j]) &&
                            ( myBaseWflSignature==null || myBaseWflSignature.isRulesetName(ruleSets[i][j])==false) )
                    {
                        VWString theMessage = new VWString("vw.api.VWStepDefinitionRuleSetNotExist", "The step rule refers to a non-existent ruleset (\"{0}\").",ruleSets[i][j]);
                        VWValidationError theError = new VWValidationError(1, 1, getName(), ruleSets[i][j], theMessage.toString(), getMap().getName(), getStepId());
                        validationContext.addValidationError(theError);
                        noInvalidRules = false;
                    }
                }
            }
        }
        
        if (noInvalidRules)
        {
            boolean bFoundExpensiveSaveRule = false;

            //check all the "On Save" rules for asynchronous rule refs
            String[] saveRuleArr = getRuleSetNames( 1 );
            //look each rule set up in this workflow, or in the base workflow if needed
            VWWorkflowDefinition baseWFDef = null;
            // Only the first expensive save rule found is reported, because the loop breaks right
            // after adding it. Rules defined locally are checked against this workflow; inherited
            // ones are checked against the base workflow.
            if ( saveRuleArr!=null ){
                for ( int i=0; i<saveRuleArr.length; i++ ){
                    if ( getMap().getWorkflow().isExistingRuleSet( saveRuleArr[i] ) ){
                        if ( getMap().getWorkflow().getRuleSetByName( saveRuleArr[i] ).getExpensive()==true ){
                            VWString theMessage = new VWString("vw.api.VWStepDefinitionExpensiveSaveRule", "The on save rules for the step contain at least one asynchronous rule, {0}.  When asynchronous rules are executed, locked work items will be unlocked, this can cause unexpected behavior in some applications.  Please see documentation for more details.", saveRuleArr[i]);
                            VWValidationError theError = new VWValidationError(1, 2, getName(), saveRuleArr[i], theMessage.toString(), getMap().getName(), getStepId());
                            validationContext.addValidationError(theError);
                            bFoundExpensiveSaveRule = true;
                            break;
                        }
                    }else if( myBaseWflSignature!=null && myBaseWflSignature.isRulesetName( saveRuleArr[i] ) ){//check the base workflow
                        if ( baseWFDef==null ){
                            // The base workflow definition is loaded lazily, at most once, and
                            // only when a save rule is found only in the base signature.
                            baseWFDef = getMap().getWorkflow().getBaseWorkflowDefinition( validationContext );
                        }
                        if ( baseWFDef!=null && baseWFDef.getRuleSetByName( saveRuleArr[i] ).getExpensive()==true ){
                            VWString theMessage = new VWString("vw.api.VWStepDefinitionInheritedExpensiveSaveRule", "The on save rules for the step contain at least one inherited asynchronous rule, {0}.  When asynchronous rules are executed, locked work items will be unlocked, this can cause unexpected behavior in some applications.  Please see documentation for more details.", saveRuleArr[i]);
                            VWValidationError theError = new VWValidationError(1, 2, getName(), saveRuleArr[i], theMessage.toString(), getMap().getName(), getStepId());
                            validationContext.addValidationError(theError);
                            bFoundExpensiveSaveRule = true;
                            break;
                        }
                    }
                }
            }
        }
    }
    //==================================================================
    /**
     * IN: Makes a deep copy of this step definition, including its arrays and 
     * parameter definitions.
     */
    protected Object clone() throws VWException
    {
        VWStepDefinition stepDef = null;        
       
        // super.clone() copies fields shallowly. The lines that follow replace each shared array
        // with a copy, so the clone and the original do not share mutable state.
        stepDef = (VWStepDefinition)super.clone();
        
        // These calls go through the setters so the copying logic in each setter is reused. The
        // original's runtimeModification flag is copied over by super.clone(), so the
        // runtime-modification guard in setResponses also applies to the clone; it compares
        // against the values the clone already holds, and equal values pass it. The operation
        // parameters are copied directly, as their guard refuses any non-null value.
        stepDef.operationParameters = getOperationParameters();
        stepDef.setParticipants(participants);
        stepDef.setDeadlineNotifyList(notificationList);
        stepDef.setResponses (responses);
        
        // now clone the parameter definitions and update
        // the back pointer in them
        if (parameters != null)
        {
            // The parameter array is copied first and then each element is replaced by its own
            // clone. myContainer is pointed at the new step, because otherwise the cloned
            // parameters would still refer to the original.
            stepDef.parameters = (VWParameterDefinition[])parameters.clone();
            
            for (int i = 0; i < parameters.length; i++)
            {
                if (parameters[i] != null)
                {
                    stepDef.parameters[i] = (VWParameterDefinition)parameters[i].clone();
                    stepDef.parameters[i].myContainer = stepDef;
                }
            }
        }
        
        // now repair other reference members of the cloned object
        if (parametersHandler != null)
            stepDef.parametersHandler = (VWArrayHandler)parametersHandler.clone();
        
        // change preassignments and post assignments here as well
        try {
            // Any exception from the assignment setters is swallowed, so the clone is still
            // returned even if an assignment row fails their checks.
            stepDef.setPreAssignments(preAssignments);
            stepDef.setPostAssignments(postAssignments);
        }
            catch(Exception e)
            {
                // do nothing
            }
        return stepDef;
    }
    //==================================================================
    /**
     * IN: Setter for the {@link #runtimeModification} instance variable. Also passes the value on to all
     * this step's parameters.
     */
    protected void setRuntimeModification(boolean runtimeModification)
    {
        // The flag is passed on to every parameter so that their own runtime-modification checks
        // follow the step's setting.
        super.setRuntimeModification(runtimeModification);
        
        if (parameters != null)
        {
            for (int i = 0; i < parameters.length; i++)
            {
                if (parameters[i] != null)
                parameters[i].setRuntimeModification(runtimeModification);
            }
        }
    }
    //==================================================================
    /**
     * Allows the user to specify the order of the step parameters. Throws
     * VWException if the array is null, contains duplicates or parameters that
     * dont belong to this step, or if it is of incorrect length.
     * @param  theStepParameters The new order of parameters. 
     */
    public void reorderStepParameters(VWParameterDefinition[] theStepParameters) throws VWException
    {  
        if (theStepParameters == null)
            throw new VWException("vw.api.VWStepDefinitionNullStepParameterArray", "The \"theStepParameters\" parameter value cannot be null.");

        // The new order must contain exactly as many entries as parametersHandler currently
        // counts, so this method can reorder parameters but never add or remove them.
        if (theStepParameters.length != parametersHandler.getElementCount())
            throw new VWException("vw.api.VWStepDefinitionReorderArrayLength", "The \"theStepParameters\" array actual length is {0}.  The expected length is {1}.",String.valueOf(theStepParameters.length),String.valueOf(parametersHandler.getElementCount()));
            
       // An array of 0 or 1 entries has no other order possible, so it returns without any
       // ownership checks.
       if (theStepParameters.length < 2)
            return;
            
        // make sure the parameters contained in the array belong to this step definition
        for (int i = 0; i < theStepParameters.length; i++)
        {    
            // step parameter must belong to this step
            if (equals(theStepParameters[i].getStep()) == false)
                throw new VWException("vw.api.VWStepDefinitionInvalidStepParameter", "The step parameter \"{0}\" does not belong to this step definition.",theStepParameters[i]);
            
            // condition below checks for uniqueness in the incoming array
            for (int j = 0; j < theStepParameters.length; j++)
            {
                // Duplicates are found by reference identity, so two different objects with equal
                // contents are not treated as duplicates.
                if (j != i && theStepParameters[i] == theStepParameters[j])
                    throw new VWException("vw.api.VWStepDefinitionReorderArrayDuplicateEntry", "The step parameter \"{0}\" occurs more than once in the \"theStepParameters\" array.",theStepParameters[i]);
            }

            // find if the incoming parameter is in the existing parameters array
            boolean bFound = false;
            for (int j = 0; j < theStepParameters.length; j++)
            {
                if (theStepParameters[i] == parameters[j])
                {
                    bFound = true;
                    break;
                }
            }  
            if (bFound == false)
                throw new VWException("vw.api.VWStepDefinitionReorderArrayInvalidRoute", "The \"theStepParameters\" array contains step parameter \"{0}\", which was not found in the existing set of step parameters.",theStepParameters[i]);
        }

        // We have a valid re-ordering of the parameter list.  Update parameters.
        for (int i = 0; i < theStepParameters.length; i++)
            parameters[i] = theStepParameters[i];
    }
    //==================================================================
    /**
     * Determine if this step is on the main map of the process.
     */
    protected boolean isOnMainMap()
    {
        boolean bIsOnMainMap = false;
        final VWMapDefinition parentMap = getMap();
        
        // Only a parent map named exactly "Workflow" (case-sensitive) counts as the main map; a
        // step with no map is never on it.
        if (parentMap != null && parentMap.getName() != null && parentMap.getName().equals("Workflow"))
            bIsOnMainMap = true;
        
        return bIsOnMainMap;
    }
}//end class
