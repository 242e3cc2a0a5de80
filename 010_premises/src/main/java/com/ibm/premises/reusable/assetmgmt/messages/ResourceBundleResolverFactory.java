/*
 * Creates resolvers for code outside this package, because their constructors are package-private;
 * each call returns a new SimpleResourceBundleResolver, which loads the named default bundle
 * immediately.
 */
package com.ibm.premises.reusable.assetmgmt.messages;

/**
 * Factory for {@link ResourceBundleResolver} instances
 */
public class ResourceBundleResolverFactory {

	static final String cpr = "Licensed Materials - Property of Example Corp. 5724-Y62 WebSphere Sensor Events (c) Copyright Example Corp. 2009  All rights reserved. " +
	"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public static ResourceBundleResolver createBundleResolver(
			String resourceBundlePrefix) {
		return new SimpleResourceBundleResolver(resourceBundlePrefix);
	}

}
