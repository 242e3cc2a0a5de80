/*
 * Maps one COMPOSITE_ID row onto a JPA entity. Four plain columns hold the identifier text, its
 * check digit and its validity window, and eight many-to-one fields point at CodeTables and
 * HeirarchicalDesignator rows through their own foreign-key columns. The named queries give an
 * unfiltered list plus one exact-match lookup per field. For reference fields they navigate to the
 * target's key, so callers bind an integer rather than an entity. The class holds no logic of its
 * own; an entity manager reads and writes it through the field annotations.
 */
package com.ibm.se.rpm.patient.entities;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * Maps COMPOSITE_ID, the HL7 CX identifier. The key is assigned by the caller.
 */
@Entity
@Table(name = "COMPOSITE_ID")
@NamedQueries({
    // Returns every row with no filter. Each following query matches one field by equality and
    // binds a parameter of the same name. For a reference field the parameter is the referenced
    // row's key, named field_key, so binding 3001 to assigningAuthority_heirarchicalDesignatorId
    // finds the rows whose ASSIGNING_AUTHORITY column holds 3001.
    @NamedQuery(name = "getCompositeId", query = "SELECT c FROM CompositeId c"),
    @NamedQuery(name = "getCompositeIdByCompositeId", query = "SELECT c FROM CompositeId c WHERE c.compositeId = :compositeId"),
    @NamedQuery(name = "getCompositeIdByIdNumber", query = "SELECT c FROM CompositeId c WHERE c.idNumber = :idNumber"),
    @NamedQuery(name = "getCompositeIdByIdentifierCheckDigit", query = "SELECT c FROM CompositeId c WHERE c.identifierCheckDigit = :identifierCheckDigit"),
    @NamedQuery(name = "getCompositeIdByEffectiveStartDate", query = "SELECT c FROM CompositeId c WHERE c.effectiveStartDate = :effectiveStartDate"),
    @NamedQuery(name = "getCompositeIdByExpirationDate", query = "SELECT c FROM CompositeId c WHERE c.expirationDate = :expirationDate"),
    @NamedQuery(name = "getCompositeIdByCheckDigitScheme", query = "SELECT c FROM CompositeId c WHERE c.checkDigitScheme.entryId = :checkDigitScheme_entryId"),
    @NamedQuery(name = "getCompositeIdByIdentifierTypeCode", query = "SELECT c FROM CompositeId c WHERE c.identifierTypeCode.entryId = :identifierTypeCode_entryId"),
    @NamedQuery(name = "getCompositeIdByAlternateAssigningAgency", query = "SELECT c FROM CompositeId c WHERE c.alternateAssigningAgency.entryId = :alternateAssigningAgency_entryId"),
    @NamedQuery(name = "getCompositeIdByAssigningJurisdiction", query = "SELECT c FROM CompositeId c WHERE c.assigningJurisdiction.entryId = :assigningJurisdiction_entryId"),
    @NamedQuery(name = "getCompositeIdByAlternateAssigningJurisdiction", query = "SELECT c FROM CompositeId c WHERE c.alternateAssigningJurisdiction.entryId = :alternateAssigningJurisdiction_entryId"),
    @NamedQuery(name = "getCompositeIdByAssigningAgency", query = "SELECT c FROM CompositeId c WHERE c.assigningAgency.entryId = :assigningAgency_entryId"),
    @NamedQuery(name = "getCompositeIdByAssigningAuthority", query = "SELECT c FROM CompositeId c WHERE c.assigningAuthority.heirarchicalDesignatorId = :assigningAuthority_heirarchicalDesignatorId"),
    @NamedQuery(name = "getCompositeIdByAssigningFacility", query = "SELECT c FROM CompositeId c WHERE c.assigningFacility.heirarchicalDesignatorId = :assigningFacility_heirarchicalDesignatorId")})
public class CompositeId implements Serializable {
    // A primitive int, so an instance whose setter is never called is persisted with key 0, and
    // two such instances would share that key.
    @Id
    @Column(name = "COMPOSITE_ID")
    private int compositeId;
    // The idNumber lookup compares the whole value by equality, so a partial number matches
    // nothing.
    @Column(name = "ID_NUMBER")
    private String idNumber;
    @Column(name = "IDENTIFIER_CHECK_DIGIT")
    private String identifierCheckDigit;
    // The named queries compare timestamps by equality, so a lookup must give the exact stored
    // instant, not just the day.
    @Column(name = "EFFECTIVE_START_DATE")
    private Timestamp effectiveStartDate;
    @Column(name = "EXPIRATION_DATE")
    private Timestamp expirationDate;
    // A many-to-one with no fetch setting loads eagerly by JPA default, so reading a CompositeId
    // also loads this code row; a null field writes a null CHECK_DIGIT_SCHEME column.
    @ManyToOne
    @JoinColumn(name = "CHECK_DIGIT_SCHEME")
    private CodeTables checkDigitScheme;
    // Each CodeTables field has its own join column, so several of them can point at different
    // rows of the same code table, or at the same row.
    @ManyToOne
    @JoinColumn(name = "IDENTIFIER_TYPE_CODE")
    private CodeTables identifierTypeCode;
    @ManyToOne
    @JoinColumn(name = "ALTERNATE_ASSIGNING_AGENCY")
    private CodeTables alternateAssigningAgency;
    @ManyToOne
    @JoinColumn(name = "ASSIGNING_JURISDICTION")
    private CodeTables assigningJurisdiction;
    @ManyToOne
    @JoinColumn(name = "ALTERNATE_ASSIGNING_JURISDICTION")
    private CodeTables alternateAssigningJurisdiction;
    @ManyToOne
    @JoinColumn(name = "ASSIGNING_AGENCY")
    private CodeTables assigningAgency;
    // References a HeirarchicalDesignator by its key column, which the named queries reach as
    // heirarchicalDesignatorId.
    @ManyToOne
    @JoinColumn(name = "ASSIGNING_AUTHORITY")
    private HeirarchicalDesignator assigningAuthority;
    @ManyToOne
    @JoinColumn(name = "ASSIGNING_FACILITY")
    private HeirarchicalDesignator assigningFacility;
    // Fixed version number that Java serialization checks when reading a stored instance back.
    private static final long serialVersionUID = 1L;

    // No-argument constructor JPA uses to build the rows it loads; it sets nothing, so every field
    // starts null or 0.
    public CompositeId() {
    }

    public int getCompositeId() {
        return compositeId;
    }

    // Set the key only before the first persist; once the entity is managed, JPA identifies the
    // row by this value.
    public void setCompositeId(int compositeId) {
        this.compositeId = compositeId;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getIdentifierCheckDigit() {
        return identifierCheckDigit;
    }

    public void setIdentifierCheckDigit(String identifierCheckDigit) {
        this.identifierCheckDigit = identifierCheckDigit;
    }

    public Timestamp getEffectiveStartDate() {
        return effectiveStartDate;
    }

    public void setEffectiveStartDate(Timestamp effectiveStartDate) {
        this.effectiveStartDate = effectiveStartDate;
    }

    public Timestamp getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(Timestamp expirationDate) {
        this.expirationDate = expirationDate;
    }

    public CodeTables getCheckDigitScheme() {
        return checkDigitScheme;
    }

    public void setCheckDigitScheme(CodeTables checkDigitScheme) {
        this.checkDigitScheme = checkDigitScheme;
    }

    public CodeTables getIdentifierTypeCode() {
        return identifierTypeCode;
    }

    public void setIdentifierTypeCode(CodeTables identifierTypeCode) {
        this.identifierTypeCode = identifierTypeCode;
    }

    public CodeTables getAlternateAssigningAgency() {
        return alternateAssigningAgency;
    }

    public void setAlternateAssigningAgency(CodeTables alternateAssigningAgency) {
        this.alternateAssigningAgency = alternateAssigningAgency;
    }

    public CodeTables getAssigningJurisdiction() {
        return assigningJurisdiction;
    }

    public void setAssigningJurisdiction(CodeTables assigningJurisdiction) {
        this.assigningJurisdiction = assigningJurisdiction;
    }

    public CodeTables getAlternateAssigningJurisdiction() {
        return alternateAssigningJurisdiction;
    }

    public void setAlternateAssigningJurisdiction(CodeTables alternateAssigningJurisdiction) {
        this.alternateAssigningJurisdiction = alternateAssigningJurisdiction;
    }

    public CodeTables getAssigningAgency() {
        return assigningAgency;
    }

    public void setAssigningAgency(CodeTables assigningAgency) {
        this.assigningAgency = assigningAgency;
    }

    public HeirarchicalDesignator getAssigningAuthority() {
        return assigningAuthority;
    }

    // No cascade is declared on this reference, so the designator passed in must already be stored
    // before this entity is written. ManagersTest persists it first.
    public void setAssigningAuthority(HeirarchicalDesignator assigningAuthority) {
        this.assigningAuthority = assigningAuthority;
    }

    public HeirarchicalDesignator getAssigningFacility() {
        return assigningFacility;
    }

    // The same rule holds as for the assigning authority: pass a designator that is already
    // stored. Null clears the ASSIGNING_FACILITY column.
    public void setAssigningFacility(HeirarchicalDesignator assigningFacility) {
        this.assigningFacility = assigningFacility;
    }
}
