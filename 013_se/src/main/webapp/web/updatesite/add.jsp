<%@ include file="/web/common/util.jspf" %><% String title = "New update site"; %><%@ include file="/web/common/header.jspf" %>
<form method="post" action="UpdateSiteAction.do">
<p><label>Name</label><input name="updateSiteName"></p>
<p><label>URL</label><input name="updateSiteUrl" size="60"></p>
<button type="submit" name="action" value="UpdateSiteActionCreate"><%= h(m("create")) %></button>
<button type="submit" name="action" value="UpdateSiteActionCancel"><%= h(m("cancel")) %></button>
</form>
<%@ include file="/web/common/footer.jspf" %>
