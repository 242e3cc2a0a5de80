/*
 * Reads an ALE ECReports document posted as XML in the request body and passes it to an
 * OrderValidationAgent created for the report's first logical reader. A normal return answers with
 * status 200; any exception from parsing or validation is rethrown as a ServletException.
 */
package com.ibm.premises.val.web;

import com.ibm.premises.val.ejb.order.OrderValidationAgent;
import com.ibm.rfid.epcg.ale.client.xml.ale.ECReportsUnmarshaller;
import com.ibm.rfid.epcg.ale.core.ale.ECReports;
import com.ibm.rfid.epcg.ale.core.ale.ECSpec;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class OrderValidationServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	public static final String COPYRIGHT = 
		"Licensed Materials - Property of Northwind Systems 5724-Y62 WebSphere Sensor Events " +
	    "(c) Copyright Northwind Systems 2009  All rights reserved. " +
	    "US Government Users Restricted Rights - Use, duplication or disclosure " +
	    "restricted by GSA ADP Schedule Contract with Northwind Systems.";	  
	    
    /* (non-Javadoc)
     * @see javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        try {
		  ECReports reports = ECReportsUnmarshaller.unmarshall(request.getInputStream());

		  ECSpec spec = reports.getSpec();
		  // The source id is the first logical reader in the spec. With no spec the agent gets
		  // null, and an empty reader array throws, which the catch below turns into a
		  // ServletException.
		  String sourceId = (spec ==null)?null:spec.getLogicalReaders()[0];
		  OrderValidationAgent agent = new OrderValidationAgent(sourceId);
		  agent.validate(reports);
		  response.setStatus(200);
    	}catch(Exception e){
 			StackTraceElement[] ste = e.getStackTrace();
 			ServletException dbe = new ServletException(e);
 			// Copying the cause's stack trace makes the wrapper point at where the failure
 			// happened rather than at this catch block.
 			dbe.setStackTrace(ste);
 			throw dbe;
    	}
    }
}
