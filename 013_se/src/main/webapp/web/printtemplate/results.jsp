<%@ include file="/web/common/util.jspf" %><% String title = "Print templates"; Collection rows = (Collection) session.getAttribute("printtemplate-list"); %><%@ include file="/web/common/header.jspf" %>
<form method="post" action="DCPrintTemplateAction.do">
<input name="searchString" value="<%= h(session.getAttribute("search-string")) %>">
<button type="submit" name="printTemplateAction" value="Find All Print Templates">Search</button>
</form>
<table class="list">
<tr><th>Name</th><th>URL</th><th>Printer type</th><th></th></tr>
<% if (rows != null) for (Iterator i = rows.iterator(); i.hasNext();) { Map r = (Map) i.next(); %>
<tr><td><%= h(r.get("Print Template Name")) %></td><td><%= h(r.get("Print Template Location URL")) %></td><td><%= h(r.get("Printer PrinterType")) %></td>
<td><a href="DCPrintTemplateAction.do?printTemplateAction=<%= u("Details PrintTemplate Action") %>&amp;name=<%= u(r.get("Print Template Name")) %>">Details</a></td></tr>
<% } %>
</table>
<form method="post" action="DCPrintTemplateAction.do">
<button type="submit" name="printTemplateAction" value="Create PrintTemplate Action"><%= h(m("new")) %></button>
</form>
<%@ include file="/web/common/footer.jspf" %>
