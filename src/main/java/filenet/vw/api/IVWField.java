package filenet.vw.api;

/**
 * A named, typed value of a work item: a parameter of a step (VWParameter) or a data field of a
 * work element or event-log record (VWDataField).
 */
public interface IVWField
{
	String getName();

	int getFieldType();

	boolean isArray();

	Object getValue() throws VWException;

	String getStringValue();

	void toXML(StringBuffer theBuffer) throws VWException;
}
