package com.ibm.se.cmn.utils.dto;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import com.ibm.se.cmn.utils.db.DBUtils;

/**
 * One metadata attribute of a category: its name, value and description.
 */
public class CategoryMetaDataDTO implements Serializable {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	private String attributename;
	private String attributevalue;
	private String attributedescription;

	public String getAttributename() {
		return attributename;
	}

	public void setAttributename(String attributename) {
		this.attributename = attributename;
	}

	public String getAttributevalue() {
		return attributevalue;
	}

	public void setAttributevalue(String attributevalue) {
		this.attributevalue = attributevalue;
	}

	public String getAttributedescription() {
		return attributedescription;
	}

	public void setAttributedescription(String attributedescription) {
		this.attributedescription = attributedescription;
	}

	/**
	 * The current choices of an attribute whose values come from the database: the first column of
	 * every row the query gives on the server's database, joined with commas.
	 */
	public String getRealValue(String query) throws Exception {
		StringBuffer values = new StringBuffer();
		Connection con = DBUtils.getDataSource().getConnection();
		try {
			Statement stmt = con.createStatement();
			ResultSet rs = stmt.executeQuery(query);
			while (rs.next()) {
				if (values.length() > 0) {
					values.append(',');
				}
				values.append(rs.getString(1));
			}
			stmt.close();
		} finally {
			con.close();
		}
		return values.toString();
	}

}
