package filenet.vw.base.exprcomp;

import java.util.Hashtable;
import java.util.Stack;

/**
 * A field reference: pushes the field set (the alternate one for a $name) and then the field's
 * name. A following Value op, or a function that takes a field, consumes the pair.
 */
class IdentOp extends OpCode
{
	private String m_name;
	private boolean m_isAlt;

	IdentOp(String name, boolean isAlt)
	{
		super(IdentOpCode);
		m_name = name;
		m_isAlt = isAlt;
	}

	@Override
	public int dispatch(Stack runStack, IFieldCollection mainFields, IFieldCollection alternateFields, Hashtable envData)
	{
		runStack.push(m_isAlt ? alternateFields : mainFields);
		runStack.push(m_name);
		return -1;
	}
}
