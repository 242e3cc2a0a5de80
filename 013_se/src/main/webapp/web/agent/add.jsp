<%@ include file="/web/common/util.jspf" %><%@ page import="com.ibm.se.aui.web.form.DCAgent" %><% String title = "New agent";
	DCAgent a = (DCAgent) session.getAttribute("newdcEdgeAgentConfig"); if (a == null) a = new DCAgent();
	String type = a.getAgentType() != null ? a.getAgentType() : (String) session.getAttribute("CG_type"); %><%@ include file="/web/common/header.jspf" %>
<%-- The agent being made (session newdcEdgeAgentConfig): its name, type, description and the PIDs added so far. --%>
<% Object error = session.getAttribute("ERROR_MESSAGE"); session.removeAttribute("ERROR_MESSAGE");
	if (error != null) { %><p class="errors"><%= h(error) %></p><% }
	if (session.getAttribute("failure") != null) { session.removeAttribute("failure"); %><p class="errors">The agent was not added: an agent of that name exists.</p><% } %>
<form method="post" action="DCAgentAction.do">
<p><label>Name</label><input name="AgentName" value="<%= h(a.getAgentName()) %>"></p>
<p><label>Type</label><% if (a.getAgentTypes() != null && !a.getAgentTypes().isEmpty()) { %><select name="AgentType">
<% for (Object t : a.getAgentTypes()) { %><option<%= t.equals(type) ? " selected" : "" %>><%= h(t) %></option><% } %></select><% } else { %><input name="AgentType" value="<%= h(type) %>"><% } %></p>
<p><label>Description</label><input name="Description" size="60" value="<%= h(a.getDescription()) %>"></p>
<h3>PIDs</h3>
<table class="list">
<tr><th></th><th>PID</th><th>Bundle</th><th>Version</th><th>Factory</th><th>Properties</th></tr>
<% if (a.getpidList() != null) for (Object o : a.getpidList()) { Map p = (Map) o; %>
<tr><td><input type="checkbox" name="PackageId" value="<%= h(p.get("PID")) %>"></td><td><%= h(p.get("PID")) %></td><td><%= h(p.get("BundleName")) %></td>
<td><%= h(p.get("BundleVersion")) %></td><td><%= h(p.get("isFacPID")) %></td><td><% for (Object v : (List) p.get("PropertyMap")) { List prop = (List) v; %><%= h(prop.get(0)) %>=<%= h(prop.get(1)) %> <% } %></td></tr>
<% } %>
</table>
<p><input type="submit" name="action" value="Add PIDs to the Agent">
<% if (a.getpidList() != null && !a.getpidList().isEmpty()) { %><input type="submit" name="action" value="Delete Selected"><% } %></p>
<p><input type="submit" name="action" value="Done"> <input type="submit" name="action" value="Cancel"></p>
</form>
<%@ include file="/web/common/footer.jspf" %>
