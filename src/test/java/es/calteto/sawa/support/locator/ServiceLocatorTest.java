/*
 * Exercises ServiceLocator against the test locator.properties and the example GreetingLocator.
 * The tests cover lookup with trimmed names and caching, null for names it cannot resolve, and
 * endpoint injection for web-service ports. They also cover swapping the configuration loader and
 * the exceptions raised for bad entries. Each test starts from a reloaded singleton, so caches and
 * loaders set by earlier tests do not leak.
 */
package es.calteto.sawa.support.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;

import es.calteto.sawa.example.GreetingService;

public class ServiceLocatorTest {

	private ServiceLocator locator;

	@Before
	public void freshLocator() {
		// reloadConfig replaces the singleton, so the instance must be fetched after it rather
		// than before.
		ServiceLocator.getInstance().reloadConfig();
		locator = ServiceLocator.getInstance();
	}

	private String greet(String uniqueServiceName) throws Exception {
		return ((GreetingService)locator.getService(uniqueServiceName)).greet("Ana");
	}

	@Test
	public void findsAServiceInTheSameJvmAndCachesIt() throws Exception {
		// Surrounding spaces are trimmed before lookup, so " greeting " resolves like "greeting".
		assertEquals("Hola Ana (local)", greet(" greeting "));
		Object service = locator.getService("greeting");
		assertSame(service, locator.getService("greeting"));
		// After clearing, the helper is asked again and GreetingLocator builds a new instance.
		locator.clearCache();
		assertNotSame(service, locator.getService("greeting"));
	}

	@Test
	public void returnsNullForNoNameAnUnknownNameOrNoLocatorClass() {
		assertNull(locator.getService(null));
		assertNull(locator.getService("  "));
		assertNull(locator.getService("unknown"));
		assertNull(locator.getService("noLocator"));
	}

	@Test
	public void setsTheEndpointFromTheFileBeforeFetchingThePort() throws Exception {
		assertEquals("Hola Ana (http://localhost:8080/greeting)", greet("greetingPort"));
		// greetingServicePort is empty: no setter is looked for, the locator keeps its own.
		assertEquals("Hola Ana (local)", greet("localPort"));
	}

	@Test
	public void usesTheCallersLoaderUntilTheConfigIsReloaded() throws Exception {
		Object cached = locator.getService("greeting");
		// Setting a loader drops the greeting cached above, because the very next lookup already
		// goes through the new loader.
		locator.setConfigLoader(name -> new DefaultServiceConfiguration(name, (serviceName, properties) -> "custom " + serviceName));
		assertEquals("custom greeting", locator.getService("greeting"));
		locator.reloadConfig();
		ServiceLocator reloaded = ServiceLocator.getInstance();
		assertNotSame(locator, reloaded);
		assertTrue(reloaded.getService("greeting") instanceof GreetingService);
		assertNotSame(cached, reloaded.getService("greeting"));
	}

	@Test
	public void reportsBadEntriesAndFailedLookups() {
		// A malformed entry raises the exception with no cause, an unknown helper class wraps the
		// ClassNotFoundException, and a missing getter surfaces as a lookup failure.
		try {
			locator.getService("tooShort");
			fail();
		} catch (BadServiceConfiguration e) {
			assertNull(e.getCause());
		}
		try {
			locator.getService("unknownHelper");
			fail();
		} catch (BadServiceConfiguration e) {
			assertTrue(e.getCause() instanceof ClassNotFoundException);
		}
		try {
			locator.getService("noGetter");
			fail();
		} catch (ServiceLookupException e) {
			assertTrue(e.getCause() instanceof NoSuchMethodException);
		}
	}
}
