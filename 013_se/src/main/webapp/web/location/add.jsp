<%@ include file="/web/common/util.jspf" %><%@ page import="com.ibm.se.aui.web.form.DCLocation,com.ibm.se.cmn.utils.dto.CategoryMetaDataDTO" %><% String title = "New location";
	DCLocation l = (DCLocation) session.getAttribute("location"); if (l == null) l = new DCLocation();
	Collection metadata = (Collection) session.getAttribute("metadata"); if (metadata == null) metadata = new ArrayList();
	String onTypeChange = " onchange=\"this.form.locationAction.value = 'Update Contained Location'; this.form.submit();\""; %><%@ include file="/web/common/header.jspf" %>
<%-- Choosing the location type ("Update Contained Location") loads its category's attributes. --%>
<form method="post" action="DCLocationAction.do">
<input type="hidden" name="deviceIds" value=""><input type="hidden" name="readerIds" value="">
<p><label>Id</label><input name="locId" value="<%= h(l.getLocId()) %>"> (L is put in front)</p>
<%@ include file="/web/location/fields.jspf" %>
<% for (Object o : metadata) { CategoryMetaDataDTO a = (CategoryMetaDataDTO) o; String n = "locationMetaData_" + a.getAttributename().replace(".", "_dot_"); %>
<p><label><%= h(a.getAttributedescription() != null ? a.getAttributedescription() : a.getAttributename()) %></label><input name="<%= h(n) %>" value="<%= h(a.getAttributevalue()) %>">
<input type="hidden" name="description.<%= h(n) %>" value="<%= h(a.getAttributedescription()) %>"></p>
<% } %>
<input type="hidden" name="locationAction" value="<%= h(m("create")) %>">
<p><input type="submit" value="<%= h(m("create")) %>"> <button type="submit" onclick="this.form.locationAction.value = '<%= h(m("cancel")) %>'"><%= h(m("cancel")) %></button></p>
</form>
<%@ include file="/web/common/footer.jspf" %>
