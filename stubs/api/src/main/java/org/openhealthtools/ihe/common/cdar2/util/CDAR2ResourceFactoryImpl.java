package org.openhealthtools.ihe.common.cdar2.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceFactoryImpl;
import org.eclipse.emf.ecore.xmi.impl.XMLResourceImpl;
import org.openhealthtools.ihe.common.cdar2.CDAR2Package;

import stubs.oht.Model;

/**
 * Stand-in for the OpenHealthTools CDA resource factory (not served): its resources read and
 * write a CDA document (ClinicalDocument in urn:hl7-org:v3) as CDAR2Package objects under a
 * DocumentRoot.
 */
public class CDAR2ResourceFactoryImpl extends ResourceFactoryImpl {

	@Override
	public Resource createResource(URI uri) {
		return new XMLResourceImpl(uri) {
			@Override
			public void doLoad(InputStream in, Map<?, ?> options) throws IOException {
				try {
					Model.load(this, CDAR2Package.eINSTANCE, in);
				} catch (IOException e) {
					throw e;
				} catch (Exception e) {
					throw new IOException(e);
				}
			}

			@Override
			public void doSave(OutputStream out, Map<?, ?> options) throws IOException {
				try {
					Model.save(getContents().get(0), out, options, CDAR2Package.eINSTANCE.getNsURI());
				} catch (IOException e) {
					throw e;
				} catch (Exception e) {
					throw new IOException(e);
				}
			}
		};
	}
}
