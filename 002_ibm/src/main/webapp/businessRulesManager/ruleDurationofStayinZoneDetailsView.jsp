<%@ include file="/WEB-INF/jspf/init.jspf" %><%@ include file="/WEB-INF/jspf/ruleHead.jspf" %>
<%-- Duration of Stay in Zone: the items that must not stay in the zones longer than the time given. --%>
<%	String additionalKey = "brm.msg.maxdurationofstay"; %>
<%@ include file="/WEB-INF/jspf/locationRule.jspf" %><%@ include file="/WEB-INF/jspf/ruleFoot.jspf" %>
