/*
 * Wraps one SSCCResourceType as the single parameter of createResource; the field is null until
 * set, and the setter keeps the given object itself.
 */
package com.ibm.se.ruc.backend.ws.serialid.sscc.resourceType;

/**
 * Request to create a SSCC resource.
 */
public class CreateResourceRequest implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private SSCCResourceType SSCCResource;

	public SSCCResourceType getSSCCResource() {
		return SSCCResource;
	}

	public void setSSCCResource(SSCCResourceType SSCCResource) {
		this.SSCCResource = SSCCResource;
	}
}
