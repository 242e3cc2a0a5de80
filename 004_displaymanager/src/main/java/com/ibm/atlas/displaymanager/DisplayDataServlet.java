package com.ibm.atlas.displaymanager;

import com.ibm.atlas.adminobjects.Category;
import com.ibm.atlas.adminobjects.CurrentTag;
import com.ibm.atlas.adminobjects.Group;
import com.ibm.atlas.datamanager.AreaManager;
import com.ibm.atlas.dbaccess.ConnectionManager;
import com.ibm.atlas.dbaccess.DBCategory;
import com.ibm.atlas.dbaccess.DBCurrentTag;
import com.ibm.atlas.dbaccess.DBGroup;
import com.ibm.atlas.dbaccess.DBTItem;
import com.ibm.atlas.dbaccess.DBZone;
import com.ibm.atlas.event.base.TItem;
import com.ibm.atlas.event.base.TItemProperty;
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
import java.util.stream.Collectors;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * Serves the display data of an area as XMLBuilder builds it: its current tags, the tag count per
 * zone and the latest timestamp. Parameters: area (the area id), requestTimeStamp (the one the
 * client got last, in ms), mode (any value: each tag lists the zones it is in) and format (xml;
 * JSON otherwise). With classes (any value) instead, it serves the classes with their items and the
 * groups as XML (see classes). An error is answered with the exception XML.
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
			if (req.getParameter("classes") != null) {
				new XMLOutputter().output(new Document(classes()), out);
				return;
			}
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

	/**
	 * The classes, each its schema's Category element (see Category) named class, with its id, name
	 * and parent id ("" at the top) and an item element per item with a tag (tagId, groups: the
	 * group ids, holding a value element per property value), and the groups (id, name).
	 */
	private static Element classes() throws Exception {
		Element root = new Element("classes");
		List categories = new DBCategory().findAll();
		for (int i = 0; i < categories.size(); i++) {
			Category c = (Category) categories.get(i);
			Element clazz = c.readAttributeSchema().detachRootElement().setName("class");
			root.addContent(clazz.setAttribute("id", String.valueOf(c.getCategoryId())).setAttribute("name", c.getCategoryName())
					.setAttribute("parentId", c.getParentId() != null ? c.getParentId().toString() : ""));
			List items = new DBTItem().findByCategoryId(c.getCategoryId());
			for (int j = 0; j < items.size(); j++) {
				TItem item = (TItem) items.get(j);
				if (item.getTagId() != null) {
					Element e = new Element("item").setAttribute("tagId", item.getTagId())
							.setAttribute("groups", item.getGroups().keySet().stream().map(String::valueOf).collect(Collectors.joining(" ")));
					for (Object p : item.getItemProperties()) {
						e.addContent(new Element("value").setAttribute("name", ((TItemProperty) p).getAttribute()).setText(((TItemProperty) p).getValue()));
					}
					clazz.addContent(e);
				}
			}
		}
		for (Object g : new DBGroup().findAll()) {
			root.addContent(new Element("group").setAttribute("id", String.valueOf(((Group) g).getGroupId())).setAttribute("name", ((Group) g).getGroupName()));
		}
		return root;
	}
}
