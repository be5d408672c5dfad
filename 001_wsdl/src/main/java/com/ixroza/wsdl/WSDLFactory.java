package com.ixroza.wsdl;

import javax.wsdl.Definition;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.xml.WSDLReader;
import javax.wsdl.xml.WSDLWriter;
import javax.xml.namespace.QName;

public interface WSDLFactory {

	/** Standard SOAP JMS namespace URI */
	public final static String SOAP_JMS = "http://schemas.xmlsoap.org/wsdl/jms/";
	/** Commonly used address element */
	public final static QName WSIF_JMS_ADDRESS_QNAME = new QName(SOAP_JMS,
			"address");

	/** Create new wsdl definition */
	public Definition newDefinition();

	public WSDLWriter newWSDLWriter();

	public WSDLReader newWSDLReader();

	public ExtensionRegistry newPopulatedExtensionRegistry();
}
