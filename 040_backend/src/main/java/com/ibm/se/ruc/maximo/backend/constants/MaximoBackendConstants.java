/*
 * Gathers the shared string and integer constants used to build and read XML messages for the
 * backend. These cover attribute names and values for query fields, object actions, query elements
 * and the root element, plus root operation names, the namespace, system property keys, a resource
 * lookup name, data type ids and names, and object structure names. The class holds only static
 * final values, so nothing depends on construction or call order.
 */
package com.ibm.se.ruc.maximo.backend.constants;

public class MaximoBackendConstants {

	/**
	 * The operator attribute name comes first, then its allowed values. The less-than and
	 * greater-than operators are stored already written as XML entities (&lt; and &gt;), so they
	 * can go into XML text as they are. Equality, inequality and the two-letter starts-with and
	 * ends-with codes need no escaping.
	 */
	public final static String FIELD_QUERY_operator                             = "operator";
	public final static String FIELD_QUERY_operator_EQUAL                       = "=";
	public final static String FIELD_QUERY_operator_NOTEQUAL                    = "!=";
	public final static String FIELD_QUERY_operator_LESSTHAN               		 = "&lt;";
	public final static String FIELD_QUERY_operator_LESSTHANOREQUAL             = "&lt;=";
	public final static String FIELD_QUERY_operator_GREATERTHAN                 = "&gt;";
	public final static String FIELD_QUERY_operator_GREATERTHANOREQUAL          = "&gt;=";
	public final static String FIELD_QUERY_operator_ENDSWITH                    = "EW";
	public final static String FIELD_QUERY_operator_STARTSWITH                  = "SW";
	
	/**
	 * Values for the attribute named by OBJECT_ATTR_action. OBJECT_ACTION_Delete and
	 * ROOT_OP_Delete share the text Delete but are separate constants, so changing one leaves the
	 * other as it is.
	 */
	public final static String OBJECT_ACTION_Add               					 = "Add";

	public final static String OBJECT_ACTION_AddChange        					= "AddChange";
	public final static String OBJECT_ACTION_Change            					= "Change";
	public final static String OBJECT_ACTION_Delete            					= "Delete";
	public final static String OBJECT_ACTION_Null              					 = "Null";
	public final static String OBJECT_ACTION_Replace           					 = "Replace";
	public final static String OBJECT_ATTR_action                   			 = "action";
	public final static String OBJECT_ATTR_deleteForInsert       					= "deleteForInsert";
	public final static String OBJECT_ATTR_relationship                  		= "relationship";    
	
	/**
	 * Two suffix strings, then query element attribute names; operationMode takes one of the two
	 * values AND or OR given just below it.
	 */
	public final static String OSELEMENT_SUFFIX_Query                 			="Query";
	public final static String OSELEMENT_SUFFIX_Set                              ="Set";
	public final static String OSELEMENT_QUERY_ATTR_orderby                     ="orderby";
	public final static String OSELEMENT_QUERY_ATTR_operationMode               ="operationMode";
	public final static String OSELEMENT_QUERY_ATTR_operationMode_AND           ="AND";
	public final static String OSELEMENT_QUERY_ATTR_operationMode_OR            ="OR";
	
	
	
	/**
	 * Attribute names for the message root element. ROOT_ATTR_rsStart and MAXIMO_RSSTART further
	 * down both hold rsStart. MAXIMO_MAXITEM holds maxItem, without the s of ROOT_ATTR_maxItems,
	 * so the two are not interchangeable.
	 */
	public final static String ROOT_ATTR_baselanguage                         	= "baselanguage";
	public final static String ROOT_ATTR_creationDateTime                       = "creationDateTime";
	public final static String ROOT_ATTR_event                                  ="event";
	public final static String ROOT_ATTR_maximoVersion                         	= "maximoVersion";
	public final static String ROOT_ATTR_maxItems                               ="maxItems";
	public final static String ROOT_ATTR_messageID                             	= "messageID";
	public final static String ROOT_ATTR_rsCount                                = "rsCount";
	public final static String ROOT_ATTR_rsStart                                ="rsStart";
	public final static String ROOT_ATTR_rsTotal                                = "rsTotal";
	public final static String ROOT_ATTR_transLanguage                          = "transLanguage";
	public final static String ROOT_ATTR_uniqueResult                           = "uniqueResult";
	
	
	/**
	 * Root operation names, one per constant, each value spelled exactly as the constant's suffix.
	 */
	public final static String ROOT_OP_Create 			= "Create";
	public final static String ROOT_OP_Delete              = "Delete";
	public final static String ROOT_OP_Invoke              = "Invoke";
	public final static String ROOT_OP_Publish             = "Publish";
	public final static String ROOT_OP_Query               = "Query";
	public final static String ROOT_OP_Sync                = "Sync";   
	public final static String ROOT_OP_Update             	= "Update";
	public final static String ROOT_OP_Response           	= "Response";
	/**
	 * XMLNS is the attribute name and XMLNS_VALUE the namespace URI written into it.
	 */
	public final static String XMLNS                                          ="xmlns";
	public final static String XMLNS_VALUE                                    ="http://www.ibm.com/maximo";   
	
	/**
	 * These are keys, not URLs: each dotted name is the system property under which a URL is
	 * expected. Renaming a key means renaming the property wherever it is set.
	 */
	public final static String MAXIMO_DOMAIN_OSURL_SYSTEM_PROPERTY_KEY               =  "com.ibm.sensorevent.maximo.backend.domain.os.url";
	public final static String MAXIMO_ASSET_OSURL_SYSTEM_PROPERTY_KEY                =  "com.ibm.sensorevent.maximo.backend.asset.os.url";
	public final static String MAXIMO_ASSET_ES_NO_QUEUE_URL_SYSTEM_PROPERTY_KEY      =  "com.ibm.sensorevent.maximo.backend.asset.esnoqueue.url";
	public final static String MAXIMO_ASSET_ES_QUEUE_URL_SYSTEM_PROPERTY_KEY         =  "com.ibm.sensorevent.maximo.backend.asset.esqueue.url";
	
	/**
	 * Holds three of the four URL keys above: the asset object structure key and the two ES keys.
	 * The domain object structure key is not in the array.
	 */
	public final static String[] MAXIMO_BACKEND_RESERVED_PROPERTIES = {MAXIMO_ASSET_OSURL_SYSTEM_PROPERTY_KEY,
			MAXIMO_ASSET_ES_NO_QUEUE_URL_SYSTEM_PROPERTY_KEY,
			MAXIMO_ASSET_ES_QUEUE_URL_SYSTEM_PROPERTY_KEY};
	
	/**
	 * Property key names with lower-case values. The first four name the location, condition,
	 * subject and userdata property types. The last names the property that carries the tag id
	 * attribute name.
	 */
	public final static String MAXIMO_ASSET_LOCATION_TYPE_PROPERTY_KEY               = "location";
	public final static String MAXIMO_ASSET_CONDITION_TYPE_PROPERTY_KEY              = "condition";
	public final static String MAXIMO_ASSET_SUBJECT_TYPE_PROPERTY_KEY                = "subject";
	public final static String MAXIMO_ASSET_USERDATA_TYPE_PROPERTY_KEY               = "userdata";
	public final static String MAXIMO_ASSET_TAGID_ATTR_NAME_PROPERTY_KEY             = "maximo.tagid.attribute.name";
	
	/**
	 * JNDI name used to look up the backend resource reference; it has to match the name the
	 * resource is bound under.
	 */
	public final static String MAXIMO_BACKEND_RESOURCE_JNDI                          = "eis/ruc/maximo/backend/MaximoBackendResourceReference";
	
	/**
	 * Data types come as id and name pairs: 1 is String, 2 Integer, 3 Date. A new type needs both
	 * an unused id and its name.
	 */
	public final static int ASSET_DATA_TYPE_STRING_ID                                = 1;
	public final static String ASSET_DATA_TYPE_STRING_NAME                           = "String";
	public final static int ASSET_DATA_TYPE_INTEGER_ID                               = 2;
	public final static String ASSET_DATA_TYPE_INTEGER_NAME                          = "Integer";
	public final static int ASSET_DATA_TYPE_DATE_ID                                  = 3;
	public final static String ASSET_DATA_TYPE_DATE_NAME                             = "Date";
	
	/**
	 * Object structure and record names in upper case, followed by mixed-case attribute names.
	 * MAXIMO_TOGGLEVALUE_SEPARATOR is a single vertical bar.
	 */
	public final static String MAXIMO_CLASSFICATION_OS                               = "MXCLASSIFICATION";
	public final static String MAXIMO_CLASSSTRUCTURE_OS                              = "MXCLASSSTRUCTURE";
	public final static String MAXIMO_CLASSSTRUCTURE                                 = "CLASSSTRUCTURE";
	public final static String MAXIMO_CLASSUSEWITH                                   = "CLASSUSEWITH";
	public final static String MAXIMO_OBJECTNAME                                     = "OBJECTNAME";
	public final static String MAXIMO_ASSET                                          = "ASSET";
	public final static String MAXIMO_MAXITEM                                        = "maxItem";
	public final static String MAXIMO_RSSTART                                        = "rsStart";
	public final static String MAXIMO_TOGGLEVALUE_SEPARATOR                          = "|";

}
