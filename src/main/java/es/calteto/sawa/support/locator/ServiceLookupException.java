/*
 * Unchecked Sawa exception built from a message, so callers of getService need not catch or
 * declare it.
 */
package es.calteto.sawa.support.locator;

import es.calteto.sawa.support.exceptions.SawaUncheckedException;

/**
 * Thrown when a helper fails to fetch a service from its locator class.
 * 
 */
public class ServiceLookupException extends SawaUncheckedException {

	public ServiceLookupException(String message){
		super(message);
	}
}
