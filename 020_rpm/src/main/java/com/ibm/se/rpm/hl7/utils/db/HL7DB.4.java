package com.ibm.se.rpm.hl7.utils.db;

import com.ibm.se.rpm.hl7.utils.db.objects.CX;
import com.ibm.se.rpm.hl7.utils.db.objects.MSH;
import com.ibm.se.rpm.hl7.utils.db.objects.PID;
import com.ibm.se.rpm.hl7.utils.db.objects.XTN;
import com.ibm.se.rpm.utils.logger.RPMLogger;

import java.sql.PreparedStatement;
import java.util.Date;

import sun.reflect.generics.reflectiveObjects.NotImplementedException;

/**
 * Data access for HL7 records. Each SQL statement is prepared on first use and then kept on this
 * instance for later calls. Every public method catches all failures, logs them and returns null
 * rather than throwing.
 */
public class HL7DB extends DatabaseAccessBase {
    private static RPMLogger _logger;

    /**
     * Stays null until the first XTN insert triggers prepareInsertXTN.
     */
    private PreparedStatement insertXTNStmt = null;
    
    private void prepareInsertXTN() {
        final String sourceMethod = "prepareInsertXTN";
        // The 19 columns here are bound by position in insert(XTN), so adding, removing or
        // reordering a column means changing the setX calls in the same order.
        final String query = "INSERT INTO TELECOMMUNICATION_NUMBER  (TELECOMMUNICATION_USE_CODE, TELECOMMUNICATION_EQUIPMENT_TYPE, COMMUNICATION_ADDRESS, COUNTRY_CODE, AREA_CODE, LOCAL_NUMBER, EXTENSION, ANY_TEXT, EXTENSION_PREFIX, SPEED_DIAL_CODE, UNFORMATTED_TELEPHONE_NUMBER, EFFECTIVE_START_DATE, EXPIRATION_DATE, EXPIRATION_REASON, ALTERNATE_EXPIRATION_REASON, PROTECTION_CODE, ALTERNATE_PROTECTION_CODE, SHARED_TELECOMMUNICATION_ID, PREFERENCE_ORDER) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        insertXTNStmt = prepareAutoIncrementStatement(sourceMethod, query);
    }
    /**
     * Stores one XTN row and returns the same object with its id set to the generated key. Returns
     * null when xtn is null, when no key comes back, or when anything throws. The caller cannot
     * tell these cases apart.
     */
    public XTN insert(final XTN xtn) 
    {
        final String sourceMethod = "insert";
        XTN result = null;
        try
        {
            if (_logger.isTraceEnabled()) { _logger.traceEntry(this, "insert"); }
            if (xtn != null)
            {
                // Preparing lazily means an XTN statement is only created once an XTN is actually
                // inserted.
                if (insertXTNStmt == null)
                    prepareInsertXTN();
                // This replaces the field on the caller's object before the insert runs, so the
                // change remains even if the insert later fails.
                xtn.sharedTelecommunicationIdentifier = ensure(xtn.sharedTelecommunicationIdentifier);
                // Each optional value becomes null when its holder is missing, so the bind step
                // below never dereferences an absent object.
                final Integer telecommunicationUseCode = xtn.telecommunicationUseCode != null ? xtn.telecommunicationUseCode.getEntryId() : null;
                final Integer telecommunicationEquipmentType = xtn.telecommunicationEquipmentType != null ? xtn.telecommunicationEquipmentType.getEntryId() : null;
                final Integer countryCode = xtn.countryCode != null ? xtn.countryCode.intValue() : null;
                final Integer areaCode = xtn.areaCode != null ? xtn.areaCode.intValue() : null;
                final Integer localNumber = xtn.localNumber != null ? xtn.localNumber.intValue() : null;
                final Integer extension = xtn.extension != null ? xtn.extension.intValue() : null;
                final Integer expirationReason = (xtn.expirationReason != null && xtn.expirationReason.identifier != null) ? xtn.expirationReason.identifier.getEntryId() : null;
                final Integer alternateExpirationReason = (xtn.expirationReason != null && xtn.expirationReason.alternateIdentifier != null) ? xtn.expirationReason.alternateIdentifier.getEntryId() : null;
                final Integer protectionCode = (xtn.protectionCode != null && xtn.protectionCode.identifier != null) ? xtn.protectionCode.identifier.getEntryId() : null;
                final Integer alternateProtectionCode = (xtn.protectionCode != null && xtn.protectionCode.alternateIdentifier != null) ? xtn.protectionCode.alternateIdentifier.getEntryId() : null;
                // An id of zero or less is bound as null rather than stored as a reference.
                final Integer sharedTelecommunicationIdentifier = xtn.sharedTelecommunicationIdentifier != null && xtn.sharedTelecommunicationIdentifier.id > 0 ? xtn.sharedTelecommunicationIdentifier.id : null;
                final Integer preferenceOrder = xtn.preferenceOrder != null ? xtn.preferenceOrder.intValue() : null;
                
                // JDBC parameters are 1-based. After the 19 binds below, i ends at 20.
                int i = 1;
                {
                    // The statement is reused across calls, so warnings and parameters left over
                    // from the previous insert are cleared first.
                    insertXTNStmt.clearWarnings();
                    insertXTNStmt.clearParameters();
                    setInt(this.insertXTNStmt, i++, telecommunicationUseCode);
                    setInt(this.insertXTNStmt, i++, telecommunicationEquipmentType);
                    setString(this.insertXTNStmt, i++, xtn.communicationAddress);
                    setInt(this.insertXTNStmt, i++, countryCode);
                    setInt(this.insertXTNStmt, i++, areaCode);
                    setInt(this.insertXTNStmt, i++, localNumber);
                    setInt(this.insertXTNStmt, i++, extension);
                    setString(this.insertXTNStmt, i++, xtn.anyText);
                    setString(this.insertXTNStmt, i++, xtn.extensionPrefix);
                    setString(this.insertXTNStmt, i++, xtn.speedDialCode);
                    setString(this.insertXTNStmt, i++, xtn.unformattedTelephoneNumber);
                    setDate(this.insertXTNStmt, i++, xtn.effectiveStartDate);
                    setDate(this.insertXTNStmt, i++, xtn.expirationDate);
                    setInt(this.insertXTNStmt, i++, expirationReason);
                    setInt(this.insertXTNStmt, i++, alternateExpirationReason);
                    setInt(this.insertXTNStmt, i++, protectionCode);
                    setInt(this.insertXTNStmt, i++, alternateProtectionCode);
                    setInt(this.insertXTNStmt, i++, sharedTelecommunicationIdentifier);
                    setInt(this.insertXTNStmt, i++, preferenceOrder);
                    final Integer objectId = executeAutoIncrementInsertStatement(sourceMethod, this.insertXTNStmt, xtn);
                    if (objectId != null)
                    {
                        result = xtn;
                        result.id = objectId;
                    }
                }
            }
        }
        catch (final Throwable t)
        {
            // Catching Throwable also swallows Errors. The method then falls through and returns
            // null.
            _logger.exception(this, "insert", 
                    new StringBuilder("Exception caught in insert").append(t.getMessage()).toString());
        }
        finally
        {
            if (_logger.isFineTraceEnabled()) { _logger.traceExit(this, "insert"); }
        }
        return result;
    }
    
    public Integer findId(final MSH msg)
    {
        throw new NotImplementedException();
    }

    private PreparedStatement insertMSHStmt = null;
    
    private PreparedStatement insertMSH_CharSetStmt = null;
    
    private PreparedStatement insertMSH_MsgProfIdStmt = null;
    
    /**
     * All three MSH statements are prepared together because insert(MSH) only checks insertMSHStmt
     * before using the other two.
     */
    private void prepareInsertMSH() {
        final String sourceMethod = "prepareInsertMSH";
        // The 28 columns are bound by position in insert(MSH). The setX calls there must follow
        // exactly this order.
        String query = "INSERT INTO MESSAGE_HEADER (MESSAGE_ID, SENDING_APPLICATION, SENDING_FACILITY, RECEIVING_APPLICATION, RECEIVING_FACILITY, DATETIME_OF_MESSAGE, SECURITY, MESSAGE_TYPE_MESSAGE_CODE, MESSAGE_TYPE_TRIGGER_EVENT, MESSAGE_TYPE_MESSAGE_STRUCTURE, MESSAGE_CONTROL_ID, PROCESSING_ID, PROCESSING_ID_PROCESSING_MODE, VERSION_ID, VERSION_ID_INTERNATIONALIZATION_CODE, VERSION_ID_INTERNATIONAL_VERSION_ID, SEQUENCE_NUMBER, CONTINUATION_POINTER, ACCEPT_ACKNOWLEGMENT_TYPE, APPLICATION_ACKNOWLEGEMENT_TYPE, COUNTRY_CODE, PRINCIPLE_LANGUAGE_OF_MESSAGE, ALTERNATE_PRINCIPLE_LANGUAGE_OF_MESSAGE, ALTERNATE_CHARACTER_SET_HANDLING_SCHEME, SENDING_RESPONSIBLE_ORGANIZATION, RECEIVING_RESPONSIBLE_ORGANIZATION, SENDING_NETWORK_ADDRESS, RECEIVING_NETWORK_ADDRESS) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ";
        insertMSHStmt = prepareAutoIncrementStatement(sourceMethod, query);
        
        query = "INSERT INTO MESSAGE_HEADER_CHARACTER_SET (MESSAGE_HEADER_ID, CHARACTER_SET) VALUES (?, ?)";
        insertMSH_CharSetStmt = this.prepareSimpleStatement(sourceMethod, query);
        
        query = "INSERT INTO MESSAGE_HEADER_MESSAGE_PROFILE_IDENTIFIER (MESSAGE_HEADER_ID, MESSAGE_PROFILE_IDENTIFIER) VALUES (?, ?)";
        insertMSH_MsgProfIdStmt = this.prepareSimpleStatement(sourceMethod, query);
    }
    
    /**
     * Stores one MSH row plus its character-set and message-profile rows, and returns msg with its
     * generated id. Returns null for null input, for a missing key, or for an exception thrown
     * before the header id is assigned.
     */
    public MSH insert(final MSH msg)
    {
        final String sourceMethod = "insert";
        MSH result = null;
        try
        {
            if (_logger.isTraceEnabled()) { _logger.traceEntry(this, "insert"); }
            if (msg != null)
            {
                // Checking only the header statement is enough, since prepareInsertMSH assigns all
                // three statements in one call.
                if (insertMSHStmt == null)
                    prepareInsertMSH();
                
                // These fields are reassigned on the caller's object before their ids are read
                // below, so the row stores the ids of whatever ensure returned.
                msg.sendingApplication = ensure(msg.sendingApplication);
                msg.sendingFacility = ensure(msg.sendingFacility);
                msg.receivingApplication = ensure(msg.receivingApplication);
                msg.receivingFacility = ensure(msg.receivingFacility);
                msg.messageProfileIdentifier = ensure(msg.messageProfileIdentifier);
                msg.sendingResponsibleOrganization = ensure(msg.sendingResponsibleOrganization);
                msg.receivingResponsibleOrganization = ensure(msg.receivingResponsibleOrganization);
                msg.sendingNetworkAddress = ensure(msg.sendingNetworkAddress);
                msg.receivingNetworkAddress = ensure(msg.receivingNetworkAddress);
                
                final Integer sendingApplicationId = msg.sendingApplication != null ? msg.sendingApplication.id : null;
                final Integer sendingFacility = msg.sendingFacility != null ? msg.sendingFacility.id : null;
                final Integer receivingApplication = msg.receivingApplication != null ? msg.receivingApplication.id : null;
                final Integer receivingFacility = msg.receivingFacility != null ? msg.receivingFacility.id : null;
                final Date messageDateTime = msg.messageDateTime;
                final String security = msg.security;
                Integer msg_messageCode = null, msg_triggerEvent = null, msg_messageStructure = null;
                final String messageControlId = msg.messageControlId;
                Integer processingType_processingID = null, processingType_processingMode = null;
                Integer version_versionID = null, version_internationalizationCode = null, version_internationalVersionId = null;
                final Integer sequenceNumber = msg.sequenceNumber != null ? msg.sequenceNumber.intValue() : null;
                final String continuationPointer = msg.continuationPointer;
                Integer acceptAcknowlegementType = null, applicationAcknowledgementType = null, countryCode = null;
                final Integer alternateCharacterSetHandlingScheme = msg.alternateCharacterSetHandlingScheme != null ? msg.alternateCharacterSetHandlingScheme.getEntryId() : null;
                Integer principleLanguageOfMessage = (msg.principleLanguageOfMessage != null && msg.principleLanguageOfMessage.identifier != null) ? msg.principleLanguageOfMessage.identifier.getEntryId() : null;
                Integer alternatePrincipleLanguageOfMessage = (msg.principleLanguageOfMessage != null && msg.principleLanguageOfMessage.alternateIdentifier != null) ? msg.principleLanguageOfMessage.alternateIdentifier.getEntryId() : null;
                final Integer sendingResponsibleOrganization = msg.sendingResponsibleOrganization != null ? msg.sendingResponsibleOrganization.id : null;
                final Integer receivingResponsibleOrganization = msg.receivingResponsibleOrganization != null ? msg.receivingResponsibleOrganization.id : null;
                final Integer sendingNetworkAddress = msg.sendingNetworkAddress != null ? msg.sendingNetworkAddress.id : null;
                final Integer receivingNetworkAddress = msg.receivingNetworkAddress != null ? msg.receivingNetworkAddress.id : null;
                
                // Only the two language ids are filtered: a value of zero or less is stored as
                // null. Other code ids are bound as returned.
                if (principleLanguageOfMessage != null && principleLanguageOfMessage <= 0)
                    principleLanguageOfMessage = null;
                if (alternatePrincipleLanguageOfMessage != null && alternatePrincipleLanguageOfMessage <= 0)
                    alternatePrincipleLanguageOfMessage = null;
                
                if (msg.principleLanguageOfMessage != null)
                {
                    @SuppressWarnings("unused")
                    String originalText = msg.principleLanguageOfMessage.originalText;
                }
                if (msg.messageType != null)
                {
                    if (msg.messageType.messageCode != null)
                        msg_messageCode = msg.messageType.messageCode.getEntryId();
                    if (msg.messageType.triggerEvent != null)
                        msg_triggerEvent = msg.messageType.triggerEvent.getEntryId();
                    if (msg.messageType.messageStructure != null)
                        msg_messageStructure = msg.messageType.messageStructure.getEntryId();
                }
                if (msg.processingType != null)
                {
                    if (msg.processingType.processingID != null)
                        processingType_processingID = msg.processingType.processingID.getEntryId();
                    if (msg.processingType.processingMode != null)
                        processingType_processingMode = msg.processingType.processingMode.getEntryId();
                }
                if (msg.versionId != null)
                {
                    if (msg.versionId.versionID != null)
                        version_versionID = msg.versionId.versionID.getEntryId();
                    if (msg.versionId.internationalizationCode != null)
                        version_internationalizationCode = msg.versionId.internationalizationCode.getEntryId();
                    if (msg.versionId.internationalVersionId != null)
                        version_internationalVersionId = msg.versionId.internationalVersionId.getEntryId();
                }
                if (msg.acceptAcknowlegementType != null)
                    acceptAcknowlegementType = msg.acceptAcknowlegementType.getEntryId();
                if (msg.applicationAcknowledgementType != null)
                    applicationAcknowledgementType = msg.applicationAcknowledgementType.getEntryId();
                if (msg.countryCode != null)
                    countryCode = msg.countryCode.getEntryId();
                
                // JDBC parameters are 1-based. After the 28 binds below, i ends at 29.
                int i = 1;
                {
                    // The statement is reused across calls, so state from the previous message is
                    // cleared before binding.
                    insertMSHStmt.clearWarnings();
                    insertMSHStmt.clearParameters();
                    setInt(this.insertMSHStmt, i++, msg.messageId);
                    setInt(this.insertMSHStmt, i++, sendingApplicationId);
                    setInt(this.insertMSHStmt, i++, sendingFacility);
                    setInt(this.insertMSHStmt, i++, receivingApplication);
                    setInt(this.insertMSHStmt, i++, receivingFacility);
                    setDate(this.insertMSHStmt, i++, messageDateTime);
                    setString(this.insertMSHStmt, i++, security);
                    setInt(this.insertMSHStmt, i++, msg_messageCode);
                    setInt(this.insertMSHStmt, i++, msg_triggerEvent);
                    setInt(this.insertMSHStmt, i++, msg_messageStructure);
                    setString(this.insertMSHStmt, i++, messageControlId);
                    setInt(this.insertMSHStmt, i++, processingType_processingID);
                    setInt(this.insertMSHStmt, i++, processingType_processingMode);
                    setInt(this.insertMSHStmt, i++, version_versionID);
                    setInt(this.insertMSHStmt, i++, version_internationalizationCode);
                    setInt(this.insertMSHStmt, i++, version_internationalVersionId);
                    setInt(this.insertMSHStmt, i++, sequenceNumber);
                    setString(this.insertMSHStmt, i++, continuationPointer);
                    setInt(this.insertMSHStmt, i++, acceptAcknowlegementType);
                    setInt(this.insertMSHStmt, i++, applicationAcknowledgementType);
                    setInt(this.insertMSHStmt, i++, countryCode);
                    setInt(this.insertMSHStmt, i++, principleLanguageOfMessage);
                    setInt(this.insertMSHStmt, i++, alternatePrincipleLanguageOfMessage);
                    setInt(this.insertMSHStmt, i++, alternateCharacterSetHandlingScheme);
                    setInt(this.insertMSHStmt, i++, sendingResponsibleOrganization);
                    setInt(this.insertMSHStmt, i++, receivingResponsibleOrganization);
                    setInt(this.insertMSHStmt, i++, sendingNetworkAddress);
                    setInt(this.insertMSHStmt, i++, receivingNetworkAddress);
                    final Integer objectId = executeAutoIncrementInsertStatement(sourceMethod, this.insertMSHStmt, msg);
                    if (objectId != null)
                    {
                        result = msg;
                        result.id = objectId;
                        
                        // Child rows need MESSAGE_HEADER_ID, so they are written only after the
                        // header insert has produced a key. If no key comes back, no child rows
                        // are written. If one of these calls throws, result has already been set,
                        // so msg is still returned with its id.
                        updateSimpleIntersectionTable("MESSAGE_HEADER_CHARACTER_SET", insertMSH_CharSetStmt, msg.getId(), msg.characterSet);
                        
                        updateSimpleIntersectionTable("MESSAGE_HEADER_MESSAGE_PROFILE_IDENTIFIER", insertMSH_MsgProfIdStmt, msg.getId(), msg.messageProfileIdentifier);
                    }
                }
            }
        }
        catch (final Throwable t)
        {
            _logger.exception(this, "insert", 
                    new StringBuilder("Exception caught in insert").append(t.getMessage()).toString());
        }
        finally
        {
            if (_logger.isFineTraceEnabled()) { _logger.traceExit(this, "insert"); }
        }
        return result;
    }
    
    private PreparedStatement findPIDIdByCXStmt = null;
    /**
     * Stays null until the first call to findPIDIdByCX.
     */
    private void prepareFindPIDIdByCX() {
        final String sourceMethod = "prepareFindPIDIdByCX";
        final String query = "SELECT PATIENT_ID FROM PATIENT_COMPOSITE_ID WHERE COMPOSITE_ID = ?";
        findPIDIdByCXStmt = prepareSimpleStatement(sourceMethod, query);
    }
    
    /**
     * Looks up the PATIENT_ID linked to a composite id. A null cx, or one whose id is zero or
     * less, returns null without running a query. Any exception also returns null.
     */
    public Integer findPIDIdByCX(final CX cx) 
    {
        final String sourceMethod = "findPIDIdByCX";
        Integer result = null;
        try
        {
            if (_logger.isTraceEnabled()) { _logger.traceEntry(this, "findPIDIdByCX"); }
            if (cx != null && cx.id > 0)
            {
                if (findPIDIdByCXStmt == null)
                    prepareFindPIDIdByCX();
                int i = 1;
                {
                    findPIDIdByCXStmt.clearWarnings();
                    findPIDIdByCXStmt.clearParameters();
                    // The value bound is the CX row's own id, matched against COMPOSITE_ID.
                    setInt(this.findPIDIdByCXStmt, i++, cx.id);
                    // The result is whatever executeGetIdStatement yields for this query; it stays
                    // null if that call throws.
                    result = this.executeGetIdStatement(sourceMethod, findPIDIdByCXStmt, cx);
                }
            }
        }
        catch (final Throwable t)
        {
            _logger.exception(this, "findPIDIdByCX", 
                    new StringBuilder("Exception caught in findPIDIdByCX").append(t.getMessage()).toString());
        }
        finally
        {
            if (_logger.isFineTraceEnabled()) { _logger.traceExit(this, "findPIDIdByCX"); }
        }
        return result;
    }
    
    public Integer findId(final PID pid)
    {
        throw new NotImplementedException();
    }
    
    private PreparedStatement insertPIDStmt = null;
    
    private PreparedStatement insertPID_AddressStmt = null;
    
    private PreparedStatement insertPID_CitizenshipStmt = null;
    
    private PreparedStatement insertPID_CompositeIdStmt = null;
    
    private PreparedStatement insertPID_EthnicGroupStmt = null;
    
    private PreparedStatement insertPID_IdentityReliabilityCodeStmt = null;
    
    private PreparedStatement insertPID_MothersMNStmt = null;
}
