<%@ include file="/web/common/util.jspf" %><%@ page import="com.ibm.se.cmn.utils.dto.EPCSerialNumberDTO" %><% String title = "Serial number ranges"; Collection rows = (Collection) request.getAttribute("serialNumberConfigDTOCollection"); %><%@ include file="/web/common/header.jspf" %>
<table class="list">
<tr><th>Unserialized EPC id URI</th><th>Discriminator</th><th>Start</th><th>End</th><th>Increment</th><th>Last issued</th><th>Description</th><th></th></tr>
<% if (rows != null) for (Iterator i = rows.iterator(); i.hasNext();) { EPCSerialNumberDTO r = (EPCSerialNumberDTO) i.next(); %>
<tr><td><%= h(r.getUnserializedIdURI()) %></td><td><%= h(r.getDiscriminator()) %></td><td><%= r.getStartRange() %></td><td><%= r.getEndRange() %></td>
<td><%= r.getIncrement() %></td><td><%= r.getCurrent() == -1 ? h(m("ui.serialconfig.edit.none")) : String.valueOf(r.getCurrent()) %></td><td><%= h(r.getDescription()) %></td>
<td><a href="SerialNumberConfigAction.do?serialNumberAction=<%= u(m("ui.serialconfig.action.details")) %>&amp;unserializedIdURI=<%= u(r.getUnserializedIdURI()) %>&amp;discriminator=<%= u(r.getDiscriminator()) %>"><%= h(m("ui.serialconfig.action.details")) %></a></td></tr>
<% } %>
</table>
<form method="post" action="SerialNumberConfigAction.do">
<input type="submit" name="serialNumberAction" value="<%= h(m("ui.serialconfig.action.new")) %>">
</form>
<%@ include file="/web/common/footer.jspf" %>
