/*
 * Shared string and QName constants for reading and writing WSDL documents. They cover the
 * standard namespace URIs for WSDL, XML Schema, SOAP 1.1, SOAP 1.2 and HTTP bindings, the address
 * element names found inside ports, and a custom extension namespace whose attribute local names
 * are paired with prebuilt QNames. Code that implements or references this interface compares
 * parsed elements and attributes against these values, so changing any string changes which
 * documents are recognised and what is written.
 */
package com.ixroza.wsdl;

import javax.xml.namespace.QName;

/**
 * Every field is implicitly public, static and final, so implementing the interface brings these
 * names into scope unqualified.
 */
public interface WSDLConstants {
	/** Binding type for HTTP */
	public final static String HTTP_BINDING_TYPE = "http://www.w3.org/2006/01/wsdl/http";
	/** Binding type for SOAP */
	public final static String SOAP_BINDING_TYPE = "http://www.w3.org/2006/01/wsdl/soap";

	/** Standard WSDL namespace URI */
	public final static String NAMESPACE_URI_WSDL = "http://schemas.xmlsoap.org/wsdl/";
	/** Standard XML Schema namespace URI */
	public final static String NAMESPACE_URI_XSD = "http://www.w3.org/2001/XMLSchema";
	/** Standard SOAP 1.1 namespace URI */
	public final static String NAMESPACE_URI_SOAP11 = "http://schemas.xmlsoap.org/wsdl/soap/";
	/** Standard SOAP 1.2 namespace URI */
	public final static String NAMESPACE_URI_SOAP12 = "http://schemas.xmlsoap.org/wsdl/soap12/";
	/** Standard SOAP/HTTP namespace URI */
	public final static String NAMESPACE_URI_SOAP_HTTP = "http://schemas.xmlsoap.org/soap/http";

	/** Commonly used SOAP 1.1 address element */
	public final static QName SOAP_ADDRESS_ELEMENT = new QName(
			"http://schemas.xmlsoap.org/wsdl/soap/", "address");
	/** Commonly used SOAP 1.2 address element */
	public final static QName SOAP12_ADDRESS_ELEMENT = new QName(
			"http://schemas.xmlsoap.org/wsdl/soap12/", "address");
	/** Commonly used HTTP address element */
	public final static QName HTTP_ADDRESS_ELEMENT = new QName(
			"http://schemas.xmlsoap.org/wsdl/http/", "address");

	/**
	 * Local name only; matching a documentation element also needs the WSDL namespace above.
	 */
	public final static String WSDL_DOC_ELEMENT = "documentation";

	/**
	 * LOC_PREFIX is this same text plus a trailing slash, so appending a name to it yields a
	 * relative location such as wsdl/name.
	 */
	public final static String WSDL_PREFIX = "wsdl";
	public final static String LOC_PREFIX = "wsdl/";

	/**
	 * Every SOA_WSDLEXT_*_QNAME constant below is built from this namespace, and this prefix is
	 * the one paired with it.
	 */
	public static final String SOA_WSDLEXT_NS = "http://ixroza.com/uri/products/wsdlext/1.0";
	public static final String SOA_WSDLEXT_PREFIX = "soa";

	// wsdl ext
	public static final String SOA_WSDLEXT_ID = "id";
	public static final String SOA_WSDLEXT_KEY = "key";
	public static final String SOA_WSDLEXT_LASTUPDATED = "lastUpdated";
	public static final String SOA_WSDLEXT_MESSAGEPROPERTY = "messageProperty";
	public static final String SOA_WSDLEXT_CONNECTIONPROPERTY = "connectionProperty";
	public static final String SOA_WSDLEXT_NAME = "name";
	public static final String SOA_WSDLEXT_VALUE = "value";

	/**
	 * These local names are turned into QNames further down, after the pipeline namespace.
	 */
	public static final String SOA_WSDLEXT_PARENT_KEY = "parentKey";
	public static final String SOA_WSDLEXT_SCHEMA_REFERENCE = "schemaReference";
	public static final String SOA_WSDLEXT_NEXTHOP_OP_KEY = "nextHopOpKey";
	public static final String SOA_WSDLEXT_NEXTHOP_SERVICE_KEY = "nextHopServiceKey";

	// wsdl ext
	public static final QName SOA_WSDLEXT_ID_QNAME = new QName(SOA_WSDLEXT_NS,
			SOA_WSDLEXT_ID);
	/**
	 * Each QName pairs the extension namespace with the matching local name above, so an equality
	 * check against a parsed QName compares both the namespace and the local part.
	 */
	public static final QName SOA_WSDLEXT_KEY_QNAME = new QName(SOA_WSDLEXT_NS,
			SOA_WSDLEXT_KEY);
	public static final QName SOA_WSDLEXT_LASTUPDATED_QNAME = new QName(
			SOA_WSDLEXT_NS, SOA_WSDLEXT_LASTUPDATED);
	public static final QName SOA_WSDLEXT_MESSAGEPROPERTY_QNAME = new QName(
			SOA_WSDLEXT_NS, SOA_WSDLEXT_MESSAGEPROPERTY);
	public static final QName SOA_WSDLEXT_CONNECTIONPROPERTY_QNAME = new QName(
			SOA_WSDLEXT_NS, SOA_WSDLEXT_CONNECTIONPROPERTY);

	// Pipeline extensions
	public static final String SOA_PIPELINE_NS = "";
	/**
	 * These four QNames use the extension namespace, not SOA_PIPELINE_NS, even though they sit
	 * under the pipeline heading.
	 */
	public static final QName SOA_WSDLEXT_PARENT_QNAME = new QName(
			SOA_WSDLEXT_NS, SOA_WSDLEXT_PARENT_KEY);
	public static final QName SOA_WSDLEXT_SCHEMA_REFERENCE_QNAME = new QName(
			SOA_WSDLEXT_NS, SOA_WSDLEXT_SCHEMA_REFERENCE);
	public static final QName SOA_WSDLEXT_NEXTHOP_OP_KEY_QNAME = new QName(
			SOA_WSDLEXT_NS, SOA_WSDLEXT_NEXTHOP_OP_KEY);
	public static final QName SOA_WSDLEXT_NEXTHOP_SERVICE_KEY_QNAME = new QName(
			SOA_WSDLEXT_NS, SOA_WSDLEXT_NEXTHOP_SERVICE_KEY);

}
