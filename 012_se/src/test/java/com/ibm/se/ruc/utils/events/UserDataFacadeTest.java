/*
 * Reads user data through UserDataFacade from both event forms: an IBMSensorEvent built from a map
 * and the SDO form made by the accessor helper. The tests cover typed getters with defaults and
 * the split between payload and metadata.
 */
package com.ibm.se.ruc.utils.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.ibm.se.rt.utils.service.component.accessor.AccessorBaseHelper;
import com.ibm.sensorevent.model.IBMSensorEvent;
import com.ibm.sensorevent.model.ISensorEvent;

public class UserDataFacadeTest {

	private static Map<String, Object> values() {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("assetId", "42");
		values.put("quantity", "many");
		return values;
	}

	@Test
	public void iseFormReadsTheEventTypesGroupAndTheMetadata() throws Exception {
		ISensorEvent event = IBMSensorEvent.getInstance("rucaction/assetmanagement/assign", values());
		event.getPayloadMetaData().addStringAttribute("readPoint", "dock-1");
		UserDataFacade ud = new UserDataFacade(event);
		assertEquals(42, ud.getPayloadIntAttributeValue("assetId", 0));
		// "many" does not parse as an integer, so the default 1 is returned; "42" above parses to
		// 42.
		assertEquals(1, ud.getPayloadIntAttributeValue("quantity", 1));
		// readPoint lives only in the metadata, so the payload lookup gives null.
		assertNull(ud.getPayloadStringAttributeValue("readPoint"));
		assertEquals("dock-1", ud.getMetadataStringAttributeValue("readPoint"));
	}

	@Test
	public void sdoFormReadsTheUserData() throws Exception {
		UserDataFacade ud = new UserDataFacade(new AccessorBaseHelper().convertMapToEventPayload(values(), "rucaction/x/y", "s"));
		assertEquals("42", ud.getPayloadStringAttributeValue("assetId"));
		assertEquals("d", ud.getPayloadStringAttributeValue("missing", "d"));
		assertFalse(ud.getPayloadBooleanAttributeValue("missing", false));
		// In the SDO form the user data values also appear in the metadata map.
		assertEquals("42", ud.getAllMetadata().get("assetId"));
	}
}
