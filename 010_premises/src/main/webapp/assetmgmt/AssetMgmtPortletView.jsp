<%@ include file="/WEB-INF/jspf/init.jspf" %><%@ page import="com.ibm.premises.reusable.assetmgmt.beans.AssetTypesBean,com.ibm.se.ruc.utils.assets.*" %><%!
	/** A select of the data types (a change keeps the form in the working copy). */
	static String types(String name, String selected, Map<Integer, String> dataTypes, String onchange) {
		StringBuilder b = new StringBuilder("<select name=\"" + h(name) + "\" onchange=\"" + onchange + "\">");
		for (String t : new TreeMap<Integer, String>(dataTypes).values()) {
			b.append("<option value=\"").append(h(t)).append('"').append(t.equalsIgnoreCase(selected == null ? "" : selected) ? " selected" : "")
					.append('>').append(h(t)).append("</option>");
		}
		return b.append("</select>").toString();
	}
	static String text(String name, Object value, int size, boolean readonly) {
		return "<input type=\"text\" name=\"" + h(name) + "\" value=\"" + h(value) + "\" size=\"" + size + "\"" + (readonly ? " readonly" : "") + "/>";
	}
%><%-- The asset type tree and the type selected in it (session assetTypeBean), edited in a working copy until saved. --%>
<%
	AssetTypesBean bean = (AssetTypesBean) portletSession.getAttribute("assetTypeBean");
	AssetType type = bean.getAssetType();
	boolean adding = "addChildType".equals(portletSession.getAttribute("portletState"));
	String sync = ns + "run('type', 'selectAttributeDataType')";
%>
<table cellpadding="6"><tr><td valign="top" style="border-right:1px solid #ccc">
<%@ include file="/WEB-INF/jspf/tree.jspf" %>
</td><td valign="top">
<% if (type == null) { %>
	<h3>Root</h3>
	<pt:contextualHelp>Select an asset type in the tree, or add a type at the top of the tree.</pt:contextualHelp>
	<form id="<%= ns %>type" method="post" action="<%= action(renderResponse) %>">
		<input type="hidden" name="command" value=""/>
		<% if (!readOnly) { %><button type="button" onclick="<%= ns %>run('type', 'addChildType')">Add type</button><% } %>
	</form>
<% } else {
	Map<Integer, String> dataTypes = bean.getDataTypes();
	List<AssetTypeProperty> classProps = type.getAssetTypeClassProperties();
	List<AssetTypeProperty> props = type.getAssetTypeProperties();
%>
	<h3><%= adding ? "New asset type" : "Asset type " + h(type.getAssetTypeName()) %></h3>
	<% if (bean.hasInstances()) { %><pt:contextualHelp>This type has assets, so it cannot be deleted.</pt:contextualHelp><% } %>
	<form id="<%= ns %>type" method="post" action="<%= action(renderResponse) %>">
		<input type="hidden" name="command" value=""/>
		<input type="hidden" name="saveToDB" value="false"/>
		<input type="hidden" name="propName" value=""/>
		<input type="hidden" name="<%= GeneralConstants.FIELD_ID %>" value=""/>
		<table>
			<tr><td>Name:</td><td><%= text("name", type.getAssetTypeName(), 40, readOnly) %></td></tr>
			<tr><td>Description:</td><td><%= text("description", type.getAssetTypeDescription(), 60, readOnly) %></td></tr>
		</table>

		<h4>Class attributes (one value for the whole type)</h4>
		<table border="1" cellspacing="0" cellpadding="3">
			<tr><th>Name</th><th>Data type</th><th>Value</th><th></th></tr>
<%	for (int i = 0; i < classProps.size(); i++) {
		AssetTypeProperty p = classProps.get(i);
		String pre = "CLASS" + i + "$";
		boolean fixed = readOnly || bean.isInheritedAttribute(p.getPropertyId());
		boolean date = "Date".equalsIgnoreCase(p.getPropertyDataTypeName());
%>			<tr>
<%		if (fixed) { %>
				<td><%= h(p.getPropertyName()) %></td><td><%= h(p.getPropertyDataTypeName()) %></td><td><%= h(p.getDefaultValue()) %></td><td><%= readOnly ? "" : "inherited" %></td>
<%		} else { %>
				<td><%= text(pre + "NAME", p.getPropertyName(), 20, false) %></td>
				<td><%= types(pre + "TYPE", p.getPropertyDataTypeName(), dataTypes, sync) %></td>
				<td><%= text(pre + "VALUE", p.getDefaultValue(), 20, date) %><% if (date) { %>
					<a href="javascript:<%= ns %>run('type', 'openDatePicker', '<%= GeneralConstants.FIELD_ID %>', '<%= pre %>VALUE')">Pick date</a><% } %></td>
				<td><a href="javascript:<%= ns %>run('type', 'deleteTypeClassAttribute', 'propName', '<%= p.getPropertyId() %>')">Delete</a></td>
<%		} %>
			</tr>
<%	} %>
		</table>

		<h4>Key attributes (together they identify an asset)</h4>
		<table border="1" cellspacing="0" cellpadding="3">
			<tr><th>Name</th><th>Data type</th><th>Min. length</th><th>Max. length</th><th></th></tr>
<%	for (int i = 0, k = 0; i < props.size(); i++) {
		AssetTypeProperty p = props.get(i);
		if (!p.getPrimaryIdentifier()) continue;
		String pre = "KEY" + k++ + "$";
		boolean fixed = readOnly || bean.isInheritedAttribute(p.getPropertyId());
%>			<tr>
<%		if (fixed) { %>
				<td><%= h(p.getPropertyName()) %></td><td><%= h(p.getPropertyDataTypeName()) %></td><td><%= p.getMinLength() %></td><td><%= p.getMaxLength() %></td><td><%= readOnly ? "" : "inherited" %></td>
<%		} else { %>
				<td><%= text(pre + "NAME", p.getPropertyName(), 20, false) %></td>
				<td><%= types(pre + "TYPE", p.getPropertyDataTypeName(), dataTypes, sync) %></td>
				<td><%= text(pre + "MINLENGTH", p.getMinLength(), 4, false) %></td>
				<td><%= text(pre + "MAXLENGTH", p.getMaxLength(), 4, false) %></td>
				<td><a href="javascript:<%= ns %>run('type', 'deleteTypeInstanceKeyAttribute', 'propName', '<%= p.getPropertyId() %>')">Delete</a></td>
<%		} %>
			</tr>
<%	} %>
		</table>

		<h4>Instance attributes (a value per asset)</h4>
		<table border="1" cellspacing="0" cellpadding="3">
			<tr><th>Name</th><th>Data type</th><th>Min. length</th><th>Max. length</th><th>Mandatory</th><th>Default value</th><th></th></tr>
<%	for (int i = 0, k = 0; i < props.size(); i++) {
		AssetTypeProperty p = props.get(i);
		if (p.getPrimaryIdentifier()) continue;
		if (GeneralConstants.ASSET_GROUP_PROPERTY.equals(p.getPropertyName())) {
%>			<tr><td><%= h(p.getPropertyName()) %></td><td><%= h(p.getPropertyDataTypeName()) %></td><td><%= p.getMinLength() %></td><td><%= p.getMaxLength() %></td><td><%= Boolean.TRUE.equals(p.getMandatory()) ? "yes" : "no" %></td><td><%= h(p.getDefaultValue()) %></td><td></td></tr>
<%			continue;
		}
		String pre = "PROP" + k++ + "$";
		boolean fixed = readOnly || bean.isInheritedAttribute(p.getPropertyId());
		boolean date = "Date".equalsIgnoreCase(p.getPropertyDataTypeName());
%>			<tr>
<%		if (fixed) { %>
				<td><%= h(p.getPropertyName()) %></td><td><%= h(p.getPropertyDataTypeName()) %></td><td><%= p.getMinLength() %></td><td><%= p.getMaxLength() %></td>
				<td><%= Boolean.TRUE.equals(p.getMandatory()) ? "yes" : "no" %></td><td><%= h(p.getDefaultValue()) %></td><td><%= readOnly ? "" : "inherited" %></td>
<%		} else { %>
				<td><%= text(pre + "NAME", p.getPropertyName(), 20, false) %></td>
				<td><%= types(pre + "TYPE", p.getPropertyDataTypeName(), dataTypes, sync) %></td>
				<td><%= text(pre + "MINLENGTH", p.getMinLength(), 4, false) %></td>
				<td><%= text(pre + "MAXLENGTH", p.getMaxLength(), 4, false) %></td>
				<td><input type="checkbox" name="<%= pre %>MANDATORY" value="true"<%= Boolean.TRUE.equals(p.getMandatory()) ? " checked" : "" %>/></td>
				<td><%= text(pre + "VALUE", p.getDefaultValue(), 20, date) %><% if (date) { %>
					<a href="javascript:<%= ns %>run('type', 'openDatePicker', '<%= GeneralConstants.FIELD_ID %>', '<%= pre %>VALUE')">Pick date</a><% } %></td>
				<td><a href="javascript:<%= ns %>run('type', 'deleteTypeInstanceAttribute', 'propName', '<%= p.getPropertyId() %>')">Delete</a></td>
<%		} %>
			</tr>
<%	} %>
		</table>
		<p>
<%	if (!readOnly) { %>
			<button type="button" onclick="<%= ns %>run('type', 'addTypeClassAttribute')">Add class attribute</button>
			<button type="button" onclick="<%= ns %>run('type', 'addTypeInstanceKeyAttribute')">Add key attribute</button>
			<button type="button" onclick="<%= ns %>run('type', 'addTypeInstanceAttribute')">Add instance attribute</button>
		</p><p>
			<button type="button" onclick="<%= ns %>run('type', 'saveType', 'saveToDB', 'true')"><b>Save type</b></button>
<%		if (adding) { %>
			<button type="button" onclick="<%= ns %>run('type', 'cancelAddChildType')">Cancel</button>
<%		} else { %>
			<button type="button" onclick="<%= ns %>run('type', 'reloadType')">Undo changes</button>
			<button type="button" onclick="<%= ns %>run('type', 'addChildType')">Add child type</button>
			<button type="button" onclick="if (confirm('Delete this asset type?')) <%= ns %>run('type', 'deleteType')">Delete type</button>
<%		}
	}
	if (!adding) { %>
			<button type="button" onclick="<%= ns %>run('type', 'assetsView')">Show assets</button>
<%	} %>
		</p>
	</form>
<% } %>
</td></tr></table>
