package com.ibm.wsspi.security.auth.callback;

import java.util.Map;

import javax.resource.spi.ManagedConnectionFactory;
import javax.resource.spi.security.PasswordCredential;
import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

import com.ibm.websphere.security.NotImplementedException;

/**
 * Stand-in for the application server's principal mapping (the server is not rebuilt). It hands out
 * callback handlers that give the authentication data alias of the mapping properties
 * (com.ibm.mapping.authDataAlias) to a NameCallback, and supplies the JAAS login configuration
 * DefaultPrincipalMapping, whose login module puts the alias's user and password, as a
 * PasswordCredential, into the subject's private credentials. The server's authentication data
 * entries are the system properties se.authdata.&lt;alias&gt;.user and se.authdata.&lt;alias&gt;.password.
 */
public class WSMappingCallbackHandlerFactory {

	public static final String MAPPING_ALIAS = "com.ibm.mapping.authDataAlias";

	public static final String LOGIN_CONFIGURATION = "DefaultPrincipalMapping";

	private static final WSMappingCallbackHandlerFactory INSTANCE = new WSMappingCallbackHandlerFactory();

	static {
		final Configuration given = configuration();
		Configuration.setConfiguration(new Configuration() {
			public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
				if (LOGIN_CONFIGURATION.equals(name)) {
					return new AppConfigurationEntry[] { new AppConfigurationEntry(PrincipalMappingLoginModule.class.getName(),
							AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, new java.util.HashMap<String, Object>()) };
				}
				return given != null ? given.getAppConfigurationEntry(name) : null;
			}
		});
	}

	private static Configuration configuration() {
		try {
			return Configuration.getConfiguration();
		} catch (SecurityException e) {
			return null;
		}
	}

	public static WSMappingCallbackHandlerFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * @param properties the mapping properties (com.ibm.mapping.authDataAlias)
	 * @param factory the connection factory the mapping is for (not used)
	 */
	public CallbackHandler getCallbackHandler(final Map properties, ManagedConnectionFactory factory) throws NotImplementedException {
		if (properties == null) {
			throw new NotImplementedException("no mapping properties");
		}
		return new CallbackHandler() {
			public void handle(Callback[] callbacks) throws UnsupportedCallbackException {
				for (Callback c : callbacks) {
					if (!(c instanceof NameCallback)) {
						throw new UnsupportedCallbackException(c);
					}
					((NameCallback) c).setName((String) properties.get(MAPPING_ALIAS));
				}
			}
		};
	}

	/** The login module of DefaultPrincipalMapping. */
	public static class PrincipalMappingLoginModule implements LoginModule {

		private Subject subject;

		private CallbackHandler handler;

		private PasswordCredential credential;

		public void initialize(Subject subject, CallbackHandler handler, Map<String, ?> sharedState, Map<String, ?> options) {
			this.subject = subject;
			this.handler = handler;
		}

		public boolean login() throws LoginException {
			NameCallback alias = new NameCallback("alias");
			try {
				handler.handle(new Callback[] { alias });
			} catch (Exception e) {
				throw new LoginException(e.toString());
			}
			String user = System.getProperty("se.authdata." + alias.getName() + ".user");
			String password = System.getProperty("se.authdata." + alias.getName() + ".password");
			if (alias.getName() == null || user == null || password == null) {
				throw new LoginException("no authentication data for the alias " + alias.getName());
			}
			credential = new PasswordCredential(user, password.toCharArray());
			return true;
		}

		public boolean commit() {
			subject.getPrivateCredentials().add(credential);
			return true;
		}

		public boolean abort() {
			credential = null;
			return true;
		}

		public boolean logout() {
			subject.getPrivateCredentials().remove(credential);
			return true;
		}
	}
}
