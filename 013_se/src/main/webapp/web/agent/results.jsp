<%@ include file="/web/common/util.jspf" %><%@ page import="com.ibm.se.aui.web.form.DCAgent" %><% String title = "Agents";
	DCAgent a = (DCAgent) session.getAttribute("newdcEdgeAgentConfig"); if (a == null) a = new DCAgent();
	String type = a.getSelectedAgentType() == null ? "" : a.getSelectedAgentType(); %><%@ include file="/web/common/header.jspf" %>
<% if (request.getAttribute("message") != null) { %><p class="errors"><%= h(request.getAttribute("message")) %></p><% } %>
<form method="post" action="DCAgentAction.do">
<label>Agent type</label><select name="AgentTypes"><option value="">(all)</option>
<% if (a.getAgentTypes() != null) for (Object t : a.getAgentTypes()) { %><option<%= t.equals(type) ? " selected" : "" %>><%= h(t) %></option><% } %></select>
<input type="submit" name="action" value="Done">
</form>
<form method="post" action="DCAgentAction.do">
<input type="hidden" name="Delete_Agents" value="true">
<table class="list">
<tr><th></th><th>Name</th><th>Type</th><th>Description</th><th>Status</th></tr>
<% if (a.getAgentsList() != null) for (Object o : a.getAgentsList()) { List r = (List) o; if (type.length() > 0 && !type.equals(r.get(1))) continue; %>
<tr><td><input type="checkbox" name="AgentName" value="<%= h(r.get(0)) %>"></td>
<td><a href="DCAgentAction.do?action=edit_agent&amp;agentName=<%= u(r.get(0)) %>"><%= h(r.get(0)) %></a></td><td><%= h(r.get(1)) %></td><td><%= h(r.get(2)) %></td>
<td><%= h(r.get(3)) %> <%= h(("failed registered loaded loading downloaded importing ? ").split(" ")[Math.min(Math.max(Integer.parseInt((String) r.get(3)) + 1, 0), 6)]) %></td></tr>
<% } %>
</table>
<p><input type="checkbox" name="deleteInstance" value="true"> also take the selected agents out of the configuration groups
<input type="submit" name="action" value="Delete Selected Agents"></p>
</form>
<form method="post" action="DCAgentAction.do">
<input type="submit" name="action" value="Create Agent">
<input type="submit" name="action" value="<%= h(m("bundle.reg.button.load")) %>"> an agent from an update site
</form>
<%@ include file="/web/common/footer.jspf" %>
