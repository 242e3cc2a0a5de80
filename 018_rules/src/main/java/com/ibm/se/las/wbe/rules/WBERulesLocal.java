/*
 * Declares the local EJB business interface for managing rule instances through their lifecycle:
 * create, deploy, undeploy, update and delete. Each operation addresses an instance by its type
 * and name.
 */
package com.ibm.se.las.wbe.rules;

import com.ibm.atlas.exception.dataaccess.AtlasDBException;
import com.ibm.rfid.premises.exceptions.InvalidRuleTypeException;
import com.ibm.rfid.premises.exceptions.RuleActivationException;
import com.ibm.rfid.premises.exceptions.RuleDeploymentException;
import com.ibm.rfid.premises.exceptions.RuleInstantiationException;
import com.ibm.rfid.premises.exceptions.RuleNotFoundException;
import com.ibm.rfid.premises.exceptions.RuleValidationException;
import com.ibm.rfid.premises.rules.Rule;

import java.util.HashMap;

import javax.ejb.Local;

@Local
public interface WBERulesLocal {


	/**
	 * The attributes map is a raw HashMap, so its key and value types go unchecked at compile
	 * time; the deploy flag asks for deployment along with creation.
	 */
	public void createRuleInstance(String type, String name, String description,
			HashMap attributes, boolean deploy)
			throws AtlasDBException, InvalidRuleTypeException,
			RuleValidationException, RuleInstantiationException,
			RuleDeploymentException, RuleActivationException;

	public void deployRuleInstance(String type, String name)
			throws AtlasDBException, RuleNotFoundException,
			InvalidRuleTypeException, RuleValidationException,
			RuleInstantiationException, RuleDeploymentException,
			RuleActivationException;

	public void undeployRuleInstance(String type, String name)
			throws AtlasDBException, RuleNotFoundException,
			InvalidRuleTypeException, RuleValidationException,
			RuleInstantiationException, RuleDeploymentException,
			RuleActivationException;

	/**
	 * Unlike createRuleInstance, this operation returns a Rule to the caller.
	 */
	public Rule updateRuleInstance(String type, String name,
			String description, HashMap attributes, boolean deploy)
			throws AtlasDBException, RuleNotFoundException,
			InvalidRuleTypeException, RuleValidationException,
			RuleInstantiationException, RuleDeploymentException,
			RuleActivationException;

	/**
	 * Deletion also returns a Rule to the caller.
	 */
	public Rule deleteRuleInstance(String type, String name)
			throws AtlasDBException, RuleNotFoundException,
			InvalidRuleTypeException, RuleValidationException,
			RuleInstantiationException, RuleDeploymentException,
			RuleActivationException;
	
		
	
}
