<%@ include file="/web/common/util.jspf" %><% String title = "Simulated readers";
	Map readers = (Map) session.getAttribute("SimulatedReaderReaders"); %><%@ include file="/web/common/header.jspf" %>
<script>
function call(servlet, params, then) {
	fetch('<%= request.getContextPath() %>/' + servlet, { method: 'POST', body: new URLSearchParams(params) })
		.then(function (r) { return r.text(); }).then(then || function () {});
}
function reader() { return document.getElementById('reader').value; }
function simulate(action, then) { call('SimulatedReaderServlet', { 'Simulated Reader Action': action, SimulatedReaderReaderId: reader() }, then); }
function refresh() {
	simulate('SimulatedReaderRefreshOutputAction', function (t) { document.getElementById('reads').textContent = t.trim(); });
	simulate('SimulatedReaderThreadStatusAction', function (t) { document.getElementById('monitor').textContent = t.trim(); });
	call('RfidStatusServlet', { 'Status Action': 'StatusQueryReaderAction', StatusId: reader() }, function (t) { document.getElementById('status').textContent = t.trim(); });
}
function act(action) { simulate(action, function () { setTimeout(refresh, 500); }); }
setInterval(function () { if (document.getElementById('monitor').textContent == 'STARTED') refresh(); }, 3000);
</script>
<% if (readers == null || readers.isEmpty()) { %>
<p>No simulated readers: add a device of a configuration group of the category Simulated Reader, at a location of a controller.</p>
<% } else { %>
<p><label>Reader</label><select id="reader" onchange="refresh()">
<% for (Object id : readers.keySet()) { %><option value="<%= h(id) %>"><%= h(id) %> <%= h(readers.get(id)) %></option><% } %></select></p>
<p><button type="button" onclick="act('SimulatedReaderStartReaderAction')">Start</button>
<button type="button" onclick="act('SimulatedReaderStopReaderAction')">Stop</button>
<button type="button" onclick="refresh()">Refresh</button>
<button type="button" onclick="act('SimulatedReaderClearOutputAction')">Clear</button></p>
<p>Reader status: <b id="status"></b>; tag read monitor: <b id="monitor"></b></p>
<h3>Tag reads</h3>
<pre id="reads" style="white-space: pre-wrap; border: 1px solid #999; padding: 4px; min-height: 4em"></pre>
<script>refresh();</script>
<% } %>
<%@ include file="/web/common/footer.jspf" %>
