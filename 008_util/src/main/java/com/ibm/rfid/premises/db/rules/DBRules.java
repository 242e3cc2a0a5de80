package com.ibm.rfid.premises.db.rules;

import com.ibm.atlas.dbaccess.DBObject;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;
import com.ibm.rfid.premises.rules.Rule;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * Stores the rules in IBMATLAS.RULES; a rule is read with its parameters.
 */
public class DBRules extends DBObject {

	private static final String SELECT = "SELECT R.RULEID, R.RULETYPEID, R.NAME, R.DESCRIPTION, R.DEFINITION, R.ACTION, R.STATUS "
			+ "FROM IBMATLAS.RULES R";

	private static final RowMapper<Rule> MAPPER = new RowMapper<Rule>() {
		public Rule map(ResultSet rs) throws SQLException {
			Rule rule = new Rule();
			rule.setId(rs.getInt("RULEID"));
			rule.setTypeId(rs.getInt("RULETYPEID"));
			rule.setName(rs.getString("NAME"));
			rule.setDescription(rs.getString("DESCRIPTION"));
			rule.setRuleDefinition(rs.getString("DEFINITION"));
			rule.setAction(rs.getInt("ACTION"));
			rule.setStatus(rs.getString("STATUS"));
			return rule;
		}
	};

	/** The next value of the named sequence of the IBMATLAS schema (for example RULES_SEQID). */
	public int generateKey(String sequenceName) throws AtlasDBException {
		return nextId("IBMATLAS." + sequenceName);
	}

	/** The rule of that id, or null. */
	public Rule findByID(int id) throws AtlasDBException {
		return withParameters(queryFirst(SELECT + " WHERE R.RULEID = ?", MAPPER, Integer.valueOf(id)));
	}

	/** The rules of the type by name, without their parameters. */
	public List findByRuleTypeID(int typeId) throws AtlasDBException {
		return query(SELECT + " WHERE R.RULETYPEID = ? ORDER BY R.NAME", MAPPER, Integer.valueOf(typeId));
	}

	/** The rule of that name (of any type), or null. */
	public Rule findByRuleName(String name) throws AtlasDBException {
		return withParameters(queryFirst(SELECT + " WHERE R.NAME = ?", MAPPER, name));
	}

	/** The rule of that type name and name, or null. */
	public Rule findByRuleTypeAndName(String typeName, String name) throws AtlasDBException {
		return withParameters(queryFirst(SELECT + ", IBMATLAS.RULETYPES T WHERE R.RULETYPEID = T.RULETYPEID AND T.NAME = ? AND R.NAME = ?",
				MAPPER, typeName, name));
	}

	/** Stores the rule without its parameters (see DBRuleParameters). */
	public void create(Rule rule) throws AtlasDBException {
		update("IBMATLAS.RULES", "INSERT INTO IBMATLAS.RULES (RULEID, RULETYPEID, NAME, DESCRIPTION, DEFINITION, ACTION, STATUS) "
				+ "VALUES (?, ?, ?, ?, ?, ?, ?)", Integer.valueOf(rule.getId()), Integer.valueOf(rule.getTypeId()), rule.getName(),
				rule.getDescription(), rule.getRuleDefinition(), Integer.valueOf(rule.getAction()), rule.getStatus());
	}

	/** Stores the rule's description, definition, action and status. */
	public void update(Rule rule) throws AtlasDBException {
		update("IBMATLAS.RULES", "UPDATE IBMATLAS.RULES SET DESCRIPTION = ?, DEFINITION = ?, ACTION = ?, STATUS = ? WHERE RULEID = ?",
				rule.getDescription(), rule.getRuleDefinition(), Integer.valueOf(rule.getAction()), rule.getStatus(),
				Integer.valueOf(rule.getId()));
	}

	/** Removes the rule and its parameters. */
	public void delete(Rule rule) throws AtlasDBException {
		update("IBMATLAS.RULEPARAMETERS", "DELETE FROM IBMATLAS.RULEPARAMETERS WHERE RULEID = ?", Integer.valueOf(rule.getId()));
		update("IBMATLAS.RULES", "DELETE FROM IBMATLAS.RULES WHERE RULEID = ?", Integer.valueOf(rule.getId()));
	}

	private Rule withParameters(Rule rule) throws AtlasDBException {
		if (rule != null) {
			rule.setParameters(new DBRuleParameters().findByRuleId(rule.getId()));
		}
		return rule;
	}
}
