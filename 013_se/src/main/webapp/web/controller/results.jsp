<%@ include file="/web/common/util.jspf" %><%@ page import="com.ibm.se.aui.web.form.DCController" %><% String title = "Controllers";
	Object list = session.getAttribute("Controller"); Collection controllers = list instanceof Collection ? (Collection) list : new ArrayList(); %><%@ include file="/web/common/header.jspf" %>
<table class="list">
<tr><th>Id</th><th>Name</th><th>Output channel</th><th></th></tr>
<% for (Object o : controllers) { DCController c = (DCController) o; %>
<tr><td><a href="DCControllerAction.do?controllerAction=Controller+Details&amp;controllerId=<%= u(c.getControllerId()) %>"><%= h(c.getControllerId()) %></a></td>
<td><%= h(c.getUserName()) %></td><td><%= h(c.getChannelId()) %></td>
<td><a href="EdgeConfigAction.do?action=getconfig&amp;suppressencoding=true&amp;edge=<%= u(c.getControllerId()) %>">edge configuration</a></td></tr>
<% } %>
</table>
<form method="post" action="DCControllerAction.do"><input type="submit" name="controllerAction" value="<%= h(m("new")) %>"></form>
<% String listAction = "DCControllerAction.do", actionField = "controllerAction", groupType = "ControllerType"; %><%@ include file="/web/configgroup/groups.jspf" %>
<%@ include file="/web/common/footer.jspf" %>
