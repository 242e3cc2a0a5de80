package com.ibm.se.ruc.printing.ejb.slsb;

import javax.ejb.Local;

/**
 * Local view of the Printing component.
 */
@Local
public interface PrintingLocal extends Printing {

}
