/*
 * Swing panel for searching tags. The constructor asks the model for the search criteria list,
 * converts it with SearchConverter and fills four combos: the class tree, groups, tags and the
 * location tree. It also adds one text field per distinct property name, for classes and for tags.
 * Pressing Search rebuilds the chosen class and tag with the typed property values and splits the
 * location into area and zone. It then runs model.search and prints the converted results as
 * indented text in the results area.
 */
package com.ibm.se.rtal.client.view.applet;

import com.ibm.se.rtal.client.log.Logger;
import com.ibm.se.rtal.client.log.LoggerManager;
import com.ibm.se.rtal.client.model.Model;
import com.ibm.se.rtal.client.model.ModelException;
import com.ibm.se.rtal.client.model.Search;
import com.ibm.se.rtal.client.model.SearchConverter;
import com.ibm.se.rtal.client.model.SearchCriteria;
import com.ibm.se.rtal.client.model.SearchQuery;
import com.ibm.se.rtal.client.model.SearchResults;
import com.ibm.se.rtal.client.nls.Messages;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Searches the tags: the criteria (class, group, a specific tag's properties, location) come from
 * the server through the model; Search lists the tags found per area and class.
 */
public class SearchPanel extends JPanel implements ActionListener {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5724-Y62 Example Sensor Suite (c) Copyright Example Corp. 2010  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static final long serialVersionUID = 1L;

	private static final Logger logger = LoggerManager.logger();

	private final Model model;

	private final JComboBox classes = new JComboBox();
	private final JComboBox groups = new JComboBox();
	private final JComboBox tags = new JComboBox();
	private final JComboBox locations = new JComboBox();
	/**
	 * One field per property name, shared by every class with a property of that name;
	 * LinkedHashMap keeps first-seen order for the layout.
	 */
	private final Map<String, JTextField> classProperties = new LinkedHashMap<String, JTextField>();
	/**
	 * Keyed by property name; since put is used here, a later tag with the same property name
	 * replaces the earlier field, and only the last one is laid out and read.
	 */
	private final Map<String, JTextField> tagProperties = new LinkedHashMap<String, JTextField>();
	private final JTextArea results = new JTextArea(16, 60);

	public SearchPanel(Model model) {
		super(new BorderLayout(4, 4));
		this.model = model;
		results.setEditable(false);
		// A monospaced font keeps the two- and four-space indents of the result lines aligned.
		results.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		JPanel criteria = new JPanel(new GridLayout(0, 2, 4, 4));
		try {
			SearchCriteria c = SearchConverter.toSearchCriteria(model.getSearchCriteriaList());
			// Top-level classes start with no indent; each deeper level adds four spaces.
			addClasses(c.getClasses(), ""); //$NON-NLS-1$
			for (Search.Group group : c.getGroups()) {
				groups.addItem(group);
			}
			for (Search.Tag tag : c.getTags()) {
				tags.addItem(tag);
				for (Search.Property p : tag.getProperties()) {
					tagProperties.put(p.getName(), new JTextField(12));
				}
			}
			addLocations(c.getLocations());
		} catch (ModelException e) {
			logger.error(this, e);
			// The combos keep whatever was added before the failure, and the error text and
			// explanation go to the results area; the form is still laid out below.
			results.setText(e.getText() + "\n" + e.getExplanation()); //$NON-NLS-1$
		}
		// labels and combos pair by index; each label text comes from the message
		// SearchPanel.<name>.
		String[] labels = { "class", "group", "tag", "location" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		JComboBox[] combos = { classes, groups, tags, locations };
		for (int i = 0; i < labels.length; i++) {
			criteria.add(new JLabel(Messages.getString("SearchPanel." + labels[i]))); //$NON-NLS-1$
			criteria.add(combos[i]);
		}
		// Property fields follow the combos, class fields first, each group in insertion order.
		for (Map.Entry<String, JTextField> p : classProperties.entrySet()) {
			criteria.add(new JLabel(Messages.getString("SearchPanel.classProperty") + " " + p.getKey())); //$NON-NLS-1$ //$NON-NLS-2$
			criteria.add(p.getValue());
		}
		for (Map.Entry<String, JTextField> p : tagProperties.entrySet()) {
			criteria.add(new JLabel(Messages.getString("SearchPanel.tagProperty") + " " + p.getKey())); //$NON-NLS-1$ //$NON-NLS-2$
			criteria.add(p.getValue());
		}
		JButton search = new JButton(Messages.getString("SearchPanel.search")); //$NON-NLS-1$
		search.addActionListener(this);
		// An empty label fills the left grid cell so the button sits in the right column.
		criteria.add(new JLabel());
		criteria.add(search);
		add(criteria, BorderLayout.NORTH);
		add(new JScrollPane(results), BorderLayout.CENTER);
	}

	/** Classes, each followed by its subclasses (indented), and a field for each of their properties. */
	private void addClasses(Collection<Search.Class> list, String indent) {
		for (Search.Class clazz : list) {
			// The indent goes into the class's display name, so a subclass of a subclass shows
			// eight leading spaces, while getName stays plain for the search.
			clazz.setDisplayName(indent + clazz.getName());
			classes.addItem(clazz);
			for (Search.Property p : clazz.getProperties()) {
				// putIfAbsent keeps the first field made for a name, so classes sharing a property
				// name share one input.
				classProperties.putIfAbsent(p.getName(), new JTextField(12));
			}
			addClasses(clazz.getClasses(), indent + "    "); //$NON-NLS-1$
		}
	}

	/** Areas, each followed by its zones and the areas in it. */
	private void addLocations(Collection<Search.Area> areas) {
		// Depth-first and flat in one combo: an area, then its zones, then its sub-areas with
		// their zones, all without indent.
		for (Search.Area a : areas) {
			locations.addItem(a);
			for (Search.Zone z : a.getZones()) {
				locations.addItem(z);
			}
			addLocations(a.getAreas());
		}
	}

	public void actionPerformed(ActionEvent e) {
		logger.entry(this, "actionPerformed", e); //$NON-NLS-1$
		Search.Class clazz = (Search.Class) classes.getSelectedItem();
		// No selection and ALL are passed on unchanged; only a concrete class is rebuilt with its
		// typed property values.
		if (clazz != null && clazz != Search.Class.ALL) {
			// the class, with the values typed for its properties
			clazz = new Search.Class.Builder().id(clazz.getId()).name(clazz.getName()).classes(clazz.getClasses())
					.properties(values(clazz.getProperties(), classProperties)).build();
		}
		Search.Tag tag = (Search.Tag) tags.getSelectedItem();
		// As for classes: only a concrete tag is rebuilt, keeping its name and taking the typed
		// values of its properties.
		if (tag != null && tag != Search.Tag.ALL) {
			// the specific tag, with the values typed for its properties
			tag = new Search.Tag.Builder().name(tag.getName()).properties(values(tag.getProperties(), tagProperties)).build();
		}
		Object location = locations.getSelectedItem();
		// A selected zone searches that zone's area and passes the zone as well. A selected area
		// searches it with a null zone, and no selection gives both null.
		Search.Zone zone = location instanceof Search.Zone ? (Search.Zone) location : null;
		Search.Area area = zone != null ? zone.getArea() : (Search.Area) location;
		try {
			// The zone goes to model.search beside the query, not inside it.
			show(SearchConverter.toSearchResults(model.search(new SearchQuery(clazz, (Search.Group) groups.getSelectedItem(), tag, area), zone)));
		} catch (ModelException me) {
			logger.error(this, me);
			results.setText(me.getText() + "\n" + me.getExplanation()); //$NON-NLS-1$
		}
		logger.exit(this, "actionPerformed"); //$NON-NLS-1$
	}

	/** The properties with the values typed in their fields. */
	private static List<Search.Property> values(Collection<Search.Property> properties, Map<String, JTextField> fields) {
		List<Search.Property> values = new ArrayList<Search.Property>();
		for (Search.Property p : properties) {
			// Each property is rebuilt with its name, its type and the trimmed text of the field
			// registered under its name, so every name must have a field in the map.
			values.add(new Search.Property.Builder().name(p.getName()).type(p.getType()).value(fields.get(p.getName()).getText().trim()).build());
		}
		return values;
	}

	private void show(SearchResults searchResults) {
		// The first line is the localized header followed by the search's timestamp.
		StringBuilder text = new StringBuilder(Messages.getString("SearchPanel.results")).append(' ').append(searchResults.getTimestamp()).append('\n'); //$NON-NLS-1$
		// An empty result prints a single "none" line after the header.
		if (searchResults.getSearchResults().isEmpty()) {
			text.append(Messages.getString("SearchPanel.none")).append('\n'); //$NON-NLS-1$
		}
		for (SearchResults.SearchResult r : searchResults.getSearchResults()) {
			text.append(Messages.getString("SearchPanel.area")).append(' ').append(r.getAreaName()).append('\n'); //$NON-NLS-1$
			for (SearchResults.Class c : r.getClasses()) {
				// A class line is indented two spaces and ends with the class's headers; its tag
				// lines follow at four spaces, each giving the tag's string form and then its
				// values.
				text.append("  ").append(Messages.getString("SearchPanel.class")).append(' ').append(c.getName()).append("  ").append(c.getHeaders()).append('\n'); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				for (SearchResults.Tag t : c.getTags()) {
					text.append("    ").append(t).append("  ").append(t.getValues()).append('\n'); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
		results.setText(text.toString());
		// Moving the caret to 0 scrolls the text area back to the top for each new result.
		results.setCaretPosition(0);
	}
}
