package stubs.assetserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the asset-management server's HTTP endpoints (the server is not rebuilt):
 * POST /meaweb/ss/SYSTEM answers a version request with the version it was given, and
 * POST /meaweb/os/NAME keeps the posted document under the object structure NAME.
 */
public class AssetServer {

	private final HttpServer server;

	private final String version;

	private final Map<String, List<String>> documents = new TreeMap<String, List<String>>();

	/** @param port 0: any free port (see getPort) */
	public AssetServer(String host, int port, String version) throws IOException {
		this.version = version;
		server = HttpServer.create(new InetSocketAddress(host, port), 0);
		server.createContext("/meaweb/ss/SYSTEM", this::system);
		server.createContext("/meaweb/os/", this::objectStructure);
	}

	public AssetServer start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The documents received, by object structure name. */
	public synchronized Map<String, List<String>> getDocuments() {
		return Collections.unmodifiableMap(new TreeMap<String, List<String>>(documents));
	}

	private void system(HttpExchange exchange) throws IOException {
		String request = body(exchange);
		if (request.contains("systemgetMXServerVersion")) {
			reply(exchange, 200, "<systemgetMXServerVersionResponse><return>Base Services " + version
					+ " Build stand-in</return></systemgetMXServerVersionResponse>");
		} else {
			reply(exchange, 400, "<error>unknown system request</error>");
		}
	}

	private void objectStructure(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/meaweb/os/".length());
		String document = body(exchange);
		int count;
		synchronized (this) {
			List<String> list = documents.get(name);
			if (list == null) {
				list = new ArrayList<String>();
				documents.put(name, list);
			}
			list.add(document);
			count = list.size();
		}
		reply(exchange, 200, "<received objectStructure=\"" + name + "\" documents=\"" + count + "\"/>");
	}

	private static String body(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toString(StandardCharsets.UTF_8);
	}

	private static void reply(HttpExchange exchange, int status, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
