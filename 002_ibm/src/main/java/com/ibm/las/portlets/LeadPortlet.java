/*
 * Renders the portlet's view mode by handing each render request to a JSP, so the markup lives in
 * that page rather than in Java.
 */
package com.ibm.las.portlets;

import java.io.IOException;

import javax.portlet.GenericPortlet;
import javax.portlet.PortletException;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

public class LeadPortlet extends GenericPortlet
{
    /**
     * @see javax.portlet.GenericPortlet#doView(javax.portlet.RenderRequest, javax.portlet.RenderResponse)
     */
    public void doView(RenderRequest request, RenderResponse response) throws PortletException, IOException
    {   
        // Sets the content type the portal asked for before the JSP writes anything, since it must
        // be set before output starts.
        response.setContentType(request.getResponseContentType());
        // The include shares this request and response, so the page writes straight into this
        // portlet's fragment.
        getPortletContext().getRequestDispatcher("/LeadPortletView.jsp").include(request, response);
   }

    static final String COPYRIGHT_NOTICE = "Licensed Materials - Property of Northwind Software\r\n\r\n(C) Copyright Northwind Software 2005, 2007 All Rights Reserved.\r\n\r\nUS Government Users Restricted Rights - Use, duplication or\r\ndisclosure restricted by GSA ADP Schedule Contract with\r\nNorthwind Software.\r\n";
}
