/*
 * Records that report an id and find or insert themselves through HL7DB.
 */
package com.ibm.se.rpm.hl7.utils.db.objects;

import com.ibm.se.rpm.hl7.utils.db.HL7DB;

public interface DBTable
{

    int getId( );

    Integer findId( HL7DB db );

    DBTable insert( HL7DB db );

}
