/*
 * Contract for fetching a parsed WSDL Definition by service identifier.
 */
package com.ixroza.wsdl;

import com.digev.fw.exception.GException;

import javax.wsdl.Definition;

public interface WSDLSource {
	public Definition getWSDL(String serviceid) throws GException;
}
