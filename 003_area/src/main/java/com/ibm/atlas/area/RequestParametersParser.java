/*
 * Turns an Area Service HTTP request into either a simple action request or a complete Area with
 * its AreaView, built from the XML in the areas parameter. All the work happens in the
 * constructor. It reads the action parameter, and only when that parameter is absent does it pass
 * the XML to parseXML. parseXML checks the root element, reads the polygon and location children
 * in order, resolves an optional parent area and shifts the polygon vertices by the combined
 * offsets. Callers then read the results through getAction, getArea, getAreaId, getReplayId and
 * isMapChanged. The three type converters are reused fields that are given the request locale
 * before any parsing starts.
 */
package com.ibm.atlas.area;

import com.ibm.atlas.adminobjects.Area;
import com.ibm.atlas.adminobjects.AreaView;
import com.ibm.atlas.datamanager.AreaManager;
import com.ibm.atlas.dbaccess.DBAreaViews;
import com.ibm.atlas.exception.AtlasException;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;
import com.ibm.atlas.message.MessageCode;
import com.ibm.atlas.types.AtlasInteger;
import com.ibm.atlas.types.AtlasNumeric;
import com.ibm.atlas.types.AtlasPolygon;
import com.ibm.atlas.types.AtlasTypeFactory;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Parse http GET parameters for Area Service.
 * 
 */
public class RequestParametersParser {
	public final static String COPYRIGHT = 
		"Licensed Materials - Property of IBM " +
		"5724-Y62 WebSphere Sensor Events " +
		"(c) Copyright IBM Corp. 2005, 2010  All rights reserved. " +
		"US Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with IBM Corp.";	
	
    static final String cpr = 
      "Licensed Materials - Property of IBM\r\n\r\n(C) Copyright IBM Corp. 2005, 2007 All Rights Reserved.\r\n\r\nUS Government Users Restricted Rights - Use, duplication or\r\ndisclosure restricted by GSA ADP Schedule Contract with\r\nIBM Corp.\r\n";

    ////////////////////////////////////////////
    // Http attributes
    ////////////////////////////////////////////
    public static final String AREA_PARMS  = "areas";
    /**
     * Request parameter names. The constructor looks up action, replayid and areaId by these exact
     * keys, and it reads areas only when action is absent.
     */
    public static final String TIMESTAMP   = "timestamp";
    public static final String REPLAY_ID   = "replayid";
    public static final String AREA_ID	   = "areaId";
    public static final String NAME        = "name";
    public static final String ACTION      = "action";

    ///////////////////////////////////////////
    // Action values
    ///////////////////////////////////////////
    public static final String ACTION_CREATE = "add";
    /**
     * The get and listAreas values arrive in the action request parameter. The root action
     * attribute of the XML is accepted only when, after trimming and lowercasing, it equals add,
     * update or delete.
     */
    public static final String ACTION_UPDATE = "update";
    public static final String ACTION_DELETE = "delete";
    public static final String ACTION_GET    = "get";
    public static final String ACTION_LIST   = "listAreas";

    ////////////////////////////////////////////
    // Area tags and attributes
    ////////////////////////////////////////////
    public static final String XML_ROOT_NAME      = "Area";
    /**
     * The root element name is compared ignoring case, so "area" or "AREA" also passes. Attribute
     * lookups elsewhere use the exact names given here.
     */
    public static final String XML_ATTR_ROOT_ACTION = "action";
    
    /**
     * parseXML requires id, points, minZ and maxZ on a polygon element, checked in that order, so
     * the first one missing is the one named in the error.
     */
    public static final String XML_TAG_POLYGON       = "polygon";
    public static final String XML_ATTR_POL_NAME     = "id";
    public static final String XML_ATTR_POL_PARENTNAME     = "svgParent";
    public static final String XML_ATTR_POL_COORDS   = "points";
    public static final String XML_ATTR_POL_MINZ     = "minZ";
    public static final String XML_ATTR_POL_MAXZ     = "maxZ";
    public static final String XML_ATTR_POL_LEVEL    = "level";
    public static final String XML_ATTR_POL_FUNCTION = "function";
    
    /**
     * parseXML requires xOffset, yOffset, levelScale, locationSVGPath, svgHeight and svgWidth on a
     * location element. locationNavSVGPath, tagScale, navContainerScale, cartesian and mapChange
     * are optional.
     */
    public static final String XML_TAG_LOCATION              = "location";
    public static final String XML_TAG_LOCATION_TOVIEW       = "locationToView";
    public static final String XML_ATTR_LOC_SLIDER_DEFAULT	 = "sliderDefault";
    public static final String XML_ATTR_LOC_NAVX             = "navX";
    public static final String XML_ATTR_LOC_NAVY             = "navY";
    public static final String XML_ATTR_LOC_XOFFSET          = "xOffset";
    public static final String XML_ATTR_LOC_YOFFSET          = "yOffset";
    public static final String XML_ATTR_LOC_SCALING          = "levelScale";
    public static final String XML_ATTR_MAP_CHANGED          = "mapChange";
    public static final String XML_ATTR_MAP_NAME             = "locationSVGPath";
    public static final String XML_ATTR_NAVMAP_NAME          = "locationNavSVGPath";
    public static final String XML_ATTR_SVG_HEIGHT           = "svgHeight";
    public static final String XML_ATTR_SVG_WIDTH            = "svgWidth";
    public static final String XML_ATTR_TAG_SCALE            = "tagScale";
    public static final String XML_ATTR_NAVCONTAINER_SCALE   = "navContainerScale";
    public static final String XML_ATTR_CARTESIAN            = "cartesian";

    /**
     * Raw XML from the areas parameter. It stays null whenever the request carries an action
     * parameter.
     */
    private String  xml    = null;
    /**
     * Holds either the action request parameter exactly as sent or, on the XML path, the root
     * action attribute trimmed and lowercased, so its case differs between the two paths.
     */
    private String  action = null;

    /**
     * Set only on the XML path, where parseXML always leaves it non-null or throws. It stays null
     * for action requests.
     */
    private Area    area   = null;

    private String  replayId = null;
    /**
     * Filled only for the get action, which requires it. It is kept as the raw string and not
     * converted to a number.
     */
    private String  areaId = null;
    /**
     * Starts false and is changed only by a mapChange attribute on a location element.
     */
    private boolean mapChanged = false;

    /**
     * Each converter is reused for every attribute of its type. Every use calls setStringValue and
     * then reads the typed value straight away, so each read returns the text set just before it.
     */
    private AtlasNumeric numericConverter = AtlasTypeFactory.getNumeric(false, false);
    private AtlasInteger integerConverter = (AtlasInteger)AtlasTypeFactory.getEmptyInstance("integer", null, false, false);
    private AtlasPolygon polygonConverter = (AtlasPolygon)AtlasTypeFactory.getEmptyInstance("polygon", null, false, false);

    /**
     * Decides the request kind from the action parameter. If it is present, only replayId and, for
     * get, areaId are collected. If it is absent, the areas XML is parsed into area and action.
     * Missing mandatory parameters raise AtlasException.
     */
    public RequestParametersParser(HttpServletRequest req) throws AtlasException {
    	// Every converter receives the request locale before any attribute value is converted.
    	numericConverter.setLocale(req.getLocale());
    	integerConverter.setLocale(req.getLocale());
    	polygonConverter.setLocale(req.getLocale());
        try {
            // Under the servlet API the encoding must be set before the first getParameter call to
            // affect how parameters are decoded, so this step comes first.
            req.setCharacterEncoding("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    	
        action = req.getParameter(ACTION);
        // If no action parameter is specified, the areas parm must be XML that
        // specifies the details of the Area definition.
        if (action != null) {
            // replayId is collected for any action and trimmed. If the parameter is missing it
            // stays null.
            replayId = req.getParameter(REPLAY_ID);
            if (replayId != null) {
                replayId = replayId.trim();
            }
           
            // If we are getting area must have areaId
            if (ACTION_GET.equalsIgnoreCase(action.trim())) {
            	// get the areaId attribute - must be present for 'get'
            	areaId = req.getParameter(AREA_ID);
            	// The action is matched after trimming and ignoring case, so " GET " also requires
            	// areaId.
            	if (areaId == null)
            		throw new AtlasException("Mandatory root attibute '" + 
            																						AREA_ID + "' missing to perform action " + action);
            }  
        } else {
            //  Pick up the XML that specifies the AreaView details
            xml = req.getParameter(AREA_PARMS);
            // The areas parameter is the only input on this path, so a request with neither action
            // nor areas is rejected here.
            if (xml == null)
                throw new AtlasException(
                    "Mandatory request parameter 'areas' missing.");
            // Builds area and replaces action with the action attribute from the XML root.
            parseXML(xml);
            
            // Use the areaId request parameter, if present, as the id of the area
            try {
            	// This step runs after parseXML, so a valid areaId parameter overrides any id
            	// already on the area. Integer.parseInt throws when the parameter is null or not
            	// numeric (for example "abc"), the catch below discards that, and the area keeps
            	// its previous id.
            	area.setAreaId(Integer.parseInt(req.getParameter(AREA_ID))); 
            }catch (Exception e){
            	//Ignore it if this breaks.
            }
        }
    }
    /**
     * Builds area and its AreaView from the XML. It checks the root name and the action, then
     * walks the children in document order, treating polygon and location specially and ignoring
     * other tags. Finally it adds the parent view's offsets and shifts the vertices. Every
     * validation failure throws AtlasException with a message naming the tag or attribute.
     */
    private void parseXML(String xml) throws AtlasException {

        Document doc = null;
        Element elem = null;
        Element param = null;

        Attribute attr = null;

        String name = null;
        area = null;
        Area parentArea = null;
        // These defaults stay in effect for anything the XML leaves out: offsets 0, rotation 0,
        // permutation 'N', scaling 1, tag scale 1 and nav container scale 3. Offsets and scaling
        // are overwritten whenever a location element is processed.
        AreaView areaView = new AreaView();
        areaView.setXOffset(0.0);
        areaView.setYOffset(0.0);
        areaView.setHorizRotation(0);
        areaView.setXyPermutation('N');
        areaView.setScaling(1.0);
        areaView.setTagScale(1.0);
        areaView.setNavContainerScale(3.0);

        SAXBuilder builder = new SAXBuilder();
        // Do not resolve external entities or DTDs from request XML
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        try {
            // Parse and IO failures are wrapped in AtlasException, keeping the original as the
            // cause, so callers only need to handle one exception type.
            doc = builder.build(new StringReader(xml));
        } catch (JDOMException jdomEx) {
            throw new AtlasException("JDOM exception", jdomEx);
        } catch (IOException ioEx) {
            throw new AtlasException("IO exception", ioEx);
        }
        elem = doc.getRootElement();

        name = elem.getName();
        if (!XML_ROOT_NAME.equalsIgnoreCase(name))
            throw new AtlasException("XML document root should be " +
                                     XML_ROOT_NAME);

        // Pick up the general action attribute
        attr = elem.getAttribute(XML_ATTR_ROOT_ACTION);
        if (attr == null)
            throw new AtlasException("Mandatory root attibute '" + 
                                                XML_ATTR_ROOT_ACTION + "' missing");

        // Trimming and lowercasing let " Update " pass as "update" in the check below.
        action = attr.getValue().trim().toLowerCase();
        
        // Check that the action is valid
        if (!ACTION_CREATE.equals(action) &&
            !ACTION_UPDATE.equals(action) &&
            !ACTION_DELETE.equals(action)) 
            throw new AtlasException("Invalid action '" + action + "'");

        //  Collect elements within the root
        List elements = elem.getChildren();

        for (int i = 0; i < elements.size(); i++) {
            param = (Element)elements.get(i);
            name = param.getName();
        }
        //  Process the elements:
        //      - polygon
        //      - location
        Iterator iter = elements.iterator();
        // Order matters here. Each polygon element replaces area with a new Area, and a location
        // element applies to the most recent one. One shared AreaView collects all location
        // settings, so when several polygons appear only the last Area is returned, and it carries
        // that view.
        while (iter.hasNext()) {
            param = (Element)iter.next();
            name = param.getName();
        
            if (XML_TAG_POLYGON.equalsIgnoreCase(name)) {
                // Attributes are checked one after another. Each is read only if the one before it
                // was present, and a missing one throws at once.
                area = new Area();

                attr = param.getAttribute(XML_ATTR_POL_NAME);

                if (attr != null) {
                    area.setName(attr.getValue());

                    attr = param.getAttribute(XML_ATTR_POL_COORDS);
                    if (attr != null) { 
                        // The points text is stored as given. The vertices are read back from the
                        // area after all children are processed.
                        area.setCoordinates(attr.getValue());
                        attr = param.getAttribute(XML_ATTR_POL_MINZ);
                        if (attr != null) {
                            try {
                                numericConverter.setStringValue(attr.getValue());
                                // A value the converter rejects is rethrown with the attribute
                                // name and the bad text. The converter's own exception is not kept
                                // as the cause.
                                area.setMinZ(numericConverter.getNumericValue());
                            } catch (AtlasException dcEx) {
                                throw new AtlasException("polygon attribute '" + 
                                                                    XML_ATTR_POL_MINZ + 
                                                                    "' has invalid value '" + 
                                                                    attr.getValue() + "'");
                            }
                                                        
                            attr = param.getAttribute(XML_ATTR_POL_MAXZ);
                            if (attr != null) {
                                try {
                                    numericConverter.setStringValue(attr.getValue());
                                    area.setMaxZ(numericConverter.getNumericValue());
                                } catch (AtlasException dcEx) {
                                    throw new AtlasException("polygon attribute '" + 
                                                                        XML_ATTR_POL_MAXZ + 
                                                                        "' has invalid value '" + 
                                                                        attr.getValue() + "'");
                                }
                            } else {
                                throw new AtlasException("Mandatory polygon attribute '" + 
                                                                    XML_ATTR_POL_MAXZ + "' missing");
                            }
                        } else {
                            throw new AtlasException("Mandatory polygon attribute '" + 
                                                                XML_ATTR_POL_MINZ + 
                                                                "' missing");
                        }
                    } else {
                        throw new AtlasException("Mandatory polygon attribute '" + 
                                                            XML_ATTR_POL_COORDS + "' missing");
                    }
                } else {
                    throw new AtlasException("Mandatory polygon attribute '" + 
                                                        XML_ATTR_POL_NAME + "' missing");
                }
            } else if (XML_TAG_LOCATION.equalsIgnoreCase(name)) {
                
                // A location element needs a polygon earlier in the document, because it writes
                // the parent id onto the current area.
                if (area == null)
                    throw new AtlasException("Tag '" + XML_TAG_POLYGON +
                                             "' must precede tag '" + XML_TAG_LOCATION + "'");
                attr = param.getAttribute(XML_ATTR_POL_PARENTNAME);
                
                String parentAreaName;
                
                // There are three cases. If svgParent is absent, the parent id is set to null. If
                // it is empty or equals this polygon's own id, the parent id is left unchanged.
                // Any other value is resolved by name.
                if (attr != null) {
                	parentAreaName = attr.getValue();
                	//If the parent area name is this area or if the parent is empty, this must be a primary area.
                	if (parentAreaName.length() > 0 && !parentAreaName.equals(area.getName())) {
	                	//Find the parent ID from the parent name.
	                	AreaManager am = AreaManager.getInstance();
	                	// The lookup is by name only. An unknown name fails with message code
	                	// ATL08028E, and the name is passed in as the message argument.
	                	parentArea = am.getAreaByName(parentAreaName);
	                	if (parentArea == null) {
	                		throw new AtlasException( MessageCode.ATL08028E, new Object[] { parentAreaName });
	                	}
	                	// parentArea is kept for the offset step after the loop, so a later
	                	// location element with a valid parent replaces it.
	                	area.setParentAreaId( new Integer(parentArea.getAreaId() ));
                	}
                } else {
                    area.setParentAreaId( null );
                }
                // Offsets and levelScale go through the locale-aware numeric converter. If one of
                // them is missing, the attributes after it are never read.
                attr = param.getAttribute(XML_ATTR_LOC_XOFFSET);
                if (attr != null) {
                    try {
                        numericConverter.setStringValue(attr.getValue());
                        areaView.setXOffset(numericConverter.getNumericValue());
                    } catch (AtlasException dcEx) {
                        throw new AtlasException("location attribute '" + 
                                                            XML_ATTR_LOC_XOFFSET + 
                                                            "' has invalid value '" + 
                                                            attr.getValue() + "'");
                    }

                    attr = param.getAttribute(XML_ATTR_LOC_YOFFSET);
                    if (attr != null) {
                        try {
                            numericConverter.setStringValue(attr.getValue());
                            areaView.setYOffset(numericConverter.getNumericValue());
                        } catch (AtlasException dcEx) {
                            throw new AtlasException("location attribute '" + 
                                                                XML_ATTR_LOC_YOFFSET + 
                                                                "' has invalid value '" + 
                                                                attr.getValue() + "'");
                        }

                        attr = param.getAttribute(XML_ATTR_LOC_SCALING);
                        if (attr != null) {
                            try {
                                numericConverter.setStringValue(attr.getValue());
                                areaView.setScaling(numericConverter.getNumericValue());
                            } catch (AtlasException dcEx) {
                                throw new AtlasException("location attribute '" + 
                                                                    XML_ATTR_LOC_SCALING + 
                                                                    "' has invalid value '" + 
                                                                    attr.getValue() + "'");
                            }

                            attr = param.getAttribute(XML_ATTR_MAP_NAME);
                            if (attr != null) {
                                areaView.setMapName(attr.getValue());
                                
                                attr = param.getAttribute(XML_ATTR_NAVMAP_NAME);
                                if (attr != null) {
                                    areaView.setNavMapName(attr.getValue());
                                } else {
                                    // If no navigation map path is given, the main map path is
                                    // used, so both views point to the same SVG.
                                    areaView.setNavMapName(areaView.getMapName());
                                }
                                
                                attr = param.getAttribute(XML_ATTR_SVG_HEIGHT);
                                if (attr != null) {
                                    try {
                                        // Height and width use the integer converter, so they are
                                        // stored as integers rather than decimal numbers.
                                        integerConverter.setStringValue(attr.getValue());
                                        areaView.setSvgHeight(integerConverter.getIntegerValue());
                                    } catch (AtlasException dcEx) {
                                        throw new AtlasException("location attribute '" + 
                                                                            XML_ATTR_SVG_HEIGHT + 
                                                                            "' has invalid value '" + 
                                                                            attr.getValue() + "'");
                                    }
                                    attr = param.getAttribute(XML_ATTR_SVG_WIDTH);
                                    if (attr != null) {
                                        try {
                                            integerConverter.setStringValue(attr.getValue());
                                            areaView.setSvgWidth(integerConverter.getIntegerValue());
                                        } catch (AtlasException dcEx) {
                                            throw new AtlasException("location attribute '" + 
                                                                                XML_ATTR_SVG_WIDTH + 
                                                                                "' has invalid value '" + 
                                                                                attr.getValue() + "'");
                                        }
                                        // tagScale and navContainerScale are optional. If they are
                                        // absent, the defaults of 1 and 3 set at the start remain.
                                        attr = param.getAttribute(XML_ATTR_TAG_SCALE);
                                        if (attr != null) {
                                            try {
                                                numericConverter.setStringValue(attr.getValue());
                                                areaView.setTagScale(numericConverter.getNumericValue());
                                            } catch (AtlasException dcEx) {
                                                throw new AtlasException("location attribute '" + 
                                                                                    XML_ATTR_TAG_SCALE + 
                                                                                    "' has invalid value '" + 
                                                                                    attr.getValue() + "'");
                                            }
                                        }
                                        attr = param.getAttribute(XML_ATTR_NAVCONTAINER_SCALE);
                                        if (attr != null) {
                                            try {
                                                numericConverter.setStringValue(attr.getValue());
                                                areaView.setNavContainerScale(numericConverter.getNumericValue());
                                            } catch (AtlasException dcEx) {
                                                throw new AtlasException("location attribute '" + 
                                                                                    XML_ATTR_NAVCONTAINER_SCALE + 
                                                                                    "' has invalid value '" + 
                                                                                    attr.getValue() + "'");
                                            }
                                        }
                                        
                                        attr = param.getAttribute(XML_ATTR_CARTESIAN);
                                        if (attr != null) {
                                        	// Only the exact strings "Y", "N", "1" and "0" are
                                        	// accepted, and the match is case sensitive, so "y" or
                                        	// "true" is rejected. The first character is stored,
                                        	// for example '1' for "1".
                                        	if ("Y".equals(attr.getValue()) || "N".equals(attr.getValue()) || "1".equals(attr.getValue()) || "0".equals(attr.getValue())) {
                                        		areaView.setCartesian(attr.getValue().charAt(0));
                                        	} else {
                                        		throw new AtlasException("location attribute '" +
                                                                                    XML_ATTR_CARTESIAN + 
                                                                                    "' has invalid value '" + 
                                                                                    attr.getValue() + "'");
                                        	}
                                        }

                                        attr = param.getAttribute(XML_ATTR_MAP_CHANGED);
                                        if (attr != null) {
                                            // Only an exact "Y" sets the flag. Any other value,
                                            // including "y", clears it. If the attribute is
                                            // missing, the flag keeps its current value.
                                            if ("Y".equals(attr.getValue())) {
                                                setMapChanged( true );
                                            } else {
                                                setMapChanged(false );
                                            }
                                        }
                                        
                                    } else {
                                        throw new AtlasException("Mandatory location attribute '" + 
                                                                            XML_ATTR_SVG_WIDTH + 
                                                                            "' missing");
                                    }
                                } else {
                                    throw new AtlasException("Mandatory location attribute '" + 
                                                                        XML_ATTR_SVG_HEIGHT + 
                                                                        "' missing");
                                }
                            } else {
                                throw new AtlasException("Mandatory location attribute '" + 
                                                                    XML_ATTR_MAP_NAME + 
                                                                    "' missing");
                            }
                        } else {
                            throw new AtlasException("Mandatory location attribute '" + 
                                                                XML_ATTR_LOC_SCALING + 
                                                                "' missing");
                        }
                    } else {
                        throw new AtlasException("Mandatory location attribute '" + 
                                                            XML_ATTR_LOC_YOFFSET + 
                                                            "' missing");
                    }
                } else {
                    throw new AtlasException("Mandatory location attribute '" + 
                                                        XML_ATTR_LOC_XOFFSET + 
                                                        "' missing");
                }
            }
        }
        
        // There must be a polygon tag
        if (area == null) {
            // Only a document with at least one polygon element gets past this point. This is also
            // what guarantees that area is non-null after a successful parse.
            throw new AtlasException("Mandatory tag 'polygon' is missing");
        } else {
        	// Set the parent offset into the areaView
            if (parentArea != null) {
                // Only the first view returned for the parent area is used. An empty or null
                // result is treated like a missing view, and a database error is wrapped with the
                // same message.
                try {
                	DBAreaViews dbAreaView = new DBAreaViews();
                	AreaView parentAreaView = null;
                  List areaViewList = dbAreaView.findByAreaId(parentArea.getAreaId());
                  
                  if ((areaViewList != null) && (areaViewList.size() > 0)) {
                    parentAreaView = (AreaView)areaViewList.get(0);
                  }
                  
                  if (parentAreaView == null)
                    throw new AtlasException("Parent area view not found");
                  
                  // The parent's offsets are added to this view's offsets, so the stored offsets
                  // are totals. For example, a location xOffset of 10 with a parent view xOffset
                  // of 5 gives 15.
                  areaView.setXOffset( areaView.getXOffset() + parentAreaView.getXOffset() );
                  areaView.setYOffset( areaView.getYOffset() + parentAreaView.getYOffset() );
                } catch( AtlasDBException dbEx ) {
                    throw new AtlasException("Parent area view not found", dbEx);
                }

            }
            
            // Offset the vertices by the X & Y offsets
            Point2D.Double[] vertices = area.getVertices();
            // Each vertex is shifted in place by the total offsets. For example, with total
            // offsets (15, 2), a vertex at (2, 3) becomes (17, 5). The same array is then set back
            // on the area.
            if (vertices != null) {
                for (int j = 0; j < vertices.length; j++) {
                    vertices[j].x += areaView.getXOffset();
                    vertices[j].y += areaView.getYOffset();
                }
            }

            area.setVertices(vertices);
            // The view takes the polygon's id as its name, because the XML has no separate view
            // name.
            areaView.setViewName(area.getName()); //the view name is not part of the input
            area.setAreaView(areaView);
        }
    }
   

    /**
     * For action requests this is the raw parameter value, for example "Get". For XML requests it
     * is one of add, update or delete in lowercase.
     */
    public String getAction() {
        return action;
    }

    /**
     * Null for requests that carried an action parameter. Otherwise this is the Area built by
     * parseXML, with its AreaView attached and the vertices already offset.
     */
    public Area getArea() {
        return area;
    }

	/**
	 * @return Returns the rEPLAY_ID.
	 */
	public static String getREPLAY_ID() {
		// Returns the parameter name "replayid", not the value taken from the request.
		return REPLAY_ID;
	}

	/**
	 * @return Returns the xML_ATTR_LOC_XOFFSET.
	 */
	public static String getXML_ATTR_LOC_XOFFSET() {
		// Returns the attribute name "xOffset", not any parsed offset value.
		return XML_ATTR_LOC_XOFFSET;
	}
	
	/**
	 * @return Returns the replayId.
	 */
	public String getReplayId() {
		// The trimmed replayid parameter, or null when it was absent or when the request went down
		// the XML path.
		return replayId;
	}
	/**
	 * Replaces the value collected in the constructor. Nothing else in this class reads it.
	 */
	public void setReplayId(String replayId) {
		this.replayId = replayId;
	}

	/**
	 * Stays false unless the location element carries a mapChange attribute of 'Y'.
	 */
	public boolean isMapChanged() {
		return mapChanged;
	}
	/**
	 * parseXML also calls this when a location element carries mapChange, so a later call here
	 * overrides the parsed flag.
	 */
	public void setMapChanged(boolean mapChanged) {
		this.mapChanged = mapChanged;
	}
	/**
	 * @return Returns the areaId.
	 */
	public String getAreaId() {
		// Non-null only for a get action. It is kept exactly as sent, untrimmed and unvalidated as
		// a number.
		return areaId;
	}
}
