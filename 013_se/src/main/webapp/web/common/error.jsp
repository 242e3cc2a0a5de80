<%@ include file="/web/common/util.jspf" %><% String title = "Application error"; Throwable ex = (Throwable) request.getAttribute("javax.servlet.jsp.jspException"); %><%@ include file="/web/common/header.jspf" %>
<p class="errors">The request could not be completed.</p>
<% if (ex != null) { %><pre><%= h(ex.toString()) %></pre><% } %>
<p><a href="javascript:history.back()">Back</a></p>
<%@ include file="/web/common/footer.jspf" %>
