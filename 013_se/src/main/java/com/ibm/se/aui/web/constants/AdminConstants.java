/*
 * Gathers the fixed strings, two int values and four String arrays that other code compares
 * against or uses as keys, labels, lookup names and regular-expression patterns; nothing here
 * runs. As fields of an interface, every one is implicitly public static final, so a class reads
 * them as AdminConstants.NAME or, by implementing the interface, by the bare name. Each String and
 * int field is set from a literal, which makes it a compile-time constant that the compiler copies
 * into every class using it, so after changing a value those classes must be recompiled or they
 * keep the old one. Many fields share a value, and since String equality looks only at characters,
 * equal values cannot be told apart by any code that receives them.
 */
package com.ibm.se.aui.web.constants;

/**
 * Declares no methods, so implementing it adds only these names to a class. Two fields are int,
 * four are String arrays, and every other field is a String. The four arrays are not compile-time
 * constants, so unlike the rest they are read from this interface at run time instead of being
 * copied into callers.
 */
public interface AdminConstants {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2004, 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	// GENERAL SCREEN COMPONENTS
	public static final String MESSAGE = "message";

	/**
	 * The keys in this group mix forms, a bare word and a hyphenated phrase; since String matching
	 * counts every character, a caller must use the constant and not a retyped spelling such as
	 * message_collection.
	 */
	public static final String MESSAGE_COLLECTION = "message-collection";

	/**
	 * The hyphen keeps this key apart from TAG_SEARCH_STRING further down, whose value is the
	 * camel-case tagSearchString; the two never match each other.
	 */
	public static final String SEARCH_STRING = "search-string";

	// LOGIN ATTRIBUTES
	public static final String CONTROLLER_USER_NAME = "controllerUserName";
	/**
	 * The four user-name keys differ only in their first word, so each of controller, location,
	 * printer and reader has its own key, and a value stored in a map under one is never found
	 * under another.
	 */
	public static final String LOCATION_USER_NAME = "locationUserName";
	public static final String PRINTER_USER_NAME = "printerUserName";
	public static final String READER_USER_NAME = "readerUserName";

	// PROFILER ATTRIBUTES
	public static final String PROFILER = "profiler";

	// ANTENNA ATTRIBUTES
	public static final String ANTENNA = "antenna";

	// LOCATION ATTRIBUTES
	public static final String LOCATION = "location";
	/**
	 * This value has no separator between its two words, while LOCATION_STATUS and LOCATION_IMAGE
	 * below follow the same run-together form; LOCATION_LIST further down uses a hyphen, so
	 * locationtree and location-list are unrelated keys.
	 */
	public static final String LOCATIONTREE = "locationtree";
	/**
	 * Camel case here, with a capital P, so an equalsIgnoreCase check would match businessprocess
	 * but a plain equals would not.
	 */
	public static final String BUSINESS_PROCESS = "businessProcess";

	// READER ATTRIBUTES
	public static final String READER = "reader";
	/**
	 * The value is all lower case, while PRINTER_ID_BEAN below uses mixed case; case counts in
	 * String equality, so readerid and readerId are different keys.
	 */
	public static final String READER_ID = "readerid";
	public static final String PRINTER = "printer";
	public static final String PRINTER_ID = "printerid";
	/**
	 * Mixed case with the capitals ID in the middle; printerIdBean would not match this key.
	 */
	public static final String PRINTER_ID_BEAN = "printerIDBean";
	/**
	 * This value is the leading text of the print template forward names further down, such as
	 * printtemplate-add, so a startsWith check on it would match those too; only equals picks out
	 * this key alone.
	 */
	public static final String PRINT_TEMPLATE = "printtemplate";
	
	// LAYER ATTRIBUTES
	public static final String LOCATION_ID = "locationid";

	// Outputchannel
	public static final String OUTPUT_CHANNEL = "outputchannel";
	/**
	 * The trailing digit makes a second, separate key; outputchannel and outputchannel2 never
	 * collide in a map, and the same holds for eventparameter and eventparameter2 below.
	 */
	public static final String OUTPUT_CHANNEL_2 = "outputchannel2";
	public static final String EVENT_SERVICE = "eventservice";
	public static final String EVENT_PARAMETER = "eventparameter";
	/**
	 * A separate key from EVENT_PARAMETER only because of the final digit; removing the digit
	 * would make the two keys one.
	 */
	public static final String EVENT_PARAMETER_2 = "eventparameter2";
	/**
	 * These three keys share the event prefix with EVENT_SERVICE above; each is a distinct
	 * lowercase word with no separator.
	 */
	public static final String EVENT_TEMPLATE = "eventtemplate";
	public static final String EVENT_CHANNEL = "eventchannel";

	// COMMAND
	public static final String COMMAND = "command";

	// LISTS
	public static final String TAG_TYPE = "tag type";

	/**
	 * These list keys contain a space, so they must be used whole; READER_TYPE_LIST further down
	 * holds reader-type-list, a different key with hyphens.
	 */
	public static final String READER_TYPE = "reader type";
	public static final String PRINTER_TYPE = "printer type";
	// LISTS2
	public static final String TAG = "tag";
	/**
	 * Two words with a space, unlike TAG above, which is one word; the space is part of the key.
	 */
	public static final String TAG_EXT = "tag extension";

	/**
	 * Three near-identical values exist for history: this one with a space, TAG_HISTORY with a
	 * hyphen and HISTORY_TAG_ACTION in title case; for example "tag history".equals("tag-history")
	 * is false and "Tag History".equals("tag history") is false, though equalsIgnoreCase accepts
	 * the last pair.
	 */
	public static final String HISTORY = "tag history";
	/**
	 * Space-separated like the other list keys; unrelated to the task forward names such as
	 * task-add further down.
	 */
	public static final String LOCATION_TASKS = "location tasks";
        /* everything to do with the contacts */
	public static final String CONTACT = "Contact";

	/* everything to do with the controller */
	public static final String CONTROLLER = "Controller";
	/**
	 * Written with an underscore, while CONTROLLER above is the capitalised word Controller and
	 * CONTROLLER_TYPE further down is ControllerType; all three are distinct keys.
	 */
	public static final String CONTROLLER_CATEGORY = "controller_category";

	/* everything to do with the location */
	public static final String LOCATION_CATEGORY = "location_category";
	/* everything to do with the Device */
	public static final String DEVICE_CATEGORY = "device_category";

	/* everything to do with the tasks */
	public static final String TASK = "Task";
	/**
	 * The dc-prefixed key on the next line is a separate entry, and NEW_DC_EDGE_AGENT_CONFIG
	 * further down adds a third, newdcEdgeAgentConfig; all three use camel case.
	 */
	public static final String EDGE_AGENT_CONFIG = "edgeAgentConfig";
	/**
	 * Differs from the line above only by the leading dc, so a check with
	 * endsWith("EdgeAgentConfig") would match both keys.
	 */
	public static final String DC_EDGE_AGENT_CONFIG = "dcEdgeAgentConfig";

	/**
	 * Camel-case keys for logical printers; note that LOGICAL_PRINTER just below does not hold a
	 * logicalPrinter-style value.
	 */
	public static final String LOGICAL_PRINTER_PROPERTIES = "logicalPrinterProperties";
	public static final String LOGICAL_PRINTER_NAME = "logicalPrinterName";
	/**
	 * LOGICAL_PRINTER and PRINTER_NAME hold the same value, printerTypeName, so they are one key
	 * under two names: in any map, putting a value under either replaces what the other stored.
	 */
	public static final String LOGICAL_PRINTER = "printerTypeName";

	/**
	 * Same value as LOGICAL_PRINTER two lines above, so comparisons against either constant behave
	 * the same.
	 */
	public static final String PRINTER_NAME = "printerTypeName";

	/* everything to do with accessing to the meth in action class */
	public static final String HASHTABLE_KEY = "keys";

	/**
	 * The key and the value it pairs with are both Strings; the value is the text true, not a
	 * Boolean, so a check must compare strings, as "true".equals(Boolean.TRUE) is false.
	 */
	public static final String RFID_SESSION_EXPIRED = "rfidSessionExpired";
	/**
	 * A String, so Boolean.valueOf or equals is needed to test it; equalsIgnoreCase would also
	 * accept TRUE, while plain equals would not.
	 */
	public static final String RFID_SESSION_EXPIRED_TRUE = "true";

	// DEPLOY ATTRIBUTES
	public static final String LOCATION_STATUS = "locationstatus";
	/**
	 * Run-together lowercase like LOCATION_STATUS above; a separate key from LOCATION and
	 * LOCATIONTREE.
	 */
	public static final String LOCATION_IMAGE = "locationimage";
	/**
	 * The keys in this block use spaces; TAG_EVENT_METADATA holds tag metadata while TAG_METADATA
	 * further down holds tag-metadata, so they are different keys.
	 */
	public static final String TAG_EVENT_ID = "tag event id";
	public static final String TAG_EVENT_METADATA = "tag metadata";
	/**
	 * Two words with a space; the space is part of the key.
	 */
	public static final String AGGREGATE_TAGS = "aggregate tags";

	/**
	 * A single lowercase word with no separator, while the next several keys share a hyphenated
	 * edgeconfig- or dcconfig- form.
	 */
	public static final String GET_EDGE_CONFIG_XML_ACTION = "getconfig";
	/**
	 * The edge and dc variants differ only in their first part, edgeconfig versus dcconfig; both
	 * end in -getprops.
	 */
	public static final String GET_EDGE_CONFIG_AGENTS_PROPS = "edgeconfig-getprops";
	public static final String GET_DC_CONFIG_AGENTS_PROPS = "dcconfig-getprops";
	/**
	 * The dc variants on the next two lines add a dc prefix to the same shape, giving three
	 * separate results keys.
	 */
	public static final String READER_CONFIG_RESULTS = "readerconfig-results";
	public static final String DC_READER_CONFIG_RESULTS = "dcreaderconfig-results";
	public static final String DC_CONTROLLER_CONFIG_RESULTS = "dccontrollerconfig-results";
	/**
	 * The value is a prefix of the three keys below it that end in -reader, -location and -prop,
	 * so startsWith("edgeconfig-updateprops") matches all four, while
	 * EDGE_CONFIG_AGENTS_CONTROLLER_ID_CHANGED, edgeconfig-controllerid-changed, matches none of
	 * them; use equals to pick one.
	 */
	public static final String UPDATE_EDGE_CONFIG_AGENTS_PROPS = "edgeconfig-updateprops";
	public static final String EDGE_CONFIG_AGENTS_PROPS_READER_CHANGED = "edgeconfig-updateprops-reader";
	public static final String EDGE_CONFIG_AGENTS_PROPS_LOCATION_CHANGED = "edgeconfig-updateprops-location";
	public static final String EDGE_CONFIG_AGENTS_PROPS_PROP_CHANGED = "edgeconfig-updateprops-prop";
	/**
	 * Shares only the edgeconfig- start with its neighbours, so a prefix test on
	 * edgeconfig-updateprops does not catch it.
	 */
	public static final String EDGE_CONFIG_AGENTS_CONTROLLER_ID_CHANGED = "edgeconfig-controllerid-changed";
	/**
	 * ADD_NEW_AGENT and ADD_NEWAGENT further down both hold add_newagent, so they are one value
	 * under two names; ADD_AGENT holds add_agent, a different value.
	 */
	public static final String ADD_NEW_AGENT = "add_newagent";
	public static final String EDIT_AGENT = "edit_agent";
	public static final String AGENTTYPE_CHANGE = "agenttype_change";
	/**
	 * agent_results is the leading text of AGENT_RESULTS_RESET on the next line and of
	 * AGENT_RESULTS1 below, so startsWith("agent_results") matches all three values; only equals
	 * separates them.
	 */
	public static final String AGENT_RESULTS = "agent_results";
	public static final String AGENT_RESULTS_RESET = "agent_results_reset";
	/**
	 * Lowercase single word; unrelated to the capitalised action labels that follow.
	 */
	public static final String HOME = "home";
	public static final String EDIT_BUNDLE_PROPERTIES = "edit_bundle_props";
	public static final String NEW_DC_EDGE_AGENT_CONFIG = "newdcEdgeAgentConfig";
	public static final String NEW_DEVICE = "newDevice";
	public static final String EDIT_PID = "edit_pid";
	/**
	 * Holds the same text as ADD_NEW_AGENT; a comparison against either constant gives the same
	 * result.
	 */
	public static final String ADD_NEWAGENT = "add_newagent";
	public static final String BUNDLE_PROPERTIES = "bundle_properties";
	/**
	 * These capitalised single words are shared with many constants further down; Update in
	 * particular is also the value of the reader, printer, profiler, location, command, task and
	 * controller update actions, among others, so a match on it alone does not say which one was
	 * meant.
	 */
	public static final String UPDATE_AGENT = "Update";
	public static final String SAVE_ACTION = "Save";
	public static final String DONE_ACTION = "Done";
	/**
	 * Labels with spaces and mixed case; DELETE_SELECTED holds the same text as
	 * DELETE_DEVICETYPE_ACTION further down, Delete Selected.
	 */
	public static final String ADD_PIDS_TO_THE_AGENT = "Add PIDs to the Agent";
	public static final String UPDATE_PID = "Update PID";
	public static final String DELETE_SELECTED = "Delete Selected";
	/**
	 * Starts with the full text of DELETE_SELECTED, so startsWith("Delete Selected") matches both
	 * this and that value.
	 */
	public static final String DELETE_SELECTED_AGENTS = "Delete Selected Agents";
	public static final String ADD_AGENT = "add_agent";
	/**
	 * Create Agent, while ADD_AGENT holds add_agent and ADD_AGENT_ACTION further down holds Add
	 * New Agent; three distinct values for adding an agent.
	 */
	public static final String CREATE_NEW_AGENT = "Create Agent";
	public static final String EDIT_AGENT_DELETED_PID = "Edit Agent Deleted Pid";
	public static final String ADD_PIDS_ON_EDIT = "Add_Pids_On_Edit";
	/**
	 * Differs from AGENT_RESULTS only by the trailing digit.
	 */
	public static final String AGENT_RESULTS1 = "agent_results1";
	public static final String DONE_RESULTS = "Done_results";
	public static final String EDITAGENT_ADD = "editagent_add";
	/**
	 * Begins with DC_ like DEFAULT_DEVICE_ATTRIBUTES below; the prefix is part of the key.
	 */
	public static final String SELECTED_AGENT_TYPE = "DC_selectedAgentType";

	/**
	 * Space-separated; DEVICE_TYPE further down holds DeviceType and DEVICE_TYPE_CHANGED holds
	 * device-type-changed, so these three type-related keys never match each other.
	 */
	public static final String DEVICE_LIST = "device list";
	public static final String DEVICE_TYPE_LIST = "device type";

	public static final String DETAILS_DEVICE_ACTION = "Details Device Action";
	/**
	 * Create Device, while ADD_DEVICE_ACTION two lines down is the bare word Create, shared with
	 * many other add actions; CREATE_DEVICE_RESET_ACTION is yet another value.
	 */
	public static final String CREATE_DEVICE_ACTION = "Create Device";
	public static final String CREATE_DEVICE_RESET_ACTION = "Create with Reset Device";
	/**
	 * Create is also the value of the reader, printer, profiler, location, business process,
	 * output channel, command, controller, task and print template add actions among others, so
	 * equals("Create") matches all of them alike.
	 */
	public static final String ADD_DEVICE_ACTION = "Create";
	public static final String UPDATE_DEVICE_ACTION = "Update Device Action";
	public static final String DELETE_DEVICE_ACTION = "Delete Device";
	/**
	 * Like the other find-all labels, the noun is plural; Find All Device would not match.
	 */
	public static final String FIND_ALL_DEVICE_ACTION = "Find All Devices";
	public static final String DETAILS_DEVICETYPE_ACTION = "Details Device Type Action";
	public static final String AGENTS_DEVICETYPE_ACTION = "Edit Agent Property";

	/**
	 * A single comma; it has no special meaning in a regular expression, so it can be passed to
	 * String.split as is, e.g. "a,b".split(",") gives two parts, a and b.
	 */
	public static final String MULTI_ATTR_VALUE_DELIMITER = ",";

	/**
	 * Shares the DC_ prefix with SELECTED_AGENT_TYPE above.
	 */
	public static final String DEFAULT_DEVICE_ATTRIBUTES = "DC_defaultDeviceAttributes";
	
	// Profiler Statics

	public static final String PROFILER_RESULTS = "profiler-results";
	/**
	 * Hyphenated lowercase names in the profiler- family; these differ from the profiler action
	 * labels further down, which are capitalised words.
	 */
	public static final String PROFILER_ADD = "profiler-add";
	public static final String PROFILER_DETAILS = "profiler-details";

	// Antenna Statics
	public static final String ANTENNA_RESULTS = "antenna-results";
	/**
	 * Only two antenna names exist in this form; the antenna action labels further down all end in
	 * the word Antenna.
	 */
	public static final String ANTENNA_ADD = "antenna-add";

	// Reader Statics
	public static final String READER_DETAILS = "reader-details";
	/**
	 * The reader- family shares the prefix, so startsWith("reader-") matches all five of these and
	 * reader-type-list too; READERTYPE_ADD below starts with readertype- and is not matched.
	 */
	public static final String READER_RESULTS = "reader-results";
	public static final String READER_ADD = "reader-add";
	public static final String READER_LIST = "reader-list";
	public static final String READER_TYPE_LIST = "reader-type-list";
	/**
	 * Update and Delete are shared with many other families; see the note at UPDATE_AGENT.
	 */
	public static final String UPDATE_READER_ACTION = "Update";
	public static final String DELETE_READER_ACTION = "Delete";
	/**
	 * The CREATE_ name holds Create Reader while the ADD_ name on the next line holds the bare
	 * word Create; go by the value, not the prefix.
	 */
	public static final String CREATE_READER_ACTION = "Create Reader";
	public static final String ADD_READER_ACTION = "Create";
	public static final String FIND_READER_ACTION = "Find Reader";
	/**
	 * Find All Readers starts with the text of FIND_READER_ACTION's neighbour style only by the
	 * words Find and All; it differs from Find Reader by characters, so equals keeps them apart.
	 */
	public static final String FIND_ALL_READER_ACTION = "Find All Readers";
	public static final String DETAILS_READER_ACTION = "Reader Details";
	
	// ReaderTypes Statics
	public static final String READERTYPE_ADD = "readertype-add";
	/**
	 * The readertype- names run the two words together, while the action labels below use spaces
	 * and title case.
	 */
	public static final String READERTYPE_DETAILS = "readertype-details";
	public static final String DETAILS_READERTYPE_ACTION = "Details ReaderType Action";
	/**
	 * New Reader Type and Add Reader Type on the next line differ only in their first word.
	 */
	public static final String CREATE_READERTYPE_ACTION = "New Reader Type";
	public static final String ADD_READERTYPE_ACTION = "Add Reader Type";
	/**
	 * The update and details labels end in the word Action while create, add and delete do not.
	 */
	public static final String UPDATE_READERTYPE_ACTION = "Update ReaderType Action";
	public static final String DELETE_READERTYPE_ACTION = "Delete Reader Type";

	// Printer Statics
	public static final String LOGICAL_PRINTER_CHANGED = "logical-update-printers";
	/**
	 * The printer- family; printer-details and logical-printer-details share the tail
	 * -printer-details, so endsWith tests catch both.
	 */
	public static final String PRINTER_DETAILS = "printer-details";
	public static final String LOGICAL_PRINTER_DETAILS = "logical-printer-details";
	/**
	 * printer-results and printer-list share the printer- prefix with printer-details and
	 * printer-add; PRINTER_TYPE_LIST adds printer-type-list.
	 */
	public static final String PRINTER_RESULTS = "printer-results";
	public static final String PRINTER_ADD = "printer-add";
	public static final String LOGICAL_PRINTER_ADD = "logical-printer-add";
	/**
	 * printer-list starts with printer- and so do the other printer forwards, while
	 * printertype-add below does not, having no hyphen after printer.
	 */
	public static final String PRINTER_LIST = "printer-list";
	public static final String PRINTER_TYPE_LIST = "printer-type-list";
	public static final String UPDATE_PRINTER_ACTION = "Update";
	/**
	 * Update is the whole of UPDATE_PRINTER_ACTION's value and the start of this one, so
	 * startsWith("Update") matches both; only equals separates them.
	 */
	public static final String UPDATE_LOGICAL_PRINTER_ACTION = "Update Logical Printer";
	public static final String DELETE_PRINTER_ACTION = "Delete";
	public static final String CREATE_PRINTER_ACTION = "Create Printer";
	/**
	 * Create Logical Printer starts with Create Logical, the value of ADD_LOGICAL_PRINTER_ACTION,
	 * and both start with Create, the value of ADD_PRINTER_ACTION; a prefix test on the shorter
	 * values matches the longer ones too.
	 */
	public static final String CREATE_LOGICAL_PRINTER_ACTION = "Create Logical Printer";
	public static final String ADD_PRINTER_ACTION = "Create";
	public static final String ADD_LOGICAL_PRINTER_ACTION = "Create Logical";
	/**
	 * Three property labels that differ only in their first word: Add, Modify, Delete.
	 */
	public static final String ADD_LOGICAL_PRINTER_PROPERTY_ACTION = "Add Property";
	public static final String UPDATE_LOGICAL_PRINTER_PROPERTY_ACTION = "Modify Property";
     public static final String DELETE_LOGICAL_PRINTER_PROPERTY_ACTION = "Delete Property";
	public static final String FIND_PRINTER_ACTION = "Find Printer";
	public static final String FIND_ALL_PRINTER_ACTION = "Find All Printers";
	public static final String DETAILS_PRINTER_ACTION = "Printer Details";
	
	// PrinterTypes Statics
	public static final String PRINTERTYPE_ADD = "printertype-add";
	/**
	 * PRINTERTYPE_ADD and PRINTERTYPE_DETAILS run printer and type together, unlike the
	 * printer-type-list value above.
	 */
	public static final String PRINTERTYPE_DETAILS = "printertype-details";
	// PrintTemplate Statics
	public static final String PRINT_TEMPLATE_ADD = "printtemplate-add";
	/**
	 * The printtemplate- family; all four names share that prefix, which is also the full value of
	 * PRINT_TEMPLATE plus a hyphen.
	 */
	public static final String PRINT_TEMPLATE_DETAILS = "printtemplate-details";
	public static final String PRINT_TEMPLATE_RESULTS = "printtemplate-results";
	public static final String PRINT_TEMPLATE_LIST = "printtemplate-list";
		/**
		 * Update and details labels end in Action; the DC details label further down holds this
		 * same text.
		 */
		public static final String DETAILS_PRINTERTYPE_ACTION = "Details PrinterType Action";
	/**
	 * New Printer Type and Add Printer Type on the next line differ only by the first word.
	 */
	public static final String CREATE_PRINTERTYPE_ACTION = "New Printer Type";
	public static final String ADD_PRINTERTYPE_ACTION = "Add Printer Type";
	public static final String UPDATE_PRINTERTYPE_ACTION = "Update PrinterType Action";
	public static final String DELETE_PRINTERTYPE_ACTION = "Delete Printer Type";

	// Layer Statics
	public static final String LOCATION_ADD = "location-add";
	/**
	 * The location- forward names share that prefix; location-businessProcesses mixes in camel
	 * case.
	 */
	public static final String LOCATION_LIST = "location-list";
	public static final String LOCATION_BP = "location-businessProcesses";
	public static final String LOCATION_RESULTS = "location-results";
	public static final String LOCATION_DETAILS = "location-details";
	/**
	 * bp- names are lowercase apart from bp-newEntry, whose capital E is part of the value.
	 */
	public static final String BP_RESULTS = "bp-results";
	public static final String BP_DETAIL = "bp-detail";
	public static final String BP_NEWENTRY = "bp-newEntry";
	/**
	 * A single plural word; it matches none of the location- forwards above.
	 */
	public static final String BP_LOCATIONS = "locations";
	/**
	 * Cancel is used only once in this form; CONFIG_GROUP_ACTION_CANCEL and
	 * UPDATE_SITE_ACTION_CANCEL further down are longer, distinct values.
	 */
	public static final String CANCEL_ACTION = "Cancel";
	public static final String UPDATE_PROFILER_ACTION = "Update";
	public static final String DELETE_PROFILER_ACTION = "Delete";
	/**
	 * For profilers CREATE holds New and ADD holds Create, the same split as the command,
	 * controller and task families below.
	 */
	public static final String CREATE_PROFILER_ACTION = "New";
	public static final String ADD_PROFILER_ACTION = "Create";
	public static final String FIND_PROFILER_ACTION = "Find Profiler";
	public static final String DETAILS_PROFILER_ACTION = "Profiler Details";
	/**
	 * Each antenna label carries the word Antenna, so none of them collides with the bare Update,
	 * Delete, New or Create values used by other families.
	 */
	public static final String UPDATE_ANTENNA_ACTION = "Update Antenna";
	public static final String DELETE_ANTENNA_ACTION = "Delete Antenna";
	public static final String CREATE_ANTENNA_ACTION = "New Antenna";
	public static final String ADD_ANTENNA_ACTION = "Create Antenna";
	/**
	 * The same text as DC_FIND_ALL_LOCATION_ACTION further down, and the create and details
	 * location labels here also equal their DC counterparts, so the two sets cannot be told apart
	 * by value.
	 */
	public static final String FIND_ALL_LOCATION_ACTION = "Find All Locations";
	public static final String CREATE_LOCATION_ACTION = "Create Contained Location";
	public static final String DETAILS_LOCATION_ACTION = "Location Details";
	public static final String ADD_LOCATION_ACTION = "Create";
	public static final String UPDATE_LOCATION_ACTION = "Update";
	public static final String DELETE_LOCATION_ACTION = "Delete";
	/**
	 * Lowercase search, unlike the capitalised labels around it; equals is case-sensitive, so
	 * Search would not match.
	 */
	public static final String FIND_BP_ACTION = "search";
	/**
	 * Lowercase create bp, distinct from ADD_BP_ACTION, which is Create.
	 */
	public static final String CREATE_BP_ACTION = "create bp";
	public static final String ADD_BP_ACTION = "Create";
	public static final String DETAILS_BP_ACTION = "Business Process Details";
	public static final String UPDATE_BP_ACTION = "Update";
	public static final String DELETE_BP_ACTION = "Delete";

	// Outputchannel Statics
	public static final String ADD_OUTPUTCHANNEL_ACTION = "Create";
	/**
	 * New and Create again mean CREATE_ and ADD_ here; see the profiler note.
	 */
	public static final String CREATE_OUTPUTCHANNEL_ACTION = "New";
	/**
	 * Outputchannel is one word with a lowercase c in this label, while
	 * RESULTS_OUTPUTCHANNEL_ACTION spells Output Channel as two words.
	 */
	public static final String DETAILS_OUTPUTCHANNEL_ACTION = "View Outputchannel Detail";
	public static final String RESULTS_OUTPUTCHANNEL_ACTION = "Output Channel Results";
	public static final String DELETE_OUTPUTCHANNEL_ACTION = "Delete";
	public static final String UPDATE_OUTPUTCHANNEL_ACTION = "Update";

	/**
	 * Each add name follows outputchannel-KIND-add for seven kinds; e.g. the kind jms gives
	 * outputchannel-jms-add. Note that startsWith("outputchannel-jms") also matches
	 * outputchannel-jmstopic-add, while startsWith("outputchannel-jms-") does not.
	 */
	public static final String OUTPUTCHANNEL_EMAIL_ADD = "outputchannel-email-add";
	public static final String OUTPUTCHANNEL_HTTP_ADD = "outputchannel-http-add";
	public static final String OUTPUTCHANNEL_WSN_ADD = "outputchannel-wsn-add";
	public static final String OUTPUTCHANNEL_GATEWAY_ADD = "outputchannel-gateway-add";
	public static final String OUTPUTCHANNEL_JMS_ADD = "outputchannel-jms-add";
	public static final String OUTPUTCHANNEL_JMSTOPIC_ADD = "outputchannel-jmstopic-add";
	public static final String OUTPUTCHANNEL_MQ_ADD = "outputchannel-mq-add";

	/**
	 * The detail names use the same seven kinds with -detail in place of -add, so a kind maps to
	 * both names by swapping the last part.
	 */
	public static final String OUTPUTCHANNEL_EMAIL_DETAIL = "outputchannel-email-detail";
	public static final String OUTPUTCHANNEL_HTTP_DETAIL = "outputchannel-http-detail";
	public static final String OUTPUTCHANNEL_WSN_DETAIL = "outputchannel-wsn-detail";
	public static final String OUTPUTCHANNEL_GATEWAY_DETAIL = "outputchannel-gateway-detail";
	public static final String OUTPUTCHANNEL_JMS_DETAIL = "outputchannel-jms-detail";
	public static final String OUTPUTCHANNEL_JMSTOPIC_DETAIL = "outputchannel-jmstopic-detail";
	public static final String OUTPUTCHANNEL_MQ_DETAIL = "outputchannel-mq-detail";

	/**
	 * outputchannel-results starts with outputchannel- like every add and detail name above, so a
	 * prefix test alone does not single it out.
	 */
	public static final String OUTPUTCHANNEL_RESULTS = "outputchannel-results";

	
	/**
	 * Here ADD_ holds Create Event Parameter and CREATE_ holds Add Event Parameter, the reverse of
	 * the words in the names.
	 */
	public static final String ADD_EVENTPARAMETER_ACTION = "Create Event Parameter";
	public static final String CREATE_EVENTPARAMETER_ACTION = "Add Event Parameter";
	public static final String UPDATE_EVENTPARAMETER_ACTION = "Update Event Parameter";
	public static final String DELETE_EVENTPARAMETER_ACTION = "Delete Event Parameter";
	public static final String DETAILS_EVENTPARAMETER_ACTION = "View EventParameter Details";
	/**
	 * For templates CREATE_ holds Create Event Template and ADD_ holds New Event Template, so the
	 * word Create lands on a different constant than for parameters above.
	 */
	public static final String CREATE_EVENTTEMPLATE_ACTION = "Create Event Template";
	public static final String ADD_EVENTTEMPLATE_ACTION = "New Event Template";
	public static final String DELETE_EVENTTEMPLATE_ACTION = "Delete Event Template";
	public static final String UPDATE_EVENTTEMPLATE_ACTION = "Update Event Template";
	public static final String DETAILS_EVENTTEMPLATE_ACTION = "Event Template Detail";
	/**
	 * Event Service Results, while EVENTSERVICE_RESULTS below is the forward-style
	 * eventservice-results.
	 */
	public static final String RESULTS_EVENTSERVICE_ACTION = "Event Service Results";

	public static final String EVENTSERVICE_RESULTS = "eventservice-results";
	

	/**
	 * All six names follow eventservice-ITEM-add or eventservice-ITEM-detail, with ITEM one of
	 * eventparameter, eventtemplate or channelevent.
	 */
	public static final String EVENTSERVICE_EVENTPARAMETER_ADD = "eventservice-eventparameter-add";
	public static final String EVENTSERVICE_EVENTPARAMETER_DETAIL = "eventservice-eventparameter-detail";
	public static final String EVENTSERVICE_EVENTTEMPLATE_ADD = "eventservice-eventtemplate-add";
	public static final String EVENTSERVICE_EVENTTEMPLATE_DETAIL = "eventservice-eventtemplate-detail";
	public static final String EVENTSERVICE_CHANNELEVENT_DETAIL = "eventservice-channelevent-detail";
    /**
     * Indented with spaces rather than tabs; the value follows the same eventservice-channelevent
     * pattern as the line above.
     */
    public static final String EVENTSERVICE_CHANNELEVENT_ADD = "eventservice-channelevent-add";
    
    
    // Command items
    public static final String ADD_COMMAND_ACTION = "Create";
    public static final String CREATE_COMMAND_ACTION = "New";
    public static final String UPDATE_COMMAND_ACTION = "Update";
    public static final String DELETE_COMMAND_ACTION = "Delete";
    /**
     * Find Command, Command Details and Command Results all carry the noun, so they do not collide
     * with other families.
     */
    public static final String FIND_COMMAND_ACTION = "Find Command";
    public static final String DETAILS_COMMAND_ACTION = "Command Details";
    public static final String RESULTS_COMMAND_ACTION = "Command Results";
    /**
     * The command- forwards are lowercase and hyphenated like the other families' forwards.
     */
    public static final String COMMAND_DETAIL = "command-detail";
    public static final String COMMAND_RESULTS = "command-results";
    public static final String COMMAND_ADD = "command-add";
    
    /* everything to do with the contacts */
	public static final String CONTACT_ADD = "contact-add";
	/**
	 * The contact forwards share contact-; the DC versions further down add a dc- prefix.
	 */
	public static final String CONTACT_DETAILS = "contact-details";
	/**
	 * Each contact label starts with Contact and a space, so startsWith("Contact ") matches all
	 * five, and the DC contact labels further down hold exactly the same five texts.
	 */
	public static final String ADD_CONTACT_ACTION = "Contact Add";
	public static final String DELETE_CONTACT_ACTION = "Contact Delete";
	public static final String UPDATE_CONTACT_ACTION = "Contact Update";
	public static final String CREATE_CONTACT_ACTION = "Contact Create";
	public static final String DETAILS_CONTACT_ACTION = "Contact Details";    
	
    // Controller Statics
	public static final String CONTROLLER_ADD = "controller-add";
	/**
	 * The controller- forwards and the device- and devicetype- forwards sit together here;
	 * devicetype-add does not start with device-, since no hyphen follows device.
	 */
	public static final String CONTROLLER_DETAILS = "controller-details";
	public static final String CONTROLLER_RESULTS = "controller-results";
	/**
	 * device-results, device-add and device-details share device-; DEVICETYPE_ADD and
	 * DEVICETYPE_DETAILS do not.
	 */
	public static final String DEVICE_RESULTS = "device-results";
    public static final String DEVICE_ADD = "device-add";
    public static final String DEVICE_DETAILS = "device-details";
    public static final String DEVICETYPE_ADD = "devicetype-add";
    public static final String DEVICETYPE_DETAILS = "devicetype-details";
	/**
	 * Controller Details is also the value of DCDETAILS_CONTROLLER_ACTION further down.
	 */
	public static final String DETAILS_CONTROLLER_ACTION = "Controller Details";
	public static final String UPDATE_CONTROLLER_ACTION = "Update";
	public static final String CREATE_CONTROLLER_ACTION = "New";
	public static final String DELETE_CONTROLLER_ACTION = "Delete";
	public static final String ADD_CONTROLLER_ACTION = "Create";
	/**
	 * Results is shared with RESULTS_TASK_ACTION below, while the DC controller results label is
	 * DCResults, a different value.
	 */
	public static final String RESULTS_CONTROLLER_ACTION = "Results";
	/**
	 * Reload Config is the only two-word label among the controller actions that lacks the word
	 * Controller.
	 */
	public static final String RELOAD_CONTROLLER_ACTION = "Reload Config";

	/* everything to do with the tasks */
	public static final String TASK_ADD = "task-add";
	/**
	 * The task family follows the same New and Create split as commands and controllers.
	 */
	public static final String TASK_DETAILS = "task-details";
	public static final String TASK_RESULTS = "task-results";
	public static final String DETAILS_TASK_ACTION = "Task Details";
	public static final String UPDATE_TASK_ACTION = "Update";
	public static final String CREATE_TASK_ACTION = "New";
	public static final String DELETE_TASK_ACTION = "Delete";
	public static final String ADD_TASK_ACTION = "Create";
	/**
	 * Same text as RESULTS_CONTROLLER_ACTION; equals cannot tell them apart.
	 */
	public static final String RESULTS_TASK_ACTION = "Results";
	

	/* everything to do with the tags */
	public static final String RESULTS_TAG_ACTION = "Tag Results";
	/**
	 * Each tag label begins with Tag and a space; METADATA_TAG_ACTION ends in upper-case METADATA,
	 * so Tag Metadata would not match it.
	 */
	public static final String DETAILS_TAG_ACTION = "Tag Details";
	public static final String HISTORY_TAG_ACTION = "Tag History";
	public static final String SEARCH_TAG_ACTION = "Tag Search";
	public static final String METADATA_TAG_ACTION = "Tag METADATA";
	/**
	 * Hyphenated forwards, distinct from the space-separated tag keys near the top, e.g.
	 * tag-history versus tag history.
	 */
	public static final String TAG_RESULTS = "tag-results";
	public static final String TAG_DETAILS = "tag-details";
	public static final String TAG_HISTORY = "tag-history";
	/**
	 * The camel-case tag keys all begin with tag, so a startsWith("tag") check would also match
	 * the hyphenated tag- names above; use equals.
	 */
	public static final String TAG_SEARCH_STRING = "tagSearchString";
	public static final String TAG_LOCATIONS = "tagLocations";
	public static final String TAG_LOCATION_ID = "tagLocationId";
	public static final String TAG_START_DATE = "tagStartDate";
	public static final String TAG_END_DATE = "tagEndDate";

	/**
	 * Its value is a key name, not a date pattern, so it is not itself something to give to a date
	 * formatter.
	 */
	public static final String TAG_SEARCH_FILTER_DATE_FORMAT = "tagSearchFilterDateFormat";

	/**
	 * Hyphenated, while TAG_EVENT_METADATA near the top holds tag metadata with a space.
	 */
	public static final String TAG_METADATA = "tag-metadata";

	// Tag search paging controls
	public static final String TAG_SCROLL_INITIAL_PAGE = "tagScrollInitialPage"; // true
																					// or
																					// false
																					// to
																					// go
																					// back
																					// to
																					// page
																					// 1
																					// or
																					// previous
																					// page
																					// index
	public static final String TAG_SCROLL_INITIAL_PAGE_TRUE = "true";
	/**
	 * The values are the Strings true and false, not Booleans, so a test compares text, e.g. with
	 * equals.
	 */
	public static final String TAG_SCROLL_INITIAL_PAGE_FALSE = "false";
	/**
	 * Held as a String, so arithmetic needs parsing first: Integer.parseInt("50") gives 50.
	 */
	public static final String TAG_SCROLL_DEFAULT_PAGE_SIZE = "50";
	public static final String TAG_SCROLL_PAGE_SIZE = "tagScrollPageSize"; // default
																			// number
																			// of
																			// rows
																			// in
																			// page
	public static final String TAG_SCROLL_DEFAULT_PAGE_INDEX = "1";
	/**
	 * With the default index 1, the n - 1 rule on TAG_SCROLL_PREV_PAGE_INDEX gives 0, which equals
	 * this value, so page 1 has a previous index of 0; like the other paging numbers it is a
	 * String and must be parsed before comparing as a number.
	 */
	public static final String TAG_SCROLL_NO_PREV_PAGE_INDEX = "0";
	public static final String TAG_SCROLL_PAGE_INDEX = "tagScrollPageIndex"; // Which
																				// page
																				// number?
																				// (SCROLL
																				// or
																				// XSTREAM?)
	public static final String TAG_SCROLL_NEXT_PAGE_INDEX = "tagScrollNextPageIndex"; // n
																						// +
																						// 1
	public static final String TAG_SCROLL_PREV_PAGE_INDEX = "tagScrollPrevPageIndex"; // n
																						// -
																						// 1
	public static final String TAG_SCROLL_MAX_PAGE_INDEX = " tagScrollMaxPageIndex";
	/**
	 * Page number and page index are kept under separate keys, tagScrollPageNumber and
	 * tagScrollPageIndex.
	 */
	public static final String TAG_SCROLL_PAGE_NUMBER = "tagScrollPageNumber"; // what
																				// page
																				// number
																				// is
																				// displayed,
																				// 1..maxpages
	public static final String TAG_SCROLL_MAX_PAGE_NUMBER = "tagScrollMaxPageNumber";

	/**
	 * Lookup names in an ejb/ path form, each ending in a Home type name; a lookup must use the
	 * whole string, since a name differing in any segment names a different binding.
	 */
	public static final String OUTPUTCHANNELADMIN_HOME = "ejb/com/ibm/rfid/ejb/outputchannel/session/OutputChannelAdminHome";
	public static final String EVENTSERVICEADMIN_HOME = "ejb/com/ibm/rfid/eventservice/ejb/session/EventServiceAdminHome";
	public static final String LOCATIONADMIN_HOME = "ejb/com/ibm/rfid/main/ejb/session/LocationAdminHome";
	public static final String TAGADMIN_HOME = "ejb/com/ibm/rfid/main/ejb/session/TagAdminHome";
	public static final String READERADMIN_HOME = "ejb/com/ibm/rfid/main/ejb/session/ReaderAdminHome";
	public static final String PRINTERADMIN_HOME = "ejb/com/ibm/rfid/admin/model/ejb/session/PrinterAdminHome";
	public static final String CONTROLLERADMIN_HOME = "ejb/com/ibm/rfid/main/ejb/session/ControllerAdminHome";
	public static final String TASKADMIN_HOME = "ejb/com/ibm/rfid/main/ejb/session/TaskAdminHome";
	/**
	 * Unlike the others this name starts with local: and ends in LocalHome, so its form differs
	 * from the ejb/-rooted names around it.
	 */
	public static final String COMMANDSESSION_HOME = "local:ejb/ejb/com/ibm/rfid/command/ejb/session/CommandSessionLocalHome";
	public static final String LOCATION_HOME = "ejb/ebo/rfid/LocationSessionHome";
	public static final String PROFILER_HOME = "ejb/profiler/ProfileSessionHome";
	public static final String AGENTADMIN_HOME = "ejb/com/ibm/rfid/premises/sysmgmt/ejb/session/AgentAdminSessionHome";
	/**
	 * DC_AGENTADMIN_HOME and DCAGENTADMIN_HOME on the next line differ in their middle path
	 * segments and final type name, so they are two separate lookup names despite their similar
	 * constant names.
	 */
	public static final String DC_AGENTADMIN_HOME = "ejb/com/ibm/rfid/premises/sysmgmt/ejb/session/DCAgentAdminSessionHome";
	public static final String DCAGENTADMIN_HOME = "ejb/com/ibm/rfid/main/sysmgmt/ejb/session/DCAgentAdminHome";
	/**
	 * This and EDGECONFIGADMIN_HOME share the sysmgmt session path with DCAGENTADMIN_HOME.
	 */
	public static final String DEVICE_ADMIN_HOME = "ejb/com/ibm/rfid/main/sysmgmt/ejb/session/DeviceAdminHome";
	public static final String EDGECONFIGADMIN_HOME = "ejb/com/ibm/rfid/main/sysmgmt/ejb/session/EdgeConfigAdminHome";
  	/**
  	 * Indented with spaces before the tab; the value follows the same ejb/ path form.
  	 */
  	public static final String OBJECT_CLASS_ADMIN_HOME = "ejb/com/ibm/rfid/main/ejb/session/ObjectClassAdminHome";
	public static final String ABSTRACT_CLASS_ADMIN_HOME = "ejb/com/ibm/rfid/main/ejb/session/AbstractObjClassAdminHome";
	/**
	 * The updatesite segment sits where the others have ejb, before the session segment.
	 */
	public static final String UPDATESITE_ADMIN_HOME = "ejb/com/ibm/rfid/main/updatesite/ejb/session/UpdateSiteAdminHome";

	// Print Template Actions
	public static final String FIND_ALL_PRINT_TEMPLATE_ACTION = "Find All Print Templates";
	/**
	 * These print template labels hold exactly the same texts as the DC print template actions
	 * further down, so equals cannot separate the two sets.
	 */
	public static final String DETAILS_PRINT_TEMPLATE_ACTION = "Details PrintTemplate Action";
	public static final String CREATE_PRINT_TEMPLATE_ACTION = "Create PrintTemplate Action";
	/**
	 * Create, Update and Delete again match many other families' values.
	 */
	public static final String ADD_PRINT_TEMPLATE_ACTION = "Create";
	public static final String UPDATE_PRINT_TEMPLATE_ACTION = "Update";
	public static final String DELETE_PRINT_TEMPLATE_ACTION = "Delete";
	
	// Config Pack Actions
	public static final String CONFIG_PACKTYPE_CREATE = "Create";
	public static final String CONFIG_PACKTYPE_SAVE = "Save";
	public static final String CONFIG_PACKTYPE_DELETE = "Delete";
	public static final String CONFIG_PACKTYPE_DETAILS = "Details";
	public static final String CONFIG_PACKTYPE_UPDATE = "Update";
	public static final String CONFIG_PACKTYPE_NEW = "New";
	/**
	 * The remove and add values are the two-character arrow texts << and >>; equals needs both
	 * characters.
	 */
	public static final String CONFIG_PACKTYPE_REMOVE = "<<";
	public static final String CONFIG_PACKTYPE_ADD = ">>";
	/**
	 * Two hash marks; neither is special in a regular expression, so String.split("##") splits on
	 * each pair, e.g. "a##b" gives a and b.
	 */
	public static final String TOKEN_DELIMITER =  "##";

	// AgentConfiguration  Constants
	public static final String PROFILE_CONFIG = "PROFILE_CONFIG";
	public static final String PROFILECONFIG_UPDATEACTION_STRING = "PROFILECONFIG_UPDATEACTION_STRING";
	public static final String PROFILECONFIG_CREATEACTION_STRING = "PROFILECONFIG_CREATEACTION_STRING";
	public static final String PROFILECONFIG_DELETEACTION_STRING = "PROFILECONFIG_DELETEACTION_STRING"; 
	/**
	 * The profile and packtype blocks hold identical values pair by pair, New, Create, Update,
	 * Delete, List and Details, so a value alone cannot show which block it came from.
	 */
	public static final String TCM_PROFILE_NEW = "New";
	public static final String TCM_PROFILE_CREATE = "Create";
	public static final String TCM_PROFILE_UPDATE = "Update";
	public static final String TCM_PROFILE_DELETE = "Delete";
	public static final String TCM_PROFILE_LISTALL = "List";
	public static final String TCM_PROFILE_DETAILS = "Details";
	
	/**
	 * Same six texts as the profile block above.
	 */
	public static final String TCM_PACKTYPE_NEW = "New";
	public static final String TCM_PACKTYPE_CREATE = "Create";
	public static final String TCM_PACKTYPE_UPDATE = "Update";
	public static final String TCM_PACKTYPE_DELETE = "Delete";
	public static final String TCM_PACKTYPE_LISTALL = "List";
	public static final String TCM_PACKTYPE_DETAILS = "Details";
	/**
	 * Next appears only here.
	 */
	public static final String TCM_PROFILE_NEW_NEXT = "Next";
	
	// serialnumberconfig Actions
	public static final String UPDATE_SERIALNUMCONFIG_ACTION = "Update";
	public static final String DELETE_SERIALNUMCONFIG_ACTION = "Delete";
	public static final String ADD_SERIALNUMCONFIG_ACTION = "Create";
	public static final String FIND_ALL_SERIALNUMCONFIG_ACTION = "Find All";
	/**
	 * The value, serialnumberconfig-add, equals SERIALNUMCONFIG_ADD below, so this action and that
	 * forward name are the same text.
	 */
	public static final String CREATE_SERIALNUMCONFIG_ACTION = "serialnumberconfig-add";
	/**
	 * A lowercase run-together word, gottodetails, unlike the other detail labels.
	 */
	public static final String DETAILS_SERIALNUMCONFIG_ACTION = "gottodetails";

	/**
	 * The serialnumberconfig- family shares the prefix, so startsWith("serialnumberconfig-")
	 * matches results, add and details alike.
	 */
	public static final String SERIALNUMCONFIG_RESULTS = "serialnumberconfig-results";

    public static final String SERIALNUMCONFIG_ADD = "serialnumberconfig-add";

    public static final String SERIALNUMCONFIG_DETAILS = "serialnumberconfig-details";
    
	/**
	 * SERIALNUMCONFIG and SERIALNUMCONFIGS on the next line both hold SERIALNUMCONFIG, so they are
	 * one value under two names.
	 */
	public static final String SERIALNUMCONFIG = "SERIALNUMCONFIG";
	public static final String SERIALNUMCONFIGS = "SERIALNUMCONFIG";
	/**
	 * Follows the same ejb/ path form as the other lookup names.
	 */
	public static final String SERIALNUMBERCONFIG_HOME = "ejb/com/ibm/rfid/premise/smbe/ejb/configuration/ConfigurationHome";
	
    // Used to pick up error key when displaying panels
    public static final String ERROR_KEY = "ADMIN.CONSOLE";		    
    
 // Agent Substitution Pattern STRINGS
	public static final String AGENT_SUBSTITUTE_PAT_PREMISES_IP = "\\%PREMISES_IP\\%";

	/**
	 * Each %NAME% pattern is a regular expression: the Java literal \\% puts \% in the string,
	 * which java.util.regex reads as a literal percent sign, so this matches the text
	 * %DMS_HOSTNAME% exactly and case-sensitively; %dms_hostname% would not match.
	 */
	public static final String AGENT_SUBSTITUTE_PAT_DMS_HOSTNAME = "\\%DMS_HOSTNAME\\%";

	public static final String AGENT_SUBSTITUTE_PAT_BUNDLE_REPOSITORY_URL = "\\%BUNDLE_REPOSITORY_URL\\%";

	/**
	 * Because the pattern requires a percent sign straight after the name, it cannot match inside
	 * a longer placeholder: \%CONTROLLER_ID\% finds nothing in %CONTROLLER_AND_PROFILE_ID% or
	 * %CONTROLLER_PROFILE_ID%.
	 */
	public static final String AGENT_SUBSTITUTE_PAT_CONTROLLER_ID = "\\%CONTROLLER_ID\\%";

	public static final String AGENT_SUBSTITUTE_PAT_CONTROLLER_AND_PROFILE_ID = "\\%CONTROLLER_AND_PROFILE_ID\\%";
	
	public static final String AGENT_SUBSTITUTE_PAT_CONTROLLER_PROFILE_ID = "\\%CONTROLLER_PROFILE_ID\\%";

	public static final String AGENT_SUBSTITUTE_PAT_CONTROLLER_NAME = "\\%CONTROLLER_NAME\\%";

	public static final String AGENT_SUBSTITUTE_PAT_CONTROLLER_GROUP_CATEGORY_ID = "\\%CONTROLLER_GROUP_CATEGORY_ID\\%";

	public static final String AGENT_SUBSTITUTE_PAT_LOGGING_THRESHOLD = "\\%LOGGING_THRESHOLD\\%";

	/**
	 * Likewise \%LOCATION_ID\% does not match inside %LOCATION_APPLICATION_ID% or
	 * %LOCATION_AND_APPLICATION_ID%, since the text after LOCATION_ differs before the closing
	 * percent sign.
	 */
	public static final String AGENT_SUBSTITUTE_PAT_LOCATION_ID = "\\%LOCATION_ID\\%";

	public static final String AGENT_SUBSTITUTE_PAT_LOCATION_APPLICATION_ID = "\\%LOCATION_APPLICATION_ID\\%"; 

	public static final String AGENT_SUBSTITUTE_PAT_LOCATION_AND_APPLICATION_ID = "\\%LOCATION_AND_APPLICATION_ID\\%"; 
	
	public static final String AGENT_SUBSTITUTE_PAT_LOCATION_NAME = "\\%LOCATION_NAME\\%";

	public static final String AGENT_SUBSTITUTE_PAT_LOCATION_GROUP_CATEGORY_ID = "\\%LOCATION_GROUP_CATEGORY_ID\\%";

	public static final String AGENT_SUBSTITUTE_PAT_SELFTEST_MODE = "\\%SELFTEST_MODE\\%";

	/**
	 * The reader, printer and device placeholders follow the same NAME, ID, COM_PORT, IP and
	 * REMOTE_PORT shape, with TRANSPORT_CLASS for readers and printers only.
	 */
	public static final String AGENT_SUBSTITUTE_PAT_READER_ID = "\\%READER_ID\\%";

	public static final String AGENT_SUBSTITUTE_PAT_READER_NAME = "\\%READER_NAME\\%";

	public static final String AGENT_SUBSTITUTE_PAT_READER_COM_PORT = "\\%READER_COM_PORT\\%";

	public static final String AGENT_SUBSTITUTE_PAT_READER_IP = "\\%READER_IP\\%";

	public static final String AGENT_SUBSTITUTE_PAT_READER_REMOTE_PORT = "\\%READER_REMOTE_PORT\\%";

	public static final String AGENT_SUBSTITUTE_PAT_READER_TRANSPORT_CLASS = "\\%READER_TRANSPORT_CLASS\\%";

	public static final String AGENT_SUBSTITUTE_PAT_PRINTER_ID = "\\%PRINTER_ID\\%";

	public static final String AGENT_SUBSTITUTE_PAT_PRINTER_NAME = "\\%PRINTER_NAME\\%";

	public static final String AGENT_SUBSTITUTE_PAT_PRINTER_COM_PORT = "\\%PRINTER_COM_PORT\\%";

	public static final String AGENT_SUBSTITUTE_PAT_PRINTER_IP = "\\%PRINTER_IP\\%";

	public static final String AGENT_SUBSTITUTE_PAT_PRINTER_REMOTE_PORT = "\\%PRINTER_REMOTE_PORT\\%";

	public static final String AGENT_SUBSTITUTE_PAT_PRINTER_TRANSPORT_CLASS = "\\%PRINTER_TRANSPORT_CLASS\\%";

	/**
	 * The _STR placeholders are plain %NAME% patterns and differ from the bracketed block patterns
	 * below, which match [NAME]...[/NAME] pairs.
	 */
	public static final String AGENT_SUBSTITUTE_PAT_LOCATIONS_STR = "\\%LOCATIONS_STR\\%";

	public static final String AGENT_SUBSTITUTE_PAT_READERS_STR = "\\%READERS_STR\\%";

	public static final String AGENT_SUBSTITUTE_PAT_TEMPLATE_URLS = "\\%TEMPLATE_URLS\\%";

	/**
	 * The square brackets are escaped because [ and ] are special in a regular expression; (.*?)
	 * is a reluctant group, so in a[TOPICS]x[/TOPICS]b[TOPICS]y[/TOPICS] there are two matches
	 * with group 1 being x and then y. Without the DOTALL flag the dot does not cross line ends,
	 * so a block must stay on one line to match.
	 */
	public static final String AGENT_SUBSTITUTE_PAT_TOPICS = "\\[TOPICS\\](.*?)\\[/TOPICS\\]";

	/**
	 * The same bracketed form; group 1 holds the text between the tags.
	 */
	public static final String AGENT_SUBSTITUTE_PAT_LOCATIONAPPLICATIONS = "\\[LOCATIONAPPLICATIONS\\](.*?)\\[/LOCATIONAPPLICATIONS\\]";
	
	public static final String AGENT_SUBSTITUTE_PAT_LOCATIONS = "\\[LOCATIONS\\](.*?)\\[/LOCATIONS\\]";

	public static final String AGENT_SUBSTITUTE_PAT_READERS = "\\[READERS\\](.*?)\\[/READERS\\]";

	/**
	 * The same reluctant form as TOPICS; an empty body between the tags still matches with an
	 * empty group 1.
	 */
	public static final String AGENT_SUBSTITUTE_PAT_PRINTERS = "\\[PRINTERS\\](.*?)\\[/PRINTERS\\]";

	/**
	 * Device placeholders use the same %NAME% escaping as the reader and printer ones above.
	 */
	public static final String AGENT_SUBSTITUTE_PAT_DEVICE_ID = "\\%DEVICE_ID\\%";

	public static final String AGENT_SUBSTITUTE_PAT_DEVICE_NAME = "\\%DEVICE_NAME\\%";

	public static final String AGENT_SUBSTITUTE_PAT_DEVICE_COM_PORT = "\\%DEVICE_COM_PORT\\%";

	public static final String AGENT_SUBSTITUTE_PAT_DEVICE_IP = "\\%DEVICE_IP\\%";

	public static final String AGENT_SUBSTITUTE_PAT_DEVICE_REMOTE_PORT = "\\%DEVICE_REMOTE_PORT\\%";

	public static final String AGENT_SUBSTITUTE_PAT_DEVICE_GROUP_CATEGORY_ID = "\\%DEVICE_GROUP_CATEGORY_ID\\%";

	/**
	 * The only bracketed block for devices; DEVICES_STR below is the plain percent form.
	 */
	public static final String AGENT_SUBSTITUTE_PAT_DEVICES = "\\[DEVICES\\](.*?)\\[/DEVICES\\]";

	public static final String AGENT_SUBSTITUTE_PAT_DEVICES_STR = "\\%DEVICES_STR\\%";

	/**
	 * These two lack PAT in the constant name but use the same \%NAME\% escaping, matching
	 * %AGENT_LOG_LEVEL% and %AGENT_TRACE%.
	 */
	public static final String AGENT_SUBSTITUTE_LOG_LEVEL = "\\%AGENT_LOG_LEVEL\\%";
	
	public static final String AGENT_SUBSTITUTE_TRACE = "\\%AGENT_TRACE\\%";
	
	/**
	 * The first three message keys are dotted, while the ones after them use underscores and equal
	 * their own constant names.
	 */
	public static final String IBMRFID_ADMIN_REQUEST_DISPATCHER = "IBMRFID.ADMIN.REQUEST.DISPATCHER";
	
	public static final String IBMRFID_ADMIN_INVALID_ACTION = "IBMRFID.ADMIN.INVALID.ACTION";
	
	public static final String IBMRFID_ADMIN_INVALID_ACTION2 = "IBMRFID.ADMIN.INVALID.ACTION2";

	/**
	 * From here each key's value is the constant's own name written out.
	 */
	public static final String IBMRFID_ADMIN_EXCEPTION_NO_INITPARAM = "IBMRFID_ADMIN_EXCEPTION_NO_INITPARAM";

	public static final String IBMRFID_ADMIN_EXCEPTION_NO_INITPARAM_ERROR = "IBMRFID_ADMIN_EXCEPTION_NO_INITPARAM_ERROR";

	public static final String IBMRFID_ADMIN_EXCEPTION_ABORTING = 	"IBMRFID_ADMIN_EXCEPTION_ABORTING";

	public static final String IBMRFID_ADMIN_EXCEPTION_ABORTING_ERRORPAGE = "IBMRFID_ADMIN_EXCEPTION_ABORTING_ERRORPAGE";

	public static final String IBMRFID_ADMIN_EXCEPTION_MAY_NOT_BE_ADDED = "IBMRFID_ADMIN_EXCEPTION_MAY_NOT_BE_ADDED";

	public static final String IBMRFID_ADMIN_EXCEPTION_CONTROLLER_ID_MISSING = "IBMRFID_ADMIN_EXCEPTION_CONTROLLER_ID_MISSING ";

	public static final String IBMRFID_ADMIN_EXCEPTION_UNABLE_TO_RETRIEVE = "IBMRFID_ADMIN_EXCEPTION_UNABLE_TO_RETRIEVE";

	public static final String IBMRFID_ADMIN_EXCEPTION_PREM_MIS_CONFIGURED = "IBMRFID_ADMIN_EXCEPTION_PREM_MIS_CONFIGURED";

	public static final String IBMRFID_ADMIN_EXCEPTION_PREM_MIS_CONFIGURED_NO_READER_AGENTS = "IBMRFID_ADMIN_EXCEPTION_PREM_MIS_CONFIGURED_NO_READER_AGENTS";

	public static final String IBMRFID_ADMIN_EXCEPTION_PREM_MIS_CONFIGURED_FACTORY_PID = "IBMRFID_ADMIN_EXCEPTION_PREM_MIS_CONFIGURED_FACTORY_PID";

	public static final String IBMRFID_ADMIN_EXCEPTION_COULD_NOT_RETRIEVE = "IBMRFID_ADMIN_EXCEPTION_COULD_NOT_RETRIEVE";

	/**
	 * The login keys cover a missing user name, a password problem and a missing password as three
	 * separate keys.
	 */
	public static final String IBMRFID_ADMIN_EXCEPTION_LOGIN_NO_USER_NAME = "IBMRFID_ADMIN_EXCEPTION_LOGIN_NO_USER_NAME";

	public static final String IBMRFID_ADMIN_EXCEPTION_PASSWORD = "IBMRFID_ADMIN_EXCEPTION_PASSWORD";

	public static final String IBMRFID_ADMIN_EXCEPTION_LOGIN_NO_PASSWORD = "IBMRFID_ADMIN_EXCEPTION_LOGIN_NO_PASSWORD";

	public static final String IBMRFID_ADMIN_EXCEPTION_ACTION_NOT_RECOGNIZED = "IBMRFID_ADMIN_EXCEPTION_ACTION_NOT_RECOGNIZED";

	public static final String IBMRFID_ADMIN_EXCEPTION_OUTPUT_CHANNEL = "IBMRFID_ADMIN_EXCEPTION_OUTPUT_CHANNEL";

	public static final String IBMRFID_ADMIN_EXCEPTION_PRINTER_DETAILS = "IBMRFID_ADMIN_EXCEPTION_PRINTER_DETAILS";

	public static final String IBMRFID_ADMIN_EXCEPTION_UNKNOWN_COMMAND = "IBMRFID_ADMIN_EXCEPTION_UNKNOWN_COMMAND";

	public static final String IBMRFID_ADMIN_EXCEPTION_NO_COLLECTION = "IBMRFID_ADMIN_EXCEPTION_NO_COLLECTION";
	
	/**
	 * Like the others, this key equals its constant name.
	 */
	public static final String IBMRFID_ADMIN_EXCEPTION_NO_SUPPORTED_CALLBACK = "IBMRFID_ADMIN_EXCEPTION_NO_SUPPORTED_CALLBACK";
	
	// SIMULATED READER CONSTANTS
	public static final String SIMULATED_READER_READER_TYPE = "IBMSimulatedReaderType";
	/**
	 * The DC reader type label contains parentheses and spaces as part of the text, so it must be
	 * matched whole.
	 */
	public static final String SIMULATED_READER_READER_TYPE_DC = "(DC ONLY)IBM Simulated Reader";
	/**
	 * Simulated Reader is also the value of SIMULAT_READER further down, so the two constants hold
	 * one value.
	 */
	public static final String SIMULATED_READER_CATEGORY = "Simulated Reader";
	public static final String SIMULATED_READER_ACTION = "Simulated Reader Action";
	/**
	 * Hyphenated lowercase, unlike the other simulated reader values, which are camel case or
	 * title case.
	 */
	public static final String SIMULATED_READER = "simulated-reader";
	/**
	 * The five action values start with SimulatedReader and end in Action, so they are distinct
	 * from the key names that follow.
	 */
	public static final String SIMULATED_READER_START_READER_ACTION = "SimulatedReaderStartReaderAction";
	public static final String SIMULATED_READER_STOP_READER_ACTION = "SimulatedReaderStopReaderAction";
	public static final String SIMULATED_READER_CLEAR_OUTPUT_ACTION = "SimulatedReaderClearOutputAction";
	public static final String SIMULATED_READER_REFRESH_OUTPUT_ACTION = "SimulatedReaderRefreshOutputAction";
	public static final String SIMULATED_READER_THREAD_STATUS_ACTION = "SimulatedReaderThreadStatusAction";
	/**
	 * Camel-case key names for the simulated reader; the last one starts with a lowercase s.
	 */
	public static final String SIMULATED_READER_READER_ID = "SimulatedReaderReaderId";
	public static final String SIMULATED_READER_TIMEOUT = "SimulatedReaderTimeout";
	public static final String SIMULATED_READER_DISPLAY_COMPLETE_MESSAGE = "SimulatedReaderDisplayCompleteMessage";
	public static final String SIMULATED_READER_READERS = "SimulatedReaderReaders";
	public static final String SIMULATED_READER_IS_RUNNING = "SimulatedReaderIsRunning";
	public static final String SIMULATED_READER_ATTR_TAG_REPORT_TOPIC_THREAD = "simulatedReaderTagReportTopicThread";
	/**
	 * An int, unlike SIMULATED_READER_TIMEOUT above, which is a key name; as a literal int it is a
	 * compile-time constant copied into callers.
	 */
	public static final int SIMULATED_READER_DEFAULT_TIMEOUT = 600000;
		
	// STATUS READER CONSTANTS
	public static final String STATUS_ACTION = "Status Action";
	/**
	 * Both query labels end in Action; STATUS_ACTION holds Status Action with a space.
	 */
	public static final String STATUS_QUERY_LOCATION_ACTION = "StatusQueryLocationAction";
	public static final String STATUS_QUERY_READER_ACTION = "StatusQueryReaderAction";
	public static final String STATUS_ID = "StatusId";
	/**
	 * Two accepted texts each for started and stopped, compared character by character, so UP
	 * matches but up does not; STATUS_STARTED and STATUS_STOPPED below are other values again,
	 * upper-case and not in either array.
	 */
	public static final String[] STATUS_READER_STARTED_VALUES = {"started_reading", "UP"};
	public static final String[] STATUS_READER_STOPPED_VALUES = {"stopped_reading", "DOWN"};
	public static final String STATUS_STARTED = "STARTED";
	public static final String STATUS_STOPPED = "STOPPED";
	
	// DeviceTypes Statics
	public static final String CREATE_DEVICETYPE_ACTION = "New Device Type";
	/**
	 * New Device Type and Add Device Type differ only by their first word;
	 * DELETE_DEVICETYPE_ACTION holds Delete Selected, the same text as DELETE_SELECTED near the
	 * top.
	 */
	public static final String ADD_DEVICETYPE_ACTION = "Add Device Type";
	public static final String UPDATE_DEVICETYPE_ACTION = "Update Device Type Action";
	public static final String DELETE_DEVICETYPE_ACTION = "Delete Selected";
	

	/**
	 * Add New Agent, distinct from add_newagent above, which uses lowercase and underscores.
	 */
	public static final String ADD_AGENT_ACTION = "Add New Agent";

	/**
	 * device-type-changed is hyphenated, unlike DEVICE_TYPE below, which holds DeviceType.
	 */
	public static final String DEVICE_TYPE_CHANGED = "device-type-changed";

        /**
         * Indented with spaces; DEVICE holds the lowercase word device.
         */
        public static final String SEARCH_DEVICE_ACTION = "Device Search";
        public static final String DEVICE = "device";

	/**
	 * AVAILABLE_READERS further down follows the same two-word form.
	 */
	public static final String AVAILABLE_DEVICES = "Available Devices";

	/**
	 * These type names are camel case; DeviceType, ControllerType and LocationType equal the three
	 * configuration group type values further down.
	 */
	public static final String DEVICE_TYPE = "DeviceType";
	public static final String CONTROLLER_TYPE = "ControllerType";
	public static final String LOCATION_TYPE = "LocationType";
	public static final String TASKAGENT_TYPE = "TaskAgentType";
	public static final String SYSTEM_TYPE = "SystemType";
    
	/**
	 * The text differs from SIMULATED_READER_READER_TYPE_DC, which adds a parenthesised prefix,
	 * and SIMULAT_READER on the next line drops the first word.
	 */
	public static final String IBM_SIMULATED_READER = "IBM Simulated Reader";
	public static final String SIMULAT_READER = "Simulated Reader";
    
	/**
	 * The value configurationGroup differs from the constant's name, and from
	 * CONFIG_GROUP_FORWARD, config-group.
	 */
	public static final String CONFIGURATION_LIST = "configurationGroup";    
        
	/**
	 * Plural, like AVAILABLE_DEVICES.
	 */
	public static final String AVAILABLE_READERS = "Available Readers";

	/**
	 * Ten entries: an empty first entry, then the names of the String type and eight wrapper
	 * types, so index 1 is String and index 9 is Short.
	 */
	public static final String[] PROPERTY_TYPES = {		
		"",
		"String",
		"Boolean",
		"Byte",
		"Character",
		"Double",
		"Float",
		"Integer",
		"Long",
		"Short",
	};

	/**
	 * Twenty entries in a fixed order: an empty first entry, then 1 to 9, then 0, then -1 to -9,
	 * so index 1 is 1, index 10 is 0 and index 11 is -1; the values are text and need
	 * Integer.parseInt to be used as numbers.
	 */
	public static final String[] CARDINALITIES = {
		"",
		"1",
		"2",
		"3",
		"4",
		"5",
		"6",
		"7",
		"8",
		"9",
		"0",
		"-1",
		"-2",
		"-3",
		"-4",
		"-5",
		"-6",
		"-7",
		"-8",
		"-9",
	};
	
	//LocationTypes Statics
	public static final String DCDETAILS_LOCATIONTYPE_ACTION = "Details Location Type Action";
	/**
	 * New Location Type and Add Location Type differ only by their first word; the update and
	 * details labels end in Action.
	 */
	public static final String DCCREATE_LOCATIONTYPE_ACTION = "New Location Type";
	public static final String DCADD_LOCATIONTYPE_ACTION = "Add Location Type";
	public static final String DCUPDATE_LOCATIONTYPE_ACTION = "Update Location Type Action";
	public static final String DCDELETE_LOCATIONTYPE_ACTION = "Delete Location Type";
    
	/**
	 * The agent labels for locations and controllers follow the Add ... Agent form.
	 */
	public static final String ADD_LOCATIONAGENT_ACTION = "Add Location Agent";

	/**
	 * The dc- location forwards all begin with dc-location, so startsWith("dc-location") also
	 * matches dc-locationtype-add and dc-locationtype-details.
	 */
	public static final String DCLOCATIONTYPE_ADD = "dc-locationtype-add";
	public static final String DCLOCATIONTYPE_DETAILS = "dc-locationtype-details";

	public static final String DCLOCATION_ADD = "dc-location-add";
	public static final String DCLOCATION_DETAILS = "dc-location-details";
	public static final String DCLOCATION_RESULTS = "dc-location-results";
	/**
	 * These DC location labels hold the same texts as the non-DC location labels above, so equals
	 * cannot tell a DC action from the other.
	 */
	public static final String DC_FIND_ALL_LOCATION_ACTION = "Find All Locations";
	public static final String DCCREATE_LOCATION_ACTION = "Create Contained Location";
	public static final String DCDETAILS_LOCATION_ACTION = "Location Details";
	public static final String DCADD_LOCATION_ACTION = "Create";
	public static final String DCUPDATE_LOCATION_ACTION = "Update";
	public static final String DCDELETE_LOCATION_ACTION = "Delete";
	/**
	 * Lowercase object, capital C and M, with spaces; matched exactly.
	 */
	public static final String OBJECT_CLASS_MAP = "object Class Map";
	/**
	 * Device Details, while DETAILS_DEVICE_ACTION above is Details Device Action; the two are
	 * different values.
	 */
	public static final String DETAILS_DETAILS_ACTION = "Device Details";

        /**
         * Indented with spaces; the dc- forwards differ from the non-DC contact forwards, but the
         * five labels below equal the non-DC contact labels exactly.
         */
        public static final String DCCONTACT_ADD = "dc-contact-add";
        public static final String DCCONTACT_DETAILS = "dc-contact-details";
        public static final String DCADD_CONTACT_ACTION = "Contact Add";
        public static final String DCDELETE_CONTACT_ACTION = "Contact Delete";
        public static final String DCUPDATE_CONTACT_ACTION = "Contact Update";
        public static final String DCCREATE_CONTACT_ACTION = "Contact Create";
        public static final String DCDETAILS_CONTACT_ACTION = "Contact Details";    

	// ControllerTypes Statics
	public static final String DETAILS_CONTROLLERTYPE_ACTION = "Details Controller Type Action";
	/**
	 * Controller type labels follow the New, Add, Update ... Action and Delete pattern of the
	 * device and location types.
	 */
	public static final String CREATE_CONTROLLERTYPE_ACTION = "New Controller Type";
	public static final String ADD_CONTROLLERTYPE_ACTION = "Add Controller Type";
	public static final String UPDATE_CONTROLLERTYPE_ACTION = "Update Controller Type Action";
	public static final String DELETE_CONTROLLERTYPE_ACTION = "Delete Controller Type";

	/**
	 * Add Controller Agent, parallel to Add Location Agent.
	 */
	public static final String ADD_CONTROLLERAGENT_ACTION = "Add Controller Agent";

	/**
	 * Although the constant names lack DC, both values begin with dc-.
	 */
	public static final String CONTROLLERTYPE_ADD = "dc-controllertype-add";
	public static final String CONTROLLERTYPE_DETAILS = "dc-controllertype-details";

	/**
	 * The dc-controller forwards share dc-controller, so startsWith("dc-controller") also matches
	 * dc-controllertype-add and dc-controllertype-details.
	 */
	public static final String DCCONTROLLER_ADD = "dc-controller-add";
	public static final String DCCONTROLLER_DETAILS = "dc-controller-details";
	public static final String DCCONTROLLER_RESULTS = "dc-controller-results";
	/**
	 * These DC controller labels equal the non-DC controller labels except
	 * DCRESULTS_CONTROLLER_ACTION, which holds DCResults where the other holds Results.
	 */
	public static final String DCDETAILS_CONTROLLER_ACTION = "Controller Details";
	public static final String DCUPDATE_CONTROLLER_ACTION = "Update";
	public static final String DCCREATE_CONTROLLER_ACTION = "New";
	public static final String DCDELETE_CONTROLLER_ACTION = "Delete";
	public static final String DCADD_CONTROLLER_ACTION = "Create";
	public static final String DCRESULTS_CONTROLLER_ACTION = "DCResults";
	

	/**
	 * The value equals the constant name.
	 */
	public static final String IMPORT_MESSAGE = "IMPORT_MESSAGE";
	
	/**
	 * Configuration Group action values 
	 */	
	public static final String CONFIG_GROUP_ACTION_CANCEL = "ConfigGroupActionCancel";
	/**
	 * Each config group action is ConfigGroupAction followed by a verb, so
	 * startsWith("ConfigGroupAction") matches all seven.
	 */
	public static final String CONFIG_GROUP_ACTION_NEW = "ConfigGroupActionNew";
	public static final String CONFIG_GROUP_ACTION_CREATE = "ConfigGroupActionCreate";
	public static final String CONFIG_GROUP_ACTION_EDIT = "ConfigGroupActionEdit";
	public static final String CONFIG_GROUP_ACTION_UPDATE = "ConfigGroupActionUpdate";
	public static final String CONFIG_GROUP_ACTION_APPLY = "ConfigGroupActionApply";
	public static final String CONFIG_GROUP_ACTION_ADD_NEW_AGENT = "ConfigGroupActionAddNewAgent";
	
	/**
	 * Configuration Group types
	 */
	public static final String CONFIG_GROUP_TYPE_DEVICE = "DeviceType";
	/**
	 * The three type values equal DEVICE_TYPE, CONTROLLER_TYPE and LOCATION_TYPE above, so either
	 * set of constants gives the same strings.
	 */
	public static final String CONFIG_GROUP_TYPE_CONTROLLER = "ControllerType";
	public static final String CONFIG_GROUP_TYPE_LOCATION = "LocationType";
	
	/** Configuration Group forward name */
	public static final String CONFIG_GROUP_FORWARD = "config-group";
	
	/** Configuration Group request scoped parameters */
	public static final String CONFIG_GROUP_REQUEST_ERROR_MESSAGE = "CG_errorMessage";
	
	/** Configuration Group session scoped parameters */
	public static final String CONFIG_GROUP_SESSION_FORM_DATA = "CG_formData";
	/**
	 * The session keys share the CG_ prefix, which keeps them from matching the non-prefixed keys
	 * elsewhere.
	 */
	public static final String CONFIG_GROUP_SESSION_PREV_CONFIG_GROUP_ACTION = "CG_previousConfigGroupAction";
	public static final String CONFIG_GROUP_SESSION_ABSOBJCLASS = "CG_abstractObjClass";
	public static final String CONFIG_GROUP_SESSION_DCAGENTS = "CG_dcAgents";
	/**
	 * CG_dcAgents is the leading text of CG_dcAgents_by_Type on the next line, so only equals
	 * separates them.
	 */
	public static final String CONFIG_GROUP_SESSION_DCAGENTS_BY_TYPE = "CG_dcAgents_by_Type";
	public static final String CONFIG_GROUP_SESSION_TYPE = "CG_type";
	public static final String CONFIG_GROUP_SESSION_TITLE = "CG_title";
	public static final String CONFIG_GROUP_SESSION_SUBTITLE = "CG_subTitle";
	public static final String CONFIG_GROUP_SESSION_SUBTITLE_INSTRUCTIONS = "CG_subTitleInstructions";
	public static final String CONFIG_GROUP_SESSION_SUBMIT_LABEL = "CG_submitLabel";
	/**
	 * The value is CG_agentControlType, which differs from the constant's name.
	 */
	public static final String CONFIG_GROUP_SESSION_AGENT_CONTROL = "CG_agentControlType";
	
	/**
	 * Configuration Group Agent Add control types
	 */
	public static final String CONFIG_GROUP_AGENT_CONTROL_RADIO = "radio";
	/**
	 * The lowercase texts radio and checkbox are the two control type values.
	 */
	public static final String CONFIG_GROUP_AGENT_CONTROL_CHECKBOX = "checkbox";	
	
	/**
	 * The value equals the constant name.
	 */
	public static final String CONFIG_GROUP_NAMES = "CONFIG_GROUP_NAMES";
	
	/** Update Site servlet actions */
	public static final String UPDATE_SITE_ACTION_RESULTS = "Update Sites Action Result";
	/**
	 * Every update site action after the first starts with UpdateSiteAction; the results action is
	 * spaced title-case text instead.
	 */
	public static final String UPDATE_SITE_ACTION_NEW = "UpdateSiteActionNew";
	public static final String UPDATE_SITE_ACTION_CREATE = "UpdateSiteActionCreate";
	public static final String UPDATE_SITE_ACTION_EDIT = "UpdateSiteActionEdit";
	public static final String UPDATE_SITE_ACTION_UPDATE = "UpdateSiteActionUpdate";
	public static final String UPDATE_SITE_ACTION_DELETE = "UpdateSiteActionDelete";
	public static final String UPDATE_SITE_ACTION_CANCEL = "UpdateSiteActionCancel";
	public static final String UPDATE_SITE_ACTION_LOAD = "UpdateSiteActionLoad";
	/**
	 * UpdateSiteActionLoad is the leading text of UpdateSiteActionLoadFinished, so startsWith
	 * matches both.
	 */
	public static final String UPDATE_SITE_ACTION_LOAD_FINISHED = "UpdateSiteActionLoadFinished";
	
	/** Update Site Servlet forwards */
	public static final String UPDATE_SITE_FORWARD_RESULTS = "update-site-results";
	/**
	 * The update-site- forwards are hyphenated lowercase.
	 */
	public static final String UPDATE_SITE_FORWARD_ADD = "update-site-add";
	public static final String UPDATE_SITE_FORWARD_DETAILS = "update-site-details";
	
	/**
	 * Update Site Servlet
	 */
	
	public static final String UPDATE_SITE_SERVLET_FIND_ALL_AGENT_TYPES = "US_FindAllAgentTypes";
	/**
	 * The servlet values begin with US_; US_FindAllAgents is the leading text of
	 * US_FindAllAgentTypes, so only equals tells those two apart.
	 */
	public static final String UPDATE_SITE_SERVLET_FIND_ALL_AGENTS = "US_FindAllAgents";
	public static final String UPDATE_SITE_SERVLET_FIND_ALL_SITES = "US_FindAllSites";
	public static final String UPDATE_SITE_SERVLET_FIND_FEATURES = "US_FindFeatures";
	public static final String UPDATE_SITE_SERVLET_FIND_LICENSE_AGREEMENT = "US_FindLicenseAgreement";
	public static final String UPDATE_SITE_SERVLET_INSTALL = "US_InstallBundle";
	
	/** Update Site Servlet attributes */
	public static final String UPDATE_SITE_ATTR_ALL_UPDATE_SITES = "US_allUpdateSites";
	/**
	 * Attribute keys start with US_ and then camel case; US_agentName, US_agentType and
	 * US_agentDescription share US_agent.
	 */
	public static final String UPDATE_SITE_ATTR_ID = "US_id";
	public static final String UPDATE_SITE_ATTR_NAME = "US_name";
	public static final String UPDATE_SITE_ATTR_URL = "US_url";
	public static final String UPDATE_SITE_ATTR_AGENT_NAME = "US_agentName";
	public static final String UPDATE_SITE_ATTR_AGENT_TYPE = "US_agentType";
	public static final String UPDATE_SITE_ATTR_AGENT_DESCRIPTION = "US_agentDescription";
	
	/** Bundle Registration Servlet actions */
	public static final String DOWNLOAD_BUNDLE_ACTION = "Download Agent";
	
	/** Bundle Registration servlet forwards */
	public static final String BUNDLE_REG_FORWARD_WIZARD = "bundle-reg-wizard";
	
	/** constants used for bundle registration **/
	public static final String BUNDLE_REG_PID_LOADING = "com.ibm.rfid.premises.pid.Loading";
	/**
	 * The bundle registration actions begin with BundleRegAction; the three status values below
	 * are short camel-case or lowercase words instead.
	 */
	public static final String BUNDLE_REG_ACTION_LOAD_NEW = "BundleRegActionLoadNew";
	public static final String BUNDLE_REG_ACTION_LOAD_UPDATE = "BundleRegActionLoadUpdate";
	public static final String BUNDLE_REG_ACTION_AGENT_INFO = "BundleRegActionAgentInfo";
	public static final String BUNDLE_REG_ACTION_STATUS_UPDATE = "BundleRegActionStatusUpdate";
	/**
	 * downloadComplete, importingAgent and error are the status texts, matched exactly and
	 * case-sensitively.
	 */
	public static final String BUNDLE_REG_ACTION_STATUS_UPDATE_DOWNLOAD_COMPLETE = "downloadComplete";
	public static final String BUNDLE_REG_ACTION_STATUS_UPDATE_IMPORTING_AGENT = "importingAgent";
	public static final String BUNDLE_REG_ACTION_STATUS_ERROR = "error";
	/**
	 * BundleRegActionDownloadBundles, distinct from DOWNLOAD_BUNDLE_ACTION above, which holds
	 * Download Agent.
	 */
	public static final String BUNDLE_REG_ACTION_DOWNLOAD_BUNDLES = "BundleRegActionDownloadBundles";
	
	/** Printer Config Group constants **/
	public static final String CATEGORY_PRINTER = "Printer";
	/**
	 * Printer and Logical Printer are category texts; Logical Printer ends with the other's whole
	 * value, so endsWith("Printer") matches both.
	 */
	public static final String CATEGORY_LOGICAL_PRINTER = "Logical Printer";
	public static final String PRINTER_CONFIG_GROUP_NAME = "Printer Configuration Group";
	/**
	 * Group name and description are fixed English texts.
	 */
	public static final String PRINTER_CONFIG_GROUP_DESCRIPTION = "Printer Configuration Description";
	
	// DC Print Template Actions
	public static final String FIND_ALL_DC_PRINT_TEMPLATE_ACTION = "Find All Print Templates";
	public static final String DETAILS_DC_PRINT_TEMPLATE_ACTION = "Details PrintTemplate Action";
	public static final String CREATE_DC_PRINT_TEMPLATE_ACTION = "Create PrintTemplate Action";
	public static final String ADD_DC_PRINT_TEMPLATE_ACTION = "Create";
	public static final String UPDATE_DC_PRINT_TEMPLATE_ACTION = "Update";
	public static final String DELETE_DC_PRINT_TEMPLATE_ACTION = "Delete";
	
	/**
	 * Same text as DETAILS_PRINTERTYPE_ACTION above.
	 */
	public static final String DETAILS_DC_PRINTERTYPE_ACTION = "Details PrinterType Action";
	/**
	 * The DC printer type and print template forwards use underscores, unlike the hyphens of their
	 * non-DC counterparts.
	 */
	public static final String DC_PRINTERTYPE_ADD = "dc_printertype_add";
	public static final String DC_PRINTERTYPE_DETAILS = "dc_printertype_details";
	
	public static final String DC_PRINT_TEMPLATE_ADD = "dc_printtemplate_add";
	/**
	 * dc_printtemplate_ is shared by details, results and list as well as add.
	 */
	public static final String DC_PRINT_TEMPLATE_DETAILS = "dc_printtemplate_details";
	public static final String DC_PRINT_TEMPLATE_RESULTS = "dc_printtemplate_results";
	public static final String DC_PRINT_TEMPLATE_LIST = "dc_printtemplate_list";
	
	/* Used for Event Monitoring User Interface */
	public static final String EVENT_MONITOR_ACTION = "eventMonitorAction";
	/**
	 * Each event monitor action starts with eventMonitorAction, so
	 * startsWith("eventMonitorAction") matches all nine, including EVENT_MONITOR_ACTION itself.
	 */
	public static final String EVENT_MONITOR_PUBLISH_ACTION = "eventMonitorActionPublish";
	public static final String EVENT_MONITOR_START_ACTION = "eventMonitorActionStart";
	public static final String EVENT_MONITOR_STOP_ACTION = "eventMonitorActionStop";
	public static final String EVENT_MONITOR_CLEAR_OUTPUT_ACTION = "eventMonitorActionClearOutput";
	public static final String EVENT_MONITOR_REFRESH_OUTPUT_ACTION = "eventMonitorActionRefreshOutput";
	public static final String EVENT_MONITOR_CREATE_EVENTID_ACTION = "eventMonitorActionCreateEventId";
	public static final String EVENT_MONITOR_CREATE_PALLETID_ACTION = "eventMonitorActionCreatePalletId";
	public static final String EVENT_MONITOR_CONVERT_ISO8601_ACTION = "eventMonitorActionConvertISO8601Date";
	public static final String EVENT_MONITOR_THREAD_STATUS_ACTION = "eventMonitorActionThreadStatus";
	/**
	 * The status values start with eventMonitorStatus, not eventMonitorAction, so the prefix test
	 * above does not match them.
	 */
	public static final String EVENT_MONITOR_STATUS_STARTED = "eventMonitorStatusStarted";
	public static final String EVENT_MONITOR_STATUS_STOPPED = "eventMonitorStatusStopped";
	/**
	 * An int like SIMULATED_READER_DEFAULT_TIMEOUT and equal to it; EVENT_MONITOR_TIMEOUT on the
	 * next line is a key name.
	 */
	public static final int EVENT_MONITOR_DEFAULT_TIMEOUT = 600000;
	public static final String EVENT_MONITOR_TIMEOUT = "eventMonitorTimeout";
	/**
	 * event-monitor is a hyphenated forward name, unlike the camel-case keys around it.
	 */
	public static final String EVENT_MONITOR_FORWARD = "event-monitor";
	/**
	 * The attribute keys start with eventMonitorAttr.
	 */
	public static final String EVENT_MONITOR_ATTR_LOCATIONS = "eventMonitorAttrLocations";
	public static final String EVENT_MONITOR_ATTR_CONTROLLERS = "eventMonitorAttrControllers";
	public static final String EVENT_MONITOR_ATTR_TOPIC_THREAD = "eventMonitorAttrTopicThread";
	/**
	 * A dotted property name, distinct in form from the camel-case keys above.
	 */
	public static final String EVENT_MONITOR_SHOW_MONITOR_PROPERTY = "com.ibm.sensorevent.show.event.monitor";
	

	/* Used for Event Report RFID Tag User Interface */
	public static final String EVENT_REPORT_RFID_TAG_ACTION = "eventReportRFIDTagAction";
	/**
	 * eventReportRFIDTagAction is the leading text of the display report action on the next line,
	 * so only equals separates them.
	 */
	public static final String EVENT_REPORT_RFID_TAG_DISPLAY_REPORT_ACTION = "eventReportRFIDTagDisplayReportAction";
	public static final String EVENT_REPORT_RFID_TAG_FORWARD = "event-report-rfid-tag";
	/**
	 * The database type key starts with eventReportRFID, like the actions, while the forward uses
	 * hyphens.
	 */
	public static final String EVENT_REPORT_ATTR_DATABASE_TYPE = "eventReportRFIDDatabaseType";
	/**
	 * The two database type values are compared exactly, so a lowercase spelling matches neither.
	 */
	public static final String EVENT_REPORT_DATABASE_TYPE_DB2 = "DB2";
	public static final String EVENT_REPORT_DATABASE_TYPE_ORACLE = "Oracle";
	
	
	/* Asset Management Link */
	public static final String ASSET_MANAGMENT_LINK_SHOW_PROPERTY = "com.ibm.se.show.asset.management";
	
	/* EPCGlobal items for DC */
	public static final String EPCGLOBAL_COMPANY_PREFIX_INDEX = "EPCGLOBAL_COMPANY_PREFIX_INDEX";
	/**
	 * This value is the leading text of both its neighbours' values, so startsWith on it matches
	 * all three keys; only equals picks out this one.
	 */
	public static final String EPCGLOBAL_COMPANY_PREFIX = "EPCGLOBAL_COMPANY_PREFIX";
	public static final String EPCGLOBAL_COMPANY_PREFIX_LAST_UPDATE = "EPCGLOBAL_COMPANY_PREFIX_LAST_UPDATE";
	
	
}
