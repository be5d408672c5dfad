/*
 * Answers lookups over one parsed WSDL definition: its services, bindings and ports, and the port
 * whose SOAP address matches a given URI. Each call reads the definition afresh and copies results
 * into new arrays, so nothing besides the definition reference is kept between calls.
 */
package com.ixroza.wsdl.impl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wsdl.Binding;
import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.xml.namespace.QName;

public class WSDLInspector {    
    private Definition wsdl;
    
    public WSDLInspector(Definition wsdl){
    	this.wsdl = wsdl;
    }
    
    public Service[] getServices(){
    	List result = new ArrayList();
    	
    	Map services = wsdl.getAllServices();
    	Iterator it = services.keySet().iterator();
    	while (it.hasNext()){
    		QName qname = (QName)it.next();
    		result.add(wsdl.getService(qname));
    	}    	
    	
        return (Service[])result.toArray(new Service[result.size()]);
    }
    
    public Port[] getPorts(Service service){
    	// Returns an empty array instead of null when the service has no ports.
    	if (service.getPorts() == null || service.getPorts().isEmpty()){
    		return new Port[0];
    	}
    	
		return (Port[])service.getPorts().values().toArray(new Port[service.getPorts().size()]);
    }
    
    public Binding[] getAllBindings(){
    	List result = new ArrayList();
    	
    	Map bindings = wsdl.getAllBindings();
    	Iterator it = bindings.keySet().iterator();
    	while (it.hasNext()){
    		QName name = (QName)it.next();
    		result.add(wsdl.getBinding(name));
    	}
    	
		return (Binding[])result.toArray(new Binding[result.size()]);
	}
    
    /**
     * Flattens the ports of every service into one array; unlike getPorts, it expects each
     * service's port map to be non-null.
     */
    public Port[] getAllPorts() {
		Map services = wsdl.getAllServices();
		List ports = new ArrayList();
		Iterator it = services.keySet().iterator();
		while (it.hasNext()) {
			Service service = (Service)services.get(it.next());
			Iterator portIt = service.getPorts().values().iterator();
			while (portIt.hasNext()) {
				ports.add(portIt.next());
			}
		}    

		return (Port[])ports.toArray(new Port[ports.size()]);
	}
    
    /**
     * Returns the first port, in the port map's iteration order, whose SOAP address location
     * equals the URI exactly as a string; ports without a SOAP address are skipped. For example,
     * with ports A at one URI and B at another, passing B's URI returns "B", and an unmatched URI
     * returns null.
     */
    public String getPortName(String uri, Service service) {
    	Map ports = service.getPorts();
    	
    	Iterator iter = ports.values().iterator();
    	while (iter.hasNext()) {     
    		Port p = (Port)iter.next();
    		List extensions = p.getExtensibilityElements();
    		Iterator extIter = extensions.iterator();
    		while (extIter.hasNext()) {
    			ExtensibilityElement extension = (ExtensibilityElement)extIter.next();
    			if ((extension instanceof SOAPAddress)) {
    				String address = ((SOAPAddress)extension).getLocationURI();
    				if (address.equals(uri)) {
    					return p.getName();
    				}
    			}
    		}
    	}
    	return null;
		
    }
    
}
