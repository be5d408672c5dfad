/*
 * Tests WSDLServiceInfo, WSDLExtensibleInfo and WSDLInspector against the QuoteService of
 * service.wsdl. The resource is read once before all tests into static fields that every test
 * shares, so no test may change that definition without affecting the others.
 */
package com.ixroza.wsdl.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixroza.wsdl.WSDLConstants;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.xml.namespace.QName;

import org.junit.BeforeClass;
import org.junit.Test;

public class WSDLServiceInfoTest {

	private static Definition wsdl;
	private static Service service;

	@BeforeClass
	public static void read() throws Exception {
		wsdl = WSDLFactoryImplTest.read(WSDLFactoryImplTest.quietFactory(), "service.wsdl");
		service = wsdl.getService(new QName(WSDLFactoryImplTest.NS, "QuoteService"));
	}

	@Test
	public void readsServiceAndPortExtensionInfo() {
		// Service-level and port-level last-modified values are kept apart. A port without one, or
		// an unknown port name, gives null.
		WSDLServiceInfo info = new WSDLServiceInfo(service);
		assertEquals("2024-01-01T10:00:00Z", info.getLastModified());
		assertEquals("2024-01-02T10:00:00Z", info.getLastModified("QuoteSoapPort"));
		assertNull(info.getLastModified("QuoteCxfJmsPort"));
		assertNull(info.getLastModified("NoSuchPort"));
		assertEquals(new HashSet<String>(Arrays.asList("QuoteSoapPort", "QuoteCxfJmsPort", "QuoteWsifJmsPort")),
				new HashSet<String>(Arrays.asList(info.getPorts())));

		Map<String, String> serviceProperties = new HashMap<String, String>();
		serviceProperties.put("connectTimeout", "1000");
		serviceProperties.put("receiveTimeout", "2000");
		// A null port name asks for the service's own properties. For a port, its values are laid
		// over the service's: receiveTimeout goes from 2000 to the port's 5000, while
		// connectTimeout stays at the inherited 1000.
		assertEquals(serviceProperties, info.getConnectionProperties((String) null));
		serviceProperties.put("receiveTimeout", "5000");
		assertEquals(serviceProperties, info.getConnectionProperties("QuoteSoapPort"));

		// A port without message properties gives an empty map rather than null.
		assertEquals(Collections.singletonMap("Priority", "10"), info.getMessageProperties("QuoteSoapPort"));
		assertEquals(Collections.emptyMap(), info.getMessageProperties("QuoteCxfJmsPort"));
		assertEquals("http://localhost:8080/quotes", info.getAddress("QuoteSoapPort"));
		assertNull(info.getAddress("QuoteCxfJmsPort"));
	}

	@Test
	public void extensibleInfoEditsChildrenAndKeepsToDeep() {
		Port soap = service.getPort("QuoteSoapPort");
		// The wrapper starts with the SOAP port as its only child, and adding the CXF port makes
		// two. Removing a new but equal wrapper of the SOAP port leaves one, so removal compares
		// wrappers by content, not by identity.
		WSDLExtensibleInfo info = new WSDLExtensibleInfo(service, new WSDLExtensibleInfo[] { new WSDLExtensibleInfo(soap) });
		info.addChildElements(Collections.singleton(service.getPort("QuoteCxfJmsPort")));
		// With true, the children's types are counted too. The owner attribute appears only then,
		// so it comes from a child, not from the service.
		assertEquals(3, info.getElementTypes(false).size());
		assertEquals(10, info.getElementTypes(true).size());
		assertEquals(Collections.emptyList(), info.getAttributeTypes(false));
		assertEquals(Arrays.asList(new QName(WSDLConstants.SOA_WSDLEXT_NS, "owner")), info.getAttributeTypes(true));
		assertTrue(info.removeChild(new WSDLExtensibleInfo(soap)));
		assertEquals(1, info.getChildren().length);
	}

	@Test
	public void inspectsServicesPortsAndBindings() {
		WSDLInspector inspector = new WSDLInspector(wsdl);
		assertEquals(Arrays.asList(service), Arrays.asList(inspector.getServices()));
		assertEquals(3, inspector.getPorts(service).length);
		assertEquals(3, inspector.getAllPorts().length);
		assertEquals(2, inspector.getAllBindings().length);
		// The port is found by its address, and an address no port uses gives null.
		assertEquals("QuoteSoapPort", inspector.getPortName("http://localhost:8080/quotes", service));
		assertNull(inspector.getPortName("http://localhost:8080/other", service));
		// A service with no ports gives an empty array, not null.
		assertEquals(0, inspector.getPorts(wsdl.createService()).length);
	}
}
