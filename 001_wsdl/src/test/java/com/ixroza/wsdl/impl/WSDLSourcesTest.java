/*
 * Tests the ways a WSDL definition is obtained by location: a source with a fixed location, one
 * that asks a locator factory per location, a composite that tries sources in order, and two
 * caching layers. locatorSource records in a list each location passed to its locator factory, so
 * tests can count loads. Its factory hands out a classpath locator only for names ending in .wsdl.
 * A WSDL that cannot be found or read is expected as a GException whose cause is the
 * WSDLException.
 */
package com.ixroza.wsdl.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.digev.fw.exception.GException;
import com.ixroza.wsdl.WSDLSource;
import com.ixroza.wsdl.locators.ClasspathWsdlLocator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.wsdl.Definition;
import javax.wsdl.Import;
import javax.wsdl.extensions.schema.Schema;
import javax.wsdl.extensions.schema.SchemaImport;
import javax.xml.namespace.QName;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;
import net.sf.ehcache.config.Configuration;
import net.sf.ehcache.constructs.blocking.SelfPopulatingCache;

import org.junit.Test;

public class WSDLSourcesTest {

	private static final String MAIN = "sources/main.wsdl";

	private SimpleWSDLSource simpleSource(WSDLFactoryImpl factory, String location) {
		SimpleWSDLSource source = new SimpleWSDLSource();
		source.setFactory(factory);
		source.setLocation(location);
		return source;
	}

	/**
	 * Names not ending in .wsdl get no locator. The source is expected to turn that into a null
	 * result rather than an error.
	 */
	private LocatorFactoryWSDLSource locatorSource(List<String> asked) throws Exception {
		LocatorFactoryWSDLSource source = new LocatorFactoryWSDLSource();
		source.setWsdlFactory(WSDLFactoryImplTest.quietFactory());
		source.setWsdlLocatorFactory(location -> {
			asked.add(location);
			return location.endsWith(".wsdl") ? new ClasspathWsdlLocator(location) : null;
		});
		return source;
	}

	@Test
	public void simpleSourceReadsFromClasspathWithRelativeImports() throws Exception {
		// The configured location is used and the argument is ignored. The common import and the
		// types schema import are resolved relative to main.wsdl.
		Definition wsdl = simpleSource(WSDLFactoryImplTest.quietFactory(), MAIN).getWSDL("ignored");

		Import common = (Import) wsdl.getImports("urn:example:common").get(0);
		assertNotNull(common.getDefinition().getMessage(new QName("urn:example:common", "Ping")));
		Schema schema = (Schema) wsdl.getTypes().getExtensibilityElements().get(0);
		SchemaImport types = (SchemaImport) ((List) schema.getImports().get("urn:example:types")).get(0);
		assertEquals("urn:example:types", types.getReferencedSchema().getElement().getAttribute("targetNamespace"));
	}

	@Test
	public void simpleSourceUsesItsLocatorFactoryAndNeedsFactoryAndLocation() throws Exception {
		WSDLFactoryImpl factory = WSDLFactoryImplTest.quietFactory();
		List<String> asked = new ArrayList<String>();
		SimpleWSDLSource source = simpleSource(factory, MAIN);
		source.setWsdlLocatorFactory(location -> {
			asked.add(location);
			return new ClasspathWsdlLocator(location);
		});
		// The locator factory is asked exactly once, for the configured location, even though the
		// argument is null.
		assertNotNull(source.getWSDL(null));
		assertEquals(Arrays.asList(MAIN), asked);

		// A missing location or a missing factory gives null rather than an error.
		assertNull(simpleSource(factory, null).getWSDL(MAIN));
		assertNull(simpleSource(null, MAIN).getWSDL(MAIN));
	}

	@Test
	public void wsdlThatCannotBeFoundOrReadGivesGException() throws Exception {
		WSDLFactoryImpl factory = WSDLFactoryImplTest.quietFactory();
		// A resource that does not exist and a file that is not WSDL both have to fail the same
		// way.
		for (String location : new String[] { "sources/missing.wsdl", "sources/types.xsd" }) {
			try {
				simpleSource(factory, location).getWSDL(location);
				fail(location);
			} catch (GException e) {
				assertTrue(e.getCause() instanceof javax.wsdl.WSDLException);
			}
		}
		try {
			locatorSource(new ArrayList<String>()).getWSDL("sources/missing.wsdl");
			fail();
		} catch (GException e) {
			assertTrue(e.getCause() instanceof javax.wsdl.WSDLException);
		}
	}

	@Test
	public void locatorFactorySourceGivesNullWithoutLocator() throws Exception {
		List<String> asked = new ArrayList<String>();
		LocatorFactoryWSDLSource source = locatorSource(asked);
		// A .xsd name yields null because no locator is given, yet both names still reach the
		// locator factory.
		assertNotNull(source.getWSDL(MAIN).getImports("urn:example:common"));
		assertNull(source.getWSDL("sources/types.xsd"));
		assertEquals(Arrays.asList(MAIN, "sources/types.xsd"), asked);
	}

	@Test
	public void compositeSourceTakesTheFirstThatDelivers() throws Exception {
		List<String> asked = new ArrayList<String>();
		Definition wsdl = WSDLFactoryImplTest.quietFactory().newDefinition();
		CompositeWSDLSource composite = new CompositeWSDLSource();
		// The first source gives null for other.xsd, so the lambda answers. The list shows the
		// third source is never asked. For MAIN the first source delivers, and the rest are
		// skipped.
		composite.setSources(Arrays.asList(locatorSource(asked), (WSDLSource) location -> wsdl, locatorSource(asked)));
		assertSame(wsdl, composite.getWSDL("other.xsd"));
		assertEquals(Arrays.asList("other.xsd"), asked);
		assertEquals("urn:example:main", composite.getWSDL(MAIN).getTargetNamespace());
		assertEquals(Arrays.asList("other.xsd", MAIN), asked);

		// With no sources set, the composite returns null.
		assertNull(new CompositeWSDLSource().getWSDL(MAIN));
	}

	@Test
	public void cachedSourceLoadsOnceUntilRefreshedOrCleared() throws Exception {
		List<String> asked = new ArrayList<String>();
		CachedWsdlSource cached = new CachedWsdlSource();
		cached.setWsdlSource(locatorSource(asked));

		Definition first = cached.getWSDL(MAIN);
		// The second get comes from the cache, so the list records one load for MAIN. The null
		// result for nothing.xsd is not listed among the active keys.
		assertSame(first, cached.getWSDL(MAIN));
		assertNull(cached.getWSDL("nothing.xsd"));
		assertEquals(Arrays.asList(MAIN, "nothing.xsd"), asked);
		assertEquals(Collections.singletonList(MAIN), cached.getActiveKeys());

		// The access time can be set directly, and each get updates it, so after the get it
		// exceeds the 42 set here.
		cached.setLastAccess(MAIN, 42L);
		assertEquals(42L, cached.getLastAccess(MAIN));
		cached.getWSDL(MAIN);
		assertTrue(cached.getLastAccess(MAIN) > 42L);

		// After refresh, the next get loads a new definition.
		cached.refresh(MAIN);
		Definition refreshed = cached.getWSDL(MAIN);
		assertNotSame(first, refreshed);

		// clear drops the key completely: there are no active keys, the last access reads -1, and
		// the next get loads again.
		cached.clear(MAIN);
		assertTrue(cached.getActiveKeys().isEmpty());
		assertEquals(-1L, cached.getLastAccess(MAIN));
		assertNotSame(refreshed, cached.getWSDL(MAIN));
	}

	@Test
	public void ehcacheSourcesLookUpAndPopulateTheCache() throws Exception {
		CacheManager manager = new CacheManager(new Configuration().name("wsdl-sources-test"));
		try {
			// Ehcache's constructor: up to ten entries in memory, no overflow to disk, and entries
			// that never expire, so the time values do not matter.
			Cache cache = new Cache("wsdl", 10, false, true, 0, 0);
			manager.addCache(cache);
			Definition wsdl = WSDLFactoryImplTest.quietFactory().newDefinition();
			// Seeded directly, so EHCacheWSDLSource must return that same object. A key missing
			// from the cache gives null, not a load.
			cache.put(new Element(MAIN, wsdl));

			EHCacheWSDLSource source = new EHCacheWSDLSource();
			source.setCache(cache);
			assertSame(wsdl, source.getWSDL(MAIN));
			assertNull(source.getWSDL("sources/common.wsdl"));

			EHCacheWSDLFactory entries = new EHCacheWSDLFactory();
			entries.setSource(locatorSource(new ArrayList<String>()));
			// On a miss, SelfPopulatingCache asks EHCacheWSDLFactory, which loads through the
			// locator source. The plain source then returns the entry stored that way.
			SelfPopulatingCache populating = new SelfPopulatingCache(cache, entries);
			Definition common = (Definition) populating.get("sources/common.wsdl").getObjectValue();
			assertEquals("urn:example:common", common.getTargetNamespace());
			assertSame(common, source.getWSDL("sources/common.wsdl"));
		} finally {
			// Shut down in finally so that the named manager is released even when an assertion
			// fails.
			manager.shutdown();
		}
	}
}
