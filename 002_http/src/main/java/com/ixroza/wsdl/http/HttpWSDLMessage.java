/*
 * Wraps a WSDL Message and appends parts to it, each created by the owning Definition. A part is
 * typed either by a schema type (type name) or by a global element (element name). The
 * one-argument overloads pass a null name, which leaves the part unnamed.
 */
package com.ixroza.wsdl.http;

import javax.wsdl.Definition;
import javax.wsdl.Message;
import javax.wsdl.Part;
import javax.xml.namespace.QName;

/**
 * A representation of interface for wsdl message
 */
public class HttpWSDLMessage {

    private Message message;
    private Definition wsdl;

    public HttpWSDLMessage(Message message, Definition wsdl) {
	this.message = message;
	this.wsdl = wsdl;
    }

    public Part addTypePart(String name, QName type) {
	Part p = wsdl.createPart();
	// With a null name the part keeps whatever name the new Part has by default; no name is set.
	if (name != null)
	    p.setName(name);
	p.setTypeName(type);
	message.addPart(p);
	return p;
    }

    public Part addTypePart(QName type) {
	return addTypePart(null, type);
    }

    /**
     * Despite the parameter name, the QName is stored as the part's element, not its type.
     */
    public Part addElementPart(String name, QName type) {
	Part p = wsdl.createPart();
	if (name != null)
	    p.setName(name);
	p.setElementName(type);
	message.addPart(p);
	return p;
    }

    public Message getMessage() {
        return message;
    }

    public Part addElementPart(QName type) {
	return addElementPart(null, type);
    }

    public Part getPart(String name) {
	return message.getPart(name);
    }
}
