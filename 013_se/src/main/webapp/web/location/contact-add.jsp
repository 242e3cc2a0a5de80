<%@ include file="/web/common/util.jspf" %><% String title = "New contact"; %><%@ include file="/web/common/header.jspf" %>
<form method="post" action="DCLocationAction.do">
<p><label>Name</label><input name="contactName"></p>
<p><label>Phone</label><input name="contactPhone"></p>
<p><label>Email</label><input name="contactEmail"></p>
<p><label>Pager</label><input name="contactPager"></p>
<p><label>Mobile</label><input name="contactMobile"></p>
<p><input type="submit" name="locationAction" value="Contact Add"> <input type="submit" name="locationAction" value="<%= h(m("cancel")) %>"></p>
</form>
<%@ include file="/web/common/footer.jspf" %>
