/*
 * Tests that an HTTP service description survives a round trip. The shared build method assembles
 * a description through WSDLManipulator on a factory Definition, and writeAndRead prints it with
 * the factory's writer and parses the text back with the same factory's reader. WSDLInspector then
 * checks the result. Further tests edit a reloaded description and write it again, check that a
 * manipulator without a DocumentBuilderSource fails on its first DOM write, and check how services
 * without HTTP ports are listed.
 */
package com.ixroza.wsdl.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.digev.fw.exception.GException;
import com.ixroza.fw.xml.DocumentBuilderSource;
import com.ixroza.wsdl.impl.WSDLFactoryImpl;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.wsdl.Definition;
import javax.xml.namespace.QName;

import org.junit.Test;
import org.xml.sax.InputSource;

public class HttpServiceDescriptionTest {

	/**
	 * Serves as the target namespace and as the key of the json schema, so inspector.getSchema(NS)
	 * finds that schema after reading.
	 */
	private static final String NS = "urn:example:orders";
	private static final String XSD = "http://www.w3.org/2001/XMLSchema";
	private static final QName SERVICE = new QName(NS, "OrderService");

	private WSDLFactoryImpl factory() throws Exception {
		WSDLFactoryImpl factory = new WSDLFactoryImpl();
		factory.setVerbose(false);
		return factory;
	}

	/** Builds the order service description the way a caller does. */
	private Definition build(WSDLFactoryImpl factory) throws Exception {
		Definition wsdl = factory.newDefinition();
		wsdl.setTargetNamespace(NS);
		wsdl.addNamespace("tns", NS);
		wsdl.addNamespace("xsd", XSD);

		WSDLManipulator manipulator = new WSDLManipulator(wsdl);
		// Must be set before any port edit that writes DOM content;
		// builderWithoutDocumentBuilderSourceFails shows setAddress throwing a GException without
		// it.
		manipulator.setBuilder(new DocumentBuilderSource());
		manipulator.addSchema("json", NS, "{\"type\":\"object\"}");

		HttpPort port = manipulator.addService(SERVICE).addPort("OrderPort");
		port.setAddress("http://localhost:8080/orders");
		port.addConnectionProperty("connectTimeout", "1000");
		HttpBinding binding = port.addBinding(new QName(NS, "OrderBinding"));
		binding.addPortType(new QName(NS, "OrderPortType"));

		HttpOperation get = binding.addOperation("getOrder");
		HttpPortTypeOperation getOp = get.getOperation();
		getOp.addInputMessage("getOrderRequest").addTypePart("id", new QName(XSD, "string"));
		getOp.addOutputMessage("getOrderResponse").addTypePart("order", new QName(XSD, "string"));
		getOp.addFaultMessage("NotFound").addTypePart("reason", new QName(XSD, "string"));
		HttpOperation.OperationManipulator m = get.manipulator();
		// The method is given in lower case, but the read-back test expects "GET", so it is stored
		// or read back upper-cased; locations keep the order in which they were added.
		m.setMethod("get").addLocation("/orders/{id}").addLocation("/order/{id}");
		m.addInputSerialization("application/json").addOutputSerialization("*");
		// The parameter's type is "path" and its name is "id"; the schema is stored under its
		// language "json", and getSchemaTypes later returns just that key.
		m.addParameter("path", "id").addSchema("json", "{\"type\":\"string\"}");
		m.addResponseParameter("entity", "order", "order");
		// The last argument ties this parameter to the fault message "NotFound" declared above;
		// the getter reads it back as getFaultParameter("NotFound", "reason").
		m.addFaultParameter("entity", "reason", "reason", "NotFound");

		HttpOperation notify = binding.addOperation("notifyOrder");
		// Only an input message is declared, so after reading this operation reports isOneWay()
		// true and an empty output part list.
		notify.getOperation().addInputMessage("notifyOrderRequest").addElementPart("event", new QName(NS, "event"));
		notify.manipulator().setMethod("POST").addLocation("/events");

		// Adding the same service QName again yields one service holding both ports;
		// readsDescriptionWrittenByTheFactory counts exactly one service.
		HttpPort admin = manipulator.addService(SERVICE).addPort("AdminPort");
		admin.setAddress("http://localhost:8080/admin");
		HttpBinding adminBinding = admin.addBinding(new QName(NS, "AdminBinding"));
		adminBinding.addPortType(new QName(NS, "OrderPortType"));
		adminBinding.addOperation("listOrders").manipulator().setMethod("GET").addLocation("/orders");
		return wsdl;
	}

	private Definition writeAndRead(WSDLFactoryImpl factory, Definition wsdl) throws Exception {
		StringWriter text = new StringWriter();
		factory.newWSDLWriter().writeWSDL(wsdl, text);
		// The document is parsed from the written text with a null context URI, so the reloaded
		// Definition shares no objects with the one that was written.
		return factory.newWSDLReader().readWSDL(null, new InputSource(new StringReader(text.toString())));
	}

	@Test
	public void builtDescriptionSurvivesWriteAndRead() throws Exception {
		WSDLFactoryImpl factory = factory();
		Definition wsdl = writeAndRead(factory, build(factory));

		HttpService service = new WSDLInspector(wsdl).getService(SERVICE);
		HttpPort port = service.getPort("OrderPort");
		assertEquals("http://localhost:8080/orders", port.getAddress());
		assertEquals(Collections.singletonMap("connectTimeout", "1000"), port.getConnectionProperties());

		HttpOperation get = port.getBinding().getOperation("getOrder");
		assertEquals("GET", get.getHttpMethod());
		assertEquals(Arrays.asList("/orders/{id}", "/order/{id}"), get.getLocations());
		assertEquals(Arrays.asList("application/json"), get.getInputSerializations());
		HttpParameter id = get.getParameter("id");
		assertEquals("path", id.getType());
		assertEquals("{\"type\":\"string\"}", id.getSchema("json"));
		assertEquals("entity", get.getResponseParameter("order").getType());
		assertEquals("reason", get.getFaultParameter("NotFound", "reason").getName());

		assertEquals(Arrays.asList("/events"), port.getBinding().getOperation("notifyOrder").getLocations());

		HttpBinding admin = service.getPort("AdminPort").getBinding();
		assertEquals(new QName(NS, "OrderPortType"), port.getBinding().getPortType().getName());
		assertEquals(new QName(NS, "OrderPortType"), admin.getPortType().getName());
		// The admin binding has exactly one operation, so index 0 is listOrders.
		HttpOperation list = admin.getOperations()[0];
		assertEquals("GET", list.getHttpMethod());
		assertEquals(Arrays.asList("/orders"), list.getLocations());
	}

	@Test
	public void readsDescriptionWrittenByTheFactory() throws Exception {
		WSDLFactoryImpl factory = factory();
		WSDLInspector inspector = new WSDLInspector(writeAndRead(factory, build(factory)), new DocumentBuilderSource());

		HttpService[] services = inspector.getServices();
		assertEquals(1, services.length);
		assertEquals(SERVICE, services[0].getName());
		// getSchema looks schemas up by namespace and gives null for a namespace with no schema,
		// as the next assertion shows.
		assertEquals("json", inspector.getSchemas()[0].getLanguage());
		assertEquals("{\"type\":\"object\"}", inspector.getSchema(NS).getSchema());
		assertNull(inspector.getSchema("urn:other"));

		HttpBinding binding = services[0].getPort("OrderPort").getBinding();
		Map<String, HttpOperation> operations = new HashMap<String, HttpOperation>();
		for (HttpOperation op : binding.getOperations()) {
			operations.put(op.getName(), op);
		}
		HttpOperation get = operations.get("getOrder");
		assertEquals(Arrays.asList("*/*"), get.getOutputSerializations());
		// getOrder has one parameter, id, whose schemas were added only under "json".
		assertEquals(Arrays.asList("json"), Arrays.asList(get.getParameters().iterator().next().getSchemaTypes()));
		assertEquals(1, get.getResponseParameters().size());
		assertEquals(Collections.singleton("NotFound"), get.getFaultNames());
		assertEquals("reason", get.getFaultParts("NotFound").get(0).getName());
		assertEquals("id", get.getInputParts().get(0).getName());
		assertEquals("order", get.getOutputParts().get(0).getName());
		assertFalse(get.isOneWay());

		HttpOperation notify = operations.get("notifyOrder");
		assertTrue(notify.isOneWay());
		assertEquals("POST", notify.getHttpMethod());
		assertEquals(new QName(NS, "event"), notify.getParameterParts().get(0).getElementName());
		assertTrue(notify.getOutputParts().isEmpty());
	}

	@Test
	public void editsLoadedDescription() throws Exception {
		WSDLFactoryImpl factory = factory();
		Definition wsdl = writeAndRead(factory, build(factory));
		// A fresh manipulator wraps the reloaded definition, so it needs its own
		// DocumentBuilderSource before it can write DOM content.
		WSDLManipulator manipulator = new WSDLManipulator(wsdl);
		manipulator.setBuilder(new DocumentBuilderSource());
		// addService with an existing QName returns the loaded service, which is why the existing
		// OrderPort is found.
		HttpPort port = manipulator.addService(SERVICE).getPort("OrderPort");
		port.setAddress("http://localhost:9090/orders");
		HttpBinding binding = port.getBinding();
		binding.addOperation("cancelOrder").manipulator().setMethod("DELETE");
		// setMethod replaces the loaded method, while addLocation and addInputSerialization append
		// to the loaded lists; the final asserts expect three locations and two serializations in
		// insertion order.
		binding.getOperation("getOrder").manipulator().setMethod("PUT").addLocation("/o/{id}").addInputSerialization("text/xml");
		binding.getOperation("notifyOrder").manipulator().addLocation("/events2");
		assertEquals(3, binding.getOperations().length);

		HttpOperation get = binding.getOperation("getOrder");
		HttpParameter id = get.getParameter("id");
		// After the rewrite, the parameter is found by its part name "orderIdPart" and still
		// carries the name "orderId", so getParameter keys on the part.
		id.setName("orderId");
		id.setPart("orderIdPart");
		id.setType("query");
		get.getResponseParameters();
		get.manipulator().addResponseParameter("header", "etag", "etag");
		assertEquals("header", get.getResponseParameter("etag").getType());
		get.getFaultParameters("NotFound");
		get.manipulator().addFaultParameter("header", "code", "code", "NotFound");
		assertEquals("code", get.getFaultParameter("NotFound", "code").getName());

		HttpPort read = new WSDLInspector(writeAndRead(factory, wsdl)).getService(SERVICE).getPort("OrderPort");
		assertEquals("http://localhost:9090/orders", read.getAddress());
		// Setting the address on a loaded port replaces its address element instead of adding a
		// second one, so exactly one remains.
		assertEquals(1, read.getExtensibilityElements(read.getPort(), HttpWSDLConstants.PORT_ADDRESS_QNAME).length);
		HttpOperation edited = read.getBinding().getOperation("getOrder");
		HttpParameter param = edited.getParameter("orderIdPart");
		assertEquals("orderId", param.getName());
		assertEquals("query", param.getType());
		assertEquals("PUT", edited.getHttpMethod());
		assertEquals(Arrays.asList("/orders/{id}", "/order/{id}", "/o/{id}"), edited.getLocations());
		assertEquals(Arrays.asList("application/json", "text/xml"), edited.getInputSerializations());
		assertEquals(Arrays.asList("/events", "/events2"), read.getBinding().getOperation("notifyOrder").getLocations());
	}

	@Test
	public void builderWithoutDocumentBuilderSourceFails() throws Exception {
		// This manipulator never gets a DocumentBuilderSource, so the first DOM write must fail.
		HttpPort port = new WSDLManipulator(factory().newDefinition()).addService(SERVICE).addPort("OrderPort");
		try {
			port.setAddress("http://localhost:8080/orders");
			fail("expected GException");
		} catch (GException e) {
			// The message must name the missing "DOM Builder Pool"; it is passed as the assertion
			// text so a mismatch shows the actual message.
			assertTrue(e.getMessage(), e.getMessage().contains("DOM Builder Pool"));
		}
	}

	@Test
	public void servicesWithoutHttpPortsAreLeftOut() throws Exception {
		WSDLFactoryImpl factory = factory();
		Definition wsdl = build(factory);
		// The added service gets no ports at all.
		new WSDLManipulator(wsdl).addService(new QName(NS, "EmptyService"));
		WSDLInspector inspector = new WSDLInspector(writeAndRead(factory, wsdl));
		// getServices lists only services with HTTP ports, but getService still finds the
		// port-less service by name.
		assertEquals(1, inspector.getServices().length);
		assertNotNull(inspector.getService(new QName(NS, "EmptyService")));
	}
}
