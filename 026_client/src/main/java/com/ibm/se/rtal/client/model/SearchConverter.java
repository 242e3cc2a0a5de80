package com.ibm.se.rtal.client.model;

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

import java.util.ArrayList;
import java.util.Collection;

/**
 * Search-related converter functions that turn XML model classes into search model classes.
 * 
 */
public class SearchConverter {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor (c) Copyright Example Vendor 2010  All rights reserved.";

	/**
	 * Subclasses are converted with the same collection method, so the whole class tree is
	 * rebuilt, with no ALL entry below the top level. No method here accepts a null collection:
	 * size() or iteration throws NullPointerException.
	 */
	public static class ClassesConverter {

		public static class ClassConverter {

			public static Search.Class convert(com.ibm.se.rtal.client.model.xml.Class clazz) {
				// String.valueOf turns the XML id into the text id used by the search model.
				return new Search.Class.Builder().classes(ClassesConverter.convert(clazz.getClasses()))
						.id(String.valueOf(clazz.getId())).name(clazz.getName()).properties(
								PropertiesConverter.convert(clazz.getProperties())).build();
			}

		}

		/**
		 * Converts a collection of model API classes into a collection of model classes.
		 * 
		 * @param classes
		 *            a collection of model API classes.
		 * @return a collection of model classes.
		 */
		public static Collection<Search.Class> convert(Collection<com.ibm.se.rtal.client.model.xml.Class> classes) {
			Collection<Search.Class> result = new ArrayList<Search.Class>(classes.size());
			for (com.ibm.se.rtal.client.model.xml.Class clazz : classes) {
				result.add(ClassConverter.convert(clazz));
			}
			return result;
		}

		/**
		 * Converts a model API class list into a collection of model classes, preceded by {@link Search.Class#ALL}.
		 * 
		 * @param classes
		 *            a model API class list.
		 * @return a collection of model classes.
		 */
		public static Collection<Search.Class> convert(Classes classes) {
			// Capacity is one more than the input to hold the leading ALL entry. For example,
			// three classes give a list of four, with ALL first.
			Collection<Search.Class> result = new ArrayList<Search.Class>(classes.getClasses().size() + 1);
			result.add(Search.Class.ALL);
			for (com.ibm.se.rtal.client.model.xml.Class clazz : classes.getClasses()) {
				result.add(ClassConverter.convert(clazz));
			}
			return result;
		}

	}

	public static class GroupsConverter {

		public static class GroupConverter {

			public static Search.Group convert(Group group) {
				return new Search.Group(group.getId(), group.getName());
			}

		}

		public static Collection<Search.Group> convert(Groups groups) {
			Collection<Search.Group> result = new ArrayList<Search.Group>(groups.getGroups().size());
			// ALL always comes first, ahead of the groups in input order.
			result.add(Search.Group.ALL);
			for (Group group : groups.getGroups()) {
				result.add(GroupConverter.convert(group));
			}
			return result;
		}

	}

	public static class PropertiesConverter {

		public static class PropertyConverter {

			public static Search.Property convert(Property property) {
				// Only name, type and list are carried over, so the resulting property's value
				// stays null.
				return new Search.Property.Builder().name(property.getName()).type(property.getType())
						.list(property.getList()).build();
			}

		}

		public static Collection<Search.Property> convert(Collection<Property> properties) {
			Collection<Search.Property> result = new ArrayList<Search.Property>(properties.size());
			for (Property property : properties) {
				result.add(PropertyConverter.convert(property));
			}
			return result;
		}

	}

	public static class TagsConverter {

		public static class TagConverter {

			public static Search.Tag convert(com.ibm.se.rtal.client.model.xml.Tag tag) {
				// The result is always named "Specific" and has no link, whatever the XML tag
				// holds. Only its properties come across.
				return new Search.Tag.Builder().properties(PropertiesConverter.convert(tag.getProperties())).name("Specific").build();
			}

		}

		public static Collection<Search.Tag> convert(com.ibm.se.rtal.client.model.xml.Tag tag) {
			// The result always holds exactly two tags: ALL, then the specific one.
			Collection<Search.Tag> result = new ArrayList<Search.Tag>(2);
			result.add(Search.Tag.ALL);
			result.add(TagConverter.convert(tag));
			return result;
		}

	}

	public static class LocationsConverter {

		public static class AreaConverter {

			public static Search.Area convert(com.ibm.se.rtal.client.model.xml.Area area) {
				// The area is built before its zones so each zone can point back to it. Nested
				// areas are converted recursively without an ALL entry.
				Search.Area result = new Search.Area.Builder().areas(LocationsConverter.convert(area.getAreas())).id(
						area.getId()).name(area.getName()).build();
				Collection<Search.Zone> zones = ZonesConverter.convert(result, area.getZones());
				result.setZones(zones);
				return result;
			}

		}

		/**
		 * Converts a collection of model API areas into a collection of model areas.
		 * 
		 * @param locations
		 *            a collection of model API areas.
		 * @return a collection of model areas.
		 */
		public static Collection<Search.Area> convert(Collection<com.ibm.se.rtal.client.model.xml.Area> locations) {
			Collection<Search.Area> result = new ArrayList<Search.Area>(locations.size());
			for (com.ibm.se.rtal.client.model.xml.Area area : locations) {
				result.add(AreaConverter.convert(area));
			}
			return result;
		}

		/**
		 * Converts a model API location into a collection of model areas.
		 * 
		 * @param locations
		 *            a model API location.
		 * @return a collection of model areas.
		 */
		public static Collection<Search.Area> convert(Locations locations) {
			// As with classes, the extra slot holds ALL, which always comes first.
			Collection<Search.Area> result = new ArrayList<Search.Area>(locations.getAreas().size() + 1);
			result.add(Search.Area.ALL);
			for (com.ibm.se.rtal.client.model.xml.Area area : locations.getAreas()) {
				result.add(AreaConverter.convert(area));
			}
			return result;
		}

	}

	public static class ZonesConverter {

		public static class ZoneConverter {

			public static Search.Zone convert(Search.Area area, com.ibm.se.rtal.client.model.xml.Zone zone) {
				return new Search.Zone(area, zone.getId(), zone.getName());
			}

		}

		/**
		 * Converts a collection of model API zones into a collection of model zones.
		 * 
		 * @param area
		 *            the model area the zones belong to.
		 * @param zones
		 *            a collection of model API zones.
		 * @return a collection of model zones.
		 */
		public static Collection<Search.Zone> convert(Search.Area area,
				Collection<com.ibm.se.rtal.client.model.xml.Zone> zones) {
			Collection<Search.Zone> result = new ArrayList<Search.Zone>(zones.size());
			for (com.ibm.se.rtal.client.model.xml.Zone zone : zones) {
				result.add(ZoneConverter.convert(area, zone));
			}
			return result;
		}

	}

	public static SearchResults.Class toClass(com.ibm.se.rtal.client.model.xml.Class clazz) {
		return new SearchResults.Class(clazz.getName(), toHeaders(clazz.getHeader()), toTags(clazz.getTagDatas()));
	}

	public static Collection<SearchResults.Class> toClasses(
			Collection<com.ibm.se.rtal.client.model.xml.Class> classes) {
		Collection<SearchResults.Class> result = new ArrayList<SearchResults.Class>(classes.size());
		for (com.ibm.se.rtal.client.model.xml.Class clazz : classes) {
			result.add(toClass(clazz));
		}
		return result;
	}

	public static Collection<String> toHeaders(Header header) {
		return header.getValues();
	}

	/**
	 * Every list in the result starts with its ALL entry, so "no restriction" can be chosen for
	 * each criterion. The argument order must match the SearchCriteria constructor.
	 */
	public static SearchCriteria toSearchCriteria(SearchCriteriaList searchCriteriaList) {
		return new SearchCriteria(
				// classes:
				ClassesConverter.convert(searchCriteriaList.getClasses()),
				// groups:
				GroupsConverter.convert(searchCriteriaList.getGroups()),
				// tags:
				TagsConverter.convert(searchCriteriaList.getTag()),
				// locations:
				LocationsConverter.convert(searchCriteriaList.getLocations()));
	}

	public static SearchResults.SearchResult toSearchResult(ReportEntry reportEntry) {
		return new SearchResults.SearchResult(reportEntry.getAreaName(), toClasses(reportEntry.getClasses()));
	}

	/**
	 * Converts a model API search response into the corresponding model search results.
	 * 
	 * @param searchResponse
	 *            a model API search response.
	 * @return the corresponding model search results.
	 */
	public static SearchResults toSearchResults(SearchResponse searchResponse) {
		// The timestamp is passed through unchanged as text.
		SearchResults result = new SearchResults(searchResponse.getTimestamp(),
				toSearchResults(searchResponse.getReportEntries()));
		return result;
	}

	public static Collection<SearchResults.SearchResult> toSearchResults(Collection<ReportEntry> reportEntries) {
		Collection<SearchResults.SearchResult> result = new ArrayList<SearchResults.SearchResult>(reportEntries.size());
		for (ReportEntry reportEntry : reportEntries) {
			result.add(toSearchResult(reportEntry));
		}
		return result;
	}

	public static SearchResults.Tag toTag(TagData tagData) {
		// tagId maps to id, and the properties are reduced to their values in input order.
		return new SearchResults.Tag.Builder().alert(tagData.getAlert()).battery(tagData.getBattery()).iconLabel(
				tagData.getIconLabel()).id(tagData.getTagId()).values(toValues(tagData.getProperties())).x(tagData.getX()).y(
				tagData.getY()).z(tagData.getZ()).build();
	}

	public static Collection<SearchResults.Tag> toTags(Collection<TagData> tagDatas) {
		Collection<SearchResults.Tag> result = new ArrayList<SearchResults.Tag>(tagDatas.size());
		for (TagData tagData : tagDatas) {
			result.add(toTag(tagData));
		}
		return result;
	}

	public static String toValue(Property property) {
		return property.getValue();
	}

	public static Collection<String> toValues(Collection<Property> properties) {
		Collection<String> result = new ArrayList<String>(properties.size());
		for (Property property : properties) {
			result.add(toValue(property));
		}
		return result;
	}

}
