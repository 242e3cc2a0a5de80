<%@ include file="/web/common/util.jspf" %><%@ page import="com.ibm.se.aui.web.form.CPIndexConfig" %><% String title = "Company prefix index"; CPIndexConfig f = (CPIndexConfig) request.getAttribute("cpIndexConfig"); if (f == null) f = new CPIndexConfig(); %><%@ include file="/web/common/header.jspf" %>
<form method="post" action="CPIndexConfigAction.do">
<p><label>Index</label><%= h(f.getCompanyPrefixIndex()) %><input type="hidden" name="companyPrefixIndex" value="<%= h(f.getCompanyPrefixIndex()) %>"></p>
<p><label>Company prefix</label><input name="companyPrefix" value="<%= h(f.getCompanyPrefix()) %>"></p>
<p><label>Last update</label><%= h(f.getLastUpdate()) %><input type="hidden" name="lastUpdate" value="<%= h(f.getLastUpdate()) %>"></p>
<input type="submit" name="companyPrefixIndexAction" value="<%= h(m("ui.cpindexconfig.action.update")) %>">
<input type="submit" name="companyPrefixIndexAction" value="<%= h(m("ui.cpindexconfig.action.delete")) %>">
<input type="submit" name="companyPrefixIndexAction" value="<%= h(m("ui.cpindexconfig.action.cancel")) %>">
</form>
<%@ include file="/web/common/footer.jspf" %>
