package filenet.vw.base.exprcomp;

import filenet.vw.api.VWException;

import java.util.Hashtable;
import java.util.Stack;

/**
 * A field looked up by a name computed at run time: the environment fields (opcodes 91, 92, 93)
 * and F_getRegionFieldValue (139). It pops the name; an environment field's value is taken from
 * envData under that name and converted to the compiled type. A region field gives the
 * interpreter's region-field result.
 */
class NameOp extends OpCode
{
	private int m_compileType;
	private boolean m_isArray;

	NameOp(int opcode, int compileType, int dimension)
	{
		super(opcode);
		m_compileType = compileType;
		m_isArray = dimension > 0;
	}

	@Override
	public int dispatch(Stack runStack, IFieldCollection mainFields, IFieldCollection alternateFields, Hashtable envData)
			throws Exception
	{
		String name = (String) runStack.pop();
		if (opCode == PERegionFieldFuncOpCode)
			return super.dispatch(runStack, mainFields, alternateFields, envData);
		Object value = envData == null ? null : envData.get(name);
		if (value == null)
			throw new VWException("vw.base.ExpressionExecution.EnvFieldNotFound", "The environment field \"{0}\" has no value.", name);
		runStack.push(ConvertOp.convert(value, m_compileType, m_isArray));
		return -1;
	}
}
