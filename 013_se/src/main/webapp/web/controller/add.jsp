<%@ include file="/web/common/util.jspf" %><%@ page import="com.ibm.se.aui.web.form.DCController" %><% String title = "New controller";
	Object o = session.getAttribute("Controller"); DCController c = o instanceof DCController ? (DCController) o : new DCController();
	String onGroupChange = " onchange=\"this.form.controllerAction.value = '" + m("new") + "'; this.form.submit();\""; %><%@ include file="/web/common/header.jspf" %>
<form method="post" action="DCControllerAction.do">
<p><label>Id</label><input name="controllerId" value="<%= h(c.getControllerId()) %>"> (C is put in front)</p>
<%@ include file="/web/controller/fields.jspf" %>
<input type="hidden" name="controllerAction" value="<%= h(m("create")) %>">
<p><input type="submit" value="<%= h(m("create")) %>"> <button type="submit" onclick="this.form.controllerAction.value = '<%= h(m("cancel")) %>'"><%= h(m("cancel")) %></button></p>
</form>
<%@ include file="/web/common/footer.jspf" %>
