/*
 * Stand-in for the table extraction web service, which can't be had here: takes the multipart POST that
 * WebServiceHelper.sendFile makes and computes a table from its hocr_content.
 * Usage: TableServiceStub <port> <key>
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.mail.BodyPart;
import javax.mail.MessagingException;
import javax.mail.internet.ContentDisposition;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

import org.json.JSONArray;
import org.json.JSONObject;

public class TableServiceStub {

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), args[1]);
	}

	/**
	 * Starts the service on 127.0.0.1; port 0 takes a free port.
	 */
	public static HttpServer start(int port, final String key) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> handle(exchange, key));
		server.start();
		System.out.println("Table service stand-in listening on " + server.getAddress());
		return server;
	}

	private static void handle(HttpExchange exchange, String key) throws IOException {
		if (!("Bearer " + key).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
			exchange.sendResponseHeaders(401, -1);
			exchange.close();
			return;
		}
		Map<String, String> fields = new HashMap<String, String>();
		try {
			MimeMultipart multipart = new MimeMultipart(new ByteArrayDataSource(exchange.getRequestBody(),
					exchange.getRequestHeaders().getFirst("Content-Type")));
			for (int i = 0; i < multipart.getCount(); i++) {
				BodyPart part = multipart.getBodyPart(i);
				String name = new ContentDisposition(part.getHeader("Content-Disposition")[0]).getParameter("name");
				fields.put(name, null != part.getFileName() ? part.getFileName() + " (" + part.getSize() + " bytes)"
						: (String) part.getContent());
			}
		} catch (MessagingException e) {
			throw new IOException(e);
		}
		System.out.println("Received " + fields.get("file") + ", filters [" + fields.get("filters") + "], pages "
				+ fields.get("start_page") + "-" + fields.get("end_page"));

		byte[] answer = getTable(fields.get("hocr_content")).toString().getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}

	/**
	 * The first line of two or more cells (split on tabs or runs of two or more spaces) is the header;
	 * each later line with as many cells is a row.
	 */
	private static JSONObject getTable(String hocrContent) {
		JSONArray rows = new JSONArray();
		String[] header = null;
		for (String line : hocrContent.split("\n")) {
			String[] cells = line.trim().split("\\s*\\t\\s*|\\s{2,}");
			if (null == header && cells.length > 1) {
				header = cells;
			} else if (null != header && cells.length == header.length) {
				JSONObject row = new JSONObject();
				for (int i = 0; i < cells.length; i++) {
					row.put(header[i], cells[i]);
				}
				rows.put(row);
			}
		}
		return new JSONObject().put("mapped",
				rows.length() > 0 ? new JSONObject().put("stream", new JSONArray().put(rows)) : JSONObject.NULL);
	}
}
