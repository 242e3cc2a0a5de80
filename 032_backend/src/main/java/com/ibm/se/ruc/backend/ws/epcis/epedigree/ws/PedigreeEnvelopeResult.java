/*
 * Result of getPedigreeWithEnvelope: each envelope child of the answer becomes a detached DOM copy
 * in this array, in document order.
 */
package com.ibm.se.ruc.backend.ws.epcis.epedigree.ws;

/**
 * Pedigree envelopes of the asked tags.
 */
public class PedigreeEnvelopeResult implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private org.w3c.dom.Element[] envelope;

	public org.w3c.dom.Element[] getEnvelope() {
		return envelope;
	}

	public void setEnvelope(org.w3c.dom.Element[] envelope) {
		this.envelope = envelope;
	}
}
