/*
 * Holds one Integer and pushes it on each run. VWCompiler.isLiteral recognizes this class, so
 * convert of a lone integer literal counts as constant.
 */
package filenet.vw.base.exprcomp;

import java.util.Hashtable;
import java.util.Stack;

/**
 * An integer literal: pushes its Integer.
 */
class NumberLitOp extends OpCode
{
	private Integer m_number;

	NumberLitOp(Integer number)
	{
		super(UnsLongLitOpCode);
		m_number = number;
	}

	@Override
	public int dispatch(Stack runStack, IFieldCollection mainFields, IFieldCollection alternateFields, Hashtable envData)
	{
		runStack.push(m_number);
		return -1;
	}
}
