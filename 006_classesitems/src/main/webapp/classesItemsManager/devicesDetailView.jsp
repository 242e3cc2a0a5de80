<%@ include file="/WEB-INF/jspf/init.jspf" %><%@ page import="com.ibm.atlas.adminobjects.DeviceAssignment" %>
<%-- One device assignment (session currentDeviceAssignment): name, description, hub, device type,
     device and role, each choice posting its select* command. --%>
<%
	DeviceAssignment a = (DeviceAssignment) portletSession.getAttribute("currentDeviceAssignment");
	Map hubs = (Map) portletSession.getAttribute("hubs");
	List types = (List) portletSession.getAttribute("deviceTypes");
	List devices = (List) portletSession.getAttribute("devices");
	List roles = (List) portletSession.getAttribute("roles");
%>
<h3><%= a.getAssignmentId() == 0 ? "New device assignment" : "Device assignment " + h(a.getName()) %></h3>
<form method="post" action="<%= action(renderResponse) %>">
	<input type="hidden" name="command" value="saveDeviceAssignment"/>
	<table cellpadding="3">
		<tr><td>Name</td><td><input type="text" name="deviceAssignmentName" value="<%= h(a.getName()) %>" size="30"/></td></tr>
		<tr><td>Description</td><td><input type="text" name="deviceAssignmentDesc" value="<%= h(a.getDescription()) %>" size="50"/></td></tr>
		<tr><td>Hub</td><td><select name="hub" onchange="this.form.command.value='selectHub';this.form.submit()">
			<option value="">(choose)</option>
<%	for (Iterator it = hubs.entrySet().iterator(); it.hasNext();) { Map.Entry e = (Map.Entry) it.next(); %>
			<option value="<%= e.getKey() %>"<%= selected(e.getKey().equals(a.getHubId())) %>><%= h(e.getValue()) %></option>
<%	} %>
		</select></td></tr>
		<tr><td>Device type</td><td><select name="deviceType" onchange="this.form.command.value='selectDeviceType';this.form.submit()">
			<option value="">(choose)</option>
<%	for (int i = 0; i < types.size(); i++) { %>
			<option<%= selected(types.get(i).equals(a.getDeviceType())) %>><%= h(types.get(i)) %></option>
<%	} %>
		</select></td></tr>
		<tr><td>Device</td><td><select name="device" onchange="this.form.command.value='selectDevice';this.form.submit()">
			<option value="">(choose)</option>
<%	for (int i = 0; i < devices.size(); i++) { %>
			<option<%= selected(devices.get(i).equals(a.getDeviceId())) %>><%= h(devices.get(i)) %></option>
<%	} %>
		</select></td></tr>
		<tr><td>Role</td><td><select name="role" onchange="this.form.command.value='selectRole';this.form.submit()">
			<option value="">(choose)</option>
<%	for (int i = 0; i < roles.size(); i++) { %>
			<option<%= selected(roles.get(i).equals(a.getRole())) %>><%= h(roles.get(i)) %></option>
<%	} %>
		</select></td></tr>
	</table>
<%	if (!readOnly) { %>
	<button type="submit">Save</button>
<%		if (a.getAssignmentId() != 0) { %><button type="submit" onclick="this.form.command.value='deleteDeviceAssignment'">Delete</button><% } %>
<%	} %>
	<button type="submit" onclick="this.form.command.value='backToDeviceAssignmentList'">Back</button>
</form>
