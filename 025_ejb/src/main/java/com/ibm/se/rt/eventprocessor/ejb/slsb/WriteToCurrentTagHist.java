package com.ibm.se.rt.eventprocessor.ejb.slsb;

import com.ibm.atlas.adminobjects.CurrentTag;
import com.ibm.atlas.dbaccess.DBObject;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;
import com.ibm.se.cmn.utils.logger.RuntimeLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Map;

import javax.ejb.EJBException;
import javax.ejb.Stateless;

/**
 * Session Bean implementation class WriteToCurrentTagHist
 */
@Stateless
public class WriteToCurrentTagHist implements WriteToCurrentTagHistLocal {

	/** Current tag history table insert query */
	private String SQL_QUERY = "INSERT INTO HIST.CURRENTTAGS (TAGID, TAGTYPE, ALERT, X_COORD, Y_COORD, Z_COORD, SPEED, YAW, PITCH, ROLL, BUTTONS, SEQUENCENO, BAT, CREDAT, TIME, UPDATEINTERVAL, VGRPID, IGNORECNT, CLASSID, ITEMID, ICONLINK, ICONLABEL, HUBID, STATIONARY, CRUD, EXTENDED_ATTR, CONTAINER, EVENT_TIME, TIME_IN_SEC) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	
	/** Tag to zone history table insert query */
	private String TAG2ZONE_SQL_QUERY = "INSERT INTO HIST.TAG2ZONES (TAGID, ZONEID, CREDAT, CRUD, TIME_IN_SEC) VALUES(?, ?, ?, ?, ?)";

	/** Keys of the tag2zone Map passed to writeToTag2ZoneHistoryTable() */
	private String TAG2ZONE_HIST_TABLE_TAG_ID = "tagid";
	/**
	 * Both keys must be present, with a String under the tag id key and an Integer under the zone
	 * id key.
	 */
	private String TAG2ZONE_HIST_TABLE_ZONE_ID = "zoneid";
	
	/**
	 * Default constructor.
	 */
	public WriteToCurrentTagHist() {

	}

	/**
	 * Write to current tag history table
	 */
	@Override
	public void writeToTagHistoryTable(CurrentTag tagObject, String mode) {

		String methodName = "writeToTagHistoryTable";
		
		// logger
		WseLogger logger = RuntimeLogger.singleton();
		if(logger.isTraceEnabled())
			logger.traceEntry(this, methodName);
		
		// DB resources
		Connection con = null;
		PreparedStatement ps = null;
		
		// The server timestamp is read once and reused for CREDAT, TIME and TIME_IN_SEC, so all
		// three always agree.
		try{

			// current server time
			Timestamp now = DBObject.getServerTimestamp();
						
			// obtain DB connection
    		con = WSEResourceLocator.singleton().getDataSource("jdbc/ibmse").getConnection();
    		    		
        	// Parameters are bound in the column order of SQL_QUERY, 29 in all. TIME_IN_SEC is
        	// that timestamp in whole epoch seconds, so 90500 ms gives 90. The mode argument is
        	// stored as given in the CRUD column.
        	ps = con.prepareStatement(SQL_QUERY);
        	              
            // set tagid
            ps.setString(1, tagObject.getTagId());
            
            // set tagtype
            ps.setString(2, String.valueOf(tagObject.getTagType()));
            
            // set alert
            ps.setString(3, String.valueOf(tagObject.getAlert()));
            
            // set x_coord
            ps.setDouble(4, tagObject.getX());
            
            // set y_coord
            ps.setDouble(5, tagObject.getY());
            
            // set z_coord
            ps.setDouble(6, tagObject.getZ());
            
            // set speed
            ps.setDouble(7, tagObject.getSpeed());
            
            // set yaw
            ps.setDouble(8, tagObject.getYaw());
            
            // set pitch
            ps.setDouble(9, tagObject.getPitch());
            
            // set roll
            ps.setDouble(10, tagObject.getRoll());
            
            // set buttons
            if (tagObject.getButtons() == null) {
                ps.setNull(11, Types.VARCHAR);
            } else {
            	ps.setString(11, tagObject.getButtons());
            }   
            
            // set sequenceno
            ps.setLong(12, tagObject.getSequenceNo());
            
            // set bat
            ps.setInt(13, tagObject.getBattery());
            
            // set credat
            ps.setTimestamp(14, now);        
            
            // set time
            ps.setTimestamp(15, now);
            
            // set updateinterval
            ps.setInt(16, tagObject.getUpdateInterval());
            
            // set vgrpid
            ps.setString(17, tagObject.getVGrpID());
            
            // set ignorecnt
            ps.setInt(18, tagObject.getIgnoreCnt());
            
            // set classid
            if (tagObject.getClassId() == null) {
                ps.setNull(19, Types.INTEGER);
            } else {
            	// The null check has to come first, because setInt unboxes the Integer and would
            	// throw NullPointerException on null.
            	ps.setInt(19, tagObject.getClassId());
            }
            
            // set itemid
            if (tagObject.getTItemID() == null) {
                ps.setNull(20, Types.INTEGER);
            } else {
            	ps.setInt(20, tagObject.getTItemID());
            }
            
            // set iconlink
            ps.setString(21, tagObject.getIconLink());
            
            // set iconlabel
            ps.setString(22, tagObject.getIconLabel());
            
            // set hubid
            ps.setInt(23, tagObject.getHubID());
            
            // set stationary
            ps.setInt(24, tagObject.getStationary());
            
            // set CRUD
            ps.setString(25, mode);
            
            // set extended_attr
            if (tagObject.getExtendedAttr() == null) {
                ps.setNull(26, Types.VARCHAR);
            } else {
            	ps.setString(26, tagObject.getExtendedAttr());
            }
            
            // set container
            ps.setInt(27, tagObject.isContainer() ? 1 : 0);
            
            // set event_time
            ps.setTimestamp(28, tagObject.getEventTime());
            
            // set Time in Sec
            ps.setLong(29, now.getTime() / 1000L);

            // execute query
            ps.executeUpdate();
            
		} catch(SQLException sqlex) {
			
			// Errors are only printed. The caller gets no exception and no row is written.
			sqlex.printStackTrace();
			
		} catch(AtlasDBException adbex) {
			
			adbex.printStackTrace();
			
		} finally {
			
			// This runs on both success and failure so that the statement and connection are
			// closed. Either may still be null if the failure came before they were obtained.
			try {
				
				if (ps != null)
					ps.close();
				if (con != null)
					con.close();
				
			} catch(SQLException sqlex) {

				sqlex.printStackTrace();
				
			}
			
		}							
		
		if(logger.isTraceEnabled())
			logger.traceExit(this, methodName);		

	}
	
	/**
	 * Write tag to zone history
	 */
	@Override
	public void writeToTag2ZoneHistoryTable(Map tag2zoneMap, String mode) {

		String methodName = "writeToTag2ZoneHistoryTable";
		
		// logger
		WseLogger logger = RuntimeLogger.singleton();
		if(logger.isTraceEnabled())
			logger.traceEntry(this, methodName);
		
		// DB resources
		Connection con = null;
		PreparedStatement ps = null;

		String tagID = null;
		
		try{
			
			// tag2zone results
			tagID = (String) tag2zoneMap.get(TAG2ZONE_HIST_TABLE_TAG_ID);
			// A value of the wrong type throws ClassCastException. That is not caught here, so it
			// leaves this method after the finally block closes resources.
			Integer zoneID = (Integer) tag2zoneMap.get(TAG2ZONE_HIST_TABLE_ZONE_ID);
			
			// current server time
			Timestamp now = DBObject.getServerTimestamp();			
			
			// obtain DB connection
    		con = WSEResourceLocator.singleton().getDataSource("jdbc/ibmse").getConnection();

    		// A missing zone id leaves zoneID null. The intValue call below then throws
    		// NullPointerException, which is caught further down and rethrown, and nothing is
    		// inserted.
    		ps = con.prepareStatement(TAG2ZONE_SQL_QUERY);
    		
            // set tagid
            ps.setString(1, tagID);
            
            // set ZoneID
            ps.setInt(2, zoneID.intValue());
            
            // set credat
            ps.setTimestamp(3, now);
                        
            // set CRUD
            ps.setString(4, mode);
            
            // set Time in Sec
            ps.setLong(5, now.getTime() / 1000L);

            // execute query
            ps.executeUpdate();
            
		} catch(AtlasDBException adbex) {
			
			adbex.printStackTrace();
			throw new EJBException(adbex);
			
		} catch(SQLException sqlex) {
			
			sqlex.printStackTrace();
			throw new EJBException(sqlex);
			
		} catch(NullPointerException npex) {
			
			// This also covers a null map. Like the other errors, it is printed and rethrown.
			npex.printStackTrace();
			throw new EJBException(npex);
			
		} finally {
			
			try {
				
				if (ps != null)
					ps.close();
				if (con != null)
					con.close();
				
			} catch(SQLException sqlex) {

				sqlex.printStackTrace();
				
			}
			
		}
		if(logger.isTraceEnabled())
			logger.traceExit(this, methodName);		

	}

}
