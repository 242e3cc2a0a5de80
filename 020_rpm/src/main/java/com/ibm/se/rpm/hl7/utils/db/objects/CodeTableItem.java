/*
 * One code table row: entry id, table number, identifier, display text, and coding system name and
 * version, with a JSON-like toString. As a DBTable it reports its entry id without a database
 * call. It inserts itself through HL7DB only while the id still equals Constants.ENTRY_NOT_FOUND.
 * CodeTableCache matches these items by identifier and accepts updates only with a positive entry
 * id.
 */
package com.ibm.se.rpm.hl7.utils.db.objects;

import com.ibm.se.rpm.constants.Constants;
import com.ibm.se.rpm.hl7.utils.db.HL7DB;
import com.ibm.se.rpm.hl7.utils.db.JSONObject;

public class CodeTableItem implements DBTable
{

    private int entryId = Constants.ENTRY_NOT_FOUND;
    private String tableNumber = null;
    private String identifier = null;
    private String text = null;
    private String codingSystemName = null;
    private String codingSystemVersionId = null;


    /**
     * Stores every value as given with no checks; the entryId passed here decides whether insert
     * will write to the database.
     */
    public CodeTableItem( int entryId, String tableNumber, String identifier, String text, String codingSystemName, String codingSystemVersionId )
    {
        this.entryId = entryId;
        this.tableNumber = tableNumber;
        this.identifier = identifier;
        this.text = text;
        this.codingSystemName = codingSystemName;
        this.codingSystemVersionId = codingSystemVersionId;
    }

    public String toString( )
    {
        StringBuffer result = new StringBuffer( "{" );
        JSONObject.format( result, "_type_", getClass( ).getSimpleName( ) ).append( ", " );
        JSONObject.format( result, "entryId", entryId ).append( ", " );
        JSONObject.format( result, "tableNumber", tableNumber ).append( ", " );
        JSONObject.format( result, "identifier", identifier ).append( ", " );
        JSONObject.format( result, "text", text ).append( ", " );
        JSONObject.format( result, "codingSystemName", codingSystemName ).append( ", " );
        JSONObject.format( result, "codingSystemVersionId", codingSystemVersionId ).append( "}" );
        return ( result.toString( ) );
    }

    public int getId( )
    {
        return (entryId);
    }

    /**
     * Returns the entry id boxed and ignores db, so no query is made.
     */
    public Integer findId( HL7DB db )
    {
        return( entryId );
    }

    /**
     * Returns null rather than this when the item already has an id: an item built with id 1
     * yields null with no database call.
     */
    public CodeTableItem insert( HL7DB db )
    {
        CodeTableItem result = null;
        if ( entryId == Constants.ENTRY_NOT_FOUND )
            result = db.insert( this );
        return ( result );
    }

    public int getEntryId( )
    {
        return entryId;
    }

    /**
     * Setting ENTRY_NOT_FOUND makes the item insertable again, while a positive id lets
     * CodeTableCache.updateCachedData accept it.
     */
    public void setEntryId( int id )
    {
        this.entryId = id;
    }

    public String getTableNumber( )
    {
        return( tableNumber );
    }

    public String getIdentifier( )
    {
        return( identifier );
    }

    public String getText( )
    {
        return( text );
    }

    public String getCodingSystemName( )
    {
        return( codingSystemName );
    }

    public String getCodingSystemVersionId( )
    {
        return( codingSystemVersionId );
    }

    /**
     * Prints a sample row beginning {"_type_" : "CodeTableItem", "entryId" : 1, "tableNumber" :
     * "0001", with the unset coding system fields shown as null.
     */
    public static void main( String[] args )
    {
        System.out.println( new CodeTableItem( 1, "0001", "F", "Female", null, null ) );
    }

    public void setTableNumber( String tableNumber )
    {
        this.tableNumber = tableNumber;
    }

    public void setIdentifier( String identifier )
    {
        this.identifier = identifier;
    }

    public void setText( String text )
    {
        this.text = text;
    }

    public void setCodingSystemName( String codingSystemName )
    {
        this.codingSystemName = codingSystemName;
    }

    public void setCodingSystemVersionId( String codingSystemVersionId )
    {
        this.codingSystemVersionId = codingSystemVersionId;
    }

}
