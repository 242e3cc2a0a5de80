<%@ include file="/WEB-INF/jspf/init.jspf" %><%@ page import="com.ibm.premises.reusable.assetmgmt.beans.AssetsViewBean,com.ibm.premises.reusable.assetmgmt.utils.Constants,com.ibm.se.ruc.utils.assets.*" %><%-- The assets of the selected type (session assets, assetsViewBean), a page of 50 from startIndex. --%>
<%
	AssetsViewBean bean = (AssetsViewBean) portletSession.getAttribute("assetsViewBean");
	List assets = (List) portletSession.getAttribute("assets");
	Integer start = (Integer) portletSession.getAttribute("startIndex");
	int from = start != null ? start.intValue() : 0;
	int count = assets != null ? assets.size() : 0;
	int to = Math.min(from + Constants.NUM_ASSETS_PER_PAGE, count);
	AssetType type = bean != null ? bean.getCurrentAssetType() : null;
	List keyIds = bean != null ? bean.getShownUPropIds() : new ArrayList();
	boolean filtered = Boolean.TRUE.equals(portletSession.getAttribute("filterSet"));
%>
<table cellpadding="6"><tr><td valign="top" style="border-right:1px solid #ccc">
<%@ include file="/WEB-INF/jspf/tree.jspf" %>
</td><td valign="top">
<h3>Assets of type <%= type != null ? h(type.getAssetTypeName()) : "" %></h3>
<form id="<%= ns %>assets" method="post" action="<%= action(renderResponse) %>">
	<input type="hidden" name="command" value=""/><input type="hidden" name="assetId" value=""/>
	<p><%= filtered ? "Filter: " + h(bean.getCurrentFilter().getAssetProperties()) : "No filter" %>
		<button type="button" onclick="<%= ns %>run('assets', 'setFilter')">Set filter</button>
		<% if (filtered) { %><button type="button" onclick="<%= ns %>run('assets', 'clearFilter')">Clear filter</button><% } %>
	</p>
	<table border="1" cellspacing="0" cellpadding="3">
		<tr><th></th><th>Id</th>
<%	for (int c = 0; c < keyIds.size(); c++) { %><th><%= h(bean.getTitle(((Integer) keyIds.get(c)).intValue())) %></th><% } %>
			<th>Description</th><th>Tag IDs</th><th></th></tr>
<%	for (int i = from; i < to; i++) {
		Asset a = (Asset) assets.get(i);
%>		<tr><td><input type="checkbox" name="asset" value="<%= a.getAssetId() %>"/></td><td><%= a.getAssetId() %></td>
<%		for (int c = 0; c < keyIds.size(); c++) { %><td><%= h(a.getAssetProperties().get(bean.getTitle(((Integer) keyIds.get(c)).intValue()))) %></td><% } %>
			<td><%= h(a.getDescription()) %></td><td><%= h(String.join(", ", a.getTagIds())) %></td>
			<td><a href="javascript:<%= ns %>run('assets', 'editAssetProps', 'assetId', '<%= a.getAssetId() %>')"><%= readOnly ? "View" : "Edit" %></a></td></tr>
<%	} %>
	</table>
	<p><%= count == 0 ? "No assets" : "Assets " + (from + 1) + " to " + to + " of " + count %>
<%	if (count > Constants.NUM_ASSETS_PER_PAGE) { %>
		<button type="button" onclick="<%= ns %>run('assets', 'firstPage')">First</button>
		<button type="button" onclick="<%= ns %>run('assets', 'prevPage')">Previous</button>
		<button type="button" onclick="<%= ns %>run('assets', 'nextPage')">Next</button>
		<button type="button" onclick="<%= ns %>run('assets', 'lastPage')">Last</button>
<%	} %>
	</p>
	<p>
<%	if (!readOnly && type != null) { %>
		<button type="button" onclick="<%= ns %>run('assets', 'addAsset')">Add asset</button>
		<button type="button" onclick="if (confirm('<%= Constants.CONFIRM_DELETE_ASSETS %>')) <%= ns %>run('assets', 'deleteAssets')">Delete selected</button>
<%	} %>
		<button type="button" onclick="<%= ns %>run('assets', 'assetMgmtPortletView')">Back to the type</button>
	</p>
</form>
</td></tr></table>
