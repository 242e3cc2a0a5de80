package com.ibm.se.aui.web.form;

import com.ibm.se.cmn.utils.logger.AdminUILogger;

import java.io.Serializable;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * <p>Form Bean class to represent the behavior of the Serial Number Config ActionForm.</p>
 */
public class SerialNumberConfig extends ActionForm implements Serializable
{
	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/** Copyright marker */
	public static final String COPYRIGHT = 
		"Licensed Materials - Property of Sample Vendor " +
		"5724-Y62 " + 
		"Tag Monitoring Server " +
		"(c) Copyright Sample Vendor 2005, 2009  " +
		"All rights reserved. " +
		"US Government Users Restricted Rights - " +
		"Use, duplication or disclosure restricted by GSA ADP Schedule " +
		"Contract with Sample Vendor";
	
	/** Valid serial number action */
	private String serialNumberAction = "";
	
	/** Valid un-serialized URI */
	private String unserializedIdURI = "";
	
	/** Valid discriminator */
	private String discriminator = "";
	
	/** Valid idURI */
	private String idURI = "";
	
	/** Valid start serial number */
	private String startSerialNumber = "0";
	
	/** Valid end serial number */
	private String endSerialNumber = "250000";
	
	/** Valid increment of the serial resource */
	private String increment = "1";
	
	/** Current value of the record */
	private String current = "";
	
	/** Description of the serial number */
	private String description = "";
	
	/** Valid idURI type */
	private String idURIType = "";
	
	/** Valid Company Prefix (CAGE/DoDAAC for USDoD types) */
	private String companyPrefix = "";
	
	/** Valid indicator digit of the resource */
	private String indicatorDigit = "0";
	
	/** Valid item reference for the resource */
	private String itemReference = "";
	
	/** Valid asset type for the resource */
	private String assetType = "";
	
	/** Extension digit for an SSCC EPC tag */
	private String extensionDigit = "0";
	
	/** Object Class for the GID EPC tag */
	private String objectClass = "";
	
	/** The previously used starting serial numbers */
	private String previousSerialRanges = "";
	
	/** Valid location reference for SGLN */
	private String locationReference = "";
	
	/**
	 * @return Returns the current.
	 */
	public String getCurrent() {
		return current;
	}
	
	/**
	 * @return Returns the description.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return Returns the discriminator.
	 */
	public String getDiscriminator() {
		return discriminator;
	}

	/**
	 * @return Returns the endSerialNumber.
	 */
	public String getEndSerialNumber() {
		return endSerialNumber;
	}

	/**
	 * @return Returns the idURI.
	 */
	public String getIdURI() {
		return idURI;
	}

	/**
	 * @return Returns the increment.
	 */
	public String getIncrement() {
		return increment;
	}

	/**
	 * @return Returns the serialNumberAction.
	 */
	public String getSerialNumberAction() {
		return serialNumberAction;
	}

	/**
	 * @return Returns the startSerialNumber.
	 */
	public String getStartSerialNumber() {
		return startSerialNumber;
	}

	/**
	 * @return Returns the unserializedIdURI.
	 */
	public String getUnserializedIdURI() {
		return unserializedIdURI;
	}

	/**
	 * @param current The current to set.
	 */
	public void setCurrent(String current) {
		this.current = current;
	}
	
	/**
	 * @param description The description to set.
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * @param discriminator The discriminator to set.
	 */
	public void setDiscriminator(String discriminator) {
		this.discriminator = discriminator;
	}

	/**
	 * @param endSerialNumber The endSerialNumber to set.
	 */
	public void setEndSerialNumber(String endSerialNumber) {
		this.endSerialNumber = endSerialNumber;
	}

	/**
	 * @param idURI The idURI to set.
	 */
	public void setIdURI(String idURI) {
		this.idURI = idURI;
	}
	
	/**
	 * @param increment The increment to set.
	 */
	public void setIncrement(String increment) {
		this.increment = increment;
	}

	/**
	 * @param serialNumberAction The serialNumberAction to set.
	 */
	public void setSerialNumberAction(String serialNumberAction) {
		this.serialNumberAction = serialNumberAction;
	}

	/**
	 * @param startSerialNumber The startSerialNumber to set.
	 */
	public void setStartSerialNumber(String startSerialNumber) {
		this.startSerialNumber = startSerialNumber;
	}

	/**
	 * @param unserializedIdURI The unserializedIdURI to set.
	 */
	public void setUnserializedIdURI(String unserializedIdURI) {
		this.unserializedIdURI = unserializedIdURI;
	}
	
	/**
	 * Accessor for the idURIType field.
	 * @return The idURIType
	 */
	public String getIdURIType() {
		return idURIType;
	}

	/**
	 * Setter for the idURIType field.
	 * @param idURIType The idURIType to set
	 */
	public void setIdURIType(String idURIType) {
		this.idURIType = idURIType;
	}

	/**
	 * Accessor for the companyPrefix field.
	 * @return The companyPrefix
	 */
	public String getCompanyPrefix() {
		return companyPrefix;
	}
	
	/**
	 * Accessor for the indicatorDigit field.
	 * @return The indicatorDigit
	 */
	public String getIndicatorDigit() {
		return indicatorDigit;
	}

	/**
	 * Accessor for the itemReference field.
	 * @return The itemReference
	 */
	public String getItemReference() {
		return itemReference;
	}

	/**
	 * Setter for the companyPrefix field.
	 * @param companyPrefix The companyPrefix to set
	 */
	public void setCompanyPrefix(String companyPrefix) {
		this.companyPrefix = companyPrefix;
	}
	
	/**
	 * Setter for the indicatorDigit field.
	 * @param indicatorDigit The indicatorDigit to set
	 */
	public void setIndicatorDigit(String indicatorDigit) {
		this.indicatorDigit = indicatorDigit;
	}

	/**
	 * Setter for the itemReference field.
	 * @param itemReference The itemReference to set
	 */
	public void setItemReference(String itemReference) {
		this.itemReference = itemReference;
	}

	/**
	 * Accessor for the assetType field.
	 * @return The assetType
	 */
	public String getAssetType() {
		return assetType;
	}

	/**
	 * Setter for the assetType field.
	 * @param assetType The assetType to set.
	 */
	public void setAssetType(String assetType) {
		this.assetType = assetType;
	}

	/**
	 * Validates the form fields when a serial range is created or updated.
	 * @see org.apache.struts.action.ActionForm#validate(org.apache.struts.action.ActionMapping, javax.servlet.http.HttpServletRequest)
	 */
	public ActionErrors validate(ActionMapping actionMapping, HttpServletRequest request) {
		
		// Errors accumulate rather than stop at the first failure, so one submit can report
		// several messages, including repeats of the same key from different type blocks.
		ActionErrors errors = new ActionErrors();
		
		// The whole form is traced through toString before any check runs, so the log shows the
		// values exactly as they were submitted.
		AdminUILogger.singleton().trace(this, "validate", this.toString());
		
		// The expected action values are read from the message bundle, so they must equal the
		// bundle text for the create and update keys. A missing bundle or key throws
		// MissingResourceException.
		ResourceBundle rb = ResourceBundle.getBundle("com.ibm.se.aui.web.resources.Messages");
		
		// Only create and update are validated. Any other action value returns an empty error
		// list. Both serialNumberAction and idURIType are dereferenced here, so neither may be
		// null.
		if (getSerialNumberAction().equals(rb.getString("ui.serialconfig.action.create")) ||
			getSerialNumberAction().equals(rb.getString("ui.serialconfig.action.update"))) {
									
			// The type is matched by suffix, and the blocks below are independent ifs, so every
			// suffix that matches applies its own checks.
			if (idURIType.endsWith("usdod")) {
				
				if (companyPrefix == null || companyPrefix.equals("") ||
					!companyPrefix.matches("^[A-HJ-NP-Z0-9]*$") || 
					companyPrefix.length() < 5 || companyPrefix.length() > 6) {
					
					errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionError("error.serialconfig.invalid.cagedodaac"));
				}							
			}
			else {
				
				// Non-DoD types need an all-digit prefix. For gid the same check reports the
				// general manager message instead.
				if (companyPrefix == null || companyPrefix.equals("") || 
					!companyPrefix.matches("^[0-9]*$")) {
					
					errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionError((idURIType.endsWith("gid") ? 
							"error.serialconfig.invalid.generalmanager" : "error.serialconfig.invalid.companyprefix")));
				}
			}
			
			if (idURIType.endsWith("sgtin")) {
				
				if (itemReference == null || itemReference.equals("") || 
					 !itemReference.matches("^[0-9]*$")) {
					
					errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionError("error.serialconfig.invalid.itemreference"));
				}
				
				if (indicatorDigit == null || indicatorDigit.equals("") ||
					!indicatorDigit.matches("^[0-9]*$") || indicatorDigit.length() != 1) {
					
					errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionError("error.serialconfig.invalid.indicatordigit"));
				}
				
				// Prefixes shorter than 6 digits are rejected for sgtin, sscc, grai, giai and
				// sgln.
				if (companyPrefix.length() < 6) {
					
					errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionError("error.serialconfig.invalid.cplength"));
				}
				
				// Absent parts count as zero length. For example, a 7-digit prefix plus a 5-digit
				// item reference plus 1 indicator digit gives 13.
				int len = companyPrefix.length() +
						  (itemReference == null ? 0 : itemReference.length()) +
						  (indicatorDigit == null ? 0 : indicatorDigit.length());
				
				if (len != 13) {
					errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionError("error.serialconfig.invalid.sgtinlength"));
				}
			}
			
			if (idURIType.endsWith("sscc")) {
				
				if (extensionDigit == null || extensionDigit.equals("") ||
						!extensionDigit.matches("^[0-9]*$") || extensionDigit.length() != 1) {
						
						errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionError("error.serialconfig.invalid.extensiondigit"));
				}
							
				if (companyPrefix.length() < 6) {
									
					errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionError("error.serialconfig.invalid.cplength"));
				}
			}
						
			// The object class must be present and all digits.
			if (idURIType.endsWith("gid")) {
				
				if (objectClass == null || objectClass.equals("") ||
					!objectClass.matches("^[0-9]*$")) {
					
					errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionError("error.serialconfig.invalid.objectclass"));
				}
			}
			
			if (idURIType.endsWith("grai")) {
				
				// Unlike the other parts, an empty asset type passes this check; only the combined
				// length below constrains it.
				if (!assetType.matches("^[0-9]*$")) {
					
					errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionError("error.serialconfig.invalid.assettype"));
				}
				
				if (companyPrefix.length() < 6) {
					
					errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionError("error.serialconfig.invalid.cplength"));
				}
				
				// For example, a 7-digit prefix plus a 5-digit asset type gives 12. A 12-digit
				// prefix leaves no room for an asset type.
				int len = companyPrefix.length() + (assetType == null ? 0 : assetType.length());
				
				if (len != 12) {
					
					errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionError("error.serialconfig.invalid.grailength"));
				}
			}
			
			if (idURIType.endsWith("giai")) {
				
				if (companyPrefix.length() < 6) {
					
					errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionError("error.serialconfig.invalid.cplength"));
				}
			}
			
			if (idURIType.endsWith("sgln")) {
				
				if (companyPrefix.length() < 6) {
					
					errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionError("error.serialconfig.invalid.cplength"));
				}
			
				// For example, a 7-digit prefix plus a 5-digit location reference gives 12.
				int len = companyPrefix.length() + (locationReference == null ? 0 : locationReference.length());
				
				if (len != 12) {
					
					errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionError("error.serialconfig.invalid.sglnlength"));
				}
				
				if (!locationReference.matches("^[0-9]*$")) {
					
					errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionError("error.serialconfig.invalid.locationReference"));
				}
			
			}
			
			// The defaults of 0, 250000 and step 1 pass every check from here on.
			if (!isNumeric(startSerialNumber)) {
				
				errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionError("error.serialconfig.invalid.startserial"));
			}
			
			if (!isNumeric(endSerialNumber)) {
				
				errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionError("error.serialconfig.invalid.endserial"));
			}
			
			// Parsing happens only when both values are all digits. Digits beyond Long.MAX_VALUE
			// still throw NumberFormatException.
			if (isNumeric(startSerialNumber) && isNumeric(endSerialNumber)) {
				
				// An equal start and end is accepted as a one-number range.
				if (Long.parseLong(startSerialNumber) > Long.parseLong(endSerialNumber)) {
					
					errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionError("error.serialconfig.invalid.serialrange"));
				}
			}
			
			// The increment must be digits only and not the literal "0".
			if (increment == null || increment.equals("") || 
				!increment.matches("^[0-9]*$") || increment.equals("0")) {
				
				errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionError("error.serialconfig.invalid.increment"));
			}
			
			// A null description is accepted, and up to 250 characters are allowed.
			if (description != null && description.length() > 250) {

				errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionError("error.serialconfig.invalid.description"));
			}
			
			// A null discriminator is accepted, with the same 250-character limit.
			if (discriminator != null && discriminator.length() > 250) {

				errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionError("error.serialconfig.invalid.discriminator"));
			}
		}
		
		return errors;
	}
	
	/**
	 * Accepts only unsigned decimal digits, with no sign, spaces or decimal point. Null and empty
	 * both return false.
	 */
	private boolean isNumeric(String testString) {
		
		return testString != null && 
			   !testString.equals("") &&
			   testString.matches("^[0-9]*$");
	}
	
	/**
	 * Lists every field, previousSerialRanges included. validate traces this string, so any new
	 * field belongs here too.
	 */
	@Override
	public String toString() {
		
		return new StringBuffer("SerialNumberConfigForm: ")
		.append("serialNumberAction: ").append(serialNumberAction).append(", ")
		.append("unserializedIdURI: ").append(unserializedIdURI).append(", ")
		.append("discriminator: ").append(discriminator).append(", ")
		.append("idURI: ").append(idURI).append(", ")
		.append("startSerialNumber: ").append(startSerialNumber).append(", ")
		.append("endSerialNumber: ").append(endSerialNumber).append(", ")
		.append("increment: ").append(increment).append(", ")
		.append("current: ").append(current).append(", ")
		.append("description: ").append(description).append(", ")
		.append("previousSerialRanges: ").append(previousSerialRanges).append(", ")
		.append("idURIType: ").append(idURIType).append(", ")
		.append("companyPrefix: ").append(companyPrefix).append(", ")
		.append("indicatorDigit: ").append(indicatorDigit).append(", ")
		.append("extensionDigit: ").append(extensionDigit).append(", ")
		.append("itemReference: ").append(itemReference).append(", ")
		.append("assetType: ").append(assetType).append(", ")
		.append("objectClass: ").append(objectClass).append(", ")
		.append("locationReference: ").append(locationReference).toString();
	}

	/**
	 * @return the extensionDigit
	 */
	public String getExtensionDigit() {
		return extensionDigit;
	}

	/**
	 * @return the objectClass
	 */
	public String getObjectClass() {
		return objectClass;
	}

	/**
	 * @param extensionDigit the extensionDigit to set
	 */
	public void setExtensionDigit(String extensionDigit) {
		this.extensionDigit = extensionDigit;
	}

	/**
	 * @param objectClass the objectClass to set
	 */
	public void setObjectClass(String objectClass) {
		this.objectClass = objectClass;
	}
	
	/**
	 * @return the previousSerialRanges
	 */
	public String getPreviousSerialRanges() {
		return previousSerialRanges;
	}

	/**
	 * @param previousSerialRanges the previousSerialRanges to set
	 */
	public void setPreviousSerialRanges(String previousSerialRanges) {
		this.previousSerialRanges = previousSerialRanges;
	}

	/**
	 * @return the locationReference
	 */
	public String getLocationReference() {
		return locationReference;
	}

	/**
	 * @param locationReference the locationReference to set
	 */
	public void setLocationReference(String locationReference) {
		this.locationReference = locationReference;
	}
}
