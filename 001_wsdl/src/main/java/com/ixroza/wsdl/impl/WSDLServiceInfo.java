package com.ixroza.wsdl.impl;

import com.ibm.wsdl.extensions.soap.SOAPConstants;
import com.ixroza.wsdl.WSDLConstants;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.UnknownExtensibilityElement;
import javax.wsdl.extensions.soap.SOAPAddress;

/**
 * Holds the service as the root info, with each of its ports as a direct child. Service-level and
 * port-level extensions can then be read separately.
 */
public class WSDLServiceInfo {
    private WSDLExtensibleInfo service;
    
    public WSDLServiceInfo(Service service){
        this.service = new WSDLExtensibleInfo(service);
        
        Map ports = service.getPorts();
        if (ports.size() > 0){
            Iterator it = ports.values().iterator();
            while (it.hasNext()){
                this.service.addChild(new WSDLExtensibleInfo((Port)it.next()));
            }
        }
    }
    
    /** 
     * Gets timestamp identifying the last time the service definition was updated.
     * 
     * @return the timestamp
     */
    public String getLastModified() {
        // Non-deep lookup, so timestamps declared on ports are ignored here. When there are
        // several, the first one wins.
        String[] timestamps = service.getElementValues(WSDLConstants.SOA_WSDLEXT_LASTUPDATED_QNAME);
        if (timestamps != null && timestamps.length > 0){
            return timestamps[0];
        }else{
            return null;
        }
    }
    
    /**
     * Gets timestamp identifying the last time the associated port  definition was updated.
     * 
     * @param portName the service's port name. 
     * @return the timestamp
     */
    public String getLastModified(String portName){
        WSDLExtensibleInfo port = getPort(portName);
        
        if (port != null){
            String[] timestamps = port.getElementValues(WSDLConstants.SOA_WSDLEXT_LASTUPDATED_QNAME);
            if (timestamps != null && timestamps.length > 0){
                return timestamps[0];
            }else{
                return null;
            }
        }else{
            return null;
        }
    }
    
    /**
     * Gets the service port names.
     * 
     * @return the port names
     */
    public String[] getPorts(){
        Service svc = (Service)service.getWSDLElement();
        Set portNames = svc.getPorts().keySet();
        return (String[])portNames.toArray(new String[portNames.size()]);
    }
    
    /**
     * Linear scan over the port children. An unknown or null name gives null.
     */
    private WSDLExtensibleInfo getPort(String name){
        WSDLExtensibleInfo[] children = service.getChildren();
        for (int i=0; children != null && i<children.length; i++){
            Port port = (Port)children[i].getWSDLElement();
            if (port.getName().equals(name)){
                return children[i];
            }
        }
        return null;
    }
        
    /**
     * Gets the service's connection properties.  Connection properties are defined as unknown
     * extension elements using the connectionProperty extension qname.  
     * Connection property attributes: name & value
     * 
     * ie:
     * 
     * <connectionProperty name="connectTimeout" value="10000"/>
     * <connectionProperty name="receiveTimeout" value="20000"/>
     * 
     * @param portName the Service's port name. Set to null to get the service connection properties only
     * @return map with key = Connection Property name & value = connectionProperty value
     */
    public Map getConnectionProperties(String portName){
        // Port properties are merged after service properties, so a port value replaces a service
        // value with the same name. For example, service connectTimeout=10000 and port
        // connectTimeout=5000 give 5000.
        Map result = getConnectionProperties(service);
        
        // A null port name returns only the service-level properties.
        if (portName != null){
            WSDLExtensibleInfo port = getPort(portName);
            if (port != null){
                result.putAll(getConnectionProperties(port));
            }
        }
        
        return result;
    }
    
    /**
     * Every match is cast to UnknownExtensibilityElement. When two elements share a name, the
     * later one overwrites the earlier in the map.
     */
    protected Map getConnectionProperties(WSDLExtensibleInfo info){
        Map result = new HashMap();
        
        ExtensibilityElement[] elements = info.getElements(WSDLConstants.SOA_WSDLEXT_CONNECTIONPROPERTY_QNAME);
        for (int i=0; elements != null && i<elements.length; i++){
            UnknownExtensibilityElement element = (UnknownExtensibilityElement)elements[i];
            String name = element.getElement().getAttribute("name");
            String value = element.getElement().getAttribute("value");
            
            if (name != null && value != null){
                result.put(name, value);
            }
        }
        
        return result;
    }
    
    
    /**
     * Gets the service's message properties.  Message properties are defined as unknown
     * extension elements using the messageProperty extension qname.  
     * Message property attributes: name & value
     * 
     * ie:
     * 
     * <messageProperty name="Version" value="v100"/>
     * <messageProperty name="Priority" value="10"/>
     * 
     * @param portName the Service's port name. There is no message property defined at the
     * service level.
     * @return map with key = Message Property name & value = messageProperty value
     */
    public Map getMessageProperties(String portName){
        // Port-level only. An unknown port gives an empty map, never null.
        Map result = new HashMap();
        
        WSDLExtensibleInfo port = getPort(portName);
        if (port != null){
            ExtensibilityElement[] elements = port.getElements(WSDLConstants.SOA_WSDLEXT_MESSAGEPROPERTY_QNAME);
            for (int i=0; elements != null && i<elements.length; i++){
                UnknownExtensibilityElement element = (UnknownExtensibilityElement)elements[i];
                String name = element.getElement().getAttribute("name");
                String value = element.getElement().getAttribute("value");
                
                if (name != null && value != null){
                    result.put(name, value);
                }
            }
        }
        
        return result;
    }
    
    /**
     * Gets a port's address.
     * @param portName the port name.
     * @return the address 
     */
    public String getAddress(String portName){
        // Uses only the first soap:address on the port. Returns null when the port is unknown or
        // has no address.
        WSDLExtensibleInfo port = getPort(portName);
        if (port != null){
            SOAPAddress address = (SOAPAddress)port.getElement(SOAPConstants.Q_ELEM_SOAP_ADDRESS);
            if (address != null){
                return address.getLocationURI();
            }
        }
        
        return null;
    }
}
