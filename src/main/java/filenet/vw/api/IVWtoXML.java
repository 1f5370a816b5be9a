package filenet.vw.api;

/**
 * An object that appends its XML form to a buffer.
 */
public interface IVWtoXML
{
	void toXML(StringBuffer theBuffer) throws VWException;
}
