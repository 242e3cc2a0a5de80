/*
 * Provides create, update, delete and lookup operations on ObservationRequest entities through
 * JPA. Each call takes a fresh EntityManager from one shared EntityManagerFactory and closes it
 * before returning. The factory must be supplied through the constructor or
 * setEntityManagerFactory before any other persistence method is used, because getEntityManager
 * refuses to work without it. Write operations run in a resource-local transaction that is rolled
 * back on failure before the error is rethrown. Read operations run a find or a named query and
 * return detached results, and most methods are single-parameter finders that differ only in query
 * name, parameter name and parameter type.
 */
package com.ibm.se.rpm.patient.entities.controller;

import com.ibm.se.rpm.patient.entities.ObservationRequest;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Query;

/**
 * Keeps no cached entities and no open EntityManager between calls; the factory reference is its
 * only state.
 */
public class ObservationRequestManager {
    /**
     * Read by every persistence method through getEntityManager, which checks it for null on each
     * call; it stays null until the constructor or the setter supplies it.
     */
    private EntityManagerFactory emf;

    /**
     * Leaves the factory null, so setEntityManagerFactory must be called before any persistence
     * method, otherwise each of them throws from getEntityManager.
     */
    public ObservationRequestManager() {
    }

    /**
     * A null factory is accepted here without complaint and only fails later, when
     * getEntityManager is first called.
     */
    public ObservationRequestManager(EntityManagerFactory emf) {
        this.emf = emf;
    }

    /**
     * Can replace the factory after construction; later calls use the new one, while a call
     * already running keeps the EntityManager it obtained.
     */
    public void setEntityManagerFactory(EntityManagerFactory emf) {
        this.emf = emf;
    }

    /**
     * Creates a new EntityManager on every call instead of reusing one, so each caller owns its
     * manager and must close it, which every caller here does in a finally block.
     */
    private EntityManager getEntityManager() {
        if (emf == null) {
            // Fails with an unchecked exception and a message naming both ways to supply the
            // factory, instead of a NullPointerException on createEntityManager.
            throw new RuntimeException(
                "The EntityManagerFactory is null.  This must be passed in to the constructor or set using the setEntityManagerFactory() method.");
        }
        return emf.createEntityManager();
    }

    /**
     * Inserts the given entity in its own transaction and returns an empty string; on any failure
     * it rolls back if possible and rethrows. Persisting an entity whose key already exists fails
     * at persist or at commit and lands in the catch block.
     */
    public String createObservationRequest(ObservationRequest observationRequest)
        throws Exception {
        EntityManager em = getEntityManager();
        try {
            em.getTransaction().begin();
            // persist makes the caller's own object managed, so if the entity's key is generated,
            // it is set on that same instance by the time commit returns.
            em.persist(observationRequest);
            em.getTransaction().commit();
        } catch (Exception ex) {
            try {
                // Rollback is only legal while the transaction is active; if begin failed or a
                // failed commit already ended the transaction, rollback is skipped and the
                // original exception is rethrown.
                if (em.getTransaction().isActive()) {
                    em.getTransaction().rollback();
                }
            } catch (Exception e) {
                // When rollback also fails, the original exception is only printed and the
                // rollback exception is the one thrown, so callers see the rollback failure rather
                // than the first cause.
                ex.printStackTrace();
                throw e;
            }
            // After a successful or skipped rollback the persistence error itself is rethrown
            // unchanged.
            throw ex;
        } finally {
            // Runs on success and on every failure path, so the EntityManager is closed even while
            // an exception is propagating.
            em.close();
        }
        // The empty string is the only value ever returned; failure is signalled solely by the
        // exception.
        return "";
    }

    /**
     * Deletes the row matching the given entity, which may be detached, using the same
     * transaction, rollback and close handling as createObservationRequest.
     */
    public String deleteObservationRequest(ObservationRequest observationRequest)
        throws Exception {
        EntityManager em = getEntityManager();
        try {
            em.getTransaction().begin();
            // remove only accepts managed instances, so the entity is first merged into this new
            // EntityManager and the managed copy that merge returns is the one removed; the
            // caller's object stays detached.
            observationRequest =
                em.merge(observationRequest);
            em.remove(observationRequest);
            // The delete is flushed at commit, so a database error, for example another row still
            // referencing this one, surfaces here and takes the rollback path.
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
     * Writes the state of the given, usually detached, entity to the database by merging it inside
     * a transaction, and returns an empty string on success.
     */
    public String updateObservationRequest(ObservationRequest observationRequest)
        throws Exception {
        EntityManager em = getEntityManager();
        try {
            em.getTransaction().begin();
            // merge copies the argument's state onto a managed instance and returns that instance;
            // reassigning the parameter only affects this method, so the caller never receives the
            // managed copy or any values the database fills in.
            observationRequest =
                em.merge(observationRequest);
            // Changes reach the database at commit; a failure there, such as a constraint
            // violation, goes through the same rollback-and-rethrow path as the other write
            // methods.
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
     * Looks up one entity by primary key and returns it detached, or null when no row has that
     * key.
     */
    public ObservationRequest findObservationRequestByObservationRequestId(int observationRequestId) {
        ObservationRequest observationRequest = null;
        EntityManager em = getEntityManager();
        try {
            // The int is boxed and passed as the primary key; find returns null rather than
            // throwing when nothing matches, so callers must check the result.
            observationRequest =
                (ObservationRequest)em.find(ObservationRequest.class, observationRequestId);
        } finally {
            // Closing here detaches the returned entity, so relationships that were not loaded
            // during find may be unavailable to the caller afterwards.
            em.close();
        }
        return observationRequest;
    }

    /**
     * Only constructs an in-memory instance; nothing is persisted or managed until it is passed to
     * createObservationRequest.
     */
    public ObservationRequest getNewObservationRequest() {
        ObservationRequest observationRequest = new ObservationRequest();
        return observationRequest;
    }

    /**
     * Runs the parameterless named query getObservationRequest and returns its rows as detached
     * entities; which rows, and in what order, depend entirely on that query's definition.
     */
    public List<ObservationRequest> getObservationRequest() {
        EntityManager em = getEntityManager();
        List<ObservationRequest> results = null;
        try {
            // createNamedQuery throws IllegalArgumentException when the persistence unit defines
            // no query with this name, and that exception propagates after the finally block
            // closes the manager.
            Query query = em.createNamedQuery("getObservationRequest");
            // The raw Query result is assigned to a typed list with no runtime check, so the
            // elements are ObservationRequest only if the named query selects that entity;
            // getResultList yields an empty list, not null, when nothing matches.
            results = query.getResultList();
        } finally {
            em.close();
        }
        // results stays null only when the query throws, and then this return is never reached, so
        // a normal return always hands back a list.
        return results;
    }

    /**
     * Unlike findObservationRequestByObservationRequestId, which uses find and yields null when
     * absent, this runs a named query and yields a possibly empty list.
     */
    public List<ObservationRequest> getObservationRequestByObservationRequestId(int observationRequestId) {
        EntityManager em = getEntityManager();
        List<ObservationRequest> results = null;
        try {
            Query query = em.createNamedQuery("getObservationRequestByObservationRequestId");
            // The parameter name must match the named parameter declared in the query text
            // exactly; a mismatch makes setParameter throw IllegalArgumentException before the
            // query runs.
            query.setParameter("observationRequestId", observationRequestId);
            results = query.getResultList();
        } finally {
            em.close();
        }
        return results;
    }

    public List<ObservationRequest> getObservationRequestBySetId(int setId) {
        EntityManager em = getEntityManager();
        List<ObservationRequest> results = null;
        try {
            Query query = em.createNamedQuery("getObservationRequestBySetId");
            // Each finder follows the same shape: open a manager, bind one parameter, read the
            // list, close in finally; a new finder needs a matching named query with the same
            // parameter name.
            query.setParameter("setId", setId);
            results = query.getResultList();
        } finally {
            em.close();
        }
        return results;
    }

    public List<ObservationRequest> getObservationRequestByAlternateUniversalServiceIdentifier(int alternateUniversalServiceIdentifier) {
        EntityManager em = getEntityManager();
        List<ObservationRequest> results = null;
        try {
            Query query = em.createNamedQuery("getObservationRequestByAlternateUniversalServiceIdentifier");
            query.setParameter("alternateUniversalServiceIdentifier",
                               alternateUniversalServiceIdentifier);
            results = query.getResultList();
        } finally {
            em.close();
        }
        return results;
    }

    public List<ObservationRequest> getObservationRequestByObservationDatetime(Timestamp observationDatetime) {
        EntityManager em = getEntityManager();
        List<ObservationRequest> results = null;
        try {
            Query query = em.createNamedQuery("getObservationRequestByObservationDatetime");
            // The Timestamp is bound with its full precision, including fractional seconds; how
            // closely stored values must match is decided by the named query's comparison.
            query.setParameter("observationDatetime", observationDatetime);
            results = query.getResultList();
        } finally {
            em.close();
        }
        return results;
    }

    public List<ObservationRequest> getObservationRequestByObservationEndDatetime(Timestamp observationEndDatetime) {
        EntityManager em = getEntityManager();
        List<ObservationRequest> results = null;
        try {
            Query query = em.createNamedQuery("getObservationRequestByObservationEndDatetime");
            query.setParameter("observationEndDatetime", observationEndDatetime);
            results = query.getResultList();
        } finally {
            em.close();
        }
        return results;
    }

    public List<ObservationRequest> getObservationRequestByCollectionVolumeQuantity(BigDecimal collectionVolumeQuantity) {
        EntityManager em = getEntityManager();
        List<ObservationRequest> results = null;
        try {
            Query query = em.createNamedQuery("getObservationRequestByCollectionVolumeQuantity");
            // A null argument is passed straight to setParameter; nothing in this method rejects
            // it, so its effect depends on the query.
            query.setParameter("collectionVolumeQuantity", collectionVolumeQuantity);
            results = query.getResultList();
        } finally {
            em.close();
        }
        return results;
    }

    public List<ObservationRequest> getObservationRequestByRelevantClinicalInformation(String relevantClinicalInformation) {
        EntityManager em = getEntityManager();
        List<ObservationRequest> results = null;
        try {
            Query query = em.createNamedQuery("getObservationRequestByRelevantClinicalInformation");
            // The String is bound exactly as given, so any case or whitespace handling comes only
            // from the named query itself.
            query.setParameter("relevantClinicalInformation", relevantClinicalInformation);
            results = query.getResultList();
        } finally {
            em.close();
        }
        return results;
    }

    public List<ObservationRequest> getObservationRequestByOrderCallbackPhoneNumber1(int orderCallbackPhoneNumber1) {
        EntityManager em = getEntityManager();
        List<ObservationRequest> results = null;
        try {
            Query query = em.createNamedQuery("getObservationRequestByOrderCallbackPhoneNumber1");
            // As a primitive int, this argument can never be null, unlike the String, Timestamp
            // and BigDecimal finders.
            query.setParameter("orderCallbackPhoneNumber1", orderCallbackPhoneNumber1);
            results = query.getResultList();
        } finally {
            em.close();
        }
        return results;
    }

    public List<ObservationRequest> getObservationRequestByOrderCallbackPhoneNumber2(int orderCallbackPhoneNumber2) {
        EntityManager em = getEntityManager();
        List<ObservationRequest> results = null;
        try {
            Query query = em.createNamedQuery("getObservationRequestByOrderCallbackPhoneNumber2");
            query.setParameter("orderCallbackPhoneNumber2", orderCallbackPhoneNumber2);
            results = query.getResultList();
        } finally {
            em.close();
        }
        return results;
    }

    public List<ObservationRequest> getObservationRequestByPlacerField1(String placerField1) {
        EntityManager em = getEntityManager();
        List<ObservationRequest> results = null;
        try {
            Query query = em.createNamedQuery("getObservationRequestByPlacerField1");
            query.setParameter("placerField1", placerField1);
            results = query.getResultList();
        } finally {
            em.close();
        }
        return results;
    }

    public List<ObservationRequest> getObservationRequestByPlacerField2(String placerField2) {
        EntityManager em = getEntityManager();
        List<ObservationRequest> results = null;
        try {
            Query query = em.createNamedQuery("getObservationRequestByPlacerField2");
            query.setParameter("placerField2", placerField2);
            results = query.getResultList();
        } finally {
            em.close();
        }
        return results;
    }

    public List<ObservationRequest> getObservationRequestByFillerField1(String fillerField1) {
        EntityManager em = getEntityManager();
        List<ObservationRequest> results = null;
        try {
            Query query = em.createNamedQuery("getObservationRequestByFillerField1");
            query.setParameter("fillerField1", fillerField1);
            results = query.getResultList();
        } finally {
            em.close();
        }
        return results;
    }

    public List<ObservationRequest> getObservationRequestByFillerField2(String fillerField2) {
        EntityManager em = getEntityManager();
        List<ObservationRequest> results = null;
        try {
            Query query = em.createNamedQuery("getObservationRequestByFillerField2");
            query.setParameter("fillerField2", fillerField2);
            results = query.getResultList();
        } finally {
            em.close();
        }
        return results;
    }

    public List<ObservationRequest> getObservationRequestByResultsReportDatetime(Timestamp resultsReportDatetime) {
        EntityManager em = getEntityManager();
        List<ObservationRequest> results = null;
        try {
            Query query = em.createNamedQuery("getObservationRequestByResultsReportDatetime");
            query.setParameter("resultsReportDatetime", resultsReportDatetime);
            results = query.getResultList();
        } finally {
            em.close();
        }
        return results;
    }

    public List<ObservationRequest> getObservationRequestByChargeToPracticeQuantity(BigDecimal chargeToPracticeQuantity) {
        EntityManager em = getEntityManager();
        List<ObservationRequest> results = null;
        try {
            Query query = em.createNamedQuery("getObservationRequestByChargeToPracticeQuantity");
            query.setParameter("chargeToPracticeQuantity", chargeToPracticeQuantity);
            results = query.getResultList();
        } finally {
            em.close();
        }
        return results;
    }

    public List<ObservationRequest> getObservationRequestByScheduledDateTime(Timestamp scheduledDateTime) {
        EntityManager em = getEntityManager();
        List<ObservationRequest> results = null;
        try {
            Query query = em.createNamedQuery("getObservationRequestByScheduledDateTime");
            query.setParameter("scheduledDateTime", scheduledDateTime);
            results = query.getResultList();
        } finally {
            em.close();
        }
        return results;
    }

    /**
     * Only the query name, the parameter name and the int value differ from the neighbouring
     * finders; error handling and closing are identical.
     */
    public List<ObservationRequest> getObservationRequestByNumberOfSampleContainers(int numberOfSampleContainers) {
        EntityManager em = getEntityManager();
        List<ObservationRequest> results = null;
        try {
            Query query = em.createNamedQuery("getObservationRequestByNumberOfSampleContainers");
            query.setParameter("numberOfSampleContainers", numberOfSampleContainers);
            results = query.getResultList();
        } finally {
            em.close();
        }
        return results;
    }

    public List<ObservationRequest> getObservationRequestByUniversalServiceIdentifier(int universalServiceIdentifier_entryId) {
        EntityManager em = getEntityManager();
        List<ObservationRequest> results = null;
        try {
            Query query = em.createNamedQuery("getObservationRequestByUniversalServiceIdentifier");
            // From here on most finders bind an int under a suffixed parameter name such as
            // universalServiceIdentifier_entryId, so the method name alone does not give the
            // parameter name the query must declare.
            query.setParameter("universalServiceIdentifier_entryId",
                               universalServiceIdentifier_entryId);
            results = query.getResultList();
        } finally {
            em.close();
        }
        return results;
    }

    public List<ObservationRequest> getObservationRequestBySpecimenActionCode(int specimenActionCode_entryId) {
        EntityManager em = getEntityManager();
        List<ObservationRequest> results = null;
        try {
            Query query = em.createNamedQuery("getObservationRequestBySpecimenActionCode");
            query.setParameter("specimenActionCode_entryId", specimenActionCode_entryId);
            results = query.getResultList();
        } finally {
            em.close();
        }
        return results;
    }

    public List<ObservationRequest> getObservationRequestByDangerCode(int dangerCode_entryId) {
        EntityManager em = getEntityManager();
        List<ObservationRequest> results = null;
        try {
            Query query = em.createNamedQuery("getObservationRequestByDangerCode");
            query.setParameter("dangerCode_entryId", dangerCode_entryId);
            results = query.getResultList();
        } finally {
            em.close();
        }
        return results;
    }

    public List<ObservationRequest> getObservationRequestByDiagnosticServSectId(int diagnosticServSectId_entryId) {
        EntityManager em = getEntityManager();
        List<ObservationRequest> results = null;
        try {
            Query query = em.createNamedQuery("getObservationRequestByDiagnosticServSectId");
            query.setParameter("diagnosticServSectId_entryId", diagnosticServSectId_entryId);
            results = query.getResultList();
        } finally {
            em.close();
        }
        return results;
    }

    public List<ObservationRequest> getObservationRequestByResultStatus(int resultStatus_entryId) {
        EntityManager em = getEntityManager();
        List<ObservationRequest> results = null;
        try {
            Query query = em.createNamedQuery("getObservationRequestByResultStatus");
            query.setParameter("resultStatus_entryId", resultStatus_entryId);
            results = query.getResultList();
        } finally {
            em.close();
        }
        return results;
    }

    public List<ObservationRequest> getObservationRequestByTransportationMode(int transportationMode_entryId) {
        EntityManager em = getEntityManager();
        List<ObservationRequest> results = null;
        try {
            Query query = em.createNamedQuery("getObservationRequestByTransportationMode");
            query.setParameter("transportationMode_entryId", transportationMode_entryId);
            results = query.getResultList();
        } finally {
            em.close();
        }
        return results;
    }

    public List<ObservationRequest> getObservationRequestByTransportArrangementResponsibility(int transportArrangementResponsibility_entryId) {
        EntityManager em = getEntityManager();
        List<ObservationRequest> results = null;
        try {
            Query query = em.createNamedQuery("getObservationRequestByTransportArrangementResponsibility");
            query.setParameter("transportArrangementResponsibility_entryId",
                               transportArrangementResponsibility_entryId);
            results = query.getResultList();
        } finally {
            em.close();
        }
        return results;
    }

    public List<ObservationRequest> getObservationRequestByTransportArranged(int transportArranged_entryId) {
        EntityManager em = getEntityManager();
        List<ObservationRequest> results = null;
        try {
            Query query = em.createNamedQuery("getObservationRequestByTransportArranged");
            query.setParameter("transportArranged_entryId", transportArranged_entryId);
            results = query.getResultList();
        } finally {
            em.close();
        }
        return results;
    }

    public List<ObservationRequest> getObservationRequestByEscortRequired(int escortRequired_entryId) {
        EntityManager em = getEntityManager();
        List<ObservationRequest> results = null;
        try {
            Query query = em.createNamedQuery("getObservationRequestByEscortRequired");
            query.setParameter("escortRequired_entryId", escortRequired_entryId);
            results = query.getResultList();
        } finally {
            em.close();
        }
        return results;
    }

    public List<ObservationRequest> getObservationRequestByProcedureCode(int procedureCode_entryId) {
        EntityManager em = getEntityManager();
        List<ObservationRequest> results = null;
        try {
            Query query = em.createNamedQuery("getObservationRequestByProcedureCode");
            query.setParameter("procedureCode_entryId", procedureCode_entryId);
            results = query.getResultList();
        } finally {
            em.close();
        }
        return results;
    }

    public List<ObservationRequest> getObservationRequestByMedicallyNecessaryDuplicateProcedureReason(int medicallyNecessaryDuplicateProcedureReason_entryId) {
        EntityManager em = getEntityManager();
        List<ObservationRequest> results = null;
        try {
            Query query = em.createNamedQuery("getObservationRequestByMedicallyNecessaryDuplicateProcedureReason");
            query.setParameter("medicallyNecessaryDuplicateProcedureReason_entryId",
                               medicallyNecessaryDuplicateProcedureReason_entryId);
            results = query.getResultList();
        } finally {
            em.close();
        }
        return results;
    }

    public List<ObservationRequest> getObservationRequestByResultHandling(int resultHandling_entryId) {
        EntityManager em = getEntityManager();
        List<ObservationRequest> results = null;
        try {
            Query query = em.createNamedQuery("getObservationRequestByResultHandling");
            query.setParameter("resultHandling_entryId", resultHandling_entryId);
            results = query.getResultList();
        } finally {
            em.close();
        }
        return results;
    }

    public List<ObservationRequest> getObservationRequestByParentUniversalServiceIdentifier(int parentUniversalServiceIdentifier_entryId) {
        EntityManager em = getEntityManager();
        List<ObservationRequest> results = null;
        try {
            Query query = em.createNamedQuery("getObservationRequestByParentUniversalServiceIdentifier");
            query.setParameter("parentUniversalServiceIdentifier_entryId",
                               parentUniversalServiceIdentifier_entryId);
            results = query.getResultList();
        } finally {
            em.close();
        }
        return results;
    }

    public List<ObservationRequest> getObservationRequestByParent(int parent_observationRequestId) {
        EntityManager em = getEntityManager();
        List<ObservationRequest> results = null;
        try {
            Query query = em.createNamedQuery("getObservationRequestByParent");
            // The value is bound as parent_observationRequestId; nothing checks that such a parent
            // exists, so an unmatched value simply yields whatever the query returns, an empty
            // list if no row matches.
            query.setParameter("parent_observationRequestId", parent_observationRequestId);
            results = query.getResultList();
        } finally {
            em.close();
        }
        return results;
    }

    public List<ObservationRequest> getObservationRequestByPlacerOrderNumber(int placerOrderNumber_entityIdentifierId) {
        EntityManager em = getEntityManager();
        List<ObservationRequest> results = null;
        try {
            Query query = em.createNamedQuery("getObservationRequestByPlacerOrderNumber");
            // This finder and getObservationRequestByFillerOrderNumber use the _entityIdentifierId
            // suffix rather than _entryId, so the suffixes must be checked against each named
            // query.
            query.setParameter("placerOrderNumber_entityIdentifierId",
                               placerOrderNumber_entityIdentifierId);
            results = query.getResultList();
        } finally {
            em.close();
        }
        return results;
    }

    public List<ObservationRequest> getObservationRequestByFillerOrderNumber(int fillerOrderNumber_entityIdentifierId) {
        EntityManager em = getEntityManager();
        List<ObservationRequest> results = null;
        try {
            Query query = em.createNamedQuery("getObservationRequestByFillerOrderNumber");
            query.setParameter("fillerOrderNumber_entityIdentifierId",
                               fillerOrderNumber_entityIdentifierId);
            results = query.getResultList();
        } finally {
            em.close();
        }
        return results;
    }

    public List<ObservationRequest> getObservationRequestByCollectionVolumeUnits(int collectionVolumeUnits_entryId) {
        EntityManager em = getEntityManager();
        List<ObservationRequest> results = null;
        try {
            Query query = em.createNamedQuery("getObservationRequestByCollectionVolumeUnits");
            query.setParameter("collectionVolumeUnits_entryId", collectionVolumeUnits_entryId);
            results = query.getResultList();
        } finally {
            em.close();
        }
        return results;
    }

    public List<ObservationRequest> getObservationRequestByAlternateDangerCode(int alternateDangerCode_entryId) {
        EntityManager em = getEntityManager();
        List<ObservationRequest> results = null;
        try {
            Query query = em.createNamedQuery("getObservationRequestByAlternateDangerCode");
            query.setParameter("alternateDangerCode_entryId", alternateDangerCode_entryId);
            results = query.getResultList();
        } finally {
            em.close();
        }
        return results;
    }

    public List<ObservationRequest> getObservationRequestByChargeToPracticeChargeCode(int chargeToPracticeChargeCode_entryId) {
        EntityManager em = getEntityManager();
        List<ObservationRequest> results = null;
        try {
            Query query = em.createNamedQuery("getObservationRequestByChargeToPracticeChargeCode");
            query.setParameter("chargeToPracticeChargeCode_entryId",
                               chargeToPracticeChargeCode_entryId);
            results = query.getResultList();
        } finally {
            em.close();
        }
        return results;
    }

    public List<ObservationRequest> getObservationRequestByChargeToPracticeAlternateChargeCode(int chargeToPracticeAlternateChargeCode_entryId) {
        EntityManager em = getEntityManager();
        List<ObservationRequest> results = null;
        try {
            Query query = em.createNamedQuery("getObservationRequestByChargeToPracticeAlternateChargeCode");
            query.setParameter("chargeToPracticeAlternateChargeCode_entryId",
                               chargeToPracticeAlternateChargeCode_entryId);
            results = query.getResultList();
        } finally {
            em.close();
        }
        return results;
    }

    public List<ObservationRequest> getObservationRequestByChargeToPracticeDenomination(int chargeToPracticeDenomination_entryId) {
        EntityManager em = getEntityManager();
        List<ObservationRequest> results = null;
        try {
            Query query = em.createNamedQuery("getObservationRequestByChargeToPracticeDenomination");
            query.setParameter("chargeToPracticeDenomination_entryId",
                               chargeToPracticeDenomination_entryId);
            results = query.getResultList();
        } finally {
            em.close();
        }
        return results;
    }

    public List<ObservationRequest> getObservationRequestByParentResultId(int parentResultId_observationResultId) {
        EntityManager em = getEntityManager();
        List<ObservationRequest> results = null;
        try {
            Query query = em.createNamedQuery("getObservationRequestByParentResultId");
            // Here the suffix is _observationResultId, another variant; a renamed parameter in the
            // named query would make setParameter fail at run time, not at compile time.
            query.setParameter("parentResultId_observationResultId",
                               parentResultId_observationResultId);
            results = query.getResultList();
        } finally {
            em.close();
        }
        return results;
    }

    public List<ObservationRequest> getObservationRequestByAlternateTransportArrangementResponsibility(int alternateTransportArrangementResponsibility_entryId) {
        EntityManager em = getEntityManager();
        List<ObservationRequest> results = null;
        try {
            Query query = em.createNamedQuery("getObservationRequestByAlternateTransportArrangementResponsibility");
            query.setParameter("alternateTransportArrangementResponsibility_entryId",
                               alternateTransportArrangementResponsibility_entryId);
            results = query.getResultList();
        } finally {
            em.close();
        }
        return results;
    }

    public List<ObservationRequest> getObservationRequestByAlternateProcedureCode(int alternateProcedureCode_entryId) {
        EntityManager em = getEntityManager();
        List<ObservationRequest> results = null;
        try {
            Query query = em.createNamedQuery("getObservationRequestByAlternateProcedureCode");
            query.setParameter("alternateProcedureCode_entryId", alternateProcedureCode_entryId);
            results = query.getResultList();
        } finally {
            em.close();
        }
        return results;
    }

    public List<ObservationRequest> getObservationRequestByAlternateMedicallyNecessaryDuplicateProcedureReason(int alternateMedicallyNecessaryDuplicateProcedureReason_entryId) {
        EntityManager em = getEntityManager();
        List<ObservationRequest> results = null;
        try {
            Query query = em.createNamedQuery("getObservationRequestByAlternateMedicallyNecessaryDuplicateProcedureReason");
            query.setParameter("alternateMedicallyNecessaryDuplicateProcedureReason_entryId",
                               alternateMedicallyNecessaryDuplicateProcedureReason_entryId);
            results = query.getResultList();
        } finally {
            em.close();
        }
        return results;
    }

    public List<ObservationRequest> getObservationRequestByAlternateParentUniversalServiceIdentifier(int alternateParentUniversalServiceIdentifier_entryId) {
        EntityManager em = getEntityManager();
        List<ObservationRequest> results = null;
        try {
            Query query = em.createNamedQuery("getObservationRequestByAlternateParentUniversalServiceIdentifier");
            query.setParameter("alternateParentUniversalServiceIdentifier_entryId",
                               alternateParentUniversalServiceIdentifier_entryId);
            results = query.getResultList();
        } finally {
            em.close();
        }
        return results;
    }

    public List<ObservationRequest> getObservationRequestByPatientId(int patientId_patientId) {
        EntityManager em = getEntityManager();
        List<ObservationRequest> results = null;
        try {
            Query query = em.createNamedQuery("getObservationRequestByPatientId");
            // Bound as patientId_patientId; because each finder opens its own EntityManager,
            // separate finder calls return distinct detached instances even when they represent
            // the same row.
            query.setParameter("patientId_patientId", patientId_patientId);
            results = query.getResultList();
        } finally {
            em.close();
        }
        // No finder begins a transaction, so these reads run outside any transaction, and the
        // finally block above ensures a query error never leaves the manager open.
        return results;
    }

}
