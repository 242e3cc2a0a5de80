<%@ include file="/WEB-INF/jspf/init.jspf" %><%@ include file="/WEB-INF/jspf/ruleHead.jspf" %>
<%-- Items Federation: items that must stay with the other items in the zone. --%>
<%
	ItemsFederationRuleView pair = (ItemsFederationRuleView) gui;
	SingleItemSelector first = pair.getFirstActor(), second = pair.getSecondActor();
	SingleZoneSelector zone = pair.getZone();
	AdditionalRuleParameter[] additional = pair.getAdditionalParameters();
	String firstLabel = "Protected Item(s)", secondLabel = "Irreconcilable Item(s)", additionalKey = "brm.msg.maxtoltime";
%>
<%@ include file="/WEB-INF/jspf/pairRule.jspf" %><%@ include file="/WEB-INF/jspf/ruleFoot.jspf" %>
