/*
 * Exposes the ASN persistence operations as a stateless session bean with remote and local views.
 * Each method creates a new ASNPersistenceAgent and delegates one call to it. Checked exceptions
 * from the agent are wrapped in ReusableComponentException, the only exception these methods
 * declare, and the original stack trace is copied onto the wrapper. Remote, naming and I/O
 * failures are logged when trace is enabled before being rethrown, while SensorEventException is
 * wrapped without logging. Apart from the logger, no state is kept between calls.
 */
package com.ibm.se.ruc.asnpersistence.ejb.slsb;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.rt.utils.service.component.accessor.AccessorBaseHelper;
import com.ibm.se.ruc.utils.agent.ASNPersistenceAgent;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;

import java.io.IOException;
import java.rmi.RemoteException;

import javax.ejb.Stateless;
import javax.naming.NamingException;

/**
 * Session Bean implementation class: ASNPersistenceBean
 * 
 */
@Stateless
public class ASNPersistenceBean extends AccessorBaseHelper implements
		ASNPersistenceRemote, ASNPersistenceLocal {

	/**
	 * Used only to log caught exceptions, and only when trace is enabled.
	 */
	private RUCLogger logger = (RUCLogger) RUCLogger.singleton();

	/**
	 * Returns whatever string the agent's persistASN returns; the argument is handed to the agent
	 * unchanged.
	 */
	public String persistASN(String asnURL) throws ReusableComponentException {
		String methodName = "persistASN(String asnURL)";
		
		ASNPersistenceAgent ruc = new ASNPersistenceAgent();
		try {
			return ruc.persistASN(asnURL);
		}catch(RemoteException e){
			if(logger.isTraceEnabled()) {
				logger.exception(this,methodName,e);
			}
			// Copying the cause's stack trace onto the wrapper makes the thrown exception point at
			// where the agent failed, not at this catch block.
			StackTraceElement [] ste = e.getStackTrace();
			ReusableComponentException dbe = new ReusableComponentException(e);
			dbe.setStackTrace(ste);
			throw dbe;
		}catch(IOException e){
			if(logger.isTraceEnabled()) {
				logger.exception(this,methodName,e);
			}
			StackTraceElement [] ste = e.getStackTrace();
			ReusableComponentException dbe = new ReusableComponentException(e);
			dbe.setStackTrace(ste);
			throw dbe;
		}catch(NamingException e){
			if(logger.isTraceEnabled()) {
				logger.exception(this,methodName,e);
			}
			StackTraceElement [] ste = e.getStackTrace();
			ReusableComponentException dbe = new ReusableComponentException(e);
			dbe.setStackTrace(ste);
			throw dbe;
		}catch (SensorEventException e) {
			StackTraceElement [] ste = e.getStackTrace();
			ReusableComponentException dbe = new ReusableComponentException(e);
			dbe.setStackTrace(ste);
			throw dbe;
		}
	}


	/**
	 * Same delegate-and-wrap pattern as persistASN, but without the IOException case and with no
	 * return value.
	 */
	public void persistProcessedASN(String asnId) throws ReusableComponentException {
		String methodName = "persistProcessedASN(String asnId)";
		
		ASNPersistenceAgent ruc = new ASNPersistenceAgent();
		try {
			ruc.persistProcessedASN(asnId);
		}catch(RemoteException e){
			if(logger.isTraceEnabled()) {
				logger.exception(this,methodName,e);
			}
			StackTraceElement [] ste = e.getStackTrace();
			ReusableComponentException dbe = new ReusableComponentException(e);
			dbe.setStackTrace(ste);
			throw dbe;
		}catch(NamingException e){
			if(logger.isTraceEnabled()) {
				logger.exception(this,methodName,e);
			}
			StackTraceElement [] ste = e.getStackTrace();
			ReusableComponentException dbe = new ReusableComponentException(e);
			dbe.setStackTrace(ste);
			throw dbe;
		}catch (SensorEventException e) {
			StackTraceElement [] ste = e.getStackTrace();
			ReusableComponentException dbe = new ReusableComponentException(e);
			dbe.setStackTrace(ste);
			throw dbe;
		}
	
	}



	/**
	 * Forwards the tag and its persist flag for the given ASN to the agent. Remote, naming and
	 * sensor-event failures are wrapped as in the other methods.
	 */
	public void addTagStatus(String asnId, String tag, boolean isValidToPersist) throws ReusableComponentException {
		String methodName = "addTagStatus(String asnId, String tag, boolean isValidToPersist)";
		
		ASNPersistenceAgent ruc = new ASNPersistenceAgent();
		try {
			ruc.addTagStatus(asnId,tag,isValidToPersist);
		}catch(RemoteException e){
			if(logger.isTraceEnabled()) {
				logger.exception(this,methodName,e);
			}
			StackTraceElement [] ste = e.getStackTrace();
			ReusableComponentException dbe = new ReusableComponentException(e);
			dbe.setStackTrace(ste);
			throw dbe;
		}catch(NamingException e){
			if(logger.isTraceEnabled()) {
				logger.exception(this,methodName,e);
			}
			StackTraceElement [] ste = e.getStackTrace();
			ReusableComponentException dbe = new ReusableComponentException(e);
			dbe.setStackTrace(ste);
			throw dbe;
		}catch(SensorEventException e) {
			StackTraceElement [] ste = e.getStackTrace();
			ReusableComponentException dbe = new ReusableComponentException(e);
			dbe.setStackTrace(ste);
			throw dbe;
		}
	}


    /**
     * Forwards a stop request for an ASN together with its persist flag. Failures are wrapped and
     * rethrown as ReusableComponentException, as elsewhere in this bean.
     */
    public void stopTagStatus(String asnId, boolean isValidToPersist) throws ReusableComponentException {
        String methodName = "stopTagStatus(String asnId, boolean isValidToPersist) ";
        
        ASNPersistenceAgent ruc = new ASNPersistenceAgent();
        try {
            ruc.stopTagStatus(asnId,isValidToPersist);
        }catch(RemoteException e){
            if(logger.isTraceEnabled()) {
                logger.exception(this,methodName,e);
            }
            StackTraceElement [] ste = e.getStackTrace();
            ReusableComponentException dbe = new ReusableComponentException(e);
            dbe.setStackTrace(ste);
            throw dbe;
        }catch(NamingException e){
            if(logger.isTraceEnabled()) {
                logger.exception(this,methodName,e);
            }
            StackTraceElement [] ste = e.getStackTrace();
            ReusableComponentException dbe = new ReusableComponentException(e);
            dbe.setStackTrace(ste);
            throw dbe;
        }catch(SensorEventException e) {
            StackTraceElement [] ste = e.getStackTrace();
            ReusableComponentException dbe = new ReusableComponentException(e);
            dbe.setStackTrace(ste);
            throw dbe;
        }
    
    }

	/**
	 * Delegates timer handling for one ASN. Unlike the other methods there is no RemoteException
	 * case, so only naming and sensor-event failures are wrapped here.
	 */
	public void handleTimer(String asnId) throws ReusableComponentException {
		String methodName = "handleTimer(String asnId)";
		
		
		ASNPersistenceAgent ruc = new ASNPersistenceAgent();
		try {
			ruc.handleTimer(asnId);
		}catch(NamingException e){
			if(logger.isTraceEnabled()) {
				logger.exception(this,methodName,e);
			}
			StackTraceElement [] ste = e.getStackTrace();
			ReusableComponentException dbe = new ReusableComponentException(e);
			dbe.setStackTrace(ste);
			throw dbe;
		}catch (SensorEventException e) {
			// As in every method here, a SensorEventException is rethrown wrapped, carrying its
			// original stack trace, without being logged.
			StackTraceElement [] ste = e.getStackTrace();
			ReusableComponentException dbe = new ReusableComponentException(e);
			dbe.setStackTrace(ste);
			throw dbe;
		}
	}
    
}
