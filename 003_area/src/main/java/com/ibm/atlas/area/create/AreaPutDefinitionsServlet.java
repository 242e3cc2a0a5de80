/*
 * Servlet that stores, updates, lists and deletes area definitions and answers each request with
 * XML. A request is parsed by RequestParametersParser and dispatched on its action. Add and update
 * persist through AtlasArea and then refresh the AreaManager cache; delete removes the database
 * row and the matching cached entry. For an update with a changed map, the map files are resolved
 * under the base directory, checked to stay inside it, and packed into a blob on the area view.
 * The SVG directory settings are read from system properties in init, copied into static fields of
 * AreaFileUtility, and re-read at most about once a minute. Failures are written to the response
 * as exception XML rather than rethrown.
 */
package com.ibm.atlas.area.create;

import com.ibm.atlas.adminobjects.Area;
import com.ibm.atlas.adminobjects.AreaView;
import com.ibm.atlas.adminobjects.SystemProperty;
import com.ibm.atlas.adminobjects.Zone;
import com.ibm.atlas.area.AreaDefinitionReport;
import com.ibm.atlas.area.RequestParametersParser;
import com.ibm.atlas.constant.ServletRequestResponse;
import com.ibm.atlas.dataaccess.AtlasArea;
import com.ibm.atlas.datamanager.AreaManager;
import com.ibm.atlas.datamanager.ZoneManager;
import com.ibm.atlas.dbaccess.ConnectionManager;
import com.ibm.atlas.dbaccess.DBSystemProperty;
import com.ibm.atlas.dbaccess.DBZone;
import com.ibm.atlas.exception.AtlasException;
import com.ibm.atlas.exception.AtlasFileException;
import com.ibm.atlas.exception.ServletExceptionLogger;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;
import com.ibm.atlas.message.MessageCode;
import com.ibm.atlas.util.AreaFileUtility;
import com.ibm.se.cmn.utils.logger.RuntimeLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.SingleThreadModel;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The directory fields below change while requests run; SingleThreadModel means the container does
 * not pass two requests through one instance at the same time.
 */
public class AreaPutDefinitionsServlet extends HttpServlet implements SingleThreadModel {
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2010  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    final static String cpr =
        "Licensed Materials - Property of IBM\r\n"
            + "\r\n"
            + "(C) Copyright IBM Corp. 2005, 2007 All Rights Reserved.\r\n"
            + "\r\n"
            + "US Government Users Restricted Rights - Use, duplication or\r\n"
            + "disclosure restricted by GSA ADP Schedule Contract with\r\n"
            + "IBM Corp.\r\n";

    /**
     * Read from the "debug" init parameter; Boolean.valueOf(null) is false, so a missing parameter
     * turns request and response dumps off.
     */
    private boolean debug;
    private static final WseLogger logger = RuntimeLogger.singleton();
    private DBSystemProperty dbSysProp = null;
    /**
     * Time of the last directory refresh, which processRequest compares against to decide whether
     * to re-read the properties.
     */
    private long lastUpdateTime = System.currentTimeMillis();

    /**
     * Relative SVG subdirectory, replaced by the CurrentSVGDir property when that value is
     * non-empty.
     */
    private String curr = "./svg/current";
    /**
     * Base directory for map files, replaced by the LasDirectory property when that value is
     * non-empty; requireInsideDir confines file paths to it.
     */
    private String dir = "C:/IBMHttpServer/htdocs/en_US/Tracking GUI";

    /**
     * GET is handled exactly like POST, so both accept the same parameters.
     */
    public void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        doPost(req, resp);
    }

    public void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        if (debug && logger.isFineTraceEnabled()) {
            logger.traceFine(this, "doPost", "DumpRequest:" + this.dumpRequest(req));
        }

        // Both the normal reply and the error reply are XML, so the content type is set once
        // before the stream is taken.
        resp.setContentType("text/xml");
        OutputStream out = resp.getOutputStream();
        try {
            RequestParametersParser rpp = new RequestParametersParser(req);
            if (logger.isFineTraceEnabled()) {
                logger.traceFine(this, "doPost", "ProcessRequest:");
            }

            // processRequest catches failures inside its action branches itself, so this catch
            // mostly sees errors raised before that point, such as parsing, the directory refresh
            // or the duplicate-name check; no error status code is set, only the XML body.
            this.processRequest(rpp, out, req);

        } catch (Throwable ex) {
            //	Return the exception in the response
            out.write(ServletExceptionLogger.getInstance().getExceptionXMLAsByteArray(ex, req.getLocales()).toByteArray());
            logger.exception(this, "doPost", ex);
            logger.error(this, "doPost", "Erroneous request:" + this.dumpRequest(req));
        }
    }

    public String getServletInfo() {
        return "AreaDefinitionServlet: Store and retrieve area definitions made via the IBM ATLAS Tracking GUI on the server.";
    }

    @Override
    public void init(ServletConfig config) throws ServletException {
        //  Perform super class initialization
        super.init(config);

        //  Initialize class members from the configuration information
        this.debug = Boolean.valueOf(config.getInitParameter("debug")).booleanValue();
        try {
            // The datasource is initialized before the system property lookup below reads from the
            // database.
            ConnectionManager.initialize("jdbc/ibmse");
            dbSysProp = new DBSystemProperty();
            updateCurrectSvgDir();
            logger.traceFine(this, "init", "CurrentDirectory set to " + AreaFileUtility.currentDirectory);
        } catch (AtlasDBException dbEx) {
            logger.traceFine(this, "init", dbEx.getMessage());
            // A ServletException thrown from init keeps the container from putting the servlet
            // into service.
            throw new ServletException(dbEx);
        }
    }

    /**
     * A missing or empty property leaves the field at its previous value rather than resetting it,
     * so a cleared property keeps the last setting. With both defaults and '/' as separator,
     * currentDirectory becomes the base directory followed by "/./svg/current".
     */
    private void updateCurrectSvgDir() throws AtlasDBException {
        SystemProperty currentDir = dbSysProp.findPropertyByProperty("CurrentSVGDir");
        SystemProperty atlasDir = dbSysProp.findPropertyByProperty("LasDirectory");
        if (currentDir != null && currentDir.getValue() != null && !"".equals(currentDir.getValue())) {
            curr = currentDir.getValue();
        }
        if ( atlasDir != null && atlasDir.getValue() != null && !"".equals(atlasDir.getValue())) {
            dir = atlasDir.getValue();
        }
        // These are static fields, so every user of AreaFileUtility in the JVM sees the latest
        // values written by any servlet instance.
        AreaFileUtility.currentDirectory = new StringBuilder(dir).append(File.separatorChar).append(curr).toString();
        AreaFileUtility.currentRelativeDirectory = curr;
        lastUpdateTime = System.currentTimeMillis();
    }
    public void destroy() {
    }

    private void processRequest(RequestParametersParser rpp, OutputStream out, HttpServletRequest req) throws AtlasException {

        AtlasArea atlasArea = new AtlasArea();
        AreaManager am = AreaManager.getInstance();
        ZoneManager zm = ZoneManager.getInstance();
        String action = rpp.getAction();
        logger.traceFine(this, "processRequest", "Action = " + action);
        AreaDefinitionReport adr = null;
        Area area = null;
        AreaView areaView = null;
        // refresh the SVG directory settings at most once a minute
        if (System.currentTimeMillis() - lastUpdateTime > 60000) {
            // The comparison is strict, so exactly 60000 ms after the last refresh does not yet
            // trigger a re-read.
            updateCurrectSvgDir();
        }
        AreaFileUtility afu = new AreaFileUtility();

        // get parameters from URL                               
        area = rpp.getArea();
        // Area may be null, for example for a list request. The duplicate-name check throws
        // outside the try below, so it is reported by doPost's catch.
        if( area != null ) {
            if ("add".equals(rpp.getAction()) && am.getAreaByName(area.getName()) != null) {
                throw new AtlasException(MessageCode.ATL08042E, new Object[] { area.getName() });
            }
            // The update branch mutates this same AreaView, and those changes travel with the area
            // into atlasArea.update.
            areaView = area.getAreaView();
        }

        try {
            if ("add".equals(action)) {
               
                // The database row is created before the cache is updated, so a failing create
                // leaves the manager unchanged.
                atlasArea.create(area);
                am.addArea(area);      // register the new area with the manager
                adr = new AreaDefinitionReport(area, zm.get(area.getAreaId()), rpp.getReplayId(), action);
                ByteArrayOutputStream responseText =
                    (ByteArrayOutputStream) ServletRequestResponse.getResponseXMLAsByteArray("Ok");
                out.write(responseText.toByteArray());             
            } else if ("update".equals(action)) {

                // Lookup is by id first and falls back to the name.
                Area oldArea = am.getAreaByID(area.getAreaId());
                if (oldArea == null) {
                    oldArea = am.getAreaByName(area.getName());
                }

                // The Z-range check runs before any file is read or row changed, so a rejected
                // update leaves everything as it was.
                checkChangeCompability(oldArea.getAreaId(), area);

                if (rpp.isMapChanged()) {
                    this.makeFileBlob(areaView, afu);
                    // The names are rewritten only after makeFileBlob has read the files under the
                    // names as sent; rewriting first would change which paths are read.
                    setCurrentDirectory(areaView, curr);
                } else {
                    byte[] mapArray = oldArea.getAreaView().getMap();
                    // If the stored view has no blob, the view keeps whatever map the request
                    // supplied.
                    if ( mapArray != null) {
                        areaView.setMap(mapArray);
                    }
                    logger.traceFinest(
                        this,
                        "processRequest",
                        "map from database used for " + oldArea.getName());
                }
             
                atlasArea.update(area);
                am.addArea(area);
                rpp.isMapChanged();
               
                adr = new AreaDefinitionReport(area, zm.get(area.getAreaId()), rpp.getReplayId(), action);
                ByteArrayOutputStream responseText =
                    (ByteArrayOutputStream) ServletRequestResponse.getResponseXMLAsByteArray("Ok");
                out.write(responseText.toByteArray());

                if (debug) {
                    logger.traceFine(this, "processRequest", "DumpResponse: " + adr.getResponse());
                }
            } else if (RequestParametersParser.ACTION_LIST.equals(action)) {
                // The list reply is built from every area cached in the manager and encoded as
                // UTF-8.
                out.write(AreaDefinitionReport.list(am.getAllAreas()).getBytes("UTF-8"));
            } else if ("delete".equals(action)) {
                atlasArea.delete(rpp.getArea());
                // The database delete uses the request's area, but the cache entry is matched by
                // name and parent id; with no cached match only the row is removed.
                Area oldArea = am.getAreaByName(area.getName(), area.getParentAreaId());
                if (oldArea != null) {
                    am.removeArea(oldArea.getAreaId());
                }
                ByteArrayOutputStream responseText =
                    (ByteArrayOutputStream) ServletRequestResponse.getResponseXMLAsByteArray("Ok");
                out.write(responseText.toByteArray());
            }

        } catch (Throwable ex) {
            //	Return the exception in the response
            try {
                // Nothing is rethrown from here, so doPost's catch does not run for these
                // failures.
                out.write(
                    ServletExceptionLogger.getInstance().getExceptionXMLAsByteArray(ex, req.getLocales()).toByteArray());
            } catch (IOException e) {
                // If the error XML cannot be written, the original exception is still logged
                // below.
                e.printStackTrace();
            }
            logger.exception(this, "processRequest", ex);
            logger.error(this, "processRequest", "Erroneous request:" + this.dumpRequest(req));
        }
    }

    /**
     * Both map paths are built as the base directory plus the names sent, and each must resolve
     * inside that directory. A missing map file is only logged, and the blob is still built.
     */
    private void makeFileBlob(AreaView areaView, AreaFileUtility afu) throws AtlasFileException {

        String map = requireInsideDir(new StringBuilder(dir).append(File.separatorChar).append(areaView.getMapName()).toString());
        String nMap = requireInsideDir(new StringBuilder(dir).append(File.separatorChar).append(areaView.getNavMapName()).toString());

        File test = new File(map);
        if (!test.exists()) {
            logger.error(this, "makeFileBlob", "map file " + map + " does not exist");
        }

        if (logger.isFineTraceEnabled()) {
            logger.traceFine(this, "makeFileBlob", "map files " + map + " " + nMap);
        }


        String mapImportName = AreaFileUtility.getImportFileName(map);
        String navMapImportName = AreaFileUtility.getImportFileName(nMap);

        String mapI = null, nMapI = null;
        if (mapImportName != null) {
            mapI =
                this.addDir(
                    mapImportName,
                    new StringBuilder(dir).append(File.separatorChar).append(AreaFileUtility.getFileName(areaView.getMapName())[1]).toString());
            areaView.setMapImportName(mapImportName);
        }
        if (navMapImportName != null) {
            nMapI =
                this.addDir(
                    navMapImportName,
                    new StringBuilder(dir).append(File.separatorChar).append(AreaFileUtility.getFileName(areaView.getNavMapName())[1]).toString());
            areaView.setNavMapImportName(nMapI);
        }
        // Import paths get the same containment check; a null path passes through unchanged.
        mapI = requireInsideDir(mapI);
        nMapI = requireInsideDir(nMapI);
        logger.traceFine(this, "makeFileBlob", "import files " + mapI + " " + nMapI);
        // createBlob receives all four paths, with null for any import file that was not found.
        areaView.setMap(afu.createBlob(map, nMap, mapI, nMapI));
    }

    /**
     * Canonical paths resolve ".." segments before comparing. The prefix gets a trailing separator
     * so that a sibling such as "/base2/x" does not match the base "/base". The original path, not
     * the canonical one, is returned. The IllegalArgumentException lands in processRequest's
     * catch-all.
     */
    private String requireInsideDir(String path) {
        if (path == null) {
            return null;
        }
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            if (!target.equals(base) && !target.startsWith(prefix)) {
                throw new IllegalArgumentException("File " + path + " is outside of " + dir);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("File " + path + " cannot be resolved: " + e.getMessage());
        }
        return path;
    }

    /**
     * request.getParameter returns only the first value of a parameter that has several.
     */
    private String dumpRequest(HttpServletRequest request) {
        StringBuffer buf = new StringBuffer();

        //Get the Request attributes
        buf.append("Attributes:\n");
        Enumeration e = request.getAttributeNames();
        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();
            Object value = request.getAttribute(key);
            buf.append(key);
            buf.append("=");
            buf.append(value);
            buf.append("\n");
        }

        //Get the Request parameters
        buf.append("Parameters:\n");
        Enumeration e1 = request.getParameterNames();
        while (e1.hasMoreElements()) {
            String key = (String) e1.nextElement();
            String value = request.getParameter(key);
            buf.append(key);
            buf.append("=");
            buf.append(value);
            buf.append("\n");
        }

        return buf.toString();
    }
    /**
     * Each of the four names is rewritten to dirName plus element [0] of
     * AreaFileUtility.getFileName; an empty or null name becomes null.
     */
    private void setCurrentDirectory(AreaView aView, String dirName) {
        aView.setMapName(this.replaceDirectory(aView.getMapName(), dirName));
        aView.setMapImportName(this.replaceDirectory(aView.getMapImportName(), dirName));
        aView.setNavMapName(this.replaceDirectory(aView.getNavMapName(), dirName));
        aView.setNavMapImportName(this.replaceDirectory(aView.getNavMapImportName(), dirName));
    }

    private String replaceDirectory(String fileName, String dirName) {
        if (fileName != null && !fileName.equals("")) {
            return new StringBuilder(dirName).append(File.separatorChar).append(AreaFileUtility.getFileName(fileName)[0]).toString();
        } else
            return null;
    }

    /**
     * A null or empty name yields null. With '/' as separator, addDir("a.svg", "base/sub") returns
     * "base/sub/a.svg".
     */
    private String addDir(String fileName, String dirName) {
        String newDir = null;

        if (fileName != null && !fileName.equals("")) {
            newDir = new StringBuilder(dirName).append(File.separatorChar).append(fileName).toString();
        }
        return newDir;
    }
    
    /**
     * Rejects an update whose Z range would no longer cover an existing zone of the area. For
     * example, with the new minZ 0 and maxZ 10, a zone with minZ -1 fails because 0 > -1, and
     * ATL08040E reports the zone name with its min and max Z. A null or empty zone list returns at
     * once, and a zone whose zone id equals the area id is skipped.
     */
    private void checkChangeCompability(int areaID, Area updArea) throws AtlasException {
    	DBZone dbZone = new DBZone();
    	List zones = dbZone.findByAreaId(areaID);
    	if ( zones == null || zones.size() <= 0 ) return;
    	
    	int size = zones.size();
    	for (int i=0;i<size;i++) {
    		Zone zone = (Zone) zones.get(i);
    		if ( areaID == zone.getZoneId()) continue;
    		if ( updArea.getMinZ() > zone.getMinZ() || updArea.getMaxZ() < zone.getMaxZ()) {
    			Object[] args = new Object[3];
    			args[0] = zone.getName();
    			args[1] = new Double(zone.getMinZ());
				args[2] = new Double(zone.getMaxZ());
				throw new AtlasException(MessageCode.ATL08040E, args);
    		}
    	}
    }
    
}
