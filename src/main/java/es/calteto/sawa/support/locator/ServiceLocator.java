package es.calteto.sawa.support.locator;

import java.util.Hashtable;

/**
 * 
 * Singleton service locator. Services are looked up through the ServiceHelper
 * configured for them and cached once found.
 * 
 * The configuration of each service is loaded by a ServiceConfigurationLoader; the
 * default implementation reads it from a file named locator.properties.
 *
 */
public class ServiceLocator {
	
	private static ServiceLocator locator = null;
	private Hashtable cache = null;
	private ServiceConfigurationLoader configLoader = null;
	
	private ServiceLocator(){
		cache = new Hashtable();
		configLoader = new DefaultServiceConfigurationLoader();
	}
	
	public static synchronized ServiceLocator getInstance(){
		if (locator == null){
			locator = new ServiceLocator();
		}
		return locator;
	}
	
	public Object getService(String uniqueServiceName){
		Object service = null;
	
		// Surrounding spaces are ignored, and null or blank names return null.
		uniqueServiceName = (uniqueServiceName == null) ? null : uniqueServiceName.trim();
		if ( (uniqueServiceName != null) && (uniqueServiceName.length() > 0) ){
			//	Check cache
			service = cache.get(uniqueServiceName);
			if (service == null){
				//	Carga el servicio
				service = findService(uniqueServiceName);
				//	Si ha sido capaz, lo almaceno en cache.
				if (service != null){
					// Only found services are cached, so a failed lookup is retried on the next
					// call.
					cache.put(uniqueServiceName, service);
				}
			}
		}
		return service;
	}
	
	public void clearCache (){
		cache.clear();
	}
	
	public void reloadConfig(){
		// Builds a fresh instance with an empty cache and a re-read file. References already held
		// keep the old instance, so callers must call getInstance again.
		locator = new ServiceLocator();
	}
	
	private Object findService(String serviceName){
		Object service = null;
		//	Obtiene la configuracion
		ServiceConfiguration config = configLoader.getServiceConfiguration(serviceName);
		if (config != null){
			ServiceHelper helper = config.getServiceHelper();
			if (helper != null){
				service = helper.getService(config.getServiceName(), config.getProperties());
			}
		}
		return service;
	}

	public ServiceConfigurationLoader getConfigLoader(){
		return configLoader;
	}
	
	public void setConfigLoader(ServiceConfigurationLoader configLoader){
		this.configLoader = configLoader;
		// Services cached under the previous loader are dropped so later lookups go through the
		// new one.
		clearCache();
	}
}
