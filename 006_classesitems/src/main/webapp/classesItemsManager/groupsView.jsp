<%@ include file="/WEB-INF/jspf/init.jspf" %><%@ page import="com.ibm.atlas.adminobjects.Group,com.ibm.atlas.event.base.TItem" %>
<%-- The groups of an item (session itemToEdit, all groups under groups): checked ones (group) are saved with saveItemGroups. --%>
<%
	TItem item = (TItem) portletSession.getAttribute("itemToEdit");
	List groups = (List) portletSession.getAttribute("groups");
%>
<h3>Groups of item <%= h(item.getTagId() != null ? item.getTagId() : String.valueOf(item.getItemId())) %></h3>
<form method="post" action="<%= action(renderResponse) %>">
	<input type="hidden" name="command" value="saveItemGroups"/>
<%	for (int i = 0; i < groups.size(); i++) { Group g = (Group) groups.get(i); %>
	<label><input type="checkbox" name="group" value="<%= g.getGroupId() %>"<%= item.isMemberOfGroup(g.getGroupId()) ? " checked" : "" %>/> <%= h(g.getGroupName()) %></label><br/>
<%	} %>
<%	if (groups.isEmpty()) { %><p>No groups defined.</p><% } %>
<%	if (!readOnly) { %><button type="submit">Save</button><% } %>
	<button type="submit" onclick="this.form.command.value='backToItemList'">Back</button>
</form>
