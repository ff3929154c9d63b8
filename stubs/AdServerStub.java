/*
 * Stand-in for the ad server, for the tests and the example only: a small HTTP server on
 * 127.0.0.1 that serves the ad list (ads.json, with {server} replaced by its own address) and the
 * other files of this folder, and records the query of every /report request it receives.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdServerStub {
	public final List<String> reports = new CopyOnWriteArrayList<String>();
	public final String url;
	private final HttpServer server;

	public AdServerStub() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		url = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/", this::handle);
		server.start();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		File file = new File("stubs", path.equals("/ads") ? "ads.json" : path.substring(1));
		byte[] body = new byte[0];
		if (path.equals("/report")) {
			reports.add(exchange.getRequestURI().getQuery());
		} else if (file.isFile()) {
			body = Files.readAllBytes(file.toPath());
			if (path.equals("/ads")) {
				body = new String(body, StandardCharsets.UTF_8).replace("{server}", url).getBytes(StandardCharsets.UTF_8);
			}
		}
		exchange.sendResponseHeaders(body.length > 0 || path.equals("/report") ? 200 : 404, body.length > 0 ? body.length : -1);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	public void stop() {
		server.stop(0);
	}
}
