/*
 * Manages database rows of ObservationRequestCollectorsComment through JPA, keyed by a composite
 * of two int ids. Every data method opens its own EntityManager from the shared factory, does one
 * operation and closes it in a finally block, so no persistence context survives between calls.
 * Create, update and delete run in a resource-local transaction that is rolled back on failure
 * before the exception is rethrown. The finders run named queries and return entities that are
 * already detached. The factory must be given through the constructor or the setter before any
 * data method is called.
 */
package com.ibm.se.rpm.patient.entities.controller;

import com.ibm.se.rpm.patient.entities.ObservationRequestCollectorsComment;
import com.ibm.se.rpm.patient.entities.ObservationRequestCollectorsCommentPK;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Query;

public class  ObservationRequestCollectorsCommentManager
{
	/**
	 * Shared by all methods and only read by getEntityManager; it stays null until it is supplied
	 * through the constructor or the setter.
	 */
	private EntityManagerFactory emf;
	/**
	 * Leaves the factory null, so setEntityManagerFactory must be called first or every data
	 * method fails in getEntityManager.
	 */
	public ObservationRequestCollectorsCommentManager() {}
	
	public ObservationRequestCollectorsCommentManager(EntityManagerFactory emf)
	{
		this.emf = emf;
	}
	
	public void setEntityManagerFactory(EntityManagerFactory emf)
	{
		this.emf = emf;
	}
	
	/**
	 * Fails fast with a RuntimeException when no factory has been supplied; the caller owns the
	 * returned EntityManager and must close it, which every data method does in finally.
	 */
	private EntityManager getEntityManager()
	{
		if (emf==null) throw new RuntimeException("The EntityManagerFactory is null.  This must be passed in to the constructor or set using the setEntityManagerFactory() method.");
		return emf.createEntityManager();
	}
			
	/**
	 * Persists the entity in its own transaction. On failure the transaction is rolled back only
	 * if it is still active, because a failed commit may already have ended it, and then the
	 * original exception is rethrown. If the rollback itself throws, the original trace is printed
	 * and the rollback exception propagates instead. An empty string is returned on success.
	 */
	public String createObservationRequestCollectorsComment(ObservationRequestCollectorsComment observationRequestCollectorsComment) throws Exception
	{
		EntityManager em = getEntityManager();
		try
		{
			em.getTransaction().begin();
			em.persist(observationRequestCollectorsComment);
			em.getTransaction().commit();
		}
		catch(Exception ex)
		{
			try
			{
				if (em.getTransaction().isActive()) em.getTransaction().rollback();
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
	
	public String deleteObservationRequestCollectorsComment(ObservationRequestCollectorsComment observationRequestCollectorsComment) throws Exception
	{
		EntityManager em = getEntityManager();
		try
		{
			em.getTransaction().begin();
			// remove accepts only managed instances, so the possibly detached argument is merged
			// first and the managed copy that merge returns is the one removed.
			observationRequestCollectorsComment = em.merge(observationRequestCollectorsComment);
			em.remove(observationRequestCollectorsComment);
			em.getTransaction().commit();
		}
		catch(Exception ex)
		{
			try
			{
				if (em.getTransaction().isActive()) em.getTransaction().rollback();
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
	
	public String updateObservationRequestCollectorsComment(ObservationRequestCollectorsComment observationRequestCollectorsComment) throws Exception
	{
		EntityManager em = getEntityManager();
		try
		{
			em.getTransaction().begin();
			// merge copies the argument's state onto a managed instance that commit then writes;
			// the reassignment is local, so the caller's object is not the managed copy.
			observationRequestCollectorsComment = em.merge(observationRequestCollectorsComment);
			em.getTransaction().commit();
		}
		catch(Exception ex)
		{
			try
			{
				if (em.getTransaction().isActive()) em.getTransaction().rollback();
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
	 * Builds the composite key from the two ids; find returns null when no row matches, and the
	 * result is detached because the EntityManager is closed before returning.
	 */
	public ObservationRequestCollectorsComment findObservationRequestCollectorsCommentByPrimaryKey(
		int observationRequestId2,
		int collectorsCommentId2
		)
	{
		ObservationRequestCollectorsComment observationRequestCollectorsComment = null;
		EntityManager em = getEntityManager();

			ObservationRequestCollectorsCommentPK pk = new ObservationRequestCollectorsCommentPK();
			pk.setObservationRequestId2(observationRequestId2);
			pk.setCollectorsCommentId2(collectorsCommentId2);
		try
		{
			observationRequestCollectorsComment = em.find(ObservationRequestCollectorsComment.class,pk);
		}
		finally
		{
			em.close();
		}
		return observationRequestCollectorsComment;
	}
	
	/**
	 * Returns a new, unsaved instance; nothing is stored until it is passed to
	 * createObservationRequestCollectorsComment.
	 */
	public ObservationRequestCollectorsComment getNewObservationRequestCollectorsComment()
	{
		ObservationRequestCollectorsComment observationRequestCollectorsComment = new ObservationRequestCollectorsComment();
		return observationRequestCollectorsComment;
	}
	
	public List<ObservationRequestCollectorsComment> getObservationRequestCollectorsComment()
	{
		EntityManager em = getEntityManager();
		List<ObservationRequestCollectorsComment> results = null;
		try
		{
			// The query string is looked up by name in the persistence metadata, so a missing or
			// misnamed query fails here at run time.
			Query query = em.createNamedQuery("getObservationRequestCollectorsComment");
			results = query.getResultList();
		}
		finally
		{
			em.close();
		}
		return results;
	}
	public List<ObservationRequestCollectorsComment> getObservationRequestCollectorsCommentByPk_observationRequestId2(int pk_observationRequestId2)
	{
		EntityManager em = getEntityManager();
		List<ObservationRequestCollectorsComment> results = null;
		try
		{
			Query query = em.createNamedQuery("getObservationRequestCollectorsCommentByPk_observationRequestId2");
			// The parameter name must match the one declared in the named query exactly, or
			// setParameter throws.
			query.setParameter("pk_observationRequestId2", pk_observationRequestId2);
			results = query.getResultList();
		}
		finally
		{
			em.close();
		}
		return results;
	}
	public List<ObservationRequestCollectorsComment> getObservationRequestCollectorsCommentByPk_collectorsCommentId2(int pk_collectorsCommentId2)
	{
		EntityManager em = getEntityManager();
		List<ObservationRequestCollectorsComment> results = null;
		try
		{
			Query query = em.createNamedQuery("getObservationRequestCollectorsCommentByPk_collectorsCommentId2");
			query.setParameter("pk_collectorsCommentId2", pk_collectorsCommentId2);
			results = query.getResultList();
		}
		finally
		{
			em.close();
		}
		return results;
	}
	public List<ObservationRequestCollectorsComment> getObservationRequestCollectorsCommentByObservationRequestId(int observationRequestId_observationRequestId)
	{
		EntityManager em = getEntityManager();
		List<ObservationRequestCollectorsComment> results = null;
		try
		{
			Query query = em.createNamedQuery("getObservationRequestCollectorsCommentByObservationRequestId");
			// Filters by the given id; an empty list is returned when nothing matches, as with the
			// other finders.
			query.setParameter("observationRequestId_observationRequestId", observationRequestId_observationRequestId);
			results = query.getResultList();
		}
		finally
		{
			em.close();
		}
		return results;
	}
	public List<ObservationRequestCollectorsComment> getObservationRequestCollectorsCommentByCollectorsCommentId(int collectorsCommentId_entryId)
	{
		EntityManager em = getEntityManager();
		List<ObservationRequestCollectorsComment> results = null;
		try
		{
			Query query = em.createNamedQuery("getObservationRequestCollectorsCommentByCollectorsCommentId");
			// Binds the argument under the parameter name the named query declares; renaming
			// either side alone breaks the lookup.
			query.setParameter("collectorsCommentId_entryId", collectorsCommentId_entryId);
			results = query.getResultList();
		}
		finally
		{
			em.close();
		}
		return results;
	}
	public List<ObservationRequestCollectorsComment> getObservationRequestCollectorsCommentByAlternateCollectorsCommentId(int alternateCollectorsCommentId_entryId)
	{
		EntityManager em = getEntityManager();
		List<ObservationRequestCollectorsComment> results = null;
		try
		{
			Query query = em.createNamedQuery("getObservationRequestCollectorsCommentByAlternateCollectorsCommentId");
			// Same pattern as the other finders: one named query, one int parameter and a fresh
			// EntityManager closed in finally.
			query.setParameter("alternateCollectorsCommentId_entryId", alternateCollectorsCommentId_entryId);
			results = query.getResultList();
		}
		finally
		{
			em.close();
		}
		return results;
	}
	
}
