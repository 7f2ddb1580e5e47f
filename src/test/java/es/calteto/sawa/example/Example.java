/*
 * Runnable demo that sends GreetingService's logger to a console handler printing only level and
 * message. It then looks up "greeting" and "greetingPort" from the singleton ServiceLocator and
 * calls both directly. After that it wraps the plain service in a Spring ProxyFactory proxy
 * advised by ServiceLoggingInterceptor. The last call passes an empty name, which
 * GreetingServiceImpl refuses, so control jumps to the catch that prints the exception's error
 * list.
 */
package es.calteto.sawa.example;

import java.util.logging.ConsoleHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.springframework.aop.framework.ProxyFactory;

import es.calteto.sawa.support.exceptions.SawaCheckedException;
import es.calteto.sawa.support.locator.ServiceLocator;
import es.calteto.sawa.support.logging.PlainPojoDescriptor;
import es.calteto.sawa.support.logging.ServiceLoggingInterceptor;

/**
 * Plays a caller of the library: finds a service and a web-service port by name, calls the
 * service through a logging proxy, and prints the errors of a refused call.
 */
public class Example {

	public static void main(String[] args) {
		// Show the interceptor's lines, FINE included, one per line.
		Logger log = Logger.getLogger(GreetingService.class.getName());
		ConsoleHandler handler = new ConsoleHandler();
		handler.setLevel(Level.FINE);
		handler.setFormatter(new Formatter(){
			public String format(LogRecord record){
				return record.getLevel() + ": " + record.getMessage() + "\n";
			}
		});
		log.addHandler(handler);
		log.setLevel(Level.FINE);
		// Without this, the root logger's handlers would also print each INFO record a second time
		// in their own format.
		log.setUseParentHandlers(false);

		ServiceLocator locator = ServiceLocator.getInstance();
		GreetingService service = (GreetingService)locator.getService("greeting");
		GreetingService port = (GreetingService)locator.getService("greetingPort");
		try{
			System.out.println("service: " + service.greet("Ana"));
			System.out.println("port: " + port.greet("Ana"));

			// Only calls through this proxy are logged, because the service and the port called
			// above bypass the interceptor.
			ProxyFactory factory = new ProxyFactory(service);
			ServiceLoggingInterceptor interceptor = new ServiceLoggingInterceptor();
			interceptor.setPojoDescriptor(new PlainPojoDescriptor());
			factory.addAdvice(interceptor);
			GreetingService logged = (GreetingService)factory.getProxy();
			System.out.println("logged: " + logged.greet("Ana"));
			// The result is ignored, since this call exists to throw and reach the catch below.
			logged.greet("");
		}catch(SawaCheckedException e){
			System.out.println("errors: " + e);
		}
	}
}
