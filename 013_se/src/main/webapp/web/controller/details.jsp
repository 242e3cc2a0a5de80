<%@ include file="/web/common/util.jspf" %><%@ page import="com.ibm.se.aui.web.form.DCController" %><% String title = "Controller";
	Object o = session.getAttribute("Controller"); DCController c = o instanceof DCController ? (DCController) o : new DCController(); String onGroupChange = ""; %><%@ include file="/web/common/header.jspf" %>
<form method="post" action="DCControllerAction.do">
<input type="hidden" name="controllerId" value="<%= h(c.getControllerId()) %>">
<p><label>Id</label><%= h(c.getControllerId()) %></p>
<p><label>Readers</label><%= h(c.getReadersSelected()) %></p>
<%@ include file="/web/controller/fields.jspf" %>
<p><input type="submit" name="controllerAction" value="<%= h(m("update")) %>"> <input type="submit" name="controllerAction" value="<%= h(m("delete.button")) %>">
<input type="submit" name="controllerAction" value="<%= h(m("reload.config")) %>"> <input type="submit" name="controllerAction" value="<%= h(m("cancel")) %>"></p>
</form>
<%@ include file="/web/common/footer.jspf" %>
