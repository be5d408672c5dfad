/*
 * Stand-in for org.apache.wsif.wsdl.extensions.jms.JMSAddressSerializer of Apache WSIF, which no registry serves.
 * Reads a JMS port address element into a JMSAddress with its attributes, and writes it back.
 */
package org.apache.wsif.wsdl.extensions.jms;

import com.ibm.wsdl.util.xml.DOMUtils;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Map;

import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.ExtensionDeserializer;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.extensions.ExtensionSerializer;
import javax.xml.namespace.QName;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

public class JMSAddressSerializer implements ExtensionSerializer, ExtensionDeserializer, Serializable {

	private static final long serialVersionUID = 1L;

	public void marshall(Class parentType, QName elementType, ExtensibilityElement extension, PrintWriter pw,
			Definition def, ExtensionRegistry extReg) throws WSDLException {
		JMSAddress address = (JMSAddress) extension;
		pw.print("      <" + DOMUtils.getQualifiedValue(elementType.getNamespaceURI(), elementType.getLocalPart(), def));
		for (Map.Entry<String, String> attr : address.getAttributes().entrySet()) {
			DOMUtils.printAttribute(attr.getKey(), attr.getValue(), pw);
		}
		pw.println("/>");
	}

	public ExtensibilityElement unmarshall(Class parentType, QName elementType, Element el, Definition def,
			ExtensionRegistry extReg) throws WSDLException {
		JMSAddress address = (JMSAddress) extReg.createExtension(parentType, elementType);
		NamedNodeMap attrs = el.getAttributes();
		// This stub stores every attribute outside the xmlns namespace under its name as plain
		// text, whereas Apache WSIF reads its known JMS address attributes into typed fields.
		for (int i = 0; i < attrs.getLength(); i++) {
			Attr attr = (Attr) attrs.item(i);
			if (!"http://www.w3.org/2000/xmlns/".equals(attr.getNamespaceURI())) {
				address.getAttributes().put(attr.getName(), attr.getValue());
			}
		}
		return address;
	}
}
