/*
 * Carries a search response: a timestamp and, per area, the classes found, each with its header
 * strings and tag rows. Tag builds one display line from its builder fields and afterwards keeps
 * only the id and the property values. Collections are stored as given, with no copy or read-only
 * wrap, so callers share them with whoever built the results.
 */
package com.ibm.se.rtal.client.model;

import java.util.Collection;

public class SearchResults {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor (c) Copyright Example Vendor 2010  All rights reserved.";

	public static class Tag {

		public static class Builder {

			private String alert;

			private String battery;

			private String iconLabel;

			private String id;

			private Collection<String> values;

			private String x;

			private String y;

			private String z;

			public Builder alert(String value) {
				alert = value;
				return this;
			}

			public Builder battery(String value) {
				battery = value;
				return this;
			}

			public Tag build() {
				return new Tag(this);
			}

			public Builder iconLabel(String value) {
				iconLabel = value;
				return this;
			}

			public Builder id(String value) {
				id = value;
				return this;
			}

			public Builder values(Collection<String> value) {
				values = value;
				return this;
			}

			public Builder x(String value) {
				x = value;
				return this;
			}

			public Builder y(String value) {
				y = value;
				return this;
			}

			public Builder z(String value) {
				z = value;
				return this;
			}

		}

		/**
		 * Built once in the constructor; toString returns it without rebuilding.
		 */
		private final String tagData;

		private final Collection<String> values;

		private final String id;

		/**
		 * Battery, coordinates, alert and icon label appear only in this text and are not kept as
		 * fields. Fields print in a fixed order; e.g. id T1, battery 80, x 1, y 2, z 0, alert no,
		 * icon label A gives "TagID=T1 Battery=80 X=1 Y=2 Z=0 Alert=no IconLabel=A", and an unset
		 * field prints as null.
		 */
		private Tag(Builder builder) {
			id = builder.id;
			// Stored as given; it stays null if values was never set on the builder.
			values = builder.values;
			StringBuilder accumulator = new StringBuilder();
			accumulator.append("TagID");
			accumulator.append('=');
			accumulator.append(builder.id);
			accumulator.append(' ');
			accumulator.append("Battery");
			accumulator.append('=');
			accumulator.append(builder.battery);
			accumulator.append(' ');
			accumulator.append("X");
			accumulator.append('=');
			accumulator.append(builder.x);
			accumulator.append(' ');
			accumulator.append("Y");
			accumulator.append('=');
			accumulator.append(builder.y);
			accumulator.append(' ');
			accumulator.append("Z");
			accumulator.append('=');
			accumulator.append(builder.z);
			accumulator.append(' ');
			accumulator.append("Alert");
			accumulator.append('=');
			accumulator.append(builder.alert);
			accumulator.append(' ');
			accumulator.append("IconLabel");
			accumulator.append('=');
			accumulator.append(builder.iconLabel);
			tagData = accumulator.toString();
		}

		public String getId() {
			return id;
		}

		@Override
		public String toString() {
			return tagData;
		}

		public Collection<String> getValues() {
			return values;
		}

	}

	public static class Class {

		private final Collection<String> headers;

		private final String name;

		private final Collection<Tag> tags;

		public Class(String name, Collection<String> headers, Collection<Tag> tags) {
			// A null class name becomes None, so getName never returns null.
			if (name == null) {
				this.name = "None";
			} else {
				this.name = name;
			}
			this.headers = headers;
			this.tags = tags;
		}

		public Collection<String> getHeaders() {
			return headers;
		}

		public String getName() {
			return name;
		}

		public Collection<Tag> getTags() {
			return tags;
		}

	}

	public static class SearchResult {

		private final String areaName;

		private final Collection<Class> classes;

		public SearchResult(String areaName, Collection<Class> classes) {
			this.areaName = areaName;
			this.classes = classes;
		}

		public String getAreaName() {
			return areaName;
		}

		public Collection<Class> getClasses() {
			return classes;
		}

	}

	private final Collection<SearchResult> searchResults;

	private final String timestamp;

	/**
	 * Neither argument is checked; getSearchResults hands back the same collection passed here.
	 */
	public SearchResults(String timestamp, Collection<SearchResult> searchResults) {
		this.timestamp = timestamp;
		this.searchResults = searchResults;
	}

	public Collection<SearchResult> getSearchResults() {
		return searchResults;
	}

	public String getTimestamp() {
		return timestamp;
	}

}
