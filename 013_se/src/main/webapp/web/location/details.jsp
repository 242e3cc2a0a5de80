<%@ include file="/web/common/util.jspf" %><%@ page import="com.ibm.se.aui.web.form.DCLocation,com.ibm.se.cmn.utils.dto.CategoryMetaDataDTO,com.ibm.se.cmn.utils.sdo.DeviceSDO" %><% String title = "Location";
	DCLocation l = (DCLocation) session.getAttribute("location"); if (l == null) l = new DCLocation();
	List at = l.getDeviceIds() == null ? new ArrayList() : Arrays.asList(l.getDeviceIds()); String onTypeChange = ""; %><%@ include file="/web/common/header.jspf" %>
<form method="post" action="DCLocationAction.do">
<input type="hidden" name="locId" value="<%= h(l.getLocId()) %>">
<p><label>Id</label><%= h(l.getLocId()) %></p>
<p><label>Controller</label><%= h(l.getController()) %></p>
<p><label>Contained locations</label><%= h(l.getContainedLocations()) %></p>
<%@ include file="/web/location/fields.jspf" %>
<% if (l.getLocationMetaData() != null) for (Object o : l.getLocationMetaData().values()) { CategoryMetaDataDTO a = (CategoryMetaDataDTO) o; String n = "locationMetaData_" + a.getAttributename().replace(".", "_dot_"); %>
<p><label><%= h(a.getAttributedescription() != null ? a.getAttributedescription() : a.getAttributename()) %></label><input name="<%= h(n) %>" value="<%= h(a.getAttributevalue()) %>">
<input type="hidden" name="description.<%= h(n) %>" value="<%= h(a.getAttributedescription()) %>"></p>
<% } %>
<% for (String kind : new String[] { "Readers", "Devices" }) { Collection devices = (Collection) session.getAttribute("Available " + kind); %>
<p><label><%= kind %></label><input type="hidden" name="<%= kind.equals("Readers") ? "readerIds" : "deviceIds" %>" value=""><select multiple size="4" name="<%= kind.equals("Readers") ? "readerIds" : "deviceIds" %>">
<% if (devices != null) for (Object o : devices) { DeviceSDO d = (DeviceSDO) o; %><option value="<%= h(d.getId()) %>"<%= at.contains(d.getId()) ? " selected" : "" %>><%= h(d.getId()) %> <%= h(d.getUserName()) %></option><% } %></select></p>
<% } %>
<p><input type="submit" name="locationAction" value="<%= h(m("update")) %>"> <input type="submit" name="locationAction" value="<%= h(m("delete.button")) %>">
<input type="submit" name="locationAction" value="<%= h(m("create.contained.location")) %>"> <input type="submit" name="locationAction" value="<%= h(m("cancel")) %>"></p>
</form>
<%@ include file="/web/common/footer.jspf" %>
