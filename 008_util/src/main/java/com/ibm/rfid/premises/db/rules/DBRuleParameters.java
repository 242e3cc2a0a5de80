/*
 * Inserts and reads rows of IBMATLAS.RULEPARAMETERS through DBObject's update and query helpers.
 * Each row ties a named value to a rule id and an order number. findByRuleId is package-private,
 * and DBRules calls it when loading a rule with its parameters.
 */
package com.ibm.rfid.premises.db.rules;

import com.ibm.atlas.dbaccess.DBObject;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;
import com.ibm.rfid.premises.rules.RuleParameter;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * The parameters of the rules in IBMATLAS.RULEPARAMETERS.
 */
public class DBRuleParameters extends DBObject {

	public void create(RuleParameter parameter) throws AtlasDBException {
		update("IBMATLAS.RULEPARAMETERS", "INSERT INTO IBMATLAS.RULEPARAMETERS (RULEID, ORDERNO, NAME, PARAMVALUE) VALUES (?, ?, ?, ?)",
				Integer.valueOf(parameter.getRuleId()), Integer.valueOf(parameter.getOrderNo()), parameter.getName(), parameter.getValue());
	}

	/** The parameters of a rule in their order. */
	List findByRuleId(int ruleId) throws AtlasDBException {
		return query("SELECT RULEID, ORDERNO, NAME, PARAMVALUE FROM IBMATLAS.RULEPARAMETERS WHERE RULEID = ? ORDER BY ORDERNO",
				new RowMapper<RuleParameter>() {
					public RuleParameter map(ResultSet rs) throws SQLException {
						// Name and value go in through the constructor, then rule id and order are
						// set. These are the four columns that create writes.
						RuleParameter p = new RuleParameter(rs.getString("NAME"), rs.getString("PARAMVALUE"));
						p.setRuleId(rs.getInt("RULEID"));
						p.setOrderNo(rs.getInt("ORDERNO"));
						return p;
					}
				}, Integer.valueOf(ruleId));
	}
}
