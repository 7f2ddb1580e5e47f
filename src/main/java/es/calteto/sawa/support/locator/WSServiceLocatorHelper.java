/*
 * Obtains a web service client through a locator class named by the serviceLocator property. Each
 * call builds a new locator, sets an endpoint address on it when importedServices.properties
 * defines one for the service, then calls the locator's get method named after the service. A null
 * map or missing serviceLocator gives null; any other failure is wrapped in
 * ServiceLookupException.
 */
package es.calteto.sawa.support.locator;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Properties;

public class WSServiceLocatorHelper implements ServiceHelper {

	public WSServiceLocatorHelper() {

	}

	public Object getService(String serviceName, Map properties) {
		Object service = null;
		if (properties != null) {
			String serviceLocatorName = (String) properties.get("serviceLocator");
			if (serviceLocatorName != null) {
				service = getService(serviceName, serviceLocatorName);
			}
		}
		return service;
	}

	private Object getService(String serviceName, String serviceLocatorName) {
		Object service = null;
		try {
			Class locatorClass = Class.forName(serviceLocatorName);
			// Create locator instance
			// Unlike the Jar helper, a new locator is built through its public no-argument
			// constructor on every call.
			Constructor constructor = locatorClass.getConstructor(null);
			Object locator = constructor.newInstance(null);
			if (locator != null) {
				// Build the service method name suffix
				String serviceMethodName = (serviceName.length() == 1) ? serviceName.toUpperCase() : (serviceName.substring(0, 1).toUpperCase() + serviceName.substring(1));
				
				
				// Leemos el EndpointAddress de fichero de propiedades.
				String fichero = "importedServices.properties";
				// The file is read through the locator's class loader on every call; if it is
				// absent the stream is null and load fails.
				InputStream stream = locatorClass.getClassLoader().getResourceAsStream(fichero);
				Properties props = new Properties();
				
				props.load(stream);
				stream.close();
				
				// The key is the service name plus "Port", so laServicio looks up laServicioPort.
				String serviceEndPointAddress = (String)props.get(serviceName + "Port");
				System.out.println(serviceName + "EndPointAddress del fichero --> " + serviceEndPointAddress);
				
				// A missing or empty address skips the setter and the locator is used as
				// constructed.
				if (serviceEndPointAddress != null && serviceEndPointAddress.length() > 0) {
					// For laServicio this calls setLaServicioEndpointAddress with one String
					// argument.
					Method setParam = locatorClass.getMethod("set" + serviceMethodName + "EndpointAddress", String.class);
					setParam.invoke(locator, serviceEndPointAddress);
				}

				Method serviceMethod = locatorClass.getMethod("get" + serviceMethodName, null);
				service = serviceMethod.invoke(locator, null);
			}
		} catch (Exception e) {
			// The original exception is kept as the cause.
			ServiceLookupException sle = new ServiceLookupException("Error buscando el servicio: " + serviceName);
			sle.initCause(e);
			throw sle;
		}
		return service;
	}

}
