<%@ include file="/web/common/util.jspf" %><%@ page import="com.ibm.se.aui.web.form.DCAgent" %><% String title = "Add a PID";
	DCAgent a = (DCAgent) session.getAttribute("newdcEdgeAgentConfig"); if (a == null) a = new DCAgent(); List props = new ArrayList(); %><%@ include file="/web/common/header.jspf" %>
<p>Agent <b><%= h(a.getAgentName()) %></b> (<%= h(a.getAgentType()) %>)</p>
<form method="post" action="DCAgentAction.do" onsubmit="return dropEmptyRows(this)">
<input type="hidden" name="AgentName" value="<%= h(a.getAgentName()) %>">
<input type="hidden" name="AgentType" value="<%= h(a.getAgentType()) %>">
<input type="hidden" name="Description" value="<%= h(a.getDescription()) %>">
<p><label>PID</label><input name="PID" size="50"></p>
<p><label>Bundle name</label><input name="BundleName" size="50"></p>
<p><label>Bundle version</label><input name="BundleVersion"></p>
<p><label>Factory PID</label><input type="checkbox" name="FactoryPID" value="Y"></p>
<%@ include file="/web/agent/props.jspf" %>
<p><input type="submit" name="action" value="Save"> <input type="submit" name="action" value="Cancel"><input type="hidden" name="CancelAction" value="true"></p>
</form>
<%@ include file="/web/common/footer.jspf" %>
