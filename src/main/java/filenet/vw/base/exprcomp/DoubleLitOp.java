/*
 * Holds one Double fixed at compile time and pushes that same object each time the expression
 * runs.
 */
package filenet.vw.base.exprcomp;

import java.util.Hashtable;
import java.util.Stack;

/**
 * A float literal: pushes its Double.
 */
class DoubleLitOp extends OpCode
{
	private Double m_number;

	DoubleLitOp(Double number)
	{
		super(DoubleLitOpCode);
		m_number = number;
	}

	@Override
	public int dispatch(Stack runStack, IFieldCollection mainFields, IFieldCollection alternateFields, Hashtable envData)
	{
		runStack.push(m_number);
		// -1 tells VWCompiledExpr.execute to go on to the next op rather than jump.
		return -1;
	}
}
