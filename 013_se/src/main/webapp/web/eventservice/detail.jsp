<%@ include file="/web/common/util.jspf" %><%@ page import="com.ibm.se.aui.web.form.EventService" %><% String title = "Event template"; boolean selected = true; EventService e = (EventService) session.getAttribute("eventservice"); if (e == null) e = new EventService(); %><%@ include file="/web/common/header.jspf" %>
<form method="post" action="EventServiceAction.do" onsubmit="var k = 0; this.querySelectorAll('input.channel').forEach(function (b) { if (b.checked) b.name = 'channel' + k++; }); this.channelCount.value = k;">
<p><label>Name</label><%= h(e.getEventTemplateName()) %><input type="hidden" name="eventTemplateName" value="<%= h(e.getEventTemplateName()) %>"></p>
<p><label>Description</label><input name="eventTemplateDescription" size="50" value="<%= h(e.getEventTemplateDescription()) %>"></p>
<%@ include file="/web/eventservice/channels.jspf" %>
<input type="submit" name="eventServiceAction" value="<%= h(m("update.event.template")) %>">
<input type="submit" name="eventServiceAction" value="<%= h(m("delete.event.template")) %>">
<input type="submit" name="eventServiceAction" value="<%= h(m("cancel")) %>">
</form>
<%@ include file="/web/common/footer.jspf" %>
