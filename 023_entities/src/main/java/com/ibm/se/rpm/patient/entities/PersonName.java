/*
 * Maps one PERSON_NAME row onto a JPA entity. Separate text columns hold the name parts and the
 * professional suffix, and two timestamps bound when the name applies. Five many-to-one fields
 * point at CodeTables rows, and an eager many-to-many set holds the patients linked through
 * PATIENT_NAME. No named queries are declared here; rows are reached by key or through a patient.
 */
package com.ibm.se.rpm.patient.entities;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Maps PERSON_NAME, the HL7 XPN name. The key is assigned by the caller.
 */
@Entity
@Table(name = "PERSON_NAME")
public class PersonName implements Serializable {
    /**
     * A primitive int key, so a new name whose setter is never called is written with key 0.
     */
    @Id
    @Column(name = "PERSON_NAME_ID")
    private int personNameId;
    /**
     * Each name part sits in its own column; this class builds no combined name from them.
     */
    @Column(name = "FAMILY_NAME")
    private String familyName;
    @Column(name = "GIVEN_NAME")
    private String givenName;
    @Column(name = "MIDDLE_NAMES")
    private String middleNames;
    @Column(name = "SUFFIX")
    private String suffix;
    @Column(name = "PREFIX")
    private String prefix;
    @Column(name = "PROFESSIONAL_SUFFIX")
    private String professionalSuffix;
    /**
     * effectiveDate and expirationDate are stored as given. Nothing here checks that the first
     * comes before the second or that either is set.
     */
    @Column(name = "EFFECTIVE_DATE")
    private Timestamp effectiveDate;
    @Column(name = "EXPIRATION_DATE")
    private Timestamp expirationDate;
    /**
     * Loaded eagerly by JPA's many-to-one default. Each of the five code fields has its own join
     * column into CodeTables.
     */
    @ManyToOne
    @JoinColumn(name = "NAME_TYPE_CODE")
    private CodeTables nameTypeCode;
    @ManyToOne
    @JoinColumn(name = "NAME_REPRESENTATION_CODE")
    private CodeTables nameRepresentationCode;
    @ManyToOne
    @JoinColumn(name = "NAME_CONTEXT")
    private CodeTables nameContext;
    @ManyToOne
    @JoinColumn(name = "ALTERNATE_NAME_CONTEXT")
    private CodeTables alternateNameContext;
    @ManyToOne
    @JoinColumn(name = "NAME_ASSEMBLY_ORDER")
    private CodeTables nameAssemblyOrder;
    // Owning side of the PATIENT_NAME link; Patient reads it through mappedBy "patientCollection".
    @JoinTable(name = "PATIENT_NAME", joinColumns = {
        @JoinColumn(name = "PERSON_NAME_ID")}, inverseJoinColumns = {
        @JoinColumn(name = "PATIENT_ID")})
    @ManyToMany(fetch = FetchType.EAGER)
    private Set<Patient> patientCollection;
    /**
     * Fixed version number that Java serialization checks when reading a stored instance back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The patient set starts null, not empty, so a caller must set a Set before adding patients to
     * it.
     */
    public PersonName() {
    }

    public int getPersonNameId() {
        return personNameId;
    }

    public void setPersonNameId(int personNameId) {
        this.personNameId = personNameId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getGivenName() {
        return givenName;
    }

    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    public String getMiddleNames() {
        return middleNames;
    }

    public void setMiddleNames(String middleNames) {
        this.middleNames = middleNames;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getProfessionalSuffix() {
        return professionalSuffix;
    }

    public void setProfessionalSuffix(String professionalSuffix) {
        this.professionalSuffix = professionalSuffix;
    }

    public Timestamp getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(Timestamp effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public Timestamp getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(Timestamp expirationDate) {
        this.expirationDate = expirationDate;
    }

    public CodeTables getNameTypeCode() {
        return nameTypeCode;
    }

    public void setNameTypeCode(CodeTables nameTypeCode) {
        this.nameTypeCode = nameTypeCode;
    }

    public CodeTables getNameRepresentationCode() {
        return nameRepresentationCode;
    }

    public void setNameRepresentationCode(CodeTables nameRepresentationCode) {
        this.nameRepresentationCode = nameRepresentationCode;
    }

    public CodeTables getNameContext() {
        return nameContext;
    }

    public void setNameContext(CodeTables nameContext) {
        this.nameContext = nameContext;
    }

    public CodeTables getAlternateNameContext() {
        return alternateNameContext;
    }

    public void setAlternateNameContext(CodeTables alternateNameContext) {
        this.alternateNameContext = alternateNameContext;
    }

    public CodeTables getNameAssemblyOrder() {
        return nameAssemblyOrder;
    }

    public void setNameAssemblyOrder(CodeTables nameAssemblyOrder) {
        this.nameAssemblyOrder = nameAssemblyOrder;
    }

    /**
     * Returns the field itself, so patients added to or removed from it change the PATIENT_NAME
     * rows when a managed name is flushed. Because the fetch is eager, loading a name also loads
     * all its linked patients.
     */
    public Set<Patient> getPatientCollection() {
        return patientCollection;
    }

    /**
     * Replacing the set changes which PATIENT_NAME rows belong to this name on the next write.
     */
    public void setPatientCollection(Set<Patient> patientCollection) {
        this.patientCollection = patientCollection;
    }
}
