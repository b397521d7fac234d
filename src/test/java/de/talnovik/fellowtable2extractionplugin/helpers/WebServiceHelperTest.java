/*
 * Checks the REST helpers of WebServiceHelper against RecordingServer, which answers with a body
 * set by the test and records the Authorization header and the request bodies. One test uses a raw
 * ServerSocket instead, to see whether the client closes its connection after reading the answer.
 */
package de.talnovik.fellowtable2extractionplugin.helpers;

import static org.junit.Assert.assertEquals;

import de.talnovik.fellowtable2extractionplugin.RecordingServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

/**
 * REST calls with a bearer key against a server that answers the test's body.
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
		// The key is expected to be sent as "Bearer " followed by the key.
		assertEquals("Bearer secret", server.authorization);
	}

	@Test
	public void getJSONArrayParsesAnswer() throws Exception {
		server.answer = "[1,2,3]";
		assertEquals(3, WebServiceHelper.getJSONArray(server.getUrl(), "secret").length());
	}

	@Test
	public void doGetClosesItsConnection() throws Exception {
		// doGet runs on its own thread, because accept blocks this one until the request arrives.
		try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			FutureTask<String> get = new FutureTask<String>(
					() -> WebServiceHelper.doGet("http://127.0.0.1:" + listener.getLocalPort() + "/", "secret"));
			new Thread(get).start();
			try (Socket socket = listener.accept()) {
				socket.setSoTimeout(5000);
				BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
				// Reads the request headers up to the blank line that ends them.
				while (!request.readLine().isEmpty()) {
				}
				// Content-Length 2 bounds the body "ok", so the client can finish reading without
				// the server closing the socket.
				socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nok".getBytes(StandardCharsets.ISO_8859_1));
				assertEquals("ok", get.get());
				// -1 comes back only if the client closed its end; otherwise the 5000 ms timeout
				// raises SocketTimeoutException and the test fails.
				assertEquals(-1, request.read());
			}
		}
	}

	@Test
	public void sendJSONRequestPostsBodyAndReturnsAnswer() throws Exception {
		server.answer = "done";
		assertEquals("done", WebServiceHelper.sendJSONRequest(server.getUrl(), "secret", new JSONObject().put("a", "b")));
		// The body is expected to be exactly the compact JSON text.
		assertEquals("{\"a\":\"b\"}", server.bodies.get(0));
		assertEquals("Bearer secret", server.authorization);
	}
}
