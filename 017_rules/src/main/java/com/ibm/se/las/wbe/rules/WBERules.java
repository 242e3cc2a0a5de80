/*
 * Manages the lifecycle of rule instances: creates them from a named rule type, stores them,
 * deploys and undeploys them, and deletes or replaces them. Each public operation finds the rule
 * type or rule through the DBRules and DBRuleTypes helpers. When the type names an
 * initiator/terminator class, that class is loaded by reflection and called at set points: prepare
 * on create, initiate on deploy, terminate on undeploy and delete. When creating with deploy set,
 * createWBERulesTable resolves class, group and zone IDs to names through remote admin beans. It
 * then writes one or more rows into a per-type RTLS table through the shared ZARRTLSUtils helper,
 * which deleteRuleInstance also uses to remove those rows.
 */
package com.ibm.se.las.wbe.rules;

import com.ibm.atlas.exception.dataaccess.AtlasDBException;
import com.ibm.atlas.exception.dataaccess.AtlasDBGeneralException;
import com.ibm.las.rules.inittermif.IRuleInitiatorTerminator;
import com.ibm.rfid.premises.db.rules.DBRuleParameters;
import com.ibm.rfid.premises.db.rules.DBRuleTypes;
import com.ibm.rfid.premises.db.rules.DBRules;
import com.ibm.rfid.premises.exceptions.InvalidRuleTypeException;
import com.ibm.rfid.premises.exceptions.RuleActivationException;
import com.ibm.rfid.premises.exceptions.RuleDeploymentException;
import com.ibm.rfid.premises.exceptions.RuleInstantiationException;
import com.ibm.rfid.premises.exceptions.RuleNotFoundException;
import com.ibm.rfid.premises.exceptions.RuleValidationException;
import com.ibm.rfid.premises.rule.utils.RuleTypeParameterDescriptor;
import com.ibm.rfid.premises.rule.utils.RuleTypeTemplate;
import com.ibm.rfid.premises.rules.Rule;
import com.ibm.rfid.premises.rules.RuleParameter;
import com.ibm.rfid.premises.rules.RuleType;
import com.ibm.se.cmn.utils.logger.AdminUILogger;
import com.ibm.se.las.wbe.rules.utils.ZARRTLSUtils;
import com.ibm.se.rt.admin.ejb.slsb.ClassAdminRemote;
import com.ibm.se.rt.admin.ejb.slsb.GroupAdminRemote;
import com.ibm.se.rt.admin.ejb.slsb.ZoneAdminRemote;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;

import java.util.HashMap;
import java.util.List;

import javax.ejb.Stateless;

/**
 * Stateless session bean, so the container may pool instances and any instance can serve any call;
 * the only per-instance state is the util helper built in the constructor.
 */
@Stateless
public class WBERules implements WBERulesLocal {

    /**
     * Helper shared by createWBERulesTable, which builds date lists and inserts RTLS rows, and
     * deleteRuleInstance, which removes them by rule type and name.
     */
    ZARRTLSUtils util = null;

    /**
     * Builds the helper once per bean instance, so each pooled instance keeps its own helper for
     * all calls it serves.
     */
    public WBERules() {
        util = new ZARRTLSUtils();
    }

    /**
     * Builds a rule of the named type, stores it with its parameters, and, when deploy is true,
     * also writes the RTLS rows for it. The rule type is looked up before the name is checked, so
     * a blank name still costs one type lookup. A missing type raises InvalidRuleTypeException. A
     * failing initiator prepare raises RuleActivationException before any key is drawn or row
     * written.
     */
    public void createRuleInstance( String type,
                                    String name,
                                    String description,
                                    HashMap attributes,
                                    boolean deploy ) throws AtlasDBException,
                                                    InvalidRuleTypeException,
                                                    RuleValidationException,
                                                    RuleInstantiationException,
                                                    RuleDeploymentException,
                                                    RuleActivationException {

        String method = "createRuleInstance";
        if ( AdminUILogger.singleton()
            .isTraceEnabled() ) {
            AdminUILogger.singleton()
                .traceEntry( this,
                             method );
            AdminUILogger.singleton()
                .trace( this,
                        method,
                        "type :" + type );
            AdminUILogger.singleton()
                .trace( this,
                        method,
                        "name :" + name );
            AdminUILogger.singleton()
                .trace( this,
                        method,
                        "description :" + description );
            AdminUILogger.singleton()
                .trace( this,
                        method,
                        "attributes :" + attributes );
            AdminUILogger.singleton()
                .trace( this,
                        method,
                        "deploy :" + deploy );
        }

        // The type is matched by its name, the same string later compared against the fixed type
        // names in createWBERulesTable.
        DBRuleTypes dbRuleTypes = new DBRuleTypes();
        RuleType ruleType = dbRuleTypes.findByName( type );

        Rule rule = null;
        IRuleInitiatorTerminator ruleInitiatorTerminator = null;
        List additionalAttributeList = null;

        // The name is trimmed only for this check, so "  " fails with RuleValidationException,
        // while " abc " passes and is stored untrimmed.
        if ( ( name == null )
             || ( name.trim()
                 .length() == 0 ) ) {
            throw new RuleValidationException();
        }
        if ( ruleType != null ) {

            // A type without an initiator/terminator class skips prepare, and
            // additionalAttributeList stays null, so the rule gets only the parameters derived
            // from its type.
            if ( ruleType.getInittermClass() != null ) {
                try {
                    // The class is loaded by name and built with its no-argument constructor. A
                    // missing class, a missing constructor or a class that does not implement
                    // IRuleInitiatorTerminator all land in the catch below.
                    ruleInitiatorTerminator = (IRuleInitiatorTerminator) Class.forName( ruleType.getInittermClass() )
                        .newInstance();
                    // prepare receives the caller's raw attribute map and may return extra
                    // parameters. The private createRuleInstance puts those ahead of the
                    // type-derived parameters.
                    additionalAttributeList = ruleInitiatorTerminator.prepare( attributes );
                } catch ( Exception ex ) {
                    // The cause is printed to standard output only; callers see a bare
                    // RuleActivationException with no cause attached.
                    ex.printStackTrace( System.out );
                    throw new RuleActivationException();
                }
            }

            // The new rule's ID is drawn from the RULES_SEQID key generator before the rule is
            // built, because the rule and each of its parameters need that ID before they are
            // stored.
            DBRules dbRules = new DBRules();

            // Builds the rule in memory only; nothing is written until dbRules.create below.
            rule = createRuleInstance( ruleType,
                                       dbRules.generateKey( "RULES_SEQID" ),
                                       name,
                                       description,
                                       attributes,
                                       additionalAttributeList,
                                       deploy );
            if ( AdminUILogger.singleton()
                .isTraceEnabled() ) {
                AdminUILogger.singleton()
                    .trace( this,
                            method,
                            "RuleInstantiationBean.createRuleInstance(): " + rule.getRuleDefinition() );
                AdminUILogger.singleton()
                    .trace( this,
                            method,
                            "Rule: " + rule.toString() );
            }

            // The RTLS rows are written after the rule and parameter rows, so a rule that cannot be
            // stored (a name taken already) leaves no RTLS rows under the name of the rule that
            // holds it.
            try {
                // The rule row must exist before its parameter rows, which refer to it by rule ID.
                dbRules.create( rule );

                DBRuleParameters dbRuleParameters = new DBRuleParameters();
                // The size is read once, but the list is fetched again on each pass. This relies
                // on the parameter list not changing length while the rows are written.
                int size = rule.getParameters()
                    .size();
                for ( int i = 0; i < size; i++ ) {
                    RuleParameter ruleParameter = (RuleParameter) rule.getParameters()
                        .get( i );
                    // Parameters built from the type template carry no rule ID of their own, so
                    // each one is stamped with the new rule's ID just before it is stored.
                    ruleParameter.setRuleId( rule.getId() );
                    dbRuleParameters.create( ruleParameter );
                }
            } catch ( AtlasDBException dbEx ) {
                throw dbEx;
            }

            // RTLS rows are written only for a rule created with deploy set. An unsupported type
            // fails there with InvalidRuleTypeException after the rule and parameter rows have
            // already been stored.
            if ( deploy ) {
                createWBERulesTable( type,
                                     attributes,
                                     name );
            }
        } else {
            // Reached when findByName returned null for the given type name.
            throw new InvalidRuleTypeException();
        }

        if ( AdminUILogger.singleton()
            .isTraceEnabled() ) {
            AdminUILogger.singleton()
                .traceExit( this,
                            method );
        }

    }

    /**
     * Marks an existing rule active and then runs its type's initiator, if one is named. The rule
     * is matched by type name and rule name together. No rule gives RuleNotFoundException; a rule
     * whose type ID no longer resolves gives InvalidRuleTypeException.
     */
    public void deployRuleInstance( String type,
                                    String name ) throws AtlasDBException,
                                                 RuleNotFoundException,
                                                 InvalidRuleTypeException,
                                                 RuleValidationException,
                                                 RuleInstantiationException,
                                                 RuleDeploymentException,
                                                 RuleActivationException {

        String method = "deployRuleInstance";
        if ( AdminUILogger.singleton()
            .isTraceEnabled() ) {
            AdminUILogger.singleton()
                .traceEntry( this,
                             method );
            AdminUILogger.singleton()
                .trace( this,
                        method,
                        "type :" + type );
            AdminUILogger.singleton()
                .trace( this,
                        method,
                        "name :" + name );
        }

        DBRules dbRules = new DBRules();
        Rule rule = dbRules.findByRuleTypeAndName( type,
                                                   name );

        if ( rule != null ) {
            if ( AdminUILogger.singleton()
                .isTraceEnabled() ) {
                AdminUILogger.singleton()
                    .trace( this,
                            method,
                            "rule.getRuleDefinition() :" + rule.getRuleDefinition() );
                AdminUILogger.singleton()
                    .trace( this,
                            method,
                            "rule :" + rule.toString() );
            }
            // The status is set to "A", the same value the private createRuleInstance uses for a
            // deployed rule, and is saved before the initiator runs. A failing initiator therefore
            // leaves the rule already updated to "A".
            rule.setStatus( "A" );
            dbRules.update( rule );
            DBRuleTypes dbRuleTypes = new DBRuleTypes();

            // The type is looked up by the ID stored on the rule, not by the type name passed in.
            RuleType ruleType = dbRuleTypes.findByID( rule.getTypeId() );

            if ( ruleType != null ) {
                if ( ruleType.getInittermClass() != null ) {
                    try {
                        IRuleInitiatorTerminator ruleInitiatorTerminator = (IRuleInitiatorTerminator) Class.forName( ruleType.getInittermClass() )
                            .newInstance();
                        // initiate gets the rule as loaded from the database, with its new status
                        // already set.
                        ruleInitiatorTerminator.initiate( rule );
                    } catch ( Exception ex ) {
                        // Any failure while loading, building or running the initiator is reported
                        // as RuleActivationException, and the cause is dropped.
                        throw new RuleActivationException();
                    }
                }
            } else {
                throw new InvalidRuleTypeException();
            }
        } else {
            // Reached when no rule has this type and name; nothing has been changed at that point.
            throw new RuleNotFoundException();
        }

        if ( AdminUILogger.singleton()
            .isTraceEnabled() ) {
            AdminUILogger.singleton()
                .traceExit( this,
                            method );
        }

    }

    /**
     * Mirror of deployRuleInstance: saves status "I" first and then calls terminate on the type's
     * initiator/terminator class, if one is named. It has the same not-found and unknown-type
     * exceptions and the same rule that a failing terminate still leaves the status update in
     * place.
     */
    public void undeployRuleInstance( String type,
                                      String name ) throws AtlasDBException,
                                                   RuleNotFoundException,
                                                   InvalidRuleTypeException,
                                                   RuleValidationException,
                                                   RuleInstantiationException,
                                                   RuleDeploymentException,
                                                   RuleActivationException {

        String method = "undeployRuleInstance";
        if ( AdminUILogger.singleton()
            .isTraceEnabled() ) {
            AdminUILogger.singleton()
                .traceEntry( this,
                             method );
            AdminUILogger.singleton()
                .trace( this,
                        method,
                        "type :" + type );
            AdminUILogger.singleton()
                .trace( this,
                        method,
                        "name :" + name );
        }

        DBRules dbRules = new DBRules();
        Rule rule = dbRules.findByRuleTypeAndName( type,
                                                   name );

        if ( rule != null ) {
            if ( AdminUILogger.singleton()
                .isTraceEnabled() ) {
                AdminUILogger.singleton()
                    .trace( this,
                            method,
                            "rule.getRuleDefinition() :" + rule.getRuleDefinition() );
                AdminUILogger.singleton()
                    .trace( this,
                            method,
                            "rule :" + rule.toString() );
            }
            // "I" is the inactive status the private createRuleInstance sets when deploy is false.
            rule.setStatus( "I" );
            dbRules.update( rule );
            DBRuleTypes dbRuleTypes = new DBRuleTypes();

            RuleType ruleType = dbRuleTypes.findByID( rule.getTypeId() );

            if ( ruleType != null ) {
                if ( ruleType.getInittermClass() != null ) {
                    try {
                        IRuleInitiatorTerminator ruleInitiatorTerminator = (IRuleInitiatorTerminator) Class.forName( ruleType.getInittermClass() )
                            .newInstance();
                        // terminate gets the rule with its status already set to "I".
                        ruleInitiatorTerminator.terminate( rule );
                    } catch ( Exception ex ) {
                        throw new RuleActivationException();
                    }
                }
            } else {
                throw new InvalidRuleTypeException();
            }
        } else {
            throw new RuleNotFoundException();
        }

        if ( AdminUILogger.singleton()
            .isTraceEnabled() ) {
            AdminUILogger.singleton()
                .traceExit( this,
                            method );
        }

    }

    /**
     * Replaces a rule by deleting the existing one and creating a new one under the same type and
     * name. It returns the rule read before deletion, not the newly created one. The rule must
     * already exist, because deleteRuleInstance raises RuleNotFoundException otherwise.
     */
    public Rule updateRuleInstance( String type,
                                    String name,
                                    String description,
                                    HashMap attributes,
                                    boolean deploy ) throws AtlasDBException,
                                                    RuleNotFoundException,
                                                    InvalidRuleTypeException,
                                                    RuleValidationException,
                                                    RuleInstantiationException,
                                                    RuleDeploymentException,
                                                    RuleActivationException {

        String method = "updateRuleInstance";
        if ( AdminUILogger.singleton()
            .isTraceEnabled() ) {
            AdminUILogger.singleton()
                .traceEntry( this,
                             method );
            AdminUILogger.singleton()
                .trace( this,
                        method,
                        "type :" + type );
            AdminUILogger.singleton()
                .trace( this,
                        method,
                        "name :" + name );
            AdminUILogger.singleton()
                .trace( this,
                        method,
                        "description :" + description );
            AdminUILogger.singleton()
                .trace( this,
                        method,
                        "attributes :" + attributes );
            AdminUILogger.singleton()
                .trace( this,
                        method,
                        "deploy :" + deploy );
        }

        // Delete runs first, so the new rule can take the same name. If the create step below then
        // throws, the exception propagates after the delete step, including its RTLS cleanup, has
        // already run.
        Rule rule = deleteRuleInstance( type,
                                        name );
        // The new rule gets a fresh ID from the key generator; it is not given the old rule's ID.
        createRuleInstance( type,
                            name,
                            description,
                            attributes,
                            deploy );

        if ( AdminUILogger.singleton()
            .isTraceEnabled() ) {
            AdminUILogger.singleton()
                .traceExit( this,
                            method );
            AdminUILogger.singleton()
                .trace( this,
                        method,
                        "rule :" + rule.toString() );
        }

        // The returned object is the rule loaded by deleteRuleInstance, with the old ID,
        // parameters and definition.
        return rule;

    }

    /**
     * Removes the rule row, runs the type's terminator, and deletes the RTLS rows for the type and
     * name. It returns the rule as it was loaded before removal.
     */
    public Rule deleteRuleInstance( String type,
                                    String name ) throws AtlasDBException,
                                                 RuleNotFoundException,
                                                 InvalidRuleTypeException,
                                                 RuleValidationException,
                                                 RuleInstantiationException,
                                                 RuleDeploymentException,
                                                 RuleActivationException {
        String method = "deleteRuleInstance";
        if ( AdminUILogger.singleton()
            .isTraceEnabled() ) {
            AdminUILogger.singleton()
                .traceEntry( this,
                             method );
        }

        // Holds back a terminator failure so that the RTLS cleanup below still runs before the
        // failure is reported.
        boolean error = false;
        DBRules dbRules = new DBRules();

        Rule rule = dbRules.findByRuleTypeAndName( type,
                                                   name );
        if ( rule != null ) {
            // The rule row is deleted before its type is resolved. An unknown type therefore
            // throws after the row is gone but before util.deleteData runs.
            dbRules.delete( rule );

            DBRuleTypes dbRuleTypes = new DBRuleTypes();

            // The type is found through the ID copied from the loaded rule, which stays readable
            // after the database delete.
            RuleType ruleType = dbRuleTypes.findByID( rule.getTypeId() );

            if ( ruleType != null ) {
                if ( ruleType.getInittermClass() != null ) {
                    try {
                        IRuleInitiatorTerminator ruleInitiatorTerminator = (IRuleInitiatorTerminator) Class.forName( ruleType.getInittermClass() )
                            .newInstance();
                        // terminate runs on the rule that has just been removed from the database.
                        ruleInitiatorTerminator.terminate( rule );
                    } catch ( Exception ex ) {
                        // Unlike deploy and undeploy, the failure is not thrown here, so
                        // util.deleteData is reached either way.
                        error = true;
                    }
                }
            } else {
                throw new InvalidRuleTypeException();
            }
            // RTLS rows are removed by the type and name strings passed in, whether or not the
            // rule was ever deployed.
            util.deleteData( type,
                             name );
            // Reports a terminator failure only after the rule row and RTLS rows have both been
            // handled.
            if ( error ) {
                throw new RuleActivationException();
            }
        } else {
            // Reached when no rule matches; nothing is deleted.
            throw new RuleNotFoundException();
        }

        if ( AdminUILogger.singleton()
            .isTraceEnabled() ) {
            AdminUILogger.singleton()
                .traceExit( this,
                            method );
        }

        return rule;

    }

    /**
     * Assembles a Rule in memory from its type, ID, name and attributes, with no database access.
     * The order matters: the parameters are set before the template builds the rule definition
     * from the rule. For example, with deploy false, a null description and no extra parameters,
     * the rule gets description " ", only the type-derived parameters, and status "I".
     */
    private Rule createRuleInstance( RuleType ruleType,
                                     int ruleID,
                                     String name,
                                     String description,
                                     HashMap attributes,
                                     List additionalAttributeList,
                                     boolean deploy ) throws RuleValidationException,
                                                     RuleInstantiationException {

        String method = "createRuleInstance";
        if ( AdminUILogger.singleton()
            .isTraceEnabled() ) {
            AdminUILogger.singleton()
                .traceEntry( this,
                             method );
        }

        Rule rule = new Rule();

        rule.setId( ruleID );
        rule.setName( name );
        // A null or zero-length description becomes a single space; a description already made of
        // spaces is kept as given.
        if ( ( description == null )
             || ( description.length() == 0 ) ) {
            description = " ";
        }
        rule.setDescription( description );
        rule.setType( ruleType );
        // Both the type object and its ID are set on the rule. Later lookups in deploy, undeploy
        // and delete read the ID.
        rule.setTypeId( ruleType.getId() );

        // The descriptor is built from the type's parameter definitions and turns the caller's
        // attribute map into the rule's parameter list.
        RuleTypeParameterDescriptor rtpd = new RuleTypeParameterDescriptor( ruleType.getParameters() );

        rule.setParameters( rtpd.createParameterList( attributes ) );

        // With extra parameters from prepare, the type-derived ones are appended to that same
        // list, which then becomes the rule's list. For example, extras [x] and derived [a, b]
        // give [x, a, b]. The list returned by prepare is modified in place.
        if ( additionalAttributeList != null ) {
            additionalAttributeList.addAll( rule.getParameters() );
            rule.setParameters( additionalAttributeList );
        }

        // The definition is generated last because createInstanceDefinition reads the rule, which
        // by then carries its final parameter list.
        RuleTypeTemplate rtt = new RuleTypeTemplate( ruleType.getTemplate() );

        rule.setRuleDefinition( rtt.createInstanceDefinition( rule ) );

        rule.setAction( 1 );
        // deploy true gives "A" and false gives "I", the same codes deployRuleInstance and
        // undeployRuleInstance write.
        rule.setStatus( deploy ? "A" : "I" );
        if ( AdminUILogger.singleton()
            .isTraceEnabled() ) {
            AdminUILogger.singleton()
                .traceExit( this,
                            method );
            AdminUILogger.singleton()
                .trace( this,
                        method,
                        "rule :" + rule.toString() );
        }

        return rule;

    }

    /**
     * Writes RTLS rows for a deployed rule into the table chosen by the rule type name. Main rows
     * come from the class, group, attribute and zone settings; exclusion rows come from their excl
     * counterparts, but only if an exclusion class, group, zone or zone type is given. Each row is
     * inserted by util.insertData, and every row gets the same SQL, sequence and extra parameter.
     * The caller passes a raw HashMap, so every value read here is assumed to be a String.
     */
    private void createWBERulesTable( String type,
                                      HashMap<String, String> rulesAttributes,
                                      String name ) throws InvalidRuleTypeException,
                                                   RuleDeploymentException,
                                                   AtlasDBGeneralException,
                                                   AtlasDBException {

        String method = "buildWBERulesTable";

        if ( AdminUILogger.singleton()
            .isTraceEnabled() ) {
            AdminUILogger.singleton()
                .traceEntry( this,
                             method );
            AdminUILogger.singleton()
                .trace( this,
                        method,
                        "type :" + type );
            AdminUILogger.singleton()
                .trace( this,
                        method,
                        "rulesAttributes :" + rulesAttributes );
            AdminUILogger.singleton()
                .trace( this,
                        method,
                        "Rules Name :" + name );
        }

        // Starts true so that each &= below leaves it true only if every ANDed insert returned
        // true.
        boolean isDataPersisted = true;

        // Each missing ID, here and for group, zone and zone type below, is replaced by the same
        // fixed marker string instead of a looked-up name. Only IDs that are present trigger a
        // remote admin call.
        String classid = rulesAttributes.get( "class1" );
        if ( AdminUILogger.singleton()
            .isTraceEnabled() )
            AdminUILogger.singleton()
                .trace( this,
                        method,
                        "classid :" + classid );

        // getClassAdmin returns null when the lookup fails, and the getClassName call on it then
        // throws NullPointerException; the same holds for the group and zone lookups below.
        String className = null;
        if ( classid != null )
            className = getClassAdmin().getClassName( classid );
        else
            className = "WSE_EMPTY_VALUE_C37AC20A";
        if ( AdminUILogger.singleton()
            .isTraceEnabled() )
            AdminUILogger.singleton()
                .trace( this,
                        method,
                        "className :" + className );

        // The group ID is read from the "group1" key and resolved through the group admin bean.
        String groupid = rulesAttributes.get( "group1" );
        if ( AdminUILogger.singleton()
            .isTraceEnabled() )
            AdminUILogger.singleton()
                .trace( this,
                        method,
                        "groupid :" + groupid );

        String groupName = null;

        if ( groupid != null )
            groupName = getGroupAdmin().getGroupName( groupid );
        else
            groupName = "WSE_EMPTY_VALUE_C37AC20A";
        if ( AdminUILogger.singleton()
            .isTraceEnabled() )
            AdminUILogger.singleton()
                .trace( this,
                        method,
                        "groupName :" + groupName );

        // The zone ID and the zone type ID are both resolved through the zone admin bean, one to a
        // zone name and the other to a zone class name.
        String zoneid = rulesAttributes.get( "zone" );
        if ( AdminUILogger.singleton()
            .isTraceEnabled() )
            AdminUILogger.singleton()
                .trace( this,
                        method,
                        "zoneid :" + zoneid );

        String zoneName = null;
        if ( zoneid != null )
            zoneName = getZoneAdmin().getZoneName( zoneid );
        else
            zoneName = "WSE_EMPTY_VALUE_C37AC20A";

        String zoneClassid = rulesAttributes.get( "zoneType" );
        if ( AdminUILogger.singleton()
            .isTraceEnabled() )
            AdminUILogger.singleton()
                .trace( this,
                        method,
                        "zoneClassid :" + zoneClassid );
        String zoneClassName = null;
        if ( zoneClassid != null )
            zoneClassName = getZoneAdmin().getZoneClassName( zoneClassid );
        else
            zoneClassName = "WSE_EMPTY_VALUE_C37AC20A";

        // The activity pattern must be present, because its prefix is tested with startsWith below
        // and a null value throws there.
        String dateRange = rulesAttributes.get( "activityPattern" );

        // Only the first attribute name/value pair ("attrName1", "attrValue1") is read.
        String attribName = rulesAttributes.get( "attrName1" );
        String attribValue = rulesAttributes.get( "attrValue1" );

        // For main rows, a null or empty attribute name or value becomes a single space, not the
        // marker string that exclusion rows use.
        if ( ( attribName == null )
             || ( attribName.length() == 0 ) )
            attribName = " ";
        if ( ( attribValue == null )
             || ( attribValue.length() == 0 ) )
            attribValue = " ";

        // All three values are set by the type branch below. additionalParameter stays null for
        // the two restriction types, which have no extra column.
        String sqlStatement = null;
        Object additionalParameter = null;
        String sequenceName = null;

        // The type name is matched exactly and case-sensitively. Each branch picks an insert
        // statement, a sequence for row IDs and, for three of the types, an extra value bound to
        // the last column.
        if ( type.equals( "Man Down Detection" ) ) {
            // Fourteen columns. The extra value is the "additionalParameter1" string with "000"
            // appended, read as a Double: for example "30" becomes "30000" and then 30000.0. A
            // missing value gives "null000", which Double rejects with NumberFormatException.
            sqlStatement = "INSERT INTO IBMATLAS.MDT_RTLS" + "(ID, RULE_NAME, ASSET_CLASS, ASSET_GROUP, ATTRIBUTE, ZONE, ZONE_CLASS, START_TIME, END_TIME, DAY_OF_WEEK, START_TIME_OF_DAY, END_TIME_OF_DAY,"
                           + " EXCLUSION_RULE, MAX_DOWN_TIME) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?, ?)";

            sequenceName = "IBMATLAS.MDT_RTLS_SEQID";
            // additional parameter is passed on as a Double
            additionalParameter = new Double( ( (String) rulesAttributes.get( "additionalParameter1" ) )
                                              + "000" );
        }

        else if ( type.equals( "Maximum Items per Zone Threshold" ) ) {
            sqlStatement = "INSERT INTO IBMATLAS.MIZT_RTLS " + "(ID, RULE_NAME, ASSET_CLASS, ASSET_GROUP, ATTRIBUTE, ZONE, ZONE_CLASS, START_TIME, END_TIME, DAY_OF_WEEK, START_TIME_OF_DAY, END_TIME_OF_DAY,"
                           + " EXCLUSION_RULE, MAX_ITEMS ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?,?, ?)";
            // The extra value is read as an Integer without any suffix: for example "25" becomes
            // 25. A missing or non-numeric value throws NumberFormatException.
            sequenceName = "IBMATLAS.MIZT_RTLS_SEQID";
            // additional parameter is passed on as an Integer
            additionalParameter = new Integer( rulesAttributes.get( "additionalParameter1" ) );
        }

        else if ( type.equals( "Duration of Stay in Zone" ) ) {
            // The extra value gets "000" appended and is then read as an Integer: for example "60"
            // becomes 60000. An input of seven or more digits, such as "3000000", grows past the
            // int range and throws NumberFormatException.
            sqlStatement = "INSERT INTO IBMATLAS.MDOS_RTLS (ID, RULE_NAME, ASSET_CLASS, ASSET_GROUP, ATTRIBUTE, ZONE, ZONE_CLASS, START_TIME, END_TIME, DAY_OF_WEEK, START_TIME_OF_DAY, END_TIME_OF_DAY,"
                           + " EXCLUSION_RULE, DURATION_OF_STAY) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?, ?)";
            sequenceName = "IBMATLAS.MDOS_RTLS_SEQID";
            // additional parameter is passed on as an Integer
            additionalParameter = new Integer( ( (String) rulesAttributes.get( "additionalParameter1" ) )
                                               + "000" );
        }

        else if ( type.equals( "Zone Exit Restriction" ) ) {
            // Thirteen columns with no extra column, so the null additionalParameter is still
            // passed to insertData but has no column to fill.
            sqlStatement = "INSERT INTO IBMATLAS.ZER_RTLS" + "(ID, RULE_NAME, ASSET_CLASS, ASSET_GROUP, ATTRIBUTE, ZONE, ZONE_CLASS, START_TIME, END_TIME, DAY_OF_WEEK, START_TIME_OF_DAY, END_TIME_OF_DAY,"
                           + " EXCLUSION_RULE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            sequenceName = "IBMATLAS.ZER_RTLS_SEQID";

        }
        else if ( type.equals( "Zone Access Restriction" ) ) {
            // Same column layout as the exit restriction table, written to its own table and
            // sequence.
            sqlStatement = "INSERT INTO IBMATLAS.ZAR_RTLS" + "(ID, RULE_NAME, ASSET_CLASS, ASSET_GROUP, ATTRIBUTE, ZONE, ZONE_CLASS, START_TIME, END_TIME, DAY_OF_WEEK, START_TIME_OF_DAY, END_TIME_OF_DAY,"
                           + " EXCLUSION_RULE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            sequenceName = "IBMATLAS.ZAR_RTLS_SEQID";

        }
        else {
            // Any other type ends here after the admin lookups above have already run. Nothing has
            // been inserted yet at this point.
            if ( AdminUILogger.singleton()
                .isTraceEnabled() )
                AdminUILogger.singleton()
                    .traceFine( this,
                                method,
                                "Support for rule class:" + type + " has not been implemented." );
            throw new InvalidRuleTypeException();
        }

        if ( AdminUILogger.singleton()
            .isTraceEnabled() ) {
            AdminUILogger.singleton()
                .trace( this,
                        method,
                        "groupid :" + groupid );
            AdminUILogger.singleton()
                .trace( this,
                        method,
                        "groupName :" + groupName );
            AdminUILogger.singleton()
                .trace( this,
                        method,
                        "classid :" + classid );
            AdminUILogger.singleton()
                .trace( this,
                        method,
                        "className :" + className );
            AdminUILogger.singleton()
                .trace( this,
                        method,
                        "zoneid :" + zoneid );
            AdminUILogger.singleton()
                .trace( this,
                        method,
                        "zoneName :" + zoneName );
            AdminUILogger.singleton()
                .trace( this,
                        method,
                        "zoneClassid :" + zoneClassid );
            AdminUILogger.singleton()
                .trace( this,
                        method,
                        "zoneClassName :" + zoneClassName );
            AdminUILogger.singleton()
                .trace( this,
                        method,
                        "additionalParameter :" + additionalParameter );
        }
        // The array is filled for repeating patterns and reused for the exclusion rows below.
        String[] dates;

        // A pattern starting "R:" is expanded by the helper into several date strings, and one
        // main row is inserted per string. Any other pattern, including "D:" and "A:", is stored
        // as one main row carrying the whole pattern string.
        if ( dateRange.startsWith( "R:" ) ) {
            // The false flag asks for the main-row expansion; the exclusion branch below calls the
            // same helper with true.
            dates = util.buildDates( dateRange,
                                     false );
            // For main rows, both booleans passed to insertData are false.
            for ( int i = 0; i < dates.length; i++ )
                isDataPersisted &= util.insertData( sqlStatement,
                                                    sequenceName,
                                                    className,
                                                    groupName,
                                                    attribName,
                                                    attribValue,
                                                    zoneName,
                                                    zoneClassName,
                                                    name,
                                                    dates[i],
                                                    false,
                                                    false,
                                                    additionalParameter );
        }
        else {
            // A non-repeating pattern is passed through unchanged as the single row's date value.
            isDataPersisted &= util.insertData( sqlStatement,
                                                sequenceName,
                                                className,
                                                groupName,
                                                attribName,
                                                attribValue,
                                                zoneName,
                                                zoneClassName,
                                                name,
                                                dateRange,
                                                false,
                                                false,
                                                additionalParameter );
        }
        if ( AdminUILogger.singleton()
            .isTraceEnabled() )
            AdminUILogger.singleton()
                .trace( this,
                        method,
                        "isDataPersisted :" + isDataPersisted );

        // Becomes true when any of the exclusion class, group, zone or zone type IDs is present.
        // An exclusion attribute pair on its own does not produce exclusion rows.
        boolean exclusionDefined = false;

        // Now check for the exclusions

        String exclusionclassid = rulesAttributes.get( "exclClass1" );
        if ( AdminUILogger.singleton()
            .isTraceEnabled() )
            AdminUILogger.singleton()
                .trace( this,
                        method,
                        "exclusionclassid :" + exclusionclassid );

        // Each exclusion ID goes through the same admin lookup as its main-row counterpart, and
        // absent IDs get the marker string.
        String exclusionclassName = null;
        if ( exclusionclassid != null ) {
            exclusionclassName = getClassAdmin().getClassName( exclusionclassid );
            exclusionDefined = true;
        }
        else
            exclusionclassName = "WSE_EMPTY_VALUE_C37AC20A";

        String exclusiongroupid = rulesAttributes.get( "exclGroup1" );
        if ( AdminUILogger.singleton()
            .isTraceEnabled() )
            AdminUILogger.singleton()
                .trace( this,
                        method,
                        "exclusiongroupid :" + exclusiongroupid );

        String exclusiongroupName = null;
        if ( exclusiongroupid != null ) {
            exclusiongroupName = getGroupAdmin().getGroupName( exclusiongroupid );
            exclusionDefined = true;
        }
        else
            exclusiongroupName = "WSE_EMPTY_VALUE_C37AC20A";

        String exclusionzoneid = rulesAttributes.get( "exclZone" );
        if ( AdminUILogger.singleton()
            .isTraceEnabled() )
            AdminUILogger.singleton()
                .trace( this,
                        method,
                        "exclusionzoneid :" + exclusionzoneid );

        String exclusionzoneName = null;

        if ( exclusionzoneid != null ) {
            exclusionzoneName = getZoneAdmin().getZoneName( exclusionzoneid );
            exclusionDefined = true;
        }
        else
            exclusionzoneName = "WSE_EMPTY_VALUE_C37AC20A";
        String exclusionzoneClassid = rulesAttributes.get( "exclZoneType" );
        if ( AdminUILogger.singleton()
            .isTraceEnabled() )
            AdminUILogger.singleton()
                .trace( this,
                        method,
                        "exclusionzoneClassid:" + exclusionzoneClassid );

        String exclusionzoneClassName = null;
        if ( exclusionzoneClassid != null ) {
            exclusionzoneClassName = getZoneAdmin().getZoneClassName( exclusionzoneClassid );
            exclusionDefined = true;
        }
        else
            exclusionzoneClassName = "WSE_EMPTY_VALUE_C37AC20A";

        // As with the main rows, only the first exclusion attribute pair is read.
        String exclusionattribName = rulesAttributes.get( "exclattrName1" );
        String exclusionattribValue = rulesAttributes.get( "exclattrValue1" );

        // Unlike the main rows, a null or empty exclusion attribute name or value becomes the
        // marker string, not a space.
        if ( ( exclusionattribName == null )
             || ( exclusionattribName.length() == 0 ) )
            exclusionattribName = "WSE_EMPTY_VALUE_C37AC20A";
        if ( ( exclusionattribValue == null )
             || ( exclusionattribValue.length() == 0 ) )
            exclusionattribValue = "WSE_EMPTY_VALUE_C37AC20A";

        if ( AdminUILogger.singleton()
            .isTraceEnabled() ) {
            AdminUILogger.singleton()
                .trace( this,
                        method,
                        "exclusiongroupid :" + exclusiongroupid );
            AdminUILogger.singleton()
                .trace( this,
                        method,
                        "exclusiongroupName :" + exclusiongroupName );
            AdminUILogger.singleton()
                .trace( this,
                        method,
                        "exclusionclassid :" + exclusionclassid );
            AdminUILogger.singleton()
                .trace( this,
                        method,
                        "exclusionclassName :" + exclusionclassName );
            AdminUILogger.singleton()
                .trace( this,
                        method,
                        "exclusionzoneid :" + exclusionzoneid );
            AdminUILogger.singleton()
                .trace( this,
                        method,
                        "exclusionzoneName :" + exclusionzoneName );
            AdminUILogger.singleton()
                .trace( this,
                        method,
                        "exclusionzoneClassid :" + exclusionzoneClassid );
            AdminUILogger.singleton()
                .trace( this,
                        method,
                        "exclusionzoneClassName :" + exclusionzoneClassName );
        }
        // Exclusion rows reuse the main rule's SQL, sequence, rule name and extra value. The first
        // boolean passed to insertData is true on every one of these rows.
        if ( exclusionDefined ) {
            // For "R:" patterns, the helper builds the exclusion dates with the true flag, and one
            // exclusion row is inserted per date, ANDed into the result like the main rows.
            if ( dateRange.startsWith( "R:" ) ) {
                dates = util.buildDates( dateRange,
                                         true );

                for ( int i = 0; i < dates.length; i++ )
                    isDataPersisted &= util.insertData( sqlStatement,
                                                        sequenceName,
                                                        exclusionclassName,
                                                        exclusiongroupName,
                                                        exclusionattribName,
                                                        exclusionattribValue,
                                                        exclusionzoneName,
                                                        exclusionzoneClassName,
                                                        name,
                                                        dates[i],
                                                        true,
                                                        false,
                                                        additionalParameter );
            }
            else if ( dateRange.startsWith( "D:" ) ) {
                // For "D:" patterns, the helper's output is expected to hold at least two entries;
                // only the first two are used.
                dates = util.buildDates( dateRange,
                                         true );

                // The first entry is inserted with both booleans true and the second with the
                // second boolean false. Each call assigns isDataPersisted directly rather than
                // ANDing it.
                isDataPersisted = util.insertData( sqlStatement,
                                                   sequenceName,
                                                   exclusionclassName,
                                                   exclusiongroupName,
                                                   exclusionattribName,
                                                   exclusionattribValue,
                                                   exclusionzoneName,
                                                   exclusionzoneClassName,
                                                   name,
                                                   dates[0],
                                                   true,
                                                   true,
                                                   additionalParameter );
                isDataPersisted = util.insertData( sqlStatement,
                                                   sequenceName,
                                                   exclusionclassName,
                                                   exclusiongroupName,
                                                   exclusionattribName,
                                                   exclusionattribValue,
                                                   exclusionzoneName,
                                                   exclusionzoneClassName,
                                                   name,
                                                   dates[1],
                                                   true,
                                                   false,
                                                   additionalParameter );
            }
            else if ( dateRange.startsWith( "A:" ) )
            {
                // For "A:" patterns, one exclusion row is inserted carrying the whole pattern
                // string. A pattern with any other prefix adds no exclusion rows even when
                // exclusionDefined is true.
                isDataPersisted = util.insertData( sqlStatement,
                                                   sequenceName,
                                                   exclusionclassName,
                                                   exclusiongroupName,
                                                   exclusionattribName,
                                                   exclusionattribValue,
                                                   exclusionzoneName,
                                                   exclusionzoneClassName,
                                                   name,
                                                   dateRange,
                                                   true,
                                                   false,
                                                   additionalParameter );

            }
        }

        if ( AdminUILogger.singleton()
            .isTraceEnabled() ) {
            AdminUILogger.singleton()
                .traceExit( this,
                            method );
            AdminUILogger.singleton()
                .trace( this,
                        method,
                        "isDataPersisted :" + isDataPersisted );
        }
    }

    /**
     * Looks up the zone admin remote interface under "ejb/ZoneAdmin" on every call, with no
     * caching. A failed lookup is logged and null is returned.
     */
    private ZoneAdminRemote getZoneAdmin() {

        ZoneAdminRemote zoneAdmin = null;
        try {
            // The locator returns the remote interface for the given name and type, and the result
            // is then cast to ZoneAdminRemote.
            zoneAdmin = (ZoneAdminRemote) WSEResourceLocator.singleton()
                .getEJBRemoteInterface( "ejb/ZoneAdmin",
                                        ZoneAdminRemote.class );
        } catch ( Exception e ) {
            // The exception is logged and not rethrown, so callers receive null.
            AdminUILogger.singleton()
                .exception( this,
                            "getZoneAdmin",
                            e );
        }
        return zoneAdmin;
    }

    /**
     * Same lookup pattern as getZoneAdmin, under "ejb/GroupAdmin", returning null after logging
     * any failure.
     */
    private GroupAdminRemote getGroupAdmin() {

        GroupAdminRemote groupAdmin = null;

        try {
            groupAdmin = (GroupAdminRemote) WSEResourceLocator.singleton()
                .getEJBRemoteInterface( "ejb/GroupAdmin",
                                        GroupAdminRemote.class );
        } catch ( Exception e ) {
            AdminUILogger.singleton()
                .exception( this,
                            "getGroupAdmin",
                            e );
        }

        return groupAdmin;
    }

    /**
     * Same lookup pattern as getZoneAdmin, under "ejb/ClassAdmin", returning null after logging
     * any failure.
     */
    private ClassAdminRemote getClassAdmin() {

        ClassAdminRemote classAdmin = null;

        try {
            classAdmin = (ClassAdminRemote) WSEResourceLocator.singleton()
                .getEJBRemoteInterface( "ejb/ClassAdmin",
                                        ClassAdminRemote.class );
        } catch ( Exception e ) {
            AdminUILogger.singleton()
                .exception( this,
                            "getClassAdmin",
                            e );
        }
        return classAdmin;
    }
}
