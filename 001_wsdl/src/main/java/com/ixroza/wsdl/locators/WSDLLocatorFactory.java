package com.ixroza.wsdl.locators;

import javax.wsdl.xml.WSDLLocator;

/**
 * Creates the locator used to read the WSDL at a location.
 */
public interface WSDLLocatorFactory {
	/**
	 * A null result makes LocatorFactoryWSDLSource return null for that location instead of
	 * failing.
	 */
	public WSDLLocator createWSDLLocator(String location);
}
