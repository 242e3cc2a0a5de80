<%@ include file="/WEB-INF/jspf/init.jspf" %><%@ include file="/WEB-INF/jspf/nav.jspf" %><%@ page import="com.ibm.atlas.event.base.*,com.ibm.atlas.portlets.beans.*,com.ibm.atlas.portlets.tags.selection.*" %>
<%-- The items of the chosen group (session itemsBean), per class: members with Unbind, possible members
     with Bind (checkboxes SelectItem:<item id>, commands unbindItem<class id> / bindItem<class id>);
     Save items stores the membership. --%>
<%!
	static String itemText(TItem item, int keyProps) {
		StringBuilder b = new StringBuilder(item.getTagId() != null ? item.getTagId() : "(no tag)");
		List props = item.getItemProperties();
		for (int i = 0; props != null && i < props.size() && i < Math.max(keyProps, 1); i++) {
			b.append(" | ").append(((TItemProperty) props.get(i)).getValue());
		}
		return b.toString();
	}
%><%
	ItemsViewBean items = (ItemsViewBean) portletSession.getAttribute("itemsBean");
	Integer groupId = overview.getSelectedGroupId();
	if (groupId == null || groupId.intValue() < 0) {
%><p>Choose a group to see its items.</p><%
	} else {
%>
<h3>Items of group <%= h(overview.getSelectedGroupName()) %></h3>
<form method="post" action="<%= action(renderResponse) %>">
	<input type="hidden" name="command" value="applyFilter"/>
	Class <select name="classSelection" onchange="this.form.command.value='changeSelection';this.form.submit()">
		<option value="">(all classes)</option>
<%	for (Iterator it = items.getSelectableClasses().getSelections().iterator(); it.hasNext();) { Selectable s = (Selectable) it.next(); %>
		<option value="<%= h(s.getInternalKey()) %>"<%= selected(s.isSelected()) %>><%= h(s.getLabel()) %></option>
<%	} %>
	</select>
	Filter <input type="text" name="textFilter" value="<%= h(items.getCurrentFilter()) %>"/>
	<button type="submit">Apply filter</button>
	<button type="submit" onclick="this.form.command.value='clearFilter'">Clear filter</button>
	<button type="submit" onclick="this.form.command.value='showPossibleMembers'"><%= items.isShowPossibleGroupMembers() ? "Hide" : "Show" %> possible members</button>
</form>
<%	for (Iterator it = items.getIdBeans().iterator(); it.hasNext();) {
		IdentifyItemsViewBean2 bean = (IdentifyItemsViewBean2) it.next(); %>
<form method="post" action="<%= action(renderResponse) %>">
	<input type="hidden" name="command" value="unbindItem<%= bean.getClassId() %>"/>
	<h4>Class <%= h(bean.getClassName()) %></h4>
	<table cellpadding="2"><tr><td valign="top"><b>Members</b><br/>
<%		for (Iterator i = bean.getCheckedItems().iterator(); i.hasNext();) { TItem item = (TItem) i.next(); %>
		<label><input type="checkbox" name="SelectItem:<%= item.getItemId() %>"/> <%= h(itemText(item, bean.getNumOfKeyProps())) %></label><br/>
<%		} %>
		<button type="submit">Unbind</button>
	</td>
<%		if (items.isShowPossibleGroupMembers()) { %>
	<td valign="top" style="padding-left:2em"><b>Possible members</b><br/>
<%			for (Iterator i = bean.getUncheckedItems().iterator(); i.hasNext();) { TItem item = (TItem) i.next(); %>
		<label><input type="checkbox" name="SelectItem:<%= item.getItemId() %>"/> <%= h(itemText(item, bean.getNumOfKeyProps())) %></label><br/>
<%			} %>
		<button type="submit" onclick="this.form.command.value='bindItem<%= bean.getClassId() %>'">Bind</button>
	</td>
<%		} %>
	</tr></table>
</form>
<%	} %>
<form method="post" action="<%= action(renderResponse) %>">
	<button type="submit" name="command" value="saveItems">Save items</button>
	<button type="submit" name="command" value="reloadItems">Reload</button>
	<button type="submit" name="command" value="cancel">Cancel</button>
</form>
<%	} %>
</td></tr></table>
