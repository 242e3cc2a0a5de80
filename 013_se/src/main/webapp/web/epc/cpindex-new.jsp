<%@ include file="/web/common/util.jspf" %><%@ page import="com.ibm.se.aui.web.form.CPIndexConfig" %><% String title = "New company prefix index"; CPIndexConfig f = (CPIndexConfig) request.getAttribute("cpIndexConfig"); if (f == null) f = new CPIndexConfig(); %><%@ include file="/web/common/header.jspf" %>
<form method="post" action="CPIndexConfigAction.do">
<p><label>Index</label><input name="companyPrefixIndex" value="<%= h(f.getCompanyPrefixIndex()) %>"></p>
<p><label>Company prefix</label><input name="companyPrefix" value="<%= h(f.getCompanyPrefix()) %>"></p>
<input type="submit" name="companyPrefixIndexAction" value="<%= h(m("ui.cpindexconfig.action.create")) %>">
<input type="submit" name="companyPrefixIndexAction" value="<%= h(m("ui.cpindexconfig.action.cancel")) %>">
</form>
<%@ include file="/web/common/footer.jspf" %>
