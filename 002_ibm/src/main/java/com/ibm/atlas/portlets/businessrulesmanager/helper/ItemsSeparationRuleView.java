/*
 * Holds the editable settings of a rule built from two item selectors, one zone selector and two
 * additional parameters. It is filled either empty or from a Rule's parameter list, which is
 * turned into a name-to-value map that each selector reads. update copies portlet request values
 * into these parts in a fixed order: radio-button types, first actor, second actor, zone, then
 * additional parameters. With verify set, missing or non-positive values throw
 * AtlasInvalidInputException. toRule flattens the parts back into a parameter list in a matching
 * fixed order.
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

/*******************************************************************************
 * Contains data from a ItemsSeparation rule *
 ******************************************************************************/
public class ItemsSeparationRuleView implements GUIGeneratorRuleView {

  static final String cpr = "Licensed Materials - Property of IBM\r\n"
    + "\r\n" + "(C) Copyright IBM Corp. 2005, 2007 All Rights Reserved.\r\n"
    + "\r\n" + "US Government Users Restricted Rights - Use, duplication or\r\n"
    + "disclosure restricted by GSA ADP Schedule Contract with\r\nIBM Corp.\r\n";
  
	private String                  ruleName;
	private String                  ruleDescription;
	private Lifespan                lifespan;
	private SingleItemSelector      firstActor;
	private SingleItemSelector      secondActor;
	private SingleZoneSelector      zone;
	private AdditionalRuleParameter[] additionalParameters;
	private AlertActions            alertActions;
    // Information describing the types of the additional optional param    
    private String[] additionalParameterTypes;
    /**
     * Message keys for the additional parameters, indexed like additionalParameters; they only
     * name the parameter in error text, and with the two-element array only index 1 is looked up.
     */
    private static String[] ADD_PARM_NAMES =
    {"brm.msg.mintoldist",  "brm.msg.maxtoltime"};
	
	/**
	 * Builds empty selectors; the actors get the distinguishing strings "1" and "2", while
	 * lifespan, alertActions, ruleName and ruleDescription stay null until set.
	 */
	public ItemsSeparationRuleView() {
		firstActor = new SingleItemSelector("1");
		secondActor = new SingleItemSelector("2");
		zone = new SingleZoneSelector();

    additionalParameters = new AdditionalRuleParameter[2];
    additionalParameters[0] = new AdditionalRuleParameter("1");
    additionalParameters[1] = new AdditionalRuleParameter("2");
        
        additionalParameterTypes = new String[2];
        additionalParameterTypes[0] = "integer";
        additionalParameterTypes[1] = "integer";
	}
	
	/**
	 * Reads the selectors from the rule's parameters. Both additional parameter types are set to
	 * "integer", so a later update on this view range-checks the additional parameters.
	 */
	public ItemsSeparationRuleView(Rule rule) {
		// The same map goes to every selector, and the string passed with it keeps the two actors
		// and the two additional parameters apart.
		HashMap ruleParameterMap = ruleParameterListToHashMap(rule.getParameters());

		firstActor = new SingleItemSelector(ruleParameterMap, "1");
		secondActor = new SingleItemSelector(ruleParameterMap, "2");
		zone = new SingleZoneSelector(ruleParameterMap, "");  

		additionalParameters = new AdditionalRuleParameter[2];
		additionalParameters[0] = new AdditionalRuleParameter(ruleParameterMap, "1");
		additionalParameters[1] = new AdditionalRuleParameter(ruleParameterMap, "2");

		additionalParameterTypes = new String[2];
		additionalParameterTypes[0] = "integer";
		additionalParameterTypes[1] = "integer";
	}    
	
	/**
	 * Elements must be RuleParameter or the cast throws ClassCastException; a null list gives an
	 * empty map, and with duplicate names the later value wins because HashMap.put overwrites.
	 */
	private HashMap ruleParameterListToHashMap(List ruleParameterList) {
		HashMap ruleParameterMap = new HashMap();
		if (ruleParameterList != null) {
			int size = ruleParameterList.size();
			for (int i = 0; i < size; i++) {
				RuleParameter ruleParameter = (RuleParameter)ruleParameterList.get(i);
				ruleParameterMap.put(ruleParameter.getName(), ruleParameter.getValue());
			}
			return ruleParameterMap;
		} else return ruleParameterMap;
	}

	/**
	 * Unlike the Rule-only constructor, this one leaves additionalParameterTypes null, so update
	 * never range-checks the additional parameters of a view built here.
	 */
	public ItemsSeparationRuleView(Rule rule, String ruleType) throws ParseException {
		HashMap ruleParameterMap = ruleParameterListToHashMap(rule.getParameters());

		firstActor = new SingleItemSelector(ruleParameterMap, "1");
		secondActor = new SingleItemSelector(ruleParameterMap, "2");
		zone = new SingleZoneSelector(ruleParameterMap, "");  

		additionalParameters = new AdditionalRuleParameter[2];
		additionalParameters[0] = new AdditionalRuleParameter(ruleParameterMap, "1");
		additionalParameters[1] = new AdditionalRuleParameter(ruleParameterMap, "2");
	}    

	public AlertActions getAlertActions() {
		return alertActions;
	}

	public void setAlertActions(AlertActions alertActions) {
		this.alertActions = alertActions;
	}

	public SingleItemSelector getFirstActor() {
		return firstActor;
	}

	public void setFirstActor(SingleItemSelector firstActor) {
		this.firstActor = firstActor;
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

	public void setSecondActor(SingleItemSelector secondActor) {
		this.secondActor = secondActor;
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
	 * @see com.ibm.atlas.portlets.businessrulesmanager.helper.GUIGeneratorRuleView#toRule(ArrayList, int)
	 */
	public ArrayList toRule(ArrayList ruleParameters, int parmCount) {
		// Appends to the caller's list in place and returns that same list, so ruleParameters must
		// be non-null; the order is first actor, second actor, zone, additional parameter 1,
		// additional parameter 2.
		ruleParameters.addAll(firstActor.toList());
		ruleParameters.addAll(secondActor.toList());
		ruleParameters.addAll(zone.toList());
		ruleParameters.addAll(additionalParameters[0].toList());
		ruleParameters.addAll(additionalParameters[1].toList());
		
		return ruleParameters;
	}
	
	// values are from the actor view, the zone view and a prefix (1 or 2)
	private SingleItemSelector updateActor(ActionRequest req, SingleItemSelector itemSelector, int itemIndex, boolean verify) 
	    throws AtlasInvalidInputException
    {
        // Indexed by itemIndex - 1, so itemIndex must be 1 or 2 for the error messages to build.
        String[] actor = {"Protected Item(s)", "Irreconcilable Item(s)"};
        
		// A null selector is replaced by a new one, which reaches the caller only through the
		// return value.
		if(itemSelector == null) itemSelector = new SingleItemSelector();
		// Request parameter names carry the index as a suffix; for itemIndex 2 this reads
		// "ActorInclusion2", and a tag choice then reads "tagID2".
		String type = req.getParameter(new StringBuilder("ActorInclusion").append(itemIndex).toString());
		
		// With no inclusion choice the type falls back to 0; when verifying, an actor with no
		// inclusion is an error.
		if(type == null) {
       itemSelector.setType(0);
       if (verify)
       {
         throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION,
                                              new Object[]{new StringBuilder("No ").
                                                           append(actor[itemIndex - 1]).
                                                           append(" specified!").toString()},
                                              null);
       }
		} else if ("TagID".equals(type)) {
			// Inclusion type codes are 1 for tag ID, 3 for class and 4 for group; any other radio
			// value leaves the type and IDs as they were.
			itemSelector.setType(1);
			itemSelector.setTagID(req.getParameter(new StringBuilder("tagID").append(itemIndex).toString()));
      if ((itemSelector.getTagID() == null || itemSelector.getTagID().length() < 1) && verify)
      {
        throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION,
                                             new Object[]{new StringBuilder("Invalid ").
                                                          append(actor[itemIndex - 1]).
                                                          append(" Tag ID specified!").toString()},
                                             null);  
      }
		} else if ("Class".equals(type)) {
			itemSelector.setType(3);
			// The class ID is replaced only when the parameter is present, and Integer.parseInt
			// throws NumberFormatException on non-numeric text even without verify. The check
			// below therefore tests whatever ID the selector already holds, possibly an earlier
			// one.
			if (req.getParameter(new StringBuilder("classID").append(itemIndex).toString()) != null) 
				itemSelector.setClassID(Integer.parseInt(req.getParameter(new StringBuilder("classID").append(itemIndex).toString())));
      if (itemSelector.getClassID() <= 0 && verify)
      {
        throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION,
                                             new Object[]{new StringBuilder("Invalid ").
                                                          append(actor[itemIndex - 1]).
                                                          append(" Class specified!").toString()},
                                             null);          
      }
		} else if ("Group".equals(type)) {
			itemSelector.setType(4);
			if (req.getParameter(new StringBuilder("groupID").append(itemIndex).toString()) != null) 
				itemSelector.setGroupID(Integer.parseInt(req.getParameter(new StringBuilder("groupID").append(itemIndex).toString())));
      if (itemSelector.getGroupID() <= 0 && verify)
      {
        throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION,
                                             new Object[]{new StringBuilder("Invalid ").
                                                          append(actor[itemIndex - 1]).
                                                          append(" Group specified!").toString()},
                                             null);         
      }
		}
		
		// Exclusion is optional: a missing choice sets exclusion type 0 and never throws, even
		// with verify.
		type = req.getParameter(new StringBuilder("ActorExclusion").append(itemIndex).toString());        
		 
		if(type == null) {
			itemSelector.setExclType(0);
		} else if ("TagID".equals(type)) {
			itemSelector.setExclType(1);
			itemSelector.setExclTagID(req.getParameter(new StringBuilder("exclTagID").append(itemIndex).toString()));
      // Exclusion messages don't name which actor failed, unlike the inclusion messages above.
      if ((itemSelector.getExclTagID() == null || itemSelector.getExclTagID().length() < 1) && verify)
      {
        throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION,
                                             new Object[]{"Invalid Exclusion Tag ID specified!"}, null);          
      }
		} else if ("Class".equals(type)) {
			itemSelector.setExclType(3);
			if (req.getParameter(new StringBuilder("exclClassID").append(itemIndex).toString()) != null) 
				itemSelector.setExclClassID(Integer.parseInt(req.getParameter(new StringBuilder("exclClassID").append(itemIndex).toString())));
      if (itemSelector.getExclClassID() <= 0 && verify)
      {
        throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION,
                                             new Object[]{"Invalid Exclusion Class specified!"}, null);          
      }
		} else if ("Group".equals(type)) {
			itemSelector.setExclType(4);
			if (req.getParameter(new StringBuilder("exclGroupID").append(itemIndex).toString()) != null) 
				itemSelector.setExclGroupID(Integer.parseInt(req.getParameter(new StringBuilder("exclGroupID").append(itemIndex).toString())));
      if (itemSelector.getExclGroupID() <= 0 && verify)
      {
        throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION,
                                             new Object[]{"Invalid Exclusion Group specified!"}, null);          
      }
      
		}
		// The selector passed in is changed in place, so returning it matters only when a new one
		// was created above.
		return itemSelector;
	}
	
	// values are from the zone view
	private SingleZoneSelector updateZone(ActionRequest req, SingleZoneSelector zoneSelector, boolean verify) 
	     throws AtlasInvalidInputException
    {
		// Only one zone exists, so the parameter names carry no index suffix.
		if(zoneSelector == null) zoneSelector = new SingleZoneSelector();
		String type = req.getParameter("ZoneInclusion");
		// A missing zone inclusion is an error when verifying, just as a missing actor inclusion
		// is.
		if(type == null) {
      zoneSelector.setType(0);
      if (verify)
      {
        throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION,
                                             new Object[]{"No Zone specified!"}, null);
      }
		} else if ("Zone".equals(type)) {
			// Zone type codes are 1 for a single zone ID and 2 for a zone type ID; parseInt again
			// throws on non-numeric text.
			zoneSelector.setType(1);
      if (req.getParameter("zoneID") != null)
      {
        zoneSelector.setZoneID(Integer.parseInt(req.getParameter("zoneID")));
      }
      if (zoneSelector.getZoneID() <= 0 && verify)
      {
        throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION,
                                             new Object[]{"Invalid Inclusion Zone specified!"}, null);          
      }
		} else if ("Type".equals(type)) {
			zoneSelector.setType(2);
      if (req.getParameter("zoneTypeID") != null)
      {
        zoneSelector.setZoneTypeID(Integer.parseInt(req.getParameter("zoneTypeID")));
      }
      if (zoneSelector.getZoneTypeID() <= 0 && verify)
      {
        throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION,
                                             new Object[]{"Invalid Inclusion Zone Type specified!"}, null);          
      }
		}
		
		// As with actors, a missing exclusion sets type 0 and is never rejected.
		type = req.getParameter("ZoneExclusion");
		if(type == null) {
			zoneSelector.setExclType(0);
		} else if ("Zone".equals(type)) {
			zoneSelector.setExclType(1);
      if (req.getParameter("exclZoneID") != null)
      {
        zoneSelector.setExclZoneID(Integer.parseInt(req.getParameter("exclZoneID")));
      }
      if (zoneSelector.getExclZoneID() <= 0 && verify)
      {
        throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION,
                                             new Object[]{"Invalid Exclusion Zone specified!"}, null);          
      }            
		} else if ("Type".equals(type)) {
			zoneSelector.setExclType(2);
      if (req.getParameter("exclZoneTypeID") != null)
      {            
        zoneSelector.setExclZoneTypeID(Integer.parseInt(req.getParameter("exclZoneTypeID")));
      }
      
      if (zoneSelector.getExclZoneTypeID() <= 0 && verify)
      {
        throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION,
                                             new Object[]{"Invalid Exclusion Zone Type specified!"}, null);          
      }            
		}
		return zoneSelector;
	}
	
  /**
   * Sets only the type codes from the radio-button values, without reading IDs or checking
   * anything. A missing or unknown value leaves the current type, whereas updateActor and
   * updateZone reset a missing one to 0. firstActor, secondActor and zone must be non-null here.
   */
  private void updateRadioButtons(ActionRequest req, boolean verify)
  {    
    SingleItemSelector itemSelector = firstActor;
    
    String radio = req.getParameter("ActorInclusion1");
    if (radio != null)
    {
      if ("TagID".equals(radio))
      {          
        itemSelector.setType(1);
      }
      else if ("Class".equals(radio) )
      {
        itemSelector.setType(3);
      }
      else if ("Group".equals(radio))
      {
        itemSelector.setType(4);          
      }
    }
      
    radio = req.getParameter("ActorExclusion1");
    if (radio != null)
    {
      if ("TagID".equals(radio))
      {    
        itemSelector.setExclType(1);
      }
      else if ("Class".equals(radio))
      {
        itemSelector.setExclType(3);
      }
      else if ("Group".equals(radio))
      {
        itemSelector.setExclType(4);
      }              
    }
    
    // The same variable is reused for the second actor; the radio names differ only in the
    // trailing index.
    itemSelector = secondActor;
    radio = req.getParameter("ActorInclusion2");
    if (radio != null)
    {
      if ("TagID".equals(radio))
      {
        itemSelector.setType(1);
      }
      else if ("Class".equals(radio))
      {
        itemSelector.setType(3);
      }
      else if ("Group".equals(radio))
      {
        itemSelector.setType(4);
      }
    }
       
    radio = req.getParameter("ActorExclusion2");
    if (radio != null)
    {
      if ("TagID".equals(radio))
      {
        itemSelector.setExclType(1);
      }
      else if ("Class".equals(radio))
      {
        itemSelector.setExclType(3);
      }
      else if ("Group".equals(radio))
      {
        itemSelector.setExclType(4);
      }
    }
        
    // Zone radios use the values "Zone" and "Type" instead of the actor values.
    SingleZoneSelector zoneSelector = zone;
    radio = req.getParameter("ZoneInclusion");
    if (radio != null)
    {
      if ("Zone".equals(radio))
      {
        zoneSelector.setType(1);
      }
      else if ("Type".equals(radio))
      {
        zoneSelector.setType(2);
      }
    }

    radio = req.getParameter("ZoneExclusion");
    if (radio != null)
    {
      if ("Zone".equals(radio))
      {
        zoneSelector.setExclType(1); 
      }
      else if ("Type".equals(radio))
      {
        zoneSelector.setExclType(2);
      }
    }
  }
  
  /**
   * Fills the additional parameters from the request and returns the same array. Each entry after
   * the first reads "additionalParameter" plus its one-based position, so index 1 reads
   * "additionalParameter2".
   */
  private AdditionalRuleParameter[] updateAdditionalParameters(ActionRequest req, 
    AdditionalRuleParameter[] additionalParms, 
    boolean verify) throws AtlasInvalidInputException
  {
    int count = 0;
    if (additionalParms != null)
    {
      count = additionalParms.length;
    }
    
    // The first additional parameter is always set to the constant "1", not read from the request.
    additionalParms[0].setAdditionalParameter("1");
    
    for (int i = 1; i < count; i++)
    {
      additionalParms[i].setAdditionalParameter(
        req.getParameter(new StringBuilder("additionalParameter").append(i + 1).toString()));
      
      // Do some sanity checking on the params if told to.    
      if (additionalParameterTypes != null && (additionalParameterTypes.length > i) &&
        additionalParameterTypes[i] != null && verify)
      {
        try
        {
          // The factory converts the string using the type name "integer", and the result is cast
          // to AtlasInteger; text it can't convert raises AtlasTypeException, handled below.
          AtlasInteger iAttr = 
            (AtlasInteger)AtlasTypeFactory.getInstance(additionalParameterTypes[i], 
              additionalParms[i].getAdditionalParameter(),    
              false, false);
          
          // Zero and negative values are rejected; for example "0" yields the message that the
          // named parameter must be > 0.
          if (iAttr.getIntegerValue() <= 0) 
          {
            throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION, 
              new Object[]{new StringBuilder("Value of additional parameter '").
                append(MessageResolver.getMessage(ADD_PARM_NAMES[i])).
                append("' must be > 0!").toString()}, 
              null);
          }
        }
        catch (AtlasTypeException atEx)
        {
          // The parameter's display name comes from the resource bundle through MessageResolver,
          // and the message is printed to standard output before it is thrown.
          String msg = new StringBuilder("Invalid value for additional parameter '").
            append(MessageResolver.getMessage(ADD_PARM_NAMES[i])).
            append("' specified!").toString();
          System.out.println(msg);
          throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION,
                                               new Object[]{msg}, 
                                               null);                  
        }
      }
    }
    return additionalParms;
  }
  
	/**
	 * @see GUIGeneratorRuleView#update(ActionRequest, boolean)
	 */
	public void update(ActionRequest req, boolean verify) throws AtlasInvalidInputException {
      System.out.println("Verify 2 = "+verify);
          
      updateRadioButtons(req, verify);
      updateActor(req, firstActor, 1, verify);
      updateActor(req, secondActor, 2, verify);
      updateZone(req, zone, verify);
      // The setter stores the same array that updateAdditionalParameters changed in place.
      setAdditionalParameters(
        updateAdditionalParameters(req, getAdditionalParameters(), verify));
	}
	
  public String replacePlaceholders(String definition)
  {
    // Returns the definition unchanged; this view has no placeholders to replace.
    return definition;
  }
  
  public boolean hasActivityPattern()
  {
    // Always false.
    return false;
  }	
}
