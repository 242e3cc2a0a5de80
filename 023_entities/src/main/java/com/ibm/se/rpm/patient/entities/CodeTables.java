/*
 * Maps each row of the CODE_TABLES table to one coded entry, keyed by ENTRY_ID and carrying a
 * table number, identifier, text, coding-system name and coding-system version. Seven named
 * queries select entries, either all of them or by equality on one of those columns. Other
 * entities point at entries through their own code-valued attributes, and this class mirrors those
 * references as eagerly fetched inverse sets named by each mappedBy value, so loading one entry
 * also pulls in the rows that reference it. Of the relationship sets, only the PATIENT_RACE link
 * is owned here; the rest are read-side views whose foreign keys are written through the
 * referencing entities. All state is plain fields, and the getters and setters hand out and store
 * the same Set objects.
 */
package com.ibm.se.rpm.patient.entities;

import java.io.Serializable;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Entity
@Table(name = "CODE_TABLES")
@NamedQueries({
        // Each filtered query compares one attribute to a named parameter by plain equality, so
        // callers must bind the parameter under the exact name after the colon, with a value of
        // the attribute's type. Binding null matches no row, because SQL equality with NULL is
        // never true. getCodeTables has no filter and returns the whole table, each row with all
        // its eager sets.
        @NamedQuery(name = "getCodeTables", query = "SELECT c FROM CodeTables c"),
        @NamedQuery(name = "getCodeTablesByEntryId", query = "SELECT c FROM CodeTables c WHERE c.entryId = :entryId"),
        @NamedQuery(name = "getCodeTablesByTableNumber", query = "SELECT c FROM CodeTables c WHERE c.tableNumber = :tableNumber"),
        @NamedQuery(name = "getCodeTablesByIdentifier", query = "SELECT c FROM CodeTables c WHERE c.identifier = :identifier"),
        @NamedQuery(name = "getCodeTablesByText", query = "SELECT c FROM CodeTables c WHERE c.text = :text"),
        @NamedQuery(name = "getCodeTablesByCodingSystemName", query = "SELECT c FROM CodeTables c WHERE c.codingSystemName = :codingSystemName"),
        @NamedQuery(name = "getCodeTablesByCodingSystemVersionId", query = "SELECT c FROM CodeTables c WHERE c.codingSystemVersionId = :codingSystemVersionId")})
public class CodeTables implements Serializable {
    // This is the primary key, and it is the value that the RACE join column of PATIENT_RACE
    // refers to. No generator is declared, so the caller assigns it before persist. A new instance
    // holds 0 until it is set, and persisting two entries with the same value collides on the key.
    // getCodeTablesByEntryId can therefore return at most one row.
    @Id
    @Column(name = "ENTRY_ID")
    private int entryId;
    // This is a String, so table numbers compare as text in getCodeTablesByTableNumber: a value
    // stored as "0012" does not equal one bound as "12".
    @Column(name = "TABLE_NUMBER")
    private String tableNumber;
    // No @Column is declared here, so the default column name derived from the field name is used.
    // Renaming the field also renames the expected column unless an explicit @Column is added.
    private String identifier;
    // This uses the same default naming as identifier. getCodeTablesByText matches the whole
    // stored string, not a fragment of it.
    private String text;
    // getCodeTablesByCodingSystemName queries this column. Like the version column below, it is
    // plain data and not part of the key, and nothing in the mapping makes it unique, so several
    // entries can share both values.
    @Column(name = "CODING_SYSTEM_NAME")
    private String codingSystemName;
    // This is kept as a String, so version ids compare as text in
    // getCodeTablesByCodingSystemVersionId; "2.0" and "2" are different values.
    @Column(name = "CODING_SYSTEM_VERSION_ID")
    private String codingSystemVersionId;
    // This is the fixed serialization version. A serialized instance carries its relationship sets
    // with it, and every one of those is mapped for eager fetch.
    private static final long serialVersionUID = 1L;
    // This is the inverse side of the CompositeIdAndOrganizationName attribute checkDigitScheme.
    // The foreign key lives in that entity's table and is written only through that attribute, so
    // adding an element here without setting its checkDigitScheme changes nothing in the database.
    // The same rule holds for every mappedBy set in this class. Because the fetch is EAGER, every
    // load of an entry also fetches this relationship.
    @OneToMany(mappedBy = "checkDigitScheme", fetch = FetchType.EAGER)
    private Set<CompositeIdAndOrganizationName> compositeIdAndOrganizationNameCollection;
    // The four CompositeIdAndOrganizationName sets differ only in which attribute of that entity
    // points here. When one row uses the same entry for two of those codes, that row appears in
    // two of the sets.
    @OneToMany(mappedBy = "identifierTypeCode", fetch = FetchType.EAGER)
    private Set<CompositeIdAndOrganizationName> compositeIdAndOrganizationNameCollection2;
    @OneToMany(mappedBy = "nameRepresentationCode", fetch = FetchType.EAGER)
    private Set<CompositeIdAndOrganizationName> compositeIdAndOrganizationNameCollection3;
    @OneToMany(mappedBy = "organizationNameTypeCode", fetch = FetchType.EAGER)
    private Set<CompositeIdAndOrganizationName> compositeIdAndOrganizationNameCollection4;
    // There are five PersonName sets, one for each PersonName attribute mapped back here. An entry
    // used as both nameTypeCode and nameContext of the same PersonName shows that name in both
    // personNameCollection and personNameCollection3.
    @OneToMany(mappedBy = "nameTypeCode", fetch = FetchType.EAGER)
    private Set<PersonName> personNameCollection;
    @OneToMany(mappedBy = "nameRepresentationCode", fetch = FetchType.EAGER)
    private Set<PersonName> personNameCollection2;
    @OneToMany(mappedBy = "nameContext", fetch = FetchType.EAGER)
    private Set<PersonName> personNameCollection3;
    @OneToMany(mappedBy = "alternateNameContext", fetch = FetchType.EAGER)
    private Set<PersonName> personNameCollection4;
    @OneToMany(mappedBy = "nameAssemblyOrder", fetch = FetchType.EAGER)
    private Set<PersonName> personNameCollection5;
    // Each of the two ObservationResultObservationMethod attributes that reference an entry,
    // observationMethod and alternateObservationMethod, has its own set here.
    @OneToMany(mappedBy = "observationMethod", fetch = FetchType.EAGER)
    private Set<ObservationResultObservationMethod> observationResultObservationMethodCollection;
    @OneToMany(mappedBy = "alternateObservationMethod", fetch = FetchType.EAGER)
    private Set<ObservationResultObservationMethod> observationResultObservationMethodCollection2;
    // HeirarchicalDesignator reaches entries through two attributes, namespaceId and
    // universalIdType, and each has its own set.
    @OneToMany(mappedBy = "namespaceId", fetch = FetchType.EAGER)
    private Set<HeirarchicalDesignator> heirarchicalDesignatorCollection;
    @OneToMany(mappedBy = "universalIdType", fetch = FetchType.EAGER)
    private Set<HeirarchicalDesignator> heirarchicalDesignatorCollection2;
    // Only one CompositeIdAndName attribute, sourceTable, maps back to this entity.
    @OneToMany(mappedBy = "sourceTable", fetch = FetchType.EAGER)
    private Set<CompositeIdAndName> compositeIdAndNameCollection;
    // These sets hold the collectors comment ids and their alternates from
    // ObservationRequestCollectorsComment. Like the other mappedBy sets, they are read-only from
    // this side.
    @OneToMany(mappedBy = "collectorsCommentId", fetch = FetchType.EAGER)
    private Set<ObservationRequestCollectorsComment> observationRequestCollectorsCommentCollection;
    @OneToMany(mappedBy = "alternateCollectorsCommentId", fetch = FetchType.EAGER)
    private Set<ObservationRequestCollectorsComment> observationRequestCollectorsCommentCollection2;
    // Eleven Address sets follow, one per Address attribute that references an entry, from
    // countyCode through alternateProtectionCode. The numeric suffix is the only thing that ties a
    // getter to its attribute, so check the mappedBy value before using a numbered accessor.
    @OneToMany(mappedBy = "countyCode", fetch = FetchType.EAGER)
    private Set<Address> addressCollection;
    @OneToMany(mappedBy = "addressType", fetch = FetchType.EAGER)
    private Set<Address> addressCollection2;
    @OneToMany(mappedBy = "censusTract", fetch = FetchType.EAGER)
    private Set<Address> addressCollection3;
    @OneToMany(mappedBy = "addressRepresentationCode", fetch = FetchType.EAGER)
    private Set<Address> addressCollection4;
    @OneToMany(mappedBy = "expirationReason", fetch = FetchType.EAGER)
    private Set<Address> addressCollection5;
    @OneToMany(mappedBy = "alternateExpirationReason", fetch = FetchType.EAGER)
    private Set<Address> addressCollection6;
    @OneToMany(mappedBy = "temporaryIndicator", fetch = FetchType.EAGER)
    private Set<Address> addressCollection7;
    @OneToMany(mappedBy = "badAddressIndicator", fetch = FetchType.EAGER)
    private Set<Address> addressCollection8;
    @OneToMany(mappedBy = "addressUsage", fetch = FetchType.EAGER)
    private Set<Address> addressCollection9;
    @OneToMany(mappedBy = "protectionCode", fetch = FetchType.EAGER)
    private Set<Address> addressCollection10;
    @OneToMany(mappedBy = "alternateProtectionCode", fetch = FetchType.EAGER)
    private Set<Address> addressCollection11;
    // This set holds the number type references from PatientPhoneNumbers.
    @OneToMany(mappedBy = "numberType", fetch = FetchType.EAGER)
    private Set<PatientPhoneNumbers> patientPhoneNumbersCollection;
    // EntityIdentifier uses the same two attribute names as HeirarchicalDesignator, namespaceId
    // and universalIdType. A mappedBy name is resolved only within its target entity, so these
    // sets and the HeirarchicalDesignator sets stay separate.
    @OneToMany(mappedBy = "namespaceId", fetch = FetchType.EAGER)
    private Set<EntityIdentifier> entityIdentifierCollection;
    @OneToMany(mappedBy = "universalIdType", fetch = FetchType.EAGER)
    private Set<EntityIdentifier> entityIdentifierCollection2;
    // The numbering of the six CompositeId sets does not follow attribute names.
    // compositeIdCollection6 maps assigningAgency, while compositeIdCollection3 maps
    // alternateAssigningAgency.
    @OneToMany(mappedBy = "checkDigitScheme", fetch = FetchType.EAGER)
    private Set<CompositeId> compositeIdCollection;
    @OneToMany(mappedBy = "identifierTypeCode", fetch = FetchType.EAGER)
    private Set<CompositeId> compositeIdCollection2;
    @OneToMany(mappedBy = "alternateAssigningAgency", fetch = FetchType.EAGER)
    private Set<CompositeId> compositeIdCollection3;
    @OneToMany(mappedBy = "assigningJurisdiction", fetch = FetchType.EAGER)
    private Set<CompositeId> compositeIdCollection4;
    @OneToMany(mappedBy = "alternateAssigningJurisdiction", fetch = FetchType.EAGER)
    private Set<CompositeId> compositeIdCollection5;
    @OneToMany(mappedBy = "assigningAgency", fetch = FetchType.EAGER)
    private Set<CompositeId> compositeIdCollection6;
    // The twenty-two ObservationRequest sets are the largest group. When an entry is the universal
    // service identifier of many requests, loading that entry pulls every one of those requests
    // into observationRequestCollection in the same load.
    @OneToMany(mappedBy = "universalServiceIdentifier", fetch = FetchType.EAGER)
    private Set<ObservationRequest> observationRequestCollection;
    @OneToMany(mappedBy = "specimenActionCode", fetch = FetchType.EAGER)
    private Set<ObservationRequest> observationRequestCollection2;
    @OneToMany(mappedBy = "dangerCode", fetch = FetchType.EAGER)
    private Set<ObservationRequest> observationRequestCollection3;
    @OneToMany(mappedBy = "diagnosticServSectId", fetch = FetchType.EAGER)
    private Set<ObservationRequest> observationRequestCollection4;
    @OneToMany(mappedBy = "resultStatus", fetch = FetchType.EAGER)
    private Set<ObservationRequest> observationRequestCollection5;
    @OneToMany(mappedBy = "transportationMode", fetch = FetchType.EAGER)
    private Set<ObservationRequest> observationRequestCollection6;
    @OneToMany(mappedBy = "transportArrangementResponsibility", fetch = FetchType.EAGER)
    private Set<ObservationRequest> observationRequestCollection7;
    @OneToMany(mappedBy = "transportArranged", fetch = FetchType.EAGER)
    private Set<ObservationRequest> observationRequestCollection8;
    @OneToMany(mappedBy = "escortRequired", fetch = FetchType.EAGER)
    private Set<ObservationRequest> observationRequestCollection9;
    @OneToMany(mappedBy = "procedureCode", fetch = FetchType.EAGER)
    private Set<ObservationRequest> observationRequestCollection10;
    @OneToMany(mappedBy = "medicallyNecessaryDuplicateProcedureReason", fetch = FetchType.EAGER)
    private Set<ObservationRequest> observationRequestCollection11;
    @OneToMany(mappedBy = "resultHandling", fetch = FetchType.EAGER)
    private Set<ObservationRequest> observationRequestCollection12;
    @OneToMany(mappedBy = "parentUniversalServiceIdentifier", fetch = FetchType.EAGER)
    private Set<ObservationRequest> observationRequestCollection13;
    @OneToMany(mappedBy = "collectionVolumeUnits", fetch = FetchType.EAGER)
    private Set<ObservationRequest> observationRequestCollection14;
    @OneToMany(mappedBy = "alternateDangerCode", fetch = FetchType.EAGER)
    private Set<ObservationRequest> observationRequestCollection15;
    @OneToMany(mappedBy = "chargeToPracticeChargeCode", fetch = FetchType.EAGER)
    private Set<ObservationRequest> observationRequestCollection16;
    @OneToMany(mappedBy = "chargeToPracticeAlternateChargeCode", fetch = FetchType.EAGER)
    private Set<ObservationRequest> observationRequestCollection17;
    @OneToMany(mappedBy = "chargeToPracticeDenomination", fetch = FetchType.EAGER)
    private Set<ObservationRequest> observationRequestCollection18;
    @OneToMany(mappedBy = "alternateTransportArrangementResponsibility", fetch = FetchType.EAGER)
    private Set<ObservationRequest> observationRequestCollection19;
    @OneToMany(mappedBy = "alternateProcedureCode", fetch = FetchType.EAGER)
    private Set<ObservationRequest> observationRequestCollection20;
    @OneToMany(mappedBy = "alternateMedicallyNecessaryDuplicateProcedureReason", fetch = FetchType.EAGER)
    private Set<ObservationRequest> observationRequestCollection21;
    @OneToMany(mappedBy = "alternateParentUniversalServiceIdentifier", fetch = FetchType.EAGER)
    private Set<ObservationRequest> observationRequestCollection22;
    // The six TelecommunicationNumber sets cover use code, equipment type, expiration reason and
    // protection code, the last two with their alternates.
    @OneToMany(mappedBy = "telecommunicationUseCode", fetch = FetchType.EAGER)
    private Set<TelecommunicationNumber> telecommunicationNumberCollection;
    @OneToMany(mappedBy = "telecommunicationEquipmentType", fetch = FetchType.EAGER)
    private Set<TelecommunicationNumber> telecommunicationNumberCollection2;
    @OneToMany(mappedBy = "expirationReason", fetch = FetchType.EAGER)
    private Set<TelecommunicationNumber> telecommunicationNumberCollection3;
    @OneToMany(mappedBy = "alternateExpirationReason", fetch = FetchType.EAGER)
    private Set<TelecommunicationNumber> telecommunicationNumberCollection4;
    @OneToMany(mappedBy = "protectionCode", fetch = FetchType.EAGER)
    private Set<TelecommunicationNumber> telecommunicationNumberCollection5;
    @OneToMany(mappedBy = "alternateProtectionCode", fetch = FetchType.EAGER)
    private Set<TelecommunicationNumber> telecommunicationNumberCollection6;
    // The first fifteen Patient sets are inverse many-to-one views, each keyed to one Patient
    // attribute. patientCollection16 and patientCollection17 further down are many-to-many
    // mappings and behave differently.
    @OneToMany(mappedBy = "administrativeSex", fetch = FetchType.EAGER)
    private Set<Patient> patientCollection;
    @OneToMany(mappedBy = "primaryLanguage", fetch = FetchType.EAGER)
    private Set<Patient> patientCollection2;
    @OneToMany(mappedBy = "maritalStatus", fetch = FetchType.EAGER)
    private Set<Patient> patientCollection3;
    @OneToMany(mappedBy = "religion", fetch = FetchType.EAGER)
    private Set<Patient> patientCollection4;
    @OneToMany(mappedBy = "multipleBirthIndicator", fetch = FetchType.EAGER)
    private Set<Patient> patientCollection5;
    @OneToMany(mappedBy = "alternatePrimaryLanguage", fetch = FetchType.EAGER)
    private Set<Patient> patientCollection6;
    @OneToMany(mappedBy = "alternateMaritalStatus", fetch = FetchType.EAGER)
    private Set<Patient> patientCollection7;
    @OneToMany(mappedBy = "alternateReligion", fetch = FetchType.EAGER)
    private Set<Patient> patientCollection8;
    @OneToMany(mappedBy = "veteransMilitaryStatus", fetch = FetchType.EAGER)
    private Set<Patient> patientCollection9;
    @OneToMany(mappedBy = "alternateVeteransMilitaryStatus", fetch = FetchType.EAGER)
    private Set<Patient> patientCollection10;
    @OneToMany(mappedBy = "patientDeathIndicator", fetch = FetchType.EAGER)
    private Set<Patient> patientCollection11;
    @OneToMany(mappedBy = "speciesCode", fetch = FetchType.EAGER)
    private Set<Patient> patientCollection12;
    @OneToMany(mappedBy = "alternateSpeciesCode", fetch = FetchType.EAGER)
    private Set<Patient> patientCollection13;
    @OneToMany(mappedBy = "breedCode", fetch = FetchType.EAGER)
    private Set<Patient> patientCollection14;
    @OneToMany(mappedBy = "alternateBreedCode", fetch = FetchType.EAGER)
    private Set<Patient> patientCollection15;
    // These sets hold the ObservationResult references for value type, observation identifier,
    // units and alternate units. getObservationResultCollection4 is the units set and
    // getObservationResultCollection5 is the alternate-units set.
    @OneToMany(mappedBy = "valueType", fetch = FetchType.EAGER)
    private Set<ObservationResult> observationResultCollection;
    @OneToMany(mappedBy = "observationIdentifier", fetch = FetchType.EAGER)
    private Set<ObservationResult> observationResultCollection2;
    @OneToMany(mappedBy = "units", fetch = FetchType.EAGER)
    private Set<ObservationResult> observationResultCollection4;
    @OneToMany(mappedBy = "alternateUnits", fetch = FetchType.EAGER)
    private Set<ObservationResult> observationResultCollection5;
    // This is the one relationship this entity owns, so its contents decide the PATIENT_RACE rows.
    // Each row pairs this entry's key in RACE with a patient's key in PATIENT_ID. Adding a Patient
    // here and flushing inserts a row, and removing it deletes that row. Because this is a Set,
    // adding the same Patient instance twice still yields one row.
    @JoinTable(name = "PATIENT_RACE", joinColumns = {
        @JoinColumn(name = "RACE")}, inverseJoinColumns = {
        @JoinColumn(name = "PATIENT_ID")})
    @ManyToMany(fetch = FetchType.EAGER)
    private Set<Patient> patientCollection16;
    // This is the inverse side of Patient.codeTablesCollection, so the join table that attribute
    // declares is written only from the Patient side. Changing this set alone is not persisted.
    @ManyToMany(mappedBy = "codeTablesCollection", fetch = FetchType.EAGER)
    private Set<Patient> patientCollection17;

    // JPA needs this no-argument constructor to instantiate rows. It leaves entryId at 0 and every
    // set null until the provider or a caller fills them.
    public CodeTables() {
    }

    // Returns the key as loaded or assigned; an instance that was never assigned returns 0.
    public int getEntryId() {
        return entryId;
    }

    // JPA requires that a managed entity's primary key not be changed, so call this only before
    // persist.
    public void setEntryId(int entryId) {
        this.entryId = entryId;
    }

    public String getTableNumber() {
        return tableNumber;
    }

    // Only the field is assigned; no trimming or validation happens here.
    public void setTableNumber(String tableNumber) {
        this.tableNumber = tableNumber;
    }

    public String getIdentifier() {
        return identifier;
    }

    // Like the other scalar setters, this only assigns the field. If the entity is managed, the
    // new value reaches the database at the next flush.
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCodingSystemName() {
        return codingSystemName;
    }

    public void setCodingSystemName(String codingSystemName) {
        this.codingSystemName = codingSystemName;
    }

    public String getCodingSystemVersionId() {
        return codingSystemVersionId;
    }

    public void setCodingSystemVersionId(String codingSystemVersionId) {
        this.codingSystemVersionId = codingSystemVersionId;
    }

    // Returns the live set, not a copy, so a caller that adds to or removes from it changes this
    // entity's state directly. For a new instance the set is null. Because this is an inverse
    // side, such changes are not written to the database.
    public Set<CompositeIdAndOrganizationName> getCompositeIdAndOrganizationNameCollection() {
        return compositeIdAndOrganizationNameCollection;
    }

    // The set is stored as passed, without copying, so the caller and this entity then share it.
    // Nothing here updates the checkDigitScheme attribute of the elements, so the two sides stay
    // in step only if the caller sets both.
    public void setCompositeIdAndOrganizationNameCollection(Set<CompositeIdAndOrganizationName> compositeIdAndOrganizationNameCollection) {
        this.compositeIdAndOrganizationNameCollection = compositeIdAndOrganizationNameCollection;
    }

    public Set<CompositeIdAndOrganizationName> getCompositeIdAndOrganizationNameCollection2() {
        return compositeIdAndOrganizationNameCollection2;
    }

    public void setCompositeIdAndOrganizationNameCollection2(Set<CompositeIdAndOrganizationName> compositeIdAndOrganizationNameCollection2) {
        this.compositeIdAndOrganizationNameCollection2 = compositeIdAndOrganizationNameCollection2;
    }

    public Set<CompositeIdAndOrganizationName> getCompositeIdAndOrganizationNameCollection3() {
        return compositeIdAndOrganizationNameCollection3;
    }

    public void setCompositeIdAndOrganizationNameCollection3(Set<CompositeIdAndOrganizationName> compositeIdAndOrganizationNameCollection3) {
        this.compositeIdAndOrganizationNameCollection3 = compositeIdAndOrganizationNameCollection3;
    }

    public Set<CompositeIdAndOrganizationName> getCompositeIdAndOrganizationNameCollection4() {
        return compositeIdAndOrganizationNameCollection4;
    }

    public void setCompositeIdAndOrganizationNameCollection4(Set<CompositeIdAndOrganizationName> compositeIdAndOrganizationNameCollection4) {
        this.compositeIdAndOrganizationNameCollection4 = compositeIdAndOrganizationNameCollection4;
    }

    public Set<PersonName> getPersonNameCollection() {
        return personNameCollection;
    }

    // Same pattern as the sets above: the set is stored and returned by reference, and only each
    // element's nameTypeCode is persisted.
    public void setPersonNameCollection(Set<PersonName> personNameCollection) {
        this.personNameCollection = personNameCollection;
    }

    public Set<PersonName> getPersonNameCollection2() {
        return personNameCollection2;
    }

    public void setPersonNameCollection2(Set<PersonName> personNameCollection2) {
        this.personNameCollection2 = personNameCollection2;
    }

    public Set<PersonName> getPersonNameCollection3() {
        return personNameCollection3;
    }

    public void setPersonNameCollection3(Set<PersonName> personNameCollection3) {
        this.personNameCollection3 = personNameCollection3;
    }

    public Set<PersonName> getPersonNameCollection4() {
        return personNameCollection4;
    }

    public void setPersonNameCollection4(Set<PersonName> personNameCollection4) {
        this.personNameCollection4 = personNameCollection4;
    }

    public Set<PersonName> getPersonNameCollection5() {
        return personNameCollection5;
    }

    public void setPersonNameCollection5(Set<PersonName> personNameCollection5) {
        this.personNameCollection5 = personNameCollection5;
    }

    public Set<ObservationResultObservationMethod> getObservationResultObservationMethodCollection() {
        return observationResultObservationMethodCollection;
    }

    public void setObservationResultObservationMethodCollection(Set<ObservationResultObservationMethod> observationResultObservationMethodCollection) {
        this.observationResultObservationMethodCollection = observationResultObservationMethodCollection;
    }

    public Set<ObservationResultObservationMethod> getObservationResultObservationMethodCollection2() {
        return observationResultObservationMethodCollection2;
    }

    public void setObservationResultObservationMethodCollection2(Set<ObservationResultObservationMethod> observationResultObservationMethodCollection2) {
        this.observationResultObservationMethodCollection2 = observationResultObservationMethodCollection2;
    }

    public Set<HeirarchicalDesignator> getHeirarchicalDesignatorCollection() {
        return heirarchicalDesignatorCollection;
    }

    public void setHeirarchicalDesignatorCollection(Set<HeirarchicalDesignator> heirarchicalDesignatorCollection) {
        this.heirarchicalDesignatorCollection = heirarchicalDesignatorCollection;
    }

    public Set<HeirarchicalDesignator> getHeirarchicalDesignatorCollection2() {
        return heirarchicalDesignatorCollection2;
    }

    public void setHeirarchicalDesignatorCollection2(Set<HeirarchicalDesignator> heirarchicalDesignatorCollection2) {
        this.heirarchicalDesignatorCollection2 = heirarchicalDesignatorCollection2;
    }

    public Set<CompositeIdAndName> getCompositeIdAndNameCollection() {
        return compositeIdAndNameCollection;
    }

    public void setCompositeIdAndNameCollection(Set<CompositeIdAndName> compositeIdAndNameCollection) {
        this.compositeIdAndNameCollection = compositeIdAndNameCollection;
    }

    public Set<ObservationRequestCollectorsComment> getObservationRequestCollectorsCommentCollection() {
        return observationRequestCollectorsCommentCollection;
    }

    public void setObservationRequestCollectorsCommentCollection(Set<ObservationRequestCollectorsComment> observationRequestCollectorsCommentCollection) {
        this.observationRequestCollectorsCommentCollection = observationRequestCollectorsCommentCollection;
    }

    public Set<ObservationRequestCollectorsComment> getObservationRequestCollectorsCommentCollection2() {
        return observationRequestCollectorsCommentCollection2;
    }

    public void setObservationRequestCollectorsCommentCollection2(Set<ObservationRequestCollectorsComment> observationRequestCollectorsCommentCollection2) {
        this.observationRequestCollectorsCommentCollection2 = observationRequestCollectorsCommentCollection2;
    }

    // Returns the countyCode set.
    public Set<Address> getAddressCollection() {
        return addressCollection;
    }

    public void setAddressCollection(Set<Address> addressCollection) {
        this.addressCollection = addressCollection;
    }

    public Set<Address> getAddressCollection2() {
        return addressCollection2;
    }

    public void setAddressCollection2(Set<Address> addressCollection2) {
        this.addressCollection2 = addressCollection2;
    }

    public Set<Address> getAddressCollection3() {
        return addressCollection3;
    }

    public void setAddressCollection3(Set<Address> addressCollection3) {
        this.addressCollection3 = addressCollection3;
    }

    public Set<Address> getAddressCollection4() {
        return addressCollection4;
    }

    public void setAddressCollection4(Set<Address> addressCollection4) {
        this.addressCollection4 = addressCollection4;
    }

    public Set<Address> getAddressCollection5() {
        return addressCollection5;
    }

    public void setAddressCollection5(Set<Address> addressCollection5) {
        this.addressCollection5 = addressCollection5;
    }

    public Set<Address> getAddressCollection6() {
        return addressCollection6;
    }

    public void setAddressCollection6(Set<Address> addressCollection6) {
        this.addressCollection6 = addressCollection6;
    }

    public Set<Address> getAddressCollection7() {
        return addressCollection7;
    }

    public void setAddressCollection7(Set<Address> addressCollection7) {
        this.addressCollection7 = addressCollection7;
    }

    public Set<Address> getAddressCollection8() {
        return addressCollection8;
    }

    public void setAddressCollection8(Set<Address> addressCollection8) {
        this.addressCollection8 = addressCollection8;
    }

    public Set<Address> getAddressCollection9() {
        return addressCollection9;
    }

    public void setAddressCollection9(Set<Address> addressCollection9) {
        this.addressCollection9 = addressCollection9;
    }

    public Set<Address> getAddressCollection10() {
        return addressCollection10;
    }

    public void setAddressCollection10(Set<Address> addressCollection10) {
        this.addressCollection10 = addressCollection10;
    }

    public Set<Address> getAddressCollection11() {
        return addressCollection11;
    }

    public void setAddressCollection11(Set<Address> addressCollection11) {
        this.addressCollection11 = addressCollection11;
    }

    public Set<PatientPhoneNumbers> getPatientPhoneNumbersCollection() {
        return patientPhoneNumbersCollection;
    }

    public void setPatientPhoneNumbersCollection(Set<PatientPhoneNumbers> patientPhoneNumbersCollection) {
        this.patientPhoneNumbersCollection = patientPhoneNumbersCollection;
    }

    // Returns the EntityIdentifier namespaceId set.
    public Set<EntityIdentifier> getEntityIdentifierCollection() {
        return entityIdentifierCollection;
    }

    public void setEntityIdentifierCollection(Set<EntityIdentifier> entityIdentifierCollection) {
        this.entityIdentifierCollection = entityIdentifierCollection;
    }

    public Set<EntityIdentifier> getEntityIdentifierCollection2() {
        return entityIdentifierCollection2;
    }

    public void setEntityIdentifierCollection2(Set<EntityIdentifier> entityIdentifierCollection2) {
        this.entityIdentifierCollection2 = entityIdentifierCollection2;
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

    public Set<CompositeId> getCompositeIdCollection3() {
        return compositeIdCollection3;
    }

    public void setCompositeIdCollection3(Set<CompositeId> compositeIdCollection3) {
        this.compositeIdCollection3 = compositeIdCollection3;
    }

    public Set<CompositeId> getCompositeIdCollection4() {
        return compositeIdCollection4;
    }

    public void setCompositeIdCollection4(Set<CompositeId> compositeIdCollection4) {
        this.compositeIdCollection4 = compositeIdCollection4;
    }

    public Set<CompositeId> getCompositeIdCollection5() {
        return compositeIdCollection5;
    }

    public void setCompositeIdCollection5(Set<CompositeId> compositeIdCollection5) {
        this.compositeIdCollection5 = compositeIdCollection5;
    }

    public Set<CompositeId> getCompositeIdCollection6() {
        return compositeIdCollection6;
    }

    public void setCompositeIdCollection6(Set<CompositeId> compositeIdCollection6) {
        this.compositeIdCollection6 = compositeIdCollection6;
    }

    // Returns the universalServiceIdentifier set. Once the entry is loaded, eager fetch has filled
    // it with every request that uses this entry as its service identifier.
    public Set<ObservationRequest> getObservationRequestCollection() {
        return observationRequestCollection;
    }

    public void setObservationRequestCollection(Set<ObservationRequest> observationRequestCollection) {
        this.observationRequestCollection = observationRequestCollection;
    }

    public Set<ObservationRequest> getObservationRequestCollection2() {
        return observationRequestCollection2;
    }

    public void setObservationRequestCollection2(Set<ObservationRequest> observationRequestCollection2) {
        this.observationRequestCollection2 = observationRequestCollection2;
    }

    public Set<ObservationRequest> getObservationRequestCollection3() {
        return observationRequestCollection3;
    }

    public void setObservationRequestCollection3(Set<ObservationRequest> observationRequestCollection3) {
        this.observationRequestCollection3 = observationRequestCollection3;
    }

    public Set<ObservationRequest> getObservationRequestCollection4() {
        return observationRequestCollection4;
    }

    public void setObservationRequestCollection4(Set<ObservationRequest> observationRequestCollection4) {
        this.observationRequestCollection4 = observationRequestCollection4;
    }

    // Returns the resultStatus set.
    public Set<ObservationRequest> getObservationRequestCollection5() {
        return observationRequestCollection5;
    }

    public void setObservationRequestCollection5(Set<ObservationRequest> observationRequestCollection5) {
        this.observationRequestCollection5 = observationRequestCollection5;
    }

    public Set<ObservationRequest> getObservationRequestCollection6() {
        return observationRequestCollection6;
    }

    public void setObservationRequestCollection6(Set<ObservationRequest> observationRequestCollection6) {
        this.observationRequestCollection6 = observationRequestCollection6;
    }

    public Set<ObservationRequest> getObservationRequestCollection7() {
        return observationRequestCollection7;
    }

    public void setObservationRequestCollection7(Set<ObservationRequest> observationRequestCollection7) {
        this.observationRequestCollection7 = observationRequestCollection7;
    }

    public Set<ObservationRequest> getObservationRequestCollection8() {
        return observationRequestCollection8;
    }

    public void setObservationRequestCollection8(Set<ObservationRequest> observationRequestCollection8) {
        this.observationRequestCollection8 = observationRequestCollection8;
    }

    public Set<ObservationRequest> getObservationRequestCollection9() {
        return observationRequestCollection9;
    }

    public void setObservationRequestCollection9(Set<ObservationRequest> observationRequestCollection9) {
        this.observationRequestCollection9 = observationRequestCollection9;
    }

    public Set<ObservationRequest> getObservationRequestCollection10() {
        return observationRequestCollection10;
    }

    public void setObservationRequestCollection10(Set<ObservationRequest> observationRequestCollection10) {
        this.observationRequestCollection10 = observationRequestCollection10;
    }

    public Set<ObservationRequest> getObservationRequestCollection11() {
        return observationRequestCollection11;
    }

    public void setObservationRequestCollection11(Set<ObservationRequest> observationRequestCollection11) {
        this.observationRequestCollection11 = observationRequestCollection11;
    }

    public Set<ObservationRequest> getObservationRequestCollection12() {
        return observationRequestCollection12;
    }

    public void setObservationRequestCollection12(Set<ObservationRequest> observationRequestCollection12) {
        this.observationRequestCollection12 = observationRequestCollection12;
    }

    public Set<ObservationRequest> getObservationRequestCollection13() {
        return observationRequestCollection13;
    }

    public void setObservationRequestCollection13(Set<ObservationRequest> observationRequestCollection13) {
        this.observationRequestCollection13 = observationRequestCollection13;
    }

    public Set<ObservationRequest> getObservationRequestCollection14() {
        return observationRequestCollection14;
    }

    public void setObservationRequestCollection14(Set<ObservationRequest> observationRequestCollection14) {
        this.observationRequestCollection14 = observationRequestCollection14;
    }

    public Set<ObservationRequest> getObservationRequestCollection15() {
        return observationRequestCollection15;
    }

    public void setObservationRequestCollection15(Set<ObservationRequest> observationRequestCollection15) {
        this.observationRequestCollection15 = observationRequestCollection15;
    }

    public Set<ObservationRequest> getObservationRequestCollection16() {
        return observationRequestCollection16;
    }

    public void setObservationRequestCollection16(Set<ObservationRequest> observationRequestCollection16) {
        this.observationRequestCollection16 = observationRequestCollection16;
    }

    public Set<ObservationRequest> getObservationRequestCollection17() {
        return observationRequestCollection17;
    }

    public void setObservationRequestCollection17(Set<ObservationRequest> observationRequestCollection17) {
        this.observationRequestCollection17 = observationRequestCollection17;
    }

    public Set<ObservationRequest> getObservationRequestCollection18() {
        return observationRequestCollection18;
    }

    public void setObservationRequestCollection18(Set<ObservationRequest> observationRequestCollection18) {
        this.observationRequestCollection18 = observationRequestCollection18;
    }

    public Set<ObservationRequest> getObservationRequestCollection19() {
        return observationRequestCollection19;
    }

    public void setObservationRequestCollection19(Set<ObservationRequest> observationRequestCollection19) {
        this.observationRequestCollection19 = observationRequestCollection19;
    }

    public Set<ObservationRequest> getObservationRequestCollection20() {
        return observationRequestCollection20;
    }

    public void setObservationRequestCollection20(Set<ObservationRequest> observationRequestCollection20) {
        this.observationRequestCollection20 = observationRequestCollection20;
    }

    public Set<ObservationRequest> getObservationRequestCollection21() {
        return observationRequestCollection21;
    }

    public void setObservationRequestCollection21(Set<ObservationRequest> observationRequestCollection21) {
        this.observationRequestCollection21 = observationRequestCollection21;
    }

    public Set<ObservationRequest> getObservationRequestCollection22() {
        return observationRequestCollection22;
    }

    public void setObservationRequestCollection22(Set<ObservationRequest> observationRequestCollection22) {
        this.observationRequestCollection22 = observationRequestCollection22;
    }

    // Returns the telecommunicationUseCode set.
    public Set<TelecommunicationNumber> getTelecommunicationNumberCollection() {
        return telecommunicationNumberCollection;
    }

    public void setTelecommunicationNumberCollection(Set<TelecommunicationNumber> telecommunicationNumberCollection) {
        this.telecommunicationNumberCollection = telecommunicationNumberCollection;
    }

    public Set<TelecommunicationNumber> getTelecommunicationNumberCollection2() {
        return telecommunicationNumberCollection2;
    }

    public void setTelecommunicationNumberCollection2(Set<TelecommunicationNumber> telecommunicationNumberCollection2) {
        this.telecommunicationNumberCollection2 = telecommunicationNumberCollection2;
    }

    public Set<TelecommunicationNumber> getTelecommunicationNumberCollection3() {
        return telecommunicationNumberCollection3;
    }

    public void setTelecommunicationNumberCollection3(Set<TelecommunicationNumber> telecommunicationNumberCollection3) {
        this.telecommunicationNumberCollection3 = telecommunicationNumberCollection3;
    }

    public Set<TelecommunicationNumber> getTelecommunicationNumberCollection4() {
        return telecommunicationNumberCollection4;
    }

    public void setTelecommunicationNumberCollection4(Set<TelecommunicationNumber> telecommunicationNumberCollection4) {
        this.telecommunicationNumberCollection4 = telecommunicationNumberCollection4;
    }

    public Set<TelecommunicationNumber> getTelecommunicationNumberCollection5() {
        return telecommunicationNumberCollection5;
    }

    public void setTelecommunicationNumberCollection5(Set<TelecommunicationNumber> telecommunicationNumberCollection5) {
        this.telecommunicationNumberCollection5 = telecommunicationNumberCollection5;
    }

    public Set<TelecommunicationNumber> getTelecommunicationNumberCollection6() {
        return telecommunicationNumberCollection6;
    }

    public void setTelecommunicationNumberCollection6(Set<TelecommunicationNumber> telecommunicationNumberCollection6) {
        this.telecommunicationNumberCollection6 = telecommunicationNumberCollection6;
    }

    // Returns the administrativeSex set. Where the same entry fills another Patient attribute,
    // that patient appears in the matching numbered set as well.
    public Set<Patient> getPatientCollection() {
        return patientCollection;
    }

    public void setPatientCollection(Set<Patient> patientCollection) {
        this.patientCollection = patientCollection;
    }

    public Set<Patient> getPatientCollection2() {
        return patientCollection2;
    }

    public void setPatientCollection2(Set<Patient> patientCollection2) {
        this.patientCollection2 = patientCollection2;
    }

    public Set<Patient> getPatientCollection3() {
        return patientCollection3;
    }

    public void setPatientCollection3(Set<Patient> patientCollection3) {
        this.patientCollection3 = patientCollection3;
    }

    public Set<Patient> getPatientCollection4() {
        return patientCollection4;
    }

    public void setPatientCollection4(Set<Patient> patientCollection4) {
        this.patientCollection4 = patientCollection4;
    }

    public Set<Patient> getPatientCollection5() {
        return patientCollection5;
    }

    public void setPatientCollection5(Set<Patient> patientCollection5) {
        this.patientCollection5 = patientCollection5;
    }

    public Set<Patient> getPatientCollection6() {
        return patientCollection6;
    }

    public void setPatientCollection6(Set<Patient> patientCollection6) {
        this.patientCollection6 = patientCollection6;
    }

    public Set<Patient> getPatientCollection7() {
        return patientCollection7;
    }

    public void setPatientCollection7(Set<Patient> patientCollection7) {
        this.patientCollection7 = patientCollection7;
    }

    public Set<Patient> getPatientCollection8() {
        return patientCollection8;
    }

    public void setPatientCollection8(Set<Patient> patientCollection8) {
        this.patientCollection8 = patientCollection8;
    }

    public Set<Patient> getPatientCollection9() {
        return patientCollection9;
    }

    public void setPatientCollection9(Set<Patient> patientCollection9) {
        this.patientCollection9 = patientCollection9;
    }

    public Set<Patient> getPatientCollection10() {
        return patientCollection10;
    }

    public void setPatientCollection10(Set<Patient> patientCollection10) {
        this.patientCollection10 = patientCollection10;
    }

    // Returns the patientDeathIndicator set.
    public Set<Patient> getPatientCollection11() {
        return patientCollection11;
    }

    public void setPatientCollection11(Set<Patient> patientCollection11) {
        this.patientCollection11 = patientCollection11;
    }

    public Set<Patient> getPatientCollection12() {
        return patientCollection12;
    }

    public void setPatientCollection12(Set<Patient> patientCollection12) {
        this.patientCollection12 = patientCollection12;
    }

    public Set<Patient> getPatientCollection13() {
        return patientCollection13;
    }

    public void setPatientCollection13(Set<Patient> patientCollection13) {
        this.patientCollection13 = patientCollection13;
    }

    public Set<Patient> getPatientCollection14() {
        return patientCollection14;
    }

    public void setPatientCollection14(Set<Patient> patientCollection14) {
        this.patientCollection14 = patientCollection14;
    }

    public Set<Patient> getPatientCollection15() {
        return patientCollection15;
    }

    public void setPatientCollection15(Set<Patient> patientCollection15) {
        this.patientCollection15 = patientCollection15;
    }

    // Returns the valueType set.
    public Set<ObservationResult> getObservationResultCollection() {
        return observationResultCollection;
    }

    public void setObservationResultCollection(Set<ObservationResult> observationResultCollection) {
        this.observationResultCollection = observationResultCollection;
    }

    public Set<ObservationResult> getObservationResultCollection2() {
        return observationResultCollection2;
    }

    public void setObservationResultCollection2(Set<ObservationResult> observationResultCollection2) {
        this.observationResultCollection2 = observationResultCollection2;
    }

    public Set<ObservationResult> getObservationResultCollection4() {
        return observationResultCollection4;
    }

    public void setObservationResultCollection4(Set<ObservationResult> observationResultCollection4) {
        this.observationResultCollection4 = observationResultCollection4;
    }

    public Set<ObservationResult> getObservationResultCollection5() {
        return observationResultCollection5;
    }

    public void setObservationResultCollection5(Set<ObservationResult> observationResultCollection5) {
        this.observationResultCollection5 = observationResultCollection5;
    }

    // Returns the owning PATIENT_RACE set by reference. Mutating it on a managed entry changes the
    // join-table rows at the next flush.
    public Set<Patient> getPatientCollection16() {
        return patientCollection16;
    }

    // Replacing the whole set on a managed entry makes the provider bring PATIENT_RACE in line
    // with the new set for this entry. Passing an empty set therefore removes all of this entry's
    // rows from that table.
    public void setPatientCollection16(Set<Patient> patientCollection16) {
        this.patientCollection16 = patientCollection16;
    }

    // Returns the inverse view of Patient.codeTablesCollection; edits made through it stay in
    // memory only.
    public Set<Patient> getPatientCollection17() {
        return patientCollection17;
    }

    // Setting this does not touch the database. To link or unlink a patient, change
    // codeTablesCollection on the Patient instead.
    public void setPatientCollection17(Set<Patient> patientCollection17) {
        this.patientCollection17 = patientCollection17;
    }

}
