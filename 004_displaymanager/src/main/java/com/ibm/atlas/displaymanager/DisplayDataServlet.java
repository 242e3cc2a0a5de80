package com.ibm.atlas.displaymanager;

import com.ibm.atlas.adminobjects.CurrentTag;
import com.ibm.atlas.datamanager.AreaManager;
import com.ibm.atlas.dbaccess.ConnectionManager;
import com.ibm.atlas.dbaccess.DBCurrentTag;
import com.ibm.atlas.dbaccess.DBZone;
import com.ibm.atlas.exception.AtlasException;
import com.ibm.atlas.exception.ServletExceptionLogger;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;
import com.ibm.atlas.message.MessageCode;
import com.ibm.se.cmn.utils.logger.RuntimeLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Serves the display data of an area as XMLBuilder builds it: its current tags, the tag count per
 * zone and the latest timestamp. Parameters: area (the area id), requestTimeStamp (the one the
 * client got last, in ms), mode (any value: each tag lists the zones it is in) and format (xml;
 * JSON otherwise). An error is answered with the exception XML.
 */
public class DisplayDataServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private static final WseLogger logger = RuntimeLogger.singleton();

	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		try {
			ConnectionManager.initialize("jdbc/ibmse");
		} catch (AtlasDBException e) {
			throw new ServletException(e);
		}
	}

	public void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		doPost(req, resp);
	}

	public void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		boolean xml = "xml".equals(req.getParameter("format"));
		resp.setContentType(xml ? "text/xml;charset=UTF-8" : "application/json;charset=UTF-8");
		OutputStream out = resp.getOutputStream();
		try {
			int areaId = Integer.parseInt(String.valueOf(req.getParameter("area")).trim());
			if (AreaManager.getInstance().getAreaByID(areaId) == null) {
				throw new AtlasException(MessageCode.ATL08028E, new Object[] { String.valueOf(areaId) });
			}
			String mode = req.getParameter("mode");
			List tags = new DBCurrentTag().findByAreaId(areaId, mode != null);
			Timestamp last = null;
			for (int i = 0; i < tags.size(); i++) {
				Timestamp t = ((CurrentTag) tags.get(i)).getCredat();
				last = last == null || (t != null && t.after(last)) ? t : last;
			}
			String requestTimeStamp = req.getParameter("requestTimeStamp");
			XMLBuilder builder = new XMLBuilder();
			builder.setOutputStyle(xml ? XMLBuilder.OUTPUT_STYLE_XML : XMLBuilder.OUTPUT_STYLE_JSON);
			builder.getResult(req.getLocale(), new RequestParameters(areaId, req.getQueryString(), req.getRemoteUser(), mode), null, tags, null,
					new DBZone().countTagsByAreaId(areaId), null, requestTimeStamp != null ? new Timestamp(Long.parseLong(requestTimeStamp)) : null,
					last).writeTo(out);
		} catch (Throwable t) {
			out.write(ServletExceptionLogger.getInstance().getExceptionXMLAsByteArray(t, req.getLocales()).toByteArray());
			logger.exception(this, "doPost", t);
		}
	}
}
