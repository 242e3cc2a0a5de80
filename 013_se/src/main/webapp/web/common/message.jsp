<%@ include file="/web/common/util.jspf" %><% String title = "Message"; %><%@ include file="/web/common/header.jspf" %>
<pre class="message"><%= h(session.getAttribute("message")) %></pre>
<p><a href="javascript:history.back()">Back</a></p>
<%@ include file="/web/common/footer.jspf" %>
