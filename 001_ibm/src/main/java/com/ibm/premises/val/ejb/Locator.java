/*
 * Finds the ALE remote bean through a JNDI lookup. getAle passes a fixed name to
 * getEJBRemoteInterface. That method opens an InitialContext, looks the name up, narrows the stub
 * to the requested interface and closes the context. getAle catches any failure and prints its
 * stack trace, so callers must expect a null result.
 */
package com.ibm.premises.val.ejb;

import com.ibm.se.epcg.ale.ejb.ALERemote;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

public class Locator {
    public static final String COPYRIGHT = 
        "Licensed Materials - Property of IBM 5724-Y62" + " " + 
        "WebSphere Sensor Events (c) Copyright IBM Corp. 2009 " + 
        " All rights reserved. US Government Users Restricted Rights - " + 
        "Use, duplication or disclosure restricted by GSA ADP Schedule " + 
        "Contract with IBM Corp.";
    

    /**
     * The ALE bean's own binding name, so no reference in the component's environment is needed.
     */
    private static String EJB_ALE_REF = "ejb/ALE";
    
    /**
     * Looks up the ALE remote interface; returns null if the lookup fails.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static ALERemote getAle() 
        throws CreateException, RemoteException {
        // Stays null if the lookup or narrow throws; callers such as OrderValidationAgent then
        // fail on their first call through it.
        ALERemote ale = null;
        try {
            ale = (ALERemote)getEJBRemoteInterface(EJB_ALE_REF, 
                            ALERemote.class);
        } catch (Exception e) {
            // Every exception from the lookup ends here, so the declared CreateException and
            // RemoteException never leave this method.
            e.printStackTrace();
        }
        return ale;
    }
    
    @SuppressWarnings({ "rawtypes" })
    private static Object getEJBRemoteInterface(String name, Class c) 
        throws Exception {

        InitialContext ic = new InitialContext();
        try {
            Object stub = ic.lookup(name);
            // narrow is used instead of a plain cast because an RMI-IIOP stub may not implement
            // the interface until it is narrowed.
            Object o = PortableRemoteObject.narrow(stub, c);
            return o;
        } finally {
            // The context is closed in finally, whether the lookup and narrow succeed or throw.
            ic.close();
        }
    }
}
