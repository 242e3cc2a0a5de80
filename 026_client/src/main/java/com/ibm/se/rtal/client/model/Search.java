/*
 * Value types that describe what a search can be narrowed by: classes with their properties,
 * groups, tags, and areas holding zones. Class, Tag and Area are assembled through fluent builders
 * whose constructors turn a null collection into an empty read-only one and wrap a supplied one in
 * a read-only view. Class, Group, Tag and Area each expose one shared ALL instance that stands for
 * no restriction. Their toString gives the text shown for each choice.
 */
package com.ibm.se.rtal.client.model;

import com.ibm.se.rtal.client.Constants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class Search {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor (c) Copyright Example Vendor 2010  All rights reserved.";

	/**
	 * A search class may nest sub-classes and carry properties; the builder's fields are read into
	 * the instance once, when it is built.
	 */
	public static class Class {

		public static class Builder {

			private Collection<Class> classes;

			private String id;

			private String link;

			private String name;

			private Collection<Property> properties;

			/**
			 * Can be called more than once; each call makes a new Class from the builder's current
			 * fields, and every Class built from the same collections shares them rather than
			 * copying them.
			 */
			public Class build() {
				return new Class(this);
			}

			public Builder classes(Collection<Class> value) {
				classes = value;
				return this;
			}

			public Builder id(String value) {
				id = value;
				return this;
			}

			public Builder link(String value) {
				link = value;
				return this;
			}

			public Builder name(String value) {
				name = value;
				return this;
			}

			public Builder properties(Collection<Property> value) {
				properties = value;
				return this;
			}

		}

		/**
		 * One shared instance with id ALL; SearchQuery tests for it with equals, which Class does
		 * not override, so a look-alike built with the same id and name is not treated as ALL.
		 */
		public static final Class ALL = new Builder().id("ALL").name(Constants.ALL).properties(
				new ArrayList<Property>(0)).build();

		private final Collection<Class> classes;

		private final String id;

		private final String link;

		private final String name;

		/**
		 * Starts equal to name and is the only Class field that can change after construction;
		 * toString returns it, while getName stays unchanged.
		 */
		private String displayName;

		private final Collection<Property> properties;

		/**
		 * unmodifiableCollection gives a read-only view, not a copy: callers cannot change classes
		 * or properties through the getters, but later changes to the builder's collection still
		 * show through.
		 */
		private Class(Builder builder) {
			Collection<Class> classes = builder.classes;
			if (classes == null) {
				this.classes = Collections.unmodifiableCollection(new ArrayList<Class>());
			} else {
				this.classes = Collections.unmodifiableCollection(classes);
			}
			id = builder.id;
			link = builder.link;
			name = builder.name;
			displayName = name;
			Collection<Property> properties = builder.properties;
			if (properties == null) {
				this.properties = Collections.unmodifiableCollection(new ArrayList<Property>(0));
			} else {
				this.properties = Collections.unmodifiableCollection(properties);
			}
		}

		public Collection<Class> getClasses() {
			return classes;
		}

		public String getId() {
			return id;
		}

		public String getLink() {
			return link;
		}

		public String getName() {
			return name;
		}

		public Collection<Property> getProperties() {
			return properties;
		}

		/**
		 * Because ALL is a single static instance, renaming it here changes its label for every
		 * holder of Class.ALL.
		 */
		public void setDisplayName(String displayName) {
			this.displayName = displayName;
		}

		@Override
		public String toString() {
			return displayName;
		}

	}

	public static class Group {

		/**
		 * Shared instance with id ALL; SearchQuery compares against it by reference.
		 */
		public static final Group ALL = new Group("ALL", Constants.ALL);

		private final String id;

		private final String name;

		public Group(String id, String name) {
			this.id = id;
			this.name = name;
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		@Override
		public String toString() {
			return getName();
		}

	}

	/**
	 * Holds four strings with no checks, so any of them may be null.
	 */
	public static class Property {

		public static class Builder {

			private String list;

			private String name;

			private String type;
			
			private String value;

			public Property build() {
				return new Property(this);
			}

			public Builder list(String value) {
				list = value;
				return this;
			}

			public Builder name(String value) {
				name = value;
				return this;
			}

			public Builder type(String value) {
				type = value;
				return this;
			}
			
			public Builder value(String value) {
				this.value = value;
				return this;
			}

		}

		private final String list;

		private final String name;

		private final String type;
		
		private final String value;

		private Property(Builder builder) {
			list = builder.list;
			name = builder.name;
			type = builder.type;
			value = builder.value;
		}

		public String getList() {
			return list;
		}

		public String getName() {
			return name;
		}

		public String getType() {
			return type;
		}

		public String getValue(){
			return value;
		}
	}

	public static class Tag {

		public static class Builder {

			private String link;

			private String name;

			private Collection<Property> properties;

			public Tag build() {
				return new Tag(this);
			}

			public Builder link(String value) {
				link = value;
				return this;
			}

			public Builder name(String value) {
				name = value;
				return this;
			}

			public Builder properties(Collection<Property> value) {
				properties = value;
				return this;
			}

		}

		/**
		 * Unlike the Class and Area ALL values it has no id and a null link; toString shows only
		 * its name.
		 */
		public static final Tag ALL = new Builder().name(Constants.ALL).properties(new ArrayList<Property>(0)).build();

		private final String link;

		private final String name;

		private final Collection<Property> properties;

		private Tag(Builder builder) {
			link = builder.link;
			name = builder.name;
			Collection<Property> properties = builder.properties;
			if (properties == null) {
				this.properties = Collections.unmodifiableCollection(new ArrayList<Property>(0));
			} else {
				this.properties = Collections.unmodifiableCollection(properties);
			}
		}

		public String getLink() {
			return link;
		}

		public String getName() {
			return name;
		}

		public Collection<Property> getProperties() {
			return properties;
		}

		@Override
		public String toString() {
			return name;
		}

	}

	public static class Area {

		public static class Builder {

			private Collection<Area> areas;

			private String id;

			private String name;

			private Collection<Zone> zones;

			public Area build() {
				return new Area(this);
			}

			public Builder areas(Collection<Area> value) {
				areas = value;
				return this;
			}

			public Builder id(String value) {
				id = value;
				return this;
			}

			public Builder name(String value) {
				name = value;
				return this;
			}

			public Builder zones(Collection<Zone> value) {
				zones = value;
				return this;
			}

		}

		public static final Area ALL = new Builder().id("ALL").name(Constants.ALL).zones(new ArrayList<Zone>(0)).build();

		private final Collection<Area> areas;

		private final String id;

		private final String name;

		/**
		 * Not final so zones can be attached after the Area exists, since each Zone needs its Area
		 * in its constructor.
		 */
		private Collection<Zone> zones;

		private Area(Builder builder) {
			Collection<Area> areas = builder.areas;
			if (areas == null) {
				this.areas = Collections.unmodifiableCollection(new ArrayList<Area>());
			} else {
				this.areas = Collections.unmodifiableCollection(areas);
			}
			id = builder.id;
			name = builder.name;
			Collection<Zone> zones = builder.zones;
			if (zones == null) {
				this.zones = Collections.unmodifiableCollection(new ArrayList<Zone>(0));
			} else {
				this.zones = Collections.unmodifiableCollection(zones);
			}
		}

		public Collection<Area> getAreas() {
			return areas;
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public Collection<Zone> getZones() {
			return zones;
		}

		/**
		 * Stores the given collection as it is, without the read-only wrap the constructor
		 * applies; SearchConverter builds the Area, converts its zones against it, then calls
		 * this.
		 */
		public void setZones(Collection<Zone> zones) {
			this.zones = zones;
		}

		@Override
		public String toString() {
			return getName();
		}

	}

	/**
	 * Keeps a reference to its parent Area, so once setZones has run, Area and Zone point at each
	 * other.
	 */
	public static class Zone {

		private final String id;

		private final String name;

		private final Area area;

		public Zone(Area area, String id, String name) {
			this.area = area;
			this.id = id;
			this.name = name;
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public Area getArea() {
			return area;
		}

		@Override
		public String toString() {
			// Indents the name by four spaces, e.g. name Dock gives "    Dock"; a null name gives
			// "    null".
			StringBuilder accumulator = new StringBuilder("    ");
			accumulator.append(getName());
			return accumulator.toString();
		}

	}

}
