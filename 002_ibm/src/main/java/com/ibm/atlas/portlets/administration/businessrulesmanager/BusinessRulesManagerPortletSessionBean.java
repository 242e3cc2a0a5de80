package com.ibm.atlas.portlets.administration.businessrulesmanager;

import com.ibm.atlas.adminobjects.Category;
import com.ibm.atlas.adminobjects.Zone;
import com.ibm.atlas.dbaccess.DBCategory;
import com.ibm.atlas.dbaccess.DBGroup;
import com.ibm.atlas.dbaccess.DBZone;
import com.ibm.atlas.exception.AtlasException;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;
import com.ibm.atlas.message.MessageCode;
import com.ibm.atlas.portlets.businessrulesmanager.helper.RuleView;
import com.ibm.rfid.premises.db.rules.DBRuleTypes;
import com.ibm.rfid.premises.db.rules.DBRules;
import com.ibm.rfid.premises.rules.Rule;
import com.ibm.rfid.premises.rules.RuleType;
import com.ibm.se.cmn.utils.logger.AdminUILogger;

import java.io.Serializable;
import java.io.StringReader;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * What the rules-manager portlet shows in a session (session attribute "sessionBean"): the rule
 * types, the rules of the selected type, the rule being edited with its view, and the classes,
 * groups, zones, zone classes, class attributes and operators its details page offers.
 */
public class BusinessRulesManagerPortletSessionBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private List allRuleTypes = new ArrayList();
	private List allRulesOfSelectedType = new ArrayList();
	private List allClasses = new ArrayList();
	private List allGroups = new ArrayList();
	private List allZones = new ArrayList();
	private List allZoneTypes = new ArrayList();
	private RuleType currentRuleType;
	private boolean newRule;
	private Rule currentRule;
	private transient RuleView currentRuleView;
	private final Map<String, List<String>> attributes = new HashMap<String, List<String>>();
	private final Map<String, List<String>> operators = new HashMap<String, List<String>>();

	/** Reads the rule types again; the selected type is read again too. */
	public void setAllRuleTypes() throws AtlasDBException {
		allRuleTypes = new DBRuleTypes().findAll();
		if (currentRuleType != null) {
			currentRuleType = new DBRuleTypes().findByID(currentRuleType.getId());
		}
	}

	public List getAllRuleTypes() {
		return allRuleTypes;
	}

	/** Reads the rules of the selected type (none without a selected type). */
	public void setAllRulesOfSelectedType() throws AtlasDBException {
		allRulesOfSelectedType = currentRuleType == null ? new ArrayList() : new DBRules().findByRuleTypeID(currentRuleType.getId());
	}

	public List getAllRulesOfSelectedType() {
		return allRulesOfSelectedType;
	}

	public void setAllClasses() throws AtlasDBException {
		allClasses = new DBCategory().findAll();
	}

	/** The classes (Category). */
	public List getAllClasses() {
		return allClasses;
	}

	public void setAllGroups() throws AtlasDBException {
		allGroups = new DBGroup().findAll();
	}

	/** The groups (Group). */
	public List getAllGroups() {
		return allGroups;
	}

	public void setAllZones() throws AtlasDBException {
		allZones = new DBZone().findAll();
	}

	/** The zones (Zone). */
	public List getAllZones() {
		return allZones;
	}

	/** Reads the zone classes the zones have. */
	public void setAllZoneTypes() throws AtlasDBException {
		TreeSet<Integer> classes = new TreeSet<Integer>();
		for (Iterator it = new DBZone().findAll().iterator(); it.hasNext();) {
			classes.add(Integer.valueOf(((Zone) it.next()).getZoneClassID()));
		}
		allZoneTypes = new ArrayList<Integer>(classes);
	}

	/** The zone classes (Integer). */
	public List getAllZoneTypes() {
		return allZoneTypes;
	}

	public RuleType getCurrentRuleType() {
		return currentRuleType;
	}

	public void setCurrentRuleType(int ruleTypeId) throws AtlasDBException {
		currentRuleType = new DBRuleTypes().findByID(ruleTypeId);
	}

	public boolean isNewRule() {
		return newRule;
	}

	public void setNewRule(boolean newRule) {
		this.newRule = newRule;
	}

	/** The rule to edit (its id is enough), or null; setCurrentRule() reads it. */
	public void setCurrentRule(Rule rule) {
		currentRule = rule;
	}

	/**
	 * Reads the rule set by setCurrentRule(Rule) with its parameters and makes its view; without a
	 * rule there is no view.
	 * @throws AtlasException (CANTEDITBECAUSEDELETED) when the rule was deleted meanwhile, or when its
	 *         lifespan can't be read
	 */
	public void setCurrentRule() throws AtlasException {
		String method = "setCurrentRule";
		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceEntry(this, method);
		}
		currentRuleView = null;
		if (currentRule != null) {
			Rule rule = new DBRules().findByID(currentRule.getId());
			if (rule == null) {
				currentRule = null;
				throw new AtlasException(MessageCode.CANTEDITBECAUSEDELETED, new Object[] { "rule" });
			}
			currentRule = rule;
			try {
				currentRuleView = new RuleView(rule, currentRuleType.getName());
			} catch (ParseException e) {
				throw new AtlasException("The activity pattern of the rule " + rule.getName() + " cannot be read.", e);
			}
		}
		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceExit(this, method);
		}
	}

	public Rule getCurrentRule() {
		return currentRule;
	}

	/** The rule of that id among the rules of the selected type, or null. */
	public Rule getRuleByID(int id) {
		for (Iterator it = allRulesOfSelectedType.iterator(); it.hasNext();) {
			Rule rule = (Rule) it.next();
			if (rule.getId() == id) {
				return rule;
			}
		}
		return null;
	}

	public RuleView getCurrentRuleView() {
		return currentRuleView;
	}

	public void setCurrentRuleView(RuleView currentRuleView) {
		this.currentRuleView = currentRuleView;
	}

	/** Forgets the attributes of every class selection. */
	public void setAllAttributes() {
		attributes.clear();
	}

	/**
	 * Reads the attributes of the class chosen in the selection (for example "selectClass1"): the
	 * names of the key properties and properties of its attribute schema. The selection's operators
	 * are forgotten.
	 */
	public void setAllAttributes(String selection, int classId) throws AtlasDBException {
		List<String> names = new ArrayList<String>();
		Category category = classId > 0 ? new DBCategory().findById(classId) : null;
		if (category != null && category.getAttributeSchema() != null) {
			try {
				SAXBuilder builder = new SAXBuilder();
				builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
				builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				Document doc = builder.build(new StringReader(category.getAttributeSchema()));
				for (Iterator it = doc.getRootElement().getDescendants(); it.hasNext();) {
					Object node = it.next();
					if (node instanceof Element && ("KeyProperty".equals(((Element) node).getName()) || "Property".equals(((Element) node).getName()))) {
						names.add(((Element) node).getAttributeValue("name"));
					}
				}
			} catch (Exception e) {
				AdminUILogger.singleton().exception(this, "setAllAttributes", e);
			}
		}
		attributes.put(selection, names);
		operators.remove(selection);
	}

	/** The attribute names of the class chosen in the selection. */
	public List<String> getAttributes(String selection) {
		List<String> names = attributes.get(selection);
		return names != null ? names : Collections.<String> emptyList();
	}

	/** Forgets the operators of every attribute selection. */
	public void setAllOperators() {
		operators.clear();
	}

	/**
	 * The operators for the attribute chosen in the selection: a rule compares an attribute for
	 * equality (the portlet stores every attribute condition as "equals"); none without an attribute.
	 */
	public void setAllOperators(String selection, int classId, String attribute) {
		List<String> ops = new ArrayList<String>();
		if (attribute != null && attribute.length() > 0 && getAttributes(selection).contains(attribute)) {
			ops.add("equals");
		}
		operators.put(selection, ops);
	}

	/** The operators of the attribute chosen in the selection. */
	public List<String> getOperators(String selection) {
		List<String> ops = operators.get(selection);
		return ops != null ? ops : Collections.<String> emptyList();
	}
}
