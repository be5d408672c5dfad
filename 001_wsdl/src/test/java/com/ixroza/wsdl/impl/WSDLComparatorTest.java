/*
 * Tests WSDLComparator on definitions parsed from inline text. wsdl() wraps service fragments in a
 * definitions element that declares one port type and two bindings, B1 and B2, and parses it from
 * a string with no base URI. The builders service, port, soap and updated produce the fragments.
 * changed() compares two definitions that each hold only a service S. The tests cover added,
 * removed and changed services, the lastUpdated rule, and how ports are compared.
 */
package com.ixroza.wsdl.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.util.Collections;

import javax.wsdl.Definition;
import javax.wsdl.Service;
import javax.xml.namespace.QName;

import org.junit.Test;
import org.xml.sax.InputSource;

public class WSDLComparatorTest {

	private static final String NS = "urn:example:compare";

	private final WSDLComparator comparator = new WSDLComparator();

	/**
	 * Each call parses anew, so equal text gives two distinct but equal definitions. This is what
	 * the "no change" assertions compare.
	 */
	private Definition wsdl(String services) throws Exception {
		String text = "<wsdl:definitions targetNamespace='" + NS + "' xmlns:tns='" + NS + "'"
				+ " xmlns:wsdl='http://schemas.xmlsoap.org/wsdl/' xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/'"
				+ " xmlns:soap12='http://schemas.xmlsoap.org/wsdl/soap12/' xmlns:soa='http://ixroza.com/uri/products/wsdlext/1.0'>"
				+ "<wsdl:portType name='PT'/><wsdl:binding name='B1' type='tns:PT'/><wsdl:binding name='B2' type='tns:PT'/>"
				+ services + "</wsdl:definitions>";
		return WSDLFactoryImplTest.quietFactory().newWSDLReader().readWSDL(null, new InputSource(new StringReader(text)));
	}

	private String service(String name, String content) {
		return "<wsdl:service name='" + name + "'>" + content + "</wsdl:service>";
	}

	private String port(String name, String binding, String content) {
		return "<wsdl:port name='" + name + "' binding='tns:" + binding + "'>" + content + "</wsdl:port>";
	}

	private String soap(String location) {
		return "<soap:address location='" + location + "'/>";
	}

	private String updated(String time) {
		return "<soa:lastUpdated>" + time + "</soa:lastUpdated>";
	}

	private boolean changed(String original, String updated) throws Exception {
		return comparator.servicesChanged(wsdl(service("S", original)), wsdl(service("S", updated)));
	}

	@Test
	public void detectsAddedRemovedAndChangedServices() throws Exception {
		// A differs only in its port address, B exists only in the original and C only in the
		// update. So each of the three maps below holds exactly one key.
		Definition original = wsdl(service("A", port("P", "B1", soap("http://localhost/a"))) + service("B", ""));
		Definition updated = wsdl(service("A", port("P", "B1", soap("http://localhost/b"))) + service("C", ""));

		assertEquals(Collections.singleton(new QName(NS, "C")), comparator.getAddedServices(original, updated).keySet());
		assertEquals(Collections.singleton(new QName(NS, "B")), comparator.getRemovedServices(original, updated).keySet());
		assertEquals(Collections.singleton(new QName(NS, "A")), comparator.getChangedServices(original, updated).keySet());
		assertTrue(comparator.servicesChanged(original, updated));
		// A freshly parsed copy of the original text reports no change.
		assertFalse(comparator.servicesChanged(original, wsdl(service("A", port("P", "B1", soap("http://localhost/a"))) + service("B", ""))));
		// Against an empty definition both services count as added, and a change is reported in
		// either direction.
		assertEquals(2, comparator.getAddedServices(wsdl(""), original).size());
		assertTrue(comparator.servicesChanged(wsdl(""), original));
		assertTrue(comparator.servicesChanged(original, wsdl("")));
	}

	@Test
	public void timestampsDecideWhereBothSidesHaveOne() throws Exception {
		// When both services carry a lastUpdated element, the stamps alone decide. Equal stamps
		// hide the address change, and different stamps report a change even with equal ports.
		// When only one side has a stamp, the ports are compared and the different address counts.
		String t1 = updated("2024-01-01T10:00:00Z"), t2 = updated("2024-01-02T10:00:00Z");
		String a = port("P", "B1", soap("http://localhost/a")), b = port("P", "B1", soap("http://localhost/b"));

		assertFalse(changed(t1 + a, t1 + b));
		assertTrue(changed(t1 + a, t2 + a));
		assertTrue(changed(t1 + a, b));

		// The same rule holds one level down, for a lastUpdated element inside the port.
		assertFalse(changed(port("P", "B1", t1 + soap("http://localhost/a")), port("P", "B1", t1 + soap("http://localhost/b"))));
		assertTrue(changed(port("P", "B1", t1 + soap("http://localhost/a")), port("P", "B1", t2 + soap("http://localhost/a"))));
		assertTrue(changed(port("P", "B1", t1 + soap("http://localhost/a")), port("P", "B1", soap("http://localhost/b"))));
	}

	@Test
	public void portsAreComparedByBindingAddressAndConnectionProperties() throws Exception {
		String props = "<soa:connectionProperty name='timeout' value='10'/>";
		String soap12 = "<soap12:address location='http://localhost/a'/>";

		// Identical ports with the same connection property are unchanged. Each of the following
		// counts as a change: another binding, another address, another property value, an added
		// port, a dropped port, or no port at all.
		assertFalse(changed(port("P", "B1", soap12 + props), port("P", "B1", soap12 + props)));
		assertTrue(changed(port("P", "B1", soap12), port("P", "B2", soap12)));
		assertTrue(changed(port("P", "B1", soap12), port("P", "B1", "<soap12:address location='http://localhost/b'/>")));
		assertTrue(changed(port("P", "B1", soap12 + props), port("P", "B1", soap12 + props.replace("10", "20"))));
		assertTrue(changed(port("P", "B1", soap12), port("P", "B1", soap12) + port("Q", "B1", soap12)));
		assertTrue(changed(port("P", "B1", soap12) + port("Q", "B1", soap12), port("P", "B1", soap12)));
		assertTrue(changed(port("P", "B1", soap12), ""));

		// portsChanged on the very same Service is false, and against a service without ports it
		// is true.
		Service original = wsdl(service("S", port("P", "B1", soap12))).getService(new QName(NS, "S"));
		assertFalse(comparator.portsChanged(original, original));
		assertTrue(comparator.portsChanged(original, wsdl(service("S", "")).getService(new QName(NS, "S"))));
	}
}
