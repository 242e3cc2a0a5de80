<%@ include file="/web/common/util.jspf" %><%@ page import="com.ibm.se.aui.web.form.ConfigGroup,com.ibm.se.cmn.utils.dto.*" %><%
	String title = session.getAttribute("CG_title") == null ? "Configuration group" : (String) session.getAttribute("CG_title");
	ConfigGroup f = (ConfigGroup) session.getAttribute("CG_formData"); if (f == null) f = new ConfigGroup();
	String type = (String) session.getAttribute("CG_type");
	AbstractObjClassDTO kind = (AbstractObjClassDTO) session.getAttribute("CG_abstractObjClass");
	Map agents = (Map) session.getAttribute("CG_dcAgents"); if (agents == null) agents = new TreeMap();
	List chosen = f.getAgents() == null ? new ArrayList() : Arrays.asList(f.getAgents());
	String control = (String) session.getAttribute("CG_agentControlType");
	// a new group is created, an existing one updated; the action is kept for the return from adding a new agent
	boolean create = f.getAction() == null || f.getAction().equals("ConfigGroupActionNew") || f.getAction().equals("ConfigGroupActionCreate");
	session.setAttribute("CG_previousConfigGroupAction", create ? "ConfigGroupActionCreate" : "ConfigGroupActionUpdate"); %><%@ include file="/web/common/header.jspf" %>
<% if (request.getAttribute("CG_errorMessage") != null) { %><p class="errors"><%= h(request.getAttribute("CG_errorMessage")) %></p><% } %>
<form method="post" action="ConfigGroupAction.do" onsubmit="var v = this.querySelectorAll('input.pv'); for (var i = 0; i < v.length; i++) v[i].value = encodeURIComponent(v[i].value); return true;">
<input type="hidden" name="type" value="<%= h(type) %>">
<p><label>Name</label><% if (create) { %><input name="name" value="<%= h(f.getName()) %>"><% } else { %><%= h(f.getName()) %><input type="hidden" name="name" value="<%= h(f.getName()) %>"><% } %></p>
<p><label>Description</label><input name="description" size="60" value="<%= h(f.getDescription()) %>"></p>
<p><label>Category</label><input name="category" value="<%= h(f.getCategory()) %>"></p>
<% if (kind != null && kind.getAbstractobjclass_metadata() != null) { int n = 0; for (Object o : kind.getAbstractobjclass_metadata()) { AbstractObjClassMetaDataDTO m = (AbstractObjClassMetaDataDTO) o; %>
<p><label><%= h(m.getAttributedescription() != null ? m.getAttributedescription() : m.getAttributename()) %></label><input name="metadata" value="<%= h(f.getMetadata() != null && n < f.getMetadata().length ? f.getMetadata()[n] : "") %>"></p>
<% n++; } } %>
<h3><%= h(session.getAttribute("CG_subTitle")) %></h3>
<p><%= h(session.getAttribute("CG_subTitleInstructions")) %></p>
<table class="list">
<tr><th></th><th>Agent</th><th>Type</th><th>PID</th><th>Property</th><th>Value</th></tr>
<% for (Object o : agents.values()) { DCAgentDTO agent = (DCAgentDTO) o; String an = agent.getAgentName(); List pids = new ArrayList(agent.getPidList()); %>
<tr><td><input type="<%= h(control) %>" name="agents" value="<%= h(an) %>"<%= chosen.contains(an) ? " checked" : "" %>></td><td><b><%= h(an) %></b>
<input type="hidden" name="<%= h(an) %>.pid.size" value="<%= pids.size() %>"></td><td><%= h(agent.getAgentType()) %></td><td colspan="3"><%= h(agent.getDescription()) %></td></tr>
<% for (int i = 0; i < pids.size(); i++) { PidDTO pid = (PidDTO) pids.get(i); List props = new ArrayList(pid.getProperties()); String p = an + ".pid." + i; %>
<tr><td></td><td></td><td></td><td><%= h(pid.getPidname()) %><input type="hidden" name="<%= h(p) %>.name" value="<%= h(pid.getPidname()) %>">
<input type="hidden" name="<%= h(p) %>.property.size" value="<%= props.size() %>"></td><td colspan="2"></td></tr>
<% for (int j = 0; j < props.size(); j++) { AgentPropDTO prop = (AgentPropDTO) props.get(j); %>
<tr><td></td><td></td><td></td><td></td><td><%= h(prop.getPropname()) %><input type="hidden" name="<%= h(p) %>.property.<%= j %>.name" value="<%= h(prop.getPropname()) %>"></td>
<td><input class="pv" name="<%= h(p) %>.property.<%= j %>.value" size="50" value="<%= h(prop.getPropvalue()) %>"></td></tr>
<% } } } %>
</table>
<p><button type="submit" name="action" value="ConfigGroupActionAddNewAgent">Add a new agent</button></p>
<p><button type="submit" name="action" value="<%= create ? "ConfigGroupActionCreate" : "ConfigGroupActionUpdate" %>"><%= h(session.getAttribute("CG_submitLabel") != null ? session.getAttribute("CG_submitLabel") : create ? m("config.group.button.create") : m("config.group.button.update")) %></button>
<button type="submit" name="action" value="ConfigGroupActionCancel"><%= h(m("cancel")) %></button></p>
</form>
<%@ include file="/web/common/footer.jspf" %>
