package stubs.epcis;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the EPCIS repository and RFID-IC servers the suite's backends call (not rebuilt): one
 * HTTP server on 127.0.0.1 (the start runs it on the setting se.epcis.port) answering the SOAP 1.1
 * requests of 032's web-service clients at the paths the backends use by default:
 * /com.ibm.rfidic.web/services/EPCglobalEPCISServicePort (the EPCIS query interface, see
 * {@link EpcisRepository}), /com.ibm.epcis.pedigree.ws/services/TrackAndTraceServicePort and
 * .../PedigreeServicePort (see {@link TrackAndTraceService}) and /TagManagement/services/SGTINResourceManager,
 * SGTINTagManager, SSCCResourceManager, SSCCTagManager (see {@link SerialIdService}). A POST of an EPCIS
 * document or EPCIS master data document to /capture keeps its events and vocabularies, as do the
 * documents that arrive on the EPCIS queue.
 * <p>
 * A request's body holds an element named after the operation with one child per argument (an array
 * as repeated children, an object as its fields); the answer's body an element with one return child
 * per value; a failure is a SOAP fault whose detail names the fault's kind.
 */
public class EpcisServer {

	/** The answers of one service: the return elements of an operation's request. */
	interface Service {
		String answer(String operation, Element request) throws Fault;
	}

	/** A fault of a kind (the name of the fault in the service's interface) with its message. */
	static class Fault extends Exception {
		private static final long serialVersionUID = 1L;

		final String kind;

		Fault(String kind, String message) {
			super(message);
			this.kind = kind;
		}
	}

	private final HttpServer server;

	private final EpcisRepository repository;

	/** @param port 0: any free port (see getPort) */
	public EpcisServer(String host, int port) throws Exception {
		repository = new EpcisRepository();
		TrackAndTraceService trace = new TrackAndTraceService(repository);
		server = HttpServer.create(new InetSocketAddress(host, port), 0);
		service("/com.ibm.rfidic.web/services/EPCglobalEPCISServicePort", repository);
		service("/com.ibm.epcis.pedigree.ws/services/TrackAndTraceServicePort", trace);
		service("/com.ibm.epcis.pedigree.ws/services/PedigreeServicePort", trace);
		for (String scheme : new String[] { "SGTIN", "SSCC" }) {
			SerialIdService ids = new SerialIdService(scheme);
			service("/TagManagement/services/" + scheme + "ResourceManager", ids);
			service("/TagManagement/services/" + scheme + "TagManager", ids);
		}
		server.createContext("/capture", x -> {
			try {
				repository.add(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				respond(x, 200, "");
			} catch (Exception e) {
				respond(x, 400, String.valueOf(e));
			}
		});
	}

	public EpcisServer start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
		repository.close();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	private void service(String path, Service service) {
		server.createContext(path, x -> {
			String operation = "?";
			try {
				DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
				f.setNamespaceAware(true);
				Element envelope = f.newDocumentBuilder().parse(new ByteArrayInputStream(x.getRequestBody().readAllBytes())).getDocumentElement();
				Element request = first(first(envelope, "Body"), null);
				operation = request.getLocalName();
				respond(x, 200, envelope("<" + operation + "Response>" + service.answer(operation, request) + "</" + operation + "Response>"));
			} catch (Fault e) {
				respond(x, 500, fault(e.kind, e.getMessage()));
			} catch (Exception e) {
				respond(x, 500, fault("Server", operation + ": " + e));
			}
		});
	}

	private static String envelope(String body) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
				+ body + "</soapenv:Body></soapenv:Envelope>";
	}

	private static String fault(String kind, String message) {
		return envelope("<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>" + escape(message) + "</faultstring><detail>"
				+ element(kind, message) + "</detail></soapenv:Fault>");
	}

	private static void respond(HttpExchange x, int status, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		x.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		x.sendResponseHeaders(status, bytes.length);
		OutputStream out = x.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** @return the first child element of that local name (any name when null), or null */
	static Element first(Element parent, String name) {
		for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (name == null || name.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}

	/** @return the child elements of that local name */
	static List<Element> children(Element parent, String name) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && name.equals(n.getLocalName())) {
				list.add((Element) n);
			}
		}
		return list;
	}

	/** @return the texts of the child elements of that local name */
	static List<String> texts(Element parent, String name) {
		List<String> list = new ArrayList<String>();
		for (Element e : children(parent, name)) {
			list.add(e.getTextContent().trim());
		}
		return list;
	}

	/** @return the text of the first child element of that local name, or null */
	static String text(Element parent, String name) {
		Element e = first(parent, name);
		return e == null ? null : e.getTextContent().trim();
	}

	/** @return the element with that text, or nothing when the text is null */
	static String element(String name, Object text) {
		return text == null ? "" : "<" + name + ">" + escape(String.valueOf(text)) + "</" + name + ">";
	}

	static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
