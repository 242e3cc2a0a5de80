/*
 * Wraps JPA persistence for Patient entities behind one class whose only state is an
 * EntityManagerFactory. Every public data method asks getEntityManager for a fresh EntityManager,
 * uses it for a single operation and closes it in a finally block. As a result no persistence
 * context, transaction or managed entity is shared between calls, and returned patients are
 * detached. The write methods (create, update, delete) each run in their own resource-local
 * transaction that is rolled back on failure; the read methods run a find or a named query without
 * a transaction. The factory must be supplied through the constructor or setEntityManagerFactory
 * before any data method is called.
 */
package com.ibm.se.rpm.patient.entities.controller;

import com.ibm.se.rpm.patient.entities.Patient;

import java.sql.Timestamp;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Query;

public class PatientManager {
	/**
	 * Only shared state; null until the one-argument constructor or the setter supplies it, and
	 * read on every call through getEntityManager.
	 */
	private EntityManagerFactory emf;

	
	/**
	 * Leaves the factory null, so setEntityManagerFactory must be called before any data method or
	 * getEntityManager throws.
	 */
	public PatientManager() {
	}

	
	
	public PatientManager(EntityManagerFactory emf) {
		this.emf = emf;
	}

	/**
	 * Replacing the factory affects only later calls, since each method fetches its own
	 * EntityManager at its start.
	 */
	public void setEntityManagerFactory(EntityManagerFactory emf) {
		this.emf = emf;
	}

	/**
	 * Fails fast with an unchecked exception when no factory is set, instead of a
	 * NullPointerException inside a caller; otherwise each call returns a new EntityManager that
	 * the calling method owns and must close.
	 */
	private EntityManager getEntityManager() {
		if (this.emf == null) {
			throw new RuntimeException("The EntityManagerFactory is null.  This must be passed in to the constructor or set using the setEntityManagerFactory() method.");
		}
		return this.emf.createEntityManager();
	}
	
	/**
	 * Persists the given patient in a new transaction and returns an empty string on success; any
	 * failure is reported only through the thrown exception.
	 */
	public String createPatient(Patient patient) throws Exception {
		EntityManager em = getEntityManager();
		try {
			em.getTransaction().begin();
			em.persist(patient);
			em.getTransaction().commit();
		} catch (Exception ex) {
			// Rollback is attempted only while the transaction is still active, because a failure
			// inside commit may already have ended it, and rolling back an inactive transaction
			// would itself throw.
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
			// Runs on both the success and the rethrow path, so the EntityManager is closed either
			// way.
			em.close();
		}
		return "";
	}
	
	/**
	 * remove accepts only a managed instance, so the possibly detached patient is first merged
	 * into this EntityManager and the managed copy returned by merge is the one removed. Both
	 * steps share one transaction, so the deletion commits or rolls back as a unit.
	 */
	public String deletePatient(Patient patient) throws Exception {
		EntityManager em = getEntityManager();
		try {
			em.getTransaction().begin();
			patient = (Patient) em.merge(patient);
			em.remove(patient);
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
	 * merge copies the caller's field values onto a managed instance and commit writes them. The
	 * managed copy is kept only in the local variable, so the caller's object is not replaced and
	 * the method returns an empty string rather than the merged entity; failure handling matches
	 * createPatient.
	 */
	public String updatePatient(Patient patient) throws Exception {
		EntityManager em = getEntityManager();
		try {
			em.getTransaction().begin();
			patient = (Patient) em.merge(patient);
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
	 * Looks up by primary key with find, which returns null when no row has that id; the
	 * EntityManager is closed before returning, so the result is detached.
	 */
	public Patient findPatientByPatientId(int patientId) {
		Patient patient = null;
		EntityManager em = getEntityManager();
		try {
			patient = em.find(Patient.class, patientId);
		} finally {
			em.close();
		}
		return patient;
	}

	/**
	 * Creates an unsaved Patient without touching the factory; nothing is stored until it is
	 * passed to createPatient.
	 */
	public Patient getNewPatient() {
		Patient patient = new Patient();
		return patient;
	}
	
	/**
	 * Runs the named query getPatient with no parameters. The query must be declared under exactly
	 * this name, otherwise createNamedQuery throws IllegalArgumentException. No matches yield an
	 * empty list, not null.
	 */
	public List<Patient> getPatient() {
		EntityManager em = getEntityManager();
		List<Patient> results = null;
		try {
			Query query = em.createNamedQuery("getPatient");
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}

	/**
	 * Unlike findPatientByPatientId, this goes through the named query getPatientByPatientId and
	 * returns a list, empty when nothing matches, rather than a single patient or null.
	 */
	public List<Patient> getPatientByPatientId(int patientId) {
		EntityManager em = getEntityManager();
		List<Patient> results = null;
		try {
			Query query = em.createNamedQuery("getPatientByPatientId");
			// The parameter name must match the one in the declared query exactly; a mismatch
			// makes setParameter throw IllegalArgumentException.
			query.setParameter("patientId", patientId); 
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}
	/**
	 * Same pattern as every lookup below: a new EntityManager, one named query bound with a single
	 * parameter named like the method argument, and the result list read before the finally block
	 * closes the manager.
	 */
	public List<Patient> getPatientBySetId(int setId) {
		EntityManager em = getEntityManager();
		List<Patient> results = null;
		try {
			Query query = em.createNamedQuery("getPatientBySetId");
			query.setParameter("setId", setId); 
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}
	/**
	 * The Timestamp is bound unchanged, so how it is compared is decided entirely by the named
	 * query.
	 */
	public List<Patient> getPatientByDatetimeOfBirth(Timestamp datetimeOfBirth) {
		EntityManager em = getEntityManager();
		List<Patient> results = null;
		try {
			Query query = em.createNamedQuery("getPatientByDatetimeOfBirth");
			query.setParameter("datetimeOfBirth", datetimeOfBirth); 
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}
	/**
	 * The string is bound as given, including null; the method does no checking of its argument.
	 */
	public List<Patient> getPatientByBirthplace(String birthplace) {
		EntityManager em = getEntityManager();
		List<Patient> results = null;
		try {
			Query query = em.createNamedQuery("getPatientByBirthplace");
			query.setParameter("birthplace", birthplace); 
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}
	public List<Patient> getPatientByBirthOrder(int birthOrder) {
		EntityManager em = getEntityManager();
		List<Patient> results = null;
		try {
			Query query = em.createNamedQuery("getPatientByBirthOrder");
			query.setParameter("birthOrder", birthOrder); 
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}
	public List<Patient> getPatientByPatientDeathDatetime(Timestamp patientDeathDatetime) {
		EntityManager em = getEntityManager();
		List<Patient> results = null;
		try {
			Query query = em.createNamedQuery("getPatientByPatientDeathDatetime");
			query.setParameter("patientDeathDatetime", patientDeathDatetime); 
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}
	public List<Patient> getPatientByIdentityUnknownIndicator(int identityUnknownIndicator) {
		EntityManager em = getEntityManager();
		List<Patient> results = null;
		try {
			Query query = em.createNamedQuery("getPatientByIdentityUnknownIndicator");
			query.setParameter("identityUnknownIndicator", identityUnknownIndicator); 
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}
	/**
	 * The query name and parameter name both use the spelling Udpate, and they must keep matching
	 * the declared query whatever the method is called.
	 */
	public List<Patient> getPatientByLastUdpateDatetime(Timestamp lastUdpateDatetime) {
		EntityManager em = getEntityManager();
		List<Patient> results = null;
		try {
			Query query = em.createNamedQuery("getPatientByLastUdpateDatetime");
			query.setParameter("lastUdpateDatetime", lastUdpateDatetime); 
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}
	public List<Patient> getPatientByStrain(String strain) {
		EntityManager em = getEntityManager();
		List<Patient> results = null;
		try {
			Query query = em.createNamedQuery("getPatientByStrain");
			query.setParameter("strain", strain); 
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}
	/**
	 * From here on the bound name carries a suffix such as _entryId that the method name lacks, so
	 * the declared query must use that suffixed name.
	 */
	public List<Patient> getPatientByAdministrativeSex(int administrativeSex_entryId) {
		EntityManager em = getEntityManager();
		List<Patient> results = null;
		try {
			Query query = em.createNamedQuery("getPatientByAdministrativeSex");
			query.setParameter("administrativeSex_entryId", administrativeSex_entryId); 
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}
	public List<Patient> getPatientByPrimaryLanguage(int primaryLanguage_entryId) {
		EntityManager em = getEntityManager();
		List<Patient> results = null;
		try {
			Query query = em.createNamedQuery("getPatientByPrimaryLanguage");
			query.setParameter("primaryLanguage_entryId", primaryLanguage_entryId); 
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}
	public List<Patient> getPatientByMaritalStatus(int maritalStatus_entryId) {
		EntityManager em = getEntityManager();
		List<Patient> results = null;
		try {
			Query query = em.createNamedQuery("getPatientByMaritalStatus");
			query.setParameter("maritalStatus_entryId", maritalStatus_entryId); 
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}
	public List<Patient> getPatientByReligion(int religion_entryId) {
		EntityManager em = getEntityManager();
		List<Patient> results = null;
		try {
			Query query = em.createNamedQuery("getPatientByReligion");
			query.setParameter("religion_entryId", religion_entryId); 
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}
	public List<Patient> getPatientByMultipleBirthIndicator(int multipleBirthIndicator_entryId) {
		EntityManager em = getEntityManager();
		List<Patient> results = null;
		try {
			Query query = em.createNamedQuery("getPatientByMultipleBirthIndicator");
			query.setParameter("multipleBirthIndicator_entryId", multipleBirthIndicator_entryId); 
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}
	public List<Patient> getPatientByAlternatePrimaryLanguage(int alternatePrimaryLanguage_entryId) {
		EntityManager em = getEntityManager();
		List<Patient> results = null;
		try {
			Query query = em.createNamedQuery("getPatientByAlternatePrimaryLanguage");
			query.setParameter("alternatePrimaryLanguage_entryId", alternatePrimaryLanguage_entryId); 
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}
	public List<Patient> getPatientByAlternateMaritalStatus(int alternateMaritalStatus_entryId) {
		EntityManager em = getEntityManager();
		List<Patient> results = null;
		try {
			Query query = em.createNamedQuery("getPatientByAlternateMaritalStatus");
			query.setParameter("alternateMaritalStatus_entryId", alternateMaritalStatus_entryId); 
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}
	public List<Patient> getPatientByAlternateReligion(int alternateReligion_entryId) {
		EntityManager em = getEntityManager();
		List<Patient> results = null;
		try {
			Query query = em.createNamedQuery("getPatientByAlternateReligion");
			query.setParameter("alternateReligion_entryId", alternateReligion_entryId); 
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}
	/**
	 * Bound under the suffix _compositeId, unlike the _entryId lookups around it.
	 */
	public List<Patient> getPatientByPatientAccountNumber(int patientAccountNumber_compositeId) {
		EntityManager em = getEntityManager();
		List<Patient> results = null;
		try {
			Query query = em.createNamedQuery("getPatientByPatientAccountNumber");
			query.setParameter("patientAccountNumber_compositeId", patientAccountNumber_compositeId); 
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}
	public List<Patient> getPatientByVeteransMilitaryStatus(int veteransMilitaryStatus_entryId) {
		EntityManager em = getEntityManager();
		List<Patient> results = null;
		try {
			Query query = em.createNamedQuery("getPatientByVeteransMilitaryStatus");
			query.setParameter("veteransMilitaryStatus_entryId", veteransMilitaryStatus_entryId); 
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}
	public List<Patient> getPatientByAlternateVeteransMilitaryStatus(int alternateVeteransMilitaryStatus_entryId) {
		EntityManager em = getEntityManager();
		List<Patient> results = null;
		try {
			Query query = em.createNamedQuery("getPatientByAlternateVeteransMilitaryStatus");
			query.setParameter("alternateVeteransMilitaryStatus_entryId", alternateVeteransMilitaryStatus_entryId); 
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}
	public List<Patient> getPatientByPatientDeathIndicator(int patientDeathIndicator_entryId) {
		EntityManager em = getEntityManager();
		List<Patient> results = null;
		try {
			Query query = em.createNamedQuery("getPatientByPatientDeathIndicator");
			query.setParameter("patientDeathIndicator_entryId", patientDeathIndicator_entryId); 
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}
	/**
	 * Bound under lastUpdateFacility_heirarchicalDesignatorId with exactly that spelling, which
	 * must match the declared query.
	 */
	public List<Patient> getPatientByLastUpdateFacility(int lastUpdateFacility_heirarchicalDesignatorId) {
		EntityManager em = getEntityManager();
		List<Patient> results = null;
		try {
			Query query = em.createNamedQuery("getPatientByLastUpdateFacility");
			query.setParameter("lastUpdateFacility_heirarchicalDesignatorId", lastUpdateFacility_heirarchicalDesignatorId); 
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}
	public List<Patient> getPatientBySpeciesCode(int speciesCode_entryId) {
		EntityManager em = getEntityManager();
		List<Patient> results = null;
		try {
			Query query = em.createNamedQuery("getPatientBySpeciesCode");
			query.setParameter("speciesCode_entryId", speciesCode_entryId); 
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}
	public List<Patient> getPatientByAlternateSpeciesCode(int alternateSpeciesCode_entryId) {
		EntityManager em = getEntityManager();
		List<Patient> results = null;
		try {
			Query query = em.createNamedQuery("getPatientByAlternateSpeciesCode");
			query.setParameter("alternateSpeciesCode_entryId", alternateSpeciesCode_entryId); 
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}
	public List<Patient> getPatientByBreedCode(int breedCode_entryId) {
		EntityManager em = getEntityManager();
		List<Patient> results = null;
		try {
			Query query = em.createNamedQuery("getPatientByBreedCode");
			query.setParameter("breedCode_entryId", breedCode_entryId); 
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}
	/**
	 * Last of the per-field lookups; like the others it returns the list from getResultList, whose
	 * entities are detached because the EntityManager is closed first.
	 */
	public List<Patient> getPatientByAlternateBreedCode(int alternateBreedCode_entryId) {
		EntityManager em = getEntityManager();
		List<Patient> results = null;
		try {
			Query query = em.createNamedQuery("getPatientByAlternateBreedCode");
			query.setParameter("alternateBreedCode_entryId", alternateBreedCode_entryId); 
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}
}
