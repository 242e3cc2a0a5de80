/*
 * Gives every portlet action a string name and a numeric id, and builds a name-to-id table once
 * when the class loads. Callers pass an action name to actionString2ID and can branch on the
 * returned int by comparing it with the _ID constants. Any name not in the table comes back as
 * ACTION_UNDEFINED_ID. The table is private and filled only by the static block, so the constants
 * and that block must be changed together.
 */
package com.ibm.premises.reusable.assetmgmt.utils;

import java.util.HashMap;
import java.util.Map;

public class PortletActions
{
  static final String cpr = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
  /**
   * -1 lies outside the ids 1 to 36 given to real actions, so a caller can test for it without it
   * clashing with any defined action.
   */
  public static final int ACTION_UNDEFINED_ID = -1;
  /**
   * Each action is a pair of constants: the exact text the table is keyed on, which is
   * case-sensitive, and the int it maps to. A new action needs both constants, an id not yet used,
   * and a put in the static block; without the put, actionString2ID returns -1 for it.
   */
  public static final String ACTION_SELECTTYPE = "selectType";
  public static final int ACTION_SELECTTYPE_ID = 1;
  public static final String ACTION_SAVETYPE = "saveType";
  public static final int ACTION_SAVETYPE_ID = 2;
  public static final String ACTION_ASSETSVIEW = "assetsView";
  public static final int ACTION_ASSETSVIEW_ID = 3;
  public static final String ACTION_ASSETMGMTPORTLETVIEW = "assetMgmtPortletView";
  public static final int ACTION_ASSETMGMTPORTLETVIEW_ID = 4;
  public static final String ACTION_EDITASSETPROPS = "editAssetProps";
  public static final int ACTION_EDITASSETPROPS_ID = 5;
  public static final String ACTION_SAVEASSETPROPS = "saveAssetProps";
  public static final int ACTION_SAVEASSETPROPS_ID = 6;
  public static final String ACTION_BACKTOASSETLIST = "backToAssetList";
  public static final int ACTION_BACKTOASSETLIST_ID = 7;
  public static final String ACTION_ADDASSET = "addAsset";
  public static final int ACTION_ADDASSET_ID = 8;
  public static final String ACTION_DELETEASSETS = "deleteAssets";
  public static final int ACTION_DELETEASSETS_ID = 9;
  public static final String ACTION_SETFILTER = "setFilter";
  public static final int ACTION_SETFILTER_ID = 10;
  public static final String ACTION_CLEARFILTER = "clearFilter";
  public static final int ACTION_CLEARFILTER_ID = 11;
  public static final String ACTION_FIRSTPAGE = "firstPage";
  public static final int ACTION_FIRSTPAGE_ID = 12;
  /**
   * Matching uses the string value, not the constant's name: the key here is "prevPage", so
   * "previousPage" resolves to -1.
   */
  public static final String ACTION_PREVIOUSPAGE = "prevPage";
  public static final int ACTION_PREVIOUSPAGE_ID = 13;
  public static final String ACTION_NEXTPAGE = "nextPage";
  public static final int ACTION_NEXTPAGE_ID = 14;
  public static final String ACTION_LASTPAGE = "lastPage";
  public static final int ACTION_LASTPAGE_ID = 15;
  public static final String ACTION_ADDCHILDTYPE = "addChildType";
  public static final int ACTION_ADDCHILDTYPE_ID = 16;
  /**
   * From here on several values are longer than their constant names, for example
   * "addTypeClassAttribute" for ACTION_ADDTYPECLASSATTR; callers must send the full text.
   */
  public static final String ACTION_ADDTYPECLASSATTR = "addTypeClassAttribute";
  public static final int ACTION_ADDTYPECLASSATTR_ID = 17;
  public static final String ACTION_ADDTYPEINSTANCEKEYATTR = "addTypeInstanceKeyAttribute";
  public static final int ACTION_ADDTYPEINSTANCEKEYATTR_ID = 18;
  public static final String ACTION_ADDTYPEINSTANCEATTR = "addTypeInstanceAttribute";
  public static final int ACTION_ADDTYPEINSTANCEATTR_ID = 19;
  public static final String ACTION_DELETETYPE = "deleteType";
  public static final int ACTION_DELETETYPE_ID = 20;
  public static final String ACTION_RELOADTYPE = "reloadType";
  public static final int ACTION_RELOADTYPE_ID = 21;
  public static final String ACTION_SHOWTYPEDETAILS = "showTypeDetails";
  public static final int ACTION_SHOWTYPEDETAILS_ID = 22;
  public static final String ACTION_SHOWTYPEINSTANCES = "showTypeInstances";
  public static final int ACTION_SHOWTYPEINSTANCES_ID = 23;
  public static final String ACTION_DELETETYPECLASSATTR = "deleteTypeClassAttribute";
  public static final int ACTION_DELETETYPECLASSATTR_ID = 24;
  public static final String ACTION_DELETETYPEINSTANCEKEYATTR = "deleteTypeInstanceKeyAttribute";
  public static final int ACTION_DELETETYPEINSTANCEKEYATTR_ID = 25;
  public static final String ACTION_DELETETYPEINSTANCEATTR = "deleteTypeInstanceAttribute";
  public static final int ACTION_DELETETYPEINSTANCEATTR_ID = 26;
  public static final String ACTION_SAVEFILTER = "saveFilter";
  public static final int ACTION_SAVEFILTER_ID = 27;
  public static final String ACTION_CANCELFILTER = "cancelFilter";
  public static final int ACTION_CANCELFILTER_ID = 28;
  /**
   * Another value that differs from its constant's name: "selectAttributeDataType" maps to 29,
   * while "selectDataType" maps to -1.
   */
  public static final String ACTION_SELECTDATATYPE = "selectAttributeDataType";
  public static final int ACTION_SELECTDATATYPE_ID = 29;
  public static final String ACTION_OPENDATEPICKER = "openDatePicker";
  public static final int ACTION_OPENDATEPICKER_ID = 30;
  public static final String ACTION_PICKDATE = "pickDate";
  public static final int ACTION_PICKDATE_ID = 31;
  public static final String ACTION_NEXTMONTH = "nextMonth";
  public static final int ACTION_NEXTMONTH_ID = 32;
  /**
   * The key is "preMonth", so "prevMonth" gives -1 and only the exact text gives 33.
   */
  public static final String ACTION_PREVMONTH = "preMonth";
  public static final int ACTION_PREVMONTH_ID = 33;
  public static final String ACTION_CHANGEDATE = "changeDate";
  public static final int ACTION_CHANGEDATE_ID = 34;
  public static final String ACTION_CANCELDATE = "cancelDate";
  public static final int ACTION_CANCELDATE_ID = 35;
  public static final String ACTION_CANCELADDCHILDTYPE = "cancelAddChildType";
  public static final int ACTION_CANCELADDCHILDTYPE_ID = 36;

  /**
   * Keyed by action name and holding boxed ids; assigned and filled only in the static block and
   * afterwards only read.
   */
  private static Map<String, Integer> actionMap = null;

  static
  {
    // Registers all 36 actions. The order of the puts does not affect lookups, but two constants
    // with the same string would leave only the later id, so action names must stay distinct.
    actionMap = new HashMap<String, Integer>();
    actionMap.put(ACTION_SELECTTYPE, ACTION_SELECTTYPE_ID);
    actionMap.put(ACTION_SAVETYPE, ACTION_SAVETYPE_ID);
    actionMap.put(ACTION_ASSETSVIEW, ACTION_ASSETSVIEW_ID);
    actionMap.put(ACTION_ASSETMGMTPORTLETVIEW, ACTION_ASSETMGMTPORTLETVIEW_ID);
    actionMap.put(ACTION_EDITASSETPROPS, ACTION_EDITASSETPROPS_ID);
    actionMap.put(ACTION_SAVEASSETPROPS, ACTION_SAVEASSETPROPS_ID);
    actionMap.put(ACTION_BACKTOASSETLIST, ACTION_BACKTOASSETLIST_ID);
    actionMap.put(ACTION_ADDASSET, ACTION_ADDASSET_ID);
    actionMap.put(ACTION_DELETEASSETS, ACTION_DELETEASSETS_ID);
    actionMap.put(ACTION_FIRSTPAGE, ACTION_FIRSTPAGE_ID);
    actionMap.put(ACTION_PREVIOUSPAGE, ACTION_PREVIOUSPAGE_ID);
    actionMap.put(ACTION_NEXTPAGE, ACTION_NEXTPAGE_ID);
    actionMap.put(ACTION_LASTPAGE, ACTION_LASTPAGE_ID);
    actionMap.put(ACTION_SETFILTER, ACTION_SETFILTER_ID);
    actionMap.put(ACTION_CLEARFILTER, ACTION_CLEARFILTER_ID);
    actionMap.put(ACTION_ADDCHILDTYPE, ACTION_ADDCHILDTYPE_ID);
    actionMap.put(ACTION_ADDTYPECLASSATTR, ACTION_ADDTYPECLASSATTR_ID);
    actionMap.put(ACTION_ADDTYPEINSTANCEKEYATTR, ACTION_ADDTYPEINSTANCEKEYATTR_ID);
    actionMap.put(ACTION_ADDTYPEINSTANCEATTR, ACTION_ADDTYPEINSTANCEATTR_ID);
    actionMap.put(ACTION_DELETETYPE, ACTION_DELETETYPE_ID);
    actionMap.put(ACTION_RELOADTYPE, ACTION_RELOADTYPE_ID);
    actionMap.put(ACTION_SHOWTYPEDETAILS, ACTION_SHOWTYPEDETAILS_ID);
    actionMap.put(ACTION_SHOWTYPEINSTANCES, ACTION_SHOWTYPEINSTANCES_ID);
    actionMap.put(ACTION_DELETETYPECLASSATTR, ACTION_DELETETYPECLASSATTR_ID);
    actionMap.put(ACTION_DELETETYPEINSTANCEKEYATTR, ACTION_DELETETYPEINSTANCEKEYATTR_ID);
    actionMap.put(ACTION_DELETETYPEINSTANCEATTR, ACTION_DELETETYPEINSTANCEATTR_ID);
    actionMap.put(ACTION_SAVEFILTER, ACTION_SAVEFILTER_ID);
    actionMap.put(ACTION_CANCELFILTER, ACTION_CANCELFILTER_ID);
    actionMap.put(ACTION_SELECTDATATYPE, ACTION_SELECTDATATYPE_ID);
    actionMap.put(ACTION_OPENDATEPICKER, ACTION_OPENDATEPICKER_ID);
    actionMap.put(ACTION_PICKDATE, ACTION_PICKDATE_ID);
    actionMap.put(ACTION_NEXTMONTH, ACTION_NEXTMONTH_ID);
    actionMap.put(ACTION_PREVMONTH, ACTION_PREVMONTH_ID);
    actionMap.put(ACTION_CHANGEDATE, ACTION_CHANGEDATE_ID);
    actionMap.put(ACTION_CANCELDATE, ACTION_CANCELDATE_ID);
    actionMap.put(ACTION_CANCELADDCHILDTYPE, ACTION_CANCELADDCHILDTYPE_ID);
  }

  /**
   * Returns the id for an exact, case-sensitive match, else -1. For example "nextPage" gives 14,
   * while "NextPage", an empty string or null give -1, since HashMap.get returns null for any key
   * it does not hold.
   */
  public static int actionString2ID(
    String actionName)
  {
    Integer action = actionMap.get(actionName);

    // A missing name yields null from the map, and unboxing it would throw NullPointerException,
    // so the check comes before intValue.
    if (action != null)
    {
      return action.intValue();
    }

    return ACTION_UNDEFINED_ID;
  }
}
