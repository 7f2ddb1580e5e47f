package es.calteto.sawa.support.locator;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * This class provides a way to get a service available in the same JVM of this application
 * using a ServiceLocator.
 * 
 */
public class JarServiceLocatorHelper implements ServiceHelper {

	/**
	 * Constructor.
	 */
	public JarServiceLocatorHelper (){
		
	}
	
	public Object getService(String serviceName, Map properties) {
		Object service = null;
		if (properties != null){
			// Without a serviceLocator property the lookup returns null.
			String serviceLocatorName = (String)properties.get("serviceLocator");
			if (serviceLocatorName != null){
				service = getService(serviceName, serviceLocatorName);
			}
		}
		return service;
	}

	private Object getService (String serviceName, String serviceLocatorName){
		Object service = null;
		try{
			Class locatorClass = Class.forName(serviceLocatorName);
			//	Get singleton instance
			// The locator class must have a public static no-argument method named instance.
			Method singletonMethod = locatorClass.getMethod("instance", null);
			Object locator = singletonMethod.invoke(null, null);
			if (locator != null){
				//	Invoke the service getter of the locator
				// Only the first character is upper-cased, so laServicio calls getLaServicio. An
				// empty name fails in substring and is reported as ServiceLookupException.
				String serviceMethodName = (serviceName.length() == 1) ? serviceName.toUpperCase() : 
					(serviceName.substring(0,1).toUpperCase() + serviceName.substring(1));
				Method serviceMethod = locatorClass.getMethod("get" + serviceMethodName, null);
				service = serviceMethod.invoke(locator, null);
			}
		}catch(Exception e){
			// Every reflection failure is rethrown unchecked with the cause attached.
			ServiceLookupException sle = new ServiceLookupException("Error buscando el servicio: " + serviceName);
			sle.initCause(e);
			throw sle;
		}
		return service;
	}
	
}
