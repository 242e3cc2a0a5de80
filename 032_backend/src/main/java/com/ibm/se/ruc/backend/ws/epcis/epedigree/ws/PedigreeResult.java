/*
 * Result of getPedigree: each pedigree child of the answer becomes a detached DOM copy in this
 * array, in document order.
 */
package com.ibm.se.ruc.backend.ws.epcis.epedigree.ws;

/**
 * Pedigree documents of the asked tags.
 */
public class PedigreeResult implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private org.w3c.dom.Element[] pedigree;

	public org.w3c.dom.Element[] getPedigree() {
		return pedigree;
	}

	public void setPedigree(org.w3c.dom.Element[] pedigree) {
		this.pedigree = pedigree;
	}
}
