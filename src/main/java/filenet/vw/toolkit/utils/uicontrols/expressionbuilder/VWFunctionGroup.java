package filenet.vw.toolkit.utils.uicontrols.expressionbuilder;

import java.util.Arrays;

/**
 * A group of functions (or constants) of the expression language, as VWFunctionConstants lists
 * them: per row the name, then the argument labels. A function goes into an expression as
 * "name(arg, ...)"; a constant (one of CONSTANT_NAMES) as the value in its second column. The
 * group's id is not needed to list or insert its functions.
 */
class VWFunctionGroup
{
	private String m_name;
	private String[][] m_functions;

	VWFunctionGroup(String name, int nID, String[][] functions)
	{
		m_name = name;
		m_functions = functions;
	}

	String[][] getFunctions()
	{
		return m_functions;
	}

	/**
	 * The text that puts the row's function or constant into an expression.
	 */
	static String getExpressionText(String[] row)
	{
		if (Arrays.asList(VWFunctionConstants.CONSTANT_NAMES).contains(row[0]))
			return row[1];
		StringBuilder text = new StringBuilder(row[0]).append('(');
		for (int i = 1; i < row.length; i++)
			text.append(i > 1 ? ", " : "").append(row[i]);
		return text.append(')').toString();
	}

	public String toString()
	{
		return m_name;
	}
}
