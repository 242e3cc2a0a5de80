<%@ include file="/WEB-INF/jspf/init.jspf" %><%@ page import="com.ibm.atlas.util.*,com.ibm.atlas.event.base.*,com.ibm.atlas.types.AtlasNumeric,com.ibm.atlas.adminobjects.RegistrationUnit" %>
<%-- One item (session itemToEdit) with the properties of its class (propStyleBuilder): tag, icon,
     label, edge length and a field ATT$<order>$<name> per property value (a checkbox sends its
     value's position, Pick names the value as ATT$<order>$<name>$<propPos>), with add and delete of
     values (propPos) within the property's counts (the last value of an optional one is emptied,
     not deleted); a registration unit (regUnit) shows the tags it reads now (tagIdsFromRegUnit). --%>
<%
	TItem item = (TItem) portletSession.getAttribute("itemToEdit");
	ItemPropertyStyleBuilder builder = (ItemPropertyStyleBuilder) portletSession.getAttribute("propStyleBuilder");
	List props = item.getItemProperties();
	List kinds = new ArrayList(builder.getKeyPropsStyles());
	kinds.addAll(builder.getPropsStyles());
	for (int k = 0; k < kinds.size(); k++) {
		int count = 0;
		for (int i = 0; props != null && i < props.size(); i++) {
			if (((TItemProperty) props.get(i)).getAttOrder().intValue() == ((ItemPropertyStyle) kinds.get(k)).getAttOrder()) count++;
		}
		((ItemPropertyStyle) kinds.get(k)).setCurrentOccurs(count);
	}
	List styles = builder.getCompleteStyles();
	List units = (List) portletSession.getAttribute("registrationUnits");
	List seen = (List) portletSession.getAttribute("tagIdsFromRegUnit");
	Integer unitId = (Integer) portletSession.getAttribute("selectedRegUnit");
	AtlasNumeric edge = new AtlasNumeric(true, true);
	edge.setLocale(renderRequest.getLocale());
	edge.setNumericValue(item.getEdgeLength());
%>
<h3><%= item.isNew() ? "New item" : "Item " + item.getItemId() %></h3>
<form method="post" action="<%= action(renderResponse) %>" id="<%= ns %>form">
	<input type="hidden" name="command" value="saveItemProps"/><input type="hidden" name="fieldName" value=""/>
	<table cellpadding="3">
		<tr><td>Tag</td><td><input type="text" name="tagId" value="<%= h(item.getTagId()) %>" size="30"/>
<%	if (units != null && !units.isEmpty()) { %>
			read at <select name="regUnit" onchange="this.form.command.value='selectRegUnit';this.form.submit()">
				<option value="">(registration unit)</option>
<%		for (int i = 0; i < units.size(); i++) { RegistrationUnit u = (RegistrationUnit) units.get(i); %>
				<option value="<%= i %>"<%= selected(unitId != null && unitId.intValue() == u.getRegistrationUnitId()) %>><%= h(u.getName()) %></option>
<%		} %>
			</select>
<%	} %>
<%	if (seen != null) { %>
			<br/>Tags read there: <%= seen.isEmpty() ? "none" : "" %>
<%		for (int i = 0; i < seen.size(); i++) { %>
			<button type="button" onclick="this.form.tagId.value='<%= h(seen.get(i)) %>'"><%= h(seen.get(i)) %></button>
<%		} %>
<%	} %>
		</td></tr>
		<tr><td>Icon</td><td><input type="text" name="iconLink" value="<%= h(item.getIconLink()) %>" size="50"/></td></tr>
		<tr><td>Label</td><td><input type="text" name="iconLabel" value="<%= h(item.getIconLabel()) %>" size="30"/></td></tr>
		<tr><td>Edge length</td><td><input type="text" name="edgelength" value="<%= h(edge.getStringValue()) %>" size="8"/></td></tr>
<%	for (int i = 0; props != null && i < props.size() && i < styles.size(); i++) {
		TItemProperty p = (TItemProperty) props.get(i);
		ItemPropertyStyle s = (ItemPropertyStyle) styles.get(i);
		String field = "ATT$" + p.getAttOrder() + "$" + p.getAttribute(); %>
		<tr><td><%= h(p.getAttribute()) %><%= s.isKey() ? " *" : "" %> <small>(<%= h(s.getType()) %>)</small></td><td>
<%		if ("checkbox".equals(s.getType())) { %>
			<input type="checkbox" name="<%= h(field) %>" value="<%= i - styles.indexOf(s) %>"<%= "true".equals(p.getValue()) ? " checked" : "" %>/>
<%		} else { %>
			<input type="text" name="<%= h(field) %>" value="<%= h(p.getValue()) %>" size="30"/>
<%			if ("date".equals(s.getType())) { %><button type="submit" onclick="this.form.command.value='openDatePicker';this.form.fieldName.value='<%= h(field) %>$<%= i %>'">Pick</button><% } %>
<%		} %>
<%		if (!readOnly && s.getCurrentOccurs() > Math.max(s.getMinOccurs(), 1)) { %>
			<button type="button" onclick="return <%= ns %>post('<%= ns %>form', {command: 'deleteItemPropertyAttribute', propPos: '<%= i %>'})">Delete value</button>
<%		} %>
<%		if (!readOnly && s.getCurrentOccurs() < s.getMaxOccurs() && (i + 1 == styles.size() || styles.get(i + 1) != s)) { %>
			<button type="button" onclick="return <%= ns %>post('<%= ns %>form', {command: 'addItemPropertyAttribute', propPos: '<%= i %>'})">Add value</button>
<%		} %>
		</td></tr>
<%	} %>
	</table>
	<p>* key property</p>
<%	if (!readOnly) { %><button type="submit">Save</button><% } %>
	<button type="submit" onclick="this.form.command.value='backToItemList'">Back</button>
</form>
