/*
 * Runs an HTTP server on a free loopback port that answers every request with status 200 and the
 * current answer encoded as UTF-8. It also records the last Authorization header and every request
 * body. Tests set answer before the call and read authorization and bodies afterwards, while the
 * handler writes them on the server's own thread.
 */
package de.talnovik.fellowtable2extractionplugin;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Test server on 127.0.0.1 that answers the test's own body and keeps what it was sent.
 */
public class RecordingServer {

	public String answer = "";

	public String authorization;

	public final List<String> bodies = new ArrayList<String>();

	private final HttpServer server;

	public RecordingServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The context "/" matches every request path, so any URL built from getUrl reaches this
		// handler.
		server.createContext("/", exchange -> {
			authorization = exchange.getRequestHeaders().getFirst("Authorization");
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = exchange.getRequestBody();
			for (int b = in.read(); b != -1; b = in.read()) {
				body.write(b);
			}
			// ISO-8859-1 maps each byte to one char, so binary multipart parts decode without loss
			// and tests can search the text.
			bodies.add(new String(body.toByteArray(), StandardCharsets.ISO_8859_1));
			byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
			// The length is the byte count of the UTF-8 answer, not its char count.
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}
}
