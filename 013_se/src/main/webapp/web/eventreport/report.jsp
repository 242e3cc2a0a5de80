<%@ include file="/web/common/util.jspf" %><% String title = "RFID tag event report";
	Map locations = (Map) session.getAttribute("tagLocations"); %><%@ include file="/web/common/header.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/EventReportAction.do">
<input type="hidden" name="action" value="eventReportRFIDTagDisplayReportAction">
<p><label>Location</label><select name="sourceId"><option value="%">All locations</option>
<% if (locations != null) for (Object id : locations.keySet()) { %><option value="<%= h(id) %>"><%= h(id) %> <%= h(locations.get(id)) %></option><% } %></select></p>
<p><label>From</label><input name="startDate"> until <input name="endDate"> (<%= h(session.getAttribute("tagSearchFilterDateFormat")) %>)</p>
<p><label>Tag id contains</label><input name="filter"></p>
<p><label>Event model</label><select name="eventModelVersion"><option>7.0</option><option>6.1</option></select></p>
<p><label>Report file</label><input name="birtReportFile" size="40" placeholder="report design in <%= h(session.getAttribute("com.ibm.premises.report.location")) %>"></p>
<p><label>Page size</label><input name="pageSize" value="20" size="4"></p>
<p>Database: <%= h(session.getAttribute("eventReportRFIDDatabaseType")) %> <button type="submit">Display report</button></p>
</form>
<%@ include file="/web/common/footer.jspf" %>
