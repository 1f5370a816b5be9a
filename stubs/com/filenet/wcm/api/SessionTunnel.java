// Stand-in for the content engine's old Java API (not to be had): a transport that carries a
// session's requests to the content engine, named in a "tunnel:<class>/<parameter>" server URL.
package com.filenet.wcm.api;

import java.io.InputStream;
import java.io.OutputStream;

public interface SessionTunnel
{
	/** A tunnel for one request, over the parameter of the server URL. */
	SessionTunnel getInstance(String opaqueParameter);

	/** Where the request is written. */
	OutputStream getSink();

	/** Sends the request written to the sink and gives the response. */
	InputStream getResponse();
}
