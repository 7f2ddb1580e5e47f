/*
 * Builds the greeting text from the given name and the endpoint label fixed at construction.
 */
package es.calteto.sawa.example;

import es.calteto.sawa.support.exceptions.SawaCheckedException;

/**
 * Greets from the endpoint it was built with. An empty name is refused with a
 * SawaCheckedException that carries the errors found.
 */
public class GreetingServiceImpl implements GreetingService {

	private String endpointAddress = null;

	public GreetingServiceImpl(String endpointAddress){
		this.endpointAddress = endpointAddress;
	}

	public String greet(String name) throws SawaCheckedException {
		// Only the empty string is refused; null passes the check and yields "Hola null (local)"
		// for a local endpoint.
		if ("".equals(name)){
			SawaCheckedException e = new SawaCheckedException();
			e.addError("error.name.required");
			// Parameters are passed as strings, and toString renders this error as
			// error.name.length:1,40.
			e.addError("error.name.length", new String[]{"1", "40"});
			throw e;
		}
		return "Hola " + name + " (" + endpointAddress + ")";
	}
}
