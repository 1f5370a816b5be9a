/*
 * Pushes the literal's text, with the Lexer having already turned each doubled quote into one
 * quote.
 */
package filenet.vw.base.exprcomp;

import java.util.Hashtable;
import java.util.Stack;

/**
 * A string literal: pushes its text.
 */
class StringLitOp extends OpCode
{
	private String m_text;

	StringLitOp(String text)
	{
		super(StringLitOpCode);
		m_text = text;
	}

	@Override
	public int dispatch(Stack runStack, IFieldCollection mainFields, IFieldCollection alternateFields, Hashtable envData)
	{
		runStack.push(m_text);
		// -1 lets execution fall through to the following op.
		return -1;
	}
}
