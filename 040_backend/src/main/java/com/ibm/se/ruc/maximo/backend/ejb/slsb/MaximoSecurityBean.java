/*
 * Looks up the user name and password stored under a J2C authentication data alias through
 * WebSphere's principal-mapping login, and keeps them in this bean instance. Because the bean is
 * stateful, a client calls connect first and then reads the pair through the getters on the same
 * instance; before a successful connect both getters return null.
 */
package com.ibm.se.ruc.maximo.backend.ejb.slsb;

import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.websphere.security.NotImplementedException;
import com.ibm.wsspi.security.auth.callback.WSMappingCallbackHandlerFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.ejb.Stateful;
import javax.resource.spi.security.PasswordCredential;
import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

/**
 * The stateful lifecycle keeps userName and password alive between a client's connect call and its
 * later getter calls.
 */
@Stateful
public class MaximoSecurityBean implements MaximoSecurityRemote, MaximoSecurityLocal
{
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n\n5725-D69\n\n(C) Copyright IBM Corp. 2011 All Rights Reserved\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n";

    private static final long serialVersionUID = 1L;

    private String            userName         = null;
    private String            password         = null;

    @Override
    public boolean connect(String alias)
    {
        String methodName = "connect";
        if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceEntry(this, "connect");

        try
        {

            // Resolve the credentials of the given J2C authentication data alias
            Map inputMap = new HashMap();
            // The mapping callback handler reads the alias to resolve from this map key.
            inputMap.put("com.ibm.mapping.authDataAlias", alias);
            CallbackHandler callbackHandler = WSMappingCallbackHandlerFactory.getInstance().getCallbackHandler(inputMap, null);
            // The DefaultPrincipalMapping login configuration maps the alias to its stored
            // credential and places it in the subject when login runs.
            LoginContext loginContext = new LoginContext("DefaultPrincipalMapping", callbackHandler);
            loginContext.login();

            Subject subject = loginContext.getSubject();
            @SuppressWarnings("rawtypes")
            Set privateCredentials = subject.getPrivateCredentials();
            // Only the first private credential is used; if the set is empty, a
            // NoSuchElementException is thrown, and it is not caught here.
            Object credentialObj = privateCredentials.iterator().next();

            PasswordCredential pwdCredential = (PasswordCredential) credentialObj;

            userName = pwdCredential.getUserName();
            password = new String(pwdCredential.getPassword());

            if (RUCLogger.singleton().isTraceEnabled())
                RUCLogger.singleton().traceExit(this, "connect");
            return true;
        }
        catch (LoginException ex)
        {
            // On a failed login, the fields keep whatever values an earlier successful connect
            // stored, or stay null.
            return false;
        }
        catch (NotImplementedException ex)
        {
            return false;
        }
    }

    @Override
    public String getUserName()
    {
        return userName;
    }

    @Override
    public String getPassword()
    {
        return password;
    }
}
