package com.ibm.rfid.epcg.ale.client.validate.order;

/**
 * Error codes of the order validation responses, and the event types of its commands, responses
 * and reports (a response's type is its command's type with "command" replaced by "response").
 */
public interface Constants {

	public static final String OrderAlreadyExistsError = "OrderAlreadyExists";

	public static final String OrderDoesNotExistError = "OrderDoesNotExist";

	public static final String ItemDoesNotExistError = "ItemDoesNotExist";

	public static final String AleDefinitionOrSubscriptionError = "AleDefinitionOrSubscriptionFailed";

	public static final String AddOrderCommandEventType = "ruc/validation/order/command/add";

	public static final String RemoveItemCommandEventType = "ruc/validation/order/command/remove/item";

	public static final String RemoveOrderCommandEventType = "ruc/validation/order/command/remove";

	public static final String AddOrderResponseEventType = "ruc/validation/order/response/add";

	public static final String RemoveItemResponseEventType = "ruc/validation/order/response/remove/item";

	public static final String RemoveOrderResponseEventType = "ruc/validation/order/response/remove";

	public static final String OrderValidationReportEventType = "ruc/validation/order/report";
}
