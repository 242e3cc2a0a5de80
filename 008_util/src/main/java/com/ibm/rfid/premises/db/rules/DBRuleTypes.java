package com.ibm.rfid.premises.db.rules;

import com.ibm.atlas.dbaccess.DBObject;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;
import com.ibm.rfid.premises.rules.RuleType;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * Reads the rule types in IBMATLAS.RULETYPES.
 */
public class DBRuleTypes extends DBObject {

	private static final String SELECT = "SELECT RULETYPEID, NAME, PARAMETERS, TEMPLATE, INITTERMCLASS FROM IBMATLAS.RULETYPES";

	private static final RowMapper<RuleType> MAPPER = new RowMapper<RuleType>() {
		public RuleType map(ResultSet rs) throws SQLException {
			return new RuleType(rs.getInt("RULETYPEID"), rs.getString("NAME"), rs.getString("PARAMETERS"), rs.getString("TEMPLATE"),
					rs.getString("INITTERMCLASS"));
		}
	};

	/** All rule types by id. */
	public List findAll() throws AtlasDBException {
		return query(SELECT + " ORDER BY RULETYPEID", MAPPER);
	}

	/** The rule type of that name, or null. */
	public RuleType findByName(String name) throws AtlasDBException {
		return queryFirst(SELECT + " WHERE NAME = ?", MAPPER, name);
	}

	/** The rule type of that id, or null. */
	public RuleType findByID(int id) throws AtlasDBException {
		return queryFirst(SELECT + " WHERE RULETYPEID = ?", MAPPER, Integer.valueOf(id));
	}
}
