<%@ include file="/web/common/util.jspf" %><%
	// the page a refused form goes back to: the edit page for an update, else the new page
	pageContext.forward(m("ui.serialconfig.action.update").equals(request.getParameter("serialNumberAction")) ? "serialnum-edit.jsp" : "serialnum-new.jsp");
%>
