<%@ include file="/web/common/util.jspf" %><% String title = "Start"; String c = request.getContextPath(); %><%@ include file="/web/common/header.jspf" %>
<h3>EPC and tag commissioning</h3>
<ul>
<li><a href="<%= c %>/CPIndexConfigAction.do?companyPrefixIndexAction=<%= u(m("ui.cpindexconfig.action.list")) %>">Company prefix indexes</a></li>
<li><a href="<%= c %>/SerialNumberConfigAction.do?serialNumberAction=<%= u(m("ui.serialconfig.action.list")) %>">Serial number ranges</a></li>
<li><a href="<%= c %>/EPCProfileConfigAction.do?profileAction=List">Profiles and pack types</a></li>
<li><a href="<%= c %>/DCPrintTemplateAction.do?printTemplateAction=<%= u("Find All Print Templates") %>">Print templates</a></li>
</ul>
<h3>Edge bundles</h3>
<ul>
<li><a href="<%= c %>/UpdateSiteAction.do?action=<%= u("Update Sites Action Result") %>">Update sites</a></li>
<li><a href="<%= c %>/DCAgentAction.do?action=agent_results_reset">Agents</a></li>
</ul>
<h3>Data capture</h3>
<ul>
<li><a href="<%= c %>/DCDeviceAction.do?deviceAction=<%= u("Find All Devices") %>">Devices and device configuration groups</a></li>
<li><a href="<%= c %>/DCLocationAction.do?locationAction=<%= u("Find All Locations") %>">Locations, contacts and location configuration groups</a></li>
<li><a href="<%= c %>/DCControllerAction.do?controllerAction=DCResults">Controllers and controller configuration groups</a></li>
<li><a href="<%= c %>/SimulatedReaderAction.do?simulatedReaderAction=<%= u("Simulated Reader Action") %>">Simulated readers</a></li>
<li><a href="<%= c %>/web/status/status.jsp">Reader and location status</a></li>
</ul>
<h3>Configuration</h3>
<form method="post" action="<%= c %>/XMLExport">Export the configuration as XML to the server's file <input name="outputFile" size="40"> <input type="submit" value="Export"></form>
<p><a href="<%= c %>/web/xmlconfigadmin/xmlconfigadmin.jsp">Import a configuration document</a></p>
<h3>Events</h3>
<ul>
<li><a href="<%= c %>/OutputChannelAction.do?outputChannelAction=<%= u("Output Channel Results") %>">Output channels</a></li>
<li><a href="<%= c %>/EventServiceAction.do?eventServiceAction=<%= u("Event Service Results") %>">Event services</a></li>
<li><a href="<%= c %>/EventMonitorAction.do?action=eventMonitorAction">Event monitor</a></li>
<li><a href="<%= c %>/EventReportAction.do?action=eventReportRFIDTagAction">RFID tag event report</a></li>
</ul>
<%@ include file="/web/common/footer.jspf" %>
