<%@ include file="/web/common/util.jspf" %><%@ page import="com.ibm.se.aui.web.form.DCAgent" %><% String title = "PID";
	DCAgent a = (DCAgent) session.getAttribute("newdcEdgeAgentConfig"); if (a == null) a = new DCAgent();
	Map pid = a.getSelectedPid() == null ? new HashMap() : a.getSelectedPid(); List props = pid.get("PropertyMap") == null ? new ArrayList() : (List) pid.get("PropertyMap"); %><%@ include file="/web/common/header.jspf" %>
<p>Agent <b><%= h(a.getAgentName()) %></b>, PID <b><%= h(pid.get("PID")) %></b></p>
<form method="post" action="DCAgentAction.do" onsubmit="return dropEmptyRows(this)">
<p><label>Bundle name</label><input name="BundleName" size="50" value="<%= h(pid.get("BundleName")) %>"></p>
<p><label>Bundle version</label><input name="BundleVersion" value="<%= h(pid.get("BundleVersion")) %>"></p>
<p><label>Factory PID</label><input type="checkbox" name="FactoryPID" value="Y"<%= "Y".equals(pid.get("isFacPID")) ? " checked" : "" %>></p>
<%@ include file="/web/agent/props.jspf" %>
<p><input type="submit" name="action" value="Update PID"> <input type="submit" name="action" value="Cancel"><input type="hidden" name="Cancel_Edit_Pid" value="true"></p>
</form>
<%@ include file="/web/common/footer.jspf" %>
