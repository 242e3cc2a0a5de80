<%@ include file="/WEB-INF/jspf/init.jspf" %><%@ page import="com.ibm.atlas.portlets.AtlasGenericPortlet" %>
<%-- The date picker: the month shown (datePickerMonth with shift), a day (datePickerSelect with day), or back (datePickerCancel). --%>
<%
	AtlasGenericPortlet.DatePicker picker = (AtlasGenericPortlet.DatePicker) portletSession.getAttribute(AtlasGenericPortlet.SESS_ATTR_DATEPICKER);
	Calendar first = picker.getFirstDay();
	int days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
	int lead = (first.get(Calendar.DAY_OF_WEEK) - first.getFirstDayOfWeek() + 7) % 7;
%>
<h3><%= "GlobalFrom".equals(picker.getFieldName()) ? "Active from" : "Active to" %></h3>
<form method="post" action="<%= action(renderResponse) %>">
	<input type="hidden" name="command" value="datePickerSelect"/><input type="hidden" name="shift" value=""/>
	<p><button type="submit" onclick="this.form.command.value='datePickerMonth';this.form.shift.value='-1'">&lt;</button>
	<b><%= new java.text.SimpleDateFormat("MMMM yyyy", renderRequest.getLocale()).format(first.getTime()) %></b>
	<button type="submit" onclick="this.form.command.value='datePickerMonth';this.form.shift.value='1'">&gt;</button></p>
	<table cellpadding="2"><tr>
<%	for (int i = 0; i < lead; i++) { %><td></td><% }
	for (int d = 1; d <= days; d++) { %>
		<td><button type="submit" name="day" value="<%= d %>" style="width:3em"><%= d %></button></td>
<%		if ((lead + d) % 7 == 0) { %></tr><tr><% }
	} %>
	</tr></table>
	<button type="submit" onclick="this.form.command.value='datePickerCancel'">Cancel</button>
</form>
