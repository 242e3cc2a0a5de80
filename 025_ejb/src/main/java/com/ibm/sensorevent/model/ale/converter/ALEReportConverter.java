package com.ibm.sensorevent.model.ale.converter;

import com.ibm.rfid.epcg.ale.core.ale.ECReport;
import com.ibm.rfid.epcg.ale.core.ale.ECReportGroup;
import com.ibm.rfid.epcg.ale.core.ale.ECReportGroupListMember;
import com.ibm.rfid.epcg.ale.core.ale.ECReports;
import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.rt.utils.publisher.SIBusPublisher;
import com.ibm.sensorevent.model.IBMSensorEvent;
import com.ibm.sensorevent.model.ISensorEvent;
import com.ibm.sensorevent.model.payload.EPCTag;
import com.ibm.sensorevent.model.payload.PassiveRFIDAggregatedTagReadPayload;
import com.ibm.sensorevent.model.payload.PassiveRFIDTagRead;

import java.time.OffsetDateTime;
import java.util.HashSet;
import java.util.Set;

/**
 * Turns the reports of an ALE event cycle into one aggregated tag read event (type
 * report/tagread): its source is the spec's first logical reader (else the spec name), its time
 * the end of the cycle, and it holds one tag read per tag of each report (a tag that several
 * reports show, a cross read, is read once in each).
 */
public class ALEReportConverter {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public static final String EVENT_TYPE = "report/tagread"; //$NON-NLS-1$

	/** Attribute of a tag holding its URI form (the ALE epc or tag field). */
	public static final String ATTR_TAG_URI = "taguri"; //$NON-NLS-1$

	public ALEReportConverter() {
	}

	public ISensorEvent toIBMSensorEvent(ECReports reports) throws SensorEventException {
		ISensorEvent event = IBMSensorEvent.getAggregatedTagReadInstance(EVENT_TYPE);
		String[] readers = reports.getSpec() != null ? reports.getSpec().getLogicalReaders() : null;
		String source = readers != null && readers.length > 0 ? readers[0] : reports.getSpecName();
		long time = System.currentTimeMillis();
		if (reports.getDate() != null) {
			try {
				time = OffsetDateTime.parse(reports.getDate().trim()).toInstant().toEpochMilli();
			} catch (RuntimeException e) {
				// not an ISO 8601 time: the time of conversion stands
			}
		}
		event.getHeader().setSourceId(source);
		event.getHeader().setDateTime(time);
		PassiveRFIDAggregatedTagReadPayload payload = (PassiveRFIDAggregatedTagReadPayload) event.getPayload();
		for (ECReport report : reports.getReports()) {
			Set<String> seen = new HashSet<String>();
			for (ECReportGroup group : report.getGroups()) {
				for (ECReportGroupListMember member : group.getMembers()) {
					if (member.getId() == null || !seen.add(member.getId())) {
						continue;
					}
					EPCTag tag = EPCTag.getInstance();
					tag.setTagID(member.getId());
					String uri = member.getEpc() != null ? member.getEpc() : member.getTag();
					if (uri != null) {
						tag.addStringAttribute(ATTR_TAG_URI, uri);
					}
					PassiveRFIDTagRead read = PassiveRFIDTagRead.getInstance();
					read.setReaderID(source);
					read.setCount(1);
					read.setDiscovered(time);
					read.addTag(tag);
					payload.addTagRead(read);
				}
			}
		}
		return event;
	}

	/**
	 * @return the topic of the events this converter makes: ibmse/&lt;event type&gt;
	 */
	public String getEventTopic() {
		return SIBusPublisher.TOPIC_PREFIX + EVENT_TYPE;
	}
}
