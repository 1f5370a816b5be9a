package filenet.vw.base.exprcomp;

import java.util.Hashtable;
import java.util.Stack;

/**
 * An unconditional jump to the op index set by VWCompiledExpr.fixupJmp.
 */
class GotoOp extends OpCode
{
	protected int m_target = -1;

	GotoOp()
	{
		super(GotoOpCode);
	}

	protected GotoOp(int opcode)
	{
		super(opcode);
	}

	void setTarget(int target)
	{
		m_target = target;
	}

	@Override
	public int dispatch(Stack runStack, IFieldCollection mainFields, IFieldCollection alternateFields, Hashtable envData)
	{
		return m_target;
	}
}
