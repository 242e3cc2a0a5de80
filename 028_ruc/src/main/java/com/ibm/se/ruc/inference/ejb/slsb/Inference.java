package com.ibm.se.ruc.inference.ejb.slsb;

import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;

import java.util.Map;

/**
 * Business methods of the Inference component, shared by its remote and local views.
 */
public interface Inference {

	/**
	 * The parent of each tag, as the aggregation tree of the backend (agent property
	 * backend.jndi.name of InferenceAgent) holds it. The four options are switches for further
	 * ways of inferring a parent, which this component does not offer (the ASN persistence
	 * component passes false to each).
	 *
	 * @return for each tag, a map with the parent under "tag", or null when it has none
	 */
	public Map[] getParent(boolean option1, boolean option2, boolean option3, boolean option4, String[] tags) throws ReusableComponentException;
}
