<%@ include file="/WEB-INF/jspf/init.jspf" %><%@ page import="com.ibm.premises.reusable.assetmgmt.beans.AssetsViewBean,com.ibm.premises.reusable.assetmgmt.utils.*" %><%-- The filter of the asset list: a value per property (empty: any), from the current filter. --%>
<%
	AssetsViewBean bean = (AssetsViewBean) portletSession.getAttribute("assetsViewBean");
	AssetMgmtFilter filter = bean.getCurrentFilter();
	Map values = filter != null && filter.getAssetProperties() != null ? filter.getAssetProperties() : new HashMap();
	List<AssetPropertyStyle> styles = new ArrayList<AssetPropertyStyle>(bean.getUPropIdToPropStyle().values());
	Collections.sort(styles, new Comparator<AssetPropertyStyle>() {
		public int compare(AssetPropertyStyle a, AssetPropertyStyle b) { return a.getAttOrder() - b.getAttOrder(); }
	});
	Locale locale = renderRequest.getLocale();
%>
<h3>Filter the assets of type <%= h(bean.getCurrentAssetType().getAssetTypeName()) %></h3>
<pt:contextualHelp>The list shows the assets whose properties have the values entered; an empty field matches any value.</pt:contextualHelp>
<form id="<%= ns %>filter" method="post" action="<%= action(renderResponse) %>">
	<input type="hidden" name="command" value=""/>
	<input type="hidden" name="<%= GeneralConstants.FIELD_ID %>" value=""/>
	<table>
<%	for (AssetPropertyStyle style : styles) {
		Object value = values.get(style.getName());
%>		<%= HtmlBuilder.getHtmlForAsset(style, style.getType(), value != null ? value.toString() : null, ns, style.getName(), null, locale, false) %>
<%	} %>
	</table>
	<p><button type="button" onclick="<%= ns %>run('filter', 'saveFilter')"><b>Apply filter</b></button>
		<button type="button" onclick="<%= ns %>run('filter', 'clearFilter')">Clear filter</button>
		<button type="button" onclick="<%= ns %>run('filter', 'cancelFilter')">Cancel</button></p>
</form>
<script type="text/javascript">
function <%= ns %>openDatePicker(name) {
	<%= ns %>run('filter', 'openDatePicker', '<%= GeneralConstants.FIELD_ID %>', name);
}
function <%= ns %>clear(name) {
	document.getElementById('<%= ns %>filter').elements[name].value = '';
}
</script>
