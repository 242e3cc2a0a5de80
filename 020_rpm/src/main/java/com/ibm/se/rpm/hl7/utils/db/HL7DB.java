package com.ibm.se.rpm.hl7.utils.db;

import com.ibm.se.rpm.hl7.utils.db.objects.CNE;
import com.ibm.se.rpm.hl7.utils.db.objects.CWE;
import com.ibm.se.rpm.hl7.utils.db.objects.CodeTableItem;
import com.ibm.se.rpm.hl7.utils.db.objects.DBTable;
import com.ibm.se.rpm.hl7.utils.db.objects.EIP;
import com.ibm.se.rpm.hl7.utils.db.objects.PatientName;
import com.ibm.se.rpm.hl7.utils.db.objects.PatientReading;
import com.ibm.se.rpm.utils.logger.RPMLogger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/**
 * Each statement is prepared on first use and kept in a field, so later calls on the same instance
 * reuse it. Methods log failures and return null instead of throwing.
 */
public class HL7DB extends DatabaseAccessBase {

  /**
   * Static but assigned by every constructor, so all instances share the logger singleton.
   */
  private static RPMLogger _logger;
  
  /**
   * Compared with currentSchema to decide whether code tables are read.
   */
  private String registrySchema = null;

  public HL7DB(String datasourceName, String registrySchema) {
    super (datasourceName);
    this.registrySchema = registrySchema;
    _logger = (RPMLogger) RPMLogger.singleton();
  }

  @Override
  public String toString() {
    // Lists the type, current schema and data source name. The registry schema is not included.
    StringBuffer result = new StringBuffer("{");
    JSONObject.format(result, "_type_", getClass().getSimpleName()).append(", ");
    JSONObject.format(result, "currentSchema", currentSchema).append(", ");
    JSONObject.format(result, "datasourceName", datasourceName).append("}");
    return result.toString();
  }
  
  
  
  
  // ********** Generic get-code methods **********
  protected <Item extends DBTable> 
  Integer getCode(Item item) {
    // Null for a null item, so a missing code stays distinguishable from an id.
    return (item != null)
         ? item.getId()
         : null;
  }
  protected Integer getCode(CWE item) {
    // Null when either the item or its identifier is missing.
    return (item != null && item.identifier != null)
         ? item.identifier.getId()
         : null;
  }
  protected Integer getAlternateCode(CWE item) {
    // Null when either the item or its alternate identifier is missing.
    return (item != null && item.alternateIdentifier != null)
         ? item.alternateIdentifier.getId()
         : null;
  }
  protected Integer getCode(CNE item) {
    return (item != null && item.identifier != null)
         ? item.identifier.getId()
         : null;
  }
  protected Integer getAlternateCode(CNE item) {
    return (item != null && item.alternateIdentifier != null)
         ? item.alternateIdentifier.getId()
         : null;
  }
  
 
  
  
  // ********** Generic update-of-intersection-table methods **********
  protected <Children extends DBTable>
  void updateSimpleIntersectionTable(String table, PreparedStatement stmt, Integer parentId, Children[] children) {
    // All three overloads log under this same name.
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
      // Null or empty input returns without touching the statement.
      if (children == null || children.length <= 0) return;
      // Children without a positive id are skipped, so they must already be stored, for example
      // through ensure, before this call.
      for (Children child: children) if (child != null && child.getId() > 0) {
        int index = 1;
        // The statement is reused for every child and every call, so old warnings and bound
        // parameters are cleared before each bind.
        stmt.clearWarnings();
        stmt.clearParameters();
        // The bind order must match the statement's placeholders: parent id first, then child id.
        setInt(stmt, index++, parentId);
        setInt(stmt, index++, child.getId());
        int sql_result = stmt.executeUpdate();
        // A row count other than 1 is reported only when fine tracing is on. Otherwise the loop
        // just moves on to the next child.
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
              .append("SQLWarnings:  ").append(stmt.getWarnings().getMessage())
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
      java.util.List<Children> childrenList = java.util.Arrays.asList(children);
      _logger.exception(this,sourceMethod,childrenList.toString());
    }
  }
  protected
  void updateSimpleIntersectionTable(String table, PreparedStatement stmt, Integer parentId, CWE[] children) {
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
      // Children without an identifier are skipped. Unlike the DBTable overload, the id is not
      // checked for being positive.
      for (CWE child: children) if (child != null && child.identifier != null) {
        int index = 1;
        Integer alternateIdentiifer = getAlternateCode(child);
        stmt.clearWarnings();
        stmt.clearParameters();
        setInt(stmt, index++, parentId);
        setInt(stmt, index++, child.identifier.getId());
        // This third placeholder receives the alternate code, which is null when the child has no
        // alternate identifier.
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
              .append("SQLWarnings:  ").append(stmt.getWarnings().getMessage())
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
              .append("SQLWarnings:  ").append(stmt.getWarnings().getMessage())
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
    // Gives log names such as "ensure<" + simple class name + ">", or "ensure<?null?>" for a null
    // argument.
    final String sourceMethod = new StringBuilder().append("ensure<").append(obj != null ? obj.getClass().getSimpleName() : "?null?").append(">").toString();
    Obj result = obj;
    try {
      // Inserts only when the object has no positive id and findId finds no match. Otherwise the
      // object passed in is returned unchanged. If anything throws, the original object is
      // returned and the error is only logged.
      if (obj != null && obj.getId() <= 0 && (obj.findId(this)== null)) {
        result = (Obj)obj.insert(this);
      }
    } catch (Throwable t) {
      _logger.exception(this, sourceMethod,
          new StringBuilder()
          .append("Exception caught ensuring ").append(obj).append(t.getMessage())
          .toString());
    }
    return result;
  }
  
  public <Obj extends DBTable> 
  Obj[] ensure(Obj[] obj) {
    final String sourceMethod = "ensure";
    Obj[] result = obj;
    try {
      if (obj == null || obj.length <= 0) return result;
      for(int i = 0; i < obj.length; i++) {
        // Elements are replaced in place, so the returned array is the same array that was passed
        // in.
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
    final String sourceMethod = new StringBuilder().append("ensure<").append(obj != null ? obj.getClass().getSimpleName() : "?null?").append(">").toString();
    EIP result = obj;
    try {
      if (obj != null) {
        // Only the two identifiers are ensured. The EIP itself is returned as given.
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
    final String query = "SELECT DISTINCT(IN_SCHEMA) FROM PATIENT_REGISTRY";
    getAllAvailableSchemasStmt = prepareSimpleStatement(sourceMethod, query);
  }
  
  public String[] getAllAvailableSchemas() {
	  final String sourceMethod = "getAllAvailableSchemas";
	  String[] result = null;
	  try {
		  if (_logger.isTraceEnabled()) _logger.traceEntry(this, sourceMethod);
		  if (getAllAvailableSchemasStmt == null) prepareGetAllAvailableSchemas();
		  List<String> resultArray = new ArrayList<>();
		  ResultSet results = getAllAvailableSchemasStmt.executeQuery();
		  while(results.next()) {
			  try {
				  String db_schema_name = getString(results, "IN_SCHEMA");
				  resultArray.add(db_schema_name);
			  } catch (Throwable t) {logResultSetException(Level.SEVERE, sourceMethod, t, results);}
		  }
		  // With no rows the result stays null rather than an empty array.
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
    // The joins return one row per name, so a patient with several names appears several times.
    // Rows are ordered by family, given and middle names.
    final String query = "SELECT p.PATIENT_ID, n.FAMILY_NAME, n.GIVEN_NAME, n.MIDDLE_NAMES FROM PATIENT AS p, PATIENT_NAME AS pn, PERSON_NAME  AS n WHERE p.PATIENT_ID = pn.PATIENT_ID AND pn.PERSON_NAME_ID = n.person_name_id ORDER BY n.FAMILY_NAME, n.GIVEN_NAME, n.MIDDLE_NAMES";
    getAllPatientNamesStmt = prepareSimpleStatement(sourceMethod,query);
  }
  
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
      // Null rather than an empty array when nothing matched.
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
    // There is one row per observation value, newest observation first. The only parameter is the
    // patient id.
    final String query = " SELECT * FROM OBSERVATION_RESULT AS obx, OBSERVATION_REQUEST AS obr, OBSERVATION_RESULT_OBSERVATION_VALUE AS obx_value WHERE obr.OBSERVATION_REQUEST_ID = obx.OBSERVATION_REQUEST_ID AND obx_value.OBSERVATION_RESULT_ID = obx.OBSERVATION_RESULT_ID AND obr.PATIENT_ID = ? ORDER BY obx.OBSERVATION_DATETIME DESC";
    getPatientReadingsStmt = prepareSimpleStatement(sourceMethod,query);
  }
  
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
      setInt(getPatientReadingsStmt,index++,patientId);
      ResultSet results = getPatientReadingsStmt.executeQuery();
      PatientReading pr;
      while (results.next()){
        pr = new PatientReading();
        // Taken from the argument, since the row is not read for it.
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
      // Null rather than an empty array when the patient has no readings.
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
    final String query = "SELECT * FROM CODE_TABLES ORDER BY TABLE_NUMBER , IDENTIFIER";
    getCodeTableItemsStmt = prepareSimpleStatement(sourceMethod, query);
  }
  
  public Map<String,List<CodeTableItem>> getCodeTableItems() {
	  final String sourceMethod = "getCodeTableItems";
	  Map<String,List<CodeTableItem>> result = null;
	  try {
		  if (_logger.isTraceEnabled()) _logger.traceEntry(this, sourceMethod);
		  // Code tables are read only when the current schema differs from the registry schema. On
		  // the registry schema the result stays null rather than an empty map.
		  if(!this.currentSchema.equals(this.registrySchema)) {
			  result = new HashMap<>();
			  if (getCodeTableItemsStmt == null) prepareGetCodeTableItems();
			  CodeTableItem currentItem = null;
			  CodeTableItem lastItem = null;
			  List<CodeTableItem> currentList = null;
			  ResultSet results = getCodeTableItemsStmt.executeQuery();
			  while(results.next()) {
				  try {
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
					  // Rows arrive sorted by TABLE_NUMBER, so a new list starts only when the
					  // table number differs from the previous row. For example, rows numbered
					  // "1", "1", "2" give two lists of sizes 2 and 1. If the ORDER BY changes, a
					  // number that shows up again later would replace its earlier list through
					  // put.
					  if ((lastItem == null) ||
							  (currentList == null) ||
							  !lastItem.getTableNumber().equals(db_table_number)) {
						  currentList = new ArrayList<>();
						  result.put(db_table_number,currentList);
					  }
					  // A row whose read fails is logged and skipped. The current list and
					  // lastItem keep the previous row's state.
					  currentList.add(currentItem);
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
    final String query = "INSERT INTO CODE_TABLES (TABLE_NUMBER, IDENTIFIER, TEXT, CODING_SYSTEM_NAME, CODING_SYSTEM_VERSION_ID) VALUES (?, ?, ?, ?, ?) ";
    // Prepared as an auto-increment statement so the generated ENTRY_ID can be read back after the
    // insert.
    insertCodeTableItemStmt = prepareAutoIncrementStatement(sourceMethod, query);
  }
  
  public CodeTableItem insert(CodeTableItem codeTableItem) {
    final String sourceMethod = "insert";
    CodeTableItem result = null;
    try {
      if (_logger.isTraceEnabled()) _logger.traceEntry(this, sourceMethod);
      // Nothing is inserted, and null is returned, when both the table number and the text are
      // null.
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
      // The item passed in is updated with the generated key and returned. A null key leaves the
      // result null.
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

}
