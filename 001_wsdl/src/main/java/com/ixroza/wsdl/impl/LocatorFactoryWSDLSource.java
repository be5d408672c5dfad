package com.ixroza.wsdl.impl;

import com.digev.fw.exception.GException;
import com.digev.fw.log.Log;
import com.ixroza.wsdl.WSDLFactory;
import com.ixroza.wsdl.WSDLSource;
import com.ixroza.wsdl.locators.WSDLLocatorFactory;

import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.wsdl.xml.WSDLLocator;
import javax.wsdl.xml.WSDLReader;

public class LocatorFactoryWSDLSource implements WSDLSource {

    /**logger*/
    private static final Log log = Log.getLog(LocatorFactoryWSDLSource.class);

	
	/**
	 * The wsdl factory
	 */
	private WSDLFactory wsdlFactory;

	/**
	 * The loccator factory used to generate new wsdl locators
	 */
	private WSDLLocatorFactory locatorFactory;
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Definition getWSDL(String wsdlLocation) throws GException {
		WSDLLocator locator = locatorFactory.createWSDLLocator(wsdlLocation);
		//Check if locator was created
		if (locator != null)
		{
			try
			{
				WSDLReader reader = wsdlFactory.newWSDLReader();
				reader.setFeature("javax.wsdl.verbose", false);
				return reader.readWSDL(locator);
			}
			catch (WSDLException ex)
			{
				throw new GException(ex);
			}
		}
		//Locator could not be created. Abort with unresolved definition.
		return null;		
	}

	/**
	 * @param wsdlLocatorFactory the wsdlLocatorFactory to set
	 */
	public void setWsdlLocatorFactory(WSDLLocatorFactory wsdlLocatorFactory) {
		this.locatorFactory = wsdlLocatorFactory;
	}

	/**
	 * @param wsdlFactory the wsdlFactory to set
	 */
	public void setWsdlFactory(WSDLFactory wsdlFactory) {
		this.wsdlFactory = wsdlFactory;
	}

}
