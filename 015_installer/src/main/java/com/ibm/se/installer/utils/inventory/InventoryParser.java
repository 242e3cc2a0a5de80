/*
 * Reads the XML tag files kept in properties/version under an installation root and turns each one
 * into an inventory value object: .swtag into SoftwareInventory, .cmptag into ComponentInventory,
 * .fxtag into FixInventory and .product into ProductInventory. Each public parse method lists that
 * directory by extension and runs every matching file through the private parse. parse flattens
 * the root element's direct children into a name-to-text map, and the caller copies selected keys
 * into a new object. The root comes from the constructor argument or the wse.home.directory system
 * property. Failures are logged through debug and rethrown wrapped in InventoryParserException.
 */
package com.ibm.se.installer.utils.inventory;

import java.io.File;
import java.io.FilenameFilter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads inventory tag files from the properties/version directory of an installation.
 */

public class InventoryParser {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * System property the no-argument constructor reads to find the installation root.
	 */
	public static final String JVM_WSE_HOME = "wse.home.directory";

	/**
	 * Appended to rootDir, which already ends in "/", so "/opt/wse" yields
	 * "/opt/wse//properties/version". java.io.File collapses the doubled separator.
	 */
	public static final String INVENTORY_PATH = "/properties/version";
	
	
	/**
	 * The tag names below are keys into the map from parse. A file without one of these elements
	 * leaves the matching field null.
	 */
	public static final String SOFTWARE_INVENTORY_FILE_EXT = ".swtag";
	public static final String SWTAG_PRODUCT_NAME = "ProductName";
	public static final String SWTAG_PRODUCT_VERSION = "ProductVersion";
	public static final String SWTAG_SWGFMIDX = "SWGFMIDX";
	
	public static final String COMPONENT_INVENTORY_FILE_EXT = ".cmptag";
	public static final String CMPTAG_COMPONENT_NAME = "ComponentName";
	public static final String CMPTAG_COMPONENT_VERSION = "ComponentVersion";
	public static final String CMPTAG_SWGFMIDX = "SWDFMIDX";
	
	public static final String FIX_INVENTORY_FILE_EXT = ".fxtag";
	public static final String FXTAG_FIX_ID = "FixID";
	public static final String FXTAG_FIX_NAME = "FixName";
	public static final String FXTAG_FIX_VERSION = "FixVersion";
	public static final String FXTAG_TYPE = "FixType";
	public static final String FXTAG_SWGFMIDX = "SWGFMIDX";
	
	public static final String PRODUCT_INVENTORY_FILE_EXT = ".product";
	public static final String PRODUCT_ID = "id";
	public static final String PRODUCT_VERSION = "version";
	
	/**
	 * Never null and always ends with "/" once a constructor has run.
	 */
	private String rootDir;

	public InventoryParser() {
		this(System.getProperty(JVM_WSE_HOME));
	}

	/**
	 * A null root becomes "" and then "/", so the files are looked for in "/properties/version".
	 * "/opt/wse/" is kept as given.
	 */
	public InventoryParser(String rootDir) {
		if(rootDir==null) {
			this.rootDir = "";
		} else {
			this.rootDir = rootDir;
		}
		if(!this.rootDir.endsWith("/")) {
			this.rootDir += "/";
		}
	}

	/**
	 * Prints to standard output with a timestamp prefix. A fresh SimpleDateFormat per call means
	 * no formatter instance is shared between threads.
	 */
	public void debug(String msg) {
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		String dateStr = dateFormat.format(new Date());
		System.out.print("["+dateStr+"] ");
		System.out.println(msg);
	}

	/**
	 * test harness for parsers
	 *
	 * @param args not used
	 */
	public static final void main(String[] args) {

		// Runs all four parsers against a fixed root and prints the results. siTag is null when no
		// matching .swtag exists and prints as "null". An exception from any parser skips all the
		// printing.
		try {
			InventoryParser ip = new InventoryParser("C:\\Program Files\\IBM/WebSphere\\AppServer");

			SoftwareInventory siTag= ip.parseSoftwareTagFile("WebSphere Application Server");
			ComponentInventory[] ciTags = ip.parseComponentTagFiles();
			FixInventory[] fiTags = ip.parseFixTagFiles();
			ProductInventory[] piTags = ip.parseProductFiles();

			System.out.println("Software Inventory:");
			System.out.println(siTag);
			System.out.println();

			System.out.println("Component Inventory:");
			for(int i=0;i<ciTags.length;i++) {
				System.out.println(ciTags[i]);
			}
			System.out.println();

			System.out.println("Fix Inventory:");
			for(int i=0;i<fiTags.length;i++) {
				System.out.println(fiTags[i]);
			}
			System.out.println();

			System.out.println("Product Inventory:");
			for(int i=0;i<piTags.length;i++) {
				System.out.println(piTags[i]);
			}
			System.out.println();

		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * parses swtag file
	 * 
	 * @throws InventoryParserException
	 */
	public SoftwareInventory parseSoftwareTagFile(String name) throws InventoryParserException {

		// Used only as the prefix of debug messages.
		String method = "parseSoftwareTagFile";

		try {
			File dir = new File(rootDir + INVENTORY_PATH);

			FilenameFilter filter = new FilenameFilter() {
				public boolean accept(File dir, String name) {
					return name.endsWith(SOFTWARE_INVENTORY_FILE_EXT);
				}
			};

			// listFiles returns null when the directory does not exist or cannot be read, so that
			// case takes the same not-found path as an empty listing.
			File[] files = dir.listFiles(filter);

			// Returns null here rather than throwing, so callers must check the result.
			if(files==null || files.length==0) {
				String message = "swtag file not found in " + rootDir;
				debug(method + " : " + message);
				return null;
			}

			SoftwareInventory si = null;

			// Files are visited in listFiles order, which is unspecified, and the first match
			// wins. Every file before the match is parsed, and a malformed one aborts the search
			// with an exception even if a later file would have matched.
			for(int i=0;i<files.length;i++) {
				Map data = parse(files[i]);
				String productName = (String)data.get(SWTAG_PRODUCT_NAME);
				// The match ignores case, so "websphere application server" finds "WebSphere
				// Application Server". A null name throws NullPointerException, which is wrapped
				// below. A file with no ProductName never matches.
				if(name.equalsIgnoreCase(productName)) {
					si = new SoftwareInventory();
					si.setProductName((String)data.get(SWTAG_PRODUCT_NAME));
					si.setProductVersion((String)data.get(SWTAG_PRODUCT_VERSION));
					si.setSwgfmidx((String)data.get(SWTAG_SWGFMIDX));
					break;
				}
			}

			// Still null when .swtag files exist but none carries the requested name.
			return si;

		} catch(Exception e) {
			// Logs, then wraps every failure, including a malformed XML file or a null name, in
			// InventoryParserException.
			debug(method + " : " + e.getMessage());
			throw new InventoryParserException(e);
		}
	}

	/**
	 * parses swtag file
	 * 
	 * @throws InventoryParserException
	 */
	public SoftwareInventory[] parseSoftwareTagFile() throws InventoryParserException {

		String method = "parseSoftwareTagFile";

		try {

			// A HashSet backs the result, so the array order has no relation to file order.
			Collection result = new HashSet();

			File dir = new File(rootDir + INVENTORY_PATH);

			FilenameFilter filter = new FilenameFilter() {
				public boolean accept(File dir, String name) {
					return name.endsWith(SOFTWARE_INVENTORY_FILE_EXT);
				}
			};

			File[] files = dir.listFiles(filter);

			if(files==null || files.length==0) {
				String message = "swtag file not found in " + rootDir;
				debug(method + " : " + message);
				// This overload returns null when nothing is found, while the component, fix and
				// product parsers return an empty array.
				return null;
			}

			SoftwareInventory si = null;

			// Every .swtag file yields one entry, whatever its product name.
			for(int i=0;i<files.length;i++) {
				Map data = parse(files[i]);
				si = new SoftwareInventory();
				si.setProductName((String)data.get(SWTAG_PRODUCT_NAME));
				si.setProductVersion((String)data.get(SWTAG_PRODUCT_VERSION));
				si.setSwgfmidx((String)data.get(SWTAG_SWGFMIDX));
				result.add(si);
			}

			return (SoftwareInventory[])result.toArray(new SoftwareInventory[result.size()]);

		} catch(Exception e) {
			debug(method + " : " + e.getMessage());
			throw new InventoryParserException(e);
		}
	}

	/**
	 * parses cmptag files
	 *
	 * @throws InventoryParserException
	 */
	public ComponentInventory[] parseComponentTagFiles() throws InventoryParserException {

		String method = "parseComponentTagFiles";

		try {

			// ComponentInventory equality covers name, version and SWGFMIDX, so two .cmptag files
			// with the same three values give one element. The result can therefore be shorter
			// than the file count logged below.
			Collection result = new HashSet();

			File dir = new File(rootDir + INVENTORY_PATH);

			FilenameFilter filter = new FilenameFilter() {
				public boolean accept(File dir, String name) {
					return name.endsWith(COMPONENT_INVENTORY_FILE_EXT);
				}
			};

			File[] files = dir.listFiles(filter);

			if(files==null || files.length==0) {
				String message = "cmptag file not found in " + rootDir;
				debug(method + " : " + message);
				// An absent or empty directory gives an empty array, never null.
				return new ComponentInventory[0];
			}

			debug(method + " : " + "cmptag file count=" + files.length);

			ComponentInventory ci = null;

			// A malformed file throws out of the loop, so one bad tag file fails the whole call
			// and no partial result is returned.
			for(int i=0;i<files.length;i++) {
				Map data = parse(files[i]);
				ci = new ComponentInventory();
				ci.setComponentName((String)data.get(CMPTAG_COMPONENT_NAME));
				ci.setComponentVersion((String)data.get(CMPTAG_COMPONENT_VERSION));
				ci.setSwgfmidx((String)data.get(CMPTAG_SWGFMIDX));
				result.add(ci);
			}

			// toArray with a correctly sized array fills and returns that array, so the cast to
			// ComponentInventory[] holds.
			return (ComponentInventory[])result.toArray(new ComponentInventory[result.size()]);

		} catch(Exception e) {
			debug(method + " : " + e.getMessage());
			throw new InventoryParserException(e);
		}
	}

	/**
	 * parses fxtag files
	 *
	 * @throws InventoryParserException
	 */
	public FixInventory[] parseFixTagFiles() throws InventoryParserException {

		String method = "parseFixTagFiles";

		try {

			// FixInventory equality spans all five fields, so duplicate .fxtag contents collapse
			// to one element and the array order is unrelated to file order.
			Collection result = new HashSet();

			File dir = new File(rootDir + INVENTORY_PATH);

			FilenameFilter filter = new FilenameFilter() {
				public boolean accept(File dir, String name) {
					return name.endsWith(FIX_INVENTORY_FILE_EXT);
				}
			};

			File[] files = dir.listFiles(filter);

			if(files==null || files.length==0) {
				String message = "fxtag file not found in " + rootDir;
				debug(method + " : " + message);
				// Empty array, not null, when no .fxtag files are present or the directory is
				// unreadable.
				return new FixInventory[0];
			}

			debug(method + " : " + "fxtag file count=" + files.length);

			FixInventory fi = null;

			// Each file's FixID, FixName, FixVersion, FixType and SWGFMIDX elements fill one
			// object. Absent elements become null and empty ones "".
			for(int i=0;i<files.length;i++) {
				Map data = parse(files[i]);
				fi = new FixInventory();
				fi.setFixId((String)data.get(FXTAG_FIX_ID));
				fi.setFixName((String)data.get(FXTAG_FIX_NAME));
				fi.setFixVersion((String)data.get(FXTAG_FIX_VERSION));
				fi.setType((String)data.get(FXTAG_TYPE));
				fi.setSwgfmidx((String)data.get(FXTAG_SWGFMIDX));
				result.add(fi);
			}

			return (FixInventory[])result.toArray(new FixInventory[result.size()]);

		} catch(Exception e) {
			debug(method + " : " + e.getMessage());
			throw new InventoryParserException(e);
		}
	}

	/**
	 * parses product file
	 *
	 * @throws InventoryParserException
	 */
	public ProductInventory[] parseProductFiles() throws InventoryParserException {

		String method = "parseProductFile";

		try {

			// Entries with the same id and version collapse to one, since ProductInventory
			// equality uses just those two fields.
			Collection result = new HashSet();

			File dir = new File(rootDir + INVENTORY_PATH);

			FilenameFilter filter = new FilenameFilter() {
				public boolean accept(File dir, String name) {
					return name.endsWith(PRODUCT_INVENTORY_FILE_EXT);
				}
			};

			File[] files = dir.listFiles(filter);

			if(files==null || files.length==0) {
				String message = "product file not found in " + rootDir;
				debug(method + " : " + message);
				return new ProductInventory[0];
			}

			debug(method + " : " + "product file count=" + files.length);

			ProductInventory pi = null;

			// Only the "id" and "version" child elements of each .product file are read. Any other
			// elements in the map are ignored.
			for(int i=0;i<files.length;i++) {
				Map data = parse(files[i]);
				pi = new ProductInventory();
				pi.setId((String)data.get(PRODUCT_ID));
				pi.setVersion((String)data.get(PRODUCT_VERSION));
				result.add(pi);
			}

			return (ProductInventory[])result.toArray(new ProductInventory[result.size()]);

		} catch(Exception e) {
			debug(method + " : " + e.getMessage());
			throw new InventoryParserException(e);
		}
	}

  /**
   * Maps each direct child element of the root to the text of its first text child, or "" when it
   * has none. For example, <t><FixID>F1</FixID><FixName/></t> gives {FixID=F1, FixName=""}. Deeper
   * elements are ignored, and attributes are never read.
   */
  private Map parse(File file) throws Exception {

  	String method = "parse";

    try {

    	debug(method + " : " + "file="+file);

    	Map result = new HashMap();

    	DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

      // Stops the parser fetching or loading a DTD. setFeature throws ParserConfigurationException
      // for a feature the factory does not support, and that failure propagates to the caller like
      // any parse error.
      dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-dtd-grammar", false);
      dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      // do not resolve external entities
      dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

      DocumentBuilder db = dbf.newDocumentBuilder();
      Document doc = db.parse(file);

      Node root = doc.getDocumentElement();
      // normalize merges adjacent text nodes throughout the subtree, so the first text child holds
      // an element's whole text unless a comment splits it.
      root.normalize();

      NodeList nl = root.getChildNodes();
      for(int i = 0 ; i<nl.getLength() ; i++){
        Node node = nl.item(i);

        if(node.getNodeType() == Node.ELEMENT_NODE) {
        	String nodeName = node.getNodeName();
            // Stays "" for an element with no text child, so the map value is never null for an
            // element that is present.
            String nodeValue = "";
            if(node.hasChildNodes()) {
                Node child = node.getFirstChild();
                while(child != null){
                    // CDATA sections have their own node type and are skipped. Text is not
                    // trimmed, so <FixVersion> 1.0 </FixVersion> keeps its spaces.
                    if(child.getNodeType() == Node.TEXT_NODE){
                    	nodeValue = child.getNodeValue();
                        break;
                    }
                    child = child.getNextSibling();
                }
            }
        	// Repeated element names overwrite, so the last occurrence wins.
        	result.put(nodeName, nodeValue);
        }
      }
      debug(method + " : " + "result="+result);

      return result;

    } catch(Exception e) {
		// Logs and rethrows the original exception unchanged. The public callers do the wrapping.
		debug(method + " : " + e.getMessage());
		throw e;
	}
  }
}
