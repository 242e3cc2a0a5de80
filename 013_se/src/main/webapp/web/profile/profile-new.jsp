<%@ include file="/web/common/util.jspf" %><% String title = "New profile"; %><%@ include file="/web/common/header.jspf" %>
<form method="post" action="EPCProfileConfigAction.do">
<p><label>Name</label><input name="profileName"></p>
<p><label>Description</label><input name="profileDesc" size="50"></p>
<p><label>Company prefix</label><input name="companyPrefix"></p>
<input type="submit" name="profileAction" value="<%= h(m("create")) %>">
<input type="submit" name="profileAction" value="<%= h(m("cancel")) %>">
</form>
<%@ include file="/web/common/footer.jspf" %>
