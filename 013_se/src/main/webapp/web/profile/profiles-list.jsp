<%@ include file="/web/common/util.jspf" %><%@ page import="com.ibm.se.cmn.utils.packtype.config.ProfileConfigTO" %><% String title = "Profiles"; ProfileConfigTO p = (ProfileConfigTO) request.getAttribute("PROFILE_CONFIG"); %><%@ include file="/web/common/header.jspf" %>
<% if (request.getAttribute("MESSAGE") != null) { %><p class="message"><%= h(request.getAttribute("MESSAGE")) %></p><% } %>
<table class="list">
<tr><th>Profile</th><th></th></tr>
<% if (p != null && p.getProfileNameArrayList() != null) for (Iterator i = p.getProfileNameArrayList().iterator(); i.hasNext();) { String n = (String) i.next(); %>
<tr><td><%= h(n) %></td><td><a href="EPCProfileConfigAction.do?profileAction=Details&amp;profileName=<%= u(n) %>">Details</a></td></tr>
<% } %>
</table>
<form method="post" action="EPCProfileConfigAction.do">
<input type="submit" name="profileAction" value="<%= h(m("new")) %>">
</form>
<%@ include file="/web/common/footer.jspf" %>
