<%@ include file="/WEB-INF/jspf/init.jspf" %><%@ page import="com.ibm.premises.reusable.assetmgmt.beans.AssetsViewBean,com.ibm.premises.reusable.assetmgmt.utils.*,com.ibm.se.ruc.utils.assets.*" %><%-- The asset being edited (the one of the last save, else session assetToEdit): description, one row per property, tag IDs. --%>
<%
	AssetsViewBean bean = (AssetsViewBean) portletSession.getAttribute("assetsViewBean");
	Asset asset = bean.getCurrentlyStoredAsset() != null ? bean.getCurrentlyStoredAsset() : (Asset) portletSession.getAttribute("assetToEdit");
	if (asset == null) asset = new Asset();
	List<AssetPropertyStyle> styles = new ArrayList<AssetPropertyStyle>(bean.getUPropIdToPropStyle().values());
	Collections.sort(styles, new Comparator<AssetPropertyStyle>() {
		public int compare(AssetPropertyStyle a, AssetPropertyStyle b) { return a.getAttOrder() - b.getAttOrder(); }
	});
	Locale locale = renderRequest.getLocale();
%>
<h3><%= bean.isNewAsset() ? "New asset" : "Asset " + asset.getAssetId() %> of type <%= h(bean.getCurrentAssetType().getAssetTypeName()) %></h3>
<form id="<%= ns %>asset" method="post" action="<%= action(renderResponse) %>">
	<input type="hidden" name="command" value=""/>
	<input type="hidden" name="<%= GeneralConstants.FIELD_ID %>" value=""/>
	<input type="hidden" name="tagIdAssignmentProtocol" value=""/>
	<table>
		<tr><td align="right">Description:</td><td><input type="text" name="description" size="50" value="<%= h(asset.getDescription()) %>"<%= readOnly ? " readonly" : "" %>/></td><td></td></tr>
<%	for (AssetPropertyStyle style : styles) {
		Object value = asset.getAssetProperties().get(style.getName());
		if (value == null && bean.isNewAsset() && style.hasDefaultValue()) value = style.getDefaultValue();
%>		<%= HtmlBuilder.getHtmlForAsset(style, style.getType(), value != null ? value.toString() : null, ns, style.getName(), null, locale, readOnly) %>
<%	} %>
	</table>
	<h4>Tag IDs</h4>
	<ul id="<%= ns %>tags">
<%	for (String tag : asset.getTagIds()) { %>
		<li><span><%= h(tag) %></span><% if (!readOnly) { %> <a href="javascript:void(0)" onclick="<%= ns %>unassign(this, '<%= h(tag).replace("\\", "\\\\") %>')">Remove</a><% } %></li>
<%	} %>
	</ul>
<%	if (!readOnly) { %>
	<p><input type="text" id="<%= ns %>newTag" size="40"/> <button type="button" onclick="<%= ns %>assign()">Assign tag ID</button></p>
	<p><button type="button" onclick="<%= ns %>run('asset', 'saveAssetProps')"><b>Save</b></button>
<%	} else { %><p><% } %>
	<button type="button" onclick="<%= ns %>run('asset', 'backToAssetList')">Back to the list</button></p>
</form>
<script type="text/javascript">
/* Tag IDs are assigned (+id) and removed (~id) through the protocol field the save sends. */
function <%= ns %>assign() {
	var field = document.getElementById('<%= ns %>newTag');
	var id = field.value.replace(/^\s+|\s+$/g, '');
	if (id.length == 0 || id.indexOf('+') >= 0 || id.indexOf('~') >= 0) return;
	var f = document.getElementById('<%= ns %>asset');
	f.tagIdAssignmentProtocol.value += '+' + id;
	var li = document.createElement('li');
	li.appendChild(document.createTextNode(id + ' (new)'));
	document.getElementById('<%= ns %>tags').appendChild(li);
	field.value = '';
}
function <%= ns %>unassign(link, id) {
	document.getElementById('<%= ns %>asset').tagIdAssignmentProtocol.value += '~' + id;
	link.previousSibling.previousSibling.style.textDecoration = 'line-through';
	link.style.display = 'none';
}
/* The date controls' links. */
function <%= ns %>openDatePicker(name) {
	<%= ns %>run('asset', 'openDatePicker', '<%= GeneralConstants.FIELD_ID %>', name);
}
function <%= ns %>clear(name) {
	document.getElementById('<%= ns %>asset').elements[name].value = '';
}
</script>
