package stubs.epcis;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * The track and trace and pedigree services of the {@link EpcisServer} stand-in, answering from the
 * events the {@link EpcisRepository} keeps.
 * <p>
 * Track and trace: an item's lot, product code (ndc), quantity and expiration (yyyy-MM-dd) are the
 * extension fields of its commissioning (ADD) event, its product information an item element with
 * its EPC and those fields as attributes; parents and children come from the aggregation events
 * (leaf children: the children that have none, all the way down; root parent: the topmost).
 * <p>
 * Pedigree: the pedigree of an item is a document of its product information and of every object
 * event that names it (time, action, bizStep, readPoint, bizLocation); the pedigree of a container
 * (isContainer, or a tag with children) is that of each leaf below it. A tag's pedigree status is
 * success (message id 0) when each item has product information, else failure (1); it names the
 * product (ndc), the contact (extension field contactId) and the sender's location (the bizLocation
 * of the tag's last event); the detail gives those as elements, with the manufacturer's location
 * (the bizLocation of the commissioning).
 */
public class TrackAndTraceService implements EpcisServer.Service {

	private final EpcisRepository repository;

	public TrackAndTraceService(EpcisRepository repository) {
		this.repository = repository;
	}

	public String answer(String operation, Element request) throws EpcisServer.Fault {
		String tag = EpcisServer.text(request, "tag");
		List<String> tags = EpcisServer.texts(request, "tags");
		List<String> containers = EpcisServer.texts(request, "isContainer");
		StringBuilder out = new StringBuilder();
		if (operation.equals("getItemInfo")) {
			for (String t : tags) {
				Map<String, String> item = repository.item(t);
				if (item == null) {
					out.append("<return nil=\"true\"/>");
				} else {
					out.append("<return>").append(EpcisServer.element("lot", item.get("lot"))).append(EpcisServer.element("productCode", item.get("ndc")));
					if (item.get("quantity") != null && item.get("quantity").matches("\\d+"))
						out.append(EpcisServer.element("quantity", item.get("quantity")));
					out.append(EpcisServer.element("expiration", item.get("expiration"))).append("</return>");
				}
			}
		} else if (operation.equals("getProductInfo")) {
			for (String t : tags)
				if (repository.item(t) != null)
					out.append("<return>").append(product("itemElement", t)).append("</return>");
		} else if (operation.equals("getImmediateChildren")) {
			for (String child : repository.children(tag))
				out.append(EpcisServer.element("return", child));
		} else if (operation.equals("getLeafChildren")) {
			for (String leaf : leaves(tag))
				out.append(EpcisServer.element("return", leaf));
		} else if (operation.equals("getImmediateParent")) {
			out.append(EpcisServer.element("return", repository.parent(tag)));
		} else if (operation.equals("getRootParent")) {
			String root = null;
			for (String p = repository.parent(tag); p != null; p = repository.parent(p))
				root = p;
			out.append(EpcisServer.element("return", root));
		} else if (operation.equals("getPedigree") || operation.equals("getPedigreeWithEnvelope")) {
			StringBuilder pedigrees = new StringBuilder();
			for (String t : tags)
				for (String item : items(t, false))
					pedigrees.append(operation.equals("getPedigree") ? EpcisServer.element("pedigree", pedigree(item)) : pedigree(item));
			out.append("<return>").append(operation.equals("getPedigree") ? pedigrees
					: EpcisServer.element("envelope", "<pedigreeEnvelope>" + pedigrees + "</pedigreeEnvelope>")).append("</return>");
		} else if (operation.equals("getPedigreeStatus") || operation.equals("getPedigreeStatusDetail")) {
			for (int i = 0; i < tags.size(); i++) {
				String t = tags.get(i);
				Map<String, String> item = null;
				boolean complete = true;
				for (String leaf : items(t, i < containers.size() && Boolean.parseBoolean(containers.get(i)))) {
					Map<String, String> info = repository.item(leaf);
					complete &= info != null;
					item = item == null ? info : item;
				}
				List<EpcisRepository.Event> history = repository.history(t);
				String sender = history.isEmpty() ? null : history.get(history.size() - 1).bizLocation;
				String contact = item == null ? null : item.get("contactId");
				out.append("<return>").append(EpcisServer.element("epc", t));
				if (operation.equals("getPedigreeStatus")) {
					out.append(EpcisServer.element("productId", item == null ? null : item.get("ndc"))).append(EpcisServer.element("contactId", contact))
							.append(EpcisServer.element("senderLocationId", sender)).append("<success>")
							.append(EpcisServer.element("messageId", complete && item != null ? "0" : "1"))
							.append(EpcisServer.element("message", complete && item != null ? "pedigree complete" : "no pedigree for every item")).append("</success>");
				} else {
					String maker = null;
					for (EpcisRepository.Event e : history)
						maker = maker == null && "ADD".equals(e.action) ? e.bizLocation : maker;
					out.append(item == null ? "" : product("productInfo", t)).append(attributes("contactInfo", "id", contact))
							.append(attributes("senderInfo", "location", sender)).append(attributes("manufacturerInfo", "location", maker));
				}
				out.append("</return>");
			}
		} else {
			throw new EpcisServer.Fault("ServiceException", "no operation " + operation);
		}
		return out.toString();
	}

	/** @return the tag, or the leaves below it when it is a container or has children */
	private List<String> items(String tag, boolean container) {
		List<String> leaves = leaves(tag);
		if (leaves.isEmpty() && !container)
			leaves.add(tag);
		return leaves;
	}

	private List<String> leaves(String tag) {
		List<String> leaves = new ArrayList<String>();
		for (String child : repository.children(tag)) {
			List<String> below = leaves(child);
			if (below.isEmpty())
				leaves.add(child);
			else
				leaves.addAll(below);
		}
		return leaves;
	}

	/** @return an element of that name with the tag's EPC and item fields as attributes */
	private String product(String name, String tag) {
		StringBuilder e = new StringBuilder("<").append(name).append(" epc=\"").append(EpcisServer.escape(tag)).append('"');
		for (Map.Entry<String, String> f : repository.item(tag).entrySet())
			e.append(' ').append(f.getKey()).append("=\"").append(EpcisServer.escape(f.getValue())).append('"');
		return e.append("/>").toString();
	}

	private static String attributes(String name, String attribute, String value) {
		return value == null ? "" : "<" + name + " " + attribute + "=\"" + EpcisServer.escape(value) + "\"/>";
	}

	/** @return the pedigree document of the item */
	private String pedigree(String item) {
		StringBuilder p = new StringBuilder("<pedigree epc=\"").append(EpcisServer.escape(item)).append("\">");
		if (repository.item(item) != null)
			p.append(product("product", item));
		for (EpcisRepository.Event e : repository.history(item)) {
			p.append("<transaction time=\"").append(java.time.Instant.ofEpochMilli(e.time)).append("\" action=\"").append(EpcisServer.escape(e.action)).append('"');
			String step = EpcisServer.text(e.element, "bizStep");
			for (String[] a : new String[][] { { "bizStep", step }, { "readPoint", e.readPoint }, { "bizLocation", e.bizLocation } })
				if (a[1] != null)
					p.append(' ').append(a[0]).append("=\"").append(EpcisServer.escape(a[1])).append('"');
			p.append("/>");
		}
		return p.append("</pedigree>").toString();
	}
}
