<%@ include file="/web/common/util.jspf" %><% String title = "XML configuration import";
	List messages = (List) request.getAttribute("IMPORT_MESSAGE"); %><%@ include file="/web/common/header.jspf" %>
<% if (messages != null) { %>
<pre class="message"><% for (Object m : messages) { %><%= h(m) %>
<% } %></pre>
<% } %>
<form method="post" enctype="multipart/form-data" action="<%= request.getContextPath() %>/XMLConfigAdminServlet">
<p><label>Configuration document</label><input type="file" name="configuration" accept=".xml,text/xml"> <button type="submit">Import</button></p>
</form>
<%@ include file="/web/common/footer.jspf" %>
