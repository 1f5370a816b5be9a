package filenet.vw.base.exprcomp;

import java.util.Hashtable;
import java.util.Stack;

/**
 * The ops of subscripts (2 begin, 14 the index, 90 end), field_defined (7) and alt_field_defined
 * (84), is_null (50) and null(type) (79). The null value of a type is the expression builder's
 * template: -1543210987 for an integer or float, "<<null>>" for a string-like type, and the time
 * that stands for a null content-engine time.
 */
class MiscellaneousOp extends OpCode
{
	static final int NULL_INT_VALUE = -1543210987;
	static final String NULL_STRING_VALUE = "<<null>>";

	private int m_type;

	MiscellaneousOp(int opcode)
	{
		this(opcode, -1);
	}

	/**
	 * type is the type of null(type).
	 */
	MiscellaneousOp(int opcode, int type)
	{
		super(opcode);
		m_type = type;
	}

	@Override
	public int dispatch(Stack runStack, IFieldCollection mainFields, IFieldCollection alternateFields, Hashtable envData)
			throws Exception
	{
		switch (opCode)
		{
			case BeginSubScriptOpCode:
			case EndSubScriptOpCode:
				break;
			case SubScriptOpCode:
				// the index as the Integer that the Value op takes; a float index is truncated
				runStack.push(Integer.valueOf(((Number) runStack.pop()).intValue()));
				break;
			case FieldDefined1FuncOpCode:
			case AltFieldDefinedFuncOpCode:
				String name = (String) runStack.pop();
				IFieldCollection fields = opCode == FieldDefined1FuncOpCode ? mainFields : alternateFields;
				runStack.push(fields != null && fields.getField(name) != null);
				break;
			case IsNullFuncOpCode:
				Object value = runStack.pop();
				runStack.push(value == null || value.equals(nullValue(1)) || value.equals(nullValue(8))
						|| value.equals(nullValue(2)) || value.equals(nullValue(16)));
				break;
			case NullFuncOpCode:
				runStack.push(nullValue(m_type));
				break;
			default:
				return super.dispatch(runStack, mainFields, alternateFields, envData);
		}
		return -1;
	}

	private Object nullValue(int type) throws Exception
	{
		switch (type)
		{
			case 1:
				return Integer.valueOf(NULL_INT_VALUE);
			case 8:
				return Double.valueOf(NULL_INT_VALUE);
			case 16:
				return defaultForCENullValue(16, false);
			case 4:
				return null;
			default:
				return NULL_STRING_VALUE;
		}
	}
}
