<%@ include file="/web/common/util.jspf" %><% String title = "Load an agent from an update site"; %><%@ include file="/web/common/header.jspf" %>
<%-- The update sites, their features, the agent types and agents come from BundleMgrServlet's queries (XML, values URL-encoded). --%>
<form method="post" action="DCAgentAction.do" onsubmit="var f = document.getElementById('feature').value.split('|'); this.featureId.value = f[0]; this.featureVersion.value = f[1] || ''; return true;">
<input type="hidden" name="featureId"><input type="hidden" name="featureVersion">
<p><label>Update site</label><select name="siteId" id="site" onchange="features(this.value)"></select></p>
<p><label>Feature</label><select id="feature"></select></p>
<p><label>Load</label>
<input type="radio" name="bundleDownloadAction" value="BundleRegActionLoadNew" checked> as a new agent
<input type="radio" name="bundleDownloadAction" value="BundleRegActionLoadUpdate"> for an agent already loaded
<input type="radio" name="bundleDownloadAction" value="BundleRegActionDownload"> only download the bundles</p>
<p><label>Agent name</label><input name="AgentName" list="agents"> (a new agent's name gets the feature version)<datalist id="agents"></datalist></p>
<p><label>Agent type</label><select name="AgentType" id="types"></select></p>
<p><label>Description</label><input name="Description" size="60" value=""></p>
<p><button type="submit" name="action" value="UpdateSiteActionLoad">Load</button></p>
</form>
<script>
function query(q, tag, each) {
	var x = new XMLHttpRequest();
	x.open('GET', 'BundleMgrServlet?' + q, false);
	x.send();
	var doc = new DOMParser().parseFromString(x.responseText || '<none/>', 'text/xml');
	var items = doc.getElementsByTagName(tag);
	for (var i = 0; i < items.length; i++) each(function (a) { return decodeURIComponent(items[i].getAttribute(a) || ''); });
}
function add(select, value, text) { var o = document.createElement('option'); o.value = value; o.text = text; select.appendChild(o); }
function features(siteId) {
	var s = document.getElementById('feature'); s.length = 0;
	query('action=US_FindFeatures&siteId=' + encodeURIComponent(siteId), 'feature', function (a) { add(s, a('id') + '|' + a('version'), a('id') + ' ' + a('version') + ' ' + a('name')); });
}
query('action=US_FindAllSites', 'update-site', function (a) { add(document.getElementById('site'), a('id'), a('name') + ' (' + a('url') + ')'); });
query('action=US_FindAllAgentTypes', 'abstract-obj-class', function (a) { add(document.getElementById('types'), a('name'), a('name')); });
query('action=US_FindAllAgents', 'agent', function (a) { add(document.getElementById('agents'), a('name'), a('type')); });
if (document.getElementById('site').length > 0) features(document.getElementById('site').value);
</script>
<%@ include file="/web/common/footer.jspf" %>
