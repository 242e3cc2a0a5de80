<%@ include file="/web/common/util.jspf" %><%@ page import="com.ibm.se.cmn.utils.packtype.config.*" %><% String title = "New pack type"; boolean isNew = true; InitPackTypeConfigTO to = (InitPackTypeConfigTO) request.getAttribute("initPackTypeParameters"); %><%@ include file="/web/common/header.jspf" %>
<%@ include file="/web/profile/packtype-form.jspf" %>
<%@ include file="/web/common/footer.jspf" %>
