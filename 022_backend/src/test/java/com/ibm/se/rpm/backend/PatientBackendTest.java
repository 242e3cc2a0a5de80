/*
 * Starts an XdsRepository, then the app server with its own in-memory H2 database, and looks up
 * PatientBackend by JNDI. Each test calls sendPatientData with a Patient built from asset
 * properties, ObservationResult readings and an endpoint map. The tests then check the documents
 * the repository holds: one document per call that has both readings and an endpoint, none when
 * either is missing, and an exception when the endpoint cannot be reached. Counts are measured
 * against the size taken at the start of each test, so documents from other tests don't matter.
 * stop() shuts down the server before the repository.
 */
package com.ibm.se.rpm.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.naming.InitialContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.se.rpm.patient.ObservationResult;
import com.ibm.se.rpm.patient.Patient;
import com.ibm.se.rpm.patient.Person;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;

import stubs.appserver.AppServer;
import stubs.xds.XdsRepository;

/**
 * PatientBackend deployed by the server start, called through its remote interface: a patient's
 * readings go to the XDS repository stand-in as one PHMR document.
 */
public class PatientBackendTest {

	static XdsRepository repository;
	static PatientBackendRemote backend;

	@BeforeClass
	public static void start() throws Exception {
		repository = XdsRepository.start(0);
		Properties settings = new Properties();
		settings.setProperty("se.db.url", "jdbc:h2:mem:rpm022;MODE=DB2;DB_CLOSE_DELAY=-1");
		AppServer.start(settings);
		backend = (PatientBackendRemote) new InitialContext().lookup("ejb/rpm/PatientBackend");
	}

	@AfterClass
	public static void stop() {
		AppServer.current().stop();
		repository.stop();
	}

	/**
	 * Only the id and family name vary; every patient gets the same given name, gender and birth
	 * time.
	 */
	static Person patient(String id, String family) {
		Person person = new Patient();
		Map<String, Object> props = new HashMap<String, Object>();
		props.put(Person.PATIENT_ID, id);
		props.put(Person.FAMILY_NAME_PROP, family);
		props.put(Person.GIVEN_NAME_PROP, "Anna");
		props.put(Person.GENDER_PROP, "F");
		props.put(Person.BIRTH_TIME_PROP, "19700102");
		person.setAssetProperties(props);
		return person;
	}

	/**
	 * Every property is a string: the value as decimal text and the time as yyyyMMddHHmmss digits.
	 */
	static ObservationResult reading(String type, String value, String units, String time) {
		ObservationResult result = new ObservationResult();
		result.setPropValue(ObservationResult.OBSERVATION_TYPE_PROP, type);
		result.setPropValue(ObservationResult.VALUE_PROP, value);
		result.setPropValue(ObservationResult.UNITS_PROP, units);
		result.setPropValue(ObservationResult.TIMESTAMP_PROP, time);
		return result;
	}

	/**
	 * The URI is read from the running repository at each call; serviceEndpoint.uri is the only
	 * key set.
	 */
	static Map<String, String> endpoint() {
		Map<String, String> props = new HashMap<String, String>();
		props.put("serviceEndpoint.uri", repository.getEndpoint());
		return props;
	}

	@Test
	public void sendsThePatientsReadingsToTheRepositoryAsOneDocument() throws Exception {
		int before = repository.getDocuments().size();
		List<ObservationResult> readings = new ArrayList<ObservationResult>();
		// The list is not in time order: the second reading is the earliest and the third the
		// latest. The low and high checked below therefore come from the earliest and latest
		// readings, not from the ends of the list.
		readings.add(reading("MDC_PULS_RATE_NON_INV", "72", "MDC_DIM_BEAT_PER_MIN", "20240102080000"));
		readings.add(reading("MDC_PRESS_BLD_NONINV_SYS", "121.5", "MDC_DIM_MMHG", "20240101193000"));
		readings.add(reading("MDC_TEMP_NEW", "37", "MDC_DIM_NEW", "20240103070000"));
		backend.sendPatientData(patient("P-1", "Berg"), null, readings, endpoint());
		// The second patient is sent only the pulse reading.
		backend.sendPatientData(patient("P-2", "Cole"), null, readings.subList(0, 1), endpoint());

		// Picking by position after before assumes the repository's values come back in the order
		// the documents were stored.
		List<byte[]> stored = new ArrayList<byte[]>(repository.getDocuments().values());
		assertEquals(before + 2, stored.size());
		String berg = new String(stored.get(before), StandardCharsets.UTF_8);
		assertTrue(berg, berg.contains("<id root=\"1.3.6.1.4.1.21367.2010.1.2.300\" extension=\"P-1\""));
		assertTrue(berg, berg.contains("<family>Berg</family>"));
		// The known pulse type gets a coded entry; "72" is written as 72.0 and
		// MDC_DIM_BEAT_PER_MIN becomes {beat}/min.
		assertTrue(berg, berg.contains("<code code=\"78564009\" codeSystem=\"2.16.840.1.113883.6.96\" codeSystemName=\"SNOMED CT\" displayName=\"Pulse rate\"/>"));
		assertTrue(berg, berg.contains("<value xsi:type=\"PQ\" value=\"72.0\" unit=\"{beat}/min\"/>"));
		assertTrue(berg, berg.contains("<value xsi:type=\"PQ\" value=\"121.5\" unit=\"mm[Hg]\"/>"));
		// An unmapped type falls back to its own name as code and display name under the MDC code
		// system, and its unit passes through unchanged.
		assertTrue(berg, berg.contains("<code code=\"MDC_TEMP_NEW\" codeSystem=\"2.16.840.1.113883.6.24\" codeSystemName=\"MDC\" displayName=\"MDC_TEMP_NEW\"/>"));
		assertTrue(berg, berg.contains("<value xsi:type=\"PQ\" value=\"37.0\" unit=\"MDC_DIM_NEW\"/>"));
		// The table cell shows the time as yyyy-MM-dd HH:mm:ss, next to the value and its mapped
		// unit.
		assertTrue(berg, berg.contains("<td>2024-01-01 19:30:00</td><td>121.5 mm[Hg]</td>"));
		assertTrue(berg, berg.contains("<low value=\"20240101193000\"/><high value=\"20240103070000\"/>"));
		String cole = new String(stored.get(before + 1), StandardCharsets.UTF_8);
		// The second document holds only P-2's data: no P-1, and no mm[Hg] because no blood
		// pressure was sent.
		assertTrue(cole, cole.contains("extension=\"P-2\"") && !cole.contains("P-1") && !cole.contains("mm[Hg]"));
	}

	@Test
	public void sendsNothingWithoutAnEndpointOrWithoutReadings() throws Exception {
		int before = repository.getDocuments().size();
		List<ObservationResult> readings = new ArrayList<ObservationResult>();
		readings.add(reading("MDC_PULS_RATE_NON_INV", "72", "MDC_DIM_BEAT_PER_MIN", "20240102080000"));
		// An empty endpoint map, then an empty reading list: neither call stores a document, and
		// neither throws.
		backend.sendPatientData(patient("P-3", "Dunn"), null, readings, new HashMap<String, String>());
		backend.sendPatientData(patient("P-3", "Dunn"), null, new ArrayList<ObservationResult>(), endpoint());
		assertEquals(before, repository.getDocuments().size());
	}

	@Test(expected = ReusableComponentException.class)
	public void reportsASubmissionThatCannotBeSent() throws Exception {
		List<ObservationResult> readings = new ArrayList<ObservationResult>();
		readings.add(reading("MDC_PULS_RATE_NON_INV", "72", "MDC_DIM_BEAT_PER_MIN", "20240102080000"));
		Map<String, String> props = new HashMap<String, String>();
		// A URI with no scheme or host cannot be sent to; the backend reports this as
		// ReusableComponentException.
		props.put("serviceEndpoint.uri", "xds/repository");
		backend.sendPatientData(patient("P-4", "Ames"), null, readings, props);
	}
}
