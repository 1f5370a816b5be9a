/*
 * Contract for fetching a file's text by connection point and path.
 */
package filenet.ws.utils.schema;

public interface IPEServerHelper {
	public String getFile(String cp, String policy, String name, int flags);				
}
