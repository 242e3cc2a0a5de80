/*
 * Drives the boundary-zone administration portlet: processAction reads a "command" request
 * parameter and changes session attributes, and doView reads those attributes to choose between
 * the overview JSP and the detail JSP. The session is the shared state: the overview list built by
 * BoundaryZonesPortletUtil.initData, the boundary being edited, the new/edit flag and the
 * "selected*" values that the detail form fills in order of area, zone, beam type, related area
 * and related zone. An add or edit command must come first, since saveBoundary reads the current
 * boundary and those selections. resetSession then hides the details, so the next render rebuilds
 * the overview from the database.
 */
package com.ibm.atlas.portlets.administration.boundaryzones;

import com.ibm.atlas.adminobjects.Boundary;
import com.ibm.atlas.exception.AtlasException;
import com.ibm.atlas.exception.dataaccess.AtlasDBCheckConstraintException;
import com.ibm.atlas.exception.dataaccess.AtlasDBConcurrentException;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;
import com.ibm.atlas.exception.dataaccess.AtlasDBFKeyException;
import com.ibm.atlas.exception.dataaccess.AtlasDBNotNullException;
import com.ibm.atlas.message.MessageCode;
import com.ibm.atlas.portlets.AtlasGenericPortlet;
import com.ibm.atlas.portlets.ErrorHighLighter;
import com.ibm.atlas.transactions.DeleteBoundary;
import com.ibm.atlas.transactions.SaveBoundary;
import com.ibm.portal.help.EclipseHelp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.PortletException;
import javax.portlet.PortletSession;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

public class BoundaryZonesPortlet extends AtlasGenericPortlet implements PortletConstants {
	static final String cpr =  "Licensed Materials - Property of Example Corp.\r\n" +
		"\r\n" +
		"(C) Copyright Example Corp. 2005, 2007 All Rights Reserved.\r\n" +
		"\r\n" +
		"US Government Users Restricted Rights - Use, duplication or\r\n" +
		"disclosure restricted by GSA ADP Schedule Contract with\r\n" +
		"Example Corp.\r\n";
    /**
     * Path of the portlet's own help page, separate from the Eclipse help topic returned by
     * getTopicName.
     */
    protected String getHelpPagePath() {
		return "/boundaryZones/boundaryZonesHelp.html";
	}	
	
    /**
     * Boundary type codes stored in Boundary. BoundaryOverviewEntry.getTypeForView turns them into
     * INNER, OUTER and SINGLE, and choosing a zone sets the form to BEAM_INNER by default.
     */
    public static final char BEAM_INNER = 'I';

	public static final char BEAM_OUTER = 'O';
	
	public static final char BEAM_SINGLE = 'S';
	
	
    @Override
    public void doView(RenderRequest req, RenderResponse resp) throws PortletException, IOException {
        super.doView(req, resp);

    	PortletSession session =  req.getPortletSession();
    	// A new session gets a fresh ErrorHighLighter under a fixed key, and later renders of the
    	// same session keep the one already there.
    	if (session.isNew()) {
    		session.setAttribute("com_ibm_atlas_portlets_AtlasGenericPortlet_ErrorHighlighter", new ErrorHighLighter());
    	}
    	
        final String url;
        
        // details are not shown in a popup, but on a separate jsp of this portlet
        final Boolean showDetailsFlag = (Boolean) session.getAttribute(SESS_ATTR_SHOWDETAILS);
        
        // Only the add and edit paths set this flag, and resetSession removes it; a missing flag
        // counts as false and shows the overview.
        if (showDetailsFlag != null && showDetailsFlag.booleanValue()) {
        	url = "/boundaryZones/boundaryZonesDetailView.jsp";
        }
        else {
        	url = "/boundaryZones/boundaryZonesView.jsp";
	    	try {
			    // Only the overview rebuilds the boundary list from the database on each render;
			    // the detail view works from what the action phase put in the session.
			    BoundaryZonesPortletUtil.initData(req.getPortletSession());
	    	} catch (AtlasDBException e) {
	    		// If a database or runtime error occurs, it is reported on the request and the
	    		// overview JSP is still included, so the page shows the list the session held
	    		// before.
	    		showExceptionOnly(req, e);
	    	} catch (RuntimeException e) {
	    		handleRuntimeException(req, e);
	        }
        }
    	getPortletContext().getRequestDispatcher(url).include(req, resp);
    }
    
	/**
	 * @see javax.portlet.GenericPortlet#processAction(javax.portlet.ActionRequest,
	 *      javax.portlet.ActionResponse)
	 */
	public void processAction(ActionRequest req, ActionResponse resp) 
		throws PortletException, IOException {
		
		// Clears any error left from an earlier request, so an error shown afterwards comes from
		// this command.
		removeException(req);
		final String cmd = req.getParameter("command");
		trace("cmd="+cmd);
		final PortletSession session = req.getPortletSession();
		
		try {
			// Add marks the form as new and starts from an empty Boundary with every selection
			// cleared.
			if (cmd.equals("addBoundaryZone")) {
				session.setAttribute(SESS_ATTR_ISNEWBOUNDARY, Boolean.TRUE);
				reloadViewDetailsAdd(session);
			}
			else if (cmd.equals("editBoundaryZone")) {
				// Edit loads the chosen boundary and fills every combo from it. The FALSE flag
				// later lets save leave the edited entry out of the duplicate check.
				session.setAttribute(SESS_ATTR_ISNEWBOUNDARY, Boolean.FALSE);
				reloadViewDetailsEdit(session, req);
			}
			else if (cmd.equals("deleteBoundaryZone")) {
				// The id parameter is a boundary id, not a list index, and it is looked up in the
				// overview list stored at the last render.
				final List boundaryOverview = (List)session.getAttribute( SESS_ATTR_BOUNDARYOVERVIEW );
				int id = Integer.parseInt(req.getParameter("id"));
				Boundary boundary = findBoundaryOverviewEntryId(boundaryOverview, id).getBoundary();
				if (isTracing()) trace("Deleting Boundary "+boundary.toString());
				DeleteBoundary deleteBoundary = new DeleteBoundary(boundary);
				deleteBoundary.run();
				trace("Successfully deleted Boundary");

			}
			else if (cmd.equals("saveBoundary")) {
				// Save takes the boundary that add or edit prepared and copies the session
				// selections into it, so zone, beam type and related zone must all have been
				// selected first.
				Boundary boundary = (Boundary)session.getAttribute(SESS_ATTR_CURRENTBOUNDARY);
				Integer zoneId = (Integer)session.getAttribute("selectedZone");
				boundary.setZoneId(zoneId.intValue());
				Character beamType = (Character)session.getAttribute("selectedBeamType");
				Integer relatedZoneId = (Integer)session.getAttribute("selectedRelatedZone");
				
				boundary.setZoneId(zoneId.intValue());
				boundary.setBoundaryType(beamType.charValue());
				boundary.setRelZoneId(relatedZoneId.intValue());
				trace("saving boundary="+boundary.toString());
				// A copy is taken so that removing the edited entry below leaves the session's
				// overview list unchanged.
				final List boundaryEntries = new ArrayList((List)session.getAttribute( SESS_ATTR_BOUNDARYOVERVIEW ));
				// An edited boundary is no duplicate of its own entry.
				if (Boolean.FALSE.equals(session.getAttribute(SESS_ATTR_ISNEWBOUNDARY)))
					boundaryEntries.remove(session.getAttribute(SESS_ATTR_CURRENTBOUNDARYOVERVIEWENTRY));
				// A duplicate is another entry with the same related zone and boundary zone,
				// whatever its type. For example, saving related zone 12 with boundary zone 40
				// fails with ATL09012E when an entry already pairs 12 and 40. On edit, the remove
				// above finds the current entry through BoundaryOverviewEntry.equals, which
				// compares the same two zone ids.
				BoundaryZonesPortletUtil.checkIfBoundaryAlreadExists(relatedZoneId, zoneId, boundaryEntries);
				SaveBoundary saveBoundary = new SaveBoundary(boundary);
				saveBoundary.run();
				// Clearing the selections and the details flag sends the next render back to the
				// overview, which reloads the list with the saved boundary in it.
				resetSession(session);
			}
			else if (cmd.equals("backToBoundariesView")) {
				resetSession(session);		
			}
			else if (cmd.equals("selectArea")) {
				// Choosing an area loads only its boundary zones into the zone combo and drops the
				// zone chosen before. The NOT_SELECTED_ID placeholder leaves everything as it was.
				final Integer areaId = Integer.valueOf(req.getParameter(CONTROL_AREAID));
				if (areaId.intValue() != NOT_SELECTED_ID) {
					
					session.setAttribute( "selectedArea", areaId );
					session.setAttribute( "zones", 
							BoundaryZonesPortletUtil.findZones(areaId.intValue(), true, false));
					session.removeAttribute( "selectedZone" );
					session.removeAttribute( "selectedHub");
					session.removeAttribute( "selectedVirtualGroup");
				}
			}
			else if (cmd.equals("selectAreaZone")) {
				final Integer zoneId = Integer.valueOf(req.getParameter(CONTROL_ZONEID));
				if (zoneId.intValue() != NOT_SELECTED_ID) {
					session.setAttribute("selectedZone", zoneId);
					// Picking a zone sets the beam type back to inner.
					session.setAttribute("selectedBeamType", new Character(BEAM_INNER));
					final Integer areaId = (Integer) session.getAttribute("selectedArea");
					// reset the selected hub and virtual group
					session.removeAttribute( "selectedHub");
					session.removeAttribute( "selectedVirtualGroup");
				}
			}
			else if (cmd.equals("selectBeamType")) {
				// Only the first character of the parameter is kept, and it is compared against
				// the BEAM_ codes wherever the type is shown.
				session.setAttribute("selectedBeamType",
						new Character(req.getParameter(CONTROL_BOUNDARYTYPE).charAt(0)));
			}
			else if (cmd.equals("selectRelatedArea") ){
				final Integer areaId = Integer.valueOf(req.getParameter(CONTROL_RELAREAID));
				if (areaId.intValue() != NOT_SELECTED_ID) {
					session.setAttribute("selectedRelatedArea", areaId);
					// The related-zone combo lists only non-boundary zones, the opposite filter to
					// the zone combo.
					session.setAttribute("relatedZones", 
							BoundaryZonesPortletUtil.findZones(areaId.intValue(), false, true));
					session.removeAttribute( "selectedRelatedZone");
				}
			}
			else if (cmd.equals("selectRelatedAreaZone") ){
				final Integer zoneId = Integer.valueOf(req.getParameter(CONTROL_RELZONEID));
				if (zoneId.intValue() != NOT_SELECTED_ID) {
					session.setAttribute("selectedRelatedZone", zoneId);
				}
	    	} else if ("reloadDetailsView".equals(cmd)) {
	    		// Shows the form again in its current mode. Without an id parameter, the edit path
	    		// uses the entry stored earlier in the session.
	    		Boolean isNewBoundary = (Boolean)session.getAttribute(SESS_ATTR_ISNEWBOUNDARY);
	    		if (isNewBoundary.booleanValue()) {
	    			reloadViewDetailsAdd(session);
	    		}
	    		else {
	    			reloadViewDetailsEdit(session, req);
	    		}
			}
		} catch (AtlasDBConcurrentException dbEx) {
			// Each kind of database constraint or concurrency error gets its own inherited
			// handler; other AtlasExceptions and runtime errors go to the general handlers.
			handleConcurrentException(req, dbEx);
		} catch (AtlasDBFKeyException dbEx) {
			handleFkkException(req, dbEx);
		} catch (AtlasDBCheckConstraintException dbEx) {
			handleCheckConstraintException(req, dbEx);
		} catch (AtlasDBNotNullException dbEx) {		
			handleNotNullConstraintException(req, dbEx);
		} catch (AtlasException e) {
			handleAtlasException(req, e);
		} catch (RuntimeException e) {
			handleRuntimeException(req, e);
	    }
	}
	
	/**
	 * Prepares the detail form for a new boundary: every combo selection becomes empty, and the
	 * details JSP is chosen for the next render.
	 */
	private void reloadViewDetailsAdd(PortletSession session) {
		BoundaryZonesPortletUtil.clearAllSelects(session);
		
		session.setAttribute(SESS_ATTR_CURRENTBOUNDARY, new Boundary());
		session.setAttribute(SESS_ATTR_SHOWDETAILS, Boolean.TRUE);
	}

	/**
	 * Prepares the detail form for the boundary whose id is in the request, or for the entry
	 * stored by an earlier edit when no id is given.
	 */
	private void reloadViewDetailsEdit(PortletSession session, ActionRequest req) throws AtlasException {
		BoundaryOverviewEntry entry;
		final String idString = req.getParameter("id");
		if (idString != null) {
			int index = Integer.parseInt(idString);
			
			// reload the boundary overview from the database before looking up the entry
			BoundaryZonesPortletUtil.initData(session);
			
			// The list has just been rebuilt, so a boundary deleted since the overview was shown
			// is not found.
			final List boundaryOverview = (List)session.getAttribute( SESS_ATTR_BOUNDARYOVERVIEW );
			
			entry = findBoundaryOverviewEntryId(boundaryOverview, index);
			// A missing entry means the boundary no longer exists, and this is reported as
			// CANTEDITBECAUSEDELETED.
			if (entry == null) {
				throw new AtlasException(MessageCode.CANTEDITBECAUSEDELETED, new Object[]{
						getLocalizedString("bzones.exc.info.1")}, null);
			}
			// The entry is stored so that a later reload without an id, and the duplicate check at
			// save, can refer to it.
			session.setAttribute(SESS_ATTR_CURRENTBOUNDARYOVERVIEWENTRY,
				 entry);
			}
		else {
			entry = (BoundaryOverviewEntry)session.getAttribute(SESS_ATTR_CURRENTBOUNDARYOVERVIEWENTRY);
		}
		
		Boundary boundary = entry.getBoundary();
		session.setAttribute(SESS_ATTR_CURRENTBOUNDARY, boundary);
		// init all combos with the correct values
		final Integer areaId = entry.getBoundaryZone().getAreaID();
		
		// The zone combos are refilled from the areas of the two zones, using the same filters as
		// the selection commands, so the form opens with the stored values selected.
		session.setAttribute("selectedArea", areaId);
		session.setAttribute("zones", BoundaryZonesPortletUtil.findZones(areaId.intValue(), true, false));
		
		session.setAttribute("selectedZone", new Integer(boundary.getZoneId()));
		session.setAttribute("selectedBeamType", new Character(boundary.getBoundaryType()));
		
		final  Integer relAreaId = entry.getRelZone().getAreaID();
		session.setAttribute("selectedRelatedArea", relAreaId);
		session.setAttribute("relatedZones", BoundaryZonesPortletUtil.findZones(relAreaId.intValue(), false, true));
		session.setAttribute("selectedRelatedZone", new Integer(boundary.getRelZoneId()));
		session.setAttribute(SESS_ATTR_SHOWDETAILS, Boolean.TRUE);
	}
	
	/**
	 * Removes the detail-form state. The new/edit flag and the stored overview entry stay until
	 * the next add or edit replaces them.
	 */
	private void resetSession(PortletSession session) {
		session.removeAttribute("selectedArea");
		session.removeAttribute("selectedZone");
		session.removeAttribute("selectedBeamType");
		session.removeAttribute("selectedRelatedArea");
		session.removeAttribute("selectedRelatedZone");
		session.removeAttribute(SESS_ATTR_CURRENTBOUNDARY);
		session.removeAttribute(SESS_ATTR_SHOWDETAILS);
	}

	/**
	 * Searches the list in order by boundary id. Entries with no boundary zone are skipped, and
	 * null is returned when nothing matches.
	 */
	private BoundaryOverviewEntry findBoundaryOverviewEntryId(final List boundaryOverViewEntries, final int id) {
		BoundaryOverviewEntry entry = null;
		final int n = boundaryOverViewEntries.size();
		for (int i=0; i<n; i++) {
			entry = (BoundaryOverviewEntry)boundaryOverViewEntries.get(i);
			if (entry.hasBoundary()) {
				Boundary boundary = entry.getBoundary();
				if (boundary.getBoundaryId() == id) {
					return entry;
				}
			}
		}
		return null;
	}
	/**
	 * Shows the Eclipse help topic named by getTopicName for this request.
	 */
	protected void doHelpForISC ( 
	    RenderRequest req, 
	    RenderResponse resp ) {

		final String topic = getTopicName(); 
	    
		EclipseHelp.portletHelp( req, resp, topic );		
	}

	protected String getTopicName() {
		return "com.ibm.atlas.help.boundaryZones/boundaryZonesHelp.html";
	}
}
