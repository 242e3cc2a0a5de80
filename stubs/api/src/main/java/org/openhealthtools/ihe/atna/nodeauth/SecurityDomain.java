package org.openhealthtools.ihe.atna.nodeauth;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the OpenHealthTools security domain (not served): the key store and trust store
 * (javax.net.ssl.keyStore, keyStorePassword, trustStore, trustStorePassword) a TLS connection of
 * the node uses.
 */
public class SecurityDomain {

	private final String name;

	private final Properties properties;

	public SecurityDomain(String name, Properties properties) {
		this.name = name;
		this.properties = properties;
	}

	public String getName() {
		return name;
	}

	/** A TLS context over the domain's key store and trust store. */
	public SSLContext createSSLContext() throws Exception {
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(load("javax.net.ssl.keyStore"), properties.getProperty("javax.net.ssl.keyStorePassword").toCharArray());
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(load("javax.net.ssl.trustStore"));
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		return context;
	}

	private KeyStore load(String key) throws Exception {
		KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
		InputStream in = new FileInputStream(properties.getProperty(key));
		try {
			ks.load(in, properties.getProperty(key + "Password").toCharArray());
		} finally {
			in.close();
		}
		return ks;
	}
}
