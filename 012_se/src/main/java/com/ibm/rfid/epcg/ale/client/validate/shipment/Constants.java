package com.ibm.rfid.epcg.ale.client.validate.shipment;

/**
 * Error codes of the shipment validation responses, and the event types of its commands,
 * responses and reports (a response's type is its command's type with "command" replaced by
 * "response").
 */
public interface Constants {

	public static final String ShipmentAlreadyExistsError = "ShipmentAlreadyExists";

	public static final String ShipmentDoesNotExistError = "ShipmentDoesNotExist";

	public static final String AleDefinitionOrSubscriptionError = "AleDefinitionOrSubscriptionFailed";

	public static final String AddShipmentCommandEventType = "ruc/validation/shipment/command/add";

	public static final String RemoveShipmentCommandEventType = "ruc/validation/shipment/command/remove";

	public static final String AddShipmentResponseEventType = "ruc/validation/shipment/response/add";

	public static final String RemoveShipmentResponseEventType = "ruc/validation/shipment/response/remove";

	public static final String ShipmentValidationReportEventType = "ruc/validation/shipment/report";
}
