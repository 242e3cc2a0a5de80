<%@ include file="/web/common/util.jspf" %><%@ page import="com.ibm.se.cmn.utils.sdo.DeviceSDO" %><% String title = "Devices";
	Object list = session.getAttribute("device"); Collection devices = list instanceof Collection ? (Collection) list : new ArrayList(); %><%@ include file="/web/common/header.jspf" %>
<form method="post" action="DCDeviceAction.do">
<input name="searchString" value="<%= h(session.getAttribute("search-string")) %>">
<button type="submit" name="deviceAction" value="Find All Devices">Search</button>
</form>
<table class="list">
<tr><th>Id</th><th>Name</th><th>Configuration group</th><th>Category</th><th>Location</th></tr>
<% for (Object o : devices) { DeviceSDO d = (DeviceSDO) o; %>
<tr><td><a href="DCDeviceAction.do?deviceAction=<%= u("Details Device Action") %>&amp;deviceId=<%= u(d.getId()) %>"><%= h(d.getId()) %></a></td><td><%= h(d.getUserName()) %></td>
<td><%= h(d.getInstance_name()) %></td><td><%= h(d.getCategoryname()) %></td><td><%= h(d.getLocationId()) %> <%= h(d.getLocationName()) %></td></tr>
<% } %>
</table>
<form method="post" action="DCDeviceAction.do"><button type="submit" name="deviceAction" value="Create Device"><%= h(m("new")) %></button></form>
<% String listAction = "DCDeviceAction.do", actionField = "deviceAction", groupType = "DeviceType"; %><%@ include file="/web/configgroup/groups.jspf" %>
<%@ include file="/web/common/footer.jspf" %>
