package com.ibm.se.rtal.tagupdate;

import com.ibm.atlas.adminobjects.CurrentTag;
import com.ibm.atlas.constant.ServletRequestResponse;
import com.ibm.atlas.dbaccess.ConnectionManager;
import com.ibm.atlas.dbaccess.DBCurrentTag;
import com.ibm.atlas.dbaccess.DBTItem;
import com.ibm.atlas.event.base.TItem;
import com.ibm.atlas.exception.AtlasException;
import com.ibm.atlas.exception.ServletExceptionLogger;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;
import com.ibm.atlas.message.MessageCode;
import com.ibm.se.cmn.utils.logger.RuntimeLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.SingleThreadModel;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * SingleThreadModel means the container never runs two requests at once on the same instance.
 */
public class TagUpdateServlet extends HttpServlet implements
		SingleThreadModel {

	private static final long serialVersionUID = 1L;


	/** the logger */
    private static final WseLogger logger = RuntimeLogger.singleton();
    
    /** whether debug mode is enabled */
    private boolean debug = false;
    
    /** Request parameter tagid */
    private final static String REQ_PARM_TAGID = "tagid";
    
    /** Request parameter tagid value indicates all tags */
    private final static String REQ_PARM_VALUE_ALL = "ALL";
    
    
	/**
	 * Method doGet.
	 * @param req HttpServletRequest
	 * @param resp HttpServletResponse
	 * @throws ServletException
	 * @throws IOException
	 * @see javax.servlet.http.HttpServlet#doGet(HttpServletRequest req, HttpServletResponse resp)
	 */
	public void doGet(HttpServletRequest req, HttpServletResponse resp)
    throws ServletException, IOException {	
		// GET and POST are handled the same way, so the tag id may come from the query string.
		doPost(req, resp);
	}

	/**
     * Updates one tag or all tags and writes an XML response.
     * 
     * @param req HttpServletRequest representing the incoming request
     * @param resp HttpServletResponse representing the outgoing response
     * @exception ServletException exception thrown when doPost method fails. 
     * @exception IOException exception thrown when reading the request 
     * fails
	 * @see javax.servlet.http.HttpServlet#doPost(HttpServletRequest arg0, HttpServletResponse arg1)
	 */
	public void doPost(HttpServletRequest req, HttpServletResponse resp)
    throws ServletException, IOException {	
		if (debug) {
            System.out.println("DumpRequest:" + dumpRequest(req));
        }

		// The content type must be set before getWriter(), because the writer's encoding is fixed
		// once it is obtained.
		resp.setContentType("text/xml");
        PrintWriter out = resp.getWriter();
        
        try {	
        	// check the parameter 'tagId' in the request
    		String tagId = req.getParameter(REQ_PARM_TAGID);
    		
    		// Only a missing parameter is rejected here. An empty value is passed on as a tag id.
    		if (tagId == null) {
                final Object [] objs = { REQ_PARM_TAGID };
                
                throw new AtlasException(MessageCode.ATL02008E, objs, null);
            }
    		
    		// update tag
            updateTag(tagId);
            
            // template xml - 'Ok' 
            String xml = ServletRequestResponse.getResponseXML("Ok");
            
            out.print(xml);
            
            if (debug) {
                System.out.println("DumpResponse:" + xml);
            }
        } catch (Throwable aEx) {
            out.println(ServletExceptionLogger.getInstance().getExceptionXML(
            		aEx, req.getLocales()));
            
            logger.exception(this, "doPost", aEx);
            // The request is dumped on every error, whether or not debug is on.
            logger.error(this, "doPost", "Erroneous request:" + dumpRequest(req));
        } 
	}
	
	/**
	 * update a single tag or all tags in the table - currentTags
	 * 
	 * @param tagId
	 */
	private void updateTag(String tagId) throws AtlasDBException{
		final String methodName = "updateTag";
		
        if (logger.isTraceEnabled()) {
            logger.traceEntry(this, methodName); // trace entry of the method
            logger.trace(this, methodName, "tagId :" + tagId);
        }
        
		// The match is exact and case-sensitive. "all" is treated as a single tag id, and a tag
		// whose id is literally "ALL" can't be updated on its own.
		if (REQ_PARM_VALUE_ALL.equals(tagId)) {
			if (logger.isTraceEnabled()) {
	            logger.trace(this, methodName, "update all tags");
	        }
			
			// read all current tags
			DBCurrentTag dbCurrentTag = new DBCurrentTag(false);						
			List tagList = dbCurrentTag.findAll();
			
			int size = tagList.size();
			// Tags are updated one by one. An exception on one tag ends the loop, so later tags
			// are not processed.
			for (int i = 0; i < size; i++) {
				CurrentTag updTag = (CurrentTag) tagList.get(i);
			
				//update the link and label in this tag
				doupdate(updTag, dbCurrentTag);
			}
		} else {
			if (logger.isTraceEnabled()) {
	            logger.trace(this, methodName, "update a single tag");
	        }
			
			// read the current tag with the given id
			DBCurrentTag dbCurrentTag = new DBCurrentTag(false);
			CurrentTag updTag = dbCurrentTag
					.findByTagId(tagId);
			
			//update the link and label in this tag
			doupdate(updTag, dbCurrentTag);			
		}				
		
		if (logger.isTraceEnabled()) {
	        logger.traceExit(this, methodName);          
	    }
	}
	/** 
	 * update a TAG by setting icon link and label
	 */	
	private void doupdate(CurrentTag updTag, DBCurrentTag dbCurrentTag) throws AtlasDBException{
		final String methodName = "updateTag";
		
        if (logger.isTraceEnabled()) {
            logger.traceEntry(this, methodName); // trace entry of the method
            logger.trace(this, methodName, "updTag :" + updTag);
        }

       // A tag id with no CurrentTag row is skipped without error, so the caller still gets "Ok".
       if (updTag != null) {
    	// look up the titem for this tag
		DBTItem dbTItem = new DBTItem();
		// The TItem is keyed by the tag id with the "TagUpdate:" prefix, not by the bare tag id.
		TItem tItem = dbTItem
				.findByTagId("TagUpdate:" + updTag.getTagId());	
		
		if(logger.isTraceEnabled()) {
            if (tItem != null) {
            	logger.trace(this, methodName, "TItem :" + tItem.toString());
            }
        }	
		
		// With no matching TItem the row is still written, with label, link and item id cleared
		// and class id -1, so values from an earlier TItem don't stay behind.
		if(tItem == null) {
	   		updTag.setIconLabel(null); // label
            updTag.setIconLink(null); // icon
            updTag.setTItemID(null);
            updTag.setClassId(-1);
            
            // update the currenttag table
            dbCurrentTag.updateLinkandLabel(updTag);
		}else{
		   // update CurrentTag table - from icon and label in the titem
           updTag.setIconLabel(tItem.getIconLabel()); // label
           updTag.setIconLink(tItem.getIconLink()); // icon
           updTag.setTItemID(tItem.getItemId());
           updTag.setClassId(tItem.getClassId());
           
           // update the currenttag table
           dbCurrentTag.updateLinkandLabel(updTag);
		}
       }

       
       if (logger.isTraceEnabled()) {
    	   logger.traceExit(this, methodName);          
       }
	   
	}
	
	/**
     * {@inheritDoc}
     *
     * {@link javax.servlet.GenericServlet#getServletInfo()}
     */
    public String getServletInfo() {
        return "IBM Atlas TagUpdateServlet: Update an entry in CurrentTags table.";
    }

    /**
     * {@inheritDoc}
     *
     * {@link javax.servlet.GenericServlet#init(javax.servlet.ServletConfig)}
     */
    public void init(ServletConfig config) throws ServletException {
        super.init(config);

        // A missing value, or anything other than "true" in any case, leaves debug off.
        debug = Boolean.valueOf(config.getInitParameter("debug")).booleanValue();

        initializeDBAccess();
    }
    
    /**
     * Initializes the connections for dbaccess layer and connection manager component
     * @throws ServletException
     */
    private void initializeDBAccess() throws ServletException {
        try {
            ConnectionManager.initialize("jdbc/ibmse");            
        } catch (AtlasDBException dbEx) {
            // Wrapping the error makes init fail, so the servlet is not put into service without a
            // connection.
            throw new ServletException(dbEx);
        }        
    }
    
    /**
     * Gets the debug dump of the given request
     * @param request 
     * @return the debug dump of the given request
     */
    private String dumpRequest(HttpServletRequest request) {
        StringBuffer buf = new StringBuffer();
        
        buf.append("Attributes:\n");
        
        Enumeration e = request.getAttributeNames();
        while (e.hasMoreElements()) {
            String key = (String)e.nextElement();
            Object value = request.getAttribute(key);
            
            buf.append(key);
            buf.append("=");
            buf.append(value);
            buf.append("\n");
        }
        
        buf.append("Parameters:\n");
        
        e = request.getParameterNames();
        while (e.hasMoreElements()) {
            String key = (String)e.nextElement();
            // Only the first value of a repeated parameter is shown.
            String value = request.getParameter(key);
            
            buf.append(key);
            buf.append("=");
            buf.append(value);
            buf.append("\n");
        }
        
        return buf.toString();
    }

}
