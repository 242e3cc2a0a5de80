<%@ include file="/WEB-INF/jspf/init.jspf" %><%@ page import="com.ibm.atlas.adminobjects.*,com.ibm.atlas.portlets.administration.boundaryzones.BoundaryOverviewEntry" %>
<%-- The boundaries of all areas (session boundaryOverview, set by BoundaryZonesPortletUtil.initData). --%>
<h3>Boundary zones</h3>
<table border="1" cellpadding="4" cellspacing="0" id="<%= ns %>boundaries">
	<tr><th>Area</th><th>Zone</th><th>Boundary zone</th><th>Type</th><th></th></tr>
<%
	List entries = (List) portletSession.getAttribute("boundaryOverview");
	for (int i = 0; entries != null && i < entries.size(); i++) {
		BoundaryOverviewEntry e = (BoundaryOverviewEntry) entries.get(i);
		String id = String.valueOf(e.getBoundary().getBoundaryId());
%>	<tr>
		<td><%= h(e.getArea().getName()) %></td>
		<td><%= h(e.getRelZone().getName()) %></td>
		<td><%= e.hasBoundary() ? h(e.getBoundaryZone().getName()) : "" %></td>
		<td><%= h(e.getTypeForView()) %></td>
		<td><% if (e.hasBoundary()) { %><a href="<%= action(renderResponse, "command", "editBoundaryZone", "id", id) %>">Edit</a>
			<a href="<%= action(renderResponse, "command", "deleteBoundaryZone", "id", id) %>" onclick="return confirm('Delete this boundary?')">Delete</a><% } %></td>
	</tr>
<%	} %>
</table>
<% if (entries == null || entries.isEmpty()) { %><p>No boundaries defined.</p><% } %>
<form method="post" action="<%= action(renderResponse) %>">
	<button type="submit" name="command" value="addBoundaryZone">Add boundary zone</button>
</form>
