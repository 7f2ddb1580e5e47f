/*
 * Declares the checked Sawa exception, so callers and proxies must handle a refused greeting.
 */
package es.calteto.sawa.example;

import es.calteto.sawa.support.exceptions.SawaCheckedException;

/**
 * A caller's service, looked up through ServiceLocator and logged by ServiceLoggingInterceptor.
 */
public interface GreetingService {

	public String greet(String name) throws SawaCheckedException;
}
