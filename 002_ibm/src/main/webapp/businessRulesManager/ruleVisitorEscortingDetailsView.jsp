<%@ include file="/WEB-INF/jspf/init.jspf" %><%@ include file="/WEB-INF/jspf/ruleHead.jspf" %>
<%-- Visitor Escorting: visitors that must stay with an escort in the zone. --%>
<%
	VisitorEscortingRuleView pair = (VisitorEscortingRuleView) gui;
	SingleItemSelector first = pair.getFirstActor(), second = pair.getSecondActor();
	SingleZoneSelector zone = pair.getZone();
	AdditionalRuleParameter[] additional = pair.getAdditionalParameters();
	String firstLabel = "Visitor", secondLabel = "Escort", additionalKey = "brm.msg.maxtoltime";
%>
<%@ include file="/WEB-INF/jspf/pairRule.jspf" %><%@ include file="/WEB-INF/jspf/ruleFoot.jspf" %>
