/*
 * Runs the WSEIntegration bean against an application server started for each test, checking EPC
 * generation from a supply chain profile, EPC decoding, and label printing. setUp inserts the TEST
 * profile rows and binds an EPCManager and a recording logical printer in JNDI before any bean
 * call. The bean then reads the profile's pack type to build EPCs, decodes them, and hands print
 * jobs to the printer bound as p1. The printer records each job in jobs, so assertions can inspect
 * the labels. tearDown stops the server, so each test starts with only the rows setUp adds.
 */
package com.ibm.se.ruc.backend.ejb.slsb;

import static org.junit.Assert.*;

import com.ibm.se.api.client.print.Label;
import com.ibm.se.api.client.print.PrintDetails;
import com.ibm.se.client.wse.server.object.LogicalPrinter;
import com.ibm.se.rt.epc.EPCManager;
import com.ibm.sensorevent.model.IBMSensorEvent;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.InitialContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.appserver.AppServer;

/**
 * EPC generation from a supply chain profile, decoding through the server's EPC manager and label
 * printing to a logical printer, as the backend on the server's system access does them.
 */
public class WSEIntegrationTest {

	/**
	 * Created with new rather than looked up through the server, so every test instance gets its
	 * own bean.
	 */
	private final WSEIntegration wse = new WSEIntegrationBean();
	/**
	 * Empty map passed as both trailing map arguments of every bean call in this class.
	 */
	private final Map<String, String> none = Collections.emptyMap();
	/**
	 * Jobs received by the printer bound in setUp, in arrival order; its size after adding gives
	 * the job id the printer returns.
	 */
	private final List<PrintDetails> jobs = new ArrayList<PrintDetails>();

	private AppServer server;

	/**
	 * Adds the supply chain profile TEST as the Admin UI stores it: company prefix 0614141, pack type
	 * case (GTIN, sgtin-96, filter 3, indicator 1, template caseLabel).
	 */
	static void addProfile(AppServer server) throws Exception {
		// Try-with-resources closes the connection; the prepared statements are not closed one by
		// one.
		try (Connection con = server.getDataSource().getConnection()) {
			// Each row is the SQL text followed by its parameter values in placeholder order, so
			// row[i] binds to placeholder i.
			String[][] rows = { { "INSERT INTO SAGE.SCPROFILE (PROFILE_NAME) VALUES (?)", "TEST" },
					{ "INSERT INTO SAGE.SCPROFILEPROPERTY (PROFILE_NAME, PROP_NAME, PROP_VALUE) VALUES (?, ?, ?)", "TEST", "companyprefix", "0614141" },
					{ "INSERT INTO SAGE.SCPACKTYPE (PROFILE_NAME, PACKTYPE_NAME, INPUT_TYPE, ENCODING_TYPE, FILTER_VALUE, INDICATOR_EXT, DEFAULT_TEMPLATE) "
							+ "VALUES (?, ?, ?, ?, ?, ?, ?)", "TEST", "case", "GTIN", "sgtin-96", "3", "1", "caseLabel" } };
			for (String[] row : rows) {
				PreparedStatement ps = con.prepareStatement(row[0]);
				// Starts at 1 because index 0 holds the SQL and JDBC parameter indexes are
				// 1-based.
				for (int i = 1; i < row.length; i++)
					ps.setString(i, row[i]);
				ps.executeUpdate();
			}
		}
	}

	@Before
	public void setUp() throws Exception {
		server = AppServer.start();
		addProfile(server);
		InitialContext ic = new InitialContext();
		// rebind replaces any object already bound under the name instead of failing.
		ic.rebind("se/epcmanager", new EPCManager());
		// Records the job and returns "job-" plus the job count, so the first print returns job-1
		// and the second job-2.
		ic.rebind("se/logicalprinter/p1", (LogicalPrinter) details -> {
			jobs.add(details);
			return "job-" + jobs.size();
		});
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void generateDecodeAndPrint() throws Exception {
		Map<String, Object> request = new HashMap<String, Object>();
		request.put("epcProfileName", "TEST");
		request.put("epcPackType", "case");
		request.put("epcAssetType", "07346");
		request.put("discriminator", "42");
		// A quantity of "2" asks for two EPCs, which the length check below expects.
		request.put("epcTagQuantity", "2");
		String[] epcs = wse.epcgen(IBMSensorEvent.getInstance("rucaction/epc/gen", request), none, none);
		assertEquals(2, epcs.length);
		Map<String, String> fields = wse.epcdecode(epcs[0], none, none);
		// Traced from the request and profile: filter 3 and prefix 0614141 come from the pack
		// type, indicator 1 put before asset type 07346 gives 107346, and serial 42 is the
		// discriminator.
		assertEquals("urn:epc:tag:sgtin-96:3.0614141.107346.42", fields.get("tagURI"));
		assertEquals("SGTIN-96", fields.get("epcEncoding"));
		assertEquals("42", fields.get("serialNumber"));
		// An unparseable EPC gives null rather than an exception.
		assertNull(wse.epcdecode("not-an-epc", none, none));

		request.put("epcPackType", "bottle");
		// A pack type the profile lacks gives an array whose first entry is null, not an
		// exception.
		assertNull(wse.epcgen(IBMSensorEvent.getInstance("rucaction/epc/gen", request), none, none)[0]);

		Map<String, Object> print = new HashMap<String, Object>();
		print.put("printerId", "p1");
		print.put("epcProfileName", "TEST");
		print.put("epcPackType", "case");
		print.put("epcValues", epcs);
		print.put("labelData", Collections.singletonMap("product", "Soap"));
		// This is the printer's first job, so its id is job-1.
		assertEquals("job-1", wse.print(IBMSensorEvent.getInstance("rucaction/printing/print", print), none, none));
		List<Label> labels = jobs.get(0).getLabelPrint().getLabelList().getLabels();
		assertEquals(2, labels.size());
		assertEquals("caseLabel", labels.get(0).getTemplateName());
		// Labels follow the order of epcValues, so the second label carries the second EPC.
		assertEquals(epcs[1], labels.get(1).getEpcData().getGID());
		assertEquals("Soap", labels.get(0).getFormData().get("product"));
	}

	@Test
	public void aGiaiNeedsNoAssetType() throws Exception {
		try (Connection con = server.getDataSource().getConnection()) {
			// Adds a GIAI pack type, tool, with filter 1 to the TEST profile.
			PreparedStatement ps = con.prepareStatement("INSERT INTO SAGE.SCPACKTYPE (PROFILE_NAME, PACKTYPE_NAME, INPUT_TYPE, ENCODING_TYPE, FILTER_VALUE, INDICATOR_EXT, DEFAULT_TEMPLATE) "
					+ "VALUES ('TEST', 'tool', 'GIAI', 'giai-96', '1', '0', 'toolLabel')");
			ps.executeUpdate();
		}
		Map<String, Object> request = new HashMap<String, Object>();
		request.put("epcProfileName", "TEST");
		request.put("epcPackType", "tool");
		// No epcAssetType is given; the discriminator alone supplies the asset reference.
		request.put("discriminator", "5000");
		String[] epcs = wse.epcgen(IBMSensorEvent.getInstance("rucaction/epc/gen", request), none, none);
		assertNotNull(epcs[0]);
		// Traced: filter 1 from the pack type, prefix 0614141 from the profile, and 5000 from the
		// discriminator.
		assertEquals("urn:epc:tag:giai-96:1.0614141.5000", wse.epcdecode(epcs[0], none, none).get("tagURI"));
	}
}
