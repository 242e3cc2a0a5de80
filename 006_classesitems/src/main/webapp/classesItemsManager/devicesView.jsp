<%@ include file="/WEB-INF/jspf/init.jspf" %><%@ page import="com.ibm.atlas.adminobjects.DeviceAssignment,com.ibm.atlas.event.base.TItem" %>
<%-- The devices assigned to an item (session deviceAssignments): add, edit (assignmentId), delete the checked ones (assignment). --%>
<%
	TItem item = (TItem) portletSession.getAttribute("deviceAssignmentItem");
	List assignments = (List) portletSession.getAttribute("deviceAssignments");
	Map hubs = (Map) portletSession.getAttribute("hubs");
%>
<h3>Devices of item <%= h(item.getTagId() != null ? item.getTagId() : String.valueOf(item.getItemId())) %></h3>
<form method="post" action="<%= action(renderResponse) %>" id="<%= ns %>form">
	<input type="hidden" name="command" value="addDeviceAssignment"/>
	<table cellpadding="3" border="1" cellspacing="0">
		<tr><th></th><th>Name</th><th>Description</th><th>Hub</th><th>Type</th><th>Device</th><th>Role</th><th></th></tr>
<%	for (int i = 0; i < assignments.size(); i++) { DeviceAssignment a = (DeviceAssignment) assignments.get(i); %>
		<tr><td><input type="checkbox" name="assignment" value="<%= a.getAssignmentId() %>"/></td>
			<td><%= h(a.getName()) %></td><td><%= h(a.getDescription()) %></td><td><%= h(hubs.get(a.getHubId())) %></td>
			<td><%= h(a.getDeviceType()) %></td><td><%= h(a.getDeviceId()) %></td><td><%= h(a.getRole()) %></td>
			<td><a href="#" onclick="return <%= ns %>post('<%= ns %>form', {command: 'editDeviceAssignment', assignmentId: '<%= a.getAssignmentId() %>'})">Edit</a></td></tr>
<%	} %>
	</table>
<%	if (assignments.isEmpty()) { %><p>No devices assigned.</p><% } %>
	<p>
<%	if (!readOnly) { %>
	<button type="submit">Add device</button>
	<button type="submit" onclick="if(!confirm('Do you really want to delete the device assignment(s)?'))return false;this.form.command.value='deleteDeviceAssignments'">Delete checked</button>
<%	} %>
	<button type="submit" onclick="this.form.command.value='backToItemList'">Back to the items</button></p>
</form>
