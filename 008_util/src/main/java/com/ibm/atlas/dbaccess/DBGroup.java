package com.ibm.atlas.dbaccess;

import com.ibm.atlas.adminobjects.Group;
import com.ibm.atlas.constant.RGBConstants;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

/**
 * Reads and writes the groups in IBMATLAS.GROUPS and which groups they hold (IBMATLAS.GROUP2GROUP).
 */
public class DBGroup extends DBObject {

	private static final String TABLE = "IBMATLAS.GROUPS";

	static final String SELECT = "SELECT G.GROUPID, G.GROUPNAME, G.DESCRIPTION, G.RGB FROM IBMATLAS.GROUPS G";

	static final RowMapper<Group> MAPPER = new RowMapper<Group>() {
		public Group map(ResultSet rs) throws SQLException {
			Group group = new Group();
			group.setGroupId(rs.getInt("GROUPID"));
			group.setGroupName(rs.getString("GROUPNAME"));
			group.setDescription(rs.getString("DESCRIPTION"));
			String rgb = rs.getString("RGB");
			group.setRgb(rgb != null ? RGBConstants.getByName(rgb) : null);
			return group;
		}
	};

	/** All groups by name. */
	public List findAll() throws AtlasDBException {
		return query(SELECT + " ORDER BY G.GROUPNAME", MAPPER);
	}

	/** The group with the id, or null. */
	public Group findByGrpID(int groupId) throws AtlasDBException {
		return queryFirst(SELECT + " WHERE G.GROUPID = ?", MAPPER, Integer.valueOf(groupId));
	}

	/** True when no group has the name. */
	public boolean isGroupNameUnique(String groupName) throws AtlasDBException {
		return query(SELECT + " WHERE G.GROUPNAME = ?", MAPPER, groupName).isEmpty();
	}

	/**
	 * The groups that can become members of the group when groups form a tree: all others that are
	 * in no group yet, and its own members.
	 */
	public List findAllHSelectable(int groupId) throws AtlasDBException {
		Integer id = Integer.valueOf(groupId);
		return query(SELECT + " WHERE G.GROUPID <> ? AND (NOT EXISTS (SELECT 1 FROM IBMATLAS.GROUP2GROUP R WHERE R.CHILDID = G.GROUPID)"
				+ " OR EXISTS (SELECT 1 FROM IBMATLAS.GROUP2GROUP R WHERE R.CHILDID = G.GROUPID AND R.PARENTID = ?)) ORDER BY G.GROUPNAME",
				MAPPER, id, id);
	}

	/** The groups that can become members of the group when a group may be in several: all others. */
	public List findSelectableGroups(int groupId) throws AtlasDBException {
		return query(SELECT + " WHERE G.GROUPID <> ? ORDER BY G.GROUPNAME", MAPPER, Integer.valueOf(groupId));
	}

	/** The groups a new group can take as members: those in no group yet. */
	public List findAllSelectable() throws AtlasDBException {
		return query(SELECT + " WHERE NOT EXISTS (SELECT 1 FROM IBMATLAS.GROUP2GROUP R WHERE R.CHILDID = G.GROUPID) ORDER BY G.GROUPNAME", MAPPER);
	}

	/**
	 * Stores the group (a new one, id 0 or less, gets its id) and makes the given groups its only
	 * members, in one transaction.
	 * @throws com.ibm.atlas.exception.dataaccess.AtlasDBUniqueException when the name is taken, or
	 *         when a member is given twice (table IBMATLAS.GROUP2GROUP, column values parent, child)
	 */
	public void save(final Group group, final List memberIds) throws AtlasDBException {
		inTransaction(TABLE, new Work<Object>() {
			public Object run(Connection con) throws SQLException, AtlasDBException {
				String rgb = group.getRgb() != null ? group.getRgb().getName() : null;
				if (group.getGroupId() <= 0) {
					int id = nextId(con, "IBMATLAS.GROUPS_SEQID");
					execute(con, "INSERT INTO IBMATLAS.GROUPS (GROUPID, GROUPNAME, DESCRIPTION, RGB) VALUES (?, ?, ?, ?)", Integer.valueOf(id),
							group.getGroupName(), group.getDescription(), rgb);
					group.setGroupId(id);
				} else {
					execute(con, "UPDATE IBMATLAS.GROUPS SET GROUPNAME = ?, DESCRIPTION = ?, RGB = ? WHERE GROUPID = ?", group.getGroupName(),
							group.getDescription(), rgb, Integer.valueOf(group.getGroupId()));
				}
				Integer parent = Integer.valueOf(group.getGroupId());
				execute(con, "DELETE FROM IBMATLAS.GROUP2GROUP WHERE PARENTID = ?", parent);
				for (int i = 0; memberIds != null && i < memberIds.size(); i++) {
					Object child = memberIds.get(i);
					try {
						execute(con, "INSERT INTO IBMATLAS.GROUP2GROUP (PARENTID, CHILDID) VALUES (?, ?)", parent, child);
					} catch (SQLException e) {
						throw toAtlasException(e, "IBMATLAS.GROUP2GROUP", Arrays.asList(parent, child));
					}
				}
				return null;
			}
		});
	}

	/** Deletes the group; its memberships go with it. */
	public void delete(int groupId) throws AtlasDBException {
		update(TABLE, "DELETE FROM IBMATLAS.GROUPS WHERE GROUPID = ?", Integer.valueOf(groupId));
	}
}
