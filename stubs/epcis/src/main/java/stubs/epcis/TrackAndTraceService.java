package stubs.epcis;

import java.net.URL;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.rpc.ServiceException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.ibm.se.ruc.backend.ws.epcis.ItemInfoType;
import com.ibm.se.ruc.backend.ws.epcis.ttrace.ws.CorrelatedMdmType;
import com.ibm.se.ruc.backend.ws.epcis.ttrace.ws.TrackAndTraceServiceSOAPStub;
import com.ibm.se.ruc.backend.ws.epcis.ttrace.ws.TrackAndTraceService_PortType;
import com.ibm.se.ruc.backend.ws.epcis.ttrace.ws.TrackAndTraceService_ServiceLocator;

/**
 * Stand-in for the track and trace service of the EPCIS repository (not rebuilt), bound where the
 * RFID-IC backend looks up its service reference (setting
 * se.bind.java:comp/env/service/TrackAndTraceService=stubs.epcis.TrackAndTraceService). Its port
 * answers from the events the {@link EpcisRepository} keeps: an item's lot, product code (ndc),
 * quantity and expiration (yyyy-MM-dd) are the extension fields of its commissioning (ADD) event;
 * its product information is an item element with those fields as attributes; parents and children come from the
 * aggregation events. The address the caller asks for is not used: the service is in this JVM.
 */
public class TrackAndTraceService extends TrackAndTraceService_ServiceLocator {

	private final EpcisRepository repository;

	public TrackAndTraceService() throws Exception {
		repository = new EpcisRepository();
	}

	public TrackAndTraceService_PortType getTrackAndTraceServicePort(URL portAddress) throws ServiceException {
		return new Port();
	}

	private class Port extends TrackAndTraceServiceSOAPStub {

		public ItemInfoType[] getItemInfo(String[] tags) {
			ItemInfoType[] infos = new ItemInfoType[tags.length];
			for (int i = 0; i < tags.length; i++) {
				Map<String, String> item = repository.item(tags[i]);
				if (item != null) {
					infos[i] = new ItemInfoType();
					infos[i].setLot(item.get("lot"));
					infos[i].setProductCode(item.get("ndc"));
					if (item.get("quantity") != null)
						infos[i].setQuantity(Integer.valueOf(item.get("quantity")));
					if (item.get("expiration") != null)
						infos[i].setExpiration(GregorianCalendar.from(LocalDate.parse(item.get("expiration")).atStartOfDay(ZoneOffset.UTC)));
				}
			}
			return infos;
		}

		public CorrelatedMdmType[] getProductInfo(String[] tags) {
			List<CorrelatedMdmType> products = new ArrayList<CorrelatedMdmType>();
			try {
				for (String tag : tags) {
					Map<String, String> item = repository.item(tag);
					if (item == null)
						continue;
					Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
					Element e = d.createElementNS(null, "item");
					e.setAttributeNS(null, "epc", tag);
					for (Map.Entry<String, String> f : item.entrySet())
						e.setAttributeNS(null, f.getKey(), f.getValue());
					CorrelatedMdmType product = new CorrelatedMdmType();
					product.setItemElement(e);
					products.add(product);
				}
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			return products.toArray(new CorrelatedMdmType[products.size()]);
		}

		public String[] getImmediateChildren(String tag) {
			return repository.children(tag).toArray(new String[0]);
		}

		public String[] getLeafChildren(String tag) {
			List<String> leaves = new ArrayList<String>();
			for (String child : repository.children(tag)) {
				String[] below = getLeafChildren(child);
				if (below.length == 0)
					leaves.add(child);
				else
					for (String leaf : below)
						leaves.add(leaf);
			}
			return leaves.toArray(new String[leaves.size()]);
		}

		public String getImmediateParent(String tag) {
			return repository.parent(tag);
		}

		public String getRootParent(String tag) {
			String parent = repository.parent(tag);
			String above = parent == null ? null : getRootParent(parent);
			return above != null ? above : parent;
		}
	}
}
