<%@ include file="/WEB-INF/jspf/init.jspf" %><%@ include file="/WEB-INF/jspf/ruleHead.jspf" %>
<%-- Items Separation: protected items that must be kept apart from the other items in the zone. --%>
<%
	ItemsSeparationRuleView pair = (ItemsSeparationRuleView) gui;
	SingleItemSelector first = pair.getFirstActor(), second = pair.getSecondActor();
	SingleZoneSelector zone = pair.getZone();
	AdditionalRuleParameter[] additional = pair.getAdditionalParameters();
	String firstLabel = "Protected Item(s)", secondLabel = "Irreconcilable Item(s)", additionalKey = "brm.msg.maxtoltime";
%>
<%@ include file="/WEB-INF/jspf/pairRule.jspf" %><%@ include file="/WEB-INF/jspf/ruleFoot.jspf" %>
