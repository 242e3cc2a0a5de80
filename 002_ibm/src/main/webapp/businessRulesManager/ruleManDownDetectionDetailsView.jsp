<%@ include file="/WEB-INF/jspf/init.jspf" %><%@ include file="/WEB-INF/jspf/ruleHead.jspf" %>
<%-- Man Down Detection: the items that must not stand still in the zones longer than the time given. --%>
<%	String additionalKey = "brm.msg.downtime"; %>
<%@ include file="/WEB-INF/jspf/locationRule.jspf" %><%@ include file="/WEB-INF/jspf/ruleFoot.jspf" %>
