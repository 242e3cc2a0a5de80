<%@ include file="/web/common/util.jspf" %><%@ page import="com.ibm.se.aui.web.form.DCDevice" %><% String title = "Device";
	Object o = session.getAttribute("device"); DCDevice d = o instanceof DCDevice ? (DCDevice) o : new DCDevice(); %><%@ include file="/web/common/header.jspf" %>
<form method="post" action="DCDeviceAction.do">
<input type="hidden" name="deviceId" value="<%= h(d.getDeviceId()) %>">
<p><label>Id</label><%= h(d.getDeviceId()) %></p>
<p><label>Configuration group</label><%= h(d.getDeviceTypeName()) %> (<%= h(d.getDeviceCategory()) %>)</p>
<p><label>Location</label><%= h(d.getLocationId()) %></p>
<p><label>Name</label><input name="deviceUserName" value="<%= h(d.getDeviceUserName()) %>"></p>
<% if (d.getPrinterProperties() != null) for (Object p : d.getPrinterProperties()) { List a = (List) p; %>
<p><label><%= h(a.get(0) != null ? a.get(0) : a.get(1)) %></label><input name="<%= h(a.get(1)) %>" value="<%= h(a.get(2)) %>"></p>
<% } %>
<p><input type="submit" name="deviceAction" value="<%= h(m("update")) %>"> <input type="submit" name="deviceAction" value="<%= h(m("delete.button")) %>">
<input type="submit" name="deviceAction" value="<%= h(m("cancel")) %>"></p>
</form>
<%@ include file="/web/common/footer.jspf" %>
