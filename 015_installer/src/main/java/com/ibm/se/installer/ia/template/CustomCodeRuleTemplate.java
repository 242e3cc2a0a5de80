package com.ibm.se.installer.ia.template;

import com.zerog.ia.api.pub.CustomCodeRule;

/**
 * Template for a custom installer rule.
 */
public class CustomCodeRuleTemplate extends CustomCodeRule {

    /** Default empty constructor */
   
	public CustomCodeRuleTemplate() {
        super();
    }

    /** Evaluates the rule; this template always returns true. */
    public boolean evaluateRule() {
        
        // The rule always evaluates to true, whatever the installer state.
        boolean result = true;  
        boolean doIwantToDisplayMyPanel = false;

        return result;
    }
}
