/*
 * Unchecked Sawa exception built from a message alone, so locator callers need not declare it.
 */
package es.calteto.sawa.support.locator;

import es.calteto.sawa.support.exceptions.SawaUncheckedException;

/**
 * Thrown when locator.properties is missing or one of its entries cannot be used.
 * 
 */
public class BadServiceConfiguration extends SawaUncheckedException {

	public BadServiceConfiguration(String message){
		super(message);
	}
}
