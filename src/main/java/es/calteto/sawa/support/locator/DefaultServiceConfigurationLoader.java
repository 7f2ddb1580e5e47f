/*
 * Reads service definitions from locator.properties at the classpath root once, at construction,
 * and turns each entry into a DefaultServiceConfiguration on first request, caching it by service
 * name. An entry value is split on commas into the service name, the helper class name, then
 * optional key=value properties. The helper is created by reflection through its public
 * no-argument constructor. Loading, parsing and helper errors surface as BadServiceConfiguration.
 */
package es.calteto.sawa.support.locator;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.Properties;

/**
 * 
 * Esta clase es la implementacion por defecto de ServiceConfigurationLoader.
 * Buscara el fichero locator.properties en la raiz del classpath.
 * Para cada nombre de servicio debe definir una linea de la forma:
 * 
 * 	nombreServicio= nombreCompletoClaseHelper, [propiedades]*
 * 
 * Por ejemplo:
 * laServicio=es.calteto.sawa.parsomrg.support.locator.RMIServiceLocatorHelper, url=rmi://localhost:3000/LaServicio
 * 
 * Aqui, RMIServiceLocatorHelper es una clase que implementa la interfaz 
 * ServiceHelper y url es una propiedad que usara esta clase. 
 *
 */
public class DefaultServiceConfigurationLoader implements ServiceConfigurationLoader{

	private static String PROPERTIES_FILE = "locator.properties";
	private Hashtable cache = null;
	private Properties mappings = null;
	
	public DefaultServiceConfigurationLoader(){
		cache = new Hashtable();
		try{
			mappings = new Properties();
			// When the file is absent the stream is null, load then throws, and the catch reports
			// the file as missing.
			InputStream stream = DefaultServiceConfigurationLoader.class.getClassLoader().getResourceAsStream(PROPERTIES_FILE);
			mappings.load(stream);
			stream.close();
		}catch(Exception e){
			BadServiceConfiguration bsce = new BadServiceConfiguration("No existe el fichero de configuracion de servicios " + PROPERTIES_FILE);
			bsce.initCause(e);
			throw bsce;
		}
	}		
	
	public ServiceConfiguration getServiceConfiguration(String serviceName) {
		ServiceConfiguration config = null;
		if (serviceName != null){
			// The cache is checked first, so each entry is parsed and its helper instantiated once
			// per service name.
			config = (ServiceConfiguration)cache.get(serviceName);
			if (config == null){
				// A name with no entry in the file returns null and nothing is cached.
				String entry = (String)mappings.get(serviceName);
				if (entry != null){
					config = parseEntry(entry);
					cache.put(serviceName, config);
				}
			}
		}
		return config;
	}

	private DefaultServiceConfiguration parseEntry(String entry){
		DefaultServiceConfiguration config = null;
		if (entry != null){
			String[] values = entry.split(",");
			if (values.length > 1){
				ServiceHelper helper = getServiceHelperInstance(values[1].trim());
				if (helper != null){
					config = new DefaultServiceConfiguration(values[0].trim(), helper);
					String[] property = null;
					for (int i = 2; i < values.length; i++){
						property = values[i].split("=");
						// Items without exactly one '=' are skipped, so a property whose value
						// itself contains '=' is dropped.
						if (property.length == 2){
							config.addProperty(property[0].trim(), property[1].trim());
						}
					}
				}
			}else{
				// An entry with no comma lacks a helper class and is rejected.
				throw new BadServiceConfiguration("La configuracion de servicio debe definir el nombre y la clase de ayuda: " + entry);
			}
		}
		return config;
	}
	
	private ServiceHelper getServiceHelperInstance(String serviceHelperName){
		ServiceHelper helper = null;
		try{
			Class serviceHelperClass = Class.forName(serviceHelperName);
			Constructor constructor = serviceHelperClass.getConstructor(null);
			Object instance = constructor.newInstance(null);
			// A class that does not implement ServiceHelper yields null, and parseEntry then
			// returns no configuration.
			if (instance instanceof ServiceHelper){
				helper = (ServiceHelper)instance;
			}
		}catch(Exception e){
			BadServiceConfiguration bsce = new BadServiceConfiguration("Error en la configuración para el servicio: " + serviceHelperName);
			bsce.initCause(e);
			throw bsce;
		}
		return helper;
	}
}
