/*
 * Appends audit rows to two history tables, HIST.CURRENTTAGS and HIST.TAG2ZONES, recording a tag
 * snapshot or a tag-to-zone link with a CRUD code given by the caller. Each method takes a
 * connection from the jdbc/ibmse data source, binds one INSERT, runs it, and closes the statement
 * and then the connection in finally. Times come from DBObject.getServerTimestamp and are also
 * stored as whole seconds. The tag method logs failures and returns normally, while the
 * tag-to-zone method wraps them in EJBException.
 */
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
import javax.sql.DataSource;

/**
 * Writes current tag and tag-to-zone records to the history tables
 * 
 */
@Stateless
public class WriteToCurrentTagHist implements WriteToCurrentTagHistLocal {

	 
	/**
	 * 28 columns and 28 placeholders; the parameter indexes in writeToTagHistoryTable follow this
	 * column order, so adding or moving a column means renumbering the setters.
	 */
	private String SQL_QUERY = "INSERT INTO HIST.CURRENTTAGS " +
								"(TAGID, " +   
								"TAGTYPE, " + 
								"ALERT, " + 
								"X_COORD, " + 
								"Y_COORD, " + 
								"Z_COORD, " + 
								"SPEED, " + 
								"YAW, " + 
								"PITCH, " + 
								"ROLL, " + 
								"BUTTONS, " + 
								"SEQUENCENO, " + 
								"BAT, " + 
								"CREDAT, " + 
								"TIME, " + 
								"UPDATEINTERVAL, " + 
								"VGRPID, " + 
								"IGNORECNT, " + 
								"CLASSID, " + 
								"ITEMID, " + 
								"ICONLINK, " + 
								"ICONLABEL, "  +  						
								"HUBID, " + 
								"STATIONARY, " + 
								"CRUD, " + 
								"EXTENDED_ATTR, " + 
								"CONTAINER, " + 								
								"TIME_IN_SEC) " +
								"VALUES" + 
								"(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	
	private String TAG2ZONE_SQL_QUERY = "INSERT INTO HIST.TAG2ZONES " +  
												"(TAGID, " +
												"ZONEID, " +
												"CREDAT, " +
												"CRUD, " +
												"TIME_IN_SEC) " +
												"VALUES" +
												"(?, ?, ?, ?, ?)";
	
    /**
     * Keys read from the caller's map; the value under tagid must be a String and the value under
     * zoneid an Integer.
     */
    private String TAG2ZONE_HIST_TABLE_TAG_ID="tagid";
    private String TAG2ZONE_HIST_TABLE_ZONE_ID="zoneid";
	
    @Override
    public void writeToTagHistoryTable(CurrentTag ct, String crud){

    	final String    methodName    = "writeToTagHistoryTable";
        final WseLogger logger        = RuntimeLogger.singleton();
        if (logger.isTraceEnabled()) logger.traceEntry(this, methodName);
        Connection con = null;
        PreparedStatement  ps = null;
        
        try {
        	// One server timestamp fills CREDAT, TIME and TIME_IN_SEC, so the three columns agree.
        	Timestamp ts=DBObject.getServerTimestamp();
        	
        	DataSource dataSource =WSEResourceLocator.singleton().getDataSource("jdbc/ibmse");
        	
        	con = dataSource.getConnection();
            ps = con.prepareStatement(SQL_QUERY); 
        	
            ps.setString(1, ct.getTagId());
            // Tag type and alert are stored as their String.valueOf text.
            ps.setString(2, String.valueOf(ct.getTagType()));
            ps.setString(3, String.valueOf(ct.getAlert()));
            ps.setDouble(4, ct.getX());
            ps.setDouble(5, ct.getY());
            ps.setDouble(6, ct.getZ());
            ps.setDouble(7, ct.getSpeed());
            ps.setDouble(8, ct.getYaw());
            ps.setDouble(9, ct.getPitch());
            ps.setDouble(10,ct.getRoll());
            
            // Nullable fields are bound with setNull and an explicit SQL type; class ID and item
            // ID are boxed Integers, so passing a null to setInt would fail on unboxing.
            if(ct.getButtons()==null)
            	ps.setNull(11, Types.VARCHAR);
            else
            	ps.setString(11, ct.getButtons());
            
            ps.setLong(12, ct.getSequenceNo());
            ps.setInt(13, ct.getBattery());
            ps.setTimestamp(14, ts);
            ps.setTimestamp(15, ts);
            ps.setInt(16, ct.getUpdateInterval());
            ps.setString(17, ct.getVGrpID());
            ps.setInt(18, ct.getIgnoreCnt());
            
            if(ct.getClassId()==null)
            	ps.setNull(19, Types.INTEGER);
            else
            	ps.setInt(19, ct.getClassId());
             
            if(ct.getTItemID()==null)
            	ps.setNull(20, Types.INTEGER);
            else
            	ps.setInt(20, ct.getTItemID());
            
            ps.setString(21, ct.getIconLink());
            ps.setString(22, ct.getIconLabel());
            ps.setInt(23, ct.getHubID());
            ps.setInt(24, ct.getStationary());
            ps.setString(25, crud);
            
            if(ct.getExtendedAttr()==null)
            	ps.setNull(26, Types.VARCHAR);
            else
            	ps.setString(26, ct.getExtendedAttr());
            
            // The boolean container flag is stored as 1 or 0.
            ps.setInt(27, ct.isContainer()?1:0);
            // Integer division drops the milliseconds: 5999 ms gives 5 s.
            ps.setLong(28, ts.getTime()/1000);
            
            ps.executeUpdate();
            
        } catch (SQLException e){
            e.printStackTrace();
        } catch (AtlasDBException e) {
        	e.printStackTrace();
        } finally{
        	// The statement is closed before the connection it came from.
        	try {
        		if (ps != null) ps.close();
				if (con != null) con.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
        }
               	
		 if (logger.isTraceEnabled()) logger.traceExit(this, methodName);
    }
    
    @Override
    public void writeToTag2ZoneHistoryTable(Map tag2zone, String crud){
        final String    methodName    = "writeToTag2ZoneHistoryTable";
        final WseLogger logger        = RuntimeLogger.singleton();
        if (logger.isTraceEnabled()) logger.traceEntry(this, methodName);
        Connection con = null;
        PreparedStatement  ps = null;
        String tagID=null;
        try {
        	tagID =(String)tag2zone.get(TAG2ZONE_HIST_TABLE_TAG_ID);
        	// A missing zoneid gives null and fails at intValue with a NullPointerException, which
        	// is wrapped below. A value of another type fails this cast with a ClassCastException,
        	// which none of the catch clauses handle.
        	Integer  zoneID =(Integer)tag2zone.get(TAG2ZONE_HIST_TABLE_ZONE_ID);
        
        	Timestamp ts=DBObject.getServerTimestamp();
            DataSource dataSource =WSEResourceLocator.singleton().getDataSource("jdbc/ibmse");
        	con = dataSource.getConnection();
            ps = con.prepareStatement(TAG2ZONE_SQL_QUERY); 
        	
            ps.setString(1, tagID);
            ps.setInt(2, zoneID.intValue());
            ps.setTimestamp(3, ts);
            ps.setString(4, crud);
            // Whole seconds by truncation, as in the tag insert: 5999 ms gives 5.
            ps.setLong(5, ts.getTime()/1000);
            
                
            ps.executeUpdate();
            
        } catch (AtlasDBException e) {
        	e.printStackTrace();
        	throw new EJBException(e);
        } catch (SQLException e){
            e.printStackTrace();
            throw new EJBException(e);
        } catch(NullPointerException npe){
           npe.printStackTrace();
           throw new EJBException(npe);
        } finally{
        	try {
        		if (ps != null) ps.close();
				if (con != null) con.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
        }
        
        // Reached only when no exception leaves the try block, so no trace exit is logged after an
        // EJBException.
        if (logger.isTraceEnabled()) logger.traceExit(this, methodName);
    }

}
