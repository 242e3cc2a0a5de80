package stubs.epcis;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.w3c.dom.Element;

/**
 * The serial-id (tag management) services of the {@link EpcisServer} stand-in, for one scheme
 * (SGTIN or SSCC): its resource manager keeps resources (a company prefix with a GTIN-14, or with an
 * SSCC extension digit), created disabled and then enabled; its tag manager hands out tags of an
 * enabled resource: createTags answers a request id (ResourceNotFoundException when there is no such
 * resource, ResourceNotEnabledException while it is disabled), getTags the tags of that request.
 * <p>
 * Serial numbers count up from 1 per resource, or are drawn at random (isRandom) among those not
 * handed out; isAlphaNumeric writes them in base 36. The tags are written in the request's encoding:
 * SGTIN-96 (urn:epc:tag:sgtin-96:filter.company prefix.indicator and item reference.serial),
 * AI(01)+AI(21) ((01)GTIN-14(21)serial), SSCC-96 (urn:epc:tag:sscc-96:filter.company prefix.extension
 * digit and serial reference) or SSCC-18 ((00)extension digit, company prefix, serial reference and
 * check digit); another encoding is answered with EncodingTypeNotSupportedException.
 */
public class SerialIdService implements EpcisServer.Service {

	/** A resource: enabled or not, and the serials handed out. */
	static class Resource {
		volatile boolean enabled;
		long next = 1;
		final Set<String> used = new HashSet<String>();
	}

	private final String scheme;

	private final Map<String, Resource> resources = new ConcurrentHashMap<String, Resource>();

	private final Map<Long, List<String>> requests = new ConcurrentHashMap<Long, List<String>>();

	private final AtomicLong lastRequest = new AtomicLong();

	private final Random random = new Random();

	public SerialIdService(String scheme) {
		this.scheme = scheme;
	}

	/** @return the key of a resource: company prefix and GTIN-14 or extension digit */
	private String key(Element resource) {
		return EpcisServer.text(resource, "companyPrefix") + "/" + EpcisServer.text(resource, scheme.equals("SGTIN") ? "gtin14" : "extensionDigit");
	}

	public String answer(String operation, Element request) throws EpcisServer.Fault {
		StringBuilder out = new StringBuilder();
		if (operation.equals("createResource")) {
			String key = key(EpcisServer.first(EpcisServer.first(request, "parameters"), scheme + "Resource"));
			resources.putIfAbsent(key, new Resource());
			out.append(EpcisServer.element("return", scheme + " resource " + key));
		} else if (operation.equals("enableResource")) {
			for (Element r : EpcisServer.children(request, "parameters")) {
				Resource resource = resources.get(key(r));
				if (resource != null)
					resource.enabled = true;
				out.append("<return>").append(EpcisServer.element("description", (resource != null ? "enabled " : "no resource ") + key(r))).append("</return>");
			}
		} else if (operation.equals("createTags")) {
			Element tagRequest = EpcisServer.first(request, "tagRequest");
			Element r = EpcisServer.first(tagRequest, "resource");
			Resource resource = resources.get(key(r));
			if (resource == null)
				throw new EpcisServer.Fault("ResourceNotFoundException", "no resource " + key(r));
			if (!resource.enabled)
				throw new EpcisServer.Fault("ResourceNotEnabledException", "resource " + key(r) + " not enabled");
			String encoding = EpcisServer.text(tagRequest, "encodingFormat");
			List<String> tags = new ArrayList<String>();
			int quantity = Integer.parseInt(EpcisServer.text(tagRequest, "quantity"));
			synchronized (resource) {
				for (int i = 0; i < quantity; i++) {
					long n = resource.next;
					if (Boolean.parseBoolean(EpcisServer.text(tagRequest, "isRandom"))) {
						do {
							n = 1 + random.nextInt(999999999);
						} while (resource.used.contains(Long.toString(n)));
					} else {
						resource.next++;
					}
					resource.used.add(Long.toString(n));
					String serial = Boolean.parseBoolean(EpcisServer.text(tagRequest, "isAlphaNumeric")) ? Long.toString(n, 36).toUpperCase() : Long.toString(n);
					tags.add(tag(encoding, r, serial));
				}
			}
			long id = lastRequest.incrementAndGet();
			requests.put(id, tags);
			out.append(EpcisServer.element("return", id));
		} else if (operation.equals("getTags")) {
			List<String> tags = requests.get(Long.valueOf(EpcisServer.text(request, "requestID")));
			if (tags == null)
				throw new EpcisServer.Fault("UnknownRequestIdException", "no request " + EpcisServer.text(request, "requestID"));
			out.append("<return>");
			for (String tag : tags)
				out.append(EpcisServer.element("tagList", tag));
			out.append("</return>");
		} else {
			throw new EpcisServer.Fault("ImplementationException", "no operation " + operation);
		}
		return out.toString();
	}

	private static String tag(String encoding, Element r, String serial) throws EpcisServer.Fault {
		String prefix = EpcisServer.text(r, "companyPrefix");
		String filter = EpcisServer.text(r, "filterValue");
		if ("SGTIN-96".equals(encoding) || "AI(01)+AI(21)".equals(encoding)) {
			String gtin = EpcisServer.text(r, "gtin14");
			if ("AI(01)+AI(21)".equals(encoding))
				return "(01)" + gtin + "(21)" + serial;
			String item = gtin.length() == 14 && gtin.startsWith(prefix, 1) ? gtin.charAt(0) + gtin.substring(1 + prefix.length(), 13) : gtin;
			return "urn:epc:tag:sgtin-96:" + filter + "." + prefix + "." + item + "." + serial;
		}
		if ("SSCC-96".equals(encoding) || "SSCC-18".equals(encoding)) {
			String reference = EpcisServer.text(r, "extensionDigit") + String.format("%0" + Math.max(1, 16 - prefix.length()) + "d", Long.valueOf(serial));
			if ("SSCC-96".equals(encoding))
				return "urn:epc:tag:sscc-96:" + filter + "." + prefix + "." + reference;
			String digits = reference.charAt(0) + prefix + reference.substring(1);
			int sum = 0;
			for (int i = 0; i < digits.length(); i++)
				sum += (digits.charAt(digits.length() - 1 - i) - '0') * (i % 2 == 0 ? 3 : 1);
			return "(00)" + digits + (10 - sum % 10) % 10;
		}
		throw new EpcisServer.Fault("EncodingTypeNotSupportedException", "encoding " + encoding);
	}
}
