/*
 * Has a single method, so a lambda taking a name and properties can act as helper in tests.
 */
package es.calteto.sawa.support.locator;

import java.util.Map;

/**
 * Fetches a service by name. The implementing class is named in locator.properties and needs a
 * public no-argument constructor; properties holds the name=value items of its entry.
 * 
 */
public interface ServiceHelper {

	public Object getService(String serviceName, Map properties);
}
