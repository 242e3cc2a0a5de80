package stubs.ale;

import com.ibm.rfid.epcg.ale.core.ale.ECSpec;
import com.ibm.se.epcg.ale.ejb.ALERemote;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the ALE engine (an outside server the suite commands; bound at ejb/ALE). It keeps
 * the defined event cycle specs and their subscriptions. It reads no tags itself: report(...) ends
 * an event cycle of a spec with the tags given and POSTs the ECReports document to each URI
 * subscribed to it.
 */
public class AleEngine implements ALERemote {

	private final Map<String, ECSpec> specs = new LinkedHashMap<String, ECSpec>();

	private final Map<String, Set<String>> subscriptions = new LinkedHashMap<String, Set<String>>();

	public synchronized void define(String specName, ECSpec spec) {
		if (specs.containsKey(specName)) {
			throw new IllegalStateException("spec already defined: " + specName);
		}
		specs.put(specName, spec);
		subscriptions.put(specName, new LinkedHashSet<String>());
	}

	public synchronized void undefine(String specName) {
		if (specs.remove(specName) == null) {
			throw new IllegalStateException("no such spec: " + specName);
		}
		subscriptions.remove(specName);
	}

	public synchronized void subscribe(String specName, String notificationUri) {
		if (!specs.containsKey(specName)) {
			throw new IllegalStateException("no such spec: " + specName);
		}
		if (!subscriptions.get(specName).add(notificationUri)) {
			throw new IllegalStateException(notificationUri + " already subscribed to " + specName);
		}
	}

	public synchronized Map<String, ECSpec> getSpecs() {
		return new LinkedHashMap<String, ECSpec>(specs);
	}

	public synchronized List<String> getSubscribers(String specName) {
		Set<String> uris = subscriptions.get(specName);
		return uris == null ? new ArrayList<String>() : new ArrayList<String>(uris);
	}

	/**
	 * Ends an event cycle of the spec in which the given tags were read, and POSTs its ECReports
	 * document to each subscriber; fails on an unknown spec or when a subscriber does not answer
	 * with a 2xx status.
	 */
	public void report(String specName, String... tags) throws IOException {
		ECSpec spec;
		synchronized (this) {
			spec = specs.get(specName);
		}
		if (spec == null) {
			throw new IllegalStateException("no such spec: " + specName);
		}
		notify(specName, toECReports(specName, spec, tags));
	}

	/**
	 * POSTs an ECReports document to each URI subscribed to the spec.
	 */
	public void notify(String specName, String ecReports) throws IOException {
		for (String uri : getSubscribers(specName)) {
			HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(ecReports.getBytes(StandardCharsets.UTF_8));
			out.close();
			int status = connection.getResponseCode();
			connection.disconnect();
			if (status / 100 != 2) {
				throw new IOException("POST " + uri + " answered " + status);
			}
		}
	}

	static String toECReports(String specName, ECSpec spec, String... tags) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		xml.append("<ale:ECReports xmlns:ale=\"urn:epcglobal:ale:xsd:1\" schemaVersion=\"1.1\" specName=\"")
			.append(escape(specName)).append("\" date=\"").append(java.time.Instant.now())
			.append("\" ALEID=\"stubs-ale\" totalMilliseconds=\"").append(spec.getStableSetInterval())
			.append("\" terminationCondition=\"STABLE_SET\">\n");
		if (spec.isIncludeSpecInReports()) {
			xml.append("<ECSpec includeSpecInReports=\"true\"><logicalReaders>");
			for (String reader : spec.getLogicalReaders()) {
				xml.append("<logicalReader>").append(escape(reader)).append("</logicalReader>");
			}
			xml.append("</logicalReaders><boundarySpec><stableSetInterval>").append(spec.getStableSetInterval())
				.append("</stableSetInterval></boundarySpec><reportSpecs><reportSpec reportName=\"current\">")
				.append("<reportSet set=\"CURRENT\"/><output includeEPC=\"true\"/></reportSpec></reportSpecs></ECSpec>\n");
		}
		xml.append("<reports><report reportName=\"current\"><group><groupList>");
		for (String tag : tags) {
			xml.append("<member><epc>").append(escape(tag)).append("</epc></member>");
		}
		return xml.append("</groupList></group></report></reports>\n</ale:ECReports>\n").toString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
}
