/*
 * Holds shared constants for the agents: a lookup name for the ALE home, the default for including
 * event-cycle specs in reports, and the agent property names that can override that default and
 * the notification URI.
 */
package com.ibm.premises.val.ejb;

public interface Constants {
    
    public static final String COPYRIGHT = 
        "Licensed Materials - Property of IBM 5724-Y62" + " " +             
        "WebSphere Sensor Events (c) Copyright IBM Corp. 2009 " +
        " All rights reserved. US Government Users Restricted Rights - " +
        "Use, duplication or disclosure restricted by GSA ADP Schedule " +
        "Contract with IBM Corp.";

    public static final String AleHomeLookup = 
        "ejb/com/ibm/rfid/epcg/ale/j2ee/ejb/ale/ALEHome";
    
    /**
     * Used by OrderValidationAgent when the includeSpecInReports property is missing or cannot be
     * read.
     */
    public static final boolean DefaultIncludeSpecInReports = true;
    
    public static final String IncludeSpecInReportsProperty = 
        "includeSpecInReports";
    
    public static final String NotificationUriProperty = "notificationUri";
}
