/*
 * Keeps each node's state in two insertion-ordered maps: fields holds simple elements, and
 * children holds contained nodes or lists of them. Every typed getter and setter funnels into
 * get(String) or set(String, Object), and every index or Property overload first turns its
 * argument into a name. Conversion and storage rules therefore live in one place. Containment is a
 * back-link (container and containmentName) on each child; setChild and addChild detach a node
 * from its old place before linking it. Type and Property objects are built fresh from the maps on
 * each call, so they reflect the node's current content.
 */
package com.ibm.se.mdl.sdo;

import commonj.sdo.ChangeSummary;
import commonj.sdo.DataGraph;
import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.Sequence;
import commonj.sdo.Type;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The data object behind every node of the event model (SensorEvents, SensorEvent, Condition,
 * ...). A node is an open type: its simple elements (fields, in the order first set) and its
 * contained nodes (a single node or a list per name) are reached by property name. Paths are
 * plain property names; index access follows getInstanceProperties(). Nodes are not sequenced,
 * belong to no data graph and keep no change summary. New nodes come from each class's create().
 */
public abstract class AbstractDataObject implements DataObject {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	/**
	 * Local element name given by the subclass; it also serves as the name of the node's Type.
	 */
	private final String elementName;
	/**
	 * Simple elements by name, in the order first added. Updating a value in place does not move
	 * it, and get() and getInstanceProperty() look here before children.
	 */
	final Map<String, Element> fields = new LinkedHashMap<String, Element>();
	/**
	 * Each value is either one AbstractDataObject or a List of them, kept in insertion order.
	 */
	final Map<String, Object> children = new LinkedHashMap<String, Object>();
	/**
	 * Set by setChild and addChild and cleared by detach(); null for a root node.
	 */
	private AbstractDataObject container;
	/**
	 * The key under which this node sits in container.children; detach() needs it to find the node
	 * again.
	 */
	private String containmentName;

	protected AbstractDataObject(String elementName) {
		this.elementName = elementName;
	}

	/** The local name of this node's XML element. */
	public String getElementName() {
		return elementName;
	}

	/**
	 * The simple element of that name (a schema field or a custom one), or null.
	 */
	public Element getField(String name) {
		// Returns the Element itself, so a later set() of the same name changes the value seen
		// through it.
		return fields.get(name);
	}

	/**
	 * Sets a simple element of the model namespace, keeping the data type of an existing one.
	 */
	public void setField(String name, Object value) {
		set(name, value);
	}

	/**
	 * Sets a simple element with its data type and namespace.
	 */
	public void setField(String namespace, String name, String dataType, Object value) {
		// Replaces any Element of that name outright. A LinkedHashMap keeps the original position
		// on re-put, so the field keeps its place in index order.
		fields.put(name, new Element(namespace, name, dataType, value));
	}

	String getStringField(String name) {
		// Goes through getString, so a Date value comes back formatted by SDOHelper and a missing
		// name gives null.
		return getString(name);
	}

	/** The contained node of that name, or null. */
	<T extends AbstractDataObject> T getChild(String name, Class<T> type) {
		// Null both when nothing is stored and when the stored value is a List or another class,
		// so a miss does not say which.
		Object child = children.get(name);
		return type.isInstance(child) ? type.cast(child) : null;
	}

	void setChild(String name, AbstractDataObject child) {
		// A null child removes the name's entry instead of storing null.
		if (child == null) {
			children.remove(name);
			return;
		}
		// Detaching first unlinks the child from its previous parent or list, including this node
		// under another name. A child already held here under the same name is removed and put
		// back.
		child.detach();
		child.container = this;
		child.containmentName = name;
		// put replaces whatever the name held, whether a single node or a list.
		children.put(name, child);
	}

	/** The live list of contained nodes of that name (created empty). */
	@SuppressWarnings("unchecked")
	<T extends AbstractDataObject> List<T> getChildList(String name) {
		// Creates and stores an empty list when the name is absent or holds a single node. Nodes
		// added straight to the returned list get no container link; addChild sets it.
		Object list = children.get(name);
		if (!(list instanceof List)) {
			list = new ArrayList<T>();
			children.put(name, list);
		}
		return (List<T>) list;
	}

	void addChild(String name, AbstractDataObject child) {
		// Detaching before linking means re-adding a node that is already in this list moves it to
		// the end instead of duplicating it.
		child.detach();
		child.container = this;
		child.containmentName = name;
		getChildList(name).add(child);
	}

	private static Number number(Object v) {
		// Numbers pass through unchanged; anything else is parsed from its trimmed text, e.g. " 42
		// " becomes 42. Non-numeric text throws NumberFormatException.
		return v instanceof Number ? (Number) v : new BigDecimal(String.valueOf(v).trim());
	}

	private String nameOf(int index) {
		// Index order is fields first, in insertion order, then children. With fields a and b and
		// child c, index 2 is c. Indexes shift whenever a name is added or removed, and an index
		// out of range throws IndexOutOfBoundsException.
		return ((Property) getInstanceProperties().get(index)).getName();
	}

	@Override
	public Object get(String path) {
		// Fields take precedence: a name present in both maps returns the field value, even when
		// that value is null.
		Element field = fields.get(path);
		if (field != null) {
			return field.value;
		}
		// A node, a List of nodes, or null when the name is unknown.
		return children.get(path);
	}

	@Override
	public void set(String path, Object value) {
		// A node value becomes a contained child, a list value replaces the whole child list, and
		// anything else becomes a simple element.
		if (value instanceof AbstractDataObject) {
			setChild(path, (AbstractDataObject) value);
			return;
		}
		if (value instanceof List) {
			// The old entry is dropped first so the new list starts empty. Iterating over a copy
			// keeps the loop valid when value is a live child list, whose elements detach()
			// removes while the loop runs.
			children.remove(path);
			for (Object child : new ArrayList<Object>((List<?>) value)) {
				// Every element must be an AbstractDataObject. A ClassCastException partway
				// through leaves the earlier elements already added.
				addChild(path, (AbstractDataObject) child);
			}
			return;
		}
		Element field = fields.get(path);
		if (field != null) {
			// For an existing field only the value changes; its namespace and data type stay as
			// they were.
			field.value = value;
		} else {
			// For a new field, SDOHelper.dataTypeOf derives the data type from the value, and the
			// namespace is the model's.
			fields.put(path, new Element(SDOHelper.NAMESPACE, path, SDOHelper.dataTypeOf(value), value));
		}
	}

	@Override
	public boolean isSet(String path) {
		// A field explicitly set to null counts as not set, the same as an absent name.
		return get(path) != null;
	}

	@Override
	public void unset(String path) {
		// Removes the name from both maps, field and child alike.
		fields.remove(path);
		children.remove(path);
	}

	@Override
	public Object get(int index) {
		return get(nameOf(index));
	}

	@Override
	public void set(int index, Object value) {
		set(nameOf(index), value);
	}

	@Override
	public boolean isSet(int index) {
		return isSet(nameOf(index));
	}

	@Override
	public void unset(int index) {
		unset(nameOf(index));
	}

	@Override
	public Object get(Property property) {
		return get(property.getName());
	}

	@Override
	public void set(Property property, Object value) {
		set(property.getName(), value);
	}

	@Override
	public boolean isSet(Property property) {
		return isSet(property.getName());
	}

	@Override
	public void unset(Property property) {
		unset(property.getName());
	}

	/**
	 * Parses the text case-insensitively, so "TRUE" gives true while "1", "yes" and a missing
	 * value give false.
	 */
	@Override public boolean getBoolean(String path) { Object v = get(path); return v == null ? false : Boolean.parseBoolean(String.valueOf(v)); }
	@Override public boolean getBoolean(int index) { return getBoolean(nameOf(index)); }
	@Override public boolean getBoolean(Property property) { return getBoolean(property.getName()); }
	@Override public void setBoolean(String path, boolean value) { set(path, value); }
	@Override public void setBoolean(int index, boolean value) { set(nameOf(index), value); }
	@Override public void setBoolean(Property property, boolean value) { set(property.getName(), value); }

	/**
	 * Numeric getters return 0 for a missing value and otherwise narrow through number(). A stored
	 * Integer 300 gives getByte 44 (300 - 256), and "3.9" gives getInt 3.
	 */
	@Override public byte getByte(String path) { Object v = get(path); return v == null ? 0 : number(v).byteValue(); }
	@Override public byte getByte(int index) { return getByte(nameOf(index)); }
	@Override public byte getByte(Property property) { return getByte(property.getName()); }
	@Override public void setByte(String path, byte value) { set(path, value); }
	@Override public void setByte(int index, byte value) { set(nameOf(index), value); }
	@Override public void setByte(Property property, byte value) { set(property.getName(), value); }

	/**
	 * First character of the value's text; an empty string throws StringIndexOutOfBoundsException.
	 */
	@Override public char getChar(String path) { Object v = get(path); return v == null ? '\0' : String.valueOf(v).charAt(0); }
	@Override public char getChar(int index) { return getChar(nameOf(index)); }
	@Override public char getChar(Property property) { return getChar(property.getName()); }
	@Override public void setChar(String path, char value) { set(path, value); }
	@Override public void setChar(int index, char value) { set(nameOf(index), value); }
	@Override public void setChar(Property property, char value) { set(property.getName(), value); }

	@Override public double getDouble(String path) { Object v = get(path); return v == null ? 0 : number(v).doubleValue(); }
	@Override public double getDouble(int index) { return getDouble(nameOf(index)); }
	@Override public double getDouble(Property property) { return getDouble(property.getName()); }
	@Override public void setDouble(String path, double value) { set(path, value); }
	@Override public void setDouble(int index, double value) { set(nameOf(index), value); }
	@Override public void setDouble(Property property, double value) { set(property.getName(), value); }

	@Override public float getFloat(String path) { Object v = get(path); return v == null ? 0 : number(v).floatValue(); }
	@Override public float getFloat(int index) { return getFloat(nameOf(index)); }
	@Override public float getFloat(Property property) { return getFloat(property.getName()); }
	@Override public void setFloat(String path, float value) { set(path, value); }
	@Override public void setFloat(int index, float value) { set(nameOf(index), value); }
	@Override public void setFloat(Property property, float value) { set(property.getName(), value); }

	@Override public int getInt(String path) { Object v = get(path); return v == null ? 0 : number(v).intValue(); }
	@Override public int getInt(int index) { return getInt(nameOf(index)); }
	@Override public int getInt(Property property) { return getInt(property.getName()); }
	@Override public void setInt(String path, int value) { set(path, value); }
	@Override public void setInt(int index, int value) { set(nameOf(index), value); }
	@Override public void setInt(Property property, int value) { set(property.getName(), value); }

	@Override public long getLong(String path) { Object v = get(path); return v == null ? 0 : number(v).longValue(); }
	@Override public long getLong(int index) { return getLong(nameOf(index)); }
	@Override public long getLong(Property property) { return getLong(property.getName()); }
	@Override public void setLong(String path, long value) { set(path, value); }
	@Override public void setLong(int index, long value) { set(nameOf(index), value); }
	@Override public void setLong(Property property, long value) { set(property.getName(), value); }

	@Override public short getShort(String path) { Object v = get(path); return v == null ? 0 : number(v).shortValue(); }
	@Override public short getShort(int index) { return getShort(nameOf(index)); }
	@Override public short getShort(Property property) { return getShort(property.getName()); }
	@Override public void setShort(String path, short value) { set(path, value); }
	@Override public void setShort(int index, short value) { set(nameOf(index), value); }
	@Override public void setShort(Property property, short value) { set(property.getName(), value); }

	/**
	 * Plain cast, so a value of any other type throws ClassCastException.
	 */
	@Override public byte[] getBytes(String path) { Object v = get(path); return v == null ? null : (byte[]) v; }
	@Override public byte[] getBytes(int index) { return getBytes(nameOf(index)); }
	@Override public byte[] getBytes(Property property) { return getBytes(property.getName()); }
	@Override public void setBytes(String path, byte[] value) { set(path, value); }
	@Override public void setBytes(int index, byte[] value) { set(nameOf(index), value); }
	@Override public void setBytes(Property property, byte[] value) { set(property.getName(), value); }

	/**
	 * Parses String.valueOf without trimming. A Double 0.1 becomes BigDecimal 0.1 (from the text
	 * "0.1"), not its binary expansion.
	 */
	@Override public BigDecimal getBigDecimal(String path) { Object v = get(path); return v == null ? null : new BigDecimal(String.valueOf(v)); }
	@Override public BigDecimal getBigDecimal(int index) { return getBigDecimal(nameOf(index)); }
	@Override public BigDecimal getBigDecimal(Property property) { return getBigDecimal(property.getName()); }
	@Override public void setBigDecimal(String path, BigDecimal value) { set(path, value); }
	@Override public void setBigDecimal(int index, BigDecimal value) { set(nameOf(index), value); }
	@Override public void setBigDecimal(Property property, BigDecimal value) { set(property.getName(), value); }

	/**
	 * Needs integer text: a Double 2.0 gives "2.0", and that throws NumberFormatException, as does
	 * "3.5".
	 */
	@Override public BigInteger getBigInteger(String path) { Object v = get(path); return v == null ? null : new BigInteger(String.valueOf(v)); }
	@Override public BigInteger getBigInteger(int index) { return getBigInteger(nameOf(index)); }
	@Override public BigInteger getBigInteger(Property property) { return getBigInteger(property.getName()); }
	@Override public void setBigInteger(String path, BigInteger value) { set(path, value); }
	@Override public void setBigInteger(int index, BigInteger value) { set(nameOf(index), value); }
	@Override public void setBigInteger(Property property, BigInteger value) { set(property.getName(), value); }

	/**
	 * A List stored under the name makes the cast fail.
	 */
	@Override public DataObject getDataObject(String path) { Object v = get(path); return v == null ? null : (DataObject) v; }
	@Override public DataObject getDataObject(int index) { return getDataObject(nameOf(index)); }
	@Override public DataObject getDataObject(Property property) { return getDataObject(property.getName()); }
	@Override public void setDataObject(String path, DataObject value) { set(path, value); }
	@Override public void setDataObject(int index, DataObject value) { set(nameOf(index), value); }
	@Override public void setDataObject(Property property, DataObject value) { set(property.getName(), value); }

	/**
	 * A stored Date is returned as is; any other value is parsed from its text by
	 * SDOHelper.parseDateTime.
	 */
	@Override public Date getDate(String path) { Object v = get(path); return v == null ? null : v instanceof Date ? (Date) v : SDOHelper.parseDateTime(String.valueOf(v)); }
	@Override public Date getDate(int index) { return getDate(nameOf(index)); }
	@Override public Date getDate(Property property) { return getDate(property.getName()); }
	@Override public void setDate(String path, Date value) { set(path, value); }
	@Override public void setDate(int index, Date value) { set(nameOf(index), value); }
	@Override public void setDate(Property property, Date value) { set(property.getName(), value); }

	/**
	 * A Date is formatted by SDOHelper's singleton, and anything else goes through String.valueOf,
	 * so a child node yields its toString().
	 */
	@Override public String getString(String path) { Object v = get(path); return v == null ? null : v instanceof Date ? SDOHelper.singleton().toDateTimeString((Date) v) : String.valueOf(v); }
	@Override public String getString(int index) { return getString(nameOf(index)); }
	@Override public String getString(Property property) { return getString(property.getName()); }
	@Override public void setString(String path, String value) { set(path, value); }
	@Override public void setString(int index, String value) { set(nameOf(index), value); }
	@Override public void setString(Property property, String value) { set(property.getName(), value); }

	/**
	 * Returns the stored list itself, so changes write through. A single node under the name fails
	 * the cast, and a name never set gives null, unlike getChildList.
	 */
	@Override public List getList(String path) { Object v = get(path); return v == null ? null : (List) v; }
	@Override public List getList(int index) { return getList(nameOf(index)); }
	@Override public List getList(Property property) { return getList(property.getName()); }
	@Override public void setList(String path, List value) { set(path, value); }
	@Override public void setList(int index, List value) { set(nameOf(index), value); }
	@Override public void setList(Property property, List value) { set(property.getName(), value); }
	@Override
	public Sequence getSequence(String path) {
		// Every getSequence overload returns null, so callers must check for it.
		return null;
	}

	@Override
	public Sequence getSequence(int index) {
		return null;
	}

	@Override
	public Sequence getSequence(Property property) {
		return null;
	}

	@Override
	public Sequence getSequence() {
		return null;
	}

	/**
	 * Contained nodes are made by the create() method of their class and set on their parent.
	 */
	@Override
	public DataObject createDataObject(String propertyName) {
		// All five other createDataObject overloads delegate here and ignore namespace and type.
		// The index forms first resolve the name, so an index out of range throws
		// IndexOutOfBoundsException before this.
		throw new UnsupportedOperationException("Use the create() method of the node class"); //$NON-NLS-1$
	}

	@Override
	public DataObject createDataObject(int propertyIndex) {
		return createDataObject(nameOf(propertyIndex));
	}

	@Override
	public DataObject createDataObject(Property property) {
		return createDataObject(property.getName());
	}

	@Override
	public DataObject createDataObject(String propertyName, String namespaceURI, String typeName) {
		return createDataObject(propertyName);
	}

	@Override
	public DataObject createDataObject(int propertyIndex, String namespaceURI, String typeName) {
		return createDataObject(nameOf(propertyIndex));
	}

	@Override
	public DataObject createDataObject(Property property, Type type) {
		return createDataObject(property.getName());
	}

	@Override
	public void delete() {
		// Unlinks from the parent before clearing, so the parent no longer holds this node.
		detach();
		fields.clear();
		children.clear();
	}

	@Override
	public void detach() {
		if (container != null) {
			// The parent holds either this node itself or a list containing it under
			// containmentName; each case is removed its own way.
			Object held = container.children.get(containmentName);
			if (held == this) {
				container.children.remove(containmentName);
			} else if (held instanceof List) {
				((List<?>) held).remove(this);
			}
			// Links are cleared in both branches, and a second call finds container null, so
			// repeating detach() does nothing.
			container = null;
			containmentName = null;
		}
	}

	@Override
	public DataObject getContainer() {
		return container;
	}

	@Override
	public Property getContainmentProperty() {
		// Rebuilt from the parent's maps on each call; null for a root node.
		return container == null ? null : container.getInstanceProperty(containmentName);
	}

	@Override
	public DataObject getRootObject() {
		// Follows container links upward until a node without a parent.
		return container == null ? this : container.getRootObject();
	}

	@Override
	public DataGraph getDataGraph() {
		return null;
	}

	@Override
	public ChangeSummary getChangeSummary() {
		return null;
	}

	@Override
	public Type getType() {
		// A new NodeType on each call. NodeType does not override equals, so compare types by name
		// and URI, not with equals.
		return new NodeType(this);
	}

	@Override
	public List getInstanceProperties() {
		// A snapshot, not a live view: fields first, then children. Fields a and b plus child list
		// c give [a, b, c], with c.isMany() true.
		List<Property> properties = new ArrayList<Property>();
		for (String name : fields.keySet()) {
			properties.add(new NodeProperty(name, false, false, this));
		}
		for (Map.Entry<String, Object> e : children.entrySet()) {
			properties.add(new NodeProperty(e.getKey(), true, e.getValue() instanceof List, this));
		}
		return properties;
	}

	@Override
	public Property getInstanceProperty(String propertyName) {
		// Checks the field first, matching get()'s precedence.
		if (fields.containsKey(propertyName)) {
			return new NodeProperty(propertyName, false, false, this);
		}
		if (children.containsKey(propertyName)) {
			return new NodeProperty(propertyName, true, children.get(propertyName) instanceof List, this);
		}
		return null;
	}

	@Override
	public Property getProperty(String propertyName) {
		return getInstanceProperty(propertyName);
	}

	@Override
	public String toString() {
		// A node named Condition with no fields and no children prints Condition[]; child values
		// are appended only when there are children.
		return elementName + fields.values() + (children.isEmpty() ? "" : children.values().toString()); //$NON-NLS-1$
	}

	/**
	 * The type of a node: open, named after its element, in the model namespace.
	 */
	static class NodeType implements Type {
		/**
		 * The type reads the live node, so getProperties changes as the node does.
		 */
		private final AbstractDataObject node;

		NodeType(AbstractDataObject node) {
			this.node = node;
		}

		public String getName() { return node.getElementName(); }
		public String getURI() { return SDOHelper.NAMESPACE; }
		public Class getInstanceClass() { return node.getClass(); }
		/**
		 * Checks against the node's runtime class, so any instance of that class or a subclass
		 * matches.
		 */
		public boolean isInstance(Object object) { return node.getClass().isInstance(object); }
		public List getProperties() { return node.getInstanceProperties(); }
		public Property getProperty(String propertyName) { return node.getInstanceProperty(propertyName); }
		public boolean isDataType() { return false; }
		public boolean isOpen() { return true; }
		public boolean isSequenced() { return false; }
		public boolean isAbstract() { return false; }
		public List getBaseTypes() { return Collections.EMPTY_LIST; }
		public List getDeclaredProperties() { return Collections.EMPTY_LIST; }
		public List getAliasNames() { return Collections.EMPTY_LIST; }
		/**
		 * The type has no properties of its own; the node's properties come from getProperties.
		 */
		public List getInstanceProperties() { return Collections.EMPTY_LIST; }
		public Object get(Property property) { return null; }
	}

	/**
	 * A property of a node: a simple element or a contained node (or list of them).
	 */
	static class NodeProperty implements Property {
		private final String name;
		private final boolean containment;
		private final boolean many;
		private final AbstractDataObject owner;

		NodeProperty(String name, boolean containment, boolean many, AbstractDataObject owner) {
			this.name = name;
			this.containment = containment;
			this.many = many;
			this.owner = owner;
		}

		public String getName() { return name; }
		public Type getType() {
			// Derived from the stored child, using the first element of a non-empty list. A field
			// name, an empty list or a child removed since creation gives null.
			Object value = owner.children.get(name);
			if (value instanceof List && !((List<?>) value).isEmpty()) {
				value = ((List<?>) value).get(0);
			}
			return value instanceof AbstractDataObject ? ((AbstractDataObject) value).getType() : null;
		}

		/**
		 * Fixed when the property was built; later changes to the node are not reflected.
		 */
		public boolean isMany() { return many; }
		public boolean isContainment() { return containment; }
		public Type getContainingType() { return owner.getType(); }
		public Object getDefault() { return null; }
		public boolean isReadOnly() { return false; }
		public Property getOpposite() { return null; }
		public List getAliasNames() { return Collections.EMPTY_LIST; }
		public boolean isNullable() { return true; }
		public boolean isOpenContent() { return true; }
		public List getInstanceProperties() { return Collections.EMPTY_LIST; }
		public Object get(Property property) { return null; }
	}
}
