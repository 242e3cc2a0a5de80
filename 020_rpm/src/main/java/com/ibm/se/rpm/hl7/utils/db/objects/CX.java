/*
 * Identifier record carrying the number, its check digit and scheme, the assigning authority and
 * facility, a type code, validity dates, and the assigning jurisdiction and agency. Through
 * DBTable it hands itself to the CX overloads of HL7DB's findId and insert. The stored id stays at
 * Constants.ENTRY_UNSEARCHED until setId or direct assignment changes it. toString renders the
 * fields as a JSON-like object through JSONObject, nesting HD, CWE and CodeTableItem values
 * through their own toString.
 */
package com.ibm.se.rpm.hl7.utils.db.objects;

import com.ibm.se.rpm.constants.Constants;
import com.ibm.se.rpm.hl7.utils.db.HL7DB;
import com.ibm.se.rpm.hl7.utils.db.JSONObject;

import java.util.Date;

public class CX implements DBTable
{
    
    /**
     * Neither findId nor insert here writes this field, so it changes only through setId or direct
     * assignment.
     */
    public int id = Constants.ENTRY_UNSEARCHED;
    public String idNumber;
    public String identifierCheckDigit;
    public CodeTableItem checkDigitScheme;
    public HD assigningAuthority;
    public CodeTableItem identifierTypeCode;
    public HD assigningFacility;
    public Date effectiveStartDate;
    public Date expirationDate;
    public CWE assigningJurisdiction;
    public CWE assigningAgency;
    
    /**
     * Returns the stored id with no database access, unlike findId, which asks HL7DB.
     */
    public int getId ( )
    {
        return ( id );
    }

    /**
     * Java picks the HL7DB overload by this CX static type at compile time, so the lookup rules
     * live in HL7DB; the found id is returned, not stored.
     */
    @Override
    public Integer findId( HL7DB db )
    {
        return db.findId(this);
    }

    /**
     * The return type narrows DBTable to CX, and whatever HL7DB returns is passed through
     * unchanged.
     */
    @Override
    public CX insert( HL7DB db )
    {
        return db.insert(this);
    }

    public String toString( )
    {
        // Each pair is followed by ", " except the last, which closes the brace.
        StringBuffer result = new StringBuffer( "{" );
        JSONObject.format( result, "_type_", getClass( ).getSimpleName( ) ).append( ", " );
        // id takes the int overload and prints bare, such as "id" : 12.
        JSONObject.format( result, "id", id ).append( ", " );
        JSONObject.format( result, "idNumber", idNumber ).append( ", " );
        JSONObject.format( result, "identifierCheckDigit", identifierCheckDigit ).append( ", " );
        JSONObject.format( result, "identifierCheckDigit", identifierCheckDigit ).append( ", " );
        JSONObject.format( result, "checkDigitScheme", checkDigitScheme ).append( ", " );
        // HD values go through the Object overload, so their own toString text nests unquoted, or
        // null when unset.
        JSONObject.format( result, "assigningAuthority", assigningAuthority ).append( ", " );
        JSONObject.format( result, "identifierTypeCode", identifierTypeCode ).append( ", " );
        JSONObject.format( result, "assigningFacility", assigningFacility ).append( ", " );
        // Dates print as Date(epochMillis) via the Date overload, such as Date(0) for the epoch.
        JSONObject.format( result, "effectiveStartDate", effectiveStartDate ).append( ", " );
        JSONObject.format( result, "expirationDate", expirationDate ).append( ", " );
        JSONObject.format( result, "assigningJurisdiction", assigningJurisdiction ).append( ", " );
        JSONObject.format( result, "assigningAgency", assigningAgency ).append( "}" );
        return ( result.toString( ) );
    }

    /**
     * @return the idNumber
     */
    public String getIdNumber( )
    {
        return idNumber;
    }

    /**
     * @param idNumber the idNumber to set
     */
    public void setIdNumber( String idNumber )
    {
        this.idNumber = idNumber;
    }

    /**
     * @return the identifierCheckDigit
     */
    public String getIdentifierCheckDigit( )
    {
        return identifierCheckDigit;
    }

    /**
     * @param identifierCheckDigit the identifierCheckDigit to set
     */
    public void setIdentifierCheckDigit( String identifierCheckDigit )
    {
        this.identifierCheckDigit = identifierCheckDigit;
    }

    /**
     * @return the checkDigitScheme
     */
    public CodeTableItem getCheckDigitScheme( )
    {
        return checkDigitScheme;
    }

    /**
     * @param checkDigitScheme the checkDigitScheme to set
     */
    public void setCheckDigitScheme( CodeTableItem checkDigitScheme )
    {
        this.checkDigitScheme = checkDigitScheme;
    }

    /**
     * @return the assigningAuthority
     */
    public HD getAssigningAuthority( )
    {
        return assigningAuthority;
    }

    /**
     * @param assigningAuthority the assigningAuthority to set
     */
    public void setAssigningAuthority( HD assigningAuthority )
    {
        this.assigningAuthority = assigningAuthority;
    }

    /**
     * @return the identifierTypeCode
     */
    public CodeTableItem getIdentifierTypeCode( )
    {
        return identifierTypeCode;
    }

    /**
     * @param identifierTypeCode the identifierTypeCode to set
     */
    public void setIdentifierTypeCode( CodeTableItem identifierTypeCode )
    {
        this.identifierTypeCode = identifierTypeCode;
    }

    /**
     * @return the assigningFacility
     */
    public HD getAssigningFacility( )
    {
        return assigningFacility;
    }

    /**
     * @param assigningFacility the assigningFacility to set
     */
    public void setAssigningFacility( HD assigningFacility )
    {
        this.assigningFacility = assigningFacility;
    }

    /**
     * @return the effectiveStartDate
     */
    public Date getEffectiveStartDate( )
    {
        return effectiveStartDate;
    }

    /**
     * @param effectiveStartDate the effectiveStartDate to set
     */
    public void setEffectiveStartDate( Date effectiveStartDate )
    {
        this.effectiveStartDate = effectiveStartDate;
    }

    /**
     * @return the expirationDate
     */
    public Date getExpirationDate( )
    {
        return expirationDate;
    }

    /**
     * @param expirationDate the expirationDate to set
     */
    public void setExpirationDate( Date expirationDate )
    {
        this.expirationDate = expirationDate;
    }

    /**
     * @return the assigningJurisdiction
     */
    public CWE getAssigningJurisdiction( )
    {
        return assigningJurisdiction;
    }

    /**
     * @param assigningJurisdiction the assigningJurisdiction to set
     */
    public void setAssigningJurisdiction( CWE assigningJurisdiction )
    {
        this.assigningJurisdiction = assigningJurisdiction;
    }

    /**
     * @return the assigningAgency
     */
    public CWE getAssigningAgency( )
    {
        return assigningAgency;
    }

    /**
     * @param assigningAgency the assigningAgency to set
     */
    public void setAssigningAgency( CWE assigningAgency )
    {
        this.assigningAgency = assigningAgency;
    }

    /**
     * Changes the id that getId and toString report afterwards.
     */
    public void setId( int id )
    {
        this.id = id;
    }
}
