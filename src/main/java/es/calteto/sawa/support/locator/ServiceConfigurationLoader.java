/*
 * Has a single method, so a lambda can serve as loader, as ServiceLocatorTest does.
 */
package es.calteto.sawa.support.locator;

/**
 * Gives ServiceLocator the configuration of a service, or null when it has none.
 * 
 */
public interface ServiceConfigurationLoader {

	public ServiceConfiguration getServiceConfiguration(String serviceName);
}
