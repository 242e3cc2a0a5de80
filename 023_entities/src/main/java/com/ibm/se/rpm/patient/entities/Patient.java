/*
 * Maps one patient row to a JPA entity that holds scalar columns such as birth and death times,
 * many-to-one links to CodeTables, CompositeId and HeirarchicalDesignator rows, and nine sets of
 * related phone numbers, observation requests, codes, ids, names and addresses. The class-level
 * named queries either return every patient or filter on one attribute. Queries on an association
 * compare the key of the row it points to. Every collection is fetched eagerly, so loading one
 * Patient also loads all nine sets. Some sets are owned here through join tables, and the rest are
 * inverse sides whose links are stored only from the owning entity.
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
import javax.persistence.OneToMany;

/**
 * The persistent class for the PATIENT database table.
 * 
 */
@Entity
@NamedQueries({
	// getPatient has no WHERE clause and returns the whole table. Each of the other queries binds
	// one named parameter, which the caller must set with exactly the name written, for example
	// :religion_entryId. Association filters navigate to the referenced row's key, so callers pass
	// that key value rather than the entity. Timestamp filters use plain equality, so a stored
	// time matches only a parameter with the same seconds and fraction.
	@NamedQuery(name = "getPatient", query = "SELECT p FROM Patient p"),
	@NamedQuery(name = "getPatientByPatientId", query = "SELECT p FROM Patient p WHERE p.patientId = :patientId"),
	@NamedQuery(name = "getPatientBySetId", query = "SELECT p FROM Patient p WHERE p.setId = :setId"),
	@NamedQuery(name = "getPatientByDatetimeOfBirth", query = "SELECT p FROM Patient p WHERE p.datetimeOfBirth = :datetimeOfBirth"),
	@NamedQuery(name = "getPatientByBirthplace", query = "SELECT p FROM Patient p WHERE p.birthplace = :birthplace"),
	@NamedQuery(name = "getPatientByBirthOrder", query = "SELECT p FROM Patient p WHERE p.birthOrder = :birthOrder"),
	@NamedQuery(name = "getPatientByPatientDeathDatetime", query = "SELECT p FROM Patient p WHERE p.patientDeathDatetime = :patientDeathDatetime"),
	@NamedQuery(name = "getPatientByIdentityUnknownIndicator", query = "SELECT p FROM Patient p WHERE p.identityUnknownIndicator = :identityUnknownIndicator"),
	@NamedQuery(name = "getPatientByLastUdpateDatetime", query = "SELECT p FROM Patient p WHERE p.lastUdpateDatetime = :lastUdpateDatetime"),
	@NamedQuery(name = "getPatientByStrain", query = "SELECT p FROM Patient p WHERE p.strain = :strain"),
	@NamedQuery(name = "getPatientByAdministrativeSex", query = "SELECT p FROM Patient p WHERE p.administrativeSex.entryId = :administrativeSex_entryId"),
	@NamedQuery(name = "getPatientByPrimaryLanguage", query = "SELECT p FROM Patient p WHERE p.primaryLanguage.entryId = :primaryLanguage_entryId"),
	@NamedQuery(name = "getPatientByMaritalStatus", query = "SELECT p FROM Patient p WHERE p.maritalStatus.entryId = :maritalStatus_entryId"),
	@NamedQuery(name = "getPatientByReligion", query = "SELECT p FROM Patient p WHERE p.religion.entryId = :religion_entryId"),
	@NamedQuery(name = "getPatientByMultipleBirthIndicator", query = "SELECT p FROM Patient p WHERE p.multipleBirthIndicator.entryId = :multipleBirthIndicator_entryId"),
	@NamedQuery(name = "getPatientByAlternatePrimaryLanguage", query = "SELECT p FROM Patient p WHERE p.alternatePrimaryLanguage.entryId = :alternatePrimaryLanguage_entryId"),
	@NamedQuery(name = "getPatientByAlternateMaritalStatus", query = "SELECT p FROM Patient p WHERE p.alternateMaritalStatus.entryId = :alternateMaritalStatus_entryId"),
	@NamedQuery(name = "getPatientByAlternateReligion", query = "SELECT p FROM Patient p WHERE p.alternateReligion.entryId = :alternateReligion_entryId"),
	@NamedQuery(name = "getPatientByPatientAccountNumber", query = "SELECT p FROM Patient p WHERE p.patientAccountNumber.compositeId = :patientAccountNumber_compositeId"),
	@NamedQuery(name = "getPatientByVeteransMilitaryStatus", query = "SELECT p FROM Patient p WHERE p.veteransMilitaryStatus.entryId = :veteransMilitaryStatus_entryId"),
	@NamedQuery(name = "getPatientByAlternateVeteransMilitaryStatus", query = "SELECT p FROM Patient p WHERE p.alternateVeteransMilitaryStatus.entryId = :alternateVeteransMilitaryStatus_entryId"),
	@NamedQuery(name = "getPatientByPatientDeathIndicator", query = "SELECT p FROM Patient p WHERE p.patientDeathIndicator.entryId = :patientDeathIndicator_entryId"),
	@NamedQuery(name = "getPatientByLastUpdateFacility", query = "SELECT p FROM Patient p WHERE p.lastUpdateFacility.heirarchicalDesignatorId = :lastUpdateFacility_heirarchicalDesignatorId"),
	@NamedQuery(name = "getPatientBySpeciesCode", query = "SELECT p FROM Patient p WHERE p.speciesCode.entryId = :speciesCode_entryId"),
	@NamedQuery(name = "getPatientByAlternateSpeciesCode", query = "SELECT p FROM Patient p WHERE p.alternateSpeciesCode.entryId = :alternateSpeciesCode_entryId"),
	@NamedQuery(name = "getPatientByBreedCode", query = "SELECT p FROM Patient p WHERE p.breedCode.entryId = :breedCode_entryId"),
	@NamedQuery(name = "getPatientByAlternateBreedCode", query = "SELECT p FROM Patient p WHERE p.alternateBreedCode.entryId = :alternateBreedCode_entryId") 
})
public class Patient implements Serializable {

	// Primary key read from PATIENT_ID. No generator is declared, so the caller must assign it
	// before persisting, and because the field is a primitive a new Patient starts at 0.
	// getPatientByPatientId therefore matches at most one row. PatientPhoneNumbers and the owned
	// join tables refer to this value through their PATIENT_ID columns.
	@Id
	@Column(name="PATIENT_ID")
	private int patientId;

	// Primitive int, so it reads 0 on a new instance until set, and getPatientBySetId with 0 also
	// matches rows persisted without setting it.
	@Column(name="SET_ID")
	private int setId;

	// Holds a full date and time, and getPatientByDatetimeOfBirth compares it for exact equality,
	// so searching by calendar date alone needs a different query.
	@Column(name="DATETIME_OF_BIRTH")
	private Timestamp datetimeOfBirth;

	// Has no @Column, so it maps to the column named by the provider's default naming for this
	// field; strain is mapped the same way.
	private String birthplace;

	// Primitive int, so an unset birth order persists as 0 rather than NULL.
	@Column(name="BIRTH_ORDER")
	private int birthOrder;

	// Stays null when no death time is recorded. getPatientByPatientDeathDatetime uses =, and SQL
	// equality with NULL is never true, so binding null to it does not find those rows.
	@Column(name="PATIENT_DEATH_DATETIME")
	private Timestamp patientDeathDatetime;

	// Held as an int rather than a boolean, so any integer can be stored, and the query of the
	// same name matches only the exact value.
	@Column(name="IDENTITY_UNKNOWN_INDICATOR")
	private int identityUnknownIndicator;

	// Nothing in this class sets this automatically; no lifecycle callback or version mapping
	// touches it, so callers must assign it on each update if it is to change.
	@Column(name="LAST_UDPATE_DATETIME")
	private Timestamp lastUdpateDatetime;

	// getPatientByStrain matches this string by plain equality, so the caller must pass the stored
	// value exactly.
	private String strain;

	// many-to-one association to CodeTables
	@ManyToOne
	@JoinColumn(name="ADMINISTRATIVE_SEX")
	private CodeTables administrativeSex;

	// many-to-one association to CodeTables
	@ManyToOne
	@JoinColumn(name="PRIMARY_LANGUAGE")
	private CodeTables primaryLanguage;

	// many-to-one association to CodeTables
	@ManyToOne
	@JoinColumn(name="MARITAL_STATUS")
	private CodeTables maritalStatus;

	// many-to-one association to CodeTables
	@ManyToOne
	@JoinColumn(name="RELIGION")
	private CodeTables religion;

	// many-to-one association to CodeTables
	@ManyToOne
	@JoinColumn(name="MULTIPLE_BIRTH_INDICATOR")
	private CodeTables multipleBirthIndicator;

	// many-to-one association to CodeTables
	@ManyToOne
	@JoinColumn(name="ALTERNATE_PRIMARY_LANGUAGE")
	private CodeTables alternatePrimaryLanguage;

	// many-to-one association to CodeTables
	@ManyToOne
	@JoinColumn(name="ALTERNATE_MARITAL_STATUS")
	private CodeTables alternateMaritalStatus;

	// many-to-one association to CodeTables
	@ManyToOne
	@JoinColumn(name="ALTERNATE_RELIGION")
	private CodeTables alternateReligion;

	// many-to-one association to CompositeId
	@ManyToOne
	@JoinColumn(name="PATIENT_ACCOUNT_NUMBER")
	private CompositeId patientAccountNumber;

	// many-to-one association to CodeTables
	@ManyToOne
	@JoinColumn(name="VETERANS_MILITARY_STATUS")
	private CodeTables veteransMilitaryStatus;

	// many-to-one association to CodeTables
	@ManyToOne
	@JoinColumn(name="ALTERNATE_VETERANS_MILITARY_STATUS")
	private CodeTables alternateVeteransMilitaryStatus;

	// many-to-one association to CodeTables
	@ManyToOne
	@JoinColumn(name="PATIENT_DEATH_INDICATOR")
	private CodeTables patientDeathIndicator;

	// many-to-one association to HeirarchicalDesignator
	@ManyToOne
	@JoinColumn(name="LAST_UPDATE_FACILITY")
	private HeirarchicalDesignator lastUpdateFacility;

	// many-to-one association to CodeTables
	@ManyToOne
	@JoinColumn(name="SPECIES_CODE")
	private CodeTables speciesCode;

	// many-to-one association to CodeTables
	@ManyToOne
	@JoinColumn(name="ALTERNATE_SPECIES_CODE")
	private CodeTables alternateSpeciesCode;
	
	// many-to-one association to CodeTables
	@ManyToOne
	@JoinColumn(name="BREED_CODE")
	private CodeTables breedCode;

	// many-to-one association to CodeTables
	@ManyToOne
	@JoinColumn(name="ALTERNATE_BREED_CODE")
	private CodeTables alternateBreedCode;
	
	// Fixed at 1, so serialized Patients written before a field change still deserialize
	// afterwards only if the change is serialization-compatible; changing this value rejects every
	// earlier serialized form.
	private static final long serialVersionUID = 1L;

	//bi-directional many-to-one association to PatientPhoneNumbers
	@OneToMany(mappedBy="patientId", fetch=FetchType.EAGER)
	private Set<PatientPhoneNumbers> patientPhoneNumbersCollection;

	//bi-directional many-to-one association to ObservationRequest
	@OneToMany(mappedBy="patientId", fetch=FetchType.EAGER)
	private Set<ObservationRequest> observationRequestCollection;

	//many-to-many association to CodeTables
	@JoinTable(
			name="PATIENT_IDENTITY_RELIABILITY_CODE"
			, joinColumns={
					@JoinColumn(name="PATIENT_ID")
					}
			, inverseJoinColumns={
					@JoinColumn(name="IDENTITY_RELIABILITY_CODE")
					}
			)
	@ManyToMany(fetch=FetchType.EAGER)
	private Set<CodeTables> codeTablesCollection;

	//many-to-many association to CompositeId
	@JoinTable(
			name="PATIENT_MOTHER_ID"
			, joinColumns={
					@JoinColumn(name="PATIENT_ID")
					}
			, inverseJoinColumns={
					@JoinColumn(name="COMPOSITE_ID")
					}
			)
	@ManyToMany(fetch=FetchType.EAGER)
	private Set<CompositeId> compositeIdCollection;

	//many-to-many association to PersonName
	@JoinTable(
			name="PATIENT_MOTHERS_MN"
			, joinColumns={
					@JoinColumn(name="PATIENT_ID")
					}
			, inverseJoinColumns={
					@JoinColumn(name="MOTHERS_NAME_ID")
					}
			)
	@ManyToMany(fetch=FetchType.EAGER)
	private Set<PersonName> personNameCollection;

	//many-to-many association to CompositeId
	@JoinTable(
			name="PATIENT_COMPOSITE_ID", joinColumns={
					@JoinColumn(name="PATIENT_ID")
					}
			, inverseJoinColumns={
					@JoinColumn(name="COMPOSITE_ID")
					}
			)
	@ManyToMany(fetch=FetchType.EAGER)
	private Set<CompositeId> compositeIdCollection2;

	//bi-directional many-to-many association to CodeTables
	@ManyToMany(mappedBy="patientCollection16", fetch=FetchType.EAGER)
	private Set<CodeTables> codeTablesCollection2;

	//bi-directional many-to-many association to Address
	@ManyToMany(mappedBy="patientCollection", fetch=FetchType.EAGER)
	private Set<Address> addressCollection;

	//bi-directional many-to-many association to PersonName
	@ManyToMany(mappedBy="patientCollection", fetch=FetchType.EAGER)
	private Set<PersonName> personNameCollection2;

	// For an instance that was never assigned a key or loaded, this returns 0.
	public int getPatientId() {
		return this.patientId;
	}

	// JPA does not support changing the key of a managed instance, so set this only before
	// persist.
	public void setPatientId(int patientId) {
		this.patientId = patientId;
	}

	public int getSetId() {
		return this.setId;
	}

	public void setSetId(int setId) {
		this.setId = setId;
	}

	// Returns the stored Timestamp object, not a copy, and Timestamp is mutable, so changing the
	// returned object changes this entity's state.
	public Timestamp getDatetimeOfBirth() {
		return this.datetimeOfBirth;
	}

	public void setDatetimeOfBirth(Timestamp datetimeOfBirth) {
		this.datetimeOfBirth = datetimeOfBirth;
	}

	public String getBirthplace() {
		return this.birthplace;
	}

	public void setBirthplace(String birthplace) {
		this.birthplace = birthplace;
	}

	public int getBirthOrder() {
		return this.birthOrder;
	}

	public void setBirthOrder(int birthOrder) {
		this.birthOrder = birthOrder;
	}

	public Timestamp getPatientDeathDatetime() {
		return this.patientDeathDatetime;
	}

	public void setPatientDeathDatetime(Timestamp patientDeathDatetime) {
		this.patientDeathDatetime = patientDeathDatetime;
	}

	public int getIdentityUnknownIndicator() {
		return this.identityUnknownIndicator;
	}

	public void setIdentityUnknownIndicator(int identityUnknownIndicator) {
		this.identityUnknownIndicator = identityUnknownIndicator;
	}

	public Timestamp getLastUdpateDatetime() {
		return this.lastUdpateDatetime;
	}

	public void setLastUdpateDatetime(Timestamp lastUdpateDatetime) {
		this.lastUdpateDatetime = lastUdpateDatetime;
	}

	public String getStrain() {
		return this.strain;
	}

	public void setStrain(String strain) {
		this.strain = strain;
	}

	// Null when the ADMINISTRATIVE_SEX column is NULL. Otherwise it is the CodeTables row whose
	// key that column holds, loaded eagerly because to-one associations default to eager fetching.
	// The other CodeTables getters work the same way.
	public CodeTables getAdministrativeSex() {
		return this.administrativeSex;
	}

	// Only the reference is stored, and on flush the column receives the given row's key. No
	// cascade is declared, so that row must already be persisted; the same holds for every to-one
	// setter here.
	public void setAdministrativeSex(CodeTables administrativeSex) {
		this.administrativeSex = administrativeSex;
	}

	public CodeTables getPrimaryLanguage() {
		return this.primaryLanguage;
	}

	public void setPrimaryLanguage(CodeTables primaryLanguage) {
		this.primaryLanguage = primaryLanguage;
	}

	public CodeTables getMaritalStatus() {
		return this.maritalStatus;
	}

	public void setMaritalStatus(CodeTables maritalStatus) {
		this.maritalStatus = maritalStatus;
	}

	public CodeTables getReligion() {
		return this.religion;
	}

	public void setReligion(CodeTables religion) {
		this.religion = religion;
	}

	public CodeTables getMultipleBirthIndicator() {
		return this.multipleBirthIndicator;
	}

	public void setMultipleBirthIndicator(CodeTables multipleBirthIndicator) {
		this.multipleBirthIndicator = multipleBirthIndicator;
	}

	public CodeTables getAlternatePrimaryLanguage() {
		return this.alternatePrimaryLanguage;
	}

	public void setAlternatePrimaryLanguage(CodeTables alternatePrimaryLanguage) {
		this.alternatePrimaryLanguage = alternatePrimaryLanguage;
	}

	public CodeTables getAlternateMaritalStatus() {
		return this.alternateMaritalStatus;
	}

	public void setAlternateMaritalStatus(CodeTables alternateMaritalStatus) {
		this.alternateMaritalStatus = alternateMaritalStatus;
	}

	public CodeTables getAlternateReligion() {
		return this.alternateReligion;
	}

	public void setAlternateReligion(CodeTables alternateReligion) {
		this.alternateReligion = alternateReligion;
	}

	// Points to a CompositeId row through PATIENT_ACCOUNT_NUMBER, and
	// getPatientByPatientAccountNumber filters on that row's compositeId.
	public CompositeId getPatientAccountNumber() {
		return this.patientAccountNumber;
	}

	public void setPatientAccountNumber(CompositeId patientAccountNumber) {
		this.patientAccountNumber = patientAccountNumber;
	}

	public CodeTables getVeteransMilitaryStatus() {
		return this.veteransMilitaryStatus;
	}

	public void setVeteransMilitaryStatus(CodeTables veteransMilitaryStatus) {
		this.veteransMilitaryStatus = veteransMilitaryStatus;
	}

	public CodeTables getAlternateVeteransMilitaryStatus() {
		return this.alternateVeteransMilitaryStatus;
	}

	public void setAlternateVeteransMilitaryStatus(CodeTables alternateVeteransMilitaryStatus) {
		this.alternateVeteransMilitaryStatus = alternateVeteransMilitaryStatus;
	}

	public CodeTables getPatientDeathIndicator() {
		return this.patientDeathIndicator;
	}

	public void setPatientDeathIndicator(CodeTables patientDeathIndicator) {
		this.patientDeathIndicator = patientDeathIndicator;
	}

	// Loaded through LAST_UPDATE_FACILITY. getPatientByLastUpdateFacility filters on its
	// heirarchicalDesignatorId.
	public HeirarchicalDesignator getLastUpdateFacility() {
		return this.lastUpdateFacility;
	}

	public void setLastUpdateFacility(HeirarchicalDesignator lastUpdateFacility) {
		this.lastUpdateFacility = lastUpdateFacility;
	}

	public CodeTables getSpeciesCode() {
		return this.speciesCode;
	}

	public void setSpeciesCode(CodeTables speciesCode) {
		this.speciesCode = speciesCode;
	}

	public CodeTables getAlternateSpeciesCode() {
		return this.alternateSpeciesCode;
	}

	public void setAlternateSpeciesCode(CodeTables alternateSpeciesCode) {
		this.alternateSpeciesCode = alternateSpeciesCode;
	}

	public CodeTables getBreedCode() {
		return this.breedCode;
	}

	public void setBreedCode(CodeTables breedCode) {
		this.breedCode = breedCode;
	}
	
	public CodeTables getAlternateBreedCode() {
		return this.alternateBreedCode;
	}

	public void setAlternateBreedCode(CodeTables alternateBreedCode) {
		this.alternateBreedCode = alternateBreedCode;
	}

	// Returns the live set, not a copy. It is the inverse side of PatientPhoneNumbers.patientId,
	// so adding an element here alone writes nothing; each element's patientId must be set to this
	// Patient for the link to be stored.
	public Set<PatientPhoneNumbers> getPatientPhoneNumbersCollection() {
		return patientPhoneNumbersCollection;
	}

	// Stores the caller's set as it is, so later changes to that set are seen by this entity.
	// Every collection setter below does the same.
	public void setPatientPhoneNumbersCollection(
			Set<PatientPhoneNumbers> patientPhoneNumbersCollection) {
		this.patientPhoneNumbersCollection = patientPhoneNumbersCollection;
	}  

	// Mapped by a patientId attribute on ObservationRequest, so, as with phone numbers, the link
	// is stored from each ObservationRequest and not from this set.
	public Set<ObservationRequest> getObservationRequestCollection() {
		return observationRequestCollection;
	}

	public void setObservationRequestCollection(
			Set<ObservationRequest> observationRequestCollection) {
		this.observationRequestCollection = observationRequestCollection;
	}  

	// Owned here through the join table PATIENT_IDENTITY_RELIABILITY_CODE, which pairs PATIENT_ID
	// with IDENTITY_RELIABILITY_CODE. Adding or removing elements on a managed Patient inserts or
	// deletes join rows at flush.
	public Set<CodeTables> getCodeTablesCollection() {
		return codeTablesCollection;
	}

	public void setCodeTablesCollection(Set<CodeTables> codeTablesCollection) {
		this.codeTablesCollection = codeTablesCollection;
	}  

	// Owned through PATIENT_MOTHER_ID, which pairs PATIENT_ID with COMPOSITE_ID. It is kept apart
	// from compositeIdCollection2, which also holds CompositeId rows but uses a different join
	// table.
	public Set<CompositeId> getCompositeIdCollection() {
		return compositeIdCollection;
	}

	public void setCompositeIdCollection(Set<CompositeId> compositeIdCollection) {
		this.compositeIdCollection = compositeIdCollection;
	}  

	// Owned through PATIENT_MOTHERS_MN via MOTHERS_NAME_ID. personNameCollection2 is a separate
	// inverse mapping and does not reflect these rows.
	public Set<PersonName> getPersonNameCollection() {
		return personNameCollection;
	}

	public void setPersonNameCollection(Set<PersonName> personNameCollection) {
		this.personNameCollection = personNameCollection;
	}  

	// Owned through PATIENT_COMPOSITE_ID, the same table that PatientCompositeId maps as an
	// entity. Rows written here are the ones findPatientIdByCompositeId reads, and rows created
	// through that entity appear in this set after a reload.
	public Set<CompositeId> getCompositeIdCollection2() {
		return compositeIdCollection2;
	}

	public void setCompositeIdCollection2(Set<CompositeId> compositeIdCollection2) {
		this.compositeIdCollection2 = compositeIdCollection2;
	}  

	// Inverse side of patientCollection16 on CodeTables, so changes persist only when made on that
	// owning collection.
	public Set<CodeTables> getCodeTablesCollection2() {
		return codeTablesCollection2;
	}

	public void setCodeTablesCollection2(Set<CodeTables> codeTablesCollection2) {
		this.codeTablesCollection2 = codeTablesCollection2;
	}  

	// Inverse side of patientCollection on Address, so link changes must be made on the Address
	// side to be stored.
	public Set<Address> getAddressCollection() {
		return addressCollection;
	}

	public void setAddressCollection(Set<Address> addressCollection) {
		this.addressCollection = addressCollection;
	}  

	// Inverse side of patientCollection on PersonName. It is independent of personNameCollection,
	// which is filled from PATIENT_MOTHERS_MN.
	public Set<PersonName> getPersonNameCollection2() {
		return personNameCollection2;
	}

	public void setPersonNameCollection2(Set<PersonName> personNameCollection2) {
		this.personNameCollection2 = personNameCollection2;
	}

}
