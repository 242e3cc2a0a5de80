/*
 * Saves, updates, removes, loads and searches observation result records through JPA. Every call
 * opens its own EntityManager from one shared factory and closes it before returning. The factory
 * must be supplied through the constructor or the setter before any other method runs. Writes run
 * inside a resource-local transaction, which is rolled back while still active and the failure
 * rethrown, while reads run without one. Searches bind a patient id and optional type and date
 * bounds into named queries and return ObservationQueryResult lists after the EntityManager has
 * closed.
 */
package com.ibm.se.rpm.patient.entities.controller;

import com.ibm.premises.reusable.patient.ObservationQueryResult;
import com.ibm.se.rpm.patient.entities.ObservationResult;

import java.sql.Timestamp;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Query;

public class ObservationResultManager {

    /**
     * This is the only state shared between calls; each operation creates a fresh EntityManager
     * from it, so no persistence context or transaction outlives a single method call.
     */
    private EntityManagerFactory emf;

    public ObservationResultManager() {
    }

    public ObservationResultManager(EntityManagerFactory emf) {
	this.emf = emf;
    }

    public void setEntityManagerFactory(EntityManagerFactory emf) {
	this.emf = emf;
    }

    /**
     * Fails fast with a RuntimeException when no factory is set, for example after the no-argument
     * constructor without a setEntityManagerFactory call. Otherwise every call yields a new
     * EntityManager that the caller must close.
     */
    private EntityManager getEntityManager() {
	if (emf == null) {
	    throw new RuntimeException("The EntityManagerFactory is null.  This must be passed in to the constructor or set using the setEntityManagerFactory() method.");
	}
	return emf.createEntityManager();
    }

    /**
     * persist makes the caller's own instance managed, so any state the provider fills in at flush
     * or commit lands on that object. Returns an empty string on success and throws on any
     * failure.
     */
    public String createObservationResult(ObservationResult observationResult)
	    throws Exception {
	EntityManager em = getEntityManager();
	try {
	    em.getTransaction().begin();
	    em.persist(observationResult);
	    em.getTransaction().commit();
	} catch (Exception ex) {
	    try {
		// Commit may already have ended the transaction when it failed, so rollback is attempted
		// only while the transaction is still active.
		if (em.getTransaction().isActive()) {
		    em.getTransaction().rollback();
		}
	    } catch (Exception e) {
		// If rollback also fails, the original exception is only printed and the rollback's
		// exception propagates in its place.
		ex.printStackTrace();
		throw e;
	    }
	    throw ex;
	} finally {
	    // Runs on success and on failure, so the EntityManager never stays open and any entities
	    // it managed become detached.
	    em.close();
	}
	return "";
    }

    public String deleteObservationResult(ObservationResult observationResult)
	    throws Exception {
	EntityManager em = getEntityManager();
	try {
	    em.getTransaction().begin();
	    // remove accepts only managed instances, so the possibly detached argument is merged first
	    // and the managed copy is removed; passing a detached instance straight to remove raises
	    // IllegalArgumentException.
	    observationResult = em.merge(observationResult);
	    em.remove(observationResult);
	    em.getTransaction().commit();
	} catch (Exception ex) {
	    try {
		if (em.getTransaction().isActive()) {
		    em.getTransaction().rollback();
		}
	    } catch (Exception e) {
		ex.printStackTrace();
		throw e;
	    }
	    throw ex;
	} finally {
	    em.close();
	}
	return "";
    }

    public String updateObservationResult(ObservationResult observationResult)
	    throws Exception {
	EntityManager em = getEntityManager();
	try {
	    em.getTransaction().begin();
	    // The managed copy returned by merge is kept only in this local variable, so the caller's
	    // object stays detached and does not receive any values set during the merge.
	    observationResult = em.merge(observationResult);
	    em.getTransaction().commit();
	} catch (Exception ex) {
	    try {
		if (em.getTransaction().isActive()) {
		    em.getTransaction().rollback();
		}
	    } catch (Exception e) {
		ex.printStackTrace();
		throw e;
	    }
	    throw ex;
	} finally {
	    em.close();
	}
	return "";
    }

    /**
     * em.find returns null when no row has this id, and the entity it returns is detached once the
     * EntityManager closes.
     */
    public ObservationResult findObservationResultByObservationResultId(
	    int observationResultId) {
	ObservationResult observationResult = null;
	EntityManager em = getEntityManager();
	try {
	    observationResult = em.find(ObservationResult.class, observationResultId);
	} finally {
	    em.close();
	}
	return observationResult;
    }
    
    public ObservationResult getNewObservationResult(){
    	ObservationResult observationResult = new ObservationResult();
    	return observationResult;
    }

    /**
     * Query returns a raw List, so this cast is unchecked. setParameter throws
     * IllegalArgumentException if the name does not match a parameter declared in the named query,
     * so parameter names here and in the other searches must match their query definitions
     * exactly.
     */
    public List<ObservationQueryResult> findByPatientId(int patientId) {
	EntityManager em = getEntityManager();
	List<ObservationQueryResult> results = null;
	try {
	    Query query = em.createNamedQuery("findByPatientId");
	    query.setParameter("patientId", patientId);
	    // The list is fully read here, while the EntityManager is still open.
	    results = (List<ObservationQueryResult>) query.getResultList();
	} finally {
	    em.close();
	}
	return results;
    }

    /**
     * Adds a lower time bound; whether startDate is inclusive is decided by the named query, not
     * by this method.
     */
    public List<ObservationQueryResult> findByStartDate(int patientId, Timestamp startDate) {
	EntityManager em = getEntityManager();
	List<ObservationQueryResult> results = null;
	try {
	    Query query = em.createNamedQuery("findByStartDate");
	    query.setParameter("patientId", patientId);
	    query.setParameter("startDate", startDate);
	    results = (List<ObservationQueryResult>) query.getResultList();
	} finally {
	    em.close();
	}
	return results;
    }

    public List<ObservationQueryResult> findByEndDate(int patientId, Timestamp endDate) {
	EntityManager em = getEntityManager();
	List<ObservationQueryResult> results = null;
	try {
	    Query query = em.createNamedQuery("findByEndDate");
	    query.setParameter("patientId", patientId);
	    query.setParameter("endDate", endDate);
	    results = (List<ObservationQueryResult>) query.getResultList();
	} finally {
	    em.close();
	}
	return results;
    }

    public List<ObservationQueryResult> findByStartEndDate(int patientId, Timestamp startDate, Timestamp endDate) {
	EntityManager em = getEntityManager();
	List<ObservationQueryResult> results = null;
	try {
	    Query query = em.createNamedQuery("findByStartEndDate");
	    query.setParameter("patientId", patientId);
	    query.setParameter("startDate", startDate);
	    query.setParameter("endDate", endDate);
	    results = (List<ObservationQueryResult>) query.getResultList();
	} finally {
	    em.close();
	}
	return results;
    }

    public List<ObservationQueryResult> findByObservationType(int patientId, String type) {
	EntityManager em = getEntityManager();
	List<ObservationQueryResult> results = null;
	try {
	    Query query = em.createNamedQuery("findByObservationType");
	    query.setParameter("patientId", patientId);
	    query.setParameter("type", type);
	    results = (List<ObservationQueryResult>) query.getResultList();
	} finally {
	    em.close();
	}
	return results;
    }

    public List<ObservationQueryResult> findByObservationTypeStartDate(int patientId, String type, Timestamp startDate) {
	EntityManager em = getEntityManager();
	List<ObservationQueryResult> results = null;
	try {
	    Query query = em.createNamedQuery("findByObservationTypeStartDate");
	    query.setParameter("patientId", patientId);
	    query.setParameter("type", type);
	    query.setParameter("startDate", startDate);
	    results = (List<ObservationQueryResult>) query.getResultList();
	} finally {
	    em.close();
	}
	return results;
    }

    public List<ObservationQueryResult> findByObservationTypeEndDate(int patientId, String type, Timestamp endDate) {
	EntityManager em = getEntityManager();
	List<ObservationQueryResult> results = null;
	try {
	    Query query = em.createNamedQuery("findByObservationTypeEndDate");
	    query.setParameter("patientId", patientId);
	    query.setParameter("type", type);
	    query.setParameter("endDate", endDate);
	    results = (List<ObservationQueryResult>) query.getResultList();
	} finally {
	    em.close();
	}
	return results;
    }

    /**
     * Binds all four filters at once, so findByObservationTypeStartEndDate must declare patientId,
     * type, startDate and endDate.
     */
    public List<ObservationQueryResult> findByObservationTypeStartEndDate(int patientId, String type, Timestamp startDate, Timestamp endDate) {
	EntityManager em = getEntityManager();
	List<ObservationQueryResult> results = null;
	try {
	    Query query = em.createNamedQuery("findByObservationTypeStartEndDate");
	    query.setParameter("patientId", patientId);
	    query.setParameter("type", type);
	    query.setParameter("startDate", startDate);
	    query.setParameter("endDate", endDate);
	    results = (List<ObservationQueryResult>) query.getResultList();
	} finally {
	    em.close();
	}
	return results;
    }

}
