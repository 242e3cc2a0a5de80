<%@ include file="/web/common/util.jspf" %><%@ page import="com.ibm.se.aui.web.form.DCDevice,com.ibm.se.cmn.utils.dto.CategoryMetaDataDTO" %><% String title = "New device";
	DCDevice d = (DCDevice) session.getAttribute("newDevice"); if (d == null) d = new DCDevice();
	Collection groups = (Collection) request.getAttribute("CONFIG_GROUP_NAMES"); if (groups == null) groups = new ArrayList(); %><%@ include file="/web/common/header.jspf" %>
<%-- First the configuration group is chosen ("Create Device" again loads its category's attributes), then the device is created. --%>
<form method="post" action="DCDeviceAction.do">
<p><label>Configuration group</label><select name="deviceTypeName" onchange="this.form.deviceAction.value = 'Create Device'; this.form.submit();"><option value="">(choose)</option>
<% for (Object g : groups) { %><option<%= g.equals(d.getDeviceTypeName()) ? " selected" : "" %>><%= h(g) %></option><% } %></select>
<%= h(d.getDeviceCategory()) %></p>
<p><label>Id</label><input name="deviceId" value="<%= h(d.getDeviceId()) %>"> (the category's prefix is put in front)</p>
<p><label>Name</label><input name="deviceUserName" value="<%= h(d.getDeviceUserName()) %>"></p>
<p><label>Location id</label><input name="locationId" value="<%= h(d.getLocationId()) %>"></p>
<% if (d.getPrinterProperties() != null) for (Object o : d.getPrinterProperties()) { CategoryMetaDataDTO a = (CategoryMetaDataDTO) o; %>
<p><label><%= h(a.getAttributedescription() != null ? a.getAttributedescription() : a.getAttributename()) %></label><input name="<%= h(a.getAttributename()) %>" value="<%= h(a.getAttributevalue()) %>"></p>
<% } %>
<input type="hidden" name="deviceAction" value="<%= h(m("create")) %>">
<p><input type="submit" value="<%= h(m("create")) %>"<%= d.getDeviceTypeName() == null ? " disabled" : "" %>>
<button type="submit" onclick="this.form.deviceAction.value = '<%= h(m("cancel")) %>'"><%= h(m("cancel")) %></button></p>
</form>
<%@ include file="/web/common/footer.jspf" %>
