/*
 * Holds the editable state of a rule that pairs two item selectors with one zone and two
 * additional parameters, for a portlet form. A view is built blank or from a Rule, whose parameter
 * list is first turned into a name-to-value map that each selector reads through its suffix.
 * update copies the submitted form fields into those same objects and, when asked, validates them
 * by throwing AtlasInvalidInputException. toRule then flattens them back into a parameter list.
 * Name, description, lifespan and alert actions are set only through setters.
 */
package com.ibm.atlas.portlets.businessrulesmanager.helper;

import com.ibm.atlas.cep.alerts.AlertActions;
import com.ibm.atlas.cep.lifespan.Lifespan;
import com.ibm.atlas.cep.ruleparameters.AdditionalRuleParameter;
import com.ibm.atlas.cep.ruleparameters.SingleItemSelector;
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

public class ItemsFederationRuleView implements GUIGeneratorRuleView {

	private String ruleName;
	private String ruleDescription;
	private Lifespan lifespan;
	/**
	 * Reads and writes its keys with suffix "1"; updateActor labels it "Protected Item(s)" in
	 * messages.
	 */
	private SingleItemSelector firstActor;
	/**
	 * Uses suffix "2" and the label "Irreconcilable Item(s)".
	 */
	private SingleItemSelector secondActor;
	private SingleZoneSelector zone;
	
	private AdditionalRuleParameter[] additionalParameters;
	
	private AlertActions alertActions;

	/**
	 * Type name for each additional parameter, by array index; when this is null,
	 * updateAdditionalParameters does no value checks at all.
	 */
	private String[] additionalParameterTypes;

	/** Message keys of the additional parameters, used in validation messages. */
	private static String[] ADD_PARM_NAMES = { "brm.msg.maxtoldist","brm.msg.maxtoltime"};

	/**
	 * Blank view for a new rule. This constructor and the one taking only a rule set
	 * additionalParameterTypes, so views built by them check the additional parameters' values.
	 */
	public ItemsFederationRuleView() {
		// The suffix passed here must match the index later given to updateActor, because form
		// fields such as "tagID1" are built from it.
		firstActor = new SingleItemSelector("1");
		secondActor = new SingleItemSelector("2");
		zone = new SingleZoneSelector();
		additionalParameters = new AdditionalRuleParameter[2];
		additionalParameters[0] = new AdditionalRuleParameter("1");
		additionalParameters[1] = new AdditionalRuleParameter("2");
		
		additionalParameterTypes =  new String[2];
		additionalParameterTypes[0] = "integer";
		additionalParameterTypes[1] = "integer";
	}

	/**
	 * The suffixes "1" and "2" pick each selector's and parameter's keys out of the shared map,
	 * and the zone uses no suffix. Name, description, lifespan and alert actions stay null; both
	 * parameter types are "integer".
	 */
	public ItemsFederationRuleView(Rule r) {
		
		// Every selector and parameter below reads from this one map, so a parameter present in
		// the rule but unknown to them is ignored.
		HashMap map = ruleParameterListToHashMap(r.getParameters());
		
		this.firstActor = new SingleItemSelector(map,"1");
		this.secondActor = new SingleItemSelector(map,"2");
		this.zone = new SingleZoneSelector(map,"");
		additionalParameters = new AdditionalRuleParameter[2];
		additionalParameters[0] = new AdditionalRuleParameter(map,"1");
		additionalParameters[1] = new AdditionalRuleParameter(map,"2");
		
		additionalParameterTypes =  new String[2];
		additionalParameterTypes[0] = "integer";
		additionalParameterTypes[1] = "integer";
	}

	
	/**
	 * Builds a name-to-value map from a list of RuleParameter objects; a null list yields an empty
	 * map. If two entries share a name, the later value wins. An element that is not a
	 * RuleParameter fails the cast.
	 */
	private HashMap ruleParameterListToHashMap(List list) {
		
		HashMap map = new HashMap();
		if (list!=null) {
			int s = list.size();
			
			for (int i=0; i < s; i++) {
				RuleParameter rp = (RuleParameter) list.get(i);
				map.put(rp.getName(), rp.getValue());
			}
			return map;	
		}
		return map;
	}
	
	public ItemsFederationRuleView(Rule r,String type) throws ParseException {
		
		
		// additionalParameterTypes is not set here and stays null, so update with verify true
		// checks the selectors and zone but never the additional parameter values.
		HashMap map = ruleParameterListToHashMap(r.getParameters());
		
		this.firstActor = new SingleItemSelector(map,"1");
		this.secondActor = new SingleItemSelector(map,"2");
		this.zone = new SingleZoneSelector(map,"");
		additionalParameters = new AdditionalRuleParameter[2];
		additionalParameters[0] = new AdditionalRuleParameter(map,"1");
		additionalParameters[1] = new AdditionalRuleParameter(map,"2");
		
	}

	public AlertActions getAlertActions() {
		return alertActions;
	}

	public void setAlertActions(AlertActions alertActions) {
		this.alertActions = alertActions;
	}

	/**
	 * This rule kind carries no activity pattern.
	 */
	@Override
	public boolean hasActivityPattern() {
		return false;
	}

	public SingleItemSelector getFirstActor() {
		return firstActor;
	}

	public void setFirstActor(SingleItemSelector item) {
		firstActor = item;
	}

	public Lifespan getLifespan() {
		return lifespan;
	}

	public void setLifespan(Lifespan lifespan) {
		this.lifespan = lifespan;
	}

	public SingleItemSelector getSecondActor() {
		return secondActor;
	}

	public void setSecondActor(SingleItemSelector item) {
		secondActor = item;
	}

	public SingleZoneSelector getZone() {
		return zone;
	}

	public void setZone(SingleZoneSelector zone) {
		this.zone = zone;
	}

	public String getRuleDescription() {
		return ruleDescription;
	}

	public void setRuleDescription(String ruleDescription) {
		this.ruleDescription = ruleDescription;
	}
	
	public AdditionalRuleParameter[] getAdditionalParameters() {
		return additionalParameters;
	}

	public void setAdditionalParameters(AdditionalRuleParameter[] additionalParameters) {
		this.additionalParameters = additionalParameters;
	}


	public String getRuleName() {
		return ruleName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}
        
        /**
         * Appends, in fixed order, the first actor, second actor, zone, parameter 1 and parameter
         * 2 to the list it is given, then returns that same list. The caller's list is changed in
         * place, and anything already in it stays ahead of these entries.
         */
        @Override
        public ArrayList toRule(ArrayList existingList,int startAt) {
                existingList.addAll(firstActor.toList());
                existingList.addAll(secondActor.toList());
                existingList.addAll(zone.toList());
                
                existingList.addAll(additionalParameters[0].toList());
                existingList.addAll(additionalParameters[1].toList());
                return existingList;
                
        }

	/**
	 * Copies one actor's inclusion and exclusion choice from the form fields suffixed with index,
	 * which must be 1 or 2. Type codes are 0 for none, 1 for tag ID, 3 for class and 4 for group.
	 * With verify false, no checks throw and bad values are kept. A non-numeric ID field throws
	 * NumberFormatException either way.
	 */
	private SingleItemSelector updateActor(ActionRequest req, SingleItemSelector actor, int index, boolean verify) throws AtlasInvalidInputException {
	 	String[] actorName = {"Protected Item(s)","Irreconcilable Item(s)"};
		if (actor == null) actor = new SingleItemSelector();
		String radio1 = req.getParameter("ActorInclusion" + index);
		// With no inclusion choice the type resets to 0. Unlike the exclusion below, a missing
		// inclusion is an error under verify.
		if (radio1 == null) {
			actor.setType(0);
			if (verify) throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION, new Object[] { "No " + actorName[index - 1] +  " specified!"}, null);
		} else {
			if ("TagID".equals(radio1)) {
				actor.setType(1);
				actor.setTagID(req.getParameter("tagID" + index));
				if (actor.getTagID() == null || actor.getTagID().length() < 1) {
					if (verify) throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION, new Object[] {"Invalid " + actorName[index - 1] + " Tag ID specified!"}, null);
				}
			} else if("Class".equals(radio1)) {
				actor.setType(3);
				if(req.getParameter("classID" + index) != null)
					actor.setClassID(Integer.parseInt(req.getParameter("classID" + index)));
				if (actor.getClassID() <= 0) {
					if (verify) throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION, new Object[] {"Invalid " + actorName[index - 1] + " Class specified!"} , null);
				}
			} else if("Group".equals(radio1)) {
				actor.setType(4);
				if(req.getParameter("groupID" + index) != null)
					actor.setGroupID(Integer.parseInt(req.getParameter("groupID" + index)));
				if (actor.getGroupID() <= 0) {
					if (verify) throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION, new Object[] {"Invalid " + actorName[index - 1] + " Group specified!"}, null);
				}
			}
		}
			
		radio1 = req.getParameter("ActorExclusion" + index);
		// A missing exclusion is allowed and only clears the exclusion type. The error messages
		// below do not name the actor.
		if (radio1 == null) {	//no exclusion selected
			actor.setExclType(0);
		} else {
			if ("TagID".equals(radio1)) {
				actor.setExclType(1);
				actor.setExclTagID(req.getParameter("exclTagID" + index));
				if (actor.getExclTagID() == null || actor.getExclTagID().length() < 1) {
					if (verify) throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION, new Object[] { "Invalid Exclusion Tag ID specified!" }, null);
				}
			} else if("Class".equals(radio1)) {
				actor.setExclType(3);
				if(req.getParameter("exclClassID" + index) != null)
					actor.setExclClassID(Integer.parseInt(req.getParameter("exclClassID" + index)));
				if (actor.getExclClassID() <= 0) {
					if (verify) throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION, new Object[] { "Invalid Exclusion Class specified!" }, null);
				}
			} else if("Group".equals(radio1)) {
				actor.setExclType(4);
				if(req.getParameter("exclGroupID" + index) != null)
					actor.setExclGroupID(Integer.parseInt(req.getParameter("exclGroupID" + index)));
				if (actor.getExclGroupID() <= 0) {
					if (verify) throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION, new Object[] { "Invalid Exclusion Group specified!" }, null);
				}
			}
		}
		return actor;
	}

	/**
	 * Follows the same pattern as updateActor for the single zone, using unsuffixed field names.
	 * Type 1 selects a zone by ID and type 2 by zone type, and 0 means none. An inclusion is
	 * required under verify, but an exclusion is not.
	 */
	private SingleZoneSelector updateZone(ActionRequest req,SingleZoneSelector zone, boolean verify) throws AtlasInvalidInputException {
		if (zone == null) zone = new SingleZoneSelector();
		String radio1 = req.getParameter("ZoneInclusion");
		if (radio1 == null) {
			zone.setType(0);
			if (verify) throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION, new Object[] { "No Zone specified!" }, null);
		} else {
			if ("Zone".equals(radio1)) {
				zone.setType(1);
				if(req.getParameter("zoneID") != null)
					zone.setZoneID(Integer.parseInt(req.getParameter("zoneID")));
				if (zone.getZoneID() <= 0) {
					if (verify) throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION, new Object[] { "Invalid Inclusion Zone specified!" }, null);
				}
			} else if("Type".equals(radio1)) {
				zone.setType(2);
				if(req.getParameter("zoneTypeID") != null)
					zone.setZoneTypeID(Integer.parseInt(req.getParameter("zoneTypeID")));
				if (zone.getZoneTypeID() <= 0) {
					if (verify) throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION, new Object[] { "Invalid Inclusion Zone Type specified!" }, null);
				}
			}
		}
		
		radio1 = req.getParameter("ZoneExclusion");
		if (radio1 == null) {	
			zone.setExclType(0);
		} else {
			if ("Zone".equals(radio1)) {
				zone.setExclType(1);
				if(req.getParameter("exclZoneID") != null)
					zone.setExclZoneID(Integer.parseInt(req.getParameter("exclZoneID")));
				if (zone.getExclZoneID() <= 0) {
					if (verify) throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION, new Object[] { "Invalid Exclusion Zone specified!" }, null);
				}
			} else if("Type".equals(radio1)) {
				zone.setExclType(2);
				if(req.getParameter("exclZoneTypeID") != null)
					zone.setExclZoneTypeID(Integer.parseInt(req.getParameter("exclZoneTypeID")));
				if (zone.getExclZoneTypeID() <= 0) {
					if (verify) throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION, new Object[] { "Invalid Exclusion Zone Type specified!" }, null);
				}
			}
		}
		return zone;
	}	

	/**
	 * Sets only the inclusion and exclusion type codes of both actors and the zone from the radio
	 * fields. It reads no IDs and throws nothing. It needs firstActor, secondActor and zone to be
	 * non-null. An absent or unknown radio value leaves that type unchanged.
	 */
	private void updateRadioButtons(ActionRequest req,boolean verify) {
		SingleItemSelector actor = firstActor;
		String radio1 = req.getParameter("ActorInclusion1");
		if (radio1 != null) {
			if ("TagID".equals(radio1)) {
				actor.setType(1);
			} else if("Class".equals(radio1)) {
				actor.setType(3);
			} else if("Group".equals(radio1)) {
				actor.setType(4);
			}
		}
		radio1 = req.getParameter("ActorExclusion1");
		if (radio1 != null) {
			if ("TagID".equals(radio1)) {
				actor.setExclType(1);
			} else if("Class".equals(radio1)) {
				actor.setExclType(3);
			} else if("Group".equals(radio1)) {
				actor.setExclType(4);
			}
		}
		actor = secondActor;
		radio1 = req.getParameter("ActorInclusion2");
		if (radio1 != null) {
			if ("TagID".equals(radio1)) {
				actor.setType(1);
			} else if("Class".equals(radio1)) {
				actor.setType(3);
			} else if("Group".equals(radio1)) {
				actor.setType(4);
			}
		}
		radio1 = req.getParameter("ActorExclusion2");
		if (radio1 != null) {
			if ("TagID".equals(radio1)) {
				actor.setExclType(1);
			} else if("Class".equals(radio1)) {
				actor.setExclType(3);
			} else if("Group".equals(radio1)) {
				actor.setExclType(4);
			}
		}
		SingleZoneSelector zone = this.zone;
		radio1 = req.getParameter("ZoneInclusion");
		if (radio1 != null) {
			if ("Zone".equals(radio1)) {
				zone.setType(1);
			} else if("Type".equals(radio1)) {
				zone.setType(2);
			}
		}
		radio1 = req.getParameter("ZoneExclusion");
		if (radio1 != null) {
			if ("Zone".equals(radio1)) {
				zone.setExclType(1);
			} else if("Type".equals(radio1)) {
				zone.setExclType(2);
			}
		}
	}

	/**
	 * The first parameter is always set to "1" whatever the form holds. Only indexes from 1 up are
	 * read, from fields "additionalParameter2" onward.
	 */
	private AdditionalRuleParameter[] updateAdditionalParameters(ActionRequest req,AdditionalRuleParameter[] parms, boolean verify)
		throws AtlasInvalidInputException {
		int count = 0;
		if (parms != null) count = parms.length;
		parms[0].setAdditionalParameter("1");
			for (int i = 1; i < count; i++) {
				parms[i].setAdditionalParameter(req.getParameter("additionalParameter" + (i + 1)));
				// A check runs only if a type is known for this index, which the view's
				// constructor decides.
				if (additionalParameterTypes != null && additionalParameterTypes.length > i)
					if (additionalParameterTypes[i] != null) {
						if (verify) {
							try {
								AtlasInteger iAttr;
								// The factory turns the text into a typed value, which is treated
								// as an AtlasInteger. For example, "5" passes, while "0" or "-3"
								// raise the "must be > 0" error named by ADD_PARM_NAMES[1].
								iAttr = (AtlasInteger)(Object) AtlasTypeFactory.getInstance(additionalParameterTypes[i], parms[i].getAdditionalParameter(), false, false);
									
									if (iAttr.getIntegerValue() <= 0) {
										throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION, new Object[] {"Value of additional parameter '" + 
											MessageResolver.getMessage(ADD_PARM_NAMES[i]) + "' must be > 0!"}, null);
									}
							} catch (AtlasTypeException atEx) {
								String msg = "Invalid value for additional parameter '" + MessageResolver.getMessage(ADD_PARM_NAMES[i]) + "' specified!";
								System.out.println(msg);
								throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION, new Object[] {msg}, null);
							}
						}
					}
			}
		return parms;
	}

	/**
	 * Runs the radio pass, both actors, the zone and then the parameters on the view's own
	 * objects. With verify true, the first failing check throws and the steps after it are
	 * skipped. Because the radio pass runs first, a throw in updateActor still leaves the later
	 * selectors' types matching the form.
	 */
	@Override
	public void update(ActionRequest req, boolean verify) throws AtlasInvalidInputException {
		System.out.println("Verify 2 = " + verify);
		updateRadioButtons(req,verify);
		updateActor(req,firstActor,1, verify);
		updateActor(req,secondActor,2, verify);
		updateZone(req,zone, verify);
		this.setAdditionalParameters(updateAdditionalParameters(req,this.getAdditionalParameters(), verify));
	}

	/**
	 * This rule kind's text has no placeholders, so it is returned unchanged.
	 */
	@Override
	public String replacePlaceholders(String ruleText) {
		return ruleText;
	}

}
