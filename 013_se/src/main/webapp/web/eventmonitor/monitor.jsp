<%@ include file="/web/common/util.jspf" %><% String title = "Event monitor";
	Map locations = (Map) request.getAttribute("eventMonitorAttrLocations"); Map controllers = (Map) request.getAttribute("eventMonitorAttrControllers");
	String[] payloads = { "AlertDebugPayload", "AlertInfoPayload", "AlertWarningPayload", "AlertErrorPayload", "ApplicationPingPayload", "ApplicationPongPayload",
		"HeartbeatPayload", "PassiveRFIDTagReadPayload", "PassiveRFIDAggregatedTagReadPayload", "PortalCommandPayload", "PortalReportPayload", "ReloadPayload",
		"RestartPayload", "TagReadFeedbackPayload" };
	String[][] destinations = { { "Object.ibmsensorevent", "Topic ibmse/<source id>/<event type> (event)" }, { "Object.WSE.IN.Q", "Queue WSE.IN.Q (event)" },
		{ "Object.DC.OUT.Q", "Queue DC.OUT.Q (event, to the target's data capture)" }, { "Object.ENTERPRISE.IN.Q", "Queue ENTERPRISE.IN.Q (event)" },
		{ "Object.ENTERPRISE.OUT.Q", "Queue ENTERPRISE.OUT.Q (event)" }, { "String.WSE.IN.Q", "Queue WSE.IN.Q (XML)" },
		{ "String.DC.OUT.Q", "Queue DC.OUT.Q (XML, to the target's data capture)" }, { "String.ENTERPRISE.IN.Q", "Queue ENTERPRISE.IN.Q (XML)" },
		{ "String.ENTERPRISE.OUT.Q", "Queue ENTERPRISE.OUT.Q (XML)" }, { "String.wse.in.bus.q ", "Bus queue wse.in.bus.q (XML)" },
		{ "String.dc.out.bus.q ", "Bus queue dc.out.bus.q (XML)" }, { "String.enterprise.in.bus.q ", "Bus queue enterprise.in.bus.q (XML)" },
		{ "String.enterprise.out.bus.q ", "Bus queue enterprise.out.bus.q (XML)" } }; %><%@ include file="/web/common/header.jspf" %>
<script>
function monitor(params, then) {
	fetch('<%= request.getContextPath() %>/EventMonitorServlet', { method: 'POST', body: new URLSearchParams(params) })
		.then(function (r) { return r.text(); }).then(then || function () {});
}
function fill(id, action) { monitor({ action: action }, function (t) { document.getElementById(id).value = t.trim(); }); }
function iso() { monitor({ action: 'eventMonitorActionConvertISO8601Date', millis: document.getElementById('publishDTS').value }, function (t) { document.getElementById('iso').textContent = t.trim(); }); }
function now() { document.getElementById('publishDTS').value = Date.now(); iso(); }
function publish() {
	var params = new URLSearchParams(new FormData(document.getElementById('publish')));
	params.set('action', 'eventMonitorActionPublish');
	monitor(params, function (t) {
		document.getElementById('published').textContent = t.length == 0 ? 'published ' + new Date().toLocaleTimeString() : 'not published (see the server log)';
		fill('publishEventId', 'eventMonitorActionCreateEventId');
	});
}
function status() { monitor({ action: 'eventMonitorActionThreadStatus' }, function (t) { document.getElementById('status').textContent = t.trim() == 'eventMonitorStatusStarted' ? 'started' : 'stopped'; }); }
function refresh() { monitor({ action: 'eventMonitorActionRefreshOutput' }, function (t) { document.getElementById('events').textContent = t.trim(); status(); }); }
function listener(action) { monitor({ action: action }, function () { setTimeout(refresh, 300); }); }
function kind() {
	var c = document.getElementById('publishPayloadClass').value;
	document.getElementById('value').style.display = c.indexOf('TagRead') >= 0 && c.indexOf('Feedback') < 0 ? 'none' : '';
	document.getElementById('read1').style.display = c.indexOf('TagRead') >= 0 && c.indexOf('Feedback') < 0 ? '' : 'none';
	document.getElementById('read2').style.display = c.indexOf('Aggregated') >= 0 ? '' : 'none';
}
</script>
<h3>Publish an event</h3>
<form id="publish" onsubmit="publish(); return false;">
<p><label>Payload</label><select id="publishPayloadClass" name="publishPayloadClass" onchange="kind()">
<% for (String p : payloads) { %><option value="com.ibm.sensorevent.model.payload.<%= p %>"><%= p %></option><% } %></select></p>
<p><label>Destination</label><select name="publishDestination">
<% for (String[] d : destinations) { %><option value="<%= h(d[0]) %>"><%= h(d[1]) %></option><% } %></select></p>
<p><label>Event type</label><input name="publishEventType" size="50" value="alert/debug"></p>
<p><label>Event id</label><input id="publishEventId" name="publishEventId" size="40"> <button type="button" onclick="fill('publishEventId', 'eventMonitorActionCreateEventId')">New id</button></p>
<p><label>Priority</label><input name="publishPriority" size="6" value="0"></p>
<p><label>Date and time (ms)</label><input id="publishDTS" name="publishDTS" size="16" onchange="iso()"> <button type="button" onclick="now()">Now</button> <span id="iso"></span></p>
<p><label>Source id</label><input name="publishSourceId" list="sources" size="30"> (empty: this server's address)
<datalist id="sources"><% if (locations != null) for (Object id : locations.keySet()) { %><option value="<%= h(id) %>"><%= h(locations.get(id)) %></option><% }
	if (controllers != null) for (Object name : controllers.keySet()) { %><option value="<%= h(controllers.get(name)) %>"><%= h(name) %></option><% } %></datalist></p>
<p><label>Target id</label><input name="publishTargetId" list="sources" size="30"></p>
<p><label>Asset id</label><input name="publishAssetId" size="30"></p>
<p><label>Geo location</label><input name="publishGeoLocation" size="30"></p>
<p><label>Originating event id</label><input name="publishOriginatingEventId" size="40"></p>
<p id="value"><label>Value</label><input name="publishValue" size="50"></p>
<% for (int n = 1; n <= 2; n++) { String r = "publishTagRead" + n; %>
<fieldset id="read<%= n %>" style="display:none"><legend>Tag read <%= n %></legend>
<label>Reader id</label><input name="<%= r %>ReaderId"><br>
<label>Discovered (ms)</label><input name="<%= r %>Discovered" value="<%= System.currentTimeMillis() %>"><br>
<label>Antenna</label><input name="<%= r %>Antenna" value="1"><br>
<label>Count</label><input name="<%= r %>Count" value="1"><br>
<label>Tag id</label><input id="<%= r %>TagId" name="<%= r %>TagId" size="30"> <button type="button" onclick="fill('<%= r %>TagId', 'eventMonitorActionCreatePalletId')">Pallet id</button><br>
<label>User data name, value</label><input name="<%= r %>TagUserDataName"> <input name="<%= r %>TagUserDataValue">
</fieldset>
<% } %>
<p><button type="submit">Publish</button> <span id="published" class="message"></span></p>
</form>
<h3>Monitor the events</h3>
<p>Listener: <span id="status">stopped</span>
<button type="button" onclick="listener('eventMonitorActionStart')">Start</button>
<button type="button" onclick="listener('eventMonitorActionStop')">Stop</button>
<button type="button" onclick="refresh()">Refresh</button>
<button type="button" onclick="listener('eventMonitorActionClearOutput')">Clear</button>
(stops by itself after <%= h(session.getAttribute("eventMonitorTimeout")) %> ms)</p>
<pre id="events" style="white-space: pre-wrap; border: 1px solid #999; padding: 4px; min-height: 4em"></pre>
<script>now(); fill('publishEventId', 'eventMonitorActionCreateEventId'); status();</script>
<%@ include file="/web/common/footer.jspf" %>
