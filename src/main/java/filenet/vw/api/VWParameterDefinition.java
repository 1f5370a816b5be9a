package filenet.vw.api;

import filenet.vw.base.VWString;
import filenet.vw.base.exprcomp.VWCompiledExpr;
import filenet.vw.base.exprcomp.VWCompiledRefExpr;
import filenet.vw.base.exprcomp.VWExpr;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class represents a PE Process Parameter Definition and it's associated
 * attributes.
 */
public final class VWParameterDefinition extends VWMLABase implements Serializable, Cloneable {
    private static final long serialVersionUID = 5374723;

    public static String _get_FILE_DATE() {
        return "$Date: 2012-09-07 21:53:30 GMT $";
    }

    public static String _get_FILE_AUTHOR() {
        return "PE Developer";
    }

    /**
     * The revision is the serialVersionUID written as a decimal string.
     */
    public static String _get_FILE_REVISION() {
        return Long.toString(serialVersionUID);
    }

    protected String name = null;
    protected String value = null;
    protected String description = null;
    protected int mode;
    protected boolean isArray = false;
    protected int dataType = -1;
    protected IVWHasParameterDefs myContainer;
    protected VWAttributeInfo attributes = null;
    /**
     * Transient, so a deserialized definition starts with run-time modification checks switched
     * off.
     */
    protected transient boolean runtimeModification = false;

    //
    // enables the run time modification checks in the setters.
    //
    protected void setRuntimeModification(boolean runtimeModification) {
        // While true, the setters reject any change to name, mode, data type, array flag or value,
        // but accept re-setting the current one.
        this.runtimeModification = runtimeModification;
    }

    /**
     * Constructor which stores a reference to the container passed in
     * 
     * @param theContainer the host which contains this parameter definition
     * @param theName the parameter name
     * @param theMode the mode
     * @param theValue the initial value
     * @param theType the field type
     * @param theIsArray a 'true' or 'false' value based on an array type or not
     */
    protected VWParameterDefinition(IVWHasParameterDefs theContainer, String theName, int theMode, String theValue, int theType, boolean theIsArray) throws VWException {
        if (theContainer == null) {
            throw new VWException("vw.api.VWParameterDefinitionInvalidContainer", "theContainer is invalid, (null), must be a reference to an " + "object which implements IVWHasParameters.");
        }

        myContainer = theContainer;

        // The name check in setName reads the value, data type and array flag, so those are set
        // first and the name is set last.
        setDataType(theType);
        setValue(theValue);
        setIsArray(theIsArray);
        // runtimeModification is still false while constructing, so these setters run only their
        // validity checks, never the change-during-run-time checks.
        setMode(theMode);
        setName(theName);
    }

    /**
     * Constructor taking a compound step definition as the container
     */
    protected VWParameterDefinition(VWCompoundStepDefinition theContainer, String theName, int theMode, String theValue, int theType, boolean theIsArray) throws VWException {
        if (theContainer == null) {
            throw new VWException("vw.api.VWParameterDefinitionInvalidContainer", "theContainer is invalid, (null), must be a reference to an " + "object which implements IVWHasParameters.");
        }

        myContainer = theContainer;

        // Same order as the other constructor: name last, because its check reads value, type and
        // array flag.
        setDataType(theType);
        setValue(theValue);
        setIsArray(theIsArray);
        setMode(theMode);
        setName(theName);
    }

    /**
     * Constructor which does not set a container
     */
    protected VWParameterDefinition(String theName, int theMode, int theType,
            boolean theIsArray, String theDescription) throws VWException {
        // Fields are assigned directly, so no validity, duplicate-name or name-syntax checks run
        // here, and myContainer stays null until setMyContainer is called.
        name = theName;
        mode = theMode;
        value = null;
        dataType = theType;
        isArray = theIsArray;
        description = theDescription;
    }

    /**
     * Set this VWParameterDefinition's name
     * 
     * @param theName the parameter name
     */
    public void setName(String theName) throws VWException {
        if (theName == null || theName.length() == 0) {
            throw new VWException("vw.api.VWParameterDefinitionBadName", "Parameter name cannot be null");
        }

        if (runtimeModification && !theName.equals(name)) {
            throw new VWException("vw.api.VWParametereDefinitionCantChangeName", "Cannot change the name of a parameter during run time modification");
        }
        
        // A lookup that throws is treated as "no parameter with that name", so only a returned
        // definition other than this one counts as a duplicate.
        VWParameterDefinition existingParameter = null;
        try {
            existingParameter = myContainer.getParameterDefinition(theName);
        } catch (VWException e) {
        } // exception is thrown if the parameter is not found...
        
        if (existingParameter != null && existingParameter != this) {
            throw new VWException("vw.api.VWParameterDefinitionParameterAlreadyExists", "theName is invalid, (a parameter with name " + "\"{0}\" already exists in this step definition).", theName);
        }

        // The syntax check runs after the duplicate check, so a name that is both taken and ill
        // formed reports the duplicate.
        if (!isValidParameterName(theName)) {
            throw new VWException("vw.api.VWParameterDefinitionIllFormedName", "Syntax error in parameter name \"{0}\".", theName);
        }

        name = theName;
        setHasChanged(true);
    }

    /**
     * Returns the mode type of this VWParameterDefinition
     * 
     * @return mode
     */
    public int getMode() {
        return mode;
    }

    /**
     * Sets the mode type of this VWParameterDefinition
     * 
     * @param theMode the mode type to set this parameter definition to
     */
    public void setMode(int theMode) throws VWException {
        if (runtimeModification && mode != theMode) {
            throw new VWException("vw.api.VWParametereDefinitionCantChangeMode", "Cannot change the mode of a parameter during run time modification");
        }

        if (!VWModeType.isValid(theMode)) {
            throw new VWException("vw.api.VWParameterDefinitionInvalidModeType", "theModeType is not a valid mode type");
        }

        mode = theMode;
        setHasChanged(true);
    }

    /**
     * Returns the field (data) type of this VWParameterDefinition
     * 
     * @return dataType
     */
    public int getDataType() {
        return dataType;
    }

    /**
     * Sets the field (data) type of this VWParameterDefinition
     * 
     * @param theDataType the data type to set this parameter definition's data
     *            type to
     */
    public void setDataType(int theDataType) throws VWException {
        if (runtimeModification && dataType != theDataType) {
            throw new VWException("vw.api.VWParametereDefinitionCantChangeDataType", "Cannot change the data type of a parameter during run time modification");
        }

        if (!VWFieldType.isValid(theDataType)) {
            throw new VWException("vw.api.VWParameterDefinitionInvalidFieldType", "theDataType is invalid.");
        }

        dataType = theDataType;
        setHasChanged(true);
    }

    /**
     * Returns a boolean value indicating if this VWParameterDefinition represents
     * an array or not.
     * 
     * @return isArray
     */
    public boolean getIsArray() {
        return isArray;
    }

    /**
     * Sets a boolean value indicating if this VWParameterDefinition represents an
     * array or not.
     * 
     * @param theIsArray a boolean to set as to be a VWParameterDefinition
     *            representing an array or not
     */
    public void setIsArray(boolean theIsArray) {
        if (runtimeModification && isArray != theIsArray) {
            throw new VWException("vw.api.VWParametereDefinitionCantChangeArrayType", "Cannot change the array type of a parameter during run time modification");
        }

        isArray = theIsArray;
        setHasChanged(true);
    }

    /**
     * Returns the name of this parameter
     * 
     * @return the name
     */
    public String getName() {
        return translateStr(name);
    }

    /**
     * Returns this VWParameterDefinition's value
     * 
     * @return value
     */
    public String getValue() {
        return value;
    }

    /**
     * This sets the value of the VWParameterDefinition (a null value is
     * rejected when the container is a step definition)
     * 
     * @param theValue the value of this parameter
     */
    public void setValue(String theValue) throws VWException {
        if (runtimeModification) {
            boolean ok = true;

            //
            // this check needs to cover the case of one value being null
            // and the other being non-null.
            //
            if ((theValue == null) != (value == null)) {
                ok = false;
            }

            if (theValue != null && !theValue.equals(value)) {
                ok = false;
            }

            if (!ok) {
                throw new VWException("vw.api.VWParametereDefinitionCantChangeValue", "Cannot change the value of a parameter during run time modification");
            }
        }

        //
        // check for a null for StepDefinition...
        //
        if ((myContainer instanceof VWStepDefinition) && (theValue == null)) {
            throw new VWException("vw.api.VWParameterDefinitionBadValue", "Parameter value cannot be null");
        }

        if (theValue != null) {
            // Values are stored trimmed, e.g. " x + 1 " is kept as "x + 1".
            value = theValue.trim();
        } else {
            value = null;
        }

        setHasChanged(true);
    }

    /**
     * @return description of this variable
     */
    public String getDescription() {
        return translateStr(description);
    }

    /**
     * @param theDescription description of this variable (optional)
     */
    public void setDescription(String theDescription) {
        description = theDescription;
        setHasChanged(true);
    }

    /**
     * Returns the string representing the name of this VWParameterDefinition
     * 
     * @return the name of this parameter definition
     */
    public String toString() {
        return getName();
    }

    /**
     * Gets the step containing this parameter definition.
     */
    protected VWMapNode getStep() throws VWException {
        // Returns null when the container is neither kind of step; validate treats that as an
        // error and the name check skips its reserved-name cases.
        if (myContainer instanceof VWMapNode || myContainer instanceof VWStepDefinition) {
            return (VWMapNode) myContainer;
        }

        return null;
    }

    /**
     * Print a readable representation of this VWParameterDefinition to a
     * StringBuffer
     * 
     * @param theBuffer the StringBuffer to place a readable representation of this
     *        parameter into
     */
    public void toXML(StringBuffer theBuffer) throws VWException {
        toXML(theBuffer, null);
    }

    /**
     * Convert object to XML string.
     */
    protected void toXML(StringBuffer theBuffer, String baseIndent) throws VWException {
        if (theBuffer == null) {
            throw new VWException("vw.api.VWOperationDefinitionNullBuffer", "buffer parameter cannot be null.");
        }

        if (baseIndent == null) {
            baseIndent = "";
        }

        // Example: baseIndent "\t" gives attributes at "\t\t"; a null baseIndent starts at column
        // zero.
        final String INDENT_0 = baseIndent; // 0 is our base indent
        final String INDENT_1 = INDENT_0 + "\t"; // 1 is one tab from our base
                                                 // indent

        theBuffer.append(INDENT_0 + "<" + "Parameter" + "\n");

        theBuffer.append(INDENT_1 + "Name" + "=\"" + VWXMLHandler.toXMLString(name) + "\"\n");
        if (description != null)
            theBuffer.append(INDENT_1 + "Description" + "=\"" + VWXMLHandler.toXMLString(description) + "\"\n");
        if (value != null)
            theBuffer.append(INDENT_1 + "ValueExpr" + "=\"" + VWXMLHandler.toXMLString(value) + "\"\n");
        theBuffer.append(INDENT_1 + "Type" + "=\"" + VWFieldType.typeToString(dataType) + "\"\n");
        theBuffer.append(INDENT_1 + "IsArray" + "=\"" + isArray + "\"\n");
        theBuffer.append(INDENT_1 + "Mode" + "=\"" + VWModeType.typeToString(mode) + "\"");

        // With attributes the element gets a body and a closing tag; without them it is written as
        // a self-closing element.
        if (attributes != null) {
            theBuffer.append(">\n");
            attributes.toXML(theBuffer, INDENT_1);
            theBuffer.append(INDENT_0 + "</" + "Parameter" + ">\n");
        } else {
            theBuffer.append("/>\n");
        }
    }

    /**
     * Convert object to XPDL string.
     * 
     * @param theBuffer
     * @throws VWException
     */
    public void toXPDL(String indentA, StringBuffer theBuffer) throws VWException {
        final String indentB = VWXMLHandler.incXMLIndent(indentA);
        final String indentC = VWXMLHandler.incXMLIndent(indentB);

        if (theBuffer == null) {
            throw new VWException("vw.api.VWOperationDefinitionXPDLNullBuffer", "toXPDL buffer parameter cannot be null.");
        }

        // Direction is the mode's string form in upper case.
        theBuffer.append(indentA + "<DataMapping Formal=\"" + VWXMLHandler.toXMLString(name) + "\" " + "Direction=\"" + VWModeType.typeToString(mode).toUpperCase() + "\">\n");

        // When no value is set, the parameter's own name is written as the actual argument.
        theBuffer.append(indentB + "<Actual>" + VWXMLHandler.toXMLString(value == null ? name : value) + "</Actual>\n");

        theBuffer.append(indentB + "<fn:Parameter Type=\"" + VWFieldType.typeToString(dataType) + "\" " + "IsArray=\"" + isArray + "\"");
        if (description != null)
            theBuffer.append("\n" + indentC + "Description=\"" + VWXMLHandler.toXMLString(description) + "\"");

        // Same rule as toXML: a body only when attributes exist.
        if (attributes != null) {
            theBuffer.append(">\n");
            attributes.toXML(theBuffer, indentC);
            theBuffer.append(indentB + "</fn:Parameter>\n");
        } else {
            theBuffer.append("/>\n");
        }

        theBuffer.append(indentA + "</DataMapping>\n");
    }

    /**
     * This is the method to call to validate that an parameter definition is OK.
     * As well as validating itself, it presumed that what is being validated is
     * in an operation definition, roster, map, or workflow. If it is not, then
     * only portions of the validation will be accurate. The EDefVector passed in
     * should contain all the top level VWEntryDefs used by the map/workflow/roster
     * which contains this step.
     * 
     * @param EDefVector the list of entry definitions to use to validate this
     *            parameter against
     * @exception VWException
     */
    public void validate(Vector EDefVector) throws VWException {
        // The context is built with no owning item, only the entry definitions, so errors are
        // collected there and not returned.
        VWValidationContext validationContext = new VWValidationContext(null, EDefVector);
        validate(validationContext);
    }

    /**
     * This is a method to call internally to validate that a parameter definition
     * is OK. As well as validating itself, it presumed that what is being
     * validated is in an operation definition, roster, map, or workflow. If it is
     * not, then only portions of the validation will be accurate. Validation
     * errors are added to the given validation context.
     * 
     * @param validationContext the context collecting the validation errors
     * @exception VWException
     */
    protected void validate(VWValidationContext validationContext) throws VWException {
        //
        // check that this is part of a step...
        //
        if (this.getStep() == null) {
            // Without a step there is no map or workflow to compile the value against, so
            // validation stops with an exception instead of collecting errors.
            throw new VWException("vw.api.VWParameterDefinitionCantValidateNotInAStep", "This parameter definition is not contained in a step and therefore cannot be validated.");
        }

        //
        // check value syntax...
        //
        if (value != null && value.compareTo("") != 0) {
            // now check the expression...
            VWCompiledExpr compRes = null;
            String theErrorStrings[] = null;
            VWWorkflowSignature myWflSignature = this.getStep().getMap().getWorkflow().getWorkflowSignature(validationContext);
            VWWorkflowSignature myBaseWflSignature = this.getStep().getMap().getWorkflow().getBaseWorkflowSignature(validationContext);

            // Modes 2 and 3 are compiled with a ":=" prefix, so their value must be an assignable
            // reference, e.g. value "F_X" is compiled as ":=F_X".
            if (mode != 3 && mode != 2) {
                compRes = new VWCompiledExpr();
                theErrorStrings = VWExpr.compileVWExpr(value, myWflSignature, myBaseWflSignature, null, null, true, compRes);
            } else { // modes 2 and 3 are compiled as assignment targets
                compRes = new VWCompiledRefExpr();
                theErrorStrings = VWExpr.compileVWExpr(":=" + value, myWflSignature, myBaseWflSignature, null, null, true, compRes);
            }

            // report the errors to the validation context
            if (theErrorStrings != null) {
                int errorCount = theErrorStrings.length;
                VWString theMessage;
                VWValidationError theError;

                //
                // add all the parameter errors...
                //
                for (int i = 0; i < errorCount; i++) {
                    theMessage = new VWString("vw.api.VWParameterDefinitionSyntaxError", "Parameter {0}, {1}", name, theErrorStrings[i]);
                    theError = new VWValidationError(3, 1, this.getStep().getName(), name, theMessage.toString(), this.getStep().getMap().getName(), this.getStep().getStepId());
                    validationContext.addValidationError(theError);
                }
            } else {
                VWString theMessage;
                VWValidationError theError;

                //
                // check array...
                //
                if (isArray != compRes.getResultIsArray()) {
                    theMessage = new VWString("vw.api.VWParameterDefinitionArrayTypeMismatch", "Parameter {0}, whose value is ({1}), Array v. non-array mismatch", name, value);
                    theError = new VWValidationError(3, 1, this.getStep().getName(), name, theMessage.toString(), this.getStep().getMap().getName(), this.getStep().getStepId());
                    validationContext.addValidationError(theError);
                }

                //
                // check types...
                //
                boolean bValidType = false;

                // Mode 1 accepts any compatible result type; every other mode needs the exact
                // type.
                switch (mode) {
                case 1: // mode 1 only needs a compatible type
                    bValidType = VWFieldType.isCompatibleType(dataType, compRes.getResultType());
                    break;
                default: // other modes need the exact type
                    bValidType = dataType == compRes.getResultType();
                }

                if (!bValidType) {
                    theMessage = new VWString("vw.api.VWParameterDefinitionIncompatibleExpressionType", "Parameter definition value type found {0}, expected {1}", VWFieldType.typeToString(compRes.getResultType()), VWFieldType.typeToString(dataType));
                    theError = new VWValidationError(3, 1, this.getStep().getName(), name, theMessage.toString(), this.getStep().getMap().getName(), this.getStep().getStepId());
                    validationContext.addValidationError(theError);
                }
            }
        } else {
            VWString theMessage = new VWString("vw.api.VWParameterDefinitionParamValueNullOrEmpty", "Parameter {0} value is null or empty", name);
            VWValidationError theError = new VWValidationError(3, 1, this.getStep().getName(), name, theMessage.toString(), this.getStep().getMap().getName(), this.getStep().getStepId());
            validationContext.addValidationError(theError);
        }

        //
        // check the name of the parameter...
        //
        if (!isValidParameterName(name)) {
            VWString theMessage = new VWString("vw.api.VWParameterDefinitionInvalidParamName", "Parameter name {0} is invalid", name);
            VWValidationError theError = new VWValidationError(3, 1, this.getStep().getName(), name, theMessage.toString(), this.getStep().getMap().getName(), this.getStep().getStepId());
            validationContext.addValidationError(theError);
        }
    }

    /**
     * Performs a shallow clone of this object.
     */
    public Object clone() {
        try {
            // Shallow: the clone shares myContainer and the attributes object with this
            // definition.
            VWParameterDefinition paramDef = (VWParameterDefinition) super.clone();
            return paramDef;
        } catch (CloneNotSupportedException ex) {
            // The class implements Cloneable, so this branch is not expected to be reached;
            // callers would receive null if it were.
            return null;
        }
    }

    protected void setMyContainer(IVWHasParameterDefs theContainer) throws VWException {
        myContainer = theContainer;
    }

    /**
     * Get the session for this data item.
     */
    protected VWSession getSession() throws VWException {
        VWSession session = null;

        // Any failure while asking the container is swallowed and yields null, the same as having
        // no container.
        try {
            if (myContainer != null) {
                session = myContainer.getSession();
            }
        } catch (Exception e) {
        }

        return session;
    }

    /**
     * Validate a parameter name.
     */
    protected boolean isValidParameterName(String theName) throws VWException {
        VWMapNode step = getStep();

        // The reserved names below are accepted only when the value, data type, array flag and,
        // for F_Trackers, step id 0 in the "Workflow" map all match; any other use falls through
        // to the general rule.
        if (step != null && theName.equals("F_Trackers") && getValue().equals("F_Trackers") && getDataType() == 64 && getIsArray() && step.getStepId() == 0 && step.getMap().getName().equals("Workflow")) {
            // The initial step of the "Workflow" map is allowed to have an
            // array param "F_Trackers".
            return true;
        } else if (step != null && ((theName.equals("F_CaseFolder") && getValue().equals("F_CaseFolder")) || (theName.equals("F_CaseTask") && getValue().equals("F_CaseTask"))) && getDataType() == 512 && !getIsArray()) {
            // A step may have a non-array param "F_CaseFolder" or "F_CaseTask"
            // whose value is its own name.
            return true;
        }

        // General rule for every name not matched above.
        return VWFieldType.isValidParamName(theName);
    }

    protected void setHasChanged(boolean theNewValue) throws VWException {
        // Only an operation-definition container is marked as changed, and it is always passed
        // true whatever the argument is.
        if (myContainer != null && myContainer instanceof VWOperationDefinition) {
            ((VWOperationDefinition) myContainer).setHasChanged(true);
        }
    }

    /**
     * Get the attributes associated with this parameter.
     * @return VWAttributeInfo object
     */
    public VWAttributeInfo getAttributeInfo() throws VWException {
        // Operation parameters never carry attributes; reading them throws rather than returning
        // an empty set.
        if (myContainer instanceof VWOperationDefinition) {
            throw new VWException("vw.api.VWParameterDefinitionAttributesGetNotAvailable", "Attributes can not be retrieved from an operation''s parameter.");
        }

        // Created on first request, so later calls return the same object and edits to it affect
        // this parameter.
        if (attributes == null) {
            attributes = new VWAttributeInfo();
        }

        return attributes;
    }

    /**
     * Set the attributes for this parameter. (This does not apply to operation
     * parameter definitions.)
     * 
     * @param theAttributeInfo VWAttributeInfo object containing the attributes
     *     to use.
     */
    public void setAttributeInfo(VWAttributeInfo theAttributeInfo) throws VWException {
        if (myContainer instanceof VWOperationDefinition) {
            throw new VWException("vw.api.VWParameterDefinitionAttributesSetNotAvailable", "Attributes can not be set on an operation''s parameter.");
        }

        // A null argument clears the attributes, so toXML then writes a self-closing element.
        attributes = theAttributeInfo;
        setHasChanged(true);
    }

    protected Hashtable getAttributes() throws VWException {
        // Returns null rather than an empty table when no attributes exist.
        if (attributes == null) {
            return null;
        }
        return attributes.attributes;
    }

    protected void setAttributes(Hashtable theAttributes) throws VWException {
        // A null table leaves existing attributes untouched; otherwise the given table itself
        // becomes the attribute store.
        if (theAttributes != null) {
            if (attributes == null) {
                attributes = new VWAttributeInfo();
            }
            attributes.attributes = theAttributes;
        }
    }

    protected String[] getAttributeNames() throws VWException {
        // Returns null when no attributes exist.
        if (attributes == null) {
            return null;
        }

        return VWAttributeInfo.getAttributeNames(attributes.attributes);
    }
}
