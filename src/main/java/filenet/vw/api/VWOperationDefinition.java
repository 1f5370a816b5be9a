/*
 * Describes one operation of a queue: a validated name, a description, an ordered list of
 * parameter definitions and a table of attributes. The owning VWQueueDefinition is required at
 * construction and keeps the change state and the session. Name changes and parameter additions or
 * deletions mark it changed, and setName asks it for an existing operation to keep names unique.
 * Parameters are kept in an array that is grown and searched through a VWArrayHandler. toXML
 * writes the operation, its parameters and its attributes as nested XML.
 */
package filenet.vw.api;

import java.util.Hashtable;

/**
 * Represents an operation of a queue, with its parameters and attributes.
 */
public final class VWOperationDefinition extends VWMLABase implements java.io.Serializable, IVWHasParameterDefs, Cloneable
{
	/**
	 * Provides a UID for a VWOperationDefinition object using interface java.io.Serializable.
	 */
	private static final long serialVersionUID = 7488L;
	
	/*
	 * Version control keywords
	 */
	public static String _get_FILE_DATE()
	{
		return "$Date: 2010-06-08 22:20:35 GMT $";
	}

	/*
	 * Version control keywords
	 */
	public static String _get_FILE_AUTHOR()
	{
		return "$Author: Alex Sample;000000000;asample@company.example (asample) $";
	}

	/*
	 * Version control keywords
	 */
	public static String _get_FILE_REVISION()
	{
		return "$Revision: /main/PUI_451_Int/PUI_460_Int/4 $";
	}

	/**
	 * The name of the operation.
	 * <p>
	 * It must be a valid name and unique within the queue; null or empty names are rejected.
	 * </p>
	 */
	protected String name = null;
	
	/**
	 * The description of the operation.
	 */
	protected String description = null;
	
	/**
	 * The queue to which the operation belongs.
	 */
	protected VWQueueDefinition myQueue = null;

	/**
	 * Array of parameter definition objects.
	 */
	private VWParameterDefinition[] parameters = null;
	
	/**
	 * Array handler for parameter objects and their array elements.
	 */
	private VWArrayHandler parametersHandler = new VWArrayHandler();

	/**
	 * The attribute name/value pairs of the operation.
	 */
	protected Hashtable attributes = null;

	/**
	 * Constructs a <code>VWOperationDefinition</code> given an existing <code>VWQueueDefinition</code> instance and the operation name.
	 * @param theQueue The queue with which the new operation definition is to be associated.
	 * @param theName The new operation definition's name. Cannot be null or of zero length.
	 * @exception VWException An exception is thrown if the parameter for theQueue is null or if the operation name is invalid.
	 */
	protected VWOperationDefinition(VWQueueDefinition theQueue, String theName) throws VWException
	{
		// myQueue must be set before setName runs, because setName looks up the queue for a
		// duplicate name and marks it changed.
		if (theQueue == null)
			throw new VWException("vw.api.VWOperationDefinitionInvalidQueue", "theQueue is invalid, (null).");
		myQueue = theQueue;
		setName(theName);
	}

	/**
	 * Constructs a <code>VWOperationDefinition</code> given an existing <code>VWQueueDefinition</code> instance, the operation name and a description.
	 * @param theQueue The queue with which the new operation definition is to be associated.
	 * @param theName The new operation definition's name. Cannot be null or of zero length.
	 * @param theDescription The operation definition's description.
	 * @exception VWException An exception is thrown if the parameter for theQueue is null or if the operation name is invalid.
	 */
	protected VWOperationDefinition(VWQueueDefinition theQueue, String theName, String theDescription) throws VWException
	{
		if (theQueue == null)
			throw new VWException("vw.api.VWOperationDefinitionInvalidQueue", "theQueue is invalid, (null).");
		myQueue = theQueue;
		// The name is validated first; if it fails, the description is never set.
		setName(theName);
		setDescription(theDescription);
	}

	/**
	 * Creates and adds a parameter to the operation.
	 * @param theName The new parameter definition's name.
	 * @param theMode The new parameter definition's mode.
	 * @param theType The new parameter definition's type (data type).
	 * @param theIsArray Specifies whether or not the parameter will be an array.
	 * @return Returns the new parameter as a <code>VWParameterDefinition</code> object.
	 * @throws Exception Various exceptions.
	 */
	public VWParameterDefinition createParameter(String theName, int theMode, int theType, boolean theIsArray) throws Exception
	{
		// New parameters start with an empty value string and are appended at the end through the
		// handler.
		VWParameterDefinition newParameter = new VWParameterDefinition(this,theName,theMode,"",theType,theIsArray);
		// The handler returns the grown array, which replaces the field.
		parameters = (VWParameterDefinition[])parametersHandler.addElementToArray(parameters,newParameter);
		myQueue.setHasChanged(true);
		return newParameter;
	}

	/**
	 * Retrieves an existing parameter by name.
	 * @param theName The name of the parameter to look for.
	 * @return Returns the parameter with the name specified in theName as a <code>VWParameterDefinition</code> object.
	 * @throws VWException A VWException is thrown if the specified parameter cannot be found.
	 */
	public VWParameterDefinition getParameterDefinition(String theName) throws VWException
	{
		// Searches the parameters' name field through the handler. A result of -1 means not found
		// and becomes an exception rather than a null result.
		int i = parametersHandler.getIndexFromStringFieldValue(parameters,"name",theName);
		if (i == -1)
			throw new VWException("vw.api.VWOperationDefinitionParameterNotFound", "No parameter found with name equal to \"{0}\" in this operation definition.", theName);
		return parameters[i];
	}

	/**
	 * Creates and adds a parameter copied from an existing parameter.
	 * @param theParameter The parameter whose name, mode, value, type, array flag and description are copied to the new parameter.
	 * @return Returns the new parameter object as a <code>VWParameterDefinition</code> object.
	 * @throws Exception Various exceptions.
	 */
	public VWParameterDefinition createParameter(VWParameterDefinition theParameter) throws Exception
	{
		// Copies the name, mode, value, data type and array flag into a parameter owned by this
		// operation. The description is copied separately after construction.
		VWParameterDefinition newParameter = new VWParameterDefinition(this, theParameter.getName(), theParameter.getMode(), theParameter.getValue(), theParameter.getDataType(), theParameter.getIsArray());
		newParameter.setDescription(theParameter.getDescription());
		parameters = (VWParameterDefinition[])parametersHandler.addElementToArray(parameters,newParameter);
		myQueue.setHasChanged(true);
		return newParameter;
	}

	/**
	 * Deletes a parameter from the operation.
	 * @param theName The name of the parameter to delete.
	 * @exception Exception Throws a VWException if there is no parameter with the given name in the operation.
	 */
	public void deleteParameter(String theName) throws Exception
	{
		// Uses the same name lookup as getParameterDefinition, so an unknown name throws before
		// anything is changed.
		int i = parametersHandler.getIndexFromStringFieldValue(parameters,"name",theName);
		if (i == -1)
			throw new VWException("vw.api.VWOperationDefinitionDeleteParameterNotFound", "Deletion failed. No parameter found with name equal to \"{0}\" in this operation definition.", theName);
		parametersHandler.deleteElementFromArray(parameters,i);
		myQueue.setHasChanged(true);
	}

	/**
	 * Gets an array of all parameters in this operation definition.
	 * @return Returns the parameters as a <code>VWParameterDefinition</code> object array.
	 * @throws VWException A VWException is thrown if an underlying error occurred.
	 */
	public VWParameterDefinition[] getParameterDefinitions() throws VWException
	{
		// The stored array is passed through the handler rather than returned directly; toXML
		// iterates over this result.
		return (VWParameterDefinition[])parametersHandler.getElements(parameters);
	}

	/**
	 * Gets the operation definition's name.
	 * @return Returns the operation definition's name as a translated string.
	 */
	public String getName()
	{
		// Returns the translated form, while toXML writes the raw stored name.
		return translateStr(name);
	}

	/**
	 * Gets the operation definition's description.
	 * @return Returns the operation definition's description as a translated string.
	 */
	public String getDescription()
	{
		return translateStr(description);
	}

	/**
	 * Sets the operation definition's description.
	 * @param theDescription The operation definition's description.
	 */
	public void setDescription(String theDescription) throws VWException
	{
		// Unlike setName, accepts null and does not mark the queue as changed.
		this.description = theDescription;
	}

	/**
	 * Sets the operation definition's name.
	 * <p>
	 * The name must begin with a letter, contain only letters, numbers or underscores, be at most 128 characters long
	 * and must not be a reserved name or a language keyword. It must be unique within the queue.
	 * </p>
	 * @param theName The operation definition's name.
	 * @exception VWException Thrown when the name is null, empty, invalid or in use by another operation.
	 */
	public void setName(String theName) throws VWException
	{
		// The checks run in order: null or empty, then syntax through VWFieldType.isValidName,
		// whose message gives a 128-character limit, then uniqueness in the queue.
		if ((theName == null) || (theName.length() == 0))
			throw new VWException("vw.api.VWOperationDefinitionNullOrEmptyName", "theName is invalid, (null or zero length).");

		if (!VWFieldType.isValidName(theName))
			throw new VWException("vw.api.VWOperationDefinitionInvalidOperationName", "Syntax error in operation name \"{0}\", it must begin with a letter, contain only letters, numbers or underscores, length <= {1} and cannot be a name reserved for FileNet internal use (like a name begining with F_, or be a language keyword such as ''if'').", theName, Integer.valueOf(128));

		VWOperationDefinition existingOp = null;
		try
		{
			// A VWException from the lookup is taken to mean no operation has that name, so
			// existingOp stays null.
			existingOp = myQueue.getOperation(theName);
		}
		catch (VWException theException)
		{
		}
		// Any other operation found under this name blocks it, so the name must not already be in
		// use in the queue.
		if (existingOp != null && existingOp != this)
			throw new VWException("vw.api.VWOperationDefinitionOpNameAlreadyExists", "theName is invalid, (an operation named {0} already exists in the same queue).", theName);

		// The name is stored only after all checks pass, and then the queue is marked changed.
		this.name = theName;
		myQueue.setHasChanged(true);
	}

	/**
	 * Returns a copy of this operation.
	 * @return Returns the cloned operation as a <code>VWOperationDefinition</code> object, or null if cloning is not supported.
	 */
	protected Object clone()
	{
		try
		{
			// attributes are shared; parameters are cloned and attached to the copy
			VWOperationDefinition operationDef = (VWOperationDefinition)super.clone();
			if (parameters != null)
			{
				// A fresh array of the same length keeps each parameter at its position, and null
				// slots stay null.
				operationDef.parameters = new VWParameterDefinition[parameters.length];
				for (int i = 0; i < parameters.length; i++)
				{
					if (parameters[i] != null)
					{
						operationDef.parameters[i] = (VWParameterDefinition)parameters[i].clone();
						// Each copied parameter is pointed at the copy, so it no longer refers to
						// the original operation.
						operationDef.parameters[i].myContainer = operationDef;
					}
				}
			}
			// The handler is cloned as well, so the copy does not share it with the original.
			operationDef.parametersHandler = (VWArrayHandler)parametersHandler.clone();
			return operationDef;
		}
		catch (CloneNotSupportedException ex)
		{
			// Returns null instead of throwing when cloning is not supported.
			return null;
		}
	}

	/**
	 * Gets a <code>VWAttributeInfo</code> object for the operation definition. 
	 * @return Returns a <code>VWAttributeInfo</code> object wrapping the operation's attributes.
	 */
	public VWAttributeInfo getAttributeInfo() throws VWException
	{
		return new VWAttributeInfo(attributes);
	}

	/**
	 * Sets the operation's attributes from a <code>VWAttributeInfo</code> object.
	 * <p>
	 * The current attributes are replaced. A null value removes all attributes.
	 * </p>
	 * @param theAttributeInfo The attributes of the operation to set.
	 */
	public void setAttributeInfo(VWAttributeInfo theAttributeInfo) throws VWException
	{
		if (theAttributeInfo != null)
		{
			Hashtable theAttributes = theAttributeInfo.attributes;
			// Stores the info object's table reference rather than a copy, and the queue is not
			// marked changed.
			attributes = theAttributes;
		}
		else
		{
			attributes = null;
		}
	}

	/**
	 * Generates XML describing this operation, its parameters and its attributes.
	 * See the overloaded method with a string parameter that specifies the base indent.
	 * @param theBuffer A StringBuffer to receive the operation definition.
	 * @exception VWException throws an exception if the buffer is null.
	 */
	public void toXML(java.lang.StringBuffer theBuffer) throws VWException
	{
		// The overload treats the null indent as an empty one.
		toXML(theBuffer,null);
	}

	/**
	 * Generates XML describing this operation, its parameters and its attributes.
	 * @param theBuffer A StringBuffer to receive the operation definition.
	 * @param baseIndent Indent settings for the XML output.
	 * @exception VWException throws an exception if the buffer is null.
	 */
	protected void toXML(java.lang.StringBuffer theBuffer, String baseIndent) throws VWException
	{
		if (theBuffer == null)
			throw new VWException("vw.api.VWOperationDefinitionNullBuffer", "buffer parameter cannot be null.");
		if (baseIndent == null)
			baseIndent = "";
		String INDENT_0 = baseIndent;
		String INDENT_1 = INDENT_0 + "\t";
		String INDENT_2 = INDENT_1 + "\t";

		// The opening tag carries the stored, untranslated Name and Description as attributes,
		// then closes with > so that child elements can follow.
		theBuffer.append(INDENT_0 + "<" + "OperationDefinition" + "\n");
		theBuffer.append(INDENT_1 + "Name" + "=\"" + VWXMLHandler.toXMLString(name) + "\"\n");
		theBuffer.append(INDENT_1 + "Description" + "=\"" + VWXMLHandler.toXMLString(description) + "\"");
		theBuffer.append(">\n");

		// Generate the parameter definitions as another nested XML tag
		theBuffer.append(INDENT_1 + "<" + "ArrayOfParameterDefinition" + ">\n");
		// With an empty base indent, the operation tag starts at column zero, the
		// ArrayOfParameterDefinition wrapper gets one tab and each parameter gets two. The wrapper
		// is written even when there are no parameters.
		VWParameterDefinition[] parameterList = getParameterDefinitions();
		if (parameterList != null && parameterList.length > 0)
		{
			for (int i = 0; i < parameterList.length; i++)
				parameterList[i].toXML(theBuffer, INDENT_2);
		}
		theBuffer.append(INDENT_1 + "</" + "ArrayOfParameterDefinition" + ">\n");

		// Now generate the attributes as another nested XML tag
		VWAttributeInfo theAttribute = getAttributeInfo();
		// The attributes are written by a VWAttributeInfo wrapping the table, at the same indent
		// as the parameter wrapper.
		theAttribute.toXML(theBuffer, INDENT_1);

		theBuffer.append(INDENT_0 + "</" + "OperationDefinition" + ">\n");
	}

	/**
	 * Obtains the operation's attributes.
	 * @return Returns the object's attributes as a <code>Hashtable</code> object.
	 */
	protected Hashtable getAttributes() throws VWException
	{
		return attributes;
	}

	/**
	 * Replaces the operation's attributes.
	 * @param theAttributes The attributes of the operation to set.
	 */
	protected void setAttributes(Hashtable theAttributes) throws VWException
	{
		attributes = theAttributes;
	}

	/**
	 * Obtains the names of the operation's attributes.
	 * @return Returns an array of Strings containing the attribute names.
	 */
	protected String[] getAttributeNames() throws VWException
	{
		// Delegates to VWAttributeInfo with the raw table, which may be null.
		return VWAttributeInfo.getAttributeNames(attributes);
	}

	/**
	 * Obtains the session using the parent queue object.
	 * @return A session object, or null if there is no parent queue.
	 */
	public VWSession getSession() throws VWException
	{
		// Both constructors reject a null queue, so the null branch is reached only if myQueue was
		// cleared afterwards.
		if (myQueue != null)
			return myQueue.getSession();
		else
			return null;
	}

	/**
	 * Marks the parent queue as changed.
	 * <p>
	 * The queue is always marked as changed, whatever the value passed.
	 * </p>
	 * @param theNewValue Not used.
	 */
	protected void setHasChanged(boolean theNewValue) throws VWException
	{
		// The argument is ignored and true is always passed, so this method cannot clear the
		// queue's changed flag.
		myQueue.setHasChanged(true);
	}
}
