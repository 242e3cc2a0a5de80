<%@ include file="/WEB-INF/jspf/init.jspf" %><%@ include file="/WEB-INF/jspf/nav.jspf" %><%@ page import="com.ibm.atlas.adminobjects.Group,com.ibm.atlas.constant.RGBConstants,com.ibm.atlas.portlets.ErrorHighLighter" %>
<%-- One group (session groupsBean): its name, description, colour and the groups it holds. Save posts
     saveGroup with PARENTID (the name), description, Colors and groupMembersString (ids, each followed
     by a comma); Delete posts deleteGroup, Cancel drops what was not saved. --%>
<%
	GroupsViewBean groups = (GroupsViewBean) portletSession.getAttribute("groupsBean");
	Group group = groups != null ? groups.getCurrentGroup() : null;
	ErrorHighLighter hl = (ErrorHighLighter) portletSession.getAttribute("com_ibm_atlas_portlets_AtlasGenericPortlet_ErrorHighlighter");
	if (group == null) {
%><p>Choose a group, or add one.</p><%
	} else {
		List members = groups.getGroupMembers();
		List candidates = groups.getGroupMemberCandidates();
%>
<h3><%= groups.isNewGroup() ? "New group" : "Group " + h(group.getGroupName()) %></h3>
<form method="post" action="<%= action(renderResponse) %>" onsubmit="var s='';for(var i=0;i<this.elements.length;i++){var e=this.elements[i];if(e.name=='member'&&e.checked)s+=e.value+',';}this.groupMembersString.value=s;">
	<input type="hidden" name="command" value="saveGroup"/>
	<input type="hidden" name="groupMembersString" value="<%= h(GroupsManagerHelper.getGroupsMembersString(members)) %>"/>
	<table cellpadding="4">
		<tr><td style="color:<%= hl != null ? hl.getColor("PARENTID") : "#000000" %>">Name</td><td><input type="text" name="PARENTID" value="<%= h(group.getGroupName()) %>" size="30"/></td></tr>
		<tr><td>Description</td><td><input type="text" name="description" value="<%= h(group.getDescription()) %>" size="50"/></td></tr>
<%	if (overview.isHierarchicalGroups()) { %>
		<tr><td>Colour</td><td><select name="Colors">
<%		for (Iterator it = overview.getAllRGBConstants().iterator(); it.hasNext();) { RGBConstants c = (RGBConstants) it.next(); %>
			<option value="<%= h(c.getName()) %>"<%= selected(c == group.getRgb()) %>><%= h(c.getName()) %></option>
<%		} %>
		</select></td></tr>
<%	} %>
		<tr><td valign="top">Member groups</td><td>
<%	Set shown = new HashSet();
	for (int i = 0; i < members.size(); i++) { Integer id = (Integer) members.get(i); shown.add(id); %>
			<label><input type="checkbox" name="member" value="<%= id %>" checked/> <%= h(groups.getGroupName(id)) %></label><br/>
<%	}
	for (int i = 0; i < candidates.size(); i++) { Group c = (Group) candidates.get(i);
		if (shown.add(Integer.valueOf(c.getGroupId()))) { %>
			<label><input type="checkbox" name="member" value="<%= c.getGroupId() %>"/> <%= h(c.getGroupName()) %></label><br/>
<%		}
	} %>
		</td></tr>
	</table>
	<button type="submit">Save</button>
<%	if (!groups.isNewGroup()) { %>
	<button type="submit" onclick="if(!confirm('<%= PortletConstants.CONFIRM_DELETE_GROUP %>'))return false;this.form.command.value='deleteGroup'">Delete</button>
<%	} %>
	<button type="submit" onclick="this.form.command.value='cancel'">Cancel</button>
</form>
<%	} %>
</td></tr></table>
