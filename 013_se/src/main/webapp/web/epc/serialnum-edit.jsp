<%@ include file="/web/common/util.jspf" %><%@ page import="com.ibm.se.aui.web.form.SerialNumberConfig" %><% String title = "Serial number range"; SerialNumberConfig f = (SerialNumberConfig) request.getAttribute("serialNumberConfig"); if (f == null) f = new SerialNumberConfig(); %><%@ include file="/web/common/header.jspf" %>
<form method="post" action="SerialNumberConfigAction.do">
<p><label>Unserialized EPC id URI</label><%= h(f.getUnserializedIdURI()) %></p>
<p><label>Discriminator</label><%= h(f.getDiscriminator()) %></p>
<% String[][] kept = { { "unserializedIdURI", f.getUnserializedIdURI() }, { "discriminator", f.getDiscriminator() }, { "idURIType", f.getIdURIType() },
	{ "companyPrefix", f.getCompanyPrefix() }, { "indicatorDigit", f.getIndicatorDigit() }, { "itemReference", f.getItemReference() },
	{ "extensionDigit", f.getExtensionDigit() }, { "locationReference", f.getLocationReference() }, { "assetType", f.getAssetType() },
	{ "objectClass", f.getObjectClass() }, { "current", f.getCurrent() }, { "previousSerialRanges", f.getPreviousSerialRanges() } };
   for (String[] k : kept) { %><input type="hidden" name="<%= k[0] %>" value="<%= h(k[1]) %>"><% } %>
<p><label>Start serial number</label><input name="startSerialNumber" value="<%= h(f.getStartSerialNumber()) %>"></p>
<p><label>End serial number</label><input name="endSerialNumber" value="<%= h(f.getEndSerialNumber()) %>"></p>
<p><label>Increment</label><input name="increment" value="<%= h(f.getIncrement()) %>"></p>
<p><label>Description</label><input name="description" size="50" value="<%= h(f.getDescription()) %>"></p>
<p><label>Last issued</label><%= h(f.getCurrent()) %></p>
<p><label>Previous ranges</label><%= h(f.getPreviousSerialRanges()) %></p>
<input type="submit" name="serialNumberAction" value="<%= h(m("ui.serialconfig.action.update")) %>">
<input type="submit" name="serialNumberAction" value="<%= h(m("ui.serialconfig.action.delete")) %>">
<input type="submit" name="serialNumberAction" value="<%= h(m("ui.serialconfig.action.cancel")) %>">
</form>
<%@ include file="/web/common/footer.jspf" %>
