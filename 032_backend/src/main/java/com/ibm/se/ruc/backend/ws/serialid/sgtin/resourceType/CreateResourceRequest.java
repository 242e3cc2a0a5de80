/*
 * Wraps one SGTINResourceType as the single parameter of createResource; the field is null until
 * set, and the setter keeps the given object itself.
 */
package com.ibm.se.ruc.backend.ws.serialid.sgtin.resourceType;

/**
 * Request to create a SGTIN resource.
 */
public class CreateResourceRequest implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private SGTINResourceType SGTINResource;

	public SGTINResourceType getSGTINResource() {
		return SGTINResource;
	}

	public void setSGTINResource(SGTINResourceType SGTINResource) {
		this.SGTINResource = SGTINResource;
	}
}
