/*
 * Keeps a compound step's parameter definitions in an array that a VWArrayHandler grows and
 * searches, and writes the step as a CompoundStep XML element. Parameters are found by their name
 * field through indexOf, which throws VWException for a name not present, so get and delete fail
 * instead of returning null. toXML writes the step's attributes, then its parameters, then its
 * outgoing routes, then its extra attributes, in that order. clone gives the copy its own handler
 * and cloned parameters, so editing one step's parameters leaves the other's untouched.
 */
package filenet.vw.api;

import java.io.Serializable;

/**
 * A system step of a map that runs no queue work: it holds parameter definitions (each value an
 * expression evaluated when the step runs) and its routes. The map creates compound steps.
 */
public final class VWCompoundStepDefinition extends VWMapNode implements Serializable, IVWHasParameterDefs, IVWCanCreateParameters, Cloneable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Null until the first createParameter; each change hands the current array to the handler and
	 * stores the array it returns.
	 */
	private VWParameterDefinition[] m_parameters = null;
	private VWArrayHandler m_parametersHandler = new VWArrayHandler();

	protected VWCompoundStepDefinition(VWMapDefinition theMap, String theName, int theStepId) throws VWException
	{
		super(theMap, theName, theStepId);
	}

	public VWParameterDefinition createParameter(String theName, int theMode, String theValue, int theType, boolean theIsArray)
			throws VWException
	{
		VWParameterDefinition parameter = new VWParameterDefinition(this, theName, theMode, theValue, theType, theIsArray);
		// The new array replaces the field, and the caller gets the same parameter object that is
		// now stored in it.
		m_parameters = (VWParameterDefinition[]) m_parametersHandler.addElementToArray(m_parameters, parameter);
		return parameter;
	}

	public void deleteParameter(String theName) throws VWException
	{
		m_parametersHandler.deleteElementFromArray(m_parameters, indexOf(theName));
	}

	public VWParameterDefinition getParameterDefinition(String theName) throws VWException
	{
		// indexOf has already thrown for an unknown name, so the index here is never -1.
		return m_parameters[indexOf(theName)];
	}

	public VWParameterDefinition[] getParameterDefinitions() throws VWException
	{
		return (VWParameterDefinition[]) m_parametersHandler.getElements(m_parameters);
	}

	public void toXML(StringBuffer theBuffer) throws VWException
	{
		final String ATTRIB_INDENT = "\t\t\t";
		// The opening tag stays open, with one attribute per line, until the '>' written after
		// SplitType.
		theBuffer.append("\t\t<CompoundStep\n" + ATTRIB_INDENT + "StepId=\"" + getStepId() + "\"\n");
		theBuffer.append(ATTRIB_INDENT + "Name=\"" + VWXMLHandler.toXMLString(name) + "\"\n");
		if (getDescription() != null)
			theBuffer.append(ATTRIB_INDENT + "Description=\"" + VWXMLHandler.toXMLString(getDescription()) + "\"\n");
		if (getLocation() != null)
			theBuffer.append(ATTRIB_INDENT + "XCoordinate=\"" + getLocation().x + "\"\n" + ATTRIB_INDENT + "YCoordinate=\"" + getLocation().y + "\"\n");
		// A join step id of -1 means there is none, so the attribute is left out.
		if (getJoinStepId() != -1)
			theBuffer.append(ATTRIB_INDENT + "JoinStepId=\"" + getJoinStepId() + "\"\n");
		theBuffer.append(ATTRIB_INDENT + "JoinType=\"" + VWJoinType.typeToString(getJoinType()) + "\"\n");
		theBuffer.append(ATTRIB_INDENT + "SplitType=\"" + VWSplitType.typeToString(getSplitType()) + "\">\n");
		VWParameterDefinition[] parameters = getParameterDefinitions();
		// The null check lets the loop run over a step that has no parameters.
		for (int i = 0; parameters != null && i < parameters.length; i++)
			parameters[i].toXML(theBuffer, ATTRIB_INDENT);
		VWRouteDefinition[] routes = getNextRoutes();
		for (int i = 0; routes != null && i < routes.length; i++)
			routes[i].toXML(theBuffer);
		if (attributes != null)
			attributes.toXML(theBuffer, ATTRIB_INDENT);
		theBuffer.append("\t\t</CompoundStep>\n");
	}

	/**
	 * Validates each parameter definition.
	 */
	protected void validate(VWValidationContext theContext) throws VWException
	{
		VWParameterDefinition[] parameters = getParameterDefinitions();
		for (int i = 0; parameters != null && i < parameters.length; i++)
			parameters[i].validate(theContext);
	}

	protected Object clone() throws VWException
	{
		VWCompoundStepDefinition step = (VWCompoundStepDefinition) super.clone();
		// super.clone copies the field references, so the array and handler are reset here to keep
		// the copy from sharing the original's parameters.
		step.m_parameters = null;
		step.m_parametersHandler = new VWArrayHandler();
		VWParameterDefinition[] parameters = getParameterDefinitions();
		for (int i = 0; parameters != null && i < parameters.length; i++)
		{
			VWParameterDefinition parameter = (VWParameterDefinition) parameters[i].clone();
			// Points each cloned parameter back at the new step rather than at the step it was
			// copied from.
			parameter.myContainer = step;
			step.m_parameters = (VWParameterDefinition[]) step.m_parametersHandler.addElementToArray(step.m_parameters, parameter);
		}
		return step;
	}

	private int indexOf(String theName) throws VWException
	{
		int index = m_parametersHandler.getIndexFromStringFieldValue(m_parameters, "name", theName);
		// -1 is the handler's result when no element's name field matches.
		if (index == -1)
			throw new VWException("vw.api.VWCompoundStepDefinitionParameterNotFound", "No parameter found with name equal to {0} in compound step definition.", theName);
		return index;
	}
}
