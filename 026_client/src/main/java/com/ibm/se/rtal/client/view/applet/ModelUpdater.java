package com.ibm.se.rtal.client.view.applet;

import com.ibm.se.rtal.client.log.Logger;
import com.ibm.se.rtal.client.log.LoggerManager;
import com.ibm.se.rtal.client.model.Model;
import com.ibm.se.rtal.client.model.ModelException;

/**
 * Keeps the model's tags up to date: reads them from the server every polling interval until the
 * thread is interrupted. A failed reading is logged and tried again at the next interval.
 */
public class ModelUpdater implements Runnable {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5724-Y62 Example Sensor Suite (c) Copyright Example Corp. 2010  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static final Logger logger = LoggerManager.logger();

	private final Model model;

	private final long pollingInterval;

	/**
	 * @param pollingInterval milliseconds between two readings
	 */
	public ModelUpdater(Model model, long pollingInterval) {
		this.model = model;
		this.pollingInterval = pollingInterval;
	}

	public void run() {
		logger.entry(this, "run"); //$NON-NLS-1$
		while (!Thread.currentThread().isInterrupted()) {
			try {
				model.update();
			} catch (ModelException e) {
				logger.error(this, e);
			}
			try {
				Thread.sleep(pollingInterval);
			} catch (InterruptedException e) {
				break;
			}
		}
		logger.exit(this, "run"); //$NON-NLS-1$
	}
}
