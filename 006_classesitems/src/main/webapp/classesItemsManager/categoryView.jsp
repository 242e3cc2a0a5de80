<%@ include file="/WEB-INF/jspf/init.jspf" %><%@ page import="com.ibm.atlas.util.ItemPropertyStyle,com.ibm.atlas.portlets.administration.classesitems.beans.*,com.ibm.atlas.portlets.beans.SmoothingInputBean" %>
<%-- The class tree and the chosen class: its settings (attributeTracker), key properties and other
     properties (propertyTracker; fields KEY<i>$NAME/TYPE, PROP<n>$NAME/TYPE/MINOCCURS/MAXOCCURS/DEFAULTVALUE,
     numbered key properties first) and smoothing (smoothingInputBean). --%>
<%!
	static final String[] TYPES = { "text", "integer", "numeric", "date", "checkbox" };
	static String typeSelect(String name, String type, boolean disabled) {
		StringBuilder b = new StringBuilder("<select name=\"" + name + "\"" + (disabled ? " disabled" : "") + ">");
		for (int i = 0; i < TYPES.length; i++) {
			b.append("<option").append(TYPES[i].equals(type) ? " selected" : "").append(">").append(TYPES[i]).append("</option>");
		}
		return b.append("</select>").toString();
	}
%>
<form method="post" action="<%= action(renderResponse) %>" id="<%= ns %>form">
<input type="hidden" name="command" value="reloadClassDetails"/>
<table cellpadding="6"><tr><td valign="top" style="border-right:1px solid #999">
<%@ include file="/WEB-INF/jspf/tree.jspf" %>
</td><td valign="top">
<%	if (current.isRoot()) { %>
	<p>Choose a class, or add one at the top.</p>
<%		if (!readOnly) { %><button type="submit" onclick="this.form.command.value='addClassChild'">Add class</button><% } %>
<%	} else {
		AttributeTracker at = (AttributeTracker) portletSession.getAttribute("attributeTracker");
		PropertyTracker pt = (PropertyTracker) portletSession.getAttribute("propertyTracker");
		SmoothingInputBean sm = (SmoothingInputBean) portletSession.getAttribute("smoothingInputBean");
		boolean itemsExist = "true".equals(portletSession.getAttribute("subItemsExist"));
		boolean fixed = readOnly || itemsExist; %>
	<h3>Class <%= h(current.getCategory().getCategoryName()) %></h3>
	<table cellpadding="3">
		<tr><td>Name</td><td><input type="text" name="name" value="<%= h(at.getName()) %>" size="30"/></td></tr>
		<tr><td>Description</td><td><input type="text" name="description" value="<%= h(at.getDesc()) %>" size="50"/></td></tr>
		<tr><td>Icon</td><td><input type="text" name="iconLink" value="<%= h(at.getIconLink()) %>" size="50"/></td></tr>
		<tr><td>Update interval</td><td><input type="text" name="updateInterval" value="<%= h(at.getUpdateInterval()) %>" size="8"/></td></tr>
		<tr><td>Default edge length</td><td><input type="text" name="defaultEdgeLength" value="<%= h(at.getDefaultEdgeLengthText()) %>" size="8"/></td></tr>
		<tr><td>Stationary</td><td><input type="checkbox" name="stationary"<%= at.isStationary() ? " checked" : "" %>/></td></tr>
		<tr><td>Container</td><td><input type="checkbox" name="container"<%= at.isContainer() ? " checked" : "" %>/></td></tr>
<%		if (sm != null) { %>
		<tr><td>Smoothing</td><td><select name="selectedIndex" onchange="this.form.command.value='selectSmoothingIndex';this.form.submit()">
<%			for (int i = 0; i < sm.getClassNames().size(); i++) { String c = sm.getClassNames().get(i); %>
			<option value="<%= i %>"<%= selected(i == sm.getSelectedIndex()) %>><%= c.length() > 0 ? h(c) : "(none)" %></option>
<%			} %>
			</select> parameters <input type="text" name="saParms" value="<%= h(sm.getParams()) %>" size="30"/></td></tr>
<%		} %>
	</table>
	<h4>Key properties</h4>
	<table cellpadding="3" border="1" cellspacing="0">
		<tr><th>Name</th><th>Type</th><th></th></tr>
<%		List keys = pt.getKeyPropsStyles();
		for (int i = 0; i < keys.size(); i++) { ItemPropertyStyle s = (ItemPropertyStyle) keys.get(i); String p = "KEY" + i + "$";
			boolean ro = fixed || s.isInherited(); %>
		<tr<%= s.isDeleted() ? " style=\"text-decoration:line-through\"" : "" %>>
			<td><input type="text" name="<%= p %>NAME" value="<%= h(s.getName()) %>"<%= ro ? " disabled" : "" %>/><%= s.isInherited() ? " (inherited)" : "" %></td>
			<td><%= typeSelect(p + "TYPE", s.getType(), ro) %></td>
			<td><% if (!ro) { %><button type="submit" onclick="this.form.command.value='toggleClassPropDeleteFlag';this.form.propName.value='<%= i %>'"><%= s.isDeleted() ? "Keep" : "Delete" %></button><% } %></td>
		</tr>
<%		} %>
	</table>
	<h4>Properties</h4>
	<table cellpadding="3" border="1" cellspacing="0">
		<tr><th>Name</th><th>Type</th><th>Min</th><th>Max</th><th>Default</th><th></th></tr>
<%		List props = pt.getPropsStyles();
		for (int j = 0; j < props.size(); j++) { ItemPropertyStyle s = (ItemPropertyStyle) props.get(j); int n = keys.size() + j; String p = "PROP" + n + "$";
			boolean ro = fixed || s.isInherited(); %>
		<tr<%= s.isDeleted() ? " style=\"text-decoration:line-through\"" : "" %>>
			<td><input type="text" name="<%= p %>NAME" value="<%= h(s.getName()) %>"<%= ro ? " disabled" : "" %>/><%= s.isInherited() ? " (inherited)" : "" %></td>
			<td><%= typeSelect(p + "TYPE", s.getType(), ro) %></td>
			<td><input type="text" name="<%= p %>MINOCCURS" value="<%= s.getMinOccurs() %>" size="3"<%= ro ? " disabled" : "" %>/></td>
			<td><input type="text" name="<%= p %>MAXOCCURS" value="<%= s.getMaxOccurs() %>" size="3"<%= ro ? " disabled" : "" %>/></td>
			<td><input type="text" name="<%= p %>DEFAULTVALUE" value="<%= h(s.getDefaultValue()) %>"<%= ro ? " disabled" : "" %>/>
				<% if (!ro && "date".equals(s.getType())) { %><button type="submit" onclick="this.form.command.value='openDatePicker';this.form.fieldName.value='PROP<%= n %>'">Pick</button><% } %></td>
			<td><% if (!ro) { %><button type="submit" onclick="this.form.command.value='toggleClassPropDeleteFlag';this.form.propName.value='<%= n %>'"><%= s.isDeleted() ? "Keep" : "Delete" %></button><% } %></td>
		</tr>
<%		} %>
	</table>
	<input type="hidden" name="propName" value=""/><input type="hidden" name="fieldName" value=""/>
<%		if (itemsExist) { %><p>The class has items: its properties can't be changed.</p><% } %>
	<p>
<%		if (!readOnly) { %>
	<button type="submit" onclick="this.form.command.value='saveClassToDb'">Save class</button>
	<button type="submit" onclick="this.form.command.value='addClassProp'">Add property</button>
	<button type="submit" onclick="this.form.command.value='addClassKeyProp'">Add key property</button>
	<button type="submit" onclick="this.form.command.value='addClassChild'">Add subclass</button>
	<button type="submit" onclick="if(!confirm('Do you really want to delete the class? This will delete all related subclasses and the items of these classes.'))return false;this.form.command.value='deleteClass'">Delete class</button>
<%		} %>
	<button type="submit" onclick="this.form.command.value='itemView'">Items</button>
	</p>
<%	} %>
</td></tr></table>
</form>
