/*
 * Maps one row of the HEIRARCHICAL_DESIGNATOR table to a JPA entity holding a universal id, two
 * code-table references and five inverse one-to-many sets. Composite ids and composite
 * id-and-organization-name rows each point at a designator through two separate fields, assigning
 * authority and assigning facility, so each of those types gets two sets here. Patients point at
 * it through their last update facility. Every set is fetched eagerly, so reading a designator
 * pulls in all rows that name it in any of those roles, and the named queries offer lookups by
 * key, universal id and either code-table reference.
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
@Table(name = "HEIRARCHICAL_DESIGNATOR")
@NamedQueries({
    // The namespace and universal-id-type filters match the referenced CodeTables row by its
    // entryId rather than by the whole entity, so callers bind a plain key value.
    @NamedQuery(name = "getHeirarchicalDesignator", query = "SELECT h FROM HeirarchicalDesignator h"),
    @NamedQuery(name = "getHeirarchicalDesignatorByHeirarchicalDesignatorId", query = "SELECT h FROM HeirarchicalDesignator h WHERE h.heirarchicalDesignatorId = :heirarchicalDesignatorId"),
    @NamedQuery(name = "getHeirarchicalDesignatorByUniversalId", query = "SELECT h FROM HeirarchicalDesignator h WHERE h.universalId = :universalId"),
    @NamedQuery(name = "getHeirarchicalDesignatorByNamespaceId", query = "SELECT h FROM HeirarchicalDesignator h WHERE h.namespaceId.entryId = :namespaceId_entryId"),
    @NamedQuery(name = "getHeirarchicalDesignatorByUniversalIdType", query = "SELECT h FROM HeirarchicalDesignator h WHERE h.universalIdType.entryId = :universalIdType_entryId")})
public class HeirarchicalDesignator implements Serializable {
    // No generation strategy is declared, so the id the caller sets is the persisted key, and 0 is
    // stored if it is never set.
    @Id
    @Column(name = "HEIRARCHICAL_DESIGNATOR_ID")
    private int heirarchicalDesignatorId;
    @Column(name = "UNIVERSAL_ID")
    private String universalId;
    @ManyToOne
    @JoinColumn(name = "NAMESPACE_ID")
    private CodeTables namespaceId;
    @ManyToOne
    @JoinColumn(name = "UNIVERSAL_ID_TYPE")
    private CodeTables universalIdType;
    private static final long serialVersionUID = 1L;
    // Two sets of the same type are told apart only by mappedBy: this one holds rows that name
    // this designator as assigning facility, and the next holds rows that name it as assigning
    // authority.
    @OneToMany(mappedBy = "assigningFacility", fetch = FetchType.EAGER)
    private Set<CompositeIdAndOrganizationName> compositeIdAndOrganizationNameCollection;
    @OneToMany(mappedBy = "assigningAuthority", fetch = FetchType.EAGER)
    private Set<CompositeIdAndOrganizationName> compositeIdAndOrganizationNameCollection2;
    // Here the order is the reverse of the pair above: the unsuffixed set is keyed by
    // assigningAuthority and the set ending in 2 by assigningFacility. The suffix therefore does
    // not stand for the same role in both pairs.
    @OneToMany(mappedBy = "assigningAuthority", fetch = FetchType.EAGER)
    private Set<CompositeId> compositeIdCollection;
    @OneToMany(mappedBy = "assigningFacility", fetch = FetchType.EAGER)
    private Set<CompositeId> compositeIdCollection2;
    // Patients reach this designator through lastUpdateFacility. Like the other sets this is the
    // inverse side, so edits to it do not move the foreign key.
    @OneToMany(mappedBy = "lastUpdateFacility", fetch = FetchType.EAGER)
    private Set<Patient> patientCollection;

    public HeirarchicalDesignator() {
    }

    public int getHeirarchicalDesignatorId() {
        return heirarchicalDesignatorId;
    }

    public void setHeirarchicalDesignatorId(int heirarchicalDesignatorId) {
        this.heirarchicalDesignatorId = heirarchicalDesignatorId;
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

    public Set<CompositeIdAndOrganizationName> getCompositeIdAndOrganizationNameCollection() {
        return compositeIdAndOrganizationNameCollection;
    }

    public void setCompositeIdAndOrganizationNameCollection(
            Set<CompositeIdAndOrganizationName> compositeIdAndOrganizationNameCollection) {
        this.compositeIdAndOrganizationNameCollection = compositeIdAndOrganizationNameCollection;
    }

    public Set<CompositeIdAndOrganizationName> getCompositeIdAndOrganizationNameCollection2() {
        return compositeIdAndOrganizationNameCollection2;
    }

    public void setCompositeIdAndOrganizationNameCollection2(
            Set<CompositeIdAndOrganizationName> compositeIdAndOrganizationNameCollection2) {
        this.compositeIdAndOrganizationNameCollection2 = compositeIdAndOrganizationNameCollection2;
    }

    public Set<CompositeId> getCompositeIdCollection() {
        return compositeIdCollection;
    }

    public void setCompositeIdCollection(Set<CompositeId> compositeIdCollection) {
        this.compositeIdCollection = compositeIdCollection;
    }

    public Set<CompositeId> getCompositeIdCollection2() {
        return compositeIdCollection2;
    }

    public void setCompositeIdCollection2(Set<CompositeId> compositeIdCollection2) {
        this.compositeIdCollection2 = compositeIdCollection2;
    }

    public Set<Patient> getPatientCollection() {
        return patientCollection;
    }

    public void setPatientCollection(Set<Patient> patientCollection) {
        this.patientCollection = patientCollection;
    }
}
