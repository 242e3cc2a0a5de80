/*
 * Maps one row of the ENTITY_IDENTIFIER table to a JPA entity. Each row holds an identifier
 * string, a universal id, two code-table references and four inverse one-to-many sets for the
 * addresses, observation requests and telecommunication numbers that point back at it. The class
 * only holds state: the persistence provider fills the fields from the column and join
 * annotations, and the named queries give callers lookups by each column. Every set is fetched
 * eagerly, so loading one identifier also loads every row that refers to it.
 */
package com.ibm.se.rpm.patient.entities;

import java.io.Serializable;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Entity
@Table(name = "ENTITY_IDENTIFIER")
@NamedQueries({
    // Named query names are shared across the whole persistence unit, so each name here must not
    // clash with one on another entity. The two code-table filters compare the referenced row's
    // entryId, and each parameter name is the path with the dot written as an underscore.
    @NamedQuery(name = "getEntityIdentifier", query = "SELECT e FROM EntityIdentifier e"),
    @NamedQuery(name = "getEntityIdentifierByEntityIdentifierId", query = "SELECT e FROM EntityIdentifier e WHERE e.entityIdentifierId = :entityIdentifierId"),
    @NamedQuery(name = "getEntityIdentifierByEntityIdentifier", query = "SELECT e FROM EntityIdentifier e WHERE e.entityIdentifier = :entityIdentifier"),
    @NamedQuery(name = "getEntityIdentifierByUniversalId", query = "SELECT e FROM EntityIdentifier e WHERE e.universalId = :universalId"),
    @NamedQuery(name = "getEntityIdentifierByNamespaceId", query = "SELECT e FROM EntityIdentifier e WHERE e.namespaceId.entryId = :namespaceId_entryId"),
    @NamedQuery(name = "getEntityIdentifierByUniversalIdType", query = "SELECT e FROM EntityIdentifier e WHERE e.universalIdType.entryId = :universalIdType_entryId")})
public class EntityIdentifier implements Serializable {
    // No generation strategy is declared, so the key that gets persisted is the value the caller
    // sets; an int left unset persists as 0.
    @Id
    @Column(name = "ENTITY_IDENTIFIER_ID")
    private int entityIdentifierId;
    @Column(name = "ENTITY_IDENTIFIER")
    private String entityIdentifier;
    @Column(name = "UNIVERSAL_ID")
    private String universalId;
    @ManyToOne
    @JoinColumn(name = "NAMESPACE_ID")
    private CodeTables namespaceId;
    @ManyToOne
    @JoinColumn(name = "UNIVERSAL_ID_TYPE")
    private CodeTables universalIdType;
    private static final long serialVersionUID = 1L;
    // This is the inverse side of Address.addressIdentifier. Because of mappedBy, adding to or
    // removing from this set does not change the foreign key, which is written only through the
    // Address side.
    @OneToMany(mappedBy = "addressIdentifier", fetch = FetchType.EAGER)
    private Set<Address> addressCollection;
    // ObservationRequest is mapped twice. This set holds requests whose placerOrderNumber is this
    // row, and the next set holds those whose fillerOrderNumber is this row, so one request can
    // appear in both.
    @OneToMany(mappedBy = "placerOrderNumber", fetch = FetchType.EAGER)
    private Set<ObservationRequest> observationRequestCollection;
    @OneToMany(mappedBy = "fillerOrderNumber", fetch = FetchType.EAGER)
    private Set<ObservationRequest> observationRequestCollection2;
    @OneToMany(mappedBy = "sharedTelecommunicationId", fetch = FetchType.EAGER)
    private Set<TelecommunicationNumber> telecommunicationNumberCollection;

    public EntityIdentifier() {
    }

    public int getEntityIdentifierId() {
        return entityIdentifierId;
    }

    public void setEntityIdentifierId(int entityIdentifierId) {
        this.entityIdentifierId = entityIdentifierId;
    }

    public String getEntityIdentifier() {
        return entityIdentifier;
    }

    public void setEntityIdentifier(String entityIdentifier) {
        this.entityIdentifier = entityIdentifier;
    }

    public String getUniversalId() {
        return universalId;
    }

    public void setUniversalId(String universalId) {
        this.universalId = universalId;
    }

    public CodeTables getNamespaceId() {
        return namespaceId;
    }

    public void setNamespaceId(CodeTables namespaceId) {
        this.namespaceId = namespaceId;
    }

    public CodeTables getUniversalIdType() {
        return universalIdType;
    }

    public void setUniversalIdType(CodeTables universalIdType) {
        this.universalIdType = universalIdType;
    }

    // Returns the set held by the entity, not a copy. Because this is the inverse side, edits made
    // through it are not stored as relationship changes.
    public Set<Address> getAddressCollection() {
        return addressCollection;
    }

    public void setAddressCollection(Set<Address> addressCollection) {
        this.addressCollection = addressCollection;
    }

    public Set<ObservationRequest> getObservationRequestCollection() {
        return observationRequestCollection;
    }

    public void setObservationRequestCollection(
            Set<ObservationRequest> observationRequestCollection) {
        this.observationRequestCollection = observationRequestCollection;
    }

    public Set<ObservationRequest> getObservationRequestCollection2() {
        return observationRequestCollection2;
    }

    public void setObservationRequestCollection2(
            Set<ObservationRequest> observationRequestCollection2) {
        this.observationRequestCollection2 = observationRequestCollection2;
    }

    public Set<TelecommunicationNumber> getTelecommunicationNumberCollection() {
        return telecommunicationNumberCollection;
    }

    public void setTelecommunicationNumberCollection(
            Set<TelecommunicationNumber> telecommunicationNumberCollection) {
        this.telecommunicationNumberCollection = telecommunicationNumberCollection;
    }
}
