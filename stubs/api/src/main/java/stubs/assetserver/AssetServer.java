package stubs.assetserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the asset-management server's HTTP endpoints (the server is not rebuilt):
 * POST /meaweb/ss/SYSTEM answers a version request with the version it was given, and
 * POST /meaweb/os/NAME keeps the posted document under the object structure NAME.
 *
 * It also keeps the objects (ASSET, CLASSSTRUCTURE, ...) that documents write and answers queries on
 * them. A document whose root is Query&lt;OS&gt; (on /meaweb/os/) is answered with
 * Query&lt;OS&gt;Response / &lt;OS&gt;Set holding every kept object of each queried object's name whose
 * fields match the query's fields (operator "=", the default, matches any of a comma list of
 * values; "!=", "SW" starts with, "EW" ends with; a nested element matches a nested object).
 * Any other document (Sync, Create ..., on /meaweb/os/, /meaweb/es/ or /meaweb/esqueue/) writes its
 * objects by their action: Delete removes the kept object of the same key, Add adds, any other
 * action (AddChange, Change ...) changes the fields of the kept object of the same key or adds it.
 * The key of an ASSET is ASSETNUM and SITEID, of a CLASSSTRUCTURE its CLASSSTRUCTUREID; an added
 * ASSET gets an ASSETID and a CLASSSTRUCTURE a CLASSSTRUCTUREUID when it has none.
 */
public class AssetServer {

	private static final Map<String, String[]> KEYS = new HashMap<String, String[]>();

	private static final Map<String, String> IDS = new HashMap<String, String>();

	static {
		KEYS.put("ASSET", new String[] { "ASSETNUM", "SITEID" });
		KEYS.put("CLASSSTRUCTURE", new String[] { "CLASSSTRUCTUREID" });
		IDS.put("ASSET", "ASSETID");
		IDS.put("CLASSSTRUCTURE", "CLASSSTRUCTUREUID");
	}

	private final HttpServer server;

	private final String version;

	private final Map<String, List<String>> documents = new TreeMap<String, List<String>>();

	/** The kept objects by object name, in one document. */
	private final Document store;

	/** The last id given, by object name. */
	private final Map<String, Integer> lastId = new HashMap<String, Integer>();

	/** @param port 0: any free port (see getPort) */
	public AssetServer(String host, int port, String version) throws IOException {
		this.version = version;
		try {
			store = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (Exception e) {
			throw new IOException(e);
		}
		store.appendChild(store.createElement("store"));
		server = HttpServer.create(new InetSocketAddress(host, port), 0);
		server.createContext("/meaweb/ss/SYSTEM", this::system);
		server.createContext("/meaweb/os/", this::objectStructure);
		server.createContext("/meaweb/es/", this::enterpriseService);
		server.createContext("/meaweb/esqueue/", this::enterpriseService);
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
		Element root = parse(document);
		if (root != null && root.getTagName().startsWith("Query")) {
			reply(exchange, 200, query(root));
			return;
		}
		if (root != null) {
			write(root);
		}
		reply(exchange, 200, "<received objectStructure=\"" + name + "\" documents=\"" + count + "\"/>");
	}

	private void enterpriseService(HttpExchange exchange) throws IOException {
		Element root = parse(body(exchange));
		if (root == null || root.getTagName().startsWith("Query")) {
			reply(exchange, 400, "<error>the enterprise service takes object documents only</error>");
			return;
		}
		write(root);
		reply(exchange, 200, "<" + root.getTagName() + "Response/>");
	}

	private static Element parse(String document) {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			return f.newDocumentBuilder().parse(new ByteArrayInputStream(document.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		} catch (Exception e) {
			return null;
		}
	}

	/** The objects of a document: the element children of its object structure elements. */
	private static List<Element> objects(Element root) {
		List<Element> result = new ArrayList<Element>();
		for (Element os : children(root)) {
			result.addAll(children(os));
		}
		return result;
	}

	private synchronized String query(Element root) {
		String os = root.getTagName().substring("Query".length());
		StringBuilder out = new StringBuilder("<").append(root.getTagName()).append("Response");
		if (root.hasAttribute("xmlns")) {
			out.append(" xmlns=\"").append(root.getAttribute("xmlns")).append('"');
		}
		out.append("><").append(os).append("Set>");
		for (Element wanted : objects(root)) {
			for (Element kept : children(store.getDocumentElement())) {
				if (kept.getTagName().equals(wanted.getTagName()) && matches(kept, wanted)) {
					out.append(text(kept));
				}
			}
		}
		return out.append("</").append(os).append("Set></").append(root.getTagName()).append("Response>").toString();
	}

	/** @return whether the object has every field of the query as it asks */
	private static boolean matches(Element object, Element query) {
		for (Element field : children(query)) {
			boolean found = false;
			for (Element have : children(object)) {
				if (have.getTagName().equals(field.getTagName())
						&& (children(field).isEmpty() ? compare(have.getTextContent().trim(), field) : matches(have, field))) {
					found = true;
				}
			}
			if (found == "!=".equals(field.getAttribute("operator"))) {
				return false;
			}
		}
		return true;
	}

	/** "!=" is answered by matches as the opposite of "=". */
	private static boolean compare(String value, Element field) {
		String operator = field.getAttribute("operator");
		String wanted = field.getTextContent().trim();
		if ("SW".equals(operator)) {
			return value.toUpperCase().startsWith(wanted.toUpperCase());
		}
		if ("EW".equals(operator)) {
			return value.toUpperCase().endsWith(wanted.toUpperCase());
		}
		for (String one : wanted.split(",")) {
			if (value.equalsIgnoreCase(one.trim())) {
				return true;
			}
		}
		return false;
	}

	private synchronized void write(Element root) {
		for (Element object : objects(root)) {
			String action = object.getAttribute("action");
			Element kept = "Add".equals(action) ? null : find(object);
			if ("Delete".equals(action)) {
				if (kept != null) {
					store.getDocumentElement().removeChild(kept);
				}
				continue;
			}
			if (kept == null) {
				kept = store.createElement(object.getTagName());
				store.getDocumentElement().appendChild(kept);
				String id = IDS.get(object.getTagName());
				if (id != null && field(object, id) == null) {
					Element e = store.createElement(id);
					lastId.merge(object.getTagName(), 1, Integer::sum);
					e.setTextContent(String.valueOf(lastId.get(object.getTagName())));
					kept.appendChild(e);
				}
			}
			for (Element field : children(object)) {
				Element old = children(field).isEmpty() ? field(kept, field.getTagName()) : null;
				Element copy = (Element) store.importNode(field, true);
				copy.removeAttribute("operator");
				if (old != null) {
					kept.replaceChild(copy, old);
				} else {
					kept.appendChild(copy);
				}
			}
		}
	}

	/** @return the kept object with the key of the given one, or null (also when it has no key) */
	private Element find(Element object) {
		String[] keys = KEYS.get(object.getTagName());
		if (keys == null) {
			return null;
		}
		for (Element kept : children(store.getDocumentElement())) {
			boolean same = kept.getTagName().equals(object.getTagName());
			for (String key : keys) {
				Element a = field(object, key);
				Element b = field(kept, key);
				same &= a != null && b != null && a.getTextContent().trim().equals(b.getTextContent().trim());
			}
			if (same) {
				return kept;
			}
		}
		return null;
	}

	private static Element field(Element object, String name) {
		for (Element e : children(object)) {
			if (e.getTagName().equals(name)) {
				return e;
			}
		}
		return null;
	}

	private static List<Element> children(Element e) {
		List<Element> result = new ArrayList<Element>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				result.add((Element) n);
			}
		}
		return result;
	}

	private static String text(Element e) {
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter out = new StringWriter();
			t.transform(new DOMSource(e), new StreamResult(out));
			return out.toString();
		} catch (Exception x) {
			throw new IllegalStateException(x);
		}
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
