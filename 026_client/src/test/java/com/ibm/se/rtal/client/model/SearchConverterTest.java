/*
 * Builds a search criteria answer in memory, a Forklift class with an Electric subclass, a North
 * group, a tag property and a Hall area with an Office subarea and a Dock zone, and checks what
 * SearchConverter turns it into. Top-level lists gain an All entry, nested ones do not, and a zone
 * links back to its area. The last part checks that a query built from the All entries reports no
 * class or tag restriction while keeping the chosen area.
 */
package com.ibm.se.rtal.client.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.ibm.se.rtal.client.model.xml.Class;
import com.ibm.se.rtal.client.model.xml.Classes;
import com.ibm.se.rtal.client.model.xml.Group;
import com.ibm.se.rtal.client.model.xml.Groups;
import com.ibm.se.rtal.client.model.xml.Locations;
import com.ibm.se.rtal.client.model.xml.Property;
import com.ibm.se.rtal.client.model.xml.SearchCriteriaList;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/**
 * The search criteria the server's answers convert to (classes, groups and areas the model's test
 * can't get from the server).
 */
public class SearchConverterTest {

	@Test
	public void everyCriterionListStartsWithAll() {
		// The same weight property serves both the Electric subclass and the tag criterion, so
		// both paths carry it through.
		Property weight = new Property("weight", "int", null, null);
		Class electric = new Class("2", "Electric", Collections.<Class> emptyList(), Arrays.asList(weight), null, null);
		Class forklift = new Class("1", "Forklift", Arrays.asList(electric), Collections.<Property> emptyList(), null, null);
		com.ibm.se.rtal.client.model.xml.Area office = new com.ibm.se.rtal.client.model.xml.Area("5", "Office",
				Collections.<com.ibm.se.rtal.client.model.xml.Area> emptyList(), Collections.<com.ibm.se.rtal.client.model.xml.Zone> emptyList());
		com.ibm.se.rtal.client.model.xml.Area hall = new com.ibm.se.rtal.client.model.xml.Area("1", "Hall", Arrays.asList(office),
				Arrays.asList(new com.ibm.se.rtal.client.model.xml.Zone("3", "Dock")));
		SearchCriteria criteria = SearchConverter.toSearchCriteria(new SearchCriteriaList(new Classes(Arrays.asList(forklift)),
				new Groups(Arrays.asList(new Group("g1", "North"))), new com.ibm.se.rtal.client.model.xml.Tag(Arrays.asList(weight)),
				new Locations(Arrays.asList(hall))));

		assertEquals("[All, Forklift]", criteria.getClasses().toString());
		// Index 1 skips the All entry at the head of the list.
		Search.Class f = (Search.Class) criteria.getClasses().toArray()[1];
		// subclasses have no All of their own
		assertEquals("[Electric]", f.getClasses().toString());
		assertEquals("weight", f.getClasses().iterator().next().getProperties().iterator().next().getName());
		assertEquals("[All, North]", criteria.getGroups().toString());
		assertEquals("[All, Specific]", criteria.getTags().toString());
		assertEquals("[All, Hall]", criteria.getLocations().toString());
		Search.Area h = (Search.Area) criteria.getLocations().toArray()[1];
		assertEquals("[Office]", h.getAreas().toString());
		// a zone knows its area
		assertSame(h, h.getZones().iterator().next().getArea());

		// a query that chose All restricts nothing
		SearchQuery query = new SearchQuery(Search.Class.ALL, Search.Group.ALL, Search.Tag.ALL, h);
		// getClazz and getTag give null for the All entries, and the chosen area comes back as the
		// very same instance.
		assertNull(query.getClazz());
		assertNull(query.getTag());
		assertSame(h, query.getArea());
	}
}
