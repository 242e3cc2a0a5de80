/*
 * Keeps a process-wide cache of HL7 code tables. Entries are keyed first by the schema an HL7DB
 * connection currently uses and then by table number, and each table is a list of CodeTableItem.
 * Reads go through getCacheForSchema, which creates the outer map on first use and loads a missing
 * schema through loadCachedData. checkCachedData reloads every cached schema once the timeout has
 * passed, and updateCachedData replaces or appends one item in memory. State is static, so all
 * instances share it, and writes to the maps and lists take the class monitor.
 */
package com.ibm.se.rpm.hl7.utils;

import com.ibm.se.rpm.hl7.utils.db.HL7DB;
import com.ibm.se.rpm.hl7.utils.db.objects.CodeTableItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CodeTableCache
{
    private static final String sourceClass = CodeTableCache.class.getName();
    private static final String PKG = CodeTableCache.class.getPackage().getName();
    /**
     * sourceClass is already fully qualified, so the logger name repeats the package: package p
     * and class p.C give p.p.C.
     */
    private static final String LOGGER_NAME = PKG + "." + sourceClass;
    private static Logger _logger =  Logger.getLogger(LOGGER_NAME);

    /**
     * The last date and time at which the cached code tables were either checked for updates or were loaded from the
     * database the first time.  Value is in epoch milliseconds.
     */
    private static long _lastUpdateCheckTime = 0;

    /**
     * The map of database schema names to HL7 code tables.  In what follows, the database schema identifies
     * the database.
     */
    private static Map<String, Map<String, List<CodeTableItem>>> _cache = null;

    public CodeTableCache( )
    {
    }

    /**
     * Return the cached table data for the database to which the provided database connection is connected.
     * @param db -&#032;The connection to the database.
     * @return The HL7 code tables stored in the database
     */
    public Map<String, List<CodeTableItem>> getCacheForSchema( HL7DB db )
    {
        Map<String, List<CodeTableItem>> result = null;
        String currentSchema = db.getCurrentSchema( );
        synchronized ( CodeTableCache.class)
        {
            // Created lazily under the lock; loadCachedData and checkCachedData dereference _cache
            // directly, so it must exist before they run.
            if ( _cache == null )
                _cache = new HashMap<String, Map<String, List<CodeTableItem>>>();
            // A missing schema is loaded while the lock is held. loadCachedData takes the same
            // monitor again, which Java permits because monitors are reentrant, and other callers
            // wait until the database read finishes.
            if ( !_cache.containsKey( currentSchema ) )
                loadCachedData( db );
            if ( _cache.containsKey( currentSchema ) )
                result = _cache.get( currentSchema );
        }
        return(result);
    }

    /**
     * Returns the cached map itself rather than a copy, so a caller's changes alter the shared
     * cache; the FINEST loop runs outside the lock.
     */
    public Map<String, List<CodeTableItem>> getTableItems( HL7DB db )
    {
        String sourceMethod = "getTableItems";
        Map<String, List<CodeTableItem>> schemaCache = getCacheForSchema( db );
        String currentSchema = db.getCurrentSchema( );

        if ( _logger.isLoggable( Level.FINEST ) )
        {
            if ( schemaCache != null )
            {
                for ( Map.Entry<String, List<CodeTableItem>> entry : schemaCache.entrySet( ) )
                {
                    _logger.logp( Level.FINEST, sourceClass, "getTableItems", "Schema " + currentSchema +
                                  " Table " + entry.getKey( ) + " has " + entry.getValue( ).size( ) +
                                  " values in it." );
                }
            }
        }
        return( schemaCache );
    }

    /**
     * Yields a fresh empty list when the schema or table is missing, such as an unknown table
     * number, and otherwise the cached list itself.
     */
    public List<CodeTableItem> getTableItems( HL7DB db, String tableNumber )
    {
        List<CodeTableItem> result = new ArrayList<CodeTableItem>( );
        Map<String, List<CodeTableItem>> schemaCache = getCacheForSchema( db );
        if ( (schemaCache != null) && (schemaCache.containsKey( tableNumber )) )
            result = schemaCache.get( tableNumber );
        return( result );
    }

    /**
     * A null key returns null without touching the cache. Otherwise the table's list is scanned in
     * order and the first item whose identifier equals the key wins; a miss is logged at INFO, a
     * missing table or schema at FINE.
     */
    public CodeTableItem lookupCodeTableItem( HL7DB db, String tableNumber, String key )
    {
        String sourceMethod = "lookupCodeTableItem";
        CodeTableItem result = null;
        if ( key != null )
        {
            Map<String, List<CodeTableItem>> schemaCache = getCacheForSchema( db );
            if ( (schemaCache != null) && ( schemaCache.containsKey( tableNumber ) ) )
            {
                List<CodeTableItem> tableContents = schemaCache.get( tableNumber );
                // break L1 leaves this labelled if, and with it the synchronized block, landing on
                // the miss check below.
                L1:
                if ( tableContents != null )
                {
                    // The scan holds the class lock because updateCachedData removes and adds list
                    // entries under the same lock; iterating during such a change could throw
                    // ConcurrentModificationException.
                    synchronized ( CodeTableCache.class)
                    {
                        for ( CodeTableItem cti : tableContents )
                            if ( key.equals( cti.getIdentifier( ) ) )
                            {
                                result = cti;
                                break L1;
                            }
                    }
                }
                if ( result == null )
                    _logger.logp( Level.INFO, sourceClass, sourceMethod,
                                  "Failed to find a key '" + key + "' in table " + tableNumber );
            }
            else if ( _logger.isLoggable( Level.FINE ) )
            {
                if ( schemaCache != null )
                    _logger.logp( Level.FINE, sourceClass, sourceMethod, "Failed to find table "
                                                                         + tableNumber + " in schemaCache for schema " +
                                                                         db.getCurrentSchema( ) +
                                                                         " while trying to look up a value for key " + key );
                else
                    _logger.logp( Level.FINE, sourceClass, sourceMethod, "Failed to find a schemaCache" +
                                                                         " for schema " + db.getCurrentSchema( ) +
                                                                         " while trying to look up a value" +
                                                                         " for table " + tableNumber + ", key " + key );
            }

        }
        return( result );
    }

    /**
     * Reads the whole table map for the connection's current schema and stores it, replacing the
     * earlier entry along with any items updateCachedData added. The query runs outside the lock
     * unless the caller already holds it, as getCacheForSchema does.
     */
    public static void loadCachedData( HL7DB db )
    {
        String currentSchema = db.getCurrentSchema( );
        Map<String, List<CodeTableItem>> dbContents = null;
        dbContents = db.getCodeTableItems( );
        synchronized ( CodeTableCache.class)
        {
            _cache.put( currentSchema, dbContents );
        }
    }

    /**
     * @param db - A database connection object
     * @param codeTableCacheTimeout - Number of milliseconds we will wait between checking for new data
     */
    protected static void checkCachedData( HL7DB db, long codeTableCacheTimeout )
    {
        String sourceMethod = "checkCachedData";
        try
        {
            if ( _logger.isLoggable( Level.FINER ) )
                _logger.entering( "checkCachedData", "checkCachedData" );
            long now = System.currentTimeMillis( );
            // With a timeout of 60000 and a last check at 1000, a call at 50000 does nothing and
            // one at 61001 reloads. While the time is still 0, the first call reloads at once.
            if ( (now - _lastUpdateCheckTime) > codeTableCacheTimeout )
            {
                Set<Map.Entry<String,Map<String,List<CodeTableItem>>>> entrySet = null;
                synchronized ( CodeTableCache.class)
                {
                    // Iterating a copy lets loadCachedData put into the live map during the loop;
                    // schemas added after the copy wait for the next round. If no schema was ever
                    // loaded, _cache is null, this copy throws, and the catch logs it.
                    entrySet = new HashMap<String, Map<String, List<CodeTableItem>>>( _cache ).entrySet( );
                }

                String originalSchema = db.getCurrentSchema( );
                try
                {
                    for (Map.Entry<String,Map<String,List<CodeTableItem>>> schemaCodeTable : entrySet)
                    {
                        // Switches the shared connection's schema per entry. The original schema
                        // is restored afterwards.
                        db.setDatabaseSchema( schemaCodeTable.getKey( ) );
                        loadCachedData( db );
                    }
                }
                finally
                {
                    // Runs even when a reload throws, so the shared connection is set back to its
                    // original schema. The exception then reaches the outer catch and the check
                    // time is left unchanged, so the next call retries.
                    db.setDatabaseSchema( originalSchema );
                }
                _lastUpdateCheckTime = now;
            }
        }
        catch ( Throwable t )
        {
            _logger.logp( Level.WARNING, sourceClass, sourceMethod, "Exception caught while checking cached data.", t );
        }
        finally
        {
            if ( _logger.isLoggable( Level.FINER ) )
                _logger.exiting( "checkCachedData", "checkCachedData" );
        }
    }

    /**
     * Does nothing unless the table number and item are present and the item's entry id is above
     * zero. A matching identifier is replaced in place, otherwise the item is appended: [M, F]
     * updated with a new F becomes [M, F'], and with U becomes [M, F, U].
     */
    public void updateCachedData( HL7DB db, String tableNumber, CodeTableItem value )
    {
        CodeTableItem result = null;
        if ( (tableNumber != null) && (value != null) && (value.getEntryId( ) > 0 ) )
            synchronized ( CodeTableCache.class)
            {
                // Re-enters the lock, so a schema not yet cached is loaded from the database
                // before the update is applied on top.
                Map<String, List<CodeTableItem>> schemaCache = getCacheForSchema( db );
                if ( schemaCache == null )
                    schemaCache = new HashMap<String, List<CodeTableItem>>( );
                List<CodeTableItem> tableContents = schemaCache.get( tableNumber );
                if ( tableContents == null )
                    tableContents = new ArrayList<CodeTableItem>( );

                String valueKey = value.getIdentifier( );
                int index = 0;
                for (CodeTableItem cti : tableContents )
                {
                    if ( valueKey.equals( cti.getIdentifier( ) ) )
                    {
                        result = cti;
                        break;
                    }
                    ++index;
                }
                // index equals the match position because the loop breaks before incrementing it,
                // so remove then add keeps the list order.
                if ( result != null )
                {
                    tableContents.remove( index );
                    tableContents.add( index, value );
                }
                else
                    tableContents.add( value );
                schemaCache.put( tableNumber, tableContents );
                _cache.put( db.getCurrentSchema( ), schemaCache );
            }
    }

}
