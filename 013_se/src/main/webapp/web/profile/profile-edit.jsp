<%@ include file="/web/common/util.jspf" %><%@ page import="com.ibm.se.cmn.utils.packtype.config.ProfileConfigTO" %><% String title = "Profile"; ProfileConfigTO p = (ProfileConfigTO) request.getAttribute("PROFILE_CONFIG"); if (p == null) p = new ProfileConfigTO(); %><%@ include file="/web/common/header.jspf" %>
<form method="post" action="EPCProfileConfigAction.do">
<p><label>Name</label><%= h(p.getName()) %><input type="hidden" name="profileName" value="<%= h(p.getName()) %>"></p>
<p><label>Description</label><input name="profileDesc" size="50" value="<%= h(p.getDescription()) %>"></p>
<p><label>Company prefix</label><input name="companyPrefix" value="<%= h(p.getCompanyPrefix()) %>"></p>
<input type="submit" name="profileAction" value="<%= h(m("update")) %>">
<input type="submit" name="profileAction" value="<%= h(m("delete.button")) %>">
<input type="submit" name="profileAction" value="<%= h(m("cancel")) %>">
</form>
<h3>Pack types</h3>
<table class="list">
<tr><th>Pack type</th><th></th></tr>
<% if (p.getPackagingTypeNamesList() != null) for (Iterator i = p.getPackagingTypeNamesList().iterator(); i.hasNext();) { String n = (String) i.next(); %>
<tr><td><%= h(n) %></td><td><a href="PackTypeConfigAction.do?packTypeAction=Details&amp;profileName=<%= u(p.getName()) %>&amp;packName=<%= u(n) %>">Details</a></td></tr>
<% } %>
</table>
<form method="post" action="PackTypeConfigAction.do">
<input type="hidden" name="profileName" value="<%= h(p.getName()) %>">
<input type="submit" name="packTypeAction" value="New">
</form>
<%@ include file="/web/common/footer.jspf" %>
