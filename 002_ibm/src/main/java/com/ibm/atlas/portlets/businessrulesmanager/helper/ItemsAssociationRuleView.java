/*
 * Holds the form state for an item-association rule: two item selectors with suffixes "1" and "2",
 * one zone selector and two additional parameters. A view is built either empty or from a stored
 * Rule, whose parameter list is flattened into a name-to-value map that each part reads using its
 * own suffix. update() refreshes the parts from a portlet ActionRequest in a fixed order:
 * radio-button types, first actor, second actor, zone, then additional parameters. When asked, it
 * verifies the input and throws at the first bad value. toRule() then appends every part's
 * parameters to a caller-supplied list, while replacePlaceholders and hasActivityPattern pass the
 * definition through unchanged and report no pattern.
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

/**
 * Conveys the Data to generate Item Association rule
 *
 */
public class ItemsAssociationRuleView implements GUIGeneratorRuleView
{
    static final String cpr = "Licensed Materials - Property of Examplesoft\r\n" +
                                                        "\r\n" +
                                                        "(C) Copyright Examplesoft 2005, 2007 All Rights Reserved.\r\n" +
                                                        "\r\n" +
                                                        "US Government Users Restricted Rights - Use, duplication or\r\n" +
                                                        "disclosure restricted by GSA ADP Schedule Contract with\r\n" +
                                                        "Examplesoft.\r\n";
    //
    // Class Attributes
    //
    private String ruleName;
    private String ruleDescription;
    /**
     * The lifespan here and alertActions below are reached only through their getters and setters;
     * neither update nor toRule reads them.
     */
    private com.ibm.atlas.cep.lifespan.Lifespan lifespan;

    // first actor
    private SingleItemSelector firstActor;

    // second actor
    private SingleItemSelector secondActor;

    // zone
    private SingleZoneSelector zone;

    /**
     * Kept in step with additionalParameterTypes and ADD_PARM_NAMES by index; toRule reads entries
     * 0 and 1, so the array needs at least two elements.
     */
    private AdditionalRuleParameter [] additionalParameters;
    private AlertActions alertActions;

    // additional parameter type and details data
    private String [] additionalParameterTypes;
    /**
     * Message keys resolved through MessageResolver to name an additional parameter in error text,
     * chosen by the same index as the failing parameter.
     */
    private static String [] ADD_PARM_NAMES = new String [] {"brm.msg.maxassocdist", "brm.msg.minassoctime"};

    /**
     * Builds an empty view whose parts carry only their suffixes, ready to be filled by update().
     */
    public ItemsAssociationRuleView(){
        super();
        firstActor = new SingleItemSelector("1");
        secondActor = new SingleItemSelector("2");
        zone = new SingleZoneSelector();
        // Two additional parameters, both typed "integer", so updateAdditionalParameters verifies
        // them as AtlasInteger values. The constructor taking only a Rule sets the same types; the
        // one taking a rule type leaves additionalParameterTypes null, which skips that
        // verification.
        additionalParameters = new AdditionalRuleParameter [2];
        additionalParameters[0] = new AdditionalRuleParameter("1");
        additionalParameters[1] = new AdditionalRuleParameter("2");
        additionalParameterTypes = new String [2];
        additionalParameterTypes[0] = "integer";
        additionalParameterTypes[1] = "integer";
    }

    /**
     * Rebuilds the view from a stored rule: each selector and additional parameter picks its own
     * values out of the shared map by suffix, the zone with an empty suffix.
     */
    public ItemsAssociationRuleView(Rule rule){
           super();

           HashMap ruleParameterMap = ruleParameterListToHashMap(rule.getParameters());
           firstActor = new SingleItemSelector(ruleParameterMap, "1");
           secondActor = new SingleItemSelector(ruleParameterMap, "2");
           zone = new SingleZoneSelector(ruleParameterMap, "");
           additionalParameters = new AdditionalRuleParameter [2];
           additionalParameters[0] = new AdditionalRuleParameter(ruleParameterMap, "1");
           additionalParameters[1] = new AdditionalRuleParameter(ruleParameterMap, "2");
           additionalParameterTypes = new String [2];
           additionalParameterTypes[0] = "integer";
           additionalParameterTypes[1] = "integer";
    }

    /**
     * Maps each RuleParameter's name to its value. A null list yields an empty map, and when two
     * parameters share a name, HashMap.put keeps only the later value.
     */
    private HashMap ruleParameterListToHashMap(List ruleParameterList){
        HashMap ruleParameterMap = new HashMap();
        RuleParameter ruleParameter;

        if(ruleParameterList != null){
          int size = ruleParameterList.size();
          for (int i = 0; i < size; i++) {
              ruleParameter = (RuleParameter) ruleParameterList.get(i);
              ruleParameterMap.put(ruleParameter.getName(), ruleParameter.getValue());
          }
        } else return ruleParameterMap;
        return ruleParameterMap;
    }

    /**
     * Reads the same parameters from the rule as the Rule-only constructor.
     */
    public ItemsAssociationRuleView(Rule rule, String ruleType) throws ParseException{
        super();

        HashMap ruleParameterMap = ruleParameterListToHashMap(rule.getParameters());
        firstActor = new SingleItemSelector(ruleParameterMap, "1");
        secondActor = new SingleItemSelector(ruleParameterMap, "2");
        zone = new SingleZoneSelector(ruleParameterMap, "");
        additionalParameters = new AdditionalRuleParameter [2];
        additionalParameters[0] = new AdditionalRuleParameter(ruleParameterMap, "1");
        additionalParameters[1] = new AdditionalRuleParameter(ruleParameterMap, "2");
      }

  /**
        * Returns the alertActions.
        * @return AlertActions
        */
    public AlertActions getAlertActions() {
        return this.alertActions;
    }

    /**
        * Sets the alertActions.
        * @param alertActions The alertActions to set
        */
    public void setAlertActions(AlertActions alertActions) {
        this.alertActions = alertActions;
    }

    /**
        * Returns the firstActor.
        * @return SingleItemSelector
        */
    public SingleItemSelector getFirstActor() {
        return this.firstActor;
    }

    /**
        * Sets the firstActor.
        * @param firstActor The firstActor to set
        */
    public void setFirstActor(SingleItemSelector firstActor) {
        this.firstActor = firstActor;
    }

    /**
        * Returns the lifespan.
        * @return Lifespan
        */
    public Lifespan getLifespan() {
        return this.lifespan;
    }

    /**
        * Sets the lifespan.
        * @param lifespan The lifespan to set
        */
    public void setLifespan(Lifespan lifespan) {
        this.lifespan = lifespan;
    }

    /**
        * Returns the secondActor.
        * @return SingleItemSelector
        */
    public SingleItemSelector getSecondActor() {
        return this.secondActor;
    }

    /**
        * Sets the secondActor.
        * @param secondActor The secondActor to set
        */
    public void setSecondActor(SingleItemSelector secondActor) {
        this.secondActor = secondActor;
    }

    /**
        * Returns the zone.
        * @return SingleZoneSelector
        */
    public SingleZoneSelector getZone() {
        return this.zone;
    }

    /**
        * Sets the zone.
        * @param zone The zone to set
        */
    public void setZone(SingleZoneSelector zone) {
        this.zone = zone;
    }

    /**
         * Returns the ruleDescription.
         * @return String
         */
    public String getRuleDescription() {
        return this.ruleDescription;
    }

    /**
        * Sets the ruleDescription.
        * @param ruleDescription The ruleDescription to set
        */
    public void setRuleDescription(String ruleDescription) {
        this.ruleDescription = ruleDescription;
    }

    /**
        * Returns the additionalParameters.
        * @return AdditionalRuleParameter[]
        */
    public AdditionalRuleParameter[] getAdditionalParameters() {
        return this.additionalParameters;
    }

    /**
        * Sets the additionalParameters.
        * @param additionalParameters The additionalParameters to set
        */
    public void setAdditionalParameters(AdditionalRuleParameter [] additionalParameters) {
        // The array is stored as given; toRule and update index into it directly, so it must be
        // non-null with at least two elements.
        this.additionalParameters = additionalParameters;
    }

    /**
     * Returns the ruleName.
     * @return String
     */
  public String getRuleName() {
      return this.ruleName;
  }

  /**
   * Sets the ruleName.
   * @param ruleName The ruleName to set
   */
  public void setRuleName(String ruleName) {
      this.ruleName = ruleName;
  }

  /**
   * Appends in a fixed order (first actor, second actor, zone, additional parameter 1, additional
   * parameter 2), so the resulting list's layout depends on this sequence. The caller's list is
   * modified in place and returned, and a null list fails with NullPointerException.
   */
  public ArrayList toRule(ArrayList ruleParameters, int parmCount){
    ruleParameters.addAll(firstActor.toList());
    ruleParameters.addAll(secondActor.toList());
    ruleParameters.addAll(zone.toList());

    // the additional parameters are added at the end
    ruleParameters.addAll(additionalParameters[0].toList());
    ruleParameters.addAll(additionalParameters[1].toList());

    return ruleParameters;
  }

  /**
   * Sets the inclusion and exclusion choices of one actor from request parameters suffixed with
   * itemIndex, then returns the selector it changed. Type codes are: absent 0, TagID 1, Class 3,
   * Group 4, and an unrecognised value leaves the code as it was. Example: itemIndex 2 with
   * ActorInclusion2="Class" and classID2="7" gives type 3 and classID 7. A non-numeric ID makes
   * Integer.parseInt throw NumberFormatException, which propagates.
   */
  private SingleItemSelector updateActor(ActionRequest req, SingleItemSelector itemSelector, int itemIndex, boolean verify) throws AtlasInvalidInputException {
    String type;
    // Labels for error messages, picked with itemIndex - 1, so itemIndex must be 1 or 2.
    String [] actor = {"Protected Item(s)", "Irreconcilable Item(s)"};

    if(itemSelector == null) itemSelector = new SingleItemSelector();

    type = req.getParameter("ActorInclusion" + itemIndex);
    // An inclusion choice is required: without one the type is reset to 0, and with verify set
    // this fails at once.
    if(type == null) {
        itemSelector.setType(0);
        if (verify) throw new AtlasInvalidInputException (MessageCode.INVALIDINPUTEXCEPTION, new Object[] {"No " + actor[itemIndex - 1] + " specified!"}, null);
    } else if("TagID".equals(type)) {
        itemSelector.setType(1);
        itemSelector.setTagID(req.getParameter("tagID" + itemIndex));
        if ((itemSelector.getTagID() == null || itemSelector.getTagID().length() < 1) && verify) throw new AtlasInvalidInputException (MessageCode.INVALIDINPUTEXCEPTION, new Object[] {"Invalid " + actor[itemIndex - 1] + " Tag ID specified!"}, null);
    } else if("Class".equals(type)) {
        itemSelector.setType(3);
        // If classID is absent from the request, the selector keeps its earlier class ID, and that
        // older value is the one checked against 0.
        if(req.getParameter("classID" + itemIndex) != null ) itemSelector.setClassID(Integer.parseInt(req.getParameter("classID" + itemIndex)));
        if (itemSelector.getClassID() <= 0 && verify) throw new AtlasInvalidInputException (MessageCode.INVALIDINPUTEXCEPTION, new Object[] {"Invalid " + actor[itemIndex - 1] + " Class specified!"}, null);
    } else if("Group".equals(type)){
        itemSelector.setType(4);
        if(req.getParameter("groupID" + itemIndex) != null ) itemSelector.setGroupID(Integer.parseInt(req.getParameter("groupID" + itemIndex)));
        if (itemSelector.getGroupID() <= 0 &&  verify)  throw new AtlasInvalidInputException (MessageCode.INVALIDINPUTEXCEPTION, new Object[] {"Invalid " + actor[itemIndex - 1] + " Group specified!"}, null);
    }

    // The exclusion choice is optional: when it is absent, the code is reset to 0 and no error is
    // raised even under verify.
    type = req.getParameter("ActorExclusion" + itemIndex);
    if(type == null) {
        itemSelector.setExclType(0);
    } else if("TagID".equals(type)){
        itemSelector.setExclType(1);
        itemSelector.setExclTagID(req.getParameter("exclTagID" + itemIndex));
        if ((itemSelector.getExclTagID() == null || itemSelector.getExclTagID().length() < 1) && verify) throw new AtlasInvalidInputException (MessageCode.INVALIDINPUTEXCEPTION, new Object[] {"Invalid Exclusion Tag ID specified!"}, null);
    } else if("Class".equals(type)){
        itemSelector.setExclType(3);
        if(req.getParameter("exclClassID" + itemIndex) != null ) itemSelector.setExclClassID(Integer.parseInt(req.getParameter("exclClassID" + itemIndex)));
        if (itemSelector.getExclClassID() <= 0 && verify) throw new AtlasInvalidInputException (MessageCode.INVALIDINPUTEXCEPTION, new Object[] {"Invalid Exclusion Class specified!"}, null);
    } else if("Group".equals(type)){
        itemSelector.setExclType(4);
        if(req.getParameter("exclGroupID" + itemIndex) != null ) itemSelector.setExclGroupID(Integer.parseInt(req.getParameter("exclGroupID" + itemIndex)));
        if (itemSelector.getExclGroupID() <= 0 && verify) throw new AtlasInvalidInputException (MessageCode.INVALIDINPUTEXCEPTION, new Object[] {"Invalid Exclusion Group specified!"}, null);
    }

    return itemSelector;
  }

  /**
   * Does the same as updateActor for the single zone, using unsuffixed parameters. Codes are
   * absent 0, Zone 1, Type 2, and the inclusion is required while the exclusion is optional.
   */
  private SingleZoneSelector updateZone(ActionRequest req, SingleZoneSelector zoneSelector, boolean verify) throws AtlasInvalidInputException {

    String type;
    if(zoneSelector == null) zoneSelector = new SingleZoneSelector();

    type = req.getParameter("ZoneInclusion");
    if(type == null) {
        zoneSelector.setType(0);
        if (verify) throw new AtlasInvalidInputException (MessageCode.INVALIDINPUTEXCEPTION, new Object[] {"No Zone specified!"}, null);
    } else if("Zone".equals(type)) {
        zoneSelector.setType(1);
        // An absent zoneID keeps the previous ID, so the positive-ID check below tests whatever
        // value the selector already holds.
        if(req.getParameter("zoneID") != null) zoneSelector.setZoneID(Integer.parseInt(req.getParameter("zoneID")));
        if (zoneSelector.getZoneID() <= 0 && verify) throw new AtlasInvalidInputException (MessageCode.INVALIDINPUTEXCEPTION, new Object[] {"Invalid Inclusion Zone specified!"}, null);
    } else if("Type".equals(type)){
        zoneSelector.setType(2);
        if(req.getParameter("zoneTypeID") != null) zoneSelector.setZoneTypeID(Integer.parseInt(req.getParameter("zoneTypeID")));
        if (zoneSelector.getZoneTypeID() <= 0 &&  verify) throw new AtlasInvalidInputException (MessageCode.INVALIDINPUTEXCEPTION, new Object[] {"Invalid Inclusion Zone Type specified!"}, null);
    }

    type = req.getParameter("ZoneExclusion");
    if(type == null) {
        zoneSelector.setExclType(0);
    } else if("Zone".equals(type)){
        zoneSelector.setExclType(1);
        if(req.getParameter("exclZoneID") != null) zoneSelector.setExclZoneID(Integer.parseInt(req.getParameter("exclZoneID")));
        if (zoneSelector.getExclZoneID() <= 0 && verify) throw new AtlasInvalidInputException (MessageCode.INVALIDINPUTEXCEPTION, new Object[] {"Invalid Exclusion Zone specified!"}, null);
    } else if("Type".equals(type)){
        zoneSelector.setExclType(2);
        if(req.getParameter("exclZoneTypeID") != null) zoneSelector.setExclZoneTypeID(Integer.parseInt(req.getParameter("exclZoneTypeID")));
        if (zoneSelector.getExclZoneTypeID() <= 0 && verify) throw new AtlasInvalidInputException (MessageCode.INVALIDINPUTEXCEPTION, new Object[] {"Invalid Exclusion Zone Type specified!"}, null);
    }

    return zoneSelector;
  }

  /**
   * Records only the selected type codes for both actors and the zone, using the same mapping as
   * updateActor and updateZone. Unlike those methods, it leaves a code untouched when its radio
   * value is absent or unrecognised. It writes to the three selector fields directly, so they must
   * be non-null, and it does not read verify.
   */
  private void updateRadioButtons(ActionRequest req, boolean verify){
    String radio;
    SingleItemSelector itemSelector = firstActor;

    // actor 1
    radio = req.getParameter("ActorInclusion1");
    if(radio != null){
        if("TagID".equals(radio)){ // TAG ID
            itemSelector.setType(1);
        } else if("Class".equals(radio)){
            itemSelector.setType(3);
        } else if("Group".equals(radio)){ // GROUP
            itemSelector.setType(4);
        }
    }

    radio = req.getParameter("ActorExclusion1");
    if(radio != null){
        if("TagID".equals(radio)){ // TAG ID
            itemSelector.setExclType(1);
        } else if("Class".equals(radio)){
            itemSelector.setExclType(3);
        } else if("Group".equals(radio)){ // GROUP
            itemSelector.setExclType(4);
        }
    }

    // actor 2
    itemSelector = secondActor;
    radio = req.getParameter("ActorInclusion2");
    if(radio != null){
        if("TagID".equals(radio)){ // TAG ID
            itemSelector.setType(1);
        } else if("Class".equals(radio)){ // CLASS
            itemSelector.setType(3);
        } else if("Group".equals(radio)){ // GROUP
            itemSelector.setType(4);
        }
    }

    radio = req.getParameter("ActorExclusion2");
    if(radio != null){
        if("TagID".equals(radio)){ // TAG ID
            itemSelector.setExclType(1);
        } else if("Class".equals(radio)){
            itemSelector.setExclType(3);
        } else if("Group".equals(radio)){ // GROUP
            itemSelector.setExclType(4);
        }
    }

    // zone
    SingleZoneSelector zoneSelector = zone;
    radio = req.getParameter("ZoneInclusion");
    if(radio != null){
        if("Zone".equals(radio)){ // ZONE
            zoneSelector.setType(1);
        } else if("Type".equals(radio)){ // ZONE TYPE
            zoneSelector.setType(2);
        }
    }

    radio = req.getParameter("ZoneExclusion");
    if(radio != null){
        if("Zone".equals(radio)){ // ZONE
            zoneSelector.setExclType(1);
        } else if("Type".equals(radio)){ // ZONE TYPE
            zoneSelector.setExclType(2);
        }
    }

  }

 /**
  * Index 0 is always forced to "1", and each later index i takes request parameter
  * "additionalParameter" + (i + 1). The array must be non-null and non-empty, because index 0 is
  * written before the loop.
  */
 private AdditionalRuleParameter [] updateAdditionalParameters(ActionRequest req, AdditionalRuleParameter [] additionalParms, boolean verify) throws AtlasInvalidInputException{
    int count = 0;
    if(additionalParms != null) count = additionalParms.length;

    additionalParms[0].setAdditionalParameter("1");
    for(int i = 1; i < count; i++){
        additionalParms[i].setAdditionalParameter(req.getParameter("additionalParameter" + (i + 1)));
        // Checks run only when verify is set and a type is declared for this index. A view built
        // with the rule-type constructor has no types, so it is never checked here.
        if(additionalParameterTypes !=null && additionalParameterTypes.length > i && additionalParameterTypes[i] != null && verify) {
            // verify the value is a positive integer
            try {
                // The factory converts the text to the declared type, and the cast relies on that
                // type being "integer". Example: "0" becomes an AtlasInteger of 0, which fails the
                // > 0 test below.
                AtlasInteger iAttr = (AtlasInteger)AtlasTypeFactory.getInstance(additionalParameterTypes[i], additionalParms[i].getAdditionalParameter(), false, false);
                if(iAttr.getIntegerValue() <= 0) throw new AtlasInvalidInputException (MessageCode.INVALIDINPUTEXCEPTION, new Object[] {"Value of additional parameter '" + MessageResolver.getMessage(ADD_PARM_NAMES[i]) + "' must be > 0!"}, null);
            } catch (AtlasTypeException atEx) {
                String msg = "Invalid value for additional parameter '" + MessageResolver.getMessage(ADD_PARM_NAMES[i]) + "' specified!";
                System.out.println(msg);
                throw new AtlasInvalidInputException (MessageCode.INVALIDINPUTEXCEPTION, new Object[] {msg}, null);
            }
        }
    }
    return additionalParms;
 }

 /**
  * The order matters: types first, then the actors, the zone and the additional parameters. A
  * verification failure stops at the first bad part and leaves the parts before it already
  * updated. The actor and zone selectors are changed in place, but the additional parameter array
  * is set again from the returned value.
  */
 public void update(ActionRequest req, boolean verify) throws AtlasInvalidInputException{

     // Writes the verify flag to standard output on every call.
     System.out.println("Verify 2 = " + verify);
     updateRadioButtons(req, verify);
     updateActor(req, firstActor, 1, verify);
     updateActor(req, secondActor, 2, verify);
     updateZone(req, zone, verify);
     setAdditionalParameters(updateAdditionalParameters(req, getAdditionalParameters(), verify));
  }
  /**
   * Item association rules have no placeholders, so the definition is returned unchanged.
   */
  public String replacePlaceholders(String definition){
    return definition;
  }

/**
 * This view never carries an activity pattern.
 */
public boolean hasActivityPattern() {
	return false;
}
}
