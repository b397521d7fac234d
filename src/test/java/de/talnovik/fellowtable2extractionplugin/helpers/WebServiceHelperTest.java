package de.talnovik.fellowtable2extractionplugin.helpers;

import static org.junit.Assert.assertEquals;

import de.talnovik.fellowtable2extractionplugin.RecordingServer;

import java.io.IOException;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

/**
 * J2: REST calls with a bearer key against a server that answers the test's body.
 */
public class WebServiceHelperTest {

	private final RecordingServer server = new RecordingServer();

	public WebServiceHelperTest() throws IOException {
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void getJSONObjectSendsBearerKeyAndParsesAnswer() throws Exception {
		server.answer = "{\"rows\":2}";
		assertEquals(2, WebServiceHelper.getJSONObject(server.getUrl(), "secret").getInt("rows"));
		assertEquals("Bearer secret", server.authorization);
	}

	@Test
	public void getJSONArrayParsesAnswer() throws Exception {
		server.answer = "[1,2,3]";
		assertEquals(3, WebServiceHelper.getJSONArray(server.getUrl(), "secret").length());
	}

	@Test
	public void sendJSONRequestPostsBodyAndReturnsAnswer() throws Exception {
		server.answer = "done";
		assertEquals("done", WebServiceHelper.sendJSONRequest(server.getUrl(), "secret", new JSONObject().put("a", "b")));
		assertEquals("{\"a\":\"b\"}", server.bodies.get(0));
		assertEquals("Bearer secret", server.authorization);
	}
}
