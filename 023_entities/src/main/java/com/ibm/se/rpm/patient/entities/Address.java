/*
 * Maps ADDRESS rows for JPA. Plain columns hold the street and place fields, dates, addressee,
 * comment and preference order. Eleven many-to-one links point to CodeTables rows for coded
 * fields, one to an EntityIdentifier, and a many-to-many set reaches patients through
 * PATIENT_ADDRESS. Each named query either selects every address or filters on a single field. The
 * coded-field queries compare the linked row's entryId, passed as a parameter named after the
 * field plus _entryId. The accessors only read or replace fields, with no checks or copies.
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
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * Maps ADDRESS. Like the other entities the key is assigned by the caller, and the named queries
 * are found by their name strings.
 */
@Entity
@Table(name = "ADDRESS")
@NamedQueries({
    // JPA named query names are global within a persistence unit, so these must not clash with
    // other entities' names. A null parameter in an = comparison matches no row.
    @NamedQuery(name = "getAddress", query = "SELECT a FROM Address a"),
    @NamedQuery(name = "getAddressByAddressId", query = "SELECT a FROM Address a WHERE a.addressId = :addressId"),
    @NamedQuery(name = "getAddressByStreetAddress", query = "SELECT a FROM Address a WHERE a.streetAddress = :streetAddress"),
    @NamedQuery(name = "getAddressByStreetName", query = "SELECT a FROM Address a WHERE a.streetName = :streetName"),
    @NamedQuery(name = "getAddressByDwellingNumber", query = "SELECT a FROM Address a WHERE a.dwellingNumber = :dwellingNumber"),
    @NamedQuery(name = "getAddressByOtherDesignation", query = "SELECT a FROM Address a WHERE a.otherDesignation = :otherDesignation"),
    @NamedQuery(name = "getAddressByCity", query = "SELECT a FROM Address a WHERE a.city = :city"),
    @NamedQuery(name = "getAddressByState", query = "SELECT a FROM Address a WHERE a.state = :state"),
    @NamedQuery(name = "getAddressByZip", query = "SELECT a FROM Address a WHERE a.zip = :zip"),
    @NamedQuery(name = "getAddressByCountry", query = "SELECT a FROM Address a WHERE a.country = :country"),
    @NamedQuery(name = "getAddressByOtherGeographicDesignation", query = "SELECT a FROM Address a WHERE a.otherGeographicDesignation = :otherGeographicDesignation"),
    @NamedQuery(name = "getAddressByEffectiveDate", query = "SELECT a FROM Address a WHERE a.effectiveDate = :effectiveDate"),
    @NamedQuery(name = "getAddressByExpirationDate", query = "SELECT a FROM Address a WHERE a.expirationDate = :expirationDate"),
    @NamedQuery(name = "getAddressByAddressee", query = "SELECT a FROM Address a WHERE a.addressee = :addressee"),
    @NamedQuery(name = "getAddressByComment", query = "SELECT a FROM Address a WHERE a.comment = :comment"),
    @NamedQuery(name = "getAddressByPreferenceOrder", query = "SELECT a FROM Address a WHERE a.preferenceOrder = :preferenceOrder"),
    @NamedQuery(name = "getAddressByCountyCode", query = "SELECT a FROM Address a WHERE a.countyCode.entryId = :countyCode_entryId"),
    @NamedQuery(name = "getAddressByAddressType", query = "SELECT a FROM Address a WHERE a.addressType.entryId = :addressType_entryId"),
    @NamedQuery(name = "getAddressByCensusTract", query = "SELECT a FROM Address a WHERE a.censusTract.entryId = :censusTract_entryId"),
    @NamedQuery(name = "getAddressByAddressRepresentationCode", query = "SELECT a FROM Address a WHERE a.addressRepresentationCode.entryId = :addressRepresentationCode_entryId"),
    @NamedQuery(name = "getAddressByExpirationReason", query = "SELECT a FROM Address a WHERE a.expirationReason.entryId = :expirationReason_entryId"),
    @NamedQuery(name = "getAddressByAlternateExpirationReason", query = "SELECT a FROM Address a WHERE a.alternateExpirationReason.entryId = :alternateExpirationReason_entryId"),
    @NamedQuery(name = "getAddressByTemporaryIndicator", query = "SELECT a FROM Address a WHERE a.temporaryIndicator.entryId = :temporaryIndicator_entryId"),
    @NamedQuery(name = "getAddressByBadAddressIndicator", query = "SELECT a FROM Address a WHERE a.badAddressIndicator.entryId = :badAddressIndicator_entryId"),
    @NamedQuery(name = "getAddressByAddressUsage", query = "SELECT a FROM Address a WHERE a.addressUsage.entryId = :addressUsage_entryId"),
    @NamedQuery(name = "getAddressByProtectionCode", query = "SELECT a FROM Address a WHERE a.protectionCode.entryId = :protectionCode_entryId"),
    @NamedQuery(name = "getAddressByAlternateProtectionCode", query = "SELECT a FROM Address a WHERE a.alternateProtectionCode.entryId = :alternateProtectionCode_entryId"),
    @NamedQuery(name = "getAddressByAddressIdentifier", query = "SELECT a FROM Address a WHERE a.addressIdentifier.entityIdentifierId = :addressIdentifier_entityIdentifierId")})
public class Address implements Serializable {
    // No generated value is declared; an unset id is 0, and two addresses given the same id
    // collide on persist.
    @Id
    @Column(name = "ADDRESS_ID")
    private int addressId;
    @Column(name = "STREET_ADDRESS")
    private String streetAddress;
    @Column(name = "STREET_NAME")
    private String streetName;
    @Column(name = "DWELLING_NUMBER")
    private String dwellingNumber;
    @Column(name = "OTHER_DESIGNATION")
    private String otherDesignation;
    @Column(name = "CITY")
    private String city;
    @Column(name = "STATE")
    private String state;
    @Column(name = "ZIP")
    private String zip;
    // Unlike countyCode, country is a plain int and not a CodeTables link, so getAddressByCountry
    // compares the number itself.
    @Column(name = "COUNTRY")
    private int country;
    @Column(name = "OTHER_GEOGRAPHIC_DESIGNATION")
    private String otherGeographicDesignation;
    // getAddressByEffectiveDate and getAddressByExpirationDate match only the exact stored
    // instant, not a day or a range.
    @Column(name = "EFFECTIVE_DATE")
    private Timestamp effectiveDate;
    @Column(name = "EXPIRATION_DATE")
    private Timestamp expirationDate;
    @Column(name = "ADDRESSEE")
    private String addressee;
    @Column(name = "COMMENT")
    private String comment;
    // A primitive, so a new Address has 0 here until it is set.
    @Column(name = "PREFERENCE_ORDER")
    private int preferenceOrder;
    // @ManyToOne loads eagerly by default in JPA, so loading an address also loads each linked
    // CodeTables row. A null join column leaves the field null.
    @ManyToOne
    @JoinColumn(name = "COUNTY_CODE")
    private CodeTables countyCode;
    @ManyToOne
    @JoinColumn(name = "ADDRESS_TYPE")
    private CodeTables addressType;
    @ManyToOne
    @JoinColumn(name = "CENSUS_TRACT")
    private CodeTables censusTract;
    @ManyToOne
    @JoinColumn(name = "ADDRESS_REPRESENTATION_CODE")
    private CodeTables addressRepresentationCode;
    @ManyToOne
    @JoinColumn(name = "EXPIRATION_REASON")
    private CodeTables expirationReason;
    @ManyToOne
    @JoinColumn(name = "ALTERNATE_EXPIRATION_REASON")
    private CodeTables alternateExpirationReason;
    @ManyToOne
    @JoinColumn(name = "TEMPORARY_INDICATOR")
    private CodeTables temporaryIndicator;
    @ManyToOne
    @JoinColumn(name = "BAD_ADDRESS_INDICATOR")
    private CodeTables badAddressIndicator;
    @ManyToOne
    @JoinColumn(name = "ADDRESS_USAGE")
    private CodeTables addressUsage;
    @ManyToOne
    @JoinColumn(name = "PROTECTION_CODE")
    private CodeTables protectionCode;
    @ManyToOne
    @JoinColumn(name = "ALTERNATE_PROTECTION_CODE")
    private CodeTables alternateProtectionCode;
    // Queried through entityIdentifierId, the key of the linked EntityIdentifier.
    @ManyToOne
    @JoinColumn(name = "ADDRESS_IDENTIFIER")
    private EntityIdentifier addressIdentifier;
    // Owning side of the PATIENT_ADDRESS link; Patient reads it through mappedBy "patientCollection".
    @JoinTable(name = "PATIENT_ADDRESS", joinColumns = {
        @JoinColumn(name = "ADDRESS_ID")}, inverseJoinColumns = {
        @JoinColumn(name = "PATIENT_ID")})
    @ManyToMany(fetch = FetchType.EAGER)
    private Set<Patient> patientCollection;
    // An explicit value, so the serialization version check does not depend on a computed default.
    private static final long serialVersionUID = 1L;

    // JPA needs a no-argument constructor to build entities from rows.
    public Address() {
    }

    public int getAddressId() {
        return addressId;
    }

    // Set this before persist. The id picks the row, and changing it on an entity JPA already
    // manages is not portable.
    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public String getDwellingNumber() {
        return dwellingNumber;
    }

    public void setDwellingNumber(String dwellingNumber) {
        this.dwellingNumber = dwellingNumber;
    }

    public String getOtherDesignation() {
        return otherDesignation;
    }

    public void setOtherDesignation(String otherDesignation) {
        this.otherDesignation = otherDesignation;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public int getCountry() {
        return country;
    }

    // Takes the raw number; nothing checks it against a code table.
    public void setCountry(int country) {
        this.country = country;
    }

    public String getOtherGeographicDesignation() {
        return otherGeographicDesignation;
    }

    public void setOtherGeographicDesignation(String otherGeographicDesignation) {
        this.otherGeographicDesignation = otherGeographicDesignation;
    }

    public Timestamp getEffectiveDate() {
        return effectiveDate;
    }

    // The Timestamp object is kept, not copied, so changing it later changes this address.
    public void setEffectiveDate(Timestamp effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public Timestamp getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(Timestamp expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getAddressee() {
        return addressee;
    }

    public void setAddressee(String addressee) {
        this.addressee = addressee;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getPreferenceOrder() {
        return preferenceOrder;
    }

    public void setPreferenceOrder(int preferenceOrder) {
        this.preferenceOrder = preferenceOrder;
    }

    public CodeTables getCountyCode() {
        return countyCode;
    }

    // No cascade is declared, so the CodeTables passed here must already be persisted; saving the
    // address does not save it. The same holds for the other coded setters.
    public void setCountyCode(CodeTables countyCode) {
        this.countyCode = countyCode;
    }

    public CodeTables getAddressType() {
        return addressType;
    }

    public void setAddressType(CodeTables addressType) {
        this.addressType = addressType;
    }

    public CodeTables getCensusTract() {
        return censusTract;
    }

    public void setCensusTract(CodeTables censusTract) {
        this.censusTract = censusTract;
    }

    public CodeTables getAddressRepresentationCode() {
        return addressRepresentationCode;
    }

    public void setAddressRepresentationCode(CodeTables addressRepresentationCode) {
        this.addressRepresentationCode = addressRepresentationCode;
    }

    public CodeTables getExpirationReason() {
        return expirationReason;
    }

    public void setExpirationReason(CodeTables expirationReason) {
        this.expirationReason = expirationReason;
    }

    public CodeTables getAlternateExpirationReason() {
        return alternateExpirationReason;
    }

    public void setAlternateExpirationReason(CodeTables alternateExpirationReason) {
        this.alternateExpirationReason = alternateExpirationReason;
    }

    public CodeTables getTemporaryIndicator() {
        return temporaryIndicator;
    }

    public void setTemporaryIndicator(CodeTables temporaryIndicator) {
        this.temporaryIndicator = temporaryIndicator;
    }

    public CodeTables getBadAddressIndicator() {
        return badAddressIndicator;
    }

    public void setBadAddressIndicator(CodeTables badAddressIndicator) {
        this.badAddressIndicator = badAddressIndicator;
    }

    public CodeTables getAddressUsage() {
        return addressUsage;
    }

    public void setAddressUsage(CodeTables addressUsage) {
        this.addressUsage = addressUsage;
    }

    public CodeTables getProtectionCode() {
        return protectionCode;
    }

    public void setProtectionCode(CodeTables protectionCode) {
        this.protectionCode = protectionCode;
    }

    public CodeTables getAlternateProtectionCode() {
        return alternateProtectionCode;
    }

    public void setAlternateProtectionCode(CodeTables alternateProtectionCode) {
        this.alternateProtectionCode = alternateProtectionCode;
    }

    public EntityIdentifier getAddressIdentifier() {
        return addressIdentifier;
    }

    // Same rule as the coded fields: with no cascade, the EntityIdentifier must already be stored.
    public void setAddressIdentifier(EntityIdentifier addressIdentifier) {
        this.addressIdentifier = addressIdentifier;
    }

    // Returns the live set, not a copy. Address owns the link, so adding a Patient to this set is
    // what writes a PATIENT_ADDRESS row; adding it only on the Patient side does not.
    public Set<Patient> getPatientCollection() {
        return patientCollection;
    }

    // A newly constructed Address has null here until a set is given.
    public void setPatientCollection(Set<Patient> patientCollection) {
        this.patientCollection = patientCollection;
    }
}
