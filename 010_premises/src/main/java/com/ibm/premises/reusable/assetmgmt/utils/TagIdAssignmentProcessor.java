package com.ibm.premises.reusable.assetmgmt.utils;

import com.ibm.premises.reusable.assetmgmt.exceptions.AssetMgmtException;
import com.ibm.premises.reusable.assetmgmt.messages.MessageCode;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * This class implements the whole logic about processing the exclusions and
 * inclusions of tag Ids from a user-supplied string consisting of + and ~
 * elements.
 * 
 */
public final class TagIdAssignmentProcessor
{

  static final String cpr = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
   * The list with tag Ids that are newly assigned to an asset.
   */
  private List<String> newTagIdList = new ArrayList<String>();

  /**
   * The list of duplicate tag Ids; a list of tag Ids that originate from the
   * input string and already exist in the tag id list.
   */
  private StringBuffer duplicateTagIds = new StringBuffer();

  /**
   * The last appeared exception.
   */
  private Throwable exception = null;

  /**
   * The exception counter.
   */
  private int exceptionCounter = 0;

  // ==========================================================
  // Constructors
  // ==========================================================

  /**
   * Constructs a TagIdAssignmentProcessor using an existing list of tag Ids.
   * 
   * @param originalTagIdList
   *          The List object that contains the existing tag Ids list.
   */
  public TagIdAssignmentProcessor(
    List<String> originalTagIdList)
  {
    // A null list leaves the working list empty. Otherwise the elements are copied, so adds and
    // removes here never change the caller's list.
    if (originalTagIdList != null)
    {
      setNewTagIdList(originalTagIdList);
    }
  }

  // ==========================================================
  // Methods
  // ==========================================================

  /**
   * Implements the tag Ids assignment protocol parsing. The format used for the
   * protocol is as follows:
   * 
   * +xxxxx[+|~]yyyyy[+|~]zzzzz...
   * 
   * @param protocol
   *          The string that contains the tag Ids assignment protocol.
   * 
   * @return new, post-processing, newTagIdList.
   */
  public List<String> setTagIdAssignmentProtocol(
    String protocol)
  {

    // A null or blank protocol returns the current list unchanged and leaves any earlier exception
    // in place.
    if (protocol != null && protocol.trim().length() > 0)
    {

      // Delimiters are returned as tokens, so tokens alternate between operator and id. For
      // example, with [A] and "+B~A+B": B is added, A is removed, the second B is a duplicate, and
      // the result is [B].
      StringTokenizer tok = new StringTokenizer(protocol, "+" + "~", true);

      while (tok.hasMoreTokens())
      {
        // The protocol must start with + or ~, because tokens are read in pairs. A trailing
        // operator with no id makes nextToken throw NoSuchElementException.
        final boolean add = (tok.nextToken().charAt(0) == '+');
        // Spaces around an id are ignored, and an id made only of spaces becomes "".
        final String id = tok.nextToken().trim();
        if (add)
        {
          // Duplicates are collected rather than thrown, so the rest of the protocol is still
          // applied.
          if (newTagIdList.contains(id))
          {
            if (duplicateTagIds.length() > 0)
            {
              duplicateTagIds.append(", ");
            }
            duplicateTagIds.append(id);
            exceptionCounter++;
          }
          else
          {
            newTagIdList.add(id);
          }
        }
        else
        {
          // Removing an id that is not present is ignored, and only the first occurrence is
          // removed.
          if (newTagIdList.contains(id))
          {
            newTagIdList.remove(id);
          }
        }
      }

      // Handle any exception that may have happened during the parsing of the
      // input string.
      if (exceptionCounter > 0)
      {
        // The exception is stored, not thrown, and callers must check getException. The duplicate
        // text is reset afterwards, so a later call reports only its own ids.
        exception =
          new AssetMgmtException(
            MessageCode.CWSEA0001E,
            new Object[] { duplicateTagIds.toString() },
            null,
            "Tag Id(s) " + duplicateTagIds.toString() + " already exist(s).");
        
        // Set the exception counter to 0 for future use.
        exceptionCounter = 0;
        duplicateTagIds.setLength(0);
      }

    }

    // This is the internal list itself, so a caller's changes affect later calls.
    return newTagIdList;
  }

  /**
   * Returns the list with the new tag Ids.
   * 
   * @return newTagIdList, a List object containing the newTagIds Id(s).
   */
  public List getNewTagIdList()
  {
    return newTagIdList;
  }

  /**
   * Allows for setting the new tag Id list.
   * 
   * @param newTagIdList
   *          the newTagIdList to set
   */
  public void setNewTagIdList(
    List<String> newTagIdList)
  {
    if (newTagIdList != null)
    {
      this.newTagIdList.addAll(newTagIdList);
    }
  }

  /**
   * Returns the last appeared exception. If the method returns null, it means
   * that no exception has appeared during the step of tag assignment protocol
   * parsing.
   * 
   * @return exception, the last appeared Exception object.
   */
  public Throwable getException()
  {
    return exception;
  }

}
