<%@ include file="/web/common/util.jspf" %><% String title = "Reader and location status"; %><%@ include file="/web/common/header.jspf" %>
<script>
function query(action) {
	var id = document.getElementById('id').value;
	fetch('<%= request.getContextPath() %>/RfidStatusServlet', { method: 'POST', body: new URLSearchParams({ 'Status Action': action, StatusId: id }) })
		.then(function (r) { return r.text(); })
		.then(function (t) { var li = document.createElement('li'); li.textContent = (action == 'StatusQueryLocationAction' ? 'location ' : 'reader ') + id + ': ' + t; document.getElementById('answers').prepend(li); });
}
</script>
<p><label>Location or reader id</label><input id="id"> <button type="button" onclick="query('StatusQueryLocationAction')">Location status</button>
<button type="button" onclick="query('StatusQueryReaderAction')">Reader status</button></p>
<ul id="answers"></ul>
<%@ include file="/web/common/footer.jspf" %>
