package stubs.xds;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the IHE XDS.b document repository the RPM backend submits to (an outside server):
 * an HTTP server on 127.0.0.1 that takes Provide and Register Document Set-b requests (ITI-41,
 * documents inline), stores each document under its XDSDocumentEntry.uniqueId (in memory, and as
 * &lt;uniqueId&gt;.xml in a directory when one is given) and answers with a RegistryResponse.
 * The server start runs it when its setting se.xds.port is set.
 */
public class XdsRepository {

	private static final String STATUS = "urn:oasis:names:tc:ebxml-regrep:ResponseStatusType:";

	private final HttpServer server;

	private final File directory;

	private final Map<String, byte[]> documents = new LinkedHashMap<String, byte[]>();

	private XdsRepository(int port, File directory) throws IOException {
		this.directory = directory;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts the repository on the port (0: any free one), keeping documents in memory. */
	public static XdsRepository start(int port) throws IOException {
		return new XdsRepository(port, null);
	}

	/** Starts the repository on the port, also writing each document into the directory. */
	public static XdsRepository start(int port, File directory) throws IOException {
		directory.mkdirs();
		return new XdsRepository(port, directory);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The address sources submit to: http://127.0.0.1:port/xds/repository. */
	public String getEndpoint() {
		return "http://127.0.0.1:" + getPort() + "/xds/repository";
	}

	/** The stored documents by unique id, in the order received. */
	public synchronized Map<String, byte[]> getDocuments() {
		return new LinkedHashMap<String, byte[]>(documents);
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String status = "Success";
		String error = "";
		try (InputStream in = exchange.getRequestBody()) {
			Element envelope = DocumentBuilderFactory.newDefaultNSInstance().newDocumentBuilder().parse(in).getDocumentElement();
			Map<String, String> uniqueIds = new LinkedHashMap<String, String>();
			NodeList ids = envelope.getElementsByTagNameNS("*", "ExternalIdentifier");
			for (int i = 0; i < ids.getLength(); i++) {
				Element id = (Element) ids.item(i);
				if (id.getAttribute("identificationScheme").equals("urn:uuid:2e82c1f6-a085-4c72-9da3-8640a32e42ab")) {
					uniqueIds.put(id.getAttribute("registryObject"), id.getAttribute("value"));
				}
			}
			NodeList docs = envelope.getElementsByTagNameNS("urn:ihe:iti:xds-b:2007", "Document");
			if (docs.getLength() == 0) {
				throw new IllegalArgumentException("no document in the submission");
			}
			for (int i = 0; i < docs.getLength(); i++) {
				Element doc = (Element) docs.item(i);
				String uniqueId = uniqueIds.get(doc.getAttribute("id"));
				if (uniqueId == null) {
					throw new IllegalArgumentException("no XDSDocumentEntry.uniqueId for document " + doc.getAttribute("id"));
				}
				byte[] content = Base64.getMimeDecoder().decode(doc.getTextContent().trim());
				synchronized (this) {
					documents.put(uniqueId, content);
				}
				if (directory != null) {
					Files.write(new File(directory, uniqueId + ".xml").toPath(), content);
				}
			}
		} catch (Exception e) {
			status = "Failure";
			error = "<rs:RegistryErrorList><rs:RegistryError errorCode=\"XDSRepositoryError\" severity=\"urn:oasis:names:tc:ebxml-regrep:ErrorSeverityType:Error\" codeContext=\""
					+ String.valueOf(e.getMessage()).replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;") + "\"/></rs:RegistryErrorList>";
		}
		byte[] reply = ("<soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\"><soap:Body>"
				+ "<rs:RegistryResponse xmlns:rs=\"urn:oasis:names:tc:ebxml-regrep:xsd:rs:3.0\" status=\"" + STATUS + status + "\">" + error
				+ "</rs:RegistryResponse></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/soap+xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}
}
