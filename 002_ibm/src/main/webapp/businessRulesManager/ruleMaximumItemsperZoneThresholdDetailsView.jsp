<%@ include file="/WEB-INF/jspf/init.jspf" %><%@ include file="/WEB-INF/jspf/ruleHead.jspf" %>
<%-- Maximum Items per Zone Threshold: how many of the items the zones may hold at most. --%>
<%	String additionalKey = "brm.msg.maxnumactors"; %>
<%@ include file="/WEB-INF/jspf/locationRule.jspf" %><%@ include file="/WEB-INF/jspf/ruleFoot.jspf" %>
