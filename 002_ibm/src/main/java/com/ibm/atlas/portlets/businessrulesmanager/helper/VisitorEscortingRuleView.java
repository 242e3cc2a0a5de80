/*
 * Collects and checks the form input for a two-actor, one-zone rule and supplies that rule's extra
 * parameters to RuleView.toRule. Each actor and the zone are single selectors with an inclusion
 * and an exclusion choice, read from ActionRequest parameters whose names end in the actor index 1
 * or 2. update runs the radio-button pass, then each actor, then the zone, then two additional
 * parameters, throwing AtlasInvalidInputException when verify is set and an entry is missing or
 * not positive. toRule appends the selectors and both additional parameters after the entries
 * RuleView already built. The view reports no activity pattern, so RuleView adds no lifespan
 * entries for it.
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

public class VisitorEscortingRuleView implements GUIGeneratorRuleView 
{
  static final String cpr = "Licensed Materials - Property of Northwind Labs\r\n\r\n" +
  		              "(C) Copyright Northwind Labs 2005, 2007 All Rights Reserved.\r\n\r\n" +
                              "US Government Users Restricted Rights - Use, duplication or\r\ndisclosure " +
                              "restricted by GSA ADP Schedule Contract with\r\nNorthwind Labs\r\n";
  
  	private String ruleName;
	private String ruleDescription;
	private Lifespan lifespan;
	private SingleItemSelector firstActor;
	private SingleItemSelector secondActor;
	private SingleZoneSelector zone;
	private AdditionalRuleParameter[] additionalParameters;
	private AlertActions alertActions;
    /**
     * Expected type name for each additional parameter, indexed like additionalParameters;
     * updateAdditionalParameters uses it to validate entries from index 1 onward.
     */
    private String[] additionalParameterTypes;
    /**
     * Message keys resolved through MessageResolver for error text, indexed like
     * additionalParameters.
     */
    private static String[] ADD_PARM_NAMES = {"brm.msg.maxtoldist", "brm.msg.maxtoltime"};
  
	/**
	 * Constructs a VisitorEscortingRuleView with an empty rule.
	 */
	public VisitorEscortingRuleView() {
	  // Creates empty selectors and two additional parameters with suffixes "1" and "2", both
	  // typed as integer.
	  this.firstActor = new SingleItemSelector("1");
	  this.secondActor = new SingleItemSelector("2");
	  this.zone = new SingleZoneSelector();
	  this.additionalParameters = new AdditionalRuleParameter[2];
      this.additionalParameters[0] = new AdditionalRuleParameter("1");
      this.additionalParameters[1] = new AdditionalRuleParameter("2");
      additionalParameterTypes = new String[2];
      additionalParameterTypes[0] = "integer";
      additionalParameterTypes[1] = "integer";
	}

	/**
	 * Constructs a VisitorEscortingRuleView from a rule
	 */
	public VisitorEscortingRuleView(Rule rule) 
	{

      // Rebuilds both actors, the zone and the two additional parameters from the rule's stored
      // values, looked up in this map by suffix.
      HashMap ruleParameterMap = ruleParameterListToHashMap(rule.getParameters());

		this.firstActor = new SingleItemSelector(ruleParameterMap, "1");
		this.secondActor = new SingleItemSelector(ruleParameterMap, "2");
		this.zone = new SingleZoneSelector(ruleParameterMap, "");
                this.additionalParameters = new AdditionalRuleParameter[2];
	        this.additionalParameters[0] = new AdditionalRuleParameter(ruleParameterMap, "1");
	        this.additionalParameters[1] = new AdditionalRuleParameter(ruleParameterMap, "2");
      additionalParameterTypes = new String[2];
      additionalParameterTypes[0] = "integer";
      additionalParameterTypes[1] = "integer";
	}
    
    /**
     * Turns the parameter list into a name-to-value map; a null list gives an empty map, and a
     * repeated name keeps the last value.
     */
    private HashMap ruleParameterListToHashMap(List ruleParameterList) 
    {
      HashMap ruleParameterMap = new HashMap();

      if (ruleParameterList != null) {
        int size = ruleParameterList.size();
        for (int i = 0; i < size; i++) {
          RuleParameter ruleParameter = (RuleParameter) ruleParameterList.get(i);
          ruleParameterMap.put(ruleParameter.getName(), ruleParameter.getValue());
        }
        return ruleParameterMap;
      }
      return ruleParameterMap;
    }
    
	/**
	 * Constructs a VisitorEscortingRuleView from a rule
	 */
	public VisitorEscortingRuleView(Rule rule, String ruleType) throws ParseException {
      // Builds the same selectors as the one-argument constructor, but leaves
      // additionalParameterTypes null, so updateAdditionalParameters skips its integer check for a
      // view built this way.
      HashMap ruleParameterMap = ruleParameterListToHashMap(rule.getParameters());

      this.firstActor = new SingleItemSelector(ruleParameterMap, "1");
      this.secondActor = new SingleItemSelector(ruleParameterMap, "2");
      this.zone = new SingleZoneSelector(ruleParameterMap, "");
      this.additionalParameters = new AdditionalRuleParameter[2];
      this.additionalParameters[0] = new AdditionalRuleParameter(ruleParameterMap, "1");
      this.additionalParameters[1] = new AdditionalRuleParameter(ruleParameterMap, "2");
	}

	/**
	 * @return Returns the alertActions.
	 */
	public AlertActions getAlertActions() {
		return this.alertActions;
	}
	/**
	 * @param alertActions The alertActions to set.
	 */
	public void setAlertActions(AlertActions alertActions) {
		this.alertActions = alertActions;
	}
	/**
	 * @return Returns the firstActor.
	 */
	public SingleItemSelector getFirstActor() {
		return this.firstActor;
	}
	/**
	 * @param firstActor The firstActor to set.
	 */
	public void setFirstActor(SingleItemSelector firstActor) {
		this.firstActor = firstActor;
	}
	/**
	 * @return Returns the lifespan.
	 */
	public Lifespan getLifespan() {
		return this.lifespan;
	}
	/**
	 * @param lifespan The lifespan to set.
	 */
	public void setLifespan(Lifespan lifespan) {
		this.lifespan = lifespan;
	}
	/**
	 * @return Returns the secondActor.
	 */
	public SingleItemSelector getSecondActor() {
		return this.secondActor;
	}
	/**
	 * @param secondActor The secondActor to set.
	 */
	public void setSecondActor(SingleItemSelector secondActor) {
		this.secondActor = secondActor;
	}
	/**
	 * @return Returns the zone.
	 */
	public SingleZoneSelector getZone() {
		return this.zone;
	}
	/**
	 * @param zone The zone to set.
	 */
	public void setZone(SingleZoneSelector zone) {
		this.zone = zone;
	}

	/**
	 * @return Returns the description.
	 */
	public String getRuleDescription() {
		return this.ruleDescription;
	}
	/**
	 * @param ruleDescription The description to set.
	 */
	public void setRuleDescription(String ruleDescription) {
		this.ruleDescription = ruleDescription;
	}

	/**
	 * @return Returns the additionalParameters.
	 */
	public AdditionalRuleParameter[] getAdditionalParameters() {
		return this.additionalParameters;
	}
	/**
	 * @param additionalParameters The additionalParameters to set.
	 */
	public void setAdditionalParameters(AdditionalRuleParameter[] additionalParameters) {
		this.additionalParameters = additionalParameters;
	}
	/**
	 * @return Returns the name.
	 */
	public String getRuleName() {
		return this.ruleName;
	}
	/**
	 * @param name The name to set.
	 */
	public void setRuleName(String name) {
		this.ruleName = name;
	}    
    
    /**
     * Appends, in this order, the first actor, second actor, zone and both additional parameters;
     * parmCount is not consulted, and RuleView renumbers the whole list afterwards.
     */
    @Override
    public ArrayList toRule(ArrayList ruleParameters, int parmCount) 
    {
      ruleParameters.addAll(firstActor.toList());
      ruleParameters.addAll(secondActor.toList());
      ruleParameters.addAll(zone.toList());
      ruleParameters.addAll(this.additionalParameters[0].toList());
      ruleParameters.addAll(this.additionalParameters[1].toList());
      return ruleParameters;
    }

    /**
     * Sets an actor's inclusion and exclusion type and its ID from request parameters suffixed
     * with itemIndex, and creates a selector when null. With verify set, it throws on the first
     * missing or non-positive entry. Without verify, it stores what it found and never throws its
     * own exception. A non-numeric class or group ID makes Integer.parseInt throw
     * NumberFormatException either way.
     */
    private SingleItemSelector updateActor(ActionRequest req, SingleItemSelector itemSelector, int itemIndex, boolean verify) throws AtlasInvalidInputException
    {
      // Labels for error messages; itemIndex 1 selects "Visitor" and 2 selects "Escort", so
      // itemIndex must be 1 or 2.
      String[] actor = {"Visitor", "Escort"};

      if (itemSelector == null)
        itemSelector = new SingleItemSelector();

      // A missing inclusion choice sets type 0 and is an error under verify. A value other than
      // TagID, Class or Group leaves the type and IDs unchanged and is not checked.
      String type = req.getParameter("ActorInclusion"+itemIndex);
      if (type == null) {
        itemSelector.setType(0);
        if (verify)
          throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION,
              new Object[] {"No "+actor[itemIndex - 1]+" specified!"}, null);
      } else {
        // The tag ID is overwritten even when the request lacks it, so a missing or empty tag ID
        // fails verification.
        if ("TagID".equals(type)) {
          itemSelector.setType(1);
          itemSelector.setTagID(req.getParameter("tagID"+itemIndex));
          if ((itemSelector.getTagID() == null) || (itemSelector.getTagID().length() < 1)) {
            if (verify)
              throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION,
                  new Object[] {"Invalid "+actor[itemIndex - 1]+" Tag ID specified!"}, null);
          }
        } else if ("Class".equals(type)) {
          itemSelector.setType(3);
          // When classID is absent the previously stored class ID is kept, so an existing positive
          // value still passes the check below.
          if (req.getParameter("classID"+itemIndex) != null) {
            itemSelector.setClassID(Integer.parseInt(req.getParameter("classID"+itemIndex)));
          }
          // Zero or negative counts as unset. For example, classID1 = "0" fails verification for
          // the Visitor.
          if (itemSelector.getClassID() <= 0) {
            if (verify)
              throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION,
                  new Object[] {"Invalid "+actor[itemIndex - 1]+" Class specified!"}, null);
          }
        } else if ("Group".equals(type)) {
          itemSelector.setType(4);
          if (req.getParameter("groupID"+itemIndex) != null) {
            itemSelector.setGroupID(Integer.parseInt(req.getParameter("groupID"+itemIndex)));
          }
          if (itemSelector.getGroupID() <= 0) {
            if (verify)
              throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION,
                  new Object[] {"Invalid "+actor[itemIndex - 1]+" Group specified!"}, null);
          }
        }
      }

      // Exclusion is optional: no choice sets exclusion type 0 without error, but a chosen
      // exclusion must carry a valid tag ID or positive ID under verify.
      type = req.getParameter("ActorExclusion"+itemIndex);
      if (type == null) {
        itemSelector.setExclType(0);
      } else {
        if ("TagID".equals(type)) {
          itemSelector.setExclType(1);
          itemSelector.setExclTagID(req.getParameter("exclTagID"+itemIndex));
          if ((itemSelector.getExclTagID() == null) || (itemSelector.getExclTagID().length() < 1)) {
            if (verify)
              throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION,
                  new Object[] {"Invalid Exclusion Tag ID specified!"}, null);
          }
        } else if ("Class".equals(type)) {
          itemSelector.setExclType(3);
          if (req.getParameter("exclClassID"+itemIndex) != null) {
            itemSelector.setExclClassID(Integer.parseInt(req.getParameter("exclClassID"+itemIndex)));
          }
          if (itemSelector.getExclClassID() <= 0) {
            if (verify)
              throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION,
                  new Object[] {"Invalid Exclusion Class specified!"}, null);
          }
        } else if ("Group".equals(type)) {
          itemSelector.setExclType(4);
          if (req.getParameter("exclGroupID"+itemIndex) != null) {
            itemSelector.setExclGroupID(Integer.parseInt(req.getParameter("exclGroupID"+itemIndex)));
          }
          if (itemSelector.getExclGroupID() <= 0) {
            if (verify)
              throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION,
                  new Object[] {"Invalid Exclusion Group specified!"}, null);
          }
        }
      }
      return itemSelector;
    }

    /**
     * Applies the same inclusion and exclusion pattern to the zone, using Zone (type 1) or Type
     * (type 2), with unsuffixed parameter names. A zone inclusion choice is required under verify.
     */
    private SingleZoneSelector updateZone(ActionRequest req, SingleZoneSelector zoneSelector, boolean verify) throws AtlasInvalidInputException
    {
      if (zoneSelector == null)
        zoneSelector = new SingleZoneSelector();

      // An unrecognised inclusion value leaves the zone type and IDs as they were, with no check.
      String type = req.getParameter("ZoneInclusion");
      if (type == null) {
        zoneSelector.setType(0);
        if (verify)
          throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION,
              new Object[] {"No Zone specified!"}, null);
      } else {
        if ("Zone".equals(type)) {
          zoneSelector.setType(1);
          if (req.getParameter("zoneID") != null) {
            zoneSelector.setZoneID(Integer.parseInt(req.getParameter("zoneID")));
          }
          // An absent zoneID keeps the stored zone ID; only a positive value passes verification.
          if (zoneSelector.getZoneID() <= 0) {
            if (verify)
              throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION,
                  new Object[] {"Invalid Inclusion Zone specified!"}, null);
          }
        } else if ("Type".equals(type)) {
          zoneSelector.setType(2);
          if (req.getParameter("zoneTypeID") != null) {
            zoneSelector.setZoneTypeID(Integer.parseInt(req.getParameter("zoneTypeID")));
          }
          if (zoneSelector.getZoneTypeID() <= 0) {
            if (verify)
              throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION,
                  new Object[] {"Invalid Inclusion Zone Type specified!"}, null);
          }
        }
      }

      // No exclusion choice sets exclusion type 0 without error.
      type = req.getParameter("ZoneExclusion");
      if (type == null) {
        zoneSelector.setExclType(0);
      } else {
        if ("Zone".equals(type)) {
          zoneSelector.setExclType(1);
          if (req.getParameter("exclZoneID") != null) {
            zoneSelector.setExclZoneID(Integer.parseInt(req.getParameter("exclZoneID")));
          }
          if (zoneSelector.getExclZoneID() <= 0) {
            if (verify)
              throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION,
                  new Object[] {"Invalid Exclusion Zone specified!"}, null);
          }
        } else if ("Type".equals(type)) {
          zoneSelector.setExclType(2);
          if (req.getParameter("exclZoneTypeID") != null) {
            zoneSelector.setExclZoneTypeID(Integer.parseInt(req.getParameter("exclZoneTypeID")));
          }
          if (zoneSelector.getExclZoneTypeID() <= 0) {
            if (verify)
              throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION,
                  new Object[] {"Invalid Exclusion Zone Type specified!"}, null);
          }
        }
      }
      return zoneSelector;
    }

    /**
     * Sets only the selector type codes from the radio-button values, never the IDs. Unknown or
     * missing values leave the current type unchanged. It needs firstActor, secondActor and zone
     * to be non-null because it calls them directly.
     */
    private void updateRadioButtons(ActionRequest req, boolean verify) 
    {
      SingleItemSelector itemSelector = this.firstActor;
      String radio = req.getParameter("ActorInclusion1");
      if (radio != null) {
    	  if ("TagID".equals(radio)) {
  	        itemSelector.setType(1);
    	  } else if ("Class".equals(radio)) {
  	        itemSelector.setType(3);
    	  } else if ("Group".equals(radio)) {
  	        itemSelector.setType(4);
    	  }
      }
      radio = req.getParameter("ActorExclusion1");
      if (radio != null) {
    	  if ("TagID".equals(radio)) {
  	        itemSelector.setExclType(1);
    	  } else if ("Class".equals(radio)) {
  	        itemSelector.setExclType(3);
    	  } else if ("Group".equals(radio)) {
  	        itemSelector.setExclType(4);
    	  }
      }

      itemSelector = this.secondActor;
      radio = req.getParameter("ActorInclusion2");
      if (radio != null) {
    	  if ("TagID".equals(radio)) {
  	        itemSelector.setType(1);
    	  } else if ("Class".equals(radio)) {
  	        itemSelector.setType(3);
    	  } else if ("Group".equals(radio)) {
  	        itemSelector.setType(4);
    	  }
      }
      radio = req.getParameter("ActorExclusion2");
      if (radio != null) {
    	  if ("TagID".equals(radio)) {
  	        itemSelector.setExclType(1);
    	  } else if ("Class".equals(radio)) {
  	        itemSelector.setExclType(3);
    	  } else if ("Group".equals(radio)) {
  	        itemSelector.setExclType(4);
    	  }
      }

      SingleZoneSelector zoneSelector = this.zone;
      radio = req.getParameter("ZoneInclusion");
      if (radio != null) {
    	  if ("Zone".equals(radio)) {
    		  zoneSelector.setType(1);
    	  } else if ("Type".equals(radio)) {
    		  zoneSelector.setType(2);
    	  }
      }
      radio = req.getParameter("ZoneExclusion");
      if (radio != null) {
    	  if ("Zone".equals(radio)) {
    		  zoneSelector.setExclType(1);
    	  } else if ("Type".equals(radio)) {
    		  zoneSelector.setExclType(2);
    	  }
      }
    }

    /**
     * Fills the additional parameter values from the request and, under verify, checks that each
     * typed entry parses and is positive. The first existing failure stops the loop, with earlier
     * entries already updated.
     */
    private AdditionalRuleParameter[] updateAdditionalParameters(ActionRequest req, AdditionalRuleParameter[] additionalParms, boolean verify) throws AtlasInvalidInputException
    {
      int count = 0;
      if (additionalParms != null)
        count = additionalParms.length;

      // Slot 0 is always set to "1" rather than read from the request, and the type check below
      // never covers it.
      additionalParms[0].setAdditionalParameter("1");
      // Request names are offset by one. For example, i = 1 reads "additionalParameter2" into the
      // second slot.
      for (int i = 1; i < count; i++) {
        additionalParms[i].setAdditionalParameter(req.getParameter("additionalParameter"+(i + 1)));

        // check for integer type
        if ((this.additionalParameterTypes != null) && (this.additionalParameterTypes.length > i) &&
                            (this.additionalParameterTypes[i] != null) && verify) {
          // Checked only when verify is true and a type name exists for this index.
          try {
            // Parses the stored text as the declared type; a value that fails to parse raises
            // AtlasTypeException, handled below.
            AtlasInteger iAttr = (AtlasInteger) AtlasTypeFactory.getInstance(this.additionalParameterTypes[i],
                                                             additionalParms[i].getAdditionalParameter(), false, false);
            // A parsed value of 0 or less is rejected, with the resolved ADD_PARM_NAMES label in
            // the message.
            if (iAttr.getIntegerValue() <= 0)
              throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION,
                new Object[] {"Value of additional parameter '"+MessageResolver.getMessage(ADD_PARM_NAMES[i])+"' must be > 0!"}, null);
          } catch (AtlasTypeException atEx) {
            // A parse failure is logged and rethrown as AtlasInvalidInputException, so callers see
            // a single exception type for bad input.
            String msg = "Invalid value for additional parameter '"+MessageResolver.getMessage(ADD_PARM_NAMES[i])+"' specified!";
            System.out.println(msg);
            throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION, new Object[] {msg}, null);
          }
        }
      }
      return additionalParms;
    }

    
    /**
     * Order matters. The radio pass runs first, then each actor, the zone and the additional
     * parameters. Under verify the first failure throws, and any changes made by earlier steps
     * stay on the selectors. The updateActor and updateZone results are not stored, so they rely
     * on the existing selector objects being changed in place.
     */
    @Override
    public void update(ActionRequest req, boolean verify) throws AtlasInvalidInputException 
    {
      System.out.println("Verify 2 = "+verify);

      // parse the radio buttons
      updateRadioButtons(req, verify);

      // update the first actor
      updateActor(req, this.firstActor, 1, verify);

      // update the second actor
      updateActor(req, this.secondActor, 2, verify);

      // update the zone selection
      updateZone(req, this.zone, verify);

      // update the additional parameters
      setAdditionalParameters(updateAdditionalParameters(req, getAdditionalParameters(), verify));
    }

    /**
     * Returns the definition unchanged; this view fills in no placeholders.
     */
    @Override
    public String replacePlaceholders(String definition) { return definition; }
    
    /**
     * false makes RuleView.toRule leave out the lifespan parameters for rules using this view.
     */
    @Override
    public boolean hasActivityPattern() { return false; }
}
