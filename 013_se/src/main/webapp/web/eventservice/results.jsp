<%@ include file="/web/common/util.jspf" %><%@ page import="com.ibm.se.aui.web.form.EventService" %><% String title = "Event services"; Collection rows = (Collection) session.getAttribute("eventtemplate"); %><%@ include file="/web/common/header.jspf" %>
<table class="list">
<tr><th>Event template</th><th>Description</th><th></th></tr>
<% if (rows != null) for (Iterator i = rows.iterator(); i.hasNext();) { EventService e = (EventService) i.next(); %>
<tr><td><%= h(e.getEventTemplateName()) %></td><td><%= h(e.getEventTemplateDescription()) %></td>
<td><a href="EventServiceAction.do?eventServiceAction=<%= u("Event Template Detail") %>&amp;eventTemplateName=<%= u(e.getEventTemplateName()) %>">Details</a></td></tr>
<% } %>
</table>
<form method="post" action="EventServiceAction.do">
<button type="submit" name="eventServiceAction" value="New Event Template"><%= h(m("new")) %></button>
</form>
<%@ include file="/web/common/footer.jspf" %>
