package filenet.ws.listener.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import filenet.vw.api.VWSession;

import org.junit.Test;

import testutil.WebApp;

/**
 * The web services listener's properties: the process orchestration endpoints of a region, the
 * broker URL rules and the local listener URL.
 */
public class WSPropsTest
{
	/** The region's endpoints from its system administration, with the broker servlet's name; a placeholder URL is none. */
	@Test
	public void poEndPointOfTheRegion() throws Exception
	{
		POURLs urls = WSProps.getPOEndPoint(new VWSession("carol", "carol", WebApp.router("CP2")));
		assertEquals("http://localhost:8080/peengine/P8BPMWSBroker", urls.getPublicListenerUrl());
		assertNull(urls.getBrokerServletUrl());
		assertNull(WSProps.getPOEndPoint(new VWSession("carol", "carol", WebApp.router("CP1"))));
		assertNull(WSProps.getPOEndPoint(null));
	}

	@Test
	public void brokerUrlRules()
	{
		assertEquals("http://h/CCEPOWS/WSBroker", WSProps.appendPOServletName("http://h/CCEPOWS"));
		assertEquals("http://h/x/WSBroker", WSProps.appendPOServletName("http://h/x/WSBroker"));
		assertNull(WSProps.appendPOServletName(" "));
		assertEquals("http://h/P8BPMWSBroker", WSProps.appendPOServletName("http://h/ "));
		assertEquals("http://h/", WSProps.removePOServletName("http://h/P8BPMWSBroker"));
		assertEquals("http://h/CCEPOWS/", WSProps.removePOServletName("http://h/CCEPOWS/WSBroker"));
		assertTrue(WSProps.endPointIsPE("http://h/CCEPOWS/WSBroker/svc"));
		assertFalse(WSProps.endPointIsPE("http://h/WSBroker/svc"));
		assertTrue(WSProps.isListenerProperty(Constants.PROP_CONNECTION_POINT));
		assertFalse(WSProps.isListenerProperty(null));
	}

	/** The broker's own listener URL, once set, is kept against other initializers. */
	@Test
	public void localListenerUrl()
	{
		WSProps.setMyLocalListenerURL("http://a/", Constants.LocalListenerInitializerEnum.P8BPMWSBROKER);
		WSProps.setMyLocalListenerURL("http://b/", Constants.LocalListenerInitializerEnum.CCEPOWSBROKER);
		WSProps.setMyLocalListenerURL("http://c/", Constants.LocalListenerInitializerEnum.P8BPMWSBROKER);
		assertEquals("http://b/", WSProps.getMyLocalListenerURL());
	}
}
