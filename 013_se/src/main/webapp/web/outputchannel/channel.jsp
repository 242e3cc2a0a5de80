<%@ include file="/web/common/util.jspf" %><%@ page import="com.ibm.se.aui.web.form.OutputChannel" %><%
	// one page for each channel type, to add one (mode=add) or show and change one (mode=detail)
	String type = request.getParameter("type");
	boolean add = "add".equals(request.getParameter("mode"));
	Object o = session.getAttribute("outputchannel");
	OutputChannel c = !add && o instanceof OutputChannel ? (OutputChannel) o : new OutputChannel();
	String[][] fields;
	if ("EMailChannelConfig".equals(type)) fields = new String[][] { { "fromAddress", "From address", c.getFromAddress() }, { "recipient", "Recipient", c.getRecipient() },
		{ "subject", "Subject", c.getSubject() }, { "jndiSession", "Mail session JNDI name", c.getJndiSession() } };
	else if ("HttpChannelConfig".equals(type)) fields = new String[][] { { "url", "URL", c.getUrl() } };
	else if ("JMSChannelConfig".equals(type)) fields = new String[][] { { "connectionFactory", "Connection factory", c.getConnectionFactory() }, { "queue", "Queue", c.getQueue() } };
	else if ("JMSTopicConfig".equals(type)) fields = new String[][] { { "topicFactory", "Topic connection factory", c.getTopicFactory() }, { "topic", "Topic", c.getTopic() } };
	else if ("MQChannelConfig".equals(type)) fields = new String[][] { { "qmanager", "Queue manager", c.getQmanager() }, { "queue", "Queue", c.getQueue() },
		{ "hostname", "Host name", c.getHostname() }, { "port", "Port", c.getPort() }, { "channel", "Channel", c.getChannel() }, { "uid", "User", c.getUid() }, { "pwd", "Password", c.getPwd() } };
	else if ("WSNchannelConfig".equals(type)) fields = new String[][] { { "endpturl", "Endpoint URL", c.getEndpturl() }, { "remotetopic", "Topic", c.getRemotetopic() },
		{ "remotetopicns", "Topic namespace", c.getRemotetopicns() } };
	else fields = new String[][] { { "serviceURL", "Gateway service URL", c.getServiceURL() } };
	String title = (add ? "New " : "") + type;
%><%@ include file="/web/common/header.jspf" %>
<form method="post" action="OutputChannelAction.do">
<input type="hidden" name="outputChannelType" value="<%= h(type) %>">
<% if (add) { %><p><label>Channel id</label><input name="channelId"></p>
<% } else { %><p><label>Channel id</label><%= h(c.getChannelId()) %><input type="hidden" name="channelId" value="<%= h(c.getChannelId()) %>"></p><% } %>
<p><label>Description</label><input name="description" size="50" value="<%= h(c.getDescription()) %>"></p>
<p><label>XSL transform</label><input name="xslTransform" size="50" value="<%= h(c.getXslTransform()) %>"></p>
<% for (String[] f : fields) { %><p><label><%= h(f[1]) %></label><input name="<%= f[0] %>" size="50" value="<%= h(f[2]) %>"<%= "pwd".equals(f[0]) ? " type=\"password\"" : "" %>></p>
<% } %>
<% if (add) { %><input type="submit" name="outputChannelAction" value="<%= h(m("create")) %>">
<% } else { %><input type="submit" name="outputChannelAction" value="<%= h(m("update")) %>">
<input type="submit" name="outputChannelAction" value="<%= h(m("delete.button")) %>"><% } %>
<input type="submit" name="outputChannelAction" value="<%= h(m("cancel")) %>">
</form>
<%@ include file="/web/common/footer.jspf" %>
