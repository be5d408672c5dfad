/*
 * Wraps a WSDL port, reading and rewriting its address and connection property extension elements
 * and linking it to HTTP bindings. The builder inherited from WSDLInspector is passed to each
 * HttpBinding this class creates.
 */
package com.ixroza.wsdl.http;

import com.digev.fw.exception.GException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.wsdl.Binding;
import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.UnknownExtensibilityElement;
import javax.xml.namespace.QName;

import org.apache.commons.lang.StringUtils;

/**
 * Represents WSDL port element
 */
public class HttpPort
    extends WSDLInspector
{

    private Port port;
    private Definition wsdl;

    public HttpPort(Port port, Definition wsdl) {
	super(wsdl);
	this.port = port;
	this.wsdl = wsdl;
    }

    public Port getPort() {
	return port;
    }

    public String getAddress()
	throws GException
    {
	// Scans extensions in order and returns the first address element with a non-blank location; a
	// plain location attribute is tried before the namespaced one that setAddress writes.
	List exts = port.getExtensibilityElements();
	for (int i = 0; exts != null && i < exts.size(); i++) {
	    ExtensibilityElement ext = (ExtensibilityElement) exts.get(i);
	    if (ext.getElementType().equals(HttpWSDLConstants.PORT_ADDRESS_QNAME)) {
		UnknownExtensibilityElement element = (UnknownExtensibilityElement) ext;
		if (element.getElement() != null) {
		    String result = element.getElement().getAttribute("location");
		    if (result == null || result.trim().length() == 0) {
			result = element.getElement().getAttributeNS(HttpWSDLConstants.HTTP_BINDING_NS, "location");
		    }

		    // Whitespace-only locations become null, so the scan moves on to later address
		    // elements; null results when none qualifies.
		    result = StringUtils.trimToNull(result);
		    if (result != null)
			return result;
		}
	    }
	}

	return null;
    }

    public HttpPort setAddress(String location)
	throws GException
    {
	// Removes the address element getExtensibilityElement returns, if any, before adding the new
	// one; returns this for chaining.
	UnknownExtensibilityElement old = getExtensibilityElement(port, HttpWSDLConstants.PORT_ADDRESS_QNAME);
	if (old != null)
	    port.removeExtensibilityElement(old);
	UnknownExtensibilityElement ext = createExtensibilityElement(HttpWSDLConstants.PORT_ADDRESS_QNAME);
	ext.getElement().setAttributeNS(HttpWSDLConstants.HTTP_BINDING_NS, "location", location);
	port.addExtensibilityElement(ext);
	return this;
    }

    public Map<String, String> getConnectionProperties() {
	// A fresh map is built on each call; when several elements share a name, the later one in the
	// list overwrites the earlier.
	Map<String, String> result = new HashMap<String, String>();
	ExtensibilityElement[] elements = getExtensibilityElements(port, HttpWSDLConstants.SOA_WSDLEXT_CONNECTIONPROPERTY_QNAME);
	if (elements != null) {
	    for (int i = 0; elements != null && i < elements.length; i++) {
		UnknownExtensibilityElement element = (UnknownExtensibilityElement) elements[i];
		String name = element.getElement().getAttribute("name");
		String value = element.getElement().getAttribute("value");
		if (name != null && value != null)
		    result.put(name, value);
	    }
	}

	return result;
    }

    public HttpPort addConnectionProperty(String name, String value)
	throws GException
    {
	// Appends without checking for an existing property of the same name.
	UnknownExtensibilityElement ext = createExtensibilityElement(HttpWSDLConstants.SOA_WSDLEXT_CONNECTIONPROPERTY_QNAME);
	ext.getElement().setAttribute("name", name);
	ext.getElement().setAttribute("value", value);
	port.addExtensibilityElement(ext);
	return this;
    }

    public HttpBinding getBinding() {
	HttpBinding result = new HttpBinding(port.getBinding(), wsdl);
	result.setBuilder(getBuilder());
	// Null when the port's binding is not recognised as HTTP.
	return result.isHttpBinding() ? result : null;
    }

    public HttpBinding addBinding(HttpBinding binding)
	throws GException
    {
	// Only rebinds the port; the binding is not added to the definition here, unlike the QName
	// overload.
	port.setBinding(binding.getBinding());
	return binding;
    }

    public HttpBinding addBinding(QName qname)
	throws GException
    {
	Binding binding = wsdl.createBinding();
	binding.setQName(qname);
	// The new binding is marked defined, carries the HTTP binding marker element, and is
	// registered with both the port and the definition; the wrapper is flagged as HTTP explicitly.
	binding.setUndefined(false);
	binding.addExtensibilityElement(createExtensibilityElement(HttpWSDLConstants.HTTP_BINDING_QNAME));
	port.setBinding(binding);
	wsdl.addBinding(binding);
	HttpBinding result = new HttpBinding(binding, wsdl);
	result.setHttpBinding(true);
	result.setBuilder(getBuilder());
	return result;
    }

    public String getName() {
	return port.getName();
    }

    public void setName(String name) {
	port.setName(name);
    }
}
