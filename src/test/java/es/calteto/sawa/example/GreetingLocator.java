/*
 * Hands out a new GreetingServiceImpl on every getter call, stamped with whatever endpoint is set
 * at that moment. The static instance starts at "local", and a setter call on it would change
 * every later service it hands out.
 */
package es.calteto.sawa.example;

/**
 * A caller's locator class. JarServiceLocatorHelper reaches it through instance() and
 * getGreetingService(); WSServiceLocatorHelper builds a new one, sets the endpoint read from
 * importedServices.properties and calls the getter.
 */
public class GreetingLocator {

	private static GreetingLocator locator = new GreetingLocator();
	private String endpointAddress = "local";

	public static GreetingLocator instance(){
		return locator;
	}

	public GreetingService getGreetingService(){
		return new GreetingServiceImpl(endpointAddress);
	}

	public GreetingService getGreeting(){
		return new GreetingServiceImpl(endpointAddress);
	}

	public void setGreetingEndpointAddress(String endpointAddress){
		this.endpointAddress = endpointAddress;
	}
}
