<%@ include file="/WEB-INF/jspf/init.jspf" %><%@ page import="com.ibm.atlas.event.base.*,com.ibm.atlas.portlets.beans.IdentifyItemsViewBean2,com.ibm.atlas.portlets.administration.classesitems.beans.ContainerViewBean" %>
<%-- The contents of a container item (session containerViewBean), per class: the items it holds
     directly (checked), those it holds through them, and those it could take; the checked ones
     (_itemid:<id>) become its contents with saveItemContainers. --%>
<%!
	static String label(TItem item) {
		StringBuilder b = new StringBuilder(item.getTagId() != null ? item.getTagId() : "item " + item.getItemId());
		List props = item.getItemProperties();
		if (props != null && !props.isEmpty()) b.append(" | ").append(((TItemProperty) props.get(0)).getValue());
		return b.toString();
	}
	static void list(JspWriter out, List beans, boolean boxes, boolean checked) throws java.io.IOException {
		for (int i = 0; beans != null && i < beans.size(); i++) {
			IdentifyItemsViewBean2 bean = (IdentifyItemsViewBean2) beans.get(i);
			out.print("<i>" + h(bean.getClassName()) + "</i><br/>");
			Set items = checked ? bean.getCheckedItems() : bean.getUncheckedItems();
			for (Iterator it = items.iterator(); it.hasNext();) {
				TItem item = (TItem) it.next();
				out.print(boxes ? "<label><input type=\"checkbox\" name=\"_itemid:" + item.getItemId() + "\"" + (checked ? " checked" : "") + "/> " : "&nbsp;&nbsp;");
				out.print(h(label(item)) + (boxes ? "</label>" : "") + "<br/>");
			}
		}
	}
%><%
	ContainerViewBean view = (ContainerViewBean) portletSession.getAttribute("containerViewBean");
%>
<h3>Contents of item <%= view.getContainerItemId() %></h3>
<form method="post" action="<%= action(renderResponse) %>">
	<input type="hidden" name="command" value="saveItemContainers"/>
	<table cellpadding="6"><tr>
		<td valign="top"><b>Holds</b><br/><% list(out, view.getContainedChildren(), true, true); %></td>
		<td valign="top"><b>Holds through these</b><br/><% list(out, view.getContainedGrandChildren(), false, false); %></td>
		<td valign="top"><b>Could take</b><br/><% list(out, view.getContainableItems(), true, false); %></td>
	</tr></table>
<%	if (!readOnly) { %><button type="submit">Save</button><% } %>
	<button type="submit" onclick="this.form.command.value='backToItemList'">Back</button>
</form>
