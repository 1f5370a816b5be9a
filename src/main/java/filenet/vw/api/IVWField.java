package filenet.vw.api;

/**
 * A named value of a work item (such as a step's parameter), typed by a VWFieldType code.
 */
public interface IVWField
{
	String getName();

	int getFieldType();

	boolean isArray();

	Object getValue() throws VWException;

	void setValue(Object theValue) throws VWException;

	String getStringValue();
}
