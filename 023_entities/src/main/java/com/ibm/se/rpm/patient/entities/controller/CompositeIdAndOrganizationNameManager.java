/*
 * Gives create, update, delete and lookup operations for CompositeIdAndOrganizationName entities
 * through JPA. Each data method opens its own EntityManager from the shared factory and closes it
 * in a finally block before returning, so no persistence context survives between calls. The
 * factory must be supplied through the constructor or the setter before any data method runs;
 * otherwise getEntityManager throws. Writes run inside an EntityTransaction that is rolled back
 * when a step fails. Reads either fetch one entity by primary key or run a named query bound to a
 * single parameter, and the entities they return are detached once their EntityManager closes.
 */
package com.ibm.se.rpm.patient.entities.controller;

import com.ibm.se.rpm.patient.entities.CompositeIdAndOrganizationName;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Query;

/**
 * The factory is the only state kept between calls; each method builds and releases its own
 * EntityManager, so calls do not depend on each other's order.
 */
public class CompositeIdAndOrganizationNameManager
{
	/**
	 * Stays null after the no-argument constructor until setEntityManagerFactory is called. While
	 * it is null, every data method fails inside getEntityManager.
	 */
	private EntityManagerFactory emf;
	/** 
	 * New CompositeIdAndOrganizationNameManager
	 */
	public CompositeIdAndOrganizationNameManager()
	{
	}
	/**
	 * New CompositeIdAndOrganizationNameManager with EntityManagerFactory
	 * @param emf An EntityManagerFactory
	 */
	public CompositeIdAndOrganizationNameManager(EntityManagerFactory emf) 
	{
		this.emf = emf;
	}
	/**
	 * Set the EntityManagerFactory
	 * @param emf An EntityManagerFactory
	 */
	public void setEntityManagerFactory(EntityManagerFactory emf)
	{
		// Replacing the factory affects only EntityManagers created after this call, because none
		// are held between calls.
		this.emf = emf;
	}
	/**
	 * Retrieve EntityManager Helper Method
	 * @return EntityManager
	 */
	private EntityManager getEntityManager()
	{
		// Checking here turns a missing factory into a RuntimeException that says how to supply
		// one, instead of a NullPointerException from createEntityManager.
		if (emf == null)
		{
			throw new RuntimeException("The EntityManagerFactory is null.  " +
					"This must be passed in to the constructor or set using the setEntityManagerFactory() method.");
		}
		// Every call returns a new EntityManager that the caller must close; each method in this
		// class does so in its finally block.
		return emf.createEntityManager();
	}
	/**
	 * Persist an instance of CompositeIdAndOrganizationName
	 * @param compositeIdAndOrganizationName
	 * @return String
	 * @throws Exception
	 */
	public String createCompositeIdAndOrganizationName(CompositeIdAndOrganizationName compositeIdAndOrganizationName) throws Exception 
	{
		EntityManager em = getEntityManager();
		try 
		{
			// The persist has to happen inside the active transaction so that the insert is
			// flushed when commit runs.
			em.getTransaction().begin();
			em.persist(compositeIdAndOrganizationName);
			em.getTransaction().commit();
		} 
		catch (Exception ex) 
		{
			try
			{
				// Rollback is attempted only while the transaction is still active. If commit
				// itself failed, the transaction may already be inactive, and calling rollback
				// then would raise IllegalStateException and hide the original error.
				if(em.getTransaction().isActive())
					em.getTransaction().rollback();
			}
			catch(Exception e)
			{
				// When the rollback also fails, the original exception is only printed, and the
				// rollback exception is the one thrown to the caller.
				ex.printStackTrace();
				throw e;
			}
			// After a successful rollback the original exception propagates unchanged, and the
			// finally block still closes the EntityManager.
			throw ex;
		} 
		finally 
		{
			em.close();
		}
		// On success the method returns an empty string, so callers learn of failures only through
		// exceptions, never through this value.
		return "";
	}
	/**
	 * Delete an instance of CompositeIdAndOrganizationName
	 * @param compositeIdAndOrganizationName
	 * @return String
	 * @throws Exception
	 */
	public String deleteCompositeIdAndOrganizationName(CompositeIdAndOrganizationName compositeIdAndOrganizationName) throws Exception 
	{
		EntityManager em = getEntityManager();
		try 
		{
			em.getTransaction().begin();
			// The remove call accepts only a managed instance, so the possibly detached argument
			// is first merged and the managed copy returned by merge is removed. Passing the
			// detached object straight to remove would fail.
			compositeIdAndOrganizationName = em.merge(compositeIdAndOrganizationName);
			em.remove(compositeIdAndOrganizationName);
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
	 * Update an instance of CompositeIdAndOrganizationName
	 * @param compositeIdAndOrganizationName
	 * @return String
	 * @throws Exception
	 */
	public String updateCompositeIdAndOrganizationName(CompositeIdAndOrganizationName compositeIdAndOrganizationName) throws Exception 
	{
		EntityManager em = getEntityManager();
		try 
		{
			em.getTransaction().begin();
			// The merge copies the detached object's state onto a managed instance, which is
			// written at commit. The caller's own object stays detached, and the managed copy is
			// not handed back.
			compositeIdAndOrganizationName = em.merge(compositeIdAndOrganizationName);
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
	 * Find a CompositeIdAndOrganizationName by compositeIdAndOrganizationNameId
	 * @param compositeIdAndOrganizationNameId
	 * @return CompositeIdAndOrganizationName
	 */
	public CompositeIdAndOrganizationName findCompositeIdAndOrganizationNameByCompositeIdAndOrganizationNameId(int compositeIdAndOrganizationNameId)
	{
		CompositeIdAndOrganizationName compositeIdAndOrganizationName = null;
		EntityManager em = getEntityManager();
		try 
		{
			// The find call returns null when no row has this primary key, and it needs no
			// transaction because it only reads.
			compositeIdAndOrganizationName = em.find(CompositeIdAndOrganizationName.class, compositeIdAndOrganizationNameId);
		}
		finally 
		{
			em.close();
		}
		return compositeIdAndOrganizationName;
	}
	/**
	 * Create a new instance of CompositeIdAndOrganizationName
	 * @return CompositeIdAndOrganizationName
	 */
	public CompositeIdAndOrganizationName getNewCompositeIdAndOrganizationName()
	{
		// The new entity is unmanaged and is stored only when it is passed to
		// createCompositeIdAndOrganizationName.
		CompositeIdAndOrganizationName compositeIdAndOrganizationName = new CompositeIdAndOrganizationName();
		return compositeIdAndOrganizationName;
	}
	/**
	 * Retrieve all instances of CompositeIdAndOrganizationName
	 * @return list of <CompositeIdAndOrganizationName>
	 */
	public List<CompositeIdAndOrganizationName> getCompositeIdAndOrganizationName()
	{
		EntityManager em = getEntityManager();
		List<CompositeIdAndOrganizationName> results = null;
		try 
		{
			// The named query must be declared in the entity mappings; createNamedQuery raises
			// IllegalArgumentException for an unknown name, and the finally block still closes the
			// EntityManager.
			Query query = em.createNamedQuery("getCompositeIdAndOrganizationName");
			// The raw List from getResultList is assigned to a typed list without a check, so its
			// element type depends on the named query's select clause.
			results = query.getResultList();
		}
		finally 
		{
			em.close();
		}
		return results;
	}
	/**
	 * Find an instance of CompositeIdAndOrganizationName by compositeIdAndOrganizationNameId
	 * @param compositeIdAndOrganizationNameId
	 * @return list of <CompositeIdAndOrganizationName>
	 */
	public List<CompositeIdAndOrganizationName> getCompositeIdAndOrganizationNameByCompositeIdAndOrganizationNameId(int compositeIdAndOrganizationNameId)
	{
		EntityManager em = getEntityManager();
		List<CompositeIdAndOrganizationName> results = null;
		try 
		{
			Query query = em.createNamedQuery("getCompositeIdAndOrganizationNameByCompositeIdAndOrganizationNameId");
			// The parameter name has to match the placeholder in the named query. Unlike the find
			// method, this returns a list, which is empty rather than null when nothing matches.
			query.setParameter("compositeIdAndOrganizationNameId", compositeIdAndOrganizationNameId);
			results = query.getResultList();
		}
		finally 
		{
			em.close();
		}
		return results;
	}
	/**
	 * Find an instance of CompositeIdAndOrganizationName by organizationName
	 * @param organizationName
	 * @return list of <CompositeIdAndOrganizationName>
	 */
	public List<CompositeIdAndOrganizationName> getCompositeIdAndOrganizationNameByOrganizationName(String organizationName)
	{
		EntityManager em = getEntityManager();
		List<CompositeIdAndOrganizationName> results = null;
		try 
		{
			Query query = em.createNamedQuery("getCompositeIdAndOrganizationNameByOrganizationName");
			// The organization name is passed to the query as given, with no trimming or case
			// change, so matching follows the query's own comparison.
			query.setParameter("organizationName", organizationName);
			results = query.getResultList();
		}
		finally 
		{
			em.close();
		}
		return results;
	}
	/**
	 * Find an instance of CompositeIdAndOrganizationName by identifierCheckDigit
	 * @param identifierCheckDigit
	 * @return list of <CompositeIdAndOrganizationName>
	 */
	public List<CompositeIdAndOrganizationName> getCompositeIdAndOrganizationNameByIdentifierCheckDigit(String identifierCheckDigit)
	{
		EntityManager em = getEntityManager();
		List<CompositeIdAndOrganizationName> results = null;
		try 
		{
			Query query = em.createNamedQuery("getCompositeIdAndOrganizationNameByIdentifierCheckDigit");
			// Same pattern as the organization name lookup, with the check digit string bound to
			// its own named parameter.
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
	 * Find an instance of CompositeIdAndOrganizationName by organizationalIdentifier
	 * @param organizationalIdentifier
	 * @return list of <CompositeIdAndOrganizationName>
	 */
	public List<CompositeIdAndOrganizationName> getCompositeIdAndOrganizationNameByOrganizationalIdentifier(String organizationalIdentifier)
	{
		EntityManager em = getEntityManager();
		List<CompositeIdAndOrganizationName> results = null;
		try 
		{
			Query query = em.createNamedQuery("getCompositeIdAndOrganizationNameByOrganizationalIdentifier");
			query.setParameter("organizationalIdentifier", organizationalIdentifier);
			results = query.getResultList();
		}
		finally 
		{
			em.close();
		}
		return results;
	}
	/**
	 * Find an instance of CompositeIdAndOrganizationName by checkDigitScheme_entryId
	 * @param checkDigitScheme_entryId
	 * @return list of <CompositeIdAndOrganizationName>
	 */
	public List<CompositeIdAndOrganizationName> getCompositeIdAndOrganizationNameByCheckDigitScheme(int checkDigitScheme_entryId)
	{
		EntityManager em = getEntityManager();
		List<CompositeIdAndOrganizationName> results = null;
		try 
		{
			Query query = em.createNamedQuery("getCompositeIdAndOrganizationNameByCheckDigitScheme");
			// An int is bound to this parameter, so a query comparing against a related entry's id
			// can match only rows where that id is set.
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
	 * Find an instance of CompositeIdAndOrganizationName by identifierTypeCode_entryId
	 * @param identifierTypeCode_entryId
	 * @return list of <CompositeIdAndOrganizationName>
	 */
	public List<CompositeIdAndOrganizationName> getCompositeIdAndOrganizationNameByIdentifierTypeCode(int identifierTypeCode_entryId)
	{
		EntityManager em = getEntityManager();
		List<CompositeIdAndOrganizationName> results = null;
		try 
		{
			Query query = em.createNamedQuery("getCompositeIdAndOrganizationNameByIdentifierTypeCode");
			// Binds the identifier type code entry id. As with every lookup here, the list comes
			// from a single query execution on an EntityManager that is already closed when it
			// returns.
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
	 * Find an instance of CompositeIdAndOrganizationName by nameRepresentationCode_entryId
	 * @param nameRepresentationCode_entryId
	 * @return list of <CompositeIdAndOrganizationName>
	 */
	public List<CompositeIdAndOrganizationName> getCompositeIdAndOrganizationNameByNameRepresentationCode(int nameRepresentationCode_entryId)
	{
		EntityManager em = getEntityManager();
		List<CompositeIdAndOrganizationName> results = null;
		try 
		{
			Query query = em.createNamedQuery("getCompositeIdAndOrganizationNameByNameRepresentationCode");
			// Binds the name representation code entry id to the placeholder named in the call.
			query.setParameter("nameRepresentationCode_entryId", nameRepresentationCode_entryId);
			results = query.getResultList();
		}
		finally 
		{
			em.close();
		}
		return results;
	}
	/**
	 * Find an instance of CompositeIdAndOrganizationName by assigningFacility_heirarchicalDesignatorId
	 * @param assigningFacility_heirarchicalDesignatorId
	 * @return list of <CompositeIdAndOrganizationName>
	 */
	public List<CompositeIdAndOrganizationName> getCompositeIdAndOrganizationNameByAssigningFacility(int assigningFacility_heirarchicalDesignatorId)
	{
		EntityManager em = getEntityManager();
		List<CompositeIdAndOrganizationName> results = null;
		try 
		{
			Query query = em.createNamedQuery("getCompositeIdAndOrganizationNameByAssigningFacility");
			// The parameter name is spelled heirarchicalDesignatorId, and it must match the named
			// query's placeholder exactly, or setParameter raises IllegalArgumentException.
			query.setParameter("assigningFacility_heirarchicalDesignatorId", assigningFacility_heirarchicalDesignatorId);
			results = query.getResultList();
		}
		finally 
		{
			em.close();
		}
		return results;
	}
	/**
	 * Find an instance of CompositeIdAndOrganizationName by organizationNameTypeCode_entryId
	 * @param organizationNameTypeCode_entryId
	 * @return list of <CompositeIdAndOrganizationName>
	 */
	public List<CompositeIdAndOrganizationName> getCompositeIdAndOrganizationNameByOrganizationNameTypeCode(int organizationNameTypeCode_entryId)
	{
		EntityManager em = getEntityManager();
		List<CompositeIdAndOrganizationName> results = null;
		try 
		{
			Query query = em.createNamedQuery("getCompositeIdAndOrganizationNameByOrganizationNameTypeCode");
			// Binds the organization name type code entry id. The entities in the list come back
			// detached, because the EntityManager closes before the list is returned.
			query.setParameter("organizationNameTypeCode_entryId", organizationNameTypeCode_entryId);
			results = query.getResultList();
		}
		finally 
		{
			em.close();
		}
		return results;
	}
	/**
	 * Find an instance of CompositeIdAndOrganizationName by assigningAuthority_heirarchicalDesignatorId
	 * @param assigningAuthority_heirarchicalDesignatorId
	 * @return list of <CompositeIdAndOrganizationName>
	 */
	public List<CompositeIdAndOrganizationName> getCompositeIdAndOrganizationNameByAssigningAuthority(int assigningAuthority_heirarchicalDesignatorId)
	{
		EntityManager em = getEntityManager();
		List<CompositeIdAndOrganizationName> results = null;
		try 
		{
			Query query = em.createNamedQuery("getCompositeIdAndOrganizationNameByAssigningAuthority");
			// Uses the same heirarchicalDesignatorId spelling as the assigning facility lookup,
			// bound to the assigning authority parameter of its own named query.
			query.setParameter("assigningAuthority_heirarchicalDesignatorId", assigningAuthority_heirarchicalDesignatorId);
			results = query.getResultList();
		}
		finally 
		{
			em.close();
		}
		return results;
	}
}
