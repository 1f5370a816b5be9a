package filenet.vw.base.exprcomp;

/**
 * A set of fields that an expression is compiled and evaluated against, such as a workflow
 * signature.
 */
public interface IFieldCollection
{
	/**
	 * The field of that name, or null when the set has none.
	 */
	IField getField(String name);
}
