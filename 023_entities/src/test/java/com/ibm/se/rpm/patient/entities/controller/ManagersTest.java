/*
 * Runs the entity managers end to end against an in-memory H2 database. The class setup starts the
 * stub server once and builds one shared EntityManagerFactory, and the helpers create code,
 * patient and reading rows through their managers. The single test builds a small graph of codes,
 * three patients, identifiers, an address, a phone link, requests and readings. It then checks the
 * observation finders, navigation from a loaded patient, an update, the named-query lookups and a
 * delete. Rows are created in dependency order, since each reference must point at a row already
 * stored.
 */
package com.ibm.se.rpm.patient.entities.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.premises.reusable.patient.ObservationQueryResult;
import com.ibm.se.rpm.patient.entities.Address;
import com.ibm.se.rpm.patient.entities.CodeTables;
import com.ibm.se.rpm.patient.entities.CompositeId;
import com.ibm.se.rpm.patient.entities.CompositeIdAndOrganizationName;
import com.ibm.se.rpm.patient.entities.EntityIdentifier;
import com.ibm.se.rpm.patient.entities.HeirarchicalDesignator;
import com.ibm.se.rpm.patient.entities.ObservationRequest;
import com.ibm.se.rpm.patient.entities.ObservationResult;
import com.ibm.se.rpm.patient.entities.ObservationResultObservationMethod;
import com.ibm.se.rpm.patient.entities.ObservationResultObservationMethodPK;
import com.ibm.se.rpm.patient.entities.Patient;
import com.ibm.se.rpm.patient.entities.PatientPhoneNumbers;
import com.ibm.se.rpm.patient.entities.PatientPhoneNumbersPK;
import com.ibm.se.rpm.patient.entities.TelecommunicationNumber;

import stubs.appserver.AppServer;

/**
 * The RPM read model on the server start's database (020's RPM schema on jdbc/ibmse): the entity
 * managers create, update, find and delete rows and run their named queries.
 */
public class ManagersTest {

	/**
	 * Shared by every helper and by the test; it is set only between start and stop.
	 */
	static EntityManagerFactory emf;

	@BeforeClass
	public static void start() throws Exception {
		Properties settings = new Properties();
		// DB_CLOSE_DELAY=-1 keeps the in-memory H2 database alive while no connection is open, so
		// rows survive from one entity manager to the next. MODE=DB2 makes H2 accept DB2-style
		// SQL.
		settings.setProperty("se.db.url", "jdbc:h2:mem:rpm023;MODE=DB2;DB_CLOSE_DELAY=-1");
		AppServer.start(settings);
		// "rpm" names the persistence unit; the one factory built here serves the whole class.
		emf = Persistence.createEntityManagerFactory("rpm");
	}

	@AfterClass
	public static void stop() {
		// The factory is closed before the server stops, the reverse of the start order.
		emf.close();
		AppServer.current().stop();
	}

	/**
	 * Builds and stores a code row with an entryId chosen by the caller. The table number is free
	 * text, so code 1004 with table 0125 is the only row the later 0125 lookup finds.
	 */
	static CodeTables code(int id, String table, String identifier, String text) throws Exception {
		CodeTables code = new CodeTablesManager(emf).getNewCodeTables();
		code.setEntryId(id);
		code.setTableNumber(table);
		code.setIdentifier(identifier);
		code.setText(text);
		new CodeTablesManager(emf).createCodeTables(code);
		return code;
	}

	/**
	 * The sex code passed in must already be stored, since the patient only references it.
	 */
	static Patient patient(int id, CodeTables sex) throws Exception {
		PatientManager patients = new PatientManager(emf);
		Patient patient = patients.getNewPatient();
		patient.setPatientId(id);
		patient.setAdministrativeSex(sex);
		patients.createPatient(patient);
		return patient;
	}

	/**
	 * The day must have the yyyy-mm-dd form, because Timestamp.valueOf throws
	 * IllegalArgumentException on any other shape. Every reading is stamped 08:00:00 on its day.
	 */
	static ObservationResult reading(int id, ObservationRequest request, CodeTables what, CodeTables units, CodeTables type, String day) throws Exception {
		ObservationResult result = new ObservationResultManager(emf).getNewObservationResult();
		result.setObservationResultId(id);
		result.setObservationRequestId(request);
		result.setObservationIdentifier(what);
		result.setUnits(units);
		result.setValueType(type);
		result.setObservationDatetime(Timestamp.valueOf(day + " 08:00:00"));
		new ObservationResultManager(emf).createObservationResult(result);
		return result;
	}

	@Test
	public void managersWriteFindAndListThePatientRecords() throws Exception {
		// Codes come first because patients, requests and readings all reference them; entry ids
		// 1001 to 1005 are the values later lookups bind.
		CodeTables female = code(1001, "0001", "F", "Female");
		CodeTables pulse = code(1002, "MDC", "MDC_PULS_RATE_NON_INV", "Pulse rate");
		CodeTables perMinute = code(1003, "UCUM", "{beat}/min", "beats per minute");
		CodeTables numeric = code(1004, "0125", "NM", "Numeric");
		CodeTables vitals = code(1005, "LOINC", "8716-3", "Vital signs");
		Patient anna = patient(2001, female);
		Patient ben = patient(2002, female);
		// A third patient with no requests, used to check that an empty reading list comes back.
		patient(2003, female);

		// The designator and the phone number are persisted through a plain EntityManager in one
		// transaction, committed before any row that refers to them is created.
		HeirarchicalDesignator authority = new HeirarchicalDesignator();
		authority.setHeirarchicalDesignatorId(3001);
		authority.setUniversalId("1.3.6.1.4.1.21367.2010.1.2.300");
		EntityManager em = emf.createEntityManager();
		em.getTransaction().begin();
		em.persist(authority);
		TelecommunicationNumber phone = new TelecommunicationNumber();
		phone.setTelecommunicationNumberId(3002);
		phone.setUnformattedTelephoneNumber("5550100");
		em.persist(phone);
		em.getTransaction().commit();
		em.close();

		CompositeId mrn = new CompositeIdManager(emf).getNewCompositeId();
		mrn.setCompositeId(3003);
		mrn.setIdNumber("P-1");
		// References the designator stored as 3001, which the assigning-authority lookup later
		// finds.
		mrn.setAssigningAuthority(authority);
		new CompositeIdManager(emf).createCompositeId(mrn);
		CompositeIdAndOrganizationName clinic = new CompositeIdAndOrganizationNameManager(emf).getNewCompositeIdAndOrganizationName();
		clinic.setCompositeIdAndOrganizationNameId(3004);
		clinic.setOrganizationName("Clinic");
		new CompositeIdAndOrganizationNameManager(emf).createCompositeIdAndOrganizationName(clinic);
		EntityIdentifier order = new EntityIdentifierManager(emf).getNewEntityIdentifier();
		order.setEntityIdentifierId(3005);
		order.setEntityIdentifier("ORDER-1");
		new EntityIdentifierManager(emf).createEntityIdentifier(order);
		AddressManager addresses = new AddressManager(emf);
		Address home = addresses.getNewAddress();
		home.setAddressId(3006);
		home.setCity("Springfield");
		// Anna's address link comes from the address's patient set; the later navigation from the
		// loaded patient reads it back.
		home.setPatientCollection(new HashSet<Patient>(Collections.singleton(anna)));
		addresses.createAddress(home);
		PatientPhoneNumbers annasPhone = new PatientPhoneNumbersManager(emf).getNewPatientPhoneNumbers();
		// The key repeats the ids of the two references set below, and both halves must match
		// them: the key columns are read-only, so the join columns write the values.
		PatientPhoneNumbersPK key = new PatientPhoneNumbersPK();
		key.setPatientId2(anna.getPatientId());
		key.setTelecommunicationNumberId2(phone.getTelecommunicationNumberId());
		annasPhone.setPk(key);
		annasPhone.setPatientId(anna);
		annasPhone.setTelecommunicationNumberId(phone);
		new PatientPhoneNumbersManager(emf).createPatientPhoneNumbers(annasPhone);

		ObservationRequestManager requests = new ObservationRequestManager(emf);
		ObservationResultManager results = new ObservationResultManager(emf);
		// Each patient gets a request with id 4000 plus its id, and two readings at 5000 and 5001
		// plus twice its id. So 2001 gets request 6001 with readings 9002 and 9003, and 2002 gets
		// request 6002 with readings 9004 and 9005.
		for (Patient p : new Patient[] { anna, ben }) {
			ObservationRequest request = requests.getNewObservationRequest();
			request.setObservationRequestId(4000 + p.getPatientId());
			request.setPatientId(p);
			request.setPlacerOrderNumber(order);
			request.setUniversalServiceIdentifier(vitals);
			requests.createObservationRequest(request);
			reading(5000 + 2 * p.getPatientId(), request, pulse, perMinute, numeric, "2024-01-01");
			reading(5001 + 2 * p.getPatientId(), request, pulse, perMinute, numeric, "2024-01-03");
		}
		ObservationResultObservationMethod method = new ObservationResultObservationMethodManager(emf).getNewObservationResultObservationMethod();
		ObservationResultObservationMethodPK methodKey = new ObservationResultObservationMethodPK();
		// By the id scheme above, 9002 is anna's earlier reading; the key halves again repeat the
		// references set next.
		methodKey.setObservationResultId2(9002);
		methodKey.setObservationMethod2(numeric.getEntryId());
		method.setPk(methodKey);
		method.setObservationResultId(results.findObservationResultByObservationResultId(9002));
		method.setObservationMethod(numeric);
		new ObservationResultObservationMethodManager(emf).createObservationResultObservationMethod(method);

		// Anna has two readings, and the first one carries the pulse, unit and numeric-type codes
		// set in reading.
		List<ObservationQueryResult> annasReadings = results.findByPatientId(2001);
		assertEquals(2, annasReadings.size());
		assertEquals("Pulse rate", annasReadings.get(0).getObservationIdentifierText());
		assertEquals("beats per minute", annasReadings.get(0).getUnitsText());
		assertEquals(1004, annasReadings.get(0).getValueTypeEntryId());
		// The cut-off falls between anna's two readings, so only the later one is expected.
		assertEquals(1, results.findByStartDate(2001, Timestamp.valueOf("2024-01-02 00:00:00")).size());
		// For ben, the vitals text on his request and the same cut-off, used as an end bound,
		// leave only his earlier reading.
		assertEquals(1, results.findByObservationTypeEndDate(2002, "Vital signs", Timestamp.valueOf("2024-01-02 00:00:00")).size());
		// No code has the text Other, so nothing matches.
		assertEquals(0, results.findByObservationType(2001, "Other").size());
		// Patient 2003 has no request, so the list is empty.
		assertEquals(0, results.findByPatientId(2003).size());

		PatientManager patients = new PatientManager(emf);
		Patient found = patients.findPatientByPatientId(2001);
		assertEquals("Springfield", found.getAddressCollection().iterator().next().getCity());
		assertEquals(1, found.getPatientPhoneNumbersCollection().size());
		// Anna's only request holds both of her readings.
		assertEquals(2, found.getObservationRequestCollection().iterator().next().getObservationResultCollection().size());
		found.setStrain("none");
		// The change is written through the manager and then found again by the strain lookup.
		patients.updatePatient(found);
		assertEquals(2001, patients.getPatientByStrain("none").get(0).getPatientId());
		// All three patients carry sex code 1001.
		assertEquals(3, patients.getPatientByAdministrativeSex(1001).size());
		assertEquals(1, new CodeTablesManager(emf).getCodeTablesByTableNumber("0125").size());
		assertEquals(1, new CompositeIdManager(emf).getCompositeIdByAssigningAuthority(3001).size());
		assertEquals(1, new CompositeIdAndOrganizationNameManager(emf).getCompositeIdAndOrganizationNameByOrganizationName("Clinic").size());
		// Both requests share placer order 3005.
		assertEquals(2, requests.getObservationRequestByPlacerOrderNumber(3005).size());
		// Only the one method row links to code 1004.
		assertEquals(1, new ObservationResultObservationMethodManager(emf).getObservationResultObservationMethodByObservationMethod(1004).size());
		assertEquals(1, new PatientPhoneNumbersManager(emf).getPatientPhoneNumbersByPatientId(2001).size());
		assertEquals(1, addresses.getAddressByCity("Springfield").size());

		// Deleting the only address should leave the find returning null and the full list empty.
		addresses.deleteAddress(addresses.findAddressByAddressId(3006));
		assertNull(addresses.findAddressByAddressId(3006));
		assertTrue(addresses.getAddress().isEmpty());
	}
}
