package com.ixroza.wsdl.impl;

import com.digev.fw.exception.GException;
import com.ixroza.wsdl.WSDLFactory;
import com.ixroza.wsdl.WSDLSource;
import com.ixroza.wsdl.locators.ClasspathWsdlLocator;
import com.ixroza.wsdl.locators.WSDLLocatorFactory;

import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.wsdl.xml.WSDLReader;

public class SimpleWSDLSource implements WSDLSource {
    /**the location of the source WSDL file */
    private String location;
    /**used to create readers*/
    private WSDLFactory factory;
    /**an optional locatore factory (if no specified, ClasspathWsdlLocator will be assumed)*/
    private WSDLLocatorFactory locatorFactory;

    public SimpleWSDLSource() {
    }

    /**
    * Loads the definition from the configured location; the given location is ignored.
    */
    @Override
    public Definition getWSDL(String wsdlLocation) throws GException {
        Definition definition = null;
        
        if(factory != null){
            try {
                WSDLReader reader = factory.newWSDLReader();
                if (location==null) {
                    definition = null;
                }
                else {
	                if(locatorFactory != null) {
	                    definition = reader.readWSDL(locatorFactory.createWSDLLocator(location));
	                }
	                else {
	                    definition = reader.readWSDL(new ClasspathWsdlLocator(location));
	                }
                }
            } catch (WSDLException we) {
                throw new GException(we);
            }
        }
        return definition;
    }

    /**
     * @param location The location to set.
     */
    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * @param factory The factory to set.
     */
    public void setFactory(WSDLFactory factory) {
    
        this.factory = factory;
    }

    /**
     * @param locationFactory the locatorFactory to set
     */
    public void setWsdlLocatorFactory(WSDLLocatorFactory locationFactory) {
        this.locatorFactory = locationFactory;
    }
    



}
