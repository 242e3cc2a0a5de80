/*
 * Provides JPA access to CodeTables entities using a per-call EntityManager. A factory set through
 * the constructor or the setter feeds getEntityManager. Each write wraps persist, merge, or merge
 * followed by remove in its own transaction and rolls back on failure. Each read runs em.find or a
 * single-parameter named query, then closes the EntityManager before returning detached results.
 */
package com.ibm.se.rpm.patient.entities.controller;

import com.ibm.se.rpm.patient.entities.CodeTables;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Query;

public class CodeTablesManager {

	/**
	 * Shared by all calls and null until supplied. Every method except getNewCodeTables and the
	 * setter needs it to be set.
	 */
	private EntityManagerFactory emf = null;

	public CodeTablesManager() {
	}

	public CodeTablesManager(EntityManagerFactory emf) {
		this.emf = emf;
	}

	public void setEntityManagerFactory(EntityManagerFactory emf) {
		this.emf = emf;
	}

	private EntityManager getEntityManager() {
		if (emf == null) {
			throw new RuntimeException("The EntityManagerFactory is null.  This must be passed in to the constructor or set using the setEntityManagerFactory() method.");
		}
		return emf.createEntityManager();
	}

	/**
	 * Persists the argument as a new entity. If anything fails, rollback runs only while the
	 * transaction is active, and a failing rollback replaces the original exception after its
	 * trace is printed. Returns an empty string on success.
	 */
	public String createCodeTables(CodeTables codeTables) throws Exception {
		EntityManager em = getEntityManager();
		try {
			em.getTransaction().begin();
			em.persist(codeTables);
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
	 * The detached argument is merged into this EntityManager first, because remove needs a
	 * managed instance. The merged copy is then removed in the same transaction.
	 */
	public String deleteCodeTables(CodeTables codeTables) throws Exception {
		EntityManager em = getEntityManager();
		try {
			em.getTransaction().begin();
			codeTables = (CodeTables) em.merge(codeTables);
			em.remove(codeTables);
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
	 * The managed copy returned by merge stays in the local parameter, so the caller's object is
	 * not replaced or refreshed.
	 */
	public String updateCodeTables(CodeTables codeTables) throws Exception {
		EntityManager em = getEntityManager();
		try {
			em.getTransaction().begin();
			codeTables = (CodeTables) em.merge(codeTables);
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
	 * entryId is the primary key given to em.find, and the result is null when no row matches. The
	 * entity is detached once close runs.
	 */
	public CodeTables findCodeTablesByEntryId(int entryId) {
		CodeTables codeTables = null;
		EntityManager em = getEntityManager();
		try {
			codeTables = (CodeTables) em.find(CodeTables.class, entryId);
		} finally {
			em.close();
		}

		return codeTables;
	}

	/**
	 * Builds an unsaved instance in memory only. Pass it to createCodeTables to store it.
	 */
	public CodeTables getNewCodeTables() {
		CodeTables codeTables = new CodeTables();

		return codeTables;
	}

	public List<CodeTables> getCodeTables() {
		EntityManager em = getEntityManager();
		List<CodeTables> results = null;
		try {
			Query query = em.createNamedQuery("getCodeTables");
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}

	/**
	 * Unlike findCodeTablesByEntryId, a missing row yields an empty list rather than null.
	 */
	public List<CodeTables> getCodeTablesByEntryId(int entryId) {
		EntityManager em = getEntityManager();
		List<CodeTables> results = null;
		try {
			Query query = em.createNamedQuery("getCodeTablesByEntryId");
			query.setParameter("entryId", entryId);
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}

	public List<CodeTables> getCodeTablesByTableNumber(String tableNumber) {
		EntityManager em = getEntityManager();
		List<CodeTables> results = null;
		try {
			Query query = em.createNamedQuery("getCodeTablesByTableNumber");
			// tableNumber is a String and is bound unchanged. The named query must declare a
			// parameter called tableNumber, or setParameter throws IllegalArgumentException.
			query.setParameter("tableNumber", tableNumber);
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}

	public List<CodeTables> getCodeTablesByIdentifier(String identifier) {
		EntityManager em = getEntityManager();
		List<CodeTables> results = null;
		try {
			Query query = em.createNamedQuery("getCodeTablesByIdentifier");
			query.setParameter("identifier", identifier);
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}

	public List<CodeTables> getCodeTablesByText(String text) {
		EntityManager em = getEntityManager();
		List<CodeTables> results = null;
		try {
			Query query = em.createNamedQuery("getCodeTablesByText");
			query.setParameter("text", text);
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}

	public List<CodeTables> getCodeTablesByCodingSystemName(String codingSystemName) {
		EntityManager em = getEntityManager();
		List<CodeTables> results = null;
		try {
			Query query = em.createNamedQuery("getCodeTablesByCodingSystemName");
			query.setParameter("codingSystemName", codingSystemName);
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}

	/**
	 * The version id is a String despite its name and is bound as text under
	 * "codingSystemVersionId".
	 */
	public List<CodeTables> getCodeTablesByCodingSystemVersionId(String codingSystemVersionId) {
		EntityManager em = getEntityManager();
		List<CodeTables> results = null;
		try {
			Query query = em.createNamedQuery("getCodeTablesByCodingSystemVersionId");
			query.setParameter("codingSystemVersionId", codingSystemVersionId);
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}

}
