<%@ include file="/web/common/util.jspf" %><%@ page import="com.ibm.se.aui.web.form.OutputChannel" %><% String title = "Output channels"; Object rows = session.getAttribute("outputchannel"); %><%@ include file="/web/common/header.jspf" %>
<table class="list">
<tr><th>Channel</th><th>Type</th><th>Description</th><th>XSL transform</th><th></th></tr>
<% if (rows instanceof Collection) for (Iterator i = ((Collection) rows).iterator(); i.hasNext();) { OutputChannel c = (OutputChannel) i.next(); %>
<tr><td><%= h(c.getChannelId()) %></td><td><%= h(c.getOutputChannelType()) %></td><td><%= h(c.getDescription()) %></td><td><%= h(c.getXslTransform()) %></td>
<td><a href="OutputChannelAction.do?outputChannelAction=<%= u("View Outputchannel Detail") %>&amp;channelId=<%= u(c.getChannelId()) %>&amp;outputChannelType=<%= u(c.getOutputChannelType()) %>">Details</a></td></tr>
<% } %>
</table>
<form method="post" action="OutputChannelAction.do">
<select name="outputChannelType">
<option value="EMailChannelConfig">Email</option><option value="HttpChannelConfig">HTTP</option><option value="JMSChannelConfig">JMS queue</option>
<option value="JMSTopicConfig">JMS topic</option><option value="MQChannelConfig">MQ</option><option value="WSNchannelConfig">WS-Notification</option>
<option value="GWChannelConfig">Gateway</option>
</select>
<input type="submit" name="outputChannelAction" value="<%= h(m("new")) %>">
</form>
<%@ include file="/web/common/footer.jspf" %>
