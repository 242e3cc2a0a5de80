/*
 * Stores parsed HL7 message segments and their composite data types in relational tables, and
 * reads patient data back out. Each operation has a prepared statement held in a field: a prepareX
 * method builds it on first use, and the matching findId or insert method clears, binds and runs
 * it through helpers of the base class. Composite values follow a find-or-insert path through
 * ensure, which stores referenced rows first so their generated ids can be bound as foreign keys.
 * Segment inserts then write their main row and, using its new id, fill intersection tables
 * through updateSimpleIntersectionTable. A patient registry in a separate schema records which
 * schema holds each patient, and findPatientSchema consults it. Most database methods catch
 * Throwable, log it and return null or their partial result; readPatientSchemaData instead
 * rethrows it wrapped.
 */
package com.ibm.se.rpm.hl7.utils.db;

import com.ibm.se.rpm.hl7.utils.db.objects.CNE;
import com.ibm.se.rpm.hl7.utils.db.objects.CWE;
import com.ibm.se.rpm.hl7.utils.db.objects.CX;
import com.ibm.se.rpm.hl7.utils.db.objects.CodeTableItem;
import com.ibm.se.rpm.hl7.utils.db.objects.DBTable;
import com.ibm.se.rpm.hl7.utils.db.objects.EI;
import com.ibm.se.rpm.hl7.utils.db.objects.EIP;
import com.ibm.se.rpm.hl7.utils.db.objects.HD;
import com.ibm.se.rpm.hl7.utils.db.objects.MSH;
import com.ibm.se.rpm.hl7.utils.db.objects.OBR;
import com.ibm.se.rpm.hl7.utils.db.objects.OBX;
import com.ibm.se.rpm.hl7.utils.db.objects.OBX_Value;
import com.ibm.se.rpm.hl7.utils.db.objects.OBX_Value_Blob;
import com.ibm.se.rpm.hl7.utils.db.objects.PID;
import com.ibm.se.rpm.hl7.utils.db.objects.PatientName;
import com.ibm.se.rpm.hl7.utils.db.objects.PatientReading;
import com.ibm.se.rpm.hl7.utils.db.objects.XAD;
import com.ibm.se.rpm.hl7.utils.db.objects.XCN;
import com.ibm.se.rpm.hl7.utils.db.objects.XON;
import com.ibm.se.rpm.hl7.utils.db.objects.XPN;
import com.ibm.se.rpm.hl7.utils.db.objects.XTN;
import com.ibm.se.rpm.utils.logger.RPMLogger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

/**
 * Holds one lazily prepared statement per operation, and each statement is reused on later calls.
 * The connection, currentSchema, datasourceName and the set, get and execute helpers used
 * throughout come from the base class.
 */
@SuppressWarnings({ "nls", "unchecked" })
public class HL7DB extends DatabaseAccessBase {

  // Static, so one logger is shared by all instances, and every constructor call reassigns it from
  // the logger singleton.
  private static RPMLogger _logger;
  
  // Registry schema given at construction. getCodeTableItems loads nothing while the current
  // schema equals it. insert(PID) takes its own registry schema argument rather than reading this
  // field.
  private String registrySchema = null;

  // Passes the data source name to the base class and keeps the registry schema. No statement is
  // prepared here; each one is built on its first use.
  public HL7DB(String datasourceName, String registrySchema) {
    super (datasourceName);
    this.registrySchema = registrySchema;
    _logger = (RPMLogger) RPMLogger.singleton();
  }

  @Override
  public String toString() {
    // Builds a brace-delimited list of name and value pairs through JSONObject.format (type name,
    // current schema and data source) for log output.
    StringBuffer result = new StringBuffer("{");
    JSONObject.format(result, "_type_", getClass().getSimpleName()).append(", ");
    JSONObject.format(result, "currentSchema", currentSchema).append(", ");
    JSONObject.format(result, "datasourceName", datasourceName).append("}");
    return result.toString();
  }
  
  
  
  
  // ********** Generic get-code methods **********
  protected <Item extends DBTable> 
  Integer getCode(Item item) {
    // Generic form: returns the row id of any stored table object, or null when the object is
    // absent, so a missing reference binds as SQL NULL. Elsewhere in this class an id of 0 or less
    // marks an object that is not stored yet.
    return (item != null)
         ? item.getId()
         : null;
  }
  // Java picks this overload over the generic one for a CWE argument. The code is the id of the
  // primary identifier's code item, and it is null when either the CWE or its identifier is
  // missing.
  protected Integer getCode(CWE item) {
    return (item != null && item.identifier != null)
         ? item.identifier.getId()
         : null;
  }
  // Id of the CWE's alternate identifier. It is paired with getCode to fill the ALTERNATE_* column
  // that sits beside each coded column, and it is null when either part is absent.
  protected Integer getAlternateCode(CWE item) {
    return (item != null && item.alternateIdentifier != null)
         ? item.alternateIdentifier.getId()
         : null;
  }
  // CNE counterpart of the CWE getCode, with the same null rules.
  protected Integer getCode(CNE item) {
    return (item != null && item.identifier != null)
         ? item.identifier.getId()
         : null;
  }
  // CNE counterpart of getAlternateCode; it is null when the CNE or its alternate identifier is
  // missing.
  protected Integer getAlternateCode(CNE item) {
    return (item != null && item.alternateIdentifier != null)
         ? item.alternateIdentifier.getId()
         : null;
  }
  
 
  
  
  // ********** Generic update-of-intersection-table methods **********
  protected <Children extends DBTable>
  void updateSimpleIntersectionTable(String table, PreparedStatement stmt, Integer parentId, Children[] children) {
    // Links one parent row to each stored child by running the two-parameter stmt (parent id,
    // child id) once per child. The caller prepares stmt for table and must have ensured the
    // children first, because children with an id of 0 or less are skipped. The table name appears
    // only in log text.
    final String sourceMethod = "updateIntersectionTable";
    try {
      if (_logger.isTraceEnabled()) _logger.trace(
           this, 
           sourceMethod, 
           new StringBuilder()
           .append(" : table :").append(table)
           .append(" :stmt :").append(stmt)
           .append(" :parentId :").append(parentId)
           .append(": children :").append(children)
           .toString()); 
      // A null or empty child array is a no-op, and nothing is logged beyond the trace.
      if (children == null || children.length <= 0) return;
      // Nulls and unsaved children are skipped silently. For example, children with ids 5, 0 and 7
      // produce two link rows, (parent,5) and (parent,7).
      for (Children child: children) if (child != null && child.getId() > 0) {
        int index = 1;
        // The statement is shared across children and across calls, so leftover warnings and
        // parameters are cleared before each bind.
        stmt.clearWarnings();
        stmt.clearParameters();
        setInt(stmt, index++, parentId);
        setInt(stmt, index++, child.getId());
        int sql_result = stmt.executeUpdate();
        // A row count other than 1 does not stop the loop. It is only logged, and only when fine
        // tracing is enabled.
        if (sql_result != 1 && _logger.isFineTraceEnabled()) {
          _logger.trace(
              this, 
              sourceMethod, 
              new StringBuilder()
              .append("SQL failure.  executeUpdate returned ").append(sql_result).append(" instead of 1 for data:  ")
              .append("table=").append(table).append("; ")
              .append("parentId=").append(parentId).append("; ")
              .append("child=").append(child).append(".  ")
              .append("executeUpdate returned ").append(sql_result)
              .toString()); 
          _logger.trace(
              this, 
              sourceMethod, 
              new StringBuilder()
              .append("SQLWarnings:  ").append(stmt.getWarnings() != null ? stmt.getWarnings().getMessage() : null)
              .toString()); }
      }
    } catch (Throwable t) {
      // The try wraps the whole loop, so a failure ends it and children after the failing one get
      // no link row. The full child array is logged for diagnosis.
      _logger.exception(this,sourceMethod,
           new StringBuilder()
           .append("Exception caught in updating intersection table:").append(t.getMessage())
           .toString());
      _logger.exception(this,sourceMethod,
          new StringBuilder()
          .append("Trying to update table ").append(table).append(" with parentId ").append(parentId).append(" and children:").toString());
      java.util.List<Children> childrenList = java.util.Arrays.asList(children);
      _logger.exception(this,sourceMethod,childrenList.toString());
    }
  }
  protected
  void updateSimpleIntersectionTable(String table, PreparedStatement stmt, Integer parentId, CWE[] children) {
    // CWE variant. It binds three parameters (parent id, identifier id, alternate identifier id),
    // matching the three-column link inserts such as PATIENT_CITIZENSHIP. A child without an
    // identifier is skipped, and a missing alternate is passed to setInt as null.
    final String sourceMethod = "updateIntersectionTable";
    try {
      if (_logger.isTraceEnabled()) _logger.trace(
           this, 
           sourceMethod, 
           new StringBuilder()
           .append(" : table :").append(table)
           .append(" :stmt :").append(stmt)
           .append(" :parentId :").append(parentId)
           .append(": children :").append(children)
           .toString()); 
      if (children == null || children.length <= 0) return;
      // Unlike the DBTable variant, there is no positive-id test here: the identifier's id is
      // bound as it stands.
      for (CWE child: children) if (child != null && child.identifier != null) {
        int index = 1;
        Integer alternateIdentiifer = getAlternateCode(child);
        stmt.clearWarnings();
        stmt.clearParameters();
        setInt(stmt, index++, parentId);
        setInt(stmt, index++, child.identifier.getId());
        setInt(stmt, index++, alternateIdentiifer);
        int sql_result = stmt.executeUpdate();
        if (sql_result != 1 && _logger.isFineTraceEnabled()) {
          _logger.trace(
              this, 
              sourceMethod, 
              new StringBuilder()
              .append("SQL failure.  executeUpdate returned ").append(sql_result).append(" instead of 1 for data:  ")
              .append("table=").append(table).append("; ")
              .append("parentId=").append(parentId).append("; ")
              .append("child=").append(child).append(".  ")
              .append("executeUpdate returned ").append(sql_result)
              .toString()); 
          _logger.trace(
              this, 
              sourceMethod, 
              new StringBuilder()
              .append("SQLWarnings:  ").append(stmt.getWarnings() != null ? stmt.getWarnings().getMessage() : null)
              .toString()); }
      }
    } catch (Throwable t) {
      _logger.exception(this,sourceMethod,
           new StringBuilder()
           .append("Exception caught in updating intersection table:").append(t.getMessage())
           .toString());
      _logger.exception(this,sourceMethod,
          new StringBuilder()
          .append("Trying to update table ").append(table).append(" with parentId ").append(parentId).append(" and children:").toString());
      java.util.List<CWE> childrenList = java.util.Arrays.asList(children);
      _logger.exception(this,sourceMethod,childrenList.toString());
    }
  }
  protected
  void updateSimpleIntersectionTable(String table, PreparedStatement stmt, Integer parentId, CNE[] children) {
    // CNE variant, identical to the CWE one: parent, identifier id and alternate id are bound per
    // child, and children without an identifier are skipped.
    final String sourceMethod = "updateIntersectionTable";
    try {
      if (_logger.isTraceEnabled()) _logger.trace(
           this, 
           sourceMethod, 
           new StringBuilder()
           .append(" : table :").append(table)
           .append(" :stmt :").append(stmt)
           .append(" :parentId :").append(parentId)
           .append(": children :").append(children)
           .toString()); 
      if (children == null || children.length <= 0) return;
      // Only the presence of identifier is tested, and the alternate may be absent.
      for (CNE child: children) if (child != null && child.identifier != null) {
        int index = 1;
        Integer alternateIdentiifer = getAlternateCode(child);
        stmt.clearWarnings();
        stmt.clearParameters();
        setInt(stmt, index++, parentId);
        setInt(stmt, index++, child.identifier.getId());
        setInt(stmt, index++, alternateIdentiifer);
        int sql_result = stmt.executeUpdate();
        if (sql_result != 1 && _logger.isFineTraceEnabled()) {
          _logger.trace(
              this, 
              sourceMethod, 
              new StringBuilder()
              .append("SQL failure.  executeUpdate returned ").append(sql_result).append(" instead of 1 for data:  ")
              .append("table=").append(table).append("; ")
              .append("parentId=").append(parentId).append("; ")
              .append("child=").append(child).append(".  ")
              .append("executeUpdate returned ").append(sql_result)
              .toString()); 
          _logger.trace(
              this, 
              sourceMethod, 
              new StringBuilder()
              .append("SQLWarnings:  ").append(stmt.getWarnings() != null ? stmt.getWarnings().getMessage() : null)
              .toString()); }
      }
    } catch (Throwable t) {
      _logger.exception(this,sourceMethod,
           new StringBuilder()
           .append("Exception caught in updating intersection table:").append(t.getMessage())
           .toString());
      _logger.exception(this,sourceMethod,
          new StringBuilder()
          .append("Trying to update table ").append(table).append(" with parentId ").append(parentId).append(" and children:").toString());
      java.util.List<CNE> childrenList = java.util.Arrays.asList(children);
      _logger.exception(this,sourceMethod,childrenList.toString());
    }
  }

  
  
  
  // ********** Ensure methods **********
  public <Obj extends DBTable> 
  Obj ensure(Obj obj) {
    // Find-or-insert for one object. An object with a positive id comes back untouched. Otherwise
    // its own findId runs against this accessor, and if that returns null its insert runs. The
    // shown findId methods copy a found id into the object, so the returned object normally
    // carries a usable id. The log name is built from the runtime class, for example ensure<XAD>.
    final String sourceMethod = new StringBuilder().append("ensure<").append(obj != null ? obj.getClass().getSimpleName() : "?null?").append(">").toString();
    Obj result = obj;
    try {
      // The short-circuit order matters. Stored objects skip the lookup, and insert runs only
      // after a lookup found nothing, so a value already in its table is reused rather than
      // written again.
      if (obj != null && obj.getId() <= 0 && (obj.findId(this)== null)) {
        // Whatever insert returns replaces obj. A null from a failed insert is therefore what the
        // caller receives and usually assigns back to its field.
        result = (Obj)obj.insert(this);
      }
    } catch (Throwable t) {
      // On a failure, result still holds the original object unchanged.
      _logger.exception(this, sourceMethod,
          new StringBuilder()
          .append("Exception caught ensuring ").append(obj).append(t.getMessage())
          .toString());
    }
    return result;
  }
  
  public <Obj extends DBTable> 
  Obj[] ensure(Obj[] obj) {
    // Runs the single-object ensure on each element and writes each outcome back into the same
    // array, which is also the return value. A null or empty array comes back unchanged.
    final String sourceMethod = "ensure";
    Obj[] result = obj;
    try {
      if (obj == null || obj.length <= 0) return result;
      for(int i = 0; i < obj.length; i++) {
        // Elements are replaced in place. Callers that assign the return value and callers that
        // keep the old array reference see the same updated elements.
        obj[i] = ensure(obj[i]);
      }
    } catch (Throwable t) {
      java.util.List<Obj> childrenList = java.util.Arrays.asList(obj);
      _logger.exception(this,sourceMethod,
          new StringBuilder()
          .append("Exception caught ensuring ").append(childrenList).append(t.getMessage())
          .toString());
    }
    return result;
  }
 
  public EIP ensure(EIP obj){
    // EIP has no row of its own here. Only its filler and placer assigned identifiers are ensured,
    // and the same EIP instance is returned with both fields replaced.
    final String sourceMethod = new StringBuilder().append("ensure<").append(obj != null ? obj.getClass().getSimpleName() : "?null?").append(">").toString();
    EIP result = obj;
    try {
      if (obj != null) {
        obj.fillerAssignedIdentifier = ensure(obj.fillerAssignedIdentifier);
        obj.placerAssignedIdentifier = ensure(obj.placerAssignedIdentifier);
      }
    } catch (Throwable t) {
      _logger.exception(this, sourceMethod,
          new StringBuilder()
          .append("Exception caught ensuring ").append(obj).append(t.getMessage())
          .toString());
    }
    return result;
  }

  
  
  
  // ********** getAllAvailableSchemas method **********
  private PreparedStatement getAllAvailableSchemasStmt = null;
  private void prepareGetAllAvailableSchemas() {
    final String sourceMethod = "prepareGetAllAvailableSchemas";
    // DISTINCT makes each schema appear once, however many registry rows point at it.
    final String query = "SELECT DISTINCT(IN_SCHEMA) FROM PATIENT_REGISTRY";
    getAllAvailableSchemasStmt = prepareSimpleStatement(sourceMethod, query);
  }
  
  // Lists the schema names recorded in the patient registry. Returns null, not an empty array,
  // when there are none or when the query fails.
  public String[] getAllAvailableSchemas() {
	  final String sourceMethod = "getAllAvailableSchemas";
	  String[] result = null;
	  try {
		  if (_logger.isTraceEnabled()) _logger.traceEntry(this, sourceMethod);
		  // Prepared on first use and reused afterwards; the later clear-and-bind pattern is not
		  // needed because the query has no parameters.
		  if (getAllAvailableSchemasStmt == null) prepareGetAllAvailableSchemas();
		  List<String> resultArray = new ArrayList<>();
		  ResultSet results = getAllAvailableSchemasStmt.executeQuery();
		  while(results.next()) {
			  try {
				  // A row that fails to read is logged and skipped, and the remaining rows are
				  // still read.
				  String db_schema_name = getString(results, "IN_SCHEMA");
				  resultArray.add(db_schema_name);
			  } catch (Throwable t) {logResultSetException(Level.SEVERE, sourceMethod, t, results);}
		  }
		  // Only a non-empty list becomes an array, so an empty registry yields null.
		  if (resultArray.size() > 0) {
			  result = new String[resultArray.size()];
			  resultArray.toArray(result);
		  }
	  } catch (Throwable t) {
		  _logger.exception(this, sourceMethod,
				  new StringBuilder()
				  .append("Exception caught in ").append(sourceMethod).append(t.getMessage())
				  .toString());
	  }finally {
		  if (_logger.isFineTraceEnabled()) _logger.traceExit(this,sourceMethod);
	  }
	  return result;
  }
  // ********** getAllPatientNames method **********
  private PreparedStatement getAllPatientNamesStmt = null;
  private void prepareGetAllPatientNames(){
    final String sourceMethod = "prepareGetAllPatients";
    // One row per patient-name link, ordered by family, given and middle names. A patient linked
    // to two names appears twice.
    final String query = "SELECT p.PATIENT_ID, n.FAMILY_NAME, n.GIVEN_NAME, n.MIDDLE_NAMES FROM PATIENT AS p, PATIENT_NAME AS pn, PERSON_NAME  AS n WHERE p.PATIENT_ID = pn.PATIENT_ID AND pn.PERSON_NAME_ID = n.person_name_id ORDER BY n.FAMILY_NAME, n.GIVEN_NAME, n.MIDDLE_NAMES";
    getAllPatientNamesStmt = prepareSimpleStatement(sourceMethod,query);
  }
  
  // Reads every patient's linked names into PatientName objects whose id is the PATIENT_ID.
  // Returns null when no rows match or the query fails.
  public PatientName[] getAllPatientNames(){
    final String sourceMethod = "getAllPatients";
    PatientName[] result = null;
    try {
      if (_logger.isTraceEnabled()) _logger.traceEntry(this, sourceMethod);
      if (getAllPatientNamesStmt == null) prepareGetAllPatientNames();
      List<PatientName> pnArray = new ArrayList<>();
      ResultSet results = getAllPatientNamesStmt.executeQuery();
      while (results.next()){
        PatientName name = new PatientName();
        name.id = getInt(results,"PATIENT_ID");
        name.familyName = getString(results,"FAMILY_NAME");
        name.givenName = getString(results,"GIVEN_NAME");
        name.middleNames = getString(results,"MIDDLE_NAMES");
        pnArray.add(name);
      }
      if (pnArray.size() > 0){
        result = new PatientName[pnArray.size()];
        pnArray.toArray(result);
      }
    }
    catch (Throwable t){
      _logger.exception(this, sourceMethod,
          new StringBuilder()
          .append("Exception caught in ").append(sourceMethod).append(t.getMessage())
          .toString());
    }
    finally{
      if (_logger.isFineTraceEnabled()) _logger.traceExit(this,sourceMethod);
    }
    return result;
  }

  // ********** getPatientReadings method **********
  private PreparedStatement getPatientReadingsStmt = null;
  private void prepareGetPatientReadings(){
    final String sourceMethod = "prepareGetPatientReadings";
    // Joins each result to its request and its value rows, keeps the given patient's requests, and
    // puts the newest observation first. The join is per value row, so an observation with two
    // values yields two rows.
    final String query = " SELECT * FROM OBSERVATION_RESULT AS obx, OBSERVATION_REQUEST AS obr, OBSERVATION_RESULT_OBSERVATION_VALUE AS obx_value WHERE obr.OBSERVATION_REQUEST_ID = obx.OBSERVATION_REQUEST_ID AND obx_value.OBSERVATION_RESULT_ID = obx.OBSERVATION_RESULT_ID AND obr.PATIENT_ID = ? ORDER BY obx.OBSERVATION_DATETIME DESC";
    getPatientReadingsStmt = prepareSimpleStatement(sourceMethod,query);
  }
  
  // Flattens one patient's observations into PatientReading objects, reading each column by name
  // from the joined row. BLOB_ID is carried only as an id, not as blob content. Returns null when
  // there are no rows or the query fails.
  public PatientReading[] getPatientReadings(Integer patientId){
    final String sourceMethod = "getPatientReadings";
    PatientReading[] result = null;
    try{
      if (_logger.isTraceEnabled()) _logger.traceEntry(this, sourceMethod);
      if (getPatientReadingsStmt == null) prepareGetPatientReadings();
      List<PatientReading> readingArray = new ArrayList<>();
      int index = 1;
      getPatientReadingsStmt.clearWarnings();
      getPatientReadingsStmt.clearParameters();
      // The patient id is the single parameter, and a null id is handed to setInt as it is.
      setInt(getPatientReadingsStmt,index++,patientId);
      ResultSet results = getPatientReadingsStmt.executeQuery();
      PatientReading pr;
      while (results.next()){
        pr = new PatientReading();
        // The patient id is copied from the argument rather than read from the row.
        pr.PatientId = patientId;
        pr.observationIdentifier = getInt(results,"OBSERVATION_IDENTIFIER");
        pr.valueType = getInt(results,"VALUE_TYPE");
        pr.units = getInt(results,"UNITS");
        pr.observationTime = getDate(results,"OBSERVATION_DATETIME");
        pr.integerValue = getInt(results,"INTEGER_VALUE");
        pr.stringValue = getString(results,"STRING_VALUE");
        pr.doubleValue = getDouble(results,"DOUBLE_VALUE");
        pr.dateValue = getDate(results,"DATE_VALUE");
        pr.blobValueId = getInt(results,"BLOB_ID");
        readingArray.add(pr);
      }
      if (readingArray.size() > 0){
        result = new PatientReading[readingArray.size()];
        readingArray.toArray(result);
      }
    }
    catch (Throwable t){
      _logger.exception(this, sourceMethod,
          new StringBuilder()
          .append("Exception caught in ").append(sourceMethod).append(t.getMessage())
          .toString());
    }
    finally{
      if (_logger.isFineTraceEnabled()) _logger.traceExit(this,sourceMethod);
    }
    return result;
  }

  
  
  
  // ********** getCodeTableItems method **********
  private PreparedStatement getCodeTableItemsStmt = null;
  private void prepareGetCodeTableItems() {
    final String sourceMethod = "prepareGetCodeTableItems";
    // Ordering by TABLE_NUMBER keeps each table's rows contiguous, and the grouping loop in
    // getCodeTableItems depends on that.
    final String query = "SELECT * FROM CODE_TABLES ORDER BY TABLE_NUMBER , IDENTIFIER";
    getCodeTableItemsStmt = prepareSimpleStatement(sourceMethod, query);
  }
  
  // Loads the code tables into a map from table number to items, each list in IDENTIFIER order.
  // When the current schema equals the registry schema nothing is read and null is returned. The
  // map exists before the query runs, so a failing query returns it empty or partly filled.
  public Map<String,List<CodeTableItem>> getCodeTableItems() {
	  final String sourceMethod = "getCodeTableItems";
	  Map<String,List<CodeTableItem>> result = null;
	  try {
		  if (_logger.isTraceEnabled()) _logger.traceEntry(this, sourceMethod);
		  // The load happens only outside the registry schema; inside it, result stays null.
		  if(!this.currentSchema.equals(this.registrySchema)) {
			  result = new HashMap<>();
			  if (getCodeTableItemsStmt == null) prepareGetCodeTableItems();
			  CodeTableItem currentItem = null;
			  CodeTableItem lastItem = null;
			  List<CodeTableItem> currentList = null;
			  ResultSet results = getCodeTableItemsStmt.executeQuery();
			  while(results.next()) {
				  try {
					  // Each field is read by column name. A row that fails is logged and skipped
					  // without ending the grouping.
					  Integer db_id = getInt(results,"ENTRY_ID");
					  String db_table_number = getString(results,"TABLE_NUMBER");
					  String db_identifier = getString(results,"IDENTIFIER");
					  String db_text = getString(results,"TEXT");
					  String db_coding_system_name = getString(results,"CODING_SYSTEM_NAME");
					  String db_coding_system_version_id = getString(results,"CODING_SYSTEM_VERSION_ID");
					  currentItem = new CodeTableItem(
							  db_id, 
							  db_table_number,
							  db_identifier,
							  db_text,
							  db_coding_system_name,
							  db_coding_system_version_id
							  );
					  // A new list starts on the first row or whenever the table number changes.
					  // Example: rows 0001/A, 0001/B, 0002/C give {0001=[A,B], 0002=[C]}. If a
					  // table number reappeared after a different one, put would replace its
					  // earlier list.
					  if ((lastItem == null) ||
							  (currentList == null) ||
							  !lastItem.getTableNumber().equals(db_table_number)) {
						  currentList = new ArrayList<>();
						  result.put(db_table_number,currentList);
					  }
					  currentList.add(currentItem);
					  // lastItem carries the previous row's table number into the next comparison.
					  lastItem = currentItem;
					  } catch (Throwable t) {logResultSetException(Level.SEVERE, sourceMethod, t, results);}
			  }
		  }
	  } catch (Throwable t) {
		  logExecuteStatementException(Level.SEVERE, sourceMethod, t, getCodeTableItemsStmt);
	  } finally {
		  if (_logger.isFineTraceEnabled()) _logger.traceExit(this,sourceMethod);
	  }
	  return result;
  }
  
  
  // ********** Insert CodeTableItem method **********
  private PreparedStatement insertCodeTableItemStmt = null;
  private void prepareInsertCodeTableItem() {
    final String sourceMethod = "prepareInsertCodeTableItem";
    // ENTRY_ID is not listed because the database generates it; it is read back through the
    // auto-increment statement.
    final String query = "INSERT INTO CODE_TABLES (TABLE_NUMBER, IDENTIFIER, TEXT, CODING_SYSTEM_NAME, CODING_SYSTEM_VERSION_ID) VALUES (?, ?, ?, ?, ?) ";
    insertCodeTableItemStmt = prepareAutoIncrementStatement(sourceMethod, query);
  }
  
  // Stores a code table item and returns the same object with its generated entry id set. Returns
  // null when the item is null, has neither table number nor text, gets no id back, or the insert
  // throws.
  public CodeTableItem insert(CodeTableItem codeTableItem) {
    final String sourceMethod = "insert";
    CodeTableItem result = null;
    try {
      if (_logger.isTraceEnabled()) _logger.traceEntry(this, sourceMethod);
      // An item with only an identifier, and no table number or text, is not written.
      if (codeTableItem != null && (codeTableItem.getTableNumber() != null || codeTableItem.getText() != null)){
      if (insertCodeTableItemStmt == null) prepareInsertCodeTableItem();
      int index = 1;
      insertCodeTableItemStmt.clearWarnings();
      insertCodeTableItemStmt.clearParameters();
      setString(insertCodeTableItemStmt, index++, codeTableItem.getTableNumber());
      setString(insertCodeTableItemStmt, index++, codeTableItem.getIdentifier());
      setString(insertCodeTableItemStmt, index++, codeTableItem.getText());
      setString(insertCodeTableItemStmt, index++, codeTableItem.getCodingSystemName());
      setString(insertCodeTableItemStmt, index++, codeTableItem.getCodingSystemVersionId());
      // The generated key becomes the entry id, so later lookups that bind getEntryId see the
      // database value.
      Integer objectId = executeAutoIncrementInsertStatement(sourceMethod,insertCodeTableItemStmt, codeTableItem);
      if (objectId != null) {
        result = codeTableItem;
        result.setEntryId(objectId);
      }
      } 
    } catch (Throwable t){
      _logger.exception(this, sourceMethod,
          new StringBuilder()
          .append("Exception caught in ").append(sourceMethod).append(t.getMessage())
          .toString());
    }finally {
      if (_logger.isFineTraceEnabled()) _logger.traceExit(this,sourceMethod);
    }
    return result;
  }




	private PreparedStatement findHDIdStmt = null;

	private void prepareFindHDId() {
		String methodName = "prepareFindHDId"; //$NON-NLS-1$
		// Each column is matched through a flag and a value. Flag 1 accepts only rows where the
		// column is NULL. Flag 0 makes the first branch false, so the column must equal the value.
		// This lets one statement serve null and non-null fields, because a plain = never matches
		// NULL.
		String findHDIdSQL = "SELECT HEIRARCHICAL_DESIGNATOR_ID FROM HEIRARCHICAL_DESIGNATOR WHERE (((? = 1) AND (NAMESPACE_ID IS NULL)) OR (NAMESPACE_ID = ?))  AND (((? = 1) AND (UNIVERSAL_ID IS NULL)) OR (UNIVERSAL_ID = ?))  AND (((? = 1) AND (UNIVERSAL_ID_TYPE IS NULL)) OR (UNIVERSAL_ID_TYPE = ?))";
		findHDIdStmt = prepareSimpleStatement(methodName, findHDIdSQL);
	}

	// Looks up a hierarchical designator with the same namespace, universal id and universal id
	// type. A null field requires a NULL column. On a match the id is also written into hd.
	// Returns null for null input, no match or a failure.
	public Integer findId(HD hd) {
		String methodName = "findId"; //$NON-NLS-1$
		int IS_NULL = 1;
		// 1 XOR 1 is 0, so NOT_NULL is 0 and the two flags are complementary.
		int NOT_NULL = IS_NULL ^ 1;
		Integer id = null;
		
		try {
			if (hd != null) {
				
				if (findHDIdStmt == null) {
					prepareFindHDId();
				}
				int param_index = 1;

				// Worked example: a namespace with id 12, a null universalId and a type with id 3
				// bind (0,12, 1,null, 0,3). The namespace must then be 12, the universal id must
				// be NULL and the type must be 3.
				int namespaceId_isNull = ((hd.namespaceId == null) ? IS_NULL : NOT_NULL);
				Integer hdNamespaceId = getCode(hd.namespaceId);

				int universalId_isNull = ((hd.universalId == null) ? IS_NULL : NOT_NULL);

				int universalIdType_isNull = ((hd.universalIdType == null) ? IS_NULL : NOT_NULL);
				Integer universalIdType = getCode(hd.universalIdType);

				findHDIdStmt.clearWarnings();
				findHDIdStmt.clearParameters();
				setInt(findHDIdStmt, param_index++, namespaceId_isNull);
				setInt(findHDIdStmt, param_index++, hdNamespaceId);
				
				setInt(findHDIdStmt, param_index++, universalId_isNull);
				setString(findHDIdStmt, param_index++, hd.universalId);
				
				setInt(findHDIdStmt, param_index++, universalIdType_isNull);
				setInt(findHDIdStmt, param_index++, universalIdType);

				id = executeGetIdStatement(methodName, findHDIdStmt, hd);
				// Writing the id back is what lets ensure see the object as stored after a
				// successful lookup.
				if ( id != null ) {
					hd.id = id;
				}
				
			}
		} catch (Throwable t) {
			_logger.exception(this, methodName,
					"Exception caught in " + methodName + t.getMessage());  //$NON-NLS-1$
		}
		return id;
	
	}
	
	private PreparedStatement insertHDStmt = null;
	private void prepareInsertHD() {
		String methodName = "prepareInsertHD";  //$NON-NLS-1$
		String insertHDSQL = "INSERT INTO HEIRARCHICAL_DESIGNATOR (NAMESPACE_ID, UNIVERSAL_ID, UNIVERSAL_ID_TYPE) VALUES (?, ?, ?) ";

		insertHDStmt = prepareAutoIncrementStatement(methodName, insertHDSQL);
	}


	// Inserts a designator only when at least one of its three fields is set. Returns hd with its
	// generated id, or null when all fields are null, no id comes back or the insert fails.
	public HD insert(HD hd) {
		String methodName = "insert"; //$NON-NLS-1$
		HD hdInserted = null;
		Integer id = null;
		
		try {
			if (_logger.isTraceEnabled()) {
				_logger.traceEntry(this, methodName);
			}
	
			if (hd != null) {
				if ((hd.namespaceId != null) 
						|| (hd.universalIdType != null)
						|| (hd.universalId != null)) {
					
					if (insertHDStmt == null) {
						prepareInsertHD();
					}
					
					// Coded fields are stored as the ids of their code items, or null when absent.
					Integer namespaceId = getCode(hd.namespaceId);
					String univsersalId = hd.universalId;
					Integer universalIdType =  getCode(hd.universalIdType);
					
					int param_index = 1;
					insertHDStmt.clearWarnings();
					insertHDStmt.clearParameters();

					setInt(insertHDStmt, param_index++, namespaceId);
					setString(insertHDStmt, param_index++, univsersalId);
					setInt(insertHDStmt, param_index++, universalIdType);
	
					id = executeAutoIncrementInsertStatement(methodName, insertHDStmt, hd);
					if (id != null) {
						hdInserted = hd;
						hdInserted.id = id;
					}
				}
			}
		} catch (Throwable t) {
			_logger.exception(this, methodName,
					"Exception caught in " + methodName + t.getMessage());  //$NON-NLS-1$
		} finally {
			if (_logger.isFineTraceEnabled()) {
				_logger.traceExit(this, methodName);
			}
		}
		return hdInserted;
	}
	
	private PreparedStatement findEIIdStmt = null;

	private void prepareFindEIId() {
		String methodName = "prepareFindEIId"; //$NON-NLS-1$
		// Same flag and value pattern as the designator lookup, but the two string columns use
		// LIKE. Any % or _ inside the searched entity identifier or universal id therefore acts as
		// a wildcard.
		String findEIIdSQL = "SELECT ENTITY_IDENTIFIER_ID FROM ENTITY_IDENTIFIER WHERE (((? = 1) AND (ENTITY_IDENTIFIER IS NULL)) OR (ENTITY_IDENTIFIER LIKE ?))  AND (((? = 1) AND (NAMESPACE_ID IS NULL)) OR (NAMESPACE_ID = ?))  AND (((? = 1) AND (UNIVERSAL_ID IS NULL)) OR (UNIVERSAL_ID LIKE ?))  AND (((? = 1) AND (UNIVERSAL_ID_TYPE IS NULL)) OR (UNIVERSAL_ID_TYPE = ?))";
		findEIIdStmt = prepareSimpleStatement(methodName, findEIIdSQL);
	}


	// Finds an entity identifier row that matches on all four fields, with a null field requiring
	// a NULL column. A match is written into ei.id. Returns null for null input, no match or a
	// failure.
	public Integer findId(EI ei) {
		String methodName = "findId"; //$NON-NLS-1$
		int IS_NULL = 1;
		int NOT_NULL = IS_NULL ^ 1;
		Integer id = null;
		
		try {
			if (ei != null) {
				
				if (findEIIdStmt == null) {
					prepareFindEIId();
				}
				int param_index = 1;

				int entityIdentifier_IsNull = ((ei.entityIdentifier == null) ? IS_NULL : NOT_NULL);
				int namespaceId_IsNull = ((ei.namespaceId == null) ? IS_NULL : NOT_NULL);
				int universalId_IsNull = ((ei.universalId == null) ? IS_NULL : NOT_NULL);
				int universalIdType_IsNull = ((ei.universalIdType == null) ? IS_NULL : NOT_NULL);

				// Placeholders for absent fields. They are still bound, but the query ignores them
				// because their flag is 1. Coded fields here use the code item's getEntryId rather
				// than getCode.
				String entityIdentifier = null;
				int namespaceId = 0;
				String universalId = null;
				int universalIdType = 0;
				
				// A flag of 0 means the field is present, so its value is copied for binding.
				if ( entityIdentifier_IsNull == 0) {
					entityIdentifier = ei.entityIdentifier;
				}
				if ( namespaceId_IsNull == 0) {
					namespaceId = ei.namespaceId.getEntryId();
				}
				if ( universalId_IsNull == 0) {
					universalId = ei.universalId;
				}
				if ( universalIdType_IsNull == 0) {
					universalIdType = ei.universalIdType.getEntryId();
				}
				
				findEIIdStmt.clearWarnings();
				findEIIdStmt.clearParameters();
				setInt(findEIIdStmt, param_index++, entityIdentifier_IsNull);
				setString(findEIIdStmt, param_index++, entityIdentifier);
				setInt(findEIIdStmt, param_index++, namespaceId_IsNull);
				setInt(findEIIdStmt, param_index++, namespaceId);
				setInt(findEIIdStmt, param_index++, universalId_IsNull);
				setString(findEIIdStmt, param_index++, universalId);
				setInt(findEIIdStmt, param_index++, universalIdType_IsNull);
				setInt(findEIIdStmt, param_index++, universalIdType);
				
				id = executeGetIdStatement(methodName, findEIIdStmt, ei);
				if ( id != null ) {
					ei.id = id;
				}
				
			}
		} catch (Throwable t) {
			_logger.exception(this, methodName,
					"Exception caught in " + methodName + t.getMessage());  //$NON-NLS-1$
		}
		return id;
	
	}

		
	private PreparedStatement insertEIStmt = null;
	private void prepareInsertEI() {
		String methodName = "prepareInsertEI";
		
		String insertEISQL = "INSERT INTO ENTITY_IDENTIFIER (ENTITY_IDENTIFIER, NAMESPACE_ID, UNIVERSAL_ID, UNIVERSAL_ID_TYPE) VALUES (?, ?, ?, ?) ";

		insertEIStmt = prepareAutoIncrementStatement(methodName, insertEISQL);
	}

	// Inserts only when entityIdentifier is set. An EI that has other fields but no entity
	// identifier returns null and writes nothing.
	public EI insert(EI ei) {
		String methodName = "insert"; //$NON-NLS-1$
		EI eiInserted = null;
		Integer id = null;
		
		try {
			if (_logger.isTraceEnabled()) {
				_logger.traceEntry(this, methodName);
			}
	
			if (ei != null) {
				if (ei.entityIdentifier != null) {
					
					if (insertEIStmt == null) {
						prepareInsertEI();
					}
					
					String entityIdentifier = ei.entityIdentifier;
					
					// Code items are bound by entry id, the same way findId(EI) binds them, so a
					// stored row can be found again from the same object.
					Integer namespaceId = null;
					if (ei.namespaceId != null) {
						namespaceId = Integer.valueOf(ei.namespaceId.getEntryId());
					}
					
					String univsersalId = ei.universalId;

					Integer universalIdType = null;
					if (ei.universalIdType != null) {
						universalIdType = Integer.valueOf(ei.universalIdType.getEntryId());
					}
					
					int param_index = 1;
					insertEIStmt.clearWarnings();
					insertEIStmt.clearParameters();

					setString(insertEIStmt, param_index++, entityIdentifier);
					setInt(insertEIStmt, param_index++, namespaceId);
					setString(insertEIStmt, param_index++, univsersalId);
					setInt(insertEIStmt, param_index++, universalIdType);
	
					id = executeAutoIncrementInsertStatement(methodName, insertEIStmt, ei);
					if (id != null) {
						eiInserted = ei;
						eiInserted.id = id;
					}
				}
			}
		} catch (Throwable t) {
			_logger.exception(this, methodName,
					"Exception caught in " + methodName + t.getMessage());  //$NON-NLS-1$
		} finally {
			if (_logger.isFineTraceEnabled()) {
				_logger.traceExit(this, methodName);
			}
		}
		return eiInserted;
	}

	
	private PreparedStatement findXONIdStmt = null;

	private void prepareFindXONId() {
		String methodName = "prepareFindXONId"; //$NON-NLS-1$
		// Here flag 1 means ignore this criterion rather than require NULL, since (? = 1) OR (...)
		// is true whenever the flag is 1. Name and name type code are matched together, and the
		// organizational identifier is matched separately with LIKE.
		String findXONIdSQL = "SELECT COMPOSITE_ID_AND_ORGANIZATION_NAME_ID FROM COMPOSITE_ID_AND_ORGANIZATION_NAME WHERE (((? = 1) OR ((ORGANIZATION_NAME LIKE ?) AND (ORGANIZATION_NAME_TYPE_CODE = ?)))  AND ((? = 1) OR (ORGANIZATIONAL_IDENTIFIER LIKE ?)))";
		findXONIdStmt = prepareSimpleStatement(methodName, findXONIdSQL);
	}
	
	

	// Looks up an organization by name plus name type code, and by identifier; an absent criterion
	// matches any row. The identifier is organizationalIdentifier, falling back to idNumber, the
	// same value insert moves into organizationalIdentifier. When both criteria are absent no
	// query runs and null is returned.
	public Integer findId(XON xon) {
		String methodName = "findId"; //$NON-NLS-1$
		int NOT_NULL = 0;
		int IS_NULL = 1;
		Integer id = null;
		
		try {
			if (xon != null) {
				
				if (findXONIdStmt == null) {
					prepareFindXONId();
				}
				
				// The name criterion counts as present only when both the name and its type code
				// are set, so a name without a type code is ignored.
				int organizationName_isNull = ( (xon.organizationName == null) || (xon.organizationNameTypeCode == null) ? IS_NULL : NOT_NULL);
				String xonIdentifier = (xon.organizationalIdentifier != null) ? xon.organizationalIdentifier : xon.idNumber;
				int organizationalIdentifier_isNull = ((xonIdentifier == null) ? IS_NULL : NOT_NULL);

				// set the parameters for the like comparisons...
				String organizationName = null;
				Integer oranizationType = null;
				String organizationalIdentifier = null;
				
				if ( organizationName_isNull == 0 ) {
					organizationName = xon.organizationName;
					oranizationType = Integer.valueOf(xon.organizationNameTypeCode.getEntryId());
				}
				if ( organizationalIdentifier_isNull == 0 ) {
					organizationalIdentifier = xonIdentifier;
				}				
				
				int param_index = 1;

				findXONIdStmt.clearWarnings();
				findXONIdStmt.clearParameters();

				setInt(findXONIdStmt, param_index++, organizationName_isNull);
				setString(findXONIdStmt, param_index++, organizationName);
				setInt(findXONIdStmt, param_index++, oranizationType);
				setInt(findXONIdStmt, param_index++, organizationalIdentifier_isNull);
				setString(findXONIdStmt, param_index++, organizationalIdentifier);
				
				// Example: a name with type code id 4 and no identifier binds (0,name,4, 1,null).
				// Only name and type must match, and any identifier is accepted. With both flags
				// at 1 the query would match every row, so it is not run.
				if ( organizationName_isNull == NOT_NULL || organizationalIdentifier_isNull == NOT_NULL ) {
					id = executeGetIdStatement(methodName, findXONIdStmt, xon);
				}
				if ( id != null) {
					xon.id = id;
				}
			}
		} catch (Throwable t) {
			_logger.exception(this, methodName,
					"Exception caught in " + methodName + t.getMessage());  //$NON-NLS-1$
		}
		return id;
	
	}

	private PreparedStatement insertXONStmt = null;
	private void prepareInsertXON() {
		String methodName = "prepareInsertXON";
		
		String insertXONSQL = "INSERT INTO COMPOSITE_ID_AND_ORGANIZATION_NAME (ORGANIZATION_NAME, ORGANIZATION_NAME_TYPE_CODE, IDENTIFIER_CHECK_DIGIT, CHECK_DIGIT_SCHEME, ASSIGNING_AUTHORITY, IDENTIFIER_TYPE_CODE, ASSIGNING_FACILITY, NAME_REPRESENTATION_CODE, ORGANIZATIONAL_IDENTIFIER) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?) ";

		insertXONStmt = prepareAutoIncrementStatement(methodName, insertXONSQL);
	}

	// Writes an organization row and returns xon with its id, or null when no id comes back or the
	// insert fails. There is no field guard, so an XON whose fields are all null still produces a
	// row.
	public XON insert(XON xon) {
		String methodName = "insert"; //$NON-NLS-1$
		XON xonInserted = null;
		Integer id = null;
		
		try {
			if (_logger.isTraceEnabled()) {
				_logger.traceEntry(this, methodName);
			}
	
			if (xon != null) {
				
				if (insertXONStmt == null) {
					prepareInsertXON();
				}
			
				// if there is no organizational identifier, but there is id number put the id number
				// into the organization id number
				
				if ( xon.organizationalIdentifier == null && xon.idNumber != null) {
					// move idNumber into organizational identifier
					xon.organizationalIdentifier = xon.idNumber;
					// This changes the caller's object. After the insert, idNumber is null and
					// organizationalIdentifier holds the value, which is the column findId
					// compares.
					xon.idNumber = null;
				}
				
				String organizationName = xon.organizationName;
				Integer organizationNameTypeCode = getCode(xon.organizationNameTypeCode);
				Integer identifierCheckDigit = xon.identifierCheckDigit;
				Integer checkDigitScheme = getCode(xon.checkDigitScheme);

				Integer assigningAuthority = getCode(xon.assigningAuthority);
				Integer identifierTypeCode = getCode(xon.identifierTypeCode);
				Integer assigningFacility = getCode(xon.assigningFacility);
				Integer nameRepresentationCode = getCode(xon.nameRepresentationCode);
				
				String organizationalIdentifier = xon.organizationalIdentifier;
				
				int param_index = 1;
				insertXONStmt.clearWarnings();
				insertXONStmt.clearParameters();

				setString(insertXONStmt, param_index++, organizationName);
				setInt(insertXONStmt, param_index++, organizationNameTypeCode);
				setInt(insertXONStmt, param_index++, identifierCheckDigit);
				setInt(insertXONStmt, param_index++, checkDigitScheme);
				setInt(insertXONStmt, param_index++, assigningAuthority);
				setInt(insertXONStmt, param_index++, identifierTypeCode);
				setInt(insertXONStmt, param_index++, assigningFacility);
				setInt(insertXONStmt, param_index++, nameRepresentationCode);
				setString(insertXONStmt, param_index++, organizationalIdentifier);
				
				id = executeAutoIncrementInsertStatement(methodName, insertXONStmt, xon);
				if (id != null) {
					xonInserted = xon;
					xonInserted.id = id;
				}
			}
		} catch (Throwable t) {
			_logger.exception(this, methodName,
					"Exception caught in " + methodName + t.getMessage());  //$NON-NLS-1$
		} finally {
			if (_logger.isFineTraceEnabled()) {
				_logger.traceExit(this, methodName);
			}
		}
		return xonInserted;
	}

	
	
	private PreparedStatement findCXIdStmt = null;

	private void prepareFindCXId() {
		String methodName = "prepareFindCXId"; //$NON-NLS-1$
		// Plain equality, so a composite id with a null id number or a null assigning authority
		// never matches a row.
		String findCXIdSQL = "SELECT COMPOSITE_ID FROM COMPOSITE_ID WHERE (ID_NUMBER = ?)  AND (ASSIGNING_AUTHORITY = ?)";

		findCXIdStmt = prepareSimpleStatement(methodName, findCXIdSQL);
	}
	
	

	// Finds a composite id by id number and assigning authority. The authority is ensured first,
	// so a lookup can insert the authority row as a side effect; its id is then the key compared.
	public Integer findId(CX cx) {
		String methodName = "findId"; //$NON-NLS-1$
		
		Integer id = null;
		
		try {
			if (cx != null) {
				
				if (findCXIdStmt == null) {
					prepareFindCXId();
				}
				
				cx.assigningAuthority = ensure(cx.assigningAuthority);
				Integer assigningAuthority = getCode(cx.assigningAuthority);
				
				int param_index = 1;
				findCXIdStmt.clearWarnings();
				findCXIdStmt.clearParameters();
				
				setString(findCXIdStmt, param_index++, cx.idNumber);
				setInt(findCXIdStmt, param_index++, assigningAuthority);
				
				id = executeGetIdStatement(methodName, findCXIdStmt, cx);
				if ( id != null) {
					cx.id = id;
				}
			}
		} catch (Throwable t) {
			_logger.exception(this, methodName,
					"Exception caught in " + methodName + t.getMessage());  //$NON-NLS-1$
		}
		return id;
	
	}

	
	private PreparedStatement insertCXStmt = null;
	private void prepareInsertCX() {
		final String methodName = "prepareInsertCX"; // $NON-NLS-1$
		final String insertCXSQL = "INSERT INTO COMPOSITE_ID (ID_NUMBER, IDENTIFIER_CHECK_DIGIT, CHECK_DIGIT_SCHEME, ASSIGNING_AUTHORITY, IDENTIFIER_TYPE_CODE, ASSIGNING_FACILITY, EFFECTIVE_START_DATE, EXPIRATION_DATE, ASSIGNING_JURISDICTION, ALTERNATE_ASSIGNING_JURISDICTION, ASSIGNING_AGENCY, ALTERNATE_ASSIGNING_AGENCY) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ";
		
		insertCXStmt = prepareAutoIncrementStatement(methodName, insertCXSQL);
	}

	// Inserts a twelve-column composite id row and returns cx with the new id, or null for null
	// input or a failure. Jurisdiction and agency each fill a primary column and an alternate
	// column.
	public CX insert(CX cx) {
		String methodName = "insert"; //$NON-NLS-1$
		Integer id = null;
		CX cxInserted = null;
		
		try {
			if (_logger.isTraceEnabled()) {
				_logger.traceEntry(this, methodName);
			}
	
			if (cx != null) {
				
				if (insertCXStmt == null) {
					prepareInsertCX();
				}
			
				// set entities here so if they do not exist, 
				// they will be added before this one is added
				cx.assigningAuthority = ensure(cx.assigningAuthority);
				cx.assigningFacility =  ensure(cx.assigningFacility);
				
				String idNumber = cx.idNumber;
				String identifierCheckDigit = cx.identifierCheckDigit;
				// Each getCode and getAlternateCode pair reads the identifier and the alternate
				// identifier of one coded value.
				Integer checkDigitScheme = getCode(cx.checkDigitScheme);
				Integer assigningAuthority = getCode(cx.assigningAuthority);
				Integer identifierTypeCode = getCode(cx.identifierTypeCode);
				Integer assigningFacility = getCode(cx.assigningFacility);
				Date effectiveStartDate = cx.effectiveStartDate;
				Date expirationDate = cx.expirationDate;
				Integer assigngingJurisdigition = getCode(cx.assigningJurisdiction);
				Integer alternateAssigngingJurisdigition = getAlternateCode(cx.assigningJurisdiction);
				Integer assigningAgency = getCode(cx.assigningAgency);
				Integer alternateAssigningAgency = getAlternateCode(cx.assigningAgency);

				
				int param_index = 1;
				insertCXStmt.clearWarnings();
				insertCXStmt.clearParameters();

				// The binding order must follow the column list of prepareInsertCX, twelve
				// parameters from ID_NUMBER to ALTERNATE_ASSIGNING_AGENCY.
				setString(insertCXStmt, param_index++, idNumber);
				setString(insertCXStmt, param_index++, identifierCheckDigit);
				setInt(insertCXStmt, param_index++, checkDigitScheme);
				setInt(insertCXStmt, param_index++, assigningAuthority);
				setInt(insertCXStmt, param_index++, identifierTypeCode);
				setInt(insertCXStmt, param_index++, assigningFacility);
				setDate(insertCXStmt, param_index++, effectiveStartDate);
				setDate(insertCXStmt, param_index++, expirationDate);
				setInt(insertCXStmt, param_index++, assigngingJurisdigition);
				setInt(insertCXStmt, param_index++, alternateAssigngingJurisdigition);
				setInt(insertCXStmt, param_index++, assigningAgency);
				setInt(insertCXStmt, param_index++, alternateAssigningAgency);

				id = executeAutoIncrementInsertStatement(methodName, insertCXStmt, cx);
				if (id != null) {
					cxInserted = cx;
					cxInserted.id = id;
				}
				
			}
		} catch (Throwable t) {
			_logger.exception(this, methodName,
					"Exception caught in " + methodName + t.getMessage());  //$NON-NLS-1$
		} finally {
			if (_logger.isFineTraceEnabled()) {
				_logger.traceExit(this, methodName);
			}
		}
		return cxInserted;
	}




	//Methods to handle address
	private PreparedStatement findXADIdStmt = null;
	private void prepareFindXADId()
	{
		String sourceMethod = "prepareFindXADId";

		// Plain equality on seven columns. An address with any of these fields null can match no
		// row, so ensure inserts a new address each time for such a value.
		String query = 	"SELECT ADDRESS_ID FROM ADDRESS" +
							" WHERE (STREET_ADDRESS = ?) " +
							" AND (STREET_NAME = ?) " +
							" AND (DWELLING_NUMBER = ?) " +
							" AND (CITY = ?) " +
							" AND (STATE = ?) " +
							" AND (ZIP = ?) " +
							" AND (COUNTRY = ?)";
		findXADIdStmt = prepareSimpleStatement(sourceMethod, query);
	}
	// Finds an address equal on street address, street name, dwelling number, city, state, zip and
	// country. Other columns such as type and dates are not compared, so two addresses that differ
	// only there share a row.
	public Integer findId(XAD xad)
	{
		String sourceMethod = "findId";
		Integer result = null;
		try
		{
			// Null input returns null without running a query.
			if(xad == null)
				return result;
			else
			{
				if(findXADIdStmt == null)
					prepareFindXADId();
				
				Integer country = getCode(xad.country);
				
				int i = 1;
				findXADIdStmt.clearWarnings();
				findXADIdStmt.clearParameters();
				setString(findXADIdStmt, i++, xad.streetAddress);
				setString(findXADIdStmt, i++, xad.streetName);
				setString(findXADIdStmt, i++, xad.dwellingNumber);
				setString(findXADIdStmt, i++, xad.city);
				setString(findXADIdStmt, i++, xad.state);
				setString(findXADIdStmt, i++, xad.zip);
				setInt(findXADIdStmt, i++, country);
				
				result = executeGetIdStatement(sourceMethod, findXADIdStmt, xad);
				
				if(result != null)
					xad.id = result.intValue();
			}
		}
		catch (Throwable t)
		{
			_logger.exception(this, sourceMethod, "Exception caught in " + sourceMethod + t.getMessage());
		}

		return result;
	}
	
	
	private PreparedStatement insertXADStmt = null;
	private void prepareInsertXAD()
	{
		String sourceMethod = "prepareInsertXAD";

		String query = "INSERT INTO ADDRESS (STREET_ADDRESS, STREET_NAME, DWELLING_NUMBER," + 
				" OTHER_DESIGNATION, CITY, STATE, ZIP, COUNTRY, ADDRESS_TYPE," +
				" OTHER_GEOGRAPHIC_DESIGNATION, COUNTY_CODE, CENSUS_TRACT, ADDRESS_REPRESENTATION_CODE," +
				" EFFECTIVE_DATE, EXPIRATION_DATE, EXPIRATION_REASON, ALTERNATE_EXPIRATION_REASON," +
				" TEMPORARY_INDICATOR, BAD_ADDRESS_INDICATOR, ADDRESS_USAGE," + 
				" ADDRESSEE, COMMENT, PREFERENCE_ORDER, PROTECTION_CODE, ALTERNATE_PROTECTION_CODE, ADDRESS_IDENTIFIER)" +
				" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ";
		insertXADStmt = prepareAutoIncrementStatement(sourceMethod, query);
	}
	// Inserts all 26 address columns and returns xad with its new id, or null for null input or a
	// failure. The address identifier is ensured first because its id is bound as the last column.
	public XAD insert(XAD xad) 
	{
		String sourceMethod = "insert";
		XAD result = null;

		try
		{
			if (_logger.isTraceEnabled())
				_logger.traceEntry(this, sourceMethod);
			
			if(xad == null)
				return result;
			else
			{
				if(insertXADStmt == null)
					prepareInsertXAD();
				
				xad.addressIdentifier = ensure(xad.addressIdentifier);
				
				Integer country = getCode(xad.country);
				Integer addressType = getCode(xad.addressType);
				Integer countyCode = getCode(xad.countyCode);
				Integer censusTract = getCode(xad.censusTract);
				Integer addressRepresentationCode = getCode(xad.addressRepresentationCode);
				Integer expirationReason = getCode(xad.expirationReason);
				Integer alternateExpirationReason = getAlternateCode(xad.expirationReason);
				Integer temporaryIndicator = getCode(xad.temporaryIndicator);
				Integer badAddressIndicator = getCode(xad.badAddressIndicator);
				Integer addressUsage = getCode(xad.addressUsage);
				// preferenceOrder is converted through intValue to an Integer, and is null when
				// absent.
				Integer preferenceOrder = xad.preferenceOrder != null?Integer.valueOf(xad.preferenceOrder.intValue()):null;
				Integer protectionCode = getCode(xad.protectionCode);
				Integer alternateProtectionCode = getAlternateCode(xad.protectionCode);
				Integer addressIdentifier = getCode(xad.addressIdentifier);
				
				int i = 1;
				insertXADStmt.clearWarnings();
				insertXADStmt.clearParameters();
				setString(insertXADStmt, i++, xad.streetAddress);
				setString(insertXADStmt, i++, xad.streetName);
				setString(insertXADStmt, i++, xad.dwellingNumber);
				setString(insertXADStmt, i++, xad.otherDesignation);
				setString(insertXADStmt, i++, xad.city);
				setString(insertXADStmt, i++, xad.state);
				setString(insertXADStmt, i++, xad.zip);
				setInt(insertXADStmt, i++, country);
				setInt(insertXADStmt, i++, addressType);
				setString(insertXADStmt, i++, xad.otherGeographicDesignation);
				setInt(insertXADStmt, i++, countyCode);
				setInt(insertXADStmt, i++, censusTract);
				setInt(insertXADStmt, i++, addressRepresentationCode);
				setDate(insertXADStmt, i++, xad.effectiveDate);
				setDate(insertXADStmt, i++, xad.expirationDate);	
				setInt(insertXADStmt, i++, expirationReason);
				setInt(insertXADStmt, i++, alternateExpirationReason);
				setInt(insertXADStmt, i++, temporaryIndicator);
				setInt(insertXADStmt, i++, badAddressIndicator);
				setInt(insertXADStmt, i++, addressUsage);
				setString(insertXADStmt, i++, xad.addressee);
				setString(insertXADStmt, i++, xad.comment);
				setInt(insertXADStmt, i++, preferenceOrder);
				setInt(insertXADStmt, i++, protectionCode);
				setInt(insertXADStmt, i++, alternateProtectionCode);
				setInt(insertXADStmt, i++, addressIdentifier);

				Integer objectId = executeAutoIncrementInsertStatement(sourceMethod, insertXADStmt, xad);
				if(objectId != null)
				{
					result = xad;
					result.id = objectId.intValue();
				}
			}
		}
		catch (Throwable t)
		{
			_logger.exception(this, sourceMethod, "Exception caught in " + sourceMethod + t.getMessage());
		}
		finally
		{
			if (_logger.isFineTraceEnabled())
				_logger.traceExit(this, sourceMethod);
		}
		return result;
	}
	//End of Methods to handle address	
	
	//Methods to handle extended composite id and name
	private PreparedStatement findXCNIdStmt = null;
	private void prepareFindXCNId()
	{
		String sourceMethod = "prepareFindXCNId";

		// Matches on the two foreign keys only; SOURCE_TABLE is not compared.
		String query = "SELECT COMPOSITE_ID_AND_NAME_ID FROM COMPOSITE_ID_AND_NAME" +
							" WHERE (COMPOSITE_ID = ?) " +
							" AND (PERSON_NAME_ID = ?)";
		findXCNIdStmt = prepareSimpleStatement(sourceMethod, query);
	}
	// Finds an id-and-name row from the ids of its two parts, which are looked up through the
	// findId overloads rather than inserted. If either part is not found, no query runs, a trace
	// is written and null is returned.
	public Integer findId(XCN xcn)
	{
		String sourceMethod = "findId";
		Integer result = null;
		try
		{
			if(xcn == null)
				return result;
			else
			{
				if(findXCNIdStmt == null)
					prepareFindXCNId();
				
				// These lookups also write any found ids into the parts themselves.
				Integer identifierId = findId(xcn.identifier);
				Integer nameId = findId(xcn.name);
				
				if(identifierId != null && nameId != null)
				{
					int i = 1;
					findXCNIdStmt.clearWarnings();
					findXCNIdStmt.clearParameters();
					setInt(findXCNIdStmt, i++, identifierId);
					setInt(findXCNIdStmt, i++, nameId);
					
					result = executeGetIdStatement(sourceMethod, findXCNIdStmt, xcn);
					if(result != null)
						xcn.id = result.intValue();
				}
				else
					_logger.trace(this, sourceMethod, "Couldn't find ids for contained elements of " + xcn); 
			}
		}
		catch (Throwable t)
		{
			_logger.exception(this, sourceMethod, "Exception caught in " + sourceMethod + t.getMessage());
		}

		return result;
	}
	
	private PreparedStatement insertXCNStmt = null;
	private void prepareInsertXCN()
	{
		String sourceMethod = "prepareInsertXCN";

		String query = "INSERT INTO COMPOSITE_ID_AND_NAME (COMPOSITE_ID, PERSON_NAME_ID, SOURCE_TABLE)" +
				" VALUES (?, ?, ?) ";
		insertXCNStmt = prepareAutoIncrementStatement(sourceMethod, query);
	}
	// Stores an id-and-name row after ensuring its identifier and name, whose ids become the two
	// foreign keys. The source table code fills the third column. Returns xcn with its id, or null
	// for null input or a failure.
	public XCN insert(XCN xcn) 
	{
		String sourceMethod = "insert";
		XCN result = null;

		try
		{
			if (_logger.isTraceEnabled())
				_logger.traceEntry(this, sourceMethod);
			
			if(xcn == null)
				return result;
			else
			{
				if(insertXCNStmt == null)
					prepareInsertXCN();
				
				xcn.identifier = ensure(xcn.identifier);
				xcn.name = ensure(xcn.name);
				
				Integer identifier = getCode(xcn.identifier);
				Integer name = getCode(xcn.name);
				Integer sourceTable = getCode(xcn.sourceTable);
				
				int i = 1;
				insertXCNStmt.clearWarnings();
				insertXCNStmt.clearParameters();
				setInt(insertXCNStmt, i++, identifier);
				setInt(insertXCNStmt, i++, name);
				setInt(insertXCNStmt, i++, sourceTable);
				
				Integer objectId = executeAutoIncrementInsertStatement(sourceMethod, insertXCNStmt, xcn);
				if(objectId != null)
				{
					result = xcn;
					result.id = objectId.intValue();
				}
			}
		}
		catch (Throwable t)
		{
			_logger.exception(this, sourceMethod, "Exception caught in " + sourceMethod + t.getMessage());
		}
		finally
		{
			if (_logger.isFineTraceEnabled())
				_logger.traceExit(this, sourceMethod);
		}
		return result;
	}
	//End of Methods to handle extended composite id and name
	
	//Methods to handle person name
	private PreparedStatement findXPNIdStmt = null;
	private void prepareFindXPNId()
	{
		String sourceMethod = "prepareFindXPNId";

		// Thirteen equality tests. Because SQL NULL never equals anything, a name with any absent
		// part, such as no suffix or no effective date, is never found, and ensure stores it
		// again.
		String query = 	"SELECT PERSON_NAME_ID FROM PERSON_NAME" +
							" WHERE (FAMILY_NAME = ?) " +
							" AND (GIVEN_NAME = ?) " +
							" AND (MIDDLE_NAMES = ?) " +
							" AND (SUFFIX = ?) " +
							" AND (PREFIX = ?) " +
							" AND (NAME_TYPE_CODE = ?) " +
							" AND (NAME_REPRESENTATION_CODE = ?) " +
							" AND (NAME_CONTEXT = ?) " +
							" AND (ALTERNATE_NAME_CONTEXT = ?) " +
							" AND (NAME_ASSEMBLY_ORDER = ?) " +
							" AND (EFFECTIVE_DATE = ?) " +
							" AND (EXPIRATION_DATE = ?) " +
							" AND (PROFESSIONAL_SUFFIX = ?)";
		findXPNIdStmt = prepareSimpleStatement(sourceMethod, query);
	}
	// Finds a person name whose thirteen columns equal the name's fields. Code items are compared
	// by entry id, and the name context supplies both its identifier and its alternate identifier.
	// A match is written into xpn.id.
	public Integer findId(XPN xpn)
	{
		String sourceMethod = "findId";
		Integer result = null;
		try
		{
			if(xpn == null)
				return result;
			else
			{
				if(findXPNIdStmt == null)
					prepareFindXPNId();
				
				// Each coded field becomes its code item's entry id, or null. insert(XPN) derives
				// them the same way, so a lookup binds the values an insert would store.
				Integer nameTypeCode = xpn.nameTypeCode != null?Integer.valueOf(xpn.nameTypeCode.getEntryId()):null;
				Integer nameRepresentationCode = xpn.nameRepresentationCode != null?Integer.valueOf(xpn.nameRepresentationCode.getEntryId()):null;
				Integer nameContext = xpn.nameContext != null && xpn.nameContext.identifier != null?Integer.valueOf(xpn.nameContext.identifier.getEntryId()):null;
				Integer alternateNameContext = xpn.nameContext != null && xpn.nameContext.alternateIdentifier != null?Integer.valueOf(xpn.nameContext.alternateIdentifier.getEntryId()):null;
				Integer nameAssemblyOrder = xpn.nameAssemblyOrder != null?Integer.valueOf(xpn.nameAssemblyOrder.getEntryId()):null;
				
				int i = 1;
				findXPNIdStmt.clearWarnings();
				findXPNIdStmt.clearParameters();
				setString(findXPNIdStmt, i++, xpn.familyName);
				setString(findXPNIdStmt, i++, xpn.givenName);
				setString(findXPNIdStmt, i++, xpn.middleNames);
				setString(findXPNIdStmt, i++, xpn.suffix);
				setString(findXPNIdStmt, i++, xpn.prefix);
				setInt(findXPNIdStmt, i++, nameTypeCode);
				setInt(findXPNIdStmt, i++, nameRepresentationCode);
				setInt(findXPNIdStmt, i++, nameContext);
				setInt(findXPNIdStmt, i++, alternateNameContext);
				setInt(findXPNIdStmt, i++, nameAssemblyOrder);
				setDate(findXPNIdStmt, i++, xpn.effectiveDate);
				setDate(findXPNIdStmt, i++, xpn.expirationDate);
				setString(findXPNIdStmt, i++, xpn.professionalSuffix);
				
				
				result = executeGetIdStatement(sourceMethod, findXPNIdStmt, xpn);
				
				if(result != null)
					xpn.id = result.intValue();
			}
		}
		catch (Throwable t)
		{
			_logger.exception(this, sourceMethod, "Exception caught in " + sourceMethod + t.getMessage());
		}

		return result;
	}
	
	private PreparedStatement insertXPNStmt = null;
	private void prepareInsertXPN()
	{
		String sourceMethod = "prepareInsertXPN";

		String query = "INSERT INTO PERSON_NAME  (FAMILY_NAME, GIVEN_NAME, MIDDLE_NAMES, SUFFIX, PREFIX, NAME_TYPE_CODE, NAME_REPRESENTATION_CODE, NAME_CONTEXT, ALTERNATE_NAME_CONTEXT, NAME_ASSEMBLY_ORDER, EFFECTIVE_DATE, EXPIRATION_DATE, PROFESSIONAL_SUFFIX)" +
				" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
		insertXPNStmt = prepareAutoIncrementStatement(sourceMethod, query);
	}
	// Inserts a person name with the same thirteen columns that findId compares. Returns xpn with
	// its id, or null for null input or a failure.
	public XPN insert(XPN xpn) 
	{
		String sourceMethod = "insert";
		XPN result = null;

		try
		{
			if (_logger.isTraceEnabled())
				_logger.traceEntry(this, sourceMethod);
			
			if(xpn == null)
				return result;
			else
			{
				if(insertXPNStmt == null)
					prepareInsertXPN();
				
				// Same derivation of entry ids as findId(XPN), kept identical so stored names can
				// be found again.
				Integer nameTypeCode = xpn.nameTypeCode != null?Integer.valueOf(xpn.nameTypeCode.getEntryId()):null;
				Integer nameRepresentationCode = xpn.nameRepresentationCode != null?Integer.valueOf(xpn.nameRepresentationCode.getEntryId()):null;
				Integer nameContext = xpn.nameContext != null && xpn.nameContext.identifier != null?Integer.valueOf(xpn.nameContext.identifier.getEntryId()):null;
				Integer alternateNameContext = xpn.nameContext != null && xpn.nameContext.alternateIdentifier != null?Integer.valueOf(xpn.nameContext.alternateIdentifier.getEntryId()):null;
				Integer nameAssemblyOrder = xpn.nameAssemblyOrder != null?Integer.valueOf(xpn.nameAssemblyOrder.getEntryId()):null;
				
				int i = 1;
				insertXPNStmt.clearWarnings();
				insertXPNStmt.clearParameters();
				setString(insertXPNStmt, i++, xpn.familyName);
				setString(insertXPNStmt, i++, xpn.givenName);
				setString(insertXPNStmt, i++, xpn.middleNames);
				setString(insertXPNStmt, i++, xpn.suffix);
				setString(insertXPNStmt, i++, xpn.prefix);
				setInt(insertXPNStmt, i++, nameTypeCode);
				setInt(insertXPNStmt, i++, nameRepresentationCode);
				setInt(insertXPNStmt, i++, nameContext);
				setInt(insertXPNStmt, i++, alternateNameContext);
				setInt(insertXPNStmt, i++, nameAssemblyOrder);
				setDate(insertXPNStmt, i++, xpn.effectiveDate);
				setDate(insertXPNStmt, i++, xpn.expirationDate);
				setString(insertXPNStmt, i++, xpn.professionalSuffix);

				Integer objectId = executeAutoIncrementInsertStatement(sourceMethod, insertXPNStmt, xpn);
				if(objectId != null)
				{
					result = xpn;
					result.id = objectId.intValue();
				}
			}
		}
		catch (Throwable t)
		{
			_logger.exception(this, sourceMethod, "Exception caught in " + sourceMethod + t.getMessage());
		}
		finally
		{
			if (_logger.isFineTraceEnabled())
				_logger.traceExit(this, sourceMethod);
		}
		return result;
	}
	//End of Methods to handle person name
	
	//Methods to handle telecommunication number
	private PreparedStatement findXTNIdStmt = null;
	private void prepareFindXTNId()
	{
		String sourceMethod = "prepareFindXTNId";

		// Only the numeric parts and the unformatted number are compared. Use code, equipment type
		// and dates are not.
		String query = "SELECT TELECOMMUNICATION_NUMBER_ID FROM TELECOMMUNICATION_NUMBER" +
							" WHERE (COUNTRY_CODE = ?) " +
							" AND (AREA_CODE = ?) " +
							" AND (LOCAL_NUMBER = ?) " +
							" AND (EXTENSION = ?) " +
							" AND (UNFORMATTED_TELEPHONE_NUMBER = ?)";
		findXTNIdStmt = prepareSimpleStatement(sourceMethod, query);
	}
	// Finds a telecommunication number equal on country code, area code, local number, extension
	// and unformatted text. The numeric fields go through intValue to Integer, and any null among
	// the five prevents a match.
	public Integer findId(XTN xtn)
	{
		String sourceMethod = "findId";
		Integer result = null;
		try
		{
			if(xtn == null)
				return result;
			else
			{
				if(findXTNIdStmt == null)
					prepareFindXTNId();
				
				Integer countryCode = xtn.countryCode != null?Integer.valueOf(xtn.countryCode.intValue()):null;
				Integer areaCode = xtn.areaCode != null?Integer.valueOf(xtn.areaCode.intValue()):null;
				Integer localNumber = xtn.localNumber != null?Integer.valueOf(xtn.localNumber.intValue()):null;
				Integer extension = xtn.extension != null?Integer.valueOf(xtn.extension.intValue()):null;

				int i = 1;
				findXTNIdStmt.clearWarnings();
				findXTNIdStmt.clearParameters();
				setInt(findXTNIdStmt, i++, countryCode);
				setInt(findXTNIdStmt, i++, areaCode);
				setInt(findXTNIdStmt, i++, localNumber);
				setInt(findXTNIdStmt, i++, extension);
				setString(findXTNIdStmt, i++, xtn.unformattedTelephoneNumber);
								
				result = executeGetIdStatement(sourceMethod, findXTNIdStmt, xtn);
				
				if(result != null)
					xtn.id = result.intValue();
			}
		}
		catch (Throwable t)
		{
			_logger.exception(this, sourceMethod, "Exception caught in " + sourceMethod + t.getMessage());
		}

		return result;
	}


    private PreparedStatement insertXTNStmt = null;
    
    private void prepareInsertXTN() {
        final String sourceMethod = "prepareInsertXTN";
        final String query = "INSERT INTO TELECOMMUNICATION_NUMBER  (TELECOMMUNICATION_USE_CODE, TELECOMMUNICATION_EQUIPMENT_TYPE, COMMUNICATION_ADDRESS, COUNTRY_CODE, AREA_CODE, LOCAL_NUMBER, EXTENSION, ANY_TEXT, EXTENSION_PREFIX, SPEED_DIAL_CODE, UNFORMATTED_TELEPHONE_NUMBER, EFFECTIVE_START_DATE, EXPIRATION_DATE, EXPIRATION_REASON, ALTERNATE_EXPIRATION_REASON, PROTECTION_CODE, ALTERNATE_PROTECTION_CODE, SHARED_TELECOMMUNICATION_ID, PREFERENCE_ORDER) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        insertXTNStmt = prepareAutoIncrementStatement(sourceMethod, query);
    }
    // Inserts a 19-column telecommunication number. The shared telecommunication identifier is
    // ensured first and bound only when it has a positive id. Returns xtn with its id, or null for
    // null input or a failure.
    public XTN insert(final XTN xtn) 
    {
        final String sourceMethod = "insert";
        XTN result = null;
        try
        {
            if (_logger.isTraceEnabled()) { _logger.traceEntry(this, "insert"); }
            if (xtn != null)
            {
                if (insertXTNStmt == null)
                    prepareInsertXTN();
                xtn.sharedTelecommunicationIdentifier = ensure(xtn.sharedTelecommunicationIdentifier);
                final Integer telecommunicationUseCode = xtn.telecommunicationUseCode != null ? xtn.telecommunicationUseCode.getEntryId() : null;
                final Integer telecommunicationEquipmentType = xtn.telecommunicationEquipmentType != null ? xtn.telecommunicationEquipmentType.getEntryId() : null;
                final Integer countryCode = xtn.countryCode != null ? xtn.countryCode.intValue() : null;
                final Integer areaCode = xtn.areaCode != null ? xtn.areaCode.intValue() : null;
                final Integer localNumber = xtn.localNumber != null ? xtn.localNumber.intValue() : null;
                final Integer extension = xtn.extension != null ? xtn.extension.intValue() : null;
                // The expiration reason and protection code each fill a primary column and an
                // alternate column, taken from identifier and alternateIdentifier.
                final Integer expirationReason = (xtn.expirationReason != null && xtn.expirationReason.identifier != null) ? xtn.expirationReason.identifier.getEntryId() : null;
                final Integer alternateExpirationReason = (xtn.expirationReason != null && xtn.expirationReason.alternateIdentifier != null) ? xtn.expirationReason.alternateIdentifier.getEntryId() : null;
                final Integer protectionCode = (xtn.protectionCode != null && xtn.protectionCode.identifier != null) ? xtn.protectionCode.identifier.getEntryId() : null;
                final Integer alternateProtectionCode = (xtn.protectionCode != null && xtn.protectionCode.alternateIdentifier != null) ? xtn.protectionCode.alternateIdentifier.getEntryId() : null;
                // A shared identifier left unstored (id 0 or less) binds null instead of a key
                // that has no row.
                final Integer sharedTelecommunicationIdentifier = xtn.sharedTelecommunicationIdentifier != null && xtn.sharedTelecommunicationIdentifier.id > 0 ? xtn.sharedTelecommunicationIdentifier.id : null;
                final Integer preferenceOrder = xtn.preferenceOrder != null ? xtn.preferenceOrder.intValue() : null;
                
                int i = 1;
                {
                    insertXTNStmt.clearWarnings();
                    insertXTNStmt.clearParameters();
                    // Binding order must follow the column list of prepareInsertXTN, 19 parameters
                    // ending with PREFERENCE_ORDER.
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
            _logger.exception(this, "insert", 
                    new StringBuilder("Exception caught in insert").append(t.getMessage()).toString());
        }
        finally
        {
            if (_logger.isFineTraceEnabled()) { _logger.traceExit(this, "insert"); }
        }
        return result;
    }
    
    // Message headers are not looked up by content; the call always throws
    // UnsupportedOperationException.
    public Integer findId(final MSH msg)
    {
        throw new UnsupportedOperationException();
    }

    private PreparedStatement insertMSHStmt = null;
    
    // Link statements for the header's character sets and message profile identifiers. They are
    // prepared together with insertMSHStmt, and only that field's null check guards all three.
    private PreparedStatement insertMSH_CharSetStmt = null;
    
    private PreparedStatement insertMSH_MsgProfIdStmt = null;
    
    // Builds all three header statements in one call. insert(MSH) checks only insertMSHStmt, so
    // the three must stay prepared together.
    private void prepareInsertMSH() {
        final String sourceMethod = "prepareInsertMSH";
        String query = "INSERT INTO MESSAGE_HEADER (MESSAGE_ID, SENDING_APPLICATION, SENDING_FACILITY, RECEIVING_APPLICATION, RECEIVING_FACILITY, DATETIME_OF_MESSAGE, SECURITY, MESSAGE_TYPE_MESSAGE_CODE, MESSAGE_TYPE_TRIGGER_EVENT, MESSAGE_TYPE_MESSAGE_STRUCTURE, MESSAGE_CONTROL_ID, PROCESSING_ID, PROCESSING_ID_PROCESSING_MODE, VERSION_ID, VERSION_ID_INTERNATIONALIZATION_CODE, VERSION_ID_INTERNATIONAL_VERSION_ID, SEQUENCE_NUMBER, CONTINUATION_POINTER, ACCEPT_ACKNOWLEGMENT_TYPE, APPLICATION_ACKNOWLEGEMENT_TYPE, COUNTRY_CODE, PRINCIPLE_LANGUAGE_OF_MESSAGE, ALTERNATE_PRINCIPLE_LANGUAGE_OF_MESSAGE, ALTERNATE_CHARACTER_SET_HANDLING_SCHEME, SENDING_RESPONSIBLE_ORGANIZATION, RECEIVING_RESPONSIBLE_ORGANIZATION, SENDING_NETWORK_ADDRESS, RECEIVING_NETWORK_ADDRESS) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ";
        insertMSHStmt = prepareAutoIncrementStatement(sourceMethod, query);
        
        query = "INSERT INTO MESSAGE_HEADER_CHARACTER_SET (MESSAGE_HEADER_ID, CHARACTER_SET) VALUES (?, ?)";
        insertMSH_CharSetStmt = this.prepareSimpleStatement(sourceMethod, query);
        
        query = "INSERT INTO MESSAGE_HEADER_MESSAGE_PROFILE_IDENTIFIER (MESSAGE_HEADER_ID, MESSAGE_PROFILE_IDENTIFIER) VALUES (?, ?)";
        insertMSH_MsgProfIdStmt = this.prepareSimpleStatement(sourceMethod, query);
    }
    
    // Stores a message header. Referenced applications, facilities, organizations, network
    // addresses and profile identifiers are ensured first. The 28-column header row is then
    // inserted, and with its new id the character sets and profile identifiers are linked. Returns
    // msg with its id, or null on a failure.
    public MSH insert(final MSH msg)
    {
        final String sourceMethod = "insert";
        MSH result = null;
        try
        {
            if (_logger.isTraceEnabled()) { _logger.traceEntry(this, "insert"); }
            if (msg != null)
            {
                if (insertMSHStmt == null)
                    prepareInsertMSH();
                
                msg.sendingApplication = ensure(msg.sendingApplication);
                msg.sendingFacility = ensure(msg.sendingFacility);
                msg.receivingApplication = ensure(msg.receivingApplication);
                msg.receivingFacility = ensure(msg.receivingFacility);
                msg.messageProfileIdentifier = ensure(msg.messageProfileIdentifier);
                msg.sendingResponsibleOrganization = ensure(msg.sendingResponsibleOrganization);
                msg.receivingResponsibleOrganization = ensure(msg.receivingResponsibleOrganization);
                msg.sendingNetworkAddress = ensure(msg.sendingNetworkAddress);
                msg.receivingNetworkAddress = ensure(msg.receivingNetworkAddress);
                
                // Ids of the ensured references, or null when a reference is absent.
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
                
                // Language ids of 0 or less count as absent and are bound as null; for example, an
                // unsaved code item with id 0 is stored as NULL rather than 0.
                if (principleLanguageOfMessage != null && principleLanguageOfMessage <= 0)
                    principleLanguageOfMessage = null;
                if (alternatePrincipleLanguageOfMessage != null && alternatePrincipleLanguageOfMessage <= 0)
                    alternatePrincipleLanguageOfMessage = null;
                
                if (msg.principleLanguageOfMessage != null)
                {
                    @SuppressWarnings("unused")
                    String originalText = msg.principleLanguageOfMessage.originalText;
                }
                // The message type, processing type and version composites are flattened into one
                // column per component. Each column is null when its component or the whole
                // composite is missing.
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
                
                int i = 1;
                {
                    insertMSHStmt.clearWarnings();
                    insertMSHStmt.clearParameters();
                    // Binding order must match the column list in prepareInsertMSH exactly, 28
                    // parameters starting with MESSAGE_ID.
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
                        
                        // The links need the header's generated id, so they run only after a
                        // successful insert. Each link method handles its own failures.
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
    private void prepareFindPIDIdByCX() {
        final String sourceMethod = "prepareFindPIDIdByCX";
        // Finds the patient linked to a stored composite id through PATIENT_COMPOSITE_ID.
        final String query = "SELECT PATIENT_ID FROM PATIENT_COMPOSITE_ID WHERE COMPOSITE_ID = ?";
        findPIDIdByCXStmt = prepareSimpleStatement(sourceMethod, query);
    }
    
    // Returns the patient id linked to an already stored composite id. cx must have a positive id,
    // for example after findId or ensure; otherwise null is returned without a query.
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
                    // The composite id's row id is the only parameter.
                    setInt(this.findPIDIdByCXStmt, i++, cx.id);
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
    
    // Patients are not looked up by content; the call always throws UnsupportedOperationException.
    public Integer findId(final PID pid)
    {
        throw new UnsupportedOperationException();
    }

/**
 * An HL7 PID segment is stored in a series of database tables.
 * Most of the additional tables are intersection tables.
 */

    
	private PreparedStatement insertPIDStmt = null;
	private PreparedStatement insertPID_AddressStmt = null;
	private PreparedStatement insertPID_CitizenshipStmt = null;
	private PreparedStatement insertPID_CompositeIdStmt = null;
	private PreparedStatement insertPID_EthnicGroupStmt = null;
	private PreparedStatement insertPID_IdentityReliabilityCodeStmt = null;
	private PreparedStatement insertPID_MothersMNStmt = null;
	private PreparedStatement insertPID_MotherIdStmt = null;
	private PreparedStatement insertPID_NameStmt = null;
	private PreparedStatement insertPID_PhoneNumbersStmt = null;
	private PreparedStatement insertPID_RaceStmt = null;
	private PreparedStatement insertPID_TribalCitizenshipStmt = null;
	
	// Inserts into PATIENT_REGISTRY. updatePatientRegistry uses it after switching schema, and it
	// is prepared with the other patient statements.
	private PreparedStatement insertPID_updatePatientRegistryStmt = null;
	
	// Prepares the patient row insert, eleven link inserts and the registry insert. insert(PID)
	// checks only insertPIDStmt, so updatePatientRegistry relies on this method having run.
	private void prepareInsertPID() {
		String sourceMethod = "prepareInsertPID";
		/*
		 * PATIENT_ID is an autoincrement value.
		 */
		String query = "INSERT INTO PATIENT"+
			" (DATETIME_OF_BIRTH, ADMINISTRATIVE_SEX, PRIMARY_LANGUAGE, ALTERNATE_PRIMARY_LANGUAGE, MARITAL_STATUS, ALTERNATE_MARITAL_STATUS,"+
            " RELIGION, ALTERNATE_RELIGION, PATIENT_ACCOUNT_NUMBER, BIRTHPLACE, MULTIPLE_BIRTH_INDICATOR, BIRTH_ORDER, VETERANS_MILITARY_STATUS,"+
            " ALTERNATE_VETERANS_MILITARY_STATUS, PATIENT_DEATH_DATETIME, PATIENT_DEATH_INDICATOR, IDENTITY_UNKNOWN_INDICATOR, LAST_UDPATE_DATETIME,"+
            " LAST_UPDATE_FACILITY, SPECIES_CODE, ALTERNATE_SPECIES_CODE, BREED_CODE, ALTERNATE_BREED_CODE, STRAIN)"+
			" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ";

		String addressQuery = "INSERT INTO PATIENT_ADDRESS (PATIENT_ID, ADDRESS_ID) VALUES (?, ?)";
		String citizenshipQuery = "INSERT INTO PATIENT_CITIZENSHIP (PATIENT_ID, CITIZENSHIP_ID, ALTERNATE_CITIZENSHIP_ID) VALUES (?, ?, ?)";
		String compositeIdQuery = "INSERT INTO PATIENT_COMPOSITE_ID (PATIENT_ID, COMPOSITE_ID) VALUES (?, ?)";
		String ethnicGroupQuery = "INSERT INTO PATIENT_ETHNIC_GROUP (PATIENT_ID, ETHNIC_GROUP_ID, ALTERNATE_ETHNIC_GROUP_ID) VALUES (?, ?, ?)";
		String identityReliabilityCodeQuery = "INSERT INTO PATIENT_IDENTITY_RELIABILITY_CODE (PATIENT_ID, IDENTITY_RELIABILITY_CODE) VALUES (?, ?)";
		String mothersMNQuery = "INSERT INTO PATIENT_MOTHERS_MN (PATIENT_ID, MOTHERS_NAME_ID) VALUES (?, ?)";
		String motherIdQuery = "INSERT INTO PATIENT_MOTHER_ID (PATIENT_ID, COMPOSITE_ID) VALUES (?, ?)";
		String nameQuery = "INSERT INTO PATIENT_NAME (PATIENT_ID, PERSON_NAME_ID) VALUES (?, ?)";
		String phoneNumbersQuery = "INSERT INTO PATIENT_PHONE_NUMBERS (PATIENT_ID, TELECOMMUNICATION_NUMBER_ID, NUMBER_TYPE) VALUES (?, ?, ?)";
		String raceQuery = "INSERT INTO PATIENT_RACE (PATIENT_ID, RACE) VALUES (?, ?)";
		String tribalCitizenshipQuery = "INSERT INTO PATIENT_TRIBAL_CITIZENSHIP (PATIENT_ID, TRIBAL_CITIZENSHIP, ALTERNATE_TRIBAL_CITIZENSHIP) VALUES (?, ?, ?)";
		
		// Each registry row records the patient's external id number and first name against the
		// schema that holds the patient.
		String updatePatientRegistryQuery = "INSERT INTO PATIENT_REGISTRY (ID_NUMBER, FAMILY_NAME, GIVEN_NAME, IN_SCHEMA) VALUES (?, ?, ?, ?)";
		insertPIDStmt =  prepareAutoIncrementStatement(sourceMethod, query);
		insertPID_AddressStmt = prepareSimpleStatement(sourceMethod, addressQuery);
		insertPID_CitizenshipStmt = prepareSimpleStatement(sourceMethod, citizenshipQuery);
		insertPID_CompositeIdStmt = prepareSimpleStatement(sourceMethod, compositeIdQuery);
		insertPID_EthnicGroupStmt = prepareSimpleStatement(sourceMethod, ethnicGroupQuery);
		insertPID_IdentityReliabilityCodeStmt = prepareSimpleStatement(sourceMethod, identityReliabilityCodeQuery);
		insertPID_MothersMNStmt = prepareSimpleStatement(sourceMethod, mothersMNQuery);
		insertPID_MotherIdStmt = prepareSimpleStatement(sourceMethod, motherIdQuery);
		insertPID_NameStmt = prepareSimpleStatement(sourceMethod, nameQuery);
		insertPID_PhoneNumbersStmt = prepareSimpleStatement(sourceMethod, phoneNumbersQuery);
		insertPID_RaceStmt = prepareSimpleStatement(sourceMethod, raceQuery);
		insertPID_TribalCitizenshipStmt = prepareSimpleStatement(sourceMethod, tribalCitizenshipQuery);
		insertPID_updatePatientRegistryStmt = prepareSimpleStatement(sourceMethod, updatePatientRegistryQuery);
		
	}

	// Stores a patient. Referenced ids, names, addresses and phones are ensured, and the 24-column
	// PATIENT row is inserted. The registry in registrySchema then gets an entry, and the link
	// tables and phone links are filled with the new patient id. Returns pid once its row is
	// written, even if a later phone link fails; returns null if the row insert itself fails.
	public PID insert(PID pid, String registrySchema) {
		String sourceMethod = "insert";
		PID result = null;
		try {
			if (_logger.isTraceEnabled()) {
				_logger.traceEntry(this, sourceMethod);
			}
			if (pid != null) {
				if (insertPIDStmt == null) {
					prepareInsertPID();
				}
				
				// Make sure the referenced objects are stored before the patient row.
				pid.alternatePatientId = ensure(pid.alternatePatientId);
				// Ensured arrays are updated in place, so the link calls below find the stored ids
				// in them.
				pid.lastUpdateFacility = ensure(pid.lastUpdateFacility);
				pid.mothersIdentifier = ensure(pid.mothersIdentifier);
				pid.mothersMaidenName = ensure(pid.mothersMaidenName);
				pid.patientAccountNumber = ensure(pid.patientAccountNumber);
				pid.patientAddress = ensure(pid.patientAddress);
				pid.patientAlias = ensure(pid.patientAlias);
				pid.patientId = ensure(pid.patientId);
				pid.patientIdentifierList = ensure(pid.patientIdentifierList);
				pid.patientName = ensure(pid.patientName);
				pid.phoneNumberBusiness = ensure(pid.phoneNumberBusiness);
				pid.phoneNumberHome = ensure(pid.phoneNumberHome);

				/*
				 * Each code field maps to a single value
				 */
				Integer administrativeSex = getCode(pid.administrativeSex);
				// Most coded fields take two columns, identifier and alternate identifier, and a
				// missing part binds as null.
				Integer primaryLanguage = getCode(pid.primaryLanguage);
				Integer alternatePrimaryLanguage = getAlternateCode(pid.primaryLanguage);
				Integer maritalStatus = getCode(pid.maritalStatus);
				Integer alternateMaritalStatus = getAlternateCode(pid.maritalStatus);
				Integer religion = getCode(pid.religion);
				Integer alternateReligion = getAlternateCode(pid.religion);
				Integer patientAccountNumber = getCode(pid.patientAccountNumber);
				Integer multipleBirthIndicator = getCode(pid.multipleBirthIndicator);
				Integer birthOrder = (pid.birthOrder != null) ? Integer.valueOf(pid.birthOrder.intValue()) : null;
				Integer veteransMilitaryStatus = getCode(pid.veteransMilitaryStatus);
				Integer alternateVeteransMilitaryStatus = getAlternateCode(pid.veteransMilitaryStatus);
				Integer patientDeathIndicator = getCode(pid.patientDeathIndicator);
				Integer identityUnknownIndicator = getCode(pid.identityUnknownIndicator);
				Integer lastUpdateFacility = getCode(pid.lastUpdateFacility);
				Integer speciesCode = getCode(pid.speciesCode);
				Integer alternateSpeciesCode = getAlternateCode(pid.speciesCode);
				Integer breedCode = getCode(pid.breedCode);
				Integer alternateBreedCode = getAlternateCode(pid.breedCode);
	
				int index = 1;
				insertPIDStmt.clearWarnings();
				insertPIDStmt.clearParameters();
				// 24 parameters in the exact column order of prepareInsertPID; index advances
				// after each bind.
				setDate(insertPIDStmt, index, pid.dateTimeOfBirth); index++;
				setInt(insertPIDStmt, index, administrativeSex); index++;
				setInt(insertPIDStmt, index, primaryLanguage); index++;
				setInt(insertPIDStmt, index, alternatePrimaryLanguage); index++;
				setInt(insertPIDStmt, index, maritalStatus); index++;
				setInt(insertPIDStmt, index, alternateMaritalStatus); index++;
				setInt(insertPIDStmt, index, religion); index++;
				setInt(insertPIDStmt, index, alternateReligion); index++;
				setInt(insertPIDStmt, index, patientAccountNumber); index++;
				setString(insertPIDStmt, index, pid.birthPlace); index++;
				setInt(insertPIDStmt, index, multipleBirthIndicator); index++;
				setInt(insertPIDStmt, index, birthOrder); index++;
				setInt(insertPIDStmt, index, veteransMilitaryStatus); index++;
				setInt(insertPIDStmt, index, alternateVeteransMilitaryStatus); index++;
				setDate(insertPIDStmt, index, pid.patientDeathDateAndTime); index++;
				setInt(insertPIDStmt, index, patientDeathIndicator); index++;
				setInt(insertPIDStmt, index, identityUnknownIndicator); index++;
				setDate(insertPIDStmt, index, pid.lastUpdateDateTime); index++;
				setInt(insertPIDStmt, index, lastUpdateFacility); index++;
				setInt(insertPIDStmt, index, speciesCode); index++;
				setInt(insertPIDStmt, index, alternateSpeciesCode); index++;
				setInt(insertPIDStmt, index, breedCode); index++;
				setInt(insertPIDStmt, index, alternateBreedCode); index++;
				setString(insertPIDStmt, index, pid.strain); index++;
	
				Integer objectId = executeAutoIncrementInsertStatement(sourceMethod, insertPIDStmt, pid);
				if (objectId != null) {
					result = pid;
					result.id = objectId;
					
					// The registry entry is written right after the patient row and before any
					// links, and in a different schema. updatePatientRegistry restores the current
					// schema itself.
					updatePatientRegistry(pid, registrySchema);

					/*
					 * Map the arrays after getting the automatically incremented patient id value.
					 */
					updateSimpleIntersectionTable("PATIENT_ADDRESS", insertPID_AddressStmt, Integer.valueOf(pid.getId()), pid.patientAddress);
					// Every link uses the patient's new id as the parent, and each call skips
					// unsaved or empty children on its own.
					updateSimpleIntersectionTable("PATIENT_CITIZENSHIP", insertPID_CitizenshipStmt, Integer.valueOf(pid.getId()), pid.citizenship);
					updateSimpleIntersectionTable("PATIENT_COMPOSITE_ID", insertPID_CompositeIdStmt, Integer.valueOf(pid.getId()), pid.patientIdentifierList);
					updateSimpleIntersectionTable("PATIENT_ETHNIC_GROUP", insertPID_EthnicGroupStmt, Integer.valueOf(pid.getId()), pid.ethnicGroup);
					updateSimpleIntersectionTable("PATIENT_IDENTITY_RELIABILITY_CODE", insertPID_IdentityReliabilityCodeStmt, Integer.valueOf(pid.getId()), pid.identityReliabilityCode);
					updateSimpleIntersectionTable("PATIENT_MOTHERS_MN", insertPID_MothersMNStmt, Integer.valueOf(pid.getId()), pid.mothersMaidenName);
					updateSimpleIntersectionTable("PATIENT_MOTHER_ID", insertPID_MotherIdStmt, Integer.valueOf(pid.getId()), pid.mothersIdentifier);
					updateSimpleIntersectionTable("PATIENT_NAME", insertPID_NameStmt, Integer.valueOf(pid.getId()), pid.patientName);
					updateSimpleIntersectionTable("PATIENT_RACE", insertPID_RaceStmt, Integer.valueOf(pid.getId()), pid.race);
					updateSimpleIntersectionTable("PATIENT_TRIBAL_CITIZENSHIP", insertPID_TribalCitizenshipStmt, Integer.valueOf(pid.getId()), pid.tribalCitizenship);
					// Home and business numbers are linked with their own use code as NUMBER_TYPE.
					for (XTN[] phones : new XTN[][] { pid.phoneNumberHome, pid.phoneNumberBusiness }) if (phones != null) for (XTN phone : phones) if (phone != null && phone.id > 0) {
						// Home numbers are linked first, then business numbers. Unsaved phones (id
						// 0 or less) are skipped. A failure here, unlike inside
						// updateSimpleIntersectionTable, reaches the outer catch and stops the
						// remaining phone links.
						insertPID_PhoneNumbersStmt.clearParameters();
						setInt(insertPID_PhoneNumbersStmt, 1, Integer.valueOf(pid.getId()));
						setInt(insertPID_PhoneNumbersStmt, 2, Integer.valueOf(phone.id));
						// NUMBER_TYPE is the phone's own use code id, or null when the phone has
						// none.
						setInt(insertPID_PhoneNumbersStmt, 3, getCode(phone.telecommunicationUseCode));
						insertPID_PhoneNumbersStmt.executeUpdate();
					}
				}
			}
		} catch (Throwable t) {
			_logger.exception(this, sourceMethod, "Exception caught in insert"+t.getMessage());
		} finally {
			if (_logger.isTraceEnabled()) {
				_logger.traceExit(this, sourceMethod);
			}
		}
		return result;
	}

	// Writes one PATIENT_REGISTRY row naming the schema that holds pid. It reads the current
	// schema, switches to registrySchema for the insert, and switches back in a finally so that
	// later statements again run in the patient schema even if the insert throws. Requires
	// insertPID_updatePatientRegistryStmt, which prepareInsertPID creates. Does nothing when pid
	// or registrySchema is null.
	protected void updatePatientRegistry(PID pid, String registrySchema) {
		String sourceMethod = "insert";
		PID result = null;
		try {
			if (_logger.isTraceEnabled()) {
				_logger.traceEntry(this, sourceMethod);
			}
			if ((pid != null) && (registrySchema != null)) {
				// Falls back to the connection's own schema when no current schema is recorded.
				// This value is both what IN_SCHEMA stores and what is restored afterwards.
				String currentSchema = getCurrentSchema() != null ? getCurrentSchema() : dbConnection.getSchema();
				
				int index = 1;
				/*
				 * Use the first patient id found.
				 */
				String patientId = null;
				String familyName = null;
				String givenName = null;
				// Only the first patient name is recorded, and the family and given names stay
				// null when there is none.
				if ((pid.patientName != null) && (pid.patientName.length > 0))  {
					familyName = pid.patientName[0].familyName;
					givenName = pid.patientName[0].givenName;
				}
				/*
				 * Look for a patient id in this order of fields from the PID segment:
				 *    Patient Identifier List
				 *    Patient ID
				 *    Alternate Patient ID - PID  (repeating) array
				 */
				if ((pid.patientIdentifierList != null) && (pid.patientIdentifierList.length > 0)) {
					// Only the first element of each list is used. For example, an identifier list
					// [X, Y] records X, and patientId is then ignored.
					patientId = pid.patientIdentifierList[0].idNumber;
				} else if (pid.patientId != null) {
					patientId = pid.patientId.idNumber;
				} else if ((pid.alternatePatientId != null) && (pid.alternatePatientId.length > 0)) {
					patientId = pid.alternatePatientId[0].idNumber;
				}
				
				this.setDatabaseSchema(registrySchema);
				try {
					insertPID_updatePatientRegistryStmt.clearWarnings();
					insertPID_updatePatientRegistryStmt.clearParameters();
					setString(insertPID_updatePatientRegistryStmt, index, patientId); index++;
					setString(insertPID_updatePatientRegistryStmt, index, familyName); index++;
					setString(insertPID_updatePatientRegistryStmt, index, givenName); index++;
					setString(insertPID_updatePatientRegistryStmt, index, currentSchema); index++;

					int sql_result = insertPID_updatePatientRegistryStmt.executeUpdate(); 
					if (sql_result != 1) {
						if (_logger.isTraceEnabled()) {
							_logger.trace(this, sourceMethod, "SQL failure in "+sourceMethod+"; pid="+pid+"; registrySchema="+registrySchema+".  executeUpdate returned "+sql_result);
							_logger.trace(this, sourceMethod, "SQLWarnings:  "+insertPID_updatePatientRegistryStmt.getWarnings().getMessage());
						}
					}
				} finally {
					// Always switch back to the original schema.
					this.setDatabaseSchema(currentSchema);
				}
			}
		} catch (Throwable t) {
			_logger.exception(this, sourceMethod, "Exception caught in insert"+t.getMessage());
		} finally {
			if (_logger.isTraceEnabled()) {
				_logger.traceExit(this, sourceMethod);
			}
		}
	}

	// Requests are not looked up by content; the call always throws UnsupportedOperationException.
	public Integer findId(OBR value) {
		throw new UnsupportedOperationException();
	}

	


////////////////////////////////////////////////////////////////////////////////////////////OBR PreparedStatements DECLARATION/////////////////////////////////////////////////////////////////////
	private PreparedStatement insertOBRStmt = null;
    // Link statements for the request's repeating fields, all created by prepareInsertOBR.
    // insert(OBR) reaches that method only through the null check on insertOBRStmt.
    private PreparedStatement insertOBR_CollectorsCommentStmt = null;
    private PreparedStatement insertOBR_CollectorIdentifierStmt = null;
    private PreparedStatement insertOBR_FillerSupplementalServiceInformationStmt = null;
    private PreparedStatement insertOBR_OrderingProviderStmt = null;
    private PreparedStatement insertOBR_PlacerSupplementalServiceInformationStmt = null;
    private PreparedStatement insertOBR_PlannedPatientTransportCommentStmt = null;
    private PreparedStatement insertOBR_ProcedureCodeModifierStmt = null;
    private PreparedStatement insertOBR_ReasonForStudyStmt = null;
    private PreparedStatement insertOBR_ResultCopiesToStmt = null;
    private PreparedStatement insertOBR_TransportLogisticsCollectedSampleStmt = null;
    
    
	// Prepares the 45-column request insert and ten link inserts. The collector identifier,
	// ordering provider and result-copies links take two parameters; the rest take three, the
	// third being an alternate id.
	private void prepareInsertOBR() {
        String methodName = "prepareInsertOBR";

        String obr ="INSERT INTO OBSERVATION_REQUEST (MESSAGE_ID, MESSAGE_HEADER_ID, PATIENT_ID, SET_ID, PLACER_ORDER_NUMBER, FILLER_ORDER_NUMBER, UNIVERSAL_SERVICE_IDENTIFIER, ALTERNATE_UNIVERSAL_SERVICE_IDENTIFIER, OBSERVATION_DATETIME, OBSERVATION_END_DATETIME, COLLECTION_VOLUME_QUANTITY, COLLECTION_VOLUME_UNITS, SPECIMEN_ACTION_CODE, DANGER_CODE, ALTERNATE_DANGER_CODE, RELEVANT_CLINICAL_INFORMATION, ORDER_CALLBACK_PHONE_NUMBER_1, ORDER_CALLBACK_PHONE_NUMBER_2, PLACER_FIELD_1, PLACER_FIELD_2, FILLER_FIELD_1, FILLER_FIELD_2, RESULTS_REPORT_DATETIME, CHARGE_TO_PRACTICE_QUANTITY, CHARGE_TO_PRACTICE_DENOMINATION, CHARGE_TO_PRACTICE_CHARGE_CODE, CHARGE_TO_PRACTICE_ALTERNATE_CHARGE_CODE, DIAGNOSTIC_SERV_SECT_ID, RESULT_STATUS, PARENT_RESULT_ID, PARENT, TRANSPORTATION_MODE, SCHEDULED_DATE_TIME, NUMBER_OF_SAMPLE_CONTAINERS, TRANSPORT_ARRANGEMENT_RESPONSIBILITY, ALTERNATE_TRANSPORT_ARRANGEMENT_RESPONSIBILITY, TRANSPORT_ARRANGED, ESCORT_REQUIRED, PROCEDURE_CODE, ALTERNATE_PROCEDURE_CODE, MEDICALLY_NECESSARY_DUPLICATE_PROCEDURE_REASON, ALTERNATE_MEDICALLY_NECESSARY_DUPLICATE_PROCEDURE_REASON, RESULT_HANDLING, PARENT_UNIVERSAL_SERVICE_IDENTIFIER, ALTERNATE_PARENT_UNIVERSAL_SERVICE_IDENTIFIER) " +
        							"VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ";
        String obrCollectorsComment = "INSERT INTO OBSERVATION_REQUEST_COLLECTORS_COMMENT (OBSERVATION_REQUEST_ID, COLLECTORS_COMMENT_ID, ALTERNATE_COLLECTORS_COMMENT_ID) VALUES (?, ?, ?)";
        String obrCollectorIdentifier = "INSERT INTO OBSERVATION_REQUEST_COLLECTOR_IDENTIFIER (OBSERVATION_REQUEST_ID, COLLECTOR_ID) VALUES (?, ?)";
        String obrFillerSupplementalServiceInformation = "INSERT INTO OBSERVATION_REQUEST_FILLER_SUPPLEMENTAL_SERVICE_INFORMATION (OBSERVATION_REQUEST_ID, FILLER_SUPPLEMENTAL_SERVICE_INFORMATION, ALTERNATE_FILLER_SUPPLEMENTAL_SERVICE_INFORMATION) VALUES (?, ?, ?)";
        String obrOrderingProvider = "INSERT INTO OBSERVATION_REQUEST_ORDERING_PROVIDER (OBSERVATION_REQUEST_ID, COMPOSITE_ID_AND_NAME_ID) VALUES (?, ?)";
        String obrPlacerSupplementalServiceInformation = "INSERT INTO OBSERVATION_REQUEST_PLACER_SUPPLEMENTAL_SERVICE_INFORMATION (OBSERVATION_REQUEST_ID, PLACER_SUPPLEMENTAL_SERVICE_INFORMATION, ALTERNATE_PLACER_SUPPLEMENTAL_SERVICE_INFORMATION) VALUES (?, ?, ?)";
        String obrPlannedPatientTransportComment = "INSERT INTO OBSERVATION_REQUEST_PLANNED_PATIENT_TRANSPORT_COMMENT (OBSERVATION_REQUEST_ID, PLANNED_PATIENT_TRANSPORT_COMMENT, ALTERNATE_PLANNED_PATIENT_TRANSPORT_COMMENT) VALUES (?, ?, ?)";
        String obrProcedureCodeModifier = "INSERT INTO OBSERVATION_REQUEST_PROCEDURE_CODE_MODIFIER (OBSERVATION_REQUEST_ID, PROCEDURE_CODE_MODIFIER, ALTERNATE_PROCEDURE_CODE_MODIFIER) VALUES (?, ?, ?)";
        String obrReasonForStudy = "INSERT INTO OBSERVATION_REQUEST_REASON_FOR_STUDY (OBSERVATION_REQUEST_ID, REASON_FOR_STUDY_ID, ALTERNATE_REASON_FOR_STUDY_ID) VALUES (?, ?, ?)";
        String obrResultCopiesTo = "INSERT INTO OBSERVATION_REQUEST_RESULT_COPIES_TO (OBSERVATION_REQUEST_ID, ORDERING_PROVIDER_ID) VALUES (?, ?)";
        String obrTransportLogisticsCollectedSample = "INSERT INTO OBSERVATION_REQUEST_TRANSPORT_LOGISTICS_COLLECTED_SAMPLE (OBSERVATION_REQUEST_ID, TRANSPORT_LOGISTICS_COLLECTED_SAMPLE_ID, ALTERNATE_TRANSPORT_LOGISTICS_COLLECTED_SAMPLE_ID) VALUES (?, ?, ?)";
        
        insertOBRStmt = prepareAutoIncrementStatement(methodName, obr);
        insertOBR_CollectorsCommentStmt = prepareSimpleStatement(methodName, obrCollectorsComment);
        insertOBR_CollectorIdentifierStmt = prepareSimpleStatement(methodName, obrCollectorIdentifier);
        insertOBR_FillerSupplementalServiceInformationStmt = prepareSimpleStatement(methodName, obrFillerSupplementalServiceInformation);
        insertOBR_OrderingProviderStmt = prepareSimpleStatement(methodName, obrOrderingProvider);
        insertOBR_PlacerSupplementalServiceInformationStmt = prepareSimpleStatement(methodName, obrPlacerSupplementalServiceInformation);
        insertOBR_PlannedPatientTransportCommentStmt = prepareSimpleStatement(methodName, obrPlannedPatientTransportComment);
        insertOBR_ProcedureCodeModifierStmt = prepareSimpleStatement(methodName, obrProcedureCodeModifier);
        insertOBR_ReasonForStudyStmt = prepareSimpleStatement(methodName, obrReasonForStudy);
        insertOBR_ResultCopiesToStmt = prepareSimpleStatement(methodName, obrResultCopiesTo);
        insertOBR_TransportLogisticsCollectedSampleStmt = prepareSimpleStatement(methodName, obrTransportLogisticsCollectedSample);
    }


/**
 * Data access to the HL7DB database
 */


        /**
     * OBR *************************************************************************************
     */

    public OBR insert(OBR obr) {
        // Stores an observation request. Collectors, order numbers, callback phones, providers and
        // parent are ensured, and the 45-column row is inserted. MESSAGE_ID, MESSAGE_HEADER_ID and
        // PATIENT_ID are taken as already set on obr. The link tables are then filled with the new
        // id. Returns obr with its id, or null for null input or a failure.
        final String sourceMethod = "insert";
        OBR result = null;

        try {
            if (_logger.isTraceEnabled()) {
                _logger.traceEntry(this, sourceMethod);
            }

            if (obr == null) {
                return result;
            }

            if (insertOBRStmt == null) {
                prepareInsertOBR();
            }

            obr.collectorIdentifier = ensure(obr.collectorIdentifier);
            obr.fillerOrderNumber = ensure(obr.fillerOrderNumber);
            obr.orderCallbackPhoneNumber = ensure(obr.orderCallbackPhoneNumber);
            obr.orderingProvider = ensure(obr.orderingProvider);
            obr.parent = ensure(obr.parent);
            obr.placerOrderNumber = ensure(obr.placerOrderNumber);
            obr.resultCopiesTo = ensure(obr.resultCopiesTo);

            // Order numbers bind as the ids of their ensured rows, and the universal service
            // identifier binds as an identifier and an alternate.
            Integer placerOrderNumber = getCode(obr.placerOrderNumber);
            Integer fillerOrderNumber = getCode(obr.fillerOrderNumber);
            Integer universalServiceIdentifier = getCode(obr.universalServiceIdentifier);
            Integer alternateUniversalServiceIdentifier = getAlternateCode(obr.universalServiceIdentifier);

            // The collection volume's quantity and units are bound as two columns, both null when
            // the volume is absent.
            Integer collectionVolumn_quantity = obr.collectionVolumn != null ?
                    obr.collectionVolumn.quantity : null;
            Integer collectionVolumn_units = obr.collectionVolumn != null ?
                    getCode(obr.collectionVolumn.units) : null;

            Integer specimenActionCode = getCode(obr.specimenActionCode);
            Integer dangerCode = getCode(obr.dangerCode);
            Integer alternateDangerCode = getAlternateCode(obr.dangerCode);

            // Only the first two callback phone numbers are stored, one per column. For example,
            // phones with ids 8, 9 and 10 store 8 and 9.
            Integer orderCallbackPhoneNumber1 = obr.orderCallbackPhoneNumber != null &&
                    obr.orderCallbackPhoneNumber.length > 0 ?
                    getCode(obr.orderCallbackPhoneNumber[0]) : null;
            Integer orderCallbackPhoneNumber2 = obr.orderCallbackPhoneNumber != null &&
                    obr.orderCallbackPhoneNumber.length > 1 ?
                    getCode(obr.orderCallbackPhoneNumber[1]) : null;

            Integer chargeToPractice_monetaryAmount_quantity = null;
            Integer chargeToPractice_monetaryAmount_denomination = null;
            Integer chargeToPractice_chargeCode = null;
            Integer chargeToPractice_alternateChargeCode = null;
            Integer diagnosticServSecId = getCode(obr.diagnosticServSectId);
            Integer resultStatus = getCode(obr.resultStatus);

            Integer transportationMode = getCode(obr.transportationMode);
            Integer transportArrangementResponsibility = getCode(obr.transportArrangementResponsibility);
            Integer alternateTransportArrangementResponsibility = getAlternateCode(obr.transportArrangementResponsibility);
            Integer transportArranged = getCode(obr.transportArranged);
            Integer escortRequired = getCode(obr.escortRequired);

            Integer procedureCode = getCode(obr.procedureCode);
            Integer alternateProcedureCode = getAlternateCode(obr.procedureCode);
            Integer medicallyNecessaryDuplicateProcedureReason = getCode(obr.medicallyNecessaryDuplicateProcedureReason);
            Integer alternateMedicallyNecessaryDuplicateProcedureReason = getAlternateCode(obr.medicallyNecessaryDuplicateProcedureReason);
            Integer resultHanding = getCode(obr.resultHanding);
            Integer parentUniversalServiceIdentifier = getCode(obr.parentUniversalServiceIdentifier);
            Integer alternateParentUniversalServiceIdentifier = getAlternateCode(obr.parentUniversalServiceIdentifier);

            // Charge-to-practice splits into amount quantity, amount denomination, and the charge
            // code with its alternate. Each part stays null when its container is missing.
            if (obr.chargeToPractice != null) {
                if (obr.chargeToPractice.monetaryAmount != null) {
                    chargeToPractice_monetaryAmount_quantity = obr.chargeToPractice.monetaryAmount.quantity;
                    chargeToPractice_monetaryAmount_denomination = getCode(obr.chargeToPractice.monetaryAmount.denomination);
                }
                chargeToPractice_chargeCode = getCode(obr.chargeToPractice.chargeCode);
                chargeToPractice_alternateChargeCode = getAlternateCode(obr.chargeToPractice.chargeCode);
            }


            int index = 1;

            // insert the OBR
            insertOBRStmt.clearWarnings();
            // Binding order must follow the column list in prepareInsertOBR, 45 parameters from
            // MESSAGE_ID to ALTERNATE_PARENT_UNIVERSAL_SERVICE_IDENTIFIER.
            insertOBRStmt.clearParameters();

            Integer NullInt = null;
            setInt(insertOBRStmt, index++, obr.messageId);
            setInt(insertOBRStmt, index++, obr.messageHeaderId);
            setInt(insertOBRStmt, index++, obr.patientId);
            setInt(insertOBRStmt, index++, obr.setId);
            setInt(insertOBRStmt, index++, placerOrderNumber);
            setInt(insertOBRStmt, index++, fillerOrderNumber);
            setInt(insertOBRStmt, index++, universalServiceIdentifier);
            setInt(insertOBRStmt, index++, alternateUniversalServiceIdentifier);
            setDate(insertOBRStmt, index++, obr.observationDatetime);
            setDate(insertOBRStmt, index++, obr.observationEndDatetime);
            setInt(insertOBRStmt, index++, collectionVolumn_quantity);
            setInt(insertOBRStmt, index++, collectionVolumn_units);
            setInt(insertOBRStmt, index++, specimenActionCode);
            setInt(insertOBRStmt, index++, dangerCode);
            setInt(insertOBRStmt, index++, alternateDangerCode);
            setString(insertOBRStmt, index++, obr.relevantClinicalInformation);
            setInt(insertOBRStmt, index++, orderCallbackPhoneNumber1);
            setInt(insertOBRStmt, index++, orderCallbackPhoneNumber2);
            setString(insertOBRStmt, index++, obr.placerField1);
            setString(insertOBRStmt, index++, obr.placerField2);
            setString(insertOBRStmt, index++, obr.fillerField1);
            setString(insertOBRStmt, index++, obr.fillerField2);
            setDate(insertOBRStmt, index++, obr.resultsReportDate);
            setInt(insertOBRStmt, index++, chargeToPractice_monetaryAmount_quantity);
            setInt(insertOBRStmt, index++, chargeToPractice_monetaryAmount_denomination);
            setInt(insertOBRStmt, index++, chargeToPractice_chargeCode);
            setInt(insertOBRStmt, index++, chargeToPractice_alternateChargeCode);
            setInt(insertOBRStmt, index++, diagnosticServSecId);
            setInt(insertOBRStmt, index++, resultStatus);
            // PARENT_RESULT_ID and PARENT are always stored as NULL through this placeholder.
            setInt(insertOBRStmt, index++, NullInt);
            setInt(insertOBRStmt, index++, NullInt);
            setInt(insertOBRStmt, index++, transportationMode);
            setDate(insertOBRStmt, index++, obr.scheduleDatetime);
            setInt(insertOBRStmt, index++, obr.numberOfSampleContainers);
            setInt(insertOBRStmt, index++, transportArrangementResponsibility);
            setInt(insertOBRStmt, index++, alternateTransportArrangementResponsibility);
            setInt(insertOBRStmt, index++, transportArranged);
            setInt(insertOBRStmt, index++, escortRequired);
            setInt(insertOBRStmt, index++, procedureCode);
            setInt(insertOBRStmt, index++, alternateProcedureCode);
            setInt(insertOBRStmt, index++, medicallyNecessaryDuplicateProcedureReason);
            setInt(insertOBRStmt, index++, alternateMedicallyNecessaryDuplicateProcedureReason);
            setInt(insertOBRStmt, index++, resultHanding);
            setInt(insertOBRStmt, index++, parentUniversalServiceIdentifier);
            setInt(insertOBRStmt, index++, alternateParentUniversalServiceIdentifier);

            Integer objectId = executeAutoIncrementInsertStatement(sourceMethod, insertOBRStmt, obr);
            // Links are written only after the request row has its generated id, which each link
            // row uses as OBSERVATION_REQUEST_ID.
            if (objectId != null) {
                result = obr;
                result.id = objectId;
                //add the relations
                updateSimpleIntersectionTable("OBSERVATION_REQUEST_COLLECTOR_IDENTIFIER", insertOBR_CollectorIdentifierStmt, Integer.valueOf(obr.getId()), obr.collectorIdentifier);
                updateSimpleIntersectionTable("OBSERVATION_REQUEST_ORDERING_PROVIDER", insertOBR_OrderingProviderStmt, Integer.valueOf(obr.getId()), obr.orderingProvider);
                updateSimpleIntersectionTable("OBSERVATION_REQUEST_RESULT_COPIES_TO", insertOBR_ResultCopiesToStmt, Integer.valueOf(obr.getId()), obr.resultCopiesTo);
                updateSimpleIntersectionTable("OBSERVATION_REQUEST_REASON_FOR_STUDY", insertOBR_ReasonForStudyStmt, Integer.valueOf(obr.getId()), obr.reasonForStudy);
                updateSimpleIntersectionTable("OBSERVATION_REQUEST_TRANSPORT_LOGISTICS_COLLECTED_SAMPLE", insertOBR_TransportLogisticsCollectedSampleStmt, Integer.valueOf(obr.getId()), obr.transportLogisticsOfCollectedSample);
                updateSimpleIntersectionTable("OBSERVATION_REQUEST_COLLECTORS_COMMENT", insertOBR_CollectorsCommentStmt, Integer.valueOf(obr.getId()), obr.collectorsComment);
                updateSimpleIntersectionTable("OBSERVATION_REQUEST_PLANNED_PATIENT_TRANSPORT_COMMENT", insertOBR_PlannedPatientTransportCommentStmt, Integer.valueOf(obr.getId()), obr.plannedPatientTransportComment);

                updateSimpleIntersectionTable("OBSERVATION_REQUEST_PROCEDURE_CODE_MODIFIER", insertOBR_ProcedureCodeModifierStmt, Integer.valueOf(obr.getId()), obr.procedureCodeModifier);
                updateSimpleIntersectionTable("OBSERVATION_REQUEST_PLACER_SUPPLEMENTAL_SERVICE_INFORMATION", insertOBR_PlacerSupplementalServiceInformationStmt, Integer.valueOf(obr.getId()), obr.placerSupplementalServiceInformation);
                updateSimpleIntersectionTable("OBSERVATION_REQUEST_FILLER_SUPPLEMENTAL_SERVICE_INFORMATION", insertOBR_FillerSupplementalServiceInformationStmt, Integer.valueOf(obr.getId()), obr.fillerSupplementalServiceInformation);
            }

        } catch (Throwable t) {
            _logger.exception(this, sourceMethod, "Exception caught in " +
                    sourceMethod + t.getMessage());
            // Returning from the catch still runs the finally, so the trace exit is logged.
            return result;
        } finally {
            if (_logger.isTraceEnabled()) {
                _logger.traceExit(this, sourceMethod);
            }
        }
        return result;
    }

    /**
     *
     * OBX
     */

    public Integer findId(OBX_Value value) {
        //TODO: implement
        throw new UnsupportedOperationException();

    }

    private PreparedStatement insertOBXValueStmt = null;

    private void prepareInsertOBXValue() {
        final String sourceMethod = "prepareInsertOBXValue";

        String stmtQuery = "INSERT INTO OBSERVATION_RESULT_OBSERVATION_VALUE " +
                "(OBSERVATION_RESULT_ID, " +
                "INTEGER_VALUE, " +
                "STRING_VALUE, " +
                "DOUBLE_VALUE, " +
                "DATE_VALUE, " +
                "BLOB_ID) " +
                "VALUES (?, ?, ?, ?, ?, ?)";

        insertOBXValueStmt =
                prepareAutoIncrementStatement(sourceMethod, stmtQuery);

    }

    // Stores one observation value. A blob that is not stored yet is inserted first and inherits
    // the value's observation result id, so its id can fill BLOB_ID. value.observationResultId
    // must already be set, as insert(OBX) does. Returns value with its id, or null for null input
    // or a failure.
    public OBX_Value insert(OBX_Value value) {
        final String sourceMethod = "insert";
        OBX_Value result = null;

        try {
            if (_logger.isTraceEnabled()) {
                _logger.traceEntry(this, sourceMethod);
            }

            if (value == null) {
                return result;
            }

            if (insertOBXValueStmt == null) {
                prepareInsertOBXValue();
            }

            if (value.blobValue != null && value.blobValue.id <= 0) {
                // The blob row carries the same observation result id as the value that owns it.
                value.blobValue.observationResultId = value.observationResultId;
                // The returned blob replaces the field. A failed blob insert leaves the field
                // null, and BLOB_ID is then bound as null.
                value.blobValue = insert(value.blobValue);
            }

            int index;
            Integer objectId;

            // insert the OBX_Value

            index = 1;

            Integer blobId = value.blobValue != null ? value.blobValue.id : null;

            // Binding order follows prepareInsertOBXValue: result id, then the integer, string,
            // double and date values, then the blob id.
            setInt(insertOBXValueStmt, index++, value.observationResultId);
            setInt(insertOBXValueStmt, index++, value.integerValue);
            setString(insertOBXValueStmt, index++, value.stringValue);
            setDouble(insertOBXValueStmt, index++, value.doubleValue);
            setDate(insertOBXValueStmt, index++, value.dateValue);
            setInt(insertOBXValueStmt, index++, blobId);

            objectId = executeAutoIncrementInsertStatement(sourceMethod, insertOBXValueStmt, value);

            if (objectId != null) {
                result = value;
                result.id = objectId.intValue();
            }

        } catch (Throwable t) {
            _logger.exception(this, sourceMethod, "Exception caught in " +
                    sourceMethod + t.getMessage());
            return result;
        } finally {
            if (_logger.isTraceEnabled()) {
                _logger.traceExit(this, sourceMethod);
            }
        }
        return result;
    }

    /**
     * OBX_Value_Blob
     */

    public Integer findId(OBX_Value_Blob value) {
        //TODO: implement
        throw new UnsupportedOperationException();
    }

    private PreparedStatement insertOBXValueBlobStmt = null;

    private void prepareInsertOBXValueBlob() {
        final String sourceMethod = "prepareInsertOBXValueBlob";

        String stmtQuery = "INSERT INTO OBSERVATION_RESULT_OBSERVATION_BLOB_VALUE " +
                "(OBSERVATION_RESULT_ID, " +
                "BLOB_VALUE) " +
                "VALUES (?, ?)";

        insertOBXValueBlobStmt =
                prepareAutoIncrementStatement(sourceMethod, stmtQuery);

    }

    // Stores raw blob content with its observation result id and returns blob with its generated
    // id, or null for null input or a failure.
    public OBX_Value_Blob insert(OBX_Value_Blob blob) {
        final String sourceMethod = "insert";
        OBX_Value_Blob result = null;

        try {
            if (_logger.isTraceEnabled()) {
                _logger.traceEntry(this, sourceMethod);
            }

            if (blob == null) {
                return result;
            }

            if (insertOBXValueBlobStmt == null) {
                prepareInsertOBXValueBlob();
            }

            int index;
            Integer objectId;

            // insert the OBX_Value_Blob

            index = 1;

            setInt(insertOBXValueBlobStmt, index++, blob.observationResultId);
            setBlob(insertOBXValueBlobStmt, index++, blob.blobValue);

            objectId = executeAutoIncrementInsertStatement(sourceMethod, insertOBXValueBlobStmt, blob);

            if (objectId != null) {
                result = blob;
                result.id = objectId.intValue();
            }

        } catch (Throwable t) {
            _logger.exception(this, sourceMethod, "Exception caught in " +
                    sourceMethod + t.getMessage());
            return result;
        } finally {
            if (_logger.isTraceEnabled()) {
                _logger.traceExit(this, sourceMethod);
            }
        }
        return result;
    }

    // Results are not looked up by content; the call always throws UnsupportedOperationException.
    public Integer findId(OBX value) {
        //TODO: implement
        throw new UnsupportedOperationException();
    }




	// OBX functions
	private PreparedStatement insertOBXStmt = null;
	// Link statements for the result's repeating fields, prepared together with insertOBXStmt.
	private PreparedStatement insertOBX_AbnormalFlagsStmt = null;
	private PreparedStatement insertOBX_DeviceStmt = null;
	private PreparedStatement insertOBX_NatureAbnormalTestStmt = null;
	private PreparedStatement insertOBX_ObservationMethodStmt = null;
	private PreparedStatement insertOBX_ObservationSiteStmt = null;
	private PreparedStatement insertOBX_ResponsibleObserverStmt = null;

	// Prepares the 25-column result insert and six link inserts. The SQL passed inline to each
	// prepare call is what gets prepared.
	private void prepareInsertOBX() {
		String sourceMethod = "prepareInsertOBX";
		String query = "INSERT INTO OBSERVATION_RESULT " +
			"(MESSAGE_ID, " + 
			"MESSAGE_HEADER_ID, " + 
			"OBSERVATION_REQUEST_ID, " + 
			"SET_ID, " + 
			"VALUE_TYPE, " + 
			"OBSERVATION_IDENTIFIER, " + 
			"ALTERNATE_OBSERVATION_IDENTIFIER, " + 
			"OBSERVATION_SUB_ID, " + 
			"UNITS, " + 
			"ALTERNATE_UNITS, " + 
			"REFERENCES_RANGE, " + 
			"PROBABILITY, " + 
			"OBSERVATION_RESULT_STATUS, " + 
			"EFFECTIVE_DATE_OF_REFERENCE_RANGE, " + 
			"USER_DEFINED_ACCESS_CHECKS, " + 
			"OBSERVATION_DATETIME, " + 
			"PRODUCER_ID, " + 
			"ALTERNATE_PRODUCER_ID, " + 
			"ANALYSIS_DATETIME, " + 
			"OBSERVATION_INSTANCE_ID, " + 
			"MOOD_CODE, " + 
			"ALTERNATE_MOOD_CODE, " + 
			"PERFORMING_ORGANIZATION_NAME, " + 
			"PERFORMING_ORGANIZATION_ADDRESS, " + 
			"PERFORMING_ORGANIZATION_MEDICAL_DIRECTOR) " +
			"VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ";

		String abnormalFlagsQuery = "INSERT INTO OBSERVATION_RESULT_ABNORMAL_FLAGS (OBSERVATION_RESULT_ID, ABNORMAL_FLAG) VALUES (?, ?)";

		String deviceQuery = "INSERT INTO OBSERVATION_RESULT_DEVICE (OBSERVATION_RESULT_ID, DEVICE_ID) VALUES (?, ?)";

		String natureAbnormalTestQuery = "INSERT INTO OBSERVATION_RESULT_NATURE_ABNORMAL_TEST (OBSERVATION_RESULT_ID, NATURE_ABNORMAL_TEST) VALUES (?, ?)";

		String observationMethodQuery = "INSERT INTO OBSERVATION_RESULT_OBSERVATION_METHOD (OBSERVATION_RESULT_ID, OBSERVATION_METHOD, ALTERNATE_OBSERVATION_METHOD) VALUES (?, ?, ?)";

		String observationSiteQuery = "INSERT INTO OBSERVATION_RESULT_OBSERVATION_SITE (OBSERVATION_RESULT_ID, OBSERVATION_SITE, ALTERNATE_OBSERVATION_SITE) VALUES (?, ?, ?)";

		String responsibleObserverQuery = "INSERT INTO OBSERVATION_RESULT_RESPONSIBLE_OBSERVER (OBSERVATION_RESULT_ID, RESPONSIBLE_OBSERVER) VALUES (?, ?)";

		insertOBXStmt = prepareAutoIncrementStatement( sourceMethod, 
			"INSERT INTO OBSERVATION_RESULT " +
			"(MESSAGE_ID, " + 
			"MESSAGE_HEADER_ID, " + 
			"OBSERVATION_REQUEST_ID, " + 
			"SET_ID, " + 
			"VALUE_TYPE, " + 
			"OBSERVATION_IDENTIFIER, " + 
			"ALTERNATE_OBSERVATION_IDENTIFIER, " + 
			"OBSERVATION_SUB_ID, " + 
			"UNITS, " + 
			"ALTERNATE_UNITS, " + 
			"REFERENCES_RANGE, " + 
			"PROBABILITY, " + 
			"OBSERVATION_RESULT_STATUS, " + 
			"EFFECTIVE_DATE_OF_REFERENCE_RANGE, " + 
			"USER_DEFINED_ACCESS_CHECKS, " + 
			"OBSERVATION_DATETIME, " + 
			"PRODUCER_ID, " + 
			"ALTERNATE_PRODUCER_ID, " + 
			"ANALYSIS_DATETIME, " + 
			"OBSERVATION_INSTANCE_ID, " + 
			"MOOD_CODE, " + 
			"ALTERNATE_MOOD_CODE, " + 
			"PERFORMING_ORGANIZATION_NAME, " + 
			"PERFORMING_ORGANIZATION_ADDRESS, " + 
			"PERFORMING_ORGANIZATION_MEDICAL_DIRECTOR) " +
			"VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) "
		);

		insertOBX_AbnormalFlagsStmt = prepareAutoIncrementStatement( sourceMethod, 
			"INSERT INTO OBSERVATION_RESULT_ABNORMAL_FLAGS (OBSERVATION_RESULT_ID, ABNORMAL_FLAG) VALUES (?, ?)"
		);

		insertOBX_DeviceStmt = prepareAutoIncrementStatement( sourceMethod, 
			"INSERT INTO OBSERVATION_RESULT_DEVICE (OBSERVATION_RESULT_ID, DEVICE_ID) VALUES (?, ?)"
		);

		insertOBX_NatureAbnormalTestStmt = prepareAutoIncrementStatement( sourceMethod, 
			"INSERT INTO OBSERVATION_RESULT_NATURE_ABNORMAL_TEST (OBSERVATION_RESULT_ID, NATURE_ABNORMAL_TEST) VALUES (?, ?)"
		);

		insertOBX_ObservationMethodStmt = prepareAutoIncrementStatement( sourceMethod, 
			"INSERT INTO OBSERVATION_RESULT_OBSERVATION_METHOD (OBSERVATION_RESULT_ID, OBSERVATION_METHOD, ALTERNATE_OBSERVATION_METHOD) VALUES (?, ?, ?)"
		);

		insertOBX_ObservationSiteStmt = prepareAutoIncrementStatement( sourceMethod, 
			"INSERT INTO OBSERVATION_RESULT_OBSERVATION_SITE (OBSERVATION_RESULT_ID, OBSERVATION_SITE, ALTERNATE_OBSERVATION_SITE) VALUES (?, ?, ?)"
		);

		insertOBX_ResponsibleObserverStmt = prepareAutoIncrementStatement( sourceMethod, 
			"INSERT INTO OBSERVATION_RESULT_RESPONSIBLE_OBSERVER (OBSERVATION_RESULT_ID, RESPONSIBLE_OBSERVER) VALUES (?, ?)"
		);
	}

	// Stores an observation result. Observers, devices, instance id, performing organization,
	// address and director are ensured, and the 25-column row is inserted. Each value is then
	// stored with the new id and the link tables are filled. Returns obx with its id, or null for
	// null input or a failed row insert.
	public OBX insert( OBX obx ) {
		String sourceMethod = "insert";
		OBX result = null;
		try {
			if ( _logger.isTraceEnabled() ) {
				_logger.traceEntry( this, sourceMethod );
			}

			if ( obx != null ) {
				if ( insertOBXStmt == null ) {
					prepareInsertOBX();
				}

				obx.responsibleObserver = ensure( obx.responsibleObserver );
				obx.equipmentInstanceIdentifier = ensure( obx.equipmentInstanceIdentifier );
				obx.observationInstanceIdentifier = ensure( obx.observationInstanceIdentifier );
				obx.performingOrganizationName = ensure( obx.performingOrganizationName );
				obx.performingOrganizationAddress = ensure( obx.performingOrganizationAddress );
				obx.performingOrganizationMedicalDoctor = ensure( obx.performingOrganizationMedicalDoctor );

				Integer valueType = getCode( obx.valueType );
				Integer observationIdentifier = getCode( obx.observationIdentifier );
				Integer alternateObservationIdentifier = getAlternateCode( obx.observationIdentifier );
				Integer units = getCode( obx.units );
				Integer alternateUnits = getAlternateCode( obx.units );
				Integer observationResultStatus = getCode( obx.observationResultStatus );
				Integer producersId = getCode( obx.producersId );
				Integer alternateProducersId = getAlternateCode( obx.producersId );
				// References ensured above bind through their ids; the coded fields bind an
				// identifier and an alternate.
				Integer observationInstanceIdentifier = getCode( obx.observationInstanceIdentifier );
				Integer moodCode = getCode( obx.moodCode );
				Integer alternateMoodCode = getAlternateCode( obx.moodCode );
				Integer performingOrganizationName = getCode( obx.performingOrganizationName );
				Integer performingOrganizationAddress = getCode( obx.performingOrganizationAddress );
				Integer performingOrganizationMedicalDoctor = getCode( obx.performingOrganizationMedicalDoctor );

				int index = 1;
				insertOBXStmt.clearWarnings();
				insertOBXStmt.clearParameters();

				// Binding follows the column order of prepareInsertOBX. MESSAGE_ID,
				// MESSAGE_HEADER_ID and OBSERVATION_REQUEST_ID come from obx as the caller set
				// them.
				setInt( insertOBXStmt, index, obx.messageId );
				index++;
				setInt( insertOBXStmt, index, obx.messageHeaderId );
				index++;
				setInt( insertOBXStmt, index, obx.observationRequestId );
				index++;
				setInt( insertOBXStmt, index, obx.setId );
				index++;
				setInt( insertOBXStmt, index, valueType );
				index++;
				setInt( insertOBXStmt, index, observationIdentifier );
				index++;
				setInt( insertOBXStmt, index, alternateObservationIdentifier );
				index++;
				setString( insertOBXStmt, index, obx.observationSubId );
				index++;
				setInt( insertOBXStmt, index, units );
				index++;
				setInt( insertOBXStmt, index, alternateUnits );
				index++;
				setString( insertOBXStmt, index, obx.referencesRange );
				index++;
				setInt( insertOBXStmt, index, obx.probability );
				index++;
				setInt( insertOBXStmt, index, observationResultStatus );
				index++;

				setDate( insertOBXStmt, index, obx.effectiveDateOfReferenceRange );
				index++;

				setString( insertOBXStmt, index, obx.userDefinedAccessChecks );
				index++;
				setDate( insertOBXStmt, index, obx.datetimeOfObservation );
				index++;
				setInt( insertOBXStmt, index, producersId );
				index++;
				setInt( insertOBXStmt, index, alternateProducersId );
				index++;
				setDate( insertOBXStmt, index, obx.datetimeOfAnalysis );
				index++;
				setInt( insertOBXStmt, index, observationInstanceIdentifier );
				index++;
				setInt( insertOBXStmt, index, moodCode );
				index++;
				setInt( insertOBXStmt, index, alternateMoodCode );
				index++;
				setInt( insertOBXStmt, index, performingOrganizationName );
				index++;
				setInt( insertOBXStmt, index, performingOrganizationAddress );
				index++;
				setInt( insertOBXStmt, index, performingOrganizationMedicalDoctor );
				index++;
				Integer objectId = executeAutoIncrementInsertStatement( sourceMethod, insertOBXStmt, obx );
				if ( objectId != null ) {
					obx.id = objectId;
					result = obx;

					// Values need the result id as their foreign key, so they are stored only
					// after the row exists. Each stored value replaces its array slot, and a slot
					// holds null if its insert failed.
					if ( obx.value != null && obx.value.length > 0 ) {
						for( int i = 0; i < obx.value.length; i++ ) {
							obx.value[i].observationResultId = obx.id;
							obx.value[i] = insert( obx.value[i] );
						}
					}

					// The link calls run after the values, and each handles its own failures, so
					// one failing link does not stop the others.
					updateSimpleIntersectionTable( "OBSERVATION_RESULT_ABNORMAL_FLAGS", insertOBX_AbnormalFlagsStmt, obx.getId(), obx.abnormalFlags );
					updateSimpleIntersectionTable( "OBSERVATION_RESULT_NATURE_ABNORMAL_TEST", insertOBX_NatureAbnormalTestStmt, obx.getId(), obx.natureOfAbnormalTest );
					updateSimpleIntersectionTable( "OBSERVATION_RESULT_RESPONSIBLE_OBSERVER", insertOBX_ResponsibleObserverStmt, obx.getId(), obx.responsibleObserver );
					updateSimpleIntersectionTable( "OBSERVATION_RESULT_OBSERVATION_METHOD", insertOBX_ObservationMethodStmt, obx.getId(), obx.observationMethod );
					updateSimpleIntersectionTable( "OBSERVATION_RESULT_DEVICE", insertOBX_DeviceStmt, obx.getId(), obx.equipmentInstanceIdentifier );
					updateSimpleIntersectionTable( "OBSERVATION_RESULT_OBSERVATION_SITE", insertOBX_ObservationSiteStmt, obx.getId(), obx.observationSite );
				}
			}
		} catch ( Throwable t ) {
			_logger.exception( this, sourceMethod, "Exception caught in " + sourceMethod + t.getMessage() );
		} finally {
			if ( _logger.isTraceEnabled() ) {
				_logger.traceExit( this, sourceMethod );
			}
		}

		return result;
	}

	private PreparedStatement findPatientSchemaStmt = null;

	private void prepareFindPatientSchema() {
		String sourceMethod = "prepareFindPatientSchema";
		// One row per registry entry for an id number; the same number may be registered in
		// several schemas or under different names.
		String query = "SELECT IN_SCHEMA, FAMILY_NAME, GIVEN_NAME FROM PATIENT_REGISTRY WHERE ID_NUMBER = ?";

		findPatientSchemaStmt = prepareSimpleStatement( sourceMethod, query );
	}

	// Appends one record per registry row for cx's id number to records, as [schema, family name,
	// given name, id number]. stmt must be prepared, and a null cx adds nothing. Failures are
	// logged and rethrown as RuntimeException, which ends the caller's search.
	protected void readPatientSchemaData( List<String[]> records, CX cx, PreparedStatement stmt ) {
		String sourceMethod = "readPatientSchemaData";
		try {

			if ( _logger.isTraceEnabled() ) {
				_logger.traceEntry( this, sourceMethod );
			}

			if ( cx != null ) {
				int index = 1;

				stmt.clearWarnings();
				stmt.clearParameters();

				setString( stmt, index, cx.idNumber );

				ResultSet results = stmt.executeQuery();
				while ( results.next() ) {
					String[] record = new String[4];
					record[0] = getString( results, "IN_SCHEMA" );
					record[1] = getString( results, "FAMILY_NAME" );
					record[2] = getString( results, "GIVEN_NAME" );
					// The searched id number is kept in the record so the caller can store it as
					// the internal patient identifier.
					record[3] = cx.idNumber;
					records.add( record );
				}
			}
		} catch ( Throwable t ) {
			_logger.exception( this, sourceMethod, "Exception caught in " + sourceMethod + t.getMessage() );
			throw new RuntimeException( t );
		} finally {
			if ( _logger.isTraceEnabled() ) {
				_logger.traceExit( this, sourceMethod );
			}
		}
	}

	// Picks the schema holding a patient by looking up, in the registry, each identifier in the
	// identifier list, the patient id and each alternate id. No hit gives defaultSchema, one hit
	// gives that row's schema, and several hits are settled by name. Returns null when pid, its
	// names or its identifier list is null, or when a lookup fails. On a hit,
	// pid.internalPatientIdentifier is set to the matching id number.
	public String findPatientSchema( PID pid, String defaultSchema ) {
		String sourceMethod = "findPatientSchema";
		String result = null;
		try {
			if ( _logger.isTraceEnabled() ) {
				_logger.traceEntry( this, sourceMethod );
			}

			// Both the names and the identifier list are required, even when a single registry hit
			// would need no name.
			if ( pid != null && pid.patientName != null && pid.patientIdentifierList != null ) {
				if ( findPatientSchemaStmt == null ) {
					prepareFindPatientSchema();
				}
				List<String[]> records = new ArrayList<String[]>();
				for( CX cx : pid.patientIdentifierList ) {
					readPatientSchemaData( records, cx, findPatientSchemaStmt );
				}

				if ( pid.patientId != null ) {
					readPatientSchemaData( records, pid.patientId, findPatientSchemaStmt );
				}

				if ( pid.alternatePatientId != null ) {
					for( CX cx : pid.alternatePatientId ) {
						readPatientSchemaData( records, cx, findPatientSchemaStmt );
					}
				}

				// Records are counted per lookup. An id number present in both the identifier list
				// and patientId therefore counts twice even with one registry row, and goes to
				// name matching.
				switch ( records.size() ) {
				case 0:
					result = defaultSchema;
					break;
				case 1:
					result = records.get(0)[0];
					// Slot 3 holds the id number that was searched, not a registry column.
					pid.internalPatientIdentifier = records.get(0)[3];
					break;
				default:
					// Several matches: pick the record whose name matches one of the patient's names
					Set<String> patientNames = new HashSet<String>();
					// Names compare as family, given strings. For example, patient names F1/G1 and
					// F2/G2 give the set {F1, G1; F2, G2}, and the first record whose registry
					// names form one of these wins. Null parts become the text null on both sides.
					for( XPN name : pid.patientName ) {
						patientNames.add( name.familyName + ", " + name.givenName );
					}
					for( String[] record : records ) {
						String targetName = record[1] + ", " + record[2];
						if ( patientNames.contains( targetName ) ) {
							result = record[0];
							pid.internalPatientIdentifier = record[3];
							break;
						}
					}
					// When no record's name matches, the result falls back to defaultSchema.
					if ( result == null ) {
						result = defaultSchema;
					}
					break;
				}
			}
		} catch ( Throwable t ) {
			_logger.exception( this, sourceMethod, "Exception caught in " + sourceMethod + t.getMessage() );
		} finally {
			if ( _logger.isTraceEnabled() ) {
				_logger.traceExit( this, sourceMethod );
			}
		}

		return result;
	}

	private PreparedStatement insertMessageStmt = null;

	private void prepareInsertMessage() {
		String sourceMethod = "prepareInsertMessage";
		// The timestamp comes from a database expression, a generated unique value adjusted by the
		// current time zone, so no time is bound from Java; only the contents are a parameter.
		String query = "INSERT INTO MESSAGE ( MESSAGE_TIMESTAMP, MESSAGE_CONTENTS ) VALUES ((SELECT timestamp(generate_unique()) + CURRENT TIMEZONE FROM sysibm.sysdummy1), ?)";

		insertMessageStmt = prepareAutoIncrementStatement( sourceMethod, query );
	}

	// Stores the raw message text as a blob with a database-generated timestamp. Returns the
	// generated MESSAGE id, which insertMessageReference takes as messageId, or null on a failure.
	public Integer insertMessage( String message ) {
		String sourceMethod = "insertMessage";
		Integer result = null;
		try {
			if ( _logger.isTraceEnabled() ) {
				_logger.traceEntry( this, sourceMethod );
			}

			if ( insertMessageStmt == null ) {
				prepareInsertMessage();
			}

			int index = 1;
			insertMessageStmt.clearParameters();
			insertMessageStmt.clearWarnings();

			setBlob( insertMessageStmt, index, message );
			index++;

			result = executeAutoIncrementInsertStatement( sourceMethod, insertMessageStmt, message );
		} catch ( Throwable t ) {
			_logger.exception( this, sourceMethod, "Exception caught in " + sourceMethod + t.getMessage() );
		} finally {
			if ( _logger.isTraceEnabled() ) {
				_logger.traceExit( this, sourceMethod );
			}
		}

		return result;
	}

	private PreparedStatement insertMessageSegmentStmt = null;

	private void prepareInsertMessageSegment() {
		String sourceMethod = "prepareInsertMessageSegment";
		String query = "INSERT INTO MESSAGE_SEGMENTS ( MESSAGE_ID, SEGMENT_ORDER, SEGMENT_TYPE, SEGMENT_ID)  VALUES (?, ?, ?, ?)";

		insertMessageSegmentStmt = prepareAutoIncrementStatement( sourceMethod, query );
	}

	// Records that the segment of type segmentType with row id segmentId sits at position order in
	// message messageId. Nothing is written unless messageId, segmentType and segmentId are all
	// set. The generated id is discarded, and failures are only logged.
	public void insertMessageReference( Integer messageId, int order, String segmentType, Integer segmentId ) {
		String sourceMethod = "insertMessageReference";
		try {
			if ( _logger.isTraceEnabled() ) {
				_logger.traceEntry( this, sourceMethod );
			}

			if ( messageId != null && segmentType != null && segmentId != null ) {
				if ( insertMessageSegmentStmt == null ) {
					prepareInsertMessageSegment();
				}

				int index = 1;
				insertMessageSegmentStmt.clearParameters();
				insertMessageSegmentStmt.clearWarnings();

				setInt( insertMessageSegmentStmt, index, messageId );
				index++;

				setInt( insertMessageSegmentStmt, index, order );
				index++;

				setString( insertMessageSegmentStmt, index, segmentType );
				index++;

				setInt( insertMessageSegmentStmt, index, segmentId );
				index++;

				executeAutoIncrementInsertStatement( sourceMethod, insertMessageSegmentStmt, segmentType );
			}
		} catch ( Throwable t ) {
			_logger.exception( this, sourceMethod, "Exception caught in " + sourceMethod + t.getMessage() );
		} finally {
			if ( _logger.isTraceEnabled() ) {
				_logger.traceExit( this, sourceMethod );
			}
		}
	}

}
