package filenet.vw.base.exprcomp;

import java.util.Hashtable;
import java.util.Stack;

/**
 * The test of if(cond, a, b): pops the Boolean condition; true goes on to the next op, false
 * jumps to the start of the else branch.
 */
class IfOp extends GotoOp
{
	IfOp()
	{
		super(IfFuncOpCode);
	}

	@Override
	public int dispatch(Stack runStack, IFieldCollection mainFields, IFieldCollection alternateFields, Hashtable envData)
	{
		return ((Boolean) runStack.pop()).booleanValue() ? -1 : m_target;
	}
}
