<%@ include file="/web/common/util.jspf" %><%@ page import="com.ibm.se.aui.web.form.SerialNumberConfig" %><% String title = "New serial number range"; SerialNumberConfig f = (SerialNumberConfig) request.getAttribute("serialNumberConfig"); if (f == null) f = new SerialNumberConfig();
	String[] types = { "urn:epc:id:sgtin", "urn:epc:id:sscc", "urn:epc:id:sgln", "urn:epc:id:grai", "urn:epc:id:giai", "urn:epc:id:gid", "urn:epc:id:usdod" }; %><%@ include file="/web/common/header.jspf" %>
<form method="post" action="SerialNumberConfigAction.do">
<p><label>EPC type</label><select name="idURIType"><% for (String t : types) { %><option<%= t.equals(f.getIdURIType()) ? " selected" : "" %>><%= t %></option><% } %></select></p>
<p><label>Company prefix (CAGE/DoDAAC, general manager)</label><input name="companyPrefix" value="<%= h(f.getCompanyPrefix()) %>"></p>
<p><label>Indicator digit (sgtin)</label><input name="indicatorDigit" size="2" value="<%= h(f.getIndicatorDigit()) %>"></p>
<p><label>Item reference (sgtin)</label><input name="itemReference" value="<%= h(f.getItemReference()) %>"></p>
<p><label>Extension digit (sscc)</label><input name="extensionDigit" size="2" value="<%= h(f.getExtensionDigit()) %>"></p>
<p><label>Location reference (sgln)</label><input name="locationReference" value="<%= h(f.getLocationReference()) %>"></p>
<p><label>Asset type (grai)</label><input name="assetType" value="<%= h(f.getAssetType()) %>"></p>
<p><label>Object class (gid)</label><input name="objectClass" value="<%= h(f.getObjectClass()) %>"></p>
<p><label>Discriminator</label><input name="discriminator" value="<%= h(f.getDiscriminator()) %>"></p>
<p><label>Start serial number</label><input name="startSerialNumber" value="<%= h(f.getStartSerialNumber()) %>"></p>
<p><label>End serial number</label><input name="endSerialNumber" value="<%= h(f.getEndSerialNumber()) %>"></p>
<p><label>Increment</label><input name="increment" value="<%= h(f.getIncrement()) %>"></p>
<p><label>Description</label><input name="description" size="50" value="<%= h(f.getDescription()) %>"></p>
<input type="submit" name="serialNumberAction" value="<%= h(m("ui.serialconfig.action.create")) %>">
<input type="submit" name="serialNumberAction" value="<%= h(m("ui.serialconfig.action.cancel")) %>">
</form>
<%@ include file="/web/common/footer.jspf" %>
