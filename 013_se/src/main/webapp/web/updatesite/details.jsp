<%@ include file="/web/common/util.jspf" %><% String title = "Update site"; %><%@ include file="/web/common/header.jspf" %>
<form method="post" action="UpdateSiteAction.do">
<input type="hidden" name="updateSiteId" value="<%= h(request.getAttribute("US_id")) %>">
<p><label>Name</label><input name="updateSiteName" value="<%= h(request.getAttribute("US_name")) %>"></p>
<p><label>URL</label><input name="updateSiteUrl" size="60" value="<%= h(request.getAttribute("US_url")) %>"></p>
<button type="submit" name="action" value="UpdateSiteActionUpdate"><%= h(m("update")) %></button>
<button type="submit" name="action" value="UpdateSiteActionCancel"><%= h(m("cancel")) %></button>
</form>
<%@ include file="/web/common/footer.jspf" %>
