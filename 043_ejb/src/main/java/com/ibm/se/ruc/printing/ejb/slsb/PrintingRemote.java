package com.ibm.se.ruc.printing.ejb.slsb;

import javax.ejb.Remote;

/**
 * Remote view of the Printing component.
 */
@Remote
public interface PrintingRemote extends Printing {

}
