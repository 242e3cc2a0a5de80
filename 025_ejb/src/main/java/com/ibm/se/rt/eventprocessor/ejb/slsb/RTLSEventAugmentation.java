package com.ibm.se.rt.eventprocessor.ejb.slsb;

import com.ibm.atlas.adminobjects.Zone;
import com.ibm.atlas.dbaccess.DBTItem;
import com.ibm.atlas.event.base.TItem;
import com.ibm.atlas.event.processor.EventProcessor;
import com.ibm.atlas.exception.AtlasException;
import com.ibm.se.api.client.system.access.WSESystemAccessException;
import com.ibm.se.api.client.system.access.WSESystemCommandAccess;
import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RuntimeLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;
import com.ibm.se.mdl.sdo.Condition;
import com.ibm.se.mdl.sdo.Location;
import com.ibm.se.mdl.sdo.SensorEvent;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.mdl.sdo.Subject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.ejb.Stateless;

/**
 * The server's commands on RTLS event documents (bound at se/systemcommand), as the augmentation
 * agent uses them:
 * <ul>
 * <li>zone details: each sensor event whose location holds x and y (and z, default 0) gets as
 * location zone the names of the zones holding the point, comma-separated by zone id;</li>
 * <li>asset details: each sensor event whose subject is a tag on an asset gets the asset's id as
 * the condition's content item id. The asset of a tag is read from the asset management
 * component, afresh once the refresh interval has passed since the last read of that tag.</li>
 * </ul>
 */
@Stateless
public class RTLSEventAugmentation implements WSESystemCommandAccess {

	/** When the asset of each tag was last read afresh (milliseconds). */
	private static final Map<String, Long> ASSETS_READ = new ConcurrentHashMap<String, Long>();

	public String getRTLSEventWithZoneDetails(String xml) throws WSESystemAccessException {
		final String methodName = "getRTLSEventWithZoneDetails"; //$NON-NLS-1$
		WseLogger logger = RuntimeLogger.singleton();
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
		}
		try {
			SensorEvents events = SensorEvents.create(xml);
			EventProcessor processor = new EventProcessor();
			for (SensorEvent se : events.getSensorEventList()) {
				Location location = se.getLocation();
				if (location == null || location.get("x") == null || location.get("y") == null) { //$NON-NLS-1$ //$NON-NLS-2$
					continue;
				}
				Object z = location.get("z"); //$NON-NLS-1$
				List<Zone> zones = processor.getZones(number(location.get("x")), number(location.get("y")), z == null ? 0 : number(z)); //$NON-NLS-1$ //$NON-NLS-2$
				StringBuilder names = new StringBuilder();
				for (Zone zone : zones) {
					names.append(names.length() > 0 ? "," : "").append(zone.getName()); //$NON-NLS-1$ //$NON-NLS-2$
				}
				if (names.length() > 0) {
					location.setZone(names.toString());
				}
			}
			return events.toXML();
		} catch (SensorEventException e) {
			throw (WSESystemAccessException) new WSESystemAccessException(methodName).initCause(e);
		} catch (AtlasException e) {
			throw (WSESystemAccessException) new WSESystemAccessException(methodName).initCause(e);
		} finally {
			if (logger.isTraceEnabled()) {
				logger.traceExit(this, methodName);
			}
		}
	}

	public String getRTLSEventWithAssetDetails(String xml, long refreshInterval) throws WSESystemAccessException {
		final String methodName = "getRTLSEventWithAssetDetails"; //$NON-NLS-1$
		WseLogger logger = RuntimeLogger.singleton();
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
		}
		try {
			SensorEvents events = SensorEvents.create(xml);
			for (SensorEvent se : events.getSensorEventList()) {
				if (se.getSubjectList().isEmpty() || ((Subject) se.getSubjectList().get(0)).getId() == null) {
					continue;
				}
				String tagId = ((Subject) se.getSubjectList().get(0)).getId();
				long now = System.currentTimeMillis();
				Long read = ASSETS_READ.get(tagId);
				boolean refresh = read == null || now - read.longValue() > refreshInterval;
				TItem item = new DBTItem().findByTagId(refresh ? "TagUpdate:" + tagId : tagId); //$NON-NLS-1$
				if (refresh) {
					ASSETS_READ.put(tagId, Long.valueOf(now));
				}
				if (item != null) {
					Condition condition = se.getCondition();
					if (condition == null) {
						condition = Condition.create();
						se.setCondition(condition);
					}
					condition.setContentItemId(String.valueOf(item.getItemId()));
				}
			}
			return events.toXML();
		} catch (SensorEventException e) {
			throw (WSESystemAccessException) new WSESystemAccessException(methodName).initCause(e);
		} catch (AtlasException e) {
			throw (WSESystemAccessException) new WSESystemAccessException(methodName).initCause(e);
		} finally {
			if (logger.isTraceEnabled()) {
				logger.traceExit(this, methodName);
			}
		}
	}

	private static double number(Object value) {
		return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(String.valueOf(value).trim());
	}
}
