<%@ include file="/web/common/util.jspf" %><%@ page import="com.ibm.se.aui.web.form.DCAgent" %><% String title = "Agent";
	DCAgent a = (DCAgent) session.getAttribute("newdcEdgeAgentConfig"); if (a == null) a = new DCAgent(); %><%@ include file="/web/common/header.jspf" %>
<% Object error = session.getAttribute("ERROR_MESSAGE"); session.removeAttribute("ERROR_MESSAGE");
	if (error != null) { %><p class="errors"><%= h(error) %></p><% } %>
<form method="post" action="DCAgentAction.do">
<input type="hidden" name="delete_pid" value="true"><input type="hidden" name="Add_Pids" value="true"><input type="hidden" name="Cancel_Edit_Agent" value="true">
<p><label>Name</label><%= h(a.getAgentName()) %></p>
<p><label>Type</label><%= h(a.getAgentType()) %></p>
<p><label>Description</label><input name="Description" size="60" value="<%= h(a.getDescription()) %>"></p>
<h3>PIDs</h3>
<table class="list">
<tr><th></th><th>PID</th><th>Bundle</th><th>Version</th><th>Factory</th><th>Properties</th></tr>
<% if (a.getpidList() != null) for (Object o : a.getpidList()) { Map p = (Map) o; %>
<tr><td><input type="checkbox" name="checkedPid" value="<%= h(p.get("PID")) %>"></td>
<td><a href="DCAgentAction.do?action=edit_pid&amp;page_name=edit_agent&amp;pid=<%= u(p.get("PID")) %>"><%= h(p.get("PID")) %></a></td><td><%= h(p.get("BundleName")) %></td>
<td><%= h(p.get("BundleVersion")) %></td><td><%= h(p.get("isFacPID")) %></td><td><% for (Object v : (List) p.get("PropertyMap")) { List prop = (List) v; %><%= h(prop.get(0)) %>=<%= h(prop.get(1)) %> <% } %></td></tr>
<% } %>
</table>
<p><input type="submit" name="action" value="Add PIDs to the Agent"> <input type="submit" name="action" value="Delete Selected"></p>
<p><input type="checkbox" name="updateInstance" value="true"> also update the agent in the configuration groups that use it</p>
<p><input type="submit" name="action" value="Update"> <input type="submit" name="action" value="Cancel"></p>
</form>
<%@ include file="/web/common/footer.jspf" %>
