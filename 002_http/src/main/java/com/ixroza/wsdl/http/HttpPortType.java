/*
 * Wraps a WSDL4J PortType together with its owning Definition, exposing the port type's QName and
 * giving lookup and get-or-create access to its operations. Every operation is handed back in a
 * new HttpPortTypeOperation bound to the same Definition, so later message edits land in that
 * Definition.
 */
package com.ixroza.wsdl.http;

import javax.wsdl.Definition;
import javax.wsdl.Operation;
import javax.wsdl.PortType;
import javax.xml.namespace.QName;

/**
 * Represents a WSDL portType element
 */
public class HttpPortType
    extends WSDLManipulator
{
    private PortType portType;
    private Definition wsdl;

    public HttpPortType(PortType portType, Definition wsdl) {
	super(wsdl);
	this.portType = portType;
	this.wsdl = wsdl;
    }

    public QName getName() {
	return portType.getQName();
    }

    public void setName(QName qname) {
	portType.setQName(qname);
    }

    public HttpPortTypeOperation getOperation(String name) {
	// The lookup uses the operation name only; no input or output name is supplied.
	Operation operation = portType.getOperation(name, null, null);
	if (operation != null)
	    return new HttpPortTypeOperation(operation, wsdl);

	return null;
    }

    /**
     * Repeated calls with the same name return the existing operation rather than adding a
     * duplicate; only a missing name creates, marks defined and attaches a new one.
     */
    public HttpPortTypeOperation addOperation(String name) {
	Operation operation = portType.getOperation(name, null, null);
	if (operation != null)
	    return new HttpPortTypeOperation(operation, wsdl);

	operation = wsdl.createOperation();
	operation.setName(name);
	operation.setUndefined(false);
	portType.addOperation(operation);
	return new HttpPortTypeOperation(operation, wsdl);
    }

}
