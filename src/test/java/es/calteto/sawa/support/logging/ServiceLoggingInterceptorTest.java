/*
 * Proxies a GreetingServiceImpl through ServiceLoggingInterceptor and captures every record of the
 * chosen logger categories in lines, as "logger level message". The tests pin the record order
 * under the service interface name: INFO Begin Method, FINE for each parameter, FINE for the
 * return value, then INFO End Method. When the call throws, a WARNING is logged under that name
 * and an INFO in the error logger category, and the exception is rethrown unchanged.
 */
package es.calteto.sawa.support.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Test;
import org.springframework.aop.framework.ProxyFactory;

import es.calteto.sawa.example.GreetingService;
import es.calteto.sawa.example.GreetingServiceImpl;
import es.calteto.sawa.support.exceptions.SawaCheckedException;

public class ServiceLoggingInterceptorTest {

	private List lines = new ArrayList();
	private List loggers = new ArrayList();
	private Handler handler = new Handler() {
		public void publish(LogRecord record) {
			lines.add(record.getLoggerName() + " " + record.getLevel() + " " + record.getMessage());
		}
		public void flush() {}
		public void close() {}
	};
	private ServiceLoggingInterceptor interceptor = new ServiceLoggingInterceptor();

	/**
	 * Each category gets FINE level, no parent handlers and the capturing handler. The loggers are
	 * recorded so removeHandler can detach it, because Logger.getLogger returns the same shared
	 * instance across tests, and a handler left behind would keep receiving records.
	 */
	private GreetingService proxy(String... categories) {
		for (String category : categories) {
			Logger logger = Logger.getLogger(category);
			logger.setLevel(Level.FINE);
			logger.setUseParentHandlers(false);
			logger.addHandler(handler);
			loggers.add(logger);
		}
		interceptor.setPojoDescriptor(new PlainPojoDescriptor());
		ProxyFactory factory = new ProxyFactory(new GreetingServiceImpl("local"));
		factory.addAdvice(interceptor);
		return (GreetingService)factory.getProxy();
	}

	@After
	public void removeHandler() {
		for (int i = 0; i < loggers.size(); i++) {
			((Logger)loggers.get(i)).removeHandler(handler);
		}
	}

	@Test
	public void logsBeginArgumentsResultAndEndUnderTheServiceInterface() throws Exception {
		String name = GreetingService.class.getName();
		GreetingService service = proxy(name);
		assertEquals("Hola Ana (local)", service.greet("Ana"));
		// The null argument logs with Type and Value both null. Its Begin Method record is index
		// 4, so its parameter record is index 5.
		service.greet(null);
		assertEquals(Arrays.asList(
				name + " INFO " + name + ":greet:Begin Method",
				name + " FINE " + name + ":greet:Parameter[0]=[Ana]",
				name + " FINE " + name + ":greet:ReturnValue: [Hola Ana (local)]",
				name + " INFO " + name + ":greet:End Method"), lines.subList(0, 4));
		assertEquals(name + " FINE " + name + ":greet:Parameter[0] Type: null Value: null", lines.get(5));
	}

	@Test
	public void logsAnExceptionTwiceAndRethrowsIt() {
		String name = GreetingService.class.getName();
		GreetingService service = proxy(name, "ServiceErrorsLogger");
		try {
			service.greet("");
			fail();
		} catch (SawaCheckedException e) {
			assertEquals("error.name.required;error.name.length:1,40;", e.toString());
			String warning = (String)lines.get(2);
			// Index 2 comes after Begin and Parameter, and the WARNING precedes the error logger's
			// INFO.
			assertTrue(warning, warning.startsWith(name + " WARNING " + name + ":LoggerInterceptor:Exception: " + e));
			assertTrue(((String)lines.get(3)).startsWith("ServiceErrorsLogger INFO " + e));
		}
	}

	@Test
	public void patternsAndErrorLoggerChooseTheCategories() {
		// With one invalid pattern and one that matches no interface, the records go under the
		// implementation class name instead.
		interceptor.setInterfaceDetectionPatterns(new String[]{"[", ".*Nothing.*"});
		interceptor.setServiceErrorLogger("CustomErrors");
		String name = GreetingServiceImpl.class.getName();
		try {
			proxy(name, "CustomErrors").greet("");
			fail();
		} catch (SawaCheckedException e) {
			assertEquals(name + " INFO " + name + ":greet:Begin Method", lines.get(0));
			assertTrue(((String)lines.get(3)).startsWith("CustomErrors INFO "));
		}
	}
}
