/*
 * Backs a portlet editor for one asset type. It keeps a working copy of the type, copies form
 * fields from an ActionRequest into it, validates it, and then creates, modifies or deletes it
 * through the asset management remote interface. intialize either loads an existing type and
 * checks whether it has stored assets, or builds a new type from a chosen parent.
 * saveAssetTypeDefinition runs before each add, store and type delete so that form field indexes
 * still match the property lists. Attributes taken from the parent are tracked by property ID, so
 * they can be stripped before storing. Attributes added to a type that already has assets are
 * tracked so a store demands a default value for them.
 */
package com.ibm.premises.reusable.assetmgmt.beans;

import com.ibm.premises.reusable.assetmgmt.exceptions.AssetMgmtException;
import com.ibm.premises.reusable.assetmgmt.messages.MessageCode;
import com.ibm.premises.reusable.assetmgmt.rucwrapper.AssetTypeManager;
import com.ibm.premises.reusable.assetmgmt.rucwrapper.AssetTypes;
import com.ibm.premises.reusable.assetmgmt.ui.GeneralConstants;
import com.ibm.premises.reusable.assetmgmt.utils.Constants;
import com.ibm.premises.reusable.assets.datatypes.DataTypeException;
import com.ibm.premises.reusable.assets.datatypes.DataTypeFactory;
import com.ibm.se.ruc.assetmgmt.ejb.slsb.AssetManagementRemote;
import com.ibm.se.ruc.utils.assets.AssetType;
import com.ibm.se.ruc.utils.assets.AssetTypeProperty;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.portlet.ActionRequest;

public class AssetTypesBean implements Serializable {

    private static final long serialVersionUID = 7477875375125255711L;

    static final String cpr = "Licensed Materials - Property of Example Corp. 5724-Y62 WebSphere Sensor Events (c) Copyright Example Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    /**
     * Transient, so it is not serialized with the bean and is null in a deserialized copy;
     * storeAssetTypeDefinition and getInstances call it directly.
     */
    private transient AssetManagementRemote assetMgmt = null;
    private AssetTypeManager assetTypeManager = null;
    /**
     * Cached list of stored asset types, reloaded at each intialize and after each store; used to
     * find types and parents by ID or name.
     */
    private AssetTypes assetTypes = null;
    /**
     * The type as loaded for editing, or the parent set through setAssetType before a new type is
     * initialized; after intialize it refers to the same object as newAssetType.
     */
    private AssetType oldAssetType = null;
    /**
     * Working copy that the form edits and that validate and the store methods act on; for an
     * existing type it is the same object as oldAssetType.
     */
    private AssetType newAssetType = null;
    /* Map of database-supported data types, keyed with data type ID. */
    private Map<Integer, String> dataTypesById;
    /* Map of database-supported data types, keyed with data type name. */
    private Map<String, Integer> dataTypesByName;
    /**
     * Parent's class and instance attributes keyed by property ID; an attribute counts as
     * inherited only when its ID is a key here.
     */
    private Map<Integer, AssetTypeProperty> inheritedAttributes;
    /**
     * True while a new type is being built; chooses create over modify when storing.
     */
    private boolean isNew = false;
    /**
     * Set by getInstances for existing types, assumed true when that lookup fails, and reset to
     * false whenever a new type is initialized.
     */
    private boolean hasInstances = false;
    // Instance attributes added to an asset type that already has instances, keyed by
    // property ID. When the asset type is saved again, these must carry a default value.
    private Map<Integer, AssetTypeProperty> newInstanceAttributes = null;

    /**
     * The ID map is seeded with 0 for the empty name before the server's entries are added, and
     * the name map is built as its inverse; if two IDs share a name, the one iterated last wins.
     */
    public AssetTypesBean(AssetManagementRemote assetMgmt) throws AssetMgmtException {
        this.assetMgmt = assetMgmt;
        newInstanceAttributes = new HashMap<Integer, AssetTypeProperty>();
        assetTypes = new AssetTypes(this.assetMgmt);
        assetTypeManager = new AssetTypeManager(this.assetMgmt);
        try {
            dataTypesById = new HashMap<Integer, String>();
            dataTypesByName = new HashMap<String, Integer>();
            // The seed lets an empty type name resolve to 0 in getDataTypeID instead of -1, unless
            // the server's map replaces this entry.
            dataTypesById.put(new Integer(0), "");
            dataTypesById.putAll(this.assetMgmt.getAllDataTypes());
            // Runs only if putAll succeeds; otherwise dataTypesByName stays empty and
            // getDataTypeID returns -1 for every name.
            Iterator iter = dataTypesById.keySet().iterator();
            while (iter.hasNext()) {
                Integer key = (Integer) iter.next();
                dataTypesByName.put((String) dataTypesById.get(key), key);
            }
        } catch (ReusableComponentException e) {
            // If getAllDataTypes throws, the exception is only printed and the data type maps
            // stay incomplete.
            e.printStackTrace();
        }
    }

    /**
     * Prepares one editing session. With isNew false it loads the type with the given ID; with
     * isNew true it builds a new type under the parent held in oldAssetType, if any. The cache is
     * reloaded first so lookups see the stored state.
     */
    public void intialize(int assetTypeID, boolean isNew) throws AssetMgmtException {
        this.isNew = isNew;
        assetTypes.reload();
        if (!isNew) {
            oldAssetType = assetTypes.getAssetTypeByID(assetTypeID);
            // A missing type is an error only for positive IDs; for an ID of 0 or less with no
            // match, both copies stay null and hasInstances keeps its earlier value.
            if (assetTypeID > 0 && oldAssetType == null) {
                throw new AssetMgmtException(MessageCode.CWSEA0050E, null);
            }
            // Both fields now refer to one object, so edits made through newAssetType are also
            // seen through oldAssetType.
            newAssetType = oldAssetType;
            if (newAssetType != null) {
                // The result decides whether added instance attributes need a default value and
                // whether deleteAssetTypeDefinition may delete the type.
                getInstances(newAssetType.getAssetTypeName());
            }
        } else {
            // Starts a fresh type holding only the four initial instance attributes; if a parent
            // is set, the lines below replace those lists with the parent's.
            initializeNewAssetType();
            // Re-read the selected parent asset type so that the new type starts from the
            // parent's stored attributes rather than from an earlier working copy.
            if (oldAssetType != null) {
                oldAssetType = assetTypes.getAssetTypeByName(oldAssetType.getAssetTypeName());
                newAssetType.setParentAssetTypeId(oldAssetType.getAssetTypeId());
                newAssetType.setAssetTypeClassProperties(oldAssetType.getAssetTypeClassProperties());
                // The new type's attributes are set from the parent's lists here;
                // removeInheritedAttributes later recognizes them by their property IDs.
                newAssetType.setAssetTypeProperties(oldAssetType.getAssetTypeProperties());
            }
            oldAssetType = newAssetType;
            hasInstances = false;
        }
        // Clearing first leaves no stale entries when the type has no parent; when it has one,
        // getInheritedAttributes replaces the map anyway.
        if (inheritedAttributes != null) {
            inheritedAttributes.clear();
        }
        if (newAssetType != null && newAssetType.getParentAssetTypeId() != null) {
            getInheritedAttributes(newAssetType.getParentAssetTypeId());
        }
    }

    public AssetType getAssetType() {
        return newAssetType;
    }

    /**
     * Sets only the original and leaves the working copy alone; for a new type this is the parent
     * that intialize reads again by name.
     */
    public void setAssetType(AssetType assetType) {
        oldAssetType = assetType;
    }

    /**
     * Returns the map field itself, including the seeded entry 0 for the empty name.
     */
    public Map<Integer, String> getDataTypes() {
        return dataTypesById;
    }

    /*
     * Save current definition to working copy but don't store/commit back to database.
     * This is called by all functions to ensure working copy is sync'd up with UI.
     */
    public void saveAssetTypeDefinition(ActionRequest req) throws AssetMgmtException {
        // Creates a working copy if there is none, so a form can be read even before intialize has
        // set one up.
        if (newAssetType == null) {
            initializeNewAssetType();
        }
        // A missing parameter stores null; validate reports a null or empty name with CWSEA0030E.
        newAssetType.setAssetTypeName(req.getParameter("name"));
        newAssetType.setAssetTypeDescription(req.getParameter("description"));
        // Class attributes are matched to fields by list position: the attribute at index i reads
        // CLASS<i>$NAME, CLASS<i>$TYPE and CLASS<i>$VALUE, and is left untouched when its NAME
        // field is absent.
        int size = newAssetType.getAssetTypeClassProperties().size();
        for (int i = 0; i < size; i++) {
            String prefix = "CLASS" + i + "$";
            String name = req.getParameter(prefix + "NAME");
            if (name != null) {
                String type = req.getParameter(prefix + "TYPE");
                String value = req.getParameter(prefix + "VALUE");
                AssetTypeProperty property = ((AssetTypeProperty) newAssetType.getAssetTypeClassProperties().get(i));
                property.setPropertyName(name != null ? name : "");
                property.setPropertyDataTypeName(type != null ? type : "");
                // A missing TYPE field, or a type name not in the data type map, gives ID -1.
                property.setPropertyDataTypeId(type != null ? getDataTypeID(type).intValue() : -1);
                property.setDefaultValue(value);
            }
        }
        // KEY fields are numbered only over primary-identifier attributes in list order: with
        // properties [A key, B, C key], A reads KEY0 and C reads KEY1. The counter advances even
        // when a NAME field is missing, which keeps later keys aligned.
        int index = 0;
        int propertySize = newAssetType.getAssetTypeProperties().size();
        for (int i = 0; i < propertySize; i++) {
            AssetTypeProperty property = (AssetTypeProperty) newAssetType.getAssetTypeProperties().get(i);
            if (property.getPrimaryIdentifier()) {
                String prefix = "KEY" + index++ + "$";
                String name = req.getParameter(prefix + "NAME");
                if (name != null) {
                    String type = req.getParameter(prefix + "TYPE");
                    // Captured before the type is overwritten, so setMaxLength can tell whether
                    // the type changed and the sent length must be ignored.
                    String oldType = property.getPropertyDataTypeName();
                    String minLength = req.getParameter(prefix + "MINLENGTH");
                    String maxLength = req.getParameter(prefix + "MAXLENGTH");
                    property.setPropertyName(name != null ? name : "");
                    property.setPropertyDataTypeName(type != null ? type : "");
                    property.setPropertyDataTypeId(type != null ? getDataTypeID(type).intValue() : -1);
                    // Passes the name just taken from the form, so a length error names the
                    // attribute as the user typed it.
                    property.setMaxLength(setMaxLength(property.getPropertyName(), type, oldType, maxLength));
                    try {
                        // A blank or absent minimum keeps the stored minimum; a non-numeric one
                        // fails with CWSEA0034E.
                        if (minLength != null && minLength.trim().length() > 0) {
                            property.setMinLength(Integer.parseInt(minLength));
                        }
                    } catch (Exception ex) {
                        throw new AssetMgmtException(MessageCode.CWSEA0034E,
                                new Object[]{property.getPropertyName()});
                    }
                }
            }
        }
        // PROP fields use their own counter, which skips key attributes and the asset group
        // property, so the group property never gets form fields; in the example above, B reads
        // PROP0.
        index = 0;
        int instanceSize = newAssetType.getAssetTypeProperties().size();
        for (int i = 0; i < instanceSize; i++) {
            AssetTypeProperty property = (AssetTypeProperty) newAssetType.getAssetTypeProperties().get(i);
            String propertyName = property.getPropertyName();
            if (!GeneralConstants.ASSET_GROUP_PROPERTY.equals(propertyName)
                    && !property.getPrimaryIdentifier()) {
                String prefix = "PROP" + index++ + "$";
                String name = req.getParameter(prefix + "NAME");
                if (name != null) {
                    String type = req.getParameter(prefix + "TYPE");
                    String oldType = property.getPropertyDataTypeName();
                    String minLength = req.getParameter(prefix + "MINLENGTH");
                    String maxLength = req.getParameter(prefix + "MAXLENGTH");
                    String mandatory = req.getParameter(prefix + "MANDATORY");
                    String value = req.getParameter(prefix + "VALUE");
                    property.setPropertyName(name != null ? name : "");
                    property.setPropertyDataTypeName(type != null ? type : "");
                    property.setPropertyDataTypeId(type != null ? getDataTypeID(type).intValue() : -1);
                    property.setMaxLength(setMaxLength(property.getPropertyName(), type, oldType, maxLength));
                    try {
                        if (minLength != null && minLength.trim().length() > 0) {
                            property.setMinLength(Integer.parseInt(minLength));
                        }
                    } catch (Exception ex) {
                        throw new AssetMgmtException(MessageCode.CWSEA0034E,
                                new Object[]{property.getPropertyName()});
                    }
                    // Any non-blank MANDATORY value marks the attribute mandatory; an absent or
                    // blank one clears the flag.
                    if (mandatory != null && mandatory.trim().length() > 0) {
                        property.setMandatory(true);
                    } else {
                        property.setMandatory(false);
                    }
                    property.setDefaultValue(value);
                } else {
                    // Without a NAME field, a sent VALUE still updates the default, so a default
                    // can be given for an attribute whose other fields are not on the form.
                    if (req.getParameter(prefix + "VALUE") != null) {
                        property.setDefaultValue(req.getParameter(prefix + "VALUE"));
                    }
                }

                /*
                 * When storing, an instance attribute added in the current session
                 * must have a default value.
                 */
                String saveToDB = req.getParameter("saveToDB");
                // The flag is compared case-sensitively here, while saveOrStoreAssetTypeDefinition
                // ignores case. Only a null default fails, so an empty VALUE passes. Because the
                // check runs inside the loop, attributes earlier in the list are already updated
                // when it throws.
                if (Constants.FLAG_TRUE.equals(saveToDB) && newInstanceAttributes != null
                        && newInstanceAttributes.containsKey(property.getPropertyId())
                        && property.getDefaultValue() == null) {
                    throw new AssetMgmtException(MessageCode.CWSEA0046E, new Object[]{property.getPropertyName()});
                }
            }
        }
    }

    public void saveOrStoreAssetTypeDefinition(ActionRequest req) throws AssetMgmtException {
        // Stores only when saveToDB matches the true flag, ignoring case; otherwise it returns
        // without copying the form into the working copy.
        String changed = req.getParameter("saveToDB");
        if (Constants.FLAG_TRUE.equalsIgnoreCase(changed)) {
            storeAssetTypeDefinition(req);
        }
    }

    public void printParameters(ActionRequest req) {
        // Writes every parameter name and its first value to standard output, wrapped in > and <
        // so empty values and surrounding spaces stay visible.
        Enumeration attributes = req.getParameterNames();
        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        while (attributes.hasMoreElements()) {
            String parameter = (String) attributes.nextElement();
            System.out.println("Action request parameter: >" + parameter + "< = >"
                    + req.getParameter(parameter) + "<");
        }
        System.out.println("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
    }

    public void printType() {
        // Prints nothing without a working copy. Key and non-key attributes come from the same
        // list and are split by the primary identifier flag, each shown with its (min,max)
        // lengths; the asset group property is listed with the non-key ones.
        AssetType assetType = getAssetType();
        if (assetType != null) {
            StringBuffer buf = new StringBuffer();
            buf.append(">>>>>>> AssetType >>>>>>>");
            buf.append("\nName=");
            buf.append(assetType.getAssetTypeName());
            buf.append("\nID=");
            buf.append(assetType.getAssetTypeId());
            buf.append("\nDescription=");
            buf.append(assetType.getAssetTypeDescription());
            buf.append("\nParent=");
            buf.append(assetType.getParentAssetTypeId());
            buf.append("\nClass Attributes=");
            int size = assetType.getAssetTypeClassProperties().size();
            for (int i = 0; i < size; i++) {
                AssetTypeProperty prop = (AssetTypeProperty) assetType.getAssetTypeClassProperties()
                        .get(i);
                buf.append(prop.getPropertyName());
                buf.append(" ");
            }
            buf.append("\nKey Instance Attributes=");
            int keyCount = assetType.getAssetTypeProperties().size();
            for (int i = 0; i < keyCount; i++) {
                AssetTypeProperty prop = (AssetTypeProperty) assetType.getAssetTypeProperties()
                        .get(i);
                if (prop.getPrimaryIdentifier()) {
                    buf.append(prop.getPropertyName());
                    buf.append("(");
                    buf.append(prop.getMinLength());
                    buf.append(",");
                    buf.append(prop.getMaxLength());
                    buf.append(") ");
                }
            }
            buf.append("\nInstance Attributes=");
            int instanceCount = assetType.getAssetTypeProperties().size();
            for (int i = 0; i < instanceCount; i++) {
                AssetTypeProperty prop = (AssetTypeProperty) assetType.getAssetTypeProperties()
                        .get(i);
                if (!prop.getPrimaryIdentifier()) {
                    buf.append(prop.getPropertyName());
                    buf.append("(");
                    buf.append(prop.getMinLength());
                    buf.append(",");
                    buf.append(prop.getMaxLength());
                    buf.append(") ");
                }
            }
            buf.append("\n>>>>>>>>>>>>>>>>>>>>>>>>>");
            System.out.println(buf.toString());
        }
    }

    /**
     * With an original loaded this returns whether equals reports a difference between the two. Otherwise it is
     * true exactly when a working copy exists.
     */
    public boolean isChanged() {
        if (oldAssetType != null) {
            return !oldAssetType.equals(newAssetType);
        } else {
            if (newAssetType != null) {
                return true;
            } else {
                return false;
            }
        }
    }

    public boolean isNew() {
        return isNew;
    }

    /**
     * The form is saved first so the CLASS<i> indexes still match the list before the blank entry
     * is appended. The entry gets a random non-positive ID and fails validate until the form
     * supplies a name and a type.
     */
    public void addTypeClassAttribute(ActionRequest req) throws AssetMgmtException {
        saveAssetTypeDefinition(req);
        AssetTypeProperty prop = new AssetTypeProperty("", "", null, 0, 0, true, true);
        prop.setPropertyId(getRandomID());
        newAssetType.getAssetTypeClassProperties().add(prop);
    }

    /**
     * Appends a blank attribute to the same list that holds the non-key instance attributes. While
     * its primary identifier flag is set, the form reaches it through the next KEY<n> index.
     */
    public void addTypeInstanceKeyAttribute(ActionRequest req) throws AssetMgmtException {
        saveAssetTypeDefinition(req);
        AssetTypeProperty prop = new AssetTypeProperty("", "", null, 0, 255, true, true);
        prop.setPropertyId(getRandomID());
        newAssetType.getAssetTypeProperties().add(prop);
    }

    /**
     * When the type already has assets, the new attribute is also recorded in
     * newInstanceAttributes, so a save with saveToDB set fails with CWSEA0046E while its default
     * is null.
     */
    public void addTypeInstanceAttribute(ActionRequest req) throws AssetMgmtException {
        saveAssetTypeDefinition(req);
        AssetTypeProperty prop = new AssetTypeProperty("", "", null, 0, 255, false, false);
        prop.setPropertyId(getRandomID());
        newAssetType.getAssetTypeProperties().add(prop);
        if (hasInstances) {
            newInstanceAttributes.put(prop.getPropertyId(), prop);
        }
    }

    /**
     * None of the delete methods save the form first. Both instance variants search
     * getAssetTypeProperties, the single list for key and non-key attributes, so either one
     * removes any instance attribute with the given ID.
     */
    public void deleteTypeClassAttribute(String attrID) {
        deleteTypeAttribute(attrID, newAssetType.getAssetTypeClassProperties());
    }

    public void deleteTypeInstanceKeyAttribute(String attrID) {
        deleteTypeAttribute(attrID, newAssetType.getAssetTypeProperties());
    }

    public void deleteTypeInstanceAttribute(String attrID) {
        deleteTypeAttribute(attrID, newAssetType.getAssetTypeProperties());
    }

    public void deleteTypeAttribute(String attrID, List<AssetTypeProperty> attributes) {
        // An unparseable ID leaves Integer.MIN_VALUE, which removes nothing unless some attribute
        // has exactly that ID.
        int id = Integer.MIN_VALUE;
        try {
            id = Integer.parseInt(attrID);
        } catch (Exception e) {
        }
        int size = attributes.size();
        for (int i = 0; i < size; i++) {
            AssetTypeProperty attribute = (AssetTypeProperty) attributes.get(i);
            if (id == attribute.getPropertyId()) {
                attributes.remove(i);
                // Only the first match is removed; stopping here also keeps the loop from reading
                // past the end, since size was taken before the list shrank.
                break;
            }
        }
    }

    public void storeAssetTypeDefinition(ActionRequest req) throws AssetMgmtException {
        saveAssetTypeDefinition(req);
        // Validation runs before inherited attributes are stripped, so inherited keys count toward
        // the required key and inherited names take part in the duplicate check.
        validate();
        // A new type is stored without the parent's attributes and then read back by name to pick
        // up its stored IDs. An existing type is also stored without the parent's attributes, which
        // are then appended again.
        if (isNew) {
            removeInheritedAttributes();
            assetTypeManager.createAssetType(getAssetType());
            try {
                newAssetType = assetMgmt.getAssetType(getAssetType().getAssetTypeName());
            } catch (ReusableComponentException e) {
                e.printStackTrace();
            }
        } else {
            // Writes the type to standard output before it is stripped, tracing what is about to
            // be modified.
            printType();
            removeInheritedAttributes();
            assetTypeManager.modifyAssetType(getAssetType());
            // Attributes added this session are now stored, so they no longer need the
            // default-value check on later saves.
            newInstanceAttributes.clear();
            // The parent's attributes go back after the type's own, so inherited attributes that
            // came first after intialize now come last.
            addInheritedAttributes();
        }
        // Reloads the cache so that later lookups by ID or name see the stored change.
        assetTypes.reload();
    }

    public void deleteAssetTypeDefinition(ActionRequest req) throws AssetMgmtException {
        // Refuses before reading the form whenever hasInstances is set, including when the
        // instance lookup failed and the flag was only assumed.
        if (hasInstances()) {
            throw new AssetMgmtException(MessageCode.CWSEA0068E, new Object[]{getAssetType()
                    .getAssetTypeName()});
        }
        saveAssetTypeDefinition(req);
        assetTypeManager.deleteAssetType(getAssetType());
    }

    /*
     * Validates the asset type definition. Throws an exception if invalid.
     */
    public void validate() throws AssetMgmtException {
        // Checks run in order and the first failure is thrown: name present and at most 255
        // characters, description at most 255, instance attributes valid with at least one key,
        // then class attributes, then names across both lists.
        if (newAssetType.getAssetTypeName() == null || newAssetType.getAssetTypeName().length() < 1) {
            throw new AssetMgmtException(MessageCode.CWSEA0030E, null);
        } else if (newAssetType.getAssetTypeName().length() > 255) {
            throw new AssetMgmtException(MessageCode.CWSEA0031E, null);
        } else if (newAssetType.getAssetTypeDescription() != null
                && newAssetType.getAssetTypeDescription().length() > 255) {
            throw new AssetMgmtException(MessageCode.CWSEA0032E, null);
        } else {
            // The count covers primary-identifier attributes only; an empty or null list gives 0
            // and so CWSEA0033E.
            int keys = validateAttributes(newAssetType.getAssetTypeProperties(), false);
            if (keys < 1) {
                throw new AssetMgmtException(MessageCode.CWSEA0033E, null);
            }
            validateAttributes(newAssetType.getAssetTypeClassProperties(), true);
            validateAttributeNames(newAssetType.getAssetTypeClassProperties(),
                    newAssetType.getAssetTypeProperties());
        }
    }

    /*
     * Validates the given asset type attributes and returns the number of key attributes.
     * Instance attributes need minimum and maximum lengths within 0..255 with the maximum
     * not below the minimum. Every attribute needs a data type. Class attributes need a
     * default value; a missing Boolean default is set to "false". A given default value
     * must fit the length limits and be valid for the data type.
     * Otherwise an exception is thrown.
     */
    private int validateAttributes(List<AssetTypeProperty> assetTypes, boolean classAttribute)
            throws AssetMgmtException {
        // The list parameter shadows the assetTypes field. Boolean defaults are filled in as a
        // side effect, so even a passing validation can change the working copy.
        int count = 0;
        if (assetTypes != null) {
            int size = assetTypes.size();
            for (int i = 0; i < size; i++) {
                AssetTypeProperty prop = (AssetTypeProperty) assetTypes.get(i);
                if (!classAttribute
                        && (prop.getMinLength().intValue() < 0 || prop.getMinLength().intValue() > 255)) {
                    throw new AssetMgmtException(MessageCode.CWSEA0034E,
                            new Object[]{prop.getPropertyName()});
                }
                if (!classAttribute
                        && (prop.getMaxLength().intValue() < 0 || prop.getMaxLength().intValue() > 255)) {
                    throw new AssetMgmtException(MessageCode.CWSEA0034E,
                            new Object[]{prop.getPropertyName()});
                }
                if (!classAttribute && prop.getMaxLength().intValue() < prop.getMinLength().intValue()) {
                    throw new AssetMgmtException(MessageCode.CWSEA0034E,
                            new Object[]{prop.getPropertyName()});
                }
                if (prop.getPropertyDataTypeName() == null
                        || prop.getPropertyDataTypeName().length() < 1) {
                    throw new AssetMgmtException(MessageCode.CWSEA0045E,
                            new Object[]{prop.getPropertyName()});
                }
                if (classAttribute
                        && (prop.getDefaultValue() == null || prop.getDefaultValue().toString()
                        .length() < 1)) {
                    // A Boolean class attribute with no default gets "false", which the block
                    // below then checks like any given value.
                    if (!"Boolean".equals(prop.getPropertyDataTypeName())) {
                        throw new AssetMgmtException(MessageCode.CWSEA0035E,
                                new Object[]{prop.getPropertyName()});
                    } else {
                        prop.setDefaultValue("false"); // auto supply default value
                    }
                }
                if (prop.getDefaultValue() != null
                        && prop.getDefaultValue().toString().length() > 0) {
                    String defaultValue = prop.getDefaultValue().toString();
                    if (!classAttribute) {
                        // An instance default must fit its own limits: with min 2 and max 5,
                        // "abcdef" (6 characters) fails with CWSEA0037E. Class defaults only have
                        // the 255 cap.
                        if (defaultValue.length() < prop.getMinLength().intValue()
                                || defaultValue.length() > prop.getMaxLength().intValue()) {
                            throw new AssetMgmtException(MessageCode.CWSEA0037E,
                                    new Object[]{prop.getPropertyName()});
                        }
                    } else if (defaultValue.length() > 255) {
                        throw new AssetMgmtException(MessageCode.CWSEA0036E,
                                new Object[]{prop.getPropertyName()});
                    }
                    try {
                        // The created value is discarded; the call only tests whether the data
                        // type accepts the text, and a DataTypeException becomes CWSEA0038E.
                        DataTypeFactory.getInstance(prop.getPropertyDataTypeName(), defaultValue);
                    } catch (DataTypeException dtEx) {
                        throw new AssetMgmtException(MessageCode.CWSEA0038E,
                                new Object[]{prop.getPropertyName()});
                    }
                } else if ("Boolean".equals(prop.getPropertyDataTypeName())) {
                    // An instance Boolean attribute with an empty default also gets "false", here
                    // without the data type check.
                    prop.setDefaultValue("false"); // auto supply default value
                }
                // An attribute is counted as a key only after all its checks pass.
                if (prop.getPrimaryIdentifier()) {
                    count++;
                }
            }
            return count;
        }
        return count;
    }

    /*
     * Validates the given asset type attribute names. An invalid attribute name is a null,
     * empty, too long or dup.
     * An exception is thrown for an invalid name. Note instance and class attributes
     * are in shared namespace.
     */
    private void validateAttributeNames(List<AssetTypeProperty> classAttributes,
            List<AssetTypeProperty> instanceAttributes) throws AssetMgmtException {
        // One map holds the names from both lists, so a class and an instance attribute with the
        // same name collide; comparison is exact and case-sensitive.
        Map<String, String> attributeNames = new HashMap<String, String>();
        int size = classAttributes.size();
        for (int i = 0; i < size; i++) {
            AssetTypeProperty attribute = (AssetTypeProperty) classAttributes.get(i);
            // The duplicate test comes before the empty test, but a null or empty name throws
            // below on its first occurrence, so it never reaches a second put.
            if (attributeNames.put(attribute.getPropertyName(), attribute.getPropertyName()) != null) {
                throw new AssetMgmtException(MessageCode.CWSEA0040E,
                        new Object[]{attribute.getPropertyName()});
            }
            if (attribute.getPropertyName() == null || attribute.getPropertyName().length() < 1) {
                throw new AssetMgmtException(MessageCode.CWSEA0043E, null);
            }
            if (attribute.getPropertyName().length() > 255) {
                throw new AssetMgmtException(MessageCode.CWSEA0041E,
                        new Object[]{attribute.getPropertyName()});
            }
        }
        // Instance attributes report a missing name with CWSEA0044E and a too-long one with
        // CWSEA0042E, where class attributes use CWSEA0043E and CWSEA0041E.
        int instanceCount = instanceAttributes.size();
        for (int i = 0; i < instanceCount; i++) {
            AssetTypeProperty attribute = (AssetTypeProperty) instanceAttributes.get(i);
            if (attributeNames.put(attribute.getPropertyName(), attribute.getPropertyName()) != null) {
                throw new AssetMgmtException(MessageCode.CWSEA0040E,
                        new Object[]{attribute.getPropertyName()});
            }
            if (attribute.getPropertyName() == null || attribute.getPropertyName().length() < 1) {
                throw new AssetMgmtException(MessageCode.CWSEA0044E, null);
            }
            if (attribute.getPropertyName().length() > 255) {
                throw new AssetMgmtException(MessageCode.CWSEA0042E,
                        new Object[]{attribute.getPropertyName()});
            }
        }
    }

    private int getRandomID() {
        // Unseeded so that IDs generated within the same millisecond still differ.
        Random random = new Random();
        int id = random.nextInt();
        // Returns zero or a negative value: 42 becomes -42, -7 stays -7, and 0 and
        // Integer.MIN_VALUE are returned unchanged.
        return id < 0 ? id : id * -1;
    }

    private Integer getDataTypeID(String dataTypeName) {
        // Names not in the map give -1; the empty name gives the seeded 0.
        Integer id = (Integer) dataTypesByName.get(dataTypeName);
        if (id == null) {
            id = -1;
        }
        return id;
    }

    private void getInheritedAttributes(Integer parentID) {
        // Always starts a new map, so a parent missing from the cache leaves an empty map.
        // Instance and class attributes share the ID keys, and a class attribute replaces an
        // instance attribute with the same ID.
        inheritedAttributes = new HashMap<Integer, AssetTypeProperty>();
        AssetType parentType = assetTypes.getAssetTypeByID(parentID);
        if (parentType != null) {
            int size = parentType.getAssetTypeProperties().size();
            for (int i = 0; i < size; i++) {
                AssetTypeProperty attribute = (AssetTypeProperty) parentType.getAssetTypeProperties()
                        .get(i);
                inheritedAttributes.put(attribute.getPropertyId(), attribute);
            }
            int classCount = parentType.getAssetTypeClassProperties().size();
            for (int i = 0; i < classCount; i++) {
                AssetTypeProperty attribute = (AssetTypeProperty) parentType.getAssetTypeClassProperties()
                        .get(i);
                inheritedAttributes.put(attribute.getPropertyId(), attribute);
            }
        }
    }

    /**
     * False when there is no map, when the ID is not inherited, or when the inherited attribute is
     * not a key.
     */
    public boolean isInheritedKeyAttribute(int id) {
        boolean ret = false;
        if (inheritedAttributes != null) {
            AssetTypeProperty attribute = (AssetTypeProperty) inheritedAttributes.get(id);
            if (attribute != null) {
                ret = attribute.getPrimaryIdentifier();
            }
        }
        return ret;
    }

    /**
     * False when there is no map or the ID is not inherited; otherwise the parent attribute's
     * mandatory flag.
     */
    public boolean isInheritedMandatoryAttribute(int id) {
        boolean ret = false;
        if (inheritedAttributes != null) {
            AssetTypeProperty attribute = (AssetTypeProperty) inheritedAttributes.get(id);
            if (attribute != null) {
                ret = attribute.getMandatory();
            }
        }
        return ret;
    }

    /**
     * True for any ID found among the parent's class or instance attributes.
     */
    public boolean isInheritedAttribute(int id) {
        boolean ret = false;
        if (inheritedAttributes != null) {
            AssetTypeProperty attribute = (AssetTypeProperty) inheritedAttributes.get(id);
            if (attribute != null) {
                ret = true;
            }
        }
        return ret;
    }

    /*
     * Checks whether any assets of the asset type exist.
     */
    private void getInstances(String typeName) throws AssetMgmtException {
        try {
            List<Integer> assets = assetMgmt.findAssetsByAssetTypeName(typeName, true);
            // If the lookup throws, hasInstances is assumed true.
            hasInstances = ((assets != null && assets.size() > 0) ? true : false);
        } catch (ReusableComponentException e) {
            e.printStackTrace();
            hasInstances = true;
        }
    }

    public boolean hasInstances() {
        return hasInstances;
    }

    /*
     * Removes inherited attributes from the new asset type to be stored/committed.
     */
    private void removeInheritedAttributes() {
        AssetType assetType = getAssetType();
        // Expects inheritedAttributes to have been built by intialize for this parent. Nothing is
        // removed when the parent is no longer in the cache.
        if (assetType != null && assetType.getParentAssetTypeId() != null) {
            AssetType parentAssetType = assetTypes.getAssetTypeByID(assetType.getParentAssetTypeId());
            if (parentAssetType != null) {
                for (int i = 0; i < assetType.getAssetTypeClassProperties().size(); i++) {
                    AssetTypeProperty attribute = (AssetTypeProperty) assetType
                            .getAssetTypeClassProperties().get(i);
                    if (inheritedAttributes.containsKey(attribute.getPropertyId())) {
                        assetType.getAssetTypeClassProperties().remove(i);
                        // Stepping i back re-examines the element that slid into slot i, and the
                        // bound is re-read each pass: in [P1, P2, X] with both P inherited, both
                        // are removed and X is kept.
                        i--;
                    }
                }
                for (int i = 0; i < assetType.getAssetTypeProperties().size(); i++) {
                    AssetTypeProperty attribute = (AssetTypeProperty) assetType.getAssetTypeProperties()
                            .get(i);
                    if (inheritedAttributes.containsKey(attribute.getPropertyId())) {
                        assetType.getAssetTypeProperties().remove(i);
                        i--;
                    }
                }
            }
        }
    }

    /*
     * Adds inherited attributes to the new asset type.
     */
    private void addInheritedAttributes() {
        AssetType assetType = getAssetType();
        if (assetType != null && assetType.getParentAssetTypeId() != null) {
            // Adds nothing when the parent is missing from the cache; the parent's lists are
            // appended as the cache holds them, without consulting inheritedAttributes.
            AssetType parentAssetType = assetTypes.getAssetTypeByID(assetType.getParentAssetTypeId());
            if (parentAssetType != null) {
                assetType.getAssetTypeClassProperties().addAll(
                        parentAssetType.getAssetTypeClassProperties());
                assetType.getAssetTypeProperties().addAll(parentAssetType.getAssetTypeProperties());
            }
        }
    }

    /*
     * Returns the max length of an asset type property based on its type: Boolean 5,
     * Date 12, Integer 10 unless a length was given, otherwise the given length or 255.
     */

    private int setMaxLength(String name, String type, String oldType, String maxLength)
            throws AssetMgmtException {
        // Starts at 255 and uses a sent length only when it is non-blank and the type is unchanged
        // (old type null, or equal to the new type after trimming and ignoring case). A
        // non-numeric length fails with CWSEA0034E.
        int maxLen = 255;
        boolean isSet = false;
        if (maxLength != null && maxLength.trim().length() > 0
                && (oldType == null || oldType.trim().equalsIgnoreCase(type))) {
            try {
                maxLen = Integer.parseInt(maxLength);
                isSet = true;
            } catch (Exception ex) {
                throw new AssetMgmtException(MessageCode.CWSEA0034E, new Object[]{name});
            }
        }
        if (type != null) {
            // Boolean and Date lengths are fixed whatever was sent. Examples: old String, new
            // Integer, sent 50 gives 10; old and new Integer with sent 50 gives 50; Integer with
            // sent 0 keeps 0; String with sent 0 gives 255. A negative sent length is returned as
            // is and left to validate.
            if ("Boolean".equalsIgnoreCase(type)) {
                maxLen = 5;
            }
            if ("Date".equalsIgnoreCase(type)) {
                maxLen = 12;
            }
            if ("Integer".equalsIgnoreCase(type)) {
                if (!isSet) {
                    maxLen = 10;
                }
            } else if (maxLen == 0) {
                maxLen = 255;
            }
        }
        return maxLen;
    }

    public Map<Integer, AssetTypeProperty> getNewInstanceAttributes() {
        // Returns the field itself, so callers read and change the same map that the store check
        // uses.
        return newInstanceAttributes;
    }

    // Mainly used for debugging: prints the instance properties of the working asset type.
    protected void showAssetTypeProperties(String message) {
        System.out.println(message);
        if (getAssetType() == null) {
            System.out.println("newAssetType is null");
            return;
        }
        List<AssetTypeProperty> properties = getAssetType().getAssetTypeProperties();
        for (AssetTypeProperty prop : properties) {
            System.out.println("Property name: " + prop.getPropertyName());
            System.out.println("Property type: " + prop.getPropertyDataTypeName());
            System.out.println("Default value: " + prop.getDefaultValue());
            System.out.println("Property type id: " + prop.getPropertyDataTypeId());
        }

    }

    // Adds an instance property with the given name and type to the working asset type
    // unless one with that name already exists.
    private void addAssetTypeProperty(String propertyName, String propertyType) {
        // Does nothing without a working copy, or when an instance attribute already has exactly
        // this name (case-sensitive). Otherwise it appends one with an empty default, a random
        // non-positive ID and the data type ID looked up by name, -1 if unknown.
        if (getAssetType() == null) {
            return;
        }
        boolean propertyExists = false;
        List<AssetTypeProperty> properties = getAssetType().getAssetTypeProperties();
        for (AssetTypeProperty prop : properties) {
            String name = prop.getPropertyName();
            if (propertyName.equals(name)) {
                propertyExists = true;
                break;
            }
        }
        if (!propertyExists) {
            int dataTypeId = getDataTypeID(propertyType);
            AssetTypeProperty prop = new AssetTypeProperty(propertyName, propertyType, "", 0, 0, false, false);
            prop.setPropertyDataTypeId(dataTypeId);
            prop.setPropertyId(getRandomID());
            getAssetType().getAssetTypeProperties().add(prop);
        }
    }

    private AssetTypeProperty newAssetTypeProperty(String propertyName, String propertyType, boolean mandatory) {
        int dataTypeId = getDataTypeID(propertyType);
        AssetTypeProperty prop = null;
        // Integer attributes get 10 where others get 255, the same value setMaxLength gives
        // Integer by default; the type test here is case-sensitive, unlike there.
        if (propertyType.equals("Integer")) {
            prop = new AssetTypeProperty(propertyName, propertyType, "", 0, 10, false, false);
        }
        else {
            prop = new AssetTypeProperty(propertyName, propertyType, "", 0, 255, false, false);
        }
        prop.setPropertyDataTypeId(dataTypeId);
        prop.setPropertyId(getRandomID());
        prop.setMandatory(mandatory);
        return prop;
    }

    // Same as addAssetTypeProperty, for class properties.
    private void addAssetTypeClassProperty(String propertyName, String propertyType) {
        // Differs from addAssetTypeProperty by checking only class attribute names and by passing
        // 255 instead of the second 0 to the constructor.
        if (getAssetType() == null) {
            return;
        }
        boolean propertyExists = false;
        List<AssetTypeProperty> properties = getAssetType().getAssetTypeClassProperties();
        for (AssetTypeProperty prop : properties) {
            String name = prop.getPropertyName();
            if (propertyName.equals(name)) {
                propertyExists = true;
                break;
            }
        }
        if (!propertyExists) {
            int dataTypeId = getDataTypeID(propertyType);
            AssetTypeProperty prop = new AssetTypeProperty(propertyName, propertyType, "", 0, 255, false, false);
            prop.setPropertyDataTypeId(dataTypeId);
            prop.setPropertyId(getRandomID());
            getAssetType().getAssetTypeClassProperties().add(prop);
        }
    }

    /*
     * A new asset type starts with an initial set of instance properties
     * and no class properties.
     */
    private void initializeNewAssetType() {
        // Each initial attribute gets a fresh random ID, and only the edge length one is
        // mandatory; the group property is skipped by the PROP numbering in
        // saveAssetTypeDefinition, so the form never edits it.
        List<AssetTypeProperty> initialInstanceProperties = new ArrayList<AssetTypeProperty>();
        initialInstanceProperties.add(newAssetTypeProperty(GeneralConstants.ASSET_GROUP_PROPERTY,
                "String", false));
        initialInstanceProperties.add(newAssetTypeProperty(
                GeneralConstants.ASSET_ICONLABEL_PROPERTY, "String", false));
        initialInstanceProperties.add(newAssetTypeProperty(
                GeneralConstants.ASSET_ICONLINK_PROPERTY, "String", false));
        initialInstanceProperties.add(newAssetTypeProperty(
                GeneralConstants.ASSET_EDGELENGTH_PROPERTY, "Integer", true));
        // The name starts empty, so validate rejects the type until the form supplies one; when a
        // parent is set, intialize replaces both property lists.
        newAssetType = new AssetType("", null, "", new ArrayList<AssetTypeProperty>(),
                initialInstanceProperties);
    }

}
