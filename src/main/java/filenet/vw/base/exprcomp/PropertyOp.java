package filenet.vw.base.exprcomp;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Stack;

/**
 * A property chain of a GUID field (field.prop.prop): pushes the property names on top of the
 * field reference, for the Value op to resolve through the field's CEObjectInfo.
 */
class PropertyOp extends OpCode
{
	private ArrayList m_properties;

	PropertyOp(ArrayList properties)
	{
		super(PropertyOpCode);
		// a copy: the emitter clears the list it passes once the op is emitted
		m_properties = new ArrayList(properties);
	}

	@Override
	public int dispatch(Stack runStack, IFieldCollection mainFields, IFieldCollection alternateFields, Hashtable envData)
	{
		runStack.push(m_properties);
		return -1;
	}
}
