<%@ include file="/web/common/util.jspf" %><%
	// the page a refused form goes back to: the edit page for an update, else the new page
	pageContext.forward(m("ui.cpindexconfig.action.update").equals(request.getParameter("companyPrefixIndexAction")) ? "cpindex-edit.jsp" : "cpindex-new.jsp");
%>
