/*
 * Holds an editable copy of a business rule and turns it back into a Rule with an ordered
 * parameter list. One constructor builds empty parameter holders. The other flattens the rule's
 * parameters into a name-to-value map, and each holder reads its own entries from that map. Both
 * constructors ask Registration for a GUIGeneratorRuleView for the rule type. toRule then either
 * writes the generic lifespan, actor, zone and additional parameters itself (when no view was
 * found) or lets that view append its own, and finally numbers every parameter in list order.
 */
package com.ibm.atlas.portlets.businessrulesmanager.helper;

import com.ibm.atlas.cep.alerts.AlertActions;
import com.ibm.atlas.cep.lifespan.Lifespan;
import com.ibm.atlas.cep.ruleparameters.AdditionalRuleParameter;
import com.ibm.atlas.cep.ruleparameters.MultipleItemsSelector;
import com.ibm.atlas.cep.ruleparameters.MultipleZonesSelector;
import com.ibm.rfid.premises.rules.Rule;
import com.ibm.rfid.premises.rules.RuleParameter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RuleView {

  static final String cpr = "Licensed Materials - Property of Northwind Labs\r\n\r\n" +
  		              "(C) Copyright Northwind Labs 2005, 2007 All Rights Reserved.\r\n\r\n" +
                              "US Government Users Restricted Rights - Use, duplication or\r\ndisclosure " +
                              "restricted by GSA ADP Schedule Contract with\r\nNorthwind Labs\r\n";

	private String ruleName;
	private String ruleDescription;
	private Lifespan lifespan;
	private MultipleItemsSelector firstActor;
	private MultipleItemsSelector secondActor;
	private MultipleZonesSelector zone;
	private AdditionalRuleParameter[] additionalParameters;
	private AlertActions alertActions;
	/**
	 * Set only by the Rule-based constructor; toRule creates a new Rule on its first call when
	 * this is null and reuses and mutates that same instance afterwards.
	 */
	private Rule rule = null;
	/**
	 * May be null when no type-specific view is found for the rule type; toRule takes a different
	 * path for each case.
	 */
	private GUIGeneratorRuleView guiRuleView;

	/**
	 * Constructs a RuleView with an empty rule.
	 */
	public RuleView(String ruleType) {
	  this.ruleName = null;
	  this.ruleDescription = null;
	  this.lifespan = new Lifespan();
	  this.firstActor = new MultipleItemsSelector("1");
	  this.secondActor = new MultipleItemsSelector("2");
	  this.zone = new MultipleZonesSelector();
	  // Four slots with suffixes "1" to "4", matching the four null-guarded appends in toRule.
	  this.additionalParameters = new AdditionalRuleParameter[4];
	  this.additionalParameters[0] = new AdditionalRuleParameter("1");
	  this.additionalParameters[1] = new AdditionalRuleParameter("2");
	  this.additionalParameters[2] = new AdditionalRuleParameter("3");
	  this.additionalParameters[3] = new AdditionalRuleParameter("4");
	  this.alertActions = new AlertActions();
          // this.rule is still null at this point, so the lookup gets the rule type and a null
          // rule.
          this.guiRuleView = Registration.findRuleView(ruleType, this.rule);
	}

	/**
	 * Flattens RuleParameter objects into a name-to-value map; a null list yields an empty map,
	 * and when two parameters share a name the later one's value wins because put overwrites.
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
	 * Constructs a RuleView from a rule
	 */
	public RuleView(Rule rule, String ruleType) throws ParseException {
		this.rule = rule;
		this.ruleName = rule.getName();
		this.ruleDescription = rule.getDescription();
                // rule was assigned above, so the lookup receives the actual rule rather than
                // null.
                this.guiRuleView = Registration.findRuleView(ruleType, this.rule);
    System.out.println("In CEPRuleView.java: ruleType = "+ruleType);
		// Every holder below reads from this single map and picks out its own entries by the
		// suffix argument it is given.
		HashMap ruleParameterMap = ruleParameterListToHashMap(rule.getParameters());
		this.lifespan = new Lifespan(ruleParameterMap);
		this.firstActor = new MultipleItemsSelector(ruleParameterMap, "1");
		this.secondActor = new MultipleItemsSelector(ruleParameterMap, "2");
		this.zone = new MultipleZonesSelector(ruleParameterMap, "");
		this.additionalParameters = new AdditionalRuleParameter[4];
		this.additionalParameters[0] = new AdditionalRuleParameter(ruleParameterMap, "1");
		this.additionalParameters[1] = new AdditionalRuleParameter(ruleParameterMap, "2");
		this.additionalParameters[2] = new AdditionalRuleParameter(ruleParameterMap, "3");
		this.additionalParameters[3] = new AdditionalRuleParameter(ruleParameterMap, "4");
		this.alertActions = new AlertActions(ruleParameterMap);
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
	public MultipleItemsSelector getFirstActor() {
		return this.firstActor;
	}
	/**
	 * @param firstActor The firstActor to set.
	 */
	public void setFirstActor(MultipleItemsSelector firstActor) {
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
	public MultipleItemsSelector getSecondActor() {
		return this.secondActor;
	}
	/**
	 * @param secondActor The secondActor to set.
	 */
	public void setSecondActor(MultipleItemsSelector secondActor) {
		this.secondActor = secondActor;
	}
	/**
	 * @return Returns the zone.
	 */
	public MultipleZonesSelector getZone() {
		return this.zone;
	}
	/**
	 * @param zone The zone to set.
	 */
	public void setZone(MultipleZonesSelector zone) {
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
  
        public GUIGeneratorRuleView getGuiRuleView() 
        { System.out.println("In CEPRuleView.getGUIRuleView: guiRuleView = "+this.guiRuleView);
          return this.guiRuleView; }
        public void setGuiRuleView(GUIGeneratorRuleView guiRuleView) { this.guiRuleView = guiRuleView; }
  
	/**
	 * Converts this ruleView to a Rule object
	 */
	public Rule toRule() {

          // Rebuilds the parameter list from scratch on every call, so any parameters the Rule
          // held before are replaced rather than merged.
          if (this.rule == null)
            this.rule = new Rule();
          this.rule.setName(ruleName);
          this.rule.setDescription(ruleDescription);
          ArrayList ruleParameters = new ArrayList();
          // With no type-specific view, all generic holders are written, in the order lifespan,
          // first actor, second actor, zone, then additional parameters 1 to 4, skipping any null
          // slot.
          if (this.guiRuleView == null ) {
            ruleParameters.addAll(lifespan.toList());
            ruleParameters.addAll(firstActor.toList());
            ruleParameters.addAll(secondActor.toList());
            ruleParameters.addAll(zone.toList());
            if (additionalParameters != null) {
              if (additionalParameters[0] != null) {
                ruleParameters.addAll(additionalParameters[0].toList());
              }
              if (additionalParameters[1] != null) {
                ruleParameters.addAll(additionalParameters[1].toList());
              }
              if (additionalParameters[2] != null) {
                ruleParameters.addAll(additionalParameters[2].toList());
              }
              if (additionalParameters[3] != null) {
                ruleParameters.addAll(additionalParameters[3].toList());
              }
            }
          } else if (this.guiRuleView.hasActivityPattern()) {
            // A type-specific view gets the lifespan parameters only if it reports an activity
            // pattern; its actors, zone and extra parameters come from its own toRule below.
            ruleParameters.addAll(lifespan.toList());
          }
          // add the alert action parameters
          ruleParameters.addAll(alertActions.toList());

	  // Count of the parameters built so far, passed to the view. For example, 2 lifespan entries
	  // plus 3 alert entries pass 5.
	  int parmCount = ruleParameters.size();
      
          // the GUI view can add its own additional parameters to the given ones
          if (this.guiRuleView != null)
            ruleParameters = this.guiRuleView.toRule(ruleParameters, parmCount);

          // Order numbers are reassigned from 1 over the final list, including entries the view
          // appended. For example, 5 base entries plus 7 from the view are numbered 1 to 12 in
          // list order.
          parmCount = 1;
          int size = ruleParameters.size();
          for (int i = 0; i < size; i++) {
            RuleParameter ruleParameter = (RuleParameter) ruleParameters.get(i);
            ruleParameter.setOrderNo(parmCount++);                               // add the next order of the Rule parameter
            // Each parameter is tied to the id of the Rule instance being filled, which is the
            // constructor's rule or the one created above.
            ruleParameter.setRuleId(this.rule.getId());
          }
          this.rule.setParameters(ruleParameters);
          return rule;
        }

}
