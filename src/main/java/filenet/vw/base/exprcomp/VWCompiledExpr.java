package filenet.vw.base.exprcomp;

import filenet.vw.api.VWException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Stack;

/**
 * A compiled expression: the ops that the compiler emitted, in order, and the type of the result
 * (an element type code, with a flag for an array). execute runs the ops as a stack machine.
 */
public class VWCompiledExpr
{
	private ArrayList<OpCode> m_ops = new ArrayList<OpCode>();
	private int m_resultType = -1;
	private boolean m_resultIsArray = false;

	public VWCompiledExpr()
	{
	}

	void add(OpCode op)
	{
		m_ops.add(op);
	}

	int opCount()
	{
		return m_ops.size();
	}

	OpCode getOp(int index)
	{
		return m_ops.get(index);
	}

	/**
	 * Points the jump at opIndex to the next op to be emitted.
	 */
	void fixupJmp(int opIndex) throws Exception
	{
		OpCode op = m_ops.get(opIndex);
		if (!(op instanceof GotoOp))
			throw new VWException("vw.base.ExpressionCompilation.NotAJump", "The operation {0} at {1} is not a jump.", op.toString(), Integer.valueOf(opIndex));
		((GotoOp) op).setTarget(m_ops.size());
	}

	void setResult(int resultType, boolean resultIsArray)
	{
		m_resultType = resultType;
		m_resultIsArray = resultIsArray;
	}

	public int getResultType()
	{
		return m_resultType;
	}

	public boolean getResultIsArray()
	{
		return m_resultIsArray;
	}

	/**
	 * Evaluates the expression against the values of the fields. envData may give "CurrentTime"
	 * (a Date for systemtime and systemdate), "UserId" (a String) and "SimDistributions" (an
	 * IDistributions for random and the distributions), and the values of environment fields by
	 * name. Returns the value left on top of the stack.
	 */
	public Object execute(IFieldCollection mainFields, IFieldCollection alternateFields, Hashtable envData) throws Exception
	{
		Stack runStack = new Stack();
		int ip = 0;
		while (ip < m_ops.size())
		{
			int next = m_ops.get(ip).dispatch(runStack, mainFields, alternateFields, envData);
			ip = next >= 0 ? next : ip + 1;
		}
		return runStack.pop();
	}
}
