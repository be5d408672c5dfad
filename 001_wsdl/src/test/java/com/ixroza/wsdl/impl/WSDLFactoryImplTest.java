/*
 * Tests the WSDLFactoryImpl reader and writer, and holds helpers that the other test classes
 * share. read(factory, resource) reads a classpath WSDL through a ClasspathWsdlLocator.
 * read(factory, wsdl) writes a definition to a string and parses it back, and quietFactory builds
 * the factory most tests use. The tests cover CXF and WSIF JMS port extensions, defaults for
 * missing CXF attributes, and entities supplied by the factory's resolver. They also cover a
 * schema extension registered at run time, turning off import reading, and the instance returned
 * by newInstance.
 */
package com.ixroza.wsdl.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.wsdl.extensions.schema.SchemaDeserializer;
import com.ixroza.wsdl.extensions.SchemaExt;
import com.ixroza.wsdl.extensions.SchemaImportExt;
import com.ixroza.wsdl.extensions.SchemaReferenceExt;
import com.ixroza.wsdl.extensions.SchemaSerializerExt;
import com.ixroza.wsdl.extensions.WSDLFactoryExtension;
import com.ixroza.wsdl.extensions.cxf.CXFJmsAddress;
import com.ixroza.wsdl.extensions.cxf.CXFJmsClient;
import com.ixroza.wsdl.extensions.cxf.CXFJmsServer;
import com.ixroza.wsdl.locators.ClasspathWsdlLocator;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.wsdl.Definition;
import javax.wsdl.Import;
import javax.wsdl.Port;
import javax.wsdl.Types;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.ExtensionDeserializer;
import javax.wsdl.extensions.ExtensionSerializer;
import javax.xml.namespace.QName;

import org.apache.wsif.wsdl.extensions.jms.JMSAddress;
import org.junit.Test;
import org.xml.sax.InputSource;

public class WSDLFactoryImplTest {

	static final String NS = "urn:example:quotes";

	/**
	 * The locator resolves imports inside the resource against the resource's own URL, so relative
	 * imports work from the classpath.
	 */
	public static Definition read(WSDLFactoryImpl factory, String resource) throws WSDLException {
		return factory.newWSDLReader().readWSDL(new ClasspathWsdlLocator(resource));
	}

	/**
	 * A round trip through text: anything the writer does not serialize is lost. The tests use
	 * this to check that extensions survive writing.
	 */
	public static Definition read(WSDLFactoryImpl factory, Definition wsdl) throws WSDLException {
		StringWriter text = new StringWriter();
		factory.newWSDLWriter().writeWSDL(wsdl, text);
		// A null base URI leaves relative imports in the written text nothing to resolve against.
		return factory.newWSDLReader().readWSDL(null, new InputSource(new StringReader(text.toString())));
	}

	/**
	 * Built with the three-argument constructor exactly as written. Every other test class gets
	 * its factory here, so changing these arguments affects all of them.
	 */
	public static WSDLFactoryImpl quietFactory() throws WSDLException {
		return new WSDLFactoryImpl(null, false, true);
	}

	private Port port(Definition wsdl, String name) {
		return wsdl.getService(new QName(NS, "QuoteService")).getPort(name);
	}

	/**
	 * Returns the first extensibility element of the port that is an instance of type, or null if
	 * there is none. A port can carry several, such as the CXF address, client and server
	 * elements.
	 */
	private <T> T extension(Port port, Class<T> type) {
		for (Object ext : port.getExtensibilityElements()) {
			if (type.isInstance(ext)) {
				return type.cast(ext);
			}
		}
		return null;
	}

	@Test
	public void readsJmsPortExtensionsAndWritesWsifAddressBack() throws Exception {
		WSDLFactoryImpl factory = quietFactory();
		Definition wsdl = read(factory, "service.wsdl");

		// The CXF port's address, client and server elements are expected as typed objects, with
		// each attribute exposed through its own getter.
		Port cxf = port(wsdl, "QuoteCxfJmsPort");
		CXFJmsAddress address = extension(cxf, CXFJmsAddress.class);
		assertTrue(address.isDestinationStyleTopic());
		assertEquals("ConnectionFactory", address.getJndiConnectionFactoryName());
		assertEquals("quotes", address.getJndiDestinationName());
		assertEquals("replies", address.getJndiReplyDestinationName());
		assertEquals("user", address.getJmsConnectionUserName());
		assertEquals("secret", address.getJmsConnectionPassword());
		assertEquals("org.example.InitialContextFactory", address.getJndiInitialContext());
		assertEquals("tcp://localhost:61616", address.getJndiProviderUrl());
		assertEquals("admin", address.getJndiSecurityPrincipal());
		assertTrue(extension(cxf, CXFJmsClient.class).isMessageTypeBinary());
		CXFJmsServer server = extension(cxf, CXFJmsServer.class);
		assertTrue(server.isUseMessageIDAsCorrealationID());
		assertTrue(server.isTransactional());
		assertEquals("sub", server.getDurableSubscriberName());
		assertEquals("x = 1", server.getMessageSelector());

		// The WSIF port is checked only after a write and reparse. Its address must come back as a
		// JMSAddress with the WSIF element QName, and its attributes as a name-to-value map.
		JMSAddress wsif = extension(port(read(factory, wsdl), "QuoteWsifJmsPort"), JMSAddress.class);
		assertEquals(com.ixroza.wsdl.WSDLFactory.WSIF_JMS_ADDRESS_QNAME, wsif.getElementType());
		assertEquals("quotesQueue", wsif.getAttributes().get("jndiDestinationName"));
		assertEquals("qcf", wsif.getAttributes().get("jndiConnectionFactoryName"));
		assertEquals("queue", wsif.getAttributes().get("destinationStyle"));
	}

	@Test
	public void cxfJmsDefaultsApplyWhereAttributesAreMissing() throws Exception {
		// A minimal WSDL whose CXF elements have no attributes except a destination name holding a
		// single blank.
		String text = "<wsdl:definitions targetNamespace='urn:x' xmlns:wsdl='http://schemas.xmlsoap.org/wsdl/'"
				+ " xmlns:jms='http://cxf.apache.org/transports/jms'><wsdl:service name='S'><wsdl:port name='P' binding='B'>"
				+ "<jms:address jndiDestinationName=' '/><jms:client/><jms:server/></wsdl:port></wsdl:service></wsdl:definitions>";
		Port port = quietFactory().newWSDLReader().readWSDL(null, new InputSource(new StringReader(text)))
				.getService(new QName("urn:x", "S")).getPort("P");
		CXFJmsAddress address = extension(port, CXFJmsAddress.class);
		// The expected defaults are queue style, text messages and no transactions. A destination
		// name that is only a blank is read as null.
		assertTrue(address.isDestinationStyleQueue());
		assertEquals(null, address.getJndiDestinationName());
		assertTrue(extension(port, CXFJmsClient.class).isMessageTypeText());
		assertTrue(!extension(port, CXFJmsServer.class).isTransactional());
	}

	@Test
	public void readerTakesExternalEntitiesFromTheEntityResolver() throws Exception {
		WSDLFactoryImpl factory = quietFactory();
		// The resolver answers only for one system id and returns null for any other.
		factory.setEntityResolver((publicId, systemId) -> "urn:example:about".equals(systemId)
				? new InputSource(new StringReader("Quotes from the resolver")) : null);
		// The documentation text of entity.wsdl comes from the external entity, so the resolver
		// must reach the parser the reader uses.
		assertEquals("Quotes from the resolver", read(factory, "entity.wsdl").getDocumentationElement().getTextContent());

		try {
			// Without a resolver the same resource fails with PARSER_ERROR, the code
			// WSDLReaderImpl.readWSDL uses when parsing throws.
			read(quietFactory(), "entity.wsdl");
			fail("the entity can only come from the resolver");
		} catch (WSDLException e) {
			assertEquals(WSDLException.PARSER_ERROR, e.getFaultCode());
		}
	}

	@Test
	public void registeredSchemaExtensionReadsAndWritesSchemas() throws Exception {
		final QName schemaQName = new QName("http://www.w3.org/2001/XMLSchema", "schema");
		WSDLFactoryImpl factory = quietFactory();
		// Maps SchemaExt to xsd:schema under Types, with wsdl4j's SchemaDeserializer for reading
		// and SchemaSerializerExt for writing.
		factory.extensionAdded(new WSDLFactoryExtension() {
			public Class getParentType() {
				return Types.class;
			}

			public Map<Class<? extends ExtensibilityElement>, QName> getExtensions() {
				return Collections.<Class<? extends ExtensibilityElement>, QName>singletonMap(SchemaExt.class, schemaQName);
			}

			public ExtensionDeserializer getDeserializer() {
				return new SchemaDeserializer();
			}

			public ExtensionSerializer getSerializer() {
				return new SchemaSerializerExt();
			}
		}, null);
		// A registry populated after the registration must already return the new serializer.
		assertTrue(factory.newPopulatedExtensionRegistry().querySerializer(Types.class, schemaQName) instanceof SchemaSerializerExt);

		String text = "<wsdl:definitions targetNamespace='urn:x' xmlns:wsdl='http://schemas.xmlsoap.org/wsdl/'"
				+ " xmlns:xsd='http://www.w3.org/2001/XMLSchema'><wsdl:types><xsd:schema targetNamespace='urn:x'>"
				+ "<xsd:import namespace='urn:common'/><xsd:include/><xsd:redefine/>"
				+ "</xsd:schema></wsdl:types></wsdl:definitions>";
		Definition wsdl = factory.newWSDLReader().readWSDL(null, new InputSource(new StringReader(text)));
		// After a write and reparse, the schema is expected as SchemaExt, its import as
		// SchemaImportExt, and its include and redefine as SchemaReferenceExt.
		SchemaExt schema = (SchemaExt) read(factory, wsdl).getTypes().getExtensibilityElements().get(0);
		List imports = (List) schema.getImports().get("urn:common");
		assertTrue(imports.get(0) instanceof SchemaImportExt);
		assertTrue(schema.getIncludes().get(0) instanceof SchemaReferenceExt);
		assertTrue(schema.getRedefines().get(0) instanceof SchemaReferenceExt);
	}

	@Test
	public void importDocumentsOffLeavesImportsUnread() throws Exception {
		// Uses the no-argument constructor plus setters. With import reading turned off, the
		// Import element is kept but its definition stays null.
		WSDLFactoryImpl factory = new WSDLFactoryImpl();
		factory.setVerbose(false);
		factory.setImportDocuments(false);
		Import common = (Import) read(factory, "sources/main.wsdl").getImports("urn:example:common").get(0);
		assertNull(common.getDefinition());
	}

	@Test
	public void newInstanceGivesTheInstanceSet() throws Exception {
		// With no instance set, each call creates a new factory. After setInstance, the same
		// object is returned. The finally block clears it so later tests get fresh factories
		// again.
		assertNotSame(WSDLFactoryImpl.newInstance(), WSDLFactoryImpl.newInstance());
		WSDLFactoryImpl factory = quietFactory();
		WSDLFactoryImpl.setInstance(factory);
		try {
			assertSame(factory, WSDLFactoryImpl.newInstance());
		} finally {
			WSDLFactoryImpl.setInstance(null);
		}
	}
}
