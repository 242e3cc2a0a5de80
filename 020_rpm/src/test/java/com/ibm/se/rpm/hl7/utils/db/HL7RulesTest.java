/*
 * Two JUnit tests share one HL7DB, built once in start() on an in-memory H2 database in DB2 mode,
 * and reuse the REGISTRY name and the cx and patient builders from HL7StoreTest. One test checks
 * that ensure hands back the stored row's id for values it has already seen. The other writes
 * registry rows over plain JDBC, then switches the HL7DB to the registry schema to call
 * findPatientSchema, and switches it back to RPM at the end.
 */
package com.ibm.se.rpm.hl7.utils.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.sql.Connection;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.se.rpm.hl7.utils.db.objects.CX;
import com.ibm.se.rpm.hl7.utils.db.objects.HD;
import com.ibm.se.rpm.hl7.utils.db.objects.PID;

import stubs.appserver.AppServer;

/**
 * The rules the HL7 store rests on: find-or-insert keeps one row per value, and a patient's schema
 * is chosen by identifier, then by name.
 */
public class HL7RulesTest {

	static HL7DB db;

	@BeforeClass
	public static void start() throws Exception {
		Properties settings = new Properties();
		// The database name differs from HL7StoreTest's, so the two classes never see each other's
		// rows. DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections.
		settings.setProperty("se.db.url", "jdbc:h2:mem:rpm020rules;MODE=DB2;DB_CLOSE_DELAY=-1");
		AppServer.start(settings);
		db = new HL7DB("jdbc/ibmse", HL7StoreTest.REGISTRY);
		db.setDatabaseSchema("RPM");
	}

	@AfterClass
	public static void stop() {
		AppServer.current().stop();
	}

	@Test
	public void ensureFindsTheStoredRowBeforeInsertingOne() throws Exception {
		// Same idNumber twice, then a new one under the same assigning authority: the CX row must
		// be reused once, and the authority row in all three.
		CX first = db.ensure(HL7StoreTest.cx("P-7"));
		CX again = db.ensure(HL7StoreTest.cx("P-7"));
		CX other = db.ensure(HL7StoreTest.cx("P-8"));
		assertEquals(first.id, again.id);
		assertEquals(first.assigningAuthority.id, again.assigningAuthority.id);
		assertEquals(first.assigningAuthority.id, other.assigningAuthority.id);
		assertNotEquals(first.id, other.id);
		// Two separate HD objects with only universalId set must still resolve to one id, so
		// matching has to hold when the other fields are null.
		HD noNamespace = new HD();
		noNamespace.universalId = "2.16.840.1.113883.3.18";
		HD sameValues = new HD();
		sameValues.universalId = "2.16.840.1.113883.3.18";
		assertEquals(db.ensure(noNamespace).id, db.ensure(sameValues).id);
	}

	@Test
	public void patientSchemaIsChosenByIdentifierThenByName() throws Exception {
		Connection con = AppServer.current().getDataSource().getConnection();
		con.createStatement().execute("INSERT INTO RPMREGISTRY.PATIENT_REGISTRY VALUES ('R-1', 'Ames', 'Eve', 'S1'), ('R-1', 'Bell', 'Fay', 'S2'), ('R-2', 'Cruz', 'Gil', 'S3')");
		con.close();
		db.setDatabaseSchema(HL7StoreTest.REGISTRY);
		PID fay = HL7StoreTest.patient("R-1", "Bell", "Fay");
		// R-1 is on two rows, so the name picks S2. The call also copies the matched identifier
		// into internalPatientIdentifier.
		assertEquals("S2", db.findPatientSchema(fay, "DEFAULT"));
		assertEquals("R-1", fay.internalPatientIdentifier);
		// R-1 with a name matching neither row gives back the default argument, not S1 or S2.
		assertEquals("DEFAULT", db.findPatientSchema(HL7StoreTest.patient("R-1", "Dale", "Hal"), "DEFAULT"));
		// R-2 has a single row, so S3 comes back even though the name differs.
		assertEquals("S3", db.findPatientSchema(HL7StoreTest.patient("R-2", "Other", "Name"), "DEFAULT"));
		// The db field is shared and JUnit does not fix test order, so RPM must be restored.
		db.setDatabaseSchema("RPM");
	}
}
