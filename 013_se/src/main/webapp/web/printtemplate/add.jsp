<%@ include file="/web/common/util.jspf" %><%@ page import="com.ibm.se.aui.web.form.DCPrintTemplate" %><% String title = "New print template"; DCPrintTemplate pt = (DCPrintTemplate) session.getAttribute("printtemplate"); if (pt == null) pt = new DCPrintTemplate(); %><%@ include file="/web/common/header.jspf" %>
<form method="post" action="DCPrintTemplateAction.do">
<p><label>Name</label><input name="name" value="<%= h(pt.getName()) %>"></p>
<%@ include file="/web/printtemplate/fields.jspf" %>
<input type="submit" name="printTemplateAction" value="<%= h(m("create")) %>">
<input type="submit" name="printTemplateAction" value="<%= h(m("cancel")) %>">
</form>
<%@ include file="/web/common/footer.jspf" %>
