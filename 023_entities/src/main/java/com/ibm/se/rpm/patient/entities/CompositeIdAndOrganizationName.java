/*
 * Maps one COMPOSITE_ID_AND_ORGANIZATION_NAME row onto a JPA entity. Three text columns hold the
 * organization's name, its identifier and its check digit. Four many-to-one fields point at
 * CodeTables rows and two at HeirarchicalDesignator rows. Named queries offer an unfiltered list
 * and one exact-match lookup per field, binding the referenced row's key for reference fields.
 * ManagersTest stores one such row named Clinic and finds it again through the organizationName
 * lookup.
 */
package com.ibm.se.rpm.patient.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * Maps COMPOSITE_ID_AND_ORGANIZATION_NAME, the HL7 XON organization. The key is assigned by the caller.
 */
@Entity
@Table(name = "COMPOSITE_ID_AND_ORGANIZATION_NAME")
@NamedQueries({
    // Lists all rows. The query on compositeIdAndOrganizationNameId matches the key, so it yields
    // zero or one row. The text queries need the whole stored string: binding Clinic finds the row
    // the test creates, while Clin finds nothing.
    @NamedQuery(name = "getCompositeIdAndOrganizationName", query = "SELECT c FROM CompositeIdAndOrganizationName c"),
    @NamedQuery(name = "getCompositeIdAndOrganizationNameByCompositeIdAndOrganizationNameId", query = "SELECT c FROM CompositeIdAndOrganizationName c WHERE c.compositeIdAndOrganizationNameId = :compositeIdAndOrganizationNameId"),
    @NamedQuery(name = "getCompositeIdAndOrganizationNameByOrganizationName", query = "SELECT c FROM CompositeIdAndOrganizationName c WHERE c.organizationName = :organizationName"),
    @NamedQuery(name = "getCompositeIdAndOrganizationNameByIdentifierCheckDigit", query = "SELECT c FROM CompositeIdAndOrganizationName c WHERE c.identifierCheckDigit = :identifierCheckDigit"),
    @NamedQuery(name = "getCompositeIdAndOrganizationNameByOrganizationalIdentifier", query = "SELECT c FROM CompositeIdAndOrganizationName c WHERE c.organizationalIdentifier = :organizationalIdentifier"),
    @NamedQuery(name = "getCompositeIdAndOrganizationNameByCheckDigitScheme", query = "SELECT c FROM CompositeIdAndOrganizationName c WHERE c.checkDigitScheme.entryId = :checkDigitScheme_entryId"),
    @NamedQuery(name = "getCompositeIdAndOrganizationNameByIdentifierTypeCode", query = "SELECT c FROM CompositeIdAndOrganizationName c WHERE c.identifierTypeCode.entryId = :identifierTypeCode_entryId"),
    @NamedQuery(name = "getCompositeIdAndOrganizationNameByNameRepresentationCode", query = "SELECT c FROM CompositeIdAndOrganizationName c WHERE c.nameRepresentationCode.entryId = :nameRepresentationCode_entryId"),
    @NamedQuery(name = "getCompositeIdAndOrganizationNameByAssigningFacility", query = "SELECT c FROM CompositeIdAndOrganizationName c WHERE c.assigningFacility.heirarchicalDesignatorId = :assigningFacility_heirarchicalDesignatorId"),
    @NamedQuery(name = "getCompositeIdAndOrganizationNameByOrganizationNameTypeCode", query = "SELECT c FROM CompositeIdAndOrganizationName c WHERE c.organizationNameTypeCode.entryId = :organizationNameTypeCode_entryId"),
    @NamedQuery(name = "getCompositeIdAndOrganizationNameByAssigningAuthority", query = "SELECT c FROM CompositeIdAndOrganizationName c WHERE c.assigningAuthority.heirarchicalDesignatorId = :assigningAuthority_heirarchicalDesignatorId")})
public class CompositeIdAndOrganizationName implements Serializable {
    // A primitive int key, so a new instance whose setter is never called is written with key 0.
    @Id
    @Column(name = "COMPOSITE_ID_AND_ORGANIZATION_NAME_ID")
    private int compositeIdAndOrganizationNameId;
    // The organizationName query compares this value by equality, so a stored value with leading
    // or trailing spaces is missed by a lookup without them.
    @Column(name = "ORGANIZATION_NAME")
    private String organizationName;
    @Column(name = "IDENTIFIER_CHECK_DIGIT")
    private String identifierCheckDigit;
    // Holds the organization's identifier as text, separate from the numeric row key; lookups on
    // it are exact string matches.
    @Column(name = "ORGANIZATIONAL_IDENTIFIER")
    private String organizationalIdentifier;
    // Loaded eagerly by JPA's many-to-one default, so loading the row also loads this code; the
    // queries reach its key as entryId.
    @ManyToOne
    @JoinColumn(name = "CHECK_DIGIT_SCHEME")
    private CodeTables checkDigitScheme;
    @ManyToOne
    @JoinColumn(name = "IDENTIFIER_TYPE_CODE")
    private CodeTables identifierTypeCode;
    // Points at a CodeTables row through NAME_REPRESENTATION_CODE; a null field writes a null
    // column.
    @ManyToOne
    @JoinColumn(name = "NAME_REPRESENTATION_CODE")
    private CodeTables nameRepresentationCode;
    // References a HeirarchicalDesignator row. No cascade is declared, so the designator must be
    // stored before this row is flushed.
    @ManyToOne
    @JoinColumn(name = "ASSIGNING_FACILITY")
    private HeirarchicalDesignator assigningFacility;
    @ManyToOne
    @JoinColumn(name = "ORGANIZATION_NAME_TYPE_CODE")
    private CodeTables organizationNameTypeCode;
    @ManyToOne
    @JoinColumn(name = "ASSIGNING_AUTHORITY")
    private HeirarchicalDesignator assigningAuthority;
    // Fixed version number that Java serialization checks when reading a stored instance back.
    private static final long serialVersionUID = 1L;

    // No-argument constructor JPA needs for loading rows; every field starts null or 0.
    public CompositeIdAndOrganizationName() {
    }

    public int getCompositeIdAndOrganizationNameId() {
        return compositeIdAndOrganizationNameId;
    }

    // Set the key before persisting; after that, the entity manager tracks the row by this value.
    public void setCompositeIdAndOrganizationNameId(int compositeIdAndOrganizationNameId) {
        this.compositeIdAndOrganizationNameId = compositeIdAndOrganizationNameId;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    // The value is stored exactly as given, null included; nothing here trims or checks it.
    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getIdentifierCheckDigit() {
        return identifierCheckDigit;
    }

    public void setIdentifierCheckDigit(String identifierCheckDigit) {
        this.identifierCheckDigit = identifierCheckDigit;
    }

    public String getOrganizationalIdentifier() {
        return organizationalIdentifier;
    }

    public void setOrganizationalIdentifier(String organizationalIdentifier) {
        this.organizationalIdentifier = organizationalIdentifier;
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

    public CodeTables getNameRepresentationCode() {
        return nameRepresentationCode;
    }

    public void setNameRepresentationCode(CodeTables nameRepresentationCode) {
        this.nameRepresentationCode = nameRepresentationCode;
    }

    public HeirarchicalDesignator getAssigningFacility() {
        return assigningFacility;
    }

    // Pass a designator that is already stored, or null to clear ASSIGNING_FACILITY; no cascade
    // persists it for you.
    public void setAssigningFacility(HeirarchicalDesignator assigningFacility) {
        this.assigningFacility = assigningFacility;
    }

    public CodeTables getOrganizationNameTypeCode() {
        return organizationNameTypeCode;
    }

    public void setOrganizationNameTypeCode(CodeTables organizationNameTypeCode) {
        this.organizationNameTypeCode = organizationNameTypeCode;
    }

    public HeirarchicalDesignator getAssigningAuthority() {
        return assigningAuthority;
    }

    // As with the facility, pass an already stored designator or null.
    public void setAssigningAuthority(HeirarchicalDesignator assigningAuthority) {
        this.assigningAuthority = assigningAuthority;
    }
}
