package filenet.vw.base.exprcomp;

import filenet.vw.api.VWException;
import filenet.vw.api.VWFieldType;

import java.lang.reflect.Array;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Stack;

/**
 * convert(value, type) (opcode 51) and is_valid(value, type) (opcode 9): converts the value on top
 * of the stack to the target type, element by element for an array, or pushes whether that would
 * succeed. A time is an integer or float as seconds since 1970, and a string in TIME_MASK.
 */
class ConvertOp extends OpCode
{
	/** The form of a time as a string when no mask is given. */
	static final String TIME_MASK = "MM/dd/yyyy HH:mm:ss";

	private int m_targetType;
	private boolean m_isArray;

	/**
	 * isConst (whether the value is a literal) only matters to the compiler's check of the
	 * conversion.
	 */
	ConvertOp(int opcode, int targetType, boolean isConst, int dimensions)
	{
		super(opcode);
		m_targetType = targetType;
		m_isArray = dimensions > 0;
	}

	@Override
	public int dispatch(Stack runStack, IFieldCollection mainFields, IFieldCollection alternateFields, Hashtable envData)
			throws Exception
	{
		Object value = runStack.pop();
		if (opCode != IsValidFuncOpCode)
		{
			runStack.push(convert(value, m_targetType, m_isArray));
			return -1;
		}
		boolean valid = value != null;
		try
		{
			convert(value, m_targetType, m_isArray);
		}
		catch (VWException | ClassCastException e)
		{
			valid = false;
		}
		runStack.push(valid);
		return -1;
	}

	/**
	 * The value (an array when isArray) converted to the type; null stays null.
	 */
	static Object convert(Object value, int type, boolean isArray) throws VWException
	{
		if (value == null || !isArray)
			return convertOne(value, type);
		Object[] from = (Object[]) value;
		Class elementClass = type == 1 ? Integer.class : type == 8 ? Double.class : type == 4 ? Boolean.class
				: type == 16 ? Date.class : String.class;
		Object[] to = (Object[]) Array.newInstance(elementClass, from.length);
		for (int i = 0; i < from.length; i++)
			to[i] = convertOne(from[i], type);
		return to;
	}

	private static Object convertOne(Object v, int type) throws VWException
	{
		if (v == null)
			return null;
		String s = v.toString().trim();
		try
		{
			switch (type)
			{
				case 1:
					if (v instanceof Number)
						return Integer.valueOf(((Number) v).intValue());
					if (v instanceof Boolean)
						return Integer.valueOf(((Boolean) v).booleanValue() ? 1 : 0);
					if (v instanceof Date)
						return Integer.valueOf((int) (((Date) v).getTime() / 1000));
					return Integer.valueOf(s);
				case 8:
					if (v instanceof Number)
						return Double.valueOf(((Number) v).doubleValue());
					if (v instanceof Boolean)
						return Double.valueOf(((Boolean) v).booleanValue() ? 1 : 0);
					if (v instanceof Date)
						return Double.valueOf(((Date) v).getTime() / 1000.0);
					return Double.valueOf(s);
				case 4:
					if (v instanceof Boolean)
						return v;
					if (v instanceof Number)
						return Boolean.valueOf(((Number) v).doubleValue() != 0);
					if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false"))
						return Boolean.valueOf(s);
					break;
				case 16:
					if (v instanceof Date)
						return v;
					if (v instanceof Number)
						return new Date((long) (((Number) v).doubleValue() * 1000));
					SimpleDateFormat format = new SimpleDateFormat(TIME_MASK);
					format.setLenient(false);
					ParsePosition pos = new ParsePosition(0);
					Date time = format.parse(s, pos);
					if (time != null && pos.getIndex() == s.length())
						return time;
					break;
				default:
					if (v instanceof Date)
						return new SimpleDateFormat(TIME_MASK).format((Date) v);
					return v.toString();
			}
		}
		catch (NumberFormatException e)
		{
			// reported below
		}
		throw new VWException("vw.base.ExpressionExecution.BadConvertValue", "The value \"{0}\" cannot be converted to {1}.", v, VWFieldType.typeToString(type));
	}
}
