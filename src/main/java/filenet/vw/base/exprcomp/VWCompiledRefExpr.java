package filenet.vw.base.exprcomp;

/**
 * A compiled reference: compiling into it compiles the text as the target of an assignment
 * (a field, $field, field[index] or field.property), not as a value.
 */
public class VWCompiledRefExpr extends VWCompiledExpr
{
	public VWCompiledRefExpr()
	{
	}
}
