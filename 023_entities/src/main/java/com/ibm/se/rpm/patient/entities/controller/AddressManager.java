/*
 * Wraps JPA access to Address entities. Each data method obtains a fresh EntityManager from the
 * shared factory, does one unit of work and closes it before returning, so every Address handed
 * back is detached. Creates, updates and deletes each run in their own EntityTransaction, which is
 * rolled back on failure before the exception is rethrown. Reads open no transaction and use
 * either em.find or a named query bound to one parameter. The factory must be supplied through the
 * constructor or setEntityManagerFactory before any data method runs, otherwise getEntityManager
 * throws.
 */
package com.ibm.se.rpm.patient.entities.controller;

import com.ibm.se.rpm.patient.entities.Address;

import java.sql.Timestamp;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Query;

public class AddressManager {

	/**
	 * Shared by every method and null until supplied. A later setEntityManagerFactory call
	 * redirects all subsequent calls to the new factory.
	 */
	private EntityManagerFactory emf = null;

	/**
	 * Leaves emf null, so setEntityManagerFactory must be called before any method that opens an
	 * EntityManager. getNewAddress is the only data method that works without it.
	 */
	public AddressManager() {
	}

	public AddressManager(EntityManagerFactory emf) {
		this.emf = emf;
	}

	public void setEntityManagerFactory(EntityManagerFactory emf) {
		this.emf = emf;
	}

	/**
	 * Creates a new EntityManager on every call rather than caching one. The caller owns it and
	 * must close it, which every method here does in a finally block.
	 */
	private EntityManager getEntityManager() {
		if (emf == null) {
			// Fails fast with a descriptive message rather than letting a NullPointerException
			// surface from emf.createEntityManager.
			throw new RuntimeException("The EntityManagerFactory is null.  This must be passed in to the constructor or set using the setEntityManagerFactory() method.");
		}
		return emf.createEntityManager();
	}

	/**
	 * persist makes the caller's own object the managed instance, so any state the provider writes
	 * onto it during commit stays on the caller's object after close. The method returns an empty
	 * string on success, so failures show up only as exceptions.
	 */
	public String createAddress(Address address) throws Exception {
		EntityManager em = getEntityManager();
		try {
			em.getTransaction().begin();
			em.persist(address);
			em.getTransaction().commit();
		} catch (Exception ex) {
			try {
				// If the failure came from commit, the transaction may already be finished, and
				// rollback on an inactive transaction throws IllegalStateException. So rollback
				// runs only while the transaction is still active.
				if (em.getTransaction().isActive()) {
					em.getTransaction().rollback();
				}
			} catch (Exception e) {
				ex.printStackTrace();
				throw e;
			}
			throw ex;
		} finally {
			// Runs on success and on failure alike, releasing the EntityManager and detaching the
			// entity.
			em.close();
		}

		return "";
	}

	/**
	 * remove accepts only managed entities, and the argument comes from an EntityManager that is
	 * already closed. So it is first merged into this EntityManager, and the managed copy returned
	 * by merge is removed in the same transaction. Only the local parameter is reassigned, so the
	 * caller's reference still points at its own object.
	 */
	public String deleteAddress(Address address) throws Exception {
		EntityManager em = getEntityManager();
		try {
			em.getTransaction().begin();
			address = (Address) em.merge(address);
			em.remove(address);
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
	 * merge copies the detached object's state onto a managed instance, and commit writes it. The
	 * managed instance is kept only in the local parameter, so the caller's object does not
	 * receive state the provider sets on the managed copy during commit.
	 */
	public String updateAddress(Address address) throws Exception {
		EntityManager em = getEntityManager();
		try {
			em.getTransaction().begin();
			address = (Address) em.merge(address);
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
	 * Primary-key lookup: em.find returns null when no row has this key, so callers must check for
	 * null. The int is boxed to Integer, and em.find throws IllegalArgumentException if that does
	 * not match the entity's id type.
	 */
	public Address findAddressByAddressId(int addressId) {
		Address address = null;
		EntityManager em = getEntityManager();
		try {
			address = (Address) em.find(Address.class, addressId);
		} finally {
			em.close();
		}

		return address;
	}

	/**
	 * Only instantiates an Address in memory. Nothing is stored until the object is passed to
	 * createAddress.
	 */
	public Address getNewAddress() {
		Address address = new Address();

		return address;
	}

	/**
	 * The named query "getAddress" must be declared for the persistence unit, or createNamedQuery
	 * throws IllegalArgumentException. getResultList yields an empty list rather than null when
	 * nothing matches.
	 */
	public List<Address> getAddress() {
		EntityManager em = getEntityManager();
		List<Address> results = null;
		try {
			Query query = em.createNamedQuery("getAddress");
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}

	/**
	 * Unlike findAddressByAddressId, this goes through a named query and returns a list. A missing
	 * row gives an empty list, not null.
	 */
	public List<Address> getAddressByAddressId(int addressId) {
		EntityManager em = getEntityManager();
		List<Address> results = null;
		try {
			Query query = em.createNamedQuery("getAddressByAddressId");
			// The name passed to setParameter must match the named parameter in the query text
			// exactly, or IllegalArgumentException is thrown. The same holds for every finder
			// below.
			query.setParameter("addressId", addressId);
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}

	public List<Address> getAddressByStreetAddress(String streetAddress) {
		EntityManager em = getEntityManager();
		List<Address> results = null;
		try {
			Query query = em.createNamedQuery("getAddressByStreetAddress");
			// The string is bound as given. Whether matching is exact or pattern-based is decided
			// by the named query, not here.
			query.setParameter("streetAddress", streetAddress);
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}

	public List<Address> getAddressByStreetName(String streetName) {
		EntityManager em = getEntityManager();
		List<Address> results = null;
		try {
			Query query = em.createNamedQuery("getAddressByStreetName");
			query.setParameter("streetName", streetName);
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}

	public List<Address> getAddressByDwellingNumber(String dwellingNumber) {
		EntityManager em = getEntityManager();
		List<Address> results = null;
		try {
			Query query = em.createNamedQuery("getAddressByDwellingNumber");
			query.setParameter("dwellingNumber", dwellingNumber);
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}

	public List<Address> getAddressByOtherDesignation(String otherDesignation) {
		EntityManager em = getEntityManager();
		List<Address> results = null;
		try {
			Query query = em.createNamedQuery("getAddressByOtherDesignation");
			query.setParameter("otherDesignation", otherDesignation);
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}

	public List<Address> getAddressByCity(String city) {
		EntityManager em = getEntityManager();
		List<Address> results = null;
		try {
			Query query = em.createNamedQuery("getAddressByCity");
			query.setParameter("city", city);
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}

	public List<Address> getAddressByState(String state) {
		EntityManager em = getEntityManager();
		List<Address> results = null;
		try {
			Query query = em.createNamedQuery("getAddressByState");
			query.setParameter("state", state);
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}

	public List<Address> getAddressByZip(String zip) {
		EntityManager em = getEntityManager();
		List<Address> results = null;
		try {
			Query query = em.createNamedQuery("getAddressByZip");
			query.setParameter("zip", zip);
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}

	/**
	 * Unlike the neighbouring string finders, country is an int, bound as an Integer.
	 */
	public List<Address> getAddressByCountry(int country) {
		EntityManager em = getEntityManager();
		List<Address> results = null;
		try {
			Query query = em.createNamedQuery("getAddressByCountry");
			query.setParameter("country", country);
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}

	public List<Address> getAddressByOtherGeographicDesignation(String otherGeographicDesignation) {
		EntityManager em = getEntityManager();
		List<Address> results = null;
		try {
			Query query = em.createNamedQuery("getAddressByOtherGeographicDesignation");
			query.setParameter("otherGeographicDesignation", otherGeographicDesignation);
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}

	/**
	 * The Timestamp is bound unchanged. Whether the query compares for equality or a range is up
	 * to its definition.
	 */
	public List<Address> getAddressByEffectiveDate(Timestamp effectiveDate) {
		EntityManager em = getEntityManager();
		List<Address> results = null;
		try {
			Query query = em.createNamedQuery("getAddressByEffectiveDate");
			query.setParameter("effectiveDate", effectiveDate);
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}

	public List<Address> getAddressByExpirationDate(Timestamp expirationDate) {
		EntityManager em = getEntityManager();
		List<Address> results = null;
		try {
			Query query = em.createNamedQuery("getAddressByExpirationDate");
			query.setParameter("expirationDate", expirationDate);
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}

	public List<Address> getAddressByAddressee(String addressee) {
		EntityManager em = getEntityManager();
		List<Address> results = null;
		try {
			Query query = em.createNamedQuery("getAddressByAddressee");
			query.setParameter("addressee", addressee);
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}

	public List<Address> getAddressByComment(String comment) {
		EntityManager em = getEntityManager();
		List<Address> results = null;
		try {
			Query query = em.createNamedQuery("getAddressByComment");
			query.setParameter("comment", comment);
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}

	/**
	 * preferenceOrder is bound as an int. The ordering of the returned list depends only on the
	 * named query.
	 */
	public List<Address> getAddressByPreferenceOrder(int preferenceOrder) {
		EntityManager em = getEntityManager();
		List<Address> results = null;
		try {
			Query query = em.createNamedQuery("getAddressByPreferenceOrder");
			query.setParameter("preferenceOrder", preferenceOrder);
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}

	/**
	 * This and the finders below take an int and bind it under a parameter name with an _entryId
	 * suffix. For example, countyCode 5 is bound as "countyCode_entryId" = 5, so the query text
	 * must use that exact name.
	 */
	public List<Address> getAddressByCountyCode(int countyCode_entryId) {
		EntityManager em = getEntityManager();
		List<Address> results = null;
		try {
			Query query = em.createNamedQuery("getAddressByCountyCode");
			query.setParameter("countyCode_entryId", countyCode_entryId);
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}

	public List<Address> getAddressByAddressType(int addressType_entryId) {
		EntityManager em = getEntityManager();
		List<Address> results = null;
		try {
			Query query = em.createNamedQuery("getAddressByAddressType");
			query.setParameter("addressType_entryId", addressType_entryId);
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}

	public List<Address> getAddressByCensusTract(int censusTract_entryId) {
		EntityManager em = getEntityManager();
		List<Address> results = null;
		try {
			Query query = em.createNamedQuery("getAddressByCensusTract");
			query.setParameter("censusTract_entryId", censusTract_entryId);
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}

	public List<Address> getAddressByAddressRepresentationCode(int addressRepresentationCode_entryId) {
		EntityManager em = getEntityManager();
		List<Address> results = null;
		try {
			Query query = em.createNamedQuery("getAddressByAddressRepresentationCode");
			query.setParameter("addressRepresentationCode_entryId", addressRepresentationCode_entryId);
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}

	public List<Address> getAddressByExpirationReason(int expirationReason_entryId) {
		EntityManager em = getEntityManager();
		List<Address> results = null;
		try {
			Query query = em.createNamedQuery("getAddressByExpirationReason");
			query.setParameter("expirationReason_entryId", expirationReason_entryId);
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}

	/**
	 * "getAddressByAlternateExpirationReason" and "alternateExpirationReason_entryId" are separate
	 * names from the non-alternate finder above. Both must be declared for the lookup to work.
	 */
	public List<Address> getAddressByAlternateExpirationReason(int alternateExpirationReason_entryId) {
		EntityManager em = getEntityManager();
		List<Address> results = null;
		try {
			Query query = em.createNamedQuery("getAddressByAlternateExpirationReason");
			query.setParameter("alternateExpirationReason_entryId", alternateExpirationReason_entryId);
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}

	public List<Address> getAddressByTemporaryIndicator(int temporaryIndicator_entryId) {
		EntityManager em = getEntityManager();
		List<Address> results = null;
		try {
			Query query = em.createNamedQuery("getAddressByTemporaryIndicator");
			query.setParameter("temporaryIndicator_entryId", temporaryIndicator_entryId);
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}

	public List<Address> getAddressByBadAddressIndicator(int badAddressIndicator_entryId) {
		EntityManager em = getEntityManager();
		List<Address> results = null;
		try {
			Query query = em.createNamedQuery("getAddressByBadAddressIndicator");
			query.setParameter("badAddressIndicator_entryId", badAddressIndicator_entryId);
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}

	public List<Address> getAddressByAddressUsage(int addressUsage_entryId) {
		EntityManager em = getEntityManager();
		List<Address> results = null;
		try {
			Query query = em.createNamedQuery("getAddressByAddressUsage");
			query.setParameter("addressUsage_entryId", addressUsage_entryId);
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}

	public List<Address> getAddressByProtectionCode(int protectionCode_entryId) {
		EntityManager em = getEntityManager();
		List<Address> results = null;
		try {
			Query query = em.createNamedQuery("getAddressByProtectionCode");
			query.setParameter("protectionCode_entryId", protectionCode_entryId);
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}

	/**
	 * Mirrors getAddressByProtectionCode but uses its own query and parameter name. Editing one
	 * does not affect the other.
	 */
	public List<Address> getAddressByAlternateProtectionCode(int alternateProtectionCode_entryId) {
		EntityManager em = getEntityManager();
		List<Address> results = null;
		try {
			Query query = em.createNamedQuery("getAddressByAlternateProtectionCode");
			query.setParameter("alternateProtectionCode_entryId", alternateProtectionCode_entryId);
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}

	public List<Address> getAddressByAddressIdentifier(int addressIdentifier_entityIdentifierId) {
		EntityManager em = getEntityManager();
		List<Address> results = null;
		try {
			// The parameter suffix here is _entityIdentifierId rather than _entryId. A copy of a
			// neighbouring method must adjust both the query name and the parameter name.
			Query query = em.createNamedQuery("getAddressByAddressIdentifier");
			query.setParameter("addressIdentifier_entityIdentifierId", addressIdentifier_entityIdentifierId);
			results = query.getResultList();
		} finally {
			em.close();
		}
		return results;
	}

}
