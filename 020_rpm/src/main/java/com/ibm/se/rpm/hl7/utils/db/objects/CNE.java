/*
 * Holds an identifier and an alternate identifier, both code table entries, plus original text,
 * with bean accessors over public fields.
 */
package com.ibm.se.rpm.hl7.utils.db.objects;

import com.ibm.se.rpm.hl7.utils.db.JSONObject;

public class CNE
{

    public CodeTableItem identifier;
    public CodeTableItem alternateIdentifier;
    public String originalText;

    public String toString( )
    {
        // Builds an object tagged with the simple class name; with nothing set it gives {"_type_"
        // : "CNE", "identifier" : null, "alternateIdentifier" : null, "originalText" : null}.
        StringBuffer result = new StringBuffer( "{" );
        JSONObject.format( result, "_type_", getClass( ).getSimpleName( ) ).append( ", " );
        // CodeTableItem fields use the Object overload, so their own toString output nests
        // unquoted. originalText goes through the String overload and is quoted and escaped.
        JSONObject.format( result, "identifier", identifier ).append( ", " );
        JSONObject.format( result, "alternateIdentifier", alternateIdentifier ).append( ", " );
        JSONObject.format( result, "originalText", originalText ).append( "}" );
        return ( result.toString( ) );
    }

    /**
     * @return the identifier
     */
    public CodeTableItem getIdentifier( )
    {
        return identifier;
    }

    /**
     * @param identifier the identifier to set
     */
    public void setIdentifier( CodeTableItem identifier )
    {
        this.identifier = identifier;
    }

    /**
     * @return the alternateIdentifier
     */
    public CodeTableItem getAlternateIdentifier( )
    {
        return alternateIdentifier;
    }

    /**
     * @param alternateIdentifier the alternateIdentifier to set
     */
    public void setAlternateIdentifier( CodeTableItem alternateIdentifier )
    {
        this.alternateIdentifier = alternateIdentifier;
    }

    /**
     * @return the originalText
     */
    public String getOriginalText( )
    {
        return originalText;
    }

    /**
     * @param originalText the originalText to set
     */
    public void setOriginalText( String originalText )
    {
        this.originalText = originalText;
    }

}
