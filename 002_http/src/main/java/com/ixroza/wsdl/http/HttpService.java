/*
 * Wraps a WSDL service and exposes only the ports whose binding is HTTP, cached by port name on
 * the first call to getPorts; getPort and addPort call it first so the cache exists. Ports added
 * to the Service other than through addPort after that first call are not seen.
 */
package com.ixroza.wsdl.http;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.xml.namespace.QName;

/**
 * Represents a WSDL service element
 */
public class HttpService
    extends WSDLManipulator
{
    private Service service;
    private Map<String, HttpPort> ports;
    private Definition wsdl;

    public HttpService(Service service, Definition wsdl) {
	super(wsdl);
	this.service = service;
	this.wsdl = wsdl;
    }

    public Service getService() {
	return service;
    }

    public QName getName() {
	return service.getQName();
    }

    public void setName(QName qname) {
	service.setQName(qname);
    }

    public HttpPort[] getPorts() {
	if (ports == null) {
	    ports = new HashMap<String, HttpPort>();
	    Map tempPorts = service.getPorts();
	    if (tempPorts != null && !tempPorts.isEmpty()) {
		for (Iterator i = tempPorts.values().iterator(); i.hasNext(); ) {
		    Port port = (Port) i.next();
		    HttpBinding binding = new HttpBinding(port.getBinding(), wsdl);
		    if (binding.isHttpBinding()) {
			HttpPort p = new HttpPort(port, wsdl);
			p.setBuilder(getBuilder());
			ports.put(port.getName(), p);
		    }
		}
	    }
	}

	// Array order follows the HashMap and is not defined.
	return ports.values().toArray(new HttpPort[ ports.size() ] );
    }

    public HttpPort getPort(String name) {
	getPorts();
	return ports.get(name);

    }

    public HttpPort addPort(String name) {
	getPorts();

	// An existing HTTP port of that name is returned instead of adding a duplicate.
	HttpPort result = ports.get(name);
	if (result != null)
	    return result;

	Port port = wsdl.createPort();
	port.setName(name);
	service.addPort(port);
	// New ports get the service's builder and go into the cache so later getPort calls find them.
	result = new HttpPort(port, wsdl);
	result.setBuilder(getBuilder());
	ports.put(name, result);
	return result;
    }
}
