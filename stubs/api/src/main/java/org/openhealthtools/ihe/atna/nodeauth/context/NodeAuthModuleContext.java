package org.openhealthtools.ihe.atna.nodeauth.context;

import org.openhealthtools.ihe.atna.nodeauth.SecurityDomain;
import org.openhealthtools.ihe.atna.nodeauth.SecurityDomainException;

/**
 * Stand-in for the OpenHealthTools node-authentication context (not served): holds the default
 * security domain that TLS connections of the XDS source use.
 */
public class NodeAuthModuleContext {

	/** The registered security domains; only the default one is kept. */
	public static class SecurityDomainManager {
		private volatile SecurityDomain defaultDomain;

		public void registerDefaultSecurityDomain(SecurityDomain domain) throws SecurityDomainException {
			if (domain == null) {
				throw new SecurityDomainException("no security domain");
			}
			defaultDomain = domain;
		}

		public SecurityDomain getDefaultSecurityDomain() {
			return defaultDomain;
		}
	}

	private static final NodeAuthModuleContext CONTEXT = new NodeAuthModuleContext();

	private final SecurityDomainManager manager = new SecurityDomainManager();

	public static NodeAuthModuleContext getContext() {
		return CONTEXT;
	}

	public SecurityDomainManager getSecurityDomainManager() {
		return manager;
	}
}
