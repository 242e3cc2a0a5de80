<%@ include file="/WEB-INF/jspf/init.jspf" %><%@ include file="/WEB-INF/jspf/ruleHead.jspf" %>
<%-- Rapid Transition Detection: items of a class or group that get from the starting zone to the target zone
     faster than the minimum transition time (classID1, groupID1, exclClassID1, exclGroupID1; ZoneInclusion1/2
     with zoneID1/2 or zoneTypeID1/2, ZoneExclusion1/2; additionalParameter1), while the rule is active. --%>
<%
	RapidTransitionDetectionRuleView rtd = (RapidTransitionDetectionRuleView) gui;
	MultipleItemsSelector actor = rtd.getActor();
%>
<%@ include file="/WEB-INF/jspf/lifespan.jspf" %>
	<tr><td>Items of class</td><td colspan="2"><%= select("classID1", options(bean.getAllClasses(), actor.getClassID())) %>
		except class <%= select("exclClassID1", options(bean.getAllClasses(), actor.getExclClassID())) %></td></tr>
	<tr><td>Items of group</td><td colspan="2"><%= select("groupID1", options(bean.getAllGroups(), actor.getGroupID())) %>
		except group <%= select("exclGroupID1", options(bean.getAllGroups(), actor.getExclGroupID())) %></td></tr>
	<%= singleZone(bean, rtd.getFirstZone(), "1", "Starting zone") %>
	<%= singleZone(bean, rtd.getSecondZone(), "2", "Target zone") %>
	<tr><td><%= h(MessageResolver.getMessage("brm.msg.mintranstime")) %></td><td colspan="2"><input type="text" name="additionalParameter1"
		value="<%= h(rtd.getAdditionalParameters()[0].getAdditionalParameter()) %>" size="8"/></td></tr>
<%@ include file="/WEB-INF/jspf/ruleFoot.jspf" %>
