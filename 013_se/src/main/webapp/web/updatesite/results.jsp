<%@ include file="/web/common/util.jspf" %><%@ page import="com.ibm.se.cmn.utils.sdo.UpdateSiteSDO" %><% String title = "Update sites"; List rows = (List) request.getAttribute("US_allUpdateSites"); %><%@ include file="/web/common/header.jspf" %>
<form method="post" action="UpdateSiteAction.do">
<table class="list">
<tr><th></th><th>Name</th><th>URL</th><th></th></tr>
<% if (rows != null) for (Iterator i = rows.iterator(); i.hasNext();) { UpdateSiteSDO s = (UpdateSiteSDO) i.next(); %>
<tr><td><input type="checkbox" name="updateSites" value="<%= h(s.getId()) %>"></td><td><%= h(s.getName()) %></td><td><%= h(s.getUrl()) %></td>
<td><a href="UpdateSiteAction.do?action=UpdateSiteActionEdit&amp;updateSiteId=<%= u(s.getId()) %>">Edit</a></td></tr>
<% } %>
</table>
<button type="submit" name="action" value="UpdateSiteActionNew"><%= h(m("new")) %></button>
<button type="submit" name="action" value="UpdateSiteActionDelete">Delete selected</button>
</form>
<%@ include file="/web/common/footer.jspf" %>
