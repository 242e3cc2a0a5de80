package com.ibm.atlas.portlets.businessrulesmanager.helper;

import com.ibm.atlas.cep.alerts.AlertActions;
import com.ibm.atlas.cep.lifespan.Lifespan;
import com.ibm.atlas.cep.ruleparameters.AdditionalRuleParameter;
import com.ibm.atlas.cep.ruleparameters.MultipleItemsSelector;
import com.ibm.atlas.cep.ruleparameters.SingleZoneSelector;
import com.ibm.atlas.exception.AtlasInvalidInputException;
import com.ibm.atlas.exception.AtlasTypeException;
import com.ibm.atlas.message.MessageCode;
import com.ibm.atlas.types.AtlasInteger;
import com.ibm.atlas.types.AtlasTypeFactory;
import com.ibm.rfid.premises.rules.Rule;
import com.ibm.rfid.premises.rules.RuleParameter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.portlet.ActionRequest;

/**
 * Editing view for a rapid transition detection rule: one actor, a first (starting) and second
 * (target) zone, and the minimum transition time between them as additional parameter 1.
 */
public class RapidTransitionDetectionRuleView implements GUIGeneratorRuleView {

	static final String cpr = 
		"Licensed Materials - Property of Example Corp\r\n"+
		"\r\n"+
		"(C) Copyright Example Corp. 2005, 2007 All Rights Reserved.\r\n"+
		"\r\n"+
		"US Government Users Restricted Rights - Use, duplication or\r\n"+
		"disclosure restricted by GSA ADP Schedule Contract with\r\n"+
		"Example Corp.\r\n";

	// rule name
	private String ruleName;
	
	// rule description
	private String ruleDescription;
	
	// lifespan
	private Lifespan lifespan;
	
	// actor 
	private MultipleItemsSelector actor;

	// first zone 
	private SingleZoneSelector firstZone;

	// second Zone 
	private SingleZoneSelector secondZone;
	
	/** Additional parameter */
	private AdditionalRuleParameter[] additionalParameters;

	/** Alert generation */
	private AlertActions alertActions;
	
	/**
	 * Set by the no-argument constructor and the one taking only a rule, so new and edited rules
	 * get the type check in updateAdditionalParameters. Index i matches additional parameter i
	 * and ADD_PARM_NAMES[i].
	 */
	private String[] additionalParameterTypes;
	
	/**
	 * Message keys used to name additional parameter i in validation errors. There must be an
	 * entry for every index that has a type.
	 */
	private static String ADD_PARM_NAMES[] = { "brm.msg.mintranstime"};
	
	public RapidTransitionDetectionRuleView() {
		// Indexes 1 and 2 tell the two zone selectors apart, matching the suffixes update reads
		// for zone 1 and zone 2.
		actor = new MultipleItemsSelector("1");
		firstZone = new SingleZoneSelector("1");
		secondZone = new SingleZoneSelector("2");
		additionalParameters = new AdditionalRuleParameter[1];
		// the RT rule will only have one additional parameter
		// the minimum transition time between the two zones
		additionalParameters[0] = new AdditionalRuleParameter("1");
		additionalParameterTypes = new String[1];
		additionalParameterTypes[0] = "integer"; 
	}
	
	public RapidTransitionDetectionRuleView(Rule rule) {
		HashMap<String,String> ruleParameterMap = null;
		// A rule with no parameter list gives an empty map.
		ruleParameterMap = ruleParameterListToHashMap(rule.getParameters());
       	actor = new MultipleItemsSelector(ruleParameterMap, "1");
		firstZone = new SingleZoneSelector(ruleParameterMap, "1");
		secondZone = new SingleZoneSelector(ruleParameterMap, "2");
		additionalParameters = new AdditionalRuleParameter[2];
		// the first additional parameter is
	    // the minimum transition time between the two zones
		additionalParameters[0] = new AdditionalRuleParameter(ruleParameterMap, "1");
		additionalParameters[1] = new AdditionalRuleParameter(ruleParameterMap, "2");
		additionalParameterTypes = new String[1];
		additionalParameterTypes[0] = "integer"; 
	}
	
	/**
	 * Builds a name-to-value map from the rule's parameters. A repeated name keeps the last value.
	 * Every element must be a RuleParameter or the cast fails.
	 */
	private HashMap<String, String> ruleParameterListToHashMap(List ruleParameterList) {
		HashMap<String, String> ruleParameterMap = new HashMap<String, String>();
		
		if (ruleParameterList != null) {
		int size = ruleParameterList.size();
		
		for (int i = 0; i < size; i++) {
			RuleParameter ruleParameter =(RuleParameter) ruleParameterList.get(i);
			ruleParameterMap.put(ruleParameter.getName(), ruleParameter.getValue());
		}
		
		return ruleParameterMap;
		} else {
			// Return an empty map
			return ruleParameterMap;
		}
	}

	
	public RapidTransitionDetectionRuleView(Rule rule, String ruleType) throws ParseException {
		HashMap ruleParameterMap = null;
		ruleParameterMap = ruleParameterListToHashMap(rule.getParameters());
    	actor = new MultipleItemsSelector(ruleParameterMap, "1");
		firstZone = new SingleZoneSelector(ruleParameterMap, "1");
		secondZone = new SingleZoneSelector(ruleParameterMap, "2");
		additionalParameters = new AdditionalRuleParameter[1];
		// the RT rule has only one additional parameter:
	    // the minimum transition time between the two zones
		additionalParameters[0] = new AdditionalRuleParameter(ruleParameterMap, "1");
	}

	public AlertActions getAlertActions() {
		return alertActions;
	}

	public void setAlertActions(AlertActions alertActions) {
		this.alertActions = alertActions;
	}	
	/**
	 * @return Actor selector
	 */
	public MultipleItemsSelector getActor() {
		return actor;
	}

	/**
	 * @param actor Actor selector
	 */
	public void setActor(MultipleItemsSelector actor) {
		this.actor = actor;
	}
	
	/**
	 * @return Lifespan
	 */
	public Lifespan getLifespan() {
		return lifespan;
	}

	/**
	 * @param lifespan Lifespan
	 */
	public void setLifespan(Lifespan lifespan) {
		this.lifespan = lifespan;
	}

	/**
	 * @return First zone selector
	 */
	public SingleZoneSelector getFirstZone() {
		return firstZone;
	}

	/**
	 * @param zone Zone selector
	 */
	public void setFirstZone(SingleZoneSelector zone) {
		firstZone = zone;
	}

	/**
	 * @return Second zone selector
	 */
	public SingleZoneSelector getSecondZone() {
		return secondZone;
	}

	/**
	 * @param zone Zone selector
	 */
	public void setSecondZone(SingleZoneSelector zone) {
		secondZone = zone;
	}

	/**
	 * @return rule description
	 */
	public String getRuleDescription() {
		return ruleDescription;
	}

	/**
	 * @param ruleDescription rule description
	 */
	public void setRuleDescription(String ruleDescription) {
		this.ruleDescription = ruleDescription;
	}
	/**
	 * @return additional parameters
	 */
	public AdditionalRuleParameter[] getAdditionalParameters() {
		return additionalParameters;
	}

	/**
	 * @param additionalParameters additional parameters
	 */
	public void setAdditionalParameters(AdditionalRuleParameter[] additionalParameters) {
		this.additionalParameters = additionalParameters;
	}
	
	/**
	 * @return String   Rule name  
	 *  
	 */
	public String getRuleName() {
		return ruleName;
	}

	/**
	 * @param ruleName rule name 
	 */
	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}
	
	/**
	 * Appends to the caller's list and returns it, in a fixed order: actor, first zone, second
	 * zone, then the first additional parameter only.
	 */
	@Override
	public ArrayList<RuleParameter> toRule(ArrayList ruleParameters, int parmCount) {
		ruleParameters.addAll(actor.toList());
		ruleParameters.addAll(firstZone.toList());
		ruleParameters.addAll(secondZone.toList());
		ruleParameters.addAll(additionalParameters[0].toList());
		return ruleParameters;
	}
		
	
	/**
	 * helper method for updating an actor, i.e. a <code>MultipleItemsSelector</code> object
	 * @param req the action request coming from the portlet
	 * @param itemSelector the object to update
	 * @param isForSave if the update applies to a save operation (therefore needing validation)
	 * @return the updated object
	 * @throws AtlasInvalidInputException
	 */
	private MultipleItemsSelector updateActor(ActionRequest req, MultipleItemsSelector itemSelector, boolean isForSave) throws AtlasInvalidInputException {
		// only class/group ids are managed
		if (itemSelector == null)
			itemSelector = new MultipleItemsSelector();
		// A request field that is absent leaves the current value unchanged. A non-numeric value
		// throws NumberFormatException, not AtlasInvalidInputException.
		if (req.getParameter("classID1") != null)
			itemSelector.setClassID(Integer.parseInt(req.getParameter("classID1")));
		if (req.getParameter("groupID1") != null)
			itemSelector.setGroupID(Integer.parseInt(req.getParameter("groupID1")));
		if (req.getParameter("exclClassID1") != null)
			itemSelector.setExclClassID(Integer.parseInt(req.getParameter("exclClassID1")));
		if (req.getParameter("exclGroupID1") != null)
			itemSelector.setExclGroupID(Integer.parseInt(req.getParameter("exclGroupID1")));
		return itemSelector;
	}
	
	/**
	 * helper method for updating a zone, i.e. a <code>SingleZoneSelector</code> object
	 * @param req the action request coming from the portlet
	 * @param zoneSelector the object to update
	 * @param itemIndex selector to denote if it is zone 1 or zone 2 
	 * @param isForSave if the update applies to a save operation (therefore needing validation)
	 * @return the updated object
	 * @throws AtlasInvalidInputException
	 */
	private SingleZoneSelector updateZone(ActionRequest req, SingleZoneSelector zoneSelector, int itemIndex, boolean isForSave) throws AtlasInvalidInputException {
		// Indexed by itemIndex-1, so itemIndex must be 1 or 2.
		String[] zones = {"Starting Zone", "Target Zone"};
		
		if (zoneSelector == null)
			zoneSelector = new SingleZoneSelector();
		// zone inclusion
		String type = req.getParameter("ZoneInclusion" + itemIndex);
		// Type codes: 0 none, 1 a single zone, 2 a zone type. The starting and target zones are
		// mandatory on save. An unrecognised value leaves the type unchanged.
		if (type == null) {
			zoneSelector.setType(0);
			if (isForSave) {
				throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION, 
						new Object[] {"No " + zones[itemIndex-1] + " specified!"}, null);
			}
		} else if ("Zone".equals(type)) {
			zoneSelector.setType(1);
			if (req.getParameter("zoneID" + itemIndex) != null)
				zoneSelector.setZoneID(Integer.parseInt(req.getParameter("zoneID"  + itemIndex)));
			// If the ID field is absent, the selector's earlier ID is checked instead, so a kept
			// positive ID passes.
			if (zoneSelector.getZoneID() <= 0 && isForSave) {
				throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION, 
						new Object[] {"Invalid Inclusion  " + zones[itemIndex-1] + "  specified!"}, null);
			}
		} else if ("Type".equals(type)) {
			zoneSelector.setType(2);
			if (req.getParameter("zoneTypeID" + itemIndex) != null)
				zoneSelector.setZoneTypeID(Integer.parseInt(req.getParameter("zoneTypeID" + itemIndex)));
			if (zoneSelector.getZoneTypeID() <= 0 && isForSave) {
				throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION, 
						new Object[] {"Invalid Inclusion  " + zones[itemIndex-1] + " Type specified!"}, null);
			}
		}
		// zone exclusion
		type = req.getParameter("ZoneExclusion" + itemIndex);
		// Exclusion is optional. Absent means none and is never an error, even on save.
		if (type == null) {
			zoneSelector.setExclType(0);
		} else if ("Zone".equals(type)) {
			zoneSelector.setExclType(1);
			if (req.getParameter("exclZoneID" + itemIndex) != null)
				zoneSelector.setExclZoneID(Integer.parseInt(req.getParameter("exclZoneID" + itemIndex)));
			if (zoneSelector.getExclZoneID() <= 0 && isForSave) {
				throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION, 
						new Object[] {"Invalid Exclusion  " + zones[itemIndex-1] + " specified!"}, null);
			}
		} else if ("Type".equals(type)) {
			zoneSelector.setExclType(2);
			if (req.getParameter("exclZoneTypeID" + itemIndex) != null)
				zoneSelector.setExclZoneTypeID(Integer.parseInt(req.getParameter("exclZoneTypeID" + itemIndex)));
			if (zoneSelector.getExclZoneTypeID() <= 0 && isForSave) {
				throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION, 
						new Object[] {"Invalid Exclusion  " + zones[itemIndex-1] + " Type specified!"}, null);
			}
		}
		return zoneSelector;
	}

	// the radio buttons are not part of the selector objects - no easy way to
	// retrieve and restore their selection state
	private void updateRadioButtons(ActionRequest req, boolean isForSave) {
		// update first set of radio buttons
		SingleZoneSelector zoneSelector = firstZone;
		// Restores the inclusion and exclusion choices for both zones. Only "Zone" and "Type"
		// change anything, and absent or unknown values never reset the type here.
		String radio = req.getParameter("ZoneInclusion1");
		if (radio != null) {
			if ("Zone".equals(radio)) {
				zoneSelector.setType(1);
			} else if ("Type".equals(radio)) {
				zoneSelector.setType(2);
			}
		}
		radio = req.getParameter("ZoneExclusion1");
		if (radio != null) {
			if ("Zone".equals(radio)) {
				zoneSelector.setExclType(1);
			} else if ("Type".equals(radio)) {
				zoneSelector.setExclType(2);
			}
		}
		
		// update second set of radio buttons
		zoneSelector = secondZone;
		radio = req.getParameter("ZoneInclusion2");
		if (radio != null) {
			if ("Zone".equals(radio)) {
				zoneSelector.setType(1);
			} else if ("Type".equals(radio)) {
				zoneSelector.setType(2);
			}
		}
		radio = req.getParameter("ZoneExclusion2");
		if (radio != null) {
			if ("Zone".equals(radio)) {
				zoneSelector.setExclType(1);
			} else if ("Type".equals(radio)) {
				zoneSelector.setExclType(2);
			}
		}
		
	}
	
	private AdditionalRuleParameter[] updateAdditionalParameters(ActionRequest req, AdditionalRuleParameter[] additionalParms, boolean isForSave) throws AtlasInvalidInputException {
		int count = 0;
		
		if (additionalParms != null)
			count = additionalParms.length;
		
		// each additional parameter with a known type must be an
		// integer >0
        for (int i=0; i<count;i++) {
                // Request fields are named additionalParameter1..n. Each one is stored even when
                // absent, before any check.
                additionalParms[i].setAdditionalParameter(req.getParameter("additionalParameter" + (i+1)));
                // Checked only on save and only when a type is registered for this index. Example:
                // "0" or "-5" is rejected as not > 0, and "abc" is reported as an invalid value.
                if (additionalParameterTypes != null && additionalParameterTypes.length > i && additionalParameterTypes[i] != null && isForSave) {
                        try {
                                AtlasInteger iAttr = (AtlasInteger)
                                     AtlasTypeFactory.getInstance(additionalParameterTypes[i],
                                                             additionalParms[i].getAdditionalParameter(), false, false);
                                if (iAttr.getIntegerValue() <= 0)
                                        throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION,
                                                new Object[] {"Value of additional parameter '" + MessageResolver.getMessage(ADD_PARM_NAMES[i]) + "' must be > 0!"}, null);
                        } catch (AtlasTypeException atEx) {
                                String msg = "Invalid value for additional parameter '" + MessageResolver.getMessage(ADD_PARM_NAMES[i]) + "' specified!";
                                // Also printed to standard output before being thrown.
                                System.out.println(msg);
                                throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION, 
                                                new Object[] {msg}, null);
                        }
                }
        }
		
		return additionalParms;
	}	

	
	/**
	 * update the rule view from the properties of the action request
	 * @param req the action request 
	 * @param isForSave indicates if the update operation 
	 * 		is part of a complete save operation, and therefore
	 * 		needs validation
	 */
	@Override
	public void update(ActionRequest req, boolean isForSave) throws AtlasInvalidInputException {
		// Each part is changed in place. If a later step throws, the earlier parts keep their new
		// values.
		updateRadioButtons(req, isForSave);
		// The return value is ignored, so this relies on this.actor being changed in place.
		updateActor(req, this.actor, isForSave);
		this.updateZone(req, this.firstZone, 1, isForSave);
		this.updateZone(req, this.secondZone, 2, isForSave);
		setAdditionalParameters(updateAdditionalParameters(req, getAdditionalParameters(), isForSave));

	}
	
	/**
	 * @see GUIGeneratorRuleView
	 */
	@Override
	public String replacePlaceholders(String definition) {
		// This rule type has no placeholders, so the definition is returned unchanged.
		return definition;
	}
	
	/**
	 * @see GUIGeneratorRuleView
	 */
	@Override
	public boolean hasActivityPattern() {
		return true;
	}
	
}
