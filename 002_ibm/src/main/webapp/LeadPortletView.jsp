<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The lead-in of the location-awareness administration: what its pages are for. --%>
<p>Location awareness administration. The portal's pages:</p>
<ul>
	<li><b>BusinessRules</b>: the rules that watch the items in the zones (access, exit, duration of stay, item counts,
		man down, item association, separation, federation, visitor escorting, rapid transitions).</li>
	<li><b>BoundaryZones</b>: the boundaries between zones.</li>
	<li><b>Groups</b>: the groups of items.</li>
	<li><b>ClassesItems</b>: the classes of items and the items.</li>
</ul>
