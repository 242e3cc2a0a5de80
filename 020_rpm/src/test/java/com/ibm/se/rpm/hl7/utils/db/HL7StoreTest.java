/*
 * Drives HL7DB end to end against an in-memory H2 database in DB2 mode started through AppServer.
 * The static helpers insert code table rows and build CX, XPN, PID and OBX objects; HL7RulesTest
 * reuses them. The main test writes patients, a message header, orders and readings under RPM and
 * commits. It then reads them back through HL7DB's query methods and through count's raw SQL, and
 * switches to REGISTRY for the schema lookups. The second test checks that a stored message gets
 * its timestamp from the database.
 */
package com.ibm.se.rpm.hl7.utils.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.se.rpm.hl7.utils.CodeTableCache;
import com.ibm.se.rpm.hl7.utils.db.objects.CWE;
import com.ibm.se.rpm.hl7.utils.db.objects.CX;
import com.ibm.se.rpm.hl7.utils.db.objects.CodeTableItem;
import com.ibm.se.rpm.hl7.utils.db.objects.HD;
import com.ibm.se.rpm.hl7.utils.db.objects.MSH;
import com.ibm.se.rpm.hl7.utils.db.objects.OBR;
import com.ibm.se.rpm.hl7.utils.db.objects.OBX;
import com.ibm.se.rpm.hl7.utils.db.objects.OBX_Value;
import com.ibm.se.rpm.hl7.utils.db.objects.OBX_Value_Blob;
import com.ibm.se.rpm.hl7.utils.db.objects.PID;
import com.ibm.se.rpm.hl7.utils.db.objects.PatientName;
import com.ibm.se.rpm.hl7.utils.db.objects.PatientReading;
import com.ibm.se.rpm.hl7.utils.db.objects.XAD;
import com.ibm.se.rpm.hl7.utils.db.objects.XON;
import com.ibm.se.rpm.hl7.utils.db.objects.XPN;
import com.ibm.se.rpm.hl7.utils.db.objects.XTN;

import stubs.appserver.AppServer;

/**
 * The HL7 store on the server start's database (H2 in DB2 mode, 020's se-schema.sql): patients,
 * messages and observations written by HL7DB and read back as the RPM code reads them.
 */
public class HL7StoreTest {

	/**
	 * The schema that holds the patient registry; both this class and HL7RulesTest pass it to
	 * HL7DB.
	 */
	static final String REGISTRY = "RPMREGISTRY";
	/**
	 * Milliseconds per day: 24 × 3600 × 1000 = 86,400,000. The L suffix makes the product a long.
	 */
	static final long DAY = 24L * 3600 * 1000;
	static HL7DB db;

	@BeforeClass
	public static void start() throws Exception {
		Properties settings = new Properties();
		settings.setProperty("se.db.url", "jdbc:h2:mem:rpm020;MODE=DB2;DB_CLOSE_DELAY=-1");
		AppServer.start(settings);
		db = new HL7DB("jdbc/ibmse", REGISTRY);
		db.setDatabaseSchema("RPM");
	}

	@AfterClass
	public static void stop() {
		AppServer.current().stop();
	}

	static CodeTableItem code(String table, String id) {
		// The text is the id plus " text", so code("0001", "F") stores "F text". Callers keep the
		// returned item and take its entry id from it.
		return db.insert(new CodeTableItem(-1, table, id, id + " text", "HL7", null));
	}

	static CX cx(String idNumber) {
		CX cx = new CX();
		cx.idNumber = idNumber;
		cx.assigningAuthority = new HD();
		// Every CX built here carries this same universal id, so all of them share one assigning
		// authority.
		cx.assigningAuthority.universalId = "1.3.6.1.4.1.21367.2010.1.2.300";
		return cx;
	}

	static XPN name(String family, String given) {
		XPN xpn = new XPN();
		xpn.familyName = family;
		xpn.givenName = given;
		// Every name gets the suffix MD, which the PERSON_NAME count of three relies on.
		xpn.professionalSuffix = "MD";
		return xpn;
	}

	static PID patient(String idNumber, String family, String given) {
		PID pid = new PID();
		pid.patientIdentifierList = new CX[] { cx(idNumber) };
		pid.patientName = new XPN[] { name(family, given) };
		return pid;
	}

	/**
	 * The OBR must already be inserted so that obr.id holds its key. Each call also inserts an MDC
	 * code row for what.
	 */
	static OBX reading(OBR obr, CodeTableItem type, String what, Date when, OBX_Value value) {
		OBX obx = new OBX();
		obx.observationRequestId = obr.id;
		obx.valueType = type;
		obx.observationIdentifier = new CWE();
		obx.observationIdentifier.identifier = code("MDC", what);
		obx.datetimeOfObservation = when;
		obx.value = new OBX_Value[] { value };
		return db.insert(obx);
	}

	/**
	 * Opens its own connection from the AppServer data source and reads the first column of the
	 * first row. The finally block closes the connection even if the query throws.
	 */
	static int count(String sql) throws Exception {
		Connection con = AppServer.current().getDataSource().getConnection();
		try {
			ResultSet rs = con.createStatement().executeQuery(sql);
			rs.next();
			return rs.getInt(1);
		} finally {
			con.close();
		}
	}

	@Test
	public void storesPatientsMessagesAndObservationsAndReadsThemBack() throws Exception {
		CodeTableItem female = code("0001", "F");
		CodeTableItem home = code("0201", "PRN");
		CodeTableItem numeric = code("0125", "NM");
		CodeTableItem text = code("0125", "ST");
		// A fresh CodeTableCache finds the F just inserted through db, and gives null for the
		// unknown X.
		assertEquals(female.getEntryId(), new CodeTableCache().lookupCodeTableItem(db, "0001", "F").getEntryId());
		assertNull(new CodeTableCache().lookupCodeTableItem(db, "0001", "X"));

		PID anna = patient("P-1", "Berg", "Anna");
		anna.administrativeSex = female;
		XAD address = new XAD();
		address.city = "Springfield";
		anna.patientAddress = new XAD[] { address };
		XTN phone = new XTN();
		phone.telecommunicationUseCode = home;
		phone.unformattedTelephoneNumber = "5550100";
		anna.phoneNumberHome = new XTN[] { phone };
		// insert returns the very PID it was given, with its id filled in. The current schema
		// stays RPM afterwards, as the next check shows.
		assertSame(anna, db.insert(anna, REGISTRY));
		PID ben = db.insert(patient("P-2", "Cole", "Ben"), REGISTRY);
		PID cid = db.insert(patient("P-3", "Dunn", "Cid"), REGISTRY);
		assertEquals("RPM", db.getCurrentSchema());
		// The phone row is tied to the patient by anna.id, and the PRN code's entry id is stored
		// as NUMBER_TYPE.
		assertEquals(1, count("SELECT COUNT(*) FROM RPM.PATIENT_PHONE_NUMBERS WHERE PATIENT_ID = " + anna.id + " AND NUMBER_TYPE = " + home.getEntryId()));
		assertEquals(1, count("SELECT COUNT(*) FROM RPM.PATIENT_ADDRESS WHERE PATIENT_ID = " + anna.id));
		assertEquals(3, count("SELECT COUNT(*) FROM RPM.PERSON_NAME WHERE PROFESSIONAL_SUFFIX = 'MD'"));

		MSH msh = new MSH();
		msh.messageControlId = "MSG-1";
		msh.sendingResponsibleOrganization = new XON();
		msh.sendingResponsibleOrganization.organizationName = "Clinic";
		msh.sendingResponsibleOrganization.idNumber = "ORG-1";
		msh.sendingResponsibleOrganization.identifierTypeCode = code("0203", "XX");
		assertNotNull(db.insert(msh));
		assertEquals(1, count("SELECT COUNT(*) FROM RPM.COMPOSITE_ID_AND_ORGANIZATION_NAME WHERE ORGANIZATIONAL_IDENTIFIER = 'ORG-1' AND IDENTIFIER_TYPE_CODE IS NOT NULL"));

		// Each pulse is taken two days ago and each note one day ago, so the note is the newer
		// reading for each patient.
		long now = System.currentTimeMillis();
		// Only anna and ben get orders and readings. cid gets none, so getPatientReadings for cid
		// returns null rather than an empty array.
		for (PID pid : new PID[] { anna, ben }) {
			OBR obr = new OBR();
			obr.patientId = pid.id;
			obr.messageHeaderId = msh.id;
			assertNotNull(db.insert(obr));
			OBX_Value pulse = new OBX_Value();
			pulse.doubleValue = 72.0;
			reading(obr, numeric, "MDC_PULS_RATE_NON_INV", new Date(now - 2 * DAY), pulse);
			OBX_Value note = new OBX_Value();
			note.stringValue = "after walk";
			note.blobValue = new OBX_Value_Blob();
			note.blobValue.blobValue = new byte[] { 1, 2, 3 };
			reading(obr, text, "MDC_NOTE", new Date(now - DAY), note);
		}
		db.insertMessageReference(Integer.valueOf(1), 1, "MSH", Integer.valueOf(msh.id));
		// The writes are committed before anything is read back.
		db.commit();

		PatientReading[] readings = db.getPatientReadings(anna.id);
		// Newest first: index 0 is the note from one day ago, index 1 the pulse from two days ago.
		assertEquals(2, readings.length);
		assertEquals("after walk", readings[0].stringValue);
		// The note's bytes are not in the reading itself; blobValueId refers to them.
		assertNotNull(readings[0].blobValueId);
		assertEquals(72.0, readings[1].doubleValue, 0.0);
		assertEquals(numeric.getEntryId(), readings[1].valueType.intValue());
		assertNull(db.getPatientReadings(cid.id));

		PatientName[] names = db.getAllPatientNames();
		// anna was inserted first and also has the alphabetically first family name; she is at
		// index 0 with her own id.
		assertEquals(3, names.length);
		assertEquals("Berg", names[0].familyName);
		assertEquals(Integer.valueOf(anna.id), names[0].id);
		// NM and ST are grouped under their table key 0125.
		assertEquals(2, db.getCodeTableItems().get("0125").size());

		// Under the registry schema, ben's P-2 is found with schema RPM because he was inserted
		// with REGISTRY. The unknown P-9 gets the default, and getCodeTableItems returns null.
		db.setDatabaseSchema(REGISTRY);
		assertArrayEquals(new String[] { "RPM" }, db.getAllAvailableSchemas());
		PID known = patient("P-2", "Cole", "Ben");
		assertEquals("RPM", db.findPatientSchema(known, "DEFAULT"));
		assertEquals("P-2", known.internalPatientIdentifier);
		assertEquals("DEFAULT", db.findPatientSchema(patient("P-9", "Nobody", "X"), "DEFAULT"));
		assertNull(db.getCodeTableItems());
		db.setDatabaseSchema("RPM");
	}

	@Test
	public void storesAMessageStampedByTheDatabase() throws Exception {
		// One second of slack on each side allows for clock and precision differences between the
		// JVM and the database stamp.
		long before = System.currentTimeMillis() - 1000;
		Integer id = db.insertMessage("MSH|^~\\&|MON|WARD|RPM|HOSP|20261217||ORU^R01|1|P|2.5");
		assertNotNull(id);
		db.commit();
		// This reads on a separate connection, so the commit above has to come first for the row
		// to be visible.
		try (Connection c = ((DataSource) new InitialContext().lookup("jdbc/ibmse")).getConnection()) {
			PreparedStatement ps = c.prepareStatement("SELECT MESSAGE_TIMESTAMP FROM RPM.MESSAGE WHERE MESSAGE_ID = ?");
			ps.setInt(1, id.intValue());
			ResultSet rs = ps.executeQuery();
			rs.next();
			long stamped = rs.getTimestamp(1).getTime();
			assertTrue(stamped >= before && stamped <= System.currentTimeMillis() + 1000);
		}
	}
}
