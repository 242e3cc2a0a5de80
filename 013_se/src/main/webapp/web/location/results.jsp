<%@ include file="/web/common/util.jspf" %><%@ page import="com.ibm.se.aui.web.form.DCLocation" %><%!
	/** The locations of the tree as nested lists, each id linked to its details. */
	static void tree(javax.servlet.jsp.JspWriter out, Map tree, Map names) throws java.io.IOException {
		if (tree == null || tree.isEmpty()) return;
		out.print("<ul>");
		for (Object o : tree.entrySet()) {
			Map.Entry e = (Map.Entry) o;
			out.print("<li><a href=\"DCLocationAction.do?locationAction=Location+Details&amp;locId=" + u(e.getKey()) + "\">" + h(e.getKey()) + "</a> " + h(names.get(e.getKey())));
			tree(out, (Map) e.getValue(), names);
			out.print("</li>");
		}
		out.print("</ul>");
	}
%><% String title = "Locations";
	Map names = (Map) session.getAttribute("locationUserName"); if (names == null) names = new HashMap();
	Map top = (Map) session.getAttribute("locationtree");
	Object c = session.getAttribute("Contact"); Collection contacts = c instanceof Collection ? (Collection) c : new ArrayList(); %><%@ include file="/web/common/header.jspf" %>
<% if (top != null) tree(out, (Map) top.get(""), names); %>
<form method="post" action="DCLocationAction.do"><input type="hidden" name="locId" value="">
<input type="submit" name="locationAction" value="<%= h(m("create.contained.location")) %>"> (a top location)</form>
<h3>Contacts</h3>
<table class="list">
<tr><th>Name</th><th>Phone</th><th>Email</th><th>Pager</th><th>Mobile</th></tr>
<% for (Object o : contacts) { DCLocation k = (DCLocation) o; %>
<tr><td><a href="DCLocationAction.do?locationAction=Contact+Details&amp;contactName=<%= u(k.getContactName()) %>"><%= h(k.getContactName()) %></a></td>
<td><%= h(k.getContactPhone()) %></td><td><%= h(k.getContactEmail()) %></td><td><%= h(k.getContactPager()) %></td><td><%= h(k.getContactMobile()) %></td></tr>
<% } %>
</table>
<form method="post" action="DCLocationAction.do"><input type="submit" name="locationAction" value="Contact Create" ></form>
<% String listAction = "DCLocationAction.do", actionField = "locationAction", groupType = "LocationType"; %><%@ include file="/web/configgroup/groups.jspf" %>
<%@ include file="/web/common/footer.jspf" %>
