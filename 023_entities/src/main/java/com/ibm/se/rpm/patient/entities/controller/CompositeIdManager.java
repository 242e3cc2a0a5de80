package com.ibm.se.rpm.patient.entities.controller;

import com.ibm.se.rpm.patient.entities.CompositeId;

import java.sql.Timestamp;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Query;

/**
 * Every method uses a short-lived EntityManager of its own. Objects returned here are detached,
 * and changes to them reach the database only through updateCompositeId.
 */
public class CompositeIdManager
{
	/**
	 * This is null after the no-argument constructor. It must be supplied before any persistence
	 * call, or getEntityManager throws.
	 */
	private EntityManagerFactory emf;
	/** 
	 * New CompositeIdManager
	 */
	public CompositeIdManager()
	{
	}
	/**
	 * New CompositeIdManager with EntityManagerFactory
	 * @param emf An EntityManagerFactory
	 */
	public CompositeIdManager(EntityManagerFactory emf) 
	{
		this.emf = emf;
	}
	/**
	 * Set the EntityManagerFactory
	 * @param emf An EntityManagerFactory
	 */
	public void setEntityManagerFactory(EntityManagerFactory emf)
	{
		this.emf = emf;
	}
	/**
	 * Retrieve EntityManager Helper Method
	 * @return EntityManager
	 */
	private EntityManager getEntityManager()
	{
		// Both the constructor and the setter accept null, so the check is made on each use rather
		// than once at construction.
		if (emf == null)
		{
			throw new RuntimeException("The EntityManagerFactory is null.  " +
					"This must be passed in to the constructor or set using the setEntityManagerFactory() method.");
		}
		return emf.createEntityManager();
	}
	/**
	 * Persist an instance of CompositeId
	 * @param compositeId
	 * @return String
	 * @throws Exception
	 */
	public String createCompositeId(CompositeId compositeId) throws Exception 
	{
		EntityManager em = getEntityManager();
		try 
		{
			// Persist and commit happen inside one transaction opened here, so a failed commit
			// leaves no row behind.
			em.getTransaction().begin();
			em.persist(compositeId);
			em.getTransaction().commit();
		} 
		catch (Exception ex) 
		{
			try
			{
				// Rollback is attempted only while the transaction is still active, because commit
				// failures can end it already.
				if(em.getTransaction().isActive())
					em.getTransaction().rollback();
			}
			catch(Exception e)
			{
				// When rollback also fails, only the stack trace of the first exception survives.
				// The caller receives the rollback exception.
				ex.printStackTrace();
				throw e;
			}
			throw ex;
		} 
		finally 
		{
			// Closing happens on every path, including after either rethrow.
			em.close();
		}
		// An empty string is the only value returned.
		return "";
	}
	/**
	 * Delete an instance of CompositeId
	 * @param compositeId
	 * @return String
	 * @throws Exception
	 */
	public String deleteCompositeId(CompositeId compositeId) throws Exception 
	{
		EntityManager em = getEntityManager();
		try 
		{
			em.getTransaction().begin();
			// remove needs an instance managed by this EntityManager. merge supplies one from a
			// detached argument, and the parameter is reassigned to that managed copy.
			compositeId = em.merge(compositeId);
			em.remove(compositeId);
			em.getTransaction().commit();
		}
		catch (Exception ex) 
		{
			try
			{
				if(em.getTransaction().isActive())
					em.getTransaction().rollback();
			}
			catch(Exception e)
			{
				ex.printStackTrace();
				throw e;
			}
			throw ex;
		} 
		finally 
		{
			em.close();
		}
		return "";
	}
	/**
	 * Update an instance of CompositeId
	 * @param compositeId
	 * @return String
	 * @throws Exception
	 */
	public String updateCompositeId(CompositeId compositeId) throws Exception 
	{
		EntityManager em = getEntityManager();
		try 
		{
			em.getTransaction().begin();
			// The managed copy from merge never reaches the caller. The object passed in is not
			// attached by this call.
			compositeId = em.merge(compositeId);
			em.getTransaction().commit();
		}
		catch (Exception ex) 
		{
			try{
				if(em.getTransaction().isActive())
					em.getTransaction().rollback();
			}
			catch(Exception e){
				ex.printStackTrace();
				throw e;
			}
			throw ex;
		} 
		finally 
		{
			em.close();
		}
		return "";
	}	
	/**
	 * Find a CompositeId by compositeId
	 * @param compositeId
	 * @return CompositeId
	 */
	public CompositeId findCompositeIdByCompositeId(int compositeId)
	{
		// A separate local name is used because the parameter already holds the name compositeId.
		CompositeId compositeId1 = null;
		EntityManager em = getEntityManager();
		try 
		{
			// The result is null if no entity has this key. After close it is detached.
			compositeId1 = em.find(CompositeId.class, compositeId);
		}
		finally 
		{
			em.close();
		}
		return compositeId1;
	}
	/**
	 * Create a new instance of CompositeId
	 * @return CompositeId
	 */
	public CompositeId getNewCompositeId()
	{
		// The new instance is not yet managed or stored; createCompositeId persists it.
		CompositeId compositeId = new CompositeId();
		return compositeId;
	}
	/**
	 * Retrieve all instances of CompositeId
	 * @return list of <CompositeId>
	 */
	public List<CompositeId> getCompositeId()
	{
		EntityManager em = getEntityManager();
		List<CompositeId> results = null;
		try 
		{
			// The query name must match a named query declared for the entity, or createNamedQuery
			// throws IllegalArgumentException.
			Query query = em.createNamedQuery("getCompositeId");
			// The results are fetched while the EntityManager is still open. An empty list, never
			// null, means no match.
			results = query.getResultList();
		}
		finally 
		{
			em.close();
		}
		return results;
	}
	/**
	 * Find an instance of CompositeId by compositeId
	 * @param compositeId
	 * @return list of <CompositeId>
	 */
	public List<CompositeId> getCompositeIdByCompositeId(int compositeId)
	{
		EntityManager em = getEntityManager();
		List<CompositeId> results = null;
		try 
		{
			Query query = em.createNamedQuery("getCompositeIdByCompositeId");
			// The bound name must equal the parameter in the named query; a mismatch throws
			// IllegalArgumentException.
			query.setParameter("compositeId", compositeId);
			results = query.getResultList();
		}
		finally 
		{
			em.close();
		}
		return results;
	}
	/**
	 * Find an instance of CompositeId by idNumber
	 * @param idNumber
	 * @return list of <CompositeId>
	 */
	public List<CompositeId> getCompositeIdByIdNumber(String idNumber)
	{
		EntityManager em = getEntityManager();
		List<CompositeId> results = null;
		try 
		{
			Query query = em.createNamedQuery("getCompositeIdByIdNumber");
			query.setParameter("idNumber", idNumber);
			results = query.getResultList();
		}
		finally 
		{
			em.close();
		}
		return results;
	}
	/**
	 * Find an instance of CompositeId by identifierCheckDigit
	 * @param identifierCheckDigit
	 * @return list of <CompositeId>
	 */
	public List<CompositeId> getCompositeIdByIdentifierCheckDigit(String identifierCheckDigit)
	{
		EntityManager em = getEntityManager();
		List<CompositeId> results = null;
		try 
		{
			Query query = em.createNamedQuery("getCompositeIdByIdentifierCheckDigit");
			query.setParameter("identifierCheckDigit", identifierCheckDigit);
			results = query.getResultList();
		}
		finally 
		{
			em.close();
		}
		return results;
	}
	/**
	 * Find an instance of CompositeId by effectiveStartDate
	 * @param effectiveStartDate
	 * @return list of <CompositeId>
	 */
	public List<CompositeId> getCompositeIdByEffectiveStartDate(Timestamp effectiveStartDate)
	{
		EntityManager em = getEntityManager();
		List<CompositeId> results = null;
		try 
		{
			Query query = em.createNamedQuery("getCompositeIdByEffectiveStartDate");
			query.setParameter("effectiveStartDate", effectiveStartDate);
			results = query.getResultList();
		}
		finally 
		{
			em.close();
		}
		return results;
	}
	/**
	 * Find an instance of CompositeId by expirationDate
	 * @param expirationDate
	 * @return list of <CompositeId>
	 */
	public List<CompositeId> getCompositeIdByExpirationDate(Timestamp expirationDate)
	{
		EntityManager em = getEntityManager();
		List<CompositeId> results = null;
		try 
		{
			Query query = em.createNamedQuery("getCompositeIdByExpirationDate");
			query.setParameter("expirationDate", expirationDate);
			results = query.getResultList();
		}
		finally 
		{
			em.close();
		}
		return results;
	}
	/**
	 * Find an instance of CompositeId by checkDigitScheme_entryId
	 * @param checkDigitScheme_entryId
	 * @return list of <CompositeId>
	 */
	public List<CompositeId> getCompositeIdByCheckDigitScheme(int checkDigitScheme_entryId)
	{
		EntityManager em = getEntityManager();
		List<CompositeId> results = null;
		try 
		{
			Query query = em.createNamedQuery("getCompositeIdByCheckDigitScheme");
			// This is matched by the related entry's integer id. The caller passes that id rather
			// than the entry itself.
			query.setParameter("checkDigitScheme_entryId", checkDigitScheme_entryId);
			results = query.getResultList();
		}
		finally 
		{
			em.close();
		}
		return results;
	}
	/**
	 * Find an instance of CompositeId by identifierTypeCode_entryId
	 * @param identifierTypeCode_entryId
	 * @return list of <CompositeId>
	 */
	public List<CompositeId> getCompositeIdByIdentifierTypeCode(int identifierTypeCode_entryId)
	{
		EntityManager em = getEntityManager();
		List<CompositeId> results = null;
		try 
		{
			Query query = em.createNamedQuery("getCompositeIdByIdentifierTypeCode");
			query.setParameter("identifierTypeCode_entryId", identifierTypeCode_entryId);
			results = query.getResultList();
		}
		finally 
		{
			em.close();
		}
		return results;
	}
	/**
	 * Find an instance of CompositeId by alternateAssigningAgency_entryId
	 * @param alternateAssigningAgency_entryId
	 * @return list of <CompositeId>
	 */
	public List<CompositeId> getCompositeIdByAlternateAssigningAgency(int alternateAssigningAgency_entryId)
	{
		EntityManager em = getEntityManager();
		List<CompositeId> results = null;
		try 
		{
			Query query = em.createNamedQuery("getCompositeIdByAlternateAssigningAgency");
			query.setParameter("alternateAssigningAgency_entryId", alternateAssigningAgency_entryId);
			results = query.getResultList();
		}
		finally 
		{
			em.close();
		}
		return results;
	}
	/**
	 * Find an instance of CompositeId by assigningJurisdiction_entryId
	 * @param assigningJurisdiction_entryId
	 * @return list of <CompositeId>
	 */
	public List<CompositeId> getCompositeIdByAssigningJurisdiction(int assigningJurisdiction_entryId)
	{
		EntityManager em = getEntityManager();
		List<CompositeId> results = null;
		try 
		{
			Query query = em.createNamedQuery("getCompositeIdByAssigningJurisdiction");
			query.setParameter("assigningJurisdiction_entryId", assigningJurisdiction_entryId);
			results = query.getResultList();
		}
		finally 
		{
			em.close();
		}
		return results;
	}
	/**
	 * Find an instance of CompositeId by alternateAssigningJurisdiction_entryId
	 * @param alternateAssigningJurisdiction_entryId
	 * @return list of <CompositeId>
	 */
	public List<CompositeId> getCompositeIdByAlternateAssigningJurisdiction(int alternateAssigningJurisdiction_entryId)
	{
		EntityManager em = getEntityManager();
		List<CompositeId> results = null;
		try 
		{
			Query query = em.createNamedQuery("getCompositeIdByAlternateAssigningJurisdiction");
			query.setParameter("alternateAssigningJurisdiction_entryId", alternateAssigningJurisdiction_entryId);
			results = query.getResultList();
		}
		finally 
		{
			em.close();
		}
		return results;
	}
	/**
	 * Find an instance of CompositeId by assigningAgency_entryId
	 * @param assigningAgency_entryId
	 * @return list of <CompositeId>
	 */
	public List<CompositeId> getCompositeIdByAssigningAgency(int assigningAgency_entryId)
	{
		EntityManager em = getEntityManager();
		List<CompositeId> results = null;
		try 
		{
			Query query = em.createNamedQuery("getCompositeIdByAssigningAgency");
			query.setParameter("assigningAgency_entryId", assigningAgency_entryId);
			results = query.getResultList();
		}
		finally 
		{
			em.close();
		}
		return results;
	}
	/**
	 * Find an instance of CompositeId by assigningAuthority_heirarchicalDesignatorId
	 * @param assigningAuthority_heirarchicalDesignatorId
	 * @return list of <CompositeId>
	 */
	public List<CompositeId> getCompositeIdByAssigningAuthority(int assigningAuthority_heirarchicalDesignatorId)
	{
		EntityManager em = getEntityManager();
		List<CompositeId> results = null;
		try 
		{
			Query query = em.createNamedQuery("getCompositeIdByAssigningAuthority");
			query.setParameter("assigningAuthority_heirarchicalDesignatorId", assigningAuthority_heirarchicalDesignatorId);
			results = query.getResultList();
		}
		finally 
		{
			em.close();
		}
		return results;
	}
	/**
	 * Find an instance of CompositeId by assigningFacility_heirarchicalDesignatorId
	 * @param assigningFacility_heirarchicalDesignatorId
	 * @return list of <CompositeId>
	 */
	public List<CompositeId> getCompositeIdByAssigningFacility(int assigningFacility_heirarchicalDesignatorId)
	{
		EntityManager em = getEntityManager();
		List<CompositeId> results = null;
		try 
		{
			Query query = em.createNamedQuery("getCompositeIdByAssigningFacility");
			query.setParameter("assigningFacility_heirarchicalDesignatorId", assigningFacility_heirarchicalDesignatorId);
			results = query.getResultList();
		}
		finally 
		{
			em.close();
		}
		return results;
	}
}
