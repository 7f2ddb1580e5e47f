/*
 * Stores a service name, its helper and a Hashtable of properties that is filled one addProperty
 * call at a time. getProperties returns that same table, so a property added later also shows in
 * any map already handed out.
 */
package es.calteto.sawa.support.locator;

import java.util.Hashtable;
import java.util.Map;

/**
 * ServiceConfiguration built by DefaultServiceConfigurationLoader from an entry of
 * locator.properties.
 * 
 */
public class DefaultServiceConfiguration implements ServiceConfiguration {

	private String serviceName = null;
	private ServiceHelper serviceHelper = null;
	private Hashtable properties = null;

	public DefaultServiceConfiguration(String serviceName, ServiceHelper serviceHelper){
		this.serviceName = serviceName;
		this.serviceHelper = serviceHelper;
		properties = new Hashtable();
	}

	public void addProperty(String name, String value){
		// Hashtable rejects a null name or value with NullPointerException, and a repeated name
		// keeps the last value.
		properties.put(name, value);
	}

	public String getServiceName() {
		return serviceName;
	}

	public ServiceHelper getServiceHelper() {
		return serviceHelper;
	}

	public Map getProperties() {
		return properties;
	}
}
