<%@ include file="/WEB-INF/jspf/init.jspf" %><%@ page import="com.ibm.atlas.util.ItemPropertyStyle,com.ibm.atlas.event.base.*,com.ibm.atlas.portlets.administration.classesitems.beans.*" %>
<%-- The class tree and the items of the chosen class (session items, columns from itemsViewBean):
     filter (FilterText), add, delete the checked ones (item), and per item its properties, groups,
     contents (container classes) and devices (itemId). --%>
<form method="post" action="<%= action(renderResponse) %>" id="<%= ns %>form">
<input type="hidden" name="command" value="applyFilter"/>
<table cellpadding="6"><tr><td valign="top" style="border-right:1px solid #999">
<%@ include file="/WEB-INF/jspf/tree.jspf" %>
</td><td valign="top">
<%	List items = (List) portletSession.getAttribute("items");
	if (current.isRoot() || items == null) { %>
	<p>Choose a class to see its items.</p>
<%	} else {
		ItemsViewBean view = (ItemsViewBean) portletSession.getAttribute("itemsViewBean");
		AttributeTracker at = (AttributeTracker) portletSession.getAttribute("attributeTracker");
		List styles = view.getItemProperties();
		int columns = Math.min(2, styles.size()); %>
	<h3>Items of class <%= h(current.getCategory().getCategoryName()) %></h3>
	<p>Filter <input type="text" name="FilterText" value="<%= h(view.getCurrentFilter()) %>"/>
		<button type="submit">Apply filter</button>
		<button type="submit" onclick="this.form.command.value='clearFilter'">Clear filter</button></p>
	<table cellpadding="3" border="1" cellspacing="0">
		<tr><th></th><th>Tag</th><th>Label</th>
<%		for (int c = 0; c < columns; c++) { %><th><%= h(((ItemPropertyStyle) styles.get(c)).getName()) %></th><% } %>
			<th></th></tr>
<%		for (int i = 0; i < items.size(); i++) { TItem item = (TItem) items.get(i); List props = item.getItemProperties(); %>
		<tr><td><input type="checkbox" name="item" value="<%= item.getItemId() %>"/></td>
			<td><%= h(item.getTagId()) %></td><td><%= h(item.getIconLabel()) %></td>
<%			for (int c = 0; c < columns; c++) { String value = "";
				for (int k = props != null ? props.size() - 1 : -1; k >= 0; k--) { TItemProperty p = (TItemProperty) props.get(k);
					if (p.getAttOrder().intValue() == ((ItemPropertyStyle) styles.get(c)).getAttOrder()) value = p.getValue(); } %><td><%= h(value) %></td><% } %>
			<td><a href="#" onclick="return <%= ns %>post('<%= ns %>form', {command: 'editItemProps', itemId: '<%= item.getItemId() %>'})">Properties</a>
				<a href="#" onclick="return <%= ns %>post('<%= ns %>form', {command: 'editItemGroups', itemId: '<%= item.getItemId() %>'})">Groups</a>
<%			if (at != null && at.isContainer()) { %>
				<a href="#" onclick="return <%= ns %>post('<%= ns %>form', {command: 'editItemContainer', itemId: '<%= item.getItemId() %>'})">Contents</a>
<%			} %>
				<a href="#" onclick="return <%= ns %>post('<%= ns %>form', {command: 'editDeviceAssignments', itemId: '<%= item.getItemId() %>'})">Devices</a></td></tr>
<%		} %>
	</table>
<%		if (items.isEmpty()) { %><p>No items.</p><% } %>
	<p>
<%		if (!readOnly) { %>
	<button type="submit" onclick="this.form.command.value='addItem'">Add item</button>
	<button type="submit" onclick="if(!confirm('Do you really want to delete the selected items?'))return false;this.form.command.value='deleteItems'">Delete checked items</button>
<%		} %>
	<button type="submit" onclick="this.form.command.value='metaView'">Class details</button></p>
<%	} %>
</td></tr></table>
</form>
