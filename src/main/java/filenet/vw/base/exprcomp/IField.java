package filenet.vw.base.exprcomp;

import filenet.vw.base.solution.CEObjectInfo;

/**
 * One field as the expression compiler and evaluator see it: its type code (1 integer, 2 string,
 * 4 boolean, 8 float, 16 time, 32 attachment, 64 participant, 128 XML, 512 GUID), whether it is
 * an array, and its value: Integer, String, Boolean, Double, Date (String or VWGuid for a GUID),
 * or an array of those.
 */
public interface IField
{
	String getName();

	int getFieldType();

	boolean isArray();

	Object getValue();

	/**
	 * For a GUID field, the type information (and values) of the object's properties, else null.
	 */
	CEObjectInfo getCEObjectInfo();
}
