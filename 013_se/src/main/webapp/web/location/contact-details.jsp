<%@ include file="/web/common/util.jspf" %><%@ page import="com.ibm.se.aui.web.form.DCLocation" %><% String title = "Contact";
	Object o = session.getAttribute("Contact"); DCLocation k = o instanceof DCLocation ? (DCLocation) o : new DCLocation(); %><%@ include file="/web/common/header.jspf" %>
<form method="post" action="DCLocationAction.do">
<p><label>Name</label><%= h(k.getContactName()) %><input type="hidden" name="contactName" value="<%= h(k.getContactName()) %>"></p>
<p><label>Phone</label><input name="contactPhone" value="<%= h(k.getContactPhone()) %>"></p>
<p><label>Email</label><input name="contactEmail" value="<%= h(k.getContactEmail()) %>"></p>
<p><label>Pager</label><input name="contactPager" value="<%= h(k.getContactPager()) %>"></p>
<p><label>Mobile</label><input name="contactMobile" value="<%= h(k.getContactMobile()) %>"></p>
<p><label>Locations</label><%= h(k.getContactLocations()) %></p>
<p><input type="submit" name="locationAction" value="Contact Update"> <input type="submit" name="locationAction" value="Contact Delete">
<input type="submit" name="locationAction" value="<%= h(m("cancel")) %>"></p>
</form>
<%@ include file="/web/common/footer.jspf" %>
