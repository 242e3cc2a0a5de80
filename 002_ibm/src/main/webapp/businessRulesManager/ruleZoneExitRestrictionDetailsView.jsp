<%@ include file="/WEB-INF/jspf/init.jspf" %><%@ include file="/WEB-INF/jspf/ruleHead.jspf" %>
<%-- Zone Exit Restriction: the items that must not leave the zones while the rule is active. --%>
<%	String additionalKey = null; %>
<%@ include file="/WEB-INF/jspf/locationRule.jspf" %><%@ include file="/WEB-INF/jspf/ruleFoot.jspf" %>
