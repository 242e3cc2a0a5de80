package com.ibm.se.rtal.client.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.ibm.se.rtal.client.model.xml.Class;
import com.ibm.se.rtal.client.model.xml.Classes;
import com.ibm.se.rtal.client.model.xml.Group;
import com.ibm.se.rtal.client.model.xml.Groups;
import com.ibm.se.rtal.client.model.xml.Header;
import com.ibm.se.rtal.client.model.xml.Locations;
import com.ibm.se.rtal.client.model.xml.Property;
import com.ibm.se.rtal.client.model.xml.ReportEntry;
import com.ibm.se.rtal.client.model.xml.SearchCriteriaList;
import com.ibm.se.rtal.client.model.xml.SearchResponse;
import com.ibm.se.rtal.client.model.xml.TagData;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/**
 * The search criteria and results the server's answers convert to.
 */
public class SearchConverterTest {

	@Test
	public void everyCriterionListStartsWithAll() {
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
		assertNull(query.getClazz());
		assertNull(query.getTag());
		assertSame(h, query.getArea());
	}

	@Test
	public void resultsListTheTagsPerAreaAndClass() {
		TagData t1 = new TagData("T1", "true", "80", "Forklift", "1.00", "2.00", "0.00", Arrays.asList(new Property("active", null, null, "true")));
		Class found = new Class(null, null, null, null, new Header(Arrays.asList("active")), Arrays.asList(t1));
		SearchResults results = SearchConverter.toSearchResults(new SearchResponse("2026-01-01 10:00:00",
				Arrays.asList(new ReportEntry("Hall", Arrays.asList(found)))));

		assertEquals("2026-01-01 10:00:00", results.getTimestamp());
		SearchResults.SearchResult hall = results.getSearchResults().iterator().next();
		assertEquals("Hall", hall.getAreaName());
		SearchResults.Class c = hall.getClasses().iterator().next();
		assertEquals("None", c.getName());
		assertEquals(Arrays.asList("active"), c.getHeaders());
		SearchResults.Tag t = c.getTags().iterator().next();
		assertEquals("TagID=T1 Battery=80 X=1.00 Y=2.00 Z=0.00 Alert=true IconLabel=Forklift", t.toString());
		assertEquals(Arrays.asList("true"), t.getValues());
	}
}
