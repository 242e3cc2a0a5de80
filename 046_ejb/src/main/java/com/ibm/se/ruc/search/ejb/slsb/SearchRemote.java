package com.ibm.se.ruc.search.ejb.slsb;

import javax.ejb.Remote;

/**
 * Remote view of the Search component.
 */
@Remote
public interface SearchRemote extends Search {

}
