/*
 * Turns an EPCIS master-data result body into nested maps. convertMasterDataResultBodyToMap keys
 * each Vocabulary element by its type attribute, parseVocabulary keys each VocabularyElement by
 * its id, and parseVocabularyElement maps each attribute element's id to its text. Every level
 * stores through storeMapEntry and then unwraps a map holding a single entry, so the shape of the
 * result depends on how many vocabularies and elements the document has. Exceptions are logged and
 * swallowed, and whatever map was built so far, possibly null, is returned.
 */
package com.ibm.se.ruc.backend.epcis.utils;

import com.ibm.se.cmn.utils.logger.RUCLogger;

import java.util.HashMap;
import java.util.Map;

import javax.xml.soap.SOAPElement;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MasterDataParser {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. " +
	    "(c) Copyright Example Corp. 2009  All rights reserved. Use, duplication or " +
	    "disclosure restricted by contract with Example Corp.";
	
    //EPCIS node names
    private static final String resultsBody = "resultsBody";
    /**
     * Names are matched exactly and case-sensitively by getNodeName and getElementsByTagName, so
     * the Vocabulary search does not pick up VocabularyElement tags.
     */
    private static final String vocabulary  = "Vocabulary";
    private static final String type        = "type";
    private static final String vocabularyElement = "VocabularyElement";
    private static final String id          = "id";
    private static final String attribute   = "attribute";
	
    

    /**
     * Puts value under key and traces the whole map after the insert; a failing put is logged, not
     * rethrown, so the caller continues without that entry. A repeated key replaces the earlier
     * value.
     */
    protected static void storeMapEntry( Map<String, Object> dest, String key, Object value) {
    	 
        final String methodName = "parseVocabularyElement";
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry( MasterDataParser.class, methodName);
        }

        try {
                dest.put( key, value);
                if (RUCLogger.singleton().isTraceEnabled()) {
                    RUCLogger.singleton().trace( MasterDataParser.class, methodName, "MAP[" + dest.toString() + "] "+ key + " ==> " + value);
                }
        } catch( Exception e) {
            RUCLogger.singleton().exception( MasterDataParser.class, methodName, e);
        } finally {
            if (RUCLogger.singleton().isTraceEnabled()) {
                RUCLogger.singleton().traceExit(MasterDataParser.class, methodName);
            }
        }
    }
    
    
    /**
     * Same depth-first concatenation as EPCISQueryUtils.getTextContents: text node values in
     * document order, other nodes recursed into, and "" for null.
     */
    protected static String getTextContents(Node node) {
    	 
        if (node != null) {
            NodeList children = node.getChildNodes();
            Node kid = null;
            StringBuffer str = new StringBuffer();
            if ((children != null) && (children.getLength() > 0)) {
                for (int i = 0; i < children.getLength(); i++) {
                    kid = children.item(i);
                    switch (kid.getNodeType()) {
                        case Node.TEXT_NODE:
                            str.append(kid.getNodeValue());
                            break;
                        default:
                            str.append(getTextContents(kid));
                            break;
                    }
                }
            }
            return (str.toString());
        }
        return "";
    }
    
    protected static Map<String, Object> parseVocabularyElement(Element vocabularyElement) {

        final String methodName = "parseVocabularyElement";
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry( MasterDataParser.class, methodName);
        }

        Map<String, Object> result = null;
        try {
            if(vocabularyElement != null) {
            	
                // getElementsByTagName searches all descendants, not just direct children, in
                // document order, so attribute elements nested at any depth are collected.
                final NodeList attributes            = vocabularyElement.getElementsByTagName( attribute);
                final int      attributeCount        = attributes.getLength();

                // The result stays null, not an empty map, when the element is null or has no
                // attribute elements; parseVocabulary stores that null as the element's value.
                if (attributeCount > 0) {
                    result = new HashMap<String, Object>();
                    for( int i = 0; i < attributeCount; i++) {
                        final Element attr           = (Element)attributes.item( i);
                        // Attributes sharing an id collapse into one entry that holds the text of
                        // the last one parsed.
                        final String attrId          = attr.getAttribute( id);
                        
                        final String attrValue       = getTextContents( attr);

                        storeMapEntry( result, attrId, attrValue);
                     }
                }
            }
        } catch( Exception e) {
            RUCLogger.singleton().exception( MasterDataParser.class, methodName, e);
            return result;
        } finally {
            if (RUCLogger.singleton().isTraceEnabled()) {
                RUCLogger.singleton().traceExit(MasterDataParser.class, methodName);
            }
        }

        return result;
    }


    protected static Map<String, Object> parseVocabulary(Element vocabulary) {
 
        final String methodName = "parseVocabulary";
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry( MasterDataParser.class, methodName);
        }

        Map<String, Object> result = null;
        try {
            if (vocabulary != null) {
                final NodeList vocabularyElements     = vocabulary.getElementsByTagName( vocabularyElement);
                final int      vocabularyElementCount = vocabularyElements.getLength();

                if (vocabularyElementCount > 0) {
                    result = new HashMap<String, Object>();
                    Map<String, Object> vocabularyElementMap = null;
                    for( int i = 0; i < vocabularyElementCount; i++) {
                        Element vocabularyElement = (Element)vocabularyElements.item( i);
                        String idAttr             = vocabularyElement.getAttribute( id);
                        // This may be null for an element without attributes, and after the loop
                        // it holds the last parsed map, which the unwrap step below relies on.
                        vocabularyElementMap = parseVocabularyElement( vocabularyElement);
                        storeMapEntry( result, idAttr, vocabularyElementMap);
                    }

                    // a single element is returned without the wrapping map
                    if( result.size() == 1) {
                        // Because equal ids overwrite each other, a size of 1 also occurs when
                        // several elements share one id; the last parsed map is then both the
                        // stored and the returned value. Example: a single element with id X and
                        // attribute a=1 yields {a=1} instead of {X={a=1}}.
                        result = vocabularyElementMap;
                    }

                }
            }
        } catch( Exception e) {
            RUCLogger.singleton().exception( MasterDataParser.class, methodName, e);
            return result;
        } finally {
            if (RUCLogger.singleton().isTraceEnabled()) {
                RUCLogger.singleton().traceExit(MasterDataParser.class, methodName);
            }
        }

        return result;
    }
    
    
    public static Map<String, Object> convertMasterDataResultBodyToMap( SOAPElement resultBody) {
    	 
        Map<String, Object> result = null;
 
        final String methodName = "convertMasterDataResultBodyToMap";
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry( MasterDataParser.class, methodName);
        }

        try {
            if (resultBody != null) {
                final Element root = resultBody;
                // Any root other than resultsBody leaves result null.
                if (root.getNodeName().equals( MasterDataParser.resultsBody)) {
                    final NodeList vocabularies      = root.getElementsByTagName(MasterDataParser.vocabulary);
                    if (vocabularies != null) {
                        final int vocabulariesCount  = vocabularies.getLength();
                        if (vocabulariesCount > 0) {
                        	 Map<String, Object> vocabularyMap = null;
                            result = new HashMap<String, Object>();
                            for( int i = 0; i < vocabulariesCount; i++) {
                                 
                                final Element vocabulary = (Element)vocabularies.item(i);
                                final String typeAttr    = vocabulary.getAttribute(MasterDataParser.type);
                                // parseVocabulary runs twice for each vocabulary: vocabularyMap
                                // keeps the first result for the unwrap below, while the stored
                                // entry comes from the second call, a separate map with the same
                                // contents.
                                vocabularyMap = parseVocabulary( vocabulary);

                                storeMapEntry( result, typeAttr, parseVocabulary( vocabulary));

                            }
                            // a single vocabulary is returned without the wrapping map
                            if( result.size() == 1) {
                                // With one vocabulary whose only element has id X and attribute
                                // a=1, both unwrap steps apply and the caller gets {a=1}; with two
                                // vocabularies of types T1 and T2 it gets {T1=..., T2=...}.
                                result = vocabularyMap;
                            }
                        }
                    }
                }
            }
        } catch( Exception e) {
            RUCLogger.singleton().exception( MasterDataParser.class, methodName, e);
            return result;
        } finally {
            if (RUCLogger.singleton().isTraceEnabled()) {
                RUCLogger.singleton().traceExit(MasterDataParser.class, methodName);
            }
        }

        return result;
    }

}
