package com.ibm.se.rt.epc.commissioning;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.annotation.Resource;
import javax.ejb.DuplicateKeyException;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.Stateless;
import javax.sql.DataSource;

import com.ibm.se.cmn.utils.db.SqlStore;
import com.ibm.se.cmn.utils.dto.EPCCompanyPrefixIndexDTO;
import com.ibm.se.cmn.utils.dto.EPCSerialNumberDTO;
import com.ibm.se.cmn.utils.exceptions.SerialRangeException;
import com.ibm.se.cmn.utils.logger.SystemManagementLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;

/**
 * The EPC configuration manager over SAGE.EPCCOMPANYPREFIXINDEX and SAGE.EPCSERIALNUMBER. The
 * company prefix index table is kept in memory for the encoders and read again on refresh.
 * A serial number range may not overlap a range of another discriminator of the same id URI, nor
 * a range its own entry issued numbers from before (its previous ranges).
 */
@Stateless
public class EPCConfigurationManagerBean implements EPCConfigurationManagerRemote {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/** The input types a pack type is identified by, each with the EPC encodings it can be written in. */
	private static final String[][] INPUT_ENCODINGS = {
		{ "GTIN", "sgtin-64", "sgtin-96" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		{ "SSCC", "sscc-64", "sscc-96" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		{ "GLN", "sgln-64", "sgln-96" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		{ "GRAI", "grai-64", "grai-96" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		{ "GIAI", "giai-64", "giai-96" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		{ "GID", "gid-96" }, //$NON-NLS-1$ //$NON-NLS-2$
		{ "DoD", "usdod-64", "usdod-96" } }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	/** The 3-bit filter values of the encodings that have a filter (every one but gid-96). */
	private static final List<String> FILTER_VALUES = Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$

	@Resource(name = "jdbc/ibmse")
	private DataSource dataSource;

	private Map<Integer, String> companyPrefixIndexes;

	private SqlStore store() {
		return new SqlStore(dataSource);
	}

	private static WseLogger logger() {
		return SystemManagementLogger.singleton();
	}

	public synchronized Map getCompanyPrefixIndexMap() throws RemoteException {
		if (companyPrefixIndexes == null) {
			refreshCompanyPrefixIndexConfig();
		}
		return new TreeMap<Integer, String>(companyPrefixIndexes);
	}

	public synchronized void refreshCompanyPrefixIndexConfig() throws RemoteException {
		String methodName = "refreshCompanyPrefixIndexConfig"; //$NON-NLS-1$
		logger().traceEntry(this, methodName);
		try {
			Map<Integer, String> map = new TreeMap<Integer, String>();
			for (Object[] row : store().rows("SELECT CP_INDEX, COMPANY_PREFIX FROM SAGE.EPCCOMPANYPREFIXINDEX")) { //$NON-NLS-1$
				map.put(((Number) row[0]).intValue(), (String) row[1]);
			}
			companyPrefixIndexes = map;
		} catch (SQLException e) {
			throw failure(methodName, e);
		}
		logger().traceExit(this, methodName);
	}

	public EPCCompanyPrefixIndexDTO getCompanyPrefixIndexConfig(EPCCompanyPrefixIndexDTO dto) throws RemoteException {
		String methodName = "getCompanyPrefixIndexConfig"; //$NON-NLS-1$
		try {
			Object[] row = store().row("SELECT CP_INDEX, COMPANY_PREFIX, LAST_UPDATE FROM SAGE.EPCCOMPANYPREFIXINDEX WHERE CP_INDEX = ?", index(dto)); //$NON-NLS-1$
			if (row == null) {
				throw notFound("company prefix index " + dto.getCompanyPrefixIndex()); //$NON-NLS-1$
			}
			EPCCompanyPrefixIndexDTO found = new EPCCompanyPrefixIndexDTO(row[0].toString(), (String) row[1]);
			found.setLastUpdate(row[2]);
			return found;
		} catch (SQLException e) {
			throw failure(methodName, e);
		}
	}

	public synchronized void createCompanyPrefixIndexConfig(EPCCompanyPrefixIndexDTO dto) throws RemoteException {
		String methodName = "createCompanyPrefixIndexConfig"; //$NON-NLS-1$
		logger().traceEntry(this, methodName);
		try {
			store().update("INSERT INTO SAGE.EPCCOMPANYPREFIXINDEX (CP_INDEX, COMPANY_PREFIX, LAST_UPDATE) VALUES (?, ?, ?)", //$NON-NLS-1$
					index(dto), dto.getCompanyPrefix(), now());
		} catch (SQLException e) {
			throw failure(methodName, e);
		}
		refreshCompanyPrefixIndexConfig();
		logger().traceExit(this, methodName);
	}

	public synchronized void updateCompanyPrefixIndexConfig(EPCCompanyPrefixIndexDTO dto) throws RemoteException {
		String methodName = "updateCompanyPrefixIndexConfig"; //$NON-NLS-1$
		logger().traceEntry(this, methodName);
		try {
			if (store().update("UPDATE SAGE.EPCCOMPANYPREFIXINDEX SET COMPANY_PREFIX = ?, LAST_UPDATE = ? WHERE CP_INDEX = ?", //$NON-NLS-1$
					dto.getCompanyPrefix(), now(), index(dto)) == 0) {
				throw notFound("company prefix index " + dto.getCompanyPrefixIndex()); //$NON-NLS-1$
			}
		} catch (SQLException e) {
			throw failure(methodName, e);
		}
		refreshCompanyPrefixIndexConfig();
		logger().traceExit(this, methodName);
	}

	public synchronized void deleteCompanyPrefixIndexConfig(EPCCompanyPrefixIndexDTO dto) throws RemoteException {
		String methodName = "deleteCompanyPrefixIndexConfig"; //$NON-NLS-1$
		logger().traceEntry(this, methodName);
		try {
			if (store().update("DELETE FROM SAGE.EPCCOMPANYPREFIXINDEX WHERE CP_INDEX = ?", index(dto)) == 0) { //$NON-NLS-1$
				throw notFound("company prefix index " + dto.getCompanyPrefixIndex()); //$NON-NLS-1$
			}
		} catch (SQLException e) {
			throw failure(methodName, e);
		}
		refreshCompanyPrefixIndexConfig();
		logger().traceExit(this, methodName);
	}

	public Collection getAllSerialNumberConfig() throws RemoteException {
		try {
			List<EPCSerialNumberDTO> all = new ArrayList<EPCSerialNumberDTO>();
			for (Object[] row : store().rows(SERIAL_SELECT + " ORDER BY UNSERIALIZED_ID_URI, DISCRIMINATOR")) { //$NON-NLS-1$
				all.add(serial(row));
			}
			return all;
		} catch (SQLException e) {
			throw failure("getAllSerialNumberConfig", e); //$NON-NLS-1$
		}
	}

	public EPCSerialNumberDTO getSerialNumberConfig(EPCSerialNumberDTO dto) throws RemoteException {
		try {
			return findSerial(dto);
		} catch (SQLException e) {
			throw failure("getSerialNumberConfig", e); //$NON-NLS-1$
		}
	}

	public synchronized void createSerialNumberConfig(EPCSerialNumberDTO dto) throws RemoteException {
		String methodName = "createSerialNumberConfig"; //$NON-NLS-1$
		logger().traceEntry(this, methodName);
		try {
			checkRange(dto, null);
			store().update("INSERT INTO SAGE.EPCSERIALNUMBER (UNSERIALIZED_ID_URI, DISCRIMINATOR, START_RANGE, END_RANGE, INCREMENT_BY, CURRENT_SERIAL, PREVIOUS_RANGES, DESCRIPTION) " //$NON-NLS-1$
					+ "VALUES (?, ?, ?, ?, ?, -1, '', ?)", dto.getUnserializedIdURI(), discriminator(dto), dto.getStartRange(), dto.getEndRange(), //$NON-NLS-1$
					dto.getIncrement(), dto.getDescription());
		} catch (SQLException e) {
			throw failure(methodName, e);
		}
		logger().traceExit(this, methodName);
	}

	/**
	 * Changes the range, increment and description. When numbers were issued from the old range and
	 * the range changes, the old range joins the previous ranges and issuing starts again.
	 */
	public synchronized void updateSerialNumberConfig(EPCSerialNumberDTO dto) throws RemoteException {
		String methodName = "updateSerialNumberConfig"; //$NON-NLS-1$
		logger().traceEntry(this, methodName);
		try {
			EPCSerialNumberDTO old = findSerial(dto);
			checkRange(dto, old);
			String previous = old.getPreviousRanges();
			long current = old.getCurrent();
			if (current != -1 && (old.getStartRange() != dto.getStartRange() || old.getEndRange() != dto.getEndRange())) {
				previous = (previous == null || previous.length() == 0 ? "" : previous + ",") + old.getStartRange() + "-" + old.getEndRange(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				current = -1;
			}
			store().update("UPDATE SAGE.EPCSERIALNUMBER SET START_RANGE = ?, END_RANGE = ?, INCREMENT_BY = ?, CURRENT_SERIAL = ?, PREVIOUS_RANGES = ?, DESCRIPTION = ? " //$NON-NLS-1$
					+ "WHERE UNSERIALIZED_ID_URI = ? AND DISCRIMINATOR = ?", dto.getStartRange(), dto.getEndRange(), dto.getIncrement(), current, //$NON-NLS-1$
					previous, dto.getDescription(), dto.getUnserializedIdURI(), discriminator(dto));
		} catch (SQLException e) {
			throw failure(methodName, e);
		}
		logger().traceExit(this, methodName);
	}

	public synchronized void deleteSerialNumberConfig(EPCSerialNumberDTO dto) throws RemoteException {
		String methodName = "deleteSerialNumberConfig"; //$NON-NLS-1$
		logger().traceEntry(this, methodName);
		try {
			if (store().update("DELETE FROM SAGE.EPCSERIALNUMBER WHERE UNSERIALIZED_ID_URI = ? AND DISCRIMINATOR = ?", //$NON-NLS-1$
					dto.getUnserializedIdURI(), discriminator(dto)) == 0) {
				throw notFound("serial number range " + dto.getUnserializedIdURI() + " " + dto.getDiscriminator()); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} catch (SQLException e) {
			throw failure(methodName, e);
		}
		logger().traceExit(this, methodName);
	}

	public String[] getInputTypeNames() {
		String[] names = new String[INPUT_ENCODINGS.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = INPUT_ENCODINGS[i][0];
		}
		return names;
	}

	/** @return each input type with the list of its encodings */
	public Map getInputEncodingMap() {
		HashMap<String, List<String>> map = new HashMap<String, List<String>>();
		for (String[] encodings : INPUT_ENCODINGS) {
			map.put(encodings[0], new ArrayList<String>(Arrays.asList(encodings).subList(1, encodings.length)));
		}
		return map;
	}

	/** @return each encoding with the list of its filter values (none for gid-96) */
	public Map getEncodingFilterValueMap() {
		HashMap<String, List<String>> map = new HashMap<String, List<String>>();
		for (String[] encodings : INPUT_ENCODINGS) {
			for (int i = 1; i < encodings.length; i++) {
				map.put(encodings[i], encodings[i].startsWith("gid") ? new ArrayList<String>() : new ArrayList<String>(FILTER_VALUES)); //$NON-NLS-1$
			}
		}
		return map;
	}

	private static final String SERIAL_SELECT = "SELECT UNSERIALIZED_ID_URI, DISCRIMINATOR, START_RANGE, END_RANGE, INCREMENT_BY, CURRENT_SERIAL, PREVIOUS_RANGES, DESCRIPTION FROM SAGE.EPCSERIALNUMBER"; //$NON-NLS-1$

	private static EPCSerialNumberDTO serial(Object[] row) {
		EPCSerialNumberDTO dto = new EPCSerialNumberDTO((String) row[0], (String) row[1], ((Number) row[2]).longValue(), ((Number) row[3]).longValue(),
				((Number) row[4]).intValue(), (String) row[7]);
		dto.setCurrent(((Number) row[5]).longValue());
		dto.setPreviousRanges((String) row[6]);
		return dto;
	}

	private EPCSerialNumberDTO findSerial(EPCSerialNumberDTO dto) throws SQLException, RemoteException {
		Object[] row = store().row(SERIAL_SELECT + " WHERE UNSERIALIZED_ID_URI = ? AND DISCRIMINATOR = ?", dto.getUnserializedIdURI(), discriminator(dto)); //$NON-NLS-1$
		if (row == null) {
			throw notFound("serial number range " + dto.getUnserializedIdURI() + " " + dto.getDiscriminator()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return serial(row);
	}

	/**
	 * @param self the entry being changed, or null for a new one
	 * @throws RemoteException naming a SerialRangeException when the range overlaps another
	 *         discriminator's range of the same id URI or one of the entry's previous ranges
	 */
	private void checkRange(EPCSerialNumberDTO dto, EPCSerialNumberDTO self) throws SQLException, RemoteException {
		for (EPCSerialNumberDTO other : sameUri(dto.getUnserializedIdURI())) {
			boolean same = discriminator(other).equals(discriminator(dto));
			if (!same && overlaps(dto.getStartRange(), dto.getEndRange(), other.getStartRange(), other.getEndRange())) {
				throw rangeFailure(dto, other.getStartRange() + "-" + other.getEndRange() + " (" + discriminator(other) + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}
		String previous = self == null ? null : self.getPreviousRanges();
		if (previous != null && previous.length() > 0) {
			for (String range : previous.split(",")) { //$NON-NLS-1$
				String[] ends = range.split("-"); //$NON-NLS-1$
				if (overlaps(dto.getStartRange(), dto.getEndRange(), Long.parseLong(ends[0]), Long.parseLong(ends[1]))) {
					throw rangeFailure(dto, range);
				}
			}
		}
	}

	private List<EPCSerialNumberDTO> sameUri(String uri) throws SQLException {
		List<EPCSerialNumberDTO> list = new ArrayList<EPCSerialNumberDTO>();
		for (Object[] row : store().rows(SERIAL_SELECT + " WHERE UNSERIALIZED_ID_URI = ?", uri)) { //$NON-NLS-1$
			list.add(serial(row));
		}
		return list;
	}

	static boolean overlaps(long start1, long end1, long start2, long end2) {
		return start1 <= end2 && start2 <= end1;
	}

	private static String discriminator(EPCSerialNumberDTO dto) {
		return dto.getDiscriminator() == null ? "" : dto.getDiscriminator(); //$NON-NLS-1$
	}

	private static Integer index(EPCCompanyPrefixIndexDTO dto) throws RemoteException {
		try {
			return Integer.valueOf(dto.getCompanyPrefixIndex().trim());
		} catch (RuntimeException e) {
			throw notFound("company prefix index " + dto.getCompanyPrefixIndex()); //$NON-NLS-1$
		}
	}

	private static Timestamp now() {
		return new Timestamp(System.currentTimeMillis());
	}

	private static RemoteException notFound(String what) {
		return new RemoteException(what, new ObjectNotFoundException(what + " does not exist")); //$NON-NLS-1$
	}

	private RemoteException rangeFailure(EPCSerialNumberDTO dto, String range) {
		String text = dto.getStartRange() + "-" + dto.getEndRange() + " overlaps " + range; //$NON-NLS-1$ //$NON-NLS-2$
		return new RemoteException("serial number range", new SerialRangeException(text)); //$NON-NLS-1$
	}

	/** A database failure, with a broken key reported as a DuplicateKeyException. */
	private RemoteException failure(String methodName, SQLException e) {
		logger().exception(this, methodName, e);
		if (SqlStore.isDuplicateKey(e)) {
			return new RemoteException(methodName, new DuplicateKeyException(e.getMessage()));
		}
		return new RemoteException(methodName, e);
	}
}
