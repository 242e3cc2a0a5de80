<%@ include file="/WEB-INF/jspf/init.jspf" %><%@ page import="com.ibm.atlas.portlets.administration.businessrulesmanager.*,com.ibm.atlas.portlets.businessrulesmanager.helper.*,com.ibm.rfid.premises.rules.*" %>
<%-- The rule types (a link posts selectRuleType with ruleTypes, the type's id) and, once the rules of the
     selected type are asked for (showSelectedRules), their list: editRule and deleteRuleFromList with the
     rule's id, addRule, reloadListView, cancelListView. --%>
<%
	BusinessRulesManagerPortletSessionBean bean = (BusinessRulesManagerPortletSessionBean) portletSession.getAttribute(PortletConstants.SESSION_BEAN);
	RuleType type = bean.getCurrentRuleType();
	boolean listShown = PortletConstants.DIALOG_RULE_LIST.equals(portletSession.getAttribute(PortletConstants.DIALOG_SELECTOR));
%>
<form id="<%= ns %>types" method="post" action="<%= action(renderResponse) %>">
	<input type="hidden" name="command" value="selectRuleType"/><input type="hidden" name="ruleTypes" value=""/>
</form>
<script type="text/javascript">
function <%= ns %>changeSelection(id) {
	var f = document.getElementById('<%= ns %>types');
	f.ruleTypes.value = id;
	f.submit();
}
</script>
<table cellpadding="6"><tr>
<%= RuleTypeSelectionBuilder.createSelection(ns, bean.getAllRuleTypes(), type) %>
<td valign="top">
<%	if (type == null) { %>
	<p>Choose a <%= h(MessageResolver.getMessage("brm.label.ruletype").toLowerCase()) %>.</p>
<%	} else if (!listShown) { %>
	<h3><%= h(type.getName()) %></h3>
	<p><a href="<%= action(renderResponse, "command", "showSelectedRules") %>">Show the rules</a></p>
<%	} else { %>
	<h3>Rules of type <%= h(type.getName()) %></h3>
	<table cellpadding="4" border="1" style="border-collapse:collapse">
		<tr><th>Name</th><th>Description</th><th>Status</th><th></th></tr>
<%		for (Iterator it = bean.getAllRulesOfSelectedType().iterator(); it.hasNext();) { Rule rule = (Rule) it.next(); %>
		<tr><td><a href="<%= action(renderResponse, "command", "editRule", "id", String.valueOf(rule.getId())) %>"><%= h(rule.getName()) %></a></td>
			<td><%= h(rule.getDescription()) %></td><td><%= "A".equals(rule.getStatus()) ? "active" : "inactive" %></td>
			<td><a href="<%= action(renderResponse, "command", "deleteRuleFromList", "id", String.valueOf(rule.getId())) %>"
				onclick="return confirm('Delete the rule <%= h(rule.getName().replace("\\", "\\\\").replace("'", "\\'")) %>?')">Delete</a></td></tr>
<%		}
		if (bean.getAllRulesOfSelectedType().isEmpty()) { %>
		<tr><td colspan="4">No rules of this type.</td></tr>
<%		} %>
	</table>
	<p><a href="<%= action(renderResponse, "command", "addRule") %>">Add rule</a> |
		<a href="<%= action(renderResponse, "command", "reloadListView") %>">Reload</a> |
		<a href="<%= action(renderResponse, "command", "cancelListView") %>">Back</a></p>
<%	} %>
</td></tr></table>
