/*
 * Stores, updates, removes and looks up records that link an observation result to an observation
 * method, keyed by a two-part composite key. Each call opens its own EntityManager from a shared
 * factory, which must be set through the constructor or the setter first, and closes it before
 * returning. Writes wrap persist, merge, or merge followed by remove in a resource-local
 * transaction that is rolled back while still active and the failure rethrown. Key lookups build
 * an ObservationResultObservationMethodPK from two ints. List methods run named queries that
 * return either every row or the rows matching one key part or one related id.
 */
package com.ibm.se.rpm.patient.entities.controller;

import com.ibm.se.rpm.patient.entities.ObservationResultObservationMethod;
import com.ibm.se.rpm.patient.entities.ObservationResultObservationMethodPK;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Query;

public class ObservationResultObservationMethodManager {

    /**
     * Only shared state; no EntityManager or transaction is kept between calls.
     */
    private EntityManagerFactory emf;

    public ObservationResultObservationMethodManager() {
    }

    public ObservationResultObservationMethodManager(EntityManagerFactory emf) {
	this.emf = emf;
    }

    public void setEntityManagerFactory(EntityManagerFactory emf) {
	this.emf = emf;
    }

    /**
     * Throws a RuntimeException when the factory was never set; each successful call yields a new
     * EntityManager that the calling method closes in its finally block.
     */
    private EntityManager getEntityManager() {
	if (emf == null) {
	    throw new RuntimeException("The EntityManagerFactory is null.  This must be passed in to the constructor or set using the setEntityManagerFactory() method.");
	}
	return emf.createEntityManager();
    }

    /**
     * The passed instance itself becomes managed, so values the provider assigns during commit
     * appear on the caller's object. The empty string is returned only on success.
     */
    public String createObservationResultObservationMethod(
	    ObservationResultObservationMethod observationResultObservationMethod)
	    throws Exception {
	EntityManager em = getEntityManager();
	try {
	    em.getTransaction().begin();
	    em.persist(observationResultObservationMethod);
	    em.getTransaction().commit();
	} catch (Exception ex) {
	    try {
		// Skipping rollback when the transaction is no longer active avoids an
		// IllegalStateException after a commit that already ended it.
		if (em.getTransaction().isActive()) {
		    em.getTransaction().rollback();
		}
	    } catch (Exception e) {
		// A failing rollback replaces the original exception, which is only printed here.
		ex.printStackTrace();
		throw e;
	    }
	    throw ex;
	} finally {
	    em.close();
	}
	return "";
    }

    public String deleteObservationResultObservationMethod(
	    ObservationResultObservationMethod observationResultObservationMethod)
	    throws Exception {
	EntityManager em = getEntityManager();
	try {
	    em.getTransaction().begin();
	    // remove needs a managed entity, so the argument is merged into this EntityManager first
	    // and the managed copy is deleted within the same transaction.
	    observationResultObservationMethod = em
		    .merge(observationResultObservationMethod);
	    em.remove(observationResultObservationMethod);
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

    public String updateObservationResultObservationMethod(
	    ObservationResultObservationMethod observationResultObservationMethod)
	    throws Exception {
	EntityManager em = getEntityManager();
	try {
	    em.getTransaction().begin();
	    // The merged managed copy is not handed back, so the caller keeps its detached object
	    // unchanged.
	    observationResultObservationMethod = em
		    .merge(observationResultObservationMethod);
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

    public ObservationResultObservationMethod findObservationResultObservationMethodByPrimaryKey(
            int observationResultId2, int observationMethod2) {
	ObservationResultObservationMethod observationResultObservationMethod = null;
	EntityManager em = getEntityManager();
	// Both parts of the composite key are set before lookup; find returns null when no row matches
	// the pair of values.
	ObservationResultObservationMethodPK pk = new ObservationResultObservationMethodPK();
	pk.setObservationResultId2(observationResultId2);
	pk.setObservationMethod2(observationMethod2);
	try {
	    observationResultObservationMethod = em.find(
		    ObservationResultObservationMethod.class, pk);
	} finally {
	    em.close();
	}
	return observationResultObservationMethod;
    }

    /**
     * Returns an unsaved, unmanaged instance; it reaches the database only after being passed to
     * createObservationResultObservationMethod.
     */
    public ObservationResultObservationMethod getNewObservationResultObservationMethod(){
        ObservationResultObservationMethod observationResultObservationMethod = new ObservationResultObservationMethod();
        return observationResultObservationMethod;
    }
    
    /**
     * Takes no parameters, so it returns whatever rows the named query selects, read fully before
     * the EntityManager closes; the cast is unchecked because Query returns a raw List.
     */
    public List<ObservationResultObservationMethod> getObservationResultObservationMethod() {
	EntityManager em = getEntityManager();
	List<ObservationResultObservationMethod> results = null;
	try {
	    Query query = em
		    .createNamedQuery("getObservationResultObservationMethod");
	    results = (List<ObservationResultObservationMethod>) query
		    .getResultList();
	} finally {
	    em.close();
	}
	return results;
    }

    public List<ObservationResultObservationMethod> getObservationResultObservationMethodByPk_observationResultId2(
	    int pk_observationResultId2) {
	EntityManager em = getEntityManager();
	List<ObservationResultObservationMethod> results = null;
	try {
	    Query query = em
		    .createNamedQuery("getObservationResultObservationMethodByPk_observationResultId2");
	    // The parameter name must equal the one declared in the named query, or setParameter
	    // throws IllegalArgumentException.
	    query.setParameter("pk_observationResultId2", pk_observationResultId2);
	    results = (List<ObservationResultObservationMethod>) query
		    .getResultList();
	} finally {
	    em.close();
	}
	return results;
    }

    public List<ObservationResultObservationMethod> getObservationResultObservationMethodByPk_observationMethod2(
	    int pk_observationMethod2) {
	EntityManager em = getEntityManager();
	List<ObservationResultObservationMethod> results = null;
	try {
	    Query query = em
		    .createNamedQuery("getObservationResultObservationMethodByPk_observationMethod2");
	    // Filters on the second part of the composite key alone, so each returned row can belong
	    // to a different observation result.
	    query.setParameter("pk_observationMethod2", pk_observationMethod2);
	    results = (List<ObservationResultObservationMethod>) query
		    .getResultList();
	} finally {
	    em.close();
	}
	return results;
    }

    public List<ObservationResultObservationMethod> getObservationResultObservationMethodByObservationResultId(
            int observationResultId_observationResultId) {
	EntityManager em = getEntityManager();
	List<ObservationResultObservationMethod> results = null;
	try {
	    Query query = em
		    .createNamedQuery("getObservationResultObservationMethodByObservationResultId");
	    // The name observationResultId_observationResultId is bound exactly as written and must
	    // appear in the named query with that spelling.
	    query.setParameter("observationResultId_observationResultId",
                    observationResultId_observationResultId);
	    results = (List<ObservationResultObservationMethod>) query
		    .getResultList();
	} finally {
	    em.close();
	}
	return results;
    }

    public List<ObservationResultObservationMethod> getObservationResultObservationMethodByObservationMethod(
            int observationMethod_entryId) {
	EntityManager em = getEntityManager();
	List<ObservationResultObservationMethod> results = null;
	try {
	    Query query = em
		    .createNamedQuery("getObservationResultObservationMethodByObservationMethod");
	    // Matches the related method by its entry id rather than by the composite key part.
	    query.setParameter("observationMethod_entryId", observationMethod_entryId);
	    results = (List<ObservationResultObservationMethod>) query
		    .getResultList();
	} finally {
	    em.close();
	}
	return results;
    }

    public List<ObservationResultObservationMethod> getObservationResultObservationMethodByAlternateObservationMethod(
	    int alternateObservationMethod_entryId) {
	EntityManager em = getEntityManager();
	List<ObservationResultObservationMethod> results = null;
	try {
            Query query = em
                    .createNamedQuery("getObservationResultObservationMethodByAlternateObservationMethod");
            // Same pattern, matching on the alternate method's entry id; an empty list, not null,
            // comes back when no row matches.
            query.setParameter("alternateObservationMethod_entryId",
                    alternateObservationMethod_entryId);
            results = (List<ObservationResultObservationMethod>) query
                    .getResultList();
	} finally {
	    em.close();
	}
	return results;
    }

}
