<%@ include file="/web/common/util.jspf" %><%@ page import="com.ibm.se.aui.web.form.DCPrintTemplate" %><% String title = "Print template"; DCPrintTemplate pt = (DCPrintTemplate) session.getAttribute("printtemplate"); if (pt == null) pt = new DCPrintTemplate(); %><%@ include file="/web/common/header.jspf" %>
<form method="post" action="DCPrintTemplateAction.do">
<p><label>Name</label><%= h(pt.getName()) %><input type="hidden" name="name" value="<%= h(pt.getName()) %>"></p>
<%@ include file="/web/printtemplate/fields.jspf" %>
<input type="submit" name="printTemplateAction" value="<%= h(m("update")) %>">
<input type="submit" name="printTemplateAction" value="<%= h(m("delete.button")) %>">
<input type="submit" name="printTemplateAction" value="<%= h(m("cancel")) %>">
</form>
<%@ include file="/web/common/footer.jspf" %>
