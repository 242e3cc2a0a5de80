/*
 * Maps one TELECOMMUNICATION_NUMBER row onto a JPA entity. Two text columns hold the number
 * itself, six many-to-one fields point at CodeTables rows and one points at an EntityIdentifier
 * row. Nothing in this class ties a number to a patient: PatientPhoneNumbers rows refer to it by
 * key, as ManagersTest shows by persisting a number directly and then linking it.
 */
package com.ibm.se.rpm.patient.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Maps TELECOMMUNICATION_NUMBER, the HL7 XTN phone number. The key is assigned by the caller.
 */
@Entity
@Table(name = "TELECOMMUNICATION_NUMBER")
public class TelecommunicationNumber implements Serializable {
    /**
     * A primitive int key, so a number whose setter is never called is written with key 0; the
     * test sets 3002 before persisting.
     */
    @Id
    @Column(name = "TELECOMMUNICATION_NUMBER_ID")
    private int telecommunicationNumberId;
    /**
     * communicationAddress and unformattedTelephoneNumber are independent columns, and setting one
     * does not fill the other. The test sets only the unformatted number, leaving
     * COMMUNICATION_ADDRESS null.
     */
    @Column(name = "COMMUNICATION_ADDRESS")
    private String communicationAddress;
    @Column(name = "UNFORMATTED_TELEPHONE_NUMBER")
    private String unformattedTelephoneNumber;
    /**
     * Every code field here loads eagerly by JPA's many-to-one default. A null field writes a null
     * join column, as in the test, where none are set.
     */
    @ManyToOne
    @JoinColumn(name = "TELECOMMUNICATION_USE_CODE")
    private CodeTables telecommunicationUseCode;
    @ManyToOne
    @JoinColumn(name = "TELECOMMUNICATION_EQUIPMENT_TYPE")
    private CodeTables telecommunicationEquipmentType;
    @ManyToOne
    @JoinColumn(name = "EXPIRATION_REASON")
    private CodeTables expirationReason;
    @ManyToOne
    @JoinColumn(name = "ALTERNATE_EXPIRATION_REASON")
    private CodeTables alternateExpirationReason;
    @ManyToOne
    @JoinColumn(name = "PROTECTION_CODE")
    private CodeTables protectionCode;
    @ManyToOne
    @JoinColumn(name = "ALTERNATE_PROTECTION_CODE")
    private CodeTables alternateProtectionCode;
    /**
     * References an EntityIdentifier row rather than a code. No cascade is declared, so that row
     * must already be stored.
     */
    @ManyToOne
    @JoinColumn(name = "SHARED_TELECOMMUNICATION_ID")
    private EntityIdentifier sharedTelecommunicationId;
    /**
     * Fixed version number that Java serialization checks when reading a stored instance back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * No-argument constructor JPA needs for loading rows; every field starts null or 0.
     */
    public TelecommunicationNumber() {
    }

    public int getTelecommunicationNumberId() {
        return telecommunicationNumberId;
    }

    public void setTelecommunicationNumberId(int telecommunicationNumberId) {
        this.telecommunicationNumberId = telecommunicationNumberId;
    }

    public String getCommunicationAddress() {
        return communicationAddress;
    }

    public void setCommunicationAddress(String communicationAddress) {
        this.communicationAddress = communicationAddress;
    }

    public String getUnformattedTelephoneNumber() {
        return unformattedTelephoneNumber;
    }

    public void setUnformattedTelephoneNumber(String unformattedTelephoneNumber) {
        this.unformattedTelephoneNumber = unformattedTelephoneNumber;
    }

    public CodeTables getTelecommunicationUseCode() {
        return telecommunicationUseCode;
    }

    public void setTelecommunicationUseCode(CodeTables telecommunicationUseCode) {
        this.telecommunicationUseCode = telecommunicationUseCode;
    }

    public CodeTables getTelecommunicationEquipmentType() {
        return telecommunicationEquipmentType;
    }

    public void setTelecommunicationEquipmentType(CodeTables telecommunicationEquipmentType) {
        this.telecommunicationEquipmentType = telecommunicationEquipmentType;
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

    public EntityIdentifier getSharedTelecommunicationId() {
        return sharedTelecommunicationId;
    }

    /**
     * Pass an EntityIdentifier that is already stored, or null to clear
     * SHARED_TELECOMMUNICATION_ID.
     */
    public void setSharedTelecommunicationId(EntityIdentifier sharedTelecommunicationId) {
        this.sharedTelecommunicationId = sharedTelecommunicationId;
    }
}
