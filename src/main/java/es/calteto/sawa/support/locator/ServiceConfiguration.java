/*
 * Read-only view pairing a helper with the name and property map it is called with.
 */
package es.calteto.sawa.support.locator;

import java.util.Map;

/**
 * Configuration of one service: the name handed to its helper, the helper, and the helper's
 * properties.
 * 
 */
public interface ServiceConfiguration {

	public String getServiceName();

	public ServiceHelper getServiceHelper();

	public Map getProperties();
}
