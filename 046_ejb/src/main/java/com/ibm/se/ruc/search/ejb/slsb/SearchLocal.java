package com.ibm.se.ruc.search.ejb.slsb;

import javax.ejb.Local;

/**
 * Local view of the Search component.
 */
@Local
public interface SearchLocal extends Search {

}
