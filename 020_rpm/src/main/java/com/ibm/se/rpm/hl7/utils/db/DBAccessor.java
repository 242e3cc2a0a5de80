/*
 * Typed contract for inserting a DBTable record and finding its id.
 */
package com.ibm.se.rpm.hl7.utils.db;

import com.ibm.se.rpm.hl7.utils.db.objects.DBTable;

public interface DBAccessor<Obj extends DBTable>
{

    public abstract Obj insert(Obj r);
    public abstract Integer findId( Obj key );

}
