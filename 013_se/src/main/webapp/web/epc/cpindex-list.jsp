<%@ include file="/web/common/util.jspf" %><%@ page import="com.ibm.se.aui.web.form.CPIndexConfig" %><% String title = "Company prefix indexes"; List rows = (List) request.getAttribute("allCPIndices"); %><%@ include file="/web/common/header.jspf" %>
<table class="list">
<tr><th>Index</th><th>Company prefix</th><th></th></tr>
<% if (rows != null) for (Iterator i = rows.iterator(); i.hasNext();) { CPIndexConfig r = (CPIndexConfig) i.next(); %>
<tr><td><%= h(r.getCompanyPrefixIndex()) %></td><td><%= h(r.getCompanyPrefix()) %></td>
<td><a href="CPIndexConfigAction.do?companyPrefixIndexAction=<%= u(m("ui.cpindexconfig.action.details")) %>&amp;companyPrefixIndex=<%= u(r.getCompanyPrefixIndex()) %>"><%= h(m("ui.cpindexconfig.action.details")) %></a></td></tr>
<% } %>
</table>
<form method="post" action="CPIndexConfigAction.do">
<input type="submit" name="companyPrefixIndexAction" value="<%= h(m("ui.cpindexconfig.action.new")) %>">
<input type="submit" name="companyPrefixIndexAction" value="<%= h(m("ui.cpindexconfig.action.refresh")) %>">
</form>
<%@ include file="/web/common/footer.jspf" %>
