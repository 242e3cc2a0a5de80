package com.ibm.se.rpm.patient.entities.controller;

import com.ibm.se.rpm.patient.entities.EntityIdentifier;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Query;

/**
 * The same pattern applies to EntityIdentifier: one EntityManager per call, closed before return,
 * so results are detached.
 */
public class EntityIdentifierManager
{
	/**
	 * Unset after the no-argument constructor; getEntityManager refuses to run until it is
	 * provided.
	 */
	private EntityManagerFactory emf;
	/** 
	 * New EntityIdentifierManager
	 */
	public EntityIdentifierManager()
	{
	}
	/**
	 * New EntityIdentifierManager with EntityManagerFactory
	 * @param emf An EntityManagerFactory
	 */
	public EntityIdentifierManager(EntityManagerFactory emf) 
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
		if (emf == null)
		{
			throw new RuntimeException("The EntityManagerFactory is null.  " +
					"This must be passed in to the constructor or set using the setEntityManagerFactory() method.");
		}
		return emf.createEntityManager();
	}
	/**
	 * Persist an instance of EntityIdentifier
	 * @param entityIdentifier
	 * @return String
	 * @throws Exception
	 */
	public String createEntityIdentifier(EntityIdentifier entityIdentifier) throws Exception 
	{
		EntityManager em = getEntityManager();
		try 
		{
			// Persist runs in its own transaction and becomes visible only after commit.
			em.getTransaction().begin();
			em.persist(entityIdentifier);
			em.getTransaction().commit();
		} 
		catch (Exception ex) 
		{
			try
			{
				// Rollback runs only if the transaction is still active, because a failed commit
				// can already have ended it.
				if(em.getTransaction().isActive())
					em.getTransaction().rollback();
			}
			catch(Exception e)
			{
				// If rollback fails, the original exception is printed and replaced by the
				// rollback exception.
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
	 * Delete an instance of EntityIdentifier
	 * @param entityIdentifier
	 * @return String
	 * @throws Exception
	 */
	public String deleteEntityIdentifier(EntityIdentifier entityIdentifier) throws Exception 
	{
		EntityManager em = getEntityManager();
		try 
		{
			em.getTransaction().begin();
			// The argument is usually detached, so merge yields the managed instance that remove
			// requires. Removing the argument directly throws IllegalArgumentException.
			entityIdentifier = em.merge(entityIdentifier);
			em.remove(entityIdentifier);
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
	 * Update an instance of EntityIdentifier
	 * @param entityIdentifier
	 * @return String
	 * @throws Exception
	 */
	public String updateEntityIdentifier(EntityIdentifier entityIdentifier) throws Exception 
	{
		EntityManager em = getEntityManager();
		try 
		{
			em.getTransaction().begin();
			// The merged managed copy stays local, and the caller's instance remains detached.
			entityIdentifier = em.merge(entityIdentifier);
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
	 * Find a EntityIdentifier by entityIdentifierId
	 * @param entityIdentifierId
	 * @return EntityIdentifier
	 */
	public EntityIdentifier findEntityIdentifierByEntityIdentifierId(int entityIdentifierId)
	{
		EntityIdentifier entityIdentifier = null;
		EntityManager em = getEntityManager();
		try 
		{
			// Null is returned when no entity has this id.
			entityIdentifier = em.find(EntityIdentifier.class, entityIdentifierId);
		}
		finally 
		{
			em.close();
		}
		return entityIdentifier;
	}
	/**
	 * Create a new instance of EntityIdentifier
	 * @return EntityIdentifier
	 */
	public EntityIdentifier getNewEntityIdentifier()
	{
		// Not persisted; pass it to createEntityIdentifier to store it.
		EntityIdentifier entityIdentifier = new EntityIdentifier();
		return entityIdentifier;
	}
	/**
	 * Retrieve all instances of EntityIdentifier
	 * @return list of <EntityIdentifier>
	 */
	public List<EntityIdentifier> getEntityIdentifier()
	{
		EntityManager em = getEntityManager();
		List<EntityIdentifier> results = null;
		try 
		{
			// The named query must exist for the entity, or IllegalArgumentException is thrown.
			Query query = em.createNamedQuery("getEntityIdentifier");
			// The list is read before close and is empty rather than null when nothing matches.
			results = query.getResultList();
		}
		finally 
		{
			em.close();
		}
		return results;
	}
	/**
	 * Find an instance of EntityIdentifier by entityIdentifierId
	 * @param entityIdentifierId
	 * @return list of <EntityIdentifier>
	 */
	public List<EntityIdentifier> getEntityIdentifierByEntityIdentifierId(int entityIdentifierId)
	{
		EntityManager em = getEntityManager();
		List<EntityIdentifier> results = null;
		try 
		{
			Query query = em.createNamedQuery("getEntityIdentifierByEntityIdentifierId");
			// The name must match the parameter declared in the named query.
			query.setParameter("entityIdentifierId", entityIdentifierId);
			results = query.getResultList();
		}
		finally 
		{
			em.close();
		}
		return results;
	}
	/**
	 * Find an instance of EntityIdentifier by entityIdentifier
	 * @param entityIdentifier
	 * @return list of <EntityIdentifier>
	 */
	public List<EntityIdentifier> getEntityIdentifierByEntityIdentifier(String entityIdentifier)
	{
		EntityManager em = getEntityManager();
		List<EntityIdentifier> results = null;
		try 
		{
			Query query = em.createNamedQuery("getEntityIdentifierByEntityIdentifier");
			query.setParameter("entityIdentifier", entityIdentifier);
			results = query.getResultList();
		}
		finally 
		{
			em.close();
		}
		return results;
	}
	/**
	 * Find an instance of EntityIdentifier by universalId
	 * @param universalId
	 * @return list of <EntityIdentifier>
	 */
	public List<EntityIdentifier> getEntityIdentifierByUniversalId(String universalId)
	{
		EntityManager em = getEntityManager();
		List<EntityIdentifier> results = null;
		try 
		{
			Query query = em.createNamedQuery("getEntityIdentifierByUniversalId");
			query.setParameter("universalId", universalId);
			results = query.getResultList();
		}
		finally 
		{
			em.close();
		}
		return results;
	}
	/**
	 * Find an instance of EntityIdentifier by namespaceId_entryId
	 * @param namespaceId_entryId
	 * @return list of <EntityIdentifier>
	 */
	public List<EntityIdentifier> getEntityIdentifierByNamespaceId(int namespaceId_entryId)
	{
		EntityManager em = getEntityManager();
		List<EntityIdentifier> results = null;
		try 
		{
			Query query = em.createNamedQuery("getEntityIdentifierByNamespaceId");
			// The entry is matched by its integer id, bound under exactly this name.
			query.setParameter("namespaceId_entryId", namespaceId_entryId);
			results = query.getResultList();
		}
		finally 
		{
			em.close();
		}
		return results;
	}
	/**
	 * Find an instance of EntityIdentifier by universalIdType_entryId
	 * @param universalIdType_entryId
	 * @return list of <EntityIdentifier>
	 */
	public List<EntityIdentifier> getEntityIdentifierByUniversalIdType(int universalIdType_entryId)
	{
		EntityManager em = getEntityManager();
		List<EntityIdentifier> results = null;
		try 
		{
			Query query = em.createNamedQuery("getEntityIdentifierByUniversalIdType");
			query.setParameter("universalIdType_entryId", universalIdType_entryId);
			results = query.getResultList();
		}
		finally 
		{
			em.close();
		}
		return results;
	}
}
