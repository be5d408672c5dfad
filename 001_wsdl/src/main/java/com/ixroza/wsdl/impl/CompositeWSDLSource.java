package com.ixroza.wsdl.impl;

import com.digev.fw.exception.GException;
import com.ixroza.wsdl.WSDLSource;

import java.util.Iterator;
import java.util.List;

import javax.wsdl.Definition;

public class CompositeWSDLSource implements WSDLSource {

    /**the list of sources*/
    private List sources;
    
    public CompositeWSDLSource() {
	}

    /**
    * {@inheritDoc}
    */
    @Override
    public Definition getWSDL(String wsdlLocation) throws GException {
        /** the resulting definition*/
        Definition definition = null;
        if((sources != null) && (sources.size() >0)){
            Iterator iterator = sources.iterator();
            /** Iterate over all sources until a source delivers a definition for wsdlLocation*/
            while(iterator.hasNext() && (definition == null)){
                WSDLSource source = (WSDLSource) iterator.next();
                definition = source.getWSDL(wsdlLocation);
            }
        }
        return definition;
    }

    public void setSources(List sources) {
        this.sources = sources;
    }

}
