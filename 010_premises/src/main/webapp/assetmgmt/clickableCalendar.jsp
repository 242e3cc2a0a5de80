<%@ include file="/WEB-INF/jspf/init.jspf" %><%@ page import="com.ibm.premises.reusable.assetmgmt.beans.DatePickerBean" %><%-- The date picker (session datePicker): a month's days; a day picked goes into the field it was opened for. --%>
<%
	DatePickerBean picker = (DatePickerBean) portletSession.getAttribute(GeneralConstants.SESS_ATTRIB_DATEPICKER);
	Calendar shown = picker.getCurrentCal();
	Date[] days = picker.getDays();
%>
<h3>Pick a date</h3>
<form id="<%= ns %>cal" method="post" action="<%= action(renderResponse) %>">
	<input type="hidden" name="command" value="changeDate"/>
	<a href="<%= action(renderResponse, "command", "preMonth") %>">&lt;&lt;</a>
	<pt:monthSelection name="month" monthIndex="<%= shown.get(Calendar.MONTH) %>" namespace="<%= ns %>" function="changeDate()" locales="<%= renderRequest.getLocales() %>"/>
	<select name="year" onchange="<%= ns %>changeDate()">
<%	for (int y = GeneralConstants.START_YEAR; y <= GeneralConstants.END_YEAR; y++) { %>
		<option<%= y == shown.get(Calendar.YEAR) ? " selected" : "" %>><%= y %></option>
<%	} %>
	</select>
	<a href="<%= action(renderResponse, "command", "nextMonth") %>">&gt;&gt;</a>
</form>
<table border="1" cellspacing="0" cellpadding="4">
	<tr>
<%	Calendar week = Calendar.getInstance();
	week.setTime(days[0]);
	for (int d = 0; d < 7; d++) {
		week.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY + d); %>
		<th><%= h(picker.nameOfDay(week.getTime(), renderRequest.getLocales())) %></th>
<%	} %>
	</tr>
	<tr>
<%	int column = days[0].getDay();
	for (int c = 0; c < column; c++) { %><td></td><% }
	for (int i = 0; i < days.length; i++, column++) {
		if (column == 7) { column = 0; %></tr><tr><% } %>
		<td align="right"><a href="<%= action(renderResponse, "command", "pickDate", "day", String.valueOf(i)) %>"><%= i + 1 %></a></td>
<%	} %>
	</tr>
</table>
<p><a href="<%= action(renderResponse, "command", "cancelDate") %>">Cancel</a></p>
<script type="text/javascript">
function <%= ns %>changeDate() {
	document.getElementById('<%= ns %>cal').submit();
}
</script>
