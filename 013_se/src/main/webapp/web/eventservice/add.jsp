<%@ include file="/web/common/util.jspf" %><% String title = "New event template"; boolean selected = false; %><%@ include file="/web/common/header.jspf" %>
<form method="post" action="EventServiceAction.do" onsubmit="var k = 0; this.querySelectorAll('input.channel').forEach(function (b) { if (b.checked) b.name = 'channel' + k++; }); this.channelCount.value = k;">
<p><label>Name</label><input name="eventTemplateName"></p>
<p><label>Description</label><input name="eventTemplateDescription" size="50"></p>
<%@ include file="/web/eventservice/channels.jspf" %>
<input type="submit" name="eventServiceAction" value="<%= h(m("create.event.template")) %>">
<input type="submit" name="eventServiceAction" value="<%= h(m("cancel")) %>">
</form>
<%@ include file="/web/common/footer.jspf" %>
