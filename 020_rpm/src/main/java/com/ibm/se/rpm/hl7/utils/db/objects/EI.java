/*
 * Entity identifier record with a namespace code, a universal id and that id's type code. It finds
 * and inserts itself through the EI overloads of HL7DB. Its id stays at Constants.ENTRY_UNSEARCHED
 * until setId changes it, and toString renders the fields as a JSON-like object via JSONObject.
 */
package com.ibm.se.rpm.hl7.utils.db.objects;

import com.ibm.se.rpm.constants.Constants;
import com.ibm.se.rpm.hl7.utils.db.HL7DB;
import com.ibm.se.rpm.hl7.utils.db.JSONObject;

public class EI implements DBTable
{
   
    /**
     * Left unchanged by findId and insert, which return their results without storing them here.
     */
    public int id = Constants.ENTRY_UNSEARCHED;
    public String entityIdentifier;
    public CodeTableItem namespaceId;
    public String universalId;
    public CodeTableItem universalIdType;
    
    public int getId ( )
    {
        return ( id );
    }

    /**
     * Overload resolution on the static EI type picks HL7DB's EI variant, so the lookup rules live
     * there.
     */
    @Override
    public Integer findId( HL7DB db )
    {
        return db.findId(this);
    }

    /**
     * Narrows the DBTable return type to EI and passes HL7DB's result through.
     */
    @Override
    public EI insert( HL7DB db )
    {
        return db.insert(this);
    }

    public String toString( )
    {
        StringBuffer result = new StringBuffer( "{" );
        JSONObject.format( result, "_type_", getClass( ).getSimpleName( ) ).append( ", " );
        // id prints bare via the int overload; the strings are quoted and escaped, and the
        // CodeTableItem fields nest their own object text.
        JSONObject.format( result, "id", id ).append( ", " );
        JSONObject.format( result, "entityIdentifier", entityIdentifier ).append( ", " );
        JSONObject.format( result, "namespaceId", namespaceId ).append( ", " );
        JSONObject.format( result, "universalId", universalId ).append( ", " );
        JSONObject.format( result, "universalIdType", universalIdType ).append( "}" );
        return ( result.toString( ) );
    }

    /**
     * @return the entityIdentifier
     */
    public String getEntityIdentifier( )
    {
        return entityIdentifier;
    }

    /**
     * @param entityIdentifier the entityIdentifier to set
     */
    public void setEntityIdentifier( String entityIdentifier )
    {
        this.entityIdentifier = entityIdentifier;
    }

    /**
     * @return the namespaceId
     */
    public CodeTableItem getNamespaceId( )
    {
        return namespaceId;
    }

    /**
     * @param namespaceId the namespaceId to set
     */
    public void setNamespaceId( CodeTableItem namespaceId )
    {
        this.namespaceId = namespaceId;
    }

    /**
     * @return the universalId
     */
    public String getUniversalId( )
    {
        return universalId;
    }

    /**
     * @param universalId the universalId to set
     */
    public void setUniversalId( String universalId )
    {
        this.universalId = universalId;
    }

    /**
     * @return the universalIdType
     */
    public CodeTableItem getUniversalIdType( )
    {
        return universalIdType;
    }

    /**
     * @param universalIdType the universalIdType to set
     */
    public void setUniversalIdType( CodeTableItem universalIdType )
    {
        this.universalIdType = universalIdType;
    }

    /**
     * Changes the id reported by getId and toString.
     */
    public void setId( int id )
    {
        this.id = id;
    }
    
}
