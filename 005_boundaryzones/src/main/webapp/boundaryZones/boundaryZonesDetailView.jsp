<%@ include file="/WEB-INF/jspf/init.jspf" %><%@ page import="com.ibm.atlas.adminobjects.*" %>
<%-- One boundary: the boundary zone (an area's zone of class 6), its type, and the zone it borders.
     Each choice posts its select* command; Save posts saveBoundary, Back backToBoundariesView. --%>
<%
	Boolean isNew = (Boolean) portletSession.getAttribute("isNewBoundary");
	List areas = (List) portletSession.getAttribute("areas");
	Object selArea = portletSession.getAttribute("selectedArea");
	Object selZone = portletSession.getAttribute("selectedZone");
	Object selType = portletSession.getAttribute("selectedBeamType");
	Object selRelArea = portletSession.getAttribute("selectedRelatedArea");
	Object selRelZone = portletSession.getAttribute("selectedRelatedZone");
	List zones = (List) portletSession.getAttribute("zones");
	List relZones = (List) portletSession.getAttribute("relatedZones");
%>
<h3><%= isNew != null && isNew.booleanValue() ? "New boundary zone" : "Edit boundary zone" %></h3>
<form method="post" action="<%= action(renderResponse) %>" id="<%= ns %>form">
	<input type="hidden" name="command" value="reloadDetailsView"/>
	<table cellpadding="4">
		<tr><td>Area</td><td><select name="AREAID" onchange="this.form.command.value='selectArea';this.form.submit()">
			<option value="-1">(choose)</option>
<%	for (int i = 0; areas != null && i < areas.size(); i++) { Area a = (Area) areas.get(i); %>
			<option value="<%= a.getAreaId() %>"<%= selected(Integer.valueOf(a.getAreaId()).equals(selArea)) %>><%= h(a.getName()) %></option>
<%	} %>
		</select></td></tr>
		<tr><td>Boundary zone</td><td><select name="ZONEID" onchange="this.form.command.value='selectAreaZone';this.form.submit()">
			<option value="-1">(choose)</option>
<%	for (int i = 0; zones != null && i < zones.size(); i++) { Zone z = (Zone) zones.get(i); %>
			<option value="<%= z.getZoneId() %>"<%= selected(Integer.valueOf(z.getZoneId()).equals(selZone)) %>><%= h(z.getName()) %></option>
<%	} %>
		</select></td></tr>
		<tr><td>Type</td><td><select name="BOUNDARYTYPE" onchange="this.form.command.value='selectBeamType';this.form.submit()">
<%	String[] types = { "INNER", "OUTER", "SINGLE" };
	for (int i = 0; i < types.length; i++) { %>
			<option value="<%= types[i] %>"<%= selected(selType != null && selType.toString().charAt(0) == types[i].charAt(0)) %>><%= types[i] %></option>
<%	} %>
		</select></td></tr>
		<tr><td>Area of the related zone</td><td><select name="RELAREAID" onchange="this.form.command.value='selectRelatedArea';this.form.submit()">
			<option value="-1">(choose)</option>
<%	for (int i = 0; areas != null && i < areas.size(); i++) { Area a = (Area) areas.get(i); %>
			<option value="<%= a.getAreaId() %>"<%= selected(Integer.valueOf(a.getAreaId()).equals(selRelArea)) %>><%= h(a.getName()) %></option>
<%	} %>
		</select></td></tr>
		<tr><td>Related zone</td><td><select name="RELZONEID" onchange="this.form.command.value='selectRelatedAreaZone';this.form.submit()">
			<option value="-1">(choose)</option>
<%	for (int i = 0; relZones != null && i < relZones.size(); i++) { Zone z = (Zone) relZones.get(i); %>
			<option value="<%= z.getZoneId() %>"<%= selected(Integer.valueOf(z.getZoneId()).equals(selRelZone)) %>><%= h(z.getName()) %></option>
<%	} %>
		</select></td></tr>
	</table>
	<button type="submit" onclick="this.form.command.value='saveBoundary'">Save</button>
	<button type="submit" onclick="this.form.command.value='backToBoundariesView'">Back</button>
</form>
