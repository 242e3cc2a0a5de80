<%@ include file="/WEB-INF/jspf/init.jspf" %><%@ include file="/WEB-INF/jspf/ruleHead.jspf" %>
<%-- Items Association: items that must be seen together with the other items in the zone. --%>
<%
	ItemsAssociationRuleView pair = (ItemsAssociationRuleView) gui;
	SingleItemSelector first = pair.getFirstActor(), second = pair.getSecondActor();
	SingleZoneSelector zone = pair.getZone();
	AdditionalRuleParameter[] additional = pair.getAdditionalParameters();
	String firstLabel = "Protected Item(s)", secondLabel = "Irreconcilable Item(s)", additionalKey = "brm.msg.minassoctime";
%>
<%@ include file="/WEB-INF/jspf/pairRule.jspf" %><%@ include file="/WEB-INF/jspf/ruleFoot.jspf" %>
