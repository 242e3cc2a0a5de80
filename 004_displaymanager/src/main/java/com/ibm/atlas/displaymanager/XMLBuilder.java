package com.ibm.atlas.displaymanager;

import com.ibm.atlas.adminobjects.Area;
import com.ibm.atlas.adminobjects.AreaView;
import com.ibm.atlas.adminobjects.CurrentTag;
import com.ibm.atlas.adminobjects.Plugin;
import com.ibm.atlas.adminobjects.TagZoneRel;
import com.ibm.atlas.adminobjects.ZoneTagCount;
import com.ibm.atlas.datamanager.AreaManager;
import com.ibm.atlas.datamanager.SystemPropertiesManager;
import com.ibm.atlas.dbaccess.DBPlugin;
import com.ibm.atlas.dbaccess.DBPrivacyZones;
import com.ibm.atlas.dbutils.ClockSynchronizer;
import com.ibm.atlas.dbutils.NamedTimestamp;
import com.ibm.atlas.exception.AtlasException;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;
import com.ibm.atlas.message.MessageCode;
import com.ibm.atlas.xdata.access.IExtendedDataAccess;
import com.ibm.se.cmn.utils.logger.RuntimeLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * The class <code>XMLBuilder</code>
 * builds the display data of the tags in an area and writes it out
 * as JSON or XML.
 */

public class XMLBuilder
{
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2010  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    static final String cpr = "Licensed Materials - Property of IBM\r\n\r\n"
    + "(C) Copyright IBM Corp. 2005, 2007 All Rights Reserved."
    + "\r\n\r\nUS Government Users Restricted Rights - Use, duplication or\r\n"
    + "disclosure restricted by GSA ADP Schedule Contract with\r\n"
    + "IBM Corp.\r\n";

    private static final WseLogger logger = RuntimeLogger.singleton();

    /**
     * One pretty-printed UTF-8 format is shared by every instance.
     */
    private static final Format XML_FORMAT = Format.getPrettyFormat();
    
    static {
	XML_FORMAT.setEncoding( "UTF-8" );
    }

    private static final XMLOutputter XMLOUTPUTTER =
    	new XMLOutputter();
    
    static{
    	XMLOUTPUTTER.setFormat(XML_FORMAT);
    }
    private static final JsonOutputter  JSONOUTPUTTER = new JsonOutputter();
    
    private NumberFormat NUMBER_FORMATTER = null;

    // This is a bit clumsy - the locale should be set more appropriately.
    private Locale          locale = null;
    
    private SystemPropertiesManager spManager = null; /*Used to get SystemParameters*/
    private ClockSynchronizer clockSynchronizer = null;
    private static HashMap proximityTagTypes = null;
    private AreaManager areaManager = null;
    
    static {
    // Tag types that carry proximity information
    proximityTagTypes = new HashMap();
    
    // Only the keys matter; the values are all null. Registering "2" twice leaves a single key.
    proximityTagTypes.put(String.valueOf('2'), null);
    proximityTagTypes.put("C", null);
    proximityTagTypes.put("U", null);
    proximityTagTypes.put("9", null);
    proximityTagTypes.put("6", null);
    proximityTagTypes.put("3", null);
    proximityTagTypes.put("4", null);
    proximityTagTypes.put("0", null);
    proximityTagTypes.put("1", null);
    proximityTagTypes.put("2", null);
    };

    public static final int OUTPUT_STYLE_JSON = 1;
    public static final int OUTPUT_STYLE_XML = 2;
    /**
     * JSON is produced unless the style is set to XML.
     */
    private int outputStyle = OUTPUT_STYLE_JSON;

    private static final String ELEMENT_NAME_TAG                     = "tag";
    private static final String ELEMENT_NAME_COUNT_DATA              = "countData";
    private static final String ELEMENT_NAME_ZONE                    = "zone";
    private static final String ELEMENT_NAME_REPLAY                  = "replay";
    private static final String ELEMENT_NAME_CHANGE_FLAG             = "changeFlag";
    private static final String ELEMENT_NAME_REMOVED_TAG             = "removedTags";

    private static final String ATTRIBUTE_PRIVATE                    = "private";
    private static final String ATTRIBUTE_ACTIVE                     = "active";
    private static final String ATTRIBUTE_CORRAL                     = "corral";
    private static final String ATTRIBUTE_ICON_LINK                  = "iconLink";
    private static final String ATTRIBUTE_TIME                       = "time";
    private static final String ATTRIBUTE_ALERT                      = "alert";
    private static final String ATTRIBUTE_BAT                        = "bat";
    private static final String ATTRIBUTE_ID                         = "id";
    private static final String ATTRIBUTE_LABEL                      = "label";
    private static final String ATTRIBUTE_AREA                       = "area";
    private static final String ATTRIBUTE_SIGNAL                     = "signal";
    private static final String ATTRIBUTE_NAME                       = "name";
    private static final String ATTRIBUTE_COUNT                      = "count";
    private static final String ATTRIBUTE_REQUEST_TIMESTAMP          = "requestTimeStamp";
    private static final String ATTRIBUTE_TAG_ID_TO_BE_REMOVED       = "delete";
    private static final String X                                    = "x";
    private static final String Y                                    = "y";
    private static final String Z                                    = "z";
    private static final String UNKNOWN                              = "<unknown>";
    private static final String VALUE_ZERO                           = "0";
    private IExtendedDataAccess iExtendedDataAccess = null;

    /**
     * Creates a default instance of an XML builder object.
     * 
     */
    public XMLBuilder() throws AtlasException
    {
    	spManager = new SystemPropertiesManager(true);
        clockSynchronizer = new ClockSynchronizer();
        areaManager = AreaManager.getInstance();
        
        /* Load the extended data access plugin, if one is configured. */
        DBPlugin dbPlugin = new DBPlugin();
        // Only the first configured ExtendedDataAccess plugin is used. If it cannot be loaded, the
        // error is logged and labels fall back to the tags' own values.
        List plugins = dbPlugin.findByType("ExtendedDataAccess");
        if (plugins != null && plugins.size() > 0) {
        	Plugin plugin = (Plugin)plugins.get(0);
        	try {
        		iExtendedDataAccess = (IExtendedDataAccess)Class.forName(plugin.getImplClass()).newInstance();
        	} catch(Exception ex) {
        		logger.error(this, "XMLBuilder", 
        				"Extended data access implementation class '" + plugin.getImplClass() + "' couldn't be loaded: " + ex.getMessage());  				       			
        	}
        }
    }

    /**
     * Builds the display data of the current tags in an area, together with
     * the tag counts per zone, the change flags and the tags to be removed
     * from the display, and writes it out in the selected output style.
     * 
     * @param locale The locale used to format the coordinates.
     * @param parms  The request parameters.
     * @param timeStamp	timestamp in case of time-based playback
     * @param tagList The current tags in an area.
     * @param tagListDeleted The tags to be removed from the display.
     * @param zoneCountList the tag count per zone
     * @param infoModifiedList The information on flags to be sent back to client and
     * 							through which the client is notified of changes on their 
     *							display elements. 
     * @param pre_timeStamps The request timestamp sent by the client.
     * @param last The latest timestamp of the returned data.
     * @return The servlet output in JSON or XML format.
     * @exception AtlasException Generic Exception. 
     */
    public ByteArrayOutputStream getResult(Locale locale, RequestParameters parms, 
    		Timestamp timeStamp, 
    		List tagList, 
    		List tagListDeleted,
    		List zoneCountList,
    		NamedTimestamp [] infoModifiedList,
    		Timestamp pre_timeStamps, Timestamp last) throws AtlasException
    {

        // The locale must not be null. The formatter always gives exactly two fraction digits
        // without grouping, so 3.14159 becomes "3.14" for an English locale and "3,14" for a
        // German one.
        if(NUMBER_FORMATTER == null || !locale.equals(this.locale))
        {
            NUMBER_FORMATTER = java.text.NumberFormat.getInstance(locale);
            NUMBER_FORMATTER.setMaximumFractionDigits(2);
            NUMBER_FORMATTER.setMinimumFractionDigits(2);
            NUMBER_FORMATTER.setMinimumIntegerDigits(1);
            NUMBER_FORMATTER.setGroupingUsed(false);
        }
        
        // The evacuation view is selected whenever the request carries a mode selector.
        boolean isEvacView = parms.getModeSelector() != null ? true : false;
       
        Element root = getDefaultRootElement(parms);
        
        if (last != null || pre_timeStamps != null){
        	Timestamp prTS;
        	
        	if ( pre_timeStamps != null )
        		prTS = pre_timeStamps;
        	else {
        		/*
        		 * use EPOCH date if client didn't set requestTimeStamp 
        		 */
        		prTS = new Timestamp(0L);
        	}
        	
        	// Sends back the later of the latest data timestamp and the client's timestamp. For
        	// example, a client value of 1000 and a last value of 2500 give "2500". When last is
        	// null, the outer condition guarantees pre_timeStamps is set, so its value is used.
        	root.setAttribute(ATTRIBUTE_REQUEST_TIMESTAMP, 
					last != null && last.after(prTS) 
					? Long.toString(last.getTime()) 
					: Long.toString(pre_timeStamps.getTime()));
        } 
        
        if(timeStamp != null) addReplayTimestamp(root, timeStamp);
        
        int areaId = parms.getAreaId();
        
        // Tags hidden in privacy zones are added to the delete list, which may be created here, so
        // the result must be reassigned before the removed tags are written.
        tagListDeleted = addTagsToRoot(areaId, tagList, root, timeStamp, isEvacView, tagListDeleted);
        // The area name is needed to tell the area's own count from the per-zone counts.
        addCountsToRoot(determineAreaName(areaId), String.valueOf(areaId), zoneCountList, root);
        addChangeFlagsToRoot(infoModifiedList, root);
        if(tagListDeleted != null)
        {
          addDeletedTagsToRoot(tagListDeleted, root);
        }
        
        return getOutputForElement(root);
    }
    
    /**
     * Compose XML element information into tag, set, and attributes for deleted tags
     * in order to send a message to delete corresponding tags from the current list
     * 
     * @param tagListDeleted 		Array of the tags that had been deleted since
     * 								last previous displaying. (The timestamp filter determines that.)  
     * @param root         			Actual XML info 
     */
    private void addDeletedTagsToRoot(List tagListDeleted, Element root)
    {
      // Nothing is written when either argument is null.
      if(tagListDeleted == null | root == null)
        return;
      int numberOfTags = tagListDeleted.size();
      Element removeTag = null;
      TagZoneRel tagToBeDeleted = null;
      for(int i = 0; i < numberOfTags; i++)
      {
    	removeTag = new Element(ELEMENT_NAME_REMOVED_TAG);
        tagToBeDeleted = (TagZoneRel) tagListDeleted.get(i);
        // Each removed tag gets its own element, carrying its id in the "delete" attribute.
        removeTag.setAttribute(ATTRIBUTE_TAG_ID_TO_BE_REMOVED,tagToBeDeleted.getTagId());
        root.addContent(removeTag);
      }

    }
  
    /**
     * Compose XML element information into tag, set, and attributes for the current
     * tags that need to be displayed in a map. Tags in privacy zones are hidden
     * and added to the list of tags to be removed instead.
     * 
     * @param areaId                The area of the tags.
     * @param tags                  The current tags in the area.
     * @param root         			Actual XML info 
     * @param timeStamp             timestamp in case of time-based playback
     * @param isEvacView            Whether the zones of each tag are listed.
     * @param tagListDeleted        The tags to be removed from the display.
     * @return The tags to be removed from the display.
     * @throws AtlasException   
     */
    private List addTagsToRoot(int areaId, List tags, Element root, Timestamp timeStamp, boolean isEvacView,
      List tagListDeleted) throws AtlasException
    {
        CurrentTag currentTag = null;
        int numberOfTags = tags.size();
        int i = 0;
        Element requestData = null;
        Element tag = null;
        String tagId = null;
        char c;
        String s = null;
        String iconLink = null;
        String defaultIconLink = null;
        String defaultIconLabel = null;
        
        AreaView areaView = getAreaView(areaId);
        long currentTime;
        if (timeStamp == null) {
            currentTime = System.currentTimeMillis();
        } else {
            currentTime = timeStamp.getTime();
        }
        // These settings are in seconds and are converted to milliseconds here; the battery
        // threshold is used as is.
        long inactivityDelay =
            spManager.getSystemProperty("InactivityDelay", 60L) * 1000L;

        long minRefreshInterval =
        	spManager.getSystemProperty("MinRefreshInterval", 10L) * 1000L;
        
        long batteryThreshold =
	    	spManager.getSystemProperty("BatteryThreshold", 3L); 

        boolean hideTagsInPrivacyZones =
            spManager.getSystemProperty("HideTagsInPrivacyZones", false);
        String privacyIconLink = null;
        Set tagsInPrivacyZones = null;
        if(hideTagsInPrivacyZones){
            tagsInPrivacyZones = getTagsInPrivacyZones();
            privacyIconLink =
                spManager.getSystemProperty("PrivacyIconLink", null);
        }
        boolean isTagInPrivacyZone = false;

        String correntTagId = "";
        Vector zoneIds = new Vector();
        defaultIconLink =
            spManager.getSystemProperty("UnknownTagIcon",
                "unknownTag.gif");
        defaultIconLabel =
            spManager.getSystemProperty("UnknownIconLabel", "");

        while(i < numberOfTags)
        {
            currentTag = (CurrentTag) tags.get(i);
            // A hidden tag gets no display element; it is sent to the client as a tag to remove
            // instead.
            isTagInPrivacyZone = hideTagsInPrivacyZones ? tagsInPrivacyZones.contains(currentTag.getTagId()) : false;
            
            if(isTagInPrivacyZone) {
            	tagListDeleted = addTagToDeleteList(currentTag.getTagId(), tagListDeleted);
            	if (isEvacView && tag != null) addZonesPerTag(tag, zoneIds);
            	tag = null; 
            } else {            
            
            // In the evacuation view consecutive entries of the same tag are
            // merged into one element that lists all of its zones.
            boolean isNewTag = isEvacView ? !correntTagId.equals(currentTag.getTagId()) : true;

            // Entries are merged only while the same tag id repeats back to back, so in the
            // evacuation view the tag list must be ordered by tag id for each tag to get a single
            // element.
            if (isNewTag)
            {
                correntTagId = currentTag.getTagId();
                if (isEvacView){
                    // Zones collected for the previous element are written just before the next
                    // tag starts; the last tag's zones are written after the loop.
                    if (tag != null) addZonesPerTag(tag, zoneIds);
                    zoneIds.clear();
                    zoneIds.add(new Integer(currentTag.getZoneID()));
                }
            } else {
                if (isEvacView) {
                    zoneIds.add(new Integer(currentTag.getZoneID()));
                }
            }

            if (isNewTag)
            {
                // requestData is added only once a visible tag appears, so a response with no
                // shown tags has no requestData element.
                if(requestData == null)
                {
                    requestData = new Element("requestData");
                    root.addContent(requestData);
                }
    
                tag = new Element(ELEMENT_NAME_TAG);
                
                tagId = currentTag.getTagId();
                tag.setAttribute(ATTRIBUTE_ID, tagId);
        
                c = currentTag.getTagType();
                // Tag types 'C' and 'U' are reported with the signal '2'.
                if ( ( c == 'C' ) || (c == 'U' )) 
                	c = '2';
                s = String.valueOf(c);
                tag.setAttribute(ATTRIBUTE_SIGNAL, s);
    
                tag.setAttribute(ATTRIBUTE_AREA, new StringBuilder().append(areaId).toString());

                // Without an area view, coordinates are sent as stored. Otherwise they are
                // relative to the view's offsets, for example x 12.5 with offset 2.0 gives
                // "10.50".
                if(areaView == null)
                {
                    tag.setAttribute(X, NUMBER_FORMATTER.format(currentTag.getX()));
                    tag.setAttribute(Y, NUMBER_FORMATTER.format(currentTag.getY()));
                    tag.setAttribute(Z, NUMBER_FORMATTER.format(currentTag.getZ()));
                } else {
                    tag.setAttribute(X, NUMBER_FORMATTER.format(currentTag.getX()
                        - areaView.getXOffset()));
                    tag.setAttribute(Y, NUMBER_FORMATTER.format(currentTag.getY()
                        - areaView.getYOffset()));
                    tag.setAttribute(Z, NUMBER_FORMATTER.format(currentTag.getZ()
                        - areaView.getZOffset()));
                }
    
                // Levels at or below the threshold are reported as "0". With the default threshold
                // 3, a battery of 3 gives "0" and 4 gives "4".
                tag.setAttribute(
                    "bat",
                    currentTag.getBattery() <= batteryThreshold ? VALUE_ZERO : String
                        .valueOf(currentTag.getBattery()));
    
                // The tag time is passed through the clock synchronizer before being sent and
                // before the age check below.
                long tagUpdateTime = clockSynchronizer.synchronize(currentTag.getCredat().getTime());
                tag.setAttribute(ATTRIBUTE_TIME, String.valueOf(tagUpdateTime));
    
                char alertFlag = currentTag.getAlert();
                tag.setAttribute(ATTRIBUTE_ALERT, Boolean.toString(alertFlag == 'Y'));
                
                if (isTagInPrivacyZone && privacyIconLink != null)
                {
                    iconLink = privacyIconLink;
                } else {
                    iconLink = currentTag.getIconLink() != null ? 
                            currentTag.getIconLink() : defaultIconLink;
                }
                tag.setAttribute(ATTRIBUTE_ICON_LINK, iconLink);
                
                
                // Type 'S' tags get no label. Otherwise the label comes from extended data first,
                // then the tag's icon label, then the configured default.
                if (currentTag.getTagType() != 'S') {
                	if (iExtendedDataAccess == null)
                		tag.setAttribute(ATTRIBUTE_LABEL, (currentTag.getIconLabel() != null ? currentTag.getIconLabel() : defaultIconLabel));
                	else {
                		String xLabel = iExtendedDataAccess.getExtendedData(currentTag.getTagId());
                		tag.setAttribute(ATTRIBUTE_LABEL, 
                				(xLabel != null ? 
                						xLabel : (currentTag.getIconLabel() != null ? currentTag.getIconLabel() : defaultIconLabel)));
                	}
                }
    
                tag.setAttribute(ATTRIBUTE_PRIVATE, Boolean.toString(isTagInPrivacyZone));
                // currentTime is the replay time during playback, so "active" is judged as of that
                // moment. A tag is inactive once its age exceeds the largest of the inactivity
                // delay, the minimum refresh interval and its own update interval. For example,
                // with 60000 and 10000 ms and an update interval of 90 s, the limit is 90000 ms,
                // so a tag last seen 95000 ms ago is inactive.
                long timeSinceLastUpdate = currentTime - tagUpdateTime;
                boolean aged = timeSinceLastUpdate > 
                	Math.max(Math.max(inactivityDelay, minRefreshInterval), currentTag.getUpdateInterval() * 1000);
                tag.setAttribute(ATTRIBUTE_ACTIVE, Boolean.toString(!aged));
    
                
                // JDOM replaces an attribute of the same name, so extended attributes can
                // overwrite the standard ones set above.
                if (currentTag.getExtendedAttr() != null) setExtendedAttributes(tag, currentTag.getExtendedAttr());
    
                // The type is checked as stored, before the 'C'/'U' mapping; the corral attribute
                // is only ever written as true and is otherwise absent.
                if (isProximityInfo(currentTag.getTagType()))
                {
                    tag.setAttribute(ATTRIBUTE_CORRAL, Boolean.TRUE.toString());
                }
    
                requestData.addContent(tag);
            }
          }
          i++;
        }
    
        // Writes the zones of the last element, which the loop itself never flushes.
        if (isEvacView && tag != null) {
            addZonesPerTag(tag, zoneIds);
        }
        
        return tagListDeleted;
    }

    /**
     * Creates the root element with the request description and, if known,
     * the calling user.
     * 
     * @param parameters The request parameters.
     * @return The root element.
     */
    private Element getDefaultRootElement(RequestParameters parameters) {
        Element root = new Element("mySpaceDisplayData");
        Element description = new Element("description");
        description.setText(parameters.getRequestDescriptor());
        root.addContent(description);
        if (parameters.getCaller() != null) {
            Element user = new Element("user");
            user.setAttribute(ATTRIBUTE_ID, parameters.getCaller());
            root.addContent(user);
        }
        return root;
    }

    /**
     * Writes the tag counts per zone into a count data element and appends
     * it to <tt>root</tt>. The count of the area itself is stored on the
     * count data element.
     * 
     * @param areaName
     * @param areaId
     * @param zoneCountList
     * @param root
     */
    private void addCountsToRoot(String areaName, String areaId, List zoneCountList, Element root) {

        int length = 0;
        Element countData = new Element(ELEMENT_NAME_COUNT_DATA);
        if (zoneCountList != null && zoneCountList.size() > 0) {
            length = zoneCountList.size();
            for (int i = 0; i < length; i++) {
                ZoneTagCount ztc = (ZoneTagCount) zoneCountList.get(i);
                // A count row named like the area supplies the id and count of the area itself.
                // All other rows become zone children. If no row matches, countData carries no id
                // or count of its own.
                if (ztc.getZoneName().equals(areaName)) {
                	countData.setAttribute(ATTRIBUTE_ID, String.valueOf(ztc.getZoneID()));
                	countData.setAttribute(ATTRIBUTE_COUNT, String.valueOf(ztc.getCount()));                                            	
                } else {
                	Element zone = new Element(ELEMENT_NAME_ZONE);
                	zone.setAttribute(ATTRIBUTE_ID, String.valueOf(ztc.getZoneID()));
                	zone.setAttribute(ATTRIBUTE_COUNT, String.valueOf(ztc.getCount()));
                	countData.addContent(zone);
                }
            }
        } else {
        	// With no counts at all, the area is reported with a count of zero.
        	countData.setAttribute(ATTRIBUTE_ID, areaId);
        	countData.setAttribute(ATTRIBUTE_COUNT, VALUE_ZERO);
        }
        // Append the child to the parent
        root.addContent(countData);
    }

    /**
     * Loop through all changes and write all relevant data into a change
     * flag element appended to <tt>root</tt>.
     * 
     * @param namedChangeTimestamps
     * @param root
     */
    private void addChangeFlagsToRoot(NamedTimestamp[] namedChangeTimestamps, Element root) {

    	Element changeFlag = new Element(ELEMENT_NAME_CHANGE_FLAG);
        
    	if (namedChangeTimestamps != null) {
	        for (int i = 0; i < namedChangeTimestamps.length; i++) {
	        	// One attribute per change, named by the change; if a name repeats, the later
	        	// timestamp replaces the earlier one.
	        	changeFlag.setAttribute(namedChangeTimestamps[i].getName(), 
	        			String.valueOf(namedChangeTimestamps[i].getTimeStamp().getTime()));
	        }
        }
        root.addContent(changeFlag);
    }

    /**
     * Get the whole branch of output
     * 
     * @return The output as XML or JSON, depending on the output style.
     */
    private ByteArrayOutputStream getOutputForElement(Element root) throws AtlasException {
    	// Any style other than XML, including an unknown value, produces JSON.
    	if (this.outputStyle == OUTPUT_STYLE_XML) 
    		return getOutputForElementAsXML(root);
    	else 
    		return getOutputForElementAsJSON(root);
    }
    
    
    private ByteArrayOutputStream getOutputForElementAsXML(Element root) throws AtlasException {
        // JDOM refuses an element that already has a parent, so root must be a freshly built
        // element, as getResult provides.
        Document document = new Document(root);   
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    	try {
    		XMLOUTPUTTER.output(document, buffer);
    		return buffer;
    	}
    	catch (IOException ioEx)
    	{
    		logger.error(this, "getOutputForElementAsXML",
    				"Servlet Error:  Generating or stringifying XML failed: " + ioEx.getLocalizedMessage());
    		throw new AtlasException(MessageCode.ATL02010E, null, null);
    	}    
    }
    
    private ByteArrayOutputStream getOutputForElementAsJSON(Element root) throws AtlasException {
        Document document = new Document(root);   
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    	try {
    		JSONOUTPUTTER.output(document, buffer);
    		return buffer;
    	}
    	catch (IOException ioEx)
    	{
    		logger.error(this, "getOutputForElementAsJSON",
    				"Servlet Error:  Generating or stringifying JSON failed: " + ioEx.getLocalizedMessage());
    		throw new AtlasException(MessageCode.ATL02010E, null, null);
    	}    
    }   

    /**
     * Stores the replay timestamp in the XML document. It can be used by the
     * client to catch up with the replay time.
     * 
     * @param timeStamp
     *            The timestamp which should be stored in the XML file.
     */
    private void addReplayTimestamp(Element root, Timestamp timeStamp) {
    	Element replayTimestamp = new Element(ELEMENT_NAME_REPLAY);
    	// The replay time is sent in seconds, while all other times are in milliseconds, so 12345
    	// ms becomes "12".
    	replayTimestamp.setAttribute(ATTRIBUTE_TIME, 
    					String.valueOf(timeStamp.getTime() / 1000L));
        root.addContent(replayTimestamp);
    }
    
    /**
     * Get AreaView Object by areaID
     * 
     * @param areaID
     * @return AreaView 
     * 	
     */
    private AreaView getAreaView(int areaID){
    	
        AreaView areaView = null;
        
        Area area = areaManager.getAreaByID(areaID);
		if( area != null ){
			areaView = area.getAreaView();
    	    // The Z offset is taken from the area's lowest Z, so Z values are sent relative to the
    	    // bottom of the area.
    	    areaView.setZOffset(area.getMinZ());
		}
    	
        return areaView;
    }
    
    private void setExtendedAttributes(Element elem, String extAttributes)
    {
        // Expected form is "key=value;key=value". Pairs that do not split into exactly two tokens
        // are skipped, so "a=1;b;c=2=3" sets only a. StringTokenizer drops empty tokens, so "a==1"
        // still sets a to 1.
        StringTokenizer attrTokenizer = new StringTokenizer(extAttributes, ";");
        StringTokenizer keyValueTokenizer = null;
        while (attrTokenizer.hasMoreTokens()) {
        	keyValueTokenizer = new StringTokenizer(attrTokenizer.nextToken(), "=");
        	if (keyValueTokenizer.countTokens() == 2) {
        		elem.setAttribute(keyValueTokenizer.nextToken(), keyValueTokenizer.nextToken());
        	}
        }
    }
    
	/**
	 * Gets the tags which are located in the privacy zones from the 
	 * Database.
	 * 
	 * @return A Set of the tags which are located in privacy zones. 
	 */
    private Set getTagsInPrivacyZones() throws AtlasDBException{
        Set resultSet = null;

        DBPrivacyZones dbPrivacyZones = new DBPrivacyZones();
        List tagsInPrivacyZones = dbPrivacyZones.findAll();

        // Returns null when the lookup yields no list.
        if (tagsInPrivacyZones != null){
            resultSet = new HashSet();
            for (int i = 0; i < tagsInPrivacyZones.size(); i++)
                resultSet.add(tagsInPrivacyZones.get(i));

            return resultSet;
        }

        return resultSet;
    }
    
    private void addZonesPerTag(Element root, Vector zonesPerTag) {
        Element zone = null;
        int size = zonesPerTag.size();
        for (int i = 0; i < size; i++) {
            zone = new Element(ELEMENT_NAME_ZONE);
            zone.setAttribute(ATTRIBUTE_ID, zonesPerTag.get(i).toString());
            root.addContent(zone);
        }
    }

    
	public int getOutputStyle() {
		return outputStyle;
	}

	public void setOutputStyle(int outputStyle) {
		this.outputStyle = outputStyle;
	}
	
    private boolean isProximityInfo(char tagType)
    {
        if (proximityTagTypes.containsKey(String.valueOf(tagType)))
            return true;

        return false;
    }
    
    private List addTagToDeleteList(String tagID, List deleteList)
    {
      // The list is created on the first hidden tag, so callers may pass null.
      if(deleteList == null)
        deleteList = new ArrayList();
      TagZoneRel tzr = new TagZoneRel(); // using the same class as the removedTag elements is probably not the right thing to do
      tzr.setTagId(tagID); // Used later to write the removedTag id name
      deleteList.add(tzr);
      return deleteList;
    }
    
    private final String determineAreaName(int areaId) {
    	Area area = areaManager.getAreaByID(areaId);
    	return area != null ? area.getName() : null;
    }

}
