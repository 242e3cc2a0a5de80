/*
 * Pairs an Integer quantity with a CWE unit, rendered by toString as a JSON-like object.
 */
package com.ibm.se.rpm.hl7.utils.db.objects;

import com.ibm.se.rpm.hl7.utils.db.JSONObject;

public class CQ
{

    public Integer quantity;
    public CWE units;

    public String toString( )
    {
        StringBuffer result = new StringBuffer( "{" );
        JSONObject.format( result, "_type_", getClass( ).getSimpleName( ) ).append( ", " );
        // Integer takes the Object overload, not the int one, so an unset quantity prints null and
        // 5 prints 5; units nests the CWE's own object text.
        JSONObject.format( result, "quantity", quantity ).append( ", " );
        JSONObject.format( result, "units", units ).append( "}" );
        return ( result.toString( ) );
    }

    /**
     * @return the quantity
     */
    public Integer getQuantity( )
    {
        return quantity;
    }

    /**
     * @param quantity the quantity to set
     */
    public void setQuantity( Integer quantity )
    {
        this.quantity = quantity;
    }

    /**
     * @return the units
     */
    public CWE getUnits( )
    {
        return units;
    }

    /**
     * @param units the units to set
     */
    public void setUnits( CWE units )
    {
        this.units = units;
    }

}
