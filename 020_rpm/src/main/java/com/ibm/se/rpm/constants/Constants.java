/*
 * Holds the fixed values the rest of the program reads by name. These are identifiers and codes
 * for CDA-style clinical documents, key names paired with default values for document submission
 * metadata, parallel arrays that translate MDC measurement and unit codes, the table and column
 * names of a relational schema grouped by HL7 v2 segment, and a few integer status values and
 * attribute labels. The type has no methods and no instance state, so no call order matters. The
 * only links between members are arrays read together by the same index, and TABLE_ names read
 * together with the column names listed under them.
 */
package com.ibm.se.rpm.constants;

/**
 * Every member is static, so callers write Constants.NAME. No constructor is declared, so Java
 * supplies a public no-argument one; an instance can be created but carries no state. Each static
 * final String with a literal value is a compile-time constant, and javac copies its text into
 * every class that uses it. Editing a value here therefore reaches other classes only once they
 * are recompiled as well.
 */
public class Constants {

    /**
     * The value ends in a slash, so text appended to it forms a path-like string. For example,
     * RPR_RUC_EVENTTYPE_VALUE + RPR_RUC_RPR_ACTION_VALUE gives default/rucaction/rpr/rpr. An
     * appended part that begins with its own slash would produce a double slash in the result.
     */
    public static final String RPR_RUC_EVENTTYPE_VALUE = "default/rucaction/rpr/";
    /**
     * The text equals the last segment of RPR_RUC_EVENTTYPE_VALUE without its slashes, but the two
     * fields are separate literals, so changing one leaves the other as it is.
     */
    public static final String RPR_RUC_RPR_ACTION_VALUE = "rpr";

    //CCDA
    public static final String CONTINUA_ROOT_OID = "2.16.840.1.113883.10.20.9";
    /**
     * Each CONTINUA_ROOT_OID_ value from here down to WAVE_PERIOD is CONTINUA_ROOT_OID followed by
     * a dot and one number from 1 to 13, with no gaps: MED_EQUIP is .1, VITAL_SIGNS is .2, and so
     * on up to WAVE_PERIOD at .13. Each child is written out in full rather than built from the
     * root field, so editing CONTINUA_ROOT_OID does not change any child value.
     */
    public static final String CONTINUA_ROOT_OID_MED_EQUIP = "2.16.840.1.113883.10.20.9.1";
    public static final String CONTINUA_ROOT_OID_VITAL_SIGNS = "2.16.840.1.113883.10.20.9.2";
    /**
     * This value and the next two use a different prefix from the CONTINUA root, ending in .1
     * followed by .7, .34 and .52. TEMPLATE_ID_VITAL_SIGNS further down shares the same prefix
     * with .35. A prefix test against CONTINUA_ROOT_OID is false for all four.
     */
    public static final String CCD_MEDICAL_EQUIPMENT_SECTION_TEMPLATE = "2.16.840.1.113883.10.20.1.7";
    public static final String CCD_DEVICE_ENTRY_TEMPLATE_ID = "2.16.840.1.113883.10.20.1.34";
    public static final String CCD_DEVICE_PARTICIPANT_TEMPLATE_ID = "2.16.840.1.113883.10.20.1.52";
    /**
     * The CONTINUA root sequence resumes here at .3 after the two entries above that use the other
     * prefix. The declaration order of fields in this file has no effect at run time.
     */
    public static final String CONTINUA_ROOT_OID_DEVICE_ACC = "2.16.840.1.113883.10.20.9.3";
    public static final String CONTINUA_ROOT_OID_DEVICE_DEF = "2.16.840.1.113883.10.20.9.4";
    public static final String CONTINUA_ROOT_OID_MEASURE_RANGE = "2.16.840.1.113883.10.20.9.5";
    public static final String CONTINUA_ROOT_OID_DEVICE_RES = "2.16.840.1.113883.10.20.9.6";
    public static final String CONTINUA_ROOT_OID_EVENT_OBS = "2.16.840.1.113883.10.20.9.7";
    public static final String CONTINUA_ROOT_OID_NUM_OBS = "2.16.840.1.113883.10.20.9.8";
    public static final String CONTINUA_ROOT_OID_PRODUCT_INSTANCE = "2.16.840.1.113883.10.20.9.9";
    public static final String CONTINUA_ROOT_OID_SAMPLE_FREQUENCY = "2.16.840.1.113883.10.20.9.10";
    public static final String CONTINUA_ROOT_OID_WAVE_OBS = "2.16.840.1.113883.10.20.9.11";
    public static final String CONTINUA_ROOT_OID_WAVESERIES_REF = "2.16.840.1.113883.10.20.9.12";
    public static final String CONTINUA_ROOT_OID_WAVE_PERIOD = "2.16.840.1.113883.10.20.9.13";
    /**
     * Only the bare code is stored here. The matching code-system identifier lives separately in
     * CODE_SYSTEM_SNOMED, and no display name is kept for it, so a complete coded value needs both
     * fields.
     */
    public static final String SNOMED_VITAL_SIGN_CODE = "46680005";

    public static final String SNOMED_RESULT_CODE = "15220000"; // Laboratory test finding (finding)
    /**
     * Unlike its CONTINUA_ROOT_OID_ siblings, this value is hyphenated text and not a dotted
     * numeric identifier. It does not begin with CONTINUA_ROOT_OID, and a test for the
     * dotted-number form would be false for it.
     */
    public static final String CONTINUA_ROOT_OID_DEVICE_REF = "CONTINUA-ROOT-OID-DEVICE-REF";
    /**
     * This is a dotted identifier with a root unrelated to both 2.16.840 prefixes above. It is one
     * literal, so no other field changes when it is edited.
     */
    public static final String DEVICE_ID_ROOT = "1.2.840.10004.1.1.1.0.0.1.0.0.1.2680";
    public static final String TEMPLATE_ID_VITAL_SIGNS = "2.16.840.1.113883.10.20.1.35";
    /**
     * The h is lower case here, while the UCUM_UNITS entry is written mm[Hg]. String.equals
     * between the two returns false; only equalsIgnoreCase treats them as the same text.
     */
    public static final String MM_HG = "mm[hg]";
    /**
     * This holds exactly the same text as CODE_SYSTEM_GENDER below, so the two fields compare
     * equal. They are still independent literals, and editing one does not change the other.
     */
    public static final String ADMIN_GENDER_CODE = "2.16.840.1.113883.5.1";
    /**
     * The code-system fields come in name and identifier pairs: CODE_SYSTEM_NAME_SNOMED goes with
     * CODE_SYSTEM_SNOMED, and the same holds for MDC and LOINC. Each pair has to be kept aligned
     * by hand, since nothing in the type ties a name to its identifier.
     */
    public static final String CODE_SYSTEM_NAME_SNOMED = "SNOMED CT";
    public static final String CODE_SYSTEM_SNOMED = "2.16.840.1.113883.6.96";
    public static final String CODE_SYSTEM_NAME_MDC = "MDC";
    public static final String CODE_SYSTEM_MDC = "2.16.840.1.113883.6.24";

    public static final String CODE_SYSTEM_GENDER = "2.16.840.1.113883.5.1";
    public static final String CODE_SYSTEM_LOINC = "2.16.840.1.113883.6.1";

    /**
     * Unlike the SNOMED and MDC names, which are plain system names, this name carries the extra
     * word STATIC. Text compared against it must include that word.
     */
    public static final String CODE_SYSTEM_NAME_LOINC = "LOINC STATIC";

    /**
     * This and the next two codes, like the three annotated ones after them, have digits, a hyphen
     * and a check digit. No code-system identifier or display name is stored alongside any of
     * them; CODE_SYSTEM_LOINC is a separate field.
     */
    public static final String X_CONTINUA = "53576-5";
    public static final String VITAL_SIGNS_SECTION = "8716-3";
    public static final String MEDICAL_EQUIPMENT_SECTION = "46264-8";

    public static final String PURPOSE_SECTION = "48764-5"; // Summary purpose note
    public static final String MEDICATIONS_SECTION = "10160-0"; // history of medication use
    public static final String RESULTS_SECTION = "30954-2"; //Relevant diagnostic tests/laboratory data Document

    // IHE Constants
    public static final String SUBMISSION_METADATA_SCHEME = "1.2.810.113619.20.2.4.2";
    /**
     * Each IHE setting appears as two fields. The plain one holds a camelCase key text, such as
     * assigningAuthority, and the _DEFAULT one holds the value to use for that key, here a dotted
     * identifier. The key text and the default are separate literals, so renaming a key changes
     * only the name that is looked up, never the value given to it.
     */
    public static final String ASSIGNING_AUTHORITY = "assigningAuthority";
    public static final String ASSIGNING_AUTHORITY_DEFAULT = "1.3.6.1.4.1.21367.2010.1.2.300";
    public static final String ASSIGNING_AUTHORITY_NAME = "assigningAuthorityName";
    /**
     * This is a plain word and not a dotted identifier, unlike the other IHE defaults beside it.
     * The key it belongs to is ASSIGNING_AUTHORITY_NAME.
     */
    public static final String ASSIGNING_AUTHORITY_NAME_DEFAULT = "ExampleAuthority";
    public static final String APPLICATION_OID = "applicationOID";
    /**
     * The key is applicationOID and the default is a dotted identifier. This is the last key and
     * default pair before the grouped code settings that follow.
     */
    public static final String APPLICATION_OID_DEFAULT = "2.16.840.1.113883.3.18.2010.06.16";

    // Class Code
    public static final String CLASS_CODE = "classCode";
    /**
     * From here through the Content Type group, every coded setting repeats one pattern of three
     * keys, each with a default: the code, its display name and its coding scheme, as in
     * CLASS_CODE, CLASS_CODE_DISPLAY_NAME and CLASS_CODE_CODING_SCHEME. Here the code default and
     * the display-name default hold the same text, Subsequent evaluation.
     */
    public static final String CLASS_CODE_DEFAULT = "Subsequent evaluation";
    public static final String CLASS_CODE_DISPLAY_NAME = "classCodeDisplayName";
    public static final String CLASS_CODE_DISPLAY_NAME_DEFAULT = "Subsequent evaluation";
    public static final String CLASS_CODE_CODING_SCHEME = "classCodeCodingScheme";
    /**
     * Each group's coding-scheme default follows the same form as this one, differing only in the
     * final word, which matches the group, such as formatCodes or practiceSettingCodes.
     */
    public static final String CLASS_CODE_CODING_SCHEME_DEFAULT = "Connect-a-thon classCodes";


    // Format Code
    public static final String FORMAT_CODE = "formatCode";
    /**
     * Unlike the other groups, the code default here is URN-style text with colons, while its
     * display-name default is a readable phrase. So code and display name differ in this group,
     * where most of the others reuse one text for both.
     */
    public static final String FORMAT_CODE_DEFAULT = "urn:continua:phm:2008";
    public static final String FORMAT_CODE_DISPLAY_NAME = "formatCodeDisplayName";
    public static final String FORMAT_CODE_DISPLAY_NAME_DEFAULT = "Continua Personal Health Monitoring Report";
    public static final String FORMAT_CODE_CODING_SCHEME = "formatCodeCodingScheme";
    public static final String FORMAT_CODE_CODING_SCHEME_DEFAULT = "Connect-a-thon formatCodes";

    // Healthcare Facility Code
    public static final String HEALTHCARE_FACILITY_TYPE_CODE = "healthcareFacilityTypeCode";
    /**
     * Both the code default and the display-name default are Home. The Practice Setting group
     * below uses the same two values, held in separate fields.
     */
    public static final String HEALTHCARE_FACILITY_TYPE_CODE_DEFAULT = "Home";
    public static final String HEALTHCARE_FACILITY_TYPE_CODE_DISPLAY_NAME = "healthcareFacilityTypeCodeDisplayName";
    public static final String HEALTHCARE_FACILITY_TYPE_CODE_DISPLAY_NAME_DEFAULT = "Home";
    public static final String HEALTHCARE_FACILITY_TYPE_CODE_CODING_SCHEME = "healthcareFacilityTypeCodeCodingScheme";
    public static final String HEALTHCARE_FACILITY_TYPE_CODE_CODING_SCHEME_DEFAULT = "Connect-a-thon healthcareFacilityTypeCodes";

    // Practice Setting Code
    public static final String PRACTICE_SETTING_CODE = "practiceSettingCode";
    /**
     * Both defaults here equal the Healthcare Facility ones. Editing this group does not change
     * that group, because each value is its own literal.
     */
    public static final String PRACTICE_SETTING_CODE_DEFAULT = "Home";
    public static final String PRACTICE_SETTING_CODE_DISPLAY_NAME = "practiceSettingCodeDisplayName";
    public static final String PRACTICE_SETTING_CODE_DISPLAY_NAME_DEFAULT = "Home";
    public static final String PRACTICE_SETTING_CODE_CODING_SCHEME = "practiceSettingCodeCodingScheme";
    public static final String PRACTICE_SETTING_CODE_CODING_SCHEME_DEFAULT = "Connect-a-thon practiceSettingCodes";

    // Content Type Code
    public static final String CONTENT_TYPE_CODE = "contentTypeCode";
    /**
     * Both defaults repeat the Class Code text, Subsequent evaluation, so the two groups return
     * equal strings until one of them is edited.
     */
    public static final String CONTENT_TYPE_CODE_DEFAULT = "Subsequent evaluation";
    public static final String CONTENT_TYPE_CODE_DISPLAY_NAME = "contentTypeCodeDisplayName";
    public static final String CONTENT_TYPE_CODE_DISPLAY_NAME_DEFAULT = "Subsequent evaluation";
    public static final String CONTENT_TYPE_CODE_CODING_SCHEME = "contentTypeCodeCodingScheme";
    public static final String CONTENT_TYPE_CODE_CODING_SCHEME_DEFAULT = "Connect-a-thon contentTypeCodes";


    /* MDC measurement codes; SNOMED_CODES and SNOMED_DISPLAY_NAMES hold the matching entries at the same index */
    public static final String[] MDC_CODES = {"MDC_PRESS_BLD_NONINV_SYS",
            "MDC_PRESS_BLD_NONINV_DIA",
            "MDC_PRESS_BLD_NONINV_MEAN",
            "MDC_PULS_RATE_NON_INV",
            "MDC_CONC_GLU_CAPILLARY_PLASMA",
            "MDC_CONC_GLU_VENOUS_PLASMA",
            "MDC_CONC_GLU_ARTERIAL_PLASMA",
            "MDC_CONC_GLU_CAPILLARY_WHOLEBLOOD",
            "MDC_CONC_GLU_VENOUS_WHOLEBLOOD",
            "MDC_CONC_GLU_ARTERIAL_WHOLEBLOOD",
            "MDC_CONC_GLU_CONTROL",
            "MDC_CONC_GLU_ISF",
            "MDC_EVT_GLU_HBA1C",
            "MDC_MASS_BODY_ACTUAL",
            "MDC_LEN_BODY_ACTUAL",
            "MDC_RATIO_MASS_BODY_LEN_SQ",
            "MDC_TEMP_BODY",
            "MDC_TEMP_FINGER",
            "MDC_TEMP_EAR",
            "MDC_TEMP_TOE",
            "MDC_TEMP_GIT",
            "MDC_TEMP_AXILLA",
            "MDC_TEMP_ORAL",
            "MDC_TEMP_RECT",
            "MDC_TEMP_TYMP",
            "MDC_PULS_OXIM_SAT_O2",
            "MDC_PULS_OXIM_PULS_RATE",
            "MDC_PULS_OXIM_PERF_REL",
            "MDC_PULS_OXIM_PLETH"
    };


    /**
     * There are 29 entries, the same count as MDC_CODES and SNOMED_DISPLAY_NAMES, and index i
     * matches across all three. For example, index 0 pairs MDC_PRESS_BLD_NONINV_SYS with 271649006
     * and Systolic blood pressure. Codes repeat: indices 4 to 6 share one value, indices 7 to 9
     * share another, indices 3 and 26 share 78564009, and indices 18 and 24 share 415974002.
     * Searching this array for a code can therefore match several indices, so a SNOMED code does
     * not identify a single MDC code. Adding an entry to only one of the three arrays shifts every
     * later pairing.
     */
    public static final String[] SNOMED_CODES = {"271649006",
            "271650006",
            "6797001",
            "78564009",
            "434911002",
            "434911002",
            "434911002",
            "434912009",
            "434912009",
            "434912009",
            "434913004",
            "434910001",
            "365845005",
            "27113001",
            "50373000",
            "60621009",
            "386725007",
            "433588001",
            "415974002",
            "433776001",
            "431598003",
            "415882003",
            "415945006",
            "307047009",
            "415974002",
            "431314004",
            "78564009",
            "431591009",
            "250864000"
    };

    /**
     * The repeated names follow the repeated codes at the same indices. For example, index 18
     * (MDC_TEMP_EAR) and index 24 (MDC_TEMP_TYMP) both read Tympanic temperature. Because the
     * fields are final, only the array reference is fixed; any code can still reassign an element,
     * such as SNOMED_DISPLAY_NAMES[0], and every reader then sees the new text. Any index of 29 or
     * more throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] SNOMED_DISPLAY_NAMES = {"Systolic blood pressure",
            "Diastolic blood pressure",
            "Mean blood pressure",
            "Pulse rate",
            "Plasma glucose concentration",
            "Plasma glucose concentration",
            "Plasma glucose concentration",
            "Blood glucose concentration",
            "Blood glucose concentration",
            "Blood glucose concentration",
            "Glucose concentration in quality control reagent",
            "Interstitial fluid glucose concentration",
            "Hemoglobin A1C - diabetic control finding",
            "Body weight",
            "Body height measure",
            "Body mass index",
            "Body Temperature",
            "Temperature of digit of hand",
            "Tympanic temperature",
            "Temperature of toe",
            "Temperature of esophagus",
            "Axillary temperature",
            "Oral temperature",
            "Rectal temperature",
            "Tympanic temperature",
            "Peripheral oxygen saturation",
            "Pulse rate",
            "Pulse waveform amplitude using pulse oximetry",
            "Plethysmograph waveform"
    };

    /**
     * There are 15 entries, paired by index with UCUM_UNITS. Index 1 MDC_DIM_MMHG gives mm[Hg],
     * index 4 MDC_DIM_DEGC gives Cel, and index 14 MDC_DIM_DIMLESS gives 1. This index space is
     * separate from MDC_CODES, so a measurement's index there cannot be used to pick its unit
     * here. Neither unit array contains duplicates, so the mapping works in both directions.
     */
    public static final String[] MDC_UNITS = {"MDC_DIM_PERCENT",
            "MDC_DIM_MMHG",
            "MDC_DIM_KILO_PASCAL",
            "MDC_DIM_BEAT_PER_MIN",
            "MDC_DIM_DEGC",
            "MDC_DIM_FAHR",
            "MDC_DIM_KILO_G",
            "MDC_DIM_LB",
            "MDC_DIM_CENTI_M",
            "MDC_DIM_INCH",
            "MDC_DIM_KG_PER_M_SQ",
            "MDC_DIM_MILLI_MOLE_PER_L",
            "MDC_DIM_KCAL",
            "MDC_DIM_MILLI_G_PER_DL",
            "MDC_DIM_DIMLESS"
    };

    /**
     * The brackets and braces are part of each unit text; {beat}/min and [degF] must be matched
     * character for character. Comparisons are case-sensitive, and both arrays must keep the same
     * length and order for the index pairing to hold.
     */
    public static final String[] UCUM_UNITS = {"%",
            "mm[Hg]",
            "kPa",
            "{beat}/min",
            "Cel",
            "[degF]",
            "kg",
            "[lb_av]",
            "cm",
            "[in_i]",
            "kg/m2",
            "mmol/L",
            "[Cal]",
            "mg/dL",
            "1"
    };


    // PatientRegistry Schema
    public static final String TABLE_PATIENT_REGISTRY = "PATIENT_REGISTRY";
    /**
     * The schema fields follow one layout: a TABLE_ field gives the table name, and the fields
     * directly after it give that table's column names, prefixed with the table's name. Only four
     * columns are listed for this table. Any SQL built from these fields must match the database's
     * table and column names exactly, including spelling.
     */
    public static final String PATIENT_REGISTRY_ID_NUMBER = "ID_NUMBER";
    public static final String PATIENT_REGISTRY_FAMILY_NAME = "FAMILY_NAME";
    public static final String PATIENT_REGISTRY_GIVEN_NAME = "GIVEN_NAME";
    public static final String PATIENT_REGISTRY_IN_SCHEMA = "IN_SCHEMA";


    //Message Schema
    public static final String TABLE_MESSAGE = "MESSAGE";
    /**
     * The column text MESSAGE_ID also appears under MESSAGE_SEGMENTS, MESSAGE_HEADER,
     * OBSERVATION_REQUEST and OBSERVATION_RESULT. A query joining these tables has to qualify the
     * column with its table name, or the name is ambiguous.
     */
    public static final String MESSAGE_MESSAGE_ID = "MESSAGE_ID";
    public static final String MESSAGE_MESSAGE_TIMESTAMP = "MESSAGE_TIMESTAMP";
    public static final String MESSAGE_MESSAGE_CONTENTS = "MESSAGE_CONTENTS";

    public static final String TABLE_MESSAGE_SEGMENTS = "MESSAGE_SEGMENTS";
    /**
     * MESSAGE_ID links each segment row to a row in the MESSAGE table. The remaining columns
     * record each segment's order, type and id, so one message can have many rows here.
     */
    public static final String MESSAGE_SEGMENTS_MESSAGE_ID = "MESSAGE_ID";
    public static final String MESSAGE_SEGMENTS_SEGMENT_ORDER = "SEGMENT_ORDER";
    public static final String MESSAGE_SEGMENTS_SEGMENT_TYPE = "SEGMENT_TYPE";
    public static final String MESSAGE_SEGMENTS_SEGMENT_ID = "SEGMENT_ID";

    // Segment Data Types
    // Code Table
    public static final String TABLE_CODE_TABLES = "CODE_TABLES";
    /**
     * ENTRY_ID is the key column of this table. The coding-system name and version sit beside the
     * identifier and text, so one row holds a complete coded value.
     */
    public static final String CODE_TABLES_ENTRY_ID = "ENTRY_ID";
    public static final String CODE_TABLES_TABLE_NUMBER = "TABLE_NUMBER";
    public static final String CODE_TABLES_IDENTIFIER = "IDENTIFIER";
    public static final String CODE_TABLES_TEXT = "TEXT";
    public static final String CODE_TABLES_CODING_SYSTEM_NAME = "CODING_SYSTEM_NAME";
    public static final String CODE_TABLES_CODING_SYSTEM_VERSION_ID = "CODING_SYSTEM_VERSION_ID";

    // Heirarchical Designator
    public static final String TABLE_HEIRARCHICAL_DESIGNATOR = "HEIRARCHICAL_DESIGNATOR";
    /**
     * The table and its key column both use the HEIRARCHICAL spelling. Queries built from these
     * fields reproduce that text exactly as written here.
     */
    public static final String HEIRARCHICAL_DESIGNATOR_HEIRARCHICAL_DESIGNATOR_ID = "HEIRARCHICAL_DESIGNATOR_ID";
    public static final String HEIRARCHICAL_DESIGNATOR_NAMESPACE_ID = "NAMESPACE_ID";
    public static final String HEIRARCHICAL_DESIGNATOR_UNIVERSAL_ID = "UNIVERSAL_ID";
    public static final String HEIRARCHICAL_DESIGNATOR_UNIVERSAL_ID_TYPE = "UNIVERSAL_ID_TYPE";

    // Entity Identifier
    public static final String TABLE_ENTITY_IDENTIFIER = "ENTITY_IDENTIFIER";
    /**
     * ENTITY_IDENTIFIER names both the table and one of its columns. The id column is a separate
     * field, ENTITY_IDENTIFIER_ID.
     */
    public static final String ENTITY_IDENTIFIER_ENTITY_IDENTIFIER_ID = "ENTITY_IDENTIFIER_ID";
    public static final String ENTITY_IDENTIFIER_ENTITY_IDENTIFIER = "ENTITY_IDENTIFIER";
    public static final String ENTITY_IDENTIFIER_NAMESPACE_ID = "NAMESPACE_ID";
    public static final String ENTITY_IDENTIFIER_UNIVERSAL_ID = "UNIVERSAL_ID";
    public static final String ENTITY_IDENTIFIER_UNIVERSAL_ID_TYPE = "UNIVERSAL_ID_TYPE";

    // Composite ID
    public static final String TABLE_COMPOSITE_ID = "COMPOSITE_ID";
    /**
     * The table name and its key column share the text COMPOSITE_ID. Several link tables further
     * down, such as PATIENT_COMPOSITE_ID and PATIENT_MOTHER_ID, have a column with this same text.
     */
    public static final String COMPOSITE_ID_COMPOSITE_ID = "COMPOSITE_ID";
    public static final String COMPOSITE_ID_ID_NUMBER = "ID_NUMBER";
    public static final String COMPOSITE_ID_IDENTIFIER_CHECK_DIGIT = "IDENTIFIER_CHECK_DIGIT";
    public static final String COMPOSITE_ID_CHECK_DIGIT_SCHEME = "CHECK_DIGIT_SCHEME";
    public static final String COMPOSITE_ID_ASSIGNING_AUTHORITY = "ASSIGNING_AUTHORITY";
    public static final String COMPOSITE_ID_IDENTIFIER_TYPE_CODE = "IDENTIFIER_TYPE_CODE";
    public static final String COMPOSITE_ID_ASSIGNING_FACILITY = "ASSIGNING_FACILITY";
    public static final String COMPOSITE_ID_EFFECTIVE_START_DATE = "EFFECTIVE_START_DATE";
    public static final String COMPOSITE_ID_EXPIRATION_DATE = "EXPIRATION_DATE";
    public static final String COMPOSITE_ID_ASSIGNING_JURISDICTION = "ASSIGNING_JURISDICTION";
    public static final String COMPOSITE_ID_ALTERNATE_ASSIGNING_JURISDICTION = "ALTERNATE_ASSIGNING_JURISDICTION";
    public static final String COMPOSITE_ID_ASSIGNING_AGENCY = "ASSIGNING_AGENCY";
    public static final String COMPOSITE_ID_ALTERNATE_ASSIGNING_AGENCY = "ALTERNATE_ASSIGNING_AGENCY";

    // Composite ID and Name
    public static final String TABLE_COMPOSITE_ID_AND_NAME = "COMPOSITE_ID_AND_NAME";
    /**
     * Each row joins a COMPOSITE_ID value and a PERSON_NAME_ID value. SOURCE_TABLE is a plain
     * column whose content is not set by anything in this type.
     */
    public static final String COMPOSITE_ID_AND_NAME_COMPOSITE_ID_AND_NAME_ID = "COMPOSITE_ID_AND_NAME_ID";
    public static final String COMPOSITE_ID_AND_NAME_COMPOSITE_ID = "COMPOSITE_ID";
    public static final String COMPOSITE_ID_AND_NAME_PERSON_NAME_ID = "PERSON_NAME_ID";
    public static final String COMPOSITE_ID_AND_NAME_SOURCE_TABLE = "SOURCE_TABLE";

    // Composite ID and Organization Name
    public static final String TABLE_COMPOSITE_ID_AND_ORGANIZATION_NAME = "COMPOSITE_ID_AND_ORGANIZATION_NAME";
    /**
     * The key column's text repeats the full table name with _ID added. Several column names here,
     * such as ASSIGNING_AUTHORITY, also occur in COMPOSITE_ID with identical text.
     */
    public static final String COMPOSITE_ID_AND_ORGANIZATION_NAME_COMPOSITE_ID_AND_ORGANIZATION_NAME_ID = "COMPOSITE_ID_AND_ORGANIZATION_NAME_ID";
    public static final String COMPOSITE_ID_AND_ORGANIZATION_NAME_ORGANIZATION_NAME = "ORGANIZATION_NAME";
    public static final String COMPOSITE_ID_AND_ORGANIZATION_NAME_ORGANIZATION_NAME_TYPE_CODE = "ORGANIZATION_NAME_TYPE_CODE";
    public static final String COMPOSITE_ID_AND_ORGANIZATION_NAME_IDENTIFIER_CHECK_DIGIT = "IDENTIFIER_CHECK_DIGIT";
    public static final String COMPOSITE_ID_AND_ORGANIZATION_NAME_CHECK_DIGIT_SCHEME = "CHECK_DIGIT_SCHEME";
    public static final String COMPOSITE_ID_AND_ORGANIZATION_NAME_ASSIGNING_AUTHORITY = "ASSIGNING_AUTHORITY";
    public static final String COMPOSITE_ID_AND_ORGANIZATION_NAME_IDENTIFIER_TYPE_CODE = "IDENTIFIER_TYPE_CODE";
    public static final String COMPOSITE_ID_AND_ORGANIZATION_NAME_ASSIGNING_FACILITY = "ASSIGNING_FACILITY";
    public static final String COMPOSITE_ID_AND_ORGANIZATION_NAME_NAME_REPRESENTATION_CODE = "NAME_REPRESENTATION_CODE";
    public static final String COMPOSITE_ID_AND_ORGANIZATION_NAME_ORGANIZATIONAL_IDENTIFIER = "ORGANIZATIONAL_IDENTIFIER";

    // Person Name
    public static final String TABLE_PERSON_NAME = "PERSON_NAME";
    /**
     * PERSON_NAME_ID is the key column, and the COMPOSITE_ID_AND_NAME and PATIENT_NAME tables have
     * columns with the same text.
     */
    public static final String PERSON_NAME_PERSON_NAME_ID = "PERSON_NAME_ID";
    public static final String PERSON_NAME_FAMILY_NAME = "FAMILY_NAME";
    public static final String PERSON_NAME_GIVEN_NAME = "GIVEN_NAME";
    public static final String PERSON_NAME_MIDDLE_NAMES = "MIDDLE_NAMES";
    public static final String PERSON_NAME_SUFFIX = "SUFFIX";
    public static final String PERSON_NAME_PREFIX = "PREFIX";
    public static final String PERSON_NAME_NAME_TYPE_CODE = "NAME_TYPE_CODE";
    public static final String PERSON_NAME_NAME_REPRESENTATION_CODE = "NAME_REPRESENTATION_CODE";
    public static final String PERSON_NAME_NAME_CONTEXT = "NAME_CONTEXT";
    public static final String PERSON_NAME_ALTERNATE_NAME_CONTEXT = "ALTERNATE_NAME_CONTEXT";
    public static final String PERSON_NAME_NAME_ASSEMBLY_ORDER = "NAME_ASSEMBLY_ORDER";
    public static final String PERSON_NAME_EFFECTIVE_DATE = "EFFECTIVE_DATE";
    public static final String PERSON_NAME_EXPIRATION_DATE = "EXPIRATION_DATE";
    public static final String PERSON_NAME_PROFESSIONAL_SUFFIX = "PROFESSIONAL_SUFFIX";

    // Address
    public static final String TABLE_ADDRESS = "ADDRESS";
    /**
     * ADDRESS_ID is the key column, and PATIENT_ADDRESS holds a column with the same text. Several
     * names here, such as EFFECTIVE_DATE and PREFERENCE_ORDER, repeat in other tables with
     * identical text.
     */
    public static final String ADDRESS_ADDRESS_ID = "ADDRESS_ID";
    public static final String ADDRESS_STREET_ADDRESS = "STREET_ADDRESS";
    public static final String ADDRESS_STREET_NAME = "STREET_NAME";
    public static final String ADDRESS_DWELLING_NUMBER = "DWELLING_NUMBER";
    public static final String ADDRESS_OTHER_DESIGNATION = "OTHER_DESIGNATION";
    public static final String ADDRESS_CITY = "CITY";
    public static final String ADDRESS_STATE = "STATE";
    public static final String ADDRESS_ZIP = "ZIP";
    public static final String ADDRESS_COUNTRY = "COUNTRY";
    public static final String ADDRESS_ADDRESS_TYPE = "ADDRESS_TYPE";
    public static final String ADDRESS_OTHER_GEOGRAPHIC_DESIGNATION = "OTHER_GEOGRAPHIC_DESIGNATION";
    public static final String ADDRESS_COUNTY_CODE = "COUNTY_CODE";
    public static final String ADDRESS_CENSUS_TRACT = "CENSUS_TRACT";
    public static final String ADDRESS_ADDRESS_REPRESENTATION_CODE = "ADDRESS_REPRESENTATION_CODE";
    public static final String ADDRESS_EFFECTIVE_DATE = "EFFECTIVE_DATE";
    public static final String ADDRESS_EXPIRATION_DATE = "EXPIRATION_DATE";
    public static final String ADDRESS_EXPIRATION_REASON = "EXPIRATION_REASON";
    public static final String ADDRESS_ALTERNATE_EXPIRATION_REASON = "ALTERNATE_EXPIRATION_REASON";
    public static final String ADDRESS_TEMPORARY_INDICATOR = "TEMPORARY_INDICATOR";
    public static final String ADDRESS_BAD_ADDRESS_INDICATOR = "BAD_ADDRESS_INDICATOR";
    public static final String ADDRESS_ADDRESS_USAGE = "ADDRESS_USAGE";
    public static final String ADDRESS_ADDRESSEE = "ADDRESSEE";
    public static final String ADDRESS_COMMENT = "COMMENT";
    public static final String ADDRESS_PREFERENCE_ORDER = "PREFERENCE_ORDER";
    public static final String ADDRESS_PROTECTION_CODE = "PROTECTION_CODE";
    public static final String ADDRESS_ALTERNATE_PROTECTION_CODE = "ALTERNATE_PROTECTION_CODE";
    public static final String ADDRESS_ADDRESS_IDENTIFIER = "ADDRESS_IDENTIFIER";

    // Telecommunication Number
    public static final String TABLE_TELECOMMUNICATION_NUMBER = "TELECOMMUNICATION_NUMBER";
    /**
     * TELECOMMUNICATION_NUMBER_ID is the key column, and PATIENT_PHONE_NUMBERS has a column with
     * this exact text.
     */
    public static final String TELECOMMUNICATION_NUMBER_TELECOMMUNICATION_NUMBER_ID = "TELECOMMUNICATION_NUMBER_ID";
    public static final String TELECOMMUNICATION_NUMBER_TELECOMMUNICATION_USE_CODE = "TELECOMMUNICATION_USE_CODE";
    public static final String TELECOMMUNICATION_NUMBER_TELECOMMUNICATION_EQUIPMENT_TYPE = "TELECOMMUNICATION_EQUIPMENT_TYPE";
    public static final String TELECOMMUNICATION_NUMBER_COMMUNICATION_ADDRESS = "COMMUNICATION_ADDRESS";
    public static final String TELECOMMUNICATION_NUMBER_COUNTRY_CODE = "COUNTRY_CODE";
    public static final String TELECOMMUNICATION_NUMBER_AREA_CODE = "AREA_CODE";
    public static final String TELECOMMUNICATION_NUMBER_LOCAL_NUMBER = "LOCAL_NUMBER";
    public static final String TELECOMMUNICATION_NUMBER_EXTENSION = "EXTENSION";
    public static final String TELECOMMUNICATION_NUMBER_ANY_TEXT = "ANY_TEXT";
    public static final String TELECOMMUNICATION_NUMBER_EXTENSION_PREFIX = "EXTENSION_PREFIX";
    public static final String TELECOMMUNICATION_NUMBER_SPEED_DIAL_CODE = "SPEED_DIAL_CODE";
    public static final String TELECOMMUNICATION_NUMBER_UNFORMATTED_TELEPHONE_NUMBER = "UNFORMATTED_TELEPHONE_NUMBER";
    public static final String TELECOMMUNICATION_NUMBER_EFFECTIVE_START_DATE = "EFFECTIVE_START_DATE";
    public static final String TELECOMMUNICATION_NUMBER_EXPIRATION_DATE = "EXPIRATION_DATE";
    public static final String TELECOMMUNICATION_NUMBER_EXPIRATION_REASON = "EXPIRATION_REASON";
    public static final String TELECOMMUNICATION_NUMBER_ALTERNATE_EXPIRATION_REASON = "ALTERNATE_EXPIRATION_REASON";
    public static final String TELECOMMUNICATION_NUMBER_PROTECTION_CODE = "PROTECTION_CODE";
    public static final String TELECOMMUNICATION_NUMBER_ALTERNATE_PROTECTION_CODE = "ALTERNATE_PROTECTION_CODE";
    public static final String TELECOMMUNICATION_NUMBER_SHARED_TELECOMMUNICATION_ID = "SHARED_TELECOMMUNICATION_ID";
    public static final String TELECOMMUNICATION_NUMBER_PREFERENCE_ORDER = "PREFERENCE_ORDER";


    // MSH segment
    public static final String TABLE_MESSAGE_HEADER = "MESSAGE_HEADER";
    /**
     * MESSAGE_HEADER_ID is the key column. The character-set table and the profile-identifier
     * table below each hold it, so a header can have several rows in each.
     */
    public static final String MESSAGE_HEADER_MESSAGE_HEADER_ID = "MESSAGE_HEADER_ID";
    public static final String MESSAGE_HEADER_MESSAGE_ID = "MESSAGE_ID";
    public static final String MESSAGE_HEADER_SENDING_APPLICATION = "SENDING_APPLICATION";
    public static final String MESSAGE_HEADER_SENDING_FACILITY = "SENDING_FACILITY";
    public static final String MESSAGE_HEADER_RECEIVING_APPLICATION = "RECEIVING_APPLICATION";
    public static final String MESSAGE_HEADER_RECEIVING_FACILITY = "RECEIVING_FACILITY";
    public static final String MESSAGE_HEADER_DATETIME_OF_MESSAGE = "DATETIME_OF_MESSAGE";
    public static final String MESSAGE_HEADER_SECURITY = "SECURITY";
    public static final String MESSAGE_HEADER_MESSAGE_TYPE_MESSAGE_CODE = "MESSAGE_TYPE_MESSAGE_CODE";
    public static final String MESSAGE_HEADER_MESSAGE_TYPE_TRIGGER_EVENT = "MESSAGE_TYPE_TRIGGER_EVENT";
    public static final String MESSAGE_HEADER_MESSAGE_TYPE_MESSAGE_STRUCTURE = "MESSAGE_TYPE_MESSAGE_STRUCTURE";
    public static final String MESSAGE_HEADER_MESSAGE_CONTROL_ID = "MESSAGE_CONTROL_ID";
    public static final String MESSAGE_HEADER_PROCESSING_ID = "PROCESSING_ID";
    public static final String MESSAGE_HEADER_PROCESSING_ID_PROCESSING_MODE = "PROCESSING_ID_PROCESSING_MODE";
    public static final String MESSAGE_HEADER_VERSION_ID = "VERSION_ID";
    public static final String MESSAGE_HEADER_VERSION_ID_INTERNATIONALIZATION_CODE = "VERSION_ID_INTERNATIONALIZATION_CODE";
    public static final String MESSAGE_HEADER_VERSION_ID_INTERNATIONAL_VERSION_ID = "VERSION_ID_INTERNATIONAL_VERSION_ID";
    public static final String MESSAGE_HEADER_SEQUENCE_NUMBER = "SEQUENCE_NUMBER";
    public static final String MESSAGE_HEADER_CONTINUATION_POINTER = "CONTINUATION_POINTER";
    public static final String MESSAGE_HEADER_ACCEPT_ACKNOWLEGMENT_TYPE = "ACCEPT_ACKNOWLEGMENT_TYPE";
    public static final String MESSAGE_HEADER_APPLICATION_ACKNOWLEGEMENT_TYPE = "APPLICATION_ACKNOWLEGEMENT_TYPE";
    public static final String MESSAGE_HEADER_COUNTRY_CODE = "COUNTRY_CODE";
    public static final String MESSAGE_HEADER_PRINCIPLE_LANGUAGE_OF_MESSAGE = "PRINCIPLE_LANGUAGE_OF_MESSAGE";
    public static final String MESSAGE_HEADER_ALTERNATE_PRINCIPLE_LANGUAGE_OF_MESSAGE = "ALTERNATE_PRINCIPLE_LANGUAGE_OF_MESSAGE";
    public static final String MESSAGE_HEADER_ALTERNATE_CHARACTER_SET_HANDLING_SCHEME = "ALTERNATE_CHARACTER_SET_HANDLING_SCHEME";
    public static final String MESSAGE_HEADER_SENDING_RESPONSIBLE_ORGANIZATION = "SENDING_RESPONSIBLE_ORGANIZATION";
    public static final String MESSAGE_HEADER_RECEIVING_RESPONSIBLE_ORGANIZATION = "RECEIVING_RESPONSIBLE_ORGANIZATION";
    public static final String MESSAGE_HEADER_SENDING_NETWORK_ADDRESS = "SENDING_NETWORK_ADDRESS";
    public static final String MESSAGE_HEADER_RECEIVING_NETWORK_ADDRESS = "RECEIVING_NETWORK_ADDRESS";

    /**
     * Each row pairs one header id with one character set, so several character sets for a header
     * are stored as several rows.
     */
    public static final String TABLE_MESSAGE_HEADER_CHARACTER_SET = "MESSAGE_HEADER_CHARACTER_SET";
    public static final String MESSAGE_HEADER_CHARACTER_SET_MESSAGE_HEADER_ID = "MESSAGE_HEADER_ID";
    public static final String MESSAGE_HEADER_CHARACTER_SET_CHARACTER_SET = "CHARACTER_SET";

    /**
     * This table is laid out like the character-set one: a header id plus one value column per
     * row.
     */
    public static final String TABLE_MESSAGE_HEADER_MESSAGE_PROFILE_IDENTIFIER = "MESSAGE_HEADER_MESSAGE_PROFILE_IDENTIFIER";
    public static final String MESSAGE_HEADER_MESSAGE_PROFILE_IDENTIFIER_MESSAGE_HEADER_ID = "MESSAGE_HEADER_ID";
    public static final String MESSAGE_HEADER_MESSAGE_PROFILE_IDENTIFIER_MESSAGE_PROFILE_IDENTIFIER = "MESSAGE_PROFILE_IDENTIFIER";


    // PID Segment
    public static final String TABLE_PATIENT = "PATIENT";
    /**
     * PATIENT_ID is the key column. Each PATIENT_ table after this one holds PATIENT_ID plus one
     * or two value columns, so values that repeat for a patient are kept as rows in those tables
     * and not as columns here.
     */
    public static final String PATIENT_PATIENT_ID = "PATIENT_ID";
    public static final String PATIENT_SET_ID = "SET_ID";
    public static final String PATIENT_DATETIME_OF_BIRTH = "DATETIME_OF_BIRTH";
    public static final String PATIENT_ADMINISTRATIVE_SEX = "ADMINISTRATIVE_SEX";
    public static final String PATIENT_PRIMARY_LANGUAGE = "PRIMARY_LANGUAGE";
    public static final String PATIENT_ALTERNATE_PRIMARY_LANGUAGE = "ALTERNATE_PRIMARY_LANGUAGE";
    public static final String PATIENT_MARITAL_STATUS = "MARITAL_STATUS";
    public static final String PATIENT_ALTERNATE_MARITAL_STATUS = "ALTERNATE_MARITAL_STATUS";
    public static final String PATIENT_RELIGION = "RELIGION";
    public static final String PATIENT_ALTERNATE_RELIGION = "ALTERNATE_RELIGION";
    public static final String PATIENT_PATIENT_ACCOUNT_NUMBER = "PATIENT_ACCOUNT_NUMBER";
    public static final String PATIENT_BIRTHPLACE = "BIRTHPLACE";
    public static final String PATIENT_MULTIPLE_BIRTH_INDICATOR = "MULTIPLE_BIRTH_INDICATOR";
    public static final String PATIENT_BIRTH_ORDER = "BIRTH_ORDER";
    public static final String PATIENT_VETERANS_MILITARY_STATUS = "VETERANS_MILITARY_STATUS";
    public static final String PATIENT_ALTERNATE_VETERANS_MILITARY_STATUS = "ALTERNATE_VETERANS_MILITARY_STATUS";
    public static final String PATIENT_PATIENT_DEATH_DATETIME = "PATIENT_DEATH_DATETIME";
    public static final String PATIENT_PATIENT_DEATH_INDICATOR = "PATIENT_DEATH_INDICATOR";
    public static final String PATIENT_IDENTITY_UNKNOWN_INDICATOR = "IDENTITY_UNKNOWN_INDICATOR";
    public static final String PATIENT_LAST_UDPATE_DATETIME = "LAST_UDPATE_DATETIME";
    public static final String PATIENT_LAST_UPDATE_FACILITY = "LAST_UPDATE_FACILITY";
    public static final String PATIENT_SPECIES_CODE = "SPECIES_CODE";
    public static final String PATIENT_ALTERNATE_SPECIES_CODE = "ALTERNATE_SPECIES_CODE";
    public static final String PATIENT_BREED_CODE = "BREED_CODE";
    public static final String PATIENT_ALTERNATE_BREED_CODE = "ALTERNATE_BREED_CODE";
    public static final String PATIENT_STRAIN = "STRAIN";

    /**
     * Each row links one patient id to one ADDRESS_ID, so a patient's several addresses are
     * several rows here.
     */
    public static final String TABLE_PATIENT_ADDRESS = "PATIENT_ADDRESS";
    public static final String PATIENT_ADDRESS_PATIENT_ID = "PATIENT_ID";
    public static final String PATIENT_ADDRESS_ADDRESS_ID = "ADDRESS_ID";

    public static final String TABLE_PATIENT_CITIZENSHIP = "PATIENT_CITIZENSHIP";
    public static final String PATIENT_CITIZENSHIP_PATIENT_ID = "PATIENT_ID";
    public static final String PATIENT_CITIZENSHIP_CITIZENSHIP_ID = "CITIZENSHIP_ID";
    public static final String PATIENT_CITIZENSHIP_ALTERNATE_CITIZENSHIP_ID = "ALTERNATE_CITIZENSHIP_ID";

    /**
     * Each row links a patient id to a COMPOSITE_ID value, so every composite identifier a patient
     * holds is its own row.
     */
    public static final String TABLE_PATIENT_COMPOSITE_ID = "PATIENT_COMPOSITE_ID";
    public static final String PATIENT_COMPOSITE_ID_PATIENT_ID = "PATIENT_ID";
    public static final String PATIENT_COMPOSITE_ID_COMPOSITE_ID = "COMPOSITE_ID";

    public static final String TABLE_PATIENT_ETHNIC_GROUP = "PATIENT_ETHNIC_GROUP";
    public static final String PATIENT_ETHNIC_GROUP_PATIENT_ID = "PATIENT_ID";
    public static final String PATIENT_ETHNIC_GROUP_ETHNIC_GROUP_ID = "ETHNIC_GROUP_ID";
    public static final String PATIENT_ETHNIC_GROUP_ALTERNATE_ETHNIC_GROUP_ID = "ALTERNATE_ETHNIC_GROUP_ID";

    public static final String TABLE_PATIENT_IDENTITY_RELIABILITY_CODE = "PATIENT_IDENTITY_RELIABILITY_CODE";
    public static final String PATIENT_IDENTITY_RELIABILITY_CODE_PATIENT_ID = "PATIENT_ID";
    public static final String PATIENT_IDENTITY_RELIABILITY_CODE_IDENTITY_RELIABILITY_CODE = "IDENTITY_RELIABILITY_CODE";

    public static final String TABLE_PATIENT_MOTHERS_MN = "PATIENT_MOTHERS_MN";
    public static final String PATIENT_MOTHERS_MN_PATIENT_ID = "PATIENT_ID";
    public static final String PATIENT_MOTHERS_MN_MOTHERS_NAME_ID = "MOTHERS_NAME_ID";

    public static final String TABLE_PATIENT_MOTHER_ID = "PATIENT_MOTHER_ID";
    public static final String PATIENT_MOTHER_ID_PATIENT_ID = "PATIENT_ID";
    public static final String PATIENT_MOTHER_ID_COMPOSITE_ID = "COMPOSITE_ID";

    /**
     * NAME_TYPE sits on this link row and not in PERSON_NAME, so one person-name row can be linked
     * with different types.
     */
    public static final String TABLE_PATIENT_NAME = "PATIENT_NAME";
    public static final String PATIENT_NAME_PATIENT_ID = "PATIENT_ID";
    public static final String PATIENT_NAME_PERSON_NAME_ID = "PERSON_NAME_ID";
    public static final String PATIENT_NAME_NAME_TYPE = "NAME_TYPE";

    /**
     * NUMBER_TYPE is kept on the link row, beside the patient id and telecommunication number id.
     */
    public static final String TABLE_PATIENT_PHONE_NUMBERS = "PATIENT_PHONE_NUMBERS";
    public static final String PATIENT_PHONE_NUMBERS_PATIENT_ID = "PATIENT_ID";
    public static final String PATIENT_PHONE_NUMBERS_TELECOMMUNICATION_NUMBER_ID = "TELECOMMUNICATION_NUMBER_ID";
    public static final String PATIENT_PHONE_NUMBERS_NUMBER_TYPE = "NUMBER_TYPE";

    public static final String TABLE_PATIENT_RACE = "PATIENT_RACE";
    public static final String PATIENT_RACE_PATIENT_ID = "PATIENT_ID";
    public static final String PATIENT_RACE_RACE = "RACE";

    public static final String TABLE_PATIENT_TRIBAL_CITIZENSHIP = "PATIENT_TRIBAL_CITIZENSHIP";
    public static final String PATIENT_TRIBAL_CITIZENSHIP_PATIENT_ID = "PATIENT_ID";
    public static final String PATIENT_TRIBAL_CITIZENSHIP_TRIBAL_CITIZENSHIP = "TRIBAL_CITIZENSHIP";
    public static final String PATIENT_TRIBAL_CITIZENSHIP_ALTERNATE_TRIBAL_CITIZENSHIP = "ALTERNATE_TRIBAL_CITIZENSHIP";


    // OBR Segment
    public static final String TABLE_OBSERVATION_REQUEST = "OBSERVATION_REQUEST";
    /**
     * OBSERVATION_REQUEST_ID is the key column. The request also carries MESSAGE_ID,
     * MESSAGE_HEADER_ID and PATIENT_ID columns whose text matches the key columns of those tables.
     * The OBSERVATION_REQUEST_ child tables below are keyed by OBSERVATION_REQUEST_ID.
     */
    public static final String OBSERVATION_REQUEST_OBSERVATION_REQUEST_ID = "OBSERVATION_REQUEST_ID";
    public static final String OBSERVATION_REQUEST_MESSAGE_ID = "MESSAGE_ID";
    public static final String OBSERVATION_REQUEST_MESSAGE_HEADER_ID = "MESSAGE_HEADER_ID";
    public static final String OBSERVATION_REQUEST_PATIENT_ID = "PATIENT_ID";
    public static final String OBSERVATION_REQUEST_SET_ID = "SET_ID";
    public static final String OBSERVATION_REQUEST_PLACER_ORDER_NUMBER = "PLACER_ORDER_NUMBER";
    public static final String OBSERVATION_REQUEST_FILLER_ORDER_NUMBER = "FILLER_ORDER_NUMBER";
    public static final String OBSERVATION_REQUEST_UNIVERSAL_SERVICE_IDENTIFIER = "UNIVERSAL_SERVICE_IDENTIFIER";
    public static final String OBSERVATION_REQUEST_ALTERNATE_UNIVERSAL_SERVICE_IDENTIFIER = "ALTERNATE_UNIVERSAL_SERVICE_IDENTIFIER";
    public static final String OBSERVATION_REQUEST_OBSERVATION_DATETIME = "OBSERVATION_DATETIME";
    public static final String OBSERVATION_REQUEST_OBSERVATION_END_DATETIME = "OBSERVATION_END_DATETIME";
    public static final String OBSERVATION_REQUEST_COLLECTION_VOLUME_QUANTITY = "COLLECTION_VOLUME_QUANTITY";
    public static final String OBSERVATION_REQUEST_COLLECTION_VOLUME_UNITS = "COLLECTION_VOLUME_UNITS";
    public static final String OBSERVATION_REQUEST_ALTERNATE_COLLECTION_VOLUME_UNITS = "COLLECTION_VOLUME_UNITS";
    public static final String OBSERVATION_REQUEST_SPECIMEN_ACTION_CODE = "SPECIMEN_ACTION_CODE";
    public static final String OBSERVATION_REQUEST_DANGER_CODE = "DANGER_CODE";
    public static final String OBSERVATION_REQUEST_ALTERNATE_DANGER_CODE = "ALTERNATE_DANGER_CODE";
    public static final String OBSERVATION_REQUEST_RELEVANT_CLINICAL_INFORMATION = "RELEVANT_CLINICAL_INFORMATION";
    public static final String OBSERVATION_REQUEST_ORDER_CALLBACK_PHONE_NUMBER_1 = "ORDER_CALLBACK_PHONE_NUMBER_1";
    public static final String OBSERVATION_REQUEST_ORDER_CALLBACK_PHONE_NUMBER_2 = "ORDER_CALLBACK_PHONE_NUMBER_2";
    public static final String OBSERVATION_REQUEST_PLACER_FIELD_1 = "PLACER_FIELD_1";
    public static final String OBSERVATION_REQUEST_PLACER_FIELD_2 = "PLACER_FIELD_2";
    public static final String OBSERVATION_REQUEST_FILLER_FIELD_1 = "FILLER_FIELD_1";
    public static final String OBSERVATION_REQUEST_FILLER_FIELD_2 = "FILLER_FIELD_2";
    public static final String OBSERVATION_REQUEST_RESULTS_REPORT_DATETIME = "RESULTS_REPORT_DATETIME";
    public static final String OBSERVATION_REQUEST_CHARGE_TO_PRACTICE_QUANTITY = "CHARGE_TO_PRACTICE_QUANTITY";
    public static final String OBSERVATION_REQUEST_CHARGE_TO_PRACTICE_DENOMINATION = "CHARGE_TO_PRACTICE_DENOMINATION";
    public static final String OBSERVATION_REQUEST_CHARGE_TO_PRACTICE_CHARGE_CODE = "CHARGE_TO_PRACTICE_CHARGE_CODE";
    public static final String OBSERVATION_REQUEST_CHARGE_TO_PRACTICE_ALTERNATE_CHARGE_CODE = "CHARGE_TO_PRACTICE_ALTERNATE_CHARGE_CODE";
    public static final String OBSERVATION_REQUEST_DIAGNOSTIC_SERV_SECT_ID = "DIAGNOSTIC_SERV_SECT_ID";
    public static final String OBSERVATION_REQUEST_RESULT_STATUS = "RESULT_STATUS";
    public static final String OBSERVATION_REQUEST_PARENT_RESULT_ID = "PARENT_RESULT_ID";
    public static final String OBSERVATION_REQUEST_PARENT = "PARENT";
    public static final String OBSERVATION_REQUEST_TRANSPORTATION_MODE = "TRANSPORTATION_MODE";
    public static final String OBSERVATION_REQUEST_SCHEDULED_DATE_TIME = "SCHEDULED_DATE_TIME";
    public static final String OBSERVATION_REQUEST_NUMBER_OF_SAMPLE_CONTAINERS = "NUMBER_OF_SAMPLE_CONTAINERS";
    public static final String OBSERVATION_REQUEST_TRANSPORT_ARRANGEMENT_RESPONSIBILITY = "TRANSPORT_ARRANGEMENT_RESPONSIBILITY";
    public static final String OBSERVATION_REQUEST_ALTERNATE_TRANSPORT_ARRANGEMENT_RESPONSIBILITY = "ALTERNATE_TRANSPORT_ARRANGEMENT_RESPONSIBILITY";
    public static final String OBSERVATION_REQUEST_TRANSPORT_ARRANGED = "TRANSPORT_ARRANGED";
    public static final String OBSERVATION_REQUEST_ESCORT_REQUIRED = "ESCORT_REQUIRED";
    public static final String OBSERVATION_REQUEST_PROCEDURE_CODE = "PROCEDURE_CODE";
    public static final String OBSERVATION_REQUEST_ALTERNATE_PROCEDURE_CODE = "ALTERNATE_PROCEDURE_CODE";
    public static final String OBSERVATION_REQUEST_MEDICALLY_NECESSARY_DUPLICATE_PROCEDURE_REASON = "MEDICALLY_NECESSARY_DUPLICATE_PROCEDURE_REASON";
    public static final String OBSERVATION_REQUEST_ALTERNATE_MEDICALLY_NECESSARY_DUPLICATE_PROCEDURE_REASON = "ALTERNATE_MEDICALLY_NECESSARY_DUPLICATE_PROCEDURE_REASON";
    public static final String OBSERVATION_REQUEST_RESULT_HANDLING = "RESULT_HANDLING";
    public static final String OBSERVATION_REQUEST_PARENT_UNIVERSAL_SERVICE_IDENTIFIER = "PARENT_UNIVERSAL_SERVICE_IDENTIFIER";
    public static final String OBSERVATION_REQUEST_ALTERNATE_PARENT_UNIVERSAL_SERVICE_IDENTIFIER = "ALTERNATE_PARENT_UNIVERSAL_SERVICE_IDENTIFIER";


    /**
     * Each child table of the observation request holds OBSERVATION_REQUEST_ID plus its value
     * columns, so values that repeat for one request are stored as several rows.
     */
    public static final String TABLE_OBSERVATION_REQUEST_COLLECTORS_COMMENT = "OBSERVATION_REQUEST_COLLECTORS_COMMENT";
    public static final String OBSERVATION_REQUEST_COLLECTORS_COMMENT_OBSERVATION_REQUEST_ID = "OBSERVATION_REQUEST_ID";
    public static final String OBSERVATION_REQUEST_COLLECTORS_COMMENT_COLLECTORS_COMMENT_ID = "COLLECTORS_COMMENT_ID";
    public static final String OBSERVATION_REQUEST_COLLECTORS_COMMENT_ALTERNATE_COLLECTORS_COMMENT_ID = "ALTERNATE_COLLECTORS_COMMENT_ID";

    public static final String TABLE_OBSERVATION_REQUEST_COLLECTOR_IDENTIFIER = "OBSERVATION_REQUEST_COLLECTOR_IDENTIFIER";
    public static final String OBSERVATION_REQUEST_COLLECTOR_IDENTIFIER_OBSERVATION_REQUEST_ID = "OBSERVATION_REQUEST_ID";
    public static final String OBSERVATION_REQUEST_COLLECTOR_IDENTIFIER_COLLECTOR_ID = "COLLECTOR_ID";

    public static final String TABLE_OBSERVATION_REQUEST_FILLER_SUPPLEMENTAL_SERVICE_INFORMATION = "OBSERVATION_REQUEST_FILLER_SUPPLEMENTAL_SERVICE_INFORMATION";
    public static final String OBSERVATION_REQUEST_FILLER_SUPPLEMENTAL_SERVICE_INFORMATION_OBSERVATION_REQUEST_ID = "OBSERVATION_REQUEST_ID";
    public static final String OBSERVATION_REQUEST_FILLER_SUPPLEMENTAL_SERVICE_INFORMATION_FILLER_SUPPLEMENTAL_SERVICE_INFORMATION = "FILLER_SUPPLEMENTAL_SERVICE_INFORMATION";
    public static final String OBSERVATION_REQUEST_FILLER_SUPPLEMENTAL_SERVICE_INFORMATION_ALTERNATE_FILLER_SUPPLEMENTAL_SERVICE_INFORMATION = "ALTERNATE_FILLER_SUPPLEMENTAL_SERVICE_INFORMATION";


    /**
     * Each row links a request id to a COMPOSITE_ID_AND_NAME_ID value, so the identifier and name
     * for each provider is in the COMPOSITE_ID_AND_NAME table.
     */
    public static final String TABLE_OBSERVATION_REQUEST_ORDERING_PROVIDER = "OBSERVATION_REQUEST_ORDERING_PROVIDER";
    public static final String OBSERVATION_REQUEST_ORDERING_PROVIDER_OBSERVATION_REQUEST_ID = "OBSERVATION_REQUEST_ID";
    public static final String OBSERVATION_REQUEST_ORDERING_PROVIDER_COMPOSITE_ID_AND_NAME_ID = "COMPOSITE_ID_AND_NAME_ID";

    public static final String TABLE_OBSERVATION_REQUEST_PLACER_SUPPLEMENTAL_SERVICE_INFORMATION = "OBSERVATION_REQUEST_PLACER_SUPPLEMENTAL_SERVICE_INFORMATION";
    public static final String OBSERVATION_REQUEST_PLACER_SUPPLEMENTAL_SERVICE_INFORMATION_OBSERVATION_REQUEST_ID = "OBSERVATION_REQUEST_ID";
    public static final String OBSERVATION_REQUEST_PLACER_SUPPLEMENTAL_SERVICE_INFORMATION_PLACER_SUPPLEMENTAL_SERVICE_INFORMATION = "PLACER_SUPPLEMENTAL_SERVICE_INFORMATION";
    public static final String OBSERVATION_REQUEST_PLACER_SUPPLEMENTAL_SERVICE_INFORMATION_ALTERNATE_PLACER_SUPPLEMENTAL_SERVICE_INFORMATION = "ALTERNATE_PLACER_SUPPLEMENTAL_SERVICE_INFORMATION";


    public static final String TABLE_OBSERVATION_REQUEST_PLANNED_PATIENT_TRANSPORT_COMMENT = "OBSERVATION_REQUEST_PLANNED_PATIENT_TRANSPORT_COMMENT";
    public static final String OBSERVATION_REQUEST_PLANNED_PATIENT_TRANSPORT_COMMENT_OBSERVATION_REQUEST_ID = "OBSERVATION_REQUEST_ID";
    public static final String OBSERVATION_REQUEST_PLANNED_PATIENT_TRANSPORT_COMMENT_PLANNED_PATIENT_TRANSPORT_COMMENT = "PLANNED_PATIENT_TRANSPORT_COMMENT";
    public static final String OBSERVATION_REQUEST_PLANNED_PATIENT_TRANSPORT_COMMENT_ALTERNATE_PLANNED_PATIENT_TRANSPORT_COMMENT = "ALTERNATE_PLANNED_PATIENT_TRANSPORT_COMMENT";


    public static final String TABLE_OBSERVATION_REQUEST_PROCEDURE_CODE_MODIFIER = "OBSERVATION_REQUEST_PROCEDURE_CODE_MODIFIER";
    public static final String OBSERVATION_REQUEST_PROCEDURE_CODE_MODIFIER_OBSERVATION_REQUEST_ID = "OBSERVATION_REQUEST_ID";
    public static final String OBSERVATION_REQUEST_PROCEDURE_CODE_MODIFIER_PROCEDURE_CODE_MODIFIER = "PROCEDURE_CODE_MODIFIER";
    public static final String OBSERVATION_REQUEST_PROCEDURE_CODE_MODIFIER_ALTERNATE_PROCEDURE_CODE_MODIFIER = "ALTERNATE_PROCEDURE_CODE_MODIFIER";

    public static final String TABLE_OBSERVATION_REQUEST_REASON_FOR_STUDY = "OBSERVATION_REQUEST_REASON_FOR_STUDY";
    public static final String OBSERVATION_REQUEST_REASON_FOR_STUDY_OBSERVATION_REQUEST_ID = "OBSERVATION_REQUEST_ID";
    public static final String OBSERVATION_REQUEST_REASON_FOR_STUDY_REASON_FOR_STUDY_ID = "REASON_FOR_STUDY_ID";
    public static final String OBSERVATION_REQUEST_REASON_FOR_STUDY_ALTERNATE_REASON_FOR_STUDY_ID = "ALTERNATE_REASON_FOR_STUDY_ID";

    /**
     * The second column is ORDERING_PROVIDER_ID, not COMPOSITE_ID_AND_NAME_ID as in the
     * ordering-provider table above, so joins to the two tables need different column names.
     */
    public static final String TABLE_OBSERVATION_REQUEST_RESULT_COPIES_TO = "OBSERVATION_REQUEST_RESULT_COPIES_TO";
    public static final String OBSERVATION_REQUEST_RESULT_COPIES_TO_OBSERVATION_REQUEST_ID = "OBSERVATION_REQUEST_ID";
    public static final String OBSERVATION_REQUEST_RESULT_COPIES_TO_ORDERING_PROVIDER_ID = "ORDERING_PROVIDER_ID";

    public static final String TABLE_OBSERVATION_REQUEST_TRANSPORT_LOGISTICS_COLLECTED_SAMPLE = "OBSERVATION_REQUEST_TRANSPORT_LOGISTICS_COLLECTED_SAMPLE";
    public static final String OBSERVATION_REQUEST_TRANSPORT_LOGISTICS_COLLECTED_SAMPLE_OBSERVATION_REQUEST_ID = "OBSERVATION_REQUEST_ID";
    public static final String OBSERVATION_REQUEST_TRANSPORT_LOGISTICS_COLLECTED_SAMPLE_TRANSPORT_LOGISTICS_COLLECTED_SAMPLE_ID = "TRANSPORT_LOGISTICS_COLLECTED_SAMPLE_ID";
    public static final String OBSERVATION_REQUEST_TRANSPORT_LOGISTICS_COLLECTED_SAMPLE_ALTERNATE_TRANSPORT_LOGISTICS_COLLECTED_SAMPLE_ID = "ALTERNATE_TRANSPORT_LOGISTICS_COLLECTED_SAMPLE_ID";


    // OBX Segment
    public static final String TABLE_OBSERVATION_RESULT = "OBSERVATION_RESULT";
    /**
     * OBSERVATION_RESULT_ID is the key column. OBSERVATION_REQUEST_ID links a result to its
     * request row, and MESSAGE_ID and MESSAGE_HEADER_ID link it to its message. The
     * OBSERVATION_RESULT_ child tables below are keyed by OBSERVATION_RESULT_ID.
     */
    public static final String OBSERVATION_RESULT_OBSERVATION_RESULT_ID = "OBSERVATION_RESULT_ID";
    public static final String OBSERVATION_RESULT_MESSAGE_ID = "MESSAGE_ID";
    public static final String OBSERVATION_RESULT_MESSAGE_HEADER_ID = "MESSAGE_HEADER_ID";
    public static final String OBSERVATION_RESULT_OBSERVATION_REQUEST_ID = "OBSERVATION_REQUEST_ID";
    public static final String OBSERVATION_RESULT_SET_ID = "SET_ID";
    public static final String OBSERVATION_RESULT_VALUE_TYPE = "VALUE_TYPE";
    public static final String OBSERVATION_RESULT_OBSERVATION_IDENTIFIER = "OBSERVATION_IDENTIFIER";
    public static final String OBSERVATION_RESULT_ALTERNATE_OBSERVATION_IDENTIFIER = "ALTERNATE_OBSERVATION_IDENTIFIER";
    public static final String OBSERVATION_RESULT_OBSERVATION_SUB_ID = "OBSERVATION_SUB_ID";
    public static final String OBSERVATION_RESULT_UNITS = "UNITS";
    public static final String OBSERVATION_RESULT_ALTERNATE_UNITS = "ALTERNATE_UNITS";
    public static final String OBSERVATION_RESULT_REFERENCES_RANGE = "REFERENCES_RANGE";
    public static final String OBSERVATION_RESULT_PROBABILITY = "PROBABILITY";
    public static final String OBSERVATION_RESULT_OBSERVATION_RESULT_STATUS = "OBSERVATION_RESULT_STATUS";
    public static final String OBSERVATION_RESULT_EFFECTIVE_DATE_OF_REFERENCE_RANGE = "EFFECTIVE_DATE_OF_REFERENCE_RANGE";
    public static final String OBSERVATION_RESULT_USER_DEFINED_ACCESS_CHECKS = "USER_DEFINED_ACCESS_CHECKS";
    public static final String OBSERVATION_RESULT_OBSERVATION_DATETIME = "OBSERVATION_DATETIME";
    public static final String OBSERVATION_RESULT_PRODUCER_ID = "PRODUCER_ID";
    public static final String OBSERVATION_RESULT_ALTERNATE_PRODUCER_ID = "ALTERNATE_PRODUCER_ID";
    public static final String OBSERVATION_RESULT_ANALYSIS_DATETIME = "ANALYSIS_DATETIME";
    public static final String OBSERVATION_RESULT_OBSERVATION_INSTANCE_ID = "OBSERVATION_INSTANCE_ID";
    public static final String OBSERVATION_RESULT_MOOD_CODE = "MOOD_CODE";
    public static final String OBSERVATION_RESULT_ALTERNATE_MOOD_CODE = "ALTERNATE_MOOD_CODE";
    public static final String OBSERVATION_RESULT_PERFORMING_ORGANIZATION_NAME = "PERFORMING_ORGANIZATION_NAME";
    public static final String OBSERVATION_RESULT_PERFORMING_ORGANIZATION_ADDRESS = "PERFORMING_ORGANIZATION_ADDRESS";
    public static final String OBSERVATION_RESULT_PERFORMING_ORGANIZATION_MEDICAL_DIRECTOR = "PERFORMING_ORGANIZATION_MEDICAL_DIRECTOR";

    /**
     * Each row holds one abnormal flag for one result, so a result with several flags has several
     * rows.
     */
    public static final String TABLE_OBSERVATION_RESULT_ABNORMAL_FLAGS = "OBSERVATION_RESULT_ABNORMAL_FLAGS";
    public static final String OBSERVATION_RESULT_ABNORMAL_FLAGS_OBSERVATION_RESULT_ID = "OBSERVATION_RESULT_ID";
    public static final String OBSERVATION_RESULT_ABNORMAL_FLAGS_ABNORMAL_FLAG = "ABNORMAL_FLAG";

    public static final String TABLE_OBSERVATION_RESULT_DEVICE = "OBSERVATION_RESULT_DEVICE";
    public static final String OBSERVATION_RESULT_DEVICE_OBSERVATION_RESULT_ID = "OBSERVATION_RESULT_ID";
    public static final String OBSERVATION_RESULT_DEVICE_DEVICE_ID = "DEVICE_ID";

    public static final String TABLE_OBSERVATION_RESULT_NATURE_ABNORMAL_TEST = "OBSERVATION_RESULT_NATURE_ABNORMAL_TEST";
    public static final String OBSERVATION_RESULT_NATURE_ABNORMAL_TEST_OBSERVATION_RESULT_ID = "OBSERVATION_RESULT_ID";
    public static final String OBSERVATION_RESULT_NATURE_ABNORMAL_TEST_NATURE_ABNORMAL_TEST = "NATURE_ABNORMAL_TEST";

    /**
     * BLOB_ID is this table's key column. OBSERVATION_RESULT_OBSERVATION_VALUE also has a column
     * with the text BLOB_ID, which is how a value row can point to a row here.
     */
    public static final String TABLE_OBSERVATION_RESULT_OBSERVATION_BLOB_VALUE = "OBSERVATION_RESULT_OBSERVATION_BLOB_VALUE";
    public static final String OBSERVATION_RESULT_OBSERVATION_BLOB_VALUE_BLOB_ID = "BLOB_ID";
    public static final String OBSERVATION_RESULT_OBSERVATION_BLOB_VALUE_OBSERVATION_RESULT_ID = "OBSERVATION_RESULT_ID";
    public static final String OBSERVATION_RESULT_OBSERVATION_BLOB_VALUE_BLOB_VALUE = "BLOB_VALUE";

    public static final String TABLE_OBSERVATION_RESULT_OBSERVATION_METHOD = "OBSERVATION_RESULT_OBSERVATION_METHOD";
    public static final String OBSERVATION_RESULT_OBSERVATION_METHOD_OBSERVATION_RESULT_ID = "OBSERVATION_RESULT_ID";
    public static final String OBSERVATION_RESULT_OBSERVATION_METHOD_OBSERVATION_METHOD = "OBSERVATION_METHOD";
    public static final String OBSERVATION_RESULT_OBSERVATION_METHOD_ALTERNATE_OBSERVATION_METHOD = "ALTERNATE_OBSERVATION_METHOD";

    public static final String TABLE_OBSERVATION_RESULT_OBSERVATION_SITE = "OBSERVATION_RESULT_OBSERVATION_SITE";
    public static final String OBSERVATION_RESULT_OBSERVATION_SITE_OBSERVATION_RESULT_ID = "OBSERVATION_RESULT_ID";
    public static final String OBSERVATION_RESULT_OBSERVATION_SITE_OBSERVATION_SITE = "OBSERVATION_SITE";
    public static final String OBSERVATION_RESULT_OBSERVATION_SITE_ALTERNATE_OBSERVATION_SITE = "ALTERNATE_OBSERVATION_SITE";

    /**
     * Each value row has one column per value kind: integer, string, double, date and blob id.
     * Which kind a row uses is not set by anything in this type; OBSERVATION_RESULT holds a
     * VALUE_TYPE column.
     */
    public static final String TABLE_OBSERVATION_RESULT_OBSERVATION_VALUE = "OBSERVATION_RESULT_OBSERVATION_VALUE";
    public static final String OBSERVATION_RESULT_OBSERVATION_VALUE_OBSERVATION_RESULT_OBSERVATION_VALUE_ID = "OBSERVATION_RESULT_OBSERVATION_VALUE_ID";
    public static final String OBSERVATION_RESULT_OBSERVATION_VALUE_OBSERVATION_RESULT_ID = "OBSERVATION_RESULT_ID";
    public static final String OBSERVATION_RESULT_OBSERVATION_VALUE_INTEGER_VALUE = "INTEGER_VALUE";
    public static final String OBSERVATION_RESULT_OBSERVATION_VALUE_STRING_VALUE = "STRING_VALUE";
    public static final String OBSERVATION_RESULT_OBSERVATION_VALUE_DOUBLE_VALUE = "DOUBLE_VALUE";
    public static final String OBSERVATION_RESULT_OBSERVATION_VALUE_DATE_VALUE = "DATE_VALUE";
    public static final String OBSERVATION_RESULT_OBSERVATION_VALUE_BLOB_ID = "BLOB_ID";

    /**
     * Each row links one result id to one responsible observer, so several observers become
     * several rows.
     */
    public static final String TABLE_OBSERVATION_RESULT_RESPONSIBLE_OBSERVER = "OBSERVATION_RESULT_RESPONSIBLE_OBSERVER";
    public static final String OBSERVATION_RESULT_RESPONSIBLE_OBSERVER_OBSERVATION_RESULT_ID = "OBSERVATION_RESULT_ID";
    public static final String OBSERVATION_RESULT_RESPONSIBLE_OBSERVER_RESPONSIBLE_OBSERVER = "RESPONSIBLE_OBSERVER";


    /**
     * Every field from here to the end lacks final, so none of them is a compile-time constant.
     * Each read fetches the current value at run time; any code can reassign it and every reader
     * then sees the change. These fields also cannot serve as case labels in a switch. The two
     * negative values differ, so -1 and -2 can be told apart by equality.
     */
    public static int ENTRY_NOT_FOUND = -1;
    public static int ENTRY_UNSEARCHED = -2;
    /**
     * The attribute labels are plain mutable static Strings. Like the integers above, they are
     * read at run time rather than copied into callers at compile time, so reassigning one affects
     * every later read.
     */
    public static String MESSAGE_DETAILS = "Message";
    public static String ATTR_ID = "ID";
    public static String ATTR_SCHEMA = "Schema";
    public static String ATTR_MESSAGE_TYPE = "MessageType";
    public static String ATTR_MESSAGE_TIME = "MessageTime";
    public static String ATTR_PATIENT_ID = "Patient_ID";
    public static String ATTR_NAME = "Name";
    public static String ATTR_SERVICE = "Service";
    public static String ATTR_VALUE_TYPE = "ValueType";
    public static String ATTR_OBSERVATION_TYPE = "ObservationType";
    public static String ATTR_VALUE = "Value";
    public static String ATTR_UNITS = "Units";
    /**
     * F_SUCCESS is 0, and the other three are distinct single bits: 1, 2 and 4. They can be
     * combined with bitwise OR and tested with AND. For example, F_ERROR | F_BLOCKING gives 3, and
     * (3 & F_NON_BLOCKING) is 0. F_SUCCESS sets no bit, so it only means that none of the others
     * is set.
     */
    public static int F_SUCCESS = 0;
    public static int F_ERROR = 1;
    public static int F_BLOCKING = 2;
    public static int F_NON_BLOCKING = 4;


}
