/*
 * Writes documentation onto the parsed service.wsdl and reads it back. document() builds every
 * writer with a DocumentationFactory over a DocumentBuilderSource and covers service, binding,
 * binding-operation, parameter and abstract-operation documentation. assertDocumented() reads the
 * values through the one-argument constructors. The test runs the assertions twice: once on the
 * edited definition in memory, and once on a copy that the factory's writer turned into text and
 * the reader parsed again. So each value must survive both the object model and serialization. The
 * resource must hold QuoteService, QuoteSoapBinding and its getQuote operation under the NS
 * namespace.
 */
package com.ixroza.wsdl.documentation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixroza.fw.xml.DocumentBuilderSource;
import com.ixroza.wsdl.impl.WSDLFactoryImpl;
import com.ixroza.wsdl.impl.WSDLFactoryImplTest;

import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Service;
import javax.xml.namespace.QName;

import org.junit.Test;

public class DocumentationTest {

	private static final String NS = "urn:example:quotes";

	private Service service(Definition wsdl) {
		return wsdl.getService(new QName(NS, "QuoteService"));
	}

	private Binding binding(Definition wsdl) {
		return wsdl.getBinding(new QName(NS, "QuoteSoapBinding"));
	}

	/**
	 * Looks up getQuote by name alone. With wsdl4j, the two null arguments leave the input and
	 * output names open.
	 */
	private BindingOperation operation(Definition wsdl) {
		return binding(wsdl).getBindingOperation("getQuote", null, null);
	}

	/**
	 * Every writer here takes the factory, while the read side uses constructors without one, so
	 * both construction paths are exercised on the same definition.
	 */
	private void document(Definition wsdl) throws Exception {
		DocumentationFactory factory = new DocumentationFactory(new DocumentBuilderSource());

		ServiceDocumentation service = new ServiceDocumentation(service(wsdl), factory);
		service.setTitle("Quotes");
		// The title is set twice and assertDocumented expects the second value, so a later set
		// must replace the first, not add to it.
		service.setTitle("Quotes & prices");
		// Values with markup or ampersands, such as this description, the contact, "Get <quote>"
		// and "A & B", must come back character for character after writing and reparsing.
		service.setDescription("Stock <b>quotes</b>", "en");
		service.setVersion("1.2");
		service.setVendor("Example");
		service.setLicense("MIT");
		// The contact is added under the type "email" but read back with "EMAIL", and the page
		// "Intro" is read as "intro". Both lookups are therefore expected to ignore case.
		service.addContact("Ops & Dev <ops@example.org>", "email");
		service.addTag("stocks", "Stock quotes", "http://localhost/doc/stocks");
		service.addDocumentationPage("Intro", "<p>Start here</p>");
		service.addExtension("x-audience", "internal", "string");

		BindingDocumentation binding = new BindingDocumentation(binding(wsdl), factory);
		// The assertions find the x-group extension on the group itself, so addOperation is
		// expected to return the same group for chaining.
		binding.addOperationGroup("/quotes").addOperation("getQuote").addExtension("x-group", "reads");

		BindingOperationDocumentation op = new BindingOperationDocumentation(operation(wsdl), factory);
		op.setSummary("Gets a quote");
		op.setNotes("Delayed by 15 minutes");
		op.setDescription("Returns the last price");
		op.setExample("getQuote IBM");
		op.setResource("/quotes/{symbol}");
		op.setDisplayName("Get <quote>");
		op.setDeprecated(Boolean.TRUE);
		op.addTag("stocks");
		op.addLink("http://localhost/doc/getQuote");
		// The arguments are code, description, a third value, content type and fault. The read
		// side checks all of them except the third.
		op.addResponse("404", "Unknown symbol", "NotFound", "application/json", "UnknownSymbol");

		// For a parameter named in the operation this returns a handle that can be written. On the
		// read side an unknown name such as "price" yields null.
		ParameterDocumentation param = op.getParameterDocumentation("symbol");
		param.setDescription("Ticker symbol");
		param.setRequired(Boolean.TRUE);
		param.setMaximumLength(5);
		param.addExample("application/json", "\"IBM\"");
		param.getItems().setType("string");
		param.addOption("A & B");

		// This documentation sits on the abstract Operation reached through the binding operation.
		// It is kept apart from the binding operation's own display name: one reads back as
		// "Quote", the other as "Get <quote>".
		new OperationDocumentation(operation(wsdl).getOperation()).setDisplayName("Quote");
	}

	private void assertDocumented(Definition wsdl) throws Exception {
		ServiceDocumentation service = new ServiceDocumentation(service(wsdl));
		assertEquals("Quotes & prices", service.getTitle());
		assertEquals("Stock <b>quotes</b>", service.getDescription());
		assertEquals("1.2", service.getVersion());
		assertEquals("Example", service.getVendor());
		assertEquals("MIT", service.getLicense());
		assertEquals("Ops & Dev <ops@example.org>", service.getContact("EMAIL"));
		assertEquals("stocks", service.getTags()[0].getName());
		assertEquals("http://localhost/doc/stocks", service.getTags()[0].getDocumentationURL());
		assertEquals("<p>Start here</p>", service.getDocumentationPage("intro"));
		assertEquals("internal", service.getExtensions().get(0).getValue());
		assertEquals("string", service.getExtensions().get(0).getType());

		BindingDocumentation.OperationGroup group = new BindingDocumentation(binding(wsdl)).getOperationGroups()[0];
		assertEquals("/quotes", group.getPath());
		assertArrayEquals(new String[] { "getQuote" }, group.getOperations());
		assertEquals("reads", group.getExtensions().get(0).getValue());

		BindingOperationDocumentation op = new BindingOperationDocumentation(operation(wsdl));
		assertEquals("Gets a quote", op.getSummary());
		assertEquals("Delayed by 15 minutes", op.getNotes());
		assertEquals("Returns the last price", op.getDescription());
		assertEquals("getQuote IBM", op.getExample());
		assertEquals("/quotes/{symbol}", op.getResource());
		assertEquals("Get <quote>", op.getDisplayName());
		assertTrue(op.isDeprecated());
		assertArrayEquals(new String[] { "stocks" }, op.getTags());
		assertArrayEquals(new String[] { "http://localhost/doc/getQuote" }, op.getLinks());
		BindingOperationDocumentation.Response response = op.getResponses()[0];
		assertEquals("404", response.getCode());
		assertEquals("Unknown symbol", response.getDescription());
		assertEquals("application/json", response.getContenType());
		assertEquals("UnknownSymbol", response.getFault());

		ParameterDocumentation param = op.getParameterDocumentation("symbol");
		assertEquals("Ticker symbol", param.getDescription());
		assertTrue(param.isRequired());
		// The maximum length was set from an int and is expected back as an Integer.
		assertEquals(Integer.valueOf(5), param.getMaximumLength());
		assertEquals("\"IBM\"", param.getExample("application/json"));
		assertEquals("string", param.getItems().getType());
		assertArrayEquals(new String[] { "A & B" }, param.getOptions());
		assertNull(op.getParameterDocumentation("price"));

		assertEquals("Quote", new OperationDocumentation(operation(wsdl).getOperation()).getDisplayName());
	}

	@Test
	public void documentationIsReadBackAfterWriteAndRead() throws Exception {
		// The second assertDocumented works on a definition written to a string and parsed with no
		// base URI. It only passes if the documentation lives in the WSDL's XML.
		WSDLFactoryImpl factory = WSDLFactoryImplTest.quietFactory();
		Definition wsdl = WSDLFactoryImplTest.read(factory, "service.wsdl");
		document(wsdl);
		assertDocumented(wsdl);
		assertDocumented(WSDLFactoryImplTest.read(factory, wsdl));
	}
}
