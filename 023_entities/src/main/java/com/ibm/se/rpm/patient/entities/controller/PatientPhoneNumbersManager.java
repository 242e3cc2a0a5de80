/*
 * Gives JPA create, update, delete and query access to PatientPhoneNumbers rows, which are keyed
 * by a two-part PatientPhoneNumbersPK. Each public data method obtains a new EntityManager from
 * the stored factory, performs one operation, and closes it in a finally block. Writes run in
 * their own transaction and are rolled back on failure; reads run without one. The factory must be
 * set through the constructor or setEntityManagerFactory before any data method is called.
 */
package com.ibm.se.rpm.patient.entities.controller;

import com.ibm.se.rpm.patient.entities.PatientPhoneNumbers;
import com.ibm.se.rpm.patient.entities.PatientPhoneNumbersPK;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Query;

public class PatientPhoneNumbersManager {
	/**
	 * Only state held between calls; null after the no-argument constructor until
	 * setEntityManagerFactory is called.
	 */
	private EntityManagerFactory emf;

	
	public PatientPhoneNumbersManager() {
	}

	
	
	public PatientPhoneNumbersManager(EntityManagerFactory emf) {
		this.emf = emf;
	}

	public void setEntityManagerFactory(EntityManagerFactory emf) {
		this.emf = emf;
	}

	/**
	 * Throws an unchecked exception when no factory is set; otherwise every call returns a fresh
	 * EntityManager that the calling method closes.
	 */
	private EntityManager getEntityManager() {
		if (this.emf == null) {
			throw new RuntimeException("The EntityManagerFactory is null.  This must be passed in to the constructor or set using the setEntityManagerFactory() method.");
		}
		return this.emf.createEntityManager();
	}
	
	public String createPatientPhoneNumbers(PatientPhoneNumbers patientPhoneNumbers) throws Exception {
		EntityManager em = getEntityManager();
		try {
			em.getTransaction().begin();
			em.persist(patientPhoneNumbers);
			em.getTransaction().commit();
		} catch (Exception ex) {
			// Rolls back only an active transaction, since a failed commit may already have ended
			// it. A failing rollback replaces the original exception, which is then only printed.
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
	 * The entity is merged first because remove rejects a detached instance; merge and remove
	 * commit together in one transaction.
	 */
	public String deletePatientPhoneNumbers(PatientPhoneNumbers patientPhoneNumbers) throws Exception {
		EntityManager em = getEntityManager();
		try {
			em.getTransaction().begin();
			patientPhoneNumbers = (PatientPhoneNumbers) em.merge(patientPhoneNumbers);
			em.remove(patientPhoneNumbers);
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
	
	public String updatePatientPhoneNumbers(PatientPhoneNumbers patientPhoneNumbers) throws Exception {
		EntityManager em = getEntityManager();
		try {
			em.getTransaction().begin();
			// The merged managed copy stays local and the method returns an empty string, so the
			// caller keeps its own unmanaged object.
			patientPhoneNumbers = (PatientPhoneNumbers) em.merge(patientPhoneNumbers);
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
	 * Builds the composite key from both ids before the lookup; find returns null when no row has
	 * that pair. For example, patientId2 5 with telecommunicationNumberId2 9 matches only the row
	 * keyed by exactly 5 and 9.
	 */
	public PatientPhoneNumbers findPatientPhoneNumbersByPrimaryKey(int patientId2, int telecommunicationNumberId2) {
		PatientPhoneNumbers patientPhoneNumbers = null;
		EntityManager em = getEntityManager();
		PatientPhoneNumbersPK pk = new PatientPhoneNumbersPK();
		
		pk.setPatientId2(patientId2);
		pk.setTelecommunicationNumberId2(telecommunicationNumberId2);
		
		try {
			patientPhoneNumbers = em.find(PatientPhoneNumbers.class, pk);
		} finally {
			em.close();
		}
		return patientPhoneNumbers;
	}

	public PatientPhoneNumbers getNewPatientPhoneNumbers() {
		PatientPhoneNumbers patientPhoneNumbers = new PatientPhoneNumbers();
		return patientPhoneNumbers;
	}
	
	public List<PatientPhoneNumbers> getPatientPhoneNumbers() {
		EntityManager em = getEntityManager();
		List<PatientPhoneNumbers> results = null;
		try {
			Query query = em.createNamedQuery("getPatientPhoneNumbers");
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}

	/**
	 * Queries by one part of the composite key alone, so several rows sharing that key part may
	 * come back.
	 */
	public List<PatientPhoneNumbers> getPatientPhoneNumbersByPk_patientId2(int pk_patientId2) {
		EntityManager em = getEntityManager();
		List<PatientPhoneNumbers> results = null;
		try {
			Query query = em.createNamedQuery("getPatientPhoneNumbersByPk_patientId2");
			query.setParameter("pk_patientId2", pk_patientId2); 
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}
	public List<PatientPhoneNumbers> getPatientPhoneNumbersByPk_telecommunicationNumberId2(int pk_telecommunicationNumberId2) {
		EntityManager em = getEntityManager();
		List<PatientPhoneNumbers> results = null;
		try {
			Query query = em.createNamedQuery("getPatientPhoneNumbersByPk_telecommunicationNumberId2");
			query.setParameter("pk_telecommunicationNumberId2", pk_telecommunicationNumberId2); 
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}
	public List<PatientPhoneNumbers> getPatientPhoneNumbersByNumberType(int numberType_entryId) {
		EntityManager em = getEntityManager();
		List<PatientPhoneNumbers> results = null;
		try {
			Query query = em.createNamedQuery("getPatientPhoneNumbersByNumberType");
			query.setParameter("numberType_entryId", numberType_entryId); 
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}
	/**
	 * Distinct from the key-part lookup above: this query is named
	 * getPatientPhoneNumbersByPatientId and binds patientId_patientId, so its declared query must
	 * use that parameter name.
	 */
	public List<PatientPhoneNumbers> getPatientPhoneNumbersByPatientId(int patientId_patientId) {
		EntityManager em = getEntityManager();
		List<PatientPhoneNumbers> results = null;
		try {
			Query query = em.createNamedQuery("getPatientPhoneNumbersByPatientId");
			query.setParameter("patientId_patientId", patientId_patientId); 
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}
	/**
	 * Last lookup. It returns an empty list when nothing matches, and the entities in it are
	 * detached because the EntityManager is closed first.
	 */
	public List<PatientPhoneNumbers> getPatientPhoneNumbersByTelecommunicationNumberId(int telecommunicationNumberId_telecommunicationNumberId) {
		EntityManager em = getEntityManager();
		List<PatientPhoneNumbers> results = null;
		try {
			Query query = em.createNamedQuery("getPatientPhoneNumbersByTelecommunicationNumberId");
			query.setParameter("telecommunicationNumberId_telecommunicationNumberId", telecommunicationNumberId_telecommunicationNumberId); 
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}
}
